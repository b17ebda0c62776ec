/*
 * Builds a fresh AppDataBase for the test application, inserts exactly one toll tag, vehicle,
 * address and payment row, and reads each back through its controller's LiveData getter. The
 * database is destroyed before init so that no rows from an earlier test are present. await
 * accepts a list only when it holds exactly one row, which is why each table gets a single insert.
 */
package com.solrobex.buildvariants.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.solrobex.buildvariants.room.model.AddressModel;
import com.solrobex.buildvariants.room.model.PaymentModel;
import com.solrobex.buildvariants.room.model.TollTagModel;
import com.solrobex.buildvariants.room.model.VehicleModel;
import com.solrobex.buildvariants.room.utils.AppDataBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

/**
 * The rows VerificationCode stores at sign-in go through the controllers into Room and come back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignInStorageTest {

    @Test
    public void signInRowsAreStoredAndReadBack() throws Exception {
        AppDataBase.destroyInstance();
        AppDataBase.init(RuntimeEnvironment.getApplication());

        new TollTagController().insert(new TollTagModel("123456"));
        VehicleModel vehicle = new VehicleModel("v1");
        vehicle.setLicensePlateNumber("ABC123");
        // makePercent is a string here, so "87" must come back as the same string after the round
        // trip.
        vehicle.setMakePercent("87");
        new VehicleController().insertAll(Collections.singletonList(vehicle));
        AddressModel address = new AddressModel("a1");
        address.setCity("Austin");
        // The primary flag is set so the assertion below checks that a true boolean survives
        // storage.
        address.setPrimary(true);
        new AddressController().insertAll(Collections.singletonList(address));
        PaymentModel payment = new PaymentModel("p1");
        payment.setCardNumber("4242");
        new PaymentController().insertAll(Collections.singletonList(payment));

        // Reads start only after all four inserts, so await's polling also covers writes still in
        // flight.
        assertEquals("123456", await(new TollTagController().getTollTags()).getId());
        VehicleModel v = await(new VehicleController().getVehicles());
        assertEquals("ABC123", v.getLicensePlateNumber());
        assertEquals("87", v.getMakePercent());
        AddressModel a = await(new AddressController().getAddresses());
        assertEquals("Austin", a.getCity());
        assertTrue(a.isPrimary());
        assertEquals("4242", await(new PaymentController().getPayments()).getCardNumber());
    }

    /**
     * Idles the main looper until the LiveData holds exactly one row (the writes and Room's
     * queries run on background threads), then returns that row.
     */
    private static <T> T await(LiveData<List<T>> data) throws InterruptedException {
        // A no-op observer is enough to make the LiveData active; Room's LiveData runs its query
        // only while observed.
        Observer<List<T>> observer = list -> { };
        data.observeForever(observer);
        // At most 500 rounds of a 10 ms sleep plus a looper idle, about five seconds. The loop
        // stops early once exactly one row is present, and a list of two or more rows keeps it
        // looping until the limit.
        for (int i = 0; i < 500 && (data.getValue() == null || data.getValue().size() != 1); i++) {
            Thread.sleep(10);
            // Idling the main looper delivers the value posted from Room's background thread, so
            // getValue can see it.
            shadowOf(Looper.getMainLooper()).idle();
        }
        data.removeObserver(observer);
        // After a timeout this fails with the size seen, or with a NullPointerException if no
        // value ever arrived.
        assertEquals(1, data.getValue().size());
        return data.getValue().get(0);
    }
}
