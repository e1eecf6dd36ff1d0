// Stand-in for AMap's com.amap.api.location.AMapLocation (location SDK; see README "stubs/"): a
// platform Location plus the fields AMapLocationClient fills in (error, type, coordinate system,
// address).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    public static final int LOCATION_TYPE_GPS = 1;
    static final int LOCATION_TYPE_WIFI = 5;

    int errorCode = LOCATION_SUCCESS;
    String errorInfo = "success";
    int locationType;
    String coordType = "WGS84";
    String city = "";
    String district = "";
    String street = "";

    public AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public int getLocationType() {
        return locationType;
    }

    public String getCoordType() {
        return coordType;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    /** Satellites in the fix, from the platform location's "satellites" extra. */
    public int getSatellites() {
        return getExtras() == null ? 0 : getExtras().getInt("satellites");
    }

    /** 1 (high) for a satellite fix, 2 (normal) otherwise. */
    public int getTrustedLevel() {
        return locationType == LOCATION_TYPE_GPS ? 1 : 2;
    }
}
