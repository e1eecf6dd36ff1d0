/*
 * Drives a training course's detail screen. It fetches course details and FTP account data through
 * DeviceBikeService, whose JSON string replies arrive on a Handler and are parsed in callBack. It
 * also binds TrainCourseService to check and connect the Bluetooth sensors the course needs.
 * Digits in the course's device type select heart rate ("1"), cadence ("2") and power ("3")
 * sensors. A sensor with no stored address opens a dialog that leads to a pairing screen;
 * otherwise the service connects, and its all-connected event opens the riding screen.
 * getCourseDetail must have filled courseInfo before goToTrainCourseActivity runs, because the
 * sensor checks and the riding screen both read it.
 */
package com.mibelix.ibike.presenter.device.train;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.contract.device.train.TrainCourseDetailContract;
import com.mibelix.ibike.model.device.train.TrainCourseDetailModel;
import com.mibelix.ibike.module.device.BLKBlueTooth.BLKBlueToothCadenceInfo;
import com.mibelix.ibike.module.device.BLKCadenceSelectActivity;
import com.mibelix.ibike.module.device.BLKHeartRateActivity;
import com.mibelix.ibike.module.device.BlueToothActivity;
import com.mibelix.ibike.module.device.bean.CourseInfo;
import com.mibelix.ibike.module.device.train.TrainCourseDetailActivity;
import com.mibelix.ibike.module.device.train.TrainCourseRidingActivity;
import com.mibelix.ibike.module.device.train.helper.TrainCourseServiceInterface;
import com.mibelix.ibike.module.device.train.service.TrainCourseService;
import com.mibelix.ibike.module.main.fragments.HomeFragment;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.DeviceBikeService;
import com.mibelix.ibike.service.RecordService;
import com.mibelix.ibike.service.impl.DeviceBikeServiceImpl;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.clj.fastble.BleManager;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainCourseDetailPresenter extends TrainCourseDetailContract.AbstractTrainCourseDetailPresenter {

    private static final String TAG = "TrainCourseDetailPresenter";

    /**
     * Created on the first getCourseDetail call and reused after that; checkFtpStatus builds its
     * own instance for each call.
     */
    private DeviceBikeService deviceBikeService;
    /**
     * Receives each service reply in msg.obj and passes it to callBack; onDestroy clears its queue
     * and drops it.
     */
    private PresenterHandler handler;
    /**
     * Set only by a successful getCourseDetail reply; its device type string decides which sensors
     * are checked and whether the score is scaled.
     */
    private CourseInfo courseInfo;
    // Base score of a power course as received from the server, before any FTP scaling.
    private double receivedBaseScore;

    /**
     * Both fields are set when the bind completes and cleared on disconnect; most sensor calls
     * below do nothing while trainCourseService is null.
     */
    private TrainCourseService.MyBinder myBinder;
    private TrainCourseService trainCourseService;

    /**
     * Once bound, registers this presenter's listener with the service so connection events come
     * back here.
     */
    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            myBinder = (TrainCourseService.MyBinder) iBinder;
            if (myBinder != null) {
                trainCourseService = myBinder.getService();

                if (trainCourseService != null) {
                    trainCourseService.setTrainCourseServiceInterface(trainCourseServiceInterface);
                }
            }


        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            myBinder = null;
            trainCourseService = null;
        }
    };

    /**
     * Only the start, failure and all-needed-devices-connected events act; the other callbacks are
     * empty or only log.
     */
    private TrainCourseServiceInterface trainCourseServiceInterface = new TrainCourseServiceInterface() {
        @Override
        public void onConnectSuccess(int deviceType, boolean isRetry) {

        }

        @Override
        public void onStartConnect(int deviceType, boolean isRetry) {
            // Retries are skipped, so the view is told about the start only for the first attempt.
            if (mIView != null && !isRetry) {
                mIView.onStartConnect(deviceType);
            }
        }

        @Override
        public void onConnectFail(int deviceType) {
            // The progress dialog is dismissed before the failure is shown, so it does not stay
            // over the error.
            if (mIView != null) {
                mIView.dismissProgressDialog();
                mIView.onConnectFail(deviceType);
            }
        }

        @Override
        public void onConnectFailTimes(int deviceType) {

        }

        @Override
        public void onDisConnected(boolean isManual, int deviceType) {

        }

        @Override
        public void onHeartRateUpdate(int heartRate) {

        }

        @Override
        public void onCadenceRateUpdate(BLKBlueToothCadenceInfo info) {
        }

        @Override
        public void onPowerRateUpdate(int power) {
            LogUtil.e(TAG, "onPowerRateUpdate");
        }

        // The service reports that every needed sensor is connected, so training can begin.
        @Override
        public void notifyNeeDeviceHasConnect() {
            LogUtil.e(TAG, "notifyNeeDeviceHasConnect");
            startTrainCourseActivity();
        }
    };

    /**
     * Returns a new model from the factory on each call.
     */
    @Override
    public TrainCourseDetailContract.ITrainCourseDetailModel getModel() {
        return TrainCourseDetailModel.newInstance();
    }

    /**
     * Creates the handler here; it holds only a weak reference back to this presenter.
     */
    private TrainCourseDetailPresenter() {
        handler = new PresenterHandler(this);
    }

    public static TrainCourseDetailPresenter newInstance() {
        return new TrainCourseDetailPresenter();
    }

    /**
     * Starts the service as well as binding it, so it can keep running apart from the binding. A
     * bind is skipped when a binder is already held.
     */
    @Override
    public void initService(TrainCourseDetailActivity activity) {
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, TrainCourseService.class);
        activity.startService(intent);

        Intent bindIntent = new Intent(activity, TrainCourseService.class);
        if (myBinder == null) {
            activity.bindService(bindIntent, connection, Context.BIND_AUTO_CREATE);
        }


    }

    /**
     * Sends the token and course id; the reply returns through the handler to callBack under func
     * "getCourseDetail".
     */
    @Override
    public void getCourseDetail(String ton, int courseId, boolean showProgress) {
        if (deviceBikeService == null) {
            deviceBikeService = new DeviceBikeServiceImpl(IBikeApp.getContext());
        }

        List<RequestParameter> list = new ArrayList<>();
        list.add(new RequestParameter("ton", ton));
        list.add(new RequestParameter("courseId", String.valueOf(courseId)));

        deviceBikeService.getCourseDetail(list, showProgress, true, handler);
    }

    /**
     * Refuses to start while a ride is recording or the home animation flag is set. If BLE is
     * supported but switched off, it asks the user to enable it with request code 1, which
     * onActivityResult picks up. Without BLE support it only shows a dialog whose buttons both
     * dismiss it.
     */
    @Override
    public void goToTrainCourseActivity(TrainCourseDetailActivity context) {
        if (HomeFragment.isAnimationStart || RecordService.isRecording) {
            mIView.showToast("正在骑行中,不能进行课程训练");
            return;
        }

        BleManager bleManager = BleManager.getInstance();
        if (bleManager.isSupportBle()){
            if (!bleManager.isBlueEnable()) {
                Intent blueToothIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                context.startActivityForResult(blueToothIntent, 1);
            } else {
                checkDeviceConnect(context);
            }
        }else {
            new QMUIDialog.MessageDialogBuilder(context)
                    .setTitle("提示")
                    .setMessage("该设备不支持蓝牙，不能连接蓝牙设备。")
                    .addAction("取消", (dialog, index) -> {
                        dialog.dismiss();
                    })
                    .addAction(0, "确定", 2, (dialog, index) -> {
                        dialog.dismiss();
                    })
                    .show();
        }
    }

    /**
     * Sensor checks resume only when the user accepted the Bluetooth enable request (code 1); a
     * refusal does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, TrainCourseDetailActivity context) {
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            checkDeviceConnect(context);
        }
    }

    /**
     * Returns early when no view is attached, and only logs when the service is not bound yet.
     */
    private void checkDeviceConnect(TrainCourseDetailActivity context) {
        if (mIView == null) {
            return;
        }

        String deviceType = courseInfo.getDeviceType();

        if (trainCourseService != null) {
            // Re-registers the listener in case another component replaced it, and stops if a
            // connection is already in progress.
            trainCourseService.setTrainCourseServiceInterface(trainCourseServiceInterface);
            if (trainCourseService.isConnecting()){
                mIView.showSnackToast("正在连接，请稍后");
                return;
            }
            // Runs before any branch below reads getMacPower, getMacHeart or getMacCadence.
            trainCourseService.initMacAddress();

            // The digits are matched as substrings, and the combined cases are tested first so a
            // wider requirement is not caught by a narrower branch. For example, "13" fails the
            // first two tests and reaches checkHeartPower rather than checkHeart. A type with none
            // of the three digits connects nothing.
            if (deviceType.contains("1") && deviceType.contains("2") && deviceType.contains("3")) {
                checkHeartCadencePower(context);
            } else if (deviceType.contains("1") && deviceType.contains("2")) {
                checkHeartCadence(context);
            } else if (deviceType.contains("1") && deviceType.contains("3")) {
                checkHeartPower(context);
            } else if (deviceType.contains("2") && deviceType.contains("3")) {
                checkCadencePower(context);
            } else if (deviceType.contains("1")) {
                checkHeart(context);
            } else if (deviceType.contains("2")) {
                checkCadence(context);
            } else if (deviceType.contains("3")) {
                checkPower(context);
            }
        } else {
            LogUtil.e(TAG, "trainCourseService == null");
        }
    }

    /**
     * Reached through notifyNeeDeviceHasConnect; it hands the course, score-adjusted for power
     * courses, to the riding screen.
     */
    private void startTrainCourseActivity() {
        if (mIView == null) {
            return;
        }

        mIView.dismissProgressDialog();

        Bundle bundle = new Bundle();
        if (courseInfo.getDeviceType().contains("3")) {
            int baseFtpNumber = ShareUtils.getBaseFtpNumber();
            // Scales the course base score by the rider's stored FTP relative to 150 and truncates
            // toward zero, so an FTP of 200 with a base score of 60 gives 80. The result
            // overwrites the base score held in courseInfo before it is put into the bundle. Only
            // power courses (device type containing "3") are scaled, always from the received score.
            int baseScore = (int) ((baseFtpNumber / 150.0) * receivedBaseScore);
            courseInfo.setBaseScore(baseScore);
        }
        bundle.putParcelable("courseInfo", courseInfo);
        mIView.startNewActivity(TrainCourseRidingActivity.class, bundle);
    }

    /**
     * Reached only from checkDeviceConnect, which has already confirmed trainCourseService is
     * non-null.
     */
    private void checkPower(TrainCourseDetailActivity context) {
        setDeviceNeedInfo(true, false, false);

        if (StringUtil.isEmpty(trainCourseService.getMacPower())) {
            showNeedDeviceDialog(context, 3);
        } else {
            connectDevice();
        }
    }

    /**
     * Tells the service which sensors the course requires. The parameter order is power, heart,
     * cadence, which differs from the 1/2/3 device flags.
     */
    private void setDeviceNeedInfo(boolean needPower, boolean needHeart, boolean needCadence) {
        trainCourseService.setNeedPower(needPower);
        trainCourseService.setNeedHeart(needHeart);
        trainCourseService.setNeedCadence(needCadence);
    }

    /**
     * Cadence-only course: the requirement flags are set before the address check, so the service
     * knows what to connect.
     */
    private void checkCadence(TrainCourseDetailActivity context) {
        if (trainCourseService == null) {
            return;
        }
        setDeviceNeedInfo(false, false, true);

        if (StringUtil.isEmpty(trainCourseService.getMacCadence())) {
            showNeedDeviceDialog(context, 2);
        } else {
            connectDevice();
        }
    }

    private void connectDevice() {
        if (trainCourseService != null) {
            trainCourseService.connectDevice();
        }
    }


    /**
     * Heart-rate-only course: with no stored heart rate address, the user is sent to choose one.
     */
    private void checkHeart(TrainCourseDetailActivity context) {
        if (trainCourseService == null) {
            return;
        }
        setDeviceNeedInfo(false, true, false);

        if (StringUtil.isEmpty(trainCourseService.getMacHeart())) {
            showNeedDeviceDialog(context, 1);
        } else {
            connectDevice();
        }
    }


    /**
     * Addresses are checked power first, then cadence. Only the first missing one is reported, so
     * a second missing sensor shows up on the next attempt.
     */
    private void checkCadencePower(TrainCourseDetailActivity context) {
        if (trainCourseService == null) {
            return;
        }
        setDeviceNeedInfo(true, false, true);

        if (StringUtil.isEmpty(trainCourseService.getMacPower())) {
            showNeedDeviceDialog(context, 3);
        } else if (StringUtil.isEmpty(trainCourseService.getMacCadence())) {
            showNeedDeviceDialog(context, 2);
        } else {
            connectDevice();
        }
    }


    /**
     * Checks power before heart rate; both addresses must be present before the service connects.
     */
    private void checkHeartPower(TrainCourseDetailActivity context) {
        if (trainCourseService == null) {
            return;
        }

        setDeviceNeedInfo(true, true, false);

        if (StringUtil.isEmpty(trainCourseService.getMacPower())) {
            showNeedDeviceDialog(context, 3);
        } else if (StringUtil.isEmpty(trainCourseService.getMacHeart())) {
            showNeedDeviceDialog(context, 1);
        } else {
            connectDevice();
        }
    }

    /**
     * Checks heart rate before cadence; both addresses must be present before the service
     * connects.
     */
    private void checkHeartCadence(TrainCourseDetailActivity context) {
        if (trainCourseService == null) {
            return;
        }
        setDeviceNeedInfo(false, true, true);

        if (StringUtil.isEmpty(trainCourseService.getMacHeart())) {
            showNeedDeviceDialog(context, 1);
        } else if (StringUtil.isEmpty(trainCourseService.getMacCadence())) {
            showNeedDeviceDialog(context, 2);
        } else {
            connectDevice();
        }
    }

    /**
     * All three sensors are required and checked in the order power, heart rate, cadence; the
     * first empty address stops the check with its dialog.
     */
    private void checkHeartCadencePower(TrainCourseDetailActivity context) {
        if (trainCourseService == null) {
            return;
        }
        setDeviceNeedInfo(true, true, true);

        if (StringUtil.isEmpty(trainCourseService.getMacPower())) {
            showNeedDeviceDialog(context, 3);
        } else if (StringUtil.isEmpty(trainCourseService.getMacHeart())) {
            showNeedDeviceDialog(context, 1);
        } else if (StringUtil.isEmpty(trainCourseService.getMacCadence())) {
            showNeedDeviceDialog(context, 2);
        } else {
            connectDevice();
        }
    }


    /**
     * Flags are 1 heart rate, 2 cadence and 3 power; any other value leaves message null and
     * returns without a dialog.
     */
    private void showNeedDeviceDialog(TrainCourseDetailActivity context, int deviceFlag) {
        String message = null;
        if (deviceFlag == 1) {
            message = "本课程需要连接心率带，请先将您的心率带设为首选。";
        } else if (deviceFlag == 2) {
            message = "本课程需要连接踏频器，请先将您的踏频器设为首选。";
        } else if (deviceFlag == 3) {
            message = "本课程需要连接功率设备，请先将您的功率设备设为首选。";
        }
        if (StringUtil.isEmpty(message)) {
            return;
        }

        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(context);
        builder.setTitle("提示");
        builder.setMessage(message);
        int finalDeviceFlag = deviceFlag;
        builder.addAction("取消", (dialog, index) -> {
            dialog.dismiss();
        })
                .addAction(0, "确定", 2, (dialog, index) -> {
                    dialog.dismiss();

                    // Confirm opens the heart rate screen for 1 and the cadence selection screen
                    // for 2. Anything else, which in practice is 3, opens the general Bluetooth
                    // screen.
                    if (finalDeviceFlag == 1) {
                        mIView.startNewActivity(BLKHeartRateActivity.class);
                    } else if (finalDeviceFlag == 2) {
                        mIView.startNewActivity(BLKCadenceSelectActivity.class);
                    } else {
                        mIView.startNewActivity(BlueToothActivity.class);
                    }
                }).create().show();

    }

    /**
     * Passes the retry to the service; nothing happens while it is unbound.
     */
    @Override
    public void reConnectDevice(int deviceType) {
        if (trainCourseService == null) {
            return;
        }
        trainCourseService.reConnectDevice(deviceType);
    }

    /**
     * A true flag uploads the locally stored FTP. callBack clears the flag after the update
     * succeeds, so later calls fetch the server's value instead. The fetch saves a returned FTP
     * only when it is above zero, and then clears the flag too.
     */
    @Override
    public void checkFtpStatus(String ton) {
        if (ShareUtils.getBaseFtpNumberFlag()) {
            DeviceBikeService service = new DeviceBikeServiceImpl(IBikeApp.getContext());
            List<RequestParameter> list = new ArrayList<>();
            list.add(new RequestParameter("ton", ton));
            list.add(new RequestParameter("ftp", String.valueOf(ShareUtils.getBaseFtpNumber())));
            service.updateCourseAccountInfo(list, handler);
        } else {
            DeviceBikeService service = new DeviceBikeServiceImpl(IBikeApp.getContext());
            List<RequestParameter> list = new ArrayList<>();
            list.add(new RequestParameter("ton", ton));
            service.getCourseAccountInfo(list, handler);
        }
    }

    @Override
    public void onStart() {

    }

    /**
     * Reclaims the service listener on return to this screen, since the service holds the
     * interface it was last given.
     */
    @Override
    public void onResume() {
        LogUtil.e(TAG, "onResume");
        if (trainCourseService != null) {
            LogUtil.e(TAG,"------onResume");
            trainCourseService.setTrainCourseServiceInterface(trainCourseServiceInterface);
        }
    }

    /**
     * Pending messages are removed first so callBack cannot run on replies that arrive after
     * teardown. Connected devices are then dropped and the service unbound.
     */
    @Override
    public void onDestroy(TrainCourseDetailActivity activity) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (trainCourseService != null) {
            trainCourseService.disConnectDevice();
        }
        if (activity != null) {
            LogUtil.e(TAG, "unbindService");
            activity.unbindService(connection);
        }
    }

    /**
     * Expects a JSON string with "status", "func" and "content", where content is itself a JSON
     * string parsed a second time. A null or empty reply, or a missing key (JSONException), shows
     * a network error. A non-ok status reaches the view only for getCourseDetail; account calls
     * fail silently.
     */
    private void callBack(Object result) {
        if (result == null) {
            mIView.showNetworkError();
            return;
        }

        String json = (String) result;
        if (StringUtil.isEmpty(json)) {
            mIView.showNetworkError();
            return;
        }
        LogUtil.e(TAG, json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            String status = jsonObject.getString("status");
            String func = jsonObject.getString("func");

            if ("ok".equals(status)) {
                if ("getCourseDetail".equals(func)) {
                    String content = jsonObject.getString("content");
                    JSONObject contentObject = new JSONObject(content);
                    JSONObject dataObject = contentObject.getJSONObject("data");
                    // fastjson maps the data object onto CourseInfo, replacing any course loaded
                    // earlier.
                    courseInfo = JSON.parseObject(dataObject.toString(), CourseInfo.class);
                    mIView.showCourseDetailInfo(courseInfo);

                    // Only power courses keep the unscaled server score, and only they trigger the
                    // FTP check. Each later start therefore scales from this value, not from a
                    // score already scaled into courseInfo.
                    if (courseInfo != null && courseInfo.getDeviceType().contains("3")) {
                        receivedBaseScore = courseInfo.getBaseScore();
                        mIView.checkFtpStatus();
                    }
                } else if ("getCourseAccountInfo".equals(func)) {
                    String content = jsonObject.getString("content");
                    JSONObject contentObject = new JSONObject(content);

                    if (contentObject.has("ftp")) {
                        int ftp = contentObject.getInt("ftp");
                        // A zero or negative FTP leaves both the stored FTP and the upload flag
                        // unchanged.
                        if (ftp > 0) {
                            ShareUtils.saveBaseFtpNumber(ftp);
                            ShareUtils.saveBaseFtpNumberFlag(false);
                        }
                    }
                } else if ("updateCourseAccountInfo".equals(func)) {
                    // The server accepted the uploaded FTP, so the pending flag is cleared.
                    ShareUtils.saveBaseFtpNumberFlag(false);
                }
            } else {
                if ("getCourseDetail".equals(func)) {
                    mIView.showNetworkError();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mIView.showNetworkError();
        }
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep the presenter
     * alive. Messages that arrive after the presenter is collected are dropped.
     */
    private static final class PresenterHandler extends Handler {
        private WeakReference<TrainCourseDetailPresenter> weakReference;

        private PresenterHandler(TrainCourseDetailPresenter presenter) {
            weakReference = new WeakReference<>(presenter);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (weakReference != null) {
                TrainCourseDetailPresenter presenter = weakReference.get();

                if (presenter != null) {
                    presenter.callBack(msg.obj);
                }
            }
        }
    }
}
