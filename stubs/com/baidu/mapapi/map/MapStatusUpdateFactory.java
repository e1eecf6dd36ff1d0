// Stand-in for Baidu Map SDK's com.baidu.mapapi.map.MapStatusUpdateFactory (not served; see README "stubs/"):
// changes of the map's status.
package com.baidu.mapapi.map;

public final class MapStatusUpdateFactory {
    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status);
    }

    public static MapStatusUpdate zoomTo(float zoom) {
        return new MapStatusUpdate(new MapStatus.Builder().zoom(zoom).build());
    }
}
