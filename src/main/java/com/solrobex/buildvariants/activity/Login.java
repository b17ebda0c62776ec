/*
 * Screen with email and password inputs, built on BuildActivity. It supplies activity_login as its
 * layout and returns itself as the ActivityListener. onCreateActivity stores the activity
 * reference and binds the annotated views and click handlers through ButterKnife. errorPostGetData
 * and onActivitySecure read that stored reference. On destroy it writes OnBoardingFlux's instance
 * into the shared static DataStatic.OnBoardingInstance. Most other lifecycle and data hooks do
 * nothing or return fixed values.
 */
package com.solrobex.buildvariants.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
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

public class Login extends BuildActivity<View> implements ActivityListener<Integer>, ServicesListener {
  /**
   * Assigned to this in onCreateActivity and null before then.
   */
  private FragmentActivity activity;

  /**
   * Filled by the generated Login_ViewBinding when ButterKnife.bind runs. The fields must not be
   * private so that code can assign them.
   */
  @BindView(R.id.edit_email) EditText editEmail;
  @BindView(R.id.edit_password) EditText editPassword;

  private ApiServicePresent apiServicePresent;

  @OnClick(R.id.reset_password)
  public void loginManual() {

  }

  @OnClick(R.id.login)
  public void loginFacebook() {

  }

  @Override
  public void onCreateActivity(Bundle savedInstanceState) {
    activity = this;
    // Runs Login_ViewBinding against this window, which also wires the reset_password and login
    // click handlers. The content view must be in place before this call or the required lookups
    // throw.
    ButterKnife.bind(this);
  }

  @Override
  public void onActivityDestroy() {
    // Writes a process-wide static, so the value outlives this activity and is visible to any
    // later code reading DataStatic.
    DataStatic.OnBoardingInstance = OnBoardingFlux.getInstance();
  }

  // implement activity listener interface

  @Override
  public void setAnimationOnOpenActivity(Integer animationEnter, Integer animationExit) {
    // Passes both animation resource ids straight to overridePendingTransition.
    overridePendingTransition(animationEnter, animationExit);
  }

  @Override
  public void setAnimationOnCloseActivity(Integer animationEnter, Integer animationExit) {
    // Ignores both arguments and always applies the smooth_change_activity_in and
    // smooth_change_activity_out pair.
    overridePendingTransition(R.anim.smooth_change_activity_in, R.anim.smooth_change_activity_out);
  }

  @Override
  public void successPostGetData(Object result) {

  }

  @Override
  public void errorPostGetData(Object result) {
    // Uses the activity saved in onCreateActivity as the toast context. result must be non-null,
    // since toString is called on it.
    Toast.makeText(activity, result.toString(), Toast.LENGTH_SHORT).show();

  }

  @Override
  public boolean onActivitySecure() {
    // Delegates to FuncHelper.SecureActivity with the stored activity.
    return FuncHelper.SecureActivity(this.activity);
  }

  @Override
  public int baseContentView() {
    return R.layout.activity_login;
  }

  @Override
  public ActivityListener createListenerForActivity() {
    return this;
  }

  @Override
  public void getMapDataIntentFromActivity(MapDataParcelable mapDataIntent) {

  }

  @Override
  public MapDataParcelable setMapDataIntentToNextActivity(MapDataParcelable mapDataSendNextIntent) {
    return null;
  }

  @Override
  public Intent setResultIntent() {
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
  public void onActivityPause() {

  }

  @Override
  public void onBuildActivityCreated() {

  }

  @Override
  public void onActivityResume() {

  }

  @Override
  public void onActivityMResult(int requestCode, int resultCode, Intent data) {

  }

  @Override
  public void onActivityRestart() {

  }

  @Override
  public void onActivityKeyDown(int keyCode, KeyEvent event) {

  }

  @Override
  public void onActivitySaveInstanceState(Bundle outState) {

  }

  @Override
  public void onActivityRestoreInstanceState(Bundle savedInstanceState) {

  }

  @Override
  public void onActivityStop() {

  }

  @Override
  public void onActivityFinish() {

  }

  @Override
  public int setPermission() {
    return 0;
  }

  @Override
  public String getTagDataIntentFromActivity() {
    return null;
  }

  @Override
  public boolean setAnalytics() {
    return true;
  }

  @Override
  public void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

  }

  @Override
  public boolean verifyDataNonNullOrZero(boolean isVerify) {
    return false;
  }
}
