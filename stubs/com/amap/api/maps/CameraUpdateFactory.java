// Stand-in for AMap's com.amap.api.maps.CameraUpdateFactory (3D map SDK; see README "stubs/"):
// camera moves in Web Mercator terms (256 px tiles, zoom 3..20).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/**
 * Tilt and bearing are carried through but nothing in these stubs draws or projects them, and a
 * bounds fit with no room left after padding keeps the current zoom.
 */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate((from, w, h) -> position);
    }

    public static CameraUpdate newLatLng(LatLng target) {
        return new CameraUpdate((from, w, h) -> new CameraPosition(target, from.zoom, from.tilt, from.bearing));
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate((from, w, h) -> new CameraPosition(target, zoom, from.tilt, from.bearing));
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate((from, w, h) -> new CameraPosition(from.target, zoom, from.tilt, from.bearing));
    }

    /** Centres the box and takes the largest zoom at which it fits the map less the padding. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((from, w, h) -> {
            LatLng center = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                    (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
            double dx = Math.abs(Projection.worldX(bounds.northeast, 0) - Projection.worldX(bounds.southwest, 0));
            double dy = Math.abs(Projection.worldY(bounds.northeast, 0) - Projection.worldY(bounds.southwest, 0));
            double room = Math.min(w - 2.0 * padding, h - 2.0 * padding);
            float zoom = from.zoom;
            if (room > 0 && Math.max(dx, dy) > 0) {
                zoom = (float) (Math.log(room / Math.max(dx, dy)) / Math.log(2));
            }
            return new CameraPosition(center, Math.max(AMap.MIN_ZOOM, Math.min(AMap.MAX_ZOOM, zoom)),
                    from.tilt, from.bearing);
        });
    }
}
