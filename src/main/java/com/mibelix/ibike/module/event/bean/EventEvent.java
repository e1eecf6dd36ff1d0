package com.mibelix.ibike.module.event.bean;

public class EventEvent {
	private int type;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
