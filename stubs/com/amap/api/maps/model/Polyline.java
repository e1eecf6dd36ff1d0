// Stand-in for AMap's com.amap.api.maps.model.Polyline (3D map SDK; see README "stubs/"): a line
// on the stand-in map; it keeps its points and look and leaves the overlay list on remove().
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Polyline {
    private final Collection<Object> overlays;
    private List<LatLng> points;
    private float width;
    private int color;
    private boolean visible;

    /** Made by the stand-in map, which passes the overlay list the line lives in. */
    public Polyline(PolylineOptions options, Collection<Object> overlays) {
        this.overlays = overlays;
        points = new ArrayList<>(options.points);
        width = options.width;
        color = options.color;
        visible = true;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public boolean isVisible() {
        return visible;
    }

    public void remove() {
        overlays.remove(this);
    }
}
