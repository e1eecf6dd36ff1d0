/*
 * Forwards user input from text edits, map taps, gestures and marker taps to the presenter, and
 * the presenter calls back into the view methods to draw the path, markers, popups and the info
 * window. The camera state is kept here and shared by several listeners. showMapMode (normal,
 * follow or compass) and isCanMoveToCenter are read and written by the map gesture listener, the
 * location button and the location update methods. initMap must run before the presenter is
 * initialised and before the listeners are registered, because they all use mBaiduMap. onDestroy
 * sets mBaiduMap to null, so view methods that check it do nothing after teardown.
 */
package com.mibelix.ibike.module.stream.record.track;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.utils.OpenClientUtil;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseMvpCompatActivity;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.constant.ride.RideConstant;
import com.mibelix.ibike.contract.stream.record.track.TrackContract;
import com.mibelix.ibike.module.ride.RideTeamLocationDialogActivity;
import com.mibelix.ibike.module.route.ServiceSiteDetail;
import com.mibelix.ibike.module.route.bean.ServicePoints;
import com.mibelix.ibike.module.route.bean.ServiceSite;
import com.mibelix.ibike.module.routebook.RouteBookHelper;
import com.mibelix.ibike.module.routebook.bean.RouteBook;
import com.mibelix.ibike.module.routebook.bean.RouteBookNode;
import com.mibelix.ibike.module.stream.record.bean.UserLocation;
import com.mibelix.ibike.presenter.stream.record.track.TrackPresenter;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.MapUtils;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.TimeUtil;
import com.mibelix.ibike.view.layout.PoiOverlay;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Map screen for an ongoing ride record. It draws the recorded path, the rider's location, service
 * points, route book nodes and destination search results, and it is the view half of
 * TrackPresenter. It talks to the recorder only through broadcasts with the action
 * "com.mibelix.ibike.service.record".
 */
public class TrackActivity extends BaseMvpCompatActivity<TrackContract.AbstractTrackPresenter> implements TrackContract.ITrackView {
    /**
     * Also passed as the page name to the statistics start call in onResume.
     */
    private static final String TAG = "TrackActivity";

    @BindView(R.id.map_view)
    MapView mapView;

    @BindView(R.id.tv_record_info_time_value)
    TextView tvRecordInfoTimeValue;

    @BindView(R.id.tv_record_info_speed_value)
    TextView tvRecordInfoSpeedValue;

    @BindView(R.id.tv_record_info_distance_value)
    TextView tvRecordInfoDistanceValue;

    @BindView(R.id.img_btn_location_mode)
    ImageView imgBtnLocationMode;

    @BindView(R.id.et_destination)
    EditText etDestination;

    /**
     * Shows the details of one service point (see showServicePointContent); any touch on the map
     * dismisses it.
     */
    private PopupWindow popupWindow;
    /**
     * Destination suggestion dropdown, sized in initView; its rows are added to content, not set
     * as its content view directly.
     */
    private PopupWindow popWindow;
    private LinearLayout content;
    private BaiduMap mBaiduMap = null;
    /**
     * Only the descriptor made for the last route book node is kept here, and onDestroy recycles
     * it.
     */
    private BitmapDescriptor bitmapRbPoint = null;
    private boolean isShowSatellite = false;

    /**
     * Stays true until the first location fix arrives in setMyLocationData, which then switches to
     * follow mode exactly once.
     */
    private boolean isFirstShowLocation = true;
    /**
     * Set true when a gesture moves the map. While it is true, the location button recenters
     * instead of changing mode, and updateMyLocationData leaves the location data alone;
     * moveMapCenter clears it.
     */
    private boolean isCanMoveToCenter = false;
    private int showMapMode = SHOW_MAP_MODE_NORMAL;

    /**
     * Inflated once in addPointToMap and reused as the template for every route book node marker
     * image.
     */
    private View bitmapDescriptorRootView;
    private TextView bitmapDescriptorTextView;
    private ImageView bitmapDescriptorImageView;

    private static final int SHOW_MAP_MODE_NORMAL = 0;
    private static final int SHOW_MAP_MODE_FOLLOW = 1;
    private static final int SHOW_MAP_MODE_COMPASS = 2;
    /**
     * -1 means no zoom has been saved yet. onPause and setShowMapModeCompass store the current
     * zoom, and setMapZoomAndDraw restores it instead of fitting the whole path.
     */
    private float mCurrentZoomLevel = -1;
    private View popView = null;

    /**
     * Set when a suggestion row is tapped so that the next suggestion result closes the dropdown
     * instead of reopening it; showSuggestionContentView resets it.
     */
    private boolean isItemClickChange = false;

    @Override
    public BasePresenter initPresenter() {
        return TrackPresenter.newInstance();
    }

    @Override
    protected void initParam() {
        super.initParam();
        // Screen density, used by showNaviInfoWindow to pick the info window's vertical offset.
        density = getResources().getDisplayMetrics().density;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The map is set up first so mBaiduMap is non-null when the presenter receives the view
        // and when the listeners below attach to it; initRecordInfo fills the panel from the
        // launch intent.
        initMap();
        mPresenter.init(this, getIntent());
        initView();

        initEditListener();
        initMapClickListener();
        onMapLoadedCallback();
        onMapStatusListener();
        initMarkerListener();
        initRecordInfo();
    }

    private void initMap() {
        mBaiduMap = mapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setTrafficEnabled(false);
        mapView.showScaleControl(true);
        mapView.showZoomControls(true);
    }

    private void initView() {
        infoWindowView = LayoutInflater.from(this).inflate(R.layout.navigation_pop, null);
        popView = LayoutInflater.from(this).inflate(R.layout.info_service, null);
        popView.setClickable(true);
        popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // For example, a 1080 x 1920 px screen gives a dropdown 974 px wide and 768 px high.
        int popwindowwidth = getResources().getDisplayMetrics().widthPixels - 106;
        int popwindowheight = (int) (getResources().getDisplayMetrics().heightPixels * 0.4);
        popWindow = new PopupWindow(popwindowwidth, popwindowheight);
        View pop_content = LayoutInflater.from(this).inflate(R.layout.pop_navigation_listview, null);
        content = (LinearLayout) pop_content.findViewById(R.id.pop_navigation_content);
        popWindow.setContentView(pop_content);// 内容view
        popWindow.setOutsideTouchable(true);// 设置弹出窗体外部可触摸
        popWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.navigation_bg));
    }

    private void initEditListener() {
        etDestination.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Keeps a showing dropdown from taking focus away from the edit text while the
                // user types.
                popWindow.setFocusable(false);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including the programmatic setText from a suggestion tap, sends the
                // trimmed text to the presenter.
                String keyWorld = etDestination.getText().toString().trim();
                mPresenter.afterTextChanged(keyWorld);
            }
        });

        etDestination.setOnEditorActionListener((v, actionId, event) -> {
            // Only the search key starts a search; returning false leaves the action unconsumed so
            // the default editor handling still runs.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String keyWorld = etDestination.getText().toString().trim();
                mPresenter.setOnEditorActionListener(keyWorld);
            }
            return false;
        });
    }

    private void initMapClickListener() {
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                LogUtil.e(TAG, "onMapClickListener");
                // Any map tap closes the navigation info window before the presenter handles the
                // tapped point.
                mBaiduMap.hideInfoWindow();
                mPresenter.onMapClickListener(latLng);
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {

            }
        });
    }

    private void initRecordInfo() {
        // Each extra defaults to 0 when the launching intent does not carry it, so the panel then
        // shows zero values.
        double speed = getIntent().getDoubleExtra("speed", 0);
        long duration = getIntent().getLongExtra("duration", 0);
        double distance = getIntent().getDoubleExtra("distance", 0);
        setRecordInfoTimeValue(PublicUtils.secondToString2(duration));
        // The factor 3.6 converts metres per second to kilometres per hour: 5.0 gives 18.0.
        // Dividing by 1000 turns metres into kilometres, so 12345 gives 12.345 before rounding to
        // two places.
        setRecordInfoSpeedValue(String.valueOf(PublicUtils.doubleRound(speed * 3.6, 2)));
        setRecordInfoDistanceValue(String.valueOf(PublicUtils.doubleRound(distance / 1000.0, 2)));
    }

    private void initMarkerListener() {
        mBaiduMap.setOnMarkerClickListener(marker -> {
            mPresenter.onMarkerClickListener(marker);
            // Returning false leaves the map's default marker handling in place; addPoiOverlay
            // later replaces this listener.
            return false;
        });
    }

    private void onMapStatusListener() {
        mBaiduMap.setOnMapTouchListener(event -> {
            // Any touch on the map dismisses the service point popup.
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        });
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int isGesture) {
                // Only user gestures, not programmatic camera animations, mark the map as moved
                // away. The button icon then changes to show that the next tap recenters.
                if (isGesture == BaiduMap.OnMapStatusChangeListener.REASON_GESTURE) {
                    isCanMoveToCenter = true;
                    imgBtnLocationMode.setImageResource(R.drawable.icon_vector_map_location);
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Kept so the zoom and centre of the last finished camera change can be read
                // below.
                mCurrentMapStatus = mapStatus;
                if (isMapStatusFinished) {
                    isMapStatusFinished = false;
                    MapUtils.setCurrentMapZoom(mBaiduMap, mBaiduMap.getMaxZoomLevel() - 1);
                }

                // Service points are fetched around the new centre only when zoomed in past level
                // 11; at 11 or below the presenter clears them.
                if (mCurrentMapStatus.zoom > 11) {
                    mPresenter.getCurrentService(mCurrentMapStatus.target.latitude, mCurrentMapStatus.target.longitude);
                } else {
                    LogUtil.e(TAG, "zoom<=11");
                    mPresenter.clearMarker();
                }
                // Route book markers are visible only within two levels of the maximum zoom; with
                // a maximum of 21 they show at 19 and above.
                mPresenter.showRbMarker(mCurrentMapStatus.zoom >= mBaiduMap.getMaxZoomLevel() - 2);
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }
        });
    }

    private MapStatus mCurrentMapStatus;

    private void onMapLoadedCallback() {
        mBaiduMap.setOnMapLoadedCallback(() -> {
            //在地图加载完成之后设置缩放控件的位置：用屏幕的宽高减去边距
            int x = QMUIDisplayHelper.getScreenWidth(this);
            int y = QMUIDisplayHelper.getScreenHeight(this);
            int marginLeft = QMUIDisplayHelper.dp2px(this, 50);
            int marginBottom = QMUIDisplayHelper.dp2px(this, 170);
            LogUtil.e(TAG, "x = " + x);
            LogUtil.e(TAG, "y = " + y);
            LogUtil.e(TAG, "marginLeft = " + marginLeft);
            LogUtil.e(TAG, "marginBottom = " + marginBottom);
            // Places the zoom controls at screen size minus margins; at density 3, a 1080 x 1920
            // px screen gives 1080 - 150 = 930 and 1920 - 510 = 1410.
            int width = x - marginLeft;
            int height = y - marginBottom;
            Point point = new Point(width, height);
            mapView.setZoomControlsPosition(point);
            // The presenter is notified only after the map has finished loading and the controls
            // are placed.
            mPresenter.onMapLoadedCallback();
        });
    }

    @Override
    public float getCurrentMapZoom() {
        // The fallback of 10 is below the threshold of 11, so callers skip the service point
        // lookup when there is no map.
        if (mBaiduMap != null) {
            MapStatus mapStatus = mBaiduMap.getMapStatus();
            return mapStatus.zoom;
        }
        return 10.0f;
    }

    @Override
    public void updateDrawView(List<LatLng> allPathLatLngList, boolean isShowRb, MyLocationData locData) {
        // The path is always redrawn; the location marker is updated only when isShowRb is true.
        MapUtils.testDrawRoute(mBaiduMap, allPathLatLngList);
        if (isShowRb) {
            LogUtil.e(TAG, "updateDrawView---setMyLocationData");
            setMyLocationData(locData);
        }
    }

    @Override
    public void showServicePointContent(ServicePoints servicePoints) {
        TextView title = (TextView) popView.findViewById(R.id.pop_info_title);
        TextView address = (TextView) popView.findViewById(R.id.pop_info_address);
        TextView tel = (TextView) popView.findViewById(R.id.pop_info_phone);
        TextView tag = (TextView) popView.findViewById(R.id.pop_info_tag);
        title.setText(servicePoints.getTitle());
        address.setText("地址：" + servicePoints.getAddress());
        // popView is reused for every service point, so the click listener is cleared for an empty
        // phone, or a stale number would be dialled.
        if (servicePoints.getPhone() == null || TextUtils.isEmpty(servicePoints.getPhone())) {
            tel.setText("暂无");
            tel.setOnClickListener(null);
        } else {
            tel.setText(servicePoints.getPhone());
            tel.setOnClickListener(v -> {
                try {
                    // A direct call needs the call permission; without it the SecurityException is
                    // caught and no call is made.
                    startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:" + servicePoints.getPhone())));
                } catch (SecurityException ignored) {
                    ignored.printStackTrace();
                }
            });

        }
        tag.setText("服务：" + ServiceSite.getServiceCategoty(servicePoints.getServiceScope()));
        popupWindow.setContentView(popView);
        popView.setOnClickListener(v -> {
            Intent intent = new Intent(TrackActivity.this, ServiceSiteDetail.class);
            // The service id must be a decimal number; otherwise Long.parseLong throws when the
            // popup is tapped.
            intent.putExtra("serviceSiteId", Long.parseLong(servicePoints.getServiceId()));
            startActivity(intent);
        });
        // Centred over the map view and shifted 100 px upward.
        popupWindow.showAtLocation(mapView, Gravity.CENTER, 0, -100);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.track_activity;
    }

    @Override
    protected void onStart() {
        super.onStart();
        mPresenter.onActivityStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Saves the zoom so setMapZoomAndDraw can restore it when the screen comes back.
        mCurrentZoomLevel = mBaiduMap.getMapStatus().zoom;
        mPresenter.onActivityPause();
        MiStatInterface.recordPageEnd();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPresenter.onActivityStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The info window and popups are closed before the map view is destroyed. After that,
        // mBaiduMap is set to null so the null checks skip late presenter callbacks.
        mBaiduMap.hideInfoWindow();
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        if (popWindow != null) {
            popWindow.dismiss();
        }
        mPresenter.onActivityDestroy(this);
        mapView.onDestroy();
        if (bitmapRbPoint != null) {
            bitmapRbPoint.recycle();
            bitmapRbPoint = null;
        }
        if (handler != null) {
            // Drops pending delayed recenter and overlook tasks so none of them runs after the map
            // is torn down.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        mBaiduMap = null;
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
        mPresenter.onActivityResume();
        MiStatInterface.recordPageStart(this, TAG);
    }

    private LinearLayout openMap;
    private View divider;
    private ProgressBar mProgressBar;
    private TextView tvTip;
    private View infoWindowView = null;

    private float density;

    @Override
    public void showNaviInfoWindow(LatLng nearestP, final int dir, LatLng nearestPoint) {
        // mBaiduMap is null after onDestroy, so late calls from the presenter do nothing.
        if (mBaiduMap == null) return;
        mBaiduMap.hideInfoWindow();
        openMap = (LinearLayout) infoWindowView.findViewById(R.id.navigation_open_baidu);
        divider = infoWindowView.findViewById(R.id.navigation_pop_divider);
        mProgressBar = (ProgressBar) infoWindowView.findViewById(R.id.navigation_pop_progressbar);
        tvTip = (TextView) infoWindowView.findViewById(R.id.navigation_pop_distance_time);
        LinearLayout contentLinear = (LinearLayout) infoWindowView.findViewById(R.id.navigation_pop_content_linear);
        // The net error state in updateNaviInfoWindow1 hides these views, so they are made visible
        // again on every call.
        divider.setVisibility(View.VISIBLE);
        openMap.setVisibility(View.VISIBLE);
        // Without a nearest point the method returns with the views reset, but no window is shown.
        if (nearestPoint == null) return;
        int InverseY = 0;
        // The offset depends on which of the two points lies farther south and on the density. At
        // density 2.0, with nearestP south of nearestPoint, the reversed background and an offset
        // of 77 are used; otherwise the offset is -47, and above density 2 it is 107 or -107.
        if (nearestP.latitude < nearestPoint.latitude) {
            contentLinear.setBackgroundResource(R.drawable.navigation_destination_point_bg_reserve);
            if (density <= 2 && density > 0) {
                InverseY = 77;
            } else {
                InverseY = 107;
            }
        } else {
            contentLinear.setBackgroundResource(R.drawable.navigation_destination_point_bg);
            if (density <= 2 && density > 0) {
                InverseY = -47;
            } else {
                InverseY = -107;
            }
        }
        // dir is passed on as the planned distance; -1 keeps the progress bar and waiting text.
        updateNaviInfoWindow1(dir);

        openMap.setOnClickListener(v -> {
            mPresenter.goToNaviMap(TrackActivity.this);
        });

        // The info window is anchored at nearestP and moved vertically by the offset chosen above.
        InfoWindow mInfoWindow = new InfoWindow(infoWindowView, nearestP, InverseY);
        mBaiduMap.showInfoWindow(mInfoWindow);
    }

    private void updateNaviInfoWindow1(long plan_result) {
        // The presenter's route planning state decides which message and which controls the window
        // shows.
        int mBikeRoutestate = mPresenter.getBikeRoutePlanState();
        if (mBikeRoutestate == RideConstant.PLAN_SUCCESS_CODE) {
            if (plan_result != -1) {
                mProgressBar.setVisibility(View.GONE);
                DecimalFormat dcmFmt = new DecimalFormat("0.00");
                // The distance is in metres, and the time assumes 20 km per hour. For example,
                // 5000 gives "5.00" km and a rounded 5 * 60 / 20 = 15, which is passed to
                // TimeUtil.getFormatDate.
                Double distanceKm = (double) plan_result / 1000d;
                String msg = "距离:" + dcmFmt.format(distanceKm) + "km";
                msg += "  用时:" + TimeUtil.getFormatDate(Math.round((float) (distanceKm * 60 / 20)));
                LogUtil.e(TAG, msg);
                tvTip.setText(msg);
            } else {
                mProgressBar.setVisibility(View.VISIBLE);
                tvTip.setText("路线规划中，请稍后...");
            }
        } else if (mBikeRoutestate == RideConstant.PLAN_CODE) {
            mProgressBar.setVisibility(View.VISIBLE);
            tvTip.setText("路线规划中，请稍后...");
        } else if (mBikeRoutestate == RideConstant.PLAN_NET_ERROR_CODE) {
            // On a network error the open-map button and divider are hidden; showNaviInfoWindow
            // shows them again next time.
            mProgressBar.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            openMap.setVisibility(View.GONE);
            tvTip.setText("请打开数据连接，完成线路规划");
        } else if (mBikeRoutestate == RideConstant.PLAN_FAIL_CODE) {
            // The fail state only hides the progress bar, so the previous text stays.
            mProgressBar.setVisibility(View.GONE);
        }
    }

    private void setShowMapModeFollow() {
        showMapMode = SHOW_MAP_MODE_FOLLOW;
        // Following mode keeps the camera on the location; animating overlook to 0 removes any
        // tilt.
        mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, null));
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.overlook(0);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        imgBtnLocationMode.setImageResource(R.drawable.icon_vector_map_follow);
    }

    @Override
    public void showDialog() {
        AlertDialog.Builder builer = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builer.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
        builer.setTitle("提示");
        builer.setPositiveButton("确认", (dialog, which) -> {
            dialog.dismiss();
            OpenClientUtil.getLatestBaiduMapApp(TrackActivity.this);
        });
        builer.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
        builer.create().show();

    }

    private void setShowMapModeCompass() {
        LogUtil.e(TAG, "setShowMapModeCompass currentLatLng=" + mPresenter.getCurrentGeoPoint());
        showMapMode = SHOW_MAP_MODE_COMPASS;
        // Stores the zoom so it can be restored after pause.
        mCurrentZoomLevel = getCurrentMapZoom();
        mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.COMPASS, true, null));
        imgBtnLocationMode.setImageResource(R.drawable.icon_vector_map_compass);
    }


    public void btnLocationModeClick() {
        // After the user has panned, a tap only recenters on the last location and restores the
        // icon of the current mode; moveMapCenter clears the flag.
        if (isCanMoveToCenter) {
            MyLocationData data = mBaiduMap.getLocationData();
            if (data != null) {
                LogUtil.e(TAG, "移动到中间去");
                moveMapCenter(new LatLng(data.latitude, data.longitude));
                if (showMapMode == SHOW_MAP_MODE_COMPASS) {
                    imgBtnLocationMode.setImageResource(R.drawable.icon_vector_map_compass);
                } else {
                    imgBtnLocationMode.setImageResource(R.drawable.icon_vector_map_follow);
                }
            }
        } else {
            // With no pending recenter, a tap toggles follow to compass, and normal or compass to
            // follow.
            if (showMapMode == SHOW_MAP_MODE_FOLLOW) {
                setShowMapModeCompass();
            } else {
                setShowMapModeFollow();
            }
        }
    }

    @Override
    public void setNaviStartMode() {
        // Without any location data nothing happens; otherwise the map recenters and switches to
        // compass mode unless already in it.
        MyLocationData data = mBaiduMap.getLocationData();
        if (data != null) {
            moveMapCenter(new LatLng(data.latitude, data.longitude));
            if (showMapMode != SHOW_MAP_MODE_COMPASS) {
                setShowMapModeCompass();
            }
        }
    }

    public void btnShareClick() {
        LatLng cp = mPresenter.getCurrentGeoPoint();
        Intent it = new Intent();
        if (cp != null) {
            DecimalFormat df = new DecimalFormat("0.00000");
            // r[0] is sent as latitude and r[1] as longitude, each formatted to five decimals, so
            // 39.9087123 becomes "39.90871". With no current point, the dialog opens without them.
            double[] r = PublicUtils.BAIDU_TO_GCJ(cp.latitude, cp.longitude);
            it.putExtra("currentLat", df.format(r[0]));
            it.putExtra("currentLng", df.format(r[1]));
        }
        it.setClass(this, RideTeamLocationDialogActivity.class);
        // The result for request code 99 reaches the presenter through onActivityResult.
        startActivityForResult(it, 99);
    }

    public void showSatelliteType() {
        // Each tap flips between satellite and normal map types and shows a toast naming the new
        // type.
        isShowSatellite = !isShowSatellite;
        if (isShowSatellite) {
            showToast("卫星地图");
            mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
        } else {
            showToast("普通地图");
            mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void updateMapToNormal() {
        // Does nothing when already in normal mode. The rotation is reset at once and the overlook
        // 500 ms later on the handler.
        if (showMapMode != SHOW_MAP_MODE_NORMAL) {
            showMapMode = SHOW_MAP_MODE_NORMAL;
            MapUtils.setCurrentRotation(mBaiduMap, 0.0F);
            handler.postDelayed(() -> MapUtils.setCurrentMapOverlooking(mBaiduMap, 0.0F), 500);//使用handler延迟执行
            imgBtnLocationMode.setImageResource(R.drawable.icon_vector_map_follow);
        }
    }

    /**
     * 在地图上添加路书节点图钉，可编辑时在标记物的底部显示节点描述
     */
    @Override
    public void addPointToMap(ArrayList<RouteBookNode> rbnList, RouteBook rb, boolean canEdit) {
        // Returns without drawing when the map is gone or there is no route book.
        if (mBaiduMap == null || rb == null) {
            return;
        }
        // The template view is inflated only on the first call and reused after that.
        if (bitmapDescriptorRootView == null) {
            bitmapDescriptorRootView = LayoutInflater.from(this).inflate(R.layout.teamlocation_overlay, null);
            bitmapDescriptorTextView = (TextView) bitmapDescriptorRootView.findViewById(R.id.label_name);
            bitmapDescriptorImageView = (ImageView) bitmapDescriptorRootView.findViewById(R.id.map_mark);
        }
        bitmapDescriptorImageView.setImageResource(R.drawable.routebook_edit_idicator);
        for (int i = 0; i < rbnList.size(); i++) {
            if (canEdit) {
                bitmapDescriptorTextView.setVisibility(View.VISIBLE);
                bitmapDescriptorTextView.setText(rbnList.get(i).getDescription());
            } else {
                bitmapDescriptorTextView.setVisibility(View.GONE);
            }
            // fromView captures the view as it looks now, so each node gets its own image even
            // though one view is reused.
            bitmapRbPoint = BitmapDescriptorFactory.fromView(bitmapDescriptorRootView);
            // The converted value is a "lat,lng" string such as "30.1,120.2". A string without a
            // comma, or with non-numeric parts, throws here.
            String latLng = RouteBookHelper.getBaiduLatLng(rb.getCodingType(), rbnList.get(i).getLatlng());
            String[] latlngArray = latLng.split(",");
            double lat = Double.parseDouble(latlngArray[0]);
            double lng = Double.parseDouble(latlngArray[1]);
            LatLng point = new LatLng(lat, lng);
            OverlayOptions option = new MarkerOptions()
                    .position(point)
                    .icon(bitmapRbPoint);
            Marker marker = (Marker) mBaiduMap.addOverlay(option);
            Bundle bundle = new Bundle();
            // The node travels with its marker so a marker tap can read it back under the key
            // "routebooknode".
            bundle.putParcelable("routebooknode", rbnList.get(i));
            marker.setExtraInfo(bundle);
            // The presenter keeps each marker so it can later show or hide it.
            mPresenter.addRouteBookMarker(marker);
        }
    }

    @Override
    public void addPoiOverlay(PoiResult poiResult) {
        // A new overlay is made for every result set.
        PoiOverlay mPoiOverlay = new MyPoiOverlay(mBaiduMap);
        // The overlay handles taps on its result markers first so its onPoiClick receives them;
        // other markers still go to the presenter.
        mBaiduMap.setOnMarkerClickListener(marker -> {
            if (mPoiOverlay.onMarkerClick(marker)) {
                return true;
            }
            mPresenter.onMarkerClickListener(marker);
            return false;
        });
        // The data must be set before the overlay is added; zoomToSpan then fits the camera around
        // the results.
        mPoiOverlay.setData(poiResult);
        mPoiOverlay.addToMap();
        mPoiOverlay.zoomToSpan();
    }

    @Override
    public void dismissPopWindow() {
        popWindow.dismiss();
    }


    @Override
    public void showSuggestionContentView(SuggestionResult sugContent) {
        // Rows from the previous result are removed before the new ones are added.
        content.removeAllViews();
        List<SuggestionResult.SuggestionInfo> info = sugContent.getAllSuggestions();
        for (SuggestionResult.SuggestionInfo suggestionInfo : info) {
            // Suggestions with a null key get no row.
            if (suggestionInfo.key != null) {
                LogUtil.e(TAG, "搜索到的地方有：city" + suggestionInfo.city + "，district" + suggestionInfo.district + "，key" + suggestionInfo.key);
                final TextView sug_tv = new TextView(this);
                sug_tv.setText(suggestionInfo.key);
                content.addView(sug_tv);
                sug_tv.setClickable(true);//设置控件可以点击
                sug_tv.setTextColor(getResources().getColor(R.color.white));//设置字体的颜色
                sug_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                sug_tv.setPadding(10, 15, 10, 15);//设置控件的填充
                sug_tv.setOnClickListener(view -> {
                    if (popWindow != null && popWindow.isShowing()) {
                        popWindow.dismiss();
                    }
                    // setText fires the TextWatcher, so the presenter receives this text before
                    // the flag below is set.
                    etDestination.setText(sug_tv.getText().toString());
                    // A suggestion result that arrives after this point takes the else branch
                    // below, which closes the dropdown and clears the flag.
                    isItemClickChange = true;
                    PoiCitySearchOption poiCitySearchOption = new PoiCitySearchOption();
                    poiCitySearchOption.city("");
                    poiCitySearchOption.keyword(sug_tv.getText().toString());
                    mPresenter.searchPoiInCity(poiCitySearchOption);
                });
            }
        }
        // The dropdown opens only for a non-empty result that does not follow a row tap.
        if (sugContent.getAllSuggestions().size() != 0 && !isItemClickChange) {
            if (!isItemClickChange) {
                popWindow.showAsDropDown(etDestination);
                etDestination.requestFocus();
                etDestination.setFocusable(true);
            }
        } else {
            popWindow.dismiss();
            // Clearing the flag lets later typing open the dropdown again.
            isItemClickChange = false;
        }
    }


    /**
     * 将地图中心移动到指定位置
     */
    @Override
    public void moveMapCenter(LatLng point) {
        if (mBaiduMap != null) {
            // Any recenter, from the button or the presenter, ends the moved-away state.
            isCanMoveToCenter = false;
            LogUtil.e(TAG, "moveMapCenter - 1");
            MapUtils.moveMapCenter(mBaiduMap, point);
        }
    }

    @Override
    public void drawTeamLocations(List<UserLocation> users) {
        MapUtils.drawTeamLocations(this, mBaiduMap, users);
    }

    @Override
    public void setMapZoomAndDraw(List<LatLng> allPathLatLngList) {
        // A zoom saved on pause or in compass mode wins; otherwise the camera is fitted to the
        // whole path.
        if (mCurrentZoomLevel > 0) {
            MapUtils.setCurrentMapZoom(mBaiduMap, mCurrentZoomLevel);
        } else {
            MapUtils.setMapViewZoom(mBaiduMap, allPathLatLngList);
        }
        MapUtils.testDrawRoute(mBaiduMap, allPathLatLngList);
    }

    private Handler handler = new Handler();
    private boolean isMapStatusFinished = false;

    @Override
    public void showCurrentLocation(List<LatLng> allPathLatLngList, LatLng currentLatLng) {
        if (mBaiduMap != null) {
            // The camera is fitted to the path first, and the recenter is posted 500 ms later so
            // it lands after the zoom change.
            MapUtils.setMapViewZoom(mBaiduMap, allPathLatLngList);
            MapUtils.testDrawRoute(mBaiduMap, allPathLatLngList);
            handler.postDelayed(() -> {
                LogUtil.e(TAG, "moveMapCenter - 2");
                MapUtils.moveMapCenter(mBaiduMap, currentLatLng);
            }, 500); //使用handler延迟执行
        }
        // Service points are fetched only when zoomed in past 11; when there is no map,
        // getCurrentMapZoom returns 10 and this is skipped.
        if (getCurrentMapZoom() > 11) {
            MapStatus status = mBaiduMap.getMapStatus();
            mPresenter.getCurrentService(status.target.latitude, status.target.longitude);
        }
    }

    @Override
    public void setMyLocationData(MyLocationData locData) {
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationData(locData);
            // The first fix switches to follow mode; later fixes only move the location marker.
            if (isFirstShowLocation) {
                isFirstShowLocation = false;
                setShowMapModeFollow();
            }
        }
    }

    @Override
    public void updateMyLocationData(float accuracy, int direction) {
        if (mBaiduMap != null) {
            MyLocationData locData = mBaiduMap.getLocationData();//获取到已有的数据
            // Keeps the stored position and replaces only accuracy and direction. Nothing changes
            // before the first fix or while the user has panned away.
            if (locData != null && !isCanMoveToCenter) {
                locData = new MyLocationData.Builder()
                        .accuracy(accuracy)
                        .direction(direction)
                        .latitude(locData.latitude)
                        .longitude(locData.longitude)
                        .build();
                mBaiduMap.setMyLocationData(locData);
            }
        }
    }

    @Override
    public void setRecordInfoDistanceValue(String value) {
        tvRecordInfoDistanceValue.setText(value);
    }

    @Override
    public void setRecordInfoTimeValue(String value) {
        tvRecordInfoTimeValue.setText(value);
    }

    @Override
    public void setRecordInfoSpeedValue(String value) {
        tvRecordInfoSpeedValue.setText(value);
    }

    @Override
    public void sendRecordStartCommand() {
        // The integer under "command" selects the receiver's action; each send method here uses
        // its own value with the same action string.
        Intent it = new Intent();
        it.putExtra("command", 10);
        it.setAction("com.mibelix.ibike.service.record");
        sendBroadcast(it);
    }

    @Override
    public void sendRecordResumeCommand() {
        Intent it = new Intent();
        it.putExtra("command", 12);
        it.setAction("com.mibelix.ibike.service.record");
        sendBroadcast(it);
    }

    @Override
    public void sendRecordCommand() {
        Intent it = new Intent();
        it.putExtra("command", 16);
        it.setAction("com.mibelix.ibike.service.record");
        sendBroadcast(it);
    }

    @Override
    public void sendSetRouteBookNameCommand(String name) {
        Intent it = new Intent();
        it.putExtra("command", 30);
        // The route book name travels as an extra next to the command.
        it.putExtra("routeBookName", name);
        it.setAction("com.mibelix.ibike.service.record");
        sendBroadcast(it);
    }

    @Override
    public void sendRoutebookNodeCommand(ArrayList<RouteBookNode> rbnList, RouteBook rb) {
        Intent it = new Intent();
        it.putParcelableArrayListExtra("rbnlist", rbnList);
        // A null coding type is sent as "BD-09".
        it.putExtra("codingType", rb.getCodingType() == null ? "BD-09" : rb.getCodingType());
        it.putExtra("command", 570);
        it.setAction("com.mibelix.ibike.service.record");
        sendBroadcast(it);
    }

    @Override
    public BaiduMap getBaiduMap() {
        // Null after onDestroy.
        return mBaiduMap;
    }

    @Override
    public void finishActivity() {
        this.finish();
    }

    @OnClick({R.id.img_btn_back, R.id.img_btn_team_loc, R.id.img_btn_map_type, R.id.img_btn_route_book, R.id.img_btn_location_mode})
    public void onViewClicked(View view) {
        // Dispatches the five toolbar buttons; the back button just finishes the activity.
        switch (view.getId()) {
            case R.id.img_btn_back:
                finish();
                break;
            case R.id.img_btn_team_loc:
                btnShareClick();
                break;
            case R.id.img_btn_location_mode:
                btnLocationModeClick();
                break;
            case R.id.img_btn_map_type:
                showSatelliteType();
                break;
            case R.id.img_btn_route_book:
                mPresenter.goToRouteBookActivity();
                break;
            default:
                break;
        }
    }

    private class MyPoiOverlay extends PoiOverlay {
        MyPoiOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public boolean onPoiClick(int i) {
            // Runs the base overlay handling, then passes the result set and index to the
            // presenter; returning true marks the tap as handled.
            super.onPoiClick(i);
            mPresenter.onPoiClick(getPoiResult(), i);
            return true;
        }
    }
}
