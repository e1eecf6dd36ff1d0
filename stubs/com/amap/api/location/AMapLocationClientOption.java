// Stand-in for AMap's com.amap.api.location.AMapLocationClientOption (location SDK; see README
// "stubs/"): how an AMapLocationClient locates.
package com.amap.api.location;

/**
 * The stub client reads only the mode, interval and address flag; the sensor flag is stored and
 * changes nothing here.
 */
public class AMapLocationClientOption {
    public enum AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }

    AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    long interval = 2000;
    boolean needAddress = true;
    boolean sensorEnable;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        locationMode = mode;
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = Math.max(1000, interval);
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public AMapLocationClientOption setSensorEnable(boolean sensorEnable) {
        this.sensorEnable = sensorEnable;
        return this;
    }
}
