/*
 * Returns an "app_cache" folder under the internal cache directory, without creating it.
 */
package com.quavizo.app.utils.file;

import android.content.Context;

import java.io.File;

public class AppFileUtils {

    public static File getCacheDir(Context context) {
        return new File(context.getCacheDir(), "app_cache");
    }
}
