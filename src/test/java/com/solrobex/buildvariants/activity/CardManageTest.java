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

import androidx.recyclerview.widget.RecyclerView;

import com.calravan.soft.ino.base.store.MapDataParcelable;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** A saved card, opened from the payment settings list, is made primary, edited and removed. */
@RunWith(RobolectricTestRunner.class)
public class CardManageTest {

    private String token;

    @Before
    public void setUp() {
        TestBackend.start();
        String phone = newPhone();
        token = knownUser(phone);
        signIn(phone);
        call("POST", "payments", token, "stripePaymentMethodToken", "pm_card_5556", "paymentMethod", "card");
    }

    @Test
    public void cardIsMadePrimaryEditedAndRemoved() {
        SaveCardInformation card = openCard(1);
        click(card, R.id.text_makeprimary_card);
        until(card::isFinishing);
        assertEquals(true, cards().get(1).get("primary"));

        card = openCard(1);
        ((EditText) card.findViewById(R.id.edit_cc_name)).setText("Ann Lee");
        click(card, R.id.text_continue);
        until(card::isFinishing);
        assertEquals("Ann Lee", cards().get(1).get("cardholderName"));

        card = openCard(0);
        click(card, R.id.text_remove_card);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        until(card::isFinishing);
        assertEquals(1, cards().size());
    }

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
        until(() -> list.getChildCount() > row);
        if (row >= 0) {
            list.getChildAt(row).performClick();
            idle();
        }
        return settings;
    }

    /** The account's payment methods as the backend holds them. */
    static List<Map> cards(String token) {
        return (List<Map>) ((Map) call("GET", "payments", token).get("data")).get("cards");
    }

    private List<Map> cards() {
        return cards(token);
    }
}
