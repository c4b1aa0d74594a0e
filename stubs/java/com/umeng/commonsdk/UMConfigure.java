// Stand-in for the Umeng common SDK (not rebuilt): sends nothing; the listener is told the device's
// OAID, null on a device without one (a test may set it).
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static String oaid;

    public static void getOaid(Context context, OnGetOaidListener listener) {
        listener.onGetOaid(oaid);
    }

    public interface OnGetOaidListener {
        void onGetOaid(String oaid);
    }
}
