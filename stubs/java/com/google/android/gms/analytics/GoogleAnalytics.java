// Stand-in for Google Analytics (com.google.android.gms.analytics.GoogleAnalytics): makes trackers that send nothing.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public void setLocalDispatchPeriod(int seconds) {
    }

    public void setDryRun(boolean dryRun) {
    }

    /**
     * Ignores the tracking id, which the real method sets on the tracker it returns.
     */
    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }
}
