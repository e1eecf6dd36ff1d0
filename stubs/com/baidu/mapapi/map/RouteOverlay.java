// Stand-in for Baidu Map SDK's com.baidu.mapapi.map.RouteOverlay (not served; see README "stubs/"):
// an old (2.x) overlay of a route; it keeps the route (not drawn).
package com.baidu.mapapi.map;

import android.app.Activity;
import com.baidu.mapapi.search.MKRoute;

public class RouteOverlay extends Overlay {
    private MKRoute route;

    public RouteOverlay(Activity activity, MapView mapView) {
    }

    public void setData(MKRoute route) {
        this.route = route;
    }
}
