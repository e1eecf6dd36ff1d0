/*
 * Describes one feed post: its text, time, distance, sender and forwarder, counters, albums,
 * comments and kudos. It can also carry an optional route, record, point and course result. It
 * implements MultiItemEntity so a multi-type list adapter can pick a row layout from getItemType.
 * The getters for albums, albumsAll and comments create and store an empty ArrayList on first use,
 * so they never return null and additions to the returned list persist. getKudoses has no such
 * default.
 */
package com.mibelix.ibike.module.stream.bean;

import com.mibelix.ibike.module.honor.bean.Kudos;
import com.mibelix.ibike.module.message.bean.Comment;
import com.mibelix.ibike.module.route.bean.Route;
import com.mibelix.ibike.module.stream.record.bean.Point;
import com.mibelix.ibike.module.stream.record.bean.RecordSimple;
import com.mibelix.ibike.module.user.bean.Album;
import com.mibelix.ibike.module.user.bean.User;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 动态信息
 */
public class Stream implements Serializable, MultiItemEntity {
    /**
     * A fixed id keeps previously serialized posts readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 8398725878572908903L;

    // 错误信息
    private String errorText;
    // 该动态中包含的相册信息
    private List<Album> albums;

    /**
     * A second album list beside albums; both getters share the same lazy empty-list default.
     */
    private List<Album> albumsAll;

    private String direction;
    // 发起时间
    private String time;
    //路线
    private Route route;
    // 内容
    private String content;
    // 提交者
    private String submitter;
    // 距离
    private long distance;
    private int count;

    private long journalId;

    // 动态Id
    private long streamId;

    // 评论信息
    private List<Comment> comments;

    // 转发ID
    private long forwardId;

    // 发送人
    private User sender;

    // 转发人
    private User forwarder;

    // 客户端类型
    private String clientType;

    // 热度级别
    private int hotLevel = 0;

    private int subSize = 0;

    private int commentSize = 0;

    private int forwardSize = 0;

    /**
     * subed, kudosed and kudosSize are strings, unlike the int counters above, so callers must
     * parse them before doing any arithmetic.
     */
    private String subed;

    private String kudosed;

    private String kudosSize;

    private List<Kudos> kudoses;

    /**
     * courseResultId and courseResult are set independently; nothing in this class keeps them
     * consistent.
     */
    private String courseResultId;

    private CourseResult courseResult;

    // 是否显示路书
    private int isShowTrack;

    // 记录信息
    private RecordSimple record;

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

    /**
     * Read through getTop rather than isTop and defaults to false.
     */
    private boolean top;

    public boolean getTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    private Point point;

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

    public String getErrorText() {
        return errorText;
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }

    /**
     * The first call stores a new empty list in the field, so a later add on the returned list is
     * kept on this post.
     */
    public List<Album> getAlbums() {
        if (albums == null) {
            albums = new ArrayList<>();
        }
        return albums;
    }

    /**
     * Stores the given list itself; passing null makes the next getAlbums create a fresh empty
     * list.
     */
    public void setAlbums(List<Album> albums) {
        this.albums = albums;
    }

    public List<Album> getAlbumsAll() {
        if (albumsAll == null) {
            albumsAll = new ArrayList<>();
        }
        return albumsAll;
    }

    public void setAlbumsAll(List<Album> albumsAll) {
        this.albumsAll = albumsAll;
    }

    public List<Comment> getComments() {
        if (comments == null) {
            comments = new ArrayList<>();
        }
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
     * Unlike the other list getters, this has no empty default and returns null until setKudoses
     * is called.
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

    public String getCourseResultId() {
        return courseResultId;
    }

    public void setCourseResultId(String courseResultId) {
        this.courseResultId = courseResultId;
    }

    public CourseResult getCourseResult() {
        return courseResult;
    }

    public void setCourseResult(CourseResult courseResult) {
        this.courseResult = courseResult;
    }

    //adapter 类型
    private int itemType;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * The multi-type adapter reads this value to choose the row layout for the post.
     */
    @Override
    public int getItemType() {
        return itemType;
    }
}
