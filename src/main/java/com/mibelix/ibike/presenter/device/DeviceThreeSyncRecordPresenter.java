/*
 * Syncs ride activities from a paired device. It starts and binds the device service, registers
 * three broadcast receivers and asks the device for its activity list. It then downloads, parses
 * and uploads the new activities one at a time. Each activity runs syncRecord → service
 * getOneRecord → onReadActivityFitFileComplete → parseFit (FIT decoding on an io thread, with a
 * record file written by RecordComputer) → checkUploadRecord → toUploadRecord → an uploader
 * callback, and each finishing path reached with a view attached calls setMaxFitTime then
 * syncNextRecord. That chain shares currentUploadIndex, currentLocalTime, canUploadActivities and
 * the per-device saved sync time; initService must run first, and onDestroy releases the binding,
 * the receivers, queued handler work and the list poll.
 */
package com.mibelix.ibike.presenter.device;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.contract.device.three.DeviceThreeSyncRecordContract;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.model.device.DeviceThreeSyncRecordModel;
import com.mibelix.ibike.module.device.bean.DeviceInfo;
import com.mibelix.ibike.module.device.inbike.SyncRecordUploader;
import com.mibelix.ibike.module.device.inbike.bean.RecordMsg;
import com.mibelix.ibike.module.device.inbike.three.DeviceThreeSyncRecordActivity;
import com.mibelix.ibike.module.device.inbike.three.bean.DeviceThreeHistoryActivity;
import com.mibelix.ibike.module.device.inbike.three.bean.DeviceThreeParseStatus;
import com.mibelix.ibike.module.device.inbike.three.receiver.DeviceThreeCommandTimeOutReceiver;
import com.mibelix.ibike.module.device.inbike.three.receiver.DeviceThreeCommandTimeOutReceiverInterface;
import com.mibelix.ibike.module.device.inbike.three.receiver.DeviceThreeConnectInterface;
import com.mibelix.ibike.module.device.inbike.three.receiver.DeviceThreeConnectReceiver;
import com.mibelix.ibike.module.device.inbike.three.receiver.DeviceThreePresenterReceiver;
import com.mibelix.ibike.module.device.inbike.three.receiver.DeviceThreeReceiverInterface;
import com.mibelix.ibike.module.device.inbike.utils.GibikeUtils;
import com.mibelix.ibike.module.device.service.DeviceThreeService;
import com.mibelix.ibike.module.device.service.IDeviceThreeRecordProgressCallback;
import com.mibelix.ibike.module.device.service.IDeviceThreeService;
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
import com.mibelix.ibike.util.DeviceThreeUtil;
import com.mibelix.ibike.util.DeviceUtil;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.RecordUploadListener;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.garmin.fit.Decode;
import com.garmin.fit.MesgBroadcaster;
import com.garmin.fit.RecordMesgListener;
import com.garmin.fit.SessionMesgListener;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the presenter side of the sync contract and also acts as listener for service
 * broadcasts, command timeouts, connect events and the uploader, so all of those callbacks land on
 * this one instance and read the same fields.
 */
public class DeviceThreeSyncRecordPresenter extends DeviceThreeSyncRecordContract.AbstractDeviceThreeSyncRecordPresenter
        implements DeviceThreeReceiverInterface,
        RecordUploadListener, DeviceThreeCommandTimeOutReceiverInterface, DeviceThreeConnectInterface {

    private static final String TAG = "DeviceThreeSyncRecordPresenter";
    /**
     * Set in DeviceThreeConnect.onServiceConnected and cleared on disconnect or in onDestroy; most
     * callers check it for null before use.
     */
    private IDeviceThreeService deviceThreeService;
    private DeviceThreeConnect deviceThreeConnect;
    /**
     * True only when bindService reported success; onDestroy unbinds only in that case.
     */
    private boolean isBind = false;
    private DeviceThreeConnectReceiver connectReceiver;
    private DeviceThreePresenterReceiver presenterReceiver;
    private DeviceThreeCommandTimeOutReceiver commandTimeOutReceiver;
    /**
     * Serial number of the stored device; keys the saved max sync time and the record file
     * directory, and initService does nothing further when it is empty.
     */
    private String sn;
    private UserService userService;
    private SyncRecordUploader syncRecordUploader;
    private UserManager userManager;
    /**
     * Record most recently read back in checkUploadRecord; uploadingSuccess hands it to the medal
     * check.
     */
    private Record uploadRecord;
    private User user;
    /**
     * Highest activity time reached in this session, in the same seconds scale as
     * DeviceUtil.getMaxFitTime; setMaxFitTime only ever raises it.
     */
    private long maxSyncTime;
    /**
     * Index into canUploadActivities of the activity in progress; every row update sent to the
     * view uses it.
     */
    private int currentUploadIndex = 0;
    private boolean hasTask;
    /**
     * Guards syncRecordFinish so the home event is posted at most once per presenter.
     */
    private boolean notifyUpdate = true;
    /**
     * Read timeouts counted for the current activity; reset in syncNextRecord.
     */
    private int outReadFitFileTimes = 0;
    private Disposable readActivityListDisposable;
    /**
     * Counts list requests sent by the poll in getRecordList, which stops after three.
     */
    private int readActivityListTime = 0;
    /**
     * Set once a connect succeeds, so a later disconnect shows the disconnected text instead of
     * the connect-failed text.
     */
    private boolean hasConnectTip = false;
    /**
     * Local time of the activity last started by syncRecord; setMaxFitTime records it as synced.
     */
    private long currentLocalTime;


    /**
     * Binder callbacks may arrive off the main thread; posting through this main-looper handler
     * keeps view updates on the UI thread.
     */
    private final Handler recordProgressHandler = new Handler(Looper.getMainLooper());
    private final IDeviceThreeRecordProgressCallback recordProgressCallback = new IDeviceThreeRecordProgressCallback.Stub() {
        @Override
        public void onReadActivityFitFileProgress(long time, int progress) {
            recordProgressHandler.post(() -> DeviceThreeSyncRecordPresenter.this.onReadActivityFitFileProgress(time, progress));
        }
    };


    /**
     * Filled by the FIT record listener in parseFit and cleared at the start of each parse; both
     * the filling and the loop that reads it run on the io thread of that parse.
     */
    private List<RecordMsg> recordMsgList;
    /**
     * Session totals gathered while decoding. Because the loop in parseFit runs only after the
     * whole file is decoded, they reflect the session message wherever it sits in the file.
     */
    private boolean hasPower = false;
    private float mTotalTimerTime = 0;
    /**
     * Stays -1 unless the session reports a positive total ascent.
     */
    private int mAscent = -1;
    private float mTotalDistance = 0;
    /**
     * Activities chosen for upload in onReadActivityReceived, oldest first; rebuilt on each list
     * reply.
     */
    private List<DeviceThreeHistoryActivity> canUploadActivities;
    /**
     * Runs the delayed record requests and medal callbacks and receives the medal service replies;
     * nulled in onDestroy.
     */
    private PresenterHandler handler;

    /**
     * Private; instances come from newInstance. The handler is created here, so it uses the looper
     * of the constructing thread.
     */
    private DeviceThreeSyncRecordPresenter() {
        recordMsgList = new ArrayList<>();
        canUploadActivities = new ArrayList<>();
        handler = new PresenterHandler(this);
    }


    /**
     * Receives msg.obj from PresenterHandler and expects a JSON string. When status is ok and func
     * names the my-medals update, it clears the stored single medal id by saving an empty value. A
     * missing key raises JSONException, which is only logged.
     */
    private void callBack(Object obj) {
        if (obj != null) {
            String str = (String) obj;
            try {
                JSONObject jsonObject = new JSONObject(str);
                String status = jsonObject.getString("status");
                String func = jsonObject.getString("func");
                if ("ok".equals(status) && "getMyMedalsUpdate".equals(func)) {
                    LogUtil.e(TAG, "Mymedals json=" + str);
                    if (!StringUtil.isEmpty(ShareUtils.getOneMedalId(IBikeApp.getContext()))) {
                        ShareUtils.saveOneMedalId(IBikeApp.getContext(), "");
                    }
                }
            } catch (JSONException e) {
                LogUtil.e(TAG, "parsing json error");
            }
        }
    }

    public static DeviceThreeSyncRecordPresenter newInstance() {
        return new DeviceThreeSyncRecordPresenter();
    }

    @Override
    public DeviceThreeSyncRecordContract.IDeviceThreeSyncRecordModel getModel() {
        return DeviceThreeSyncRecordModel.newInstance();
    }

    /**
     * Registers the receivers before binding, so broadcasts sent once the service connects already
     * have a listener. On Android O and later the service is started with startForegroundService,
     * because the platform restricts plain background service starts there; both branches then
     * bind.
     */
    @Override
    public void initService(DeviceThreeSyncRecordActivity activity) {
        LogUtil.e(TAG, "initService ");
        DeviceInfo deviceInfo = DeviceUtil.getDeviceInfo(activity);
        sn = deviceInfo.getSn();
        if (!StringUtil.isEmpty(sn)) {
            initReceiver(activity);
            boolean serviceIsRun = PublicUtils.isServiceRunning(IBikeApp.getContext(), "com.mibelix.ibike.module.device.service.DeviceThreeService");
            if (serviceIsRun) {
                bindDeviceService(activity);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    activity.startForegroundService(new Intent(activity, DeviceThreeService.class));
                } else {
                    activity.startService(new Intent(activity, DeviceThreeService.class));
                }
                bindDeviceService(activity);
            }
        }
    }

    /**
     * If an interface is already held, this skips binding and calls checkConnect directly.
     * Otherwise it binds with BIND_AUTO_CREATE, and checkConnect runs later from
     * onServiceConnected. A thrown exception leaves isBind unchanged.
     */
    private void bindDeviceService(DeviceThreeSyncRecordActivity activity) {
        if (deviceThreeService == null) {
            if (deviceThreeConnect == null) {
                deviceThreeConnect = new DeviceThreeConnect();
            }
            Intent intent = new Intent(activity, DeviceThreeService.class);
            try {
                isBind = activity.bindService(intent, deviceThreeConnect, Context.BIND_AUTO_CREATE);
                LogUtil.i(TAG, "bind service is " + isBind);
            } catch (Exception e) {
                LogUtil.e(TAG, "bind error");
            }
        } else {
            checkConnect();
        }
    }

    /**
     * Returns early with no service or view. If the device is connected, it stops the service's
     * status reading and starts list polling. Otherwise, when the stored name and MAC are both
     * non-empty, it marks the service as syncing and asks it to connect, and the result returns
     * through onDeviceConnected or onDeviceDisConnect. If either value is empty, nothing is
     * started.
     */
    private void checkConnect() {
        if (deviceThreeService == null || mIView == null) {
            return;
        }
        LogUtil.e(TAG, "checkConnect");
        try {
            deviceThreeService.sentNotification(4);
            if (deviceThreeService.isConnected()) {
                LogUtil.e(TAG, "isConnected");
                deviceThreeService.stopReadDeviceStatus();
                getRecordList();
            } else {
                LogUtil.e(TAG, "checkConnect---");
                DeviceInfo deviceInfo = DeviceUtil.getDeviceInfo(IBikeApp.getContext());
                String name = deviceInfo.getName();
                String mac = deviceInfo.getMac();

                if (!StringUtil.isEmpty(name) && !StringUtil.isEmpty(mac)) {
                    deviceThreeService.setSync(true);
                    mIView.showOperateStatus(IBikeApp.getContext().getResources().getString(R.string.sync_status_search));
                    deviceThreeService.setIsReadBindInfo(false);
                    deviceThreeService.onConnect(name, mac, -60);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each receiver is created and registered only while its field is null, so repeated calls
     * never register twice. Above API level TIRAMISU, registration passes RECEIVER_NOT_EXPORTED so
     * only this app's broadcasts reach them; lower levels use the two-argument overload.
     */
    private void initReceiver(DeviceThreeSyncRecordActivity activity) {
        if (connectReceiver == null) {
            connectReceiver = new DeviceThreeConnectReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.mibelix.ibike.module.device.inbike.three.receiver.DeviceThreeConnectReceiver");
            connectReceiver.setDeviceThreeConnectInterface(this);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(connectReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                activity.registerReceiver(connectReceiver, intentFilter);
            }
        }
        if (presenterReceiver == null) {
            presenterReceiver = new DeviceThreePresenterReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.mibelix.ibike.module.device.service.DeviceThreeService");
            presenterReceiver.setDeviceThreeReceiverInterface(this);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(presenterReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                activity.registerReceiver(presenterReceiver, intentFilter);
            }
        }
        if (commandTimeOutReceiver == null) {
            commandTimeOutReceiver = new DeviceThreeCommandTimeOutReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.mibelix.ibike.module.device.inbike.three.receiver.DeviceThreeCommandTimeOutReceiver");
            commandTimeOutReceiver.setCommandTimeOutReceiverInterface(this);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(commandTimeOutReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                activity.registerReceiver(commandTimeOutReceiver, intentFilter);
            }
        }
    }

    /**
     * Only logs; connect checks go through checkConnect.
     */
    @Override
    public void checkConnectStatus() {
        LogUtil.e(TAG, "checkConnectStatus");
    }


    @Override
    public void onDeviceConnecting() {
        if (mIView == null) {
            return;
        }
        mIView.showOperateStatus("正在连接...");
    }

    @Override
    public void onDeviceConnected() {

        if (mIView == null) {
            return;
        }
        hasConnectTip = true;
        getRecordList();
        try {
            if (deviceThreeService != null) {
                deviceThreeService.sentNotification(4);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDeviceDisConnect() {
        if (mIView == null) {
            return;
        }
        if (hasConnectTip) {
            mIView.showOperateStatus("设备已断开，请重新连接后同步");
        } else {
            mIView.showOperateStatus("连接失败，请确认设备已打开");
        }
        setHasTask(false);
    }


    @Override
    public void getRecordList() {
        if (mIView != null) {
            mIView.showOperateStatus("获取记录列表中...");
        }
        disposeReadActivityList();
        readActivityListTime = 0;
        readActivityListDisposable = Observable.interval(100, 5000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (readActivityListTime < 3) {
                        getDeviceRecordList();
                        readActivityListTime++;
                    } else {
                        disposeReadActivityList();
                    }
                });
    }

    /**
     * Does nothing while unbound; the reply comes back through onReadActivityReceived.
     */
    private void getDeviceRecordList() {
        if (deviceThreeService != null) {
            LogUtil.e(TAG, "getRecordList----");
            try {
                deviceThreeService.getRecordList();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Disposes and nulls only a live subscription.
     */
    private void disposeReadActivityList() {
        if (readActivityListDisposable != null && !readActivityListDisposable.isDisposed()) {
            readActivityListDisposable.dispose();
            readActivityListDisposable = null;
        }
    }

    @Override
    public void onReadActivityReceived(ArrayList<DeviceThreeHistoryActivity> activities) {
        if (mIView == null) {
            return;
        }
        disposeReadActivityList();
        // A null or empty list shows the zero-count message and the empty view without starting
        // any sync.
        if (activities != null && activities.size() >= 1) {
            Collections.sort(activities, (o1, o2) -> (int) (o2.getLocalTime() - o1.getLocalTime()));
            long storeSyncTime = DeviceUtil.getMaxFitTime(sn);
            canUploadActivities.clear();
            long curTime = covertTimeToFitTime(DateUtils.getCurTimeMills());
            for (int i = 0; i < activities.size(); i++) {
                if ((activities.get(i).getLocalTime() > storeSyncTime && activities.get(i).getSize() > 0) && activities.get(i).getLocalTime() < curTime) {
                    canUploadActivities.add(activities.get(i));
                }
            }
            String str = "一共检测到了" + canUploadActivities.size() + "条记录";
            mIView.showOperateStatus(str);
            // Upload starts at index 0; later items are reached only through syncNextRecord.
            if (canUploadActivities.size() > 0) {
                Collections.reverse(canUploadActivities);
                currentUploadIndex = 0;
                syncRecord(currentUploadIndex);
            } else {
                mIView.showHasNotNewActivity();
            }
        } else {
            mIView.showOperateStatus("一共检测到了0条记录");
            mIView.showEmptyView();
        }

    }

    /**
     * Shifts milliseconds by the constant and truncates to whole seconds; an input of 631036801500
     * gives 1. Used to compare the current time with activity local times.
     */
    private long covertTimeToFitTime(long current) {
        return (current + -631036800000L) / 1000;
    }

    /**
     * Reached through recordProgressHandler from the binder callback; the progress is tagged with
     * the current row index.
     */
    @Override
    public void onReadActivityFitFileProgress(long activityId, int progress) {
        if (mIView == null) {
            return;
        }
        mIView.onReadActivityFitFileProgress(activityId, progress, currentUploadIndex);
    }

    @Override
    public void onReadActivityFitFileComplete(final long activityId, final String filePath) {
        if (mIView != null) {
            mIView.onReadActivityFitFileComplete(currentUploadIndex);
            if (deviceThreeService != null) {
                parseFit(activityId, filePath);
            }
        }
    }

    /**
     * Marks the row with status 2 and names the record file from the converted activity id under
     * the device's XML directory. The decoded results are observed on the main thread.
     */
    private void parseFit(final long activityId, final String fitFilePath) {
        if (mIView == null) {
            return;
        }
        mIView.updateRecordStatus(currentUploadIndex, 2);
        recordMsgList.clear();
        String localRecordId = DeviceThreeUtil.getConvertTime(activityId);
        String xmlPath = GibikeUtils.getRecordDevicePathXml(sn);
        final String recordFileName = xmlPath + "sportRecord_" + localRecordId + ".xml";

        // Decodes the FIT file on an io thread and emits progress. Status 7 is emitted when the
        // file has no records or the computed duration or distance is zero, and the observer then
        // skips to the next activity. Completion leads to checkUploadRecord. Exceptions reach
        // onError and parseError.
        Observable<DeviceThreeParseStatus> observable = Observable.create(e -> {
            try {
                File fitFile = new File(fitFilePath);
                Decode decode = new Decode();
                MesgBroadcaster mesgBroadcaster = new MesgBroadcaster(decode);
                FileInputStream fitInputStream = new FileInputStream(fitFile);
                // Makes sure userManager exists before reading the current user; user is loaded
                // once and reused by later parses.
                checkUserManagerNull();
                if (user == null) {
                    user = userManager.getCurrentUser();
                }
                RecordComputer computer = new RecordComputer(1, user.getWeight(), user.getGender(), userManager.getCurrentUser().getAccountid());
                // Reset per file so totals from the previous activity do not carry over.
                mAscent = -1;
                hasPower = false;
                mTotalTimerTime = 0;
                mTotalDistance = 0;
                mesgBroadcaster.addListener((SessionMesgListener) sessionMesg -> {
                    Float totalDistance = sessionMesg.getTotalDistance();
                    Float totalMovingTime = sessionMesg.getTotalMovingTime();
                    Float totalTimerTime = sessionMesg.getTotalTimerTime();
                    Float totalElapsedTime = sessionMesg.getTotalElapsedTime();
                    LogUtil.i(TAG, "totalDistance=" + totalDistance + ",totalMovingTime=" + totalMovingTime + ",totalTimerTime=" + totalTimerTime + ",totalElapsedTime=" + totalElapsedTime);
                    // Moving time wins over timer time whenever the session carries it.
                    if (totalMovingTime != null) {
                        mTotalTimerTime = totalMovingTime;
                    } else {
                        mTotalTimerTime = totalTimerTime;
                    }
                    // Recomputed from each session message, so with several sessions the last one
                    // decides.
                    if (sessionMesg.getAvgPower() != null && sessionMesg.getAvgPower() > 0) {
                        hasPower = true;
                    } else {
                        hasPower = false;
                    }
                    // Ascent and distance keep their reset values unless the session reports them.
                    if (sessionMesg.getTotalAscent() != null && sessionMesg.getTotalAscent() > 0) {
                        mAscent = sessionMesg.getTotalAscent();
                    }
                    if (totalDistance != null) {
                        mTotalDistance = totalDistance;
                    }
                });
                // Builds one RecordMsg per record with missing fields set to zero; the timestamp
                // and distance are left unset when absent.
                mesgBroadcaster.addListener((RecordMesgListener) recordMesg -> {
                    RecordMsg msg = new RecordMsg();
                    if (recordMesg.getTimestamp() != null) {
                        msg.setTimeStamp(recordMesg.getTimestamp());
                    }
                    // semicircles to degrees; out-of-range positions are zeroed
                    if (recordMesg.getPositionLat() != null) {
                        // A raw value of 1073741824 gives 90.0 and is kept; any magnitude beyond
                        // 90 degrees is stored as 0. The raw value is stored, not the degree
                        // value.
                        double latTemp = recordMesg.getPositionLat() * 180.0 / 2147483648.0;
                        if (Math.abs(latTemp) > 90) {
                            msg.setPositionLat(0);
                        } else {
                            msg.setPositionLat(recordMesg.getPositionLat());
                        }
                    } else {
                        msg.setPositionLat(0);
                    }
                    if (recordMesg.getPositionLong() != null) {
                        // Same rule as latitude with a 180-degree limit.
                        double longTemp = recordMesg.getPositionLong() * 180.0 / 2147483648.0;
                        if (Math.abs(longTemp) > 180) {
                            msg.setPositionLong(0);
                        } else {
                            msg.setPositionLong(recordMesg.getPositionLong());
                        }
                    } else {
                        msg.setPositionLong(0);
                    }
                    if (recordMesg.getAltitude() != null) {
                        // Altitudes above 7000, like missing ones, are stored as 0.
                        if (recordMesg.getAltitude() > 7000) {
                            msg.setAltitude(0.0F);
                        } else {
                            msg.setAltitude(recordMesg.getAltitude());
                        }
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
                    recordMsgList.add(msg);
                });
                // The finally closes the stream even when decoding throws; the exception still
                // propagates to the outer handling.
                try {
                    mesgBroadcaster.run(fitInputStream);
                } finally {
                    fitInputStream.close();
                }

                if (recordMsgList.size() < 1) {
                    DeviceThreeParseStatus status = new DeviceThreeParseStatus();
                    status.setPercent(0.0);
                    status.setStatus(7);
                    e.onNext(status);
                } else {
                    DeviceThreeParseStatus status = new DeviceThreeParseStatus();
                    status.setPercent(0.0);
                    // A status 3 at 0 percent comes before the per-record progress.
                    status.setStatus(3);
                    e.onNext(status);
                    long preTime = 0;
                    for (int i = 0; i < recordMsgList.size(); i++) {
                        // Percent counts the record being processed: with 4 records the emitted
                        // values are 25, 50, 75 and 100.
                        double percent = ((i + 1) * 1.0 / recordMsgList.size()) * 100;
                        DeviceThreeParseStatus parseStatus = new DeviceThreeParseStatus();
                        parseStatus.setPercent(percent);
                        parseStatus.setStatus(3);
                        e.onNext(parseStatus);
                        RecordMsg recordMsg = recordMsgList.get(i);
                        // Raw semicircles are turned back into degrees here, so zeroed positions
                        // become 0.0 degrees.
                        Location location = new Location("gps");
                        location.setTime(covertTime1(recordMsg.getTimeStamp().getTimestamp()));
                        location.setLatitude(recordMsg.getPositionLat() * 180.0 / 2147483648.0);
                        location.setLongitude(recordMsg.getPositionLong() * 180.0 / 2147483648.0);
                        location.setAltitude(recordMsg.getAltitude());
                        // The first record only opens the record file with its timestamp and never
                        // reaches computeRecordForIgps. preTime keeps that first time for every
                        // later record. With a single record, stopRecordBB10 is never called.
                        if (preTime == 0) {
                            preTime = covertTime1(recordMsg.getTimeStamp().getTimestamp());
                            computer.startRecord(localRecordId, recordFileName, covertTime1(recordMsg.getTimeStamp().getTimestamp()));
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            computer.computeRecordForIgps(location,
                                    preTime,
                                    recordMsg.getHeartRate() == null ? 0 : recordMsg.getHeartRate(),
                                    recordMsg.getCadence() == null ? 0 : recordMsg.getCadence(),
                                    recordMsg.getTemperature(),
                                    recordMsg.getSpeed(),
                                    recordMsg.getDistance(),
                                    recordMsg.getPower(),
                                    hasPower, covertTime1(recordMsg.getTimeStamp().getTimestamp()));
                            // The last record closes the file with the session totals gathered
                            // during decoding.
                            if (i == recordMsgList.size() - 1) {
                                computer.stopRecordBB10(covertTime1(recordMsg.getTimeStamp().getTimestamp()), mTotalTimerTime, mAscent, mTotalDistance, "BB570");
                            }
                        }
                        try {
                            // The 2 ms pause per record adds about 10 seconds to a 5000-record
                            // file.
                            Thread.sleep(2);
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                    }
                    // A result with zero duration or zero distance is handled like an empty file
                    // and skipped; onComplete fires only otherwise.
                    if (computer.getTotalSportDuration() == 0 || computer.getTotalDistance() == 0) {
                        DeviceThreeParseStatus status2 = new DeviceThreeParseStatus();
                        status2.setPercent(0.0);
                        status2.setStatus(7);
                        e.onNext(status2);
                    } else {
                        e.onComplete();
                    }
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                e.onError(ex);
            }
        });

        // Callbacks run on the main thread because of observeOn in the subscription below.
        Observer<DeviceThreeParseStatus> observer = new Observer<DeviceThreeParseStatus>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(DeviceThreeParseStatus status) {
                if (mIView != null) {
                    mIView.updateRecordStatus(currentUploadIndex, status.getStatus(), status.getPercent());
                    // Status 7 or 8 ends this activity without an upload, but setMaxFitTime still
                    // marks it as synced before the next one starts.
                    if (status.getStatus() == 7 || status.getStatus() == 8) {
                        setMaxFitTime();
                        syncNextRecord();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                parseError();
            }

            @Override
            public void onComplete() {
                LogUtil.e(TAG, "生成文件完成");
                if (mIView != null) {
                    mIView.updateRecordStatus(currentUploadIndex, 3, 100.0);
                }
                // Reached only when no skip status ended the source, since the source either
                // completes or emits 7 at its end.
                checkUploadRecord(recordFileName, localRecordId, activityId);
            }
        };
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * Creates the manager on first use; later calls reuse it.
     */
    private void checkUserManagerNull() {
        if (userManager == null) {
            userManager = new UserManager(IBikeApp.getContext());
        }
    }


    /**
     * Marks the row with status 5 and advances; with no view attached, nothing advances.
     */
    private void parseError() {
        if (mIView != null) {
            mIView.updateRecordStatus(currentUploadIndex, 5);
            setMaxFitTime();
            syncNextRecord();
        }
    }

    /**
     * Reads back the file written by RecordComputer. On success it sets the local id, file name,
     * empty photos, record id 0, the activity id as fit time and the serial number, saves the
     * record locally and uploads it. When the file can't be read, the activity is still marked
     * synced, sync moves on and fileError sets status 6.
     */
    private void checkUploadRecord(String fileName, final String localRecordId, final long activityId) {
        if (mIView == null) {
            return;
        }
        Record readRecord = SportRecord.readRecordFromFile(fileName, true);
        uploadRecord = readRecord;
        if (uploadRecord != null) {
            uploadRecord.setLocalRecordId(localRecordId);
            uploadRecord.setRecordFileName(fileName);
            uploadRecord.setPhotos("");
            uploadRecord.setRecordId(0L);
            uploadRecord.setFittime(String.valueOf(activityId));
            uploadRecord.setSn(sn);
            mIView.updateRecordStatusComplete(currentUploadIndex, uploadRecord);
            checkUserManagerNull();
            userManager.addOrUpdateRecord(uploadRecord);
            toUploadRecord(uploadRecord);
        } else {
            setMaxFitTime();
            syncNextRecord();
            fileError();
        }
    }


    /**
     * Scrolls to the current row and uploads only when the record file exists. The uploader is
     * created once with this presenter as its listener, so results come back through the
     * RecordUploadListener methods below. A missing file gets status 103 and the next activity
     * starts.
     */
    private void toUploadRecord(final Record uploadRecord) {
        if (mIView == null) {
            return;
        }
        mIView.smoothScrollToPosition(currentUploadIndex);
        File uploadFile = new File(uploadRecord.getRecordFileName());
        if (uploadFile.exists()) { //判断文件存在
            if (syncRecordUploader == null) {
                syncRecordUploader = new SyncRecordUploader(IBikeApp.getContext(), this);
            }
            syncRecordUploader.doUploadRecordNetwork(uploadRecord.getLocalRecordId(),
                    uploadRecord.getRecordFileName(), "BB570", sn, uploadRecord.getFittime());
        } else {
            if (mIView != null) {
                mIView.updateRecordStatus(currentUploadIndex, 103);
            }
            setMaxFitTime();
            syncNextRecord();
        }
    }

    private void fileError() {
        if (mIView != null) {
            mIView.updateRecordStatus(currentUploadIndex, 6);
        }
    }

    @Override
    public void timeOutReadActivityFitFile() {
        if (outReadFitFileTimes < 3) {
            LogUtil.e(TAG, "不会走这个方法了吧");
            outReadFitFileTimes++;
            if (currentUploadIndex > -1) {
                if (canUploadActivities.size() > currentUploadIndex) {
                    DeviceThreeHistoryActivity historyActivity = canUploadActivities.get(currentUploadIndex);
                    try {
                        deviceThreeService.getOneRecord(historyActivity.getLocalTime(), historyActivity.getSize());
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            parseError();
        }
    }


    @Override
    public void syncRecord(final int index) {
        if (deviceThreeService == null) {
            setHasTask(false);
            mIView.showOperateStatus("服务已中断");
            return;
        }
        try {
            if (deviceThreeService.isConnected()) {
                if (canUploadActivities.size() > index && canUploadActivities.size() > 0) {
                    final DeviceThreeHistoryActivity activity = canUploadActivities.get(index);
                    activity.setUploadStatus(-1);
                    currentLocalTime = activity.getLocalTime();
                    mIView.addOneActivity(activity, index);
                    mIView.updateRecordStatus(index, 1);
                    setHasTask(true);
                    // Posted through handler, so onDestroy's removeCallbacksAndMessages drops the
                    // request if the screen closes within the 500 ms.
                    handler.postDelayed(() -> {
                        try {
                            deviceThreeService.getOneRecord(activity.getLocalTime(), activity.getSize());
                        } catch (RemoteException e) {
                            LogUtil.e(TAG, "哎呀有错了" + e.getMessage());
                            e.printStackTrace();
                        }
                    }, 500);
                } else {
                    setHasTask(false);
                    syncRecordFinish();
                }
            } else {
                setHasTask(false);
                mIView.showOperateStatus("连接已断开");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a HomeEvent of type 4 on the default EventBus the first time the queue runs out;
     * notifyUpdate stays false afterwards, so later calls do nothing.
     */
    private void syncRecordFinish() {
        if (notifyUpdate) {
            notifyUpdate = false;
            HomeEvent event = new HomeEvent();
            event.setType(4);
            event.setMessage("");
            EventBus.getDefault().post(event);
        }
    }


    @Override
    public void uploadingBegin(String action) {
        if (mIView == null) {
            return;
        }
        mIView.updateRecordStatusUpload(currentUploadIndex, 100);
    }

    @Override
    public void uploadingSuccess(final String response, final RecordUploadResult result) {
        if (mIView == null) {
            return;
        }
        mIView.updateRecordStatusUpload(currentUploadIndex, 101);
        userManager.setRecordRecordId(response, result.getRecordId());
        new RequestMedalUtil(IBikeApp.getContext(), result.getRecordId(), uploadRecord).toCheckGetMedalNew();
        if (!StringUtil.isEmpty(result.getMedalId())) {
            handler.post(this::updateMedal);
        }
        setMaxFitTime();
        syncNextRecord();
    }

    /**
     * Refreshes my medals only while a single medal id is stored; callBack clears that id once the
     * refresh reports ok.
     */
    private void updateMedal() {
        if (!StringUtil.isEmpty(ShareUtils.getOneMedalId(IBikeApp.getContext()))) {
            checkMyMedals();
        }
    }

    /**
     * Sends the user's token under the key ton; the reply arrives as a handler message and goes
     * through callBack.
     */
    private void checkAllMedals() {
        if (userService == null) {
            userService = new UserServiceImpl(IBikeApp.getContext());
        }
        if (user == null) {
            user = userService.getCurrentUser();
        }
        List<RequestParameter> parameters = new ArrayList<>();
        parameters.add(new RequestParameter("ton", user.getToken()));
        userService.checkMedals(parameters, handler);
    }

    /**
     * Same request shape as checkAllMedals, but it calls checkMyMedals, whose reply callBack
     * checks for the my-medals update.
     */
    private void checkMyMedals() {
        if (userService == null) {
            userService = new UserServiceImpl(IBikeApp.getContext());
        }
        if (user == null) {
            user = userService.getCurrentUser();
        }
        List<RequestParameter> parameters = new ArrayList<>();
        parameters.add(new RequestParameter("ton", user.getToken()));
        userService.checkMyMedals(parameters, handler);
    }


    @Override
    public void uploadingFailed(String localRecordId, String msg, String responseCode) {
        if (mIView == null) {
            return;
        }
        mIView.updateRecordStatusUpload(currentUploadIndex, 104);
        setMaxFitTime();
        syncNextRecord();
    }

    /**
     * 同步下一个文件
     */
    private void syncNextRecord() {
        // Clears the task flag and the retry count, then advances the index; syncRecord handles
        // running past the end.
        setHasTask(false);
        outReadFitFileTimes = 0;
        currentUploadIndex++;
        syncRecord(currentUploadIndex);
    }

    /**
     * Raises maxSyncTime to the current activity's time, capped at now in the same seconds scale,
     * and saves it per serial number unless the saved value is larger. Example: saved 1000,
     * activity 1500, now 2000 stores 1500; an activity time of 2500 is capped to 2000.
     * onReadActivityReceived drops activities at or below the saved value, so a call here keeps
     * that activity from being listed again.
     */
    private void setMaxFitTime() {
        if (maxSyncTime < currentLocalTime) {
            long curTime = covertTimeToFitTime(DateUtils.getCurTimeMills());
            if (curTime < currentLocalTime) {
                maxSyncTime = covertTimeToFitTime(DateUtils.getCurTimeMills());
            } else {
                maxSyncTime = currentLocalTime;
            }
        }
        long storeFitTime = DeviceUtil.getMaxFitTime(sn);
        if (maxSyncTime >= storeFitTime) {
            DeviceUtil.setMaxFitTime(sn, maxSyncTime);
        }
        if (mIView != null) {
            mIView.setCurrentProgress(0);
        }
    }


    @Override
    public boolean isHasTask() {
        return hasTask;
    }

    private void setHasTask(boolean hasTask) {
        this.hasTask = hasTask;
    }

    @Override
    public void uploadingFinished(int index) {
        setHasTask(false);
    }

    @Override
    public void clearTask() {
        if (deviceThreeService != null) {
            try {
                deviceThreeService.clearAllTask();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy(DeviceThreeSyncRecordActivity activity) {
        if (deviceThreeService != null) {
            try {
                deviceThreeService.unregisterRecordProgressCallback(recordProgressCallback);
            } catch (RemoteException e) {
                LogUtil.e(TAG, "unregisterRecordProgressCallback error: " + e.getMessage());
            }
            try {
                deviceThreeService.sentNotification(3);
                deviceThreeService.setSync(false);
                deviceThreeService.reStartReadDeviceStatus();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if (isBind) {
            activity.unbindService(deviceThreeConnect);
            isBind = false;
            deviceThreeService = null;
            LogUtil.e(TAG, "onDestroy -- unbindService");
        }
        try {
            if (connectReceiver != null) {
                activity.unregisterReceiver(connectReceiver);
                connectReceiver = null;
            }
            if (presenterReceiver != null) {
                activity.unregisterReceiver(presenterReceiver);
                presenterReceiver = null;
            }
            if (commandTimeOutReceiver != null) {
                activity.unregisterReceiver(commandTimeOutReceiver);
                commandTimeOutReceiver = null;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "destroy error");
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        recordProgressHandler.removeCallbacksAndMessages(null);
        disposeReadActivityList();
    }

    /**
     * Inverse of covertTimeToFitTime up to the truncated milliseconds: 1 becomes 631036801000.
     */
    private long covertTime(long timestamp) {
        return timestamp * 1000 + 631036800000L;
    }

    /**
     * Seconds to milliseconds with an offset 28,800,000 ms larger than covertTime's, so 1 becomes
     * 631065601000. parseFit uses it for every FIT timestamp.
     */
    private long covertTime1(long timestamp) {
        return timestamp * 1000 + 631065600000L;
    }

    /**
     * These listener callbacks have empty bodies, so the events they carry are ignored by this
     * presenter.
     */
    @Override
    public void readStartTime(long startTime, int duration, double size, int status, int completeCount, int failureCount, int currentCount, boolean isFinished) {

    }

    @Override
    public void onBonded() {

    }

    @Override
    public void onUnBonded() {

    }

    @Override
    public void timeOutReadBondingInformation() {

    }

    @Override
    public void onDeleteRecordResult(boolean isDeleteRoadPlanSuccess) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onReadSerialNumber(String serialNumber) {

    }

    @Override
    public void onReadDeviceVersion(int versionMajor, int versionMinor) {

    }

    @Override
    public void onSendRoadPlanFileTimeOut() {

    }

    @Override
    public void onDeviceConnectError() {

    }

    @Override
    public void onDeviceConnectStatus133() {

    }

    @Override
    public void readLiveTrack(long startTime, int duration, double distance, int avgSpeed, int calorie, int step, int altitude, boolean isFinished) {

    }

    /**
     * Static, holding only a weak reference, so queued messages don't keep the presenter alive;
     * messages arriving after it is collected are dropped.
     */
    private static class PresenterHandler extends Handler {

        private WeakReference<DeviceThreeSyncRecordPresenter> presenterWeakReference;

        private PresenterHandler(DeviceThreeSyncRecordPresenter presenter) {
            presenterWeakReference = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (presenterWeakReference != null) {
                DeviceThreeSyncRecordPresenter presenter = presenterWeakReference.get();
                if (presenter != null) {
                    presenter.callBack(msg.obj);
                }
            }
        }
    }

    /**
     * Links binding to the sync flow. onServiceConnected stores the interface, registers the
     * progress callback and runs checkConnect, which then starts connecting or list polling.
     */
    private class DeviceThreeConnect implements ServiceConnection {

        @Override
        public synchronized void onServiceConnected(ComponentName className,
                                                    IBinder service) {
            deviceThreeService = IDeviceThreeService.Stub.asInterface(service);
            LogUtil.e(TAG, "onServiceConnected");
            try {
                deviceThreeService.registerRecordProgressCallback(recordProgressCallback);
            } catch (RemoteException e) {
                LogUtil.e(TAG, "registerRecordProgressCallback error: " + e.getMessage());
            }
            checkConnect();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only drops the interface; the receivers and the callback registration are left for
            // onDestroy.
            deviceThreeService = null;
        }
    }
}
