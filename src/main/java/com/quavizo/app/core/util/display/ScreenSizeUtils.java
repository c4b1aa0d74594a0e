/*
 * Forwards to ScreenUtils, which falls back to its cached metrics when the context is null.
 */
package com.quavizo.app.core.util.display;

import android.content.Context;

import com.quavizo.app.core.util.ScreenUtils;

public class ScreenSizeUtils {

    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }
}
