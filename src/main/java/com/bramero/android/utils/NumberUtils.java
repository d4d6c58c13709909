package com.bramero.android.utils;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberUtils {

    private static final Pattern INTEGER = Pattern.compile("-?\\d+");

    /**
     * The first whole number in the text, so "15天" and "默认15天" give 15 and "-1" gives -1.
     * Null, "null", text without digits or a number beyond int give 0.
     */
    public static int convertToInt(String text) {
        if (text == null) {
            return 0;
        }
        Matcher matcher = INTEGER.matcher(text);
        if (matcher.find()) {
            try {
                return Integer.parseInt(matcher.group());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * The number with exactly digits decimals, rounded half up: (3.14159, 2) gives "3.14",
     * (3, 2) gives "3.00".
     */
    public static String formatNumber(double number, int digits) {
        if (Double.isNaN(number) || Double.isInfinite(number)) {
            number = 0;
        }
        return new BigDecimal(Double.toString(number)).setScale(digits, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
