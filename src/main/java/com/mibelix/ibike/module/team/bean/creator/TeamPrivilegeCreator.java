/*
 * Builds a TeamPrivilege from one JSON object by copying each known key through its setter, and
 * fills a default whenever a key is absent. String fields default to an empty string, costBeans to
 * 0, and every other numeric field to -1. Keys not listed here are ignored, and a present value
 * that the getter cannot convert raises JSONException to the caller.
 */
package com.mibelix.ibike.module.team.bean.creator;

import com.mibelix.ibike.module.team.bean.TeamPrivilege;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamPrivilegeCreator {

    /**
     * Always returns a new object. Example: {"costBeans": 5, "name": "A"} gives costBeans 5, name
     * "A", logo "" and teamPrivilegeId -1.
     */
    public static TeamPrivilege jsonToObject(JSONObject json) throws JSONException {
        TeamPrivilege teamPrivilege = new TeamPrivilege();
        if (json.has("logo")) {
            teamPrivilege.setLogo(json.getString("logo"));
        } else {
            teamPrivilege.setLogo("");
        }

        if (json.has("costBeans")) {
            teamPrivilege.setCostBeans(json.getLong("costBeans"));
        } else {
            // Unlike the other numeric fields, a missing costBeans becomes 0 rather than -1.
            teamPrivilege.setCostBeans(0);
        }

        if (json.has("validPeriod")) {
            teamPrivilege.setValidPeriod(json.getInt("validPeriod"));
        } else {
            // -1 is the absent marker for this and the later numeric fields, so a missing value
            // stays distinct from a sent 0.
            teamPrivilege.setValidPeriod(-1);
        }

        if (json.has("warrantType")) {
            teamPrivilege.setWarrantType(json.getInt("warrantType"));
        } else {
            teamPrivilege.setWarrantType(-1);
        }

        if (json.has("quotaTotal")) {
            // quotaTotal, validQuota, teamPrivilegeId and quotaLeft are read as long; validPeriod,
            // warrantType, validPeriodDay and validPeriodUnit are read as int.
            teamPrivilege.setQuotaTotal(json.getLong("quotaTotal"));
        } else {
            teamPrivilege.setQuotaTotal(-1);
        }

        if (json.has("validPeriodDay")) {
            teamPrivilege.setValidPeriodDay(json.getInt("validPeriodDay"));
        } else {
            teamPrivilege.setValidPeriodDay(-1);
        }

        if (json.has("validPeriodUnit")) {
            teamPrivilege.setValidPeriodUnit(json.getInt("validPeriodUnit"));
        } else {
            teamPrivilege.setValidPeriodUnit(-1);
        }

        if (json.has("validQuota")) {
            teamPrivilege.setValidQuota(json.getLong("validQuota"));
        } else {
            teamPrivilege.setValidQuota(-1);
        }

        if (json.has("teamPrivilegeId")) {
            teamPrivilege.setTeamPrivilegeId(json.getLong("teamPrivilegeId"));
        } else {
            teamPrivilege.setTeamPrivilegeId(-1);
        }

        if (json.has("name")) {
            teamPrivilege.setName(json.getString("name"));
        } else {
            teamPrivilege.setName("");
        }

        if (json.has("mem")) {
            teamPrivilege.setMem(json.getString("mem"));
        } else {
            teamPrivilege.setMem("");
        }

        if (json.has("quotaLeft")) {
            teamPrivilege.setQuotaLeft(json.getLong("quotaLeft"));
        } else {
            teamPrivilege.setQuotaLeft(-1);
        }

        if (json.has("validTimeStart")) {
            teamPrivilege.setValidTimeStart(json.getString("validTimeStart"));
        } else {
            teamPrivilege.setValidTimeStart("");
        }

        return teamPrivilege;
    }

}
