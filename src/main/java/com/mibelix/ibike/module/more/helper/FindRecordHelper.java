/*
 * Checks, repairs and uploads record files stored as XML under a record root element.
 * checkRecordIntegrity and isUploadRecordOK decide whether a file is complete and passes sanity
 * checks. splicingRecord rebuilds a file's track from a separate log file, recomputes the close
 * value and writes the document back through docSave. doUploadRecordNetwork and upLoadLostRecord
 * post a file to the bike web site with the current user's token, and report the outcome in HTTP
 * callbacks to the RecordUploadListener set by setRecordUploadListener.
 */
package com.mibelix.ibike.module.more.helper;

import android.content.Context;

import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.main.bean.HomeEvent;
import com.mibelix.ibike.module.ride.SportRecord;
import com.mibelix.ibike.module.stream.record.bean.Record;
import com.mibelix.ibike.module.stream.record.bean.RecordUploadResult;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.http.HttpAsyncClient;
import com.mibelix.ibike.network.http.HttpParams;
import com.mibelix.ibike.network.http.JsonHttpCallback;
import com.mibelix.ibike.service.SegmentMatchService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.FileUtil;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.RecordUploadListener;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.InputSource;

/**
 * 找记录解析类
 */
public class FindRecordHelper {

    /**
     * 无数据文件
     */
    public static final int Record_Error_Null = -1;
    /**
     * 无startTime或者closeTime标签
     */
    public static final int Record_Error_NotStart = -2;
    /**
     * checkTag不一致
     */
    public static final int Record_Error_CheckTagError = -3;
    /**
     * 速度异常
     */
    public static final int Record_Error_SpeedAbnorm = -4;

    /**
     * 距离最低不合法标准
     */
    public static final int Record_OverDistance_1 = 10000;
    /**
     * （高速状态）距离最低不合法标准
     */
    public static final int Record_OverDistance_2 = 30000;
    /**
     * 速度最大合法值
     */
    public static final int Record_OverSpeed_1 = 50000;
    /**
     * (高速状态)最大合法值
     */
    public static final int Record_OverSpeed_2 = 48000;

    //=========================================================================================

    /**
     * 记录上传失败
     */
    public static final int UPLOAD_STATUS_FAILED = -1;
    /**
     * Codes that upLoadLostRecord passes to the listener: "-3" when the lost-record upload fails
     * and "3" when it succeeds.
     */
    public static final String UPLOAD_STATUS_FAILED_M = "-3";

    /**
     * 记录上传成功
     */
    public static final int UPLOAD_STATUS_SUCESS = 1;
    public static final String UPLOAD_STATUS_SUCCESS_M= "3";

    /**
     * 找回失败
     */
    public static final String FIND_STATUS_FAILED = "-2";
    /**
     * 找回成功
     */
    public static final String FIND_STATUS_SUCCESS = "2";

    private static final String TAG = "FindRecordHelper";


    private static FindRecordHelper instance;
    /**
     * Stores the mapping from a local record id to the server's record id after a successful
     * uploadRecord response.
     */
    private UserManager userManager = null;

    public void setRecordUploadListener(RecordUploadListener listener) {
        this.listener = listener;
    }

    /**
     * Gets the begin, success and failure callbacks of uploads. It can be left null, and most
     * paths check for null before calling it.
     */
    private RecordUploadListener listener;

    /**
     * 连贯性检查
     * <p/>
     * 正常文件 返回1
     * <p/>
     * 缺少startTime标签或closeTime标签返回0
     */
    public int checkRecordIntegrity(String recordfilename) {
        // Returns 1 only when both record/track and record/close hold non-empty text. A missing
        // file, a parse error, or an absent or empty element gives 0.
        int integrity = 0;

        File file = new File(recordfilename);
        if (!file.exists() || !file.isFile()) {
            return 0;
        }

        SAXReader reader = new SAXReader();
        // 不解析外部实体
        reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
        Document doc;
        try {
            doc = reader.read(file);
        } catch (DocumentException e) {
            e.printStackTrace();
            return 0;
        }

        Element startTime = (Element) doc.selectSingleNode("record/track");
        Element closeTime = (Element) doc.selectSingleNode("record/close");

        String startTimeTxt = "";
        String closeTimeTxt = "";

        if (startTime != null)
            startTimeTxt = startTime.getText();
        if (closeTime != null)
            closeTimeTxt = closeTime.getText();

        if (StringUtil.isEmpty(startTimeTxt) || StringUtil.isEmpty(closeTimeTxt)) {
            return 0;
        } else {
            integrity = 1;
        }

        return integrity;
    }

    /**
     * 记录的拼接方法
     *
     * @param outputxmlpath 要找回记录的存储路径
     * @param inputlogpath  找回记录的重修文件路径
     */
    public synchronized boolean splicingRecord(String outputxmlpath, String inputlogpath) {
        // Returns false when the output file is missing or unparsable, its root is not record, or
        // the log file is missing or unreadable. In each of these cases nothing is written.
        boolean result = false;
        File file = new File(outputxmlpath);
        if (!file.exists() || !file.isFile()) {
            return false;
        }

        SAXReader reader = new SAXReader();
        // 不解析外部实体
        reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
        Document doc = null;
        try {
            doc = reader.read(file);
        } catch (DocumentException e) {
            e.printStackTrace();
            return false;
        }

        // start/time, distance and score feed the new close value. Any of them that is missing or
        // not numeric counts as 0.
        Element start = (Element) doc.selectSingleNode("record/start/time");
        Element distance = (Element) doc.selectSingleNode("record/distance");
        Element score = (Element) doc.selectSingleNode("record/score");
        Element startTime = (Element) doc.selectSingleNode("record/track");
        Element closeTime = (Element) doc.selectSingleNode("record/close");

        Element root = doc.getRootElement();
        if (root == null || !"record".equals(root.getName())) {
            return false;
        }
        // A missing track or close element is added under the root, so a saved document always has
        // both.
        if (startTime == null) {
            startTime = root.addElement("track");
        }
        if (closeTime == null) {
            closeTime = root.addElement("close");
        }

        String startTxt = start != null ? start.getText() : "";
        String distanceTxt = distance != null ? distance.getText() : "";
        String scoreTxt = score != null ? score.getText() : "";
        String startTimeTxt = "";
        String closeTimeTxt = "";

        try {
            File logFile = new File(inputlogpath);

            if (logFile.exists()) {
                // The whole log file text becomes the new track content. If reading fails, a
                // log line is written and false is returned.
                startTimeTxt = FileUtil.readTextFile(logFile);
            } else {
                // Without a log file there is nothing to splice, so the document is left unsaved.
                return false;
            }
        } catch (IOException e) {
            LogUtil.e(TAG, "read track file failed");
            return false;
        }

        long startValue = 0;
        long distanceValue = 0;
        int scoreValue = 0;

        if (StringUtil.isNumber(startTxt)) {
            startValue = Long.parseLong(startTxt);
        }

        if (StringUtil.isNumber(distanceTxt)) {
            distanceValue = Long.parseLong(distanceTxt);
        }

        if (StringUtil.isNumber(scoreTxt)) {
            scoreValue = Integer.parseInt(scoreTxt);
        }

        // Example: start 1000, distance 2500 and score 7 give close "3507". This is the same sum
        // that isRecordParsingOK compares checkTag against.
        closeTimeTxt = String.valueOf(startValue + distanceValue + scoreValue);
        startTime.setText(startTimeTxt);
        closeTime.setText(closeTimeTxt);

        // The result depends only on whether the write succeeds.
        result = docSave(doc, file);

        return result;
    }

    /**
     * Creates the file if needed and overwrites it with the document's XML text. Returns false for
     * a null document, a failed create, or any IO error.
     */
    public synchronized boolean docSave(Document doc, File file) {
        if (doc == null) {
            return false;
        }

        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                return false;
            }
        }

        // The XML text is turned into bytes, read back as UTF-8 characters in blocks of up to
        // 1024, and written through the buffered writer.
        ByteArrayInputStream bais = new ByteArrayInputStream(doc
                .asXML().getBytes());

        BufferedWriter bw = null;
        int len = 0;
        try {
            char[] buffer = new char[1024];

            bw = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(file)));

            InputStreamReader isr = new InputStreamReader(bais, "UTF-8");
            while ((len = isr.read(buffer)) != -1) {
                bw.write(buffer, 0, len);
            }

        } catch (IOException e) {
            LogUtil.e(TAG, "读写文件IO异常");
            return false;
        } finally {
            // Because this finally block can return, an IO error while flushing or closing gives
            // false even after all data was written.
            try {
                if (bw != null) {
                    bw.flush();
                    bw.close();
                }
                bais.close();
            } catch (IOException e) {
                LogUtil.e(TAG, "文件结束时IO异常");
                return false;
            }
        }
        return true;
    }

    private Context context;

    /**
     * The context is kept for the user lookup, the segment matching and the ShareUtils storage
     * used by the upload methods.
     */
    public FindRecordHelper(Context mContext) {
        this.context = mContext;
        userManager = new UserManager(context);
    }

    /**
     * 判断记录文件是否已经解析成功
     */
    public boolean isUploadRecordOK(String recordFileName) {
        File file = new File(recordFileName);
        // isRecordParsingOK returns only 0 or a negative error code, so ">= 0" means every check
        // passed. A missing, directory or empty path fails before any parsing.
        boolean isUpload = file.exists() && !file.isDirectory() && file.length() != 0
                && isRecordParsingOK(recordFileName) >= 0;
        return isUpload;
    }

    /**
     * 检查解析记录文件
     * 结果：0正常；-1文件中无有效数据；-2无startTime或者closeTime标签；-3checkTag不一致;-4速度异常
     */
    private int isRecordParsingOK(String recordFileName) {
        // The checks run in order, and the first one that fails decides the returned code.
        Record record = SportRecord.readRecordFromFile(recordFileName, true);
        if (record == null) {
            return Record_Error_Null;
        } else if (record.getStartTime() == 0 || record.getEndTime() == 0) {
            return Record_Error_NotStart;
        } else if (record.getCheckTag() > 0
                && record.getCheckTag() != record.getStartTime()
                + record.getDistance() + record.getScore()) {
            // checkTag is compared only when it is above 0. Example: startTime 1000, distance 2500
            // and score 7 need checkTag 3507, otherwise the result is -3.
            return Record_Error_CheckTagError;
        } else if ((record.getAvgSpeed() > Record_OverSpeed_1 && record.getDistance() > Record_OverDistance_1)
                || (record.getAvgSpeed() > Record_OverSpeed_2 && record.getDistance() > Record_OverDistance_2)) {
            // Example: avgSpeed 49000 with distance 35000 fails through the second clause.
            // avgSpeed 49000 with distance 20000 passes, because 49000 is not over 50000 and 20000
            // is not over 30000.
            return Record_Error_SpeedAbnorm;
        }
        return 0;
    }


    /**
     * 网络上传记录
     */
    public void doUploadRecordNetwork(final String localRecordIds, final String recordFileName) {

        // Begin is reported before any work, so a later failure still follows it.
        if (listener != null)
            listener.uploadingBegin(localRecordIds);
        File uploadFile = new File(recordFileName);

        final User user = new UserServiceImpl(context).getCurrentUser();

        HttpAsyncClient client = new HttpAsyncClient();
        client.setTimeout(25 * 1000);
        HttpParams params = new HttpParams();

        // The zip is sent when zipping succeeds; otherwise the original file goes under the same
        // RecordFile field.
        String zipFileName = recordFileName + ".zip";
        if (FileUtil.zipOneFile(recordFileName, zipFileName)) {
            uploadFile = new File(zipFileName);
            params.put("RecordFile", uploadFile);
        } else {
            params.put("RecordFile", uploadFile);
        }

        // The record is read here only to match its track against segments. A null record or an
        // empty track sends no segment ids.
        Record record = SportRecord.readRecordFromFile(recordFileName, true);
        String matchedSegmentIds = "";
        if (record != null && !StringUtil.isEmpty(record.getTrack())) {
            SegmentMatchService segmentMgr = SegmentMatchService.getInstance(context);
            matchedSegmentIds = segmentMgr.checkSegmentMatch(record.getTrack());
            LogUtil.e(TAG, "matchedSegmentIds:" + matchedSegmentIds);
            // The matchSegmentIds parameter is added only when the match returned ids.
            if (!StringUtil.isEmpty(matchedSegmentIds)) {
                matchedSegmentIds = "&matchSegmentIds=" + matchedSegmentIds;
            } else {
                matchedSegmentIds = "";
            }
        }

        // localRecordIds goes into the URL as given, and the timestamp makes each request URL
        // different.
        String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite() + "bk_uploadRecord?" +
                "ton=" + user.getToken() +
                "&localRecordId=" + localRecordIds +
                matchedSegmentIds +
                "&timestamp=" + System.currentTimeMillis();
        client.post(url, params, new JsonHttpCallback() {

            @Override
            public void onFailure(Throwable throwable, JSONObject response) {
                super.onFailure(throwable, response);
                // A transport failure is reported with FIND_STATUS_FAILED as its status string.
                afterUpload(UPLOAD_STATUS_FAILED, FIND_STATUS_FAILED, "网络超时或网络错误", null);
            }

            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);

                // These failure defaults stay unless the response proves success. A JSONException
                // or an unparsable result is therefore reported as a server error.
                int status = UPLOAD_STATUS_FAILED;
                String mes = "服务器错误";
                String statuss = FIND_STATUS_FAILED;

                RecordUploadResult result = null;
                try {

                    String st = response.getString("status");
                    String func = response.getString("func");
                    if ("ok".equals(st)) {
                        // For uploadRecord, the result must parse and its record id must be stored
                        // before the upload counts as a success. Any other func with status "ok"
                        // counts as a success with a null result.
                        if ("uploadRecord".equals(func)) {
                            try {
                                result = RecordUploadResult.parseFramJSON(response);
                                userManager.setRecordRecordId(localRecordIds, result.getRecordId());
                                status = UPLOAD_STATUS_SUCESS;
                                statuss = FIND_STATUS_SUCCESS;
                            } catch (Exception e) {
                                // 解析失败时按上传失败处理
                            }
                        } else {
                            status = UPLOAD_STATUS_SUCESS;
                            statuss = FIND_STATUS_SUCCESS;
                        }
                    } else {
                        String errorCode = response.getString("errorCode");
                        // errorCode 310003 gets the overlap message, and any other code gets the
                        // transfer or format message. A missing errorCode throws JSONException and
                        // keeps the server-error message.
                        if ("310003".equals(errorCode)) {
                            mes = "该记录与其他记录重叠";
                        } else {
                            mes = "网络传输或文件格式错误";
                        }
                    }

                } catch (JSONException e) {

                } finally {
                    // The finally block makes afterUpload run once for every response, whichever
                    // branch above was taken.
                    afterUpload(status, statuss, mes, result);
                }

            }

            private void afterUpload(int status, String statuss, String mes,
                                     RecordUploadResult result) {
                // The zip path is removed after every outcome, success or failure.
                FileUtil.deleteFileByPath(recordFileName + ".zip");

                if (listener != null) {
                    if (status == UPLOAD_STATUS_SUCESS) {
                        listener.uploadingSuccess(localRecordIds, result);
                    } else {
                        LogUtil.e(TAG, statuss);
                        listener.uploadingFailed(localRecordIds, mes, statuss);
                    }
                }

                // Medal and post-action data are handled only when a result was parsed. The medal
                // id is saved locally and also posted as a HomeEvent.
                if (result != null && !StringUtil.isEmpty(result.getMedalId())) {
                    ShareUtils.saveOneMedalId(context, result.getMedalId());
                    HomeEvent event = new HomeEvent();
                    // 获得勋章事件
                    event.setType(19);
                    event.setMessage(result.getMedalId());
                    EventBus.getDefault().post(event);
                }

                if (result != null && !StringUtil.isEmpty(result.getPostActionUrl())) {
                    ShareUtils.savePostActionUrl(context, result.getPostActionUrl());
                }
            }
        });
    }

    /**
     * Posts a file as LostRecord. An empty file name still posts, only without a file. A named
     * file that does not exist is reported as a failure and nothing is posted.
     */
    public void upLoadLostRecord(String recordFileName) {
        HttpAsyncClient client = new HttpAsyncClient();
        final User user = new UserServiceImpl(context).getCurrentUser();
        client.setTimeout(25 * 1000);
        HttpParams params = new HttpParams();

        if (!StringUtil.isEmpty(recordFileName)) {
            File uploadFile = new File(recordFileName);

            if (!uploadFile.exists()) { //判断本地文件是否已弄丢
                LogUtil.i(TAG, "记录文件丢失了!");
                if (listener != null)
                    listener.uploadingFailed("", UPLOAD_STATUS_FAILED_M, "记录文件丢失了!");
                return;
            }
            params.put("LostRecord", uploadFile);

        }
        String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
                + "upload_uploadLostRecord?" + "ton=" + user.getToken();
        // Both outcomes go through uploadingFailed, with the "-3" or "3" code as the second
        // argument and an empty id first, because no local record id is involved.
        client.post(url, params, new JsonHttpCallback() {

            @Override
            public void onFailure(Throwable throwable, JSONObject response) {
                super.onFailure(throwable, response);
                if (listener != null)
                    listener.uploadingFailed("", UPLOAD_STATUS_FAILED_M, "网络超时或网络错误");
            }

            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                listener.uploadingFailed("", UPLOAD_STATUS_SUCCESS_M, "上传成功");
            }
        });
    }
}
