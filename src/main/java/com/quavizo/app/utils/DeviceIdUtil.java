/*
 * Reads Settings.Secure.ANDROID_ID, which from Android 8 on also differs per app signing key.
 */
package com.quavizo.app.utils;

import android.content.Context;
import android.provider.Settings;

public class DeviceIdUtil {

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
