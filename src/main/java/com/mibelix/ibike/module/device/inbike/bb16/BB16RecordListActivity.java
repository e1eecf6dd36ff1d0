/*
 * Lists the ride records held on a BB16 device and lets the user upload, share as a FIT file, or
 * delete each one. onCreate registers recordListener on the shared connector and requests the
 * list. Each returned entry becomes a RecordItem whose status is set from the local database.
 * Syncing either reuses an existing XML record or first fetches the FIT file from the device. When
 * the fetch completes, afterActivityFileAction picks the next step: parseFit, which converts the
 * file and then runs checkUploadRecord and toUploadRecord through SyncRecordUploader, or
 * showShareFit. The hasTask flag allows one operation at a time, and currentPosition names the row
 * that progress callbacks update.
 */
package com.mibelix.ibike.module.device.inbike.bb16;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.device.adapter.RecordItem;
import com.mibelix.ibike.module.device.adapter.RecordListAdapter;
import com.mibelix.ibike.module.device.bean.DeviceRecordListItem;
import com.mibelix.ibike.module.device.deviceConnector.ConnectorRecordListener;
import com.mibelix.ibike.module.device.deviceConnector.bb16Connector.BB16Connector;
import com.mibelix.ibike.module.device.inbike.SyncRecordUploader;
import com.mibelix.ibike.module.device.inbike.utils.GibikeUtils;
import com.mibelix.ibike.module.honor.medal.helper.RequestMedalUtil;
import com.mibelix.ibike.module.main.bean.HomeEvent;
import com.mibelix.ibike.module.ride.SportRecord;
import com.mibelix.ibike.module.stream.record.bean.Record;
import com.mibelix.ibike.module.stream.record.bean.RecordUploadResult;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.DeviceThreeUtil;
import com.mibelix.ibike.util.FileUtil;
import com.mibelix.ibike.util.ImageSaveUtil;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.RecordUploadListener;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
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

public class BB16RecordListActivity extends AppCompatActivity {
    private static final String TAG = BB16RecordListActivity.class.getSimpleName();

    /**
     * Device identity read from the launching intent's extras "name", "mac", "sn" and "type"; the
     * serial picks the local FIT and XML folders and the type is sent with uploads.
     */
    String deviceName;
    String deviceMac;
    String deviceSN;
    String uploadDeviceType;

    RecyclerView rvList;
    private RecordListAdapter listAdapter;

    private AnimationDrawable mAnimation;

    /**
     * Keeps setNeedUpdate to a single HomeEvent for each instance of this activity, however many
     * uploads succeed.
     */
    private boolean isFirstUpdate = true;

    /**
     * Chooses what onReadRecordSingleComplete does with a fetched FIT file: 0 runs parseFit and
     * the upload, 1 opens the share chooser. syncRecord sets 0 and getActivityFitfile sets 1 just
     * before each fetch.
     */
    private int afterActivityFileAction = 0;
    /**
     * Set by onDeleteClick so that onDeleteRecord reacts only to a delete requested here.
     */
    private boolean isDelete = false;
    /**
     * Busy flag set before a sync, share or confirmed delete starts. It is cleared by
     * showShareFit, parseError, fileError, the upload outcomes and the delete result. While it is
     * set, back and onClickBack ask for confirmation first.
     */
    private boolean hasTask;
    private View loadingView;
    private View emptyView;
    private TextView tvLoadEmpty;
    private ImageView imgEmpty;
    private ImageView imgLoading;
    /**
     * Adapter index of the row that progress, completion and delete callbacks update; it is
     * assigned whenever an operation starts.
     */
    int currentPosition;

    /**
     * Shared instance from BB16Connector.getInstance; this activity installs its listener in
     * onCreate and removes it in onDestroy.
     */
    private BB16Connector connector;

    private UserManager userManager;
    private User user;
    Toast mToast;

    /**
     * Record most recently handed to toUploadRecord; uploadingSuccess passes it to the medal
     * check.
     */
    private Record uploadRecord;
    //上传记录文件到云端
    private SyncRecordUploader syncRecordUploader;
    private UserService userService;

    /**
     * Created in onCreate on the main thread, so runnables posted from connector callbacks run
     * there; it also receives medal responses from userService.
     */
    private UiHandler myHandler;

    /**
     * Holds the activity only through a WeakReference, so queued messages do not keep a finished
     * activity alive; messages are dropped once it has been collected.
     */
    private static class UiHandler extends Handler {
        private WeakReference<BB16RecordListActivity> activityWeakReference;

        private UiHandler(BB16RecordListActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (activityWeakReference != null) {
                BB16RecordListActivity activity = activityWeakReference.get();
                if (activity != null) {
                    activity.callBack(msg.obj);
                }
            }
        }
    }

    /**
     * Expects msg.obj to be a JSON String with "status" and "func". An ok response to
     * getMyMedalsUpdate clears the stored medal id if one is set. Missing keys or bad JSON are
     * only logged.
     */
    private void callBack(Object s) {
        if (s != null) {
            String json = (String) s;
            try {
                JSONObject jo = new JSONObject(json);
                String status = jo.getString("status");
                String func = jo.getString("func");
                if ("ok".equals(status)) {
                    if ("getMyMedalsUpdate".equals(func)) {
                        LogUtil.e(TAG, "Mymedals json=" + json);
                        if (!StringUtil.isEmpty(ShareUtils.getOneMedalId(IBikeApp.getContext()))) {
                            ShareUtils.saveOneMedalId(IBikeApp.getContext(), "");
                        }
                    }
                }
            } catch (JSONException e) {
                LogUtil.e(TAG, "parsing json error");
            }
        }
    }

    /**
     * Callbacks from the connector. Most post their UI work to myHandler because they may arrive
     * off the main thread.
     */
    private final ConnectorRecordListener recordListener = new ConnectorRecordListener() {
        @Override
        public void onGetRecordList(List<DeviceRecordListItem> deviceRecordList) {
            myHandler.post(() -> {
                // Clears the rows first, so a repeated list response replaces the list instead of
                // adding to it.
                listAdapter.getData().clear();
                if (deviceRecordList != null && deviceRecordList.size() > 0) {
                    for (DeviceRecordListItem recordListItem : deviceRecordList) {
                        RecordItem item = new RecordItem(recordListItem);
                        checkUserManagerNull();
                        // Looks up the local copy by device file id. A positive server record id
                        // gives status 4; otherwise a stored file name that exists on disk gives
                        // 11. Items with no local record keep their initial status.
                        Record record = userManager.getRecord(item.getRecordFileId());
                        if (record != null) {
                            if (record.getRecordId() != null && record.getRecordId() > 0L) {
                                item.setStatus(4);
                            } else if (!StringUtil.isEmpty(record.getRecordFileName()) && FileUtil.checkExists(record.getRecordFileName())) {
                                item.setStatus(11);
                            }
                        }

                        listAdapter.addData(item);
                    }
                    listAdapter.notifyDataSetChanged();
                } else {
                    // A null or empty list shows the empty view instead of rows.
                    showEmptyViewByHandle();
                }
            });
        }

        @Override
        public void onGetRecordNumber(int num) {

        }

        @Override
        public void onReadRecordSingleProgress(String recordFileName, long readSize) {
            // Percentage is readSize / item size * 100, capped at 100, with status 1. For example,
            // 51200 bytes read of 102400 gives 50.0. A size of 0 with bytes read gives infinity,
            // which the cap turns into 100.
            myHandler.post(() -> {
                if (currentPosition > -1 && listAdapter.getData().size() > currentPosition) {
                    RecordItem item = listAdapter.getItem(currentPosition);
                    if (item != null) {
                        double totalSize = item.getSize();
                        double progress = (double) readSize / totalSize * 100;
                        double temp;
                        temp = progress > 100 ? 100 : progress;
                        listAdapter.updateListStatus(currentPosition, temp, 1);
                    }
                }
            });
        }

        @Override
        public void onReadRecordSingleComplete(String recordId, String fitPath) {
            // Marks the row finished with status 11, then routes the file by
            // afterActivityFileAction; other values leave it at that.
            myHandler.post(() -> {
                listAdapter.updateListStatus(currentPosition, 100, 11);
                if (afterActivityFileAction == 0) {
                    parseFit(recordId, fitPath);
                } else if (afterActivityFileAction == 1) {
                    showShareFit(fitPath);
                }
            });
        }

        @Override
        public void onDeleteRecord() {
            // Ignores delete notices not started by onDeleteClick; otherwise it clears both flags,
            // removes the row and shows a snackbar.
            if (isDelete) {
                hasTask = false;
                isDelete = false;
                showDeleteRecordSuccess();
                showSnackBar(IBikeApp.getContext().getString(R.string.device_three_record_delete_success));
            }
        }

        @Override
        public void onDeleteRecordListFinished() {

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_three_activity_record);

        rvList = findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        // Loading and empty views are inflated without a parent so the adapter can host them as
        // its empty view.
        loadingView = LayoutInflater.from(this).inflate(R.layout.view_loading, null);
        emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty, null);
        tvLoadEmpty = emptyView.findViewById(R.id.tv_load_empty_tip);
        imgEmpty = emptyView.findViewById(R.id.img_empty);

        imgLoading = loadingView.findViewById(R.id.iv_loading);

        // The loading image's background must be an AnimationDrawable, or this cast throws.
        mAnimation = (AnimationDrawable) imgLoading.getBackground();

        // Assumes the activity was started with extras; getExtras() returning null would make
        // these calls fail.
        deviceName = getIntent().getExtras().getString("name");
        deviceMac = getIntent().getExtras().getString("mac");
        deviceSN = getIntent().getExtras().getString("sn");
        //上传的设备type
        uploadDeviceType = getIntent().getExtras().getString("type");
        List<RecordItem> listItems = new ArrayList<>();
        listAdapter = new RecordListAdapter(listItems);
        rvList.setAdapter(listAdapter);
        // The sync button starts a sync only when no task is running and otherwise shows a busy
        // message; tapping the row body opens the options sheet.
        listAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            RecordItem item = listAdapter.getItem(position);
            switch (view.getId()) {
                case R.id.item_record_sync_btn:
                    if (!hasTask) {
                        hasTask = true;
                        currentPosition = position;
                        syncRecord(item);
                    } else {
                        showMessage("正在处理记录，请稍候...");
                    }
                    break;

                case R.id.item_record_line_content:
                    showRecordOptionDialog(position, item);
                    break;
            }
        });
        // Must exist before the connector is used, because its callbacks and showLoading post to
        // this handler.
        myHandler = new UiHandler(this);
        connector = BB16Connector.getInstance(getApplication());
        connector.setRecordListener(recordListener);
        // With no live connection to this MAC, the activity shows a message and closes without
        // asking for records.
        if (connector.isConnected(deviceMac)) {
            showLoading();
            connector.getRecordList();
        } else {
            showMessage("连接中断了");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (connector != null) {
            // Detaches from the shared connector so it no longer calls back into this destroyed
            // activity.
            connector.setRecordListener(null);
        }
        super.onDestroy();
    }

    private void showRecordOptionDialog(int position, RecordItem item) {
        BikeBottomSheet.BottomListSheetBuilder builder = null;
        // Upload is offered when status is 11, or when status is 1 or 2 with progress above 99.
        // For example, status 1 at progress 100 gives three items; anything else gives two, so
        // delete moves from index 2 to index 1.
        if (11 == item.getStatus()
                || (1 == item.getStatus() && item.getProgress() > 99)
                || (2 == item.getStatus() && item.getProgress() > 99)) {
            builder = new BikeBottomSheet.BottomListSheetBuilder(this)
                    .addItem("分享Fit文件")
                    .addItem("上传记录")
                    .addItem(getString(R.string.device_three_record_delete))
                    .setOnSheetItemClickListener((dialog, itemView, position1, tag) -> {
                        dialog.dismiss();
                        if (position1 == 0) {
                            // Share is ignored without a message while busy, unlike upload, which
                            // shows a busy message.
                            if (!hasTask) {
                                hasTask = true;
                                currentPosition = position;
                                getActivityFitfile(item);
                            }
                        } else if (position1 == 1) {
                            if (!hasTask) {
                                hasTask = true;
                                currentPosition = position;
                                syncRecord(item);
                            } else {
                                showMessage("正在处理记录，请稍候...");
                            }
                        } else if (position1 == 2) {
                            // Delete does not check hasTask here; the flag is set only once the
                            // user confirms.
                            deleteRecordConfirm(position, item);
                        }
                    });
        } else {
            builder = new BikeBottomSheet.BottomListSheetBuilder(this)
                    .addItem("分享Fit文件")
                    .addItem(getString(R.string.device_three_record_delete))
                    .setOnSheetItemClickListener((dialog, itemView, position1, tag) -> {
                        dialog.dismiss();
                        if (position1 == 0) {
                            if (!hasTask) {
                                hasTask = true;
                                currentPosition = position;
                                getActivityFitfile(item);
                            }
                        } else if (position1 == 1) {
                            deleteRecordConfirm(position, item);
                        }
                    });
        }
        BikeBottomSheet build = builder.build();
        build.show();
    }

    private void getActivityFitfile(RecordItem item) {
        if (item == null) {
            hasTask = false;
            return;
        }
        // Cached FIT path is the device FIT folder plus "sportRecord_", the file id and ".fit". A
        // cached file is shared at once; otherwise it is fetched with action 1 and shared on
        // completion.
        String fitPath = GibikeUtils.getRecordDevicePathFit(deviceSN) + "sportRecord_" + item.getRecordFileId() + ".fit";
        if (new File(fitPath).exists()) {
            showShareFit(fitPath);
        } else {
            showMessage("接收记录...");
            afterActivityFileAction = 1;
            connector.getOneRecord(item.getDeviceRecordListItem());
        }
    }

    private void deleteRecordConfirm(int position, RecordItem item) {
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage("删除此记录前请确认已上传至APP,删除后码表中的记录也对应删除。")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                    dialog.dismiss();
                    // Busy state and target row are set only on confirm, so cancelling leaves any
                    // running task untouched.
                    hasTask = true;
                    currentPosition = position;
                    onDeleteClick(item);
                })
                .show();
    }

    /**
     * Sets isDelete before the request so the connector's onDeleteRecord reply is recognised.
     */
    public void onDeleteClick(RecordItem item) {
        isDelete = true;
        connector.toDeleteActivityFitFile(item.getRecordFileId());
    }

    public void showShareFit(String fitPath) {
        // Clears the busy flag first, since the share runs outside this activity's tracking.
        hasTask = false;
        File file = new File(fitPath);
        // Copies the FIT file into the public Downloads folder and shares the returned Uri, with
        // read permission granted to the receiver.
        Uri uri = ImageSaveUtil.saveFileToPublicDirectory(this, file, file.getName(), "file", Environment.DIRECTORY_DOWNLOADS);
        checkFileUriExposure();
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //给文件添加临时权限
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("*/*");//此处可发送多种文件
        startActivity(Intent.createChooser(shareIntent, "分享"));
    }

    /**
     * Posted to the handler so the animation and empty-view swap run on the main thread.
     */
    protected void showLoading() {
        myHandler.post(() -> {
            if (mAnimation != null) {
                mAnimation.start();
            }
            listAdapter.setEmptyView(loadingView);
        });
    }

    /**
     * Replaces the process-wide StrictMode VM policy with one built from a fresh builder.
     */
    private void checkFileUriExposure() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    public void onClickBack(View view) {
        if (isHasTask()) {
            showExitDialog();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while a task runs, so the confirm dialog can stop the activity
        // from closing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isHasTask()) {
                showExitDialog();
                return true;
            }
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
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                    dialog.dismiss();
                    finish();
                })
                .show();
    }

    private void showEmptyViewByHandle() {
        // A view can have only one parent, so the empty view is detached from any earlier parent
        // before the adapter takes it; removeAllViews also clears that parent's other children.
        final ViewGroup parent = (ViewGroup) emptyView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        imgEmpty.setImageResource(R.drawable.icon_vector_device_three_record_empty);
        tvLoadEmpty.setText(getString(R.string.device_three_record_empty));
        listAdapter.setEmptyView(emptyView);
    }

    public void showDeleteRecordSuccess() {
        myHandler.post(() -> {
            // Removes the row at currentPosition only if the index is in range; once the last row
            // is gone, the empty view is shown.
            if (currentPosition > -1 && currentPosition < listAdapter.getData().size()) {
                listAdapter.getData().remove(currentPosition);
                listAdapter.notifyItemRemoved(currentPosition);
            }
            if (listAdapter.getData().size() == 0) {
                showEmptyViewByHandle();
            }
        });
    }

    /**
     * Looks in the device XML folder for "sportRecord_" plus the item's start-time string plus
     * ".xml". A match sets status 3 and uploads that file directly. Any other item fetches the FIT
     * file with action 0, and parseFit continues from there.
     */
    private void syncRecord(RecordItem item) {
        //到xxxxx/device/xxxxxxxxx/xml
        String xmlPath = GibikeUtils.getRecordDevicePathXml(deviceSN);
        File file = new File(xmlPath);
        // list() returns null when the folder is missing or unreadable; the scan is then skipped.
        String[] names = file.list();
        String fileByTime = item.getStartTimeDisplayImpact();
        String fileName = "sportRecord_" + fileByTime + ".xml";
        if (names != null) {
            for (String name : names) {
                if (name.equals(fileName)) {
                    item.setStatus(3);
                }
            }
        }
        // An item already at status 3 also takes this path; if the XML cannot be read,
        // checkUploadRecord ends in fileError.
        if (item.getStatus() == 3) {
            xmlPath += fileName;
            checkUploadRecord(xmlPath, fileByTime, item.getRecordFileId());
        } else {
            afterActivityFileAction = 0;
            connector.getOneRecord(item.getDeviceRecordListItem());
        }
    }

    public void showSnackBar(String msg) {
        Snackbar.make(rvList, msg, Snackbar.LENGTH_LONG).show();
    }

    protected void showMessage(String msg) {
        // Reuses one Toast, so a new message replaces the one on screen instead of queueing behind
        // it.
        if (mToast == null) {
            mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(msg);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    private void checkUserManagerNull() {
        if (userManager == null) {
            userManager = new UserManager(IBikeApp.getContext());
        }
    }

    /**
     * Converts the fetched FIT file into an XML record named after recordId, using the current
     * user's weight, gender and account id. Progress callbacks update the row. On success the row
     * moves to status 2 and the upload starts, with recordId as both the file name part and the
     * local id.
     */
    private void parseFit(String recordId, String fitPath) {
        checkUserManagerNull();
        if (user == null) {
            user = userManager.getCurrentUser();
        }

        DeviceThreeUtil.getFitTime(recordId);
        String recordFileName = GibikeUtils.getRecordDevicePathXml(deviceSN) + "sportRecord_" + recordId + ".xml";
        DeviceNative.convertFitToRecord(user.getWeight(), user.getGender(),
                user.getAccountid(), fitPath, recordFileName,
                recordId, uploadDeviceType, null, new DeviceNative.ConvertCallback() {
                    @Override
                    public void onProgress(int recordStatus, double progress) {
                        updateListStatus(progress, recordStatus);
                    }

                    @Override
                    public void onSuccess() {
                        LogUtil.e(TAG, "生成文件完成");
                        updateListStatus(100, 2);
                        checkUploadRecord(recordFileName, recordId, recordId);
                    }

                    @Override
                    public void onFailed(int status, String error) {
                        parseError();
                    }
                });
    }

    /**
     * Ends the task after a failed conversion and resets the row to progress 0 with status 7.
     */
    private void parseError() {
        hasTask = false;
        showMessage("解析出错请重试");
        updateListStatus(0, 7);
    }

    /**
     * Ends the task when a record file cannot be read or is missing, resetting the row to progress
     * 0 with status 6.
     */
    private void fileError() {
        hasTask = false;
        showMessage("文件出错请重试");
        updateListStatus(0, 6);
    }

    /**
     * 检查记录数据编辑上传
     *
     * @param recordFileName 记录文件路径
     * @param photo          本地记录id
     */
    private void checkUploadRecord(String recordFileName, String photo, String recordFileId) {
        // The photo parameter is used as the local record id and as the input to getFitTime. The
        // record is saved with id 0 and no photos before upload, so a later list load finds it
        // through getRecord. An unreadable file leads to fileError.
        Record record = SportRecord.readRecordFromFile(recordFileName, true);
        uploadRecord = record;
        if (record != null) {
            uploadRecord.setLocalRecordId(photo);
            uploadRecord.setRecordFileName(recordFileName);
            uploadRecord.setPhotos("");
            uploadRecord.setRecordId(0L);
            uploadRecord.setFittime(DeviceThreeUtil.getFitTime(photo) + "");
            uploadRecord.setSn(String.valueOf(deviceSN));
            uploadRecord.setDeviceType(uploadDeviceType);

            checkUserManagerNull();
            userManager.addOrUpdateRecord(uploadRecord);

            toUploadRecord(uploadRecord);
        } else {
            fileError();
        }
    }

    public void updateListStatus(double progress, int status) {
        myHandler.post(() -> {
            // Runs on the handler and skips the update if the row index is no longer valid, for
            // example after the list was reloaded.
            if (currentPosition > -1 && listAdapter.getData().size() > currentPosition) {
                listAdapter.updateListStatus(currentPosition, progress, status);
            }
        });
    }

    private void toUploadRecord(Record record) {
        String filePath = record.getRecordFileName();
        // Uploads only when the XML file exists. One uploader is created lazily and reused with
        // the same listener for every later upload.
        if (new File(filePath).exists()) {
            if (syncRecordUploader == null) {
                syncRecordUploader = new SyncRecordUploader(IBikeApp.getContext(), recordUploadlistener);
            }
            syncRecordUploader.doUploadRecordNetwork(record.getLocalRecordId(), record.getRecordFileName(), uploadDeviceType, deviceSN, record.getFittime());
        } else {
            fileError();
        }
    }

    /**
     * Upload outcomes move the row to status 3 on begin, 4 on success and 5 on failure; success
     * and failure also clear the busy flag.
     */
    final RecordUploadListener recordUploadlistener = new RecordUploadListener() {
        @Override
        public void uploadingBegin(String localRecordId) {
            showMessage("开始上传");
            updateListStatus(0, 3);
        }

        @Override
        public void uploadingSuccess(String localRecordId, RecordUploadResult ret) {
            showMessage("上传成功");
            hasTask = false;
            updateListStatus(0, 4);
            checkUserManagerNull();
            // Stores the server id on the local record, so the next list load marks this entry
            // with status 4.
            userManager.setRecordRecordId(localRecordId, ret.getRecordId());
            if (uploadRecord != null) {
                new RequestMedalUtil(IBikeApp.getContext(), ret.getRecordId(), uploadRecord).toCheckGetMedalNew();
            }
            // A medal id in the result leads to a posted updateMedal, which queries the user's
            // medals and hands the reply to callBack.
            if (!StringUtil.isEmpty(ret.getMedalId())) {
                myHandler.post(() -> updateMedal());
            }
            setNeedUpdate();
        }

        @Override
        public void uploadingFailed(String localRecordId, String content, String msg) {
            showMessage("上传失败");
            hasTask = false;
            updateListStatus(0, 5);
        }

        @Override
        public void uploadingFinished(int num) {
            hasTask = false;
            LogUtil.e(TAG, "uploadingFinished");
        }

    };

    /**
     * 设置依赖上传状态的界面需要刷新
     */
    private void setNeedUpdate() {
        // Posts a type 4 HomeEvent with an empty message on the default EventBus, at most once per
        // activity instance.
        if (isFirstUpdate) {
            isFirstUpdate = false;
            HomeEvent homeEvent = new HomeEvent();
            homeEvent.setType(4);
            homeEvent.setMessage("");
            EventBus.getDefault().post(homeEvent);
        }
    }

    /**
     * Asks for medals only while a medal id is stored; callBack clears it after an ok
     * getMyMedalsUpdate reply.
     */
    private void updateMedal() {
        if (!StringUtil.isEmpty(ShareUtils.getOneMedalId(IBikeApp.getContext()))) {
            LogUtil.e(TAG, "updateMedals");
            checkMyMedals();
        }
    }

    /**
     * Lazily creates the user service and loads the user. It sends the token as "ton" to
     * checkMedals, and the reply reaches callBack through myHandler.
     */
    private void checkAllMedals() {
        if (userService == null) {
            userService = new UserServiceImpl(IBikeApp.getContext());
        }

        if (user == null) {
            user = userService.getCurrentUser();
        }

        List<RequestParameter> list = new ArrayList<>();
        list.add(new RequestParameter("ton", user.getToken()));
        userService.checkMedals(list, myHandler);
    }

    /**
     * Same setup as checkAllMedals, but it calls checkMyMedals; the result also comes back to
     * callBack through myHandler.
     */
    private void checkMyMedals() {
        if (userService == null) {
            userService = new UserServiceImpl(IBikeApp.getContext());
        }
        if (user == null) {
            user = userService.getCurrentUser();
        }

        List<RequestParameter> list = new ArrayList<>();
        list.add(new RequestParameter("ton", user.getToken()));
        userService.checkMyMedals(list, myHandler);
    }

}
