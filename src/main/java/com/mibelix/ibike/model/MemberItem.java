/*
 * Holds one member's profile fields and builds them from a JSON object through the static
 * parseJSON. For each key, parseJSON reads the value if the key is present and stores a fallback
 * otherwise, so callers always get an item back, even from an empty object. The nested city object
 * is handed to TopCity.init, and the rest of the class is plain getters and setters.
 */
package com.mibelix.ibike.model;

import com.mibelix.ibike.module.team.bean.TopCity;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberItem implements Serializable {
	private String accountId;
	private String nickname;
	private String portrait;
	private String gender;
	private String age;
	private int level;
	private String tags;
	private TopCity city;

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public TopCity getCity() {
		return city;
	}

	public void setCity(TopCity city) {
		this.city = city;
	}

	/**
	 * Absent keys fall back to empty strings, except gender, which becomes "0", level, which
	 * becomes 0, and city, which becomes null. For {} the result has accountId "", gender "0" and
	 * level 0.
	 */
	public static MemberItem parseJSON(JSONObject jsonObj) {
		MemberItem memberItem = new MemberItem();
		// A JSONException from any getter ends this block early, so fields after the failing one
		// keep Java defaults rather than the fallbacks. For example, if level holds "abc", getInt
		// throws, tags and city both stay null, and the partly filled item is still returned.
		try {
			if (jsonObj.has("accountId")) {
				memberItem.setAccountId(jsonObj.getString("accountId"));
			} else {
				memberItem.setAccountId("");
			}
			if (jsonObj.has("nickname")) {
				memberItem.setNickname(jsonObj.getString("nickname"));
			} else {
				memberItem.setNickname("");
			}
			if (jsonObj.has("portrait")) {
				memberItem.setPortrait(jsonObj.getString("portrait"));
			} else {
				memberItem.setPortrait("");
			}
			if (jsonObj.has("gender")) {
				memberItem.setGender(jsonObj.getString("gender"));
			} else {
				memberItem.setGender("0");
			}
			if (jsonObj.has("age")) {
				memberItem.setAge(jsonObj.getString("age"));
			} else {
				memberItem.setAge("");
			}
			if (jsonObj.has("level")) {
				memberItem.setLevel(jsonObj.getInt("level"));
			} else {
				memberItem.setLevel(0);
			}
			if (jsonObj.has("tags")) {
				memberItem.setTags(jsonObj.getString("tags"));
			} else {
				memberItem.setTags("");
			}
			if (jsonObj.has("city")) {
				JSONObject cityObject = jsonObj.getJSONObject("city");
				memberItem.setCity(TopCity.init(cityObject));
			} else {
				memberItem.setCity(null);
			}
		} catch (JSONException e) {
		}
		return memberItem;
	}
}
