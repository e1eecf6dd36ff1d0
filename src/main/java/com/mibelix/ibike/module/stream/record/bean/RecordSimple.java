/*
 * Holds the ranking-list fields of one ride record and builds them from a server JSON object.
 * parseFramJSON creates an empty instance and copies each key that is present through the matching
 * setter. Absent keys keep the Java defaults: a null recordId and zero for every int. The nested
 * account object is handed to the User constructor. The class is Serializable, so an instance can
 * be written with Java object serialization together with its user.
 */
package com.mibelix.ibike.module.stream.record.bean;

import com.mibelix.ibike.module.user.bean.User;

import java.io.Serializable;

import org.json.JSONObject;

public class RecordSimple implements Serializable{

    /**
     * 是一个简单一点的纪录结构体，只包含纪录在排行榜上的字段
     */
    private static final long serialVersionUID = 5831408516878491611L;

    /**
     * Boxed Long, so a record whose JSON lacks recordId stays null and can be told apart from one
     * whose id is 0.
     */
    private Long recordId;

    /**
     * Built from the JSON key account, not user, and left null when that key is missing. Because
     * this field is not transient, serializing a RecordSimple with a non-null user also serializes
     * the User object.
     */
    private User user;

    private int distance;

    private int duration;

    private int score;

    private int avgSpeed;

    private int routeRank;

    private int maxSpeed;

    private int sumHeight;

    private int sumHeightDistance;

    private int calories;

    public Long getRecordId() {
        return recordId;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(int avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public int getRouteRank() {
        return routeRank;
    }

    public void setRouteRank(int routeRank) {
        this.routeRank = routeRank;
    }

    public int getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(int maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public int getSumHeight() {
        return sumHeight;
    }

    public void setSumHeight(int sumHeight) {
        this.sumHeight = sumHeight;
    }

    public int getSumHeightDistance() {
        return sumHeightDistance;
    }

    public void setSumHeightDistance(int sumHeightDistance) {
        this.sumHeightDistance = sumHeightDistance;
    }

    public int getCalories() {
        return calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }
    
    public User getUser() {
        return user;
    }
    
    public void setUser(User user) {
        this.user = user;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "RecordSimple{" +
                "recordId=" + recordId +
                ", user=" + user +
                ", distance=" + distance +
                ", duration=" + duration +
                ", score=" + score +
                ", avgSpeed=" + avgSpeed +
                ", routeRank=" + routeRank +
                ", maxSpeed=" + maxSpeed +
                ", sumHeight=" + sumHeight +
                ", sumHeightDistance=" + sumHeightDistance +
                ", calories=" + calories +
                '}';
    }

    /**
     * Each value is read only after has() confirms the key, so a missing key is skipped instead of
     * thrown on. If a key is present but its value cannot be converted to the requested type,
     * getInt or getLong throws JSONException. That exception escapes through the throws clause,
     * and no partial object is returned.
     */
    public static RecordSimple parseFramJSON(JSONObject jsonObject) throws Exception {
        RecordSimple recordSimple = new RecordSimple();
        if(jsonObject.has("recordId")) {
            recordSimple.setRecordId(jsonObject.getLong("recordId"));
        }
        if(jsonObject.has("distance")) {
            recordSimple.setDistance(jsonObject.getInt("distance"));
        }
        if(jsonObject.has("duration")) {
            recordSimple.setDuration(jsonObject.getInt("duration"));
        }
        if(jsonObject.has("score")) {
            recordSimple.setScore(jsonObject.getInt("score"));
        }
        if(jsonObject.has("avgSpeed")) {
            recordSimple.setAvgSpeed(jsonObject.getInt("avgSpeed"));
        }
        if(jsonObject.has("routeRank")) {
            recordSimple.setRouteRank(jsonObject.getInt("routeRank"));
        }
        if(jsonObject.has("maxSpeed")) {
            recordSimple.setMaxSpeed(jsonObject.getInt("maxSpeed"));
        }
        if(jsonObject.has("sumHeight")) {
            recordSimple.setSumHeight(jsonObject.getInt("sumHeight"));
        }
        if(jsonObject.has("sumHeightDistance")) {
            recordSimple.setSumHeightDistance(jsonObject.getInt("sumHeightDistance"));
        }
        if(jsonObject.has("calories")) {
            recordSimple.setCalories(jsonObject.getInt("calories"));
        }
        // The nested account object is parsed by the User(JSONObject) constructor; getJSONObject
        // throws if account holds something other than an object.
        if (jsonObject.has("account")) {
        	JSONObject ujs = jsonObject.getJSONObject("account");
        	recordSimple.setUser(new User(ujs));
        }
        return recordSimple;
    }

}
