/*
 * Takes over link navigation in a WebView. A URL equal to the privacy_url string resource,
 * ignoring case, goes to FuncHelper.OPEN_PAGE_PRIVACY, and any other URL is offered to installed
 * apps through an ACTION_VIEW intent.
 */
package com.solrobex.buildvariants.utils;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import com.solrobex.buildvariants.R;

import timber.log.Timber;

public class VADOWebViewClient extends WebViewClient {

        private FragmentActivity activity;
        public VADOWebViewClient(FragmentActivity c) {
            activity = c;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Timber.d("test "+url);

            if (url.equalsIgnoreCase(activity.getString(R.string.privacy_url))){
                    FuncHelper.OPEN_PAGE_PRIVACY(activity);

            }else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // ActivityNotFoundException is thrown when no installed app handles the URI.
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Timber.w(e, "No app handles "+url);
                }
            }
            // Returning true tells the WebView not to load the URL itself, in both branches.
            return true;

        }
    }
