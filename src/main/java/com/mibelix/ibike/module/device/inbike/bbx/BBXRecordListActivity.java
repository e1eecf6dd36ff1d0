/*
 * Lists the ride records held on a connected BBX device and lets the user sync, share or report
 * each one. onCreate checks the connection and asks the device for its record count; the BLE
 * listener then requests the list and marks each row from the local database. A sync or sheet
 * action sets hasTask and currentPosition, then either uses a file already on disk or reads the
 * FIT file from the device through connector.getOneRecord. When the read completes,
 * afterActivityFileAction sends the file to parseFit, which converts it to an XML record and
 * uploads it through SyncRecordUploader, or to share or report. All listener and upload callbacks
 * write their row status at currentPosition through myHandler.
 */
package com.mibelix.ibike.module.device.inbike.bbx;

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

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.device.adapter.RecordItem;
import com.mibelix.ibike.module.device.adapter.RecordListAdapter;
import com.mibelix.ibike.module.device.bean.DeviceRecordListItem;
import com.mibelix.ibike.module.device.deviceConnector.bbxConnector.BBXConnector;
import com.mibelix.ibike.module.device.inbike.SyncRecordUploader;
import com.mibelix.ibike.module.device.inbike.listener.BaseBleServiceListener;
import com.mibelix.ibike.module.device.inbike.utils.GibikeUtils;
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
import com.mibelix.ibike.util.RecordUploadListener;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.ToastUtils;
import com.mibelix.ibike.view.customview.BikeBottomSheet;
import com.bike.device.DeviceNative;
import com.google.android.material.snackbar.Snackbar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class BBXRecordListActivity extends AppCompatActivity {
    private static final String TAG = BBXRecordListActivity.class.getSimpleName();

    Toast mToast;
    RecyclerView rvList;
    private View loadingView, emptyView;
    private TextView tvLoadEmpty;
    private ImageView imgLoading, imgEmpty;
    private AnimationDrawable mAnimation;

    String deviceName;
    String deviceMac;
    String deviceSN;
    String uploadDeviceType;

    private boolean isFirstUpdate = true;
    /**
     * Set just before each connector.getOneRecord call (by syncRecord and getActivityFitfile),
     * because the device read callback has no other way to know which path started the read.
     */
    private int afterActivityFileAction = 0;//0,上传 1,分享或上报
    /**
     * onDeleteRecord does nothing unless this is true.
     */
    private boolean isDelete = false;
    private RecordListAdapter listAdapter;
    private UiHandler myHandler;

    private BBXConnector connector;
    boolean isReport = false;
    /**
     * currentPosition is the adapter index that every progress and status callback writes to, so
     * it must be set before a fetch or upload starts. badIndex is the row whose conversion failed;
     * -1 means no row. Together with isReport it decides which row's sheet offers the report
     * entry.
     */
    int currentPosition, badIndex = -1;
    /**
     * One-shot request to report rather than share. It is consumed by onReadRecordSingleComplete
     * when a device read started by getActivityFitfile finishes.
     */
    private boolean shouldReportAfterFileReady = false;
    /**
     * Guard that lets only one record operation run at a time. It is set before sync, share,
     * report or upload and cleared by the success, failure and share paths. While it is set, the
     * back actions ask for confirmation.
     */
    private boolean hasTask = false;

    private SyncRecordUploader syncRecordUploader;
    private UserManager userManager;
    private User user;

    private UserService userService;
    private Record uploadRecord;

    /**
     * Connector callbacks are posted to myHandler, so the adapter and views are only touched on
     * the thread whose looper the handler was built on (the one that ran onCreate).
     */
    private final BaseBleServiceListener listener = new BaseBleServiceListener() {
        @Override
        public void onGetRecordNumber(int number) {
            String logmsg = "onGetRecordNumber " + number;
            LogUtil.d(TAG, logmsg);
            // Second step of the chain started in onCreate. A positive count requests the list;
            // zero or a negative count shows the empty view instead.
            myHandler.post(() -> {
                if (number > 0) {
                    connector.getRecordList();
                } else {
                    showEmptyViewByHandle();
                }
            });

        }
        @Override
        public void onGetRecordList(List<DeviceRecordListItem> itemList) {
            myHandler.post(() -> {
                // Clearing first means a repeated list callback replaces the rows instead of
                // appending duplicates.
                listAdapter.getData().clear();
                if (itemList != null && itemList.size() > 0) {
                    for (DeviceRecordListItem item : itemList) {

                        RecordItem recordItem = new RecordItem(item);
                        checkUserManagerNull();
                        // Local records are keyed by start time. A stored server record id above
                        // zero gives status 4, which the sync button refuses. Otherwise an
                        // existing local record file gives status 11, which enables the upload
                        // entry in the option sheet.
                        Record recordInBase = userManager.getRecord(recordItem.getStartTimeDisplayImpact());
                        if (recordInBase != null) {
                            if (recordInBase.getRecordId() != null && recordInBase.getRecordId() > 0) {
                                recordItem.setStatus(4);
                            } else {
                                if (!StringUtil.isEmpty(recordInBase.getRecordFileName())
                                        && FileUtil.checkExists(recordInBase.getRecordFileName())) {
                                    recordItem.setStatus(11);
                                }
                            }
                        }

                        listAdapter.addData(recordItem);
                    }

                    listAdapter.notifyDataSetChanged();
                } else {
                    showEmptyViewByHandle();
                }
            });
        }
        @Override
        public void onReadRecordSingleProgress(String fileName, long progress) {
            myHandler.post(() -> {
                if (currentPosition > -1 &&
                        listAdapter.getData().size() > currentPosition) {
                    RecordItem item = listAdapter.getItem(currentPosition);
                    if (item != null) {
                        // Progress is bytes read over the record size, e.g. 51200 of 204800 gives
                        // 25.0. A size of 0 with positive progress gives infinity, which the next
                        // line clamps to 100.
                        double per = (double)progress / item.getSize() * 100;
                        // 控制进度不超过100
                        double progressReal = per > 100 ? 100 : per;
                        listAdapter.updateListStatus(currentPosition, progressReal, 1);
                    }
                }
            });
        }
        @Override
        public void onReadRecordSingleComplete(String startTime, String filePath) {
            // A start time of "-1" marks a failed device read. fitError clears hasTask and sets
            // status 6 on the row.
            if ("-1".equals(startTime)) {
                myHandler.post(() -> fitError());
            } else {
                myHandler.post(() -> {
                    // Status 11 at 100 is the same state onGetRecordList gives to records with a
                    // local file.
                    listAdapter.updateListStatus(currentPosition, 100, 11);
                    if (afterActivityFileAction == 0) {
                        parseFit(startTime, filePath);
                    } else if (afterActivityFileAction == 1) {
                        // The flag is read and cleared before acting, so a later plain share read
                        // cannot inherit an earlier report request.
                        boolean shouldReport = shouldReportAfterFileReady;
                        shouldReportAfterFileReady = false;
                        if (shouldReport) {
                            reportErrorFit(filePath);
                        } else {
                            showShareFit(filePath);
                        }
                    }
                });
            }

        }

        @Override
        public void onDeleteRecord() {
            if (isDelete) {
                hasTask = false;
                isDelete = false;
                // Removes the row at currentPosition, so that index must still point at the
                // deleted record.
                showDeleteRecordSuccess();
                showSnackBar(IBikeApp.getContext().getString(R.string.device_three_record_delete_success));
            }
        }

        @Override
        public void onDeleteRecordListFinished() {

        }

    };
    

    /**
     * Shared by the normal upload and the bad-FIT report paths. Each callback updates the row at
     * currentPosition and ends the task.
     */
    final RecordUploadListener recordUploadlistener = new RecordUploadListener() {
        @Override
        public void uploadingBegin(String startTime) {
            showMessage("开始上传");
            updateListStatus(0, 3);
        }

        @Override
        public void uploadingSuccess(String startTime, RecordUploadResult recordUploadResult) {
            showMessage("上传成功");
            hasTask = false;
            updateListStatus(0, 4);
            checkUserManagerNull();
            // Storing the server id under the start time is what makes onGetRecordList show this
            // record as status 4 on the next load.
            userManager.setRecordRecordId(startTime, recordUploadResult.getRecordId());
            if (uploadRecord != null) {
                RequestMedalUtil requestMedalUtil = new RequestMedalUtil(IBikeApp.getContext(), recordUploadResult.getRecordId(), uploadRecord);
                requestMedalUtil.toCheckGetMedalNew();
            }
            // When the server returns a medal id, the medal check is posted to the handler.
            if (!StringUtil.isEmpty(recordUploadResult.getMedalId())) {
                myHandler.post(BBXRecordListActivity.this::updateMedal);
            }
            setNeedUpdate();
        }

        @Override
        public void uploadingFailed(String startTime, String rsp, String md5) {
            showMessage("上传失败");
            hasTask = false;
            updateListStatus(0, 5);
        }

        @Override
        public void uploadingFinished(int ret) {
            hasTask = false;
            // A result of 1 clears the report state, so the report entry leaves that row's sheet.
            if (ret == 1) {
                isReport = false;
                badIndex = -1;
            }
            LogUtil.e(TAG, "uploadingFinished");
        }
    };

    /**
     * Receives msg.obj from UiHandler and expects a JSON string with status and func keys. A
     * non-String object fails the cast. An ok getMyMedalsUpdate reply clears the stored single
     * medal id, so updateMedal stops querying. Malformed JSON or missing keys are only logged.
     */
    private void callBack(Object obj) {
        if (obj != null) {
            String rsp = (String) obj;
            try {
                JSONObject jsonObj = new JSONObject(rsp);
                String status = jsonObj.getString("status");
                String func = jsonObj.getString("func");

                if ("ok".equals(status)) {
                    if ("getMyMedalsUpdate".equals(func)) {
                        LogUtil.e(TAG, "Mymedals json=" + rsp);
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


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_three_activity_record);

        rvList = findViewById(R.id.rv_list);

        rvList.setLayoutManager(new LinearLayoutManager(this));
        loadingView = LayoutInflater.from(this).inflate(R.layout.view_loading, null);
        emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty, null);
        tvLoadEmpty = emptyView.findViewById(R.id.tv_load_empty_tip);
        imgEmpty = emptyView.findViewById(R.id.img_empty);
        imgLoading = loadingView.findViewById(R.id.iv_loading);
        mAnimation = (AnimationDrawable) imgLoading.getBackground();
        // The launching intent must carry extras. The mac is checked against the connector, the sn
        // selects the local record directories, and the type is sent with conversions and uploads.
        deviceName = getIntent().getExtras().getString("name");
        deviceMac = getIntent().getExtras().getString("mac");
        deviceSN = getIntent().getExtras().getString("sn");
        uploadDeviceType = getIntent().getExtras().getString("type");
        List<RecordItem> recordItemList = new ArrayList<>();
        listAdapter = new RecordListAdapter(recordItemList);
        rvList.setAdapter(listAdapter);
        // A row tap opens the option sheet. The sync button starts a sync unless a task is running
        // or the row already has status 4.
        listAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            RecordItem recordItem = listAdapter.getItem(position);
            int viewId = view.getId();
            if (viewId == R.id.item_record_line_content) {
                showRecordOptionDialog(position, recordItem);
            } else if (viewId == R.id.item_record_sync_btn) {
                if (hasTask) {
                    showMessage("正在处理记录，请稍候...");
                } else {
                    if (recordItem.getStatus() == 4) {
                        ToastUtils.showToast("该记录已上传");
                        return;
                    }
                    hasTask = true;
                    currentPosition = position;
                    syncRecord(recordItem);

                }
            }
        });


        // Built before the listener is registered, because every listener callback posts through
        // it.
        myHandler = new UiHandler(BBXRecordListActivity.this);
        connector = BBXConnector.getInstance(getApplication());
        connector.setListener(listener);

        // If the device with this mac is not connected, the screen shows a message and closes at
        // once instead of waiting for callbacks.
        if (connector.isConnected(deviceMac)) {
            showLoading();
            connector.getRecordNumber();
        } else {
            showMessage("连接中断了");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The listener is cleared only if it is still this activity's, so a listener registered
        // later by another screen stays attached.
        if (connector != null && connector.getCurrentListener() == listener) {
            connector.setListener(null);
        }
        super.onDestroy();
    }

    private void showRecordOptionDialog(int pos, RecordItem recordItem) {
        BikeBottomSheet.BottomListSheetBuilder builder = new BikeBottomSheet.BottomListSheetBuilder(this);
        // operList mirrors the order of the sheet items, so the clicked position maps straight to
        // an operation tag. Share is always first.
        List<String> operList = new ArrayList<>();
        builder.addItem("分享Fit文件");
        operList.add("SHARE");
        // Report is offered only on the row whose conversion failed, while isReport is still true.
        if (isReport && badIndex == pos) {
            builder.addItem("上报Fit文件");
            operList.add("REPORT");
        }
        LogUtil.e(TAG, "recordItem:" + JSON.toJSONString(recordItem));
        // Upload is offered once the FIT data is on disk: status 11, or status 1 or 2 with
        // progress above 99.
        if (11 == recordItem.getStatus() ||
            (1 == recordItem.getStatus() && recordItem.getProgress() > 99) ||
            (2 == recordItem.getStatus() && recordItem.getProgress() > 99)) {
            builder.addItem("上传记录");
            operList.add("UPLOAD");
        }

        builder.setOnSheetItemClickListener((dialog, itemView, position, tag) -> {
            dialog.dismiss();
            if (position >= 0 && position < operList.size()) {
                String operate = operList.get(position);
                // The busy check happens after the sheet is dismissed. Only a free state sets
                // hasTask and moves currentPosition to this row.
                if (hasTask) {
                    showMessage("正在处理记录，请稍候...");
                    return;
                }
                hasTask = true;
                currentPosition = pos;
                switch (operate) {
                    case "SHARE":
                        getActivityFitfile(recordItem, false);
                        break;
                    case "REPORT":
                        getActivityFitfile(recordItem, true);
                        break;
                    case "UPLOAD":
                        syncRecord(recordItem);
                        break;
                    default:
                        hasTask = false;
                        break;
                }
            }
        });
        builder.build().show();
    }

    private void getActivityFitfile(RecordItem recordItem, boolean needReport) {
        if (recordItem == null) {
            hasTask = false;
            return;
        }
        // The cached FIT path is the device's fit directory plus "sportRecord_" + start time +
        // ".fit", the same name syncRecord uses. An existing file is used without contacting the
        // device.
        String startTime = recordItem.getStartTimeDisplayImpact();
        String recordPath = GibikeUtils.getRecordDevicePathFit(deviceSN);
        String fileName = "sportRecord_" + startTime + ".fit";
        String startFilePath = recordPath + fileName;
        if (new File(startFilePath).exists()) {
            if (needReport) {
                reportErrorFit(startFilePath);
            } else {
                showShareFit(startFilePath);
            }
        } else {
            showMessage("接收记录...");
            afterActivityFileAction = 1;
            shouldReportAfterFileReady = needReport;
            // recordFileId must be numeric, since parseInt throws otherwise. The result arrives in
            // onReadRecordSingleComplete with action 1.
            connector.getOneRecord(Integer.parseInt(recordItem.getRecordFileId()), startTime, startFilePath, recordItem.getSize());
        }
    }

    private void reportErrorFit(String path) {
        // The uploader is created once and shared with the upload path. Its listener ends the task
        // when the report finishes.
        if (syncRecordUploader == null) {
            syncRecordUploader = new SyncRecordUploader(IBikeApp.getContext(), recordUploadlistener);
        }
        syncRecordUploader.uploadBadFit(uploadDeviceType, path);
    }

    public void showShareFit(String path) {
        // hasTask is cleared before the chooser opens because the share is handed to another app.
        // The file is first saved to the public Downloads directory, and that returned Uri is what
        // is shared.
        hasTask = false;
        File screenshot = new File(path);
        Uri mUri = ImageSaveUtil.saveFileToPublicDirectory(this, screenshot,
                screenshot.getName(), "file", Environment.DIRECTORY_DOWNLOADS);
        checkFileUriExposure();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_STREAM, mUri);
        shareIntent.setType("*/*");
        startActivity(Intent.createChooser(shareIntent, "分享"));
    }

    protected void showLoading() {
        // The loading view is set as the adapter's empty view, so it shows until rows arrive or
        // the empty view replaces it.
        myHandler.post(() -> {
            if (null != mAnimation) {
                mAnimation.start();
            }
            listAdapter.setEmptyView(loadingView);
        });
    }

    // 重置VmPolicy，避免文件Uri暴露检测
    private void checkFileUriExposure() {
        // The policy is installed from the builder before detectFileUriExposure is called, so that
        // detection is not part of the applied policy.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    public void onClickBack(View view) {
        // Used as a view click handler. With a task running it asks before leaving, like the back
        // key.
        if (isHasTask()) {
            showExitDialog();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed while a task runs, and the confirm dialog decides whether to
        // finish.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && isHasTask()) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean isHasTask() {
        return hasTask;
    }

    private void showExitDialog() {
        new QMUIDialog.MessageDialogBuilder(BBXRecordListActivity.this)
            .setTitle("提示")
            .setMessage("正在上传记录，退出会导致上传记录失败，确定要退出吗？")
            .addAction("取消", (dialog, index) -> dialog.dismiss())
            .addAction(0, "确定", 2, (dialog, index) -> {
                dialog.dismiss();
                finish();
            })
            .show();
    }

   

    private void showEmptyViewByHandle() {
        // A view can only have one parent, so emptyView is detached from any previous container
        // before it is set again.
        ViewGroup parent = (ViewGroup) emptyView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        imgEmpty.setImageResource(R.drawable.icon_vector_device_three_record_empty);
        tvLoadEmpty.setText(getString(R.string.device_three_record_empty));
        listAdapter.setEmptyView(emptyView);
    }

    public void showDeleteRecordSuccess() {
        // Removes the row at currentPosition and shows the empty view once no rows are left.
        myHandler.post(() -> {
            if (currentPosition > -1 &&
                    currentPosition < listAdapter.getData().size()) {
                listAdapter.getData().remove(currentPosition);
                listAdapter.notifyItemRemoved(currentPosition);
            }
            if (listAdapter.getData().size() == 0) {
                showEmptyViewByHandle();
            }
        });
    }

    /**
     * If the converted XML for this start time already exists in the device's xml directory, the
     * record is uploaded directly. Otherwise the FIT file is read from the device with action 0,
     * which leads to parseFit.
     */
    private void syncRecord(RecordItem recordItem) {
        File fileForName = new File(GibikeUtils.getRecordDevicePathXml(deviceSN));
        String[] triFile = fileForName.list();

        String startTime = recordItem.getStartTimeDisplayImpact();
        String fileName = "sportRecord_" + startTime + ".xml";
        //检查本地是否已经生成这条记录

        for (String s : triFile) {
            if (s.equals(fileName)) {
                // Status 3 both marks the row and selects the upload branch below.
                recordItem.setStatus(3);
            }
        }
        //有
        if (recordItem.getStatus() == 3) {

            checkUploadRecord(GibikeUtils.getRecordDevicePathXml(deviceSN) + fileName, startTime);
        } else {
            //本地没有记录，实时从设备上获取fit文件
            afterActivityFileAction = 0;
            String recordPath = GibikeUtils.getRecordDevicePathFit(deviceSN);
            String fileName2 = "sportRecord_" + startTime + ".fit";
            String startFilePath = recordPath + fileName2;

            connector.getOneRecord(Integer.parseInt(recordItem.getRecordFileId()), startTime, startFilePath, recordItem.getSize());
        }
    }

    public void showSnackBar(String text) {
        // The Snackbar is anchored to the list view.
        Snackbar.make(rvList, text, Snackbar.LENGTH_LONG).show();
    }

    protected void showMessage(String msg) {
        // One Toast is reused, so rapid messages replace each other instead of queueing.
        if (mToast == null) {
            mToast = Toast.makeText(BBXRecordListActivity.this, msg, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(msg);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    /**
     * Creates the UserManager on first use. Every database access above calls this first.
     */
    private void checkUserManagerNull() {
        if (userManager == null) {
            userManager = new UserManager(IBikeApp.getContext());
        }
    }

    private void parseFit(String startTime, String filePath) {
        checkUserManagerNull();
        // The current user's weight, gender and account id feed the conversion, so a user must be
        // stored.
        if (user == null) {
            user = userManager.getCurrentUser();
        }

        DeviceThreeUtil.getFitTime(startTime);
        String toPath = GibikeUtils.getRecordDevicePathXml(deviceSN);
        String toName = "sportRecord_" + startTime + ".xml";
        String toFilePath = toPath + toName;

        // Converts the FIT file into the XML record path that syncRecord checks on later syncs,
        // passing the device type and the current segment id array.
        DeviceNative.convertFitToRecord(user.getWeight(), user.getGender(), user.getAccountid(), filePath, toFilePath, startTime, uploadDeviceType,
                SegmentMatchService.getInstance(BBXRecordListActivity.this).getSegmentIdArray(), new DeviceNative.ConvertCallback() {
                    @Override
                    public void onProgress(int what, double per) {
                        // Native progress is passed on with its what code as the row status.
                        updateListStatus(per, what);
                    }

                    @Override
                    public void onSuccess() {
                        LogUtil.e(TAG, "生成文件完成");
                        updateListStatus(100, 2);

                        // Success continues straight into saving and uploading the new XML file.
                        checkUploadRecord(toFilePath, startTime);
                    }

                    @Override
                    public void onFailed(int what, String errorMsg) {
                        // Code 8 means the ride is too short. Like every other failure it ends the
                        // task and marks the row reportable, but it keeps status 8 instead of
                        // parseError's status 7.
                        if (what == 8) {
                            showMessage("距离太短了，不能生成记录");
                            hasTask = false;
                            isReport = true;
                            badIndex = currentPosition;
                            updateListStatus(0, what);
                        } else {
                            parseError();
                        }
                    }
                });
    }

    /**
     * Records the failed row so its option sheet offers the report entry.
     */
    private void parseError() {
        hasTask = false;
        isReport = true;
        badIndex = currentPosition;
        showMessage("解析出错请重试");
        updateListStatus(0, 7);
    }

    /**
     * Used when the XML cannot be read or is missing before upload. Status 6, the same as a
     * damaged device read.
     */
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
     * Reads the XML back, then stamps the local id (start time), file path, empty photos, record
     * id 0 and device fields. Record id 0 marks the record as not yet uploaded until
     * uploadingSuccess stores the real id. It is saved before uploading, so a failed upload still
     * leaves a local record with its file.
     */
    private void checkUploadRecord(String filePath, String startTime) {
        uploadRecord = SportRecord.readRecordFromFile(filePath, true);
        if (uploadRecord != null) {
            uploadRecord.setLocalRecordId(startTime);
            uploadRecord.setRecordFileName(filePath);
            uploadRecord.setPhotos("");
            uploadRecord.setRecordId(0L);
            uploadRecord.setFittime("" + DeviceThreeUtil.getFitTime(startTime));
            uploadRecord.setSn(String.valueOf(deviceSN));
            uploadRecord.setDeviceType(uploadDeviceType);
            checkUserManagerNull();
            userManager.addOrUpdateRecord(uploadRecord);
            toUploadRecord(uploadRecord);
        } else {
            fileError();
        }
    }

    public void updateListStatus(double per, int status) {
        // Posted so the adapter is updated on the handler thread. The index is checked against the
        // current size because rows can be removed.
        myHandler.post(() -> {
            if (currentPosition > -1 &&
                listAdapter.getData().size() > currentPosition) {
                listAdapter.updateListStatus(currentPosition, per, status);
            }
        });
    }

    private void toUploadRecord(Record uploadRecord) {
        // The file is checked again before uploading, and a missing file ends the task through
        // fileError.
        if (new File(uploadRecord.getRecordFileName()).exists()) {
            if (syncRecordUploader == null) {
                syncRecordUploader = new SyncRecordUploader(IBikeApp.getContext(), recordUploadlistener);
            }
            syncRecordUploader.doUploadRecordNetwork(uploadRecord.getLocalRecordId(), uploadRecord.getRecordFileName(), uploadDeviceType, deviceSN,
                    uploadRecord.getFittime());
        } else {
            fileError();
        }
    }

    private void setNeedUpdate() {
        // HomeEvent type 4 is posted at most once per activity instance, after the first
        // successful upload.
        if (isFirstUpdate) {
            isFirstUpdate = false;
            HomeEvent event = new HomeEvent();
            event.setType(4);
            event.setMessage("");
            EventBus.getDefault().post(event);
        }
    }

    private void updateMedal() {
        // Medals are queried only while a single medal id is stored. The reply comes back through
        // myHandler to callBack, which clears that id.
        if (!StringUtil.isEmpty(ShareUtils.getOneMedalId(IBikeApp.getContext()))) {
            checkMyMedals();
        }
    }

    private void checkAllMedals() {
        if (userService == null) {
            userService = new UserServiceImpl(IBikeApp.getContext());
        }
        if (user == null) {
            user = userService.getCurrentUser();
        }
        List<RequestParameter> entityParam = new ArrayList<>();
        // The user token is sent as the "ton" parameter, and the service replies to myHandler.
        entityParam.add(new RequestParameter("ton", user.getToken()));
        userService.checkMedals(entityParam, myHandler);
    }

    private void checkMyMedals() {
        if (userService == null) {
            userService = new UserServiceImpl(IBikeApp.getContext());
        }
        if (user == null) {
            user = userService.getCurrentUser();
        }
        List<RequestParameter> entityParam = new ArrayList<>();
        entityParam.add(new RequestParameter("ton", user.getToken()));
        userService.checkMyMedals(entityParam, myHandler);
    }

    /**
     * Holds the activity weakly so queued messages cannot keep a finished activity alive. Messages
     * that arrive after it is collected are dropped.
     */
    private static class UiHandler extends Handler {

        private WeakReference<BBXRecordListActivity> activityWeakReference;

        private UiHandler(BBXRecordListActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityWeakReference != null) {
                BBXRecordListActivity activity= activityWeakReference.get();
                if (activity != null) {
                    activity.callBack(msg.obj);
                }
            }
        }
    }
}
