/*
 * Checks that Home's order-status card leads to the help screen with the stored tag order, and
 * that sending the form files a ticket on the backend. The order id, status and date are written
 * to preferences after sign-in and before Home is built, so Home reads them when it starts. After
 * the help form is sent, the test waits for the success dialog. It then inspects the backend's
 * in-memory ticket list directly.
 */
package com.solrobex.buildvariants.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.TestBackend;
import com.solrobex.buildvariants.utils.PrefHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

/** The dashboard's order-status card opens help with the order; sending it files a ticket. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class AssistanceFulfillmentActivityTest {

    @Test
    public void asksForHelpWithTheTagOrder() {
        TestBackend.start();
        // The returned token is not needed here; the call is made for the session it stores in
        // preferences.
        TestBackend.signedInKnownUser();
        Application app = RuntimeEnvironment.getApplication();
        // Written before Home is built, so the id "order-77" is what the help screen later shows
        // and what the ticket's description must contain.
        PrefHandler.setTagOrderID("order-77", app);
        PrefHandler.setTagOrderStatus("ordered", app);
        PrefHandler.setTagOrderDate("2026-12-01 10:00:00", app);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // Home fills its dashboard after start-up, so the card may not exist or be shown yet; the
        // null check avoids calling isShown on a missing view.
        TestBackend.until(() -> home.findViewById(R.id.layout2b) != null && home.findViewById(R.id.layout2b).isShown());
        TestBackend.click(home, R.id.layout2b);

        AssistanceFulfillmentActivity help = TestBackend.open(AssistanceFulfillmentActivity.class);
        // The texts are joined into one string so that "order-77" is found even inside a longer
        // line.
        assertTrue(TestBackend.texts(help).toString().contains("order-77"));
        ((EditText) help.findViewById(R.id.edit_email)).setText("jane@example.com");
        ((EditText) help.findViewById(R.id.edit_feedback)).setText("My tag has not arrived");
        // Lets the screen react to both typed fields before the send button is clicked.
        TestBackend.idle();
        TestBackend.click(help, R.id.layout_send_feedback);
        TestBackend.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog done = ShadowDialog.getLatestDialog();
        // The title is compared against the app's own string resource, not a literal, so a
        // reworded title does not break the test.
        assertEquals(help.getString(R.string.success_assistance_request_title), ((TextView) done.findViewById(R.id.title_text)).getText().toString());
        // Reads the server's private store and its tickets list by reflection; the last entry is
        // taken as the ticket this send just filed.
        List<Map> tickets = ReflectionHelpers.getField(ReflectionHelpers.getField(TestBackend.server, "store"), "tickets");
        Map ticket = tickets.get(tickets.size() - 1);
        assertEquals("fulfillment", ticket.get("type"));
        // The description carries both the order id from preferences and the message typed into
        // the feedback field.
        assertTrue(ticket.get("description").toString().contains("order-77"));
        assertTrue(ticket.get("description").toString().contains("My tag has not arrived"));
    }
}
