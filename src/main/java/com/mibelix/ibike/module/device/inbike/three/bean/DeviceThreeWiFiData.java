/*
 * Carries one Wi-Fi entry between Android components as a Parcelable: an open-status flag,
 * password, signal strength, SSID and status. An instance is built by copying a library WiFiData,
 * through the setters, or by reading a Parcel. writeToParcel and the Parcel constructor use the
 * same five-value order, with ints and strings interleaved, and the two must stay aligned.
 */
package com.mibelix.ibike.module.device.inbike.three.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.melnevel.blelib.bean.WiFiData;

public class DeviceThreeWiFiData implements Parcelable{

    private int openStatus;
    private String password;
    private int signalStrength;
    private String ssid;
    private int status;

    public int getOpenStatus() {
        return openStatus;
    }

    public void setOpenStatus(int open_status) {
        this.openStatus = open_status;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getSignalStrength() {
        return signalStrength;
    }

    public void setSignalStrength(int signalStrength) {
        this.signalStrength = signalStrength;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public DeviceThreeWiFiData() {
    }

    /**
     * A null WiFiData makes the constructor return early. The object is then left as the
     * no-argument constructor would leave it, with ints at 0 and both strings null. Signal
     * strength is read through the source's getSignal_strength getter.
     */
    public DeviceThreeWiFiData(WiFiData wiFiData) {
        if (wiFiData == null) return;
        this.openStatus = wiFiData.getOpenStatus();
        this.password = wiFiData.getPassword();
        this.signalStrength = wiFiData.getSignal_strength();
        this.ssid = wiFiData.getSsid();
        this.status = wiFiData.getStatus();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.openStatus);
        // writeString accepts null and readString returns null for it, so an unset password or
        // SSID comes back as null instead of failing.
        dest.writeString(this.password);
        dest.writeInt(this.signalStrength);
        dest.writeString(this.ssid);
        dest.writeInt(this.status);
    }

    protected DeviceThreeWiFiData(Parcel in) {
        this.openStatus = in.readInt();
        this.password = in.readString();
        this.signalStrength = in.readInt();
        this.ssid = in.readString();
        this.status = in.readInt();
    }

    public static final Parcelable.Creator<DeviceThreeWiFiData> CREATOR = new Parcelable.Creator<DeviceThreeWiFiData>() {
        @Override
        public DeviceThreeWiFiData createFromParcel(Parcel source) {
            return new DeviceThreeWiFiData(source);
        }

        @Override
        public DeviceThreeWiFiData[] newArray(int size) {
            return new DeviceThreeWiFiData[size];
        }
    };
}
