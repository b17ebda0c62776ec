package com.solrobex.buildvariants.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import androidx.fragment.app.FragmentActivity;

import com.solrobex.buildvariants.TestBackend;
import com.solrobex.buildvariants.utils.DataStatic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Map;

/**
 * The background service fed by the location manager's GPS test provider, driving through the
 * Tacoma Narrows Bridge zone of the backend replacement, eastbound.
 */
@RunWith(RobolectricTestRunner.class)
public class VadoBackgroundTest {

    /**
     * Twelve fixes outside every zone, then twelve fixes 38 m apart going east over the bridge:
     * both runs are posted, the second is found inside the zone, and the eastbound toll is charged
     * and notified.
     */
    @Test
    public void locationsInsideATollZoneArePostedAndNotified() {
        TestBackend.start();
        String token = TestBackend.signIn(TestBackend.newPhone());
        TestBackend.call("POST", "payments", token, "stripePaymentMethodToken", "pm_card_4242", "paymentMethod", "card");
        TestBackend.call("POST", "payments/top-up", token, "topUpAmount", "20");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        DataStatic.STC_FRAGMENT_ACTIVITY = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The service posts only while the app is not in Home.
        DataStatic.IS_USER_IN_VADO_HOME = false;
        ServiceController<VadoBackground> service = Robolectric.buildService(VadoBackground.class).create().startCommand(0, 1);

        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        drive(manager, 47.1000, -122.9000, 0);
        // The service's timer posts the run within a second; the answer is "outside".
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        drive(manager, 47.2690, -122.5570, 12);

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        TestBackend.until(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("You're in toll\nTacoma Narrows Bridge", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(14.50, (Double) ((Map) TestBackend.call("GET", "payments/balance", token).get("data")).get("balance"), 0.001);
        service.destroy();
    }

    /** Twelve fixes 38 m apart going east from the given point, two seconds apart from fix number first on. */
    private static void drive(LocationManager manager, double latitude, double longitude, int first) {
        for (int i = 0; i < 12; i++) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(latitude);
            fix.setLongitude(longitude + i * 0.0005);
            fix.setAccuracy(5);
            fix.setTime(System.currentTimeMillis() + (first + i) * 2000L);
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos() + (first + i) * 2000_000_000L);
            shadowOf(manager).simulateLocation(fix);
            TestBackend.idle();
        }
    }
}
