// Stand-in for AMap's com.amap.api.maps.model.Marker (3D map SDK; see README "stubs/"): a marker
// on the stand-in map; it keeps what it is given, has the map show or hide its info window, and
// leaves the map's overlay list on remove().
package com.amap.api.maps.model;

import java.util.Collection;
import java.util.function.BiConsumer;

public final class Marker {
    private final Collection<Object> overlays;
    private final BiConsumer<Marker, Boolean> infoWindow;
    private LatLng position;
    private BitmapDescriptor icon;
    private String title;
    private float anchorU = 0.5f, anchorV = 1f;
    private float zIndex;
    private boolean visible;
    private boolean infoWindowShown;
    private Object object;

    /** Made by the stand-in map, which passes the overlay list the marker lives in and what shows or hides its info window. */
    public Marker(MarkerOptions options, Collection<Object> overlays, BiConsumer<Marker, Boolean> infoWindow) {
        this.overlays = overlays;
        this.infoWindow = infoWindow;
        position = options.position;
        icon = options.icon;
        visible = true;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setAnchor(float u, float v) {
        anchorU = u;
        anchorV = v;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public void setToTop() {
        if (overlays.remove(this)) {
            overlays.add(this);
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
        infoWindow.accept(this, true);
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
        infoWindow.accept(this, false);
    }

    public void remove() {
        hideInfoWindow();
        overlays.remove(this);
    }
}
