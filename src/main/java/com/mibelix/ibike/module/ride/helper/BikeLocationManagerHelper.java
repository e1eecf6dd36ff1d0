/*
 * Lazily created singleton over the system LocationManager that answers whether the GPS provider
 * is enabled and whether a usable GPS position exists. isLocationEnable combines the last known
 * GPS fix with a flag set only from outside through setLocationGood, so it reports true only when
 * both hold.
 */
package com.mibelix.ibike.module.ride.helper;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.util.LogUtil;

/**
 * Bike GPS定位助手类
 */

public class BikeLocationManagerHelper {
    private static final String TAG = "BikeLocationManagerHelper";
    /**
     * Starts false and changes only through setLocationGood; nothing here derives it from a fix.
     */
    private boolean isLocationGood = false;

    private LocationManager locationManager;

    private static BikeLocationManagerHelper instance;

    private BikeLocationManagerHelper() {
        if (locationManager == null) {
            //1.获取位置管理器
            locationManager = (LocationManager) IBikeApp.getContext().getSystemService(Context.LOCATION_SERVICE);
        }
    }

    public static BikeLocationManagerHelper getInstance() {
        if (instance == null) {
            // The second null check inside the lock keeps two racing first calls from building two
            // instances.
            synchronized (BikeLocationManagerHelper.class) {
                if (instance == null) {
                    instance = new BikeLocationManagerHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 判断GPS定位是否打开
     *
     * @return
     */
    public boolean isGpsEnable() {
        if (null != locationManager) {
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } else {

            return false;
        }
    }

    /**
     * 再次判断是否GPS已经获得到位置
     *
     * @return
     */
    public boolean isLocationEnable() {
        boolean ret = false;
        Location location = null;
        //2.获取最后一次的位置信息
        try {
            // Reading the last fix may throw SecurityException without location permission; that
            // case is logged and treated as no fix, so the method returns false.
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException e) {
            LogUtil.e(TAG, "check location error", e);
        }
        if (null != location) {
            // 如果位置存在
            return isLocationGood();
        } else {
            return ret;
        }
    }

    public boolean isLocationGood() {
        return isLocationGood;
    }

    public void setLocationGood(boolean locationGood) {
        isLocationGood = locationGood;
    }
}
