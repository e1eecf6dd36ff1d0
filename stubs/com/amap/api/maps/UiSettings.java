// Stand-in for AMap's com.amap.api.maps.UiSettings (3D map SDK; see README "stubs/"): the map's
// controls and gestures; the stand-in map draws no controls, so the settings are only kept.
package com.amap.api.maps;

public final class UiSettings {
    boolean compassEnabled;
    boolean scaleControlsEnabled;
    boolean zoomControlsEnabled = true;
    boolean indoorSwitchEnabled;
    boolean rotateGesturesEnabled = true;
    boolean allGesturesEnabled = true;
    int zoomPosition;

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControlsEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setIndoorSwitchEnabled(boolean enabled) {
        indoorSwitchEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        allGesturesEnabled = enabled;
    }

    public void setZoomPosition(int position) {
        zoomPosition = position;
    }
}
