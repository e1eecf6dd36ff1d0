package com.mibelix.ibike.module.event.bean;

/** EventBus message to the event lists. */
public class EventEvent {
	private int type;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
