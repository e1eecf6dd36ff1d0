package com.mibelix.ibike.module.device.inbike.three.bean;

public class DeviceFunction {
	private int iconId;
	private int id;
	private String name;

	public int getIconId() {
		return iconId;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
