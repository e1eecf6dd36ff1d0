/*
 * Builds a read-only rider record from one JSON object of a user search reply. parseJSON is the
 * only code here that sets the fields, and the getters simply return them. Each key is read only
 * when it is present, so an absent key leaves its field at the Java default: null for accountId
 * and the strings, and 0 for the ints and avgSpeed.
 */
package com.mibelix.ibike.module.user.bean;

import org.json.JSONException;
import org.json.JSONObject;

/** One rider of a user search reply ("accounts"). */
public class UserInfo {
	private Long accountId;
	private String nickname;
	private String portrait;
	private String gender;
	private int age;
	private int level;
	private String cityName;
	private String token;
	private int score;
	/**
	 * This is a boxed Double, but parseJSON always assigns it, using 0 when "distance" is absent,
	 * so getDistance returns a number for any parsed instance.
	 */
	private Double distance;
	private double avgSpeed;

	/**
	 * Throws JSONException when a key is present but its value does not convert to the requested
	 * type, for example "age":"old". The fields set before that key are lost along with the
	 * half-built object.
	 */
	public static UserInfo parseJSON(JSONObject json) throws JSONException {
		UserInfo info = new UserInfo();
		if (json.has("accountId")) info.accountId = json.getLong("accountId");
		if (json.has("nickname")) info.nickname = json.getString("nickname");
		if (json.has("portrait")) info.portrait = json.getString("portrait");
		if (json.has("gender")) info.gender = json.getString("gender");
		if (json.has("age")) info.age = json.getInt("age");
		if (json.has("level")) info.level = json.getInt("level");
		if (json.has("cityName")) info.cityName = json.getString("cityName");
		if (json.has("token")) info.token = json.getString("token");
		if (json.has("score")) info.score = json.getInt("score");
		info.distance = json.has("distance") ? json.getDouble("distance") : 0d;
		if (json.has("avgSpeed")) info.avgSpeed = json.getDouble("avgSpeed");
		return info;
	}

	public Long getAccountId() {
		return accountId;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPortrait() {
		return portrait;
	}

	public String getGender() {
		return gender;
	}

	public int getAge() {
		return age;
	}

	public int getLevel() {
		return level;
	}

	public String getCityName() {
		return cityName;
	}

	public String getToken() {
		return token;
	}

	public int getScore() {
		return score;
	}

	public Double getDistance() {
		return distance;
	}

	public double getAvgSpeed() {
		return avgSpeed;
	}
}
