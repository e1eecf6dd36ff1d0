/*
 * Holds one tag and builds it from one JSON object of the tag list.
 */
package com.mibelix.ibike.module.mall.bean;

import java.io.Serializable;
import org.json.JSONException;
import org.json.JSONObject;

/** A mall tab: the tag id sent as commodityTagId (0 is "all") and its name. */
public class CommodityTag implements Serializable {
	private static final long serialVersionUID = 1L;

	private int tagId;
	private String tagName;

	public static CommodityTag parseGetTag(JSONObject json) throws JSONException {
		CommodityTag tag = new CommodityTag();
		// Each key is optional: a missing tagId stays 0 and a missing tagName stays null. A tagId
		// that is present but not numeric throws JSONException to the caller.
		if (json.has("tagId")) tag.tagId = json.getInt("tagId");
		if (json.has("tagName")) tag.tagName = json.getString("tagName");
		return tag;
	}

	public int getTagId() {
		return tagId;
	}

	public void setTagId(int tagId) {
		this.tagId = tagId;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}
}
