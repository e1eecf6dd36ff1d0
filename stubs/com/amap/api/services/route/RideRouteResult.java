// Stand-in for AMap's com.amap.api.services.route.RideRouteResult (search SDK; see README
// "stubs/"): the riding routes between two points (the stand-in RouteSearch plans one).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;
import java.util.List;

public class RideRouteResult {
    private List<RidePath> paths;
    private LatLonPoint startPos;
    private LatLonPoint targetPos;

    public List<RidePath> getPaths() {
        return paths;
    }

    public LatLonPoint getStartPos() {
        return startPos;
    }

    public LatLonPoint getTargetPos() {
        return targetPos;
    }

    // As AMap's result is filled in (the stand-in RouteSearch fills it in)
    public void setPaths(List<RidePath> paths) {
        this.paths = paths;
    }

    public void setStartPos(LatLonPoint startPos) {
        this.startPos = startPos;
    }

    public void setTargetPos(LatLonPoint targetPos) {
        this.targetPos = targetPos;
    }
}
