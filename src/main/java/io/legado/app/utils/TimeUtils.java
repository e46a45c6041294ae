/*
 * Date and time helpers for parsing text with a pattern, zero-padding, whole-day differences, and
 * mm:ss and day/hour countdown strings. There is also a check that a time in seconds lies within a
 * parsed period. isWithinPeriod builds on parseDate, and daysBetween builds on toMillis.
 */
package io.legado.app.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    @Nullable
    public static Date parseDate(@NonNull String value, @NonNull String pattern) {
        // Returns null on any parse failure. Locale.US keeps parsing of digits and month names
        // independent of the device language.
        Date ret = null;
        try {
            ret = new SimpleDateFormat(pattern, Locale.US).parse(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static String padTwoDigits(int i) {
        String ret;
        // Only 0 to 9 get a leading zero: 5 gives "05", 12 gives "12", and -3 gives "-3".
        if (i >= 0 && i < 10) {
            ret = "0" + Integer.toString(i);
        } else {
            ret = i + "";
        }
        return ret;
    }

    public static long toMillis(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.getTimeInMillis();
    }

    public static int daysBetween(Date endDate, Date startDate) {
        // This is endDate minus startDate, so it is negative when endDate is earlier. It truncates
        // toward zero: 36 hours gives 1.
        return (int) ((toMillis(endDate) - toMillis(startDate)) / (1000 * 60 * 60 * 24));
    }

    /**
     * Takes seconds and drops whole hours: 3725 gives minute 62 % 60 = 2 and second 5, so "02:05".
     */
    public static String formatDuration(int duration) {
        if (duration <= 0) {
            return "00:00";
        }
        int minute = (duration / 60) % 60;
        return padTwoDigits(minute) + ":" +
                padTwoDigits(duration % 60);
    }

    public static boolean isWithinPeriod(String startDateString, String endDateString, Long
            currentTime) {
        if (TextUtils.isEmpty(startDateString) || TextUtils.isEmpty(endDateString)) {
            return false;
        }
        // currentTime is a boxed Long that gets unboxed here, so it must not be null. It is in
        // seconds, matching startTime and endTime below.
        if (currentTime <= 0) {
            return false;
        }
        Date startDate = TimeUtils.parseDate(startDateString, "yyyy-MM-dd HH:mm:ss");
        Date endDate = TimeUtils.parseDate(endDateString, "yyyy-MM-dd HH:mm:ss");
        if (startDate == null || endDate == null) {
            return false;
        }
        long startTime = startDate.getTime() / 1000;
        long endTime = endDate.getTime() / 1000;

        // Both ends of the period are inclusive.
        if (currentTime >= startTime && currentTime <= endTime) {
            return true;
        }
        return false;
    }

    /**
     * Takes two times in seconds. A difference of 90061 seconds gives 1 day, 1 hour, 1 minute and
     * 1 second, and so "1天  1:1:1", with no zero-padding.
     */
    public static String formatTimeLeft(long endTime, long startTime) {
        long diff = endTime * 1000 - startTime * 1000;
        long day = diff / (24 * 60 * 60 * 1000);
        long hour = (diff / (60 * 60 * 1000) - day * 24);
        long min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
        long s = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
        String ret = "";
        if (0 != day) {
            ret += day + "天";
        }
        // When the hour part is 0, the minutes and seconds are left out too, so 59 minutes left
        // with no days yields "".
        if (0 != hour) {
            ret += ("  " + hour + ":" + min + ":" + s);
        }
        return ret;
    }
}
