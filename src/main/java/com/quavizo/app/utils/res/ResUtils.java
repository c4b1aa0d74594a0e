/*
 * Static shortcuts that resolve colours, strings and drawables through App.getContext(), so
 * callers need no Context of their own. ContextCompat handles differences between API levels.
 */
package com.quavizo.app.utils.res;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.quavizo.app.App;
import com.whjy.yunyouxi.R;

public class ResUtils {

    public static int getColor(int id) {
        return ContextCompat.getColor(App.getContext(), id);
    }

    public static String getString(int id) {
        return App.getContext().getString(id);
    }

    public static Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(App.getContext(), id);
    }

    public static String getAppName() {
        return getString(R.string.app_name);
    }
}
