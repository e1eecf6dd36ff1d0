/*
 * Syncs ride records from a BB50-compatible bike computer over BLE into the app, driving the base
 * sync screen. initView and initData check the saved device and bind the background service, and a
 * 200 ms poll then waits for its BB50Connector, attaches the listener and connects if needed.
 * Connector callbacks are posted to myHandler, moving from the record count to the record list,
 * where new records are chosen, then to one file download at a time through syncRecord and
 * syncNextRecord. currentSyncIndex and canUploadRecordList are shared by these steps, and
 * stopWithStatus ends any stage on failure.
 */
package com.mibelix.ibike.module.device.inbike.bb50.record;

import android.os.Bundle;

import com.mibelix.ibike.R;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.device.base.baseActivity.BaseSyncRecordActivity;
import com.mibelix.ibike.module.device.bean.DeviceInfo;
import com.mibelix.ibike.module.device.bean.DeviceRecordListItem;
import com.mibelix.ibike.module.device.deviceConnector.bb50Connector.BB50Connector;
import com.mibelix.ibike.module.device.inbike.bb50.manager.BikeServiceManager;
import com.mibelix.ibike.module.device.inbike.listener.BB35BleListener;
import com.mibelix.ibike.module.device.inbike.three.bean.DeviceThreeHistoryActivity;
import com.mibelix.ibike.module.device.inbike.utils.GibikeUtils;
import com.mibelix.ibike.module.device.service.BikeBleDeviceService;
import com.mibelix.ibike.module.main.bean.HomeEvent;
import com.mibelix.ibike.module.stream.record.bean.Record;
import com.mibelix.ibike.util.DeviceUtil;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.StringUtil;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BB50SyncRecordActivity extends BaseSyncRecordActivity {

    private static final String TAG = BB50SyncRecordActivity.class.getSimpleName();
    /**
     * Retry limit for the bind poll. With the 200 ms delay used below, the screen waits about 6
     * seconds (30 × 200 ms) before reporting a service failure.
     */
    private static final int SERVICE_BIND_MAX_CHECK_COUNT = 30;

    private BikeBleDeviceService deviceService;
    private BB50Connector connector;
    /**
     * Counts bind polls. It is never reset, so the limit covers the whole life of the screen.
     */
    private int serviceBindCheckCount = 0;
    /**
     * Guards startRecordDetection so that one count request is sent per session, even when both
     * checkConnect and onDeviceConnected reach it. stopWithStatus and clearTask reset it.
     */
    private boolean recordRequestStarted = false;
    /**
     * Receives connector callbacks. Most handlers re-post their work to myHandler and return early
     * once onDestroy has set it to null.
     */
    private final BB35BleListener listener = new BB35BleListener() {
        @Override
        public void onDeviceConnected() {

            if (myHandler == null) return;
            myHandler.post(BB50SyncRecordActivity.this::startRecordDetection);
        }

        @Override
        public void onDeviceDisconnected() {
            stopWithStatus("连接已断开");
        }

        @Override
        public void onError(String message, int code) {
            LogUtil.e(TAG, "BB50 sync error code=" + code + " message=" + message);
            stopWithStatus("设备通信失败");
        }

        @Override
        public void onGetRecordNumber(int count) {
            if (myHandler == null) return;
            myHandler.post(() -> {
                // A positive count asks for the list. Zero finishes with no new records, and a
                // negative count is treated as a read failure.
                if (count > 0) {
                    connector.getRecordList();
                } else if (count == 0) {
                    getRecordListFinish();
                } else {
                    stopWithStatus("读取记录数量失败");
                }
            });
        }

        @Override
        public void onGetRecordList(List<DeviceRecordListItem> list) {
            if (myHandler == null) return;
            myHandler.post(() -> {
                if (list == null) {
                    stopWithStatus("读取记录列表失败");
                    return;
                }
                // Sorts by start time, newest first, so start times 100, 300, 200 become 300, 200,
                // 100. getRecordListFinish later reverses the chosen items so that downloads run
                // oldest first.
                Collections.sort(list, (o1, o2) -> Long.compare(o2.startTime, o1.startTime));
                ensureUserManager();
                long localMaxFitTime = DeviceUtil.getMaxFitTime(deviceSn);
                canUploadRecordList.clear();
                allRecordIds.clear();
                for (DeviceRecordListItem item : list) {
                    // An item is queued only if it is newer than the newest fit time already
                    // stored for this serial, has a non-empty file, and has no local record with a
                    // positive id.
                    if (item.getFittime() > localMaxFitTime && item.recordSize > 0) {
                        Record localRecord = userManager.getRecord(item.getStartTimeDisplayImpact());
                        if (localRecord == null || localRecord.getRecordId() == null || localRecord.getRecordId() <= 0) {
                            canUploadRecordList.add(item);
                        }
                    }
                    // Every device record id is kept here, whether or not the record was queued.
                    allRecordIds.add(item.recordFileId);
                }
                getRecordListFinish();
            });
        }

        @Override
        public void onReadRecordSingleProgress(String recordFileId, long receivedBytes) {
            if (myHandler == null) return;
            myHandler.post(() -> {
                // Drops progress that arrives when no valid row is being synced.
                if (currentSyncIndex < 0 || currentSyncIndex >= listAdapter.getData().size()) {
                    return;
                }
                DeviceThreeHistoryActivity info = listAdapter.getItem(currentSyncIndex);
                if (info == null || info.getSize() <= 0) {
                    return;
                }
                int percent = (int) (receivedBytes / info.getSize() * 100);
                percent = Math.min(percent, 100);
                // Progress only moves forward, so a late or repeated callback never lowers the
                // bar, and an unchanged value skips the row redraw.
                if (currentProgress < percent) {
                    currentProgress = percent;
                    info.setProgress(currentProgress);
                    listAdapter.notifyItemChanged(currentSyncIndex, "");
                }
            });
        }

        @Override
        public void onReadRecordSingleComplete(String recordFileId, String fitFilePath) {
            // A file id of "-1" marks a failed download. It goes straight to fitError without
            // being posted.
            if ("-1".equals(recordFileId)) {
                fitError();
                return;
            }
            if (myHandler == null) return;
            myHandler.post(() -> {
                if (currentSyncIndex >= 0 && currentSyncIndex < listAdapter.getData().size()) {
                    DeviceThreeHistoryActivity info = listAdapter.getData().get(currentSyncIndex);
                    info.setProgress(100);
                    listAdapter.notifyItemChanged(currentSyncIndex, "1");
                }
                // Resets the progress tracker so the next file's percentages are compared from 0.
                setCurrentProgress(0);
                parseFit(recordFileId, fitFilePath);
            });
        }
    };

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        syncDeviceInfo = DeviceUtil.getDeviceInfo(this);
        if (!isValidBB50(syncDeviceInfo)) {
            showOperateStatus("未找到可同步的BB50设备");
            showHasNotNewActivity();
            return;
        }
        deviceSn = syncDeviceInfo.getSn();
        deviceName = syncDeviceInfo.getName();
        deviceMac = syncDeviceInfo.getMac();
        deviceType = syncDeviceInfo.getDeviceType();
        // Device types starting with BB36, in any letter case, upload as BB36. Every other
        // compatible type uploads as BB50.
        uploadDeviceType = deviceType.toUpperCase().startsWith("BB36") ? "BB36" : "BB50";
        tvTitle.setText(uploadDeviceType);
    }

    @Override
    protected void initData() {
        super.initData();
        if (!isValidBB50(syncDeviceInfo)) {
            return;
        }
        // The service may not be available right after binding, so ensureServiceAndConnectorReady
        // polls for it instead of reading it once.
        BikeServiceManager.getInstance().startAndBind(this,deviceType,deviceMac);
        ensureServiceAndConnectorReady();
    }

    private boolean isValidBB50(DeviceInfo info) {
        return info != null
                && !StringUtil.isEmpty(info.getSn())
                && !StringUtil.isEmpty(info.getName())
                && !StringUtil.isEmpty(info.getMac())
                && DeviceUtil.isBB50CompatibleDeviceType(info.getDeviceType());
    }

    private void ensureServiceAndConnectorReady() {
        if (isFinishing() || myHandler == null) return;
        deviceService = BikeServiceManager.getInstance().getService();
        if (deviceService == null || deviceService.getBleConnector() == null) {
            // 服务尚未绑定完成时定时重试
            if (serviceBindCheckCount++ < SERVICE_BIND_MAX_CHECK_COUNT) {
                myHandler.postDelayed(this::ensureServiceAndConnectorReady, 200);
                return;
            }
            LogUtil.e(TAG, "BikeBleDeviceService bind timeout");

            stopWithStatus("设备服务连接失败");

            return;
        }
        // The service may hold a connector for another device family, and only a BB50Connector can
        // drive this flow.
        if (!(deviceService.getBleConnector() instanceof BB50Connector)) {
            LogUtil.e(TAG, "Unexpected connector type: " + deviceService.getBleConnector().getClass().getName());
            stopWithStatus("连接器类型异常");
            return;
        }
        connector = (BB50Connector) deviceService.getBleConnector();
        connector.setListener(listener);
        checkConnect();
    }


    private void checkConnect() {
        if (connector == null || deviceService == null) {
            stopWithStatus("设备服务已中断");
            return;
        }
        // Set again here so callbacks reach this screen even if another listener was attached in
        // the meantime.
        connector.setListener(listener);

        // If the device is already connected, detection starts now. Otherwise onDeviceConnected
        // starts it once connectDevice succeeds.
        if (deviceService.isDeviceConnected(deviceMac) ) {
            startRecordDetection();
        } else {
            showOperateStatus(getString(R.string.sync_status_connect));
            deviceService.connectDevice(deviceMac);
        }
    }

    private void startRecordDetection() {
        if (recordRequestStarted || connector == null) return;
        // The connection is checked again on the connector before the request is marked as
        // started.
        if (!connector.isConnected(deviceMac)) {
            stopWithStatus("连接已断开");
            return;
        }
        recordRequestStarted = true;
        showOperateStatus("检测中...");
        connector.getRecordNumber();
    }

    private void getRecordListFinish() {
        showOperateStatus("一共检测到了" + canUploadRecordList.size() + "条记录");
        if (canUploadRecordList.isEmpty()) {
            setHasTask(false);
            showHasNotNewActivity();
            return;
        }
        // The list is newest first at this point, so reversing it makes index 0 the oldest new
        // record.
        Collections.reverse(canUploadRecordList);
        currentSyncIndex = 0;
        syncRecord(currentSyncIndex);
    }

    @Override
    protected void syncNextRecord() {
        super.syncNextRecord();
        // Clears the task flag before the next record is posted. syncRecord sets it again when it
        // starts a download.
        setHasTask(false);
        currentSyncIndex++;
        if (myHandler != null) {
            myHandler.post(() -> syncRecord(currentSyncIndex));
        }
    }

    private void syncRecord(int index) {
        if (connector == null || deviceService == null) {
            stopWithStatus("设备服务已中断");
            return;
        }
        if (!deviceService.isDeviceConnected(deviceMac)) {
            stopWithStatus("连接已断开");
            return;
        }
        // Moving past the end of the queue is the normal way a sync finishes.
        if (index < 0 || index >= canUploadRecordList.size()) {
            setHasTask(false);
            syncRecordFinish();
            return;
        }
        DeviceRecordListItem record = canUploadRecordList.get(index);
        currentLocalFitTime = record.getFittime();
        addOneRecord(record, index);
        updateRecordStatus(index, 1);
        setHasTask(true);
        // The file request runs 200 ms after the row is added and marked. It re-checks the
        // connector and the finishing state because the screen may close during the delay.
        myHandler.postDelayed(() -> {
            if (connector == null || isFinishing()) return;
            String startTime = record.getStartTimeDisplayImpact();
            // The local target is the device's fit folder plus sportRecord_<start time>.fit, so
            // each file is named by its record's start time.
            String filePath = GibikeUtils.getRecordDevicePathFit(deviceSn) + "sportRecord_" + startTime + ".fit";
            try {
                // Record ids are kept as strings, but the connector takes an int. A non-numeric id
                // is sent to fitError, the same as a failed download.
                connector.getOneRecord(Integer.parseInt(record.recordFileId), startTime, filePath, record.recordSize);
            } catch (NumberFormatException e) {
                LogUtil.e(TAG, "Invalid BB50 record id: " + record.recordFileId, e);
                fitError();
            }
        }, 200);
    }

    private void syncRecordFinish() {
        // notifyUpdate is cleared on first use, so the home event and the completion status are
        // sent at most once, even if the end of the queue is reached again.
        if (!notifyUpdate) return;
        notifyUpdate = false;
        HomeEvent homeEvent = new HomeEvent();
        homeEvent.setType(4);
        homeEvent.setMessage("");
        EventBus.getDefault().post(homeEvent);
        showOperateStatus("记录同步已完成");
    }

    private void stopWithStatus(String status) {
        // Resetting recordRequestStarted lets a later connection start detection again. The
        // animation stop is posted to the handler, while the status is shown at once.
        recordRequestStarted = false;
        setHasTask(false);
        if (myHandler != null) {
            myHandler.post(() -> {
                if (mAnimation != null) mAnimation.stop();
            });
        }
        showOperateStatus(status);
    }

    private void ensureUserManager() {
        if (userManager == null) {
            userManager = new UserManager(getApplicationContext());
        }
    }

    @Override
    protected void clearTask() {
        recordRequestStarted = false;
        detachListener();
    }

    private void detachListener() {
        // Clears the listener only if it is this screen's own, leaving one attached by another
        // screen in place.
        if (connector != null && connector.getCurrentListener() == listener) {
            connector.setListener(null);
        }
    }

    @Override
    protected void onDestroy() {
        detachListener();
        connector = null;
        deviceService = null;
        if (myHandler != null) {
            // Drops pending bind polls, delayed file requests and posted callbacks. With myHandler
            // set to null, any listener callbacks that still arrive return early.
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
        super.onDestroy();
    }
}
