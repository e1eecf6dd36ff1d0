// Stand-in for Baidu Map SDK's com.baidu.mapapi.search.route.DrivingRouteLine (not served; see README "stubs/"):
// one driving route and its steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import java.util.ArrayList;
import java.util.List;

public class DrivingRouteLine {
    private final List<DrivingStep> allStep = new ArrayList<>();
    private int distance;

    public List<DrivingStep> getAllStep() {
        return allStep;
    }

    public int getDistance() {
        return distance;
    }

    public static class DrivingStep {
        private final List<LatLng> wayPoints = new ArrayList<>();

        public List<LatLng> getWayPoints() {
            return wayPoints;
        }
    }
}
