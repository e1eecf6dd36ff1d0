/*
 * Shows the records pulled from a cycling device in a list and runs each one through convert,
 * store and upload, updating that record's row at every step. For the record at currentSyncIndex,
 * parseFit converts the FIT file into an XML record through DeviceNative. checkUploadRecord then
 * reads that XML into a Record, saves it with UserManager and hands it to SyncRecordUploader.
 * Every end of that chain, success or failure, calls setMaxFitTime and then syncNextRecord, so
 * subclasses drive the queue by overriding syncNextRecord. List and status changes are posted
 * through myHandler, so they do nothing until initParam has created it.
 */
package com.mibelix.ibike.module.device.base.baseActivity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.device.bean.DeviceInfo;
import com.mibelix.ibike.module.device.bean.DeviceRecordListItem;
import com.mibelix.ibike.module.device.inbike.SyncRecordUploader;
import com.mibelix.ibike.module.device.inbike.three.adapter.DeviceThreeSyncRecordListAdapter;
import com.mibelix.ibike.module.device.inbike.three.bean.DeviceThreeHistoryActivity;
import com.mibelix.ibike.module.device.inbike.utils.GibikeUtils;
import com.mibelix.ibike.module.honor.medal.helper.RequestMedalUtil;
import com.mibelix.ibike.module.message.bean.LinkParam;
import com.mibelix.ibike.module.ride.SportRecord;
import com.mibelix.ibike.module.stream.record.bean.Record;
import com.mibelix.ibike.module.stream.record.bean.RecordUploadResult;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.SegmentMatchService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.ui.widgets.journal.WrapContentLinearLayoutManager;
import com.mibelix.ibike.util.DateUtils;
import com.mibelix.ibike.util.DeviceThreeUtil;
import com.mibelix.ibike.util.DeviceUtil;
import com.mibelix.ibike.util.LocalNotificationHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.RecordUploadListener;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.view.customview.MyDividerItemDecoration;
import com.bike.device.DeviceNative;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for sync screens: syncNextRecord, clearTask and stopTimer are empty here and do nothing
 * unless a subclass overrides them.
 */
public class BaseSyncRecordActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    protected TextView tvTitle;
    @BindView(R.id.rv_list)
    protected RecyclerView rvList;
    @BindView(R.id.tv_device_status)
    protected TextView tvDeviceStatus;
    protected DeviceThreeSyncRecordListAdapter listAdapter;
    protected View emptyView;
    protected View loadingView;
    protected View errorView;
    protected ImageView imgLoading;
    protected AppCompatImageView imgErrorView;
    protected TextView tvErrorView;
    protected ImageView imgEmpty;
    protected TextView tvLoadEmpty;
    private SyncRecordUploader syncRecordUploader;

    protected AnimationDrawable mAnimation;


    /**
     * Time of the last back-key press that showed the "press again" toast; a second press within
     * 2000 ms of it exits.
     */
    private long keyBackTime = 0;
    /**
     * Same double-press timestamp as keyBackTime, but for the title image button, so the two are
     * counted separately.
     */
    private long closeTime = 0;

    /**
     * While true, leaving by the back key or title button needs two presses within 2 seconds; it
     * is set only through setHasTask.
     */
    private boolean hasTask;

    protected List<DeviceRecordListItem> canUploadRecordList;
    protected List<String> allRecordIds;

    /**
     * Created in initParam; every UI update method checks it for null and returns quietly before
     * then.
     */
    protected MyHandler myHandler;
    protected String deviceName;
    protected String deviceType;
    protected String deviceSn;
    protected String uploadDeviceType;
    protected String deviceMac;
    protected DeviceInfo syncDeviceInfo;

    protected int connectCount = 0;
    /**
     * Highest fit time handled so far for deviceSn; setMaxFitTime raises it and writes it to
     * DeviceUtil when it beats the stored value.
     */
    protected long maxSyncTime = 0;
    /**
     * Adapter row of the record being processed; every status update in the pipeline targets this
     * index.
     */
    protected int currentSyncIndex = 0;
    /**
     * Highest whole-number conversion progress shown for the current row; setMaxFitTime resets it
     * to 0 for the next record.
     */
    protected int currentProgress = 0;
    /**
     * Fit time of the record in progress; setMaxFitTime reads it, and it is assigned outside this
     * class.
     */
    protected long currentLocalFitTime;

    private static final String TAG = "BaseSyncRecordActivity";

    protected boolean notifyUpdate = true;

    public static class MyHandler extends Handler {
        /**
         * Weak, so messages still queued after the activity is gone don't keep it in memory and
         * are dropped once it has been collected.
         */
        private WeakReference<BaseSyncRecordActivity> activityWeakReference;

        private MyHandler(BaseSyncRecordActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseSyncRecordActivity activity = activityWeakReference != null ? activityWeakReference.get() : null;
            if (activity != null) {
                // Only msg.obj is passed on; what and arg fields are ignored.
                activity.callBack(msg.obj);
            }
        }
    }

    /**
     * Expects msg to be a JSON string with "status" and "func" keys; a missing key throws
     * JSONException, which is logged and the message dropped. For an ok "getMyMedalsUpdate" reply,
     * which is the answer to checkMyMedals, it clears the stored pending medal id.
     */
    protected void callBack(Object msg) {
        String str2parse;
        JSONObject json;
        if (null == msg) {
            return;
        }
        str2parse = (String) msg;
        try {
            json = new JSONObject(str2parse);
            String status = json.getString("status");
            String func = json.getString("func");
            if ("ok".equals(status)) {
                if ("getMyMedalsUpdate".equals(func)) {
                    if (!StringUtil.isEmpty(ShareUtils.getOneMedalId(IBikeApp.getContext()))) {
                        ShareUtils.saveOneMedalId(IBikeApp.getContext(), "");
                    }
                } else if ("checkFirmwareVersion".equals(func)) {
                    String type = json.getString("type");
                    // The firmware reply is acted on only when its "type" matches deviceType,
                    // ignoring case.
                    if (deviceType.toLowerCase().equals(type.toLowerCase())) {
                        json.getInt("ret");
                        json.getString("currentVersion");
                    }
                }
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, "parsing json error");
        }
    }

    /**
     * Posts a local notification whose link action is "device"; the version argument is not used
     * in the text.
     */
    private void toSendNotify(String deviceName, String version) {
        LinkParam param = new LinkParam();
        param.setAction("device");
        LocalNotificationHelper.getInstance().sentNotification("码表固件更新", "您的码表" + deviceName + ",固件可更新", param);
    }

    @Override
    protected void initParam() {
        super.initParam();
        // The no-argument Handler binds to the looper of the thread running initParam, and all
        // posted UI work runs there.
        myHandler = new MyHandler(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The three state views are inflated without a parent so the adapter can attach whichever
        // one is current as its empty view.
        errorView = LayoutInflater.from(this).inflate(R.layout.view_network_error, null);
        loadingView = LayoutInflater.from(this).inflate(R.layout.view_loading, null);
        emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty, null);
        imgLoading = loadingView.findViewById(R.id.iv_loading);
        // The loading image's background must be an AnimationDrawable, or this cast throws.
        mAnimation = (AnimationDrawable) imgLoading.getBackground();
        imgErrorView = errorView.findViewById(R.id.img_btn_error_view);
        tvErrorView = errorView.findViewById(R.id.tv_error);
        tvLoadEmpty = emptyView.findViewById(R.id.tv_load_empty_tip);
        imgEmpty = emptyView.findViewById(R.id.img_empty);
        // Tapping the error view switches back to the loading state before calling the retry hook,
        // which subclasses override.
        errorView.setOnClickListener(view -> {
            showLoading();
            onErrorViewClick(view);
        });

        rvList.setLayoutManager(new WrapContentLinearLayoutManager(this));
        MyDividerItemDecoration itemDecoration = new MyDividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(this, R.drawable.shape_device_three_sync_div)));
        rvList.addItemDecoration(itemDecoration);
        // The adapter starts empty and rows are appended one at a time by addOneRecord.
        List<DeviceThreeHistoryActivity> list = new ArrayList<>();
        listAdapter = new DeviceThreeSyncRecordListAdapter(list);
        rvList.setAdapter(listAdapter);

        canUploadRecordList = new ArrayList<>();
        allRecordIds = new ArrayList<>();

        showLoading();
    }

    /**
     * Default retry behaviour only shows the loading view again.
     */
    protected void onErrorViewClick(View v) {
        showLoading();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.devive_three_activity_sync_record;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    protected void showLoading() {
        if (myHandler == null) {
            return;
        }
        myHandler.post(() -> {
            if (mAnimation != null) {
                mAnimation.start();
            }
            listAdapter.setEmptyView(loadingView);
        });
    }

    protected void showHasNotNewActivity() {
        if (myHandler == null) {
            return;
        }
        myHandler.post(() -> {
            // emptyView is shared with showEmptyViewByHandle; it is detached from any old parent
            // first because a View can only have one parent when the adapter attaches it again.
            ViewGroup parent = (ViewGroup) emptyView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            // Same layout as the empty state but with the "already synced" text, meaning the
            // device had no new activity.
            imgEmpty.setImageResource(R.drawable.icon_vector_device_three_record_empty);
            tvLoadEmpty.setText(getString(R.string.device_three_record_has_sync));
            listAdapter.setEmptyView(emptyView);
        });
    }

    protected void syncNextRecord(){

    }

    public void showOperateStatus(String msg) {
        if (myHandler == null) {
            return;
        }
        // The status text is set on the handler thread, so callers from device or native callbacks
        // may use it from any thread.
        myHandler.post(() -> tvDeviceStatus.setText(msg));
    }

    public void showEmptyView() {
        if (myHandler == null) {
            return;
        }
        myHandler.post(this::showEmptyViewByHandle);
    }

    /**
     * Runs on the handler thread through showEmptyView; shows the "no records" message rather than
     * the "already synced" one.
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

    /**
     * Converts the device item to a row, appends it and scrolls to position; the scroll is skipped
     * if position is past the new end of the list.
     */
    public void addOneRecord(DeviceRecordListItem item, int position) {
        if (myHandler == null) {
            return;
        }
        myHandler.post(() -> {
            DeviceThreeHistoryActivity activity = convertDeviceRecord2DeviceThreeHistoryActivity(item);
            listAdapter.addData(activity);
            smoothScrollToPositionHandler(position);
        });
    }

    public void updateRecordStatus(int position, int status) {
        if (myHandler == null) {
            return;
        }
        myHandler.post(() -> updateRecordStatusHandler(position, status));
    }

    public void updateRecordStatus(int position, int status, double progress) {
        if (myHandler == null) {
            return;
        }
        myHandler.post(() -> updateRecordStatusHandler(position, status, progress));
    }

    /**
     * Statuses 1, 2 and 3 switch the row to item type 1, the in-progress layout; any other status
     * uses the normal type 0. Positions outside the list are ignored.
     */
    private void updateRecordStatusHandler(int position, int status) {
        if (listAdapter.getData().size() > position) {
            if (status == 2 || status == 1 || status==3) {
                listAdapter.getData().get(position).setItemType(1);
            }else {
                listAdapter.getData().get(position).setItemType(0);
            }
            listAdapter.getData().get(position).setStatus(status);
            listAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Progress is truncated to an int. A value of 0 always applies, with a full rebind. A higher
     * value applies only if it beats currentProgress and uses payload "1" for a partial rebind.
     * With currentProgress 40, a progress of 39.7 becomes 39 and is dropped, while 45.2 becomes
     * 45, is shown and sets currentProgress to 45.
     */
    private void updateRecordStatusHandler(int position, int status, double progress) {
        if (listAdapter.getData().size() > position) {
            if (status == 2 || status == 1 || status==3) {
                listAdapter.getData().get(position).setItemType(1);
            }else {
                listAdapter.getData().get(position).setItemType(0);
            }
            int value = (int) progress;
            if (value == 0) {
                listAdapter.getData().get(position).setStatus(status);
                listAdapter.getData().get(position).setProgress(value);
                listAdapter.notifyItemChanged(position);
                return;
            }
            if (value > currentProgress) {
                currentProgress = value;
                listAdapter.getData().get(position).setStatus(status);
                listAdapter.getData().get(position).setProgress(value);
                listAdapter.notifyItemChanged(position, "1");
            }
        }
    }

    public void updateRecordStatusComplete(int position, Record uploadRecord) {
        if (myHandler == null) {
            return;
        }
        myHandler.post(() -> updateRecordStatusCompleteHandler(position, uploadRecord));
    }

    /**
     * Copies the parsed totals into the row and sets status 4 with the normal layout; a null
     * record or an out-of-range position leaves the row unchanged.
     */
    private void updateRecordStatusCompleteHandler(int position, Record uploadRecord) {
        if (listAdapter.getData().size() > position && uploadRecord != null) {
            listAdapter.getData().get(position).setDistance(uploadRecord.getDistance());
            listAdapter.getData().get(position).setDuration(uploadRecord.getDuration());
            listAdapter.getData().get(position).setScore(uploadRecord.getScore());
            listAdapter.getData().get(position).setAvgSpeed(uploadRecord.getAvgSpeed());
            listAdapter.getData().get(position).setItemType(0);
            listAdapter.getData().get(position).setStatus(4);
            listAdapter.notifyItemChanged(position);
        }
    }

    public void smoothScrollToPosition(int position) {
        if (myHandler == null) {
            return;
        }
        myHandler.post(() -> smoothScrollToPositionHandler(position));
    }

    private void smoothScrollToPositionHandler(int position) {
        // Out-of-range positions are ignored; it jumps straight to the row with scrollToPosition.
        if (listAdapter.getData().size() > position) {
            rvList.scrollToPosition(position);
        }
    }

    public void updateRecordStatusUpload(int position, int status) {
        if (myHandler == null) {
            return;
        }
        myHandler.post(() -> updateRecordStatusUploadHandler(position, status));
    }

    /**
     * Upload status uses its own codes: 100 when the upload starts, 101 when it succeeds, 104
     * when it fails.
     */
    private void updateRecordStatusUploadHandler(int position, int status) {
        // Only the upload status and layout change; the conversion status set earlier is kept.
        if (listAdapter.getData().size() > position) {
            listAdapter.getData().get(position).setItemType(0);
            listAdapter.getData().get(position).setUploadStatus(status);
            listAdapter.notifyItemChanged(position);
        }
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
    }

    public void showSnackShort(String msg) {
        showSnackBarLong(tvTitle, msg);
    }

    /**
     * A new row starts with status 0, upload status -1, item type 0 and time offset 0, and takes
     * its date, display time, local time and size from the device item.
     */
    public static DeviceThreeHistoryActivity convertDeviceRecord2DeviceThreeHistoryActivity(DeviceRecordListItem recordListItem) {
        DeviceThreeHistoryActivity deviceThreeHistoryActivity = new DeviceThreeHistoryActivity();
        deviceThreeHistoryActivity.setDateTime(recordListItem.getStartTimeDate());
        deviceThreeHistoryActivity.setDisplayTime(recordListItem.getDisplayTime());
        deviceThreeHistoryActivity.setLocalTime(recordListItem.startTime);
        deviceThreeHistoryActivity.setSize(recordListItem.recordSize);
        deviceThreeHistoryActivity.setTimeOffset(0);
        deviceThreeHistoryActivity.setStatus(0);
        deviceThreeHistoryActivity.setUploadStatus(-1);
        deviceThreeHistoryActivity.setItemType(0);
        return deviceThreeHistoryActivity;
    }

    public boolean isHasTask() {
        return hasTask;
    }

    public void setHasTask(boolean hasTask) {
        this.hasTask = hasTask;
    }

    @OnClick(R.id.img_title)
    public void onViewClicked() {
        // With a sync running, the first tap shows a toast and records the time; a second tap
        // within 2000 ms clears the task, stops the timer and closes.
        if (isHasTask()) {
            if (System.currentTimeMillis() > closeTime + 2000) {
                closeTime = System.currentTimeMillis();
                showShortToast("正在同步中，再按一次退出");
            } else {
                clearTask();
                stopTimer();
                finish();
            }
        } else {
            stopTimer();
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held back key counts. When the second press comes within 2
        // seconds, the task is cleared and the activity finishes, then the key still goes on to
        // super.
        if (isHasTask() && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (System.currentTimeMillis() > keyBackTime + 2000) {
                keyBackTime = System.currentTimeMillis();
                showShortToast("正在同步中，再按一次退出");
                return true;
            } else {
                clearTask();
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void clearTask() {
    }

    protected void stopTimer() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch that reaches the activity and isn't handled by a view, so touches
        // outside the content never reach default handling.
        return true;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        View decor = this.getWindow().getDecorView();
        decor.setPadding(0, 0, 0, 0);
        // Resizes the window to full width and 85% of screen height, centred; on a screen 2000 px
        // tall the window is 1700 px.
        WindowManager.LayoutParams wl = (WindowManager.LayoutParams) decor.getLayoutParams();
        wl.gravity = Gravity.CENTER;
        wl.x = 0;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.85);
        getWindowManager().updateViewLayout(decor, wl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Marks the row status 2, converts the FIT file at filePath into an XML record, and forwards
     * the native progress to the row through the progress rules of updateRecordStatusHandler. user
     * and userManager are inherited fields, filled in here if still null.
     */
    protected void parseFit(String recordId, String filePath) {
        updateRecordStatus(currentSyncIndex, 2);
        checkUserManagerNull();
        if (user == null) {
            user = userManager.getCurrentUser();
        }
        DeviceThreeUtil.getFitTime(recordId);
        // The XML output path is the device's record folder plus "sportRecord_<recordId>.xml", and
        // checkUploadRecord reads it back from there.
        String recordFilePath = GibikeUtils.getRecordDevicePathXml(deviceSn) + "sportRecord_" + recordId + ".xml";
        DeviceNative.convertFitToRecord(user.getWeight(), user.getGender(),
                user.getAccountid(), filePath, recordFilePath, recordId, deviceType,
                SegmentMatchService.getInstance(this).getSegmentIdArray(),
                new DeviceNative.ConvertCallback() {
                    @Override
                    public void onProgress(int status, double v) {
                        updateRecordStatus(currentSyncIndex, status, v);
                    }

                    @Override
                    public void onSuccess() {
                        LogUtil.e(TAG, "生成文件完成");
                        // Forces the row to status 3 at 100 before reading the output, so the bar
                        // shows complete.
                        updateRecordStatus(currentSyncIndex, 3, 100);
                        checkUploadRecord(recordFilePath, recordId, recordId);
                    }

                    @Override
                    public void onFailed(int status, String errMsg) {
                        LogUtil.d(TAG, "status:" + status + ",message:" + errMsg);
                        updateRecordStatus(currentSyncIndex, status, 0);
                        // Failure statuses 7 and 8 keep the native status on the row and move to
                        // the next record; any other status goes to parseError, which overwrites
                        // it with 5.
                        if (status == 7 || status == 8) {
                            setMaxFitTime();
                            syncNextRecord();
                        } else {
                            parseError();
                        }
                    }
                });
    }

    private void checkUserManagerNull() {
        if (userManager == null) {
            userManager = new UserManager(IBikeApp.getContext());
        }
    }

    /**
     * Status 5 marks a failed conversion; the sync time is still advanced so the queue keeps
     * moving.
     */
    private void parseError() {
        updateRecordStatus(currentSyncIndex, 5);
        setMaxFitTime();
        syncNextRecord();
    }

    /**
     * Public so subclasses can flag a bad FIT transfer with status 6 and move on to the next
     * record.
     */
    public void fitError() {
        updateRecordStatus(currentSyncIndex, 6);
        setMaxFitTime();
        syncNextRecord();
    }

    /**
     * Raises maxSyncTime to the current record's fit time, capped at the fit time for now. With
     * maxSyncTime 1000 and currentLocalFitTime 1500, it becomes 1200 if now converts to 1200, or
     * 1500 if now converts to 2000. It is stored per device only when larger than the saved value,
     * and currentProgress is reset to 0 for the next record.
     */
    private void setMaxFitTime() {
        if (maxSyncTime < currentLocalFitTime) {
            if (DeviceThreeUtil.getFitTime(DateUtils.getCurTimeMills()) < currentLocalFitTime) {
                maxSyncTime = DeviceThreeUtil.getFitTime(DateUtils.getCurTimeMills());
            } else {
                maxSyncTime = currentLocalFitTime;
            }
        }
        long lastMaxFitTime = DeviceUtil.getMaxFitTime(deviceSn);
        if (maxSyncTime > lastMaxFitTime) {
            DeviceUtil.setMaxFitTime(deviceSn, maxSyncTime);
        }
        setCurrentProgress(0);
    }

    private void checkUploadRecord(String recordFilePath, String localRecordId, String recordId) {
        // A null result means the XML could not be read; the record is then skipped and its row
        // marked 6.
        uploadRecord = SportRecord.readRecordFromFile(recordFilePath, true);
        if (uploadRecord != null) {
            uploadRecord.setLocalRecordId(localRecordId);
            uploadRecord.setRecordFileName(recordFilePath);
            uploadRecord.setPhotos("");
            // Server record id starts at 0; the uploadingSuccess callback stores the real id
            // against the local id.
            uploadRecord.setRecordId(0L);
            uploadRecord.setFittime(DeviceThreeUtil.getFitTime(localRecordId) + "");
            uploadRecord.setSn(deviceSn + "");
            uploadRecord.setDeviceType(uploadDeviceType);
            updateRecordStatusComplete(currentSyncIndex, uploadRecord);
            checkUserManagerNull();
            // The record is saved locally before the upload, so a failed upload leaves it stored
            // on the device.
            userManager.addOrUpdateRecord(uploadRecord);
            toUploadRecord(uploadRecord);
        } else {
            setMaxFitTime();
            syncNextRecord();
            fileError();
        }
    }

    private void toUploadRecord(Record record) {
        LogUtil.d(TAG, "toUploadRecord!!!!");
        smoothScrollToPosition(currentSyncIndex);
        File recordFile = new File(record.getRecordFileName());
        if (recordFile.exists()) {
            // One uploader is created on first use and kept; every record shares the same
            // recordUploadListener.
            if (syncRecordUploader == null) {
                syncRecordUploader = new SyncRecordUploader(IBikeApp.getContext(), recordUploadListener);
            }
            syncRecordUploader.doUploadRecordNetwork(record.getLocalRecordId(), record.getRecordFileName(),
                    uploadDeviceType, deviceSn, record.getFittime());
        } else {
            // Status 103 marks a record whose XML file is no longer on disk; the upload is
            // skipped.
            updateRecordStatus(currentSyncIndex, 103);
            setMaxFitTime();
            syncNextRecord();
        }
    }

    private void fileError() {
        updateRecordStatus(currentSyncIndex, 6);
    }

    private Record uploadRecord;
    /**
     * Callbacks for the current upload; they update the row at currentSyncIndex, so that index
     * must not advance until one of the failure or success callbacks runs.
     */
    final RecordUploadListener recordUploadListener = new RecordUploadListener() {
        @Override
        public void uploadingBegin(String recordId) {
            updateRecordStatusUpload(currentSyncIndex, 100);
        }

        @Override
        public void uploadingFinished(int status) {
        }

        @Override
        public void uploadingFailed(String recordId, String failedCode, String response) {
            // The record stays stored locally without a server id; the row is marked 104 and the
            // queue moves on to the next record.
            updateRecordStatusUpload(currentSyncIndex, 104);
            setMaxFitTime();
            syncNextRecord();
        }

        @Override
        public void uploadingSuccess(String recordId, RecordUploadResult recordUploadResult) {
            //上传完成，更新数据库，请求勋章
            updateRecordStatusUpload(currentSyncIndex, 101);
            // Links the stored local record to the id the server returned for it.
            userManager.setRecordRecordId(recordId, recordUploadResult.getRecordId());
            //检查勋章
            new RequestMedalUtil(IBikeApp.getContext(), recordUploadResult.getRecordId(), uploadRecord).toCheckGetMedalNew();
            //更新有新勋章及同步勋章信息
            if (!StringUtil.isEmpty(recordUploadResult.getMedalId())) {
                if (null != myHandler) {
                    myHandler.post(() -> updateMedal());
                }
            }
            //上传完成，更新同步时间
            setMaxFitTime();
            syncNextRecord();
        }
    };

    /**
     * Refreshes only when a pending medal id is saved; the reply reaches callBack, which clears
     * that id again.
     */
    private void updateMedal(){
        if (!StringUtil.isEmpty(ShareUtils.getOneMedalId(IBikeApp.getContext()))) {
            checkMyMedals();
        }
    }
    //更新勋章缓存
    private void checkMyMedals(){
        // Service and user are created on demand when the inherited fields are still null.
        if (userService == null) {
            userService = new UserServiceImpl(IBikeApp.getContext());
        }
        if (user == null) {
            user = userService.getCurrentUser();
        }
        List<RequestParameter> list = new ArrayList<>();
        // 封装参数
        RequestParameter parameter1 = new RequestParameter("ton", user.getToken());
        list.add(parameter1);
        // The result comes back as a message on myHandler and is handled in callBack.
        userService.checkMyMedals(list, myHandler);
    }

}
