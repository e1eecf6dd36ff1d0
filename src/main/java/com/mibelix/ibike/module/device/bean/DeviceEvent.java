/*
 * A plain pair of a type code and a text. Senders and receivers agree between themselves on what
 * each type means.
 */
package com.mibelix.ibike.module.device.bean;

/** EventBus message between the device screens. */
public class DeviceEvent {
	private int type;
	private String message;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
