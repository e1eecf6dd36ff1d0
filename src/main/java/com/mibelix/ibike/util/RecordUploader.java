/*
 * Uploads locally stored ride records that the database reports as not yet uploaded, one at a
 * time, to the bike web service. checkUploadRecord fills the shared uploadList with references to
 * at most ten pending records. startUploadingOneRecord or startAutoUploadingRecord then picks a
 * record, validates its file with isUploadRecordOK, and posts it through one of the two
 * doUploadRecordNetwork overloads. Each HTTP callback ends in afterUpload, which clears
 * isUploadingRecord, stores the outcome on the record's reference and informs the
 * RecordUploadListener. In automatic mode afterUpload calls doUploadTask again, so records are
 * sent one after another until no reference is left in the waiting state.
 */
package com.mibelix.ibike.util;

import android.content.Context;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.main.bean.HomeEvent;
import com.mibelix.ibike.module.ride.SportRecord;
import com.mibelix.ibike.module.stream.record.bean.Record;
import com.mibelix.ibike.module.stream.record.bean.RecordUploadResult;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.http.HttpAsyncClient;
import com.mibelix.ibike.network.http.HttpParams;
import com.mibelix.ibike.network.http.JsonHttpCallback;
import com.mibelix.ibike.service.RecordSegmentTopNotify;
import com.mibelix.ibike.service.SegmentMatchService;
import com.mibelix.ibike.service.impl.UserServiceImpl;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * 读取数据库未上传的记录,等待某个触发器进行上传之用吧!
 * <p/>
 */
public class RecordUploader {
    private final static String TAG = "RecordUploader";
    /**
     * Single shared instance, created lazily by getInstance; it is not synchronized, so the first
     * call should come from one thread.
     */
    private static RecordUploader me = null;

    /**
     * True while the automatic chain runs; afterUpload reads it to decide between starting the
     * next upload and reporting the finished count.
     */
    private boolean isAutoUploading = false;

    private Context context;

    /**
     * Guard that allows only one network upload at a time; it is set before a request starts and
     * cleared in afterUpload or on any early exit.
     */
    private boolean isUploadingRecord;//正在上传记录吗?

    /**
     * Copy-on-write list, so the for-each loops below iterate over a snapshot and may remove
     * entries while iterating without a concurrent modification error.
     */
    private List<UploadRecordRef> uploadList;//要传送的列表...

    private UserManager userManager = null;

    private RecordUploadListener listener;

    /**
     * Counts only the responses whose upload result parsed successfully since the last start call;
     * listeners receive it through uploadingFinished.
     */
    private int uploadNumber = 0;//累积更新数量

    /**
     * Caps how many database records one checkUploadRecord call looks at: with 15 pending records
     * only the first 10 returned are considered.
     */
    private static final int MAX_UPLOAD_ONCE = 10;//最大一次上传数量...

    public static final int UPLOAD_STATUS_FAILED = -1;
    public static final int UPLOAD_STATUS_WAIT = 0;//等待...
    public static final int UPLOAD_STATUS_SUCESS = 1;//成功上传

    /**
     * Limits used together in isRecordParsingOK: a record is rejected only when both its average
     * speed and its distance exceed a pair of limits.
     */
    private static final int RECORD_OVER_SPEED_1 = 50000;
    private static final int RECORD_OVER_DISTANCE_1 = 10000;
    private static final int RECORD_OVER_SPEED_2 = 48000;
    private static final int RECORD_OVER_DISTANCE_2 = 30000;
 
    /**
     * Negative results of isRecordParsingOK; isUploadRecordOK turns them into a user message.
     */
    private static final int RECORD_ERROR_NULL = -1;//未填充数据
    private static final int RECORD_ERROR_NOT_START = -2;//未计时
    private static final int RECORD_ERROR_CHECK_TAG_ERROR = -3;//效验出错
    private static final int RECORD_ERROR_SPEED_ABNORM = -4;//速度异常

    private RecordUploader(Context context) {
        // The application context is kept rather than the caller's context, because this singleton
        // outlives any single screen.
        this.context = context.getApplicationContext();
        isUploadingRecord = false;
        uploadList = new CopyOnWriteArrayList<UploadRecordRef>();
        userManager = new UserManager(this.context);

    }

    /**
     * Returns the singleton and, when it already exists, also clears the uploading flag, so a
     * later start call is not blocked by an earlier upload.
     */
    public static RecordUploader getInstance(Context context) {
        if (me == null) {
            me = new RecordUploader(context);
        } else {
            me.isUploadingRecord = false;
        }
        return me;
    }

    public boolean getIsUploadingRecord() {
        return isUploadingRecord;
    }

    public List<UploadRecordRef> getUploadRecordRef() {
        return uploadList;
    }

    public void setRecordUploadListener(RecordUploadListener listener) {
        this.listener = listener;
    }

    /**
     * 效验哪些是要传的,然后把它添加到list中,然后返回list的大小即可
     */
    public int checkUploadRecord() {
        // The list is rebuilt from scratch only when nothing is uploading; during an upload the
        // existing references, and their statuses, are kept and new ones are appended.
        if (!isUploadingRecord) {
            uploadList.clear();
        }

        // Only the first MAX_UPLOAD_ONCE records of the database result are turned into
        // references, each starting with retry count 0 and the waiting status.
        List<Record> records = userManager.getUnUploadRecords();

        int num = records.size() > MAX_UPLOAD_ONCE ? MAX_UPLOAD_ONCE : records.size();

        for (int i = 0; i < num; i++) {
            Record record = records.get(i);
            UploadRecordRef ref = new UploadRecordRef(record.getLocalRecordId(), record.getRecordFileName(), 0);
            // Duplicates are detected through UploadRecordRef.equals, which compares only the
            // local record id (and the owning uploader), so a record already listed keeps its
            // current status.
            if (!findUploadRecordInList(ref)) {
                uploadList.add(ref);
            }
        }


        // Successfully uploaded entries are dropped so the returned size counts only pending or
        // failed ones; while an upload is running the size may exceed ten because older entries
        // are kept.
        for (UploadRecordRef uploadRecordRef : uploadList) {
            if (uploadRecordRef.getUploadingStatus() == UPLOAD_STATUS_SUCESS) {
                uploadList.remove(uploadRecordRef);
            }
        }

        return uploadList.size();
    }

    /**
     * 该函数只上传1个记录
     */
    public void startUploadingOneRecord(String localRecordId) {
        // Ignored completely while another upload is in progress; in that case no listener
        // callback is made.
        if (!isUploadingRecord) {
            isUploadingRecord = true;
            // The counter restarts, so uploadingFinished later reports only this single record.
            uploadNumber = 0;

            // The record must already be in uploadList (filled by checkUploadRecord); an unknown
            // id or an already uploaded one ends at once with uploadingFinished.
            UploadRecordRef uploadRecordRef = getUploadRecordRefFromList(localRecordId);
            Record rec = userManager.getRecord(localRecordId);
            if (uploadRecordRef != null
                    && uploadRecordRef.getUploadingStatus() != UPLOAD_STATUS_SUCESS) {
                // Validation failure has already been reported through uploadingFailed by
                // isUploadRecordOK; here the flag is released and the finish is reported.
                boolean b = isUploadRecordOK(uploadRecordRef);
                if (b) {

                    // A record carrying fittime, sn and deviceType is sent through the overload
                    // that adds these device values to the request; otherwise the plain overload
                    // is used.
                    if (rec.getFittime() != null && rec.getSn() != null && rec.getDeviceType() != null) {
                        LogUtil.i(TAG, "未上传的记录中是来自于码表的,故而三个参数是:fittime="
                                + rec.getFittime() + ",sn=" + rec.getSn() + ",deviceType="
                                + rec.getDeviceType());
                        doUploadRecordNetwork(uploadRecordRef.getLocalRecordId(),
                                uploadRecordRef.getRecordFileName(), rec.getDeviceType(),
                                rec.getSn(), rec.getFittime());
                        return;
                    }

                    doUploadRecordNetwork(uploadRecordRef.getLocalRecordId(),
                            uploadRecordRef.getRecordFileName());
                    return;
                } else {
                    isUploadingRecord = false;
                    if (listener != null) {
                        listener.uploadingFinished(uploadNumber);
                        return;
                    }
                }
            } else {
                isUploadingRecord = false;
                if (listener != null) {
                    listener.uploadingFinished(uploadNumber);
                    return;
                }
            }

        }
    }

    /**
     * 该函数等待上传所有的记录
     */
    public void startAutoUploadingRecord() {
        // Without a connection nothing starts and no listener callback is made.
        if (NetUtil.isConnectInternet(context)) {
            isAutoUploading = true;
            uploadNumber = 0;

            // Starts the chain; each completed upload re-enters doUploadTask from afterUpload
            // while isAutoUploading stays true.
            doUploadTask();
        } else {
            return;
        }
    }

    /**
     * Takes the next valid waiting reference and starts its upload; when none is left it ends
     * automatic mode and reports the accumulated count.
     */
    private void doUploadTask() {
        if (!isUploadingRecord) {
            isUploadingRecord = true;
            //等待要开始上传的其中之一
            UploadRecordRef ref = fetchRecordUpload();
            if (ref != null) {
                Record rec = userManager.getRecord(ref.getLocalRecordId());
                if (rec.getFittime() != null && rec.getDeviceType() != null
                        && rec.getSn() != null) {
                    LogUtil.i(TAG, "未上传的记录中是来自于码表的,故而三个参数是:fittime="
                            + rec.getFittime() + ",sn=" + rec.getSn() + ",deviceType="
                            + rec.getDeviceType());
                    doUploadRecordNetwork(ref.getLocalRecordId(), ref.getRecordFileName(),
                            rec.getDeviceType(), rec.getSn(), rec.getFittime());
                    return;
                }

                // Same choice as in startUploadingOneRecord: the device overload is used only when
                // all three device fields are present.
                doUploadRecordNetwork(ref.getLocalRecordId(), ref.getRecordFileName());
            } else {
                //无可上传的记录...
                isUploadingRecord = false;
                isAutoUploading = false;
                if (listener != null) {
                    listener.uploadingFinished(uploadNumber);
                    return;
                }
            }
        }
    }

    /**
     * Linear search using equals, meaning a match on local record id.
     */
    private boolean findUploadRecordInList(UploadRecordRef ref) {
        for (UploadRecordRef record : uploadList) {
            if (ref.equals(record)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first reference with the given id, or null; localRecordId of the listed
     * references must not be null because equals is called on it.
     */
    public UploadRecordRef getUploadRecordRefFromList(String localRecordId) {
        for (UploadRecordRef record : uploadList) {
            if (record.getLocalRecordId().equals(localRecordId)) {
                return record;
            }
        }
        return null;
    }

    /**
     * Scans in list order; a waiting reference that fails validation is marked failed by
     * isUploadRecordOK and the scan continues to the next one.
     */
    private UploadRecordRef fetchRecordUpload() {
        for (UploadRecordRef record : uploadList) {
            if (record.getUploadingStatus() == UPLOAD_STATUS_WAIT) {//等待
                boolean b = isUploadRecordOK(record);
                if (b) {
                    return record;
                }
            }
        }
        return null;
    }

    /**
     * 判断所的要上传的记录是否正确
     *
     * @param record
     * @return
     */
    public boolean isUploadRecordOK(UploadRecordRef record) {
        // A valid record file must exist, be a regular file and be non-empty; only then is its
        // content parsed.
        File file = new File(record.getRecordFileName());
        if (file.exists() && !file.isDirectory() && file.length() != 0) {
            int nRet = isRecordParsingOK(record.getRecordFileName());
            if (nRet < 0) {
                String message = "";
                // Check-tag and speed errors are reported as abnormal data, all other parse errors
                // (no data, no start or end time) as a damaged file.
                if (nRet == RECORD_ERROR_SPEED_ABNORM || nRet == RECORD_ERROR_CHECK_TAG_ERROR) {
                    message = "记录数据异常,不能上传";
                } else {
                    message = "记录文件损坏了";
                }
                LogUtil.i(TAG, message);
                if (listener != null) {
                    listener.uploadingFailed(record.getLocalRecordId(), UPLOAD_STATUS_FAILED
                            + "", message);
                }
                // Marking the reference failed keeps fetchRecordUpload from choosing it again.
                setUploadRecordStatus(record.getLocalRecordId(), UPLOAD_STATUS_FAILED, message);
                return false;
            }

            // A valid record is put back to waiting with an empty message, which also resets a
            // reference that failed earlier.
            setUploadRecordStatus(record.getLocalRecordId(), UPLOAD_STATUS_WAIT, "");
            return true;
        } else {
            final String message = "记录文件丢失了!";
            LogUtil.i(TAG, message);
            if (listener != null) {
                listener.uploadingFailed(record.getLocalRecordId(), UPLOAD_STATUS_FAILED + "",
                        message);
            }
            setUploadRecordStatus(record.getLocalRecordId(), UPLOAD_STATUS_FAILED, message);
            return false;
        }
    }

    /**
     * Returns 0 for a usable record or one of the RECORD_ERROR codes; the checks run in order and
     * the first match wins.
     */
    private int isRecordParsingOK(String recordFileName) {
        Record rec = SportRecord.readRecordFromFile(recordFileName, true);
        if (rec == null) {
            return RECORD_ERROR_NULL;
        } else if (rec.getEndTime() == 0 || rec.getStartTime() == 0) {
            return RECORD_ERROR_NOT_START;
        } else if (rec.getCheckTag() > 0
                && rec.getCheckTag() != (rec.getStartTime() + rec.getDistance() + rec.getScore())) {
            return RECORD_ERROR_CHECK_TAG_ERROR;
        } else if (rec.getAvgSpeed() > RECORD_OVER_SPEED_1
                && rec.getDistance() > RECORD_OVER_DISTANCE_1) {
            return RECORD_ERROR_SPEED_ABNORM;
        } else if (rec.getAvgSpeed() > RECORD_OVER_SPEED_2
                && rec.getDistance() > RECORD_OVER_DISTANCE_2) {
            return RECORD_ERROR_SPEED_ABNORM;
        } else {
            return 0;
        }
    }

    /**
     * Updates only the first reference with a matching id; an unknown id changes nothing.
     */
    public void setUploadRecordStatus(String recordId, int status, String message) {
        for (UploadRecordRef record : uploadList) {
            if (record.getLocalRecordId().equals(recordId)) {
                record.setUploadingStatusWithMessage(status, message);
                break;
            }
        }
    }

    /**
     * 删除某上传记录
     *
     * @param localRecordId
     */
    public void removeUploadRecord(String localRecordId) {
        // Removes the first reference with this id, if any.
        synchronized (uploadList) {
            for (UploadRecordRef ref : uploadList) {
                if (ref.getLocalRecordId().equals(localRecordId)) {
                    uploadList.remove(ref);
                    return;
                }
            }
        }

    }

    /**
     * 上传记录的网络接口
     *
     * @param localRecordId
     * @param recordFileName
     */
    private void doUploadRecordNetwork(final String localRecordId, final String recordFileName) {
        // Offline: the record is reported failed with code "-2", automatic mode stops and the
        // finished count is reported, all without touching the reference status.
        if (!NetUtil.isConnectInternet(context)) {
            isUploadingRecord = false;
            if (listener != null) {
                listener.uploadingFailed(localRecordId, -2 + "", "无法访问网络");
            }

            if (isAutoUploading) {
                isAutoUploading = false;
            }
            if (listener != null) {
                listener.uploadingFinished(uploadNumber);
            }

            return;
        }

        if (listener != null) {
            // uploadingBegin is sent only once the upload really starts, after the connectivity
            // check.
            listener.uploadingBegin(localRecordId);
        }

        LogUtil.i(TAG, "uploading..." + localRecordId);
        File recordFile = new File(recordFileName);
        User user = new UserServiceImpl(context).getCurrentUser();

        HttpAsyncClient httpClient = new HttpAsyncClient();
        // Request timeout passed to the HTTP client; when it expires the failure callback reports
        // a network error.
        httpClient.setTimeout(25000);
        HttpParams params = new HttpParams();
        //压缩记录文件
        final String zipFileName = recordFileName + ".zip";
        // The record is sent zipped when zipping succeeds, otherwise the raw file is attached;
        // either way afterUpload deletes the zip path later.
        if (FileUtil.zipOneFile(recordFileName, zipFileName)) {
            File zipRecord = new File(zipFileName);
            params.put("RecordFile", zipRecord);
        } else {
            params.put("RecordFile", recordFile);
        }
        // The user token and the local record id travel in the query string; the local id is what
        // the callback uses to update the database and the reference.
        String URL = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
                + "bk_uploadRecord?ton=" + user.getToken() + "&localRecordId=" + localRecordId;

        // 分段匹配
        String matchedSegmentIds = "";
        // The record file is read a second time here to match its track against known segments; an
        // unreadable file or empty track simply adds no segment parameter.
        Record record = SportRecord.readRecordFromFile(recordFileName, true);
        if (null != record && !StringUtil.isEmpty(record.getTrack())) {
            matchedSegmentIds = SegmentMatchService.getInstance(context).checkSegmentMatch(
                    record.getTrack());
            LogUtil.e(TAG, "matchedSegmentIds:" + matchedSegmentIds);
            if (!StringUtil.isEmpty(matchedSegmentIds)) {
                matchedSegmentIds = "&matchSegmentIds=" + matchedSegmentIds;
            } else {
                matchedSegmentIds = "";
            }
        }

        URL += matchedSegmentIds;

        // A current-time parameter makes each request URL distinct.
        URL += "&timestamp=" + System.currentTimeMillis();
        httpClient.post(URL, params, new JsonHttpCallback() {

            @Override
            public void onFailure(Throwable error, JSONObject content) {
                super.onFailure(error, content);
                // Transport failures reach afterUpload as failed with code "-2" and no result.
                afterUpload(-1, "-2", "网络超时或网络错误", null);
            }

            @Override
            public void onSuccess(JSONObject content) {
                super.onSuccess(content);
                // Defaults describe a server error ("-3"); they stay in place when a JSON field is
                // missing or the result cannot be parsed, so such responses count as failures.
                RecordUploadResult result = null;
                String errorCode = "-3";
                String message = "服务器错误";
                try {
                    String status = content.getString("status");
                    String func = content.getString("func");
                    if ("ok".equals(status)) {
                        // Only a response naming the uploadRecord function carries a result; an
                        // "ok" response for any other function is treated as success with a null
                        // result.
                        if ("uploadRecord".equals(func)) {
                            try {
                                result = RecordUploadResult.parseFramJSON(content);
                                // A returned record id of 0 is stored as 1, so the database always
                                // receives a non-zero server id for an uploaded record.
                                if (result.getRecordId() == 0) {
                                    result.setRecordId(1);
                                }
                                userManager.setRecordRecordId(localRecordId, result.getRecordId());
                                // The counter is raised only after the server id is saved, so a
                                // response whose parsing throws is not counted.
                                uploadNumber++;

                                errorCode = "0";
                                message = "";
                            } catch (Exception e) {
                            }
                        } else {
                            errorCode = "0";
                            message = "";
                        }
                    } else {
                        // For non-"ok" responses the server code 310003 gets the
                        // overlapping-record message, every other code the transfer or format
                        // message, and the error code becomes "-5".
                        String code = content.getString("errorCode");
                        if ("310003".equals(code)) {
                            message = "该记录与其他记录重叠";
                        } else {
                            message = "网络传输或文件格式错误";
                        }
                        errorCode = "-5";
                    }
                } catch (JSONException e) {
                } finally {
                    // Runs in finally so that afterUpload is reached on every path, including a
                    // JSONException, which releases the uploading flag.
                    afterUpload("0".equals(errorCode) ? UPLOAD_STATUS_SUCESS : UPLOAD_STATUS_FAILED,
                            errorCode, message, result);
                }
            }

            // Common end of every response: removes the temporary zip, releases the lock, records
            // the status, notifies the listener and then continues or ends the chain.
            private void afterUpload(int status, String errorCode, String message,
                                     RecordUploadResult result) {

                //删除zip记录
                FileUtil.deleteFileByPath(zipFileName);


                // The flag is cleared before doUploadTask is called below; otherwise doUploadTask
                // would see an upload in progress and stop the chain.
                isUploadingRecord = false;
                setUploadRecordStatus(localRecordId, status, message);
                if (listener != null) {
                    if (status == UPLOAD_STATUS_SUCESS) {
                        LogUtil.i(TAG, "upload ok!");
                        listener.uploadingSuccess(localRecordId, result);

                        // 获取分段简要结果
                        if (result != null) {
                            // After a successful upload with a parsed result, segment information
                            // for the server record id is requested.
                            RecordSegmentTopNotify.getInstance(IBikeApp.getContext()).getRecordSegmentInfoForNotify(
                                    result.getRecordId());
                        }
                    } else {
                        LogUtil.e(TAG, message);
                        listener.uploadingFailed(localRecordId, errorCode, message);
                    }
                }
                // In automatic mode uploadingFinished is not sent here; doUploadTask sends it once
                // no waiting reference remains.
                if (isAutoUploading) {
                    doUploadTask();
                } else {
                    if (listener != null) {
                        listener.uploadingFinished(uploadNumber);
                    }
                }

                // A medal id in the result is saved and announced to other screens as a HomeEvent
                // of type 19 carrying the medal id as its message.
                if (result != null && !StringUtil.isEmpty(result.getMedalId())) {
                    ShareUtils.saveOneMedalId(context, result.getMedalId());
                    HomeEvent event = new HomeEvent();
                    event.setType(19);
                    event.setMessage(result.getMedalId());
                    EventBus.getDefault().post(event);
                    LogUtil.e(TAG, "medalId:" + result.getMedalId());
                }

                // A post-action URL from the server is saved for later use.
                if (result != null && !StringUtil.isEmpty(result.getPostActionUrl())) {
                    ShareUtils.savePostActionUrl(context, result.getPostActionUrl());
                }

            }
        });
    }

    /**
     * 加入了码表设备参数的上传接口
     *
     * @param localRecordId
     * @param recordFileName
     * @param deviceType
     * @param sn
     * @param fittime
     */
    public void doUploadRecordNetwork(String localRecordId, String recordFileName,
                                      String deviceType, String sn, String fittime) {
        // Offline: this path reports failure, stops the automatic chain and sends the finished count.
        if (!NetUtil.isConnectInternet(context)) {
            isUploadingRecord = false;
            if (listener != null) {
                listener.uploadingFailed(localRecordId, -2 + "", "无法访问网络");
            }
            isAutoUploading = false;
            if (listener != null) {
                listener.uploadingFinished(uploadNumber);
            }
            return;
        }

        if (listener != null) {
            listener.uploadingBegin(localRecordId);
        }

        LogUtil.i(TAG, "uploading..." + localRecordId);
        File recordFile = new File(recordFileName);
        User user = new UserServiceImpl(context).getCurrentUser();
        HttpAsyncClient httpClient = new HttpAsyncClient();

        httpClient.setTimeout(25000);
        HttpParams params = new HttpParams();
        //压缩记录文件
        final String zipFileName = recordFileName + ".zip";
        if (FileUtil.zipOneFile(recordFileName, zipFileName)) {
            File zipRecord = new File(zipFileName);
            params.put("RecordFile", zipRecord);
        } else {
            params.put("RecordFile", recordFile);
        }
        // The device values go into the query string, so they are URL-encoded. "UTF-8" is always
        // supported, so the catch is never reached.
        try {
            // sn and fittime go through String.valueOf, so a null value is encoded as the text
            // "null"; deviceType is encoded directly.
            deviceType = URLEncoder.encode(deviceType, "UTF-8");
            sn = URLEncoder.encode(String.valueOf(sn), "UTF-8");
            fittime = URLEncoder.encode(String.valueOf(fittime), "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        String URL = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
                + "bk_uploadRecord?ton=" + user.getToken() + "&localRecordId=" + localRecordId;

        // 分段匹配
        String matchedSegmentIds = "";
        // Segment matching works as in the other overload: the parameter is added only when the
        // match result is non-empty.
        Record record = SportRecord.readRecordFromFile(recordFileName, true);
        if (null != record && !StringUtil.isEmpty(record.getTrack())) {
            matchedSegmentIds = SegmentMatchService.getInstance(context).checkSegmentMatch(
                    record.getTrack());
            LogUtil.e(TAG, "matchedSegmentIds:" + matchedSegmentIds);
            if (!StringUtil.isEmpty(matchedSegmentIds)) {
                matchedSegmentIds = "&matchSegmentIds=" + matchedSegmentIds;
            } else {
                matchedSegmentIds = "";
            }
        }

        // The encoded device values are appended after any segment parameter.
        URL += matchedSegmentIds
                + "&deviceType=" + deviceType + "&sn=" + sn + "&fittime=" + fittime;

        httpClient.post(URL, params, new JsonHttpCallback() {

            @Override
            public void onFailure(Throwable error, JSONObject content) {
                super.onFailure(error, content);
                // Transport failures end as failed with code "-2", as in the other overload.
                afterUpload(-1, "-2", "网络超时或网络错误", null);
            }

            @Override
            public void onSuccess(JSONObject content) {
                super.onSuccess(content);
                RecordUploadResult result = null;
                // Same defaults and response handling as the other overload: missing fields or an
                // unparsable result leave code "-3" and count as a failure.
                String errorCode = "-3";
                String message = "服务器错误";
                try {
                    String status = content.getString("status");
                    String func = content.getString("func");
                    if ("ok".equals(status)) {
                        if ("uploadRecord".equals(func)) {
                            try {
                                result = RecordUploadResult.parseFramJSON(content);
                                // A server record id of 0 is replaced by 1 before it is stored
                                // locally.
                                if (result.getRecordId() == 0) {
                                    result.setRecordId(1);
                                }
                                userManager.setRecordRecordId(localRecordId, result.getRecordId());
                                uploadNumber++;

                                errorCode = "0";
                                message = "";
                            } catch (Exception e) {
                            }
                        } else {
                            errorCode = "0";
                            message = "";
                        }
                    } else {
                        // Server code 310003 selects the overlap message; any other non-"ok"
                        // response gets the transfer or format message, both with code "-5".
                        String code = content.getString("errorCode");
                        if ("310003".equals(code)) {
                            message = "该记录与其他记录重叠";
                        } else {
                            message = "网络传输或文件格式错误";
                        }
                        errorCode = "-5";
                    }
                } catch (JSONException e) {
                } finally {
                    // The finally block guarantees afterUpload runs once per response.
                    afterUpload("0".equals(errorCode) ? UPLOAD_STATUS_SUCESS : UPLOAD_STATUS_FAILED,
                            errorCode, message, result);
                }
            }

            // Unlike the other overload's afterUpload, a success here does not request segment
            // information.
            private void afterUpload(int status, String errorCode, String message,
                                     RecordUploadResult result) {

                //删除zip记录
                FileUtil.deleteFileByPath(zipFileName);


                // Cleared before the possible doUploadTask call so the chain can pick the next
                // record.
                isUploadingRecord = false;
                setUploadRecordStatus(localRecordId, status, message);
                if (listener != null) {
                    if (status == UPLOAD_STATUS_SUCESS) {
                        LogUtil.i(TAG, "upload ok!");
                        listener.uploadingSuccess(localRecordId, result);
                    } else {
                        LogUtil.e(TAG, message);
                        listener.uploadingFailed(localRecordId, errorCode, message);
                    }
                }
                // In automatic mode the chain continues; otherwise the finished count is reported
                // right away.
                if (isAutoUploading) {
                    doUploadTask();
                } else {
                    if (listener != null) {
                        listener.uploadingFinished(uploadNumber);
                    }
                }

                // Medal ids are saved and broadcast as a HomeEvent of type 19, and any post-action
                // URL is saved, exactly as in the other overload.
                if (result != null && !StringUtil.isEmpty(result.getMedalId())) {
                    ShareUtils.saveOneMedalId(context, result.getMedalId());
                    HomeEvent event = new HomeEvent();
                    event.setType(19);
                    event.setMessage(result.getMedalId());
                    EventBus.getDefault().post(event);
                    LogUtil.e(TAG, "medalId:" + result.getMedalId());
                }
                if (result != null && !StringUtil.isEmpty(result.getPostActionUrl())) {
                    ShareUtils.savePostActionUrl(context, result.getPostActionUrl());
                }
            }
        });
    }

    /**
     * 要上传的记录类
     */
    public class UploadRecordRef {
        private String localRecordId;
        private String recordFileName;
        /**
         * Set by the constructor and its setter; nothing in this class reads it to decide
         * anything.
         */
        private int retryTimes;// 已经尝试的次数
        private int uploadingStatus;
        private String uploadingStatusMessage;

        public UploadRecordRef(String localRecordId, String recordFileName, int retryTimes) {
            this.localRecordId = localRecordId;
            this.recordFileName = recordFileName;
            this.retryTimes = retryTimes;
            this.uploadingStatus = UPLOAD_STATUS_WAIT;
            this.uploadingStatusMessage = "";
        }

        public String getLocalRecordId() {
            return localRecordId;
        }

        public void setLocalRecordId(String localRecordId) {
            this.localRecordId = localRecordId;
        }

        public int getRetryTimes() {
            return retryTimes;
        }

        public void setRetryTimes(int retryTimes) {
            this.retryTimes = retryTimes;
        }

        public String getRecordFileName() {
            return recordFileName;
        }

        public void setRecordFileName(String recordFileName) {
            this.recordFileName = recordFileName;
        }

        // 0:初始化；-1:上传出错；1:上传成功
        public int getUploadingStatus() {
            return uploadingStatus;
        }

        public String getUploadingStatusMessage() {
            return uploadingStatusMessage;
        }

        /**
         * Status and message are always set together, so the message describes the current status;
         * an empty message accompanies waiting.
         */
        public void setUploadingStatusWithMessage(int uploadingStatus, String uploadingStatusMessage) {
            this.uploadingStatus = uploadingStatus;
            this.uploadingStatusMessage = uploadingStatusMessage;
        }

        /**
         * Hash combines the owning uploader with the local record id, matching equals; the file
         * name, status and retry count are ignored. For example, with an outer hash h and id hash
         * k the result is 31 * (31 + h) + k.
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + getOuterType().hashCode();
            result = prime * result + ((localRecordId == null) ? 0 : localRecordId.hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            UploadRecordRef other = (UploadRecordRef) obj;
            if (!getOuterType().equals(other.getOuterType()))
                return false;
            if (localRecordId == null) {
                if (other.localRecordId != null)
                    return false;
            } else if (!localRecordId.equals(other.localRecordId))
                return false;
            return true;
        }

        /**
         * Gives equals and hashCode access to the enclosing instance, which is what ties equality
         * to one uploader.
         */
        private RecordUploader getOuterType() {
            return RecordUploader.this;
        }

    }

}
