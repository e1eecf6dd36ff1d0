/*
 * Carries one course: its descriptive values, a CreatorInfo and an ordered list of CourseStep.
 * Values are set only through the setters, and the Parcelable methods move a course between
 * Android components. writeToParcel and CourseInfo(Parcel) must handle the same fields in the same
 * order with matching types.
 */
package com.mibelix.ibike.module.device.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CourseInfo implements Parcelable {
    /**
     * createTime is kept as a String; it is never parsed into a time value here.
     */
    private String createTime;
    private int status;
    private int courseIf;
    private int difficulty;
    private int courseTss;
    private int courseId;
    private String courseLogo;
    private int duration;
    private int baseScore;
    private String deviceType;
    private int useTimes;
    private String courseType;
    private String courseDesc;
    private String courseName;
    private int unitsAmount;
    /**
     * A nested Parcelable, written with writeParcelable and read back through CreatorInfo's class
     * loader.
     */
    private CreatorInfo creatorInfo;
    /**
     * The ordered steps, sent through a Parcel as a typed list that uses CourseStep.CREATOR.
     */
    private ArrayList<CourseStep> courseDetail;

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
     * Returns the stored list itself, so changes the caller makes show up in this course.
     */
    public ArrayList<CourseStep> getCourseDetail() {
        return courseDetail;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list also change this course.
     */
    public void setCourseDetail(ArrayList<CourseStep> courseDetail) {
        this.courseDetail = courseDetail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the wire format: strings and ints interleave exactly as CourseInfo(Parcel)
     * reads them, with the creator and the step list last.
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
        // writeParcelable records the object's class name before its data, and a null creator is
        // written as a null marker that reads back as null.
        dest.writeParcelable(this.creatorInfo, flags);
        // A null list is written as length -1, and createTypedArrayList turns that back into null;
        // an empty list comes back empty.
        dest.writeTypedList(this.courseDetail);
    }

    public CourseInfo() {
    }

    /**
     * Mirrors writeToParcel field by field; any mismatch in order or type would corrupt every
     * value read after it.
     */
    protected CourseInfo(Parcel in) {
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
        // The class loader lets the Parcel find CreatorInfo from the class name that
        // writeParcelable stored.
        this.creatorInfo = in.readParcelable(CreatorInfo.class.getClassLoader());
        // Builds a new ArrayList of steps with CourseStep.CREATOR, so the received course holds
        // its own list.
        this.courseDetail = in.createTypedArrayList(CourseStep.CREATOR);
    }

    /**
     * The static CREATOR that Android looks up to rebuild CourseInfo objects and arrays.
     */
    public static final Parcelable.Creator<CourseInfo> CREATOR = new Parcelable.Creator<CourseInfo>() {
        @Override
        public CourseInfo createFromParcel(Parcel source) {
            return new CourseInfo(source);
        }

        @Override
        public CourseInfo[] newArray(int size) {
            // newArray only sizes the array, and its entries start as null.
            return new CourseInfo[size];
        }
    };

    @Override
    public String toString() {
        // creatorInfo and courseDetail are added through their own toString, so each step's text
        // comes from CourseStep.
        return "CourseInfo{" +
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
                ", courseDetail=" + courseDetail +
                '}';
    }
}
