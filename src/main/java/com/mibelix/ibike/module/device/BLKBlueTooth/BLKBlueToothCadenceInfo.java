package com.mibelix.ibike.module.device.BLKBlueTooth;

/**
 * One reading worked out from two cadence/speed sensor samples: cadence in rpm, speed, the
 * distance and time between the samples, and when it was made (ms).
 */
public class BLKBlueToothCadenceInfo {

    private long cadence;
    private double speed;
    private double distance;
    private double duration;
    private long timeStamp;

    public BLKBlueToothCadenceInfo(long cadence, double speed, double distance, double duration, long timeStamp) {
        this.cadence = cadence;
        this.speed = speed;
        this.distance = distance;
        this.duration = duration;
        this.timeStamp = timeStamp;
    }

    public long getCadence() {
        return cadence;
    }

    public void setCadence(long cadence) {
        this.cadence = cadence;
    }

    public double getSpeed() {
        return speed;
    }

    public double getDistance() {
        return distance;
    }

    public double getDuration() {
        return duration;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
