package com.music.youngtunes.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App.cache: a key/value store kept across starts. Values are stored as text, so a key may be
 * read back as another type than it was put with (an int put is read by getLong).
 */
public class CacheManager {
    private final SharedPreferences prefs;

    private CacheManager(Context context) {
        prefs = context.getSharedPreferences("cache_manager", Context.MODE_PRIVATE);
    }

    public static CacheManager get(Context context) {
        return new CacheManager(context);
    }

    public void put(String key, Object value) {
        prefs.edit().putString(key, String.valueOf(value)).apply();
    }

    public void putInt(String key, int value) {
        put(key, value);
    }

    public void putLong(String key, long value) {
        put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        put(key, value);
    }

    /** The stored text, or null. */
    public String get(String key) {
        return prefs.getString(key, null);
    }

    public String getString(String key) {
        return get(key);
    }

    public boolean getBoolean(String key, boolean defValue) {
        String v = get(key);
        return v == null ? defValue : Boolean.parseBoolean(v);
    }

    public long getLong(String key, long defValue) {
        String v = get(key);
        return v == null ? defValue : Long.parseLong(v);
    }
}
