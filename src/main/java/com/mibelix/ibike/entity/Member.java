/*
 * Wraps a team member built from JSON by parseFramJSON. The required member object becomes a User,
 * and the optional teamMemberRole and isTeamLeader keys fill in the role and the leader flag.
 */
package com.mibelix.ibike.entity;

import com.mibelix.ibike.module.user.bean.User;
import org.json.JSONObject;

public class Member {
	private User user;
	private boolean isLeader;
	private int memberRole;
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
	public void setLeader(boolean isLeader) {
		this.isLeader = isLeader;
	}
	public static Member parseFramJSON(JSONObject memberObj) throws Exception {
		Member member = new Member();
		// The member key is required, and getJSONObject throws if it is missing.
		member.setUser(new User(memberObj.getJSONObject("member")));
		if(memberObj.has("teamMemberRole"))
			member.setMemberRole(memberObj.getInt("teamMemberRole"));
		if(memberObj.has("isTeamLeader"))
			member.setLeader(memberObj.getString("isTeamLeader").equals("Y"));	
		return member;	
	}
}
