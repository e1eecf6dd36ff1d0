// Stand-in for Baidu Map SDK's com.baidu.mapapi.map.MapStatus (not served; see README "stubs/"):
// where the map looks: target, zoom, rotation, overlook.
package com.baidu.mapapi.map;

import android.graphics.Point;
import com.baidu.mapapi.model.LatLng;

public final class MapStatus {
    public final LatLng target;
    public final float zoom;
    public final float rotate;
    public final float overlook;
    public final Point targetScreen;

    /** This status laid over another: what was not given (null target, NaN values) stays as it was. */
    MapStatus over(MapStatus from) {
        return new MapStatus(target != null ? target : from.target, Float.isNaN(zoom) ? from.zoom : zoom,
                Float.isNaN(rotate) ? from.rotate : rotate, Float.isNaN(overlook) ? from.overlook : overlook,
                targetScreen != null ? targetScreen : from.targetScreen);
    }

    MapStatus(LatLng target, float zoom, float rotate, float overlook, Point targetScreen) {
        this.target = target;
        this.zoom = zoom;
        this.rotate = rotate;
        this.overlook = overlook;
        this.targetScreen = targetScreen;
    }

    public static final class Builder {
        private LatLng target;
        private Float zoom, rotate, overlook;
        private Point targetScreen;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder rotate(float rotate) {
            this.rotate = rotate;
            return this;
        }

        public Builder overlook(float overlook) {
            this.overlook = overlook;
            return this;
        }

        public Builder targetScreen(Point targetScreen) {
            this.targetScreen = targetScreen;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, zoom == null ? Float.NaN : zoom, rotate == null ? Float.NaN : rotate,
                    overlook == null ? Float.NaN : overlook, targetScreen);
        }
    }
}
