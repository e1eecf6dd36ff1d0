/*
 * Builds a Recommend from one JSON object. Nine string fields are copied, and any absent key
 * becomes an empty string. A nested link parameter is attached when one is present. Last, an item
 * type is derived from the action string that was just stored, so the action must be set before
 * that step runs.
 */
package com.mibelix.ibike.module.main.bean.creator;

import com.mibelix.ibike.module.main.bean.Recommend;
import com.mibelix.ibike.module.message.bean.LinkParam;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendCreator {

    /**
     * Any JSONException raised by the getters propagates to the caller, and no partial Recommend
     * is returned.
     */
    public static Recommend jsonToRecommend(JSONObject obj) throws JSONException {

        Recommend recommend = new Recommend();

        // A missing key stores an empty string instead of leaving the field unset; every string
        // field below follows the same pattern.
        if (obj.has("title")) {
            recommend.setTitle(obj.getString("title"));
        } else {
            recommend.setTitle("");
        }

        if (obj.has("subTitle")) {
            recommend.setSubTitle(obj.getString("subTitle"));
        } else {
            recommend.setSubTitle("");
        }


        if (obj.has("footRight")) {
            recommend.setFootRight(obj.getString("footRight"));
        } else {
            recommend.setFootRight("");
        }

        if (obj.has("timeStamp")) {
            recommend.setTimeStamp(obj.getString("timeStamp"));
        } else {
            recommend.setTimeStamp("");
        }

        if (obj.has("actionLable")) {
            recommend.setActionLable(obj.getString("actionLable"));
        } else {
            recommend.setActionLable("");
        }

        if (obj.has("action")) {
            recommend.setAction(obj.getString("action"));
        } else {
            recommend.setAction("");
        }

        if (obj.has("locate")) {
            recommend.setLocate(obj.getString("locate"));
        } else {
            recommend.setLocate("");
        }

        if (obj.has("footLeft")) {
            recommend.setFootLeft(obj.getString("footLeft"));
        } else {
            recommend.setFootLeft("");
        }

        if (obj.has("coverImage")) {
            recommend.setCoverImage(obj.getString("coverImage"));
        } else {
            recommend.setCoverImage("");
        }

        // The link parameter is optional, and when the key is absent no link param is set.
        // getJSONObject throws JSONException if the value is present but is not an object.
        if (obj.has("linkParam")) {
            JSONObject linkParam = obj.getJSONObject("linkParam");
            if (linkParam != null) {
                LinkParam param = LinkParam.jsonToLinkParam(linkParam);
                if (param != null) {
                    recommend.setLinkParam(param);
                }
            }
        }

        // The comparisons call equals on the literal, so a null action cannot throw here. For
        // example, action "journal" fails the "stream" test and then matches, giving item type 2.
        if ("stream".equals(recommend.getAction())) {
            recommend.setItemType(1);
        } else if ("journal".equals(recommend.getAction())) {
            recommend.setItemType(2);
        } else if ("activity".equals(recommend.getAction())) {
            recommend.setItemType(3);
        } else if ("commodity".equals(recommend.getAction())) {
            recommend.setItemType(4);
        } else if ("team".equals(recommend.getAction())) {
            recommend.setItemType(5);
        } else if ("segment".equals(recommend.getAction())) {
            recommend.setItemType(6);
        } else if ("\u83dc\u9e1f".equals(recommend.getAction())) {
            recommend.setItemType(7);
        } else {
            recommend.setItemType(0);
        }

        return recommend;
    }
}
