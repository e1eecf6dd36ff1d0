/*
 * Holds one segment's statistics, route-book references, social counters and display flags. It is
 * Parcelable so it can travel in an Intent or Bundle. It is also a MultiItemEntity, so itemType
 * selects its row kind in a multi-type adapter. writeToParcel and Segment(Parcel) move the same
 * eighteen fields in the same order. scope, host, createTime, routebookUpdateTime, subed, add,
 * subCount, commentCount, track and codingType are not parceled, so after unparceling they return
 * to defaults: add is "N", counts are 0 and object fields are null.
 */
package com.mibelix.ibike.module.segment.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.mibelix.ibike.module.user.bean.User;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class Segment implements Parcelable, MultiItemEntity {

    /**
     * Values compared against scope; 10 and -1 extend the 0/1 described on the scope field.
     */
    public static int SegmentScopePrivate = 0; // 私有分站赛
    public static int SegmentScopePublic = 1; // 公开分站赛
    public static int SegmentScopeClassic = 10; // 优质分站赛
    public static int SegmentScopeInvalid = -1; // 已经被官方删除的分站赛

    /**
     * 记录分站赛的编号
     */
    private long segmentId;
    /**
     * 记录的用户的名次
     */
    private long rank;
    /**
     * 记录用时,单位秒
     */
    private long duration;
    /**
     * 截止日期
     */
    private String topDate;
    /**
     * 分站赛的难度类型,0/1,"U", 2,"3",3,"2",4,"1",5,"HC"
     */
    private int segmentDiffi;
    /**
     * 记录的名称
     */
    private String segmentName;
    /**
     * 记录的描述文件
     */
    private String segmentDesc;
    /**
     * 城市id
     */
    private long cityId;
    /**
     * 记录的距离,单位米
     */
    private long segmentDistance;
    /**
     * 记录的路线
     */
    private long routeId;
    /**
     * 记录的爬升高度
     */
    private long segmentSumHeight;
    /**
     * 记录的平均坡度
     */
    private long segmentAvgDegree;
    /**
     * 记录的分类
     */
    private String segmentStyle;
    /**
     * 路线的Id
     */
    private long refRouteBookId;
    /**
     * 路线的静态图片
     */
    private String routeBookMap;
    /**
     * 路线的名字
     */
    private String routeBookName;

    /**
     * 作用域 0,私有 1,公开
     */
    private int scope;
    /**
     * 路书创建者
     */
    private User host;

    /**
     * 路书创建时间
     */
    private long createTime;

    /**
     * 路书更新时间
     */
    private long routebookUpdateTime;

    /**
     * 路书是否被关注  Y/N
     */
    private String subed;


    /**
     * A "Y"/"N" flag that defaults to "N"; isAdd calls equals on it directly, so it must stay
     * non-null.
     */
    private String add = "N";
    /**
     * 收藏数量
     */
    private int subCount = 0;

    /**
     * 评论数量
     */
    private int commentCount = 0;

    /**
     * 路书轨迹
     */
    private String track;

    /**
     * 分站赛折叠显示用
     */
    private int itemType;

    /**
     * 城市名
     */
    private String cityName;

    private String codingType;

    /**
     * Leaves every field at its default; values are filled in through the setters.
     */
    public Segment() {
    }

    public long getRank() {
        return rank;
    }

    public void setRank(long rank) {
        this.rank = rank;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getTopDate() {
        return topDate;
    }

    public void setTopDate(String topDate) {
        this.topDate = topDate;
    }

    public int getSegmentDiffi() {
        return segmentDiffi;
    }

    public void setSegmentDiffi(int segmentDiffi) {
        this.segmentDiffi = segmentDiffi;
    }

    /**
     * Maps the difficulty code to a label: 0 and 1 give "U", 2 gives "3", 3 gives "2", 4 gives
     * "1", 5 gives "HC", and any other code gives an empty string, e.g. 4 yields "1".
     */
    public String getSegmentDiffDisplay() {
        if(segmentDiffi == 1 || segmentDiffi == 0){
            return "U";
        } else if(segmentDiffi == 2){
            return "3";
        } else if(segmentDiffi == 3){
            return "2";
        } else if(segmentDiffi == 4){
            return "1";
        } else if(segmentDiffi == 5){
            return "HC";
        } else {
            return "";
        }
    }

    /**
     * Returns refRouteBookId, not segmentId, as a decimal string, e.g. 1024 yields "1024"; an
     * unset id yields "0".
     */
    public String getSegmentUuid() {
        return refRouteBookId + "";
    }

    public long getSegmentId() {
        return segmentId;
    }

    public void setSegmentId(long segmentId) {
        this.segmentId = segmentId;
    }

    public String getSegmentName() {
        return segmentName;
    }

    public void setSegmentName(String segmentName) {
        this.segmentName = segmentName;
    }

    public String getSegmentDesc() {
        return segmentDesc;
    }

    public void setSegmentDesc(String segmentDesc) {
        this.segmentDesc = segmentDesc;
    }

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public long getSegmentDistance() {
        return segmentDistance;
    }

    public void setSegmentDistance(long segmentDistance) {
        this.segmentDistance = segmentDistance;
    }

    public long getRouteId() {
        return routeId;
    }

    public void setRouteId(long routeId) {
        this.routeId = routeId;
    }

    public long getSegmentSumHeight() {
        return segmentSumHeight;
    }

    public void setSegmentSumHeight(long segmentSumHeight) {
        this.segmentSumHeight = segmentSumHeight;
    }

    public long getSegmentAvgDegree() {
        return segmentAvgDegree;
    }

    public void setSegmentAvgDegree(long segmentAvgDegree) {
        this.segmentAvgDegree = segmentAvgDegree;
    }

    public String getSegmentStyle() {
        return segmentStyle;
    }

    public void setSegmentStyle(String segmentStyle) {
        this.segmentStyle = segmentStyle;
    }

    public long getRefRouteBookId() {
        return refRouteBookId;
    }

    public void setRefRouteBookId(long refRouteBookId) {
        this.refRouteBookId = refRouteBookId;
    }

    public String getRouteBookMap() {
        return routeBookMap;
    }

    public void setRouteBookMap(String routeBookMap) {
        this.routeBookMap = routeBookMap;
    }

    /**
     * Read by the multi-item adapter to choose a row layout; this field is parceled.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCodingType() {
        return codingType;
    }

    public void setCodingType(String codingType) {
        this.codingType = codingType;
    }

    /**
     * Covers only the segment and route fields; scope, host, counters, itemType and cityName are
     * left out.
     */
    @Override
    public String toString() {
        return "Segment{" +
                "segmentId=" + segmentId +
                ", rank=" + rank +
                ", duration=" + duration +
                ", topDate='" + topDate + '\'' +
                ", segmentDiff=" + segmentDiffi +
                ", segmentName='" + segmentName + '\'' +
                ", segmentDesc='" + segmentDesc + '\'' +
                ", cityId=" + cityId +
                ", segmentDistance=" + segmentDistance +
                ", routeId=" + routeId +
                ", segmentSumHeight=" + segmentSumHeight +
                ", segmentAvgDegree=" + segmentAvgDegree +
                ", segmentStyle='" + segmentStyle + '\'' +
                ", refRouteBookId=" + refRouteBookId +
                ", routeBookMap='" + routeBookMap + '\'' +
                ", routeBookName='" + routeBookName + '\'' +
                '}';
    }

    public String getRouteBookName() {
        return routeBookName;
    }

    public void setRouteBookName(String routeBookName) {
        this.routeBookName = routeBookName;
    }

    public int getScope() {
        return scope;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    public User getHost() {
        return host;
    }

    public void setHost(User host) {
        this.host = host;
    }

    public long getRoutebookUpdateTime() {
        return routebookUpdateTime;
    }

    public void setRoutebookUpdateTime(long routebookUpdateTime) {
        this.routebookUpdateTime = routebookUpdateTime;
    }

    public String getSubed() {
        return subed;
    }

    /**
     * Null-safe: true only for exactly "Y", so a null or "N" value gives false.
     */
    public boolean isSubed() {
        return "Y".equals(this.getSubed());
    }

    public void setSubed(String subed) {
        this.subed = subed;
    }

    public String getAdd() {
        return add;
    }

    /**
     * Unlike isSubed, this calls equals on the field itself, so it relies on add never being set
     * to null.
     */
    public boolean isAdd() {
        return this.getAdd().equals("Y");
    }

    public void setAdd(String add) {
        this.add = add;
    }

    public int getSubCount() {
        return subCount;
    }

    public void setSubCount(int subCount) {
        this.subCount = subCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getTrack() {
        return track;
    }

    public void setTrack(String track) {
        this.track = track;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Parcel data is positional, so this read order must match writeToParcel exactly; any mismatch
     * shifts every field that follows. Fields not read here keep their initializer values.
     */
    protected Segment(Parcel in) {
        segmentId = in.readLong();
        rank = in.readLong();
        duration = in.readLong();
        topDate = in.readString();
        segmentDiffi = in.readInt();
        segmentName = in.readString();
        segmentDesc = in.readString();
        cityId = in.readLong();
        segmentDistance = in.readLong();
        routeId = in.readLong();
        segmentSumHeight = in.readLong();
        segmentAvgDegree = in.readLong();
        segmentStyle = in.readString();
        refRouteBookId = in.readLong();
        routeBookMap = in.readString();
        routeBookName = in.readString();

        // These two are read last because they are written last.
        itemType = in.readInt();
        cityName = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing the order or types written here requires the same change in Segment(Parcel).
        dest.writeLong(segmentId);
        dest.writeLong(rank);
        dest.writeLong(duration);
        dest.writeString(topDate);
        dest.writeInt(segmentDiffi);
        dest.writeString(segmentName);
        dest.writeString(segmentDesc);
        dest.writeLong(cityId);
        dest.writeLong(segmentDistance);
        dest.writeLong(routeId);
        dest.writeLong(segmentSumHeight);
        dest.writeLong(segmentAvgDegree);
        dest.writeString(segmentStyle);
        dest.writeLong(refRouteBookId);
        dest.writeString(routeBookMap);
        dest.writeString(routeBookName);

        // 与 Segment(Parcel) 的读取顺序一致
        dest.writeInt(itemType);
        dest.writeString(cityName);
    }

    /**
     * Parcelable requires a static field named CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<Segment> CREATOR = new Creator<Segment>() {
        @Override
        public Segment createFromParcel(Parcel in) {
            return new Segment(in);
        }

        @Override
        public Segment[] newArray(int size) {
            // Returns an array of nulls of the requested size.
            return new Segment[size];
        }
    };
}
