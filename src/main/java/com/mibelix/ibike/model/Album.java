/*
 * Serializable photo record built from JSON by parseAlbum, which copies each of the five keys that
 * is present and leaves absent ones at their defaults: photoId 0 and null for the four strings.
 */
package com.mibelix.ibike.model;

import java.io.Serializable;

import org.json.JSONObject;

public class Album implements Serializable{

	/**
	 * Stays 0 when the JSON has no photoId key.
	 */
	long photoId=0;
	String photoPreUrl;
	String photoUrl;
	String photoDesc;
	String isTrackMap;	
	
	
	public long getPhotoId() {
		return photoId;
	}
	public void setPhotoId(long photoId) {
		this.photoId = photoId;
	}
	public String getPhotoPreUrl() {
		return photoPreUrl;
	}
	public void setPhotoPreUrl(String photoPreUrl) {
		this.photoPreUrl = photoPreUrl;
	}
	public String getPhotoUrl() {
		return photoUrl;
	}
	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}
	public String getPhotoDesc() {
		return photoDesc;
	}
	public void setPhotoDesc(String photoDesc) {
		this.photoDesc = photoDesc;
	}
	public String getIsTrackMap() {
		return isTrackMap;
	}
	public void setIsTrackMap(String isTrackMap) {
		this.isTrackMap = isTrackMap;
	}
	
	
	
	/**
	 * Any exception from the JSON getters, such as a present key whose value cannot be read as the
	 * requested type, propagates and no Album is returned.
	 */
	public static Album parseAlbum(JSONObject albumObj) throws Exception{
		Album album = new Album();	    				    				
		if(albumObj.has("photoDesc")){
			String photoDesc = albumObj.getString("photoDesc");
			album.setPhotoDesc(photoDesc);
		}
		
		if(albumObj.has("photoId")){
			long photoId = albumObj.getLong("photoId");
			album.setPhotoId(photoId);
		}
		
		if(albumObj.has("photoPreUrl")){
			String photoPreUrl = albumObj.getString("photoPreUrl");
			album.setPhotoPreUrl(photoPreUrl);
		}
		
		if(albumObj.has("photoUrl")){
			String photoUrl = albumObj.getString("photoUrl");
			album.setPhotoUrl(photoUrl);
		}
		
		// Kept as the raw string from the JSON; no boolean conversion happens here.
		if(albumObj.has("isTrackMap")){
			String isTrackMap = albumObj.getString("isTrackMap");
			album.setIsTrackMap(isTrackMap);
		}
		
		return album;
	}
	
	
}
