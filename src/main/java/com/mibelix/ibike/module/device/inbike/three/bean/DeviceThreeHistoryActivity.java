/*
 * Represents one history entry as a row in a multi-type list adapter, through MultiItemEntity, and
 * as a Parcelable that can cross Android component boundaries. Besides the ride figures it carries
 * per-row interface state: selection, upload flag, upload status, download percent and progress.
 * The list adapter reads the row type from getItemType. writeToParcel and the protected Parcel
 * constructor must keep one field order. Nothing here validates the values or keeps downPercent
 * and progress in step.
 */
package com.mibelix.ibike.module.device.inbike.three.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.Date;

public class DeviceThreeHistoryActivity implements MultiItemEntity, Parcelable {
    //正常显示
    public static final int DEVICE_THREE_HISTORY_ACTIVITY_NORMAL = 0;
    //更新显示
    public static final int DEVICE_THREE_HISTORY_ACTIVITY_UPDATE = 1;
    /**
     * Stored as set; nothing in this class links it to the two constants above.
     */
    private int status;
    private int uploadStatus; //上传状态
    private int score; //得分
    private long duration;
    private long distance;
    private int avgSpeed;
    /**
     * Held as a double, apart from the int progress field; neither is updated from the other.
     */
    private double downPercent; //下载进度

    /**
     * The setter is setSelected but it assigns this field, so parceling and isSelected() see the
     * same value.
     */
    private boolean isSelected; //是否选中
    private boolean upLoad; //是否上传

    private String displayTime; //显示时间
    private long localTime;
    private Date dateTime; //时间
    private double size; //文件大小
    private long timeOffset;  //时区偏移

    /**
     * Returned by getItemType, which a MultiItemEntity adapter uses to choose a row layout. It
     * stays 0, equal to DEVICE_THREE_HISTORY_ACTIVITY_NORMAL, until setItemType is called.
     */
    private int itemType;

    private int progress; //上传或者下载进度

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

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isUpLoad() {
        return upLoad;
    }

    public void setUpLoad(boolean upLoad) {
        this.upLoad = upLoad;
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

    public long getTimeOffset() {
        return timeOffset;
    }

    public void setTimeOffset(long timeOffset) {
        this.timeOffset = timeOffset;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDistance() {
        return distance;
    }

    public void setDistance(long distance) {
        this.distance = distance;
    }

    public int getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(int avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the wire format the Parcel constructor reads back; changing
        // one side without the other misreads every later field.
        dest.writeInt(this.status);
        dest.writeInt(this.uploadStatus);
        dest.writeInt(this.score);
        dest.writeLong(this.duration);
        dest.writeLong(this.distance);
        dest.writeInt(this.avgSpeed);
        dest.writeDouble(this.downPercent);
        // Booleans are written as one byte, 1 or 0. The reader treats any nonzero byte as true.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.upLoad ? (byte) 1 : (byte) 0);
        dest.writeString(this.displayTime);
        dest.writeLong(this.localTime);
        // A null dateTime is written as -1 and read back as null; any other value becomes new
        // Date(millis).
        dest.writeLong(this.dateTime != null ? this.dateTime.getTime() : -1);
        dest.writeDouble(this.size);
        dest.writeLong(this.timeOffset);
        dest.writeInt(this.itemType);
        dest.writeInt(this.progress);
    }

    /**
     * All numbers start at 0, booleans false, and displayTime and dateTime null.
     */
    public DeviceThreeHistoryActivity() {
    }

    /**
     * Reads the fields in the exact order writeToParcel wrote them.
     */
    protected DeviceThreeHistoryActivity(Parcel in) {
        this.status = in.readInt();
        this.uploadStatus = in.readInt();
        this.score = in.readInt();
        this.duration = in.readLong();
        this.distance = in.readLong();
        this.avgSpeed = in.readInt();
        this.downPercent = in.readDouble();
        this.isSelected = in.readByte() != 0;
        this.upLoad = in.readByte() != 0;
        this.displayTime = in.readString();
        this.localTime = in.readLong();
        long tmpDateTime = in.readLong();
        this.dateTime = tmpDateTime == -1 ? null : new Date(tmpDateTime);
        this.size = in.readDouble();
        this.timeOffset = in.readLong();
        this.itemType = in.readInt();
        this.progress = in.readInt();
    }

    /**
     * Android looks up this static field by name to rebuild instances; newArray returns an array
     * of nulls.
     */
    public static final Parcelable.Creator<DeviceThreeHistoryActivity> CREATOR = new Parcelable.Creator<DeviceThreeHistoryActivity>() {
        @Override
        public DeviceThreeHistoryActivity createFromParcel(Parcel source) {
            return new DeviceThreeHistoryActivity(source);
        }

        @Override
        public DeviceThreeHistoryActivity[] newArray(int size) {
            return new DeviceThreeHistoryActivity[size];
        }
    };
}
