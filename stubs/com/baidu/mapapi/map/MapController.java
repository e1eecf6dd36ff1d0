// Stand-in for Baidu Map SDK's com.baidu.mapapi.map.MapController (not served; see README "stubs/"):
// the old (2.x) camera control: centre and zoom go to the map's status.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
    private final BaiduMap map;

    MapController(BaiduMap map) {
        this.map = map;
    }

    public void setCenter(GeoPoint point) {
        map.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                .target(new LatLng(point.getLatitudeE6() / 1e6, point.getLongitudeE6() / 1e6)).build()));
    }

    public void setZoom(int zoom) {
        map.setMapStatus(MapStatusUpdateFactory.zoomTo(zoom));
    }
}
