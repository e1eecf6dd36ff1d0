package com.mibelix.ibike.module.device.inbike.three.bean;

public class DeviceThreeParseStatus {
	private Double percent;
	private int status;

	public Double getPercent() {
		return percent;
	}

	public void setPercent(Double percent) {
		this.percent = percent;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
