/*
 * Copies the fields of a library FitDecodeResult into a Parcelable form so a decoded file's
 * summary can be handed between Android components. The converting constructor copies the scalar
 * and date values directly. It wraps the ride activity and each of the five points in
 * DeviceThreeRideActivityResult and DeviceThreePoint, whose constructors take the library objects.
 * When parceled, dates travel as epoch milliseconds with -1 for null, serial as a tagged value
 * that may be null, and nested objects as Parcelables. writeToParcel and the Parcel constructor
 * must keep one field order.
 */
package com.mibelix.ibike.module.device.inbike.three.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.melnevel.blelib.bean.FitDecodeResult;

import java.util.Date;

public class DeviceThreeFitDecodeResult implements Parcelable {
    private long fileLength;

    //开始时间
    private Date startTime;
    //创建时间
    private Date createTime;
    //序列号
    private Long serial;
    //产品类型
    private int product;

    /**
     * Copied from the decode result and parceled as is; no unit or conversion is applied here.
     */
    private long timeZoneOffset;
    //骑行活动
    private DeviceThreeRideActivityResult rideActivity;
    //东北角
    private DeviceThreePoint northeast;
    //西南角
    private DeviceThreePoint southwest;
    //起始点
    private DeviceThreePoint startPoint;
    //终点
    private DeviceThreePoint endPoint;
    //中心点
    private DeviceThreePoint centerPoint;

    /**
     * fitResult must not be null, since every line calls a getter on it. Each nested field becomes
     * a newly built wrapper rather than the library object itself.
     */
    public DeviceThreeFitDecodeResult(FitDecodeResult fitResult) {
        this.fileLength = fitResult.getFileLength();
        this.startTime = fitResult.getStartTime();
        this.createTime = fitResult.getCreateTime();
        this.serial = fitResult.getSerial();
        this.product = fitResult.getProduct();
        this.timeZoneOffset = fitResult.getTimeZoneOffset();
        this.rideActivity = new DeviceThreeRideActivityResult(fitResult.getRideActivity());
        this.northeast = new DeviceThreePoint(fitResult.getNortheast());
        this.southwest = new DeviceThreePoint(fitResult.getSouthwest());
        this.startPoint = new DeviceThreePoint(fitResult.getStartPoint());
        this.endPoint = new DeviceThreePoint(fitResult.getEndPoint());
        this.centerPoint = new DeviceThreePoint(fitResult.getCenterPoint());
    }

    /**
     * Leaves all references null and numbers 0, so getters of nested points may return null until
     * set.
     */
    public DeviceThreeFitDecodeResult() {
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Long getSerial() {
        return serial;
    }

    public void setSerial(Long serial) {
        this.serial = serial;
    }

    public int getProduct() {
        return product;
    }

    public void setProduct(int product) {
        this.product = product;
    }

    public long getTimeZoneOffset() {
        return timeZoneOffset;
    }

    public void setTimeZoneOffset(long timeZoneOffset) {
        this.timeZoneOffset = timeZoneOffset;
    }

    public DeviceThreeRideActivityResult getRideActivity() {
        return rideActivity;
    }

    public void setRideActivity(DeviceThreeRideActivityResult rideActivity) {
        this.rideActivity = rideActivity;
    }

    public DeviceThreePoint getNortheast() {
        return northeast;
    }

    public void setNortheast(DeviceThreePoint northeast) {
        this.northeast = northeast;
    }

    public DeviceThreePoint getSouthwest() {
        return southwest;
    }

    public void setSouthwest(DeviceThreePoint southwest) {
        this.southwest = southwest;
    }

    public DeviceThreePoint getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(DeviceThreePoint startPoint) {
        this.startPoint = startPoint;
    }

    public DeviceThreePoint getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(DeviceThreePoint endPoint) {
        this.endPoint = endPoint;
    }

    public DeviceThreePoint getCenterPoint() {
        return centerPoint;
    }

    public void setCenterPoint(DeviceThreePoint centerPoint) {
        this.centerPoint = centerPoint;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.fileLength);
        // A null date is written as -1, and the reader maps -1 back to null. A start time whose
        // getTime() is 1500 is written as 1500 and read back as new Date(1500).
        dest.writeLong(this.startTime != null ? this.startTime.getTime() : -1);
        dest.writeLong(this.createTime != null ? this.createTime.getTime() : -1);
        // writeValue stores a type tag before the value, so a null serial is written as a null
        // marker and readValue later returns null rather than failing.
        dest.writeValue(this.serial);
        dest.writeInt(this.product);
        dest.writeLong(this.timeZoneOffset);
        // writeParcelable writes the object's class name and then its contents, or a null marker
        // for a null field. Each of the six nested fields may therefore be null after a round
        // trip.
        dest.writeParcelable(this.rideActivity, flags);
        dest.writeParcelable(this.northeast, flags);
        dest.writeParcelable(this.southwest, flags);
        dest.writeParcelable(this.startPoint, flags);
        dest.writeParcelable(this.endPoint, flags);
        dest.writeParcelable(this.centerPoint, flags);
    }

    protected DeviceThreeFitDecodeResult(Parcel in) {
        this.fileLength = in.readLong();
        long tmpStartTime = in.readLong();
        this.startTime = tmpStartTime == -1 ? null : new Date(tmpStartTime);
        long tmpCreateTime = in.readLong();
        this.createTime = tmpCreateTime == -1 ? null : new Date(tmpCreateTime);
        // The Long class loader lets readValue resolve the tagged value, and the cast matches the
        // boxed type writeValue was given.
        this.serial = (Long) in.readValue(Long.class.getClassLoader());
        this.product = in.readInt();
        this.timeZoneOffset = in.readLong();
        // Nested objects are read in the same order they were written, each with its own class
        // loader so its CREATOR can be found.
        this.rideActivity = in.readParcelable(DeviceThreeRideActivityResult.class.getClassLoader());
        this.northeast = in.readParcelable(DeviceThreePoint.class.getClassLoader());
        this.southwest = in.readParcelable(DeviceThreePoint.class.getClassLoader());
        this.startPoint = in.readParcelable(DeviceThreePoint.class.getClassLoader());
        this.endPoint = in.readParcelable(DeviceThreePoint.class.getClassLoader());
        this.centerPoint = in.readParcelable(DeviceThreePoint.class.getClassLoader());
    }

    public static final Parcelable.Creator<DeviceThreeFitDecodeResult> CREATOR = new Parcelable.Creator<DeviceThreeFitDecodeResult>() {
        @Override
        public DeviceThreeFitDecodeResult createFromParcel(Parcel source) {
            return new DeviceThreeFitDecodeResult(source);
        }

        @Override
        public DeviceThreeFitDecodeResult[] newArray(int size) {
            return new DeviceThreeFitDecodeResult[size];
        }
    };
}
