/*
 * Decodes FIT-encoded byte arrays with the Garmin FIT SDK into the library's beans.
 * parseActivityList and parseDeviceInformation each wrap the bytes in a stream, register listeners
 * on a MesgBroadcaster and call run. run invokes the listeners synchronously while decoding, so
 * the object they fill is complete once run returns. parseActivityFitFile hands the bytes to
 * FitDecoder instead.
 */
package com.melnevel.blelib.parser;

import android.util.Log;

import com.garmin.fit.ActivityMesgListener;
import com.garmin.fit.BikeProfileMesgListener;
import com.garmin.fit.Decode;
import com.garmin.fit.DeviceInfoMesgListener;
import com.garmin.fit.DeviceSettingsMesgListener;
import com.garmin.fit.Gender;
import com.garmin.fit.MesgBroadcaster;
import com.garmin.fit.UserProfileMesgListener;
import com.melnevel.blelib.bean.DeviceSettings;
import com.melnevel.blelib.bean.FitDecodeResult;
import com.melnevel.blelib.bean.HistoryActivity;
import com.melnevel.blelib.utils.FitUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Parser {
    private static final String TAG = "Parser";


    /**
     * Returns one HistoryActivity per activity message, in the order the messages appear in the
     * data; data without an activity message yields an empty list.
     */
    public static List<HistoryActivity> parseActivityList(byte[] fitData) {

        final List<HistoryActivity> activities = new ArrayList<>();

        InputStream in = new ByteArrayInputStream(fitData);

            Decode fitDecode = new Decode();
            MesgBroadcaster fitPacketBroadcaster = new MesgBroadcaster(fitDecode);
            fitPacketBroadcaster.addListener((ActivityMesgListener) mesg -> {
                // Both timestamps are in FIT seconds, so offset is local time minus UTC time in
                // seconds, e.g. 3600 when local time runs one hour ahead.
                long offset = mesg.getLocalTimestamp() - mesg.getTimestamp().getTimestamp();
                // The display string subtracts a fixed 28800 seconds from local time, then FitUtil
                // formats the result in the Asia/Shanghai zone.
                long temp = mesg.getLocalTimestamp() - 28800L; //需要转换时区
                String dispTime = FitUtil.convertFitTimeToString(temp, "yyyy-MM-dd HH:mm:ss");
                Log.d(TAG, "time: " + dispTime);

                HistoryActivity item = new HistoryActivity();
                item.setDateTime(mesg.getTimestamp().getDate());
                item.setDisplayTime(dispTime);
                item.setLocalTime(mesg.getLocalTimestamp());
                // The size field is filled with the activity's total timer time.
                item.setSize(mesg.getTotalTimerTime());
                item.setTimeOffset(offset);
                activities.add(item);
            });
            fitPacketBroadcaster.run(in);
        return activities;
    }

    /**
     * Runs FitDecoder over the bytes; an IOException is only printed, and getDecodeResult is still
     * called and its value returned.
     */
    public static FitDecodeResult parseActivityFitFile(byte[] fitData) {
        FitDecoder fitDecoder = new FitDecoder(fitData);
        try {
            fitDecoder.startDecode();
        } catch (IOException e) { //should never get in this exception scope
            e.printStackTrace();
        }
        return fitDecoder.getDecodeResult();
    }


    /**
     * Fills one DeviceSettings from four message types. Each setter runs only for a non-null
     * field, so absent fields keep the bean's defaults. When a message type occurs more than once,
     * the last one read wins for the fields it carries.
     */
    public static DeviceSettings parseDeviceInformation(byte[] fitData) {
        final DeviceSettings settings = new DeviceSettings();
        InputStream in = new ByteArrayInputStream(fitData);

            Decode fitDecode = new Decode();
            MesgBroadcaster fitPacketBroadcaster = new MesgBroadcaster(fitDecode);

            fitPacketBroadcaster.addListener((DeviceSettingsMesgListener) mesg -> {
                Long utcOffset = mesg.getUtcOffset();
                // Narrowed from Long to int when present; without a device settings message the
                // timezone is never set.
                if (utcOffset != null)
                    settings.setTimezone((int) ((long) utcOffset));
            });

            fitPacketBroadcaster.addListener((BikeProfileMesgListener) mesg -> {
                Float wheelsize = mesg.getCustomWheelsize();
                if (wheelsize != null) settings.setWheelSize(wheelsize);
                Float weight = mesg.getBikeWeight();
                if (weight != null) settings.setBikeWeight(weight);
            });

            fitPacketBroadcaster.addListener((UserProfileMesgListener) mesg -> {
                // All four getters run before any setter, so an exception from a getter skips the
                // whole message. The exception is only logged, and decoding of later messages goes
                // on.
                try {
                    Short age = mesg.getAge();
                    Gender gender = mesg.getGender();
                    Float height = mesg.getHeight();
                    Float weight = mesg.getWeight();
                    if (age != null) settings.setAge(age);
                    // The flag is true only when the gender's raw value is 1.
                    if (gender != null) settings.setGendar(gender.getValue() == 1);
                    if (height != null) settings.setHeight(height);
                    if (weight != null) settings.setWeight(weight);
                } catch (Exception e) {
                    Log.e(TAG, "restoreDeviceData.UserProfileMesg: 获取用户侧信息失败");
                }
            });

            fitPacketBroadcaster.addListener((DeviceInfoMesgListener) mesg -> {
                // As in the user profile listener, every getter runs first, so a failure leaves
                // none of this message's fields set and is only logged.
                try {
                    Integer deviceType = mesg.getProduct(); //委托Product传递
                    Long sNumber = mesg.getSerialNumber();
                    Short hdVer = mesg.getHardwareVersion();
                    Float sfVer = mesg.getSoftwareVersion();
                    Integer manufacturer = mesg.getManufacturer();
                    if (deviceType != null) settings.setDeviceType(deviceType); //委托Product传递
                    if (sNumber != null) settings.setSerialNumber(sNumber);
                    if (hdVer != null) settings.setHardWareVersion(hdVer);
                    if (sfVer != null) settings.setSoftwareVersion(sfVer);
                    if (manufacturer != null) settings.setManufacturer(manufacturer);
                } catch (Exception e) {
                    Log.e(TAG, "restoreDeviceData.DeviceInfoMesg: 获取设备侧信息失败");
                }
            });

            fitPacketBroadcaster.run(in);
        return settings;
    }
}
