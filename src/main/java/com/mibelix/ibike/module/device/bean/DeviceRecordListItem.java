/*
 * Wraps one record entry made of a file id, a start time and a size. Its helpers turn the start
 * time into a Date and into display strings.
 */
package com.mibelix.ibike.module.device.bean;

import com.mibelix.ibike.util.DateUtils;
import com.mibelix.ibike.util.DeviceThreeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DeviceRecordListItem {
    public long recordSize;
    /**
     * Treated as milliseconds since the epoch, because every helper passes it straight to new
     * Date.
     */
    public long startTime;
    public String recordFileId;

    public DeviceRecordListItem(String fileId, long startTime, long recordSize) {
        this.recordFileId = fileId;
        this.startTime = startTime;
        this.recordSize = recordSize;
    }

    public Date getStartTimeDate() {
        return new Date(startTime);
    }

    public String getDisplayTime() {
        return DateUtils.date2String(new Date(startTime));
    }

    public long getFittime() {
        return DeviceThreeUtil.getFitTime(startTime);
    }

    /**
     * Formats a fourteen-digit, year-to-second string with no separators, using the default locale
     * and time zone. A new formatter per call avoids sharing SimpleDateFormat, which is not
     * thread-safe.
     */
    public String getStartTimeDisplayImpact() {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        return fmt.format(new Date(startTime));
    }
}
