package com.solrobex.buildvariants.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.room.utils.AppDataBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.ApiServer;

/**
 * The onboarding steps against the backend replacement: a new user signs in through the app's
 * own screens and goes through the step screens.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingFlowTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = ApiServer.start(0);
        System.setProperty("api.base", server.baseUrl());
        if (OnBoardingFlux.getInstance() != null) {
            OnBoardingFlux.getInstance().clearInstance();
        }
        AppDataBase.destroyInstance();
        AppDataBase.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        System.clearProperty("api.base");
        server.stop();
    }

    @Test
    public void signInReachesTheAddressStep() {
        TransponderProfile profile = signIn("new1@example.com");
        assertTrue(profile.findViewById(R.id.layout_continue) != null);
    }

    /** Signs a new user in through Register and VerificationCode; returns the first step screen. */
    private TransponderProfile signIn(String email) {
        Register register = Robolectric.buildActivity(Register.class).setup().get();
        ((TextView) register.findViewById(R.id.edit_email_phone)).setText(email);
        click(register, R.id.layout_continue);
        VerificationCode code = open(VerificationCode.class);
        until(() -> server.lastCode(email) != null);
        ((TextView) code.findViewById(R.id.edit_verification_code)).setText(server.lastCode(email));
        click(code, R.id.sign_up);
        return open(TransponderProfile.class);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Lets the main looper's clock run 50 ms (delayed posts included). */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Idles until the condition holds; network replies arrive from other threads. */
    private static void until(BooleanSupplier condition) {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Waits for the next started screen, checks its class and builds it from its intent. */
    private static <T extends Activity> T open(Class<T> type) {
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }
}
