package com.solrobex.buildvariants.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/**
 * Top-up from the balance detail's sheet: an amount of zero and a card removed after the sheet
 * loaded it show their errors, $40 is charged on the backend and Home opens with the new balance;
 * a card picked in the sheet is the one charged.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class AccountBalanceDetailTest {

    @Test
    public void topUpFromTheBalanceDetail() {
        TestBackend.start();
        String token = TestBackend.signedInKnownUser();
        AccountBalanceDetail detail = Robolectric.buildActivity(AccountBalanceDetail.class).setup().get();
        TestBackend.click(detail, R.id.text_add_funds);
        TestBackend.until(() -> detail.universalSheet.isShowing());
        assertEquals("Card 4242", ((TextView) detail.findViewById(R.id.text_card_brand)).getText().toString());
        EditText amount = detail.findViewById(R.id.edit_count_fund);
        amount.requestFocus();
        amount.setText("0");
        TestBackend.click(detail, R.id.layout_continue);
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals("Fund your account with at least $30", ((TextView) error.findViewById(R.id.body_text)).getText().toString());
        error.dismiss();

        // The card is removed elsewhere after the sheet loaded it: the backend refuses it. A new
        // card is added and Add funds loads the cards again.
        TestBackend.call("DELETE", "payments/" + detail.cardId, token);
        amount.setText("40");
        TestBackend.click(detail, R.id.layout_continue);
        TestBackend.until(() -> ShadowDialog.getLatestDialog() != error);
        assertEquals("Payment method not found",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.body_text)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        TestBackend.call("POST", "payments", token, "stripePaymentMethodToken", "pm_card_5556", "paymentMethod", "card");
        TestBackend.click(detail, R.id.text_add_funds);
        TestBackend.until(() -> "Card 5556".equals(((TextView) detail.findViewById(R.id.text_card_brand)).getText().toString()));

        amount.setText("40");
        TestBackend.click(detail, R.id.layout_continue);
        Home home = TestBackend.open(Home.class);
        assertEquals(40.0, (Double) ((Map) TestBackend.call("GET", "payments/balance", token).get("data")).get("balance"), 0.001);
        TestBackend.until(() -> TestBackend.texts(home).contains("$40.00"));
    }

    /** The card picked in the sheet's method list is the one the top-up charges. */
    @Test
    public void theCardPickedInTheSheetIsCharged() {
        TestBackend.start();
        String token = TestBackend.signedInKnownUser();
        TestBackend.call("POST", "payments", token, "stripePaymentMethodToken", "pm_card_5556", "paymentMethod", "card");
        AccountBalanceDetail detail = Robolectric.buildActivity(AccountBalanceDetail.class).setup().get();
        TestBackend.click(detail, R.id.text_add_funds);
        TestBackend.until(() -> detail.universalSheet.isShowing());
        assertEquals("Card 4242", ((TextView) detail.findViewById(R.id.text_card_brand)).getText().toString());
        TestBackend.click(detail, R.id.text_card_brand);
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        rows.getChildAt(1).performClick();
        TestBackend.idle();
        assertEquals("Card 5556", ((TextView) detail.findViewById(R.id.text_card_brand)).getText().toString());

        EditText amount = detail.findViewById(R.id.edit_count_fund);
        amount.requestFocus();
        amount.setText("40");
        TestBackend.click(detail, R.id.layout_continue);
        TestBackend.open(Home.class);
        Map latest = (Map) ((List) ((Map) TestBackend.call("GET", "payments/activities", token).get("data")).get("transaction")).get(0);
        assertEquals("Top up from card 5556", latest.get("description"));
    }
}
