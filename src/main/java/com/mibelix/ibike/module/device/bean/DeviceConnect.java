/*
 * Tracks connection bookkeeping for one paired Bluetooth LE device: its address, status, counters,
 * type, retry count, interval and subscription state, together with the BleDevice handle from the
 * FastBle library. Every value is a plain field read and set through accessors, and no method here
 * changes them on its own. The Parcel constructor and writeToParcel share one fixed layout, so the
 * object can be passed between Android components.
 */
package com.mibelix.ibike.module.device.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.clj.fastble.data.BleDevice;

/**
 * 描述设备相关联网动作
 */
public class DeviceConnect implements Parcelable {
    private String deviceMac;//已配对设备mac地址
    /**
     * Status codes are stored as raw ints; this class neither checks nor interprets them.
     */
    private int connectStatus;//已配对设备连接状态
    private int connectCount;//已配对设备当前连接次数
    private int deviceType;//设备类型
    private int reConnectCount;//设备重联次数
    private int operateInterval;//连接操作间隔
    private int notifyStatus;//订阅状态
    /**
     * Embedded as a Parcelable, so it is written and restored with the rest of the object. A null
     * value round-trips as null.
     */
    private BleDevice bleDevice;


    /**
     * Reads one String, then six ints, then the BleDevice, the same sequence writeToParcel
     * produces. A change to either side has to be made on the other.
     */
    protected DeviceConnect(Parcel in) {
        deviceMac = in.readString();
        connectStatus = in.readInt();
        connectCount = in.readInt();
        deviceType = in.readInt();
        reConnectCount = in.readInt();
        operateInterval = in.readInt();
        notifyStatus = in.readInt();
        // The BleDevice class loader is needed to locate that library type when the parcel is
        // read.
        bleDevice = in.readParcelable(BleDevice.class.getClassLoader());
    }

    /**
     * A fresh instance starts with a null address and device, and zero for every counter and
     * status.
     */
    public DeviceConnect() {

    }

    public static final Creator<DeviceConnect> CREATOR = new Creator<DeviceConnect>() {
        @Override
        public DeviceConnect createFromParcel(Parcel in) {
            return new DeviceConnect(in);
        }

        @Override
        public DeviceConnect[] newArray(int size) {
            return new DeviceConnect[size];
        }
    };

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public int getConnectStatus() {
        return connectStatus;
    }

    public void setConnectStatus(int connectStatus) {
        this.connectStatus = connectStatus;
    }

    public int getConnectCount() {
        return connectCount;
    }

    public void setConnectCount(int connectCount) {
        this.connectCount = connectCount;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getReConnectCount() {
        return reConnectCount;
    }

    public void setReConnectCount(int reConnectCount) {
        this.reConnectCount = reConnectCount;
    }

    public int getOperateInterval() {
        return operateInterval;
    }

    public void setOperateInterval(int operateInterval) {
        this.operateInterval = operateInterval;
    }

    public BleDevice getBleDevice() {
        return bleDevice;
    }

    public void setBleDevice(BleDevice bleDevice) {
        this.bleDevice = bleDevice;
    }

    public int getNotifyStatus() {
        return notifyStatus;
    }

    public void setNotifyStatus(int notifyStatus) {
        this.notifyStatus = notifyStatus;
    }

    /**
     * Writes the address first, then the six ints, and the device last, which is the order the
     * Parcel constructor expects.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceMac);
        dest.writeInt(connectStatus);
        dest.writeInt(connectCount);
        dest.writeInt(deviceType);
        dest.writeInt(reConnectCount);
        dest.writeInt(operateInterval);
        dest.writeInt(notifyStatus);
        dest.writeParcelable(bleDevice, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "DeviceConnect{" +
                "deviceMac='" + deviceMac + '\'' +
                ", connectStatus=" + connectStatus +
                ", connectCount=" + connectCount +
                ", deviceType=" + deviceType +
                ", reConnectCount=" + reConnectCount +
                ", operateInterval=" + operateInterval +
                ", notifyStatus=" + notifyStatus +
                ", bleDevice=" + bleDevice +
                '}';
    }

}
