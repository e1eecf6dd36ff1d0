/*
 * Draws the places of a PoiResult as Baidu map markers and maps a marker tap back to that place.
 * setData stores the result. addToMap adds one marker per place that has a location and tags each
 * marker with the place's index in a Bundle extra. removeFromMap deletes every marker it added.
 * onMarkerClick answers only for markers in its own overlays list, and it passes the stored index
 * to onPoiClick, which subclasses override.
 */
package com.mibelix.ibike.view.layout;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The places of a POI search as markers on the map; a tap on one (the overlay is the map's
 * marker click listener) calls onPoiClick with its index in the result.
 */
public class PoiOverlay implements BaiduMap.OnMarkerClickListener {

    private static final String INDEX = "index";

    private final BaiduMap baiduMap;
    private final List<Overlay> overlays = new ArrayList<>();
    private PoiResult poiResult;

    public PoiOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public void setData(PoiResult poiResult) {
        this.poiResult = poiResult;
    }

    public PoiResult getPoiResult() {
        return poiResult;
    }

    private List<PoiInfo> pois() {
        return poiResult == null || poiResult.getAllPoi() == null ? new ArrayList<PoiInfo>() : poiResult.getAllPoi();
    }

    public void addToMap() {
        // Clearing first means a repeated call replaces the markers instead of stacking
        // duplicates.
        removeFromMap();
        List<PoiInfo> pois = pois();
        for (int i = 0; i < pois.size(); i++) {
            // Places without a location are skipped, but i still counts them, so the stored index
            // stays the place's position in getAllPoi. If only places 0 and 2 have a location,
            // their markers carry 0 and 2.
            if (pois.get(i).location == null) {
                continue;
            }
            Overlay overlay = baiduMap.addOverlay(new MarkerOptions().position(pois.get(i).location));
            if (overlay instanceof Marker) {
                Bundle extra = new Bundle();
                extra.putInt(INDEX, i);
                ((Marker) overlay).setExtraInfo(extra);
            }
            overlays.add(overlay);
        }
    }

    public void removeFromMap() {
        for (Overlay overlay : overlays) {
            overlay.remove();
        }
        overlays.clear();
    }

    /**
     * Centres the map on the middle of the places.
     */
    public void zoomToSpan() {
        // Takes the plain arithmetic mean of the located places, so latitudes 30 and 32 give a
        // target latitude of 31. The zoom level is left unchanged.
        double lat = 0;
        double lng = 0;
        int count = 0;
        for (PoiInfo poi : pois()) {
            if (poi.location != null) {
                lat += poi.location.latitude;
                lng += poi.location.longitude;
                count++;
            }
        }
        // When no place has a location, nothing moves, and this also avoids dividing by zero.
        if (count > 0) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(
                    new MapStatus.Builder().target(new LatLng(lat / count, lng / count)).build()));
        }
    }

    /**
     * A tap on the place at this index; override to act on it.
     */
    public boolean onPoiClick(int index) {
        return false;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Markers added by other code, or markers without the extra, are reported as unhandled.
        if (!overlays.contains(marker) || marker.getExtraInfo() == null) {
            return false;
        }
        return onPoiClick(marker.getExtraInfo().getInt(INDEX));
    }
}
