/*
 * Holds a weather forecast as lists of hourly and daily entries plus two strings, and moves it
 * between components as a Parcelable. writeToParcel and the Parcel constructor must stay in the
 * same field order: hourly, daily, forecast_keypoint, geohash. CREATOR rebuilds instances through
 * that constructor.
 */
package com.mibelix.ibike.module.device.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.mibelix.ibike.module.device.inbike.three.bean.Daily;
import com.mibelix.ibike.module.device.inbike.three.bean.Hourly;

import java.util.List;

public class WeatherForecast implements Parcelable {

    /**
     * 小时预报
     */
    private List<Hourly> hourly;
    /**
     * 每日预报
     */
    private List<Daily> daily;
    private String forecast_keypoint;
    private String geohash;

    public List<Hourly> getHourly() {
        return hourly;
    }

    public void setHourly(List<Hourly> hourly) {
        this.hourly = hourly;
    }

    public List<Daily> getDaily() {
        return daily;
    }

    public void setDaily(List<Daily> daily) {
        this.daily = daily;
    }

    public String getForecast_keypoint() {
        return forecast_keypoint;
    }

    public void setForecast_keypoint(String forecast_keypoint) {
        this.forecast_keypoint = forecast_keypoint;
    }

    public String getGeohash() {
        return geohash;
    }

    public void setGeohash(String geohash) {
        this.geohash = geohash;
    }

    public WeatherForecast() {

    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes a -1 marker for a null list, and createTypedArrayList returns null
        // for it. A missing list therefore stays null after the round trip rather than becoming
        // empty.
        dest.writeTypedList(hourly);
        dest.writeTypedList(daily);
        dest.writeString(forecast_keypoint);
        dest.writeString(geohash);
    }

    protected WeatherForecast(Parcel in) {
        // Entries are rebuilt through Hourly.CREATOR and Daily.CREATOR, so those types must write
        // and read their own fields in matching order.
        hourly = in.createTypedArrayList(Hourly.CREATOR);
        daily = in.createTypedArrayList(Daily.CREATOR);
        forecast_keypoint = in.readString();
        geohash = in.readString();
    }

    /**
     * The Parcelable framework uses this to rebuild single instances from a Parcel and to allocate
     * typed arrays.
     */
    public static final Parcelable.Creator<WeatherForecast> CREATOR = new Parcelable.Creator<WeatherForecast>() {
        @Override
        public WeatherForecast createFromParcel(Parcel source) {
            return new WeatherForecast(source);
        }

        @Override
        public WeatherForecast[] newArray(int size) {
            return new WeatherForecast[size];
        }
    };
}
