/*
 * Wraps an AMap location client that delivers fixes every 1000 ms to a
 * BikeLocationListenerInterface, dropping null fixes and fixes where latitude and longitude are
 * both 0. The client is created and configured on the first startLocation call. It uses
 * high-accuracy mode or the mode passed in, plus the needAddress and sensor flags as they stand at
 * that moment. Later starts reuse the same client and options, so setNeedAddress, setSensorEnable
 * or a different mode have no effect once a client exists. stopLocation halts updates but keeps
 * the client.
 */
package com.mibelix.ibike.module.ride.helper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.util.LogUtil;

/**
 * Bike高德GPS定位管理类
 */

public class BikeGaodeLocationManagerHelper {
    private static final String TAG = "BikeGaodeLocationManagerHelper";

    /**
     * Null until the first successful creation; a failed constructor leaves it null.
     */
    AMapLocationClient mLocClient;
    boolean isNeedAddress = false;
    private boolean sensorEnable = false;

    BikeLocationListenerInterface bikeLocationListenerInterface;

    public BikeGaodeLocationManagerHelper(BikeLocationListenerInterface bikeLocationListenerInterface) {
        this.bikeLocationListenerInterface = bikeLocationListenerInterface;
    }

    public void setNeedAddress(boolean needAddress) {
        isNeedAddress = needAddress;
    }

    public void setSensorEnable(boolean sensorEnable) {
        this.sensorEnable = sensorEnable;
    }

    private void initLocationClient() {

        // Only the first call configures the client; options are never reapplied to an existing
        // one.
        if (null == mLocClient) {
            // 创建定位客户端，失败时直接返回
            try {
                mLocClient = new AMapLocationClient(IBikeApp.getContext());
            } catch (Exception e) {
                return;
            }

            mLocClient.setLocationListener(locationListener);
            //初始化定位参数
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

            //设置定位间隔,单位毫秒
            mLocationOption.setInterval(1000);

            //设置定位参数
            mLocationOption.setNeedAddress(isNeedAddress);
            // 读取传感器
            mLocationOption.setSensorEnable(sensorEnable);
            mLocClient.setLocationOption(mLocationOption);
        }

    }

    /**
     * Same setup as the no-argument version except that the mode comes from the caller; whichever
     * start runs first fixes the mode.
     */
    private void initLocationClient(AMapLocationClientOption.AMapLocationMode locationMode) {
        if (null == mLocClient) {
            // 创建定位客户端，失败时直接返回
            try {
                mLocClient = new AMapLocationClient(IBikeApp.getContext());
            } catch (Exception e) {
                return;
            }
            mLocClient.setLocationListener(locationListener);
            //初始化定位参数
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            //设置定位模式
            mLocationOption.setLocationMode(locationMode);
            //设置定位间隔,单位毫秒
            mLocationOption.setInterval(1000);
            //设置定位参数
            mLocationOption.setNeedAddress(isNeedAddress);
            // 读取传感器
            mLocationOption.setSensorEnable(sensorEnable);
            mLocClient.setLocationOption(mLocationOption);
        }

    }


    private final AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (location != null) {
                LogUtil.e(TAG, "onLocationChanged location:" + location.getLatitude() + "," + location.getLongitude() + "," + location.getAltitude());
            }
            // A fix exactly at 0,0 is dropped, while one with only one coordinate at 0 still
            // passes. Logging runs before this filter, so dropped fixes are still logged.
            if (location == null || (location.getLatitude() == 0 && location.getLongitude() == 0)) {
                // 错误值出现的时候
                return;
            } else {
                if (null != bikeLocationListenerInterface) {
                    bikeLocationListenerInterface.onReceiveLocation(location);
                }
            }
        }
    };

    public void startLocation() {
        initLocationClient();
        mLocClient.startLocation();
    }

    public void startLocation(AMapLocationClientOption.AMapLocationMode locationMode) {
        initLocationClient(locationMode);
        mLocClient.startLocation();
    }

    public void stopLocation() {
        // Logs whether the client was running; calling this before any start does nothing beyond
        // the log.
        LogUtil.e(TAG, "stopLocation!!!!!:" + (null != mLocClient && mLocClient.isStarted()));
        if (null != mLocClient)
            mLocClient.stopLocation();
    }

    public interface BikeLocationListenerInterface {
        /**
         * 位置信息接收
         *
         * @param bdLocation
         */
        void onReceiveLocation(AMapLocation bdLocation);
    }


}
