package com.bramero.android.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Display forms of server times. The input may also be a number of milliseconds.
 */
public class TimeUtils {

    /**
     * "yyyy-MM-dd HH:mm", e.g. "2017-05-03 14:30:00" gives "2017-05-03 14:30".
     */
    public static String convertTime(String time) {
        return convert(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * The day only, "yyyy-MM-dd".
     */
    public static String convertDate(String time) {
        return convert(time, "yyyy-MM-dd");
    }

    /**
     * Null, empty or "null" gives ""; text that is neither a time nor a number is returned as it is.
     */
    private static String convert(String time, String pattern) {
        if (TextUtils.isEmpty(time) || "null".equals(time)) {
            return "";
        }
        Date date = DateUtil.parseDateTime(time);
        if (date == null) {
            try {
                // Gson reads a JSON number into an Object field as a double, e.g. "1.4938E12".
                date = new Date((long) Double.parseDouble(time));
            } catch (NumberFormatException e) {
                return time;
            }
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
