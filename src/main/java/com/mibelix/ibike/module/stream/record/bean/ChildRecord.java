package com.mibelix.ibike.module.stream.record.bean;

import org.json.JSONException;
import org.json.JSONObject;

/** One of the records a combined record was joined from ("record" of getRefOfCombinedStream); its start time is set from the stream's "time". */
public class ChildRecord {
	private long recordId;
	private long distance;
	private long duration;
	private String startTime;

	/** Keys that are absent leave the defaults. */
	public static ChildRecord parseFramJSON(JSONObject json) throws JSONException {
		ChildRecord record = new ChildRecord();
		if (json.has("recordId")) record.recordId = json.getLong("recordId");
		if (json.has("distance")) record.distance = json.getLong("distance");
		if (json.has("duration")) record.duration = json.getLong("duration");
		return record;
	}

	public long getRecordId() {
		return recordId;
	}

	public long getDistance() {
		return distance;
	}

	public long getDuration() {
		return duration;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
}
