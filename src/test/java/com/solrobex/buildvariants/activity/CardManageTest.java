/*
 * Runs the payment-settings screens against the backend replacement for an account that setUp
 * gives an extra card over HTTP. Each card test reopens the list through openRow, taps a row,
 * builds the card screen from the intent that tap started, and waits for that screen to finish
 * before reading the backend's card list through cards. The add-funds test instead reaches the
 * list through Home's menu fragment, then checks the backend balance and a fresh dashboard.
 */
package com.solrobex.buildvariants.activity;

import static com.solrobex.buildvariants.TestBackend.call;
import static com.solrobex.buildvariants.TestBackend.click;
import static com.solrobex.buildvariants.TestBackend.idle;
import static com.solrobex.buildvariants.TestBackend.knownUser;
import static com.solrobex.buildvariants.TestBackend.newPhone;
import static com.solrobex.buildvariants.TestBackend.open;
import static com.solrobex.buildvariants.TestBackend.signIn;
import static com.solrobex.buildvariants.TestBackend.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calravan.soft.ino.base.store.MapDataParcelable;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.TestBackend;
import com.solrobex.buildvariants.fragment.MainMenuFragment3;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/**
 * A saved card, opened from the payment settings list, is made primary, edited and removed; the
 * list's "Add funds" tops up with the primary card.
 */
@RunWith(RobolectricTestRunner.class)
public class CardManageTest {

    /**
     * The new user's phone, which the card test passes to signIn and the add-funds test to
     * signInThroughApp.
     */
    private String phone;
    /**
     * Access token for the direct HTTP calls that set up and read this account's cards and
     * balance.
     */
    private String token;

    @Before
    public void setUp() {
        TestBackend.start();
        phone = newPhone();
        token = knownUser(phone);
        // Registers a payment method straight with the backend, so the list has the rows 0 and 1
        // that the tests address by index.
        call("POST", "payments", token, "stripePaymentMethodToken", "pm_card_5556", "paymentMethod", "card");
    }

    @Test
    public void cardIsMadePrimaryEditedAndRemoved() {
        // Signs the app in as the account from setUp before any screen is built, so the screens
        // read that account's cards.
        signIn(phone);
        SaveCardInformation card = openCard(1);
        click(card, R.id.text_makeprimary_card);
        // Waiting until the card screen finishes, before reading the backend, keeps the assertion
        // after the screen's own request.
        until(card::isFinishing);
        assertEquals(true, cards().get(1).get("primary"));

        card = openCard(1);
        ((EditText) card.findViewById(R.id.edit_cc_name)).setText("Ann Lee");
        ((EditText) card.findViewById(R.id.edit_cc_month)).setText("10");
        ((EditText) card.findViewById(R.id.edit_cc_year)).setText("31");
        // Continue saves the name and expiry typed over the values the card screen was opened
        // with.
        click(card, R.id.text_continue);
        until(card::isFinishing);
        assertEquals("Ann Lee", cards().get(1).get("cardholderName"));
        // Reopened, the card shows the edited expiry.
        card = openCard(1);
        assertEquals("10", ((EditText) card.findViewById(R.id.edit_cc_month)).getText().toString());
        assertEquals("31", ((EditText) card.findViewById(R.id.edit_cc_year)).getText().toString());

        // Removes row 0 after the yes button of the latest dialog confirms it, so one card of the
        // two is left.
        card = openCard(0);
        click(card, R.id.text_remove_card);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        until(card::isFinishing);
        assertEquals(1, cards().size());
    }

    /** Settings → Payment methods → Add funds tops up with the primary card; the dashboard shows it. */
    @Test
    public void addFundsFromPaymentSettingsUsesThePrimaryCard() {
        Home home = (Home) TestBackend.signInThroughApp(phone);
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MainMenuFragment3) {
                // The payment row of the menu fragment starts the payment settings, which open
                // then builds from the started intent.
                fragment.getView().findViewById(R.id.layout_payment).performClick();
            }
        }
        Setting_Payment settings = open(Setting_Payment.class);
        // Two rows must show before Add funds is tapped, so the funds screen has the account's
        // cards loaded.
        until(() -> ((RecyclerView) settings.findViewById(R.id.listView)).getChildCount() == 2);
        click(settings, R.id.layout_add_funds);
        FinishAddFundsMinimal funds = open(FinishAddFundsMinimal.class);
        assertEquals("Card 4242", ((TextView) funds.findViewById(R.id.text_card_brand)).getText().toString());
        until(() -> funds.findViewById(R.id.layout_continue).isEnabled());
        click(funds, R.id.layout_continue);
        until(funds::isFinishing);
        // The balance after the funds screen's top-up must be 30, compared within 0.001 as a
        // double.
        assertEquals(30.0, (Double) ((Map) call("GET", "payments/balance", token).get("data")).get("balance"), 0.001);
        // A new Home loads the dashboard from the backend, so it must show the balance as $30.00.
        Home dashboard = Robolectric.buildActivity(Home.class).setup().get();
        until(() -> TestBackend.texts(dashboard).contains("$30.00"));
    }

    /**
     * Row indexes follow the list's child order; the card screen is built from the intent the tap
     * started.
     */
    private SaveCardInformation openCard(int row) {
        openRow(row);
        return open(SaveCardInformation.class);
    }

    /** Opens the payment settings list (as from settings) and taps the row once it shows. */
    static Setting_Payment openRow(int row) {
        MapDataParcelable<String, Object> parcel = new MapDataParcelable<>();
        parcel.put("fpage", "set");
        Bundle bundle = new Bundle();
        bundle.putParcelable("PAYMENT-SETTING", parcel);
        Setting_Payment settings = Robolectric.buildActivity(Setting_Payment.class,
                new Intent().putExtras(bundle)).setup().get();
        RecyclerView list = settings.findViewById(R.id.listView);
        // With a negative row the wait passes at once, since any child count is above -1, and
        // nothing is tapped, so openRow(-1) just returns the open list.
        until(() -> list.getChildCount() > row);
        if (row >= 0) {
            list.getChildAt(row).performClick();
            idle();
        }
        return settings;
    }

    /** The account's payment methods as the backend holds them. */
    static List<Map> cards(String token) {
        // Reads data.cards of GET payments; static so that CardAddTest can read the list with its
        // own token.
        return (List<Map>) ((Map) call("GET", "payments", token).get("data")).get("cards");
    }

    private List<Map> cards() {
        return cards(token);
    }
}
