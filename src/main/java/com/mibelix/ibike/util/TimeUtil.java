/*
 * Formats times for display. It builds relative labels such as minutes or hours ago from a
 * "yyyy-MM-dd HH:mm:ss" string or a millisecond timestamp. It turns second or minute counts into
 * clock-style strings. It also parses and builds dates with a caller's pattern. The static formats
 * are created once with the default locale and shared by every call.
 */
package com.mibelix.ibike.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TimeUtil {

    private static final SimpleDateFormat SIMPLEDATEFORMAT1 = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private static final SimpleDateFormat SIMPLEDATEFORMAT2 = new SimpleDateFormat(
            "MM月dd日", Locale.getDefault());
    private static final SimpleDateFormat SIMPLEDATEFORMAT3 = new SimpleDateFormat(
            "yyyy年MM月dd日", Locale.getDefault());
    public static SimpleDateFormat sdf = new SimpleDateFormat("HH时mm分", Locale.getDefault());

    /**
     * @param publishTime 格式yyyy-MM-dd HH:mm:ss
     */
    public static String parseTime(String publishTime) {
        // Counts the whole minutes since publishTime: under 60 gives "N分钟前", under 24 hours gives
        // "N小时前", and anything older gives month and day. Example: 90 minutes ago gives mm 90 and
        // hh 1, so the result is "1小时前". A string that cannot be parsed gives "1分钟前".
        try {
            long currentTime = System.currentTimeMillis();
            Date publishDate = SIMPLEDATEFORMAT1.parse(publishTime);
            long mm = (currentTime - publishDate.getTime()) / 1000 / 60;
            long hh = mm / 60;
            String str = "";
            if (mm < 60) {
                str = mm + "分钟前";
            } else if (hh < 24) {
                str = hh + "小时前";
            } else {
                str = SIMPLEDATEFORMAT2.format(publishDate);
            }
            return str;
        } catch (Exception e) {
            return "1分钟前";
        }
    }

    /**
     * @param publishTime 格式yyyy-MM-dd HH:mm:ss
     */
    public static String parseTime2(String publishTime) {
        try {
            long currentTime = System.currentTimeMillis();
            Date publishDate = SIMPLEDATEFORMAT1.parse(publishTime);
            long mm = (currentTime - publishDate.getTime()) / 1000 / 60;
            long hh = mm / 60;
            String str = "";
            if (mm < 60) {
                str = mm + "分钟前";
            } else if (hh < 24) {
                str = hh + "小时前";
            } else {
                str = SIMPLEDATEFORMAT3.format(publishDate);
                // When the formatted date contains the current year, the first five characters are
                // dropped. Those are the four year digits and 年, so only MM月dd日 remains.
                if (str.contains(String.valueOf(DateUtils.getSysYear()))) {
                    str = str.substring(5);
                }
            }
            return str;
        } catch (Exception e) {
            return "1分钟前";
        }
    }

    /**
     * @param publishTime 毫秒时间戳
     */
    public static String parseTime(long publishTime) {
        try {
            long currentTime = System.currentTimeMillis();
            // A new "MM-dd" formatter is created on each call. Otherwise this follows the same
            // rules as the string overloads.
            SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd");
            Date publishDate = new Date(publishTime);
            long mm = (currentTime - publishDate.getTime()) / 1000 / 60;
            long hh = mm / 60;
            String str;
            if (mm < 60) {
                str = mm + "分钟前";
            } else if (hh < 24) {
                str = hh + "小时前";
            } else {
                str = sdf1.format(publishDate);
            }
            return str;
        } catch (Exception e) {
            return "1分钟前";
        }
    }

    public static String getOrderCancelTime(String start) {
        try {
            Date date = SIMPLEDATEFORMAT1.parse(start);
            // Adds one hour (3600000 ms) to the start time and formats it with sdf as hours and
            // minutes. A start that cannot be parsed gives "".
            date.setTime(date.getTime() + 3600000);
            return sdf.format(date);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Turns minutes into hours and minutes. Example: 135 gives "2时15分", and 45 gives "45分".
     */
    public static String getFormatDate(int time) {
        if (time < 60) {
            return time + "分";
        } else {
            int checkTime = time / 60;
            return checkTime + "时" + (time - checkTime * 60) + "分";
        }
    }

    /**
     * Turns seconds into mm:ss, HH:mm:ss, or days plus 天 and HH:mm:ss. Example: 3725 gives
     * "01:02:05", and 90061 gives "01天01:01:01".
     */
    public static String getTime(final long l) {

        if (l < 60) {
            return numFormat(0L) + ":" + numFormat(l);
        } else if (l < 3600) {
            return numFormat(l / 60) + ":" + numFormat(l % 60);
        } else if (l < 24 * 3600) {
            return numFormat(l / 60 / 60) + ":" + numFormat(l / 60 % 60) + ":"
                    + numFormat(l % 60);
        } else if (l >= 24 * 3600) {
            return numFormat(l / 3600 / 24) + "天" + numFormat(l / 3600 % 24)
                    + ":" + numFormat(l / 60 % 60) + ":" + numFormat(l % 60);
        }
        return "--";
    }

    public static String getTimeMinute(final long l) {
        // Divides l by 60.0 and has PublicUtils round it to one decimal place. Example: 90 passes
        // 1.5.
        return PublicUtils.doubleRound(l / 60.0, 1) + "Min";
    }

    /**
     * Pads only one-character values with a leading zero: 7 gives "07", and 123 stays "123".
     */
    public static String numFormat(final long l) {
        if (String.valueOf(l).length() < 2) {
            return ("0" + l);
        }
        return String.valueOf(l);
    }

    // ----------------------------------------------------------------------
    /**
     * 将字符串转位日期类型
     *
     * @param dateStr 字符串的时间
     * @param format  转换的格式
     **/
    // ----------------------------------------------------------------------
    public static Date stringToDate(String dateStr, String format) {
        // A string that does not match the pattern returns the current time rather than null.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date result = new Date();
        try {
            result = sdf.parse(dateStr);
        } catch (ParseException e) {
            return result;
        }
        return result;
    }

    // ----------------------------------------------------------------------
    /**
     * 将年月日的时间转换为指定的日期格式
     **/
    // ----------------------------------------------------------------------
    public static String ymdToString(int year, int month, int date,
                                     String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Calendar calendar = Calendar.getInstance();
        // Calendar.getInstance starts at the current moment, so hour, minute and second stay at
        // the current time of day.
        calendar.set(Calendar.YEAR, year);
        // 月份从0开始
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DATE, date);
        String dateStr = sdf.format(calendar.getTime());
        return dateStr;
    }

    // ----------------------------------------------------------------------
    /**
     * 将时分秒的时间转换为指定的日期格式
     **/
    // ----------------------------------------------------------------------
    public static String hmsToString(int hourOfDay, int minute, int second,
                                     String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Calendar calendar = Calendar.getInstance();
        // Year, month and day stay at today's date, so only time fields in format give output that
        // depends on the arguments alone.
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        String timeStr = sdf.format(calendar.getTime());
        return timeStr;
    }

    /**
     * Uses the same pattern as SIMPLEDATEFORMAT1 but is public, so callers can pass it to
     * milliseconds2String.
     */
    public static final SimpleDateFormat DEFAULT_SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * Milliseconds to the string.
     *
     * @param millis The milliseconds.
     * @return the string
     */
    public static String milliseconds2String(long millis) {
        return milliseconds2String(millis, DEFAULT_SDF);
    }

    /**
     * Milliseconds to the string.
     *
     * @param millis The milliseconds.
     * @param sdf    The instance of DateFormat.
     * @return the string
     */
    public static String milliseconds2String(long millis, SimpleDateFormat sdf) {
        return sdf.format(new Date(millis));
    }

    /**
     * Hours are not wrapped into days. Example: 90061 gives "25:01:01", while getTime would add a
     * day part.
     */
    public static String convertSecondsToHMS(long totalSeconds) {
        long hours = TimeUnit.SECONDS.toHours(totalSeconds);
        long minutes = TimeUnit.SECONDS.toMinutes(totalSeconds - TimeUnit.HOURS.toSeconds(hours));
        long seconds = totalSeconds - TimeUnit.HOURS.toSeconds(hours) - TimeUnit.MINUTES.toSeconds(minutes);
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }
}
