/*
 * Base for map screens built on the AMap SDK: initView sets up the map and the track chart, and
 * the lifecycle methods forward resume, pause and destroy to the MapView. Subclasses must have
 * mapView, chartRecordTrackAltitudeGraph and llRecordTrackKnow set before initView runs, since
 * both init methods dereference them. The class implements AMap's info-window, camera, load, touch
 * and marker-click interfaces but stays abstract, so subclasses provide those callbacks; initMap
 * registers every one of them except the info-window adapter. showServicePoints replaces the
 * service markers on each call, and initPop builds a popup whose text views subclasses fill.
 */
package com.mibelix.ibike.base.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.module.route.bean.ServicePoints;
import com.mibelix.ibike.util.ShareUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMapActivity<P extends BasePresenter> extends BaseMvpCompatActivity<P> implements AMap.InfoWindowAdapter, AMap.OnCameraChangeListener, AMap.OnMapLoadedListener, AMap.OnMapTouchListener, AMap.OnMarkerClickListener {

    private static final String TAG = "BaseMapActivity";

    public MapView mapView;

    public AMap aMap;

    public QMUIPopup servicePopup;

    public LineChart chartRecordTrackAltitudeGraph;

    /**
     * Marker icons created in initMap; both are null until then.
     */
    public BitmapDescriptor trackMarker = null;

    public BitmapDescriptor serviceMarker = null;

    public TextView tvServiceTitle;

    public TextView tvServiceAddress;

    public TextView tvServicePhone;

    public TextView tvServiceTag;

    public View mapViewLayout;

    public View popView;

    public LinearLayout llRecordTrackKnow;

    /**
     * Markers currently placed by showServicePoints; each call removes and clears them before
     * adding new ones.
     */
    public List<Marker> markerList = new ArrayList<>();

    /**
     * Chart series kept for subclasses; onDestroy clears and nulls each of them, so none may be
     * used after destruction.
     */
    public ArrayList<Long> mShowTimeChartList = new ArrayList<>();

    public ArrayList<Double> heightDataLists = new ArrayList<>();

    public ArrayList<Double> distanceDataChartLists = new ArrayList<>();

    public ArrayList<Double> mShowSpeedChartList = new ArrayList<>();

    public ArrayList<Double> mShowHeightChartList = new ArrayList<>();

    public ArrayList<Double> mShowDistanceChartList = new ArrayList<>();

    public ArrayList<Double> mShowHeartChartList = new ArrayList<>();

    public ArrayList<Double> mShowPowerChartList = new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Runs the parent's initView first, then the map before the chart.
        super.initView(savedInstanceState);
        initMap(savedInstanceState);
        initChart();
    }

    /**
     * 注意，onCreate需要先于地图初始化
     *
     * @param savedInstanceState 保存实例状态
     */
    protected void initMap(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();

        // Scale bar on, built-in zoom buttons off.
        aMap.getUiSettings().setScaleControlsEnabled(true);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setOnCameraChangeListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnMapTouchListener(this);
        aMap.setOnMapLoadedListener(this);
        // Clicks on the map view go to BaseActivity.onClick, which does nothing unless a subclass
        // overrides it.
        mapView.setOnClickListener(this);

        // showServicePoints uses serviceMarker, so it must not run before initMap.
        serviceMarker = BitmapDescriptorFactory.fromResource(R.drawable.bike_mark2);
        trackMarker = BitmapDescriptorFactory.fromResource(R.drawable.track_static_bike);
    }

    protected void initChart() {
        // Touch stays on while drag and pinch-zoom are off, so the chart keeps showing its full
        // range.
        chartRecordTrackAltitudeGraph.setTouchEnabled(true);
        chartRecordTrackAltitudeGraph.setDragEnabled(false);
        chartRecordTrackAltitudeGraph.setScaleEnabled(false);

        YAxis leftAxis = chartRecordTrackAltitudeGraph.getAxisLeft();
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setDrawAxisLine(false);
        // Exactly three left-axis labels, forced to even spacing.
        leftAxis.setLabelCount(3, true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setTextColor(getResources().getColor(R.color.track_static_chart));

        YAxis rightAxis = chartRecordTrackAltitudeGraph.getAxisRight();
        rightAxis.setEnabled(false);

        XAxis xAxis = chartRecordTrackAltitudeGraph.getXAxis();
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(true);

        Description description = chartRecordTrackAltitudeGraph.getDescription();
        description.setEnabled(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        Legend legend = chartRecordTrackAltitudeGraph.getLegend();
        legend.setEnabled(false);

        // An empty no-data text keeps the chart blank instead of showing a message before data
        // arrives.
        chartRecordTrackAltitudeGraph.setNoDataText("");

        // The hint layout is shown until ShareUtils reports the track hint as acknowledged; this
        // method never hides it.
        if (!ShareUtils.getTrackKnowMark(this)) {
            llRecordTrackKnow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing before initMap has set aMap. Each point string is split on a comma as latitude,
     * then longitude. A point is shown only if the current zoom exceeds its recommend value by
     * more than 10. Example: zoom 15 with recommend 3 gives 12, so the marker is shown; recommend
     * 5 gives exactly 10, so it is skipped.
     */
    public void showServicePoints(List<ServicePoints> sp) {
        if (null != aMap) {
            for (int i = 0; i < markerList.size(); i++) {
                markerList.get(i).remove();
            }
            markerList.clear();
            for (ServicePoints spt : sp) {
                String[] lantlog = spt.getPoint().split(",");
                float currentZoom = aMap.getCameraPosition().zoom;
                if (currentZoom - spt.getRecommend() > 10) {
                    double lat = Double.parseDouble(lantlog[0]);
                    double lng = Double.parseDouble(lantlog[1]);
                    LatLng ll = new LatLng(lat, lng);
                    MarkerOptions options = new MarkerOptions().position(ll).icon(serviceMarker);
                    Marker marker = aMap.addMarker(options);
                    // The ServicePoints object is attached under key sp, so a marker handler can
                    // read it back from the marker's object.
                    Bundle b = new Bundle();
                    b.putSerializable("sp", spt);
                    marker.setObject(b);
                    markerList.add(marker);
                }
            }
        }
    }

    /**
     * Builds a fresh popup and inflated view on each call, replacing the earlier ones; tapping the
     * view closes the popup.
     */
    public void initPop() {
        servicePopup = new QMUIPopup(this, QMUIPopup.DIRECTION_TOP);
        View v = LayoutInflater.from(this).inflate(R.layout.info_service2, null);
        popView = v;
        tvServiceTitle = popView.findViewById(R.id.pop_info_title);
        tvServiceAddress = popView.findViewById(R.id.pop_info_address);
        tvServicePhone = popView.findViewById(R.id.pop_info_phone);
        tvServiceTag = popView.findViewById(R.id.pop_info_tag);

        popView.setOnClickListener(view -> dismissPopup());
    }

    /**
     * Does nothing when initPop has not run or the popup is not showing.
     */
    public void dismissPopup() {
        if (null != servicePopup && servicePopup.isShowing()) {
            servicePopup.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView is driven by the activity's lifecycle, so each callback forwards to its
        // MapView counterpart.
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
        // aMap is nulled after the MapView is destroyed, so the null check in showServicePoints
        // stops further marker work.
        mapView.onDestroy();

        if (null != aMap) {
            aMap = null;
        }

        // Each list is emptied and then set to null; any later access would throw.
        if (null != heightDataLists) {
            heightDataLists.clear();
            heightDataLists = null;
        }
        if (null != distanceDataChartLists) {
            distanceDataChartLists.clear();
            distanceDataChartLists = null;
        }
        if (null != mShowSpeedChartList) {
            mShowSpeedChartList.clear();
            mShowSpeedChartList = null;
        }
        if (null != mShowTimeChartList) {
            mShowTimeChartList.clear();
            mShowTimeChartList = null;
        }
        if (null != mShowHeightChartList) {
            mShowHeightChartList.clear();
            mShowHeightChartList = null;
        }
        if (null != mShowDistanceChartList) {
            mShowDistanceChartList.clear();
            mShowDistanceChartList = null;
        }
        if (null != mShowHeartChartList) {
            mShowHeartChartList.clear();
            mShowHeartChartList = null;
        }
        if (null != mShowPowerChartList) {
            mShowPowerChartList.clear();
            mShowPowerChartList = null;
        }
        if (null != markerList) {
            markerList.clear();
            markerList = null;
        }
    }
}
