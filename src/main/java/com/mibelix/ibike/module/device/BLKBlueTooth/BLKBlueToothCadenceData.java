/*
 * Holds one speed/cadence sensor reading as four counters (wheel cycles and interval, crank cycles
 * and interval) plus a creation time. The four counters can be given at construction or changed
 * through setters. The timestamp has no setter and is only stamped by the four-argument
 * constructor.
 */
package com.mibelix.ibike.module.device.BLKBlueTooth;

/**
 * 蓝牙踏频数据
 */
public class BLKBlueToothCadenceData {

    //车轮周期
    private long wheelCycles;
    //车轮间隔
    private long wheelInterval;
    //踏频周期
    private long cadenceCycles;
    //踏频间隔
    private long cadenceInterval;
    //创建时间
    private long timestamp;

    /**
     * Sets timestamp to the wall-clock milliseconds at construction, so it marks when the object
     * was built, not when the sensor took the measurement.
     */
    public BLKBlueToothCadenceData(long wheelCycles, long wheelInterval,
                                   long cadenceCycles, long cadenceInterval) {
        this.wheelCycles = wheelCycles;
        this.wheelInterval = wheelInterval;
        this.cadenceCycles = cadenceCycles;
        this.cadenceInterval = cadenceInterval;
        this.timestamp = System.currentTimeMillis();
    }

    /**
     * Leaves every field at zero, including timestamp, so getTimestamp returns 0.
     */
    public BLKBlueToothCadenceData() {
    }

    public long getWheelCycles() {
        return wheelCycles;
    }

    public void setWheelCycles(long wheelCycles) {
        this.wheelCycles = wheelCycles;
    }

    public long getWheelInterval() {
        return wheelInterval;
    }

    public void setWheelInterval(long wheelInterval) {
        this.wheelInterval = wheelInterval;
    }

    public long getCadenceCycles() {
        return cadenceCycles;
    }

    public void setCadenceCycles(long cadenceCycles) {
        this.cadenceCycles = cadenceCycles;
    }

    public long getCadenceInterval() {
        return cadenceInterval;
    }

    public void setCadenceInterval(long cadenceInterval) {
        this.cadenceInterval = cadenceInterval;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        // Timestamp is left out of the string.
        return "BLKBlueToothCadenceData{" +
                "wheelCycles=" + wheelCycles +
                ", wheelInterval=" + wheelInterval +
                ", cadenceCycles=" + cadenceCycles +
                ", cadenceInterval=" + cadenceInterval +
                '}';
    }
}
