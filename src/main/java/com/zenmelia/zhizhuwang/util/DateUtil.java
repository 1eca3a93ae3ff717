/*
 * Static helpers that format, parse and compare date strings with SimpleDateFormat, and turn a
 * millisecond duration into a Chinese day/hour/minute/second label. Each call builds its own
 * formatter. Failures come back as return values ("", 0 or null) rather than exceptions.
 */
package com.zenmelia.zhizhuwang.util;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * Returns "" for a negative timestamp or an empty pattern. Otherwise it formats the epoch
     * milliseconds in the default time zone.
     */
    public static String format(long time, String pattern) {
        if (time < 0 || TextUtils.isEmpty(pattern))
            return "";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        Date dt = new Date(time);
        return sdf.format(dt);
    }

    /**
     * Reparses a string written in the previous pattern and writes it in the new one. Returns ""
     * when time or pattern is empty or when parsing fails.
     */
    public static String format(String time, String previous, String pattern) {
        if (TextUtils.isEmpty(time) || TextUtils.isEmpty(pattern))
            return "";
        SimpleDateFormat sdf1 = new SimpleDateFormat(previous, Locale.CHINA);
        SimpleDateFormat sdf2 = new SimpleDateFormat(pattern, Locale.CHINA);
        try {
            Date dt = sdf1.parse(time);
            return sdf2.format(dt);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Gives the milliseconds from now until the parsed time: positive in the future, negative in
     * the past. A parse failure also gives 0, the same result as a time equal to now.
     */
    public static long getIntervalTime(String time, String pattern) {
        DateFormat df = new SimpleDateFormat(pattern, Locale.ENGLISH);
        try {
            Date date = df.parse(time);
            return date.getTime() - System.currentTimeMillis();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Takes milliseconds despite the name and leaves out leading zero units. For example, 90061000
     * gives "1天1小时1分1秒" and 65000 gives "1分5秒". Negative input returns null.
     */
    public static String calculateTimeBySec(long time) {
        if (time < 0)
            return null;
        int day = (int) (time / (24 * 3600 * 1000));
        int hour = (int) ((time - day * (24 * 3600 * 1000L)) / (3600 * 1000));
        int min = (int) ((time - day * (24 * 3600 * 1000L) - hour * (3600 * 1000)) / (60 * 1000));
        int sec = (int) ((time - day * (24 * 3600 * 1000L) - hour * (3600 * 1000) - min * (60 * 1000)) / 1000);
        String t = "";
        if (day < 1) {
            if (hour < 1) {
                if (min < 1) {
                    t += (sec + "秒");
                } else {
                    t += (min + "分" + sec + "秒");
                }
            } else {
                t += (hour + "小时" + min + "分" + sec + "秒");
            }
        } else {
            t += (day + "天" + hour + "小时" + min + "分" + sec + "秒");
        }
        return t;
    }

    /**
     * Returns 1, -1 or 0 when time1 is after, before or equal to time2. Empty arguments or a parse
     * failure also give 0.
     */
    public static int compareDates(String time1, String format1, String time2, String format2) {
        if (TextUtils.isEmpty(time1) || TextUtils.isEmpty(time2) || TextUtils.isEmpty(format1) || TextUtils.isEmpty(format2))
            return 0;
        try {
            SimpleDateFormat sdf1 = new SimpleDateFormat(format1, Locale.CHINA);
            SimpleDateFormat sdf2 = new SimpleDateFormat(format2, Locale.CHINA);
            Date d1 = sdf1.parse(time1);
            Date d2 = sdf2.parse(time2);
            if (d1.after(d2)) {
                return 1;
            } else if (d1.before(d2)) {
                return -1;
            }
            return 0;
        } catch (Exception e) {

        }
        return 0;
    }
}
