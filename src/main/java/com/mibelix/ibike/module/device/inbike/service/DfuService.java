package com.mibelix.ibike.module.device.inbike.service;

import android.app.Activity;
import android.content.Intent;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * DFU service of the bike computers and trainers (BB20, BB35, BBX, BB50 ANT, FTMS trainers), started
 * through DfuServiceInitiator; tapping its notification opens the app at its launcher screen.
 */
public class DfuService extends DfuBaseService {
    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        try {
            return Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
