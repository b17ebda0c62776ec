/*
 * Follow-up question page of the vehicle questionnaire, opened either by AddUserInfoVehicle or by
 * another instance of itself. The incoming map gives the question text and the page number, which
 * init shows and stores. Either answer calls answerQuestions. While page is below 2, it opens a
 * new instance of this page as page 2 with another question. Otherwise it opens
 * FinishAddUserInfoVehicle with a thank-you title. Back simply finishes, returning to the page
 * below it in the stack.
 */
package com.solrobex.buildvariants.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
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

import java.util.Map;

public class AddUserInfoVehicle2 extends BuildActivity<View> implements ActivityListener<Integer>, ServicesListener {
    private FragmentActivity activity;
    /**
     * Incoming map holding text_question and page; getMapDataIntentFromActivity must set it before
     * init reads it.
     */
    private Map mparcel;

    // PRESENTS
    private ApiServicePresent apiServicePresent;

    /**
     * Page number read from the map. It stays 0 when the map is empty, and answerQuestions then
     * acts as it does on page 1.
     */
    private int  page;

    @BindView(R.id.title_add_userinfo_vehicle) TextView textAddUserInfo;
    @BindView(R.id.ic_back) ImageView back;

    @OnClick(R.id.answer_yes)
    public void yes() {
        answerQuestions();
    }

    @OnClick(R.id.answer_no)
    public void not() {
        answerQuestions();
    }

    /**
     * Back only finishes this instance, so the earlier question page shows again.
     */
    @OnClick(R.id.ic_back)
    public void backPreviousPage() {
        backToPreviousPage();
    }

    private void backToPreviousPage() {
        finish();
    }

    private void answerQuestions() {
        // Trace: coming from AddUserInfoVehicle, page is 1, so a second page opens with page 2.
        // Answering there takes the else branch to the finish screen.
        if (page < 2) {
            Intent i = new Intent(activity, AddUserInfoVehicle2.class);
            Bundle bundle = new Bundle();
            MapDataParcelable<String, Object> parcelable = new MapDataParcelable<String, Object>();
            parcelable.put("text_question", "Placeholder for any other questions");
            parcelable.put("page", 2);
            // Same key that getTagDataIntentFromActivity returns and that AddUserInfoVehicle uses.
            bundle.putParcelable("ADD-USER-INFO-VEHICLE", parcelable);
            i.putExtras(bundle);
            startActivity(i);
        } else {
            Intent i = new Intent(activity, FinishAddUserInfoVehicle.class);
            Bundle bundle = new Bundle();
            MapDataParcelable<String, Object> parcelable = new MapDataParcelable<String, Object>();
            parcelable.put("text_title_top", "Thank you, we will let you know when a rate reduction is available");
            parcelable.put("page", 1);
            // The finish screen gets its own key and a page value of 1.
            bundle.putParcelable("FINISH-ADD-USER-INFO-VEHICLE", parcelable);
            i.putExtras(bundle);
            startActivity(i);
        }
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        activity = this;
        // Binding must happen here, before init sets the title text.
        ButterKnife.bind(this);
    }

    @Override
    public void onBuildActivityCreated() {
        init();
    }

    // LAYOUT
    private void init() {
        // An empty map leaves the layout's default text and page 0.
        if (mparcel.size() > 0) {
            String textQuestion;
            // toString throws if the map has no text_question.
            textQuestion = mparcel.get("text_question").toString();
            // The cast unboxes the stored number; the senders put the Integer values 1 or 2.
            page = (int) mparcel.get("page");
            textAddUserInfo.setText(textQuestion);
        }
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
        return null;
    }

    @Override
    public MapDataParcelable setMapDataIntentToNextActivity(MapDataParcelable parcelable) {
        return null;
    }

    @Override
    public void getMapDataIntentFromActivity(MapDataParcelable parcelable) {
        // Stores the delivered map for init.
        mparcel = parcelable.getMap();
    }

    @Override
    public String getTagDataIntentFromActivity() {
        // Matches the bundle key used by both places that open this page.
        return "ADD-USER-INFO-VEHICLE";
    }

    @Override
    public boolean onActivitySecure() {
        return FuncHelper.SecureActivity(activity);
    }

    @Override
    public int baseContentView() {
        return R.layout.activity_add_user_info_vehicle2;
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
