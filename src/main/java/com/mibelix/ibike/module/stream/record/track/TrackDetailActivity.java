/*
 * Shows one recorded ride: the track is drawn on the map, a marker sits at its last point, and a
 * seek bar under an altitude chart moves that marker and fills the stat labels for the chosen
 * point. Service points near the map centre are fetched and shown as markers with a popup while
 * the map is zoomed in past level 11. The presenter receives the intent extras and the user, and
 * later hands the points and the record back through drawRoute. Drawing waits until both drawRoute
 * and onMapLoaded have run, guarded by flags so that it happens once. The record's track string is
 * parsed by one of three loaders, chosen by its field count, which fill the inherited per-point
 * lists and chart lists that the seek bar, the readout and the route line all index into.
 */
package com.mibelix.ibike.module.stream.record.track;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.DashPathEffect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseMapActivity;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.contract.stream.record.track.RecordTrackDetailContract;
import com.mibelix.ibike.module.route.bean.ServicePoints;
import com.mibelix.ibike.module.route.bean.ServiceSite;
import com.mibelix.ibike.module.routebook.RouteBookDetailActivity;
import com.mibelix.ibike.module.routebook.bean.RouteBook;
import com.mibelix.ibike.module.stream.record.bean.Record;
import com.mibelix.ibike.module.stream.record.track.trackvideo.TrackDetailVideoActivity;
import com.mibelix.ibike.presenter.stream.record.track.RecordTrackDetailPresenter;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.GaoDeMapUtils;
import com.mibelix.ibike.util.LinearRegression;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.view.customview.HeightFillFormatter;
import com.mibelix.ibike.view.waterBg.WaterMarkDrawable;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the record-track view contract, so the presenter drives this screen through
 * drawRoute, setTrackCurrentPosition, showSeekBar, the dialog methods and setWaterBg. Map, chart,
 * marker list and popup fields used here come from BaseMapActivity.
 */
public class TrackDetailActivity extends BaseMapActivity<RecordTrackDetailContract.AbstractRecordTrackDetailPresenter> implements RecordTrackDetailContract.IRecordTrackDetailView {
    private static final String TAG = "TrackDetailActivity";

    /**
     * Container of the altitude chart and its seek bar; toHideChartView hides it when a track has
     * fewer than two points.
     */
    @BindView(R.id.rl_record_track_altitude_graph) RelativeLayout rlRecordTrackAltitudeGraph;
    @BindView(R.id.ll_record_track_info) LinearLayout llRecordTrackInfo;
    @BindView(R.id.max_height) TextView tvRecordTrackMaxHeight;

    @BindView(R.id.seek_bar_record_track_altitude_graph) SeekBar seekBarRecordTrackAltitudeGraph;
    @BindView(R.id.img_btn_record_track_back) ImageView imgBtnRecordTrackBack;

    @BindView(R.id.img_btn_record_track_route_book) ImageView imgBtnRecordTrackRouteBook;

    @BindView(R.id.img_btn_record_track_map_type) ImageView imgBtnRecordTrackMapType;
    @BindView(R.id.view_center) View centerView;
    @BindView(R.id.tv_record_track_know) TextView tvRecordTrackKnow;

    /**
     * Row for heart rate, cadence and power; made visible only by the newer track loaders once any
     * sample of those values is above zero.
     */
    @BindView(R.id.ll_record_track_info_other) LinearLayout llRecordTrackInfoOther;

    @BindView(R.id.tv_record_track_distance) TextView tvRecordTrackDistance; //里程数
    @BindView(R.id.tv_record_track_time) TextView tvRecordTrackTime;//运动时间
    @BindView(R.id.tv_record_track_speed) TextView tvRecordTrackSpeed;//速度
    @BindView(R.id.tv_record_track_height) TextView tvRecordTrackHeight;//海拔
    @BindView(R.id.tv_record_track_heart) TextView tvRecordTrackHeart;//心率
    @BindView(R.id.tv_record_track_cadence) TextView tvRecordTrackCadence;//踏频
    @BindView(R.id.tv_record_track_power) TextView tvRecordTrackPower;//功率
    @BindView(R.id.ttv_record_track_temperature) TextView ttvRecordTrackTemperature;//温度

    /**
     * Gets a watermark background only when the presenter calls setWaterBg(true).
     */
    @BindView(R.id.record_map_transparent) ImageView waterBgView;
    @BindView(R.id.img_record_track_position) ImageView imgRecordTrackPosition;

    @BindView(R.id.img_btn_record_zoom_plus) ImageButton imgBtnRecordZoomPlus;
    @BindView(R.id.img_btn_record_zoom_subtract) ImageButton imgBtnRecordZoomSubtract;
    /**
     * Created in initParam; posts marker moves from the seek bar listener and the delayed first
     * readout in initFirstSeekBar.
     */
    private Handler handler;
    /**
     * Set by drawRoute; read by the chart loaders, toShowData and the axis label formatter, so
     * those must only run after drawRoute.
     */
    private Record mRecord;
    /**
     * Added at the last track point by setTrackCurrentPosition and moved by seek bar drags; stays
     * null until the route is drawn, and the listener checks for that.
     */
    private Marker positionMarker;
    /**
     * Last camera position reported by onCameraChangeFinish; getCurrentService does nothing while
     * it is still null.
     */
    private CameraPosition mCurrentMapStatus;
    private List<LatLng> latLngList;

    /**
     * hasLoadMap and hasInitList record which of onMapLoaded and drawRoute has happened; whichever
     * arrives second triggers setLatLngBoundAndDraw, and hasDrawMap stops a second draw.
     */
    private boolean hasLoadMap = false;
    private boolean hasInitList = false;
    private boolean hasDrawMap = false;
    /**
     * Toggled by the map type button: true shows the satellite layer, false reapplies the custom
     * style held in mapStyleOptions.
     */
    private boolean isShowSateLite = false;
    /**
     * These three flags are only ever set to true, by the newer loaders, when a point carries a
     * value above zero; any of them reveals llRecordTrackInfoOther.
     */
    private boolean isNeedShowPower = false;//是否要显示功率
    private boolean isNeedShowCadence = false;//是否要显示踏频
    private boolean isNeedShowHeartRate = false;//是否要显示心率
    /**
     * Centre of the last service point query; 0 for both means no query yet, which makes
     * getCurrentService skip its same-area check.
     */
    private double lastLat = 0;
    private double lastLng = 0;

    /**
     * Built and applied by setMapCustomStyleFile and reused when leaving satellite mode, so the
     * custom look returns without reading the assets again.
     */
    private CustomMapStyleOptions mapStyleOptions;

    /**
     * Cadence per chart point, kept the same length and order as the inherited speed, time,
     * height, distance, heart and power lists so one seek bar index reads all of them.
     */
    private List<Double> mShowCadenceChartList = new ArrayList<>();

    /**
     * Raw per-point series built only by loadChartDataWithOldTrack before they are thinned into
     * the mShow lists.
     */
    private ArrayList<Double> aDistanceDataLists = new ArrayList<>();
    private ArrayList<Double> aSpeedDataLists = new ArrayList<>();
    private ArrayList<Double> aTimeDataLists = new ArrayList<>();
    private ArrayList<Double> aHeightDataLists = new ArrayList<>();

    /**
     * Points where the running distance first reaches each further multiple of 5000 m; cleared and
     * refilled by every loader.
     */
    public List<LatLng> fiveKilometerList=new ArrayList<>();

    /**
     * Supplies the presenter that the base class stores in mPresenter, which later calls back into
     * this view.
     */
    @Override
    public BasePresenter initPresenter() {
        return RecordTrackDetailPresenter.newInstance();
    }

    /**
     * The Handler is created here because the seek bar listener and initFirstSeekBar post to it;
     * the presenter parses the launching intent's extras.
     */
    @Override
    protected void initParam() {
        super.initParam();
        handler = new Handler();
        Bundle bundle = getIntent().getExtras();
        mPresenter.initParam(bundle);
    }

    /**
     * Map, chart and hint views are looked up before super.initView runs, so they are already set
     * while the base initialisation executes.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.map_view);
        chartRecordTrackAltitudeGraph = (LineChart) findViewById(R.id.altitude_graph);
        llRecordTrackKnow = (LinearLayout) findViewById(R.id.ll_record_track_know);
        super.initView(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.record_track_activity_detail;
    }

    /**
     * Passes this activity and the inherited user to the presenter, which is expected to load the
     * record and call drawRoute.
     */
    @Override
    protected void initData() {
        super.initData();
        mPresenter.initData(this, user);
    }

    /**
     * One handler for all bound buttons; the map type case alternates between the satellite layer
     * and reapplying the custom style rather than a plain normal map type.
     */
    @OnClick({ R.id.img_btn_record_track_back, R.id.img_btn_record_track_video, R.id.img_btn_record_track_map_type, R.id.img_btn_record_track_route_book,
            R.id.img_btn_record_zoom_plus, R.id.img_btn_record_zoom_subtract, R.id.gaode_map_view, R.id.tv_record_track_know }) public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.img_btn_record_track_back:
                finishActivity();
                break;
            case R.id.img_btn_record_track_video:
                startActivity(new Intent(this, TrackDetailVideoActivity.class));
                break;
            case R.id.img_btn_record_track_map_type:
                isShowSateLite = !isShowSateLite;
                if (isShowSateLite) {
                    showToast("卫星地图");
                    aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
                } else {
                    showToast("普通地图");
                    aMap.setCustomMapStyle(mapStyleOptions);
                }
                break;

            case R.id.img_btn_record_track_route_book:
                mPresenter.onRouteBookClick(this);
                break;
            case R.id.img_btn_record_zoom_plus:
                // Zooms by one level from the current camera; onCameraChangeFinish then updates
                // the zoom button icons at the limits.
                GaoDeMapUtils.setCurrentMapZoom(aMap, aMap.getCameraPosition().zoom + 1);
                break;
            case R.id.img_btn_record_zoom_subtract:
                GaoDeMapUtils.setCurrentMapZoom(aMap, aMap.getCameraPosition().zoom - 1);
                break;
            // Stores that the hint was acknowledged via ShareUtils and hides the hint layout
            // straight away.
            case R.id.tv_record_track_know:
                ShareUtils.setTrackKnowMark(this, true);
                llRecordTrackKnow.setVisibility(View.GONE);
                break;
            case R.id.gaode_map_view:
                dismissPopup();
                break;
            default:
                break;
        }
    }

    private void finishActivity() {
        finish();
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    /**
     * Runs after each camera move. Above zoom 11 nearby service points are requested; at 11 or
     * lower the popup is closed and all service markers are removed, so zoom 12 shows services and
     * zoom 11 clears them.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        mCurrentMapStatus = cameraPosition;
        if (mCurrentMapStatus.zoom > 11) {
            LogUtil.e(TAG, "onMapStatusChangeFinish");
            getCurrentService();
        } else {
            dismissPopup();
            // Removes each marker from the map first, then clears the list, so none stay drawn
            // after their reference is lost.
            for (int i = 0; i < markerList.size(); i++) {
                markerList.get(i).remove();
            }
            markerList.clear();
        }

        // The pressed icon marks a button that has reached the map's zoom limit, e.g. when the
        // zoom equals getMaxZoomLevel the plus button shows the pressed state.
        if (mCurrentMapStatus.zoom >= aMap.getMaxZoomLevel()) {
            imgBtnRecordZoomPlus.setImageResource(R.drawable.icon_zoom_plus_dark2_press);
        } else {
            imgBtnRecordZoomPlus.setImageResource(R.drawable.zoom_control_plus_dark2);
        }

        if (mCurrentMapStatus.zoom <= aMap.getMinZoomLevel()) {
            imgBtnRecordZoomSubtract.setImageResource(R.drawable.icon_zoom_subtract_dark2_press);
        } else {
            imgBtnRecordZoomSubtract.setImageResource(R.drawable.zoom_control_subtrack_dark2);
        }
    }

    /**
     * If drawRoute already supplied points, drawing happens now; otherwise drawRoute will draw
     * when the points arrive.
     */
    @Override
    public void onMapLoaded() {

        hasLoadMap = true;
        if (hasInitList && !hasDrawMap) {
            setLatLngBoundAndDraw();
        }
        initCompass();
    }

    private void initCompass() {

        aMap.getUiSettings().setCompassEnabled(true);
    }

    /**
     * Any touch on the map closes an open service popup.
     */
    @Override
    public void onTouch(MotionEvent event) {
        dismissPopup();
    }

    /**
     * Service point markers carry a Bundle with a ServicePoints under "sp"; for those the map
     * centres on the point and the popup opens, and false is returned. Markers without an object,
     * such as the track position marker, return true so the click is consumed with no further
     * action.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        Object object = marker.getObject();
        if (object != null) {
            Bundle data = (Bundle) marker.getObject();
            if (data == null) {
                return true;
            } else {
                ServicePoints servicePoints = (ServicePoints) data.getSerializable("sp");
                if (servicePoints != null) {
                    GaoDeMapUtils.moveMapCenter(aMap, servicePoints.getPoint());
                    showSPContent(servicePoints);
                }
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Fills the inherited popup view from the service point and shows it above centerView, which
     * sits at the map centre where onMarkerClick has just moved the point.
     */
    private void showSPContent(ServicePoints servicePoints) {
        initPop();

        // 获取需要绑定到气泡布局的一些控件
        tvServiceTitle.setText(servicePoints.getTitle());

        String address = "地址：" + servicePoints.getAddress();
        tvServiceAddress.setText(address);
        // A null or empty phone shows the placeholder text; only a real number gets a listener
        // that asks the presenter to place a call.
        if ((servicePoints.getPhone() == null) || TextUtils.isEmpty(servicePoints.getPhone())) {
            tvServicePhone.setText("暂无");
        } else {
            tvServicePhone.setText(servicePoints.getPhone());
            tvServicePhone.setOnClickListener(v -> {
                String phoneNumber = servicePoints.getPhone();
                mPresenter.callPhone(this, phoneNumber);
            });
        }
        // The service scope value is turned into a category text by ServiceSite.getServiceCategoty
        // before being shown.
        String serviceType = "服务：" + ServiceSite.getServiceCategoty(servicePoints.getServiceScope());
        tvServiceTag.setText(serviceType);

        servicePopup.setContentView(popView);
        // 以 centerView 为锚点显示气泡
        servicePopup.setAnimStyle(QMUIPopup.ANIM_GROW_FROM_CENTER);
        servicePopup.setPreferredDirection(QMUIPopup.DIRECTION_TOP);
        servicePopup.show(centerView);
    }

    /**
     * Returning null from both info window methods leaves AMap to use its default info window.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public void showCustomDialog(String message) {
        showCustomLoadingDialog(message);
    }

    @Override
    public void closeCustomDialog() {
        closeCustomLoadingDialog();
    }

    /**
     * An empty point list is ignored without setting any flag, so nothing is drawn until a
     * non-empty list arrives. The record is stored before the draw check because the chart loaders
     * read mRecord.
     */
    @Override
    public void drawRoute(List<LatLng> points, Record record) {
        if (points.size() == 0) return;
        mRecord = record;
        latLngList = points;
        hasInitList = true;
        if (hasLoadMap && !hasDrawMap) {
            setLatLngBoundAndDraw();
        }
        LogUtil.e(TAG, "latLngList:" + latLngList);
    }

    /**
     * Performs the one-time draw. hasDrawMap is set first so a later onMapLoaded or drawRoute
     * cannot start a second pass. Steps must stay in this order: showDistanceHeightChart fills
     * mShowSpeedChartList, which drawRouteLine reads just after it.
     */
    private void setLatLngBoundAndDraw() {
        if (latLngList == null || latLngList.size() == 0) {
            return;
        }
        hasDrawMap = true;
        // Every track point is added to the bounds so the camera move below fits the whole route,
        // with 50 px of padding to the map edges.
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng latLng : latLngList) {

            builder = builder.include(latLng);
        }
        LatLngBounds latLngBounds = builder.build();
        // 移动地图,所有marker自适应显示。LatLngBounds与地图边缘50像素的填充区域
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 50));
        setMapCustomStyleFile(this);

        LogUtil.e(TAG, "zoom---" + String.valueOf(aMap.getCameraPosition().zoom));
        // The position marker starts on the last point, matching the seek bar progress that
        // initFirstSeekBar sets to the last index.
        setTrackCurrentPosition(latLngList);

        showSeekBar(latLngList);
        showDistanceHeightChart(mRecord);
        GaoDeMapUtils.drawRouteLine(aMap, latLngList, mShowSpeedChartList);
        // Services are requested here only if the fitted view is already zoomed past 11;
        // getCurrentService still returns early until onCameraChangeFinish has stored a camera
        // position.
        if (aMap.getCameraPosition().zoom > 11) {
            LogUtil.e(TAG, "setLatLngBoundAndDraw");
            getCurrentService();
        }
    }

    /**
     * Adds a new marker at the last point on each call and keeps only the newest in
     * positionMarker.
     */
    @Override
    public void setTrackCurrentPosition(List<LatLng> pointList) {
        if (pointList == null || pointList.size() == 0) return;
        int currentPosition = pointList.size() - 1;
        LatLng latLng = pointList.get(currentPosition);
        MarkerOptions markerOption = new MarkerOptions().position(latLng).icon(trackMarker);
        positionMarker = aMap.addMarker(markerOption);
    }

    /**
     * The seek bar maximum is the last point index, so a route of 100 points gives progress 0 to
     * 99 and each value maps directly to a point and list index.
     */
    @Override
    public void showSeekBar(List<LatLng> pointList) {
        seekBarRecordTrackAltitudeGraph.setMax(pointList.size() - 1);
        seekBarRecordTrackAltitudeGraph.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int arg1, boolean fromUser) {
                LogUtil.e(TAG, "fromUser:" + fromUser);
                // Only user drags act; setProgress from initFirstSeekBar reports fromUser false
                // and is ignored here.
                if (fromUser) {
                    LogUtil.e(TAG, "pointList.size():" + pointList.size() + " -- " + "mShowDistanceChartList.size()" + mShowDistanceChartList.size() + "  arg1:" + arg1);
                    // The index must lie inside the point list and mShowDistanceChartList must
                    // hold at least one entry per point. For example, 4500 points thinned by 2
                    // leave about 2250 entries, so drags then change neither marker nor labels.
                    if (arg1 <= pointList.size() - 1 && arg1 >= 0 && (mShowDistanceChartList.size() >= pointList.size())) {

                        LogUtil.e(TAG, "2arg1:" + arg1);
                        if (positionMarker != null) {
                            LogUtil.e(TAG, "arg:" + arg1 + "  --  pointList.get(arg))" + pointList.get(arg1));
                            // The marker move is posted to the Handler rather than applied inside
                            // the listener call.
                            handler.post(() -> {
                                positionMarker.setPosition(pointList.get(arg1));
                            });
                        }
                        toShowData(arg1);
                    }
                }
            }
        });
    }

    // 更新历史轨迹运动数据
    private void toShowData(int arg1) {

        // Reads entry arg1 of every per-point list, so all seven must be at least that long.
        // Distance in metres is divided by 1000 and rounded to two places, e.g. 12345 becomes
        // 12.345 before rounding; time is formatted by secondToString2.
        tvRecordTrackDistance.setText(String.valueOf(PublicUtils.doubleRound(mShowDistanceChartList.get(arg1) / 1000, 2)));
        tvRecordTrackSpeed.setText(String.valueOf(PublicUtils.doubleRound(mShowSpeedChartList.get(arg1), 2)));
        tvRecordTrackTime.setText(PublicUtils.secondToString2(mShowTimeChartList.get(arg1)));
        tvRecordTrackHeight.setText(String.valueOf(mShowHeightChartList.get(arg1)));
        tvRecordTrackHeart.setText(String.valueOf(mShowHeartChartList.get(arg1)));
        tvRecordTrackCadence.setText(String.valueOf(mShowCadenceChartList.get(arg1)));
        tvRecordTrackPower.setText(String.valueOf(mShowPowerChartList.get(arg1)));

        // -100 is the record's value for no temperature, shown as "---"; the average temperature
        // is shown the same for every index.
        if (mRecord.getAvgTemperature() != -100) {
            ttvRecordTrackTemperature.setText(String.valueOf(mRecord.getAvgTemperature()));
        } else {
            ttvRecordTrackTemperature.setText("---");
        }
    }

    /**
     * The track string holds points separated by ";" with fields separated by ",", and the field
     * count of the first point picks the loader: more than 8 uses the latest format, exactly 8 or
     * 7 the newer one, fewer the oldest one with a clip distance from the record distance. The
     * seek bar readout is then initialised.
     */
    void showDistanceHeightChart(Record mRecord) {
        if (mRecord == null) return;
        if (mRecord.getTrack().isEmpty()) return;
        LogUtil.e(TAG, "record.getTrack():" + mRecord.getTrack());
        String[] points = mRecord.getTrack().split(";");
        String[] split = points[0].split(",");
        int fieldLength = split.length;
        LogUtil.e(TAG, "fieldLength:" + fieldLength);
        if (fieldLength > 8) {
            loadChartDataWithLatest(points, fieldLength);
        } else if (fieldLength == 8) {
            loadChartDataWithNewTrack(points, 8);
        } else if (fieldLength == 7) {
            loadChartDataWithNewTrack(points, 7);
        } else {
            loadChartDataWithOldTrack(points, computerChartDeltaDistance(mRecord.getDistance()));
        }
        initFirstSeekBar();
    }

    private void initFirstSeekBar() {
        // Moves the thumb to the last point so it matches the position marker; being a
        // programmatic change it does not trigger the drag handling.
        seekBarRecordTrackAltitudeGraph.setProgress(latLngList.size() - 1);

        // After 500 ms the labels are filled for the last point; any exception, such as an index
        // past the end of a thinned list, is caught and printed.
        handler.postDelayed(() -> {
            try {
                toShowData(latLngList.size() - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 500);
    }

    // 加载旧的图表数据
    private void loadChartDataWithOldTrack(String[] points, double mClipDistance) {

        // 时间间隔
        int timeFrame = mRecord.getTrackTimeFrame();
        // Oldest format: points carry latitude, longitude and height only, so speed and distance
        // come from coordinates. When the record has no positive time frame, it is the duration
        // spread over the points, e.g. 3600 over 1200 points gives 3.
        if (timeFrame <= 0) {
            timeFrame = (int) Math.round((double) mRecord.getDuration() / points.length);
        }
        String[] split = points[0].split(",");
        double prevLatitude = Double.parseDouble(split[0]);
        double prevLongtitude = Double.parseDouble(split[1]);
        double height = Double.parseDouble(split[2]);
        double mMaxSpeed = 0;
        // The speed cap is the record's maximum speed divided by 1000 when it is above the average
        // speed, otherwise 25; points faster than this are left out of the chart.
        if (mRecord.getMaxSpeed() > mRecord.getAvgSpeed()) {
            mMaxSpeed = mRecord.getMaxSpeed() / 1000.000;
        } else {
            mMaxSpeed = 25;
        }
        // 速度不要超过最大速度
        double mSpeedLimmit = mMaxSpeed;

        // A single point has no segments, so its height becomes both the record maximum and
        // minimum and no chart data is built.
        if (points.length < 2) {
            int minH = (int) height;
            mRecord.setMaxHeight(minH);
            mRecord.setMinHeight(minH);
            return;
        }
        int maxH = (int) height;
        int minH = (int) height;

        // These lists are cleared before filling; the mShow lists are not cleared in this loader
        // and receive appended entries.
        heightDataLists.clear();
        distanceDataChartLists.clear();
        aDistanceDataLists.clear();
        aSpeedDataLists.clear();
        aTimeDataLists.clear();
        aHeightDataLists.clear();
        fiveKilometerList.clear();

        String point1 = points[0];
        double height1 = 0;
        if (!StringUtil.isEmpty(point1)) {
            String[] split1 = point1.split(",");
            if (!StringUtil.isEmpty(split1[2])) {
                height1 = Double.parseDouble(split1[2]);
            }
        }
        // Point 0 starts the raw series at zero speed, distance and time with its own height, so
        // each raw list gets one entry per non-empty point.
        aSpeedDataLists.add(0D);
        aHeightDataLists.add(height1);
        aDistanceDataLists.add(0D);
        aTimeDataLists.add(0D);

        ArrayList<Double> listnums = new ArrayList<>();  //用于滑动平均的高度列表
        // Window size for height smoothing, one fortieth of the point count, e.g. 400 points gives
        // 10. The smoothing branch runs only from 80 points upward, which makes this at least 2.
        int averagecnt = (int) (points.length / 40.000);
        int averageTime = 0;
        double tempDistance = 0;
        double totalRecordDistanceTemp = 0;
        double totalTimeTemp = 0;
        double totalDistance = 0.00;
        int count = 1;
        // Distances and speeds are measured from the previous non-empty point; empty entries only
        // advance averageTime and leave the previous coordinates as they were.
        for (int i = 1; i < points.length; i++) {
            // 计数只在空点和通过筛选的点上递增
            if (points[i].length() == 0) {
                // An empty entry is skipped before parsing, so it adds nothing to the raw lists.
                averageTime++;
                continue;
            }
            split = points[i].split(",");
            double latitude = Double.parseDouble(split[0]);
            double longtitude = Double.parseDouble(split[1]);
            height = Double.parseDouble(split[2]);
            // 每个坐标点之间的距离
            double distance = PublicUtils.distance(prevLatitude, prevLongtitude, latitude, longtitude);
            // PublicUtils.distance is scaled by 1000 here; the speed below divides that by the
            // time frame and multiplies by 3.6, e.g. 15 over a frame of 3 gives 18.
            distance = distance * 1000;
            // 计算平均速度
            double avgSpeed = (distance / timeFrame) * 3.6;
            // tempDistance collects the distance since the last point accepted into the chart and
            // is reset only on acceptance.
            tempDistance += distance;
            // Fires once each time the running total first reaches the next multiple of 5000, e.g.
            // a step from 4990 to 5010 records that point and moves the target to 10000.
            if (totalRecordDistanceTemp + distance >= count * 5000) {
                fiveKilometerList.add(new LatLng(latitude,longtitude));
                count++;
            }
            totalRecordDistanceTemp += distance;
            totalTimeTemp += timeFrame;

            // Every non-empty point reaches the raw lists, whatever the chart filter below
            // decides.
            aHeightDataLists.add(height);
            aDistanceDataLists.add(totalRecordDistanceTemp);
            aSpeedDataLists.add(avgSpeed);
            aTimeDataLists.add(totalTimeTemp);
            // A point enters the chart only when its speed is above 3.6 and no higher than the
            // cap, and the distance since the last accepted point reaches the clip distance, which
            // for a 20000 m ride is 40.
            if ((avgSpeed > 3.6 && avgSpeed <= mSpeedLimmit) && tempDistance >= mClipDistance) {
                averageTime++;
                totalDistance += tempDistance;
                // Short tracks chart raw heights; longer ones keep a sliding window of the last
                // averagecnt heights and emit one smoothed value every averagecnt accepted points.
                if (points.length < 80) {
                    heightDataLists.add(height);
                    distanceDataChartLists.add(totalDistance);

                } else {
                    listnums.add(height);  //每次取一个点的高度加入到列表中
                    //一旦列表创建，触发开始记录，每隔averageTime记录一次均值，并去掉最前面的记录
                    if (listnums.size() > averagecnt) {
                        // Dropping the oldest height keeps the window at most averagecnt long.
                        listnums.remove(0);
                    }
                    // With averagecnt above 2 a linear regression over the window is read at its
                    // midpoint, e.g. window 10 is read at x = 5; with exactly 2 the two heights
                    // are averaged.
                    if (i != 0 && averageTime % averagecnt == 0) {
                        double[] x = new double[listnums.size()];
                        double[] y = new double[listnums.size()];
                        for (int k = 0; k < listnums.size(); k++) {
                            x[k] = k;
                            y[k] = listnums.get(k);
                        }
                        if (averagecnt > 2) {
                            LinearRegression regression = new LinearRegression(x, y);
                            double v = regression.getResult((double) averagecnt / 2);
                            heightDataLists.add(v);//回归计算
                            distanceDataChartLists.add(totalDistance);
                        } else if (averagecnt == 2) {
                            double v = (y[0] + y[1]) / 2;
                            heightDataLists.add(v);
                            distanceDataChartLists.add(totalDistance);
                        }
                    }
                }
                // Height extremes cover accepted points only, plus the first point's height used
                // as the starting value.
                if (maxH < height) {
                    maxH = (int) height;
                }
                if (minH > height) {
                    minH = (int) height;
                }
                tempDistance = 0;
            }
            prevLatitude = latitude;
            prevLongtitude = longtitude;
        }
        // The chart's first distance label is forced to 0 and its last to the record distance, so
        // the axis ends match the ride totals.
        if (!distanceDataChartLists.isEmpty()) {
            // 设置起点距离为 0
            distanceDataChartLists.set(0, 0.000);
            // 设置最后一个点的数据
            distanceDataChartLists.set(distanceDataChartLists.size() - 1, (double) mRecord.getDistance());
        }
        mRecord.setMaxHeight(maxH);
        mRecord.setMinHeight(minH);
        int size = aHeightDataLists.size();

        // Thinning step for the per-point lists: up to 2000 raw points all are kept; 5000 gives a
        // step of 2, keeping indices 0, 2, 4 and so on.
        int parter = size > 2000 ? (size / 2000) : 1;
        for (int i = 0; i < size; i++) {
            if (i % parter == 0) {
                mShowTimeChartList.add(aTimeDataLists.get(i).longValue());
                mShowHeightChartList.add(aHeightDataLists.get(i));
                mShowSpeedChartList.add(aSpeedDataLists.get(i));
                mShowDistanceChartList.add(aDistanceDataLists.get(i));

                // The oldest format has no heart rate, cadence or power, so zeros keep those lists
                // as long as the others.
                mShowHeartChartList.add(0D);
                mShowCadenceChartList.add(0D);
                mShowPowerChartList.add(0D);
            }
        }

        // The last readout entry is overwritten with the record totals so the final seek bar
        // position shows the ride's distance and duration.
        if (mShowDistanceChartList.size() > 0) {
            mShowDistanceChartList.set(mShowDistanceChartList.size() - 1, (double) mRecord.getDistance());
        }

        if (mShowTimeChartList.size() > 0) {
            mShowTimeChartList.set(mShowTimeChartList.size() - 1, mRecord.getDuration());
        }
        showDistanceHeightChart();
    }

    // 加载 7 8 字段的数据信息
    private void loadChartDataWithNewTrack(String[] points, int size) {
        // Handles 7- and 8-field points; the code reads height at index 2, speed at 3, heart rate
        // at 4, cadence at 5, power at 6 only with 8 fields, and the timestamp in the last field.
        double height1 = 0;
        long time1 = 0;
        String firstLatLng = points[0];
        String[] split1 = firstLatLng.split(",");
        if (!StringUtil.isEmpty(split1[2])) {
            height1 = Double.parseDouble(split1[2]);
        }
        long startTime = 0;

        // The first point's timestamp seeds both running baselines, so its own time and distance
        // steps are zero.
        if (size == 8) {
            time1 = Long.parseLong(split1[7]);
            startTime = Long.parseLong(split1[7]);
        } else if (size == 7) {
            time1 = Long.parseLong(split1[6]);
            startTime = Long.parseLong(split1[6]);
        }


        double mMaxSpeed = 0;
        if (mRecord.getMaxSpeed() > mRecord.getAvgSpeed()) {
            mMaxSpeed = mRecord.getMaxSpeed() / 1000.000;
        } else {
            mMaxSpeed = 25;
        }
        // 速度不要超过最大速度
        double mSpeedLimmit = mMaxSpeed;

        // With fewer than two points the chart and info panels are hidden as well as the heights
        // set, because there is no profile to show.
        if (points.length < 2) {
            int minH = (int) height1;
            mRecord.setMaxHeight(minH);
            mRecord.setMinHeight(minH);
            toHideChartView();
            return;
        }
        int maxH = (int) height1;
        int minH = (int) height1;

        heightDataLists.clear();
        distanceDataChartLists.clear();

        // Unlike the oldest loader, this one clears every readout list before refilling, so a
        // repeated call does not append twice.
        mShowDistanceChartList.clear();
        mShowHeightChartList.clear();
        mShowSpeedChartList.clear();
        mShowTimeChartList.clear();
        mShowHeartChartList.clear();
        mShowCadenceChartList.clear();
        mShowPowerChartList.clear();
        fiveKilometerList.clear();

        ArrayList<Double> listnums = new ArrayList<>();  //用于滑动平均的高度列表
        int averagecnt = (int) (points.length / 40.00); //求取平均数的点数

        int averageTime = 0;
        double distance = 0.000;
        long totalTime = 0;//总时间;
        double totalDistance = 0;

        int mTotalNumber = points.length;
        // Same thinning rule as the oldest loader, applied here while parsing: up to 2000 points
        // all are kept, above that every (count / 2000)-th point.
        int parter = mTotalNumber > 2000 ? mTotalNumber / 2000 : 1;
        int count = 1;
        for (int i = 0; i < mTotalNumber; i++) {
            String point = points[i];

            String[] split = point.split(",");
            // Points with fewer fields than the first point are skipped entirely and do not move
            // the time baseline.
            if (split.length < size) continue;
            double latitude = 0;
            double longtitude = 0;

            //时间戳、
            long time;

            //心率、踏频、功率
            String heartStr, cadenceStr, powerStr;
            double heartDouble, cadenceDouble, powerDouble;

            // An empty timestamp counts as 0.
            if (!StringUtil.isEmpty(split[split.length - 1])) {
                time = Long.parseLong(split[split.length - 1]);
            } else {
                time = 0;
            }

            heartStr = split[4];
            cadenceStr = split[5];
            powerStr = "-1";
            if (size == 8) {
                powerStr = split[6];
            }

            //判空并格式化心率值
            if (!StringUtil.isEmpty(heartStr)) {
                heartDouble = Double.parseDouble(heartStr);
                // The negated comparison maps zero, negative and NaN values all to 0, so only
                // positive readings can switch the extra row on.
                if (!(heartDouble > 0)) {
                    heartDouble = 0;
                }
                if (!isNeedShowHeartRate && heartDouble > 0) {
                    isNeedShowHeartRate = true;
                }
            } else {
                heartDouble = 0;
            }

            //判空并格式化踏频数值
            if (!StringUtil.isEmpty(cadenceStr)) {
                cadenceDouble = Double.parseDouble(cadenceStr);
                if (!(cadenceDouble > 0)) {
                    cadenceDouble = 0;
                }
                if (!isNeedShowCadence && cadenceDouble > 0) {
                    isNeedShowCadence = true;
                }
            } else {
                cadenceDouble = 0;
            }

            //判空并格式化功率数值
            LogUtil.e(TAG, "powerStr:" + powerStr);
            // "-1" is the preset for formats without a power field, so those points record 0 power
            // and leave isNeedShowPower unchanged.
            if (!"-1".equals(powerStr) && !StringUtil.isEmpty(powerStr)) {
                powerDouble = Double.parseDouble(powerStr);
                if (!(powerDouble > 0)) {
                    powerDouble = 0;
                }
                if (!isNeedShowPower && powerDouble > 0) {
                    isNeedShowPower = true;
                }

            } else {
                powerDouble = 0;
            }
            LogUtil.e(TAG, "power:" + powerDouble);
            latitude = Double.parseDouble(split[0]);
            longtitude = Double.parseDouble(split[1]);
            // The speed field is divided by 1000, and the distance step is that value divided by
            // 3.6 times the timestamp difference, e.g. field 18000 over a difference of 2 adds 10.
            double speed = Double.parseDouble(split[3]) / 1000;
            totalDistance += (speed / 3.600) * (time - startTime);
            // Marks each 5000 step of the time-integrated distance, the same rule as in the oldest
            // loader.
            if (totalDistance >= count * 5000) {
                fiveKilometerList.add(new LatLng(latitude,longtitude));
                count++;
            }

            totalTime += time - startTime;
            // Point 0 always has enough fields, since size was taken from it, and 0 % parter is 0,
            // so the lists end up with at least one entry before the overwrite below.
            if (i % parter == 0) {

                mShowTimeChartList.add(totalTime);
                mShowHeightChartList.add(Double.parseDouble(split[2].isEmpty() ? "0.00" : split[2]));
                mShowSpeedChartList.add(speed);
                mShowDistanceChartList.add(totalDistance);

                mShowHeartChartList.add(heartDouble);
                mShowCadenceChartList.add(cadenceDouble);
                mShowPowerChartList.add(powerDouble);
            }
            startTime = time;
        }
        // The final entries are replaced with the record's own distance and duration.
        mShowDistanceChartList.set(mShowDistanceChartList.size() - 1, (double) mRecord.getDistance());
        mShowTimeChartList.set(mShowTimeChartList.size() - 1, mRecord.getDuration());
        distance = 0;
        averageTime = 0;
        // Second pass for the altitude chart: distance is integrated again from the first
        // timestamp, and only points over the speed cap are left out, with no minimum speed or
        // clip distance.
        for (int i = 0; i < points.length; i++) {
            String point = points[i];

            String[] split = point.split(",");

            // 计数只在字段不足和未超速的点上递增
            if (size == 8) {
                // Points with too few fields count towards averageTime but are skipped before
                // time1 is updated.
                if (split.length < 8) {
                    averageTime++;
                    continue;
                }
            } else if (size == 7) {
                if (split.length < 7) {
                    averageTime++;
                    continue;
                }
            }

            //时间戳、
            long time;
            if (!StringUtil.isEmpty(split[split.length - 1])) {
                time = Long.parseLong(split[split.length - 1]);
            } else {
                time = 0;
            }

            double speed = Double.parseDouble(split[3]) / 1000;

            double height = Double.parseDouble(split[2].isEmpty() ? "0.00" : split[2]);
            // Rejected points still add to the running distance, so the chart's distance labels
            // follow the whole ride.
            distance += (speed / 3.600) * (time - time1);

            if (speed > mSpeedLimmit) {
            } else {
                averageTime++;
                // At 80 points or fewer raw heights are charted; above 80 averagecnt is at least
                // 2, so the same smoothing as the oldest loader applies.
                if (points.length <= 80) {
                    heightDataLists.add(height);
                    distanceDataChartLists.add(distance);
                } else {
                    listnums.add(height);  //每次取一个点的高度加入到列表中
                    //一旦列表创建，触发开始记录，每隔averageTime记录一次均值，并去掉最前面的记录
                    if (listnums.size() > averagecnt) {
                        listnums.remove(0);
                    }
                    if (i != 0 && averageTime % averagecnt == 0) {
                        double[] x = new double[listnums.size()];
                        double[] y = new double[listnums.size()];
                        for (int k = 0; k < listnums.size(); k++) {
                            x[k] = k;
                            y[k] = listnums.get(k);
                        }
                        if (averagecnt > 2) {
                            LinearRegression regression = new LinearRegression(x, y);
                            double v = regression.getResult((double) averagecnt / 2);
                            heightDataLists.add(v);//回归计算
                            distanceDataChartLists.add(distance);
                        } else if (averagecnt == 2) {
                            double v = (y[0] + y[1]) / 2;
                            heightDataLists.add(v);
                            distanceDataChartLists.add(distance);
                        }
                    }
                }
                if (maxH < height) {
                    maxH = (int) height;
                }
                if (minH > height) {
                    minH = (int) height;
                }
            }

            // Over-speed points also update time1, so the next step is measured from them.
            time1 = time;
        }

        mRecord.setMaxHeight(maxH);
        mRecord.setMinHeight(minH);
        // The extra row appears if any parsed point had a positive heart rate, cadence or power.
        if (isNeedShowCadence || isNeedShowHeartRate || isNeedShowPower) {
            llRecordTrackInfoOther.setVisibility(View.VISIBLE);
        }
        // Ends are pinned to 0 and the record distance only when there are at least two chart
        // points.
        if (distanceDataChartLists.size() > 1) {
            distanceDataChartLists.set(0, 0.000);
            // 设置最后一个点的数据
            distanceDataChartLists.set(distanceDataChartLists.size() - 1, (double) mRecord.getDistance());
        }
        showDistanceHeightChart();
    }

    // 加载最新的图表数据 -- 已经包含了功率的数据
    private void loadChartDataWithLatest(String[] points, int size) {
        // More than 8 fields: the timestamp is the last field and index 6 is read as power only
        // when there are exactly 9 fields; any wider format records 0 power.
        double height1 = 0;
        long time1 = 0;
        String firstLatLng = points[0];
        String[] split1 = firstLatLng.split(",");
        if (!StringUtil.isEmpty(split1[2])) {
            height1 = Double.parseDouble(split1[2]);
        }
        long startTime = 0;

        // Both baselines start at the first point's timestamp, so the first point adds no time or
        // distance.
        time1 = Long.parseLong(split1[size - 1]);
        startTime = Long.parseLong(split1[size - 1]);

        double mMaxSpeed = 0;
        if (mRecord.getMaxSpeed() > mRecord.getAvgSpeed()) {
            mMaxSpeed = mRecord.getMaxSpeed() / 1000.000;
        } else {
            mMaxSpeed = 25;
        }
        // 速度不要超过最大速度
        double mSpeedLimmit = mMaxSpeed;

        if (points.length < 2) {
            int minH = (int) height1;
            mRecord.setMaxHeight(minH);
            mRecord.setMinHeight(minH);
            toHideChartView();
            return;
        }
        int maxH = (int) height1;
        int minH = (int) height1;

        heightDataLists.clear();
        distanceDataChartLists.clear();

        mShowDistanceChartList.clear();
        mShowHeightChartList.clear();
        mShowSpeedChartList.clear();
        mShowTimeChartList.clear();
        mShowHeartChartList.clear();
        mShowCadenceChartList.clear();
        mShowPowerChartList.clear();
        fiveKilometerList.clear();

        ArrayList<Double> listnums = new ArrayList<>();  //用于滑动平均的高度列表

        int averagecnt = (int) (points.length / 40.00); //求取平均数的点数

        int averageTime = 0;
        double distance = 0.000;
        long totalTime = 0;//总时间;
        double totalDistance = 0;

        int mTotalNumber = points.length;
        // For example 6000 points gives a step of 3, keeping indices 0, 3, 6 and so on for the
        // readout lists.
        int parter = mTotalNumber > 2000 ? mTotalNumber / 2000 : 1;
        LogUtil.e(TAG, "totalNumber:" + mTotalNumber);
        int count = 1;
        for (int i = 0; i < mTotalNumber; i++) {
            String point = points[i];

            String[] split = point.split(",");
            // Shorter points are dropped from the readout lists and do not update startTime, so
            // the next kept point measures its time step from the last kept one.
            if (split.length < size) continue;
            double latitude = 0;
            double longtitude = 0;

            //时间戳、
            long time;

            //心率、踏频、功率
            String heartStr, cadenceStr, powerStr;
            double heartDouble, cadenceDouble, powerDouble;

            if (!StringUtil.isEmpty(split[split.length - 1])) {
                time = Long.parseLong(split[split.length - 1]);
            } else {
                time = 0;
            }

            heartStr = split[4];
            cadenceStr = split[5];
            powerStr = "-1";
            if (size == 9) {
                powerStr = split[6];
            }

            //判空并格式化心率值
            if (!StringUtil.isEmpty(heartStr)) {
                heartDouble = Double.parseDouble(heartStr);
                if (!(heartDouble > 0)) {
                    heartDouble = 0;
                }
                if (!isNeedShowHeartRate && heartDouble > 0) {
                    isNeedShowHeartRate = true;
                }
            } else {
                heartDouble = 0;
            }

            //判空并格式化踏频数值
            if (!StringUtil.isEmpty(cadenceStr)) {
                cadenceDouble = Double.parseDouble(cadenceStr);
                if (!(cadenceDouble > 0)) {
                    cadenceDouble = 0;
                }
                if (!isNeedShowCadence && cadenceDouble > 0) {
                    isNeedShowCadence = true;
                }
            } else {
                cadenceDouble = 0;
            }

            //判空并格式化功率数值
            if (!"-1".equals(powerStr) && !StringUtil.isEmpty(powerStr)) {
                powerDouble = Double.parseDouble(powerStr);
                if (!(powerDouble > 0)) {
                    powerDouble = 0;
                }
                if (!isNeedShowPower && powerDouble > 0) {
                    isNeedShowPower = true;
                }

            } else {
                powerDouble = 0;
            }
            latitude = Double.parseDouble(split[0]);
            longtitude = Double.parseDouble(split[1]);
            double speed = Double.parseDouble(split[3]) / 1000;

            // An empty height field is read as 0.
            double height = Double.parseDouble(split[2].isEmpty() ? "0.00" : split[2]);

            totalDistance += (speed / 3.600) * (time - startTime);
            if (totalDistance >= count * 5000) {
                fiveKilometerList.add(new LatLng(latitude,longtitude));
                count++;
            }
            // totalTime sums the timestamp differences from the first point, so it ends at the
            // last timestamp minus the first before being replaced by the record duration.
            totalTime += time - startTime;
            if (i % parter == 0) {

                mShowTimeChartList.add(totalTime);
                mShowHeightChartList.add(height);
                mShowSpeedChartList.add(speed);
                mShowDistanceChartList.add(totalDistance);

                mShowHeartChartList.add(heartDouble);
                mShowCadenceChartList.add(cadenceDouble);
                mShowPowerChartList.add(powerDouble);
            }
            startTime = time;
        }
        LogUtil.e(TAG, "mShowDistanceChartList:" + mShowDistanceChartList.size());
        // Index 0 always qualifies, so these lists are non-empty when their last entries are
        // replaced with the record totals.
        mShowDistanceChartList.set(mShowDistanceChartList.size() - 1, (double) mRecord.getDistance());
        mShowTimeChartList.set(mShowTimeChartList.size() - 1, mRecord.getDuration());
        distance = 0;
        averageTime = 0;
        for (int i = 0; i < points.length; i++) {
            String point = points[i];

            String[] split = point.split(",");

            // 计数只在字段不足和未超速的点上递增
            if (split.length < size) {
                // A short point counts towards the smoothing step but is not charted and leaves
                // time1 unchanged.
                averageTime++;
                continue;
            }

            //时间戳、
            long time;
            if (!StringUtil.isEmpty(split[split.length - 1])) {
                time = Long.parseLong(split[split.length - 1]);
            } else {
                time = 0;
            }

            double speed = Double.parseDouble(split[3]) / 1000;

            double height = Double.parseDouble(split[2].isEmpty() ? "0.00" : split[2]);
            // Distance grows for every full point, including ones later dropped for speed, so
            // chart labels stay in ride distance.
            distance += (speed / 3.600) * (time - time1);

            if (speed > mSpeedLimmit) {
            } else {
                averageTime++;
                // The same raw or smoothed height rule as the other loaders; above 80 points the
                // window is at least 2 wide.
                if (points.length <= 80) {
                    heightDataLists.add(height);
                    distanceDataChartLists.add(distance);
                } else {
                    listnums.add(height);  //每次取一个点的高度加入到列表中
                    //一旦列表创建，触发开始记录，每隔averageTime记录一次均值，并去掉最前面的记录
                    if (listnums.size() > averagecnt) {
                        listnums.remove(0);
                    }
                    if (i != 0 && averageTime % averagecnt == 0) {
                        double[] x = new double[listnums.size()];
                        double[] y = new double[listnums.size()];
                        for (int k = 0; k < listnums.size(); k++) {
                            x[k] = k;
                            y[k] = listnums.get(k);
                        }
                        if (averagecnt > 2) {
                            LinearRegression regression = new LinearRegression(x, y);
                            double v = regression.getResult((double) averagecnt / 2);
                            heightDataLists.add(v);//回归计算
                            distanceDataChartLists.add(distance);
                        } else if (averagecnt == 2) {
                            double v = (y[0] + y[1]) / 2;
                            heightDataLists.add(v);
                            distanceDataChartLists.add(distance);
                        }
                    }
                }
                if (maxH < height) {
                    maxH = (int) height;
                }
                if (minH > height) {
                    minH = (int) height;
                }
            }

            time1 = time;
        }

        // Height extremes cover the first point plus every point within the speed cap.
        mRecord.setMaxHeight(maxH);
        mRecord.setMinHeight(minH);
        if (isNeedShowCadence || isNeedShowHeartRate || isNeedShowPower) {
            llRecordTrackInfoOther.setVisibility(View.VISIBLE);
        }
        // Pins the first chart label to 0 and the last to the record distance when there are two
        // or more chart points.
        if (distanceDataChartLists.size() > 1) {
            distanceDataChartLists.set(0, 0.000);
            // 设置最后一个点的数据
            distanceDataChartLists.set(distanceDataChartLists.size() - 1, (double) mRecord.getDistance());
        }
        showDistanceHeightChart();
    }

    /**
     * Draws heightDataLists against its index and labels each index with the matching
     * distanceDataChartLists value, so both lists must stay the same length and order.
     */
    private void showDistanceHeightChart() {
        ArrayList<Entry> values = new ArrayList<>();

        int mMaximumHeight = mRecord.getMaxHeight();
        int mMinimumHeight = mRecord.getMinHeight();
        int leftMargin = 0;
        YAxis leftAxis = chartRecordTrackAltitudeGraph.getAxisLeft();
        // The axis top rounds the record maximum height up to a step, e.g. 1234 becomes 1500 and
        // 80 becomes 100; a maximum of 0 or less gives 0.
        if (mMaximumHeight <= 0) {
            leftAxis.setAxisMaximum(0);
        } else if (mMaximumHeight > 0 && mMaximumHeight < 100) {
            leftAxis.setAxisMaximum(100);
        } else if (100 < mMaximumHeight && mMaximumHeight <= 500) {
            leftAxis.setAxisMaximum(500);
        } else if (500 < mMaximumHeight && mMaximumHeight <= 1000) {
            leftAxis.setAxisMaximum(1000);
        } else if (1000 < mMaximumHeight && mMaximumHeight <= 1500) {
            leftAxis.setAxisMaximum(1500);
        } else if (1500 < mMaximumHeight && mMaximumHeight <= 2000) {
            leftAxis.setAxisMaximum(2000);
        } else if (2000 < mMaximumHeight && mMaximumHeight <= 2500) {
            leftAxis.setAxisMaximum(2500);
        } else if (2500 < mMaximumHeight && mMaximumHeight <= 3000) {
            leftAxis.setAxisMaximum(3000);
        } else if (3000 < mMaximumHeight && mMaximumHeight <= 3500) {
            leftAxis.setAxisMaximum(3500);
        } else if (3500 < mMaximumHeight && mMaximumHeight <= 4000) {
            leftAxis.setAxisMaximum(4000);
        } else if (4000 < mMaximumHeight && mMaximumHeight <= 4500) {
            leftAxis.setAxisMaximum(4500);
        } else if (4500 < mMaximumHeight && mMaximumHeight <= 5000) {
            leftAxis.setAxisMaximum(5000);
        } else if (5000 < mMaximumHeight && mMaximumHeight <= 5500) {
            leftAxis.setAxisMaximum(5500);
        } else if (5500 < mMaximumHeight && mMaximumHeight <= 6000) {
            leftAxis.setAxisMaximum(6000);
        } else if (6000 < mMaximumHeight && mMaximumHeight <= 6500) {
            leftAxis.setAxisMaximum(6500);
        } else if (6500 < mMaximumHeight && mMaximumHeight <= 7000) {
            leftAxis.setAxisMaximum(7000);
        }

        // The axis bottom is 0 for non-negative minima, otherwise a step below, e.g. -50 becomes
        // -100 and -250 becomes -500.
        if (mMinimumHeight >= 0) {
            leftAxis.setAxisMinimum(0f);
        } else if (-100 < mMinimumHeight && mMinimumHeight < 0) {
            leftAxis.setAxisMinimum(-100f);
        } else if (-500 < mMinimumHeight && mMinimumHeight < -99) {
            leftAxis.setAxisMinimum(-500f);
        } else if (-1000 < mMinimumHeight && mMinimumHeight <= -500) {
            leftAxis.setAxisMinimum(-1000f);
        } else if (-1500 < mMinimumHeight && mMinimumHeight <= -1000) {
            leftAxis.setAxisMinimum(-1500f);
        } else if (-2000 < mMinimumHeight && mMinimumHeight <= -5000) {
            leftAxis.setAxisMinimum(-2000f);
        }

        // A trailing space is added to labels above 999 before measuring, so four-digit values
        // reserve slightly more width.
        if (leftAxis.getAxisMaximum() > 999) {
            tvRecordTrackMaxHeight.setText(leftAxis.getAxisMaximum() + " ");
        } else {
            tvRecordTrackMaxHeight.setText(leftAxis.getAxisMaximum() + "");
        }
        // The label view is measured unconstrained with the maximum and then the minimum text, and
        // the wider of the two becomes the left margin.
        int max = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        tvRecordTrackMaxHeight.measure(max, max);// 计算文本的大小。。然后得到文本的宽度。。
        int firstWidth = tvRecordTrackMaxHeight.getMeasuredWidth();
        leftMargin = firstWidth;

        tvRecordTrackMaxHeight.setText(leftAxis.getAxisMinimum() + "");
        max = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        tvRecordTrackMaxHeight.measure(max, max);// 计算文本的大小。。然后得到文本的宽度。。
        firstWidth = tvRecordTrackMaxHeight.getMeasuredWidth();
        if (leftMargin < firstWidth) {
            leftMargin = firstWidth;
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) seekBarRecordTrackAltitudeGraph.getLayoutParams();
        // The seek bar starts 5 dp left of the measured label width so its track lines up with the
        // plot area after the axis labels; its right margin is reduced by 15 dp.
        layoutParams.leftMargin = leftMargin - ScreenUtil.dip2px(this, 5);
        layoutParams.rightMargin = layoutParams.rightMargin - ScreenUtil.dip2px(this, 15);
        seekBarRecordTrackAltitudeGraph.setLayoutParams(layoutParams);

        for (int i = 0; i < heightDataLists.size(); i++) {
            values.add(new Entry(i, heightDataLists.get(i).floatValue()));
        }

        LineDataSet set1;
        // An existing data set gets the new values and a refresh; otherwise a new styled data set,
        // axis label count and formatter are created.
        if (chartRecordTrackAltitudeGraph.getData() != null && chartRecordTrackAltitudeGraph.getData().getDataSetCount() > 0) {
            set1 = (LineDataSet) chartRecordTrackAltitudeGraph.getData().getDataSetByIndex(0);
            set1.setValues(values);
            chartRecordTrackAltitudeGraph.getData().notifyDataChanged();
            chartRecordTrackAltitudeGraph.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            set1 = new LineDataSet(values, "海拔(m)");
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            set1.setColor(getResources().getColor(R.color.track_static_chart));

            set1.setLineWidth(1f);
            set1.setFillAlpha(65);
            set1.setFillColor(getResources().getColor(R.color.track_static_chart));
            set1.setFormLineWidth(1f);
            set1.setFormLineDashEffect(new DashPathEffect(new float[] { 10f, 5f }, 0f));
            set1.setFormSize(15.f);
            set1.setDrawValues(false);
            set1.setDrawFilled(true);
            set1.setDrawCircles(false);
            // Cubic Bezier mode draws a smoothed line through the height points.
            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set1.setFillFormatter(new HeightFillFormatter());

            // On API 18 or newer the area under the line uses a gradient drawable; older versions
            // get a plain fill color.
            if (Utils.getSDKInt() >= 18) {
                // drawable
                set1.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.fade_height2));
            } else {
                set1.setFillColor(getResources().getColor(R.color.lightHeight));
            }

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); // add the datasets

            // create a data object with the datasets
            LineData data = new LineData(dataSets);

            // set data
            chartRecordTrackAltitudeGraph.setData(data);
            chartRecordTrackAltitudeGraph.getXAxis().setTextColor(getResources().getColor(R.color.track_static_chart));
            // Fewer than 7 points get one label each; longer series get 6 evenly spaced labels.
            if (heightDataLists.size() < 7) {
                chartRecordTrackAltitudeGraph.getXAxis().setLabelCount(heightDataLists.size(), true);
            } else {
                chartRecordTrackAltitudeGraph.getXAxis().setLabelCount(6, true);
            }
            chartRecordTrackAltitudeGraph.getXAxis().setValueFormatter(new IAxisValueFormatter() {
                @Override
                public int getDecimalDigits() {
                    return 0;
                }

                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // The x value is a chart index; indices outside the distance list get an empty
                    // label.
                    int index = (int) value;

                    if (index >= 0 && index <= distanceDataChartLists.size() - 1) {
                        // Rides under 1001 are labelled in whole metres; longer ones in kilometres
                        // with one decimal, e.g. 2345.6 is divided to 2.3456 before rounding.
                        if (mRecord.getDistance() < 1001) {
                            return String.valueOf(PublicUtils.doubleRound(distanceDataChartLists.get(index), 0)) + "m";
                        } else {
                            return String.valueOf(PublicUtils.doubleRound(distanceDataChartLists.get(index) / 1000, 1)) + "km";
                        }
                    } else {
                        return "";
                    }
                }
            });
            chartRecordTrackAltitudeGraph.notifyDataSetChanged();
        }
        // Animates the Y axis over 1000 ms each time the chart is drawn or updated.
        chartRecordTrackAltitudeGraph.animateY(1000);
    }

    /**
     * Hides both the chart area and the stats panel; called by the newer loaders when a track has
     * fewer than two points.
     */
    private void toHideChartView() {
        rlRecordTrackAltitudeGraph.setVisibility(View.GONE);
        llRecordTrackInfo.setVisibility(View.GONE);
    }

    /**
     * Fetches service points within a radius around the camera centre, skipping repeated requests
     * for the same area.
     */
    private void getCurrentService() {
        if (mCurrentMapStatus == null) return;
        LogUtil.e(TAG, "getCurrentService");
        double lon = mCurrentMapStatus.target.longitude; //经度
        double lat = mCurrentMapStatus.target.latitude; //纬度
        String lat1 = String.valueOf(lat);
        // Keeps two decimals by cutting the text, e.g. 30.123456 becomes 30.12, so small pans
        // inside the same cell are treated as the same area.
        lat1 = lat1.substring(0, Math.min(lat1.length(), lat1.indexOf(".") + 3));
        LogUtil.e(TAG, "lat1=" + lat1);
        String lon1 = String.valueOf(lon);
        lon1 = lon1.substring(0, Math.min(lon1.length(), lon1.indexOf(".") + 3));
        if (lastLat != 0 && lastLng != 0) {
            String lastLat1 = String.valueOf(lastLat);
            lastLat1 = lastLat1.substring(0, Math.min(lastLat1.length(), lastLat1.indexOf(".") + 3));

            String lastLng1 = String.valueOf(lastLng);
            lastLng1 = lastLng1.substring(0, Math.min(lastLng1.length(), lastLng1.indexOf(".") + 3));

            // Same truncated cell as the last query with markers still shown means nothing new to
            // fetch.
            if (lat1.equals(lastLat1) && lon1.equals(lastLng1) && markerList.size() > 0) return;
        }
        // Otherwise a request is made when the exact centre moved or no markers are present; the
        // request uses full-precision coordinates.
        if (lastLat != lat || lastLng != lon || markerList.size() <= 0) {
            // Queries 10000 around the centre, first page of up to 50 results, with GCJ-02
            // coordinates.
            String finalUrl = BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "service/nearby?refer=" + lat + "," + lon + "&distance=10000&pageNum=1&pageSize=50&codingType=GCJ-02";
            LogUtil.e(TAG, finalUrl);
            // The centre is stored before the request, so a failed request is not retried for the
            // same centre unless no markers are present.
            lastLat = lat;
            lastLng = lon;
            mPresenter.getServicePoints(finalUrl);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the presenter together with the track points.
        mPresenter.onActivityResult(requestCode, resultCode, data, this, latLngList);
    }

    @Override
    public void showToRouteBookDialog(RouteBook routeBook) {
        // The dialog cannot be dismissed by back or outside touches; confirm opens the route book
        // screen, cancel only closes it.
        new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("提示").setMessage("路书创建好了，要查看该路书吗?").setCancelable(false).setPositiveButton("确定", (dialog, which) -> {
            toRoutebookActivity(routeBook);
        }).setNegativeButton("取消", (dialog, which) -> dialog.dismiss()).show();

    }

    @Override
    public void setWaterBg(boolean needWaterBg) {
        if (!needWaterBg) {
            return;
        }
        // The watermark text is drawn by WaterMarkDrawable as the overlay's background; with
        // needWaterBg false the overlay is left unchanged.
        String str = "示例骑行";
        WaterMarkDrawable drawable = new WaterMarkDrawable(str);
        waterBgView.setBackground(drawable);
    }

    /**
     * Opens the route book screen editable, passing its name, URL and track map as extras.
     */
    private void toRoutebookActivity(RouteBook routeBook) {
        Intent intent = new Intent();
        intent.setClass(TrackDetailActivity.this, RouteBookDetailActivity.class);
        intent.putExtra("routeBookName", routeBook.getName());
        intent.putExtra("routeBookUrl", routeBook.getBookUrl());
        intent.putExtra("isEditable", true);
        intent.putExtra("trackmap", routeBook.getTrackMap());
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen through the same path as the back button and is reported
        // as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Loads the custom map style from two asset files and applies it to the map.
     */
    private void setMapCustomStyleFile(Context context) {
        String styleName = "amap/style/style.data";
        String styleExtraName = "amap/style/style_extra.data";

        byte[] style = null;
        byte[] styleExtra = null;
        InputStream styleInputStream = null, styleExtraInputStream = null;
        try {
            styleInputStream = context.getAssets().open(styleName);
            // Each buffer is sized from available() and filled with one read call.
            style = new byte[styleInputStream.available()];
            styleInputStream.read(style);

            styleExtraInputStream = context.getAssets().open(styleExtraName);
            styleExtra = new byte[styleExtraInputStream.available()];
            styleExtraInputStream.read(styleExtra);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed here, including when a read failed; if an asset could not be
            // opened its array stays null and is still passed to the options below.
            try {
                if (styleInputStream != null) styleInputStream.close();
                if (styleExtraInputStream != null) {
                    styleExtraInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The options object is created once and refilled on later calls.
        if (mapStyleOptions == null) {
            mapStyleOptions = new CustomMapStyleOptions();
        }
        mapStyleOptions.setEnable(true);
        mapStyleOptions.setStyleData(style);
        mapStyleOptions.setStyleExtraData(styleExtra);

        aMap.setCustomMapStyle(mapStyleOptions);
    }

    /**
     * 计算图表上的波峰差值
     */
    private double computerChartDeltaDistance(long distance) {
        // Spacing between charted points for the oldest format: below 500 it is 1, otherwise the
        // distance divided by 500, e.g. 20000 gives 40, so long rides keep roughly 500 chart
        // points.
        if (distance < 500) {
            return 1.0;
        } else {
            return distance / 500.0;
        }
    }

}
