/*
 * Shows a preview of several ride records that are to be merged, and lets the user merge them. The
 * selected Combine items arrive as a parcelable list extra, and their record ids are joined into
 * one comma-separated string. That string is sent first to fetch a merged preview record and later
 * again to perform the merge. Every service reply reaches the main thread through
 * CombinePreviewHandler and is routed by its func field in callBack. The preview record's track is
 * parsed on a background thread into pointList, then the camera is fitted and the route drawn.
 * Merging first asks for the bean cost and confirms it in a dialog; on success it returns the new
 * record id as the activity result.
 */
package com.mibelix.ibike.module.combine.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.combine.bean.Combine;
import com.mibelix.ibike.module.segment.adapter.ChildRecordAdapter;
import com.mibelix.ibike.module.stream.record.RecordDetailActivity;
import com.mibelix.ibike.module.stream.record.bean.Record;
import com.mibelix.ibike.module.stream.record.track.TrackDetailActivity;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.StreamService;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.util.DateUtils;
import com.mibelix.ibike.util.GaoDeMapUtils;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.ToastUtils;
import com.mibelix.ibike.util.Utils;
import com.mibelix.ibike.view.waterBg.WaterMarkDrawable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @Title: CombinePreviewActivity.java
 * @Package com.mibelix.ibike.module.combine.activity
 */
public class CombinePreviewActivity extends BaseActivity {
    private static final String TAG = "CombinePreviewActivity";
    ChildRecordAdapter childRecordAdapter = null;
    RecyclerView childRecordView;
    /**
     * Title of the loading dialog that must stay open; while it holds the track-loading title, the
     * adapter's closeLoading leaves the dialog up.
     */
    String loadingTitle;
    MapView mMapView = null;

    private AMap aMap = null;
    /**
     * Merged preview record set by drawTrackByRecord; while it is null, track clicks and merging
     * do nothing and onResume skips drawing.
     */
    Record mRecord = null;

    TextView  climbView;
    TextView  distanceView;

    TextView  durationView;

    ImageView mapTranParentView;
    TextView  maxSpeedView;
    TextView  moreChildRecord;
    private StreamService streamService;
    TextView  avgSpeedView;
    TextView  rideDurationView;
    TextView  combineStartTime;
    TextView  combineEndTime;
    RelativeLayout mapLayout;

    /**
     * All selected records in the order received; defaultCombineList keeps at most the first 10
     * for the collapsed list.
     */
    private ArrayList<Combine> combineList;
    private ArrayList<Combine> defaultCombineList;



    /**
     * Comma-joined record ids, built once in initCombineData and reused by both the preview
     * request and the merge request.
     */
    String records;

    /**
     * Receives every service reply and the track-ready message; onDestroy nulls it, so code on
     * other threads must read it once into a local.
     */
    CombinePreviewHandler handler    = new CombinePreviewHandler(this);

    /**
     * Volatile because the track-parsing thread writes it and the main thread reads it in
     * setLatLngBound, updateView and the click and merge guards.
     */
    volatile List<LatLng>    pointList   = null;

    /**
     * Returns the field when it is set; otherwise builds a new StreamServiceImpl for this activity
     * on each call without storing it.
     */
    public StreamService getStreamService() {
        if(streamService == null) {
            return new StreamServiceImpl(this);
        }

        return streamService;
    }

    /**
     * Uses the inherited user when present, else loads the current user from UserManager; its
     * token is sent as the ton parameter in every request.
     */
    public User getCurrentUser() {
        if(user == null) {
            return new UserManager(this).getCurrentUser();
        }
        return user;
    }

    /**
     * 覆写了父类的方法，用以查找控件和设置控件的属性
     */
    @Override
    protected void initView(Bundle saveInstanceState) {
        this.mMapView = findViewById(R.id.ride_record_map);
        mapTranParentView = findViewById(R.id.record_map_transparent);
        mapLayout = findViewById(R.id.rl_map_layout);
        // The MapView gets onCreate here, before initMap calls getMap, and later gets onPause,
        // onResume and onDestroy from the matching activity callbacks.
        this.mMapView.onCreate(saveInstanceState);

        // 地图点击跳转到轨迹详情。
        mapLayout.setOnClickListener(v -> onTrackClick());

        maxSpeedView = findViewById(R.id.near_persion_detail_item_calories_value);
        durationView = findViewById(R.id.near_persion_detail_item_duration_value);
        distanceView = findViewById(R.id.near_persion_detail_item_distance_value);
        rideDurationView = findViewById(R.id.near_persion_detail_item_time_value);
        avgSpeedView = findViewById(R.id.near_persion_detail_item_avgspeed_value);
        climbView = findViewById(R.id.near_persion_detail_item_height_value);
        View combineRide = findViewById(R.id.combine_record);
        combineRide.setOnClickListener(v -> getCostBeans());
        moreChildRecord = findViewById(R.id.record_child_record_load_more);
        moreChildRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCustomLoadingDialog();
                // Runs the toggle 100 ms later on the handler, after the loading dialog is shown;
                // this listener does not close that dialog itself.
                handler.postDelayed(() -> childRecordLoadMore(), 100);
            }
        });
        childRecordView = findViewById(R.id.record_map_child_record_list);
        childRecordView.setEnabled(false);
        childRecordView.setLayoutManager(new LinearLayoutManager(this));
        List<Combine> initList = new ArrayList<Combine>();
        childRecordAdapter = new ChildRecordAdapter(R.layout.activity_combine_preview_item, initList);
        View headView = View.inflate(this, R.layout.activity_combine_preview_item_header, null);
        combineStartTime = headView.findViewById(R.id.start_date);
        combineEndTime = headView.findViewById(R.id.end_date);
        childRecordAdapter.addHeaderView(headView);
        this.childRecordView.setAdapter(this.childRecordAdapter);
        childRecordAdapter.setLoadingInterface(new ChildRecordAdapter.LoadingInterface() {
                    @Override
                    public void closeLoading() {
                        // Keeps the dialog open while the merged track is still loading, so a list
                        // refresh cannot dismiss it before updateView runs.
                        if (!"正在获取骑行轨迹".equals(loadingTitle)) {
                            closeCustomLoadingDialog();
                        }
                    }
                }
        );
        childRecordView.setNestedScrollingEnabled(false);
        childRecordView.setVerticalScrollBarEnabled(false);
        childRecordAdapter.setOnItemClickListener((adapter, view, position) -> {
            Combine childRecord = (Combine)childRecordAdapter.getItem(position);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putLong("recordId", childRecord.getRecordId());
            intent.putExtras(bundle);
            intent.setClass(this, RecordDetailActivity.class);
            startActivity(intent);
        });
        // initCombineData sends the preview request and fills the list before initMap sets up the
        // map and its load listener.
        initCombineData();
        initMap();
    }

    //获取合并所需的黑豆数
    private void getCostBeans() {
        // Asks how many beans a merge costs, with type 200 sent as given; the
        // getDeductBeansNumbers reply opens the confirmation dialog.
        List<RequestParameter> parameters = new ArrayList<>();
        parameters.add(new RequestParameter("ton", getCurrentUser().getToken()));
        parameters.add(new RequestParameter("type", "200"));
        getStreamService().getCostBean(parameters, handler);
    }

    private void initMap() {
        this.mMapView.setClickable(true);
        this.intAMap();

        //动态设置map的高度
        ViewGroup.LayoutParams layoutParams = this.mMapView.getLayoutParams();
        // Map height is 60% of screen width, e.g. 1080 px wide gives 648 px; the transparent
        // overlay below is given the same height.
        layoutParams.height = (int) (ScreenUtil.getScreenRect(this).getWidth() * 0.6);
        this.mMapView.setLayoutParams(layoutParams);
        //动态设置mapTranParentView的高度
        ViewGroup.LayoutParams transViewParams = mapTranParentView.getLayoutParams();
        transViewParams.height = (int) (ScreenUtil.getScreenRect(this).getWidth() * 0.6);
        mapTranParentView.setLayoutParams(transViewParams);
        mapTranParentView.setOnClickListener(v -> onTrackClick());
        // 设置水印
        WaterMarkDrawable waterMarkDrawable = new WaterMarkDrawable("黑鸟单车");
        mapTranParentView.setBackground(waterMarkDrawable);
    }

    private void intAMap() {
        aMap = mMapView.getMap();
        aMap.getUiSettings().setCompassEnabled(false);
        // With all gestures off the map is a static preview; taps reach the layout and overlay
        // click listeners, which open the track detail.
        aMap.getUiSettings().setAllGesturesEnabled(false);
        aMap.getUiSettings().setScaleControlsEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // Fits the camera once the map has loaded, in case the points were parsed first.
        aMap.setOnMapLoadedListener(() -> setLatLngBound());
    }

    private void initCombineData() {
        combineList = new ArrayList<Combine>();
        //取出合并行程
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // API 33 and later use the typed overload; older versions use the untyped one.
            combineList = getIntent().getParcelableArrayListExtra("combineList", Combine.class);
        } else {
            combineList = getIntent().getParcelableArrayListExtra("combineList");
        }
        defaultCombineList = new ArrayList<Combine>();
        StringBuilder temp = new StringBuilder();
        // One pass copies the first 10 items into defaultCombineList and joins every record id
        // with commas, leaving no comma after the last; ids 5, 8 and 12 give "5,8,12".
        for (int i = 0; i < combineList.size(); i++) {
            if (i < 10) {
                defaultCombineList.add(combineList.get(i));
            }
            if (i == combineList.size() - 1) {
                temp.append(combineList.get(i).getRecordId());
            } else {
                temp.append(combineList.get(i).getRecordId()).append(",");
            }
        }

        //用逗号拼接recordId，作为records参数提交
        records = temp.toString();
        getCombinePreview(records);
        // With more than 10 records the toggle shows the full count and the list starts with the
        // first 10; otherwise all records are shown and the toggle keeps its layout visibility.
        if (combineList.size() > 10) {
            moreChildRecord.setVisibility(View.VISIBLE);
            moreChildRecord.setText("查看全部 （" + combineList.size() + "）");
            childRecordAdapter.addData(defaultCombineList);
        } else {
            childRecordAdapter.addData(combineList);
        }
    }

    // 在全部子行程与前10个子行程之间切换显示
    private void childRecordLoadMore() {
        // The button text holds the state: the collapse label means the full list is showing, so a
        // tap goes back to the first 10; any other text expands to all records.
        if ("收起".equals(moreChildRecord.getText())) {
            moreChildRecord.setText("查看全部(" + combineList.size() + ")");
            childRecordAdapter.replaceData(defaultCombineList);
        } else {
            moreChildRecord.setText("收起");
            childRecordAdapter.replaceData(combineList);
        }

    }

    // 点击地图跳转到轨迹详情。
    public void onTrackClick() {
        // The track detail needs both the preview record and its parsed points, so taps before
        // parsing finishes are ignored.
        if (this.mRecord == null || this.pointList == null || this.pointList.isEmpty()) {
            return;
        }
        Intent intent = new Intent();
        // Marks the record as fetched from the network and opened in preview mode for
        // TrackDetailActivity.
        intent.putExtra("recordType", "network");
        intent.putExtra("preview", true);
        Bundle bundle = new Bundle();
        bundle.putSerializable("record", this.mRecord);
        intent.putExtras(bundle);
        intent.setClass(this, TrackDetailActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_start_zoom_in, R.anim.activity_start_zoom_out);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_combine_preview;
    }

    // 预览合并行程
    private void getCombinePreview(String records) {
        // Setting loadingTitle before showing the dialog keeps the adapter's closeLoading from
        // closing it until updateView has drawn the track.
        loadingTitle = "正在获取骑行轨迹";
        showCustomLoadingDialog(loadingTitle);
        List<RequestParameter> parameters = new ArrayList<>();
        parameters.add(new RequestParameter("ton", getCurrentUser().getToken()));
        parameters.add(new RequestParameter("records", records));
        getStreamService().getPreviewCombine(parameters, handler);
    }

    //合并轨迹
    private void combineRecord() {
        // Merging goes ahead only once the preview record and its parsed points exist; before
        // that, confirming the dialog does nothing.
        if(this.mRecord == null || this.pointList == null || this.pointList.isEmpty()){
            return;
        }
        showCustomLoadingDialog("正在轨迹连接中");
        List<RequestParameter> combineParameters = new ArrayList<>();
        combineParameters.add(new RequestParameter("ton",getCurrentUser().getToken()));
        combineParameters.add(new RequestParameter("records",records));
        getStreamService().combineTrack(combineParameters,handler);
    }

    public void back(View view) {
        this.finish();
    }

    /**
     * Handles every service reply; null shows the network-error toast, otherwise the JSON's status
     * and func pick the branch. On ok, the preview record is drawn, the merged record is returned
     * to the caller, or the bean cost is shown. On failure, the loading dialog is closed and a
     * toast shows the errorCode, with 999990 shown as an insufficient bean balance. JSON errors
     * are only printed.
     */
    public void callBack(Object result) {
        if (result == null) {
            Toast.makeText(this, R.string.net_connect_error, Toast.LENGTH_SHORT).show();
            return;
        }

        //判断操作是否成功
        String ret = (String) result;
        LogUtil.e(TAG, "ret:" + ret);
        try {
            JSONObject jsonObj = new JSONObject(ret);
            String flag = jsonObj.getString("status");
            String func = jsonObj.getString("func");
            if ("ok".equals(flag)) {
                if("combineViewRecordPreviewByUser".equals(func)){
                    drawTrackByRecord(Record.parseFramJSON(jsonObj.getJSONObject("record")));
                    return;
                }
                if("combineViewRecordByUser".equals(func)){
                    toRecordDetailActivity(Record.parseFramJSON(jsonObj.getJSONObject("record")));
                    return;
                }
                if("getDeductBeansNumbers".equals(func)){
                    JSONObject bean  = jsonObj.getJSONObject("beanFunction");
                    int costBeans =  bean.getInt("costBeans");
                    showCombineDialog(costBeans);
                    return;
                }
            } else {
                closeCustomLoadingDialog();
                // Stays empty when the reply has no errorCode, so the failure toast then shows
                // only its prefix.
                String vipErrorCode="";
                //请求失败时读取errorCode
                if(jsonObj.has("errorCode")){
                    vipErrorCode = jsonObj.getString("errorCode");
                }
                if("combineViewRecordByUser".equals(func)){
                    if("999990".equals(vipErrorCode)){
                        ToastUtils.showToast("黑豆余额不足");
                        return;
                    }
                    ToastUtils.showToast("合并失败:"+vipErrorCode);
                    return;
                }
                if("getDeductBeansNumbers".equals(func)){
                    ToastUtils.showToast("合并失败:"+vipErrorCode);
                    return;
                }
                if("combineViewRecordPreviewByUser".equals(func)){
                    ToastUtils.showToast("合并失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //跳转到合并后的行程详情
    private void toRecordDetailActivity(Record record) {
        // Starts no activity: it hands the merged record's id back with RESULT_OK and finishes
        // this screen.
        closeCustomLoadingDialog();
        Intent intent = new Intent();
        intent.putExtra("recordId",record.getRecordId());
        this.setResult(Activity.RESULT_OK,intent);
        this.finish();
    }

    /**
     * @param mRecord handler获取mRecord传给主线程
     */
    public void drawTrackByRecord(Record mRecord) {
        // A preview reply whose record parsed to null gets a retry toast, and nothing is drawn.
        if (mRecord == null) {
            Toast.makeText(this, "轨迹获取失败！请重试", Toast.LENGTH_SHORT).show();
            return;
        }
        this.mRecord = mRecord;
        //以下属性为预览的属性
        String startDate = DateUtils.milliseconds2String(mRecord.getStartTime());
        String endDate = DateUtils.milliseconds2String(mRecord.getEndTime());
        // Total elapsed seconds from the start and end milliseconds, e.g. 7,200,000 ms apart gives
        // 7200 s; getDuration is passed to the same seconds formatter.
        long totalTimeTemp = (mRecord.getEndTime() - this.mRecord.getStartTime()) / 1000;
        String totalTime = PublicUtils.secondToString2(totalTimeTemp);
        // Distance and the speeds are divided by 1000 and rounded to two places by doubleRound,
        // e.g. a distance of 12345 becomes 12.345 before rounding.
        double distanceTemp = PublicUtils.doubleRound(mRecord.getDistance() / 1000.0,2);
        String distance = distanceTemp + "";

        long rideDurationTemp = mRecord.getDuration();
        String rideDuration = PublicUtils.secondToString2(rideDurationTemp);
        double aveSpeedTemp = PublicUtils.doubleRound(mRecord.getAvgSpeed() / 1000.0,2);
        String aveSpeed = aveSpeedTemp + "";

        String climb = mRecord.getSumHeight() + "";
        double maxSpeedTemp = PublicUtils.doubleRound(this.mRecord.getMaxSpeed() / 1000.0, 2);
        String maxSpeed = maxSpeedTemp + "";


        // 设置运动预览
        this.combineStartTime.setText(startDate);
        this.combineEndTime.setText(endDate);
        this.distanceView.setText(distance);
        this.rideDurationView.setText(rideDuration);
        this.durationView.setText(totalTime);
        this.avgSpeedView.setText(aveSpeed);
        this.climbView.setText(climb);
        this.maxSpeedView.setText(maxSpeed);
        // 在子线程中解析轨迹，完成后通知主线程绘制。
        new Thread(() -> {
            // Parsing runs off the main thread, and pointList is assigned before the handler is
            // used, so the posted drawRoute and the later updateView both see it.
            pointList = Utils.stringToGeoPointList(mRecord.getTrack());
            Message message = new Message();
            message.what = 1;
            // The handler is nulled in onDestroy, so a thread that finishes later sends nothing.
            CombinePreviewHandler previewHandler = handler;
            if (previewHandler != null) {
                // post and sendMessage queue in this order, so drawRoute fits the camera before
                // updateView draws the line and closes the dialog.
                previewHandler.post(() -> drawRoute(pointList));
                previewHandler.sendMessage(message);
            }
        }).start();
    }

    public void drawRoute(List<LatLng> geoPointList) {
        // An empty track leaves the camera as it is; updateView still runs from the separate
        // message.
        if (geoPointList.size() == 0) {
            return;
        }

        this.setLatLngBound();
    }

    /**
     * Called from both the map-loaded listener and drawRoute; it returns until points exist, so
     * the camera is fitted by whichever of the two happens last.
     */
    private void setLatLngBound() {
        if (pointList == null || pointList.size() == 0) {
            return;
        }

        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng point : this.pointList) {
            builder = builder.include(point);
        }

        LatLngBounds latlngBounds = builder.build();

        //移动地图，使所有轨迹点自适应显示，与地图边缘留50像素的填充区域
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latlngBounds, 50));
    }

    /**
     * Draws the parsed route, closes the loading dialog and clears loadingTitle so later adapter
     * callbacks may close dialogs again; it runs on the track-ready message and on each onResume
     * once a record exists.
     */
    private void updateView() {
        GaoDeMapUtils.drawRouteLine(aMap, pointList);
        closeCustomLoadingDialog();
        loadingTitle = "";
    }

    // 提示用户合并所需的黑豆
    public void showCombineDialog(int code) {
        new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("轨迹连接")
                .setMessage("轨迹连接需要 " + code + " 黑豆！")
                .setPositiveButton("确定", (dialog, which) -> combineRecord())
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss()).setCancelable(false).create().show();
    }


    @Override
    public void onPause() {
        super.onPause();
        this.mMapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.mMapView.onResume();
        // Redraws the route on return to the screen once the map and the preview record are ready.
        if (aMap != null && this.mRecord != null) {
            updateView();
        }
    }

    @Override
    public void onDestroy() {
        this.mMapView.onDestroy();
        if (mMapView != null) {
            mMapView = null;
        }
        // Dropping pending callbacks and nulling the field stops the parsing thread from posting
        // drawRoute or updateView after destruction.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);

            handler = null;
        }
        super.onDestroy();
    }

    // Handler，与主线程交互。
    private static final class CombinePreviewHandler extends Handler {
        /**
         * A weak reference lets a destroyed activity be collected while messages are still queued;
         * handleMessage then returns without work.
         */
        private final WeakReference<CombinePreviewActivity> mActivity;

        public CombinePreviewHandler(CombinePreviewActivity activity) {
            this.mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            CombinePreviewActivity activity = this.mActivity.get();
            if (activity == null) {
                return;
            }
            // what 1 is the track-ready signal from drawTrackByRecord; for any other message, obj
            // goes to callBack as a service reply.
            if (message.what == 1) {
                activity.updateView();
                return;
            }
            // 其他为网络请求回调。
            activity.callBack(message.obj);
        }
    }
}
