/*
 * Lists ride records held on a connected device and lets the user upload each one, share it as a
 * FIT file or delete it. initData passes the device name and MAC from the intent to the presenter
 * and then requests the record list; the presenter reports back through the view methods here.
 * currentPosition names the row the latest action targets, and the progress, status and delete
 * callbacks apply to that row. hasTask marks a running upload, blocks new uploads and shares, and
 * makes back navigation ask before leaving. Callback updates are posted to uiHandler before they
 * touch the adapter.
 */
package com.mibelix.ibike.module.device.inbike.bindinbike;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseMvpCompatActivity;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.contract.device.bb20.DeviceBB20RecordContract;
import com.mibelix.ibike.module.device.inbike.three.adapter.DeviceThreeRecordListAdapter;
import com.mibelix.ibike.module.device.inbike.three.bean.DeviceThreeHistoryActivity;
import com.mibelix.ibike.module.stream.record.bean.Record;
import com.mibelix.ibike.presenter.device.DeviceBB20RecordPresenter;
import com.mibelix.ibike.ui.widgets.journal.WrapContentLinearLayoutManager;
import com.mibelix.ibike.util.DeviceThreeUtil;
import com.mibelix.ibike.util.FileUtil;
import com.mibelix.ibike.util.ImageSaveUtil;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.view.customview.BikeBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BB20RecordActivity extends BaseMvpCompatActivity<DeviceBB20RecordContract.AbstractDeviceBB20RecordPresenter>
        implements DeviceBB20RecordContract.IDeviceBB20RecordView{

    private static final String TAG = "BB20RecordActivity";
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    private DeviceThreeRecordListAdapter listAdapter;
    /**
     * -1 means no row has been chosen yet; the callbacks check that it is at least 0 and below the
     * adapter's size before using it.
     */
    private int currentPosition = -1;
    /**
     * Set to true when an upload starts; cleared through setHasTask, which the view contract
     * exposes, or by showShareFit.
     */
    private boolean hasTask = false;
    /**
     * Used by showLoading and by every callback, so initParam must run before any of them.
     */
    private UiHandler uiHandler;


    @Override
    protected int getLayoutId() {
        return R.layout.device_three_activity_record;
    }

    /**
     * Keeps only a weak reference to the activity; handleMessage defers to the base class, so the
     * handler is used only to run posted Runnables.
     */
    private static class UiHandler extends Handler {
        private WeakReference<BB20RecordActivity> activityWeakReference;

        private UiHandler(BB20RecordActivity bb20RecordActivity) {
            activityWeakReference = new WeakReference<>(bb20RecordActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * A view can have only one parent, so emptyView is detached before it goes to the adapter;
     * removeAllViews also removes any siblings in that parent.
     */
    private void showEmptyViewByHandle() {
        ViewGroup parent = (ViewGroup) emptyView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        imgEmpty.setImageResource(R.drawable.icon_vector_device_three_record_empty);
        tvLoadEmpty.setText(getString(R.string.device_three_record_empty));
        listAdapter.setEmptyView(emptyView);
    }

    @Override
    public BasePresenter initPresenter() {
        return DeviceBB20RecordPresenter.newInstance();
    }

    @Override
    protected void initParam() {
        super.initParam();
        uiHandler = new UiHandler(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        rvList.setLayoutManager(layoutManager);
        List<DeviceThreeHistoryActivity> historyActivityList = new ArrayList<>();
        listAdapter = new DeviceThreeRecordListAdapter(historyActivityList);
        rvList.setAdapter(listAdapter);
        // Tapping a row's content opens the option sheet; tapping its sync button starts an
        // upload, unless one is already running, in which case a toast is shown.
        listAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            DeviceThreeHistoryActivity activity = listAdapter.getItem(position);
            if (activity == null) {
                return;
            }
            int viewId = view.getId();
            if (viewId == R.id.item_record_line_content) {
                showRecordOptionDialog(position, activity);
            } else if (viewId == R.id.item_record_sync_btn) {
                if (hasTask) {
                    showShortToast("正在上传记录，请稍后");
                    return;
                }
                // The flag and the row index are set before the presenter is called, so progress
                // and status callbacks already find the right row.
                setHasTask(true);
                currentPosition = position;
                mPresenter.syncRecord(activity);
            }
        });
    }


    /**
     * Chooses between two sheets by the row's status and progress. Item indexes differ: delete is
     * 2 in the three-item sheet and 1 in the two-item sheet, so adding an item means renumbering
     * the branches.
     */
    private void showRecordOptionDialog(final int position, DeviceThreeHistoryActivity historyActivity) {
        //未上传的显示上传按钮，已上传的不显示
        if (11 == historyActivity.getStatus() || (1 == historyActivity.getStatus() && historyActivity.getProgress() > 99) || (2 == historyActivity.getStatus() && historyActivity.getProgress() > 99)) {
            // The three-item sheet with the upload option appears for status 11, or for status 1
            // or 2 once progress exceeds 99; for example, status 1 at progress 100 qualifies,
            // while status 1 at 99 and status 4 do not.
            new BikeBottomSheet.BottomListSheetBuilder(this)
                    .addItem("分享Fit文件")
                    .addItem("上传记录")
                    .addItem(getString(R.string.device_three_record_delete))
                    .setOnSheetItemClickListener((dialog, itemView, pos, tag) -> {
                        dialog.dismiss();
                        if (pos == 0) {
                            if (hasTask) {
                                showShortToast("正在上传记录，请稍后");
                                return;
                            }
                            currentPosition = position;
                            mPresenter.getActivityFitfile(historyActivity);
                        } else if (pos == 1) {
                            if (hasTask) {
                                showShortToast("正在上传记录，请稍后");
                                return;
                            }
                            setHasTask(true);
                            currentPosition = position;
                            mPresenter.syncRecord(historyActivity);
                        } else if (pos == 2) {
                            deleteRecordConfirm(position, historyActivity);
                        }
                    })
                    .build()
                    .show();
        } else {
            new BikeBottomSheet.BottomListSheetBuilder(this)
                    .addItem("分享Fit文件")
                    .addItem(getString(R.string.device_three_record_delete))
                    .setOnSheetItemClickListener((dialog, itemView, pos, tag) -> {
                        dialog.dismiss();
                        if (pos == 0) {
                            if (hasTask) {
                                showShortToast("正在上传记录，请稍后");
                                return;
                            }
                            currentPosition = position;
                            mPresenter.getActivityFitfile(historyActivity);
                        } else if (pos == 1) {
                            deleteRecordConfirm(position, historyActivity);
                        }
                    })
                    .build()
                    .show();
        }


    }

    /**
     * The delete request reaches the presenter only after the user confirms;
     * showDeleteRecordSuccess then removes the row at currentPosition.
     */
    private void deleteRecordConfirm(int position, DeviceThreeHistoryActivity historyActivity) {
        QMUIDialog.MessageDialogBuilder dialogBuilder = new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage("删除此记录前请确认已上传至APP,删除后码表中的记录也对应删除。")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                    dialog.dismiss();
                    // Set inside the confirm action, so a cancelled dialog leaves currentPosition
                    // unchanged.
                    currentPosition = position;
                    mPresenter.onDeleteClick(historyActivity);
                });
        dialogBuilder.show();
    }


    /**
     * Clears the busy flag, copies the file into the public Downloads directory through
     * ImageSaveUtil, and offers the returned Uri to any app that accepts ACTION_SEND for any type.
     */
    @Override
    public void showShareFit(String fileName) {
        hasTask = false;
        File file = new File(fileName);
        Uri fileUri = ImageSaveUtil.saveFileToPublicDirectory(this, file, file.getName(), "file", Environment.DIRECTORY_DOWNLOADS);
        checkFileUriExposure();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, fileUri);
        intent.setType("*/*");
        this.startActivity(Intent.createChooser(intent, "分享"));
    }

    private void checkFileUriExposure() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    /**
     * Requires the launching intent to carry extras with "name" and "mac", because getExtras()
     * returns null otherwise and the lookup throws. Loading is shown before the list request so it
     * covers the wait.
     */
    @Override
    protected void initData() {
        super.initData();
        String name = getIntent().getExtras().getString("name");
        String address = getIntent().getExtras().getString("mac");
        mPresenter.initConnector(getApplicationContext(),name,address);
        showLoading();
        mPresenter.getRecordListInformation();
    }

    @Override
    protected void showLoading() {
        // The loading view replaces whatever empty view the adapter showed before.
        uiHandler.post(() -> {
            if (mAnimation != null) {
                mAnimation.start();
            }
            listAdapter.setEmptyView(loadingView);
        });
    }

    @Override
    protected void onErrorViewClick(View view) {
        showLoading();
        mPresenter.getRecordListInformation();
    }

    @Override
    public void showEmptyView() {
        uiHandler.post(this::showEmptyViewByHandle);
    }

    /**
     * Matches each device record to a local Record by its converted local time and overrides its
     * status. It sets 4 if that record has a positive record id, otherwise 11 if its file name is
     * set and the file exists; in any other case the device status stays. A negative index
     * replaces the current rows, and any other index appends.
     */
    @Override
    public void showHistoryActivities(List<DeviceThreeHistoryActivity> historyActivityList, int index) {
        LogUtil.e(TAG, "showHistoryActivities");
        uiHandler.post(() -> {
            if (historyActivityList != null && historyActivityList.size() > 0) {
                if (index < 0) {
                    listAdapter.getData().clear();
                }
                for (DeviceThreeHistoryActivity historyActivity :
                        historyActivityList) {
                    String formatTime = DeviceThreeUtil.getConvertTime(historyActivity.getLocalTime());
                    Record record = userManager.getRecord(formatTime);
                    if (record != null) {
                        if (record.getRecordId() != null && record.getRecordId() > 0) {
                            // already uploaded
                            historyActivity.setStatus(4);
                        } else {
                            if (!StringUtil.isEmpty(record.getRecordFileName()) && FileUtil.checkExists(record.getRecordFileName())) {
                                // downloaded locally
                                historyActivity.setStatus(11);
                            }
                        }
                    }
                }
                listAdapter.addData(historyActivityList);
            } else {
                // A null or empty list shows the empty view without clearing rows already present.
                showEmptyViewByHandle();
            }
        });
    }

    /**
     * Computes downSize as a percentage of the row's size times 1000, for example size 2.5 and
     * downSize 1250 give 1250 / 2500 × 100 = 50. The result is capped at 100 and sent with status
     * 1.
     */
    @Override
    public void onReadActivityFitFileProgress(long size, int downSize) {
        uiHandler.post(() -> {
            if (currentPosition > -1 && listAdapter.getData().size() > currentPosition) {
                DeviceThreeHistoryActivity historyActivity = listAdapter.getItem(currentPosition);
                if (historyActivity != null) {
                    double percent = (downSize / (historyActivity.getSize() * 1000.0)) * 100;
                    if (percent > 100) {
                        percent = 100;
                    }
                    updateListStatus(percent, 1);
                }
            }
        });
    }

    /**
     * Ignores the update when no row is targeted or the index is past the end of the list, for
     * example after the rows were replaced.
     */
    @Override
    public void updateListStatus(double percent, int status) {
        uiHandler.post(() -> {
            if (currentPosition > -1 && listAdapter.getData().size() > currentPosition) {
                listAdapter.updateListStatus(currentPosition, percent, status);
            }
        });
    }

    /**
     * Takes a View so it can serve as a click handler; while hasTask is set, it asks for
     * confirmation before finishing.
     */
    public void onClickBack(View view){
        if (isHasTask()) {
            showExitDialog();
        } else {
            finish();
        }
    }

    /**
     * On confirm, the presenter is told to stop the upload before the screen closes.
     */
    private void showExitDialog() {
        QMUIDialog.MessageDialogBuilder dialogBuilder = new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage("正在上传记录，退出会导致上传记录失败，确定要退出吗？")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                    dialog.dismiss();
                    mPresenter.breakUploadRecord();
                    finish();
                });
        dialogBuilder.show();
    }


    /**
     * Consumes the back key while a task is flagged, so the confirmation shows instead of the
     * screen closing; other keys go to the base class.
     */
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

    @Override
    public void setHasTask(boolean hasTask) {
        this.hasTask = hasTask;
    }

    /**
     * Sends the row at currentPosition to the presenter again, only while hasTask is set and the
     * index is valid.
     */
    @Override
    public void syncRecord() {
        if (isHasTask() && currentPosition > -1 && listAdapter.getData().size() > currentPosition) {
            DeviceThreeHistoryActivity historyActivity = listAdapter.getItem(currentPosition);
            mPresenter.syncRecord(historyActivity);
        }
    }

    @Override
    public void showSnackBar(String msg) {
        showSnackBarLong(rvList, msg);
    }

    /**
     * Removes the targeted row and notifies the adapter of that single removal; when no rows
     * remain, the empty view is shown.
     */
    @Override
    public void showDeleteRecordSuccess() {
        uiHandler.post(() -> {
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
     * Presenter teardown runs after the base class's onDestroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy(this);
    }
}
