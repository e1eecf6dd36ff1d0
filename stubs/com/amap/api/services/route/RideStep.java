// Stand-in for AMap's com.amap.api.services.route.RideStep (search SDK; see README "stubs/"): one
// step of a riding route (the stand-in RouteSearch plans one straight step).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;
import java.util.List;

public class RideStep {
    private String action;
    private float distance;
    private float duration;
    private List<LatLonPoint> polyline;

    public String getAction() {
        return action;
    }

    public float getDistance() {
        return distance;
    }

    public float getDuration() {
        return duration;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }

    // As AMap's step is filled in (the stand-in RouteSearch fills it in)
    public void setAction(String action) {
        this.action = action;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public void setPolyline(List<LatLonPoint> polyline) {
        this.polyline = polyline;
    }
}
