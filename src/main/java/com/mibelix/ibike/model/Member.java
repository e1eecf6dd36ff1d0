/*
 * Pairs a User with a team role number and a leader flag, built from JSON in parseFramJSON.
 */
package com.mibelix.ibike.model;

import com.mibelix.ibike.module.user.bean.User;
import org.json.JSONObject;

/**
 * 战队成员
 */
public class Member {

	private User user;

	private int memberRole; //成员身份
	private boolean isLeader;   //是否是队长

	public int getMemberRole() {
		return memberRole;
	}

	public void setMemberRole(int memberRole) {
		this.memberRole = memberRole;
	}


	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}


	public boolean isLeader() {
		return isLeader;
	}

	public void setLeader(boolean leader) {
		isLeader = leader;
	}

	/**
	 * "member" is required: without it getJSONObject throws. Absent role keys leave memberRole at
	 * 0 and isLeader false.
	 */
	public static Member parseFramJSON(JSONObject obj) throws Exception {
		Member member = new Member();
		member.setUser(new User(obj.getJSONObject("member")));
		if(obj.has("teamMemberRole")){
			member.setMemberRole(obj.getInt("teamMemberRole"));
		}
		if(obj.has("isTeamLeader")){
			// Only the exact string "Y" marks a leader; "y" or "true" gives false.
			member.setLeader(obj.getString("isTeamLeader").equals("Y"));
		}
		return member;
	}
}
