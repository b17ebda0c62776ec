package com.solrobex.buildvariants.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.TestBackend;
import com.solrobex.buildvariants.activity.Home;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/**
 * Home's map tab against the backend replacement: the toll cards for a location, and the route
 * to a picked point.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuFragment2Test {

    private Home home;

    @Before
    public void setUp() {
        TestBackend.start();
        TestBackend.signIn(TestBackend.newPhone());
        home = Robolectric.buildActivity(Home.class).setup().get();
        TestBackend.idle();
        home.selectTab(1);
        TestBackend.idle();
    }

    /** A fix by the Chicago Skyway: its bridge card with both prices, and one toll road counted. */
    @Test
    public void mapTabShowsTheTollCardsForALocation() {
        home.onLocationChanged(location(41.7105, -87.5605));
        TestBackend.until(() -> MainMenuFragment2.newInstance().checkServerResp() > 0);
        TestBackend.idle();
        TestBackend.idle();
        TestBackend.idle();
        TestBackend.idle();
        TestBackend.idle();
        System.out.println("TEXTS " + TestBackend.texts(home));
        System.out.println("FRAGS " + home.getSupportFragmentManager().getFragments());
        MainMenuFragment2 f = MainMenuFragment2.newInstance();
        System.out.println("F2 " + f + " added=" + f.isAdded() + " view=" + f.getView() + " shown=" + (f.getView() != null && f.getView().isShown()) + " kids=" + f.getChildFragmentManager().getFragments());
        if (f.getView() != null) System.out.println("F2TEXTS " + f.getView().getWidth() + "x" + f.getView().getHeight());

        List<String> texts = TestBackend.texts(home);
        assertTrue(texts.toString(), texts.contains("Toll Bridge"));
        assertTrue(texts.toString(), texts.contains("Eastbound") && texts.contains("$5.90"));
        assertEquals("1", ((TextView) home.findViewById(R.id.text_mark_tollroad)).getText().toString());
    }

    /** A point picked on the map and "Get directions": the route card shows its duration and distance. */
    @Test
    public void directionsBetweenTwoPointsShowDistanceAndDuration() {
        home.onLocationChanged(location(41.8781, -87.6298));
        TestBackend.until(() -> MainMenuFragment2.newInstance().checkServerResp() > 0);
        MainMenuFragment2.newInstance().onMapClick(new LatLng(41.9484, -87.6553));
        TestBackend.idle();
        TestBackend.click(home, R.id.layout_get_directions);

        Map leg = (Map) ((List) ((Map) ((List) TestBackend.call("GET", "../directions?origin=41.878100,-87.629800&destination=41.948400,-87.655300", null)
                .get("routes")).get(0)).get("legs")).get(0);
        String duration = (String) ((Map) leg.get("duration")).get("text");
        String distance = (String) ((Map) leg.get("distance")).get("text");
        TestBackend.until(() -> TestBackend.texts(home).contains(duration));
        assertTrue(TestBackend.texts(home).contains(distance));
    }

    private static Location location(double latitude, double longitude) {
        Location location = new Location("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }
}
