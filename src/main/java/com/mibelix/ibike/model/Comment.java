/*
 * Serializable comment record that is either built locally from text, sender, time and photos, or
 * parsed from JSON by parseFromJson. Parsing copies each present key, builds the sender through
 * User's JSONObject constructor and each photo through Album.parseAlbum, and leaves absent keys at
 * the field defaults, except journalId, which becomes "0". A bad distance value is logged and
 * stored as 0 instead of aborting; any other read failure propagates as an exception. getAlbums
 * creates and stores an empty list on first access when none is set.
 */
package com.mibelix.ibike.model;

import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.util.LogUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Comment implements Serializable{



	/**
	 * Fixed so serialized instances stay readable while the field layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Null after either constructor; parseFromJson always assigns it.
	 */
	private String journalId;
	public Comment() {
		
	}
	/**
	 * time is set to the given date, or the current system time when it is null, in
	 * yyyy-MM-dd HH:mm:ss, using the device time zone. streamId, commentId and journalId keep their defaults.
	 */
	public Comment(String comment,User sender,Date time, List<Album> albums) {
		this.comment = comment;
		this.sender = sender;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
		this.time  = sdf.format(time != null ? time : new Date());// new Date()为获取当前系统时间

		this.albums = albums;
	}
	
	
	/**
	 * Field initializers run before any constructor body, so the four-argument constructor's
	 * assignments to comment and time override these defaults.
	 */
	long commentId = 0;
	long streamId = 0;
	User sender = null;
	String comment = "";
	long distance = 0;
	String atlist = "";
	String time = "";
	/**
	 * No initializer; stays null until set, but getAlbums replaces null with an empty list.
	 */
	private List<Album> albums;
	
	public long getCommentId() {
		return commentId;
	}
	public void setCommentId(long commentId) {
		this.commentId = commentId;
	}
	public User getSender() {
		return sender;
	}
	public void setSender(User sender) {
		this.sender = sender;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public long getDistance() {
		return distance;
	}
	public void setDistance(long distance) {
		this.distance = distance;
	}
	public String getAtlist() {
		return atlist;
	}
	public void setAtlist(String atlist) {
		this.atlist = atlist;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getJournalId() {
		return journalId;
	}
	public void setJournalId(String journalId) {
		this.journalId = journalId;
	}
	public static Comment parseFromJson(JSONObject json)  throws Exception{
		
		Comment comment = new Comment();
		
		// streamId and commentId stay 0 when their keys are absent.
		if (json.has("streamId"))
		{
			long streamId = json.getLong("streamId");
			comment.setStreamId(streamId);
		}

		if (json.has("commentId"))
		{
			long commentId = json.getLong("commentId");
			comment.setCommentId(commentId);
		}		
		
		if (json.has("sender")) 
		{
			JSONObject senderObj = json.getJSONObject("sender");
			User user = new User(senderObj);
			comment.setSender(user);
		}
		// The comment text is read from the key "content", not "comment".
		if (json.has("content")) 
		{
			String _comment = json.getString("content");
			comment.setComment(_comment);
		}
		
		if (json.has("distance")) 
		{
			// Example: "distance": "far" cannot be read as a long, so the exception is logged and
			// the finally block stores 0; a numeric 1200 is stored as 1200.
			long distance = 0;
			try{
				distance = json.getLong("distance");
			} catch (Exception e){
				LogUtil.e("Comment", "parse comment distance error", e);

			} finally{
				comment.setDistance(distance);
			}
		}		
		
		if (json.has("atlist")) 
		{
			String atlist = json.getString("atlist");
			comment.setAtlist(atlist);
		}		
		
		if (json.has("time")) 
		{
			String time = json.getString("time");
			comment.setTime(time);
		}	
		
		if (json.has("albums")) {
			// Each element must be an object; getJSONObject throws otherwise, and the whole parse
			// fails rather than skipping that entry.
			JSONArray albumObjs = json.getJSONArray("albums");					    		    		
			List<Album> albums = new ArrayList<Album>();

	        int len = albumObjs.length();
	        for (int i = 0; i < len; i++) 
	        {	          	
	            JSONObject albumObj = albumObjs.getJSONObject(i);
	            Album album = Album.parseAlbum(albumObj);
	            albums.add(album);
	        }  
			
	        // An empty array yields an empty list, not null.
	        comment.setAlbums(albums);
		}

		if (json.has("journalId")){
			comment.setJournalId(json.getString("journalId"));
		} else {
			comment.setJournalId("0");
		}
		
		return comment;
	}
	
	public long getStreamId() {
		return streamId;
	}
	public void setStreamId(long streamId) {
		this.streamId = streamId;
	}
	
	public List<Album> getAlbums() {
		// The new list is stored on this instance, so items added through the returned list are
		// kept.
		if (albums == null){
			albums = new ArrayList<Album>();
		}
		return albums;
	}
	public void setAlbums(List<Album> albums) {
		this.albums = albums;
	}
}
