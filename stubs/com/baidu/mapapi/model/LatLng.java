// Stand-in for Baidu Map SDK's com.baidu.mapapi.model.LatLng (not served; see README "stubs/"):
// a position in BD-09 degrees.
package com.baidu.mapapi.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Keeps only latitude and longitude; the SDK's LatLng also carries latitudeE6 and longitudeE6
 * fields.
 */
public class LatLng implements Parcelable {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LatLng && Double.compare(((LatLng) o).latitude, latitude) == 0
                && Double.compare(((LatLng) o).longitude, longitude) == 0;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(latitude) * 31 + Double.hashCode(longitude);
    }

    @Override
    public String toString() {
        return "latitude: " + latitude + ", longitude: " + longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    public static final Creator<LatLng> CREATOR = new Creator<LatLng>() {
        @Override
        public LatLng createFromParcel(Parcel in) {
            return new LatLng(in.readDouble(), in.readDouble());
        }

        @Override
        public LatLng[] newArray(int size) {
            return new LatLng[size];
        }
    };
}
