/*
 * Represents one route book as a row in a multi-type list adapter, carrying display text, a row
 * type and the state of its download or upload. The adapter reads getItemType to choose the row
 * view, while operateStatus and progress record how far a download or send has gone through its
 * stages. The object is copied between Android components by Parcel and turned into JSON object
 * text by toJson, which escapes each value through escapeJson. The Parcel form depends on a fixed
 * write and read order.
 */
package com.mibelix.ibike.module.routebook.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 简单路书
 */
public class SimpleRouteBook implements Parcelable, MultiItemEntity {

    // 路书列表项类型
    public static final int SIMPLE_ROUTE_BOOK_TYPE_NORMAL = 0; // 下载

    /**
     * These row types are returned by getItemType; a new instance reports 0, the normal type,
     * until setItemType is called.
     */
    public static final int SIMPLE_ROUTE_BOOK_TYPE_UPDATE = 1; // 更新

    private int itemType;

    // 路书操作各个阶段的状态
    public static final int SIMPLE_ROUTE_BOOK_DEFAULT = 1; // 默认

    /**
     * The download stages are numbered 2 to 4 and the send stages 5 to 7, each run going pre,
     * doing, then post.
     */
    public static final int SIMPLE_ROUTE_BOOK_DOWNLOAD_PRE = 2; // 预下载

    public static final int SIMPLE_ROUTE_BOOK_DOWNLOAD_DOING = 3; // 正在下载

    public static final int SIMPLE_ROUTE_BOOK_DOWNLOAD_POST = 4; // 下载完成

    public static final int SIMPLE_ROUTE_BOOK_SEND_PRE = 5; // 预发布到服务器

    public static final int SIMPLE_ROUTE_BOOK_SEND_DOING = 6; // 正在发布到服务器

    public static final int SIMPLE_ROUTE_BOOK_SEND_POST = 7; // 发布完成

    private String simpleRouteBookId;// 路书的标识符

    private String simpleRouteBookUrl;// 路书地址

    private String simpleRouteBookName;// 路书的名称

    private String simpleRouteBookNickname;// 路书的创建者

    /**
     * Distance and download count are kept as strings, so toJson and the Parcel carry whatever
     * text was set, with no numeric parsing here.
     */
    private String simpleRouteBookDistance;// 路书的距离

    private String simpleRouteBookTrackmap;// 路书的轮廓图片

    private String simpleRouteBookDownload;// 路书的下载数量

    private String simpleRouteBookRefRecordId;// 路书关联的骑行记录的标识符

    /**
     * Kept as a string rather than a boolean; it goes into the Parcel but not into toJson.
     */
    private String simpleRouteBookIsexit;// 路书在本地是否存在

    /**
     * Holds one of the SIMPLE_ROUTE_BOOK_ status constants, which start at 1, so the 0 of a fresh
     * instance matches none of them until it is set.
     */
    private int operateStatus; // 操作状态

    /**
     * No range is enforced here; whatever value is set is parcelled as is.
     */
    private int progress;// 进度条显示的参数

    private String simpleRouteBookSortLetters;

    private String simpleRouteBookLocalAlias;


    public String getSimpleRouteBookId() {
        return simpleRouteBookId;
    }

    public void setSimpleRouteBookId(String simpleRouteBookId) {
        this.simpleRouteBookId = simpleRouteBookId;
    }

    public String getSimpleRouteBookLocalAlias() {
        return simpleRouteBookLocalAlias;
    }

    public void setSimpleRouteBookLocalAlias(String simpleRouteBookLocalAlias) {
        this.simpleRouteBookLocalAlias = simpleRouteBookLocalAlias;
    }

    public String getSimpleRouteBookName() {
        return simpleRouteBookName;
    }

    public void setSimpleRouteBookName(String simpleRouteBookName) {
        this.simpleRouteBookName = simpleRouteBookName;
    }

    public String getSimpleRouteBookNickname() {
        return simpleRouteBookNickname;
    }

    public void setSimpleRouteBookNickname(String simpleRouteBookNickname) {
        this.simpleRouteBookNickname = simpleRouteBookNickname;
    }

    public String getSimpleRouteBookUrl() {
        return simpleRouteBookUrl;
    }

    public void setSimpleRouteBookUrl(String simpleRouteBookUrl) {
        this.simpleRouteBookUrl = simpleRouteBookUrl;
    }

    public String getSimpleRouteBookRefRecordId() {
        return simpleRouteBookRefRecordId;
    }

    public void setSimpleRouteBookRefRecordId(String simpleRouteBookRefRecordId) {
        this.simpleRouteBookRefRecordId = simpleRouteBookRefRecordId;
    }

    public String getSimpleRouteBookDownload() {
        return simpleRouteBookDownload;
    }

    public void setSimpleRouteBookDownload(String simpleRouteBookDownload) {
        this.simpleRouteBookDownload = simpleRouteBookDownload;
    }

    public String getSimpleRouteBookTrackmap() {
        return simpleRouteBookTrackmap;
    }

    public void setSimpleRouteBookTrackmap(String simpleRouteBookTrackmap) {
        this.simpleRouteBookTrackmap = simpleRouteBookTrackmap;
    }

    public String getSimpleRouteBookDistance() {
        return simpleRouteBookDistance;
    }

    public void setSimpleRouteBookDistance(String simpleRouteBookDistance) {
        this.simpleRouteBookDistance = simpleRouteBookDistance;
    }

    public String getSimpleRouteBookIsexit() {
        return simpleRouteBookIsexit;
    }

    public void setSimpleRouteBookIsexit(String simpleRouteBookIsexit) {
        this.simpleRouteBookIsexit = simpleRouteBookIsexit;
    }

    public String getSimpleRouteBookSortLetters() {
        return simpleRouteBookSortLetters;
    }

    public void setSimpleRouteBookSortLetters(String simpleRouteBookSortLetters) {
        this.simpleRouteBookSortLetters = simpleRouteBookSortLetters;
    }

    public int getOperateStatus() {
        return operateStatus;
    }

    public void setOperateStatus(int operateStatus) {
        this.operateStatus = operateStatus;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Every value is written JSON-escaped as a quoted string, including distance and download. A
     * null field becomes the text "null" inside quotes. Keys differ from the field names, for example
     * routebookId, bookUrl and letter. Isexit, operateStatus, progress and itemType are not
     * included.
     */
    public String toJson() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("{");
        // Every pair except the last ends with a comma, so a key added after letter must move that
        // comma for the object to stay valid JSON.
        buffer.append("\"routebookId" + "\":\"" + escapeJson(simpleRouteBookId) + "\",");
        buffer.append("\"refRecordId" + "\":\"" + escapeJson(simpleRouteBookRefRecordId) + "\",");
        buffer.append("\"bookUrl" + "\":\"" + escapeJson(simpleRouteBookUrl) + "\",");
        buffer.append("\"routebookName" + "\":\"" + escapeJson(simpleRouteBookName) + "\",");
        buffer.append("\"localAlias" + "\":\"" + escapeJson(simpleRouteBookLocalAlias) + "\",");
        buffer.append("\"nickname" + "\":\"" + escapeJson(simpleRouteBookNickname) + "\",");
        buffer.append("\"download" + "\":\"" + escapeJson(simpleRouteBookDownload) + "\",");
        buffer.append("\"trackMap" + "\":\"" + escapeJson(simpleRouteBookTrackmap) + "\",");
        buffer.append("\"distance" + "\":\"" + escapeJson(simpleRouteBookDistance) + "\",");
        buffer.append("\"letter" + "\":\"" + escapeJson(simpleRouteBookSortLetters) + "\"");
        buffer.append("}");
        return buffer.toString();
    }

    private static String escapeJson(String value) {
        if (value == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append("\\u00").append(c < 0x10 ? "0" : "").append(Integer.toHexString(c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the Parcel layout: localAlias comes second, ahead of name, unlike
        // the field declarations, and the Parcel constructor must read in exactly this order.
        dest.writeString(this.simpleRouteBookId);
        dest.writeString(this.simpleRouteBookLocalAlias);
        dest.writeString(this.simpleRouteBookName);
        dest.writeString(this.simpleRouteBookNickname);
        dest.writeString(this.simpleRouteBookUrl);
        dest.writeString(this.simpleRouteBookRefRecordId);
        dest.writeString(this.simpleRouteBookDownload);
        dest.writeString(this.simpleRouteBookTrackmap);
        dest.writeString(this.simpleRouteBookDistance);
        dest.writeString(this.simpleRouteBookIsexit);
        dest.writeString(this.simpleRouteBookSortLetters);

        // The three ints follow all eleven strings; reordering either block desynchronises every
        // later read.
        dest.writeInt(this.operateStatus);
        dest.writeInt(this.progress);
        dest.writeInt(this.itemType);
    }

    public SimpleRouteBook() {
    }

    /**
     * Called by CREATOR; it mirrors writeToParcel read for read.
     */
    protected SimpleRouteBook(Parcel in) {
        this.simpleRouteBookId = in.readString();
        this.simpleRouteBookLocalAlias = in.readString();
        this.simpleRouteBookName = in.readString();
        this.simpleRouteBookNickname = in.readString();
        this.simpleRouteBookUrl = in.readString();
        this.simpleRouteBookRefRecordId = in.readString();
        this.simpleRouteBookDownload = in.readString();
        this.simpleRouteBookTrackmap = in.readString();
        this.simpleRouteBookDistance = in.readString();
        this.simpleRouteBookIsexit = in.readString();
        this.simpleRouteBookSortLetters = in.readString();

        this.operateStatus = in.readInt();
        this.progress = in.readInt();
        this.itemType = in.readInt();
    }

    /**
     * Android finds this field by the name CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<SimpleRouteBook> CREATOR = new Creator<SimpleRouteBook>() {
        @Override
        public SimpleRouteBook createFromParcel(Parcel source) {
            return new SimpleRouteBook(source);
        }

        @Override
        public SimpleRouteBook[] newArray(int size) {
            return new SimpleRouteBook[size];
        }
    };
}
