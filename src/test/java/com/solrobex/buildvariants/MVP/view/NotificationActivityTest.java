package com.solrobex.buildvariants.MVP.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.TestBackend;
import com.solrobex.buildvariants.activity.QRTabActivity;
import com.solrobex.buildvariants.activity.SummaryActivity;
import com.solrobex.buildvariants.utils.PrefHandler;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/**
 * A returning user signed in through the app reaches the statement, QR payment and parking from the
 * dashboard. Switching the statement e-mail on subscribes the account, and the stored preference
 * follows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class NotificationActivityTest {

    @Test
    public void switchTheStatementEmail() {
        TestBackend.start();
        String phone = TestBackend.newPhone();
        String token = TestBackend.knownUser(phone);
        TestBackend.call("POST", "payments/top-up", token, "topUpAmount", "12.5");
        // A user with a finished onboarding signed in through the app: the sign-in loaded the
        // products config, so the dashboard offers the statement, QR payment and parking cards.
        Activity home = TestBackend.signInThroughApp(phone);
        TestBackend.until(() -> home.findViewById(R.id.button_card_pie_chart) != null);
        opens(home, R.id.button_card_pie_chart, SummaryActivity.class);
        opens(home, R.id.button_card_QR, QRTabActivity.class);
        TestBackend.click(home, R.id.button_card_parking);
        assertEquals(1, ((ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());

        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        SwitchButton summary = screen.findViewById(R.id.switch_summary);
        // The switch takes changes once the statement list has come (the screen attaches its listener).
        TestBackend.until(() -> ReflectionHelpers.getField(summary, "onCheckedChangeListener") != null);
        // The screen's own two animated flips of the switch settle first.
        for (int i = 0; i < 20; i++) {
            TestBackend.idle();
        }
        assertFalse(summary.isChecked());
        assertFalse(subscribed());
        summary.toggle(false);
        TestBackend.until(() -> PrefHandler.getTurnOnSummary(RuntimeEnvironment.getApplication()));
        assertTrue(summary.isChecked());
        assertTrue(subscribed());
    }

    /** Clicks the dashboard card's button and checks the screen it starts. */
    private static void opens(Activity home, int button, Class<?> screen) {
        TestBackend.click(home, button);
        assertEquals(screen.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The backend's summary subscription of the signed-in account. */
    private static boolean subscribed() {
        Object store = ReflectionHelpers.getField(TestBackend.server, "store");
        Map accounts = ReflectionHelpers.getField(store, "accounts");
        Object account = accounts.get(PrefHandler.getUserId(RuntimeEnvironment.getApplication()));
        return ReflectionHelpers.getField(account, "summarySubscribed");
    }
}
