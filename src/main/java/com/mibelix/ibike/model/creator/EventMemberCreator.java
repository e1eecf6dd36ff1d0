/*
 * Builds an EventMember from one member JSON object, copying each of its seven keys only when
 * present. The nested member object is parsed by the User JSON constructor, and a key holding the
 * wrong type throws out of the method.
 */
package com.mibelix.ibike.model.creator;

import com.mibelix.ibike.module.event.bean.EventMember;
import com.mibelix.ibike.module.user.bean.User;

import org.json.JSONObject;

public class EventMemberCreator {
	
	public static EventMember parseFramJSON(JSONObject member) throws Exception
	{
		EventMember em = new EventMember();
		if (member.has("member"))
			em.setUser(new User(member.getJSONObject("member")));
		if (member.has("memberStatus"))
			em.setMemeberStatus((member.getInt("memberStatus")));
		if (member.has("info1"))
			em.setInfo1(member.getString("info1"));
		if (member.has("info2"))
			em.setInfo2(member.getString("info2"));
		if (member.has("info3"))
			em.setInfo3(member.getString("info3"));
		if (member.has("info4"))
			em.setInfo4(member.getString("info4"));
		if (member.has("mem"))
			em.setMem(member.getString("mem"));
		return em;
	}

}
