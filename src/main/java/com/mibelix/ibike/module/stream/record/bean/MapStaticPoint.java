/*
 * Holds a coordinate parsed from a "lat-lng" string, and falls back to 0,0 when a part is missing.
 */
package com.mibelix.ibike.module.stream.record.bean;

/**
 * Description:
 * 将一个如 40.4-123字符串 解析成 lat 40.4 , lng 123
 */

public class MapStaticPoint {
    private Float lat;
    private Float lng;

    public MapStaticPoint(String point) {
        // Example: "40.4-123" gives lat 40.4 and lng 123. A leading '-' leaves the first part
        // empty, so "-12-30" gives 0,0. Parts past the second are ignored, and a non-numeric part
        // throws NumberFormatException.
        if (point.split("-").length > 1) {
            if (point.split("-")[0].isEmpty() || point.split("-")[1].isEmpty()) {
                lat = 0f;
                lng = 0f;
            } else {
                this.lat = Float.parseFloat(point.split("-")[0]);
                this.lng = Float.parseFloat(point.split("-")[1]);
            }
        } else {
            this.lat = 0f;
            this.lng = 0f;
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
