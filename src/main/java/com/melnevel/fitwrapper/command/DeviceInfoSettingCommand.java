package com.melnevel.fitwrapper.command;

import com.garmin.fit.DeviceSettingsMesg;
import com.melnevel.fitwrapper.DeviceSettings;
import com.garmin.fit.Mesg;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes the settings to the device, which answers with its information and settings as they now are.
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
        settingsMesg.setUtcOffset(deviceSettings.getUtcOffset());
        mesgs.add(settingsMesg);
        return mesgs;
    }
}
