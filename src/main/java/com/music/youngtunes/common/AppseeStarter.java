/*
 * Starts the Appsee SDK only when the device reports more than 500 MiB of free memory, so on a
 * device with less free memory the SDK is not started at all.
 */
package com.music.youngtunes.common;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.appsee.Appsee;

public class AppseeStarter {
    public static final String APPSEE_API_KEY = "YOUR_APPSEE_API_KEY";

    public static void startAppseeIfMemoryOk(Context context) {
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(info);
        // availMem is in bytes, so two divisions by 1024 give MiB; 805306368 bytes gives 768,
        // which passes the check below.
        int availableMiB = (int) (info.availMem / 1024 / 1024);
        Log.d("AppseeStarter", "available memory (MiB): " + availableMiB);
        if (availableMiB > 500) {
            Appsee.start(APPSEE_API_KEY);
        }
    }
}
