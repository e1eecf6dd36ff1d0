// Stand-in for Baidu Map SDK's com.baidu.mapapi.map.UiSettings (not served; see README "stubs/"):
// the map's controls; the stand-in map draws none, so they are only kept.
package com.baidu.mapapi.map;

public class UiSettings {
    boolean compassEnabled = true;

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }
}
