/*
 * Shows the About settings screen: the app's version name and first-install time, plus rows that
 * open the privacy and terms pages, a legal screen and a back action. The class implements the
 * ActivityListener and ServicesListener callbacks for BuildActivity. onCreateActivity stores the
 * activity reference and binds the views with ButterKnife, and onBuildActivityCreated then fills
 * in the texts through init. init needs both the activity field and the bound views, so it depends
 * on onCreateActivity having run first. Replies to settings requests are handled in
 * successPostGetData and errorPostGetData, and most of the other lifecycle hooks are empty.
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

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.calravan.soft.ino.base.BuildActivity;
import com.calravan.soft.ino.base.func_interface.ActivityListener;
import com.calravan.soft.ino.base.func_interface.ServicesListener;
import com.calravan.soft.ino.base.store.MapDataParcelable;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.iface.HomeCallBack;
import com.solrobex.buildvariants.presenter.ServiceCallBack;
import com.solrobex.buildvariants.utils.FuncHelper;

import java.util.ArrayList;
import java.util.Map;

import timber.log.Timber;

// =================================================================================================
// ActivityName : Setting_About
// =================================================================================================

public class Setting_About extends BuildActivity<View> implements ActivityListener<Integer>, ServicesListener {

    // =============================================================================================
    // DECLARE VARIABLES
    // =============================================================================================

    // DEFAULT
    private final String TAG = this.getClass().getName() + "- SETTING_ABOUT - ";
    /**
     * This activity itself, assigned in onCreateActivity and passed to every FuncHelper call. It
     * is null before that assignment.
     */
    private FragmentActivity activity;

    // LINKING ACTIVITY
    private HomeCallBack.Settings settingsListener;

    // SERVICES
    private ServiceCallBack serviceCallBack;

    // UI
    @BindView(R.id.title_header_view)
    TextView titleHeaderView;

    @BindView(R.id.content_app_version)
    TextView textContentAppVersion;
    @BindView(R.id.content_installed_date)
    TextView textContentInstalledDate;

    @BindView(R.id.layout_app_version)
    LinearLayout layoutAppVersion;
    @BindView(R.id.layout_installed_date)
    LinearLayout layoutInstalledDate;
    @BindView(R.id.layout_terms)
    LinearLayout layoutTerms;
    @BindView(R.id.layout_privacy_policy)
    LinearLayout layoutPrivacyPolicy;

    // =============================================================================================
    // ONCLICK METHOD
    // =============================================================================================

    @OnClick(R.id.layout_privacy_policy)
    public void privacyPolicy() {
       // A disabled row ignores taps, so disabling it for 1000 ms on the main looper stops a quick
       // double tap from opening the privacy page twice. The posted runnable turns the row back
       // on.
       layoutPrivacyPolicy.setEnabled(false);
        (new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {
            @Override
            public void run() {
                layoutPrivacyPolicy.setEnabled(true);
            }
        }, 1000);

        // The page opens right away; only the re-enable of the row is delayed.
        FuncHelper.OPEN_PAGE_PRIVACY(activity);
    }

    @OnClick(R.id.layout_terms)
    public void terms() {

       // Applies the same one-second lockout as privacyPolicy, this time to the terms row.
       layoutTerms.setEnabled(false);
        (new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {
            @Override
            public void run() {
                layoutTerms.setEnabled(true);
            }
        }, 1000);

        FuncHelper.OPEN_PAGE_TERMS(activity);
    }

    @OnClick(R.id.layout_legal)
    public void legal() {
        // Opens the legal screen with no extras. Unlike the privacy and terms rows, it has no
        // one-second lockout, only the binding's click debouncing.
        Intent intent = new Intent(activity, Setting_Legal.class);
        startActivity(intent);
    }

    @OnClick(R.id.ic_back)
    public void backPreviousPage() {
        backToPreviousPage();
    }

    // =============================================================================================
    // BACK TO PREVIOUS PAGE
    // =============================================================================================

    private void backToPreviousPage() {
        // Ending this activity returns to whatever screen lies beneath it on the back stack.
        finish();
    }

    // =============================================================================================
    // BUILD ACTIVITY
    // =============================================================================================

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // init, onActivitySecure and the click handlers all pass this field on, so it has to be
        // set before any of them use it.
        this.activity = Setting_About.this;

        // Fills the @BindView fields and click handlers from the content view. Any bound id
        // missing from activity_setting_about makes this call throw.
        ButterKnife.bind(this);
    }

    @Override
    public void getMapDataIntentFromActivity(MapDataParcelable mapData) {

    }

    @Override
    public String getTagDataIntentFromActivity() {
        // This screen reads no tagged data from the starting intent.
        return null;
    }

    @Override
    public int baseContentView() {
        return R.layout.activity_setting_about;
    }

    @Override
    public boolean onActivitySecure() {
        // Leaves the secure-window decision for this activity to FuncHelper.
        return FuncHelper.SecureActivity(activity);
    }

    @Override
    public ActivityListener createListenerForActivity() {
        // Returning this makes this class the receiver of its own ActivityListener callbacks.
        return this;
    }

    // =============================================================================================
    // DECLARE AS LISTENER ACTIVITY
    // =============================================================================================

    @Override
    public void onBuildActivityCreated() {

       init();
    }

    private void init() {
        // The chained assignment stores one ServiceCallBack in both fields, so settingsListener
        // and serviceCallBack refer to the same object. For this to compile, ServiceCallBack must
        // implement HomeCallBack.Settings.
        this.settingsListener = this.serviceCallBack = new ServiceCallBack(activity);

        titleHeaderView.setText(R.string.about);

        // Every occurrence of "-DEBUG" or "-debug" is removed, so a debug build shows the same
        // version text as a release. Other casings, such as "-Debug", are left in place.
        String versionName = FuncHelper.getVersionName(activity).replace("-DEBUG", "").replace("-debug", "");
        FuncHelper.getVersionCode(activity);

        textContentAppVersion.setText(versionName);
        textContentInstalledDate.setText(FuncHelper.getAppFirstInstallTime(activity));
    }

    private void hitFetchWithRequestGetSettingsAccount(String source, String typology){
        settingsListener.fetchWithRequestGetSettingsAccount(activity, source, typology, null);
    }

    @Override
    public void setAnimationOnOpenActivity(Integer transIn, Integer transOut) {
        overridePendingTransition(transIn, transOut);
    }

    @Override
    public void setAnimationOnCloseActivity(Integer transIn, Integer transOut) {
        overridePendingTransition(R.anim.smooth_change_activity_in,R.anim.smooth_change_activity_out);
    }

    @Override
    public void onActivityFinish() {

    }

    @SuppressWarnings("unchecked")
    @Override
    public void successPostGetData(Object response) {
        // Logging and parsing both go through response.toString(), so a null response throws here
        // before any parsing happens.
        Timber.d(TAG + "successPostGetData - " + response.toString());

        // Gson turns the JSON object into a Map whose nested objects are LinkedTreeMap instances
        // and whose numbers are Doubles.
        Map<String, Object> map = (new Gson()).fromJson(response.toString(), Map.class);
        // Unboxing throws a NullPointerException if the reply has no success key, and a
        // ClassCastException if that value is not a JSON boolean.
        boolean success = (Boolean) map.get("success");

        if (success) {
            LinkedTreeMap<String, Object> data = (LinkedTreeMap<String, Object>) map.get("data");
            // The data object is serialised and parsed again to get a plain Map. A missing data
            // key gives a null map here, and the get calls below then throw.
            Map data_map = (new Gson()).fromJson((new Gson()).toJson(data), Map.class);

            // Each cast gives null when its key is absent, and throws if the value is not a JSON
            // array.
            ArrayList data_privacy = (ArrayList)((data_map.get("privacy")));
            ArrayList data_terms = (ArrayList)((data_map.get("terms")));
            ArrayList data_legal = (ArrayList)((data_map.get("legal")));

        } else {
            // A reply whose success is false goes to the default error screen, using the raw
            // response text.
            FuncHelper.setDefaultScreenErrorMessage(activity, response.toString());
        }
    }

    @Override
    public void errorPostGetData(Object response) {
        Timber.d(TAG + "errorPostGetData - " + response.toString());

        // Failures go to the same default error screen as an unsuccessful reply, using the raw
        // response text.
        FuncHelper.setDefaultScreenErrorMessage(activity, response.toString());
    }

    /**
     * This and the other lifecycle and result hooks below are empty, so those events add nothing
     * on this screen.
     */
    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityKeyDown(int keyCode, KeyEvent event) {

    }

    @Override
    public void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityMResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onActivitySaveInstanceState(Bundle outState) {

    }

    @Override
    public void onActivityRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public Intent setResultIntent() {
        // No result intent is supplied to the caller.
        return null;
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
    public MapDataParcelable setMapDataIntentToNextActivity(MapDataParcelable mapData) {
        return null;
    }

    @Override
    public View setViewTreeObserverActivity() {
        return null;
    }

    @Override
    public void getViewTreeObserverActivity() {

    }

    @Override
    public boolean verifyDataNonNullOrZero(boolean isOk) {
        // Returns false whatever value isOk has.
        return false;
    }

}
