package com.bramero.android.utils;

import android.text.TextUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Server times are text such as "2017-05-03 14:30:00" (also without seconds, date only, or with
 * a "T" between date and time), read in the device time zone.
 */
public class DateUtil {

    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /**
     * Returns the time the text stands for, or null for null, empty or unreadable text.
     */
    public static Date parseDateTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        String text = time.trim().replace('T', ' ');
        for (String pattern : PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            format.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date date = format.parse(text, position);
            // The rest may only be fractions of a second, e.g. ".000".
            if (date != null && (position.getIndex() == text.length() || text.charAt(position.getIndex()) == '.')) {
                return date;
            }
        }
        return null;
    }

    /**
     * Rewrites a server time for display: type 0 gives the day "yyyy-MM-dd", any other type
     * "yyyy-MM-dd HH:mm". Null gives "", unreadable text is returned as it is.
     */
    public static String parseDateTime(String time, int type) {
        if (time == null) {
            return "";
        }
        Date date = parseDateTime(time);
        if (date == null) {
            return time;
        }
        return new SimpleDateFormat(type == 0 ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }

    /**
     * The day of a time in milliseconds, as "yyyy-MM-dd".
     */
    public static String getDateToDay(long milliseconds) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(milliseconds));
    }
}
