/*
 * Lets a user turn a route book's track, or a sub-range of it, into a new segment, or edit an
 * existing one, on an AMap map with a height profile beneath it. Intent extras select edit mode
 * and seed segmentForCreate; without them the user first picks a route book, which is loaded on
 * the pool and drawn through MyHandle. Drawing fixes the full track range, builds a TrackHelper
 * and asks the server, through SegmentService and SegmentHandler, for city, nearby segments and
 * check thresholds, after which checkSegmentForCreate validates name, distance, descent and
 * overlap. Saving either sends the segment at once or, when the range was cut, first has the
 * server build or update a route book from that range, redraws it, and only then sends the
 * segment.
 */
package com.mibelix.ibike.module.segment.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.certification.RegCityActivity;
import com.mibelix.ibike.module.certification.bean.City;
import com.mibelix.ibike.module.routebook.RouteBookActivity;
import com.mibelix.ibike.module.routebook.RouteBookHelper;
import com.mibelix.ibike.module.routebook.bean.RouteBook;
import com.mibelix.ibike.module.segment.bean.Segment;
import com.mibelix.ibike.module.segment.bean.SegmentCreateInfo;
import com.mibelix.ibike.module.segment.bean.creator.SegmentCreator;
import com.mibelix.ibike.module.segment.service.SegmentService;
import com.mibelix.ibike.module.segment.service.SegmentServiceImpl;
import com.mibelix.ibike.module.web.WebViewActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.network.http.HttpAsyncClient;
import com.mibelix.ibike.network.http.HttpCallback;
import com.mibelix.ibike.network.http.HttpParams;
import com.mibelix.ibike.service.SegmentMatchService;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.GaoDeMapUtils;
import com.mibelix.ibike.util.GeoTools;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.ToastUtils;
import com.mibelix.ibike.util.TrackHelper;
import com.mibelix.ibike.view.RBHeightView;
import com.mibelix.ibike.view.SegmentCurtainView;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class SegmentCreateActivity extends BaseActivity {

    /**
     * Request code for RouteBookActivity; its result carries the chosen route book name, which is
     * passed to loadRouteBookLocal.
     */
    private static final int GET_ROUTE_BOOK_NAME_REQUEST_CODE = 0x1;
    /**
     * Request code for TrackCutActivity, whose OK result returns new trackStart and trackEnd
     * indexes.
     */
    private static final int TRACK_CUT_REQUEST_CODE = 0x1010;

    /**
     * Message what values sent to MyHandle once routeBook has been loaded from disk or from the
     * network; both lead to drawMap.
     */
    private static final int GET_ROUTE_BOOK_FROM_DISK_SUCCESS = 0x3;
    private static final int GET_ROUTE_BOOK_FROM_NET_SUCCESS = 0x7;

    private static final String TAG = "SegmentCreateActivity";

    private MapView mapView = null;
    private AMap aMap = null;
    private boolean isShowSatelite = false;
    /**
     * Single moving marker for the profile seek bar; mToAddTrackMarker creates it on first use and
     * only moves it afterwards.
     */
    private Marker marker;
    private RouteBook routeBook;
    /**
     * Icon for the seek-bar marker; it is recycled in onDestroy.
     */
    private BitmapDescriptor trackMarker = null;
    /**
     * Points of the current segment track, replaced by initSegmentCreateByRoutebook; seek-bar
     * positions are used as indexes into this list.
     */
    private List<LatLng> pointList;
    /**
     * Overlays owned by drawRouteBookTrack; each one is removed before its replacement is added,
     * so only one set is on the map.
     */
    Polyline routebookTrackOverlay;
    Marker routeBookStartMarker;
    Marker routeBookEndMarker;
    /**
     * Red overlays of duplicated reference segments added by showRefTracks; checkSegmentForCreate
     * removes them before drawing a new set.
     */
    List<Polyline> refSegmentOverLays = new ArrayList<Polyline>();

    private SegmentCurtainView rbCurtainView;
    private RBHeightView rbHeightView;

    private boolean buttonCompleteClicking = false;

    /**
     * Working segment data: seeded from Intent extras in edit mode or from the route book in
     * create mode, then filled with server info, the cut track and the check results.
     */
    private SegmentCreateInfo segmentForCreate;
    private TrackHelper trackHelper;
    /**
     * Inclusive index range of the route book's ';'-separated track entries that forms the
     * segment. The original pair is the full range set by drawMap, so any difference between the
     * two means the user cut the track.
     */
    private int trackStart;
    private int trackEnd;
    private int originalTrackStart;
    private int originalTrackEnd;

    private  final int CITY_REQUEST_CODE = 1000;
    /**
     * City picked in the rename dialog; it is applied to segmentForCreate only when that dialog's
     * OK button is pressed.
     */
    private long editCityId = 0;

    public static final int SEGMENT_MODE_CREATE = 0;
    public static final int SEGMENT_MODE_EDIT = 1;

    /**
     * Either SEGMENT_MODE_CREATE or SEGMENT_MODE_EDIT, fixed in initParam.
     */
    private int editMode;

    TextView tvTitle;

    /**
     * Handles one JSON reply from SegmentService, dispatching on its "func" field. An "ok" status
     * runs the next step for that call. Any other status clears buttonCompleteClicking, but shows
     * an error only for create and info requests. A null or empty result is ignored, and any JSON
     * error is only logged.
     */
    private void callback(String result) {
        if (StringUtil.isEmpty(result))
            return;

        try {
            JSONObject resultJson = new JSONObject(result);
            String status = resultJson.getString("status");
            String func = resultJson.getString("func");
            if ("ok".equals(status)) {
                if ("requestCreateSegment".equals(func)) {
                    if (resultJson.has("segment")) {
                        // The saved segment's id is handed to SegmentMatchService before the
                        // success box is shown; showSuccessBoxAndExit then finishes with
                        // RESULT_OK.
                        Segment segmentNew = SegmentCreator.jsonToObject(resultJson.getJSONObject("segment"));
                        SegmentMatchService matchService = SegmentMatchService.getInstance(getApplication());
                        matchService.getOneSegmentMatchForSave(segmentNew.getSegmentId());

                        mHandle.post(() -> {
                            showSuccessBoxAndExit();
                        });

                    }
                } else if ("requestUpdateSegment".equals(func)) {
                    Segment segmentNew = SegmentCreator.jsonToObject(resultJson.getJSONObject("segment"));
                    SegmentMatchService matchService = SegmentMatchService.getInstance(getApplication());
                    matchService.getOneSegmentMatchForSave(segmentNew.getSegmentId());

                    mHandle.post(() -> {
                        showSuccessBoxAndExit();
                    });

                }else if ("getRoutebookInfoForSegmentCreate".equals(func)) {
                    // Reply to getRoutebookInfoForCreate; this fills in city, nearby segments and
                    // thresholds, then runs the checks and shows the panels.
                    updateSegmentInfoByRoutebookInfoForCreate(resultJson.getJSONObject("routebookInfoForSegmentCreate"));
                } else if ("createRoutebookByRoutebook".equals(func)) {
                    // The server built a new route book from the cut range; the segment now refers
                    // to its id, and the book is saved locally before it is drawn.
                    routeBook = RouteBook.jsonToRouteBook(resultJson.getJSONObject("routebook"));
                    segmentForCreate.setRefRouteBookId(Long.parseLong(routeBook.getRoutebookId()));
                    RouteBookHelper.saveRbxRouteBook(routeBook,getApplicationContext());
                    mHandle.post(() -> {
                        showCustomLoadingDialog();
                        // drawMap resets trackStart and trackEnd to the full range of the new
                        // route book. They then equal the originals again, and the new book
                        // becomes the whole segment.
                        drawMap();
                    });
                    // The 500 ms delay lets the posted drawMap run first, so
                    // requestCreateSegmentNetwork reads the new routeBook id.
                    mHandle.postDelayed(() ->
                            requestCreateSegmentNetwork(), 500);
                } else if ("updateRoutebookWithTrack".equals(func)) {
                    // Same sequence as for a newly created route book, except that the segment is
                    // then updated with isUpdateRoutebook set to 1.
                    routeBook = RouteBook.jsonToRouteBook(resultJson.getJSONObject("routebook"));
                    LogUtil.e(TAG, "get routebook length" + routeBook.getTracks().split(";").length);
                    RouteBookHelper.saveRbxRouteBook(routeBook,getApplicationContext());
                    mHandle.post(() -> {
                        showCustomLoadingDialog();
                        drawMap();
                    });
                    mHandle.postDelayed(() ->
                            requestUpdateSegmentNetwork(1), 500);
                }
            } else {
                // Reset on any non-ok reply so the save button works again.
                buttonCompleteClicking = false;
                if ("requestCreateSegment".equals(func)) {
                    showLongToast("创建赛段失败了 "+
                            resultJson.getString("errorMessage")
                            + ",请检查赛段信息，稍候再试");
                } else if ("getRoutebookInfoForSegmentCreate".equals(func)) {
                    showShortToast("获取赛段信息失败");
                }


            }
        } catch (Exception e) {
            LogUtil.e(TAG, "SegmentHandler Exception:", e);
        }
    }

    /**
     * Replaces the start marker, end marker and blue line with ones for pointlist; an empty list
     * draws nothing. A list shorter than three points is padded in place with copies of its first
     * point, so the caller's list grows. For a single point the list becomes three equal points,
     * and both markers sit on it.
     */
    public void drawRouteBookTrack(List<LatLng> pointlist) {
        final int size = pointlist.size();
        if (size == 0) {
            return;
        }
        if (size < 3) {
            for (int i = size; i < 3; i++) {
                pointlist.add(pointlist.get(0));
            }
        }
        LatLng start = pointlist.get(0);
        // size is read before padding, so end is the last original point: with two points A,B the
        // list becomes A,B,A, but end is still B.
        LatLng end = pointlist.get(size - 1);
        // startPoint
        if (routeBookStartMarker != null) {
            routeBookStartMarker.remove();
        }

        BitmapDescriptor startBitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_turn_start_s);
        MarkerOptions markerOptions = new MarkerOptions().position(start).icon(startBitmap);
        routeBookStartMarker = aMap.addMarker(markerOptions);
        Bundle b1 = new Bundle();
        // The Bundle tags each marker with a type (99 for start, 100 for end) and its point, for
        // code that reads the marker's object.
        b1.putInt("type", 99);
        b1.putParcelable("pointStart", start);
        routeBookStartMarker.setObject(b1);

        // end point
        if (routeBookEndMarker != null) {
            routeBookEndMarker.remove();
        }
        BitmapDescriptor endBitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_turn_dest_s);
        markerOptions = new MarkerOptions().position(end).icon(endBitmap);
        routeBookEndMarker = aMap.addMarker(markerOptions);
        b1 = new Bundle();
        b1.putInt("type", 100);
        b1.putParcelable("pointEnd", end);
        routeBookEndMarker.setObject(b1);

        //track overlay
        if (routebookTrackOverlay != null) routebookTrackOverlay.remove();
        PolylineOptions polylineOptions = new PolylineOptions().width(8).color(Color.rgb(0x58, 0x86, 0xd6)).addAll(pointlist);
        routebookTrackOverlay = aMap.addPolyline(polylineOptions);

    }

    /**
     * Runs the checks, shows the threshold tips and both panels, then 100 ms later fills the
     * panels with the checked segment data.
     */
    private void showSegmentInfo() {
        checkSegmentForCreate();

        rbCurtainView.setSegmentCheckParametersTip(SegmentDistanceCheckMin,SegmentDistanceCheckMax,SegmentDuplicatedCheckRatio);
        rbCurtainView.setVisibility(View.VISIBLE);
        rbHeightView.setVisibility(View.VISIBLE);

        mHandle.postDelayed(() -> {
            boolean isTrackCut = false;  //剪切track标志位
            //仅在创建赛段且修改过trackStart或trackEnd时为TRUE
            if ( editMode==SEGMENT_MODE_CREATE &&(trackStart!=originalTrackStart || trackEnd!=originalTrackEnd)) {
                isTrackCut = true;
            }

            // The curtain receives the inverse of isTrackCut, so in edit mode this argument is
            // always true.
            rbCurtainView.setSegmentInfo(segmentForCreate, SegmentDuplicatedCheckRatio,!isTrackCut);
            // The profile view draws the same cut track that the checks used.
            rbHeightView.setRBHeightView(segmentForCreate.getTrack(), segmentForCreate.getCodingType(), segmentForCreate.getSegmentDistance());

        }, 100);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_segment_create;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initMyViews(savedInstanceState);
        initThreadPool();
        setMapViewListener();
        if ( editMode == SEGMENT_MODE_EDIT ) {
            // The id is turned into a string to look the book up among local route books.
            routeBook =RouteBookHelper.getRoutebookById(""+segmentForCreate.getRefRouteBookId());
            if ( routeBook != null ) {
                drawMap();
            } else {
                loadRouteBookNetwork("" + segmentForCreate.getRefRouteBookId());
            }
        } else {
            showSelectRoutebookBox();
        }
    }

    @Override
    protected void initParam() {
        super.initParam();

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if ( bundle != null ) {
            long segmentId=bundle.getLong("segmentId");
            String segmentName = bundle.getString("segmentName");
            long cityId=bundle.getLong("cityId");
            long routeId=bundle.getLong("routeId");
            String cityName=bundle.getString("cityName");
            long refRouteBookId=bundle.getLong("routebookId");
            segmentForCreate = new SegmentCreateInfo();
            segmentForCreate.setSegmentId(segmentId);
            segmentForCreate.setSegmentName(segmentName);
            segmentForCreate.setCityId(cityId);
            segmentForCreate.setCityName(cityName);
            segmentForCreate.setRouteId(routeId);
            segmentForCreate.setRefRouteBookId(refRouteBookId);

            editMode= SEGMENT_MODE_EDIT;
        } else {
            editMode= SEGMENT_MODE_CREATE;
        }

        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
    }

    private void showSelectRoutebookBox() {
        // The dialog cannot be dismissed without a choice: confirm opens RouteBookActivity for a
        // result, and cancel closes this activity.
        new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setTitle("请选择路书")//设置对话框的标题
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> {
                    //点击确定按钮的响应事件
                    Intent intent = new Intent();
                    intent.putExtra("isRiding", true);
                    intent.setClass(SegmentCreateActivity.this, RouteBookActivity.class);
                    startActivityForResult(intent, GET_ROUTE_BOOK_NAME_REQUEST_CODE);
                })//点击确定按钮的响应事件
                .setNegativeButton("取消", (dialog, which) -> {
                    //点击取消按钮的响应事件
                    dialog.dismiss();
                    finish();
                })//点击取消按钮的响应事件
                .show();//显示对话框
    }

    /**
     * Binds the views and configures the map; mapView.onCreate must receive the saved state before
     * getMap is used. The title reads editMode, so initParam must already have set it.
     */
    private void initMyViews(Bundle savedInstanceState) {
        tvTitle = (TextView) findViewById(R.id.route_book_title);
        ImageView mBtnLocationMode = (ImageView) findViewById(R.id.btn_location_mode);

        rbCurtainView = (SegmentCurtainView) findViewById(R.id.segmentCurtainView);
        rbHeightView = (RBHeightView) findViewById(R.id.rb_height_view);

        mapView = (MapView) findViewById(R.id.map_view);
        mapView.onCreate(savedInstanceState);

        aMap = mapView.getMap();
        UiSettings uiSettings;
        uiSettings = aMap.getUiSettings();
        uiSettings.setScaleControlsEnabled(true);//比例尺控件
        uiSettings.setZoomControlsEnabled(false);

        ImageView mBtnRouteBookSatelite = (ImageView) findViewById(R.id.btn_route_book_salelite);

        // The cast requires the satellite button to sit inside a LinearLayout; the top margin is
        // 70 pixels.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mBtnRouteBookSatelite.getLayoutParams();
        lp.setMargins(0, 70, 0, 0);
        mBtnRouteBookSatelite.setLayoutParams(lp);

        trackMarker = BitmapDescriptorFactory.fromResource(R.drawable.track_static_bike);

        String title = editMode == SEGMENT_MODE_CREATE? "创建赛段" : "修改赛段";
        tvTitle.setText(title);
        // hide location button.
        if (mBtnLocationMode != null) {
            mBtnLocationMode.setVisibility(View.GONE);
        }

        // Seek-bar movement on the height view moves or creates the track marker at the same index
        // in pointList.
        rbHeightView.setSetSeekBarListener(new RBHeightView.SetSeekBarListener() {
            @Override
            public void updateMarkerPos(int currentPos) {
                toUpdateMarkerPos(currentPos);
            }

            @Override
            public void toAddTrackMarker(int currentPos) {
                mToAddTrackMarker(currentPos);
            }
        });
    }

    /**
     * Downloads the route book by id; an empty URL does nothing and shows no dialog. On success
     * the bytes are decoded as UTF-8, parsed, saved, and GET_ROUTE_BOOK_FROM_NET_SUCCESS is sent.
     * The loading dialog is closed by initSegmentCreateByRoutebook once drawMap reaches it. On
     * failure a toast is shown and the dialog is closed.
     */
    private void loadRouteBookNetwork(String routeBookId){
        String url= RouteBookHelper.getDefaultUrlById(routeBookId);
        if ( !StringUtil.isEmpty(url)) {
            HttpAsyncClient httpClient = new HttpAsyncClient();
            HttpParams params = new HttpParams();

            showCustomLoadingDialog("正在加载");
            httpClient.get(url, params, new HttpCallback() {
                @Override
                public void onSuccess(int statusCode, byte[] content) {
                    String rst = new String(content, StandardCharsets.UTF_8);
                    LogUtil.i("TAG", "content=" + rst);
                    routeBook = RouteBookHelper.getRbxRouteBookFromString(rst);

                    RouteBookHelper.saveRbxRouteBook(routeBook);
                    Message msg = Message.obtain();
                    msg.what = GET_ROUTE_BOOK_FROM_NET_SUCCESS;
                    if (mHandle != null)
                        mHandle.sendMessage(msg);

                }

                @Override
                public void onFailure(int statusCode, byte[] error, Throwable t) {
                    showShortToast("获取路书失败");

                    closeCustomLoadingDialog();
                }
            });
        }

    }

    public void onRouteBookInfoClick(View view) {

    }

    public void routeBookInfoDescription(View view) {

    }

    /**
     * Reads the named route book on a pool thread and notifies MyHandle. routeBook is written on
     * that thread and read only after the message is handled.
     */
    private void loadRouteBookLocal(final String routeBookName) {
        showCustomLoadingDialog("正在加载");
        if (singleThreadPool != null)
            singleThreadPool.execute(() -> {
                routeBook = RouteBookHelper.getRouteBookFromDisk(routeBookName);
                Message msg = Message.obtain();
                msg.what = GET_ROUTE_BOOK_FROM_DISK_SUCCESS;
                mHandle.sendMessage(msg);
            });
    }

    /**
     * Draws a duplicated reference segment as a wider red line and keeps the overlay so the next
     * check can remove it.
     */
    private void showRefTracks(List<LatLng> points) {
        PolylineOptions polylineOptions = new PolylineOptions().width(12).color(Color.RED).addAll(points);
        Polyline overlay = aMap.addPolyline(polylineOptions);
        refSegmentOverLays.add(overlay);
    }

    public void btnCut(View view) {
        toTrackCutActivity();
    }

    /**
     * Requires a route book and a passing check before the confirm dialog appears.
     * checkSegmentForCreate runs again here, so edits made since the last check are counted.
     * Confirming marks the save as pending and takes the create or update path.
     */
    public void btnSave(View view) {
        if (segmentForCreate == null) {
            ToastUtils.showToast("请选择路书");
            return;
        }
        checkSegmentForCreate();

        if (!segmentForCreate.isAllCheckedOK()) {
            showLongToast("有错误，请检查赛段信息");
            return;
        }

        // Set to true only after the user confirms. It is reset when doCreateSegment or
        // doUpdateSegment fail their checks or a request fails, so a pending request blocks further saves.
        if (buttonCompleteClicking)
            return;
        // In create mode the confirm text names the segment and its route book id; in edit mode it
        // only asks for confirmation.
        String content = segmentForCreate.getSegmentName() + " #" + segmentForCreate.getRefRouteBookId();
        if (editMode == SEGMENT_MODE_CREATE) {

            content = "将申请赛段：" + content +
                    "\n赛段生成后，将会收取500黑豆！请确认！";
        } else {
            content = "确认修改赛段吗？";
        }
        new QMUIDialog.MessageDialogBuilder(SegmentCreateActivity.this)
                .setTitle("提示")
                .setMessage(content)
                .addAction("取消", (dialog, index) -> {
                    dialog.dismiss();
                })
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                            dialog.dismiss();
                            buttonCompleteClicking = true;
                            if (editMode == SEGMENT_MODE_CREATE) {
                                doCreateSegment();
                            } else {
                                doUpdateSegment();
                            }

                        }
                ).show();
    }

    private void setMapViewListener() {
        aMap.getUiSettings().setCompassEnabled(true);

    }

    MyHandle mHandle = new MyHandle(this);
    ExecutorService singleThreadPool = null;

    /**
     * Handler for route book load results. It holds the activity weakly and drops messages once
     * the activity is gone; both message kinds draw only when routeBook was set.
     */
    private static class MyHandle extends Handler {
        private WeakReference<SegmentCreateActivity> mActivity;

        private MyHandle(SegmentCreateActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            SegmentCreateActivity activity = mActivity.get();
            if (activity == null) return;

            if (msg.what == GET_ROUTE_BOOK_FROM_DISK_SUCCESS) {
                if (activity.routeBook != null) {
                    activity.drawMap();
                }
            } else if ( msg.what == GET_ROUTE_BOOK_FROM_NET_SUCCESS ) {
                if (activity.routeBook != null) {
                    activity.drawMap();
                }
            }
        }
    }

    /**
     * Fixed pool of three threads with a queue of up to 1024 tasks; the keep-alive of 0 does not
     * retire core threads. Threads are named with a counter that starts at 1.
     */
    private void initThreadPool() {
        ThreadFactory namedThreadFactory = new ThreadFactory() {

            private final AtomicInteger mCount = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "routeBookActivitySubThread # " + mCount.getAndIncrement());
            }
        };
        singleThreadPool = new ThreadPoolExecutor(3, 3,
                0L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(1024), namedThreadFactory);
    }

    /**
     * Receives every SegmentService reply and first closes the loading dialog. A null obj counts
     * as a network error and clears the pending-save flag; otherwise obj must be a String, and it
     * goes to callback.
     */
    private static class SegmentHandler extends Handler {
        private WeakReference<SegmentCreateActivity> mActivity;

        private SegmentHandler(SegmentCreateActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SegmentCreateActivity activity = mActivity.get();
            if (activity == null) return;
            activity.closeCustomLoadingDialog();
            if (msg.obj == null) {
                activity.buttonCompleteClicking = false;
                activity.showShortToast(activity.getResources().getString(R.string.net_connect_error));
            } else {
                activity.callback((String) msg.obj);
                super.handleMessage(msg);
            }
        }
    }

    /**
     * Every service call in this class passes segmentHandler as its reply target.
     */
    SegmentService segmentService = new SegmentServiceImpl(this);
    SegmentHandler segmentHandler = new SegmentHandler(this);

    public void btnCityChangeClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this, RegCityActivity.class);
        startActivityForResult(intent, CITY_REQUEST_CODE);

    }

    private AlertDialog editInfoDialog;

    /**
     * Opens a dialog to edit the name and city; the city picker's result updates this dialog while
     * it stays open. OK applies a trimmed, non-empty name together with the shown city and
     * editCityId, re-checks the name and refreshes the curtain; an empty name changes nothing.
     * Both buttons dismiss through editInfoDialog, which is set before the dialog is shown.
     */
    public void segmentCreateRename(View view) {
        editInfoDialog = null;

        AlertDialog.Builder editInfoBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        View inputView = LayoutInflater.from(this).inflate(
                R.layout.edit_segment_info_dialog, null);

        Button ok = (Button) inputView.findViewById(R.id.segment_info_ok);
        Button cancel = (Button) inputView.findViewById(R.id.segment_info_cancel);


        EditText editText = (EditText) inputView.findViewById(R.id.segment_set_name);
        editText.setText(segmentForCreate.getSegmentName());

        TextView cityName= (TextView) inputView.findViewById(R.id.segment_set_city_value);

        cityName.setText(segmentForCreate.getCityName());
        // Seeded from the segment, so pressing OK without picking a city keeps the current one.
        editCityId = segmentForCreate.getCityId();

        editText.findFocus();

        ok.setOnClickListener(v -> {
            String segmentName = editText.getText()
                    .toString().trim();

            if (!StringUtil.isEmpty(segmentName)) {
                segmentForCreate.setSegmentName(segmentName);

                segmentForCreate.setCityName(cityName.getText().toString());
                segmentForCreate.setCityId(editCityId);

                checkSegmentName();

                boolean isTrackCut = false;  //剪切track标志位
                //仅在创建赛段且修改过trackStart或trackEnd时为TRUE
                if ( editMode==SEGMENT_MODE_CREATE &&(trackStart!=originalTrackStart || trackEnd!=originalTrackEnd)) {
                    isTrackCut = true;
                }
                // Only the name is re-checked here; the track checks keep their last result.
                rbCurtainView.setSegmentInfo(segmentForCreate, SegmentDuplicatedCheckRatio,!isTrackCut);
            }

            if(editInfoDialog!=null) {
                editInfoDialog.dismiss();
            }

        });
        cancel.setOnClickListener(v -> {
            if(editInfoDialog!=null) {
                editInfoDialog.dismiss();
            }
        });

        editInfoBuilder.setView(inputView);

        editInfoDialog = editInfoBuilder.create();
        editInfoDialog.show();

    }

    /**
     * Asks the server for city, nearby segments and thresholds for the current range of routeBook;
     * the reply reaches callback through segmentHandler. Does nothing until a route book is
     * loaded.
     */
    private void getRoutebookInfoForCreate() {
        if ( routeBook==null)
            return;
        showCustomLoadingDialog("正在检查赛段信息...");
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("ton", user.getToken()));
        params.add(new RequestParameter("routebookId", routeBook.getRoutebookId()));
        params.add(new RequestParameter("startNo",""+trackStart));
        params.add(new RequestParameter("endNo",""+trackEnd));

        segmentService.getRoutebookInfoForCreate(params, segmentHandler);
    }

    /**
     * Each key that is present overrides its default field; absent keys leave the field unchanged.
     * A failure on one key stops the remaining ones, leaving earlier overrides in place. The
     * slope-down judge is read from a key that begins with a lower-case letter.
     */
    private void initSegmentCheckParameters(JSONObject segmentCheckParameters) {
        try {
            if (segmentCheckParameters.has("SegmentDistanceCheckMin"))
                SegmentDistanceCheckMin = segmentCheckParameters.getInt("SegmentDistanceCheckMin");
            if (segmentCheckParameters.has("SegmentDistanceCheckMax"))
                SegmentDistanceCheckMax = segmentCheckParameters.getInt("SegmentDistanceCheckMax");

            if (segmentCheckParameters.has("SegmentSlopDownCheckDegree"))
                SegmentSlopDownCheckDegree = segmentCheckParameters.getDouble("SegmentSlopDownCheckDegree");
            if (segmentCheckParameters.has("SegmentSlopDownCheckDistanceOfTotal"))
                SegmentSlopDownCheckDistanceOfTotal = segmentCheckParameters.getDouble("SegmentSlopDownCheckDistanceOfTotal");
            if (segmentCheckParameters.has("SegmentDuplicatedCheckRatio"))
                SegmentDuplicatedCheckRatio = segmentCheckParameters.getDouble("SegmentDuplicatedCheckRatio");

            if (segmentCheckParameters.has("SlopeUpDegreeJudge"))
                SlopeUpDegreeJudge = segmentCheckParameters.getDouble("SlopeUpDegreeJudge");
            if (segmentCheckParameters.has("slopeDownDegreeJudge"))
                SlopeDownDegreeJudge = segmentCheckParameters.getDouble("slopeDownDegreeJudge");

        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * Merges the server's route book info into segmentForCreate. City and route are taken from the
     * server only in create mode; edit mode keeps the values from the Intent. Reference segments
     * are parsed with fastjson and thresholds are applied, then the checks run and the panels
     * update. routeBook must be loaded, because its name is read.
     */
    public void updateSegmentInfoByRoutebookInfoForCreate(JSONObject routebookInfoForSegmentCreate) {
        if (segmentForCreate == null) {
            segmentForCreate = new SegmentCreateInfo();
        }

        try {
            if (editMode == SEGMENT_MODE_CREATE) {
                if (routebookInfoForSegmentCreate.has("cityId"))
                    segmentForCreate.setCityId(routebookInfoForSegmentCreate.getLong("cityId"));
                if (routebookInfoForSegmentCreate.has("cityName"))
                    segmentForCreate.setCityName(routebookInfoForSegmentCreate.getString("cityName"));
                if (routebookInfoForSegmentCreate.has("routeId"))
                    segmentForCreate.setRouteId(routebookInfoForSegmentCreate.getLong("routeId"));
            }


            if (routebookInfoForSegmentCreate.has("refSegments")) {
                List<Segment> refSegments = JSON.parseArray(routebookInfoForSegmentCreate.getJSONArray("refSegments").toString(), Segment.class);
                segmentForCreate.setRefSegments(refSegments);
            }

            if (routebookInfoForSegmentCreate.has("SegmentCheckParameters")) {
                initSegmentCheckParameters(routebookInfoForSegmentCreate.getJSONObject("SegmentCheckParameters"));
            }
            segmentForCreate.setRouteBookName(routeBook.getName());

            showSegmentInfo();
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }

    }


    @Override
    protected void onRestart() {
        super.onRestart();

    }

    /**
     * Starts a route book's segment at its full track range. For example, tracks with 3
     * ';'-separated entries give trackStart 0 and trackEnd 2, and the originals take the same
     * values. A route book without tracks leaves an empty pointList and draws nothing.
     */
    private void drawMap() {
        if (routeBook == null) {
            return;
        }

        if ( routeBook.getTracks()!= null) {
            trackStart = 0;
            // String.split drops trailing empty entries, so a trailing ';' adds no index.
            trackEnd = routeBook.getTracks().split(";").length - 1;

            originalTrackStart = trackStart;
            originalTrackEnd = trackEnd;
            // Cleared so that initSegmentCreateByRoutebook builds a helper for this route book.
            trackHelper = null;
            initSegmentCreateByRoutebook();
        } else {
            pointList = new ArrayList<>();
        }
    }

    /**
     * Rebuilds the segment track and points for trackStart..trackEnd, redraws them and asks the
     * server for fresh info for that range. A new SegmentCreateInfo is seeded from the route book
     * only if none exists yet; the book's ramp height and id must then parse as longs.
     */
    public void initSegmentCreateByRoutebook() {
        if (segmentForCreate == null) {
            segmentForCreate = new SegmentCreateInfo();
            segmentForCreate.setSegmentName(routeBook.getName());
            segmentForCreate.setSegmentSumHeight(Long.parseLong(routeBook.getRampHeight()));
            segmentForCreate.setSegmentDistance(routeBook.getDistance());
            segmentForCreate.setRefRouteBookId(Long.parseLong(routeBook.getRoutebookId()));
        }
        // Built once per routebook drawn; later calls reuse it and only the range
        // changes.
        if (trackHelper == null) {
            trackHelper = new TrackHelper(routeBook.getTracks(), routeBook.getCodingType(),routeBook.getDistance());
        }
        segmentForCreate.setTrack(trackHelper.getTrackWithStartEnd(trackStart, trackEnd));
        segmentForCreate.setCodingType(routeBook.getCodingType());

        pointList = RouteBook.getGeoPointsFromTracks(segmentForCreate.getTrack(), segmentForCreate.getCodingType());

        // The dialog opened by a disk or network load closes here, before the delayed draw.
        closeCustomLoadingDialog();
        // Camera fitting and drawing are delayed 200 ms and run on the main thread.
        mHandle.postDelayed(() -> {
            GaoDeMapUtils.setMapViewSize(aMap, pointList);
            drawRouteBookTrack(pointList);
        }, 200);

        // Every call, including the one after a track cut, fetches the server info again, which in
        // turn re-runs the checks.
        getRoutebookInfoForCreate();
    }

    /**
     * Zooms one level in or out from the current camera zoom.
     */
    public void zoomPlus(View view) {
        GaoDeMapUtils.setCurrentMapZoom(aMap, aMap.getCameraPosition().zoom + 1);
    }

    public void zoomSubtract(View view) {
        GaoDeMapUtils.setCurrentMapZoom(aMap, aMap.getCameraPosition().zoom - 1);
    }

    /**
     * Check thresholds; these defaults hold until the server's SegmentCheckParameters override
     * them.
     */
    int SegmentDistanceCheckMin = 2000;
    int SegmentDistanceCheckMax = 25000;
    double SegmentSlopDownCheckDegree = 0.015D;
    double SegmentSlopDownCheckDistanceOfTotal = 0.66D;
    double SegmentDuplicatedCheckRatio = 0.80D;

    double SlopeUpDegreeJudge = 0.005D;
    double SlopeDownDegreeJudge= -0.005D;

    /**
     * These values match the func names compared in callback.
     */
    final String CreateRoutebookByRoutebook = "createRoutebookByRoutebook";
    final String UpdateRoutebookWithTrack = "updateRoutebookWithTrack";
    final String RequestUpdateSegment = "requestUpdateSegment";
    final String RequestCreateSegment = "requestCreateSegment";
    final String GetRoutebookInfoForSegmentCreate = "getRoutebookInfoForSegmentCreate";

    /**
     * A name length of 3 to 12 inclusive passes: "ab" (length 2) fails, "abc" (length 3) passes.
     */
    private void checkSegmentName() {
        int len = segmentForCreate.getSegmentName().length();

        if (len >= 3 && len <= 12) {
            segmentForCreate.setNameOk(true);
        } else {
            segmentForCreate.setNameOk(false);
        }
    }

    /**
     * Recomputes the track stats for the range and sets the four check flags; trackHelper and
     * refSegments must already be set. Distance passes within min..max inclusive, so with the
     * defaults 1500 fails and 2000 passes. Descent fails only when the slope-down magnitude
     * exceeds 0.015 and the descending share exceeds 0.66: -0.02 with 0.7 fails, while -0.02 with
     * 0.5 passes.
     */
    private void checkSegmentForCreate() {
        //检查segmentName
        checkSegmentName();

        //检查tracks
        trackHelper.computerTrack(trackStart,trackEnd, SlopeUpDegreeJudge, SlopeDownDegreeJudge);
        segmentForCreate.setTrack(trackHelper.getTrackWithStartEnd(trackStart, trackEnd));
        // Distance and climb now come from the cut range, replacing the route book totals.
        segmentForCreate.setSegmentDistance(trackHelper.getDistance());
        LogUtil.e(TAG, "trackHelper : "+ trackHelper.getDistance());
        segmentForCreate.setSegmentSumHeight(trackHelper.getSlopeUpHeight());

        if (segmentForCreate.getSegmentDistance() >= SegmentDistanceCheckMin &&
                segmentForCreate.getSegmentDistance() <= SegmentDistanceCheckMax) {
            segmentForCreate.setDistanceOk(true);
        } else {
            segmentForCreate.setDistanceOk(false);
        }

        double slopDown = trackHelper.getSlopeDownDegree();

        double run_sub = trackHelper.getSlopeDownDistanceOfTotal();

        if (Math.abs(slopDown) > SegmentSlopDownCheckDegree && run_sub > SegmentSlopDownCheckDistanceOfTotal) {
            segmentForCreate.setRampleOk(false);
        } else {
            segmentForCreate.setRampleOk(true);
        }

        boolean noDuplicate = true;
        // In edit mode the segment being edited is skipped, so it never counts as its own
        // duplicate. List.set needs refDuplicatedRates to already hold an entry at each index.
        for (int i = 0; i < segmentForCreate.getRefSegments().size(); i++) {
            Segment segment = segmentForCreate.getRefSegments().get(i);
            if ( !(editMode == SEGMENT_MODE_EDIT && segment.getSegmentId() == segmentForCreate.getSegmentId())){
                // rst[0] is the overlap ratio and rst[1] is its direction.
                double[] rst = GeoTools.checkMatchBetweenTracks(segmentForCreate.getTrack(), segmentForCreate.getCodingType(),
                        segment.getTrack(), segment.getCodingType(), true);

                double distanceRatio = rst[0];
                double direction = rst[1];
                LogUtil.d("SegmentCreateActivity","createSegmentCheck segmentId:"+segment.getSegmentId()+" distanceRatio:"+distanceRatio+",direction:"+direction);
                // With the default 0.80, a ratio of 0.85 with direction 1 is stored as 0.85 and
                // marks a duplicate. A ratio of 0.85 with direction -1 is stored as -0.85 and does
                // not.
                if ( direction>0){
                    segmentForCreate.getRefDuplicatedRates().set(i,distanceRatio);
                }
                else {
                    segmentForCreate.getRefDuplicatedRates().set(i,-distanceRatio);
                }
                if (distanceRatio > SegmentDuplicatedCheckRatio && direction >0) { //要求方向一致，及顺方向的重叠需要检查
                    noDuplicate = false;
                }
            }
        }

        segmentForCreate.setNoDuplicate(noDuplicate);

        // Earlier red overlays are removed before any new ones are drawn.
        for (Polyline polyline : refSegmentOverLays) {
            polyline.remove();
        }

        if (!noDuplicate) {
            // Draws each segment that getDuplicatedSegments returns for the current ratio.
            for (Segment segment : segmentForCreate.getDuplicatedSegments(SegmentDuplicatedCheckRatio)) {
                List<LatLng> points = GeoTools.getGeoPointsFromTracks(segment.getTrack(), segment.getCodingType());
                showRefTracks(points);
            }
        }

    }

    /**
     * Releases the map, the marker icon, handler callbacks, the pool and the custom views before
     * calling the base class. Removing mHandle's callbacks drops any pending delayed draws and
     * delayed network requests.
     */
    @Override
    protected void onDestroy() {
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }

        if (trackMarker != null) {
            trackMarker.recycle();
            trackMarker = null;
        }

        if (mHandle != null) {
            mHandle.removeCallbacksAndMessages(null);
            mHandle = null;
        }

        if (singleThreadPool != null) {
            if (!singleThreadPool.isShutdown()) {
                // shutdownNow interrupts running loads; the pool reference is cleared
                // only if it was still running.
                singleThreadPool.shutdownNow();
                singleThreadPool = null;
            }
        }

        if (rbCurtainView != null) {
            rbCurtainView.removeAllViews();
            rbCurtainView = null;
        }
        if (rbHeightView != null) {
            rbHeightView.removeAllViews();
            rbHeightView = null;
        }
        System.gc();

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The MapView must receive the host's pause and resume calls.
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    public void btnBackClick(View view) {
        finish();
    }

    public void btnHelpClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("title", "使用指南");
        intent.putExtra("url", BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "/segment.html");
        startActivity(WebViewActivity.class, intent);
    }


    /**
     * Each click toggles between the satellite and normal map types.
     */
    public void btnShowSateliteRoute(View view) {
        // 点击按钮，转换模式
        isShowSatelite = !isShowSatelite;
        if (isShowSatelite) {
            showShortToast("卫星地图");
            aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
        } else {
            showShortToast("普通地图");
            aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        }
    }

    public void btnEditRouteBook(View view) {
        toTrackCutActivity();
    }

    /**
     * Opens TrackCutActivity with the route book file name (alias plus ".rbx"), the current range
     * and the slope thresholds. Nothing happens until a route book is loaded.
     */
    private void toTrackCutActivity() {
        if (routeBook == null)
            return;
        Intent intent = new Intent();
        intent.putExtra("from", "segmentCreate");
        intent.putExtra("routebook", routeBook.getAlias() + ".rbx");
        intent.putExtra("trackStart", trackStart);
        intent.putExtra("trackEnd", trackEnd);

        intent.putExtra("slopeUpDegreeJudge", SlopeUpDegreeJudge);
        intent.putExtra("slopeDownDegreeJudge", SlopeDownDegreeJudge);

        startActivityForResult(TrackCutActivity.class, intent, TRACK_CUT_REQUEST_CODE);
    }

    /**
     * An unchanged range updates only the segment record (isUpdateRoutebook 0). A cut range first
     * has the server update the route book, and callback then sends the update with 1.
     */
    private void doUpdateSegment() {

        if (!segmentForCreate.isAllCheckedOK()) {
            showLongToast("有错误，请检查赛段信息");
            buttonCompleteClicking = false;
            return;
        }

        if (originalTrackStart == trackStart && originalTrackEnd == trackEnd) {
            requestUpdateSegmentNetwork(0);
            return;
        } else {
            updateRoutebookWithTrack();
        }
    }


    /**
     * An unchanged range creates the segment from the loaded route book. A cut range first has the
     * server build a new route book, after which callback sends the create request.
     */
    private void doCreateSegment() {
        if (!segmentForCreate.isAllCheckedOK()) {
            showLongToast("有错误，请检查赛段信息");
            buttonCompleteClicking = false;
            return;
        }

        if (originalTrackStart == trackStart && originalTrackEnd == trackEnd) {
            requestCreateSegmentNetwork();
        } else {
            createRoutebookWithTrackCut();
        }
    }

    /**
     * Sends the source route book id, the segment name as the local alias, and the range; callback
     * handles the "createRoutebookByRoutebook" reply.
     */
    private void createRoutebookWithTrackCut() {
        showCustomLoadingDialog("正在生成赛段路书");
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("ton", user.getToken()));
        params.add(new RequestParameter("routebookId", ""+routeBook.getRoutebookId()));
        params.add(new RequestParameter("localAlias", segmentForCreate.getSegmentName()));
        params.add(new RequestParameter("startNo", "" + trackStart));
        params.add(new RequestParameter("endNo", "" + trackEnd));

        segmentService.createRoutebookByRoutebook(params, segmentHandler);

    }

    /**
     * Asks the server to rewrite the referenced route book to the range; the reply continues in
     * callback.
     */
    private void updateRoutebookWithTrack() {
        showCustomLoadingDialog("正在修改赛段路书");
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("ton", user.getToken()));
        params.add(new RequestParameter("routebookId", ""+ routeBook.getRoutebookId()));
        params.add(new RequestParameter("startNo", "" + trackStart));
        params.add(new RequestParameter("endNo", "" + trackEnd));

        segmentService.UpdateRoutebookWithTrack(params, segmentHandler);
    }

    /**
     * isUpdateRoutebook is sent as the string "0" or "1".
     */
    private void requestUpdateSegmentNetwork(int isUpdateRoutebook) {

        showCustomLoadingDialog("正在修改赛段");

        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("ton", user.getToken()));
        params.add(new RequestParameter("segmentId", segmentForCreate.getSegmentId() + ""));
        params.add(new RequestParameter("segmentName", segmentForCreate.getSegmentName()));
        params.add(new RequestParameter("cityId", "" + segmentForCreate.getCityId()));
        params.add(new RequestParameter("isUpdateRoutebook", "" + isUpdateRoutebook));

        segmentService.requestUpdateSegment(params,segmentHandler);
    }

    /**
     * Uses routeBook's current id, which after a cut is the id of the new route book.
     */
    private void requestCreateSegmentNetwork() {
        showCustomLoadingDialog("正在申请赛段");

        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("ton", user.getToken()));
        params.add(new RequestParameter("routebookId", routeBook.getRoutebookId()));
        params.add(new RequestParameter("segmentName", segmentForCreate.getSegmentName()));
        params.add(new RequestParameter("cityId", "" + segmentForCreate.getCityId()));
        segmentService.requestCreateSegment(params,segmentHandler);
    }

    /**
     * Final step of a save: acknowledging the box returns RESULT_OK and closes the activity.
     */
    private void showSuccessBoxAndExit(){
        String editModeStr = editMode == SEGMENT_MODE_CREATE ?"创建":"修改";
        new QMUIDialog.MessageDialogBuilder(SegmentCreateActivity.this)
                .setTitle("提示")
                .setMessage("赛段已经"+editModeStr+"好了，可以到赛段列表中查看")
                .addAction("知道了", (dialog, index) -> {
                    dialog.dismiss();
                    setResult(RESULT_OK);
                    finish();
                })
                .show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == GET_ROUTE_BOOK_NAME_REQUEST_CODE) {
            // A null intent means no route book was chosen, so nothing is loaded.
            if (intent == null)
                return;
            // The chosen name is read from the result extras and loaded from disk.
            final String routeBookName = intent.getExtras().getString("routeBookName");
            LogUtil.e(TAG, "get routebookname " + routeBookName);
            loadRouteBookLocal(routeBookName);
        } else if (requestCode == TRACK_CUT_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                int _start = intent.getExtras().getInt("trackStart");
                int _end = intent.getExtras().getInt("trackEnd");
                // An unchanged range keeps the current data. Otherwise the track, map and server
                // info are rebuilt for the new range while the originals stay, so a later save
                // takes the cut path.
                if (_start == trackStart && _end == trackEnd)
                    return;
                trackStart = _start;
                trackEnd = _end;
                initSegmentCreateByRoutebook();
            }
        } else if ( CITY_REQUEST_CODE == requestCode ) {
            if ( intent == null)
                return;
            City city = (City) intent.getSerializableExtra("city");
            // Requires the rename dialog created by segmentCreateRename; the city code becomes the
            // pending id that its OK button applies.
            TextView cityName = (TextView) editInfoDialog.findViewById(R.id.segment_set_city_value);
            cityName.setText(city.getName());
            editCityId = city.getCode();
        }
    }

    /**
     * Moves the marker on the handler's thread, and does nothing until mToAddTrackMarker has
     * created it; currentPos must be a valid index into pointList.
     */
    public void toUpdateMarkerPos(final int currentPos) {
        if (marker != null)
            mHandle.post(() -> marker.setPosition(pointList.get(currentPos)));
    }

    /**
     * Creates the track marker at the given index on first use and moves it afterwards.
     */
    public void mToAddTrackMarker(int currentPos) {
        LatLng point = pointList.get(currentPos);
        MarkerOptions markerOptions = new MarkerOptions().position(point).icon(trackMarker);
        if (marker == null) {
            marker = aMap.addMarker(markerOptions);
        } else {
            marker.setPosition(pointList.get(currentPos));
        }
    }

}
