// Stand-in for the Google Analytics tracker of Play services (play-services-analytics-impl is not
// served): send() queues the hit, with the tracking id and screen name, in GoogleAnalytics.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private final GoogleAnalytics analytics;
    private final String trackingId;
    private String screenName;

    Tracker(final GoogleAnalytics analytics, final String trackingId) {
        this.analytics = analytics;
        this.trackingId = trackingId;
    }

    public void setScreenName(final String screenName) {
        this.screenName = screenName;
    }

    public void send(final Map<String, String> params) {
        final Map<String, String> hit = new HashMap<>(params);
        hit.put("&tid", trackingId);
        if (screenName != null) {
            hit.put("&cd", screenName);
        }
        synchronized (analytics) {
            analytics.hits.add(hit);
        }
    }
}
