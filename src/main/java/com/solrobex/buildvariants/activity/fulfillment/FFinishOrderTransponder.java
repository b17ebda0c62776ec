/*
 * Shows the confirmation screen after a toll tag order and hands the user on from it. On creation
 * it reads the order ID and estimated delivery text from PrefHandler, which
 * FInitialFundingConfirmation saves after a purchase succeeds. If a funding amount is pending in
 * DataStatic, it also shows a one-time overlay. Two buttons leave the screen: one opens the home
 * page, the other moves to the next onboarding step through OnBoardingFlux. Each button is
 * disabled for one second after a tap.
 */
package com.solrobex.buildvariants.activity.fulfillment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calravan.soft.ino.base.BuildActivity;
import com.calravan.soft.ino.base.func_interface.ActivityListener;
import com.calravan.soft.ino.base.store.MapDataParcelable;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.activity.OnBoardingFlux;
import com.solrobex.buildvariants.utils.DataStatic;
import com.solrobex.buildvariants.utils.FuncHelper;
import com.solrobex.buildvariants.utils.PrefHandler;
import com.solrobex.buildvariants.view.VADOButton;

/**
 * Most lifecycle and intent hooks required by BuildActivity and ActivityListener are left empty or
 * return null, false or 0; the real work is in onCreateActivity, onBuildActivityCreated,
 * onActivityPause and the two click handlers.
 */
public class FFinishOrderTransponder extends BuildActivity<View> implements ActivityListener<Integer> {

    /**
     * Set to this in onCreateActivity, and passed as the context to PrefHandler, FuncHelper and
     * OnBoardingFlux.
     */
    private FragmentActivity activity;

    @BindView(R.id.text_overlay_error_info) TextView text_NumCardErrorInfo;
    @BindView(R.id.layout_overlay_error_info) LinearLayout layoutErrorInfo;

    @BindView(R.id.layout_confirm_payment) VADOButton layout_confirm_payment;
    @BindView(R.id.layout_continue_later) VADOButton layout_continue_later;
    @BindView(R.id.orderIDTV) TextView orderIDTV;
    /**
     * Stays empty until onBuildActivityCreated copies the saved order ID into it.
     */
    String orderID = "";

    @BindView(R.id.delivery_time_textview) TextView deliveryTime;

    @Override
    public View setViewTreeObserverActivity() {
        return null;
    }

    @Override
    public void getViewTreeObserverActivity() {

    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void onActivityPause() {
        // Each time the screen pauses, the current OnBoardingFlux singleton is stored in
        // DataStatic.
        DataStatic.OnBoardingInstance = OnBoardingFlux.getInstance();
    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityKeyDown(int keyCode, KeyEvent event) {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void setAnimationOnCloseActivity(Integer enterAnim, Integer exitAnim) {

    }

    @Override
    public boolean onActivitySecure() {
        return false;
    }

    @Override
    public boolean setAnalytics() {
        return false;
    }

    @Override
    public int baseContentView() {
        return R.layout.activity_f_finish_order_transponder;
    }

    @Override
    public void onBuildActivityCreated() {
        // Needs activity and the bound views set in onCreateActivity; if this ran before that
        // method, both would still be null.
        orderID = PrefHandler.getTagOrderID( activity );
        orderIDTV.setText(orderID);
        String tmpEstimateDate = PrefHandler.getTagOrderEstimateDate( activity );
        deliveryTime.setText(tmpEstimateDate);

        // ADD_FUNDING acts as a one-shot message: a nonzero value replaces "@" in the string
        // resource. For example, 25 turns "@" into "25". The value is then reset to 0 so the
        // overlay does not show again on a later visit.
        if ( DataStatic.ADD_FUNDING != 0 ) {
            FuncHelper.showErrorOverlayInsertPayment(activity, text_NumCardErrorInfo, getString(R.string.added_to_your_account ).replace("@", String.valueOf(DataStatic.ADD_FUNDING )), layoutErrorInfo);
            DataStatic.ADD_FUNDING = 0;
        }
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // This must run before the binding, because ButterKnife.bind uses this reference to find
        // the views.
        activity = this;
        ButterKnife.bind(activity);
        // Clears the available-toll flag in preferences each time the screen is created.
        PrefHandler.setIsAvailableToll( false, activity );
    }

    @Override
    public void onActivitySaveInstanceState(Bundle outState) {

    }

    @Override
    public void onActivityMResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onActivityRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityFinish() {

    }

    @Override
    public void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public int setPermission() {
        return 0;
    }

    @Override
    public void getMapDataIntentFromActivity(MapDataParcelable data) {

    }

    @Override
    public MapDataParcelable setMapDataIntentToNextActivity(MapDataParcelable newMAPData) {
        return null;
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
    public ActivityListener createListenerForActivity() {
        return this;
    }

    @Override
    public void setAnimationOnOpenActivity(Integer enterAnim, Integer exitAnim) {

    }

    @OnClick(R.id.layout_continue_later) public void orderTagFinish() {
        // Disables the button right away and re-enables it 1000 ms later on the main looper, so
        // extra taps within that second do nothing.
        layout_continue_later.setEnabled(false);
        Handler handlerFindRoute = new Handler(Looper.getMainLooper());
        handlerFindRoute.postDelayed(new Runnable() {
            @Override
            public void run() {
                layout_continue_later.setEnabled(true);
            }
        }, 1000);

        // The button is re-enabled by the posted runnable even though the home page is opened
        // right away.
        FuncHelper.OPEN_HOME_PAGE(activity);
    }

    @OnClick(R.id.layout_confirm_payment) public void continueSetup() {
        // Uses the same one-second disable as the continue-later button, so the onboarding step
        // cannot be advanced twice from quick repeated taps.
        layout_confirm_payment.setEnabled(false);
        Handler handlerFindRoute = new Handler(Looper.getMainLooper());
        handlerFindRoute.postDelayed(new Runnable() {
            @Override
            public void run() {
                layout_confirm_payment.setEnabled(true);
            }
        }, 1000);

        OnBoardingFlux.getInstance().sendToNextStep( activity );
    }

}
