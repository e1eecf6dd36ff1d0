/*
 * Holds the figures for one distance segment of a ride record: average speed, power, heart rate
 * and cadence, segment and running time, distance, changes against the previous segment, and a
 * last-segment flag. It can sit in a multi-type list and be passed between Android components as a
 * Parcelable. Instances are filled through setters, and writeToParcel flattens the twelve fields
 * in a fixed order. Both the Parcel constructor (used by CREATOR) and readFromParcel read them
 * back in that same order. getItemType returns 0, which a multi-item adapter can use to tell these
 * rows from SummaryItem rows of type 1.
 */
package com.mibelix.ibike.module.stream.record.bean.distanceSegment;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 类描述:每千米 间隔类
 */
public class KilometerInterval implements Parcelable, MultiItemEntity {
    private double avgSpeed;//平均速度；
    private int avgPower;//平均功率；
    private int avgHeartRate;//平均心率；
    private int avgCadence;//平均踏频；
    private long duration;//分段耗时；
    private long totalTime;//总耗时=分段整体耗时
    private double distance;//分段距离；
    private long deltaDuration;//同上一段耗时比较
    private int deltaHeartRate;//同上一段心率比较
    private int deltaAvgCadence;//同上一段踏频比较
    private int deltaAvgPower;//同上一段功率比较
    private boolean lastLessFive;//最后一段距离是否不足5公里

    public double getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(double avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public int getAvgPower() {
        return avgPower;
    }

    public void setAvgPower(int avgPower) {
        this.avgPower = avgPower;
    }

    public int getAvgHeartRate() {
        return avgHeartRate;
    }

    public void setAvgHeartRate(int avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    public int getAvgCadence() {
        return avgCadence;
    }

    public void setAvgCadence(int avgCadence) {
        this.avgCadence = avgCadence;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public long getDeltaDuration() {
        return deltaDuration;
    }

    public void setDeltaDuration(long deltaDuration) {
        this.deltaDuration = deltaDuration;
    }

    public int getDeltaHeartRate() {
        return deltaHeartRate;
    }

    public void setDeltaHeartRate(int deltaHeartRate) {
        this.deltaHeartRate = deltaHeartRate;
    }

    public int getDeltaAvgCadence() {
        return deltaAvgCadence;
    }

    public void setDeltaAvgCadence(int deltaAvgCadence) {
        this.deltaAvgCadence = deltaAvgCadence;
    }

    public int getDeltaAvgPower() {
        return deltaAvgPower;
    }

    public void setDeltaAvgPower(int deltaAvgPower) {
        this.deltaAvgPower = deltaAvgPower;
    }

    public boolean isLastLessFive() {
        return lastLessFive;
    }

    public void setLastLessFive(boolean lastLessFive) {
        this.lastLessFive = lastLessFive;
    }

    /**
     * Item type 0 marks a per-segment row for the BaseRecyclerViewAdapterHelper multi-item
     * adapter; SummaryItem returns 1, so the two values must stay distinct for the adapter to pick
     * different layouts.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * No file descriptors are written into the parcel, so the contents flag is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the parcel format. The Parcel constructor and readFromParcel
        // read the same twelve values in the same order. Adding, removing or reordering a field
        // means changing all three together, or later values are read from the wrong bytes.
        dest.writeDouble(this.avgSpeed);
        dest.writeInt(this.avgPower);
        dest.writeInt(this.avgHeartRate);
        dest.writeInt(this.avgCadence);
        dest.writeLong(this.duration);
        dest.writeLong(this.totalTime);
        dest.writeDouble(this.distance);
        dest.writeLong(this.deltaDuration);
        dest.writeInt(this.deltaHeartRate);
        dest.writeInt(this.deltaAvgCadence);
        dest.writeInt(this.deltaAvgPower);
        // The flag is written as a single byte, 1 for true and 0 for false; both readers treat any
        // non-zero byte as true.
        dest.writeByte(this.lastLessFive ? (byte) 1 : (byte) 0);
    }

    /**
     * Overwrites every field of an existing instance from the parcel in writeToParcel's order,
     * without going through CREATOR or creating a new object.
     */
    public void readFromParcel(Parcel source) {
        this.avgSpeed = source.readDouble();
        this.avgPower = source.readInt();
        this.avgHeartRate = source.readInt();
        this.avgCadence = source.readInt();
        this.duration = source.readLong();
        this.totalTime = source.readLong();
        this.distance = source.readDouble();
        this.deltaDuration = source.readLong();
        this.deltaHeartRate = source.readInt();
        this.deltaAvgCadence = source.readInt();
        this.deltaAvgPower = source.readInt();
        this.lastLessFive = source.readByte() != 0;
    }

    /**
     * Fields stay at their defaults (zero numbers, false flag) until the setters fill them.
     */
    public KilometerInterval() {
    }

    /**
     * Rebuilds an instance for CREATOR from data written by writeToParcel; each read must stay in
     * step with the matching write, including the byte-encoded flag at the end.
     */
    protected KilometerInterval(Parcel in) {
        this.lastLessFive = false;
        this.avgSpeed = in.readDouble();
        this.avgPower = in.readInt();
        this.avgHeartRate = in.readInt();
        this.avgCadence = in.readInt();
        this.duration = in.readLong();
        this.totalTime = in.readLong();
        this.distance = in.readDouble();
        this.deltaDuration = in.readLong();
        this.deltaHeartRate = in.readInt();
        this.deltaAvgCadence = in.readInt();
        this.deltaAvgPower = in.readInt();
        this.lastLessFive = in.readByte() != 0;
    }

    /**
     * Required by the Parcelable contract: Android calls createFromParcel to unmarshal one
     * instance and newArray to allocate typed arrays of the given size.
     */
    public static final Creator<KilometerInterval> CREATOR = new Creator<KilometerInterval>() {
        @Override
        public KilometerInterval createFromParcel(Parcel source) {
            return new KilometerInterval(source);
        }

        @Override
        public KilometerInterval[] newArray(int size) {
            return new KilometerInterval[size];
        }
    };
}
