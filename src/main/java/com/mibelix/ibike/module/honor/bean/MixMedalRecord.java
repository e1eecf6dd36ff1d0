/*
 * Holds one medal record built in two steps. jsonToBean reads the identity fields icon, medalName,
 * releaseTime and medalId. fillOtherData later writes the ride figures sumHeight, duration,
 * distance, avgSpeed and mem into an existing record, possibly from another JSON object. Until
 * fillOtherData runs, those figures stay 0 and mem stays null. icon is stored as received, without
 * the site put in front that Honor adds.
 */
package com.mibelix.ibike.module.honor.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class MixMedalRecord {

    private String icon;
    private long medalId;
    private String medalName;
    private String releaseTime;
    private int sumHeight;
    private int duration;
    private int distance;
    private int avgSpeed;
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
     * Sets only the four identity fields, with "" or 0 for absent keys. The ride figures are left
     * for fillOtherData.
     */
    public static MixMedalRecord jsonToBean(JSONObject json)
            throws JSONException {
        MixMedalRecord record = new MixMedalRecord();

        if (json.has("icon")) {
            record.setIcon(json.getString("icon"));
        } else {
            record.setIcon("");
        }

        if (json.has("medalName")) {
            record.setMedalName(json.getString("medalName"));
        } else {
            record.setMedalName("");
        }

        if (json.has("releaseTime")) {
            record.setReleaseTime(json.getString("releaseTime"));
        } else {
            record.setReleaseTime("");
        }

        if (json.has("medalId")) {
            record.setMedalId(json.getLong("medalId"));
        } else {
            record.setMedalId(0);
        }

        return record;
    }

    /**
     * record must not be null, because every branch calls a setter on it. All five fields are
     * overwritten each time, with 0 or "" for absent keys, so a second call resets values from the
     * first.
     */
    public static void fillOtherData(MixMedalRecord record, JSONObject json)
            throws JSONException {
        if (json.has("sumHeight")) {
            record.setSumHeight(json.getInt("sumHeight"));
        } else {
            record.setSumHeight(0);
        }

        if (json.has("duration")) {
            record.setDuration(json.getInt("duration"));
        } else {
            record.setDuration(0);
        }

        // getInt cuts fractional numbers to their whole part, so a distance of 12.7 is stored as
        // 12.
        if (json.has("distance")) {
            record.setDistance(json.getInt("distance"));
        } else {
            record.setDistance(0);
        }

        if (json.has("avgSpeed")) {
            record.setAvgSpeed(json.getInt("avgSpeed"));
        } else {
            record.setAvgSpeed(0);
        }

        // mem is the only text field here. It defaults to "", which replaces the null it holds
        // before this call.
        if (json.has("mem")) {
            record.setMem(json.getString("mem"));
        } else {
            record.setMem("");
        }
    }
}
