// Stand-in for Google Analytics of Play services (com.google.android.gms:play-services-analytics:
// its classes are in play-services-analytics-impl, which is not served). Analytics is a host that is
// not rebuilt: trackers queue their hits here and dispatchLocalHits drops them.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    final List<Map<String, String>> hits = new ArrayList<>();

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(final Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * Ignored here, as is setDryRun; in Play services these set when queued hits are sent and
     * whether they are sent at all.
     */
    public void setLocalDispatchPeriod(final int seconds) {
    }

    public void setDryRun(final boolean dryRun) {
    }

    public Tracker newTracker(final String trackingId) {
        return new Tracker(this, trackingId);
    }

    public synchronized void dispatchLocalHits() {
        hits.clear();
    }
}
