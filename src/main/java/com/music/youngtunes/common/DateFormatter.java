/*
 * Formats epoch milliseconds as an English short month name and an unpadded day, such as "Jan 5",
 * in the device's default time zone.
 */
package com.music.youngtunes.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {

    public static String formatDate(long time) {
        SimpleDateFormat format = new SimpleDateFormat("MMM d", Locale.ENGLISH);
        return format.format(new Date(time));
    }
}
