/*
 * Mutable holder of a tile's id, icon id and name, filled through setters after the default
 * constructor; unset fields read 0 or null.
 */
package com.mibelix.ibike.module.device.inbike.three.bean;

/** One function tile of the device home screen. */
public class DeviceFunction {
	private int id;
	private int iconId;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getIconId() {
		return iconId;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
