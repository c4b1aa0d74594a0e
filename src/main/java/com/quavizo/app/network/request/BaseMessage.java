/*
 * Gson fills this from the reply; data holds the payload of type T and state decides the outcome.
 */
package com.quavizo.app.network.request;

import com.google.gson.annotations.SerializedName;

/**
 * Reply envelope of the API: {"state": int, "msg": string, "data": T}.
 */
public class BaseMessage<T> {
    public int state;
    @SerializedName("msg")
    public String message;
    public T data;

    /**
     * state 1 is success and -1 is noLogin; any other value is neither.
     */
    public boolean isSuccess() {
        return state == 1;
    }

    public boolean noLogin() {
        return state == -1;
    }
}
