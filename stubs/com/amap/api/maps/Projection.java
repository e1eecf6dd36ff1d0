// Stand-in for AMap's com.amap.api.maps.Projection (3D map SDK; see README "stubs/"): screen
// points from and to positions, Web Mercator around the camera's target at the view's centre.
package com.amap.api.maps;

import android.graphics.Point;
import com.amap.api.maps.model.LatLng;

/**
 * Flat Web Mercator around the camera target; unlike AMap's 3D projection, tilt and bearing are
 * ignored, so a tilted or rotated camera projects as level and north-up.
 */
public final class Projection {
    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    static double worldX(LatLng p, float zoom) {
        return (p.longitude + 180) / 360 * 256 * Math.pow(2, zoom);
    }

    static double worldY(LatLng p, float zoom) {
        double s = Math.sin(Math.toRadians(p.latitude));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * 256 * Math.pow(2, zoom);
    }

    public Point toScreenLocation(LatLng p) {
        LatLng c = map.getCameraPosition().target;
        float z = map.getCameraPosition().zoom;
        return new Point((int) Math.round(worldX(p, z) - worldX(c, z) + map.width() / 2.0),
                (int) Math.round(worldY(p, z) - worldY(c, z) + map.height() / 2.0));
    }

    public LatLng fromScreenLocation(Point point) {
        LatLng c = map.getCameraPosition().target;
        double scale = 256 * Math.pow(2, map.getCameraPosition().zoom);
        double x = worldX(c, map.getCameraPosition().zoom) + point.x - map.width() / 2.0;
        double y = worldY(c, map.getCameraPosition().zoom) + point.y - map.height() / 2.0;
        double lng = x / scale * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / scale))));
        return new LatLng(lat, lng);
    }
}
