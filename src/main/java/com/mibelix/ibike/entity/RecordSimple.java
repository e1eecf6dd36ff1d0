/*
 * Holds a summary of one record with the user it belongs to, filled from a server JSON object.
 * parseFramJSON sets each numeric field only when its key exists, so a missing key leaves zero,
 * and a missing "recordId" leaves the boxed id null. The user comes from a nested object under the
 * key "account" and stays null without it. toString lists every field and prints the user through
 * its own toString.
 */
package com.mibelix.ibike.entity;

import java.io.Serializable;

import com.mibelix.ibike.module.user.bean.User;
import org.json.JSONObject;

public class RecordSimple implements Serializable {
	/**
	 * Boxed, so null after parsing means the JSON had no "recordId".
	 */
	private Long recordId;
	private User user;

	private int distance;
	private int duration;
	private int score;
	private int avgSpeed;
	private int routeRank;
	private int maxSpeed;
	private int sumHeight;
	private int sumHeightDistance;
	private int calories;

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
	 * A present key whose value getInt, getLong or getJSONObject can't read throws out of this
	 * method, so no partly filled summary is returned. getInt truncates a fractional number, so
	 * 12.7 becomes 12.
	 */
	public static RecordSimple parseFramJSON(JSONObject recordObj) throws Exception {
		RecordSimple recordSimple = new RecordSimple();
		if (recordObj.has("recordId")) {
			recordSimple.setRecordId(recordObj.getLong("recordId"));
		}
		if (recordObj.has("distance")) {
			recordSimple.setDistance(recordObj.getInt("distance"));
		}
		if (recordObj.has("duration")) {
			recordSimple.setDuration(recordObj.getInt("duration"));
		}
		if (recordObj.has("score")) {
			recordSimple.setScore(recordObj.getInt("score"));
		}
		if (recordObj.has("avgSpeed")) {
			recordSimple.setAvgSpeed(recordObj.getInt("avgSpeed"));
		}
		if (recordObj.has("routeRank")) {
			recordSimple.setRouteRank(recordObj.getInt("routeRank"));
		}
		if (recordObj.has("maxSpeed")) {
			recordSimple.setMaxSpeed(recordObj.getInt("maxSpeed"));
		}
		if (recordObj.has("sumHeight")) {
			recordSimple.setSumHeight(recordObj.getInt("sumHeight"));
		}
		if (recordObj.has("sumHeightDistance")) {
			recordSimple.setSumHeightDistance(recordObj.getInt("sumHeightDistance"));
		}

		if (recordObj.has("calories")) {
			recordSimple.setCalories(recordObj.getInt("calories"));
		}
		// Read from "account" rather than a key named after the field. The whole nested object
		// goes to the User constructor.
		if (recordObj.has("account")) {
			JSONObject userObj = recordObj.getJSONObject("account");
			User  user =new User(userObj);
			recordSimple.setUser(user);

		}
		return recordSimple;
	}
}
