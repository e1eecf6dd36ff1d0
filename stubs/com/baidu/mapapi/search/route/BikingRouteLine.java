// Stand-in for Baidu Map SDK's com.baidu.mapapi.search.route.BikingRouteLine (not served; see README "stubs/"):
// one riding route and its steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import java.util.ArrayList;
import java.util.List;

public class BikingRouteLine {
    private final List<BikingStep> allStep = new ArrayList<>();
    private int distance;
    private int duration;

    public List<BikingStep> getAllStep() {
        return allStep;
    }

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }

    public static class BikingStep {
        private final List<LatLng> wayPoints = new ArrayList<>();

        public List<LatLng> getWayPoints() {
            return wayPoints;
        }
    }
}
