package com.solrobex.buildvariants.utils;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.EnumMap;
import java.util.Map;

/**
 * Holds the app's Google Analytics trackers, one per target, made on first use. The Application
 * calls initialize once at start; getInstance fails before that.
 */
public final class GAnalyticsTrackers {

    /** What a tracker tracks; its name is the tracker's id. */
    public enum Target {
        APP
    }

    private static GAnalyticsTrackers instance;

    private final Context context;
    private final Map<Target, Tracker> trackers = new EnumMap<>(Target.class);

    private GAnalyticsTrackers(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized void initialize(Context context) {
        if (instance == null) {
            instance = new GAnalyticsTrackers(context);
        }
    }

    public static synchronized GAnalyticsTrackers getInstance() {
        if (instance == null) {
            throw new IllegalStateException("GAnalyticsTrackers.initialize(Context) was not called");
        }
        return instance;
    }

    public synchronized Tracker get(Target target) {
        Tracker tracker = trackers.get(target);
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(context).newTracker(target.name());
            trackers.put(target, tracker);
        }
        return tracker;
    }
}
