/*
 * Plain holder for one stretch of a route book that only stores what callers set and computes or
 * checks nothing. A climbType other than 0 or 1, or a negative distance or ascent, passes through
 * unchanged.
 */
package com.mibelix.ibike.module.routebook.bean;

/** A climb or flat stretch of a route book (type 1 climb, 0 flat): its ends, start distance, length and ascent. */
public class ClimbBean {
	private int ascent;
	/**
	 * Both distances are longs while ascent is an int, so the types of setter arguments differ
	 * between them.
	 */
	private long climbDistance;
	private int climbType;
	private long distance;
	/**
	 * The end and start points are kept as raw latitude and longitude doubles, not as a LatLng as
	 * in TrackPoint and TurnPoint, so callers build map positions from the pairs themselves.
	 */
	private double endLat;
	private double endLng;
	private double startLat;
	private double startLng;

	public int getAscent() {
		return ascent;
	}

	public void setAscent(int ascent) {
		this.ascent = ascent;
	}

	public long getClimbDistance() {
		return climbDistance;
	}

	public void setClimbDistance(long climbDistance) {
		this.climbDistance = climbDistance;
	}

	public int getClimbType() {
		return climbType;
	}

	public void setClimbType(int climbType) {
		this.climbType = climbType;
	}

	public long getDistance() {
		return distance;
	}

	public void setDistance(long distance) {
		this.distance = distance;
	}

	public double getEndLat() {
		return endLat;
	}

	public void setEndLat(double endLat) {
		this.endLat = endLat;
	}

	public double getEndLng() {
		return endLng;
	}

	public void setEndLng(double endLng) {
		this.endLng = endLng;
	}

	public double getStartLat() {
		return startLat;
	}

	public void setStartLat(double startLat) {
		this.startLat = startLat;
	}

	public double getStartLng() {
		return startLng;
	}

	public void setStartLng(double startLng) {
		this.startLng = startLng;
	}
}
