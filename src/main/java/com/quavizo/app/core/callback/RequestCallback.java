/*
 * T is bounded by BaseVo, so every reply handed on carries state and msg.
 */
package com.quavizo.app.core.callback;

import com.quavizo.app.core.data.model.BaseVo;

/**
 * A view model's reply to a screen: onStart, then onSuccess with the parsed reply (which hands it
 * on to onResult), then onFinish. Screens override the steps they use.
 */
public abstract class RequestCallback<T extends BaseVo> {

    public void onStart() {
    }

    /**
     * An override that skips super.onSuccess also skips onResult.
     */
    public void onSuccess(T data) {
        onResult(data);
    }

    public void onResult(T data) {
    }

    public void onFinish() {
    }
}
