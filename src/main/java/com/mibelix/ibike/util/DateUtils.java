/*
 * Formats and parses dates through SimpleDateFormat, with overloads that fall back to the default
 * pattern, and builds the labels shown above chat messages. Each default formatter is created
 * fresh per call, so no formatter instance is shared between calls or threads.
 */
package com.mibelix.ibike.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time text of the app. The default format is "yyyy-MM-dd HH:mm:ss", the form the
 * server sends and takes.
 */
public class DateUtils {

    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private DateUtils() {
    }

    private static SimpleDateFormat defaultFormat() {
        return new SimpleDateFormat(DEFAULT_PATTERN, Locale.getDefault());
    }

    public static long getCurTimeMills() {
        return System.currentTimeMillis();
    }

    public static String getCurTimeString() {
        return date2String(new Date());
    }

    public static String milliseconds2String(long milliseconds) {
        return milliseconds2String(milliseconds, defaultFormat());
    }

    public static String milliseconds2String(long milliseconds, SimpleDateFormat format) {
        return format.format(new Date(milliseconds));
    }

    /** type 1: "yyyy-MM-dd HH:mm" (no seconds); any other type: the default format. */
    public static String milliseconds2String(long milliseconds, int type) {
        String pattern = type == 1 ? "yyyy-MM-dd HH:mm" : DEFAULT_PATTERN;
        return milliseconds2String(milliseconds, new SimpleDateFormat(pattern, Locale.getDefault()));
    }

    /** -1 when the text doesn't parse. */
    public static long string2Milliseconds(String time) {
        return string2Milliseconds(time, defaultFormat());
    }

    public static long string2Milliseconds(String time, SimpleDateFormat format) {
        Date date = string2Date(time, format);
        return date == null ? -1 : date.getTime();
    }

    /** null when the text doesn't parse. */
    public static Date string2Date(String time) {
        return string2Date(time, defaultFormat());
    }

    /**
     * A null text gives null; text whose start doesn't match the pattern makes parse throw
     * ParseException, returned here as null. The formatter is lenient by default, so out-of-range
     * fields such as month 13 roll over instead of failing.
     */
    public static Date string2Date(String time, SimpleDateFormat format) {
        if (time == null) {
            return null;
        }
        try {
            return format.parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String date2String(Date date) {
        return date2String(date, defaultFormat());
    }

    public static String date2String(Date date, SimpleDateFormat format) {
        return date == null ? "" : format.format(date);
    }

    public static int getSysYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** 1 to 12. */
    public static int getSysMonth() {
        // Calendar.MONTH counts from 0, so 1 is added: January gives 0 + 1 = 1.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /**
     * The time shown above a chat message: "HH:mm" today, "昨天 HH:mm" yesterday,
     * "MM月dd日 HH:mm" earlier this year, else "yyyy年MM月dd日 HH:mm".
     */
    public static String getNewChatTime(long timeMillis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeMillis);
        String hm = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(then.getTime());
        // The yesterday test runs first and compares year and day of year against a clone moved
        // back one day, so it also works across a year boundary: on the first day of a year, a
        // time on the last day of the previous year still gives 昨天.
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (yesterday.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            return "昨天 " + hm;
        }
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            // days is only tested for zero; a later time this same year gives a negative value
            // and, like any earlier day, the month-day form.
            int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
            if (days == 0) {
                return hm;
            }
            return new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault()).format(then.getTime());
        }
        // Any other year, past or future, gets the full form with the year.
        return new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault()).format(then.getTime());
    }
}
