/*
 * Forwards a message's toString() to the debug log under the DebugLog tag, but only while the
 * static enabled flag is true.
 */
package com.music.youngtunes.common;

import android.util.Log;

public class DebugLog {
    private static boolean enabled = false;

    private static String TAG = "DebugLog";

    public static void debugLog(Object msg) {
        if (enabled) {
            Log.d(TAG, msg.toString());
        }
    }
}
