/*
 * Converts between millisecond timestamps and date strings and compares or truncates timestamps by
 * calendar day, building a new formatter on each call.
 */
package com.evbetor.app.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date 类型转化时间字符串
 */
public final class DateUtils2 {

    public static long parseDateToMillis(String strDate, String format) {
        // Empty input and text that doesn't match the pattern both return 0, so callers can't tell
        // them from the epoch itself.
        if (TextUtils.isEmpty(strDate)) {
            return 0;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        try {
            Date date = sdf.parse(strDate);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String formatDateTime(long dateMillis) {
        return formatDate(dateMillis, "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatDate(long dateMillis, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        return sdf.format(new Date(dateMillis));
    }

    public static boolean isSameDay(long currentTimeMillis, long time) {
        // Only pairs under 24 hours apart go on to compare day-of-month in the default time zone:
        // 23:00 and 01:00 the next day are 2 hours apart but give different days, so false.
        if (Math.abs(currentTimeMillis - time) < 86400000L) {
            Calendar cal1 = Calendar.getInstance();
            cal1.setTimeInMillis(currentTimeMillis);
            Calendar cal2 = Calendar.getInstance();
            cal2.setTimeInMillis(time);
            int day1 = cal1.get(Calendar.DAY_OF_MONTH);
            int day2 = cal2.get(Calendar.DAY_OF_MONTH);
            return day1 == day2;
        } else {
            return false;
        }
    }

    /**
     * 根据一个日期时间戳补全到天
     *
     * @return date in millis
     */
    public static long getDayStartMillis(long millis) {
        // Printing the date and parsing it back drops the time of day, so 15:30 on some day
        // returns that day's 00:00 in the default time zone.
        final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        final String dateStr = df.format(new Date(millis));
        try {
            return df.parse(dateStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
