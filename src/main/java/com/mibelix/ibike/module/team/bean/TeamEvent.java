/*
 * Carries an int type and a free-text message. What each type value means is settled by the
 * screens that post and receive the event, not here.
 */
package com.mibelix.ibike.module.team.bean;

/** EventBus message to the team screens. */
public class TeamEvent {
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
