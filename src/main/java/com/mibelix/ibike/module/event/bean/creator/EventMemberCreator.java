/*
 * Builds an EventMember from a JSON object, copying the member user, the member status, info1
 * through info4 and mem only when each key is present; absent keys leave the EventMember's
 * defaults, and a value of the wrong JSON type makes the getter throw to the caller.
 */
package com.mibelix.ibike.module.event.bean.creator;

import com.mibelix.ibike.module.event.bean.EventMember;
import com.mibelix.ibike.module.user.bean.User;

import org.json.JSONObject;

public class EventMemberCreator {

	/**
	 * 将JSONObject 转为参赛人员实体类
	 */
	public static EventMember parseFramJSON(JSONObject json) throws Exception {
		EventMember eventMember = new EventMember();

		// 参赛人员账号
		if (json.has("member")) {
			// The nested "member" object is turned into the member's User.
			eventMember.setUser(new User(json.getJSONObject("member")));
		}
		// 参赛人员状态
		if (json.has("memberStatus")) {
			eventMember.setMemeberStatus(json.getInt("memberStatus"));
		}

		// info1
		if (json.has("info1")) {
			eventMember.setInfo1(json.getString("info1"));
		}

		// info2
		if (json.has("info2")) {
			eventMember.setInfo2(json.getString("info2"));
		}
		// info3
		if (json.has("info3")) {
			eventMember.setInfo3(json.getString("info3"));
		}

		// info4
		if (json.has("info4")) {
			eventMember.setInfo4(json.getString("info4"));
		}

		if (json.has("mem")) {
			eventMember.setMem(json.getString("mem"));
		}

		return eventMember;

	}

}
