/*
 * Holds one recommended event read from a JSON object. parseFramJSON is the only way the fields
 * get values, since they are private and the class has only getters. Missing keys leave 0 for the
 * id and type and null for the title, image and times.
 */
package com.mibelix.ibike.module.event.bean;

import org.json.JSONException;
import org.json.JSONObject;

/** A recommended event of the home feed. */
public class SimpleEvent {
	private long activityId;
	private String activityTitle;
	private String activityImg;
	private int activityType;
	private String startTime;
	private String endTime;

	/** Keys that are absent leave the defaults. */
	public static SimpleEvent parseFramJSON(JSONObject json) throws JSONException {
		SimpleEvent event = new SimpleEvent();
		// has() guards each read. A key that is present but holds a value of the wrong kind still
		// makes the get call throw JSONException, which reaches the caller.
		if (json.has("activityId")) event.activityId = json.getLong("activityId");
		if (json.has("activityTitle")) event.activityTitle = json.getString("activityTitle");
		if (json.has("activityImg")) event.activityImg = json.getString("activityImg");
		if (json.has("activityType")) event.activityType = json.getInt("activityType");
		// Start and end times stay the strings the server sent.
		if (json.has("startTime")) event.startTime = json.getString("startTime");
		if (json.has("endTime")) event.endTime = json.getString("endTime");
		return event;
	}

	public long getActivityId() {
		return activityId;
	}

	public String getActivityTitle() {
		return activityTitle;
	}

	public String getActivityImg() {
		return activityImg;
	}

	public int getActivityType() {
		return activityType;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}
}
