/*
 * Shows the terms-of-use page by downloading its HTML with OkHttp and loading that HTML into a
 * WebView. The progress bar is shown before the asynchronous request. It is hidden on failure, on
 * a non-success status, or once the body has been read. OkHttp calls back on a worker thread, so
 * the bar is hidden through runOnUiThread and the WebView is loaded through post. The WebView is
 * paused and resumed along with the activity's lifecycle, and the screen reuses the privacy-policy
 * layout.
 */
package com.solrobex.buildvariants.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calravan.soft.ino.base.BuildActivity;
import com.calravan.soft.ino.base.func_interface.ActivityListener;
import com.calravan.soft.ino.base.presenter.ApiServicePresent;
import com.calravan.soft.ino.base.store.MapDataParcelable;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.utils.FuncHelper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import timber.log.Timber;

/**
 * Terms of use, shown like Setting_PrivacyPolicy shows the privacy policy: the page at
 * R.string.terms_url is fetched with OkHttp and rendered in the WebView.
 */
public class Setting_Terms extends BuildActivity<View> implements ActivityListener<Integer> {

    /**
     * Prefix for Timber logs, built from the runtime class name.
     */
    private final String TAG = this.getClass().getName() + "- SETTING_TERMS - ";

    private FragmentActivity activity;
    private WebView webView;
    private ProgressBar progressBar;

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // Kept for onActivitySecure, which passes it to FuncHelper.
        activity = this;
        webView = findViewById(R.id.content_webview);
        progressBar = findViewById(R.id.loading_line_progressbar);
        findViewById(R.id.ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onBuildActivityCreated() {
        ((TextView) findViewById(R.id.title_header_view)).setText(R.string.setting_terms_title);
        // Fully transparent, so the activity background shows through until the page renders.
        webView.setBackgroundColor(Color.parseColor("#00000000"));
        // The WebView that FuncHelper returns replaces the field, and the later calls use that
        // instance.
        webView = FuncHelper.setWebView(webView);
        progressBar.setVisibility(View.VISIBLE);
        // The resolved URL serves as the request target and also as the base and history URL when
        // the page is loaded.
        final String url = ApiServicePresent.resolveUrl(getString(R.string.terms_url));
        // enqueue runs the request asynchronously, so both callbacks below run off the main
        // thread.
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.d(TAG + "ERROR_CALL = " + e.getLocalizedMessage());
                hideProgressBar();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // For a non-2xx status the response is closed to release its connection, and the
                // page is left empty with the bar hidden.
                if (!response.isSuccessful()) {
                    Timber.d(TAG + "ERROR_CALL = " + response.code());
                    response.close();
                    hideProgressBar();
                    return;
                }
                // string() reads the whole body into memory on this worker thread and closes it.
                final String html = response.body().string();
                hideProgressBar();
                // WebView methods must run on the UI thread, so the load is posted to the view.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Passing the page URL as the base lets relative links and resources in
                        // the HTML resolve against it.
                        webView.loadDataWithBaseURL(url, html, "text/html; charset=utf-8", "UTF-8", url);
                    }
                });
            }
        });
    }

    /**
     * Safe to call from the OkHttp callback thread, because the visibility change is queued to the
     * UI thread.
     */
    private void hideProgressBar() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public int baseContentView() {
        // The privacy-policy layout must contain content_webview, loading_line_progressbar,
        // ic_back and title_header_view for this screen to work.
        return R.layout.activity_setting_privacy_policy;
    }

    @Override
    public void getMapDataIntentFromActivity(MapDataParcelable data) {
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
    public void setAnimationOnOpenActivity(Integer animIn, Integer animOut) {
        overridePendingTransition(animIn, animOut);
    }

    @Override
    public void setAnimationOnCloseActivity(Integer animIn, Integer animOut) {
        // Ignores the arguments and always uses the smooth-change pair.
        overridePendingTransition(R.anim.smooth_change_activity_in, R.anim.smooth_change_activity_out);
    }

    @Override
    public void onActivityResume() {
        // Forwards the activity lifecycle so the WebView pauses and resumes its processing along
        // with the screen.
        webView.onResume();
    }

    @Override
    public void onActivityPause() {
        webView.onPause();
    }

    @Override
    public boolean onActivitySecure() {
        return FuncHelper.SecureActivity(activity);
    }

    @Override
    public boolean setAnalytics() {
        return true;
    }
}
