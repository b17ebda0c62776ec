package com.solrobex.buildvariants.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.vision.barcode.Barcode;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.TestBackend;
import com.solrobex.buildvariants.fragment.ScanQRFragment;
import com.solrobex.buildvariants.room.interfaces.ProcessData;
import com.solrobex.buildvariants.utils.PrefHandler;
import com.solrobex.buildvariants.utils.ProductConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Paying a QR merchant: the scanned JSON reaches ScanQRFragment through the detection callback,
 * the confirmation is accepted and the backend's balance drops by the amount.
 */
@RunWith(RobolectricTestRunner.class)
public class QRPaymentTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @Test
    public void scannedMerchantIsPaidAndTheBalanceDrops() {
        String email = "payer" + TestBackend.newPhone() + "@mail.co";
        String token = TestBackend.knownUser(email);
        TestBackend.call("POST", "payments/top-up", token, "topUpAmount", "40");
        TestBackend.signIn(email);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        signedInWithProducts();
        QRTabActivity screen = Robolectric.buildActivity(QRTabActivity.class).setup().get();
        TestBackend.until(() -> screen.getSupportFragmentManager().getFragments().size() > 0);
        ScanQRFragment scan = (ScanQRFragment) screen.getSupportFragmentManager().getFragments().get(0);

        Barcode code = new Barcode();
        code.displayValue = "{\"placeId\":\"p1\",\"description\":\"Coffee Shop\",\"amount\":\"12.50\",\"currency\":\"USD\",\"providerId\":\"v1\"}";
        scan.onBarcodeDetected(code);
        TestBackend.idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.yes).performClick();
        TestBackend.until(screen::isFinishing);

        assertEquals(27.5, (Double) ((java.util.Map) TestBackend.call("GET", "payments/balance", token).get("data")).get("balance"), 0.001);
    }

    /** The device's push token and products-config as sign-in leaves them (the QR product gates QR calls). */
    static void signedInWithProducts() {
        PrefHandler.setTokenIdFirebaseNotif("fcm-" + TestBackend.newPhone(), RuntimeEnvironment.getApplication());
        boolean[] loaded = new boolean[1];
        ProductConfig.getInstance().loadValues(Robolectric.buildActivity(FragmentActivity.class).setup().get(), new ProcessData() {
            @Override
            public void successPostGetData(Object o) {
                loaded[0] = true;
            }

            @Override
            public void errorPostGetData(Object o) {
            }
        });
        TestBackend.until(() -> loaded[0]);
    }
}
