/*
 * Carries an int type and a text message that stay 0 and null until set; nothing here limits
 * type's values.
 */
package com.mibelix.ibike.module.share.bean;

/** EventBus message to the share screens. */
public class ShareEvent {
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
