package com.mibelix.ibike.module.ride.bean;

public class TtsContent {
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
