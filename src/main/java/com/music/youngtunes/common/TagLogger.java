/*
 * Forwards tagged messages to android.util.Log at info, verbose, debug, warn and error level, each
 * behind the LOG_ENABLED constant so all output can be switched off in one place.
 */
package com.music.youngtunes.common;

import android.util.Log;

public class TagLogger {
    /**
     * Because this is static final, setting it to false lets the compiler drop the guarded log
     * calls entirely.
     */
    private static final boolean LOG_ENABLED = true;

    public static void logInfo(String tag, String message) {
        if (LOG_ENABLED) {
            Log.i(tag, message);
        }
    }

    public static void logVerbose(String tag, String message) {
        if (LOG_ENABLED) {
            Log.v(tag, message);
        }
    }

    public static void logDebug(String tag, String message) {
        if (LOG_ENABLED) {
            Log.d(tag, message);
        }
    }

    public static void logWarn(String tag, String message) {
        if (LOG_ENABLED) {
            Log.w(tag, message);
        }
    }

    public static void logError(String tag, String message) {
        if (LOG_ENABLED) {
            Log.e(tag, message);
        }
    }
}
