/*
 * Shows a dialog-sized window that lists ride activities synced from a device, with each row's
 * progress, status and upload state. The presenter is created in initPresenter and started with
 * initService in initData. It reports back through the view callbacks: addOneActivity appends
 * rows, the progress and status methods change a row in listAdapter's data by index and request a
 * rebind, and the empty methods swap the adapter's empty view. The two progress paths share
 * currentProgress, so a row's percentage only rises until setCurrentProgress(0) resets it between
 * items. While the presenter reports a pending task, both close and back need a second press
 * within two seconds.
 */
package com.mibelix.ibike.module.device.inbike.three;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseMvpCompatActivity;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.contract.device.three.DeviceThreeSyncRecordContract;
import com.mibelix.ibike.module.device.inbike.three.adapter.DeviceThreeSyncRecordListAdapter;
import com.mibelix.ibike.module.device.inbike.three.bean.DeviceThreeHistoryActivity;
import com.mibelix.ibike.module.stream.record.bean.Record;
import com.mibelix.ibike.presenter.device.DeviceThreeSyncRecordPresenter;
import com.mibelix.ibike.ui.widgets.journal.WrapContentLinearLayoutManager;
import com.mibelix.ibike.view.customview.MyDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DeviceThreeSyncRecordActivity
        extends BaseMvpCompatActivity<DeviceThreeSyncRecordContract.AbstractDeviceThreeSyncRecordPresenter>
        implements DeviceThreeSyncRecordContract.IDeviceThreeSyncRecordView {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_device_status)
    TextView tvDeviceStatus;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    private DeviceThreeSyncRecordListAdapter listAdapter;


    @Override
    public BasePresenter initPresenter() {
        return DeviceThreeSyncRecordPresenter.newInstance();
    }

    @Override
    protected void initParam() {
        super.initParam();
    }

    /**
     * Time of the last warning press for the back key. closeTime does the same for the close
     * button. The two are separate, so a press of one never counts toward the other's two-second
     * window.
     */
    private long keyBackTime = 0;
    private long closeTime = 0;
    /**
     * Highest percentage shown for the item now in progress. Both progress callbacks write only a
     * larger value, and it returns to 0 through setCurrentProgress.
     */
    private int currentProgress = 0;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvTitle.setText(getString(R.string.device_three_bb570));
        rvList.setLayoutManager(new WrapContentLinearLayoutManager(this));
        MyDividerItemDecoration myDividerItemDecoration = new MyDividerItemDecoration(DeviceThreeSyncRecordActivity.this, LinearLayoutManager.VERTICAL);
        // requireNonNull makes a missing divider drawable fail at startup instead of passing null
        // to the decoration.
        myDividerItemDecoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(this, R.drawable.shape_device_three_sync_div)));
        rvList.addItemDecoration(myDividerItemDecoration);
        // The adapter starts with no rows; they arrive one at a time through addOneActivity.
        List<DeviceThreeHistoryActivity> activities = new ArrayList<>();
        listAdapter = new DeviceThreeSyncRecordListAdapter(activities);
        rvList.setAdapter(listAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        mPresenter.initService(this);
    }

    @Override
    protected void showLoading() {
        super.showLoading();
        if (mAnimation != null) {
            mAnimation.start();
        }
        // While the list has no rows, the adapter shows loadingView, whose animation is started
        // just above if one exists.
        listAdapter.setEmptyView(loadingView);
    }

    @Override
    protected void onErrorViewClick(View view) {
        super.onErrorViewClick(view);
        // Retrying puts the loading view back before asking the presenter for the list again, so
        // the error view is replaced at once.
        showLoading();
        mPresenter.getRecordList();
    }


    @Override
    public void showHasNotNewActivity() {
        // The shared emptyView has to be detached before the adapter takes it, because a View can
        // have only one parent. removeAllViews clears every child of that old parent, not just
        // emptyView.
        ViewGroup parent = (ViewGroup) emptyView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        imgEmpty.setImageResource(R.drawable.icon_vector_device_three_record_empty);
        tvLoadEmpty.setText(getString(R.string.device_three_record_has_sync));
        listAdapter.setEmptyView(emptyView);
    }

    @Override
    public void showOperateStatus(String info) {
        tvDeviceStatus.setText(info);
    }

    @Override
    public void showEmptyView() {
        ViewGroup parent = (ViewGroup) emptyView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        imgEmpty.setImageResource(R.drawable.icon_vector_device_three_record_empty);
        tvLoadEmpty.setText(getString(R.string.device_three_record_empty));
        listAdapter.setEmptyView(emptyView);
    }

    @Override
    public void onReadActivityFitFileProgress(long position, int currentRead, int currentItem) {
        // currentItem must index an existing row; -1 and out-of-range indexes are ignored.
        if (currentItem > -1 && listAdapter.getData().size() > currentItem) {
            DeviceThreeHistoryActivity item = listAdapter.getItem(currentItem);
            if (item != null) {
                // size is scaled by 1000 before dividing. With size 50 and currentRead 25000, the
                // rate is 25000 / 50000 × 100 = 50, and it is capped at 100.
                int currentRate = (int) ((currentRead / (item.getSize() * 1000.0)) * 100);
                if (currentRate > 100) {
                    currentRate = 100;
                }
                // Only a rise is applied, so a smaller reading never moves the bar back. The ""
                // payload asks for a partial rebind of that row.
                if (currentProgress < currentRate) {
                    currentProgress = currentRate;
                    item.setProgress(currentProgress);
                    listAdapter.notifyItemChanged(currentItem, "");
                }
            }
        }
    }

    @Override
    public void onReadActivityFitFileComplete(int currentItem) {
        if (currentItem > -1 && listAdapter.getData().size() > currentItem) {
            DeviceThreeHistoryActivity item = listAdapter.getData().get(currentItem);
            item.setProgress(100);
            listAdapter.notifyItemChanged(currentItem, "1");
        }
        // Resets the shared high-water mark so the next item counts from zero.
        setCurrentProgress(0);
    }

    @Override
    public void addOneActivity(DeviceThreeHistoryActivity activity, int position) {
        // The row is appended at the end, while the scroll goes to the position the presenter
        // passes, which may differ.
        listAdapter.addData(activity);
        smoothScrollToPosition(position);
    }

    @Override
    public void updateRecordStatus(int id, int status) {
        if (listAdapter.getData().size() > id) {
            // Statuses 1, 2 and 3 switch the row to item type 1. Every other status, including the
            // 4 set on completion, uses type 0.
            if (status != 2 && status != 1 && status != 3) {
                listAdapter.getData().get(id).setItemType(0);
            } else {
                listAdapter.getData().get(id).setItemType(1);
            }
            listAdapter.getData().get(id).setStatus(status);
            listAdapter.notifyItemChanged(id);
        }
    }

    @Override
    public void updateRecordStatus(int id, int status, double progress) {
        if (listAdapter.getData().size() > id) {
            if (status != 2 && status != 1 && status != 3) {
                listAdapter.getData().get(id).setItemType(0);
            } else {
                listAdapter.getData().get(id).setItemType(1);
            }
            int rate = (int) progress;
            // A zero rate is written with a full rebind, so a row can drop back to 0 even when
            // currentProgress is higher.
            if (rate == 0) {
                listAdapter.getData().get(id).setStatus(status);
                listAdapter.getData().get(id).setProgress(rate);
                listAdapter.notifyItemChanged(id);
                return;
            }
            // A nonzero rate is applied only when it beats currentProgress. With currentProgress
            // at 40, a rate of 35 is dropped and a rate of 60 is shown.
            if (rate > currentProgress) {
                currentProgress = rate;
                listAdapter.getData().get(id).setStatus(status);
                listAdapter.getData().get(id).setProgress(rate);
                listAdapter.notifyItemChanged(id, "1");
            }
        }
    }

    @Override
    public void updateRecordStatusComplete(int currentItem, Record record) {
        // Copies the record's totals into the row and marks it status 4 with item type 0. A null
        // record leaves the row untouched.
        if (listAdapter.getData().size() > currentItem && record != null) {
            listAdapter.getData().get(currentItem).setDistance(record.getDistance());
            listAdapter.getData().get(currentItem).setDuration(record.getDuration());
            listAdapter.getData().get(currentItem).setScore(record.getScore());
            listAdapter.getData().get(currentItem).setAvgSpeed(record.getAvgSpeed());
            listAdapter.getData().get(currentItem).setItemType(0);
            listAdapter.getData().get(currentItem).setStatus(4);
            listAdapter.notifyItemChanged(currentItem);
        }
    }

    @Override
    public void smoothScrollToPosition(int position) {
        // Jumps without animation, and only when the position is below the current data size.
        if (listAdapter.getData().size() > position) {
            rvList.scrollToPosition(position);
        }
    }

    @Override
    public void updateRecordStatusUpload(int currentItem, int uploadStatus) {
        if (listAdapter.getData().size() > currentItem) {
            listAdapter.getData().get(currentItem).setItemType(0);
            listAdapter.getData().get(currentItem).setUploadStatus(uploadStatus);
            listAdapter.notifyItemChanged(currentItem);
        }
    }

    @Override
    public void setCurrentProgress(int progress) {
        this.currentProgress = progress;
    }

    @Override
    public void showSnackShort(String content) {
        showSnackBarLong(tvTitle, content);
    }

    //----------------------------------------------点击事件--------------------------------------------------

    @OnClick(R.id.img_btn_close)
    public void onViewClicked() {
        // With a task pending, the first tap stores the time and shows a toast, and a second tap
        // within 2000 ms clears the task and finishes. A first tap at 10000 followed by one at
        // 11500 closes the screen; a second tap at 12500 only shows the toast again.
        if (mPresenter.isHasTask()) {
            if (System.currentTimeMillis() > (closeTime + 2000)) {
                closeTime = System.currentTimeMillis();
                showShortToast("正在同步中，再按一次退出");
            } else {
                mPresenter.clearTask();
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a back press counts (repeat count 0). The warning press returns
        // true so the system does not handle that back press.
        if (mPresenter.isHasTask() && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (System.currentTimeMillis() > (keyBackTime + 2000)) {
                keyBackTime = System.currentTimeMillis();
                showShortToast("正在同步中，再按一次退出");
                return true;
            } else {
                mPresenter.clearTask();
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Touches reach the activity only when no view in the window handled them, and returning true
     * consumes all of them.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //拦截所有触摸事件
        return true;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        View view = getWindow().getDecorView();
        view.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view.getLayoutParams();
        // Makes the window centered, full width and 85% of the screen height. On a 2000-pixel-tall
        // display, the height is 1700 pixels.
        lp.gravity = Gravity.CENTER;
        lp.x = 0;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.85);
        getWindowManager().updateViewLayout(view, lp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hands the activity to the presenter's onDestroy after the base teardown, pairing with
        // initService in initData.
        mPresenter.onDestroy(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.devive_three_activity_sync_record;
    }

}
