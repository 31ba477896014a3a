package com.music.youngtunes.common;

import android.util.Log;

/**
 * The app's debug log, under one tag.
 */
public class Logger {
    private static final String TAG = "YoungTunes";

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
