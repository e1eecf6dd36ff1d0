/*
 * Forwards location fixes from the Baidu location SDK to one callback set through
 * setCallbackInterface. A null fix is ignored, and so is a fix whose latitude and longitude are
 * both zero.
 */
package com.mibelix.ibike.module.device.inbike.three.helper;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;

/**
 * 定位回调接口
 */
public class MyBaiduLocationListener extends BDAbstractLocationListener {

    /**
     * Nothing is forwarded while this is null, so a callback must be set before fixes can reach
     * anyone.
     */
    private MyBaiduLocationCallbackInterface callbackInterface;

    public interface MyBaiduLocationCallbackInterface {
        void onReceiveLocation(BDLocation location);
    }

    public void setCallbackInterface(MyBaiduLocationCallbackInterface callbackInterface) {
        this.callbackInterface = callbackInterface;
    }


    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location == null) {
            return;
        }
        // A fix is dropped only if both coordinates are exactly zero, so (0, 0) is skipped but (0,
        // 116.4) is forwarded.
        if (location.getLatitude() != 0 || location.getLongitude() != 0) {
            if (callbackInterface != null) {
                callbackInterface.onReceiveLocation(location);
            }
        }
    }
}
