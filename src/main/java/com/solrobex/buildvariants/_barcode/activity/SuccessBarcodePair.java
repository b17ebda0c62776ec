/*
 * Shows the screen that follows a successful barcode pairing and lets the user leave only through
 * the continue button, because a single back press is swallowed. ButterKnife wires that button to
 * next(). next() records the linking_transponder registration step, builds a MapDataParcelable
 * with a title and page 2 for TransponderProfile, starts that screen and closes this one. The
 * activity field is set in onCreateActivity and read by next(), init() and onActivitySecure(), so
 * those depend on that callback having run first.
 */
package com.solrobex.buildvariants._barcode.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calravan.soft.ino.base.BuildActivity;
import com.calravan.soft.ino.base.func_interface.ActivityListener;
import com.calravan.soft.ino.base.func_interface.ServicesListener;
import com.calravan.soft.ino.base.store.MapDataParcelable;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.activity.TransponderProfile;
import com.solrobex.buildvariants.utils.FuncHelper;

public class SuccessBarcodePair extends BuildActivity<View> implements ActivityListener<Integer>, ServicesListener {

    private FragmentActivity activity;

    @OnClick({R.id.layout_continue})
    public void next() {
        Intent intent = new Intent(activity, TransponderProfile.class);
        Bundle bundle = new Bundle();
        // The map goes into the bundle while still empty and is filled below; its entries still
        // travel because the bundle holds this same object until startActivity sends the intent.
        MapDataParcelable mapData = new MapDataParcelable<>();
        bundle.putParcelable("TRANSPONDER-PROFILE", mapData);


        FuncHelper.setMapStepRegistration(activity, "linking_transponder", true);

        mapData.put("text_title_top", "Tell us about yourself to complete your account.");
        mapData.put("page", 2);

        intent.putExtras(bundle);
        startActivity(intent);
        // finish() takes this screen off the back stack, so returning from TransponderProfile does
        // not land back on the success screen.
        finish();
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // The Intent in next() and every FuncHelper call take this field as their context, so it
        // must be set before any of them run.
        this.activity = this;
        // The generated binding looks up layout_continue from the window's decor view and fails if
        // that view is missing, so the content view must already be in place.
        ButterKnife.bind(this);
    }

    @Override
    public void onBuildActivityCreated() {
        init();
    }

    private void init() {
        FuncHelper.showVibration(activity);
    }


    @Override
    public boolean onActivitySecure() {
        return FuncHelper.SecureActivity(activity);
    }

    @Override
    public int baseContentView() {
        return R.layout.activity_barcode_success_pair;
    }

    @Override
    public View setViewTreeObserverActivity() {
        return null;
    }

    @Override
    public void getViewTreeObserverActivity() {

    }

    @Override
    public boolean verifyDataNonNullOrZero(boolean nonNullOrZero) {
        return false;
    }

    @Override
    public void getMapDataIntentFromActivity(MapDataParcelable mapData) {

    }

    @Override
    public MapDataParcelable setMapDataIntentToNextActivity(MapDataParcelable mapData) {
        return null;
    }

    @Override
    public String getTagDataIntentFromActivity() {
        return null;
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
    public void onActivityRestart() {

    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public Intent setResultIntent() {
        return null;
    }

    @Override
    public void onActivityFinish() {

    }

    @Override
    public void onActivityKeyDown(int keyCode, KeyEvent event) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press (repeat count 0) is consumed and the screen stays open. Auto-repeat
        // events from a held key have a count of 1 or more and fall through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;// do nothing
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onActivitySaveInstanceState(Bundle outState) {

    }

    @Override
    public void onActivityMResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void setAnimationOnOpenActivity(Integer in, Integer out) {
        overridePendingTransition(in, out);
    }

    @Override
    public void setAnimationOnCloseActivity(Integer in, Integer out) {
        // Ignores in and out and always plays the fixed smooth_change_activity pair.
        overridePendingTransition(R.anim.smooth_change_activity_in, R.anim.smooth_change_activity_out);
    }

    @Override
    public int setPermission() {
        return 0;
    }

    @Override
    public void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }


    @Override
    public boolean setAnalytics() {
        return true;
    }

    @Override
    public void errorPostGetData(Object response) {
    }

    @Override
    public void successPostGetData(Object response) {

    }


    @Override
    public ActivityListener createListenerForActivity() {
        // Hands back this activity itself as its own ActivityListener.
        return this;
    }
}
