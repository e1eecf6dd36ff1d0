/*
 * Runs as a sticky foreground Android service that owns a single IGPDeviceManager Bluetooth link
 * to a bike computer and connects it to the rest of the app. Requests come in through the bound
 * IDeviceThreeService stub and through the SMS, phone-call and in-app broadcast receivers. Most
 * requests go straight to the manager; when the manager is busy, an RxJava interval poll retries
 * until getCurrentTaskStatus() reports IDLE. Replies arrive on one IGPBleManagerCallback. It turns
 * them into in-package broadcasts keyed by an integer "action" extra, into progress calls on
 * registered remote listeners, or into follow-up steps such as bonding, serial-number reads,
 * reconnects and an update-mode scan. Server replies from UserService come back through
 * ServiceHandler, whose JSON handling sends weather and team positions to the device. The device
 * mac, name and serial number, the sharing keys and the Disposable fields are shared by all of
 * these paths.
 */
package com.mibelix.ibike.module.device.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.os.SystemClock;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.inbike.three.DeviceThreeBleUpdateActivity;
import com.mibelix.ibike.module.device.inbike.three.DeviceThreeHomeActivity;
import com.mibelix.ibike.module.device.inbike.three.DeviceThreeMapActivity;
import com.mibelix.ibike.module.device.inbike.three.DeviceThreeMcuActivity;
import com.mibelix.ibike.module.device.inbike.three.DeviceThreeRecordActivity;
import com.mibelix.ibike.module.device.inbike.three.DeviceThreeRouteBookActivity;
import com.mibelix.ibike.module.device.inbike.three.DeviceThreeRouteBookListActivity;
import com.mibelix.ibike.module.device.inbike.three.DeviceThreeSyncRecordActivity;
import com.mibelix.ibike.module.device.inbike.three.bean.Daily;
import com.mibelix.ibike.module.device.inbike.three.bean.DeviceMapData;
import com.mibelix.ibike.module.device.inbike.three.bean.DeviceThreeHistoryActivity;
import com.mibelix.ibike.module.device.inbike.three.bean.DeviceThreeWiFiData;
import com.mibelix.ibike.module.device.inbike.three.bean.Hourly;
import com.mibelix.ibike.module.device.inbike.three.receiver.DeviceThreePhoneReceiver;
import com.mibelix.ibike.module.device.inbike.three.receiver.DeviceThreePhoneReceiverInterface;
import com.mibelix.ibike.module.device.inbike.three.receiver.DeviceThreeServiceReceiver;
import com.mibelix.ibike.module.device.inbike.three.receiver.DeviceThreeServiceReceiverInterface;
import com.mibelix.ibike.module.device.inbike.three.receiver.DeviceThreeSmsReceiverInterface;
import com.mibelix.ibike.module.device.inbike.three.receiver.SmsReceiver;
import com.mibelix.ibike.module.device.inbike.utils.GibikeUtils;
import com.mibelix.ibike.module.main.MainActivity;
import com.mibelix.ibike.module.ride.helper.BikeGaodeLocationManagerHelper;
import com.mibelix.ibike.module.stream.record.bean.UserLocation;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.DateUtils;
import com.mibelix.ibike.util.DeviceThreeUtil;
import com.mibelix.ibike.util.FileUtil;
import com.mibelix.ibike.util.GPSLocation;
import com.mibelix.ibike.util.GPSUtil;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.melnevel.blelib.CyclingStatus;
import com.melnevel.blelib.IGPBleManagerCallback;
import com.melnevel.blelib.IGPDeviceManager;
import com.melnevel.blelib.WriteCommand;
import com.melnevel.blelib.bean.AirPressure;
import com.melnevel.blelib.bean.BleData;
import com.melnevel.blelib.bean.Common;
import com.melnevel.blelib.bean.Config;
import com.melnevel.blelib.bean.CurrentWeather;
import com.melnevel.blelib.bean.DayWeather;
import com.melnevel.blelib.bean.DevStatus;
import com.melnevel.blelib.bean.DeviceSettings;
import com.melnevel.blelib.bean.Factory;
import com.melnevel.blelib.bean.Firmware;
import com.melnevel.blelib.bean.FirmwareData;
import com.melnevel.blelib.bean.HistoryActivity;
import com.melnevel.blelib.bean.HourWeather;
import com.melnevel.blelib.bean.LanguagePack;
import com.melnevel.blelib.bean.Log;
import com.melnevel.blelib.bean.MapData;
import com.melnevel.blelib.bean.RoutePlan;
import com.melnevel.blelib.bean.Sensor;
import com.melnevel.blelib.bean.TeamInformationBean;
import com.melnevel.blelib.bean.Training;
import com.melnevel.blelib.bean.WaypointArray;
import com.melnevel.blelib.bean.WeatherData;
import com.melnevel.blelib.bean.WiFiData;
import com.melnevel.blelib.device.computer.igs620.IGS620Version1;
import com.melnevel.blelib.manager.LoggerCallBack;
import com.melnevel.blelib.parser.FitDecoder;
import com.melnevel.blelib.utils.ErrorCode;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import no.nordicsemi.android.ble.ConnectRequest;
import no.nordicsemi.android.ble.data.Data;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceThreeService extends Service
        implements DeviceThreeSmsReceiverInterface,
        DeviceThreePhoneReceiverInterface,
        DeviceThreeServiceReceiverInterface {
    /* ***********************************************************************************************
     *                                          私 有 变 量
     ************************************************************************************************ */
    private static final String TAG = "DeviceService";
    /**
     * Minimum gap between two record-progress notifications after the first one of a read. With
     * 200 ms, progress that ticks every 50 ms reaches the listeners at most about five times a
     * second.
     */
    private static final long RECORD_PROGRESS_CALLBACK_INTERVAL_MS = 200L;
    private UserService userService;
    private User user;
    private Location weatherLocation;
    /**
     * Set by the weather loop when it runs with no location known. onReadDeviceStatus and
     * onReceiveLocation both fill weatherLocation, but only onReceiveLocation reads this flag: it
     * clears it and makes the pending weather request once.
     */
    private boolean weatherFlag;
    /**
     * The 30-minute weather loop started by sendWeatherInfoToDevice. The stub's
     * checkWeatherDisposable reports whether it is still live.
     */
    private Disposable sendWeatherToDeviceDisposable;
    /**
     * While true (set through the stub's setSync), onDeviceReady skips its delayed
     * bonding-information or serial-number read. The ready broadcast is still sent.
     */
    private boolean isSync = false;
    /**
     * Set when onEnterDFU reports 0, and cleared by any other reply or by the disconnect that
     * starts the scan. While set, the next onDeviceDisconnected scans for the device in update mode.
     */
    private boolean onEnterDfu = false;
    /**
     * One-shot flags set by the stub's readDeviceLiveTrack and readDeviceStartTime just before a
     * status read. The next onReadDeviceStatus clears each flag it finds set and broadcasts action
     * 17 or 16 for it.
     */
    private boolean readLiveTrack = false;
    private boolean readStartTime = false;
    /**
     * Decides what onDeviceReady does after its 200 ms delay: true reads bonding information
     * first, false goes straight to the serial number.
     */
    private boolean isReadBindInfo = false;
    /**
     * Created once in initDevice. It receives UserService replies and runs the delayed steps
     * posted from the connection callbacks.
     */
    private ServiceHandler handler;
    private IGPDeviceManager igpDeviceManager;
    private IGPBleManagerCallback callback;
    /**
     * Team and person sharing keys. While either one is non-empty, device positions from status
     * replies are uploaded. The team interval is in minutes; a set person key overrides it with a
     * fixed 30 s poll.
     */
    private String mTeamKey;
    private int mInterval;
    private String mPersonKey;
    /**
     * Starts true, so no automatic reconnect is scheduled until a first connection succeeds.
     * onDeviceConnected clears it. disConnected and updateBlueToothByDfu set it again, which makes
     * reConnect do nothing on the disconnect that follows.
     */
    private boolean disConnectByHand = true;
    /**
     * Set together with disConnectByHand by a manual disconnect or an update-mode request, and
     * cleared on connection. It is only read back through the stub.
     */
    private boolean isHomeConnectFlag = false;
    /**
     * True from onDeviceConnecting until the next connected, disconnected or error callback. While
     * it is true, onConnect ignores new requests.
     */
    private boolean isConnecting;
    private Disposable getOneDisposable;
    private Disposable readListDisposable;
    private Disposable readRealTimeDisposable;
    /**
     * Progress state for one FIT file read, reset by getOneRecordFun before each
     * readActivityFitFile. The start flag lets the first progress callback through. The file size
     * is in bytes (the caller's size times 1024). The last percent and the last time throttle
     * later callbacks.
     */
    private boolean readActivityStart = false;
    private double readActivityFileSize = 0;
    private double readActivityLastPercent = 0;
    private long lastRecordProgressCallbackTime = 0L;
    /**
     * Remote listeners for FIT read progress. RemoteCallbackList drops a listener whose process
     * dies, and onDestroy kills the whole list.
     */
    private final RemoteCallbackList<IDeviceThreeRecordProgressCallback> recordProgressCallbacks = new RemoteCallbackList<>();
    private Disposable saveFitDisposable;
    private SimpleDateFormat simpleDateFormat;
    /**
     * True from the first real-time tracking packet until onRealTimeTrackEnd. The stub's isRunning
     * returns it as is.
     */
    private boolean isRunning;

    // 显示来电提醒标志
    private boolean phoneFlag;
    // 显示短信提醒标志
    private boolean msgFlag;
    // 手机来电广播接收器
    private DeviceThreePhoneReceiver phoneReceiver;
    // 短信广播接收器
    private SmsReceiver smsReceiver;

    /**
     * Given this service as its listener in initReceiver and registered only for the
     * DeviceThreeReceiver action.
     */
    private DeviceThreeServiceReceiver deviceThreeServiceReceiver;
    /**
     * Retry poll that waits for the manager to go idle before sending one forecast. Each new
     * busy-case send replaces it.
     */
    private Disposable sendWeatherDisposable;
    /**
     * The single pending reconnect timer. It is disposed when a connection succeeds, when
     * reConnect finds the link up or the manager missing, and in onDestroy.
     */
    private Disposable reConnectDisposable;
    /** 记录当前连接次数 */
    private int currentConnectTimes = 0;
    /**
     * Byte length of the route file being sent and the last percent broadcast. sendRoutePlanFile
     * sets both; onRoutePlanFileProgress reads them.
     */
    private long routePlanLength = 0;
    private long routePlanLastPercent = 0;
    /**
     * Serial number cached by onReadSerialNumber. It is cleared when onConnect switches to a
     * different mac. It is used both to skip repeat reads and to choose the folder for saved FIT
     * files.
     */
    private String deviceSn;
    private Disposable readDeviceSnDisposable;
    /**
     * Last device passed to onConnect. Reconnects target the mac. The name decides whether a
     * connection is made at all and is the base of the name scanned for in update mode.
     */
    private String deviceMac;
    private String deviceName;
    private int deviceRssi;
    /**
     * Text of the last foreground notification, kept so sentNotification can show it again with a
     * different tap target.
     */
    private String lastContent;
    private BikeGaodeLocationManagerHelper.BikeLocationListenerInterface bikeLocationListenerInterface;
    private BikeGaodeLocationManagerHelper bikeLocationManagerHelper = null;
    /** 读取设备唯一标识次数 */
    private int readDeviceSnTimes = 0;
    /**
     * Firmware version read in onFirmwareVersionDataReceived. It stays 0 until a read succeeds and
     * controls team-position sending in onHandlerCallback.
     */
    private int mcuVersion = 0;

    private LoggerCallBack loggerCallBack;



    /* ***********************************************************************************************
     *                                      服 务 方 法 实 现
     ************************************************************************************************ */
    @Override
    public void onCreate() {
        super.onCreate();

        // Receivers are registered before the manager exists. msgFlag and phoneFlag stay false
        // until onStartCommand loads them, so SMS and call alerts are dropped until then.
        initReceiver();

        registerSmsReceiver();
        registerPhoneReceiver();

        // onStartCommand calls this again. The null checks inside make the second call change
        // nothing.
        initDevice();
    }

    /**
     * Registers the in-app receiver. On API 33 and above it is registered as not exported, so
     * broadcasts from other apps do not reach it.
     */
    private void initReceiver() {
        IntentFilter filter = new IntentFilter("com.mibelix.ibike.module.device.service.DeviceThreeReceiver");
        deviceThreeServiceReceiver = new DeviceThreeServiceReceiver();
        deviceThreeServiceReceiver.setDeviceThreeReceiverInterface(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(deviceThreeServiceReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(deviceThreeServiceReceiver, filter);
        }
    }

    /**
     * Reloads both alert flags from ShareUtils on every start, makes sure the manager exists and
     * broadcasts connect action 1. START_STICKY asks the system to recreate the service after it
     * is killed. The intent is never read, so a null intent on restart changes nothing.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.e(TAG, "onStartCommand");
        msgFlag = ShareUtils.getDeviceThreeMsgFlag(this);
        phoneFlag = ShareUtils.getDeviceThreePhoneFlag(this);

        initDevice();

        sendConnectAction(1);
        return START_STICKY;
    }

    /**
     * Builds the listener and the location helper once and reuses them. Each call starts a new
     * location request, which onReceiveLocation stops after the first fix with two non-zero
     * coordinates.
     */
    private void startLocation() {
        if (bikeLocationListenerInterface == null) {
            bikeLocationListenerInterface = aMapLocation -> onReceiveLocation(aMapLocation);
        }
        if (bikeLocationManagerHelper == null) {
            bikeLocationManagerHelper = new BikeGaodeLocationManagerHelper(bikeLocationListenerInterface);
        }

        bikeLocationManagerHelper.startLocation();
    }

    private void onReceiveLocation(AMapLocation location) {
        if (location != null) {
            // A fix with a zero latitude or longitude is ignored and location keeps running, so
            // the next fix gets a chance.
            if (location.getLatitude() == 0 || location.getLongitude() == 0) {
                // 高德定位会定到原点
            } else {
                LogUtil.e(TAG, "百度定到位了");
                weatherLocation = new Location("gps");
                LogUtil.e(TAG, String.valueOf(location.getLatitude()));
                LogUtil.e(TAG, String.valueOf(location.getLongitude()));
                weatherLocation.setLatitude(location.getLatitude());
                weatherLocation.setLongitude(location.getLongitude());
                // One usable fix is enough. Later weather requests reuse weatherLocation, which
                // onReadDeviceStatus also keeps current from the device's GPS.
                bikeLocationManagerHelper.stopLocation();
                // weatherFlag is only set when the weather loop ran with no location, so a fix
                // that arrives at any other time only updates weatherLocation.
                if (weatherFlag) {
                    weatherFlag = false;

                    getWeatherInfo(weatherLocation);
                }
            }
        }
    }

    /**
     * Stores the team key and interval in minutes. If a person key is set, the 30 s person poll
     * that is already running is kept. Otherwise the status poll restarts at the team period; for
     * example, interval 5 gives 5 * 60 * 1000 = 300000 ms.
     */
    @Override
    public void setTeamLocationInfo(String teamKey, int interval) {
        mTeamKey = teamKey;
        mInterval = interval;
        if (!StringUtil.isEmpty(mPersonKey)) {
            return;
        }
        // This is int arithmetic, so intervals up to 35791 minutes fit.
        int time = mInterval * 60 * 1000;
        readDeviceStatus(time);
    }

    /**
     * Clears the team key. The poll keeps running while a person key remains, because that poll
     * then belongs to the person key.
     */
    @Override
    public void stopTeamLocation() {
        mTeamKey = null;
        if (!StringUtil.isEmpty(mPersonKey)) {
            return;
        }
        disposeReadRealTime();
    }

    /**
     * Clears the person key. If a team key is still set, polling falls back to the team period;
     * otherwise it stops.
     */
    @Override
    public void stopPersonLocation() {
        mPersonKey = null;
        if (!StringUtil.isEmpty(mTeamKey)) {
            readDeviceStatus(mInterval * 60 * 1000);
        } else {
            disposeReadRealTime();
        }
    }

    /**
     * Replaces any running status poll with one that fires first after 200 ms and then every time
     * ms. A tick asks for status only when the manager is IDLE, so a busy tick is skipped rather
     * than queued. Replies arrive in onReadDeviceStatus, which uploads the positions.
     */
    private void readDeviceStatus(int time) {
        disposeReadRealTime();

        // With no manager no poll is started; the old poll was already disposed above.
        if (igpDeviceManager == null) {
            return;
        }
        readRealTimeDisposable = Observable.interval(200,time, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // The manager is checked again on each tick because the poll outlives the call
                    // that started it.
                    if (igpDeviceManager != null && igpDeviceManager.getCurrentTaskStatus() == WriteCommand.IDLE) {
                        LogUtil.e(TAG, "readDeviceStatus");
                        igpDeviceManager.readDeviceStatus();
                    }
                });
    }

    /**
     * Uploads a plain position only while a team or person key is set. handleTrackChanged uses the
     * same gate.
     */
    private void handleLocationChanged(Location location) {
        if (StringUtil.isEmpty(mTeamKey) && StringUtil.isEmpty(mPersonKey)) {
            return;
        }
        sendUpdateUserLocation(location);
    }

    /**
     * Same gate as handleLocationChanged, for positions that come with live riding values.
     */
    private void handleTrackChanged(Location location, int dis, int speed, int height, int hr, int cad, long power) {
        if (StringUtil.isEmpty(mTeamKey) && StringUtil.isEmpty(mPersonKey)) {
            return;
        }
        sendUpdateUserLocation(location, dis, speed, height, hr, cad, power);
    }

    /**
     * Asks the server for a forecast at the given location. The reply reaches onHandlerCallback
     * through handler with func getWeather. The user and the service are created lazily on first
     * use and then reused.
     */
    public void getWeatherInfo(Location location) {
        if (user == null || userService == null) {
            userService = new UserServiceImpl(IBikeApp.getContext());
            user = userService.getCurrentUser();
        }
        // A null location, or one with a zero latitude or longitude, sends nothing.
        if (location == null) {
            return;
        }
        if (location.getLatitude() == 0 || location.getLongitude() == 0) {
        } else {
            List<RequestParameter> parameterArrayList = new ArrayList<>();
            parameterArrayList.add(new RequestParameter("ton", user.getToken()));
            parameterArrayList.add(new RequestParameter("lat", String.valueOf(location.getLatitude())));
            parameterArrayList.add(new RequestParameter("lng", String.valueOf(location.getLongitude())));
            // The first boolean passed to UserService is true when NetUtil reports no internet and
            // false otherwise. The request is made in both cases.
            if (!NetUtil.isConnectInternet(getApplicationContext())) {
                userService.getWeatherInfo(parameterArrayList, true, true, handler);
            } else {
                userService.getWeatherInfo(parameterArrayList, false, true, handler);
            }
        }
    }

    /**
     * Uploads a position for the active sharing keys, but only while online; nothing is kept for
     * later when offline. The reply returns as func updateUserLocation3, which may lead to a
     * team-position check.
     */
    public void sendUpdateUserLocation(Location location) {
        if (NetUtil.isConnectInternet(getApplicationContext())) {
            if (user == null || userService == null) {
                userService = new UserServiceImpl(IBikeApp.getContext());
                user = userService.getCurrentUser();
            }
            if (location == null) {
                return;
            }
            if (location.getLatitude() == 0 || location.getLongitude() == 0) {
            } else {
                List<RequestParameter> parameterArrayList = new ArrayList<>();
                parameterArrayList.add(new RequestParameter("ton", user.getToken()));
                // teamKeys carries both keys joined by a comma when both are set; for example,
                // team T1 and person P1 give T1,P1. With neither key set, the parameter is left
                // out.
                if (!StringUtil.isEmpty(mTeamKey) && !StringUtil.isEmpty(mPersonKey)) {
                    parameterArrayList.add(new RequestParameter("teamKeys", mTeamKey + "," + mPersonKey));
                } else if (!StringUtil.isEmpty(mTeamKey)) {
                    parameterArrayList.add(new RequestParameter("teamKeys", mTeamKey));
                } else if (!StringUtil.isEmpty(mPersonKey)) {
                    parameterArrayList.add(new RequestParameter("teamKeys", mPersonKey));
                }
                parameterArrayList.add(new RequestParameter("lat", String.valueOf(location.getLatitude())));
                parameterArrayList.add(new RequestParameter("lng", String.valueOf(location.getLongitude())));
                userService.updateUserLocationV3(parameterArrayList, handler);
            }
        }
    }

    /**
     * Same upload with the live riding values added, each sent as a decimal string.
     * onReadDeviceStatus has already scaled them.
     */
    public void sendUpdateUserLocation(Location location, int dis, int speed, int height, int hr, int cad, long power) {
        if (NetUtil.isConnectInternet(getApplicationContext())) {
            if (user == null || userService == null) {
                userService = new UserServiceImpl(IBikeApp.getContext());
                user = userService.getCurrentUser();
            }
            LogUtil.e(TAG, "sendUpdateUserLocation");
            if (location == null) {
                return;
            }
            if (location.getLatitude() == 0 || location.getLongitude() == 0) {
            } else {
                List<RequestParameter> parameterArrayList = new ArrayList<>();
                parameterArrayList.add(new RequestParameter("ton", user.getToken()));
                if (!StringUtil.isEmpty(mTeamKey) && !StringUtil.isEmpty(mPersonKey)) {
                    parameterArrayList.add(new RequestParameter("teamKeys", mTeamKey + "," + mPersonKey));
                } else if (!StringUtil.isEmpty(mTeamKey)) {
                    parameterArrayList.add(new RequestParameter("teamKeys", mTeamKey));
                } else if (!StringUtil.isEmpty(mPersonKey)) {
                    parameterArrayList.add(new RequestParameter("teamKeys", mPersonKey));
                }
                parameterArrayList.add(new RequestParameter("lat", String.valueOf(location.getLatitude())));
                parameterArrayList.add(new RequestParameter("lng", String.valueOf(location.getLongitude())));
                parameterArrayList.add(new RequestParameter("distance", String.valueOf(dis)));
                parameterArrayList.add(new RequestParameter("speed", String.valueOf(speed)));
                parameterArrayList.add(new RequestParameter("elevation", String.valueOf(height)));
                parameterArrayList.add(new RequestParameter("heartRate", String.valueOf(hr)));
                parameterArrayList.add(new RequestParameter("cadence", String.valueOf(cad)));
                parameterArrayList.add(new RequestParameter("power", String.valueOf(power)));
                userService.updateUserLocationV3(parameterArrayList, handler);
            }
        }
    }

    /**
     * Builds the handler and the one IGPDeviceManager on the first call; later calls change
     * nothing. The device type and the decode setting are fixed before the callbacks are attached
     * and before any connect request is made. The same callback object receives both GATT and data
     * events.
     */
    private void initDevice() {
        if (handler == null)
            handler = new ServiceHandler(this);

        if (igpDeviceManager == null) {
            LogUtil.e(TAG, "igpDeviceManager == null");
            igpDeviceManager = new IGPDeviceManager(this);
            igpDeviceManager.setIGPDeviceType(new IGS620Version1());
            igpDeviceManager.setIsDecodeFitDefault(false);
            if (null == callback) {
                initCallBack();
            }

            igpDeviceManager.setGattCallbacks(callback);
            igpDeviceManager.setReceivedCallback(callback);
        }
    }

    /**
     * Listens for both SMS actions at the highest priority. On API 34 and above the exported flag
     * is passed explicitly; older versions use the plain registration.
     */
    private void registerSmsReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.provider.Telephony.SMS_DELIVER");
        intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        intentFilter.setPriority(Integer.MAX_VALUE);
        smsReceiver = new SmsReceiver();
        smsReceiver.setDeviceThreeSmsReceiverInterface(this);
        // 注册接收器
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(smsReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(smsReceiver, intentFilter);
        }
        LogUtil.e(TAG, "registerSmsReceiver");
    }

    /**
     * Same pattern for phone-state changes, at priority 1000.
     */
    private void registerPhoneReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PHONE_STATE");
        intentFilter.setPriority(1000);
        phoneReceiver = new DeviceThreePhoneReceiver();
        phoneReceiver.setDeviceThreePhoneReceiverInterface(this);
        // 注册接收器
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(phoneReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(phoneReceiver, intentFilter);
        }
        LogUtil.e(TAG, "registerPhoneReceiver");
    }

    /**
     * Forwards an incoming SMS only when SMS alerts are on and the link is ready; otherwise the
     * message is dropped, not queued. The millisecond time is formatted as yyyy-MM-dd HH:mm in the
     * default locale, so a message at 2:05 pm shows 14:05 on its date.
     */
    @Override
    public void sendMsgToDevice(String name, String number, String msg, long time) {
        LogUtil.e(TAG, "sendMsgToDevice");
        if (msgFlag) {
            if (igpDeviceManager != null && igpDeviceManager.isReady()) {
                LogUtil.e(TAG, "--------------sendMsgToDevice");
                // The formatter is built on first use and kept for later messages.
                if (simpleDateFormat == null) {
                    simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                }
                igpDeviceManager.enableStrictMode();
                igpDeviceManager.sendMessageIncomingNotification(name, number, msg, DateUtils.milliseconds2String(time, simpleDateFormat));
            }
        }
    }

    /**
     * Forwards an incoming call only when call alerts are on and the link is ready. The time sent
     * is the current time, not a time taken from the call.
     */
    @Override
    public void sendPhoneToDevice(String name, String number) {
        LogUtil.e(TAG, "sendPhoneToDevice");
        if (phoneFlag) {
            if (igpDeviceManager != null && igpDeviceManager.isReady()) {
                LogUtil.e(TAG, "--------------sendPhoneToDevice");
                igpDeviceManager.sendPhoneCallIncomingNotification(name, number, "来电话啦", DateUtils.getCurTimeString());
            }
        }
    }

    /**
     * This and the other broadcast helpers below limit delivery to this app's package. Listeners
     * tell replies apart by the int action extra. The same number recurs under different action
     * strings, so a number means something only together with its action string.
     */
    private void sendConnectAction(int action) {
        Intent i = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("action", action);
        i.setAction("com.mibelix.ibike.module.device.inbike.three.receiver.DeviceThreeConnectReceiver");
        i.putExtras(bundle);
        i.setPackage(getPackageName());
        sendBroadcast(i);
    }

    /**
     * Uses this service's own class name as the action. It carries the record list, saved FIT
     * paths, serial number, firmware versions, live-track data and delete results.
     */
    private void sendPresenterAction(Bundle bundle) {
        Intent i = new Intent();
        i.putExtras(bundle);
        i.setAction("com.mibelix.ibike.module.device.service.DeviceThreeService");
        i.setPackage(getPackageName());
        sendBroadcast(i);
    }

    private void sendUpdateAction(Bundle bundle) {
        Intent i = new Intent();
        i.putExtras(bundle);
        i.setAction("com.mibelix.ibike.module.device.inbike.three.receiver.DeviceThreeUpdateReceiver");
        i.setPackage(getPackageName());
        sendBroadcast(i);
    }

    private void sendWiFiAction(Bundle bundle) {
        Intent i = new Intent();
        i.putExtras(bundle);
        i.setAction("com.mibelix.ibike.module.device.inbike.three.receiver.DeviceThreeWiFiReceiver");
        i.setPackage(getPackageName());
        sendBroadcast(i);
    }

    private void sendRouteBookAction(Bundle bundle) {
        Intent i = new Intent();
        i.putExtras(bundle);
        i.setAction("com.mibelix.ibike.module.device.inbike.three.receiver.DeviceThreeRouteBookReceiver");
        i.setPackage(getPackageName());
        sendBroadcast(i);
    }

    private void sendCommandTimeOutAction(Bundle bundle) {
        Intent i = new Intent();
        i.putExtras(bundle);
        i.setAction("com.mibelix.ibike.module.device.inbike.three.receiver.DeviceThreeCommandTimeOutReceiver");
        i.setPackage(getPackageName());
        sendBroadcast(i);
    }

    private void sendWeatherInfoAction(Bundle bundle) {
        Intent i = new Intent();
        i.putExtras(bundle);
        i.setAction("com.mibelix.ibike.module.device.inbike.three.receiver.DeviceThreeWeatherReceiver");
        i.setPackage(getPackageName());
        sendBroadcast(i);
    }

    /**
     * Creates the one callback used for both GATT and data events. Many handlers only log. Those
     * that act either broadcast a reply or start the next step of the connection sequence: ready,
     * bonding check, then serial number.
     */
    private void initCallBack() {
        callback = new IGPBleManagerCallback() {


            @Override
            public void onReadPage(BluetoothDevice bluetoothDevice, List<Config.page_msg> list, Config.cur_page_status_msg cur_page_status_msg) {
                LogUtil.e(TAG, "onReadPage--");
            }

            @Override
            public void onEnterDFU(BluetoothDevice bluetoothDevice, byte b) {
                LogUtil.e(TAG, "onEnterDFU---" + b);
                onEnterDfu = b == 0;
                // Any non-zero reply is broadcast as update action 19, and no scan follows the
                // next disconnect.
                if (!onEnterDfu) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("action", 19);
                    sendUpdateAction(bundle);
                }
            }

            @Override
            public void onSendTeamInformation(BluetoothDevice bluetoothDevice, boolean b) {
                LogUtil.e(TAG, "onSendTeamInformation--" + b);
            }

            // Handles every status reply, whether it came from the periodic poll, a one-shot
            // start-time or live-track read, or initWeatherLocation. The one-shot broadcasts go
            // out first. Then the device's GPS position refreshes weatherLocation and, while a
            // sharing key is set, is uploaded, together with riding values when a ride is in
            // progress.
            @Override
            public void onReadDeviceStatus(BluetoothDevice bluetoothDevice, DevStatus.dev_status_msg dev_status_msg) {
                LogUtil.e(TAG, "onReadDeviceStatus--" + dev_status_msg.toString());
                // Each flag is cleared before broadcasting, so one read request produces exactly
                // one reply broadcast.
                if (readStartTime) {
                    readStartTime = false;
                    sendLiveTrackBroadCast(dev_status_msg, 16);
                }

                if (readLiveTrack) {
                    readLiveTrack = false;
                    sendLiveTrackBroadCast(dev_status_msg, 17);
                }

                // Any cycling status other than free takes the riding path, which uploads live
                // values along with the position.
                if (dev_status_msg.getDevCyclingStatusMsg().getDevCyclingStatus() != DevStatus.DEV_CYCLING_STATUS.DEV_CYCLING_STATUS_FREE) {

                    double latitude = dev_status_msg.getDevGpsMsg().getLatitude();
                    double longitude = dev_status_msg.getDevGpsMsg().getLongitude();

                    Location location = new Location("gps");
                    location.setLatitude(latitude);
                    location.setLongitude(longitude);
                    // GPSLocation.getGpsLocation converts the raw position. A null result ends the
                    // handler, so this reply causes neither a weather update nor an upload.
                    Location gpsLocation = GPSLocation.getGpsLocation(location);

                    if (gpsLocation == null) {
                        return;
                    }

                    // weatherLocation keeps the raw device coordinates, not the converted ones. It
                    // is only updated when the converted latitude is positive.
                    if (gpsLocation.getLatitude() > 0) {
                        if (weatherLocation != null) {
                            weatherLocation.setLatitude(latitude);
                            weatherLocation.setLongitude(longitude);
                        } else {
                            weatherLocation = new Location("gps");
                            weatherLocation.setLatitude(latitude);
                            weatherLocation.setLongitude(longitude);
                        }
                    }

                    // With no real-time data message, the position is not uploaded on this path at
                    // all.
                    DevStatus.rt_data_message rtDataMsg = dev_status_msg.getRtDataMsg();
                    if (rtDataMsg != null) {

                        // Raw values are scaled before upload. Distance and height are divided by
                        // 100 and truncated, and speed is multiplied by 3.6 and truncated; for
                        // example, raw distance 12345 gives 123 and raw speed 10 gives 36.
                        int dis = (int) (rtDataMsg.getRidingDistance() / 100.0);
                        int speed = (int) (rtDataMsg.getRealTimeSpeed() * 3.6);
                        int height = (int) (rtDataMsg.getCurHeight() / 100.0);
                        // A heart rate or cadence of 255 and a power of 65535 are sent as 0.
                        int hr = rtDataMsg.getRealTimeHrm() == 255 ? 0 : rtDataMsg.getRealTimeHrm();
                        int cad = rtDataMsg.getRealTimeCad() == 255 ? 0 : rtDataMsg.getRealTimeCad();
                        int power = rtDataMsg.getRealTimePower() == 65535 ? 0 : rtDataMsg.getRealTimePower();

                        handleTrackChanged(gpsLocation, dis, speed, height, hr, cad, power);
                    }
                } else {
                    // When not riding, only a present GPS message with a non-zero latitude leads
                    // to a plain position upload.
                    if (dev_status_msg.getDevGpsMsg() == null) {
                        return;
                    }

                    if (dev_status_msg.getDevGpsMsg().getLatitude() != 0) {
                        double latitude = dev_status_msg.getDevGpsMsg().getLatitude();
                        double longitude = dev_status_msg.getDevGpsMsg().getLongitude();
                        Location location = new Location("gps");
                        location.setLatitude(latitude);
                        location.setLongitude(longitude);

                        Location gpsLocation = GPSLocation.getGpsLocation(location);

                        if (gpsLocation == null) {
                            return;
                        }

                        if (gpsLocation.getLatitude() > 0) {
                            if (weatherLocation != null) {
                                weatherLocation.setLatitude(latitude);
                                weatherLocation.setLongitude(longitude);
                            } else {
                                weatherLocation = new Location("gps");
                                weatherLocation.setLatitude(latitude);
                                weatherLocation.setLongitude(longitude);
                            }
                        }

                        handleLocationChanged(gpsLocation);
                    }
                }
            }

            // Builds the reply for readDeviceStartTime (action 16) or readDeviceLiveTrack (action
            // 17). A non-zero start time goes through covertTime1, and zero is sent as 0. Ride
            // totals are added only while riding, so an idle device's reply carries only the start
            // time and action.
            private void sendLiveTrackBroadCast(DevStatus.dev_status_msg dev_status_msg, int action) {
                long startTime = dev_status_msg.getDevCyclingStatusMsg().getCyclingStartTime();
                if (startTime != 0) {
                    startTime = covertTime1(startTime);
                }

                Bundle bundle = new Bundle();
                bundle.putLong("startTime", startTime);
                bundle.putInt("action", action);

                if (dev_status_msg.getDevCyclingStatusMsg().getDevCyclingStatus() != DevStatus.DEV_CYCLING_STATUS.DEV_CYCLING_STATUS_FREE) {
                    DevStatus.rt_data_message rtDataMsg = dev_status_msg.getRtDataMsg();
                    if (rtDataMsg != null) {

                        int dis = (int) (rtDataMsg.getRidingDistance() / 100.0);
                        // Average speed is the raw value times 3.6 divided by 1000, rounded to two
                        // places; for example, 5000 gives 18.0. Height here is the total climb,
                        // not the current value used for uploads.
                        double speed = PublicUtils.doubleRound(rtDataMsg.getAvgSpeed() * 3.6 / 1000, 2);
                        int height = (int) (rtDataMsg.getTotalHeight() / 100.0);
                        int hr = rtDataMsg.getRealTimeHrm() == 255 ? 0 : rtDataMsg.getRealTimeHrm();
                        int cad = rtDataMsg.getRealTimeCad() == 255 ? 0 : rtDataMsg.getRealTimeCad();
                        int power = rtDataMsg.getRealTimePower() == 65535 ? 0 : rtDataMsg.getRealTimePower();

                        bundle.putInt("distance", dis);
                        bundle.putDouble("speed", speed);
                        bundle.putInt("height", height);
                        bundle.putInt("heartRate", hr);
                        bundle.putInt("cadence", cad);
                        bundle.putInt("power", power);
                    }
                }
                sendPresenterAction(bundle);
            }

            @Override
            public void onReadBikeInformation(BluetoothDevice bluetoothDevice, List<Config.bike_msg> list) {
                LogUtil.e(TAG, "onReadBikeInformation");
            }

            @Override
            public void onDeleteBikeInformation(BluetoothDevice bluetoothDevice, boolean b) {
                LogUtil.e(TAG, "onDeleteBikeInformation--" + b);
            }

            @Override
            public void onCyclingStatusChange(BluetoothDevice bluetoothDevice, CyclingStatus cyclingStatus) {
                LogUtil.e(TAG, "onCyclingStatusChange--" + cyclingStatus.name());
            }

            @Override
            public void onAddBikeInformation(BluetoothDevice bluetoothDevice, boolean b) {
                LogUtil.e(TAG, "onAddBikeInformation--" + b);
            }


            @Override
            public void onCancelBondingStatus(BluetoothDevice bluetoothDevice, boolean b) {
                LogUtil.e(TAG, "onCancelBondingStatus--" + b);
            }

            @Override
            public void onWriteManufacturerNameReceived(BluetoothDevice bluetoothDevice, boolean b) {
                LogUtil.e(TAG, "onWriteManufacturerNameReceived");
            }

            @Override
            public void onWriteManufacturerIDReceived(BluetoothDevice bluetoothDevice, boolean b) {
                LogUtil.e(TAG, "onWriteManufacturerIDReceived");
            }

            @Override
            public void onWriteDeviceNameReceived(BluetoothDevice bluetoothDevice, String s) {
                LogUtil.e(TAG, "onWriteDeviceNameReceived");
            }

            @Override
            public void onWriteDeviceInformation(BluetoothDevice bluetoothDevice, boolean b) {
                LogUtil.e(TAG, "onWriteDeviceInformation");
            }

            @Override
            public void onUARTDataSent(BluetoothDevice bluetoothDevice, Data data) {
                LogUtil.e(TAG, "onUARTDataSent");
            }

            @Override
            public void onTransmissionError(BluetoothDevice bluetoothDevice, String s, int i) {
                LogUtil.e(TAG, "onTransmissionError---" + s + "+++" + i);
            }

            @Override
            public void onTimeOut(BluetoothDevice bluetoothDevice) {
                LogUtil.e(TAG, "onTimeOut");
            }

            @Override
            public void onStartNotificationReceived(BluetoothDevice bluetoothDevice, boolean b) {
                LogUtil.e(TAG, "onStartNotificationReceived");
            }

            @Override
            public void onSoftwareVersionDataReceived(BluetoothDevice bluetoothDevice, Data data) {
                LogUtil.e(TAG, "onSoftwareVersionDataReceived");
            }

            @Override
            public void onSetWiFiStatus(BluetoothDevice bluetoothDevice, boolean b) {
                LogUtil.e(TAG, "onSetWiFiStatus");
            }

            @Override
            public void onSetWiFiAutoStatus(BluetoothDevice bluetoothDevice, boolean b) {
                LogUtil.e(TAG, "onSetWiFiAutoStatus");
            }

            @Override
            public void onServicesDiscovered(BluetoothDevice bluetoothDevice, boolean b) {
                LogUtil.e(TAG, "onServicesDiscovered");
            }

            // Completion is broadcast as route action 3. The id, name and result flag are not
            // passed on.
            @Override
            public void onSendRoutePlanFileComplete(BluetoothDevice bluetoothDevice, long l, String s, boolean b) {
                LogUtil.e(TAG, "onSendRoutePlanFileComplete");
                Bundle bundle = new Bundle();
                bundle.putInt("action", 3);
                sendRouteBookAction(bundle);
            }

            @Override
            public void onSendRoutePlanFileStatus(BluetoothDevice bluetoothDevice, byte b) {
                LogUtil.e(TAG, "onSendRoutePlanFileStatus");
            }

            // The deletion result goes out as route action 4 with the device's byte code.
            @Override
            public void onDeleteRoutePlanFile(BluetoothDevice bluetoothDevice, byte b) {
                LogUtil.e(TAG, "onDeleteRoutePlanFile--" + b);
                Bundle bundle = new Bundle();
                bundle.putInt("action", 4);
                bundle.putByte("errorCode", b);
                sendRouteBookAction(bundle);
            }

            // Carries the timed-out command's enum name as a string action extra, not as an int.
            @Override
            public void onSendCommandTimeOut(BluetoothDevice bluetoothDevice, WriteCommand writeCommand) {
                LogUtil.e(TAG, "onSendCommandTimeOut--" + writeCommand.name());
                Bundle bundle = new Bundle();
                bundle.putString("action", writeCommand.name());
                sendCommandTimeOutAction(bundle);
            }

            @Override
            public void onSendBondingStatus(BluetoothDevice bluetoothDevice, boolean b) {
                LogUtil.e(TAG, "onSendBondingStatus----" + b);
            }

            @Override
            public void onRoutePlanFileSet(BluetoothDevice bluetoothDevice, byte b) {
                LogUtil.e(TAG, "onRoutePlanFileSet--" + b);
            }

            // Turns bytes sent into a percent of routePlanLength and broadcasts route action 2
            // only when the percent has grown by at least one point, capped at 100. For example,
            // length 5000 and l1 2600 give 52. If 52 was the last value sent, 2620 also gives 52
            // and is skipped.
            @Override
            public void onRoutePlanFileProgress(BluetoothDevice bluetoothDevice, long l, long l1) {
                int percent = (int) (l1 * 100.0 / routePlanLength);
                if (percent - routePlanLastPercent >= 1) {
                    routePlanLastPercent = percent;
                    Bundle bundle = new Bundle();
                    bundle.putInt("action", 2);
                    bundle.putInt("progress", percent > 100 ? 100 : percent);
                    sendRouteBookAction(bundle);
                }
            }

            // The device's request for environment data is passed on as weather action 1. The
            // forecast itself is sent later, when the stub is asked for it.
            @Override
            public void onRequestEnvironmentInformation(BluetoothDevice bluetoothDevice) {
                LogUtil.e(TAG, "onRequestEnvironmentInformation");

                Bundle bundle = new Bundle();
                bundle.putInt("action", 1);
                sendWeatherInfoAction(bundle);
            }

            // Marks a live track as running and decodes the packet with FitDecoder only to log
            // each waypoint; nothing is stored or broadcast. All lists are read at the same index
            // i, with the count taken from the coordinate list. A decode error is caught and
            // printed, and isRunning stays true.
            @Override
            public void onRealTimeTrackingDataReceived(BluetoothDevice device, long timestamp, byte[] data) {
                isRunning = true;
                LogUtil.e(TAG, "onRealTimeTrackingDataReceived-----" + data.length);
                try {
                    FitDecoder fitDecoder = new FitDecoder(data);
                    fitDecoder.startDecode();
                    WaypointArray waypoints = fitDecoder.getDecodeResult().getWaypoints();

                    int n = waypoints.getCoords().size();
                    LogUtil.e(TAG, "size---" + n);
                    for (int i = 0; i < n; i++) {
                        LogUtil.e(TAG,"------"+waypoints.getCoords().get(i).toString()+
                                "\n------"+waypoints.getAltitudes().get(i).toString()+
                                "\n------"+waypoints.getDistances().get(i).toString()
                        +"\n------" + waypoints.getTimes().get(i).toString()
                                +"\n------" + waypoints.getSpeed().get(i).toString()
                                +"\n------" + waypoints.getCadence().get(i).toString()
                                +"\n------" +waypoints.getHeartRate().get(i).toString()
                        +"\n------"+waypoints.getPower().get(i).toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRealTimeTrackEnd(BluetoothDevice device, long timestamp, byte[] data) {
                LogUtil.e(TAG, "onRealTimeTrackEnd");
                isRunning = false;
            }

            @Override
            public void onReadWiFiStatus(BluetoothDevice bluetoothDevice, boolean b) {
                LogUtil.e(TAG, "onReadWiFiStatus");
            }

            // Wraps each network in a parcelable DeviceThreeWiFiData in list order and broadcasts
            // the list as WiFi action 1. An empty list is still sent.
            @Override
            public void onReadWiFiList(BluetoothDevice bluetoothDevice, List<WiFiData> list) {

                LogUtil.e(TAG, "onReadWiFiList");
                LogUtil.e("WifiListSize", String.valueOf(list.size()));
                ArrayList<DeviceThreeWiFiData> deviceThreeWiFiDataArrayList = new ArrayList<>();
                for (WiFiData wiFiData : list) {
                    LogUtil.e("Wifi list", wiFiData.getSsid() + "~~~" + wiFiData.getStatus());
                    DeviceThreeWiFiData wiFiData1 = new DeviceThreeWiFiData(wiFiData);
                    deviceThreeWiFiDataArrayList.add(wiFiData1);
                }
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("WiFiData", deviceThreeWiFiDataArrayList);
                bundle.putInt("action", 1);
                sendWiFiAction(bundle);
            }

            @Override
            public void onReadWiFiAutoStatus(BluetoothDevice bluetoothDevice, boolean b) {
                LogUtil.e(TAG, "onReadWiFiAutoStatus");
            }

            @Override
            public void onReadUserInformation(BluetoothDevice bluetoothDevice, Config.user_data_msg user_data_msg) {
                LogUtil.e(TAG, "onReadUserInformation--" + user_data_msg.toString());
            }

            @Override
            public void onReadUnit(BluetoothDevice bluetoothDevice, List<Config.unit_msg> list) {
            }

            @Override
            public void onReadSoundSetting(BluetoothDevice bluetoothDevice, Config.config_msg config_msg) {
            }

            @Override
            public void onReadSensorList(BluetoothDevice bluetoothDevice, List<Sensor.sensor_data_message> list) {
            }

            @Override
            public void onReadRssi(BluetoothDevice bluetoothDevice, int i) {
                LogUtil.e(TAG, "onReadRssi");
            }

            @Override
            public void onReadRoutePlanListInformation(BluetoothDevice bluetoothDevice, Common.file_list_get_message file_list_get_message) {

            }

            // Copies the line ids in order into a string list and sends it as route action 1, the
            // answer to the stub's readRoutePlanList.
            @Override
            public void onReadRoutePlanList(BluetoothDevice bluetoothDevice, RoutePlan.route_plan_data_msg route_plan_data_msg) {
                LogUtil.e(TAG, "onReadRoutePlanList");
                ArrayList<String> stringArrayList = new ArrayList<>();
                LogUtil.e(TAG, toString());
                for (String s1 : route_plan_data_msg.getLineIdList()) {
                    LogUtil.e(TAG, "id---" + s1);
                    stringArrayList.add(s1);
                }
                Bundle bundle = new Bundle();
                bundle.putInt("action", 1);
                bundle.putStringArrayList("RouteBook", stringArrayList);
                sendRouteBookAction(bundle);
            }

            @Override
            public void onReadPowerSetting(BluetoothDevice bluetoothDevice, Config.config_msg config_msg) {
            }

            @Override
            public void onReadPageInformation(BluetoothDevice bluetoothDevice, Config.cur_page_status_msg cur_page_status_msg) {
            }

            @Override
            public void onReadLog(BluetoothDevice bluetoothDevice, Log.log_msg log_msg) {
            }

            @Override
            public void onReadLogNumber(BluetoothDevice bluetoothDevice, Log.log_msg log_msg) {
            }

            @Override
            public void onReadLapConfig(BluetoothDevice bluetoothDevice, List<Config.lap_msg> list) {
            }

            @Override
            public void onReadLanguagePackInformation(BluetoothDevice bluetoothDevice, LanguagePack.language_pack_msg language_pack_msg) {
            }

            @Override
            public void onReadLanguagePack(BluetoothDevice bluetoothDevice, Config.language_msg language_msg) {
            }

            @Override
            public void onReadLanguagePackList(BluetoothDevice bluetoothDevice, LanguagePack.language_pack_msg language_pack_msg) {
            }

            @Override
            public void onReadKeySetting(BluetoothDevice bluetoothDevice, List<Config.key_set_msg> list) {
            }

            @Override
            public void onReadGPSSetting(BluetoothDevice bluetoothDevice, Config.config_msg config_msg) {
            }

            @Override
            public void onReadFactoryDebugMessage(BluetoothDevice bluetoothDevice, Factory.factory_msg factory_msg) {
            }

            @Override
            public void onReadDisplayColorSetting(BluetoothDevice bluetoothDevice, Config.config_msg config_msg) {
            }

            @Override
            public void onReadDeviceInformation(BluetoothDevice bluetoothDevice, DeviceSettings deviceSettings) {
                LogUtil.e(TAG, "onReadDeviceInformation");
            }

            // Reached from onDeviceReady when isReadBindInfo is set. A missing status or any
            // status other than 1 asks the device to bond, which continues in onBondingRequest,
            // onBondingFailed or onBonded. Status 1 counts as already bonded and goes straight to
            // action 14 and the serial-number read.
            @Override
            public void onReadBondingInformation(BluetoothDevice bluetoothDevice, BleData bleData) {
                LogUtil.e(TAG, "onReadBondingInformation");
                LogUtil.e(TAG, "--" + bleData.getMemberID() + "--" + bleData.getStatus());
                // A reply that arrives after the link has dropped is ignored, so no bonding
                // request is made on a dead link.
                if (igpDeviceManager == null || !igpDeviceManager.isConnected()) {
                    return;
                }
                
                if (bleData.getStatus() == null || bleData.getStatus() != 1) {
                    LogUtil.e(TAG, "requestBonding");
                    igpDeviceManager.requestBonding();
                } else {
                    sendConnectAction(14);
                    readDeviceSn();
                }
            }

            @Override
            public void onReadBackgroundLightSetting(BluetoothDevice bluetoothDevice, Config.config_msg config_msg) {
            }

            @Override
            public void onReadAutomaticSetting(BluetoothDevice bluetoothDevice, List<Config.auto_set_msg> list) {
            }

            @Override
            public void onReadAlarmConfig(BluetoothDevice bluetoothDevice, List<Config.alarm_msg> list) {
            }

            // Converts each history entry into a parcelable DeviceThreeHistoryActivity with status
            // and item type 0, and broadcasts the list as action 5, the answer to getRecordList.
            @Override
            public void onReadActivityReceived(BluetoothDevice bluetoothDevice, List<? extends HistoryActivity> list) {
                LogUtil.e(TAG, "onReadActivityReceived");
                ArrayList<DeviceThreeHistoryActivity> activityList = new ArrayList<>();
                for (HistoryActivity activity : list) {
                    LogUtil.e(TAG, activity.displayTime + "----" + activity.getSize());
                    DeviceThreeHistoryActivity act = new DeviceThreeHistoryActivity();
                    act.setDateTime(activity.getDateTime());
                    act.setDisplayTime(activity.getDisplayTime());
                    act.setLocalTime(activity.getLocalTime());
                    act.setSize(activity.getSize());
                    act.setTimeOffset(activity.getTimeOffset());
                    act.setStatus(0);
                    act.setItemType(0);
                    activityList.add(act);
                }
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("activities",activityList);
                bundle.putInt("action",5);
                sendPresenterAction(bundle);
            }

            @Override
            public void onReadActivityListInformation(BluetoothDevice bluetoothDevice, Common.file_list_get_message file_list_get_message) {
            }

            // Throttles FIT read progress for the remote listeners. Example: a 200 KB file is
            // 204800 bytes, so i = 1024 is 0.5 percent.
            @Override
            public void onReadActivityFitFileProgress(BluetoothDevice bluetoothDevice, long l, int i) {
                double progress = (i / readActivityFileSize) * 100;
                long currentTime = SystemClock.elapsedRealtime();
                // The first callback of a read always goes through; it also sets the time base for
                // the 200 ms gap.
                if (readActivityStart) {
                    readActivityStart = false;
                    lastRecordProgressCallbackTime = currentTime;
                    notifyRecordProgress(l, i);
                    return;
                }

                // Later callbacks need the percent to rise by at least 0.5 and 200 ms to have
                // passed. A callback held back by time does not move readActivityLastPercent, so
                // the next one is measured from the same base.
                if (progress - readActivityLastPercent >= 0.5) {
                    if (currentTime - lastRecordProgressCallbackTime < RECORD_PROGRESS_CALLBACK_INTERVAL_MS) {
                        return;
                    }
                    readActivityLastPercent = progress;
                    lastRecordProgressCallbackTime = currentTime;
                    notifyRecordProgress(l, i);
                }
            }


            @Override
            public void onReadActivityFitFileError(BluetoothDevice bluetoothDevice, long l, ErrorCode.CyclingDataError cyclingDataError) {
                LogUtil.e(TAG, "onReadActivityFitFileError---" + cyclingDataError.toString());
            }

            @Override
            public void onReadActivityFitFileComplete(BluetoothDevice bluetoothDevice, long l, byte[] bytes, boolean b) {
                LogUtil.e(TAG, "onReadActivityFitFileComplete");
                LogUtil.e(TAG, "size = " + bytes.length);
                // An empty reply with a known size starts the same read again. Dividing by 1024
                // gives back the caller's size, for example 204800 back to 200. Before any read
                // the size is 0, so an empty reply falls through to the save.
                if (bytes.length == 0 && readActivityFileSize != 0) {
                    double fileSize = readActivityFileSize / 1024;
                    getOneRecordFun(l, fileSize);
                    return;
                }
                // The write itself runs on an I/O thread, and its errors are logged there. This
                // catch only covers setting the write up.
                try {
                    saveFitToDevice(l, bytes);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPhoneCallReject(BluetoothDevice bluetoothDevice) {
                LogUtil.e(TAG, "onPhoneCallReject");
            }

            @Override
            public void onParsingPBException(BluetoothDevice bluetoothDevice, String string) {
                LogUtil.e(TAG, "onParsingPBException---" + string);
            }

            // Update and download status replies both use map action 2 and the errorCode extra.
            @Override
            public void onMapUpdateStatus(BluetoothDevice bluetoothDevice, byte b) {
                LogUtil.e(TAG, "onMapUpdateStatus----" + b);
                Bundle bundle = new Bundle();
                bundle.putByte("errorCode", b);
                bundle.putInt("action", 2);
                sendMapMessage(bundle);
            }

            @Override
            public void onMapUpdateReceived(BluetoothDevice bluetoothDevice, List<MapData> list) {
                LogUtil.e(TAG, "onMapUpdateReceived");
            }

            @Override
            public void onMapUpdateError(BluetoothDevice bluetoothDevice, byte b) {
                LogUtil.e(TAG, "onMapUpdateError");
            }

            // Copies every map field into a parcelable DeviceMapData and broadcasts the list as
            // map action 3. onMapListReceived below does the same copy and sends action 1.
            @Override
            public void onMapProgressReceived(BluetoothDevice bluetoothDevice, List<MapData> list) {
                LogUtil.e(TAG, "onMapProgressReceived");
                ArrayList<DeviceMapData> mapData = new ArrayList<>();
                for (MapData data : list) {
                    LogUtil.e(TAG, data.toString());
                    DeviceMapData mapDatum = new DeviceMapData();
                    mapDatum.setAreaId(data.getAreaId());
                    mapDatum.setAreaType(data.getAreaType());
                    mapDatum.setConfig(data.getConfig());
                    mapDatum.setMapId(data.getMapId());
                    mapDatum.setProgress(data.getProgress());
                    mapDatum.setSize(data.getSize());
                    mapDatum.setUrl(data.getUrl());
                    mapDatum.setVersion(data.getVersion());
                    mapData.add(mapDatum);
                }
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("mapList", mapData);
                bundle.putInt("action", 3);
                sendMapMessage(bundle);
            }

            @Override
            public void onMapListReceived(BluetoothDevice bluetoothDevice, List<MapData> list) {
                LogUtil.e(TAG, "onMapListReceived");
                ArrayList<DeviceMapData> mapData = new ArrayList<>();
                for (MapData data : list) {
                    DeviceMapData mapDatum = new DeviceMapData();
                    mapDatum.setAreaId(data.getAreaId());
                    mapDatum.setAreaType(data.getAreaType());
                    mapDatum.setConfig(data.getConfig());
                    mapDatum.setMapId(data.getMapId());
                    mapDatum.setProgress(data.getProgress());
                    mapDatum.setSize(data.getSize());
                    mapDatum.setUrl(data.getUrl());
                    mapDatum.setVersion(data.getVersion());
                    mapData.add(mapDatum);
                    LogUtil.e(TAG, data.toString());
                }
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("mapList", mapData);
                bundle.putInt("action", 1);
                sendMapMessage(bundle);
            }

            @Override
            public void onMapDownloadStatus(BluetoothDevice bluetoothDevice, byte b) {
                LogUtil.e(TAG, "onMapDownloadStatus---" + b);
                Bundle bundle = new Bundle();
                bundle.putByte("errorCode", b);
                bundle.putInt("action", 2);
                sendMapMessage(bundle);
            }

            @Override
            public void onMapDownloadReceived(BluetoothDevice bluetoothDevice, List<MapData> list) {
                LogUtil.e(TAG, "onMapDownloadReceived");
            }

            @Override
            public void onMapDeleteReceived(BluetoothDevice bluetoothDevice, byte b) {
                LogUtil.e(TAG, "onMapDeleteReceived");
            }

            @Override
            public void onManufacturerNameDataReceived(BluetoothDevice bluetoothDevice, Data data) {
                LogUtil.e(TAG, "onManufacturerNameDataReceived");
            }

            @Override
            public void onManufacturerIDReceived(BluetoothDevice bluetoothDevice, String s) {
                LogUtil.e(TAG, "onManufacturerIDReceived");
            }

            @Override
            public void onLinkLossOccurred(BluetoothDevice bluetoothDevice) {
                LogUtil.e(TAG, "onLinkLossOccurred");
            }

            @Override
            public void onInvalidDataReceived(BluetoothDevice bluetoothDevice, Data data) {
                LogUtil.e(TAG, "onInvalidDataReceived");
            }

            @Override
            public void onHeartRateMeasurementReceived(BluetoothDevice bluetoothDevice, int i, Boolean aBoolean, Integer integer, List<Integer> list) {

            }

            @Override
            public void onHardwareVersionDataReceived(BluetoothDevice bluetoothDevice, Data data) {
                LogUtil.e(TAG, "onHardwareVersionDataReceived");
            }

            // Parses the firmware protobuf from the raw bytes once for each field, keeps the MCU
            // version in mcuVersion and broadcasts both versions as action 11. A parse failure is
            // swallowed, and the earlier mcuVersion stays.
            @Override
            public void onFirmwareVersionDataReceived(BluetoothDevice bluetoothDevice, Data data) {
                if (data.getValue() == null) {
                    return;
                }
                try {
                    mcuVersion = Firmware.firmware_data_message.parseFrom(data.getValue()).getMcuFirmwareVer();
                    int bleVersion = Firmware.firmware_data_message.parseFrom(data.getValue()).getBleFirmwareVer();
                    LogUtil.e(TAG, "onFirmwareVersionDataReceived--" + mcuVersion);
                    LogUtil.e(TAG, "onFirmwareVersionDataReceived--" + bleVersion);

                    Bundle bundle = new Bundle();
                    bundle.putInt("mcuVersion", mcuVersion);
                    bundle.putInt("bleVersion", bleVersion);
                    bundle.putInt("action", 11);
                    sendPresenterAction(bundle);
                } catch (Exception e) {

                }
            }

            // Every status is broadcast as update action 9. Only 0 goes on to ask for progress,
            // which arrives in onFirmwareUpdateProgress as action 12.
            @Override
            public void onFirmwareUpdateStatus(BluetoothDevice bluetoothDevice, byte b) {
                LogUtil.e(TAG, "onFirmwareUpdateStatus--" + b);
                Bundle bundle = new Bundle();
                bundle.putByte("result", b);
                bundle.putInt("action", 9);
                sendUpdateAction(bundle);
                if (b == 0 && igpDeviceManager != null) {
                    LogUtil.e(TAG, "readFirmwareUpdateProgress--");
                    igpDeviceManager.readFirmwareUpdateProgress();
                }
            }


            @Override
            public void onFirmwareUpdateProgress(BluetoothDevice bluetoothDevice, int i) {
                LogUtil.e(TAG, "onFirmwareUpdateProgress--" + i);
                Bundle bundle = new Bundle();
                bundle.putInt("progress", i);
                bundle.putInt("action", 12);
                sendUpdateAction(bundle);
            }

            // Clears the connecting state so onConnect accepts a new request, broadcasts action 6
            // and queues a cache refresh. No reconnect is scheduled here; only
            // onDeviceDisconnected does that.
            @Override
            public void onError(BluetoothDevice bluetoothDevice, String s, int i) {
                isConnecting = false;
                LogUtil.e(TAG, "onError---" + s + "---" + i);
                sendConnectAction(6);
                if (igpDeviceManager != null) {
                    igpDeviceManager.refreshDeviceCache().enqueue();
                }

                // Code 133 additionally sends action 20 after action 6.
                if (i == 133) {
                    // 建联失败的message修改为 自动清理缓存，至稍后重试
                    sendConnectAction(20);
                }
            }

            @Override
            public void onDistanceChanged(BluetoothDevice bluetoothDevice, float v, float v1, float v2) {
                LogUtil.e(TAG, "onDistanceChanged");
            }

            // Ready follows connected, and action 3 goes out first. Unless a sync is running, the
            // next step is posted on handler 200 ms later: bonding information when isReadBindInfo
            // is set, the serial number otherwise.
            @Override
            public void onDeviceReady(BluetoothDevice bluetoothDevice) {
                LogUtil.e(TAG, "onDeviceReady");
                sendConnectAction(3);
                if (!isSync) {
                    if (isReadBindInfo) {
                        if (igpDeviceManager != null) {
                            LogUtil.e(TAG, "readBondingInformation");
                            handler.postDelayed(() -> igpDeviceManager.readBondingInformation(), 200);
                        }
                    } else {
                        handler.postDelayed(() -> readDeviceSn(), 200);
                    }
                }

            }

            @Override
            public void onDeviceNotSupported(BluetoothDevice bluetoothDevice) {
                LogUtil.e(TAG, "onDeviceNotSupported");
            }

            @Override
            public void onDeviceNameDataReceived(BluetoothDevice bluetoothDevice, String s) {
                LogUtil.e(TAG, "onDeviceNameDataReceived");
            }

            @Override
            public void onDeviceDisconnecting(BluetoothDevice bluetoothDevice) {
                LogUtil.e(TAG, "onDeviceDisconnecting");
            }

            // Shows the not-connected notification (type 3 falls to the default tap target),
            // broadcasts action 4, queues a cache refresh and lets reConnect decide on a retry. If
            // the device has just agreed to enter update mode, a scan for its update-mode name
            // starts as well.
            @Override
            public void onDeviceDisconnected(BluetoothDevice bluetoothDevice) {
                isConnecting = false;
                LogUtil.e(TAG, "onDeviceDisconnected");
                sendNotification("蓝牙未连接...", 3);
                sendConnectAction(4);
                if (igpDeviceManager != null) {
                    igpDeviceManager.refreshDeviceCache().enqueue();
                }

                reConnect();
                // 进入bootLoader状态后进行扫描设备并且进入fota更新
                if (onEnterDfu) {
                    onEnterDfu = false;
                    scanAndUpdate();
                }
            }

            // Blocks further onConnect calls until this attempt ends.
            @Override
            public void onDeviceConnecting(BluetoothDevice bluetoothDevice) {
                isConnecting = true;
                LogUtil.e(TAG, "onDeviceConnecting");
                sendNotification("正在连接蓝牙...", 3);
                sendConnectAction(2);
            }

            // Resets the manual-disconnect and home flags and the retry count, so a later drop
            // retries from zero, and cancels any pending reconnect timer. The notification is
            // posted 50 ms later on handler.
            @Override
            public void onDeviceConnected(BluetoothDevice bluetoothDevice) {
                isConnecting = false;
                disConnectByHand = false;
                isHomeConnectFlag = false;
                currentConnectTimes = 0;
                LogUtil.e(TAG, "onDeviceConnected");
                disposeReconnect();

                handler.postDelayed(() -> sendNotification("蓝牙已连接", 3), 50);
            }

            @Override
            public void onDeleteWorkout(BluetoothDevice bluetoothDevice, boolean b) {
            }

            @Override
            public void onDeleteLanguagePack(BluetoothDevice bluetoothDevice, boolean b) {
            }

            // Result of the stub's delete request, broadcast as action 18 with the success flag.
            @Override
            public void onDeleteActivityFitFile(BluetoothDevice bluetoothDevice, boolean b) {
                LogUtil.e(TAG, "onDeleteActivityFitFile---" + b);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isSuccess", b);
                bundle.putInt("action", 18);
                sendPresenterAction(bundle);
            }

            @Override
            public void onCrankDataChanged(BluetoothDevice bluetoothDevice, float v, float v1) {
                LogUtil.e(TAG, "onCrankDataChanged");
            }

            // Broadcast as WiFi action 2 with the device's result byte.
            @Override
            public void onConnectWiFiResult(BluetoothDevice bluetoothDevice, byte b) {
                LogUtil.e(TAG, "onConnectWiFiResult" + b);
                Bundle bundle = new Bundle();
                bundle.putInt("action", 2);
                bundle.putByte("result", b);
                sendWiFiAction(bundle);
            }

            @Override
            public void onConfigMapRotation(BluetoothDevice bluetoothDevice, boolean b) {
                LogUtil.e(TAG, "onConfigMapRotation");
            }

            @Override
            public void onChannelEnable(BluetoothDevice bluetoothDevice, boolean b, boolean b1) {
                LogUtil.e(TAG, "onChannelEnable");
            }

            @Override
            public void onBondingRequired(BluetoothDevice bluetoothDevice) {
                LogUtil.e(TAG, "onBondingRequired");
            }

            // An accepted request sends action 14 and a refused one sends 15; in both cases the
            // flow moves on to the serial-number read.
            @Override
            public void onBondingRequest(BluetoothDevice bluetoothDevice, boolean b) {
                LogUtil.e(TAG, "onBondingRequest----" + b);
                if (b) {
                    sendConnectAction(14);
                } else {
                    sendConnectAction(15);
                }

                readDeviceSn();
            }

            // A failure still moves on to the serial-number read after action 15.
            @Override
            public void onBondingFailed(BluetoothDevice bluetoothDevice) {
                LogUtil.e(TAG, "onBondingFailed");
                sendConnectAction(15);
                readDeviceSn();
            }

            // Tells the device it is bonded to this account. Status 1 is the value
            // onReadBondingInformation later treats as bonded, and the account id is sent as text.
            @Override
            public void onBonded(BluetoothDevice bluetoothDevice) {
                LogUtil.e(TAG, "onBonded");
                sendConnectAction(14);
                if (igpDeviceManager != null) {
                    LogUtil.e(TAG, "onBonded----");
                    if (user == null || userService == null) {
                        userService = new UserServiceImpl(IBikeApp.getContext());
                        user = userService.getCurrentUser();
                    }
                    BleData data = new BleData(1, String.valueOf(user.getAccountid()));
                    igpDeviceManager.sendBondingStatus(data);
                }
            }

            @Override
            public void onBatteryOnVoltReceived(BluetoothDevice bluetoothDevice, int i) {
                LogUtil.e(TAG, "onBatteryOnVoltReceived");
            }

            @Override
            public void onBatteryDataReceived(BluetoothDevice bluetoothDevice, Data data) {
                LogUtil.e(TAG, "onBatteryDataReceived");
            }

            @Override
            public void onAllMapInSpecifiedIslandDeleteReceived(BluetoothDevice bluetoothDevice, byte b) {
            }

            @Override
            public void onAddLanguagePack(BluetoothDevice bluetoothDevice, boolean b) {
            }

            @Override
            public void onWriteUserInformation(BluetoothDevice bluetoothDevice, boolean b) {
                LogUtil.e(TAG, "onWriteUserInformation--" + b);
            }

            @Override
            public void onWriteSoundSetting(BluetoothDevice bluetoothDevice, boolean b) {
            }

            @Override
            public void onWriteSerialNumber(BluetoothDevice bluetoothDevice, boolean b) {
                LogUtil.e(TAG, "onWriteSerialNumber");
            }

            // Stops the retry poll, caches the serial number for later reads and FIT paths, and
            // broadcasts it through onReadSn.
            @Override
            public void onReadSerialNumber(BluetoothDevice bluetoothDevice, String serialNumber) {
                LogUtil.e(TAG, "onReadSerialNumber----" + serialNumber);
                disposeReadDeviceSn();
                deviceSn = serialNumber;
                onReadSn();
            }

            @Override
            public void onWritePowerSetting(BluetoothDevice bluetoothDevice, boolean b) {
            }

            @Override
            public void onWriteLapConfig(BluetoothDevice bluetoothDevice, boolean b) {
            }

            @Override
            public void onWriteKeySetting(BluetoothDevice bluetoothDevice, boolean b) {
            }

            @Override
            public void onWriteGPSSetting(BluetoothDevice bluetoothDevice, boolean b) {
            }

            @Override
            public void onWritePage(BluetoothDevice bluetoothDevice, boolean b) {
                LogUtil.e(TAG, "onWritePage--" + b);
            }

            @Override
            public void onWriteLanguagePackDownloadUrl(BluetoothDevice bluetoothDevice, boolean b) {
            }

            @Override
            public void onWriteDisplayColorSetting(BluetoothDevice bluetoothDevice, boolean b) {
            }

            @Override
            public void onWriteBikeInformation(BluetoothDevice bluetoothDevice, boolean b) {
                LogUtil.e(TAG, "onWriteBikeInformation--" + b);
            }

            @Override
            public void onWriteBackgroundLightSetting(BluetoothDevice bluetoothDevice, boolean b) {
            }

            @Override
            public void onWriteAutomaticSetting(BluetoothDevice bluetoothDevice, boolean b) {
            }

            @Override
            public void onWriteAlarmConfig(BluetoothDevice bluetoothDevice, boolean b) {
            }

            @Override
            public void onUARTDataReceived(BluetoothDevice bluetoothDevice, Data data) {
            }

            @Override
            public void onDeviceVersionDataReceived(BluetoothDevice bluetoothDevice, Data data) {
            }

            @Override
            public void onSimulateFitFile(BluetoothDevice bluetoothDevice, boolean b) {
            }

            @Override
            public void onSetSensorResult(BluetoothDevice bluetoothDevice, boolean b) {
            }

            @Override
            public void onSetLanguagePack(BluetoothDevice bluetoothDevice, boolean b) {
            }

            @Override
            public void onSetControlCommand(BluetoothDevice bluetoothDevice, boolean b) {
            }

            @Override
            public void onSendUseWorkout(BluetoothDevice bluetoothDevice, boolean b) {
            }

            @Override
            public void onSendPhoneCallIncomingNotification(BluetoothDevice bluetoothDevice, boolean b) {
            }

            @Override
            public void onSendMessageIncomingNotification(BluetoothDevice bluetoothDevice, boolean b) {
            }

            @Override
            public void onSendEphemerisComplete(BluetoothDevice bluetoothDevice) {
            }

            @Override
            public void onRequestEphemerisInformation(BluetoothDevice bluetoothDevice) {
            }

            @Override
            public void onReadWorkoutModuleInformation(BluetoothDevice bluetoothDevice, Training.training_message training_message) {

            }

            @Override
            public void onReadWorkoutListInformation(BluetoothDevice bluetoothDevice, Common.file_list_get_message file_list_get_message) {

            }

            @Override
            public void onReadWorkoutListByRange(BluetoothDevice bluetoothDevice, Training.training_message training_message) {

            }

            @Override
            public void onConnectSensorResult(BluetoothDevice bluetoothDevice, boolean b) {
            }

            @Override
            public void onDelSensorResult(BluetoothDevice bluetoothDevice, boolean b) {
            }

            @Override
            public void onExitSensorPageResult(BluetoothDevice bluetoothDevice, boolean b) {
            }

            @Override
            public void onWriteUnit(BluetoothDevice bluetoothDevice, boolean b) {
            }
        };
    }

    /**
     * Writes the FIT bytes on an I/O thread to sportRecord_ plus the converted time plus .fit, in
     * the folder GibikeUtils gives for this device's serial number. Then it broadcasts action 8
     * with the file id and full path on the main thread. A save still running is disposed first,
     * so its broadcast is not delivered. A file with the same name is overwritten, and write
     * errors are only logged.
     */
    private void saveFitToDevice(long time, byte[] data) {
        disposeSaveFit();
        saveFitDisposable = Observable.create((ObservableOnSubscribe<String>) emitter -> {
            LogUtil.e("DeviceService", "开始存储fit");
            String time2 = DeviceThreeUtil.getConvertTime(time);
            String dir = GibikeUtils.getRecordDevicePathFit(deviceSn) + "sportRecord_" + time2 + ".fit";
            File file = new File(dir);
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            try {
                bufferedOutputStream.write(data);
            } finally {
                bufferedOutputStream.close();
                fileOutputStream.close();
            }
            LogUtil.e("DeviceService", "存储fit完毕");
            emitter.onNext(dir);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    Bundle bundle = new Bundle();
                    bundle.putLong("fileId", time);
                    bundle.putString("recordFitName", s);
                    bundle.putInt("action", 8);
                    sendPresenterAction(bundle);
                }, throwable -> LogUtil.e(TAG, "saveFitToDevice error: " + throwable.getMessage()));
    }

    /**
     * Scans for up to 15 s for a device named after the last connected one with _U added; for
     * example, BB570 becomes BB570_U. The first match stops the scan and broadcasts update action
     * 13 with its name and mac. If nothing matches, the scan simply ends with no broadcast.
     */
    private void scanAndUpdate() {
        BleScanRuleConfig build = new BleScanRuleConfig.Builder()
                .setScanTimeOut(15000)              // 扫描超时时间
                .build();
        BleManager.getInstance().initScanRule(build);
        String targetDeviceName = deviceName + "_U";
        BleManager.getInstance().scan(new BleScanCallback() {

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                LogUtil.e("DeviceService", "onScanFinished");
            }

            @Override
            public void onScanStarted(boolean success) {
                LogUtil.e("DeviceService", "success---" + success);
            }


            @Override
            public void onScanning(BleDevice bleDevice) {
                LogUtil.e("DeviceService", bleDevice.getName() + "---" + bleDevice.getMac());
                if (targetDeviceName.equals(bleDevice.getName())) {
                    LogUtil.e("DeviceService", "upgradeByDFU");
                    BleManager.getInstance().cancelScan();
                    Bundle bundle = new Bundle();
                    bundle.putString("name", targetDeviceName);
                    bundle.putString("mac", bleDevice.getMac());
                    bundle.putInt("action", 13);
                    sendUpdateAction(bundle);
                }
            }
        });
    }

    /**
     * Broadcasts the cached serial number as action 10. The manager is read here without a check,
     * so it must exist when this runs.
     */
    private void onReadSn() {
        LogUtil.e(TAG, "version = " + igpDeviceManager.getVersion());
        Bundle bundle = new Bundle();
        bundle.putString("sn", deviceSn);
        bundle.putInt("action", 10);
        sendPresenterAction(bundle);
    }

    /**
     * Schedules one reconnect attempt after a disconnect that was not manual. If the manager is
     * connected or missing, any pending timer is cancelled instead. After a manual disconnect
     * nothing happens, and any pending timer is left as is.
     */
    private void reConnect() {
        LogUtil.e(TAG, "reConnect");
        if (!disConnectByHand) {
            LogUtil.e(TAG, "----disConnectByHand");
            if (igpDeviceManager != null) {
                if (!igpDeviceManager.isConnected()) {
                    // The count wraps after 15, so delays run 0, 20, 40 ... 300 s for counts 0 to
                    // 15 and then start again at 0.
                    if (currentConnectTimes > 15) {
                        currentConnectTimes = 0;
                    }
                    long time = currentConnectTimes * 20;
                    LogUtil.e(TAG, PublicUtils.doubleRound(time / 60.0, 2) + "分钟后进行重连");
                    disposeReconnect();
                    reConnectDisposable = Observable.timer(time, TimeUnit.SECONDS)
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aLong -> reConnectDevice());
                    // The count goes up after scheduling, so the first retry after a successful
                    // connection has no delay.
                    currentConnectTimes++;
                    return;
                }
            }
            disposeReconnect();
        }
    }

    /**
     * Runs when the timer fires. Only a device named BB570, in any letter case, is reconnected,
     * using the saved mac; any other name does nothing.
     */
    private void reConnectDevice() {
        if (StringUtil.isEmpty(deviceName)) {
            return;
        }
        if (!"BB570".equals(deviceName.toUpperCase())) {
            return;
        }
        if (igpDeviceManager != null && !igpDeviceManager.isConnected()) {
            LogUtil.e(TAG, "----reConnectDevice");
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(deviceMac);
            igpDeviceManager.connect(bluetoothDevice).enqueue();
        } else {
            LogUtil.e(TAG, "----reConnectDevice");
            disposeReconnect();
        }
    }

    /**
     * The field is only cleared when the subscription was still live. One that had already ended
     * stays set, which is why code elsewhere tests isDisposed rather than null. The other dispose
     * helpers follow the same pattern.
     */
    private void disposeReconnect() {
        if (reConnectDisposable != null) {
            if (!reConnectDisposable.isDisposed()) {
                reConnectDisposable.dispose();
                reConnectDisposable = null;
            }
        }
    }

    /**
     * Map replies use action 1 for the list, 2 for a status code and 3 for progress.
     */
    private void sendMapMessage(Bundle bundle) {
        Intent intent = new Intent();
        intent.setAction("com.mibelix.ibike.module.device.inbike.three.receiver.DeviceThreeMapReceiver");
        intent.putExtras(bundle);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    /* ***********************************************************************************************
     *                                      服 务 接 口 实 现
     ************************************************************************************************ */
    @Override
    public IBinder onBind(Intent intent) {
        // Every client gets the same stub, which works directly on this service's fields.
        return stub;
    }

    /**
     * The stub is the entry point for bound clients. Most methods return at once when the manager
     * is missing; otherwise they hand the request to it, and replies arrive later as broadcasts or
     * callbacks.
     */
    private IDeviceThreeService.Stub stub = new IDeviceThreeService.Stub() {
        // Ignored while a connection attempt is in progress. A different mac from the stored one
        // clears the serial number and disconnects first. The new name, mac and rssi are stored
        // even when the name is empty or not BB570, and in that case no connection is made.
        @Override
        public void onConnect(String name, String mac, int rssi) {
            if (igpDeviceManager == null) {
                LogUtil.e(TAG, "igpDeviceManager==null");
                return;
            }

            if (!isConnecting) {
                LogUtil.e(TAG, "mac==" + mac);
                LogUtil.e(TAG, "name==" + name);
                if (!StringUtil.isEmpty(deviceMac)) {
                    if (!deviceMac.equals(mac)) {
                        deviceSn = "";

                        igpDeviceManager.disconnect().enqueue();
                    }
                }

                deviceRssi = rssi;
                deviceMac = mac;
                deviceName = name;

                if (StringUtil.isEmpty(deviceName)) {
                    return;
                }

                if ("BB570".equals(deviceName.toUpperCase())) {
                    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(mac);
                    // The manager makes its request handler in connect(), so the connect request is
                    // made first; the refresh still goes into the queue before it.
                    ConnectRequest connect = igpDeviceManager.connect(bluetoothDevice);
                    igpDeviceManager.refreshDeviceCache().enqueue();
                    LogUtil.e(TAG, "connect");
                    connect.enqueue();
                }
            }
        }

        @Override
        public boolean isConnected() {
            // Before onConnect gives a device, the manager has made no connect request and so has
            // no request handler for isConnected() to read: not connected, as IGPSDKConnector
            // answers while it holds no device.
            if (igpDeviceManager == null || StringUtil.isEmpty(deviceMac)) {
                return false;
            }
            boolean connected = igpDeviceManager.isConnected();
            LogUtil.e(TAG, "connected = " + connected);
            return connected;
        }

        @Override
        public boolean isReady() {
            // Same no-device guard as isConnected.
            if (igpDeviceManager == null || StringUtil.isEmpty(deviceMac)) {
                return false;
            }
            return igpDeviceManager.isReady();
        }

        // Returns the stored mac even when no link is up; it is null only when the manager is
        // missing.
        @Override
        public String getDeviceConnectMac() {
            if (igpDeviceManager == null) {
                return null;
            }
            return deviceMac;
        }

        @Override
        public String getDeviceConnectName() {
            if (igpDeviceManager == null) {
                return null;
            }
            return deviceName;
        }

        @Override
        public int getDeviceConnectRssi() {
            return deviceRssi;
        }

        // Asks for the activity list with file indexes 0 to 10. The list arrives in
        // onReadActivityReceived.
        @Override
        public void getRecordList() {
            LogUtil.e(TAG, "getRecordList");
            if (igpDeviceManager == null) {
                return;
            }

            if (igpDeviceManager.getCurrentTaskStatus() == WriteCommand.IDLE) {
                LogUtil.e(TAG, "getRecordList-----IDLE--1");
                Common.file_list_get_message fileListReqMsg = Common.file_list_get_message.newBuilder()
                        .setFileIndexStart(0)
                        .setFileIndexEnd(10)
                        .build();
                igpDeviceManager.readActivityList(fileListReqMsg);
                return;
            }

            // When busy, a poll checks again after 1 s and then every 3 s. Once the manager is
            // idle it sends the same request and stops. A new call replaces the old poll.
            disposeReadList();
            readListDisposable = Observable.interval(1000,3000,TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        if (igpDeviceManager.getCurrentTaskStatus() == WriteCommand.IDLE) {
                            LogUtil.e(TAG, "getRecordList-----IDLE--2");
                            Common.file_list_get_message fileListReqMsg = Common.file_list_get_message.newBuilder()
                                    .setFileIndexStart(0)
                                    .setFileIndexEnd(10)
                                    .build();
                            igpDeviceManager.readActivityList(fileListReqMsg);
                            disposeReadList();
                        }
                    });
        }

        @Override
        public void readWiFiList() {
            LogUtil.e(TAG, "readWiFiList");
            if (igpDeviceManager == null) {
                return;
            }

            LogUtil.e(TAG, "readWiFiList-----");
            igpDeviceManager.readWiFiList();
        }

        // size is in the unit that getOneRecordFun multiplies by 1024 to get bytes; for example,
        // 200 stands for 204800 bytes.
        @Override
        public void getOneRecord(long code, double size) {
            LogUtil.e(TAG, "readActivityFitFile");
            if (igpDeviceManager == null) {
                return;
            }
            getOneRecordFun(code, size);
        }

        @Override
        public void registerRecordProgressCallback(IDeviceThreeRecordProgressCallback callback) {
            if (callback != null) {
                recordProgressCallbacks.register(callback);
            }
        }

        @Override
        public void unregisterRecordProgressCallback(IDeviceThreeRecordProgressCallback callback) {
            if (callback != null) {
                recordProgressCallbacks.unregister(callback);
            }
        }

        // These changes last only until the next onStartCommand, which reloads both flags from
        // ShareUtils.
        @Override
        public void setNotificationPhoneFlag(boolean flag) {
            phoneFlag = flag;
        }

        @Override
        public void setNotificationSmsFlage(boolean flag) {
            msgFlag = flag;
        }

        // Same logic as the service's own setTeamLocationInfo.
        @Override
        public void setTeamLocationInfo(String teamKey, int interval) {
            LogUtil.e(TAG, "setTeamLocationInfo");
            mTeamKey = teamKey;
            mInterval = interval;
            if (!StringUtil.isEmpty(mPersonKey)) {
                return;
            }

            readDeviceStatus(interval * 60 * 1000);
        }

        @Override
        public void stopTeamLocation() {
            mTeamKey = null;
            if (!StringUtil.isEmpty(mPersonKey)) {
                return;
            }
            disposeReadRealTime();
        }

        // A person key always polls every 30 s. The interval argument is not used, and the new
        // poll replaces any team poll.
        @Override
        public void setPersonKeyLocationInfo(String personKey, int interval) {
            mPersonKey = personKey;
            readDeviceStatus(30 * 1000);
        }

        @Override
        public void stopPersonLocation() {
            mPersonKey = null;
            if (!StringUtil.isEmpty(mTeamKey)) {
                int time = mInterval * 60 * 1000;
                readDeviceStatus(time);
            } else {
                disposeReadRealTime();
            }
        }

        // Requests route files 0 to 10 without waiting for the manager to be idle. The ids arrive
        // in onReadRoutePlanList.
        @Override
        public void readRoutePlanList() {
            if (igpDeviceManager == null) {
                return;
            }

            Common.file_list_get_message fileListReqMsg = Common.file_list_get_message.newBuilder()
                    .setFileIndexStart(0)
                    .setFileIndexEnd(10)
                    .build();
            igpDeviceManager.readRoutePlanList(fileListReqMsg);
        }

        @Override
        public void sendConnectWiFi(String ssid, String password) {
            LogUtil.e(TAG, "sendConnectWiFi");
            if (igpDeviceManager == null) {
                return;
            }

            LogUtil.e(TAG, "sendConnectWiFi----");
            LogUtil.e(TAG, "ssid----" + ssid);

            igpDeviceManager.sendConnectWiFi(ssid, password);
        }

        // Reads the whole file into memory and records its length, so onRoutePlanFileProgress can
        // turn bytes into a percent. The last percent is reset so that the first full point of the
        // new transfer is reported.
        @Override
        public void sendRoutePlanFile(long id, String path) {
            LogUtil.e(TAG, "sendRoutePlanFile");
            if (igpDeviceManager == null) {
                return;
            }

            LogUtil.e(TAG, "sendRoutePlanFile----");
            LogUtil.e(TAG, "id----" + id);
            LogUtil.e(TAG, "path----" + path);

            File file = new File(path);
            byte[] content = FileUtil.getBytesFromFile(file);
            routePlanLength = content.length;
            routePlanLastPercent = 0;

            igpDeviceManager.sendRoutePlanFile(id, "rbxs", content, file.getName(), 11111);
        }

        @Override
        public void setRoutePlanFile(long id, String lineid) {
            LogUtil.e(TAG, "setRoutePlanFile");
            if (igpDeviceManager == null) {
                return;
            }

            LogUtil.e(TAG, "setRoutePlanFile----");
            LogUtil.e(TAG, "id----" + id);

            igpDeviceManager.setRoutePlanFile(id, lineid);
        }

        @Override
        public void deleteRoutePlanFile(String lineid) {
            LogUtil.e(TAG, "deleteRoutePlanFile");
            if (igpDeviceManager == null) {
                return;
            }

            LogUtil.e(TAG, "deleteRoutePlanFile----");
            LogUtil.e(TAG, "ids----" + lineid);

            igpDeviceManager.deleteRoutePlanFile(lineid);
        }

        // Marks the disconnect as manual before queueing it, so the onDeviceDisconnected that
        // follows does not schedule a reconnect.
        @Override
        public void disConnected() {
            LogUtil.e(TAG, "disConnected");
            if (igpDeviceManager == null) {
                return;
            }

            disConnectByHand = true;
            isHomeConnectFlag = true;
            igpDeviceManager.disconnect().enqueue();
        }

        // Hands the firmware path to the manager. Status comes back in onFirmwareUpdateStatus and
        // progress in onFirmwareUpdateProgress.
        @Override
        public void updateFirmware(String path) {
            LogUtil.e(TAG, "updateFirmware");
            if (igpDeviceManager == null) {
                return;
            }
            LogUtil.e(TAG, "updateFirmware----");
            FirmwareData data = new FirmwareData(0, 0, 123, path, 0);
            igpDeviceManager.updateFirmware(data);
        }

        // Sends the enter-update command. onEnterDFU and onDeviceDisconnected handle the scan that
        // follows.
        @Override
        public void updateBlueTooth() {
            updateBlueToothByDfu();
        }

        @Override
        public void readSerialNumber() {
            readDeviceSn();
        }

        // Starts or restarts the 30-minute weather loop, not a single request.
        @Override
        public void getWeatherInfo() {
            sendWeatherInfoToDevice();
        }

        @Override
        public void readMapList() {
            if (igpDeviceManager == null) {
                return;
            }
            igpDeviceManager.readMapList();
        }

        // Each ~ in url is replaced by a fixed server prefix, and the size is cast to int. version
        // must be a decimal integer string, or Integer.parseInt throws before anything is sent.
        // The status comes back as map action 2.
        @Override
        public void downloadMap(int mapId, String areaId, int areaType, String url, long size, String version) {
            if (igpDeviceManager == null) {
                return;
            }

            LogUtil.e(TAG, "downloadMap");
            LogUtil.e(TAG, igpDeviceManager.getCurrentTaskStatus().toString());
            url = url.replace("~", "https://appapi.example:8086");
            MapData mapData = new MapData(mapId, areaId, areaType, url, (int) size, Integer.parseInt(version), 0, 1);
            LogUtil.e(TAG, mapData.toString());
            igpDeviceManager.sendDownloadMap(mapData);
        }

        // Same conversion as downloadMap, sent as an update instead of a download.
        @Override
        public void updateMap(int mapId, String areaId, int areaType, String url, long size, String version) {
            if (igpDeviceManager == null) {
                return;
            }

            LogUtil.e(TAG, "updateMap");
            LogUtil.e(TAG, igpDeviceManager.getCurrentTaskStatus().toString());
            url = url.replace("~", "https://appapi.example:8086");
            MapData mapData = new MapData(mapId, areaId, areaType, url, (int) size, Integer.parseInt(version), 0, 1);
            LogUtil.e(TAG, mapData.toString());
            igpDeviceManager.sendUpdateMap(mapData);
        }

        @Override
        public void readMapProgress() {
            if (igpDeviceManager == null) {
                return;
            }

            igpDeviceManager.readMapUpdateProgress();
        }

        @Override
        public void clearAllTask() {
            if (igpDeviceManager == null) {
                return;
            }
            LogUtil.e(TAG, "clearAllTask");
            igpDeviceManager.clearAllTask();
        }

        @Override
        public boolean isRunning() {
            return isRunning;
        }

        @Override
        public void setIsReadBindInfo(boolean is) {
            isReadBindInfo = is;
        }

        // Sends a forecast the client already has, and waits for the manager to be idle just like
        // the server path.
        @Override
        public void sendWeatherForecastToDevice(WeatherForecast weatherForecast) {
            sendWeatherInformation(weatherForecast);
        }

        @Override
        public void readFirmwareVersion() {
            if (igpDeviceManager == null) {
                return;
            }

            igpDeviceManager.readFirmwareVersion();
        }

        @Override
        public void unBond() {
            if (igpDeviceManager == null) {
                return;
            }
            igpDeviceManager.removeBond().enqueue();
        }

        // Sets the one-shot flag before the read, so the reply in onReadDeviceStatus is also
        // broadcast as action 16.
        @Override
        public void readDeviceStartTime() {
            if (igpDeviceManager == null) {
                return;
            }
            readStartTime = true;
            igpDeviceManager.readDeviceStatus();
        }

        @Override
        public void readDeviceLiveTrack() {
            if (igpDeviceManager == null) {
                return;
            }
            readLiveTrack = true;
            igpDeviceManager.readDeviceStatus();
        }

        @Override
        public boolean checkWeatherDisposable() {
            if (sendWeatherToDeviceDisposable != null && !sendWeatherToDeviceDisposable.isDisposed()) {
                return true;
            }
            return false;
        }

        // Returns false when no location is stored, when its latitude is zero or negative, or when
        // latitude equals longitude; for example, 30.5 and 104.0 pass.
        @Override
        public boolean checkWeatherLocationIsNotNull() {
            if (weatherLocation == null || weatherLocation.getLatitude() <= 0 || weatherLocation.getLatitude() == weatherLocation.getLongitude()) {
                return false;
            }
            return true;
        }

        // Asks for one status read. onReadDeviceStatus fills weatherLocation from the device's GPS
        // when the device has a position.
        @Override
        public void initWeatherLocation() {
            if (igpDeviceManager == null) {
                return;
            }
            igpDeviceManager.readDeviceStatus();
        }

        @Override
        public String getPersonKey() {
            return mPersonKey;
        }

        @Override
        public String getTeamKey() {
            return mTeamKey;
        }

        @Override
        public void onDeleteActivityFitFile(long fileId) {
            if (igpDeviceManager == null) {
                return;
            }
            LogUtil.e(TAG, "id==" + fileId);
            igpDeviceManager.deleteActivityFitFile(fileId);
        }

        @Override
        public void stopReadDeviceStatus() {
            disposeReadRealTime();
        }

        // Restores the poll after stopReadDeviceStatus: 30 s when a person key is set, the team
        // period when only a team key and a positive interval are set, and nothing otherwise.
        @Override
        public void reStartReadDeviceStatus() {
            if (!StringUtil.isEmpty(mPersonKey)) {
                readDeviceStatus(30 * 1000);
            } else if (!StringUtil.isEmpty(mTeamKey)) {
                if (mInterval > 0) {
                    int time = mInterval * 60 * 1000;
                    readDeviceStatus(time);
                }
            }
        }

        @Override
        public boolean isDisConnectByHand() {
            return disConnectByHand;
        }

        @Override
        public boolean isHomeConnectFlag() {
            return isHomeConnectFlag;
        }

        @Override
        public void setSync(boolean is) {
            LogUtil.e(TAG, "sync = " + is);
            isSync = is;
        }

        // Shows the last notification text again, with the tap target chosen by type. It does
        // nothing before the first notification.
        @Override
        public void sentNotification(int type) {
            if (!StringUtil.isEmpty(lastContent)) {
                LogUtil.e(TAG, "activityType--" + type);
                sendNotification(lastContent, type);
            }
        }

        @Override
        public int getMcuVersion() {
            return mcuVersion;
        }

    };

    /**
     * Parses each UserService reply as JSON with status and func fields, and acts only on ok
     * replies. getWeather forwards the forecast to the device, updateUserLocation3 asks the server
     * for team positions, and checkUserLocation sends up to 20 of them to the device. Any parse or
     * field error is caught and printed, so a bad reply is simply dropped.
     */
    private void onHandlerCallback(Object result) {
        if (result == null) {
            return;
        }
        String str = (String) result;
        if (StringUtil.isEmpty(str)) {
            return;
        }
        LogUtil.e(TAG, "result:" + str);
        try {
            JSONObject object = new JSONObject(str);
            String status = object.getString("status");
            String func = object.getString("func");
            if ("ok".equals(status)) {
                if ("getWeather".equals(func)) {
                    JSONObject weatherForecast = object.getJSONObject("weatherForecast");
                    if (weatherForecast != null) {
                        // fastjson maps the forecast object onto WeatherForecast; a null result
                        // sends nothing.
                        WeatherForecast data = JSON.parseObject(weatherForecast.toString(), WeatherForecast.class);
                        if (data == null) {
                            return;
                        }
                        sendWeatherInformation(data);
                    }
                } else if ("updateUserLocation3".equals(func)) {
                    LogUtil.e(TAG, "mcuVersion:" + mcuVersion);
                    if (!StringUtil.isEmpty(mTeamKey)) {
                        // Firmware above 119 takes team places; a version not read yet (0) is not held back.
                        if (mcuVersion == 0 || mcuVersion > 119) {
                            if (user == null || userService == null) {
                                userService = new UserServiceImpl(IBikeApp.getContext());
                                user = userService.getCurrentUser();
                            }
                            List<RequestParameter> parameterArrayList = new ArrayList<>();
                            parameterArrayList.add(new RequestParameter("ton", user.getToken()));
                            parameterArrayList.add(new RequestParameter("teamKey", mTeamKey));
                            userService.checkUserLocation(parameterArrayList, handler);
                        }
                    }
                }

                if ("checkUserLocation".equals(func)) {
                    JSONArray information = object.getJSONArray("locations");
                    int length = information.length();
                    // At most 20 positions are sent: 35 entries give 20, and 7 give 7.
                    if (length < 20) {
                        length = information.length();
                    } else {
                        length = 20;
                    }
                    List<TeamInformationBean> datum = new ArrayList<>();
                    for (int i = 0; i < length; i++) {
                        JSONObject jsonObject = information.getJSONObject(i);
                        UserLocation userLocation = UserLocation.parseJSON(jsonObject);
                        // Entries with an empty nickname are skipped. The rest send only the
                        // nickname's first char, with coordinates converted by
                        // GPSUtil.gcj02_To_Gps84 from latitude and longitude in that order.
                        if (userLocation.getNickname().length() > 0) {
                            String nickName = userLocation.getNickname().substring(0, 1);

                            double[] mapData = GPSUtil.gcj02_To_Gps84(userLocation.getLat(), userLocation.getLng());

                            TeamInformationBean teamInformationBean = new TeamInformationBean(nickName, mapData[0], mapData[1], 1);
                            datum.add(teamInformationBean);
                            LogUtil.e(TAG, teamInformationBean.toString());
                        }
                    }
                    // Nothing is sent when the link is down or when every entry was skipped.
                    if (igpDeviceManager != null) {
                        if (igpDeviceManager.isConnected()) {
                            if (datum.size() > 0) {
                                LogUtil.e(TAG, "sendTeamInformationData");
                                igpDeviceManager.sendTeamInformationData(datum);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends at once when the manager is idle. Otherwise a poll checks after 1 s and then every 10
     * s, sends once the manager is idle and stops. A newer busy-case call replaces the poll, so
     * only the latest forecast waits. With no manager the forecast is dropped.
     */
    private void sendWeatherInformation(WeatherForecast weatherForecast) {
        if (igpDeviceManager != null) {
            if (igpDeviceManager.getCurrentTaskStatus() == WriteCommand.IDLE) {
                sendWeatherToDevice(weatherForecast);
            } else {
                disposeSendWeather();
                sendWeatherDisposable = Observable.interval(1000,10000,TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            if (igpDeviceManager != null) {
                                if (igpDeviceManager.getCurrentTaskStatus() == WriteCommand.IDLE) {
                                    sendWeatherToDevice(weatherForecast);
                                    disposeSendWeather();
                                }
                            }
                        });
            }
        }
    }

    /**
     * Needs at least 3 daily and 4 hourly entries and sends only those; the daily count is checked
     * first.
     */
    private void sendWeatherToDevice(WeatherForecast forecast) {
        if (forecast.getDaily().size() < 3) {
            LogUtil.e(TAG, "the weather day size < 3");
            return;
        }
        List<DayWeather> days = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Daily dailyBean = forecast.getDaily().get(i);
            // Temperatures are truncated to int, so 23.7 becomes 23 and -1.5 becomes -1. Wind
            // speed is truncated the same way before it becomes a string.
            days.add(new DayWeather(dailyBean.getWeatherIndex(), (int) dailyBean.getTempMax(), (int) dailyBean.getTempMin(), dailyBean.getRainProb(), dailyBean.getDateUTC()));
        }
        if (forecast.getHourly().size() < 4) {
            LogUtil.e(TAG, "the weather hourly size < 4");
            return;
        }
        List<HourWeather> hours = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            Hourly hourlyBean = forecast.getHourly().get(i);
            hours.add(new HourWeather(hourlyBean.getWeatherIndex(), (int) hourlyBean.getTemp(), hourlyBean.getRainProb(), hourlyBean.getDatetimeUTC(), String.valueOf(hourlyBean.getWindDirection()), String.valueOf((int) hourlyBean.getWindSpeed())));
        }
        // Current conditions take hourly[0] together with the daily[0] maximum and minimum; the
        // air pressure also comes from hourly[0].
        CurrentWeather hour = new CurrentWeather(forecast.getHourly().get(0).getWeatherIndex(), (int) forecast.getHourly().get(0).getTemp(), (int) forecast.getDaily().get(0).getTempMax(), (int) forecast.getDaily().get(0).getTempMin(), forecast.getHourly().get(0).getDatetimeUTC(), String.valueOf(forecast.getHourly().get(0).getWindDirection()), String.valueOf((int) forecast.getHourly().get(0).getWindSpeed()));

        AirPressure airPressure = new AirPressure((int) forecast.getHourly().get(0).getPress());
        WeatherData weatherData = new WeatherData(days, hours, hour, airPressure, null);
        LogUtil.e(TAG, "send weather info to device");
        if (igpDeviceManager != null) {

            igpDeviceManager.sendWeatherInformation(weatherData);
        }
    }

    /**
     * 做蓝牙视图点击显示信息
     */
    public void sendNotification(String content, int type) {
        // Saved before the notification is shown, so sentNotification can repeat it later.
        lastContent = content;

        // API 26 and above need a notification channel, which startMyOwnForeground builds; older
        // versions build the notification here. Both paths use foreground id 999, so each call
        // replaces the notification already shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startMyOwnForeground(content, type);
        } else {
            Notification.Builder builder = new Notification.Builder(getApplicationContext());

            Intent intent;
            // Types 1, 2 and 4 to 9 open a device screen. Any other type, including 3 used by the
            // connection callbacks, opens MainActivity with FLAG_ACTIVITY_CLEAR_TOP.
            switch (type) {
                case 1:
                    intent = new Intent(getApplicationContext(), DeviceThreeRouteBookActivity.class);
                    break;
                case 2:
                    intent = new Intent(getApplicationContext(), DeviceThreeRecordActivity.class);
                    break;
                case 4:
                    intent = new Intent(getApplicationContext(), DeviceThreeSyncRecordActivity.class);
                    break;
                case 5:
                    intent = new Intent(getApplicationContext(), DeviceThreeMapActivity.class);
                    break;
                case 6:
                    intent = new Intent(getApplicationContext(), DeviceThreeMcuActivity.class);
                    break;
                case 7:
                    intent = new Intent(getApplicationContext(), DeviceThreeBleUpdateActivity.class);
                    break;
                case 8:
                    intent = new Intent(getApplicationContext(), DeviceThreeHomeActivity.class);
                    break;
                case 9:
                    intent = new Intent(getApplicationContext(), DeviceThreeRouteBookListActivity.class);
                    break;
                default:
                    intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    break;
            }

            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentTitle("骑行助手");
            builder.setContentText(content);
            builder.setWhen(System.currentTimeMillis());
            builder.setSmallIcon(R.drawable.launcher);
            builder.setContentIntent(pendingIntent);
            Notification notification = builder.getNotification();// 获取一个Notification
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
            notification.defaults = Notification.DEFAULT_LIGHTS;
            startForeground(999, notification);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startMyOwnForeground(String content, int type) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (manager != null) {
            if (manager.getNotificationChannel("DeviceService") == null) {
                NotificationChannel chan = new NotificationChannel("DeviceService", "码表服务通知", NotificationManager.IMPORTANCE_DEFAULT);
                chan.setLightColor(Color.RED);
                chan.enableLights(true);
                chan.setSound(null, null);
                chan.setShowBadge(false);
                chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                manager.createNotificationChannel(chan);
            }
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "DeviceService");

        Intent intent;
        switch (type) {
            case 1:
                intent = new Intent(getApplicationContext(), DeviceThreeRouteBookActivity.class);
                break;
            case 2:
                intent = new Intent(getApplicationContext(), DeviceThreeRecordActivity.class);
                break;
            case 4:
                intent = new Intent(getApplicationContext(), DeviceThreeSyncRecordActivity.class);
                break;
            case 5:
                intent = new Intent(getApplicationContext(), DeviceThreeMapActivity.class);
                break;
            case 6:
                intent = new Intent(getApplicationContext(), DeviceThreeMcuActivity.class);
                break;
            case 7:
                intent = new Intent(getApplicationContext(), DeviceThreeBleUpdateActivity.class);
                break;
            case 8:
                intent = new Intent(getApplicationContext(), DeviceThreeHomeActivity.class);
                break;
            case 9:
                intent = new Intent(getApplicationContext(), DeviceThreeRouteBookListActivity.class);
                break;
            default:
                intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
        }


        int flag;
        // From API 31 a PendingIntent must state its mutability, so FLAG_IMMUTABLE is added there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flag = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;

        } else {
            flag = PendingIntent.FLAG_UPDATE_CURRENT;

        }
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, flag);

        Notification notification = notificationBuilder.setOngoing(true)
                .setSmallIcon(R.drawable.launcher)
                .setContentTitle("骑行助手")
                .setContentText(content)
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setCategory(Notification.CATEGORY_SERVICE)
                .setContentIntent(pendingIntent)
                .build();
        // Adds the ongoing, no-clear and foreground-service flags to the built notification, so
        // the user cannot swipe it away.
        notification.flags = notification.flags | Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR | Notification.FLAG_FOREGROUND_SERVICE;

        startForeground(999, notification);
    }


    /**
     * Releases everything in one pass: remote listeners, the three receivers, every polling and
     * timer subscription, location updates and finally the manager. Each receiver is unregistered
     * only if set, and its field is cleared.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        recordProgressCallbacks.kill();

        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }

        if (phoneReceiver != null) {
            unregisterReceiver(phoneReceiver);
            phoneReceiver = null;
        }

        if (deviceThreeServiceReceiver != null) {
            unregisterReceiver(deviceThreeServiceReceiver);
            deviceThreeServiceReceiver = null;
        }

        disposeReadDeviceSn();
        disposeReadList();
        disposeGetOneActivity();
        disposeSendWeather();
        disposeReadRealTime();
        disposeSendWeatherInfoToDevice();
        disposeSaveFit();
        disposeReconnect();
        if (bikeLocationManagerHelper != null) {
            bikeLocationManagerHelper.stopLocation();
        }
        if (igpDeviceManager != null) {
            igpDeviceManager.close();
        }
    }

    private void disposeReadDeviceSn() {
        if (readDeviceSnDisposable != null) {
            if (!readDeviceSnDisposable.isDisposed()) {
                readDeviceSnDisposable.dispose();
                readDeviceSnDisposable = null;
            }
        }
    }

    /**
     * Adds the fixed offset 631065600 to a value in seconds and returns milliseconds; for example,
     * 1000 gives (1000 + 631065600) * 1000 = 631066600000. Callers skip this step for 0.
     */
    private long covertTime1(long timestamp) {
        long temp = 631065600L;
        temp = (timestamp + temp) * 1000;
        return temp;
    }

    /**
     * Holds the service weakly, so queued messages and delayed posts do not keep a destroyed
     * service alive; once the service is collected, messages are dropped. It is created in
     * initDevice from onCreate on the main thread, so its no-argument constructor uses the main
     * looper.
     */
    private static class ServiceHandler extends Handler {

        private WeakReference<DeviceThreeService> weakReference;


        private ServiceHandler(DeviceThreeService service) {
            this.weakReference = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weakReference != null) {
                DeviceThreeService service = weakReference.get();
                if (service != null) {
                    service.onHandlerCallback(msg.obj);
                }
            }
        }
    }



    /**
     * Starts a FIT read when the manager is idle, after resetting the progress state. Otherwise it
     * polls after 1 s and then every 3 s until the manager is idle, does the same reset and read,
     * and stops. The manager must not be null here.
     */
    private void getOneRecordFun(long code, double size) {
        if (igpDeviceManager.getCurrentTaskStatus() == WriteCommand.IDLE) {
            LogUtil.e(TAG, "readActivityFitFile-----IDLE--1---" + code);
            // size times 1024 gives bytes; for example, 150 becomes 153600.
            readActivityFileSize = size * 1024;
            readActivityStart = true;
            readActivityLastPercent = 0;
            lastRecordProgressCallbackTime = 0L;
            igpDeviceManager.readActivityFitFile(code);
            return;
        }

        disposeGetOneActivity();
        getOneDisposable = Observable.interval(1000,3000,TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (igpDeviceManager.getCurrentTaskStatus() == WriteCommand.IDLE) {
                        LogUtil.e(TAG, "readActivityFitFile-----IDLE--2---" + code);
                        readActivityFileSize = size * 1024;
                        readActivityStart = true;
                        readActivityLastPercent = 0;
                        lastRecordProgressCallbackTime = 0L;
                        igpDeviceManager.readActivityFitFile(code);
                        disposeGetOneActivity();
                    }
                });
    }

    /**
     * Notifies all registered callbacks of the record file read progress.
     */
    private void notifyRecordProgress(long fileId, int size) {
        // beginBroadcast and finishBroadcast must be paired, so finishBroadcast is in a finally
        // block. A listener that throws RemoteException is logged, and the others still get the
        // update.
        int count = recordProgressCallbacks.beginBroadcast();
        LogUtil.e(TAG, "notifyRecordProgress fileId=" + fileId + "; size=" + size + "; callbacks=" + count);
        try {
            for (int i = 0; i < count; i++) {
                try {
                    recordProgressCallbacks.getBroadcastItem(i).onReadActivityFitFileProgress(fileId, size);
                } catch (RemoteException e) {
                    LogUtil.e(TAG, "notifyRecordProgress error: " + e.getMessage());
                }
            }
        } finally {
            recordProgressCallbacks.finishBroadcast();
        }
    }

    private void disposeSaveFit() {
        if (saveFitDisposable != null) {
            if (!saveFitDisposable.isDisposed()) {
                saveFitDisposable.dispose();
                saveFitDisposable = null;
            }
        }
    }

    private void disposeReadList() {
        if (readListDisposable != null) {
            if (!readListDisposable.isDisposed()) {
                readListDisposable.dispose();
                readListDisposable = null;
            }
        }
    }

    private void disposeGetOneActivity() {
        if (getOneDisposable != null) {
            if (!getOneDisposable.isDisposed()) {
                getOneDisposable.dispose();
                getOneDisposable = null;
            }
        }
    }


    private void disposeSendWeather() {
        if (sendWeatherDisposable != null) {
            if (!sendWeatherDisposable.isDisposed()) {
                sendWeatherDisposable.dispose();
                sendWeatherDisposable = null;
            }
        }
    }

    private void disposeSendWeatherInfoToDevice() {
        if (sendWeatherToDeviceDisposable != null) {
            if (!sendWeatherToDeviceDisposable.isDisposed()) {
                sendWeatherToDeviceDisposable.dispose();
                sendWeatherToDeviceDisposable = null;
            }
        }
    }

    private void disposeReadRealTime() {
        if (readRealTimeDisposable != null) {
            if (!readRealTimeDisposable.isDisposed()) {
                readRealTimeDisposable.dispose();
                readRealTimeDisposable = null;
            }
        }
    }

    /**
     * Restarts the weather loop: the first run comes after 200 ms, then every 1800000 ms, which is
     * 30 minutes. With a known location it asks the server right away. Otherwise it flags the
     * request and starts location, and onReceiveLocation makes the request when a fix arrives.
     */
    private void sendWeatherInfoToDevice() {
        disposeSendWeatherInfoToDevice();
        sendWeatherToDeviceDisposable = Observable.interval(200,1800000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (weatherLocation != null) {
                        LogUtil.e(TAG, "weatherLocation != null");
                        getWeatherInfo(weatherLocation);
                    } else {
                        LogUtil.e(TAG, "weatherLocation = null");
                        weatherFlag = true;

                        startLocation();
                    }
                });
    }

    /**
     * A cached serial number is broadcast at once. Otherwise a poll starts, unless one is already
     * live: first at 100 ms, then every 2 s, reading only when the link is ready.
     * onReadSerialNumber stops it early.
     */
    private void readDeviceSn() {
        // 已保存，去从service中获取读取
        if (!StringUtil.isEmpty(deviceSn)) {
            onReadSn();
        } else {
            if (readDeviceSnDisposable != null) {
                if (!readDeviceSnDisposable.isDisposed()) {
                    return;
                }
            }
            readDeviceSnTimes = 0;
            // There is no observeOn here, so ticks run on RxJava's computation scheduler, the
            // default for interval.
            readDeviceSnDisposable = Observable.interval(100,2000,TimeUnit.MILLISECONDS)
                    .subscribe(aLong -> {
                        readDeviceSnTimes++;
                        if (igpDeviceManager != null && igpDeviceManager.isReady()) {
                            LogUtil.e(TAG, "readSerialNumber");
                            igpDeviceManager.readSerialNumber();
                        }
                        // The counter reaches 4 on the fourth tick, so at most four reads go out
                        // before the poll stops.
                        if (readDeviceSnTimes > 3) {
                            disposeReadDeviceSn();
                        }
                    });
        }
    }

    /**
     * Marks the coming disconnect as manual so reConnect stays idle, then asks the device to enter
     * update mode. onEnterDFU and onDeviceDisconnected carry on from there.
     */
    private void updateBlueToothByDfu() {
        if (igpDeviceManager != null) {
            LogUtil.e(TAG, "updateBlueToothByDfu");
            disConnectByHand = true;
            isHomeConnectFlag = true;
            igpDeviceManager.sendEnterDFU();
        }
    }

}
