/*
 * Pairs an icon string with an honor tag string, built from JSON by praseJsonToBean and
 * Serializable for plain Java serialization.
 */
package com.mibelix.ibike.module.team.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamHonorTag implements Serializable {

    /**
     * This value must stay unchanged so that instances serialized earlier can still be read back.
     */
    private static final long serialVersionUID = -2379528305511307979L;

    private String honorIcon; //队徽标

    private String honorTag;  //兑换勋章tag


    public String getHonorIcon() {
        return honorIcon;
    }

    public void setHonorIcon(String honorIcon) {
        this.honorIcon = honorIcon;
    }

    public String getHonorTag() {
        return honorTag;
    }

    public void setHonorTag(String honorTag) {
        this.honorTag = honorTag;
    }

    @Override
    public String toString() {
        return "TeamHonorTag{" +
                "honorIcon='" + honorIcon + '\'' +
                ", honorTag='" + honorTag + '\'' +
                '}';
    }


    /**
     * 解析数据封装成 TeamHonorTag
     *
     * @param json 数据，可为 null
     * @return 解析结果，不为 null
     */
    public static TeamHonorTag praseJsonToBean(JSONObject json) {
        TeamHonorTag result = new TeamHonorTag();
        // A null input returns an object whose icon and tag are both null.
        if (json == null) {
            return result;
        }
        // If getString throws, the exception is only printed, and the partly filled object is
        // still returned. For example, the icon may be set while the tag stays null.
        try {

            if (json.has("honorIcon")) {
                result.setHonorIcon(json.getString("honorIcon"));

            }

            if (json.has("honorTag")) {
                result.setHonorTag(json.getString("honorTag"));

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
