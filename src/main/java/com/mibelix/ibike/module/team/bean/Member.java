/*
 * Holds one team member, made up of the user profile, a role code and a leader flag, all built
 * from server JSON by parseFramJSON.
 */
package com.mibelix.ibike.module.team.bean;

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

    public void setLeader(boolean leader) {
        isLeader = leader;
    }

    /**
     * Requires a "member" object; otherwise getJSONObject throws to the caller. The role stays 0
     * when "teamMemberRole" is absent, and the leader flag is true only for the exact string "Y".
     */
    public static Member parseFramJSON(JSONObject jsonObject) throws Exception {
        Member member = new Member();
        member.setUser(new User(jsonObject.getJSONObject("member")));
        if (jsonObject.has("teamMemberRole")) {
            int role = jsonObject.getInt("teamMemberRole");
            member.setMemberRole(role);
        }
        if (jsonObject.has("isTeamLeader")) {
            String leader = jsonObject.getString("isTeamLeader");
            member.setLeader("Y".equals(leader));

        }
        return member;
    }
}
