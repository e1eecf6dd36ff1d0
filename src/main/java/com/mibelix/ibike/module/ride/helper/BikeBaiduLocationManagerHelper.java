/*
 * Wraps the Baidu location SDK so that a caller receives periodic position fixes through a
 * BikeBdLocationListenerInterface. The LocationClient and its BikeBdLocationListener are built
 * lazily on the first startLocation call and then reused. Repeated start and stop cycles therefore
 * keep one client with one registered listener. Fixes flow from the SDK into
 * BikeBdLocationListener, which forwards each one to the callback given to the constructor.
 */
package com.mibelix.ibike.module.ride.helper;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.module.ride.listener.BikeBdLocationListener;
import com.mibelix.ibike.module.ride.listener.BikeBdLocationListenerInterface;

public class BikeBaiduLocationManagerHelper {
    private static final String TAG = "BikeBaiduLocationManagerHelper";
    private BikeBdLocationListener bikeBdLocationListener;
    private BikeBdLocationListenerInterface bikeBdLocationListenerInterface;
    private LocationClient locationClient;

    public BikeBaiduLocationManagerHelper(BikeBdLocationListenerInterface bikeBdLocationListenerInterface) {
        this.bikeBdLocationListenerInterface = bikeBdLocationListenerInterface;
    }

    // 初始化LocationClient，并设置定位参数
    private void initLocationClient() {
        // 避免LocationClient重复创建
        if (locationClient == null) {
            // Creates the listener first, because it is registered on the new client two lines
            // later.
            initBikeBdLocationListener();
            locationClient = new LocationClient(IBikeApp.getContext());
            locationClient.registerLocationListener(bikeBdLocationListener);
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            option.setCoorType("bd09ll");
            option.setIsNeedAddress(true);
            option.setNeedDeviceDirect(true);// 设置是否需要手机方向
            // A scan span of 1000 ms asks the SDK for a new fix about once per second, rather than
            // for a single fix.
            option.setScanSpan(1000);// 设置定位周期
            // 设置高精度定位模式
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            option.setIsNeedAltitude(true);// 设置是否需要海拔高度信息
            locationClient.setLocOption(option);
        }
    }

    private void initBikeBdLocationListener() {
        if (bikeBdLocationListener == null) {
            bikeBdLocationListener = new BikeBdLocationListener(bikeBdLocationListenerInterface);
        }
    }

    /**
     * 开启定位
     */
    public void startLocation() {
        // Makes sure the client exists, so locationClient is non-null for the isStarted check; a
        // second call while the client is running does nothing.
        initLocationClient();
        if (!locationClient.isStarted()) {
            locationClient.start();
        }
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        // Does nothing if startLocation was never called (the client is still null) or the client
        // is already stopped; the client is kept for a later restart.
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
        }
    }

}
