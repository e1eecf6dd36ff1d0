// Stand-in for Baidu Map SDK's com.baidu.mapapi.map.Projection (not served; see README "stubs/"):
// screen points from and to positions (Web Mercator around the map's target).
package com.baidu.mapapi.map;

import android.graphics.Point;
import com.baidu.mapapi.model.LatLng;

/**
 * Plain Web Mercator at 256·2^zoom pixels, ignoring rotation and tilt; the real SDK projects with
 * Baidu's own Mercator and honors both.
 */
public class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    private static double y(double latitude) {
        double s = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    public Point toScreenLocation(LatLng p) {
        MapStatus st = map.getMapStatus();
        double scale = 256 * Math.pow(2, st.zoom);
        return new Point((int) Math.round((p.longitude - st.target.longitude) / 360 * scale + map.view.getWidth() / 2.0),
                (int) Math.round((y(p.latitude) - y(st.target.latitude)) * scale + map.view.getHeight() / 2.0));
    }

    public LatLng fromScreenLocation(Point point) {
        MapStatus st = map.getMapStatus();
        double scale = 256 * Math.pow(2, st.zoom);
        double lng = st.target.longitude + (point.x - map.view.getWidth() / 2.0) / scale * 360;
        double yy = y(st.target.latitude) + (point.y - map.view.getHeight() / 2.0) / scale;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * yy)))), lng);
    }
}
