package com.melnevel.fitwrapper;

import java.util.Date;

/**
 * One activity in the device's history list: its id is the local timestamp (FIT seconds) that
 * getActivity and deleteActivity take.
 */
public class HistoryActivity {

    public long localTime;
    public Date dateTime;
    /** The size the device gives for the activity's FIT file. */
    public double size;

    public HistoryActivity(long localTime, Date dateTime, double size) {
        this.localTime = localTime;
        this.dateTime = dateTime;
        this.size = size;
    }

    public long getLocalTime() {
        return localTime;
    }

    public Date getDateTime() {
        return dateTime;
    }

    public double getSize() {
        return size;
    }
}
