/*
 * Builds Home against the backend replacement after top-ups sent straight over HTTP, and reads the
 * dashboard through TestBackend.texts. One test adds funds from the sheet and confirms a large
 * amount in a dialog. Another hands a $1,000 top-up to Home through OPEN_HOME_PAGE, holds the
 * frame clock and steps it until the balance refresh flag clears, then checks the stored balance
 * format and that sending funds derives its remaining balance from it. The last one passes deep
 * links through Register.
 */
package com.solrobex.buildvariants.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;


import com.solrobex.buildvariants.R;

import com.solrobex.buildvariants.TestBackend;
import com.solrobex.buildvariants.utils.DataStatic;
import com.solrobex.buildvariants.utils.FuncHelper;
import com.solrobex.buildvariants.utils.PrefHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The dashboard against the backend replacement: balance and recent activity, add funds from the
 * sheet after confirming a large amount, the error of an empty amount, and a top-up of $1,000 handed
 * over to Home, after which sending funds reads the balance Home stored as formatted currency.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class HomeDashboardTest {

    /**
     * Token of the signed-in known user, used for the direct backend calls.
     */
    private String token;

    @Before
    public void setUp() {
        TestBackend.start();
        token = TestBackend.signedInKnownUser();
    }

    /**
     * Each call builds and sets up a new Home, which loads the dashboard afresh.
     */
    private Home home() {
        return Robolectric.buildActivity(Home.class).setup().get();
    }

    @Test
    public void dashboardShowsBalanceAndActivity() {
        // The top-up is made before Home is built, so the first dashboard load already holds the
        // $12.50 and its activity row.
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
        // An amount of 0 must leave Continue disabled.
        amount.setText("0");
        TestBackend.idle();
        assertFalse(home.findViewById(R.id.layout_continue).isEnabled());
        // $600 is at or above the $500 transaction limit: it is sent once the user confirms.
        amount.setText("600");
        TestBackend.click(home, R.id.layout_continue);
        assertEquals("We will add 600 to your balance.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.body_text)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // After confirming, the balance is 12.50 + 600 = 612.50, and the activity then lists two
        // top-ups from the same card.
        TestBackend.until(() -> TestBackend.texts(home).contains("$612.50"));
        TestBackend.until(() -> Collections.frequency(TestBackend.texts(home), "Top up from card 4242") == 2);
    }

    @Test
    public void aThousandDollarTopUpOpensTheDashboardWithTheBalance() throws InterruptedException {
        TestBackend.call("POST", "payments/top-up", token, "topUpAmount", "1000");
        Map<String, Object> parcel = new HashMap<>();
        parcel.put("balance", FuncHelper.getFormattedCurrency(1000));
        // OPEN_HOME_PAGE starts Home from a plain Activity; TestBackend.open then builds Home from
        // that started intent.
        FuncHelper.OPEN_HOME_PAGE(Robolectric.buildActivity(Activity.class).setup().get(), parcel);
        // As on a phone, the dashboard's balance reply lands before Home's local add 600 ms later:
        // frames don't push the clock on, and it moves 1 ms at a time until the reply is handled.
        ShadowChoreographer.setPaused(true);
        Home home = TestBackend.open(Home.class);
        // Loops while DataStatic.UPDATE_BALANCE_USER stays set, at most 500 times: 20 ms of real
        // time for the reply to arrive, then 1 ms of looper time.
        for (int i = 0; i < 500 && DataStatic.UPDATE_BALANCE_USER; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        }
        TestBackend.until(() -> TestBackend.texts(home).contains("$1,000.00 added to your account"));
        ShadowChoreographer.setPaused(false);
        String stored = PrefHandler.getUserBalance(home);
        // The stored balance must have thousands separators and two decimals, such as 1,000.00;
        // the pattern needs at least one comma group, so a value below 1,000 fails it.
        assertTrue(stored, stored.matches("\\d{1,3}(,\\d{3})+\\.\\d{2}"));
        TextView balance = home.findViewById(R.id.info2_notif_3);
        // Strips $ and commas before parsing, so $1,000.00 becomes 1000.0.
        assertTrue(balance.getText().toString(), Double.parseDouble(balance.getText().toString().replaceAll("[$,]", "")) >= 1000);

        // Sending funds reads that stored balance when the sheet opens and as the amount is typed.
        String receiver = "receiver" + TestBackend.newPhone() + "@mail.co";
        // Registers the receiver so pickReceiver can find this new address.
        TestBackend.knownUser(receiver);
        SendFundsActivity send = Robolectric.buildActivity(SendFundsActivity.class).setup().get();
        SendFundsTest.pickReceiver(send, receiver);
        ((EditText) send.findViewById(R.id.edit_send_fund_page)).setText("10");
        TestBackend.idle();
        // The hint is the label followed by the stored balance minus the typed 10 as a double:
        // 1,000.00 gives 1000.0 - 10 = 990.0.
        assertEquals(send.getString(R.string.your_current_balance_is) + (Double.parseDouble(stored.replace(",", "")) - 10),
                ((TextView) send.findViewById(R.id.help_fund_page)).getText().toString());
        assertTrue(send.findViewById(R.id.button_send_funds_page).isEnabled());
    }

    @Test
    public void deepLinksThroughTheLauncherOpenLinkAccountsAndTheAddFundsSheet() {
        // Register receives the link-accounts deep link; the open calls below then build Home and
        // LinkAccountActivity from the screens started in that order.
        Robolectric.buildActivity(Register.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://service.example/mobile/settings/linkAccounts/invites"))).setup();
        TestBackend.open(Home.class);
        TestBackend.open(LinkAccountActivity.class);
        Robolectric.buildActivity(Register.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://service.example/mobile/addFunds"))).setup();
        Home home = TestBackend.open(Home.class);
        TestBackend.until(() -> home.universalSheet.isShowing());
    }

    /** Clicks the first view showing this text, or its nearest ancestor that takes clicks. */
    static void clickText(Activity activity, String text) {
        // Searches the window's whole view tree, then climbs through the parents until one has a
        // click listener; reaching the root without one fails the test.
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

    /**
     * Depth-first in child order: returns the first TextView whose whole text equals the given
     * one, or null.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The instanceof check in the condition ends the loop at once for views that are not
        // groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
