// Stand-in for OkGo's GetRequest (not served): runs the GET on okhttp and hands the reply to the
// callback on the main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class GetRequest {
    private final OkHttpClient client;
    private final String url;

    public GetRequest(OkHttpClient client, String url) {
        this.client = client;
        this.url = url;
    }

    public void execute(StringCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onError(new Response<>(0, null)));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                Response<String> reply = new Response<>(response.code(), response.body().string());
                main.post(() -> {
                    if (response.isSuccessful()) {
                        callback.onSuccess(reply);
                    } else {
                        callback.onError(reply);
                    }
                });
            }
        });
    }
}
