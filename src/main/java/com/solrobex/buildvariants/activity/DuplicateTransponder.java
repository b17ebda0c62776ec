/*
 * Tells the user that a scanned or typed tag is already paired and reports the user's choice back
 * through setResultIntent as "data". onCreateActivity wires the clicks: the back arrow and
 * try-again share one listener that sets "1" and finishes, and do-later opens the transponder
 * profile page without changing the result. onBuildActivityCreated then adjusts texts and
 * visibility from the received parcel, and does nothing if none arrived.
 */
package com.solrobex.buildvariants.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calravan.soft.ino.base.BuildActivity;
import com.calravan.soft.ino.base.func_interface.ActivityListener;
import com.calravan.soft.ino.base.store.MapDataParcelable;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.utils.FuncHelper;

import java.util.Map;

/**
 * "This toll tag is already paired" page that the pairing screens open (request 25) when
 * transponder/registration answers {"data":{"duplicate":true}}. "Try another" returns "data" "1"
 * so the caller scans or types again; a tag typed by hand ("from_manual") is retyped rather than
 * rescanned, and "do it later" continues without a tag. The parcel may carry "title_scan",
 * "tolltag" (settings) and "duplicate_number" (how many duplicates in a row).
 */
public class DuplicateTransponder extends BuildActivity<View> implements ActivityListener<Integer> {

    private FragmentActivity activity;
    private Map mparcel;
    /**
     * Stays "0" unless the user asks to try again, by a tap or by the back key.
     */
    private String successData = "0";

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // Kept as the context handed to FuncHelper.
        activity = this;
        View.OnClickListener tryAgain = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before finish so the result intent carries it.
                successData = "1";
                finish();
            }
        };
        findViewById(R.id.ic_back).setOnClickListener(tryAgain);
        findViewById(R.id.layout_try_again).setOnClickListener(tryAgain);
        findViewById(R.id.layout_dolater).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The page is not finished here, so the result stays "0".
                FuncHelper.OPEN_TRANSPONDER_PROFILE_PAGE(activity);
            }
        });
    }

    @Override
    public void onBuildActivityCreated() {
        // Without a parcel the page keeps its layout defaults.
        if (mparcel == null) return;
        if (mparcel.get("title_scan") != null) {
            ((TextView) findViewById(R.id.title_transponder)).setText(mparcel.get("title_scan").toString());
        }
        // Only the key's presence counts; the try-again view must be a TextView for setText to
        // work.
        if (mparcel.get("from_manual") != null) {
            ((TextView) findViewById(R.id.layout_try_again)).setText(R.string.enter_another_number);
        }
        // From settings there is no onboarding step to put off.
        if (mparcel.get("tolltag") != null) {
            findViewById(R.id.layout_dolater).setVisibility(View.GONE);
        }
        // Parsed as a double, so "2" and "2.0" both read as 2 and show the help; "1" does not, and
        // a non-numeric value throws NumberFormatException.
        Object count = mparcel.get("duplicate_number");
        if (count != null && Double.parseDouble(count.toString()) > 1) {
            findViewById(R.id.text_duplicate_help).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event counts; repeats from a held key do not set it again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            successData = "1";
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public Intent setResultIntent() {
        Intent intent = new Intent();
        intent.putExtra("data", successData);
        return intent;
    }

    @Override
    public int baseContentView() {
        return R.layout.activity_duplicate_transponder;
    }

    @Override
    public void getMapDataIntentFromActivity(MapDataParcelable data) {
        mparcel = data.getMap();
    }

    @Override
    public String getTagDataIntentFromActivity() {
        return "DUPLICATE-TRANSPONDER";
    }

    @Override
    public ActivityListener createListenerForActivity() {
        return this;
    }

    @Override
    public void setAnimationOnOpenActivity(Integer animIn, Integer animOut) {
        overridePendingTransition(animIn, animOut);
    }

    @Override
    public void setAnimationOnCloseActivity(Integer animIn, Integer animOut) {
        // Ignores its arguments and always uses the smooth change pair.
        overridePendingTransition(R.anim.smooth_change_activity_in, R.anim.smooth_change_activity_out);
    }

    @Override
    public boolean onActivitySecure() {
        return FuncHelper.SecureActivity(activity);
    }

    @Override
    public boolean setAnalytics() {
        return true;
    }
}
