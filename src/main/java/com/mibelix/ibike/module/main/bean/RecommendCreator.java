/*
 * Builds a Recommend from one JSON object by copying nine string fields by name, setting an empty
 * string for any key that is absent rather than leaving the field unset. A nested "linkParam"
 * object, when present, is converted with LinkParam.jsonToLinkParam and attached; otherwise the
 * link parameter is not set. The Recommend is returned only if no JSONException was thrown on the
 * way.
 */
package com.mibelix.ibike.module.main.bean;

import com.mibelix.ibike.module.message.bean.LinkParam;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendCreator {
	public static Recommend jsonToRecommend(JSONObject obj) throws JSONException {
		Recommend recommend = new Recommend();
		
		if(obj.has("title")){
			recommend.setTitle(obj.getString("title"));
		} else {
			recommend.setTitle("");
		}
		
		if(obj.has("subTitle")){
			recommend.setSubTitle(obj.getString("subTitle"));
		} else {
			recommend.setSubTitle("");
		}
		
		if(obj.has("footRight")){
			recommend.setFootRight(obj.getString("footRight"));
		} else {
			recommend.setFootRight("");
		}
		
		if(obj.has("timeStamp")){
			recommend.setTimeStamp(obj.getString("timeStamp"));
		} else {
			recommend.setTimeStamp("");
		}
		
		if(obj.has("actionLable")){
			recommend.setActionLable(obj.getString("actionLable"));
		} else {
			recommend.setActionLable("");
		}
		
		if(obj.has("action")){
			recommend.setAction(obj.getString("action"));
		} else {
			recommend.setAction("");
		}
		
		if(obj.has("locate")){
			recommend.setLocate(obj.getString("locate"));
		} else {
			recommend.setLocate("");
		}
		
		if(obj.has("footLeft")){
			recommend.setFootLeft(obj.getString("footLeft"));
		} else {
			recommend.setFootLeft("");
		}
		
		if(obj.has("coverImage")){
			recommend.setCoverImage(obj.getString("coverImage"));
		} else {
			recommend.setCoverImage("");
		}
		
		
		if(obj.has("linkParam")){
			// getJSONObject throws JSONException when "linkParam" holds something other than an
			// object, and that exception leaves this method.
			JSONObject linkParamObject = obj.getJSONObject("linkParam");
			if(linkParamObject != null){
				LinkParam linkParam = LinkParam.jsonToLinkParam(linkParamObject);
				if(linkParam != null){
					recommend.setLinkParam(linkParam);
				} 
			}
		}
		return recommend;
	}
}
