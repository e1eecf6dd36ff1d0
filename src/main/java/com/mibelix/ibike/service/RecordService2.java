/*
 * Runs the ride-recording Android service. Integer commands arrive by broadcast, GPS fixes and BLE
 * sensor readings are fed into a RecordComputer (rc), and progress goes back out through
 * broadcasts, a foreground notification and spoken announcements. Commands to start, pause,
 * resume, stop and cancel change serviceStatus and the static isRecording flag. While isRecording
 * is true, the location listener, or speedUpdate when a speed sensor is connected, pushes data
 * into rc. A ticker thread posts a message about once a minute; the handler turns it into GPS-loss
 * checks, notification refreshes and team location uploads. The record id and file name are stored
 * in multi-process preferences so onCreate can resume an unfinished record, and keyguard and
 * phone-call handling replace the lock screen during a ride.
 */
package com.mibelix.ibike.service;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PatternMatcher;
import android.os.PowerManager;
import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.tts.auth.AuthInfo;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.constant.ride.RideConstant;
import com.mibelix.ibike.module.device.BLKBlueTooth.BLKBlueToothCadenceInfo;
import com.mibelix.ibike.module.device.bean.DeviceConnect;
import com.mibelix.ibike.module.device.helper.DeviceBleHelper;
import com.mibelix.ibike.module.device.helper.DeviceBleListener;
import com.mibelix.ibike.module.ride.RecordComputer;
import com.mibelix.ibike.module.ride.RideBikeActivity;
import com.mibelix.ibike.module.ride.RideScreenActivity;
import com.mibelix.ibike.module.ride.SportRecord;
import com.mibelix.ibike.module.ride.bean.TtsContent;
import com.mibelix.ibike.module.routebook.RouteBookHelper;
import com.mibelix.ibike.module.routebook.bean.RouteBookNode;
import com.mibelix.ibike.module.stream.record.bean.Record;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.HttpCache;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.provider.MultiProcessPreferenceHelper;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.GPSLocation;
import com.mibelix.ibike.util.GPSUtil;
import com.mibelix.ibike.util.IntToSmallChineseNumber;
import com.mibelix.ibike.util.LinearRegression;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.MapUtils;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.OSUtils;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.Utils;
import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 骑行记录服务
 */
public class RecordService2 extends Service implements SpeechSynthesizerListener, SensorEventListener {

    private static final String TAG = "RecordService";

    /**
     * Shared static flag. The ticker loop and the location listener read it. Start, recovery,
     * resume and command 17 set it true; pause, stop, cancel and onDestroy set it false.
     * stopRecording and onLocationChanged also synchronize on it.
     */
    public static volatile Boolean isRecording = false;
    /**
     * Latest GPS fix accepted by the location listener, which only accepts fixes at least 500 ms
     * apart. speedUpdate passes it to rc as the position when a wheel sensor supplies the speed.
     * It can also be filled once from a converted Baidu SDK fix when GPS has given nothing usable.
     */
    public volatile Location lastLocation = null;
    // 检查GPS信号中
    public static volatile boolean isCheckingLocation = false;
    /**
     * Holds "idle" or "ringing". onHandlerPhone uses it so the keyguard is restored only once per
     * incoming ring and disabled again only once after that ring ends.
     */
    private String ring = "idle";
    /**
     * Last call state that onHandlerPhone acted on. Repeated messages for the same state skip the
     * keyguard and wake-lock work.
     */
    private String callState = "IDLE";
    /**
     * Current call state, updated by onHandlerPhone and read by the screen-off receiver. Any value
     * other than "IDLE" stops the receiver from launching the ride lock screen.
     */
    private String phoneResult = "IDLE";
    /**
     * "start" means screenHold has disabled the keyguard, and "end" means screenBack has
     * re-enabled it. Every swap checks this value first, so disable and re-enable calls stay
     * paired.
     */
    private String keyguard = "keyguard";
    /**
     * Registered only when onCreate finds an unfinished record and external storage is not
     * mounted. onDestroy unregisters it when the field is non-null.
     */
    private BroadcastReceiver sdCardReceiver = null;
    private BroadcastReceiver screenServiceReceiver = null;
    private PhoneStateListener phoneStateListener = null;
    private RecordServiceReceiver recordServiceReceiver = null;

    /**
     * Ticker thread created by runRecordingThread and cleared by stopRecordingThread. At most one
     * instance is kept in this field.
     */
    private Thread recordServiceThread;
    /**
     * Message codes posted to messageHandler. CHECK_LOCATION is accepted but does nothing;
     * RECORDING triggers the periodic checks.
     */
    private static final int CHECK_LOCATION = 1;
    private static final int RECORDING = 2;

    private User user;
    private UserService userService;
    private RecordComputer rc;
    private LocationManager locationManager;

    /**
     * 1 gives a 1 s GPS interval and any other value gives 5 s (see setRunningMode). The value is
     * also passed to RecordComputer and saved with the record so recovery uses the same mode.
     */
    private int runningMode = 1;
    private String currentProvider;

    /**
     * Minimum time between GPS updates, in seconds. initLocationManager multiplies it by 1000; for
     * example, 5 becomes 5000 ms.
     */
    private int mSampleTimes = 1; // 每隔多久读取GPS数据
    private float locationRequestDistance = 0; // 刷新距离为0

    /**
     * Bearing of the last fix that carried one. It is sent as "heading" in the record info
     * broadcast and keeps its old value when a fix has no bearing.
     */
    private float mCurrentBearing = 0; // Compass reading from last FIX
    /**
     * Wall-clock time of the last GPS fix that passed the validity filter. It starts at 0, so a
     * ticker message before the first fix already sees more than 180000 ms and reports GPS as
     * lost.
     */
    private long mLastLocationFixTime = 0;

    /**
     * Route-book nodes not yet announced. computeRoutebookNode removes a node once it is spoken.
     * Command 570 refills this list from allRbNodeList, which keeps the full set.
     */
    private ArrayList<RouteBookNode> rbNodeList = new ArrayList<RouteBookNode>();
    private ArrayList<RouteBookNode> allRbNodeList = new ArrayList<RouteBookNode>();
    /**
     * Coordinate type of the node lat/lng strings, passed to RouteBookHelper.getBaiduLatLng. It
     * stays "BD-09" until command 570 supplies another value.
     */
    private String rbCodingType = "BD-09";

    private boolean isGpsOK = false; // GPS信号是否已经建立

    /**
     * Reported to other components through getServiceStatus and the statusType 4 broadcasts sent
     * for commands 5 and 200.
     */
    int serviceStatus = RideConstant.RECORD_SERVICE_STATUS_IDLE; // 0:idle 1:running 2:paused 3:recordnotfinished 4:等待SD卡挂载
    String teamKey = null; // 小组key
    /**
     * Time the notification was last refreshed. The ticker refreshes it once 300000 ms have
     * passed.
     */
    long notiTimeSticker;
    /**
     * Time of the last team location upload. startRecording sets it to 0, so the first ticker
     * message after a start uploads at once.
     */
    private long teamLocationTimeSticker;

    String localRecordId = null;
    String recordFileName = null;
    String routeBookName = null;

    /**
     * Time and axis values of the previous accelerometer sample that onSensorChanged used. Newer
     * samples are compared against these values.
     */
    private long lastTimeMillion = 0;
    private double lastX = 0;
    private double lastY = 0;
    private double lastZ = 0;

    /**
     * Set by onSensorChanged: false when every axis moved at most 0.22 since the sample about one
     * second earlier, true otherwise. It is passed unchanged to rc.computeRecord.
     */
    private boolean isSensorIdle = true; // 判断静止状态

    private SensorManager sensorManager;

    private MediaPlayer mediaPlayer;
    // TTS引擎；
    private SpeechSynthesizer speechSynthesizer = null;
    /**
     * Created on the thread that constructs the service, so toPlayTTS builds and speaks its
     * announcements there and not on the location callback stack.
     */
    private Handler handlerSpeech = new Handler();
    /**
     * Announcement step in metres. -1 means off, and -1000 comes from the default "-1" multiplied
     * by 1000. Set from settings in onCreate and by setRidingDistance.
     */
    private int ridingDistance = -1;// “播报距离 米
    /**
     * Announcement step in minutes; -1 means off.
     */
    private int ridingTime = -1; // 播报时间 分钟
    /**
     * Selects which step toPlayTTS uses: 1 for time, 2 for distance. Both binder setters write it,
     * so the last call wins.
     */
    private int ttsMode = -1; // 播报模式：1 时间 2 距离

    /**
     * Index of the last distance or time interval that was announced. An interval is spoken only
     * when its index differs from this value.
     */
    private int lastDistancePage = 0; // 上次按距离播报的段数
    private int lastTimePage = 0;

    /**
     * Heart-rate warning threshold from user settings. A value of 0 or less turns the over-limit
     * wording off.
     */
    private int maxHeart = 0;
    /**
     * 播放骑行心得 如果 >= 0 的话，表示可以播放，=-1是不可以播放
     */
    private int playTtsCount = -1;
    /**
     * 获取tts资源.
     */
    private TtsContent ttsContent = null;

    /**
     * 语音播报是否完成
     */
    private boolean isTTSWorking = false;
    /**
     * Minutes between team location uploads while riding. stopTeamLocation sets it to -1.
     */
    private int teamLocationInterval = 10;

    private PowerManager powerManager = null;
    /**
     * Partial wake lock. It is created as not reference-counted, so a single release undoes any
     * number of acquires made by startRecording or recoverRecording.
     */
    private PowerManager.WakeLock wl = null;// 电源锁

    /**
     * GPS timestamp of the last fix passed on to the computer. A value of 0 or less means the next
     * fix only sets this timestamp and is dropped.
     */
    private long testLocationTime = -1;
    /**
     * True while rc is computing from a GPS fix or handling GPS loss. stopRecording polls it so it
     * does not stop the record in the middle of a computation.
     */
    private boolean isComputing = false;

    /**
     * Latest BLE readings. -1 marks a missing or disconnected sensor, and the announcements skip
     * values that are not positive.
     */
    private int lastPowerRate=-1;
    private int lastHeartRate = -1;
    private long lastCadenceRate = -1L;
    /**
     * True while a wheel-speed sensor (type 3 or 4) is connected. While it is true, GPS fixes only
     * update lastLocation, and speedUpdate drives the computer instead.
     */
    private boolean isCadenceConnected2 = false;
    /**
     * Whether speed is taken from a wheel sensor. It is broadcast as "isCadenceMode", and while it
     * is true the record info broadcast may start a one-time Baidu SDK location lookup.
     */
    private boolean isSingleSpeedBaseMode = false;
    private BLKBlueToothCadenceInfo lastCadenceInfo = null;
    /**
     * Reused buffer for distance and time announcements. It is cleared before each new sentence is
     * built.
     */
    private StringBuilder speakBuilder = new StringBuilder();

    /**
     * Handles broadcasts on the service's record action and dispatches on the integer "command"
     * extra. A missing extra becomes -1 and falls to default, doing nothing.
     */
    public class RecordServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Commands 10, 11 and 12 need rc to exist first; it is built by command 2 or 3 or by
            // recovery.
            final int command = intent.getIntExtra("command", -1);
            switch (command) {
                case 10:
                    //开启骑行计时
                    RecordService2.this.startRecording();
                    break;
                case 11:
                    RecordService2.this.pauseRecording();
                    break;
                case 12:
                    RecordService2.this.resumeRecording();
                    break;
                case 14:
                    RecordService2.this.stopRecording();
                    break;
                case 15:
                    // 取消记录，删除记录文件
                    RecordService2.this.cancelRecording();
                    break;
                case 16:
                    // Snapshot request. No data is sent while the service is idle.
                    if (RecordService2.this.serviceStatus != RideConstant.RECORD_SERVICE_STATUS_IDLE) {
                        RecordService2.this.sendRecordInfoBroadcast();
                    }
                    break;
                case 4:
                    // 不在记录中时，等待30秒后若未在骑行则停止服务
                    if(!RecordService2.isRecording){
                        // The ride-running flag is checked only after the 30 s delay, so a ride
                        // started within that window keeps the service alive.
                        messageHandler.postDelayed(() -> {
                            if (!IBikeApp.isRideRunning) {
                                // 不在骑行中，停止Record 服务
                                Intent stopService = new Intent(getApplicationContext(), RecordService2.class);
                                RecordService2.this.stopService(stopService);
                            }
                        }, 30000L);
                    }
                    break;
                case 18:
                    // 停车使用的操作
                    RecordService2.this.stopRecording();
                    break;
                // Unlike command 12, this only sets the flags and restarts the ticker. It does not
                // call rc.resumeRecord or register for location updates again.
                case 17:
                    // 恢复使用的操作
                    RecordService2.isRecording = true;
                    RecordService2.this.serviceStatus = RideConstant.RECORD_SERVICE_STATUS_RUNNING;
                    RecordService2.this.runRecordingThread(60000L);
                    break;
                case 9999:
                    LogUtil.i(TAG, "keep live!");
                    break;
                case 5:
                    // Replies with statusType 4, carrying the current serviceStatus as the status
                    // value.
                    LogUtil.i(TAG, "get status!");
                    RecordService2.this.sendStatusBroadcast(4,
                            RecordService2.this.serviceStatus);
                    break;
                case 200:
                    LogUtil.e(TAG, "接受消息啦");
                    // Runs the unfinished-record recovery again, for example once storage is
                    // readable, and then reports the resulting status.
                    RecordService2.this.readNotCompleteRecordFile();
                    RecordService2.this.sendStatusBroadcast(4,
                            RecordService2.this.serviceStatus);
                    break;

                //在运动界面点击时启动GPS
                case 2:
                    // Mode 1 requests GPS every 1 s. initRecordComputer then replaces rc with a
                    // new computer for the current user.
                    RecordService2.this.setRunningMode(1);
                    RecordService2.this.initLocationManager();
                    RecordService2.this.initRecordComputer();
                    break;

                case 3:
                    // Mode 2 requests GPS every 5 s. As with command 2, rc is replaced by a new
                    // computer.
                    RecordService2.this.setRunningMode(2);
                    RecordService2.this.initLocationManager();
                    RecordService2.this.initRecordComputer();
                    break;

                case 30:
                    // 开始一个骑行路书，并存入骑行路书的名称
                    String routeBookName= intent.getStringExtra("routeBookName");
                    // Only stores the name in preferences. startRecording saves routeBookName
                    // again with the rest of the record status.
                    saveRouteBookToPreference(routeBookName);
                    break;

                case 570:
                    // Replaces the route-book nodes. rbNodeList receives its own copy of the
                    // entries, so nodes announced and removed later remain in allRbNodeList.
                    rbNodeList.clear();
                    allRbNodeList.clear();
                    allRbNodeList = intent.getParcelableArrayListExtra("rbnlist");
                    rbCodingType = intent.getStringExtra("codingType");
                    rbNodeList.addAll(allRbNodeList);
                    LogUtil.i(TAG, "传递到RecordService中的rbnodelist大小是：" + rbNodeList.size());
                    break;

                case 568:
                    if (speechSynthesizer != null) {
                        // Only speaks a prompt. Pausing is done by command 11; these speech
                        // commands change no state.
                        int pause = speechSynthesizer.speak("骑行暂停，再次骑行时请点击继续");
                        LogUtil.e("骑行暂停Speek", "status--" + pause);
                    }
                    break;

                case 569:
                    if (speechSynthesizer != null) {
                        int resume = speechSynthesizer.speak("骑行继续");
                        LogUtil.e("骑行继续Speek", "status--" + resume);
                    }
                    break;

                case 567:
                    // 此时播报语音
                    LogUtil.d(TAG, "需要手动播报一下语音");
                    // initTtsContent picks a new text set after the previous one has finished, and
                    // playTtsManual speaks the next piece, one piece per command.
                    initTtsContent();
                    playTtsManual();
                    break;
                case 100:
                    // Resets the speed-sensor mode and connection flags. GPS fixes drive the
                    // computer again, and the BLE helper is told to cancel its timer.
                    isSingleSpeedBaseMode = false;
                    isCadenceConnected2 = false;
                    if(deviceBleHelper != null){
                        deviceBleHelper.setCancelTimer(true);
                    }
                    if (RecordService2.this.serviceStatus != RideConstant.RECORD_SERVICE_STATUS_IDLE) {
                        RecordService2.this.sendRecordInfoBroadcast();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 蓝牙操作
     */
    private DeviceBleHelper deviceBleHelper;
    /**
     * Receives DeviceBleHelper callbacks. Device types used here: 1 heart rate, 2 cadence, 3
     * speed, 4 cadence and speed in one device, 5 power.
     */
    private DeviceBleListener deviceBleListener = new DeviceBleListener() {
        @Override
        public void onConnectFail(DeviceConnect deviceConnect, BleDevice bleDevice, BleException e) {

        }

        @Override
        public void onConnectSuccess(DeviceConnect deviceConnect, BleDevice bleDevice, BluetoothGatt gatt, int status) {
            // Only speed-capable devices change state on connect. Other sensors just start
            // delivering values through the update callbacks.
            int deviceType = deviceConnect.getDeviceType();
            switch (deviceType){
                case 3: // 双速
                    onSpeedConnect();
                    break;
                case 4: // 踏频双速同一设备
                    onSpeedConnect();
                    break;
            }
        }

        private void onSpeedConnect(){
            isCadenceConnected2 = true;
            sendRecordInfoBroadcast();
        }

        @Override
        public void onConnectFinish(boolean isBleOpen, ArrayList<DeviceConnect> list) {
            if(list!=null && list.size()>0){
                deviceBleHelper.notifyDevices(list,true);
            }
            if(!isBleOpen){
                deviceBleHelper.reConnectTimer();
            }
        }

        @Override
        public void onReConnectFinish(boolean isBleOpen,boolean isReConnect,ArrayList<DeviceConnect> list) {
            if(list!=null && list.size()>0){
                deviceBleHelper.notifyDevices(list,true);
            }
            if(!isBleOpen){
                deviceBleHelper.reConnectTimer();
            }
        }

        @Override
        public void onNotifyFinish(boolean isSuccess) {
            if(isSuccess){
                LogUtil.e(TAG,"接收通知都打开了");
            }
        }

        @Override
        public void heartRateUpdate(String deviceMac, int heartRate) {
            lastHeartRate = heartRate;
        }

        @Override
        public void cadenceUpdate(String mac, BLKBlueToothCadenceInfo cadenceInfo) {
            // Negative cadence readings are ignored, so the previous valid value stays in use.
            if(cadenceInfo.getCadence() >=0){
                lastCadenceRate = cadenceInfo.getCadence();
            }
        }

        @Override
        public void speedUpdate(String deviceMac,BLKBlueToothCadenceInfo cadenceInfo) {
            lastCadenceInfo = cadenceInfo;
            lastCadenceInfo.setCadence(lastCadenceRate);
            if(isRecording && isCadenceConnected2){
                rc.computeRecordWithCadenceInfo(lastCadenceInfo,lastLocation,lastHeartRate,lastPowerRate);
            }
        }

        @Override
        public void powerRateUpdate(int powerRate) {
            lastPowerRate = powerRate;
        }

        @Override
        public void onBleDisConnect(DeviceConnect d, BleDevice b,BluetoothGatt gatt, int status) {
            int deviceType = d.getDeviceType();
            switch (deviceType){
                case 1: // 心率
                    lastHeartRate = -1;
                    break;
                case 2: // 踏频
                    lastCadenceRate = -1;
                    break;
                case 3: // 双速
                    onSpeedDisConnect();
                    break;
                case 4: // 踏频双速同一设备
                    onSpeedDisConnect();
                    break;
                case 5: // 功率
                    lastPowerRate = -1;
                    break;
            }
            deviceBleHelper.reConnectTimer();
        }

        // Switches computation back to GPS fixes, marks the last speed info's cadence as -1, and
        // pushes a fresh snapshot so the UI sees the change.
        private void onSpeedDisConnect(){
            isCadenceConnected2 = false;
            if(lastCadenceInfo != null){
                lastCadenceInfo.setCadence(-1);
            }
            sendRecordInfoBroadcast();
        }
    };

    /**
     * Number of valid Baidu SDK fixes discarded so far. onReceiveLocation skips the first four and
     * uses the fifth.
     */
    int locationCount = 0;

    /**
     * 接收记录线程的消息并处理
     */
    private static class MessageHandler extends Handler {
        private WeakReference<RecordService2> weakReference;

        private MessageHandler(RecordService2 recordService2) {
            weakReference = new WeakReference<>(recordService2);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RecordService2 recordService2 = weakReference.get();
            if (recordService2 != null) {
                recordService2.onHandlerMessage(msg);
            }
        }
    }
    MessageHandler messageHandler = new MessageHandler(this);

    /**
     * Runs on the main thread for each ticker message, and only while recording. Exceptions are
     * logged so a failing step does not end the ticker.
     */
    private void onHandlerMessage(Message msg) {
        switch (msg.what) {
            case CHECK_LOCATION:
                break;
            case RECORDING:
                LogUtil.d(TAG, "running thread messge");
                if (RecordService2.isRecording) {
                    try {
                        long now = System.currentTimeMillis();
                        // 180000 ms is three minutes. rc.onGpsDisable runs on every tick until a
                        // new fix updates mLastLocationFixTime.
                        if ((now - mLastLocationFixTime) > 180000L) {
                            // 达到三分钟数据都没传进来，说明GPS信号消失
                            isGpsOK = false;
                            LogUtil.i(TAG, "GPS out of service");
                            isComputing = true;
                            try {
                                rc.onGpsDisable();
                            } catch (Exception e) {
                                LogUtil.e(TAG, "recording error", e);
                            } finally {
                                isComputing = false;
                            }
                        }
                        // 每隔五分钟更新一次通知，不然通知会被清理
                        LogUtil.i(TAG, "start send notification,(now - notiTimeSticker)=" + (now - notiTimeSticker));
                        // 300000 ms is five minutes. The refresh reposts the foreground
                        // notification with the elapsed sport time.
                        if ((now - notiTimeSticker) >= 300000L) {
                            notiTimeSticker = now;
                            sentNotification("已经骑行..." + PublicUtils.secondToString2((long) rc.getTotalSportDuration()));
                            System.gc();
                            LogUtil.i(TAG, "send notification");
                        }
                        if (teamKey != null) {
                            // 按设定的分钟间隔更新小组用户位置
                            if ((now - teamLocationTimeSticker) >= teamLocationInterval * 60 * 1000) {
                                teamLocationTimeSticker = now;
                                sendUpdateUserLocation(null);
                                LogUtil.d(TAG, "send UpdateUserLocation");
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.e(TAG,"error in thread message."+e.getMessage(),e.getCause());
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * The interrupt wakes the thread from its sleep, but the loop exits only once isRecording is
     * false. Callers set that flag before calling this method.
     */
    private void stopRecordingThread() {
        if (recordServiceThread != null) {
            recordServiceThread.interrupt();
            recordServiceThread = null;
        }
    }

    /**
     * 执行记录服务的thread
     * @param interval 线程休眠间隔（毫秒）
     */
    private void runRecordingThread(final long interval) {
        if (recordServiceThread == null) {
            recordServiceThread = new Thread(() -> {
                // 执行实际操作的代码
                while (RecordService2.isRecording) {
                    // 处理数据

                    Message message = new Message();
                    message.what = RECORDING;
                    messageHandler.sendMessage(message);

                    try {
                        Thread.sleep(interval);
                    } catch (InterruptedException e) {
                        LogUtil.e(TAG, "线程休眠失败");
                    }
                }
                LogUtil.i(TAG, "recording service thread fininshed");
            });
        }
        if (!recordServiceThread.isAlive()) {
            try {
                LogUtil.i(TAG, "recording service thread is run");
                recordServiceThread.start();
            } catch (IllegalThreadStateException e) {
                LogUtil.d(TAG, "thread has been run");
            }
        }

    }


    /**
     * Binder interface returned from onBind. Its team-location methods store state and persist it,
     * and its TTS setters only change the announcement settings.
     */
    private IRecordService.Stub myRemoteServiceStub = new IRecordService.Stub() {

        @Override
        public int getServiceStatus() throws RemoteException {
            return serviceStatus;
        }

        @Override
        public void startTeamLocation(String teamKey1, int interval, String lat, String lng)
                throws RemoteException {
            teamKey = teamKey1;
            teamLocationInterval = interval;
            if (teamKey != null) {
                saveTeamLocationStatus();
                Location loc = null;
                if (lat != null && lng != null) {
                    loc = new Location("gps");
                    loc.setLatitude(Double.parseDouble(lat));
                    loc.setLongitude(Double.parseDouble(lng));
                }
                sendUpdateUserLocation(loc);
            }
        }

        @Override
        public void stopTeamLocation() throws RemoteException {
            teamKey = null;
            teamLocationInterval = -1;
            saveTeamLocationStatus();
        }

        /** 设置开启播报骑行状态 */
        @Override
        public void onReceiveSpeakRideStatus(String speakBuilder)
                throws RemoteException {

        }

        @Override
        public void setRidingDistance(int ridingDistance, int ttsMode)
                throws RemoteException {
            RecordService2.this.ridingDistance = ridingDistance;
            RecordService2.this.ttsMode = ttsMode;
            LogUtil.i(TAG, "骑行语音播报距离已经发生了改变：" + ridingDistance + "，模式" + ttsMode);
        }

        @Override
        public void setRidingTime(int ridingTime, int ttsMode)
                throws RemoteException {
            RecordService2.this.ridingTime = ridingTime;
            RecordService2.this.ttsMode = ttsMode;
            LogUtil.i(TAG, "骑行语音播报时间已经发生了改变：" + ridingTime + "，模式" + ttsMode);
        }

    };

    @Override
    public IBinder onBind(Intent arg0) {

        LogUtil.i(TAG, "record service binded");

        return myRemoteServiceStub;
    }

    /**
     * Writes the keys that onCreate reads back, so team sharing survives a service restart.
     */
    private void saveTeamLocationStatus() {

        MultiProcessPreferenceHelper.save("teamKey", teamKey);
        MultiProcessPreferenceHelper.save("teamLocationInterval", teamLocationInterval);
    }

    private LocationClient mLocClient = null;
    private BaiDuLocationListener baiDuLocationListener = new BaiDuLocationListener();

    //实现BDLocationListener接口,BDLocationListener为结果监听接口，异步获取定位结果
    public class BaiDuLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location){
            if (location == null){
                LogUtil.i(TAG, "location为null");
                return;
            }
            if(location.getLatitude()>1 && location.getLongitude() >1){

                LogUtil.e(TAG,"getLatitude:   "+ location.getLatitude() + "   getLongitude:   "+ location.getLongitude()+"   getAltitude:   "+ location.getAltitude());
                if(locationCount<4){
                    locationCount++;
                    return;
                }
                if(lastLocation == null){
                    lastLocation = new Location("gps");
                    double[] doubles = GPSUtil.bd09_To_gps84(location.getLatitude(), location.getLongitude());
                    lastLocation.setLatitude(doubles[0]);
                    lastLocation.setLongitude(doubles[1]);
                    lastLocation.setAltitude(location.getAltitude());
                }else{
                    if(!(lastLocation.getLatitude()>=2) && !(lastLocation.getLongitude()>=2)){
                        double[] doubles = GPSUtil.bd09_To_gps84(location.getLatitude(), location.getLongitude());
                        lastLocation.setLatitude(doubles[0]);
                        lastLocation.setLongitude(doubles[1]);
                        lastLocation.setAltitude(location.getAltitude());
                    }
                }
                //得到了精准经纬度，则停止定位
                mLocClient.stop();
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {}
    }

    @Override
    public void onCreate() {
        super.onCreate();

        registerRecordReceiver();
        powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            wl = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,"RecordServiceLock");
            wl.setReferenceCounted(false);
        }
        LogUtil.i(TAG, "record service start!");
        localRecordId = MultiProcessPreferenceHelper.getString("localRecordId", null);
        recordFileName = MultiProcessPreferenceHelper.getString("recordFileName", null);
        routeBookName = MultiProcessPreferenceHelper.getString("routeBookName", null);
        teamKey = MultiProcessPreferenceHelper.getString("teamKey", null);
        teamLocationInterval = MultiProcessPreferenceHelper.getInt("teamLocationInterval", 10);
        runningMode = MultiProcessPreferenceHelper.getInt("runningMode", 1);

        // Recovery needs both the record id and the file name from preferences; with either one
        // missing, the service starts idle.
        if (localRecordId != null && recordFileName != null) {
            // 开始记录上次未完成记录的操作
            LogUtil.i(TAG, "recover recordId:" + localRecordId + ",recordName:"
                    + recordFileName);
            LogUtil.i(TAG, "Environment.getExternalStorageState()="
                    + Environment.getExternalStorageState());
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                // SD卡已经挂载
                readNotCompleteRecordFile();
            } else {
                isRecording = false;
                // 4 is the waiting-for-storage status. The receiver below calls
                // readNotCompleteRecordFile once the media-mounted broadcast arrives.
                serviceStatus = 4; // 停下来等待SD卡挂载
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
                filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
                filter.addAction(Intent.ACTION_MEDIA_REMOVED);
                filter.addDataScheme("file");
                filter.addDataPath("mnt/sdcard", PatternMatcher.PATTERN_LITERAL);
                sdCardReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        String action = intent.getAction();
                        // The receiver stays registered after a successful mount and is removed
                        // only in onDestroy.
                        if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) { // 开始读取SD卡
                            LogUtil.i(TAG, "恭喜---------==========SD卡挂载成功！可以去读取Record文件啦----------------分隔线---------");
                            readNotCompleteRecordFile();
                        } else if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action)) { // 停止读取SD卡
                            LogUtil.i(TAG, "android.intent.action.MEDIA_UNMOUNTED");

                        } else if (Intent.ACTION_MEDIA_REMOVED.equals(action)) {
                            LogUtil.i(TAG, "android.intent.action.MEDIA_REMOVED");

                        }
                    }
                };
                registerReceiver(sdCardReceiver, filter);
            }
        }
        LogUtil.v(TAG, "RecordService被创建");

        //根据配置是否要更换锁屏
        if(ShareUtils.getIsScreenShow(this)){
            // Disables the keyguard at once and records that in keyguard, so later swaps know a
            // re-enable is owed.
            screenHold();

            keyguard="start";


            //监听锁屏的广播
            screenServiceReceiver = new BroadcastReceiver(){

                @Override
                public void onReceive(Context context, Intent intent) {
                    try {
                        String action = intent.getAction();

                        LogUtil.v("电话的结果是："+phoneResult);

                        LogUtil.v("action："+action);
                        if (!StringUtil.isEmpty(action)){
                            // On screen off, nothing happens during a call. With the setting on,
                            // the keyguard is re-enabled and disabled again and RideScreenActivity
                            // is launched; with the setting off, only the re-enable runs.
                            if (action.equals(Intent.ACTION_SCREEN_OFF)){
                                LogUtil.i("VAC","屏幕关闭");
                                //在这里先看来电的状态
                                if (phoneResult != null && !("IDLE".equals(phoneResult))){
                                    return;
                                }else if (ShareUtils.getIsScreenShow(RecordService2.this)){



                                    //先恢复锁屏
                                    if ("start".equals(keyguard)){
                                        screenBack();
                                        keyguard="end";
                                    }

                                    //再干掉锁屏
                                    if ("end".equals(keyguard)){
                                        screenHold();
                                        keyguard="start";
                                    }


                                    LogUtil.i("VAC","收到消息，替换系统的锁屏，以黑鸟骑行作为锁屏样式");

                                    Intent loginIntent = new Intent();
                                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    loginIntent.setClass(getApplicationContext(), RideScreenActivity.class);
                                    startActivity(loginIntent);
                                }

                                else {

                                    if("start".equals(keyguard)){
                                        screenBack();
                                        keyguard="end";
                                    }
                                }
                            }else if (action.equals(Intent.ACTION_SCREEN_ON)){

                                LogUtil.i("VAC","屏幕打开");

                                LogUtil.i("VAC","phoneResult<->="+(phoneResult==null||"null".equals(phoneResult)));
                            }
                        }
                    } catch (Exception e){
                        LogUtil.i("Output:", e.toString());
                    }
                }

            };
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            registerReceiver(screenServiceReceiver,filter);


            //监听电话的广播
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                // Call-state changes are forwarded as message codes to phoneHandler, so
                // onHandlerPhone runs on the main thread.
                phoneStateListener = new PhoneStateListener(){

                    @Override
                    public void onCallStateChanged(int state,
                                                   String incomingNumber) {

                        LogUtil.v("phone state:"+state);
                        phoneHandler.sendEmptyMessage(state);

                        super.onCallStateChanged(state, incomingNumber);
                    }

                };
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        }


        // 开启了try Catch，防止TTS初始化导致应用崩溃
        Observable observable1 = Observable.create(e -> {
            // initSpeak runs on a new thread. Its exceptions are caught before onComplete, so
            // playTtsCount becomes 0 on the main thread even when initialization failed.
            try {
                //播放文字转换
                initSpeak();
            } catch (Exception e1) {
                e1.printStackTrace();
                LogUtil.e(TAG, "tts init error");
            }
            e.onComplete();
        });
        Observer<Integer> observer = new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Integer integer) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                playTtsCount = 0;
            }
        };
        observable1.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);

        //读取设置
        Context context = getApplicationContext();
        // Only logged here. toPlayTTS reads the same flag again before each announcement.
        boolean isTts = context.getSharedPreferences("BDTTS", MODE_MULTI_PROCESS).getBoolean("istts", false);
        LogUtil.v("打开播报----------->" + isTts);

        SharedPreferences settingsp = getSharedPreferences("RidingSetting", Context.MODE_MULTI_PROCESS);
        // 播放模式
        ttsMode = settingsp.getInt("ttsmode", -1);
        //高级设置播报距离
        if ("off".equals(settingsp.getString("ridingdistance", "-1"))) {
            ridingDistance = -1;
        } else if ("0.5".equals(settingsp.getString("ridingdistance", "-1"))){
            ridingDistance = (int) (Float.parseFloat(settingsp.getString("ridingdistance", "-1"))*1000);
        }else{
            ridingDistance = Integer.parseInt(settingsp.getString("ridingdistance", "-1")) * 1000;
        }
        LogUtil.v("选择了要播报的距离是：" + ridingDistance + "米");
        //高级设置播报时间
        if ("off".equals(settingsp.getString("ridingtime", ""))) {
            ridingTime = -1;
        } else {
            ridingTime = Integer.parseInt(settingsp.getString("ridingtime", "-1"));
        }
        maxHeart = ShareUtils.getUserMaxHeart(this);
        LogUtil.v("最大心率：" + maxHeart);
        LogUtil.v("选择了要播报的时间是：" + ridingTime + "分钟");
        LogUtil.v("选择要播报的模式是：" + (ttsMode));


        // 初始化传感器
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        MiStatInterface.recordPageStart(this,"RecordService");
    }

    /**
     * RECEIVER_NOT_EXPORTED limits delivery of the record action to broadcasts from this app.
     */
    private void registerRecordReceiver() {

        //服务注册跟ActiviyReceiver同样的广播，是为了记录服务和各组件之间的交流
        IntentFilter recordServiceFilter = new IntentFilter(
                "com.mibelix.ibike.service.record");
        recordServiceReceiver = new RecordServiceReceiver();
        registerReceiver(recordServiceReceiver, recordServiceFilter,
                Context.RECEIVER_NOT_EXPORTED);

    }

    /**
     * Creates a player only on devices OSUtils reports as Huawei. The completion listener starts
     * the silent clip again and turns on looping.
     */
    private void initMediaPlayer() {

        LogUtil.e("Operate System", "" + OSUtils.isEMUI());
        if (OSUtils.isHuaWei()) {
            mediaPlayer = MediaPlayer.create(this, R.raw.silent);
            mediaPlayer.setOnCompletionListener(mp -> {
                mediaPlayer.start();
                mediaPlayer.setLooping(true);
            });
        }

    }

    private void playMedia() {
        if (OSUtils.isEMUI()) {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
        }
    }

    /**
     * 处理之前未完成的记录文件。记录有效时恢复计算；若记录结束时间距今不超过300秒则继续记录，否则标记为未完成。
     */
    private void readNotCompleteRecordFile() {
        Record record;
        // A parse failure is handled the same way as a missing record: the saved status is
        // cleared.
        try {
            record = SportRecord.readRecordFromFile(recordFileName, false);
        } catch (Exception e) {
            LogUtil.i(TAG, "parsing record error" + e.getMessage());
            record = null;
        }
        long now = System.currentTimeMillis();

        if (record == null || record.getStartTime() <= 0
                || record.getEndTime() <= 0) {
            // 记录无效
            LogUtil.e(TAG, "clearStatusToPreference()");
            clearStatusToPreference();
        } else {
            // 可以将记录恢复，并开启记录服务
            // 1.初始化定位器
            // 2.初始化计算器
            initLocationManager();

            // The computer is rebuilt from the current user's weight, gender and account id with
            // the saved running mode before the record is loaded into it.
            UserService userService = new UserServiceImpl(getApplicationContext());
            User theUser = userService.getCurrentUser();

            record.setLocalRecordId(localRecordId);
            record.setRecordFileName(recordFileName);
            rc = new RecordComputer(runningMode, theUser.getWeight(), theUser.getGender(),theUser.getAccountid());
            recoverRecording(record);
            // 300000 ms is five minutes. For example, a record that ended 4 minutes ago resumes
            // running, while one that ended 6 minutes ago gets the BREAK status.
            if (record.getEndTime() <= 0
                    || (now - record.getEndTime()) > 300000L) {
                // 中断时间过长，不再自动继续记录
                RecordService2.isRecording = false;
                serviceStatus = RideConstant.RECORD_SERVICE_STATUS_BREAK;
            } else {
                // 线程应该是在运行着
                isRecording = true;
                serviceStatus = RideConstant.RECORD_SERVICE_STATUS_RUNNING;
                runRecordingThread(60001L);
            }
        }
    }

    /**
     * Loads the record into rc, takes the wake lock, and resets both timers so the next
     * notification refresh and team upload wait a full period. The foreground notification is then
     * posted with the elapsed sport time.
     */
    public void recoverRecording(Record record) {

        rc.recoverRecord(record);
        LogUtil.i(TAG, "recover Recording");
        if (wl != null) {
            wl.acquire();
        }
        long now = System.currentTimeMillis();
        notiTimeSticker = now;
        teamLocationTimeSticker = now;

        sentNotification("已经骑行..." + PublicUtils.secondToString2((long) rc.getTotalSportDuration()));

    }

    /**
     * Sets the app credentials and authorizes in MIX mode. On failure it returns before any
     * parameter or initTts call, leaving speechSynthesizer set but not initialized.
     */
    private void initSpeak() {
        speechSynthesizer = SpeechSynthesizer.getInstance();
        speechSynthesizer.setContext(this);
        //初始化TTS——ID apiKey
        speechSynthesizer.setAppId("YOUR_TTS_APP_ID");
        speechSynthesizer.setApiKey("YOUR_TTS_API_KEY", "YOUR_TTS_SECRET_KEY");
        AuthInfo authInfo = speechSynthesizer.auth(TtsMode.MIX);

        LogUtil.e("Speek", "begin to Auth");

        if (authInfo.isSuccess()) {
            LogUtil.e("Speek", "auth success");
        } else {
            String errorMsg = authInfo.getTtsError().getDetailMessage();
            LogUtil.e("Speek", "auth failed errorMsg=" + errorMsg);
            return;
        }
        // 设置音量、语速、音调、发音人
        speechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "9");
        speechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "7");
        speechSynthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, "5");
        speechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");

        speechSynthesizer.setSpeechSynthesizerListener(this);

        //设置混合模式
        speechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE,
                SpeechSynthesizer.MIX_MODE_HIGH_SPEED_SYNTHESIZE);

        //设置离线资源文件
        String textFilePath = Utils.mTTSDirPath + "/bd_etts_text.dat";
        String speechFilePath = Utils.mTTSDirPath + "/bd_etts_common_speech_f7_mand_eng_high_am-mix_v3.0.0_20170512.dat";

        LogUtil.e("textFileStr", textFilePath);
        LogUtil.e("speechFileStr", speechFilePath);

        speechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, textFilePath);
        speechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, speechFilePath);

        int result = speechSynthesizer.initTts(TtsMode.MIX);
        LogUtil.e("初始化Speek", "result--" + result);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int deviceCircumference = ShareUtils.getDeviceCircumference(getApplicationContext());
        String deviceCadenceMac = ShareUtils.getDeviceCadenceMac(getApplicationContext());
        String deviceCadence2Mac = ShareUtils.getDeviceCadence2Mac(getApplicationContext());
        String deviceHeartRateMac = ShareUtils.getDeviceHeartRateMac(getApplicationContext());
        String devicePowerMac = ShareUtils.getDevicePowerMac(getApplicationContext());

        if(!StringUtil.isEmpty(deviceCadenceMac) || !StringUtil.isEmpty(deviceCadence2Mac) || !StringUtil.isEmpty(deviceHeartRateMac)|| !StringUtil.isEmpty(devicePowerMac)){
            ArrayList<DeviceConnect> deviceConnectList = new ArrayList<>();
            // Same MAC for both sensors gives one type 4 entry. Different MACs with a zero
            // circumference give only the cadence entry (type 2). A non-zero circumference gives a
            // speed entry (type 3) plus a cadence entry (type 2).
            if(!StringUtil.isEmpty(deviceCadenceMac) && !StringUtil.isEmpty(deviceCadence2Mac)){
                //既有踏频又有双速
                if(deviceCadenceMac.equals(deviceCadence2Mac)){
                    // 双速和踏频是同一个设备
                    isSingleSpeedBaseMode = deviceCircumference!=0;
                    DeviceConnect deviceConnect = new DeviceConnect();
                    deviceConnect.setConnectCount(0);
                    deviceConnect.setConnectStatus(0);
                    deviceConnect.setDeviceMac(deviceCadenceMac);
                    deviceConnect.setDeviceType(4);
                    deviceConnect.setOperateInterval(200);
                    deviceConnect.setReConnectCount(0);
                    deviceConnectList.add(deviceConnect);
                }else{
                    if(deviceCircumference == 0){
                        // 只有踏频
                        isSingleSpeedBaseMode = false;
                        DeviceConnect deviceConnect = new DeviceConnect();
                        deviceConnect.setConnectCount(0);
                        deviceConnect.setConnectStatus(0);
                        deviceConnect.setDeviceMac(deviceCadenceMac);
                        deviceConnect.setDeviceType(2);
                        deviceConnect.setOperateInterval(200);
                        deviceConnect.setReConnectCount(0);
                        deviceConnectList.add(deviceConnect);
                    }else{
                        // 有踏频又有双速，但是不是同一个设备
                        isSingleSpeedBaseMode = true;
                        DeviceConnect deviceConnect = new DeviceConnect();
                        deviceConnect.setConnectCount(0);
                        deviceConnect.setConnectStatus(0);
                        deviceConnect.setDeviceMac(deviceCadence2Mac);
                        deviceConnect.setDeviceType(3);
                        deviceConnect.setOperateInterval(200);
                        deviceConnect.setReConnectCount(0);
                        deviceConnectList.add(deviceConnect);

                        DeviceConnect deviceConnect2 = new DeviceConnect();
                        deviceConnect2.setConnectCount(0);
                        deviceConnect2.setConnectStatus(0);
                        deviceConnect2.setDeviceMac(deviceCadenceMac);
                        deviceConnect2.setDeviceType(2);
                        deviceConnect2.setOperateInterval(200);
                        deviceConnect2.setReConnectCount(0);
                        deviceConnectList.add(deviceConnect2);
                    }
                }
            }else if(!StringUtil.isEmpty(deviceCadenceMac) && StringUtil.isEmpty(deviceCadence2Mac)){
                // 只有踏频
                isSingleSpeedBaseMode = false;
                DeviceConnect deviceConnect = new DeviceConnect();
                deviceConnect.setConnectCount(0);
                deviceConnect.setConnectStatus(0);
                deviceConnect.setDeviceMac(deviceCadenceMac);
                deviceConnect.setDeviceType(2);
                deviceConnect.setOperateInterval(200);
                deviceConnect.setReConnectCount(0);
                deviceConnectList.add(deviceConnect);
            }else if(StringUtil.isEmpty(deviceCadenceMac) && !StringUtil.isEmpty(deviceCadence2Mac)){
                // 只有双速没有踏频
                isSingleSpeedBaseMode = true;
                DeviceConnect deviceConnect = new DeviceConnect();
                deviceConnect.setConnectCount(0);
                deviceConnect.setConnectStatus(0);
                deviceConnect.setDeviceMac(deviceCadence2Mac);
                deviceConnect.setDeviceType(3);
                deviceConnect.setOperateInterval(200);
                deviceConnect.setReConnectCount(0);
                deviceConnectList.add(deviceConnect);
            }else if(StringUtil.isEmpty(deviceCadenceMac) && StringUtil.isEmpty(deviceCadence2Mac)){
                // 没有双速也没有踏频的情况
                isSingleSpeedBaseMode = false;
            }

            String heartDeviceName = null;
            if(!StringUtil.isEmpty(deviceHeartRateMac)){
                DeviceConnect deviceConnect = new DeviceConnect();
                deviceConnect.setConnectCount(0);
                deviceConnect.setConnectStatus(0);
                deviceConnect.setDeviceMac(deviceHeartRateMac);
                deviceConnect.setDeviceType(1);
                deviceConnect.setOperateInterval(200);
                deviceConnect.setReConnectCount(0);
                deviceConnectList.add(deviceConnect);
                heartDeviceName = ShareUtils.getDeviceHeartRateName(getApplicationContext());
            }
            if(!StringUtil.isEmpty(devicePowerMac)){
                DeviceConnect deviceConnect = new DeviceConnect();
                deviceConnect.setConnectCount(0);
                deviceConnect.setConnectStatus(0);
                deviceConnect.setDeviceMac(devicePowerMac);
                deviceConnect.setDeviceType(5);
                deviceConnect.setOperateInterval(200);
                deviceConnect.setReConnectCount(0);
                deviceConnectList.add(deviceConnect);
            }
            // A positive isBleOk result starts the connections. Otherwise speed falls back to GPS
            // by clearing isSingleSpeedBaseMode.
            if(BleManager.getInstance().isSupportBle() && deviceBleHelper==null){
                deviceBleHelper = new DeviceBleHelper(deviceBleListener);
                deviceBleHelper.init();

                if(deviceCircumference>0){
                    deviceBleHelper.setCircumference(deviceCircumference);
                }
                deviceBleHelper.setHeartDeviceName(heartDeviceName);
                int bleStatus = deviceBleHelper.isBleOk();
                if(bleStatus>0){
                    deviceBleHelper.connectDevices(deviceConnectList,true);
                }else{
                    isSingleSpeedBaseMode = false;
                }
            }else{
                // 不支持蓝牙或已在连接时，不走蓝牙速度，直接采用计算数据
                isSingleSpeedBaseMode = false;
            }
        }

        // Returns 1, the START_STICKY value, so the system recreates the service after killing it
        // and onCreate can recover the saved record.
        return 1;
    }


    @Override
    public void onDestroy() {
        LogUtil.i(TAG, "Services onDestory");
        cancelNotification();
        if (isRecording) {
            isRecording = false;
            stopRecordingThread();
        }
        isCheckingLocation = false;
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        if(deviceBleHelper != null){
            deviceBleHelper.onDestroy();
            deviceBleHelper = null;
            deviceBleListener = null;
        }
        try {
            unregisterReceiver(recordServiceReceiver);
            recordServiceReceiver = null;
            if (locationManager != null) {
                try {
                    locationManager.removeUpdates(locationListener);
                    locationManager = null;
                }catch (SecurityException e) {
                    LogUtil.i("RecordService","第836行 onDestroy");
                    e.printStackTrace();
                }
            }
            locationListener = null;

            // Closes the record file without deleting it, so the saved id and file name still
            // point to a readable record for a later recovery.
            if (rc != null && rc.sportRecord != null) {
                // 关闭记录文件
                rc.sportRecord.close();
            }

        } catch (Exception e) {
            LogUtil.e(TAG, "destroy error", e);
        }
        LogUtil.v("VAC", "RecordService被销毁");

        //释放系统锁屏
        if (ShareUtils.getIsScreenShow(this) || screenServiceReceiver != null){
            //先恢复系统锁屏
            if ("start".equals(keyguard)){
                screenBack();
                keyguard = "end";
            }

            if (screenServiceReceiver != null){
                unregisterReceiver(screenServiceReceiver);
                screenServiceReceiver = null;
            }
        }
        if (phoneStateListener != null) {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
            phoneStateListener = null;
        }
        if (sdCardReceiver != null) {
            unregisterReceiver(sdCardReceiver);
            sdCardReceiver = null;
        }
        // The synthesizer is released only when playTtsCount is 0 or more, that is, after the
        // initialization observable has completed.
        if(speechSynthesizer!=null && playTtsCount>=0){
            speechSynthesizer.release();
            speechSynthesizer=null;
        }
        playTtsCount = -1;
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
            this.messageHandler = null;
        }
        if (phoneHandler != null) {
            phoneHandler.removeCallbacksAndMessages(null);
            this.phoneHandler = null;
        }
        // 应用内的页面统计
        MiStatInterface.recordPageEnd();
        super.onDestroy();
    }

    /**
     * 初始化定位器
     */
    public void initLocationManager() {
        try {
            if (locationManager != null) {
                locationManager.removeUpdates(locationListener);
                locationManager = null;
                locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
                currentProvider = LocationManager.GPS_PROVIDER;

                if (locationManager != null) {
                    locationManager.requestLocationUpdates(currentProvider,
                            mSampleTimes * 1000, locationRequestDistance,
                            locationListener);
                }
            } else {
                locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
                currentProvider = LocationManager.GPS_PROVIDER;

                if (locationManager != null) {
                    locationManager.requestLocationUpdates(currentProvider,
                            mSampleTimes * 1000, locationRequestDistance,
                            locationListener);

                }
            }
        }catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取系统用户信息，并实例化RecordComputer
     */
    public void initRecordComputer() {
        UserService userService = new UserServiceImpl(getApplicationContext());
        User theUser = userService.getCurrentUser();

        rc = new RecordComputer(runningMode, theUser.getWeight(),theUser.getGender(),theUser.getAccountid());
    }

    /**
     * Only sets fields. The mode is persisted later by saveStatusToPreference in startRecording,
     * and initLocationManager must run to apply the new interval.
     */
    public void setRunningMode(int mode) {
        runningMode = mode;
        if (mode == 1) {
            mSampleTimes = 1;
            locationRequestDistance = 0;
        } else {
            mSampleTimes = 5;
            locationRequestDistance = 0;
        }
    }

    /**
     * Posts the check to handlerSpeech. Distance mode speaks when the total passes a multiple of
     * ridingDistance by at most 35 m; time mode speaks within 10 s after a multiple of ridingTime
     * minutes. Each interval index is spoken once.
     */
    private void toPlayTTS(RecordComputer rc, double altitude) {

        try {
            handlerSpeech.post(() -> {
                if (ttsMode == 2) {
                    double totalDistance = rc.getTotalDistance();
                    if (ridingDistance != -1 && ridingDistance != -1000) {
                        if (totalDistance >= ridingDistance) {
                            // Example: with ridingDistance 5000 and total 10020 m, page is 2 and
                            // the remainder 20 is within 35, so it speaks if lastDistancePage is
                            // not 2. A total of 10040 m falls outside the window and is not
                            // spoken.
                            if (lastDistancePage != (int) (totalDistance / ridingDistance)) {
                                if (totalDistance % ridingDistance >= 0
                                        && totalDistance % ridingDistance <= 35) {
                                    int page = (int) (totalDistance / ridingDistance);

                                    SharedPreferences sp = getSharedPreferences("BDTTS", Context.MODE_MULTI_PROCESS);
                                    boolean isTts = sp.getBoolean("istts", false);
                                    // 设置了开启播报，才播报出来
                                    if (isTts && (serviceStatus == RideConstant.RECORD_SERVICE_STATUS_RUNNING)) {
                                        double rd = rc.getTotalSportDuration();
                                        int hour;
                                        int min;
                                        String strTime = "";
                                        // rd is in seconds. For example, 3900 s gives 1 hour 5
                                        // minutes, and 1500 s gives 25 minutes.
                                        if (rd >= 3600.0) {
                                            // > 一个小时
                                            hour = (int) (rd / 3600.0);
                                            min = (int) ((rd % 3600.0) / 60.0);
                                            if (min == 0) {
                                                strTime = hour + "小时";
                                            } else if (min < 60) {
                                                strTime = hour + "小时" + min + "分钟";
                                            } else if (min == 60) {
                                                strTime = (hour + 1) + "小时";
                                            }
                                        } else {
                                            // < 一个小时，直接转分钟报出来就行
                                            min = (int) (rd / 60.0);
                                            strTime = min + "分钟";
                                        }

                                        int scrore = (int) rc.getTotalScore();
                                        if (ridingDistance != -1) {
                                            // Steps under 1 km are read with one decimal: 500 m at
                                            // page 3 gives "1.5". Larger steps use integer km:
                                            // 2000 m at page 3 gives "6".
                                            if (ridingDistance < 1000) {
                                                speakBuilder.delete(0, speakBuilder.length());
                                                String dis = new DecimalFormat("0.0").format((ridingDistance / 1000f) * page);
                                                String d = "您已经骑行了" + dis + "公里";
                                                String t = "，用时" + strTime;
                                                // The average speed is total metres divided by sport
                                                // seconds, times 3.6 for km/h.
                                                String ss = "，均速" + new DecimalFormat("0.00").format((rc.getTotalDistance() / rc.getTotalSportDuration()) * 3.6) + "公里每小时";
                                                speakBuilder.append(d).append(t).append(ss);
                                                //如果爬升高度超过300米,就播报
                                                if (rc.getRampHeight() > 300) {
                                                    String hei = "，爬升" + Math.round(rc.getRampHeight()) + "米，当前海拔" + Math.round(altitude);
                                                    speakBuilder.append(hei);
                                                }
                                                // 心率播报，如果心率超过了最大心率启动提示
                                                if (lastHeartRate > 0) {
                                                    if (lastHeartRate > maxHeart && maxHeart > 0) {
                                                        String heart = "，您的心率已超出预警值，当前心率" + IntToSmallChineseNumber.ToCH(lastHeartRate);
                                                        speakBuilder.append(heart);
                                                    } else {
                                                        String heart = "，当前心率" + IntToSmallChineseNumber.ToCH(lastHeartRate);
                                                        speakBuilder.append(heart);
                                                    }
                                                }
                                                // 如果踏频连接上了
                                                if (lastCadenceRate > 0) {
                                                    String heart = "，当前踏频" + IntToSmallChineseNumber.ToCH(Integer.parseInt("" + lastCadenceRate));
                                                    speakBuilder.append(heart);
                                                }
                                                String score = "，获得" + scrore + "分";
                                                speakBuilder.append(score);
                                                speechSynthesizer.speak((speakBuilder.toString()));
                                            } else if (ridingDistance >= 1000) {
                                                speakBuilder.delete(0, speakBuilder.length());
                                                String dis = "" + (ridingDistance / 1000) * page;
                                                String d = "您已经骑行了" + dis + "公里";
                                                String t = "，用时" + strTime;
                                                String ss = "，均速" + new DecimalFormat("0.00").format((rc.getTotalDistance() / rc.getTotalSportDuration()) * 3.6) + "公里每小时";
                                                speakBuilder.append(d).append(t).append(ss);
                                                //如果爬升高度超过300米,就播报
                                                if (rc.getRampHeight() > 300) {
                                                    String hei = "，爬升" + Math.round(rc.getRampHeight()) + "米，当前海拔" + Math.round(altitude);
                                                    speakBuilder.append(hei);
                                                }
                                                // 心率播报，如果心率超过了最大心率启动提示
                                                if (lastHeartRate > 0) {
                                                    if (lastHeartRate > maxHeart && maxHeart > 0) {
                                                        String heart = "，您的心率已超出预警值，当前心率" + IntToSmallChineseNumber.ToCH(lastHeartRate);
                                                        speakBuilder.append(heart);
                                                    } else {
                                                        String heart = "，当前心率" + IntToSmallChineseNumber.ToCH(lastHeartRate);
                                                        speakBuilder.append(heart);
                                                    }
                                                }
                                                // 如果踏频连接上了
                                                if (lastCadenceRate > 0) {
                                                    String heart = "，当前踏频" + IntToSmallChineseNumber.ToCH(Integer.parseInt("" + lastCadenceRate));
                                                    speakBuilder.append(heart);
                                                }
                                                String score = "，获得" + scrore + "分";
                                                speakBuilder.append(score);
                                                speechSynthesizer.speak((speakBuilder.toString()));
                                            }
                                            // The page is recorded only after speaking, so while
                                            // TTS is off the same page is checked again on later
                                            // fixes.
                                            lastDistancePage = page;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if (ttsMode == 1) {
                    // Example: with ridingTime 15 and 1805 s of sport time, page is 2 and the
                    // remainder 5 is within the 10 s window, so "30 minutes" is spoken.
                    double ridday = rc.getTotalSportDuration();
                    if (ridday >= ridingTime * 60) {
                        if (lastTimePage != (int) (ridday / (ridingTime * 60))) {
                            if (ridday % (ridingTime * 60) >= 0
                                    && ridday % (ridingTime * 60) <= 10) {
                                int page = (int) (ridday / (ridingTime * 60));
                                SharedPreferences sp = getSharedPreferences("BDTTS", Context.MODE_MULTI_PROCESS);
                                LogUtil.v("RecordService", "读一下百度share文件" + sp.getBoolean("istts", false));
                                boolean isTts = sp.getBoolean("istts", false);
                                if (isTts && (serviceStatus == RideConstant.RECORD_SERVICE_STATUS_RUNNING)) {
                                    // Distance is read in km rounded to two decimals.
                                    double rd = PublicUtils.doubleRound(rc.getTotalDistance() / 1000, 2);
                                    double speed = PublicUtils.doubleRound(rc.getMCurrentSpeed() * 3.6, 2);
                                    int scrore = (int)rc.getTotalScore();
                                    if (ridingTime != -1 && ridingTime * page < 60) {
                                        speakBuilder.delete(0, speakBuilder.length());
                                        // 本地骑行播报
                                        String t = "您已经骑行了" + (ridingTime * page) + "分钟";
                                        String d = "，里程" + rd + "公里";
                                        String ss = "，均速" + new DecimalFormat("0.00").format((rc.getTotalDistance() / rc.getTotalSportDuration()) * 3.6) + "公里每小时";
                                        speakBuilder.append(t).append(d).append(ss);
                                        //如果爬升高度超过300米,就播报
                                        if (rc.getRampHeight() > 300) {
                                            String hei = "，爬升" + Math.round(rc.getRampHeight()) + "米，当前海拔" + Math.round(altitude);
                                            speakBuilder.append(hei);
                                        }
                                        // 心率播报，如果心率超过了最大心率启动提示
                                        if (lastHeartRate > 0) {
                                            if (lastHeartRate > maxHeart && maxHeart > 0) {
                                                String heart = "，您的心率已超出预警值，当前心率" + IntToSmallChineseNumber.ToCH(lastHeartRate);
                                                speakBuilder.append(heart);
                                            } else {
                                                String heart = "，当前心率" + IntToSmallChineseNumber.ToCH(lastHeartRate);
                                                speakBuilder.append(heart);
                                            }
                                        }

                                        // 如果踏频连接上了
                                        if (lastCadenceRate > 0) {
                                            String s = "" + lastCadenceRate;
                                            String heart = "，当前踏频" + IntToSmallChineseNumber.ToCH(Integer.parseInt(s));
                                            speakBuilder.append(heart);
                                        }
                                        String score = "，获得" + scrore + "分";
                                        speakBuilder.append(score);
                                        speechSynthesizer.speak((speakBuilder.toString()));
                                    } else if (ridingTime != -1 && ridingTime * page >= 60) {
                                        int hours = ridingTime * page / 60;
                                        int mins = ridingTime * page % 60;
                                        if (mins == 0) {
                                            speakBuilder.delete(0, speakBuilder.length());
                                            String t = "您已经骑行了" + hours + "小时";
                                            String d = "，里程" + rd + "公里";
                                            String ss = "，均速" + new DecimalFormat("0.00").format((rc.getTotalDistance() / rc.getTotalSportDuration()) * 3.6) + "公里每小时";
                                            speakBuilder.append(t).append(d).append(ss);
                                            //如果爬升高度超过300米,就播报
                                            if (rc.getRampHeight() > 300) {
                                                String hei = "，爬升" + Math.round(rc.getRampHeight())+ "米，当前海拔" + Math.round(altitude);
                                                speakBuilder.append(hei);
                                            }
                                            // 心率播报，如果心率超过了最大心率启动提示
                                            if (lastHeartRate > 0) {
                                                if (lastHeartRate > maxHeart && maxHeart > 0) {
                                                    String heart = "，您的心率已超出预警值，当前心率" + IntToSmallChineseNumber.ToCH(lastHeartRate);
                                                    speakBuilder.append(heart);
                                                } else {
                                                    String heart = "，当前心率" + IntToSmallChineseNumber.ToCH(lastHeartRate);
                                                    speakBuilder.append(heart);
                                                }
                                            }
                                            // 如果踏频连接上了
                                            if (lastCadenceRate > 0) {
                                                String heart = "，当前踏频" + IntToSmallChineseNumber.ToCH(Integer.parseInt("" + lastCadenceRate));
                                                speakBuilder.append(heart);
                                            }
                                            String score = "，获得" + scrore + "分";
                                            speakBuilder.append(score);
                                            speechSynthesizer.speak((speakBuilder.toString()));
                                        } else {
                                            speakBuilder.delete(0, speakBuilder.length());
                                            String t = "您已经骑行了" + hours + "小时" + mins + "分钟";
                                            String d = "，里程" + rd + "公里";
                                            String ss = "，均速" + new DecimalFormat("0.00").format((rc.getTotalDistance() / rc.getTotalSportDuration()) * 3.6)+ "公里每小时";
                                            speakBuilder.append(t).append(d).append(ss);
                                            //如果爬升高度超过300米,就播报
                                            if (rc.getRampHeight() > 300) {
                                                String hei = "，爬升" + Math.round(rc.getRampHeight()) + "米，当前海拔" + Math.round(altitude);
                                                speakBuilder.append(hei);
                                            }
                                            // 心率播报，如果心率超过了最大心率启动提示
                                            if (lastHeartRate > 0) {
                                                if (lastHeartRate > maxHeart && maxHeart > 0) {
                                                    String heart = "，您的心率已超出预警值，当前心率" + IntToSmallChineseNumber.ToCH(lastHeartRate);
                                                    speakBuilder.append(heart);
                                                } else {
                                                    String heart = "，当前心率" + IntToSmallChineseNumber.ToCH(lastHeartRate);
                                                    speakBuilder.append(heart);
                                                }
                                            }
                                            // 如果踏频连接上了
                                            if (lastCadenceRate > 0) {
                                                String heart = "，当前踏频" + IntToSmallChineseNumber.ToCH(Integer.parseInt("" + lastCadenceRate));
                                                speakBuilder.append(heart);
                                            }
                                            String score = "，获得" + scrore + "分";
                                            speakBuilder.append(score);
                                            speechSynthesizer.speak((speakBuilder.toString()));
                                        }

                                    }
                                    // Like the distance page, this is updated only inside the
                                    // TTS-enabled, running branch.
                                    lastTimePage = page;
                                }
                            }
                        }
                    }
                }
            });
        }catch (Exception e){
            LogUtil.e(TAG,"playTTS exception");
        }
    }


    /**
     * 向服务器更新小组成员的位置
     */
    public void sendUpdateUserLocation(Location loc) {
        if (rc == null) {
            return;
        }
        if (!NetUtil.isConnectInternet(getApplicationContext())) {
            return;
        }
        if (user == null || userService == null) {
            userService = new UserServiceImpl(this);
            user = userService.getCurrentUser();
        }
        if (!rc.getIsStart() && loc == null) {
            return;
        }

        if (loc != null
                && loc.getLatitude() == 0 && loc.getLongitude() == 0) {
            return;
        }

        // Nothing is sent until the computer has a last location. While recording, the computer's
        // position is used; otherwise the passed location, if any, is used.
        if (rc.getLastLocation() != null) {
            List<RequestParameter> parameters = new ArrayList<>();
            parameters.add(new RequestParameter("ton", user.getToken()));
            parameters.add(new RequestParameter("teamKey", teamKey));
            if (rc.getIsStart()) {
                parameters.add(new RequestParameter("lat", "" + rc.getLastLocation().getLatitude()));
                parameters.add(new RequestParameter("lng", "" + rc.getLastLocation().getLongitude()));
                parameters.add(new RequestParameter("distance", "" + (int) rc.getTotalDistance()));
                // Speed is sent times 3600 and truncated; for example, 5.5 becomes 19800.
                parameters.add(new RequestParameter("speed", "" + (int) (rc.getMCurrentSpeed() * 60 * 60)));
            } else {
                if (loc != null) {
                    parameters.add(new RequestParameter("lat", loc.getLatitude() + ""));
                    parameters.add(new RequestParameter("lng", loc.getLongitude() + ""));
                }
                parameters.add(new RequestParameter("distance", "" + (int) rc.getTotalDistance()));
                parameters.add(new RequestParameter("speed", "" + (int) (rc.getMCurrentSpeed() * 60 * 60)));
            }
            userService.updateUserLocation(parameters, messageHandler);
        }

    }

    /**
     * Does nothing without a team key. Otherwise it sends the token and team key so the server
     * clears this rider's location.
     */
    public void sendCleanUserLocation() {
        if (StringUtil.isEmpty(teamKey)) {
            return;
        }
        if (user == null || userService == null) {
            userService = new UserServiceImpl(this);
            user = userService.getCurrentUser();
        }
        List<RequestParameter> parameters = new ArrayList<>();
        parameters.add(new RequestParameter("ton", user.getToken()));
        parameters.add(new RequestParameter("teamKey", teamKey));
        userService.cleanUserLocation(parameters, messageHandler);
    }

    public void startRecording() {
        // Requires an existing computer and no recording in progress. The record id is a
        // yyyyMMddHHmmss timestamp, and the file is sportRecord_<id>.xml in the records directory.
        if (!isRecording && rc != null) {
            String siceDir = Constants
                    .getBlackBirdDir(Constants.BlackBirdDirType.RECORDS);
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            localRecordId = format.format(new Date());
            recordFileName = siceDir + "sportRecord_" + localRecordId
                    + ".xml";
            rc.startRecord(localRecordId, recordFileName);
            LogUtil.i(TAG, "running start");
            isRecording = true;
            serviceStatus = RideConstant.RECORD_SERVICE_STATUS_RUNNING;
            // The id, file name, team, route book and mode are persisted before anything else can
            // fail, so onCreate can recover this record after a crash.
            saveStatusToPreference(localRecordId, recordFileName, teamKey, teamLocationInterval, routeBookName, runningMode);
            if (wl != null) {
                wl.acquire();
            }
            runRecordingThread(60000L);
            Bundle b = new Bundle();
            b.putString("recordFileName", recordFileName);
            b.putString("localRecordId", localRecordId);
            // statusType 2 with status 10 announces the start and carries the file name and id in
            // the extras.
            sendStatusBroadcast(2, 10, b);

            long now = System.currentTimeMillis();
            notiTimeSticker = now;
            teamLocationTimeSticker = 0;
            sentNotification("开始骑行...");
            if(sensorManager == null){
                sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            }
            if(sensorManager != null){
                // The accelerometer feeds isSensorIdle, which is passed to every GPS-based
                // computation.
                sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
            }else{
                isSensorIdle = true;
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentTimeMillis = System.currentTimeMillis();
        if((currentTimeMillis-lastTimeMillion) >= 1000){
            float[] gravities = event.values;
            if(Math.abs(lastX-gravities[0])<=0.22){
                if(Math.abs(lastY-gravities[1])<=0.22){
                    if(Math.abs(lastZ-gravities[2])<=0.22){
                        isSensorIdle = false;
                    }else{
                        isSensorIdle = true;
                    }
                }else{
                    isSensorIdle = true;
                }
            }else{
                isSensorIdle = true;
            }

            lastX = gravities[0];
            lastY = gravities[1];
            lastZ = gravities[2];

            lastTimeMillion = currentTimeMillis;
        }
    }

    /*
    * 结束记录，并将信息返回
    */
    public void stopRecording() {
        // Returns early when idle, so a second stop, including command 18 after 14, does nothing.
        if (serviceStatus == RideConstant.RECORD_SERVICE_STATUS_IDLE) {
            return;
        }
        LogUtil.e("RecordService", "stopRecording");
        try {
            synchronized (RecordService2.isRecording) {
                serviceStatus = RideConstant.RECORD_SERVICE_STATUS_IDLE;
                isCheckingLocation = false; // 取消计算
                RecordService2.isRecording = false;
            }
            int pause = 0;
            // 等待当前计算结束，最多等待1秒
            while (true) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    LogUtil.e("RecordService", "线程休眠失败");
                }
                pause += 100;
                if (isComputing == false || pause >= 1000) {
                    stopRecordingThread();
                    rc.stopRecord();
                    testLocationTime = -1;
                    LogUtil.i(TAG, "running stop pause:" + pause);
                    break;
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "stopRecording error", e);
        } finally {
            try {
                // The finally block runs even when stopping fails: it removes GPS updates,
                // destroys BLE, releases the wake lock and clears team sharing before the final
                // broadcast.
                if (locationManager != null && locationListener != null) {
                    locationManager.removeUpdates(locationListener);
                    locationManager = null;
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            if (deviceBleHelper != null) {
                deviceBleHelper.onDestroy();
                deviceBleHelper = null;
            }
            if (wl != null && wl.isHeld()) {
                wl.release();
            }
            if (teamKey != null) {
                sendCleanUserLocation();
                teamKey = null;
            }

            Bundle b = new Bundle();
            b.putBoolean("isStarted", rc.getIsStart());
            b.putString("recordFileName", rc.sportRecord.getRecordFileName());
            b.putString("localRecordId", rc.sportRecord.getRecordId());
            b.putDouble("distance", rc.getTotalDistance());
            // statusType 2 with status 13 reports the stop, with started flag, file, id and
            // distance.
            sendStatusBroadcast(2, 13, b);

            // Only sends a statusType 5 broadcast; the preference keys written by
            // saveStatusToPreference are not changed here.
            clearStatusToPreference();

            sensorManager.unregisterListener(this);
        }
    }

    /**
     * 取消一次已经在计算中的记录
     */
    public void cancelRecording() {
        try {
            isCheckingLocation = false; // 取消计算
            RecordService2.isRecording = false;

            try {
                if (locationManager != null) {
                    locationManager.removeUpdates(locationListener);
                }
                locationManager = null;
            } catch (SecurityException e) {
                e.printStackTrace();
            }

            serviceStatus = RideConstant.RECORD_SERVICE_STATUS_IDLE;
            LogUtil.i(TAG, "running cancel");

            if (deviceBleHelper != null) {
                deviceBleHelper.onDestroy();
                deviceBleHelper = null;
            }
            wl.release();

            RecordService2.this.cancelNotification();
            if (rc.sportRecord != null) {
                rc.sportRecord.close();
                // The file is closed before it is deleted so no open writer remains on it.
                SportRecord.deleteRecordFile(recordFileName);
            }
            rc = null;
            stopRecordingThread();
            testLocationTime = -1;
        } catch (Exception e) {
            LogUtil.e(TAG, "cancelRecording error", e);
        } finally {
            if (teamKey != null) {
                sendCleanUserLocation();
                teamKey = null;
            }
            clearStatusToPreference();
            // statusType 2 with status 14 reports the cancel. It is sent from finally, so
            // listeners hear it even if the cleanup threw.
            sendStatusBroadcast(2, 14);
            if (sensorManager != null) {
                sensorManager.unregisterListener(this);
            }
        }

    }

    /**
     * 暂停一次已经在计算中的记录
     */
    public void pauseRecording() {
        // GPS updates stay registered, but onLocationChanged ignores them while isRecording is
        // false. The ticker is cleared, and the last known GPS fix is handed to rc.pauseRecord.
        try {
            isCheckingLocation = false; // 取消计算
            RecordService2.isRecording = false;
            serviceStatus = RideConstant.RECORD_SERVICE_STATUS_PAUSE;

            // 停止，这个线程就不用存在了。但上面的变量都是有效的....
            stopRecordingThread();

            LogUtil.i(TAG, "running pause");
            Location lastLocation = null;
            try {
                lastLocation = locationManager.getLastKnownLocation(currentProvider);
            } catch (SecurityException e) {
                LogUtil.e("RecordService", "get location error", e);
            }
            rc.pauseRecord(lastLocation);
        } catch (Exception e) {
            LogUtil.e(TAG, "pauseRecording error", e);
        }

    }

    /**
     * 恢复一次暂停记录中的记录
     */
    public void resumeRecording() {
        // Ignored while already recording. Otherwise it registers for GPS updates again, gives rc
        // the last known fix and starts a new ticker, since pause cleared the old one.
        if (RecordService2.isRecording) {
            return;
        }
        initLocationManager();
        LogUtil.i(TAG, "running resume");
        RecordService2.isRecording = true;
        serviceStatus = RideConstant.RECORD_SERVICE_STATUS_RUNNING;
        Location lastLocation = null;
        try {
            lastLocation = locationManager.getLastKnownLocation(currentProvider);
        } catch (SecurityException e) {
            LogUtil.e("RecordService", "resume Record error:", e);

        }
        rc.resumeRecord(lastLocation);
        // 重启记录线程
        runRecordingThread(60000L);
    }
    /**
     * 从缓存中读取TTS文本，并随机选取一条播放内容
     */
    private void initTtsContent() {
        // The first call loads the cached content; on failure it sets the check_tts flag to fetch
        // again from the network and shows a toast. A random entry is split on commas into the
        // pieces that playTtsManual speaks one at a time.
        if (ttsContent == null) {
            ttsContent = getTTSContent();
            if (ttsContent == null){
                SharedPreferences.Editor edit1 = getApplicationContext().getSharedPreferences("check_tts", Context.MODE_PRIVATE).edit();
                edit1.putBoolean("isToGetFromNet", true);
                edit1.apply();
                Toast.makeText(this, "未获取到语音文件内容，请退出重试！", Toast.LENGTH_LONG).show();
                return;
            }
            String[] content = ttsContent.getContent();
            playIndex = getRandom(content.length);
            String s = content[playIndex];
            LogUtil.i(TAG, "playContent=" + s);
            playContentArray = s.split(",");
            lastPlayIndex = playIndex;
        } else {
            // 表明不是第一次播放
            if (isEnd) {
                // 当播放完成一条TTS语音时，这里就是重新获取ttsContent的地方
                String[] content = ttsContent.getContent();
                // 尽量避免与上一条播放的内容重复，最多重试几次
                if (lastPlayIndex == playIndex) {
                    do {
                        playIndex = getRandom(content.length);
                        xunCount++;
                    } while (lastPlayIndex == playIndex && xunCount <= 5);
                }
                playContentArray = content[playIndex].split(",");
                isEnd = false;
                lastPlayIndex = playIndex;
            }
        }
        LogUtil.i(TAG, "playIndex=" + playIndex);
    }

    /**
     * Pieces of the current content entry, chosen and split on commas by initTtsContent.
     */
    String[] playContentArray = null;
    /**
     * Set by playTtsManual after the last piece, telling initTtsContent to choose a new entry.
     */
    boolean isEnd = false;
    int lastPlayIndex = 0;
    int playIndex = 0;
    int xunCount = 0;

    /**
     * 循环手动播放
     */
    private void playTtsManual() {
        if (playTtsCount >= 0 && rc != null && !this.isTTSWorking && playContentArray != null) {

            if (playTtsCount == 0) {
                playTtsCount++;
                double td = rc.getTotalDistance();
                double rd = rc.getTotalSportDuration();
                String strTime;
                if (rd >= 3600.0) {
                    // > 一个小时
                    int hour = (int) (rd / 3600.0);
                    int min = (int) ((rd % 3600.0) / 60.0);
                    if (min == 0) {
                        strTime = hour + "小时";
                    } else if (min < 60) {
                        strTime = hour + "小时" + min + "分钟";
                    } else if (min == 60) {
                        strTime = (hour + 1) + "小时";
                    } else {
                        strTime = "";
                    }
                } else {
                    // < 一个小时，直接转分钟报出来就行
                    int min = (int) (rd / 60.0);
                    strTime = min + "分钟";
                }
                speechSynthesizer.speak("您已经骑行了" + PublicUtils.doubleRound(td / 1000, 2) + "公里，用时"
                        + strTime + "，当前速度" + PublicUtils.doubleRound(rc.getMCurrentSpeed() * 3.6, 2)
                        + "，获得" + rc.getTotalScore() + "分");

            } else {
                if (playTtsCount <= playContentArray.length) {
                    speechSynthesizer.speak(playContentArray[playTtsCount - 1]);
                    playTtsCount++;
                }
            }
            if (playTtsCount > playContentArray.length) {
                isEnd = true;
                playTtsCount = 0;
                xunCount = 0;
            }
            LogUtil.i(TAG, "playTtsCount=" + playTtsCount);
        }
        // -1 means TTS initialization has not completed yet, so the user is asked to wait.
        if (playTtsCount == -1) {
            Toast.makeText(this, "正在努力初始化，请稍后...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取TTSContent
     */
    private TtsContent getTTSContent() {
        TtsContent stringTTSContent = null;
        String ttsUrlCache = HttpCache.getTTSUrlCache();
        if (ttsUrlCache != null) {
            try {
                JSONObject jsonObject = new JSONObject(ttsUrlCache);
                if ("ok".equals(jsonObject.getString("status"))) {
                    JSONObject tts = jsonObject.getJSONObject("tts");
                    ttsContent = TtsContent.jsonToBean(tts);
                    LogUtil.i(TAG, ttsContent.toString());
                    stringTTSContent = ttsContent;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return stringTTSContent;
    }

    /**
     * Sliding window of recent fixes used to fit the riding direction for route-book matching.
     */
    private ArrayList<Location> referenceLocationList = new ArrayList<Location>();

    Location mLastLocation = null;
    int locationIndex = 0;

    /**
     * 算出路书节点，并播报内容
     */
    public void computeRoutebookNode(Location lastLocation) {
        if (rbNodeList == null || rbNodeList.size() == 0) {
            return;
        }
        locationIndex++;
        // The list grows to 9 entries, then drops the oldest for each new fix. The comparison is
        // by reference, so passing the same Location object twice does not add it again.
        if (referenceLocationList.size() <= 8) {
            referenceLocationList.add(lastLocation);
        } else {
            if (mLastLocation != lastLocation) {
                referenceLocationList.remove(0);
                referenceLocationList.add(lastLocation);
            }
        }
        mLastLocation = lastLocation;
        LogUtil.v(TAG, "computeRoutebookNode");
        if (locationIndex % 8 == 0) {
            locationIndex = 0;
            Location nlastLocation = GPSLocation.getGpsLocation(lastLocation);
            LatLng latlng = new LatLng(nlastLocation.getLatitude(), nlastLocation.getLongitude());
            LatLng baiduLat = MapUtils.covertCoord(latlng);
            LogUtil.i(TAG, "每8个location需要计算一下位置，当前位置是=>" + baiduLat.toString());
            for (int i = 0; i < rbNodeList.size(); i++) {
                // 转化为百度坐标
                String needToCheckLatlng = RouteBookHelper.getBaiduLatLng(rbCodingType, rbNodeList.get(i).getLatlng());
                String[] array = needToCheckLatlng.split(",");
                LatLng needCheckLatLng = new LatLng(Double.parseDouble(array[0]), Double.parseDouble(array[1]));
                double direction = rbNodeList.get(i).getEle();
                String description = rbNodeList.get(i).getDescription();
                LogUtil.i(TAG, "direction=" + direction + "，description=" + description + "，needToCheckLatlng=" + needCheckLatLng.toString());
                LogUtil.i(TAG, "两点之间的距离是=" + DistanceUtil.getDistance(baiduLat, needCheckLatLng));
                if (DistanceUtil.getDistance(baiduLat, needCheckLatLng) > 150) {
                    continue;
                } else if (DistanceUtil.getDistance(baiduLat, needCheckLatLng) <0) {
                   continue;
                }
                double[] x = new double[referenceLocationList.size()];
                double[] y = new double[referenceLocationList.size()];
                for (int j = 0; j < referenceLocationList.size(); j++) {
                    x[j] = referenceLocationList.get(j).getLatitude();
                    y[j] = referenceLocationList.get(j).getLongitude();
                }
                // Fits longitude against latitude over the window. base and end are the fitted
                // points at the first and last latitude, and baseY lies 0.01 degrees north of base
                // as the reference direction.
                LinearRegression linearRegression = new LinearRegression(x, y);
                //设置基准点x轴 时的坐标
                com.amap.api.maps.model.LatLng base = new com.amap.api.maps.model.LatLng(x[0], linearRegression.getResult(x[0]));
                com.amap.api.maps.model.LatLng baseY = new com.amap.api.maps.model.LatLng(base.latitude + 0.01, base.longitude);
                //设置终点x轴 时的坐标
                com.amap.api.maps.model.LatLng end = new com.amap.api.maps.model.LatLng(x[x.length - 1], linearRegression.getResult(x[x.length - 1]));
                double angle = PublicUtils.getAngle(base, end, baseY);
                // When the end lies at a lower longitude than base, the angle is mirrored; for
                // example, 90 becomes 270.
                if (base.longitude > end.longitude) {
                    // 终点经度减小时，角度换算到180到360度之间
                    angle = 360 - angle;
                }
                LogUtil.i(TAG, "\n计算出来的角度是：" + angle + "\n");
                // Example: angle 100 accepts directions 70 to 130. Angle 10 accepts 0 to 40 or 340
                // to 360, and angle 350 accepts 0 to 20 or 320 to 360.
                if (angle >= 30 && angle <= 330) {
                    if ((direction <= (angle + 30)) && (direction >= (angle - 30))) {
                        rbNodeList.remove(i);
                        if (speechSynthesizer != null) {
                            speechSynthesizer.speak(description + "，" + description + "，" + description);
                        }
                        // Returning right after the removal means the loop never continues with
                        // shifted indices, and at most one node is announced per check.
                        return;
                    }
                } else if (angle <= 330) {
                    if ((direction <= (angle + 30) && direction >= 0) || (direction >= (angle - 30 + 360) && (direction <= 360))) {
                        rbNodeList.remove(i);
                        if (speechSynthesizer != null) {
                            speechSynthesizer.speak(description + "，" + description + "，" + description);
                        }
                        return;
                    }
                } else {
                    //大于330
                    if ((direction <= (angle + 30 - 360) && direction >= 0) || (direction <= 360 && direction >= (angle - 30))) {
                        rbNodeList.remove(i);
                        if (speechSynthesizer != null) {
                            speechSynthesizer.speak(description + "，" + description + "，" + description);
                        }
                        return;
                    }
                }

            }

        }
    }

    /**
     * Returns a value from 0 to count minus 1. nextInt throws IllegalArgumentException when count
     * is 0.
     */
    private int getRandom(int count) {
        Random random = new Random();
        int randomInt = random.nextInt(count);
        return randomInt;
    }

    @Override
    public void onSpeechStart(String s) {
        isTTSWorking = true;
        if ("100".equals(s)) {
            LogUtil.i(TAG, "has received the baidu tts speek ',,,'");
        }
    }

    @Override
    public void onSpeechProgressChanged(String s, int i) {

    }

    @Override
    public void onSpeechFinish(String s) {
        isTTSWorking = false;
    }

    @Override
    public void onError(String s, SpeechError speechError) {

    }

    @Override
    public void onSynthesizeStart(String s) {

    }

    @Override
    public void onSynthesizeDataArrived(String s, byte[] bytes, int i) {

    }

    @Override
    public void onSynthesizeFinish(String s) {

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }



    // ---------------------------------发送状态信息-------------------

    public void sendStatusBroadcast(int statusType, int status) {
        sendStatusBroadcast(statusType, status, null);
    }

    /**
     * statusType values used in this class: 2 for start (status 10), stop (13) and cancel (14), 3
     * for snapshots, 4 for service status, and 5 for clearing.
     */
    public void sendStatusBroadcast(int statusType, int status, Bundle data) {
        Intent intent = new Intent();
        intent.putExtra("statusType", statusType);
        intent.putExtra("status", status);
        if(data!=null){
            intent.putExtras(data);
        }
        intent.setAction("com.mibelix.ibike.activity.record");
        sendBroadcast(intent);
    }

    /**
     * Sends a statusType 3 snapshot of the computer plus the sensor fields.
     */
    public void sendRecordInfoBroadcast() {
        if (rc == null) {
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("statusType", 3);
        intent.putExtra("status", 0);
        intent.putExtra("status_", serviceStatus);
        // Nothing is sent without a computer. Commands 16 and 100 skip the call while the status
        // is idle.
        intent.putExtra("speed", rc.getMCurrentSpeed());

        intent.putExtra("duration", rc.getDuration());
        intent.putExtra("sportDuration", (long) (rc.getTotalSportDuration()));
        intent.putExtra("distance", rc.getTotalDistance());
        intent.putExtra("latitude", rc.getLastLocation().getLatitude());
        intent.putExtra("longitude", rc.getLastLocation().getLongitude());
        intent.putExtra("altitude", rc.getLastLocation().getAltitude());
        intent.putExtra("score", rc.getTotalScore());
        intent.putExtra("height",rc.getRampHeight());
        intent.putExtra("heightDistance",rc.getRampDistance());

        intent.putExtra("calories", rc.getTotalEnergy());
        intent.putExtra("isPausing", rc.getIsPausing());
        intent.putExtra("isGpsOK", this.isGpsOK);
        intent.putExtra("heading", mCurrentBearing);

        intent.putExtra("heartRate", lastHeartRate);
        intent.putExtra("powerRate", lastPowerRate);
        intent.putExtra("cadence", rc.getCadence());
        intent.putExtra("isCadenceMode",isSingleSpeedBaseMode);
        intent.putExtra("isCadenceConnected",isCadenceConnected2);

        intent.setAction("com.mibelix.ibike.activity.record");
        sendBroadcast(intent);
        // Between 80 and 100 m of distance in wheel-sensor mode, a missing or sub-1 GPS position
        // starts one Baidu SDK location request. isFirstLocation limits this to once per service
        // instance.
        if(80< rc.getTotalDistance() && rc.getTotalDistance()<100){
            if(isSingleSpeedBaseMode){
                //GPS非法，或者GPS为空
                if(lastLocation==null){
                    if(!isFirstLocation){
                        isFirstLocation = true;
                        initBaiduLocation();
                    }
                }else if(lastLocation.getLatitude()<1 || lastLocation.getLongitude()<1){
                    if(!isFirstLocation){
                        isFirstLocation = true;
                        initBaiduLocation();
                    }
                }
            }
        }

    }

    boolean isFirstLocation = false;

    /**
     * Each call reposts notification id 1000 with the given text. On Android O and later,
     * startMyOwnForeground builds it on a channel; the same id keeps the service in the foreground
     * and replaces the earlier notification.
     */
    public void sentNotification(String notifyMsg) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startMyOwnForeground(notifyMsg);
        }else{
            Notification.Builder builder = new Notification.Builder(getApplicationContext());
            Intent nfIntent = new Intent(getApplicationContext(), RideBikeActivity.class);
            nfIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), 0, nfIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            builder.setContentTitle("黑鸟单车"); // 设置下拉列表里的标题
            builder.setContentText(notifyMsg);  // 设置上下文内容
            builder.setWhen(System.currentTimeMillis()); // 设置该通知发生的时间
            builder.setSmallIcon(R.drawable.launcher); // 设置小图标
            builder.setContentIntent(pi);   //设置提示信息的点击独立操作
            Notification notification = builder.getNotification();
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
            notification.defaults = Notification.DEFAULT_LIGHTS;  //定制消息提示
            startForeground(1000, notification);

        }
    }

    /**
     * The channel is created only when it does not exist yet. It is silent, hidden on the lock
     * screen and shows no badge; FLAG_NO_CLEAR keeps the user from swiping the notification away.
     */
    private void startMyOwnForeground(String notifyMsg){
        String NOTIFICATION_CHANNEL_ID = "RecordService";
        String channelName = "骑行记录通知";
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if(notificationManager != null && notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID) == null){
            NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    channelName, NotificationManager.IMPORTANCE_DEFAULT);
            chan.setLightColor(Color.RED); //首次会生效，后面升级了就没用了
            chan.enableLights(true);
            chan.setSound(null,null);
            chan.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            chan.setShowBadge(false);

            notificationManager.createNotificationChannel(chan);
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);

        Intent nfIntent = new Intent(getApplicationContext(), RideBikeActivity.class);
        nfIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), 0, nfIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = notificationBuilder.setOngoing(true)
                .setSmallIcon(R.drawable.launcher)
                .setContentTitle("黑鸟单车")
                .setContentText(notifyMsg)
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setCategory(Notification.CATEGORY_SERVICE)
                .setContentIntent(pi)
                .build();
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
        startForeground(1000, notification);
    }

    /**
     * Leaves the foreground state and removes notification 1000.
     */
    public void cancelNotification() {
        stopForeground(true);
    }

    private void clearStatusToPreference() {
        sendStatusBroadcast(5, 2);
    }

    /**
     * Writes the keys that onCreate reads to decide on recovery.
     */
    private void saveStatusToPreference(String localRecordId,
                                        String recordName, String teamKey, int teamLocationInterval, String routeBookName, int runningMode) {
        MultiProcessPreferenceHelper.save("localRecordId", localRecordId);
        MultiProcessPreferenceHelper.save("recordFileName", recordName);
        MultiProcessPreferenceHelper.save("teamKey", teamKey);
        MultiProcessPreferenceHelper.save("teamLocationInterval", teamLocationInterval);
        MultiProcessPreferenceHelper.save("routeBookName", routeBookName);
        MultiProcessPreferenceHelper.save("runningMode", runningMode);
    }

    /**
     * 保存路书名称(起点名称终点名称)
     *
     * @param routeBookName
     */
    private void saveRouteBookToPreference(String routeBookName) {
        MultiProcessPreferenceHelper.save("routeBookName", routeBookName);
    }

    KeyguardManager mKeyguardManager = null;
    private KeyguardManager.KeyguardLock mKeyguardLock = null;

    PowerManager.WakeLock wakeLock;

    /**
     * The KeyguardLock is created once and reused, so reenableKeyguard in screenBack acts on the
     * same lock that was disabled.
     */
    private void screenHold() {
        if (mKeyguardLock == null) {
            mKeyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            mKeyguardLock = mKeyguardManager.newKeyguardLock("keyguard");
        }
        mKeyguardLock.disableKeyguard();
        LogUtil.v("调用了screenHold方法");
    }

    /**
     * 恢复锁屏
     */
    private void screenBack() {
        // Does nothing if the keyguard was never disabled by this service.
        if (mKeyguardLock != null) {
            mKeyguardLock.reenableKeyguard();
            LogUtil.v("恢复系统锁屏！！！");

        }
        LogUtil.v("调用了screenBack()方法");
    }

    /**
     * On ringing, the system keyguard is restored once and the screen is woken with a dim wake
     * lock. When the call state returns to idle, the keyguard is disabled again and that wake lock
     * released. Off-hook only records the state for the screen-off receiver.
     */
    private void onHandlerPhone(Message msg){
        switch (msg.what) {
            //系统空闲状态
            case TelephonyManager.CALL_STATE_IDLE:
                LogUtil.i("VAC", "handler中的空闲状态");
                if (!"IDLE".equals(callState)) {
                    LogUtil.i("VAC", "handler中的空闲状态-----------只调用了一次");
                    if (ring != null && "ringing".equals(ring)){
                        if ("end".equals(keyguard)){
                            LogUtil.i("VAC","干掉系统锁屏----------只调用了一次");
                            screenHold();
                            keyguard = "start";
                        }
                        ring = "idle";
                    }
                    if (wakeLock != null && wakeLock.isHeld()) {
                        wakeLock.release();
                        wakeLock = null;
                    }
                    callState = "IDLE";
                }
                phoneResult = "IDLE";
                break;
            //当电话响铃的状态
            case TelephonyManager.CALL_STATE_RINGING:
                LogUtil.i("VAC", "handler中的呼叫状态");
                if (!"RINGING".equals(callState)){
                    LogUtil.i("VAC","handler中的呼叫状态------------只调用一次");
                    if (ring != null && "idle".equals(ring)){

                        LogUtil.i("VAC","恢复系统锁屏------------只调用一次");
                        if ("start".equals(keyguard)){
                            screenBack();
                            keyguard = "end";
                        }
                        ring = "ringing";
                    }
                    wakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, TAG);
                    if (wakeLock != null){
                        wakeLock.acquire();
                    }
                    callState = "RINGING";
                }
                phoneResult = "RINGING";
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                LogUtil.i("VAC", "handler中的通话状态");
                phoneResult = "OFFHOOK";
                LogUtil.v("电话挂起------------------");
                break;
            default:
                break;
        }
        LogUtil.v("VAC","在监听器中的来电状态是："+this.phoneResult);
    }

    /**
     * Like MessageHandler, it holds the service weakly and forwards call-state messages to
     * onHandlerPhone.
     */
    private static class PhoneHandler extends Handler{

        private WeakReference<RecordService2> weakReference;

        private PhoneHandler(RecordService2 service) {
            this.weakReference = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RecordService2 recordService2 = weakReference.get();
            if (recordService2 != null) {
                recordService2.onHandlerPhone(msg);
            }
        }
    }
    PhoneHandler phoneHandler = new PhoneHandler(this);

    //定位监听者
    private LocationListener locationListener = new LocationListener() {

        // Drops 0,0 and 1,1 coordinates and any fix while not recording. The first fix only sets
        // the GPS timestamp; after that, fixes less than 500 ms of GPS time after the last
        // accepted one are dropped. For example, fixes at 1000, 1300 and 1600 ms keep 1600 and
        // drop 1300.
        public void onLocationChanged(Location lastLocation) {

            LogUtil.e(TAG, "writeFileTime");
            if (lastLocation != null) {

                LogUtil.e(TAG, "onLocationChanged ");
                if ((lastLocation.getLatitude() == 0 && lastLocation.getLongitude() == 0)
                        || (lastLocation.getLatitude() == 1 && lastLocation.getLongitude() == 1)) {
                    // 过滤无效坐标
                    return;
                } else {
                    synchronized (isRecording) {
                        if (!RecordService2.isRecording) {
                            return;
                        }
                        isGpsOK = true;
                        // The fix time is updated before the 500 ms check, so even dropped fixes
                        // keep the three-minute GPS-loss check from firing.
                        mLastLocationFixTime = System.currentTimeMillis();
                        if (lastLocation.hasBearing()) {
                            mCurrentBearing = lastLocation.getBearing();
                        }
                        if(testLocationTime<=0){
                            testLocationTime = lastLocation.getTime();
                            return;
                        }else{
                            if(lastLocation.getTime()-testLocationTime<500){
                                return;
                            }
                            testLocationTime = lastLocation.getTime();
                        }
                        RecordService2.this.lastLocation = lastLocation;

                        // With a speed sensor connected, the fix is only stored in lastLocation
                        // for speedUpdate. Otherwise the computer, the announcements and the
                        // route-book check all run on this fix.
                        if(!isCadenceConnected2){
                            // 如果双速没连接上，取定位点来计算速度
                            isComputing = true;
                            try {
                                //给计算器一个真实的GPS点位信息
                                LogUtil.d(TAG, "onLocationChanged and rc.computeRecord");
                                rc.computeRecord(lastLocation,lastHeartRate,lastCadenceRate,lastPowerRate,isSensorIdle);
                                toPlayTTS(rc, lastLocation.getAltitude());
                                computeRoutebookNode(lastLocation);
                            } catch (Exception e) {
                                LogUtil.e(TAG, "recording error", e);
                            } finally {
                                isComputing = false;
                            }
                        }
                    }
                }
            }

        }

        public void onProviderDisabled(String arg0) {
            LogUtil.d(TAG, "onProviderDisabled");
        }

        // Only reads and logs the provider's last known fix; nothing else changes.
        public void onProviderEnabled(String arg0) {
            try {
                Location lastLocation = locationManager
                        .getLastKnownLocation(arg0);
                if (lastLocation != null) {
                    LogUtil.d(TAG, "onProviderEnabled");
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
            switch (arg1) {
                case LocationProvider.OUT_OF_SERVICE:
                    LogUtil.i(TAG, "当前GPS状态为服务区外状态");
                    break;
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    LogUtil.i(TAG, "当前GPS状态为暂停服务状态");
                    break;
                case LocationProvider.AVAILABLE:
                    isGpsOK = true;
                    LogUtil.i(TAG, "当前GPS状态为可见状态");
                    break;
            }
        }

    };

    /**
     * 初始化百度定位，用于GPS坐标缺失时获取位置
     */
    private void initBaiduLocation(){

        // Requests high-accuracy fixes in bd09ll coordinates every 1000 ms, with altitude.
        // BaiDuLocationListener converts the accepted fix and stops the client.
        mLocClient = new LocationClient(this);
        //注册监听函数
        mLocClient.registerLocationListener(baiDuLocationListener);
        LocationClientOption option = new LocationClientOption();

        option.setOpenGps(true);
        option.setCoorType("bd09ll");//返回的定位结果是百度经纬度
        option.setIsNeedAddress(true);//返回的定位结果包含地址信息
        option.setNeedDeviceDirect(true);//设置返回结果包含手机的方向
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setScanSpan(1000);
        //需要用到高度信息
        option.setIsNeedAltitude(true);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }
}
