/*
 * Syncs ride records from a BB16 or BB16S bike computer over Bluetooth LE into the app. It reads
 * the saved device info, scans for the device's MAC and asks the connector to connect, and a timer
 * repeats the scan-and-connect every five seconds, up to four times. Once connected it requests
 * the record list and keeps only records that are newer than the stored fit time and not yet saved
 * locally. It fetches those one at a time, oldest start time first: each finished file goes to
 * parseFit, and syncNextRecord moves the shared index on. After syncing, or when nothing is new,
 * ids beyond fifty on the device are deleted.
 */
package com.mibelix.ibike.module.device.inbike.bb16;

import android.content.Context;
import android.os.Bundle;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.base.baseActivity.BaseSyncRecordActivity;
import com.mibelix.ibike.module.device.bean.DeviceRecordListItem;
import com.mibelix.ibike.module.device.deviceConnector.ConnectorConnectListener;
import com.mibelix.ibike.module.device.deviceConnector.ConnectorRecordListener;
import com.mibelix.ibike.module.device.deviceConnector.bb16Connector.BB16Connector;
import com.mibelix.ibike.module.device.inbike.bindinbike.IBindInBikeService;
import com.mibelix.ibike.module.device.inbike.three.bean.DeviceThreeHistoryActivity;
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

/**
 * BB16同步记录
 */

public class BB16SyncRecordActivity extends BaseSyncRecordActivity {
    private static final String TAG = BB16SyncRecordActivity.class.getSimpleName();

    /**
     * Most record ids left on the device after a sync; checkAndRemoveOversizeRecords deletes any
     * beyond this count.
     */
    private final int DELETELIMIT = 50;
    BB16Connector sdkConnector;
    /**
     * Number of retry ticks already run by connectTask; the fifth tick, with the count at 4, ends
     * the retries.
     */
    int connectCount = 0;
    /**
     * Set to null by stopTimer, which connectTask's runnable checks so that ticks posted after
     * stopping do nothing.
     */
    private Timer mConnectTimer = new Timer();
    private boolean isStartTimer = true;//防止多次开启定时器
    /**
     * Runs every 5 s after a 5 s delay. Ticks at 5, 10, 15 and 20 s raise connectCount to 4 and
     * each retry checkConnect. The tick at 25 s reports that no device is available if still
     * unconnected, then stops the timer whatever the result.
     */
    TimerTask connectTask = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(() -> {
                if (mConnectTimer != null) {
                    if (connectCount < 4) {
                        connectCount++;
                        checkConnect();
                    } else if (connectCount >= 4) {
                        try {
                            // Waits half a second before the last connection check; the wait runs
                            // on the UI thread inside runOnUiThread.
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                        }
                        if (!sdkConnector.isConnected(deviceMac)) {
                            showOperateStatus(getString(R.string.sync_status_no_avaiable_deivce));
                        }
                        stopTimer();
                    }
                }
            });

        }
    };

    @Override protected void initParam() {
        super.initParam();
    }

    @Override protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        syncDeviceInfo = DeviceUtil.getDeviceInfo(this);
        deviceSn = syncDeviceInfo.getSn();
        deviceName = syncDeviceInfo.getName();
        deviceMac = syncDeviceInfo.getMac();
        deviceType = syncDeviceInfo.getDeviceType();
        // Picks the upload type by prefix: a deviceType of "BB16S2" gives "BB16S", and any other
        // value, such as "BB16", gives "BB16".
        uploadDeviceType = deviceType.startsWith("BB16S") ? "BB16S" : "BB16";
        tvTitle.setText(uploadDeviceType);
    }

    @Override protected void initData() {
        super.initData();
        // The device fields filled in initView must already be set here, since initConnector
        // passes them to the connector.
        initConnector(this);
    }

    /**
     * Does nothing when the saved device has no serial number. Otherwise it must set the device
     * and both listeners before checkConnect, because connection and record callbacks reach this
     * activity only through those listeners.
     */
    public void initConnector(Context context) {
        if (!StringUtil.isEmpty(deviceSn)) {
            sdkConnector = BB16Connector.getInstance(context);
            sdkConnector.setDevice(deviceType, deviceName, deviceMac);
            sdkConnector.setConnectListener(connectListener);
            sdkConnector.setRecordListener(recordListener);
            LogUtil.e(TAG, "isConnected:" + sdkConnector.isConnected(deviceMac));
            checkConnect();
        }
    }

    /**
     * 扫描并链接设备
     */
    private void scanAndConnectDevice(String deviceName, String deviceMac) {
        // Any scan already running is cancelled first, so the new rule with its 5 s timeout
        // applies to a fresh scan.
        if (BleManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING) {
            BleManager.getInstance().cancelScan();
        }
        BleScanRuleConfig config = new BleScanRuleConfig.Builder().setScanTimeOut(5000).build();
        BleManager.getInstance().initScanRule(config);
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                LogUtil.e(TAG, "onScan " + bleDevice.getName() + " " + bleDevice.getMac());
                // MACs are compared with exact, case-sensitive String.equals. The connect call is
                // posted on myHandler 50 ms later rather than made inside the scan callback.
                if (bleDevice.getMac().equals(deviceMac)) {
                    LogUtil.e(TAG, "found " + bleDevice.getName() + " " + bleDevice.getMac());
                    myHandler.postDelayed(() -> sdkConnector.connect(deviceName, deviceMac),50);
                }
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
            }
        });
    }

    /**
     * Returns at once when already connected, even while the timer keeps ticking. It needs both a
     * name and a MAC to scan. The timer is scheduled only on the first pass, because a TimerTask
     * can be scheduled only once.
     */
    private void checkConnect() {
        if (sdkConnector != null) {
            if (sdkConnector.isConnected(deviceMac)) {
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

    private final ConnectorConnectListener connectListener = new ConnectorConnectListener() {
        @Override
        public void onDeviceConnected() {
            LogUtil.e(TAG, "------------onDeviceConnected");
            myHandler.post(() -> {
                // The device has been reached, so the scan still running for it is stopped before
                // the record list is requested.
                if (BleManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING) {
                    BleManager.getInstance().cancelScan();
                }
                showOperateStatus("检测中...");
                getDeviceRecordList();
            });
        }

        @Override
        public void onDeviceDisconnected() {
        }

        @Override
        public void onReadSerialNumber(String deviceUUID) {
        }

        @Override
        public void onFirmwareVersion(String firmwareVersion) {
            LogUtil.e(TAG, "firmwareVersion:" + firmwareVersion);
        }

        @Override
        public void onError(String msg, int error) {
        }
    };

    /**
     * Returns false only when no connector exists. The list itself comes back later through
     * recordListener.onGetRecordList.
     */
    private boolean getDeviceRecordList() {
        if (null != sdkConnector) {
            LogUtil.e(TAG, "getRecordList---- ");
            sdkConnector.getRecordList();
            return true;
        }
        return false;
    }

    private final ConnectorRecordListener recordListener = new ConnectorRecordListener() {
        /**
         * 設備記録リストを取得
         */
        @Override
        public void onGetRecordList(final List<DeviceRecordListItem> recordList) {
            LogUtil.e(TAG, "------------onGetActivityList");
            // Sorts newest start time first; getRecordListFinish later reverses the filtered list
            // so syncing starts with the oldest record.
            Collections.sort(recordList, (item1, item2) -> Long.compare(item2.startTime, item1.startTime));
            long maxfittime = DeviceUtil.getMaxFitTime(deviceSn);
            canUploadRecordList.clear();
            allRecordIds.clear();
            for (int i = 0; i < recordList.size(); i++) {
                // A record is queued only if its fit time is past the stored maximum, its size is
                // positive and no local record with a positive id matches its start time. Its file
                // id still goes into allRecordIds, so the deletion limit counts every record on
                // the device.
                if (recordList.get(i).getFittime() > maxfittime) {
                    DeviceRecordListItem recordListItem = recordList.get(i);
                    Record record = userManager.getRecord(recordListItem.getStartTimeDisplayImpact());
                    boolean isExistRecord = record.getRecordId() != null && record.getRecordId() > 0;
                    if (recordList.get(i).recordSize > 0 && !isExistRecord) {
                        canUploadRecordList.add(recordList.get(i));
                    }
                }
                allRecordIds.add(recordList.get(i).recordFileId);
            }
            getRecordListFinish();
        }


        @Override
        public void onGetRecordNumber(int recordcount) {
        }

        /**
         * 记录单条同步进度
         */
        @Override
        public void onReadRecordSingleProgress(String fitFileId, long readed) {
            myHandler.post(() -> {
                // Ignores progress when the index is out of range for the adapter, for example
                // before the first record starts or after the list changed.
                if (currentSyncIndex > -1 && listAdapter.getData().size() > currentSyncIndex) {
                    DeviceThreeHistoryActivity currentItem = listAdapter.getItem(currentSyncIndex);
                    if (currentItem != null) {
                        // Progress is capped at 100 and applied only when it exceeds
                        // currentProgress, so the bar never moves back. currentProgress is reset
                        // to 0 when each record completes.
                        int progress = (int) ((readed / currentItem.getSize()) * 100.0);
                        if (progress > 100) {
                            progress = 100;
                        }
                        LogUtil.e(TAG, "onReadRecordSingleProgress:" + fitFileId + ",progress:" + progress);

                        if (currentProgress < progress) {
                            currentProgress = progress;
                            currentItem.setProgress(progress);
                            listAdapter.notifyItemChanged(currentSyncIndex, "");
                        }
                    }
                }
            });
        }

        /**
         * 記録受信完了
         */
        @Override
        public void onReadRecordSingleComplete(final String filePath, final String recordFitName) {
            myHandler.post(() -> {
                if (currentSyncIndex > -1 && listAdapter.getData().size() > currentSyncIndex) {
                    DeviceThreeHistoryActivity model = listAdapter.getData().get(currentSyncIndex);
                    // Marks the row complete with a different payload from progress updates, then
                    // resets currentProgress so the next record's progress starts from 0 before
                    // the file is parsed.
                    model.setProgress(100);
                    listAdapter.notifyItemChanged(currentSyncIndex, "1");
                }
                setCurrentProgress(0);
                LogUtil.e(TAG, "onReadRecordSingleComplete:" + filePath + ",recordFitName:" + recordFitName);
                parseFit(filePath, recordFitName);
            });
        }

        /**
         * 刪除記錄成功
         */
        @Override
        public void onDeleteRecord() {

        }

        @Override
        public void onDeleteRecordListFinished() {
        }
    };

    /**
     * With records to sync it starts at index 0; otherwise it reports nothing new and still
     * applies the deletion limit.
     */
    public void getRecordListFinish() {
        showOperateStatus("一共检测到了" + canUploadRecordList.size() + "条记录");
        if (canUploadRecordList.size() > 0) {
            Collections.reverse(canUploadRecordList);
            currentSyncIndex = 0;
            syncRecord(currentSyncIndex);
        } else {
            showHasNotNewActivity();
            checkAndRemoveOversizeRecords();
        }
    }

    /**
     * 同步下一条记录
     */
    @Override protected void syncNextRecord() {
        super.syncNextRecord();
        setHasTask(false);
        // Moving past the last index makes syncRecord take its finish branch and end the chain.
        currentSyncIndex++;
        syncRecord(currentSyncIndex);
    }

    /**
     * 从设备同步单条记录
     */
    public void syncRecord(int syncIndex) {
        if (sdkConnector == null) {
            setHasTask(false);
            showOperateStatus("服务已中断");
            return;
        }
        if (sdkConnector.isConnected(deviceMac)) {
            if (canUploadRecordList.size() > syncIndex && canUploadRecordList.size() > 0) {
                final DeviceRecordListItem recordListItem = canUploadRecordList.get(syncIndex);
                currentLocalFitTime = recordListItem.getFittime();
                addOneRecord(recordListItem, syncIndex);
                LogUtil.e(TAG, "当前上传的是:" + syncIndex);
                updateRecordStatus(syncIndex, 1);
                setHasTask(true);
                myHandler.postDelayed(() -> sdkConnector.getOneRecord(recordListItem), 200);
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
     * The home event of type 4 and the firmware read happen only once per notifyUpdate flag. The
     * firmware version reported back is only logged, while the record limit check runs every time.
     */
    private void syncRecordFinish() {
        if (notifyUpdate) {
            notifyUpdate = false;
            HomeEvent event = new HomeEvent();
            event.setType(4);
            event.setMessage("");
            EventBus.getDefault().post(event);
            sdkConnector.readDeviceFirmwareVersion();
            showOperateStatus("记录同步已完成");
        }
        checkAndRemoveOversizeRecords();
    }

    /**
     * 删除记录
     */
    private void toDeleteRecords(List<String> allRecordIds) {
        sdkConnector.toDeleteActivityFitFileList(allRecordIds);
    }

    /**
     * 检测同步完成，是否超出最大记录条数。超出则删除记录
     */
    private void checkAndRemoveOversizeRecords() {
        final int size = allRecordIds.size();
        if (size > DELETELIMIT) {
            Collections.sort(allRecordIds);
            Collections.sort(allRecordIds, (o1, o2) -> Long.compare(Long.parseLong(o2), Long.parseLong(o1)));
            final int needDeleteCount = size - DELETELIMIT;// 要删除多少条记录
            final List<String> needDeleteRecordId = new ArrayList<String>();
            for (int i = size - needDeleteCount; i < size; i++) {
                needDeleteRecordId.add(allRecordIds.get(i));
            }
            LogUtil.i(TAG, "总共有" + size + "条记录,需要删除" + needDeleteCount + "条记录");
            if (needDeleteRecordId.size() > 0) {
                toDeleteRecords(needDeleteRecordId);
            }
            return;
        }
        setHasTask(false);
    }

    @Override protected void clearTask() {
        if (sdkConnector != null) {
            sdkConnector.clearConnector();
        }
    }

    /**
     * Cancels and purges the timer and task and nulls both, so repeated calls do nothing and ticks
     * already queued stop at their null check.
     */
    @Override protected void stopTimer() {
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
     * 检测是否有最新的版本
     */
    private void checkBbsVersion(String version) {
        IBindInBikeService iBindInBikeService = new IBindInBikeService(this, myHandler);
        List<RequestParameter> values = new ArrayList<>();
        values.add(new RequestParameter("sn", deviceSn));
        values.add(new RequestParameter("type", deviceType.toLowerCase()));
        if (!StringUtil.isEmpty(version)) {
            values.add(new RequestParameter("version", version));
        }
        values.add(new RequestParameter("ton", iBindInBikeService.getToken()));
        iBindInBikeService.getFirmwareVersion(values);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        LogUtil.e(TAG, "onDestroy");
        if (sdkConnector != null) {
            LogUtil.e(TAG, "onDestroy:-----clearConnector");
            // Disconnects only a known, connected MAC, then clears the connector in any case.
            // Clearing myHandler's callbacks drops delayed connect or record requests still
            // waiting.
            if(!StringUtil.isEmpty(deviceMac)&&sdkConnector.isConnected(deviceMac)){
                sdkConnector.disConnect();
            }
            sdkConnector.clearConnector();
        }
        stopTimer();
        if (BleManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING) {
            LogUtil.e(TAG, "onDestroy:-----cancelScan");
            BleManager.getInstance().cancelScan();
        }
        if (myHandler != null) {
            LogUtil.e(TAG, "onDestroy:-----removeHandler");
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
    }

}
