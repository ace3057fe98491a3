package com.pelmevex.app104275.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts and conversions. Timestamps given as text are Unix seconds.
 */
public class DateUtil {

    private static final String[] CONSTELLATIONS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    /**
     * Day of month on which the sign of that month ends (the next one starts the day after).
     */
    private static final int[] CONSTELLATION_EDGE_DAYS = {19, 18, 20, 19, 20, 21, 22, 22, 22, 23, 22, 21};

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * The current time as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getCurrentTime() {
        return format("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * The current time in the given pattern.
     */
    public static String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /**
     * Unix seconds (as text) in the given pattern; "" when the text is no number.
     */
    public static String formatTimestamp(String seconds, String pattern) {
        try {
            long millis = Long.parseLong(seconds.trim()) * 1000L;
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Day of month ("dd") of a time in milliseconds.
     */
    public static String formatDay(Long millis) {
        return new SimpleDateFormat("dd", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Month ("M月") of a time in milliseconds.
     */
    public static String formatMonth(Long millis) {
        return new SimpleDateFormat("M月", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * True when a "yyyy-MM-dd" text is today's date.
     */
    public static boolean isToday(String date) {
        return format("yyyy-MM-dd").equals(date);
    }

    /**
     * A "yyyy-MM-dd" date as Unix seconds (text); "" when it cannot be read.
     */
    public static String toTimestamp(String date) {
        try {
            Date parsed = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date.trim());
            return String.valueOf(parsed.getTime() / 1000L);
        } catch (ParseException e) {
            return "";
        } catch (NullPointerException e) {
            return "";
        }
    }

    public static int millisToDays(long millis) {
        return (int) (millis / (24L * 60 * 60 * 1000));
    }

    /**
     * Star sign of a "yyyy-MM-dd" (or "MM-dd") birthday; "" when it cannot be read.
     */
    public static String getConstellation(String birthday) {
        if (birthday == null) {
            return "";
        }
        String[] parts = birthday.trim().split("-");
        if (parts.length < 2) {
            return "";
        }
        try {
            int month = Integer.parseInt(parts[parts.length - 2]);
            int day = Integer.parseInt(parts[parts.length - 1].length() > 2 ? parts[parts.length - 1].substring(0, 2) : parts[parts.length - 1]);
            if (month < 1 || month > 12) {
                return "";
            }
            return day <= CONSTELLATION_EDGE_DAYS[month - 1] ? CONSTELLATIONS[month - 1] : CONSTELLATIONS[month];
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
