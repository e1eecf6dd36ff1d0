/*
 * Serializable value for one track point as built by RouteBook.getRouteBookTrack: a position
 * already converted by codingType, an altitude, and a running distance.
 */
package com.mibelix.ibike.model;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;

public class RouteBookTrack implements Serializable {
    private LatLng latLng;
    private double mAltitude;
    /**
     * In getRouteBookTrack this holds the sum of gaps from the first kept point, so it is 0 for
     * the first point.
     */
    private double distance;

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public double getmAltitude() {
        return mAltitude;
    }

    public void setmAltitude(double mAltitude) {
        this.mAltitude = mAltitude;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    @Override
    public String toString() {
        return "RouteBookTrack{" +
                "latLng=" + latLng +
                ", mAltitude=" + mAltitude +
                ", distance=" + distance +
                '}';
    }
}
