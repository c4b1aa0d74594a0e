/*
 * Implemented by callers: onSuccess takes the data, onError a message.
 */
package com.quavizo.app.core.callback;

/**
 * A repository's answer: the data, or an error message.
 */
public interface DataCallback<T> {
    void onSuccess(T data);

    void onError(String msg);
}
