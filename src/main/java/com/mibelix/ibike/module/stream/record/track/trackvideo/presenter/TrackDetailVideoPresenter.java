/*
 * Drives a ride-track replay screen: it loads a ride record from a local file or from the server,
 * turns its track string into map points and per-point chart series, and then animates a marker
 * and a growing green polyline over a satellite map while pushing chart values to the view. The
 * expected call order is initMap, then initParam and initData; the loaded record flows through
 * showRecord, analysisRecord and setLatLngBoundAndDraw. Playback starts in startTrackVideo, which
 * runs a one-second countdown and then a java.util.Timer whose ticks post messages to a handler.
 * The handler calls drawLine or drawLine2 on the handler's thread until the track ends, and then
 * trackVideoAfter either shows the play button again or stops a screen-recording service started
 * from onActivityResult. Shared mutable state (mPointList, sum, count, roteInt, points, shangyige
 * and the timer fields) ties these steps together, so a new playback must reset it first, as
 * startTrackVideo does.
 */
package com.mibelix.ibike.module.stream.record.track.trackvideo.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.inbike.bindinbike.UtilsL;
import com.mibelix.ibike.module.ride.SportRecord;
import com.mibelix.ibike.module.stream.record.bean.Record;
import com.mibelix.ibike.module.stream.record.track.trackvideo.MusicBean;
import com.mibelix.ibike.module.stream.record.track.trackvideo.contract.RecordTrackVideoContract;
import com.mibelix.ibike.module.stream.record.track.trackvideo.service.ScreenRecordService;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.StreamService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.GaoDeMapUtils;
import com.mibelix.ibike.util.IPermissionCallBack;
import com.mibelix.ibike.util.LinearRegression;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.PermissionsUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.Utils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.fingerth.supdialogutils.SYSDiaLogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONObject;

public class TrackDetailVideoPresenter extends RecordTrackVideoContract.AbstractTrackVideoPresenter  {



    private static final String TAG = "TrackDetailVideoPresenter";

    private Record record = null;
    /**
     * A recordType equal to this value means the record is fetched from the server; any other
     * non-null value means it is read from recordFile.
     */
    private final String NETWORK = "network";
    private String recordType; //获取的方式
    private String recordFile; //本地文件地址
    public Activity activity;
    public MapView mapView;
    private AMap aMap;
    /**
     * Starts at 2 and is incremented after each finished camera change, so only the first camera
     * change after initMap equals 2 and triggers initMapFinish.
     */
    public int onMapRenderFinished = 2;
    public BitmapDescriptor trackHeart, trackStart,trackLocation,trackDestination;
    private List<MusicBean> musicList = new ArrayList<>();
    private MediaProjectionManager mMediaProjectionManager;
    private int mCurrentDirection = 0;
    private static String video_mp3_address;
    private PromptDialog promptDialog;
    /**
     * Reused buffer for the polyline of one batch in drawLine2; it is cleared before each use.
     */
    List<LatLng> listSum = new ArrayList<>();// 分段绘制折线用的点集合
    Marker movingMarker;
    /**
     * Replaced by analysisRecord with the parsed track; the timer ticks and the drawing methods
     * index into it, and its size is kept in sum.
     */
    List<LatLng> mPointList = new ArrayList<>();// 存放显示轨迹的坐标集合
    private float mCurrentZoom =  13;// 地图缩放级别
    /**
     * Count of track points per timer tick in batch mode: sum / 260, rounded up when it is 2 or
     * more.
     */
    private double rote; //每次移动的轨迹点数比例
    /**
     * Most recent point handed to drawLine.
     */
    private LatLng last;
    boolean isFirst = false;// 判断是否是第一次进入轨迹回放，决定是否清除图表数据
    private boolean isScan= false;

    /**
     * While true, markerStop may add the destination marker; it becomes false after the first one,
     * so repeated end-of-track calls add only one marker.
     */
    public boolean isStop = true; //判断marker是否重复
    /**
     * True until drawLine has placed the first point; startTrackVideo and trackVideoAfter set it
     * back to true.
     */
    private boolean isFirstLoc = true; // 定位后更新
    /**
     * Points already drawn in the current playback; its size is compared with sum to detect the
     * end of the track.
     */
    private List<LatLng> points = new ArrayList<LatLng>(); // 实时的点的集合，通过点的集合绘制线
    /**
     * Last point drawn so far, used as the start of the next polyline segment so that segments
     * join up.
     */
    private LatLng shangyige = null;
    /**
     * Index of the next point of mPointList to queue in batch mode (message 101).
     */
    int roteInt = 0;

    /**
     * Count of points in mPointList, set in analysisRecord.
     */
    public int sum; //点的个数
    /**
     * Index of the next point to draw in single-point mode (message 100); it also selects the
     * chart entry shown for that point.
     */
    public int count; //当前绘制到的点的序号
    public Timer timer = null;
    public TimerTask timerTask = null;
    CountDownTimer countDownTimer;
    /**
     * Message code posted by each timer tick, chosen in startTrack: 100 for single points, 101 for
     * batches.
     */
    private int what = 0;
    /**
     * Index chosen in showAutoDialog: 0 plays the bundled asset track during playback, 1 plays
     * nothing.
     */
    private int currentSelect = 0;//选中的背景音乐
    private String currentAutoMusic;
    /**
     * Set to false by StopRecorder and to true once its countdown has finished, so the finishing
     * step runs once per call.
     */
    boolean isOpen;
    private String videoAddress;

    private ArrayList<Double> heightDataLists = new ArrayList<>();
    private ArrayList<Double> distanceDataChartLists = new ArrayList<>();

    private ArrayList<Double> mShowSpeedChartList = new ArrayList<>();
    private ArrayList<Long> mShowTimeChartList = new ArrayList<>();
    private ArrayList<Double> mShowHeightChartList = new ArrayList<>();
    private ArrayList<Double> mShowDistanceChartList = new ArrayList<>();
    private ArrayList<Double> mShowHeartChartList = new ArrayList<>();
    private ArrayList<Double> mShowCadenceChartList = new ArrayList<>();
    private ArrayList<Double> mShowPowerChartList = new ArrayList<>();
    private MediaPlayer mediaPlayer;

    /**
     * Holds the presenter only through a WeakReference, so queued messages and delayed posts do
     * not keep a discarded presenter alive. The no-argument Handler constructor binds it to the
     * looper of the thread that creates the presenter.
     */
    private static class PresenterHandler extends Handler {
        private final WeakReference<TrackDetailVideoPresenter> weakReference;

        private PresenterHandler(TrackDetailVideoPresenter presenter) {
            this.weakReference = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TrackDetailVideoPresenter presenter = this.weakReference.get();
            if (presenter == null) {
                return;
            }
            presenter.handlePresenterMessage(msg);
        }
    }

    /**
     * Private so that instances come from newInstance. The handler field has no initializer and is
     * still null here, so the handler is always created.
     */
    private TrackDetailVideoPresenter() {
        if (handler == null) {
            LogUtil.e(TAG, "--Handler");
            this.handler = new PresenterHandler(this);
        }
    }

    private PresenterHandler handler;

    public static TrackDetailVideoPresenter newInstance() {
        return new TrackDetailVideoPresenter();
    }

    /**
     * Routes the messages on the handler: 100 draws one point per tick, 101 draws a batch per
     * tick, and any other code is treated as a JSON reply from a service call that was given this
     * handler.
     */
    private void handlePresenterMessage(Message msg) {
        switch (msg.what) {
            case 100: {
                List<LatLng> mPointList = (List<LatLng>) msg.obj;
                int sum = msg.arg1;
                // Stops playback once count has reached the point total. For example, with sum 300
                // the timer is cancelled on the tick where count is 300.
                if (count >= sum) {
                    closeTimer();
                    return;
                }
                // Pushes the chart values for index count to the view, then draws that point;
                // count is incremented afterwards, so the next tick takes the next point.
                if (points.size() <= sum){
                    // 用作绘制线
                    mIView.showRealTimeData(mShowDistanceChartList,
                            mShowHeartChartList,mShowCadenceChartList,mShowSpeedChartList,
                            mShowPowerChartList, count);
                    drawLine(mPointList.get(count));
                    count++;
                }
                // Stops the timer if more points have been drawn than the track holds.
                if (points.size() > sum) {
                    closeTimer();
                    return;
                }

                break;
            }
            case 101: {
                List<LatLng> mPointList = (List<LatLng>) msg.obj;

                List<LatLng> llList = new ArrayList();
                // Queues ceil(rote) points per tick. For example, with sum 1000, startTrack sets
                // rote to ceil(3.85) = 4, so each 50 ms tick draws 4 points. The roteInt < sum - 1
                // check means the final point of the list is never queued.
                for (int i = 0; i < (int)Math.ceil(rote); i++) {
                    if (roteInt < sum -1) {
                        llList.add(mPointList.get(roteInt));
                        roteInt++;
                    }

                }
                drawLine2(llList);
                // Cancels the timer once roteInt has reached sum - 2, which is as far as the loop
                // above can run.
                if (roteInt >= sum - 2) {
                    closeTimer();
                }
                break;
            }
            default: {
                // Replies from getOneRecord and getUserInfo arrive here with the raw response
                // string in msg.obj.
                callBack(msg.obj);
            }
        }
    }

    /**
     * Parses a service reply. Only an "ok" reply whose func is getOneRecord replaces record; every
     * successful parse then calls showRecord, which does nothing while record is still null. Any
     * parsing failure is only logged.
     */
    private void callBack(Object obj) {
        if (this.mIView != null && obj != null) {
            String msg = (String)obj;
            if (!StringUtil.isEmpty(msg)) {
                LogUtil.e(TAG, msg);

                try {
                    JSONObject jsonObj = new JSONObject(msg);
                    // The raw text is searched first because JSONObject.getString throws when the
                    // key is missing; an absent key gives null instead.
                    String status = msg.contains("status") ? jsonObj.getString("status") : null;
                    String func = msg.contains("func") ? jsonObj.getString("func") : null;
                    if ("ok".equals(status)) {
                        if ("getOneRecord".equals(func)) {
                            JSONObject myJsonObject = jsonObj.getJSONObject("record");
                            JSONObject accountObject = myJsonObject.getJSONObject("account");
                            this.record = Record.parseFramJSON(myJsonObject);
                            LogUtil.e(TAG, this.record.toString());
                        }
                    } else if ("getOneRecord".equals(func)) {
                        LogUtil.e(TAG, "The interface getOneRecord result status is not ok");
                    } else if ("nearby".equals(func)) {
                        LogUtil.e(TAG, "The interface nearby result status is not ok");
                    }

                    this.showRecord(record);
                } catch (Exception e) {
                    LogUtil.e(TAG, "parsing json error");
                }
            }
        }
    }

    @Override
    public void initParam(Bundle args) {
        if (args != null) {
            this.recordType = args.getString("recordType");
            if (this.recordType != null && !NETWORK.equals(this.recordType)) {
                this.recordFile = args.getString("recordFile");
            }

        }
    }

    /**
     * 初始化过程中第二步调用,必须在initParam之后initData
     */
    @Override
    public void initData(Context context, User myUser) {
        // A non-null recordType other than "network" reads the file given in initParam; otherwise
        // the record is fetched through the preferences-based path below.
        if (this.recordType != null && !NETWORK.equals(this.recordType)) {
            this.getRecord(this.recordFile);
        } else {
            this.getRecord(context,myUser);
        }
    }

    @Override
    public void getRecord(Context context, User myUser) {
        LogUtil.e(TAG, "sss" + SPUtils.getInstance("MyUser").getString("recordId"));
        if (Integer.parseInt(SPUtils.getInstance("MyUser").getString("recordId")) == 0) {
            String fileName = SPUtils.getInstance("MyUser").getString("recordFileName", "");
            this.record = SportRecord.readRecordFromFile(fileName, false);
            this.showRecord(record);
        } else {
            StreamService streamService = new StreamServiceImpl(context);
            List<RequestParameter> params = new ArrayList<>();
            mIView.showCustomDialog("加载中");
            params.add(new RequestParameter("ton", myUser.getToken()));
            params.add(new RequestParameter("recordId", "" + SPUtils.getInstance("MyUser").getString("recordId")));
            streamService.getOneRecord(params, true, true, handler);
        }
    }

    /**
     * Requests the current user's own profile, using the account id as friendId; the reply goes to
     * callBack through the same handler.
     */
    public void getUserInfo(Context context, User myUser) {
        UserService userService = new UserServiceImpl(context);
        List<RequestParameter> params = new ArrayList<>();
        params.add(new RequestParameter("ton", myUser.getToken()));
        params.add(new RequestParameter("friendId", String.valueOf(myUser.getAccountid())));
        userService.getUserInfo(params, false, true, handler);
    }

    @Override
    public void getRecord(String filePath) {
        Observable<Record> observable = Observable.create((ObservableEmitter<Record> emitter) -> {
            Record record = SportRecord.readRecordFromFile(filePath, false);
            emitter.onNext(record);
        });
        Consumer<Record> consumer = (Record record) -> this.showRecord(record);
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer);
    }


    //启动轨迹回放动画
    @Override
    public void startTrackVideoPlayer() {
        isScan = false;
        startTrackVideo();
    }

    //启动轨迹回放动画
    @Override
    public void startTrackVideo() {
        LogUtil.e(TAG, "startTrackVideo");
        try {
            // clear removes every marker and polyline, including the moving marker, so
            // movingMarker is dropped and locateAndZoom creates a new one.
            aMap.clear();
            movingMarker = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The chart is cleared only on replays; isFirst stays true from then on.
        if(isFirst){
            mIView.removeLineChartData();
        }
        isFirst = true;
        isStop = true;
        isFirstLoc = true;// 定位后更新
        if(points.size() != 0){
            points.clear();
            shangyige = null;
        }
        roteInt = 0;
        mIView.showPlayerImg(false); //开始播放轨迹动画,隐藏播放按钮

        trackStartbefore();
        // Counts up from 0 in onTick; the local sum shadows the point total and only feeds
        // showLeftData.
        timer4 = new CountDownTimer(1000, 100) {
            int sum = 0;
            @Override
            public void onTick(long l) {
                mIView.showLeftData(sum, false);
                sum++;
            }
            @Override
            public void onFinish() {
                startTrack();
                if(timer4 != null){
                    timer4.cancel();
                    timer4=null;
                }
            }
        };
        timer4.start();
    }

    private CountDownTimer timer1;
    private CountDownTimer timer2;
    private CountDownTimer timer3;
    private CountDownTimer timer4;
    /**
     * Chooses the animation mode from the point total: below 520 points (rote < 2) one point is
     * drawn every 32 ms, so 400 points take about 12.8 s; from 520 points on, ceil(sum / 260)
     * points are drawn every 50 ms, so the replay takes roughly 260 ticks, about 13 s.
     */
    private void startTrack() {
        LogUtil.e(TAG, "地图开始移动～～～");
        long moveTime;
        rote = (double)sum/260;
        if(rote < 2){
            what = 100;
            LogUtil.e(TAG, "sum:"+sum);
            moveTime = 32;
        }else {
            rote = Math.ceil(rote);
            what = 101;
            moveTime = 50;
        }
        LogUtil.e(TAG, "rote:" + rote);
        count = 0;
        // An existing timer is left running and no second one is started; closeTimer sets the
        // field back to null.
        if (timer != null) {
            return;
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                // Each message carries the current mPointList and sum, so handlePresenterMessage
                // works on the values set by analysisRecord.
                msg.obj = mPointList;
                msg.arg1 = sum;
                msg.what = what;
                handler.sendMessage(msg);
            }
        };
        // First tick after 10 ms, then one tick every moveTime milliseconds; each tick runs on the
        // Timer thread, and the drawing happens in handlePresenterMessage on the handler's thread.
        timer.schedule(timerTask, 10, moveTime);
    }

    /**
     * 移动前，预处理
     */
    private void trackStartbefore(){
        if(currentSelect == 0){
            musicPlay();
        }
        mCurrentDirection = (int) UtilsL.getDirection(mPointList);
        movingOverlook(aMap.getCameraPosition().tilt - 20, 1000);
        mIView.showRealTimeLayout(View.VISIBLE);
        // 添加marker
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(mPointList.get(0));
        markerOptions.icon(trackStart);
        aMap.addMarker(markerOptions);
        // 移动到中心，并缩放和旋转
        movingCenterZoomAndRotate(mPointList.get(0), mCurrentZoom, mCurrentDirection, 1000);
        LogUtil.e(TAG, "trackStartbefore end");
    }

    /**
     * Reuses one MediaPlayer. reset returns it to the idle state so that setDataSource is allowed
     * even after an earlier stop; an IOException only prints a stack trace, and playback then
     * stays silent.
     */
    private void musicPlay(){
        if(mediaPlayer == null){
            mediaPlayer = new MediaPlayer();
        }
        mediaPlayer.reset();
        try {
            AssetFileDescriptor fileDescriptor = activity.getAssets().openFd("music/victorymp3.mp3");
            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            fileDescriptor.close();
            mediaPlayer.prepare();
            mediaPlayer.start();
            // Loops until musicStop is called from trackVideoAfter or closeRes.
            mediaPlayer.setLooping(true);//循环播放
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * init Map第一步
     */
    @Override
    public void initMap(Activity activity, MapView mapView) {
        this.activity = activity;
        promptDialog = new PromptDialog(this.activity);
        promptDialog.showLoading("初始化地图");
        if (!NetUtil.isConnectInternet(this.activity.getApplicationContext())) {
            this.mIView.closeCustomDialog();
            promptDialog.dismissImmediately();
        }
        // 获取地图控件引用
        this.mapView = mapView;
        aMap = mapView.getMap();
        // 监听地图视角变化，第二次变化完成后结束初始化
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // The two conditions reduce to onMapRenderFinished == 2, which holds only for the
                // first finished camera change.
                if (TrackDetailVideoPresenter.this.onMapRenderFinished != 1
                        && TrackDetailVideoPresenter.this.onMapRenderFinished == 2) {
                    fileToSD(TrackDetailVideoPresenter.this.activity);
                    if (handler != null) {
                        // The 300 ms delay runs initMapFinish with whatever mPointList holds at
                        // that time.
                        handler.postDelayed(() -> TrackDetailVideoPresenter.this.initMapFinish(mPointList), 300L);
                    }
                }

                ++TrackDetailVideoPresenter.this.onMapRenderFinished;
            }
        });
        // 创建一个BitmapDescriptor，其中包含Bitmap资源的图像。它可以被用作单个标记图标或地面叠加的图像。
        trackHeart = BitmapDescriptorFactory.fromView(this.activity.getLayoutInflater().inflate(R.layout.icon_heart, null));
        trackStart = BitmapDescriptorFactory.fromView(this.activity.getLayoutInflater().inflate(R.layout.icon_start, null));
        trackLocation = BitmapDescriptorFactory.fromView(this.activity.getLayoutInflater().inflate(R.layout.icon_location, null));
        trackDestination = BitmapDescriptorFactory.fromView(this.activity.getLayoutInflater().inflate(R.layout.icon_destination, null));

        aMap.showMapText(false);
        aMap.setTrafficEnabled(false);
        aMap.getUiSettings().setIndoorSwitchEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.showIndoorMap(false);
        aMap.getUiSettings().setCompassEnabled(false);
        aMap.getUiSettings().setScaleControlsEnabled(false);
        aMap.showBuildings(false);
        aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
        // Kept for createScreenCapture, which needs this manager to build the capture intent, so
        // initMap must run first.
        this.mMediaProjectionManager = (MediaProjectionManager) this.activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
       mIView.getData();
    }

    /**
     * 将 ceshi.aac 音频文件写入存储
     *
     */
    private void fileToSD(Activity activity){
        LogUtil.e(TAG, "fileToSD");
        if (!TextUtils.isEmpty(UtilsL.fileToSD(activity, "ceshi.aac"))){
            LogUtil.e(TAG, "写入ceshi.aac成功");
        }
    }

    /**
     * 完成初始化加载动作
     *
     */
    public void initMapFinish(List<LatLng> mPointList) {
        promptDialog.dismissImmediately();
        try {

            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
            for (LatLng mPoint : mPointList) {
                boundsBuilder = boundsBuilder.include(mPoint);
            }
            LatLngBounds mBounds = boundsBuilder.build();
            int width = this.mapView.getWidth();
            movingBounds(mBounds, 100, 1000);
            mCurrentZoom = aMap.getCameraPosition().zoom;
            LogUtil.e(TAG, "mCurrentZoom:" + mCurrentZoom);

            //结束加载动画,显示播放按钮
            mIView.showPlayerImg(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示获取的记录对象
     *
     * @param record
     */
    @Override
    public void showRecord(Record record) {
        if (record == null) return;
        this.record = record;
        Observable<List<LatLng>> observable = Observable.create((emitter) -> {
            List<LatLng> geoPoints = Utils.stringToGeoPointList(this.record.getTrack());
            emitter.onNext(geoPoints);
        });
        Consumer<List<LatLng>> consumer = (geoPoints) -> {
            if (this.mIView != null) {
                LogUtil.e(TAG, "consumer："+geoPoints.size());
                analysisRecord(geoPoints, record);
            }
        };

        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer);

    }

    /**
     * 图表等信息的填充,触发移动轨迹动画
     *
     */
    @Override
    public void analysisRecord(List<LatLng> mPointList, Record record) {
        this.mRecord = record;
        showDistanceHeightChart(mRecord);//轨迹视频
        this.sum = mPointList.size();//点的个数
        this.mPointList = mPointList;//轨迹点集合
        LogUtil.e(TAG, "sumss" + this.sum);
        if (handler != null) {
            handler.postDelayed(this::setLatLngBoundAndDraw, 300L);
        }
    }

    /**
     * Jumps the camera to the route bounds with no animation (duration 0 makes movingCamera use
     * moveCamera), draws the full route through GaoDeMapUtils.drawRouteLine2, and stores the
     * resulting zoom as the playback zoom.
     */
    private void setLatLngBoundAndDraw() {
        if (this.mPointList != null && this.mPointList.size() != 0) {
            LogUtil.e(TAG, "setLatLngBoundAndDraw");
            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
            for (LatLng mPoint : this.mPointList) {
                boundsBuilder = boundsBuilder.include(mPoint);
            }
            LatLngBounds mBounds = boundsBuilder.build();
            int width = this.mapView.getWidth();
            this.movingBounds(mBounds, 100, 0);
            GaoDeMapUtils.drawRouteLine2(this.aMap, this.mPointList);
            this.mCurrentZoom = this.aMap.getCameraPosition().zoom;
        }
    }

    Record mRecord;


    /**
     * Each point in the track string is separated by ';' and its fields by ','. The field count of
     * the first point decides the layout: fewer than 7 fields builds no chart, and an empty track
     * hides the play button.
     */
    void showDistanceHeightChart(Record record) {
        if (record != null && !record.getTrack().isEmpty()) {
            String[] locations = record.getTrack().split(";");
            String[] fieldLength = locations[0].split(",");
            int length = fieldLength.length;
            LogUtil.e(TAG, "fieldLength:" + length);
            if (length >= 7) {
                loadChartDataWithLatest(locations, length);
            }
        } else {
            mIView.showPlayerImg(false);
        }
    }

    /**
     * Builds the chart series in two passes over the track string. Fields used: index 2 height, 3
     * speed divided by 1000, 4 heart rate, 5 cadence, 6 power (only when the first point has 8 or
     * more fields), and the last field as time.
     */
    private void loadChartDataWithLatest(String[] locations, int length) {
        String[] segment = locations[0].split(",");
        double height;
        if (!StringUtil.isEmpty(segment[2])) {
            height = Double.parseDouble(segment[2]);
        } else {
            height = 0.0D;
        }
        // time is kept as the first point's time for the second pass, and ti advances through the
        // first pass.
        long time = Long.parseLong(segment[length - 1]);
        long ti = Long.parseLong(segment[length - 1]);
        double min;
        // Speed cap for the height chart in the second pass: the record's max speed divided by
        // 1000 when it exceeds the average speed, otherwise 25.
        if (this.mRecord.getMaxSpeed() > this.mRecord.getAvgSpeed()) {
            min = this.mRecord.getMaxSpeed() / 1000.0D;
        } else {
            min = 25.0D;
        }

        // A single-point track only sets the max and min height to that point's height, truncated
        // to an int; no chart series are built or sent to the view.
        if (locations.length < 2) {
            Record currentRecord = this.mRecord;
            int h = (int) height;
            currentRecord.setMaxHeight(h);
            this.mRecord.setMinHeight(h);
        } else {
            int maxHeight = (int) height;
            int minHeight = (int) height;
            this.heightDataLists.clear();
            this.distanceDataChartLists.clear();

            this.mShowDistanceChartList.clear();// 距离图表
            this.mShowHeightChartList.clear();
            this.mShowSpeedChartList.clear();// 速度图表
            this.mShowTimeChartList.clear();// 时间图表
            this.mShowHeartChartList.clear();
            this.mShowCadenceChartList.clear();
            this.mShowPowerChartList.clear();

            ArrayList<Double> list = new ArrayList<>();
            //高度平滑时参与线性回归的点数
            int average = (int) ((double)locations.length /40);

            //轨迹点总数
            int totalNumber = locations.length;
            //每多少个点取一个点显示
            int number = 1;
            if (totalNumber > 2000) {
                // Sampling stride for the shown lists; for 5000 points it is 2, so every second
                // point is kept. For 3999 points integer division gives 1, and every point is
                // kept.
                number = totalNumber / 2000;
            }
            LogUtil.e(TAG, "totalNumber:" + totalNumber);
            int numb = 0;
            double distance = 0.0D;
            long totalTime = 0;
            while (numb < totalNumber) {
                String[] segment1 = locations[numb].split(",");
                // Points with fewer fields than the first one keep the previous time, and their
                // other values count as empty, so every point still gets an entry in the shown lists.
                boolean full = segment1.length >= length;
                long time1;
                if (!full) {
                    time1 = ti;
                } else if (!StringUtil.isEmpty(segment1[segment1.length - 1])) {
                    time1 = Long.parseLong(segment1[segment1.length - 1]);
                } else {
                    time1 = 0;
                }
                String heartRate = full ? segment1[4] : "";
                String cadence = full ? segment1[5] : "";
                String power = length >= 8 && full ? segment1[6] : "-1";
                double heart1;
                double cadence1Doule;
                double power1Double;
                double speed1;
                double height1;
                if (StringUtil.isEmpty(heartRate)) {
                    heart1 = 0.0D;
                } else {
                    heart1 = Double.parseDouble(heartRate);
                    if (!(heart1 > 0.0D)) {
                        heart1 = 0.0D;
                    }
                }
                if (StringUtil.isEmpty(cadence)) {
                    cadence1Doule = 0.0D;
                } else {
                    cadence1Doule = Double.parseDouble(cadence);
                    if (!(cadence1Doule > 0.0D)) {
                        cadence1Doule = 0.0D;
                    }
                }
                if ("-1".equals(power) || StringUtil.isEmpty(power)) {
                    power1Double = 0.0D;
                } else {
                    power1Double = Double.parseDouble(power);
                    if (!(power1Double > 0.0D)) {
                        power1Double = 0.0D;
                    }
                }
                speed1 = full ? Double.parseDouble(segment1[3]) / 1000.0D : 0.0D;
                if (!full || segment1[2].isEmpty()) {
                    height1 = 0.0D;
                } else {
                    height1 = Double.parseDouble(segment1[2]);
                }
                // The first point's difference is 0 because ti starts at its time. Distance grows
                // by speed1 / 3.6 times the time step, and the time list stores the running sum of
                // steps.
                long timeDiff = time1 - ti;
                distance += speed1 / 3.6D  * (double)timeDiff;
                totalTime += timeDiff;

                // Index 0 always passes, so every shown list has at least one entry, which the set
                // calls after the loop depend on.
                if (numb % number == 0) {
                    this.mShowTimeChartList.add(totalTime);
                    this.mShowHeightChartList.add(height1);
                    this.mShowSpeedChartList.add(speed1);
                    this.mShowDistanceChartList.add(distance);
                    this.mShowHeartChartList.add(heart1);
                    this.mShowCadenceChartList.add(cadence1Doule);
                    this.mShowPowerChartList.add(power1Double);
                }
                numb++;
                ti = time1;
            }

            // The last distance and time entries are replaced by the record's own totals, so the
            // chart ends on the summary values.
            this.mShowDistanceChartList.set(this.mShowDistanceChartList.size() - 1, (double) this.mRecord.getDistance());
            this.mShowTimeChartList.set(this.mShowTimeChartList.size() - 1, this.mRecord.getDuration());
            long time3 = time;
            double xielv = 0.0D;
            int sum = 0;
            numb = 0;
            // Second pass for the height chart. Short points and points at or below the speed cap
            // advance the counter; points above the cap are skipped entirely and do not advance
            // it. xielv accumulates distance like the first pass.
            while (numb < locations.length) {
                int num = sum + 1;
                String[] segment3 = locations[numb].split(",");
                int len = segment3.length;
                if (len < length) {
                    sum = num;
                } else {
                    long time5;
                    if (!StringUtil.isEmpty(segment3[len - 1])) {
                        time5 = Long.parseLong(segment3[len - 1]);
                    } else {
                        time5 = 0;
                    }
                    double speed2 = Double.parseDouble(segment3[3]) / 1000.0D;
                    double height2;
                    if (segment3[2].isEmpty()) {
                        height2 = 0.0D;
                    } else {
                        height2 = Double.parseDouble(segment3[2]);
                    }
                    xielv += speed2 / 3.6D  * (double)(time5 - time3);
                    if (speed2 <= min) {
                        // Tracks of up to 80 points are plotted raw; longer ones keep a sliding
                        // window of the last average heights.
                        if (locations.length <= 80) {
                            this.heightDataLists.add(height2);
                            this.distanceDataChartLists.add(xielv);
                        } else {
                            list.add(height2);
                            if (list.size() > average)
                                list.remove(0);
                            // On every average-th counted point the window is fitted with a
                            // straight line and evaluated at its middle. With average 10, the fit
                            // is over x = 0..9 and read at x = 5; with average 2 the two heights
                            // are simply averaged.
                            if (numb != 0 && num % average == 0) {
                                double[] x = new double[list.size()];
                                double[] y = new double[list.size()];
                                for (int i=0;i<list.size();i++) {
                                    x[i] = i;
                                    y[i] = list.get(i);
                                }
                                if(average > 2){
                                    LinearRegression lr = new LinearRegression(x, y);
                                    double n = lr.getResult(average / 2.0);
                                    this.heightDataLists.add(n);
                                    this.distanceDataChartLists.add(xielv);
                                }else if(average == 2){
                                    this.heightDataLists.add((y[0]+y[1])/2);
                                    this.distanceDataChartLists.add(xielv);
                                }

                            }
                        }
                        // Max and min height come only from points that passed the speed cap,
                        // truncated to int.
                        if (maxHeight < height2) {
                            maxHeight = (int) height2;
                        }
                        if (minHeight > height2) {
                            minHeight = (int) height2;
                        }
                        sum = num;
                    }
                    time3 = time5;
                }
                numb++;
            }

            this.mRecord.setMaxHeight(maxHeight);
            this.mRecord.setMinHeight(minHeight);
            // With two or more height entries, the distance axis is forced to start at 0 and end
            // at the record's distance.
            if (this.distanceDataChartLists.size() > 1) {
                this.distanceDataChartLists.set(0, 0.0D);
                this.distanceDataChartLists.set(this.distanceDataChartLists.size() - 1, (double) this.mRecord.getDistance());
            }
            // Sends the shown distance and time series with the record, and the sampled per-point
            // series that playback later indexes.
            this.mIView.showDistanceHeightChart(this.mShowDistanceChartList, this.mShowTimeChartList, this.mRecord, this.mShowDistanceChartList.size());
            this.mIView.analysisRecordFinish(mShowDistanceChartList,mShowHeartChartList,mShowCadenceChartList,mShowSpeedChartList,mShowPowerChartList);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, Context context,List<LatLng> list2) {
        // Request code 1 matches startActivityForResult in createScreenCapture.
        // Recording and playback start after a 1 s delay.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            try {
                if (handler == null) {
                    this.handler = new PresenterHandler(this);
                }
                handler.postDelayed(() -> {
                    LogUtil.e(TAG, "录屏权限已授予!");
                    UtilsL.fullScreen((AppCompatActivity) context, true);
                    Intent service = new Intent(context, ScreenRecordService.class);
                    service.putExtra("resultCode", resultCode);
                    service.putExtra("data", data);
                    service.putExtra("playMusic", currentSelect == 1?false:true);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        context.startForegroundService(service);
                    else
                        context.startService(service);
                    isScan = true;
                    mIView.showBack(false);
                    this.startTrackVideo();
                }, 1000L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Any other request code or result, including a refused capture, only shows the toast.
            Toast.makeText(context, "请允许录屏权限", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //如果点击了拒绝权限，则 grantResults.length 可能为0
        if (requestCode == UtilsL.SCREEN_CODE && (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            //用户拒绝授权，提示到权限管理中开启
            ToastUtils.showShort("到权限管理开启相关权限");
        }
    }

    @Override
    public void showAutoDialog(Activity activity) {
        String[] item = new String[] {"victory","无声",};
        AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(activity);
        alertDialog1.setTitle("选择背景音乐").
                setSingleChoiceItems(item, currentSelect, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogUtil.e(TAG, "onClick:" + which);
                        currentSelect = which;
                    }
                }).
                setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogUtil.e(TAG, "WHICH:" + which);
                        if(currentSelect == 1){
                            mIView.updateMusicName("无声");
                        }else {
                            mIView.updateMusicName("111");
                        }
                        dialog.dismiss();
                    }
                })

                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * Reads assets/music/music.json, parses its "music" array into MusicBean objects with
     * fastjson, and logs each name. On any failure the exception is printed and the previous
     * musicList is returned.
     */
    private List<MusicBean> getMusicListFromJson(Activity activity){

        try {
            InputStreamReader inputStreamReader = new InputStreamReader(activity.getResources().getAssets().open("music/music.json"));
            BufferedReader bufReader = new BufferedReader(inputStreamReader);
            StringBuffer buffer = new StringBuffer();
            String line = "";
            while ((line = bufReader.readLine()) != null)
                buffer.append(line);

            JSONObject music = new JSONObject(buffer.toString());
            musicList = JSON.parseArray(music.getJSONArray("music").toString(),MusicBean.class);

            Iterator<MusicBean> iterator = musicList.iterator();
            while (iterator.hasNext()) {
                MusicBean name = iterator.next();
                LogUtil.e(TAG, "name:" + name.getName());
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return musicList;
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if(aMap != null){
            aMap.clear();
            mapView.onDestroy();
            mapView = null;
            trackLocation.recycle();
            trackHeart.recycle();
            trackStart.recycle();
            trackDestination.recycle();
        }
        closeRes();
        activity = null;
    }

    @Override
    public void onStart() {

    }

    // 在运动中绘制线
    public void drawLine(LatLng mPoint ) {
        if(aMap == null)
            return;
        if (isFirstLoc) {
            if (null != mPoint) {
                isFirstLoc = false;
                // 画起点
                points.add(mPoint);
                last = mPoint;
                shangyige = mPoint;
                locateAndZoom(mPoint, 0);
                MarkerOptions markerOptionss = new MarkerOptions();
                markerOptionss.position(points.get(0));
                markerOptionss.icon(trackStart);
                aMap.addMarker(markerOptionss);

            }
        } else {

            points.add(mPoint);
            last = mPoint;
            List<LatLng> list = new ArrayList<LatLng>(); //存放最近两个点用作折线绘制
            list.add(shangyige);
            list.add(mPoint);
            shangyige = mPoint;

            locateAndZoom(mPoint, 800);

            // When the drawn count reaches sum, this adds the destination marker, fits the camera
            // to the drawn route over 500 ms, and runs a 1.2 s countdown with ticks every 100 ms
            // before trackVideoAfter.
            if (points.size() >= sum) {// 到达终点
                // 走完线全程之后定义一个图标标记
                markerStop(mPoint);
                mCurrentDirection = 0;

                locateAndZoom(points.get(points.size() - 1), 800);
                LogUtil.e(TAG, "pointlist" + points.size());
                // 画到终点后缩放到整条轨迹

                LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
                for (LatLng mPointer : points) {
                    boundsBuilder = boundsBuilder.include(mPointer);
                }
                LatLngBounds mBounds = boundsBuilder.build();
                int width = mapView.getWidth();
                movingBounds(mBounds, 100, 500);
                timer2 = new CountDownTimer(1200, 100) {
                    int sum = 0;
                    @Override
                    public void onTick(long l) {
                        mIView.showLeftData(sum, true);
                        sum++;
                    }
                    @Override
                    public void onFinish() {
                        trackVideoAfter();
                        if(timer2 != null){
                            timer2.cancel();
                            timer2=null;
                        }
                    }
                };
                timer2.start();

            }
            try {
                // 定义折线样式
                PolylineOptions mPolylineOptions = new PolylineOptions()
                        .width(8).color(Color.rgb(16, 255, 154)).addAll(list);
                // 绘制折线
                aMap.addPolyline(mPolylineOptions);
                // Only the single-point mode calls this, where sum is below 520. When the track
                // string has the same number of points as mPointList, the first pass kept every
                // point, and count indexes the height list directly.
                String height = mShowHeightChartList.get(count) + "";
                float heightValue = Float.parseFloat(height);
                mIView.setItemOneInvalidate(heightValue);

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }
    }

    // 在运动中批量绘制线
    public void drawLine2(List<LatLng> mPoint ) {
        if(aMap == null)
            return;
        points.addAll(mPoint);
        // The marker and camera follow the last point only when the batch has two or more points.
        if((mPoint.size() -1 ) > 0)
            locateAndZoom(mPoint.get(mPoint.size() -1), 0);

        // Batch mode never queues the final point, so points can reach at most sum - 1; the end is
        // detected 5 points early. With sum 1000 and 4 points per tick, this fires when points
        // reaches 996.
        if (points.size() >= sum - 5) {// 到达终点
            // 走完线全程之后定义一个图标标记

            mCurrentDirection = 0;
            locateAndZoom(points.get(points.size() - 1), 800);
            markerStop(points.get(points.size()-1));
            // At the end, the view shows the last entry of the chart series.
            mIView.showRealTimeData(mShowDistanceChartList, mShowHeartChartList,mShowCadenceChartList,
                    mShowSpeedChartList,mShowPowerChartList,mShowDistanceChartList.size() - 1);
            // 画到终点后缩放到整条轨迹
            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
            for (LatLng mPointer : points) {
                boundsBuilder = boundsBuilder.include(mPointer);
            }
            LatLngBounds mBounds = boundsBuilder.build();
            int width = mapView.getWidth();
            movingBounds(mBounds, 100,500);

            // Same ending as drawLine, with ticks every 200 ms over 1.2 s before trackVideoAfter.
            timer1 = new CountDownTimer(1200, 200) {
                int sum = 0;
                @Override
                public void onTick(long l) {
                    mIView.showLeftData(sum, true);
                    sum++;
                }
                @Override
                public void onFinish() {
                    trackVideoAfter();
                    if(timer1 != null){
                        timer1.cancel();
                        timer1=null;
                    }
                }
            };
            timer1.start();
            return;

        }
        // The batch is drawn as one polyline starting at shangyige, which joins it to the previous
        // batch; shangyige then moves to the batch's last point.
        if (mPoint.size() >=2){
            listSum.clear();
            if(shangyige != null){
                listSum.add(shangyige);
            }
            listSum.addAll(mPoint);
            // 定义折线样式
            PolylineOptions mPolylineOptions = new PolylineOptions()
                    .width(8).color(Color.rgb(16, 255, 154)).addAll(listSum);
            // 绘制折线
            aMap.addPolyline(mPolylineOptions);
            shangyige = mPoint.get(mPoint.size()-1);
        }else if(mPoint.size() > 0){
            if(shangyige == null){
                shangyige = mPoint.get(0);
            }
            List<LatLng> llList = new ArrayList();
            llList.add(shangyige);
            llList.add(mPoint.get(0));
            shangyige = mPoint.get(0);
            PolylineOptions mPolylineOptions = new PolylineOptions()
                    .width(8).color(Color.rgb(16, 255, 154)).addAll(llList);
            // 绘制折线后立即移除
            aMap.addPolyline(mPolylineOptions).remove();
        }

        for(int x = 0;x< mPoint.size();x++){
            // points.size() - mPoint.size() + x is the overall index of each new point. It is
            // scaled to the height list, which may be sampled, so that list is read in track order.
            int index = (int) ((long) (points.size() - mPoint.size() + x) * mShowHeightChartList.size() / sum);
            String height = mShowHeightChartList.get(Math.min(index, mShowHeightChartList.size() - 1)) + "";
            float heightValue = Float.parseFloat(height);
            mIView.setItemOneInvalidate(heightValue);
        }
        // Maps the last drawn point onto the possibly sampled chart list. For example, 400 drawn
        // of 1000 with a 500-entry list gives 399 * 500 / 1000 = 199; the min keeps it within the
        // list.
        int last = (int) ((long) (points.size() - 1) * mShowDistanceChartList.size() / sum);
        mIView.showRealTimeData(mShowDistanceChartList, mShowHeartChartList,mShowCadenceChartList,
                mShowSpeedChartList,mShowPowerChartList,Math.min(last, mShowDistanceChartList.size() - 1));
    }

    // 走完线全程画一个小图标方便标记
    private void markerStop(LatLng endPoint) {
        if(isStop){
            isStop = false;
            MarkerOptions markerStop = new MarkerOptions();
            markerStop.position(endPoint);
            markerStop.icon(trackDestination);
            aMap.addMarker(markerStop);

        }
    }

    // 在当前点定位并缩放
    private void locateAndZoom(LatLng latLng, long time) {
        if(movingMarker != null){
            movingMarker.setPosition(latLng);
        }else {
            MarkerOptions markerLocal = new MarkerOptions();
            markerLocal.position(latLng);
            markerLocal.icon(trackLocation);
            movingMarker = aMap.addMarker(markerLocal);
        }
        movingCenterZoomAndRotate(latLng, mCurrentZoom, mCurrentDirection, time);
    }

    // 旋转视角
    private void direction(int direction, LatLng latLng) {
        movingRotation(direction, 0);
    }

    // 跑动路线绘制完成后的动作
    private void trackVideoAfter() {
        if(aMap == null)
            return;
        mIView.showRealTimeLayout(View.GONE);
        movingOverlook(aMap.getCameraPosition().tilt + 20, 1000);

        closeTimer();

        timer3 = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                if(isScan){
                    StopRecorder();//关闭录屏
                }else {
                    mIView.showPlayerImg(true); //显示播放按钮
                }
                isFirst = true;
                isStop = true; //判断marker是否重复
                isFirstLoc = true; // 定位后更新
                musicStop();
                if(timer3 != null){
                    timer3.cancel();
                    timer3=null;
                }
            }
        }.start();
    }

    /**
     * Shows progress dialogs and stops the recording service. After about one second, if isOpen is
     * still false and UtilsL.createVideoWay returns VIDEO_WAY_ONE, it closes the dialogs and asks
     * the view to share the video; with another way the dialogs stay open.
     */
    public void StopRecorder() {
        promptDialog.showLoading("配置中");
        SYSDiaLogUtils.showProgressBar(activity, SYSDiaLogUtils.SYSDiaLogType.RoundWidthNumberProgressBar ,"正在生成");
        SYSDiaLogUtils.setProgressBar(0);
        isOpen = false;
        Intent service = new Intent(activity, ScreenRecordService.class);
        activity.stopService(service);
        countDownTimer = new CountDownTimer(1000, 1500) {
            @Override
            public void onTick(long l) {

                // Stops the music and cancels every timer while the recording is being finished.
                closeRes();
            }

            @Override
            public void onFinish() {
                LogUtil.e(TAG, "结束录制");
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                if(!isOpen){
                    if(UtilsL.VIDEO_WAY_ONE == UtilsL.createVideoWay()){//方式一
                        SYSDiaLogUtils.dismissProgress();
                        promptDialog.dismissImmediately();
                        mIView.shareVideoLink();

                    }
                    isOpen = true;
                }

            }
        };
        countDownTimer.start();
    }

    /**
     * 录屏
     *
     */
    @Override
    public void createScreenCapture(Activity activity) {
        if (UtilsL.isNotificationEnabled(activity)) {
            Intent captureIntent = mMediaProjectionManager.createScreenCaptureIntent();
            activity.startActivityForResult(captureIntent, 1);
        } else {
            UtilsL.showPermissionTip(activity, "示例应用需要申请通知权限用与通知栏提醒", "",
                    (grant) -> {
                        if (grant) {
                            PermissionsUtils.requestPermission(activity, new IPermissionCallBack() {
                                @Override
                                public void isGranted(boolean isGranted) {

                                    if (isGranted) {
                                        Intent captureIntent = mMediaProjectionManager.createScreenCaptureIntent();
                                        activity.startActivityForResult(captureIntent, 1);
                                    } else {
                                        ToastUtils.showShort("请打开通知权限");
                                    }
                                }
                            }, new String[]{"android.permission.POST_NOTIFICATIONS"});
                        }
                    },
                    "android.permission.POST_NOTIFICATIONS"
            );
        }
    }

    @Override
    public void onPause(Activity activity) {
        mapView.onPause();
        closeRes();
    }

    /**
     * Cancels the tick timer and the four countdowns, setting each field to null so the next
     * playback creates new ones.
     */
    private void closeRes() {
        musicStop();
        if (mediaPlayer != null && mediaPlayer.isPlaying()){
            mediaPlayer.pause();
        }
        closeTimer();
        if(timer1 != null){
            timer1.cancel();
            timer1=null;
        }
        if(timer2 != null){
            timer2.cancel();
            timer2=null;
        }
        if(timer3 != null){
            timer3.cancel();
            timer3=null;
        }
        if(timer4 != null){
            timer4.cancel();
            timer4=null;
        }
    }

    /**
     * A stopped player must be reset before reuse, which musicPlay does.
     */
    private void musicStop(){
        if (mediaPlayer != null){
            mediaPlayer.stop();
        }
    }

    /**
     * Setting timer to null lets startTrack create a new timer; timerTask keeps its old reference,
     * but a cancelled task is never reused because startTrack makes a new one.
     */
    private void closeTimer(){
        if (timer != null && timerTask != null) {
            timer.cancel();
            timerTask.cancel();
            timer = null;
        }
    }

    @Override
    public RecordTrackVideoContract.ITrackVideoModel getModel() {
        return null;
    }


    /**
     * Keeps the current tilt while setting target, zoom and bearing.
     */
    private void movingCenterZoomAndRotate(LatLng center, float zoom, float rotate, long duration) {
        CameraPosition currentPosition = this.aMap.getCameraPosition();
        CameraPosition newPosition = new CameraPosition(center, zoom, currentPosition.tilt, rotate);
        this.movingCamera(CameraUpdateFactory.newCameraPosition(newPosition), duration);
    }

    /**
     * padding is in screen pixels around the bounds.
     */
    private void movingBounds(LatLngBounds boounds, int padding, long duration) {
        this.movingCamera(CameraUpdateFactory.newLatLngBounds(boounds, padding), duration);
    }

    /**
     * Changes only the tilt, keeping target, zoom and bearing.
     */
    private void movingOverlook(float overlook, long duration) {
        CameraPosition currentPosition = this.aMap.getCameraPosition();
        CameraPosition newPosition = new CameraPosition(currentPosition.target, currentPosition.zoom, overlook, currentPosition.bearing);
        this.movingCamera(CameraUpdateFactory.newCameraPosition(newPosition), duration);
    }

    private void movingRotation(float rotate, long duration) {
        CameraPosition currentPosition = this.aMap.getCameraPosition();
        CameraPosition newPosition = new CameraPosition(currentPosition.target, currentPosition.zoom, currentPosition.tilt, rotate);
        this.movingCamera(CameraUpdateFactory.newCameraPosition(newPosition), duration);
    }

    /**
     * Animates over duration milliseconds with an empty callback when duration is positive; zero
     * or a negative value moves the camera at once.
     */
    private void movingCamera(CameraUpdate update, long duration) {
        if (duration > 0L) {
            this.aMap.animateCamera(update, duration, new AMap.CancelableCallback() {
                public void onFinish() {
                }

                public void onCancel() {
                }
            });
        } else {
            this.aMap.moveCamera(update);
        }

    }
}
