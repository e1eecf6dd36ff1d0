/*
 * Shows the shared RecordUploader's queue as a list and lets the user act on it. initView
 * registers the screen as the uploader's listener, then updateStatus and refreshList draw the
 * first state. Row taps open a sheet whose item index picks the action in onAction: delete, view
 * track, upload one record or check. Upload callbacks may run on any thread, so each one posts its
 * view changes with runOnUiThread. onDestroy unregisters the listener.
 */
package com.mibelix.ibike.module.stream.record;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.honor.medal.helper.RequestMedalUtil;
import com.mibelix.ibike.module.ride.SportRecord;
import com.mibelix.ibike.module.stream.record.bean.Record;
import com.mibelix.ibike.module.stream.record.bean.RecordUploadResult;
import com.mibelix.ibike.module.stream.record.track.TrackStaticActivity;
import com.mibelix.ibike.util.DateUtils;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.RecordUploadListener;
import com.mibelix.ibike.util.RecordUploader;
import com.mibelix.ibike.view.customview.BikeBottomSheet;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the records queued in the shared RecordUploader that are not uploaded yet (the live twin
 * of activity.ride.UnUploadRecordListActivity). A row offers delete, view track, upload or check;
 * the screen is the uploader's listener while it is open.
 */
public class UnUploadRecordListActivity extends BaseActivity implements RecordUploadListener {

    private static final String TAG = "UnUploadRecordListActivity";

    private RecyclerView listView;
    private ProgressBar progressBar;
    private TextView uploadAllButton;
    private RecordAdapter adapter;
    /**
     * The shared instance is fetched with the application context.
     */
    private RecordUploader recordUploader;

    @Override
    protected int getLayoutId() {
        return R.layout.record_activity_un_upload_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        listView = findViewById(R.id.un_upload_record_list);
        progressBar = findViewById(R.id.progressBar);
        uploadAllButton = findViewById(R.id.upload_all_button);
        uploadAllButton.setOnClickListener(v -> onUploadAll());

        // Starts with an empty list; refreshList supplies the rows.
        adapter = new RecordAdapter(new ArrayList<>());
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> showActionDialog(position));

        recordUploader = RecordUploader.getInstance(getApplicationContext());
        // Registered before the first refresh so no callback is missed; cleared again in
        // onDestroy.
        recordUploader.setRecordUploadListener(this);

        updateStatus();
        refreshList();
    }

    /** The progress bar shows while an upload runs, the upload-all button otherwise. */
    private void updateStatus() {
        boolean uploading = recordUploader.getIsUploadingRecord();
        progressBar.setVisibility(uploading ? View.VISIBLE : View.GONE);
        uploadAllButton.setVisibility(uploading ? View.GONE : View.VISIBLE);
    }

    private void refreshList() {
        // Rechecks the uploader's queue first, so the rows reflect the files as they are now.
        recordUploader.checkUploadRecord();
        // The rows get their own copy of the queue list, so later changes to the queue show only
        // after the next refresh.
        adapter.setNewData(new ArrayList<>(recordUploader.getUploadRecordRef()));
    }

    public void onUploadAll() {
        // Without a connection the method stops here, and no upload starts.
        if (!NetUtil.isConnectInternet(this)) {
            showShortToast("网络有误，请检查您的网络");
            return;
        }
        // An upload starts only when none is running and the recheck finds at least one record; a
        // count of 0 does nothing.
        int num = recordUploader.checkUploadRecord();
        if (!recordUploader.getIsUploadingRecord() && num > 0) {
            recordUploader.startAutoUploadingRecord();
        }
    }

    public void back(View view) {
        finish();
    }

    /** Row actions are ignored while an upload runs. */
    private void showActionDialog(int position) {
        // The row is read when the sheet opens, but only its id is used later, because onAction
        // looks the record up again.
        RecordUploader.UploadRecordRef row = adapter.getItem(position);
        if (recordUploader.getIsUploadingRecord() || row == null) {
            return;
        }
        // The order in which items are added gives the indices 0 to 3 that onAction uses: delete,
        // track, upload, check.
        new BikeBottomSheet.BottomListSheetBuilder(this)
                .addItem("删除记录")
                .addItem("查看轨迹")
                .addItem("上传记录")
                .addItem("检查记录")
                .setOnSheetItemClickListener((dialog, itemView, action, s) -> {
                    dialog.dismiss();
                    onAction(row.getLocalRecordId(), action);
                }).build().show();
    }

    private void onAction(String localRecordId, int action) {
        // The ref is looked up again: the queue may have changed while the sheet was open.
        RecordUploader.UploadRecordRef ref = recordUploader.getUploadRecordRefFromList(localRecordId);
        // An already uploaded record counts as gone, like a missing one.
        if (ref == null || ref.getUploadingStatus() == RecordUploader.UPLOAD_STATUS_SUCESS) {
            showShortToast("记录已经上传或删除了。");
            return;
        }
        if (action == 0) {
            deleteRecord(localRecordId);
        } else if (action == 1) {
            Intent intent = new Intent(this, TrackStaticActivity.class);
            // The track screen is told to read the record from its file.
            intent.putExtra("recordType", "file");
            intent.putExtra("recordFile", ref.getRecordFileName());
            startActivity(intent);
        } else if (action == 2) {
            // Checked again because an upload may have started while the sheet was open.
            if (!recordUploader.getIsUploadingRecord()) {
                recordUploader.startUploadingOneRecord(localRecordId);
            }
        } else if (action == 3) {
            // The status before the check is kept so the list and status are redrawn only when
            // isUploadRecordOK changed it; a failed check shows no toast here.
            int oldStatus = ref.getUploadingStatus();
            if (recordUploader.isUploadRecordOK(ref)) {
                showShortToast("记录完好，可以上传");
            }
            if (ref.getUploadingStatus() != oldStatus) {
                refreshList();
                updateStatus();
            }
        }
    }

    private void deleteRecord(String localRecordId) {
        // Nothing is deleted until the user confirms; cancel only closes the dialog.
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage("确认删除记录吗?此操作不可恢复！")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("确定", (dialog, index) -> {
                    dialog.dismiss();
                    // Database, uploader queue and list are changed together.
                    userManager.deleteRecord(localRecordId);
                    recordUploader.removeUploadRecord(localRecordId);
                    refreshList();
                }).create().show();
    }

    @Override
    public void uploadingBegin(String localRecordId) {
        // runOnUiThread lets these callbacks update views whatever thread the uploader calls from.
        runOnUiThread(() -> {
            updateStatus();
            showShortToast("上传骑行记录" + localRecordId);
        });
    }

    @Override
    public void uploadingSuccess(String localRecordId, RecordUploadResult result) {
        runOnUiThread(() -> {
            updateStatus();
            showShortToast("上传骑行记录" + localRecordId + "成功!");
            // The medal check runs only when the database still has the record; the full record is
            // then read from its file and checked against the result's record id.
            Record simpleRecord = userManager.getRecord(localRecordId);
            if (simpleRecord != null) {
                Record record = SportRecord.readRecordFromFile(simpleRecord.getRecordFileName(), false);
                new RequestMedalUtil(this, result.getRecordId(), record).toCheckGetMedalNew();
            }
        });
    }

    @Override
    public void uploadingFailed(String localRecordId, String errorCode, String errorMessage) {
        runOnUiThread(() -> {
            updateStatus();
            showShortToast(errorMessage);
        });
    }

    @Override
    public void uploadingFinished(int uploadNumber) {
        // Logged on the calling thread; the list refresh, which also rechecks the queue, comes
        // before the status update.
        LogUtil.i(TAG, "uploaded " + uploadNumber);
        runOnUiThread(() -> {
            refreshList();
            updateStatus();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (recordUploader != null) {
            // Without this, the uploader would keep calling into the closed screen.
            recordUploader.setRecordUploadListener(null);
        }
    }

    /** One queued record: its start time and distance read from its file, and its upload state. */
    private class RecordAdapter extends BaseQuickAdapter<RecordUploader.UploadRecordRef, BaseViewHolder> {

        RecordAdapter(List<RecordUploader.UploadRecordRef> data) {
            super(R.layout.record_un_upload_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, RecordUploader.UploadRecordRef ref) {
            // The file is read each time a row binds; if parsing fails, record stays null and the
            // row says the file cannot be read instead of failing.
            Record record = null;
            try {
                record = SportRecord.readRecordFromFile(ref.getRecordFileName(), false);
            } catch (Exception ex) {
                LogUtil.i(TAG, "parsing record error" + ex.getMessage());
            }
            helper.setText(R.id.tv_record_id, ref.getLocalRecordId());
            // The distance is divided by 1000 and rounded to two places: 12340 shows as 12.34 km.
            helper.setText(R.id.tv_record_info, record == null ? "记录文件无法读取"
                    : DateUtils.milliseconds2String(record.getStartTime()) + "  "
                    + PublicUtils.doubleRound(record.getDistance() / 1000.0, 2) + "km");
            // Success and failure get their own texts, with the failure message appended when
            // there is one; every other status shows as waiting.
            String status = ref.getUploadingStatus() == RecordUploader.UPLOAD_STATUS_SUCESS ? "已上传"
                    : ref.getUploadingStatus() == RecordUploader.UPLOAD_STATUS_FAILED
                    ? "上传失败" + (ref.getUploadingStatusMessage() == null ? "" : ":" + ref.getUploadingStatusMessage())
                    : "等待上传";
            helper.setText(R.id.tv_record_status, status);
        }
    }
}
