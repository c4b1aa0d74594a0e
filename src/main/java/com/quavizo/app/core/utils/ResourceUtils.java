/*
 * Looks up a resource id by type and name within the app's own package, for example type
 * "drawable" and name "icon".
 */
package com.quavizo.app.core.utils;

import android.content.Context;

public class ResourceUtils {

    /** The id of the app's resource of this type and name, 0 when there is none. */
    public static int getResId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
