/*
 * Builds a TeamSign from one JSON object, copying each known key through its setter. When a key is
 * absent, every numeric field defaults to 0 and both sign dates to an empty string, so a missing
 * value and a sent 0 look the same. accountId and todayDistance are read as long and the other
 * numbers as int; a value the getter cannot convert raises JSONException to the caller.
 */
package com.mibelix.ibike.module.team.bean.creator;

import com.mibelix.ibike.module.team.bean.TeamSign;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamSignCreator {

    /**
     * Example: {"teamId": 7, "signTimes": 3} yields teamId 7, signTimes 3, all other numbers 0 and
     * both dates "".
     */
    public static TeamSign jsonToObject(JSONObject json) throws JSONException {
        TeamSign teamSign = new TeamSign();

        if (json.has("accountId")) {
            teamSign.setAccountId(json.getLong("accountId"));
        } else {
            teamSign.setAccountId(0);
        }

        if (json.has("todayDistance")) {
            teamSign.setTodayDistance(json.getLong("todayDistance"));
        } else {
            teamSign.setTodayDistance(0);
        }

        if (json.has("rewardBeans")) {
            teamSign.setRewardBeans(json.getInt("rewardBeans"));
        } else {
            teamSign.setRewardBeans(0);
        }

        if (json.has("teamBeanAdd")) {
            teamSign.setTeamBeanAdd(json.getInt("teamBeanAdd"));
        } else {
            teamSign.setTeamBeanAdd(0);
        }

        if (json.has("beanAdd")) {
            teamSign.setBeanAdd(json.getInt("beanAdd"));
        } else {
            teamSign.setBeanAdd(0);
        }

        if (json.has("teamId")) {
            teamSign.setTeamId(json.getInt("teamId"));
        } else {
            teamSign.setTeamId(0);
        }

        if (json.has("signTimes")) {
            teamSign.setSignTimes(json.getInt("signTimes"));
        } else {
            teamSign.setSignTimes(0);
        }

        if (json.has("firstSignDate")) {
            // Dates are kept as the raw strings received; nothing here parses or checks their
            // format.
            teamSign.setFirstSignDate(json.getString("firstSignDate"));
        } else {
            teamSign.setFirstSignDate("");
        }

        if (json.has("lastSignDate")) {
            teamSign.setLastSignDate(json.getString("lastSignDate"));
        } else {
            teamSign.setLastSignDate("");
        }

        if (json.has("beanToday")) {
            teamSign.setBeanToday(json.getInt("beanToday"));
        } else {
            teamSign.setBeanToday(0);
        }

        if (json.has("teamBeanToday")) {
            teamSign.setTeamBeanToday(json.getInt("teamBeanToday"));
        } else {
            teamSign.setTeamBeanToday(0);
        }

        return teamSign;
    }

}
