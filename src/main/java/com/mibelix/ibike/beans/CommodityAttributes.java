/*
 * Holds one attribute key of a commodity, with its numeric id, its name and the list of values
 * filed under it, and builds itself from a JSON object. jsonToCommodityAttributes reads each key
 * only if it is present. It hands every element of the values array, in array order, to
 * CommoAttrValue's own parser and collects the results.
 */
package com.mibelix.ibike.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommodityAttributes implements Serializable{
	
	private static final long serialVersionUID = 1324250L;
	
	private int commoAttrKeysId;
	private String commoAttrKeysName;
	private List<CommoAttrValue> commoAttrValues;
	
	public CommodityAttributes(){
		
	}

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

	@Override
	public String toString() {
		return "CommodityAttributes{" +
				"commoAttrKeysId=" + commoAttrKeysId +
				", commoAttrKeysName='" + commoAttrKeysName + '\'' +
				", commoAttrValues=" + commoAttrValues +
				'}';
	}
	
	/**
	 * A missing id or name falls back to 0 or an empty string. A missing values array leaves the
	 * list null rather than empty, so callers must check for null before iterating.
	 */
	public static CommodityAttributes jsonToCommodityAttributes(JSONObject jsonObject) throws JSONException{
		CommodityAttributes commodityAttributes = new CommodityAttributes();
		// The JSON keys are singular, commoAttrKeyId and commoAttrKeyName, unlike the field names.
		// If a key is present but holds a value of the wrong type, the getter throws
		// JSONException.
		if(jsonObject.has("commoAttrKeyId")){
			commodityAttributes.setCommoAttrKeysId(jsonObject.getInt("commoAttrKeyId"));
		}
		else{
			commodityAttributes.setCommoAttrKeysId(0);
		}
		if(jsonObject.has("commoAttrKeyName")){
			commodityAttributes.setCommoAttrKeysName(jsonObject.getString("commoAttrKeyName"));
		}
		else{
			commodityAttributes.setCommoAttrKeysName("");
		}
		if(jsonObject.has("commoAttrValues")){
			JSONArray jsonArray = jsonObject.getJSONArray("commoAttrValues");
			List<CommoAttrValue> commoAttrValues = new ArrayList<>();
			// Each element must be a JSON object, or getJSONObject throws and the whole parse
			// fails. An empty array yields an empty list, not null.
			for(int i = 0; i <jsonArray.length(); i++){
				JSONObject object = jsonArray.getJSONObject(i);
				CommoAttrValue commoAttrValue = CommoAttrValue.jsonToCommoAttrValue(object);
				commoAttrValues.add(commoAttrValue);
			}
			commodityAttributes.setCommoAttrValues(commoAttrValues);
		}
		return commodityAttributes;
	}
}
