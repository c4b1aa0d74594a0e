package com.quavizo.app.config;

/**
 * Keys of the events that EventBusHelper carries, and the screens' state-event keys.
 */
public class EventKeys {
    public static final String LOGIN = "EVENT_KEY_LOGIN";
    public static final String GAME_DETAIL = "EVENT_KEY_GAME_DETAIL";
    public static final String EVENT_KEY_TASK_CENTER = "EVENT_KEY_TASK_CENTER";
}
