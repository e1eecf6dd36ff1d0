package com.mibelix.ibike.module.event.bean;

import com.mibelix.ibike.module.user.bean.User;

import org.json.JSONObject;

public class EventSettlementCreator {
	/**
	 * Absent keys get defaults: activityId -1, text fields "" and user null. A key that is present
	 * with a value of the wrong type makes the org.json getters throw.
	 */
	public static EventSettlement jsonToObject(JSONObject mJsonObject) throws Exception {
		EventSettlement localTmp = new EventSettlement();
		if (mJsonObject.has("activityId")) {
			localTmp.setActivityId(mJsonObject.getLong("activityId"));
		}else{
			// -1 marks that the response had no activity id.
			localTmp.setActivityId(-1L);
		}
		if (mJsonObject.has("info1")) {
			localTmp.setInfo1(mJsonObject.getString("info1"));
		}else{
			localTmp.setInfo1("");
		}
		if (mJsonObject.has("info2")) {
			localTmp.setInfo2(mJsonObject.getString("info2"));
		}else{
			localTmp.setInfo2("");
		}
		if (mJsonObject.has("info3")) {
			localTmp.setInfo3(mJsonObject.getString("info3"));
		}else{
			localTmp.setInfo3("");
		}
		if (mJsonObject.has("info4")) {
			localTmp.setInfo4(mJsonObject.getString("info4"));
		}else{
			localTmp.setInfo4("");
		}
		if (mJsonObject.has("mem")) {
			localTmp.setMem(mJsonObject.getString("mem"));
		}else{
			localTmp.setMem("");
		}
		if (mJsonObject.has("memberStatus")) {
			localTmp.setMemberStatus(mJsonObject.getString("memberStatus"));
		}else{
			localTmp.setMemberStatus("");
		}
		if (mJsonObject.has("member")) {
			// User is built only when "member" is present. Callers must handle a null user.
			localTmp.setUser(new User(mJsonObject.getJSONObject("member")));
		}else{
			localTmp.setUser(null);
		}
		if (mJsonObject.has("enrollTime")) {
			localTmp.setEnrollTime(mJsonObject.getString("enrollTime"));
		}else{
			localTmp.setEnrollTime("");
		}

		return localTmp;
	}
}
