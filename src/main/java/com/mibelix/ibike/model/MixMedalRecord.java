/*
 * Holds one medal record whose fields come from two JSON reads. jsonToBean creates the record with
 * its icon, name, release time and id, and fillOtherData then writes the ride statistics into an
 * existing record, possibly from a different JSON object. Neither method catches JSONException, so
 * a value of the wrong type aborts the call and reaches the caller.
 */
package com.mibelix.ibike.model;

import org.json.JSONException;
import org.json.JSONObject;

public class MixMedalRecord {

    private String icon;

    private long medalId;

    private String releaseTime;

    private int sumHeight;

    private int duration;

    private int distance;

    /**
     * avgSpeed is an int, so reading it with getInt drops any fractional part of a decimal JSON
     * value.
     */
    private int avgSpeed;

    private String medalName;

    private String mem;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public long getMedalId() {
        return medalId;
    }

    public void setMedalId(long medalId) {
        this.medalId = medalId;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public int getSumHeight() {
        return sumHeight;
    }

    public void setSumHeight(int sumHeight) {
        this.sumHeight = sumHeight;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(int avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public String getMedalName() {
        return medalName;
    }

    public void setMedalName(String medalName) {
        this.medalName = medalName;
    }

    public String getMem() {
        return mem;
    }

    public void setMem(String mem) {
        this.mem = mem;
    }

    /**
     * Absent keys give "" for icon, medalName and releaseTime and 0 for medalId. The statistics
     * fields stay 0 and mem stays null until fillOtherData runs. For {"medalId":12} the record has
     * medalId 12 and three empty strings.
     */
    public static MixMedalRecord jsonToBean(JSONObject object) throws JSONException {
        MixMedalRecord mixMedalRecord = new MixMedalRecord();
        if(object.has("icon")){
            mixMedalRecord.setIcon(object.getString("icon"));
        }else{
            mixMedalRecord.setIcon("");
        }
        if(object.has("medalName")){
            mixMedalRecord.setMedalName(object.getString("medalName"));
        }else{
            mixMedalRecord.setMedalName("");
        }
        if(object.has("releaseTime")){
            mixMedalRecord.setReleaseTime(object.getString("releaseTime"));
        }else{
            mixMedalRecord.setReleaseTime("");
        }
        if(object.has("medalId")){
            mixMedalRecord.setMedalId(object.getLong("medalId"));
        }else{
            mixMedalRecord.setMedalId(0);
        }
        return mixMedalRecord;
    }

    /**
     * Must be given a record that already exists. It overwrites all five statistics fields,
     * writing 0 or "" for any absent key, so calling it twice with different objects keeps only
     * the second object's values.
     */
    public static void fillOtherData(MixMedalRecord mixMedalRecord,JSONObject object) throws JSONException {
        if(object.has("sumHeight")){
            mixMedalRecord.setSumHeight(object.getInt("sumHeight"));
        }else{
            mixMedalRecord.setSumHeight(0);
        }
        if(object.has("duration")){
            mixMedalRecord.setDuration(object.getInt("duration"));
        }else{
            mixMedalRecord.setDuration(0);
        }
        if(object.has("distance")){
            mixMedalRecord.setDistance(object.getInt("distance"));
        }else{
            mixMedalRecord.setDistance(0);
        }
        if(object.has("avgSpeed")){
            mixMedalRecord.setAvgSpeed(object.getInt("avgSpeed"));
        }else{
            mixMedalRecord.setAvgSpeed(0);
        }
        if(object.has("mem")){
            mixMedalRecord.setMem(object.getString("mem"));
        }else{
            mixMedalRecord.setMem("");
        }
    }
}
