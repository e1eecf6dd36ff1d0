package com.mibelix.ibike.view.layout;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.BikingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * A planned cycling route on the map: the route's way points as one line, and a marker at its
 * start and end whose icons a subclass gives (getStartMarker / getTerminalMarker; none by
 * default). The overlay is a marker click listener that handles no taps itself.
 */
public class BikingRouteOverlay implements BaiduMap.OnMarkerClickListener {

    private final BaiduMap baiduMap;
    private final List<Overlay> overlays = new ArrayList<>();
    private BikingRouteLine routeLine;

    public BikingRouteOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public void setData(BikingRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    /** The route's way points in order; DrivingRouteOverlay gives a driving route's. */
    protected List<LatLng> points() {
        List<LatLng> points = new ArrayList<>();
        if (routeLine != null && routeLine.getAllStep() != null) {
            for (BikingRouteLine.BikingStep step : routeLine.getAllStep()) {
                if (step.getWayPoints() != null) {
                    points.addAll(step.getWayPoints());
                }
            }
        }
        return points;
    }

    public BitmapDescriptor getStartMarker() {
        return null;
    }

    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    public void addToMap() {
        removeFromMap();
        List<LatLng> points = points();
        if (points.size() < 2) {
            return;
        }
        overlays.add(baiduMap.addOverlay(new PolylineOptions().points(points).width(10).color(Color.rgb(0x06, 0xC3, 0x9B))));
        MarkerOptions start = new MarkerOptions().position(points.get(0));
        if (getStartMarker() != null) {
            start.icon(getStartMarker());
        }
        MarkerOptions end = new MarkerOptions().position(points.get(points.size() - 1));
        if (getTerminalMarker() != null) {
            end.icon(getTerminalMarker());
        }
        overlays.add(baiduMap.addOverlay(start));
        overlays.add(baiduMap.addOverlay(end));
    }

    public void removeFromMap() {
        for (Overlay overlay : overlays) {
            overlay.remove();
        }
        overlays.clear();
    }

    /**
     * Centres the map on the middle of the route.
     */
    public void zoomToSpan() {
        List<LatLng> points = points();
        if (points.isEmpty()) {
            return;
        }
        double lat = 0;
        double lng = 0;
        for (LatLng p : points) {
            lat += p.latitude;
            lng += p.longitude;
        }
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(new LatLng(lat / points.size(), lng / points.size())).build()));
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}
