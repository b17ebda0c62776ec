/*
 * Drives the auto-reload screen against the test backend for a newly signed-in user whose
 * onboarding left one card on the account. It reaches the screen twice: once from payment
 * settings, only to see the card, and once from the balance detail. On the second visit it turns
 * the switch, types a threshold and a reload amount, and saves. A zero amount brings up the
 * backend's error dialog; 40 is stored, and the test reads it back over HTTP. The tall screen
 * qualifier matters because texts() only collects views with a visible rect, so rows far down the
 * layout still count.
 */
package com.solrobex.buildvariants.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.TestBackend;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/**
 * Auto-reload opens from the balance detail and from payment settings with the account's card;
 * a reload amount of zero shows the backend's error, a valid one is stored on the backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class AccountBalanceAutoReloadTest {

    /**
     * The account and token come from signedInKnownUser, so the card shown on both screens is the
     * one knownUser registered.
     */
    @Test
    public void setsAutoReload() {
        TestBackend.start();
        String token = TestBackend.signedInKnownUser();

        Setting_Payment settings = Robolectric.buildActivity(Setting_Payment.class).setup().get();
        // The card list arrives from the backend off the main thread, so until polls and idles
        // until the row reads "Card 4242" before the click.
        TestBackend.until(() -> TestBackend.texts(settings).contains("Card 4242"));
        TestBackend.click(settings, R.id.item_layout1);
        assertTrue(TestBackend.texts(TestBackend.open(AccountBalanceAutoReload.class)).contains("Card 4242"));

        // Built directly rather than reached from Home; the session in preferences is all it needs
        // from the sign-in.
        AccountBalanceDetail detail = Robolectric.buildActivity(AccountBalanceDetail.class).setup().get();
        TestBackend.click(detail, R.id.item_layout2);
        AccountBalanceAutoReload reload = TestBackend.open(AccountBalanceAutoReload.class);
        assertTrue(TestBackend.texts(reload).contains("Card 4242"));
        ((SwitchButton) reload.findViewById(R.id.switch_auto_reload)).toggle(false);
        // The threshold of 15 is kept for both saves; only the reload amount changes between them.
        type(reload, R.id.edit_balance_below, "15");
        type(reload, R.id.edit_balance_reload, "0");
        TestBackend.click(reload, R.id.layout_save_setting);
        // The error is a dialog shown after the backend replies, so the test waits for one that is
        // showing rather than reading it at once.
        TestBackend.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog error = ShadowDialog.getLatestDialog();
        // A reload amount of 0 is below the backend's $10.00 minimum, and the dialog's body
        // carries that message unchanged.
        assertEquals("The reload amount must be at least $10.00.", ((TextView) error.findViewById(R.id.body_text)).getText().toString());
        error.dismiss();

        type(reload, R.id.edit_balance_reload, "40");
        TestBackend.click(reload, R.id.layout_save_setting);
        // A successful save finishes the screen, so isFinishing marks that the backend accepted
        // the settings.
        TestBackend.until(reload::isFinishing);
        Map stored = (Map) ((Map) TestBackend.call("GET", "payments/auto-reload", token).get("data")).get("autoreload");
        // The backend returns amounts as two-decimal strings: the typed "15" and "40" come back as
        // "15.00" and "40.00".
        assertEquals(true, stored.get("autoReload"));
        assertEquals("15.00", stored.get("thresholdAmount"));
        assertEquals("40.00", stored.get("autoReloadAmount"));
    }

    /**
     * Focuses the field before setting its text, then idles so any work the screen posts on the
     * change runs before the next step.
     */
    private static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        field.requestFocus();
        field.setText(text);
        TestBackend.idle();
    }
}
