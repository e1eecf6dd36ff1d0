package com.mibelix.ibike.model;

/**
 * 消息类型
 */
public enum MessageType {
	/**
	 * 普通消息
	 */
	NORMAL(0), 
	/**
	 * 信息提醒
	 */
	INFO(1), 
	
	/**
	 * 单播 APP给用户个人
	 */
	AT_STREAM(10), 
	/**
	 * 广播 APP给粉丝VIP
	 */
	REF_STREAM(11),
	/**
	 * 广播 用户发给粉丝Follower
	 */
	PUSH_STREAM(20), 
	/**
	 * APP意见反馈到运营
	 */
	FEEDBACK(30), 
	/**
	 * 举报
	 */
	REPORT(40), 
	/**
	 * 点推
	 */
	REQUEST_PUSH(50), 
	/**
	 * 系统推送 
	 */
	ACTIVITY(60),
	/**
	 * 组队
	 */
	TEAM(70),
	/**
	 * 组
	 */
	GROUP(80),
	/**
	 * 系统消息
	 */
	SYSTEM(100);

	private int code;

	/**
	 * Codes are sparse and are stored in Message only as the int type. A new value needs an unused
	 * code.
	 */
	private MessageType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
