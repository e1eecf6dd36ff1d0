// Stand-in for Baidu Location SDK's com.baidu.location.BDLocation (not served; see README "stubs/"):
// one fix, in the coordinate system the client was asked for.
package com.baidu.location;

public class BDLocation {
    double latitude;
    double longitude;
    double altitude;
    float radius;
    String city;
    String district;
    String street;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    /** Accuracy radius in metres. */
    public float getRadius() {
        return radius;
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
}
