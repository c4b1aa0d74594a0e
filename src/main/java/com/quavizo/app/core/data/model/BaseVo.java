/*
 * Other state values, 0 included, count as neither success nor missing login.
 */
package com.quavizo.app.core.data.model;

/**
 * Reply envelope the view models read: {"state": int, "msg": string}. state 1 is success, -1 a
 * missing or wrong token.
 */
public class BaseVo {
    public int state;
    public String msg;

    public int getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isStateOK() {
        return state == 1;
    }

    public boolean noLogin() {
        return state == -1;
    }
}
