/*
 * Plain string constants; events match by equals on these values.
 */
package com.quavizo.app.config;

/**
 * Keys of the events that EventBusHelper carries, and the screens' state-event keys.
 */
public class EventKeys {
    /**
     * Posted with data 0 by UserManager.saveUserInfo on each login; BaseFragment answers with
     * onUserReLogin.
     */
    public static final String LOGIN = "EVENT_KEY_LOGIN";
    public static final String GAME_DETAIL = "EVENT_KEY_GAME_DETAIL";
    /** Download events: type 20020 started, 20021 downloads seen, 20030 state changed. */
    public static final String DOWNLOAD = "EVENT_KEY_DOWNLOAD";
    public static final String EVENT_KEY_TASK_CENTER = "EVENT_KEY_TASK_CENTER";
}
