/*
 * Holds a latitude and longitude as boxed Floats, set directly through setters or constructors, or
 * parsed from one string whose two numbers are joined by a hyphen.
 */
package com.mibelix.ibike.model;

/**
 * 百度坐标
 */
public class BDStaticPoint {
    /**
     * Boxed, so both stay null when the no-argument constructor is used.
     */
    private Float lat;
    private Float lng;

    public BDStaticPoint() {
    }

    public BDStaticPoint(Float lat, Float lng) {
        this.lat = lat;
        this.lng = lng;
    }

    /**
     * Example: "31.2-121.5" gives lat 31.2 and lng 121.5; "31.2" or "-121.5" gives 0 and 0 because
     * a part is missing or empty; non-numeric parts make Float.parseFloat throw
     * NumberFormatException.
     */
    public BDStaticPoint(String latlng) {
        String[] latlngArray = latlng.split("-");
        if (latlngArray.length < 2 || latlngArray[0].isEmpty() || latlngArray[1].isEmpty()) {
            this.lat = 0.0f;
            this.lng = 0.0f;
        } else {
            this.lat = Float.parseFloat(latlngArray[0]);
            this.lng = Float.parseFloat(latlngArray[1]);
        }
    }

    public Float getLat() {
        return lat;
    }

    public void setLat(Float lat) {
        this.lat = lat;
    }

    public Float getLng() {
        return lng;
    }

    public void setLng(Float lng) {
        this.lng = lng;
    }
}
