/*
 * Immutable event value: key, type and data are fixed at construction. data is an untyped Object,
 * so receivers must cast it to whatever the poster put in.
 */
package com.quavizo.app.core.event.bus;

/**
 * One event: the key it was posted under, its type and any data it carries.
 */
public class EventMessage {
    private final String key;
    private final int type;
    private final Object data;

    public EventMessage(String key, int type, Object data) {
        this.key = key;
        this.type = type;
        this.data = data;
    }

    public String getKey() {
        return key;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
