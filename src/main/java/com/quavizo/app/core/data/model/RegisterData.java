/*
 * Holds deviceinfo, packageinfo and username; getDeviceInfo joins manufacturer, model and release
 * as "<maker> <model> Android <release>".
 */
package com.quavizo.app.core.data.model;

import android.os.Build;

/**
 * A registration uploaded for ad attribution.
 */
public class RegisterData {
    public String deviceinfo;
    public String packageinfo;
    public String username;

    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }
}
