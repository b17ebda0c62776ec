package com.solrobex.buildvariants.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.location.Location;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.TestBackend;
import com.solrobex.buildvariants.activity.Home;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * Home's map tab against the backend replacement: the toll cards for a location, the route to a
 * picked point, and a parking facility booked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h820dp")
public class MainMenuFragment2Test {

    private Home home;
    private String phone;

    @Before
    public void setUp() {
        TestBackend.start();
        phone = TestBackend.newPhone();
    }

    /** Opens Home on its map tab. */
    private void openMapTab() {
        home = Robolectric.buildActivity(Home.class).setup().get();
        TestBackend.idle();
        // Home's selectTab scrolls smoothly, which needs drawn frames: the map tab is jumped to.
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(1, false);
        TestBackend.idle();
    }

    /** A fix on the Tacoma Narrows Bridge: one toll road counted, its prices on page 0 and on its own page. */
    @Test
    public void insideAFacilityItsPricesShowOnPageZero() {
        TestBackend.signIn(phone);
        openMapTab();
        home.onLocationChanged(location(47.2690, -122.5510));
        TextView tollRoads = home.findViewById(R.id.text_mark_tollroad);
        TestBackend.until(() -> tollRoads.getText().toString().equals("1"));
        View pageZero = home.findViewById(R.id.layout_parent_card_tollname);
        TestBackend.until(pageZero::isShown);
        assertEquals("Tacoma Narrows Bridge", text(pageZero, R.id.toll_text_state_route));
        assertEquals("$5.50", text(pageZero, R.id.toll_text_toll_title4));
        assertEquals("$4.25", text(pageZero, R.id.toll_text_toll_title6));

        assertEquals("Tacoma Narrows Bridge", text(page(1), R.id.text_state_route));
        assertEquals("$5.50", text(page(1), R.id.text_toll_title4));
        assertEquals("$4.25", text(page(1), R.id.text_toll_title6));
    }

    /** A fix at a lane closure and in no facility: page 0 shows the closure and the alert count, and so does the first alert page. */
    @Test
    public void atAHighwayAlertPageZeroShowsTheLaneClosure() {
        TestBackend.signIn(phone);
        openMapTab();
        home.onLocationChanged(location(47.7575, -122.2440));
        View pageZero = home.findViewById(R.id.layout_parent_card_info);
        TestBackend.until(pageZero::isShown);
        String headline = "Left lane closed westbound near Kenmore for paving";
        assertEquals("SR 522", text(pageZero, R.id.text_state_route));
        assertEquals("Lane Closure", text(pageZero, R.id.text_toll_title1));
        assertEquals(headline, text(pageZero, R.id.text_toll_title2));
        assertEquals("1", text(home.findViewById(R.id.layout_parent_toll_info), R.id.text_mark_alert));

        assertEquals("SR 522", text(page(6), R.id.text_state_route));
        assertEquals("Lane Closure", text(page(6), R.id.text_toll_title1));
        assertEquals(headline, text(page(6), R.id.text_toll_title2));
    }

    /** A point picked on the map and "Get directions": the route card shows its duration and distance. */
    @Test
    public void directionsBetweenTwoPointsShowDistanceAndDuration() throws Exception {
        TestBackend.signIn(phone);
        openMapTab();
        home.onLocationChanged(location(41.8781, -87.6298));
        TestBackend.until(() -> MainMenuFragment2.newInstance().checkServerResp() > 0);
        MainMenuFragment2.newInstance().onMapClick(new LatLng(41.9484, -87.6553));
        TestBackend.idle();
        TestBackend.click(home, R.id.layout_text_directions);

        Map leg = leg("origin=41.878100,-87.629800&destination=41.948400,-87.655300");
        String duration = (String) ((Map) leg.get("duration")).get("text");
        String distance = (String) ((Map) leg.get("distance")).get("text");
        TestBackend.until(() -> TestBackend.texts(home).contains(duration));
        assertTrue(TestBackend.texts(home).contains(distance));
    }

    /**
     * With parking on: a facility listed, opened and booked. With no funds the backend's "Not funds"
     * brings the low-funds dialog; once $50 is added, its OK books it and the price is taken.
     */
    @Test
    public void parkingFacilityIsListedOpenedAndBooked() {
        // A user with a finished onboarding (a card on file), signed in through the app.
        String token = TestBackend.knownUser(phone);
        TestBackend.signInThroughApp(phone);
        openMapTab();

        home.onLocationChanged(location(41.8827, -87.6233));
        TestBackend.until(() -> TestBackend.texts(home).contains("Millennium Park Garage"));
        assertTrue(TestBackend.texts(home).contains("5 S Columbus Dr, Chicago, IL 60603"));
        View book = home.findViewById(R.id.viewpager_parking).findViewById(R.id.button_parking);
        book.performClick();
        TestBackend.until(() -> yesButton() != null);
        yesButton().performClick();
        TestBackend.until(() -> yesButton() != null && "Your balance is low"
                .equals(((TextView) yesButton().getRootView().findViewById(R.id.title_text)).getText().toString()));
        assertTrue(book.isEnabled());
        TestBackend.call("POST", "payments/top-up", token, "topUpAmount", "50");
        yesButton().performClick();

        TestBackend.until(() -> !book.isEnabled());
        assertEquals(26.0, (Double) ((Map) TestBackend.call("GET", "payments/balance", token).get("data")).get("balance"), 0.001);
    }

    /** The card pager's page at index (all pages stay attached, side by side). */
    private View page(int index) {
        ViewPager cards = home.findViewById(R.id.viewpager_map_card);
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (cards.getChildAt(i).getLeft() == index * cards.getWidth()) {
                return cards.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + index);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The OK button of the dialog that is up (loading dialogs have none). */
    private static View yesButton() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.yes) != null) {
                return dialog.findViewById(R.id.yes);
            }
        }
        return null;
    }

    /** The first leg the directions service gives for these points. */
    private static Map leg(String query) throws Exception {
        URL url = new URL(TestBackend.server.baseUrl() + "/directions?" + query);
        Map reply = new Gson().fromJson(new Scanner(url.openStream(), "UTF-8").useDelimiter("\\A").next(), Map.class);
        return (Map) ((List) ((Map) ((List) reply.get("routes")).get(0)).get("legs")).get(0);
    }

    private static Location location(double latitude, double longitude) {
        Location location = new Location("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }
}
