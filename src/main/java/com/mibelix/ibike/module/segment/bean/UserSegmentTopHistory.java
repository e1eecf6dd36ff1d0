/*
 * Carries one history entry for a segment between Android components as a Parcelable: its id,
 * name, rank, duration, topDate string and segmentDiff. writeToParcel and the Parcel constructor
 * share one field order, and CREATOR uses that constructor to rebuild instances.
 */
package com.mibelix.ibike.module.segment.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 获取指定用户指定类别的第一名的百科历史纪录
 */
public class UserSegmentTopHistory implements Parcelable {
  private long segmentId;
  private long rank;
  private long duration;
  private String topDate;
  private int segmentDiff;
  private String segmentName;

  public long getSegmentId() {
    return segmentId;
  }

  public void setSegmentId(long segmentId) {
    this.segmentId = segmentId;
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

  public int getSegmentDiff() {
    return segmentDiff;
  }

  public void setSegmentDiff(int segmentDiff) {
    this.segmentDiff = segmentDiff;
  }

  public String getSegmentName() {
    return segmentName;
  }

  public void setSegmentName(String segmentName) {
    this.segmentName = segmentName;
  }

  @Override
  public String toString() {
    return "UserSegmentTopHistory{" +
        "segmentId=" + segmentId +
        ", rank=" + rank +
        ", duration=" + duration +
        ", topDate='" + topDate + '\'' +
        ", segmentDiff=" + segmentDiff +
        ", segmentName='" + segmentName + '\'' +
        '}';
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Strings are interleaved with longs and an int. A Parcel keeps no tags, so this order must
    // match the reader exactly, or segmentDiff would be read from a string's bytes.
    dest.writeLong(this.segmentId);
    dest.writeLong(this.rank);
    dest.writeLong(this.duration);
    dest.writeString(this.topDate);
    dest.writeInt(this.segmentDiff);
    dest.writeString(this.segmentName);
  }

  public UserSegmentTopHistory() {
  }

  /**
   * Mirrors writeToParcel's order. topDate and segmentName come back null if null was written.
   */
  protected UserSegmentTopHistory(Parcel in) {
    this.segmentId = in.readLong();
    this.rank = in.readLong();
    this.duration = in.readLong();
    this.topDate = in.readString();
    this.segmentDiff = in.readInt();
    this.segmentName = in.readString();
  }

  public static final Parcelable.Creator<UserSegmentTopHistory> CREATOR
      = new Parcelable.Creator<UserSegmentTopHistory>() {
    @Override
    public UserSegmentTopHistory createFromParcel(Parcel source) {
      return new UserSegmentTopHistory(source);
    }

    @Override
    public UserSegmentTopHistory[] newArray(int size) {
      return new UserSegmentTopHistory[size];
    }
  };
}
