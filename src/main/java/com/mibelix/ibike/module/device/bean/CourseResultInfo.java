/*
 * Holds a course's result: a version, a training pace string, the stages as CourseStep items and a
 * start time. It carries them through a Parcel in the order version, trainPace, stage, startTime.
 */
package com.mibelix.ibike.module.device.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 课程结果
 */
public class CourseResultInfo implements Parcelable {
    private int version;
    private String trainPace;
    private List<CourseStep> stage;

    /** 开始时间 */
    private long startTime;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getTrainPace() {
        return trainPace;
    }

    public void setTrainPace(String trainPace) {
        this.trainPace = trainPace;
    }

    public List<CourseStep> getStage() {
        return stage;
    }

    /**
     * Any List is accepted here, but after a Parcel round trip stage comes back as an ArrayList,
     * or as null when it was null.
     */
    public void setStage(List<CourseStep> stage) {
        this.stage = stage;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.version);
        dest.writeString(this.trainPace);
        dest.writeTypedList(this.stage);
        // startTime is written after the step list, so CourseResultInfo(Parcel) must read the list
        // first; reading startTime earlier would mix up the bytes.
        dest.writeLong(this.startTime);
    }

    public CourseResultInfo() {
    }

    protected CourseResultInfo(Parcel in) {
        this.version = in.readInt();
        this.trainPace = in.readString();
        // createTypedArrayList uses CourseStep.CREATOR to rebuild each stage in its original
        // order.
        this.stage = in.createTypedArrayList(CourseStep.CREATOR);
        this.startTime = in.readLong();
    }

    /**
     * The static CREATOR that Android uses to rebuild CourseResultInfo from a Parcel.
     */
    public static final Parcelable.Creator<CourseResultInfo> CREATOR = new Parcelable.Creator<CourseResultInfo>() {
        @Override
        public CourseResultInfo createFromParcel(Parcel source) {
            return new CourseResultInfo(source);
        }

        @Override
        public CourseResultInfo[] newArray(int size) {
            return new CourseResultInfo[size];
        }
    };

    @Override
    public String toString() {
        return "CourseResultInfo{" +
                "version=" + version +
                ", trainPace='" + trainPace + '\'' +
                ", stage=" + stage +
                ", startTime=" + startTime +
                '}';
    }
}
