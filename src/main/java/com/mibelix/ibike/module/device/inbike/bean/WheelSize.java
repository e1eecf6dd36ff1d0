/*
 * Builds a fixed catalogue of wheel entries from three parallel static arrays and flags one entry
 * by index. Each entry has a name, a tire parameter string and an integer size. getWheelSize
 * creates new objects on every call, so callers can change the returned entries without affecting
 * later lists.
 */
package com.mibelix.ibike.module.device.inbike.bean;

import java.util.ArrayList;
import java.util.List;

public class WheelSize {

    String name;
    String param;
    int size;
    /**
     * Set to 1 for the entry whose position matched the index passed to getWheelSize, and to 0 for
     * every other entry.
     */
    int stata;
    /**
     * Entry i of nameArray, paramArray and sizeArray together forms one wheel. All three arrays
     * hold 56 items and must keep the same length, because getWheelSize indexes the other two with
     * nameArray's positions.
     */
    private static final String[] nameArray = {"12", "14", "14", "16",
            "16", "18", "18", "20",
            "20", "22", "22", "24", "24",
            "24", "24", "24", "24", "24",
            "26", "26", "26", "26", "26",
            "26", "26", "26", "26", "26",
            "26", "26", "26", "26", "26",
            "26", "27", "27", "27", "27",
            "29", "29", "29", "650", "650",
            "650", "700", "700", "700", "700",
            "700", "700", "700", "700", "700C",
            "700", "700", "700"};
    private static final String[] paramArray = {"1.75", "1.50", "1.75", "1.50",
            "1.75", "1.50", "1.75", "1.75",
            "1-3/8", "1-3/8", "1-1/2", "1",
            "3/4 Tubular", "1-1/8", "1-1/4", "1.75",
            "2.00", "2.125", "7/8", "1(59)",
            "1(65)", "1.25", "1-1/8", "1-3/8",
            "1-1/2", "1.40", "1.50", "1.75",
            "1.95", "2.00", "2.10", "2.125",
            "2.35", "3.00", "1", "1-1/8",
            "1-1/4", "1-3/8", "2.1", "2.2",
            "2.3", "35A", "38A",
            "38B", "18C", "19C", "20C",
            "23C", "25C", "28C", "30C",
            "32C", "Tubular", "35C", "38C", "40C"};
    private static final int[] sizeArray = {935, 1020, 1055, 1185,
            1195, 1340, 1350, 1515,
            1615, 1770, 1785, 1753,
            1785, 1795, 1905, 1890,
            1925, 1965, 1920, 1913,
            1952, 1953, 1970, 2068,
            2100, 2005, 2010, 2023,
            2050, 2055, 2068, 2070,
            2083, 2170, 2145, 2155,
            2161, 2169, 2288, 2298,
            2326, 2090, 2125,
            2105, 2070, 2080, 2086,
            2096, 2105, 2136, 2170,
            2155, 2130, 2168, 2180, 2200};

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getStata() {
        return stata;
    }

    public void setStata(int stata) {
        this.stata = stata;
    }

    @Override
    public String toString() {
        return "WheelSize{" +
                "name='" + name + '\'' +
                ", param='" + param + '\'' +
                ", size=" + size +
                ", stata=" + stata +
                '}';
    }

    /**
     * Walks the arrays in order, so list position equals array position. getWheelSize(0) yields a
     * first entry of "12", "1.75", 935 with stata 1, and every other entry gets 0; an index below
     * 0 or of 56 and above leaves every entry at 0.
     */
    public static List<WheelSize> getWheelSize(int index){
        List<WheelSize> wheelSize=new ArrayList<>();
        for (int i = 0; i < nameArray.length; i++) {
            WheelSize wheel=new WheelSize();
            wheel.setName(nameArray[i]);
            wheel.setParam(paramArray[i]);
            wheel.setSize(sizeArray[i]);
            if (i==index){
                wheel.setStata(1);
            }else{
                wheel.setStata(0);
            }
            wheelSize.add(wheel);
        }
        return wheelSize;
    }

}
