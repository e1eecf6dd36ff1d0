/*
 * Syncs ride records from a previously bound bike computer over Bluetooth. It scans for the stored
 * name and MAC, connects through a bound UartService, unlocks with the stored sid/sn and fetches
 * the record list, then downloads, converts and uploads each new record one at a time. Every
 * device reply arrives in receive(), and the shared type field decides how it is handled, so each
 * command sets type before it is sent. The index field points both into mLinesList1 and at the
 * matching row of mLineAdapter. Parsing and conversion run on worker threads and report back
 * through MyHandler, whose message codes drive the chain that ends in syncNextRecord.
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
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.device.bean.DeviceInfo;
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
import com.garmin.fit.ActivityMesgListener;
import com.garmin.fit.DateTime;
import com.garmin.fit.Decode;
import com.garmin.fit.DeviceInfoMesgListener;
import com.garmin.fit.MesgBroadcaster;
import com.garmin.fit.RecordMesgListener;
import com.garmin.fit.SessionMesgListener;
import com.melnevel.fit.ISendPackage;
import com.melnevel.fit.LibFit;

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

/**
 * Also acts as the RecordUploadListener of its SyncRecordUploader, so upload results come back
 * through the uploading* callbacks, and each of them acts on the record at the current index.
 */
public class SyncRecordActivity2 extends BluetoothBaseActivity implements RecordUploadListener {
    /**
     * 设备状态 搜索中，连接中 ，授权中，解锁失败，检测数据，已经完成
     */
    private TextView deviceStatusTv;
    /**
     * 进度显示
     */
    private ListView mListView;
    private TextView batteryView;

    /**
     * Gets one Record row for each record started in getSingleFit, so row positions line up with
     * index.
     */
    private SyncRecordAdapter mLineAdapter;
    /**
     * Recreated with a reset decoder for each list or single-record transfer, so no decoder state
     * carries over between transfers.
     */
    private LibFit mLibFit;
    /**
     * Command type of the last request. receive() and fitDecode() branch on it, so it must be set
     * before each send, and any reply is read as belonging to whatever type is current when it
     * arrives.
     */
    private int type;
    /**
     * Collects every raw packet of the current transfer; dumpGetList and dumpGetSingleFile write
     * it to a file before decoding.
     */
    private ByteArrayOutputStream mBytesStorage;

    /**
     * Unlock credentials and the expected device name and MAC, all read from the stored device
     * info in onCreate.
     */
    private long sid;
    private String sn, hasDeviceName, hasDeviceMac;
    private BluetoothReceive mBluetoothReceive;
    /**
     * 设备扫描
     */
    private Timer scanTimer;
    private TimerTask scanTimerTask;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Set once a scanned device matches the stored MAC and name; while it is non-null,
     * tryToConnect ignores further scan hits.
     */
    private BluetoothDevice hasDevice;
    /**
     * Drives repeated connect() attempts every 2 s through MyTimerTask.
     */
    private Timer mConnectTimer;
    /**
     * Watchdogs: mGetListTimer resends the list request, and mGetSingleTimer resends a
     * single-record request while no data has arrived.
     */
    private Timer mGetListTimer, mGetSingleTimer;
    /**
     * 全局解锁的定时器
     */
    private Timer unlockTimer;

    /**
     * The list entry being downloaded. Its Size sets the byte target for completion and is the
     * divisor for the progress percentage.
     */
    private DeviceLine mDowningLine;
    private TimerTask mCheckIOReveive = null;
    private boolean isConnected = false;
    /**
     * Bytes received in the current transfer; reset to 0 after each dump and on decode errors.
     */
    private long mRecvBytesLength = 0;
    /**
     * Time of the last received packet, which CheckIOReceiveTask compares with the clock.
     */
    private long mLastRecvDataTime = 0;
    /**
     * All lines decoded from the device list, sorted newest first in renderRideList.
     */
    private List<DeviceLine> mLinesList = new ArrayList<DeviceLine>();
    /**
     * Lines of mLinesList that still need syncing, ordered oldest first; index walks through this
     * list.
     */
    private List<DeviceLine> mLinesList1 = new ArrayList<DeviceLine>();
    /**
     * RecordMsg samples of the single file being parsed; cleared before each parse and read by the
     * conversion thread.
     */
    private List<RecordMsg> recordMsgList = new ArrayList<RecordMsg>();
    /**
     * Receives worker-thread results and forwards them to callHandlerBack.
     */
    private MyHandler mHandler = new MyHandler(this);
    private boolean isbindService = false;
    private UserManager userManager = new UserManager(IBikeApp.getInstance());
    /**
     * Set by notificationCompleted and cleared when the service disconnects; MyTimerTask does not
     * force a disconnect while it is true.
     */
    private boolean isNotification = false;
    /**
     * True when the caller passes the syncBike extra. Scanning is then skipped and
     * notificationCompleted starts the unlock step directly.
     */
    private boolean syncBike = false;
    //是否有功率
    private boolean hasPower = false;
    //是否有其他型号设备
    private boolean hasOtherDevice = false;
    private static final String TAG = SyncRecordActivity2.class.getSimpleName();

    private int deviceStatus = DeviceStatus.SEARCH;
    //同步的index
    private int index;
    /**
     * maxSyncTime is the highest record fit time finished in this run and is raised by
     * setMaxFitTime; currentLocalTime is the fit time of the record now in progress.
     */
    private long maxSyncTime, currentLocalTime;
    private SyncRecordUploader syncRecordUploader; //数据上传
    /**
     * Retry counter for the list request, shared with the timer in getRideList; nothing in the
     * activity resets it.
     */
    int count = 0;
    /**
     * Number of the newest device records kept when uploadingFinished prunes; raised to 60 when
     * there is nothing new to sync.
     */
    private int DELETELIMIT = 30;

    /**
     * Hands the UartService instance to the base class and initializes it. initService builds an
     * identical connection if this one has been released.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder rawBinder) {
            try {
                LogUtil.i(TAG, "连接服务");
                setService(((UartService.LocalBinder) rawBinder).getService());
                getBlueService().initialize();
            } catch (Exception e) {
                LogUtil.e(TAG, e.getMessage());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName classname) {
            // Disconnects, clears the service reference and resets isNotification, so a later
            // connection waits for a fresh notification callback.
            getBlueService().disconnect();
            setService(null);
            LogUtil.d(TAG, "UartService Disconnected");
            isNotification = false;
        }
    };

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_sync_record);
        deviceStatusTv = (TextView) findViewById(R.id.sync_record_device_status);
        mListView = (ListView) findViewById(R.id.sync_record_list_view);
        batteryView = (TextView) findViewById(R.id.sync_battery_title);
        mLineAdapter = new SyncRecordAdapter(SyncRecordActivity2.this);
        mListView.setAdapter(mLineAdapter);
        // The stored device info supplies the target name and MAC and the sid/sn used for
        // unlocking.
        DeviceInfo deviceInfo = DeviceUtil.getDeviceInfo(this);
        sid = deviceInfo.getSid();
        sn = deviceInfo.getSn();
        hasDeviceName = deviceInfo.getName();
        hasDeviceMac = deviceInfo.getMac();
        // With no stored name or MAC there is nothing to search for, so only the no-device status
        // is shown and no Bluetooth work starts.
        if (hasDeviceName.isEmpty() || hasDeviceMac.isEmpty()) {
            updateDeviceStatus(DeviceStatus.NODEVICE);
            return;
        }
        // With syncBike the link is taken as already up, so the unlock chain starts at once
        // instead of scanning.
        syncBike = getIntent().getBooleanExtra("syncBike", false);
        if (syncBike) {
            //说明已经连接了
            isConnected = true;
            notificationCompleted();
        } else {
            initBluetooth();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in scanDevice; the field is nulled so a second onStop does
        // not unregister twice.
        stopScanDevice();
        if (mBluetoothReceive != null) {
            unregisterReceiver(mBluetoothReceive);
            mBluetoothReceive = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Unbinds only when bindService was accepted, and nulls the connection so that initService
        // would build a new one.
        if (mServiceConnection != null && isbindService) {
            unbindService(mServiceConnection);
            mServiceConnection = null;
        }
        // Cancels each timer whose task would otherwise run after the activity is gone and update
        // its views or the device link.
        if (mConnectTimer != null) {
            mConnectTimer.cancel();
            mConnectTimer = null;
        }
        if (unlockTimer != null) {
            unlockTimer.cancel();
            unlockTimer = null;
        }
        if (mGetSingleTimer != null) {
            mGetSingleTimer.cancel();
            mGetSingleTimer = null;
        }
        if (mGetListTimer != null) {
            mGetListTimer.cancel();
            mGetListTimer = null;
        }
        super.onDestroy();
    }

    /**
     * 设备扫描
     */
    private void scanDevice() {
        // A one-shot 30 s timeout ends the scan and shows the no-available-device status, or
        // leaves the screen if another device was seen, unless tryToConnect stops the scan first.
        scanTimer = new Timer();
        scanTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (scanTimer != null) {
                    scanTimer.cancel();
                    scanTimer.purge();
                    scanTimer = null;
                }
                stopScanDevice();
                runOnUiThread(() -> updateDeviceStatus(DeviceStatus.NOAVAIABLEDEVICE));
            }
        };
        scanTimer.schedule(scanTimerTask, 30 * 1000);
        if (mBluetoothReceive == null) {
            mBluetoothReceive = new BluetoothReceive();
        }
        // Classic discovery results arrive through this receiver, which passes each found device
        // to tryToConnect on the UI thread.
        IntentFilter intentFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // From API 34 a receiver registered at runtime must declare its export flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(mBluetoothReceive, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(mBluetoothReceive, intentFilter);
        }
        mBluetoothAdapter.startLeScan(mLeScanCallback);
        mBluetoothAdapter.startDiscovery();
    }

    private void initService() {
        // Binds UartService with BIND_AUTO_CREATE. isbindService records whether the bind was
        // accepted, so that onDestroy and unConnection only unbind in that case.
        Intent service = new Intent(this, UartService.class);
        if (mServiceConnection == null) {
            mServiceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder rawBinder) {
                    try {
                        LogUtil.i(TAG, "连接服务");
                        setService(((UartService.LocalBinder) rawBinder).getService());
                        getBlueService().initialize();
                    } catch (Exception e) {
                        LogUtil.e(TAG, e.getMessage());
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName classname) {
                    getBlueService().disconnect();
                    setService(null);
                    LogUtil.d(TAG, "UartService Disconnected");
                    isNotification = false;
                }
            };
        }
        isbindService = bindService(service, mServiceConnection, Context.BIND_AUTO_CREATE);
        LogUtil.i(TAG, "绑定服务完成");
    }

    /**
     * Can be called repeatedly: it checks the adapter and timer for null and clears the timer
     * fields.
     */
    private void stopScanDevice() {
        if (mBluetoothAdapter != null) {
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

    private void initBluetooth() {
        // If Bluetooth is off, the user is asked to turn it on and onActivityResult with request
        // code 1 continues; otherwise scanning and service binding start together.
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, 1);
        } else {
            scanDevice();
            initService();
        }
    }

    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            runOnUiThread(() -> {
            });
        }
    };

    /**
     * Accepts only a device whose address equals the stored MAC and whose name equals the stored
     * name. The first match is kept and the scan is stopped, so later hits are ignored. A named
     * device that does not match but starts with the given prefix sets hasOtherDevice, which
     * changes what the scan timeout does.
     */
    private void tryToConnect(BluetoothDevice device) {
        if (device != null && hasDevice == null && device.getName() != null) {
            if (device.getAddress().equals(hasDeviceMac) && hasDeviceName.equals(device.getName())) {
                hasDevice = device;
                stopScanDevice();
                //开始连接
                deviceStatus = DeviceStatus.CONNECT;
                updateDeviceStatus(DeviceStatus.CONNECT);
                // 定时器连接Gatt服务
                mConnectTimer = new Timer();
                // Connection attempts start after 500 ms and repeat every 2 s, until MyTimerTask
                // sees the link ready or gives up.
                MyTimerTask mTimerConnection = new MyTimerTask();
                mConnectTimer.schedule(mTimerConnection, 500, 2000);
            } else if (device.getName() != null && device.getName().startsWith("BB")) {
                hasOtherDevice = true;
            }
        }
    }

    /**
     * Each run reconnects while isConnected is false, first forcing a disconnect unless
     * notifications are already on. The timer stops once connect() has succeeded and both the gatt
     * and notification callbacks have fired. Otherwise count grows by one per run, and the run
     * that finds count at 16 marks FAILED. After the 500 ms delay and 16 runs 2 s apart, that
     * happens about 32.5 s in.
     */
    private class MyTimerTask extends TimerTask {
        /**
         * Keeps the last connect() result, because it is not reassigned once isConnected is true.
         */
        boolean ret = false;
        /**
         * This task's own counter, separate from the activity's count field.
         */
        private int count = 0;

        @Override
        public void run() {
            if (getBlueService() == null) {
                ret = false;
            } else {
                if (!isConnected) {
                    if (!isNotification) {
                        getBlueService().disconnectDevice();
                    }
                    ret = getBlueService().connect(hasDeviceMac);
                }
            }
            LogUtil.e(TAG, "ret=" + ret + ",isConnected=" + isConnected + ",isNotification=" + isNotification);
            if (ret && isConnected && mConnectTimer != null && isNotification) {
                mConnectTimer.cancel();
                mConnectTimer.purge();
            } else if (mConnectTimer != null && count > 15) {
                mConnectTimer.cancel();
                mConnectTimer.purge();
                // The status change is posted to the UI thread because timer tasks run on the
                // Timer's own thread.
                runOnUiThread(() -> {
                    deviceStatus = DeviceStatus.FAILED;
                    updateDeviceStatus(deviceStatus);
                });
            } else if (mConnectTimer != null) {
                count++;
                LogUtil.i(TAG, "连接失败,重试第" + count + "次");
            }

        }
    }

    /**
     * 获取现有的记录列表
     */
    private void getRideList() {
        LogUtil.e(TAG, "getlist onTimer " + count);
        // Each list request starts with an empty buffer and a freshly reset decoder, and
        // mEnableReceive is switched on so that packets are accepted.
        mBytesStorage = new ByteArrayOutputStream();
        mEnableReceive = true;
        mLibFit = new LibFit();
        mLibFit.initDecoder();
        mLibFit.rstDecoder();
        // Must be set before sending, so that receive() routes the reply into the list buffer.
        type = CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_LINE_LIST;
        // The writer tries up to 20 times, sleeping 50 ms before each write and stopping at the
        // first success. An interrupt also ends the loop, so it spends about 1 s at most on the
        // calling thread.
        new GetLinesListCommand(send -> {
            for (int t = 0; t < 20; t++) {
                try {
                    Thread.sleep(50);
                    boolean ret;
                    if (getBlueService() != null) {
                        ret = getBlueService().writeRXCharacteristic(send);
                        LogUtil.e(TAG, "getlist writeRXCharacteristic " + t + " " + ret);
                    } else {
                        ret = false;
                    }
                    if (!ret) {
                        continue;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                break;
            }
        }, getApplicationContext()).send();
        // Retry timer that fires after 3 s and then every 3 s, until receive() cancels it on the
        // first list data. Each firing cancels this timer and, while count is below 3, resends
        // through getRideList, which schedules a new timer. On the firing that raises count to 3,
        // the third resend goes out and the timeout status is shown at the same time. A later
        // firing with count at 3 only shows the status again.
        mGetListTimer = new Timer();
        TimerTask NofityRecoverTimer = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    if (mGetListTimer != null) {
                        mGetListTimer.cancel();
                        mGetListTimer.purge();
                        if (count < 3) {
                            count++;
                            getRideList();
                        }
                        if (count == 3) {
                            updateDeviceStatus(DeviceStatus.CHECKRECORDTIMEOUT);
                        }
                    }
                });
            }
        };
        mGetListTimer.schedule(NofityRecoverTimer, 3000, 3000);
    }

    /**
     * Writes to the control characteristic, up to 20 tries with a 20 ms sleep after each write.
     * Unlock, SID and parameter commands use it, while list, single-record and delete requests go
     * through writeRXCharacteristic.
     */
    private ISendPackage uartSender = new ISendPackage() {
        @Override
        public void send(byte[] data) {
            for (int t = 0; t < 20; t++) {
                try {
                    boolean ret = getBlueService() != null ? getBlueService().writeCtrlRXCharacteristic(data) : false;
                    Thread.sleep(20);
                    if (!ret) {
                        continue;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    };

    /**
     * Sends the stored sid/sn as an unlock command. receive() then checks the reply prefix to
     * decide between re-reading the SID and fetching the record list.
     */
    private void unlock(final long sid, final String sn) {
        CustomFitCommand lock = new CustomFitCommand(uartSender, CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_UNLOCK);
        lock.setSidSn(sid, sn);
        type = CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_UNLOCK;
        lock.send();
    }

    private ISendPackage fitDecoderSender = new ISendPackage() {
        @Override
        public void send(byte[] data) {
            int result = mLibFit.decOneBuf(data, data.length);
            if (result == 3) {
                LogUtil.e(TAG, "receive data finish ");
                if (type == CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_LINE_LIST) {
                    dumpGetList();
                    if (mGetListTimer != null) {
                        mGetListTimer.cancel();
                        mGetListTimer.purge();
                        mGetListTimer = null;
                    }
                } else if (type == CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_SINGLE_LINE) {
                    dumpGetSingleFile();
                    if (mGetSingleTimer != null) {
                        mGetSingleTimer.cancel();
                        mGetSingleTimer.purge();
                        mGetSingleTimer = null;
                    }
                }
            } else if (result == 2 || result == 4 || result == 5) {
                String size = "list";
                if (mDowningLine != null)
                    size = mDowningLine.Size + "";
                LogUtil.e(TAG, "check error ret:" + result + ",mRecvBytesLength=" + mRecvBytesLength + ",mDowningLineSize=" + size);
                mEnableReceive = false;
                mRecvBytesLength = 0;
                if (index < mLinesList1.size()) {
                    toExceptionMethod();
                }
            }
        }
    };

    /**
     * For a single-record download, completion is judged only by byte count. The result is 3 once
     * the received bytes reach Size × 1000 rounded (Size 12.5 needs 12500 bytes) and 0 until then,
     * and the packet is not fed to LibFit. For other types, the LibFit decoder result is returned.
     */
    private int decodefitJudge(byte[] buffer) {
        int result = 0;
        if (type == CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_SINGLE_LINE && mDowningLine != null) {
            LogUtil.e(TAG, "decodefitJudge,mRecvBytesLength=" + mRecvBytesLength + ",mDowningLineSize=" + mDowningLine.Size);
            long size = Math.round(mDowningLine.Size * 1000.0);
            if (mRecvBytesLength >= size) {
                result = 3;
            } else {
                result = 0;
            }
        } else {
            result = mLibFit.decOneBuf(buffer, buffer.length);
        }
        return result;
    }

    private void fitDecode(byte[] buffer) {
        // Called for each packet after it is buffered. Result 3 dumps the buffer for the current
        // type and stops its watchdog. Results 2, 4 or 5 stop reception, reset the byte count and
        // show the exception status while index is still inside mLinesList1. Any other result
        // waits for more data.
        int result = decodefitJudge(buffer);
        LogUtil.e(TAG, "receive data ret " + result);
        if (result == 3) {
            if (type == CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_LINE_LIST) {
                dumpGetList();
                if (mGetListTimer != null) {
                    mGetListTimer.cancel();
                    mGetListTimer.purge();
                    mGetListTimer = null;
                }
            } else if (type == CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_SINGLE_LINE) {
                dumpGetSingleFile();
                if (mGetSingleTimer != null) {
                    mGetSingleTimer.cancel();
                    mGetSingleTimer.purge();
                    mGetSingleTimer = null;
                }
            }
        } else if (result == 2 || result == 4 || result == 5) {
            String size = "list";
            if (mDowningLine != null)
                size = mDowningLine.Size + "";
            LogUtil.e(TAG, "check error ret:" + result + ",mRecvBytesLength=" + mRecvBytesLength + ",mDowningLineSize=" + size);
            mEnableReceive = false;
            mRecvBytesLength = 0;
            if (index < mLinesList1.size()) {
                toExceptionMethod();
            }
        }
    }

    //异常处理
    private void toExceptionMethod() {
        // Only updates the status text; nothing here advances index or resends.
        deviceStatusTv.setText(getString(R.string.sync_status_check_record_exception));
    }

    /**
     * 保存列表
     */
    private void dumpGetList() {
        // Writes the buffer to a fixed file and decodes it with the FIT decoder. Each activity
        // message becomes a DeviceLine whose LocalTime identifies the record, and device info
        // messages are only logged. On success renderRideList continues the chain; any exception
        // shows the exception status. The byte count is reset in every case.
        LogUtil.d(TAG, "保存接收到的列表文件dumpGetList");
        FileOutputStream outputStream;
        FileInputStream inputStream;
        File file;
        try {
            file = new File(GibikeUtils.getDeviceFitCommandPath() + "/recv_get_fit_list.fit");
            byte[] fitObj = mBytesStorage.toByteArray();
            outputStream = new FileOutputStream(file);
            try {
                outputStream.write(fitObj, 0, fitObj.length);
            } finally {
                outputStream.close();
            }
            // Cleared before decoding so that a retried list does not add duplicate entries.
            mLinesList.clear();
            inputStream = new FileInputStream(file);
            // Decode the FIT File
            Decode decode = new Decode();
            MesgBroadcaster mesgBroadcaster = new MesgBroadcaster(decode);
            mesgBroadcaster.addListener((DeviceInfoMesgListener) mesg -> {
                float softwareVersion = mesg.getSoftwareVersion();
                LogUtil.e(TAG, "FW:version=" + softwareVersion);
            });
            mesgBroadcaster.addListener((ActivityMesgListener) mesg -> {
                try {
                    DeviceLine line = new DeviceLine();
                    line.DisplayTime = mesg.getLocalTimestamp() + "";
                    line.DateTime = mesg.getTimestamp();
                    line.LocalTime = mesg.getLocalTimestamp();
                    // Taken from the total timer time; decodefitJudge later uses it as the
                    // expected byte count in thousands, and receive() uses it as the progress
                    // divisor.
                    line.Size = mesg.getTotalTimerTime();
                    line.DownPercent = 0;
                    line.Status = 0;
                    LogUtil.e(TAG, line.toString());
                    mLinesList.add(line);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            try {
                mesgBroadcaster.run(inputStream);
            } finally {
                inputStream.close();
            }
            renderRideList();
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
            toExceptionMethod();
        } finally {
            mRecvBytesLength = 0;
        }
    }

    /**
     * 保存文件
     */
    private void dumpGetSingleFile() {
        // Writes the buffer to the fixed single-record file that parseRecordFit reads back. A
        // write failure posts -100, so the record is marked failed and the sync moves on.
        FileOutputStream outputStream;
        File filepath;
        try {
            filepath = new File(GibikeUtils.getDeviceFitCommandPath() + "/recv_get_single_fit.fit");
            byte[] fitObj = mBytesStorage.toByteArray();
            outputStream = new FileOutputStream(filepath);
            outputStream.write(fitObj, 0, fitObj.length);
            outputStream.close();
            parseRecordFit();
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
            mHandler.sendEmptyMessage(-100);
        } finally {
            mRecvBytesLength = 0;
        }
    }
    /**
     * fit文件解析
     */
    private void parseRecordFit() {
        // Clears the sample list and sets the row to status 2 on the calling thread. Decoding runs
        // on a new thread and reports through mHandler: -100 if the integrity check or a read
        // fails, and -1 with the session totals when it is done.
        recordMsgList.clear();
        File file = new File(GibikeUtils.getDeviceFitCommandPath() + "/recv_get_single_fit.fit");
        LogUtil.e(TAG, "开始解析文件");
        updateListStatus(index, 2);
        new Thread() {
            @Override
            public void run() {
                try {
                    Decode decode = new Decode();
                    MesgBroadcaster mesgBroadcaster = new MesgBroadcaster(decode);
                    FileInputStream inputStream = new FileInputStream(file);
                    // The integrity check consumes the stream, so a second stream is opened for
                    // decoding.
                    if (!decode.checkFileIntegrity(inputStream)) {
                        mHandler.sendEmptyMessage(-100);
                        inputStream.close();
                        return;
                    }
                    inputStream.close();
                    // Obtained before decoding so that the session listener can attach its totals.
                    // If the file has no session message the bundle stays empty, and
                    // callHandlerBack reads zeros for all three values.
                    Message message = Message.obtain();
                    FileInputStream tempStream = new FileInputStream(file);
                    mesgBroadcaster.addListener((SessionMesgListener) mesg -> {
                        Float totalDistance = mesg.getTotalDistance();
                        Float totalMovingTime = mesg.getTotalMovingTime();
                        Float totalTimerTime = mesg.getTotalTimerTime();
                        Float totalElapsedTime = mesg.getTotalElapsedTime();
                        LogUtil.e("fit文件解析", "totalMovingTime:" + totalMovingTime + "  -- totalDistance:" + totalDistance);
                        LogUtil.i(TAG, "totalDistance=" + totalDistance + ",totalMovingTime=" + totalMovingTime + ",totalTimerTime=" + totalTimerTime + ",totalElapsedTime=" + totalElapsedTime);
                        Bundle bundle = new Bundle();
                        // Moving time is preferred, with total timer time as the fallback.
                        if (totalMovingTime != null) {
                            bundle.putFloat("totalTime", totalMovingTime);
                        } else {
                            bundle.putFloat("totalTime", totalTimerTime);
                        }
                        // hasPower is shared with fitTranslateToRecord, which passes it along with
                        // every sample.
                        hasPower = mesg.getAvgPower() != null && mesg.getAvgPower() > 0;
                        // An ascent of -1 marks a missing or zero ascent.
                        bundle.putInt("ascent", mesg.getTotalAscent() != null && mesg.getTotalAscent() > 0 ? mesg.getTotalAscent() : -1);
                        if (totalDistance != null) {
                            bundle.putFloat("distance", totalDistance);
                        }
                        message.setData(bundle);

                    });
                    mesgBroadcaster.addListener((DeviceInfoMesgListener) mesg -> {
                        // isFirstVersion is never reset, so only the first device info message
                        // this activity sees stores a firmware version.
                        if (!isFirstVersion) {
                            isFirstVersion = true;
                            float softwareVersion = mesg.getSoftwareVersion();
                            if (softwareVersion > 0) {
                                // The three name checks choose which version store is written. The
                                // more specific names are tested first, and the middle branch
                                // excludes names that match the third.
                                if (hasDevice!=null&&!StringUtil.isEmpty(hasDevice.getName())&&hasDevice.getName().contains("BB10S")) {
                                    LogUtil.e("BB10SVersion",""+softwareVersion);
                                    ShareUtils.saveBB10SVersion(SyncRecordActivity2.this,softwareVersion);
                                } else if (hasDevice!=null&&!StringUtil.isEmpty(hasDevice.getName())&&hasDevice.getName().contains("BB10")&&!hasDevice.getName().contains("BB10C")) {
                                    LogUtil.e("BB10Version",""+softwareVersion);
                                    ShareUtils.saveBB10Version(SyncRecordActivity2.this,softwareVersion);
                                } else if (hasDevice!=null&&!StringUtil.isEmpty(hasDevice.getName())&&hasDevice.getName().contains("BB10C")) {
                                    LogUtil.e("BB10CVersion",""+softwareVersion);
                                    ShareUtils.saveBB10CVersion(SyncRecordActivity2.this,softwareVersion);
                                }
                            }
                        }

                    });
                    // Each record message becomes one RecordMsg. Missing fields default to zero,
                    // except timestamp and distance, which stay unset.
                    mesgBroadcaster.addListener((RecordMesgListener) mesg -> {
                        RecordMsg msg = new RecordMsg();
                        if (mesg.getTimestamp() != null) {
                            msg.setTimeStamp(mesg.getTimestamp());
                        }
                        if (mesg.getPositionLat() != null) {
                            // The magnitude of the raw value scaled by 180/2^31 must be at most 90
                            // degrees. Out-of-range values become 0; otherwise the unscaled raw
                            // value is stored and converted to degrees later in
                            // fitTranslateToRecord.
                            double positionLatTemp = mesg.getPositionLat() * 180. / (1 << 31);
                            if (Math.abs(positionLatTemp) > 90.0) {
                                positionLatTemp = 0;
                                msg.setPositionLat((int) positionLatTemp);
                            } else {
                                msg.setPositionLat(mesg.getPositionLat());
                            }

                        } else {
                            msg.setPositionLat(0);
                        }
                        if (mesg.getPositionLong() != null) {
                            // Same check for longitude, with a limit of 180 degrees.
                            double positionLongTemp = mesg.getPositionLong() * 180. / (1 << 31);
                            if (Math.abs(positionLongTemp) > 180.0) {
                                positionLongTemp = 0;
                                msg.setPositionLong((int) positionLongTemp);
                            } else {
                                msg.setPositionLong(mesg.getPositionLong());
                            }

                        } else {
                            msg.setPositionLong(0);
                        }
                        if (mesg.getAltitude() != null) {
                            msg.setAltitude(mesg.getAltitude());
                        } else {
                            msg.setAltitude(0f);
                        }
                        if (mesg.getHeartRate() != null) {
                            msg.setHeartRate(mesg.getHeartRate());
                        } else {
                            msg.setHeartRate((short) 0);
                        }
                        if (mesg.getCadence() != null) {
                            msg.setCadence(mesg.getCadence());
                        } else {
                            msg.setCadence((short) 0);
                        }
                        if (mesg.getDistance() != null) {
                            msg.setDistance(mesg.getDistance());
                        }
                        if (mesg.getSpeed() != null) {
                            msg.setSpeed(mesg.getSpeed());
                        } else {
                            msg.setSpeed(0f);
                        }
                        if (mesg.getTemperature() != null) {
                            msg.setTemperature(mesg.getTemperature());
                        } else {
                            msg.setTemperature((byte) 0);
                        }
                        if (mesg.getPower() != null) {
                            msg.setPower(mesg.getPower());
                        } else {
                            msg.setPower(0);
                        }
                        LogUtil.i(TAG, msg.toString());
                        recordMsgList.add(msg);
                    });
                    try {
                        mesgBroadcaster.run(tempStream);
                    } finally {
                        tempStream.close();
                    }
                    LogUtil.e(TAG, "解析单个文件已经完成");
                    // what -1 tells callHandlerBack to convert the parsed samples with the session
                    // totals.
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
     * 解析完成后转换
     */
    private void fitTranslateToRecord(final float totalTime, final int ascent, final float distance) {
        // A file with no samples gets status 7, still counts toward maxSyncTime, and the sync
        // moves on to the next record.
        if (recordMsgList == null || recordMsgList.size() < 1) {
            updateListStatus(index, 7);
            setMaxFitTime();
            syncNextRecord();
            return;
        }
        LogUtil.i(TAG, "recordMsgList.size()=" + recordMsgList.size());
        updateListStatus(index, 3);
        GibikeUtils.ensureRecordFolder(sn);
        // Needs a current user; the account id goes into the RecordComputer.
        final long accountId = userManager.getCurrentUser().getAccountid();
        final RecordComputer rc = new RecordComputer(1, 60d, "0", accountId);
        // The record's LocalTime in seconds becomes milliseconds with the same offset as
        // covertTime, and is formatted as yyyyMMddHHmmss to give the local record id and the XML
        // file name.
        Date recordDate = new Date((mLinesList1.get(index).LocalTime * 1000) + 631036800000L);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        final String localId = format.format(recordDate);
        final String file_name = GibikeUtils.getRecordDevicePathXml(sn) + "sportRecord_" + localId + ".xml";
        // Conversion runs on a worker thread, showing progress as j/size × 100 (sample 50 of 200
        // shows 25%). The first sample only starts the record, followed by a 100 ms pause. Each
        // later sample goes to computeRecordForIgps, and the last one also closes the record with
        // the session totals. With a single sample, only startRecord runs.
        new Thread() {
            @Override
            public void run() {
                long lastTime = 0;
                for (int j = 0; j < recordMsgList.size(); j++) {
                    double temp = (j * 1.0 / recordMsgList.size()) * 100;
                    runOnUiThread(() -> {
                        mLineAdapter.getItem(SyncRecordActivity2.this.index).setPercent(temp);
                        mLineAdapter.notifyDataSetChanged();
                    });
                    RecordMsg msg = recordMsgList.get(j);
                    Location location = new Location("gps");
                    // Sample times use covertTime1, whose offset is 28 800 000 ms larger than
                    // covertTime's.
                    location.setTime(covertTime1(msg.getTimeStamp().getTimestamp()));
                    // Raw stored positions are converted to degrees here with 180/2^31; positions
                    // zeroed during parsing stay 0.
                    location.setLatitude(msg.getPositionLat() * 180. / 2147483648.0);
                    location.setLongitude(msg.getPositionLong() * 180. / 2147483648.0);
                    location.setAltitude(msg.getAltitude());
                    // lastTime is set only from the first sample, so every later sample is
                    // computed against the start time of the record.
                    if (lastTime == 0) {
                        lastTime = covertTime1(msg.getTimeStamp().getTimestamp());
                        rc.startRecord(localId, file_name, covertTime1(msg.getTimeStamp().getTimestamp()));
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        rc.computeRecordForIgps(location, lastTime, msg.getHeartRate() == null ? 0 : msg.getHeartRate(),
                                msg.getCadence() == null ? 0 : msg.getCadence(), msg.getTemperature(), msg.getSpeed(), msg.getDistance(), msg.getPower(), hasPower, covertTime1(msg.getTimeStamp().getTimestamp()));
                        if (j == recordMsgList.size() - 1) {
                            rc.stopRecordBB10(covertTime1(msg.getTimeStamp().getTimestamp()), totalTime, ascent, distance, "BB10");
                        }
                    }
                    try {
                        Thread.sleep(2);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // what 100, sent after 1 s, makes callHandlerBack read the XML file back and start
                // the upload.
                Message message = mHandler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putString("recordFileName", file_name);
                bundle.putString("localRecordId", localId);
                message.setData(bundle);
                message.what = 100;
                mHandler.sendMessageDelayed(message, 1000);

            }
        }.start();
    }

    /**
     * 重连后列表无序，获取过程中的条数
     */
    private void renderRideList() {
        LogUtil.e(TAG, "获取线路列表已经完成了renderRideList,总共有" + mLinesList.size() + "条记录");
        // Sorts newest first by LocalTime.
        Collections.sort(mLinesList, (line, t1) -> (int) (t1.LocalTime - line.LocalTime));
        //输出MaxFitTime
        long fitTime = DeviceUtil.getMaxFitTime(sn);
        LogUtil.e(TAG, "可以经过过滤的fittime=" + fitTime);
        mLinesList1.clear();
        // The current time in the same fit seconds: covertTimeToFitTime(covertTime(5000)) gives
        // 5000.
        long maxFitTime = covertTimeToFitTime(DateUtils.getCurTimeMills());
        for (int i = 0; i < mLinesList.size(); i++) {
            if (mLinesList.get(i).LocalTime > fitTime && mLinesList.get(i).Size > 0 && mLinesList.get(i).LocalTime < maxFitTime) {
                mLinesList1.add(mLinesList.get(i));
            }
        }
        String s = "一共检测到了" + mLinesList1.size() + "条记录";
        deviceStatusTv.setText(s);
        // A new uploader for each list; its callbacks land in this activity's uploading* methods.
        syncRecordUploader = new SyncRecordUploader(this, this);
        index = 0;
        if (mLinesList1.size() > 0) {
            // The filtered list is newest first, so reversing it syncs oldest first, and
            // maxSyncTime grows as each record finishes.
            Collections.reverse(mLinesList1);
            toSyncRecord(mLinesList1, index);
        } else {
            // With nothing new, pruning uses the larger limit of 60 and the stored max fit time as
            // its cutoff.
            DELETELIMIT = 60;
            maxSyncTime = fitTime;
            uploadingFinished(0);
        }
    }

    /**
     * 开始同步数据
     *
     * @param list
     */
    private void toSyncRecord(List<DeviceLine> list, int index) {
        // Starts the record at index if there is one. Past the end, it runs pruning and the
        // one-time home refresh.
        if (list != null && list.size() > 0 && index < list.size()) {
            toReceiveSingleDeviceLine(index);
        } else {
            uploadingFinished(this.index);
            setNeedUpdate();
        }
    }

    /**
     * 开始接收数据
     */
    private void toReceiveSingleDeviceLine(int index) {
        LogUtil.e(TAG, "开始同步记录,第" + index + "条");
        // setMaxFitTime stores currentLocalTime once this record ends, whatever the outcome.
        mDowningLine = mLinesList1.get(index);
        currentLocalTime = mLinesList1.get(index).LocalTime;
        // Resets the resend counter that CheckIOReceiveTask uses.
        signleCount = 0;
        getSingleFit(mDowningLine.LocalTime, mDowningLine.DateTime);
    }

    /**
     * The adapter row at index must hold the Record read back from the XML file. If the file name
     * is missing or the file is gone, upload status 103 is set and the sync moves on without
     * uploading. Past the last row, it finishes the sync.
     */
    private void toUploadRecord() {
        if (index < mLineAdapter.getCount()) {
            LogUtil.i(TAG, "开始上传记录,第" + (index + 1) + "条,localTime=" + mLinesList1.get(index).LocalTime + ",timeStamp=" + mLinesList1.get(index).DateTime.getTimestamp());
            Record record = mLineAdapter.getItem(index);
            mListView.smoothScrollToPosition(index);
            if (record.getRecordFileName() != null && !record.getRecordFileName().isEmpty()) {
                File file = new File(record.getRecordFileName());
                if (file.exists()) {
                    // Success and failure both arrive later in the uploading* callbacks, and each
                    // of them advances to the next record.
                    syncRecordUploader.doUploadRecordNetwork(record.getLocalRecordId(), record.getRecordFileName(), "BB10", sn + "", mLinesList1.get(index).LocalTime + "");
                } else {
                    updateListUploadStatus(index, 103);
                    setMaxFitTime();
                    syncNextRecord();
                    return;
                }
            } else {
                updateListUploadStatus(index, 103);
                setMaxFitTime();
                syncNextRecord();
            }
        } else {
            uploadingFinished(index);
            setNeedUpdate();
        }
    }

    //是否需要更新首页或者训练页面
    private boolean isFirstUpdate = true;

    /**
     * Posts a HomeEvent of type 4 only on the first call in this activity; later calls post
     * nothing.
     */
    private void setNeedUpdate() {
        if (isFirstUpdate) {
            isFirstUpdate = false;
            HomeEvent homeEvent = new HomeEvent();
            homeEvent.setType(4);
            homeEvent.setMessage("");
            EventBus.getDefault().post(homeEvent);
        }

    }

    /**
     * 删除记录列表
     */
    private void deleteRecord(ArrayList<Long> list) {
        // Sends one delete command that lists the given record LocalTimes; a null or empty list
        // sends nothing. The writer tries up to 20 times, with a 20 ms sleep after each write.
        if (list != null && list.size() > 0) {
            FitCommandBase deleteRecord = new DeleteMultiRouteCommand(send -> {
                for (int t = 0; t < 20; t++) {
                    try {
                        boolean ret = getBlueService() != null ? getBlueService().writeRXCharacteristic(send) : false;
                        Thread.sleep(20);
                        if (!ret) {
                            continue;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }, getApplicationContext(), list);
            // receive() only logs the reply to this type.
            type = CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_DELETE_RECORD;
            deleteRecord.send();
        }
    }

    /**
     * Plain handler bound to the thread that constructs the activity, used here for delayed and
     * posted work.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Guards updateMedal so that the medal check runs at most once.
     */
    boolean update = false;
    CheckMedalHandler checkMedalHandler = new CheckMedalHandler(this);

    /**
     * Holds the activity weakly. On an ok getMyMedalsUpdate response it clears the stored single
     * medal id. A null payload or a collected activity is ignored, and JSON errors are only
     * logged.
     */
    private static final class CheckMedalHandler extends Handler {
        private final WeakReference<SyncRecordActivity2> mActivity;

        private CheckMedalHandler(SyncRecordActivity2 a) {
            mActivity = new WeakReference<SyncRecordActivity2>(a);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SyncRecordActivity2 activity = mActivity.get();
            if (activity == null || msg.obj == null) {
                return;
            }
            String response = (String) msg.obj;
            try {
                JSONObject jo = new JSONObject(response);
                String status = jo.getString("status");
                String func = jo.getString("func");
                if ("ok".equals(status) && "getMyMedalsUpdate".equals(func)) {
                    LogUtil.e(TAG, "Mymedals json=" + response);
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
     * Runs checkMyMedals at most once, and only while a single medal id is stored.
     */
    private void updateMedal() {
        if (!update) {
            if (!StringUtil.isEmpty(ShareUtils.getOneMedalId(this))) {
                update = true;
                checkMyMedals();
            }
        }
    }

    boolean isFirstVersion = false;

    /**
     * 获取单条记录
     */
    private void getSingleFit(long localTime, DateTime timeStamp) {
        // Adds the adapter row for the record first, so that row index equals index for all later
        // status updates. It then sets type and creates a fresh decoder and buffer, and posts the
        // send 200 ms later through handler.
        mEnableReceive = true;
        Record record = new Record();
        // covertTime gives seconds × 1000 plus the fixed offset, so a fit time of 1 maps to
        // 631036801000 ms.
        record.setStartTime(covertTime(mLinesList1.get(index).LocalTime));
        record.setUploadStatus(-1);
        mLineAdapter.addOneData(record);
        mListView.smoothScrollToPosition(mLineAdapter.getCount() - 1);
        updateListStatus(index, 1);
        type = CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_SINGLE_LINE;
        mLibFit = new LibFit();
        mLibFit.initDecoder();
        mLibFit.rstDecoder();
        mBytesStorage = new ByteArrayOutputStream();
        handler.postDelayed(() -> sendSingleFit(localTime, timeStamp), 200);
    }

    /**
     * The writer tries up to 20 times and sleeps 20 ms only after a failed write. Any old watchdog
     * is cancelled, and a new one checks every second starting after 1 s.
     */
    private void sendSingleFit(long localTime, DateTime timeStamp) {
        new GetSingleFit(send -> {
            try {
                for (int t = 0; t < 20; t++) {
                    boolean ret = getBlueService() != null ? getBlueService().writeRXCharacteristic(send) : false;
                    if (!ret) {
                        Thread.sleep(20);
                    } else {
                        break;
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }, getApplicationContext(), localTime, timeStamp).send();
        LogUtil.e(TAG, "获取第" + index + "条记录");
        if (mGetSingleTimer != null) {
            mGetSingleTimer.cancel();
            mGetSingleTimer.purge();
            mGetSingleTimer = null;
        }
        mGetSingleTimer = new Timer();
        mCheckIOReveive = new CheckIOReceiveTask();
        // Setting the last-receive time 3 s ahead means the 3 s idle limit is first exceeded about
        // 6 s after sending: a send at t=0 times out only once t is past 6 s.
        mLastRecvDataTime = System.currentTimeMillis() + 3 * 1000;
        mGetSingleTimer.schedule(mCheckIOReveive, 1000, 1000);
    }

    /**
     * Fires while no data has arrived. receive() cancels this timer on the first packet, so it
     * only covers the wait for the first reply. Each timeout resends the same request after 500 ms
     * until signleCount reaches 6, so the request goes out at most seven times before the line is
     * given up.
     */
    private class CheckIOReceiveTask extends TimerTask {

        @Override
        public void run() {
            long span = System.currentTimeMillis() - mLastRecvDataTime;
            LogUtil.e(TAG, "SPAN:" + span);
            if (span > 3000 && mGetSingleTimer != null) {
                runOnUiThread(() -> {
                    // Checked again on the UI thread because receive() may have cleared the timer
                    // in the meantime.
                    if (mGetSingleTimer == null) {
                        return;
                    }
                    mGetSingleTimer.cancel();
                    mGetSingleTimer.purge();
                    if (type == CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_SINGLE_LINE) {
                        if (signleCount < 6) {
                            signleCount++;
                            LogUtil.e(TAG, "获取第" + index + "条记录-----第" + signleCount + "次");
                            handler.postDelayed(() -> sendSingleFit(mDowningLine.LocalTime, mDowningLine.DateTime), 500);
                        } else if (signleCount == 6) {
                            // A timeout with signleCount already at 6 gives this line up: status 5
                            // is set, reception is disabled and syncing moves to the next index.
                            mEnableReceive = false;
                            mRecvBytesLength = 0;
                            updateListStatus(index, 5);
                            syncNextRecord();
                            return;
                        }
                    }

                });
            }
        }
    }


    /**
     * Resend counter for the current record; reset in toReceiveSingleDeviceLine and on message
     * -101.
     */
    int signleCount = 0;

    /**
     * Dispatches worker results on the handler's thread. -1 converts the parsed samples, and 100
     * loads the converted record and starts its upload. -100 marks a failed parse and moves on,
     * and -101 drops the row and restarts the download of the same line.
     */
    private void callHandlerBack(Message msg) {
        LogUtil.e("callback", "what:" + msg.what + "  -- " + msg.obj);
        if (msg.what == -1) {
            fitTranslateToRecord(msg.getData().getFloat("totalTime"), msg.getData().getInt("ascent"), msg.getData().getFloat("distance"));
        } else if (msg.what == 100) {
            Bundle bundle = msg.getData();
            String recordFileName = bundle.getString("recordFileName");
            String localRecordId = bundle.getString("localRecordId");
            Record record = SportRecord.readRecordFromFile(recordFileName, true);
            if (record != null) {
                record.setStatus(4);
                record.setLocalRecordId(localRecordId);
                record.setRecordFileName(recordFileName);
                record.setPhotos("");
                record.setRecordId(0l);
                // Remove-then-add keeps the row position only because the row at index is the last
                // one, having been appended in getSingleFit.
                mLineAdapter.removeOneData(index);
                mLineAdapter.addOneData(record);
                updateListStatus(index, 4);
                // Saves the record locally, tagged with sn and fit time, before the upload starts.
                addToNotUpLoadList(localRecordId);
                toUploadRecord();
            } else {
                // A file that cannot be read back gets status 6; its fit time is still recorded
                // and the sync moves on.
                updateListStatus(index, 6);
                setMaxFitTime();
                syncNextRecord();
            }

        } else if (msg.what == -100) {
            updateListStatus(index, 6);
            setMaxFitTime();
            syncNextRecord();
        } else if (msg.what == -101) {
            LogUtil.e(TAG, "重发第" + index + "条数据");
            mRecvBytesLength = 0;
            mLineAdapter.removeOneData(index);
            try {
                // Blocks the handler's thread for 500 ms before resending.
                Thread.sleep(500);
            } catch (InterruptedException e) {

            }
            signleCount = 0;
            getSingleFit(mDowningLine.LocalTime, mDowningLine.DateTime);
        }
    }

    /**
     * 更新设备状态
     */
    private void updateDeviceStatus(int status) {
        // ERRORSID and ERRORSN show no text; both ask the device for its factory SID, which leads
        // to the binding screen. NOAVAIABLEDEVICE leaves the screen instead when another device
        // was seen during the scan.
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
        } else if (status == DeviceStatus.NOAVAIABLEDEVICE) {
            if (hasOtherDevice) {
                toShowOtherTips();
            } else {
                deviceStatusTv.setText(getString(R.string.sync_status_no_avaiable_deivce));
            }
        } else if (status == DeviceStatus.CHECKRECORDTIMEOUT) {
            deviceStatusTv.setText(getString(R.string.sync_status_check_record_timeout));
        }

    }

    //发现其他设备直接跳回去
    private void toShowOtherTips() {
        // Releases the service connection and the service itself, then returns RESULT_OK to the
        // caller and closes.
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
     * 获取sid
     */
    private void getSid() {
        // Sleeps 100 ms on the calling thread, then sends GET_SID over the control channel;
        // receive() uses the reply to open the binding screen.
        LogUtil.i(TAG, "获取SId的值");
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        type = CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_SID;
        new CustomFitCommand(uartSender, CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_SID).send();
    }

    /**
     * Negative indexes are ignored. Any other index must already have a row, which getSingleFit
     * provides for the current record.
     */
    private void updateListStatus(int index, int status) {
        if (index >= 0) {
            mLineAdapter.getItem(index).setStatus(status);
            mLineAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Same as updateListStatus, but for the upload status field.
     */
    private void updateListUploadStatus(int index, int status) {
        if (index >= 0) {
            mLineAdapter.getItem(index).setUploadStatus(status);
            mLineAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Codes passed to updateDeviceStatus and held in deviceStatus.
     */
    private static class DeviceStatus {
        private static final int SEARCH = 1;
        private static final int CONNECT = 2;
        private static final int CHECK = 3;
        private static final int FAILED = 4;
        private static final int NODEVICE = 5;
        private static final int ERRORSID = 6;
        private static final int ERRORSN = 7;
        private static final int NOAVAIABLEDEVICE = 8;
        private static final int CHECKRECORDTIMEOUT = 9;

    }

    /**
     * Passes each discovered device to tryToConnect on the UI thread.
     */
    private class BluetoothReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, (short) 0);
                runOnUiThread(() -> tryToConnect(device));
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {

            }
        }
    }

    @Override
    public TransitionManager getContentTransitionManager() {
        return super.getContentTransitionManager();
    }

    /**
     * Closes through unConnection, then cancels the scan, connect, single and list timers so that
     * none of them fires after finish.
     */
    public void onClickBack(View v) {
        unConnection();
        if (scanTimer != null) {
            scanTimer.cancel();
            scanTimer.purge();
            scanTimer = null;
        }
        if (mConnectTimer != null) {
            mConnectTimer.cancel();
            mConnectTimer.purge();
            mConnectTimer = null;
        }
        if (mGetSingleTimer != null) {
            mGetSingleTimer.cancel();
            mGetSingleTimer.purge();
            mGetSingleTimer = null;
        }
        if (mGetListTimer != null) {
            mGetListTimer.cancel();
            mGetListTimer.purge();
            mGetListTimer = null;
        }
    }

    /**
     * Unbinds, disconnects and stops the service, releases it, clears hasDevice, finishes, and
     * drops any pending medal handler messages.
     */
    private void unConnection() {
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
        if (checkMedalHandler != null) {
            checkMedalHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Request 1 is the enable-Bluetooth prompt from initBluetooth. The scan restarts either way,
     * but the service is bound only when the user turned Bluetooth on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                scanDevice();
                if (resultCode == RESULT_OK) {
                    initService();
                }
                break;
        }
    }

    /**
     * Centers the window at full width and 85% of the screen height, so a 2000 px screen gives
     * 1700 px.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        View mView = getWindow().getDecorView();
        mView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) mView.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.x = 0;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;//宽满屏
        layoutParams.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.85);//设置窗口高度为屏幕的0.85
        getWindowManager().updateViewLayout(mView, layoutParams);//使设置生效
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes through unConnection and returns false instead of the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            unConnection();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch event that reaches the activity.
        return true;
    }

    @Override
    public void uartNotSupport() {

    }

    /**
     * Entry point for every device reply. The hex string of the data decides unlock results, while
     * list and single-record transfers buffer the raw bytes.
     */
    @Override
    public void receive(byte[] data) {
        final String result = GibikeUtils.bytesToHexString(data);
        if (result != null) {
            if (type == CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_UNLOCK) {
                // A reply with this prefix is logged as a SID error and the next prefix as an SN
                // error; both re-read the SID. Any other reply counts as unlocked, and the list is
                // requested 500 ms later.
                if (result.startsWith("aa e5 82")) {
                    LogUtil.e(TAG, "解锁失败! SID错误");
                    updateDeviceStatus(DeviceStatus.ERRORSID);
                } else if (result.startsWith("aa e5 81")) {
                    //SN错误
                    updateDeviceStatus(DeviceStatus.ERRORSN);
                    LogUtil.e(TAG, "解锁失败! SN错误");
                } else {
                    LogUtil.e(TAG, "解锁成功!");
                    handler.postDelayed(this::getRideList, 500);
                }
            } else if (type == CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_LINE_LIST || type == CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_SINGLE_LINE) {
                // Any data cancels both watchdogs. The last-receive time and byte count are
                // updated before the packet is buffered and decoded.
                if (mGetSingleTimer != null) {
                    mGetSingleTimer.cancel();
                    mGetSingleTimer.purge();
                    mGetSingleTimer = null;
                }
                if (mGetListTimer != null) {
                    mGetListTimer.cancel();
                    mGetListTimer.purge();
                    mGetListTimer = null;
                }
                mLastRecvDataTime = System.currentTimeMillis();
                mRecvBytesLength += data.length;
                try {
                    mBytesStorage.write(data);
                    if (mDowningLine != null) {
                        // Progress is bytes / 1000 / Size × 100, so 6250 bytes of a Size 12.5 line
                        // give 50%. It is posted through handler to update the row at index.
                        double percent = (mRecvBytesLength / 1000.0 / mDowningLine.Size) * 100;
                        LogUtil.e(TAG, "receive data-- " + result);
                        LogUtil.e(TAG, "receive data-- " + mRecvBytesLength + " " + percent + "%");
                        handler.post(() -> {
                            mLineAdapter.getItem(index).setPercent(percent);
                            mLineAdapter.notifyDataSetChanged();
                        });
                    }
                    fitDecode(data);
                } catch (IOException e) {
                    LogUtil.e(TAG, e.getMessage());
                }
            } else if (type == CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_DELETE_RECORD) {
                LogUtil.i(TAG, "删除OK");
            } else if (type == CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_SID) {
                LogUtil.i(TAG, "result=" + result);
                // Valid factory info opens the binding screen with the SID and serial number found
                // and syncBike set to true. type becomes -1, so later replies match no branch.
                FactoryInfo factoryInfo = GibikeUtils.parseFactoryInfo(data);
                if (factoryInfo != null) {
                    type = -1;
                    Intent intent = new Intent(SyncRecordActivity2.this, BindInBikeActivity.class);
                    intent.putExtra("deviceName", hasDeviceName);
                    intent.putExtra("deviceMac", hasDeviceMac);
                    intent.putExtra("sid", factoryInfo.getSid());
                    intent.putExtra("sn", factoryInfo.getSerial_number());
                    intent.putExtra("syncBike", true);
                    startActivity(intent);
                }
            } else if (type == ParamFitCommand.ParamFitCommandType.PARAM_TYPE_DEVICE) {
                LogUtil.i(TAG, "result=" + result);
            } else if (type == CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_RECOVER_DEFAULT) {
                LogUtil.i(TAG, "恢复成功-----" + result);
            } else if (type == CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_SET_SID) {
                LogUtil.e(TAG, "CUSTOME_TYPE_SET_SID-----" + result);
                // After setting the SID, the list is requested 2 s later.
                handler.postDelayed(this::getRideList, 2000);
            }
        }
    }

    /**
     * Read by MyTimerTask and by the unlock timer.
     */
    @Override
    public void gattConnected() {
        isConnected = true;
    }

    @Override
    public void gattDisconnected() {
        isConnected = false;
        LogUtil.e(TAG, "gattDisconnected");
    }

    /**
     * Marks notifications as ready and starts the unlock chain after 200 ms.
     */
    @Override
    public void notificationCompleted() {
        isNotification = true;
        LogUtil.e(TAG, "====================notificationCompleted===============");
        handler.postDelayed(this::toUnlock, 200);
    }

    /**
     * Replaces any running unlock timer. The new one fires after 1 s and then every 2 s, showing
     * the checking status each time; once isConnected is true it sends the unlock and stops.
     */
    private void toUnlock() {
        if (unlockTimer != null) {
            unlockTimer.cancel();
            unlockTimer.purge();
            unlockTimer = null;
        }
        unlockTimer = new Timer();
        TimerTask mTimerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    deviceStatus = DeviceStatus.CHECK;
                    updateDeviceStatus(deviceStatus);
                });
                if (isConnected) {
                    LogUtil.e(TAG, "连接完成,开始解锁");
                    unlock(sid, sn);
                    if (unlockTimer != null) {
                        unlockTimer.cancel();
                        unlockTimer.purge();
                        unlockTimer = null;
                    }
                }
            }
        };
        unlockTimer.schedule(mTimerTask, 1000, 2000);

    }

    private void getDevice() {
        FitCommandBase getDevice = new ParamFitCommand(uartSender, ParamFitCommand.ParamFitCommandType.PARAM_TYPE_DEVICE, this);
        type = ParamFitCommand.ParamFitCommandType.PARAM_TYPE_DEVICE;
        getDevice.send();
    }

    private void setRecover() {
        FitCommandBase recover = new CustomFitCommand(uartSender, CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_RECOVER_DEFAULT);
        type = CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_RECOVER_DEFAULT;
        recover.send();
    }

    private void bindAccount(String sn, long sid) {
        LogUtil.i(TAG, "绑定账号,sn===" + sn);
        CustomFitCommand account = new CustomFitCommand(uartSender, CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_SET_SID);
        account.setSidSn(sid, sn);
        type = CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_SET_SID;
        account.send();

    }

    /**
     * Upload status codes set on the row at index: 100 begun, 101 success, 104 failed.
     * toUploadRecord sets 103 when the file is missing.
     */
    @Override
    public void uploadingBegin(String localRecordId) {
        updateListUploadStatus(index, 100);
    }

    /**
     * Stores the server record id, starts the medal check for this record and runs updateMedal if
     * a medal id came back. It then records the fit time and moves on.
     */
    @Override
    public void uploadingSuccess(String localRecordId, RecordUploadResult result) {
        updateListUploadStatus(index, 101);
        userManager.setRecordRecordId(localRecordId, result.getRecordId());
        Record record = mLineAdapter.getItem(index);
        RequestMedalUtil requestMedalUtil = new RequestMedalUtil(this, result.getRecordId(), record);
        requestMedalUtil.toCheckGetMedalNew();
        if (!StringUtil.isEmpty(result.getMedalId())) {
            checkMedalHandler.post(this::updateMedal);
        }
        setMaxFitTime();
        syncNextRecord();
    }

    @Override
    public void uploadingFailed(String localRecordId, String reason, String detail) {
        updateListUploadStatus(index, 104);
        setMaxFitTime();
        syncNextRecord();

    }

    /**
     * Prunes the device only when it holds more than DELETELIMIT lines. From a newest-first copy,
     * the last size − DELETELIMIT entries, which are the oldest, are deleted if their LocalTime is
     * below maxSyncTime. With 35 lines and a limit of 30, the 5 oldest are the candidates.
     */
    @Override
    public void uploadingFinished(int index) {
        if (mLinesList.size() > DELETELIMIT) {
            List<DeviceLine> temp = new ArrayList<>();
            temp.addAll(mLinesList);
            Collections.sort(temp, (line, t1) -> (int) (t1.LocalTime - line.LocalTime));
            int num = temp.size() - DELETELIMIT;
            ArrayList<Long> deleteList = new ArrayList<Long>();
            for (int j = temp.size() - num; j < temp.size(); j++) {
                if (temp.get(j).LocalTime < maxSyncTime) {
                    deleteList.add(temp.get(j).LocalTime);
                }
            }
            LogUtil.i(TAG, "总共有" + temp.size() + "条记录,需要删除" + num + "条记录");
            deleteRecord(deleteList);
        }
    }

    /**
     * Fills the row at index with ids, device type, fit time and sn, and writes it through
     * userManager.
     */
    private void addToNotUpLoadList(String localRecordId) {
        Record record = mLineAdapter.getItem(index);
        record.setLocalRecordId(localRecordId);
        record.setRecordFileName(record.getRecordFileName());
        record.setPhotos("");
        record.setRecordId(0l);
        record.setDeviceType("BB10");
        record.setFittime(mLinesList1.get(this.index).LocalTime + "");
        record.setSn(sn);
        userManager.addOrUpdateRecord(record);
    }

    /**
     * The single step that moves the chain forward; every way a record can end goes through here.
     */
    private void syncNextRecord() {
        index++;
        toSyncRecord(mLinesList1, index);
    }

    /**
     * Raises maxSyncTime to the current record's fit time, capped at now in fit seconds. With
     * maxSyncTime 1000, currentLocalTime 1500 and now 2000 the result is 1500; if now were 1200,
     * it would be 1200. The value is stored for sn only when it is not below the stored one, so
     * renderRideList skips these records next time.
     */
    private void setMaxFitTime() {
        if (maxSyncTime < currentLocalTime) {
            if (covertTimeToFitTime(DateUtils.getCurTimeMills()) < currentLocalTime) {
                maxSyncTime = covertTimeToFitTime(DateUtils.getCurTimeMills());
            } else {
                maxSyncTime = currentLocalTime;
            }

        }
        if (maxSyncTime >= DeviceUtil.getMaxFitTime(sn)) {
            DeviceUtil.setMaxFitTime(sn, maxSyncTime);
        }

    }

    private long covertTime(long fittime) {
        // Fit seconds to epoch milliseconds: seconds × 1000 plus a fixed offset.
        // covertTimeToFitTime reverses it.
        long localtime = fittime * 1000 + 631036800000L;
        return localtime;
    }

    /**
     * 上海时差28800 转换
     *
     * @param localtime
     * @return
     */
    private long covertTime1(long localtime) {
        // Uses an offset 28 800 000 ms larger than covertTime's.
        long localtime1 = localtime * 1000 + 631065600000L;
        return localtime1;
    }

    /**
     * Reverses covertTime with integer division, so milliseconds below a whole second are dropped:
     * 631036801999 gives 1.
     */
    private long covertTimeToFitTime(long localtime) {
        long fitTime = (localtime - 631036800000L) / 1000;
        return fitTime;
    }

    private void checkAllMedals() {
        UserService service = new UserServiceImpl(SyncRecordActivity2.this);
        User user = service.getCurrentUser();
        List<RequestParameter> paramList = new ArrayList<RequestParameter>();
        paramList.add(new RequestParameter("ton", user.getToken()));
        service.checkMedals(paramList, checkMedalHandler);
    }

    private void checkMyMedals() {
        UserService service = new UserServiceImpl(SyncRecordActivity2.this);
        User user = service.getCurrentUser();
        List<RequestParameter> paramList = new ArrayList<RequestParameter>();
        paramList.add(new RequestParameter("ton", user.getToken()));
        service.checkMyMedals(paramList, checkMedalHandler);
    }

    /**
     * Holds the activity through a weak reference so that queued worker messages do not keep a
     * finished activity alive; messages that arrive after it is collected are dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<SyncRecordActivity2> mWeakReference;

        public MyHandler(SyncRecordActivity2 activity) {
            mWeakReference = new WeakReference<SyncRecordActivity2>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SyncRecordActivity2 mActivity = mWeakReference.get();
            if (mActivity == null) {
                return;
            }
            mActivity.callHandlerBack(msg);
        }

    }

}
