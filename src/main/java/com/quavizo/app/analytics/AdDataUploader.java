/*
 * Each upload posts two params, api (ad_register or ad_purchase) and data (the JSON), to
 * ApiConfig's URL; the reply's state or the error is only logged.
 */
package com.quavizo.app.analytics;

import com.google.gson.reflect.TypeToken;
import com.quavizo.app.config.ApiConfig;
import com.quavizo.app.network.request.BaseMessage;
import com.quavizo.app.network.request.RequestHelper;

import common.debug.log.DebugLog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Uploads the ad attribution data (registrations, purchases) as JSON to the API server.
 */
public class AdDataUploader {

    public static void uploadRegister(String json) {
        upload("ad_register", json);
    }

    public static void uploadPurchase(String json) {
        upload("ad_purchase", json);
    }

    private static void upload(String api, String json) {
        // The LinkedHashMap keeps api before data in the sent order.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", api);
        params.put("data", json);
        // Nothing is retried or returned, so callers never learn the outcome.
        RequestHelper.request(new TypeToken<BaseMessage<Object>>() {
        }, ApiConfig.getApiUrl(), params).subscribe(message -> DebugLog.log(api + " " + message.state),
                e -> DebugLog.log(api + " " + e));
    }
}
