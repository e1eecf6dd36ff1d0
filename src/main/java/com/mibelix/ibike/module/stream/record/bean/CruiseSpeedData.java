/*
 * Plain holder for one cruise stretch. Values come either all at once through the four-argument
 * constructor or one by one through the setters after the empty constructor. Nothing here checks,
 * rounds or converts them.
 */
package com.mibelix.ibike.module.stream.record.bean;

/** One cruise stretch of a record: its speed (km/h), time, distance and steadiness rating (slope). */
public class CruiseSpeedData {
	private double speed;
	private long time;
	private double distance;
	private double slope;

	/**
	 * Leaves every field at zero until the setters run.
	 */
	public CruiseSpeedData() {
	}

	public CruiseSpeedData(double speed, long time, double distance, double slope) {
		this.speed = speed;
		this.time = time;
		this.distance = distance;
		this.slope = slope;
	}

	public double getSpeed() {
		return speed;
	}

	public void setSpeed(double speed) {
		this.speed = speed;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public double getSlope() {
		return slope;
	}

	public void setSlope(double slope) {
		this.slope = slope;
	}
}
