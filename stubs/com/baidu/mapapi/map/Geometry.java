// Stand-in for Baidu Map SDK's com.baidu.mapapi.map.Geometry (not served; see README "stubs/"):
// an old (2.x) shape.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class Geometry {
    private GeoPoint[] polyLine;

    public void setPolyLine(GeoPoint[] points) {
        polyLine = points;
    }
}
