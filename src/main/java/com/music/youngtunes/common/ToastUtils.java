/*
 * Shows a short toast and swallows any exception, for example the one thrown when it is called
 * from a thread without a Looper, so callers never fail because of it.
 */
package com.music.youngtunes.common;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showToast(Context context, String msg) {

        try {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
        }
    }

}
