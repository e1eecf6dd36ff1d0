/*
 * Holds one selectable value of a commodity attribute, tied to its attribute key by
 * commoAttrKeyId, and parses it from a server JSON object. Every parsed value starts with states
 * 2, whatever the JSON contains.
 */
package com.mibelix.ibike.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品属性key-value值
 * 提供本地序列化
 */
public class CommoAttrValue implements Serializable {
    /**
     * A fixed UID keeps serialized copies readable after compatible edits. Changing it makes
     * earlier serialized instances fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 1324251L;
    private int commoAttrKeyId;
    private int commoAttrValueId;
    private String commoAttrValueName;
    /**
     * Not read from JSON. jsonToCommoAttrValue always sets it to 2, and callers may change it
     * afterwards through setStates.
     */
    private int states;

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
     * A missing id becomes 0 and a missing name becomes "". For example,
     * {"commoAttrValueId":12,"commoAttrValueName":"L"} gives key id 0, value id 12, name "L" and
     * states 2. A present key holding a non-numeric value throws JSONException.
     */
    public static CommoAttrValue jsonToCommoAttrValue(JSONObject obj) throws JSONException {
        CommoAttrValue commoAttrValue = new CommoAttrValue();
        if (obj.has("commoAttrKeyId")) {
            commoAttrValue.setCommoAttrKeyId(obj.getInt("commoAttrKeyId"));
        }else {
            commoAttrValue.setCommoAttrKeyId(0);
        }
        if (obj.has("commoAttrValueId")) {
            commoAttrValue.setCommoAttrValueId(obj.getInt("commoAttrValueId"));
        }else {
            commoAttrValue.setCommoAttrValueId(0);
        }
        if (obj.has("commoAttrValueName")) {
            commoAttrValue.setCommoAttrValueName(obj.getString("commoAttrValueName"));
        }else {
            commoAttrValue.setCommoAttrValueName("");
        }
        // Set last and unconditionally, so a "states" key in the JSON has no effect.
        commoAttrValue.setStates(2);
        return commoAttrValue;
    }
}
