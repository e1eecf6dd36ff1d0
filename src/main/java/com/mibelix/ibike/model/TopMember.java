/*
 * Holds one member's ride totals from a ranking, plus team-detail role fields and the nested
 * member. Every stat is kept as the text the JSON gave, and parseJSON fills absent stats with "0",
 * absent role fields with "" and an absent member with null. A JSONException is swallowed without
 * logging, and the partly filled object is returned.
 */
package com.mibelix.ibike.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class TopMember implements Serializable {
    /**
     * Stats are text, so a missing one holds the string "0", not a number.
     */
    private String distance;
    private String duration;
    private String score;
    private String calories;
    private String avgSpeed;

    private MemberItem memberItem;

    //teamDetail
    private String isTeamLeader;
    /**
     * This is a String here, unlike Team's int teamMemberRole, so it is compared as text. An empty
     * string means the key was absent.
     */
    private String teamMemberRole;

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
     * Never returns null. Keys are read in field order, so if one throws, every later field stays
     * null instead of taking its "0" or "" default. A null jsonObj throws NullPointerException,
     * which the JSONException catch does not handle.
     */
    public static TopMember parseJSON(JSONObject jsonObj) {
        TopMember topMember = new TopMember();
        try {

            if (jsonObj.has("distance")) {
                topMember.setDistance(jsonObj.getString("distance"));
            } else {
                topMember.setDistance("0");
            }
            if (jsonObj.has("duration")) {
                topMember.setDuration(jsonObj.getString("duration"));
            } else {
                topMember.setDuration("0");
            }
            if (jsonObj.has("score")) {
                topMember.setScore(jsonObj.getString("score"));
            } else {
                topMember.setScore("0");
            }
            if (jsonObj.has("calories")) {
                topMember.setCalories(jsonObj.getString("calories"));
            } else {
                topMember.setCalories("0");
            }

            if (jsonObj.has("avgSpeed")) {
                topMember.setAvgSpeed(jsonObj.getString("avgSpeed"));
            } else {
                topMember.setAvgSpeed("0");
            }
            if (jsonObj.has("isTeamLeader")) {
                topMember.setIsTeamLeader(jsonObj.getString("isTeamLeader"));
            } else {
                topMember.setIsTeamLeader("");
            }
            if (jsonObj.has("teamMemberRole")) {
                topMember.setTeamMemberRole(jsonObj.getString("teamMemberRole"));
            } else {
                topMember.setTeamMemberRole("");
            }
            // The nested member goes through MemberItem.parseJSON. A member value that is not an
            // object throws and leaves memberItem null.
            if (jsonObj.has("member")) {
                JSONObject memberObject = jsonObj.getJSONObject("member");
                topMember.setMemberItem(MemberItem.parseJSON(memberObject));
            } else {
                topMember.setMemberItem(null);
            }


        } catch (JSONException e) {
        }
        return topMember;
    }
}
