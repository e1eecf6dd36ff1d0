package com.mibelix.ibike.module.stream.bean;

/** EventBus message to the record lists. */
public class StreamEvent {
	private int type;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
