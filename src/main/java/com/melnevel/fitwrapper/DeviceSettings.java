/*
 * Holds the device's information and settings as plain mutable fields, each read and written only
 * through its own getter and setter. No method converts, checks or links one value to another. A
 * new instance starts with every number at zero and gendar false, so a value that was never set
 * reads as zero or as not male.
 */
package com.melnevel.fitwrapper;

/**
 * Device information and settings of a UART bike computer: what the device-info reply carries
 * (DeviceSettings, BikeProfile, UserProfile and DeviceInfo messages) and what
 * DeviceInfoSettingCommand writes. Units: timezone as the FIT UTC offset (s), wheel size in mm,
 * height in cm, weights in kg; gendar true for male.
 */
public class DeviceSettings {

    private int timezone;
    private float wheelSize;
    private float bikeWeight;
    private int age;
    private boolean gendar;
    private float height;
    private float weight;
    private int deviceType;
    /**
     * Kept as a long, wide enough for any unsigned 32-bit value; an int would show anything above
     * 2147483647 as negative.
     */
    private long serialNumber;
    private int hardWareVersion;
    private float softwareVersion;
    private int manufacturer;

    public int getTimezone() {
        return timezone;
    }

    /**
     * Like every setter here, this stores its argument exactly as given, with no range check or
     * unit conversion, so a zero or negative value is kept.
     */
    public void setTimezone(int timezone) {
        this.timezone = timezone;
    }

    public float getWheelSize() {
        return wheelSize;
    }

    public void setWheelSize(float wheelSize) {
        this.wheelSize = wheelSize;
    }

    public float getBikeWeight() {
        return bikeWeight;
    }

    public void setBikeWeight(float bikeWeight) {
        this.bikeWeight = bikeWeight;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public boolean isGendar() {
        return gendar;
    }

    public void setGendar(boolean gendar) {
        this.gendar = gendar;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public long getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(long serialNumber) {
        this.serialNumber = serialNumber;
    }

    public int getHardWareVersion() {
        return hardWareVersion;
    }

    public void setHardWareVersion(int hardWareVersion) {
        this.hardWareVersion = hardWareVersion;
    }

    public float getSoftwareVersion() {
        return softwareVersion;
    }

    /**
     * A float, so a version such as 2.1 keeps its fractional part, unlike the whole-number
     * hardWareVersion.
     */
    public void setSoftwareVersion(float softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public int getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(int manufacturer) {
        this.manufacturer = manufacturer;
    }
}
