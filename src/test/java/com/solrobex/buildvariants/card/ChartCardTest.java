/*
 * Checks that a share of funds made today reaches Home's weekly bar chart. The signed-in user tops
 * up 20 and shares 7.5 with a second account, and the weekly-usage report is fetched straight from
 * the backend to compare against. Home is then built, and the chart's entries are checked. The
 * chart is also drawn onto an off-screen bitmap so the strings recorded by Robolectric's canvas
 * shadow can be searched.
 */
package com.solrobex.buildvariants.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.TestBackend;
import com.solrobex.buildvariants.activity.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The dashboard's weekly usage card draws its bars from the backend's report. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class ChartCardTest {

    @Test
    public void reportCardDrawsTodaysSpending() {
        TestBackend.start();
        String token = TestBackend.signedInKnownUser();
        // A second account is signed in over HTTP only to get a user id to share funds with; the
        // casts read data.user from the sign-in reply.
        Map friend = (Map) ((Map) TestBackend.httpSignIn(TestBackend.newPhone()).get("data")).get("user");
        TestBackend.call("POST", "payments/top-up", token, "topUpAmount", "20");
        // The 7.5 shared here is the spending the first bar must show; the top-up of 20 above
        // funds it.
        TestBackend.call("POST", "payment-service/share-funds", token, "userIdToShare", (String) friend.get("id"), "amount", "7.5");
        // The raw report is kept so its first entry's labels can be matched with the text the
        // chart draws.
        List report = (List) TestBackend.call("GET", "accounts/reports/weekly-usage", token).get("data");

        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // findViewById may give null until the card is inflated, so both the view and its data are
        // tested.
        TestBackend.until(() -> home.findViewById(R.id.barchart_report) != null
                && ((BarChart) home.findViewById(R.id.barchart_report)).getData() != null);
        BarChart chart = home.findViewById(R.id.barchart_report);
        List<BarEntry> bars = chart.getData().getDataSet().getEntries();
        // Today, newest first in the report, is the rightmost of the three bars.
        assertEquals(3, bars.size());
        // The first entry of the data set is today's: x is 3 and y the 7.5 shared. Today is at
        // index 0 of the list but at the highest x.
        assertEquals(3f, bars.get(0).getX(), 0f);
        assertEquals(7.5f, bars.get(0).getY(), 0f);

        // The bitmap takes the chart's current width and height, so the chart must already be laid
        // out here.
        Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        List<String> drawn = new ArrayList<>();
        // Every text drawn on the canvas is collected in drawing order, so the assertions can
        // search it and print it on failure.
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            drawn.add(shadowOf(canvas).getDrawnTextEvent(i).text);
        }
        assertTrue(drawn.toString(), drawn.contains("7.5"));
        // The expected label comes from the backend report itself, so no date string is fixed in
        // the test.
        assertTrue(drawn.toString(), drawn.contains(((Map) report.get(0)).get("labels")));
    }
}
