// Stand-in for Baidu Map SDK's com.baidu.mapapi.utils.CoordinateConvert (not served; see README "stubs/"):
// the old (2.x) converter: GCJ-02 micro-degrees into BD-09.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class CoordinateConvert {
    public static GeoPoint fromGcjToBaidu(GeoPoint point) {
        LatLng bd = new CoordinateConverter().from(CoordinateConverter.CoordType.COMMON)
                .coord(new LatLng(point.getLatitudeE6() / 1e6, point.getLongitudeE6() / 1e6)).convert();
        return new GeoPoint((int) Math.round(bd.latitude * 1e6), (int) Math.round(bd.longitude * 1e6));
    }
}
