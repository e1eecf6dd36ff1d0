/*
 * Drives the record screen for a BB20 device. It asks the device connector for the record count
 * and page size, then fetches the record list one page at a time and shows each page. On request
 * it pulls one activity's FIT file, converts it with native code into an XML sport record, saves
 * that record and uploads it. Connector callbacks (IGPSDKListener) and uploader callbacks
 * (RecordUploadListener) both land on this instance and forward progress to mIView. Paging
 * indexes, the pending FIT-file action, the delete flag and the last uploaded record are fields
 * shared across these callbacks. initConnector must run before any method that uses
 * igpsdkConnector.
 */
package com.mibelix.ibike.presenter.device;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.contract.device.bb20.DeviceBB20RecordContract;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.model.device.BB20RecordModel;
import com.mibelix.ibike.module.device.iGPSDKConnector.IGPSDKConnector;
import com.mibelix.ibike.module.device.iGPSDKConnector.IGPSDKListener;
import com.mibelix.ibike.module.device.inbike.SyncRecordUploader;
import com.mibelix.ibike.module.device.inbike.bindinbike.BB20RecordActivity;
import com.mibelix.ibike.module.device.inbike.three.bean.DeviceThreeHistoryActivity;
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
import com.mibelix.ibike.util.DeviceUtil;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.RecordUploadListener;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.bike.device.DeviceNative;
import com.melnevel.blelib.bean.Config;
import com.melnevel.blelib.bean.Sensor;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceBB20RecordPresenter extends DeviceBB20RecordContract.AbstractDeviceBB20RecordPresenter implements RecordUploadListener, IGPSDKListener {

    private static final String TAG = "DeviceBB20RecordPresenter";
    /**
     * Set only by onDeleteClick, so onDeleteActivityFitFile reports only deletes that this
     * presenter asked for.
     */
    private boolean isDelete = false;
    /**
     * Makes setNeedUpdate post its home event only once per presenter instance, however many
     * uploads succeed.
     */
    private boolean isFirstUpdate = true;
    private IGPSDKConnector igpsdkConnector;
    /**
     * Filled by onGetActivityListInformation: the device's record count, and the largest number of
     * records one getRecordList call may request.
     */
    int totalRecordSize, supportMaxPageRangSize;
    /**
     * Index of the last record already handed to the view; -1 means none yet, so the first page
     * starts at index 0.
     */
    int lastRecordIndex = -1;
    private SyncRecordUploader syncRecordUploader;
    /**
     * Set by syncRecord or getActivityFitfile just before a FIT file is requested, and read when
     * the file arrives in onReadActivitySingleComplete.
     */
    private int afterActivityFileAction = 0;   // 0: parse and upload the record, 1: share the fit file
    private User user;

    private String sn;
    private UserManager userManager;
    /**
     * Holds the record most recently read back by checkUploadRecord, so uploadingSuccess can pass
     * it to the medal check; each new sync overwrites it.
     */
    private Record uploadRecord;

    private UserService userService;
    /**
     * Created lazily on the first upload whose result carries a medal id; it also carries the
     * medal service responses back to callBack, and onDestroy clears it.
     */
    private PresenterHandler handler;

    private DeviceBB20RecordPresenter() {
        // The serial number is read once here and then used both in the record file directories
        // and in the upload parameters.
        sn = DeviceUtil.getDeviceInfo(IBikeApp.getContext()).getSn();
    }

    public static DeviceBB20RecordPresenter newInstance() {
        return new DeviceBB20RecordPresenter();
    }

    @Override
    public DeviceBB20RecordContract.IDeviceBB20RecordModel getModel() {
        return BB20RecordModel.newInstance();
    }

    @Override
    public void initConnector(Context context, String deviceAddress, String deviceKey) {
        // Registers this presenter as the listener, so every device callback below arrives here;
        // until this runs, igpsdkConnector is null.
        igpsdkConnector = IGPSDKConnector.getInstance(context);
        igpsdkConnector.setListener(this);
        igpsdkConnector.setDevice("BB20", deviceAddress, deviceKey);
        LogUtil.e(TAG, "isConnected:" + igpsdkConnector.isConnected(deviceAddress, deviceKey));
    }

    @Override
    public void getRecordListInformation() {
        // The reply arrives asynchronously in onGetActivityListInformation, which starts the
        // paging.
        igpsdkConnector.getRecordListInformation();
    }

    /**
     * Requests the next page and returns true if a request was sent, or false when there is no
     * connector, the page size is not positive, or every record is already fetched. Example with
     * 25 records and a page size of 10: index -1 asks for 0..9, then index 9 asks for 10..19, then
     * index 19 asks for 20..29 clamped to 24; at index 24 the check 24 < 24 fails and paging ends.
     */
    private boolean getDeviceRecordList() {
        if (igpsdkConnector != null) {
            if (supportMaxPageRangSize > 0 && lastRecordIndex < totalRecordSize - 1) {
                int start = lastRecordIndex + 1;
                int end = lastRecordIndex + supportMaxPageRangSize;
                if (end > totalRecordSize - 1) {
                    end = totalRecordSize - 1;
                }
                LogUtil.e(TAG, "getRecordList---- lastRecordIndex:" + lastRecordIndex + " start:" + start + " end:" + end);
                igpsdkConnector.getRecordList(start, end);
                return true;
            }
        }
        return false;
    }



    /**
     * Converts a received FIT file into an XML record under the device's XML directory, passing
     * the current user's weight, gender and account id to the converter. The converter's callbacks
     * forward progress to the view; on success the chain continues to checkUploadRecord, and on
     * failure it goes to parseError.
     */
    private void parseFit(long fittime, String fitFileName) {
        checkUserManagerNull();
        if (user == null) {
            user = userManager.getCurrentUser();
        }
        // The same time-to-id conversion is used in syncRecord to look for an existing XML file,
        // so both places must build identical names.
        final String localRecordId = DeviceThreeUtil.getConvertTime(fittime);
        final String recordFileName = GibikeUtils.getRecordDevicePathXml(sn) + "sportRecord_" + localRecordId + ".xml";
        DeviceNative.convertFitToRecord(user.getWeight(), user.getGender(), user.getAccountid(), fitFileName, recordFileName, localRecordId, "BB20", null, new DeviceNative.ConvertCallback() {
            @Override
            public void onProgress(int progress_state, double process) {
                if (mIView != null) {
                    mIView.updateListStatus(process, progress_state);
                }
            }

            @Override
            public void onSuccess() {
                LogUtil.e(TAG, "生成文件完成");
                if (mIView != null) {
                    mIView.updateListStatus(100, 2);
                }
                checkUploadRecord(recordFileName, localRecordId, fittime);
            }

            @Override
            public void onFailed(int error_code, String message) {
                parseError();
            }
        });
    }

    /**
     * Clears the view's task flag so the user can start another sync.
     */
    private void parseError() {
        if (mIView != null) {
            mIView.setHasTask(false);
            mIView.showToast("解析出错请重试");
            mIView.updateListStatus(0, 7);
        }
    }

    /**
     * Reads the XML back, fills in the device fields, stores it with record id 0 until the server
     * assigns one, and then uploads it. If the view is gone it does nothing; if the file cannot be
     * read it reports a file error.
     */
    private void checkUploadRecord(String recordFileName, String localRecordId, long fittime) {
        if (mIView == null) {
            return;
        }
        uploadRecord = SportRecord.readRecordFromFile(recordFileName, true);
        if (uploadRecord != null) {
            uploadRecord.setLocalRecordId(localRecordId);
            uploadRecord.setRecordFileName(recordFileName);
            uploadRecord.setPhotos("");
            uploadRecord.setRecordId(0L);
            uploadRecord.setFittime(String.valueOf(fittime));
            uploadRecord.setSn(String.valueOf(sn));
            uploadRecord.setDeviceType("BB20");
            checkUserManagerNull();
            // Saving before upload lets uploadingSuccess later attach the server record id by
            // localRecordId.
            userManager.addOrUpdateRecord(uploadRecord);
            toUploadRecord(uploadRecord);
        } else {
            fileError();
        }
    }

    private void fileError() {
        if (mIView != null) {
            mIView.setHasTask(false);
            mIView.showToast("文件出错请重试");
            mIView.updateListStatus(0, 6);
        }
    }

    private void checkUserManagerNull() {
        if (userManager == null) {
            userManager = new UserManager(IBikeApp.getContext());
        }
    }

    /**
     * Checks that the XML file still exists before any network work. The uploader is created once
     * with this presenter as its listener, so its results return through the uploading* callbacks.
     */
    private void toUploadRecord(Record record) {
        File file = new File(record.getRecordFileName());
        if (!file.exists()) {
            fileError();
            return;
        }
        if (syncRecordUploader == null) {
            syncRecordUploader = new SyncRecordUploader(IBikeApp.getContext(), this);
        }
        syncRecordUploader.doUploadRecordNetwork(record.getLocalRecordId(), record.getRecordFileName(), "BB20", String.valueOf(sn), record.getFittime());
    }

    @Override
    public void uploadingBegin(String localRecordId) {
        if (mIView != null) {
            mIView.showToast("开始上传");
            mIView.updateListStatus(0, 3);
        }

    }

    @Override
    public void uploadingSuccess(String localRecordId, RecordUploadResult result) {
        if (mIView != null) {
            mIView.showToast("上传成功");
            mIView.setHasTask(false);
            mIView.updateListStatus(0, 4);
        }
        checkUserManagerNull();
        userManager.setRecordRecordId(localRecordId, result.getRecordId());
        if (uploadRecord != null) {
            new RequestMedalUtil(IBikeApp.getContext(), result.getRecordId(), uploadRecord)
                .toCheckGetMedalNew();
        }

        if (!StringUtil.isEmpty(result.getMedalId())) {
            if (handler == null) {
                // A Handler built with no arguments binds to the looper of the thread creating it,
                // so updateMedal runs on that thread.
                handler = new PresenterHandler(this);
            }
            handler.post(this::updateMedal);
        }
        setNeedUpdate();
    }
    /**
     * Posts a type 4 HomeEvent on the default EventBus only for the first successful upload of
     * this presenter.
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
     * Queries the user's medals only while ShareUtils still holds a pending medal id; the reply
     * comes back through the handler to callBack.
     */
    private void updateMedal() {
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
        List<RequestParameter> params = new ArrayList<>();
        params.add(new RequestParameter("ton", user.getToken()));
        userService.checkMedals(params, handler);
    }

    private void checkMyMedals() {
        if (userService == null) {
            userService = new UserServiceImpl(IBikeApp.getContext());
        }
        if (user == null) {
            user = userService.getCurrentUser();
        }
        List<RequestParameter> params = new ArrayList<>();
        params.add(new RequestParameter("ton", user.getToken()));
        // The handler is passed to the service so the response returns as a Message to
        // PresenterHandler, which hands msg.obj to callBack.
        userService.checkMyMedals(params, handler);
    }

    /**
     * Expects msg.obj to be a JSON string with "status" and "func". An "ok" getMyMedalsUpdate
     * reply clears the saved medal id, which stops updateMedal from querying again. A missing key
     * or malformed JSON is logged and otherwise ignored, and a null argument does nothing.
     */
    private void callBack(Object arg) {
        if (arg != null) {
            String json = (String) arg;
            try {
                JSONObject jsonObject = new JSONObject(json);
                String status = jsonObject.getString("status");
                String func = jsonObject.getString("func");
                if ("ok".equals(status) && "getMyMedalsUpdate".equals(func)) {
                    LogUtil.e(TAG, "Mymedals json=" + json);
                    if (!StringUtil.isEmpty(ShareUtils.getOneMedalId(IBikeApp.getContext()))) {
                        ShareUtils.saveOneMedalId(IBikeApp.getContext(), "");
                    }
                }
            } catch (JSONException exception) {
                LogUtil.e(TAG, "parsing json error");
                return;
            }
        }
    }

    @Override
    public void uploadingFailed(String localRecordId, String recordFileName, String error) {
        if (mIView != null) {
            mIView.showToast("上传失败");
            mIView.setHasTask(false);
            mIView.updateListStatus(0, 5);
        }
    }

    @Override
    public void uploadingFinished(int taskSize) {
        if (mIView != null) {
            mIView.setHasTask(false);
        }
        LogUtil.e(TAG, "uploadingFinished");
    }

    @Override
    public void syncRecord(DeviceThreeHistoryActivity activity) {
        if (mIView == null) {
            return;
        }
        if (activity == null) {
            mIView.setHasTask(false);
            return;
        }
        if (activity.getStatus() == 4) {
            mIView.setHasTask(false);
            mIView.showToast("该记录已上传");
            return;
        }

        // File.list returns null when the directory is missing or unreadable, which is why the
        // loop below is guarded.
        String[] files = new File(GibikeUtils.getRecordDevicePathXml(sn)).list();
        String localRecordId = DeviceThreeUtil.getConvertTime(activity.getLocalTime());
        String recordFileName = "sportRecord_" + localRecordId + ".xml";

        if (files != null) {
            for (String fileName : files) {
                if (fileName.equals(recordFileName)) {
                    activity.setStatus(3);
                }
            }
        }

        if (activity.getStatus() == 3) {
            checkUploadRecord(GibikeUtils.getRecordDevicePathXml(sn) + recordFileName, localRecordId, activity.getLocalTime());
        } else {
            afterActivityFileAction = 0;
            igpsdkConnector.getOneRecord(activity.getLocalTime(), activity.getSize());
        }
    }

    @Override
    public void getActivityFitfile(DeviceThreeHistoryActivity activity) {
        if (mIView == null) {
            return;
        }
        if (activity == null) {
            mIView.setHasTask(false);
            return;
        }
        String localRecordId = DeviceThreeUtil.getConvertTime(activity.getLocalTime());
        String fitFile = GibikeUtils.getRecordDevicePathFit(sn) + "sportRecord_" + localRecordId + ".fit";
        if (new File(fitFile).exists()) {
            mIView.showShareFit(fitFile);
        } else {
            mIView.showToast("接收记录...");
            afterActivityFileAction = 1;
            igpsdkConnector.getOneRecord(activity.getLocalTime(), activity.getSize());
        }
    }

    @Override
    public void breakUploadRecord() {
        igpsdkConnector.clearAllTask();
    }

    @Override
    public void onDeleteClick(DeviceThreeHistoryActivity activity) {
        if (mIView == null) {
            return;
        }
        isDelete = true;
        igpsdkConnector.toDeleteActivityFitFile(activity.getLocalTime());
    }

    @Override
    public void onDestroy(BB20RecordActivity activity) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onDeviceReady() {
        LogUtil.e(TAG, "------------onDeviceReady ");
    }

    @Override
    public void onDeviceConnected() {
        LogUtil.e(TAG, "------------onDeviceConnected");
        if (mIView == null) {
            return;
        }
        mIView.hideWaitDialog();
        mIView.showSnackBar("已连接");
    }

    @Override
    public void onDeviceDisconnected() {
        LogUtil.e(TAG, "------------onDeviceDisconnected");
        if (mIView == null) {
            return;
        }
        mIView.showSnackBar("连接已断开");
    }

    @Override
    public void uploadRecord(DeviceThreeHistoryActivity activity) {
        // 不上传
    }

    @Override
    public void onGetActivityListInformation(int totalRecordSize, int supportMaxPageRangSize) {
        this.totalRecordSize = totalRecordSize;
        this.supportMaxPageRangSize = supportMaxPageRangSize;
        if (totalRecordSize > 0) {
            getDeviceRecordList();
        } else if (mIView != null) {
            mIView.showEmptyView();
        }
    }

    @Override
    public void onGetActivityList(ArrayList<DeviceThreeHistoryActivity> arrayList) {
        if (mIView != null) {
            mIView.showHistoryActivities(arrayList,
                lastRecordIndex);
            lastRecordIndex += arrayList.size();
            if (!getDeviceRecordList()) {
                LogUtil.e(TAG, "getDeviceRecordList finished!");
            }
        }
    }

    @Override
    public void onReadActivitySingleProgress(long activityTime, int progress) {
        if (mIView == null) {
            return;
        }
        mIView.onReadActivityFitFileProgress(activityTime, progress);
    }

    @Override
    public void onReadActivitySingleComplete(long activityTime, String fitFileName) {
        if (mIView == null || igpsdkConnector == null) {
            return;
        }

        LogUtil.e(TAG, "onReadActivityFitFileComplete");
        mIView.updateListStatus(100, 11);
        if (afterActivityFileAction == 0) {
            parseFit(activityTime, fitFileName);
        } else if (afterActivityFileAction == 1) {
            mIView.showShareFit(fitFileName);
        }
    }

    @Override
    public void onReadAutomaticSetting(List<Config.auto_set_msg> list) {

    }

    @Override
    public void onWriteAutomaticSetting(boolean b) {

    }

    @Override
    public void onReadAlarmConfig(List<Config.alarm_msg> alarm_msgs) {

    }

    @Override
    public void onWriteAlarmConfig(boolean b) {

    }

    @Override
    public void onReadPage(List<Config.page_msg> page_msgs) {

    }

    @Override
    public void onWritePage(boolean b) {

    }

    @Override
    public void onReadSensorList(List<Sensor.sensor_data_message> list) {

    }

    @Override
    public void onSetSensorResult(boolean b) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onReadSerialNumber(String s) {

    }

    @Override
    public void onFirmwareVersion(int i, int i1) {

    }

    @Override
    public void onReadWheelSize(int i) {

    }

    @Override
    public void onWriteWheelSize(boolean b) {

    }

    @Override
    public void onFirmwareUpdateStatus(byte b) {

    }

    @Override
    public void onFirmwareUpdateProgress(int i) {

    }

    @Override
    public void onDFUDeviceScanned(String s, String s1) {

    }

    @Override
    public void onEnterDFUFail() {

    }

    @Override
    public void onError(String s, int errCode) {

    }

    @Override
    public void onError133() {

    }

    @Override
    public void onDeleteActivityFitFile(boolean ok) {
        if (isDelete) {
            isDelete = false;
            if (mIView == null) {
                return;
            }
            if (ok) {
                mIView.showDeleteRecordSuccess();
                mIView.showSnackBar(IBikeApp.getContext().getString(R.string.device_three_record_delete_success));
            } else {
                mIView.showSnackBar(IBikeApp.getContext().getString(R.string.device_three_record_delete_fail));
            }
        }
    }

    private long covertTime1(long time) {
        return (time * 1000) + 631065600000l;
    }

    /**
     * Holds the presenter only weakly, so queued messages do not keep it alive; once it is
     * collected, messages are dropped.
     */
    private static class PresenterHandler extends Handler {
        private WeakReference<DeviceBB20RecordPresenter> presenterWeakReference;

        private PresenterHandler(DeviceBB20RecordPresenter presenter) {
            presenterWeakReference = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (presenterWeakReference != null) {
                DeviceBB20RecordPresenter presenter = presenterWeakReference.get();
                if (presenter != null) {
                    presenter.callBack(msg.obj);
                }
            }
        }
    }
}
