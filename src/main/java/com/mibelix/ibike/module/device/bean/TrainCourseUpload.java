/*
 * Collects the result of one training course as plain fields with getters and setters, covering
 * ids, score, times, power figures and a file name. It is not Parcelable and has no logic beyond
 * its accessors and toString, so it does no conversion, parsing or checking of its own. Its fields
 * are declared in two groups: the first four above their accessors and the rest further down.
 */
package com.mibelix.ibike.module.device.bean;

public class TrainCourseUpload {
    private String localResultId;//本地对应训练结果id
    private String resultPic;//训练结果图片
    private String fromDevice;//来源设备
    /**
     * Power figures here, like ton, trainMax and trainMin, are held as String rather than numbers,
     * so callers must format or parse them themselves.
     */
    private String trainAvg;//平均功率

    public String getLocalResultId() {
        return localResultId;
    }

    public void setLocalResultId(String localResultId) {
        this.localResultId = localResultId;
    }

    public String getResultPic() {
        return resultPic;
    }

    public void setResultPic(String resultPic) {
        this.resultPic = resultPic;
    }

    public String getFromDevice() {
        return fromDevice;
    }

    public void setFromDevice(String fromDevice) {
        this.fromDevice = fromDevice;
    }

    public String getTrainAvg() {
        return trainAvg;
    }

    public void setTrainAvg(String trainAvg) {
        this.trainAvg = trainAvg;
    }

    /**
     * A plain int, while courseResultId below is a long and localResultId a String, so the three
     * ids are not interchangeable types.
     */
    private int courseId;//课程id
    private int score;//训练结果分
    /**
     * Kept as text; this class does no date parsing or validation.
     */
    private String endTime;//训练完成时间
    /**
     * Stored as given; nothing in this class keeps it within 0 to 100.
     */
    private int courseCompletion;//课程完成百分比
    private int duration;//时长
    private String ton;//功率之和
    private String trainMax;//最大功率值
    private String trainMin;//最小功率值
    private String courseFileName;//课程文件名
    /**
     * A long, so ids beyond the int range fit.
     */
    private long courseResultId;//课程结果id

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getCourseCompletion() {
        return courseCompletion;
    }

    public void setCourseCompletion(int courseCompletion) {
        this.courseCompletion = courseCompletion;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getTon() {
        return ton;
    }

    public void setTon(String ton) {
        this.ton = ton;
    }

    public String getTrainMax() {
        return trainMax;
    }

    public void setTrainMax(String trainMax) {
        this.trainMax = trainMax;
    }

    public String getTrainMin() {
        return trainMin;
    }

    public void setTrainMin(String trainMin) {
        this.trainMin = trainMin;
    }

    public String getCourseFileName() {
        return courseFileName;
    }

    public void setCourseFileName(String courseFileName) {
        this.courseFileName = courseFileName;
    }

    public long getCourseResultId() {
        return courseResultId;
    }

    public void setCourseResultId(long courseResultId) {
        this.courseResultId = courseResultId;
    }

    /**
     * Lists all fourteen fields for logging. String fields are quoted, and nulls print as null.
     */
    @Override
    public String toString() {
        return "TrainCourseUpload{" +
                "localResultId='" + localResultId + '\'' +
                ", resultPic='" + resultPic + '\'' +
                ", fromDevice='" + fromDevice + '\'' +
                ", trainAvg='" + trainAvg + '\'' +
                ", courseId=" + courseId +
                ", score=" + score +
                ", endTime='" + endTime + '\'' +
                ", courseCompletion=" + courseCompletion +
                ", duration=" + duration +
                ", ton='" + ton + '\'' +
                ", trainMax='" + trainMax + '\'' +
                ", trainMin='" + trainMin + '\'' +
                ", courseFileName='" + courseFileName + '\'' +
                ", courseResultId=" + courseResultId +
                '}';
    }
}
