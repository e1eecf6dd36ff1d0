/*
 * Holds one course result, with score, duration, completion and averages, and builds it from
 * server JSON with parseFormJson. The numeric fields are ints that stay 0 when their key is
 * missing. The three averages stay null when missing, while courseTypes and devices fall back to
 * an empty string. The class is Serializable and is held as a field of the Serializable Stream.
 */
package com.mibelix.ibike.module.stream.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseResult implements Serializable {
    /**
     * A fixed id keeps previously written instances deserializable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -6072630359577746525L;
    private int score;
    private int duration;
    private int completion;
    /**
     * The averages are kept as strings exactly as getString returns them, so callers format or
     * parse them.
     */
    private String avgPower;
    private String avgCadence;
    private String avgHeartRate;
    private String courseTypes;
    private String devices;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getAvgPower() {
        return avgPower;
    }

    public void setAvgPower(String avgPower) {
        this.avgPower = avgPower;
    }

    public String getAvgCadence() {
        return avgCadence;
    }

    public void setAvgCadence(String avgCadence) {
        this.avgCadence = avgCadence;
    }

    public String getAvgHeartRate() {
        return avgHeartRate;
    }

    public void setAvgHeartRate(String avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getCompletion() {
        return completion;
    }

    public void setCompletion(int completion) {
        this.completion = completion;
    }

    public String getCourseTypes() {
        return courseTypes;
    }

    public void setCourseTypes(String courseTypes) {
        this.courseTypes = courseTypes;
    }

    public String getDevices() {
        return devices;
    }

    public void setDevices(String devices) {
        this.devices = devices;
    }

    /**
     * Each key is checked with has first, so a missing key keeps the default instead of throwing.
     * A present value that cannot be read as an int, such as "abc" for score, makes getInt throw,
     * and then no result is returned.
     */
    public static CourseResult parseFormJson(JSONObject jsonObject) throws JSONException {

        CourseResult result = new CourseResult();
        if (jsonObject.has("score")) {
            result.setScore(jsonObject.getInt("score"));
        }
        if (jsonObject.has("duration")) {
            result.setDuration(jsonObject.getInt("duration"));
        }
        if (jsonObject.has("completion")) {
            result.setCompletion(jsonObject.getInt("completion"));
        }
        if (jsonObject.has("avgPower")) {
            result.setAvgPower(jsonObject.getString("avgPower"));
        }
        if (jsonObject.has("avgCadence")) {
            result.setAvgCadence(jsonObject.getString("avgCadence"));
        }
        if (jsonObject.has("avgHeartRate")) {
            result.setAvgHeartRate(jsonObject.getString("avgHeartRate"));
        }
        // Unlike the averages, courseTypes and devices are never left null, so callers can use
        // them without a null check.
        if (jsonObject.has("courseTypes")) {
            result.setCourseTypes(jsonObject.getString("courseTypes"));
        } else {
            result.setCourseTypes("");
        }
        if (jsonObject.has("devices")) {
            result.setDevices(jsonObject.getString("devices"));
        } else {
            result.setDevices("");
        }
        return result;
    }
}
