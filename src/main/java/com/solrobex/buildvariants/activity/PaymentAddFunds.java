/*
 * Shows the add-funds screen of the registration flow, with a back button that closes it and a
 * continue button that records the payment step and opens SuccessAccountReady. The BuildActivity
 * base calls the lifecycle hooks implemented here: onCreateActivity binds the views with
 * ButterKnife, and onBuildActivityCreated then sets the title and bottom-bar margins. Most hooks
 * are empty or return null, false or 0, and the service error callback shows the error as a toast.
 */
package com.solrobex.buildvariants.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calravan.soft.ino.base.BuildActivity;
import com.calravan.soft.ino.base.func_interface.ActivityListener;
import com.calravan.soft.ino.base.func_interface.ServicesListener;
import com.calravan.soft.ino.base.presenter.ApiServicePresent;
import com.calravan.soft.ino.base.store.MapDataParcelable;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.utils.FuncHelper;

public class PaymentAddFunds extends BuildActivity<View> implements ActivityListener<Integer>, ServicesListener{

    @BindView(R.id.title_add_funds1)
    TextView textAddFunds1;
    @BindView(R.id.bottom_layout)
    RelativeLayout bottomLayout;


    /**
     * Reference to this activity, set in onCreateActivity and used as the context for FuncHelper
     * calls, intents and toasts; it is null before that hook runs.
     */
    private FragmentActivity activity;
    private ApiServicePresent apiServicePresent;
    private RelativeLayout.LayoutParams layoutParamsBottom;
    private LinearLayout.LayoutParams layoutParamsTitleAddFunds;

    @OnClick({R.id.ic_back})
    public void backPreviousPage(){
        finish();
    }

    @OnClick({R.id.layout_continue})
    public void ContinuePage(){

        FuncHelper.setMapStepRegistration(activity, "payment", true);

        startActivity(new Intent(activity, SuccessAccountReady.class));

    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        activity = PaymentAddFunds.this;
        ButterKnife.bind(this);
    }

    @Override
    public void onBuildActivityCreated() {
        init();
    }

    /**
     * Needs ButterKnife binding to have run, since it writes to textAddFunds1 and bottomLayout.
     * Each view gets fresh WRAP_CONTENT params whose margin FuncHelper fills in; the bottom layout
     * also gets ALIGN_PARENT_BOTTOM so it stays pinned to the bottom of its parent.
     */
    private void init() {
        layoutParamsTitleAddFunds = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        FuncHelper.setMarginTopTitle(activity,layoutParamsTitleAddFunds, null);
        textAddFunds1.setLayoutParams(layoutParamsTitleAddFunds);
        // requestLayout makes the new params take effect on the next layout pass.
        textAddFunds1.requestLayout();

        layoutParamsBottom = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        FuncHelper.setMarginBottomTitle(activity, null,layoutParamsBottom);
        layoutParamsBottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomLayout.setLayoutParams(layoutParamsBottom);
        bottomLayout.requestLayout();
    }

    @Override
    public ActivityListener createListenerForActivity() {
        return this;
    }

    @Override
    public MapDataParcelable setMapDataIntentToNextActivity(MapDataParcelable mDataParcelable) {
        return null;
    }

    @Override
    public boolean verifyDataNonNullOrZero(boolean success) {
        return false;
    }

    @Override
    public void getMapDataIntentFromActivity(MapDataParcelable mDataIntentParcelable) {

    }

    @Override
    public String getTagDataIntentFromActivity() {
        return null;
    }

    @Override
    public Intent setResultIntent() {
        return null;
    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public View setViewTreeObserverActivity() {
        return null;
    }

    @Override
    public void getViewTreeObserverActivity() {

    }

    @Override
    public void onActivityMResult(int reqCode, int resCode, Intent dataIntent) {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityFinish() {

    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void onActivityRestart() {

    }

    /**
     * Delegates to FuncHelper.SecureActivity with this activity.
     */
    @Override
    public boolean onActivitySecure() {
        return FuncHelper.SecureActivity(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Bundle outstate) {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void setAnimationOnOpenActivity(Integer enterArrival, Integer exitPast) {
        overridePendingTransition(enterArrival, exitPast);
    }

    /**
     * Ignores its arguments and always uses the smooth change animations.
     */
    @Override
    public void setAnimationOnCloseActivity(Integer enterPast, Integer exitArrival) {
        overridePendingTransition(R.anim.smooth_change_activity_in, R.anim.smooth_change_activity_out);
    }

    @Override
    public void onActivityKeyDown(int keyCode, KeyEvent event) {

    }

    @Override
    public void onActivityRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    @Override
    public int setPermission() {
        return 0;
    }

    @Override
    public boolean setAnalytics() {
        return true;
    }

    @Override
    public int baseContentView() {
        return R.layout.activity_payment_add_funds;
    }

    @Override
    public void successPostGetData(Object data) {

    }

    /**
     * Shows data.toString() as a short toast, so data must not be null.
     */
    @Override
    public void errorPostGetData(Object data) {
        Toast.makeText(activity,data.toString(),Toast.LENGTH_SHORT).show();
    }


}
