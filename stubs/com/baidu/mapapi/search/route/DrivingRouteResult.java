// Stand-in for Baidu Map SDK's com.baidu.mapapi.search.route.DrivingRouteResult (not served; see README "stubs/"):
// driving routes found (the stand-in RoutePlanSearch never produces them).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;
import java.util.ArrayList;
import java.util.List;

public class DrivingRouteResult extends SearchResult {
    private final List<DrivingRouteLine> routeLines = new ArrayList<>();

    public List<DrivingRouteLine> getRouteLines() {
        return routeLines;
    }
}
