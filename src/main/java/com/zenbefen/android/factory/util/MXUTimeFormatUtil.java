package com.zenbefen.android.factory.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Publish times as the lists show them. A time is a timestamp (seconds or milliseconds) or
 * text "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd".
 */
public class MXUTimeFormatUtil {

    private static final String[] FORMATS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /**
     * "刚刚" within a minute, "n分钟前" within an hour, "n小时前" today, "昨天 HH:mm", "MM-dd HH:mm"
     * this year, else "yyyy-MM-dd"; the text itself when it is no time.
     */
    public static String getChangeChengTime(String time) {
        long millis = parse(time);
        if (millis <= 0) {
            return time == null ? "" : time;
        }
        long diff = System.currentTimeMillis() - millis;
        int days = daysBefore(millis);
        if (diff >= 0 && diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff >= 0 && diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        }
        if (days == 0 && diff >= 0) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        if (days == 1) {
            return "昨天 " + format(millis, "HH:mm");
        }
        if (isThisYear(millis)) {
            return format(millis, "MM-dd HH:mm");
        }
        return format(millis, "yyyy-MM-dd");
    }

    /**
     * The day label of the hourly list: "" for today, "昨天", "前天", else "MM月dd日".
     */
    public static String getChangeChengHourlyTime(String time) {
        long millis = parse(time);
        if (millis <= 0) {
            return "";
        }
        int days = daysBefore(millis);
        if (days <= 0) {
            return "";
        }
        if (days == 1) {
            return "昨天";
        }
        if (days == 2) {
            return "前天";
        }
        return format(millis, "MM月dd日");
    }

    private static long parse(String time) {
        if (time == null || time.trim().length() == 0) {
            return 0;
        }
        String t = time.trim();
        if (t.matches("\\d+")) {
            long value = Long.parseLong(t);
            return t.length() <= 10 ? value * 1000L : value;
        }
        for (String format : FORMATS) {
            try {
                Date date = new SimpleDateFormat(format, Locale.getDefault()).parse(t);
                if (date != null) {
                    return date.getTime();
                }
            } catch (ParseException e) {
                // next format
            }
        }
        return 0;
    }

    /** Whole calendar days from the time to today (0 for today). */
    private static int daysBefore(long millis) {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long start = today.getTimeInMillis();
        if (millis >= start) {
            return 0;
        }
        return (int) ((start - millis - 1) / (24 * 60 * 60 * 1000L)) + 1;
    }

    private static boolean isThisYear(long millis) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        return then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
    }

    private static String format(long millis, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(millis));
    }
}
