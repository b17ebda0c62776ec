package com.solrobex.buildvariants.MVP.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.TestBackend;
import com.solrobex.buildvariants.room.interfaces.ProcessData;
import com.solrobex.buildvariants.utils.PrefHandler;
import com.solrobex.buildvariants.utils.ProductConfig;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** Switching the statement e-mail on subscribes the account, and the stored preference follows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class NotificationActivityTest {

    @Test
    public void switchTheStatementEmail() {
        TestBackend.start();
        String phone = TestBackend.newPhone();
        String token = TestBackend.knownUser(phone);
        TestBackend.call("POST", "payments/top-up", token, "topUpAmount", "12.5");
        // Signed in through the app, with the products-config as sign-up stores it (Summary on).
        Activity home = TestBackend.signInThroughApp(phone);
        ProductConfig.getInstance().loadValues((FragmentActivity) home, new ProcessData() {
            @Override
            public void successPostGetData(Object o) {
            }

            @Override
            public void errorPostGetData(Object o) {
            }
        });
        TestBackend.until(() -> ProductConfig.getInstance().isActiveProduct(ProductConfig.ProductType.SUMMARY));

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

    /** The backend's summary subscription of the signed-in account. */
    private static boolean subscribed() {
        Object store = ReflectionHelpers.getField(TestBackend.server, "store");
        Map accounts = ReflectionHelpers.getField(store, "accounts");
        Object account = accounts.get(PrefHandler.getUserId(RuntimeEnvironment.getApplication()));
        return ReflectionHelpers.getField(account, "summarySubscribed");
    }
}
