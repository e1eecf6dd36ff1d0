/*
 * Builds a SegmentTop from one JSON object by copying each known key through its setter. A missing
 * key gets a default instead: -1 for the numeric ids and counters, an empty string for topDate, 0
 * for avgSpeed and 1 for mark. A present key whose value cannot be read as the expected type
 * throws, and that exception is passed on to the caller.
 */
package com.mibelix.ibike.module.segment.bean.creator;

import com.mibelix.ibike.module.segment.bean.SegmentTop;
import com.mibelix.ibike.module.user.bean.User;

import org.json.JSONObject;

public class SegmentTopCreator {

	/**
	 * Json 转换对象
	 */

	public static SegmentTop jsonToObject(JSONObject json)throws Exception{

		SegmentTop segmentTop = new SegmentTop();

		// A null json skips every branch, so the returned object keeps whatever SegmentTop's
		// constructor sets and gets none of the defaults below.
		if(json!=null){

			if(json.has("startNo")){
				segmentTop.setStartNo(json.getLong("startNo"));
			}else{
				segmentTop.setStartNo(-1L);
			}
			if(json.has("recordId")){
				segmentTop.setRecordId(json.getLong("recordId"));
			}else{
				segmentTop.setRecordId(-1L);
			}
			if(json.has("duration")){
				segmentTop.setDuration(json.getLong("duration"));
			}else{
				segmentTop.setDuration(-1L);
			}
			if(json.has("accountId")){
				segmentTop.setAccountId(json.getLong("accountId"));
			}else{
				segmentTop.setAccountId(-1L);
			}
			if(json.has("segmentId")){
				segmentTop.setSegmentId(json.getLong("segmentId"));
			}else{
				segmentTop.setSegmentId(-1L);
			}
			if(json.has("topMonth")){
				segmentTop.setTopMonth(json.getLong("topMonth"));
			}else{
				segmentTop.setTopMonth(-1L);
			}
			if(json.has("topDate")){
				segmentTop.setTopDate(json.getString("topDate"));
			}else{
				segmentTop.setTopDate("");
			}
			if(json.has("topWeek")){
				segmentTop.setTopWeek(json.getLong("topWeek"));
			}else{
				segmentTop.setTopWeek(-1L);
			}
			if(json.has("topYear")){
				segmentTop.setTopYear(json.getLong("topYear"));
			}else{
				segmentTop.setTopYear(-1L);
			}
			// Unlike the other keys, a missing account sets nothing, so the top user stays as
			// constructed. A present one is turned into a User from its nested object.
			if(json.has("account")){
				JSONObject jsonObject=json.getJSONObject("account");
				segmentTop.setSegmentTopUser(new User(jsonObject));
			}
			if(json.has("streamId")){
				segmentTop.setStreamId(json.getLong("streamId"));
			}else{
				segmentTop.setStreamId(-1L);
			}
			// The defaults here differ from the ids above: avgSpeed falls back to 0 rather than
			// -1, and mark falls back to 1.
			if(json.has("avgSpeed")){
				segmentTop.setAvgSpeed(json.getLong("avgSpeed"));
			}else{
				segmentTop.setAvgSpeed(0L);
			}

			if(json.has("mark")){
				segmentTop.setMark(json.getInt("mark"));
			}else{
				segmentTop.setMark(1);
			}

		}

		return segmentTop;

	}

}
