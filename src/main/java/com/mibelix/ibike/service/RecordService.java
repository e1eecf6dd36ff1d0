/*
 * Runs bike ride recording as an Android service. Broadcasts on "com.mibelix.ibike.service.record"
 * drive init, start, pause, resume and stop, while GPS fixes or speed-sensor readings are fed into
 * a RecordComputer that builds up the ride. A one-second RxJava ticker checks for GPS loss, sends
 * periodic team location reports and refreshes the ongoing notification. Ride state goes back out
 * as package-limited broadcasts on "com.mibelix.ibike.activity.record", and the record id and file
 * name are saved to multi-process preferences so a recreated service can reopen an unfinished
 * record file. A bound AIDL stub exposes status, team and voice settings; screen, wake-lock,
 * silent-audio and keep-alive helpers hold a wake lock and loop silent audio while the screen is
 * off, and start and bind a keep-alive service. rc must be created, by the init broadcast or by
 * recovery, before start, pause or notification code uses it.
 */
package com.mibelix.ibike.service;

import android.Manifest;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;

import com.amap.api.location.AMapLocation;
import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.constant.ride.RideConstant;
import com.mibelix.ibike.module.device.BLKBlueTooth.BLKBlueToothCadenceInfo;
import com.mibelix.ibike.module.device.bean.DeviceConnect;
import com.mibelix.ibike.module.ride.RecordComputer;
import com.mibelix.ibike.module.ride.SportRecord;
import com.mibelix.ibike.module.ride.helper.BikeBleDeviceWorkManagerHelper;
import com.mibelix.ibike.module.ride.helper.BikeBleDeviceWorkManagerHelperInterface;
import com.mibelix.ibike.module.ride.helper.BikeGaodeLocationManagerHelper;
import com.mibelix.ibike.module.ride.helper.BikeNotificationHelper;
import com.mibelix.ibike.module.ride.helper.BikeRideRouteBookHelper;
import com.mibelix.ibike.module.ride.helper.BikeRideRouteBookHelperInterface;
import com.mibelix.ibike.module.ride.helper.BikeScreenManagerHelper;
import com.mibelix.ibike.module.ride.helper.BikeScreenManagerHelperInterface;
import com.mibelix.ibike.module.ride.helper.BikeSensorManagerHelper;
import com.mibelix.ibike.module.ride.helper.BikeSensorManagerHelperInterface;
import com.mibelix.ibike.module.ride.helper.SpeechSynthesizerHelper;
import com.mibelix.ibike.module.ride.receiver.RideBikeServiceReceiver;
import com.mibelix.ibike.module.ride.receiver.RideBikeServiceReceiverInterface;
import com.mibelix.ibike.module.ride.service.JobSchedulerManager;
import com.mibelix.ibike.module.routebook.bean.RouteBookNode;
import com.mibelix.ibike.module.stream.record.bean.Record;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.provider.MultiProcessPreferenceHelper;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.GPSUtil;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.PermissionsUtils;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.SystemUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 后台记录service
 */
public class RecordService extends Service {

    private static final String TAG = "RecordService";

    /**
     * The first ticker emission comes 2000 ms after subscribing and then one every 1000 ms; both
     * values feed Observable.interval in subscribeRecordDisposable.
     */
    private static final long RECORD_SERVICE_NOTIFICATION_DELAY_TIME = 2000L;
    private static final int RECORD_SERVICE_NOTIFICATION_INTERVAL_TIME = 1000;
    /**
     * Tag given to PowerManager.newWakeLock for the partial wake lock.
     */
    private static final String RECORD_SERVICE_WAKELOCK_TAG = "com.mibelix.ibike:RecordService";

    /**
     * Fixed running mode passed to the RecordComputer constructor in initRecordComputer.
     */
    private static final int RIDE_BIKE_RUNNING_MODE_DEFAULT = 1;

    /**
     * Static and volatile so the GPS callback, BLE callbacks, the ticker and the broadcast
     * handlers read one shared flag; start, recovery, resume and continue set it, pause, stop and
     * destroy clear it.
     */
    public static volatile Boolean isRecording = false;// 是否记录

    /**
     * Latest fix accepted by onGpsLocationChanged, or a location built from a map fix in
     * onReceiveLocation; passed with speed-sensor data to rc and checked by checkLastLocation.
     */
    public volatile Location lastLocation;// 最后一个Location

    private LocationListener locationListener;// 定位器回调

    /**
     * Handle of the running one-second ticker, set in onSubscribe and cleared by
     * disposeSubscribeRecord so only one ticker runs at a time.
     */
    private Disposable notificationDisposable;

    private RecordComputer rc;// 后台记录计算类
    /**
     * Id and path of the current ride record; loaded from preferences in onCreate, replaced in
     * startRecording and written back, and both must be present for checkHasRecordStarted to try a
     * recovery.
     */
    private String localRecordId;// 本地记录id
    private String recordFileName;// 记录文件
    private String routeBookName;//路书名
    private UserService userService;
    private User user;

    private PowerManager.WakeLock wakeLock;// 唤醒锁

    public static volatile boolean isCheckingLocation = false;

    /**
     * Last readings from BLE heart, power and cadence sensors; -1 means no reading and is set
     * again whenever that device type disconnects.
     */
    private int lastPowerRate = -1;// 上一次功率
    private int lastHeartRate = -1;// 上一次心跳

    private long lastCadenceRate = -1;// 上一次踏频

    /**
     * Device time of the last accepted GPS fix, used to drop fixes less than 500 ms apart; a value
     * of 0 or below means the next fix only seeds it, and stopRecording resets it to -1.
     */
    private long testLocationTime = -1;

    /**
     * Team report interval in minutes, since the ticker compares it × 60 × 1000 against elapsed
     * milliseconds; -1 after stopTeamLocation turns reporting off.
     */
    private int teamLocationInterval = 10;// 发送间隔
    /**
     * Wall-clock time of the last GPS fix that passed the coordinate check; it stays 0 until the
     * first fix, which keeps the 180-second loss check from firing before any fix.
     */
    private long mLastLocationFixTime = 0;// 上次GPS锁定时间
    private String teamKey;// 组队key
    /**
     * Wall-clock time of the last team report; 0 at start so the first tick reports at once, and
     * the current time on recovery so the first report waits a full interval.
     */
    private long teamLocationTimeSticker = 0;// 组队上报间隔计时

    /**
     * Set by GPS availability and by fixes while recording, cleared after 180 s without a fix;
     * only reported in the record-info broadcast.
     */
    private boolean isGpsOk = false;
    /**
     * True while rc is computing from a GPS fix or handling GPS loss; stopRecording polls it
     * before stopping rc.
     */
    private boolean isComputing = false;// 正在计算中

    /**
     * Updated by the accelerometer helper callback and passed to rc.computeRecord; reset to true
     * on stop.
     */
    private boolean isSensorIdle = true;// 传感器空闲状态
    /**
     * True while the screen is on; playMusic does nothing in that state, so the completion
     * listener's replay loop ends once the screen turns on.
     */
    private boolean isScreenPause = true;// 屏幕暂停状态
    /**
     * Set once checkLastLocation has started map location; it is never cleared, so that happens at
     * most once per service instance.
     */
    private boolean isFirstLocation = false;
    /**
     * True while a BLE speed sensor is connected; it switches rc input from GPS fixes to
     * speed-sensor updates.
     */
    private boolean isCadenceConnected2 = false;//是否连接了踏频

    /**
     * Reported as isCadenceMode and required by checkLastLocation before map location starts; the
     * BLE helper sets it and the switch-to-GPS broadcast clears it.
     */
    private boolean isSingleSpeedBaseMode = false;//是否为定频模式

    private BikeScreenManagerHelper bikeScreenManagerHelper;//锁屏工具类
    private BikeScreenManagerHelperInterface bikeScreenManagerHelperInterface;//锁屏工具类回调

    private BikeSensorManagerHelper bikeSensorManagerHelper;//加速计工具类
    private BikeSensorManagerHelperInterface bikeSensorManagerHelperInterface;//加速计工具类回调

    private BikeBleDeviceWorkManagerHelper bikeBleDeviceWorkManagerHelper;//ble设备工具类
    private BikeBleDeviceWorkManagerHelperInterface bleDeviceWorkManagerHelperInterface;//ble回调

    private BikeRideRouteBookHelperInterface rideRouteBookHelperInterface;//路书模式
    private BikeRideRouteBookHelper rideRouteBookHelper;
    private MediaPlayer mediaPlayer;//播放器

    private KeepLiveConnection connection;
    private BLKBlueToothCadenceInfo lastCadenceInfo;

    private IKeepLiveService iKeepLiveService;
    private RideBikeServiceReceiverInterface rideBikeServiceReceiverInterface;
    private SpeechSynthesizerHelper speechSynthesizerHelper;
    private RideBikeServiceReceiver rideBikeServiceReceiver;

    private BikeGaodeLocationManagerHelper.BikeLocationListenerInterface bikeLocationListenerInterface;
    private BikeGaodeLocationManagerHelper bikeLocationManagerHelper;

    private LocationManager locationManager;

    /**
     * Running, pause or idle constant; idle makes stopRecording return at once and suppresses
     * record-info broadcasts from the receiver handlers.
     */
    private int serviceStatus = RideConstant.RECORD_SERVICE_STATUS_IDLE;

    private BroadcastReceiver sdCardReceiver;//sd卡监听

    /**
     * Binder returned by onBind, exposing serviceStatus, team location settings and voice
     * announcement settings to bound clients.
     */
    private final IRecordService.Stub myRemoteServiceStub = new IRecordService.Stub() {

        @Override
        public int getServiceStatus() {
            return serviceStatus;
        }

        @Override
        public void startTeamLocation(String teamKey, int teamLocationInterval, String lat, String lng) {
            // Both values are stored before the check, so an empty key or non-positive interval
            // still replaces the old team settings in memory but is not persisted.
            RecordService.this.teamKey = teamKey;
            RecordService.this.teamLocationInterval = teamLocationInterval;

            if (!StringUtil.isEmpty(RecordService.this.teamKey) && RecordService.this.teamLocationInterval > 0) {
                saveTeamLocationStatus();
                Location location = null;
                // A location is built only when both strings are given; Double.parseDouble throws
                // NumberFormatException on non-numeric text. With null, sendUpdateUserLocation
                // reports rc's last location, and only once the ride has started.
                if (lat != null && lng != null) {
                    location = new Location("gps");
                    location.setLatitude(Double.parseDouble(lat));
                    location.setLongitude(Double.parseDouble(lng));
                }
                sendUpdateUserLocation(location);
            }
        }

        @Override
        public void stopTeamLocation() {
            // A null key and interval -1 fail the guards in startTeamLocation and in the ticker,
            // so periodic reports stop; the cleared values are persisted.
            RecordService.this.teamKey = null;
            RecordService.this.teamLocationInterval = -1;
            saveTeamLocationStatus();
        }

        @Override
        public void setRidingDistance(int modeValue, int distance) {
            if (speechSynthesizerHelper != null) {
                speechSynthesizerHelper.setRidingDistance(modeValue, distance);
            }
        }

        @Override
        public void setRidingTime(int modeValue, int minute) {
            if (speechSynthesizerHelper != null) {
                speechSynthesizerHelper.setRidingTime(modeValue, minute);
            }
        }

        @Override
        public void onReceiveSpeakRideStatus(String text) {
            if (speechSynthesizerHelper != null) {
                speechSynthesizerHelper.speakTextString(text);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.e(TAG, "RecordService is start");

        registerRecordReceiver();

        // Preferences must load before checkHasRecordStarted, which needs localRecordId and
        // recordFileName to find an unfinished record.
        initPreferenceData();
        checkHasRecordStarted();
        checkLockScreen();
        initSpeechSynthesizerHelper();
        initSensorManagerHelper();
    }

    /**
     * 注册广播
     */
    private void registerRecordReceiver() {
        // Registering only once avoids a second receiver that would handle each control broadcast
        // twice.
        if (rideBikeServiceReceiver == null) {
            initRideBikeServiceReceiverInterface();
            IntentFilter filter = new IntentFilter("com.mibelix.ibike.service.record");
            rideBikeServiceReceiver = new RideBikeServiceReceiver(rideBikeServiceReceiverInterface);

            // On API 33 and higher the flagged overload marks the receiver as not exported, so
            // only broadcasts from this app reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(rideBikeServiceReceiver, filter, RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(rideBikeServiceReceiver, filter);
            }
        }
    }

    private void initRideBikeServiceReceiverInterface() {
        if (rideBikeServiceReceiverInterface == null) {
            rideBikeServiceReceiverInterface = new RideBikeServiceReceiverInterface() {
                @Override
                public void onReceiveCancel() {

                }

                @Override
                public void onReceiveGetStatus() {
                    LogUtil.e(TAG, "获取serviceStatus");
                    // Replies with status type 4 carrying the current serviceStatus.
                    sendStatusBroadcast(4, serviceStatus);
                }

                @Override
                public void onReceiveSwitchToGps() {
                    // 切换到GPS骑行
                    isSingleSpeedBaseMode = false;
                    // Clearing the flag lets onGpsLocationChanged compute from GPS again and stops
                    // updateSpeed from computing; the BLE helper's timer is also cancelled.
                    isCadenceConnected2 = false;

                    if (bikeBleDeviceWorkManagerHelper != null) {
                        bikeBleDeviceWorkManagerHelper.setCancelTimer(true);
                    }

                    // Record info is sent only outside idle, because it reads rc's current values.
                    if (serviceStatus != RideConstant.RECORD_SERVICE_STATUS_IDLE) {
                        sendRecordInfoBroadcast();
                    }
                }

                @Override
                public void onReceiveShutDown() {
                    // 关闭service
                    if (!isRecording) {
                        // When not recording, waits 30 s on the main thread and then stops the
                        // service only if IBikeApp.isRideRunning is still false.
                        Observable.timer(30000, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(aLong -> {
                                    if (!IBikeApp.isRideRunning) {//骑行界面没有开启时
                                        stopService(new Intent(getApplicationContext(), RecordService.class));
                                    }
                                });
                    }
                }

                @Override
                public void onReceiveInit(int runningMode) {
                    // 初始化
                    initRecordComputer();
                    // Creates rc if needed and registers the GPS listener again; this has to come
                    // before onReceiveStart, which returns early while rc is null.
                    initLocationManager();
                }

                @Override
                public void onReceiveStart() {
                    // 开始骑行
                    startRecording();
                }

                @Override
                public void onReceiveStop() {
                    // 结束骑行
                    stopRecording();
                }

                @Override
                public void onReceiveContinue() {
                    // 继续骑行
                    isRecording = true;
                    // Unlike resumeRecording, this only restores the flags and ticker; it neither
                    // registers GPS again nor calls rc.resumeRecord.
                    serviceStatus = RideConstant.RECORD_SERVICE_STATUS_RUNNING;
                    subscribeRecordDisposable();
                }

                @Override
                public void onReceivePause() {
                    // 暂停骑行
                    pauseRecording();
                }

                @Override
                public void onReceiveResume() {
                    // 恢复骑行
                    resumeRecording();
                }

                @Override
                public void onReceiveGetRecordInfo() {
                    // 上报骑行状态
                    LogUtil.e(TAG, "onReceiveGetRecordInfo");
                    if (serviceStatus != RideConstant.RECORD_SERVICE_STATUS_IDLE) {
                        sendRecordInfoBroadcast();
                    }
                }

                @Override
                public void onReceiveSetRouteBook(String routeBookName) {
                    // 保存路书
                    saveRouteBookToPreference(routeBookName);
                }

                @Override
                public void onReceiveReadySdCard() {
                    // sd卡加载完毕
                    LogUtil.e(TAG, "sd card 已挂载好，进行骑行");
                    // Tries recovery of the unfinished record again once storage is ready, then
                    // reports status type 4 with the resulting serviceStatus.
                    readNotCompleteRecordFile();
                    sendStatusBroadcast(4, serviceStatus);
                }

                @Override
                public void onReceiveSpeakRideStatus(String text) {
                    if (speechSynthesizerHelper != null) {
                        speechSynthesizerHelper.speakTextString(text);
                    }

                }

                @Override
                public void onReceiveSetRouteBookNode(ArrayList<RouteBookNode> routeBookNode, String routeBookName) {
                    // The route-book helper is created lazily here and in onGpsLocationChanged, so
                    // nodes can arrive before or during a ride.
                    initRideRouteBookHelper();
                    rideRouteBookHelper.setRouteBookNode(routeBookNode, routeBookName);
                }
            };
        }
    }

    /**
     * 初始化wakeLock,保持CPU运行
     */
    public void initWakeLock() {
        // Created once and reused; with reference counting off, one release frees the lock however
        // many times setScreenOff acquired it.
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);

            if (pm != null) {
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, RECORD_SERVICE_WAKELOCK_TAG);
            }

            wakeLock.setReferenceCounted(false);
        }
    }

    /**
     * 加载本地存储
     */
    private void initPreferenceData() {
        // Keys written by saveStatusToPreference and saveTeamLocationStatus; a missing interval
        // defaults to 10.
        localRecordId = MultiProcessPreferenceHelper.getString("localRecordId", null);
        recordFileName = MultiProcessPreferenceHelper.getString("recordFileName", null);
        routeBookName = MultiProcessPreferenceHelper.getString("routeBookName", null);
        teamKey = MultiProcessPreferenceHelper.getString("teamKey", null);
        teamLocationInterval = MultiProcessPreferenceHelper.getInt("teamLocationInterval", 10);
    }

    /**
     * 检查是否已经有启动的骑行
     */
    private void checkHasRecordStarted() {
        // Recovery is tried only when startRecording saved both the id and the file name.
        if (!StringUtil.isEmpty(localRecordId) && !StringUtil.isEmpty(recordFileName)) {
            readNotCompleteRecordFile();
        }
    }

    /**
     * 监听锁屏：屏幕关闭时保持唤醒并播放静音音乐，屏幕打开时释放唤醒并暂停音乐
     */
    private void checkLockScreen() {
        // Without READ_PHONE_STATE no screen callbacks are installed, so no wake lock is taken and
        // no silent audio plays while the screen is off.
        if (!PermissionsUtils.isGranted(getApplicationContext(), Manifest.permission.READ_PHONE_STATE)) {
            return;
        }
        if (bikeScreenManagerHelperInterface == null) {
            bikeScreenManagerHelperInterface = new BikeScreenManagerHelperInterface() {
                @Override
                public void setScreenOn() {
                    // Screen on drops the wake lock and pauses audio; screen off takes the wake
                    // lock and starts the silent loop.
                    releaseWakeLock();
                    isScreenPause = true;
                    pauseMusic();
                }

                @Override
                public void setScreenOff() {
                    acquireWakeLock();
                    // isScreenPause must be false before playMusic, which refuses to start
                    // otherwise.
                    isScreenPause = false;
                    playMusic();
                }
            };
        }
        if (bikeScreenManagerHelper == null) {
            bikeScreenManagerHelper = new BikeScreenManagerHelper(bikeScreenManagerHelperInterface);
        }

        bikeScreenManagerHelper.checkLockScreen();
    }

    /**
     * 初始化语音播报器
     */
    private void initSpeechSynthesizerHelper() {
        if (speechSynthesizerHelper == null) {
            speechSynthesizerHelper = new SpeechSynthesizerHelper(true);
        }
    }

    /**
     * 初始化加速计工具类回调
     */
    private void initSensorManagerHelper() {
        initBikeSensorManagerHelperInterface();
        if (bikeSensorManagerHelper == null) {
            bikeSensorManagerHelper = new BikeSensorManagerHelper(bikeSensorManagerHelperInterface);
        }

        // Called from onCreate and again in startRecording; stopRecording unregisters it.
        bikeSensorManagerHelper.registerSensorListener();
    }

    /**
     * 初始化加速计工具类回调
     */
    private void initBikeSensorManagerHelperInterface() {
        if (bikeSensorManagerHelperInterface == null) {
            // The helper's idle flag is stored and passed into every GPS-driven rc.computeRecord
            // call.
            bikeSensorManagerHelperInterface = isIdle -> isSensorIdle = isIdle;
        }
    }

    @Override
    public IBinder onBind(Intent arg0) {
        LogUtil.e(TAG, "record service binded");
        return myRemoteServiceStub;
    }

    /**
     * 订阅骑行数据
     */
    private void subscribeRecordDisposable() {

        // Disposing any earlier ticker first keeps continue, resume or recovery from stacking a
        // second ticker.
        disposeSubscribeRecord();

        //订阅
        Observable.interval(RECORD_SERVICE_NOTIFICATION_DELAY_TIME, RECORD_SERVICE_NOTIFICATION_INTERVAL_TIME, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        notificationDisposable = disposable;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        checkComputeOfIntervalTime();
                    }

                    // An error ends the interval, and nothing restarts it until
                    // subscribeRecordDisposable runs again.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 初始化路书模式回调接口
     */
    private void initRouteBookHelperInterface() {
        if (rideRouteBookHelperInterface == null) {
            // Route-book announcements go straight to the speech helper.
            rideRouteBookHelperInterface = text -> speechSynthesizerHelper.speakTextString(text);
        }
    }

    /**
     * 初始化路书工具类
     */
    private void initRideRouteBookHelper() {
        initRouteBookHelperInterface();
        if (rideRouteBookHelper == null) {
            rideRouteBookHelper = new BikeRideRouteBookHelper(rideRouteBookHelperInterface);
        }
    }

    /**
     * 读取未完成的文件，恢复骑行数据
     */
    private void readNotCompleteRecordFile() {
        Record record = null;
        try {
            // Reads the saved record file; a parse failure is logged and handled like a missing
            // record.
            record = SportRecord.readRecordFromFile(recordFileName, false);
        } catch (Exception e) {
            LogUtil.e(TAG, "parsing record error" + e.getMessage());
        }
        long nowTime = System.currentTimeMillis();

        // A record counts as unfinished only with positive start and end times; otherwise a
        // clear-status broadcast is sent.
        if (record != null && record.getStartTime() > 0 && record.getEndTime() > 0) {
            // rc must exist before recoverRecording, and GPS is registered again so the restored
            // ride keeps getting fixes.
            initRecordComputer();
            initLocationManager();

            // Id and path are taken from preferences, not from the file, before rc restores from
            // the record.
            record.setLocalRecordId(localRecordId);
            record.setRecordFileName(recordFileName);
            recoverRecording(record);

            isRecording = true;
            serviceStatus = RideConstant.RECORD_SERVICE_STATUS_RUNNING;
            subscribeRecordDisposable();

            if (record.getEndTime() > 0) {
                // A gap of more than 10 × 60 × 1000 = 600000 ms since the record's end time sets
                // three preference flags; an end time 12 minutes ago sets them, 5 minutes ago does
                // not.
                if (nowTime - record.getEndTime() > 10 * 60 * 1000) {
                    MultiProcessPreferenceHelper.save("isNeedShowBreakLiveTip", Boolean.TRUE);
                    MultiProcessPreferenceHelper.save("isNeedShowBreakLiveRedTip", Boolean.TRUE);
                    MultiProcessPreferenceHelper.save("isCheckBatteryOptimizations", Boolean.TRUE);
                }
            }
        } else {
            LogUtil.e(TAG, "clearStatusToPreference()");
            clearStatusToPreference();
        }
    }

    /**
     * 恢复骑行
     *
     * @param record
     */
    public void recoverRecording(Record record) {
        // rc restores its totals from the record before the notification reads
        // rc.getTotalSportDuration.
        rc.recoverRecord(record);

        LogUtil.e(TAG, "recover Recording");
        // Setting the sticker to now delays the first team report by one full interval after
        // recovery.
        teamLocationTimeSticker = System.currentTimeMillis();
        goToSentNotification("已经骑行..." + PublicUtils.secondToString2((long) rc.getTotalSportDuration()));
        //唤醒保活机制
        startJobScheduler();
    }

    /**
     * 获取wakeLock,保持CPU运行
     */
    private void acquireWakeLock() {
        initWakeLock();
        // Nothing here releases it; releaseWakeLock on screen-on or in onDestroy frees it.
        wakeLock.acquire();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.e(TAG, "onStartCommand");
        // The BLE helper is built once per service; every start command checks Bluetooth support
        // and state again.
        if (bikeBleDeviceWorkManagerHelper == null) {
            initBleDeviceWorkManagerHelperInterface();
            bikeBleDeviceWorkManagerHelper = new BikeBleDeviceWorkManagerHelper(bleDeviceWorkManagerHelperInterface);
        }
        bikeBleDeviceWorkManagerHelper.checkBleSupportAndStatus();

        initMediaPlayer();
        initKeepLiveService();
        // START_STICKY asks the system to recreate the service after it is killed; onCreate then
        // reloads preferences and may recover the ride.
        return START_STICKY;
    }

    /**
     * 初始化媒体播放器
     */
    private void initMediaPlayer() {
        if (mediaPlayer == null) {
            // MediaPlayer.create returns null if the resource cannot be prepared, so later
            // playback calls check for null.
            mediaPlayer = MediaPlayer.create(this, R.raw.silent);
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(0f, 0f);

                // On completion playback restarts through playMusic, which loops the silent track
                // only while the screen is off.
                mediaPlayer.setOnCompletionListener(mp -> {
                    LogUtil.e(TAG, "setOnCompletionListener");
                    playMusic();
                });
                // Returning false from the error listener makes MediaPlayer call the completion
                // listener, which tries to start again.
                mediaPlayer.setOnErrorListener((mp, what, extra) -> false);
            }
        }
    }


    /**
     * 播放音乐
     */
    private void playMusic() {
        // Starts only when the screen is off, a player exists and it is not already playing.
        if (!isScreenPause && mediaPlayer != null && !mediaPlayer.isPlaying()) {
            LogUtil.e(TAG, "playMusic");
            mediaPlayer.start();
        }
    }

    /**
     * 暂停播放音乐
     */
    private void pauseMusic() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            LogUtil.e(TAG, "pauseMusic");
            mediaPlayer.pause();
        }
    }

    /**
     * 使用JobScheduler开启建立子线程唤醒保活机制
     */
    private void startJobScheduler() {
        // Started from both recoverRecording and startRecording.
        JobSchedulerManager.getInstance().startJobScheduler();
    }

    /**
     * 初始化保活服务
     */
    private void initKeepLiveService() {
        // The keep-alive service is started only while no interface is held from it.
        if (null == iKeepLiveService) {
            checkAndStartService();
        }
    }

    /**
     * 绑定保活服务
     *
     * @param intent
     */
    private void bindKeepLiveService(Intent intent) {
        // One connection object is reused for binding; unBindKeepLiveService clears it.
        if (null == connection) {
            connection = new KeepLiveConnection();
        }
        try {
            // BIND_AUTO_CREATE creates the service if it is not running; the result and any
            // exception are only logged.
            boolean bound = bindService(intent, connection, Context.BIND_AUTO_CREATE);
            LogUtil.e(TAG, "bind keep live service is " + bound);
        } catch (Exception e) {
            LogUtil.e(TAG, "bind keep live  error");
        }
    }

    /**
     * 检测骑行状态，确定是否启动保活机制
     */
    private void checkRideStatus() {
        // Reads the stored record id; a non-empty id restarts and binds the keep-alive service
        // again after it disconnects.
        if (!StringUtil.isEmpty(MultiProcessPreferenceHelper.getString("localRecordId", null))) {
            //只要存了骑行id就说明有骑行中的任务
            LogUtil.e("KeepLive", "checkRideStatus");
            checkAndStartService();
        }
    }

    private void checkAndStartService() {
        // The running check uses the class name string; if the service already runs, it is neither
        // started nor bound again.
        if (!SystemUtils.isServiceRunning(getApplicationContext(), "com.mibelix.ibike.service.KeepLiveService")) {
            Intent targetIntent = new Intent(RecordService.this, KeepLiveService.class);
            startService(targetIntent);
            bindKeepLiveService(targetIntent);
        }
    }

    /**
     * 初始化蓝牙设备工具类
     */
    protected void initBleDeviceWorkManagerHelperInterface() {
        if (bleDeviceWorkManagerHelperInterface == null) {
            bleDeviceWorkManagerHelperInterface = new BikeBleDeviceWorkManagerHelperInterface() {

                @Override
                public void setIsSingleSpeedBaseMode(boolean isSingleSpeedBaseMode) {
                    // The helper decides the mode; here it is only reported in broadcasts and
                    // gates checkLastLocation.
                    RecordService.this.isSingleSpeedBaseMode = isSingleSpeedBaseMode;
                }

                @Override
                public void onSpeedConnect() {
                    // Connecting a speed sensor moves rc input to updateSpeed; a record-info
                    // broadcast follows once rc exists.
                    isCadenceConnected2 = true;
                    if (rc != null) {
                        sendRecordInfoBroadcast();
                    }
                }

                @Override
                public void onBleDisConnect(DeviceConnect deviceConnect) {
                    // Device types 1, 2 and 5 reset the heart, cadence and power readings to -1;
                    // types 3 and 4 run onSpeedDisConnect; any other type is ignored.
                    switch (deviceConnect.getDeviceType()) {
                        case 1:
                            lastHeartRate = -1;
                            break;
                        case 2:
                            lastCadenceRate = -1;
                            break;
                        case 3:
                        case 4:
                            onSpeedDisConnect();
                            break;
                        case 5:
                            lastPowerRate = -1;
                            break;
                    }
                }

                private void onSpeedDisConnect() {
                    // Clearing the flag hands rc input back to GPS fixes, and the stored speed
                    // info's cadence becomes -1.
                    isCadenceConnected2 = false;
                    if (lastCadenceInfo != null) {
                        lastCadenceInfo.setCadence(-1);
                    }
                    if (rc != null) {
                        sendRecordInfoBroadcast();
                    }
                }

                @Override
                public void updateHeartRate(int rate) {
                    lastHeartRate = rate;
                }

                @Override
                public void updateCadence(long cadence) {
                    lastCadenceRate = cadence;
                }

                @Override
                public void updateSpeed(BLKBlueToothCadenceInfo cadenceInfo) {
                    // The latest cadence reading is stamped onto each speed update; rc computes
                    // from it with the last location, heart rate and power only while recording
                    // with a speed sensor connected.
                    lastCadenceInfo = cadenceInfo;
                    lastCadenceInfo.setCadence(lastCadenceRate);

                    if (isRecording && isCadenceConnected2) {
                        rc.computeRecordWithCadenceInfo(lastCadenceInfo, lastLocation, lastHeartRate, lastPowerRate);
                    }

                }

                @Override
                public void updatePower(int power) {
                    lastPowerRate = power;
                }
            };
        }
    }

    @Override
    public void onDestroy() {
        LogUtil.e(TAG, "RecordService onDestroy");

        // The ticker and foreground notification stop first, then BLE, the receiver, the GPS
        // listener and the record file are released, and finally screen, speech, wake lock, audio
        // and the keep-alive binding.
        disposeSubscribeRecord();
        cancelNotification();

        if (isRecording) {
            isRecording = false;
        }
        isCheckingLocation = false;

        releaseDeviceBleHelper();
        try {
            if (rideBikeServiceReceiver != null) {
                unregisterReceiver(rideBikeServiceReceiver);
                rideBikeServiceReceiver = null;
            }

            if (locationManager != null) {
                try {
                    // Updates are removed before the manager is dropped, so no further fixes reach
                    // the listener.
                    locationManager.removeUpdates(locationListener);
                    locationManager = null;
                } catch (SecurityException e) {
                    LogUtil.e(TAG, "第" + 836 + "行 onDestroy");
                    e.printStackTrace();
                }
            }

            locationListener = null;

            // Closes rc's record file if one exists; any exception in this block is logged and the
            // rest of teardown still runs.
            if (rc != null && rc.sportRecord != null) {
                rc.sportRecord.close();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "destroy error", e);
        }
        LogUtil.e(TAG, "RecordService被销毁");

        if (bikeScreenManagerHelper != null) {
            bikeScreenManagerHelper.release();
            bikeScreenManagerHelper = null;
        }

        if (sdCardReceiver != null) {
            unregisterReceiver(sdCardReceiver);
            sdCardReceiver = null;
        }

        if (speechSynthesizerHelper != null) {
            speechSynthesizerHelper.releaseSpeechSynthesizer();
            speechSynthesizerHelper = null;
        }

        releaseWakeLock();

        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        unBindKeepLiveService();
        super.onDestroy();
    }

    private void unBindKeepLiveService() {
        // Unbinds whenever a connection was made, connected or not. Both fields are then cleared
        // so that a later bind starts fresh.
        if (null != connection) {
            try {
                unbindService(connection);
            } catch (IllegalArgumentException e) {
                LogUtil.e(TAG, "unbind keep live error");
            }
            iKeepLiveService = null;
            connection = null;
        }
    }

    /**
     * 计算时间间隔，显示到通知条
     */
    private void checkComputeOfIntervalTime() {
        // Runs once a second on the main thread; the GPS-loss and team-report checks apply only
        // while recording, but the notification is refreshed on every tick.
        if (isRecording) {
            try {
                long currentSystemTime = System.currentTimeMillis();
                // 180000 ms is 3 minutes; once no fix has come for that long, rc.onGpsDisable runs
                // on every tick until a new fix updates mLastLocationFixTime. A value of 0 means
                // no fix yet and skips the check.
                if (mLastLocationFixTime != 0 && currentSystemTime - mLastLocationFixTime > 180000) { // 180秒没有收到位置信息，无效处理
                    isGpsOk = false;
                    LogUtil.e(TAG, "GPS out of service");
                    isComputing = true;
                    try {
                        rc.onGpsDisable();
                    } catch (Exception e) {
                        LogUtil.e(TAG, "recording error", e);
                    } finally {
                        isComputing = false;
                    }
                }

                if (!StringUtil.isEmpty(teamKey) && teamLocationInterval > 0) {
                    // With an interval of 10, a report goes out once 10 × 60 × 1000 = 600000 ms
                    // have passed since the last one; the null argument makes
                    // sendUpdateUserLocation use rc's last location.
                    if (currentSystemTime - teamLocationTimeSticker >= teamLocationInterval * 60 * 1000) {
                        teamLocationTimeSticker = currentSystemTime;
                        sendUpdateUserLocation(null);
                        LogUtil.e(TAG, "send UpdateUserLocation");
                    }
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "error in thread message." + e.getMessage(), e.getCause());
            }
        }
        updateNotification();
    }

    private void updateNotification() {
        //修改通知条信息
        String notificationText = "已经骑行..." + PublicUtils.secondToString2((long) rc.getTotalSportDuration());
        String distanceText = String.valueOf(PublicUtils.doubleRound(rc.getTotalDistance() / 1000, 2));
        String durationText = PublicUtils.secondToString(rc.getDuration());
        String speedText = "-- km/h";
        if (rc.getTotalDistance() != 0 && rc.getTotalSportDuration() != 0) {
            speedText = PublicUtils.doubleRound(rc.getTotalDistance() / rc.getTotalSportDuration() * 3.6, 2) + " km/h";
        }

        // Updates the notification that goToSentNotification posted at start or recovery.
        BikeNotificationHelper.getInstance().updateNotification(notificationText, distanceText, durationText, speedText, this);

        LogUtil.e(TAG, "send notification");
    }

    /**
     * 初始化骑行定位
     */
    public void initLocationManager() {
        try {
            if (locationManager != null) {
                // Removing the old listener before requesting again stops fixes arriving twice
                // when init or resume runs again.
                locationManager.removeUpdates(locationListener);
                locationManager = null;
            }

            locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {
                initLocationListener();
                // GPS provider only, at most one update per 1000 ms with no minimum distance; a
                // missing location permission throws SecurityException, which is caught and leaves
                // no updates.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化骑行定位回调
     */
    private void initLocationListener() {
        // One listener instance is kept so removeUpdates in initLocationManager, stopRecording and
        // onDestroy unregisters the same object.
        if (locationListener == null) {
            locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    onGpsLocationChanged(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                    // Only AVAILABLE changes state; the other statuses are only logged.
                    switch (status) {
                        case LocationProvider.AVAILABLE:
                            isGpsOk = true;
                            LogUtil.e(TAG, "当前GPS状态为可见状态");
                            break;
                        case LocationProvider.TEMPORARILY_UNAVAILABLE:
                            LogUtil.e(TAG, "当前GPS状态为暂停服务状态");
                            break;
                        case LocationProvider.OUT_OF_SERVICE:
                            LogUtil.e(TAG, "当前GPS状态为服务区外状态");
                            break;
                    }
                }

                @Override
                public void onProviderEnabled(String provider) {
                    try {
                        // Reads the provider's last fix only for logging.
                        Location location = locationManager.getLastKnownLocation(provider);
                        if (location != null) {
                            LogUtil.e(TAG, "onProviderEnabled");
                        }
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onProviderDisabled(String provider) {
                    LogUtil.e(TAG, "onProviderDisabled");
                }
            };
        }
    }

    /**
     * 位置改变回调
     *
     * @param location
     */
    public void onGpsLocationChanged(Location location) {
        LogUtil.e(TAG, "onLocationChanged");
        // Fixes with latitude or longitude below 2 are dropped before the fix time is recorded, so
        // they do not count as GPS being alive.
        if (location == null || location.getLatitude() < 2 || location.getLongitude() < 2) {
            return;
        }

        mLastLocationFixTime = System.currentTimeMillis();
        LogUtil.e(TAG, "lat = " + location.getLatitude() + ", long = " + location.getLongitude() + ",bearing =" + location.getBearing());
        // Holding the class lock while computing makes stopRecording's flag change wait until the
        // current fix is done.
        synchronized (RecordService.class) {
            if (isRecording) {
                isGpsOk = true;

                // The first fix after start only seeds testLocationTime. Later fixes under 500 ms
                // after the last accepted one are dropped: with times 1000, 1300 and 1600 ms, 1000
                // seeds, 1300 is dropped and 1600 is accepted.
                if (testLocationTime <= 0) {
                    testLocationTime = location.getTime();
                    return;
                }

                if (location.getTime() - testLocationTime < 500) {
                    return;
                }
                testLocationTime = location.getTime();

                // Stored even while a speed sensor is connected, so updateSpeed can pass it to rc.
                lastLocation = location;

                // With a speed sensor connected, rc is driven from updateSpeed instead, and this
                // fix only updates lastLocation.
                if (!this.isCadenceConnected2) {
                    isComputing = true;
                    try {
                        LogUtil.d(TAG, "onLocationChanged and rc.computeRecord");
                        // rc is updated first so the voice announcement and the route-book check
                        // use the new totals and position; an exception in any step is logged and
                        // isComputing is still cleared.
                        rc.computeRecord(location, lastHeartRate, lastCadenceRate, lastPowerRate, isSensorIdle);

                        speechSynthesizerHelper.playRecordInfo(rc, location.getAltitude(), lastHeartRate, lastCadenceRate, serviceStatus);

                        initRideRouteBookHelper();
                        rideRouteBookHelper.computeRouteBookNode(location);
                    } catch (Exception e) {
                        LogUtil.e(TAG, "recording error", e);
                    } finally {
                        isComputing = false;
                    }
                }
            }
        }
    }

    /**
     * 初始化骑行记录类
     */
    public void initRecordComputer() {
        // The user must be loaded first because rc takes weight, gender and account id; rc is
        // created once and reused across rides.
        checkUserIsInit();
        if (null == rc) {
            rc = new RecordComputer(RIDE_BIKE_RUNNING_MODE_DEFAULT, user.getWeight(), user.getGender(), user.getAccountid());
        }
    }

    /**
     * 检查user是否被初始化
     */
    public void checkUserIsInit() {
        // The user service and the current user are loaded lazily and kept for the service's
        // lifetime.
        if (null == userService) {
            userService = new UserServiceImpl(getApplicationContext());
        }
        if (null == user) {
            user = userService.getCurrentUser();
        }
    }

    /**
     * 发送更新用户位置
     *
     * @param oldLocation
     */
    public void sendUpdateUserLocation(Location oldLocation) {
        // Sends only with rc and a network connection, and only if the ride has started or a
        // location was given; a given location at exactly 0,0 is ignored.
        if (rc != null && NetUtil.isConnectInternet(getApplicationContext())) {
            if (rc.getIsStart() || oldLocation != null) {
                if (oldLocation != null && oldLocation.getLatitude() == 0.0d && oldLocation.getLongitude() == 0.0d) {
                    return;
                }
                checkUserIsInit();

                // Nothing is sent until rc has a last location, even when a location was passed
                // in.
                if (rc.getLastLocation() != null) {
                    List<RequestParameter> param = new ArrayList<RequestParameter>();
                    param.add(new RequestParameter("ton", user.getToken()));
                    param.add(new RequestParameter("teamKey", teamKey));
                    // A started ride reports rc's last position; otherwise the passed location,
                    // which the earlier check guarantees on that branch. Distance is cut to int,
                    // and speed is rc.getMCurrentSpeed() × 3600 cut to int, so 0.005 gives 18.
                    if (rc.getIsStart()) {
                        param.add(new RequestParameter("lat", "" + rc.getLastLocation().getLatitude()));
                        param.add(new RequestParameter("lng", "" + rc.getLastLocation().getLongitude()));
                        param.add(new RequestParameter("distance", "" + (int) rc.getTotalDistance()));
                        param.add(new RequestParameter("speed", "" + (int) (rc.getMCurrentSpeed() * 3600)));
                    } else {
                        if (oldLocation != null) {
                            param.add(new RequestParameter("lat", "" + oldLocation.getLatitude()));
                            param.add(new RequestParameter("lng", "" + oldLocation.getLongitude()));
                        }
                        param.add(new RequestParameter("distance", "" + (int) rc.getTotalDistance()));
                        param.add(new RequestParameter("speed", "" + (int) (rc.getMCurrentSpeed() * 3600)));
                    }
                    userService.updateUserLocation(param, null);// 发送
                }
            }
        }
    }

    /**
     * 发送清除用户位置信息
     */
    public void sendCleanUserLocation() {
        // Without a team key there is nothing to clear on the server.
        if (StringUtil.isEmpty(teamKey)) {
            return;
        }
        checkUserIsInit();

        List<RequestParameter> param = new ArrayList<RequestParameter>();
        param.add(new RequestParameter("ton", user.getToken()));
        param.add(new RequestParameter("teamKey", teamKey));

        userService.cleanUserLocation(param, null);// 发送
    }

    /**
     * 开始骑行
     */
    public void startRecording() {
        // Ignored while already recording or before rc exists, which the init broadcast creates.
        if (isRecording) {
            return;
        }
        if (rc == null) {
            return;
        }

        // Registers the accelerometer listener again, since a previous stopRecording unregistered
        // it.
        initSensorManagerHelper();

        // 根据当前时间捕获记录ID
        String recordPathDir = Constants.getBlackBirdDir(Constants.BlackBirdDirType.RECORDS);
        // The id is the local time formatted as yyyyMMddHHmmss and the file is
        // sportRecord_<id>.xml in the records directory, so two starts in the same second produce
        // the same name.
        localRecordId = (new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())).format(new Date());
        recordFileName = recordPathDir + "sportRecord_" + localRecordId + ".xml";

        //计算器开始记录
        rc.startRecord(localRecordId, recordFileName);

        // rc.startRecord has to run first because the notification text reads rc's distance and
        // durations.
        goToSentNotification("开始骑行...");
        LogUtil.e(TAG, "running start");
        speechSynthesizerHelper.speakTextString("开始骑行");

        isRecording = true;
        serviceStatus = RideConstant.RECORD_SERVICE_STATUS_RUNNING;

        // Saving the id and file name lets a recreated service find and recover this ride in
        // onCreate.
        saveStatusToPreference(localRecordId, recordFileName, teamKey, teamLocationInterval, routeBookName);

        // 启动计时
        subscribeRecordDisposable();

        //发送开始广播
        Bundle bundle = new Bundle();
        bundle.putString("recordFileName", recordFileName);
        bundle.putString("localRecordId", localRecordId);
        // Status type 2 with status 10 carries the new file name and id to listeners.
        sendStatusBroadcast(2, 10, bundle);

        // A zero sticker makes the first tick with a team key send a report at once.
        teamLocationTimeSticker = 0;

        startJobScheduler();
    }

    /**
     * 发送notification
     *
     * @param notificationText
     */
    private void goToSentNotification(String notificationText) {
        String distanceText = String.valueOf(PublicUtils.doubleRound(rc.getTotalDistance() / 1000, 2));
        String durationText = PublicUtils.secondToString(rc.getDuration());
        String speedText = "-- km/h";
        if (rc.getTotalDistance() != 0 && rc.getTotalSportDuration() != 0) {
            speedText = PublicUtils.doubleRound(rc.getTotalDistance() / rc.getTotalSportDuration() * 3.6, 2) + " km/h";
        }

        BikeNotificationHelper.getInstance().sentNotification(notificationText, distanceText, durationText, speedText, this);
    }

    /**
     * 停止骑行
     */
    public void stopRecording() {
        // Stopping from idle does nothing, so repeated stop broadcasts have no effect.
        if (serviceStatus == RideConstant.RECORD_SERVICE_STATUS_IDLE) {
            return;
        }

        LogUtil.e(TAG, "stopRecording");
        try {
            int pause = 0;
            synchronized (RecordService.class) {
                // Flags are cleared under the same class lock that onGpsLocationChanged holds, so
                // no new fix is computed afterwards.
                serviceStatus = RideConstant.RECORD_SERVICE_STATUS_IDLE;
                isCheckingLocation = false;
                isRecording = false;
            }

            // 等待最后一个OnLocationChanged事件或计时事件完成。
            while (true) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    LogUtil.e(TAG, "stop recording 线程休眠失败");
                }
                // Polls every 100 ms for at most 1000 ms: it exits after the first check if
                // isComputing is false (pause 100), otherwise after ten checks even if computing
                // is still under way.
                pause += 100;
                if (!isComputing || pause >= 1000) {
                    break;
                }
            }
            disposeSubscribeRecord();

            rc.stopRecord();
            // Reset so the next ride's first fix seeds the throttle again.
            testLocationTime = -1;
            LogUtil.e(TAG, "running stop pause:" + pause);
        } catch (Exception e) {
            LogUtil.e(TAG, "stopRecording error", e);
        } finally {
            // The finally block runs even if stopping rc failed: GPS and BLE are released, team
            // location is cleared on the server, the final state is broadcast and preference
            // clearing is requested.
            try {
                if (locationManager != null && locationListener != null) {
                    locationManager.removeUpdates(locationListener);
                    locationManager = null;
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            releaseDeviceBleHelper();// 释放本地资源链接

            if (teamKey != null) {
                sendCleanUserLocation();
                teamKey = null;
            }

            Bundle bundle = new Bundle();
            // Status type 2 with status 13 carries whether rc was started, the file name, the id
            // and the total distance.
            bundle.putBoolean("isStarted", rc.getIsStart());
            bundle.putString("recordFileName", rc.sportRecord.getRecordFileName());
            bundle.putString("localRecordId", rc.sportRecord.getRecordId());
            bundle.putDouble("distance", rc.getTotalDistance());

            sendStatusBroadcast(2, 13, bundle);

            // Only broadcasts status type 5 with 2; the saved keys are not removed here.
            clearStatusToPreference();

            if (bikeSensorManagerHelper != null){
                bikeSensorManagerHelper.unregisterSensorListener();
            }
            isSensorIdle = true;
            // The keep-alive binding is dropped; initKeepLiveService binds again on a later start
            // command if no interface is held and the service is not running.
            unBindKeepLiveService();
        }
    }

    public void releaseDeviceBleHelper() {
        if (bikeBleDeviceWorkManagerHelper != null) {
            bikeBleDeviceWorkManagerHelper.release();
        }
    }

    public void releaseWakeLock() {
        // Releases only a lock that is held; otherwise the lock object is kept for the next
        // acquire.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * 暂停骑行
     */
    public void pauseRecording() {
        try {
            // GPS updates stay registered while paused; onGpsLocationChanged ignores them because
            // isRecording is false.
            isCheckingLocation = false;

            isRecording = false;
            serviceStatus = RideConstant.RECORD_SERVICE_STATUS_PAUSE;
            disposeSubscribeRecord();

            LogUtil.e(TAG, "running pause");

            Location loc = null;
            try {
                // The last known GPS fix, which may be null, goes to rc.pauseRecord; any other
                // exception is logged by the outer catch.
                loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            } catch (SecurityException e) {
                LogUtil.e(TAG, "get location error", e);
            }

            rc.pauseRecord(loc);
        } catch (Exception e) {
            LogUtil.e(TAG, "pauseRecording error", e);
        }

    }

    /**
     * 恢复骑行
     */
    public void resumeRecording() {
        // Resuming while already recording is ignored.
        if (isRecording) {
            return;
        }

        // Registers the GPS listener again before the flags flip; rc is then resumed from the last
        // known fix only if one exists, and with none rc.resumeRecord is skipped.
        initLocationManager();

        LogUtil.e(TAG, "running resume");

        isRecording = true;
        serviceStatus = RideConstant.RECORD_SERVICE_STATUS_RUNNING;

        Location loc = null;
        try {
            loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException e) {
            LogUtil.e(TAG, "resume Record error:", e);
        }

        if (loc != null) {
            rc.resumeRecord(loc);
        }

        subscribeRecordDisposable();
    }

    /**
     * 取消消息通知
     */
    private void cancelNotification() {
        // Passing true removes the foreground notification as well.
        stopForeground(true);
    }

    /**
     * 发送状态
     *
     * @param statusType statusType
     * @param status     status
     */
    public void sendStatusBroadcast(int statusType, int status) {
        sendStatusBroadcast(statusType, status, null);
    }

    /**
     * 发送状态
     *
     * @param statusType statusType
     * @param status     status
     * @param data       data
     */
    public void sendStatusBroadcast(int statusType, int status, Bundle data) {
        // All status broadcasts share one action and are limited to this package with setPackage;
        // extras from data are merged after statusType and status, so same-named keys in data
        // replace them.
        Intent i = new Intent();
        i.putExtra("statusType", statusType);
        i.putExtra("status", status);
        if (data != null) {
            i.putExtras(data);
        }
        i.setAction("com.mibelix.ibike.activity.record");

        i.setPackage(this.getPackageName());
        sendBroadcast(i);
    }

    /**
     * 发送record信息
     */
    public void sendRecordInfoBroadcast() {
        LogUtil.e(TAG, "sendRecordInfoBroadcast");

        Intent intent = new Intent();
        // Status type 3 carries a snapshot of rc's totals, the last location's coordinates,
        // altitude and bearing, the sensor readings and the mode flags.
        intent.putExtra("statusType", 3);
        intent.putExtra("status", 0);
        intent.putExtra("status_", serviceStatus);//状态
        intent.putExtra("speed", rc.getMCurrentSpeed());//速度
        intent.putExtra("duration", rc.getDuration());//骑行时长(两次骑行的间隔也包含在内)
        intent.putExtra("sportDuration", (long) rc.getTotalSportDuration());//骑行时长
        intent.putExtra("distance", rc.getTotalDistance());//总距离
        intent.putExtra("latitude", rc.getLastLocation().getLatitude());//纬度
        intent.putExtra("longitude", rc.getLastLocation().getLongitude());//经度
        intent.putExtra("altitude", rc.getLastLocation().getAltitude());//海拔
        intent.putExtra("heading", rc.getLastLocation().getBearing());//方向
        intent.putExtra("score", rc.getTotalScore());//总积分
        intent.putExtra("height", rc.getRampHeight());//爬坡高度
        intent.putExtra("heightDistance", rc.getRampDistance());//爬坡距离
        intent.putExtra("calories", rc.getTotalEnergy());//卡路里

        intent.putExtra("isPausing", rc.getIsPausing());//是否暂停
        intent.putExtra("isGpsOK", isGpsOk);//是否Gps正常

        intent.putExtra("heartRate", lastHeartRate);//心率
        intent.putExtra("powerRate", lastPowerRate);//功率
        intent.putExtra("cadence", rc.getCadence());//踏频

        intent.putExtra("isCadenceMode", isSingleSpeedBaseMode);//是否定频模式
        intent.putExtra("isCadenceConnected", isCadenceConnected2);//是否连接踏频

        intent.setAction("com.mibelix.ibike.activity.record");
        intent.setPackage(this.getPackageName());
        sendBroadcast(intent);

        // Each info broadcast also checks whether map location should be started.
        checkLastLocation();//必要时启动地图定位
    }

    /**
     * 检查最近的位置信息
     */
    public void checkLastLocation() {
        // Map location starts only when distance is strictly between 80 and 100, in fixed-cadence
        // mode, and lastLocation is missing or has latitude or longitude below 1; isFirstLocation
        // limits this to once.
        if (80 < rc.getTotalDistance() && rc.getTotalDistance() < 100) {
            if (isSingleSpeedBaseMode) {
                if (lastLocation == null) {
                    if (!isFirstLocation) {
                        isFirstLocation = true;
                        startBdLocation();
                    }
                } else if (lastLocation.getLatitude() < 1 || lastLocation.getLongitude() < 1) {
                    if (!isFirstLocation) {
                        isFirstLocation = true;
                        startBdLocation();
                    }
                }
            }
        }
    }

    /**
     * 通知清空本地骑行状态
     */
    private void clearStatusToPreference() {
        sendStatusBroadcast(5, 2);
    }

    /**
     * 保存路书到本地存储
     *
     * @param recordFileName recordFileName
     */
    private void saveRouteBookToPreference(String recordFileName) {
        // Stores the given name under routeBookName; the routeBookName field is not updated here.
        MultiProcessPreferenceHelper.save("routeBookName", recordFileName);
    }

    /**
     * 保存组队信息到本地存储
     */
    private void saveTeamLocationStatus() {
        // Persisting lets onCreate restore team reporting after the service is recreated.
        MultiProcessPreferenceHelper.save("teamKey", teamKey);
        MultiProcessPreferenceHelper.save("teamLocationInterval", teamLocationInterval);
    }

    /**
     * 保存骑行状态到本地存储
     *
     * @param localRecordId     localRecordId
     * @param recordFileName    recordFileName
     * @param teamKey           teamKey
     * @param teamLocationInterval teamLocationInterval
     * @param routeBookName     routeBookName
     */
    private void saveStatusToPreference(String localRecordId, String recordFileName, String teamKey, int teamLocationInterval, String routeBookName) {
        // All five keys are written together; initPreferenceData reads them back.
        MultiProcessPreferenceHelper.save("localRecordId", localRecordId);
        MultiProcessPreferenceHelper.save("recordFileName", recordFileName);
        MultiProcessPreferenceHelper.save("teamKey", teamKey);
        MultiProcessPreferenceHelper.save("teamLocationInterval", teamLocationInterval);
        MultiProcessPreferenceHelper.save("routeBookName", routeBookName);
    }

    /**
     * 速度频模式后使用的定位方法
     * 启动地图定位
     */
    private void startBdLocation() {
        // The map-location helper and its callback are created once; each call starts a new
        // location request.
        initBikeLocationListenerInterface();
        if (bikeLocationManagerHelper == null) {
            bikeLocationManagerHelper = new BikeGaodeLocationManagerHelper(bikeLocationListenerInterface);
        }
        bikeLocationManagerHelper.startLocation();
    }

    /**
     * 初始化地图定位回调
     */
    private void initBikeLocationListenerInterface() {
        if (bikeLocationListenerInterface == null) {
            bikeLocationListenerInterface = (bdLocation) -> onReceiveLocation(bdLocation);
        }
    }

    /**
     * 接收地图定位
     *
     * @param bdLocation
     */
    private void onReceiveLocation(AMapLocation bdLocation) {
        if (bdLocation == null) {
            LogUtil.e(TAG, "baidu location为null");
            return;
        }
        // Only fixes with latitude and longitude above 1 are used.
        if (bdLocation.getLatitude() > 1 && bdLocation.getLongitude() > 1) {
            LogUtil.e(TAG, "baidu latitude:   " + bdLocation.getLatitude());
            LogUtil.e(TAG, "baidu longitude:   " + bdLocation.getLongitude());
            LogUtil.e(TAG, "baidu altitude:   " + bdLocation.getAltitude());
            // With no lastLocation, one is created from the map coordinates as given; an existing
            // one is overwritten, after GPSUtil.bd09_To_gps84 conversion, only if both its
            // latitude and longitude are below 2, so a real GPS fix is kept.
            if (null == lastLocation) {
                lastLocation = new Location("gps");
                lastLocation.setLatitude(bdLocation.getLatitude());
                lastLocation.setLongitude(bdLocation.getLongitude());
                lastLocation.setAltitude(bdLocation.getAltitude());
            } else if (lastLocation.getLatitude() < 2 && lastLocation.getLongitude() < 2) {//如果GPS都没有收到，才换为地图定位位置
                double[] wgPoint = GPSUtil.bd09_To_gps84(bdLocation.getLatitude(), bdLocation.getLongitude());

                lastLocation.setLatitude(wgPoint[0]);
                lastLocation.setLongitude(wgPoint[1]);
                lastLocation.setAltitude(bdLocation.getAltitude());
            }

            // Location stops after the first fix that passes the check, so each start yields a
            // single map point.
            if (bikeLocationManagerHelper != null) {
                bikeLocationManagerHelper.stopLocation();
            }
        }
    }

    /**
     * 结束订阅
     */
    private void disposeSubscribeRecord() {
        // Nulling the handle after disposing lets the next subscribe store a fresh one.
        if (null != notificationDisposable && !notificationDisposable.isDisposed()) {
            notificationDisposable.dispose();
            notificationDisposable = null;
        }
    }

    /**
     * Tracks the keep-alive binding: connect stores the interface, disconnect clears it and, if a
     * ride id is saved, starts and binds the service again.
     */
    private class KeepLiveConnection implements ServiceConnection {
        @Override
        public synchronized void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface wraps the binder, returning a local object in-process or a proxy
            // otherwise.
            iKeepLiveService = IKeepLiveService.Stub.asInterface(service);
            LogUtil.e("KeepLive", "onServiceConnected");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtil.e("KeepLive", "onServiceDisconnected");
            iKeepLiveService = null;
            checkRideStatus();
        }
    }
}
