/*
 * A serializable profile summary that parseJSON fills from JSON without ever letting a
 * JSONException escape. Each absent key gets a fallback: empty text, gender "0", level 0 or a null
 * city. A city object that is present is handed to TopCity.init.
 */
package com.mibelix.ibike.entity;

import com.mibelix.ibike.module.team.bean.TopCity;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberItem implements Serializable{
	private String accountId; // 用户id 
	private String nickname; // 用户昵称 
	private String portrait; //用户头像 
	private String gender; // 性别 
	private String age; // 年龄 
	private int level;// 等级 
	private String tags; //个人标签 
	/**
	 * Null when the JSON carries no city key.
	 */
	private TopCity city; //用户所在城市 
	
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
	 * A JSONException partway through is swallowed. Fields read before the bad key keep their
	 * parsed values, and the later ones stay at Java defaults (null or 0) rather than the
	 * fallbacks written here.
	 */
	public static MemberItem parseJSON(JSONObject jsonObj) {
		MemberItem memberItem=new MemberItem();
		try {
			if (jsonObj.has("accountId"))
				memberItem.setAccountId(jsonObj.getString("accountId"));
			else
				memberItem.setAccountId("");
			if (jsonObj.has("nickname"))
				memberItem.setNickname(jsonObj.getString("nickname"));
			else
				memberItem.setNickname("");
			if (jsonObj.has("portrait"))
				memberItem.setPortrait(jsonObj.getString("portrait"));
			else
				memberItem.setPortrait("");
			if (jsonObj.has("gender"))
				memberItem.setGender(jsonObj.getString("gender"));
			else
				memberItem.setGender("0");
			if (jsonObj.has("age"))
				memberItem.setAge(jsonObj.getString("age"));
			else
				memberItem.setAge("");
			if (jsonObj.has("level"))
				memberItem.setLevel(jsonObj.getInt("level"));
			else
				memberItem.setLevel(0);
			if (jsonObj.has("tags"))
				memberItem.setTags(jsonObj.getString("tags"));
			else
				memberItem.setTags("");
			if (jsonObj.has("city")){
				JSONObject cityObject=jsonObj.getJSONObject("city");
				memberItem.setCity(TopCity.init(cityObject));
			}else
				memberItem.setCity(null);
		} catch (JSONException e) {
		}
		return memberItem;
	}
}
