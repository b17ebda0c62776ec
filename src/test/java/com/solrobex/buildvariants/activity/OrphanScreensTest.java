/*
 * Starts activities that no other screen opens, either with the MapDataParcelable each one reads
 * under its extras tag or with no intent, and drives them through clicks, typed text and backend
 * round trips. Each test signs a fresh phone in against TestBackend first and keeps its token, so
 * it can check the result straight from the backend, such as the paired transponder number, as
 * well as from the next screen opened or a flag in PrefHandler. After every start or click that
 * reaches the backend, the tests drain TestBackend with idle or until before asserting.
 */
package com.solrobex.buildvariants.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import com.calravan.soft.ino.base.store.MapDataParcelable;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.TestBackend;
import com.solrobex.buildvariants.utils.FuncHelper;
import com.solrobex.buildvariants.utils.PrefHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * The screens no other screen opens, each started as Android would with the parcel it reads,
 * doing their job against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class OrphanScreensTest {

    private String token;

    @Before
    public void setUp() {
        // The backend is started before signing in so that signIn has a server to call; the
        // returned token is used only for the tests' direct backend calls.
        TestBackend.start();
        token = TestBackend.signIn(TestBackend.newPhone());
        // As VerificationCode stores after sign-in: the steps the backend reported.
        PrefHandler.setStepRegistration(new HashMap(), RuntimeEnvironment.getApplication());
    }

    /** Starts the screen with an empty parcel under the tag it reads. */
    static <T extends Activity> T start(Class<T> type, String tag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        Bundle bundle = new Bundle();
        // The parcel is empty, so the screen finds its tag present but no keys in it.
        bundle.putParcelable(tag, new MapDataParcelable());
        intent.putExtras(bundle);
        // setup() takes the activity through create, start and resume; the idle call then drains
        // any backend calls those callbacks began, so the screen is settled when returned.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        TestBackend.idle();
        return activity;
    }

    private static void typeSerial(EnterSerialNumberTag screen, String serial) {
        EditText edit = screen.findViewById(R.id.edit_serial_number);
        // One character at a time, with the backend drained repeatedly after each, so any handling
        // the screen does per keystroke has finished before the next character arrives.
        for (char c : serial.toCharArray()) {
            edit.append(String.valueOf(c));
            TestBackend.idle();
            TestBackend.idle();
            TestBackend.idle();
            TestBackend.idle();
        }
        // Fires the editor's done action as the soft keyboard would after the last character.
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void serialEntryPairsTheTag() {
        EnterSerialNumberTag screen = start(EnterSerialNumberTag.class, "ENTER-SERIAL-NUMBER");
        typeSerial(screen, "123456789012345");
        // The test takes the tag "1" on layout_dolater as the screen's sign that pairing finished,
        // and only then asks the backend which transponder it holds.
        TestBackend.until(() -> "1".equals(screen.findViewById(R.id.layout_dolater).getTag()));
        assertEquals("123456789012345", ((java.util.Map) TestBackend.call("GET", "transponder/x", token).get("data")).get("transponderNumber"));
    }

    @Test
    public void wrongSerialOpensWrongTransponder() {
        EnterSerialNumberTag screen = start(EnterSerialNumberTag.class, "ENTER-SERIAL-NUMBER");
        typeSerial(screen, "000000000000001");
        // The test expects this serial to make the screen start WrongTransponder instead of
        // pairing.
        TestBackend.open(WrongTransponder.class);
    }

    @Test
    public void addFundsContinuesToSuccessAndHome() {
        PaymentAddFunds screen = Robolectric.buildActivity(PaymentAddFunds.class).setup().get();
        TestBackend.click(screen, R.id.layout_continue);
        assertEquals(Boolean.TRUE, PrefHandler.getStepRegistration(screen).get("payment"));
        TestBackend.open(SuccessAccountReady.class);
        // No click is made on SuccessAccountReady: each poll drains the backend until some
        // activity start is queued, which must then be Home.
        TestBackend.until(() -> { TestBackend.idle(); return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null; });
        TestBackend.open(Home.class);
    }

    @Test
    public void billingAddressReusesTheStoredAddress() {
        Map<String, Object> rows = new HashMap<>();
        // One stored address row under its id "a1", so BillingAddress has an earlier address to
        // offer.
        rows.put("a1", new ArrayList<>(Arrays.asList("a1", "1 Main St", " ", "IL", "Illinois", "Chicago", "60601", 1)));
        PrefHandler.setAccount_ID(rows, RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillingAddress.class);
        Bundle bundle = new Bundle();
        // The new card travels under "USER-PROFILE"; its cardholder name is what CardSuccessAdded
        // must show at the end.
        bundle.putParcelable("USER-PROFILE", FuncHelper.DATA_NEW_CARD("pm_1", "visa", "4242424242424242",
                "Jane Doe", "4", "2030", "123", null, "default"));
        intent.putExtras(bundle);
        BillingAddress screen = Robolectric.buildActivity(BillingAddress.class, intent).setup().get();
        TestBackend.idle();
        assertTrue(TestBackend.texts(screen).contains("1 Main St"));
        TestBackend.click(screen, R.id.old_address);
        CardSuccessAdded added = TestBackend.open(CardSuccessAdded.class);
        assertTrue(TestBackend.texts(added).toString(), TestBackend.texts(added).contains("Jane Doe"));
    }

    @Test
    public void loginShowsItsForm() {
        Login screen = Robolectric.buildActivity(Login.class).setup().get();
        TestBackend.idle();
        assertTrue(screen.findViewById(R.id.edit_email).isShown());
        assertTrue(screen.findViewById(R.id.edit_password).isShown());
        // Both clicks have no assertion after them; the test only requires that they run without
        // throwing.
        TestBackend.click(screen, R.id.login);
        TestBackend.click(screen, R.id.reset_password);
    }

    @Test
    public void vehicleQuestionsLeadToTheFinishAndHome() {
        AddUserInfoVehicle first = Robolectric.buildActivity(AddUserInfoVehicle.class).setup().get();
        TestBackend.click(first, R.id.layout_yes);
        AddUserInfoVehicle2 second = TestBackend.open(AddUserInfoVehicle2.class);
        TestBackend.click(second, R.id.layout_not);
        // Answering no on the second question starts a fresh AddUserInfoVehicle2, and yes on that
        // one leads to the finish screen.
        TestBackend.click(TestBackend.open(AddUserInfoVehicle2.class), R.id.layout_yes);
        FinishAddUserInfoVehicle finish = TestBackend.open(FinishAddUserInfoVehicle.class);
        assertTrue(TestBackend.texts(finish).contains("Thank you, we will let you know when a rate reduction is available"));
        TestBackend.click(finish, R.id.layout_continue);
        TestBackend.open(Home.class);
    }

    @Test
    public void helpShowsTheFaqFromTheBackend() {
        Setting_Help help = Robolectric.buildActivity(Setting_Help.class).setup().get();
        // ShadowWebView keeps the last loadDataWithBaseURL call, so the wait can check the HTML
        // the screen loaded.
        ShadowWebView web = shadowOf((WebView) help.findViewById(R.id.content_webview));
        TestBackend.until(() -> web.getLastLoadDataWithBaseURL() != null
                && web.getLastLoadDataWithBaseURL().data.contains("Frequently asked questions"));
    }

    @Test
    public void notificationsAndUserQrOpenAndClose() {
        Setting_Notifications notifications = Robolectric.buildActivity(Setting_Notifications.class).setup().get();
        TestBackend.click(notifications, R.id.ic_back);
        // The back icon and the close button each finish their screen rather than opening another
        // one.
        assertTrue(notifications.isFinishing());
        ShowUserQR qr = Robolectric.buildActivity(ShowUserQR.class).setup().get();
        TestBackend.click(qr, R.id.close);
        assertTrue(qr.isFinishing());
    }
}
