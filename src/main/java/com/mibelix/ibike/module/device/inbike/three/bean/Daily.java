/*
 * Holds one day's weather and air-quality values as a plain mutable bean that can be passed
 * between Android components through a Parcel. Callers fill it through the no-argument constructor
 * and the setters. CREATOR rebuilds it through the protected Parcel constructor, which reads the
 * fields back in the exact order writeToParcel wrote them. No value is checked or derived here, so
 * each getter returns exactly what was last set or read.
 */
package com.mibelix.ibike.module.device.inbike.three.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Daily implements Parcelable {
    private int weatherIndex;//天气情况
    private double tempMax; //最高温度
    private double tempMin; //最低温度
    /**
     * Stored and parceled on its own: nothing ties it to tempMax or tempMin or checks that it lies
     * between them.
     */
    private double temp;
    private int rainProb; //降水概率
    private String date; //日期
    /**
     * Kept apart from date, and both are opaque strings that are never parsed or compared here.
     */
    private String dateUTC;
    private String skyCon;
    /**
     * Each min, avg and max value is stored exactly as set, and nothing enforces min <= avg <=
     * max.
     */
    private double aqiMax;
    private double aqiMin;
    private double aqiAvg;
    private double pm25Max;
    private double pm25Min;
    private double pm25Avg;
    private String district;
    private String key;

    public int getWeatherIndex() {
        return weatherIndex;
    }

    public void setWeatherIndex(int weatherIndex) {
        this.weatherIndex = weatherIndex;
    }

    public double getTempMax() {
        return tempMax;
    }

    public void setTempMax(double tempMax) {
        this.tempMax = tempMax;
    }

    public double getTempMin() {
        return tempMin;
    }

    public void setTempMin(double tempMin) {
        this.tempMin = tempMin;
    }

    public int getRainProb() {
        return rainProb;
    }

    public void setRainProb(int rainProb) {
        this.rainProb = rainProb;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public double getTemp() {
        return temp;
    }

    public void setTemp(double temp) {
        this.temp = temp;
    }

    public String getSkyCon() {
        return skyCon;
    }

    public void setSkyCon(String skyCon) {
        this.skyCon = skyCon;
    }

    public double getAqiMax() {
        return aqiMax;
    }

    public void setAqiMax(double aqiMax) {
        this.aqiMax = aqiMax;
    }

    public double getAqiMin() {
        return aqiMin;
    }

    public void setAqiMin(double aqiMin) {
        this.aqiMin = aqiMin;
    }

    public double getAqiAvg() {
        return aqiAvg;
    }

    public void setAqiAvg(double aqiAvg) {
        this.aqiAvg = aqiAvg;
    }

    public double getPm25Max() {
        return pm25Max;
    }

    public void setPm25Max(double pm25Max) {
        this.pm25Max = pm25Max;
    }

    public double getPm25Min() {
        return pm25Min;
    }

    public void setPm25Min(double pm25Min) {
        this.pm25Min = pm25Min;
    }

    public double getPm25Avg() {
        return pm25Avg;
    }

    public void setPm25Avg(double pm25Avg) {
        this.pm25Avg = pm25Avg;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDateUTC() {
        return dateUTC;
    }

    public void setDateUTC(String dateUTC) {
        this.dateUTC = dateUTC;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor, the only special content Parcelable
        // reports.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the wire format. The Parcel constructor must read the same types
        // in the same order, so adding, removing or reordering a field must be done in both places
        // at once. Otherwise every later value is read from the wrong position. The flags argument
        // is not used.
        dest.writeInt(this.weatherIndex);
        dest.writeDouble(this.tempMax);
        dest.writeDouble(this.tempMin);
        dest.writeDouble(this.temp);
        dest.writeInt(this.rainProb);
        // Parcel strings may be null, and readString returns null for them, so a null date,
        // dateUTC, skyCon, district or key survives the round trip.
        dest.writeString(this.date);
        dest.writeString(this.dateUTC);
        dest.writeString(this.skyCon);
        dest.writeDouble(this.aqiMax);
        dest.writeDouble(this.aqiMin);
        dest.writeDouble(this.aqiAvg);
        dest.writeDouble(this.pm25Max);
        dest.writeDouble(this.pm25Min);
        dest.writeDouble(this.pm25Avg);
        dest.writeString(this.district);
        dest.writeString(this.key);
    }

    /**
     * Leaves every number at 0 and every string null until the setters run.
     */
    public Daily() {
    }

    /**
     * Mirrors writeToParcel field for field: two ints and doubles first, then strings, then the
     * air-quality doubles, then district and key.
     */
    protected Daily(Parcel in) {
        this.weatherIndex = in.readInt();
        this.tempMax = in.readDouble();
        this.tempMin = in.readDouble();
        this.temp = in.readDouble();
        this.rainProb = in.readInt();
        this.date = in.readString();
        this.dateUTC = in.readString();
        this.skyCon = in.readString();
        this.aqiMax = in.readDouble();
        this.aqiMin = in.readDouble();
        this.aqiAvg = in.readDouble();
        this.pm25Max = in.readDouble();
        this.pm25Min = in.readDouble();
        this.pm25Avg = in.readDouble();
        this.district = in.readString();
        this.key = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild parcelled instances; newArray returns
     * an array of nulls of the given size.
     */
    public static final Parcelable.Creator<Daily> CREATOR = new Parcelable.Creator<Daily>() {
        @Override
        public Daily createFromParcel(Parcel source) {
            return new Daily(source);
        }

        @Override
        public Daily[] newArray(int size) {
            return new Daily[size];
        }
    };
}
