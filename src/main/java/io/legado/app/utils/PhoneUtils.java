package io.legado.app.utils;

import java.util.regex.Pattern;

/**
 * Mobile numbers as typed in a phone field: digits only, at most 11, starting 13 to 19.
 */
public class PhoneUtils {
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");

    /** The digits of number, cut to 11. */
    public static String formatPhone(String number) {
        String digits = number.replaceAll("\\D", "");
        return digits.length() > 11 ? digits.substring(0, 11) : digits;
    }

    public static boolean isValidPhone(String number) {
        return MOBILE.matcher(number).matches();
    }
}
