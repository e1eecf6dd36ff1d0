/*
 * Groups one attribute key, its id and name, with the list of values that belong to it, and parses
 * that group from a JSON object. The static factory reads the key fields first. It then hands each
 * element of the "commoAttrValues" array to CommoAttrValue.jsonToCommoAttrValue, keeping array
 * order in the resulting list.
 */
package com.mibelix.ibike.module.mall.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  商品属性
 *
 */
public class CommodityAttributes implements Serializable {

    private static final long serialVersionUID = 1324250L;

    /**
     * 属性项id
     */
    private int              commoAttrKeysId;

    /**
     * 属性项名称
     */
    private String           commoAttrKeysName;

    /**
     * 属性值数组
     */
    private List<CommoAttrValue> commoAttrValues;


    public int getCommoAttrKeysId() {
        return commoAttrKeysId;
    }

    public void setCommoAttrKeysId(int commoAttrKeysId) {
        this.commoAttrKeysId = commoAttrKeysId;
    }

    public String getCommoAttrKeysName() {
        return commoAttrKeysName;
    }

    public void setCommoAttrKeysName(String commoAttrKeysName) {
        this.commoAttrKeysName = commoAttrKeysName;
    }

    public List<CommoAttrValue> getCommoAttrValues() {
        return commoAttrValues;
    }

    public void setCommoAttrValues(List<CommoAttrValue> commoAttrValues) {
        this.commoAttrValues = commoAttrValues;
    }

    /**
     * The list part is printed through List.toString, which calls each CommoAttrValue's own
     * toString.
     */
    @Override
    public String toString() {
        return "CommodityAttributes{" +
                "commoAttrKeysId=" + commoAttrKeysId +
                ", commoAttrKeysName='" + commoAttrKeysName + '\'' +
                ", commoAttrValues=" + commoAttrValues +
                '}';
    }

    /**
     * Reads the singular keys "commoAttrKeyId" and "commoAttrKeyName" into the fields spelled with
     * Keys. An object using the plural spelling would parse to id 0 and an empty name. Missing
     * keys fall back to 0 and "".
     */
    public static CommodityAttributes jsonToCommodityAttributes(JSONObject json) throws JSONException {

        CommodityAttributes commodityAttributes = new CommodityAttributes();

        if (json.has("commoAttrKeyId")) {
            commodityAttributes.setCommoAttrKeysId(json.getInt("commoAttrKeyId"));
        } else {
            commodityAttributes.setCommoAttrKeysId(0);
        }

        if (json.has("commoAttrKeyName")) {
            commodityAttributes.setCommoAttrKeysName(json.getString("commoAttrKeyName"));
        } else {
            commodityAttributes.setCommoAttrKeysName("");
        }

        // When this key is absent the values list stays null rather than empty, so callers of
        // getCommoAttrValues must check for null. An empty JSON array yields an empty list.
        if (json.has("commoAttrValues")) {

            JSONArray array = json.getJSONArray("commoAttrValues");
            List<CommoAttrValue> list = new ArrayList<CommoAttrValue>();

            for (int i=0; i<array.length(); ++i) {
                // getJSONObject throws JSONException if an element is not an object. That aborts
                // the whole parse rather than skipping the element.
                JSONObject object = array.getJSONObject(i);
                list.add(CommoAttrValue.jsonToCommoAttrValue(object));
            }

            commodityAttributes.setCommoAttrValues(list);
        }

        return commodityAttributes;
    }
}
