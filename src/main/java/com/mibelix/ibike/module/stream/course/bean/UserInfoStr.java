package com.mibelix.ibike.module.stream.course.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** The "userInfoStr" object of a course result; nothing of it is read, it only travels with the result. */
public class UserInfoStr implements Parcelable {

	public UserInfoStr() {
	}

	protected UserInfoStr(Parcel in) {
	}

	public static final Creator<UserInfoStr> CREATOR = new Creator<UserInfoStr>() {
		@Override
		public UserInfoStr createFromParcel(Parcel source) {
			return new UserInfoStr(source);
		}

		@Override
		public UserInfoStr[] newArray(int size) {
			return new UserInfoStr[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
