/*
 * Holds mileage, time, altitude and climb readings as display strings, together with an image
 * path, a date-time string, a float latitude and longitude, and a track string. It implements
 * Parcelable so Android can pass an instance between components. writeToParcel flattens the fields
 * in a fixed order. CREATOR hands the Parcel to the Parcel constructor, which reads the fields
 * back in that same order. The no-argument constructor and the setters fill an instance by hand.
 */
package com.mibelix.ibike.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WaterImage implements Parcelable
{
	private String mileageStr;
	private String timeStr;
	private String altitudeStr;
	private String climbStr;
	private String imagePath;
	private String dateTimeStr;
	/**
	 * Stored as float, so coordinates keep only float precision, both here and through the parcel
	 * round trip.
	 */
	private float lat;
	private float lng;
	private String track;
	
	public WaterImage(){}
	
	/**
	 * Reads the fields in exactly the order writeToParcel writes them, strings and floats alike.
	 * Adding, removing or reordering a field on one side but not the other shifts every later read
	 * and yields wrong values.
	 */
	public WaterImage(Parcel parcel)
	{
		this.mileageStr = parcel.readString();
		this.timeStr = parcel.readString();
		this.altitudeStr = parcel.readString();
		this.climbStr = parcel.readString();
		this.imagePath = parcel.readString();
		this.dateTimeStr = parcel.readString();
		this.lat = parcel.readFloat();
		this.lng = parcel.readFloat();
		this.track = parcel.readString();
	}

	public String getMileageStr() {
		return mileageStr;
	}

	public void setMileageStr(String mileageStr) {
		this.mileageStr = mileageStr;
	}

	public String getTimeStr() {
		return timeStr;
	}

	public void setTimeStr(String timeStr) {
		this.timeStr = timeStr;
	}

	public String getAltitudeStr() {
		return altitudeStr;
	}

	public void setAltitudeStr(String altitudeStr) {
		this.altitudeStr = altitudeStr;
	}

	public String getClimbStr() {
		return climbStr;
	}

	public void setClimbStr(String climbStr) {
		this.climbStr = climbStr;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getDateTimeStr() {
		return dateTimeStr;
	}

	public void setDateTimeStr(String dateTimeStr) {
		this.dateTimeStr = dateTimeStr;
	}

	public float getLat() {
		return lat;
	}

	public void setLat(float lat) {
		this.lat = lat;
	}

	public float getLng() {
		return lng;
	}

	public void setLng(float lng) {
		this.lng = lng;
	}

	
	public String getTrack() {
		return track;
	}

	public void setTrack(String track) {
		this.track = track;
	}


	@Override
	public String toString() {
		return "WaterImage{" +
				"mileageStr='" + mileageStr + '\'' +
				", timeStr='" + timeStr + '\'' +
				", altitudeStr='" + altitudeStr + '\'' +
				", climbStr='" + climbStr + '\'' +
				", imagePath='" + imagePath + '\'' +
				", dateTimeStr='" + dateTimeStr + '\'' +
				", lat=" + lat +
				", lng=" + lng +
				", track='" + track + '\'' +
				'}';
	}

	@Override
	public int describeContents() {
		// Returns zero because the object holds only strings and floats, never file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.mileageStr);
		dest.writeString(this.timeStr);
		dest.writeString(this.altitudeStr);
		dest.writeString(this.climbStr);
		dest.writeString(this.imagePath);
		dest.writeString(this.dateTimeStr);
		dest.writeFloat(this.lat);
		dest.writeFloat(this.lng);
		dest.writeString(this.track);

	}

	/**
	 * Android looks up this public static field by name to rebuild instances from a Parcel.
	 * newArray lets typed arrays of WaterImage be unparcelled.
	 */
	public static final Creator<WaterImage> CREATOR = new Creator<WaterImage>() {
		@Override
		public WaterImage createFromParcel(Parcel in) {
			return new WaterImage(in);
		}

		@Override
		public WaterImage[] newArray(int size) {
			return new WaterImage[size];
		}
	};
}
