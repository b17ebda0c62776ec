package com.solrobex.buildvariants.activity;

import static com.solrobex.buildvariants.TestBackend.click;
import static com.solrobex.buildvariants.TestBackend.idle;
import static com.solrobex.buildvariants.TestBackend.knownUser;
import static com.solrobex.buildvariants.TestBackend.newPhone;
import static com.solrobex.buildvariants.TestBackend.open;
import static com.solrobex.buildvariants.TestBackend.signIn;
import static com.solrobex.buildvariants.TestBackend.until;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An empty or wrong card number or expiry shows its error. */
@RunWith(RobolectricTestRunner.class)
public class PaymentFieldErrorTest {

    @Before
    public void setUp() {
        TestBackend.start();
        String phone = newPhone();
        knownUser(phone);
        signIn(phone);
    }

    @Test
    public void cardFieldsShowTheirErrors() {
        PaymentMethod chooser = Robolectric.buildActivity(PaymentMethod.class).setup().get();
        click(chooser, R.id.layout_pay_manual);
        SaveCardInformation card = open(SaveCardInformation.class);
        // Empty: Continue is not offered.
        assertEquals(View.GONE, card.findViewById(R.id.layout_continue).getVisibility());
        type(card, R.id.edit_cc_number_s1, "4242");
        type(card, R.id.edit_cc_number_s2, "4242");
        type(card, R.id.edit_cc_number_s3, "4242");
        type(card, R.id.edit_cc_number_s4, "4241");
        type(card, R.id.edit_cc_month, "13");
        type(card, R.id.edit_cc_year, "30");
        type(card, R.id.edit_cc_cvc, "123");
        type(card, R.id.edit_cc_name, "Ann Lee");
        until(() -> card.findViewById(R.id.layout_continue).getVisibility() == View.VISIBLE);
        click(card, R.id.text_continue);
        assertEquals("Your card's number is invalid", text(card, R.id.error_info_card));
        assertEquals("Your card's expiration month is invalid", text(card, R.id.error_info_expires));
    }

    private static void type(Activity activity, int id, String text) {
        activity.findViewById(id).requestFocus();
        ((TextView) activity.findViewById(id)).setText(text);
        idle();
        idle();
        idle();
        idle();
        idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
