/*
 * Shows a screen with a title and a continue button that opens the home page; the title text and
 * button label come from map data handed over by the previous activity. The title and bottom bar
 * get margins from FuncHelper before that data is applied. The back key is consumed, errors
 * reported by the service listener appear as toasts, and destroying the activity resets the shared
 * onboarding instance in DataStatic.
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
import com.solrobex.buildvariants.utils.DataStatic;
import com.solrobex.buildvariants.utils.FuncHelper;
import com.solrobex.buildvariants.view.VADOButton;

import java.util.Map;

/**
 * The Integer type argument is what the open and close animation callbacks receive as transition
 * resource ids.
 */
public class FinishAddUserInfoVehicle extends BuildActivity<View> implements ActivityListener<Integer>, ServicesListener {

    /**
     * Set to this in onCreateActivity and used as the context for helper calls and toasts.
     */
    private FragmentActivity activity;

    @BindView(R.id.title_finish_add_userinfo_vehicle)
    TextView textFinishAddUserInfo;

    @BindView(R.id.bottom_layout)
    RelativeLayout bottomLayout;

    @BindView(R.id.layout_continue)
    VADOButton textContinue;



    /**
     * Raw map taken from the incoming MapDataParcelable; the keys read are text_title_top, shown
     * via toString, and page, which must hold an Integer.
     */
    private Map mparcel;

    private ApiServicePresent apiServicePresent;

    private LinearLayout.LayoutParams layoutParamsTitleFinish;

    private RelativeLayout.LayoutParams layoutParamsBottom;

    /**
     * Page value from the incoming data; 2 changes the button label to OK.
     */
    private int page;

    /**
     * Disables the button before navigating, so a repeat tap cannot start the home page a second
     * time; nothing here enables it again.
     */
    @OnClick(R.id.layout_continue)
    public void ContinueFinish(){
        textContinue.setEnabled(false);
        FuncHelper.OPEN_HOME_PAGE_NO_FINISH(activity);
    }


    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        activity = this;
        // Binds the @BindView fields; init and onBuildActivityCreated use them, so this must run
        // first.
        ButterKnife.bind(this);
    }

    @Override
    public void onBuildActivityCreated() {

        // Margins are applied before the text is set.
        init();

        // An empty map keeps the layout's default title and button label.
        if(mparcel.size() > 0){

            String text_title = mparcel.get("text_title_top").toString();
            // The cast unboxes, so a missing page key throws NullPointerException and a
            // non-Integer value throws ClassCastException.
            page = (int)mparcel.get("page");

            textFinishAddUserInfo.setText(text_title);

            // For example, page 2 shows OK; any other page keeps the layout's label.
            if(page == 2)
                textContinue.setText("OK");

        }

    }

    @Override
    public void onActivityDestroy() {
        // Resets the shared DataStatic.OnBoardingInstance to the OnBoardingFlux singleton when
        // this screen goes away.
        DataStatic.OnBoardingInstance = OnBoardingFlux.getInstance();
    }

    @Override
    public void onActivityPause() {}

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivitySaveInstanceState(Bundle outState) {
    }

    @Override
    public void onActivityRestoreInstanceState(Bundle savedInstance) {
    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityMResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onActivityKeyDown(int keyCode, KeyEvent event) {
    }

    // The back key is swallowed so this screen cannot be left that way
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is consumed; repeats from a held key have a count above zero
        // and go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    @Override
    public void successPostGetData(Object o) {

    }

    @Override
    public void errorPostGetData(Object o) {

        // Shows the error object's toString for a short time.
        Toast.makeText(activity, o.toString(), Toast.LENGTH_SHORT).show();


    }

    @Override
    public View setViewTreeObserverActivity() {
        return null;
    }

    @Override
    public boolean setAnalytics() {
        return true;
    }

    @Override
    public boolean onActivitySecure() {
        return FuncHelper.SecureActivity(activity);
    }

    @Override
    public int setPermission() {
        return 0;
    }

    @Override
    public String getTagDataIntentFromActivity() {
        // Tag string under which this activity's incoming intent data is keyed.
        return "FINISH-ADD-USER-INFO-VEHICLE";
    }

    @Override
    public Intent setResultIntent() {
        return null;
    }

    @Override
    public void setAnimationOnOpenActivity(Integer start, Integer end) {
        overridePendingTransition(start, end);
    }

    @Override
    public void setAnimationOnCloseActivity(Integer start, Integer end) {

        overridePendingTransition(R.anim.smooth_change_activity_in, R.anim.smooth_change_activity_out);

    }

    @Override
    public MapDataParcelable setMapDataIntentToNextActivity(MapDataParcelable mapDataParcelable) {
        return null;
    }

    @Override
    public void getMapDataIntentFromActivity(MapDataParcelable mapDataParcelable) {

        // Keeps the map for onBuildActivityCreated, which reads its size and keys.
        mparcel = mapDataParcelable.getMap();

    }

    @Override
    public boolean verifyDataNonNullOrZero(boolean verifyData) {
        return false;
    }

    @Override
    public void onActivityFinish() {

    }

    @Override
    public void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public int baseContentView() {
        return R.layout.activity_finish_add_user_info_vehicle;
    }

    @Override
    public ActivityListener createListenerForActivity() {
        return this;
    }
    /**
     * Replaces the layout params of the title and the bottom bar with WRAP_CONTENT ones whose
     * margins FuncHelper sets.
     */
    private void init(){

            //top layout params

            layoutParamsTitleFinish = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);

            FuncHelper.setMarginTopTitle(activity,layoutParamsTitleFinish,null);

            textFinishAddUserInfo.setLayoutParams(layoutParamsTitleFinish);

            textFinishAddUserInfo.requestLayout();

            //bottom layout params

            layoutParamsBottom = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);

            FuncHelper.setMarginBottomTitle(activity,null,layoutParamsBottom);

            // Fresh RelativeLayout params carry no rules, so without this the bar would sit at the
            // parent's top instead of its bottom.
            layoutParamsBottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            bottomLayout.setLayoutParams(layoutParamsBottom);

            bottomLayout.requestLayout();





    }

}
