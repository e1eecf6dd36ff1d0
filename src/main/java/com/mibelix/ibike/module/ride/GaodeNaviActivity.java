package com.mibelix.ibike.module.ride;

import android.os.Bundle;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;

import java.util.Locale;

/**
 * Riding navigation from the track screen's destination window (TrackActivity2 hands over
 * "startLatLng" and "endLatLng"). The map's bike navigation engine can't be had, so the screen
 * shows both points, the line between them and its straight-line distance, and says that turn
 * by turn navigation is not available.
 */
public class GaodeNaviActivity extends BaseActivity {

    private MapView mapView;

    @Override
    protected int getLayoutId() {
        return R.layout.gaode_navi_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.gaode_navi_map);
        mapView.onCreate(savedInstanceState);
        TextView infoView = (TextView) findViewById(R.id.gaode_navi_info);
        LatLng start = getIntent().getParcelableExtra("startLatLng");
        LatLng end = getIntent().getParcelableExtra("endLatLng");
        if (start == null || end == null) {
            infoView.setText(R.string.gaode_navi_unavailable);
            return;
        }
        AMap aMap = mapView.getMap();
        aMap.addMarker(new MarkerOptions().position(start));
        aMap.addMarker(new MarkerOptions().position(end));
        aMap.addPolyline(new PolylineOptions().add(start, end));
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(
                LatLngBounds.builder().include(start).include(end).build(), 50));
        float distance = AMapUtils.calculateLineDistance(start, end);
        infoView.setText(String.format(Locale.CHINA, "%s，%.2f公里",
                getString(R.string.gaode_navi_unavailable), distance / 1000f));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
