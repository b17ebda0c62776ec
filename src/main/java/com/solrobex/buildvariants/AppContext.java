/*
 * Sets up analytics trackers, the local database and the Intercom client once when the process
 * starts, and reports screen views by sending each screen name to both Firebase Analytics and
 * Google Analytics. onCreate initializes GAnalyticsTrackers, whose shared instance
 * getGoogleAnalyticsTracker later reads to build Google Analytics hits.
 */
package com.solrobex.buildvariants;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.calravan.soft.ino.base.annotation.BuilderAnnotations;
import com.solrobex.buildvariants.activity.Register;
import com.solrobex.buildvariants.room.utils.AppDataBase;
import com.solrobex.buildvariants.utils.GAnalyticsTrackers;

import io.intercom.android.sdk.Intercom;

import timber.log.Timber;

public class AppContext extends Application {

    private final String TAG = getClass().getName() + "- APP_CONTEXT - ";

    @BuilderAnnotations.HeaderService(baseUrl = "https://api.service.example/v1/", key = "", timeout = "60000", value = "")
    String dataApiKey;

    /**
     * @return the app {@link Tracker} instance
     */
    synchronized public Tracker getGoogleAnalyticsTracker() {
        // Returns the tracker registered for the APP target; synchronized so concurrent callers
        // serialize the lookup.
        return GAnalyticsTrackers.getInstance().get(GAnalyticsTrackers.Target.APP);
    }

    /**
     * Tracks a screen view occurrence with Google Analytics
     *
     * @param screenName representing label to identify the screen views
     */
    public void trackScreenView(String screenName) {
        Tracker t = getGoogleAnalyticsTracker();
        t.setScreenName(screenName);
        t.send(new HitBuilders.ScreenViewBuilder().build());
        // Dispatches queued hits at once instead of waiting for the periodic dispatch, so each
        // screen view goes out right after it is recorded.
        GoogleAnalytics.getInstance(this).dispatchLocalHits();
    }

    @BuilderAnnotations.SetAnalytics
    public void setAnalytics(String screenName) {
        Timber.d( TAG + screenName);
        // Firebase Analytics
        Bundle bundle = new Bundle();
        // The same bundle carrying the screen name is logged twice below: once as the standard
        // app-open event and once under the custom "screenview" event name.
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(AppContext.this);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, bundle);
        firebaseAnalytics.logEvent("screenview", bundle);

        // Google Analytics
        trackScreenView(screenName);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        GAnalyticsTrackers.initialize(this);
        Timber.d("baseUrl https://api.service.example/v1/");
        AppDataBase.init(this);

        // Only builds whose isProduction boolean resource is false adjust Intercom's log level.
        if (!getResources().getBoolean(R.bool.isProduction)) {
            Intercom.setLogLevel(Log.VERBOSE);
            Intercom.setLogLevel(Log.ERROR);
            Intercom.setLogLevel(Log.DEBUG);
        }
        // Intercom starts with the API key and app id from string resources, and in-app messages
        // are hidden from the start.
        Intercom.initialize(this, getString(R.string.intercom_api_key), getString(R.string.intercom_app_id));
        Intercom.client().setInAppMessageVisibility(Intercom.GONE);
    }

    /**
     * Opens the Register screen from the application context, then prints the stack trace of the
     * given throwable.
     */
    private void handleUncaughtException(Thread thread, Throwable e)
    {
        startActivity(new Intent(getApplicationContext(), Register.class), null);
        e.printStackTrace();
    }

}
