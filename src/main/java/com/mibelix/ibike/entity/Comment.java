/*
 * Holds one comment on a stream item: its ids, sender, text, distance, @-list, time and attached
 * photos. A comment is built either locally through the four-argument constructor or from JSON
 * through parseFromJson. The parser hands the sender object to User and each photo to
 * Album.parseAlbum. getAlbums creates the photo list on first use, so callers of it never receive
 * null.
 */
package com.mibelix.ibike.entity;

import com.mibelix.ibike.module.user.bean.User;
import android.util.Log;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Comment implements Serializable {
	private static final long serialVersionUID = 1l;
	long commentId = 0;// 评论Id
	long streamId = 0;//动态Id
	User sender = null;// 发送评论的用户
	String comment = "";// 评论内容
	long distance = 0;// 距离
	String atlist = "";// 评论@用户的列表
	String time = "";// 评论发布时间

	/**
	 * Null after the no-argument constructor or after parsing JSON without an "albums" key, until
	 * getAlbums fills it.
	 */
	private List<Album> albums;//评论的图片
	
	
	public Comment() {
	}

	/**
	 * The albums list is kept as the same reference that was passed in, and a null list is fixed
	 * later by getAlbums.
	 */
	public Comment(String comment, User user, Date time,List<Album> albums) {
		this.comment = comment;
		this.sender = user;
		// The time is stored as text in yyyy-MM-dd HH:mm:ss form, taken from the given time or the current clock.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		this.time = format.format(time != null ? time : new Date());
		this.albums = albums;
	}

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

	/**
	 * Every key is optional, so missing keys keep the field defaults: ids 0, strings empty and
	 * sender null. A parse error in any field other than distance propagates and discards the
	 * whole comment.
	 */
	public static Comment parseFromJson(JSONObject json) throws Exception {
		Comment comment = new Comment();
		if (json.has("streamId")) {
			long streamId = json.getLong("streamId");
			comment.setStreamId(streamId);
		}
		if (json.has("commentId")) {
			long commentId = json.getLong("commentId");
			comment.setCommentId(commentId);
		}

		if (json.has("sender")) {
			JSONObject senderObj = json.getJSONObject("sender");
			User user = new User(senderObj);
			comment.setSender(user);
		}

		if (json.has("content")) {
			String _comment = json.getString("content");
			comment.setComment(_comment);
		}

		// A distance that cannot be read as a long, such as "far", is logged and stored as 0,
		// because the finally block sets the value either way.
		if (json.has("distance")) {
			long distance = 0;
			try {
				distance = json.getLong("distance");
			} catch (Exception e) {
				Log.e("Comment","parse comment distance error", e);
			} finally {
				comment.setDistance(distance);
			}
		}

		if (json.has("atlist")) {
			String atlist = json.getString("atlist");
			comment.setAtlist(atlist);
		}

		if (json.has("time")) {
			String time = json.getString("time");
			comment.setTime(time);
		}
		// Photos keep the array's order, and every element must be a JSON object or the whole
		// parse fails.
		if(json.has("albums")){
			JSONArray albumObjs = json.getJSONArray("albums");
			List<Album> albums = new ArrayList<Album>();
			int len = albumObjs.length();
			for(int i = 0; i < len; i++){
				Album album = Album.parseAlbum(albumObjs.getJSONObject(i));
				albums.add(album);
			}
			comment.setAlbums(albums);
		}
		return comment;
	}

	public long getStreamId() {
		return streamId;
	}

	public void setStreamId(long streamId) {
		this.streamId = streamId;
	}

	/**
	 * For example, a comment parsed without "albums" gets a new empty list that is stored in the
	 * field, so photos added to the returned list stay with the comment.
	 */
	public List<Album> getAlbums() {
		if(albums == null){
			albums = new ArrayList<Album>();
		}
		return albums;
	}

	public void setAlbums(List<Album> albums) {
		this.albums = albums;
	}


}
