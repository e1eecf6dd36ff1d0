// Stand-in for AMap's com.amap.api.services.route.RidePath (search SDK; see README "stubs/"): one
// riding route (the stand-in RouteSearch plans it straight between the query's points).
package com.amap.api.services.route;

import java.util.List;

public class RidePath {
    private float distance;
    private long duration;
    private List<RideStep> steps;

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }

    public List<RideStep> getSteps() {
        return steps;
    }

    // As AMap's path is filled in (the stand-in RouteSearch fills it in)
    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setSteps(List<RideStep> steps) {
        this.steps = steps;
    }
}
