/*
 * Summary row placed in the same multi-item list as KilometerInterval rows. It carries total
 * duration as a string, average speed, total distance as a whole number and the isAddLess flag.
 * getItemType returns 1 so a multi-item adapter can give it a layout separate from the type-0
 * segment rows.
 */
package com.mibelix.ibike.module.stream.record.bean.distanceSegment;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SummaryItem implements MultiItemEntity {
    private String totalDuration;
    private double avgSpeed;
    private int totalDistance;
    private boolean isAddLess;

    public String getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(String totalDuration) {
        this.totalDuration = totalDuration;
    }

    public double getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(double avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public int getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(int totalDistance) {
        this.totalDistance = totalDistance;
    }

    public boolean isAddLess() {
        return isAddLess;
    }

    public void setAddLess(boolean addLess) {
        isAddLess = addLess;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
