package com.mibelix.ibike.module.stream.record.track.trackvideo.utils.video2;

/**
 * The video compile settings VideoCompileUtil reads: the bitrate in millions (0 keeps the
 * streaming context's default) and whether the device encoder is disabled.
 */
public class ParameterSettingValues {

    private static final ParameterSettingValues INSTANCE = new ParameterSettingValues();

    private double compileBitrate = 0;
    private boolean disableDeviceEncorder = false;

    public static ParameterSettingValues instance() {
        return INSTANCE;
    }

    public double getCompileBitrate() {
        return compileBitrate;
    }

    public boolean disableDeviceEncorder() {
        return disableDeviceEncorder;
    }
}
