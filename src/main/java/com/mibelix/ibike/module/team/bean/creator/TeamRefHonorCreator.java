package com.mibelix.ibike.module.team.bean.creator;

import com.mibelix.ibike.module.team.bean.TeamRefHonor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类TeamRefHonorCreator.java的实现描述：车队历史荣誉数据创建类
 */
public class TeamRefHonorCreator {
    /**
     * Builds a TeamRefHonor. Absent string keys become "".
     */
    public static TeamRefHonor jsonToObject(JSONObject json) throws JSONException {
        TeamRefHonor teamHistoryHonor = new TeamRefHonor();

        if (json.has("honorIconDark")) {
            teamHistoryHonor.setHonorIconDark(json.getString("honorIconDark"));
        } else {
            teamHistoryHonor.setHonorIconDark("");
        }

        if (json.has("honorDesc")) {
            teamHistoryHonor.setHonorDesc(json.getString("honorDesc"));
        } else {
            teamHistoryHonor.setHonorDesc("");
        }

        if (json.has("honorIcon")) {
            teamHistoryHonor.setHonorIcon(json.getString("honorIcon"));
        } else {
            teamHistoryHonor.setHonorIcon("");
        }

        if (json.has("releaseTime")) {
            teamHistoryHonor.setReleaseTime(json.getString("releaseTime"));
            // Keeps the first seven characters as the year-month, so a value shaped like
            // yyyy-MM-dd... yields yyyy-MM. A releaseTime shorter than seven characters is kept
            // whole. When the key is absent, the year-month is never set.
            String releaseTime = json.getString("releaseTime");
            String yearMonth = releaseTime.substring(0, Math.min(7, releaseTime.length()));
            teamHistoryHonor.setReleaseTimeYearMonth(yearMonth);
        } else {
            teamHistoryHonor.setReleaseTime("");
        }

        if (json.has("honorTag")) {
            teamHistoryHonor.setHonorTag(json.getString("honorTag"));
        } else {
            teamHistoryHonor.setHonorTag("");
        }

        return teamHistoryHonor;
    }
}
