/*
 * Parses a colour string, falling back to a colour resource.
 */
package com.quavizo.app.utils.res;

import android.graphics.Color;

public class ColorUtil {

    /**
     * The colour given as text ("#rrggbb"), or the colour resource when the text is empty or not a
     * colour.
     */
    public static int parseColor(String color, int defaultColorRes) {
        // Color.parseColor throws on null or a malformed string, and any exception here falls back
        // to the resource colour.
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return ResUtils.getColor(defaultColorRes);
        }
    }
}
