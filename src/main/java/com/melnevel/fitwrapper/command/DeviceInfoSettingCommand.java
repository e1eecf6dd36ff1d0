/*
 * Turns a DeviceSettings into the three messages of the set-device-info command. The UTC offset
 * goes into a DeviceSettings message, wheel size and bike weight into a BikeProfile message, and
 * the rider into a UserProfile message. CommandBase writes them after its Event, in list order.
 */
package com.melnevel.fitwrapper.command;

import com.garmin.fit.BikeProfileMesg;
import com.garmin.fit.DeviceSettingsMesg;
import com.garmin.fit.Gender;
import com.garmin.fit.UserProfileMesg;
import com.melnevel.fitwrapper.DeviceSettings;
import com.garmin.fit.Mesg;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes the settings to the device (DeviceSettings, BikeProfile and UserProfile messages); the
 * device answers with its information and settings as they now are.
 */
public class DeviceInfoSettingCommand extends CommandBase {

    private final DeviceSettings deviceSettings;

    public DeviceInfoSettingCommand(String filePath, DeviceSettings deviceSettings) {
        super(filePath);
        this.deviceSettings = deviceSettings;
    }

    @Override
    public CommandType getCommandType() {
        return CommandType.setDeviceInfo;
    }

    @Override
    protected List<Mesg> getCommandMesgs() {
        List<Mesg> mesgs = new ArrayList<>();
        DeviceSettingsMesg settingsMesg = new DeviceSettingsMesg();
        settingsMesg.setUtcOffset((long) deviceSettings.getTimezone());
        BikeProfileMesg bikeMesg = new BikeProfileMesg();
        // Wheel size is divided by 1000 and goes into both the auto and the custom wheel size;
        // DeviceInfoParser reads only the custom one back, times 1000.
        bikeMesg.setAutoWheelsize(deviceSettings.getWheelSize() / 1000);
        bikeMesg.setCustomWheelsize(deviceSettings.getWheelSize() / 1000);
        bikeMesg.setBikeWeight(deviceSettings.getBikeWeight());
        UserProfileMesg userMesg = new UserProfileMesg();
        // True gives MALE and false FEMALE; height is divided by 100, which the parser undoes with
        // times 100.
        userMesg.setGender(deviceSettings.isGendar() ? Gender.MALE : Gender.FEMALE);
        userMesg.setAge((short) deviceSettings.getAge());
        userMesg.setHeight(deviceSettings.getHeight() / 100);
        userMesg.setWeight(deviceSettings.getWeight());
        mesgs.add(settingsMesg);
        mesgs.add(bikeMesg);
        mesgs.add(userMesg);
        return mesgs;
    }
}
