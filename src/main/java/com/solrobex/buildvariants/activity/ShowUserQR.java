/*
 * Shows the activity_show_user_qr layout with a close control and a show-scan control, and both
 * simply finish the activity. Creation does nothing beyond binding the clicks. The lifecycle,
 * result and animation hooks required by BuildActivity are left empty or return null, false or 0.
 */
package com.solrobex.buildvariants.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calravan.soft.ino.base.BuildActivity;
import com.calravan.soft.ino.base.func_interface.ActivityListener;
import com.calravan.soft.ino.base.store.MapDataParcelable;
import com.solrobex.buildvariants.R;

public class ShowUserQR extends BuildActivity<View> implements ActivityListener<Integer> {

    private FragmentActivity f;

    @OnClick(R.id.close)
    public void close() {
        finish();
    }

    @OnClick(R.id.show_scan_qr)
    public void showQR() {
        // Tapping show_scan_qr closes this screen just like close does.
        finish();
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        f = ShowUserQR.this;
        // Binds both @OnClick handlers to the layout's views.
        ButterKnife.bind(this);
    }

    @Override
    public void onBuildActivityCreated() {

    }

    @Override
    public int baseContentView() {
        return R.layout.activity_show_user_qr;
    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onActivityMResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onActivityKeyDown(int keyCode, KeyEvent event) {

    }

    @Override
    public boolean onActivitySecure() {
        // Returns false, so this screen does not ask for the securing that Setting_Vehicle
        // requests through FuncHelper.
        return false;
    }

    @Override
    public void onActivitySaveInstanceState(Bundle outState) {

    }

    @Override
    public void onActivityRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onActivityFinish() {

    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public boolean setAnalytics() {
        // Analytics are off for this screen, unlike Setting_Vehicle.
        return false;
    }

    @Override
    public int setPermission() {
        return 0;
    }

    @Override
    public void setAnimationOnOpenActivity(Integer anim1, Integer anim2) {

    }

    @Override
    public void setAnimationOnCloseActivity(Integer anim1, Integer anim2) {

    }

    @Override
    public ActivityListener createListenerForActivity() {
        return this;
    }

    @Override
    public MapDataParcelable setMapDataIntentToNextActivity(MapDataParcelable data) {
        return null;
    }

    @Override
    public void getMapDataIntentFromActivity(MapDataParcelable data) {

    }

    @Override
    public Intent setResultIntent() {
        // Returns no result intent, unlike Setting_Vehicle, which reports its save status.
        return null;
    }

    @Override
    public String getTagDataIntentFromActivity() {
        return null;
    }

    @Override
    public View setViewTreeObserverActivity() {
        return null;
    }

    @Override
    public void getViewTreeObserverActivity() {

    }
}
