/*
 * Exercises sign-in and sign-out through the real screens, with TestBackend started before each
 * test. Helpers such as signInThroughApp, requestCode, signIn and knownUser make accounts or
 * sessions. The tests check which activity opens next, the error texts, the SMS code path, and
 * that log-out clears PrefHandler's access token. One test clears ProductConfig's static fields
 * before Register starts, so the product list has to be loaded on the way to Home.
 */
package com.solrobex.buildvariants.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.material.textfield.TextInputLayout;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.TestBackend;
import com.solrobex.buildvariants.fragment.MainMenuFragment3;
import com.solrobex.buildvariants.utils.PrefHandler;
import com.solrobex.buildvariants.utils.ProductConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

/**
 * The start and sign-in through the real screens against the backend replacement: a code for a
 * new number, the onboarding or Home after the code, a stored session's start with its products,
 * the errors of Register and VerificationCode, a resent code read by the SMS retriever, log out
 * from the settings tab and the forced log-out when the backend no longer knows the user.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @Test
    public void newPhoneNumberGetsACodeAndLandsOnTheFirstStep() {
        String phone = TestBackend.newPhone();
        // A number without an account must land on TransponderProfile, and the backend must hold a
        // code issued for it.
        assertTrue(TestBackend.signInThroughApp(phone) instanceof TransponderProfile);
        assertTrue(TestBackend.server.lastCode(phone) != null);
        // AppContext.setAnalytics recorded the screen views (the Google Analytics stand-in keeps them).
        assertTrue(GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).getDispatchedHits().toString().contains("screenName=VerificationCode"));
    }

    @Test
    public void knownUserLandsOnHome() {
        String phone = TestBackend.newPhone();
        // knownUser makes the account first, so the same app flow ends on Home instead.
        TestBackend.knownUser(phone);
        assertTrue(TestBackend.signInThroughApp(phone) instanceof Home);
    }

    @Test
    @Config(qualifiers = "w400dp-h3000dp")
    public void storedSessionStartLoadsTheProductsBeforeHome() {
        // Only a stored session is set up; no screen has been built yet.
        TestBackend.signedInKnownUser();
        // ProductConfig as a new process has it: no list, no Context.
        ReflectionHelpers.setStaticField(ProductConfig.class, "instance", null);
        ReflectionHelpers.setStaticField(ProductConfig.class, "products", new ArrayList<>());
        // Register with a stored session goes on to Home; open takes the Home it starts.
        Robolectric.buildActivity(Register.class).setup();
        Home home = TestBackend.open(Home.class);
        // The QR card button showing up is taken as Home having loaded.
        TestBackend.until(() -> home.findViewById(R.id.button_card_QR) != null);
    }

    @Test
    public void emptyFieldAndWrongCodeShowTheirErrors() {
        Register register = Robolectric.buildActivity(Register.class).setup().get();
        // Continue with nothing typed must show error_info with the complete-number text.
        TestBackend.click(register, R.id.layout_continue);
        TextView error = register.findViewById(R.id.error_info);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(register.getString(R.string.enter_a_complete_phone_number_or_an_email_address), error.getText().toString());

        String phone = TestBackend.newPhone();
        VerificationCode code = TestBackend.requestCode(phone);
        ((TextView) code.findViewById(R.id.edit_verification_code)).setText("000000".equals(TestBackend.server.lastCode(phone)) ? "111111" : "000000");
        TestBackend.click(code, R.id.sign_up);
        TextInputLayout layout = code.findViewById(R.id.verification_text_layout);
        // Polls isErrorEnabled until the layout shows the mismatch error.
        TestBackend.until(layout::isErrorEnabled);
        assertEquals(code.getString(R.string.the_code_you_entered_doesn_t_match_the_code_we_sent_you_please_try_again), layout.getError().toString());
    }

    @Test
    public void resentCodeArrivingBySmsSignsIn() {
        String phone = TestBackend.newPhone();
        VerificationCode code = TestBackend.requestCode(phone);
        String first = TestBackend.server.lastCode(phone);
        TestBackend.click(code, R.id.text_resend);
        // Waits until the backend has issued a code different from the first.
        TestBackend.until(() -> !first.equals(TestBackend.server.lastCode(phone)));
        // receiveSms delivers the new code through the SMS retriever path, which must fill the
        // code field.
        TestBackend.receiveSms(TestBackend.server.lastCode(phone));
        assertEquals(TestBackend.server.lastCode(phone), ((TextView) code.findViewById(R.id.edit_verification_code)).getText().toString());
        TestBackend.click(code, R.id.sign_up);
        // The number is new, so sign-up ends on TransponderProfile.
        TestBackend.open(TransponderProfile.class);
    }

    @Test
    public void logOutFromSettingsReturnsToRegister() {
        TestBackend.signedInKnownUser();
        Robolectric.buildActivity(Register.class).setup();
        Home home = TestBackend.open(Home.class);
        // Every fragment of Home is checked by type; the log-out row is clicked in
        // MainMenuFragment3's view.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MainMenuFragment3) {
                fragment.getView().findViewById(R.id.logout_main_layout).performClick();
            }
        }
        TestBackend.idle();
        // Log-out asks for confirmation first; yes carries it out.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        TestBackend.open(Register.class);
        // home still serves as the Context for reading the preference after Register took over.
        assertNull(PrefHandler.getAccessToken(home));
    }

    @Test
    public void userNotFoundOnHomeLogsOut() {
        String token = TestBackend.signIn(TestBackend.newPhone());
        // Logging out on the backend directly leaves the app's stored token stale, so Home must
        // get user not found, return to Register and clear the token.
        TestBackend.call("GET", "logout", token);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        TestBackend.open(Register.class);
        assertNull(PrefHandler.getAccessToken(home));
    }
}
