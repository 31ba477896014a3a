/*
 * Reads device and app facts on demand: each call asks the system again, and nothing is cached.
 * Lookups that can fail fall back instead of throwing. The version name falls back to "" and the
 * version code to 0 when the package is not found. The country code is "" without a telephony
 * service or a usable operator string, and the data status is 0 when offline.
 */
package com.music.youngtunes.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.TimeZone;

/**
 * Facts about the device and the app that reports and requests carry.
 */
public class DeviceUtils {

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getAppVersionName(Context context) {
        try {
            // The app looks up its own package; the catch covers the checked exception that the
            // call declares.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getAppVersionCode(Context context) {
        try {
            // versionCode is the integer build number; 0 stands for a failed lookup.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The mobile country code of the network, "" without one. */
    public static String getMcc(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getNetworkOperator();
        // The operator string starts with the three-digit country code followed by the network
        // code, so "31026" gives "310". A null string or one shorter than three characters yields
        // "".
        return operator == null || operator.length() < 3 ? "" : operator.substring(0, 3);
    }

    public static String getClientType() {
        return "android";
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getApiLevel() {
        return Build.VERSION.SDK_INT;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /** The screen resolution as "width*height" in pixels. */
    public static String getDisplay(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // A screen 1080 pixels wide and 1920 high gives "1080*1920"; the values follow the current
        // orientation.
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static String getTimeZone() {
        // The zone ID, such as "Asia/Tokyo", not an offset.
        return TimeZone.getDefault().getID();
    }

    /** 1 on a mobile data connection, 2 on Wi-Fi or another one, 0 offline. */
    public static int getDataStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No connectivity service, no active network, or one that is not connected all give 0.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Any connected type other than TYPE_MOBILE, such as Wi-Fi or Ethernet, counts as 2.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 1 : 2;
    }
}
