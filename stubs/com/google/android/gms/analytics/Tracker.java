// Stand-in for Google Analytics' Tracker: keeps every hit it is sent in `hits`
// (the real library is not available here).
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    /** Copies of the hits sent, oldest first, each with "&tid" and, if known, "&cd". */
    public final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

    private final String trackingId;
    private String screenName;

    public Tracker(final String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(final String screenName) {
        this.screenName = screenName;
    }

    public void send(final Map<String, String> params) {
        final Map<String, String> hit = new HashMap<String, String>(params);
        if (!hit.containsKey("&cd") && screenName != null) {
            hit.put("&cd", screenName);
        }
        hit.put("&tid", trackingId);
        hits.add(hit);
    }
}
