/*
 * Holds the server's reply to a ride-record upload: record and stream ids, route id, name and
 * rank, the number of records on that route, and a track map string.
 */
package com.mibelix.ibike.activity.ride;

import org.json.JSONObject;

public class RecordUploadResult {

	long recordId;
	int routeId;
	String routeName;
	int routeRank;
	int recordNumInRoute;
	String streamId;
	String trackMap;
	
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
	
	/**
	 * Copies only keys present in the object; absent ones stay 0 or null, so a real 0 can't be
	 * told from a missing key. A value that can't be converted makes getLong or getInt throw, and
	 * the exception propagates to the caller.
	 */
	public static RecordUploadResult parseFramJSON(JSONObject recordResultObj) throws Exception{
		
		RecordUploadResult result = new RecordUploadResult();
		if(recordResultObj.has("recordId")){
			result.setRecordId(recordResultObj.getLong("recordId"));
		}
		if(recordResultObj.has("streamId")){
			result.setStreamId(recordResultObj.getString("streamId"));
		}
		
		if(recordResultObj.has("routeId")){
			result.setRouteId(recordResultObj.getInt("routeId"));
		}
		if(recordResultObj.has("routeName")){
			result.setRouteName(recordResultObj.getString("routeName"));
		}
		if(recordResultObj.has("routeRank")){
			result.setRouteRank(recordResultObj.getInt("routeRank"));
		}
		
		if(recordResultObj.has("recordNumInRoute")){
			result.setRecordNumInRoute(recordResultObj.getInt("recordNumInRoute"));
		}
		// The server key "map" fills trackMap.
		if(recordResultObj.has("map")){
			result.setTrackMap(recordResultObj.getString("map"));
		}
		
		return result;
	}	
	
}
