package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Stand-in for Google Analytics v4's GoogleAnalytics: makes trackers and keeps their hits on this
 * device, queued until dispatchLocalHits logs them; nothing leaves the machine.
 */
public final class GoogleAnalytics {

    private static final String TAG = "GOOGLE_ANALYTICS - ";
    private static GoogleAnalytics instance;
    private final List<Map<String, String>> queued = new ArrayList<>();
    private final List<Map<String, String>> dispatched = new ArrayList<>();

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(this, trackingId);
    }

    synchronized void queue(Map<String, String> hit) {
        queued.add(hit);
    }

    /** Logs the queued hits and keeps them as dispatched. */
    public synchronized void dispatchLocalHits() {
        for (Map<String, String> hit : queued) {
            Timber.d(TAG + "hit " + hit);
        }
        dispatched.addAll(queued);
        queued.clear();
    }

    /** The hits dispatched so far, oldest first. */
    public synchronized List<Map<String, String>> getDispatchedHits() {
        return new ArrayList<>(dispatched);
    }
}
