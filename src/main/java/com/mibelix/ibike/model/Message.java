/*
 * Represents one message and fills it from a JSON object key by key in parseJSON. The nested
 * sender, team and linkParam objects are handed to User, Team.parseJSON and
 * RichParam.jsonToRichParam. An absent key leaves its field untouched, so type keeps the code of
 * MessageType.NORMAL and other fields stay zero or null. After parsing, callers pass an account id
 * to setMsgType, which records whether the sender differs from that account.
 */
package com.mibelix.ibike.model;

import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.util.LogUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 新消息
 */
public class Message implements Serializable {
	private static final long serialVersionUID = 8398725878572908903L;


	private long messageId;
	private User sender;
	private int type=MessageType.NORMAL.getCode(); //默认类型是普通消息
	private String message;
	private int messageSize;
	private String time;
	/**
	 * parseJSON never reads head, distance or direction; they change only through their setters.
	 */
	private String head;
	private long distance;
	private String direction;
	private Team team;
	
	private String param;

	private boolean msgType=false; //false-自己（用户）的消息;true-好友消息

	/**
	 * Needs sender to be set already, as parseJSON does when a sender key exists. With accountId 5
	 * and a sender whose id is 7, msgType becomes true; when both are 5 it becomes false.
	 */
	public void setMsgType(long accountId){
		if(accountId!=this.sender.getAccountid()) msgType=true;
		else msgType=false;
	}

	public boolean getMsgType(){
		return msgType;
	}

	/**
	 * Filled only from the linkParam key in parseJSON, independently of the plain param string.
	 */
	private RichParam richParam;

	public Message() {

	}

	/**
	 * 解析JSON
	 */
	public static Message parseJSON(JSONObject jsonObj){
		Message messageObj=new Message();
		// Any exception, including a JSON value of the wrong type, is logged and stops parsing at
		// that key. Fields already set keep their values, later ones keep their defaults, and the
		// partial message is returned rather than null.
		try {
			if (jsonObj.has("messageId")) {//ID
				long messageId=jsonObj.getLong("messageId");
				messageObj.setMessageId(messageId);
			}
			if (jsonObj.has("type")) {//消息类型
				int type=jsonObj.getInt("type");
				messageObj.setType(type);
			}
			if (jsonObj.has("sender")) {//发送者
				JSONObject sender=jsonObj.getJSONObject("sender");
				User user=new User(sender);
				messageObj.setSender(user);
			}
			if (jsonObj.has("message")) {//消息内容
				String _message=jsonObj.getString("message");
				messageObj.setMessage(_message);
			}
			if (jsonObj.has("messageSize")) {//语音消息大小
				int _messageSize=jsonObj.getInt("messageSize");
				messageObj.setMessageSize(_messageSize);
			}
			if (jsonObj.has("time")) {//发送时间
				String time=jsonObj.getString("time");
				messageObj.setTime(time);
			}
			if (jsonObj.has("param")) {//参数
				String param=jsonObj.getString("param");
				messageObj.setParam(param);
			}
			if (jsonObj.has("team")) {//组队信息
				JSONObject teamJson=jsonObj.getJSONObject("team");
				Team team=Team.parseJSON(teamJson);
				messageObj.setTeam(team);
			}

			if (jsonObj.has("linkParam")) {//内部组件参数
				JSONObject richParamObject=jsonObj.getJSONObject("linkParam");
				if(richParamObject != null){
					messageObj.setRichParam(RichParam.jsonToRichParam(richParamObject));
				}
			}

		} catch (Exception e) {
			LogUtil.e("Message", "解析Message出错", e);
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

	public RichParam getRichParam() {
		return richParam;
	}

	public void setRichParam(RichParam richParam) {
		this.richParam = richParam;
	}
}
