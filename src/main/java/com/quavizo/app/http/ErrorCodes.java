/*
 * Sends the given fields as a form POST and parses the JSON reply into the caller's type, wrapped
 * in an Observable that does the blocking work on RxJava's io scheduler and emits on the Android
 * main thread. Nothing is sent until subscription, and each subscription makes a fresh request.
 * The OkHttpClient and Gson are static, so every call shares one connection pool and parser.
 * ErrorCode pairs each constant with a message, and CODE gives the same constant under a second
 * name.
 */
package com.quavizo.app.http;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The HTTP client of the request classes: POSTs the form fields, parses the JSON reply into the
 * given type off the main thread and delivers it on the main thread.
 */
public class ErrorCodes {
    /**
     * Shared by all requests. A connect taking over 10 seconds, or a pause of over 15 seconds
     * while reading, fails the call with an IOException that reaches onError.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    private static final Gson GSON = new Gson();

    /**
     * params must not be null, because its entries are iterated. Each entry with a non-null value
     * becomes one form field.
     */
    public <T> Observable<T> request(TypeToken<T> type, String url, Map<String, String> params) {
        return Observable.<T>create(emitter -> {
            FormBody.Builder form = new FormBody.Builder();
            // Entries with a null value are left out of the form, so callers can pass optional
            // fields without checking them first.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
            // execute() blocks, which is why the work is subscribed on Schedulers.io().
            // try-with-resources closes the response and its body on every path, including the
            // throws below.
            try (Response response = CLIENT.newCall(new Request.Builder().url(url).post(form.build()).build()).execute()) {
                // Any status outside 200 to 299 becomes an IOException carrying the code (for
                // example "HTTP 500"), so an error page is never parsed as data.
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                // The TypeToken keeps the full generic type, so a token for BaseMessage<List<X>>
                // yields that whole shape. The entire body is read into memory first.
                T result = GSON.fromJson(response.body().string(), type.getType());
                // Gson returns null for an empty body, so that case is sent as an error instead of
                // emitting null, which RxJava 2 does not allow.
                if (result == null) {
                    throw new IOException("empty reply");
                }
                emitter.onNext(result);
                emitter.onComplete();
            } catch (Exception e) {
                // A disposed request fails here as well (its thread is interrupted); tryOnError
                // drops that error instead of handing it to RxJavaPlugins, which ends the app.
                emitter.tryOnError(e);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Each constant carries a user-facing message, returned by getMessage.
     */
    public enum ErrorCode {
        BAD_SERVER("服务器异常，请稍后再试");

        private final String message;

        ErrorCode(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    /** The same codes under the name some callers use. */
    public interface CODE {
        /**
         * The identical enum constant, so CODE.BAD_SERVER == ErrorCode.BAD_SERVER holds.
         */
        ErrorCode BAD_SERVER = ErrorCode.BAD_SERVER;
    }
}
