/*
 * Holds the ids, start and end numbers, times, duration, average speed, segmentDiff, mark and name
 * of one segment within a record, and can travel as an Android Parcelable or through Java
 * serialization. The two mechanisms cover different fields. Java serialization takes every
 * non-transient field. writeToParcel and the Parcel constructor carry the thirteen scalar and
 * string fields in one shared order, but not segmentCountMap. getSegmentCountById reads that map,
 * so it works only after setSegmentCountMap has been called on the instance, including after
 * unparcelling.
 */
package com.mibelix.ibike.module.segment.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Map;

public class UserRecordSegment implements Parcelable, Serializable {

  /**
   * Kept fixed so that serialized forms stay readable after edits to the class; changing it makes
   * earlier serialized data fail to load with an InvalidClassException.
   */
  private static final long serialVersionUID = 839200063216746457L;
  private long startNo;
  private long recordId;
  private long duration;
  private long avgSpeed;
  private long endNo;
  private long accountId;
  private long segmentId;
  private long streamId;
  private String startTime;
  private String endTime;
  private String segmentName;

  private int segmentDiff;
  private int mark;

  /**
   * Keyed by segment id. It is not written to the parcel, so an instance rebuilt from a Parcel has
   * this map null until setSegmentCountMap is called.
   */
  private Map<Long, Integer> segmentCountMap;

  public int getSegmentCountById(long segmentId) {
    // The long argument is boxed to Long to match the key type, and the Integer result is unboxed.
    // If the map is null, or holds no entry for the id, a NullPointerException is thrown. Example:
    // with a map holding 12 to 3, id 12 returns 3 and id 13 throws.
    return segmentCountMap.get(segmentId);
  }

  public void setSegmentCountMap(Map<Long, Integer> segmentCountMap) {
    this.segmentCountMap = segmentCountMap;
  }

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

  public long getAvgSpeed() {
    return avgSpeed;
  }

  public void setAvgSpeed(long avgSpeed) {
    this.avgSpeed = avgSpeed;
  }

  public long getEndNo() {
    return endNo;
  }

  public void setEndNo(long endNo) {
    this.endNo = endNo;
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

  public String getStartTime() {
    return startTime;
  }

  public void setStartTime(String startTime) {
    this.startTime = startTime;
  }

  public String getEndTime() {
    return endTime;
  }

  public void setEndTime(String endTime) {
    this.endTime = endTime;
  }

  public long getStreamId() {
    return streamId;
  }

  public void setStreamId(long streamId) {
    this.streamId = streamId;
  }

  public String getSegmentName() {
    return segmentName;
  }

  public void setSegmentName(String segmentName) {
    this.segmentName = segmentName;
  }

  public int getSegmentDiff() {
    return segmentDiff;
  }

  public void setSegmentDiff(int segmentDiff) {
    this.segmentDiff = segmentDiff;
  }

  public int getMark() {
    return mark;
  }

  public void setMark(int mark) {
    this.mark = mark;
  }

  @Override
  public String toString() {
    return "UserRecordSegment{" +
        "startNo=" + startNo +
        ", recordId=" + recordId +
        ", duration=" + duration +
        ", avgSpeed=" + avgSpeed +
        ", endNo=" + endNo +
        ", accountId=" + accountId +
        ", segmentId=" + segmentId +
        ", streamId=" + streamId +
        ", startTime='" + startTime + '\'' +
        ", endTime='" + endTime + '\'' +
        ", segmentName='" + segmentName + '\'' +
        ", segmentDiff=" + segmentDiff +
        '}';
  }

  public UserRecordSegment() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The order must mirror the Parcel constructor field by field; a new field has to be added at
    // the same position in both places.
    dest.writeLong(this.startNo);
    dest.writeLong(this.recordId);
    dest.writeLong(this.duration);
    dest.writeLong(this.avgSpeed);
    dest.writeLong(this.endNo);
    dest.writeLong(this.accountId);
    dest.writeLong(this.segmentId);
    dest.writeLong(this.streamId);
    dest.writeString(this.startTime);
    dest.writeString(this.endTime);
    dest.writeString(this.segmentName);
    dest.writeInt(this.segmentDiff);
    dest.writeInt(this.mark);
  }

  /**
   * Reads back in writeToParcel's order. segmentCountMap is not touched and stays null.
   */
  protected UserRecordSegment(Parcel in) {
    this.startNo = in.readLong();
    this.recordId = in.readLong();
    this.duration = in.readLong();
    this.avgSpeed = in.readLong();
    this.endNo = in.readLong();
    this.accountId = in.readLong();
    this.segmentId = in.readLong();
    this.streamId = in.readLong();
    this.startTime = in.readString();
    this.endTime = in.readString();
    this.segmentName = in.readString();
    this.segmentDiff = in.readInt();
    this.mark = in.readInt();
  }

  public static final Parcelable.Creator<UserRecordSegment> CREATOR
      = new Parcelable.Creator<UserRecordSegment>() {
    @Override
    public UserRecordSegment createFromParcel(Parcel source) {
      return new UserRecordSegment(source);
    }

    @Override
    public UserRecordSegment[] newArray(int size) {
      return new UserRecordSegment[size];
    }
  };
}
