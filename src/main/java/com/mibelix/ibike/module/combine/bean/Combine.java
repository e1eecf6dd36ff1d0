/*
 * Holds one row of the record join list. CombineBottomView builds these from the server's records
 * and copies them, and the checked flag holds the user's pick. Being Parcelable, a row can travel
 * in an Intent or a Bundle.
 */
package com.mibelix.ibike.module.combine.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A record offered for joining: its id, times, distance (m), duration, track picture and whether it is ticked. */
public class Combine implements Parcelable {
	private long recordId;
	private String startTime;
	private String endTime;
	private long distance;
	private long duration;
	private String url;
	private boolean checked;

	public Combine() {
	}

	/**
	 * The Parcel holds only values, no names. This constructor must therefore read the fields in
	 * exactly the order and types that writeToParcel writes them: recordId, startTime, endTime,
	 * distance, duration, url, checked.
	 */
	protected Combine(Parcel in) {
		this.recordId = in.readLong();
		this.startTime = in.readString();
		this.endTime = in.readString();
		this.distance = in.readLong();
		this.duration = in.readLong();
		this.url = in.readString();
		// The boolean travels as one byte, 1 for ticked and 0 otherwise, to match writeToParcel.
		this.checked = in.readByte() != 0;
	}

	public static final Creator<Combine> CREATOR = new Creator<Combine>() {
		@Override
		public Combine createFromParcel(Parcel source) {
			return new Combine(source);
		}

		@Override
		public Combine[] newArray(int size) {
			return new Combine[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A new field has to be added at the same place here and in the Parcel constructor.
		// Otherwise every later field is read back wrongly.
		dest.writeLong(this.recordId);
		dest.writeString(this.startTime);
		dest.writeString(this.endTime);
		dest.writeLong(this.distance);
		dest.writeLong(this.duration);
		dest.writeString(this.url);
		dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
	}

	public long getRecordId() {
		return recordId;
	}

	public void setRecordId(long recordId) {
		this.recordId = recordId;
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

	public long getDistance() {
		return distance;
	}

	public void setDistance(long distance) {
		this.distance = distance;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
