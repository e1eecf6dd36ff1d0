/*
 * Shows records being synced from a BB20 device in a list inside a centred window, with a
 * presenter doing the device work. On start it connects the presenter, shows the loading view and
 * requests the record list. The presenter then calls back through the view contract to add rows,
 * report read progress, change status, and mark completion or upload. Each list callback posts its
 * work through uiHandler, so adapter changes run on that handler's looper thread. currentProgress
 * is shared by those callbacks so a bar only moves forward until it is reset. Closing while a task
 * runs takes two presses within two seconds.
 */
package com.mibelix.ibike.module.device.inbike.bindinbike;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseMvpCompatActivity;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.contract.device.bb20.DeviceBB20SyncRecordContract;
import com.mibelix.ibike.module.device.inbike.three.adapter.DeviceThreeSyncRecordListAdapter;
import com.mibelix.ibike.module.device.inbike.three.bean.DeviceThreeHistoryActivity;
import com.mibelix.ibike.module.stream.record.bean.Record;
import com.mibelix.ibike.presenter.device.DeviceBB20SyncRecordPresenter;
import com.mibelix.ibike.ui.widgets.journal.WrapContentLinearLayoutManager;
import com.mibelix.ibike.view.customview.MyDividerItemDecoration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class BB20SyncRecordActivity extends BaseMvpCompatActivity<DeviceBB20SyncRecordContract.AbstractDeviceBB20SyncRecordPresenter>
        implements DeviceBB20SyncRecordContract.IDeviceBB20SyncRecordView {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_device_status)
    TextView tvDeviceStatus;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    private DeviceThreeSyncRecordListAdapter listAdapter;
    private UiHandler uiHandler;

    /**
     * keyBackTime and closeTime are separate, so one back press and one close-button press do not
     * count as a pair.
     */
    private long keyBackTime = 0L;
    private long closeTime = 0L;
    /**
     * Highest progress shown for the row being read. It is reset to 0 on completion, can be set by
     * the presenter, and ignores lower values.
     */
    private int currentProgress = 0;

    @Override
    public BasePresenter initPresenter() {
        return DeviceBB20SyncRecordPresenter.newInstance();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvTitle.setText("BB20");
        rvList.setLayoutManager(new WrapContentLinearLayoutManager(this));
        MyDividerItemDecoration dividerItemDecoration = new MyDividerItemDecoration(this, 1);
        dividerItemDecoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(this, R.drawable.shape_device_three_sync_div)));
        rvList.addItemDecoration(dividerItemDecoration);
        // The list starts empty; rows arrive one by one through addOneActivity.
        List<DeviceThreeHistoryActivity> recordList = new ArrayList<>();
        listAdapter = new DeviceThreeSyncRecordListAdapter(recordList);
        rvList.setAdapter(listAdapter);
    }

    @Override
    protected void initParam() {
        super.initParam();
        // showLoading and every callback post through this handler, so it must exist before
        // initData runs.
        uiHandler = new UiHandler(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The presenter is connected before the request so it can report back to this view.
        mPresenter.initConnector(this);
        showLoading();
        mPresenter.getRecordListInformation();
    }

    /**
     * Holds the activity only weakly, and handleMessage adds nothing; the activity uses it only
     * for post().
     */
    private static class UiHandler extends Handler {

        private WeakReference<BB20SyncRecordActivity> activityWeakReference;

        private UiHandler(BB20SyncRecordActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    }

    @Override
    protected void showLoading() {
        uiHandler.post(() -> {
            super.showLoading();
            if (mAnimation != null) {

                mAnimation.start();
            }

            // The loading view becomes the adapter's empty view, so it shows while the list has no
            // rows.
            listAdapter.setEmptyView(loadingView);
        });
    }

    @Override
    protected void onErrorViewClick(View view) {
        super.onErrorViewClick(view);
        // Retry: shows loading again and repeats the same list request.
        showLoading();
        mPresenter.getRecordListInformation();
    }

    @Override
    public void showHasNotNewActivity() {
        uiHandler.post(() -> {
            // A view can have only one parent, so emptyView is detached before the adapter adopts
            // it.
            ViewGroup parent = (ViewGroup) emptyView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            imgEmpty.setImageResource(R.drawable.icon_vector_device_three_record_empty);
            tvLoadEmpty.setText(getString(R.string.device_three_record_has_sync));
            listAdapter.setEmptyView(emptyView);
        });
    }

    @Override
    public void showOperateStatus(String tipsStr) {
        // Unlike the other callbacks this does not post, so it must be called on the main thread.
        tvDeviceStatus.setText(tipsStr);
    }

    @Override
    public void showEmptyView() {
        uiHandler.post(this::showEmptyViewByHandle);
    }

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
    public void onReadActivityFitFileProgress(long timeStamp, int offset, int position) {
        uiHandler.post(() -> {
            // Positions outside the list are ignored, since a read can report a row that was never
            // added.
            if (position > -1 && listAdapter.getData().size() > position) {
                DeviceThreeHistoryActivity activity = listAdapter.getItem(position);
                if (activity != null) {
                    // size is scaled by 1000 against offset. For example, offset 51200 and size
                    // 100 give 51200 / 100000.0 × 100 = 51.2, which becomes 51.
                    int progress = (int) ((offset / (activity.getSize() * 1000.0)) * 100.0);
                    progress = progress > 100 ? 100 : progress;
                    // Only a higher value is applied and redrawn, so repeated or lower reports
                    // leave the bar unchanged.
                    if (currentProgress < progress) {
                        currentProgress = progress;
                        activity.setProgress(currentProgress);
                        listAdapter.notifyItemChanged(position, "");
                    }
                }
            }
        });
    }

    @Override
    public void onReadActivityFitFileComplete(int position) {
        uiHandler.post(() -> {
            if (position > -1 && listAdapter.getData().size() > position) {
                listAdapter.getData().get(position).setProgress(100);
                listAdapter.notifyItemChanged(position, "1");
            }
            // Resets even for an ignored position so the next row's progress starts from zero.
            currentProgress = 0;
        });
    }

    @Override
    public void addOneActivity(DeviceThreeHistoryActivity activity, int position) {
        uiHandler.post(() -> {
            // Adding and scrolling run in the same posted task, so the bounds check in the scroll
            // already sees the new row.
            listAdapter.addData(activity);
            smoothScrollToPositionHandler(position);
        });
    }

    @Override
    public void updateRecordStatus(int position, int status) {
        uiHandler.post(() -> updateRecordStatusHandler(position, status));
    }

    private void updateRecordStatusHandler(int position, int status) {
        if (listAdapter.getData().size() > position) {
            // Statuses 1, 2 and 3 use row layout type 1; any other status uses type 0.
            if (status == 2
                    || status == 1
                    || status == 3) {
                listAdapter.getData().get(position).setItemType(1);
            } else {
                listAdapter.getData().get(position).setItemType(0);
            }
            listAdapter.getData().get(position).setStatus(status);
            listAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void updateRecordStatus(int position, int status, double progress) {
        uiHandler.post(() -> updateRecordStatusHandler(position, status, progress));
    }

    private void updateRecordStatusHandler(int position, int status, double progress) {
        if (listAdapter.getData().size() > position) {
            if (status == 2
                    || status == 1
                    || status == 3) {
                listAdapter.getData().get(position).setItemType(1);
            } else {
                listAdapter.getData().get(position).setItemType(0);
            }
            // A progress of 0 always applies with a full rebind and resets the row. A non-zero
            // value applies only if it beats currentProgress. For example, at currentProgress 40,
            // a progress of 35.7 becomes 35 and is dropped, while 41.2 becomes 41 and is shown.
            if (((int) progress) == 0) {
                listAdapter.getData().get(position).setStatus(status);
                listAdapter.getData().get(position).setProgress((int) progress);
                listAdapter.notifyItemChanged(position);
            } else if (((int) progress) > currentProgress) {
                currentProgress = (int) progress;
                listAdapter.getData().get(position).setStatus(status);
                listAdapter.getData().get(position).setProgress((int) progress);
                // A payload asks the adapter for a partial rebind of the row instead of a full
                // one.
                listAdapter.notifyItemChanged(position, "1");
            }
        }
    }

    @Override
    public void updateRecordStatusComplete(int position, Record record) {
        uiHandler.post(() -> updateRecordStatusCompleteHandler(position, record));
    }

    private void updateRecordStatusCompleteHandler(int position, Record record) {
        // A null record leaves the row untouched.
        if (listAdapter.getData().size() > position && record != null) {
            listAdapter.getData().get(position).setDistance(record.getDistance());
            listAdapter.getData().get(position).setDuration(record.getDuration());
            listAdapter.getData().get(position).setScore(record.getScore());
            listAdapter.getData().get(position).setAvgSpeed(record.getAvgSpeed());
            listAdapter.getData().get(position).setItemType(0);
            // Copies the finished record's totals and marks the row with status 4 in the type-0
            // layout.
            listAdapter.getData().get(position).setStatus(4);
            listAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void smoothScrollToPosition(int position) {

        uiHandler.post(() -> smoothScrollToPositionHandler(position));
    }

    private void smoothScrollToPositionHandler(int position) {
        // scrollToPosition jumps without animation, and positions past the end are skipped.
        if (listAdapter.getData().size() > position) {
            rvList.scrollToPosition(position);
        }
    }

    @Override
    public void updateRecordStatusUpload(int position, int status) {
        uiHandler.post(() -> updateRecordStatusUploadHandler(position, status));
    }

    private void updateRecordStatusUploadHandler(int position, int status) {
        if (listAdapter.getData().size() > position) {
            // Upload updates change only uploadStatus and switch the row back to layout type 0.
            listAdapter.getData().get(position).setItemType(0);
            listAdapter.getData().get(position).setUploadStatus(status);
            listAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
    }

    @Override
    public void showSnackShort(String tips) {
        showSnackBarLong(tvTitle, tips);
    }

    @OnClick(R.id.img_btn_close)
    public void onViewClicked() {
        // While syncing, only a second press soon after the first one aborts
        if (mPresenter.isHasTask()) {
            // Example: a press at time t sets closeTime to t and shows the toast; a second press
            // at t+1500 is within t+2000, so the task is cleared and the activity finishes.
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

        if (mPresenter.isHasTask()) {
            // Only the first event of a press counts, so holding the key does not supply the
            // second press.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                if (System.currentTimeMillis() > (keyBackTime + 2000)) {
                    keyBackTime = System.currentTimeMillis();
                    showShortToast("正在同步中，再按一次退出");
                    // The first press is consumed; the second falls through to the default back
                    // handling after finish.
                    return true;
                } else {
                    mPresenter.clearTask();
                    finish();
                }
            }

        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every unhandled touch, so tapping empty space does not close this window.
        return true;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        View decorView = getWindow().getDecorView();
        // 设置在任何屏幕都可以全屏
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) decorView.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.x = 0;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // For example, a 2000-pixel-tall display gives a window 1700 pixels high, centred.
        layoutParams.height = (int) (0.85 * metrics.heightPixels);
        getWindowManager().updateViewLayout(decorView, layoutParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the base teardown and is given this view.
        mPresenter.onDestroy(this);
    }

    @Override
    protected int getLayoutId() {

        return R.layout.devive_three_activity_sync_record;
    }
}
