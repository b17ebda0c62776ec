/*
 * Checks Setting_LocationService against PrefHandler and Robolectric's location shadow in one
 * sequence. The stored choice is set on before the screen is built, and the switch is turned off,
 * which stores off and starts the system settings. The GPS provider is then enabled before the
 * settings result is delivered, so the screen finds location on at that point and stores on again.
 */
package com.solrobex.buildvariants.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.TestBackend;
import com.solrobex.buildvariants.utils.PrefHandler;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Location services: the switch starts from the stored choice; turning it off stores that and opens
 * the system location settings; coming back with location on stores the choice on again.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingLocationServiceTest {

    @Test
    public void switchFollowsTheStoredChoiceAndTheSystemSetting() {
        // Written before the activity is built, because the switch takes its starting state from
        // this value.
        PrefHandler.setTurnOnLocationService(true, RuntimeEnvironment.getApplication());
        Setting_LocationService screen = Robolectric.buildActivity(Setting_LocationService.class).setup().get();
        SwitchButton button = screen.findViewById(R.id.switch_location_service);
        assertTrue(button.isChecked());

        button.setChecked(false);
        TestBackend.idle();
        assertFalse(PrefHandler.getTurnOnLocationService(screen));
        // getNextStartedActivityForResult returns the intent started with startActivityForResult;
        // the same intent is handed back below.
        Intent settings = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());

        shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Even with RESULT_CANCELED the choice must turn back on, since GPS was enabled just
        // before.
        shadowOf(screen).receiveResult(settings, Activity.RESULT_CANCELED, null);
        TestBackend.idle();
        assertTrue(PrefHandler.getTurnOnLocationService(screen));
        assertTrue(button.isChecked());
    }
}
