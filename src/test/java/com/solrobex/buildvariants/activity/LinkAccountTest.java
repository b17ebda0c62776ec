/*
 * Uses two new accounts and switches the app's sign-in between them: A finds B by e-mail and sends
 * an invite, B opens it from the invitations list and accepts it, and B then unlinks from the
 * linked list. After each step the backend is read with A's token: the first contact's status must
 * be pending, then accepted, and at the end no contact is left.
 */
package com.solrobex.buildvariants.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/**
 * Linked accounts between two users: one invites the other found by e-mail, the other accepts
 * the invitation and then unlinks.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkAccountTest {

    @Test
    public void inviteAcceptAndUnlink() {
        TestBackend.start();
        String a = "inviter" + TestBackend.newPhone() + "@mail.co";
        String b = "invitee" + TestBackend.newPhone() + "@mail.co";
        String tokenA = TestBackend.knownUser(a);
        TestBackend.knownUser(b);

        TestBackend.signIn(a);
        LinkAccountActivity screen = Robolectric.buildActivity(LinkAccountActivity.class).setup().get();
        EditText input = screen.findViewById(R.id.search_text_input);
        input.setText(b);
        // The Enter key event starts the search for the typed e-mail, which must give one result
        // row.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        RecyclerView found = screen.findViewById(R.id.list_view_searched);
        TestBackend.until(() -> found.getChildCount() == 1);
        // The row's link button picks the found user; the validation button then sends the invite
        // once the yes of the confirm dialog is pressed.
        found.getChildAt(0).findViewById(R.id.link_button_action).performClick();
        TestBackend.idle();
        TestBackend.click(screen, R.id.button_validation_user_page);
        TestBackend.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertEquals("pending", status(tokenA));

        TestBackend.signIn(b);
        // A new screen is built after switching to B so that its lists load for that account.
        screen = Robolectric.buildActivity(LinkAccountActivity.class).setup().get();
        RecyclerView invitations = screen.findViewById(R.id.list_view_invitation);
        TestBackend.until(() -> invitations.getChildCount() == 1);
        invitations.getChildAt(0).findViewById(R.id.contact_layout).performClick();
        StatusLinkedAccountActivity status = TestBackend.open(StatusLinkedAccountActivity.class);
        TestBackend.click(status, R.id.accept_invitation_contact_layout);
        TestBackend.until(status::isFinishing);
        assertEquals("accepted", status(tokenA));

        // Built again so the lists reload after the accept; the accepted contact now shows in the
        // recent list.
        screen = Robolectric.buildActivity(LinkAccountActivity.class).setup().get();
        RecyclerView linked = screen.findViewById(R.id.list_view_recent);
        TestBackend.until(() -> linked.getChildCount() == 1);
        linked.getChildAt(0).findViewById(R.id.contact_layout).performClick();
        StatusLinkedAccountActivity unlink = TestBackend.open(StatusLinkedAccountActivity.class);
        TestBackend.click(unlink, R.id.link_button_action);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        TestBackend.until(unlink::isFinishing);
        assertTrue(contacts(tokenA).isEmpty());
    }

    /**
     * Contacts come from data.userContacts of GET contacts.
     */
    private static List<Map> contacts(String token) {
        return (List<Map>) ((Map) TestBackend.call("GET", "contacts", token).get("data")).get("userContacts");
    }

    /**
     * Only the first contact is read, so an empty list fails here with an index error.
     */
    private static String status(String token) {
        return (String) contacts(token).get(0).get("status");
    }
}
