/*
 * Turns an AMap RidePath into map objects. points() joins the start, every step's polyline points
 * in order, and the end into one list. addToMap draws that list as a single teal polyline with a
 * marker at each end, and zoomToSpan fits it into the camera. removeFromMap deletes the polyline
 * and the markers that addToMap added.
 */
package com.mibelix.ibike.view.layout.amapoverlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideStep;

import java.util.ArrayList;
import java.util.List;

/**
 * A planned cycling route on the map: the path's steps as one line, with a marker at its start
 * and at its end. addToMap draws it, removeFromMap takes it off, zoomToSpan fits it in view.
 */
public class RideRouteOverlay {

    private static final float LINE_WIDTH = 18f;

    private final AMap aMap;
    private final RidePath ridePath;
    private final LatLng start;
    private final LatLng end;
    private final List<Marker> markers = new ArrayList<>();
    private Polyline polyline;

    public RideRouteOverlay(Context context, AMap aMap, RidePath ridePath, LatLonPoint start, LatLonPoint end) {
        this.aMap = aMap;
        this.ridePath = ridePath;
        this.start = toLatLng(start);
        this.end = toLatLng(end);
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    /**
     * The list is rebuilt from the path on each call. With a null path or no steps it holds just
     * the start and the end, so the line is a straight segment between them.
     */
    private List<LatLng> points() {
        List<LatLng> points = new ArrayList<>();
        points.add(start);
        if (ridePath != null && ridePath.getSteps() != null) {
            for (RideStep step : ridePath.getSteps()) {
                for (LatLonPoint p : step.getPolyline()) {
                    points.add(toLatLng(p));
                }
            }
        }
        points.add(end);
        return points;
    }

    public void addToMap() {
        // The returned Polyline is kept so that removeFromMap can take it off the map.
        polyline = aMap.addPolyline(new PolylineOptions().addAll(points()).width(LINE_WIDTH)
                .color(Color.rgb(0x06, 0xC3, 0x9B)));
        markers.add(aMap.addMarker(new MarkerOptions().position(start)));
        markers.add(aMap.addMarker(new MarkerOptions().position(end)));
    }

    public void removeFromMap() {
        // The field is nulled after removal, so a second removeFromMap call leaves the line alone.
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    public void zoomToSpan() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng point : points()) {
            builder.include(point);
        }
        // The bounds cover every route point, with 100 px of padding inside the view.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
    }
}
