/*
 * Drives a one-screen sync of ride records from a paired bike computer reached over Bluetooth
 * through Bind10SService. Once the service reports the link ready, the activity unlocks the device
 * with the stored SID and SN and requests the ride list as a FIT file. It then downloads each new
 * ride one at a time, decodes it with the FIT SDK, turns the points into a local record file with
 * RecordComputer, uploads it through SyncRecordUploader and finally asks the device to delete old
 * rides. The field type names the command whose reply is awaited, so it must be set before each
 * command goes out; the shared receive callback routes incoming bytes by it, and index walks
 * mLinesList1 and the adapter rows in step. Bluetooth callbacks, timer tasks and worker threads
 * report back to the main thread through runOnUiThread, handler and mHandler.
 */
package com.mibelix.ibike.module.device.inbike.bindinbike;

import static com.mibelix.ibike.module.device.inbike.fitcommand.CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_DELETE_RECORD;
import static com.mibelix.ibike.module.device.inbike.fitcommand.CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_LINE_LIST;
import static com.mibelix.ibike.module.device.inbike.fitcommand.CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_SID;
import static com.mibelix.ibike.module.device.inbike.fitcommand.CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_SINGLE_LINE;
import static com.mibelix.ibike.module.device.inbike.fitcommand.CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_RECOVER_DEFAULT;
import static com.mibelix.ibike.module.device.inbike.fitcommand.CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_SET_SID;
import static com.mibelix.ibike.module.device.inbike.fitcommand.CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_UNLOCK;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.device.bean.DeviceInfo;
import com.mibelix.ibike.module.device.inbike.SyncRecordUploader;
import com.mibelix.ibike.module.device.inbike.adapters.SyncRecordAdapter;
import com.mibelix.ibike.module.device.inbike.bean.DeviceLine;
import com.mibelix.ibike.module.device.inbike.bean.DeviceScanned;
import com.mibelix.ibike.module.device.inbike.bean.RecordMsg;
import com.mibelix.ibike.module.device.inbike.fitcommand.CustomFitCommand;
import com.mibelix.ibike.module.device.inbike.fitcommand.DeleteMultiRouteCommand;
import com.mibelix.ibike.module.device.inbike.fitcommand.FitCommandBase;
import com.mibelix.ibike.module.device.inbike.fitcommand.GetLinesListCommand;
import com.mibelix.ibike.module.device.inbike.fitcommand.GetSingleFit;
import com.mibelix.ibike.module.device.inbike.fitcommand.ParamFitCommand;
import com.mibelix.ibike.module.device.inbike.fitcommand.ParamFitCommand.ParamFitCommandType;
import com.mibelix.ibike.module.device.inbike.utils.GibikeUtils;
import com.mibelix.ibike.module.honor.medal.helper.RequestMedalUtil;
import com.mibelix.ibike.module.main.bean.HomeEvent;
import com.mibelix.ibike.module.ride.RecordComputer;
import com.mibelix.ibike.module.ride.SportRecord;
import com.mibelix.ibike.module.stream.record.bean.Record;
import com.mibelix.ibike.module.stream.record.bean.RecordUploadResult;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.DateUtils;
import com.mibelix.ibike.util.DeviceUtil;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.RecordUploadListener;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.garmin.fit.ActivityMesg;
import com.garmin.fit.ActivityMesgListener;
import com.garmin.fit.DateTime;
import com.garmin.fit.Decode;
import com.garmin.fit.DeviceInfoMesg;
import com.garmin.fit.DeviceInfoMesgListener;
import com.garmin.fit.MesgBroadcaster;
import com.garmin.fit.RecordMesg;
import com.garmin.fit.RecordMesgListener;
import com.garmin.fit.SessionMesg;
import com.garmin.fit.SessionMesgListener;
import com.melnevel.fit.ISendPackage;
import com.melnevel.fit.LibFit;
import com.melnevel.fit.LibFitUtility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class BB10SSyncRecordActivity extends AppCompatActivity implements RecordUploadListener {
    private static final String TAG = BB10SSyncRecordActivity.class.getSimpleName();

    private TextView deviceStatusTv, batteryView, title;
    private ListView mListView;

    /**
     * Stream decoder fed piece by piece from fitDecoderSender. getRideList creates a new one, and
     * getSingleFit calls rstDecoder on it before each ride download, so a new file is not decoded
     * on top of the state left by the last one.
     */
    private LibFit mLibFit;

    /**
     * Raw bytes of the file being downloaded. It is replaced by a fresh stream before each list or
     * ride request, and dumpGetList or dumpGetSingleFile writes it to disk once the decoder
     * reports the file complete.
     */
    private ByteArrayOutputStream mBytesStorage;

    private SyncRecordAdapter mLineAdapter;

    /**
     * Number of rides kept on the device; uploadingFinished asks the device to delete the oldest
     * entries of mLinesList beyond it. renderRideList raises it to 60 when no new ride is found.
     */
    private int DELETELIMIT = 30;// 剩余未删除 条数

    /**
     * SID and SN come from the stored DeviceInfo and are sent in the unlock command; sn also names
     * the record folder and keys the stored maximum FIT time.
     */
    private long sid;

    private String sn, hasDeviceName, hasDeviceMac;


    /**
     * Command whose reply is awaited. The receive callback and fitDecoderSender branch on it, so
     * each sender sets it before sending; -1 matches no branch of the receive callback, so late
     * replies are ignored.
     */
    private int type;

    /**
     * Position of the ride being processed, both in mLinesList1 and in mLineAdapter, because
     * getSingleFit appends one row per ride in order. syncNextRecord increments it and
     * renderRideList resets it to 0.
     */
    private int index;

    /**
     * Set in onServiceConnected. The send loops skip the write while it is null and just use up
     * their retries.
     */
    private Bind10SService bind10sService;

    private BluetoothAdapter mBluetoothAdapter;

    /**
     * unlockTimer repeats until the link is up, mGetListTimer resends the list request, and
     * mGetSingleTimer runs CheckIOReceiveTask during a ride download. Each is cancelled and set to
     * null when no longer needed, and the code checks for null before touching one.
     */
    private Timer scanTimer, mConnectTimer, unlockTimer, mGetListTimer, mGetSingleTimer;

    private TimerTask  scanTimerTask;

    /**
     * Ride entry now being downloaded; resends from CheckIOReceiveTask and the -101 message reuse
     * its LocalTime and DateTime.
     */
    private DeviceLine mDowningLine;


    /**
     * Created in renderRideList with this activity as listener, so uploads report back through
     * uploadingBegin, uploadingSuccess and uploadingFailed.
     */
    private SyncRecordUploader syncRecordUploader;

    /**
     * Last status set by toUnlock; values come from DeviceStatus.
     */
    private int deviceStatus = DeviceStatus.SEARCH;

    private TimerTask mCheckIOReveive = null;

    /**
     * True once the service reports the link ready, or when the bound service was already
     * connected; toUnlock waits on it before sending the unlock command.
     */
    private boolean isConnected = false; // 是否连接成功
    /**
     * Bytes received for the current download. It feeds the progress percent and is reset to 0
     * after each file is saved, on decode errors and on resends.
     */
    private long mRecvBytesLength = 0L;

    /**
     * Time of the last received chunk, read by CheckIOReceiveTask; sendSingleFit sets it three
     * seconds into the future so the device gets extra time before the first reply.
     */
    private long mLastRecvDataTime = 0L;


    /**
     * Every ride entry decoded from the device list file, used for the delete limit in
     * uploadingFinished.
     */
    private List<DeviceLine> mLinesList = new ArrayList<>();
    /**
     * Rides still to sync: entries newer than the stored maximum FIT time, with a positive Size
     * and dated before the current time, ordered oldest first.
     */
    private List<DeviceLine> mLinesList1 = new ArrayList<>();

    /**
     * Points of the ride file being decoded, filled by the parse thread and then read by the
     * conversion thread that fitTranslateToRecord starts.
     */
    private List<RecordMsg> recordMsgList = new ArrayList<>();

    /**
     * Carries the codes -1, 100, -100 and -101 from worker threads to callHandlerBack.
     */
    private MyHandler mHandler = new MyHandler(this);

    /**
     * Set when the bound service was already connected at binding time.
     */
    private boolean isbindService = false;

    /**
     * Local database access, used for the current account id and to save record rows.
     */
    private UserManager userManager = new UserManager(IBikeApp.getInstance());

    /**
     * Intent flag: true when the caller has already bound the device, so onCreate skips starting
     * the service and goes straight to unlock.
     */
    private boolean syncBike = false;

    /**
     * Whether the current ride's session reports a positive average power. It is set during
     * parsing and passed to RecordComputer with every point.
     */
    private boolean hasPower = false;

    /**
     * This handler carries worker-thread results to callHandlerBack on the main thread. The
     * activity is read from the weak reference for each message.
     */
    private static class MyHandler extends Handler {
        private WeakReference<BB10SSyncRecordActivity> mWeakReference;

        public MyHandler(BB10SSyncRecordActivity activity) {
            mWeakReference = new WeakReference<BB10SSyncRecordActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BB10SSyncRecordActivity mActivity = mWeakReference.get();
            if (mActivity == null)
                return;
            mActivity.callHandlerBack(msg);
        }

    }

    /**
     * Status codes passed to updateDeviceStatus. SEARCH, CONNECT, CHECK, NODEVICE and
     * CHECKRECORDTIMEOUT show a text, ERRORSID and ERRORSN start getSid instead, and the other
     * codes leave the text unchanged.
     */
    private static class DeviceStatus {
        private static final int SEARCH = 1; // 搜索中
        private static final int CONNECT = 2; // 连接中
        private static final int CHECK = 3; // 检测中，已连接成功
        private static final int FAILED = 4;
        private static final int NODEVICE = 5;

        private static final int ERRORSID = 6; // 解锁失败 错误SID
        private static final int ERRORSN = 7; // 解锁失败 错误SN
        private static final int NOAVAIABLEDEVICE = 8;

        private static final int CHECKRECORDTIMEOUT = 9;

    }

    public ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {

            // If the service is already linked, unlocking starts at once. Otherwise the service is
            // registered, Bluetooth is initialized and a connection to the stored MAC is
            // requested, and unlocking waits for the notificationCompleted callback set below.
            bind10sService = ((Bind10SService.BB10Smsgbind)iBinder).getService();
            if (bind10sService.isConnect()) {
                isbindService = true;
                LogUtil.e(TAG, "同步页面 成功绑定服务");
                isConnected = true;
                notificationCompleted();
            }else {
                Bind10SService.setService(bind10sService);
                Bind10SService.getBlueService().initialize();//初始化蓝牙
                DeviceScanned device = new DeviceScanned();
                device.setMac(hasDeviceMac);
                device.setDeviceName(hasDeviceName);
                bind10sService.blueConnect(device);
            }
            bind10sService.setOnBB10sInfor(new Bind10SService.BB10SInterface() {
                @Override
                public void receive(byte[] is) {
                    // Replies become a spaced hex string and are routed by type. Unlock replies
                    // lead to getRideList or to SID recovery, list and ride data are buffered and
                    // decoded, and an accepted SID reply hands over to Bind10SActivity. A reply to
                    // setting the SID also starts getRideList, after two seconds.
                    String result = GibikeUtils.bytesToHexString(is);
                    if (result != null) {
                        // A reply that begins with one of the two prefixes below counts as a
                        // rejection of SID or SN. Any other reply is treated as a successful
                        // unlock, and the list request follows 500 ms later.
                        if (type == CUSTOME_TYPE_UNLOCK) {
                            LogUtil.e(TAG, "result=" + result);
                            if (result.startsWith("aa e5 82")) {
                                LogUtil.i(TAG, "解锁失败! SID错误");
                                updateDeviceStatus(DeviceStatus.ERRORSID);
                            } else if (result.startsWith("aa e5 81")) {
                                updateDeviceStatus(DeviceStatus.ERRORSN);
                                LogUtil.i(TAG, "解锁失败! SN错误");
                            } else {
                                LogUtil.i(TAG, "解锁成功!");
                                // 解锁成功，开始获取骑行记录文件列表
                                handler.postDelayed(this::getRideList,500);
                            }
                        } else if (type == CUSTOME_TYPE_GET_LINE_LIST
                                || type == CUSTOME_TYPE_GET_SINGLE_LINE) {
                            // 获取骑行记录文件列表或者单个骑行记录文件
                            // 接收到数据，关闭定时器
                            if (mGetSingleTimer != null) {
                                // Any chunk of list or ride data ends both watchdogs, so the
                                // resend logic covers only the wait for the first reply.
                                mGetSingleTimer.cancel();
                                mGetSingleTimer.purge();
                                mGetSingleTimer = null;
                            }
                            if (mGetListTimer != null) {
                                mGetListTimer.cancel();
                                mGetListTimer.purge();
                                mGetListTimer = null;
                            }
                            // Each chunk stamps the receive time and adds to the byte count before
                            // the bytes are buffered.
                            mLastRecvDataTime = System.currentTimeMillis();
                            mRecvBytesLength = mRecvBytesLength + is.length;
                            try {
                                mBytesStorage.write(is);
                                if (mDowningLine != null) {
                                    // Progress is the received byte count in whole thousands
                                    // divided by the entry's Size, then scaled to a percent and
                                    // shown on the row at index.
                                    double percent = (mRecvBytesLength / 1000) / (mDowningLine.Size);

                                    percent = percent * 100;

                                    mLineAdapter.getItem(index).setPercent(percent);
                                    mLineAdapter.notifyDataSetChanged();
                                }
                                // The chunk is split, and each piece goes to fitDecoderSender,
                                // whose decoder reports when the whole file has arrived.
                                LibFitUtility.splitPackageSend(is, fitDecoderSender);
                            } catch (IOException ex) {
                                LogUtil.e(TAG, ex.getMessage());
                            }
                        } else if (type == CUSTOME_TYPE_DELETE_RECORD) {
                            LogUtil.i(TAG, "删除OK");
                        } else if (type == CUSTOME_TYPE_GET_SID) {
                            LogUtil.i(TAG, "result=" + result);
                            if (GibikeUtils.parseFactoryInfo(is) != null) {

                                type = -1;
                                startAction();
                            }
                        } else if (type == ParamFitCommandType.PARAM_TYPE_DEVICE) {
                            LogUtil.i(TAG, "result=" + result);
                        } else if (type == CUSTOME_TYPE_RECOVER_DEFAULT) {
                            LogUtil.i(TAG, "恢复成功-----" + result);
                        } else if (type == CUSTOME_TYPE_SET_SID) {// 绑定成功
                            // 稍微延迟一下
                            handler.postDelayed(this::getRideList,2000);
                        }
                    }

                }
                @Override
                public void connecSuccess() {

                }

                @Override
                public void connecFailure() {

                }
                @Override
                public void notificationCompleted() {
                    isConnected = true;
                    BB10SSyncRecordActivity.this.notificationCompleted();
                }

                // Starts a fresh download of the ride list. It creates a new byte buffer and
                // decoder and sets type to the list command so replies reach the data branch; the
                // request then goes out on the data characteristic.
                public void getRideList() {
                    mBytesStorage = new ByteArrayOutputStream();
                    mLibFit = new LibFit();
                    mLibFit.rstDecoder();
                    type = CUSTOME_TYPE_GET_LINE_LIST;
                    new GetLinesListCommand(new ISendPackage() {

                        @Override
                        public void send(byte[] command) {
                            // Up to 20 attempts with a 20 ms pause before each write, so a busy
                            // link holds the send for at most about 400 ms before the loop gives
                            // up.
                            boolean res = false;
                            for (int i = 0; i < 20; i++) {
                                try {
                                    Thread.sleep(20);
                                    if (BB10SSyncRecordActivity.this.bind10sService != null)
                                        res = bind10sService.writeRXCharacteristic(command);
                                    if (res == true)
                                        break;
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                    break;
                                }

                            }

                        }
                    }, getApplicationContext()).send();
                    // The list watchdog first fires after 5 s and then every 2 s; the receive
                    // callback cancels it when the first data arrives.
                    mGetListTimer = new Timer();
                    TimerTask mGetListTimerTask = new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(() -> {
                                if (mGetListTimer != null) {
                                    mGetListTimer.cancel();
                                    mGetListTimer.purge();
                                    // count is an activity field shared across calls. While it is
                                    // below 3 the request is sent again, and once it reaches 3 the
                                    // timeout text is shown.
                                    if(count<3){
                                        count++;
                                        getRideList();
                                    }
                                    if(count==3){
                                        updateDeviceStatus(DeviceStatus.CHECKRECORDTIMEOUT);
                                    }
                                }

                            });
                        }
                    };
                    mGetListTimer.schedule(mGetListTimerTask, 5000,2000);
                }

            });
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };

    /**
     * Receives the pieces split from each chunk and feeds them to mLibFit. A result of 3 ends the
     * current file and dispatches on type; 2, 4 or 5 clear the byte count and show the exception
     * text.
     */
    private ISendPackage fitDecoderSender = new ISendPackage() {
        @Override
        public void send(byte[] buff) {
            LogUtil.i(TAG, "buff.length:" + buff.length);
            int result = mLibFit.decOneBuf(buff, buff.length);
            LogUtil.i(TAG, "decOneBuf 结果:" + result);
            if (result == 3) {
                if (type == CUSTOME_TYPE_GET_LINE_LIST) {
                    dumpGetList(); // 接收完毕骑行记录文件列表,开始解析并保存到本地
                    if (mGetListTimer != null) {
                        mGetListTimer.cancel();
                        mGetListTimer.purge();
                        mGetListTimer = null;
                    }
                } else if (type == CUSTOME_TYPE_GET_SINGLE_LINE) {
                    dumpGetSingleFile(); // 接收完毕单个骑行记录文件,开始解析并保存到本地
                    if (mGetSingleTimer != null) {
                        mGetSingleTimer.cancel();
                        mGetSingleTimer.purge();
                        mGetSingleTimer = null;
                }
                }
            } else if (result == 2 || result == 4 || result == 5) {
                // 解析错误，忽略此条,接收下一条
                mRecvBytesLength = 0;
                // The exception text is shown only while index still lies inside mLinesList1.
                if (index < mLinesList1.size())
                    toExceptionMethod();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync_record);
        deviceStatusTv = (TextView) findViewById(R.id.sync_record_device_status);
        mListView = (ListView)findViewById(R.id.sync_record_list_view);
        batteryView = (TextView) findViewById(R.id.sync_battery_title);
        title = (TextView) findViewById(R.id.sync_title);
        mLineAdapter = new SyncRecordAdapter(this);
        mListView.setAdapter(mLineAdapter);

        // DeviceInfo holds the stored pairing. An empty name or MAC means no paired device, and
        // then only the NODEVICE text is shown.
        DeviceInfo deviceInfo = DeviceUtil.getDeviceInfo(this);
        sid = deviceInfo.getSid();
        sn = deviceInfo.getSn();
        hasDeviceName = deviceInfo.getName();
        hasDeviceMac = deviceInfo.getMac();

        if (!hasDeviceName.isEmpty() && !hasDeviceMac.isEmpty()) {
            // With syncBike true, the service is not started, only bound. Unlock starts straight
            // away.
            syncBike = getIntent().getBooleanExtra("syncBike",false);
            //已经绑定了设备
            if(syncBike){
                // The service is bound but not started. isConnected is set by hand and the unlock
                // timer starts at once, before onServiceConnected runs.
                bb10sBindService();//绑定数据
                isConnected = true;
                notificationCompleted();//开始同步数据
            }else{
                title.setText("BB10S");
                // The service is matched by its fully qualified class name. When it is absent it
                // is started, as a foreground service on Android O and later where background
                // starts are restricted, and in every case it is then bound.
                if(!isServiceRunning(getApplicationContext(),"com.mibelix.ibike.module.device.inbike.bindinbike.Bind10SService")){
                    //服务没有开启，则开启
                    Intent startIntent = new Intent(this, Bind10SService.class);
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                        startForegroundService(startIntent);
                    }else{
                        startService(startIntent);
                    }
                    bb10sBindService();//绑定数据
                }else{
                    bb10sBindService();//绑定数据
                }
            }
        } else {
            //没有设备
            updateDeviceStatus(DeviceStatus.NODEVICE);
        }
    }

    /**
     * Scans at most 100 running services from ActivityManager and reports whether one has exactly
     * the given class name; an empty list gives false.
     */
    public Boolean isServiceRunning(Context mContext, String className) {
        Boolean isRunning = false;
        ActivityManager activityManager =
                (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList
                = activityManager.getRunningServices(100);
        if (serviceList.size() == 0) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not running; the connection callbacks arrive
     * in mServiceConnection.
     */
    private void bb10sBindService() {
        Intent bindIntent = new Intent(this,Bind10SService.class);
        bindService(bindIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Reached once a SID reply parses. It passes the stored name, MAC, SID and SN with syncBike
     * set to Bind10SActivity and finishes this screen.
     */
    private void startAction() {
        Bundle extras = new Bundle();
        extras.putString("name", hasDeviceName);
        extras.putString("mac", hasDeviceMac);
        extras.putLong("sid", sid);
        extras.putString("sn", sn);
        extras.putBoolean("syncBike",true);
        Intent intent = new Intent(this, Bind10SActivity.class);
        intent.putExtras(extras);

        startActivity(intent);
        BB10SSyncRecordActivity.this.finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting type to -1 makes any reply still arriving match no branch of the receive
        // callback. The handlers and timers are cleared so no delayed step runs after destruction.
        type = -1;
        handler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
        if (unlockTimer != null) {
            unlockTimer.cancel();
            unlockTimer = null;
        }
        if (mGetListTimer != null) {
            mGetListTimer.cancel();
            mGetListTimer = null;
        }
        if (mGetSingleTimer != null) {
            mGetSingleTimer.cancel();
            mGetSingleTimer = null;
        }
        // unbindService throws IllegalArgumentException when this activity never bound, as on the
        // no-device path.
        try {
            unbindService(mServiceConnection);
        } catch (IllegalArgumentException e) {
            // 服务未绑定
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * Unlock goes out on the control characteristic, while the list, ride and delete requests use
     * the data one. type is set before send so the reply reaches the unlock branch.
     */
    private void unlock(long sid, String sn) {
        FitCommandBase fitCommand = new CustomFitCommand(new ISendPackage() {

            @Override
            public void send(byte[] command) {
                boolean res = false;
                // Here the write comes before the 20 ms pause, and the loop ends on the first
                // accepted write or on interruption.
                for (int i = 0; i < 20; i++) {
                    try {
                        if (bind10sService != null)
                            res = bind10sService.writeCtrlRXCharacteristic(command);
                        Thread.sleep(20);
                        if (res == true) // 发送成功退出
                            break;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }

                }

            }
        }, CUSTOME_TYPE_UNLOCK);
        ((CustomFitCommand) fitCommand).setSidSn(sid, sn);
        type = CUSTOME_TYPE_UNLOCK;
        fitCommand.send();
    }

    /**
     * 同步过程中，出现异常
     */
    private void toExceptionMethod() {

        // Only the status text changes; the sync does not advance from here.
        deviceStatusTv.setText(getString(R.string.sync_status_check_record_exception));
    }

    /**
     * 保存接收到的列表文件
     */
    private void dumpGetList() {
        // Writes the collected list bytes to a file, decodes it with the FIT SDK, turns each
        // activity message into a DeviceLine and then renders the list. Any failure shows the
        // exception text, and the byte count is reset either way.
        LogUtil.d(TAG, "保存接收到的列表文件dumpGetList");
        FileOutputStream fos;
        try {
            File file = new File(GibikeUtils.getDeviceFitCommandPath() + "/recv_get_fit_list.fit");
            byte[] bBuffer = mBytesStorage.toByteArray();

            fos = new FileOutputStream(file);
            fos.write(bBuffer, 0, bBuffer.length);
            fos.close();

            // Cleared before decoding so a resent list does not duplicate entries.
            mLinesList.clear();

            FileInputStream sourceFitListFileInputStream = new FileInputStream(file);

            Decode decode = new Decode();

            // MesgBroadcaster calls the listeners below synchronously while run reads the stream,
            // so mLinesList is complete by the time renderRideList runs.
            MesgBroadcaster mesgBroadcaster = new MesgBroadcaster(decode);
            mesgBroadcaster.addListener(new DeviceInfoMesgListener() {
                @Override
                public void onMesg(DeviceInfoMesg deviceMesg) {

                    float version = deviceMesg.getSoftwareVersion();
                    LogUtil.e(TAG, "FW:" + "version=" + version);
                }
            });

            mesgBroadcaster.addListener(new ActivityMesgListener() {
                @Override
                public void onMesg(ActivityMesg recordMesg) {
                    try {
                        DeviceLine item = new DeviceLine();
                        item.DisplayTime = recordMesg.getLocalTimestamp() + "";
                        item.DateTime = recordMesg.getTimestamp();
                        item.LocalTime = recordMesg.getLocalTimestamp();
                        // Size is taken from the activity's total timer time. renderRideList drops
                        // entries whose Size is not positive, and the progress bar divides by it.
                        item.Size = recordMesg.getTotalTimerTime();
                        item.DownPercent = 0;
                        item.Status = 0;
                        LogUtil.i(TAG, item.toString());
                        mLinesList.add(item);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }

            });

            // 在这里才正式开始解析文件
            mesgBroadcaster.run(sourceFitListFileInputStream);
            sourceFitListFileInputStream.close();

            renderRideList(); // 显示骑行文件列表

        } catch (Exception ex) {
            LogUtil.e(TAG, ex.getMessage());
            toExceptionMethod();
        } finally {
            // Reset even on failure so the next download starts its progress from zero.
            mRecvBytesLength = 0;
        }
    }
    /**
     * 保存接收到的单个行程文件
     */
    private void dumpGetSingleFile() {
        // Saves the ride bytes to a fixed file, overwriting the previous ride, and starts
        // parseRecordFit. A write error reaches the main thread as -100, which marks the row
        // failed and moves on.
        FileOutputStream fos;
        try {
            File restoreFile = new File(GibikeUtils.getDeviceFitCommandPath() + "/recv_get_single_fit.fit");
            byte[] bBuffer = mBytesStorage.toByteArray();

            fos = new FileOutputStream(restoreFile);
            fos.write(bBuffer, 0, bBuffer.length);
            fos.close();
            parseRecordFit();
        } catch (Exception ex) {
            LogUtil.e(TAG, ex.getMessage());
            mHandler.sendEmptyMessage(-100);
        } finally {
            mRecvBytesLength = 0;
        }

    }
    /**
     * Resend counter for the list request, used by the timer in getRideList.
     */
    int count = 0;
    /**
     * Decoding runs off the UI thread. Results return through mHandler: -100 for a failed
     * integrity check or an IOException, and -1 with the session bundle on success.
     */
    private void parseRecordFit() {
        // Cleared on the calling thread before the parse thread starts, so points of the previous
        // ride cannot mix with this one.
        recordMsgList.clear();
        File file = new File(GibikeUtils.getDeviceFitCommandPath() + "/recv_get_single_fit.fit");
        LogUtil.i(TAG, "开始解析文件");
        // Row status 2 is set while the file is parsed.
        updateListStatus(index, 2);
        new Thread() {
            @Override
            public void run() {
                try {
                    FileInputStream fileInputStream;
                    Decode decode;
                    MesgBroadcaster mesgBroadcaster;
                    decode = new Decode();
                    mesgBroadcaster = new MesgBroadcaster(decode);
                    fileInputStream = new FileInputStream(file);
                    // checkFileIntegrity consumes the stream, so the file is opened again below
                    // for the actual decode.
                    if (!decode.checkFileIntegrity(fileInputStream)) {
                        mHandler.sendEmptyMessage(-100);
                        fileInputStream.close();
                        return;
                    }
                    fileInputStream.close();
                    // The message is created before decoding so the session listener can attach
                    // its bundle. With no session message the bundle stays empty, and the -1
                    // handler reads 0 for time, ascent and distance.
                    Message message = Message.obtain();
                    // Create a FIT decode instance and register the callback
                    // Open the FIT File to decode

                    FileInputStream sourceFitFileInputStream = new FileInputStream(
                            file);
                    // FIT Protocol defines GPS coordinates as semicircles, so
                    // they need
                    // to be scaled to
                    // degrees to display on a map.

                    mesgBroadcaster.addListener(new SessionMesgListener() {
                        @Override
                        public void onMesg(SessionMesg sessionMesg) {

                            Float totalDistance = sessionMesg.getTotalDistance();
                            Float totalMovingTime = sessionMesg.getTotalMovingTime();
                            Float totalTimerTime = sessionMesg.getTotalTimerTime();
                            Float totalElapsedTime = sessionMesg.getTotalElapsedTime();
                            LogUtil.i(TAG, "totalDistance=" + totalDistance + ",totalMovingTime="
                                    + totalMovingTime + ",totalTimerTime=" + totalTimerTime
                                    + ",totalElapsedTime=" + totalElapsedTime);
                            Bundle bundle = new Bundle();
                            // Moving time is preferred; timer time is the fallback when the
                            // session has none.
                            if (totalMovingTime != null) {
                                bundle.putFloat("totalTime", totalMovingTime);
                            } else {
                                bundle.putFloat("totalTime", totalTimerTime);
                            }
                            hasPower = (sessionMesg.getAvgPower() != null && sessionMesg.getAvgPower() > 0);
                            // A missing or zero ascent is sent as -1.
                            bundle.putInt("ascent", ((sessionMesg.getTotalAscent() != null && sessionMesg.getTotalAscent() > 0) ? sessionMesg.getTotalAscent() : -1));
                            if (totalDistance != null) {
                                bundle.putFloat("distance", totalDistance);
                            }
                            message.setData(bundle);
                        }
                    });

                    mesgBroadcaster.addListener(new DeviceInfoMesgListener() {
                        @Override
                        public void onMesg(DeviceInfoMesg deviceMesg) {
                            // The version is saved only for the first device info message seen
                            // during this activity's life, and only when the device name contains
                            // the model string checked below.
                            if (isFirstVersion == false) {
                                isFirstVersion = true;
                                float version = deviceMesg.getSoftwareVersion();
                                if (version > 0 && hasDeviceMac != null && !StringUtil.isEmpty(hasDeviceName) && hasDeviceName.contains("BB10S")) {
                                    LogUtil.e("BB10SVersion", version + "");
                                    ShareUtils.saveBB10SVersion(BB10SSyncRecordActivity.this, version);
                                }
                            }
                        }
                    });

                    mesgBroadcaster.addListener(new RecordMesgListener() {
                        @Override
                        public void onMesg(RecordMesg recordMesg) {

                            RecordMsg startPT = new RecordMsg();
                            if (recordMesg.getTimestamp() != null)
                                startPT.setTimeStamp(recordMesg.getTimestamp());
                            if (recordMesg.getPositionLat() != null) {
                                // The raw value is in semicircles, and degrees are raw × 180 /
                                // 2^31: raw 536870912 gives 536870912 × 180 / 1073741824 / 2 =
                                // 45.0. Out-of-range results store 0, while valid values are
                                // stored raw, not in degrees.
                                double lat = recordMesg.getPositionLat() * 180.0
                                        / ((double) (1 << 30)) / 2.0;
                                if (Math.abs(lat) > 90)
                                    startPT.setPositionLat(0);
                                else
                                    startPT.setPositionLat(recordMesg
                                            .getPositionLat());
                            } else {
                                startPT.setPositionLat(0);
                            }

                            if (recordMesg.getPositionLong() != null) {
                                double lon = recordMesg.getPositionLong() * 180.0
                                        / ((double) (1 << 30)) / 2.0;
                                if (Math.abs(lon) > 180)
                                    startPT.setPositionLong(0);
                                else
                                    startPT.setPositionLong(recordMesg
                                            .getPositionLong());
                            } else {
                                startPT.setPositionLong(0);
                            }
                            if (recordMesg.getAltitude() != null)
                                startPT.setAltitude(recordMesg.getAltitude());
                            else
                                startPT.setAltitude(0.0f);
                            if (recordMesg.getHeartRate() != null)
                                startPT.setHeartRate(recordMesg.getHeartRate());
                            else
                                startPT.setHeartRate((short) 0);
                            if (recordMesg.getCadence() != null)
                                startPT.setCadence(recordMesg.getCadence());
                            else
                                startPT.setCadence((short) 0);

                            // Distance has no fallback; it is set only when present.
                            if (recordMesg.getDistance() != null)
                                startPT.setDistance(recordMesg.getDistance());
                            if (recordMesg.getSpeed() != null)
                                startPT.setSpeed(recordMesg.getSpeed());
                            else
                                startPT.setSpeed(0.0f);

                            if (recordMesg.getTemperature() != null)
                                startPT.setTemperature(recordMesg
                                        .getTemperature());
                            else
                                startPT.setTemperature((byte) 0);

                            if (recordMesg.getPower() != null)
                                startPT.setPower(recordMesg.getPower());
                            else
                                startPT.setPower(0);

                            LogUtil.i(TAG, startPT.toString());
                            recordMsgList.add(startPT);
                        }
                    });
                    mesgBroadcaster.run(sourceFitFileInputStream);

                    sourceFitFileInputStream.close();
                    LogUtil.e(TAG, "解析单个文件已经完成");
                    // -1 with the session bundle tells callHandlerBack to start
                    // fitTranslateToRecord on the main thread.
                    message.what = -1;
                    mHandler.sendMessage(message);
                } catch (IOException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(-100);
                }

            }
        }.start();
    }

    /**
     * Converts the parsed points into a local record file. An empty list marks the row 7 and skips
     * to the next ride. Otherwise the row is marked 3 and a worker thread feeds each point to
     * RecordComputer, then posts code 100 with the file name and record id.
     */
    private void fitTranslateToRecord(float totalTime, int totalUp, float distance) {
        if (recordMsgList == null || recordMsgList.size() < 1) {
            updateListStatus(index, 7);
            setMaxFitTime();
            syncNextRecord();
            return;
        }
        LogUtil.i(TAG, "recordMsgList.size()=" + recordMsgList.size());
        updateListStatus(index, 3);
        GibikeUtils.ensureRecordFolder(sn);
        long uid = userManager.getCurrentUser().getAccountid();
        final RecordComputer rc = new RecordComputer(1, 60, "0", uid);
        // The record id comes from the ride's LocalTime turned into milliseconds by the same sum
        // as covertTime, then formatted as 14 digits yyyyMMddHHmmss in the phone's default locale
        // and time zone.
        Date beginDate = new Date(mLinesList1.get(index).LocalTime * 1000 + 631036800000L);


        final String localRecordId = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
                .format(beginDate);
        // The file name is sportRecord_ plus the id, inside the folder for this SN.
        final String recordFileName = GibikeUtils.getRecordDevicePathXml(sn) + "sportRecord_"
                + localRecordId + ".xml";
        new Thread() {
            @Override
            public void run() {
                int heartRate = 0, cadence = 0;
                double temperature;
                boolean isFirstPoint = true;
                long tim = 0;
                for (int i = 0; i < recordMsgList.size(); i++) {
                    // Progress follows the point count: with 200 points, point 50 shows 25.0
                    // percent.
                    double percent = (((double) i / (double) recordMsgList.size()) * 100);
                    runOnUiThread(() -> {
                        mLineAdapter.getItem(index).setPercent(percent);
                        mLineAdapter.notifyDataSetChanged();
                    });
                    RecordMsg startPT = recordMsgList.get(i);
                    Location location = new Location("gps");
                    // Point times use covertTime1, whose offset is 28,800,000 ms larger than the
                    // one in covertTime.
                    location.setTime(covertTime1(startPT.getTimeStamp().getTimestamp()));
                    // Degrees from semicircles: raw × 180 / 2147483648, so raw 536870912 maps to
                    // 45.0.
                    location.setLatitude((startPT.getPositionLat().intValue() * 180.0) / 2147483648L);
                    location.setLongitude((startPT.getPositionLong().intValue() * 180.0) / 2147483648L);
                    location.setAltitude(startPT.getAltitude());
                    // The first point only opens the record with its time and is not passed to
                    // computeRecordForIgps; tim keeps that start time for all later points.
                    if (isFirstPoint) {
                        isFirstPoint = false;
                        tim = covertTime1(startPT.getTimeStamp().getTimestamp());
                        rc.startRecord(localRecordId, recordFileName, covertTime1(startPT.getTimeStamp().getTimestamp()));
                        try {
                            sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (startPT.getHeartRate() == null) {
                            heartRate = 0;
                        } else {
                            heartRate = startPT.getHeartRate();
                        }
                        if (startPT.getCadence() == null) {
                            cadence = 0;
                        } else {
                            cadence = startPT.getCadence();
                        }
                        temperature = startPT.getTemperature();
                        rc.computeRecordForIgps(location, tim, heartRate,
                                cadence, (byte) temperature,
                                startPT.getSpeed(), startPT.getDistance(),
                                startPT.getPower(), hasPower, covertTime1(startPT.getTimeStamp().getTimestamp()));
                        // The last point closes the record with the session totals and the device
                        // type string.
                        if (i == recordMsgList.size() - 1) {
                            rc.stopRecordBB10(covertTime1(startPT.getTimeStamp().getTimestamp()), totalTime, totalUp, distance, "BB10");
                        }
                    }
                    try {
                        // A 2 ms pause per point, so a 1000-point ride takes at least 2 s to
                        // convert.
                        sleep(2);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                Message message = mHandler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putString("recordFileName", recordFileName);
                bundle.putString("localRecordId", localRecordId);
                message.setData(bundle);
                message.what = 100;
                // Code 100 is sent one second later with the file name and id; callHandlerBack
                // then reads the file back and uploads it.
                mHandler.sendMessageDelayed(message, 1000);
            }
        }.

                start();
    }
    /**
     * Inverse of covertTime: milliseconds minus the same offset, divided by 1000. For example
     * 631037800000 ms gives (631037800000 − 631036800000) / 1000 = 1000.
     */
    private long covertTimeToFitTime(long time) {
        long fitTime = (time + (-631036800000L)) / 1000;
        return fitTime;
    }

    /**
     * 显示获取到的骑行文件列表
     */
    private void renderRideList() {
        LogUtil.i(TAG, "获取线路列表已经完成了renderRideList,总共有" + mLinesList.size() + "条记录");
        // Sorts newest first by LocalTime.
        Collections.sort(mLinesList, (lhs, rhs) -> {
            return (int) (rhs.LocalTime - lhs.LocalTime);
        });
        long maxFitTime = DeviceUtil.getMaxFitTime(sn);
        LogUtil.i(TAG, "可以经过过滤的fittime=" + maxFitTime);
        mLinesList1.clear();
        long nowFitTime = covertTimeToFitTime(DateUtils.getCurTimeMills());
        for (int i = 0; i < mLinesList.size(); i++) {
            // A ride is kept when it is newer than the stored maximum, has a positive Size and
            // lies before the current time in the same units. Example: LocalTimes 300, 200 and 100
            // with a maximum of 150 keep 300 and 200, which are reversed below to 200, 300 so the
            // oldest syncs first.
            if (mLinesList.get(i).LocalTime > maxFitTime&&mLinesList.get(i).Size>0&&(mLinesList.get(i).LocalTime<nowFitTime)) {
                mLinesList1.add(mLinesList.get(i));
            }
        }
        String recordInfor = "一共检测到了" + mLinesList1.size() + "条记录";
        deviceStatusTv.setText(recordInfor);
        syncRecordUploader = new SyncRecordUploader(this, this);
        index = 0;
        if (mLinesList1.size() > 0) {
            //从旧到新
            Collections.reverse(mLinesList1);
            toSyncRecord(mLinesList1, index);
        } else {
            // Nothing new: the delete limit rises to 60, maxSyncTime takes the stored maximum so
            // older rides qualify for deletion, and the delete step runs at once.
            DELETELIMIT = 60;
            maxSyncTime = maxFitTime;
            uploadingFinished(0);
        }

    }

    /**
     * 同步记录
     */
    private void toSyncRecord(List<DeviceLine> lines, int index) {
        // Past the last ride, the delete step runs and the home screen is notified once.
        if (lines == null || lines.size() <= 0 || index >= lines.size()) {
            uploadingFinished(index);
            setNeedUpdate();
            return;
        }
        toReceiveSingleDeviceLine(index);
    }

    /**
     * 接收单个行程记录
     */
    private void toReceiveSingleDeviceLine(int index) {
        LogUtil.e(TAG, "开始同步记录,第" + index + "条");
        mDowningLine = mLinesList1.get(index);
        // currentLocalTime feeds setMaxFitTime once this ride ends, whatever the outcome;
        // signleCount restarts the resend budget.
        currentLocalTime = mLinesList1.get(index).LocalTime;
        //去获取单个记录
        signleCount = 0;
        getSingleFit(mDowningLine.LocalTime, mDowningLine.DateTime);
    }

    private void toUploadRecord() {
        // The adapter holds one row per attempted ride, so an index within its count means this
        // ride has a row.
        if (index < mLineAdapter.getCount()) {
            LogUtil.i(TAG, "开始上传记录,第" + (index + 1) + "条," + "localTime=" + mLinesList1.get(index).LocalTime +
                    ",timeStamp=" + mLinesList1.get(index).DateTime.getTimestamp());
            Record record = mLineAdapter.getItem(index);
            mListView.smoothScrollToPosition(index);
            // With no file name, or no file on disk, the row gets upload status 103 and sync moves
            // on without uploading.
            if (record.getRecordFileName() == null || record.getRecordFileName().isEmpty()) {
                updateListUploadStatus(index, 103);
                setMaxFitTime();
                syncNextRecord();
                return;
            }
            File file = new File(record.getRecordFileName());
            if (!file.exists()) {
                updateListUploadStatus(index, 103);
                setMaxFitTime();
                syncNextRecord();
                return;
            }
            // The result arrives through uploadingBegin, uploadingSuccess or uploadingFailed, and
            // the last two advance to the next ride.
            syncRecordUploader.doUploadRecordNetwork(record.getLocalRecordId(), record.getRecordFileName(), "BB10", "" + sn, "" + mLinesList1.get(index).LocalTime);
        } else {
            uploadingFinished(index);
            setNeedUpdate();
        }
    }
    private boolean isFirstUpdate = true;
    /**
     * Posts a HomeEvent of type 4 at most once per activity instance, however many times sync
     * reaches its end.
     */
    private void setNeedUpdate() {
        if (isFirstUpdate) {
            isFirstUpdate = false;
            HomeEvent event = new HomeEvent();
            event.setType(4);
            event.setMessage("");
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Sends one delete command carrying all the given LocalTimes on the data characteristic; a
     * null or empty list sends nothing.
     */
    private void deleteRecord(ArrayList<Long> deleteDateTime) {
        if (deleteDateTime != null && deleteDateTime.size() > 0) {
            FitCommandBase fitCommand = new DeleteMultiRouteCommand(new ISendPackage() {

                @Override
                public void send(byte[] command) {
                    boolean res = false;
                    for (int i = 0; i < 20; i++) {
                        try {
                            if (BB10SSyncRecordActivity.this.bind10sService != null)
                                res = bind10sService.writeRXCharacteristic(command);
                            Thread.sleep(20);
                            if (res == true) // 发送成功退出
                                break;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            break;
                        }

                    }
                }
            }, getApplicationContext(), deleteDateTime);
            // type is set before send so the reply is routed to the delete branch, which only logs
            // it.
            type = CUSTOME_TYPE_DELETE_RECORD;
            fitCommand.send();
        }
    }

    /**
     * Prepares the download of one ride. It deletes an old log file, appends a placeholder row
     * with the start time from covertTime and upload status -1, and marks it 1; it then resets the
     * decoder and buffer, sets type and sends the request.
     */
    private void getSingleFit(long localTime, DateTime dt) {
        File getFitLog = new File(GibikeUtils.getDeviceFitCommandPath() + "/recv_get_fit_log.txt");
        if (getFitLog.exists()) {
            getFitLog.delete();
        }
        Record record =new Record();
        record.setStartTime(covertTime(mLinesList1.get(index).LocalTime));
        record.setUploadStatus(-1);
        mLineAdapter.addOneData(record);

        mListView.smoothScrollToPosition(mLineAdapter.getCount() - 1);
        updateListStatus(index, 1);

        // type must change before sending so the first data chunk is handled as ride data.
        type = CUSTOME_TYPE_GET_SINGLE_LINE;
        mLibFit.rstDecoder();
        mBytesStorage = new ByteArrayOutputStream();
        sendSingleFit(localTime,dt);
    }
    /*
    直接重发7次
     */
    private void sendSingleFit(long localTime,DateTime dt){
        // Builds and sends the request for one ride, identified by LocalTime and DateTime, then
        // restarts the watchdog. CheckIOReceiveTask calls this again on each resend, so one ride
        // gets at most 7 sends: the first plus 6 resends.
        FitCommandBase fitCommand1 = new GetSingleFit(new ISendPackage() {
            @Override
            public void send(byte[] command) {
                boolean res = false;
                for (int i = 0; i < 20; i++) {
                    try {
                        if (BB10SSyncRecordActivity.this.bind10sService != null)
                            res = bind10sService.writeRXCharacteristic(command);
                        Thread.sleep(20);
                        if (res == true) // 发送成功退出
                            break;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }

                }
            }
        }, getApplicationContext(),localTime, dt);
        fitCommand1.send();
        LogUtil.e(TAG, "获取第" + index + "条记录" );
        if (mGetSingleTimer != null) {
            mGetSingleTimer.cancel();
            mGetSingleTimer.purge();
            mGetSingleTimer = null;
        }
        mGetSingleTimer = new Timer();
        mCheckIOReveive = new CheckIOReceiveTask();

        // 超过3秒没有收到数据,进行下载超时处理
        mLastRecvDataTime = System.currentTimeMillis() + 3000;
        // The timer checks every second after 100 ms. Because mLastRecvDataTime starts 3000 ms
        // ahead, span exceeds 3000 only about 6 s after sending if no data comes; the first chunk
        // cancels the timer.
        mGetSingleTimer.schedule(mCheckIOReveive, 100, 1000);
    }
    /**
     * These are the message codes: -1 means parsed, so convert; 100 means converted, so load and
     * upload; -100 means the record file could not be saved, read or checked; -101 means request
     * the current record again.
     */
    private void callHandlerBack(Message msg) {
        if (msg.what == -1) {
            // Runs on the main thread with the session values; missing keys read as 0.
            fitTranslateToRecord(msg.getData().getFloat("totalTime"), msg.getData().getInt("ascent"), msg.getData().getFloat("distance"));
        } else if (msg.what == 100) {
            Bundle bundle = msg.getData();
            String recordFileName = bundle.getString("recordFileName");
            String localRecordId = bundle.getString("localRecordId");
            Record queryRecord = SportRecord.readRecordFromFile(recordFileName, true);
            if (queryRecord != null) {
                queryRecord.setStatus(4);
                queryRecord.setLocalRecordId(localRecordId);
                queryRecord.setRecordFileName(recordFileName);
                queryRecord.setPhotos("");
                queryRecord.setRecordId(0L);

                // The placeholder at index is swapped for the record read from file. Since index
                // is the last row, the add puts the record back at the same position.
                mLineAdapter.removeOneData(index);
                mLineAdapter.addOneData(queryRecord);

                updateListStatus(index, 4);
                // The record is stored through UserManager before the upload starts.
                addToNotUpLoadList(localRecordId);
                toUploadRecord();
                return;
            } else {
                updateListStatus(index, 6);
                setMaxFitTime();
                syncNextRecord();
                return;
            }

        } else if (msg.what == -100) {
            // A failure still advances the stored maximum FIT time, so renderRideList will not
            // offer this ride again.
            updateListStatus(index, 6);
            setMaxFitTime();
            syncNextRecord();
        } else if (msg.what == -101) {
            LogUtil.e(TAG,"重发第"+index+"条数据");
            // Restarts the current ride. The row is removed because getSingleFit adds a new
            // placeholder, and the 500 ms pause runs on the main thread.
            mRecvBytesLength = 0;
            mLineAdapter.removeOneData(index);
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }
            signleCount = 0;
            getSingleFit(mDowningLine.LocalTime, mDowningLine.DateTime);
        }
    }

    // 获取单个记录的重发次数，超过6次跳过此条记录
    int signleCount = 0;

    /**
     * Maps a DeviceStatus code to the status text; SID and SN rejections instead request the
     * device's factory info.
     */
    private void updateDeviceStatus(int status) {
        if (status == DeviceStatus.SEARCH) {
            deviceStatusTv.setText(getString(R.string.sync_status_search));
        } else if (status == DeviceStatus.CONNECT) {
            deviceStatusTv.setText(getString(R.string.sync_status_connect));
        } else if (status == DeviceStatus.CHECK) {
            deviceStatusTv.setText(getString(R.string.sync_status_check));
        } else if (status == DeviceStatus.NODEVICE) {
            deviceStatusTv.setText(getString(R.string.sync_status_nodevice));
        } else if (status == DeviceStatus.ERRORSID) {
            getSid();
        } else if (status == DeviceStatus.ERRORSN) {
            getSid();
        } else if (status == DeviceStatus.CHECKRECORDTIMEOUT) {
            deviceStatusTv.setText(getString(R.string.sync_status_check_record_timeout));
        }
    }

    /**
     * Main-thread handler used for delayed posts such as getRideList, toUnlock and ride resends.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Asks the device for its SID over the control characteristic; once parseFactoryInfo accepts
     * the reply, startAction follows. The 100 ms pause blocks the calling thread.
     */
    private void getSid() {
        LogUtil.i(TAG, "获取SId的值");
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        type = CUSTOME_TYPE_GET_SID;
        new CustomFitCommand(uartSender, CUSTOME_TYPE_GET_SID).send();

    }

    /**
     * Sender for control commands: up to 20 writes on the control characteristic, each followed by
     * a 20 ms pause, stopping at the first accepted write.
     */
    private ISendPackage uartSender = new ISendPackage() {
        @Override
        public void send(byte[] command) {
            boolean res = false;
            for (int i = 0; i < 20; i++) {
                try {
                    if (bind10sService != null)
                        res = bind10sService.writeCtrlRXCharacteristic(command);
                    Thread.sleep(20);
                    if (res == true) // 发送成功退出
                        break;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }

            }
        }
    };

    /**
     * Row status codes set in this class: 1 download requested, 2 parsing, 3 converting, 4
     * converted, 5 skipped after the resends ran out, 6 saving, reading or parsing failed, 7 no
     * points. A negative index is ignored.
     */
    private void updateListStatus(int index, int status) {
        if (index >= 0) {

            mLineAdapter.getItem(index).setStatus(status);
            mLineAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Upload status codes: -1 placeholder, 100 started, 101 uploaded, 103 no file to upload, 104
     * failed.
     */
    private void updateListUploadStatus(int index, int uploadStatus) {
        if (index >= 0) {
            mLineAdapter.getItem(index).setUploadStatus(uploadStatus);
            mLineAdapter.notifyDataSetChanged();
        }
    }

    public void onClickBack(View v) {
        unConnection();
    }

    @Override
    public TransitionManager getContentTransitionManager() {
        return super.getContentTransitionManager();
    }

    /**
     * Only finishes; unbinding and timer cleanup happen in onDestroy.
     */
    private void unConnection() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the window as a centered panel of full width and 85 percent of the screen height, for
     * example 1700 px on a 2000 px screen.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        View v = this.getWindow().getDecorView();
        v.setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams params = (WindowManager.LayoutParams) v.getLayoutParams();
        params.gravity = Gravity.CENTER;
        params.x = 0;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.85);
        this.getWindowManager().updateViewLayout(v, params);
    }


    /**
     * Back is handled here: the activity finishes and false is returned without calling super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                unConnection();
                return false;

            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean isNotification = false;

    /**
     * Waits 500 ms on the main handler before toUnlock.
     */
    public void notificationCompleted() {
        handler.postDelayed(this::toUnlock,500);
    }

    /**
     * Replaces any previous unlock timer with one that first runs after 1 s and then every 2 s.
     * Each run shows the checking text; once isConnected is true it sends the unlock and cancels
     * itself, so the unlock goes out once per timer.
     */
    private void toUnlock() {
        isNotification = true;
        LogUtil.e(TAG, "====================notificationCompleted===============");
        if (unlockTimer != null) {
            unlockTimer.cancel();
            unlockTimer.purge();
            unlockTimer = null;
        }
        unlockTimer = new Timer();
        TimerTask unlockTimerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    deviceStatus = DeviceStatus.CHECK;
                    updateDeviceStatus(deviceStatus);
                });
                // This runs on the timer thread, so the send loop in unlock sleeps there and not
                // on the main thread.
                if (isConnected) {
                    LogUtil.i(TAG, "连接完成,开始解锁");
                    unlock(sid, sn);
                    if (unlockTimer != null) {
                        unlockTimer.cancel();
                        unlockTimer.purge();
                        unlockTimer = null;
                    }
                }
            }
        };
        unlockTimer.schedule(unlockTimerTask, 1000, 2000);
    }

    /**
     * Keeps the firmware version from being saved more than once per activity instance.
     */
    boolean isFirstVersion = false;

    /**
     * Asks for device parameters over the control characteristic; the reply is only logged.
     */
    private void getDevice() {
        FitCommandBase fitCommand = new ParamFitCommand(uartSender, ParamFitCommandType.PARAM_TYPE_DEVICE, this);
        type = ParamFitCommandType.PARAM_TYPE_DEVICE;
        fitCommand.send();
    }

    /**
     * 恢复出厂设置
     */
    private void setRecover() {
        // Sends the restore-defaults command; the reply is only logged.
        FitCommandBase fitCommand = new CustomFitCommand(uartSender,
                CUSTOME_TYPE_RECOVER_DEFAULT);
        type = CUSTOME_TYPE_RECOVER_DEFAULT;
        fitCommand.send();
    }

    /**
     * 绑定账号
     *
     * @param sn  序列号
     * @param sid SID
     */
    private void bindAccount(String sn, long sid) {
        // Writes the SID and SN to the device; the reply starts the list download after 2 s.
        LogUtil.i(TAG, "绑定账号,sn===" + sn);
        FitCommandBase fitCommand = new CustomFitCommand(uartSender,
                CUSTOME_TYPE_SET_SID);
        ((CustomFitCommand) fitCommand).setSidSn(sid, sn);
        type = CUSTOME_TYPE_SET_SID;
        fitCommand.send();
    }


    /**
     * Reports every touch not taken by a view as handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public void uploadingBegin(String rideGuid) {
        // The upload callbacks use index, the ride now being synced.
        updateListUploadStatus(index, 100);
    }

    @Override
    public void uploadingSuccess(String rideGuid, RecordUploadResult result) {
        updateListUploadStatus(index, 101);
        // The server id is stored against the ride guid, and then the medal check runs for this
        // record.
        userManager.setRecordRecordId(rideGuid, result.getRecordId());
        Record item = mLineAdapter.getItem(index);

        new RequestMedalUtil(BB10SSyncRecordActivity.this, result.getRecordId(), item).toCheckGetMedalNew();
        // A medal id in the result posts updateMedal through checkMedalHandler.
        if(!StringUtil.isEmpty(result.getMedalId())) {
            checkMedalHandler.post(this::updateMedal);
        }
        // Success and failure both advance the stored maximum before moving on.
        setMaxFitTime();
        syncNextRecord();
    }

    @Override
    public void uploadingFailed(String rideId, String errorCode, String errorinfo) {
        updateListUploadStatus(index, 104);
        setMaxFitTime();
        syncNextRecord();
    }

    /**
     * Fills the row record with the id, device type, FIT time and SN, then stores it through
     * UserManager.
     */
    private void addToNotUpLoadList(String localRecordId) {
        Record record = mLineAdapter.getItem(index);
        record.setLocalRecordId(localRecordId);
        record.setRecordFileName(record.getRecordFileName());
        record.setPhotos("");
        record.setRecordId(0L);
        record.setDeviceType("BB10");
        record.setFittime(String.valueOf(mLinesList1.get(index).LocalTime));
        record.setSn(String.valueOf(sn));

        userManager.addOrUpdateRecord(record);
    }

    /**
     * Moves to the next ride; toSyncRecord ends the sync once index passes the end.
     */
    private void syncNextRecord() {
        this.index++;
        toSyncRecord(mLinesList1, this.index);
    }

    private long currentLocalTime;
    private long maxSyncTime;

    /**
     * Raises maxSyncTime to the finished ride's LocalTime, capped at the current time in FIT units
     * so a ride dated ahead of the phone clock cannot push it past now. Example: maxSyncTime 100,
     * currentLocalTime 200 and now 500 give 200; with now 150 it becomes 150. The value is stored
     * only when not below the stored one, so the stored maximum never drops here.
     */
    private void setMaxFitTime() {
        if (maxSyncTime < currentLocalTime) {
            long nowFitTime = covertTimeToFitTime(DateUtils.getCurTimeMills());
            // 如果最新同步时间没有超过当前时间则接受，不接受手机本地时间修改
            if (nowFitTime < currentLocalTime) {
                maxSyncTime = covertTimeToFitTime(DateUtils.getCurTimeMills());
            } else {
                maxSyncTime = currentLocalTime;
            }
        }
        if (maxSyncTime >= DeviceUtil.getMaxFitTime(sn)) {
            DeviceUtil.setMaxFitTime(sn, maxSyncTime);
        }
    }

    boolean update = false;

    /**
     * Runs checkMyMedals at most once per activity, and only while a medal id is stored.
     */
    private void updateMedal() {
        if (update == false) {
            if (!StringUtil.isEmpty(ShareUtils.getOneMedalId(this))) {
                update = true;
                checkMyMedals();
            }
        }
    }

    /**
     * Deletes the oldest rides beyond DELETELIMIT, counted over all list entries, but only those
     * older than maxSyncTime. Example: 35 entries with a limit of 30 are sorted newest first,
     * positions 30 to 34 are examined, and those below maxSyncTime are sent for deletion.
     */
    @Override
    public void uploadingFinished(int index) {
        if (mLinesList.size() > DELETELIMIT) {// 需要删除记录了
            List<DeviceLine> prepareDeleteLines = new ArrayList<>();
            prepareDeleteLines.addAll(mLinesList);
            Collections.sort(prepareDeleteLines, (lhs, rhs) -> {
                return (int) (rhs.LocalTime - lhs.LocalTime);
            });
            int needDeleteNum = (prepareDeleteLines.size() - DELETELIMIT);
            ArrayList<Long> needDeleteLines = new ArrayList<>();

            for (int i = prepareDeleteLines.size() - needDeleteNum; i < prepareDeleteLines
                    .size(); i++) {
                if (prepareDeleteLines.get(i).LocalTime < maxSyncTime) {
                    needDeleteLines.add(prepareDeleteLines.get(i).LocalTime);
                }
            }

            LogUtil.i(TAG, "总共有" + prepareDeleteLines.size() + "条记录," + "需要删除" + needDeleteNum + "条记录");
            // 删除记录
            deleteRecord(needDeleteLines);
        }
    }

    /**
     * Both medal queries send the current user's token and deliver the JSON reply to
     * checkMedalHandler.
     */
    private void checkAllMedals() {
        UserService userService = new UserServiceImpl(this);
        User user = userService.getCurrentUser();
        List<RequestParameter> parameters = new ArrayList<>();
        parameters.add(new RequestParameter("ton", user.getToken()));
        userService.checkMedals(parameters, checkMedalHandler);
    }

    private void checkMyMedals() {
        UserService userService = new UserServiceImpl(this);
        User user = userService.getCurrentUser();
        List<RequestParameter> parameters = new ArrayList<>();
        parameters.add(new RequestParameter("ton", user.getToken()));
        userService.checkMyMedals(parameters, checkMedalHandler);
    }

    CheckMedalHandler checkMedalHandler = new CheckMedalHandler(this);

    /**
     * Handles medal query replies; when status is ok and func is getMyMedalsUpdate, the stored
     * medal id is cleared. Replies without an obj, replies after the activity is gone and bad JSON
     * are dropped.
     */
    private static final class CheckMedalHandler extends Handler {
        private final WeakReference<BB10SSyncRecordActivity> mActivity;

        private CheckMedalHandler(BB10SSyncRecordActivity activity) {
            mActivity = new WeakReference<BB10SSyncRecordActivity>(activity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            BB10SSyncRecordActivity activity = mActivity.get();
            if (activity == null) {
                return;
            } else if (msg.obj == null) {
                return;
            }
            String json = (String) msg.obj;
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(json);
                String status = jsonObject.getString("status");
                String func = jsonObject.getString("func");
                if ("ok".equals(status) && "getMyMedalsUpdate".equals(func)) {
                    LogUtil.e(TAG, "Mymedals json=" + json);
                    if (!StringUtil.isEmpty(ShareUtils.getOneMedalId(IBikeApp.getContext()))) {
                        ShareUtils.saveOneMedalId(IBikeApp.getContext(), "");
                    }
                }
            } catch (JSONException e) {
                LogUtil.e(TAG, "parsing json error");
            }
        }
    }

    /**
     * Converts device seconds to milliseconds: for LocalTime 1000, 1000 × 1000 + 631036800000 =
     * 631037800000.
     */
    private long covertTime(long _localTime) {
        return _localTime * 1000 + 631036800000L;
    }

    /**
     * Same as covertTime but with an offset 28,800,000 ms larger; used for point times in
     * fitTranslateToRecord.
     */
    private long covertTime1(long _localTime) {
        return _localTime * 1000 + 631065600000L;
    }

    /**
     * Watchdog for a ride download that runs every second on the timer thread. The part on the UI
     * thread checks the timer again because the receive callback may have cancelled it in between.
     */
    private class CheckIOReceiveTask extends TimerTask {
        @Override
        public void run() {
            long span = System.currentTimeMillis() - mLastRecvDataTime;
            LogUtil.e(TAG, "SPAN:" + span);
            if (span > 3000) {
                if (mGetSingleTimer != null) {
                    BB10SSyncRecordActivity.this.runOnUiThread(()->{
                        if (mGetSingleTimer == null) {
                            return;
                        }
                        mGetSingleTimer.cancel();
                        mGetSingleTimer.purge();
                        if (type == CUSTOME_TYPE_GET_SINGLE_LINE) {
                            // Each timeout under the cap adds one to signleCount and posts a
                            // resend after 500 ms. A timeout with signleCount already at 6 marks the row 5
                            // and sync moves to the next record. sendSingleFit replaces this
                            // cancelled timer with a new one.
                            if(signleCount < 6) {
                                LogUtil.e(TAG, "signleCount-----" + signleCount);
                                signleCount++;
                                LogUtil.e(TAG, "获取第" + index + "条记录-----" + "第" + (signleCount + 1) + "次");
                                handler.postDelayed(() -> {
                                    sendSingleFit(mDowningLine.LocalTime, mDowningLine.DateTime);
                                },500);
                            } else if (signleCount == 6) {
                                mRecvBytesLength = 0;
                                updateListStatus(index, 5);
                                syncNextRecord();
                            }
                        }
                    });
                }
            }
        }
    }

}
