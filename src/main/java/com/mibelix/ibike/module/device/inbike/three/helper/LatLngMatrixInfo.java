package com.mibelix.ibike.module.device.inbike.three.helper;

import com.amap.api.maps.model.LatLng;

/**
 * The box around a set of points: its south-west (min) and north-east (max) corners, which the
 * team-location screens fit the map camera to.
 */
public class LatLngMatrixInfo {

    private LatLng minLatLng;

    private LatLng maxLatLng;

    public LatLng getMinLatLng() {
        return minLatLng;
    }

    public void setMinLatLng(LatLng minLatLng) {
        this.minLatLng = minLatLng;
    }

    public LatLng getMaxLatLng() {
        return maxLatLng;
    }

    public void setMaxLatLng(LatLng maxLatLng) {
        this.maxLatLng = maxLatLng;
    }
}
