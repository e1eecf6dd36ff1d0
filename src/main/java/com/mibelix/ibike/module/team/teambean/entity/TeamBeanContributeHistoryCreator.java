/*
 * Builds a TeamBeanContributeHistory from one JSON object. Each known key is copied; when a key is
 * missing, numeric fields fall back to 0 and text fields to an empty string.
 */
package com.mibelix.ibike.module.team.teambean.entity;

import org.json.JSONObject;

/**
 * 团豆赠送历史Creator
 *
 */

public class TeamBeanContributeHistoryCreator {

    /**
     * has() only checks that the key exists; a value that cannot be converted to a number makes
     * getLong throw, and that exception leaves through the throws clause.
     */
    public static TeamBeanContributeHistory jsonToObject(JSONObject jsonObject) throws Exception {
        TeamBeanContributeHistory history = new TeamBeanContributeHistory();
        if (jsonObject.has("contributeTime")){
            history.setContributeTime(jsonObject.getLong("contributeTime"));
        }else{
            history.setContributeTime(0);
        }

        if (jsonObject.has("accountId")){
            history.setAccountId(jsonObject.getLong("accountId"));
        }else{
            history.setAccountId(0);
        }

        if (jsonObject.has("contributeBeans")){
            history.setContributeBeans(jsonObject.getLong("contributeBeans"));
        }else{
            history.setContributeBeans(0);
        }

        // The JSON key is all-lowercase "nickname" while the field is nickName; JSONObject keys
        // are case-sensitive, so a key spelled "nickName" would be treated as missing.
        if (jsonObject.has("nickname")){
            history.setNickName(jsonObject.getString("nickname"));
        }else{
            history.setNickName("");
        }

        if (jsonObject.has("portrait")){
            history.setPortrait(jsonObject.getString("portrait"));
        }else{
            history.setPortrait("");
        }

        return history;
    }
}
