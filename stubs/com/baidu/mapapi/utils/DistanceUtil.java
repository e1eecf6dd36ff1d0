// Stand-in for Baidu Map SDK's com.baidu.mapapi.utils.DistanceUtil (not served; see README "stubs/"):
// great-circle distance in metres between two positions.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class DistanceUtil {
    /** Metres between a and b (haversine on a 6378137 m sphere); -1 when either is null. */
    public static double getDistance(LatLng a, LatLng b) {
        if (a == null || b == null) {
            return -1;
        }
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.latitude))
                * Math.cos(Math.toRadians(b.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6378137.0 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    public static double getDistance(GeoPoint a, GeoPoint b) {
        if (a == null || b == null) {
            return -1;
        }
        return getDistance(new LatLng(a.getLatitudeE6() / 1e6, a.getLongitudeE6() / 1e6),
                new LatLng(b.getLatitudeE6() / 1e6, b.getLongitudeE6() / 1e6));
    }
}
