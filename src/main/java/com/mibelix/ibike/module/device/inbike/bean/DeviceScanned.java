package com.mibelix.ibike.module.device.inbike.bean;

/** A bike computer found by a BLE scan: name, address, signal strength and its state in the list. */
public class DeviceScanned implements java.io.Serializable {
	private String deviceName;
	private String mac;
	private int rssi;
	private int status;

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public int getRssi() {
		return rssi;
	}

	public void setRssi(int rssi) {
		this.rssi = rssi;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
