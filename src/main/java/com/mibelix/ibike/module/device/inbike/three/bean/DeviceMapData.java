/*
 * Carries one map record's identifiers, type, config, size, progress, url and version as a mutable
 * bean that can cross Android component boundaries in a Parcel. writeToParcel and the protected
 * Parcel constructor must keep the same field order. toString gives a readable dump of every field
 * for logs. Values are stored exactly as set, and nothing here validates them or relates progress
 * to size.
 */
package com.mibelix.ibike.module.device.inbike.three.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceMapData implements Parcelable {
    private String areaId;
    private int areaType;
    private int config;
    private int mapId;
    private int progress;
    private int size;
    private String url;
    private int version;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public int getAreaType() {
        return areaType;
    }

    public void setAreaType(int areaType) {
        this.areaType = areaType;
    }

    public int getConfig() {
        return config;
    }

    public void setConfig(int config) {
        this.config = config;
    }

    public int getMapId() {
        return mapId;
    }

    public void setMapId(int mapId) {
        this.mapId = mapId;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is string, five ints, string, int; the Parcel constructor must read back in this
        // same sequence.
        dest.writeString(this.areaId);
        dest.writeInt(this.areaType);
        dest.writeInt(this.config);
        dest.writeInt(this.mapId);
        dest.writeInt(this.progress);
        dest.writeInt(this.size);
        dest.writeString(this.url);
        dest.writeInt(this.version);
    }

    public DeviceMapData() {
    }

    /**
     * Reads in the order writeToParcel wrote; a mismatch would shift every later field.
     */
    protected DeviceMapData(Parcel in) {
        this.areaId = in.readString();
        this.areaType = in.readInt();
        this.config = in.readInt();
        this.mapId = in.readInt();
        this.progress = in.readInt();
        this.size = in.readInt();
        this.url = in.readString();
        this.version = in.readInt();
    }

    /**
     * Looked up by Android to rebuild instances; newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<DeviceMapData> CREATOR = new Parcelable.Creator<DeviceMapData>() {
        @Override
        public DeviceMapData createFromParcel(Parcel source) {
            return new DeviceMapData(source);
        }

        @Override
        public DeviceMapData[] newArray(int size) {
            return new DeviceMapData[size];
        }
    };

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null areaId prints as areaId='null',
        // which looks the same as the literal text "null".
        return "DeviceMapData{" +
                "areaId='" + areaId + '\'' +
                ", areaType=" + areaType +
                ", config=" + config +
                ", mapId=" + mapId +
                ", progress=" + progress +
                ", size=" + size +
                ", url='" + url + '\'' +
                ", version=" + version +
                '}';
    }
}
