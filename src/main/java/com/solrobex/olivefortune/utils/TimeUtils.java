package com.solrobex.olivefortune.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Relative time formatting.
 */
public final class TimeUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /** Dates at least this many days old are shown as a date instead of "N天前". */
    private static final int MAX_DAYS_AGO = 7;

    private TimeUtils() {
    }

    /**
     * Returns 刚刚 (under a minute, or in the future), N分钟前, N小时前, N天前 (under seven days),
     * otherwise the date as yyyy-MM-dd. Null gives an empty string.
     */
    public static String getTimeAgo(Date date) {
        if (date == null) {
            return "";
        }
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            return (diff / MINUTE) + "分钟前";
        }
        if (diff < DAY) {
            return (diff / HOUR) + "小时前";
        }
        if (diff < MAX_DAYS_AGO * DAY) {
            return (diff / DAY) + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }
}
