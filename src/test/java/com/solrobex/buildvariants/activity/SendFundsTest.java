/*
 * Covers SendFundsActivity against TestBackend. setUp makes a sender with its own e-mail, tops it
 * up by 30, signs in and builds the screen. pickReceiver is the shared path: search, wait for
 * exactly one hit, tap it and press the validation button, which leaves the screen on the amount
 * entry. The tests then check balances after a confirmed send, the empty search, the over-balance
 * hint and the refused send. The last test checks that a scanned value the QR fragment cannot read
 * leaves its activity open; balance reads payments/balance for any token.
 */
package com.solrobex.buildvariants.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.vision.barcode.Barcode;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.TestBackend;
import com.solrobex.buildvariants.fragment.ScanQRUserFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/**
 * Sending funds: the other user found by e-mail gets the amount on the backend; a search that
 * finds nobody, an amount above the balance and a send the backend refuses show their messages. The contact QR opens from
 * the QR icon in link mode; a code its (redacted) key can't decrypt leaves the scan page open.
 */
@RunWith(RobolectricTestRunner.class)
public class SendFundsTest {

    /**
     * The newPhone part makes each address differ between calls, so a search for it matches only
     * the account made here.
     */
    private String sender;
    private SendFundsActivity screen;

    @Before
    public void setUp() {
        TestBackend.start();
        sender = "sender" + TestBackend.newPhone() + "@mail.co";
        // knownUser yields a token for the address, and the top-up gives the balance of 30 that
        // every figure below starts from.
        TestBackend.call("POST", "payments/top-up", TestBackend.knownUser(sender), "topUpAmount", "30");
        // The app session is stored only after the top-up, so the screen starts out knowing the
        // balance of 30.
        TestBackend.signIn(sender);
        screen = Robolectric.buildActivity(SendFundsActivity.class).setup().get();
    }

    @Test
    public void fundsReachTheOtherUserFoundByEmail() {
        String receiver = "receiver" + TestBackend.newPhone() + "@mail.co";
        String receiverToken = TestBackend.knownUser(receiver);
        pickReceiver(screen, receiver);
        ((EditText) screen.findViewById(R.id.edit_send_fund_page)).setText("10.50");
        // The send button only opens a confirmation dialog; nothing goes to the backend until yes
        // is clicked.
        TestBackend.click(screen, R.id.button_send_funds_page);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirmation names the amount that is sent, cents included.
        assertTrue(((TextView) confirm.findViewById(R.id.body_text)).getText().toString().contains("$10.50 to"));
        confirm.findViewById(R.id.yes).performClick();
        // The receiver starts at 0, so 10.5 means the whole amount arrived; the sender keeps 30 -
        // 10.5 = 19.5, read with a token signIn returns.
        TestBackend.until(() -> balance(receiverToken) == 10.5);
        assertEquals(19.5, balance(TestBackend.signIn(sender)), 0.001);
    }

    @Test
    public void nobodyFoundTooLargeAmountAndRefusedSendShowTheirMessages() {
        // An address nobody has registered, so the search must find no user.
        search("nobody" + TestBackend.newPhone() + "@mail.co");
        TextView empty = screen.findViewById(R.id.empty_search_text);
        TestBackend.until(() -> empty.getVisibility() == View.VISIBLE);
        // getChildCount counts the rows laid out, so 0 means nothing is shown.
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.list_view_searched)).getChildCount());

        String other = "other" + TestBackend.newPhone() + "@mail.co";
        String otherToken = TestBackend.knownUser(other);
        pickReceiver(screen, other);
        ((EditText) screen.findViewById(R.id.edit_send_fund_page)).setText("100");
        TestBackend.idle();
        TextView help = screen.findViewById(R.id.help_fund_page);
        // The balance appears as 30.0, the form Double.toString gives.
        assertEquals(screen.getString(R.string.your_current_balance_is) + "30.0", help.getText().toString());
        assertEquals(screen.getColor(R.color.colorAccent), help.getCurrentTextColor());
        assertFalse(screen.findViewById(R.id.button_send_funds_page).isEnabled());

        // $25 of the $30 the screen knows of is spent elsewhere: the backend refuses $10.
        TestBackend.call("POST", "qr/payment", TestBackend.signIn(sender), "placeId", "p1", "amount", "25");
        ((EditText) screen.findViewById(R.id.edit_send_fund_page)).setText("10");
        // 10 is under the 30 the screen checks against, so the button stays enabled and the
        // confirmation appears; only the backend sees the 5 left.
        TestBackend.click(screen, R.id.button_send_funds_page);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        TestBackend.until(() -> screen.getString(R.string.you_cant_send_funds)
                .equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.body_text)).getText().toString()));
        // The refused send must not credit the receiver.
        assertEquals(0.0, balance(otherToken), 0.001);
    }

    @Test
    public void contactQrOpensInLinkModeAndAnUnreadableCodeKeepsScanning() {
        // Camera permission is granted beforehand so the scan fragment starts without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        TestBackend.click(screen, R.id.send_qr);
        QRUserTabActivity qr = TestBackend.open(QRUserTabActivity.class);
        // Waits until the fragment manager holds more than one fragment; index 0 is then cast to
        // the scan fragment.
        TestBackend.until(() -> qr.getSupportFragmentManager().getFragments().size() > 1);
        // The link-mode line is matched by its ending only, so the words before it may vary.
        assertTrue(TestBackend.texts(qr).stream().anyMatch(t -> t.endsWith("QR code to link an account.")));
        ScanQRUserFragment scan = (ScanQRUserFragment) qr.getSupportFragmentManager().getFragments().get(0);
        // A Barcode built by hand with only displayValue set, holding a value the fragment cannot
        // turn into a contact.
        Barcode code = new Barcode();
        code.displayValue = "bm90IGEgY29udGFjdA==";
        scan.onBarcodeDetected(code);
        TestBackend.idle();
        // isFinishing stays false because a failed read does not close the activity.
        assertFalse(qr.isFinishing());
    }

    /** Types the text in the search field and presses Enter. */
    private void search(String text) {
        search(screen, text);
    }

    /**
     * Enter is sent as a single ACTION_DOWN event with no ACTION_UP after it; idle then runs the
     * search work.
     */
    private static void search(SendFundsActivity screen, String text) {
        EditText input = screen.findViewById(R.id.search_text_input);
        input.setText(text);
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        TestBackend.idle();
    }

    /** Searches the receiver, picks the one user found and goes on to the amount page. */
    static void pickReceiver(SendFundsActivity screen, String receiver) {
        search(screen, receiver);
        RecyclerView found = screen.findViewById(R.id.list_view_searched);
        // Keeps waiting while the count is anything other than 1, so two matches never lead to a
        // guessed pick.
        TestBackend.until(() -> found.getChildCount() == 1);
        found.getChildAt(0).findViewById(R.id.contact_layout).performClick();
        TestBackend.idle();
        TestBackend.click(screen, R.id.button_validation_user_page);
    }

    /**
     * Reads data.balance from payments/balance; the cast expects a Double in the response map.
     */
    private static double balance(String token) {
        return (Double) ((Map) TestBackend.call("GET", "payments/balance", token).get("data")).get("balance");
    }
}
