/*
 * Shows the legal screen: a back button, a title and a transparent WebView loaded with an empty
 * HTML body. The base class calls onCreateActivity to bind views, then onBuildActivityCreated,
 * which calls init() to fill the screen. No network request is started here; the service callbacks
 * only log what they receive.
 */
package com.solrobex.buildvariants.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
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

import timber.log.Timber;

public class Setting_Legal extends BuildActivity<View> implements ActivityListener<Integer>,
        ServicesListener {

    @BindView(R.id.title_header_view) TextView titleHeaderView;
    @BindView(R.id.content_webview) WebView webView;

    private FragmentActivity activity;
    /**
     * Log prefix: the runtime class name followed by " - SETTING_LEGAL - ".
     */
    private final String TAG = getClass().getName()+ "- SETTING_LEGAL - ";

    @Override
    public int baseContentView() {
        return R.layout.activity_setting_legal;
    }

    @Override
    public ActivityListener createListenerForActivity() {
        return this;
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        activity = this;
        // Binds the title and WebView fields; init() dereferences both, so this must come first.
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
        // Whether the window is secured is decided entirely by FuncHelper.SecureActivity.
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

    @Override
    public Intent setResultIntent() {
        return null;
    }

    @Override
    public void onBuildActivityCreated() {
        init();
    }

    private void init(){
        // The title is fixed text here, not read from a resource.
        titleHeaderView.setText("Legal");

        // "#00000000" parses to an ARGB colour with zero alpha, so the layout behind the WebView
        // shows through.
        webView.setBackgroundColor(Color.parseColor("#00000000"));

        // Body with zero margin and padding and no content, so the WebView draws nothing but its
        // transparent background.
        String yourHtmlData = "<body style=\"margin: 0; padding: 0\">"+
                ""+
                "</body>";
        // loadData takes the HTML inline, with no base URL, so there is nothing relative to
        // resolve.
        webView.loadData(yourHtmlData, "text/html; charset=utf-8", "UTF-8");
    }

    @Override
    public void successPostGetData(Object obj) {
        Timber.d(TAG+ "successPostGetData - "+ obj.toString());

    }

    @Override
    public void errorPostGetData(Object obj) {
        Timber.d(TAG+ "errorPostGetData - "+ obj.toString());
    }

    @Override
    public void onActivityMResult(int requestCode, int resultCode, Intent data) {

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

    /**
     * Bound to the ic_back view; it closes the activity.
     */
    @OnClick(R.id.ic_back)
    public void backPreviousPage(){
        backToPreviousPage();
    }
    private void backToPreviousPage(){
        finish();
    }
}
