/*
 * Saves and reads single values in a private SharedPreferences file. The runtime class of the
 * value, or of the default, chooses which typed accessor is used. A key should always be saved and
 * loaded with the same boxed type, because reading a stored value through a different typed getter
 * throws ClassCastException.
 */
package com.music.youngtunes.common;

import android.content.Context;
import android.content.SharedPreferences;

public class SimpleCache {
    private static final String PREFS_NAME = "simple_cache_sp";

    public static void saveValue(Context context, String key, Object value) {

        // value must be non-null, because its simple class name picks the put method. For example,
        // 5 autoboxes to Integer and goes through putInt. A value of any other type writes
        // nothing, but the commit still runs.
        String valueType = value.getClass().getSimpleName();
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        if ("Integer".equals(valueType)) {
            editor.putInt(key, (int) value);
        } else if ("Boolean".equals(valueType)) {
            editor.putBoolean(key, (boolean) value);
        } else if ("String".equals(valueType)) {
            editor.putString(key, (String) value);
        } else if ("Float".equals(valueType)) {
            editor.putFloat(key, (float) value);
        } else if ("Long".equals(valueType)) {
            editor.putLong(key, (long) value);
        }

        // commit writes synchronously on the calling thread and returns whether it succeeded. That
        // result is ignored.
        editor.commit();
    }

    public static Object loadValue(Context context, String key, Object defValue) {
        // defValue must be non-null. It sets the type read and is returned when the key is absent.
        // For example, loadValue(ctx, "k", 0L) returns a Long, which the caller casts.
        String valueType = defValue.getClass().getSimpleName();
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        if ("Integer".equals(valueType)) {
            return pref.getInt(key, (int) defValue);
        } else if ("Boolean".equals(valueType)) {
            return pref.getBoolean(key, (boolean) defValue);
        } else if ("String".equals(valueType)) {
            return pref.getString(key, (String) defValue);
        } else if ("Float".equals(valueType)) {
            return pref.getFloat(key, (float) defValue);
        } else if ("Long".equals(valueType)) {
            return pref.getLong(key, (long) defValue);
        }
        // A default of any other type returns null rather than the default.
        return null;
    }
}
