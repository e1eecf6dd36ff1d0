/*
 * Builds a route creator from one JSON object, copying each of five keys only when present; the
 * getters then only read them back.
 */
package com.mibelix.ibike.module.route.bean;

import org.json.JSONException;
import org.json.JSONObject;

/** The rider who created a route ("creater" of a route detail reply). */
public class RouteCreator {
	private long accountId;
	private String nickname;
	private String portrait;
	private int gender;
	private String cityName;

	/** Keys that are absent leave the defaults. */
	public static RouteCreator jsonToCreater(JSONObject json) throws JSONException {
		// A present key whose value can't be converted throws JSONException, and no object is
		// returned.
		RouteCreator creator = new RouteCreator();
		if (json.has("accountId")) creator.accountId = json.getLong("accountId");
		if (json.has("nickname")) creator.nickname = json.getString("nickname");
		if (json.has("portrait")) creator.portrait = json.getString("portrait");
		// Kept as the raw int from the reply; its codes aren't mapped here.
		if (json.has("gender")) creator.gender = json.getInt("gender");
		if (json.has("cityName")) creator.cityName = json.getString("cityName");
		return creator;
	}

	public long getAccountId() {
		return accountId;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPortrait() {
		return portrait;
	}

	public int getGender() {
		return gender;
	}

	public String getCityName() {
		return cityName;
	}
}
