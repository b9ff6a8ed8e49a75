package com.zenbefen.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times as text. Times are in milliseconds.
 */
public class DataConvertUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    public static String date2String(Date date, String format) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    public static String timestampToString(long time, String format) {
        return date2String(new Date(time), format);
    }

    /**
     * The time of a list row: "刚刚" within a minute, "n分钟前" within an hour, "n小时前" within a
     * day, then "MM-dd" this year and "yyyy-MM-dd" before.
     */
    public static String standard_MixList(long time) {
        if (time <= 0) {
            return "";
        }
        long diff = System.currentTimeMillis() - time;
        if (diff >= 0 && diff < MINUTE) {
            return "刚刚";
        }
        if (diff >= 0 && diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        if (diff >= 0 && diff < DAY) {
            return diff / HOUR + "小时前";
        }
        return isThisYear(time) ? timestampToString(time, "MM-dd") : timestampToString(time, "yyyy-MM-dd");
    }

    /**
     * As {@link #standard_MixList(long)} for a time written in the format; the text itself when
     * it does not parse.
     */
    public static String standard_MixList(String time, String format) {
        if (time == null || time.length() == 0) {
            return "";
        }
        try {
            Date date = new SimpleDateFormat(format, Locale.getDefault()).parse(time);
            return standard_MixList(date.getTime());
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * The time of a detail page: "yyyy-MM-dd HH:mm", without the year for this year.
     */
    public static String standard_MixDetail(long time) {
        if (time <= 0) {
            return "";
        }
        return isThisYear(time) ? timestampToString(time, "MM-dd HH:mm") : timestampToString(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * The time of the last update: "刚刚", "n分钟前", "n小时前" within a day, "昨天" the day
     * before, else in the given format.
     */
    public static String getRefrshTime(long time, String format) {
        long now = System.currentTimeMillis();
        long diff = now - time;
        if (diff >= 0 && diff < MINUTE) {
            return "刚刚";
        }
        if (diff >= 0 && diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        if (diff >= 0 && diff < DAY) {
            return diff / HOUR + "小时前";
        }
        if (diff >= 0 && diff < 2 * DAY) {
            return "昨天";
        }
        return timestampToString(time, format);
    }

    private static boolean isThisYear(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR);
    }
}
