/*
 * Holds a device's binding details as plain fields with getters and setters. parseJsonToBean fills
 * one from a JSON object, and the Parcelable methods carry it between Android components.
 * writeToParcel and the Parcel constructor must keep the same field order and types.
 */
package com.mibelix.ibike.module.device.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定相关信息
 */
public class BindInfo implements Parcelable {
    private long sid;
    private long sn;
    private int model;
    private long accountId;
    private int firmwareVersion;
    private long lastFittime;
    private String firmwareVersionString;
    private long clientId;

    public long getSid() {
        return sid;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public long getSn() {
        return sn;
    }

    public void setSn(long sn) {
        this.sn = sn;
    }

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public int getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(int firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public long getLastFittime() {
        return lastFittime;
    }

    public void setLastFittime(long lastFittime) {
        this.lastFittime = lastFittime;
    }

    public String getFirmwareVersionString() {
        return firmwareVersionString;
    }

    public void setFirmwareVersionString(String firmwareVersionString) {
        this.firmwareVersionString = firmwareVersionString;
    }

    public long getClientId() {
        return clientId;
    }

    public void setClientId(long clientId) {
        this.clientId = clientId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes sid, sn, model, accountId, firmwareVersion, lastFittime, firmwareVersionString and
     * clientId in that order, each with its matching long, int or String call. A new field must be
     * added at the same place here and in BindInfo(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.sid);
        dest.writeLong(this.sn);
        dest.writeInt(this.model);
        dest.writeLong(this.accountId);
        dest.writeInt(this.firmwareVersion);
        dest.writeLong(this.lastFittime);
        dest.writeString(this.firmwareVersionString);
        dest.writeLong(this.clientId);
    }

    public BindInfo() {
    }

    /**
     * Reads fields back in writeToParcel's exact order; reading an int where a long was written
     * would shift every later field.
     */
    protected BindInfo(Parcel in) {
        this.sid = in.readLong();
        this.sn = in.readLong();
        this.model = in.readInt();
        this.accountId = in.readLong();
        this.firmwareVersion = in.readInt();
        this.lastFittime = in.readLong();
        this.firmwareVersionString = in.readString();
        this.clientId = in.readLong();
    }

    /**
     * Android uses this static CREATOR to rebuild BindInfo objects and arrays from a Parcel.
     */
    public static final Creator<BindInfo> CREATOR = new Creator<BindInfo>() {
        @Override
        public BindInfo createFromParcel(Parcel source) {
            return new BindInfo(source);
        }

        @Override
        public BindInfo[] newArray(int size) {
            return new BindInfo[size];
        }
    };

    @Override
    public String toString() {
        return "BindInfo{" +
                "sid=" + sid +
                ", sn=" + sn +
                ", model=" + model +
                ", accountId=" + accountId +
                ", firmwareVersion=" + firmwareVersion +
                ", lastFittime=" + lastFittime +
                ", firmwareVersionString='" + firmwareVersionString + '\'' +
                ", clientId=" + clientId +
                '}';
    }

    /**
     * Copies each key that is present, and a missing key leaves 0 or null. jsonObject must not be
     * null, since only JSONException is caught. A bad value ends parsing in the catch, and keys
     * already read keep their values. Keys are read in the order below, which differs from field
     * order, so for {"sid":5,"sn":"x"} sid is 5 and every later key stays default even if valid. A
     * BindInfo is returned in every case, never null.
     */
    public static BindInfo parseJsonToBean(JSONObject jsonObject) {
        BindInfo info = new BindInfo();
        try {
            if (jsonObject.has("sid")) info.setSid(jsonObject.getLong("sid"));

            if (jsonObject.has("sn")) info.setSn(jsonObject.getLong("sn"));

            if (jsonObject.has("accountId")) info.setAccountId(jsonObject.getLong("accountId"));

            if (jsonObject.has("lastFittime")) info.setLastFittime(jsonObject.getLong("lastFittime"));

            if (jsonObject.has("model")) info.setModel(jsonObject.getInt("model"));

            if (jsonObject.has("firmwareVersion")) info.setFirmwareVersion(jsonObject.getInt("firmwareVersion"));

            // getString returns the text form of non-string JSON values as well.
            if (jsonObject.has("firmwareVersionString")) info.setFirmwareVersionString(jsonObject.getString("firmwareVersionString"));

            if (jsonObject.has("clientId")) info.setClientId(jsonObject.getLong("clientId"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }
}
