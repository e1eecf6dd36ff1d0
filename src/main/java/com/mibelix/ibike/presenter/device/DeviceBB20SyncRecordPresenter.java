/*
 * Syncs ride records from a BB20 bike computer over Bluetooth to the server. initConnector loads
 * the bound device and starts checkConnect, which scans and reconnects with timed retries. Once
 * the serial number is read, getRecordListInformation asks for the file count and page size, and
 * onGetActivityList pages through the device list, keeping only files newer than the last synced
 * fit time. The kept list is processed one record at a time: syncRecord requests the fit file,
 * parseFit converts it, checkUploadRecord stores it and SyncRecordUploader uploads it, and each
 * success or failure path ends in setMaxFitTime and syncNextRecord. When the list runs out, a
 * one-time home event and firmware check run, and surplus device files are deleted.
 */
package com.mibelix.ibike.presenter.device;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.contract.device.bb20.DeviceBB20SyncRecordContract;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.model.device.BB20SyncRecordModel;
import com.mibelix.ibike.module.device.bean.DeviceInfo;
import com.mibelix.ibike.module.device.iGPSDKConnector.IGPSDKConnector;
import com.mibelix.ibike.module.device.iGPSDKConnector.IGPSDKListener;
import com.mibelix.ibike.module.device.inbike.SyncRecordUploader;
import com.mibelix.ibike.module.device.inbike.bindinbike.BB20SyncRecordActivity;
import com.mibelix.ibike.module.device.inbike.bindinbike.IBindInBikeService;
import com.mibelix.ibike.module.device.inbike.three.bean.DeviceThreeHistoryActivity;
import com.mibelix.ibike.module.device.inbike.utils.GibikeUtils;
import com.mibelix.ibike.module.honor.medal.helper.RequestMedalUtil;
import com.mibelix.ibike.module.main.bean.HomeEvent;
import com.mibelix.ibike.module.message.bean.LinkParam;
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
import com.mibelix.ibike.util.LocalNotificationHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.RecordUploadListener;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.bike.device.DeviceNative;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.melnevel.blelib.bean.Config;
import com.melnevel.blelib.bean.Sensor;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * BB20同步记录
 */

public class DeviceBB20SyncRecordPresenter extends DeviceBB20SyncRecordContract.AbstractDeviceBB20SyncRecordPresenter implements RecordUploadListener, IGPSDKListener {

    private static final String TAG = "DeviceBB20SyncRecordPresenter";


    // 记录上传流程
    private UserManager userManager;

    /**
     * Created lazily in toUploadRecord with this presenter as its listener, so upload results come
     * back through uploadingBegin, uploadingSuccess and uploadingFailed.
     */
    private SyncRecordUploader syncRecordUploader;

    /**
     * Set in checkUploadRecord for the current item and passed on to the medal check in
     * uploadingSuccess.
     */
    private Record uploadRecord;

    /**
     * Loaded lazily, from UserManager in parseFit or from UserService in the medal checks;
     * supplies weight, gender, account id and token.
     */
    private User user;

    /**
     * Read in initConnector; when it is empty the connector is never set up, and it is also used
     * in the record file path and the upload call.
     */
    private String sn; // 设备的sn；为空代表还未绑定

    /**
     * Kept in the same units as item local times; setMaxFitTime raises it and saves it per
     * deviceSn.
     */
    private long maxSyncTime; // 最大同步的fit时间

    /**
     * Set in onReadSerialNumber; it keys the stored max fit time and is sent as "sn" in the
     * firmware check, while sn is used for file paths and uploads.
     */
    private String deviceSn;// 设备原始的sn

    private String deviceName;// 设备的名字

    private String deviceMac; // 设备的mac地址

    /**
     * Local time of the item being synced, set in syncRecord and read by setMaxFitTime when that
     * item ends.
     */
    private long currentLocalTime;

    /**
     * Position in canUploadActivities and in the view list; every view status update for the
     * current record uses it, and syncNextRecord advances it.
     */
    private int currentUploadIndex = 0; // 当前上传的记录索引

    /**
     * Lets syncRecordFinish post the home event, the firmware check and the completion status only
     * once per presenter.
     */
    private boolean notifyUpdate = true;

    // 所有可以上传的串口记录
    private List<DeviceThreeHistoryActivity> canUploadActivities;

    // 所有设备端的串口记录的fit时间戳
    private List<Long> totalActivityFittimes;

    /**
     * Filled by onGetActivityListInformation; it bounds paging and sets how many files are
     * deleted.
     */
    int totalRecordSize; // 总共的文件数量

    /**
     * A value of 0 or less stops paging in getDeviceRecordList.
     */
    int supportMaxPageRangSize; // 每次批量最大读取的文件数量

    /**
     * Grows by each page's item count; while negative, onGetActivityList clears both result lists
     * before adding.
     */
    int lastRecordIndex = -1; // 最后一次获取的文件索引，-1代表都没有获取过

    /**
     * Set when a list request could not be sent; onReadSerialNumber consumes it and retries 100 ms
     * later.
     */
    boolean waitGetRecordListInformation = false;

    /**
     * Number of files checkAndRemoveOversizeRecords leaves on the device.
     */
    private int DELETELIMIT = 100;

    private IGPSDKConnector igpsdkConnector;

    /**
     * True while a record is being fetched or processed; the view reads it through isHasTask.
     */
    private boolean hasTask; // 是否在上传中

    /**
     * Used for delayed device calls and for network replies routed to callBack; onDestroy sets it
     * to null.
     */
    private PresenterHandler handler;

    /**
     * Counts reconnect rounds over all checkConnect calls of this instance; retries stop once it
     * reaches 4.
     */
    int connectCount = 0;

    /**
     * Counts list-information retries over this instance; the timeout status is shown once it
     * reaches 3.
     */
    int getRecordListInformationCount = 0;

    /**
     * Set by onGetActivityListInformation; while true, getRecordListInformation sends no new
     * request.
     */
    boolean hasGetRecordListInformation = false;

    /**
     * Instances come from newInstance; the Handler is built here, so the constructing thread must
     * have a Looper.
     */
    private DeviceBB20SyncRecordPresenter() {
        totalActivityFittimes = new ArrayList<>();
        canUploadActivities = new ArrayList();
        handler = new PresenterHandler(this);
    }

    /**
     * Created lazily by the medal checks.
     */
    private UserService userService;

    /**
     * Handles replies posted to PresenterHandler. msg.obj must be a JSON String; a null obj is
     * ignored, replies whose status is not "ok" are ignored, and a missing "status", "func" or
     * "type" key throws JSONException, which is only logged.
     */
    private void callBack(Object obj) {
        if (obj == null) return;
        String json = (String) obj;
        try {
            JSONObject jsonObject = new JSONObject((String) obj);
            String status = jsonObject.getString("status");
            String func = jsonObject.getString("func");
            if ("ok".equals(status)) {
                if ("getMyMedalsUpdate".equals(func)) {
                    LogUtil.e(TAG, "Mymedals json=" + json);
                    // The stored medal id is cleared, so updateMedal makes no further request for
                    // it.
                    if (!StringUtil.isEmpty(ShareUtils.getOneMedalId(IBikeApp.getContext()))) {
                        ShareUtils.saveOneMedalId(IBikeApp.getContext(), "");
                    }

                } else if ("checkFirmwareVersion".equals(func)) {
                    // Reading "ret" or "currentVersion" throws JSONException if either key is
                    // absent, ending in the catch below.
                    String type = jsonObject.getString("type");
                    if ("bb20".equals(type)) {
                        jsonObject.getInt("ret");
                        jsonObject.getString("currentVersion");
                    }
                }
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, "parsing json error");

        }
    }

    // 发送固件更新通知提醒用户 name:设备名称
    private void toSendNotify(String name, String sn) {
        // The link action "device" is attached, so tapping the notification carries that action.
        LinkParam linkParam = new LinkParam();
        linkParam.setAction("device");
        LocalNotificationHelper.getInstance().sentNotification("码表固件更新", "您的码表" + name + ",固件可更新", linkParam);
    }


    public static DeviceBB20SyncRecordPresenter newInstance() {
        return new DeviceBB20SyncRecordPresenter();
    }

    @Override
    public DeviceBB20SyncRecordContract.IDeviceBB20SyncRecordModel getModel() {
        return BB20SyncRecordModel.newInstance();
    }

    @Override
    public void initConnector(Context context) {
        // Name and MAC from the bound device identify it for every connect, scan and isConnected
        // call in this class.
        DeviceInfo deviceInfo = DeviceUtil.getDeviceInfo(context);
        sn = deviceInfo.getSn();
        deviceName = deviceInfo.getName();
        deviceMac = deviceInfo.getMac();
        if (!StringUtil.isEmpty(sn)) {
            igpsdkConnector = IGPSDKConnector.getInstance(context);
            // All device callbacks below arrive here once this listener is set; setDevice runs
            // before checkConnect so the connector knows the target.
            igpsdkConnector.setListener(this);
            igpsdkConnector.setDevice("BB20", deviceName, deviceMac);

            LogUtil.e(TAG, "isConnected:" + igpsdkConnector.isConnected(deviceName, deviceMac));
            checkConnect();
        }

    }

    /**
     * 扫描连接设备
     */
    private void scanAndConnectDevice(String deviceName, String deviceMac) {
        // A running scan is cancelled first because a new scan with new rules starts right after.
        if (BleManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING) {
            BleManager.getInstance().cancelScan();
        }
        // The scan stops after 5000 ms, and the 5-second timer in checkConnect then decides
        // whether to try again.
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder().setScanTimeOut(5000).build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
        BleManager.getInstance().scan(new BleScanCallback() {

            @Override
            public void onScanStarted(boolean success) {
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                LogUtil.e(TAG, "onScan " + bleDevice.getName() + " " + bleDevice.getMac());

                // Matching is by MAC only; connect runs 50 ms later on the handler's thread rather
                // than inside the scan callback.
                if (bleDevice.getMac().equals(deviceMac)) {
                    LogUtil.e(TAG, "found " + bleDevice.getName() + " " + bleDevice.getMac());
                    handler.postDelayed(() -> igpsdkConnector.connect(deviceName, deviceMac, -60), 50);
                }

            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {

            }
        });
    }


    /**
     * 检查连接状态
     */
    private void checkConnect() {
        // Returns without action when there is no connector, no view or a live connection; the
        // last case ends the retry chain.
        if (igpsdkConnector == null) return;
        if (mIView == null) return;
        if (igpsdkConnector.isConnected(deviceName, deviceMac)) {
            LogUtil.e(TAG, "isConnected");
            return;
        } else {
            LogUtil.e(TAG, "checkConnect---" + connectCount);
            // Both name and MAC are needed to scan; if either is empty no timer starts and nothing
            // is retried.
            if (!StringUtil.isEmpty(deviceName) && !StringUtil.isEmpty(deviceMac)) {
                scanAndConnectDevice(deviceName, deviceMac);
                mIView.showOperateStatus(IBikeApp.getContext().getResources().getString(R.string.sync_status_connect));

                Timer mConnectTimer = new Timer();
                // Each run hops to the UI thread, retries through checkConnect while fewer than 4
                // rounds have passed, and then cancels itself, so each timer fires once and the
                // next round schedules a new one.
                mConnectTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // With no view or activity the timer is cancelled and the chain ends.
                        if (mIView == null || mIView.getActivity() == null) {
                            mConnectTimer.cancel();
                            return;
                        }
                        mIView.getActivity().runOnUiThread(() -> {
                            if (mConnectTimer == null) return;
                            if (connectCount < 4) {
                                connectCount++;
                                checkConnect();
                            }
                            mConnectTimer.cancel();
                            mConnectTimer.purge();

                            //4次全连接失败
                            if (connectCount >= 4) {
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                }

                                if (!igpsdkConnector.isConnected(deviceName, deviceMac)) {
                                    mIView.showOperateStatus(mIView.getActivity().getString(R.string.sync_status_no_avaiable_deivce));
                                }
                            }
                        });
                    }
                }, 5000, 5000);
            }
        }

    }

    @Override
    public void getRecordListInformation() {

        // Sends only when connected and no answer has been recorded; otherwise the wait flag lets
        // onReadSerialNumber send it later.
        if (igpsdkConnector.isConnected(deviceName, deviceMac) && !hasGetRecordListInformation) {
            mIView.showOperateStatus("获取记录列表中...");
            waitGetRecordListInformation = false;
            hasGetRecordListInformation = false;
            igpsdkConnector.getRecordListInformation();
            // 开启定时器，5秒后重新获取记录列表信息
            Timer mGetListInformationTimer = new Timer();
            // First run after 5000 ms; each run retries by re-entering this method while fewer
            // than 3 retries have passed, then cancels itself. Once an answer has arrived a retry
            // only sets the wait flag. Trace: runs move the count 0→1, 1→2, 2→3, and the third run
            // shows the timeout status.
            mGetListInformationTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (mIView == null || mIView.getActivity() == null) {
                        mGetListInformationTimer.cancel();
                        return;
                    }
                    mIView.getActivity().runOnUiThread(() -> {
                        if (mGetListInformationTimer == null) return;
                        if (getRecordListInformationCount < 3) {
                            getRecordListInformationCount++;
                            getRecordListInformation();
                        }
                        mGetListInformationTimer.cancel();
                        mGetListInformationTimer.purge();

                        //3次获取失败
                        if (getRecordListInformationCount >= 3) {
                            mIView.showOperateStatus(mIView.getActivity().getString(R.string.sync_status_check_record_timeout));
                        }
                    });
                }
            }, 5000, 2000);
        } else {
            waitGetRecordListInformation = true;
        }


    }


    //批量获取记录列表
    // 返回值：true--设备端有数据，可以调用getRecordList 获取
    // false --设备端没有数据
    private boolean getDeviceRecordList() {
        // No request is made without a connector, a page size or any files.
        if (igpsdkConnector == null) return false;
        if (supportMaxPageRangSize <= 0) return false;
        if (totalRecordSize <= 0) return false;

        // Indexes are zero-based, so the last file is totalRecordSize - 1.
        if (lastRecordIndex >= totalRecordSize - 1) {
            // 已经是最后一个，不需要继续获取了
            return false;
        }
        // Example with 25 files and page size 10: lastRecordIndex -1 asks for 0..9, 9 asks for
        // 10..19, 19 asks for 20..29 clamped to 24, and 24 returns false.
        int startIndex = lastRecordIndex + 1;
        int endIndex = lastRecordIndex + supportMaxPageRangSize;
        if (endIndex > (totalRecordSize - 1)) {
            endIndex = totalRecordSize - 1;
        }
        LogUtil.e(TAG, "getRecordList---- lastRecordIndex:" + lastRecordIndex + " start:" + startIndex + " end:" + endIndex);
        // The reply arrives in onGetActivityList, which calls back here; the two loop until this
        // returns false.
        igpsdkConnector.getRecordList(startIndex, endIndex);

        return true;
    }

    // 获取列表结束，可以进行下一步的操作
    public void getRecordListFinish() {
        // Runs after the last page or when the device reports no files.
        String showContent = "一共检测到了" + canUploadActivities.size() + "条记录";
        mIView.showOperateStatus(showContent);
        if (canUploadActivities.size() > 0) {
            // 按照fit名称排序，时间在前的在前面
            Collections.reverse(canUploadActivities);
            currentUploadIndex = 0;
            syncRecord(0);
        } else {
            // syncRecord is not called here, so syncRecordFinish and its one-time notifications do
            // not run; only the deletion check does.
            mIView.showHasNotNewActivity();
            checkAndRemoveOversizeRecords();
        }
    }

    /**
     * 将设备端的时间戳转化为fit的时间戳
     *
     * @param localTime
     * @return
     */
    private long covertTimeToFitTime(long localTime) {
        // 本地时间减去631036800*1000
        return (localTime - 631036800L * 1000) / 1000;
    }

    /**
     * fit 文件转化为記錄文件
     *
     * @param fitFileName
     */
    private void parseFit(long fittime, String fitFileName) {
        // With no view it returns and the chain stops here.
        if (mIView == null) return;
        // 设置为开始解析fit
        mIView.updateRecordStatus(currentUploadIndex, 2);
        checkUserManagerNull();
        if (user == null) user = userManager.getCurrentUser();
        // The id built from the fit time names the XML file and is the database key that
        // onGetActivityList looks up.
        String localRecordId = DeviceThreeUtil.getConvertTime(fittime);
        final String recordFileName = GibikeUtils.getRecordDevicePathXml(sn) + "sportRecord_" + localRecordId + ".xml";

        // Conversion is asynchronous and its callbacks update the row at currentUploadIndex, so
        // that index must stay fixed until one of them ends the step; user must be non-null here.
        DeviceNative.convertFitToRecord(user.getWeight(), user.getGender(), user.getAccountid(), fitFileName, recordFileName, localRecordId, "BB20", null, new DeviceNative.ConvertCallback() {
            @Override
            public void onProgress(int progress, double speed) {
                if (mIView != null)
                    mIView.updateRecordStatus(currentUploadIndex, progress, speed);
            }

            @Override
            public void onSuccess() {
                LogUtil.e(TAG, "生成文件完成");
                if (mIView != null)
                    mIView.updateRecordStatus(currentUploadIndex, 3, 100.0);
                checkUploadRecord(recordFileName, localRecordId, fittime);
            }

            @Override
            public void onFailed(int errCode, String errMessage) {
                // Codes 7 and 8 move to the next record without an error status on the row, while
                // other codes go through parseError, which sets status 5 first.
                if (errCode == 7 || errCode == 8) {
                    setMaxFitTime();
                    syncNextRecord();
                } else {
                    parseError();
                }
            }
        });
    }

    /**
     * Called before each userManager use in this flow, since nothing else creates it.
     */
    private void checkUserManagerNull() {
        if (userManager == null)
            userManager = new UserManager(IBikeApp.getContext());
    }

    /**
     * Advances only when a view exists; with no view the chain stops.
     */
    private void parseError() {
        if (mIView != null) {
            mIView.updateRecordStatus(currentUploadIndex, 5);
            setMaxFitTime();
            syncNextRecord();
        }
    }

    /**
     * 检测当前记录是否可以上传
     *
     * @param recordFileName
     * @param localRecordId
     * @param fittime
     */
    private void checkUploadRecord(String recordFileName, String localRecordId, long fittime) {
        if (mIView == null) return;
        // Reads the converted XML back; null means it could not be read, so the row gets status 6
        // and the item is skipped.
        uploadRecord = SportRecord.readRecordFromFile(recordFileName, true);
        if (uploadRecord != null) {
            uploadRecord.setLocalRecordId(localRecordId);
            uploadRecord.setRecordFileName(recordFileName);
            // 目前设置为空
            uploadRecord.setPhotos("");
            // Id 0 marks the local copy as not yet synced; onGetActivityList counts only ids above
            // 0 as synced, and uploadingSuccess stores the server id later.
            uploadRecord.setRecordId(0L);

            uploadRecord.setFittime(String.valueOf(fittime));
            uploadRecord.setSn(String.valueOf(sn));
            uploadRecord.setDeviceType("BB20");
            mIView.updateRecordStatusComplete(currentUploadIndex, uploadRecord);

            checkUserManagerNull();
            // Saved before upload so uploadingSuccess can attach the server id by file path.
            userManager.addOrUpdateRecord(uploadRecord);
            // 上传记录
            toUploadRecord(uploadRecord);
        } else {
            fileError();
            setMaxFitTime();
            syncNextRecord();
        }
    }


    /**
     * 同步记录到服务器
     */
    private void toUploadRecord(Record uploadRecord) {
        if (mIView == null) return;
        mIView.smoothScrollToPosition(currentUploadIndex);
        File file = new File(uploadRecord.getRecordFileName());
        // If the converted file is gone the row gets status 103 and the item is skipped.
        if (file.exists()) {
            if (syncRecordUploader == null)
                syncRecordUploader = new SyncRecordUploader(IBikeApp.getContext(), this);
            syncRecordUploader.doUploadRecordNetwork(uploadRecord.getLocalRecordId(), uploadRecord.getRecordFileName(), "BB20", String.valueOf(sn), uploadRecord.getFittime());
        } else {
            if (mIView != null)
                mIView.updateRecordStatus(currentUploadIndex, 103);
            setMaxFitTime();
            syncNextRecord();
        }
    }

    private void fileError() {
        if (mIView != null)
            mIView.updateRecordStatus(currentUploadIndex, 6);
    }

    @Override
    public void syncRecord(int index) {
        // Called for each item in turn; syncNextRecord re-enters it with the next index.
        if (igpsdkConnector == null) {
            setHasTask(false);
            mIView.showOperateStatus("服务已中断");
            return;
        }
        if (igpsdkConnector.isConnected(deviceName, deviceMac)) {
            // An index past the end is the normal end of the loop and leads to syncRecordFinish.
            if (canUploadActivities.size() > index && canUploadActivities.size() > 0) {
                final DeviceThreeHistoryActivity item = canUploadActivities.get(index);
                item.setUploadStatus(-1);
                currentLocalTime = item.getLocalTime();
                mIView.addOneActivity(item, index);
                mIView.updateRecordStatus(index, 1);
                setHasTask(true);
                // After 200 ms the fit file is requested; it arrives through
                // onReadActivitySingleProgress and onReadActivitySingleComplete, which continue at
                // parseFit.
                handler.postDelayed(() -> igpsdkConnector.getOneRecord(item.getLocalTime(), item.getSize()), 200);
            } else {
                setHasTask(false);
                syncRecordFinish();
            }
        } else {
            setHasTask(false);
            mIView.showOperateStatus("连接已断开");
        }
    }

    /**
     * 所有同步记录完成
     */
    private void syncRecordFinish() {
        // The flag is cleared first, so later finishes skip this block.
        if (notifyUpdate) {
            notifyUpdate = false;
            HomeEvent homeEvent = new HomeEvent();
            homeEvent.setType(4);
            homeEvent.setMessage("");
            EventBus.getDefault().post(homeEvent);

            // 检测版本信息
            checkBbsVersion();
            mIView.showOperateStatus("记录同步已完成");
        }
        // Runs on every finish, unlike the block above.
        checkAndRemoveOversizeRecords();
    }

    private void checkBbsVersion() {
        // The presenter's handler is given to the service, and handler messages go to callBack.
        IBindInBikeService mIBindInBikeService = new IBindInBikeService(IBikeApp.getContext(), handler);
        List<RequestParameter> requestParameters = new ArrayList<>();
        requestParameters.add(new RequestParameter("sn", deviceSn));
        // Type and version are added only when deviceName equals "BB20" exactly; getBB20Version
        // must not return null here.
        if ("BB20".equals(deviceName)) {
            requestParameters.add(new RequestParameter("type", "bb20"));
            String newVersion = ShareUtils.getBB20Version(IBikeApp.getContext());
            if (!newVersion.isEmpty())
                requestParameters.add(new RequestParameter("version", String.valueOf(newVersion)));
        }
        requestParameters.add(new RequestParameter("ton", mIBindInBikeService.getToken()));
        mIBindInBikeService.getFirmwareVersion(requestParameters);
    }

    @Override
    public void uploadingSuccess(String filePath, RecordUploadResult result) {
        if (mIView == null) return;
        mIView.updateRecordStatusUpload(currentUploadIndex, 101);
        // Relies on userManager set in checkUploadRecord; the server id is attached to the local
        // record found by file path.
        userManager.setRecordRecordId(filePath, result.getRecordId());
        RequestMedalUtil requestMedalUtil = new RequestMedalUtil(IBikeApp.getContext(), result.getRecordId(), uploadRecord);
        requestMedalUtil.toCheckGetMedalNew();
        if (!StringUtil.isEmpty(result.getMedalId())) {
            // The medal refresh runs later on the handler, and updateMedal requests only if a
            // medal id is stored in ShareUtils.
            handler.post(this::updateMedal);
        }
        // Every upload outcome ends with setMaxFitTime and then syncNextRecord, keeping the loop
        // going.
        setMaxFitTime();
        syncNextRecord();
    }


    @Override
    public void uploadingBegin(String filePath) {
        if (mIView == null) return;
        mIView.updateRecordStatusUpload(currentUploadIndex, 100);
    }

    /**
     * Progress to the next record is handled in the success and failure callbacks instead.
     */
    @Override
    public void uploadingFinished(int currentRecordSize) {

    }

    @Override
    public void uploadingFailed(String localRecordId, String filePath, String strInfo) {
        if (mIView == null) return;
        mIView.updateRecordStatusUpload(currentUploadIndex, 104);
        setMaxFitTime();
        syncNextRecord();
    }


    private void updateMedal() {
        if (!StringUtil.isEmpty(ShareUtils.getOneMedalId(IBikeApp.getContext()))) {
            checkMyMedals();
        }
    }

    private void checkAllMedals() {
        if (userService == null) userService = new UserServiceImpl(IBikeApp.getContext());
        if (user == null) user = userService.getCurrentUser();
        List<RequestParameter> requestParameters = new ArrayList<>();
        requestParameters.add(new RequestParameter("ton", user.getToken()));
        userService.checkMedals(requestParameters, handler);
    }

    /**
     * Uses the current user's token; the reply comes back through the handler.
     */
    private void checkMyMedals() {
        if (userService == null) userService = new UserServiceImpl(IBikeApp.getContext());
        if (user == null) user = userService.getCurrentUser();
        List<RequestParameter> requestParameters = new ArrayList<>();
        requestParameters.add(new RequestParameter("ton", user.getToken()));
        userService.checkMyMedals(requestParameters, handler);
    }

    /**
     * hasTask is cleared before advancing; syncRecord sets it again if another item exists.
     */
    private void syncNextRecord() {
        setHasTask(false);
        currentUploadIndex++;
        syncRecord(currentUploadIndex);
    }

    /**
     * Example: maxSyncTime 900, currentLocalTime 1000 and current fit time 2000 give 1000; with
     * current fit time 800 it becomes 800, so a device clock ahead of the phone cannot push the
     * mark past now.
     */
    private void setMaxFitTime() {
        if (maxSyncTime < currentLocalTime) {
            long currentTime = DateUtils.getCurTimeMills();
            // The conversion subtracts 631036800 s and turns ms into s; 631036805000 ms gives 5.
            long currentFitTime = covertTimeToFitTime(currentTime);
            if (currentFitTime < currentLocalTime) {
                maxSyncTime = covertTimeToFitTime(DateUtils.getCurTimeMills());
            } else {
                maxSyncTime = currentLocalTime;
            }
        }
        // The stored mark is only written when not lower, so it never decreases; the progress bar
        // is then reset.
        if (maxSyncTime >= DeviceUtil.getMaxFitTime(deviceSn)) {
            DeviceUtil.setMaxFitTime(deviceSn, maxSyncTime);
        }
        if (mIView != null) {
            mIView.setCurrentProgress(0);
        }

    }


    /**
     * The result comes back in onDeleteActivityFitFile, which only logs it.
     */
    private void toDeleteRecords(List<Long> activityFitFiles) {
        igpsdkConnector.toDeleteActivityFitFileList(activityFitFiles);
    }

    // 检测如果记录过大，则删除设备段的记录，来使设备段只存在100条记录
    private void checkAndRemoveOversizeRecords() {

        // Example: 130 files give deleteSize 30, and i runs 100..129 over the newest-first list,
        // taking the 30 oldest fit times; totalActivityFittimes must hold totalRecordSize entries.
        if (totalRecordSize > DELETELIMIT) {
            // 按照fit的时间戳排序，fit的时间戳越大时间越新
            Collections.sort(totalActivityFittimes);
            Collections.sort(totalActivityFittimes, (o1, o2) -> (int) (o2 - o1)); // 按照时间再次排序，将最新的日期排在前面
            int deleteSize = totalRecordSize - DELETELIMIT; // 待删除的记录数量

            List<Long> deleteActivityFitFiles = new ArrayList<>();
            for (int i = totalRecordSize - deleteSize; i < totalRecordSize; i++) {
                deleteActivityFitFiles.add(totalActivityFittimes.get(i));
            }
            LogUtil.i(TAG, "总共有" + totalRecordSize + "条记录,需要删除" + deleteSize + "条记录");
            if (deleteActivityFitFiles.size() > 0)
                toDeleteRecords(deleteActivityFitFiles);
        } else {
            // Under the limit nothing is deleted and hasTask is cleared.
            setHasTask(false);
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
    public void clearTask() {
        // Only connector tasks are cleared; flags and counters here stay as they are.
        if (igpsdkConnector != null) {
            igpsdkConnector.clearAllTask();
        }
    }


    @Override
    public void onDestroy(BB20SyncRecordActivity activity) {
        // Removing callbacks drops pending delayed connects and requests; onReadSerialNumber
        // rebuilds the handler if it is needed again.
        if (igpsdkConnector != null) {
            igpsdkConnector.onSDKDestroy();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }


    @Override
    public void onDeviceDisconnected() {
        LogUtil.e(TAG, "------------onDeviceDisconnected");

    }

    @Override
    public void onDeviceConnected() {
        LogUtil.e(TAG, "------------onDeviceConnected");
        // Connected, so any scan still running from scanAndConnectDevice is cancelled on the
        // handler thread.
        handler.post(() -> {
            if (BleManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING) {
                BleManager.getInstance().cancelScan();
            }
        });
    }

    @Override
    public void onDeviceReady() {

        LogUtil.e(TAG, "------------onDeviceReady ");
        if (mIView == null) return;
        handler.post(() -> {
            mIView.showOperateStatus("检测中...");
        });

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(String message, int errorCode) {

    }

    @Override
    public void onError133() {

    }

    @Override
    public void onEnterDFUFail() {

    }

    @Override
    public void onDFUDeviceScanned(String deviceName, String deviceAddress) {

    }

    @Override
    public void onReadSerialNumber(String serial) {
        // Stored before record work, since deviceSn keys the max fit time and the firmware check.
        this.deviceSn = serial;
        LogUtil.e(TAG, "sn=" + serial);
        if (handler == null)
            handler = new PresenterHandler(this);
        // 100 ms later, a list request deferred in getRecordListInformation is sent.
        handler.postDelayed(() -> {
            if (waitGetRecordListInformation) {
                waitGetRecordListInformation = false;
                getRecordListInformation();
            }
        }, 100);
    }

    @Override
    public void onGetActivityListInformation(int totalFiles, int supportMaxRangSize) {
        LogUtil.e(TAG, "onGetActivityListInformation totalFiles:" + totalFiles + " supportMaxRangSize" + supportMaxRangSize);
        totalRecordSize = totalFiles;
        supportMaxPageRangSize = supportMaxRangSize;
        // This flag stops getRecordListInformation from sending again, so its pending retry timer
        // only sets the wait flag.
        hasGetRecordListInformation = true;
        // 设置好totalFiles后，进行了第一次获取
        if (totalFiles > 0) {
            getDeviceRecordList();
        } else {
            // 设备端没有数据，则列表获取完成
            getRecordListFinish();
        }
    }

    @Override
    public void onGetActivityList(ArrayList<DeviceThreeHistoryActivity> activities) {
        if (mIView == null) return;
        // Sorted newest first within this page.
        Collections.sort(activities, (o1, o2) -> (int) (o2.getLocalTime() - o1.getLocalTime()));
        // 当前最后一条同步到服务器的fit的时间戳
        long fitTime = DeviceUtil.getMaxFitTime(deviceSn);
        // Only the first page this instance receives clears earlier results.
        if (lastRecordIndex < 0) {
            // 说明开始第一次获取
            canUploadActivities.clear();
            totalActivityFittimes.clear();
        }


        for (int i = 0; i < activities.size(); i++) {

            // 规则：如果Fit的时间大于最后一次同步的到服务器的fit时间戳，则可以进行同步
            if (activities.get(i).getLocalTime() > fitTime) {
                String localRecordId = DeviceThreeUtil.getConvertTime(activities.get(i).getLocalTime());
                checkUserManagerNull();
                Record record = userManager.getRecord(localRecordId);
                boolean hasSync = false;
                // recordId is read without a null check on record, so getRecord must return an
                // object even for unknown ids.
                if (record.getRecordId() != null && record.getRecordId() > 0) {
                    // 说明已经同步成功
                    hasSync = true;
                }
                // Files with size 0 are never queued.
                if (activities.get(i).getSize() > 0 && !hasSync) {
                    canUploadActivities.add(activities.get(i));
                }
            }
            // Every item's time is kept for oversize deletion, whether queued or not.
            totalActivityFittimes.add(activities.get(i).getLocalTime());
        }
        // 更新最后一次获取的文件索引
        lastRecordIndex += activities.size();
        // 如果继续获取，则return
        if (getDeviceRecordList()) return;

        // 获取记录列表结束，可以继续操作了
        getRecordListFinish();
    }

    @Override
    public void onReadActivitySingleProgress(long fittime, int progress) {
        if (mIView == null) return;
        // Progress is shown on the row at currentUploadIndex.
        mIView.onReadActivityFitFileProgress(fittime, progress, currentUploadIndex);
    }

    @Override
    public void onReadActivitySingleComplete(long fittime, String fitFileName) {
        if (mIView == null) return;
        mIView.onReadActivityFitFileComplete(currentUploadIndex);
        // parseFit runs only while the connector still exists.
        if (igpsdkConnector == null) return;
        parseFit(fittime, fitFileName);
    }

    @Override
    public void onDeleteActivityFitFile(boolean isSuccess) {
        LogUtil.e(TAG, "onDeleteActivityFitFile " + isSuccess);
    }

    @Override
    public void onReadWheelSize(int wheelSize) {

    }

    @Override
    public void onWriteWheelSize(boolean isSuccess) {

    }

    @Override
    public void onReadPage(List<Config.page_msg> pageCfgMessages) {

    }

    @Override
    public void onReadAlarmConfig(List<Config.alarm_msg> alarms) {

    }

    @Override
    public void onReadAutomaticSetting(List<Config.auto_set_msg> alarms) {

    }

    @Override
    public void onWritePage(boolean isSuccess) {

    }

    @Override
    public void onFirmwareUpdateProgress(int progress) {

    }

    @Override
    public void onFirmwareUpdateStatus(byte status) {

    }

    @Override
    public void onFirmwareVersion(int current, int latest) {

    }

    @Override
    public void onReadSensorList(List<Sensor.sensor_data_message> sensorMessages) {

    }

    @Override
    public void onSetSensorResult(boolean isSuccess) {

    }

    @Override
    public void onWriteAlarmConfig(boolean isSuccess) {

    }

    @Override
    public void onWriteAutomaticSetting(boolean isSuccess) {

    }


    /**
     * Holds the presenter weakly, so queued messages do not keep it alive; messages arriving after
     * it is collected are dropped.
     */
    private static class PresenterHandler extends Handler {
        private WeakReference<DeviceBB20SyncRecordPresenter> presenterWeakReference;

        private PresenterHandler(DeviceBB20SyncRecordPresenter syncRecordPresenter) {
            presenterWeakReference = new WeakReference<DeviceBB20SyncRecordPresenter>(syncRecordPresenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (presenterWeakReference != null) {
                DeviceBB20SyncRecordPresenter mLapModel = presenterWeakReference.get();
                if (mLapModel != null) {
                    // Only msg.obj is passed on; what and arg are ignored.
                    mLapModel.callBack(msg.obj);
                }
            }
        }
    }


}
