/*
 * Wraps a Context to give the app-specific downloads folder and to open this app's page in system
 * settings.
 */
package com.quavizo.app.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;

import java.io.File;

/**
 * Where downloaded games are kept, and the way to the app's settings page to grant storage.
 */
public class StorageHelper {
    private final Context context;

    public StorageHelper(Context context) {
        this.context = context;
    }

    public File getDownloadDir() {
        // The folder lies in the app's own external storage, so no storage permission is needed
        // from Android 10 on. The call returns null when external storage is unavailable.
        return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
    }

    public void openAppInfoPage() {
        // The package: URI points the settings screen at this app, where a permission refused for
        // good can still be granted.
        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null)));
    }
}
