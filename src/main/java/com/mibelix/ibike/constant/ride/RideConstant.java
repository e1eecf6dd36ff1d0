/*
 * Shared ride values: fully qualified service class names, record service states from idle to
 * break, route-planning status codes with their user messages, and request codes for location,
 * watermark and pre-ride prompts.
 */
package com.mibelix.ibike.constant.ride;

public class RideConstant {

    /**
     * Full class names held as strings, so a service can be matched by name instead of by class
     * reference.
     */
    public static final String RECORD_SERVICE = "com.mibelix.ibike.service.RecordService";
    public static final String MUSIC_SERVICE = "com.mibelix.ibike.module.ride.service.RideMusicService";

    public static final int RECORD_SERVICE_STATUS_IDLE = 0;
    public static final int RECORD_SERVICE_STATUS_RUNNING = 1;
    public static final int RECORD_SERVICE_STATUS_PAUSE = 2;
    public static final int RECORD_SERVICE_STATUS_BREAK = 3;
    public static final int INIT_CODE = -1;
    /**
     * Each planning code from 900 to 930 pairs with a PLAN_*_VALUE message below; for example,
     * PLAN_FAIL_CODE (930) goes with PLAN_FAIL_VALUE.
     */
    public static final int PLAN_CODE = 900;
    public static final int PLAN_SUCCESS_CODE = 910;
    public static final int PLAN_NET_ERROR_CODE = 920;
    public static final int PLAN_FAIL_CODE = 930;
    // 精确定位权限
    public static final int ACCESS_FINE_LOCATION_REQUEST_CODE = 112;
    public static final int LOCATION_SET_REQUEST_CODE = 102;
    // 水印相关
    public static final int WATER_MAKER_PIC_REQUEST_CODE = 111;
    // 骑行前
    public static final int RIDE_BIKE_START_TIP_REQUEST_CODE = 113;

    public static final String PLAN_VALUE ="路线规划中，请稍后...";
    public static final String PLAN_NET_ERROR_VALUE ="请打开数据连接，完成线路规划";
    public static final String PLAN_FAIL_VALUE = "规划失败";
    public static final String PLAN_SUCCESS_VALUE = "规划成功！";
    private static final int TIME_DOWN_REQUEST_CODE = 100;
    public static final String BLACKBIRD_SERVICE_NEARBY = "nearby";
}
