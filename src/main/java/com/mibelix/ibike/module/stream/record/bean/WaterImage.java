/*
 * Bundles display strings for mileage, time, altitude, climb and date, an image path, a latitude
 * and longitude, and a track string. It is a Parcelable, so the bundle can be passed between
 * Android components in an Intent or Bundle. writeToParcel and the Parcel constructor must handle
 * the fields in the same order. The platform rebuilds instances from a parcel through CREATOR.
 */
package com.mibelix.ibike.module.stream.record.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WaterImage implements Parcelable {

    private String mileageStr;
    private String timeStr;
    private String altitudeStr;
    private String climbStr;
    private String imagePath;
    private String dateTimeStr;
    /**
     * Stored as float, so coordinates keep about seven significant digits; writeFloat and
     * readFloat carry that value through the parcel unchanged.
     */
    private float lat;
    private float lng;
    private String track;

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

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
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
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel,int flags) {
        // Write order is six strings, two floats, then track, and the Parcel constructor reads in
        // exactly that order. Reordering or inserting a field on only one side shifts every later
        // value.
        parcel.writeString(mileageStr);
        parcel.writeString(timeStr);
        parcel.writeString(altitudeStr);
        parcel.writeString(climbStr);
        parcel.writeString(imagePath);
        parcel.writeString(dateTimeStr);
        parcel.writeFloat(lat);
        parcel.writeFloat(lng);
        parcel.writeString(track);
    }

    /**
     * No-argument constructor for building an instance with setters; every field starts as null or
     * 0.
     */
    public WaterImage(){}

    public WaterImage(Parcel parcel){
        mileageStr = parcel.readString();
        timeStr = parcel.readString();
        altitudeStr = parcel.readString();
        climbStr = parcel.readString();
        imagePath = parcel.readString();
        dateTimeStr = parcel.readString();
        lat = parcel.readFloat();
        lng = parcel.readFloat();
        track = parcel.readString();
    }

    /**
     * Android finds this static field by the name CREATOR when unmarshalling the class. newArray
     * supplies typed arrays, and createFromParcel delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<WaterImage> CREATOR = new Parcelable.Creator<WaterImage>(){
        @Override
        public WaterImage[] newArray(int size) {
            return new WaterImage[size];
        }

        @Override
        public WaterImage createFromParcel(Parcel parcel) {
            return new WaterImage(parcel);
        }
    };

}
