package com.mibelix.ibike.module.mall.bean;

public class MallEvent {
	private int type;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
