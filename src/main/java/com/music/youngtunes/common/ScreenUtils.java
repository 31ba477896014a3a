/*
 * Reads screen size, status-bar height and density from the platform and converts between dp, sp
 * and px. Width, height and status-bar height are cached in public static fields, where 0 and -1
 * mean not yet read, so the first getter call does the lookup and later calls return the stored
 * value.
 */
package com.music.youngtunes.common;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.lang.reflect.Field;

public class ScreenUtils {
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static int statusBarHeight = -1;


    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // The -1 sentinel limits the lookup to once per process; whatever is stored, including the
        // fallback, is returned from then on.
        if (statusBarHeight != -1) {    //有值,直接返回
            Log.e("ScreenUtils", "有值,直接返回");
            return statusBarHeight;
        } else {  //没有值==>获取
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
                Log.e("ScreenUtils", "通过方法1获取到状态栏高度==>" + statusBarHeight);
            } else {
                Class<?> c;
                try {
                    // Reflection on the internal R$dimen class reads the resource id from its
                    // static field; any failure along the way falls back to 30 pixels.
                    c = Class.forName("com.android.internal.R$dimen");
                    Object obj = c.newInstance();
                    Field field = c.getField("status_bar_height");
                    int statusBarHeightId = Integer.parseInt(field.get(obj).toString());
                    statusBarHeight = context.getResources().getDimensionPixelSize(statusBarHeightId);
                    Log.e("ScreenUtils", "通过方法2获取到状态栏高度==>" + statusBarHeight);
                } catch (Exception e) {
                    e.printStackTrace();
                    statusBarHeight = 30;
                    Log.e("ScreenUtils", "都没有获取到!");
                }
            }
            Log.e("ScreenUtils", "返回获取到的状态栏高度!");
            return statusBarHeight;
        }
    }

    public static void loadScreenMetrics(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Both fields are filled together, so the first call to either getter also caches the
        // other; they stay as first read unless this method is called again.
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        if (screenWidth == 0) {
            loadScreenMetrics(context);
        }

        return screenWidth;
    }

    public static int getScreenHeight(Context context) {
        if (screenHeight == 0) {
            loadScreenMetrics(context);
        }

        return screenHeight;
    }

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel; 150 dp at density 2.75 is 412.5,
        // plus 0.5 gives 413.
        return (int) (dp * scale + 0.5f);
    }

    public static int spToPx(Context context, float sp) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }

    public static int pxToDp(Context context, float px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
