// Stand-in for AMap's com.amap.api.maps.model.Marker (3D map SDK; see README "stubs/"): a marker
// on the stand-in map; it keeps what it is given and leaves the map's overlay list on remove().
package com.amap.api.maps.model;

import java.util.Collection;

public final class Marker {
    private final Collection<Object> overlays;
    private LatLng position;
    private BitmapDescriptor icon;
    private String title;
    private String snippet;
    private float anchorU, anchorV;
    private float zIndex;
    private boolean visible;
    private boolean infoWindowShown;
    private Object object;

    /** Made by the stand-in map, which passes the overlay list the marker lives in. */
    public Marker(MarkerOptions options, Collection<Object> overlays) {
        this.overlays = overlays;
        position = options.position;
        icon = options.icon;
        title = options.title;
        snippet = options.snippet;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
        zIndex = options.zIndex;
        visible = options.visible;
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

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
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

    public float getZIndex() {
        return zIndex;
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
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        overlays.remove(this);
    }

    public boolean isRemoved() {
        return !overlays.contains(this);
    }
}
