/*
 * A Robolectric test that sends a WrongTransponder intent through a Parcel, builds the activity
 * from the restored intent, and checks its views. It also checks how the activity handles the
 * handed-over map and what result it sets when the back icon is pressed.
 */
package com.calravan.soft.ino.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;

import com.calravan.soft.ino.base.store.MapDataParcelable;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.activity.WrongTransponder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * BuildActivity through a real screen: content view set, the intent's MapDataParcelable handed
 * over, setResultIntent() set as the result on finish.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuildActivityTest {

    @Test
    public void screenGetsContentParcelAndResult() {
        // Filled after being put into the bundle, as CreateTransponder does, then sent through a Parcel.
        MapDataParcelable<String, String> map = new MapDataParcelable<>();
        Bundle bundle = new Bundle();
        bundle.putParcelable("CREATE-TRANSPONDER", map);
        // The entry is added after putParcelable, so the test relies on the bundle holding this
        // same map object until the bundle is written to the Parcel.
        map.put("tolltag", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WrongTransponder.class).putExtras(bundle);
        Parcel parcel = Parcel.obtain();
        // Writing and re-reading the intent means the activity gets a copy of the map rebuilt from
        // the parcel, not the test's own instance.
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent sent = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        WrongTransponder activity = Robolectric.buildActivity(WrongTransponder.class, sent).setup().get();
        // Runs the work that setup posted to the main looper before the views are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.findViewById(R.id.title_transponder));
        // Only a handed-over map with "tolltag" hides the setup progress.
        assertEquals(View.GONE, activity.findViewById(R.id.parent_setup_progress_layout).getVisibility());

        // Pressing the back icon should finish the activity with RESULT_OK and put the "tolltag"
        // value into the result's "data" extra.
        activity.findViewById(R.id.ic_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("1", shadowOf(activity).getResultIntent().getStringExtra("data"));
    }
}
