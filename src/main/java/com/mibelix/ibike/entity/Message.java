/*
 * A serializable chat message that parseJSON builds from JSON. Any exception there is logged and
 * swallowed, so the caller gets back a partly filled Message rather than an error. The nested
 * sender and team objects are handed to User and Team.parseJSON. head, distance and direction are
 * never filled by parseJSON and are set only through their setters.
 */
package com.mibelix.ibike.entity;

import com.mibelix.ibike.module.user.bean.User;
import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

public class Message implements Serializable {
	private static final long serialVersionUID = 8398725878572908903L;
	private long messageId;
	private String message;
	private int messageSize;
	private String time;
	private User sender;
	private String head;
	private long distance;
	private String direction;
	private Team team;
	private String param;
	/**
	 * Stays 0 when the JSON has no type key.
	 */
	private int type = 0;
	/**
	 * False until setMsgType runs, and getMsgType only reads it.
	 */
	private boolean msgType = false;

	/**
	 * The sender must already be set, because a null sender makes this call throw
	 * NullPointerException. msgType becomes true when the given id differs from the sender's, so
	 * viewer 7 and sender 9 give true, and viewer 9 and sender 9 give false.
	 */
	public void setMsgType(long accountid) {
		if (accountid != sender.getAccountid()) {
			msgType = true;
		} else {
			msgType = false;
		}
	}

	public boolean getMsgType() {

		return msgType;
	}

	/**
	 * Keys are read in a fixed order, so a failure at one key leaves every later field unset.
	 */
	public static Message parseJSON(JSONObject jsonObj) {
		Message messageObj = new Message();
		try {
			if (jsonObj.has("messageId")) {
				long messageId = jsonObj.getLong("messageId");
				messageObj.setMessageId(messageId);
			}
			if(jsonObj.has("type")){
				int type = jsonObj.getInt("type");
				messageObj.setType(type);
			}
			if (jsonObj.has("sender")) {
				JSONObject sender = jsonObj.getJSONObject("sender");
				User user = new User(sender);
				messageObj.setSender(user);
			}

			if (jsonObj.has("message")) {
				String text = jsonObj.getString("message");
				messageObj.setMessage(text);
			}
			if (jsonObj.has("messageSize")) {
				int size = jsonObj.getInt("messageSize");
				messageObj.setMessageSize(size);
			}
			if (jsonObj.has("time")) {
				String time = jsonObj.getString("time");
				messageObj.setTime(time);
			}
			if(jsonObj.has("param")){
				String param = jsonObj.getString("param");
				messageObj.setParam(param);
			}
			if(jsonObj.has("team")){
				JSONObject teamJson = jsonObj.getJSONObject("team");
				Team team = Team.parseJSON(teamJson);
				messageObj.setTeam(team);
			}
		} catch (Exception e) {
			// The error is only logged, and the method still returns the partly filled object
			// below.
			Log.e("Message", "解析Message出错", e);
		}
		return messageObj;
	}

	public long getMessageId() {
		return messageId;
	}

	public void setMessageId(long messageId) {
		this.messageId = messageId;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getMessageSize() {
		return messageSize;
	}

	public void setMessageSize(int messageSize) {
		this.messageSize = messageSize;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public User getSender() {
		return sender;
	}

	public void setSender(User sender) {
		this.sender = sender;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public long getDistance() {
		return distance;
	}

	public void setDistance(long distance) {
		this.distance = distance;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Team getTeam() {
		return team;
	}

	public void setTeam(Team team) {
		this.team = team;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}
	
	
}
