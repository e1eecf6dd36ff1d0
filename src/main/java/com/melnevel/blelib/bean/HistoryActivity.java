/*
 * Mutable holder for one history activity entry: a display string, two long values, a Date and a
 * double size, exposed both as public fields and through matching getters and setters.
 */
package com.melnevel.blelib.bean;

import java.util.Date;

/**
 * Fields are public, so direct writes and setters change the same state, and no value is checked
 * or copied.
 */
public class HistoryActivity {
    public String displayTime;
    public long localTime;
    public Date dateTime;
    public double size;
    public long timeOffset;

    /**
     * Leaves displayTime and dateTime null and all numeric fields zero until they are set.
     */
    public HistoryActivity() {
    }

    public HistoryActivity(String displayTime, long localTime, Date dateTime, double size, long timeOffset) {
        this.displayTime = displayTime;
        this.localTime = localTime;
        this.dateTime = dateTime;
        this.size = size;
        this.timeOffset = timeOffset;
    }

    public long getTimeOffset() {
        return timeOffset;
    }

    public void setTimeOffset(long timeOffset) {
        this.timeOffset = timeOffset;
    }

    public String getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }

    public long getLocalTime() {
        return localTime;
    }

    public void setLocalTime(long localTime) {
        this.localTime = localTime;
    }

    public Date getDateTime() {
        return dateTime;
    }

    public void setDateTime(Date dateTime) {
        this.dateTime = dateTime;
    }

    public double getSize() {
        return size;
    }

    public void setSize(double size) {
        this.size = size;
    }
}
