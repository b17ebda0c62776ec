/*
 * Shows the stored transponder price and lets the user request a tag. A tap records
 * "transponder_requested" in the registration step map and sets tagRequested. If an onboarding
 * flow with a current step exists, it then sends the user to the flow's next step, and the screen
 * finishes in every case. setResultIntent reports whether the request was made, so leaving by the
 * back icon reports false.
 */
package com.solrobex.buildvariants.activity.fulfillment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calravan.soft.ino.base.BuildActivity;
import com.calravan.soft.ino.base.func_interface.ActivityListener;
import com.calravan.soft.ino.base.store.MapDataParcelable;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.activity.OnBoardingFlux;
import com.solrobex.buildvariants.utils.FuncHelper;
import com.solrobex.buildvariants.utils.PrefHandler;

import timber.log.Timber;

/**
 * The tag-purchase page of the fulfilment flow: shows the tag price stored by GET
 * transponder/price and, on request, marks "transponder_requested" in the stored step map and
 * moves to the flow's next step (payment, initial funds, then the order itself). Callers that
 * wait for a result get "TagRequested" true.
 */
public class TransponderRequest extends BuildActivity<View> implements ActivityListener<Integer> {

    private final String TAG = getClass().getName() + "- TRANSPONDER_REQUEST - ";

    private FragmentActivity activity;
    /**
     * Stays false unless requestTag runs, and setResultIntent returns it as "TagRequested".
     */
    private boolean tagRequested;

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        activity = this;
        findViewById(R.id.ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.layout_request_tag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestTag();
            }
        });
    }

    /**
     * Formats the price that PrefHandler returns into the transponder_request_price string.
     */
    @Override
    public void onBuildActivityCreated() {
        ((TextView) findViewById(R.id.text_tag_price)).setText(getString(R.string.transponder_request_price, PrefHandler.getTagPrice(activity)));
    }

    private void requestTag() {
        // Written before the flow check, so the flag is stored even when no onboarding flow is
        // running.
        FuncHelper.setMapStepRegistration(activity, "transponder_requested", true);
        tagRequested = true;
        Timber.d(TAG + "tag requested");
        OnBoardingFlux flux = OnBoardingFlux.getInstance();
        // Without a flow instance or a current step, the tap only records the request and closes.
        if (flux != null && flux.getActualStep() != null) {
            flux.sendToNextStep(activity);
        }
        // Finishes after the optional navigation, so the result intent carries "TagRequested"
        // true.
        finish();
    }

    @Override
    public Intent setResultIntent() {
        Intent intent = new Intent();
        intent.putExtra("TagRequested", tagRequested);
        return intent;
    }

    @Override
    public int baseContentView() {
        return R.layout.activity_transponder_request;
    }

    @Override
    public void getMapDataIntentFromActivity(MapDataParcelable data) {
    }

    @Override
    public String getTagDataIntentFromActivity() {
        return null;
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
