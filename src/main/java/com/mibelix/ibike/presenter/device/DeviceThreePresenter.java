/*
 * Runs the screen for one Bluetooth cycling computer. It starts and binds a background device
 * service and registers four broadcast receivers, whose callbacks report connection state, serial
 * number, firmware versions, live-track data and command timeouts and become view updates. Network
 * replies from the user and binding services come back through a Handler holding a weak reference
 * and are sorted in callBack by their "func" field. Once a serial number is read, firmware
 * versions are polled, then live-sharing, team-location and weather setup run in that order. Three
 * RxJava interval polls retry device reads a few times; each is disposed before it restarts and in
 * onDestroy, which also unbinds the service and unregisters the receivers.
 */
package com.mibelix.ibike.presenter.device;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.contract.device.three.DeviceThreeContract;
import com.mibelix.ibike.model.device.DeviceThreeModel;
import com.mibelix.ibike.module.device.bean.DeviceInfo;
import com.mibelix.ibike.module.device.inbike.bindinbike.IBindInBikeService;
import com.mibelix.ibike.module.device.inbike.three.DeviceThreeActivity;
import com.mibelix.ibike.module.device.inbike.three.DeviceThreeBleUpdateActivity;
import com.mibelix.ibike.module.device.inbike.three.DeviceThreeMapActivity;
import com.mibelix.ibike.module.device.inbike.three.DeviceThreeMcuActivity;
import com.mibelix.ibike.module.device.inbike.three.DeviceThreeNotificationActivity;
import com.mibelix.ibike.module.device.inbike.three.DeviceThreeRecordActivity;
import com.mibelix.ibike.module.device.inbike.three.DeviceThreeRouteBookActivity;
import com.mibelix.ibike.module.device.inbike.three.DeviceThreeTeamLocationActivity;
import com.mibelix.ibike.module.device.inbike.three.DeviceThreeWeatherActivity;
import com.mibelix.ibike.module.device.inbike.three.DeviceThreeWifiActivity;
import com.mibelix.ibike.module.device.inbike.three.bean.DeviceThreeHistoryActivity;
import com.mibelix.ibike.module.device.inbike.three.receiver.DeviceThreeCommandTimeOutReceiver;
import com.mibelix.ibike.module.device.inbike.three.receiver.DeviceThreeCommandTimeOutReceiverInterface;
import com.mibelix.ibike.module.device.inbike.three.receiver.DeviceThreeConnectInterface;
import com.mibelix.ibike.module.device.inbike.three.receiver.DeviceThreeConnectReceiver;
import com.mibelix.ibike.module.device.inbike.three.receiver.DeviceThreePresenterReceiver;
import com.mibelix.ibike.module.device.inbike.three.receiver.DeviceThreeReceiverInterface;
import com.mibelix.ibike.module.device.inbike.three.receiver.DeviceThreeWeatherReceiver;
import com.mibelix.ibike.module.device.inbike.three.receiver.DeviceThreeWeatherReceiverInterface;
import com.mibelix.ibike.module.device.service.DeviceThreeService;
import com.mibelix.ibike.module.device.service.IDeviceThreeService;
import com.mibelix.ibike.module.share.ShareUrlActivity;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.DeviceUtil;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.view.customview.BikeBottomSheet;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the four receiver callback interfaces, so every broadcast from the device service
 * lands on a method of this presenter. Screen requests from the activity arrive through the
 * contract's presenter methods.
 */
public class DeviceThreePresenter extends DeviceThreeContract.AbstractDeviceThreePresenter
        implements DeviceThreeReceiverInterface, DeviceThreeWeatherReceiverInterface, DeviceThreeConnectInterface, DeviceThreeCommandTimeOutReceiverInterface {

    private static final String TAG = "DevicePresenter";

    /**
     * Shared with IBindInBikeService and UserService as the reply target for their requests, and
     * also used to post the delayed weather fetch. onDestroy clears its messages and sets it to
     * null.
     */
    private PresenterHandler handler;

    /**
     * A single ServiceConnection instance is created in the constructor, so the same object passed
     * to bindService is later passed to unbindService.
     */
    private DeviceThreeConnect conn;
    /**
     * True only when bindService returned true. onDestroy uses it to decide whether unbindService
     * must be called.
     */
    private boolean isBound = false;

    /**
     * Remote proxy set in onServiceConnected and cleared on service disconnect or destroy. Every
     * remote call in this class first checks it for null, because binding is asynchronous.
     */
    private IDeviceThreeService deviceThreeService;

    /**
     * Set by onStop and cleared by onResume. While true, weather fetching is skipped and the
     * connect-failure tip is suppressed.
     */
    private boolean isStop = false;
    /**
     * Set just before a user-requested disconnect, so the following disconnect broadcast shows the
     * manual-disconnect message instead of the failure tip.
     */
    private boolean disConnectByHand = false;
    /**
     * Only ever changes from false to true, so the "connection failed" snackbar can appear at most
     * once per presenter, and never after a successful connect or a manual disconnect.
     */
    private boolean hasShowConnectTip = false;

    /**
     * Request code for the location-settings screen; onActivityResult retries the weather fetch
     * when it sees this code.
     */
    public static final int LOCATION_SET_REQUEST_CODE = 1;
    private static final int REQUEST_CODE_NOTIFICATION = 2;
    private static final int REQUEST_CODE_SHARE_LIVE = 3;

    /**
     * Firmware versions as reported by the device, in hundredths: 123 is displayed as V1.23 and
     * sent to the server as "1.23". Both stay 0 until onReadDeviceVersion runs.
     */
    private int deviceMcuVersion = 0;
    private int deviceBleVersion = 0;

    /**
     * 查询直播链接 Disposable
     */
    private Disposable getLocationSharingLinkDisposable;

    private Disposable smsPermissionDisposable;

    /**
     * 查询直播数据 Disposable
     */
    private Disposable getSharingTrackInfoDisposable;

    /**
     * Tick counters for the two 2-second polls. They are reset to 0 by the matching dispose
     * method, so every new poll starts counting from zero.
     */
    private int getSharingTrackInfoTimes = 0;
    private int getLocationSharingLinkTimes = 0;

    /**
     * Target device identity from initData. checkConnectStatus compares mac with the service's
     * connected address, and it is also passed on to the update screens.
     */
    private String mac;
    private String name;
    private int rssi;

    private IBindInBikeService iBindInBikeService;

    private UserService userService;
    private User user;
    private boolean hasShowLocation = false;
    private boolean isReadStartTime = false;
    private boolean showNotStartTip = false;
    private String shareDescribe;

    /**
     * Channel key for live sharing. It is taken from saved preferences or built from the user
     * token and account id, and it is both sent to the server and pushed to the device service.
     */
    private String personKey;
    /**
     * Link remembered by goToShareRunningTrack, so readLiveTrack can open the share screen after
     * the device answers asynchronously.
     */
    private String shareLivePath;

    /**
     * Serial number read from the device. It is needed for the saved-device lookup, SN validation
     * when binding, and firmware checks.
     */
    private String deviceSn;

    /**
     * Server-side firmware info filled in by checkFirmwareVersion replies and forwarded to the
     * update screens. These fields stay null until the replies arrive.
     */
    private String currentMcuVersion;
    private String mcuFeature;
    private String mcuUrl;

    private String currentBleVersion;
    private String bleFeature;
    private String bleUrl;

    private boolean showOpenDialog = false;

    /**
     * Tick counter for the version-read poll. readDeviceVersion resets it; disposeReadVersion does
     * not.
     */
    private int readDeviceVersionTimes = 0;

    /**
     * 读取码表版本号
     */
    private Disposable readVersionDisposable;
    /**
     * Created lazily and cached by isGpsEnable.
     */
    private LocationManager locationManager;

    /**
     * Private; instances are created only through newInstance. The Handler is built here, so it is
     * bound to the Looper of the thread that constructs the presenter.
     */
    private DeviceThreePresenter() {
        conn = new DeviceThreeConnect();
        handler = new PresenterHandler(this);
    }

    /**
     * Each receiver is created and registered once by initReceiver, and unregistered and nulled in
     * onDestroy.
     */
    private DeviceThreeConnectReceiver connectReceiver;
    private DeviceThreePresenterReceiver presenterReceiver;
    private DeviceThreeCommandTimeOutReceiver timeOutReceiver;
    private DeviceThreeWeatherReceiver weatherReceiver;

    /**
     * Static nested class holding only a weak reference, so queued network replies do not keep a
     * discarded presenter reachable. A message that arrives after the presenter is collected is
     * dropped.
     */
    private static class PresenterHandler extends Handler {
        private WeakReference<DeviceThreePresenter> weakReference;

        private PresenterHandler(DeviceThreePresenter presenter) {
            weakReference = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DeviceThreePresenter presenter = weakReference.get();
            if (presenter == null) {
                return;
            }
            // msg.obj is expected to be the raw JSON reply string, or null when the request
            // failed.
            presenter.callBack(msg.obj);
        }
    }

    /**
     * Every network reply is handled here on the Handler's thread. The progress dialog is hidden
     * first, then the reply is routed by its "func" field for both success and failure. Nothing
     * happens if the view is already gone.
     */
    private void callBack(Object data) {
        if (mIView != null) {
            mIView.hideCustomDialog();
            try {

                String json = (String) data;
                // A null body means the request produced no reply, so a generic network-error
                // toast is shown.
                if (json == null) {
                    mIView.showToast(IBikeApp.getContext().getString(R.string.net_connect_error));
                    return;
                }

                LogUtil.e(TAG, json);

                JSONObject response = new JSONObject(json);
                // getString throws JSONException when a key is missing. That exception is caught
                // at the end of the method, so such a reply is dropped after the dialog is hidden.
                String status = response.getString("status");
                String func = response.getString("func");

                if ("ok".equals(status)) {
                    if ("bindBBS".equals(func) || "bind_bbs".equals(func)) {
                        // A successful bind stores the device locally, combining the server's sid
                        // and last fit time with the serial, mac and name already held here. The
                        // view then switches to its bound state.
                        long last_fittime = response.getLong("last_fittime");
                        long sid = response.getLong("sid");
                        DeviceInfo deviceInfo = new DeviceInfo(sid, deviceSn, mac, name, "BB570",
                                last_fittime);
                        DeviceUtil.saveDevice(IBikeApp.getContext(), deviceInfo);
                        mIView.showSnackBar("已绑定成功");
                        mIView.showHasBindView();
                    } else if ("getLocationSharingLink".equals(func)) {
                        String link = response.getString("url");
                        if (StringUtil.isEmpty(link)) {
                            mIView.showToast("获取链接失败");
                        } else {
                            // The link and person key are saved together.
                            // checkIsAutoSendTeamLocation and goToLiveActivity treat live sharing
                            // as active only when both are non-empty.
                            ShareUtils.saveShareRidingTrack(IBikeApp.getContext(), link);
                            ShareUtils.saveSharePersonKey(IBikeApp.getContext(), personKey);
                            mIView.updateLiveDetailText(IBikeApp.getContext().getString(R.string.device_three_stop_live));
                            setPersonTrackInfo();
                            goToShareRunningTrack(link);
                        }
                    } else if ("checkFirmwareVersion".equals(func)) {
                        String type = response.getString("type");
                        if ("bb570".equals(type)) {
                            // The MCU reply starts the BLE version check, so the two firmware
                            // checks run one after the other. onReadDeviceVersion starts only the
                            // MCU one.
                            checkVersion(deviceBleVersion, "bb570_ble");
                            currentMcuVersion = response.getString("currentVersion");
                            mcuFeature = response.getString("feature");
                            mcuUrl = response.getString("url");
                            // The server version loses its dots and is compared as an integer with
                            // the device's hundredths value. For example, "1.25" becomes 125,
                            // which is greater than 123, so the update entry is shown.
                            int current = Integer.parseInt(currentMcuVersion.replace(".", ""));
                            // 需要升级
                            if (current > deviceMcuVersion) {
                                mIView.showMcuUpdateView(true);
                            } else {
                                mIView.showMcuUpdateView(false);
                            }
                        } else if ("bb570_ble".equals(type)) {
                            currentBleVersion = response.getString("currentVersion");
                            bleFeature = response.getString("feature");
                            bleUrl = response.getString("url");
                            // BLE versions are compared as decimals instead. For example, server
                            // "1.05" against device 102 gives 102 / 100.0 = 1.02, so the update
                            // entry is shown.
                            float current = Float.parseFloat(currentBleVersion);
                            // 需要升级
                            if (current > (float) (deviceBleVersion / 100.0)) {
                                mIView.showBleUpdateView(true);
                            } else {
                                mIView.showBleUpdateView(false);
                            }
                        }
                    } else if ("cleanUserLocation".equals(func)) {
                        mIView.showSnackBar("已停止骑行直播");
                    }
                } else {
                    // On failure only bind and link requests tell the user. Failed firmware checks
                    // and stop-live requests are silent.
                    if ("bindBBS".equals(func) || "bind_bbs".equals(func)) {
                        mIView.showToast("绑定失败");
                    } else if ("getLocationSharingLink".equals(func)) {
                        mIView.showToast("获取链接失败");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pushes the current personKey to the device service so it can send live locations. Nothing is
     * sent without a bound service.
     */
    private void setPersonTrackInfo() {
        if (deviceThreeService != null) {
            try {
                deviceThreeService.setPersonKeyLocationInfo(personKey, 1);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the share screen for a live link. If the device's start time was just read, sharing
     * starts right away. Otherwise the device's live-track data is polled every 2 seconds. Ticks 0
     * and 1 send a read, and tick 2, about 6 seconds in, gives up and shares anyway. A
     * readLiveTrack reply ends the poll sooner.
     */
    private void goToShareRunningTrack(String link) {
        shareLivePath = link;
        if (isReadStartTime) {
            isReadStartTime = false;
            shareLiveTrackInfo(link);
        } else {
            // Cancels any earlier poll and resets its counter before a new one starts, so only one
            // poll runs at a time.
            disposeSharingTrackInfo();
            mIView.showCustomDialog("获取分享链接");
            getSharingTrackInfoDisposable = Observable.interval(2, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        if (getSharingTrackInfoTimes > 1) {
                            disposeSharingTrackInfo();
                            shareLiveTrackInfo(link);
                            mIView.hideCustomDialog();
                        } else {
                            if (deviceThreeService != null) {
                                deviceThreeService.readDeviceLiveTrack();
                            }
                            getSharingTrackInfoTimes++;
                        }
                    });
        }
    }

    /**
     * Builds the share intent from the current user's nickname and portrait and the given link.
     * The user service and user are loaded lazily and cached. The result returns through
     * onActivityResult with REQUEST_CODE_SHARE_LIVE.
     */
    private void shareLiveTrackInfo(String link) {
        Intent intent = new Intent();
        if (userService == null) {
            userService = new UserServiceImpl(IBikeApp.getContext());
        }
        if (user == null) {
            user = userService.getCurrentUser();
        }
        // Always uses the generic share description string; the activity statistics are not used
        // here.
        shareDescribe = IBikeApp.getContext().getString(R.string.devcie_three_live_share);
        intent.putExtra("type", 8);
        intent.putExtra("shareTitle", user.getNickname() + " 正在进行骑行直播！");
        intent.putExtra("shareDescribe", shareDescribe);
        intent.putExtra("shareImgUrl", user.getPortrait());
        intent.putExtra("shareLink", link);
        mIView.startNewActivityForResult(ShareUrlActivity.class, intent, REQUEST_CODE_SHARE_LIVE);
    }

    public static DeviceThreePresenter newInstance() {
        return new DeviceThreePresenter();
    }

    @Override
    public DeviceThreeContract.IDeviceThreeModel getModel() {
        return DeviceThreeModel.newInstance();
    }

    @Override
    public void initData(Bundle bundle) {
        // The bundle must not be null. A missing "rssi" reads as 0. mac must be present, because
        // checkConnectStatus calls equals on it.
        name = bundle.getString("name"); // 名称
        mac = bundle.getString("mac");  // mac 地址
        rssi = bundle.getInt("rssi"); // 信号强度

        LogUtil.e(TAG, "mac -- " + mac);
        LogUtil.e(TAG, "name -- " + name);
        LogUtil.e(TAG, "rssi -- " + rssi);
    }

    @Override
    public void initService(DeviceThreeActivity view) {
        // 注册广播
        initReceiver(view);

        LogUtil.e(TAG, "initService ");
        // 启动并绑定 service
        if (!PublicUtils.isServiceRunning(view.getApplicationContext(), "com.mibelix.ibike.module.device.service.DeviceThreeService")) {
            mIView.showDeviceConnecting();
            // From Android O onward, a service started while the app may be in the background has
            // to be started as a foreground service.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                view.startForegroundService(new Intent(view, DeviceThreeService.class));
            } else {
                view.startService(new Intent(view, DeviceThreeService.class));
            }
        }

        // With no proxy yet, binding is asynchronous, and the status check runs later in
        // onServiceConnected. With a proxy already held, the status is checked right away.
        if (deviceThreeService == null) {
            Intent intent = new Intent(view, DeviceThreeService.class);
            try {
                boolean returnValue = view.bindService(intent, conn, Context.BIND_AUTO_CREATE);
                isBound = returnValue;
                LogUtil.e(TAG, "bind service is " + returnValue);
            } catch (Exception e) {
                LogUtil.e(TAG, "bind error");
            }
        } else {
            checkConnectStatus();
        }
    }

    /**
     * Registers each of the four receivers once, so repeated calls do nothing. Each filter listens
     * for one action equal to a class name, which is the action the matching sender broadcasts. On
     * newer Android versions the three-argument overload with an extra flag is used.
     */
    private void initReceiver(DeviceThreeActivity view) {
        if (connectReceiver == null) {
            connectReceiver = new DeviceThreeConnectReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(DeviceThreeConnectReceiver.class.getName());
            connectReceiver.setDeviceThreeConnectInterface(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                view.registerReceiver(connectReceiver, intentFilter, 4);
            } else {
                view.registerReceiver(connectReceiver, intentFilter);
            }
        }

        if (presenterReceiver == null) {
            presenterReceiver = new DeviceThreePresenterReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(DeviceThreeService.class.getName());
            presenterReceiver.setDeviceThreeReceiverInterface(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                view.registerReceiver(presenterReceiver, intentFilter, 4);
            } else {
                view.registerReceiver(presenterReceiver, intentFilter);
            }
        }

        if (timeOutReceiver == null) {
            timeOutReceiver = new DeviceThreeCommandTimeOutReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(DeviceThreeCommandTimeOutReceiver.class.getName());
            timeOutReceiver.setCommandTimeOutReceiverInterface(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                view.registerReceiver(timeOutReceiver, intentFilter, 4);
            } else {
                view.registerReceiver(timeOutReceiver, intentFilter);
            }
        }

        if (weatherReceiver == null) {
            weatherReceiver = new DeviceThreeWeatherReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(DeviceThreeWeatherReceiver.class.getName());
            weatherReceiver.setWeatherReceiverInterface(this);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                view.registerReceiver(weatherReceiver, intentFilter, 4);
            } else {
                view.registerReceiver(weatherReceiver, intentFilter);
            }
        }
    }

    @Override
    public void checkConnectStatus() {
        LogUtil.e(TAG, "checkConnectStatus");
        if (deviceThreeService == null) {
            LogUtil.e(TAG, "deviceThreeService");
            return;
        }
        try {
            if (deviceThreeService.isConnected()) {
                LogUtil.e(TAG, "isConnected");
                if (!mac.equals(deviceThreeService.getDeviceConnectMac())) {
                    LogUtil.e(TAG, "connect other device");
                    mIView.showDeviceOtherConnecting();
                    deviceThreeService.onConnect(name, mac, rssi);
                } else {
                    LogUtil.e(TAG, "device has connected");
                    mIView.showDeviceConnected();

                    deviceThreeService.readSerialNumber();
                }
            } else {
                LogUtil.e(TAG, "is not Connected");
                mIView.showDeviceConnecting();
                deviceThreeService.onConnect(name, mac, rssi);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDeviceConnecting() {
        if (mIView == null) return;
        mIView.showDeviceConnecting();
    }

    @Override
    public void onDeviceConnected() {
        if (mIView == null) return;
        // Marks the tip as handled, so a later disconnect is not reported as a failed first
        // connect.
        hasShowConnectTip = true;
        mIView.showDeviceConnected();

        if (showOpenDialog) {
            mIView.showOpenGpsDialog();
            showOpenDialog = false;
        }
    }

    @Override
    public void onDeviceDisConnect() {
        if (mIView == null) return;
        mIView.showDeviceDisConnect();

        // The failure tip appears only if no connect has succeeded yet and the screen is visible.
        // It is shown at most once.
        if (!hasShowConnectTip && !isStop) {
            hasShowConnectTip = true;
            mIView.showSnackBar("连接失败，码表是否打开或者休眠？");
        }
        // A manual disconnect shows its own message once and scrolls the view to the top, then the
        // flag is cleared for the next disconnect.
        if (disConnectByHand) {
            disConnectByHand = false;
            mIView.scrollToTop();
            mIView.showSnackBar("码表已断开连接");
        }
    }

    @Override
    public void onDeviceConnectError() {
        if (mIView == null) return;
        mIView.showDeviceDisConnect();
    }

    @Override
    public void onBonded() {
        if (mIView == null) return;
        mIView.showBondView(View.VISIBLE);
    }

    @Override
    public void onUnBonded() {
        mIView.showBondView(View.GONE);
    }

    @Override
    public void onDeviceConnectStatus133() {
        if (mIView == null) return;
        mIView.onDeviceConnectStatus133();
    }

    /**
     * Called when reading bonding information times out; it retries by reading the serial number
     * again.
     */
    @Override
    public void timeOutReadBondingInformation() {
        if (deviceThreeService != null) {
            try {
                deviceThreeService.readSerialNumber();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 同步设备一些信息
     */
    private void checkIsAutoSendTeamLocation() {
        if (mIView == null) return;
        boolean isDeviceThreeStart = false;
        String shareRidingTrack = ShareUtils.getShareRidingTrack(IBikeApp.getContext());
        personKey = ShareUtils.getSharePersonKey(IBikeApp.getContext());
        if (StringUtil.isEmpty(shareRidingTrack) || StringUtil.isEmpty(personKey)) {
            mIView.updateLiveDetailText(IBikeApp.getContext().getString(R.string.device_three_start_live));
        } else {
            isDeviceThreeStart = true;
            mIView.updateLiveDetailText(IBikeApp.getContext().getString(R.string.device_three_stop_live));
            // 设置直播信息
            setPersonTrackInfo();
        }
        SharedPreferences sharedPreferences = IBikeApp.getContext().getSharedPreferences("team_location", Context.MODE_PRIVATE);
        boolean isAutoSend = sharedPreferences.getBoolean("isAutoSend", false);
        String teamKey = sharedPreferences.getString("teamKey", null);
        // The default of -1 makes missing settings fail the interval > 0 test, so auto-send needs
        // all three saved values.
        int interval = sharedPreferences.getInt("interval", -1);
        LogUtil.e(TAG, "isAutoSend--" + isAutoSend + "  teamKey--" + teamKey + "  teamInterval--" + interval);
        if (isAutoSend && !StringUtil.isEmpty(teamKey) && interval > 0) {
            // 自动分享组队位置
            if (deviceThreeService != null) {
                isDeviceThreeStart = true;
                try {
                    deviceThreeService.setTeamLocationInfo(teamKey, interval);
                } catch (RemoteException e) {
                    LogUtil.e(TAG, "record service startTeamLocation error");
                }
            }
        }

        if (!isDeviceThreeStart) {
            // 只有在码表没有启动的时候才主动请求开启天气
            try {
                if (deviceThreeService != null) {
                    deviceThreeService.initWeatherLocation();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        // The posted Runnable is removed by removeCallbacksAndMessages in onDestroy if the screen
        // closes within the 2 seconds.
        handler.postDelayed(this::getWeatherInfo, 2000);
    }

    /**
     * Does nothing while the screen is stopped or no service is bound. The device's stored
     * weather location is used when present; otherwise phone GPS is required. With neither, the
     * GPS dialog is shown once, guarded by hasShowLocation.
     */
    @Override
    public void getWeatherInfo() {
        if (!isStop && deviceThreeService != null) {
            try {
                if (deviceThreeService.checkWeatherLocationIsNotNull()) {
                    goToGetWeatherInfo();
                } else {
                    if (isGpsEnable()) {
                        goToGetWeatherInfo();
                    } else {
                        if (!hasShowLocation) {
                            // Sets hasShowLocation before showing the dialog, so repeated weather
                            // attempts do not stack GPS dialogs.
                            setHasWeatherLocation(true);
                            mIView.showOpenGpsDialog();
                        }
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setHasWeatherLocation(boolean hasLocation) {
        this.hasShowLocation = hasLocation;
    }

    private void goToGetWeatherInfo() {
        if (deviceThreeService != null) {
            try {
                deviceThreeService.getWeatherInfo();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns whether the GPS provider is on. It returns false when no LocationManager is
     * available.
     */
    private boolean isGpsEnable() {
        if (locationManager == null) {
            locationManager = (LocationManager) IBikeApp.getContext().getSystemService(Context.LOCATION_SERVICE);
        }
        if (locationManager != null) {
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } else {
            return false;
        }
    }

    @Override
    public void goToDeviceThreeRecordActivity() {
        if (mIView == null) return;
        if (isReady()) {
            if (DeviceUtil.getDeviceFromSn(IBikeApp.getContext(), deviceSn) == null) {
                mIView.showPleaseBindSn();
            } else {
                mIView.startNewActivity(DeviceThreeRecordActivity.class);
            }
        }
    }

    /**
     * Gate for every navigation action. It shows the disconnected toast itself when there is no
     * proxy, when the service says not ready, or when the remote call fails, so callers only check
     * the result.
     */
    private boolean isReady() {
        if (deviceThreeService != null) {
            try {
                if (deviceThreeService.isReady()) {
                    return true;
                } else {
                    mIView.showToast(IBikeApp.getContext().getString(R.string.device_three_status_device_disconnect));
                    return false;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        mIView.showToast(IBikeApp.getContext().getString(R.string.device_three_status_device_disconnect));
        return false;
    }

    @Override
    public void goToLiveActivity(DeviceThreeActivity view) {
        LogUtil.e(TAG, "goToLiveActivity");
        if (!isReady()) {
            return;
        }
        String link = ShareUtils.getShareRidingTrack(IBikeApp.getContext());
        if (StringUtil.isEmpty(link)) {
            // 判断是否有网络
            if (!NetUtil.isConnectInternet(IBikeApp.getContext())) {
                mIView.showToast(IBikeApp.getContext().getString(R.string.net_connect_error));
            } else {
                mIView.showCustomDialog("获取链接中");
                disposeGetSharingLink();
                getLocationSharingLinkDisposable = Observable.interval(2, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            if (getLocationSharingLinkTimes > 1) {
                                disposeGetSharingLink();
                                getLocationSharingLink(System.currentTimeMillis());
                            } else {
                                if (isReady()) {
                                    // isReady returning true guarantees the proxy is non-null
                                    // here.
                                    deviceThreeService.readDeviceStartTime();
                                } else {
                                    // Only the dialog is hidden when the device is not ready. The
                                    // interval keeps ticking until tick 2 requests the link.
                                    mIView.hideCustomDialog();
                                }
                                getLocationSharingLinkTimes++;
                            }
                        });
            }
        } else {
            new BikeBottomSheet.BottomListSheetBuilder(view)
                    .addItem(view.getString(R.string.app_share))
                    .addItem(view.getString(R.string.device_three_stop_live))
                    .setOnSheetItemClickListener((dialog, itemView, position, tag) -> {
                        dialog.dismiss();
                        switch (position) {
                            case 0:
                                goToShareRunningTrack(link);
                                break;
                            case 1:
                                stopShareLiveTrack();
                                break;
                        }
                    })
                    .build()
                    .show();
        }
    }

    /**
     * Clears the saved link and key first, so the view and later checks see live sharing as off
     * even if the request fails. It then tells the device service to stop and asks the server to
     * clear the location for that key. The reply is handled in callBack under "cleanUserLocation".
     */
    private void stopShareLiveTrack() {
        // 判断是否有网络
        if (!NetUtil.isConnectInternet(IBikeApp.getContext())) {
            mIView.showToast(IBikeApp.getContext().getString(R.string.net_connect_error));
        } else {
            // This local variable shadows the personKey field, which stays unchanged here.
            String personKey = ShareUtils.getSharePersonKey(IBikeApp.getContext());
            ShareUtils.saveShareRidingTrack(IBikeApp.getContext(), "");
            ShareUtils.saveSharePersonKey(IBikeApp.getContext(), "");
            mIView.updateLiveDetailText(IBikeApp.getContext().getString(R.string.device_three_start_live));
            if (deviceThreeService != null) {
                try {
                    deviceThreeService.stopPersonLocation();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            mIView.showCustomDialog("停止直播中");
            if (userService == null) {
                userService = new UserServiceImpl(IBikeApp.getContext());
            }
            if (user == null) {
                user = userService.getCurrentUser();
            }
            if (StringUtil.isEmpty(personKey)) {
                // Rebuilds the key the same way getLocationSharingLink does: the first four
                // characters of the token, then the account id, then a fixed suffix. For example,
                // token "abcd…" and account 42 give "abcd42-_-LV-_-". A token shorter than 4
                // characters throws.
                personKey = user.getToken().substring(0, 4) + user.getAccountid() + "-_-LV-_-";
            }
            List<RequestParameter> parameters = new ArrayList<>();
            parameters.add(new RequestParameter("ton", user.getToken()));
            parameters.add(new RequestParameter("teamKey", personKey));
            userService.cleanUserLocation(parameters, handler);
        }
    }

    /**
     * Requests a live link for the saved or generated key, with the given start time in
     * milliseconds. The reply is handled by callBack, which saves the link and the key.
     */
    private void getLocationSharingLink(long startTime) {
        String key = ShareUtils.getSharePersonKey(IBikeApp.getContext());
        if (StringUtil.isEmpty(key)) {
            if (userService == null) {
                userService = new UserServiceImpl(IBikeApp.getContext());
            }
            if (user == null) {
                user = userService.getCurrentUser();
            }
            key = user.getToken().substring(0, 4) + user.getAccountid() + "-_-LV-_-";
        }
        personKey = key;
        List<RequestParameter> parameters = new ArrayList<>();
        parameters.add(new RequestParameter("ton", user.getToken()));
        parameters.add(new RequestParameter("channel", key));
        parameters.add(new RequestParameter("startTime", String.valueOf(startTime)));
        userService.getLocationSharingLink(parameters, handler);
    }

    @Override
    public void readStartTime(long startTime, int distance, double averageSpeed, int ascent,
                              int heartRate, int cadence, int jl, boolean hasStartTime) {
        // Setting isReadStartTime makes goToShareRunningTrack share at once instead of polling the
        // live track. A missing device start time arms a tip to show after the share screen
        // returns.
        isReadStartTime = true;
        showNotStartTip = !hasStartTime;
        // 已读到开始时间，停止轮询并获取链接
        disposeGetSharingLink();
        getLocationSharingLink(startTime);
    }

    @Override
    public void readLiveTrack(long time, int distance, double averageSpeed, int ascent,
                              int heartRate, int cadence, int jl, boolean hasStartTime) {
        // The device's answer ends the live-track poll. The statistics passed in are ignored, and
        // sharing uses the link kept in shareLivePath.
        disposeSharingTrackInfo();
        mIView.hideCustomDialog();
        shareLiveTrackInfo(shareLivePath);
    }

    /**
     * Builds a description from ride stats only when a start time exists and the distance is over
     * 10000. For example, distance 12345 and averageSpeed 25300 are both divided by 1000 and
     * passed to doubleRound with 1. Climb over 200, and heart rate, cadence or power above zero,
     * are appended only when present. Otherwise a random default text is used.
     */
    private void setShareDescribe(int distance, double averageSpeed, int ascent,
                                  int heartRate, int cadence, int jl, boolean hasStartTime) {
        if (hasStartTime) {
            // 有骑行记录
            if (distance > 10000) {
                shareDescribe = "我已经骑行 " + PublicUtils.doubleRound(distance / 1000.0, 1) + "公里，均速"
                        + PublicUtils.doubleRound(averageSpeed / 1000.0, 1) + "km/h";
                if (ascent > 200) {
                    shareDescribe = shareDescribe + "，爬升 " + ascent + "m";
                }
                if (heartRate > 0) {
                    shareDescribe = shareDescribe + "，当前心率 " + heartRate;
                }
                if (cadence > 0) {
                    shareDescribe = shareDescribe + "，当前踏频 " + cadence;
                }
                if (jl > 0) {
                    shareDescribe = shareDescribe + "，当前功率 " + jl;
                }
                shareDescribe = shareDescribe + "，加油加油。";
            } else {
                setNotStartShareDescribe();
            }
        } else {
            setNotStartShareDescribe();
        }
    }

    private void setNotStartShareDescribe() {
        // nextInt(6) + 1 gives 1 to 6, one value per text. The default label shares case 1 and
        // cannot be reached.
        int r = new Random().nextInt(6) + 1;
        switch (r) {
            case 1:
            default:
                shareDescribe = IBikeApp.getContext().getString(R.string.devcie_three_live_share_1);
                break;
            case 2:
                shareDescribe = IBikeApp.getContext().getString(R.string.devcie_three_live_share_2);
                break;
            case 3:
                shareDescribe = IBikeApp.getContext().getString(R.string.devcie_three_live_share_3);
                break;
            case 4:
                shareDescribe = IBikeApp.getContext().getString(R.string.devcie_three_live_share_4);
                break;
            case 5:
                shareDescribe = IBikeApp.getContext().getString(R.string.devcie_three_live_share_5);
                break;
            case 6:
                shareDescribe = IBikeApp.getContext().getString(R.string.devcie_three_live_share_6);
                break;
        }
    }

    @Override
    public void goToDeviceThreeInfo() {

    }

    @Override
    public void goToRouteBookActivity() {
        if (mIView == null) return;
        if (isReady()) {
            Bundle bundle = new Bundle();
            bundle.putInt("deviceMcuVersion", deviceMcuVersion);
            // The route-book screen gets the MCU version read from the device, or 0 if it has not
            // been read yet.
            mIView.startNewActivity(DeviceThreeRouteBookActivity.class, bundle);
        }
    }

    @Override
    public void goToTeamLocationActivity() {
        if (mIView == null) return;
        if (isReady()) {
            mIView.startNewActivity(DeviceThreeTeamLocationActivity.class);
        }
    }

    @Override
    public void goToWiFiActivity() {
        if (mIView == null) return;
        if (isReady()) {
            mIView.startNewActivity(DeviceThreeWifiActivity.class);
        }
    }

    @Override
    public void goToDeviceThreeMapActivity() {
        if (mIView == null) return;
        if (isReady()) {
            mIView.startNewActivity(DeviceThreeMapActivity.class);
        }
    }

    /**
     * 判断蓝牙是否已连接，未连接即重试
     */
    @Override
    public void checkConnect() {
        if (deviceThreeService == null) return;
        try {
            if (!deviceThreeService.isConnected()) {
                mIView.showSnackBar("正在连接中");
                deviceThreeService.onConnect(name, mac, rssi);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDeleteRecordResult(boolean delete) {

    }

    @Override
    public void goToNotificationActivity() {
        if (mIView == null) return;
        if (isReady()) {
            Bundle bundle = new Bundle();
            // Started for a result; an OK result makes onActivityResult re-check the SMS and call
            // notification settings.
            mIView.startNewActivityForResult(DeviceThreeNotificationActivity.class, bundle, REQUEST_CODE_NOTIFICATION);
        }

    }

    @Override
    public void goToWeatherActivity() {
        if (mIView == null) return;
        if (isReady()) {
            mIView.startNewActivity(DeviceThreeWeatherActivity.class);
        }

    }

    /**
     * 释放 请求打开短信权限定时任务
     */
    private void disposeSmsPermission() {
        if (smsPermissionDisposable != null && !smsPermissionDisposable.isDisposed()) {
            smsPermissionDisposable.dispose();
            smsPermissionDisposable = null;
        }
    }

    /**
     * 释放 查询直播链接定时任务
     */
    private void disposeGetSharingLink() {
        // The counter is reset even when no subscription is active, so every new poll starts from
        // tick 0.
        getLocationSharingLinkTimes = 0;
        if (getLocationSharingLinkDisposable != null && !getLocationSharingLinkDisposable.isDisposed()) {
            getLocationSharingLinkDisposable.dispose();
            getLocationSharingLinkDisposable = null;
        }
    }

    /**
     * 释放 查询直播数据定时任务
     */
    private void disposeSharingTrackInfo() {
        getSharingTrackInfoTimes = 0;
        if (getSharingTrackInfoDisposable != null && !getSharingTrackInfoDisposable.isDisposed()) {
            getSharingTrackInfoDisposable.dispose();
            getSharingTrackInfoDisposable = null;
        }
    }

    /**
     * 释放 读取码表版本号定时任务
     */
    private void disposeReadVersion() {
        if (readVersionDisposable != null && !readVersionDisposable.isDisposed()) {
            readVersionDisposable.dispose();
            readVersionDisposable = null;
        }
    }

    @Override
    public void onReadSerialNumber(String sn) {
        if (mIView == null) return;
        if (!StringUtil.isEmpty(sn) && StringUtil.isNumber(sn)) {
            this.deviceSn = sn;
            if (DeviceUtil.isDeviceBind(IBikeApp.getContext(), deviceSn, mac)) {
                mIView.showHasBindView();
            } else {
                // 未绑定
                mIView.showHasNoBindView();
            }
        }
        readDeviceVersion();
    }

    /**
     * The first tick comes after 100 ms, then one every 3 seconds. Ticks 0 to 2 ask for the
     * firmware version, and tick 3, about 9.1 seconds in, gives up and runs the sync step without
     * versions. A reply in onReadDeviceVersion ends the poll sooner, so the sync step runs only
     * once.
     */
    private void readDeviceVersion() {
        disposeReadVersion();
        readDeviceVersionTimes = 0;
        readVersionDisposable = Observable.interval(100, 3000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (readDeviceVersionTimes > 2) {
                        disposeReadVersion();
                        checkIsAutoSendTeamLocation();
                    } else {
                        if (deviceThreeService != null) {
                            deviceThreeService.readFirmwareVersion();
                        }
                        readDeviceVersionTimes++;
                    }
                });
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onReadDeviceVersion(int mcuVersion, int bleVersion) {
        LogUtil.e(TAG, "mcu=" + mcuVersion + "," + "ble=" + bleVersion);
        // Ends the version poll, so its give-up path cannot run checkIsAutoSendTeamLocation a
        // second time.
        disposeReadVersion();
        deviceMcuVersion = mcuVersion;
        deviceBleVersion = bleVersion;
        // For example, mcuVersion 123 and bleVersion 205 pass 1.23 and 2.05 to doubleRound with 2
        // and are shown with a leading "V".
        mIView.showVersionCode("V" + PublicUtils.doubleRound(mcuVersion / 100.0, 2),
                "V" + PublicUtils.doubleRound(bleVersion / 100.0, 2));
        checkVersion(deviceMcuVersion, "bb570");
        checkIsAutoSendTeamLocation();
    }

    @Override
    public void onReadActivityFitFileProgress(long timeInMillis, int size) {

    }

    @Override
    public void onReadActivityFitFileComplete(long timeInMillis, String path) {

    }

    @Override
    public void onSendRoadPlanFileTimeOut() {

    }

    @Override
    public void onReadActivityReceived(ArrayList<DeviceThreeHistoryActivity> history) {

    }

    @Override
    public void timeOutReadActivityFitFile() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mIView == null) return;
        // After the location settings screen closes, weather is fetched only if GPS is now on.
        if (requestCode == LOCATION_SET_REQUEST_CODE) {
            if (isGpsEnable()) {
                goToGetWeatherInfo();
            }
        } else if (requestCode == REQUEST_CODE_NOTIFICATION) {
            if (resultCode == Activity.RESULT_OK) {
                mIView.checkSmsPermission();
            }
        } else if (requestCode == REQUEST_CODE_SHARE_LIVE) {
            // 通知直播中没骑行记录
            if (showNotStartTip) {
                showNotStartTip = false;
                mIView.showSnackBar("温馨提示：码表还未开始记录骑行");
            }
        }
    }

    @Override
    public void goToMcuActivity() {
        // Forwards the server's firmware info along with the device identity. The info fields are
        // null if the firmware check has not replied yet.
        if (isReady() && mIView != null) {
            Bundle bundle = new Bundle();
            bundle.putString("currentMcuVersion", currentMcuVersion);
            bundle.putString("mcuFeature", mcuFeature);
            bundle.putString("mcuUrl", mcuUrl);
            bundle.putString("deviceSn", deviceSn);
            bundle.putInt("deviceMcuVersion", deviceMcuVersion);
            bundle.putString("name", name);
            bundle.putString("mac", mac);
            bundle.putInt("rssi", rssi);
            mIView.startNewActivity(DeviceThreeMcuActivity.class, bundle);
        }
    }

    @Override
    public void unBond() {
        if (deviceThreeService != null) {
            try {
                deviceThreeService.unBond();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void checkSmsPermission(DeviceThreeActivity view) {
        if (mIView == null) return;
        // Saved flags for SMS and call notifications. When both are off a snackbar is shown, and
        // the last updateNotifyView call of the method sets the text from which flags are off.
        boolean SMSMsg = ShareUtils.getDeviceThreeMsgFlag(IBikeApp.getContext());
        boolean Phone = ShareUtils.getDeviceThreePhoneFlag(IBikeApp.getContext());
        if (!SMSMsg && !Phone) {
            mIView.showSnackBar(IBikeApp.getContext().getString(R.string.device_three_bb570_sms_deny));
            mIView.updateNotifyView("未开启");
        } else {
            mIView.updateNotifyView(IBikeApp.getContext().getString(R.string.device_three_bb570_sms_permission_deny));
        }
        mIView.updateNotifyView("");
        if (!SMSMsg && !Phone) {
            mIView.updateNotifyView("未开启");
        } else if (!SMSMsg) {
            mIView.updateNotifyView("短信提醒未开启");
        } else if (!Phone) {
            mIView.updateNotifyView("来电提醒未开启");
        } else {
            mIView.updateNotifyView("已开启");
        }
    }

    @Override
    public void disconnectDevice(DeviceThreeActivity view) {
        if (deviceThreeService != null) {
            try {
                // Flags are set before the remote call, so the disconnect broadcast it triggers is
                // handled as a manual disconnect.
                disConnectByHand = true;
                hasShowConnectTip = true;
                deviceThreeService.disConnected();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void updateBlueTooth() {
        // Opens the BLE update screen with the server's BLE version info and the device identity.
        if (isReady() && mIView != null) {
            Bundle bundle = new Bundle();
            bundle.putString("currentBleVersion", currentBleVersion);
            bundle.putString("bleFeature", bleFeature);
            bundle.putString("bleUrl", bleUrl);

            bundle.putString("name", name);
            bundle.putString("mac", mac);
            bundle.putInt("rssi", rssi);
            bundle.putString("deviceSn", deviceSn);
            bundle.putInt("deviceBleVersion", deviceBleVersion);
            mIView.startNewActivity(DeviceThreeBleUpdateActivity.class, bundle);
        }
    }

    @Override
    public void bindBB570(String sn) {
        if (mIView == null) return;
        // 判断是否有网络
        if (!NetUtil.isConnectInternet(IBikeApp.getContext())) {
            mIView.showToast(IBikeApp.getContext().getString(R.string.net_connect_error));
        } else {
            // 请求网络
            if (isValid(sn)) {
                mIView.hideKeyboard();
                mIView.showCustomDialog("正在绑定");
                if (iBindInBikeService == null) {
                    iBindInBikeService = new IBindInBikeService(IBikeApp.getContext(), handler);
                }
                List<RequestParameter> parameters = new ArrayList<>();
                parameters.add(new RequestParameter("sn", sn));
                parameters.add(new RequestParameter("sid", "570"));
                parameters.add(new RequestParameter("ton", iBindInBikeService.getToken()));
                parameters.add(new RequestParameter("type", "bb570"));
                iBindInBikeService.bindBbs(parameters);
            }
        }
    }

    /**
     * Asks the server for the latest firmware of the given type. The device version is sent as a
     * decimal, so 123 is sent as "1.23". Without a network the check is skipped silently, and no
     * update state is shown.
     */
    private void checkVersion(int version, String type) {
        if (mIView == null) return;
        // 判断是否有网络
        if (NetUtil.isConnectInternet(IBikeApp.getContext())) {
            if (iBindInBikeService == null) {
                iBindInBikeService = new IBindInBikeService(IBikeApp.getContext(), handler);
            }

            List<RequestParameter> parameters = new ArrayList<>();
            parameters.add(new RequestParameter("sn", deviceSn));
            parameters.add(new RequestParameter("ton", iBindInBikeService.getToken()));
            parameters.add(new RequestParameter("version", String.valueOf(version / 100.0)));
            parameters.add(new RequestParameter("type", type));
            iBindInBikeService.getFirmwareVersion(parameters);
        }
    }

    /**
     * The rules in order: every character is a digit, there are exactly 10 characters, and the
     * value equals the serial read from the device. Each failure shows its own toast. An empty
     * string passes the digit loop and fails the length check.
     */
    private boolean isValid(String serialNumber) {
        for (int i = serialNumber.length(); --i >= 0; ) {
            if (!Character.isDigit(serialNumber.charAt(i))) {
                mIView.showToast("SN号必须是数字");
                return false;
            }
        }
        if (serialNumber.length() != 10) {
            mIView.showToast("SN号必须是10位数字");
            return false;
        }

        if (!deviceSn.equals(serialNumber)) {
            mIView.showToast("SN错误!");
            return false;
        }

        return true;
    }

    @Override
    public void onResume() {
        isStop = false;
    }

    @Override
    public void onStop() {
        isStop = true;
    }

    /**
     * Unbinds first and drops the proxy, then unregisters the receivers, disposes all three polls,
     * and clears pending Handler messages, including the delayed weather fetch. The receiver
     * cleanup shares one try block, so an exception there skips the remaining unregistrations.
     */
    @Override
    public void onDestroy(DeviceThreeActivity activity) {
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
            if (weatherReceiver != null) {
                activity.unregisterReceiver(weatherReceiver);
                weatherReceiver = null;
            }
            if (timeOutReceiver != null) {
                activity.unregisterReceiver(timeOutReceiver);
                timeOutReceiver = null;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "destroy error");
        }

        disposeGetSharingLink();
        disposeSharingTrackInfo();
        disposeReadVersion();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Inner class, so its callbacks write straight into this presenter's deviceThreeService field.
     */
    private class DeviceThreeConnect implements ServiceConnection {
        @Override
        public synchronized void onServiceConnected(ComponentName name, IBinder service) {
            // Wraps the binder as the AIDL interface, then checks the connection status. That
            // check is what starts connecting and the info chain after a fresh bind.
            deviceThreeService = IDeviceThreeService.Stub.asInterface(service);
            LogUtil.e(TAG, "onServiceConnected");
            checkConnectStatus();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the proxy is dropped; isBound stays true, so onDestroy still calls
            // unbindService.
            deviceThreeService = null;
        }
    }
}
