/*
 * Holds the id, nickname and portrait text of a course's creator. It is Parcelable so it can
 * travel inside another object's parcel. The three values go out and come back in one fixed order:
 * a long, then two Strings.
 */
package com.mibelix.ibike.module.device.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 课程创建者信息
 */
public class CreatorInfo implements Parcelable {
    /**
     * Written with writeLong, so the read side must use readLong. Switching either side to int
     * would shift the Strings that follow.
     */
    private long accountId;//用户ID
    private String nickname;//用户昵称
    private String portrait;//用户头像

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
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

    @Override
    public String toString() {
        return "CreatorInfo{" +
                "accountId=" + accountId +
                ", nickname='" + nickname + '\'' +
                ", portrait='" + portrait + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.accountId);
        dest.writeString(this.nickname);
        dest.writeString(this.portrait);
    }

    public CreatorInfo() {
    }

    /**
     * Mirrors writeToParcel field for field; nickname and portrait come back null if null was
     * written.
     */
    protected CreatorInfo(Parcel in) {
        this.accountId = in.readLong();
        this.nickname = in.readString();
        this.portrait = in.readString();
    }

    /**
     * Required by the framework under this exact name to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<CreatorInfo> CREATOR = new Parcelable.Creator<CreatorInfo>() {
        @Override
        public CreatorInfo createFromParcel(Parcel source) {
            return new CreatorInfo(source);
        }

        @Override
        public CreatorInfo[] newArray(int size) {
            return new CreatorInfo[size];
        }
    };
}
