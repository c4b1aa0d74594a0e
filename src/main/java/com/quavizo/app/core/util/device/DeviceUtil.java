/*
 * Reads device identity: the IMEI through TelephonyManager and the model name from Build.
 */
package com.quavizo.app.core.util.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class DeviceUtil {

    /** The IMEI, or "" where the system does not give it to apps. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * The context is not used; the result is Build.MODEL for any argument.
     */
    public static String getDeviceName(Context context) {
        return Build.MODEL;
    }
}
