/*
 * Turns the three lifecycle reports into signed JSON uploads to a remote ad-reporting endpoint.
 * Each report method passes a type code (1 start, 2 register, 3 payment) to uploadData. uploadData
 * checks its identifier guards, then uses the IMEI or, without one, an OAID fetched
 * asynchronously. It builds an OppoAdData payload with a fresh millisecond timestamp and hands it
 * to postData, which signs the JSON together with that same timestamp, sends both as headers and
 * posts without waiting for the reply. Failures are only printed.
 */
package com.quavizo.app.analytics;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.umeng.commonsdk.UMConfigure;
import com.quavizo.app.App;
import com.quavizo.app.core.data.model.OppoAdData;
import com.quavizo.app.core.util.SignUtil;
import com.quavizo.app.core.util.device.DeviceUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OppoAdReporter extends AnalyticsTracker {

    private final static String TAG = "";
    private static volatile OppoAdReporter instance;

    private OppoAdReporter() {

    }

    public static OppoAdReporter getInstance() {
        if (instance == null) {
            synchronized (OppoAdReporter.class) {
                if (instance == null) {
                    instance = new OppoAdReporter();
                }
            }
        }
        return instance;
    }

    @Override
    protected void reportStart() {
        uploadData(1);
    }

    @Override
    protected void reportRegister(String userName, String userId, String channelId) {
        uploadData(2);
    }

    @Override
    protected void reportPayment(String channel) {
        uploadData(3);
    }

    /**
     * Empty JSON is skipped; uploadData passes that when building the payload threw. The signature
     * covers json followed by the timestamp as text: a payload {"a":1} with timestamp 42 signs
     * {"a":1}42. The timestamp header must therefore carry exactly the value used here.
     */
    private void postData(final String json, final long timestamp) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            OkHttpClient client = new OkHttpClient();
            String sign = SignUtil.sign(json + timestamp);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
            Request request = new Request.Builder()
                    .addHeader("Content-Type", "application/json")
                    .addHeader("signature", sign)
                    .addHeader("timestamp", String.valueOf(timestamp))
                    .url("https://api.ads.heytapmobi.com/api/uploadActiveData").post(body).build();
            // newBuilder derives a client with 60-second connect and read timeouts and no
            // automatic retry. enqueue runs the call on OkHttp's dispatcher threads, so postData
            // returns before any response arrives.
            client.newBuilder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(false).build().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    e.printStackTrace();
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) {
                    try {
                        if (response.body() != null) {
                            // The response body is read once and only logged; the reply is not
                            // parsed.
                            Log.e(TAG, response.body().string());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void uploadData(int dataType) {
        long timestamp;
        String json = "";
        String device_id = "";
        String package_id = "";
        // Each identifier guard returns before any device lookup or network work when its value is
        // empty.
        if (TextUtils.isEmpty(device_id)) {
            return;
        }
        if (TextUtils.isEmpty(package_id)) {
            return;
        }
        String imei = DeviceUtil.getImei(App.getContext());
        if (TextUtils.isEmpty(imei)) {
            // without an IMEI the OAID is used as device identifier
            UMConfigure.getOaid(App.getContext(), oaid -> {
                String oaidJson = "";
                // The OAID callback runs later, so this branch takes its own timestamp inside it,
                // and both the payload and the signature use oaidTimestamp.
                long oaidTimestamp = System.currentTimeMillis();
                try {
                    OppoAdData oppoAdData = new OppoAdData();
                    oppoAdData.dataType = dataType;
                    oppoAdData.timestamp = oaidTimestamp;
                    oppoAdData.imei = OppoAdData.encode(oaid, "");
                    oaidJson = new Gson().toJson(oppoAdData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                postData(oaidJson, oaidTimestamp);
            });
        } else {
            timestamp = System.currentTimeMillis();
            try {
                OppoAdData oppoAdData = new OppoAdData();
                oppoAdData.dataType = dataType;
                oppoAdData.timestamp = timestamp;
                // The IMEI is fetched again here and lowercased before encoding, while the OAID
                // branch encodes its value as received.
                oppoAdData.imei = OppoAdData.encode(DeviceUtil.getImei(App.getContext()).toLowerCase(), "");
                json = new Gson().toJson(oppoAdData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            postData(json, timestamp);
        }
    }
}
