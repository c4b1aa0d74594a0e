/*
 * Singleton that sends each page and action pair as a "user_action" event through UmengTracker.
 * Both numbers are turned into strings under the keys "page" and "action".
 */
package com.quavizo.app.track.action;

import com.quavizo.app.analytics.UmengTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports a user action (page and action numbers) as an analytics event.
 */
public class ActionTracker {
    private static final ActionTracker INSTANCE = new ActionTracker();

    public static ActionTracker getInstance() {
        return INSTANCE;
    }

    /**
     * A new map is built per call; for example, trackAction(3, 12) sends page "3" and action "12".
     */
    public void trackAction(int page, int action) {
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        map.put("action", String.valueOf(action));
        UmengTracker.getInstance().onEventWithParams("user_action", map);
    }
}
