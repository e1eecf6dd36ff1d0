package com.mibelix.ibike.module.main.bean;

import java.util.Map;

/** EventBus message to the "more" screen (type 321: follow and friend counts). */
public class MoreEvent {
	private int type;
	private Map<String, Integer> eventMap;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Map<String, Integer> getEventMap() {
		return eventMap;
	}

	public void setEventMap(Map<String, Integer> eventMap) {
		this.eventMap = eventMap;
	}
}
