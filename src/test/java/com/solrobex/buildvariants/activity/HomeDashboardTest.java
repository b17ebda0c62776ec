package com.solrobex.buildvariants.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.solrobex.buildvariants.R;

import com.solrobex.buildvariants.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

/**
 * The dashboard against the backend replacement: balance and recent activity, add funds from the
 * sheet, and the error of an empty amount.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class HomeDashboardTest {

    private String token;

    @Before
    public void setUp() {
        TestBackend.start();
        String phone = TestBackend.newPhone();
        TestBackend.knownUser(phone);
        token = TestBackend.signIn(phone);
    }

    private Home home() {
        return Robolectric.buildActivity(Home.class).setup().get();
    }

    @Test
    public void dashboardShowsBalanceAndActivity() {
        TestBackend.call("POST", "payments/top-up", token, "topUpAmount", "12.5");
        Home home = home();
        TestBackend.until(() -> TestBackend.texts(home).contains("Top up from card 4242"));
        assertTrue(TestBackend.texts(home).contains("$12.50"));
    }

    @Test
    public void addFundsFromTheSheetShowsTheNewBalanceAndTheTopUp() {
        TestBackend.call("POST", "payments/top-up", token, "topUpAmount", "12.5");
        Home home = home();
        TestBackend.until(() -> TestBackend.texts(home).contains("$12.50"));
        clickText(home, "Add funds");
        TestBackend.until(() -> home.universalSheet.isShowing());
        EditText amount = home.findViewById(R.id.edit_count_fund);
        amount.requestFocus();
        amount.setText("0");
        TestBackend.idle();
        assertFalse(home.findViewById(R.id.layout_continue).isEnabled());
        amount.setText("40");
        TestBackend.click(home, R.id.layout_continue);
        TestBackend.until(() -> TestBackend.texts(home).contains("$52.50"));
        TestBackend.until(() -> Collections.frequency(TestBackend.texts(home), "Top up from card 4242") == 2);
    }

    /** Clicks the first view showing this text, or its nearest ancestor that takes clicks. */
    static void clickText(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("no " + text);
        }
        view.performClick();
        TestBackend.idle();
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
