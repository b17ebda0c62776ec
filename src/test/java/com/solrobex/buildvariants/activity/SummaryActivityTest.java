/*
 * Drives the monthly statement screen under Robolectric against TestBackend. setUp tops the
 * signed-in user up by 12.5 before SummaryActivity is built, then holds until the recycler has an
 * adapter and some text on screen reads $12.50. The test then sends the statement by e-mail and
 * downloads it, checking what each step leaves behind.
 */
package com.solrobex.buildvariants.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The monthly statement: the month's totals, e-mailing it and downloading its PDF. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class SummaryActivityTest {

    private SummaryActivity summary;

    @Before
    public void setUp() {
        TestBackend.start();
        String token = TestBackend.signedInKnownUser();
        // The top-up goes in before the activity exists, so the statement's first load already
        // holds it; the amount 12.5 is expected on screen formatted as $12.50.
        TestBackend.call("POST", "payments/top-up", token, "topUpAmount", "12.5");
        summary = Robolectric.buildActivity(SummaryActivity.class).setup().get();
        RecyclerView list = summary.findViewById(R.id.reclyclerview_summary);
        // Both conditions are checked so that the test body starts from a statement whose rows are
        // bound, not just from an attached adapter.
        TestBackend.until(() -> list.getAdapter() != null && TestBackend.texts(summary).contains("$12.50"));
    }

    @Test
    public void emailAndDownloadTheStatement() {
        TestBackend.click(summary, R.id.send_by_email_summary);
        ((EditText) summary.findViewById(R.id.edit_email)).setText("jane@example.com");
        TestBackend.click(summary, R.id.button_send_summary);
        // The send is judged by layout_notif_critical turning visible, not by the backend's reply.
        TestBackend.until(() -> summary.findViewById(R.id.layout_notif_critical).getVisibility() == View.VISIBLE);

        // Clears the queue of started activities so that the intent read below is the one the
        // download starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        TestBackend.click(summary, R.id.download_summary);
        TestBackend.until(() -> shadowOf(summary).peekNextStartedActivity() != null);
        Intent pdf = shadowOf(summary).getNextStartedActivity();
        assertEquals("application/pdf", pdf.getType());
        // The PDF is taken as the first entry of the external files Vado folder: an empty folder
        // fails with an index error, a missing one with a null array, and a file of 100 bytes or
        // less fails the check.
        assertTrue(summary.getExternalFilesDir(null).toPath().resolve("Vado").toFile().listFiles()[0].length() > 100);
    }
}
