/*
 * Lists the device's history records and lets the user upload or delete one at a time, while the
 * presenter does the work and reports back through the view methods. initData starts the
 * presenter's service and shows the loading view; the presenter then fills the list or asks for
 * the empty view. A sync stores the row index in currentPosition and sets hasTask, and progress
 * and status updates are drawn on that row. A delete stores deletePosition until its success is
 * reported, and while hasTask is set, leaving asks for confirmation and breaks off the upload.
 */
package com.mibelix.ibike.module.device.inbike.three;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseMvpCompatActivity;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.contract.device.three.DeviceThreeRecordContract;
import com.mibelix.ibike.module.device.inbike.three.adapter.DeviceThreeRecordListAdapter;
import com.mibelix.ibike.module.device.inbike.three.bean.DeviceThreeHistoryActivity;
import com.mibelix.ibike.presenter.device.DeviceThreeRecordPresenter;
import com.mibelix.ibike.ui.widgets.journal.WrapContentLinearLayoutManager;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.view.customview.BikeBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 三代 轨迹记录
 */

public class DeviceThreeRecordActivity extends BaseMvpCompatActivity<DeviceThreeRecordContract.AbstractDeviceThreeRecordPresenter>
        implements DeviceThreeRecordContract.IDeviceThreeRecordView {

    private static final String TAG = "DeviceThreeRecordActivity";
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    /**
     * Starts with an empty list; rows arrive later through showHistoryActivities.
     */
    private DeviceThreeRecordListAdapter listAdapter;
    /**
     * Index of the row being synced; -1 means none. Every use checks it against the
     * current list size first.
     */
    private int currentPosition = -1;
    // Index of the row being deleted; -1 means none.
    private int deletePosition = -1;
    // 是否正在上传记录
    private boolean hasTask = false;

    @Override
    public BasePresenter initPresenter() {
        return DeviceThreeRecordPresenter.newInstance();
    }

    @Override
    protected void initParam() {
        super.initParam();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        rvList.setLayoutManager(new WrapContentLinearLayoutManager(this));
        List<DeviceThreeHistoryActivity> data = new ArrayList<>();
        listAdapter = new DeviceThreeRecordListAdapter(data);
        rvList.setAdapter(listAdapter);

        // Both the sync button and the row body of an item report here; position is the row's
        // index in the adapter data.
        listAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            DeviceThreeHistoryActivity item = listAdapter.getItem(position);
            switch (view.getId()) {
                case R.id.item_record_sync_btn:
                    // Only one upload may run; a second click while hasTask is set just shows a
                    // toast and leaves currentPosition alone.
                    if (hasTask) {
                        showShortToast("正在上传记录，请稍后");
                    } else {
                        setHasTask(true);
                        currentPosition = position;
                        mPresenter.syncRecord(item);
                    }
                    break;
                case R.id.item_record_line_content:
                    showDeleteRecordDialog(position, item);
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * 根据记录状态，确定显示上传记录或者删除记录操作对话框
     *
     * @param position
     * @param item
     */
    private void showDeleteRecordDialog(int position, DeviceThreeHistoryActivity item) {
        // && binds tighter than ||, so the upload option is offered for status 11, or for status 1
        // or 2 with progress above 99; for example status 1 at 100 gets both items, while status 1
        // at 50 gets only delete.
        if (11 == item.getStatus()
                || 1 == item.getStatus() && item.getProgress() > 99
                || 2 == item.getStatus() && item.getProgress() > 99) {

            new BikeBottomSheet.BottomListSheetBuilder(this).
                    addItem("上传记录").
                    addItem(getString(R.string.device_three_record_delete)).
                    setOnSheetItemClickListener((dialog, itemView, index, tag) -> {
                        dialog.dismiss();
                        // Indexes follow the order the items were added: 0 is upload, 1 is delete.
                        if (index == 0) {
                            if (hasTask) {
                                showShortToast("正在上传记录，请稍后");
                            } else {
                                setHasTask(true);
                                currentPosition = position;
                                mPresenter.syncRecord(item);
                            }
                        } else if (index == 1) {
                            deleteRecordConfirm(position, item);
                        }
                    }).build().show();
        } else {
            new BikeBottomSheet.BottomListSheetBuilder(this).
                    addItem(getString(R.string.device_three_record_delete)).
                    setOnSheetItemClickListener((dialog, itemView, index, tag) -> {
                        dialog.dismiss();
                        // Here delete is the only item, so it has index 0.
                        if (index == 0) {
                            deleteRecordConfirm(position, item);
                        }
                    }).build().show();
        }

    }

    private void deleteRecordConfirm(int position, DeviceThreeHistoryActivity item) {
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage("删除此记录前请确认已上传至APP,删除后码表中的记录也对应删除。")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction(0, "确定", 2, (dialog, index) -> {
                    dialog.dismiss();

                    // Remembered so showDeleteRecordSuccess removes the right row once the
                    // presenter reports the delete.
                    deletePosition = position;
                    mPresenter.onDeleteClick(item);
                })
                .show();
    }

    @Override
    protected void initData() {
        super.initData();
        // The presenter is started before the loading view is shown; the list stays on loading
        // until the presenter answers.
        mPresenter.initService(this);
        showLoading();
    }

    @Override
    protected void showLoading() {
        if (mAnimation != null) {
            mAnimation.start();
        }
        // The loading view is used as the adapter's empty view, so it shows only while the list
        // has no rows.
        listAdapter.setEmptyView(loadingView);
    }

    @Override
    protected void onErrorViewClick(View v) {
        // Retrying shows loading again and asks the presenter for the list anew.
        showLoading();
        mPresenter.getRecordList();
    }


    @Override
    public void showEmptyView() {
        // A view can have only one parent, so emptyView is taken out of any parent before the
        // adapter adds it again.
        ViewGroup parent = (ViewGroup) emptyView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        imgEmpty.setImageResource(R.drawable.icon_vector_device_three_record_empty);
        tvLoadEmpty.setText(getString(R.string.device_three_record_empty));
        listAdapter.setEmptyView(emptyView);
    }

    @Override
    public void showHistoryActivities(List<DeviceThreeHistoryActivity> data) {
        LogUtil.e(TAG, "showHistoryActivities");

        // A non-empty result replaces all rows; null or empty leaves the rows untouched and sets
        // the empty view.
        if (data != null && data.size() > 0) {
            listAdapter.getData().clear();
            listAdapter.addData(data);
        } else {
            showEmptyView();
        }

    }

    @Override
    public void onReadActivityFitFileProgress(long size, int hasRead) {
        if (currentPosition > -1 && listAdapter.getData().size() > currentPosition) {
            DeviceThreeHistoryActivity item = listAdapter.getItem(currentPosition);
            if (item != null) {
                // hasRead is measured against the record size times 1000; e.g. size 50 and hasRead
                // 25000 give 25000 / 50000.0 * 100 = 50 percent, and the 1000.0 keeps the division
                // in double.
                double percent = hasRead / (item.getSize() * 1000.0) * 100.0;

                // Reads past the expected size are capped; with size 0 any positive hasRead gives
                // Infinity, which also becomes 100.
                if (percent > 100) {
                    percent = 100;
                }

                updateListStatus(percent, 1);
            }
        }
    }

    @Override
    public void updateListStatus(double percent, int status) {
        // The index is rechecked here because rows can be deleted or the list replaced while a
        // sync runs.
        if (currentPosition > -1 && listAdapter.getData().size() > currentPosition) {
            listAdapter.updateListStatus(currentPosition, percent, status);
        }
    }


    /**
     * 返回按钮
     * 给出正在上传提示或者退出提示
     *
     * @param view
     */
    public void onClickBack(View view) {
        if (isHasTask()) {
            showExitDialog();
        } else {
            finish();
        }
    }

    private void showExitDialog() {
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage("正在上传记录，退出会导致上传记录失败，确定要退出吗？")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction(0, "确定", 2, (dialog, index) -> {
                    dialog.dismiss();
                    // The presenter's upload is broken off before the screen closes.
                    mPresenter.breakUploadRecord();
                    finish();
                })
                .show();
    }

    /**
     * 返回按钮
     * 给出正在上传提示或者退出提示
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity stays open until the exit dialog
        // is confirmed.
        if (keyCode == KeyEvent.KEYCODE_BACK && isHasTask()) {
            showExitDialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public boolean isHasTask() {
        return hasTask;
    }

    @Override
    public void setHasTask(boolean hasTask) {
        this.hasTask = hasTask;
    }

    @Override
    public void syncRecord() {
        // Sends the current row to the presenter again, only while a task is marked running and
        // the index still fits the list.
        if (isHasTask()) {
            if (currentPosition > -1 && listAdapter.getData().size() > currentPosition) {
                DeviceThreeHistoryActivity item = listAdapter.getItem(currentPosition);
                mPresenter.syncRecord(item);
            }
        }
    }

    @Override
    public void showSnackBar(String message) {
        showSnackBarLong(rvList, message);
    }

    @Override
    public void showDeleteRecordSuccess() {
        // deletePosition is checked against the list first; removing a row before the syncing one
        // shifts that index down, e.g. deleting row 1 while row 3 syncs moves currentPosition to
        // 2.
        if (deletePosition > -1 && deletePosition < listAdapter.getData().size()) {
            listAdapter.getData().remove(deletePosition);
            listAdapter.notifyItemRemoved(deletePosition);
            if (deletePosition < currentPosition) {
                currentPosition--;
            }
        }
        // An emptied list switches to the empty view.
        if (listAdapter.getData().size() == 0) {
            showEmptyView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the base class's own teardown.
        mPresenter.onDestroy(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.device_three_activity_record;
    }

}
