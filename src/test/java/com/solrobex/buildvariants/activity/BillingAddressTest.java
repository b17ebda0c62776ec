/*
 * Covers billing and home addresses end to end against the test backend. Each test starts from a
 * signed-in user whose onboarding stored "1 Main St, Chicago, IL 60601", so that address is the
 * first entry. One test adds a second address from the card screen's address dialog and checks
 * that rows can be picked. Another edits, promotes and deletes an address through the profile. A
 * third checks the form errors for an empty street, an unknown zip and the onboarding address
 * entered again. Results are checked through the screens and through the backend's address list.
 */
package com.solrobex.buildvariants.activity;

import static com.solrobex.buildvariants.TestBackend.call;
import static com.solrobex.buildvariants.TestBackend.click;
import static com.solrobex.buildvariants.TestBackend.idle;
import static com.solrobex.buildvariants.TestBackend.open;
import static com.solrobex.buildvariants.TestBackend.signedInKnownUser;
import static com.solrobex.buildvariants.TestBackend.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Billing and home addresses: added from the card screen's address list (postal code looked up),
 * edited, made primary and removed from the profile; an empty street, an unknown zip or
 * a repeated address shows its error.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingAddressTest {

    /**
     * Token of the user made in setUp, used by addresses() and by direct HTTP calls.
     */
    private String token;

    @Before
    public void setUp() {
        TestBackend.start();
        token = signedInKnownUser();
        // TestBackend.start clears the OnBoardingFlux singleton, so it has to be created again
        // before any screen uses it.
        OnBoardingFlux.init(new ArrayList<>()); // as sign-in and Home do
    }

    @Test
    public void addressIsAddedFromTheCardScreenAndPicked() {
        // The manual-card option on PaymentMethod is the route into SaveCardInformation, which
        // holds the address picker.
        PaymentMethod chooser = Robolectric.buildActivity(PaymentMethod.class).setup().get();
        click(chooser, R.id.layout_pay_manual);
        SaveCardInformation card = open(SaveCardInformation.class);
        // The primary address arrives from the backend after start-up, so the test waits until the
        // field begins with the onboarding street.
        until(() -> text(card, R.id.text_address_now).startsWith("1 Main St"));
        click(card, R.id.text_address_now);
        // The "new address" entry inside the address-list dialog opens the billing address form.
        ShadowDialog.getLatestDialog().findViewById(R.id.text_new_address).performClick();
        idle();
        EnterNewBillingAddress page = open(EnterNewBillingAddress.class);
        type(page, R.id.edit_profile_address, "5 Oak Ave");
        type(page, R.id.edit_profile_zipcode, "60606");
        // Zip 60606 is looked up on the backend; continue is only clicked once it is enabled and
        // the city field reads "Chicago".
        until(() -> page.findViewById(R.id.layout_continue).isEnabled() && text(page, R.id.edit_profile_zipcode_data1).equals("Chicago"));
        click(page, R.id.layout_continue);
        until(page::isFinishing);
        // The new address is the second entry, after the onboarding one.
        assertEquals("5 Oak Ave", addresses().get(1).get("address"));
        // The two screens were built separately, so the form's result intent is handed to the card
        // screen by hand, with the form's own intent as the request.
        shadowOf(card).receiveResult(page.getIntent(), Activity.RESULT_OK, shadowOf(page).getResultIntent());
        // The result is shown as street, " , ", city, ", ", state and zip, which gives "5 Oak Ave
        // , Chicago, IL 60606".
        assertEquals("5 Oak Ave , Chicago, IL 60606", text(card, R.id.text_address_now));

        // The list now holds both; picking the first row takes it as the card's address.
        click(card, R.id.text_address_now);
        Dialog list = ShadowDialog.getLatestDialog();
        RecyclerView rows = list.findViewById(R.id.listView);
        // The list holds two rows: the onboarding address and the one just added.
        assertEquals(2, rows.getAdapter().getItemCount());
        rows.getChildAt(0).performClick();
        idle();
        // Row 0 is the onboarding address, so its text replaces the new one.
        assertEquals("1 Main St , Chicago, IL 60601", text(card, R.id.text_address_now));
    }

    @Test
    public void addressIsEditedMadePrimaryAndRemoved() {
        // A second address is added over HTTP so the profile lists two rows before any screen
        // opens.
        call("POST", "addresses/newBillingAddress", token, "address", "5 Oak Ave", "address2", " ",
                "postalCode", "60606", "stateName", "Illinois", "stateId", "IL", "city", "Chicago");
        EnterNewBillingAddress edit = openAddress(1);
        type(edit, R.id.edit_profile_address, "7 Elm Rd");
        click(edit, R.id.layout_continue);
        until(edit::isFinishing);
        assertEquals("7 Elm Rd", addresses().get(1).get("address"));

        EnterNewBillingAddress primary = openAddress(1);
        click(primary, R.id.text_makeprimary_address);
        until(primary::isFinishing);
        // Gson reads JSON numbers in a raw Map as Double, so the primary flag is compared with
        // 1.0, not true or 1.
        assertEquals(1.0, addresses().get(1).get("primary"));

        // The profile lists the primary address first; the other one can be removed.
        EnterNewBillingAddress remove = openAddress(1);
        // After the promotion, row 1 is the onboarding address, which still shows its remove
        // action.
        assertTrue(remove.findViewById(R.id.text_remove_address).isShown());
        click(remove, R.id.text_remove_address);
        until(remove::isFinishing);
        assertEquals(1, addresses().size());
        // "7 Elm Rd" being the only address left shows that the onboarding address was the one
        // removed.
        assertEquals("7 Elm Rd", addresses().get(0).get("address"));
    }

    @Test
    public void emptyStreetUnknownZipAndRepeatedAddressShowTheirErrors() {
        Setting_Profile profile = Robolectric.buildActivity(Setting_Profile.class).setup().get();
        click(profile, R.id.layout_add_address);
        EnterNewBillingAddress page = open(EnterNewBillingAddress.class);
        click(page, R.id.layout_continue);
        // Continue with an empty form sets the street field's error on its TextInputLayout.
        assertEquals(page.getString(R.string.please_enter_your_street), error(page, R.id.edit_profile_address_layout));

        type(page, R.id.edit_profile_address, "5 Oak Ave");
        type(page, R.id.edit_profile_zipcode, "99999");
        // The zip lookup answers asynchronously; 99999 is unknown, so the error only appears after
        // the reply arrives.
        until(() -> page.getString(R.string.reenter_zip_code).equals(error(page, R.id.edit_profile_zipcode_layout)));
        assertEquals(false, page.findViewById(R.id.layout_continue).isEnabled());

        // An address the account already has is refused with the duplicate notice.
        type(page, R.id.edit_profile_address, "1 Main St");
        // This is the onboarding street and zip, so continue becomes enabled but the backend
        // rejects the save as a repeat.
        type(page, R.id.edit_profile_zipcode, "60601");
        until(() -> page.findViewById(R.id.layout_continue).isEnabled());
        click(page, R.id.layout_continue);
        until(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(page.getString(R.string.duplicate_address_title),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title_text)).getText().toString());
    }

    /** Opens the profile and taps the address row, which opens its edit page. */
    private static EnterNewBillingAddress openAddress(int row) {
        // Each call builds a fresh profile screen, so the list reflects the backend's latest
        // addresses.
        Setting_Profile profile = Robolectric.buildActivity(Setting_Profile.class).setup().get();
        RecyclerView list = profile.findViewById(R.id.listView);
        // Rows load from the backend; row 1 needs at least two children before it can be tapped.
        until(() -> list.getChildCount() > row);
        list.getChildAt(row).performClick();
        idle();
        return open(EnterNewBillingAddress.class);
    }

    /** Types into the field as a user does: focused first. */
    private static void type(Activity activity, int id, String text) {
        activity.findViewById(id).requestFocus();
        ((TextView) activity.findViewById(id)).setText(text);
        // Idles so text watchers and any lookup the field starts can run before the next step.
        idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String error(Activity activity, int id) {
        // String.valueOf turns a missing error into "null", so a comparison simply fails instead
        // of throwing.
        return String.valueOf(((TextInputLayout) activity.findViewById(id)).getError());
    }

    /** The account's addresses as the backend holds them. */
    private List<Map> addresses() {
        // The backend wraps the list as data.address; each entry is a raw Gson map.
        return (List<Map>) ((Map) call("GET", "addresses", token).get("data")).get("address");
    }
}
