// Stand-in for the ByteDance AppLog SDK (not rebuilt): records nothing and sends nothing.
package com.bytedance.applog;

import android.content.Context;

public class AppLog {
    public static void init(Context context, InitConfig config) {
    }

    public static void onPause(Context context) {
    }

    public static void onResume(Context context) {
    }
}
