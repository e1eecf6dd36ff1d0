/*
 * Mutable holder for four raw long readings: a wheel cycle count with its interval, and a cadence
 * cycle count with its interval. It does no conversion or checking, so values come back exactly as
 * stored, and the caller decides their units and how counts relate to intervals.
 */
package com.mibelix.ibike.service.BLKBlueTooth;

public class BLKBlueToothCadenceData {
	private long wheelCycles;
	private long wheelInterval;
	private long cadenceCycles;
	private long cadenceInterval;

	
	public BLKBlueToothCadenceData(long wheelCycles, long wheelInterval, long cadenceCycles, long cadenceInterval)
	{

		this.wheelCycles = wheelCycles;
		this.wheelInterval = wheelInterval;
		this.cadenceCycles = cadenceCycles;
		this.cadenceInterval = cadenceInterval;
	}
	
	/**
	 * Leaves every field at zero until the setters are called.
	 */
	public BLKBlueToothCadenceData()
	{
	
	}
	public long getWheelCycles() {
		return wheelCycles;
	}
	public void setWheelCycles(long wheelCycles) {
		this.wheelCycles = wheelCycles;
	}
	public long getWheelInterval() {
		return wheelInterval;
	}
	public void setWheelInterval(long wheelInterval) {
		this.wheelInterval = wheelInterval;
	}
	public long getCadenceCycles() {
		return cadenceCycles;
	}
	public void setCadenceCycles(long cadenceCycles) {
		this.cadenceCycles = cadenceCycles;
	}
	public long getCadenceInterval() {
		return cadenceInterval;
	}
	public void setCadenceInterval(long cadenceInterval) {
		this.cadenceInterval = cadenceInterval;
	}

}
