/*
 * Gives callers static access to one shared ErrorCodes instance, so every request uses the same
 * client and the same threading: work on io, result on the main thread.
 */
package com.quavizo.app.network.request;

import com.google.gson.reflect.TypeToken;
import com.quavizo.app.http.ErrorCodes;

import java.util.Map;

import io.reactivex.Observable;

/**
 * Static entry to the one HTTP client (ErrorCodes).
 */
public class RequestHelper {
    private static final ErrorCodes CLIENT = new ErrorCodes();

    public static <T> Observable<T> request(TypeToken<T> type, String url, Map<String, String> params) {
        return CLIENT.request(type, url, params);
    }
}
