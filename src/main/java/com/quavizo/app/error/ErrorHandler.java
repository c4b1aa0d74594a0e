/*
 * Logs any request failure and toasts one of four fixed messages, picked by the exception's type;
 * handleError simply calls handle.
 */
package com.quavizo.app.error;

import com.google.gson.JsonParseException;
import com.quavizo.app.core.toast.ToastUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Transport errors of the requests: logs them and toasts a readable message.
 */
public class ErrorHandler {
    public static void handle(Throwable e) {
        e.printStackTrace();
        ToastUtils.show(message(e));
    }

    public static void handleError(Throwable e) {
        handle(e);
    }

    private static String message(Throwable e) {
        // instanceof also matches subclasses, so Gson's JsonSyntaxException falls into the parse
        // case. Anything not matched gets the last, generic server message.
        if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return "网络连接失败，请检查网络";
        }
        if (e instanceof SocketTimeoutException) {
            return "网络连接超时，请稍后再试";
        }
        if (e instanceof JsonParseException) {
            return "数据解析异常";
        }
        return "服务器异常，请稍后再试";
    }
}
