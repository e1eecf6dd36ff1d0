// Stand-in for Baidu Map SDK's com.baidu.mapapi.search.route.DrivingRouteLine (not served; see README "stubs/"):
// one driving route.
package com.baidu.mapapi.search.route;

public class DrivingRouteLine {
    private int distance;

    public int getDistance() {
        return distance;
    }
}
