/*
 * Holds one hourly weather entry as a Parcelable. Its numeric fields are the weather index,
 * temperature, rain probability, wind direction, wind speed and pressure. Its string fields are
 * datetime, description, sky and UTC datetime. Values are set through the setters or restored from
 * a Parcel, and nothing is parsed or checked, so the datetime strings keep whatever form the
 * caller gave them. writeToParcel and the Parcel constructor share one fixed order of ints,
 * doubles and strings.
 */
package com.mibelix.ibike.module.device.inbike.three.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Unlike the two device beans in this package, it has no constructor that takes a library object.
 * Every field is filled through the setters or the Parcel constructor.
 */
public class Hourly  implements Parcelable {

    private int weatherIndex;
    /**
     * temp, windSpeed and press are doubles. They travel through writeDouble and readDouble, so
     * their full precision survives the parcel.
     */
    private double temp;
    private int rainProb;
    /**
     * Stored as a plain string next to datetimeUTC. The class never converts between the two or
     * checks their format.
     */
    private String datetime;
    private int windDirection;
    private double windSpeed;
    private double press;
    private String description;
    private String skyCon;
    private String datetimeUTC;



    public int getWeatherIndex() {
        return weatherIndex;
    }

    public void setWeatherIndex(int weatherIndex) {
        this.weatherIndex = weatherIndex;
    }

    public double getTemp() {
        return temp;
    }

    public void setTemp(double temp) {
        this.temp = temp;
    }

    public int getRainProb() {
        return rainProb;
    }

    public void setRainProb(int rainProb) {
        this.rainProb = rainProb;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public int getWindDirection() {
        return windDirection;
    }

    public void setWindDirection(int windDirection) {
        this.windDirection = windDirection;
    }

    public double getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(double windSpeed) {
        this.windSpeed = windSpeed;
    }

    public double getPress() {
        return press;
    }

    public void setPress(double press) {
        this.press = press;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSkyCon() {
        return skyCon;
    }

    public void setSkyCon(String skyCon) {
        this.skyCon = skyCon;
    }

    public String getDatetimeUTC() {
        return datetimeUTC;
    }

    public void setDatetimeUTC(String datetimeUTC) {
        this.datetimeUTC = datetimeUTC;
    }

    /**
     * Leaves the numbers at zero and the four strings null until the setters run.
     */
    public Hourly() {
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes here is the parcel format: int, double, int, string, int, double,
        // double, string, string, string. The Parcel constructor reads in the same sequence, so
        // moving any line on only one side corrupts every value after it.
        dest.writeInt(this.weatherIndex);
        dest.writeDouble(this.temp);
        dest.writeInt(this.rainProb);
        // A null datetime, or any other null string here, is written as null and read back as
        // null.
        dest.writeString(this.datetime);
        dest.writeInt(this.windDirection);
        dest.writeDouble(this.windSpeed);
        dest.writeDouble(this.press);
        dest.writeString(this.description);
        dest.writeString(this.skyCon);
        dest.writeString(this.datetimeUTC);
    }

    /**
     * Restores fields in write order. It is protected, so outside code reaches it through CREATOR.
     */
    protected Hourly(Parcel in) {
        this.weatherIndex = in.readInt();
        this.temp = in.readDouble();
        this.rainProb = in.readInt();
        this.datetime = in.readString();
        this.windDirection = in.readInt();
        this.windSpeed = in.readDouble();
        this.press = in.readDouble();
        this.description = in.readString();
        this.skyCon = in.readString();
        this.datetimeUTC = in.readString();
    }

    /**
     * Android rebuilds Hourly instances from a parcel by looking up this public static field by
     * name.
     */
    public static final Creator<Hourly> CREATOR = new Creator<Hourly>() {
        @Override
        public Hourly createFromParcel(Parcel source) {
            return new Hourly(source);
        }

        @Override
        public Hourly[] newArray(int size) {
            return new Hourly[size];
        }
    };
}
