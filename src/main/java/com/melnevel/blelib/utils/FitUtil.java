/*
 * Converts FIT time values to java.util.Date and to strings formatted in the Asia/Shanghai zone,
 * and converts FIT coordinate integers to degrees.
 */
package com.melnevel.blelib.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class FitUtil {

    private static Locale locale = Locale.CHINESE;

    /**
     * A new formatter per call means no SimpleDateFormat instance is shared between callers or
     * threads.
     */
    private static SimpleDateFormat createShanghaiFormatter(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return format;
    }

    public static Date getDateFromFit(long time) {
        // Seconds become milliseconds, then a fixed millisecond offset moves the FIT count onto
        // the Java epoch.
        long farmtime = time * 1000L + 631065600000L; //单位转换
        return new Date(farmtime);
    }

    public static String convertFitTimeToString(long time, String pattern) {
        return createShanghaiFormatter(pattern).format(getDateFromFit(time));
    }

    public static String convertFitTimeToFilenameString(long time) { //因为文件命名时希望a-b-c这样的命名
        return convertFitTimeToString(time, "yyyy-MM-dd-HH-mm-ss");
    }

    public static String formatDate(Date date){
        return createShanghaiFormatter("yyyy-MM-dd HH:mm:ss").format(date);
    }

    public static double getRealCoordinate(long longValue) {
        // Integer.MAX_VALUE maps to 0.0; any other value is scaled so that 2^31 equals 180
        // degrees, e.g. 1073741824 gives 90.0.
        if (longValue == 2147483647L) return 0d;
        return 180d * longValue / (1024 * 1024 * 2048d);
    }
}
