package com.music.youngtunes.common;

import java.util.Locale;

public class AppInfo {

    /** The two-letter code of the device language, e.g. "en" or "ja". */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
