/*
 * Holds one activity record listed from a device: its display text, device time value, size,
 * status, download progress and flags for selection and upload. Instances cross Android component
 * boundaries as a Parcelable. writeToParcel and the Parcel constructor move only five of the eight
 * fields, in the same order, so dateTime, isSelected and upLoad come back null or false after a
 * round trip.
 */
package com.mibelix.ibike.module.device.find.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.garmin.fit.DateTime;

public class RecordDeviceLine implements Parcelable{
    private String displayTime;
    /**
     * Raw time value from the device; the presenter turns it into a yyyyMMddHHmmss string that
     * names this record's FIT and XML files.
     */
    private long localTime;
    private DateTime dateTime;
    private double size;
    private int status;
    private double downPercent;
    private boolean isSelected;
    private boolean upLoad;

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
        this.localTime=localTime;
    }

    public DateTime getDateTime() {
        return dateTime;
    }

    public void setDateTime(DateTime dateTime) {
        this.dateTime = dateTime;
    }

    public double getSize() {
        return size;
    }

    public void setSize(double size) {
        this.size = size;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getDownPercent() {
        return downPercent;
    }

    public void setDownPercent(double downPercent) {
        this.downPercent = downPercent;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isUpLoad() {
        return upLoad;
    }

    public void setUpLoad(boolean upLoad) {
        this.upLoad = upLoad;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor exactly, because Parcel
        // values carry no field names.
        dest.writeString(displayTime);
        dest.writeLong(localTime);
        dest.writeDouble(size);
        dest.writeInt(status);
        dest.writeDouble(downPercent);
    }

    /**
     * Static field Android looks up to rebuild instances from a Parcel.
     */
    public static final Creator<RecordDeviceLine> CREATOR = new Creator<RecordDeviceLine>() {
        @Override
        public RecordDeviceLine createFromParcel(Parcel parcel) {
            return new RecordDeviceLine(parcel);
        }

        @Override
        public RecordDeviceLine[] newArray(int i) {
            return new RecordDeviceLine[i];
        }
    };

    public RecordDeviceLine(Parcel dest) {
        displayTime = dest.readString();
        localTime = dest.readLong();
        size = dest.readDouble();
        status = dest.readInt();
        downPercent = dest.readDouble();
    }

    public RecordDeviceLine() {
    }

    @Override
    public String toString() {
        return "RecordDeviceLine{" +
                "displayTime='" + displayTime + '\'' +
                ", localTime=" + localTime +
                ", dateTime=" + dateTime +
                ", size=" + size +
                ", status=" + status +
                ", downPercent=" + downPercent +
                ", isSelected=" + isSelected +
                ", upLoad=" + upLoad +
                '}';
    }

    @Override
    public int hashCode() {
        // Both hashCode and equals keep Object identity, so a copy rebuilt from a Parcel is a
        // different HashMap key even when every field is equal.
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }
}
