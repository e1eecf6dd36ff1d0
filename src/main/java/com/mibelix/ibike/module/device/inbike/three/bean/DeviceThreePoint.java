/*
 * Copies a point's latitude and longitude into two doubles so it can be passed in a Parcel; the
 * Parcel constructor and writeToParcel must keep the same field order.
 */
package com.mibelix.ibike.module.device.inbike.three.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.melnevel.blelib.bean.Point;

/** Parcelable copy of a point (lat, lon) of the BLE library's FIT decode result. */
public class DeviceThreePoint implements Parcelable {
	private double lat;
	private double lon;

	public DeviceThreePoint(Point point) {
		// A null point leaves both coordinates at 0.0 rather than failing.
		if (point != null) {
			this.lat = point.getLat();
			this.lon = point.getLon();
		}
	}

	protected DeviceThreePoint(Parcel in) {
		// Reads lat then lon, the order writeToParcel writes them; changing the order on only one
		// side would swap the coordinates.
		lat = in.readDouble();
		lon = in.readDouble();
	}

	public static final Creator<DeviceThreePoint> CREATOR = new Creator<DeviceThreePoint>() {
		@Override
		public DeviceThreePoint createFromParcel(Parcel in) {
			return new DeviceThreePoint(in);
		}

		@Override
		public DeviceThreePoint[] newArray(int size) {
			return new DeviceThreePoint[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(lat);
		dest.writeDouble(lon);
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}
}
