/*
 * Formats epoch milliseconds with the given pattern in the device time zone, building a new
 * formatter on each call.
 */
package com.quavizo.app.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static String formatTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
