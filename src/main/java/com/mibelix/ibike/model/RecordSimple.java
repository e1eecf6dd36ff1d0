/*
 * Holds a short summary of one ride together with the account that rode it, for lists where the
 * full track is not needed. parseFramJSON fills it from a server JSON object, one optional key at
 * a time, and builds a User from the nested "account" object. The class is Serializable, so
 * serializing an instance that has a user also requires User to be Serializable.
 */
package com.mibelix.ibike.model;

import com.mibelix.ibike.module.user.bean.User;
import java.io.Serializable;

import org.json.JSONObject;

/*
 * 用户运动记录，通用的类
 */
public class RecordSimple implements Serializable {

	/**
	 * Null when the JSON has no "recordId".
	 */
	private Long recordId;
	/**
	 * Null unless the JSON contains an "account" object.
	 */
	private User user;
	/**
	 * An int here, while Record stores distance as a long.
	 */
	private int distance;// 距离，单位：米
	private int duration;// 耗时，单位：秒(毫秒)
	private int score;// 积分
	private int avgSpeed;// 平均速度，单位：公里/小时
	/**
	 * Parsed only by this class; Record has no matching field.
	 */
	private int routeRank;// 单人路线排名
	private int maxSpeed;// 最高速度，单位：公里/小时
	private int sumHeight;//累计爬升高度，单位：米
	private int sumHeightDistance;//累计爬升里程，单位：米
	private int calories;//卡路里
	public Long getRecordId() {
		return recordId;
	}

	public void setRecordId(Long recordId) {
		this.recordId = recordId;
	}

	
	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getAvgSpeed() {
		return avgSpeed;
	}

	public void setAvgSpeed(int avgSpeed) {
		this.avgSpeed = avgSpeed;
	}

	public int getRouteRank() {
		return routeRank;
	}

	public void setRouteRank(int routeRank) {
		this.routeRank = routeRank;
	}

	public int getMaxSpeed() {
		return maxSpeed;
	}

	public void setMaxSpeed(int maxSpeed) {
		this.maxSpeed = maxSpeed;
	}

	public int getSumHeight() {
		return sumHeight;
	}

	public void setSumHeight(int sumHeight) {
		this.sumHeight = sumHeight;
	}

	public int getSumHeightDistance() {
		return sumHeightDistance;
	}

	public void setSumHeightDistance(int sumHeightDistance) {
		this.sumHeightDistance = sumHeightDistance;
	}

	public int getCalories() {
		return calories;
	}

	public void setCalories(int calories) {
		this.calories = calories;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	@Override
	public String toString() {
		// Calls the user's own toString, or prints "null" when no account was parsed.
		return "RecordSimple{" +
				"recordId=" + recordId +
				", user=" + user +
				", distance=" + distance +
				", duration=" + duration +
				", score=" + score +
				", avgSpeed=" + avgSpeed +
				", routeRank=" + routeRank +
				", maxSpeed=" + maxSpeed +
				", sumHeight=" + sumHeight +
				", sumHeightDistance=" + sumHeightDistance +
				", calories=" + calories +
				'}';
	}

	/**
	 * 从服务端API数据中解析Record的简单信息记录
	 */
	public static RecordSimple parseFramJSON(JSONObject recordObj) throws Exception {
		// Keys are read only when present. A missing key leaves 0 for numbers and null for
		// recordId and user. Unlike Record, this parser sets no fallback values and parses no
		// dates.
		RecordSimple record = new RecordSimple();
		//recordId
		if (recordObj.has("recordId")) {
			record.setRecordId(recordObj.getLong("recordId"));
		}
		//distance
		if (recordObj.has("distance")) {
			record.setDistance(recordObj.getInt("distance"));
		}
		//duration
		if (recordObj.has("duration")) {
			record.setDuration(recordObj.getInt("duration"));
		}
		//score
		if (recordObj.has("score")) {
			record.setScore(recordObj.getInt("score"));
		}
		//avgSpeed
		if (recordObj.has("avgSpeed")) {
			record.setAvgSpeed(recordObj.getInt("avgSpeed"));
		}

		//routeRank
		if (recordObj.has("routeRank")) {
			record.setRouteRank(recordObj.getInt("routeRank"));
		}
		//maxSpeed
		if (recordObj.has("maxSpeed")) {
			record.setMaxSpeed(recordObj.getInt("maxSpeed"));
		}
		//sumHeight
		if (recordObj.has("sumHeight")) {
			record.setSumHeight(recordObj.getInt("sumHeight"));
		}
		//sumHeightDistance
		if (recordObj.has("sumHeightDistance")) {
			record.setSumHeightDistance(recordObj.getInt("sumHeightDistance"));
		}

		//	calories
		if (recordObj.has("calories")) {
			record.setCalories(recordObj.getInt("calories"));
		}

		if (recordObj.has("account")) {
			// getJSONObject throws JSONException if "account" exists but is not an object, so the
			// whole parse fails and no partial record is returned.
			JSONObject jsonUser = recordObj.getJSONObject("account");
			// The nested JSON is handed to the User constructor, which does its own parsing.
			User user = new User(jsonUser);
			record.setUser(user);
		}
		return record;
	}

}
