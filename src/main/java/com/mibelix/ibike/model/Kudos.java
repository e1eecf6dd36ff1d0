/*
 * Holds a user's profile details together with score, distance, duration and average-speed values,
 * and builds it from a JSON object in parseFramJSON. Each key is optional: missing text fields
 * become "", a missing level becomes 0, the four figures become the string "0" and a missing
 * status becomes "1". The figures are kept as strings, so any arithmetic on them needs parsing by
 * the caller. Because the class is Serializable, every field type, TopCity included, must be
 * serializable for an instance to be written out.
 */
package com.mibelix.ibike.model;

import com.mibelix.ibike.module.team.bean.TopCity;
import java.io.Serializable;

import org.json.JSONObject;

public class Kudos implements Serializable{

    private String accountId;
    private String nickname;
    private String portrait;
    private String gender;
    private String age;
    private int level;
    private String tags;
    /**
     * Null when the JSON had no "city" key; otherwise built by TopCity.init.
     */
    private TopCity topCity;
    private String score;
    private String distance;
    private String duration;
    private String avgSpeed;
    private String status;


    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public TopCity getTopCity() {
        return topCity;
    }

    public void setTopCity(TopCity topCity) {
        this.topCity = topCity;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(String avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Declared to throw Exception, so callers have to catch broadly; in the code shown, a present
     * key whose value the getter cannot convert throws JSONException. Keys not tested here are
     * ignored.
     */
    public static Kudos parseFramJSON(JSONObject object) throws Exception {
        Kudos kudos = new Kudos();
        if (object.has("accountId")){
            kudos.setAccountId(object.getString("accountId"));
        }else {
            kudos.setAccountId("");
        }

        if (object.has("nickname")){
            kudos.setNickname(object.getString("nickname"));
        }else {
            kudos.setNickname("");
        }

        if (object.has("portrait")){
            kudos.setPortrait(object.getString("portrait"));
        }else {
            kudos.setPortrait("");
        }

        if (object.has("gender")){
            kudos.setGender(object.getString("gender"));
        }else {
            kudos.setGender("");
        }

        if (object.has("age")){
            kudos.setAge(object.getString("age"));
        }else {
            kudos.setAge("");
        }

        if (object.has("level")){
            kudos.setLevel(object.getInt("level"));
        }else {
            kudos.setLevel(0);
        }

        if (object.has("tags")){
            kudos.setTags(object.getString("tags"));
        }else {
            kudos.setTags("");
        }

        // Unlike the other keys, a missing "city" has no default, so topCity stays null.
        if (object.has("city")){
            JSONObject city = object.getJSONObject("city");
            if (city != null){
                kudos.setTopCity(TopCity.init(city));
            }
        }

        // The fallback is the text "0", not an empty string, so these four fields never come back
        // empty from a missing key.
        if (object.has("score")){
            kudos.setScore(object.getString("score"));
        }else {
            kudos.setScore("0");
        }

        if (object.has("distance")){
            kudos.setDistance(object.getString("distance"));
        }else {
            kudos.setDistance("0");
        }

        if (object.has("duration")){
            kudos.setDuration(object.getString("duration"));
        }else {
            kudos.setDuration("0");
        }

        if (object.has("avgSpeed")){
            kudos.setAvgSpeed(object.getString("avgSpeed"));
        }else {
            kudos.setAvgSpeed("0");
        }

        if (object.has("status")){
            kudos.setStatus(object.getString("status"));
        }else {
            // The status default "1" differs from the "0" used above; keep the two apart when
            // changing defaults.
            kudos.setStatus("1");
        }

        return kudos;
    }

    @Override
    public String toString() {
        return "Kudos{" +
                "accountId='" + accountId + '\'' +
                ", nickname='" + nickname + '\'' +
                ", portrait='" + portrait + '\'' +
                ", gender='" + gender + '\'' +
                ", age='" + age + '\'' +
                ", level=" + level +
                ", tags='" + tags + '\'' +
                ", topCity=" + topCity +
                ", score='" + score + '\'' +
                ", distance='" + distance + '\'' +
                ", duration='" + duration + '\'' +
                ", avgSpeed='" + avgSpeed + '\'' +
                ", status='" + status + '\'' +
                '}';

    }
}
