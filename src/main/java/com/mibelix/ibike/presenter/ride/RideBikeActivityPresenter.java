/*
 * Drives the ride screen: it starts and binds a background recording service and keeps the view in
 * step with that service's state. Status from the binder or from an in-app broadcast receiver
 * passes through updateActivityStatus into one of four ridingStatus values (0 to 3). Those values
 * then decide button behaviour, polling, the recovery dialog, and whether the service is stopped
 * when the screen is destroyed. Commands reach the service as package-scoped broadcasts carrying
 * an int, and while a ride is active a one-second interval keeps asking for record info. The
 * replies update the view and the cached values that the map, team-location and photo-watermark
 * screens read. Record id, file name and route book name are shared with the service through
 * multi-process preferences, and a finished ride is saved locally, uploaded, then routed to the
 * result page.
 */
package com.mibelix.ibike.presenter.ride;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.amap.api.location.AMapLocation;
import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.constant.ride.RideConstant;
import com.mibelix.ibike.contract.ride.RideBikeActivityContract;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.model.ride.RideBikeActivityModel;
import com.mibelix.ibike.module.honor.medal.listener.MedalSyncListener;
import com.mibelix.ibike.module.honor.medal.service.MedalService;
import com.mibelix.ibike.module.main.MainActivity;
import com.mibelix.ibike.module.main.bean.HomeEvent;
import com.mibelix.ibike.module.main.fragments.HomeFragment;
import com.mibelix.ibike.module.ride.RideBikeActivity;
import com.mibelix.ibike.module.ride.RideRecordActivity;
import com.mibelix.ibike.module.ride.RideTeamLocationDialogActivity;
import com.mibelix.ibike.module.ride.SportRecord;
import com.mibelix.ibike.module.ride.TimeMaskActivity;
import com.mibelix.ibike.module.ride.WaterMarkActivity;
import com.mibelix.ibike.module.ride.helper.BikeGaodeLocationManagerHelper;
import com.mibelix.ibike.module.ride.helper.BikeLocationManagerHelper;
import com.mibelix.ibike.module.ride.receiver.RideBikeReceiver;
import com.mibelix.ibike.module.ride.receiver.RideBikeReceiverInterface;
import com.mibelix.ibike.module.stream.record.bean.Record;
import com.mibelix.ibike.module.stream.record.bean.RecordUploadResult;
import com.mibelix.ibike.module.stream.record.track.TrackActivity2;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.provider.MultiProcessPreferenceHelper;
import com.mibelix.ibike.service.IRecordService;
import com.mibelix.ibike.service.RecordService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.NetworkUtils;
import com.mibelix.ibike.util.OperateUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.RecordUploadListener;
import com.mibelix.ibike.util.RecordUploader;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class RideBikeActivityPresenter extends RideBikeActivityContract.AbstractMainActivityPresenter {
    /**
     * Every log line in this presenter, including those from the nested handler, uses this tag.
     */
    private static final String TAG = "YXZ_SERVICE";
    /**
     * Binder proxy for the recording service. It is non-null only between onServiceConnected and
     * either onServiceDisconnected or unBindService, so every remote call first checks it for
     * null.
     */
    private IRecordService mIRecordService;

    /**
     * Kept as strings from the last record-info broadcast or from a location fix. onWatchClick
     * checks them for null and onReceiveLocation checks them for emptiness before parsing them
     * back to double.
     */
    private String curLat, curLng;
    private double speed;
    private long sportDuration;
    private double distance;
    /**
     * These three mirror the multi-process preference keys of the same names;
     * syncStatusFromPreference refreshes them from there on every status update.
     */
    private String localRecordId;
    private String recordFileName;
    private String routeBookName;

    private double shareHeight = 0;//攀爬高度
    private double shareAltitude = 0;//海拔
    private int sdCount = 0;

    /**
     * 当前运动状态，包含RECORD_SERVICE_STATUS_IDLE/RECORDING/PAUSING/BREAK
     */
    private int ridingStatus = 0;
    private long lastSportDuration = 0;                //最后的运动时间，服务每间隔1秒运动时间
    private long needShowSportDuration = 0;            //需要界面显示的运动时间，这个时间比上次的运动时间+1秒
    private boolean isInitShowDuration = false;        //当进行运动服务连接的时候，是否初始化运动时间

    //服务是否正在运行的标志
    private boolean isRecordServiceLive = false;
    /**
     * Gates the per-second command 16 broadcast in runGetRecordInfoThread. onStop clears it, while
     * onResume and each active-status handler set it, so the interval keeps ticking in the
     * background without sending anything.
     */
    private boolean isShowRecordInfo = true;
    private boolean isNeedToShowGPSDialog = true;
    /**
     * One-shot latch for upload outcomes. Only onUploadNetError and onRecordUploadSuccess set it,
     * and nothing in this class clears it, so only the first outcome navigates to the result page.
     */
    private boolean isUploadResultHandled = false;

    private RecordUploader recordUploader;
    private RecordUploadListener uploadListener;
    private BikeGaodeLocationManagerHelper.BikeLocationListenerInterface bikeLocationListenerInterface;
    private RecordServiceConnection serviceConnection;
    private BikeGaodeLocationManagerHelper bikeLocationManagerHelper = null;
    private RideBikeReceiver rideBikeReceiver;
    private RideBikeReceiverInterface rideBikeReceiverInterface;
    private Disposable runGetRecordInfoDisposable;
    private Disposable waitCardDisposable;

    /**
     * True only while a location request started from onWatchClick is waiting for its fix;
     * onReceiveLocation uses it to tell such a fix apart from later updates.
     */
    private boolean isFirstLoc = false;
    /**
     * Handles network replies from killedByPhone and also carries the delayed runnables for
     * navigation and the auto-start of a ride. onDestroy clears and nulls it, so any pending
     * runnable is dropped.
     */
    private HttpHandler httpHandler;

    @Override
    public RideBikeActivityContract.IRideBikeActivityModel getModel() {
        // Returns a fresh model from RideBikeActivityModel.newInstance on every call rather than
        // caching one.
        return RideBikeActivityModel.newInstance();
    }

    /**
     * Private so that instances come only from newInstance; the handler is created here because
     * the upload and connection paths post onto it.
     */
    private RideBikeActivityPresenter() {
        httpHandler = new HttpHandler(this);
    }

    public static RideBikeActivityPresenter newInstance() {
        return new RideBikeActivityPresenter();
    }

    @Override
    public void initData(RideBikeActivity activity) {
        registerRideBikeReceiver(activity);
    }

    @Override
    public void onLifeStart(RideBikeActivity activity) {
        initService(activity);
    }

    @Override
    public long getNeedShowSportDuration() {
        return needShowSportDuration;
    }

    @Override
    public void onPageSelected(int index) {
        if (mIView != null) {
            mIView.onViewPagerSelected(index, ridingStatus);
        }
    }

    @Override
    public void updateViewPagerCurrentPage() {
        if (mIView != null) {
            // The page index comes from shared storage rather than from a field, so the pager
            // returns to the last page saved through ShareUtils.
            int currentViewPagerPage = ShareUtils.getCurrentPageIndex(IBikeApp.getContext());
            mIView.showViewPagerCurrentPage(currentViewPagerPage, ridingStatus);
        }
    }

    @Override
    public void checkBackPage() {
        if (mIView == null) {
            return;
        }
        // While a ride is recording, paused or broken, the main screen is brought forward with
        // CLEAR_TOP but this activity is not finished, and HomeFragment is told to animate.
        // isPause is true only for status 2. An idle ride instead goes through
        // goToMainActivityAndFinish, which also finishes this screen.
        if (ridingStatus != 0) {
            HomeFragment.isAnimationStart = true;
            HomeFragment.isPause = ridingStatus == 2;

            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("from", "RideActivity");
            mIView.startNewActivity(MainActivity.class, intent);
        } else {
            goToMainActivityAndFinish();
        }
    }


    /**
     * 尝试与RecordService绑定，并初始化运动状态
     */
    private void initService(RideBikeActivity activity) {
        LogUtil.e(TAG, "initService ");
        // Running state is looked up by the service's fully qualified class name string. The
        // result is stored in isRecordServiceLive, which later decides whether a BREAK status may
        // show the recovery dialog.
        boolean isServiceRunning = PublicUtils.isServiceRunning(activity.getApplicationContext(), "com.mibelix.ibike.service.RecordService");
        if (!isServiceRunning) {
            isRecordServiceLive = false;
            //先启动服务
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activity.startForegroundService(new Intent(activity, RecordService.class));
                LogUtil.e(TAG, "RecordService 是否启动:" + PublicUtils.isServiceRunning(activity.getApplicationContext(), "com.mibelix.ibike.service.RecordService"));
            } else {
                activity.startService(new Intent(activity, RecordService.class));
            }
        } else {
            isRecordServiceLive = true;
        }

        // With no binder yet, bind and let onServiceConnected read the status. With a live binder
        // the status is read synchronously instead, and updateActivityStatus runs at once.
        if (mIRecordService == null) {
            Intent intent = new Intent(activity, RecordService.class);
            try {
                // The connection object is reused across binds until unBindService nulls it. Any
                // exception thrown by bindService is logged and swallowed, which leaves the binder
                // null.
                if (serviceConnection == null) {
                    serviceConnection = new RecordServiceConnection();
                }
                boolean ret = activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                LogUtil.e(TAG, "bind service is " + ret);
            } catch (Exception e) {
                LogUtil.e(TAG, "bind error");
            }
        } else {
            // If the remote call fails, the status stays IDLE, so the screen falls back to the
            // idle path and may show the GPS dialog or send command 2.
            int ret = RideConstant.RECORD_SERVICE_STATUS_IDLE;
            try {
                ret = mIRecordService.getServiceStatus();
            } catch (RemoteException e) {
                LogUtil.e(TAG, "get record service status error");
            }
            updateActivityStatus(ret, "初始化服务");
        }
    }

    private void registerRideBikeReceiver(RideBikeActivity activity) {
        // The receiver forwards each service broadcast through this interface, and every callback
        // simply delegates to a presenter method. The interface is built once and kept for the
        // presenter's lifetime.
        if (rideBikeReceiverInterface == null) {
            rideBikeReceiverInterface = new RideBikeReceiverInterface() {

                @Override
                public void setActivityStatus(int status) {
                    updateActivityStatus(status, "广播接收状态");
                }

                @Override
                public void serviceStatusStart(String recordId, String recordFileName) {
                    onServiceStatusStartCallback(recordId, recordFileName);
                }

                @Override
                public void goToMainActivity() {
                    if (mIView != null) {
                        // goToMainActivityAndFinish dereferences mIView directly, so this callback
                        // checks it first.
                        goToMainActivityAndFinish();
                    }
                }

                @Override
                public void stopService() {
                    onStopService();
                }

                @Override
                public void rideDistanceTooShort(String recordFileName) {
                    onRideDistanceTooShort(recordFileName);
                }

                @Override
                public void saveAndUploadRecord(String recordFileName) {
                    onSaveAndUploadRecord(recordFileName);
                }

                @Override
                public void clearStatusToPreference() {
                    clearLocalFlagToPreference();
                }

                @Override
                public void updateRecordInfoView(Intent intent) {
                    updateRecordInfoOnView(intent);
                }
            };
        }
        LogUtil.e(TAG, "开始注册广播");

        // Guarded so that only one receiver is ever registered at a time; unRegisterReceiver nulls
        // the field in onDestroy.
        if (rideBikeReceiver == null) {
            rideBikeReceiver = new RideBikeReceiver(rideBikeReceiverInterface);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.mibelix.ibike.activity.record");

            // From API 33 a runtime receiver must declare whether it is exported.
            // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(rideBikeReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                activity.registerReceiver(rideBikeReceiver, intentFilter);
            }
        }

    }

    /**
     * Stops the service through the activity context; nothing happens if the view is already gone.
     */
    private void onStopService() {
        if (mIView != null) {
            mIView.getActivity().stopService(new Intent(mIView.getActivity(), RecordService.class));
        }
    }

    /**
     * The record file is deleted even when the view is gone. The toast and the return to the main
     * screen happen only while a view is attached.
     */
    private void onRideDistanceTooShort(String recordFileName) {
        SportRecord.deleteRecordFile(recordFileName);
        if (mIView != null) {
            mIView.showToast("骑行结束，无有效的骑行数据，未能形成记录");
            goToMainActivityAndFinish();
        }
    }

    private void goToMainActivityAndFinish() {
        // Unlike checkBackPage, this path finishes the ride screen and turns the home animation
        // off; isPause still reflects status 2 at the moment of leaving.
        HomeFragment.isAnimationStart = false;
        HomeFragment.isPause = ridingStatus == 2;

        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("from", "RideActivity");
        mIView.startNewActivity(MainActivity.class, intent);
        mIView.finishActivity();
    }

    private void onSaveAndUploadRecord(String recordFileName) {
        //数据库更新本地记录路径
        Record localRecord = SportRecord.readRecordFromFile(recordFileName, true);
        if (localRecord != null) {
            UserManager userManager = new UserManager(mIView.getActivity());
            localRecord.setLocalRecordId(localRecordId);
            localRecord.setRecordFileName(recordFileName);
            localRecord.setPhotos("");
            localRecord.setRecordId(0L);
            userManager.addOrUpdateRecord(localRecord);
        }
        //上传运动记录，并完成之后的页面跳转
        uploadRecord(localRecordId);
    }

    private void updateActivityStatus(int status, String s) {
        LogUtil.e(TAG, "onStart service status:" + status);
        // Preferences are re-read before branching so that localRecordId, recordFileName and
        // routeBookName match what the service last wrote. Any status outside the four constants
        // changes nothing further.
        syncStatusFromPreference();

        if (status == RideConstant.RECORD_SERVICE_STATUS_IDLE) {
            onRideStatusIdle();
        } else if (status == RideConstant.RECORD_SERVICE_STATUS_RUNNING) {
            onRideStatusRunning();
        } else if (status == RideConstant.RECORD_SERVICE_STATUS_PAUSE) {
            onRideStatusPause();
        } else if (status == RideConstant.RECORD_SERVICE_STATUS_BREAK) {
            onRideStatusBreak(s);
        }
    }

    private void onRideStatusIdle() {
        LogUtil.e(TAG, "设置初始化状态为" + "RECORD_SERVICE_STATUS_IDLE");
        ridingStatus = 0;
        // With GPS off, the dialog appears only until the user has cancelled it once. With GPS on,
        // command 2 is broadcast. If GPS is off and the dialog was declined, neither happens.
        if (!BikeLocationManagerHelper.getInstance().isGpsEnable()) {
            if (isNeedToShowGPSDialog) {
                showGpsOpenDialog();//如果没有开启GPS，显示对话框
            }
        } else {
            sendRecordCommand(2);//开始定位并显示
        }

        if (mIView != null) {
            mIView.onRideViewStart();
        }
    }

    private void onRideStatusRunning() {
        ridingStatus = 1;
        // Each active status turns polling back on. runGetRecordInfoThread returns early when an
        // interval is already live, so repeated status updates never stack timers.
        isShowRecordInfo = true;
        runGetRecordInfoThread();

        if (mIView != null) {
            mIView.onRideViewRunning();
        }
    }

    private void onRideStatusPause() {
        ridingStatus = 2;
        isShowRecordInfo = true;
        runGetRecordInfoThread();

        if (mIView != null) {
            mIView.onRideViewPause();
        }
    }

    private void onRideStatusBreak(String s) {
        ridingStatus = 3;
        isShowRecordInfo = true;//允许轮询运动信息
        runGetRecordInfoThread();
        if (mIView != null) {
            mIView.onRideViewBreak();
        }

        // The recovery dialog is offered only when the service was already running before
        // initService checked it, and not when this screen has just started the service.
        if (!isRecordServiceLive) {
            return;
        }
        //recoverDialog
        Record record = SportRecord.readRecordFromFile(getValueByName("recordFileName"), false);
        showRecoverDialog(record, s);
    }

    private void showRecoverDialog(final Record record, String s) {
        if (mIView == null || record == null) {
            return;
        }
        // Sends the device report each time the dialog is about to show, before any UI is built.
        killedByPhone();

        final TextView titleView = new TextView(mIView.getActivity());
        // The title view is built by hand so that the dialog title can carry the status-specific
        // text s with dp-based padding: 23 dp on the left and 20 dp on top.
        titleView.setPadding(ScreenUtil.dip2px(IBikeApp.getContext(), 23), ScreenUtil.dip2px(IBikeApp.getContext(), 20), 0, 0);
        titleView.setTextColor(mIView.getActivity().getResources().getColor(R.color.app_font_color_black));
        titleView.setText(s);

        AlertDialog.Builder builder = new AlertDialog.Builder(mIView.getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);

        builder.setCustomTitle(titleView);
        // Example: startTime formatted as a local date-time, distance 12345 m passed as 12.345 to
        // doubleRound with 2 places, and duration formatted by secondToString2.
        builder.setMessage("骑行开始:" +
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(record.getStartTime())) +
                "\r\n骑行距离:" + PublicUtils.doubleRound(record.getDistance() / 1000.0, 2) + "km" +
                "\r\n骑行用时:" + PublicUtils.secondToString2(record.getDuration()));
        // The positive button broadcasts command 18. The negative button sets the status to 1
        // locally before broadcasting 17, so button taps act as recording before any status comes
        // back.
        builder.setPositiveButton("完成上传", (dialogInterface, i) -> {
            sendRecordCommand(18);
            dialogInterface.dismiss();
        });
        builder.setNegativeButton("继续骑行", (dialogInterface, i) -> {
            ridingStatus = 1;//定义运动状态为记录中
            sendRecordCommand(17);
            dialogInterface.dismiss();
        });
        Dialog dialog = builder.create();
        // Neither the back key nor a touch outside dismisses the dialog, so one of the two buttons
        // must be chosen.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void killedByPhone() {
        // Runs only with a network connection. Token, manufacturer, brand and system info are
        // sent, and the reply comes back to httpHandler.
        if (NetworkUtils.isConnected(IBikeApp.getContext())) {
            UserService userService = new UserServiceImpl(IBikeApp.getContext());
            User currentUser = userService.getCurrentUser();
            List<RequestParameter> rawParameters = new ArrayList<>();
            rawParameters.add(new RequestParameter("ton", currentUser.getToken()));
            rawParameters.add(new RequestParameter("Manufacturer", PublicUtils.getManufacturer()));
            rawParameters.add(new RequestParameter("Brand", PublicUtils.getDeviceBrand()));
            rawParameters.add(new RequestParameter("Info", PublicUtils.getSystemInfo()));
            userService.killedByPhone(rawParameters, httpHandler);
        }
    }

    private void clearLocalFlagToPreference() {
        // Each key is overwritten with an empty string rather than removed, so later
        // getValueByName calls return "" rather than the null default. runningMode and
        // teamLocationInterval are reset to the fixed values written here.
        deleteValueByName("localRecordId");
        deleteValueByName("recordFileName");
        deleteValueByName("teamKey");
        deleteValueByName("routeBookName");
        MultiProcessPreferenceHelper.save("runningMode", 1);
        MultiProcessPreferenceHelper.save("teamLocationInterval", -1);
    }

    private void updateRecordInfoOnView(Intent intent) {
        // Every extra falls back to zero or false when missing, so a partial broadcast still
        // renders, showing zeros.
        speed = intent.getDoubleExtra("speed", 0.0);
        long duration = intent.getLongExtra("duration", 0);
        distance = intent.getDoubleExtra("distance", 0);
        sportDuration = intent.getLongExtra("sportDuration", 0);
        double latitude = intent.getDoubleExtra("latitude", 0.0);
        double longitude = intent.getDoubleExtra("longitude", 0.0);
        double altitude = intent.getDoubleExtra("altitude", 0.0);
        long score = intent.getLongExtra("score", 0);
        double height = intent.getDoubleExtra("height", 0);//攀爬高度(总爬升)
        double heightDistance = intent.getDoubleExtra("heightDistance", 0);//多走的距离(相加的距离)
        double calories = intent.getDoubleExtra("calories", 0);
        int isPause = intent.getIntExtra("isPausing", 0);
        boolean isGpsSignalOk = intent.getBooleanExtra("isGpsOK", false);

        int heartRate = intent.getIntExtra("heartRate", 0);
        int cadence = intent.getIntExtra("cadence", 0);
        int speedCadence = intent.getIntExtra("powerRate", 0);
        boolean isCadence = intent.getBooleanExtra("isCadenceMode", false); //true 进入了转速模式，false 为普通模式
        boolean isConnected = intent.getBooleanExtra("isCadenceConnected", false);

        // These cached values feed the photo watermark (altitude, climb), the team-location dialog
        // (lat, lng), and the map screen (speed, distance, sportDuration).
        shareAltitude = altitude;
        shareHeight = height;
        curLat = String.valueOf(latitude);
        curLng = String.valueOf(longitude);

        //更新记录信息
        mIView.showView(speed, duration, sportDuration, distance, latitude, longitude,
                altitude, score, height, heightDistance, calories, isPause, isGpsSignalOk
                , heartRate, speedCadence, cadence, isCadence, isConnected, ridingStatus);

        // Runs once per binding, since onServiceConnected clears isInitShowDuration. It seeds
        // lastSportDuration and raises the displayed time only if it is behind. For example, a
        // displayed 120 with a service value of 118 stays at 120, while a service value of 130
        // lifts it to 130.
        if (!isInitShowDuration) {
            lastSportDuration = sportDuration;
            if (needShowSportDuration <= lastSportDuration) {
                needShowSportDuration = lastSportDuration;
            }
            LogUtil.e(TAG, "初始化一下需要界面显示的运动时间和最后一次运动时间" +
                    "lastSportDuration=" + lastSportDuration + "," + "needShowSportDuration=" + needShowSportDuration);
            isInitShowDuration = true;
        }

    }

    @Override
    public void updateSportDuration(long sportDuration) {
        // Lets the display tick on its own between service updates, but by at most five seconds.
        // Example: with last = 100 and shown = 100, five calls with 100 move shown to 105 and
        // further calls stay there. A call with 106 resets both last and shown to 106.
        if (lastSportDuration == sportDuration) {
            if (needShowSportDuration >= lastSportDuration && (needShowSportDuration - lastSportDuration <= 4)) {
                needShowSportDuration++;
            }
        } else {
            lastSportDuration = sportDuration;
            needShowSportDuration = sportDuration;
        }

        if (mIView != null) {
            mIView.showNeedSportDuration(needShowSportDuration, ridingStatus);
        }
    }

    private void deleteValueByName(String key) {
        // Used as a delete, it writes an empty string through the multi-process helper so that the
        // service process sees the change too.
        MultiProcessPreferenceHelper.save(key, "");
    }

    private void showGpsOpenDialog() {
        if (mIView != null) {
            // Confirming opens the location settings with request code 102, and onActivityResult
            // sends command 2 once GPS is on. Cancelling suppresses the dialog for the rest of
            // this presenter's life.
            QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(mIView.getActivity());
            builder.setTitle("提示")
                    .setMessage("开始骑行前，需打开定位功能")
                    .addAction("确定", (dialog1, index) -> {
                        dialog1.dismiss();
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        mIView.startNewActivityForResult(intent, 102);
                    }).addAction("取消", (dialog1, index) -> {
                        dialog1.dismiss();
                        isNeedToShowGPSDialog = false;//表明用户已经决定不开GPS了
                    }).create().show();
        }
    }

    private void sendRecordCommand(int command) {
        if (mIView == null) {
            return;
        }
        // Every command goes to the service as this one broadcast action with an int extra.
        // Nothing is sent once the view is detached.
        Intent intent = new Intent();
        intent.putExtra("command", command);
        intent.setAction("com.mibelix.ibike.service.record");
        // Setting the package makes the broadcast explicit, so only receivers in that package get
        // it.
        intent.setPackage(Constants.getPackageName());
        mIView.getActivity().sendBroadcast(intent);
    }

    private void syncStatusFromPreference() {
        // All three fields can become null (missing key) or an empty string (cleared by
        // deleteValueByName).
        localRecordId = getValueByName("localRecordId");
        recordFileName = getValueByName("recordFileName");
        routeBookName = getValueByName("routeBookName");
    }

    private String getValueByName(String key) {
        return MultiProcessPreferenceHelper.getString(key, null);
    }

    private void onServiceStatusStartCallback(String recordId, String recordFileName) {
        // The service has just started a new record, so its id and file name replace the cached
        // ones. Polling starts, and team location is started automatically if it was configured.
        localRecordId = recordId;
        this.recordFileName = recordFileName;
        //因为服务开始了， 开启获取运动信息的轮询
        isShowRecordInfo = true;
        runGetRecordInfoThread();
        checkIsAutoSendTeamLocation();
    }

    /**
     * 启动运动信息的轮询
     */
    private void runGetRecordInfoThread() {
        // A live subscription means polling is already running; dispose runs only from onSubscribe
        // of a new interval or from onDestroy.
        if (runGetRecordInfoDisposable != null && !runGetRecordInfoDisposable.isDisposed()) {
            return;
        }
        // The interval emits first after one second and then every second. observeOn puts the
        // ticks on the main thread, where sendRecordCommand touches the view.
        Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Any earlier live subscription is disposed before the new Disposable is
                        // stored, so at most one interval stays live.
                        disposableRunGetRecordInfo();
                        runGetRecordInfoDisposable = d;
                    }

                    @Override
                    public void onNext(Long value) {
                        if (isShowRecordInfo) {
                            sendRecordCommand(16);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void checkIsAutoSendTeamLocation() {
        // These values come from the app-private "team_location" SharedPreferences file, not from
        // the multi-process helper used elsewhere here.
        SharedPreferences preferences = IBikeApp.getContext().getSharedPreferences("team_location", Context.MODE_PRIVATE);
        boolean isAutoSend = preferences.getBoolean("isAutoSend", false);
        String teamKey = preferences.getString("teamKey", null);
        int interval = preferences.getInt("interval", -1);
        // All three must hold: auto-send on, a non-empty key, and a positive interval. Without a
        // bound service the request is silently skipped.
        if (isAutoSend && !StringUtil.isEmpty(teamKey) && interval > 0) {
            if (mIRecordService != null) {
                try {
                    mIRecordService.startTeamLocation(teamKey, interval, null, null);
                } catch (RemoteException e) {
                    LogUtil.e(TAG, "record service startTeamLocation error");
                }
            }
        }
    }

    @Override
    public void onRideBtnClick() {
        LogUtil.e(TAG, "ridingStatus=" + ridingStatus);
        if (mIView != null) {
            // Recording (1) opens the operate window. Paused (2) resumes only if GPS is on,
            // otherwise a toast is shown. Idle and break statuses do nothing on this button.
            if (ridingStatus == 1) {
                mIView.showOperateWindow();
            } else if (ridingStatus == 2) {
                if (!BikeLocationManagerHelper.getInstance().isGpsEnable()) {
                    mIView.showToast("请打开GPS");
                } else {
                    resumeRecording();
                }
            }
        }
    }


    private void resumeRecording() {
        // Command 12 continues the existing record. The local status, the button, polling and the
        // pager all switch to recording before any service status arrives.
        if (!isRecording()) {
            LogUtil.i(TAG, "执行resumeRecording方法");
            sendRecordCommand(12);//此次开启的运动状态为继续运动状态，为已有记录，继续记录
            ridingStatus = 1;//开启确定了运动状态为运动中
            //更新暂停按钮
            mIView.updateBtnBreakView(R.drawable.btn_ride_break);
            //开始轮询运动信息
            isShowRecordInfo = true;
            runGetRecordInfoThread();
            //更新viewpager
            mIView.setViewPagerItemVisible();
            //语音播报骑行状态
            if (mIRecordService != null) {
                try {
                    // The spoken prompt is sent only while the binder is present; remote failures
                    // are printed and otherwise ignored.
                    mIRecordService.onReceiveSpeakRideStatus("骑行继续");
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 判断现在是记录中还是暂停中的状态来判断操作
     */
    private boolean isRecording() {
        // Only status 1 counts as recording; paused, break and idle all return false.
        return ridingStatus == 1;
    }

    @Override
    public void onTakePictureClick() {
        if (mIView == null) {
            return;
        }
        mIView.checkCameraPermission();
    }

    @Override
    public void toTakePhone() {
        LogUtil.e(TAG, "开始拍照了");
        // The camera writes into the one fixed file returned by getPicFile, shared through this
        // FileProvider authority, so each new photo replaces the last.
        Uri imageUri = FileProvider.getUriForFile(mIView.getActivity(), "com.mibelix.ibike.fileprovider", getPicFile());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);//指定输出的路径
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Request code 111 is handled in onActivityResult, which opens the watermark screen on
        // RESULT_OK.
        mIView.startNewActivityForResult(intent, 111);
    }


    @Override
    public void onMapClick() {
        if (mIView == null) {
            return;
        }
        //查看地图

        LogUtil.e(TAG, "查看地图");
        // The cached values are passed to the track screen. routeBookName is added only when
        // non-null, and an empty string cleared in preferences still passes this check.
        Intent intent = new Intent();
        intent.putExtra("localRecordId", localRecordId);
        intent.putExtra("recordFileName", recordFileName);
        intent.putExtra("speed", speed);
        if (routeBookName != null) {
            intent.putExtra("routeBookName", routeBookName);
        }
        intent.putExtra("duration", sportDuration);
        intent.putExtra("distance", distance);
        mIView.startNewActivity(TrackActivity2.class, intent);
    }

    @Override
    public void onWatchClick() {

        // Known coordinates go through BAIDU_TO_GCJ. If both results are zero or negative, a fresh
        // fix is requested instead of opening the dialog.
        if (curLng != null && curLat != null) {
            double[] lng_lat = PublicUtils.BAIDU_TO_GCJ(Double.parseDouble(curLat), Double.parseDouble(curLng));
            if (lng_lat[0] <= 0 && lng_lat[1] <= 0) {
                isFirstLoc = true;
                startLocation();
            } else {
                toTeamLocationActivity(lng_lat);
            }
        } else {
            // With no cached coordinates, a rapid second tap is ignored. Otherwise a loading
            // dialog is shown and the fix is requested with isFirstLoc set.
            if (!OperateUtil.isFastClick()) {
                if (mIView != null) {
                    mIView.showLoadingDialog("正在定位");
                }
                isFirstLoc = true;
                startLocation();
            }
        }

    }

    private void toTeamLocationActivity(double[] lng_lat) {
        Intent intent = new Intent();
        // The pattern gives five decimal places, so 31.2304123 becomes "31.23041". DecimalFormat
        // uses the default locale's symbols for the decimal separator.
        DecimalFormat df = new DecimalFormat("0.00000");
        intent.putExtra("currentLat", df.format(lng_lat[0]));
        intent.putExtra("currentLng", df.format(lng_lat[1]));
        LogUtil.e(TAG, "currentLat=" + df.format(lng_lat[0]) + ",currentLng=" + df.format(lng_lat[1]));
        // Request code 99 marks this dialog's result; onActivityResult has no branch for it.
        mIView.startNewActivityForResult(RideTeamLocationDialogActivity.class, intent, 99);
    }

    /**
     * 开启定位
     */
    private void startLocation() {
        // The listener and the location helper are created lazily once and then reused by later
        // taps.
        if (bikeLocationListenerInterface == null) {
            bikeLocationListenerInterface = this::onReceiveLocation;
        }
        if (bikeLocationManagerHelper == null) {
            bikeLocationManagerHelper = new BikeGaodeLocationManagerHelper(bikeLocationListenerInterface);
        }
        bikeLocationManagerHelper.startLocation();
    }

    /**
     * 定位结果回调
     *
     * @param location 新的定位信息
     */
    private void onReceiveLocation(AMapLocation location) {
        if (location == null) {
            LogUtil.i(TAG, "location为null");
            return;
        }

        // Once coordinates are known, fixes not requested by a tap only stop location updates and
        // never navigate again.
        if (!isFirstLoc && !StringUtil.isEmpty(curLat) && !StringUtil.isEmpty(curLng)) {
            bikeLocationManagerHelper.stopLocation();
            return;
        }

        // A tap-requested fix overwrites the cached coordinates and stops updates, so one tap
        // yields one navigation.
        if (isFirstLoc) {
            curLng = "" + location.getLongitude();
            curLat = "" + location.getLatitude();
            LogUtil.i(TAG, "定位到的精度是：" + curLng + ",纬度是：" + curLat);
            bikeLocationManagerHelper.stopLocation();
        }

        if (mIView != null) {
            mIView.closeLoadingDialog();
        }
        // Cleared before navigating, so later fixes take the stop-only branch above once the
        // coordinates are set.
        isFirstLoc = false;

        //跳入定位页面
        double[] lng_lat = new double[2];
        // The cached strings are parsed back into a two-element array, latitude first, to match
        // toTeamLocationActivity.
        lng_lat[0] = Double.parseDouble(curLat);
        lng_lat[1] = Double.parseDouble(curLng);
        toTeamLocationActivity(lng_lat);

    }

    /**
     * 上传路线
     *
     * @param recordId 记录id
     */
    private void uploadRecord(final String recordId) {
        // Offline with a view attached, the result page opens at once with empty values. The
        // uploader then retries the upload itself.
        if (!NetUtil.isConnectInternet(IBikeApp.getContext()) && mIView != null) {
            onUploadNetError("网络连接有误");
            return;
        }
        initRecordUploader();

        //开始上传
        recordUploader.setRecordUploadListener(uploadListener);
        // checkUploadRecord is called before the single record upload is started, and the listener
        // must be set first so that the begin callback reaches this presenter.
        recordUploader.checkUploadRecord();
        recordUploader.startUploadingOneRecord(recordId);
    }

    private void initRecordUploader() {
        // The listener and uploader are created lazily and survive until releaseRecordUploader in
        // onDestroy.
        if (uploadListener == null) {
            uploadListener = new RecordUploadListener() {
                @Override
                public void uploadingSuccess(String recordId, RecordUploadResult result) {

                    // With no view attached, success is ignored, and the navigation latch stays
                    // open for a later outcome.
                    if (mIView != null) {
                        mIView.hideUploadRecordProgress();

                        onRecordUploadSuccess(result);

                        LogUtil.e(TAG, "upload ok!");
                    }
                }

                @Override
                public void uploadingFinished(int numberOfSyncedRecords) {
                    if (mIView != null) {
                        mIView.hideUploadRecordProgress();
                    }
                }

                @Override
                public void uploadingFailed(String recordId, String rawRequestBody, String message) {
                    // Failure shows the uploader's message and still opens the result page, which
                    // receives zero and empty values.
                    if (mIView != null) {
                        mIView.hideUploadRecordProgress();
                        onUploadNetError(message);
                        LogUtil.e(TAG, "upload failed" + recordId + "," + message);
                    }
                }

                @Override
                public void uploadingBegin(String recordId) {
                    if (mIView != null) {
                        mIView.showUploadRecordProgress("正在上传骑行记录...");
                    }
                }

            };
        }
        if (recordUploader == null) {
            // Obtained from RecordUploader.getInstance with the application context rather than
            // constructed here.
            recordUploader = RecordUploader.getInstance(IBikeApp.getContext());
        }

    }

    public void onUploadNetError(String message) {
        // Toasts the message with a note that upload will be retried, then opens the result page
        // with zero ids and empty strings. A record id of 0 means no HomeEvent is posted.
        if (!isUploadResultHandled) {
            isUploadResultHandled = true;
            mIView.showToast(message + "，系统稍候会自动上传");

            toRecordResultPage(0, 0, "", 0, 0, "", "");
        }
    }

    public void onRecordUploadSuccess(RecordUploadResult result) {
        if (!isUploadResultHandled) {
            isUploadResultHandled = true;
            mIView.showToast("上传成功");

            // The rank becomes a percentage of records beaten. For rank 3 of 10 records, 1 - 2/10
            // = 0.8, giving 80. Rank 1 gives 100, and rank 10 of 10 gives 10.
            long trackRank = Math.round((1.0 - (result.getRouteRank() - 1.0) / result.getRecordNumInRoute()) * 100.0);

            toRecordResultPage(result.getRecordId(), result.getRouteId(), result.getRouteName()
                    , result.getRouteRank(), trackRank, result.getTrackMap(), result.getStreamId());
        }
    }

    public void toRecordResultPage(final long recordId, final int routeId, final String routeName, final int routeRank,
                                   final long routeRankRatio, final String trackMap, final String streamId) {

        // Navigation waits 200 ms on httpHandler. If onDestroy has cleared the handler, the
        // pending jump is dropped.
        if (mIView != null) {
            mIView.hideUploadRecordProgress();
            //延迟200ms后跳转到记录结果页
            if (httpHandler != null) {
                httpHandler.postDelayed(() -> {
                    Intent intent = new Intent();
                    intent.putExtra("recordFileName", recordFileName);
                    intent.putExtra("localRecordId", localRecordId);
                    intent.putExtra("recordId", recordId);
                    intent.putExtra("routeId", routeId);
                    intent.putExtra("routeName", routeName);
                    intent.putExtra("routeRank", routeRank);
                    intent.putExtra("routeRankRatio", routeRankRatio);
                    intent.putExtra("trackMap", trackMap);
                    intent.putExtra("streamId", streamId);
                    // The home screen is told the ride is no longer paused before the result
                    // screen opens.
                    HomeFragment.isPause = false;
                    mIView.startNewActivity(RideRecordActivity.class, intent);
                    // Only a positive server record id, which comes only from the success path,
                    // posts a type 4 HomeEvent to the home screen.
                    if (recordId > 0) {
                        HomeEvent event = new HomeEvent();
                        event.setType(4);
                        event.setMessage("");
                        EventBus.getDefault().post(event);
                    }
                    mIView.finishActivity();
                }, 200);
            }
        }
    }

    @Override
    public void checkAllMedalsData(String userId) {
        // The three listener callbacks are empty, so the check's effect lies wholly inside
        // MedalService.
        MedalService.getInstance(mIView.getActivity()).checkAllMedals(userId, new MedalSyncListener() {
            @Override
            public void syncBegin(String medal) {
            }

            @Override
            public void syncFail(String medal) {
            }

            @Override
            public void syncSuccess(String medal) {
            }
        });
    }

    private File getPicFile() {
        // A single fixed file name in the share directory is used. It is created if missing, and a
        // failure to create it is printed while the File is still returned.
        File f = new File(Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + "waterMarkImage.jpg");
        if (!f.exists()) {
            // new file
            try {
                LogUtil.e(TAG, String.valueOf(f.createNewFile()));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return f;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPause() {
        // The displayed duration is stored on the application instance before the screen leaves
        // the foreground.
        IBikeApp.getInstance().setSportDuration(needShowSportDuration);
    }

    @Override
    public void onStop(RideBikeActivity activity) {
        // Stops the polling broadcasts without disposing the interval, then unbinds. onResume
        // turns the broadcasts back on.
        isShowRecordInfo = false;
        unBindService(activity);
    }

    @Override
    public void onResume() {
        isShowRecordInfo = true;
    }

    @Override
    public void onDestroy(RideBikeActivity activity) {
        // Teardown in order: polling, receiver, the waitCard subscription, the uploader listener,
        // location updates, then possibly the service. The handler is cleared last so that pending
        // delayed runnables never run.
        disposableRunGetRecordInfo();
        unRegisterReceiver(activity);
        disposeWaitCard();
        releaseRecordUploader();
        if (bikeLocationManagerHelper != null) {
            bikeLocationManagerHelper.stopLocation();
        }
        checkIsNeedStopService(activity);
        if (httpHandler != null) {
            httpHandler.removeCallbacksAndMessages(null);
            httpHandler = null;
        }
    }

    private void disposableRunGetRecordInfo() {
        // The field is nulled after dispose so that a later runGetRecordInfoThread call starts a
        // new interval.
        if (runGetRecordInfoDisposable != null && !runGetRecordInfoDisposable.isDisposed()) {
            runGetRecordInfoDisposable.dispose();
            runGetRecordInfoDisposable = null;
        }
    }

    private void unRegisterReceiver(RideBikeActivity activity) {
        if (rideBikeReceiver != null && activity != null) {
            // Unregistering needs the same activity context used for registering. The field is
            // nulled so the receiver is never unregistered twice.
            activity.unregisterReceiver(rideBikeReceiver);
            rideBikeReceiver = null;
        }
    }

    private void disposeWaitCard() {
        if (waitCardDisposable != null && !waitCardDisposable.isDisposed()) {
            waitCardDisposable.dispose();
            waitCardDisposable = null;
        }
    }

    private void releaseRecordUploader() {
        // The listener is detached from the shared uploader so that late callbacks can't reach
        // this presenter, and both references are dropped.
        if (recordUploader != null) {
            recordUploader.setRecordUploadListener(null);
            recordUploader = null;
            uploadListener = null;
        }
    }

    private void checkIsNeedStopService(RideBikeActivity activity) {
        // The service is stopped and isRideRunning cleared only when the status is idle (0) or
        // break (3). A recording or paused ride keeps the service alive after the screen is gone.
        if (!isNeedToStopService()) {
            LogUtil.e(TAG, "without recording out");
            //服务不运行，退出之后，可以马上停止服务
            activity.stopService(new Intent(activity.getApplicationContext(), RecordService.class));
            IBikeApp.isRideRunning = false;
        }
    }

    private void unBindService(RideBikeActivity activity) {
        // The connection is nulled together with the binder, so the next initService creates a new
        // connection and binds again.
        if (serviceConnection != null) {
            activity.unbindService(serviceConnection);
            LogUtil.i(TAG, "onStop -- unbindService");
            mIRecordService = null;
            serviceConnection = null;
        }
    }

    private boolean isNeedToStopService() {
        return ridingStatus == 1 || ridingStatus == 2;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, RideBikeActivity activity) {
        // 102 is the location-settings screen, 111 the camera, and 113 TimeMaskActivity. Any other
        // request code is ignored.
        switch (requestCode) {
            case 102:
                if (BikeLocationManagerHelper.getInstance().isGpsEnable()) {
                    //说明GPS已打开
                    sendRecordCommand(2);
                }
                break;
            case 111:
                if (resultCode == Activity.RESULT_OK) {
                    LogUtil.e(TAG, "拍照完成了");
                    Intent intent = new Intent();
                    // Example: 15678 m gives 15.678, passed to doubleRound with 2 places. Altitude
                    // 45.6 rounds to 46.
                    intent.putExtra("mileage", "" + PublicUtils.doubleRound(distance / 1000, 2));
                    intent.putExtra("rideTime", PublicUtils.secondToString(needShowSportDuration));
                    intent.putExtra("altitude", "" + Math.round(shareAltitude));
                    intent.putExtra("climb", "" + Math.round(shareHeight));
                    // The file name is read fresh from preferences rather than from the field,
                    // while the record id comes from the cached field.
                    String recordFileMarkName = getValueByName("recordFileName");
                    intent.putExtra("recordId", localRecordId);
                    intent.putExtra("recordFileMarkName", recordFileMarkName);
                    LogUtil.e(TAG, "去生成水印照片了");
                    mIView.startNewActivity(WaterMarkActivity.class, intent);
                }
                break;
            case 113:
                if (resultCode == Activity.RESULT_OK) {
                    // Returning from TimeMaskActivity with RESULT_OK is the only path into the
                    // battery-optimization check.
                    checkBatteryOptimizations();
                }
                break;
        }
    }

    private void checkIsShowRideRedTip() {

        // Posted onto the main-thread handler. The tip shows only while the stored flag is true
        // and is then switched off, so it appears once.
        httpHandler.post(() -> {

            if (MultiProcessPreferenceHelper.getBoolean("isNeedShowBreakLiveRedTip", true) && mIView != null) {
                mIView.showRideRedTip();
                MultiProcessPreferenceHelper.save("isNeedShowBreakLiveRedTip", false);
            }
        });
    }

    private void checkBatteryOptimizations() {
        // The flag is cleared only after a request is actually made. If the app is already exempt,
        // the check stays on and runs again on the next 113 result.
        if (MultiProcessPreferenceHelper.getBoolean("isCheckBatteryOptimizations", true)) {
            if (mIView == null) {
                return;
            }
            if (!isIgnoringBatteryOptimizations()) {
                requestIgnoreBatteryOptimizations();
                MultiProcessPreferenceHelper.save("isCheckBatteryOptimizations", false);
            }
        }
    }

    /**
     * 是否忽略电量优化
     */
    private boolean isIgnoringBatteryOptimizations() {
        boolean isIgnoring = false;
        // Without a PowerManager, the result is false, which leads to a settings request.
        PowerManager powerManager = (PowerManager) IBikeApp.getContext().getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            isIgnoring = powerManager.isIgnoringBatteryOptimizations(Constants.getPackageName());
        }
        return isIgnoring;
    }

    /**
     * 跳到设置页面
     */
    private void requestIgnoreBatteryOptimizations() {
        try {
            @SuppressLint("BatteryLife")
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            // The request targets this app's own package through a package: URI. Any exception
            // from the launch is caught and printed, and the user stays on this screen.
            intent.setData(Uri.parse("package:" + Constants.getPackageName()));
            mIView.startNewActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showPermissionDenied() {
        if (mIView == null) {
            return;
        }
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(mIView.getActivity());
        // Cancel ends the ride through stopRecording. The other button opens the general app
        // management settings.
        builder.setTitle("定位权限被禁止")
                .setMessage("请在应用管理中打开【黑鸟单车】的定位权限，以保证【黑鸟单车】能够正常进行GPS定位。")
                .addAction("取消", (dialog1, index) -> {
                    dialog1.dismiss();
                    stopRecording();
                })
                .addAction("去设置", (dialog1, index) -> {
                    dialog1.dismiss();
                    Intent intent1 = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                    mIView.startNewActivity(intent1);
                })
                .show();
    }


    private void startRecording() {
        // Already recording returns early. Otherwise command 10 starts a new record, the route
        // book is cleared, and the status becomes 1 without waiting for the service.
        if (isRecording()) {
            return;
        }
        try {
            //开启后台服务来记录数据并显示运动状态
            LogUtil.e(TAG, "开始发送广播---");
            sendRecordCommand(10);
            routeBookName = null;
            ridingStatus = 1;
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pauseRecording() {
        LogUtil.i(TAG, "执行pauseRecording方法");
        // The local status changes first. The command, the button, the pager and the spoken prompt
        // follow only while a view is attached.
        ridingStatus = 2;
        if (mIView != null) {
            //更新暂停按钮
            mIView.updateBtnBreakView(R.drawable.btn_ride_continue);
            sendRecordCommand(11);
            //更新viewpager
            mIView.updateViewPauseStatus();
            //语音播报骑行状态
            if (mIRecordService != null) {
                try {
                    mIRecordService.onReceiveSpeakRideStatus("骑行暂停，再次骑行时请点击继续");
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void finishRecording() {
        routeBookName = null;
        stopRecording();
    }

    private void stopRecording() {
        // Sets idle before the service replies, shows a progress dialog and sends command 14;
        // upload or deletion then follows through the receiver callbacks.
        ridingStatus = 0;//将运动状态改为空闲状态，并通知服务结束运动
        mIView.showUploadRecordProgress("正在结束骑行...");
        sendRecordCommand(14);
    }

    /**
     * 服务绑定类
     */
    private class RecordServiceConnection implements ServiceConnection {

        /**
         * 当与Activity绑定后，查看运动状态是否是空闲状态和记录状态
         */
        @Override
        public synchronized void onServiceConnected(ComponentName name, IBinder service) {
            // Re-arms duration seeding and reads the status, which stays IDLE if the call fails. A
            // non-idle service is asked for record info at once instead of waiting for the first
            // interval tick.
            mIRecordService = IRecordService.Stub.asInterface(service);
            LogUtil.e(TAG, "onServiceConnected");
            int status = RideConstant.RECORD_SERVICE_STATUS_IDLE;
            try {
                status = mIRecordService.getServiceStatus();
                isInitShowDuration = false;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            if (status != RideConstant.RECORD_SERVICE_STATUS_IDLE) {
                sendRecordCommand(16);
            }
            updateActivityStatus(status, "绑定获取的连接");

            // 100 ms later, if the ride is still idle and the view is present, a new ride is
            // started. With GPS off, the user is sent to location settings first.
            if (httpHandler != null) {
                checkIsShowRideRedTip();

                httpHandler.postDelayed(() -> {

                    if (ridingStatus != 0 || mIView == null) {
                        return;
                    }
                    if (!BikeLocationManagerHelper.getInstance().isGpsEnable()) {
                        mIView.showToast("请打开GPS");
                        mIView.startNewActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 102);
                    } else {
                        mIView.onRideViewUpdate();
                    }
                    // Recording starts whether or not GPS was on. TimeMaskActivity then opens for
                    // request 113, whose RESULT_OK leads to the battery-optimization check.
                    startRecording();

                    Intent intent = new Intent();
                    mIView.startNewActivityForResult(TimeMaskActivity.class, intent, 113, true);
                }, 100);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the binder is cleared here. The connection stays, so unBindService in onStop
            // still unbinds it.
            mIRecordService = null;
        }
    }

    private static final class HttpHandler extends Handler {
        /**
         * A weak reference lets the presenter be collected while messages or delayed runnables are
         * still queued. handleMessage returns early once it is gone.
         */
        private final WeakReference<RideBikeActivityPresenter> mPresenter;

        private HttpHandler(RideBikeActivityPresenter presenter) {
            mPresenter = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            RideBikeActivityPresenter presenter = mPresenter.get();
            if (null == presenter) {
                return;
            }

            // msg.obj is expected to be a JSON string with status and func fields. A parse failure
            // is printed, and a null reply skips both logging and the super call.
            String reply = (String) msg.obj;
            if (reply != null) {
                LogUtil.e(TAG, reply);
                try {
                    JSONObject jsonObject = new JSONObject(reply);
                    String status = jsonObject.getString("status");
                    String func = jsonObject.getString("func");
                    if ("ok".equals(status)) {
                        if ("getMedals".equals(func)) {
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                super.handleMessage(msg);
            }
        }
    }

}
