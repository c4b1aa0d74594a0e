/*
 * Every named variant routes to show, so success, warning and error toasts look identical, and
 * changing show changes every kind.
 */
package com.quavizo.app.core.toast;

import android.widget.Toast;

import com.quavizo.app.App;

/**
 * Short toasts; every kind (success, warning, error ...) shows its message the same way.
 */
public class ToastUtils {

    /**
     * Uses the context that App.getContext returns and the short duration. As with any Toast, it
     * must run on a thread with a Looper, normally the main thread.
     */
    public static void show(CharSequence msg) {
        Toast.makeText(App.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(CharSequence msg) {
        show(msg);
    }

    public static void showMessage(CharSequence msg) {
        show(msg);
    }

    public static void showNormal(CharSequence msg) {
        show(msg);
    }

    public static void success(CharSequence msg) {
        show(msg);
    }

    public static void showSuccess(CharSequence msg) {
        show(msg);
    }

    public static void warning(CharSequence msg) {
        show(msg);
    }

    public static void showWarning(CharSequence msg) {
        show(msg);
    }

    public static void error(CharSequence msg) {
        show(msg);
    }

    public static void showError(CharSequence msg) {
        show(msg);
    }

    public static void showCancelled(CharSequence msg) {
        show(msg);
    }
}
