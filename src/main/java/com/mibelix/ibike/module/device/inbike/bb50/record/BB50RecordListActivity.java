/*
 * Lists the ride records stored on a connected BB50 bike computer and lets the user download,
 * convert, upload, share, report or delete each one. onCreate binds the bike service, and
 * ensureServiceAndConnectorReady polls until that service's BLE connector is a BB50Connector,
 * attaches the BLE listener and asks for the record count; a positive count then triggers the
 * record list request. Connector, converter and uploader callbacks are posted to myHandler, which
 * runs on the thread that built it in onCreate, before they touch views. Every action shares
 * hasTask and currentPosition: an action sets both first, its completion or failure path clears
 * hasTask, and progress and status updates go to the row at currentPosition.
 */
package com.mibelix.ibike.module.device.inbike.bb50.record;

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

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.device.adapter.RecordItem;
import com.mibelix.ibike.module.device.adapter.RecordListAdapter;
import com.mibelix.ibike.module.device.bean.DeviceRecordListItem;
import com.mibelix.ibike.module.device.deviceConnector.bb50Connector.BB50Connector;
import com.mibelix.ibike.module.device.inbike.SyncRecordUploader;
import com.mibelix.ibike.module.device.inbike.bb50.manager.BikeServiceManager;
import com.mibelix.ibike.module.device.inbike.listener.BB35BleListener;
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

public class BB50RecordListActivity extends AppCompatActivity {
    private static final String TAG = BB50RecordListActivity.class.getSimpleName();
    /**
     * Upper bound on the 200 ms re-checks in ensureServiceAndConnectorReady; 20 retries give the
     * service about four seconds (20 × 200 ms) to bind before the screen closes.
     */
    private static final int SERVICE_BIND_MAX_RETRY = 20;

    RecyclerView rvList;

    private View loadingView;
    private View emptyView;
    private TextView tvLoadEmpty;
    private ImageView imgEmpty;
    private ImageView imgLoading;
    private AnimationDrawable mAnimation;

    String deviceMac;
    String deviceSN;
    String deviceName;
    private RecordListAdapter listAdapter;

    Toast mToast;

    private BB50Connector connector;
    String uploadDeviceType;
    private int serviceBindRetryCount = 0;
    private UiHandler myHandler;
    private boolean isFirstUpdate = true;
    /**
     * Set to 0 by syncRecord and to 1 by getActivityFitfile just before a download is requested,
     * and read in onReadRecordSingleComplete to pick the next step.
     */
    private int afterActivityFileAction = 0; //0:syncRecord, 1:getActivityFitfile
    private UserManager userManager;
    private Record uploadRecord;
    private User user;
    private UserService userService;
    private SyncRecordUploader syncRecordUploader;
    /**
     * Set just before a delete request so that onDeleteRecord clears hasTask and removes the row
     * only for a delete this screen started.
     */
    private boolean isDelete = false;
    /**
     * Blocks a second sync, share, report or upload while one runs, and makes Back ask for
     * confirmation.
     */
    private boolean hasTask; //是否有任务运行
    /**
     * Row index that progress, status and delete-removal updates apply to; each action sets it
     * together with hasTask.
     */
    int currentPosition;
    /**
     * When a conversion fails, isReport and badIndex add a report option to that row's menu; a
     * finished upload batch of one clears both.
     */
    boolean isReport = false;
    int badIndex = -1;
    /**
     * Remembers whether a FIT download started from getActivityFitfile should end in a report
     * rather than a share; consumed once when the file arrives.
     */
    private boolean shouldReportAfterFileReady = false;

    /**
     * Receives uploader events for both normal uploads and bad-FIT reports, mapping them to row
     * statuses at currentPosition: 3 when upload starts, 4 on success, 5 on failure.
     */
    final RecordUploadListener recordUploadlistener = new RecordUploadListener() {
        @Override
        public void uploadingBegin(String fileName) {
            showMessage("开始上传");
            updateListStatus(0, 3);
        }

        @Override
        public void uploadingSuccess(String oldRecordId, RecordUploadResult recordUploadResult) {
            showMessage("上传成功");
            hasTask = false;
            updateListStatus(0, 4);
            // Stores the server record id against the local id; onGetRecordList later marks any
            // local record with a positive id as status 4, and the sync button refuses such rows.
            checkUserManagerNull();
            userManager.setRecordRecordId(oldRecordId, recordUploadResult.getRecordId());
            // The medal check needs the parsed record, which only checkUploadRecord assigns.
            if (uploadRecord != null) {
                RequestMedalUtil getMedal = new RequestMedalUtil(IBikeApp.getContext(),
                        recordUploadResult.getRecordId(), uploadRecord);
                getMedal.toCheckGetMedalNew();
            }
            // A medal id in the result triggers updateMedal, run through the handler.
            if (!StringUtil.isEmpty(recordUploadResult.getMedalId())) {
                myHandler.post(BB50RecordListActivity.this::updateMedal);
            }
            setNeedUpdate();
        }

        @Override
        public void uploadingFailed(String oldRecordID, String error_msg, String recordId) {
            showMessage("上传失败");
            hasTask = false;
            updateListStatus(0, 5);
        }

        @Override
        public void uploadingFinished(int total) {
            hasTask = false;
            // A finished batch of one resets the report state, so the report option leaves the row
            // menu.
            if (total == 1) {
                isReport = false;
                badIndex = -1;
            }
            LogUtil.e(TAG, "uploadingFinished");
        }
    };

    private final BB35BleListener listener = new BB35BleListener() {

        @Override
        public void onGetRecordNumber(int number) {
            String message = "onGetRecordNumber " + number;
            LogUtil.d(TAG, message);
            // A positive count requests the full list, zero shows the empty view, and a negative
            // count is treated as an error.
            myHandler.post(() -> {
                if (number > 0) {
                    connector.getRecordList();
                } else if (number == 0) {
                    showEmptyViewByHandle();
                } else {
                    showRecordListError();
                }
            });
        }

        @Override
        public void onGetRecordList(List<DeviceRecordListItem> record_list) {
            // Rebuilds the rows from scratch: for each device item the local Record is looked up
            // by start time; a positive server id marks it status 4, otherwise an existing
            // converted file marks it 11, the same status set when a download completes.
            myHandler.post(() -> {
                if (record_list == null) {
                    showRecordListError();
                } else {
                    listAdapter.getData().clear();
                    if (record_list != null && record_list.size() > 0) {
                        for (DeviceRecordListItem recordListItem : record_list) {
                            RecordItem recordItem = new RecordItem(recordListItem);
                            checkUserManagerNull();
                            Record localRecord = userManager.getRecord(recordItem.getStartTimeDisplayImpact());
                            if (localRecord != null) {
                                if (localRecord.getRecordId() != null && localRecord.getRecordId() > 0) {
                                    recordItem.setStatus(4);
                                } else if (!StringUtil.isEmpty(localRecord.getRecordFileName()) &&
                                        FileUtil.checkExists(localRecord.getRecordFileName())) {
                                    recordItem.setStatus(11);
                                }
                            }
                            listAdapter.addData(recordItem);
                        }
                        // A full refresh is used because the whole data list was replaced.
                        listAdapter.notifyDataSetChanged();
                    } else {
                        showEmptyViewByHandle();
                    }
                }
            });
        }

        @Override
        public void onDeleteRecord(int errorType) {
            // errorType 0 means success; only a delete this screen started removes the row, while
            // the failure snackbar shows in every case.
            myHandler.post(() -> {
                if (errorType == 0) {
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
        public void onReadRecordSingleProgress(String fileName, long offset) {
            // Progress is offset divided by the item size, times 100, capped at 100; for example
            // offset 3000 of size 12000 gives 25.
            myHandler.post(() -> {
                if (currentPosition > -1 && listAdapter.getData().size() > currentPosition) {
                    RecordItem recordItem = listAdapter.getItem(currentPosition);
                    if (recordItem != null) {
                        double progress = ((double) offset / (double) recordItem.getSize()) * 100f;
                        if (progress > 100d) {
                            progress = 100d;
                        }
                        listAdapter.updateListStatus(currentPosition, progress, 1);
                    }
                }
            });
        }

        @Override
        public void onReadRecordSingleComplete(String recordId, String fitFileName) {
            // A record id of "-1" signals a failed read and ends the task through fitError.
            if ("-1".equals(recordId)) {
                myHandler.post(() -> fitError());
            } else {
                myHandler.post(() -> {
                    // The row is first marked status 11 at 100%, then afterActivityFileAction
                    // chooses conversion (0) or share or report (1).
                    listAdapter.updateListStatus(currentPosition, 100d, 11);
                    if (afterActivityFileAction == 0) {
                        parseFit(recordId, fitFileName);
                    } else if (afterActivityFileAction == 1) {
                        // The flag is read and reset in one step so that a later share is not
                        // mistaken for a report.
                        boolean shouldReport = shouldReportAfterFileReady;
                        shouldReportAfterFileReady = false;
                        if (shouldReport) {
                            reportErrorFit(fitFileName);
                        } else {
                            showShareFit(fitFileName);
                        }
                    }
                });
            }
        }

        @Override
        public void onDeleteRecordListFinished() {

        }
    };

    /**
     * Handles message objects that UserService delivers to myHandler; expects a JSON string with
     * status and func fields, and on an ok getMyMedalsUpdate clears the stored single medal id so
     * updateMedal will not query again. Missing fields raise JSONException, which is only logged.
     */
    private void callBack(Object pojo) {
        if (pojo != null) {
            String json = (String) pojo;
            try {
                JSONObject jsonObject = new JSONObject(json);
                String status = jsonObject.getString("status");
                String func = jsonObject.getString("func");
                switch (status) {
                    case "ok":
                        switch (func) {
                            case "getMyMedalsUpdate":
                                LogUtil.e(TAG, "Mymedals json=" + json);
                                if (!StringUtil.isEmpty(ShareUtils.getOneMedalId(IBikeApp.getContext()))) {
                                    ShareUtils.saveOneMedalId(IBikeApp.getContext(), "");
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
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

        // The loading and empty views are inflated without a parent; the adapter shows them
        // through setEmptyView while it has no rows.
        loadingView = LayoutInflater.from(this).inflate(R.layout.view_loading, null);

        emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty, null);
        tvLoadEmpty = emptyView.findViewById(R.id.tv_load_empty_tip);
        imgEmpty = emptyView.findViewById(R.id.img_empty);

        imgLoading = loadingView.findViewById(R.id.iv_loading);
        // The iv_loading background must be an AnimationDrawable or this cast throws.
        mAnimation = (AnimationDrawable) imgLoading.getBackground();

        // The launching intent must carry extras; the type extra picks both the service to bind
        // and the device type sent with uploads, and the sn extra picks the local record folders.
        deviceName = getIntent().getExtras().getString("name");
        deviceMac = getIntent().getExtras().getString("mac");
        deviceSN = getIntent().getExtras().getString("sn");
        uploadDeviceType = getIntent().getExtras().getString("type");

        List<RecordItem> listdatas = new ArrayList<>();
        listAdapter = new RecordListAdapter(listdatas);
        rvList.setAdapter(listAdapter);
        // The sync button starts syncRecord unless a task is running or the row is already
        // uploaded (status 4); tapping the row body opens the option sheet.
        listAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            RecordItem recordItem = listAdapter.getItem(position);
            int id = view.getId();
            if (id == R.id.item_record_sync_btn) {
                if (!hasTask) {
                    if (recordItem.getStatus() == 4) {
                        ToastUtils.showToast("该记录已上传");
                    } else {
                        hasTask = true;
                        currentPosition = position;
                        syncRecord(recordItem);
                    }
                } else {
                    showMessage("正在处理记录，请稍候...");
                }
            } else if (id == R.id.item_record_line_content) {
                showRecordOptionDialog(position, recordItem);
            }
        });

        // The handler must exist before ensureServiceAndConnectorReady runs, because that method
        // posts its retries to it.
        myHandler = new UiHandler(this);
        BikeServiceManager.getInstance().startAndBind(this, uploadDeviceType);
        ensureServiceAndConnectorReady();
    }

    /**
     * Has three outcomes: a ready BB50 connector goes on to checkConnect, a connector of another
     * type closes the screen, and an unbound service is retried through the handler until the
     * limit.
     */
    private void ensureServiceAndConnectorReady() {
        if (this.connector != null) {
            checkConnect();
            return;
        }
        if (BikeServiceManager.getInstance().isConnected()
                && BikeServiceManager.getInstance().getService() != null
                && BikeServiceManager.getInstance().getService().getBleConnector() != null) {
            if (BikeServiceManager.getInstance().getService().getBleConnector() instanceof BB50Connector) {
                connector = (BB50Connector) BikeServiceManager.getInstance().getService().getBleConnector();
                connector.setListener(listener);
                checkConnect();
                return;
            }

            LogUtil.e(TAG, "Unexpected connector type: " + BikeServiceManager.getInstance().getService().getBleConnector().getClass().getName());
            showMessage("连接器类型异常，请返回重试");
            finish();
            return;
        }

        // Post-increment: a count of 19 still passes and becomes 20, so the next call falls
        // through to the timeout.
        if (this.serviceBindRetryCount++ < SERVICE_BIND_MAX_RETRY) {
            myHandler.postDelayed(this::ensureServiceAndConnectorReady, 200);
            return;
        }

        LogUtil.e(TAG, "BikeBleDeviceService bind timeout");
        showMessage("服务绑定超时，请返回重试");
        finish();
    }

    private void checkConnect() {
        if (this.connector == null) {
            return ;
        }
        LogUtil.e(TAG, "checkConnect");
        // A connected device gets the loading view and a record-count request; a lost connection
        // closes the screen.
        if (this.connector.isConnected(this.deviceMac)) {
            showLoading();
            this.connector.getRecordNumber();
        } else {
            showMessage("连接中断了");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches only while this screen's listener is still installed, so a listener set by
        // another screen is left in place.
        if (connector != null && connector.getCurrentListener() == listener) {
            connector.setListener(null);
        }
        super.onDestroy();
    }

    private void showRecordOptionDialog(int position, RecordItem recordItem) {
        // actionNames is kept parallel to the sheet items so the clicked index `which` maps to an
        // action key.
        BikeBottomSheet.BottomListSheetBuilder builder = new BikeBottomSheet.BottomListSheetBuilder(this);
        List<String> actionNames = new ArrayList<>();
        builder.addItem("分享Fit文件");
        actionNames.add("SHARE");

        builder.addItem(getString(R.string.device_three_record_delete));
        actionNames.add("DELETE");

        // Report is offered only on the row whose conversion failed.
        if (isReport && badIndex == position) {
            builder.addItem("上报Fit文件");
            actionNames.add("REPORT");
        }
        // Upload is offered once the file is fully on the phone: status 11, or status 1 or 2 with
        // progress above 99.
        if (11 == recordItem.getStatus() ||
            (1 == recordItem.getStatus() && recordItem.getProgress() > 99) ||
            (2 == recordItem.getStatus() && recordItem.getProgress() > 99)) {
            builder.addItem("上传记录");
            actionNames.add("UPLOAD");
        }

        builder.setOnSheetItemClickListener((dialog, itemView, which, tag) -> {
            dialog.dismiss();
            // Delete is still allowed while a task runs; every other action is rejected.
            if (hasTask && !"DELETE".equals(actionNames.get(which))) {
                showMessage("正在处理记录，请稍候...");
                return;
            }
            switch (actionNames.get(which)) {
                case "DELETE":
                    deleteRecordConfirm(position, recordItem);
                    break;
                case "SHARE":
                    hasTask = true;
                    currentPosition = position;
                    getActivityFitfile(recordItem, false);
                    break;
                case "REPORT":
                    hasTask = true;
                    currentPosition = position;
                    getActivityFitfile(recordItem, true);
                    break;
                case "UPLOAD":
                    hasTask = true;
                    currentPosition = position;
                    syncRecord(recordItem);
                    break;
                default:
                    break;
            }
        });
        builder.build().show();
    }

    private void deleteRecordConfirm(int position, RecordItem recordItem) {
        // Only the confirm action sets hasTask and currentPosition and sends the delete.
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage("删除此记录前请确认已上传至APP,删除后码表中的记录也对应删除。")
                .addAction("取消", (dialog1, index1) -> dialog1.dismiss())
                .addAction(0, "确定", 2, (dialog1, index1) -> {
                    dialog1.dismiss();
                    hasTask = true;
                    currentPosition = position;
                    onDeleteClick(recordItem);
                })
                .show();
    }

    public void onDeleteClick(RecordItem recordItem) {
        // isDelete must be set before the request so that onDeleteRecord recognises the reply.
        isDelete = true;
        connector.toDeleteActivityFitFile(recordItem.getRecordFileId());
    }

    /**
     * Builds the FIT path from the device's SN folder and the start time, as <fit
     * folder>sportRecord_<start>.fit; an existing file is used at once, otherwise it is downloaded
     * and handled in onReadRecordSingleComplete.
     */
    private void getActivityFitfile(RecordItem item, boolean needReport) {
        if (item == null) {
            hasTask = false;
            return;
        }
        String sartTime = item.getStartTimeDisplayImpact();
        String fitFileName = GibikeUtils.getRecordDevicePathFit(deviceSN) + "sportRecord_"
                + sartTime + ".fit";
        File file = new File(fitFileName);
        if (file.exists()) {
            if (needReport) {
                reportErrorFit(fitFileName);
            } else {
                showShareFit(fitFileName);
            }
        } else {
            showMessage("接收记录...");
            afterActivityFileAction = 1;
            shouldReportAfterFileReady = needReport;
            // Integer.parseInt throws NumberFormatException if the record file id is not numeric.
            connector.getOneRecord(Integer.parseInt(item.getRecordFileId()), sartTime, fitFileName, item.getSize());
        }
    }

    /**
     * Lazily creates the uploader shared with toUploadRecord; hasTask stays set until
     * recordUploadlistener reports the result.
     */
    private void reportErrorFit(String fitName) {
        if (syncRecordUploader == null) {
            syncRecordUploader = new SyncRecordUploader(IBikeApp.getContext(), recordUploadlistener);
        }
        syncRecordUploader.uploadBadFit(uploadDeviceType, fitName);
    }

    /**
     * Clears hasTask first, copies the file into the public Downloads folder and shares the
     * returned Uri through a chooser.
     */
    public void showShareFit(String fitName) {
        hasTask = false;
        File file = new File(fitName);
        Uri uri = ImageSaveUtil.saveFileToPublicDirectory(this,
                file, file.getName(), "file", Environment.DIRECTORY_DOWNLOADS);
        checkFileUriExposure();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("*/*");
        startActivity(Intent.createChooser(intent, "分享"));
    }

    /**
     * Posted to the handler; the loading view stays visible as the empty view until rows or
     * another empty view replace it.
     */
    protected void showLoading() {
        myHandler.post( ()->{
            if (mAnimation != null) {
                mAnimation.start();
            }
            listAdapter.setEmptyView(loadingView);
        });
    }

    private void checkFileUriExposure() {
        StrictMode.VmPolicy.Builder localBuilder2 = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(localBuilder2.build());
        localBuilder2.detectFileUriExposure();
    }

    /**
     * With a task running the user must confirm before leaving; otherwise the screen closes.
     */
    public void onClickBack(View v) {
        if (isHasTask()) {
            showExitDialog();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when a task is running; otherwise normal handling applies.
        if (KeyEvent.KEYCODE_BACK == keyCode && isHasTask()) {
            showExitDialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public boolean isHasTask() {
        return hasTask;
    }

    /**
     * Confirming closes the screen even mid-task; onDestroy then detaches the listener.
     */
    private void showExitDialog() {
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage("正在上传记录，退出会导致上传记录失败，确定要退出吗？")
                .addAction("取消", (dialog1, index1) -> dialog1.dismiss())
                .addAction(0, "确定", 2, (dialog1, index1) -> {
                    dialog1.dismiss();
                    finish();
                })
                .show();
    }

    private void showEmptyViewByHandle() {
        if (mAnimation != null) {
            mAnimation.stop();
        }
        // A View can have only one parent, so emptyView is removed from any earlier container
        // before the adapter installs it again.
        ViewGroup viewGroup = (ViewGroup) emptyView.getParent();
        if (viewGroup != null) {
            viewGroup.removeAllViews();
        }
        imgEmpty.setImageResource(R.drawable.icon_vector_device_three_record_empty);
        tvLoadEmpty.setText(getString(R.string.device_three_record_empty));
        listAdapter.setEmptyView(emptyView);
    }

    /**
     * Unlike the empty case, this also drops any rows already shown and shows the record error
     * text.
     */
    private void showRecordListError() {
        if (mAnimation != null) {
            mAnimation.stop();
        }
        listAdapter.getData().clear();
        listAdapter.notifyDataSetChanged();
        ViewGroup viewGroup = (ViewGroup) emptyView.getParent();
        if (viewGroup != null) {
            viewGroup.removeAllViews();
        }
        imgEmpty.setImageResource(R.drawable.icon_vector_device_three_record_empty);
        tvLoadEmpty.setText(getString(R.string.record_status_get_record_error));
        listAdapter.setEmptyView(emptyView);
    }

    /**
     * Removes the row at currentPosition only when it is still in range, and shows the empty view
     * once the last row is gone.
     */
    public void showDeleteRecordSuccess() {
        myHandler.post(() -> {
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
     * Looks in the device's XML folder for an already converted sportRecord_<start>.xml; if found
     * the row becomes status 3 and is uploaded straight away, otherwise the FIT is downloaded with
     * action 0, whose completion converts it in parseFit.
     */
    private void syncRecord(RecordItem recordItem) {
        File file = new File(GibikeUtils.getRecordDevicePathXml(deviceSN));
        String[] names = file.list();
        String fileName;
        String sartTime = recordItem.getStartTimeDisplayImpact();
        String xmlFileName = "sportRecord_" + sartTime + ".xml";

        for (String name : names) {
            fileName = name;
            if (fileName.equals(xmlFileName)) {
                recordItem.setStatus(3);
            }
        }
        if (recordItem.getStatus() == 3) {
            checkUploadRecord(GibikeUtils.getRecordDevicePathXml(deviceSN) + xmlFileName, sartTime);
        } else {
            afterActivityFileAction = 0;
            String fileName1 = GibikeUtils.getRecordDevicePathFit(deviceSN) + "sportRecord_" + sartTime + ".fit";
            connector.getOneRecord(Integer.parseInt(recordItem.getRecordFileId()), sartTime, fileName1, recordItem.getSize());
        }
    }

    /**
     * Anchored to rvList, so the activity layout must be set before it is called.
     */
    public void showSnackBar(String msg) {
        Snackbar.make(rvList, msg, Snackbar.LENGTH_LONG).show();
    }

    /**
     * One Toast is reused, so a new message replaces the text of one still on screen.
     */
    protected void showMessage(String msg) {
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
     * Converts the downloaded FIT into an XML record named after the record id, using the current
     * user's weight, gender and account and the known segment ids; converter progress types are
     * passed straight through as row statuses.
     */
    private void parseFit(String recordId, String fitFileName) {
        checkUserManagerNull();
        if (user == null) {
            user = userManager.getCurrentUser();
        }
        String recordFile = GibikeUtils.getRecordDevicePathXml(deviceSN) + "sportRecord_" + recordId + ".xml";
        DeviceNative.convertFitToRecord(user.getWeight(), user.getGender(),
                user.getAccountid(),
                fitFileName, recordFile, recordId,
                uploadDeviceType, SegmentMatchService.getInstance(this).getSegmentIdArray(),
                new DeviceNative.ConvertCallback() {
            @Override
            public void onProgress(int type, double progress) {
                updateListStatus(progress, type);
            }

            @Override
            public void onSuccess() {
                LogUtil.e(TAG, "生成文件完成");
                updateListStatus(100d, 2);
                checkUploadRecord(recordFile, recordId);
            }

            @Override
            public void onFailed(int code, String error) {
                // The row takes status 8 and the report option is enabled, without the generic
                // parse message.
                if (code == 8) {  //距离太短
                    showMessage("距离太短了，不能生成记录");
                    hasTask = false;
                    isReport = true;
                    badIndex = currentPosition;
                    updateListStatus(0, code);
                } else {
                    parseError();
                }
            }
        });
    }

    /**
     * Ends the task and enables the report option for the failing row, setting status 7.
     */
    private void parseError() {
        hasTask = false;
        isReport = true;
        badIndex = currentPosition;
        showMessage("解析出错请重试");
        updateListStatus(0, 7);
    }

    /**
     * Used when the XML record cannot be read or the file to upload is missing; sets status 6.
     */
    private void fileError() {
        hasTask = false;
        showMessage("文件出错请重试");
        updateListStatus(0, 6);
    }

    /**
     * Reached when the connector reports a read id of "-1"; shares status 6 with fileError.
     */
    private void fitError() {
        hasTask = false;
        showMessage("fit文件损坏");
        updateListStatus(0, 6);
    }

    /**
     * Reads the converted record, fills its device fields and resets its server id to 0, stores it
     * through UserManager and only then uploads it; an unreadable file ends in fileError.
     */
    private void checkUploadRecord(String path, String recordId) {
        uploadRecord = SportRecord.readRecordFromFile(path, true);
        if (uploadRecord != null) {
            uploadRecord.setLocalRecordId(recordId);
            uploadRecord.setRecordFileName(path);
            uploadRecord.setPhotos("");
            uploadRecord.setRecordId(0L);
            uploadRecord.setFittime(DeviceThreeUtil.getFitTime(recordId) + "");
            uploadRecord.setSn(String.valueOf(deviceSN));
            uploadRecord.setDeviceType(uploadDeviceType);
            checkUserManagerNull();
            userManager.addOrUpdateRecord(uploadRecord);
            toUploadRecord(uploadRecord);
        } else {
            fileError();
        }
    }

    /**
     * Posted and bounds-checked, so a callback that arrives after rows were removed does nothing.
     */
    public void updateListStatus(double progress, int type) {
        myHandler.post(() -> {
            if (currentPosition > -1 && listAdapter.getData().size() > currentPosition) {
                listAdapter.updateListStatus(currentPosition, progress, type);
            }
        });
    }

    /**
     * The record file must still exist; the upload is keyed by the local record id and fit time so
     * uploadingSuccess can map it back.
     */
    private void toUploadRecord(Record record) {
        File file = new File(record.getRecordFileName());
        if (file.exists()) {
            if (syncRecordUploader == null) {
                syncRecordUploader = new SyncRecordUploader(IBikeApp.getContext(), recordUploadlistener);
            }
            syncRecordUploader.doUploadRecordNetwork(record.getLocalRecordId(), record.getRecordFileName(),
                    uploadDeviceType, deviceSN, record.getFittime());
        } else {
            fileError();
        }
    }

    /**
     * Sends the home refresh event (type 4) at most once per activity instance, however many
     * uploads succeed.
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
     * Queries the user's medals only when a single medal id has been stored.
     */
    private void updateMedal() {
        if (!StringUtil.isEmpty(ShareUtils.getOneMedalId(IBikeApp.getContext()))) {
            checkMyMedals();
        }
    }

    /**
     * Sends the user token; the reply reaches callBack through myHandler.
     */
    @SuppressWarnings("unused")
    private void checkAllMedals() {
        if (userService == null) {
            userService = new UserServiceImpl(IBikeApp.getContext());
        }
        if (user == null) {
            user = userService.getCurrentUser();
        }
        List<RequestParameter> parameterList = new ArrayList<>();
        parameterList.add(new RequestParameter("ton", user.getToken()));
        userService.checkMedals(parameterList, myHandler);
    }

    /**
     * Sends the user token; callBack clears the stored medal id when the reply arrives.
     */
    private void checkMyMedals() {
        if (userService == null) {
            userService = new UserServiceImpl(IBikeApp.getContext());
        }
        if (user == null) {
            user = userService.getCurrentUser();
        }
        List<RequestParameter> parameterList = new ArrayList<>();
        parameterList.add(new RequestParameter("ton", user.getToken()));
        userService.checkMyMedals(parameterList, myHandler);
    }

    /**
     * Holds the activity weakly so that queued messages do not keep a closed screen alive; only
     * messages reach handleMessage, while posted Runnables run directly.
     */
    private static class UiHandler extends Handler {
        private WeakReference<BB50RecordListActivity> activityWeakReference;

        private UiHandler(BB50RecordListActivity homeActivity) {
            activityWeakReference = new WeakReference<>(homeActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityWeakReference != null) {
                BB50RecordListActivity activity = activityWeakReference.get();
                if (activity != null) {
                    activity.callBack(msg.obj);
                }
            }
        }
    }
}
