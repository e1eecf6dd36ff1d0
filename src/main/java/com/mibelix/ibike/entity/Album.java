/*
 * Holds one photo entry: its id, preview and full URLs, description and a track-map flag, filled
 * from a JSON object by parseAlbum. Comment calls parseAlbum once for each element of a comment's
 * "albums" array.
 */
package com.mibelix.ibike.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class Album implements Serializable {

	/**
	 * Stays 0 when the JSON has no "photoId" key.
	 */
	long photoId = 0;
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
	 * Each key is copied only when present, so absent keys leave fields null or 0; a value of the
	 * wrong type makes the getter throw, and no partial Album is returned.
	 */
	public static Album parseAlbum(JSONObject albumObj) throws Exception{
		Album album = new Album();
		if(albumObj.has("photoDesc"))album.setPhotoDesc(albumObj.getString("photoDesc"));
		if(albumObj.has("photoId"))album.setPhotoId(albumObj.getLong("photoId"));
		if(albumObj.has("photoPreUrl"))album.setPhotoPreUrl(albumObj.getString("photoPreUrl"));
		if(albumObj.has("photoUrl"))album.setPhotoUrl(albumObj.getString("photoUrl"));
		if(albumObj.has("isTrackMap"))album.setIsTrackMap(albumObj.getString("isTrackMap"));
		return album;
	}
}
