package com.mibelix.ibike.module.main.bean;

/** EventBus message to the home screen: a type code and its text (a URL, a medal id...). */
public class HomeEvent {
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
