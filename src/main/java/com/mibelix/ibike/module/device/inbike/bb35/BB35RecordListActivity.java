/*
 * Lists the activity records stored on a connected BB35 bike computer and lets the user sync,
 * share, report or delete each one. On creation it checks the connector for the given MAC address,
 * asks for the record count, then asks for the list, and marks each row against the local
 * UserManager database. Syncing pulls one FIT file over BLE and converts it with DeviceNative into
 * an XML record. That record is saved locally and then uploaded through SyncRecordUploader;
 * sharing and reporting reuse the same FIT download. One task runs at a time, guarded by hasTask,
 * and currentPosition names the row that progress and status updates target.
 */
package com.mibelix.ibike.module.device.inbike.bb35;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.device.adapter.RecordItem;
import com.mibelix.ibike.module.device.adapter.RecordListAdapter;
import com.mibelix.ibike.module.device.bean.DeviceRecordListItem;
import com.mibelix.ibike.module.device.deviceConnector.bb35Connecotr.BB35Connector;
import com.mibelix.ibike.module.device.inbike.SyncRecordUploader;
import com.mibelix.ibike.module.device.inbike.listener.BB35BleListener;
import com.mibelix.ibike.module.device.inbike.utils.GibikeUtils;
import com.mibelix.ibike.module.device.service.BikeBleDeviceService;
import com.mibelix.ibike.module.honor.medal.helper.RequestMedalUtil;
import com.mibelix.ibike.module.main.bean.HomeEvent;
import com.mibelix.ibike.module.ride.SportRecord;
import com.mibelix.ibike.module.stream.record.bean.Record;
import com.mibelix.ibike.module.stream.record.bean.RecordUploadResult;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.SegmentMatchService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.DeviceThreeUtil;
import com.mibelix.ibike.util.FileUtil;
import com.mibelix.ibike.util.ImageSaveUtil;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.RecordUploadListener;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.ToastUtils;
import com.mibelix.ibike.view.customview.BikeBottomSheet;
import com.bike.device.DeviceNative;
import com.google.android.material.snackbar.Snackbar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be started with an Intent whose extras carry name, mac, sn and type. onCreate reads them
 * through getExtras() and finishes at once if the connector does not report that MAC as connected.
 */
public class BB35RecordListActivity extends AppCompatActivity {

    private static final String TAG = BB35RecordListActivity.class.getSimpleName();

    /**
     * Cleared after the first successful upload, so the home refresh event is posted at most once
     * for each instance of this screen.
     */
    private boolean isFirstUpdate = true;
    private UiHandler myHandler;


    private SyncRecordUploader syncRecordUploader;
    private Record uploadRecord;

    private User user;
    private UserService userService;

    /**
     * Set when a sync, share, report or delete starts, and cleared by that task's success or
     * failure path. While it is set, row clicks and every sheet option except DELETE are refused,
     * and back asks for confirmation.
     */
    private boolean hasTask = false;

    RecyclerView rvList;

    private View loadingView;
    private View emptyView;
    private ImageView imgLoading;
    private ImageView imgEmpty;

    private TextView tvLoadEmpty;//加载为空时总提示

    private RecordListAdapter listAdapter;

    String deviceName;
    String deviceMac;
    String deviceSN;
    String uploadDeviceType;

    Toast mToast;

    private UserManager userManager;
    private BB35Connector connector;
    private BikeBleDeviceService deviceService;
    /**
     * Created eagerly; bindDeviceService recreates it only if it has been set to null.
     */
    private ServiceConnection deviceConnect = new DeviceConnect();


    private AnimationDrawable mAnimation;//加载动画的动画模型

    /**
     * Read when a FIT download completes. syncRecord sets it to 0, which leads to parseFit.
     * getActivityFitfile sets it to 1, which leads to a share or report.
     */
    private int afterActivityFileAction = 0;//0转换，1分享或上报

    /**
     * Marks a delete requested from this screen. onDeleteRecord clears hasTask and removes the row
     * only while this is true.
     */
    private boolean isDelete = false;
    /**
     * isReport and badIndex are set together when conversion of the row at currentPosition fails.
     * This enables the report option for that single row, and they are cleared when
     * uploadingFinished receives status 1.
     */
    boolean isReport = false;
    int badIndex = -1;
    /**
     * Index of the row the running task belongs to. It keeps its old value after a task ends, so
     * every use checks it against the adapter size.
     */
    int currentPosition;

    /**
     * Chooses report over share when a download started by getActivityFitfile finishes; it is
     * reset before it is acted on.
     */
    private boolean shouldReportAfterFileReady = false;

    /**
     * Once bound, takes the BLE connector from the service, attaches this screen's listener, and
     * runs checkConnect, which starts loading the record count.
     */
    private class DeviceConnect implements ServiceConnection {
        @Override
        public synchronized void onServiceConnected(ComponentName name, IBinder service) {
            LogUtil.e(TAG, "onServiceConnected");
            BikeBleDeviceService.BikeBleDeviceBinder binder = (BikeBleDeviceService.BikeBleDeviceBinder) service;
            deviceService = binder.getService();
            connector = (BB35Connector) deviceService.getBleConnector();
            connector.setListener(listener);
            checkConnect();

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the service reference is dropped; connector keeps its value, so a later
            // checkConnect reuses it without asking the service again.
            deviceService = null;
        }
    }

    /**
     * Does nothing when the serial is empty. Otherwise it starts the service if it is not already
     * running, as a foreground service from API 26, and then binds to it. The running check
     * matches the service by its class-name string.
     */
    public void initService() {
        LogUtil.e(TAG, "initService ");
        if (!StringUtil.isEmpty(deviceSN)) {
            boolean isServiceRunning = PublicUtils.isServiceRunning(IBikeApp.getContext(), "com.mibelix.ibike.module.device.service.BikeBleDeviceService");
            if (isServiceRunning) {
                bindDeviceService();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(new Intent(BB35RecordListActivity.this, BikeBleDeviceService.class));
                } else {
                    startService(new Intent(BB35RecordListActivity.this, BikeBleDeviceService.class));
                }
                bindDeviceService();
            }
        }
    }

    /**
     * Binds only when no service reference is held yet; if one is held, it goes straight to
     * checkConnect. A bind exception is caught and logged, and a false bind result is only logged.
     */
    private void bindDeviceService() {
        if (deviceService == null) {
            if (deviceConnect == null) {
                deviceConnect = new DeviceConnect();
            }
            Intent intent = new Intent(BB35RecordListActivity.this, BikeBleDeviceService.class);
            try {
                boolean bind = bindService(intent, deviceConnect, Context.BIND_AUTO_CREATE);
                LogUtil.i(TAG, "bind service is " + bind);
            } catch (Exception e) {
                LogUtil.e(TAG, "bind error");
            }
        } else {
            checkConnect();
        }
    }

    /**
     * Without a bound service this returns and does nothing. Otherwise it runs the same connected
     * test as onCreate: if the MAC is not connected, it shows a message and closes the screen.
     */
    private void checkConnect() {
        if (deviceService == null) {
            return;
        }
        if (connector == null) {
            connector = (BB35Connector) deviceService.getBleConnector();
            connector.setListener(listener);
        }
        LogUtil.e(TAG, "checkConnect");
        if (connector.isConnected(deviceMac)) {
            //连接了
            showLoading();
            connector.getRecordNumber();
        } else {
            showMessage("连接中断了");
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_three_activity_record);

        rvList = findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));

        // Inflated with no parent because these views are handed to the adapter as empty views.
        // showEmptyViewByHandle detaches emptyView before each reuse.
        loadingView = LayoutInflater.from(this).inflate(R.layout.view_loading, null);
        emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty, null);

        tvLoadEmpty = emptyView.findViewById(R.id.tv_load_empty_tip);
        imgEmpty = emptyView.findViewById(R.id.img_empty);
        imgLoading = loadingView.findViewById(R.id.iv_loading);
        // The cast requires the iv_loading background to be an AnimationDrawable.
        mAnimation = (AnimationDrawable) imgLoading.getBackground();

        // getExtras() is assumed non-null, since all four values come from the launching Intent.
        deviceName = getIntent().getExtras().getString("name");
        deviceMac = getIntent().getExtras().getString("mac");
        deviceSN = getIntent().getExtras().getString("sn");
        uploadDeviceType = getIntent().getExtras().getString("type");
        List<RecordItem> record = new ArrayList<>();
        listAdapter = new RecordListAdapter(record);
        rvList.setAdapter(listAdapter);

        // A tap on the content area opens the options sheet. A tap on the sync button starts
        // syncRecord, unless a task is already running or the row has status 4. Status 4 is set
        // when the local record already has a server id, or after an upload succeeds.
        listAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            RecordItem item = listAdapter.getItem(position);

            int id = view.getId();
            if (id == R.id.item_record_line_content) {
                showRecordOptionDialog(position, item);
            } else if (id == R.id.item_record_sync_btn) {
                if (!hasTask) {
                    //查询是否已经上传过，是否能够上传
                    if (item.getStatus() == 4) {
                        ToastUtils.showToast("该记录已上传");
                    } else {
                        // hasTask and currentPosition are set before the sync starts, so the
                        // progress callbacks land on this row.
                        hasTask = true;
                        currentPosition = position;
                        syncRecord(item);
                    }

                } else {
                    showMessage("正在处理记录，请稍候...");
                }
            }
        });
        myHandler = new UiHandler(this);
        // Uses the connector singleton directly instead of waiting for a service binding, and
        // attaches the listener before the first request so the count reply is not missed.
        connector = BB35Connector.getInstance(getApplication());
        connector.setListener(listener);
        if (connector.isConnected(deviceMac)) {
            //连接了
            showLoading();
            connector.getRecordNumber();
        } else {
            showMessage("连接中断了");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The listener is detached only if it is still this screen's own, so a screen that has
        // since replaced it keeps its listener.
        if (connector != null && connector.getCurrentListener() == listener) {
            connector.setListener(null);
        }
        super.onDestroy();
    }

    /**
     * codeList grows in step with the sheet items, so the clicked index maps straight to an action
     * code.
     */
    private void showRecordOptionDialog(int position, RecordItem item) {
        BikeBottomSheet.BottomListSheetBuilder builder = new BikeBottomSheet.BottomListSheetBuilder(this);
        List<String> codeList = new ArrayList<>();
        builder.addItem("分享Fit文件");
        codeList.add("SHARE");

        builder.addItem(getString(R.string.device_three_record_delete));
        codeList.add("DELETE");
        if (isReport && badIndex == position) {
            builder.addItem("上报Fit文件");
            codeList.add("REPORT");
        }
        //已生成文件转换成功，未上传，未报错
        if (11 == item.getStatus() || (1 == item.getStatus() && item.getProgress() > 99) ||
                (2 == item.getStatus() && item.getProgress() > 99)) {
            builder.addItem("上传记录");
            codeList.add("UPLOAD");
        }
        builder.setOnSheetItemClickListener((dialog, itemView, position1, tag) -> {
            dialog.dismiss();
            String code = codeList.get(position1);
            // DELETE is the only option allowed while another task runs; the others show the busy
            // message and stop.
            if (hasTask && !"DELETE".equals(code)) {
                showMessage("正在处理记录，请稍候...");
                return;
            }
            switch (code) {
                case "DELETE":
                    deleteRecordConfirm(position, item);
                    break;
                case "SHARE":
                    //分享
                    hasTask = true;
                    currentPosition = position;
                    getActivityFitfile(item, false);
                    break;
                case "REPORT":
                    //上报
                    hasTask = true;
                    currentPosition = position;
                    getActivityFitfile(item, true);
                    break;
                case "UPLOAD":
                    //已生成fit
                    hasTask = true;
                    currentPosition = position;
                    syncRecord(item);
                    break;
            }
        });
        builder.build().show();
    }

    private void deleteRecordConfirm(int position, RecordItem item) {

        // Deletion starts only after confirmation, and it also removes the record from the device,
        // as the dialog text warns.
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage("删除此记录前请确认已上传至APP,删除后码表中的记录也对应删除。")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction(0,"确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                    dialog.dismiss();
                    hasTask = true;
                    currentPosition = position;
                    onDeleteClick(item);
                })
                .show();
    }

    /**
     * isDelete is set before the request, so onDeleteRecord can tell this reply apart from other
     * delete results.
     */
    public void onDeleteClick(RecordItem item) {
        //删除该条记录文件
        isDelete = true;
        connector.toDeleteActivityFitFile(item.getRecordFileId());
    }

    /**
     * The FIT path is the serial's FIT directory plus sportRecord_<startTime>.fit. If that file
     * already exists, it is shared or reported at once. Otherwise it is downloaded with
     * afterActivityFileAction set to 1, and the share-or-report choice is kept in
     * shouldReportAfterFileReady. The record file id must parse as an int.
     */
    private void getActivityFitfile(RecordItem item, boolean isUpload) {
        if (item == null) {
            hasTask = false;
            return;
        }
        String startTime = item.getStartTimeDisplayImpact();
        String fitFilePath = GibikeUtils.getRecordDevicePathFit(deviceSN) + "sportRecord_" + startTime + ".fit";
        File file = new File(fitFilePath);
        if (file.exists()) {
            if (isUpload) {
                reportErrorFit(fitFilePath);
            } else {
                showShareFit(fitFilePath);
            }
        } else {
            showMessage("接收记录...");
            afterActivityFileAction = 1;
            shouldReportAfterFileReady = isUpload;
            connector.getOneRecord(Integer.parseInt(item.getRecordFileId()), startTime, fitFilePath, item.getSize());
        }

    }

    /**
     * The uploader is created lazily and shared with toUploadRecord; its results arrive through
     * recordUploadlistener.
     */
    private void reportErrorFit(String fit) {
        if (syncRecordUploader == null) {
            syncRecordUploader = new SyncRecordUploader(IBikeApp.getContext(), recordUploadlistener);
        }
        syncRecordUploader.uploadBadFit(uploadDeviceType, fit);
    }

    /**
     * Clears hasTask first, because sharing finishes here. It copies the file into the public
     * Downloads folder through ImageSaveUtil, then offers the returned Uri in a chooser with read
     * permission granted.
     */
    public void showShareFit(String retInfo) {
        hasTask = false;
        File file = new File(retInfo);
        Uri uri = ImageSaveUtil.saveFileToPublicDirectory(this, file, file.getName(), "file", Environment.DIRECTORY_DOWNLOADS);
        checkFileUriExposure();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("*/*");
        startActivity(Intent.createChooser(intent, "分享"));
    }

    /**
     * Each callback below, except the empty list-finished one, does its work inside
     * myHandler.post, so adapter changes happen on the main thread.
     */
    private final BB35BleListener listener = new BB35BleListener() {
        @Override
        public void onGetRecordNumber(int num) {
            LogUtil.d(TAG, "onGetRecordNumber " + num);
            myHandler.post(() -> {
                // The list is requested only after a positive count; a count of zero or less goes
                // straight to the empty view.
                if (num > 0) {
                    connector.getRecordList();
                } else {
                    showEmptyViewByHandle();
                }
            });

        }

        @Override
        public void onGetRecordList(List<DeviceRecordListItem> list) {
            myHandler.post(() -> {
                // Existing rows are cleared first, so a repeated list callback rebuilds the list
                // instead of adding duplicates.
                listAdapter.getData().clear();
                if (list != null && list.size() > 0) {
                    for (DeviceRecordListItem item : list) {
                        RecordItem re = new RecordItem(item);
                        checkUserManagerNull();
                        // Local records are matched by start time. A positive server recordId
                        // gives status 4. Failing that, a record file name that exists on disk
                        // gives status 11. Otherwise the row keeps the status RecordItem gave it.
                        Record record = userManager.getRecord(re.getStartTimeDisplayImpact());
                        if (record != null) {
                            if (record.getRecordId() != null && record.getRecordId() > 0) {
                                re.setStatus(4);
                            } else if (!StringUtil.isEmpty(record.getRecordFileName()) && FileUtil.checkExists(record.getRecordFileName())) {
                                re.setStatus(11);
                            }
                        }
                        listAdapter.addData(re);

                    }
                    listAdapter.notifyDataSetChanged();
                } else {
                    showEmptyViewByHandle();
                }
            });

        }

        @Override
        public void onDeleteRecord(int num) {
            myHandler.post(() -> {
                // A result of 0 counts as success, but the row is removed only for a delete this
                // screen requested. A failure snackbar is shown for any non-zero result.
                if (num == 0) {
                    if (isDelete) {
                        hasTask = false;
                        isDelete = false;
                        showDeleteRecordSuccess();
                        showSnackBar(IBikeApp.getContext().getString(R.string.device_three_record_delete_success));
                    }
                } else {
                    if (isDelete) {
                        hasTask = false;
                        isDelete = false;
                    }
                    showSnackBar(IBikeApp.getContext().getString(R.string.device_three_record_delete_fail));
                }
            });

        }

        @Override
        public void onDeleteRecordListFinished() {

        }


        @Override
        public void onReadRecordSingleProgress(String xmlName, long progress) {
            myHandler.post(() -> {
                if (currentPosition > -1 && listAdapter.getData().size() > currentPosition) {
                    RecordItem item = listAdapter.getItem(currentPosition);
                    if (item != null) {
                        // The percentage is progress divided by size, times 100, capped at 100.
                        // Example: with a size of 2000, a progress of 500 gives 25.0, and 2100
                        // gives 105, which is capped to 100. The row is marked with status 1 while
                        // reading.
                        double all = item.getSize();
                        double result = (progress / all) * 100;
                        if (result > 100) {
                            result = 100;
                        }
                        listAdapter.updateListStatus(currentPosition, result, 1);
                    }
                }
            });
        }

        @Override
        public void onReadRecordSingleComplete(String localRecordId, String path) {
            //"-1"表示读取失败，否则是读取记录结束
            if ("-1".equals(localRecordId)) {
                myHandler.post(() -> fitError());
            } else {
                //显示一下进度结束
                myHandler.post(() -> {
                    // The row is first shown at 100 with status 11, then the FIT is either
                    // converted, when the action is 0, or shared or reported, when the action is
                    // 1.
                    listAdapter.updateListStatus(currentPosition, 100, 11);
                    if (afterActivityFileAction == 0) {
                        parseFit(localRecordId, path);
                    } else if (afterActivityFileAction == 1) {
                        // The flag is reset before it is used, so the next download starts from
                        // the share default.
                        boolean shouldReport = shouldReportAfterFileReady;
                        shouldReportAfterFileReady = false;
                        if (shouldReport) {
                            reportErrorFit(path);
                        } else {
                            showShareFit(path);
                        }
                    }
                });

            }
        }
    };

    protected void showLoading() {

        myHandler.post(() -> {
            // The animation is started only when one was found on the loading image's background.
            if (mAnimation != null) {
                mAnimation.start();
            }
            listAdapter.setEmptyView(loadingView);
        });
    }

    private void checkFileUriExposure() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }


    public void onClickBack(View view) {
        // While a task runs, the back button and the back key both ask for confirmation before
        // closing.
        if (isHasTask()) {
            showExitDialog();
            return;
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && isHasTask()) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean isHasTask() {
        return hasTask;
    }

    private void showExitDialog() {
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage("正在上传记录，退出会导致上传记录失败，确定要退出吗？")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction(0,"确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                    dialog.dismiss();
                    finish();
                })
                .show();
    }

    private void showEmptyViewByHandle() {
        // A view can have only one parent, so emptyView is removed from any earlier parent before
        // it is handed to the adapter again.
        ViewGroup parent = (ViewGroup) emptyView.getParent();
        if (parent != null) parent.removeAllViews();
        imgEmpty.setImageResource(R.drawable.icon_vector_device_three_record_empty);
        tvLoadEmpty.setText(getString(R.string.device_three_record_empty));
        listAdapter.setEmptyView(emptyView);
    }

    // 删除成功后进行数据刷新操作
    public void showDeleteRecordSuccess() {
        myHandler.post(() -> {
            // The removal is checked against the list size, so a stale position does nothing, and
            // an emptied list shows the empty view.
            if (currentPosition > -1 && currentPosition < listAdapter.getData().size()) {
                listAdapter.getData().remove(currentPosition);
                listAdapter.notifyItemRemoved(currentPosition);
            }
            //都删除光的话，返回显示为空view
            if (listAdapter.getData().size() == 0) {
                showEmptyViewByHandle();
            }
        });
    }

    private void syncRecord(RecordItem item) {
        // Looks in the serial's XML directory for sportRecord_<startTime>.xml. If it is found, the
        // row gets status 3 and is uploaded from that XML, skipping the download and conversion.
        // Otherwise the FIT is downloaded with action 0, which leads to parseFit.
        File file = new File(GibikeUtils.getRecordDevicePathXml(deviceSN));
        String[] names = file.list();
        String startTime = item.getStartTimeDisplayImpact();
        String xml = "sportRecord_" + startTime + ".xml";
        for (String name : names) {
            if (name.equals(xml)) {
                item.setStatus(3);
            }
        }
        if (item.getStatus() == 3) {
            checkUploadRecord(GibikeUtils.getRecordDevicePathXml(deviceSN) + xml, startTime);
        } else {
            //要接收文件
            afterActivityFileAction = 0;
            String path = GibikeUtils.getRecordDevicePathFit(deviceSN) + "sportRecord_" + startTime + ".fit";
            connector.getOneRecord(Integer.parseInt(item.getRecordFileId()), startTime, path, item.getSize());
        }
    }

    public void showSnackBar(String msg) {
        Snackbar.make(rvList, msg, Snackbar.LENGTH_LONG)
                .show();
    }

    protected void showMessage(String str) {
        // A single Toast is reused, so a new message replaces the one on screen instead of
        // queueing behind it.
        if (mToast == null) {
            mToast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(str);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    private void checkUserManagerNull() {
        if (userManager == null) userManager = new UserManager(IBikeApp.getContext());
    }

    /**
     * Loads the current user lazily, then converts the FIT into an XML file named after
     * localRecordId. The conversion is given the user's weight, gender and account id, the device
     * type, and the known segment ids.
     */
    private void parseFit(String localRecordId, String fit) {
        checkUserManagerNull();
        if (user == null) {
            user = userManager.getCurrentUser();
        }
        String record = GibikeUtils.getRecordDevicePathXml(deviceSN) + "sportRecord_" + localRecordId + ".xml";
        DeviceNative.convertFitToRecord(user.getWeight(), user.getGender(), user.getAccountid(), fit, record, localRecordId, uploadDeviceType, SegmentMatchService.getInstance(this).getSegmentIdArray(), new DeviceNative.ConvertCallback() {
            @Override
            public void onProgress(int progress, double ratio) {
                updateListStatus(ratio, progress);
            }

            @Override
            public void onSuccess() {
                // After conversion the row shows status 2 at 100, and the new XML goes straight to
                // checkUploadRecord.
                LogUtil.e(TAG, "生成文件完成");
                updateListStatus(100, 2);
                checkUploadRecord(record, localRecordId);

            }

            @Override
            public void onFailed(int statusInt, String status) {
                // Status 8 shows the distance-too-short message, ends the task, and marks this row
                // as reportable with status 8. Any other failure goes to parseError.
                if (statusInt == 8) {
                    showMessage("距离太短了，不能生成记录");
                    hasTask = false;
                    isReport = true;
                    badIndex = currentPosition;
                    updateListStatus(0, statusInt);
                } else {
                    parseError();
                }
            }
        });
    }

    /**
     * Marks the row as reportable with status 7. fileError and fitError use status 6 and do not
     * enable reporting.
     */
    private void parseError() {
        hasTask = false;
        isReport = true;
        badIndex = currentPosition;
        showMessage("解析出错请重试");
        updateListStatus(0, 7);
    }

    private void fileError() {
        hasTask = false;
        showMessage("文件出错请重试");
        updateListStatus(0, 6);
    }

    private void fitError() {
        hasTask = false;
        showMessage("fit文件损坏");
        updateListStatus(0, 6);
    }

    /**
     * Reads the XML into a Record and fills in the local id, path, empty photos, a recordId of 0,
     * the fit time, the serial and the device type. It then saves the record to UserManager before
     * uploading it. A record that cannot be read ends in fileError.
     */
    private void checkUploadRecord(String recordPath, String localRecordId) {
        //自动上传记录
        uploadRecord = SportRecord.readRecordFromFile(recordPath, true);
        if (uploadRecord != null) {
            uploadRecord.setLocalRecordId(localRecordId);
            uploadRecord.setRecordFileName(recordPath);
            uploadRecord.setPhotos("");

            uploadRecord.setRecordId(0L);
            uploadRecord.setFittime("" + DeviceThreeUtil.getFitTime(localRecordId));
            uploadRecord.setSn(String.valueOf(deviceSN));
            uploadRecord.setDeviceType(uploadDeviceType);
            checkUserManagerNull();
            userManager.addOrUpdateRecord(uploadRecord);
            toUploadRecord(uploadRecord);
        } else {
            fileError();
            //上传记录出错
        }
    }

    /**
     * Posts to the handler so conversion and upload callbacks can call it, and ignores a position
     * outside the current list.
     */
    public void updateListStatus(double progress, int status) {
        myHandler.post(() -> {
            if (currentPosition > -1 && listAdapter.getData().size() > currentPosition) {
                listAdapter.updateListStatus(currentPosition, progress, status);
            }
        });
    }

    private void toUploadRecord(Record record) {
        // The XML file must still exist; if it does not, the task ends through fileError before
        // any network call.
        File file = new File(record.getRecordFileName());
        if (file.exists()) {
            //上传记录
            if (syncRecordUploader == null) {
                syncRecordUploader = new SyncRecordUploader(IBikeApp.getContext(), recordUploadlistener);
            }

            syncRecordUploader.doUploadRecordNetwork(record.getLocalRecordId(), record.getRecordFileName(), uploadDeviceType, deviceSN, record.getFittime());
        } else {
            fileError();
            //上传记录出错
        }

    }

    /**
     * Moves the row through status 3 when an upload begins, 4 on success and 5 on failure. Success
     * and failure both clear hasTask.
     */
    final RecordUploadListener recordUploadlistener = new RecordUploadListener() {
        @Override
        public void uploadingBegin(String recordId) {
            showMessage("开始上传");
            updateListStatus(0, 3);
        }

        @Override
        public void uploadingSuccess(String localRecoredId, RecordUploadResult result) {
            showMessage("上传成功");
            hasTask = false;
            updateListStatus(0, 4);
            checkUserManagerNull();
            // Saving the server id lets the next list load mark this record with status 4, since
            // onGetRecordList treats a positive recordId as uploaded.
            userManager.setRecordRecordId(localRecoredId, result.getRecordId());
            if (uploadRecord != null) {
                new RequestMedalUtil(IBikeApp.getContext(), result.getRecordId(), uploadRecord).toCheckGetMedalNew();
            }
            // A medal id in the result triggers updateMedal, which queries the user's medals when
            // a pending medal id is stored.
            if (!StringUtil.isEmpty(result.getMedalId())) {
                myHandler.post(() -> updateMedal());
            }
            setNeedUpdate();
        }

        @Override
        public void uploadingFailed(String localRecoredId, String recordId, String errMsg) {
            showMessage("上传失败");
            hasTask = false;
            updateListStatus(0, 5);
        }

        @Override
        public void uploadingFinished(int statusInt) {
            hasTask = false;
            // Only a finish status of 1 clears the reportable row; any finish status clears
            // hasTask.
            if (statusInt == 1) {
                isReport = false;
                badIndex = -1;
            }
            LogUtil.e(TAG, "uploadingFinished");
        }
    };

    /**
     * Posts a HomeEvent of type 4 with an empty message on the default EventBus, at most once for
     * each screen.
     */
    private void setNeedUpdate() {
        if (isFirstUpdate) {
            isFirstUpdate = false;
            HomeEvent event = new HomeEvent();
            event.setType(4);
            event.setMessage("");
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Holds the activity through a WeakReference, so queued messages do not keep a closed screen
     * alive. Runnables passed to post run directly, while messages go to handleMessage and then
     * callBack. Created in onCreate, so it uses the main looper.
     */
    private static class UiHandler extends Handler {

        private WeakReference<BB35RecordListActivity> activityWeakReference;

        private UiHandler(BB35RecordListActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityWeakReference != null) {
                BB35RecordListActivity activity = activityWeakReference.get();
                if (activity != null) {
                    activity.callBack(msg.obj);
                }
            }

        }
    }

    /**
     * Expects msg.obj to be a JSON String with status and func fields. A successful
     * getMyMedalsUpdate reply clears the stored single medal id. JSON that does not parse is
     * logged and ignored.
     */
    private void callBack(Object object) {
        //处理service回调里的更新UI
        if (object != null) {
            String result = (String) object;
            try {
                JSONObject json = new JSONObject(result);
                String status = json.getString("status");
                String func = json.getString("func");
                if ("ok".equals(status)) {
                    if ("getMyMedalsUpdate".equals(func)) {
                        LogUtil.e(TAG, "Mymedals json=" + result);
                        //检查后销毁容器
                        if (!StringUtil.isEmpty(ShareUtils.getOneMedalId(IBikeApp.getContext()))) {
                            ShareUtils.saveOneMedalId(IBikeApp.getContext(), "");
                        }
                    }
                }
            } catch (JSONException e) {
                LogUtil.e(TAG, "parsing json error");
                return;
            }

        }
    }

    /**
     * Medals are queried only while a pending medal id is stored in ShareUtils.
     */
    private void updateMedal() {
        if (!StringUtil.isEmpty(ShareUtils.getOneMedalId(IBikeApp.getContext()))) {
            checkMyMedals();
        }

    }

    /**
     * Loads the service and user lazily, sends the user's token as the request parameter, and has
     * the reply delivered to myHandler.
     */
    private void checkAllMedals() {
        if (userService == null) {
            userService = new UserServiceImpl(IBikeApp.getContext());
        }
        if (user == null) {
            user = userService.getCurrentUser();
        }
        List<RequestParameter> list = new ArrayList<RequestParameter>();
        list.add(new RequestParameter("ton", user.getToken()));
        userService.checkMedals(list, myHandler);
    }

    /**
     * Works like checkAllMedals but calls checkMyMedals. Its reply reaches callBack through
     * myHandler, where a getMyMedalsUpdate reply clears the stored medal id.
     */
    private void checkMyMedals() {
        if (userService == null) {
            userService = new UserServiceImpl(IBikeApp.getContext());
        }
        if (user == null) {
            user = userService.getCurrentUser();
        }
        List<RequestParameter> list = new ArrayList<RequestParameter>();
        list.add(new RequestParameter("ton", user.getToken()));
        userService.checkMyMedals(list, myHandler);
    }

}
