/*
 * Shows a help page by downloading HTML from a configured URL and displaying it in a WebView. The
 * base class calls init(), which sets the title, prepares the WebView through FuncHelper and
 * starts getData. OkHttp runs the request off the main thread, so hiding the progress bar and
 * loading the page are both posted back to the UI thread. Before loading, the HTML is rewrapped
 * with an injected script, and every link the page tries to follow is handed to other apps through
 * a view intent. successPostGetData and errorPostGetData are the ServicesListener callbacks: the
 * first parses a JSON reply, and both can show the default error screen.
 */
package com.solrobex.buildvariants.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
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
import com.calravan.soft.ino.base.presenter.ApiServicePresent;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.iface.HomeCallBack;
import com.solrobex.buildvariants.presenter.ServiceCallBack;
import com.solrobex.buildvariants.utils.FuncHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import timber.log.Timber;

public class Setting_Help extends BuildActivity<View> implements ActivityListener<Integer>,
        ServicesListener {

    @BindView(R.id.title_header_view) TextView titleHeaderView;
    @BindView(R.id.content_webview) WebView webView;
    @BindView(R.id.loading_line_progressbar) ProgressBar progressBar;

    private FragmentActivity activity;
    /**
     * Log prefix made of the runtime class name plus a fixed label, for example
     * "com.solrobex.buildvariants.activity.Setting_Help- SETTING_HELP - ".
     */
    private final String TAG = getClass().getName()+ "- SETTING_HELP - ";
    /**
     * init() assigns both fields the same ServiceCallBack instance; settingsListener is the one
     * used for requests.
     */
    private ServiceCallBack serviceCallBack;
    private HomeCallBack.Settings settingsListener;

    @Override
    public int baseContentView() {
        return R.layout.activity_setting_help;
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

    /**
     * Resumes the WebView's own processing, which onActivityPause suspends; the two calls should
     * stay paired.
     */
    @Override
    public void onActivityResume() {
        webView.onResume();
    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityPause() {
        webView.onPause();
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

    @Override
    public Intent setResultIntent() {
        return null;
    }

    @Override
    public void onBuildActivityCreated() {
        init();
    }

    /**
     * Uses the views bound in onCreateActivity, so ButterKnife.bind must have run before this.
     */
    private void init(){
        settingsListener = serviceCallBack = new ServiceCallBack(activity);
        titleHeaderView.setText("Help");

        // The WebView returned by FuncHelper replaces the bound field, so later code uses that
        // instance.
        webView = FuncHelper.setWebView(webView);
        // The FAQ address comes from a string resource, resolved through ApiServicePresent before
        // it is fetched.
        getData(ApiServicePresent.resolveUrl(getString(R.string.faq_url)));
    }

    /**
     * Shows the progress bar, then fetches url asynchronously; every outcome (failure, error
     * status, success) hides the bar again. url must parse as an http or https URL, because
     * HttpUrl.parse returns null otherwise.
     */
    private void getData(String url){
        progressBar.setVisibility(View.VISIBLE);

        String urlString;
        OkHttpClient client = new OkHttpClient();

        HttpUrl.Builder queryUrlBuilder = HttpUrl.parse(url).newBuilder();
        urlString = queryUrlBuilder.build().toString();

        Request request = new Request.Builder()
                .url(urlString)
                .build();

        // enqueue returns at once and the callbacks run on an OkHttp worker thread, so no view may
        // be touched directly inside them.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure the bar is hidden and the error only logged; the WebView
                // keeps whatever it showed before.
                hideProgressBar();
                Timber.d(TAG+ "ERROR_CALL = "+ e.getLocalizedMessage());
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // onResponse is called for any HTTP status. The bar is hidden; an error status
                // shows nothing, as a failed call does.
                hideProgressBar();
                if (!response.isSuccessful()) {
                    Timber.d(TAG+ "ERROR_CALL_STATUS = "+ response.code());
                    response.close();
                    return;
                }
                try {
                    // string() reads the whole body into memory and closes it, so it can be read
                    // only once.
                    final String res = response.body().string();
                    // Script appended to the page. It uses jQuery's $, so it has an effect only if
                    // the fetched page defines $. It cancels the default action for clicks on
                    // links whose href starts with one fixed address, logs "data_onclick" to the
                    // console and opens that address with window.open instead.
                    final String cs = "<script>\n" +
                            "$(function() {\n" +
                            "    $(document).ready(function () {\n" +
                            "\n" +
                            "        $(document).on('click', 'a[href^=\"https://portal.example/account-maintenance#close\"]', function (event) {\n" +
                            "            event.preventDefault();\n" +
                            "\n" +
                            "    console.log('data_onclick');\n" +
                            "window.open('https://portal.example/account-maintenance#close', 'mywindow','location=1,status=1,scrollbars=1, resizable=1, directories=1, toolbar=1, titlebar=1');" +
                            "        });\n" +
                            "    });\n" +
                            "});" +
                            "</script>";

                    // Runs on the WebView's UI thread, since loading content and setting clients
                    // must not happen on the OkHttp thread.
                    webView.post(new Runnable() {
                        @Override
                        public void run() {

                            // Only the exact opening tag <html lang="en"> is removed, so the page
                            // can be rewrapped with the script inside one html element. For
                            // example "<html lang=\"en\"><body>x</body></html>" becomes
                            // "<html><body>x</body>" + script + "</html>".
                            String resC = res.replace("<html lang=\"en\">", "");
                            resC = resC.replace("</html>", "");

                            String htmlString = "<html>"+resC+cs + "</html>";
                            Timber.d(TAG+ "WEB_VIEW_DATA = "+ htmlString);

                            // The base URL lets relative links and resources in the fetched HTML
                            // resolve against the configured privacy address; the same value is
                            // also given as the history URL.
                            webView.loadDataWithBaseURL(getString(R.string.base_privacy_url), htmlString, "text/html; charset=utf-8", "UTF-8", getString(R.string.base_privacy_url));
                            // Sends page console output, including the script's "data_onclick", to
                            // Timber. Returning true marks each message as handled.
                            webView.setWebChromeClient(new WebChromeClient() {
                                @Override
                                public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                                    // This local TAG shadows the field, which is why the outer
                                    // prefix is reached through Setting_Help.this.TAG.
                                    String TAG = consoleMessage.message();
                                    Timber.d(Setting_Help.this.TAG + "WebView = " + TAG);
                                    return true;
                                }
                            });
                            // Both overloads return true, so the WebView never navigates by
                            // itself. Each URL goes to whichever app handles ACTION_VIEW, and when
                            // none does, the exception is only logged.
                            webView.setWebViewClient(new WebViewClient() {
                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    // String overload, used by WebView versions that do not call
                                    // the WebResourceRequest variant below.
                                    Timber.d(Setting_Help.this.TAG + "LOAD_URL A = " + url);
                                    Intent intent = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse(url));
                                    try {
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                        Timber.d(Setting_Help.this.TAG + "NO_ACTIVITY A = " + e.getLocalizedMessage());
                                    }
                                    return true;
                                }

                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                                    Uri u = request.getUrl();
                                    Timber.d(Setting_Help.this.TAG + "LOAD_URL B = " + u.toString());
                                    Intent intent = new Intent(Intent.ACTION_VIEW,
                                            u);
                                    try {
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                        Timber.d(Setting_Help.this.TAG + "NO_ACTIVITY B = " + e.getLocalizedMessage());
                                    }
                                    return true;
                                }
                            });
                        }
                    });

                } catch (final IOException e) {
                    Timber.d(TAG+ "ERROR_CALL_IO = "+ e.getLocalizedMessage());
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Callable from any thread; the visibility change is always queued onto the UI thread.
     */
    private void hideProgressBar(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Requests account settings through the listener created in init(), passing null as the last
     * argument; it must not run before init().
     */
    private void hitFetchWithRequestGetSettingsAccount(String jsonToken, String type){
        settingsListener.fetchWithRequestGetSettingsAccount(activity, jsonToken, type, null);
    }

    /**
     * Expects obj.toString() to be JSON with a boolean "success". If that key is missing or not a
     * boolean, the cast and unboxing throw.
     */
    @Override
    public void successPostGetData(Object obj) {
        Timber.d(TAG+ "successPostGetData - "+ obj.toString());
        boolean isSuccess = false;
        // A raw Gson Map holds nested objects as LinkedTreeMap and JSON arrays as ArrayList, which
        // the casts below rely on.
        Map data = new Gson().fromJson(obj.toString(), Map.class) ;

        isSuccess = (boolean) data.get("success");

        if (isSuccess){
            Map mData = (LinkedTreeMap) data.get("data");
            // Serialises the "data" object back to JSON and parses it again as a plain Map before
            // "help" is read from it as a list of maps.
            mData = new Gson().fromJson(new Gson().toJson(mData), Map.class);
            ArrayList<LinkedTreeMap<String, Object>> faqs = (ArrayList<LinkedTreeMap<String, Object>>) mData.get("help");

        }else{
            // When "success" is false, the whole reply text is passed to FuncHelper to build the
            // error screen.
            FuncHelper.setDefaultScreenErrorMessage(activity, obj.toString());
        }
    }

    @Override
    public void errorPostGetData(Object obj) {
        Timber.d(TAG+ "errorPostGetData - "+ obj.toString());

        FuncHelper.setDefaultScreenErrorMessage(activity, obj.toString());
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
     * Bound to the ic_back view; it closes the activity with finish().
     */
    @OnClick(R.id.ic_back)
    public void backPreviousPage(){
        backToPreviousPage();
    }
    private void backToPreviousPage(){
        finish();
    }
}
