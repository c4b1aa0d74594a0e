/*
 * Turns one API reply into exactly one onSuccess or onError call on the callback.
 */
package com.quavizo.app.core.data.repository;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.quavizo.app.config.ApiConfig;
import com.quavizo.app.core.callback.DataCallback;
import com.quavizo.app.http.ErrorCodes;
import com.quavizo.app.network.request.BaseMessage;
import com.quavizo.app.network.request.BaseRequest;

import java.util.Map;

/**
 * A view model's source of data: one API call per method, answered through a DataCallback.
 */
public class DataRepository extends BaseRequest {

    protected <T> void request(Map<String, String> params, TypeToken<BaseMessage<T>> type, DataCallback<T> callback) {
        // Adds the auth parameters into the caller's map itself, so each call needs a map of its
        // own.
        addAuthParams(params);
        httpClient.request(type, ApiConfig.getApiUrl(), params).subscribe(message -> {
            if (message.isSuccess()) {
                callback.onSuccess(message.data);
                return;
            }
            // A not-logged-in reply first runs the token-expiry handling and then still reports
            // the error to the callback.
            if (message.noLogin()) {
                handleTokenExpired(message.message);
            }
            // An empty server message falls back to the BAD_SERVER text, the same text used when
            // the request itself fails.
            callback.onError(TextUtils.isEmpty(message.message) ? ErrorCodes.CODE.BAD_SERVER.getMessage() : message.message);
        }, e -> callback.onError(ErrorCodes.CODE.BAD_SERVER.getMessage()));
    }
}
