/*
 * Drives the RecentActivity screen under Robolectric against TestBackend. setUp tops up a known
 * user's account, opens Home, taps the dashboard row for that top-up and takes the RecentActivity
 * it starts; both tests share that screen and the token. The first test tags the first transaction
 * through the select button and checks the tag on the backend. It then adds a second top-up, fires
 * the refresh listener and waits for two rows, and finally logs the token out so the next tag is
 * refused with a dialog. The second test goes from a row and the header's popup menu to an
 * assistance request and waits for a dialog after sending.
 */
package com.solrobex.buildvariants.activity;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

/**
 * Recent activity opened from the dashboard card: tagging Business, pull to refresh, a tag the
 * backend refuses, and asking for help about a transaction.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class RecentActivityTest {

    /**
     * Access token of the signed-in user; the tests call the backend with it directly to see what
     * the screen sent.
     */
    private String token;
    private RecentActivity recent;

    @Before
    public void setUp() {
        TestBackend.start();
        token = TestBackend.signedInKnownUser();
        // The top-up gives the account one transaction, so adapter position 0 exists in both
        // tests, and the first test's count reaches 2 after its second top-up.
        TestBackend.call("POST", "payments/top-up", token, "topUpAmount", "12.5");
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // Home fills its dashboard after setup, so the row text is polled for before it is
        // clicked.
        TestBackend.until(() -> TestBackend.texts(home).contains("Top up from card 4242"));
        HomeDashboardTest.clickText(home, "Top up from card 4242");
        // Takes the activity started by the click; every later lookup goes through this instance.
        recent = TestBackend.open(RecentActivity.class);
    }

    private RecyclerView list() {
        return recent.findViewById(R.id.listView);
    }

    /**
     * Reads data.transaction[0] from the payments/activities response; the raw casts follow the
     * nested map and list shape that call returns.
     */
    private Map firstTransaction() {
        return (Map) ((List) ((Map) TestBackend.call("GET", "payments/activities", token).get("data")).get("transaction")).get(0);
    }

    @Test
    public void tagBusinessAndPullToRefresh() throws Exception {
        // The select button comes first; the row's selected_row_recent view is then tapped to mark
        // position 0 before a tag button is pressed.
        TestBackend.click(recent, R.id.select_button_recent_activity);
        list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.selected_row_recent).performClick();
        TestBackend.click(recent, R.id.business_button_recent_activity);
        // Polls the backend until it holds the tag, so the check does not depend on when the
        // request finishes.
        TestBackend.until(() -> "Business".equals(firstTransaction().get("tag")));

        // This transaction is made behind the screen's back; only a refresh can bring it into the
        // list.
        TestBackend.call("POST", "payments/top-up", token, "topUpAmount", "5");
        // SwipeRefreshLayout keeps its OnRefreshListener in the private mListener field; reading
        // it by reflection and calling onRefresh does what a swipe gesture would, which
        // setRefreshing alone does not.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(recent.findViewById(R.id.pullToRefresh))).onRefresh();
        // Two rows: the first top-up and the one just added.
        TestBackend.until(() -> list().getAdapter().getItemCount() == 2);

        // The session ended elsewhere: the backend refuses the next tag and its reason is shown.
        TestBackend.call("GET", "logout", token);
        // Same selection steps as above, this time pressing the Personal tag.
        TestBackend.click(recent, R.id.select_button_recent_activity);
        list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.selected_row_recent).performClick();
        TestBackend.click(recent, R.id.personal_button_recent_activity);
        // Any showing dialog counts if its body_text is a TextView reading exactly the refusal
        // text; the instanceof check skips dialogs without such a view before the cast.
        TestBackend.until(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && d.findViewById(R.id.body_text) instanceof TextView
                && "User not found".equals(((TextView) d.findViewById(R.id.body_text)).getText().toString())));
    }

    @Test
    public void assistanceRequestSendsATicket() {
        // The first row's main layout is tapped, then the screen's settings header, which pops up
        // the menu; idle runs the queued work after each tap.
        list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_main_layout).performClick();
        TestBackend.idle();
        recent.findViewById(R.id.settings_header_recent_activity).performClick();
        TestBackend.idle();
        // The popup menu's window is the last one added; its list holds the menu item.
        List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        ListView menu = find(windows.get(windows.size() - 1));
        // Clicks the entry at position 0, passing 0 as its row id.
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        // The menu entry starts AssistanceRequestActivity; open returns that started instance.
        AssistanceRequestActivity help = TestBackend.open(AssistanceRequestActivity.class);
        ((EditText) help.findViewById(R.id.edit_feedback)).setText("I was charged twice");
        ((EditText) help.findViewById(R.id.edit_email)).setText("jane@example.com");
        // Runs pending work after both fields are filled and before the send tap.
        TestBackend.idle();
        TestBackend.click(help, R.id.layout_send_feedback);
        // Any showing dialog after sending counts as success; its text is not checked.
        TestBackend.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Depth-first search for the first ListView under a view: returns the view itself if it is
     * one, otherwise recurses into a ViewGroup's children in order and returns the first non-null
     * hit. For example, root FrameLayout, then LinearLayout, then ListView gives that ListView; a
     * tree without one gives null.
     */
    private static ListView find(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // The instanceof test in the loop condition ends the loop at once for a plain View, so a
        // leaf that is not a ListView returns null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
