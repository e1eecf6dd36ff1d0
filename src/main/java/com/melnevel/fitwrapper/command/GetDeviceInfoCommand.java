package com.melnevel.fitwrapper.command;


import com.garmin.fit.Mesg;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the device's information and settings (DeviceInfo and DeviceSettings messages in the reply).
 */
public class GetDeviceInfoCommand extends CommandBase {

    public GetDeviceInfoCommand(String filePath) {
        super(filePath);
    }

    @Override
    public CommandType getCommandType() {
        return CommandType.getDeviceInfo;
    }

    @Override
    protected List<Mesg> getCommandMesgs() {
        return new ArrayList<>();
    }
}
