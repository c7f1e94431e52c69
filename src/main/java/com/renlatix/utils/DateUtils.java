/*
 * Formats a date with the given SimpleDateFormat pattern in the default locale, using a new
 * formatter on each call.
 */
package com.renlatix.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String getDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
