/*
 * Holds one point of a route-book line: two coordinate doubles, a degree value, a reference
 * distance from the start and the list of RouteBookTrack points that detail it. It is plain state
 * moved through Java serialization, so the list object and every element in it must also be
 * serializable for writing to succeed.
 */
package com.mibelix.ibike.module.routebook.bean;

import java.io.Serializable;
import java.util.List;

public class RouteBookLinePoint implements Serializable {
    /**
     * Changing this value makes instances serialized earlier fail to read back with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -7777917380831906627L;

    /**
     * 经纬度
     */
    private double lgA;
    private double lgB;
    /**
     * 度数
     */
    private double degress;

    /**
     * 详细的路书坐标点
     */
    private List<RouteBookTrack> routeBookTracks;

    /**
     * 该点距离起点的距离，参考距离，非精准距离
     */
    private double referDistance;


    public double getLgA() {
        return lgA;
    }

    public void setLgA(double lgA) {
        this.lgA = lgA;
    }

    public double getLgB() {
        return lgB;
    }

    public void setLgB(double lgB) {
        this.lgB = lgB;
    }

    public double getDegress() {
        return degress;
    }

    public void setDegress(double degress) {
        this.degress = degress;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this point.
     */
    public List<RouteBookTrack> getRouteBookTracks() {
        return routeBookTracks;
    }

    public void setRouteBookTracks(List<RouteBookTrack> routeBookTracks) {
        this.routeBookTracks = routeBookTracks;
    }

    public double getReferDistance() {
        return referDistance;
    }

    public void setReferDistance(double referDistance) {
        this.referDistance = referDistance;
    }

    @Override
    public String toString() {
        return "RouteBookLinePoint{" +
                "lgA=" + lgA +
                ", lgB=" + lgB +
                ", degress=" + degress +
                ", routeBookTracks=" + routeBookTracks +
                ", referDistance=" + referDistance +
                '}';
    }
}
