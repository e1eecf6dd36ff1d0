/*
 * Holds the profile shown for one ranked member and fills it from server JSON in parseJSON. A
 * clean parse gives every missing key a default, so after one the string fields are never null and
 * only city can be.
 */
package com.mibelix.ibike.module.team.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberItem implements Serializable {
    private static final long serialVersionUID = -4879369455792981913L;

    private String accountId;
    private String nickname;
    private String portrait;
    /**
     * Kept as a string. The ranking adapter treats "1" as female and any other value as male.
     */
    private String gender;
    /**
     * A string, so a missing age becomes "" and the adapter shows an empty age badge.
     */
    private String age;
    private int level;
    private String tags;
    /**
     * Null when the JSON has no "city" key, so readers must check it, as the ranking adapter does
     * before reading the city name.
     */
    private TopCity city;
    public String getAccountId() {
        return accountId;
    }
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
    public String getNickname() {
        return nickname;
    }
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
    public String getPortrait() {
        return portrait;
    }
    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }
    public String getGender() {
        return gender;
    }
    public void setGender(String gender) {
        this.gender = gender;
    }
    public String getAge() {
        return age;
    }
    public void setAge(String age) {
        this.age = age;
    }
    public int getLevel() {
        return level;
    }
    public void setLevel(int level) {
        this.level = level;
    }
    public String getTags() {
        return tags;
    }
    public void setTags(String tags) {
        this.tags = tags;
    }
    public TopCity getCity() {
        return city;
    }
    public void setCity(TopCity city) {
        this.city = city;
    }


    /**
     * Reads the keys in a fixed order inside one try block. A JSONException, such as a non-numeric
     * "level" or a "city" value that is not an object, is swallowed. The item is then returned
     * with that field and every later one still null or 0 rather than at their defaults. Missing
     * keys get "" for strings, "0" for gender, 0 for level and null for city.
     */
    public static MemberItem parseJSON(JSONObject jsonObject){
        MemberItem item = new MemberItem();
        try {
            if (jsonObject.has("accountId")) {
                item.setAccountId(jsonObject.getString("accountId"));
            }else{
                item.setAccountId("");
            }
            if (jsonObject.has("nickname")) {
                item.setNickname(jsonObject.getString("nickname"));
            }else{
                item.setNickname("");
            }
            if (jsonObject.has("portrait")) {
                item.setPortrait(jsonObject.getString("portrait"));
            }else{
                item.setPortrait("");
            }
            if (jsonObject.has("gender")) {
                item.setGender(jsonObject.getString("gender"));
            }else{
                item.setGender("0");
            }
            if (jsonObject.has("age")) {
                item.setAge(jsonObject.getString("age"));
            }else{
                item.setAge("");
            }
            if (jsonObject.has("level")) {
                item.setLevel(jsonObject.getInt("level"));
            }else{
                item.setLevel(0);
            }
            if (jsonObject.has("tags")) {
                item.setTags(jsonObject.getString("tags"));
            }else{
                item.setTags("");
            }
            if (jsonObject.has("city")) {
                item.setCity(TopCity.init(jsonObject.getJSONObject("city")));
            }else{
                item.setCity(null);
            }

        } catch (JSONException e) {
        }
        return item;
    }
}
