/*
 * Lets the rider choose a start and an end point on an AMap map, plan a cycling route between
 * them, and send that route to a connected bike computer as a navigation route book. A point can
 * come from a typed keyword (answered by debounced input-tip searches), from the fixed center pin
 * with a reverse geocode, or from the device location. Every one of these paths ends in setPoint,
 * which updates the coordinates, name, row text and marker, and drops any planned route. Pressing
 * complete runs a ride route search, and the first path found is turned into a track string plus
 * turn points, saved locally, uploaded, and replaced by a server FIT file. That file is
 * downloaded, checked and sent through the BB50 connector, whose listener reports progress and
 * closes the screen on success. The suppressWatcher flag keeps text changes made by code from
 * being treated as user edits.
 */
package com.mibelix.ibike.module.device.inbike.bb50.navi;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RideStep;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.module.device.deviceConnector.bb50Connector.BB50Connector;
import com.mibelix.ibike.module.device.inbike.bb50.manager.BikeServiceManager;
import com.mibelix.ibike.module.device.inbike.listener.BB35BleListener;
import com.mibelix.ibike.module.device.service.BikeBleDeviceService;
import com.mibelix.ibike.module.routebook.RouteBookHelper;
import com.mibelix.ibike.module.routebook.bean.RouteBook;
import com.mibelix.ibike.module.routebook.bean.TurnPoint;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.http.HttpAsyncClient;
import com.mibelix.ibike.network.http.HttpCallback;
import com.mibelix.ibike.network.http.HttpParams;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.GaoDeMapUtils;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.PermissionsUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.ToastUtils;
import com.mibelix.ibike.view.layout.amapoverlay.RideRouteOverlay;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garmin.fit.Decode;
import com.garmin.fit.FitRuntimeException;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BB50 导航页
 * <p>
 * 地图 + 起终点编辑条 + 编辑面板 + 路线信息/开始导航，算路结果转为 RouteBook（GCJ-02）后下发到码表。
 */
public class BB50NaviActivity extends BaseActivity implements
        RouteSearch.OnRouteSearchListener,
        GeocodeSearch.OnGeocodeSearchListener {

    private static final String TAG = "BB50NaviActivity";
    /**
     * Assumed riding speed in km/h, used for both the on-screen duration and the route book
     * duration; 12.5 km at 25 km/h gives 1800 s.
     */
    private static final float RIDE_SPEED_KMH = 25f;
    /**
     * Caps the tips list at four rows of height; further tips are reached by scrolling inside the
     * list.
     */
    private static final int MAX_VISIBLE_TIP_COUNT = 4;
    /**
     * Debounce delay: each keystroke cancels the pending search and posts it again, so a query
     * goes out only after typing pauses this long.
     */
    private static final long SEARCH_DELAY_MS = 400L;
    /**
     * Number of 200 ms retries in ensureConnector, about four seconds in all, while the device
     * service is still binding.
     */
    private static final int CONNECTOR_MAX_RETRY = 20;
    /**
     * Keys for the two endpoints; every helper that takes a type treats any value other than
     * POINT_START as the end point.
     */
    private static final String POINT_START = "start";
    private static final String POINT_END = "end";

    @BindView(R.id.img_navi_back)
    ImageView backView;
    @BindView(R.id.mv_bb50_navi)
    MapView mapView;
    @BindView(R.id.img_navi_location)
    ImageView locationView;
    @BindView(R.id.ll_navi_start_row)
    View startRow;
    @BindView(R.id.ll_navi_end_row)
    View endRow;
    @BindView(R.id.et_navi_start)
    EditText startEdit;
    @BindView(R.id.et_navi_end)
    EditText endEdit;
    @BindView(R.id.img_navi_swap)
    ImageView swapView;

    @BindView(R.id.ll_navi_edit)
    View editPanel;
    @BindView(R.id.btn_navi_complete)
    View completeButton;
    @BindView(R.id.img_navi_set_start)
    ImageView setStartButton;
    @BindView(R.id.img_navi_set_end)
    ImageView setEndButton;
    @BindView(R.id.img_navi_clear)
    ImageView clearButton;
    /**
     * Pin drawn over the map center; pickFromMap reads the camera target under it, onCompleteClick
     * hides it, and clearAll shows it again.
     */
    @BindView(R.id.img_navi_center_pin)
    ImageView naviCenterPin;

    /**
     * Shown by showRouteInfo after a route is found, and hidden by clearRoute whenever an endpoint
     * changes.
     */
    @BindView(R.id.ll_navi_info)
    View infoPanel;
    @BindView(R.id.tv_navi_distance)
    TextView distanceText;
    @BindView(R.id.tv_navi_duration)
    TextView durationText;
    @BindView(R.id.btn_navi_start)
    View startNaviButton;

    private AMap aMap;
    /**
     * Shared by the download stage and the send stage; the connector callbacks update or dismiss
     * whichever dialog it currently points at.
     */
    private ProgressDialog sendNaviDialog;
    private AMapLocationClient locationClient;
    private RouteSearch routeSearch;
    private GeocodeSearch geocodeSearch;
    /**
     * Overlay of the current planned route; it is removed before a new one is added and whenever
     * clearRoute runs.
     */
    private RideRouteOverlay rideOverlay;

    private Marker startMarker;
    private Marker endMarker;
    private RecyclerView tipsView;
    private TipAdapter tipAdapter;
    private PopupWindow tipsPopup;
    /**
     * Popup row that fills the row being edited with the device location.
     */
    private View myLocRow;

    /**
     * True until the first successful fix, which centers the map and may fill the start point.
     */
    private boolean isFirstLoc = true;
    /**
     * Latest successful location fix; null until the listener receives one. It biases and sorts
     * tips and is the fallback start point.
     */
    private LatLng myLocation;
    private LatLng startLatLng;
    private LatLng endLatLng;
    private String startName;
    private String endName;
    /**
     * First path of the last successful ride search; clearRoute sets it to null, and
     * onStartNaviClick refuses to continue while it is null.
     */
    private RidePath currentRidePath;
    /**
     * Tips cached per row, so focusing a row again shows its last results; the list is replaced
     * rather than changed when new results arrive or the text changes.
     */
    private List<Tip> startTips = new ArrayList<>();
    private List<Tip> endTips = new ArrayList<>();
    /**
     * Row whose tips the popup shows and where a selected tip is applied.
     */
    private String editingType = POINT_START;
    /**
     * Endpoint that the pending reverse geocode result belongs to; pickFromMap sets it just before
     * each query.
     */
    private String geocodeForType = POINT_START;
    /**
     * Endpoint waiting for a location fix after the user asked for my location; the listener
     * applies it and clears it.
     */
    private String pendingMyLocationType;
    /**
     * Set around setText calls made by code, so RowTextWatcher ignores them and does not clear the
     * point that was just set.
     */
    private boolean suppressWatcher = false;

    private BikeBleDeviceService deviceService;
    private BB50Connector bb50Connector;
    private String deviceSn;
    private String deviceType;
    private String deviceMac;
    private String deviceName;
    /**
     * Attempts made by ensureConnector since the last onStart.
     */
    private int connectorRetryCount = 0;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Keyword and row captured by the last user text change; searchRunnable reads them when its
     * delay ends.
     */
    private String pendingKeyword = "";
    private String pendingSearchType = POINT_START;
    /**
     * Runs SEARCH_DELAY_MS after the last edit and makes the captured row the editing row before
     * searching.
     */
    private final Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            String type = pendingSearchType;
            String keyword = pendingKeyword;
            EditText edit = POINT_START.equals(type) ? startEdit : endEdit;
            // Text may have changed without the runnable being rescheduled, for example through
            // setRowText under suppressWatcher; a mismatch drops the search.
            if (!keyword.equals(edit.getText().toString().trim())) {
                return;
            }
            editingType = type;
            doSearch(type, keyword);
        }
    };

    @Override
    protected void initParam() {
        super.initParam();
        QMUIStatusBarHelper.setStatusBarLightMode(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Device identity comes from the launching intent; deviceMac is later used to check the
        // connector's connection.
        Intent intent = getIntent();
        if (intent != null) {
            deviceSn = intent.getStringExtra("sn");
            deviceType = intent.getStringExtra("deviceType");
            deviceMac = intent.getStringExtra("mac");
            deviceName = intent.getStringExtra("name");
        }

        // The MapView must get onCreate with the saved state before getMap; its other lifecycle
        // calls are forwarded in onResume, onPause, onSaveInstanceState and onDestroy.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        // If construction throws, routeSearch or geocodeSearch stays null; planRoute and
        // pickFromMap check for null and skip their searches.
        try {
            routeSearch = new RouteSearch(this);
            routeSearch.setRouteSearchListener(this);
            geocodeSearch = new GeocodeSearch(this);
            geocodeSearch.setOnGeocodeSearchListener(this);
        } catch (AMapException e) {
            LogUtil.e(TAG, "init search error", e);
        }

        backView.setOnClickListener(v -> finish());
        swapView.setOnClickListener(v -> swapPoints());
        locationView.setOnClickListener(v -> moveToMyLocation());
        completeButton.setOnClickListener(v -> onCompleteClick());
        startNaviButton.setOnClickListener(v -> onStartNaviClick());
        setStartButton.setOnClickListener(v -> pickFromMap(POINT_START));
        setEndButton.setOnClickListener(v -> pickFromMap(POINT_END));
        clearButton.setOnClickListener(v -> clearAll());

        // 初始起点：我的位置（由定位回调填充）
        suppressWatcher = true;
        // The start text stays empty here; on the first fix, the location listener fills it only
        // if it is still empty.
        startEdit.setHint(R.string.bb50_navi_choose_start);
        suppressWatcher = false;

        initSearch();
        initLocation();
    }

    /** 建输入联想下拉 + 地址编辑监听 */
    private void initSearch() {
        // Item clicks look up the tip by position in the adapter's current data, which showTips
        // reloads from the per-row cache.
        tipAdapter = new TipAdapter(new ArrayList<>());
        tipAdapter.setOnItemClickListener(
                (adapter, view, position) -> onTipSelected(tipAdapter.getItem(position)));

        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_bb50_navi_tips, null);
        tipsView = popupView.findViewById(R.id.rv_navi_tips);
        tipsView.setLayoutManager(new LinearLayoutManager(this));
        tipsView.setAdapter(tipAdapter);
        myLocRow = popupView.findViewById(R.id.ll_navi_my_loc);
        // The my-location row asks for permission first, then fills whichever row was being edited
        // when it was tapped.
        myLocRow.setOnClickListener(v -> checkLocationPermission());

        // The width is set again to the anchor row's width each time showTips runs.
        tipsPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Touches outside the popup dismiss it.
        tipsPopup.setOutsideTouchable(true);
        tipsPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.white_bg));
        tipsPopup.setElevation(10);

        // Each row gets its own watcher bound to its type, so an edit clears only that row's point
        // and tips.
        startEdit.addTextChangedListener(new RowTextWatcher(POINT_START));
        endEdit.addTextChangedListener(new RowTextWatcher(POINT_END));
        // Focus and click both select the row and show its cached tips; the click handler covers
        // taps on a row that already has focus.
        startEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                editingType = POINT_START;
                showTips();
            }
        });
        endEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                editingType = POINT_END;
                showTips();
            }
        });
        startEdit.setOnClickListener(v -> {
            editingType = POINT_START;
            showTips();
        });
        endEdit.setOnClickListener(v -> {
            editingType = POINT_END;
            showTips();
        });
    }

    private void checkLocationPermission() {
        // The type is captured now because the permission callback may arrive after editingType
        // has changed.
        String type = editingType;
        PermissionsUtils.requestLocationPermission(this,
                "骑行助手需要定位权限以获取当前位置",
                granted -> {
                    if (granted) {
                        selectMyLocation(type);
                    } else {
                        pendingMyLocationType = null;
                        ToastUtils.showToast("请打开定位权限");
                    }
                });
    }

    private void selectMyLocation(String type) {
        // Without a fix, the type is kept in pendingMyLocationType and the location client is
        // started; the listener finishes the choice on the next successful fix.
        if (myLocation == null) {
            pendingMyLocationType = type;
            if (!startLocationClient()) {
                pendingMyLocationType = null;
                showShortToast("定位启动失败");
            }
            return;
        }
        applyMyLocation(type);
    }

    private void applyMyLocation(String type) {
        // Passing true for moveMap centers the map on the device location.
        setPoint(type, myLocation, getString(R.string.bb50_navi_my_location), true);
        dismissTips();
        hiddenKeyboard();
        // Focus is cleared from the filled row, so tapping it again fires its focus listener and
        // reopens the tips.
        if (POINT_START.equals(type)) {
            startEdit.clearFocus();
        } else {
            endEdit.clearFocus();
        }
    }

    /** 触发输入联想 */
    private void doSearch(String type, String keyword) {
        // Empty keywords never reach the service; RowTextWatcher handles the empty case itself.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // An empty city with setCityLimit(false) searches without a city restriction; the device
        // location, when known, is passed as a location hint.
        InputtipsQuery query = new InputtipsQuery(keyword, "");
        query.setCityLimit(false);
        if (myLocation != null) {
            query.setLocation(GaoDeMapUtils.convertToLatLonPoint(myLocation));
        }
        Inputtips inputtips = new Inputtips(this, query);
        // The type and keyword are captured so the callback can tell whether its answer is still
        // current.
        inputtips.setInputtipsListener((tipList, rCode) ->
                handleInputtips(type, keyword, tipList, rCode));
        inputtips.requestInputtipsAsyn();
    }

    private void handleInputtips(String type, String keyword, List<Tip> tipList, int rCode) {
        EditText currentEdit = POINT_START.equals(type) ? startEdit : endEdit;
        // Drops answers for keywords the row no longer shows, so a slow reply for an earlier
        // keyword cannot overwrite newer tips.
        if (!keyword.equals(currentEdit.getText().toString().trim())) {
            return;
        }
        // Any result code other than 1000, or a null list, leaves the cached tips as they are.
        if (rCode != 1000 || tipList == null) {
            return;
        }
        List<Tip> list = new ArrayList<>();
        // Tips without coordinates cannot become endpoints, so only tips with a point are kept.
        for (Tip t : tipList) {
            if (t.getPoint() != null) {
                list.add(t);
            }
        }
        // Nearest first: given tips at 3 km and 800 m, the 800 m tip comes first, which is also
        // the one selectNearestTipIfNeeded picks. Without a fix, the service's order is kept.
        if (myLocation != null) {
            Collections.sort(list, (o1, o2) ->
                    Float.compare(calculateTipDistance(o1), calculateTipDistance(o2)));
        }
        setTipsForType(type, list);
        // Results for a row that is not being edited are only cached, and appear when that row is
        // focused.
        if (type.equals(editingType)) {
            showTips();
        }
    }

    private List<Tip> getTipsForType(String type) {
        return POINT_START.equals(type) ? startTips : endTips;
    }

    private void setTipsForType(String type, List<Tip> tips) {
        if (POINT_START.equals(type)) {
            startTips = tips;
        } else {
            endTips = tips;
        }
    }

    /**
     * Straight-line distance in meters from the current fix; it is only called when myLocation is
     * non-null.
     */
    private float calculateTipDistance(Tip tip) {
        LatLonPoint point = tip.getPoint();
        LatLng target = new LatLng(point.getLatitude(), point.getLongitude());
        return AMapUtils.calculateLineDistance(myLocation, target);
    }

    private void updateTipsListHeight(int itemCount) {
        if (tipsView == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = tipsView.getLayoutParams();
        // Height is the number of rows times the 76dp row size, capped at four: 2 tips give two
        // rows, 9 tips give four, and 0 tips give height 0, which leaves only the my-location row.
        layoutParams.height = Math.min(itemCount, MAX_VISIBLE_TIP_COUNT)
                * getResources().getDimensionPixelSize(R.dimen.dp_76);
        tipsView.setLayoutParams(layoutParams);
    }

    private void showTips() {
        View anchor = POINT_START.equals(editingType) ? startRow : endRow;
        // A row that is not laid out yet has width 0; the popup takes the row's width, so nothing
        // is shown then.
        if (anchor.getWidth() <= 0) {
            return;
        }
        List<Tip> tips = getTipsForType(editingType);
        // The adapter gets a copy, so its list and the per-row cache are separate lists.
        tipAdapter.setNewData(new ArrayList<>(tips));
        updateTipsListHeight(tips.size());
        myLocRow.setVisibility(View.VISIBLE);
        tipsPopup.setWidth(anchor.getWidth());
        // A popup that is already open is moved and resized in place; the dimming is applied only
        // when it is first shown.
        if (tipsPopup.isShowing()) {
            tipsPopup.update(anchor, 0, 4,
                    anchor.getWidth(), tipsPopup.getHeight());
        } else {
            tipsPopup.showAsDropDown(anchor, 0, 4);
            applyPopupDim();
        }
    }

    /** 给输入联想 PopupWindow 的根加背景变暗 */
    private void applyPopupDim() {
        try {
            // The root view of the popup content carries the popup window's layout params, which
            // take the dim flag; a dimAmount of 0.3 darkens the activity behind. Any failure is
            // logged and the popup stays undimmed.
            View content = tipsPopup.getContentView();
            View dimView = content.getRootView();
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) dimView.getLayoutParams();
            lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            lp.dimAmount = 0.3f;
            wm.updateViewLayout(dimView, lp);
        } catch (Exception e) {
            LogUtil.e(TAG, "apply popup dim error", e);
        }
    }

    private void dismissTips() {
        if (tipsPopup != null && tipsPopup.isShowing()) {
            tipsPopup.dismiss();
        }
    }

    private void onTipSelected(Tip tip) {
        if (tip == null || tip.getPoint() == null) {
            return;
        }
        LatLonPoint point = tip.getPoint();
        // The tip's name becomes the endpoint name, and the map moves to the tip.
        setPoint(editingType, new LatLng(point.getLatitude(), point.getLongitude()),
                tip.getName(), true);
        dismissTips();
        hiddenKeyboard();
        if (POINT_START.equals(editingType)) {
            startEdit.clearFocus();
        } else {
            endEdit.clearFocus();
        }
    }

    /** 地图选点：固定中心点映射当前地图中心，并反查标准地址 */
    private void pickFromMap(String type) {
        if (aMap == null || aMap.getCameraPosition() == null) {
            return;
        }
        dismissTips();
        hiddenKeyboard();
        // The camera target is the map point under the fixed center pin.
        LatLng center = aMap.getCameraPosition().target;
        editingType = type;
        // A placeholder name is set at once, so the row and marker update before the address
        // arrives; the geocode callback replaces it.
        setPoint(type, center, getString(R.string.bb50_navi_map_pick), false);
        if (geocodeSearch != null) {
            geocodeForType = type;
            // Reverse geocode within 200 meters of the center, with the point given in AMap
            // coordinates.
            RegeocodeQuery query = new RegeocodeQuery(
                    GaoDeMapUtils.convertToLatLonPoint(center), 200, GeocodeSearch.AMAP);
            geocodeSearch.getFromLocationAsyn(query);
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Failed or empty lookups leave the placeholder name in place.
        if (result == null || rCode != 1000 || result.getRegeocodeAddress() == null) {
            return;
        }
        String district = result.getRegeocodeAddress().getFormatAddress();
        if (StringUtil.isEmpty(district)) {
            return;
        }
        // Only the name, text and marker change here; the coordinates set by pickFromMap stay, and
        // the route is not cleared again.
        if (POINT_START.equals(geocodeForType)) {
            startName = district;
            setRowText(startEdit, district);
            refreshMarker(POINT_START);
        } else {
            endName = district;
            setRowText(endEdit, district);
            refreshMarker(POINT_END);
        }
    }

    /** 设置某一端点（同步坐标、名称、编辑框、覆盖物）；可选移动地图中心 */
    private void setPoint(String type, LatLng latLng, String displayName, boolean moveMap) {
        if (POINT_START.equals(type)) {
            startLatLng = latLng;
            startName = displayName;
            setRowText(startEdit, displayName);
        } else {
            endLatLng = latLng;
            endName = displayName;
            setRowText(endEdit, displayName);
        }
        // The marker is redrawn because its bitmap contains the endpoint name as a label.
        refreshMarker(type);
        if (moveMap && latLng != null) {
            GaoDeMapUtils.moveMapCenter(aMap, latLng);
        }
        // Any endpoint change drops the planned route and hides the info panel, so a new plan is
        // needed before navigation can start.
        clearRoute();
    }

    /** 静默写入编辑框，避免触发输入监听 */
    private void setRowText(EditText edit, String text) {
        // setText runs the watcher synchronously, so the flag covers it and is reset right after.
        suppressWatcher = true;
        edit.setText(text == null ? "" : text);
        edit.setSelection(edit.getText().length());
        suppressWatcher = false;
    }

    private void swapPoints() {
        LatLng tempLatLng = startLatLng;
        // A start with coordinates but no name is the device location, and only the start marker
        // falls back to the my-location label; naming it here keeps the label after it moves to
        // the end.
        String tempName = StringUtil.isEmpty(startName) && startLatLng != null
                ? getString(R.string.bb50_navi_my_location) : startName;
        startLatLng = endLatLng;
        startName = endName;
        endLatLng = tempLatLng;
        endName = tempName;
        setRowText(startEdit, startName);
        setRowText(endEdit, endName);
        refreshMarker(POINT_START);
        refreshMarker(POINT_END);
        clearRoute();
    }

    private void clearAll() {
        dismissTips();
        // The start falls back to the device location when a fix exists, and to null otherwise;
        // its name is null, so the start label shows the my-location text.
        startLatLng = myLocation == null ? null : myLocation;
        startName = null;
        endLatLng = null;
        endName = null;
        startTips = new ArrayList<>();
        endTips = new ArrayList<>();
        // Texts are set under suppressWatcher, so the watcher does not wipe the start point just
        // restored.
        suppressWatcher = true;
        startEdit.setText(myLocation == null ? "" : getString(R.string.bb50_navi_my_location));
        endEdit.setText("");
        suppressWatcher = false;
        naviCenterPin.setVisibility(View.VISIBLE);
        refreshMarker(POINT_START);
        refreshMarker(POINT_END);
        clearRoute();
    }

    /** 按端点刷新自定义样式覆盖物（带地点名） */
    private void refreshMarker(String type) {
        // Markers are removed and added again rather than updated, since the icon carries the
        // label.
        if (POINT_START.equals(type)) {
            if (startMarker != null) {
                startMarker.remove();
                startMarker = null;
            }
            if (startLatLng != null) {
                startMarker = aMap.addMarker(new MarkerOptions()
                        .position(startLatLng)
                        .icon(getMarkerBitmap(POINT_START)));
            }
        } else {
            if (endMarker != null) {
                endMarker.remove();
                endMarker = null;
            }
            if (endLatLng != null) {
                endMarker = aMap.addMarker(new MarkerOptions()
                        .position(endLatLng)
                        .icon(getMarkerBitmap(POINT_END)));
            }
        }
    }

    /**
     * 把自定义 View（复用 teamlocation_overlay 样式：示意点 + 地点名标签）渲染为 BitmapDescriptor。
     */
    private BitmapDescriptor getMarkerBitmap(String type) {
        // A new view is inflated on each call and turned into a bitmap by fromView; it is never
        // attached to the layout.
        View view = LayoutInflater.from(this).inflate(R.layout.teamlocation_overlay, null);
        TextView labelView = view.findViewById(R.id.label_name);
        ImageView markView = view.findViewById(R.id.map_mark);

        String label;
        if (POINT_START.equals(type)) {
            markView.setImageResource(R.drawable.icon_route_book_make_start_content_maker);
            // Only the start falls back to the my-location text; an end without a name shows its
            // icon with the label hidden.
            label = StringUtil.isEmpty(startName) ? getString(R.string.bb50_navi_my_location) : startName;
        } else {
            markView.setImageResource(R.drawable.icon_route_book_make_end_content_maker);
            label = endName;
        }
        if (!StringUtil.isEmpty(label)) {
            labelView.setVisibility(View.VISIBLE);
            labelView.setText(label);
        } else {
            labelView.setVisibility(View.GONE);
        }
        return BitmapDescriptorFactory.fromView(view);
    }

    private void initLocation() {
        // If permission is denied, the start point is cleared and any pending request is dropped;
        // if granted, the client starts and the first fix fills the start.
        PermissionsUtils.requestLocationPermission(this,
                "骑行助手需要定位权限以获取当前位置",
                granted -> {
                    if (granted) {
                        startLocationClient();
                    } else {
                        pendingMyLocationType = null;
                        startLatLng = null;
                        startName = null;
                        setRowText(startEdit, "");
                        startEdit.setHint(R.string.bb50_navi_choose_start);
                        refreshMarker(POINT_START);
                        ToastUtils.showToast("请打开定位权限");
                    }
                });
    }

    private boolean startLocationClient() {
        // Creates the client once, then starts it on every call; any exception returns false so
        // callers can undo their pending state.
        try {
            if (locationClient == null) {
                locationClient = new AMapLocationClient(this);
                locationClient.setLocationListener(locationListener);
                AMapLocationClientOption option = new AMapLocationClientOption();
                option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                // Fixes arrive every 1000 ms until the listener stops the client at 50 m accuracy
                // or better.
                option.setInterval(1000);
                option.setNeedAddress(false);
                locationClient.setLocationOption(option);
            }
            locationClient.startLocation();
            return true;
        } catch (Exception e) {
            LogUtil.e(TAG, "start location error", e);
            return false;
        }
    }

    private void moveToMyLocation() {
        // While there is no fix, the map stays where it is and a toast is shown.
        if (myLocation != null) {
            GaoDeMapUtils.moveMapCenter(aMap, myLocation);
        } else {
            showShortToast("正在定位中…");
        }
    }

    private void onCompleteClick() {
        hiddenKeyboard();
        // A row with typed text but no chosen point takes its nearest tip before the checks, so
        // typing and then pressing complete works without picking from the list.
        selectNearestTipIfNeeded(POINT_START);
        selectNearestTipIfNeeded(POINT_END);
        dismissTips();
        if (startLatLng == null) {
            showShortToast(getString(R.string.bb50_navi_choose_start));
            return;
        }
        if (endLatLng == null) {
            showShortToast(getString(R.string.bb50_navi_choose_end));
            return;
        }
        // 隐藏中心固定点，仅用覆盖物标示起终点
        naviCenterPin.setVisibility(View.GONE);
        planRoute();
    }

    private void selectNearestTipIfNeeded(String type) {
        LatLng latLng = POINT_START.equals(type) ? startLatLng : endLatLng;
        EditText edit = POINT_START.equals(type) ? startEdit : endEdit;
        List<Tip> tips = getTipsForType(type);
        // Acts only when the row has no point, has non-blank text and has cached tips; tips.get(0)
        // is the nearest when a fix existed during the search. Passing false for moveMap leaves
        // the camera for fitRouteInView.
        if (latLng != null || TextUtils.isEmpty(edit.getText().toString().trim())
                || tips.isEmpty()) {
            return;
        }
        Tip tip = tips.get(0);
        if (tip != null && tip.getPoint() != null) {
            LatLonPoint point = tip.getPoint();
            setPoint(type, new LatLng(point.getLatitude(), point.getLongitude()), tip.getName(), false);
        }
    }

    /** 算路 */
    private void planRoute() {
        if (routeSearch == null) {
            return;
        }
        // The loading dialog is closed in onRideRouteSearched on both success and failure.
        showCustomLoadingDialog("规划中");
        LatLonPoint from = GaoDeMapUtils.convertToLatLonPoint(startLatLng);
        LatLonPoint to = GaoDeMapUtils.convertToLatLonPoint(endLatLng);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(from, to);
        // Ride query between the two endpoints; the answer arrives in onRideRouteSearched.
        RouteSearch.RideRouteQuery query = new RouteSearch.RideRouteQuery(fromAndTo, 0);
        routeSearch.calculateRideRouteAsyn(query);
    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int rCode) {
        // The dialog is closed first, so every early return leaves it closed.
        closeCustomLoadingDialog();
        if (rCode != 1000) {
            showShortToast("路线规划失败 (" + rCode + ")");
            return;
        }
        if (result == null || result.getPaths() == null || result.getPaths().isEmpty()) {
            showShortToast("未找到骑行路线");
            return;
        }
        // The previous overlay is removed so only one route is drawn.
        if (rideOverlay != null) {
            rideOverlay.removeFromMap();
            rideOverlay = null;
        }
        // Only the first path is used, both for display and for the route book.
        currentRidePath = result.getPaths().get(0);
        rideOverlay = new RideRouteOverlay(this, aMap, currentRidePath,
                result.getStartPos(), result.getTargetPos());
        rideOverlay.addToMap();
        // 重新绘制自定义样式的起终点 Marker
        refreshMarker(POINT_START);
        refreshMarker(POINT_END);
        // The distance is cast to int, so fractional meters are dropped.
        showRouteInfo((int) currentRidePath.getDistance());
        fitRouteInView();
    }

    private void showRouteInfo(int distanceMeters) {
        infoPanel.setVisibility(View.VISIBLE);
        // 12500 m is shown as "12.50km".
        DecimalFormat df = new DecimalFormat("0.00");
        distanceText.setText(df.format(distanceMeters / 1000f) + "km");
        // Seconds at RIDE_SPEED_KMH: 12.5 km / 25 km/h = 0.5 h = 1800 s, shown as 30′0″; seconds
        // are not zero-padded.
        int totalSeconds = Math.round(distanceMeters / 1000f / RIDE_SPEED_KMH * 3600f);
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        durationText.setText(minutes + "′" + seconds + "″");
    }

    private void fitRouteInView() {
        // The camera is fitted to the two endpoints only, not to the route polyline; errors are
        // logged.
        List<LatLng> points = new ArrayList<>();
        points.add(startLatLng);
        points.add(endLatLng);
        try {
            GaoDeMapUtils.setMapViewSize(aMap, points);
        } catch (Exception e) {
            LogUtil.e(TAG, "fit route error", e);
        }
    }

    private void clearRoute() {
        // Setting currentRidePath to null blocks onStartNaviClick until a new plan succeeds.
        currentRidePath = null;
        if (rideOverlay != null) {
            rideOverlay.removeFromMap();
            rideOverlay = null;
            // 按当前端点重新绘制 Marker
            refreshMarker(POINT_START);
            refreshMarker(POINT_END);
        }
        infoPanel.setVisibility(View.GONE);
    }

    /** 开始导航：RidePath → RouteBook（GCJ-02）→ 保存 → 下发 */
    private void onStartNaviClick() {
        // Checks run in order: a planned route, a ready connector, then a live connection to this
        // device's MAC.
        if (currentRidePath == null) {
            showShortToast("请先规划路线");
            return;
        }
        if (bb50Connector == null) {
            showShortToast("连接器未就绪，请稍候");
            return;
        }
        if (!bb50Connector.isConnected(deviceMac)) {
            showShortToast("码表已断开，请返回重连");
            return;
        }
        // The alias is also the name under which the route book file is saved and found again for
        // upload.
        String alias = buildNaviAlias();

        StringBuilder tracks = new StringBuilder();
        List<TurnPoint> turnPoints = new ArrayList<>();
        // Distance in meters covered before the current step; each track point records this plus
        // the point's offset within its step.
        float totalDistance = 0f;
        for (RideStep step : currentRidePath.getSteps()) {
            List<LatLonPoint> polyline = step.getPolyline();
            // A step without geometry still adds its distance, keeping the later cumulative values
            // in line with the route length.
            if (polyline == null || polyline.isEmpty()) {
                totalDistance += step.getDistance();
                continue;
            }
            float stepDistance = step.getDistance();
            float polylineDistance = 0.0f;
            // Measures the polyline's own length by summing straight segments between consecutive
            // points.
            for (int pointIndex = 0; pointIndex < polyline.size() - 1; pointIndex++) {
                polylineDistance += AMapUtils.calculateLineDistance(
                        new LatLng(polyline.get(pointIndex).getLatitude(), polyline.get(pointIndex).getLongitude()),
                        new LatLng(polyline.get(pointIndex + 1).getLatitude(), polyline.get(pointIndex + 1).getLongitude())
                );
            }
            // The scale maps measured geometry onto the step's stated distance: a 100 m step with
            // an 80 m polyline gives 1.25, so a point 40 m along is recorded at 50 m. A
            // zero-length polyline gives scale 0, keeping middle points at offset 0.
            float distanceScale = polylineDistance > 0 ? stepDistance / polylineDistance : 0f;
            float stepStartDistance = 0f;
            for (int j = 0; j < polyline.size(); j++) {
                LatLonPoint p = polyline.get(j);
                float pointDistance;
                // The first point sits at offset 0 and the last is pinned to exactly stepDistance,
                // so the step ends at its stated length whatever the scaled sums give.
                if (j == 0) {
                    pointDistance = 0.0f;
                } else if (j == polyline.size() - 1) {
                    pointDistance = stepDistance;
                } else {
                    LatLonPoint prev = polyline.get(j - 1);
                    pointDistance = stepStartDistance + AMapUtils.calculateLineDistance(
                            new LatLng(prev.getLatitude(), prev.getLongitude()),
                            new LatLng(p.getLatitude(), p.getLongitude())
                    ) * distanceScale;
                    stepStartDistance = pointDistance;
                }
                // After distance has accumulated, a step's first point would have the same
                // cumulative distance as the previous step's last point, so it is skipped.
                if (j == 0 && totalDistance > 0) {
                    continue;
                }
                // Each track entry is "lat,lon,0,meters;" where meters is the rounded cumulative
                // distance of that point.
                tracks.append(p.getLatitude()).append(",").append(p.getLongitude())
                        .append(",0,").append(Math.round(totalDistance + pointDistance)).append(";");
            }

            // Only these four action texts become turn points; any other action adds none. The
            // type codes are passed as written.
            String act = step.getAction();
            String turnType = "";
            if ("左转".equals(act)) turnType = "6";
            else if ("右转".equals(act)) turnType = "7";
            else if ("向左前方行驶".equals(act)) turnType = "26";
            else if ("向右前方行驶".equals(act)) turnType = "27";
            if (!turnType.isEmpty()) {
                // The turn point sits at the step's last polyline point, with the cumulative
                // distance at the end of the step; the polyline is non-empty here because empty
                // ones continued above.
                LatLonPoint destPoint = polyline.get(polyline.size() - 1);
                TurnPoint tp = new TurnPoint();
                tp.setType(turnType);
                tp.setDistance(Math.round(totalDistance + stepDistance));
                tp.setLatLng(new LatLng(destPoint.getLatitude(), destPoint.getLongitude()));
                turnPoints.add(tp);
            }
            totalDistance += stepDistance;
        }

        // The current user may be null; the account, nickname and token then become empty strings.
        UserServiceImpl userService = new UserServiceImpl(getApplicationContext());
        User currentUser = userService.getCurrentUser();

        // 设置 RouteBook 信息
        RouteBook routeBook = new RouteBook();
        routeBook.setName(alias);
        routeBook.setVersion(3);
        routeBook.setSmallVersion(3);
        routeBook.setDistance(Math.round(totalDistance));
        routeBook.setTimeFrame(60);
        routeBook.setTracks(tracks.toString());
        routeBook.setTurnPointList(turnPoints);
        routeBook.setAccountId(currentUser != null ? String.valueOf(currentUser.getAccountid()) : "");
        routeBook.setAlias(alias);
        routeBook.setBookUrl("");
        routeBook.setCreateTime("");
        routeBook.setDownloadTimes(0);
        // Duration uses the rounded total distance: 12500 m gives "1800".
        routeBook.setDuration(String.valueOf(Math.round(routeBook.getDistance() / 1000f / RIDE_SPEED_KMH * 3600f)));
        routeBook.setNickname(currentUser != null ? currentUser.getNickname() : "");
        routeBook.setRampHeight("");
        routeBook.setRefRecordId("");
        routeBook.setRoutebookId("");
        routeBook.setLastDownloadTime("");
        routeBook.setPortrait("");
        // Coordinates stay in the GCJ-02 system that the AMap search returns, and are declared as
        // such here.
        routeBook.setCodingType("GCJ-02");
        routeBook.setTrackMap("");
        routeBook.setSource("AMAP");

        // The route book is saved locally before upload, because the upload reads the saved file
        // by its alias.
        if (!RouteBookHelper.saveRbxRouteBook(routeBook, getApplicationContext())) {
            showShortToast("路书生成失败");
            return;
        }

        // 上传并下发
        String token = currentUser != null ? currentUser.getToken() : "";
        uploadAndSendNaviBook(routeBook, token);
    }

    private String buildNaviAlias() {
        String start = normalizeRoutePointName(startName, startEdit, getString(R.string.bb50_navi_my_location));
        String end = normalizeRoutePointName(endName, endEdit, "目的地");
        // Joins the names as start到end and replaces each of / \ ? " < > | : * with '-', so "A/B"
        // to "C" becomes "A-B到C".
        return (start + "到" + end)
                .replace("/", "-")
                .replace("\\", "-")
                .replace("?", "-")
                .replace("\"", "-")
                .replace("<", "-")
                .replace(">", "-")
                .replace("|", "-")
                .replace(":", "-")
                .replace("*", "-");
    }

    private String normalizeRoutePointName(String pointName, EditText edit, String fallback) {
        // Order: stored name, then the row's current text, then the fallback, each trimmed except
        // the fallback.
        if (!StringUtil.isEmpty(pointName)) {
            return pointName.trim();
        }
        if (edit != null && !StringUtil.isEmpty(edit.getText().toString())) {
            return edit.getText().toString().trim();
        }
        return fallback;
    }

    private void uploadAndSendNaviBook(RouteBook routeBook, String token) {
        // A non-cancelable dialog, dismissed in both callbacks.
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("正在上传路书...");
        dialog.setCancelable(false);
        dialog.show();

        HttpAsyncClient httpClient = new HttpAsyncClient();
        HttpParams params = new HttpParams();
        // Sends the file that saveRbxRouteBook wrote, located again through the alias.
        params.put("RoutebookFile", new File(RouteBookHelper.getRouteBookPathFromFilename(routeBook.getAlias())));

        httpClient.post(
                BikeWebSiteHelper.getInstance().getBikeClientWebSite() + "upload_uploadRoutebook?ton=" + token,
                params,
                new HttpCallback() {
                    @Override
                    public void onFailure(int code, byte[] body, Throwable error) {
                        dialog.dismiss();
                        // The toast is posted through mainHandler.
                        mainHandler.post(() -> showShortToast("上传失败，请重试"));
                    }

                    @Override
                    public void onSuccess(int code, byte[] body) {
                        dialog.dismiss();
                        mainHandler.post(() -> {
                            // Once the activity is finishing or destroyed, the result is dropped.
                            if (isFinishing() || isDestroyed()) {
                                return;
                            }
                            try {
                                String res = new String(body, "utf-8");
                                JSONObject jsonObject = new JSONObject(res);
                                // A status other than "ok" shows the server's msg, or an empty
                                // one.
                                if (!"ok".equals(jsonObject.getString("status"))) {
                                    showShortToast("上传失败：" + jsonObject.optString("msg", ""));
                                    return;
                                }
                                // Server fields are merged into the route book and saved again, so
                                // the local copy carries routebookId; if func has another value,
                                // nothing further happens.
                                if ("uploadRoutebook".equals(jsonObject.getString("func"))) {
                                    JSONObject routebookObj = jsonObject.getJSONObject("routebook");
                                    String routebookId = routebookObj.getString("routebookId");
                                    routeBook.setRoutebookId(routebookId);
                                    routeBook.setBookUrl(routebookObj.optString("bookUrl", ""));
                                    routeBook.setTrackMap(routebookObj.optString("trackMap", ""));
                                    routeBook.setCreateTime(routebookObj.optString("createTime", ""));
                                    routeBook.setLastDownloadTime(routebookObj.optString("lastDownloadTime", ""));
                                    routeBook.setDownloadTimes(routebookObj.optInt("downloadTimes", 0));
                                    routeBook.setRampHeight(routebookObj.optString("rampHeight", ""));
                                    if (!RouteBookHelper.saveRbxRouteBook(routeBook, getApplicationContext())) {
                                        showShortToast("路书信息保存失败，请重试");
                                        return;
                                    }
                                    LogUtil.e(TAG, "naviBook uploaded, routebookId=" + routebookId);

                                    // 下载 FIT 并下发
                                    String fitPath = Constants.getBlackBirdDir(Constants.BlackBirdDirType.NAVIGATION_BOOK)
                                            + "routebook_" + routebookId + ".fit";
                                    // The FIT path is keyed by routebookId inside the navigation
                                    // book directory.
                                    downloadFitAndSend(routebookId, fitPath, routeBook.getAlias(), token);
                                }
                            } catch (UnsupportedEncodingException | JSONException e) {
                                LogUtil.e(TAG, "naviBook upload parse error", e);
                                showShortToast("解析上传结果失败");
                            }
                        });
                    }
                }
        );
    }

    private void showSendNaviDialog() {
        // Horizontal dialog from 0 to 100 for the Bluetooth send; naviListener writes the progress
        // and dismisses it.
        sendNaviDialog = new ProgressDialog(this);
        sendNaviDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        sendNaviDialog.setMessage("正在下发导航路书...");
        sendNaviDialog.setMax(100);
        sendNaviDialog.setProgress(0);
        sendNaviDialog.setCancelable(false);
        sendNaviDialog.show();
    }

    /** 下载 FIT 文件，校验后下发到码表 */
    private void downloadFitAndSend(String routebookId, String fitPath, String routeName, String token) {
        // The field now points at the download dialog, which is dismissed on the main thread
        // before the send dialog replaces it.
        sendNaviDialog = new ProgressDialog(this);
        sendNaviDialog.setMessage("正在下载路书文件...");
        sendNaviDialog.setCancelable(false);
        sendNaviDialog.show();

        final String FIT_DOWNLOAD_URL = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
                + "route_requestNaviFit?ton=" + token + "&routebookId=" + routebookId;

        // Network and file work run on a new background thread; each UI step is posted back
        // through mainHandler and skipped once the activity is finishing.
        new Thread(() -> {
            HttpURLConnection connection = null;
            File partFile = null;
            try {
                connection = (HttpURLConnection) new URL(FIT_DOWNLOAD_URL).openConnection();
                // Fails after 15 s connecting or 30 s without data; any status other than 200
                // throws.
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                connection.connect();
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("Unexpected HTTP status: " + connection.getResponseCode());
                }

                File target = new File(fitPath);
                File parent = target.getParentFile();
                // The parent directory must exist or be creatable.
                if (parent == null || (!parent.isDirectory() && !parent.mkdirs())) {
                    throw new IOException("Cannot create navigation directory");
                }
                // Data goes to a temporary .part file beside the target, and the rename happens
                // only after every check passes, so a failed download never takes the target's
                // name.
                partFile = File.createTempFile("routebook_", ".part", parent);
                long expectedBytes = connection.getContentLengthLong();
                try (BufferedInputStream input = new BufferedInputStream(connection.getInputStream());
                     FileOutputStream output = new FileOutputStream(partFile)) {
                    byte[] buffer = new byte[8 * 1024];
                    int read;
                    while ((read = input.read(buffer)) != -1) {
                        output.write(buffer, 0, read);
                    }
                }
                // When the server sends a length, the byte count must match it; -1 means the
                // length is unknown, and this check is skipped.
                if (expectedBytes >= 0 && partFile.length() != expectedBytes) {
                    throw new IOException("Incomplete navigation download");
                }

                // FIT 头：头长度、数据长度（小端）、".FIT" 标识
                int headerSize;
                long dataSize;
                int dataType;
                try (RandomAccessFile raf = new RandomAccessFile(partFile, "r")) {
                    // Byte 0 holds the header length.
                    headerSize = raf.readUnsignedByte();
                    raf.seek(4);
                    // Bytes 4 to 7 hold the data size in little-endian order: reverseBytes flips
                    // readInt's big-endian value, and the mask keeps it unsigned. Bytes 8 to 11
                    // are read big-endian and compared with the constant as written.
                    dataSize = Integer.reverseBytes(raf.readInt()) & 0xffffffffL;
                    dataType = raf.readInt();
                }
                // The length must equal header + data + 2 trailing CRC bytes: a 14-byte header and
                // 1000 data bytes need exactly 1016 bytes. Headers under 12 bytes and empty data
                // are rejected.
                if (headerSize < 12 || dataType != 0x2E464954 || dataSize == 0
                        || partFile.length() != headerSize + dataSize + 2) {
                    throw new IOException("Invalid navigation FIT size or header");
                }
                try (BufferedInputStream integrity = new BufferedInputStream(new FileInputStream(partFile))) {
                    // The FIT SDK's checkFileIntegrity checks the file's CRC; a false result, or a
                    // FitRuntimeException, ends in the catch below.
                    if (!(new Decode()).checkFileIntegrity(integrity)) {
                        throw new IOException("Invalid navigation FIT checksum");
                    }
                }
                if (!partFile.renameTo(target)) {
                    throw new IOException("Cannot save navigation FIT");
                }
                LogUtil.e(TAG, "路书 FIT 下载成功: " + target.getName());

                mainHandler.post(() -> {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    if (sendNaviDialog != null && sendNaviDialog.isShowing()) {
                        sendNaviDialog.dismiss();
                    }
                    // The connection is checked again because the download took time.
                    if (bb50Connector != null && bb50Connector.isConnected(deviceMac)) {
                        showSendNaviDialog();
                        // Progress and outcome arrive later through naviListener.
                        bb50Connector.sendNaviBook(routebookId, fitPath, routeName);
                    } else {
                        showShortToast("码表已断开，请返回重连");
                    }
                });
            } catch (IOException | FitRuntimeException e) {
                LogUtil.e(TAG, "Navigation FIT download or validation failed", e);
                // On any failure, the open dialog is closed and a retry toast is shown, unless the
                // activity is gone.
                mainHandler.post(() -> {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    if (sendNaviDialog != null && sendNaviDialog.isShowing()) {
                        sendNaviDialog.dismiss();
                    }
                    showShortToast("路书下载或校验失败，请重试");
                });
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
                // After a successful rename, partFile no longer exists, so this removes only what
                // failed attempts left behind.
                if (partFile != null && partFile.exists() && !partFile.delete()) {
                    LogUtil.e(TAG, "Cannot delete navigation temporary file");
                }
            }
        }).start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open tips popup before it leaves the screen; a repeat count of 0 ignores
        // auto-repeats from a held key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
                && tipsPopup != null && tipsPopup.isShowing()) {
            dismissTips();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 显式传入已知 deviceType 启动并绑定服务
        BikeServiceManager.getInstance().startAndBind(this, deviceType);
        // The retry count is reset on each onStart, so each return to the screen gets a full set
        // of attempts.
        connectorRetryCount = 0;
        ensureConnector();
    }

    private void ensureConnector() {
        // An existing connector only registers naviListener again.
        if (bb50Connector != null) {
            bb50Connector.setListener(naviListener);
            return;
        }
        deviceService = BikeServiceManager.getInstance().getService();
        if (deviceService == null || deviceService.getBleConnector() == null) {
            // Post-increment lets counts 0 through 19 pass: up to 20 retries 200 ms apart, about 4
            // s, then a log entry and no connector.
            if (connectorRetryCount++ < CONNECTOR_MAX_RETRY) {
                mainHandler.postDelayed(this::ensureConnector, 200L);
            } else {
                LogUtil.e(TAG, "BikeBleDeviceService bind timeout");
            }
            return;
        }
        // A connector of another type leaves bb50Connector null and stops the retries;
        // onStartNaviClick then reports that it is not ready.
        if (deviceService.getBleConnector() instanceof BB50Connector) {
            bb50Connector = (BB50Connector) deviceService.getBleConnector();
            bb50Connector.setListener(naviListener);
        }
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
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sendNaviDialog != null && sendNaviDialog.isShowing()) {
            sendNaviDialog.dismiss();
        }
        // The pending debounced search is removed so it cannot run after the views are gone.
        mainHandler.removeCallbacks(searchRunnable);
        dismissTips();
        pendingMyLocationType = null;
        // The location client is stopped and destroyed so no more fixes arrive.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bb50_navi;
    }

    @Override
    protected boolean shouldApplyEdgeToEdgePadding() {
        return false;
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int errorCode) {
    }

    /**
     * Reacts only after the text has changed; the other two callbacks do nothing.
     */
    private class RowTextWatcher implements TextWatcher {
        private final String type;

        RowTextWatcher(String type) {
            this.type = type;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (suppressWatcher) {
                return;
            }
            // A user edit means the row's old point no longer matches its text, so the point,
            // name, cached tips, marker and route are dropped before searching.
            editingType = type;
            if (POINT_START.equals(type)) {
                startLatLng = null;
                startName = null;
            } else {
                endLatLng = null;
                endName = null;
            }
            setTipsForType(type, new ArrayList<>());
            refreshMarker(type);
            clearRoute();
            String keyword = s.toString().trim();
            // Cancelling before posting means only the last keystroke within SEARCH_DELAY_MS leads
            // to a search.
            mainHandler.removeCallbacks(searchRunnable);
            pendingKeyword = keyword;
            pendingSearchType = type;
            if (!TextUtils.isEmpty(keyword)) {
                mainHandler.postDelayed(searchRunnable, SEARCH_DELAY_MS);
            } else {
                // Empty text shows an empty list with only the my-location row.
                tipAdapter.setNewData(new ArrayList<>());
                updateTipsListHeight(0);
                showTips();
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    /** 下发回调：更新进度、成功/失败 */
    private final BB35BleListener naviListener = new BB35BleListener() {
        // Only the three send callbacks are overridden, and each one posts its work to the main
        // thread.
        @Override
        public void onSendNaviBookProgress(String naviName, int percentage) {
            mainHandler.post(() -> {
                // Progress is ignored when no dialog is showing.
                if (sendNaviDialog != null && sendNaviDialog.isShowing()) {
                    LogUtil.e(TAG, "onSendNaviBookProgress:" + percentage);
                    sendNaviDialog.setProgress(percentage);
                }
            });
        }

        @Override
        public void onSendNaviBookSuccess(String naviName) {
            mainHandler.post(() -> {
                if (sendNaviDialog != null && sendNaviDialog.isShowing()) {
                    sendNaviDialog.dismiss();
                }
                // On success the dialog reference is cleared and the screen closes.
                sendNaviDialog = null;
                showShortToast("导航路书下发成功，设备即将进入导航");
                finish();
            });
        }

        @Override
        public void onSendNaviBookFail(String naviName, String message, int code) {
            mainHandler.post(() -> {
                if (sendNaviDialog != null && sendNaviDialog.isShowing()) {
                    sendNaviDialog.dismiss();
                }
                // On failure the screen stays open, so the start button can send again.
                sendNaviDialog = null;
                showShortToast("导航路书下发失败 (" + code + ")");
            });
        }
    };

    /**
     * Binds each tip as its name above "district address"; an empty part is left out, and the
     * space is added only when both parts exist.
     */
    private static class TipAdapter extends BaseQuickAdapter<Tip, BaseViewHolder> {
        TipAdapter(List<Tip> data) {
            super(R.layout.item_bb50_navi_search, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Tip item) {
            helper.setText(R.id.tv_navi_tip_name, item.getName());
            StringBuilder address = new StringBuilder();
            if (!StringUtil.isEmpty(item.getDistrict())) {
                address.append(item.getDistrict());
            }
            if (!StringUtil.isEmpty(item.getAddress())) {
                if (address.length() > 0) {
                    address.append(" ");
                }
                address.append(item.getAddress());
            }
            helper.setText(R.id.tv_navi_tip_address, address.toString());
        }
    }

    /** 高德定位回调 */
    private final AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Failed fixes, and fixes that arrive before the map exists, are ignored.
            if (aMapLocation == null || aMap == null
                    || aMapLocation.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
                return;
            }
            myLocation = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            // 首次定位：仅在起点尚未确定时自动填入我的位置
            if (isFirstLoc && startLatLng == null && TextUtils.isEmpty(startEdit.getText())) {
                startLatLng = myLocation;
                startName = null;
                setRowText(startEdit, getString(R.string.bb50_navi_my_location));
                refreshMarker(POINT_START);
            }
            // The map is centered only once; later fixes just update myLocation.
            if (isFirstLoc) {
                isFirstLoc = false;
                GaoDeMapUtils.moveMapCenter(aMap, myLocation);
            }
            // A my-location request waiting on this fix is completed and cleared.
            if (!StringUtil.isEmpty(pendingMyLocationType)) {
                String type = pendingMyLocationType;
                pendingMyLocationType = null;
                applyMyLocation(type);
            }
            // Stops once accuracy reaches 50 m or better; myLocation keeps that last fix for later
            // requests.
            if (aMapLocation.getAccuracy() <= 50 && locationClient != null) {
                locationClient.stopLocation();
            }
        }
    };
}
