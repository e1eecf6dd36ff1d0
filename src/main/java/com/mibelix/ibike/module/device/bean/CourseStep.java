/*
 * Holds one step of a training course as a plain bean with a hand-written Parcelable. The
 * protected Parcel constructor must read the fields in exactly the order writeToParcel writes
 * them: id, name, type, baseNum, achieveNum, desc, duration, color. The Parcel carries only
 * values, so a field added on one side only shifts every later field.
 */
package com.mibelix.ibike.module.device.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** One step of a training course: its kind, target (baseNum), length in seconds and the share of the target reached. Filled by fastjson and carried in CourseInfo's Parcel. */
public class CourseStep implements Parcelable {
	private int id;
	private String name;
	private int type;
	private int baseNum;
	/**
	 * Stored as a float so the share reached can be fractional. It is written with writeFloat and
	 * read back with readFloat.
	 */
	private float achieveNum;
	private String desc;
	private int duration;
	/**
	 * Kept as the text received; nothing here parses it.
	 */
	private String color;

	/**
	 * The no-argument constructor lets a step be built empty and then filled field by field
	 * through the setters.
	 */
	public CourseStep() {
	}

	protected CourseStep(Parcel in) {
		this.id = in.readInt();
		this.name = in.readString();
		this.type = in.readInt();
		this.baseNum = in.readInt();
		this.achieveNum = in.readFloat();
		this.desc = in.readString();
		this.duration = in.readInt();
		this.color = in.readString();
	}

	/**
	 * Android looks up the static CREATOR field to rebuild steps from a Parcel, and uses newArray
	 * to rebuild arrays of them.
	 */
	public static final Creator<CourseStep> CREATOR = new Creator<CourseStep>() {
		@Override
		public CourseStep createFromParcel(Parcel source) {
			return new CourseStep(source);
		}

		@Override
		public CourseStep[] newArray(int size) {
			return new CourseStep[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeString(this.name);
		dest.writeInt(this.type);
		dest.writeInt(this.baseNum);
		dest.writeFloat(this.achieveNum);
		dest.writeString(this.desc);
		dest.writeInt(this.duration);
		dest.writeString(this.color);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getBaseNum() {
		return baseNum;
	}

	public void setBaseNum(int baseNum) {
		this.baseNum = baseNum;
	}

	public float getAchieveNum() {
		return achieveNum;
	}

	public void setAchieveNum(float achieveNum) {
		this.achieveNum = achieveNum;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}
}
