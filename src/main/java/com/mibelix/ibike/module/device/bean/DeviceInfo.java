/*
 * Describes one paired device record: database id, preferred flag, serial, address, name, type,
 * version and pairing time. It serves as a row for a multi-type RecyclerView adapter and as a
 * Parcelable. Strings start as empty text and the id as -1, so a freshly built object holds no
 * nulls until a setter or a parcel puts one in. The Parcel constructor, writeToParcel and
 * readFromParcel all share one field order.
 */
package com.mibelix.ibike.module.device.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 设备类
 */
public class DeviceInfo implements MultiItemEntity, Parcelable {
    /**
     * Defaults to -1 until a setter, a parcel or the six-argument constructor gives it a value.
     */
    private long sid = -1;//数据库id
    /**
     * Only 0 and 1 are given meaning by the field comment; the class itself stores any int.
     */
    private int devicePreferred = 0;//0为非最喜爱设备，1为最喜爱设备
    private String sn = "";//设备的sn
    private String mac = "";//设备的mac
    private String name = "";//设备的名称
    private String deviceType = "";//设备类型
    /**
     * Has no getter or setter here. It is filled only from a parcel and appears in toString under
     * the label version.
     */
    private String deviceVersion = "";//设备版本
    private long fitTime = 0;//设备配对时间

    public DeviceInfo() {
    }

    /**
     * Sets six fields; devicePreferred stays 0 and deviceVersion stays empty text. Null arguments
     * are stored as given.
     */
    public DeviceInfo(long sid, String sn, String mac, String name, String deviceType, long fitTime) {
        this.sid = sid;
        this.sn = sn;
        this.mac = mac;
        this.name = name;
        this.deviceType = deviceType;
        this.fitTime = fitTime;
    }

    protected DeviceInfo(Parcel in) {
        sid = in.readLong();
        devicePreferred = in.readInt();
        sn = in.readString();
        mac = in.readString();
        name = in.readString();
        deviceType = in.readString();
        deviceVersion = in.readString();
        fitTime = in.readLong();
    }

    public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel in) {
            return new DeviceInfo(in);
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };

    public long getSid() {
        return sid;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public int getDevicePreferred() {
        return devicePreferred;
    }

    public void setDevicePreferred(int devicePreferred) {
        this.devicePreferred = devicePreferred;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public long getFitTime() {
        return fitTime;
    }

    public void setFitTime(long fitTime) {
        this.fitTime = fitTime;
    }


    /**
     * Prints deviceVersion under the name version, and wraps fitTime in quotes even though it is a
     * long.
     */
    @Override
    public String toString() {
        return "DeviceInfo{" +
                "sid=" + sid +
                ", devicePreferred=" + devicePreferred +
                ", sn='" + sn + '\'' +
                ", mac='" + mac + '\'' +
                ", name='" + name + '\'' +
                ", version='" + deviceVersion + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", fitTime='" + fitTime + '\'' +
                '}';
    }

    /**
     * Always 0, so the adapter treats every device as the same view type.
     */
    @Override
    public int getItemType() {
        return 0;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The layout is a long, an int, five Strings, then a long. It must match both the Parcel
     * constructor and readFromParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.sid);
        dest.writeInt(this.devicePreferred);
        dest.writeString(this.sn);
        dest.writeString(this.mac);
        dest.writeString(this.name);
        dest.writeString(this.deviceType);
        dest.writeString(this.deviceVersion);
        dest.writeLong(this.fitTime);
    }

    /**
     * Refills an existing object in place, reading in writeToParcel order, and overwrites every
     * field, including ones set earlier.
     */
    public void readFromParcel(Parcel dest) {
        this.sid = dest.readLong();
        this.devicePreferred = dest.readInt();
        this.sn = dest.readString();
        this.mac = dest.readString();
        this.name = dest.readString();
        this.deviceType = dest.readString();
        this.deviceVersion = dest.readString();
        this.fitTime = dest.readLong();
    }
}
