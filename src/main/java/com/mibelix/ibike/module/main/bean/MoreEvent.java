package com.mibelix.ibike.module.main.bean;

public class MoreEvent {
	private int type;
	private String eventMap;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getEventMap() {
		return eventMap;
	}

	public void setEventMap(String eventMap) {
		this.eventMap = eventMap;
	}
}
