/*
 * Writes a message to the Android debug log under one tag.
 */
package common.debug.log;

import android.util.Log;

public class DebugLog {

    public static void log(String msg) {
        Log.d("DebugLog", msg);
    }
}
