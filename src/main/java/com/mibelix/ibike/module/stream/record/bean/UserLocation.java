/*
 * Builds a team member's position from one JSON object through parseJSON. That method reads only
 * nickname, lat, lng and timeStamp; distance and heading are never read from JSON and stay 0 and
 * null until setDistance and setHeading fill them.
 */
package com.mibelix.ibike.module.stream.record.bean;

import java.io.Serializable;
import org.json.JSONException;
import org.json.JSONObject;

/** A team member's last reported position ("locations" of checkUserLocation). */
public class UserLocation implements Serializable {
	private static final long serialVersionUID = 1L;

	private String nickname;
	private double lat;
	private double lng;
	private String timeStamp;
	private long distance;
	private String heading;

	/**
	 * An absent key keeps its default, so a missing coordinate reads as 0.0. A key that is present
	 * with an unusable type makes the getter throw JSONException out of this method, leaving no
	 * partial result.
	 */
	public static UserLocation parseJSON(JSONObject json) throws JSONException {
		UserLocation location = new UserLocation();
		if (json.has("nickname")) location.nickname = json.getString("nickname");
		if (json.has("lat")) location.lat = json.getDouble("lat");
		if (json.has("lng")) location.lng = json.getDouble("lng");
		if (json.has("timeStamp")) location.timeStamp = json.getString("timeStamp");
		return location;
	}

	public String getNickname() {
		return nickname;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public long getDistance() {
		return distance;
	}

	public void setDistance(long distance) {
		this.distance = distance;
	}

	public String getHeading() {
		return heading;
	}

	public void setHeading(String heading) {
		this.heading = heading;
	}
}
