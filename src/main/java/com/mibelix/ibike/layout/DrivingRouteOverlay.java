package com.mibelix.ibike.layout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.mibelix.ibike.view.layout.BikingRouteOverlay;

import java.util.ArrayList;
import java.util.List;

/**
 * A planned driving route on the map, drawn as view.layout.BikingRouteOverlay draws a cycling
 * one: the route's way points as one line, and a marker at its start and end whose icons a
 * subclass gives (getStartMarker / getTerminalMarker; none by default).
 */
public class DrivingRouteOverlay extends BikingRouteOverlay {

    private DrivingRouteLine routeLine;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(DrivingRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    @Override
    protected List<LatLng> points() {
        List<LatLng> points = new ArrayList<>();
        if (routeLine != null && routeLine.getAllStep() != null) {
            for (DrivingRouteLine.DrivingStep step : routeLine.getAllStep()) {
                if (step.getWayPoints() != null) {
                    points.addAll(step.getWayPoints());
                }
            }
        }
        return points;
    }
}
