/*
 * Holds one detailed track sample of a route book: a map coordinate of the AMap LatLng type, its
 * altitude and its distance from the start. It is written with Java serialization, so the LatLng
 * it holds must be serializable too for writing to succeed.
 */
package com.mibelix.ibike.module.routebook.bean;

import com.amap.api.maps.model.LatLng;

import java.io.Serializable;

public class RouteBookTrack implements Serializable {
    /**
     * Keep this fixed; a changed value breaks reading instances serialized before.
     */
    private static final long serialVersionUID = -2276761348285532707L;

    /**
     * 坐标点
     */
    private LatLng latLng;

    /**
     * 该坐标点的海拔高度
     */
    private double mAltitude;

    /**
     * 该点到起点的距离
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
