/*
 * Adapts the Baidu SDK's listener callback to the app's BikeBdLocationListenerInterface, logging
 * the latitude and longitude of each fix before passing it on.
 */
package com.mibelix.ibike.module.ride.listener;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.mibelix.ibike.util.LogUtil;

public class BikeBdLocationListener extends BDAbstractLocationListener {
    private static final String TAG = "BikeBdLocationListener";

    private final BikeBdLocationListenerInterface locationListenerInterface;

    public BikeBdLocationListener(BikeBdLocationListenerInterface locationListenerInterface) {
        this.locationListenerInterface = locationListenerInterface;
    }


    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Without a callback the fix is dropped; a null fix is still forwarded and only the
        // logging is skipped, so the callback must handle null.
        if (locationListenerInterface != null) {
            if (bdLocation != null) {
                LogUtil.e(TAG, "location: " + bdLocation.getLatitude() + "," + bdLocation.getLongitude());
            }
            locationListenerInterface.onReceiveLocation(bdLocation);
        }
    }
}
