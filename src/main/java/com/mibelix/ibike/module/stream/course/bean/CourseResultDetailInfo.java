/*
 * Holds one finished course result and carries it between Android components as a Parcelable. It
 * covers times, score, distance, speed, completion, power, cadence and heart-rate figures, plus
 * the nested course, result detail and user info. writeToParcel and the Parcel constructor handle
 * the 26 fields by position, so both must keep the same order. CREATOR is how the framework
 * rebuilds instances from that data. Average power, heart rate and cadence are kept as strings,
 * while their max and min values are ints.
 */
package com.mibelix.ibike.module.stream.course.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.mibelix.ibike.module.device.bean.CourseInfo;
import com.mibelix.ibike.module.device.bean.CourseResultInfo;

public class CourseResultDetailInfo implements Parcelable {

    /**
     * Times are held as already-formatted strings, and CourseDataFragment puts start and end time
     * straight into text views.
     */
    private String createTime;
    private int score;
    private String startTime;
    private String endTime;
    private int distance;
    private float avgSpeed;
    /**
     * Nested course. Its duration is shown as the total duration, and readers must allow it to be
     * null.
     */
    private CourseInfo course;
    private String localResultId;
    /**
     * CourseDataFragment parses this with Float.parseFloat, so it must be empty or numeric text.
     * Only a value above zero turns the power, CP and training sections on.
     */
    private String avgPowerStr;
    /**
     * Nested result detail, written and read as a Parcelable by class loader.
     */
    private CourseResultInfo resultDetail;
    private String resultPic;
    private int maxCadence;
    private int minPower;
    private int courseCompletion;
    /**
     * Same rule as avgPowerStr: only empty or numeric text is allowed, and only a positive value
     * shows the heart-rate block.
     */
    private String avgHeartRateStr;
    /**
     * Result and stream ids are kept as strings rather than numbers.
     */
    private String resultIdStr;
    private String fromDevice;
    private int status;
    private int minCadence;
    private int maxHeartRate;
    private int maxPower;
    private String streamIdStr;
    /**
     * Seconds of actual riding, formatted by PublicUtils.secondToString2 as the sport duration,
     * separate from the course's own duration.
     */
    private int duration;
    private int minHeartRate;
    /**
     * Same parse-and-positive rule as the other average strings, and it controls the cadence
     * block.
     */
    private String avgCadenceStr;
    /**
     * Despite its name this is a UserInfoStr object, parcelled as a nested Parcelable and not as a
     * string.
     */
    private UserInfoStr userInfoStr;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public float getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(float avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public CourseInfo getCourse() {
        return course;
    }

    public void setCourse(CourseInfo course) {
        this.course = course;
    }

    public String getLocalResultId() {
        return localResultId;
    }

    public void setLocalResultId(String localResultId) {
        this.localResultId = localResultId;
    }

    public String getAvgPowerStr() {
        return avgPowerStr;
    }

    public void setAvgPowerStr(String avgPowerStr) {
        this.avgPowerStr = avgPowerStr;
    }

    public CourseResultInfo getResultDetail() {
        return resultDetail;
    }

    public void setResultDetail(CourseResultInfo resultDetail) {
        this.resultDetail = resultDetail;
    }

    public String getResultPic() {
        return resultPic;
    }

    public void setResultPic(String resultPic) {
        this.resultPic = resultPic;
    }

    public int getMaxCadence() {
        return maxCadence;
    }

    public void setMaxCadence(int maxCadence) {
        this.maxCadence = maxCadence;
    }

    public int getMinPower() {
        return minPower;
    }

    public void setMinPower(int minPower) {
        this.minPower = minPower;
    }

    public int getCourseCompletion() {
        return courseCompletion;
    }

    public void setCourseCompletion(int courseCompletion) {
        this.courseCompletion = courseCompletion;
    }

    public String getAvgHeartRateStr() {
        return avgHeartRateStr;
    }

    public void setAvgHeartRateStr(String avgHeartRateStr) {
        this.avgHeartRateStr = avgHeartRateStr;
    }

    public String getResultIdStr() {
        return resultIdStr;
    }

    public void setResultIdStr(String resultIdStr) {
        this.resultIdStr = resultIdStr;
    }

    public String getFromDevice() {
        return fromDevice;
    }

    public void setFromDevice(String fromDevice) {
        this.fromDevice = fromDevice;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getMinCadence() {
        return minCadence;
    }

    public void setMinCadence(int minCadence) {
        this.minCadence = minCadence;
    }

    public int getMaxHeartRate() {
        return maxHeartRate;
    }

    public void setMaxHeartRate(int maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    public int getMaxPower() {
        return maxPower;
    }

    public void setMaxPower(int maxPower) {
        this.maxPower = maxPower;
    }

    public String getStreamIdStr() {
        return streamIdStr;
    }

    public void setStreamIdStr(String streamIdStr) {
        this.streamIdStr = streamIdStr;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getMinHeartRate() {
        return minHeartRate;
    }

    public void setMinHeartRate(int minHeartRate) {
        this.minHeartRate = minHeartRate;
    }

    public String getAvgCadenceStr() {
        return avgCadenceStr;
    }

    public void setAvgCadenceStr(String avgCadenceStr) {
        this.avgCadenceStr = avgCadenceStr;
    }

    public UserInfoStr getUserInfoStr() {
        return userInfoStr;
    }

    public void setUserInfoStr(UserInfoStr userInfoStr) {
        this.userInfoStr = userInfoStr;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.createTime);
        dest.writeInt(this.score);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeInt(this.distance);
        dest.writeFloat(this.avgSpeed);
        // writeParcelable accepts null and writes a null marker, so a missing course comes back as
        // null rather than failing.
        dest.writeParcelable(this.course, flags);
        dest.writeString(this.localResultId);
        dest.writeString(this.avgPowerStr);
        dest.writeParcelable(this.resultDetail, flags);
        dest.writeString(this.resultPic);
        dest.writeInt(this.maxCadence);
        dest.writeInt(this.minPower);
        dest.writeInt(this.courseCompletion);
        dest.writeString(this.avgHeartRateStr);
        dest.writeString(this.resultIdStr);
        dest.writeString(this.fromDevice);
        dest.writeInt(this.status);
        dest.writeInt(this.minCadence);
        dest.writeInt(this.maxHeartRate);
        dest.writeInt(this.maxPower);
        dest.writeString(this.streamIdStr);
        dest.writeInt(this.duration);
        dest.writeInt(this.minHeartRate);
        dest.writeString(this.avgCadenceStr);
        // The last field written, matching the last read in the constructor.
        dest.writeParcelable(this.userInfoStr, flags);
    }

    /**
     * Leaves every field at its default (null, 0 or 0f) for callers that fill it through the
     * setters.
     */
    public CourseResultDetailInfo() {
    }

    /**
     * Reads fields back in exactly the order writeToParcel wrote them. The nested types get their
     * own class loaders so readParcelable can instantiate them.
     */
    protected CourseResultDetailInfo(Parcel in) {
        this.createTime = in.readString();
        this.score = in.readInt();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.distance = in.readInt();
        this.avgSpeed = in.readFloat();
        // An unreadable or mismatched nested entry here would also misalign every primitive that
        // follows.
        this.course = in.readParcelable(CourseInfo.class.getClassLoader());
        this.localResultId = in.readString();
        this.avgPowerStr = in.readString();
        this.resultDetail = in.readParcelable(CourseResultInfo.class.getClassLoader());
        this.resultPic = in.readString();
        this.maxCadence = in.readInt();
        this.minPower = in.readInt();
        this.courseCompletion = in.readInt();
        this.avgHeartRateStr = in.readString();
        this.resultIdStr = in.readString();
        this.fromDevice = in.readString();
        this.status = in.readInt();
        this.minCadence = in.readInt();
        this.maxHeartRate = in.readInt();
        this.maxPower = in.readInt();
        this.streamIdStr = in.readString();
        this.duration = in.readInt();
        this.minHeartRate = in.readInt();
        this.avgCadenceStr = in.readString();
        this.userInfoStr = in.readParcelable(UserInfoStr.class.getClassLoader());
    }

    /**
     * The framework looks up this static field by name to rebuild instances, so it must stay
     * public, static and final.
     */
    public static final Creator<CourseResultDetailInfo> CREATOR = new Creator<CourseResultDetailInfo>() {
        @Override
        public CourseResultDetailInfo createFromParcel(Parcel source) {
            // Delegates to the protected Parcel constructor, which performs the ordered reads.
            return new CourseResultDetailInfo(source);
        }

        @Override
        public CourseResultDetailInfo[] newArray(int size) {
            // Gives an array of nulls of the requested size for the framework to fill.
            return new CourseResultDetailInfo[size];
        }
    };

    @Override
    public String toString() {
        return "CourseResultDetailInfo{" +
                "createTime='" + createTime + '\'' +
                ", score=" + score +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", distance=" + distance +
                ", avgSpeed=" + avgSpeed +
                ", course=" + course +
                ", localResultId='" + localResultId + '\'' +
                ", avgPowerStr='" + avgPowerStr + '\'' +
                ", resultDetail=" + resultDetail +
                ", resultPic='" + resultPic + '\'' +
                ", maxCadence=" + maxCadence +
                ", minPower=" + minPower +
                ", courseCompletion=" + courseCompletion +
                ", avgHeartRateStr='" + avgHeartRateStr + '\'' +
                ", resultIdStr='" + resultIdStr + '\'' +
                ", fromDevice='" + fromDevice + '\'' +
                ", status=" + status +
                ", minCadence=" + minCadence +
                ", maxHeartRate=" + maxHeartRate +
                ", maxPower=" + maxPower +
                ", streamIdStr='" + streamIdStr + '\'' +
                ", duration=" + duration +
                ", minHeartRate=" + minHeartRate +
                ", avgCadenceStr='" + avgCadenceStr + '\'' +
                ", userInfoStr=" + userInfoStr +
                '}';
    }

}
