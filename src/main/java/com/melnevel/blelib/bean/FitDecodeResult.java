/*
 * Plain data holder: setters store values and getters return them as set, with no checks or
 * derived values. Every object field is null until its setter is called.
 */
package com.melnevel.blelib.bean;

import java.util.Date;

/**
 * What FitDecoder reads from one activity FIT file: file id data, the ride summary, the track and
 * its bounds.
 */
public class FitDecodeResult {
    private long fileLength;
    private Date startTime;
    private Date createTime;
    /**
     * Long rather than long, so a file without a serial can leave it null.
     */
    private Long serial;
    private int product;
    private long timeZoneOffset;
    private RideActivityResult rideActivity;
    private WaypointArray waypoints;
    /**
     * Points are stored by reference. A set Point may still carry the Double.MAX_VALUE no-position
     * marker, which isCorrect rejects because its latitude equals its longitude.
     */
    private Point northeast;
    private Point southwest;
    private Point startPoint;
    private Point endPoint;
    private Point centerPoint;

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Long getSerial() {
        return serial;
    }

    public void setSerial(Long serial) {
        this.serial = serial;
    }

    public int getProduct() {
        return product;
    }

    public void setProduct(int product) {
        this.product = product;
    }

    public long getTimeZoneOffset() {
        return timeZoneOffset;
    }

    public void setTimeZoneOffset(long timeZoneOffset) {
        this.timeZoneOffset = timeZoneOffset;
    }

    public RideActivityResult getRideActivity() {
        return rideActivity;
    }

    public void setRideActivity(RideActivityResult rideActivity) {
        this.rideActivity = rideActivity;
    }

    public WaypointArray getWaypoints() {
        return waypoints;
    }

    public void setWaypoints(WaypointArray waypoints) {
        this.waypoints = waypoints;
    }

    public Point getNortheast() {
        return northeast;
    }

    public void setNortheast(Point northeast) {
        this.northeast = northeast;
    }

    public Point getSouthwest() {
        return southwest;
    }

    public void setSouthwest(Point southwest) {
        this.southwest = southwest;
    }

    public Point getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(Point startPoint) {
        this.startPoint = startPoint;
    }

    public Point getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(Point endPoint) {
        this.endPoint = endPoint;
    }

    public Point getCenterPoint() {
        return centerPoint;
    }

    public void setCenterPoint(Point centerPoint) {
        this.centerPoint = centerPoint;
    }
}
