/*
 * Holds one top-ranked result on a segment: ids, duration, average speed, the topMonth, topWeek,
 * topYear and topDate values, a mark and the ranked User. Android can pass it between components
 * as a Parcelable. writeToParcel and the Parcel constructor move all thirteen fields in one fixed
 * order, and CREATOR rebuilds instances through that constructor, so the two must always change
 * together.
 */
package com.mibelix.ibike.module.segment.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.mibelix.ibike.module.user.bean.User;

public class SegmentTop implements Parcelable {

  private long startNo;
  private long recordId;
  private long duration;
  private long accountId;
  private long segmentId;
  private long topMonth;
  private long topWeek;
  private String topDate;
  private long topYear;
  /**
   * Goes into the parcel through writeSerializable rather than as a Parcelable, which compiles
   * only because User is Serializable; the whole User object graph is written each time.
   */
  private User segmentTopUser;
  private long streamId;
  private long avgSpeed;
  private int mark;

  public long getStartNo() {
    return startNo;
  }

  public void setStartNo(long startNo) {
    this.startNo = startNo;
  }

  public long getRecordId() {
    return recordId;
  }

  public void setRecordId(long recordId) {
    this.recordId = recordId;
  }

  public long getDuration() {
    return duration;
  }

  public void setDuration(long duration) {
    this.duration = duration;
  }

  public long getAccountId() {
    return accountId;
  }

  public void setAccountId(long accountId) {
    this.accountId = accountId;
  }

  public long getSegmentId() {
    return segmentId;
  }

  public void setSegmentId(long segmentId) {
    this.segmentId = segmentId;
  }

  public long getTopMonth() {
    return topMonth;
  }

  public void setTopMonth(long topMonth) {
    this.topMonth = topMonth;
  }

  public long getTopWeek() {
    return topWeek;
  }

  public void setTopWeek(long topWeek) {
    this.topWeek = topWeek;
  }

  public String getTopDate() {
    return topDate;
  }

  public void setTopDate(String topDate) {
    this.topDate = topDate;
  }

  public long getTopYear() {
    return topYear;
  }

  public void setTopYear(long topYear) {
    this.topYear = topYear;
  }

  public User getSegmentTopUser() {
    return segmentTopUser;
  }

  public void setSegmentTopUser(User segmentTopUser) {
    this.segmentTopUser = segmentTopUser;
  }

  public long getStreamId() {
    return streamId;
  }

  @Override
  public String toString() {
    return "SegmentTop{" +
        "startNo=" + startNo +
        ", recordId=" + recordId +
        ", duration=" + duration +
        ", accountId=" + accountId +
        ", segmentId=" + segmentId +
        ", topMonth=" + topMonth +
        ", topWeek=" + topWeek +
        ", topDate='" + topDate + '\'' +
        ", topYear=" + topYear +
        ", segmentTopUser=" + segmentTopUser +
        ", streamId=" + streamId +
        ", avgSpeed=" + avgSpeed +
        '}';
  }

  public long getAvgSpeed() {
    return avgSpeed;
  }

  public void setAvgSpeed(long avgSpeed) {
    this.avgSpeed = avgSpeed;
  }

  public void setStreamId(long streamId) {
    this.streamId = streamId;
  }

  public int getMark() {
    return mark;
  }

  public void setMark(int mark) {
    this.mark = mark;
  }

  public SegmentTop() {
  }

  @Override
  public int describeContents() {
    // Zero because the parcel holds only primitives, a string and a serialized User, never file
    // descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The write order here is the contract with the Parcel constructor. A Parcel stores no field
    // names, so reading a long where a string was written would shift every field after it.
    dest.writeLong(this.startNo);
    dest.writeLong(this.recordId);
    dest.writeLong(this.duration);
    dest.writeLong(this.accountId);
    dest.writeLong(this.segmentId);
    dest.writeLong(this.topMonth);
    dest.writeLong(this.topWeek);
    dest.writeString(this.topDate);
    dest.writeLong(this.topYear);
    dest.writeSerializable(this.segmentTopUser);
    dest.writeLong(this.streamId);
    dest.writeLong(this.avgSpeed);
    dest.writeInt(this.mark);
  }

  /**
   * Must read in exactly the order writeToParcel wrote. The cast assumes the serialized object is
   * a User.
   */
  protected SegmentTop(Parcel in) {
    this.startNo = in.readLong();
    this.recordId = in.readLong();
    this.duration = in.readLong();
    this.accountId = in.readLong();
    this.segmentId = in.readLong();
    this.topMonth = in.readLong();
    this.topWeek = in.readLong();
    this.topDate = in.readString();
    this.topYear = in.readLong();
    this.segmentTopUser = (User) in.readSerializable();
    this.streamId = in.readLong();
    this.avgSpeed = in.readLong();
    this.mark = in.readInt();
  }

  /**
   * Android finds this field by the name CREATOR when unparcelling. newArray only allocates,
   * leaving every slot null.
   */
  public static final Parcelable.Creator<SegmentTop> CREATOR = new Parcelable.Creator<SegmentTop>() {
    @Override
    public SegmentTop createFromParcel(Parcel source) {
      return new SegmentTop(source);
    }

    @Override
    public SegmentTop[] newArray(int size) {
      return new SegmentTop[size];
    }
  };
}
