// Stand-in for OkGo's GetRequest (not served): runs the GET on okhttp and hands the reply to the
// callback on the main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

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
                // The IOException is dropped, so onError gets only code 0 and no body, where
                // OkGo's Response carries the exception.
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

    /** Saves the reply to the callback's file; progress, then success or error, on the main thread. */
    public void execute(FileCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        Progress progress = new Progress();
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onError(new Response<>(0, null)));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                if (!response.isSuccessful()) {
                    main.post(() -> callback.onError(new Response<>(response.code(), null)));
                    return;
                }
                File file = new File(callback.destFileDir, callback.destFileName);
                long total = response.body().contentLength();
                long done = 0;
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[32 * 1024];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        long current = done;
                        // A progress update is posted for every buffer read, while OkGo spaces its
                        // updates by a fixed refresh interval.
                        main.post(() -> {
                            progress.status = Progress.LOADING;
                            progress.currentSize = current;
                            progress.totalSize = total;
                            progress.fraction = total > 0 ? (float) current / total : 0;
                            callback.downloadProgress(progress);
                        });
                    }
                } catch (IOException e) {
                    main.post(() -> callback.onError(new Response<>(0, null)));
                    return;
                }
                main.post(() -> {
                    progress.status = Progress.FINISH;
                    callback.onSuccess(new Response<>(response.code(), file));
                });
            }
        });
    }
}
