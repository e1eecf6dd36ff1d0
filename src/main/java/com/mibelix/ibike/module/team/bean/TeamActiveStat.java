/*
 * Holds one team's activity figures for a given year and month, including its activity index and
 * yearly rank. Instances are built either by parseFromJSON from a server JSON object or from an
 * Android Parcel. writeToParcel and the Parcel constructor move all seven fields in the same fixed
 * order, and CREATOR lets the framework rebuild instances from that stream.
 */
package com.mibelix.ibike.module.team.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 球队活跃指数
 */
public class TeamActiveStat implements Parcelable {

    /**
     * parseFromJSON sets this to -1 when the JSON has no year key, so -1 here means the key was
     * absent rather than a real year.
     */
    private int year;   // 年份
    /**
     * Set to -1 by parseFromJSON when the month key is missing, in the same way as year.
     */
    private int month;  // 月份
    private int maxValue ;  // 月份对应的最大值
    private int teamActiveIndex;    // 球队的活跃指数
    /**
     * Held as a long and written with writeLong, so it occupies a long slot in the Parcel.
     */
    private long teamId;
    private long yearValue; // 年度积分
    /**
     * parseFromJSON fills this from the JSON key teamRank, not from a key named yearRank.
     */
    private int yearRank;   // 年度排名

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public int getTeamActiveIndex() {
        return teamActiveIndex;
    }

    public void setTeamActiveIndex(int teamActiveIndex) {
        this.teamActiveIndex = teamActiveIndex;
    }

    public long getTeamId() {
        return teamId;
    }

    public void setTeamId(long teamId) {
        this.teamId = teamId;
    }

    public long getYearValue() {
        return yearValue;
    }

    public void setYearValue(long yearValue) {
        this.yearValue = yearValue;
    }

    public int getYearRank() {
        return yearRank;
    }

    public void setYearRank(int yearRank) {
        this.yearRank = yearRank;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel data is positional, so this int, int, int, int, long, long, int sequence must
        // match the reads in the Parcel constructor exactly.
        dest.writeInt(this.year);
        dest.writeInt(this.month);
        dest.writeInt(this.maxValue);
        dest.writeInt(this.teamActiveIndex);
        dest.writeLong(this.teamId);
        dest.writeLong(this.yearValue);
        dest.writeInt(this.yearRank);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    public TeamActiveStat() {
    }

    /**
     * Reads back in the same order writeToParcel used; swapping an int read with a long read would
     * shift every later value.
     */
    protected TeamActiveStat(Parcel in) {
        this.year = in.readInt();
        this.month = in.readInt();
        this.maxValue = in.readInt();
        this.teamActiveIndex = in.readInt();
        this.teamId = in.readLong();
        this.yearValue = in.readLong();
        this.yearRank = in.readInt();
    }

    /**
     * The framework looks this static field up by the name CREATOR to turn Parcel data back into
     * TeamActiveStat objects and arrays.
     */
    public static final Parcelable.Creator<TeamActiveStat> CREATOR = new Parcelable.Creator<TeamActiveStat>() {
        @Override
        public TeamActiveStat createFromParcel(Parcel source) {
            return new TeamActiveStat(source);
        }

        @Override
        public TeamActiveStat[] newArray(int size) {
            return new TeamActiveStat[size];
        }
    };


    /**
     * Nothing here catches exceptions, so a present key with a non-numeric value makes getInt or
     * getLong throw to the caller, and a null jsonObject fails on the first has call. For example,
     * {"month":5} gives year -1, month 5, teamActiveIndex 0, teamId 0 and yearRank 0.
     */
    public static TeamActiveStat parseFromJSON(JSONObject jsonObject) throws Exception {
        TeamActiveStat teamActiveActiveStat = new TeamActiveStat();
        if(jsonObject.has("year")){
            teamActiveActiveStat.setYear(jsonObject.getInt("year"));
        }else{
            teamActiveActiveStat.setYear(-1);
        }

        if(jsonObject.has("month")){
            teamActiveActiveStat.setMonth(jsonObject.getInt("month"));
        }else{
            teamActiveActiveStat.setMonth(-1);
        }

        if(jsonObject.has("teamActiveIndex")){
            teamActiveActiveStat.setTeamActiveIndex(jsonObject.getInt("teamActiveIndex"));
        }else{
            teamActiveActiveStat.setTeamActiveIndex(0);
        }

        if(jsonObject.has("teamId")){
            teamActiveActiveStat.setTeamId(jsonObject.getLong("teamId"));
        }else{
            teamActiveActiveStat.setTeamId(0);
        }

        // The server key teamRank feeds yearRank; a missing key leaves the rank at 0.
        if(jsonObject.has("teamRank")){
            teamActiveActiveStat.setYearRank(jsonObject.getInt("teamRank"));
        }else{
            teamActiveActiveStat.setYearRank(0);
        }

        return teamActiveActiveStat;
    }


    @Override
    public String toString() {
        return "TeamActiveStat{" +
                "year=" + year +
                ", month=" + month +
                ", maxValue=" + maxValue +
                ", teamActiveIndex=" + teamActiveIndex +
                ", teamId=" + teamId +
                ", yearValue=" + yearValue +
                ", yearRank=" + yearRank +
                '}';
    }
}
