/*
 * Holds a rich message parsed from a JSONObject: title, content, imageUrl and action are read
 * first, with "" for any missing key. The nested extra object is then handed to
 * RichExtra.jsonToRichExtra together with the parsed action. Because action is set before extra is
 * parsed, its value decides which extra keys are read.
 */
package com.mibelix.ibike.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RichParam implements Serializable{
	String action;
	String title;
	String content;
	String imageUrl;
	RichExtra extra;
	
	public String getAction(){
		return action;
	}
	
	public void setAction(String action){
		this.action = action;
	}
	
	public String getTitle(){
		return title;
	}
	
	public void setTitle(String title){
		this.title = title;
	}
	
	public String getContent(){
		return content;
	}
	
	public void setContent(String content){
		this.content = content;
	}
	
	public String getImageUrl(){
		return imageUrl;
	}
	
	public void setImageUrl(String imageUrl){
		this.imageUrl = imageUrl;
	}
	
	public RichExtra getExtra(){
		return extra;
	}
	
	public void setExtra(RichExtra extra){
		this.extra = extra;
	}
	
	public static RichParam jsonToRichParam(JSONObject obj) throws JSONException{
		RichParam richParam = new RichParam();
		if(obj.has("title"))
			richParam.setTitle(obj.getString("title"));
		else
			richParam.setTitle("");
		
		if(obj.has("content"))
			richParam.setContent(obj.getString("content"));
		else
			richParam.setContent("");
		
		if(obj.has("imageUrl"))
			richParam.setImageUrl(obj.getString("imageUrl"));
		else
			richParam.setImageUrl("");
		
		if(obj.has("action"))
			richParam.setAction(obj.getString("action"));
		else
			richParam.setAction("");
		
		// extra stays null when the key is absent; if action was missing, the empty action matches
		// no RichExtra branch and every extra field stays null.
		if(obj.has("extra")){
			JSONObject extraObject = obj.getJSONObject("extra");
			if(extraObject != null)
				richParam.setExtra(RichExtra.jsonToRichExtra(extraObject, richParam.getAction()));
		}
		return richParam;
	}
}
