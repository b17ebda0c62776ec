package com.solrobex.buildvariants.activity;

import static com.solrobex.buildvariants.TestBackend.call;
import static com.solrobex.buildvariants.TestBackend.click;
import static com.solrobex.buildvariants.TestBackend.idle;
import static com.solrobex.buildvariants.TestBackend.open;
import static com.solrobex.buildvariants.TestBackend.signedInKnownUser;
import static com.solrobex.buildvariants.TestBackend.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.List;
import java.util.Map;

/**
 * A card added from the payment settings: the Stripe SDK makes the payment method (at the backend
 * replacement's Stripe stand-in, its host redirected here), the app registers it with POST payments
 * and the settings list shows it; a wrong field shows its error instead.
 */
@RunWith(RobolectricTestRunner.class)
public class CardAddTest {

    private static boolean redirected;
    private String token;

    @Before
    public void setUp() {
        TestBackend.start();
        redirectStripe();
        token = signedInKnownUser();
    }

    @Test
    public void cardIsMadeAtStripeAndRegistered() {
        Setting_Payment settings = CardManageTest.openRow(-1);
        click(settings, R.id.layout_add_pm);
        PaymentMethod chooser = open(PaymentMethod.class);
        click(chooser, R.id.layout_pay_manual);
        SaveCardInformation card = open(SaveCardInformation.class);
        until(() -> text(card, R.id.text_address_now).startsWith("1 Main St"));
        fill(card, "4242", "11", "31");
        until(card::isFinishing);

        List<Map> cards = CardManageTest.cards(token);
        assertEquals(2, cards.size());
        Map added = cards.get(1);
        assertEquals("visa 4242 11/2031 Ann Lee", added.get("paymentTypes") + " " + added.get("cardNumber") + " "
                + added.get("expirationMonth") + "/" + added.get("expirationYear") + " " + added.get("cardholderName"));
        Map address = ((List<Map>) ((Map) call("GET", "addresses", token).get("data")).get("address")).get(0);
        assertEquals(address.get("id"), added.get("addressId"));

        // The new card goes back through the chooser to the settings, whose list shows it.
        Intent result = shadowOf(card).getResultIntent();
        assertEquals(added.get("id"), result.getStringExtra("data").split("\\|")[2]);
        shadowOf(chooser).receiveResult(card.getIntent(), Activity.RESULT_OK, result);
        assertEquals("1", shadowOf(chooser).getResultIntent().getStringExtra("successSubmit"));
        shadowOf(settings).receiveResult(chooser.getIntent(), Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        RecyclerView list = settings.findViewById(R.id.listView);
        until(() -> list.getChildCount() == 2);
    }

    /** An empty or wrong card number or expiry shows its error. */
    @Test
    public void cardFieldsShowTheirErrors() {
        PaymentMethod chooser = Robolectric.buildActivity(PaymentMethod.class).setup().get();
        click(chooser, R.id.layout_pay_manual);
        SaveCardInformation card = open(SaveCardInformation.class);
        // Empty: Continue is not offered.
        assertEquals(View.GONE, card.findViewById(R.id.layout_continue).getVisibility());
        fill(card, "4241", "13", "30");
        assertEquals("Your card's number is invalid", text(card, R.id.error_info_card));
        assertEquals("Your card's expiration month is invalid", text(card, R.id.error_info_expires));
    }

    /** Types 4242 4242 4242 LAST4, the expiry, CVC 123 and a name, then continues. */
    private static void fill(Activity card, String last4, String month, String year) {
        type(card, R.id.edit_cc_number_s1, "4242");
        type(card, R.id.edit_cc_number_s2, "4242");
        type(card, R.id.edit_cc_number_s3, "4242");
        type(card, R.id.edit_cc_number_s4, last4);
        type(card, R.id.edit_cc_month, month);
        type(card, R.id.edit_cc_year, year);
        type(card, R.id.edit_cc_cvc, "123");
        type(card, R.id.edit_cc_name, "Ann Lee");
        until(() -> card.findViewById(R.id.layout_continue).getVisibility() == View.VISIBLE);
        click(card, R.id.text_continue);
    }

    /**
     * Sends the Stripe SDK's calls (its host, https://api.stripe.com, is fixed in the library) to
     * the backend replacement; other https URLs keep the JDK's handler. Once per JVM.
     */
    private static void redirectStripe() {
        if (redirected) {
            return;
        }
        redirected = true;
        try {
            URL https = new URL("https://127.0.0.1/"); // made before the factory: holds the JDK's https handler
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    if (u.getHost().endsWith("stripe.com")) {
                        return new URL(TestBackend.server.baseUrl() + u.getFile()).openConnection();
                    }
                    return new URL(https, u.toExternalForm()).openConnection();
                }
            });
        } catch (MalformedURLException e) {
            throw new AssertionError(e);
        }
    }

    private static void type(Activity activity, int id, String text) {
        activity.findViewById(id).requestFocus();
        ((TextView) activity.findViewById(id)).setText(text);
        for (int i = 0; i < 5; i++) {
            idle();
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
