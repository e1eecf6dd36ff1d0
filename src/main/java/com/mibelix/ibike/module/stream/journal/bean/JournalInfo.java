/*
 * Represents one journal entry for a list, combining the record's ids and text with counters, a
 * nested JournalCity and JournalSender, and an itemType for a multi-type list adapter. It moves
 * between Android components as a Parcelable: writeToParcel and the Parcel constructor walk the
 * same fields in the same order and nest city and sender with writeParcelable and readParcelable.
 * Neither method handles itemType, so an instance rebuilt from a Parcel reports item type 0 until
 * setItemType is called again.
 */
package com.mibelix.ibike.module.stream.journal.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class JournalInfo implements Parcelable, MultiItemEntity {
    private long showTimes;
    private long accountId;
    private long journalId;
    private int status;
    private String refRoutebookIds;
    private long kudosCount;
    private long commentCount;
    /**
     * city and sender are nested Parcelables and are written inline inside this object's parcel.
     */
    private JournalCity city;
    private JournalSender sender;
    private String journalFaceImage;
    private String refRouteIds;
    private String journalParam;
    private long streamId;
    private String refActivityIds;
    private String refStreamIds;
    private String journalSummary;
    private String journalTitle;
    private String postTime;
    /**
     * kudosed is a String, not a boolean, and is copied unchanged; no code here interprets its
     * value.
     */
    private String kudosed;
    private String refImages;
    /**
     * Returned by getItemType so the adapter can choose a view type. It is kept only in memory and
     * is left out of both toString and the parcel.
     */
    private int itemType;

    public long getShowTimes() {
        return showTimes;
    }

    public void setShowTimes(long showTimes) {
        this.showTimes = showTimes;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public long getJournalId() {
        return journalId;
    }

    public void setJournalId(long journalId) {
        this.journalId = journalId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRefRoutebookIds() {
        return refRoutebookIds;
    }

    public void setRefRoutebookIds(String refRoutebookIds) {
        this.refRoutebookIds = refRoutebookIds;
    }

    public long getKudosCount() {
        return kudosCount;
    }

    public void setKudosCount(long kudosCount) {
        this.kudosCount = kudosCount;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    public JournalCity getCity() {
        return city;
    }

    public void setCity(JournalCity city) {
        this.city = city;
    }

    public JournalSender getSender() {
        return sender;
    }

    public void setSender(JournalSender sender) {
        this.sender = sender;
    }

    public String getJournalFaceImage() {
        return journalFaceImage;
    }

    public void setJournalFaceImage(String journalFaceImage) {
        this.journalFaceImage = journalFaceImage;
    }

    public String getRefRouteIds() {
        return refRouteIds;
    }

    public void setRefRouteIds(String refRouteIds) {
        this.refRouteIds = refRouteIds;
    }

    public String getJournalParam() {
        return journalParam;
    }

    public void setJournalParam(String journalParam) {
        this.journalParam = journalParam;
    }

    public long getStreamId() {
        return streamId;
    }

    public void setStreamId(long streamId) {
        this.streamId = streamId;
    }

    public String getRefActivityIds() {
        return refActivityIds;
    }

    public void setRefActivityIds(String refActivityIds) {
        this.refActivityIds = refActivityIds;
    }

    public String getRefStreamIds() {
        return refStreamIds;
    }

    public void setRefStreamIds(String refStreamIds) {
        this.refStreamIds = refStreamIds;
    }

    public String getJournalSummary() {
        return journalSummary;
    }

    public void setJournalSummary(String journalSummary) {
        this.journalSummary = journalSummary;
    }

    public String getJournalTitle() {
        return journalTitle;
    }

    public void setJournalTitle(String journalTitle) {
        this.journalTitle = journalTitle;
    }

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public String getKudosed() {
        return kudosed;
    }

    public void setKudosed(String kudosed) {
        this.kudosed = kudosed;
    }

    public String getRefImages() {
        return refImages;
    }

    public void setRefImages(String refImages) {
        this.refImages = refImages;
    }

    /**
     * Required by MultiItemEntity: the multi-type list adapter reads it for each item to pick
     * which layout to use. Items meant to render differently need distinct values set through
     * setItemType.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Returns 0 because nothing in this parcel is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the wire format: showTimes, accountId, journalId, status, refRoutebookIds,
     * kudosCount, commentCount, city, sender, then the remaining strings with streamId among them.
     * The constructor below must mirror it one to one. Swapping two writes of the same type
     * silently exchanges values, and a type mismatch corrupts every read after that point.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.showTimes);
        dest.writeLong(this.accountId);
        dest.writeLong(this.journalId);
        dest.writeInt(this.status);
        dest.writeString(this.refRoutebookIds);
        dest.writeLong(this.kudosCount);
        dest.writeLong(this.commentCount);
        // flags is passed through so the nested objects are written under the same context as this
        // one.
        dest.writeParcelable(this.city, flags);
        dest.writeParcelable(this.sender, flags);
        dest.writeString(this.journalFaceImage);
        dest.writeString(this.refRouteIds);
        dest.writeString(this.journalParam);
        dest.writeLong(this.streamId);
        dest.writeString(this.refActivityIds);
        dest.writeString(this.refStreamIds);
        dest.writeString(this.journalSummary);
        dest.writeString(this.journalTitle);
        dest.writeString(this.postTime);
        dest.writeString(this.kudosed);
        dest.writeString(this.refImages);
    }

    public JournalInfo() {
    }

    /**
     * Mirrors writeToParcel; each read must match the type and position of its write.
     */
    protected JournalInfo(Parcel in) {
        this.showTimes = in.readLong();
        this.accountId = in.readLong();
        this.journalId = in.readLong();
        this.status = in.readInt();
        this.refRoutebookIds = in.readString();
        this.kudosCount = in.readLong();
        this.commentCount = in.readLong();
        // readParcelable is given the nested type's class loader so it can resolve the class named
        // in the parcel. The default loader may not see application classes.
        this.city = in.readParcelable(JournalCity.class.getClassLoader());
        this.sender = in.readParcelable(JournalSender.class.getClassLoader());
        this.journalFaceImage = in.readString();
        this.refRouteIds = in.readString();
        this.journalParam = in.readString();
        this.streamId = in.readLong();
        this.refActivityIds = in.readString();
        this.refStreamIds = in.readString();
        this.journalSummary = in.readString();
        this.journalTitle = in.readString();
        this.postTime = in.readString();
        this.kudosed = in.readString();
        this.refImages = in.readString();
    }

    public static final Parcelable.Creator<JournalInfo> CREATOR = new Parcelable.Creator<JournalInfo>() {
        @Override
        public JournalInfo createFromParcel(Parcel source) {
            return new JournalInfo(source);
        }

        @Override
        public JournalInfo[] newArray(int size) {
            return new JournalInfo[size];
        }
    };

    /**
     * city and sender are printed through their own toString, so their fields appear nested in
     * this output.
     */
    @Override
    public String toString() {
        return "JournalInfo{" +
                "showTimes=" + showTimes +
                ", accountId=" + accountId +
                ", journalId=" + journalId +
                ", status=" + status +
                ", refRoutebookIds='" + refRoutebookIds + '\'' +
                ", kudosCount=" + kudosCount +
                ", commentCount=" + commentCount +
                ", city=" + city +
                ", sender=" + sender +
                ", journalFaceImage='" + journalFaceImage + '\'' +
                ", refRouteIds='" + refRouteIds + '\'' +
                ", journalParam='" + journalParam + '\'' +
                ", streamId=" + streamId +
                ", refActivityIds='" + refActivityIds + '\'' +
                ", refStreamIds='" + refStreamIds + '\'' +
                ", journalSummary='" + journalSummary + '\'' +
                ", journalTitle='" + journalTitle + '\'' +
                ", postTime='" + postTime + '\'' +
                ", kudosed='" + kudosed + '\'' +
                ", refImages='" + refImages + '\'' +
                '}';
    }
}
