/*
 * Represents one attribute value with its key id, value id, name and state, and can build itself
 * from a JSON object through the static factory at the end. The factory fills each field from its
 * JSON key when present, or from 0 or an empty string when absent, and then forces the state to 2.
 * CommodityAttributes calls this factory for each element of its value array, so every value
 * parsed that way carries state 2 and a non-null name.
 */
package com.mibelix.ibike.module.mall.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  属性值
 *
 */
public class CommoAttrValue implements Serializable {

    /**
     * Fixed serialization id. Changing it makes instances serialized before the change fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1324251L;

    /**
     * 属性项id
     */
    private int     commoAttrKeyId;

    /**
     * 属性值id
     */
    private int     commoAttrValueId;

    /**
     * 属性值名称
     */
    private String  commoAttrValueName;

    /**
     * 状态，解析时默认为2
     */
    private int     states;


    public int getCommoAttrKeyId() {
        return commoAttrKeyId;
    }

    public void setCommoAttrKeyId(int commoAttrKeyId) {
        this.commoAttrKeyId = commoAttrKeyId;
    }

    public int getCommoAttrValueId() {
        return commoAttrValueId;
    }

    public void setCommoAttrValueId(int commoAttrValueId) {
        this.commoAttrValueId = commoAttrValueId;
    }

    public String getCommoAttrValueName() {
        return commoAttrValueName;
    }

    public void setCommoAttrValueName(String commoAttrValueName) {
        this.commoAttrValueName = commoAttrValueName;
    }

    public int getStates() {
        return states;
    }

    public void setStates(int states) {
        this.states = states;
    }

    @Override
    public String toString() {
        return "CommoAttrValue{" +
                "commoAttrKeyId=" + commoAttrKeyId +
                ", commoAttrValueId=" + commoAttrValueId +
                ", commoAttrValueName='" + commoAttrValueName + '\'' +
                ", states=" + states +
                '}';
    }

    /**
     * A missing key is never an error, but a present key whose value cannot be read as the needed
     * type throws JSONException, and no object is returned. Example: {"commoAttrValueId":7} yields
     * key id 0, value id 7, name "" and states 2.
     */
    public static CommoAttrValue jsonToCommoAttrValue(JSONObject json) throws JSONException {

        CommoAttrValue commoAttrValue = new CommoAttrValue();

        if (json.has("commoAttrKeyId")) {
            commoAttrValue.setCommoAttrKeyId(json.getInt("commoAttrKeyId"));
        } else {
            commoAttrValue.setCommoAttrKeyId(0);
        }

        if (json.has("commoAttrValueId")) {
            commoAttrValue.setCommoAttrValueId(json.getInt("commoAttrValueId"));
        } else {
            commoAttrValue.setCommoAttrValueId(0);
        }

        if (json.has("commoAttrValueName")) {
            commoAttrValue.setCommoAttrValueName(json.getString("commoAttrValueName"));
        } else {
            commoAttrValue.setCommoAttrValueName("");
        }

        // Set unconditionally, because the factory never reads any "states" key in the JSON. A
        // caller that needs another state must call setStates after parsing.
        commoAttrValue.setStates(2);
        return commoAttrValue;
    }
}
