/*
 * Fans each analytics call out to a fixed list of tracker singletons. The private constructor
 * fills the list once, and the double-checked getInstance makes sure that happens a single time.
 * Each report method then walks the list in insertion order and forwards its arguments unchanged,
 * so one caller reaches every tracker.
 */
package com.quavizo.app.analytics;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsDispatcher {

    private static volatile AnalyticsDispatcher instance;
    /**
     * Registration order decides call order. An exception thrown by one tracker ends the loop, so
     * trackers later in the list miss that event.
     */
    private List<AnalyticsTracker> trackers = new ArrayList<>();

    private AnalyticsDispatcher() {
        trackers.add(TalkingDataTracker.getInstance());
        trackers.add(NoopTracker.getInstance());
        trackers.add(ToutiaoTracker.getInstance());
        trackers.add(OppoAdReporter.getInstance());
        trackers.add(UmengTracker.getInstance());
    }

    public static AnalyticsDispatcher getInstance() {
        if (instance == null) {
            synchronized (AnalyticsDispatcher.class) {
                if (instance == null) {
                    instance = new AnalyticsDispatcher();
                }
            }
        }
        return instance;
    }

    public void reportStart() {
        if (trackers == null || trackers.isEmpty()) {
            return;
        }
        for (AnalyticsTracker tracker : trackers) {
            tracker.reportStart();
        }
    }

    public void reportRegister(String userName, String userId, String channelId) {
        if (trackers == null || trackers.isEmpty()) {
            return;
        }
        for (AnalyticsTracker tracker : trackers) {
            tracker.reportRegister(userName, userId, channelId);
        }
    }

    public void reportPayment(String channel) {
        if (trackers == null || trackers.isEmpty()) {
            return;
        }
        for (AnalyticsTracker tracker : trackers) {
            tracker.reportPayment(channel);
        }
    }
}
