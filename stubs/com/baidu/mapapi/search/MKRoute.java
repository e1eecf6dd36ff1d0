// Stand-in for Baidu Map SDK's com.baidu.mapapi.search.MKRoute (not served; see README "stubs/"):
// an old (2.x) route made from points.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKRoute {
    private GeoPoint start;
    private GeoPoint end;
    private GeoPoint[][] points;

    public void customizeRoute(GeoPoint start, GeoPoint end, GeoPoint[][] points) {
        this.start = start;
        this.end = end;
        this.points = points;
    }
}
