package com.mibelix.ibike.module.device.inbike.three.bean;

/** Progress of turning a device record into an app record: a status code and the percent done. */
public class DeviceThreeParseStatus {
	private int status;
	private double percent;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public double getPercent() {
		return percent;
	}

	public void setPercent(double percent) {
		this.percent = percent;
	}
}
