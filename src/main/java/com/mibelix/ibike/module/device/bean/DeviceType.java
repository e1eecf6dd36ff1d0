/*
 * Holds one fitness-bike type entry: a name, two description texts, two logo references and a type
 * id, all Strings. It is Parcelable, writing the six Strings out and reading them back in one
 * order, so the entry can be handed between Android components.
 */
package com.mibelix.ibike.module.device.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 健身车设备类型
 */
public class DeviceType implements Parcelable {
    private String typeName;//健身车类型名称
    private String typeInfo1;//説明1
    private String typeInfo2;//説明2
    private String typeLogo1;//健身车logo1
    private String typeLogo2;//健身车logo2
    /**
     * Kept as text rather than a number, so comparisons need equals, not ==.
     */
    private String typeId;//健身车类型id

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeInfo1() {
        return typeInfo1;
    }

    public void setTypeInfo1(String typeInfo1) {
        this.typeInfo1 = typeInfo1;
    }

    public String getTypeInfo2() {
        return typeInfo2;
    }

    public void setTypeInfo2(String typeInfo2) {
        this.typeInfo2 = typeInfo2;
    }

    public String getTypeLogo1() {
        return typeLogo1;
    }

    public void setTypeLogo1(String typeLogo1) {
        this.typeLogo1 = typeLogo1;
    }

    public String getTypeLogo2() {
        return typeLogo2;
    }

    public void setTypeLogo2(String typeLogo2) {
        this.typeLogo2 = typeLogo2;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }


    /**
     * Prints every field in quotes; null fields appear as the text null.
     */
    @Override
    public String toString() {
        return "DeviceType{" +
                "typeName='" + typeName + '\'' +
                ", typeInfo1='" + typeInfo1 + '\'' +
                ", typeInfo2='" + typeInfo2 + '\'' +
                ", typeLogo1='" + typeLogo1 + '\'' +
                ", typeLogo2='" + typeLogo2 + '\'' +
                ", typeId='" + typeId + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Makes six writeString calls in declaration order, and the Parcel constructor reads them back
     * in that order. Because all fields share one type, a swapped pair would not fail; it would
     * silently exchange their values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.typeName);
        dest.writeString(this.typeInfo1);
        dest.writeString(this.typeInfo2);
        dest.writeString(this.typeLogo1);
        dest.writeString(this.typeLogo2);
        dest.writeString(this.typeId);
    }

    /**
     * All fields stay null until setters or the Parcel constructor fill them.
     */
    public DeviceType() {
    }

    protected DeviceType(Parcel in) {
        this.typeName = in.readString();
        this.typeInfo1 = in.readString();
        this.typeInfo2 = in.readString();
        this.typeLogo1 = in.readString();
        this.typeLogo2 = in.readString();
        this.typeId = in.readString();
    }

    /**
     * Framework entry point, found by its exact name, that rebuilds objects and arrays from
     * parcels.
     */
    public static final Parcelable.Creator<DeviceType> CREATOR = new Parcelable.Creator<DeviceType>() {
        @Override
        public DeviceType createFromParcel(Parcel source) {
            return new DeviceType(source);
        }

        @Override
        public DeviceType[] newArray(int size) {
            return new DeviceType[size];
        }
    };
}
