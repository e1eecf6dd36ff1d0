/*
 * Downloads ride records from the bike GPS device saved in preferences over Bluetooth, turns each
 * one into a local record file, and uploads the results. The activity scans for the saved MAC and
 * name, binds UartService and retries connect, then unlocks with the stored sid/sn. The `type`
 * field holds the last command sent, so receive() and the FIT decoder callback know how to read
 * each reply. After unlock it fetches the ride list, keeps rides newer than the last sync time,
 * and downloads and converts them one at a time. Worker threads post Handler messages back to the
 * main thread, and toSyncRecord is re-entered after every outcome until the upload phase ends in
 * uploadingFinished, which may ask the device to delete old rides.
 */
package com.mibelix.ibike.activity.device.inbike;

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
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.device.inbike.adapters.SyncRecordAdapter;
import com.mibelix.ibike.activity.device.inbike.bean.DeviceLine;
import com.mibelix.ibike.activity.device.inbike.bean.FactoryInfo;
import com.mibelix.ibike.module.device.inbike.bean.RecordMsg;
import com.mibelix.ibike.activity.device.inbike.bindinbike.BindInBikeActivity2;
import com.mibelix.ibike.activity.device.inbike.fitcommand.CustomFitCommand;
import com.mibelix.ibike.activity.device.inbike.fitcommand.DeleteMultiRouteCommand;
import com.mibelix.ibike.activity.device.inbike.fitcommand.FitCommandBase;
import com.mibelix.ibike.activity.device.inbike.fitcommand.GetLinesListCommand;
import com.mibelix.ibike.activity.device.inbike.fitcommand.GetSingleFit;
import com.mibelix.ibike.activity.device.inbike.service.UartService;
import com.mibelix.ibike.activity.device.inbike.utils.GibikeUtils;
import com.mibelix.ibike.activity.ride.RecordComputer;
import com.mibelix.ibike.activity.ride.RecordUploadResult;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.entity.Record;
import com.mibelix.ibike.fragments.RidingFragment;
import com.mibelix.ibike.honorlevel.RequestMedalUtil;
import com.mibelix.ibike.mgr.SportRecord;
import com.mibelix.ibike.util.RecordUploadListener;
import com.mibelix.ibike.util.ShareUtils;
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

/**
 * The activity is its own RecordUploadListener. The uploader built in renderRideList reports back
 * through uploadingBegin, uploadingSuccess and uploadingFailed, and the last two advance the
 * upload loop.
 */
public class SyncRecordActivity extends BluetoothBaseActivity implements RecordUploadListener {
    private static final String TAG = SyncRecordActivity.class.getSimpleName();


    private TextView deviceStatusTv;
    private ListView mListView;
    /**
     * Mirrors the last status this class passed to updateDeviceStatus. That method reads only its
     * argument, never this field.
     */
    private int deviceStatus = DeviceStatus.SEARCH;
    private BluetoothAdapter mBluetoothAdapter;
    private Timer scanTimer;
    private TimerTask scanTimerTask;
    private BluetoothReceive mBluetoothReceive;

    /**
     * Stall watchdog for the single-ride download. Scheduled on mGetSingleTimer by getSingleFit.
     */
    private TimerTask mCheckIOReveive = null;
    private LibFit mLibFit;
    /**
     * Set by gattConnected/gattDisconnected, and forced true when launched with syncBike.
     * MyTimerTask and the unlock timer both poll it before moving on.
     */
    private boolean isConnected = false;
    private Timer mConnectTimer;
    private Timer unlockTimer;

    /**
     * Running byte count of the current transfer. Feeds the progress estimate in receive() and is
     * reset to 0 after each dump and whenever the decoder stops receiving.
     */
    private long mRecvBytesLength = 0;
    /**
     * Raw bytes of the current list or single-ride transfer. getRideList and getSingleFit recreate
     * it before each request, and the dump methods write it to a file.
     */
    private ByteArrayOutputStream mBytesStorage;

    private byte[] mBytesLastReceive = null;
    /**
     * Time of the last received chunk, read by CheckIOReceiveTask. getSingleFit sets it 3000 ms
     * ahead so the watchdog gives the device a grace period.
     */
    private long mLastRecvDataTime = 0;

    /**
     * Read from preferences in onCreate. Both are sent with the unlock command, and sn also tags
     * uploads and locally saved records.
     */
    private long sid;
    private long sn;
    /**
     * Position in mLinesList1, and in the adapter, of the ride currently being downloaded or
     * converted.
     */
    private int index;

    /**
     * The command last sent to the device. It selects the branch in receive() and
     * fitDecoderSender. It is set to -1 once factory info arrives, so later replies fall through
     * every branch.
     */
    private int type;
    /**
     * Every ride the device listed, used in uploadingFinished to decide deletions.
     */
    private List<DeviceLine> mLinesList = new ArrayList<>();
    /**
     * Work list: rides newer than the saved last sync time, sorted newest first.
     */
    private List<DeviceLine> mLinesList1 = new ArrayList<>();
    /**
     * Samples of the ride being converted. The parse thread fills it and the conversion thread
     * reads it, one after the other, with the -1 message in between.
     */
    private List<RecordMsg> recordMsgList = new ArrayList<>();

    /**
     * Created during construction on the main thread, so it is bound to the main looper. Every
     * worker-thread result arrives through it.
     */
    private MyHandler mHandler = new MyHandler(this);

    private Timer mGetListTimer;
    private Timer mGetSingleTimer;
    private String hasDeviceName;
    private String hasDeviceMac;

    /**
     * Number of rides that may stay on the device. Beyond this count, uploadingFinished deletes
     * the oldest rides that have already been synced.
     */
    private static final int DELETELIMIT = 30;


    private SyncRecordAdapter mLineAdapter;
    /**
     * Line whose FIT file is being downloaded. It stays null while the ride list itself is
     * downloading, so that transfer shows no progress.
     */
    private DeviceLine mDowningLine;

    private SyncRecordUploader syncRecordUploader;
    /**
     * Count of adapter items already handled in the upload phase. Items are taken from the end of
     * the adapter backwards.
     */
    private int uploadIndex;
    /**
     * Largest LocalTime among rides handled so far. It is persisted as the last sync time once
     * every ride has been downloaded.
     */
    private long maxSyncTime;
    private boolean isbindService = false;
    private UserManager userManager = new UserManager(IBikeApp.getInstance());
    private boolean isNotification = false;
    private BluetoothDevice hasDevice;

    /**
     * True when the intent asked to skip scanning because the device is treated as already
     * connected.
     */
    private boolean syncBike = false;
    /**
     * LocalTime of the ride being downloaded, folded into maxSyncTime whatever the ride's outcome.
     */
    private long currentLocalTime;

    /**
     * Set when scanning sees another device whose name starts with "BB". At scan timeout it makes
     * updateDeviceStatus close the screen instead of showing "no device".
     */
    private boolean hasOtherDevice = false;

    /**
     * Status codes given to updateDeviceStatus. Only some of them have a branch that changes the
     * status text.
     */
    private static class DeviceStatus {
        public final static int SEARCH = 1;
        public final static int CONNECT = 2;
        public final static int CHECK = 3;
        public final static int FAILED = 4;
        public final static int NODEVICE = 5;
        public final static int ERRORSID = 6;
        public final static int ERRORSN = 7;
        public final static int NOAVAIABLEDEVICE = 8;
        public final static int CHECKRECORDTIMEOUT = 9;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync_record);
        deviceStatusTv = (TextView) findViewById(R.id.sync_record_device_status);
        mListView = (ListView) findViewById(R.id.sync_record_list_view);
        mLineAdapter = new SyncRecordAdapter(this);
        mListView.setAdapter(mLineAdapter);

        // sid and sn are needed later by unlock, which runs from notificationCompleted's timer.
        sid = ShareUtils.getSidFromGPSDevice(this);
        sn = ShareUtils.getSnFromGPSDevice(this);

        hasDeviceName = ShareUtils.getGpsDeviceName(this);
        hasDeviceMac = ShareUtils.getGpsDeviceMac(this);


        // isEmpty() is called directly on both values, so a blank saved name or MAC counts as no
        // device, and a null from either getter would throw.
        if (hasDeviceName.isEmpty() || hasDeviceMac.isEmpty()) {
            updateDeviceStatus(DeviceStatus.NODEVICE);
        } else {
            // With syncBike, scanning and binding are skipped: isConnected is forced true so the
            // unlock timer sends unlock on its first tick, after about 1 s.
            syncBike = getIntent().getBooleanExtra("syncBike", false);
            if (syncBike) {
                isConnected = true;
                notificationCompleted();
            } else {
                initBluetooth();
            }
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Stops both scans and the 30 s scan timeout, and unregisters the discovery receiver, so
        // neither can call tryToConnect after the screen is hidden.
        stopScanDevice();
        if (mBluetoothReceive != null) {
            unregisterReceiver(mBluetoothReceive);
            mBluetoothReceive = null;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every timer task reaches the activity through runOnUiThread or the Bluetooth service, so
        // all four are cancelled before the activity goes away.
        cancelTimer(mConnectTimer);
        cancelTimer(unlockTimer);
        cancelTimer(mGetListTimer);
        cancelTimer(mGetSingleTimer);
        // Unbinds only when bindService reported success. The connection is nulled so that later
        // unbind paths, which check the same field, skip it.
        if (mServiceConnection != null && isbindService) {
            unbindService(mServiceConnection);
            mServiceConnection = null;
        }
    }

    /**
     * Cancels and purges without nulling the field. Callers that test the field for null
     * afterwards still see the old Timer.
     */
    private void cancelTimer(Timer timer) {
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
    }

    /**
     * LE scan results arrive off the main thread. They are posted to the UI thread so hasDevice is
     * checked and set on a single thread, the same one BluetoothReceive uses.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(final BluetoothDevice bluetoothDevice, int rssi, byte[] bytes) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tryToConnect(bluetoothDevice);
                        }
                    });
                }
            };

    /**
     * Starts BLE scanning and classic discovery together, with a 30 s limit. Either path can
     * report the saved device to tryToConnect.
     */
    private void scanDevice() {
        scanTimer = new Timer();
        scanTimerTask = new TimerTask() {
            @Override
            public void run() {
                // The timer field is nulled before stopScanDevice so that call does not cancel the
                // timer whose task is currently running.
                if (scanTimer != null) {
                    scanTimer.cancel();
                    scanTimer.purge();
                    scanTimer = null;
                }
                stopScanDevice();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reached only if no match stopped scanning within 30 s.
                        // updateDeviceStatus then either shows the no-device text or leaves when
                        // another "BB" device was seen.
                        updateDeviceStatus(DeviceStatus.NOAVAIABLEDEVICE);
                    }
                });

            }
        };
        scanTimer.schedule(scanTimerTask, 30000);
        // The receiver object is created once, but registerReceiver runs on every call. onStop
        // pairs it with a single unregister.
        if (mBluetoothReceive == null) mBluetoothReceive = new BluetoothReceive();
            IntentFilter intentFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            registerReceiver(mBluetoothReceive, intentFilter);
        mBluetoothAdapter.startLeScan(mLeScanCallback);
        mBluetoothAdapter.startDiscovery();
    }

    private void initService() {
        Intent bindIntent = new Intent(SyncRecordActivity.this, UartService.class);
        // The returned flag gates every later unbindService call, because unbinding a connection
        // that never bound would throw.
        isbindService = bindService(bindIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
        Ylog.i(TAG, "绑定服务完成");
    }

    /**
     * Receives the packets that LibFitUtility.splitPackageSend cuts from each incoming chunk and
     * feeds them to the LibFit decoder. The decoder's return code decides what happens to the
     * transfer.
     */
    private ISendPackage fitDecoderSender = new ISendPackage() {
        @Override
        public void send(byte[] buff) {
            int ret = mLibFit.decOneBuf(buff, buff.length);
            // A return of 3 is handled as a complete transfer. The bytes collected for the current
            // command are dumped and decoded, and that command's timeout timer is stopped.
            if (ret == 3) {
                if (SyncRecordActivity.this.type == CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_LINE_LIST) {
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
            } else if (ret == 2 || ret == 4 || ret == 5) {
                // Codes 2, 4 and 5 stop receiving. A single-ride download posts -2 so the ride is
                // marked and skipped. The mEnableReceive check makes that happen once, because the
                // flag is cleared right after.
                if (mEnableReceive && type == CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_SINGLE_LINE) {
                    mHandler.sendEmptyMessage(-2);
                }
                mEnableReceive = false;
                mRecvBytesLength = 0;
            }

        }
    };

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder rawBinder) {
            try {
                Ylog.i(TAG, "连接服务");
                // A binder of another type throws here. The exception is only logged, so the
                // service stays unset and MyTimerTask keeps failing its connect attempts.
                setService(((UartService.LocalBinder) rawBinder).getService());
                getBlueService().initialize();
            } catch (Exception ex) {
                Ylog.e(TAG, ex.getMessage());
            }
        }

        public void onServiceDisconnected(ComponentName classname) {
            // Disconnects through the old service before clearing it, and resets isNotification
            // because notifications have to be re-enabled after any reconnect.
            getBlueService().disconnect();
            setService(null);
            Ylog.d(TAG, "UartService Disconnected");
            isNotification = false;
        }
    };


    private void initBluetooth() {
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        // With Bluetooth off, scanning and binding wait for the enable dialog. onActivityResult
        // with request code 1 starts them.
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, 1);
        } else {
            scanDevice();
            initService();
        }
    }

    /**
     * Each step is guarded, and scanTimer is nulled, so calling this again, for instance from
     * onStop after a match, does nothing further.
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

    private void tryToConnect(BluetoothDevice deviceScanned) {
        // hasDevice stays set after the first match, so later scan results, and duplicates from
        // the second scan path, are ignored. Unnamed devices are ignored too.
        if (deviceScanned != null && hasDevice == null && deviceScanned.getName() != null) {
            // Both the MAC and the advertised name must equal the saved values. A device at the
            // right address with a different name is not connected.
            if (deviceScanned.getAddress().equals(hasDeviceMac) && hasDeviceName.equals(deviceScanned.getName())) {
                hasDevice = deviceScanned;
                stopScanDevice();
                deviceStatus = DeviceStatus.CONNECT;
                updateDeviceStatus(deviceStatus);
                mConnectTimer = new Timer();
                TimerTask timerTask = new MyTimerTask();
                // First connect attempt after 500 ms, then every 2000 ms, until MyTimerTask sees
                // both a successful connect() and the gattConnected callback.
                mConnectTimer.schedule(timerTask, 500, 2000);
            } else if (deviceScanned.getName() != null && deviceScanned.getName().startsWith("BB")) {
                hasOtherDevice = true;

            }
        }

    }

    @Override
    public void uartNotSupport() {

    }

    @Override
    public void gattConnected() {
        isConnected = true;
    }

    @Override
    public void gattDisconnected() {
        isConnected = false;
    }

    @Override
    public void notificationCompleted() {

        isNotification = true;
        Ylog.e(TAG, "====================notificationCompleted===============");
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
                        // Runs on every tick, so the check text is shown again every 2 s until
                        // unlock is sent.
                        deviceStatus = DeviceStatus.CHECK;
                        updateDeviceStatus(deviceStatus);
                    }
                });
                // The timer ticks every 2000 ms after a 1000 ms delay, and unlock goes out only
                // once isConnected is true. The timer stops itself right after that single send.
                if (isConnected) {
                    Ylog.i(TAG, "连接完成,开始解锁");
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

    /**
     * Connection retry task on the mConnectTimer thread. count survives across runs because the
     * same instance is rescheduled.
     */
    private class MyTimerTask extends TimerTask {
        boolean ret = false;
        private int count = 0;

        @Override
        public void run() {
            if (getBlueService() == null) {
                ret = false;
            } else {
                // connect() is retried on every tick until the GATT callback also sets
                // isConnected. A true return alone does not stop the timer.
                ret = getBlueService().connect(hasDeviceMac);
            }
            Ylog.e(TAG, "ret=" + ret + ",isConnected=" + isConnected + ",isNotification=" + isNotification);
            if (ret && isConnected) {
                if (mConnectTimer != null) {
                    mConnectTimer.cancel();
                    mConnectTimer.purge();
                }
            } else {
                if (mConnectTimer != null) {
                    // count goes from 0 to 16 over the first 16 failures, and the 17th failure, at
                    // 500 + 16 × 2000 = 32500 ms, cancels the timer and shows FAILED.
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
    }


    /**
     * Writes through the control characteristic, used by getSid. It makes up to 20 attempts with a
     * 20 ms sleep each, so it can block the calling thread for about 400 ms. An interrupt abandons
     * the write.
     */
    private ISendPackage uartSender = new ISendPackage() {
        @Override
        public void send(byte[] buff) {

            for (int i = 0; i < 20; i++) {
                boolean ret = false;
                try {
                    if (getBlueService() != null)
                        ret = getBlueService().writeCtrlRXCharacteristic(buff);
                    Thread.sleep(20);
                    if (ret) {
                        break;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
    };

    private void getRideList() {


        // The buffer and the decoder are reset before the request is sent so the first reply chunk
        // does not mix with bytes left from the unlock exchange.
        mBytesStorage = new ByteArrayOutputStream();

        mEnableReceive = true;
        mLibFit = new LibFit();
        mLibFit.rstDecoder();
        // Must be set before send(): receive() uses it to route the reply chunks into
        // mBytesStorage and the decoder.
        type = CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_LINE_LIST;
        // The list request, like the ride download and the delete command, goes through
        // writeRXCharacteristic. Unlock and getSid use the control characteristic.
        FitCommandBase getlist = new GetLinesListCommand(new ISendPackage() {
            @Override
            public void send(byte[] buff) {

                for (int i = 0; i < 20; i++) {
                    boolean ret = false;
                    try {
                        if (getBlueService() != null)
                            ret = getBlueService().writeRXCharacteristic(buff);
                        Thread.sleep(20);
                        if (ret) {
                            break;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
        }, getApplicationContext());

        getlist.send();
        // If no chunk has arrived after 10 s, the timeout is shown. receive() and fitDecoderSender
        // null this field, so the posted check skips the timeout once data has come in.
        mGetListTimer = new Timer();

        TimerTask getListTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mGetListTimer != null) {
                            mGetListTimer.cancel();
                            mGetListTimer.purge();
                            updateDeviceStatus(DeviceStatus.CHECKRECORDTIMEOUT);
                        }

                    }
                });
            }
        };
        // First run after 10000 ms. The 1000 ms period never matters because the first run cancels
        // the timer.
        mGetListTimer.schedule(getListTask, 10000, 1000);
    }

    private void unlock(long sid, long sn) {
        CustomFitCommand unlock = new CustomFitCommand(new ISendPackage() {
            @Override
            public void send(byte[] buff) {

                for (int i = 0; i < 20; i++) {
                    boolean ret = false;
                    try {
                        if (getBlueService() != null)
                            ret = getBlueService().writeCtrlRXCharacteristic(buff);
                        Thread.sleep(20);
                        if (ret) {
                            break;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
        }, CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_UNLOCK);

        // sid and sn go into the command before type is switched and send() is called, so the
        // reply is read as an unlock result.
        unlock.setSidSn(sid, sn);
        type = CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_UNLOCK;
        unlock.send();
    }

    private void dumpGetList() {
        Ylog.d(TAG, "保存接收到的列表文件dumpGetList");
        try {
            // A fixed file is overwritten on each list download and then read back for the FIT
            // decoder.
            File file = new File(GibikeUtils.APP_PATH + "/recv_get_fit_list.fit");
            byte[] src = mBytesStorage.toByteArray();
            FileOutputStream fsout = new FileOutputStream(file);
            fsout.write(src, 0, src.length);
            fsout.close();
            // Cleared before decoding so a repeated list download does not pile up duplicate
            // lines.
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
                        // Each activity message of the list becomes one DeviceLine. LocalTime
                        // later serves as the sort key, the sync-time filter and the delete key,
                        // and Size is the divisor for download progress.
                        line.DisplayTime = "" + activity.getLocalTimestamp();
                        line.DateTime = activity.getTimestamp();
                        line.LocalTime = activity.getLocalTimestamp();
                        line.Size = activity.getTotalTimerTime();
                        line.DownPercent = 0;
                        line.Status = 0;
                        Ylog.i(TAG, line.toString());
                        mLinesList.add(line);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            try {
                mesgBC.run(fin);
            } finally {
                fin.close();
            }
            // Reached only if writing and decoding succeed. Any exception is logged and the sync
            // stops at the list stage, with no retry.
            renderRideList();
        } catch (Exception e) {
            Ylog.e(TAG, e.getMessage());
        } finally {
            // Reset in every case so the next transfer's progress starts from zero.
            mRecvBytesLength = 0;
        }
    }

    private void dumpGetSingleFile() {

        try {
            // The same file is overwritten for every ride, and parseRecordFit reads it back by
            // that fixed path.
            File file = new File(GibikeUtils.APP_PATH + "/recv_get_single_fit.fit");
            byte[] src = mBytesStorage.toByteArray();
            FileOutputStream fsout = new FileOutputStream(file);
            fsout.write(src, 0, src.length);
            fsout.close();
            parseRecordFit();
        } catch (Exception ex) {
            Ylog.e(TAG, ex.getMessage());
        } finally {
            mRecvBytesLength = 0;
        }
    }

    private void parseRecordFit() {
        recordMsgList.clear();
        final File file = new File(GibikeUtils.APP_PATH + "/recv_get_single_fit.fit");

        Ylog.i(TAG, "开始解析文件");
        // Status 2 is set on the main thread before decoding moves to the worker thread.
        updateListStatus(index, 2);

        new Thread() {
            @Override
            public void run() {
                try {
                    Decode decode = new Decode();
                    MesgBroadcaster mesgBroadcaster = new MesgBroadcaster(decode);
                    FileInputStream in = new FileInputStream(file);

                    // checkIntegrity consumes the stream. A corrupt file posts -100, which marks
                    // the ride and moves on, and a valid file is reopened with a new stream for
                    // decoding.
                    if (!Decode.checkIntegrity(in)) {

                        mHandler.sendEmptyMessage(-100);
                        in.close();
                    } else {
                        in.close();
                        FileInputStream in1 = new FileInputStream(file);


                        mesgBroadcaster.addListener(new RecordMesgListener() {
                            @Override
                            public void onMesg(RecordMesg mesg) {
                                RecordMsg recordMsg = new RecordMsg();
                                if (mesg.getTimestamp() != null) {
                                    recordMsg.setTimeStamp(mesg.getTimestamp());
                                }
                                // Missing latitude, longitude, heart rate or cadence become 0.
                                // Zero coordinates later make fitTranslateToRecord skip that
                                // sample. Missing timestamp, altitude, distance, speed and
                                // temperature keep RecordMsg's defaults.
                                if (mesg.getPositionLat() != null) {
                                    recordMsg.setPositionLat(mesg.getPositionLat());
                                } else {
                                    recordMsg.setPositionLat(0);
                                }
                                if (mesg.getPositionLong() != null) {
                                    recordMsg.setPositionLong(mesg.getPositionLong());
                                } else {
                                    recordMsg.setPositionLong(0);
                                }

                                if (mesg.getAltitude() != null) {
                                    recordMsg.setAltitude(mesg.getAltitude());
                                }
                                if (mesg.getHeartRate() != null) {
                                    recordMsg.setHeartRate(mesg.getHeartRate());
                                } else {
                                    recordMsg.setHeartRate((short) 0);
                                }
                                if (mesg.getCadence() != null) {
                                    recordMsg.setCadence(mesg.getCadence());
                                } else {
                                    recordMsg.setCadence((short) 0);
                                }
                                if (mesg.getDistance() != null) {
                                    recordMsg.setDistance(mesg.getDistance());
                                }
                                if (mesg.getSpeed() != null) {
                                    recordMsg.setSpeed(mesg.getSpeed());
                                }
                                if (mesg.getTemperature() != null) {
                                    recordMsg.setTemperature(mesg.getTemperature());
                                }
                                Ylog.i(TAG, recordMsg.toString());
                                recordMsgList.add(recordMsg);
                            }
                        });
                        mesgBroadcaster.run(in1);
                        in1.close();

                        Ylog.e(TAG, "解析单个文件已经完成");
                        // Hands over to the main thread, where callHandlerBack runs
                        // fitTranslateToRecord. On IOException only a stack trace is printed and
                        // no message is posted, so toSyncRecord is not re-entered for this ride.
                        mHandler.sendEmptyMessage(-1);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    /**
     * Classic discovery results are posted to the UI thread and go through the same tryToConnect
     * matching as LE scan results.
     */
    private class BluetoothReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                final BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, (short) 0);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tryToConnect(btDevice);
                    }
                });

            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {

            }
        }
    }


    /**
     * Runs every 1000 ms from 100 ms after the request. Because getSingleFit set the last-receive
     * time 3000 ms ahead, the first stall is reported about 8.5 s after the request if nothing
     * arrives.
     */
    private class CheckIOReceiveTask extends TimerTask {
        @Override
        public void run() {
            long span = System.currentTimeMillis() - mLastRecvDataTime;
            Ylog.e(TAG, "SPAN:" + span);
            if (span > 5500) {
                if (mGetSingleTimer != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The field is read into a local and checked again on the UI thread,
                            // because receive() may have nulled it between the check on the timer
                            // thread and this runnable.
                            Timer timer = mGetSingleTimer;
                            if (timer == null) {
                                return;
                            }
                            timer.cancel();
                            timer.purge();
                            mEnableReceive = false;
                            mRecvBytesLength = 0;
                            // Only a single-ride download is skipped: status 5, then the next
                            // ride. A list transfer only stops receiving here.
                            if (type == CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_SINGLE_LINE) {
                                updateListStatus(index, 5);
                                index++;
                                toSyncRecord();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Seconds to milliseconds plus a fixed offset, minus 28,800,000 ms (eight hours). For time 10:
     * 10000 + 631065600000 − 28800000 = 631036810000.
     */
    private long covertTime(long time) {
        return ((time) * 1000) + 631065600000L - 28800000;
    }

    /**
     * Same as covertTime without the eight-hour subtraction. It converts sample timestamps in
     * fitTranslateToRecord.
     */
    private long covertTime1(long time) {
        return 631065600000L+ ((time) * 1000);
    }

    private void renderRideList() {
        Ylog.i(TAG, "获取线路列表已经完成了renderRideList,总共有" + mLinesList.size() + "条记录");
        // Newest first: for LocalTime 200 and 100 the comparator returns 100 − 200 < 0 for (200,
        // 100), so 200 comes first.
        Collections.sort(mLinesList, new Comparator<DeviceLine>() {
            @Override
            public int compare(DeviceLine deviceLine, DeviceLine t1) {
                return (int) (t1.LocalTime - deviceLine.LocalTime);
            }
        });

        long lastTime = ShareUtils.getLastSyncTime(getApplicationContext());
        Ylog.i(TAG, "可以经过过滤的fittime=" + lastTime);
        mLinesList1.clear();
        for (int i = 0; i < mLinesList.size(); i++) {
            // Strictly greater, so a ride whose LocalTime equals the saved last sync time is not
            // synced again.
            if (mLinesList.get(i).LocalTime > lastTime) {
                mLinesList1.add(mLinesList.get(i));
            }
        }
        String result = "一共检测到了" + mLinesList1.size() + "条记录";
        deviceStatusTv.setText(result);
        // One uploader per list, with both indexes reset, before the download phase starts at ride
        // 0.
        syncRecordUploader = new SyncRecordUploader(this, this);
        index = 0;
        uploadIndex = 0;
        toSyncRecord();
    }

    /**
     * Two phases share this method. While index is below the list size, it downloads ride `index`.
     * After that, each call uploads one adapter item. If no ride is newer than the last sync time,
     * nothing runs, including uploadingFinished and deletion.
     */
    private void toSyncRecord() {
        if (mLinesList1.size() > 0) {
            if (index >= mLinesList1.size()) {
                Ylog.i(TAG, "所有的记录已经同步完成");
                // Saved only if not older than the stored value, so the last sync time never moves
                // backwards.
                if (maxSyncTime >= ShareUtils.getLastSyncTime(getApplicationContext())) {
                    ShareUtils.saveLastSyncTime(this, maxSyncTime);
                }

                if (uploadIndex < mLineAdapter.getCount()) {

                    // Upload positions run from the end of the adapter: with 3 items, uploadIndex
                    // 0, 1, 2 maps to positions 2, 1, 0.
                    Ylog.i(TAG, "开始上传记录,第" + (uploadIndex + 1) + "条,localTime=" + mLinesList1.get(mLineAdapter.getCount() - 1 - uploadIndex).LocalTime + ",timeStamp=" + mLinesList1.get(mLineAdapter.getCount() - 1 - uploadIndex).DateTime.getTimestamp());
                    Record record = mLineAdapter.getItem(mLineAdapter.getCount() - 1 - uploadIndex);
                    mListView.smoothScrollToPosition(mLineAdapter.getCount() - 1 - uploadIndex);

                    if (record.getRecordFileName() != null && !record.getRecordFileName().isEmpty()) {
                        File file = new File(record.getRecordFileName());
                        if (file.exists()) {
                            //平均速度过高的记录不上传
                            if (record.getAvgSpeed() >= 50000) {
                                updateListUploadStatus(mLineAdapter.getCount() - 1 - uploadIndex, 105);

                                if (maxSyncTime < currentLocalTime) {
                                    maxSyncTime = currentLocalTime;
                                }
                                uploadIndex++;
                                toSyncRecord();
                            } else {
                                // The network call completes asynchronously. uploadingSuccess or
                                // uploadingFailed then advances uploadIndex and calls back into
                                // this method.
                                syncRecordUploader.doUploadRecordNetwork(record.getLocalRecordId(), record.getRecordFileName(), "BB10", "" + sn, "" + mLinesList1.get(mLineAdapter.getCount() - 1 - uploadIndex).LocalTime);
                            }
                        } else {
                            // The record file named on the item is missing, so the item is marked
                            // 103 and skipped.
                            updateListUploadStatus(mLineAdapter.getCount() - 1 - uploadIndex, 103);
                            if (maxSyncTime < currentLocalTime) {
                                maxSyncTime = currentLocalTime;
                            }
                            uploadIndex++;
                            toSyncRecord();
                        }
                    } else {
                        updateListUploadStatus(mLineAdapter.getCount() - 1 - uploadIndex, 103);
                        uploadIndex++;
                        toSyncRecord();
                    }

                } else {
                    // All items are handled. Deletion on the device runs only now, after
                    // maxSyncTime has been saved.
                    uploadingFinished(uploadIndex);

                    RidingFragment.isUserInfoNeedUpdate = true;
                }
            } else {
                Ylog.e(TAG, "开始同步记录,第" + index + "条");
                mDowningLine = mLinesList1.get(index);
                // currentLocalTime is set before the download so every outcome path can fold it
                // into maxSyncTime.
                currentLocalTime = mLinesList1.get(index).LocalTime;
                getSingleFit(mDowningLine.LocalTime, mDowningLine.DateTime);

            }
        }


    }

    private void deleteRecord(ArrayList<Long> longArrayList) {
        // A null or empty list sends nothing. Otherwise type is switched so the device's reply is
        // only logged.
        if (longArrayList != null && longArrayList.size() > 0) {
            FitCommandBase deleteMulti = new DeleteMultiRouteCommand(new ISendPackage() {
                @Override
                public void send(byte[] buff) {

                    for (int i = 0; i < 20; i++) {
                        boolean ret = false;
                        try {
                            if (getBlueService() != null)
                                ret = getBlueService().writeRXCharacteristic(buff);
                            Thread.sleep(20);
                            if (ret) {
                                break;
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                }
            }, getApplicationContext(), longArrayList);
            type = CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_DELETE_RECORD;
            deleteMulti.send();
        }
    }

    private void getSingleFit(long localTime, DateTime timeStamp) {

        // A leftover log file from an earlier ride is removed before the new transfer.
        File ff = new File(GibikeUtils.APP_PATH + "/recv_get_fit_log.txt");
        if (ff.exists()) {
            ff.delete();
        }

        mEnableReceive = true;

        Record tmpRecord = new Record();
        // A placeholder row is added before the download so progress and status have an item at
        // `index`. toSyncRecord passes this same line's values as localTime and timeStamp.
        tmpRecord.setStartTime(covertTime(mLinesList1.get(index).LocalTime));
        tmpRecord.setUploadStatus(-1);

        mLineAdapter.addOneData(tmpRecord);
        mListView.smoothScrollToPosition(mLineAdapter.getCount() - 1);
        updateListStatus(index, 1);

        type = CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_SINGLE_LINE;
        // Decoder, buffer and type are reset before send() so every byte of the reply belongs to
        // this ride.
        mLibFit.rstDecoder();
        mBytesStorage = new ByteArrayOutputStream();
        FitCommandBase getSingle = new GetSingleFit(new ISendPackage() {
            @Override
            public void send(byte[] buff) {

                for (int i = 0; i < 20; i++) {
                    boolean ret = false;
                    try {
                        if (getBlueService() != null)
                            ret = getBlueService().writeRXCharacteristic(buff);
                        Thread.sleep(20);
                        if (ret) {
                            break;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
        }, getApplicationContext(), localTime, timeStamp);

        getSingle.send();

        // Any watchdog left from the previous ride is stopped so only one CheckIOReceiveTask
        // checks this download.
        if (mGetSingleTimer != null) {
            mGetSingleTimer.cancel();
            mGetSingleTimer.purge();
            mGetSingleTimer = null;
        }

        mGetSingleTimer = new Timer();
        mCheckIOReveive = new SyncRecordActivity.CheckIOReceiveTask();
        // The 3000 ms head start delays the first stall report, giving the device time to begin
        // sending.
        mLastRecvDataTime = System.currentTimeMillis() + 3000;
        mGetSingleTimer.schedule(mCheckIOReveive, 100, 1000);

    }

    /**
     * Main-thread dispatch of worker results. -1 means samples were parsed, 100 means the record
     * file was written, -2 means the decoder stopped receiving, and -100 means the integrity check
     * failed. Every path except -1 marks the ride, folds its time into maxSyncTime and moves to
     * the next ride.
     */
    private void callHandlerBack(Message msg) {
        if (msg.what == -1) {
            fitTranslateToRecord();

        } else if (msg.what == 100) {
            Bundle bundle = msg.getData();
            String recordFileName = bundle.getString("recordFileName");
            String localRecordId = bundle.getString("localRecordId");
            // Re-reads the file RecordComputer wrote. On success the placeholder row at `index` is
            // swapped for the full record. On null it is marked 6.
            Record record = SportRecord.readRecordFromFile(recordFileName, true);
            if (record != null) {
                record.setStatus(4);
                record.setLocalRecordId(localRecordId);
                record.setRecordFileName(recordFileName);
                record.setPhotos("");
                record.setRecordId(0L);
                mLineAdapter.removeOneData(index);
                mLineAdapter.addOneData(record);
                updateListStatus(index, 4);
            } else {
                updateListStatus(index, 6);
            }
            // Because mLinesList1 is newest first, maxSyncTime equals the first ride's LocalTime
            // after its outcome. Saving it means none of these rides pass the filter in
            // renderRideList next time.
            if (maxSyncTime < currentLocalTime) {
                maxSyncTime = currentLocalTime;
            }
            index++;
            toSyncRecord();
        } else if (msg.what == -2) {
            updateListStatus(index, 5);

            if (maxSyncTime < currentLocalTime) {
                maxSyncTime = currentLocalTime;
            }
            index++;
            toSyncRecord();

        } else if (msg.what == -100) {

            updateListStatus(index, 6);

            if (maxSyncTime < currentLocalTime) {
                maxSyncTime = currentLocalTime;
            }
            index++;
            toSyncRecord();

        }
    }

    /**
     * Holds the activity weakly so a delayed message, such as the 1 s delayed 100, does not keep a
     * finished activity alive. The message is dropped if the activity was collected.
     */
    private static class MyHandler extends Handler {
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

    private void fitTranslateToRecord() {
        // Fewer than four samples are not converted: the ride is marked 7 and the next one starts.
        if (recordMsgList != null && recordMsgList.size() > 3) {
            Ylog.i(TAG, "recordMsgList.size()=" + recordMsgList.size());
            updateListStatus(index, 3);
            GibikeUtils.ensureRecordFolder();
            final RecordComputer rc = new RecordComputer(1, 60.0, "0");

            // Same offset arithmetic as covertTime, formatted as a 14-digit yyyyMMddHHmmss id that
            // also names the record file, for example sportRecord_<id>.xml.
            final Date date = new Date(631065600000L + mLinesList1.get(index).LocalTime * 1000L - 8 * 3600000);
            SimpleDateFormat DateSimpleFormater = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            final String localRecordId = DateSimpleFormater.format(date);

            final String recordFileName = GibikeUtils.RECORD_M_PATH + "sportRecord_" + localRecordId + ".xml";

            new Thread() {
                @Override
                public void run() {
                    long starttime = 0;
                    long lasttime = 0;
                    boolean stopped = false;


                    for (int i = 0; i < recordMsgList.size(); i++) {
                        // Progress by sample position: with 50 samples, i = 25 gives 25 / 50 × 100
                        // = 50.0.
                        final double percent = i * 1.0 / (recordMsgList.size() *1.0) * 100;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mLineAdapter.getItem(index).setPercent(percent);
                                mLineAdapter.notifyDataSetChanged();
                            }
                        });

                        RecordMsg msg = recordMsgList.get(i);
                        // Samples with zero latitude or longitude are skipped entirely. They do
                        // not reach RecordComputer and do not update lasttime.
                        if (msg.getPositionLong() != 0
                                && msg.getPositionLat() != 0) {
                            Location location = new Location("gps");

                            location.setTime(covertTime1(msg.getTimeStamp().getTimestamp()));
                            lasttime = location.getTime();
                            // Positions are in FIT semicircles, where 2^31 units equal 180
                            // degrees: a raw 1073741824 becomes 90.0.
                            location.setLatitude(msg.getPositionLat() * 180.0 / 0x80000000L);
                            location.setLongitude(msg.getPositionLong() * 180.0 / 0x80000000L);
                            location.setAltitude(msg.getAltitude());

                            // The first positioned sample only starts the record, with its time as
                            // start time. It is not passed to computeRecordForIgps.
                            if (starttime == 0) {
                                if (location.getLatitude() != 0 && location.getLongitude() != 0) {
                                    starttime = covertTime1(msg.getTimeStamp().getTimestamp());

                                    rc.startRecord(localRecordId, recordFileName, covertTime1(msg.getTimeStamp().getTimestamp()));

                                    try {
                                        // The 100 ms pause follows startRecord, before any sample
                                        // is computed.
                                        Thread.sleep(100);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                // Every later positioned sample is added with its start time. Null
                                // heart rate or cadence is passed as 0.
                                rc.computeRecordForIgps(location, starttime, msg.getHeartRate() == null ? 0 : msg.getHeartRate(),
                                        msg.getCadence() == null ? 0 : msg.getCadence(), msg.getTemperature().byteValue(), msg.getSpeed(), msg.getDistance());

                                // Here stopRecordBB10 is reached only if the final sample has a
                                // position and comes after the start; otherwise it runs after the loop.
                                if (i == recordMsgList.size() - 1) {
                                    rc.stopRecordBB10(covertTime1(msg.getTimeStamp().getTimestamp()));
                                    stopped = true;
                                }
                            }
                        }
                        try {
                            // A 2 ms pause per sample: 1000 samples add at least 2 s to the
                            // conversion.
                            Thread.sleep(2);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Closes the record at the time of the last positioned sample unless the loop
                    // already did. If no sample had a position, no record was started and none is
                    // stopped.
                    if (starttime != 0 && !stopped) {
                        rc.stopRecordBB10(lasttime);
                    }
                    Message message = mHandler.obtainMessage();
                    Bundle bundle = new Bundle();
                    bundle.putString("recordFileName", recordFileName);
                    bundle.putString("localRecordId", localRecordId);
                    message.setData(bundle);
                    message.what = 100;
                    // Delayed by 1000 ms before the main thread reads the record file back in
                    // callHandlerBack.
                    mHandler.sendMessageDelayed(message, 1000);
                }
            }.start();

        } else {
            updateListStatus(index, 7);
            if (maxSyncTime < currentLocalTime) {
                maxSyncTime = currentLocalTime;
            }
            index++;
            toSyncRecord();
        }


    }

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
            // An unlock rejected for sid or sn leaves the status text as it is and asks the device
            // for its factory info instead. receive() then opens the bind screen with the reported
            // values.
            getSid();

        } else if (status == DeviceStatus.ERRORSN) {
            getSid();
        } else if (status == DeviceStatus.NOAVAIABLEDEVICE) {
            // When scanning timed out but another "BB" device was seen, the screen closes with
            // RESULT_OK after setting RidingFragment.syncBikeToScan.
            if (hasOtherDevice) {
                toShowOtherTips();
            } else {
                deviceStatusTv.setText(getString(R.string.sync_status_no_avaiable_deivce));
            }

        } else if (status == DeviceStatus.CHECKRECORDTIMEOUT) {
            deviceStatusTv.setText(getString(R.string.sync_status_check_record_timeout));
        }
    }

    private void toShowOtherTips() {

        RidingFragment.syncBikeToScan = true;
        // Same teardown as unConnection: unbind if bound, disconnect and stop the service, release
        // it, forget the device. It differs only by setting the flag and RESULT_OK first.
        if (mServiceConnection != null && isbindService) {
            SyncRecordActivity.this.unbindService(mServiceConnection);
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

    private void getSid() {

        Ylog.i(TAG, "获取SId的值");
        try {
            // Sleeps 100 ms on the calling thread before sending. That is the thread that
            // delivered the unlock reply to receive().
            Thread.sleep(100);
        } catch (InterruptedException e) {

        }

        // Set before sending so the factory-info reply reaches the GET_SID branch of receive().
        type = CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_SID;

        FitCommandBase getSidCommand = new CustomFitCommand(uartSender, CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_SID);
        getSidCommand.send();
    }

    private void updateListStatus(int index, int status) {

        // A negative index is ignored. There is no upper check, so callers must pass a position
        // that exists in the adapter.
        if (index >= 0) {
            mLineAdapter.getItem(index).setStatus(status);
            mLineAdapter.notifyDataSetChanged();
        }
    }


    private void updateListUploadStatus(int index, int status) {
        // Same guard as updateListStatus, applied to the upload status shown for the item.
        if (index >= 0) {
            mLineAdapter.getItem(index).setUploadStatus(status);
            mLineAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Tears down the service link before finishing so the device is disconnected when the user
     * leaves. The back button and onClickBack both call it.
     */
    private void unConnection() {

        if (mServiceConnection != null && isbindService) {
            SyncRecordActivity.this.unbindService(mServiceConnection);
            mServiceConnection = null;

        }
        if (getBlueService() != null) {
            getBlueService().disconnect();
            getBlueService().stopSelf();
        }
        releaseService();
        hasDevice = null;
        SyncRecordActivity.this.finish();
    }

    public void onClickBack(View view) {
        unConnection();
    }

    @Override
    public TransitionManager getContentTransitionManager() {
        return super.getContentTransitionManager();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from initBluetooth. resultCode is not consulted, so scanning and
        // binding start for any result of that request.
        if (requestCode == 1) {
            scanDevice();
            initService();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Sizes the window to full width and 85% of the screen height, centered: a 2000 px high
        // display gives a 1700 px window.
        View view = getWindow().getDecorView();
        view.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view.getLayoutParams();
        lp.gravity = Gravity.CENTER;
        lp.x = 0;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.85);
        getWindowManager().updateViewLayout(view, lp);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returns false after starting teardown, so the default back handling does not also
            // run. unConnection finishes the activity itself.
            unConnection();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void receive(byte[] data) {

        // Converts the bytes to a hex string so unlock replies can be matched by prefix. The raw
        // bytes are what gets buffered and decoded.
        String result = GibikeUtils.bytesToHexString(data);
        if (result != null) {
            if (type == CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_UNLOCK) {
                Ylog.e(TAG, "result=" + result);
                // A reply starting with either of these two prefixes is handled as a rejected
                // unlock and leads to getSid. Any other reply counts as unlocked and triggers the
                // list request.
                if (result.startsWith("aa e5 82")) {
                    Ylog.i(TAG, "解锁失败! SID错误");
                    updateDeviceStatus(DeviceStatus.ERRORSID);
                } else if (result.startsWith("aa e5 81")) {
                    updateDeviceStatus(DeviceStatus.ERRORSN);
                    Ylog.i(TAG, "解锁失败! SN错误");
                } else {
                    Ylog.i(TAG, "解锁成功!");
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    getRideList();
                }
            } else if (type == CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_LINE_LIST ||
                    type == CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_SINGLE_LINE) {
                // The first chunk of either transfer cancels both timers. From then on, only the
                // decoder's return codes end the transfer.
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
                mBytesLastReceive = data;
                mLastRecvDataTime = System.currentTimeMillis();
                mRecvBytesLength += data.length;
                try {
                    mBytesStorage.write(data);

                    if (mDowningLine != null) {
                        // Progress is estimated from the running byte count against the line's
                        // Size and shown on the row at `index`.
                        double percent = (mRecvBytesLength / 1000 / mDowningLine.Size) * 100.0;
                        mLineAdapter.getItem(index).setPercent(percent);
                        mLineAdapter.notifyDataSetChanged();
                    }

                    // The chunk is cut into packets for fitDecoderSender. A return of 3 from the
                    // decoder dumps the collected bytes and moves on.
                    LibFitUtility.splitPackageSend(data, fitDecoderSender);
                } catch (IOException e) {
                    Ylog.e(TAG, e.getMessage());
                }
            } else if (type == CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_DELETE_RECORD) {
                Ylog.i(TAG, "删除OK");
            } else if (type == CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_SID) {
                Ylog.i(TAG, "result=" + result);
                FactoryInfo factoryInfo = GibikeUtils.parseFactoryInfo(data);
                // When parsing yields no FactoryInfo, type stays GET_SID and the next reply is
                // parsed again. On success type becomes -1 so further replies start no second bind
                // screen.
                if (factoryInfo != null) {
                    type = -1;
                    Intent intent = new Intent(this, BindInBikeActivity2.class);
                    intent.putExtra("deviceName", hasDeviceName);
                    intent.putExtra("deviceMac", hasDeviceMac);
                    intent.putExtra("sid", factoryInfo.getSid());
                    intent.putExtra("sn", factoryInfo.getSerial_number());
                    intent.putExtra("syncBike", true);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void uploadingBegin(String localRecordId) {

        // Marks the item at the current upload position with 100. uploadIndex is not advanced
        // until success or failure.
        updateListUploadStatus(mLineAdapter.getCount() - 1 - uploadIndex, 100);
    }


    @Override
    public void uploadingSuccess(String localRecordId, RecordUploadResult result) {

        // Marked 101, then the same item and the server's record id are passed to the medal check
        // before moving to the next item.
        updateListUploadStatus(mLineAdapter.getCount() - 1 - uploadIndex, 101);
        Record record = mLineAdapter.getItem(mLineAdapter.getCount() - 1 - uploadIndex);
        RequestMedalUtil requestMedalUtil = new RequestMedalUtil(this, result.getRecordId(), record);
        requestMedalUtil.toCheckGetMedalNew();

        uploadIndex++;
        toSyncRecord();
    }

    @Override
    public void uploadingFailed(String localRecordId, String errorCode, String errorMessage) {

        // Marked 102, then the record is stored locally with its device type, fit time and sn
        // through UserManager and marked 104, so the upload phase still continues.
        updateListUploadStatus(mLineAdapter.getCount() - 1 - uploadIndex, 102);
        Record record = mLineAdapter.getItem(mLineAdapter.getCount() - 1 - uploadIndex);
        record.setLocalRecordId(localRecordId);
        record.setRecordFileName(record.getRecordFileName());
        record.setPhotos("");
        record.setRecordId(0L);
        record.setDeviceType("BB10");
        record.setFittime(String.valueOf(mLinesList1.get(mLineAdapter.getCount() - 1 - uploadIndex).LocalTime));
        record.setSn(String.valueOf(sn));
        userManager.addOrUpdateRecord(record);
        updateListUploadStatus(mLineAdapter.getCount() - 1 - uploadIndex, 104);

        uploadIndex++;
        toSyncRecord();


    }

    @Override
    public void uploadingFinished(int uploadNumber) {
        // Counts all rides on the device, not just the new ones. With 35 rides, needDeleteCount is
        // 5 and positions 30 to 34 of the newest-first copy, the five oldest, are candidates.
        if (mLinesList.size() > DELETELIMIT) {

            List<DeviceLine> bnkLinesList = new ArrayList<>();
            bnkLinesList.addAll(mLinesList);
            Collections.sort(bnkLinesList, new Comparator<DeviceLine>() {
                @Override
                public int compare(DeviceLine deviceLine, DeviceLine t1) {
                    return (int) (t1.LocalTime - deviceLine.LocalTime);
                }
            });

            int needDeleteCount = bnkLinesList.size() - DELETELIMIT;
            ArrayList<Long> deleteLocalTimeList = new ArrayList<>();
            for (int i = (bnkLinesList.size() - needDeleteCount); i < bnkLinesList.size(); i++) {
                // Only candidates older than maxSyncTime are deleted, so a ride at or after the
                // newest synced time stays on the device.
                if (bnkLinesList.get(i).LocalTime < maxSyncTime) {
                    deleteLocalTimeList.add(bnkLinesList.get(i).LocalTime);
                }
            }
            Ylog.i(TAG, "总共有" + bnkLinesList.size() + "条记录,需要删除" + needDeleteCount + "条记录");

            deleteRecord(deleteLocalTimeList);

        }
    }

}
