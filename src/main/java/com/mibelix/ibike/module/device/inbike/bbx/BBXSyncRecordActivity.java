/*
 * Syncs ride records from a BB18- or BB35-family bike computer over BLE into this app. initView
 * reads the stored device info and derives the upload type, and initData picks the matching
 * connector and registers one listener on it. checkConnect scans for the saved MAC and connects,
 * with a timer retrying. After a connect, the listener chain runs record count, then record list,
 * then a filter to new records, then a one-by-one download with a progress bar.
 * canUploadRecordList and currentSyncIndex are shared along that chain, and finishing posts a
 * HomeEvent to EventBus.
 */
package com.mibelix.ibike.module.device.inbike.bbx;

import android.content.Context;
import android.os.Bundle;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.base.baseActivity.BaseSyncRecordActivity;
import com.mibelix.ibike.module.device.bean.DeviceRecordListItem;
import com.mibelix.ibike.module.device.deviceConnector.BaseConnector;
import com.mibelix.ibike.module.device.deviceConnector.bb35Connecotr.BB35Connector;
import com.mibelix.ibike.module.device.deviceConnector.bbxConnector.BBXConnector;
import com.mibelix.ibike.module.device.inbike.bindinbike.IBindInBikeService;
import com.mibelix.ibike.module.device.inbike.listener.BaseBleServiceListener;
import com.mibelix.ibike.module.device.inbike.three.bean.DeviceThreeHistoryActivity;
import com.mibelix.ibike.module.device.inbike.utils.GibikeUtils;
import com.mibelix.ibike.module.main.bean.HomeEvent;
import com.mibelix.ibike.module.stream.record.bean.Record;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.util.DeviceUtil;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.StringUtil;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class BBXSyncRecordActivity extends BaseSyncRecordActivity {
    private static final String TAG = BBXSyncRecordActivity.class.getSimpleName();

    /**
     * Only the connector matching deviceType's prefix is set in initConnector; the other stays
     * null, and getCurrentConnector picks between them.
     */
    BBXConnector sdkConnector;
    BB35Connector bb35Connector;

    /**
     * The timer drives connect retries. isStartTimer makes sure it is scheduled once, since the
     * timer task calls checkConnect again. connectCount counts the retries, up to 4.
     */
    private Timer mConnectTimer = new Timer();
    private boolean isStartTimer = true;
    int connectCount = 0;


    @Override
    protected void initParam() {
        super.initParam();

    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        syncDeviceInfo = DeviceUtil.getDeviceInfo(this);
        LogUtil.e(TAG, "当前连接的是:" + syncDeviceInfo.getDeviceType());
        deviceSn = syncDeviceInfo.getSn();
        deviceName = syncDeviceInfo.getName();
        deviceMac = syncDeviceInfo.getMac();
        deviceType = syncDeviceInfo.getDeviceType();
        // Order matters: BB18S and BB18C_1 must be tested before the bare BB18 prefix, or
        // "BB18S..." would map to "BB18". For example, "BB18C_1A" gives "BB18C". A type matching
        // no prefix leaves uploadDeviceType unchanged.
        if (deviceType.startsWith("BB18S")) {
            uploadDeviceType = "BB18S";
        } else if (deviceType.startsWith("BB18C_1")) {
            uploadDeviceType = "BB18C";
        } else if (deviceType.startsWith("BB18")) {
            uploadDeviceType = "BB18";
        } else if (deviceType.startsWith("BB35")) {
            uploadDeviceType = "BB35";
        }
        tvTitle.setText(uploadDeviceType);
    }

    @Override
    protected void initData() {
        super.initData();
        initConnector(this);
    }

    /**
     * Does nothing when the serial number is empty. The connectors come from getInstance, so the
     * listener is registered on a shared instance.
     */
    public void initConnector(Context context){
        if (!StringUtil.isEmpty(deviceSn)) {
            if (!StringUtil.isEmpty(deviceType)) {
                if (deviceType.startsWith("BB18")) {
                    sdkConnector = BBXConnector.getInstance(getApplication());
                    sdkConnector.setListener(listener);
                }else if (deviceType.startsWith("BB35")) {
                    bb35Connector = BB35Connector.getInstance(getApplication());
                    bb35Connector.setListener(listener);
                }
            }
            LogUtil.e(TAG, "isConnected:" + getCurrentConnector().isConnected(deviceMac));
            checkConnect();
        }
    }

    /**
     * A type starting with BB35 selects bb35Connector. Any other type, including a null
     * deviceType, falls back to sdkConnector, which is null unless initConnector set it.
     */
    private BaseConnector getCurrentConnector() {
        if (deviceType != null && deviceType.startsWith("BB35")){
            return bb35Connector;
        } else {
            return sdkConnector;
        }
    }

    /**
     * Matches scanned devices by MAC only. Any running scan is cancelled first, so the new scan
     * rule applies. The 5 s scan timeout equals the retry period, so each retry usually starts
     * after the previous scan has ended.
     */
    private void scanAndConnectDevice(String name, String deviceMac) {
        if (BleManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING) {
            BleManager.getInstance().cancelScan();
        }
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setScanTimeOut(5000) // 扫描超时时间
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
        BleManager.getInstance().scan(new BleScanCallback() {

            @Override
            public void onScanStarted(boolean success) {

            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                LogUtil.e(TAG, "onScan " + bleDevice.getName() + " " + bleDevice.getMac());

                if (bleDevice.getMac().equals(deviceMac)) {
                    LogUtil.e(TAG, "found " + bleDevice.getName() + " " + bleDevice.getMac());
                    // Each match posts its own connect 50 ms later on the handler, so a device
                    // reported several times in one scan gets several connect calls.
                    myHandler.postDelayed(()->{
                        getCurrentConnector().connect(deviceMac);
                    },50);
                }
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {

            }
        });
    }


    /**
     * Returns at once when already connected. Otherwise it starts a scan and shows the connecting
     * status. The first call schedules connectTask with a 5 s delay and a 5 s period; later calls
     * from the task skip that because isStartTimer is now false.
     */
    private void checkConnect() {
        if (getCurrentConnector() != null) {
            if (getCurrentConnector().isConnected(deviceMac)) {
                LogUtil.e(TAG, "isConnected");
                return;
            }
            LogUtil.e(TAG, "checkConnect---" + connectCount);
            if (!StringUtil.isEmpty(deviceName) && !StringUtil.isEmpty(deviceMac)) {
                scanAndConnectDevice(deviceName, deviceMac);
                showOperateStatus(IBikeApp.getContext().getResources().getString(R.string.sync_status_connect));
                if (isStartTimer) {
                    mConnectTimer.schedule(connectTask, 5000, 5000);
                    isStartTimer = false;
                }
            }
        }
    }

    /**
     * 连接重试，最多4次
     */
    TimerTask connectTask = new TimerTask() {
        // Runs on the Timer thread, so the work is moved to the UI thread. The null check covers
        // stopTimer having run between the tick and the posted block. Trace: connectCount goes 0→1
        // at 5 s, →2 at 10 s, →3 at 15 s and →4 at 20 s, where the give-up branch also fires.
        @Override
        public void run() {
            runOnUiThread(()->{
                if (mConnectTimer == null) {
                    return;
                }
                // A retry runs at 5, 10, 15 and 20 s. The fourth retry and the give-up check run
                // in the same tick, so that last scan gets only the 500 ms delay below to connect
                // before the give-up check runs.
                if (connectCount < 4) {
                    connectCount++;
                    checkConnect();
                }
                if (connectCount >= 4) {
                    // The check is posted so the UI thread stays free to run the pending connect.
                    myHandler.postDelayed(()->{
                        if (!getCurrentConnector().isConnected(deviceMac)) {
                            showOperateStatus(getString(R.string.sync_status_no_avaiable_deivce));
                        }
                    }, 500);
                    stopTimer();
                }

            });

        }
    };

    /**
     * Returns whether the request was sent; the list itself arrives later through onGetRecordList.
     */
    private boolean getDeviceRecordList() {
        if (getCurrentConnector() != null) {
            LogUtil.e(TAG, "getRecordList---- ");
            getCurrentConnector().getRecordList();
            return true;
        }
        return false;
    }

    /**
     * The count comes back through onGetRecordNumber.
     */
    private void getRecordNumber() {
        LogUtil.e(TAG, "getRecordNumber---- ");
        getCurrentConnector().getRecordNumber();
    }




    /**
     * Drives the sync chain: connected, then record number, then record list, then a download per
     * record, then completion.
     */
    private final BaseBleServiceListener listener = new BaseBleServiceListener() {


        @Override
        public void onDeviceConnected() {
            LogUtil.e(TAG, "------------onDeviceConnected");
            //服务已连接
            if (myHandler == null) return;
            // Cancelling the scan stops further scan matches from posting more connect calls once
            // the link is up.
            myHandler.post(()->{
                if (BleManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING) {
                    BleManager.getInstance().cancelScan();
                }
                showOperateStatus("检测中...");
                getRecordNumber();
            });


        }

        @Override
        public void onDeviceDisconnected() {

        }

        @Override
        public void onFirmwareVersion(String firmWareVersion) {
            LogUtil.e(TAG, "------------firmwareVersion:" + firmWareVersion);
        }

        @Override
        public void onError(String action, int errorCode) {

        }

        @Override
        public void onReadSerialNumber(String number) {

        }

        @Override
        public void onGetRecordNumber(int number) {
            // 获取记录数量
            myHandler.postDelayed(()->{
                if (number > 0) {
                    getDeviceRecordList();
                }else {
                    getRecordListFinish();
                }
            },50);
        }

        @Override
        public void onGetRecordList(List<DeviceRecordListItem> recordlist) {
            LogUtil.e(TAG, "------------onGetActivityList");
            // Sorts newest first by startTime; getRecordListFinish reverses the filtered list, so
            // downloads run oldest first.
            Collections.sort(recordlist, (o1, o2) -> Long.compare(o2.startTime, o1.startTime));
            // A record is a candidate only when its fit time is strictly greater than the stored
            // maximum for this serial number. It is kept only if it also has a nonzero size and
            // its local Record has no positive recordId. Example: with maxFitTime 1000, a record
            // with fittime 1200, size 5 and no id is kept, while one with fittime 1000 is skipped.
            long maxFitTime = DeviceUtil.getMaxFitTime(deviceSn);
            canUploadRecordList.clear();
            allRecordIds.clear();
            for (int i = 0; i < recordlist.size(); i++) {

                if (recordlist.get(i).getFittime() > maxFitTime) {
                    DeviceRecordListItem record = recordlist.get(i);
                    Record uploadRecord = userManager.getRecord(record.getStartTimeDisplayImpact());
                    boolean isUpload = uploadRecord.getRecordId() != null && uploadRecord.getRecordId() > 0;
                    if (recordlist.get(i).recordSize>0 && !isUpload) {
                        canUploadRecordList.add(recordlist.get(i));
                    }
                }
                // Every record's file id is collected, whether or not it passed the filter.
                allRecordIds.add(recordlist.get(i).recordFileId);
            }
            getRecordListFinish();
        }

        @Override
        public void onReadRecordSingleProgress(String activityId, long size) {
            myHandler.post(()->{
                if (currentSyncIndex > -1 && listAdapter.getData().size() > currentSyncIndex) {
                    DeviceThreeHistoryActivity bbxHistoryActivity = listAdapter.getItem(currentSyncIndex);
                    if (bbxHistoryActivity != null) {
                        // Progress is bytes read over the record size, times 100, truncated and
                        // capped at 100. For example, 3000 of 12000 bytes gives 25. Only increases
                        // are applied, and currentProgress is reset to 0 when a record completes.
                        int progress = (int) ((double) (size) / bbxHistoryActivity.getSize() * 100);
                        if (progress > 100) {
                            progress = 100;
                        }
                        if (currentProgress < progress) {
                            currentProgress = progress;
                            bbxHistoryActivity.setProgress(progress);
                            listAdapter.notifyItemChanged(currentSyncIndex, "");
                        }
                    }
                }
            });

        }

        @Override
        public void onReadRecordSingleComplete(String status, String activityPath) {
            // Status "-1" means the read failed and goes to fitError. Any other status first marks
            // the row 100% and then hands the status and file path to parseFit.
            if ("-1".equals(status)){
                fitError();
            }else {
                myHandler.post(()->{
                    if (currentSyncIndex > -1 && listAdapter.getData().size() > currentSyncIndex) {
                        listAdapter.getData().get(currentSyncIndex).setProgress(100);
                        listAdapter.notifyItemChanged(currentSyncIndex, "1");
                    }
                    setCurrentProgress(0);
                    parseFit(status,activityPath);
                });

            }

        }
    };

    /**
     * The status line shows the filtered count. A non-empty list starts downloading at index 0; an
     * empty one shows the no-new-activity state.
     */
    public void getRecordListFinish() {
        showOperateStatus("一共检测到了" + canUploadRecordList.size() + "条记录");
        if (canUploadRecordList.size() > 0) {
            Collections.reverse(canUploadRecordList);
            currentSyncIndex = 0;
            syncRecord(currentSyncIndex);
        } else {
            showHasNotNewActivity();
        }
    }

    /**
     * Clears the busy flag and moves to the next index; an index past the end makes syncRecord
     * finish the sync.
     */
    @Override
    protected void syncNextRecord() {
        super.syncNextRecord();
        setHasTask(false);
        currentSyncIndex++;
        syncRecord(currentSyncIndex);
    }

    /**
     * Stops with a status when there is no connector or the link is down. The download request is
     * posted 200 ms after the row is added. The target file is the device's fit directory plus
     * "sportRecord_", the start-time string and ".fit". recordFileId must parse as an int, or
     * Integer.parseInt throws NumberFormatException.
     */
    public void syncRecord(int index){
        if (getCurrentConnector() == null) {
            setHasTask(false);
            showOperateStatus("服务已中断");
            return;
        }
        if (getCurrentConnector().isConnected(deviceMac)) {
            if (canUploadRecordList.size() > index && canUploadRecordList.size()>0) {
                DeviceRecordListItem record = canUploadRecordList.get(index);
                // Remembers the fit time of the record now being downloaded.
                currentLocalFitTime = record.getFittime();
                addOneRecord(record, index);
                updateRecordStatus(index, 1);
                setHasTask(true);
                myHandler.postDelayed(()->{
                    String timeStr = record.getStartTimeDisplayImpact();
                    String filePath = GibikeUtils.getRecordDevicePathFit(deviceSn) + "sportRecord_" + timeStr + ".fit";
                    getCurrentConnector().getOneRecord(Integer.parseInt(record.recordFileId),timeStr,filePath,record.recordSize);
                },200);

            } else {
                setHasTask(false);
                syncRecordFinish();
            }
        } else {
            setHasTask(false);
            showOperateStatus("连接已断开");

        }
    }

    /**
     * Acts only while notifyUpdate is set, and clears it so the HomeEvent of type 4 is posted
     * once. The firmware version request that follows is answered by onFirmwareVersion, which only
     * logs it.
     */
    private void syncRecordFinish() {
        if (notifyUpdate) {
            notifyUpdate = false;
            HomeEvent event = new HomeEvent();
            event.setType(4);
            event.setMessage("");
            EventBus.getDefault().post(event);
            getCurrentConnector().getFirmwareVersion();
            showOperateStatus("记录同步已完成");
        }
    }



    /**
     * Builds the firmware query from the serial number, the lower-cased device type, an optional
     * version and the service token. The response goes to myHandler, which is passed to the
     * service.
     */
    private void checkBbsVersion(String version) {
        IBindInBikeService service = new IBindInBikeService(this, myHandler);
        List<RequestParameter> parameters = new ArrayList<>();
        parameters.add(new RequestParameter("sn", deviceSn));
        parameters.add(new RequestParameter("type", deviceType.toLowerCase()));
        if (!StringUtil.isEmpty(version)) {
            parameters.add(new RequestParameter("version", version));
        }
        parameters.add(new RequestParameter("ton", service.getToken()));
        service.getFirmwareVersion(parameters);
    }

    /**
     * Disconnects only the connector chosen by deviceType.
     */
    @Override
    protected void clearTask() {
        if (getCurrentConnector() != null) {
            getCurrentConnector().disconnect();
        }

    }

    /**
     * Cancels the timer and the task and nulls both. The null check inside connectTask relies on
     * this.
     */
    @Override
    protected void stopTimer(){
        if (mConnectTimer != null) {
            mConnectTimer.cancel();
            mConnectTimer.purge();
            mConnectTimer = null;
        }
        if (connectTask != null) {
            connectTask.cancel();
            connectTask = null;
        }
    }

    /**
     * Disconnects both connectors, stops the retry timer and any scan, and drops pending handler
     * posts such as delayed connects and downloads. Setting myHandler to null makes later
     * onDeviceConnected calls return early.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (sdkConnector != null) {
            sdkConnector.disconnect();
            sdkConnector = null;
        }
        if (bb35Connector != null) {
            bb35Connector.disconnect();
            bb35Connector = null;
        }
        stopTimer();
        if (BleManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING) {
            BleManager.getInstance().cancelScan();
        }
        if (myHandler!=null) {
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
    }
}
