/*
 * Lets the user switch the app's location-service setting and reports the outcome to the caller.
 * init() shows the stored preference on the switch and then attaches a listener. Turning the
 * switch on stores true and marks the result "1". Turning it off stores false and opens the system
 * location settings; on return, onActivityMResult stores the device's real location state.
 * setResultIntent hands the "0" or "1" flag back through the result intent.
 */
package com.solrobex.buildvariants.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calravan.soft.ino.base.BuildActivity;
import com.calravan.soft.ino.base.func_interface.ActivityListener;
import com.calravan.soft.ino.base.func_interface.ServicesListener;
import com.calravan.soft.ino.base.store.MapDataParcelable;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.utils.FuncHelper;
import com.solrobex.buildvariants.utils.PrefHandler;
import com.suke.widget.SwitchButton;

import timber.log.Timber;

public class Setting_LocationService extends BuildActivity<View> implements ActivityListener<Integer>,
        ServicesListener {

    @BindView(R.id.title_header_view) TextView titleHeaderView;
    @BindView(R.id.switch_location_service) SwitchButton switchLocationService;

    private FragmentActivity activity;
    /**
     * Log prefix: the runtime class name followed by " - SETTING_LOCATION_SERVICE - ".
     */
    private final String TAG = getClass().getName()+ "- SETTING_LOCATION_SERVICE - ";
    /**
     * successSubmitData is "0" from init() and becomes "1" once the switch is turned on;
     * submitData is not read anywhere in this class.
     */
    private String successSubmitData, submitData;

    @Override
    public int baseContentView() {
        return R.layout.activity_setting_location_service;
    }

    @Override
    public ActivityListener createListenerForActivity() {
        return this;
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        activity = this;
        ButterKnife.bind(activity);
    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void onActivityFinish() {

    }

    @Override
    public boolean onActivitySecure() {
        return FuncHelper.SecureActivity(activity);
    }

    @Override
    public void setAnimationOnOpenActivity(Integer smoothChangePageIn, Integer smoothChangePageOut) {
        overridePendingTransition(smoothChangePageIn, smoothChangePageOut);
    }

    @Override
    public void setAnimationOnCloseActivity(Integer smoothChangePageIn, Integer smoothChangePageOut) {
        overridePendingTransition(R.anim.smooth_change_activity_in, R.anim.smooth_change_activity_out);
    }

    /**
     * Result carries "success_submit_new_data" as the string "0" or "1"; no result code is set
     * here.
     */
    @Override
    public Intent setResultIntent() {
        Intent i = new Intent();
        i.putExtra("success_submit_new_data", successSubmitData);

        return i;
    }

    @Override
    public void onBuildActivityCreated() {
        init();
    }

    /**
     * Runs after the views are bound; it resets the result flag and shows the stored preference on
     * the switch.
     */
    private void init(){
        successSubmitData = "0";

        titleHeaderView.setText("Location Services");

        boolean isServiceOn = false;
        // Reads the stored flag; the if/else below simply mirrors it onto the switch.
        isServiceOn = PrefHandler.getTurnOnLocationService(activity);
        if (isServiceOn) {
            switchLocationService.setChecked(true);
        }else{
            switchLocationService.setChecked(false);
        }

        switchLocationService.toggle();     //switch state
        switchLocationService.toggle(true);
        switchLocationService.setShadowEffect(true);
        switchLocationService.setEnabled(true);
        switchLocationService.setEnableEffect(true);

        // Registered only after the initial setChecked and toggle calls, so those setup changes do
        // not write the preference or open settings.
        switchLocationService.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                Timber.d(TAG+ "open_location = "+ isChecked);
                // The preference is written at once with the new state, before any trip to system
                // settings.
                PrefHandler.setTurnOnLocationService(isChecked, activity);
                if (isChecked){
                    successSubmitData = "1";
                }else{
                    Intent onGPS = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // Request code 67 must match the check in onActivityMResult. The result flag
                    // stays unchanged on this path.
                    startActivityForResult(onGPS, 67);
                }
            }
        });
    }

    @Override
    public void onActivityMResult(int requestCode, int resultCode, Intent data) {
        Timber.d(this.TAG+ " req_code = "+ requestCode +" | "+resultCode);
        // Only the location-settings request is handled. For example: the user switches off, so
        // the preference becomes false; they leave location enabled in settings, so on return it
        // is set back to true and the switch turned back on.
        if (requestCode == 67) {
            //make sure the user has turned on the GPS location service
            boolean isLocEnable = FuncHelper.isLocationEnabled_new(activity);
            Timber.d(this.TAG+ "IS_LOC_ENABLE - "+ isLocEnable);
            if (isLocEnable){
                PrefHandler.setTurnOnLocationService(true, activity);
                switchLocationService.setChecked(true);
            }else{
                // If location is off, only the preference is updated; the switch stays as the user
                // left it.
                PrefHandler.setTurnOnLocationService(false, activity);
            }
        }
    }

    @Override
    public void onActivityKeyDown(int keyCode, KeyEvent event) {

    }

    @Override
    public String getTagDataIntentFromActivity() {
        return null;
    }

    @Override
    public void getMapDataIntentFromActivity(MapDataParcelable map) {

    }

    @Override
    public MapDataParcelable setMapDataIntentToNextActivity(MapDataParcelable dataIntentToNextActivity) {
        return null;
    }

    @Override
    public boolean setAnalytics() {
        return true;
    }

    @Override
    public void onActivitySaveInstanceState(Bundle outState) {

    }

    @Override
    public void onActivityRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public int setPermission() {
        return 0;
    }

    @Override
    public void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public View setViewTreeObserverActivity() {
        return null;
    }

    @Override
    public void getViewTreeObserverActivity() {

    }

    @Override
    public boolean verifyDataNonNullOrZero(boolean validation) {
        return false;
    }

    @Override
    public void successPostGetData(Object obj) {
        Timber.d(TAG+ "successPostGetData - "+ obj.toString());

    }

    @Override
    public void errorPostGetData(Object obj) {
        Timber.d(TAG+ "errorPostGetData - "+ obj.toString());
    }

    /**
     * Bound to the ic_back view; it finishes the activity, and the base class may use
     * setResultIntent for the result.
     */
    @OnClick(R.id.ic_back)
    public void backPreviousPage(){
        backToPreviousPage();
    }
    private void backToPreviousPage(){
        finish();
    }
}
