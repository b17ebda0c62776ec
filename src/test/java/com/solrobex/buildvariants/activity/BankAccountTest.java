/*
 * Links a bank account through PaymentMyBank and then exercises it in AchInfo. setUp signs in a
 * user with a finished onboarding and opens the add-bank row. It then feeds the bank-link page's
 * console lines straight to the WebView's chrome client and waits for the screen to finish. It
 * checks the backend now lists the bank. Each test then opens the bank's row, makes it primary or
 * removes it, and checks the account's payment methods over HTTP with the shared token.
 */
package com.solrobex.buildvariants.activity;

import static com.solrobex.buildvariants.TestBackend.click;
import static com.solrobex.buildvariants.TestBackend.open;
import static com.solrobex.buildvariants.TestBackend.signedInKnownUser;
import static com.solrobex.buildvariants.TestBackend.until;
import static com.solrobex.buildvariants.activity.CardManageTest.cards;
import static com.solrobex.buildvariants.activity.CardManageTest.openRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.ConsoleMessage;
import android.webkit.WebView;

import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A bank account is linked through PaymentMyBank (the bank-link page's console lines delivered as
 * that page prints them), then viewed in AchInfo, made primary and removed.
 */
@RunWith(RobolectricTestRunner.class)
public class BankAccountTest {

    /**
     * The access token of the user from setUp, used by the tests to read the backend's payment
     * methods.
     */
    private String token;

    @Before
    public void setUp() {
        TestBackend.start();
        token = signedInKnownUser();
        click(openRow(-1), R.id.layout_add_link_bank);
        PaymentMyBank bank = open(PaymentMyBank.class);
        WebView page = bank.findViewById(R.id.webview);
        // Each line is a "key|value" pair, handed over in the same order the page prints them:
        // token, account id, mask, institution id, then name.
        for (String line : new String[]{"public_token|public-sandbox-1", "account_id|acc_77",
                "account_mask|6789", "institution_id|ins_3", "institution_name|Chase"}) {
            // Calls the chrome client the screen installed on its WebView, as if the page had
            // logged the line.
            shadowOf(page).getWebChromeClient().onConsoleMessage(new ConsoleMessage(line, "", 1, ConsoleMessage.MessageLevel.LOG));
        }
        until(bank::isFinishing);
        // The bank is the second payment method; the first is the card that onboarding added.
        assertEquals("Chase", cards(token).get(1).get("bankName"));
    }

    @Test
    public void linkedBankAccountBecomesPrimary() {
        openRow(1);
        AchInfo ach = open(AchInfo.class);
        click(ach, R.id.text_makeprimary_card);
        until(ach::isFinishing);
        // The bank at index 1 is now flagged primary, read from the backend's list after AchInfo
        // finishes.
        assertEquals(true, cards(token).get(1).get("primary"));
    }

    @Test
    public void linkedBankAccountIsRemoved() {
        openRow(1);
        AchInfo ach = open(AchInfo.class);
        click(ach, R.id.text_remove_card);
        until(ach::isFinishing);
        // Only the onboarding card is left once the bank is removed.
        assertEquals(1, cards(token).size());
    }
}
