/*
 * Holds the fields of an upload result, built by parseFramJSON from a JSONObject; each key present
 * in the JSON is copied into the matching field through its setter. Absent keys leave numeric
 * fields at 0 and string fields null. The exceptions are medalId and postActionUrl, which fall
 * back to the empty string. The object is plain mutable state with no validation, and unlike the
 * other model classes here it does not implement Serializable.
 */
package com.mibelix.ibike.model;

import org.json.JSONObject;

public class RecordUploadResult {
	private long recordId;
	private String streamId;
	private int routeId;
	private String routeName;
	private int routeRank;
	private int recordNumInRoute;
	private String trackMap;
	private String medalId;
	private String postActionUrl;
	
	public long getRecordId() {
		return recordId;
	}

	public void setRecordId(long recordId) {
		this.recordId = recordId;
	}

	public int getRouteId() {
		return routeId;
	}

	public void setRouteId(int routeId) {
		this.routeId = routeId;
	}

	public String getRouteName() {
		return routeName;
	}

	public void setRouteName(String routeName) {
		this.routeName = routeName;
	}

	public int getRouteRank() {
		return routeRank;
	}

	public void setRouteRank(int routeRank) {
		this.routeRank = routeRank;
	}

	public int getRecordNumInRoute() {
		return recordNumInRoute;
	}

	public void setRecordNumInRoute(int recordNumInRoute) {
		this.recordNumInRoute = recordNumInRoute;
	}

	public String getTrackMap() {
		return trackMap;
	}

	public void setTrackMap(String trackMap) {
		this.trackMap = trackMap;
	}

	public String getStreamId() {
		return streamId;
	}

	public void setStreamId(String streamId) {
		this.streamId = streamId;
	}
	
	public String getMedalId() {
		return medalId;
	}

	public void setMedalId(String medalId) {
		this.medalId = medalId;
	}

	public String getPostActionUrl() {
		return postActionUrl;
	}

	public void setPostActionUrl(String postActionUrl) {
		this.postActionUrl = postActionUrl;
	}


	/**
	 * Reads only keys that are present, so input {"recordId":42} yields recordId 42, routeId 0,
	 * routeName null and medalId ""; a present key whose value the org.json getter cannot read as
	 * the requested type throws JSONException, which passes out through the declared Exception.
	 */
	public static RecordUploadResult parseFramJSON(JSONObject recordResultObj)
			throws Exception {

		RecordUploadResult result = new RecordUploadResult();


		if(recordResultObj.has("recordId"))
			result.setRecordId(recordResultObj.getLong("recordId"));

		if(recordResultObj.has("streamId"))
			result.setStreamId(recordResultObj.getString("streamId"));
		
		if(recordResultObj.has("routeId"))
			result.setRouteId(recordResultObj.getInt("routeId"));

		if(recordResultObj.has("routeName"))
			result.setRouteName(recordResultObj.getString("routeName"));
		
		if(recordResultObj.has("routeRank"))
			result.setRouteRank(recordResultObj.getInt("routeRank"));
		
		if(recordResultObj.has("recordNumInRoute"))
			result.setRecordNumInRoute(recordResultObj.getInt("recordNumInRoute"));
		
		// The JSON key is "map", not "trackMap", so renaming the field does not change which key
		// is read.
		if(recordResultObj.has("map"))
			result.setTrackMap(recordResultObj.getString("map"));
		
		// Unlike the string fields above, these two are never null after parsing, so callers can
		// test them with isEmpty without a null check.
		if(recordResultObj.has("medalId"))
			result.setMedalId(recordResultObj.getString("medalId"));
		else
			result.setMedalId("");
		
		if(recordResultObj.has("postActionUrl"))
			result.setPostActionUrl(recordResultObj.getString("postActionUrl"));
		else
			result.setPostActionUrl("");
		
		return result;
	}

}
