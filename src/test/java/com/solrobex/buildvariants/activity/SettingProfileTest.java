/*
 * Drives ChangeAccount, reached through Setting_Profile, against TestBackend. openChangeAccount
 * builds the profile, waits for its list to fill, taps the first item and returns the
 * ChangeAccount started. One test saves a new name and e-mail, waits for the screen to finish and
 * reopens it to read the values back. The other types a short phone, moves focus away and checks
 * the format error and the disabled continue button. Each test sets PrefHandler's login-by-phone
 * flag before opening the screen.
 */
package com.solrobex.buildvariants.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.TestBackend;
import com.solrobex.buildvariants.utils.PrefHandler;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Profile: the name and e-mail changed on ChangeAccount show changed when the profile is reopened;
 * a badly formed phone shows the format error.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingProfileTest {

    @Test
    public void nameAndEmailChangeAndShowAfterReopening() {
        TestBackend.start();
        TestBackend.signedInKnownUser();
        PrefHandler.setMethodLoginByPhone(true, RuntimeEnvironment.getApplication());
        OnBoardingFlux.init(new ArrayList<>()); // as Home does before its settings tab opens

        ChangeAccount change = openChangeAccount();
        ((TextView) change.findViewById(R.id.edit_profile_name)).setText("John Smith");
        change.findViewById(R.id.edit_profile_email).requestFocus();
        ((TextView) change.findViewById(R.id.edit_profile_email)).setText("john@smith.co");
        // Runs the pending work from typing so it is done before continue is tapped.
        TestBackend.idle();
        TestBackend.click(change, R.id.layout_continue);
        // Finishing is the sign that the save went through; until polls the method reference.
        TestBackend.until(change::isFinishing);

        // A new profile and ChangeAccount are built, so the values shown come from the backend and
        // not from the old instance.
        change = openChangeAccount();
        assertEquals("John Smith", ((TextView) change.findViewById(R.id.edit_profile_name)).getText().toString());
        assertEquals("john@smith.co", ((TextView) change.findViewById(R.id.edit_profile_email)).getText().toString());
    }

    @Test
    public void badPhoneShowsTheFormatError() {
        TestBackend.start();
        String email = "jane" + TestBackend.newPhone() + "@mail.co";
        TestBackend.knownUser(email);
        TestBackend.signIn(email);
        PrefHandler.setMethodLoginByPhone(false, RuntimeEnvironment.getApplication());

        ChangeAccount change = openChangeAccount();
        // Focus goes into the phone field and then to the name field; the error is checked only
        // after focus has left, and 31255 is expected to fail the format.
        change.findViewById(R.id.edit_profile_phone).requestFocus();
        ((TextView) change.findViewById(R.id.edit_profile_phone)).setText("31255");
        change.findViewById(R.id.edit_profile_name).requestFocus();
        TestBackend.idle();

        TextInputLayout phoneLayout = change.findViewById(R.id.edit_profile_phone_layout);
        // String.valueOf turns a null error into the text null, so a missing error fails as a
        // mismatch rather than a NullPointerException.
        assertEquals(change.getString(R.string.enter_valid_mobile_number), String.valueOf(phoneLayout.getError()));
        // Continue stays disabled while the phone error shows.
        assertFalse(change.findViewById(R.id.layout_continue).isEnabled());
    }

    /** Opens the profile, waits for its fetch (the address row) and taps the name item. */
    private static ChangeAccount openChangeAccount() {
        Setting_Profile profile = Robolectric.buildActivity(Setting_Profile.class).setup().get();
        RecyclerView list = profile.findViewById(R.id.listView);
        TestBackend.until(() -> list.getAdapter().getItemCount() > 0);
        TestBackend.click(profile, R.id.item_layout1);
        return TestBackend.open(ChangeAccount.class);
    }
}
