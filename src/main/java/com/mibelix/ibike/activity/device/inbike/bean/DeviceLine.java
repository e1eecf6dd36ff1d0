/*
 * Plain data holder for one route stored on the device: its display time, local timestamp, FIT
 * date, size, and sync state and progress. All fields are public, and the no-argument constructor
 * leaves them at their defaults.
 */
package com.mibelix.ibike.activity.device.inbike.bean;

import com.garmin.fit.DateTime;

/**
 * 设备路线
 */
public class DeviceLine {
    /**
     * 设备显示的时间
     */
    public String DisplayTime;
    /**
     * 本地时间戳
     */
    public long LocalTime;
    /**
     * fit标准时间
     */
    public DateTime DateTime;
    /**
     * 数据大小
     */
    public double Size;
    /**
     * 同步状态
     */
    public int Status;
    /**
     * 同步进度
     */
    public double DownPercent;

    public DeviceLine() {

    }

    @Override
    public String toString() {
        // Lists every field, for logging.
        return "DeviceLine{" +
                "DisplayTime='" + DisplayTime + '\'' +
                ", LocalTime=" + LocalTime +
                ", DateTime=" + DateTime +
                ", Size=" + Size +
                ", Status=" + Status +
                ", DownPercent=" + DownPercent +
                '}';
    }
}
