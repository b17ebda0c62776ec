/*
 * Reads the account's transponder number straight from the backend, signs in through the app's own
 * screens and opens Setting_TollTag, then waits until the page shows that number. With a tag
 * paired, the pair button must read the change-tag text.
 */
package com.solrobex.buildvariants.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Toll tag page: after signing in through the app, it shows the tag the account has paired. */
@RunWith(RobolectricTestRunner.class)
public class SettingTollTagTest {

    @Test
    public void showsThePairedTag() {
        TestBackend.start();
        String phone = TestBackend.newPhone();
        String token = TestBackend.knownUser(phone);
        // The tag is read with the knownUser token before the app signs in.
        Map data = (Map) TestBackend.call("GET", "transponder/account", token).get("data");
        String tag = (String) data.get("transponderNumber");
        // signInThroughApp goes through the real screens, so the session used is the one the app
        // stored itself.
        TestBackend.signInThroughApp(phone);

        Setting_TollTag page = Robolectric.buildActivity(Setting_TollTag.class).setup().get();
        TextView shown = page.findViewById(R.id.text_toll_tag);
        // Polled because the page fetches the tag after it is created.
        TestBackend.until(() -> tag.equals(shown.getText().toString()));
        assertEquals(page.getString(R.string.change_toll_tag), ((TextView) page.findViewById(R.id.layout_pair_toll_tag)).getText().toString());
    }
}
