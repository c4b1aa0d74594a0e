/*
 * Both methods forward to ScreenUtils.dp2px, so a null context uses the metrics cached by
 * ScreenUtils.init.
 */
package com.quavizo.app.core.util.display;

import android.content.Context;

import com.quavizo.app.core.util.ScreenUtils;

public class DisplayUtils {

    public static int dp2px(Context context, float dp) {
        return ScreenUtils.dp2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return ScreenUtils.dp2px(context, dp);
    }
}
