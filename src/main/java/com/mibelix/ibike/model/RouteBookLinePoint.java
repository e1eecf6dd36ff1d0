/*
 * Serializable holder that groups three doubles, a list of RouteBookTrack points and a reference
 * distance. It only stores and returns these values, with no checks or conversion. Its toString
 * prints every field, including each track through that track's own toString.
 */
package com.mibelix.ibike.model;

import java.io.Serializable;
import java.util.List;

public class RouteBookLinePoint implements Serializable {
    private double lgA;
    private double lgB;
    private double degress;
    private List<RouteBookTrack> routeBookTracks;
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
     * Returns the stored list itself rather than a copy, so a caller's changes show up in this
     * object.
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
