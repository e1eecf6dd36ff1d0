/*
 * Moves a journal author between screens as a Parcelable. writeToParcel writes the seven fields
 * and the Parcel constructor reads them back in the same order, so the two must change together.
 * The public no-argument constructor and setters let fastjson build it from JSON.
 */
package com.mibelix.ibike.module.stream.journal.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** The author of a journal ("sender" of JournalInfo, filled by fastjson) with the fields the profile link hands on. */
public class JournalSender implements Parcelable {
	private long accountId;
	private String nickname;
	private String portrait;
	private String gender;
	private int age;
	private int level;
	private String tags;

	/**
	 * fastjson needs a no-argument constructor to create the object before it calls the setters.
	 */
	public JournalSender() {
	}

	/**
	 * Reads long, three strings, two ints and a string, exactly the order writeToParcel writes; a
	 * field added to one side only shifts every later read.
	 */
	protected JournalSender(Parcel in) {
		this.accountId = in.readLong();
		this.nickname = in.readString();
		this.portrait = in.readString();
		this.gender = in.readString();
		this.age = in.readInt();
		this.level = in.readInt();
		this.tags = in.readString();
	}

	/**
	 * Android finds this field by its name CREATOR to rebuild the object from a Parcel.
	 */
	public static final Creator<JournalSender> CREATOR = new Creator<JournalSender>() {
		@Override
		public JournalSender createFromParcel(Parcel source) {
			return new JournalSender(source);
		}

		@Override
		public JournalSender[] newArray(int size) {
			return new JournalSender[size];
		}
	};

	@Override
	public int describeContents() {
		// 0 says the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each write must match the read at the same position in the Parcel constructor.
		dest.writeLong(this.accountId);
		dest.writeString(this.nickname);
		dest.writeString(this.portrait);
		dest.writeString(this.gender);
		dest.writeInt(this.age);
		dest.writeInt(this.level);
		dest.writeString(this.tags);
	}

	public long getAccountId() {
		return accountId;
	}

	public void setAccountId(long accountId) {
		this.accountId = accountId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}
}
