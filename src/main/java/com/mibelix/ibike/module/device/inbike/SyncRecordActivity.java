/*
 * Syncs ride records from a paired bike computer over a Bluetooth UART service. It scans for the
 * saved device by MAC and name, connects through UartService with retries, and unlocks it with the
 * stored SID and SN. It then requests the device's FIT list of rides and downloads, decodes and
 * converts each new ride into a local record file before uploading them one by one. The field type
 * holds the last command sent and decides how receive() reads every reply, so the command methods
 * set it before sending. Download advances through index and upload through uploadIndex, each step
 * calling toSyncRecord() again; timers on background threads watch for timeouts and hand work back
 * to the UI thread. After uploading, older rides beyond a kept limit are deleted from the device
 * and medal data may be refreshed.
 */
package com.mibelix.ibike.module.device.inbike;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.honor.bean.Honor;
import com.mibelix.ibike.module.stream.record.bean.Record;
import com.mibelix.ibike.module.stream.record.bean.RecordUploadResult;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.device.inbike.adapters.SyncRecordAdapter;
import com.mibelix.ibike.module.device.inbike.bean.DeviceLine;
import com.mibelix.ibike.module.device.inbike.bean.FactoryInfo;
import com.mibelix.ibike.module.device.inbike.bean.RecordMsg;
import com.mibelix.ibike.module.device.inbike.bindinbike.BindInBikeActivity;
import com.mibelix.ibike.module.device.inbike.fitcommand.CustomFitCommand;
import com.mibelix.ibike.module.device.inbike.fitcommand.DeleteMultiRouteCommand;
import com.mibelix.ibike.module.device.inbike.fitcommand.FitCommandBase;
import com.mibelix.ibike.module.device.inbike.fitcommand.GetLinesListCommand;
import com.mibelix.ibike.module.device.inbike.fitcommand.GetSingleFit;
import com.mibelix.ibike.module.device.inbike.fitcommand.ParamFitCommand;
import com.mibelix.ibike.module.device.inbike.service.UartService;
import com.mibelix.ibike.module.device.inbike.utils.GibikeUtils;
import com.mibelix.ibike.module.honor.medal.helper.RequestMedalUtil;
import com.mibelix.ibike.module.main.fragments.RidingFragment;
import com.mibelix.ibike.module.ride.RecordComputer;
import com.mibelix.ibike.module.ride.SportRecord;
import com.mibelix.ibike.network.HttpCache;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.DateUtils;
import com.mibelix.ibike.util.MedalUtils;
import com.mibelix.ibike.util.RecordUploadListener;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.Ylog;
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
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncRecordActivity extends BluetoothBaseActivity  implements RecordUploadListener{

    private static final String TAG = SyncRecordActivity.class.getSimpleName();
    private ListView mListView;   //展示列表信息

    //设备的连接状态
    private TextView deviceStatusTv;
    private TextView batteryView;
    private BluetoothAdapter mBluetoothAdapter;

    /**
     * uploadingFinished() deletes rides from the device only when the full decoded list holds more
     * than this many, and then only the entries past this count in newest-first order.
     */
    private static final int DELETELIMIT = 30;    //设备上保留的最多记录条数

    //设备的几种状态，没有设备、连接失败、正在连接、正在校验、校验超时。
    private static class DeviceStatus{
        private final static int SEARCH = 1;
        private final static int CONNECT = 2;
        private final static int CHECK = 3;
        private final static int FAILED = 4;
        private final static int NODEVICE = 5;
        private final static int ERRORSID = 6;
        private final static int ERRORSN = 7;
        private final static int NOAVAIABLEDEVICE = 8;
        private final static int CHECKRECORDTIMEOUT = 9;
    }

    /**
     * Holds one of the DeviceStatus codes. updateDeviceStatus() turns a code into status text,
     * into a new SID request for the SID and SN errors, or into closing the screen when no device
     * was available but another BB device was seen.
     */
    private int deviceStatus = DeviceStatus.SEARCH;

    //扫描超时计时器
    private Timer scanTimer;
    /**
     * Both scan timer fields are nulled by stopScanDevice(), which is also called from the timeout
     * task itself, so a later stop does not cancel an already finished timer.
     */
    private TimerTask scanTimerTask;

    //连接超时计时器
    private Timer mConnectTimer;

    //扫描蓝牙设备的RECIVER
    private BluetoothReceive mBluetoothReceive;

    /**
     * Timeout for the list request. receive() cancels and nulls it on the first chunk of any list
     * or single-file data, so it only fires when nothing at all arrives after the request.
     */
    private Timer mGetListTimer;

    /**
     * FIT packet decoder. rstDecoder() is called before every list or single-file request, and
     * fitDecoderSender feeds it each received package and reads back its status.
     */
    private LibFit mLibFit;
    private ByteArrayOutputStream mBytesStorage; // 获取到的内容缓存
    private List<DeviceLine> mLinesList = new ArrayList<>(); // 获取到的线路的列表
    /**
     * Filtered copy of mLinesList built by renderRideList(): newest first, only rides after the
     * last sync time, before now, and with a positive Size. index, the adapter positions and the
     * upload order all refer to this list.
     */
    private List<DeviceLine> mLinesList1 = new ArrayList<>(); // 获取到的线路的列表
    private TimerTask mCheckIOReveive = null; // 循环检测是否接收IO数据
    private long mRecvBytesLength = 0; // 接收数据的长度， 这个要随着每次 mEnableReceive 到 true 置 0
    /**
     * sendSingleFit() sets this 3000 ms into the future, so the first timeout check allows about 6
     * seconds before any data must arrive; each later chunk resets it to the current time.
     */
    private long mLastRecvDataTime = 0; // 最新一次接收到数据的时间戳，要定时自动抛弃获取到的内容
    private byte[] mBytesLastReceive = null; // 最新一次接收到的数据
    /**
     * Kept so that timeouts and the -101 resend can repeat the request for the same ride without
     * reading mLinesList1 again.
     */
    private DeviceLine mDowningLine = null; // 正在下载的一条数据

    /**
     * Watchdog for a single-file transfer; CheckIOReceiveTask runs on it every second and
     * re-requests the file after 3 seconds of silence.
     */
    private Timer mGetSingleTimer;

    /**
     * Cleared and filled by the parse thread in parseRecordFit(), then read by the conversion
     * thread in fitTranslateToRecord() after the -1 message has passed through the main thread.
     */
    private List<RecordMsg> recordMsgList = new ArrayList<RecordMsg>();        //所有的线路点信息；
    private SyncRecordAdapter mLineAdapter;                //填充ListView的adapter

    private String hasDeviceName;                        //默认的车子名字
    private String hasDeviceMac;                        //有设备的MAC地址

    private BluetoothDevice hasDevice;

    /**
     * Last command sent to the device; receive() and fitDecoderSender both branch on it, and -1
     * makes receive() ignore further replies.
     */
    private int type;//提交命令的代表类型
    private long sid;
    private String sn;
    private boolean isbindService = false;
    private UserManager userManager = new UserManager(IBikeApp.getInstance());

    /**
     * Counts finished uploads. The record being uploaded sits at adapter position
     * getCount()-1-uploadIndex, so uploading starts from the last adapter item.
     */
    private int uploadIndex;             //上传的标志
    /**
     * Position in mLinesList1 of the ride being downloaded; equal to mLinesList1.size() once every
     * download has ended, which switches toSyncRecord() to uploading.
     */
    private int index;                    //同步的标志
    private SyncRecordUploader syncRecordUploader;

    /**
     * In device-local FIT seconds, the same scale as DeviceLine.LocalTime. It is raised after each
     * ride is handled, saved as the last sync time once downloads end, and used by
     * uploadingFinished() as the cut-off below which device rides may be deleted.
     */
    private long maxSyncTime;            //最大的同步时间
    /**
     * LocalTime of the ride being downloaded, set in toSyncRecord() and used each time maxSyncTime
     * is moved forward.
     */
    private long currentLocalTime;

    /**
     * Set by toUnlock() and cleared when the service disconnects; in this class it is only logged.
     */
    private boolean isNotification = false;
    private Timer unlockTimer;

    /**
     * Receives results from the parse and conversion threads; see callHandlerBack() for the
     * message codes.
     */
    private MyHandler mHandler = new MyHandler(this);

    private boolean syncBike = false;

    /**
     * Written by the session listener on the parse thread and read by the conversion thread, which
     * passes it to computeRecordForIgps() for every sample.
     */
    private boolean hasPower = false;
    private boolean hasOtherDevice = false;        //有没有其他设备的存在
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync_record);

        //初始化控件等
        deviceStatusTv = (TextView) findViewById(R.id.sync_record_device_status);
        mListView = (ListView) findViewById(R.id.sync_record_list_view);
        batteryView = (TextView) findViewById(R.id.sync_battery_title);

        mLineAdapter = new SyncRecordAdapter(this);
        mListView.setAdapter(mLineAdapter);

        //需要和设备连接的默认值,BB10
        sid = ShareUtils.getSidFromGPSDevice(this);
        sn = ShareUtils.getSnFromGPSDevice(this);
        hasDeviceName = ShareUtils.getGpsDeviceName(this);
        hasDeviceMac = ShareUtils.getGpsDeviceMac(this);
        //判断是否绑定车辆
        if(hasDeviceName.isEmpty() || hasDeviceMac.isEmpty()){
            // With no saved device name or MAC, nothing is scanned or bound and only the no-device
            // text is shown.
            updateDeviceStatus(DeviceStatus.NODEVICE);
        }else{
            // With the syncBike extra set, the link is taken as already connected: scanning and
            // service binding are skipped and unlocking starts through notificationCompleted()
            // after 500 ms.
            syncBike = getIntent().getBooleanExtra("syncBike", false);
            if(syncBike){
                isConnected = true;
                notificationCompleted();
            }else{
                //开始初始化蓝牙
                initBluetooth();
            }
        }

    }


    @Override
    protected void onStop() {
        // Scanning stops and the receiver that scanDevice() registered is unregistered; nulling it
        // stops a later onStop from unregistering it twice.
        super.onStop();
        stopScanDevice();
        if(mBluetoothReceive != null){
            unregisterReceiver(mBluetoothReceive);
            mBluetoothReceive = null;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every Timer field is cancelled here, and the service is unbound only when bindService()
        // succeeded and the connection was not already dropped by unConnection() or
        // toShowOtherTips().
        cancelTimer(scanTimer);
        cancelTimer(mConnectTimer);
        cancelTimer(unlockTimer);
        cancelTimer(mGetListTimer);
        cancelTimer(mGetSingleTimer);
        if (mServiceConnection != null && isbindService) {
            unbindService(mServiceConnection);
            mServiceConnection = null;
        }
        // Removing all callbacks drops delayed posts such as getRideList() or toUnlock() and
        // pending parse results, so none of them run against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Cancels and purges but leaves the field set; callers that test the field for null afterwards
     * must null it themselves.
     */
    private void cancelTimer(Timer timer) {
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
    }

    //开始链接车子
    //scan 这个蓝牙设备30秒后没有连接上，扫描结束
    private void scanDevice() {

        // Starts a 30-second window in which both a BLE scan and classic discovery run; results
        // from both reach tryToConnect() on the UI thread through mLeScanCallback and
        // BluetoothReceive.
        scanTimer = new Timer();
        scanTimerTask = new TimerTask() {
            @Override
            public void run() {
                // The timer field is cleared before stopScanDevice() so that method skips its own
                // cancel branch for the timer that is running this task.
                if (scanTimer != null) {
                    scanTimer.cancel();
                    scanTimer.purge();
                    scanTimer = null;
                }
                stopScanDevice();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateDeviceStatus(DeviceStatus.NOAVAIABLEDEVICE);
                    }
                });
            }
        };
        // Example: if no device matching the saved MAC and name is found within 30000 ms, scanning
        // stops and NOAVAIABLEDEVICE is applied on the UI thread, which closes the screen when
        // another BB device was seen.
        scanTimer.schedule(scanTimerTask,30000);//过几秒钟自动停止搜索蓝牙设备

        if(mBluetoothReceive == null){
            mBluetoothReceive = new BluetoothReceive();
        }
        IntentFilter intentFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(mBluetoothReceive,intentFilter);
        mBluetoothAdapter.startLeScan(mLeScanCallback);
        mBluetoothAdapter.startDiscovery();

    }

    /**
     * The connection object is only built here when the field is null, because the field
     * initializer below already creates an identical one. On connect the service is stored with
     * setService() and initialized; any exception there is only logged.
     */
    private void initService() {
        Intent bindIntent = new Intent(this, UartService.class);
        if (mServiceConnection == null) {
            mServiceConnection = new ServiceConnection() {
                public void onServiceConnected(ComponentName className, IBinder rawBinder) {
                    try {
                        Ylog.i(TAG,"连接服务");
                        setService(((UartService.LocalBinder) rawBinder).getService());
                        getBlueService().initialize();
                    } catch (Exception ex) {
                        Ylog.e(TAG, ex.getMessage());
                    }
                }

                public void onServiceDisconnected(ComponentName classname) {
                    getBlueService().disconnect();
                    setService(null);
                    Ylog.d(TAG, "UartService Disconnected");
                    isNotification = false;
                }
            };
        }
        // isbindService records whether binding succeeded; every unbind in this class checks it
        // first.
        isbindService = bindService(bindIntent,mServiceConnection, BIND_AUTO_CREATE);
        Ylog.i(TAG,"绑定服务完成");

    }

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder rawBinder) {
            try {
                Ylog.i(TAG,"连接服务");
                setService(((UartService.LocalBinder) rawBinder).getService());
                getBlueService().initialize();
            } catch (Exception ex) {
                Ylog.e(TAG, ex.getMessage());
            }
        }

        public void onServiceDisconnected(ComponentName classname) {
            getBlueService().disconnect();
            setService(null);
            Ylog.d(TAG, "UartService Disconnected");
            isNotification = false;
        }
    };

    private void stopScanDevice(){
        if(mBluetoothAdapter != null){
            mBluetoothAdapter.cancelDiscovery();
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
        if (scanTimer != null) {
            scanTimer.cancel();
            scanTimer.purge();
            scanTimer = null;
            scanTimerTask = null;
        }
    }

    //初始化蓝牙设备
    private void initBluetooth() {
        // When Bluetooth is off the user is asked to enable it and scanning continues in
        // onActivityResult(); otherwise scanning and binding start at once, scan first so the scan
        // timeout covers the whole connect attempt.
        final BluetoothManager bluetoothManager =
                (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
        } else {
            scanDevice();
            initService();
        }
    }

    //扫描到设备后尝试连接
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        // The LE callback is not on the UI thread, so the match check is posted there;
        // tryToConnect() and BluetoothReceive then touch hasDevice from one thread only.
        @Override
        public void onLeScan(final BluetoothDevice bluetoothDevice, final int rssi, byte[] bytes) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tryToConnect(bluetoothDevice);
                }
            });
        }
    };


    //开始准备连接有效的设备
    private void tryToConnect(BluetoothDevice deviceScanned){
        // Only the first matching device is taken: once hasDevice is set, later results are
        // ignored, and devices that report no name are skipped.
        if(deviceScanned != null && hasDevice == null && deviceScanned.getName() != null){
            /*
            MAC 地址相同 ， 设备名字相同 就去连接，否则将查看是否为其他设备
             */
            if(deviceScanned.getAddress().equals(hasDeviceMac) && hasDeviceName.equals(deviceScanned.getName())){
                hasDevice = deviceScanned;
                stopScanDevice();
                // Scanning is stopped before connecting; MyTimerTask then calls connect() first
                // after 500 ms and then every 2000 ms until connected or out of retries.
                deviceStatus = DeviceStatus.CONNECT;
                updateDeviceStatus(deviceStatus);
                mConnectTimer = new Timer();
                TimerTask timerTask = new MyTimerTask();
                mConnectTimer.schedule(timerTask, 500,2000);
            }else if(deviceScanned.getName() != null && deviceScanned.getName().startsWith("BB")){
                // A device whose name starts with BB but does not match the saved one is
                // remembered so a scan timeout can send the user to scan instead of showing the
                // no-device text.
                hasOtherDevice = true;
            }
        }
    }

    //开始连接车子
    private class MyTimerTask extends  TimerTask{

        /**
         * Stops only when connect() returned true and gattConnected() has already set isConnected;
         * a true result before the GATT callback arrives just causes another attempt 2 seconds
         * later.
         */
        boolean ret = false;
        private int count = 0;
        @Override
        public void run() {
            if (getBlueService() == null) {
                ret = false;
            } else {
                ret = getBlueService().connect(hasDeviceMac);
            }

            Ylog.e(TAG, "ret=" + ret+",isConnected="+isConnected+",isNotification="+isNotification);

            if(ret && isConnected && mConnectTimer != null){
                mConnectTimer.cancel();
                mConnectTimer.purge();
            }else if(mConnectTimer != null){
                // Example: count goes 0 to 16 over the first 16 failed ticks; the 17th failed tick
                // sees 16 > 15 and reports FAILED, about 0.5 + 16 × 2 = 32.5 seconds after the
                // device was found.
                if (count > 15) {
                    mConnectTimer.cancel();
                    mConnectTimer.purge();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            deviceStatus = DeviceStatus.FAILED;
                            updateDeviceStatus(deviceStatus);
                        }
                    });


                } else {
                    count++;
                    Ylog.i(TAG, "连接失败,重试第" + count + "次");

                }
            }

        }
    }

    //串口接收设备返回的数据
    @Override
    public void receive(byte[] data) {
        // Replies are routed by type, so a reply is read as the answer to the most recently sent
        // command. The hex string form is used only for prefix matching and logging.
        String result = GibikeUtils.bytesToHexString(data);
        if (result != null) {
            if(type == CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_UNLOCK){
                //解锁结果
                Ylog.e(TAG, "result=" + result);
                // The two prefixes are read as SID and SN rejections and both lead to a new SID
                // request through updateDeviceStatus(); any other reply counts as unlocked and the
                // ride list is requested 500 ms later.
                if (result.startsWith("aa e5 82")) {
                    Ylog.i(TAG, "解锁失败! SID错误");
                    updateDeviceStatus(DeviceStatus.ERRORSID);
                } else if (result.startsWith("aa e5 81")) {
                    updateDeviceStatus(DeviceStatus.ERRORSN);
                    Ylog.i(TAG, "解锁失败! SN错误");
                } else {
                    //解锁成功，开始读取列表
                    Ylog.i(TAG, "解锁成功!");
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getRideList();
                        }
                    }, 500);
                }

            } else if (type == CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_LINE_LIST || type == CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_SINGLE_LINE) {
                // Any incoming chunk cancels the list timeout timer before the bytes are stored. The
                // single-file watchdog keeps running during a single-file transfer.
                if(mGetSingleTimer != null && type != CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_SINGLE_LINE){
                    mGetSingleTimer.cancel();
                    mGetSingleTimer.purge();
                    mGetSingleTimer = null;
                }
                if (mGetListTimer != null) {
                    mGetListTimer.cancel();
                    mGetListTimer.purge();
                    mGetListTimer = null;
                }

                // Each chunk is both appended to mBytesStorage, which later becomes the file that
                // is decoded, and fed to LibFit, whose status decides when the transfer is
                // complete.
                mBytesLastReceive = data;
                mLastRecvDataTime = System.currentTimeMillis();
                mRecvBytesLength += data.length;
                try {
                    mBytesStorage.write(data);

                    if(mDowningLine != null) {
                        // Example: 25500 bytes received and Size 50.0 gives 25500 / 1000 = 25 by
                        // long division, 25 / 50.0 = 0.5, then × 100.0 = 50.0 percent. mLinesList1
                        // only holds lines with Size above zero.
                        double percent = mRecvBytesLength / 1000 / mDowningLine.Size * 100.0;
                        // During a download the item at index is the placeholder that
                        // getSingleFit() added for this ride.
                        mLineAdapter.getItem(index).setPercent(percent);
                        mLineAdapter.notifyDataSetChanged();
                    }
                    LibFitUtility.splitPackageSend(data, fitDecoderSender); // 拆分包送出真正在发送
                } catch (IOException e) {
                    Ylog.e(TAG, e.getMessage());
                }

            } else if (type == CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_DELETE_RECORD) {
                Ylog.i(TAG, "删除OK");
            } else if (type == CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_SID) {
                Ylog.i(TAG, "result=" + result);
                FactoryInfo factoryInfo = GibikeUtils.parseFactoryInfo(data);
                //重新进入绑定页面
                if(factoryInfo != null) {

                    // Setting type to -1 makes receive() ignore further replies, and the device's
                    // own SID and serial number are handed to BindInBikeActivity along with the
                    // saved name and MAC.
                    type = -1;

                    Intent intent = new Intent(this,BindInBikeActivity.class);
                    intent.putExtra("deviceName",hasDeviceName);
                    intent.putExtra("deviceMac", hasDeviceMac);
                    intent.putExtra("sid", factoryInfo.getSid());
                    intent.putExtra("sn", factoryInfo.getSerial_number());
                    intent.putExtra("syncBike", true);
                    startActivity(intent);
                }
            } else if (type == ParamFitCommand.ParamFitCommandType.PARAM_TYPE_DEVICE) {
                Ylog.i(TAG, "result=" + result);
            } else if (type == CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_RECOVER_DEFAULT) {
                Ylog.i(TAG, "恢复成功-----" + result);
            }else if(type == CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_SET_SID){
                //绑定账号成功
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getRideList();
                    }
                },2000);

            }
        }
    }

    @Override
    public void uartNotSupport() {
    }

    /**
     * Set and cleared by the GATT callbacks and read from the connect and unlock timer threads.
     */
    private boolean isConnected = false;

    @Override
    public void gattConnected() {
        isConnected = true;
    }

    @Override
    public void gattDisconnected() {
        isConnected = false;
        Log.e(TAG, "gattDisconnected");
    }

    @Override
    public void notificationCompleted() {
        // Called after notifications are enabled, and directly from onCreate() when syncBike is
        // set; the 500 ms delay comes before unlocking starts.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toUnlock();
            }
        },500);
    }

    /**
     * Any previous unlock timer is cancelled first, so repeated calls leave only one running. The
     * new timer ticks first after 1000 ms and then every 2000 ms, shows CHECK on each tick, and
     * sends the unlock command on the first tick that finds isConnected true.
     */
    private void toUnlock(){
        isNotification = true;
        Ylog.e(TAG, "====================notificationCompleted===============");
        // 开始进行车子的解锁，查询记录
        if (unlockTimer != null) {
            unlockTimer.cancel();
            unlockTimer.purge();
            unlockTimer = null;
        }
        unlockTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        deviceStatus = DeviceStatus.CHECK;
                        updateDeviceStatus(deviceStatus);
                    }
                });
                if (isConnected) {
                    Ylog.i(TAG, "连接完成,开始解锁");
                    // unlock() runs on the timer thread, so its write retries block only that
                    // thread.
                    unlock(sid, sn);
                    if (unlockTimer != null) {
                        unlockTimer.cancel();
                        unlockTimer.purge();
                        unlockTimer = null;
                    }

                }
            }
        };
        unlockTimer.schedule(timerTask, 1000, 2000);
    }

    //解锁
    private void unlock(long sid,String sn){
        // Unlock uses the control characteristic. Each attempt waits 20 ms after writing and stops
        // on the first success, so 20 failed writes take about 400 ms.
        CustomFitCommand unlock = new CustomFitCommand(new ISendPackage() {
            @Override
            public void send(byte[] buff) {
                for (int i = 0; i < 20; i++) {
                    try {
                        boolean ret = false;
                        if (getBlueService() != null) {
                            ret = getBlueService().writeCtrlRXCharacteristic(buff);
                        }
                        //写入失败时重试,最多20次
                        Thread.sleep(20);
                        if (ret) break;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }

                }
            }
        },CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_UNLOCK);
        unlock.setSidSn(sid, sn);
        // type is set before send() so the reply reaches the unlock branch of receive().
        type = CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_UNLOCK;
        unlock.send();
    }

    //是否存在错误的情况
    private void toExceptionMethod(){
        // Only changes the status text; timers and the sync position are left as they are.
        deviceStatusTv.setText(getString(R.string.sync_status_check_record_exception));
    }

    /**
     * Main-thread handler used only for postDelayed() calls; it handles no messages of its own.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };

    /***
     * 开始获取车辆列表
     * ***/
    private void getRideList(){
        // A fresh buffer and a reset decoder mean bytes from an earlier attempt are never mixed
        // into this list.
        mBytesStorage = new ByteArrayOutputStream();
        mEnableReceive = true; // 允许处理接收到的IO数据
        mLibFit = new LibFit();
        mLibFit.rstDecoder();

        type = CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_LINE_LIST;
        FitCommandBase getlist = new GetLinesListCommand(new ISendPackage() {
            @Override
            public void send(byte[] buff) {
                // Here the 20 ms wait comes before each write, unlike the other send loops, so
                // even the first attempt is delayed.
                for (int i = 0; i < 20; i++) {
                    try {
                        //写入失败时重试,最多20次
                        Thread.sleep(20);
                        boolean ret = false;
                        if (getBlueService() != null) {
                            ret = getBlueService().writeRXCharacteristic(buff);
                        }
                        if (ret) break;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }

                }
            }
        },getApplicationContext());
        getlist.send();
        // Example: with no data at all, the first tick at 5000 ms cancels this timer, raises count
        // to 1 and requests again; the third timeout raises count to 3, requests once more and
        // shows CHECKRECORDTIMEOUT, and a fourth timeout only shows it again.
        mGetListTimer = new Timer();
        TimerTask getListTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(mGetListTimer != null) {
                            mGetListTimer.cancel();
                            mGetListTimer.purge();
                            if(count < 3){
                                count ++;
                                getRideList();
                            }
                            if(count == 3){
                                updateDeviceStatus(DeviceStatus.CHECKRECORDTIMEOUT);
                            }
                        }
                    }
                });

            }
        };
        //大于某个时间没有接收完成，提示异常，需要重新来进行读取
        mGetListTimer.schedule(getListTask, 5000, 2000);
    }

    /**
     * Only ever incremented, so the three list retries are shared by every getRideList() call in
     * this activity.
     */
    int count = 0;

    /**
     * decOneBuf() status 3 marks a complete file, which is handled by type: the list file or the
     * single-ride file. Statuses 2, 4 and 5 clear mEnableReceive and the byte count, then show the
     * exception text unless index is already past mLinesList1.
     */
    private ISendPackage fitDecoderSender = new ISendPackage() {
        @Override
        public void send(byte[] buff) { // 收到数据返回时的处理
            Ylog.i(TAG, "buff.length:" + buff.length);
            int ret = mLibFit.decOneBuf(buff, buff.length);
            Ylog.i(TAG, "decOneBuf 结果:" + ret); // 3 表示完成一个文件
            if(ret == 3){
                if(type == CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_LINE_LIST) {
                    //list file
                    dumpGetList(); // 把接收到的列表数据存入文件并解析出来
                    // The list timer is normally already gone because receive() cancels it on the
                    // first chunk; this covers a file completed without that.
                    if (mGetListTimer != null) {
                        mGetListTimer.cancel();
                        mGetListTimer.purge();
                        mGetListTimer = null;
                    }
                }else if(type == CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_SINGLE_LINE){
                    dumpGetSingleFile();
                    if(mGetSingleTimer != null){
                        mGetSingleTimer.cancel();
                        mGetSingleTimer.purge();
                        mGetSingleTimer = null;

                    }
                }
            }else if(ret == 2 || ret == 4 || ret == 5){ // 异常处理
                mEnableReceive = false;
                mRecvBytesLength = 0;
                if (index >= mLinesList1.size()){
                    return;
                }
                toExceptionMethod();
            }
        }
    };

    /**
     * Writes the buffered bytes to a file and decodes it with the Garmin FIT SDK. Each activity
     * message becomes one DeviceLine whose LocalTime is in device-local FIT seconds and whose Size
     * comes from the total timer time; device info only logs the firmware version. A decode
     * failure shows the exception text and renderRideList() is not reached.
     */
    private void dumpGetList() {
        Ylog.d(TAG, "保存接收到的列表文件dumpGetList");
        try {
            File file = new File(GibikeUtils.APP_PATH + "/recv_get_fit_list.fit");
            byte[] src = mBytesStorage.toByteArray();
            FileOutputStream fsout = new FileOutputStream(file);
            fsout.write(src, 0, src.length);
            fsout.close();
            // The previous list is cleared only after the file was written, so a failed write
            // keeps the old entries.
            mLinesList.clear();
            InputStream fin = new FileInputStream(file);
            Decode decoder = new Decode();
            MesgBroadcaster mesgBC = new MesgBroadcaster(decoder);
            mesgBC.addListener(new DeviceInfoMesgListener() {
                @Override
                public void onMesg(DeviceInfoMesg deviceInfo) {
                    float fw = deviceInfo.getSoftwareVersion();
                    Ylog.e(TAG, "FW:version=" + fw);

                }
            });
            mesgBC.addListener(new ActivityMesgListener() {
                @Override
                public void onMesg(ActivityMesg activity) {
                    try {
                        DeviceLine line = new DeviceLine();
                        line.DisplayTime = activity.getLocalTimestamp() + "";
                        line.DateTime = activity.getTimestamp();
                        line.LocalTime = activity.getLocalTimestamp();
                        line.Size = activity.getTotalTimerTime();
                        line.DownPercent = 0;
                        line.Status = 0;
                        Ylog.i(TAG, line.toString());
                        mLinesList.add(line);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }

            });
            try {
                mesgBC.run(fin);
            } finally {
                fin.close();
            }
            renderRideList();

        } catch (Exception ex) {
            Ylog.e(TAG, ex.getMessage());
            toExceptionMethod();
        } finally {
            // The received-byte count is reset whether decoding succeeded or not.
            mRecvBytesLength = 0;
        }
    }
    //解析所有的点去进行上传服务器
    private void dumpGetSingleFile() {
        // Writes the ride's bytes to a fixed file path, which every download overwrites; parsing
        // then continues on a background thread. Failures are only logged, leaving the
        // CheckIOReceiveTask timer to handle the missing result.
        try{
            File file = new File(GibikeUtils.APP_PATH + "/recv_get_single_fit.fit");
            byte[] src = mBytesStorage.toByteArray();
            FileOutputStream fsout = new FileOutputStream(file);
            fsout.write(src, 0, src.length);
            fsout.close();
            parseRecordFit();
        }catch(Exception ex){
            Ylog.e(TAG,ex.getMessage());
        }finally{
            mRecvBytesLength = 0;
        }
    }

    //解析单个fit文件去回调Handler
    private void parseRecordFit(){
        // Marks the ride as status 2 on the UI thread before the parse thread starts.
        recordMsgList.clear();
        final File file = new File(GibikeUtils.APP_PATH + "/recv_get_single_fit.fit");

        Ylog.i(TAG,"开始解析文件");
        updateListStatus(index,2);
        new Thread(){
            @Override
            public void run() {

                try {
                    final Decode decode = new Decode();
                    final MesgBroadcaster mesgBroadcaster = new MesgBroadcaster(decode);
                    InputStream in = new FileInputStream(file);
                    // checkFileIntegrity() reads through the stream, so it is closed and a new
                    // stream is opened for the actual decode; a failed check sends -100, which
                    // gives the ride status 6.
                    if (!decode.checkFileIntegrity(in)) {
                        mHandler.sendEmptyMessage(-100);
                        in.close();
                    } else {
                        in.close();
                        final File finalFile = file;
                        // The message is created before decoding so the session listener can
                        // attach its bundle. Without a session message the bundle stays empty, and
                        // callHandlerBack() then reads 0 for both totalTime and ascent.
                        final Message message = Message.obtain();
                        final InputStream in1 = new FileInputStream(finalFile);
                        //获得线路的用时和爬升
                        mesgBroadcaster.addListener(new SessionMesgListener() {
                            @Override
                            public void onMesg(SessionMesg sessionMesg) {
                                Float totalDistance = sessionMesg.getTotalDistance();
                                Float totalMovingTime = sessionMesg.getTotalMovingTime();
                                Float totalTimerTime = sessionMesg.getTotalTimerTime();
                                Float totalElapsedTime = sessionMesg.getTotalElapsedTime();
                                Ylog.i(TAG,"totalDistance=" + totalDistance
                                        +",totalMovingTime=" + totalMovingTime
                                        +",totalTimerTime="+totalTimerTime
                                        +",totalElapsedTime=" + totalElapsedTime);
                                Bundle bundle = new Bundle();
                                // Moving time is preferred; the timer time is used only when the
                                // session has no moving time.
                                if(totalMovingTime != null){
                                    bundle.putFloat("totalTime", totalMovingTime);
                                }else{                     //如果总用时拿不到，则把总的时间放上去
                                    bundle.putFloat("totalTime", totalTimerTime);
                                }
                                if(sessionMesg.getAvgPower() != null && sessionMesg.getAvgPower() > 0){
                                    hasPower = true;
                                }else{
                                    hasPower = false;
                                }
                                // Ascent is passed on as -1 when the session has none or it is
                                // zero.
                                int ascent = -1;
                                if(sessionMesg.getTotalAscent() != null && sessionMesg.getTotalAscent() > 0){
                                    ascent = sessionMesg.getTotalAscent();
                                }
                                bundle.putInt("ascent",ascent);
                                message.setData(bundle);
                            }
                        });

                        //转化真正走过的点信息
                        mesgBroadcaster.addListener(new RecordMesgListener() {
                            @Override
                            public void onMesg(RecordMesg recordMesg) {
                                // Missing fields become 0, except timestamp and distance, which
                                // stay unset. A latitude or longitude of 0 later makes the
                                // converter skip the sample.
                                RecordMsg msg = new RecordMsg();
                                if(recordMesg.getTimestamp() != null){
                                    msg.setTimeStamp(recordMesg.getTimestamp());
                                }
                                if(recordMesg.getPositionLat() != null){
                                    msg.setPositionLat(recordMesg.getPositionLat());
                                }else{
                                    msg.setPositionLat(0);
                                }
                                if(recordMesg.getPositionLong() != null){
                                    msg.setPositionLong(recordMesg.getPositionLong());
                                }else{
                                    msg.setPositionLong(0);
                                }
                                if(recordMesg.getAltitude() != null){
                                    msg.setAltitude(recordMesg.getAltitude());
                                }else{
                                    msg.setAltitude(0.0f);
                                }
                                if(recordMesg.getHeartRate() != null){
                                    msg.setHeartRate(recordMesg.getHeartRate());
                                }else{
                                    msg.setHeartRate((short)0);
                                }
                                if(recordMesg.getCadence() != null){
                                    msg.setCadence(recordMesg.getCadence());
                                }else{
                                    msg.setCadence((short)0);
                                }
                                if(recordMesg.getDistance() != null){
                                    msg.setDistance(recordMesg.getDistance());
                                }
                                if(recordMesg.getSpeed() != null){
                                    msg.setSpeed(recordMesg.getSpeed());
                                }else{
                                    msg.setSpeed(0.0f);
                                }
                                if(recordMesg.getTemperature() != null){
                                    msg.setTemperature(recordMesg.getTemperature());
                                }else{
                                    msg.setTemperature((byte)0);
                                }
                                if(recordMesg.getPower() != null){
                                    msg.setPower(recordMesg.getPower());
                                }else{
                                    msg.setPower(0);
                                }
                                Ylog.i(TAG, msg.toString());
                                recordMsgList.add(msg);
                            }
                        });
                        mesgBroadcaster.run(in1);
                        in1.close();
                        Ylog.e(TAG, "解析单个文件已经完成");
                        // Code -1 reaches callHandlerBack() on the main thread, which passes the
                        // session values to fitTranslateToRecord().
                        message.what = -1;
                        mHandler.sendMessage(message);
                    }
                }catch(IOException e){
                    e.printStackTrace();
                }
            }
        }.start();
    }

    //ascent  爬升  totalTimerTime  运动时间
    private void fitTranslateToRecord(final float totalTimerTime,final int ascent) {
        // At least 4 samples are needed; otherwise the ride gets status 7, still moves maxSyncTime
        // forward and the next ride is requested.
        if (null != recordMsgList && recordMsgList.size() > 3) {

            Ylog.i(TAG, "recordMsgList.size()=" + recordMsgList.size());
            updateListStatus(index, 3);
            GibikeUtils.ensureRecordFolder();

            final RecordComputer rc = new RecordComputer(1, 60.0, "0", 0);
            // The ride's device time, turned into milliseconds by covertTime(), is formatted as
            // yyyyMMddHHmmss and serves as both the local record id and part of the record file
            // name.
            Date date = new Date(covertTime(mLinesList1.get(index).LocalTime));

            SimpleDateFormat DateSimpleFormater;
            String fileNameDateFormat = "yyyyMMddHHmmss";
            DateSimpleFormater = new SimpleDateFormat(fileNameDateFormat, Locale.getDefault());
            final String localRecordId = DateSimpleFormater.format(date);
            final String recordFileName = GibikeUtils.RECORD_M_PATH + "sportRecord_" + localRecordId + ".xml";
            new Thread() {
                public void run() {
                    long starttime = 0;
                    long lasttime = 0;
                    boolean stopped = false;
                    for (int i = 0; i < recordMsgList.size(); i++) {
                        // Example: sample 50 of 200 gives 50 × 1.0 / 200 × 100 = 25.0 percent on
                        // the placeholder item.
                        final double percent = i * 1.0 / recordMsgList.size() * 100;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mLineAdapter.getItem(index).setPercent(percent);
                                mLineAdapter.notifyDataSetChanged();
                            }
                        });
                        RecordMsg msg = recordMsgList.get(i);
                        // Samples without a fix are skipped, and lasttime only advances on samples
                        // that have one.
                        if (msg.getPositionLong() != 0 && msg.getPositionLat() != 0) {

                            Location location = new Location("gps");

                            location.setTime(covertTime1(msg.getTimeStamp().getTimestamp()));
                            lasttime = location.getTime();
                            // FIT positions are semicircles; multiplying by 180 / 2^31 gives
                            // degrees, e.g. 1073741824 becomes 90.0.
                            location.setLatitude(msg.getPositionLat() * 180.0 / 2147483648.0);
                            location.setLongitude(msg.getPositionLong() * 180.0 / 2147483648.0);
                            location.setAltitude((double) msg.getAltitude());
                            // The first sample with a fix only starts the record at its time;
                            // computeRecordForIgps() receives the later samples.
                            if (starttime == 0) {
                                //需要记录和排除不可用的数据的。  这两个条件都满足的时候才允许记录
                                if (location.getLatitude() != 0 && location.getLongitude() != 0) {
                                    starttime = covertTime1(msg.getTimeStamp().getTimestamp());
                                    rc.startRecord(localRecordId, recordFileName, covertTime1(msg.getTimeStamp().getTimestamp()));
                                    try {
                                        sleep(100);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }

                                }
                            } else {
                                rc.computeRecordForIgps(location, starttime, msg.getHeartRate() == null?0:msg.getHeartRate(), msg.getCadence() == null?0:msg.getCadence(), msg.getTemperature(), msg.getSpeed(), msg.getDistance(), msg.getPower(),hasPower,covertTime1(msg.getTimeStamp().getTimestamp()));
                                // The record is closed here when the last list element itself has
                                // a fix and is not the starting point, otherwise after the loop.
                                // stopRecordBB10 receives the session's timer time and ascent.
                                if (i == recordMsgList.size() - 1) {
                                    rc.stopRecordBB10(covertTime1(msg.getTimeStamp().getTimestamp()),totalTimerTime,ascent,0,"BB10"); // 这里需要发送结束记录的消息，不要发送到UI显示。因为正在异步处理
                                    stopped = true;
                                }
                            }
                        }
                        try {
                            sleep(2);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // A last sample without a fix leaves the record open; it is closed here.
                    if (starttime != 0 && !stopped) {
                        rc.stopRecordBB10(lasttime,totalTimerTime,ascent,0,"BB10");
                    }

                    Message message = mHandler.obtainMessage();
                    Bundle bundle = new Bundle();
                    bundle.putString("recordFileName",recordFileName);
                    bundle.putString("localRecordId",localRecordId);
                    message.setData(bundle);
                    message.what = 100;
                    // Code 100 arrives at callHandlerBack() one second later with the file name
                    // and id, and the record is read back from that file there.
                    mHandler.sendMessageDelayed(message, 1000); // 延迟1s发送消息
                }
            }.start();
        } else {
            updateListStatus(index, 7);

            // Example: maxSyncTime 0, ride time 1000 and current time 5000 in FIT seconds give
            // 1000; if the current time were 900 it would become 900. The same update follows
            // every finished, skipped or failed ride.
            if (maxSyncTime < currentLocalTime) {
                if (covertTimeToFitTime(DateUtils.getCurTimeMills()) < currentLocalTime) {
                    maxSyncTime = covertTimeToFitTime(DateUtils.getCurTimeMills());
                } else {
                    maxSyncTime = currentLocalTime;
                }
            }
            index++;
            toSyncRecord();
        }
    }

    /**
     * 将后台线程的解析结果交回主线程处理
     */
    private static class MyHandler extends Handler {

        /**
         * A weak reference lets a finished activity be collected while parse or conversion
         * messages are still queued; such messages are then dropped.
         */
        private WeakReference<SyncRecordActivity> mWeakReference;

        public MyHandler(SyncRecordActivity activity) {
            mWeakReference = new WeakReference<SyncRecordActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SyncRecordActivity mActivity = mWeakReference.get();
            if (mActivity != null) {
                mActivity.callHandlerBack(msg);
            }
        }
    }

    //转成本地时间
    private long covertTime(long time){
        // Adds the FIT epoch offset in Unix milliseconds and subtracts 8 hours (28800000 ms).
        // Example: 100 gives 100000 + 631065600000 − 28800000 = 631036900000.
        return time * 1000 + 631065600000l - 28800000;
    }

    //fit时间转成UTC毫秒时间
    private long covertTime1(long time){
        // Same as covertTime() without the 8-hour shift; example: 100 gives 631065700000.
        return time*1000  + 631065600000l;
    }

    //转成fittime
    private long covertTimeToFitTime(long time){
        // Exact inverse of covertTime(): 631036900000 gives (631036900000 + 28800000 −
        // 631065600000) / 1000 = 100, so phone time can be compared with LocalTime values.
        return (time + 28800000 - 631065600000l) / 1000;
    }
    private void renderRideList() {
        Ylog.i(TAG, "获取线路列表已经完成了renderRideList,总共有" + mLinesList.size() + "条记录");

        // Sorts newest first: for LocalTime 2000 and 1000 the result is 1000, which puts 2000
        // ahead. The difference is cast to int before its sign is used.
        Collections.sort(mLinesList, new Comparator<DeviceLine>() {
            @Override
            public int compare(DeviceLine deviceLine, DeviceLine t1) {
                return (int) (t1.LocalTime - deviceLine.LocalTime);
            }
        });

        //获取上次同步的时间
        long lastTime = ShareUtils.getLastSyncTime(getApplicationContext());
        Ylog.i(TAG,"可以经过过滤的fittime="+lastTime);
        mLinesList1.clear();
        //过滤出上次同步之后且早于当前时间的记录
        long nowTime = covertTimeToFitTime(DateUtils.getCurTimeMills());
        for (int i = 0; i < mLinesList.size(); i++) {
            // Example: last sync 500 and now 3000 keep rides with LocalTime 501 to 2999 and Size
            // above zero; a ride at exactly 500 counts as already synced.
            if (mLinesList.get(i).LocalTime > lastTime && mLinesList.get(i).Size > 0 && mLinesList.get(i).LocalTime < nowTime) {
                mLinesList1.add(mLinesList.get(i));
            }
        }

        String result = "一共检测到了" + mLinesList1.size() + "条记录";
        deviceStatusTv.setText(result);
        // A new uploader and both counters reset per list, then downloading starts with the newest
        // ride.
        syncRecordUploader = new SyncRecordUploader(this,this);
        index = 0;
        uploadIndex = 0;
        toSyncRecord();
    }

    //开始同步所有的记录
    private void toSyncRecord(){

        // With an empty filtered list nothing further runs: no upload, no last-sync save and no
        // call to uploadingFinished(), so no device rides are deleted either.
        if(mLinesList1.size() > 0) {

            if (index >= mLinesList1.size()) {
                Ylog.i(TAG, "所有的记录已经同步完成");
                //保存上次同步的时间
                if (maxSyncTime >= ShareUtils.getLastSyncTime(getApplicationContext())) {
                    ShareUtils.saveLastSyncTime(this, maxSyncTime);
                }
                // Adapter position p is paired with mLinesList1.get(p); since that list is newest
                // first, counting back from the last position uploads the oldest ride first.
                if(uploadIndex < mLineAdapter.getCount()){
                    Ylog.i(TAG,"开始上传记录,第"+(uploadIndex + 1) + "条,localTime=" + mLinesList1.get(mLineAdapter.getCount()-1-uploadIndex).LocalTime+",timeStamp="+mLinesList1.get(mLineAdapter.getCount()-1-uploadIndex).DateTime.getTimestamp());
                    Record record = mLineAdapter.getItem(mLineAdapter.getCount()-1-uploadIndex);
                    mListView.smoothScrollToPosition(mLineAdapter.getCount()-1-uploadIndex);
                    if(record.getRecordFileName() != null && !record.getRecordFileName().isEmpty()) {
                        //判断文件是否存在
                        File file = new File(record.getRecordFileName());
                        if (file.exists()) {    // 存在需要上传的记录文件
                            // Records with an average speed of 50000 or more get upload status 105
                            // and are skipped without calling the uploader.
                            if(record.getAvgSpeed() >= 50000){          //假记录，不上传服务器
                                updateListUploadStatus(mLineAdapter.getCount()-1-uploadIndex, 105);
                                if (maxSyncTime < currentLocalTime) {
                                if (covertTimeToFitTime(DateUtils.getCurTimeMills()) < currentLocalTime) {
                                    maxSyncTime = covertTimeToFitTime(DateUtils.getCurTimeMills());
                                } else {
                                    maxSyncTime = currentLocalTime;
                                }

                            }
                                uploadIndex++;
                                toSyncRecord();
                            }else {
                                // This step waits here; the RecordUploadListener callbacks advance
                                // uploadIndex and call toSyncRecord() again.
                                syncRecordUploader.doUploadRecordNetwork(record.getLocalRecordId(), record.getRecordFileName(), "BB10", sn +"", mLinesList1.get(mLineAdapter.getCount()-1-uploadIndex).LocalTime + "");
                            }

                        } else { // 如果文件丢失，跳过
                            updateListUploadStatus(mLineAdapter.getCount()-1-uploadIndex, 103);
                            if (maxSyncTime < currentLocalTime) {
                                if (covertTimeToFitTime(DateUtils.getCurTimeMills()) < currentLocalTime) {
                                    maxSyncTime = covertTimeToFitTime(DateUtils.getCurTimeMills());
                                } else {
                                    maxSyncTime = currentLocalTime;
                                }
                            }
                            uploadIndex++;
                            toSyncRecord();
                        }
                    }else{
                        // A record without a file name gets status 103 like a missing file, but
                        // maxSyncTime is not moved for it.
                        updateListUploadStatus(mLineAdapter.getCount()-1-uploadIndex,103);
                        uploadIndex ++ ;
                        toSyncRecord();
                    }
                }else{
                    // Reached when every adapter item has been handled; uploadingFinished() then
                    // trims old rides on the device.
                    uploadingFinished(uploadIndex);
                    RidingFragment.isUserInfoNeedUpdate = true;
                }
            } else {
                //开始实现真正的同步
                Ylog.e(TAG, "开始同步记录,第" + index + "条");
                // The ride's LocalTime and timestamp identify which file the device should send.
                mDowningLine = mLinesList1.get(index);
                currentLocalTime = mLinesList1.get(index).LocalTime;
                signleCount = 0;
                getSingleFit(mDowningLine.LocalTime, mDowningLine.DateTime);
            }
        }

    }

    //删除设备上的记录
    private void deleteRecord(ArrayList<Long> longArrayList){
        // A null or empty list sends nothing and leaves type unchanged.
        if(longArrayList != null && longArrayList.size() > 0){
            FitCommandBase deleteMulti = new DeleteMultiRouteCommand(new ISendPackage() {
                @Override
                public void send(byte[] buff) {
                    for (int i = 0; i < 20; i++) {
                        try {
                            //写入失败时重试,最多20次
                            boolean ret = false;
                            if (getBlueService() != null) {
                                ret = getBlueService().writeRXCharacteristic(buff);
                            }
                            Thread.sleep(20);
                            if (ret) break;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                }
            },getApplicationContext(),longArrayList);
            type = CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_DELETE_RECORD;
            deleteMulti.send();
        }
    }

    //开始获取单个FIT的文件
    private void getSingleFit(long localTime,DateTime timeStamp){
        // Any earlier log file is deleted before each ride download.
        File ff = new File(GibikeUtils.APP_PATH + "/recv_get_fit_log.txt");
        if (ff.exists()) {
            ff.delete();
        }
        mEnableReceive = true;

        // A placeholder with upload status -1 is appended for the ride, so progress and status
        // updates at index have an item to change.
        Record tmpRecord = new Record();
        tmpRecord.setStartTime(covertTime(mLinesList1.get(index).LocalTime));
        tmpRecord.setUploadStatus(-1);
        mLineAdapter.addOneData(tmpRecord);
        mListView.smoothScrollToPosition(mLineAdapter.getCount()-1);
        updateListStatus(index,1);
        type = CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_SINGLE_LINE;
        // Decoder and buffer are reset here but not in sendSingleFit(), so timeout re-requests
        // keep appending to the same buffer.
        mLibFit.rstDecoder();
        mBytesStorage = new ByteArrayOutputStream();
        sendSingleFit(localTime,timeStamp);
    }

    /**
     * Counts re-requests for the current ride; reset to 0 at each new ride and on a -101 resend.
     */
    int signleCount = 0;

    /**
     * Sends the request and restarts the watchdog: any running timer is cancelled and replaced, so
     * each re-request gets its own 3-second grace.
     */
    private void sendSingleFit(long localTime,DateTime timeStamp){
        FitCommandBase getSingle = new GetSingleFit(new ISendPackage() {
            @Override
            public void send(byte[] buff) {
                for (int i = 0; i < 20; i++) {
                    try {
                        //写入失败时重试,最多20次
                        boolean ret = false;
                        if (getBlueService() != null) {
                            ret = getBlueService().writeRXCharacteristic(buff);
                        }
                        Thread.sleep(20);
                        if (ret) break;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }

                }
            }
        },getApplicationContext(),localTime,timeStamp);

        getSingle.send();
        Log.e(TAG, "获取第" + index + "条记录");
        if(mGetSingleTimer != null){
            mGetSingleTimer.cancel();
            mGetSingleTimer.purge();
            mGetSingleTimer = null;
        }
        mGetSingleTimer = new Timer();
        mCheckIOReveive = new CheckIOReceiveTask();
        //检测是否超时没有收到数据
        mLastRecvDataTime = System.currentTimeMillis() + 3000;
        mGetSingleTimer.schedule(mCheckIOReveive, 100, 1000);
    }

    private static final int REQUEST_ENABLE_BT = 1;

    /**
     * Sends through the control characteristic with the same 20-attempt retry; used for the SID
     * request.
     */
    private ISendPackage uartSender = new ISendPackage() {
        @Override
        public void send(byte[] buff) {
            for (int i = 0; i < 20; i++) {
                try {
                    //写入失败时重试,最多20次
                    boolean ret = false;
                    if (getBlueService() != null) {
                        ret = getBlueService().writeCtrlRXCharacteristic(buff);
                    }
                    Thread.sleep(20);
                    if (ret) break;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
    };

    //处理扫描到的蓝牙设备
    private class BluetoothReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            //找到设备
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                final BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, (short) 0);

                // Classic discovery results take the same path as LE results so both obey
                // tryToConnect()'s single-device check.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tryToConnect(btDevice);
                    }
                });

            }else if(BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())){

            }
        }
    }

    /**
     * Message codes: -1 parse done, 100 record file written, -2 gives up the ride with status 5,
     * -100 integrity failure with status 6, -101 resend the same ride. Every code except -1 and
     * -101 moves maxSyncTime and advances index.
     */
    private void callHandlerBack(Message msg) {
        if(msg.what == -1){
            float totalTimerTime = msg.getData().getFloat("totalTime");
            int ascent = msg.getData().getInt("ascent");
            fitTranslateToRecord(totalTimerTime,ascent);
        }else if(msg.what == 100){
            final Bundle bundle = msg.getData();
            String recordFileName = bundle.getString("recordFileName");
            String localRecordId = bundle.getString("localRecordId");
            // When the file reads back, the placeholder at index is replaced by the full record
            // marked status 4; otherwise the placeholder gets status 6 and the ride still counts
            // as handled.
            Record record = SportRecord.readRecordFromFile(recordFileName,true);
            //恢复默认值。
            if(record != null) {
                record.setStatus(4);
                record.setLocalRecordId(localRecordId);
                record.setRecordFileName(recordFileName);
                record.setPhotos("");
                record.setRecordId(0L);
                mLineAdapter.removeOneData(index);
                mLineAdapter.addOneData(record);
                updateListStatus(index,4);
            }else{
                updateListStatus(index,6);
            }
            if (maxSyncTime < currentLocalTime) {
                if (covertTimeToFitTime(DateUtils.getCurTimeMills()) < currentLocalTime) {
                    maxSyncTime = covertTimeToFitTime(DateUtils.getCurTimeMills());
                } else {
                    maxSyncTime = currentLocalTime;
                }

            }
            index++;
            toSyncRecord();

        }else if(msg.what == -2){
            updateListStatus(index,5);
            if (maxSyncTime < currentLocalTime) {
                if (covertTimeToFitTime(DateUtils.getCurTimeMills()) < currentLocalTime) {
                    maxSyncTime = covertTimeToFitTime(DateUtils.getCurTimeMills());
                } else {
                    maxSyncTime = currentLocalTime;
                }
            }
            index++;
            toSyncRecord();
        }else if(msg.what == -100){
            updateListStatus(index,6);
            if (maxSyncTime < currentLocalTime) {
                if (covertTimeToFitTime(DateUtils.getCurTimeMills()) < currentLocalTime) {
                    maxSyncTime = covertTimeToFitTime(DateUtils.getCurTimeMills());
                } else {
                    maxSyncTime = currentLocalTime;
                }
            }
            index++;
            toSyncRecord();
        }else if(msg.what == -101) {
            // The ride's item is removed before getSingleFit() adds a fresh placeholder for the
            // repeat download.
            Log.e(TAG, "重发第" + index + "条数据");
            mRecvBytesLength = 0;
            mLineAdapter.removeOneData(index);
            try {
                // This sleep runs on the main thread, holding it for 500 ms before the request.
                Thread.sleep(500);
            } catch (InterruptedException ex) {
            }
            signleCount = 0;
            getSingleFit(mDowningLine.LocalTime, mDowningLine.DateTime);

        }
    }

    /**
     * Runs every second on the watchdog timer thread and compares the time since the last chunk
     * with 3000 ms. The decision moves to the UI thread, where mGetSingleTimer is read again
     * because it may have been replaced or cancelled meanwhile.
     */
    private class CheckIOReceiveTask extends TimerTask{

        @Override
        public void run() {
            // 超过3秒没有收到数据，重新请求
            long span = System.currentTimeMillis() - mLastRecvDataTime;
            Ylog.e(TAG,"SPAN:"+span);
            // Up to six re-requests follow, each sent 500 ms after the timeout is seen. Once
            // signleCount has reached 6, the next timeout gives the record status 5 and the sync
            // moves on to the next index.
            if (span > 3000) {
                if (mGetSingleTimer != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A local copy is used so a timer replaced between the check and this
                            // runnable is handled as it stands; a null field ends the check.
                            Timer timer = mGetSingleTimer;
                            if (timer == null) {
                                return;
                            }
                            timer.cancel();
                            timer.purge();
                            // When type is no longer a single-file request the timer is only
                            // cancelled and nothing is sent again.
                            if(type == CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_SINGLE_LINE){
                                if(signleCount <6) {
                                    Log.e(TAG, "signleCount-----" + signleCount);
                                    signleCount++;
                                    Log.e(TAG, "获取第" + index + "条记录-----第" + (signleCount + 1) + "次");
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // sendSingleFit() starts a new watchdog, so each of
                                            // these resends is timed on its own.
                                            sendSingleFit(mDowningLine.LocalTime, mDowningLine.DateTime);
                                        }
                                    }, 500);

                                } else if(signleCount == 6) {
                                    mEnableReceive = false;
                                    mRecvBytesLength = 0;
                                    updateListStatus(index,5);
                                    index++;
                                    toSyncRecord();
                                }
                            }
                        }
                    });


                }
            }
        }
    }

    /**
     * FAILED has no branch here, so the text keeps its previous value for that code.
     */
    private void updateDeviceStatus(final int status){
        if(status == DeviceStatus.SEARCH){
            deviceStatusTv.setText(getString(R.string.sync_status_search));
        }else if(status == DeviceStatus.CONNECT){
            deviceStatusTv.setText(getString(R.string.sync_status_connect));
        }else if(status == DeviceStatus.CHECK){
            deviceStatusTv.setText(getString(R.string.sync_status_check));
        }else if(status == DeviceStatus.NODEVICE){
            deviceStatusTv.setText(getString(R.string.sync_status_nodevice));
        }else if(status == DeviceStatus.ERRORSID){
            //sid 错误，重新获取设备信息
            getSid();
        }else if(status == DeviceStatus.ERRORSN){
            //sn 错误，重新获取设备信息
            getSid();
        }else if(status == DeviceStatus.NOAVAIABLEDEVICE){
            //正在跳转扫描页面
            if(hasOtherDevice){
                toShowOtherTips();
            }else {
                deviceStatusTv.setText(getString(R.string.sync_status_no_avaiable_deivce));
            }

        }else if(status == DeviceStatus.CHECKRECORDTIMEOUT){
            deviceStatusTv.setText(getString(R.string.sync_status_check_record_timeout));
        }
    }

    /**
     * Sets the flag that RidingFragment reads, tears down the service link as unConnection() does,
     * and returns RESULT_OK to the caller.
     */
    private void toShowOtherTips(){
        RidingFragment.syncBikeToScan = true;
        if (mServiceConnection != null && isbindService) {
            unbindService(mServiceConnection);
            mServiceConnection = null;
        }
        if (getBlueService() != null) {
            getBlueService().disconnect();
            getBlueService().stopSelf();
        }
        releaseService();
        hasDevice = null;
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Called from receive(), so the 100 ms pause and the write retries block the thread that
     * delivered the reply.
     */
    private void getSid(){
        Ylog.i(TAG,"获取SId的值");
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // type must be set before sending so the factory-info reply reaches the GET_SID branch.
        type = CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_SID;
        //获取SID
        FitCommandBase getSidCommand = new CustomFitCommand(uartSender, CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_SID);
        getSidCommand.send();
    }

    /**
     * A negative index is ignored; any other index must already have an adapter item.
     */
    private void updateListStatus(int index,int status){
        if(index >= 0) {
            mLineAdapter.getItem(index).setStatus(status);
            mLineAdapter.notifyDataSetChanged();
        }
    }

    private void updateListUploadStatus(int index,int status){
        if(index >= 0) {
            mLineAdapter.getItem(index).setUploadStatus(status);
            mLineAdapter.notifyDataSetChanged();
        }
    }

    //取消自动连接，中断连接
    public void onClickBack(View view){
        // Same teardown as the back key.
        unConnection();
    }

    @Override
    public TransitionManager getContentTransitionManager() {
        return super.getContentTransitionManager();
    }

    /**
     * Unbinds only when the bind succeeded and the connection is still held, stops the service,
     * clears hasDevice and finishes; pending medal callbacks are dropped so none of them run after
     * finish().
     */
    private void unConnection(){

        if (mServiceConnection != null && isbindService) {
            unbindService(mServiceConnection);
            mServiceConnection = null;
        }
        if (getBlueService() != null) {
            getBlueService().disconnect();
            getBlueService().stopSelf();
        }
        releaseService();
        hasDevice = null;
        finish();
        if(checkMedalHandler != null)
        {
            checkMedalHandler.removeCallbacksAndMessages(null);
        }
    }

    //同意打开系统蓝牙
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Scanning and binding start whatever the result code, so a refused enable request still
        // attempts a scan.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ENABLE_BT) {
            scanDevice();
            initService();
        }
    }


    //适配
    @Override
    public void onAttachedToWindow() {
        // Sizes the window to full width and 85 percent of the screen height, centered; e.g. a
        // 2000-pixel-high screen gives 1700.
        super.onAttachedToWindow();
        View view = this.getWindow().getDecorView();
        view.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view.getLayoutParams();
        lp.gravity = Gravity.CENTER;
        lp.x = 0;
        lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        lp.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.85);
        getWindowManager().updateViewLayout(view, lp);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false after unConnection() means the default back handling is not run for this
        // key.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            unConnection();
            return false;
        }
        return super.onKeyDown(keyCode,event);
    }

    @Override
    public void uploadingBegin(String localRecordId) {
        // Marks the record at the current upload position with status 100 while the upload runs.
        updateListUploadStatus(mLineAdapter.getCount()-1-uploadIndex, 100);
    }

    @Override
    public void uploadingSuccess(String localRecordId, RecordUploadResult uploadResult) {

        // Status 101, then a medal check for the uploaded record; the medal refresh is posted only
        // when the server reports a medal id.
        updateListUploadStatus(mLineAdapter.getCount()-1-uploadIndex, 101);
        Record record = mLineAdapter.getItem(mLineAdapter.getCount()-1-uploadIndex);
        RequestMedalUtil requestMedalUtil = new RequestMedalUtil(this, uploadResult.getRecordId(), record);
        requestMedalUtil.toCheckGetMedalNew();
        uploadIndex++;
        if(!StringUtil.isEmpty(uploadResult.getMedalId()))
            checkMedalHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateMedal();
                }
            });
        toSyncRecord();
    }

    @Override
    public void uploadingFailed(String localRecordId, String errorCode, String message) {
        // A failed upload is stored locally with device type, fit time and SN for a later attempt;
        // status goes from 102 to 104 once saved, and the loop moves on.
        updateListUploadStatus(mLineAdapter.getCount()-1-uploadIndex, 102);
        Record record = mLineAdapter.getItem(mLineAdapter.getCount()-1-uploadIndex);
        record.setLocalRecordId(localRecordId);
        record.setRecordFileName(record.getRecordFileName());
        record.setPhotos("");
        record.setRecordId(0L);
        record.setDeviceType("BB10");
        record.setFittime(String.valueOf(mLinesList1.get(mLineAdapter.getCount()-1-uploadIndex).LocalTime));
        record.setSn(String.valueOf(sn));
        userManager.addOrUpdateRecord(record);
        updateListUploadStatus(mLineAdapter.getCount()-1-uploadIndex,104);
        uploadIndex++;
        toSyncRecord();
    }

    /**
     * Receives the JSON responses of both medal requests; see CheckMedalHandler.
     */
    CheckMedalHandler checkMedalHandler = new CheckMedalHandler(this);
    boolean  update = false;

    /**
     * Runs at most once per activity, and only while no single medal id is stored; it requests
     * both the full medal list and the user's medals.
     */
    private void updateMedal(){
        if(!update && StringUtil.isEmpty(ShareUtils.getOneMedalId(this)))
        {
            update = true;
            checkAllMedals();
            checkMyMedals();
        }
    }

    @Override
    public void uploadingFinished(int successful) {
        //超过30条就要删除前面的记录
        if(mLinesList.size() > DELETELIMIT){
            //mLinesList是真正正常的记录
            List<DeviceLine> bnkLinesList = new ArrayList<>();
            // The full decoded list is used, not the filtered one, so rides synced earlier also
            // count towards the limit.
            bnkLinesList.addAll(mLinesList);
            Collections.sort(bnkLinesList, new Comparator<DeviceLine>() {
                @Override
                public int compare(DeviceLine deviceLine, DeviceLine t1) {
                    return (int) (t1.LocalTime - deviceLine.LocalTime);
                }
            });
            // Example: 35 rides give needDeleteCount 5; positions 30 to 34, the oldest five, are
            // candidates, and only those with LocalTime below maxSyncTime are deleted.
            int needDeleteCount = bnkLinesList.size() - DELETELIMIT;
            ArrayList<Long> deleteLocalTimeList = new ArrayList<>();
            for(int i = bnkLinesList.size() - needDeleteCount;i < bnkLinesList.size();i ++){
                if(bnkLinesList.get(i).LocalTime < maxSyncTime){
                    deleteLocalTimeList.add(bnkLinesList.get(i).LocalTime);
                }
            }

            Ylog.i(TAG,"总共有"+bnkLinesList.size()+"条记录,需要删除"+needDeleteCount+"条记录");
            deleteRecord(deleteLocalTimeList);
        }

    }


    //检查所有的勋章列表
    private void checkAllMedals(){
        // The current user's token is sent; the result comes back as a message to
        // checkMedalHandler.
        UserService userService = new UserServiceImpl(this);
        User user = userService.getCurrentUser();
        List<RequestParameter> parameterList = new ArrayList<>();
        parameterList.add(new RequestParameter("ton", user.getToken()));
        userService.checkMedals(parameterList, checkMedalHandler);
    }

    //检查我的勋章
    private void checkMyMedals(){
        UserService userService = new UserServiceImpl(this);
        User user = userService.getCurrentUser();
        List<RequestParameter> parameterList = new ArrayList<>();
        parameterList.add(new RequestParameter("ton", user.getToken()));
        userService.checkMyMedals(parameterList, checkMedalHandler);
    }

    /**
     * Parses each medal response string as JSON and acts only on status ok. For getMyMedals it
     * stores the check time, compares the new list with the cached one to store any newly granted
     * medal, caches the response and clears the single medal id; for getMedals it stores the check
     * time and caches the list.
     */
    private static final class CheckMedalHandler extends Handler {

        private final WeakReference<SyncRecordActivity> mActivity;
        private CheckMedalHandler(SyncRecordActivity activity)
        {
            mActivity = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            SyncRecordActivity activity = mActivity.get();
            // Messages arriving after the activity is collected, or without a response string, are
            // ignored.
            if (activity == null || msg.obj == null) {
                return;
            }
            String ret = (String) msg.obj;
            try {
                JSONObject json = new JSONObject(ret);
                String status = json.getString("status");
                String func = json.getString("func");
                if ("ok".equals(status)) {
                    if ("getMyMedals".equals(func)) {
                        SharedPreferences pref = activity.getApplicationContext().getSharedPreferences("check_mymedals", Context.MODE_PRIVATE);
                        pref.edit().putLong("time", System.currentTimeMillis()).apply();
                        Ylog.i(TAG, "Mymedals json=" + ret);
                        String currentMedal = HttpCache.getMedalsUrlCache("myMedals");
                        Ylog.i(TAG,"current Mymedals json = "+currentMedal);
                        // The cached list is read before it is overwritten, so the comparison is
                        // against the previous response.
                        Honor honor = MedalUtils.compareMedal(currentMedal, ret);
                        if (honor != null) {
                            ShareUtils.saveGrantInfo(activity, honor.getMedalType(), honor.getMedalIcon());
                        }
                        HttpCache.saveMedalsUrlCache(ret, "myMedals");
                        //更新成功后清空单个勋章标记
                        if (!StringUtil.isEmpty(ShareUtils.getOneMedalId(activity))) {
                            ShareUtils.saveOneMedalId(activity, "");
                        }
                    } else if ("getMedals".equals(func)) {
                        SharedPreferences pref = activity.getApplicationContext().getSharedPreferences("check_allmedals", Context.MODE_PRIVATE);
                        pref.edit().putLong("time", System.currentTimeMillis()).apply();
                        Ylog.d(TAG, "Allmedals json=" + ret);
                        HttpCache.saveMedalsUrlCache(ret, "allMedals");
                    }
                }
            } catch (JSONException e) {
                Log.e(TAG, "parsing json error");
            }
        }
    }
}
