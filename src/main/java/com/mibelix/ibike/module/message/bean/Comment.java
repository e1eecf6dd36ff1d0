/*
 * Holds one comment on a stream. It is either built locally from text, a sender, a date and an
 * album list, or filled from a server JSON object by parseFromJson. Parsing copies each present
 * key into the matching setter, so absent keys keep the field defaults. The exceptions are
 * journalId and courseResultId, which become "0" when absent.
 */
package com.mibelix.ibike.module.message.bean;

import com.mibelix.ibike.module.user.bean.Album;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.util.LogUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Comment implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Both ids stay 0 unless parseFromJson finds the key or a setter is called.
	 */
	private long commentId = 0;
	private long streamId = 0;

	private User sender = null;
	private String comment;
	private List<Album> albums;
	private long distance = 0;
	private String atlist;
	/**
	 * Starts as an empty string rather than null, so an instance made with the no-arg constructor
	 * that never sees a "time" key still returns "" from getTime.
	 */
	private String time = "";
	private String journalId;
	private String courseResultId;

	public Comment() {
		super();
	}

	public Comment(String content, User sender, Date time, List<Album> albums) {
		super();
		this.comment = content;
		this.sender = sender;
		// the given date, or the current clock when none is given
		this.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(time != null ? time : new Date());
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

	public String getJournalId() {
		return journalId;
	}

	public void setJournalId(String journalId) {
		this.journalId = journalId;
	}

	/**
	 * @return the courseResultId
	 */
	public String getCourseResultId() {
		return courseResultId;
	}

	/**
	 * @param courseResultId
	 *            the courseResultId to set
	 */
	public void setCourseResultId(String courseResultId) {
		this.courseResultId = courseResultId;
	}

	/**
	 * Throws on the first key whose value cannot be read as the requested type. The one exception
	 * is distance, whose failure is logged and replaced by 0 so the rest of the comment still
	 * parses.
	 */
	public static Comment parseFromJson(JSONObject jsonObject) throws Exception {
		Comment comment = new Comment();
		if (jsonObject.has("streamId")) {
			comment.setStreamId(jsonObject.getLong("streamId"));
		}
		if (jsonObject.has("commentId")) {
			comment.setCommentId(jsonObject.getLong("commentId"));
		}
		if (jsonObject.has("sender")) {
			JSONObject json = jsonObject.getJSONObject("sender");
			User sender = new User(json);
			comment.setSender(sender);
		}
		if (jsonObject.has("content")) {
			comment.setComment(jsonObject.getString("content"));
		}
		if (jsonObject.has("distance")) {
			try {
				comment.setDistance(jsonObject.getLong("distance"));
			} catch (Exception e) {
				LogUtil.e(Comment.class.getSimpleName(), "parse comment distance error", e);
				comment.setDistance(0);
			}
		}
		if (jsonObject.has("atlist")) {
			comment.setAtlist(jsonObject.getString("atlist"));
		}
		if (jsonObject.has("time")) {
			comment.setTime(jsonObject.getString("time"));
		}

		// Each array element is parsed by Album.parseAlbum in turn, so the list keeps the server's
		// order; an empty array gives an empty list, not null.
		if (jsonObject.has("albums")) {
			JSONArray array = jsonObject.getJSONArray("albums");
			List<Album> albumList = new ArrayList<Album>();
			int length = array.length();
			for (int i = 0; i < length; i++) {
				albumList.add(Album.parseAlbum(array.getJSONObject(i)));
			}
			comment.setAlbums(albumList);
		}
		// A missing journalId becomes the string "0" rather than null; courseResultId below
		// follows the same rule.
		if (jsonObject.has("journalId")) {
			comment.setJournalId(jsonObject.getString("journalId"));
		} else {
			comment.setJournalId("0");
		}

		if (jsonObject.has("courseResultId")) {
			comment.setCourseResultId(jsonObject.getString("courseResultId"));
		} else {
			comment.setCourseResultId("0");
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
		// Creates the list lazily, so this getter never returns null, even after setAlbums(null)
		// or the no-arg constructor. The created list is then kept in the field and shared with
		// the caller.
		if (albums == null) {
			albums = new ArrayList<>();
		}
		return albums;
	}

	public void setAlbums(List<Album> albums) {
		this.albums = albums;
	}
}
