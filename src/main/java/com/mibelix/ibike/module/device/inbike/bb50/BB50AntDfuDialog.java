/*
 * Runs a dialog-driven firmware update for Bluetooth devices whose names start with BB50_ANT. It
 * scans for them, connects to the one the user taps, asks the server for a firmware package and
 * hands a zip to the Nordic DFU service. On the server path it stores a URL and target version,
 * downloads the zip through DownloadManager, tracks progress with a content observer and starts
 * DFU on the completion broadcast. A missing serial, no network, a bad or incomplete reply or a
 * 15-second timeout switches to a zip bundled in the app assets, which is copied to the update
 * folder. The view fields and the flags useBuiltInFirmware, firmwareRequestTimedOut and dfuStarted
 * are shared by these callbacks, and show() must run first because it builds the views.
 */
package com.mibelix.ibike.module.device.inbike.bb50;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.module.device.inbike.bindinbike.IBindInBikeService;
import com.mibelix.ibike.module.device.inbike.service.DfuService;
import com.mibelix.ibike.module.device.inbike.utils.GibikeUtils;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.StringUtil;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import org.json.JSONException;
import org.json.JSONObject;

public final class BB50AntDfuDialog {
    private static final String TAG = "BB50AntDfuDialog";
    /**
     * Only devices whose advertised name starts with this prefix are listed, and the match is
     * case-sensitive because isAntDevice uses startsWith.
     */
    private static final String ANT_NAME_PREFIX = "BB50_ANT";
    /**
     * Fixed name for the downloaded package, so each server download replaces the previous one
     * once downloadFirmware deletes it.
     */
    private static final String ANT_UPDATE_FILE_NAME = "bb50_ant_current.zip";
    /**
     * Asset file name of the bundled package; the version constant below is what the UI shows for
     * it, and nothing reads a version out of the zip, so the two must be kept in step by hand.
     */
    private static final String BUILT_IN_ANT_FIRMWARE = "BB50_ANT_OTA-1_1_3.zip";
    private static final String BUILT_IN_ANT_FIRMWARE_VERSION = "1.1.3";
    /**
     * Passed to the BLE scan rule; when it elapses onScanFinished fires, and the refresh button
     * starts a new scan.
     */
    private static final int SCAN_TIMEOUT_MS = 30000;
    /**
     * Upper bound for the server firmware query; if no reply arrives in time, the built-in package
     * is offered instead.
     */
    private static final int FIRMWARE_REQUEST_TIMEOUT_MS = 15000;

    private final Activity activity;
    private final String deviceSn;
    private final String deviceType;
    /**
     * Backing list for AntDeviceAdapter; filled only by onScanning, deduplicated by MAC and
     * cleared at the start of every scan.
     */
    private final List<BleDevice> antDevices = new ArrayList<>();
    /**
     * Receives the firmware query reply from IBindInBikeService and also runs the timeout, the
     * delayed dismiss and the download observer's callbacks.
     */
    private final Handler networkHandler = new NetworkHandler(this);
    private final AntDeviceAdapter deviceAdapter = new AntDeviceAdapter();
    /**
     * Folder for both the downloaded and the copied built-in zip; file paths are built by plain
     * concatenation with it.
     */
    private final String updatePath = Constants.getBlackBirdDir(Constants.BlackBirdDirType.DEVICE_UPDATE);
    /**
     * Held in a field so the same Runnable instance can later be removed with removeCallbacks.
     */
    private final Runnable firmwareRequestTimeout = this::onFirmwareRequestTimedOut;
    /**
     * DFU service events; registered in show() and unregistered on completion, in dismiss(), or
     * when the dialog closes before DFU started.
     */
    private final DfuProgressListener dfuProgressListener = new DfuProgressListenerAdapter() {
        @Override
        public void onDfuProcessStarting(String deviceAddress) {
            statusView.setText("正在升级 ANT 固件…");
        }

        @Override
        public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
            // percent runs 0 to 100, matching the bar maximum set in createDialogIfNeeded.
            progressBar.setProgress(percent);
        }

        @Override
        public void onFirmwareValidating(String deviceAddress) {
            statusView.setText("正在验证 ANT 固件…");
        }

        @Override
        public void onDfuCompleted(String deviceAddress) {
            statusView.setText("ANT 固件升级成功");
            progressBar.setProgress(100);
            // Stops further callbacks once the update is done; show() registers the listener again
            // if the dialog is reused.
            DfuServiceListenerHelper.unregisterProgressListener(activity, this);
            // The delay keeps the success text visible for 1.2 s; when the dialog then closes,
            // dfuStarted is still true, so the dismiss listener skips its teardown.
            networkHandler.postDelayed(() -> {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }, 1200);
        }

        @Override
        public void onDfuAborted(String deviceAddress) {
            // Abort and error both go through showDfuError, which clears dfuStarted and shows
            // confirm again, and pressing it reruns downloadFirmware.
            showDfuError("ANT 固件升级已取消");
        }

        @Override
        public void onError(String deviceAddress, int error, int errorType, String message) {
            LogUtil.e(TAG, "ANT DFU failed: " + error + ", " + errorType + ", " + message);
            showDfuError("ANT 固件升级失败，请重试");
        }
    };

    /**
     * Built on first show and reused afterwards; most methods dereference the view fields below,
     * so they assume show() ran first.
     */
    private AlertDialog dialog;
    private TextView statusView;
    private ProgressBar progressBar;
    private ListView deviceListView;
    private Button refreshButton;
    private Button confirmButton;
    private BroadcastReceiver downloadReceiver;
    private ContentObserver downloadObserver;
    private IBindInBikeService bindInBikeService;
    /**
     * The device the user tapped; set before connecting and again on success, and not cleared on
     * failure, so later steps only check it for null.
     */
    private BleDevice selectedDevice;
    private String firmwareFilePath;
    private String upgradeUrl;
    private String targetVersion;
    /**
     * Decides in downloadFirmware whether to copy the asset package or to download upgradeUrl.
     */
    private boolean useBuiltInFirmware;
    /**
     * Set only by the timeout, so a reply arriving after it cannot override the built-in fallback
     * already shown.
     */
    private boolean firmwareRequestTimedOut;
    /**
     * True from the start of DFU until an abort or error; it blocks rescans and the built-in
     * fallback and stops the dismiss listener from removing the progress listener mid-update.
     */
    private boolean dfuStarted;

    public BB50AntDfuDialog(Activity activity, String deviceSn, String deviceType) {
        this.activity = activity;
        this.deviceSn = deviceSn;
        this.deviceType = deviceType;
    }

    /**
     * Ignored once the activity is finishing; otherwise builds the views if needed, subscribes to
     * DFU progress, shows the dialog and starts a scan at once.
     */
    public void show() {
        if (activity.isFinishing()) {
            return;
        }
        // Must come before startScan, which touches the list and buttons created here.
        createDialogIfNeeded();
        DfuServiceListenerHelper.registerProgressListener(activity, dfuProgressListener);
        dialog.show();
        startScan();
    }

    /**
     * Full teardown whatever the DFU state, unlike the dismiss listener, which leaves DFU progress
     * subscribed while an update runs.
     */
    public void dismiss() {
        stopScan();
        unregisterDownloadReceiver();
        unregisterDownloadObserver();
        // Clearing all callbacks and messages drops a pending timeout, the delayed dismiss and any
        // queued firmware reply.
        networkHandler.removeCallbacksAndMessages(null);
        networkHandler.removeCallbacks(firmwareRequestTimeout);
        DfuServiceListenerHelper.unregisterProgressListener(activity, dfuProgressListener);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void createDialogIfNeeded() {
        if (dialog != null) {
            return;
        }

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(20);
        content.setPadding(padding, dp(8), padding, dp(12));

        statusView = new TextView(activity);
        statusView.setTextSize(15);
        statusView.setText("正在搜索 ANT 蓝牙设备…");
        content.addView(statusView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(View.GONE);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        progressParams.topMargin = dp(12);
        content.addView(progressBar, progressParams);

        deviceListView = new ListView(activity);
        deviceListView.setAdapter(deviceAdapter);
        // The position maps straight into antDevices because the adapter serves that list in
        // order.
        deviceListView.setOnItemClickListener((parent, view, position, id) -> connectDevice(antDevices.get(position)));
        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dp(260));
        listParams.topMargin = dp(8);
        content.addView(deviceListView, listParams);

        LinearLayout actions = new LinearLayout(activity);
        actions.setGravity(Gravity.END);
        actions.setOrientation(LinearLayout.HORIZONTAL);

        refreshButton = new Button(activity);
        refreshButton.setText("重新搜索");
        refreshButton.setOnClickListener(v -> startScan());
        actions.addView(refreshButton);

        confirmButton = new Button(activity);
        confirmButton.setText("确认升级");
        confirmButton.setVisibility(View.GONE);
        // The name aside, this also covers the built-in path, which copies the asset and starts
        // DFU without downloading.
        confirmButton.setOnClickListener(v -> downloadFirmware());
        actions.addView(confirmButton);

        content.addView(actions, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog = new AlertDialog.Builder(activity)
                .setTitle("ANT 固件升级")
                .setView(content)
                .setNegativeButton("关闭", null)
                .create();
        // Only outside taps are blocked here; back stays enabled until startDfu makes the dialog
        // non-cancelable.
        dialog.setCanceledOnTouchOutside(false);
        // Runs for the close button and for dismiss(); the link to the selected device is dropped
        // either way, but while DFU runs the scan, download hooks and progress listener are left
        // in place.
        dialog.setOnDismissListener(dialogInterface -> {
            if (selectedDevice != null) {
                BleManager.getInstance().disconnect(selectedDevice);
            }
            if (!dfuStarted) {
                stopScan();
                unregisterDownloadReceiver();
                unregisterDownloadObserver();
                DfuServiceListenerHelper.unregisterProgressListener(activity, dfuProgressListener);
            }
        });
    }

    /**
     * Does nothing during DFU or once the activity is finishing; otherwise cancels any running
     * scan, empties the list, resets the buttons to the search state and starts a new 30-second
     * scan.
     */
    private void startScan() {
        if (dfuStarted || activity.isFinishing()) {
            return;
        }
        stopScan();
        antDevices.clear();
        deviceAdapter.notifyDataSetChanged();
        deviceListView.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        statusView.setText("正在搜索名称以 BB50_ANT 开头的设备…");

        BleScanRuleConfig config = new BleScanRuleConfig.Builder()
                .setScanTimeOut(SCAN_TIMEOUT_MS)
                .build();
        // BleManager is reached through getInstance, so the scan rule is applied to that shared
        // instance before every scan.
        BleManager.getInstance().initScanRule(config);
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                // Reports that nothing was found only when the list is still empty; if devices
                // were found, the search text stays.
                if (antDevices.isEmpty() && !dfuStarted) {
                    statusView.setText("未发现 BB50_ANT 设备，请确认设备已开启并重试");
                }
            }

            @Override
            public void onScanStarted(boolean success) {
                if (!success) {
                    statusView.setText("蓝牙搜索启动失败，请重试");
                }
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                // Filters by name prefix and drops repeat sightings of an already listed MAC, so a
                // device that advertises many times appears once.
                if (isAntDevice(bleDevice) && !containsDevice(bleDevice.getMac())) {
                    antDevices.add(bleDevice);
                    deviceAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Rejects a null device and any device whose name StringUtil.isEmpty reports as empty, before
     * the prefix check.
     */
    private boolean isAntDevice(BleDevice bleDevice) {
        return bleDevice != null
                && !StringUtil.isEmpty(bleDevice.getName())
                && bleDevice.getName().startsWith(ANT_NAME_PREFIX);
    }

    /**
     * Linear search with case-insensitive comparison, so "AA:bb" and "aa:BB" count as the same
     * device.
     */
    private boolean containsDevice(String mac) {
        for (BleDevice bleDevice : antDevices) {
            if (bleDevice.getMac().equalsIgnoreCase(mac)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Remembers the device and disables refresh during the attempt; on success it stops scanning,
     * hides the list and moves on to the firmware query.
     */
    private void connectDevice(BleDevice bleDevice) {
        if (bleDevice == null) {
            return;
        }
        selectedDevice = bleDevice;
        statusView.setText("正在连接 " + bleDevice.getName() + "…");
        refreshButton.setEnabled(false);
        BleManager.getInstance().connect(bleDevice, new BleGattCallback() {
            @Override
            public void onStartConnect() {
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                refreshButton.setEnabled(true);
                statusView.setText("连接失败，请重新选择设备");
                LogUtil.e(TAG, "ANT device connect failed: " + exception);
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                selectedDevice = bleDevice;
                // Scanning stops once a connection exists, since further results are no longer
                // used.
                stopScan();
                deviceListView.setVisibility(View.GONE);
                refreshButton.setVisibility(View.GONE);
                statusView.setText("设备已连接，正在获取 ANT 固件信息…");
                getAntFirmwareVersion();
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                // During DFU the status line belongs to the progress listener, so a dropped link
                // is not reported here.
                if (!dfuStarted) {
                    statusView.setText("设备已断开，请重新搜索并连接");
                    refreshButton.setVisibility(View.VISIBLE);
                    refreshButton.setEnabled(true);
                }
            }
        });
    }

    /**
     * Falls back to the bundled package when there is no serial or no internet; otherwise sends
     * token, serial and a fixed type to the server and arms the 15-second timeout.
     */
    private void getAntFirmwareVersion() {
        if (StringUtil.isEmpty(deviceSn)) {
            useBuiltInFirmware("设备信息不完整，无法获取 ANT 固件");
            return;
        }
        if (!NetUtil.isConnectInternet(activity)) {
            useBuiltInFirmware("网络不可用，无法获取 ANT 固件");
            return;
        }

        // The service replies through the handler passed here, and NetworkHandler routes that
        // reply to handleFirmwareResponse.
        bindInBikeService = new IBindInBikeService(activity, networkHandler);
        List<RequestParameter> params = new ArrayList<>();
        params.add(new RequestParameter("ton", bindInBikeService.getToken()));
        params.add(new RequestParameter("sn", deviceSn));
        params.add(new RequestParameter("type", "bb50_ant"));
        // Reset for each request so a timeout from an earlier attempt cannot suppress this reply.
        firmwareRequestTimedOut = false;
        // Removing before posting keeps at most one pending timeout when the query is repeated.
        networkHandler.removeCallbacks(firmwareRequestTimeout);
        networkHandler.postDelayed(firmwareRequestTimeout, FIRMWARE_REQUEST_TIMEOUT_MS);
        bindInBikeService.getAntFirmwareVersion(params);
    }

    /**
     * Accepts only a String JSON body with status "ok", a url and a version; anything else drops
     * to the built-in package. Example: {"status":"ok","url":"u","version":"1.2.0"} has no
     * currentVersion, so targetVersion falls through to "version" and becomes 1.2.0.
     */
    private void handleFirmwareResponse(Object object) {
        // A reply after the timeout is ignored because the fallback has already been offered.
        if (firmwareRequestTimedOut) {
            return;
        }
        networkHandler.removeCallbacks(firmwareRequestTimeout);
        try {
            if (!(object instanceof String)) {
                useBuiltInFirmware("ANT 固件信息返回异常");
                return;
            }
            JSONObject jsonObject = new JSONObject((String) object);
            if (!"ok".equals(jsonObject.optString("status"))) {
                useBuiltInFirmware("获取 ANT 固件信息失败");
                return;
            }
            LogUtil.e(TAG, "ret:" + JSON.toJSONString(object));
            upgradeUrl = jsonObject.optString("url");
            targetVersion = jsonObject.optString("currentVersion");
            // Version keys are tried in the order currentVersion, version, firmwareVersion, and
            // the first non-empty one wins.
            if (StringUtil.isEmpty(targetVersion)) {
                targetVersion = jsonObject.optString("version");
            }
            if (StringUtil.isEmpty(targetVersion)) {
                targetVersion = jsonObject.optString("firmwareVersion");
            }
            if (StringUtil.isEmpty(upgradeUrl) || StringUtil.isEmpty(targetVersion)) {
                useBuiltInFirmware("ANT 固件信息不完整");
                return;
            }
            LogUtil.e(TAG, "服务器固件版本:"+targetVersion+",");
            // Clears any earlier fallback choice so that confirm now downloads from upgradeUrl.
            useBuiltInFirmware = false;
            statusView.setText("将升级 ANT 固件至 " + targetVersion);
            confirmButton.setVisibility(View.VISIBLE);
        } catch (JSONException e) {
            LogUtil.e(TAG, "parse ANT firmware response failed", e);
            useBuiltInFirmware("ANT 固件信息解析失败");
        }
    }

    /**
     * Runs 15 s after the query with no reply; the flag makes handleFirmwareResponse ignore a late
     * reply.
     */
    private void onFirmwareRequestTimedOut() {
        firmwareRequestTimedOut = true;
        useBuiltInFirmware("获取 ANT 固件信息超时");
    }

    /**
     * Cancels the timeout first in every case, then returns if the dialog is gone or DFU is
     * running; otherwise clears upgradeUrl, sets the bundled version and shows the reason plus
     * that version with confirm enabled.
     */
    private void useBuiltInFirmware(String reason) {
        networkHandler.removeCallbacks(firmwareRequestTimeout);
        if (dialog == null || !dialog.isShowing() || dfuStarted) {
            return;
        }
        useBuiltInFirmware = true;
        upgradeUrl = null;
        targetVersion = BUILT_IN_ANT_FIRMWARE_VERSION;
        statusView.setText(reason + "，将使用内置 ANT 固件 " + targetVersion);
        confirmButton.setEnabled(true);
        confirmButton.setVisibility(View.VISIBLE);
    }

    /**
     * Used for failures before DFU starts; brings back the refresh button so the user can scan and
     * connect again.
     */
    private void showRequestError(String message) {
        statusView.setText(message);
        refreshButton.setVisibility(View.VISIBLE);
        refreshButton.setEnabled(true);
    }

    /**
     * When the fallback flag is set, the asset path runs instead. Otherwise it needs a URL and a
     * device, deletes any previous package, shows a 0% bar and queues the download, and the
     * receiver then starts DFU.
     */
    private void downloadFirmware() {
        if (useBuiltInFirmware) {
            prepareBuiltInFirmwareAndStartDfu();
            return;
        }
        if (StringUtil.isEmpty(upgradeUrl) || selectedDevice == null) {
            showRequestError("未获取到可用的 ANT 固件");
            return;
        }

        GibikeUtils.ensureFolder(updatePath);
        File targetFile = new File(updatePath + ANT_UPDATE_FILE_NAME);
        // A leftover file that cannot be deleted stops the download before it is queued.
        if (targetFile.exists() && !targetFile.delete()) {
            showRequestError("无法清理旧的 ANT 固件包");
            return;
        }

        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
        confirmButton.setEnabled(false);
        statusView.setText("正在下载 ANT 固件升级包…");

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(upgradeUrl));
        request.setAllowedOverRoaming(true)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                .setTitle("ANT 固件升级")
                .setDescription("正在下载 ANT 固件升级包")
                .setDestinationInExternalFilesDir(activity,
                        Constants.getBlackBirdInnerFileDir(updatePath),
                        ANT_UPDATE_FILE_NAME);
        // startDfu later checks that this path exists and passes it to the DFU service.
        firmwareFilePath = updatePath + ANT_UPDATE_FILE_NAME;

        DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        if (downloadManager == null) {
            showRequestError("下载服务不可用");
            return;
        }
        // Observer and receiver are both bound to this id, so rows and broadcasts for other
        // downloads are ignored.
        long downloadId = downloadManager.enqueue(request);
        registerDownloadObserver(downloadId);
        registerDownloadReceiver(downloadId);
    }

    /**
     * Copies the bundled zip from assets into the update folder, overwriting any earlier copy,
     * then starts DFU directly; an I/O failure re-enables confirm and shows an error.
     */
    private void prepareBuiltInFirmwareAndStartDfu() {
        if (selectedDevice == null) {
            showRequestError("ANT 设备未连接，请重新搜索并连接");
            return;
        }

        GibikeUtils.ensureFolder(updatePath);
        File targetFile = new File(updatePath + BUILT_IN_ANT_FIRMWARE);
        // Indeterminate because the copy reports no byte progress.
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.VISIBLE);
        confirmButton.setEnabled(false);
        statusView.setText("正在准备内置 ANT 固件…");
        try (InputStream inputStream = activity.getAssets().open(BUILT_IN_ANT_FIRMWARE);
             FileOutputStream outputStream = new FileOutputStream(targetFile, false)) {
            byte[] buffer = new byte[8192];
            int length;
            // read returns -1 at end of stream; each chunk of up to 8192 bytes is written as it is
            // read.
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.flush();
            firmwareFilePath = targetFile.getAbsolutePath();
            progressBar.setIndeterminate(false);
            startDfu();
        } catch (IOException e) {
            LogUtil.e(TAG, "copy built-in ANT firmware failed", e);
            progressBar.setIndeterminate(false);
            confirmButton.setEnabled(true);
            showRequestError("内置 ANT 固件准备失败");
        }
    }

    /**
     * Replaces any earlier receiver and starts DFU when a completion broadcast carries the
     * matching id; both download hooks are removed first so that broadcast is acted on once.
     * startDfu judges the result only by whether the file exists.
     */
    private void registerDownloadReceiver(long downloadId) {
        unregisterDownloadReceiver();
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == downloadId) {
                    unregisterDownloadReceiver();
                    unregisterDownloadObserver();
                    startDfu();
                }
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // From Android 13, a receiver registered at runtime must declare whether it is exported;
        // the completion broadcast comes from the system download service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(downloadReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            activity.registerReceiver(downloadReceiver, filter);
        }
    }

    /**
     * Watches the whole downloads provider; any change there runs a query for this id alone and
     * updates the bar from its byte counts.
     */
    private void registerDownloadObserver(long downloadId) {
        unregisterDownloadObserver();
        downloadObserver = new ContentObserver(networkHandler) {
            @Override
            public void onChange(boolean selfChange) {
                DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
                if (downloadManager == null) {
                    return;
                }
                Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
                if (cursor == null) {
                    return;
                }
                try {
                    if (cursor.moveToFirst()) {
                        long soFar = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        long total = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                        // Skipping a total that is not positive avoids division by zero. Example:
                        // 1,500,000 of 3,000,000 bytes gives 1,500,000 * 100 / 3,000,000 = 50.
                        if (total > 0) {
                            progressBar.setProgress((int) (soFar * 100 / total));
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
        };
        // Registered with descendants so changes to individual download rows under this URI also
        // notify.
        activity.getContentResolver().registerContentObserver(Uri.parse("content://downloads"), true, downloadObserver);
    }

    /**
     * Needs the package file and a device; then it marks DFU as started, blocks cancelling with
     * back, resets the bar and hands MAC, name and zip path to DfuService through the Nordic
     * initiator.
     */
    private void startDfu() {
        File file = new File(firmwareFilePath);
        if (!file.exists() || selectedDevice == null) {
            showRequestError("ANT 固件下载失败，请重试");
            return;
        }

        dfuStarted = true;
        progressBar.setIndeterminate(false);
        dialog.setCancelable(false);
        statusView.setText("正在开始 ANT 固件升级，请勿离开本页面…");
        progressBar.setProgress(0);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8 a notification channel must exist before the DFU service can post its
            // notifications.
            DfuServiceInitiator.createDfuNotificationChannel(activity);
        }
        final DfuServiceInitiator starter = new DfuServiceInitiator(selectedDevice.getMac())
                .setDeviceName(selectedDevice.getName())
                .setKeepBond(true);
        starter.setZip(firmwareFilePath);
        starter.start(activity, DfuService.class);
    }

    /**
     * Cancels only an active scan, so it can be called when no scan is running.
     */
    private void stopScan() {
        if (BleManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING) {
            BleManager.getInstance().cancelScan();
        }
    }

    /**
     * Unregister failures are swallowed and the field cleared, so repeat calls from the receiver,
     * dismiss() and the dismiss listener do nothing after the first.
     */
    private void unregisterDownloadReceiver() {
        if (downloadReceiver != null) {
            try {
                activity.unregisterReceiver(downloadReceiver);
            } catch (Exception ignored) {
            }
            downloadReceiver = null;
        }
    }

    /**
     * Same pattern as the receiver: failures are swallowed, the field is cleared and repeat calls
     * are tolerated.
     */
    private void unregisterDownloadObserver() {
        if (downloadObserver != null) {
            try {
                activity.getContentResolver().unregisterContentObserver(downloadObserver);
            } catch (Exception ignored) {
            }
            downloadObserver = null;
        }
    }

    /**
     * Returns to the pre-DFU state: cancelable again, confirm shown and enabled, and the progress
     * listener stays registered for a retry.
     */
    private void showDfuError(String message) {
        dfuStarted = false;
        dialog.setCancelable(true);
        statusView.setText(message);
        confirmButton.setEnabled(true);
        confirmButton.setVisibility(View.VISIBLE);
    }

    /**
     * Converts dp to pixels with rounding. Example: 20 dp at density 2.625 is 52.5, and adding 0.5
     * before truncation gives 53 px.
     */
    private int dp(int value) {
        return (int) (value * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Static and holding a weak reference, so queued messages do not keep the dialog object alive.
     * Every message is treated as the firmware reply, while Runnables posted here run directly and
     * never reach handleMessage.
     */
    private static final class NetworkHandler extends Handler {
        private final WeakReference<BB50AntDfuDialog> dialogReference;

        NetworkHandler(BB50AntDfuDialog dialog) {
            super(Looper.getMainLooper());
            dialogReference = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            BB50AntDfuDialog dialog = dialogReference.get();
            if (dialog != null) {
                dialog.handleFirmwareResponse(msg.obj);
            }
        }
    }

    /**
     * Reads antDevices directly; item ids are positions, so they change whenever the list is
     * rebuilt.
     */
    private final class AntDeviceAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return antDevices.size();
        }

        @Override
        public Object getItem(int position) {
            return antDevices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView;
            // Reuses a recycled row only if it is a TextView, the only row type this adapter
            // creates.
            if (convertView instanceof TextView) {
                textView = (TextView) convertView;
            } else {
                textView = new TextView(activity);
                textView.setTextSize(16);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setPadding(dp(12), dp(10), dp(12), dp(10));
            }
            BleDevice device = antDevices.get(position);
            // Two lines per row: the name, then the MAC and the signal strength from the scan.
            textView.setText(device.getName() + "\n" + device.getMac() + "  RSSI " + device.getRssi());
            return textView;
        }
    }
}
