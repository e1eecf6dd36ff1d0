/*
 * Models one product attribute key, with its id, its name and the list of values offered for it,
 * as a serializable bean. The static factory jsonToCommodityAttributes fills the key id and name
 * from JSON, using 0 and "" when they are absent. It turns each element of the "commoAttrValues"
 * array into a CommoAttrValue through CommoAttrValue.jsonToCommoAttrValue.
 */
package com.mibelix.ibike.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommodityAttributes implements Serializable {

	/**
	 * A fixed version id keeps serialized copies readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1324250L;
	
	private int commoAttrKeysId;
	private String commoAttrKeysName;
	/**
	 * Stays null when the JSON had no "commoAttrValues" key, so callers must null-check before
	 * iterating.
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

	@Override
	public String toString() {
		// The value list is printed through the List and element toString methods, so its output
		// depends on how CommoAttrValue prints itself.
		return "CommodityAttributes{" +
				"commoAttrKeysId=" + commoAttrKeysId +
				", commoAttrKeysName='" + commoAttrKeysName + '\'' +
				", commoAttrValues=" + commoAttrValues +
				'}';
	}

	/** 
     * JSONObject转换为CommodityAttributes对象 
     * @throws JSONException 
     */  
    public static CommodityAttributes jsonToCommodityAttributes(JSONObject jsonObject) throws JSONException {  
    	CommodityAttributes commodityAttributes = new CommodityAttributes();  
        // The JSON keys are singular ("commoAttrKeyId", "commoAttrKeyName") although the fields
        // say "Keys"; renaming either side breaks the mapping.
        if (jsonObject.has("commoAttrKeyId")) {  
        	commodityAttributes.setCommoAttrKeysId(jsonObject.getInt("commoAttrKeyId"));  
        } else {  
        	commodityAttributes.setCommoAttrKeysId(0);  
        }  
        if (jsonObject.has("commoAttrKeyName")) {  
        	commodityAttributes.setCommoAttrKeysName(jsonObject.getString("commoAttrKeyName"));  
        } else {  
        	commodityAttributes.setCommoAttrKeysName("");  
        }  
		// An empty array gives an empty list, while a missing key leaves the field null, so the
		// two cases stay distinguishable.
		if (jsonObject.has("commoAttrValues")) {
        	JSONArray commoAttrValuesArray = jsonObject.getJSONArray("commoAttrValues");
			List<CommoAttrValue> commoAttrValuesList = new ArrayList<>();
			for(int i = 0; i < commoAttrValuesArray.length(); i++){
				// An element that is not a JSON object throws JSONException and aborts the whole
				// conversion, not only that element.
				JSONObject mJSONObject = commoAttrValuesArray.getJSONObject(i);
				commoAttrValuesList.add(CommoAttrValue.jsonToCommoAttrValue(mJSONObject));
			}
			commodityAttributes.setCommoAttrValues(commoAttrValuesList);
		}
        return commodityAttributes;  
    }
}
