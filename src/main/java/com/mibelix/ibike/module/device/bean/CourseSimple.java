/*
 * Holds one course summary as plain fields with getters and setters, and lets Android pass it
 * between components as a Parcelable. writeToParcel flattens the sixteen fields into a Parcel in a
 * fixed order. The protected Parcel constructor reads them back in that same order. CREATOR is the
 * hook the framework calls to rebuild single objects and arrays. The nested creator record travels
 * inside the same parcel through its own Parcelable code, so both classes must keep their layouts
 * in step.
 */
package com.mibelix.ibike.module.device.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 课程简单信息
 */
public class CourseSimple implements Parcelable {
    private String createTime;//创建时间
    private int status;//课程状态
    private int courseIf;//课程强度(if值)
    private int difficulty;//课程難度
    private int courseTss;//課程tss
    private int courseId;//课程id
    private String courseLogo;//课程logo
    private int duration;//课程时长
    private int baseScore;//课程基础分
    private String deviceType;//设备类型
    private int useTimes;//课程使用次数
    private String courseType;//课程类型
    private String courseDesc;//课程描述
    private String courseName;//课程名称
    private int unitsAmount;//课程拥有的组件数
    /**
     * Nested object that may be null; writeParcelable then writes a null marker, and the Parcel
     * constructor gets null back.
     */
    private CreatorInfo creatorInfo;//创建课程的人的信息

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCourseIf() {
        return courseIf;
    }

    public void setCourseIf(int courseIf) {
        this.courseIf = courseIf;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public int getCourseTss() {
        return courseTss;
    }

    public void setCourseTss(int courseTss) {
        this.courseTss = courseTss;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getCourseLogo() {
        return courseLogo;
    }

    public void setCourseLogo(String courseLogo) {
        this.courseLogo = courseLogo;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getBaseScore() {
        return baseScore;
    }

    public void setBaseScore(int baseScore) {
        this.baseScore = baseScore;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public int getUseTimes() {
        return useTimes;
    }

    public void setUseTimes(int useTimes) {
        this.useTimes = useTimes;
    }

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public String getCourseDesc() {
        return courseDesc;
    }

    public void setCourseDesc(String courseDesc) {
        this.courseDesc = courseDesc;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getUnitsAmount() {
        return unitsAmount;
    }

    public void setUnitsAmount(int unitsAmount) {
        this.unitsAmount = unitsAmount;
    }

    public CreatorInfo getCreatorInfo() {
        return creatorInfo;
    }

    public void setCreatorInfo(CreatorInfo creatorInfo) {
        this.creatorInfo = creatorInfo;
    }

    /**
     * Joins every field for logging. A null String or a null creatorInfo shows as the text null
     * rather than failing, and the nested creator is printed through its own toString.
     */
    @Override
    public String toString() {
        return "CourseSimple{" +
                "createTime='" + createTime + '\'' +
                ", status=" + status +
                ", courseIf=" + courseIf +
                ", difficulty=" + difficulty +
                ", courseTss=" + courseTss +
                ", courseId=" + courseId +
                ", courseLogo='" + courseLogo + '\'' +
                ", duration=" + duration +
                ", baseScore=" + baseScore +
                ", deviceType='" + deviceType + '\'' +
                ", useTimes=" + useTimes +
                ", courseType='" + courseType + '\'' +
                ", courseDesc='" + courseDesc + '\'' +
                ", courseName='" + courseName + '\'' +
                ", unitsAmount=" + unitsAmount +
                ", creatorInfo=" + creatorInfo +
                '}';
    }

    /**
     * Returns 0 because none of the written values are file descriptors, so no special-object flag
     * is reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of writes is the wire format. Each write here must match, one for one and in
     * sequence, a read in the Parcel constructor, or every later field is read at the wrong
     * position. Adding a field means adding it at the same spot in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.createTime);
        dest.writeInt(this.status);
        dest.writeInt(this.courseIf);
        dest.writeInt(this.difficulty);
        dest.writeInt(this.courseTss);
        dest.writeInt(this.courseId);
        dest.writeString(this.courseLogo);
        dest.writeInt(this.duration);
        dest.writeInt(this.baseScore);
        dest.writeString(this.deviceType);
        dest.writeInt(this.useTimes);
        dest.writeString(this.courseType);
        dest.writeString(this.courseDesc);
        dest.writeString(this.courseName);
        dest.writeInt(this.unitsAmount);
        // flags is passed on so the nested object is written under the same context as this one.
        dest.writeParcelable(this.creatorInfo, flags);
    }

    /**
     * Leaves the ints at 0, and the Strings and creatorInfo at null, until setters fill them.
     */
    public CourseSimple() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. CREATOR is the caller that
     * turns a Parcel into an object.
     */
    protected CourseSimple(Parcel in) {
        this.createTime = in.readString();
        this.status = in.readInt();
        this.courseIf = in.readInt();
        this.difficulty = in.readInt();
        this.courseTss = in.readInt();
        this.courseId = in.readInt();
        this.courseLogo = in.readString();
        this.duration = in.readInt();
        this.baseScore = in.readInt();
        this.deviceType = in.readString();
        this.useTimes = in.readInt();
        this.courseType = in.readString();
        this.courseDesc = in.readString();
        this.courseName = in.readString();
        this.unitsAmount = in.readInt();
        // Uses the CreatorInfo class loader so the nested type can be found when the parcel is
        // unmarshalled.
        this.creatorInfo = in.readParcelable(CreatorInfo.class.getClassLoader());
    }

    /**
     * The framework looks up this public static field by the name CREATOR. Renaming or removing it
     * leaves the type unable to be rebuilt from a Parcel.
     */
    public static final Parcelable.Creator<CourseSimple> CREATOR = new Parcelable.Creator<CourseSimple>() {
        @Override
        public CourseSimple createFromParcel(Parcel source) {
            return new CourseSimple(source);
        }

        // Returns an array of nulls of the requested size, which the framework fills itself.
        @Override
        public CourseSimple[] newArray(int size) {
            return new CourseSimple[size];
        }
    };
}
