/*
 * Holds one member's row in a ranking. The ride totals, leader flag and role are all kept as
 * strings, alongside a nested MemberItem. parseJSON builds it from JSON and it is Serializable for
 * plain Java serialization. parseJSON puts "0" into the five totals and "" into the leader flag
 * and role when their keys are missing. It passes the nested member object on to
 * MemberItem.parseJSON.
 */
package com.mibelix.ibike.module.team.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人排名实体类
 */
public class TopMember implements Serializable {
    private static final long serialVersionUID = 3420277806246206384L;

    /**
     * All five totals are strings, so callers must parse them before doing any arithmetic; a
     * missing key yields "0".
     */
    private String distance;      // 累加距离

    private String duration;      // 累加时间

    private String score;         // 幸福骑行值

    private String calories;      // 累加卡路里

    private String avgSpeed;      // 平均速度

    /**
     * Kept as a string rather than a boolean; parseJSON sets "" when the key is absent.
     */
    private String isTeamLeader;  // 是否队长

    private String teamMemberRole; // 队员角色

    /**
     * Null when the JSON has no member key, or when reading that key fails.
     */
    private MemberItem memberItem;   //用户信息

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getCalories() {
        return calories;
    }

    public void setCalories(String calories) {
        this.calories = calories;
    }

    public String getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(String avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public String getIsTeamLeader() {
        return isTeamLeader;
    }

    public void setIsTeamLeader(String isTeamLeader) {
        this.isTeamLeader = isTeamLeader;
    }

    public String getTeamMemberRole() {
        return teamMemberRole;
    }

    public void setTeamMemberRole(String teamMemberRole) {
        this.teamMemberRole = teamMemberRole;
    }

    public MemberItem getMemberItem() {
        return memberItem;
    }

    public void setMemberItem(MemberItem memberItem) {
        this.memberItem = memberItem;
    }

    /**
     * 初始化排名实体类，解析失败时返回已解析的部分
     */
    public static TopMember parseJSON(JSONObject json) {
        // Only JSONException is caught, so a null json throws a NullPointerException from the
        // first has call to the caller.
        TopMember member = new TopMember();
        try {
            if (json.has("distance")) {
                member.setDistance(json.getString("distance"));
            } else {
                member.setDistance("0");
            }
            if (json.has("duration")) {
                member.setDuration(json.getString("duration"));
            } else {
                member.setDuration("0");
            }
            if (json.has("score")) {
                member.setScore(json.getString("score"));
            } else {
                member.setScore("0");
            }
            if (json.has("calories")) {
                member.setCalories(json.getString("calories"));
            } else {
                member.setCalories("0");
            }
            if (json.has("avgSpeed")) {
                member.setAvgSpeed(json.getString("avgSpeed"));
            } else {
                member.setAvgSpeed("0");
            }
            if (json.has("isTeamLeader")) {
                member.setIsTeamLeader(json.getString("isTeamLeader"));
            } else {
                member.setIsTeamLeader("");
            }
            if (json.has("teamMemberRole")) {
                member.setTeamMemberRole(json.getString("teamMemberRole"));
            } else {
                member.setTeamMemberRole("");
            }
            // If member is present but is not a JSON object, getJSONObject throws. The catch then
            // returns the fields set so far and leaves memberItem null.
            if (json.has("member")) {
                MemberItem item = MemberItem.parseJSON(json.getJSONObject("member"));
                member.setMemberItem(item);
            } else {
                member.setMemberItem(null);
            }
        } catch (JSONException e) {

        }
        return member;
    }
}
