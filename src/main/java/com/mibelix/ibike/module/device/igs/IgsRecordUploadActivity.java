/*
 * Downloads ride records from a bound Bluetooth device as FIT data, turns each one into a local
 * XML ride record and uploads the records one at a time, with a list view showing each record's
 * progress. On creation a line-list command is sent. Bytes from receive() are buffered and fed
 * through the LibFit decoder, and once the list has been decoded its FIT file is parsed into
 * DeviceLine entries, filtered against the stored last-sync time and queued oldest first. Each
 * queued line is then requested on its own, parsed on an IO thread, converted to XML by
 * RecordComputer, saved through UserManager and passed to SyncRecordUploader. The shared fields
 * index, type, mBytesStorage and mLibFit link these stages for the current line, and every
 * finished or failed line moves index forward through syncNextRecord().
 */
package com.mibelix.ibike.module.device.igs;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.transition.TransitionManager;
import android.util.DisplayMetrics;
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
import com.mibelix.ibike.module.device.bean.BindInfo;
import com.mibelix.ibike.module.device.bean.DeviceEvent;
import com.mibelix.ibike.module.device.inbike.BluetoothBaseActivity;
import com.mibelix.ibike.module.device.inbike.SyncRecordUploader;
import com.mibelix.ibike.module.device.inbike.adapters.SyncRecordAdapter;
import com.mibelix.ibike.module.device.inbike.bean.DeviceLine;
import com.mibelix.ibike.module.device.inbike.bean.RecordMsg;
import com.mibelix.ibike.module.device.inbike.fitcommand.CustomFitCommand;
import com.mibelix.ibike.module.device.inbike.fitcommand.GetLinesListCommand;
import com.mibelix.ibike.module.device.inbike.fitcommand.GetSingleFit;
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
import com.garmin.fit.SessionMesgListener;
import com.melnevel.fit.ISendPackage;
import com.melnevel.fit.LibFit;
import com.melnevel.fit.LibFitUtility;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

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
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passed as the listener to the SyncRecordUploader built in renderRideList, so the upload
 * callbacks below report on the row at index and advance the queue.
 */
public class IgsRecordUploadActivity extends BluetoothBaseActivity implements RecordUploadListener {

    private static final String TAG = "IgsRecordUploadActivity";

    /**
     * Read from the intent extras; fitTranslateToRecord, toUploadRecord and addToNotUpLoadList
     * call bindInfo.getSn() without a null check, so the "bindInfo" extra is expected.
     */
    private BindInfo bindInfo;
    private String deviceName;
    private MyHandler myHandler;
    private Disposable getListDisposable;
    private Disposable getSingleDisposable;
    /**
     * Chooses which branch receive() and fitDecoderSender take: the line-list or the single-line
     * command type. onDestroy sets it to -1, so data that arrives late matches neither branch.
     */
    private int type;
    /**
     * Collects every raw chunk of the current response. A fresh stream replaces it before each
     * list request and each single-record request, and it is written to disk when decoding
     * completes.
     */
    private ByteArrayOutputStream mBytesStorage;
    private TextView deviceStatusTv, tvDisConnect;
    private TextView tvTitle;
    private Handler handler = new Handler();
    /**
     * Lower bound in FIT seconds for lines to sync. It starts at 0, and renderRideList raises it
     * to the stored last-sync time.
     */
    private long lastFitTime = 0;
    /**
     * Highest line time, in FIT seconds, handled in this session. setMaxFitTime raises it and
     * stores it as the new last-sync time.
     */
    private long maxSyncTime;
    /**
     * LocalTime of the line being downloaded, set in toReceiveSingleDeviceLine and read by
     * setMaxFitTime.
     */
    private long currentLocalTime;
    private boolean isConnected = false;
    private boolean isEndData = false;
    private SyncRecordAdapter mLineAdapter;
    private SyncRecordUploader syncRecordUploader;
    private ListView mListView;
    private long mRecvBytesLength = 0;
    private long mLastRecvDataTime = 0;
    /**
     * Position of the current line in mLinesList1. Because getSingleFit appends one adapter row
     * per line, it is also the position of that line's row in mLineAdapter. syncNextRecord is the
     * only method that advances it.
     */
    private int index;
    /**
     * Kept so that a retry can resend the same command and receive() can scale progress by this
     * line's Size.
     */
    private DeviceLine mDowningLine;
    private LibFit mLibFit;
    private UserManager userManager;

    // 线路列表
    private List<DeviceLine> mLinesList = new ArrayList<DeviceLine>();
    /**
     * Lines chosen for syncing, in ascending LocalTime order once renderRideList has run.
     */
    private List<DeviceLine> mLinesList1 = new ArrayList<DeviceLine>();
    /**
     * Points from the FIT file being parsed. It is cleared at the start of each parse, and only
     * points with nonzero latitude and longitude are added.
     */
    private List<RecordMsg> recordMsgList = new ArrayList<>();

    /**
     * Codes for updateDeviceStatus; any other value only resets the text color.
     */
    private static class DeviceStatus {
        private static final int CHECK                  = 3;
        private static final int CHECK_RECORD_TIMEOUT   = 9;
    }

    /**
     * The order matters: the views and adapter must exist before updateDeviceStatus writes the
     * status text, and getRideList creates mLibFit and mBytesStorage before any data can arrive.
     * getListCheck then starts the resend/timeout timer for the list request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.igs_activity_sync_record);
        myHandler = new MyHandler(this);
        initParam();
        initView();
        initData();
        updateDeviceStatus(DeviceStatus.CHECK);
        getRideList();
        getListCheck();//开始检测线路列表
    }

    /**
     * Without extras, bindInfo and deviceName stay null.
     */
    private void initParam() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bindInfo = bundle.getParcelable("bindInfo");
            deviceName = bundle.getString("deviceName");
        }
    }

    private void initView() {
        deviceStatusTv = findViewById(R.id.sync_record_device_status);
        tvDisConnect = findViewById(R.id.sync_record_device_dis_connect);
        mListView = findViewById(R.id.sync_record_list_view);
        tvTitle = findViewById(R.id.sync_title);
    }

    /**
     * Shows deviceName as the title and marks the connection as up until gattDisconnected reports
     * otherwise.
     */
    private void initData() {
        userManager = new UserManager(IBikeApp.getInstance());
        mLineAdapter = new SyncRecordAdapter(IgsRecordUploadActivity.this);
        mListView.setAdapter(mLineAdapter);
        isConnected = true;
        tvTitle.setText(deviceName);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Cancels pending posts and both timers and clears the line lists. MyHandler checks
     * mLinesList1 for null, so conversion results still queued after this point are ignored.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (checkMedalHandler != null) {
            checkMedalHandler.removeCallbacksAndMessages(null);
            checkMedalHandler = null;
        }
        if (mLinesList != null) {
            mLinesList.clear();
            mLinesList = null;
        }
        if (mLinesList1 != null) {
            mLinesList1.clear();
            mLinesList1 = null;
        }
        if (getListDisposable != null && !getListDisposable.isDisposed()) {
            getListDisposable.dispose();
            getListDisposable = null;
        }
        if (getSingleDisposable != null && !getSingleDisposable.isDisposed()) {
            getSingleDisposable.dispose();
            getSingleDisposable = null;
        }
        type = -1;
    }

    public void onClickBack(View v) {
        unConnection();
    }

    /**
     * 线路列表同步
     */
    private void getRideList() {
        // Every call, including each resend from getListCheck, discards the buffered bytes and
        // starts a new decoder, so a partial earlier response cannot mix with the new one.
        mBytesStorage = new ByteArrayOutputStream();
        mEnableReceive = true;
        mLibFit = new LibFit();
        mLibFit.rstDecoder();
        // Setting type routes incoming chunks to the line-list branch of receive().
        type = CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_LINE_LIST;   //打开解码开关
        GetLinesListCommand listCommand = new GetLinesListCommand(bytes -> {
            // Tries the write up to 20 times, sleeping 20 ms before each attempt, and stops at the
            // first successful write or on interrupt, so one send can block for about 400 ms.
            for (int i = 0; i < 20; i++) {
                try {
                    Thread.sleep(20);
                    boolean success = false;
                    if (getBlueService() != null) {
                        success = getBlueService().writeRXCharacteristic(bytes);
                    }
                    if (success) {
                        break;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }, getApplicationContext());
        listCommand.send();
    }

    /**
     * Number of list resends made by getListCheck.
     */
    int count = 0;

    /*同步超时判断的方法*/
    private void getListCheck() {
        // The first tick comes after 1 s and then every 4 s. Trace: at 1 s count becomes 1, at 5 s
        // it becomes 2, and at 9 s it becomes 3 with a third resend, and that same tick disposes
        // the timer and shows the timeout text. Data arriving in receive() or a finished decode
        // cancels the timer first.
        getListDisposable = Observable.interval(1, 4, TimeUnit.SECONDS)
                .subscribe(aLong -> {
                    // Ignores ticks that were already queued when the timer was disposed
                    // elsewhere.
                    if (getListDisposable == null || getListDisposable.isDisposed()) return;
                    if (count < 3) {
                        count++;
                        getRideList();
                    }
                    if (count == 3) {
                        getListDisposable.dispose();
                        getListDisposable = null;
                        runOnUiThread(() -> updateDeviceStatus(DeviceStatus.CHECK_RECORD_TIMEOUT));
                    }
                });

    }

    /**
     * Callback that receive() passes to LibFitUtility.splitPackageSend. Each piece goes into
     * mLibFit, and the return value picks the next step for the current command type: 3 cancels
     * that command's timer and dumps and parses the buffer; 2, 4 or 5 stop receiving and show an
     * exception; 0 or 1 only matter in list mode while isEndData is set.
     */
    private ISendPackage fitDecoderSender = new ISendPackage() {
        @Override
        public void send(byte[] bytes) {
            int ret = mLibFit.decOneBuf(bytes, bytes.length);
            LogUtil.e(TAG, "ret=" + ret);
            if (ret == 3) {
                if (type == CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_LINE_LIST) {
                    if (getListDisposable != null && !getListDisposable.isDisposed()) {
                        getListDisposable.dispose();
                        getListDisposable = null;
                    }
                    dumpGetList();// 将接收到的数据保存为文件
                } else if (type == CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_SINGLE_LINE) {
                    if (getSingleDisposable != null && !getSingleDisposable.isDisposed()) {
                        getSingleDisposable.dispose();
                        getSingleDisposable = null;
                    }
                    dumpGetSingleFile();
                }
            } else if (ret == 2 || ret == 4 || ret == 5) {
                if (type == CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_LINE_LIST) {
                    mEnableReceive = false;
                    mRecvBytesLength = 0;
                    deviceStatusTv.setTextColor(getResources().getColor(R.color.red));
                    deviceStatusTv.setText(getString(R.string.igs_status_check_record_exception));
                } else if (type == CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_SINGLE_LINE) {
                    mEnableReceive = false;
                    mRecvBytesLength = 0;
                    // The bound check avoids touching a row once index has passed the queue. The
                    // failed line gets status 5 and the queue moves on.
                    if (index < mLinesList1.size()) {
                        toExceptionMethod();
                        updateListStatus(index, 5);
                        syncNextRecord();
                    }
                }
            } else if (ret == 1 || ret == 0) {
                if (type == CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_LINE_LIST) {
                    // Shows the end-of-data exception text once, then clears the flag.
                    if (isEndData) {
                        isEndData = false;
                        deviceStatusTv.setTextColor(getResources().getColor(R.color.red));
                        deviceStatusTv.setText(getString(R.string.igs_status_check_record_exception_end));
                    }
                }

            }
        }
    };

    private void toExceptionMethod() {
        deviceStatusTv.setTextColor(getResources().getColor(R.color.red));
        deviceStatusTv.setText(getString(R.string.sync_status_check_record_exception));
    }

    /**
     * 存储线路列表为文件
     */
    private void dumpGetList() {
        // 保存接收到的列表文件
        LogUtil.d(TAG, "保存接收到的列表文件dumpGetList");
        try {
            // The buffer goes to a fixed file name, so each list response overwrites the last one,
            // and mLinesList is rebuilt from scratch.
            File recvFile = new File(GibikeUtils.getDeviceFitCommandPath() + "/recv_get_fit_list.fit");
            byte[] bytes = mBytesStorage.toByteArray();
            FileOutputStream fos = new FileOutputStream(recvFile);
            fos.write(bytes, 0, bytes.length);
            fos.close();
            mLinesList.clear();

            FileInputStream in = new FileInputStream(recvFile);
            Decode deEncode = new Decode();
            MesgBroadcaster mesgBroadcaster = new MesgBroadcaster(deEncode);
            mesgBroadcaster.addListener(new DeviceInfoMesgListener() {
                public void onMesg(DeviceInfoMesg deviceInfoMesg) {
                    float fwVersion = deviceInfoMesg.getSoftwareVersion();
                    LogUtil.e(TAG, "FW:version=" + fwVersion);
                }
            });
            // Each ActivityMesg becomes one DeviceLine. Size holds the total timer time, which
            // receive() later uses to scale progress. A message that throws is skipped and parsing
            // continues.
            mesgBroadcaster.addListener(new ActivityMesgListener() {
                public void onMesg(ActivityMesg mesg) {//获取运动信息
                    try {
                        DeviceLine line = new DeviceLine();
                        line.DisplayTime = mesg.getLocalTimestamp() + "";
                        line.DateTime = mesg.getTimestamp();
                        line.LocalTime = mesg.getLocalTimestamp();
                        line.Size = mesg.getTotalTimerTime().floatValue();
                        line.DownPercent = 0;
                        line.Status = 0;
                        LogUtil.i(TAG, line.toString());
                        mLinesList.add(line);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            try {
                mesgBroadcaster.run(in);
            } finally {
                in.close();
            }
            // Runs on the caller's thread after the whole file has been broadcast. An exception at
            // any earlier step skips rendering and is only logged.
            renderRideList();
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            // Reset in every case so the byte count for the next response starts from zero.
            mRecvBytesLength = 0;
        }
    }

    /**
     * Writes the single-line buffer to a fixed file and parses it; if writing fails, the exception
     * is only logged.
     */
    private void dumpGetSingleFile() {
        // 保存成FIT文件
        try {
            File recvFile = new File(GibikeUtils.getDeviceFitCommandPath() + "/recv_get_single_fit.fit");
            byte[] bytes = mBytesStorage.toByteArray();
            FileOutputStream fos = new FileOutputStream(recvFile);
            fos.write(bytes, 0, bytes.length);
            fos.close();
            parseRecordFit();
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            mRecvBytesLength = 0;
        }
    }

    /**
     * Set by the session listener when the average power is above 0, then passed to every
     * computeRecordForIgps call for that file.
     */
    private boolean hasPower = false;

    /**
     * fit转为record实体
     */
    private void parseRecordFit() {
        recordMsgList.clear();
        File fitFile = new File(GibikeUtils.getDeviceFitCommandPath() + "/recv_get_single_fit.fit");
        LogUtil.i(TAG, "开始解析文件");
        // Status 2 marks the row as being parsed. The work then moves to an IO thread, and the
        // result comes back to the main thread as a Message for MyHandler.
        updateListStatus(index, 2);
        Observable.create((ObservableOnSubscribe<Message>) subscriber -> {
            Message msg = null;
            try {
                Decode deEncode = new Decode();
                msg = Message.obtain();
                final MesgBroadcaster mesgBroadcaster = new MesgBroadcaster(deEncode);
                FileInputStream stream1 = new FileInputStream(fitFile);
                // checkFileIntegrity reads the stream. A failed check sends what -100, and a
                // passing check opens a second stream for the real decode.
                if (!deEncode.checkFileIntegrity(stream1)) {
                    msg.what = -100;
                    stream1.close();
                    subscriber.onNext(msg);
                    subscriber.onComplete();
                    return;
                }
                stream1.close();
                FileInputStream in = new FileInputStream(fitFile);
                final Message finalMsg = msg;
                mesgBroadcaster.addListener((SessionMesgListener) sessionMesg -> {
                    Float totalDistance = sessionMesg.getTotalDistance();
                    Float totalMovingTime = sessionMesg.getTotalMovingTime();
                    Float totalTimerTime = sessionMesg.getTotalTimerTime();
                    Float totalElapsedTime = sessionMesg.getTotalElapsedTime();
                    LogUtil.i(TAG, "totalDistance=" + totalDistance + ",totalMovingTime=" + totalMovingTime + ",totalTimerTime=" + totalTimerTime
                            + ",totalElapsedTime=" + totalElapsedTime);
                    Bundle bundle = new Bundle();
                    // Moving time is used first and timer time second. If both are missing, no key
                    // is written and callHandlerBack reads 0 from the bundle.
                    if (totalMovingTime != null) {
                        bundle.putFloat("totalTime", totalMovingTime);
                    } else if (totalTimerTime != null) {
                        bundle.putFloat("totalTime", totalTimerTime);
                    }
                    hasPower = sessionMesg.getAvgPower() != null && sessionMesg.getAvgPower().intValue() > 0;
                    // A missing or non-positive ascent is sent as -1; for example, 0 becomes -1
                    // while 120 stays 120.
                    int ascent = 0;
                    if (sessionMesg.getTotalAscent() != null && sessionMesg.getTotalAscent().intValue() > 0) {
                        ascent = sessionMesg.getTotalAscent().intValue();
                    } else {
                        ascent = -1;
                    }
                    bundle.putInt("ascent", ascent);
                    if (totalDistance != null) {
                        bundle.putFloat("distance", totalDistance);
                    }
                    finalMsg.setData(bundle);
                });
                // Record messages are added to recordMsgList as they are decoded.
                mesgBroadcaster.addListener((RecordMesgListener) this::onRecordMsgListener);
                mesgBroadcaster.run(in);
                in.close();
                LogUtil.e(TAG, "解析单个文件已经完成");
                // what -1 tells callHandlerBack to start the XML conversion with the session
                // values in the bundle.
                msg.what = -1;
                subscriber.onNext(msg);
                subscriber.onComplete();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Message>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Message msg) {
                        // Sending through myHandler means the next step runs only while the
                        // activity still exists.
                        myHandler.sendMessage(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.e(TAG, "onComplete");
                    }
                });
    }

    /**
     * Missing fields default to 0, except timestamp and distance, which are left unset.
     */
    private void onRecordMsgListener(RecordMesg recordMesg) {
        RecordMsg msg = new RecordMsg();
        if (recordMesg.getTimestamp() != null) {
            msg.setTimeStamp(recordMesg.getTimestamp());
        }
        if (recordMesg.getPositionLat() != null) {
            msg.setPositionLat(recordMesg.getPositionLat());
        } else {
            msg.setPositionLat(0);
        }
        if (recordMesg.getPositionLong() != null) {
            msg.setPositionLong(recordMesg.getPositionLong());
        } else {
            msg.setPositionLong(0);
        }
        if (recordMesg.getAltitude() != null) {
            msg.setAltitude(recordMesg.getAltitude());
        } else {
            msg.setAltitude(0.0F);
        }
        if (recordMesg.getHeartRate() != null) {
            msg.setHeartRate(recordMesg.getHeartRate());
        } else {
            msg.setHeartRate((short) 0);
        }
        if (recordMesg.getCadence() != null) {
            msg.setCadence(recordMesg.getCadence());
        } else {
            msg.setCadence((short) 0);
        }
        if (recordMesg.getDistance() != null) {
            msg.setDistance(recordMesg.getDistance());
        }
        if (recordMesg.getSpeed() != null) {
            msg.setSpeed(recordMesg.getSpeed());
        } else {
            msg.setSpeed(0.0F);
        }
        if (recordMesg.getTemperature() != null) {
            msg.setTemperature(recordMesg.getTemperature());
        } else {
            msg.setTemperature((byte) 0);
        }
        if (recordMesg.getPower() != null) {
            msg.setPower(recordMesg.getPower());
        } else {
            msg.setPower(0);
        }
        LogUtil.i(TAG, msg.toString());

        // Points without a position are dropped. A missing coordinate defaults to 0 above, so it
        // falls into the same case.
        if (msg.getPositionLat() == 0 || msg.getPositionLong() == 0) {
            return;
        }
        recordMsgList.add(msg);
    }

    /**
     * 生成record和.xml文件
     */
    private void fitTranslateToRecord(float totalTime, int ascent, float distance) {
        // An empty point list gets status 7, and the last-sync time still moves forward before the
        // queue goes on.
        if (recordMsgList == null || recordMsgList.size() < 1) {
            updateListStatus(index, 7);
            setMaxFitTime();
            syncNextRecord();
            return;
        }
        LogUtil.i(TAG, "recordMsgList.size()=" + recordMsgList.size());
        updateListStatus(index, 3);
        GibikeUtils.ensureRecordFolder(bindInfo.getSn() + "");
        long accountid = userManager.getCurrentUser().getAccountid();
        RecordComputer recordComputer = new RecordComputer(1, 60.0, "0", accountid);
        // LocalTime is in FIT seconds; multiplying by 1000 and adding the epoch offset gives Unix
        // milliseconds, which are formatted as yyyyMMddHHmmss in the default locale. That string
        // both names the XML file and serves as the local record id.
        Date date = new Date(mLinesList1.get(index).LocalTime * 1000L + 631036800000L);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        String currentSportTime = sdf.format(date);
        String recordFileName = GibikeUtils.getRecordDevicePathXml(bindInfo.getSn() + "");
        recordFileName += "sportRecord_" + currentSportTime + ".xml";
        String localRecordId = currentSportTime;
        String finalRecordFileName = recordFileName;
        Observable.create((ObservableOnSubscribe<Message>) subscriber -> {
            long firstDataTime = 0;
            for (int i = 0; i < recordMsgList.size(); i++) {
                // Progress for the row at index; for example, with 200 points, i = 50 gives 25.0.
                double percent = (double) i * 1.0 / (double) recordMsgList.size() * 100.0;
                runOnUiThread(() -> {
                    mLineAdapter.getItem(index).setPercent(percent);
                    mLineAdapter.notifyDataSetChanged();
                });
                RecordMsg recordMsg = recordMsgList.get(i);
                Location location = new Location("gps");
                // covertTime1 turns the point's FIT timestamp into milliseconds.
                location.setTime(covertTime1(recordMsg.getTimeStamp().getTimestamp()));
                // semicircles转经纬度
                location.setLatitude((recordMsg.getPositionLat() * 180.0) / 2147483648.0);
                // Converts semicircles to degrees as value × 180 / 2^31, so 1,073,741,824 becomes
                // 90.0.
                location.setLongitude((recordMsg.getPositionLong() * 180.0) / 2147483648.0);
                location.setAltitude(recordMsg.getAltitude());
                // The first point only opens the record at its time and then pauses 100 ms. Each
                // later point is computed relative to firstDataTime, and the last point, when it
                // is not also the first, also stops the record with the session totals and
                // deviceName.
                if (firstDataTime == 0) {
                    firstDataTime = covertTime1(recordMsg.getTimeStamp().getTimestamp());
                    recordComputer.startRecord(localRecordId, finalRecordFileName,
                            covertTime1(recordMsg.getTimeStamp().getTimestamp()));
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }else {
                    recordComputer.computeRecordForIgps(location, firstDataTime,
                            recordMsg.getHeartRate() == null ? 0 : recordMsg.getHeartRate(),
                            recordMsg.getCadence() == null ? 0 : recordMsg.getCadence(),
                            recordMsg.getTemperature(),
                            recordMsg.getSpeed(), recordMsg.getDistance(),
                            recordMsg.getPower(), hasPower, covertTime1(recordMsg.getTimeStamp().getTimestamp()));
                    if(i == recordMsgList.size() -1){
                        recordComputer.stopRecordBB10(covertTime1(recordMsg.getTimeStamp().getTimestamp()), totalTime, ascent, distance, deviceName);
                    }
                }
                // Pauses 2 ms after each point.
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // what 100 carries the file name and id back. onNext delays the message by 1 s before
            // MyHandler reads the file.
            Message message = myHandler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putString("recordFileName", finalRecordFileName);
            bundle.putString("localRecordId", localRecordId);
            message.setData(bundle);
            message.what = 100;
            subscriber.onNext(message);
            subscriber.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Message>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Message msg) {
                        myHandler.sendMessageDelayed(msg, 1000);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed conversion gets status 6, and the queue moves on as it does for
                        // any other failed line.
                        LogUtil.e(TAG, e.getMessage());
                        updateListStatus(index, 6);
                        setMaxFitTime();
                        syncNextRecord();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Inverse of covertTime; for example, 631,036,801,000 ms gives 1,000 / 1000 = 1 FIT second.
     */
    private long covertTimeToFitTime(long time) {
        return (time + -631036800000L) / 1000L;//UNIX毫秒时间戳转fit时间戳(秒)
    }

    private void renderRideList() {
        // Next the list is sorted by LocalTime in descending order, using the difference cast to
        // int. Lines newer than lastFitTime, with a positive Size and older than the current time
        // are kept, and reversing the kept list puts the oldest first. Example: a stored time of
        // 1000 and lines at 900, 1100 and 1200 give 1100, then 1200.
        LogUtil.i(TAG, "获取线路列表已经完成了renderRideList,总共有" + mLinesList.size() + "条记录");
        // 排序按照localTime降序
        Collections.sort(mLinesList, (line, line1) -> (int) (line1.LocalTime - line.LocalTime));
        long lastSyncFitTime = ShareUtils.getLastIgsSyncTime(getApplicationContext());

        if (lastFitTime <= lastSyncFitTime) {
            lastFitTime = lastSyncFitTime;
        }
        LogUtil.i(TAG, "可以经过过滤的fitTime=" + lastFitTime);

        mLinesList1.clear();
        long currentTime = covertTimeToFitTime(DateUtils.getCurTimeMills());
        for (int i = 0; i < mLinesList.size(); i++) {
            if (mLinesList.get(i).LocalTime > lastFitTime) {
                if (mLinesList.get(i).Size > 0) {
                    if (mLinesList.get(i).LocalTime < currentTime) {
                        mLinesList1.add(mLinesList.get(i));
                    }
                }
            }
        }
        String msg = "一共检测到了" + mLinesList1.size() + "条记录";
        deviceStatusTv.setTextColor(getResources().getColor(R.color.white));
        deviceStatusTv.setText(msg);
        syncRecordUploader = new SyncRecordUploader(this, this);
        // index restarts at 0 for the new queue; an empty queue only shows the count text.
        index = 0;
        if (mLinesList1.size() > 0) {
            Collections.reverse(mLinesList1);
            toSyncRecord(mLinesList1, index);
        }
    }

    /**
     * Once pos passes the end, the sync is finished: uploadingFinished is called and setNeedUpdate
     * posts its HomeEvent once.
     */
    private void toSyncRecord(List<DeviceLine> recordList, int pos) {
        if (recordList != null && recordList.size() > 0 && pos < recordList.size()) {
            toReceiveSingleDeviceLine(pos);  // 蓝牙获取线路fit文件
        } else {
            uploadingFinished(index);
            setNeedUpdate();
        }
    }

    /**
     * singleCount is reset so that each line gets its own retry budget.
     */
    private void toReceiveSingleDeviceLine(int pos) {
        LogUtil.e(TAG, "开始同步记录,第" + pos + "条");
        mDowningLine = mLinesList1.get(pos);
        currentLocalTime = mLinesList1.get(pos).LocalTime;
        singleCount = 0;
        getSingleFit(mDowningLine.LocalTime, mDowningLine.DateTime);
    }

    /**
     * 开始上传
     */
    private void toUploadRecord() {
        // Adapter rows are compared with index because each line added one row.
        if (index < mLineAdapter.getCount()) {
            LogUtil.i(TAG, "开始上传记录,第" + (index + 1) + "条,localTime=" + mLinesList1.get(index).LocalTime + ",timeStamp=" + mLinesList1.get(index).DateTime.getTimestamp());
            Record record = mLineAdapter.getItem(index);
            mListView.smoothScrollToPosition(index);
            // A row with no file name, or whose file does not exist, gets upload status 103, and
            // the last-sync time still advances.
            if (record.getRecordFileName() == null || record.getRecordFileName().isEmpty()) {
                updateListUploadStatus(index, 103);
                setMaxFitTime();
                syncNextRecord();
                return;
            }
            File file = new File(record.getRecordFileName());
            if (file.exists()) {
                // The line's FIT LocalTime is sent as a string, together with the serial number
                // and device name.
                syncRecordUploader.doUploadRecordNetwork(record.getLocalRecordId(), record.getRecordFileName(),
                        deviceName, String.valueOf(bindInfo.getSn()), String.valueOf(mLinesList1.get(index).LocalTime));
            } else {
                //说明这条骑行记录transXml失败了，只好换下一条
                updateListUploadStatus(index, 103);
                setMaxFitTime();
                syncNextRecord();
            }
        } else {
            uploadingFinished(index);
            setNeedUpdate();
        }
    }

    /**
     * Lets setNeedUpdate post its HomeEvent once per activity instance.
     */
    private boolean isFirstUpdate = true;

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
     * 蓝牙获取骑行数据
     */
    int singleCount = 0;

    /**
     * Appends one placeholder row for the line, with its start time in Unix ms, upload status -1
     * and status 1. It then switches type, resets the decoder and buffer, and sends the request.
     */
    private void getSingleFit(long localTime, DateTime dateTime) {
        // Removes any old log file before each download.
        File recvFile = new File(GibikeUtils.getDeviceFitCommandPath() + "/recv_get_fit_log.txt");
        if (recvFile.exists()) {
            boolean isOk = recvFile.delete();
            if (isOk) LogUtil.e(TAG, "isOk");
        }
        mEnableReceive = true;
        Record record = new Record();
        record.setStartTime(covertTime(mLinesList1.get(index).LocalTime));
        record.setUploadStatus(-1);
        mLineAdapter.addOneData(record);
        mListView.smoothScrollToPosition(mLineAdapter.getCount() - 1);
        updateListStatus(index, 1);
        type = CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_SINGLE_LINE;
        mLibFit.rstDecoder();
        mBytesStorage = new ByteArrayOutputStream();
        sendSingleFit(localTime, dateTime);
    }

    /**
     * 发送获取单条记录的命令，并开始超时检测
     */
    private void sendSingleFit(long localTime, DateTime dateTime) {
        // Same retry loop as getRideList, except that the sleep comes after each write.
        new GetSingleFit(bytes -> {
            for (int i = 0; i < 20; i++) {
                try {
                    boolean success = false;
                    if (getBlueService() != null) {
                        success = getBlueService().writeRXCharacteristic(bytes);
                    }
                    Thread.sleep(20);
                    if (success) {
                        break;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }, getApplicationContext(), localTime, dateTime).send();
        LogUtil.e(TAG, "获取第" + index + "条记录");
        // Replaces any earlier timeout timer.
        if (getSingleDisposable != null && !getSingleDisposable.isDisposed()) {
            getSingleDisposable.dispose();
            getSingleDisposable = null;
        }

        // Setting the last-receive time 3 s in the future means the span only passes 3000 about 6
        // s after the send. receive() cancels this timer on the first chunk, so the timer only
        // catches a line that gets no reply at all.
        mLastRecvDataTime = System.currentTimeMillis() + 3000;
        getSingleDisposable = Observable.interval(100, 1000, TimeUnit.MILLISECONDS)
                .subscribe(aLong -> checkGetSingleStatus());
    }

    /**
     * Runs on the interval's thread and moves the retry bookkeeping to the UI thread. singleCount
     * values 0 to 5 each trigger a resend after 500 ms, so a silent line is requested 7 times in
     * all; the timeout that finds 6 marks the row with status 5 and moves on.
     */
    private void checkGetSingleStatus() {
        long span = System.currentTimeMillis() - mLastRecvDataTime;
        LogUtil.e(TAG, "SPAN:" + span);
        if (span > 3000 && getSingleDisposable != null) {
            runOnUiThread(() -> {
                getSingleDisposable.dispose();
                getSingleDisposable = null;
                if (type == CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_SINGLE_LINE) {
                    if (singleCount < 6) {
                        LogUtil.e(TAG, "singleCount-----" + singleCount);
                        singleCount++;
                        LogUtil.e(TAG, "获取第" + index + "条记录-----" + "第" + (singleCount + 1) + "次");
                        handler.postDelayed(() -> sendSingleFit(mDowningLine.LocalTime, mDowningLine.DateTime), 500);
                    } else if (singleCount == 6) {
                        mEnableReceive = false;
                        mRecvBytesLength = 0;
                        updateListStatus(index, 5);
                        syncNextRecord();
                    }
                }
            });
        }
    }

    /**
     * Holds the activity weakly so that queued messages do not keep it alive. Messages that arrive
     * after onDestroy are dropped because mLinesList1 is null by then.
     */
    private static class MyHandler extends Handler {
        private WeakReference<IgsRecordUploadActivity> mWeakReference;

        public MyHandler(IgsRecordUploadActivity activity) {
            mWeakReference = new WeakReference<IgsRecordUploadActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            IgsRecordUploadActivity activity = mWeakReference.get();
            if (activity == null || activity.mLinesList1 == null) {
                return;
            }
            activity.callHandlerBack(msg);
        }
    }

    /**
     * Dispatches on msg.what: -1 means the parsed file is ready, 100 means the XML was written,
     * -100 means the integrity check failed, and -101 resets and requests the same line again.
     */
    private void callHandlerBack(Message msg) {
        if (msg.what == -1) {
            Bundle data = msg.getData();
            float totalTime = data.getFloat("totalTime");
            int ascent = data.getInt("ascent");
            float distance = data.getFloat("distance");
            fitTranslateToRecord(totalTime, ascent, distance);
        } else if (msg.what == 100) {
            Bundle bundle = msg.getData();
            String recordFileName = bundle.getString("recordFileName");
            String localRecordId = bundle.getString("localRecordId");
            // Reads the written XML back. Status 4 marks it as converted, the row at index is
            // replaced, and the record is saved before the upload starts.
            Record record = SportRecord.readRecordFromFile(recordFileName, true);
            if (record != null) {
                record.setStatus(4);
                record.setLocalRecordId(localRecordId);
                record.setRecordFileName(recordFileName);
                record.setPhotos("");
                record.setRecordId(0L);
                // Removing index and then appending keeps the record at position index, because
                // the placeholder appended in getSingleFit is the last row.
                mLineAdapter.removeOneData(index);
                mLineAdapter.addOneData(record);
                updateListStatus(index, 4);
                addToNotUpLoadList(localRecordId);
                toUploadRecord();
            } else {
                updateListStatus(index, 6);
                setMaxFitTime();
                syncNextRecord();
            }
        } else if (msg.what == -100) {
            updateListStatus(index, 6);
            setMaxFitTime();
            syncNextRecord();
        } else if (msg.what == -101) {
            // The row is removed because getSingleFit appends a new placeholder. The 500 ms sleep
            // below runs on the main thread.
            LogUtil.e(TAG, "重发第" + index + "条数据");
            mRecvBytesLength = 0;
            mLineAdapter.removeOneData(index);
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            singleCount = 0;
            getSingleFit(mDowningLine.LocalTime, mDowningLine.DateTime);
        }
    }


    /**
     * Resets the color to white and then sets the text for the two known codes.
     */
    private void updateDeviceStatus(int deviceStatus) {
        deviceStatusTv.setTextColor(getResources().getColor(R.color.white));
        if (deviceStatus == DeviceStatus.CHECK) {
            deviceStatusTv.setText(getString(R.string.sync_status_check));
        } else if (deviceStatus == DeviceStatus.CHECK_RECORD_TIMEOUT) {
            deviceStatusTv.setText(getString(R.string.sync_status_check_record_timeout));
        }
    }

    /**
     * 修改骑行记录同步状态
     */
    private void updateListStatus(int index, int status) {
        // Sets the row's sync status and redraws the list; a negative index is ignored.
        if (index >= 0) {
            mLineAdapter.getItem(index).setStatus(status);
            mLineAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 修改骑行记录上传状态
     */
    private void updateListUploadStatus(int index, int status) {
        if (index >= 0) {
            mLineAdapter.getItem(index).setUploadStatus(status);
            mLineAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public TransitionManager getContentTransitionManager() {
        return super.getContentTransitionManager();
    }

    /**
     * Sizes the window to full width and 85% of the screen height, centered; for example, a 2000
     * px display gives 1700 px.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        View decorView = getWindow().getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) decorView.getLayoutParams();
        lp.gravity = Gravity.CENTER;
        lp.x = 0;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        lp.height = (int) (dm.heightPixels * 0.85);
        getWindowManager().updateViewLayout(decorView, lp);
    }

    /**
     * Returning true consumes every touch that reaches the activity.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * Runs for each chunk the Bluetooth service delivers, and empty chunks are ignored. In either
     * mode a chunk cancels the pending timer, refreshes mLastRecvDataTime, adds to the byte count
     * and buffer, updates progress, and hands the chunk to the decoder with fitDecoderSender as
     * the callback.
     */
    @Override
    public void receive(final byte[] data) {
        if (data == null || data.length <= 0) // 只处理有数据的情况
            return;
        if (type == CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_LINE_LIST) {
            if (getListDisposable != null && !getListDisposable.isDisposed()) {
                getListDisposable.dispose();
                getListDisposable = null;
            }
            mLastRecvDataTime = System.currentTimeMillis();
            mRecvBytesLength += data.length;
            try {
                mBytesStorage.write(data);
                if (mDowningLine != null) {
                    // Progress is whole kilobytes divided by Size: 45,600 bytes with Size 90 gives
                    // 45 / 90 = 0.5, shown as 50.0. It runs only once mDowningLine is set, which
                    // happens with the first single-line request.
                    double percent = mRecvBytesLength / (long) 1000 / mDowningLine.Size;
                    percent *= 100.0;
                    mLineAdapter.getItem(index).setPercent(percent);
                    mLineAdapter.notifyDataSetChanged();
                }
                LibFitUtility.splitPackageSend(data, fitDecoderSender);
            } catch (IOException e) {
                LogUtil.e(TAG, e.getMessage());
            }
        } else if (type == CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_SINGLE_LINE) {
            if (getSingleDisposable != null && !getSingleDisposable.isDisposed()) {
                getSingleDisposable.dispose();
                getSingleDisposable = null;
            }
            mLastRecvDataTime = System.currentTimeMillis();
            mRecvBytesLength += data.length;
            try {
                mBytesStorage.write(data);
                if (mDowningLine != null) {
                    double percent = mRecvBytesLength / (long) 1000 / mDowningLine.Size;
                    percent *= 100.0;
                    mLineAdapter.getItem(index).setPercent(percent);
                    mLineAdapter.notifyDataSetChanged();
                }
                // 不足一个完整包时视为最后的数据
                if (data.length < 20) {
                    // fitDecoderSender reads this flag.
                    isEndData = true;
                }
                LibFitUtility.splitPackageSend(data, fitDecoderSender);
            } catch (IOException e) {
                LogUtil.e(TAG, e.getMessage());
            }
        }
    }

    @Override
    public void notificationCompleted() {
    }

    @Override
    public void gattConnected() {
        isConnected = true;
    }

    /**
     * Only the flag and the two status views change here.
     */
    @Override
    public void gattDisconnected() {
        isConnected = false;
        LogUtil.e(TAG, "gattDisconnected");
        tvDisConnect.setVisibility(View.VISIBLE);
        deviceStatusTv.setVisibility(View.GONE);
    }

    @Override
    public void uartNotSupport() {
    }

    /**
     * The upload callbacks find the row by index rather than by localRecordId: 100 marks the
     * start, 101 success and 104 failure.
     */
    @Override
    public void uploadingBegin(String localRecordId) {
        updateListUploadStatus(index, 100);
    }

    /**
     * Stores the server's record id under localRecordId and runs a medal check for the row's
     * record. If the result names a medal, updateMedal is posted on checkMedalHandler.
     */
    @Override
    public void uploadingSuccess(String localRecordId, RecordUploadResult recordUploadResult) {
        updateListUploadStatus(index, 101);
        // 1. 保存骑行记录ID到本地数据库
        userManager.setRecordRecordId(localRecordId, recordUploadResult.getRecordId());
        // 骑行上传成功之后，需要判断是生成了详细的奖章对象。
        Record record =  mLineAdapter.getItem(index);
        RequestMedalUtil task = new RequestMedalUtil(IgsRecordUploadActivity.this, recordUploadResult.getRecordId(), record);
        task.toCheckGetMedalNew();
        if (!StringUtil.isEmpty(recordUploadResult.getMedalId())) {
            checkMedalHandler.post(this::updateMedal);
        }
        // As with every other end state, the last-sync time advances before the next line starts.
        setMaxFitTime();
        syncNextRecord();
    }

    @Override
    public void uploadingFailed(String localRecordId, String retCode, String msg) {
        updateListUploadStatus(index, 104);
        setMaxFitTime();
        syncNextRecord();
    }

    @Override
    public void uploadingFinished(int index) {
    }


    /**
     * 添加骑行记录到本地数据库
     */
    private void addToNotUpLoadList(String localRecordId) {
        // Saves the row at index, with its local id, device type, FIT time and serial number,
        // through addOrUpdateRecord.
        if (mLineAdapter == null || mLinesList1 == null) {
            return;
        }
        Record record = mLineAdapter.getItem(index);
        record.setLocalRecordId(localRecordId);
        record.setRecordFileName(record.getRecordFileName());
        record.setPhotos("");
        record.setRecordId(0L);
        record.setDeviceType(deviceName);
        record.setFittime(String.valueOf(mLinesList1.get(index).LocalTime));
        record.setSn(String.valueOf(bindInfo.getSn()));
        userManager.addOrUpdateRecord(record);
    }

    /**
     * Increments index before the call, so every completion path moves to the next line; once
     * index is past the end, toSyncRecord finishes the sync.
     */
    private void syncNextRecord() {
        toSyncRecord(mLinesList1, ++index);
    }


    /**
     * The back key disconnects and finishes the activity instead of using the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            unConnection();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Posts a DeviceEvent of type 0, disconnects the service if one is bound, then finishes.
     */
    private void unConnection() {
        DeviceEvent event = new DeviceEvent();
        event.setType(0);
        event.setMessage("");
        EventBus.getDefault().post(event);

        if (getBlueService() != null) {
            getBlueService().disconnect();
        }
        finish();
    }

    /**
     * FIT seconds to Unix ms; for example, 1 gives 631,036,801,000.
     */
    private long covertTime(long timeStamp) {//fit时间戳转毫秒
        long jhStamp = timeStamp * 1000 + 631036800000L;
        return jhStamp;
    }

    /**
     * Same conversion with a larger offset, so for the same input it returns 28,800,000 ms more
     * than covertTime; it is used for point timestamps.
     */
    private long covertTime1(long timeStamp) {//fit时间戳转毫秒
        long jhStamp = timeStamp * 1000 + 631065600000L;
        return jhStamp;
    }

    private void setMaxFitTime() {
        if (maxSyncTime < currentLocalTime) {
            long currentTime = covertTimeToFitTime(DateUtils.getCurTimeMills());
            maxSyncTime = (currentTime < currentLocalTime) ? covertTimeToFitTime(DateUtils.getCurTimeMills()) : currentLocalTime;
        }
        if (maxSyncTime >= ShareUtils.getLastIgsSyncTime(getApplicationContext()))
            ShareUtils.saveLastIgsSyncTime(IgsRecordUploadActivity.this, maxSyncTime);
    }

    //奖章相关
    private CheckMedalHandler checkMedalHandler = new CheckMedalHandler(IgsRecordUploadActivity.this);

    /**
     * Handles medal responses, with msg.obj expected to be a JSON string. When status is "ok" and
     * func is "getMyMedalsUpdate", the stored single medal id is cleared. A missing key throws
     * JSONException, which is logged.
     */
    private static final class CheckMedalHandler extends Handler {
        private final WeakReference<IgsRecordUploadActivity> mActivity;
        private CheckMedalHandler(IgsRecordUploadActivity activity) {
            mActivity = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            IgsRecordUploadActivity activity = mActivity.get();
            if (activity == null)
                return;
            if (msg.obj != null) {
                String jsonData = (String) msg.obj;
                try {
                    JSONObject jsonObj = new JSONObject(jsonData);
                    String status = jsonObj.getString("status");
                    String func = jsonObj.getString("func");
                    if ("ok".equals(status) && "getMyMedalsUpdate".equals(func)) {
                        LogUtil.e(TAG, "Mymedals json=" + jsonData);
                        if (!StringUtil.isEmpty(ShareUtils.getOneMedalId(IBikeApp.getContext()))) {
                            ShareUtils.saveOneMedalId(IBikeApp.getContext(), "");
                        }
                    }
                } catch (JSONException e) {
                    LogUtil.e(TAG, "parsing json error");
                }
            }
        }
    }

    /**
     * 奖章更新
     */
    private boolean update = false;
    /**
     * The update flag limits the request to once per activity, and it is sent only when a medal id
     * is stored.
     */
    private void updateMedal() {
        if (!update && !StringUtil.isEmpty(ShareUtils.getOneMedalId(IgsRecordUploadActivity.this))) {
            update = true;
            checkMyMedals();
        }
    }

    /**
     * 请求总的奖章信息
     */
    private void checkAllMedals() {
        // Sends the current user's token as "ton", with checkMedalHandler receiving the response.
        UserService userService = new UserServiceImpl(IgsRecordUploadActivity.this);
        User user = userService.getCurrentUser();
        List<RequestParameter> parameters = new ArrayList<RequestParameter>();
        RequestParameter ton = new RequestParameter("ton", user.getToken());
        parameters.add(ton);
        userService.checkMedals(parameters, checkMedalHandler);
    }

    /**
     * 请求骑行过后新获得奖章的信息
     */
    private void checkMyMedals() {
        // Same request shape as checkAllMedals, but asks for the medals earned after the ride.
        UserService userService = new UserServiceImpl(IgsRecordUploadActivity.this);
        User user = userService.getCurrentUser();
        List<RequestParameter> parameters = new ArrayList<RequestParameter>();
        RequestParameter ton = new RequestParameter("ton", user.getToken());
        parameters.add(ton);
        userService.checkMyMedals(parameters, checkMedalHandler);
    }
}
