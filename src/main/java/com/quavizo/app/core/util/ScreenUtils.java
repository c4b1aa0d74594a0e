/*
 * Converts dp to px and reads screen size from a context's display metrics, or from the metrics
 * cached by init when the context is null.
 */
package com.quavizo.app.core.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {
    private static DisplayMetrics metrics;

    /** Keeps the screen's metrics for the calls that have no context of their own. */
    public static void init(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    /**
     * A null context needs init to have run first; otherwise the cached metrics are null.
     */
    private static DisplayMetrics metrics(Context context) {
        return context != null ? context.getResources().getDisplayMetrics() : metrics;
    }

    public static float getDensity(Context context) {
        return metrics(context).density;
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    /**
     * Rounds by adding 0.5 before truncating: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * getDensity(context) + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }
}
