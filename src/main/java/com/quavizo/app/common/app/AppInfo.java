/*
 * Reads facts about the installed app through App's static context, which exists only after the
 * application's onCreate.
 */
package com.quavizo.app.common.app;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.quavizo.app.App;

public class AppInfo {

    /** The channel the build ships under: the manifest's CHANNEL meta-data. */
    public static String getChannel() {
        try {
            ApplicationInfo info = App.getContext().getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // Empty string when the manifest has no meta-data or no CHANNEL entry, or when the
            // package lookup fails.
            return info.metaData == null ? "" : info.metaData.getString("CHANNEL", "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getPackageName() {
        return App.getContext().getPackageName();
    }
}
