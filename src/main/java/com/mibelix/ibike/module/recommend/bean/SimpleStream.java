/*
 * Builds a home-feed ride summary from one JSON object: each of ten keys is copied only when
 * present, so a missing one leaves null for the strings and 0 for the numbers, and the getters
 * then only read the fields back.
 */
package com.mibelix.ibike.module.recommend.bean;

import org.json.JSONException;
import org.json.JSONObject;

/** A recommended ride record of the home feed. */
public class SimpleStream {
	private long streamId;
	private String map;
	private String routeName;
	/**
	 * Read with getDouble, so an integer in the JSON such as 12 becomes 12.0; no unit is applied
	 * here.
	 */
	private double averageSpeed;
	private double distance;
	/**
	 * Read with getInt, so a fractional number like 12.7 is cut to 12 by org.json's number
	 * conversion.
	 */
	private int sumHeight;
	private String portrait;
	private String nickName;
	private String device;
	private String recommendType;

	/** Keys that are absent leave the defaults. */
	public static SimpleStream jsonToSimpleStream(JSONObject json) throws JSONException {
		SimpleStream stream = new SimpleStream();
		// Any present key whose value can't be converted throws JSONException out of the method,
		// and the half-filled object is dropped.
		if (json.has("streamId")) stream.streamId = json.getLong("streamId");
		if (json.has("map")) stream.map = json.getString("map");
		if (json.has("routeName")) stream.routeName = json.getString("routeName");
		if (json.has("averageSpeed")) stream.averageSpeed = json.getDouble("averageSpeed");
		if (json.has("distance")) stream.distance = json.getDouble("distance");
		if (json.has("sumHeight")) stream.sumHeight = json.getInt("sumHeight");
		if (json.has("portrait")) stream.portrait = json.getString("portrait");
		if (json.has("nickName")) stream.nickName = json.getString("nickName");
		if (json.has("device")) stream.device = json.getString("device");
		if (json.has("recommendType")) stream.recommendType = json.getString("recommendType");
		return stream;
	}

	public long getStreamId() {
		return streamId;
	}

	public String getMap() {
		return map;
	}

	public String getRouteName() {
		return routeName;
	}

	public double getAverageSpeed() {
		return averageSpeed;
	}

	public double getDistance() {
		return distance;
	}

	public int getSumHeight() {
		return sumHeight;
	}

	public String getPortrait() {
		return portrait;
	}

	public String getNickName() {
		return nickName;
	}

	public String getDevice() {
		return device;
	}

	public String getRecommendType() {
		return recommendType;
	}
}
