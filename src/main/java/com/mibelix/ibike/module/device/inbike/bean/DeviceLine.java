/*
 * Mutable record with public fields for one line of a device list: local and display time, a FIT
 * DateTime, size, download percent and a numeric status.
 */
package com.mibelix.ibike.module.device.inbike.bean;

import com.garmin.fit.DateTime;

public class DeviceLine {
    public long LocalTime;
    public String DisplayTime;
    public int Status;
    public DateTime DateTime;
    public double Size;
    public double DownPercent;
     /*status 1带下载状态 2是下载中 3是下载失败  4是本地已上传  11是本地已下载*/


    @Override
    public String toString() {
        // Quotes DisplayTime and lists it first, then prints the other five fields in an order
        // that differs from their declaration order.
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
