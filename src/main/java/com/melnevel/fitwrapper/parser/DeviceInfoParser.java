/*
 * Decodes a device-info reply into one DeviceSettings. It registers one listener per message type
 * on a MesgBroadcaster, and run() hands each decoded message to its listener as it is read. Each
 * listener sets only the fields its message carries, so when a message type comes twice the later
 * one overwrites the earlier.
 */
package com.melnevel.fitwrapper.parser;

import com.garmin.fit.BikeProfileMesg;
import com.garmin.fit.BikeProfileMesgListener;
import com.garmin.fit.Decode;
import com.garmin.fit.DeviceInfoMesg;
import com.garmin.fit.DeviceInfoMesgListener;
import com.garmin.fit.DeviceSettingsMesg;
import com.garmin.fit.DeviceSettingsMesgListener;
import com.garmin.fit.FitRuntimeException;
import com.garmin.fit.Gender;
import com.garmin.fit.MesgBroadcaster;
import com.garmin.fit.UserProfileMesg;
import com.garmin.fit.UserProfileMesgListener;
import com.melnevel.fitwrapper.DeviceSettings;

import java.io.ByteArrayInputStream;

/**
 * Reads the device-info reply: the UTC offset from its DeviceSettings message, wheel size and bike
 * weight from BikeProfile, the rider from UserProfile, and product (the device type), serial
 * number, versions and manufacturer from DeviceInfo. Fields the reply lacks stay 0; a reply that
 * is not a valid FIT file gives what was read before the fault.
 */
public class DeviceInfoParser {

    public DeviceSettings parse(byte[] data) {
        // Final so the anonymous listeners can write into it; it is the only thing the method
        // returns, on both exits.
        final DeviceSettings settings = new DeviceSettings();
        MesgBroadcaster broadcaster = new MesgBroadcaster(new Decode());
        broadcaster.addListener(new DeviceSettingsMesgListener() {
            @Override
            public void onMesg(DeviceSettingsMesg mesg) {
                if (mesg.getUtcOffset() != null) {
                    // Unboxes the Long and narrows it to int, keeping its low 32 bits;
                    // DeviceInfoSettingCommand widens it back to long when writing.
                    settings.setTimezone((int) (long) mesg.getUtcOffset());
                }
            }
        });
        broadcaster.addListener(new BikeProfileMesgListener() {
            @Override
            public void onMesg(BikeProfileMesg mesg) {
                if (mesg.getCustomWheelsize() != null) {
                    // Times 1000 undoes the command's division by 1000; the auto wheel size in the
                    // same message is not read.
                    settings.setWheelSize(mesg.getCustomWheelsize() * 1000);
                }
                if (mesg.getBikeWeight() != null) {
                    settings.setBikeWeight(mesg.getBikeWeight());
                }
            }
        });
        broadcaster.addListener(new UserProfileMesgListener() {
            @Override
            public void onMesg(UserProfileMesg mesg) {
                if (mesg.getAge() != null) {
                    settings.setAge(mesg.getAge());
                }
                if (mesg.getGender() != null) {
                    // Only MALE gives true; FEMALE and any other non-null gender value give false.
                    settings.setGendar(mesg.getGender() == Gender.MALE);
                }
                if (mesg.getHeight() != null) {
                    // Times 100 undoes the command's division by 100.
                    settings.setHeight(mesg.getHeight() * 100);
                }
                if (mesg.getWeight() != null) {
                    settings.setWeight(mesg.getWeight());
                }
            }
        });
        broadcaster.addListener(new DeviceInfoMesgListener() {
            @Override
            public void onMesg(DeviceInfoMesg mesg) {
                if (mesg.getProduct() != null) {
                    settings.setDeviceType(mesg.getProduct());
                }
                if (mesg.getSerialNumber() != null) {
                    settings.setSerialNumber(mesg.getSerialNumber());
                }
                if (mesg.getHardwareVersion() != null) {
                    settings.setHardWareVersion(mesg.getHardwareVersion());
                }
                if (mesg.getSoftwareVersion() != null) {
                    settings.setSoftwareVersion(mesg.getSoftwareVersion());
                }
                if (mesg.getManufacturer() != null) {
                    settings.setManufacturer(mesg.getManufacturer());
                }
            }
        });
        try {
            // run() decodes the stream and calls the listeners on this thread as it goes, so
            // settings is filled when it returns.
            broadcaster.run(new ByteArrayInputStream(data));
        } catch (FitRuntimeException e) {
            // Only FitRuntimeException is caught here, keeping what was filled before the fault;
            // any other exception leaves this method.
            return settings;
        }
        return settings;
    }
}
