/*
 * Static helpers for device sync: conversions between raw FIT second timestamps, epoch
 * milliseconds and yyyyMMddHHmmss names, plus a comparison of dotted version strings. Every use of
 * the shared formatter is locked because SimpleDateFormat is not thread-safe.
 */
package com.mibelix.ibike.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DeviceThreeUtil {

    private static final SimpleDateFormat SIMPLEDATEFORMAT = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());

    public static String getConvertTime(long timestamp) {
        // Turns FIT seconds into a yyyyMMddHHmmss string in the default time zone; the offset
        // added here is 28,800,000 ms smaller than the one getFitTime(long) subtracts.
        Date date = new Date(timestamp * 1000 + 631036800000L);
        synchronized (SIMPLEDATEFORMAT) {
            return SIMPLEDATEFORMAT.format(date);
        }

    }

    public static long getFitTime(String fileName) {
        try {
            Date date;
            synchronized (SIMPLEDATEFORMAT) {
                // Parses only the leading stamp of the name; an unparseable name returns 0 instead
                // of throwing.
                date = SIMPLEDATEFORMAT.parse(fileName);
            }
            return getFitTime(date.getTime());
        } catch (ParseException e) {
            return 0;
        }

    }

    public static long getFitTime(long timestamp) {
        // Epoch milliseconds to FIT seconds, dropping leftover milliseconds.
        return (timestamp - 631065600000L) / 1000;
    }

    /**
     * 比较两个版本号
     *
     * @param version1 版本号1
     * @param version2 版本号2
     * @return version1 不低于 version2 时返回 true，任一为空时返回 false
     */
    public static boolean compareVersion(String version1, String version2) {
        if (StringUtil.isEmpty(version1) || StringUtil.isEmpty(version2)) {
            return false;
        }
        String[] versionArr1 = version1.split("\\.");
        String[] versionArr2 = version2.split("\\.");
        // Missing parts count as 0 and parts compare as integers: 1.2 vs 1.2.0 and 1.10 vs 1.9
        // give true, while 1.2 vs 1.3 gives false. A non-numeric part throws
        // NumberFormatException.
        for (int i = 0; i < versionArr1.length || i < versionArr2.length; i++) {
            int part1 = 0;
            int part2 = 0;
            if (i < versionArr1.length) {
                part1 = Integer.parseInt(versionArr1[i]);
            }
            if (i < versionArr2.length) {
                part2 = Integer.parseInt(versionArr2[i]);
            }
            if (part1 > part2) {
                return true;
            } else if (part1 < part2) {
                return false;
            }
        }
        // All parts are equal, so equal versions count as not lower.
        return true;
    }

}
