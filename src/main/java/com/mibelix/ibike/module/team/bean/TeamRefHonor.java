/*
 * Carries the display data for one honor, or medal: dark and light icon strings, a description, a
 * release time and a tag, plus a type and a year-month string. Only the first five strings go
 * through writeToParcel and the Parcel constructor, in the same order. After a Parcel round trip,
 * honorType comes back as 0 and releaseTimeYearMonth as null, so callers that need them have to
 * set them again through the setters.
 */
package com.mibelix.ibike.module.team.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 勋章呈现描述
 *
 */
public class TeamRefHonor implements Parcelable{

    private String honorIconDark;               //深色图标

    private String honorDesc;                  //勋章描述

    private String honorIcon;                  //浅色图标

    private String releaseTime;                //发放时间

    private String honorTag;                   //勋章名称Tag

    // 荣誉（勋章）类别，不写入 Parcel
    private int honorType;

    /**
     * Shown by toString but skipped by the Parcel code, so it does not survive being passed
     * through a Parcel.
     */
    private String releaseTimeYearMonth;       //发放时间年月，不写入 Parcel

    public String getHonorIconDark() {
        return honorIconDark;
    }

    public void setHonorIconDark(String honorIconDark) {
        this.honorIconDark = honorIconDark;
    }

    public String getHonorDesc() {
        return honorDesc;
    }

    public void setHonorDesc(String honorDesc) {
        this.honorDesc = honorDesc;
    }

    public String getHonorIcon() {
        return honorIcon;
    }

    public void setHonorIcon(String honorIcon) {
        this.honorIcon = honorIcon;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public String getHonorTag() {
        return honorTag;
    }

    public void setHonorTag(String honorTag) {
        this.honorTag = honorTag;
    }

    public int getHonorType() {
        return honorType;
    }

    public void setHonorType(int honorType) {
        this.honorType = honorType;
    }

    public String getReleaseTimeYearMonth() {
        return releaseTimeYearMonth;
    }

    public void setReleaseTimeYearMonth(String releaseTimeYearMonth) {
        this.releaseTimeYearMonth = releaseTimeYearMonth;
    }


    @Override
    public String toString() {
        // Unlike the Parcel code, this includes honorType and releaseTimeYearMonth, so output
        // logged before and after a Parcel round trip differs in those two fields.
        return "TeamRefHonor{" +
                "honorIconDark='" + honorIconDark + '\'' +
                ", honorDesc='" + honorDesc + '\'' +
                ", honorIcon='" + honorIcon + '\'' +
                ", releaseTime='" + releaseTime + '\'' +
                ", releaseTimeYearMonth='" + releaseTimeYearMonth + '\'' +
                ", honorTag='" + honorTag + '\'' +
                ", honorType=" + honorType +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Exactly five strings, in this order, must match the five reads in the Parcel
        // constructor. Adding honorType or releaseTimeYearMonth means changing both places the
        // same way.
        dest.writeString(this.honorIconDark);
        dest.writeString(this.honorDesc);
        dest.writeString(this.honorIcon);
        dest.writeString(this.releaseTime);
        dest.writeString(this.honorTag);
    }

    public TeamRefHonor() {
    }

    /**
     * Leaves honorType at 0 and releaseTimeYearMonth at null because neither is stored in the
     * Parcel.
     */
    protected TeamRefHonor(Parcel in) {
        this.honorIconDark = in.readString();
        this.honorDesc = in.readString();
        this.honorIcon = in.readString();
        this.releaseTime = in.readString();
        this.honorTag = in.readString();
    }

    /**
     * The framework finds this static field by the name CREATOR when it rebuilds TeamRefHonor
     * objects and arrays from Parcel data.
     */
    public static final Creator<TeamRefHonor> CREATOR = new Creator<TeamRefHonor>() {
        @Override
        public TeamRefHonor createFromParcel(Parcel source) {
            return new TeamRefHonor(source);
        }

        @Override
        public TeamRefHonor[] newArray(int size) {
            return new TeamRefHonor[size];
        }
    };
}
