/*
 * Holds one ride's summary figures as a Parcelable so they can pass between Android components:
 * times, distances, start position and bounds, speed, power, climb, grade, vertical speed,
 * altitude, heart rate, cadence and temperature. Values come in by copying each getter of the
 * library's RideActivityResult, through the setters, or by reading a Parcel. A Parcel carries no
 * field names, so writeToParcel and the Parcel constructor must visit the fields in the same order
 * with the same widths. Short fields are widened to int on write and narrowed back on read, while
 * byte fields keep their own width. No field is derived or validated; each value is stored exactly
 * as given.
 */
package com.mibelix.ibike.module.device.inbike.three.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.melnevel.blelib.bean.RideActivityResult;

/**
 * A field-for-field mirror of RideActivityResult. It overrides no equals, hashCode or toString, so
 * instances compare by identity and print as the default Object text.
 */
public class DeviceThreeRideActivityResult implements Parcelable {
    /**
     * The only long field. It is the first value in the parcel layout, so writeLong and readLong
     * must stay first on both sides or every later value is read from the wrong place.
     */
    private long startTime;
    /**
     * 位置信息
     */
    private int startPostionLat;
    /**
     * Paired with startPostionLat. Both are plain ints with no scaling applied anywhere in this
     * class, so any unit conversion is left to whoever reads them.
     */
    private int startPostionLong;
    /**
     * 所用时间
     */
    private int totalElapsedTime;
    /**
     * 运动时间
     */
    private int totalTimerTime;
    /**
     * 总计里程
     */
    private int totalDistance;
    /**
     * Kept apart from totalDistance. Both are copied unchanged, and this class never compares one
     * with the other or derives one from the other.
     */
    private int trackDistance;
    /**
     * necLat, necLong, swcLat and swcLong are four ints stored and parceled in this fixed order
     * right after trackDistance. Swapping any two in only one of writeToParcel or the Parcel
     * constructor would quietly exchange their values, since all four share the same width.
     */
    private int necLat;
    private int necLong;
    private int swcLat;
    private int swcLong;
    /**
     * 移动时间
     */
    private int totalMovingTime;
    /**
     * 运动消耗卡路里
     */
    private int totalCalories;
    /**
     * 平均
     */
    private float avgSpeed;
    /**
     * 最大
     */
    private float maxSpeed;
    /**
     * 平均功率
     */
    private int avgPower;
    /**
     * 最大功率
     */
    private int maxPower;
    /**
     * 总计上升
     */
    private int totalAscent;
    /**
     * 总计下降
     */
    private int totalDescent;
    /**
     * 平均高度
     */
    private float avgAltitude;
    /**
     * 最大高度
     */
    private float maxAltitude;
    /**
     * 平均坡度
     */
    private float avgGrade;
    /**
     * 上升平均坡度
     */
    private float avgPosGrade;
    /**
     * 下降平均坡度
     */
    private float avgNegGrade;
    /**
     * 上升最大坡度
     */
    private float maxPosGrade;
    /**
     * 下降最大坡度
     */
    private float maxNegGrade;
    /**
     * 上升平均垂直速度
     */
    private float avgPosVerticalSpeed;
    /**
     * 下降平均垂直速度
     */
    private float avgNegVerticalSpeed;
    /**
     * 上升最大垂直速度
     */
    private float maxPosVerticalSpeed;
    /**
     * 下降最大垂直速度
     */
    private float maxNegVerticalSpeed;
    /**
     * 最小高度
     */
    private float minAltitude;
    /**
     * 平均心率
     */
    private short avgHeartRate;
    /**
     * 最大心率
     */
    private short maxHeartRate;
    /**
     * 平均踏频
     */
    private short avgCadence;
    /**
     * 最大踏频
     */
    private short maxCadence;
    /**
     * 平均温度
     */
    private byte avgTemperature;
    /**
     * 最大温度
     */
    private byte maxTemperature;
    /**
     * 最小心率
     */
    private short minHeartRate;
    /**
     * 最大速度
     */
    private float enhancedMaxSpeed;
    /**
     * 平均速度
     */
    private float enhancedAvgSpeed;
    /**
     * 平均高度
     */
    private float enhancedAvgAltitude;
    /**
     * 最大高度
     */
    private float enhancedMaxAltitude;
    /**
     * 最小高度
     */
    private float enhancedMinAltitude;

    /**
     * Returns the value exactly as stored. None of the accessors in this class convert units,
     * clamp ranges or validate, so the setters accept any value of the field's type, zero and
     * negatives included.
     */
    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getStartPostionLat() {
        return startPostionLat;
    }

    public void setStartPostionLat(int startPostionLat) {
        this.startPostionLat = startPostionLat;
    }

    public int getStartPostionLong() {
        return startPostionLong;
    }

    public void setStartPostionLong(int startPostionLong) {
        this.startPostionLong = startPostionLong;
    }

    public int getTotalElapsedTime() {
        return totalElapsedTime;
    }

    public void setTotalElapsedTime(int totalElapsedTime) {
        this.totalElapsedTime = totalElapsedTime;
    }

    public int getTotalTimerTime() {
        return totalTimerTime;
    }

    public void setTotalTimerTime(int totalTimerTime) {
        this.totalTimerTime = totalTimerTime;
    }

    public int getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(int totalDistance) {
        this.totalDistance = totalDistance;
    }

    public int getTrackDistance() {
        return trackDistance;
    }

    public void setTrackDistance(int trackDistance) {
        this.trackDistance = trackDistance;
    }

    public int getNecLat() {
        return necLat;
    }

    public void setNecLat(int necLat) {
        this.necLat = necLat;
    }

    public int getNecLong() {
        return necLong;
    }

    public void setNecLong(int necLong) {
        this.necLong = necLong;
    }

    public int getSwcLat() {
        return swcLat;
    }

    public void setSwcLat(int swcLat) {
        this.swcLat = swcLat;
    }

    public int getSwcLong() {
        return swcLong;
    }

    public void setSwcLong(int swcLong) {
        this.swcLong = swcLong;
    }

    public int getTotalMovingTime() {
        return totalMovingTime;
    }

    public void setTotalMovingTime(int totalMovingTime) {
        this.totalMovingTime = totalMovingTime;
    }

    public int getTotalCalories() {
        return totalCalories;
    }

    public void setTotalCalories(int totalCalories) {
        this.totalCalories = totalCalories;
    }

    public float getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(float avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public float getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public int getAvgPower() {
        return avgPower;
    }

    public void setAvgPower(int avgPower) {
        this.avgPower = avgPower;
    }

    public int getMaxPower() {
        return maxPower;
    }

    public void setMaxPower(int maxPower) {
        this.maxPower = maxPower;
    }

    public int getTotalAscent() {
        return totalAscent;
    }

    public void setTotalAscent(int totalAscent) {
        this.totalAscent = totalAscent;
    }

    public int getTotalDescent() {
        return totalDescent;
    }

    public void setTotalDescent(int totalDescent) {
        this.totalDescent = totalDescent;
    }

    public float getAvgAltitude() {
        return avgAltitude;
    }

    public void setAvgAltitude(float avgAltitude) {
        this.avgAltitude = avgAltitude;
    }

    public float getMaxAltitude() {
        return maxAltitude;
    }

    public void setMaxAltitude(float maxAltitude) {
        this.maxAltitude = maxAltitude;
    }

    public float getAvgGrade() {
        return avgGrade;
    }

    public void setAvgGrade(float avgGrade) {
        this.avgGrade = avgGrade;
    }

    public float getAvgPosGrade() {
        return avgPosGrade;
    }

    public void setAvgPosGrade(float avgPosGrade) {
        this.avgPosGrade = avgPosGrade;
    }

    public float getAvgNegGrade() {
        return avgNegGrade;
    }

    public void setAvgNegGrade(float avgNegGrade) {
        this.avgNegGrade = avgNegGrade;
    }

    public float getMaxPosGrade() {
        return maxPosGrade;
    }

    public void setMaxPosGrade(float maxPosGrade) {
        this.maxPosGrade = maxPosGrade;
    }

    public float getMaxNegGrade() {
        return maxNegGrade;
    }

    public void setMaxNegGrade(float maxNegGrade) {
        this.maxNegGrade = maxNegGrade;
    }

    public float getAvgPosVerticalSpeed() {
        return avgPosVerticalSpeed;
    }

    public void setAvgPosVerticalSpeed(float avgPosVerticalSpeed) {
        this.avgPosVerticalSpeed = avgPosVerticalSpeed;
    }

    public float getAvgNegVerticalSpeed() {
        return avgNegVerticalSpeed;
    }

    public void setAvgNegVerticalSpeed(float avgNegVerticalSpeed) {
        this.avgNegVerticalSpeed = avgNegVerticalSpeed;
    }

    public float getMaxPosVerticalSpeed() {
        return maxPosVerticalSpeed;
    }

    public void setMaxPosVerticalSpeed(float maxPosVerticalSpeed) {
        this.maxPosVerticalSpeed = maxPosVerticalSpeed;
    }

    public float getMaxNegVerticalSpeed() {
        return maxNegVerticalSpeed;
    }

    public void setMaxNegVerticalSpeed(float maxNegVerticalSpeed) {
        this.maxNegVerticalSpeed = maxNegVerticalSpeed;
    }

    public float getMinAltitude() {
        return minAltitude;
    }

    public void setMinAltitude(float minAltitude) {
        this.minAltitude = minAltitude;
    }

    /**
     * The heart-rate and cadence accessors use short, so a caller holding an int must cast. A cast
     * above 32767 wraps: (short) 32768 becomes -32768.
     */
    public short getAvgHeartRate() {
        return avgHeartRate;
    }

    public void setAvgHeartRate(short avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    public short getMaxHeartRate() {
        return maxHeartRate;
    }

    public void setMaxHeartRate(short maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    public short getAvgCadence() {
        return avgCadence;
    }

    public void setAvgCadence(short avgCadence) {
        this.avgCadence = avgCadence;
    }

    public short getMaxCadence() {
        return maxCadence;
    }

    public void setMaxCadence(short maxCadence) {
        this.maxCadence = maxCadence;
    }

    /**
     * Temperature is held in a signed byte with a range of -128 to 127. A caller that casts 200
     * stores (byte) 200, which is -56.
     */
    public byte getAvgTemperature() {
        return avgTemperature;
    }

    public void setAvgTemperature(byte avgTemperature) {
        this.avgTemperature = avgTemperature;
    }

    public byte getMaxTemperature() {
        return maxTemperature;
    }

    public void setMaxTemperature(byte maxTemperature) {
        this.maxTemperature = maxTemperature;
    }

    public short getMinHeartRate() {
        return minHeartRate;
    }

    public void setMinHeartRate(short minHeartRate) {
        this.minHeartRate = minHeartRate;
    }

    /**
     * The enhanced speed and altitude fields are separate floats beside maxSpeed, avgSpeed and the
     * altitude fields. This class never fills one from the other, so each keeps whatever its
     * source supplied, including 0 if it was never set.
     */
    public float getEnhancedMaxSpeed() {
        return enhancedMaxSpeed;
    }

    public void setEnhancedMaxSpeed(float enhancedMaxSpeed) {
        this.enhancedMaxSpeed = enhancedMaxSpeed;
    }

    public float getEnhancedAvgSpeed() {
        return enhancedAvgSpeed;
    }

    public void setEnhancedAvgSpeed(float enhancedAvgSpeed) {
        this.enhancedAvgSpeed = enhancedAvgSpeed;
    }

    public float getEnhancedAvgAltitude() {
        return enhancedAvgAltitude;
    }

    public void setEnhancedAvgAltitude(float enhancedAvgAltitude) {
        this.enhancedAvgAltitude = enhancedAvgAltitude;
    }

    public float getEnhancedMaxAltitude() {
        return enhancedMaxAltitude;
    }

    public void setEnhancedMaxAltitude(float enhancedMaxAltitude) {
        this.enhancedMaxAltitude = enhancedMaxAltitude;
    }

    public float getEnhancedMinAltitude() {
        return enhancedMinAltitude;
    }

    public void setEnhancedMinAltitude(float enhancedMinAltitude) {
        this.enhancedMinAltitude = enhancedMinAltitude;
    }

    /**
     * Returning 0 declares that no file descriptors are packed into the parcel. This matches
     * writeToParcel, which writes only primitive values.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 43 values in a fixed order that the Parcel constructor reads back one by one. To add
     * a field, insert the matching write and read at the same position; otherwise every value
     * after the insertion point is read into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.startTime);
        dest.writeInt(this.startPostionLat);
        dest.writeInt(this.startPostionLong);
        dest.writeInt(this.totalElapsedTime);
        dest.writeInt(this.totalTimerTime);
        dest.writeInt(this.totalDistance);
        dest.writeInt(this.trackDistance);
        dest.writeInt(this.necLat);
        dest.writeInt(this.necLong);
        dest.writeInt(this.swcLat);
        dest.writeInt(this.swcLong);
        dest.writeInt(this.totalMovingTime);
        dest.writeInt(this.totalCalories);
        dest.writeFloat(this.avgSpeed);
        dest.writeFloat(this.maxSpeed);
        dest.writeInt(this.avgPower);
        dest.writeInt(this.maxPower);
        dest.writeInt(this.totalAscent);
        dest.writeInt(this.totalDescent);
        dest.writeFloat(this.avgAltitude);
        dest.writeFloat(this.maxAltitude);
        dest.writeFloat(this.avgGrade);
        dest.writeFloat(this.avgPosGrade);
        dest.writeFloat(this.avgNegGrade);
        dest.writeFloat(this.maxPosGrade);
        dest.writeFloat(this.maxNegGrade);
        dest.writeFloat(this.avgPosVerticalSpeed);
        dest.writeFloat(this.avgNegVerticalSpeed);
        dest.writeFloat(this.maxPosVerticalSpeed);
        dest.writeFloat(this.maxNegVerticalSpeed);
        dest.writeFloat(this.minAltitude);
        // The short fields go out through writeInt, so each is widened to int here. The
        // constructor casts them back: 150 is written as int 150 and read back as (short) 150 =
        // 150, so every short value survives unchanged.
        dest.writeInt(this.avgHeartRate);
        dest.writeInt(this.maxHeartRate);
        dest.writeInt(this.avgCadence);
        dest.writeInt(this.maxCadence);
        // The temperatures use writeByte on this side and readByte on the other, so a signed value
        // such as -5 is written as -5 and read back as -5.
        dest.writeByte(this.avgTemperature);
        dest.writeByte(this.maxTemperature);
        // minHeartRate sits after the two temperature bytes rather than with the other heart-rate
        // shorts, and the read side mirrors this position.
        dest.writeInt(this.minHeartRate);
        dest.writeFloat(this.enhancedMaxSpeed);
        dest.writeFloat(this.enhancedAvgSpeed);
        dest.writeFloat(this.enhancedAvgAltitude);
        dest.writeFloat(this.enhancedMaxAltitude);
        dest.writeFloat(this.enhancedMinAltitude);
    }

    /**
     * Leaves every field at Java's default of 0 or 0.0 until the setters run.
     */
    public DeviceThreeRideActivityResult() {
    }

    /**
     * Copies each getter of the library result into the matching field with no conversion. The
     * argument must be non-null, because the first getter call on null throws
     * NullPointerException. Every field is primitive, so the new object shares no state with the
     * source after construction.
     */
    public DeviceThreeRideActivityResult(RideActivityResult rideActivityResult) {
        this.startTime = rideActivityResult.getStartTime();
        this.startPostionLat = rideActivityResult.getStartPostionLat();
        this.startPostionLong = rideActivityResult.getStartPostionLong();
        this.totalElapsedTime = rideActivityResult.getTotalElapsedTime();
        this.totalTimerTime = rideActivityResult.getTotalTimerTime();
        this.totalDistance = rideActivityResult.getTotalDistance();
        this.trackDistance= rideActivityResult.getTrackDistance();
        this.necLat = rideActivityResult.getNecLat();
        this.necLong = rideActivityResult.getNecLong();
        this.swcLat = rideActivityResult.getSwcLat();
        this.swcLong = rideActivityResult.getSwcLong();
        this.totalMovingTime = rideActivityResult.getTotalMovingTime();
        this.totalCalories = rideActivityResult.getTotalCalories();
        this.avgSpeed = rideActivityResult.getAvgSpeed();
        this.maxSpeed = rideActivityResult.getMaxSpeed();
        this.avgPower = rideActivityResult.getAvgPower();
        this.maxPower = rideActivityResult.getMaxPower();
        this.totalAscent = rideActivityResult.getTotalAscent();
        this.totalDescent = rideActivityResult.getTotalDescent();
        this.avgAltitude= rideActivityResult.getAvgAltitude();
        this.maxAltitude = rideActivityResult.getMaxAltitude();
        this.avgGrade = rideActivityResult.getAvgGrade();
        this.avgPosGrade = rideActivityResult.getAvgPosGrade();
        this.avgNegGrade = rideActivityResult.getAvgNegGrade();
        this.maxPosGrade = rideActivityResult.getMaxPosGrade();
        this.maxNegGrade = rideActivityResult.getMaxNegGrade();
        this.avgPosVerticalSpeed = rideActivityResult.getAvgPosVerticalSpeed();
        this.avgNegVerticalSpeed = rideActivityResult.getAvgNegVerticalSpeed();
        this.maxPosVerticalSpeed = rideActivityResult.getMaxPosVerticalSpeed();
        this.maxNegVerticalSpeed = rideActivityResult.getMaxNegVerticalSpeed();
        this.minAltitude = rideActivityResult.getMinAltitude();
        this.avgHeartRate = rideActivityResult.getAvgHeartRate();
        this.maxHeartRate = rideActivityResult.getMaxHeartRate();
        this.avgCadence = rideActivityResult.getAvgCadence();
        this.maxCadence = rideActivityResult.getMaxCadence();
        this.avgTemperature = rideActivityResult.getAvgTemperature();
        this.maxTemperature = rideActivityResult.getMaxTemperature();
        this.minHeartRate = rideActivityResult.getMinHeartRate();
        this.enhancedMaxSpeed = rideActivityResult.getEnhancedMaxSpeed();
        this.enhancedAvgSpeed = rideActivityResult.getEnhancedAvgSpeed();
        this.enhancedAvgAltitude = rideActivityResult.getEnhancedAvgAltitude();
        this.enhancedMaxAltitude = rideActivityResult.getEnhancedMaxAltitude();
        this.enhancedMinAltitude = rideActivityResult.getEnhancedMinAltitude();
    }

    /**
     * Reads values back in exactly the order writeToParcel wrote them. It is protected, so outside
     * code rebuilds instances through CREATOR.
     */
    protected DeviceThreeRideActivityResult(Parcel in) {
        this.startTime = in.readLong();
        this.startPostionLat = in.readInt();
        this.startPostionLong = in.readInt();
        this.totalElapsedTime = in.readInt();
        this.totalTimerTime = in.readInt();
        this.totalDistance = in.readInt();
        this.trackDistance= in.readInt();
        this.necLat = in.readInt();
        this.necLong = in.readInt();
        this.swcLat = in.readInt();
        this.swcLong = in.readInt();
        this.totalMovingTime = in.readInt();
        this.totalCalories = in.readInt();
        this.avgSpeed = in.readFloat();
        this.maxSpeed = in.readFloat();
        this.avgPower = in.readInt();
        this.maxPower = in.readInt();
        this.totalAscent = in.readInt();
        this.totalDescent = in.readInt();
        this.avgAltitude= in.readFloat();
        this.maxAltitude = in.readFloat();
        this.avgGrade = in.readFloat();
        this.avgPosGrade = in.readFloat();
        this.avgNegGrade = in.readFloat();
        this.maxPosGrade = in.readFloat();
        this.maxNegGrade = in.readFloat();
        this.avgPosVerticalSpeed = in.readFloat();
        this.avgNegVerticalSpeed = in.readFloat();
        this.maxPosVerticalSpeed = in.readFloat();
        this.maxNegVerticalSpeed = in.readFloat();
        this.minAltitude = in.readFloat();
        // Each short was written as an int, so here an int is read and narrowed back to short.
        // Reading any other width at this point would shift every later value.
        this.avgHeartRate = (short) in.readInt();
        this.maxHeartRate = (short) in.readInt();
        this.avgCadence = (short) in.readInt();
        this.maxCadence = (short) in.readInt();
        // Both temperatures are read as single bytes, matching the two writeByte calls.
        this.avgTemperature = in.readByte();
        this.maxTemperature = in.readByte();
        this.minHeartRate = (short) in.readInt();
        this.enhancedMaxSpeed = in.readFloat();
        this.enhancedAvgSpeed = in.readFloat();
        this.enhancedAvgAltitude = in.readFloat();
        this.enhancedMaxAltitude = in.readFloat();
        this.enhancedMinAltitude = in.readFloat();
    }

    /**
     * Android's Parcel unmarshalling looks up a public static field with exactly this name to
     * rebuild instances, so its name and type must not change.
     */
    public static final Creator<DeviceThreeRideActivityResult> CREATOR = new Creator<DeviceThreeRideActivityResult>() {
        @Override
        public DeviceThreeRideActivityResult createFromParcel(Parcel source) {
            return new DeviceThreeRideActivityResult(source);
        }

        @Override
        public DeviceThreeRideActivityResult[] newArray(int size) {
            // Returns an array of the requested size filled with nulls. It is used when a parcel
            // holds an array of these objects.
            return new DeviceThreeRideActivityResult[size];
        }
    };
}
