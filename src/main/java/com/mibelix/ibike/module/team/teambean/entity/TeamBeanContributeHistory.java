/*
 * Holds one record of team beans given to a team: when, by which account, how many, and the
 * giver's nickname and portrait. It travels between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor exchange the fields by position, so both must keep the
 * same order. CREATOR rebuilds instances through that constructor.
 */
package com.mibelix.ibike.module.team.teambean.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 团豆赠送历史记录Entity
 *
 */

public class TeamBeanContributeHistory implements Parcelable{

    /**贡献时间*/
    private long contributeTime;

    /**赠送用户Id*/
    private long accountId;

    /**赠送团豆数量*/
    private long contributeBeans;

    /**赠送用户昵称*/
    private String nickName;

    /**赠送用户头像*/
    private String portrait;

    public long getContributeTime() {
        return contributeTime;
    }

    public void setContributeTime(long contributeTime) {
        this.contributeTime = contributeTime;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public long getContributeBeans() {
        return contributeBeans;
    }

    public void setContributeBeans(long contributeBeans) {
        this.contributeBeans = contributeBeans;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    @Override
    public String toString() {
        return "TeamBeanContributeHistory{" +
                "contributeTime=" + contributeTime +
                ", accountId=" + accountId +
                ", contributeBeans=" + contributeBeans +
                ", nickName='" + nickName + '\'' +
                ", portrait='" + portrait + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is contributeTime, accountId, contributeBeans, nickName, portrait. The
        // Parcel constructor reads in exactly this order, so adding, removing or reordering a
        // field means changing both methods together.
        dest.writeLong(this.contributeTime);
        dest.writeLong(this.accountId);
        dest.writeLong(this.contributeBeans);
        dest.writeString(this.nickName);
        dest.writeString(this.portrait);
    }


    public TeamBeanContributeHistory() {
    }

    /**
     * Used only by CREATOR here; it reads the longs first and then the two strings, mirroring
     * writeToParcel.
     */
    protected TeamBeanContributeHistory(Parcel in) {
        this.contributeTime = in.readLong();
        this.accountId = in.readLong();
        this.contributeBeans = in.readLong();
        // A null written by writeString reads back as null, so unparcelled text fields may be null
        // rather than empty.
        this.nickName = in.readString();
        this.portrait = in.readString();
    }

    /**
     * Android finds this static field by name when unparcelling; newArray gives typed arrays when
     * a list of these records is read back.
     */
    public static final Creator<TeamBeanContributeHistory> CREATOR = new Creator<TeamBeanContributeHistory>() {
        @Override
        public TeamBeanContributeHistory createFromParcel(Parcel source) {
            return new TeamBeanContributeHistory(source);
        }

        @Override
        public TeamBeanContributeHistory[] newArray(int size) {
            return new TeamBeanContributeHistory[size];
        }
    };
}
