/*
 * Holds a user summary parsed by parseFramJSON from an org.json object. Absent text keys become
 * "". The stat fields score, distance, duration and avgSpeed stay strings and default to "0".
 * status defaults to "1" and level to 0. topCity is built by TopCity.init only when a "city" key
 * exists, so it is the one field that can stay null after parsing. The class is Serializable, so
 * Java serialization of an instance with a non-null topCity also needs TopCity to be serializable.
 */
package com.mibelix.ibike.module.honor.bean;

import com.mibelix.ibike.module.team.bean.TopCity;

import java.io.Serializable;

import org.json.JSONObject;

public class Kudos implements Serializable {
	/**
	 * A fixed serialVersionUID keeps streams written earlier readable after compatible field
	 * changes. Changing this value makes those streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1013777020874182291L;
	private String accountId;
	private String nickname;
	private String portrait;
	private String gender;
	private String age;
	private int level;
	private String tags;
	/**
	 * Left null when the JSON has no "city" key, because parseFramJSON has no else branch for it.
	 */
	private TopCity topCity;
	/**
	 * score, distance, duration and avgSpeed are kept as received text, not numbers, so callers
	 * parse them. Each defaults to "0" rather than "".
	 */
	private String score;
	private String distance;
	private String duration;
	private String avgSpeed;
	private String status;
	private String signature;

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

	public TopCity getTopCity() {
		return topCity;
	}

	public void setTopCity(TopCity topCity) {
		this.topCity = topCity;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getAvgSpeed() {
		return avgSpeed;
	}

	public void setAvgSpeed(String avgSpeed) {
		this.avgSpeed = avgSpeed;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	/**
	 * Declared to throw Exception, so callers must catch broadly. In practice the failures shown
	 * come from the JSONObject getters when a present value cannot be converted.
	 */
	public static Kudos parseFramJSON(JSONObject json) throws Exception {
		Kudos kudos = new Kudos();
		if (json.has("accountId")) {
			kudos.setAccountId(json.getString("accountId"));
		} else {
			kudos.setAccountId("");
		}
		if (json.has("nickname")) {
			kudos.setNickname(json.getString("nickname"));
		} else {
			kudos.setNickname("");
		}
		if (json.has("portrait")) {
			kudos.setPortrait(json.getString("portrait"));
		} else {
			kudos.setPortrait("");
		}
		if (json.has("gender")) {
			kudos.setGender(json.getString("gender"));
		} else {
			kudos.setGender("");
		}
		if (json.has("age")) {
			kudos.setAge(json.getString("age"));
		} else {
			kudos.setAge("");
		}
		if (json.has("level")) {
			kudos.setLevel(json.getInt("level"));
		} else {
			kudos.setLevel(0);
		}
		if (json.has("tags")) {
			kudos.setTags(json.getString("tags"));
		} else {
			kudos.setTags("");
		}
		// getJSONObject throws if "city" is present but is not an object. The parse then fails as
		// a whole rather than skipping the city.
		if (json.has("city")) {
			JSONObject city = json.getJSONObject("city");
			if (city != null) {
				TopCity topCity = TopCity.init(city);
				kudos.setTopCity(topCity);
			}
		}
		if (json.has("score")) {
			kudos.setScore(json.getString("score"));
		} else {
			kudos.setScore("0");
		}
		if (json.has("distance")) {
			kudos.setDistance(json.getString("distance"));
		} else {
			kudos.setDistance("0");
		}
		if (json.has("duration")) {
			kudos.setDuration(json.getString("duration"));
		} else {
			kudos.setDuration("0");
		}
		if (json.has("avgSpeed")) {
			kudos.setAvgSpeed(json.getString("avgSpeed"));
		} else {
			kudos.setAvgSpeed("0");
		}
		if (json.has("status")) {
			kudos.setStatus(json.getString("status"));
		} else {
			// An absent status becomes "1" rather than "", unlike the other text fields.
			kudos.setStatus("1");
		}
		if (json.has("signature")) {
			kudos.setSignature(json.getString("signature"));
		} else {
			kudos.setSignature("");
		}
		return kudos;
	}

	@Override
	public String toString() {
		return "Kudos{" +
				"accountId='" + accountId + '\'' +
				", nickname='" + nickname + '\'' +
				", portrait='" + portrait + '\'' +
				", gender='" + gender + '\'' +
				", age='" + age + '\'' +
				", level=" + level +
				", tags='" + tags + '\'' +
				", topCity=" + topCity +
				", score='" + score + '\'' +
				", distance='" + distance + '\'' +
				", duration='" + duration + '\'' +
				", avgSpeed='" + avgSpeed + '\'' +
				", status='" + status + '\'' +
				", signature='" + signature + '\'' +
				'}';
	}
}
