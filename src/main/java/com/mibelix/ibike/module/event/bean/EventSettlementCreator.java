/*
 * Builds an EventSettlement from one JSON object by copying each known key and filling a default
 * when the key is absent: -1 for activityId, an empty string for the text fields, and null for the
 * user.
 */
package com.mibelix.ibike.module.event.bean;

import com.mibelix.ibike.module.user.bean.User;

import org.json.JSONObject;

public class EventSettlementCreator {
	public static EventSettlement jsonToObject(JSONObject mJsonObject) throws Exception {
		EventSettlement settlement = new EventSettlement();
		if (mJsonObject.has("activityId")) {
			// getLong throws when a present value cannot be read as a number, and the exception
			// leaves this method, so one bad field fails the whole conversion.
			settlement.setActivityId(mJsonObject.getLong("activityId"));
		}else{
			settlement.setActivityId(-1L);
		}
		if (mJsonObject.has("info1")) {
			settlement.setInfo1(mJsonObject.getString("info1"));
		}else{
			settlement.setInfo1("");
		}
		if (mJsonObject.has("info2")) {
			settlement.setInfo2(mJsonObject.getString("info2"));
		}else{
			settlement.setInfo2("");
		}
		if (mJsonObject.has("info3")) {
			settlement.setInfo3(mJsonObject.getString("info3"));
		}else{
			settlement.setInfo3("");
		}
		if (mJsonObject.has("info4")) {
			settlement.setInfo4(mJsonObject.getString("info4"));
		}else{
			settlement.setInfo4("");
		}
		if (mJsonObject.has("mem")) {
			settlement.setMem(mJsonObject.getString("mem"));
		}else{
			settlement.setMem("");
		}
		if (mJsonObject.has("memberStatus")) {
			settlement.setMemberStatus(mJsonObject.getString("memberStatus"));
		}else{
			settlement.setMemberStatus("");
		}
		if (mJsonObject.has("member")) {
			// The nested member object is passed to the User constructor, and any exception that
			// constructor throws also propagates out of this method.
			settlement.setUser(new User(mJsonObject.getJSONObject("member")));
		}else{
			settlement.setUser(null);
		}
		if (mJsonObject.has("enrollTime")) {
			settlement.setEnrollTime(mJsonObject.getString("enrollTime"));
		}else{
			settlement.setEnrollTime("");
		}

		return settlement;
	}
}
