/*
 * Mutable bean for one sensor as the bike computer lists it, filled through setters and read
 * through getters with no checks and no derived values. Lists of it reach the app through the
 * bikeScanSensorInfo callback.
 */
package com.belnolix.oneblekit.BikeComputer.API;

import com.belnolix.oneblekit.BikeComputer.Class.FitcareBle;

/**
 * A sensor as the bike computer lists it (saved or found by a scan): BLE sensors by name and MAC, ANT+ sensors by ANT ID and transmission type.
 */
public class OBKBikeSensor {

    /**
     * Holds a FitcareBle.SensorType. It is null until set, since nothing here gives it a starting
     * value.
     */
    private FitcareBle.SensorType sensorType;
    private boolean bleAnt;
    private String bleName;
    /**
     * getBleMac hands back this same array and setBleMac stores the caller's array, so editing
     * those bytes afterwards changes this sensor too.
     */
    private byte[] bleMac;
    private int antId;
    private int transType;
    private int rssi;
    private boolean used;
    /**
     * Like the other int fields, this reads as 0 until set, and the booleans read as false.
     */
    private int bikeNo;

    public FitcareBle.SensorType getSensorType() {
        return sensorType;
    }

    public void setSensorType(FitcareBle.SensorType sensorType) {
        this.sensorType = sensorType;
    }

    public boolean isBleAnt() {
        return bleAnt;
    }

    public void setBleAnt(boolean bleAnt) {
        this.bleAnt = bleAnt;
    }

    public String getBleName() {
        return bleName;
    }

    public void setBleName(String bleName) {
        this.bleName = bleName;
    }

    public byte[] getBleMac() {
        return bleMac;
    }

    public void setBleMac(byte[] bleMac) {
        this.bleMac = bleMac;
    }

    public int getAntId() {
        return antId;
    }

    public void setAntId(int antId) {
        this.antId = antId;
    }

    public int getTransType() {
        return transType;
    }

    public void setTransType(int transType) {
        this.transType = transType;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    public int getBikeNo() {
        return bikeNo;
    }

    public void setBikeNo(int bikeNo) {
        this.bikeNo = bikeNo;
    }
}
