/*
 * Builds a UserSegmentTopHistory from a non-null JSON object. It copies segment id, rank,
 * duration, top date, difficulty and name when present. Otherwise it uses -1 for numbers and an
 * empty string for text.
 */
package com.mibelix.ibike.module.segment.bean.creator;

import com.mibelix.ibike.module.segment.bean.UserSegmentTopHistory;

import org.json.JSONObject;

public class UserSegmentTopHistoryCreator {

	/**
	 * Json 转换对象
	 */
	public static UserSegmentTopHistory jsonToObject(JSONObject json)throws Exception{
		UserSegmentTopHistory userSegmentTopHistory = new UserSegmentTopHistory();
		// The id key is read as SegmentId with a capital S. A lower-case segmentId in the input is
		// not found and gives -1.
		if(json.has("SegmentId")){
			userSegmentTopHistory.setSegmentId(json.getLong("SegmentId"));
		}else{
			userSegmentTopHistory.setSegmentId(-1L);
		}
		
		if(json.has("rank")){
			userSegmentTopHistory.setRank(json.getLong("rank"));
		}else{
			userSegmentTopHistory.setRank(-1L);
		}
		
		if(json.has("duration")){
			userSegmentTopHistory.setDuration(json.getLong("duration"));
		}else{
			userSegmentTopHistory.setDuration(-1L);
		}
		
		if(json.has("topDate")){
			userSegmentTopHistory.setTopDate(json.getString("topDate"));
		}else{
			userSegmentTopHistory.setTopDate("");
		}
		
		if(json.has("segmentDiffi")){
			userSegmentTopHistory.setSegmentDiff(json.getInt("segmentDiffi"));
		}else{
			userSegmentTopHistory.setSegmentDiff(-1);
		}
		
		if(json.has("SegmentName")){
			userSegmentTopHistory.setSegmentName(json.getString("SegmentName"));
		}else{
			userSegmentTopHistory.setSegmentName("");
		}
		
		
		return userSegmentTopHistory;
	}

}
