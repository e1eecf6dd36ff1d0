// Stand-in for Baidu Location SDK's com.baidu.location.LocationClientOption (not served; see README "stubs/"):
// how a LocationClient locates.
package com.baidu.location;

/**
 * Holds the options that LocationClient reads; needDeviceDirect, needAltitude and priority are
 * only stored, and nothing here reads them.
 */
public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    public static final int NetWorkFirst = 2;

    boolean openGps;
    String coorType = "gcj02";
    boolean needAddress;
    boolean needDeviceDirect;
    boolean needAltitude;
    int scanSpan;
    int priority;
    LocationMode locationMode = LocationMode.Hight_Accuracy;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
        this.needDeviceDirect = needDeviceDirect;
    }

    public void setIsNeedAltitude(boolean needAltitude) {
        this.needAltitude = needAltitude;
    }

    /** Milliseconds between fixes; below 1000 the client locates once. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }
}
