// Stand-in for Bugly's CrashReport: initialisation is accepted; no crash is reported or sent.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean debug) {
    }
}
