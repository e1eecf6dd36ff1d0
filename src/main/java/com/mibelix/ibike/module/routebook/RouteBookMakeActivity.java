/*
 * Lets the user build a cycling route book on an AMap map. A start, any number of via points and
 * an end are dropped at the map centre, and each change asks RouteSearch for a ride route between
 * the points it affects. The legs come back asynchronously, and currentPlanType records which
 * change asked for them, so toHandlerResult knows whether to prepend, append, insert or chain
 * them. That keeps bikingRouteLines, bikingRouteOverlay2s and the distance and duration totals in
 * start-to-end order. Saving turns the legs into a track string, turn points and described nodes
 * on a worker thread, asks for a name, writes the book through RouteBookHelper and uploads it.
 */
package com.mibelix.ibike.module.routebook;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RideStep;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.RouteSearch.FromAndTo;
import com.amap.api.services.route.RouteSearch.RideRouteQuery;
import com.amap.api.services.route.WalkRouteResult;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseMvpCompatActivity;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.contract.routebook.RouteBookMakeContract;
import com.mibelix.ibike.module.routebook.bean.RouteBook;
import com.mibelix.ibike.module.routebook.bean.RouteBookNode;
import com.mibelix.ibike.module.routebook.bean.TurnPoint;
import com.mibelix.ibike.network.http.HttpAsyncClient;
import com.mibelix.ibike.network.http.HttpCallback;
import com.mibelix.ibike.network.http.HttpParams;
import com.mibelix.ibike.presenter.routebook.RouteBookMakePresenter;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.FileUtil;
import com.mibelix.ibike.util.GaoDeMapUtils;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.TimeUtil;
import com.mibelix.ibike.view.layout.amapoverlay.RideRouteOverlay;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for marker taps, ride route results, POI search results and map
 * loading, and as the view of the route-book-making contract. Nearly all state lives in fields
 * that the click handlers and those asynchronous callbacks share through this one instance.
 */
public class RouteBookMakeActivity extends BaseMvpCompatActivity<RouteBookMakeContract.AbstractRouteBookMakePresenter>
        implements AMap.OnMarkerClickListener, RouteSearch.OnRouteSearchListener,
        PoiSearch.OnPoiSearchListener, AMap.OnMapLoadedListener, RouteBookMakeContract.IRouteBookMakeView {
    private static final String TAG = "RouteBookMakeActivity";
    @BindView(R.id.img_btn_save)
    ImageView imgBtnSave;
    @BindView(R.id.img_btn_back)
    ImageView imgBtnBack;
    @BindView(R.id.et_route_book_make_search)
    EditText etRouteBookMakeSearch;
    @BindView(R.id.mv_route_book_make)
    MapView mvRouteBookMake;
    @BindView(R.id.img_btn_route_book_location)
    ImageView imgBtnRouteBookLocation;
    @BindView(R.id.img_btn_route_book_zoom_plus)
    ImageView imgBtnRouteBookZoomPlus;
    @BindView(R.id.img_btn_route_book_zoom_subtract)
    ImageView imgBtnRouteBookZoomSubtract;
    @BindView(R.id.img_btn_route_book_start)
    ImageView imgBtnRouteBookStart;
    @BindView(R.id.img_btn_route_book_middle)
    ImageView imgBtnRouteBookMiddle;
    @BindView(R.id.img_btn_route_book_end)
    ImageView imgBtnRouteBookEnd;
    @BindView(R.id.btn_route_book_create)
    Button btnRouteBookCreate;
    @BindView(R.id.btn_route_book_clear)
    ImageView btnRouteBookClear;
    @BindView(R.id.btn_route_book_cancel)
    ImageView btnRouteBookCancel;
    @BindView(R.id.img_route_book_indicator)
    ImageView imgRouteBookIndicator;
    @BindView(R.id.tv_route_book_make_edit_title)
    TextView tvRouteBookMakeEditTitle;
    @BindView(R.id.et_route_book_make_edit_description)
    EditText etRouteBookMakeEditDescription;
    @BindView(R.id.btn_route_book_make_confirm)
    Button btnRouteBookMakeConfirm;
    @BindView(R.id.btn_route_book_make_cancel)
    Button btnRouteBookMakeCancel;
    @BindView(R.id.ll_route_book_make_edit)
    LinearLayout llRouteBookMakeEdit;
    @BindView(R.id.rl_route_book_make_title)
    RelativeLayout rlRouteBookMakeTitle;
    @BindView(R.id.tv_route_book_info)
    TextView tvRouteBookInfo;
    /**
     * Bound to the main looper, so the debounced POI search runs on the UI thread. onDestroy
     * removes any pending run, so no search fires after teardown.
     */
    private final Handler mSearchHandler = new Handler(Looper.getMainLooper());
    /**
     * Quiet period, in milliseconds, after the last edit before a search starts.
     */
    private static final long SEARCH_POI_DELAY_MS = 500;
    /**
     * Fires only after typing has paused for SEARCH_POI_DELAY_MS. It reads the keyword field when
     * it runs, so it searches whatever the latest edit stored.
     */
    private final Runnable mDelayedSearchRunnable = new Runnable() {
        @Override
        public void run() {
            // Repeats the two-character minimum because the keyword may have changed since the run
            // was posted. A one-letter keyword never reaches toSearchPoi.
            if (!TextUtils.isEmpty(mPendingSearchKeyword) && mPendingSearchKeyword.length() >= 2) {
                toSearchPoi(mPendingSearchKeyword);
            }
        }
    };
    /**
     * Latest trimmed text of the search box, written on every edit and read by the delayed
     * runnable.
     */
    private String mPendingSearchKeyword = "";
    private AMap mapRouteBook = null;
    /**
     * Camera position from the last completed camera move. onConfirmClick uses its target as the
     * spot for a new point, so a point lands under the centre indicator. Stays null until the
     * first move finishes.
     */
    private CameraPosition mCurrentMapStatus = null;
    /**
     * Description typed for the point being added or edited. It becomes the marker label and the
     * "content" entry of the marker's Bundle, and every reset method blanks it.
     */
    private String descriptionContent = null;
    private BitmapDescriptor startBitmap = null;
    private Marker startMarker = null;
    /**
     * Start coordinate used in route queries; startMarker is only its picture on the map. Null
     * means no start is set, which route planning, creation and saving all check.
     */
    private LatLonPoint startNode = null;
    private BitmapDescriptor endBitmap = null;
    private Marker endMarker = null;
    private LatLonPoint endNode = null;
    private BitmapDescriptor viaBitmap = null;
    /**
     * Via markers in route order. Each marker's Bundle keeps a "content" description and an
     * "index". Entries are matched to viaPlanNodeList by exact latitude and longitude, not by list
     * position.
     */
    private List<Marker> viaMarkerList = new ArrayList<>();
    /**
     * Via coordinates in the same order as viaMarkerList, used as the from and to points of ride
     * queries. The two lists are appended, pruned and cleared together.
     */
    private List<LatLonPoint> viaPlanNodeList = new ArrayList<>();
    /**
     * Every polyline point of every saved leg, in route order. The save task fills it and
     * getPreLatLng searches it for the point two places before a reference point.
     */
    private List<LatLng> allLatLngList = new ArrayList<>();
    /**
     * Track text built by the save task, one "lat,lng,0,metres;" entry per written polyline point,
     * later stored as the route book's tracks.
     */
    StringBuilder allTracksSb = new StringBuilder();
    /**
     * Current edit mode. It is "start", "via" or "end" while a new point is being placed,
     * "onMarker" after a marker tap, and empty when idle. onConfirmClick and cancelCurrentNode
     * branch on it, and every reset method sets it back to empty.
     */
    private String statusPoint = "";
    public AMapLocationClient mLocClient = null;
    /**
     * True until a location fix has been handled. Only that fix recentres the map, and
     * onCurrentLocationClick sets the flag again so the next fix recentres it.
     */
    private boolean isFirstLoc = true;
    /**
     * Position of the first fix after startup or after a location tap. onConfirmClick falls back
     * to it when no camera move has finished yet.
     */
    private LatLng mCurrentLatLng = null;
    private RouteSearch mRoutePlanSearch = null;
    /**
     * Index of the via point that start-based queries go to. This class only ever assigns it 0, so
     * those queries always target the first via point.
     */
    private int viaToIndex = 0;
    /**
     * One dialog reference shared by route creation and POI search. onRideRouteSearched and
     * onPoiSearched each dismiss whatever it currently holds.
     */
    private ProgressDialog progressDlg = null;
    /**
     * Sum of leg distances in metres, kept in step with bikingRouteLines: each added leg adds its
     * distance and each removed leg subtracts it. totalDuration does the same in seconds. Both are
     * cut to int per leg.
     */
    private int totalDistance = 0;
    private int totalDuration = 0;
    /**
     * Set when the upload callback succeeds. Once it is true, back navigation finishes at once
     * instead of asking for confirmation.
     */
    private boolean isCreatedRoutebook = false;
    /**
     * Main-thread handler that the save task uses to hand its totals back and to open the naming
     * screen with message 100.
     */
    private MyHandler mHandler = new MyHandler(this);
    private static final String LATLNG_SPLIT = ",";
    /**
     * Marker most recently tapped, or the one undo targets. onConfirmClick relabels it and
     * cancelCurrentNode deletes it, both only in "onMarker" mode.
     */
    private Marker currentEditMaker = null;
    /**
     * Via nodes that carry a description. Every save rebuilds the list, and it is written into the
     * route book.
     */
    private List<RouteBookNode> rbnodeList = new ArrayList<>();
    /**
     * Maps a via point's six-decimal "lat,lng" text to the last point of the route leg that
     * addReferencePointMap recorded for it. The save task uses the entry to give a node an angle
     * and a snapped coordinate.
     */
    private HashMap<String, LatLng> referencePointMap = new HashMap<>();
    /**
     * Planned ride legs in route order, from start to end. Leg i is drawn by bikingRouteOverlay2s
     * at index i, and every insert and removal below touches both lists at the same position.
     */
    private List<RidePath> bikingRouteLines = new ArrayList<>();
    List<TurnPoint> turnPointList = new ArrayList<>();
    private List<RideRouteOverlay> bikingRouteOverlay2s = new ArrayList<>();
    /**
     * Guards the save task. It is set before the task starts and cleared by MyHandler when the
     * task reports back, so a second save tap in between only shows a wait message.
     */
    private boolean isCheckRouteBooking = false;
    private PoiSearch mPoiSearch = null;
    LinearLayout content;
    PopupWindow popWindow;
    /**
     * Tells toHandlerResult how to merge the next ride route result. Each request sets it just
     * before calculateRideRouteAsyn. A value of -1, or any value without a case, merges nothing
     * and leaves only the totals toast.
     */
    private int currentPlanType = -1;
    /**
     * Index in the leg lists where a replacement leg is inserted after a middle via point is
     * deleted (types 12 and 13).
     */
    private int deleteNodePosition = -1;


    @Override
    public BasePresenter initPresenter() {
        return RouteBookMakePresenter.newInstance();
    }

    @Override
    protected void initParam() {
        super.initParam();
        QMUIStatusBarHelper.translucent(this); // 沉浸式状态栏
        // 设置状态栏的字体颜色为黑色
        QMUIStatusBarHelper.setStatusBarLightMode(this);
    }

    /**
     * Prepares the marker bitmaps and attaches the debounced search to the search box, then sets
     * up the map, location and the result popup. MapView.onCreate has to run before initMap asks
     * the view for its map.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        // 标记图标初始化
        startBitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_route_book_make_start_content_maker);
        viaBitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_route_book_make_middle_content_maker);
        endBitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_route_book_make_end_content_maker);
        // 地图生命周期：onCreate
        mvRouteBookMake.onCreate(savedInstanceState);
        // Each edit cancels the pending search and, for two or more characters, schedules a new
        // one. Typing "ab" and then "abc" within 500 ms searches only "abc".
        etRouteBookMakeSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Keeps the result popup from taking focus while text changes, so keystrokes stay
                // in the search box.
                popWindow.setFocusable(false);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputValue = etRouteBookMakeSearch.getText().toString().trim();
                mPendingSearchKeyword = inputValue;

                // 每次输入变化就重置 500ms 计时（防抖：只有停止输入 500ms 后才搜索）
                mSearchHandler.removeCallbacks(mDelayedSearchRunnable);
                if (!TextUtils.isEmpty(inputValue) && inputValue.length() >= 2) {
                    mSearchHandler.postDelayed(mDelayedSearchRunnable, SEARCH_POI_DELAY_MS);
                }
            }
        });

        // 初始化地图
        initMap();
        // 初始化定位
        initLocation();
        // 初始化弹出框
        initPopbox();
    }

    /**
     * Builds the search result popup once. onPoiSearched fills its content layout and shows or
     * hides it.
     */
    private void initPopbox() {
        /**
         * 左右两边各减去53像素
         * */
        popWindow = new PopupWindow(getResources().getDisplayMetrics().widthPixels - 106, (int) (getResources().getDisplayMetrics().heightPixels * 0.4));
        // Inflated without a parent. content is the container that receives one TextView per POI
        // result.
        View views = LayoutInflater.from(this).inflate(R.layout.pop_navigation_listview, null);
        content = views.findViewById(R.id.pop_navigation_content);
        popWindow.setContentView(views);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.white_bg));
    }

    /**
     * 宽度与搜索框一致
     */
    private void showSearchPopWindow() {
        // Resizes the popup to the search box's current width on every show, replacing the
        // screen-based width from initPopbox, then anchors it below the box.
        popWindow.setWidth(etRouteBookMakeSearch.getWidth());
        popWindow.showAsDropDown(etRouteBookMakeSearch);
        etRouteBookMakeSearch.requestFocus();
        etRouteBookMakeSearch.setFocusable(true);
    }

    /**
     * Takes the map from the view and records the camera position each time a move ends. It hides
     * the built-in zoom buttons, since the activity has its own, and registers this class for
     * route results, marker taps and map load.
     */
    @Override
    public void initMap() {
        // 初始化地图
        // 获取地图控制器
        mapRouteBook = mvRouteBookMake.getMap();
        // 监听地图视角变化，记录当前地图状态
        mapRouteBook.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                mCurrentMapStatus = cameraPosition;
            }
        });
        mapRouteBook.getUiSettings().setZoomControlsEnabled(false);
        // 路径规划初始化
        try {
            // If the RouteSearch constructor throws, the exception is printed and mRoutePlanSearch
            // stays null, while the rest of the map setup still runs.
            mRoutePlanSearch = new RouteSearch(this);
            mRoutePlanSearch.setRouteSearchListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mapRouteBook.setOnMarkerClickListener(this);
        mapRouteBook.setOnMapLoadedListener(this);
        mapRouteBook.getUiSettings().setCompassEnabled(true);
    }

    /**
     * 初始化定位
     */
    @Override
    public void initLocation() {
        // 初始化定位
        try {
            // When the client cannot be created, setup stops here and mLocClient stays null.
            // onCurrentLocationClick and onDestroy both check for that.
            mLocClient = new AMapLocationClient(this);
        } catch (Exception e) {
            return;
        }

        mLocClient.setLocationListener(locationListener);
        // 设置定位参数
        AMapLocationClientOption option = new AMapLocationClientOption();
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置定位间隔,单位毫秒
        option.setInterval(1000);
        // 设置是否需要地址信息
        option.setNeedAddress(false);
        // 设置定位参数
        mLocClient.setLocationOption(option);
        // Fixes arrive about once a second until locationListener stops the client after a fix
        // that is accurate enough.
        mLocClient.startLocation();
    }


    /**
     * 定位监听接口
     */
    private final AMapLocationListener locationListener = new AMapLocationListener() {


        @Override
        public void onLocationChanged(AMapLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mvRouteBookMake == null || mapRouteBook == null) {
                // mapRouteBook is set to null in onDestroy, and this check drops any fix that
                // arrives after that.
                return;
            }
            // Only the first fix moves the camera and records mCurrentLatLng, so later fixes never
            // pull the map away while the user pans.
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                mCurrentLatLng = currentLatLng;
                GaoDeMapUtils.moveMapCenter(mapRouteBook, currentLatLng);
            }
            // Stops updates once a fix is within 50 metres, since AMap reports accuracy in metres.
            // Less precise fixes keep the client running at its one-second interval.
            if (location.getAccuracy() <= 50 && mLocClient != null) {
                mLocClient.stopLocation();
            }
        }

    };

    /**
     * Leaves at once when the route book has been uploaded. Before that, closing needs
     * confirmation in a dialog whose second action finishes the activity.
     */
    @Override
    public void onBackClick() {
        if (isCreatedRoutebook) {
            finish();
        } else {
            new QMUIDialog.MessageDialogBuilder(this)
                    .setTitle("提示")
                    .setMessage("确认退出？")
                    .addAction("取消", (dialog, index1) -> dialog.dismiss())
                    .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index1) -> {
                        dialog.dismiss();
                        finish();
                    })
                    .show();
        }
    }

    /**
     * Switches the UI into start-placing mode, or back out of it on a second tap. The other two
     * point buttons go back to their unselected icons and the info label is hidden first, so only
     * one mode shows at a time. onConfirmClick later reads statusPoint to act on the mode.
     */
    @Override
    public void onStartPointClick() {
        imgBtnRouteBookMiddle.setImageResource(R.drawable.icon_route_book_make_middle_btn);
        imgBtnRouteBookEnd.setImageResource(R.drawable.icon_route_book_make_end_btn);
        imgRouteBookIndicator.setVisibility(View.VISIBLE);
        if (tvRouteBookInfo.getVisibility() == View.VISIBLE) {
            tvRouteBookInfo.setVisibility(View.GONE);
        }
        if (statusPoint.equals("start")) {
            resetStartPointStatus();
        } else {
            statusPoint = "start";
            imgBtnRouteBookStart.setImageResource(R.drawable.icon_route_book_make_start_btn_select);
            imgRouteBookIndicator.setImageResource(R.drawable.icon_route_book_make_start_maker);
            tvRouteBookMakeEditTitle.setText("起点");
            llRouteBookMakeEdit.setVisibility(View.VISIBLE);
            btnRouteBookMakeCancel.setText("取消");
        }
    }

    /**
     * Same toggle as onStartPointClick, but for via points. The panel title numbers the new point
     * one past the current via count, e.g. "途经点3" when two vias exist, matching the title
     * onConfirmClick gives the marker.
     */
    @Override
    public void onMiddlePointClick() {
        imgBtnRouteBookStart.setImageResource(R.drawable.icon_route_book_make_start_btn);
        imgBtnRouteBookEnd.setImageResource(R.drawable.icon_route_book_make_end_btn);
        imgRouteBookIndicator.setVisibility(View.VISIBLE);
        if (tvRouteBookInfo.getVisibility() == View.VISIBLE) {
            tvRouteBookInfo.setVisibility(View.GONE);
        }
        if (statusPoint.equals("via")) {
            resetViaPointStatus();
        } else {
            statusPoint = "via";
            String viaTitle = "途经点" + (viaMarkerList.size() + 1);
            imgBtnRouteBookMiddle
                    .setImageResource(R.drawable.icon_route_book_make_middle_btn_select);
            imgRouteBookIndicator.setImageResource(R.drawable.icon_route_book_make_middle_maker);
            tvRouteBookMakeEditTitle.setText(viaTitle);
            llRouteBookMakeEdit.setVisibility(View.VISIBLE);
            btnRouteBookMakeCancel.setText("取消");
        }
    }

    /**
     * Same toggle as onStartPointClick, for the end point. A second tap in end mode calls
     * resetEndPointStatus.
     */
    @Override
    public void onEndPointClick() {
        imgBtnRouteBookMiddle.setImageResource(R.drawable.icon_route_book_make_middle_btn);
        imgBtnRouteBookStart.setImageResource(R.drawable.icon_route_book_make_start_btn);
        imgRouteBookIndicator.setVisibility(View.VISIBLE);
        if (tvRouteBookInfo.getVisibility() == View.VISIBLE) {
            tvRouteBookInfo.setVisibility(View.GONE);
        }
        if (statusPoint.equals("end")) {
            resetEndPointStatus();
        } else {
            statusPoint = "end";
            imgBtnRouteBookEnd.setImageResource(R.drawable.icon_route_book_make_end_btn_select);
            imgRouteBookIndicator.setImageResource(R.drawable.icon_route_book_make_end_maker);
            tvRouteBookMakeEditTitle.setText("终点");
            llRouteBookMakeEdit.setVisibility(View.VISIBLE);
            btnRouteBookMakeCancel.setText("取消");
        }
    }

    /**
     * The new point is the camera target of the last finished camera move, falling back to the
     * first location fix and then to the current camera target. statusPoint picks the action: add
     * a start, via or end, or re-label a clicked marker.
     */
    @Override
    public void onConfirmClick() {
        LatLng addLatlng = null;
        if (mCurrentMapStatus != null) {
            addLatlng = mCurrentMapStatus.target;
        } else if (mCurrentLatLng != null) {
            addLatlng = mCurrentLatLng;
        } else {
            addLatlng = mapRouteBook.getCameraPosition().target;
        }
        // With no mode chosen, the tap only prompts for a start point and nothing is added.
        if (StringUtil.isEmpty(statusPoint)) {
            showLongToast("请选择起点");
        } else {
            if (statusPoint.equals("start")) {
                descriptionContent = etRouteBookMakeEditDescription.getText().toString().trim();
                startBitmap = getMarkerBitmapDescriptor(descriptionContent, "start");
                if (startMarker != null) {
                    startMarker.remove();
                    startMarker = null;
                }
                // Moving an existing start drops the first leg and its overlay and subtracts that
                // leg's totals, because the leg began at the old start. goToPlanStartNode then
                // plans the new first leg.
                if (startNode != null) {
                    if (bikingRouteLines.size() > 0) {
                        RidePath routePath = bikingRouteLines.get(0);
                        totalDistance = totalDistance - (int) (routePath.getDistance());
                        totalDuration = totalDuration - (int) (routePath.getDuration());
                        bikingRouteLines.remove(routePath);
                    }
                    if (bikingRouteOverlay2s.size() > 0) {
                        RideRouteOverlay rideRouteOverlay = bikingRouteOverlay2s.get(0);
                        rideRouteOverlay.removeFromMap();
                        bikingRouteOverlay2s.remove(rideRouteOverlay);
                    }
                }
                // The new start marker goes at addLatlng, not at the old start's place. Its Bundle
                // index is 0, and setToTop keeps it above the other markers.
                startMarker = addPointToMap(addLatlng, startBitmap);
                startMarker.setTitle("起点");
                // 设置Marker参数
                Bundle params = new Bundle();
                params.putString("content", descriptionContent);
                params.putInt("index", 0);
                startMarker.setObject(params);
                startMarker.setToTop();
                startNode = new LatLonPoint(addLatlng.latitude, addLatlng.longitude);
                resetStartPointStatus();
                goToPlanStartNode();
            } else if (statusPoint.equals("via")) {
                descriptionContent = etRouteBookMakeEditDescription.getText().toString().trim();
                viaBitmap = getMarkerBitmapDescriptor(descriptionContent, "via");
                Marker viaMarker = addPointToMap(addLatlng, viaBitmap);
                viaMarker.setTitle("途经点" + (viaMarkerList.size() + 1));
                // 设置Marker参数
                Bundle params = new Bundle();
                params.putString("content", descriptionContent);
                // A via marker takes its 1-based position as title and its 0-based index in the
                // Bundle. The third via, for example, gets title "途经点3" and index 2. Its
                // coordinate is appended to viaPlanNodeList in the same order.
                params.putInt("index", viaMarkerList.size());
                viaMarker.setObject(params);
                // Via markers get a fixed z-index, while the start and end are raised with
                // setToTop.
                viaMarker.setZIndex(9.0f);
                viaMarkerList.add(viaMarker);
                viaPlanNodeList.add(new LatLonPoint(addLatlng.latitude, addLatlng.longitude));
                resetViaPointStatus();
                goToPlanMiddleNode();
            } else if (statusPoint.equals("end")) {
                descriptionContent = etRouteBookMakeEditDescription.getText().toString().trim();
                endBitmap = getMarkerBitmapDescriptor(descriptionContent, "end");
                if (endMarker != null) {
                    endMarker.remove();
                    endMarker = null;
                }
                // Replacing an end drops the last leg, which ended at the old end, before
                // goToPlanEndNode plans the new final leg.
                if (endNode != null) {
                    if (bikingRouteLines.size() > 0) {
                        RidePath routePath = bikingRouteLines.get(bikingRouteLines.size() - 1);
                        totalDistance = totalDistance - (int) (routePath.getDistance());
                        totalDuration = totalDuration - (int) (routePath.getDuration());
                        bikingRouteLines.remove(routePath);
                    }
                    if (bikingRouteOverlay2s.size() > 0) {
                        RideRouteOverlay rideRouteOverlay = bikingRouteOverlay2s.get(bikingRouteOverlay2s.size() - 1);
                        rideRouteOverlay.removeFromMap();
                        bikingRouteOverlay2s.remove(rideRouteOverlay);
                    }
                }
                endMarker = addPointToMap(addLatlng, endBitmap);
                endMarker.setTitle("终点");
                // 设置Marker参数
                Bundle params = new Bundle();
                params.putString("content", descriptionContent);
                params.putInt("index", 0);
                endMarker.setObject(params);
                endMarker.setToTop();
                endNode = new LatLonPoint(addLatlng.latitude, addLatlng.longitude);
                resetEndPointStatus();
                goToPlanEndNode();
            } else if (statusPoint.equals("onMarker")) {
                // Edit mode removes the tapped marker and redraws it at its own position with a
                // bitmap carrying the new description. The title decides between start, end and
                // via. Route legs and coordinate lists stay unchanged.
                descriptionContent = etRouteBookMakeEditDescription.getText().toString().trim();
                String title = currentEditMaker.getTitle();
                currentEditMaker.remove();
                if (title.equals("起点")) {
                    startBitmap = getMarkerBitmapDescriptor(descriptionContent, "start");
                    startMarker = addPointToMap(currentEditMaker.getPosition(), startBitmap);
                    startMarker.setTitle(title);
                    // 设置Marker参数
                    Bundle params = new Bundle();
                    params.putString("content", descriptionContent);
                    params.putInt("index", 0);
                    startMarker.setObject(params);
                    startMarker.setToTop();
                    currentEditMaker = startMarker;
                    resetStartPointStatus();
                } else if (title.equals("终点")) {
                    endBitmap = getMarkerBitmapDescriptor(descriptionContent, "end");
                    endMarker = addPointToMap(currentEditMaker.getPosition(), endBitmap);
                    endMarker.setTitle(title);
                    // 设置Marker参数
                    Bundle params = new Bundle();
                    params.putString("content", descriptionContent);
                    params.putInt("index", 0);
                    endMarker.setObject(params);
                    endMarker.setToTop();
                    resetEndPointStatus();
                } else {
                    viaBitmap = getMarkerBitmapDescriptor(descriptionContent, "via");
                    // The via keeps the index read from the old marker's Bundle, so its place in
                    // the numbering does not change.
                    int index = ((Bundle) currentEditMaker.getObject()).getInt("index");
                    currentEditMaker = addPointToMap(currentEditMaker.getPosition(), viaBitmap);
                    currentEditMaker.setTitle(title);
                    // 设置Marker参数
                    Bundle params = new Bundle();
                    params.putString("content", descriptionContent);
                    params.putInt("index", index);
                    currentEditMaker.setObject(params);
                    currentEditMaker.setToTop();
                    resetViaPointStatus();
                    // Swaps the new marker into viaMarkerList at the slot whose position equals it
                    // exactly: it is inserted at i, then the old entry, now at i + 1, is removed.
                    // viaPlanNodeList is left alone because the coordinate is the same.
                    for (int i = 0; i < viaMarkerList.size(); i++) {
                        if (viaMarkerList.get(i).getPosition().latitude == currentEditMaker.getPosition().latitude
                                && viaMarkerList.get(i).getPosition().longitude == currentEditMaker
                                .getPosition().longitude) {
                            currentEditMaker.setZIndex(9.0f);
                            viaMarkerList.add(i, currentEditMaker);
                            viaMarkerList.remove(i + 1);
                            break;
                        }
                    }
                }
            }
        }
        // 隐藏键盘
        hideKeyboard();
    }

    /**
     * 显示路书的距离与时间
     */
    private void showRouteBookDistanceAndDuration() {
        // Shows nothing while the total distance is zero. Example: 12340 m and 2730 s give
        // "12.34km" and Math.round(45.5) = 46 minutes, which TimeUtil.getFormatDate formats.
        if (totalDistance > 0) {
            DecimalFormat df = new DecimalFormat("0.00");
            int totalMinutes = Math.round((float) totalDuration / 60f);
            showToast("里程：" + df.format((float) totalDistance / 1000f) + "km，用时："
                    + TimeUtil.getFormatDate(totalMinutes));
        }
    }


    /**
     * 出发地跳转，判断途经点大于0，则规划：出发地-途经点（0）| 否则终点存在：出发地-终点 | 否则不处理
     */
    private void goToPlanStartNode() {
        // Called after a start was placed. With vias it asks for start to the via at viaToIndex as
        // type 1, prepended as the first leg. With only an end it asks for start to end as type 2.
        // With neither, nothing is requested.
        if (startNode == null) {
            showShortToast("请设置起点");
            resetStartPointStatus();
        } else {
            if (viaPlanNodeList.size() > 0) {
                currentPlanType = 1;
                RideRouteQuery query = new RideRouteQuery(new FromAndTo(startNode,
                        viaPlanNodeList.get(viaToIndex)), 0);
                mRoutePlanSearch.calculateRideRouteAsyn(query);
            } else if (endNode != null) {
                currentPlanType = 2;
                RideRouteQuery query = new RideRouteQuery(new FromAndTo(startNode,
                        endNode), 0);
                mRoutePlanSearch.calculateRideRouteAsyn(query);
            }
        }
    }


    /**
     * 途经点跳转，判断途经点是否只有一个，是则判断出发地、终点是否存在，存在则规划：出发地-途经点-终点 | 出发地-途经点（1）| 途经点（1）-终点；
     * 途经点大于1，则判断终点是否存在，存在则规划：倒数第二个途经点-倒数第一个途经点-终点；否则规划：倒数第二个途经点-倒数第一个途经点
     */
    private void goToPlanMiddleNode() {
        // Called after a via was appended, so the last entry of viaPlanNodeList is the new point.
        // With a single via, type 3 reroutes start, via and end as two legs, type 4 adds only the
        // start leg and type 5 only the end leg. With neither a start nor an end, nothing is
        // planned.
        if (viaPlanNodeList.size() == 1) {
            if (startNode != null && endNode != null) {
                currentPlanType = 3;
                RideRouteQuery query = new RideRouteQuery(new FromAndTo(startNode,
                        viaPlanNodeList.get(0)), 0);
                mRoutePlanSearch.calculateRideRouteAsyn(query);
            } else if (startNode != null) {
                currentPlanType = 4;
                RideRouteQuery query = new RideRouteQuery(new FromAndTo(startNode,
                        viaPlanNodeList.get(0)), 0);
                mRoutePlanSearch.calculateRideRouteAsyn(query);
            } else if (endNode != null) {
                currentPlanType = 5;
                RideRouteQuery query = new RideRouteQuery(new FromAndTo(
                        viaPlanNodeList.get(0), endNode), 0);
                mRoutePlanSearch.calculateRideRouteAsyn(query);
            }
        } else if (viaPlanNodeList.size() > 1) {
            // With more vias, the new leg runs from the previous last via to the new one. When an
            // end exists, type 7 must also replace the old last-via-to-end leg; type 6 just
            // appends.
            if (endNode != null) {
                currentPlanType = 7;
                RideRouteQuery query = new RideRouteQuery(new FromAndTo(
                        viaPlanNodeList.get(viaPlanNodeList.size() - 2),
                        viaPlanNodeList.get(viaPlanNodeList.size() - 1)), 0);
                mRoutePlanSearch.calculateRideRouteAsyn(query);
            } else {
                currentPlanType = 6;
                RideRouteQuery query = new RideRouteQuery(new FromAndTo(
                        viaPlanNodeList.get(viaPlanNodeList.size() - 2),
                        viaPlanNodeList.get(viaPlanNodeList.size() - 1)), 0);
                mRoutePlanSearch.calculateRideRouteAsyn(query);
            }
        }
    }


    /**
     * 终点跳转，判断途经点大于0，则规划：最后一个途经点-终点 | 否则出发地存在则规划：出发地-终点
     */
    private void goToPlanEndNode() {
        // Runs after an end was set. Type 8 appends last via to end, and type 9 plans start to end
        // and prepends it. With neither a via nor a start, nothing is requested and the end stands
        // alone.
        if (viaPlanNodeList.size() > 0) {
            currentPlanType = 8;
            RideRouteQuery query = new RideRouteQuery(new FromAndTo(
                    viaPlanNodeList.get(viaPlanNodeList.size() - 1), endNode), 0);
            mRoutePlanSearch.calculateRideRouteAsyn(query);
        } else if (startNode != null) {
            currentPlanType = 9;
            RideRouteQuery query = new RideRouteQuery(new FromAndTo(startNode,
                    endNode), 0);
            mRoutePlanSearch.calculateRideRouteAsyn(query);
        }
    }


    @Override
    public void onCancelClick() {
        cancelCurrentNode();
    }

    /**
     * 删除当前节点
     */
    private void cancelCurrentNode() {
        // In a placing mode this only leaves the mode. In "onMarker" mode it deletes the tapped
        // point and removes the legs touching it. Where a gap is left between two remaining
        // points, it requests a bridging leg whose type tells toHandlerResult where to put it.
        // currentNodePosition only matters for vias.
        int currentNodePosition = 0;
        if (statusPoint.equals("start")) {
            resetStartPointStatus();
        } else if (statusPoint.equals("via")) {
            resetViaPointStatus();
        } else if (statusPoint.equals("end")) {
            resetEndPointStatus();
        } else if (statusPoint.equals("onMarker")) {
            if (currentEditMaker != null) {
                // Deleting the start removes the first leg, which begins there, and clears
                // startNode. The marker itself is removed at the end of the method.
                if (currentEditMaker == startMarker) {
                    if (startNode != null) {
                        if (bikingRouteLines.size() > 0) {
                            RidePath routePath = bikingRouteLines.get(0);
                            totalDistance = totalDistance - (int) (routePath.getDistance());
                            totalDuration = totalDuration - (int) (routePath.getDuration());
                            bikingRouteLines.remove(routePath);
                        }
                        if (bikingRouteOverlay2s.size() > 0) {
                            RideRouteOverlay rideRouteOverlay = bikingRouteOverlay2s.get(0);
                            rideRouteOverlay.removeFromMap();
                            bikingRouteOverlay2s.remove(rideRouteOverlay);
                        }
                        startNode = null;
                    }
                } else if (currentEditMaker == endMarker) {
                    // Deleting the end removes the last leg and clears both endNode and endMarker.
                    if (endNode != null) {
                        if (bikingRouteLines.size() > 0) {
                            RidePath routePath = bikingRouteLines.get(bikingRouteLines.size() - 1);
                            totalDistance = totalDistance - (int) (routePath.getDistance());
                            totalDuration = totalDuration - (int) (routePath.getDuration());
                            bikingRouteLines.remove(routePath);
                        }
                        if (bikingRouteOverlay2s.size() > 0) {
                            RideRouteOverlay rideRouteOverlay = bikingRouteOverlay2s.get(bikingRouteOverlay2s.size() - 1);
                            rideRouteOverlay.removeFromMap();
                            bikingRouteOverlay2s.remove(rideRouteOverlay);
                        }
                        endNode = null;
                        endMarker = null;
                    }
                } else {
                    // Finds the via by exact coordinate match and removes its marker from the map
                    // and the list, then removes the matching coordinate from viaPlanNodeList.
                    // viaMarkerListSize keeps the count from before removal, which the replanning
                    // below relies on.
                    int viaMarkerListSize = viaMarkerList.size();
                    // 未找到时位置为列表长度
                    currentNodePosition = viaMarkerListSize;
                    for (int i = 0; i < viaMarkerListSize; i++) {
                        if (viaMarkerList.get(i).getPosition().latitude == currentEditMaker.getPosition().latitude
                                && viaMarkerList.get(i).getPosition().longitude == currentEditMaker
                                .getPosition().longitude) {
                            currentNodePosition = i;
                            viaMarkerList.get(i).remove();
                            viaMarkerList.remove(i);
                            break;
                        }
                    }
                    for (int i = 0; i < viaPlanNodeList.size(); i++) {
                        if (viaPlanNodeList.get(i).getLatitude() == currentEditMaker.getPosition().latitude
                                && viaPlanNodeList.get(i).getLongitude() == currentEditMaker
                                .getPosition().longitude) {
                            viaPlanNodeList.remove(i);
                            break;
                        }
                    }
                    // 重新规划去掉当前节点后的新的路线
                    if (viaMarkerListSize == 1) {
                        // It was the only via. With two legs (start-to-via and via-to-end), both
                        // go and start to end is replanned as type 2. With one leg, that leg just
                        // goes. Totals are zeroed first because no old leg survives.
                        if (bikingRouteLines.size() > 0) {
                            totalDistance = 0;
                            totalDuration = 0;
                            if (bikingRouteLines.size() == 2) {
                                bikingRouteLines.clear();
                                for (RideRouteOverlay overlay : bikingRouteOverlay2s) {
                                    overlay.removeFromMap();
                                }
                                bikingRouteOverlay2s.clear();
                                if (startNode != null && endNode != null) {
                                    currentPlanType = 2;
                                    RideRouteQuery query = new RideRouteQuery(new FromAndTo(startNode,
                                            endNode), 0);
                                    mRoutePlanSearch.calculateRideRouteAsyn(query);
                                }
                            } else if (bikingRouteLines.size() == 1) {
                                bikingRouteLines.clear();
                                for (RideRouteOverlay overlay : bikingRouteOverlay2s) {
                                    overlay.removeFromMap();
                                }
                                bikingRouteOverlay2s.clear();
                            }
                        }
                    } else {
                        // First via removed. With a start, legs 0 and 1 (start-to-via0 and
                        // via0-to-via1) go, and type 10 prepends start to the new first via.
                        // Without a start only leg 0, via0-to-via1, goes, and nothing is
                        // replanned.
                        if (currentNodePosition == 0) {
                            if (startNode != null) {
                                if (bikingRouteLines.size() > 1) {
                                    RidePath routePath1 = bikingRouteLines.get(0);
                                    RidePath routePath2 = bikingRouteLines.get(1);
                                    totalDistance = totalDistance - (int) (routePath1.getDistance());
                                    totalDuration = totalDuration - (int) (routePath1.getDuration());
                                    totalDistance = totalDistance - (int) (routePath2.getDistance());
                                    totalDuration = totalDuration - (int) (routePath2.getDuration());
                                    bikingRouteLines.remove(routePath1);
                                    bikingRouteLines.remove(routePath2);
                                }
                                if (bikingRouteOverlay2s.size() > 1) {
                                    RideRouteOverlay rideRouteOverlay1 = bikingRouteOverlay2s
                                            .get(0);
                                    RideRouteOverlay rideRouteOverlay2 = bikingRouteOverlay2s
                                            .get(1);
                                    rideRouteOverlay1.removeFromMap();
                                    rideRouteOverlay2.removeFromMap();
                                    bikingRouteOverlay2s.remove(rideRouteOverlay1);
                                    bikingRouteOverlay2s.remove(rideRouteOverlay2);
                                }
                                currentPlanType = 10;
                                RideRouteQuery query = new RideRouteQuery(new FromAndTo(startNode,
                                        viaPlanNodeList.get(0)), 0);
                                mRoutePlanSearch.calculateRideRouteAsyn(query);
                            } else {
                                if (bikingRouteLines.size() > 0) {
                                    RidePath routePath = bikingRouteLines.get(0);
                                    totalDistance = totalDistance - (int) (routePath.getDistance());
                                    totalDuration = totalDuration - (int) (routePath.getDuration());
                                    bikingRouteLines.remove(routePath);
                                }
                                if (bikingRouteOverlay2s.size() > 0) {
                                    RideRouteOverlay rideRouteOverlay = bikingRouteOverlay2s.get(0);
                                    rideRouteOverlay.removeFromMap();
                                    bikingRouteOverlay2s.remove(rideRouteOverlay);
                                }
                            }
                        } else if (currentNodePosition == viaMarkerListSize - 1) {
                            // Last via removed. With an end, the last two legs go and type 11
                            // appends the new last via to the end. Without an end, only the last
                            // leg goes.
                            if (endNode != null) {
                                if (bikingRouteLines.size() > 1) {
                                    RidePath routePath1 = bikingRouteLines.get(bikingRouteLines.size() - 1);
                                    RidePath routePath2 = bikingRouteLines.get(bikingRouteLines.size() - 2);
                                    totalDistance = totalDistance - (int) (routePath1.getDistance());
                                    totalDuration = totalDuration - (int) (routePath1.getDuration());
                                    totalDistance = totalDistance - (int) (routePath2.getDistance());
                                    totalDuration = totalDuration - (int) (routePath2.getDuration());
                                    bikingRouteLines.remove(routePath1);
                                    bikingRouteLines.remove(routePath2);
                                }
                                if (bikingRouteOverlay2s.size() > 1) {
                                    RideRouteOverlay rideRouteOverlay1 = bikingRouteOverlay2s
                                            .get(bikingRouteOverlay2s.size() - 1);
                                    RideRouteOverlay rideRouteOverlay2 = bikingRouteOverlay2s
                                            .get(bikingRouteOverlay2s.size() - 2);
                                    rideRouteOverlay1.removeFromMap();
                                    rideRouteOverlay2.removeFromMap();
                                    bikingRouteOverlay2s.remove(rideRouteOverlay1);
                                    bikingRouteOverlay2s.remove(rideRouteOverlay2);
                                }
                                currentPlanType = 11;
                                RideRouteQuery query = new RideRouteQuery(new FromAndTo(
                                        viaPlanNodeList.get(viaPlanNodeList.size() - 1), endNode), 0);
                                mRoutePlanSearch.calculateRideRouteAsyn(query);
                            } else {
                                if (bikingRouteLines.size() > 0) {
                                    RidePath routePath = bikingRouteLines
                                            .get(bikingRouteLines.size() - 1);
                                    totalDistance = totalDistance - (int) (routePath.getDistance());
                                    totalDuration = totalDuration - (int) (routePath.getDuration());
                                    bikingRouteLines.remove(routePath);
                                }
                                if (bikingRouteOverlay2s.size() > 0) {
                                    RideRouteOverlay rideRouteOverlay = bikingRouteOverlay2s
                                            .get(bikingRouteOverlay2s.size() - 1);
                                    rideRouteOverlay.removeFromMap();
                                    bikingRouteOverlay2s.remove(rideRouteOverlay);
                                }
                            }
                        } else {
                            // A middle via. With a start, leg 0 is start-to-via0, so the via's
                            // incoming and outgoing legs sit at currentNodePosition and
                            // currentNodePosition + 1. Example: start, v0, v1, v2, end with v1
                            // deleted. Legs 1 (v0-v1) and 2 (v1-v2) go, viaPlanNodeList becomes
                            // [v0, v2], and v0-to-v2 is requested as type 12 for insertion at
                            // index 1.
                            if (startNode != null) {
                                if (bikingRouteLines.size() > currentNodePosition + 1) {
                                    RidePath routePath1 = bikingRouteLines
                                            .get(currentNodePosition);
                                    RidePath routePath2 = bikingRouteLines
                                            .get(currentNodePosition + 1);
                                    totalDistance = totalDistance - (int) (routePath1.getDistance());
                                    totalDuration = totalDuration - (int) (routePath1.getDuration());
                                    totalDistance = totalDistance - (int) (routePath2.getDistance());
                                    totalDuration = totalDuration - (int) (routePath2.getDuration());
                                    bikingRouteLines.remove(routePath1);
                                    bikingRouteLines.remove(routePath2);
                                }
                                if (bikingRouteOverlay2s.size() > currentNodePosition + 1) {
                                    RideRouteOverlay rideRouteOverlay1 = bikingRouteOverlay2s
                                            .get(currentNodePosition);
                                    RideRouteOverlay rideRouteOverlay2 = bikingRouteOverlay2s
                                            .get(currentNodePosition + 1);
                                    rideRouteOverlay1.removeFromMap();
                                    rideRouteOverlay2.removeFromMap();
                                    bikingRouteOverlay2s.remove(rideRouteOverlay1);
                                    bikingRouteOverlay2s.remove(rideRouteOverlay2);
                                }
                                deleteNodePosition = currentNodePosition;
                                currentPlanType = 12;
                                RideRouteQuery query = new RideRouteQuery(new FromAndTo(
                                        viaPlanNodeList.get(currentNodePosition - 1),
                                        viaPlanNodeList.get(currentNodePosition)), 0);
                                mRoutePlanSearch.calculateRideRouteAsyn(query);
                            } else {
                                // Without a start, leg 0 is via0-to-via1, so the deleted via's
                                // legs sit one index lower, at currentNodePosition - 1 and
                                // currentNodePosition. The replacement is inserted at
                                // currentNodePosition - 1.
                                if (bikingRouteLines.size() > currentNodePosition) {
                                    RidePath routePath1 = bikingRouteLines
                                            .get(currentNodePosition - 1);
                                    RidePath routePath2 = bikingRouteLines
                                            .get(currentNodePosition);
                                    totalDistance = totalDistance - (int) (routePath1.getDistance());
                                    totalDuration = totalDuration - (int) (routePath1.getDuration());
                                    totalDistance = totalDistance - (int) (routePath2.getDistance());
                                    totalDuration = totalDuration - (int) (routePath2.getDuration());
                                    bikingRouteLines.remove(routePath1);
                                    bikingRouteLines.remove(routePath2);
                                }
                                if (bikingRouteOverlay2s.size() > currentNodePosition) {
                                    RideRouteOverlay rideRouteOverlay1 = bikingRouteOverlay2s
                                            .get(currentNodePosition - 1);
                                    RideRouteOverlay rideRouteOverlay2 = bikingRouteOverlay2s
                                            .get(currentNodePosition);
                                    rideRouteOverlay1.removeFromMap();
                                    rideRouteOverlay2.removeFromMap();
                                    bikingRouteOverlay2s.remove(rideRouteOverlay1);
                                    bikingRouteOverlay2s.remove(rideRouteOverlay2);
                                }
                                deleteNodePosition = currentNodePosition - 1;
                                currentPlanType = 13;
                                RideRouteQuery query = new RideRouteQuery(new FromAndTo(
                                        viaPlanNodeList.get(currentNodePosition - 1),
                                        viaPlanNodeList.get(currentNodePosition)), 0);
                                mRoutePlanSearch.calculateRideRouteAsyn(query);
                            }
                        }
                    }
                }
                // Shared cleanup for every "onMarker" deletion: the marker leaves the map, the
                // mode goes back to idle, and the edit panel closes with an empty description.
                statusPoint = "";
                currentEditMaker.remove();
                currentEditMaker = null;
                llRouteBookMakeEdit.setVisibility(View.GONE);
                descriptionContent = "";
                etRouteBookMakeEditDescription.setText("");
            }
        }
    }

    /**
     * 回退
     */
    private void undoCurrentRouteNode() {
        // Undo deletes the end first, then vias from the last one backwards. It fakes a marker tap
        // and reuses cancelCurrentNode, and the start is never removed this way.
        int viaMarkerSize = 0;
        if (viaMarkerList != null) {
            viaMarkerSize = viaMarkerList.size();
        }
        if (endMarker != null) {
            currentEditMaker = endMarker;
            statusPoint = "onMarker";
            cancelCurrentNode();
        } else if (viaMarkerSize > 0) {
            currentEditMaker = viaMarkerList.get(viaMarkerSize - 1);
            statusPoint = "onMarker";
            cancelCurrentNode();
        } else {
            showShortToast("没有可撤销的节点");
        }
    }

    /**
     * 撤销节点
     */
    private void onUndoViaPointClick() {
        undoCurrentRouteNode();
    }

    @Override
    public void onCurrentLocationClick() {
        // Reopens first-fix handling so the next location update recentres the map. The client may
        // have stopped after an accurate fix, so it is started again.
        isFirstLoc = true;
        if (mLocClient != null) {
            mLocClient.startLocation();
        }
    }

    @Override
    public void onZoomPlusClick() {
        // 缩放
        GaoDeMapUtils.setCurrentMapZoom(mapRouteBook, mapRouteBook.getCameraPosition().zoom + 1.0f);
    }

    @Override
    public void onZoomSubtractClick() {
        // 缩放
        GaoDeMapUtils.setCurrentMapZoom(mapRouteBook, mapRouteBook.getCameraPosition().zoom - 1.0f);
    }


    /**
     * Totals are summed again from the planned legs, and the first leg is requested again, from the
     * start to the first via point or directly to the end, without merging it into the legs.
     */
    @Override
    public void onRouteBookCreateClick() {
        // Needs both a start and an end. The totals are rebuilt from the stored legs so they match
        // them exactly. currentPlanType -1 keeps the requested result from being merged, so the
        // reply only closes the dialog and shows the totals toast.
        imgRouteBookIndicator.setVisibility(View.GONE);
        llRouteBookMakeEdit.setVisibility(View.GONE);
        if (startNode == null) {
            showShortToast("请设置起点");
            resetStartPointStatus();
        } else if (endNode == null) {
            showLongToast("请设置终点");
            resetEndPointStatus();
        } else {
            totalDistance = 0;
            totalDuration = 0;
            for (RidePath ridePath : bikingRouteLines) {
                totalDistance = totalDistance + (int) (ridePath.getDistance());
                totalDuration = totalDuration + (int) (ridePath.getDuration());
            }
            currentPlanType = -1;
            progressDlg = ProgressDialog.show(RouteBookMakeActivity.this, "", "路书生成中...", true, true);
            if (viaPlanNodeList.size() == 0) {
                RideRouteQuery query = new RideRouteQuery(new FromAndTo(startNode, endNode), 0);
                mRoutePlanSearch.calculateRideRouteAsyn(query);
            } else {
                viaToIndex = 0;
                RideRouteQuery query = new RideRouteQuery(new FromAndTo(startNode,
                        viaPlanNodeList.get(viaToIndex)), 0);
                mRoutePlanSearch.calculateRideRouteAsyn(query);
            }
        }
    }

    @Override
    public void onRouteBookClearClick() {
        // Resets everything: markers, coordinates, node and reference data, modes, legs and
        // totals. mapRouteBook.clear() takes the route overlays off the map as well, so the
        // overlay list is just emptied without calling removeFromMap.
        if (startMarker != null) {
            startMarker.remove();
            startMarker = null;
        }
        if (endMarker != null) {
            endMarker.remove();
            endMarker = null;
        }
        startNode = null;
        endNode = null;
        for (int i = 0; i < viaMarkerList.size(); i++) {
            viaMarkerList.get(i).remove();
        }
        viaMarkerList.clear();
        viaPlanNodeList.clear();
        allLatLngList.clear();
        if (rbnodeList != null) {
            rbnodeList.clear();
        }
        if (referencePointMap != null) {
            referencePointMap.clear();
        }
        resetStartPointStatus();
        resetViaPointStatus();
        resetEndPointStatus();
        mapRouteBook.clear();
        bikingRouteLines.clear();
        bikingRouteOverlay2s.clear();
        totalDistance = 0;
        totalDuration = 0;
        tvRouteBookInfo.setVisibility(View.GONE);
        descriptionContent = "";
    }

    @Override
    public void onRouteBookSaveClick() {
        // Saving needs a start and an end. The heavy work runs on a one-thread executor behind a
        // loading dialog. Results come back through mHandler, which opens the naming screen, and
        // its answer reaches onActivityResult.
        rbnodeList.clear();
        allLatLngList.clear();
        imgRouteBookIndicator.setVisibility(View.GONE);
        llRouteBookMakeEdit.setVisibility(View.GONE);
        if (startNode == null) {
            showShortToast("请设置起点");
            resetStartPointStatus();
        } else if (endNode == null) {
            showLongToast("请设置终点");
            resetEndPointStatus();
        } else {
            totalDistance = 0;
            totalDuration = 0;
            if (!isCheckRouteBooking) {
                isCheckRouteBooking = true;
                showCustomLoadingDialog("正在分析数据");
                // The leg and via lists are copied on the UI thread before the task starts, so
                // later edits to them do not change what the task iterates.
                final List<RidePath> ridePathsToSave = new ArrayList<>(bikingRouteLines);
                final List<Marker> viaMarkersToSave = new ArrayList<>(viaMarkerList);


                ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(1);
                scheduledThreadPoolExecutor.schedule(new TimerTask() {

                    @Override
                    public void run() {

                        // Turn points and tracks are rebuilt from scratch on every save.
                        // realDistance is the running metre count across all legs and becomes the
                        // distance offset of each point in buildTurnPoint.
                        turnPointList.clear();
                        allTracksSb.setLength(0);
                        float realDistance = 0;
                        int stepDuration = 0;
                        int stepDistance = 0;
                        for (RidePath ridePath : ridePathsToSave) {
                            List<RideStep> rideSteps = ridePath.getSteps();
                            for (RideStep rideStep : rideSteps) {
                                // stepDuration sums step durations in seconds and replaces
                                // totalDuration when the task ends.
                                stepDuration += (int) rideStep.getDuration();
                                Object[] toReturn = buildTurnPoint(rideStep, realDistance);
                                if (toReturn != null) {
                                    TurnPoint tp = (TurnPoint) toReturn[0];
                                    String str = (String) toReturn[1];
                                    if (tp != null) {
                                        turnPointList.add(tp);
                                    }
                                    allTracksSb.append(str);
                                }
                                // realDistance grows only after buildTurnPoint has run, so each
                                // step's points are offset by the length of all earlier steps.
                                // stepDistance is that value rounded, e.g. 1234.6 m becomes 1235.
                                realDistance += rideStep.getDistance();
                                stepDistance = Math.round(realDistance);
                                // allLatLngList receives every polyline point in route order,
                                // including the first point of each step that buildTurnPoint
                                // leaves out of the track.
                                allLatLngList.addAll(GaoDeMapUtils.convertArrList(rideStep.getPolyline()));
                            }
                        }


                        DecimalFormat df6 = new DecimalFormat("0.000000");
                        // Only via markers with a description become nodes. The id is the 1-based
                        // position among all vias, so a blank via leaves a gap, e.g. ids 1 and 3.
                        // The coordinate is written with six decimals so it can match
                        // referencePointMap keys.
                        for (int i = 0; i < viaMarkersToSave.size(); i++) {
                            Marker marker = viaMarkersToSave.get(i);
                            Bundle params = (Bundle) marker.getObject();
                            if (params != null) {
                                String latlng = df6.format(marker.getPosition().latitude) + ","
                                        + df6.format(marker.getPosition().longitude);
                                String des = params.getString("content");
                                if (des != null && !des.isEmpty()) {
                                    RouteBookNode node = new RouteBookNode();
                                    node.setId(i + 1);
                                    node.setType(1);
                                    node.setUrl("");
                                    node.setLatlng(latlng);
                                    node.setDescription(des);
                                    node.setEle(0.0);
                                    rbnodeList.add(node);
                                }
                            }
                        }

                        // Each node whose coordinate text has a reference point gets an angle in
                        // its ele field and the reference point's coordinate. Nodes without one
                        // keep ele 0.0 and their marker coordinate.
                        for (int i = 0; i < rbnodeList.size(); i++) {
                            RouteBookNode rbn = rbnodeList.get(i);
                            String currentLatlngArr[] = rbn.getLatlng().split(LATLNG_SPLIT);
                            double latitude = Double.parseDouble(currentLatlngArr[0]);
                            double lontitude = Double.parseDouble(currentLatlngArr[1]);

                            LogUtil.i(TAG, "latitude=" + latitude + "，longtide=" + lontitude);

                            if (referencePointMap.containsKey(rbn.getLatlng())) {
                                LogUtil.i(TAG, "包含有该经纬度");
                                LatLng previousLatlng = referencePointMap.get(rbn.getLatlng());
                                // The earlier point is the one two places before the reference
                                // point in allLatLngList. When there is none, the node stays as it
                                // is.
                                previousLatlng = getPreLatLng(previousLatlng);
                                if (previousLatlng == null) {
                                    // Skips only this node when no earlier point is found.
                                    continue;
                                }
                                // getAngle receives the earlier point, the reference point and a
                                // point 0.01 degrees of latitude north of the earlier point. When
                                // the earlier point has the larger longitude, the result becomes
                                // 360 minus itself, so the value can cover the full circle.
                                double angle = PublicUtils.getAngle(previousLatlng, referencePointMap.get(rbn.getLatlng()), new LatLng(previousLatlng.latitude + 0.01, previousLatlng.longitude));
                                if (previousLatlng.longitude > referencePointMap.get(rbn.getLatlng()).longitude) {
                                    angle = 360 - angle;
                                }
                                LogUtil.i(TAG, "计算出来的角度是：" + angle);
                                rbn.setEle(angle);
                                // The node coordinate is replaced by the reference point, written
                                // with Java's default double text rather than six decimals.
                                rbn.setLatlng(referencePointMap.get(rbn.getLatlng()).latitude + "," + referencePointMap.get(rbn.getLatlng()).longitude);
                            }
                        }


                        // The totals reach the main thread through mHandler.post before message
                        // 100 is sent. Both go through the same main queue in that order, so the
                        // new totals are in place before the naming screen opens.
                        final int savedDistance = stepDistance;
                        final int savedDuration = stepDuration;
                        mHandler.post(() -> {
                            totalDistance = savedDistance;
                            totalDuration = savedDuration;
                        });
                        mHandler.sendEmptyMessage(100);
                        // The executor serves a single task, so it is shut down from inside that
                        // task once the work is done.
                        if (!scheduledThreadPoolExecutor.isShutdown()) {
                            scheduledThreadPoolExecutor.shutdownNow();
                        }

                    }
                }, 0, TimeUnit.SECONDS);


            } else {
                showShortToast("正在生成路书，请稍候");
            }
        }
    }

    /**
     * Turns one ride step into its track text and, for turning actions, a turn point. The polyline
     * is rescaled so its point distances add up to the step's reported length, then shifted by
     * realDistance. Returns null for a missing or empty polyline, otherwise {turn point or null,
     * track text}.
     */
    public Object[] buildTurnPoint(RideStep rideStep, float realDistance) {
        Object[] toReturn = null;

        if (rideStep != null && rideStep.getPolyline() != null
                && !rideStep.getPolyline().isEmpty()) {
            StringBuilder sb = new StringBuilder();
            List<LatLonPoint> points = rideStep.getPolyline();

            // The step's reported length in metres.
            float stepDistance = rideStep.getDistance();
            float tempDistance = 0f;
            // tempDistance is the polyline's own geometric length, the sum of its straight segment
            // lengths.
            for (int a = 0; a < points.size() - 1; a++) {
                tempDistance += AMapUtils.calculateLineDistance(new LatLng(
                                points.get(a).getLatitude(), points.get(a).getLongitude()),
                        new LatLng(points.get(a + 1).getLatitude(), points.get(a + 1).getLongitude()));
            }
            // factorRate maps geometric metres to reported metres. Example: segments of 40 m and
            // 60 m with a reported 120 m give 1.2, so the points sit at 0, 48 and 120 m. A
            // zero-length polyline leaves the rate at 0.
            float factorRate = 0f;
            if (tempDistance > 0) {
                factorRate = stepDistance / tempDistance;
            }

            float distance = 0f;
            // The last point is pinned to stepDistance, so each step ends exactly at its reported
            // length. A single-point polyline is treated as a first point, at 0.
            for (int i = 0; i < points.size(); i++) {
                LatLonPoint node = points.get(i);
                if (i == 0) {
                    distance = 0f;
                } else if (i == points.size() - 1) {
                    distance = stepDistance;
                } else {
                    LatLonPoint last = points.get(i - 1);
                    distance = distance + factorRate * AMapUtils.calculateLineDistance(
                            new LatLng(last.getLatitude(), last.getLongitude()),
                            new LatLng(node.getLatitude(), node.getLongitude()));
                }
                // A step's opening point is written only while realDistance is still 0, that is,
                // for the first step. With realDistance 500 in the example above, the step writes
                // entries at 548 and 620.
                if (i == 0 && realDistance > 0f) {
                    continue; // 除第一步外，跳过每一步的首个坐标点
                }
                float pointDistance = realDistance + distance;
                // Each entry is "lat,lng,0,metres;", with metres rounded from the cumulative
                // distance.
                sb.append(node.getLatitude()).append(",").append(node.getLongitude()).append(",0,").append(Math.round(pointDistance)).append(";");
            }
            // Only four action texts yield a turn point: turn left, turn right, bear left and bear
            // right, mapped to the codes 6, 7, 26 and 27. Every other action leaves turnType empty
            // and the turn point null.
            String turnType = "";
            // 判断是否是转弯指令，如果是左转，右转，左前方，右前方的指令，则作为转弯点
            if ("左转".equals(rideStep.getAction())) {
                turnType = "6";
            } else if ("右转".equals(rideStep.getAction())) {
                turnType = "7";
            } else if ("向左前方行驶".equals(rideStep.getAction())) {
                turnType = "26";
            } else if ("向右前方行驶".equals(rideStep.getAction())) {
                turnType = "27";
            }

            TurnPoint tp = null;
            if (!turnType.isEmpty()) {
                tp = new TurnPoint();
                tp.setType(turnType);
                // The turn point sits at the step's last point with the cumulative end distance,
                // e.g. round(500 + 120) = 620.
                tp.setDistance(Math.round(realDistance + stepDistance));
                LatLonPoint node = points.get(points.size() - 1);
                tp.setLatLng(new LatLng(node.getLatitude(), node.getLongitude()));
            }
            toReturn = new Object[]{tp, sb.toString()};

        }
        return toReturn;
    }

    /**
     * 根据该坐标点获取前前一个坐标点
     *
     * @param previousLatlng
     * @return previousLatlng
     */
    private LatLng getPreLatLng(LatLng previousLatlng) {
        // Linear search by exact coordinate equality. If the first match is among the first two
        // points, the search goes on to later matches. Returns a copy of the point two places
        // earlier, or null.
        if (allLatLngList == null) {
            return null;
        }
        for (int i = 0; i < allLatLngList.size(); i++) {
            if (previousLatlng.latitude == allLatLngList.get(i).latitude && previousLatlng.longitude == allLatLngList.get(i).longitude) {
                if (i - 2 >= 0) {
                    LogUtil.i(TAG, "找到前置点了");
                    return new LatLng(allLatLngList.get(i - 2).latitude, allLatLngList.get(i - 2).longitude);
                }
            }
        }
        return null;
    }


    /**
     * 重置起点状态
     */
    private void resetStartPointStatus() {
        // Leaves start mode: the button and indicator go back to their idle icons, the description
        // is cleared, the panel is hidden and statusPoint is emptied. The via and end variants
        // below differ only in the button they reset.
        imgBtnRouteBookStart.setImageResource(R.drawable.icon_route_book_make_start_btn);
        imgRouteBookIndicator.setImageResource(R.drawable.iconmarka1);
        descriptionContent = "";
        etRouteBookMakeEditDescription.setText("");
        llRouteBookMakeEdit.setVisibility(View.GONE);
        statusPoint = "";
    }

    /**
     * 重置途经点状态
     */
    private void resetViaPointStatus() {
        imgBtnRouteBookMiddle.setImageResource(R.drawable.icon_route_book_make_middle_btn);
        imgRouteBookIndicator.setImageResource(R.drawable.iconmarka1);
        descriptionContent = "";
        etRouteBookMakeEditDescription.setText("");
        llRouteBookMakeEdit.setVisibility(View.GONE);
        statusPoint = "";
    }

    /**
     * 重置终点状态
     */
    private void resetEndPointStatus() {
        imgBtnRouteBookEnd.setImageResource(R.drawable.icon_route_book_make_end_btn);
        imgRouteBookIndicator.setImageResource(R.drawable.iconmarka1);
        descriptionContent = "";
        etRouteBookMakeEditDescription.setText("");
        llRouteBookMakeEdit.setVisibility(View.GONE);
        statusPoint = "";
    }

    /**
     * 添加点
     *
     * @param point  所要添加的点的位置
     * @param picIcn 点的样式
     */
    private Marker addPointToMap(LatLng point, BitmapDescriptor picIcn) {
        // The marker carries only position and icon. Callers set its title, Bundle and z-order.
        MarkerOptions option = new MarkerOptions().position(point).icon(picIcn);
        // 蒙在地图上
        return mapRouteBook.addMarker(option);
    }

    /**
     * 通过文本生成点的图标
     *
     * @param textContent 文本内容
     * @param type        类型
     */
    private BitmapDescriptor getMarkerBitmapDescriptor(String textContent, String type) {
        // Renders the teamlocation_overlay layout into a marker icon. The image matches the point
        // type, and the label shows the description or is hidden when the description is empty. A
        // type other than the three leaves the image view as inflated.
        View overlayView = LayoutInflater.from(this).inflate(R.layout.teamlocation_overlay, null);
        TextView labelName = overlayView.findViewById(R.id.label_name);
        ImageView markerImg = overlayView.findViewById(R.id.map_mark);
        if (type.equals("start")) {
            markerImg.setImageResource(R.drawable.icon_route_book_make_start_content_maker);
        } else if (type.equals("via")) {
            markerImg.setImageResource(R.drawable.icon_route_book_make_middle_content_maker);
        } else if (type.equals("end")) {
            markerImg.setImageResource(R.drawable.icon_route_book_make_end_content_maker);
        }
        if (!StringUtil.isEmpty(textContent)) {
            labelName.setVisibility(View.VISIBLE);
            labelName.setText(textContent);
        } else {
            labelName.setVisibility(View.GONE);
        }
        return BitmapDescriptorFactory.fromView(overlayView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView follows the activity lifecycle, and each lifecycle callback forwards to it.
        mvRouteBookMake.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mvRouteBookMake.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pending debounced search is removed first so it cannot run after teardown. The map
        // reference is nulled, which locationListener checks, the marker bitmaps are recycled, and
        // the location client is stopped and destroyed.
        mSearchHandler.removeCallbacks(mDelayedSearchRunnable);
        // 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mvRouteBookMake.onDestroy();
        mapRouteBook.setMyLocationEnabled(false);
        if (mapRouteBook != null) {
            mapRouteBook = null;
        }
        if (startBitmap != null) {
            startBitmap.recycle();
            startBitmap = null;
        }
        if (viaBitmap != null) {
            viaBitmap.recycle();
            viaBitmap = null;
        }
        if (endBitmap != null) {
            endBitmap.recycle();
            endBitmap = null;
        }
        if (startMarker != null) {
            startMarker.remove();
            startMarker = null;
        }
        if (endMarker != null) {
            endMarker.remove();
            endMarker = null;
        }
        startNode = null;
        endNode = null;
        if (mLocClient != null) {
            mLocClient.stopLocation();
            mLocClient.onDestroy();
        }
        mLocClient = null;
        if (mRoutePlanSearch != null) {
            mRoutePlanSearch = null;
        }
        if (mPoiSearch != null) {
            mPoiSearch = null;
        }
    }

    /**
     * Routes every bound view click to its handler. btn_route_book_cancel triggers node undo,
     * while btn_route_book_make_cancel triggers cancel or delete in the edit panel.
     */
    @OnClick({R.id.img_btn_back, R.id.img_btn_route_book_start, R.id.img_btn_route_book_middle, R.id.img_btn_route_book_end, R.id.img_btn_route_book_location, R.id.btn_route_book_make_confirm, R.id.btn_route_book_make_cancel, R.id.img_btn_route_book_zoom_plus, R.id.img_btn_route_book_zoom_subtract, R.id.btn_route_book_cancel, R.id.btn_route_book_create, R.id.btn_route_book_clear, R.id.img_btn_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_btn_back:
                onBackClick();
                break;
            case R.id.img_btn_route_book_start:
                onStartPointClick();
                break;
            case R.id.img_btn_route_book_middle:
                onMiddlePointClick();
                break;
            case R.id.img_btn_route_book_end:
                onEndPointClick();
                break;
            case R.id.btn_route_book_make_confirm:
                onConfirmClick();
                break;
            case R.id.btn_route_book_make_cancel:
                onCancelClick();
                break;
            case R.id.img_btn_route_book_location:
                onCurrentLocationClick();
                break;
            case R.id.img_btn_route_book_zoom_plus:
                onZoomPlusClick();
                break;
            case R.id.img_btn_route_book_zoom_subtract:
                onZoomSubtractClick();
                break;
            case R.id.btn_route_book_cancel:
                onUndoViaPointClick();
                break;
            case R.id.btn_route_book_create:
                onRouteBookCreateClick();
                break;
            case R.id.btn_route_book_clear:
                onRouteBookClearClick();
                break;
            case R.id.img_btn_save:
                onRouteBookSaveClick();
                break;
            default:
                break;
        }
    }

    /**
     * 路径规划的回调函数
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int errorCode) {
        // Any ride result closes the shared progress dialog. Only a success code is merged. On
        // other codes nothing changes and currentPlanType keeps its value until the next request
        // sets it.
        if (progressDlg != null && progressDlg.isShowing()) {
            progressDlg.dismiss();
        }
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) { // 正常返回
            toHandlerResult(rideRouteResult);
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {
    }

    private void toHandlerResult(RideRouteResult rideRouteResult) {
        try {
            // Every result is first written as JSON to result.json in the debug directory. An
            // IOException is rethrown unchecked, which ends this method before the merge.
            FileUtil.writeTextFile(new File(Constants.getBlackBirdDir(Constants.BlackBirdDirType.DEBUG) + "result.json"), JSON.toJSONString(rideRouteResult));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // Dispatches on the request type recorded when the query was sent. Cases 1 and 2 reset the
        // type to -1, the others leave it, and 3 and 7 overwrite it with the type of their
        // follow-up request.
        switch (currentPlanType) {
            // Start to first via: records the via's reference point and prepends the leg.
            case 1:
                addReferencePointMap(rideRouteResult);
                onPlanResultStart(rideRouteResult);
                currentPlanType = -1;
                break;
            // Start to end with no vias: the leg is prepended and becomes the only one.
            case 2:
                onPlanResultStart(rideRouteResult);
                currentPlanType = -1;
                break;
            // First via point placed between an existing start and end. The old start→end leg and
            // overlays are dropped and both totals restart. start→via0 is drawn, and via0→end
            // is requested next as type 5 so it is appended.
            case 3:
                for (RideRouteOverlay overlay : bikingRouteOverlay2s) {
                    overlay.removeFromMap();
                }
                bikingRouteLines.clear();
                bikingRouteOverlay2s.clear();
                totalDistance = 0;
                totalDuration = 0;
                RidePath startPath = rideRouteResult.getPaths().get(0);
                totalDistance = totalDistance + (int) (startPath.getDistance());
                totalDuration = totalDuration + (int) (startPath.getDuration());
                RideRouteOverlay startRouteOverlay = new RideRouteOverlay(
                        this, mapRouteBook, startPath,
                        rideRouteResult.getStartPos(), rideRouteResult.getTargetPos());
                startRouteOverlay.addToMap();
                bikingRouteLines.add(0, startPath);
                bikingRouteOverlay2s.add(0, startRouteOverlay);
                addReferencePointMap(rideRouteResult);
                // 继续规划：途经点（0）-终点
                currentPlanType = 5;
                mRoutePlanSearch.calculateRideRouteAsyn(new RideRouteQuery(new FromAndTo(
                        viaPlanNodeList.get(0), endNode), 0));
                break;
            // Start to the only via with no end set: prepended.
            case 4:
                onPlanResultStart(rideRouteResult);
                addReferencePointMap(rideRouteResult);
                break;
            // Types 5 and 6 extend the route at its far end, so their legs are appended. Type 6
            // also completes the chain that type 7 starts.
            case 5:
                onPlanMiddleEnd(rideRouteResult);
                addReferencePointMap(rideRouteResult);
                break;
            case 6:
                onPlanMiddleEnd(rideRouteResult);
                addReferencePointMap(rideRouteResult);
                break;
            // A via added after others while an end exists. The old last leg, from the previous
            // last via to the end, is removed with its overlay and totals. The new via-to-via leg
            // is appended, and the new last via to end is requested as type 6. Example: legs
            // [s-v0, v0-v1, v1-e] plus v2 become [s-v0, v0-v1, v1-v2], then v2-e follows.
            case 7:
                RidePath endPath = bikingRouteLines
                        .get(bikingRouteLines.size() - 1);
                LogUtil.e(TAG, "totalDistance -=:" + JSON.toJSONString(endPath));
                totalDistance = totalDistance - (int) (endPath.getDistance());
                totalDuration = totalDuration - (int) (endPath.getDuration());
                bikingRouteLines.remove(endPath);
                RideRouteOverlay endRouteOverlay = bikingRouteOverlay2s
                        .get(bikingRouteOverlay2s.size() - 1);
                endRouteOverlay.removeFromMap();
                bikingRouteOverlay2s.remove(bikingRouteOverlay2s.size() - 1);
                onPlanMiddleEnd(rideRouteResult);
                addReferencePointMap(rideRouteResult);
                currentPlanType = 6;
                RideRouteQuery query = new RideRouteQuery(new FromAndTo(
                        viaPlanNodeList.get(viaPlanNodeList.size() - 1), endNode), 0);
                mRoutePlanSearch.calculateRideRouteAsyn(query);
                break;
            // Last via to end, appended.
            case 8:
                onPlanMiddleEnd(rideRouteResult);
                addReferencePointMap(rideRouteResult);
                break;
            // Start to end when no via exists, prepended.
            case 9:
                onPlanResultStart(rideRouteResult);
                break;
            // Start to the new first via after the old first via was deleted, prepended.
            case 10:
                onPlanResultStart(rideRouteResult);
                break;
            // New last via to end after the old last via was deleted, appended.
            case 11:
                onPlanMiddleEnd(rideRouteResult);
                break;
            // Types 12 and 13 bridge a deleted middle via; the leg is inserted at
            // deleteNodePosition.
            case 12:
                onPlanMiddleMiddle(rideRouteResult);
                break;
            case 13:
                onPlanMiddleMiddle(rideRouteResult);
                break;
        }
        // Totals are shown after every successful reply, including replies that were not merged.
        showRouteBookDistanceAndDuration();
    }

    /**
     * Works only from the first path of the result and the most recent via point. The key uses the
     * six-decimal text "lat,lng", as the saved nodes do.
     */
    private void addReferencePointMap(RideRouteResult rideRouteResult) {

        // Runs only while vias exist, and keeps only the first entry for a given via, so later
        // results for the same key are ignored. The stored value is the last polyline point of the
        // leg's last step.
        if (rideRouteResult != null && rideRouteResult.getPaths().size() > 0) {
            RidePath path = rideRouteResult.getPaths().get(0);
            if (viaPlanNodeList.size() > 0) {
                LatLonPoint latLonPoint1 = viaPlanNodeList.get(viaPlanNodeList.size() - 1);
                DecimalFormat df6 = new DecimalFormat("0.000000");
                String latlng = df6.format(latLonPoint1.getLatitude()) + LATLNG_SPLIT + df6.format(latLonPoint1.getLongitude());
                if (!referencePointMap.containsKey(latlng)) {
                    List<RideStep> rideSteps = path.getSteps();
                    if (rideSteps.size() > 0) {
                        RideStep rs = rideSteps.get(rideSteps.size() - 1);
                        List<LatLonPoint> latLonPoints = rs.getPolyline();
                        if (latLonPoints.size() > 0) {
                            if (!referencePointMap.containsKey(latlng)) {
                                referencePointMap.put(latlng, GaoDeMapUtils.convertToLatLng(latLonPoints.get(latLonPoints.size() - 1)));
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * 处理从出发地开始的第一步路线
     *
     * @param rideRouteResult
     */
    private void onPlanResultStart(RideRouteResult rideRouteResult) {
        // Uses the first path: adds its totals, draws it and zooms to it, then prepends it and its
        // overlay at index 0 so both lists stay in start-to-end order.
        RidePath path = rideRouteResult.getPaths().get(0);
        totalDistance = totalDistance + (int) (path.getDistance());
        totalDuration = totalDuration + (int) (path.getDuration());
        RideRouteOverlay startRouteOverlay = new RideRouteOverlay(
                this, mapRouteBook, path, rideRouteResult.getStartPos(),
                rideRouteResult.getTargetPos());
        startRouteOverlay.removeFromMap();
        startRouteOverlay.addToMap();
        startRouteOverlay.zoomToSpan();
        bikingRouteLines.add(0, path);
        bikingRouteOverlay2s.add(0, startRouteOverlay);
    }

    /**
     * 处理后续步骤
     *
     * @param rideRouteResult
     */
    private void onPlanMiddleEnd(RideRouteResult rideRouteResult) {
        // Appends the first path and its overlay at the end of the lists, adding its totals and
        // zooming to it.
        RidePath path = rideRouteResult.getPaths().get(0);
        totalDistance = totalDistance + (int) (path.getDistance());
        totalDuration = totalDuration + (int) (path.getDuration());
        RideRouteOverlay endRouteOverlay = new RideRouteOverlay(
                this, mapRouteBook, path, rideRouteResult.getStartPos(),
                rideRouteResult.getTargetPos());
        endRouteOverlay.removeFromMap();
        endRouteOverlay.addToMap();
        endRouteOverlay.zoomToSpan();
        bikingRouteLines.add(path);
        bikingRouteOverlay2s.add(endRouteOverlay);
    }

    /**
     * 处理途中步骤
     *
     * @param rideRouteResult
     */
    private void onPlanMiddleMiddle(RideRouteResult rideRouteResult) {
        // Inserts the first path and its overlay at deleteNodePosition, which cancelCurrentNode
        // set when a middle via was deleted.
        RidePath path = rideRouteResult.getPaths().get(0);
        totalDistance = totalDistance + (int) (path.getDistance());
        totalDuration = totalDuration + (int) (path.getDuration());
        RideRouteOverlay middleRouteOverlay = new RideRouteOverlay(
                this, mapRouteBook, path, rideRouteResult.getStartPos(),
                rideRouteResult.getTargetPos());
        middleRouteOverlay.addToMap();
        middleRouteOverlay.zoomToSpan();
        bikingRouteLines.add(deleteNodePosition, path);
        bikingRouteOverlay2s.add(deleteNodePosition, middleRouteOverlay);
    }

    /**
     * 显示路书信息
     */
    private void showRouteBookInfo() {
        // Lasting version of the totals toast, shown after saving. The point buttons and marker
        // taps hide it again.
        tvRouteBookInfo.setVisibility(View.VISIBLE);
        DecimalFormat df = new DecimalFormat("0.00");
        int totalMinutes = Math.round((float) totalDuration / 60f);
        String strRouteInfo = "该路书长约" + df.format((float) totalDistance / 1000f) + "km，用时"
                + TimeUtil.getFormatDate(totalMinutes);
        tvRouteBookInfo.setText(strRouteInfo);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Untitled markers are left to the map's default handling; every marker this class places
        // gets a title. Returning false keeps the default handling for titled markers too.
        if (StringUtil.isEmpty(marker.getTitle())) {
            return false;
        }
        marker.setToTop();
        // The cancel button reads "删除" here because cancelCurrentNode deletes the tapped point in
        // "onMarker" mode. The label is only switched when the panel was closed.
        if (llRouteBookMakeEdit.getVisibility() == View.GONE) {
            llRouteBookMakeEdit.setVisibility(View.VISIBLE);
            btnRouteBookMakeCancel.setText("删除");
        }
        if (tvRouteBookInfo.getVisibility() == View.VISIBLE) {
            tvRouteBookInfo.setVisibility(View.GONE);
        }
        tvRouteBookMakeEditTitle.setText(marker.getTitle());
        // 获得Marker参数
        Bundle params = (Bundle) marker.getObject();
        if (null != params) {
            String description = params.getString("content");
            etRouteBookMakeEditDescription.setText(description);
            if (description != null && description.length() > 0) {
                etRouteBookMakeEditDescription.setSelection(description.length());
            }
        } else {
            etRouteBookMakeEditDescription.setText("");
        }
        if (marker == startMarker) {
            tvRouteBookMakeEditTitle.setText("起点");
        } else if (marker == endMarker) {
            tvRouteBookMakeEditTitle.setText("终点");
        }
        // From here on, onConfirmClick relabels currentEditMaker and onCancelClick deletes it.
        statusPoint = "onMarker";
        currentEditMaker = marker;
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i(TAG, "SimpleMakeRouteBook3 For Result");
        // Request 1 is the naming screen opened by toSaveTextRoutebook. A non-empty "alias" builds
        // the route book from the fields the save task filled and saves it locally; only a
        // successful save is uploaded. The info label is shown either way.
        switch (requestCode) {
            case 1: {
                if (data != null && data.getExtras() != null) {
                    String routebookName = data.getExtras().getString("alias");
                    if (routebookName != null && !"".equals(routebookName)) {
                        RouteBook routeBook = new RouteBook();
                        String nickname = user.getNickname();
                        routeBook.setName(routebookName);
                        routeBook.setVersion(3);
                        routeBook.setSmallVersion(3);
                        routeBook.setDistance(totalDistance);
                        routeBook.setTimeFrame(60);
                        routeBook.setTracks(allTracksSb.toString());
                        routeBook.setTurnPointList(turnPointList);
                        routeBook.setAccountId(String.valueOf(user.getAccountid()));
                        routeBook.setAlias(routebookName);
                        routeBook.setBookUrl("");
                        routeBook.setCreateTime("");
                        routeBook.setDownloadTimes(0);
                        routeBook.setDuration("" + totalDuration);
                        routeBook.setNickname(nickname);
                        routeBook.setRampHeight("");
                        routeBook.setRefRecordId("");
                        routeBook.setRoutebookId("");
                        routeBook.setLastDownloadTime("");
                        routeBook.setPortrait("");
                        // The book is labelled with the GCJ-02 coordinate system and AMAP as its
                        // source, matching the coordinates the AMap route service returns.
                        routeBook.setCodingType("GCJ-02");
                        routeBook.setTrackMap("");
                        routeBook.setSource("AMAP");
                        routeBook.setRoutebookNodeList(rbnodeList);
                        if ((RouteBookHelper.saveRbxRouteBook(routeBook, getApplicationContext()))) {
                            showShortToast("路书保存完成，上传到云端..");
                            uploadMyRouteBook(routebookName);
                        }
                        showRouteBookInfo();
                    }
                }
            }
            break;
        }
    }

    private void showToRouteBookDailog(final RouteBook myRouteBook) {
        // The dialog cannot be cancelled. Confirm hands the book back to the caller, and cancel
        // just finishes.
        new AlertDialog.Builder(RouteBookMakeActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle(
                "提示").setMessage("路书创建好了，要查看该路书吗?").setCancelable(false).setPositiveButton(
                "确定", (dialog, which) -> toRouteBookActivity(myRouteBook)).setNegativeButton(
                "取消", (dialog, which) -> finish()).show();
    }

    private void toRouteBookActivity(final RouteBook myRouteBook) {
        // Result code 1 carries the name, URL and track map of the server's copy back to the
        // opener.
        Intent intent = new Intent();
        intent.putExtra("routeBookName", myRouteBook.getName());
        intent.putExtra("routeBookUrl", myRouteBook.getBookUrl());
        intent.putExtra("trackmap", myRouteBook.getTrackMap());
        setResult(1, intent);
        finish();
    }

    private void uploadMyRouteBook(String routebookName) { // 上传路书
        // Posts the saved file with the user token as a query parameter. Success marks the book as
        // created, and the response is then parsed on the main thread.
        HttpAsyncClient httpClient = new HttpAsyncClient();
        HttpParams params = new HttpParams();
        params.put("RoutebookFile", new File(RouteBookHelper
                .getRouteBookPathFromFilename(routebookName)));
        String ton = user.getToken();
        httpClient.post(BikeWebSiteHelper.getInstance()
                        .getBikeClientWebSite() + "upload_uploadRoutebook?ton=" + ton,
                params, new HttpCallback() {

                    @Override
                    public void onFailure(int statusCode, byte[] responseBody,
                                          Throwable error) {
                        super.onFailure(statusCode, responseBody, error);
                    }

                    @Override
                    public void onSuccess(final int statusCode, final byte[] content) {
                        super.onSuccess(statusCode, content);
                        // Set on any successful HTTP response, before its content is checked.
                        isCreatedRoutebook = true;
                        mHandler.post(() -> {
                            try {
                                String json = new String(content, "utf-8");
                                LogUtil.v("TAG", "自己制作的路书文件上传成功！json=" + json);
                                JSONObject
                                        jo = new JSONObject(json);
                                // Only an ok status for the uploadRoutebook function continues. An
                                // empty codingType falls back to "GCJ-02", and an empty name falls
                                // back to the local one.
                                if ("ok".equals(jo.getString("status"))
                                        && "uploadRoutebook".equals(jo.getString("func"))) {
                                    JSONObject jroutebook = jo.getJSONObject("routebook");
                                    RouteBook book = new RouteBook();
                                    book.setVersion(3);
                                    book.setSmallVersion(3);
                                    if ("".equals(jroutebook.getString("codingType"))) {
                                        book.setCodingType("GCJ-02");
                                    } else {
                                        book.setCodingType(jroutebook.getString("codingType"));
                                    }
                                    book.setCreateTime(jroutebook.getString("createTime"));
                                    book.setDuration(jroutebook.getString("duration"));
                                    book.setDistance(jroutebook.getLong("distance"));
                                    book.setLastDownloadTime(jroutebook.getString("lastDownloadTime"));
                                    book.setBookUrl(jroutebook.getString("bookUrl"));
                                    book.setTrackMap(jroutebook.getString("trackMap"));
                                    if ("".equals(jroutebook.getString("routebookName"))) {
                                        book.setName(routebookName);
                                    } else {
                                        book.setName(jroutebook.getString("routebookName"));
                                    }
                                    book.setRoutebookId(jroutebook.getString("routebookId"));
                                    book.setDownloadTimes(jroutebook.getInt("downloadTimes"));
                                    book.setRefRecordId(jroutebook.getString("refRecordId"));
                                    book.setRampHeight(jroutebook.getString("rampHeight"));
                                    JSONObject jcreater = jroutebook.getJSONObject("creater");
                                    book.setAccountId(jcreater.getString("accountId"));
                                    book.setNickname(jcreater.getString("nickname"));
                                    book.setPortrait(jcreater.getString("portrait"));
                                    book.setTimeFrame(60);
                                    book.setAlias(routebookName);
                                    // Tracks, nodes and turn points are read back from the saved
                                    // local file, so the rewritten copy combines the server's
                                    // metadata with the local route data. When that save succeeds,
                                    // the book is added to the user's list.
                                    book.setTracks(RouteBookHelper
                                            .getTracksFromDisk(RouteBookHelper
                                                    .getRouteBookPathFromFilename(routebookName)));
                                    List<RouteBookNode> nodes = RouteBookHelper
                                            .getRoutebookNodeFromDisk(RouteBookHelper
                                                    .getRouteBookPathFromFilename(routebookName));
                                    List<TurnPoint> turnPoints = RouteBookHelper
                                            .getTurnPointListFromDisk(RouteBookHelper
                                                    .getRouteBookPathFromFilename(routebookName));
                                    book.setTurnPointList(turnPoints);
                                    book.setSource("AMAP");
                                    LogUtil.i("TAG", "上传version=4版本的路书时候=" + turnPoints.size());
                                    book.setRoutebookNodeList(nodes);
                                    if ((RouteBookHelper.saveRbxRouteBook(book,
                                            getApplicationContext()))) {
                                        addMyRouteBookByRouteId(
                                                jroutebook.getString("routebookId"), routebookName);
                                    }
                                }
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        });
                    }
                });

    }

    /**
     * 服务器添加我的路书
     */
    private void addMyRouteBookByRouteId(final String routebookId, String localAlias) {
        // Registers the uploaded book in the user's list with a GET request. An ok reply offers to
        // open it.
        HttpAsyncClient httpClient = new HttpAsyncClient();
        String addMyRouteBookAction = BikeWebSiteHelper.getInstance()
                .getBikeClientWebSite() + "route_addMyRoutebookByRoutebook";
        // The token comes from the current user service here, not from the user field that the
        // upload reads.
        final String ton = new UserServiceImpl(getApplicationContext()).getCurrentUser().getToken();
        HttpParams params = new HttpParams();
        params.put("routebookId", routebookId + "");
        params.put("localAlias", localAlias);
        params.put("ton", ton);
        httpClient.get(addMyRouteBookAction, params,
                new HttpCallback() {
                    @Override
                    public void onSuccess(int statusCode, byte[] content) {
                        super.onSuccess(statusCode, content);
                        try {
                            String json = new String(content, "UTF-8");
                            JSONObject
                                    jo = new JSONObject(json);
                            if ("ok".equals(jo.getString("status"))) {
                                JSONObject
                                        jroutebook = jo.getJSONObject("routebook");
                                RouteBook book = new RouteBook();
                                book.setRoutebookId(jroutebook.getString("routebookId"));
                                book.setBookUrl(jroutebook.getString("bookUrl"));
                                book.setTrackMap(jroutebook.getString("trackMap"));
                                book.setName(jroutebook.getString("routebookName"));
                                showToRouteBookDailog(book);
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, byte[] responseBody,
                                          Throwable error) {
                        super.onFailure(statusCode, responseBody, error);
                        LogUtil.v("TAG", "onFailure" + error.getMessage());
                    }

                    @Override
                    public void onProgress(int currentBytes, int totalBytes) {
                        super.onProgress(currentBytes, totalBytes);
                    }
                });
    }

    private void toSaveTextRoutebook() {
        // Opens RouteBookDialogActivity with request code 1; its reply arrives in
        // onActivityResult.
        Intent intent = new Intent();
        intent.setClass(this, RouteBookDialogActivity.class);
        startActivityForResult(intent, 1);
    }

    /**
     * 查找POI搜索框的值
     */
    private void toSearchPoi(String searchToKey) {
        // A space after the first character splits the input into city and keyword. Example:
        // "Paris cafe" searches "cafe" in "Paris", while "cafe" alone searches with an empty city.
        String city = "";
        String keyword = searchToKey;
        final int n = searchToKey.indexOf(" ");
        if (n > 0) {
            city = searchToKey.substring(0, n).trim();
            keyword = searchToKey.substring(n).trim();
        }
        // Dismissed in onPoiSearched, or below if the search cannot start.
        progressDlg = ProgressDialog.show(this, null, "正在搜索" + searchToKey);
        // Asks for the first page, with at most 10 results.
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", city);
        query.setPageSize(10);
        query.setPageNum(0);
        try {
            // If PoiSearch cannot be created, the dialog is closed here because no callback will
            // come.
            mPoiSearch = new PoiSearch(RouteBookMakeActivity.this, query);
            mPoiSearch.setOnPoiSearchListener(RouteBookMakeActivity.this);
            mPoiSearch.searchPOIAsyn();
        } catch (AMapException e1) {
            e1.printStackTrace();
            progressDlg.dismiss();
        }
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        if (progressDlg != null && progressDlg.isShowing()) {
            progressDlg.dismiss();
        }
        // Old results are always cleared first, so a failed search leaves an empty list.
        content.removeAllViews();
        if (result != null && rCode == AMapException.CODE_AMAP_SUCCESS && result.getQuery() != null) {
            if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                LogUtil.e(TAG, "result.getPois() " + result.getPois());
                if (result.getPois() != null && result.getPois().size() > 0) {
                    for (PoiItem item : result.getPois()) {
                        TextView textView = new TextView(RouteBookMakeActivity.this);
                        textView.setText(item.getTitle());
                        textView.setTag(item);
                        content.addView(textView);
                        textView.setClickable(true);
                        textView.setTextColor(getResources().getColor(R.color.white));
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        textView.setPadding(10, 15, 10, 15);
                        // Tapping a result closes the popup and centres the map on it. The camera
                        // target is what onConfirmClick uses for a new point.
                        textView.setOnClickListener(v -> {
                            if (popWindow != null && popWindow.isShowing()) {
                                popWindow.dismiss();
                            }
                            LogUtil.e(TAG, "onLocationChanged-onPoiSearched:" + GaoDeMapUtils.convertToLatLng(item.getLatLonPoint()));
                            GaoDeMapUtils.moveMapCenter(mapRouteBook, GaoDeMapUtils.convertToLatLng(item.getLatLonPoint()));
                        });
                    }
                }
                // Shows the popup only when there are results, and hides it otherwise.
                if (result.getPois() != null && result.getPois().size() != 0) {
                    showSearchPopWindow();
                } else {
                    popWindow.dismiss();
                }
            }
        } else {
            showShortToast("未找到结果");
        }
    }


    @Override
    public void onPoiItemSearched(PoiItem arg0, int arg1) {
    }

    /**
     * Main-thread handler for the save task. mActivity is read once from the weak reference at
     * construction, and handleMessage uses that field.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<RouteBookMakeActivity> mWeakReference;
        private RouteBookMakeActivity mActivity;

        public MyHandler(RouteBookMakeActivity mActivity) {
            mWeakReference = new WeakReference<RouteBookMakeActivity>(mActivity);
            this.mActivity = mWeakReference.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message clears the busy flag and the loading dialog; only message 100 opens
            // the naming screen.
            if (mActivity != null) {
                mActivity.isCheckRouteBooking = false;
                mActivity.closeCustomLoadingDialog();
                switch (msg.what) {
                    case 100:
                        mActivity.toSaveTextRoutebook();
                        break;
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the back key the same way as the back button. super.onKeyDown is not called for
        // it, so the dialog or finish() decides whether the activity closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isCreatedRoutebook) {
                new QMUIDialog.MessageDialogBuilder(this)
                        .setTitle("提示")
                        .setMessage("确认退出？")
                        .addAction("取消", (dialog, index) -> dialog.dismiss())
                        .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                            dialog.dismiss();
                            finish();
                        })
                        .show();
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMapLoaded() {
        // Enables the compass again once the map has loaded, as initMap did.
        mapRouteBook.getUiSettings().setCompassEnabled(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.route_book_activity_make;
    }
}
