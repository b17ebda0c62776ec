/*
 * Shows an account-ready success screen and, one second after setup, opens the home page.
 * onCreateActivity stores the activity as the Context and binds textSuccess1, and init, reached
 * through onBuildActivityCreated, needs both to be set. init pushes the title down by a fraction
 * of the screen height and posts the delayed navigation on a main-looper Handler.
 * onActivityDestroy removes that pending runnable, and most other hooks return null or do nothing.
 */
package com.solrobex.buildvariants.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calravan.soft.ino.base.BuildActivity;
import com.calravan.soft.ino.base.func_interface.ActivityListener;
import com.calravan.soft.ino.base.func_interface.ServicesListener;
import com.calravan.soft.ino.base.presenter.ApiServicePresent;
import com.calravan.soft.ino.base.store.MapDataParcelable;
import com.calravan.soft.ino.base.utils.PixelCalc;
import com.calravan.soft.ino.base.utils.ScreenSize;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.utils.FuncHelper;

public class SuccessAccountReady extends BuildActivity<View> implements ActivityListener<Integer>, ServicesListener {

    /**
     * Set to this in onCreateActivity and passed as the Context to the helpers and the toast, so
     * it is null before that hook runs.
     */
    private FragmentActivity activity;
    @BindView(R.id.title_success1)
    TextView textSuccess1;
    private LinearLayout.LayoutParams layoutParamsTitleAddFunds;
    private ApiServicePresent apiServicePresent;
    /**
     * Bound to the main looper so the delayed navigation runs on the UI thread; the same handler
     * is used to cancel it on destroy.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept as a field because removeCallbacks in onActivityDestroy must receive the same Runnable
     * instance that was posted.
     */
    private Runnable openHomeRunnable;

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        activity = this;
        // Fills textSuccess1 from the layout; init relies on this having run first.
        ButterKnife.bind(this);
    }


    @Override
    public View setViewTreeObserverActivity() {
        return null;
    }

    @Override
    public void getViewTreeObserverActivity() {

    }

    @Override
    public boolean onActivitySecure() {
        return FuncHelper.SecureActivity(activity);
    }

    @Override
    public Intent setResultIntent() {
        return null;
    }

    @Override
    public void setAnimationOnOpenActivity(Integer animationIn, Integer animationOut) {
        overridePendingTransition(animationIn, animationOut);
    }

    @Override
    public void setAnimationOnCloseActivity(Integer animationIn, Integer animationOut) {
        // Ignores both arguments and always applies the smooth_change pair, unlike
        // setAnimationOnOpenActivity, which passes its arguments through.
        overridePendingTransition(R.anim.smooth_change_activity_in, R.anim.smooth_change_activity_out);
    }

    @Override
    public String getTagDataIntentFromActivity() {
        return null;
    }

    @Override
    public void getMapDataIntentFromActivity(MapDataParcelable mapDataParcelable) {

    }

    @Override
    public MapDataParcelable setMapDataIntentToNextActivity(MapDataParcelable mapDataParcelable) {
        return null;
    }

    @Override
    public int baseContentView() {
        return R.layout.activity_success_account_ready;
    }

    @Override
    public ActivityListener createListenerForActivity() {
        return this;
    }

    @Override
    public void onActivityRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onActivityMResult(int request, int response, Intent dataIntent) {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityDestroy() {
        // Drops the pending navigation so the home page is not opened after this activity is
        // destroyed.
        handler.removeCallbacks(openHomeRunnable);
    }

    @Override
    public void onActivitySaveInstanceState(Bundle outState) {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityKeyDown(int keyCode, KeyEvent keyEvent) {

    }

    @Override
    public void onActivityFinish() {

    }

    @Override
    public void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onBuildActivityCreated() {

        init();
    }

    private void init() {


        layoutParamsTitleAddFunds = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Side margins are 12.5dp converted to pixels, and the top margin is one twelfth of the
        // screen height, e.g. a 1920 px tall screen gives 160 px; the bottom margin is 0.
        layoutParamsTitleAddFunds.setMargins(PixelCalc.DpToPixel(12.5f, activity), ScreenSize.instance(activity).getHeight()/12, PixelCalc.DpToPixel(12.5f, activity), 0);
        textSuccess1.setLayoutParams(layoutParamsTitleAddFunds);
        // Asks for a new layout pass so the replaced parameters take effect.
        textSuccess1.requestLayout();

        openHomeRunnable = new Runnable() {
            @Override
            public void run() {

                // The handler already runs this on the main thread, where runOnUiThread executes
                // the action at once instead of queuing it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FuncHelper.OPEN_HOME_PAGE(activity);
                    }
                });
            }
        };
        // Navigation happens 1000 ms after init unless onActivityDestroy removes the runnable
        // first.
        handler.postDelayed(openHomeRunnable, 1000);


    }

    @Override
    public void successPostGetData(Object dataResponse) {
    }

    @Override
    public void errorPostGetData(Object dataThrowable) {

        // Shows the error object's toString text briefly, using the stored activity as the
        // Context.
        Toast.makeText(activity, dataThrowable.toString(), Toast.LENGTH_SHORT).show();

    }

    @Override
    public boolean setAnalytics() {
        return true;
    }

    @Override
    public int setPermission() {
        return 0;
    }

    @Override
    public boolean verifyDataNonNullOrZero(boolean specialCase) {
        return false;
    }

}
