/*
 * Tracker whose every method body is empty, reached through a lazily created singleton, so the
 * dispatcher can call it like any other tracker with no effect.
 */
package com.quavizo.app.analytics;

import android.content.Context;

public class NoopTracker extends AnalyticsTracker {

    private static volatile NoopTracker instance;

    private NoopTracker() {
    }

    public static NoopTracker getInstance() {
        if (instance == null) {
            synchronized (NoopTracker.class) {
                if (instance == null) {
                    instance = new NoopTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Takes a permission result and an init context but ignores both, so callers may invoke these
     * at any time.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void init(Context context) {
    }

    @Override
    public void reportStart() {

    }

    @Override
    public void reportRegister(String userName, String userId, String channelId) {

    }

    @Override
    public void reportPayment(String channel) {

    }
}
