/*
 * Carries the server's reply after a ride record is uploaded: the new record and stream ids, the
 * matched route with its rank and record count, a track map, medals and a follow-up URL.
 * parseFramJSON fills a new instance key by key and skips keys that are absent. The exceptions are
 * medalId, medalIdList and postActionUrl, which get an empty string or an empty list instead of
 * staying null.
 */
package com.mibelix.ibike.module.stream.record.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordUploadResult {
	
	/**
	 * Primitive long, unlike the boxed id in RecordSimple, so a reply without recordId reads back
	 * as 0.
	 */
	private long recordId;

	private int routeId;

	private String streamId;

	private String routeName;

	private int routeRank;

	private int recordNumInRoute;
	
	// 轨迹地图
	private String trackMap;
	
	private String medalId;
	
	/**
	 * Never null after parseFramJSON; it is a fresh ArrayList whether or not the reply had the
	 * key.
	 */
	private List<Integer> medalIdList;
	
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
	
	

	public List<Integer> getMedalIdList() {
		return medalIdList;
	}

	public void setMedalIdList(List<Integer> medalIdList) {
		this.medalIdList = medalIdList;
	}
	

	public String getPostActionUrl() {
		return postActionUrl;
	}

	public void setPostActionUrl(String postActionUrl) {
		this.postActionUrl = postActionUrl;
	}

	public static RecordUploadResult parseFramJSON(JSONObject json) throws Exception {
		RecordUploadResult result = new RecordUploadResult();
		if (json.has("recordId")) {
			result.setRecordId(json.getLong("recordId"));
		}
		if (json.has("streamId")) {
			result.setStreamId(json.getString("streamId"));
		}
		if (json.has("routeId")) {
			result.setRouteId(json.getInt("routeId"));
		}
		if (json.has("routeName")) {
			result.setRouteName(json.getString("routeName"));
		}
		if (json.has("routeRank")) {
			result.setRouteRank(json.getInt("routeRank"));
		}
		if (json.has("recordNumInRoute")) {
			result.setRecordNumInRoute(json.getInt("recordNumInRoute"));
		}
		// The track map arrives under the key map, while the field and its accessors are named
		// trackMap.
		if(json.has("map")){
			result.setTrackMap(json.getString("map"));
		}
		// When a medal field is absent it becomes an empty value, so reading it after parsing
		// gives an empty string or list rather than null.
		if(json.has("medalId")){
			result.setMedalId(json.getString("medalId"));
		}else{
			result.setMedalId("");
		}
		
		// Elements are copied in array order with getInt, so [4, 7] becomes a List holding 4 and
		// 7. An element that cannot be converted to int throws and aborts the whole parse.
		if(json.has("medalIdList")){
			JSONArray jsonArray = json.getJSONArray("medalIdList");
			List<Integer> list  = new ArrayList<Integer>();
			for(int i = 0; i < jsonArray.length(); i++){
				list.add(jsonArray.getInt(i));
			}
			result.setMedalIdList(list);
		}else{
			result.setMedalIdList(new ArrayList<Integer>());
		}
		
		if(json.has("postActionUrl")){
			result.setPostActionUrl(json.getString("postActionUrl"));
		}else{
			result.setPostActionUrl("");
		}

		return result;
	}

	@Override
	public String toString() {
		return "RecordUploadResult{" +
				"recordId=" + recordId +
				", routeId=" + routeId +
				", streamId='" + streamId + '\'' +
				", routeName='" + routeName + '\'' +
				", routeRank=" + routeRank +
				", recordNumInRoute=" + recordNumInRoute +
				", trackMap='" + trackMap + '\'' +
				", medalId='" + medalId + '\'' +
				", medalIdList=" + medalIdList +
				", postActionUrl='" + postActionUrl + '\'' +
				'}';
	}
}
