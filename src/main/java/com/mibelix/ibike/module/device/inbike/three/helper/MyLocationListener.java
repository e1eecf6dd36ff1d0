/*
 * Forwards each location fix to a single optional callback, while provider status, enable and
 * disable events are only logged.
 */
package com.mibelix.ibike.module.device.inbike.three.helper;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.mibelix.ibike.util.LogUtil;

/**
 * 监听地点信息
 */

public class MyLocationListener implements LocationListener{

    private static final String TAG = "MyLocationListener";

    /**
     * Fixes that arrive while this is null are dropped, not queued.
     */
    private LocationListenerCallback callback;


    public interface LocationListenerCallback{
        void onLocationChanged(Location location);
    }

    public void setCallback(LocationListenerCallback callback){
        this.callback = callback;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (callback != null) callback.onLocationChanged(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        LogUtil.e(TAG, "onStatusChanged");
    }

    @Override
    public void onProviderEnabled(String provider) {
        LogUtil.e(TAG, "onProviderEnabled");
    }

    @Override
    public void onProviderDisabled(String provider) {
        LogUtil.e(TAG, "onProviderDisabled");
    }
}
