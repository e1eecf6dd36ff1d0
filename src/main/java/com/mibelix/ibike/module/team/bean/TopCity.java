/*
 * Holds a city id and name, both as strings, built from JSON by init and Serializable for plain
 * Java serialization.
 */
package com.mibelix.ibike.module.team.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 城市实体类
 */
public class TopCity implements Serializable {

    /**
     * Must stay unchanged so that instances serialized earlier can still be read back.
     */
    private static final long serialVersionUID = -1848265176741280375L;

    private String cityId;     // 城市ID

    private String cityName;   //城市名

    /**
     * @return the cityId
     */
    public String getCityId() {
        return cityId;
    }

    /**
     * @param cityId the cityId to set
     */
    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    /**
     * @return the cityName
     */
    public String getCityName() {
        return cityName;
    }

    /**
     * @param cityName the cityName to set
     */
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    @Override
    public String toString() {
        return "TopCity{" +
                "cityId='" + cityId + '\'' +
                ", cityName='" + cityName + '\'' +
                '}';
    }


    /**
     * 解析城市类并返回，解析失败时返回已解析的部分
     */
    public static TopCity init(JSONObject json) {
        // Keys that are missing become empty strings, not null.
        TopCity city = new TopCity();
        // Every exception is swallowed, including the NullPointerException from has when json is
        // null. In that case the city comes back with both fields null.
        try {
            if (json.has("cityId")) {
                city.setCityId(json.getString("cityId"));
            } else {
                city.setCityId("");
            }
            if (json.has("cityName")) {
                city.setCityName(json.getString("cityName"));
            } else {
                city.setCityName("");
            }
        } catch (Exception e) {

        }
        return city;
    }
}
