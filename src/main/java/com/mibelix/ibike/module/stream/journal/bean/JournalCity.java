/*
 * Carries a city id with its English and Chinese names and lets Android pass it between components
 * as a Parcelable. writeToParcel and the Parcel constructor must handle the three fields in the
 * same order (enName, cityId, chName), because a Parcel is read back by position.
 */
package com.mibelix.ibike.module.stream.journal.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class JournalCity implements Parcelable {
    private String enName;
    private long cityId;
    private String chName;

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public String getChName() {
        return chName;
    }

    public void setChName(String chName) {
        this.chName = chName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.enName);
        dest.writeLong(this.cityId);
        dest.writeString(this.chName);
    }

    public JournalCity() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote. A new field must be added at the same
     * position in both methods, or every later value is read from the wrong place.
     */
    protected JournalCity(Parcel in) {
        this.enName = in.readString();
        this.cityId = in.readLong();
        this.chName = in.readString();
    }

    /**
     * Parcel.readParcelable uses this to rebuild instances and arrays, as JournalInfo does for its
     * city field.
     */
    public static final Parcelable.Creator<JournalCity> CREATOR = new Parcelable.Creator<JournalCity>() {
        @Override
        public JournalCity createFromParcel(Parcel source) {
            return new JournalCity(source);
        }

        @Override
        public JournalCity[] newArray(int size) {
            return new JournalCity[size];
        }
    };

    @Override
    public String toString() {
        return "JournalCity{" +
                "enName='" + enName + '\'' +
                ", cityId=" + cityId +
                ", chName='" + chName + '\'' +
                '}';
    }
}
