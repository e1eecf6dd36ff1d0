package com.melnevel.fitwrapper;

import java.util.Date;

/**
 * One activity in the device's history list. Its localTime (FIT seconds, device local time) is
 * the id getActivity and deleteActivity take; displayTime is that local time as text; timeOffset
 * is local minus UTC in seconds; size is what the device gives for it.
 */
public class HistoryActivity {

    private String displayTime;
    private long localTime;
    private Date dateTime;
    private double size;
    private long timeOffset;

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

    public long getTimeOffset() {
        return timeOffset;
    }

    public void setTimeOffset(long timeOffset) {
        this.timeOffset = timeOffset;
    }
}
