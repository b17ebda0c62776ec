/*
 * Shows the privacy policy page. init sets the header, prepares the WebView and builds the policy
 * URL, then getData downloads the HTML with OkHttp off the main thread and hands it back to the
 * WebView's thread to render. The progress bar is shown before the request and hidden on the UI
 * thread when the call ends, whether it succeeded or failed. The WebView is paused and resumed
 * together with the activity, and the back icon finishes the screen.
 */
package com.solrobex.buildvariants.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calravan.soft.ino.base.BuildActivity;
import com.calravan.soft.ino.base.func_interface.ActivityListener;
import com.calravan.soft.ino.base.func_interface.ServicesListener;
import com.calravan.soft.ino.base.store.MapDataParcelable;
import com.calravan.soft.ino.base.presenter.ApiServicePresent;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.utils.FuncHelper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import timber.log.Timber;

public class Setting_PrivacyPolicy extends BuildActivity<View> implements ActivityListener<Integer>, ServicesListener {

    /**
     * These view fields stay null until ButterKnife.bind runs in onCreateActivity; init and
     * getData depend on that bind having already happened.
     */
    @BindView(R.id.title_header_view)
    TextView titleHeaderView;
    @BindView(R.id.content_webview)
    WebView webView;
    @BindView(R.id.loading_line_progressbar)
    ProgressBar progressBar;

    private FragmentActivity fragmentActivity;

    /**
     * Every Timber line from this screen starts with this class name and label, so its logs can be
     * filtered together.
     */
    private final String TAG = this.getClass().getName()+"- SETTING_PRIVACY_POLICY - ";

    /**
     * The binder drops rapid repeat taps before this handler runs; the handler then closes the
     * screen.
     */
    @OnClick(R.id.ic_back)
    public void backPreviousPage() { backToPreviousPage(); }


    @Override
    public boolean setAnalytics() {
        return true;
    }

    @Override
    public int baseContentView() {
        return R.layout.activity_setting_privacy_policy;
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // Keeps the activity as a FragmentActivity so it can be passed to FuncHelper calls.
        fragmentActivity = Setting_PrivacyPolicy.this;
        // This must run before init, because init touches titleHeaderView, webView and
        // progressBar.
        ButterKnife.bind(this);
    }

    @Override
    public void onBuildActivityCreated() { init();}

    @Override
    public Intent setResultIntent() {
        return null;
    }

    @Override
    public void getMapDataIntentFromActivity(MapDataParcelable store) {

    }

    @Override
    public MapDataParcelable setMapDataIntentToNextActivity(MapDataParcelable store) {
        return null;
    }

    @Override
    public String getTagDataIntentFromActivity() {
        return null;
    }

    @Override
    public ActivityListener createListenerForActivity() {
        return this;
    }

    @Override
    public View setViewTreeObserverActivity() {
        return null;
    }

    @Override
    public int setPermission() {
        return 0;
    }

    @Override
    public void onActivityMResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onActivityRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

    }

    @Override
    public void onActivityKeyDown(int keyCode, KeyEvent event) {

    }

    @Override
    public void onActivityFinish() {

    }

    @Override
    public void onActivityPause() {
        // The WebView is paused with the activity, so its extra processing stops while the screen
        // is hidden.
        webView.onPause();
    }

    @Override
    public void onActivityResume() {
        webView.onResume();
    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivitySaveInstanceState(Bundle outState) {

    }

    @Override
    public void onActivityRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public boolean onActivitySecure() {
        // Whether the screen is secured is left wholly to FuncHelper.SecureActivity.
        return FuncHelper.SecureActivity(fragmentActivity);
    }

    @Override
    public void setAnimationOnOpenActivity(Integer animIn, Integer animOut) {
        overridePendingTransition(animIn, animOut);
    }

    @Override
    public void setAnimationOnCloseActivity(Integer animIn, Integer animOut) {
        overridePendingTransition(R.anim.smooth_change_activity_in, R.anim.smooth_change_activity_out);
    }

    private void backToPreviousPage() {
        finish();
    }


    private void init() {

        titleHeaderView.setText("Privacy Policy");

        // rendering html
        webView.setBackgroundColor(Color.parseColor("#00000000"));
        // The field is replaced by the WebView that FuncHelper returns, and the later
        // loadDataWithBaseURL call uses that returned reference.
        webView = FuncHelper.setWebView(webView);
        // The policy URL is a string resource passed through ApiServicePresent.resolveUrl before
        // it is fetched.
        getData(ApiServicePresent.resolveUrl(getString(R.string.privacy_url)));
    }



    private void getData(String url){

        // This runs on the calling thread before the request goes out, and both OkHttp callbacks
        // hide the bar again.
        progressBar.setVisibility(View.VISIBLE);

        // A new client is created for each getData call.
        OkHttpClient client = new OkHttpClient();

        // Passing the URL through HttpUrl gives back a normalized string, which is used to build
        // the request.
        HttpUrl.Builder httpBuilder = HttpUrl.parse(url).newBuilder();

        String connectUrl = httpBuilder.build().toString();

        Request restRequest = new Request.Builder()
                .url(connectUrl).build();

        // enqueue runs the call asynchronously, so the callbacks do not run on the main thread;
        // for that reason all view work below goes through runOnUiThread or webView.post.
        client.newCall(restRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                // On a network failure the failure is only logged, and the WebView keeps whatever
                // it showed before.
                hideProgressBar();
                Timber.d(TAG+"ERROR_CALL = "+e.getLocalizedMessage());

            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {

                hideProgressBar();

                // When the status is not 2xx, the response is closed to release the connection,
                // and nothing is loaded.
                if (!response.isSuccessful()) {
                    Timber.d(TAG+"ERROR_CALL_STATUS = "+response.code());
                    response.close();
                    return;
                }

                try {

                    // string() reads the whole body into memory; it blocks, which is acceptable on
                    // OkHttp's callback thread.
                    final String res = response.body().string();

                    // The WebView has to be driven from its own thread, so loading is posted to it
                    // rather than called here.
                    webView.post(new Runnable() {
                        @Override
                        public void run() {

                            // The base URL lets relative links and images in the downloaded HTML
                            // resolve against the policy site, and the same value is recorded as
                            // the history URL.
                            webView.loadDataWithBaseURL(
                                    getString(R.string.base_privacy_url),
                                    res,
                                    "text/html; charset=utf-8",
                                    "UTF-8",
                                    getString(R.string.base_privacy_url)
                            );

                        }
                    });

                } catch (IOException e) {

                    Timber.d(TAG+"ERROR_CALL_IO = "+e.getLocalizedMessage());
                    e.printStackTrace();

                }
            }
        });

    }

    /**
     * This can be called from OkHttp's background thread, because the visibility change is moved
     * to the UI thread.
     */
    private void hideProgressBar() { runOnUiThread(new Runnable() {
        @Override
        public void run() { progressBar.setVisibility(View.GONE); }
    }); }


    /**
     * These ServicesListener callbacks only log; getData does not go through them.
     */
    @Override
    public void successPostGetData(Object resultData) {

        Timber.d(TAG+"successPostGetData - "+resultData.toString());

    }

    @Override
    public void errorPostGetData(Object resultData) {

        Timber.d(TAG+"errorPostGetData - "+resultData.toString());

    }

    @Override
    public boolean verifyDataNonNullOrZero(boolean countList) {
        return false;
    }

}
