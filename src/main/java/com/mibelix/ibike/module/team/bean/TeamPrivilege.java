/*
 * Describes one team privilege that can be exchanged for team beans, with its cost, stock counts,
 * validity settings and display text. It has only accessors and the Parcelable pair. writeToParcel
 * and the protected Parcel constructor move all thirteen fields in one fixed order, which differs
 * from the order they are declared in. CREATOR rebuilds instances from that stream. Nothing in the
 * class computes or checks values, so relations such as quotaLeft against quotaTotal or validQuota
 * are left to whoever sets them.
 */
package com.mibelix.ibike.module.team.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 球队兑换权益
 *
 */
public class TeamPrivilege implements Parcelable{

    /**
     * Written ninth in the Parcel, after validQuota, not first as its declaration position
     * suggests.
     */
    private long teamPrivilegeId;              //兑换权益主键

    private String name ;                       // 权益名称

    private String mem ;                        // 介绍文案

    private String logo;                        //图标

    /**
     * Held as a long like the quota counts, so each goes through writeLong and readLong.
     */
    private long costBeans;                     //队徽豆

    private long quotaTotal;                    //权益总量

    private long quotaLeft;                     // 剩余份数

    /**
     * validPeriod, validPeriodUnit and validPeriodDay are stored independently as given; no
     * conversion between them happens here.
     */
    private int validPeriod;                  //有效期

    private int warrantType;                    //价格方式

    private int validPeriodUnit;                //有效期单位

    private int validPeriodDay;                 //有效期天数

    private long validQuota;                    //每人可兑换的库存

    /**
     * Kept as an unparsed string and passed through the Parcel and toString unchanged.
     */
    private String validTimeStart;              //有效期开始日期

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public long getCostBeans() {
        return costBeans;
    }

    public void setCostBeans(long costBeans) {
        this.costBeans = costBeans;
    }

    public int getValidPeriod() {
        return validPeriod;
    }

    public void setValidPeriod(int validPeriod) {
        this.validPeriod = validPeriod;
    }

    public int getWarrantType() {
        return warrantType;
    }

    public void setWarrantType(int warrantType) {
        this.warrantType = warrantType;
    }

    public long getQuotaTotal() {
        return quotaTotal;
    }



    public void setQuotaTotal(long quotaTotal) {
        this.quotaTotal = quotaTotal;
    }

    public int getValidPeriodDay() {
        return validPeriodDay;
    }

    public void setValidPeriodDay(int validPeriodDay) {
        this.validPeriodDay = validPeriodDay;
    }

    public int getValidPeriodUnit() {
        return validPeriodUnit;
    }

    public void setValidPeriodUnit(int validPeriodUnit) {
        this.validPeriodUnit = validPeriodUnit;
    }

    public long getValidQuota() {
        return validQuota;
    }

    public void setValidQuota(long validQuota) {
        this.validQuota = validQuota;
    }

    public long getTeamPrivilegeId() {
        return teamPrivilegeId;
    }

    public void setTeamPrivilegeId(long teamPrivilegeId) {
        this.teamPrivilegeId = teamPrivilegeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMem() {
        return mem;
    }

    public void setMem(String mem) {
        this.mem = mem;
    }

    public long getQuotaLeft() {
        return quotaLeft;
    }

    public void setQuotaLeft(long quotaLeft) {
        this.quotaLeft = quotaLeft;
    }

    public String getValidTimeStart() {
        return validTimeStart;
    }

    public void setValidTimeStart(String validTimeStart) {
        this.validTimeStart = validTimeStart;
    }

    /**
     * Prints all thirteen fields in the same order they are written to the Parcel, which makes it
     * handy for checking a round trip.
     */
    @Override
    public String toString() {
        return "TeamPrivilege{" +
                "logo='" + logo + '\'' +
                ", costBeans=" + costBeans +
                ", validPeriod=" + validPeriod +
                ", warrantType=" + warrantType +
                ", quotaTotal=" + quotaTotal +
                ", validPeriodDay=" + validPeriodDay +
                ", validPeriodUnit=" + validPeriodUnit +
                ", validQuota=" + validQuota +
                ", teamPrivilegeId=" + teamPrivilegeId +
                ", name='" + name + '\'' +
                ", mem='" + mem + '\'' +
                ", quotaLeft=" + quotaLeft +
                ", validTimeStart='" + validTimeStart + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null, so a privilege with no logo, name, mem or start date
        // still writes and reads back as null. The write order here must match the constructor
        // reads one for one.
        dest.writeString(this.logo);
        dest.writeLong(this.costBeans);
        dest.writeInt(this.validPeriod);
        dest.writeInt(this.warrantType);
        dest.writeLong(this.quotaTotal);
        dest.writeInt(this.validPeriodDay);
        dest.writeInt(this.validPeriodUnit);
        dest.writeLong(this.validQuota);
        dest.writeLong(this.teamPrivilegeId);
        dest.writeString(this.name);
        dest.writeString(this.mem);
        dest.writeLong(this.quotaLeft);
        dest.writeString(this.validTimeStart);
    }

    public TeamPrivilege() {
    }

    /**
     * Reads must follow writeToParcel exactly. Swapping two int reads such as validPeriodDay and
     * validPeriodUnit would silently exchange their values. Swapping a long read with an int read
     * would misalign every field after it.
     */
    protected TeamPrivilege(Parcel in) {
        this.logo = in.readString();
        this.costBeans = in.readLong();
        this.validPeriod = in.readInt();
        this.warrantType = in.readInt();
        this.quotaTotal = in.readLong();
        this.validPeriodDay = in.readInt();
        this.validPeriodUnit = in.readInt();
        this.validQuota = in.readLong();
        this.teamPrivilegeId = in.readLong();
        this.name = in.readString();
        this.mem = in.readString();
        this.quotaLeft = in.readLong();
        this.validTimeStart = in.readString();
    }

    /**
     * The framework looks this static field up by the name CREATOR to rebuild TeamPrivilege
     * objects and arrays from Parcel data.
     */
    public static final Creator<TeamPrivilege> CREATOR = new Creator<TeamPrivilege>() {
        @Override
        public TeamPrivilege createFromParcel(Parcel source) {
            return new TeamPrivilege(source);
        }

        @Override
        public TeamPrivilege[] newArray(int size) {
            return new TeamPrivilege[size];
        }
    };

}
