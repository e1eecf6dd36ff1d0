/*
 * Drives the device record screen. It binds the device service over its AIDL interface, listens
 * for connection, command time-out and service broadcasts, and shows the record list and transfer
 * progress in the view. When the service reports a downloaded FIT file, parseFit decodes it on an
 * io thread and runs the samples through RecordComputer to write an XML sport record.
 * checkUploadRecord then stores that record and SyncRecordUploader uploads it, and the uploader's
 * callbacks drive the later list statuses. Parsing shares recordMsgList and the session totals as
 * fields. initService must come first: onServiceConnected then loads the list, and onDestroy
 * undoes the binding, the callback and the receivers.
 */
package com.mibelix.ibike.presenter.device;

import android.app.Service;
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
import com.mibelix.ibike.contract.device.three.DeviceThreeRecordContract;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.model.device.DeviceThreeRecordModel;
import com.mibelix.ibike.module.device.inbike.SyncRecordUploader;
import com.mibelix.ibike.module.device.inbike.bean.RecordMsg;
import com.mibelix.ibike.module.device.inbike.three.DeviceThreeRecordActivity;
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
import com.mibelix.ibike.util.DeviceThreeUtil;
import com.mibelix.ibike.util.DeviceUtil;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.RecordUploadListener;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.garmin.fit.Decode;
import com.garmin.fit.MesgBroadcaster;
import com.garmin.fit.RecordMesg;
import com.garmin.fit.RecordMesgListener;
import com.garmin.fit.SessionMesg;
import com.garmin.fit.SessionMesgListener;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The presenter implements the receiver, uploader and time-out listener interfaces itself, so the
 * same instance is handed as the listener to every receiver and to SyncRecordUploader. Many of
 * these callbacks are left empty.
 */
public class DeviceThreeRecordPresenter extends DeviceThreeRecordContract.AbstractDeviceThreeRecordPresenter
        implements DeviceThreeReceiverInterface, RecordUploadListener, DeviceThreeCommandTimeOutReceiverInterface, DeviceThreeConnectInterface {

    private static final String TAG = "DeviceThreeRecordPresenter";
    private IDeviceThreeService deviceThreeService;
    private SyncRecordUploader syncRecordUploader;
    /**
     * Set only by onDeleteClick just before asking the service to delete, so onDeleteRecordResult
     * reacts only to deletions this presenter started, and then clears it.
     */
    private boolean isDelete = false;
    private DeviceThreePresenterReceiver presenterReceiver;
    private DeviceThreeCommandTimeOutReceiver commandTimeOutReceiver;
    private DeviceThreeConnectReceiver connectReceiver;
    /**
     * Record last read back by checkUploadRecord; uploadingSuccess hands it to the medal check, so
     * a null value there skips that check.
     */
    private Record uploadRecord;
    private UserManager userManager;
    private User user;
    private UserService userService;
    /**
     * Created lazily on the first successful upload that carries a medal id. It both runs
     * updateMedal and receives the medal request replies that end in callBack.
     */
    private PresenterHandler handler;
    /**
     * Makes setNeedUpdate post its home event only once per presenter instance, however many
     * uploads succeed.
     */
    private boolean isFirstUpdate = true;
    private final Handler recordProgressHandler = new Handler(Looper.getMainLooper());
    /**
     * Registered with the service in onServiceConnected and unregistered in onDestroy. Each
     * progress call arrives on a binder thread and is reposted through recordProgressHandler, so
     * the view is touched only on the main looper.
     */
    private final IDeviceThreeRecordProgressCallback recordProgressCallback = new IDeviceThreeRecordProgressCallback.Stub() {
        @Override
        public void onReadActivityFitFileProgress(long time, int progress) throws RemoteException {
            recordProgressHandler.post(() -> DeviceThreeRecordPresenter.this.onReadActivityFitFileProgress(time, progress));
        }
    };

    /**
     * Instances come only from newInstance.
     */
    private DeviceThreeRecordPresenter() {

    }

    public static DeviceThreeRecordPresenter newInstance() {
        return new DeviceThreeRecordPresenter();
    }


    @Override
    public DeviceThreeRecordContract.IDeviceThreeRecordModel getModel() {
        // Returns a fresh model object on every call rather than caching one.
        return DeviceThreeRecordModel.newInstance();

    }

    /**
     * Handles medal request replies delivered through PresenterHandler by reading the message
     * object as a JSON string. Only an ok reply whose func is getMyMedalsUpdate overwrites a
     * stored single medal id with an empty string. For example, status ok with func
     * getMyMedalsUpdate clears a saved id, while any other status or func leaves it. A reply
     * missing either key ends in the JSONException log.
     */
    private void callBack(Object callBack) {
        if (null == callBack)
            return;
        String json = (String) callBack;
        try {
            JSONObject object = new JSONObject(json);
            String status = object.getString("status");
            String func = object.getString("func");
            if ("ok".equals(status) && "getMyMedalsUpdate".equals(func)) {
                LogUtil.e(TAG,"Mymedals json="+json);
                if (!StringUtil.isEmpty(ShareUtils.getOneMedalId(IBikeApp.getContext()))) {
                    ShareUtils.saveOneMedalId(IBikeApp.getContext(), "");
                }
            }
        } catch (JSONException e) {
            LogUtil.e(TAG,"parsing json error");
        }

    }

    @Override
    public void initService(DeviceThreeRecordActivity activity) {
        // Runs on every call, but each receiver is created and registered only while its field is
        // null, so repeated calls do not register duplicates.
        initReceiver(activity);

        LogUtil.e(TAG, "initService ");
        // Binds only when no service proxy is held yet. isBound records the bind result so that
        // onDestroy unbinds only a binding that succeeded; the proxy itself is set later in
        // onServiceConnected.
        if (deviceThreeService == null) {
            Intent intent = new Intent(activity, DeviceThreeService.class);
            try {
                isBound = activity.bindService(intent, conn, Service.BIND_AUTO_CREATE);
                LogUtil.i(TAG, "bind service is " + isBound);
            } catch (Exception e) {
                LogUtil.e(TAG, "bind error");
            }
        }
    }

    private void initReceiver(DeviceThreeRecordActivity activity) {
        // Each receiver filters on its own class name as the action. On API 33 and later it is
        // registered as not exported, so other apps cannot deliver to it.
        if (connectReceiver == null) {
            connectReceiver = new DeviceThreeConnectReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(DeviceThreeConnectReceiver.class.getName());
            connectReceiver.setDeviceThreeConnectInterface(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(connectReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                activity.registerReceiver(connectReceiver, intentFilter);
            }

        }

        if (presenterReceiver == null) {
            presenterReceiver = new DeviceThreePresenterReceiver();
            IntentFilter intentFilter = new IntentFilter();
            // The service's broadcasts use the service class name as their action.
            intentFilter.addAction(DeviceThreeService.class.getName());
            presenterReceiver.setDeviceThreeReceiverInterface(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                activity.registerReceiver(presenterReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            else
                activity.registerReceiver(presenterReceiver, intentFilter);

        }
        if (commandTimeOutReceiver == null) {
            commandTimeOutReceiver = new DeviceThreeCommandTimeOutReceiver();
            IntentFilter deviceIntentFilter = new IntentFilter();
            deviceIntentFilter.addAction(DeviceThreeCommandTimeOutReceiver.class.getName());
            commandTimeOutReceiver.setCommandTimeOutReceiverInterface(this);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                activity.registerReceiver(commandTimeOutReceiver, deviceIntentFilter, Context.RECEIVER_NOT_EXPORTED);
            else
                activity.registerReceiver(commandTimeOutReceiver, deviceIntentFilter);
        }
    }

    @Override
    public void checkConnectStatus() {
        // Only logs. The view learns of connection changes through onDeviceConnecting,
        // onDeviceConnected and onDeviceDisConnect instead.
        LogUtil.e(TAG, "checkConnectStatus");
    }

    @Override
    public void onDeviceConnecting() {
        if (mIView == null) {
            return;
        }
        mIView.showWaitDialog("正在连接");
    }

    @Override
    public void onDeviceConnected() {
        if (mIView == null) {
            return;
        }
        mIView.hideWaitDialog();
        mIView.showSnackBar("已连接");

    }

    @Override
    public void onDeviceDisConnect() {
        if (mIView == null) {
            return;
        }
        mIView.showSnackBar("连接已断开");
    }

    @Override
    public void getRecordList() {
        LogUtil.e(TAG, "getRecordList");
        // Does nothing until onServiceConnected has set the proxy, and onServiceConnected calls
        // this method itself once binding completes. Nothing is returned here; the list reaches
        // the view through a later callback.
        if (deviceThreeService != null) {
            LogUtil.e(TAG, "getRecordList----");
            try {
                deviceThreeService.getRecordList();
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void readStartTime(long startTime, int type, double distance, int avgSpeed, int oneTimeSpeed, int hurtRate, int calory, boolean isEnd) {

    }

    @Override
    public void readLiveTrack(long latitude, int longitude, double altitude, int speed, int pedal, int power, int remainingDistance, boolean isPhone) {

    }

    @Override
    public void timeOutReadBondingInformation() {

    }

    @Override
    public void onReadActivityReceived(ArrayList<DeviceThreeHistoryActivity> deviceThreeHistoryActivities) {
        if (mIView == null) {
            return;
        }
        // Passes the device's list straight to the view with no filtering or sorting.
        mIView.showHistoryActivities(deviceThreeHistoryActivities);
    }

    @Override
    public void onReadActivityFitFileProgress(long time, int progress) {
        if (mIView == null) {
            return;
        }
        // Reached both from broadcasts and from recordProgressCallback after it reposts to the
        // main looper.
        mIView.onReadActivityFitFileProgress(time, progress);

    }

    @Override
    public void onReadActivityFitFileComplete(long time, String file) {
        if (mIView == null)
            return;
        if (deviceThreeService == null)
            return;
        LogUtil.e(TAG, "onReadActivityFitFileComplete");
        mIView.updateListStatus(100, 1);
        parseFit(time, file);

    }

    @Override
    public void timeOutReadActivityFitFile() {
        // Hands control back to the view's syncRecord; this presenter does not retry anything
        // itself.
        if (mIView == null) {
            return;
        }
        mIView.syncRecord();
    }

    @Override
    public void onDeleteRecordResult(boolean isDelete) {
        // The boolean parameter shadows the field: the field says a delete was requested here, and
        // the parameter says whether the device succeeded. The field is cleared before either
        // outcome is shown, so a later result this presenter did not request is ignored.
        if (this.isDelete) {
            this.isDelete = false;
            if (isDelete) {
                mIView.showDeleteRecordSuccess();
                mIView.showSnackBar(IBikeApp.getContext().getString(R.string.device_three_record_delete_success));
            } else {
                mIView.showSnackBar(IBikeApp.getContext().getString(R.string.device_three_record_delete_fail));
            }
        }
    }

    /**
     * Filled by the record listener during one decode and read right after it, and cleared at the
     * start of each parseFit. Two parses running at once would share this list.
     */
    private List<RecordMsg> recordMsgList = new ArrayList<>();
    /**
     * Session totals written by the session listener and passed to stopRecordBB10. mAscent stays
     * -1 when the file has no positive total ascent.
     */
    private boolean hasPower = false;
    private float mTotalTimerTime = 0;
    private int mAscent = -1;
    private float mTotalDistance = 0;

    /**
     * Read once when the presenter is constructed. It names the per-device record folder and is
     * sent with the record on upload.
     */
    private String sn = DeviceUtil.getDeviceInfo(IBikeApp.getContext()).getSn();

    /**
     * Decodes the FIT file at filePath and turns it into an XML sport record at recordPath, named
     * from the converted local time. A missing file emits FileNotFoundException, and a ride with
     * no samples or under 100 m in total emits status 8. A result with zero duration or distance
     * emits status 7. Only a full run completes and moves on to checkUploadRecord.
     */
    private void parseFit(long localTime, String filePath) {
        recordMsgList.clear();
        String time = DeviceThreeUtil.getConvertTime(localTime);
        // If getConvertTime returns T, the file is sportRecord_T.xml in the device's record
        // folder. syncRecord later looks for this same name so that the record is not fetched
        // again.
        String recordPath = GibikeUtils.getRecordDevicePathXml(sn) + "sportRecord_" + time + ".xml";

        LogUtil.e(TAG, recordPath);
        LogUtil.e(TAG, filePath);
        Observable<DeviceThreeParseStatus> observable = Observable.create(emitter -> {
            try {
                File file = new File(filePath);
                if (!file.exists()) {
                    LogUtil.e(TAG, "fit文件不存在");
                    emitter.onError(new FileNotFoundException(filePath));
                    return;
                }

                LogUtil.e(TAG, "继续往下走");
                Decode decode = new Decode();
                MesgBroadcaster listener = new MesgBroadcaster(decode);
                FileInputStream in = new FileInputStream(file);
                // UserManager is made lazily. The cached user supplies weight and gender to
                // RecordComputer, while the account id is read fresh from userManager.
                checkUserManagerNull();
                if (user == null)
                    user = userManager.getCurrentUser();
                RecordComputer recordComputer = new RecordComputer(1, user.getWeight(), user.getGender(), userManager.getCurrentUser().getAccountid());

                // These session values are shared fields, so they are reset before each decode.
                mTotalDistance = 0;
                mAscent = -1;
                hasPower = false;
                mTotalTimerTime = 0;
                listener.addListener(new SessionMesgListener() {
                    @Override
                    public void onMesg(SessionMesg sessionMesg) {
                        Float totalDistance = sessionMesg.getTotalDistance();
                        Float totalMovingTime = sessionMesg.getTotalMovingTime();
                        Float totalTimerTime = sessionMesg.getTotalTimerTime();
                        Float totalElapsedTime = sessionMesg.getTotalElapsedTime();
                        LogUtil.i(TAG, "totalDistance=" + totalDistance + ",totalMovingTime=" + totalMovingTime + ",totalTimerTime=" + totalTimerTime + ",totalElapsedTime=" + totalElapsedTime);
                        // Moving time is preferred; timer time is used only when the session lacks
                        // moving time.
                        if (totalMovingTime != null) {
                            mTotalTimerTime = totalMovingTime;
                        } else {
                            mTotalTimerTime = totalTimerTime;
                        }
                        // hasPower is true only for a positive average power, and it is passed
                        // along with every sample to computeRecordForIgps.
                        hasPower = sessionMesg.getAvgPower() != null && sessionMesg.getAvgPower() > 0;
                        // Only a positive ascent replaces the -1 default, so an ascent of zero
                        // leaves it at -1.
                        if (sessionMesg.getTotalAscent() != null && sessionMesg.getTotalAscent() > 0) {
                            mAscent = sessionMesg.getTotalAscent();
                        }
                        // A session without distance leaves mTotalDistance at 0, which the length
                        // check after decoding rejects.
                        if (totalDistance != null) {
                            mTotalDistance = totalDistance;
                        }
                    }
                });


                listener.addListener(new RecordMesgListener() {
                    @Override
                    public void onMesg(RecordMesg mesg) {
                        // Each FIT record message becomes one RecordMsg. Missing fields default to
                        // zero, except timestamp and distance, which stay unset.
                        RecordMsg recordMsg = new RecordMsg();
                        if (mesg.getTimestamp() != null)
                            recordMsg.setTimeStamp(mesg.getTimestamp());
                        if (mesg.getPositionLat() != null) {
                            // FIT positions are in semicircles, and multiplying by 180 / 2^31
                            // gives degrees. For example, 2^30 semicircles is exactly 90 degrees
                            // and is kept, while anything beyond ±90 latitude or ±180 longitude is
                            // stored as 0.
                            if (Math.abs(mesg.getPositionLat() * (180.0 / 2147483648.0)) > 90) {
                                recordMsg.setPositionLat(0);
                            } else {
                                recordMsg.setPositionLat(mesg.getPositionLat());
                            }
                        } else {
                            recordMsg.setPositionLat(0);
                        }
                        if (mesg.getPositionLong() != null) {
                            if (Math.abs(mesg.getPositionLong() * (180.0 / 2147483648.0)) > 180) {
                                recordMsg.setPositionLong(0);
                            } else {
                                recordMsg.setPositionLong(mesg.getPositionLong());
                            }
                        } else {
                            recordMsg.setPositionLong(0);
                        }
                        // 超过7000米的海拔不符合常理，过滤
                        if (mesg.getAltitude() != null) {
                            if (mesg.getAltitude() > 7000) {
                                recordMsg.setAltitude(0f);
                            } else {
                                recordMsg.setAltitude(mesg.getAltitude());
                            }

                        } else {
                            recordMsg.setAltitude(0f);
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
                        if (mesg.getDistance() != null)
                            recordMsg.setDistance(mesg.getDistance());
                        if (mesg.getSpeed() != null) {
                            recordMsg.setSpeed(mesg.getSpeed());
                        } else {
                            recordMsg.setSpeed(0f);
                        }
                        if (mesg.getTemperature() != null) {
                            recordMsg.setTemperature(mesg.getTemperature());
                        } else {
                            recordMsg.setTemperature((byte) 0);
                        }
                        if (mesg.getPower() != null) {
                            recordMsg.setPower(mesg.getPower());
                        } else {
                            recordMsg.setPower(0);
                        }

                        // Added from inside the decode callback, so the list holds the samples in
                        // file order.
                        recordMsgList.add(recordMsg);
                    }
                });

                try {
                    // run decodes the whole stream synchronously and calls the two listeners for
                    // each matching message. The stream is closed even if decoding throws.
                    listener.run(in);
                } finally {
                    in.close();
                }

                // Rejects empty or short rides. With mTotalDistance at 80, status 8 is emitted and
                // the method returns without onComplete, so nothing is saved or uploaded.
                if (recordMsgList.size() < 1 || mTotalDistance < 100) {
                    DeviceThreeParseStatus status = new DeviceThreeParseStatus();
                    status.setPercent(0);
                    status.setStatus(8);
                    emitter.onNext(status);

                    return;
                }

                long startTime = 0;
                for (int i = 0; i < recordMsgList.size(); i++) {

                    // Percent follows the sample position: with 200 samples, i = 49 gives 50 / 200
                    // * 100 = 25.
                    double percent = (i + 1) * 1.0 / recordMsgList.size() * 100;
                    DeviceThreeParseStatus status = new DeviceThreeParseStatus();
                    status.setPercent(percent);
                    status.setStatus(2);
                    emitter.onNext(status);


                    RecordMsg recordMsg = recordMsgList.get(i);
                    // Stored positions are still semicircles, so the same factor converts them to
                    // degrees. A position filtered to zero becomes 0, 0.
                    Location location = new Location("gps");
                    location.setTime(covertTime1(recordMsg.getTimeStamp().getTimestamp()));
                    location.setLatitude(recordMsg.getPositionLat() * (180.0 / 2147483648.0));
                    location.setLongitude(recordMsg.getPositionLong() * (180.0 / 2147483648.0));
                    location.setAltitude(recordMsg.getAltitude());

                    // The first sample only opens the record and fixes startTime from its
                    // timestamp; it is never fed to computeRecordForIgps. The sleeps run on the io
                    // thread, not the main thread.
                    if (startTime == 0) {
                        startTime = covertTime1(recordMsg.getTimeStamp().getTimestamp());
                        recordComputer.startRecord(time, recordPath, covertTime1(recordMsg.getTimeStamp().getTimestamp()));
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        recordComputer.computeRecordForIgps(location, startTime, recordMsg.getHeartRate() == null ? 0 : recordMsg.getHeartRate(),
                                recordMsg.getCadence() == null ? 0 : recordMsg.getCadence(), recordMsg.getTemperature(), recordMsg.getSpeed(), recordMsg.getDistance().floatValue(), recordMsg.getPower(), hasPower, covertTime1(recordMsg.getTimeStamp().getTimestamp()));

                        // The last sample also closes the record, passing the session totals
                        // rather than values summed from the samples.
                        if (i == recordMsgList.size() - 1) {
                            recordComputer.stopRecordBB10(covertTime1(recordMsg.getTimeStamp().getTimestamp()), mTotalTimerTime, mAscent, mTotalDistance, "BB570");
                        }

                    }

                    try {
                        Thread.sleep(2);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
                // 判断fit文件是否有效
                if (recordComputer.getTotalSportDuration() == 0 || recordComputer.getTotalDistance() == 0) {
                    // After the loop, the computer's own totals decide validity, and a zero
                    // duration or distance ends in status 7 instead of completion.
                    DeviceThreeParseStatus status = new DeviceThreeParseStatus();
                    status.setPercent(0);
                    status.setStatus(7);
                    emitter.onNext(status);
                } else {
                    // 解析完成
                    emitter.onComplete();
                }
            } catch (IOException e) {
                // Other exceptions thrown inside create reach onError and then parseError. An
                // IOException is passed on to onError as well.
                e.printStackTrace();
                emitter.onError(e);
            }
        });

        // These callbacks run on the main thread because of observeOn below. Each one checks the
        // view separately, since the view may be gone by the time decoding ends.
        Observer<DeviceThreeParseStatus> observer = new Observer<DeviceThreeParseStatus>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(DeviceThreeParseStatus value) {
                if (mIView != null)
                    mIView.updateListStatus(value.getPercent(), value.getStatus());
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // A missing file maps to status 6 through fileError; any other failure maps to
                // status 7 through parseError.
                if (e instanceof FileNotFoundException)
                    fileError();
                else
                    parseError();
            }

            @Override
            public void onComplete() {
                LogUtil.e(TAG, "生成文件完成");
                if (mIView != null)
                    mIView.updateListStatus(100.0, 2);
                // Reached only after a complete parse: the XML file just written is read back and
                // uploaded.
                checkUploadRecord(recordPath, time, localTime);
            }
        };
        // Decoding runs on the io scheduler, while statuses are delivered on the Android main
        // thread.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);


    }

    private void parseError() {
        if (mIView == null)
            return;
        // Clears the view's task flag and marks the entry with status 7 at percent 0.
        mIView.setHasTask(false);
        mIView.showToast("解析出错请重试");
        mIView.updateListStatus(0, 7);
    }

    /**
     * Reads the XML record back and, if it parses, fills in the local id, file name, fittime and
     * serial number with a record id of 0, stores it, and then uploads it. A null result goes to
     * fileError. syncRecord also calls this method directly when the XML already exists, which
     * skips both the download and the parse.
     */
    private void checkUploadRecord(String recordPath, String time, long localTime) {
        if (mIView == null)
            return;
        Record record = SportRecord.readRecordFromFile(recordPath, true);
        uploadRecord = record;
        if (record == null) {
            fileError();
        } else {
            record.setLocalRecordId(time);
            record.setRecordFileName(recordPath);
            record.setPhotos("");
            // The record id starts at 0; uploadingSuccess later stores the id returned by the
            // upload through userManager.
            record.setRecordId(0L);
            record.setFittime(String.valueOf(localTime));
            record.setSn(sn);
            checkUserManagerNull();
            userManager.addOrUpdateRecord(record);
            toUploadRecord(record);

        }
    }

    /**
     * Status 6 covers a missing FIT file, an unreadable XML record and a record file that is
     * missing before upload.
     */
    private void fileError() {
        if (mIView == null)
            return;
        mIView.setHasTask(false);
        mIView.showToast("文件出错请重试");
        mIView.updateListStatus(0, 6);
    }

    private void checkUserManagerNull() {
        if (userManager == null)
            userManager = new UserManager(IBikeApp.getContext());
    }

    /**
     * Checks that the XML file still exists, then lazily creates one uploader with this presenter
     * as its listener. The device model string, serial number and fittime travel with the upload.
     */
    private void toUploadRecord(Record record) {
        File file = new File(record.getRecordFileName());
        if (!file.exists()) {
            fileError();
        } else {
            if (syncRecordUploader == null)
                syncRecordUploader = new SyncRecordUploader(IBikeApp.getContext(), this);
            syncRecordUploader.doUploadRecordNetwork(record.getLocalRecordId(), record.getRecordFileName(), "BB570",sn,record.getFittime());
        }
    }

    @Override
    public void uploadingBegin(String localRecordId) {
        if (mIView != null) {
            mIView.showToast("开始上传");
            mIView.updateListStatus(0, 3);
        }
    }

    @Override
    public void uploadingSuccess(String summary, RecordUploadResult result) {
        if (mIView != null) {
            mIView.showToast("上传成功");
            mIView.setHasTask(false);
            mIView.updateListStatus(0, 4);
        }
        checkUserManagerNull();
        // Stores the server's record id against the record, keyed by the summary string the
        // uploader passes back.
        userManager.setRecordRecordId(summary, result.getRecordId());
        if (uploadRecord != null) {
            RequestMedalUtil requestMedalUtil = new RequestMedalUtil(IBikeApp.getContext(), result.getRecordId(), uploadRecord);
            requestMedalUtil.toCheckGetMedalNew();
        }

        // A medal id in the result makes the handler run updateMedal, and the handler also
        // receives the replies, which end in callBack.
        if (!StringUtil.isEmpty(result.getMedalId())) {
            if (handler == null) {
                handler = new PresenterHandler(this);
            }
            handler.post(this::updateMedal);
        }

        // Called on every success, but it posts only the first time for this presenter instance.
        setNeedUpdate();
    }

    private void setNeedUpdate() {
        if (isFirstUpdate) {
            isFirstUpdate = false;
            HomeEvent event = new HomeEvent();
            // A HomeEvent of type 4 with an empty message is posted on the default EventBus.
            event.setType(4);
            event.setMessage("");
            EventBus.getDefault().post(event);
        }
    }

    private void updateMedal() {
        // Requests the user's medals only while a single medal id is stored. callBack clears that
        // id once the server confirms, so later calls skip the request.
        if (!StringUtil.isEmpty(ShareUtils.getOneMedalId(IBikeApp.getContext()))) {
            checkMyMedals();
        }
    }

    private void checkAllMedals() {

        if (userService == null)
            userService = new UserServiceImpl(IBikeApp.getContext());
        if (user == null)
            user = userService.getCurrentUser();
        List<RequestParameter> parameters = new ArrayList<>();
        parameters.add(new RequestParameter("ton", user.getToken()));
        userService.checkMedals(parameters, handler);
    }

    /**
     * Loads the service and the user lazily. The token goes as parameter ton, and the reply is
     * sent to handler and ends in callBack.
     */
    private void checkMyMedals() {
        if (userService == null)
            userService = new UserServiceImpl(IBikeApp.getContext());
        if (user == null)
            user = userService.getCurrentUser();
        List<RequestParameter> parameters = new ArrayList<>();
        parameters.add(new RequestParameter("ton", user.getToken()));
        userService.checkMyMedals(parameters, handler);
    }

    @Override
    public void uploadingFailed(String localRecordId, String recordId, String accountId) {

        // Only the view is updated here; the record stays stored locally from checkUploadRecord.
        if (mIView != null) {
            mIView.showToast("上传失败");
            mIView.setHasTask(false);
            mIView.updateListStatus(0, 5);
        }
    }

    @Override
    public void uploadingFinished(int result) {
        // Clears the task flag whatever the result code is.
        if (mIView != null) {
            mIView.setHasTask(false);
        }

        LogUtil.e(TAG, "uploadingFinished");
    }

    @Override
    public void syncRecord(DeviceThreeHistoryActivity historyActivity) {
        // Decides between syncing from local files and reading from the device. Status 4 is
        // refused as already uploaded. An existing sportRecord XML for the same converted time
        // sets status 3 and goes straight to checkUploadRecord. Otherwise the service is asked to
        // read that record by its local time and size.
        if (mIView == null) {
            return;
        }
        if (historyActivity == null) {
            mIView.setHasTask(false);
            return;
        }
        if (historyActivity.getStatus() == 4) {
            mIView.setHasTask(false);
            mIView.showToast("该记录已上传");
            return;
        }
        File emuFile = new File(GibikeUtils.getRecordDevicePathXml(sn));
        String[] files = emuFile.list();
        String fileName = DeviceThreeUtil.getConvertTime(historyActivity.getLocalTime());
        String fileNameXml = "sportRecord_" + fileName + ".xml";
        // Matching is by exact file name in the device's record folder, and a match changes the
        // entry's status to 3 in place.
        for (String fileXml : files) {
            if (fileXml.equals(fileNameXml)) {
                historyActivity.setStatus(3);
            }
        }
        if (historyActivity.getStatus() == 3) {
            checkUploadRecord(GibikeUtils.getRecordDevicePathXml(sn) + fileNameXml, fileName, historyActivity.getLocalTime());
            return;
        }

        if (deviceThreeService != null) {
            try {
                deviceThreeService.getOneRecord(historyActivity.getLocalTime(), historyActivity.getSize());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onDeviceConnectStatus133() {

    }

    @Override
    public void onDeviceConnectError() {

    }

    @Override
    public void breakUploadRecord() {
        // Asks the service to drop its queued tasks; no view update is made here.
        if (deviceThreeService != null) {
            try {
                deviceThreeService.clearAllTask();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDeleteClick(DeviceThreeHistoryActivity historyActivity) {
        if (mIView == null)
            return;
        // isDelete is set before the call so that the later onDeleteRecordResult is recognised.
        // Without a service, only a toast is shown.
        if (deviceThreeService != null) {
            try {
                isDelete = true;
                deviceThreeService.onDeleteActivityFitFile(historyActivity.getLocalTime());

            } catch (RemoteException e) {
                e.printStackTrace();

            }
        } else {
            mIView.showToast("服务不可用");
        }
    }

    @Override
    public void onDestroy(DeviceThreeRecordActivity activity) {
        // Undoes onServiceConnected in reverse. The progress callback is unregistered first, while
        // the proxy is still usable. The service then gets notification 3 and resumes the status
        // reading that onServiceConnected stopped.
        if (deviceThreeService != null) {
            try {
                deviceThreeService.unregisterRecordProgressCallback(recordProgressCallback);
            } catch (RemoteException e) {
                LogUtil.e(TAG, "unregisterRecordProgressCallback error: " + e.getMessage());
            }
            try {
                deviceThreeService.sentNotification(3);
                deviceThreeService.reStartReadDeviceStatus();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Unbinds only if bindService succeeded, and drops the proxy, so service calls on this
        // presenter become no-ops.
        if (isBound) {
            activity.unbindService(conn);
            isBound = false;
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
        // Removes queued medal posts and progress posts so that they do not run against the
        // destroyed screen.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        recordProgressHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onSendRoadPlanFileTimeOut() {

    }

    /**
     * Wraps the binder in the AIDL proxy, registers the progress callback, stops status reading
     * and sends notification 2. It then loads the record list, which needs the proxy to be set
     * already.
     */
    private class DeviceThreeConnect implements ServiceConnection {

        @Override
        public synchronized void onServiceConnected(ComponentName name, IBinder service) {
            deviceThreeService = IDeviceThreeService.Stub.asInterface(service);
            LogUtil.e(TAG, "onServiceConnected");
            try {
                deviceThreeService.registerRecordProgressCallback(recordProgressCallback);
            } catch (RemoteException e) {
                LogUtil.e(TAG, "registerRecordProgressCallback error: " + e.getMessage());
            }
            if (deviceThreeService != null) {
                try {
                    deviceThreeService.stopReadDeviceStatus();
                    deviceThreeService.sentNotification(2);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

            }

            getRecordList();

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // After a disconnect, methods that check deviceThreeService do nothing until a new
            // connection arrives.
            deviceThreeService = null;
        }
    }

    /**
     * One instance is kept so that the same connection object given to bindService is given to
     * unbindService.
     */
    private DeviceThreeConnect conn = new DeviceThreeConnect();
    private boolean isBound = false;


    @Override
    public void onStart() {

    }

    @Override
    public void onBonded() {

    }

    @Override
    public void onUnBonded() {

    }

    @Override
    public void onReadSerialNumber(String serialNumber) {

    }

    @Override
    public void onReadDeviceVersion(int hardVersion, int softVersion) {

    }


    /**
     * Static and holding only a weak reference, so queued messages do not keep the presenter
     * alive. Once the presenter is collected, messages are dropped.
     */
    private static class PresenterHandler extends Handler {
        private WeakReference<DeviceThreeRecordPresenter> presenterWeakReference;

        private PresenterHandler(DeviceThreeRecordPresenter presenter) {
            presenterWeakReference = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (presenterWeakReference != null) {
                DeviceThreeRecordPresenter presenter = presenterWeakReference.get();
                if (presenter != null) {
                    presenter.callBack(msg.obj);
                }
            }
        }
    }

    /**
     * Converts a FIT timestamp in seconds to epoch milliseconds by scaling by 1000 and adding the
     * fixed FIT epoch offset. For example, time1 = 10 gives 631065610000.
     */
    private long covertTime1(long time1) {
        long defaultStartMillis = 631065600000L; // millis
        long millis = defaultStartMillis + time1 * 1000L;
        return millis;
    }
}
