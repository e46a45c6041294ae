/*
 * Turns a count into a short display string, switching to units of ten thousand.
 */
package io.legado.app.utils;

import java.math.BigDecimal;

public class NumberFormatter {
    /**
     * 12345 gives "1.2万", 100000 gives "10.0万", 9999 stays "9999", and zero or below gives "".
     */
    public static String formatCount(int number) {
        return number > 0 ? (number < 10000 ? number + "" : new BigDecimal(number / 10000.0)
                .setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "万") : "";
    }
}
