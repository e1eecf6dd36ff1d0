/*
 * Holds a member's sign-in state for one team. It covers today's accumulated distance and the
 * amounts of riding coins and team beans earned, offered or added by the sign-in, the sign-in
 * count, and the first and last sign-in dates. It is a plain Parcelable with accessors and no
 * logic. writeToParcel and the Parcel constructor move the eleven fields in declaration order, two
 * longs, then seven ints, then two strings, and CREATOR rebuilds instances from that stream.
 */
package com.mibelix.ibike.module.team.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 球队签到信息
 */
public class TeamSign implements Parcelable {

    /**
     * One of the two long fields, written first in the Parcel.
     */
    private long accountId;           // 用户ID
    /**
     * A long, written second in the Parcel, after accountId.
     */
    private long todayDistance ;   // 累加距离
    private int rewardBeans;      // 可获得骑币
    private int teamBeanAdd;         // 签到队徽豆
    private int beanAdd;             // 签到骑币
    private int beanToday;           // 今天累加骑币
    private int teamBeanToday;       // 今天累加队徽豆
    /**
     * An int here, while TeamActiveStat holds teamId as a long, so assigning from that class needs
     * a narrowing cast.
     */
    private int teamId;              // 球队ID
    private int signTimes;           // 签到次数
    /**
     * Both dates are kept as strings and never parsed or compared in this class.
     */
    private String firstSignDate;        // 首次签到日期
    private String lastSignDate;         // 最近签到日期

    /**
     * Leaves every number at 0 and both dates null until the setters are called.
     */
    public TeamSign() {

    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public long getTodayDistance() {
        return todayDistance;
    }

    public void setTodayDistance(long todayDistance) {
        this.todayDistance = todayDistance;
    }

    public int getRewardBeans() {
        return rewardBeans;
    }

    public void setRewardBeans(int rewardBeans) {
        this.rewardBeans = rewardBeans;
    }

    public int getTeamBeanAdd() {
        return teamBeanAdd;
    }

    public void setTeamBeanAdd(int teamBeanAdd) {
        this.teamBeanAdd = teamBeanAdd;
    }

    public int getBeanAdd() {
        return beanAdd;
    }

    public void setBeanAdd(int beanAdd) {
        this.beanAdd = beanAdd;
    }

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public int getSignTimes() {
        return signTimes;
    }

    public void setSignTimes(int signTimes) {
        this.signTimes = signTimes;
    }

    public String getFirstSignDate() {
        return firstSignDate;
    }

    public void setFirstSignDate(String firstSignDate) {
        this.firstSignDate = firstSignDate;
    }

    public String getLastSignDate() {
        return lastSignDate;
    }

    public void setLastSignDate(String lastSignDate) {
        this.lastSignDate = lastSignDate;
    }

    public int getBeanToday() {
        return beanToday;
    }

    public void setBeanToday(int beanToday) {
        this.beanToday = beanToday;
    }

    public int getTeamBeanToday() {
        return teamBeanToday;
    }

    public void setTeamBeanToday(int teamBeanToday) {
        this.teamBeanToday = teamBeanToday;
    }

    @Override
    public String toString() {
        // Lists all eleven fields in the same order used by the Parcel code.
        return "TeamSign{" +
                "accountId=" + accountId +
                ", todayDistance=" + todayDistance +
                ", rewardBeans=" + rewardBeans +
                ", teamBeanAdd=" + teamBeanAdd +
                ", beanAdd=" + beanAdd +
                ", beanToday=" + beanToday +
                ", teamBeanToday=" + teamBeanToday +
                ", teamId=" + teamId +
                ", signTimes=" + signTimes +
                ", firstSignDate='" + firstSignDate + '\'' +
                ", lastSignDate='" + lastSignDate + '\'' +
                '}';
    }



    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence is two longs, seven ints and two strings, and it must match the reads in
        // the Parcel constructor exactly.
        dest.writeLong(this.accountId);
        dest.writeLong(this.todayDistance);
        dest.writeInt(this.rewardBeans);
        dest.writeInt(this.teamBeanAdd);
        dest.writeInt(this.beanAdd);
        dest.writeInt(this.beanToday);
        dest.writeInt(this.teamBeanToday);
        dest.writeInt(this.teamId);
        dest.writeInt(this.signTimes);
        dest.writeString(this.firstSignDate);
        dest.writeString(this.lastSignDate);
    }

    /**
     * Reads mirror writeToParcel. If a field is added, it must be inserted at the same position in
     * both methods, or every later field picks up the wrong value.
     */
    protected TeamSign(Parcel in) {
        this.accountId = in.readLong();
        this.todayDistance = in.readLong();
        this.rewardBeans = in.readInt();
        this.teamBeanAdd = in.readInt();
        this.beanAdd = in.readInt();
        this.beanToday = in.readInt();
        this.teamBeanToday = in.readInt();
        this.teamId = in.readInt();
        this.signTimes = in.readInt();
        this.firstSignDate = in.readString();
        this.lastSignDate = in.readString();
    }


    /**
     * The framework uses this static field, found by its name CREATOR, to rebuild TeamSign objects
     * and arrays from Parcel data.
     */
    public static final Creator<TeamSign> CREATOR = new Creator<TeamSign>() {
        @Override
        public TeamSign createFromParcel(Parcel source) {
            return new TeamSign(source);
        }

        @Override
        public TeamSign[] newArray(int size) {
            return new TeamSign[size];
        }
    };
}
