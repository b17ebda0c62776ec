/*
 * First screen of a short vehicle questionnaire. init places the title and the bottom bar using
 * FuncHelper margin helpers. Both answer buttons start AddUserInfoVehicle2 with the first question
 * text and page 1, packed in a MapDataParcelable under the key ADD-USER-INFO-VEHICLE. The home
 * button opens the payment method page through FuncHelper instead. The screen reads no incoming
 * data and returns no result.
 */
package com.solrobex.buildvariants.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

public class AddUserInfoVehicle extends BuildActivity<View> implements ActivityListener<Integer>, ServicesListener {
    private FragmentActivity activity;

    // PRESENTS
    private ApiServicePresent apiServicePresent;

    // LAYOUT-PARAMS
    private LinearLayout.LayoutParams layoutParamsTitleAddUserInfo;
    private RelativeLayout.LayoutParams layoutParamsBottom;

    @BindView(R.id.title_add_userinfo_vehicle) TextView textAddUserInfo;
    @BindView(R.id.bottom_layout) RelativeLayout bottomLayout;

    /**
     * Yes and No both call answerQuestions, so the next page is the same whichever is pressed.
     */
    @OnClick(R.id.answer_yes)
    public void yes() {
        answerQuestions();
    }

    @OnClick(R.id.answer_no)
    public void not() {
        answerQuestions();
    }

    /**
     * Leaves the questionnaire and goes to the payment method page.
     */
    @OnClick(R.id.text_home_button)
    public void doLater() {
        FuncHelper.OPEN_PAYMENT_METHOD_PAGE(activity);
    }

    /**
     * Starts the next page as page 1; AddUserInfoVehicle2 reads that number to decide whether to
     * ask another question or finish.
     */
    private void answerQuestions() {
        Intent i = new Intent(activity, AddUserInfoVehicle2.class);
        Bundle bundle = new Bundle();
        MapDataParcelable<String, Object> parcelable = new MapDataParcelable<String, Object>();
        parcelable.put("text_question", "Is your income below xx per house hold member?");
        parcelable.put("page", 1);
        // Same string that AddUserInfoVehicle2 returns from getTagDataIntentFromActivity.
        bundle.putParcelable("ADD-USER-INFO-VEHICLE", parcelable);
        i.putExtras(bundle);
        startActivity(i);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        activity = this;
        // Binding must happen here so that init finds textAddUserInfo and bottomLayout.
        ButterKnife.bind(this);
    }

    @Override
    public void onBuildActivityCreated() {
        init();
    }

    // LAYOUT
    private void init() {
        // New wrap-content params get their top margin from FuncHelper.setMarginTopTitle, passed
        // in the LinearLayout slot with null for the other one.
        layoutParamsTitleAddUserInfo = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        FuncHelper.setMarginTopTitle(activity, layoutParamsTitleAddUserInfo, null);
        textAddUserInfo.setLayoutParams(layoutParamsTitleAddUserInfo);
        // requestLayout makes the new margin take effect on the next layout pass.
        textAddUserInfo.requestLayout();

        layoutParamsBottom = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Here the RelativeLayout slot gets the bottom margin, and the LinearLayout slot gets
        // null.
        FuncHelper.setMarginBottomTitle(activity, null, layoutParamsBottom);
        // New params start with no rules, so the bar must be pinned to the parent's bottom edge
        // again here.
        layoutParamsBottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomLayout.setLayoutParams(layoutParamsBottom);
        bottomLayout.requestLayout();
    }

    @Override
    public boolean verifyDataNonNullOrZero(boolean bool) {
        return false;
    }

    @Override
    public void successPostGetData(Object o) {

    }

    @Override
    public void errorPostGetData(Object o) {
        // Shows any service error text as a short toast.
        Toast.makeText(activity, o.toString(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean setAnalytics() {
        return true;
    }

    @Override
    public void setAnimationOnOpenActivity(Integer integer, Integer integer2) {
        overridePendingTransition(integer, integer2);
    }

    @Override
    public void setAnimationOnCloseActivity(Integer integer, Integer integer2) {
        // Applies the app's smooth in/out transition pair when the screen closes.
        overridePendingTransition(R.anim.smooth_change_activity_in, R.anim.smooth_change_activity_out);
    }

    @Override
    public int setPermission() {
        return 0;
    }

    @Override
    public Intent setResultIntent() {
        // No result goes back to the opener.
        return null;
    }

    @Override
    public MapDataParcelable setMapDataIntentToNextActivity(MapDataParcelable parcelable) {
        return null;
    }

    @Override
    public void getMapDataIntentFromActivity(MapDataParcelable parcelable) {

    }

    @Override
    public String getTagDataIntentFromActivity() {
        return null;
    }

    @Override
    public boolean onActivitySecure() {
        return FuncHelper.SecureActivity(activity);
    }

    @Override
    public int baseContentView() {
        return R.layout.activity_add_user_info_vehicle;
    }

    @Override
    public void onActivityFinish() {

    }

    @Override
    public View setViewTreeObserverActivity() {
        return null;
    }

    @Override
    public void getViewTreeObserverActivity() {

    }

    @Override
    public void onActivityKeyDown(int i, KeyEvent keyEvent) {

    }

    @Override
    public void onActivityMResult(int i, int i1, Intent intent) {

    }

    @Override
    public void onActivityRequestPermissionsResult(int i, String[] strings, int[] ints) {

    }

    @Override
    public void onActivityRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onActivitySaveInstanceState(Bundle outState) {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public ActivityListener createListenerForActivity() {
        return this;
    }
}
