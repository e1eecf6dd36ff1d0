/*
 * Serializable holder for one feed entry: sender and forwarder, text, time, direction and
 * distance, a point, an attached route and record, albums, comments, kudos and counters. Three
 * list getters (albums, albumsAll, comments) create and store an empty ArrayList on first use, so
 * callers can add to the result directly. getKudoses has no such guard and can return null. Java
 * serialization of an instance needs every non-null referenced object to be Serializable as well.
 */
package com.mibelix.ibike.model;

import com.mibelix.ibike.module.user.bean.User;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Stream implements Serializable {
	/**
	 * A fixed serialVersionUID keeps earlier serialized instances readable after compatible field
	 * changes. Changing it makes old data fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 8398725878572908903L;

	private long streamId;

	private long forwardId;//转发者ID

	private User sender;//发件人

	private User forwarder;//转发者

	private String direction;//方向

	private long distance;//距离

	private String time;//时间

	private String content;//正文

	private String submitter;//提交者

	private int count;

	/**
	 * albums and albumsAll are separate lists. Filling one does not fill the other.
	 */
	private List<Album> albums;
	private List<Album> albumsAll;

	private String clientType;//客户端类型

	private int isShowTrack;//是否显示轨迹

	private String subed;//是否订阅

	private List<Comment> comments;

	private Point point;

	private Route route;//路书

	private RecordSimple record;//记录

	private long journalId;//骑行记录

	/**
	 * The int counters start at 0. kudosSize and kudosed are Strings and stay null until set.
	 */
	private int hotLevel = 0;//热点等级

	private int subSize = 0;

	private int commentSize = 0;

	private int forwardSize = 0;

	/**
	 * Held as a String, unlike the int counters above, so callers must parse it to count.
	 */
	private String kudosSize;

	private String kudosed;

	private List<Kudos> kudoses;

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

	public long getJournalId() {
		return journalId;
	}

	public void setJournalId(long journalId) {
		this.journalId = journalId;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding to the result changes this Stream.
	 * After setAlbums(null), the next call stores a fresh empty list.
	 */
	public List<Album> getAlbums() {
		if (albums == null)
			albums = new ArrayList<Album>();
		return albums;
	}

	public void setAlbums(List<Album> albums) {
		this.albums = albums;
	}

	/**
	 * Same lazy creation as getAlbums, backed by its own field.
	 */
	public List<Album> getAlbumsAll() {
		if (albumsAll == null)
			albumsAll = new ArrayList<Album>();
		return albumsAll;
	}

	public void setAlbumsAll(List<Album> albumsAll) {
		this.albumsAll = albumsAll;
	}

	/**
	 * Same lazy creation, so callers can append comments without a null check.
	 */
	public List<Comment> getComments() {
		if (comments == null)
			comments = new ArrayList<Comment>();
		return comments;
	}

	public void setComments(List<Comment> comments) {
		this.comments = comments;
	}

	public int getIsShowTrack() {
		return isShowTrack;
	}

	public void setIsShowTrack(int isShowTrack) {
		this.isShowTrack = isShowTrack;
	}

	public void setKudoses(List<Kudos> kudoses) {
		this.kudoses = kudoses;
	}

	/**
	 * No lazy creation here: the result is null until setKudoses has been called with a list.
	 */
	public List<Kudos> getKudoses() {
		return kudoses;
	}

	public String getKudosed() {
		return kudosed;
	}

	public void setKudosed(String kudosed) {
		this.kudosed = kudosed;
	}

	public String getKudosSize() {
		return kudosSize;
	}

	public void setKudosSize(String kudosSize) {
		this.kudosSize = kudosSize;
	}
}
