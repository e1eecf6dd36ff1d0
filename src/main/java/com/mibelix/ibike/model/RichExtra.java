/*
 * Holds the extra payload of a rich message whose meaning depends on an action string:
 * jsonToRichExtra uses that action to choose which JSON keys fill id, title and url.
 * RichParam.jsonToRichParam calls it with its own parsed action. Fields the chosen branch does not
 * touch stay null, so the same type carries a different subset of data for each action.
 */
package com.mibelix.ibike.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RichExtra implements Serializable{
	String id;
	String title;
	String url;
	
	public String getId(){
		return id;
	}
	
	public void setId(String id){
		this.id = id;
	}
	
	public String getTitle(){
		return title;
	}
	
	public void setTitle(String title){
		this.title = title;
	}
	
	public String getUrl(){
		return url;
	}
	
	public void setUrl(String url){
		this.url = url;
	}

	/**
	 * The literal is on the left of equals, so a null action falls through every branch without
	 * throwing and returns an object with all three fields null; "image", "info" and unrecognised
	 * actions give the same result.
	 */
	public static RichExtra jsonToRichExtra(JSONObject obj, String action) throws JSONException{
		RichExtra richExtra = new RichExtra();
		if("image".equals(action)){
			
		}else if("webview".equals(action)){
			// For both webview actions a missing url leaves url null rather than "", unlike the
			// branches below, which default to the empty string.
			if(obj.has("url"))
				richExtra.setUrl(obj.getString("url"));
		}else if("webview-inside".equals(action)){
			if(obj.has("url"))
				richExtra.setUrl(obj.getString("url"));
		}else if("activity".equals(action)){
			if(obj.has("activityId"))
				richExtra.setId(obj.getString("activityId"));
			else
				richExtra.setId("");
			
			if(obj.has("activityTitle"))
				richExtra.setTitle(obj.getString("activityTitle"));
			else
				richExtra.setTitle("");
		}else if("route".equals(action)){
			// routeId is read with getString, so id stays a String here even though Route stores
			// its routeId as an int.
			if(obj.has("routeId"))
				richExtra.setId(obj.getString("routeId"));
			else
				richExtra.setId("");
			
			if(obj.has("routeName"))
				richExtra.setTitle(obj.getString("routeName"));
			else
				richExtra.setTitle("");
		}else if("routeBook".equals(action)){
			if(obj.has("routeBookName"))
				richExtra.setTitle(obj.getString("routeBookName"));
			else
				richExtra.setTitle("");
			
			if(obj.has("routeBookUrl"))
				richExtra.setUrl(obj.getString("routeBookUrl"));
			else
				richExtra.setUrl("");
			
		}else if("commodity".equals(action)){
			if(obj.has("commodityId"))
				richExtra.setId(obj.getString("commodityId"));
			else
				richExtra.setId("");
			
			if(obj.has("commodityTitle"))
				richExtra.setTitle(obj.getString("commodityTitle"));
			else
				richExtra.setTitle("");
		}else if("team".equals(action)){
			if(obj.has("teamId"))
				richExtra.setId(obj.getString("teamId"));
			else
				richExtra.setId("");
			
			if(obj.has("teamName"))
				richExtra.setTitle(obj.getString("teamName"));
			else
				richExtra.setTitle("");
		}else if("journal".equals(action)){
			// journal and stream fill only id; title and url remain null.
			if(obj.has("journalId"))
				richExtra.setId(obj.getString("journalId"));
			else
				richExtra.setId("");
		}else if("stream".equals(action)){
			if(obj.has("streamId"))
				richExtra.setId(obj.getString("streamId"));
			else
				richExtra.setId("");
		}else if("info".equals(action)){
			
		}
		return richExtra;
	}
}
