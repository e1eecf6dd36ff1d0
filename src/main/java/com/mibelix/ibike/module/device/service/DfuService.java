package com.mibelix.ibike.module.device.service;

import android.app.Activity;

import com.mibelix.ibike.module.device.inbike.three.DeviceThreeActivity;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * DFU service whose notification opens DeviceThreeActivity when the user taps it.
 */
public class DfuService extends DfuBaseService {
    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        // to return an Activity that should be open when user taps on the notification
        return DeviceThreeActivity.class;
    }

    @Override
    protected boolean isDebug() {
        // Debug mode is always on.
        return true;
    }
}
