package com.melnevel.fitwrapper.parser;

import com.garmin.fit.Decode;
import com.garmin.fit.DeviceInfoMesg;
import com.garmin.fit.DeviceInfoMesgListener;
import com.garmin.fit.DeviceSettingsMesg;
import com.garmin.fit.DeviceSettingsMesgListener;
import com.garmin.fit.FitRuntimeException;
import com.garmin.fit.MesgBroadcaster;
import com.melnevel.fitwrapper.DeviceSettings;

import java.io.ByteArrayInputStream;

/**
 * Reads the device-info reply: serial number and software version from its DeviceInfo message,
 * the UTC offset from its DeviceSettings message. Fields the reply lacks stay 0.
 */
public class DeviceInfoParser {

    public DeviceSettings parse(byte[] data) {
        final DeviceSettings settings = new DeviceSettings();
        MesgBroadcaster broadcaster = new MesgBroadcaster(new Decode());
        broadcaster.addListener(new DeviceInfoMesgListener() {
            @Override
            public void onMesg(DeviceInfoMesg mesg) {
                if (mesg.getSerialNumber() != null) {
                    settings.setSerialNumber(mesg.getSerialNumber());
                }
                if (mesg.getSoftwareVersion() != null) {
                    settings.setSoftwareVersion(mesg.getSoftwareVersion());
                }
            }
        });
        broadcaster.addListener(new DeviceSettingsMesgListener() {
            @Override
            public void onMesg(DeviceSettingsMesg mesg) {
                if (mesg.getUtcOffset() != null) {
                    settings.setUtcOffset(mesg.getUtcOffset());
                }
            }
        });
        try {
            broadcaster.run(new ByteArrayInputStream(data));
        } catch (FitRuntimeException e) {
            return settings;
        }
        return settings;
    }
}
