/*
 * Carries the data for one chart as plain arrays. xArr holds String labels, and six Object arrays
 * hold the speed, height, slope, heart, cadence and power series. Each array is set and read whole
 * through its setter and getter.
 */
package com.mibelix.ibike.module.stream.record.bean;

public class ChartData {
    /**
     * Stored and returned as the same array reference, with no length check. Nothing here keeps it
     * the same length as the series arrays.
     */
    String[] xArr;
    /**
     * Object elements allow any boxed value or null, so readers must cast each element themselves.
     */
    Object[] allSpeedArray;
    Object[] allHeightArray;
    Object[] allSlopeArray;
    Object[] allHeartArray;
    Object[] allCadenceArray;
    Object[] allPowerArray;

    public String[] getxArr() {
        return xArr;
    }

    public void setxArr(String[] xArr) {
        this.xArr = xArr;
    }

    public Object[] getAllSpeedArray() {
        return allSpeedArray;
    }

    public void setAllSpeedArray(Object[] allSpeedArray) {
        this.allSpeedArray = allSpeedArray;
    }

    public Object[] getAllHeightArray() {
        return allHeightArray;
    }

    public void setAllHeightArray(Object[] allHeightArray) {
        this.allHeightArray = allHeightArray;
    }

    public Object[] getAllSlopeArray() {
        return allSlopeArray;
    }

    public void setAllSlopeArray(Object[] allSlopeArray) {
        this.allSlopeArray = allSlopeArray;
    }

    public Object[] getAllHeartArray() {
        return allHeartArray;
    }

    public void setAllHeartArray(Object[] allHeartArray) {
        this.allHeartArray = allHeartArray;
    }

    public Object[] getAllCadenceArray() {
        return allCadenceArray;
    }

    public void setAllCadenceArray(Object[] allCadenceArray) {
        this.allCadenceArray = allCadenceArray;
    }

    public Object[] getAllPowerArray() {
        return allPowerArray;
    }

    public void setAllPowerArray(Object[] allPowerArray) {
        this.allPowerArray = allPowerArray;
    }
}
