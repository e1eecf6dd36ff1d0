package com.mibelix.ibike.module.mall.bean;

/** EventBus message to the order lists. */
public class MallEvent {
	private int type;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
