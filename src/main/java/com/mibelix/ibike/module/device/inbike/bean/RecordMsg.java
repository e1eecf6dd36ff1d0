/*
 * Carries one ride sample as wrapper-typed fields with matching getters and setters, so a reader
 * can fill in only the values a record provides and leave the rest unset. Nothing is validated,
 * converted or derived here: each setter stores what it is given and each getter hands it back
 * unchanged.
 */
package com.mibelix.ibike.module.device.inbike.bean;

import com.garmin.fit.DateTime;

/** One record point of a device FIT file (FIT fields, null where the file has none). */
public class RecordMsg {
	private Float altitude;
	private Short cadence;
	private Float distance;
	private Short heartRate;
	/**
	 * Latitude and longitude stay the raw integers given to the setters; any conversion to degrees
	 * happens outside this class.
	 */
	private Integer positionLat;
	private Integer positionLong;
	private Integer power;
	private Float speed;
	private Byte temperature;
	/**
	 * The setter keeps the given DateTime object itself, so later changes to that object show
	 * through getTimeStamp.
	 */
	private DateTime timeStamp;

	public Float getAltitude() {
		return altitude;
	}

	public void setAltitude(Float altitude) {
		this.altitude = altitude;
	}

	public Short getCadence() {
		return cadence;
	}

	public void setCadence(Short cadence) {
		this.cadence = cadence;
	}

	public Float getDistance() {
		return distance;
	}

	public void setDistance(Float distance) {
		this.distance = distance;
	}

	public Short getHeartRate() {
		return heartRate;
	}

	public void setHeartRate(Short heartRate) {
		this.heartRate = heartRate;
	}

	public Integer getPositionLat() {
		return positionLat;
	}

	public void setPositionLat(Integer positionLat) {
		this.positionLat = positionLat;
	}

	public Integer getPositionLong() {
		return positionLong;
	}

	public void setPositionLong(Integer positionLong) {
		this.positionLong = positionLong;
	}

	public Integer getPower() {
		return power;
	}

	public void setPower(Integer power) {
		this.power = power;
	}

	public Float getSpeed() {
		return speed;
	}

	public void setSpeed(Float speed) {
		this.speed = speed;
	}

	public Byte getTemperature() {
		return temperature;
	}

	public void setTemperature(Byte temperature) {
		this.temperature = temperature;
	}

	public DateTime getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(DateTime timeStamp) {
		this.timeStamp = timeStamp;
	}
}
