package com.bramero.android.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.math.BigDecimal;
import java.util.Date;
import java.util.regex.Pattern;

public class Tools {

    /**
     * Mainland mobile number: 11 digits, "1" then 3 to 9.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * The text, or "" for null.
     */
    public static String checkString(String text) {
        return text == null ? "" : text;
    }

    public static boolean isPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static void callPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Milliseconds of a server time such as "2017-05-03 14:30:00"; 0 for null, empty or
     * unreadable text, so a missing time is earlier than any real one.
     */
    public static long getTimestamp(String time) {
        Date date = DateUtil.parseDateTime(time);
        return date == null ? 0 : date.getTime();
    }

    /**
     * Money with at most two decimals, rounded half up: 120.745 gives "120.75", 1000 gives "1000".
     */
    public static String haveTwoDecimal(double money) {
        if (Double.isNaN(money) || Double.isInfinite(money)) {
            money = 0;
        }
        BigDecimal value = new BigDecimal(Double.toString(money)).setScale(2, BigDecimal.ROUND_HALF_UP);
        if (value.signum() == 0) {
            return "0";
        }
        return value.stripTrailingZeros().toPlainString();
    }

    /**
     * Same as DateUtil.parseDateTime(time, type): type 0 gives "yyyy-MM-dd".
     */
    public static String parseDateTime(String time, int type) {
        return DateUtil.parseDateTime(time, type);
    }
}
