package com.mibelix.ibike.entity;

public enum MessageType {
	NORMAL(0),//普通消息
	INFO(1),//提示信息
	AT_STREAM(10),//@信息
	REF_STREAM(11),//引用信息
	PUSH_STREAM(20),//推送信息
	FEEDBACK(30),//反馈
	REPORT(40),//上报
	REQUEST_PUSH(50),//推送请求
	ACTIVITY(60),//活动消息
	TEAM(70),//组队消息
	GROUP(80),//群组消息
	SYSTEM(100);//系统消息
	/**
	 * Codes are sparse and differ from ordinals, so use getCode() for the numeric value.
	 */
	private int code;
	
	private MessageType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
