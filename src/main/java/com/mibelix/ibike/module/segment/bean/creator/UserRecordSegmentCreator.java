/*
 * Builds a UserRecordSegment from one JSON object, reading each key only when it is present. A
 * missing string key becomes an empty string, a missing number becomes -1, and a missing mark
 * becomes 1. Read errors on present keys are thrown to the caller.
 */
package com.mibelix.ibike.module.segment.bean.creator;

import com.mibelix.ibike.module.segment.bean.UserRecordSegment;

import org.json.JSONObject;

public class UserRecordSegmentCreator {

	/**
	 * Json 转换对象
	 */

	public static UserRecordSegment jsonToObject(JSONObject json)throws Exception{

		// json is used without a null check, so the caller must pass a non-null object.
		UserRecordSegment userRec = new UserRecordSegment();

		if(json.has("startTime")){
			userRec.setStartTime(json.getString("startTime"));
		}else{
			userRec.setStartTime("");
		}
		if(json.has("startNo")){
			userRec.setStartNo(json.getLong("startNo"));
		}else{
			userRec.setStartNo(-1L);
		}
		if(json.has("recordId")){
			userRec.setRecordId(json.getLong("recordId"));
		}else{
			userRec.setRecordId(-1L);
		}
		if(json.has("duration")){
			userRec.setDuration(json.getLong("duration"));
		}else{
			userRec.setDuration(-1L);
		}
		// Here a missing avgSpeed becomes -1, while SegmentTopCreator uses 0 for the same key.
		if(json.has("avgSpeed")){
			userRec.setAvgSpeed(json.getLong("avgSpeed"));
		}else{
			userRec.setAvgSpeed(-1L);
		}
		if(json.has("endNo")){
			userRec.setEndNo(json.getLong("endNo"));
		}else{
			userRec.setEndNo(-1L);
		}
		if(json.has("accountId")){
			userRec.setAccountId(json.getLong("accountId"));
		}else{
			userRec.setAccountId(-1L);
		}
		if(json.has("segmentId")){
			userRec.setSegmentId(json.getLong("segmentId"));
		}else{
			userRec.setSegmentId(-1L);
		}
		if(json.has("endTime")){
			userRec.setEndTime(json.getString("endTime"));
		}else{
			userRec.setEndTime("");
		}
		if(json.has("streamId")){
			userRec.setStreamId(json.getLong("streamId"));
		}else{
			userRec.setStreamId(-1L);
		}
		// has() matches keys exactly, so the capitalised SegmentName and the segmentDiffi spelling
		// must match the incoming JSON. segmentDiffi feeds setSegmentDiff.
		if(json.has("SegmentName")){
			userRec.setSegmentName(json.getString("SegmentName"));
		}else{
			userRec.setSegmentName("");
		}
		if(json.has("segmentDiffi")){
			userRec.setSegmentDiff(json.getInt("segmentDiffi"));
		}else{
			userRec.setSegmentDiff(-1);
		}
		if(json.has("mark")){
			userRec.setMark(json.getInt("mark"));
		}else{
			userRec.setMark(1);
		}

		return userRec;

	}

}
