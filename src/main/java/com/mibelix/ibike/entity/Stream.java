/*
 * Serializable data holder for one stream entry: its text, time, direction, sending and forwarding
 * users, client type, ids, counters, distance, flags, and attached point, route, record, albums
 * and comments. Each member is a plain field with a getter and setter, except the three list
 * getters. Those create an empty ArrayList when their field is null and return the live list, so
 * callers can add items through them. Nothing links the fields to each other; for example,
 * commentSize is set on its own and is not computed from the comments list.
 */
package com.mibelix.ibike.entity;

import com.mibelix.ibike.module.user.bean.User;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Stream implements Serializable {
	/**
	 * A fixed serialVersionUID stops Java serialization from deriving one from the class shape, so
	 * adding or removing fields does not by itself make earlier serialized instances unreadable.
	 */
	private static final long serialVersionUID = 8398725878572908903L;
	private String direction;

	private String time;
	private String content;

	private String submitter;
	private User sender;
	private User forwarder;
	private String clientType;
	private long streamId;
	private long forwardId;
	/**
	 * The four counters start at 0, which is also the int default, so an unset counter reads as
	 * zero, never as missing.
	 */
	private int hotLevel = 0;
	private int subSize = 0;
	private int commentSize = 0;
	private int forwardSize = 0;
	private long distance;// 距离用户的距离
	private String subed;

	private Point point;

	private Route route;

	public Route getRoute() {
		return route;
	}

	public void setRoute(Route route) {
		this.route = route;
	}

	public RecordSimple getRecord() {
		return record;
	}

	public void setRecord(RecordSimple record) {
		this.record = record;
	}

	private RecordSimple record;

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSubmitter() {
		return submitter;
	}

	public void setSubmitter(String submitter) {
		this.submitter = submitter;
	}

	private int count;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public long getStreamId() {
		return streamId;
	}

	public void setStreamId(long streamId) {
		this.streamId = streamId;
	}

	public long getForwardId() {
		return forwardId;
	}

	public void setForwardId(long forwardId) {
		this.forwardId = forwardId;
	}

	public User getSender() {
		return sender;
	}

	public void setSender(User sender) {
		this.sender = sender;
	}

	public User getForwarder() {
		return forwarder;
	}

	public void setForwarder(User forwarder) {
		this.forwarder = forwarder;
	}

	public String getClientType() {
		return clientType;
	}

	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

	public int getHotLevel() {
		return hotLevel;
	}

	public void setHotLevel(int hotLevel) {
		this.hotLevel = hotLevel;
	}

	public int getSubSize() {
		return subSize;
	}

	public void setSubSize(int subSize) {
		this.subSize = subSize;
	}

	public int getCommentSize() {
		return commentSize;
	}

	public void setCommentSize(int commentSize) {
		this.commentSize = commentSize;
	}

	public int getForwardSize() {
		return forwardSize;
	}

	public void setForwardSize(int forwardSize) {
		this.forwardSize = forwardSize;
	}

	public long getDistance() {
		return distance;
	}

	public void setDistance(long distance) {
		this.distance = distance;
	}

	public String getSubed() {
		return subed;
	}

	public void setSubed(String subed) {
		this.subed = subed;
	}

	public Point getPoint() {
		return point;
	}

	public void setPoint(Point point) {
		this.point = point;
	}

	private List<Album> albums;

	public List<Album> getAlbums() {
		// The list is created on first read whenever the field is null, including after
		// setAlbums(null), so this getter never returns null and items added to the returned list
		// stay in this Stream.
		if (albums == null) {
			albums = new ArrayList<Album>();
		}
		return albums;
	}

	public void setAlbums(List<Album> albums) {
		this.albums = albums;
	}

	private List<Album> albumsAll;

	public List<Album> getAlbumsAll() {
		if (albumsAll == null) {
			albumsAll = new ArrayList<Album>();
		}
		return albumsAll;
	}

	/**
	 * Replaces the albumsAll list outright; a null argument makes the next getAlbumsAll call
	 * create a fresh empty list.
	 */
	public void setAlbumsAll(List<Album> albumsAlls) {
		this.albumsAll = albumsAlls;
	}

	private List<Comment> comments;

	public List<Comment> getComments() {
		if (comments == null) {
			comments = new ArrayList<Comment>();
		}
		return comments;
	}

	public void setComments(List<Comment> comments) {
		this.comments = comments;
	}

	/**
	 * A plain int with default 0; no check here keeps it to the two values the note names.
	 */
	private int isShowTrack;// 0 不显示，1 显示

	public int getIsShowTrack() {
		return isShowTrack;
	}

	public void setIsShowTrack(int isShowTrack) {
		this.isShowTrack = isShowTrack;
	}

}
