/*
 * Imports Garmin FIT activity files from a fixed device folder one at a time, turns each into the
 * app's XML ride record and uploads it with the token typed on screen. For one file the chain runs
 * startParseFit, beginFitParse, then parseSingleFit, whose worker thread decodes the file and
 * posts 999 to handler. Handler calls fitTranslateToRecord, whose worker thread feeds the samples
 * to a RecordComputer and posts 1000, and handler then calls uploadRecord. Every outcome except a
 * missing network advances curIndex and calls beginFitParse again. Only one file is in flight at a
 * time, so curIndex, recordMsgList and hasPower pass between the UI thread and the two worker
 * threads without overlapping use. The parsing flag blocks a second start until the chain ends.
 */
package com.mibelix.ibike.module.more;

import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.device.inbike.bean.RecordMsg;
import com.mibelix.ibike.module.device.inbike.utils.GibikeUtils;
import com.mibelix.ibike.module.ride.RecordComputer;
import com.mibelix.ibike.module.ride.SportRecord;
import com.mibelix.ibike.module.stream.record.bean.Record;
import com.mibelix.ibike.module.stream.record.bean.RecordUploadResult;
import com.mibelix.ibike.network.http.HttpAsyncClient;
import com.mibelix.ibike.network.http.HttpParams;
import com.mibelix.ibike.network.http.JsonHttpCallback;
import com.mibelix.ibike.service.SegmentMatchService;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.FileUtil;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.StringUtil;
import com.garmin.fit.Decode;
import com.garmin.fit.FitRuntimeException;
import com.garmin.fit.MesgBroadcaster;
import com.garmin.fit.RecordMesgListener;
import com.garmin.fit.SessionMesgListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseGarminFitActivity extends BaseActivity {
    private static final String TAG = "ParseGarminFitActivity";
    /**
     * Serial-number argument under which GibikeUtils resolves both the .fit source folder and the
     * folder the generated XML records are written to.
     */
    private static final String parseFakeSn = "importFit";
    /**
     * 云速uploadStatus
     */
    public static final int UPLOAD_STATUS_SUCESS = 1;
    /**
     * afterUpload takes one of these two values; only the success value bumps successNum and
     * deletes the source .fit file.
     */
    public static final int UPLOAD_STATUS_FAILED = -1;
    /**
     * Folder scanned for .fit files; after a successful upload, the file is deleted from here by
     * its name in fitNames.
     */
    public static final String GARMIN_FIT_PATH = GibikeUtils.getRecordDevicePathFit(parseFakeSn);

    /**
     * Samples of the file being processed: cleared on the UI thread in parseSingleFit, filled by
     * the decode thread, then read by the translation thread, each step starting only after the
     * previous one has posted its message.
     */
    final List<RecordMsg> recordMsgList = new ArrayList<>();

    /**
     * Directory listing taken on the first beginFitParse and kept for the activity's life, so
     * files added later are not seen and a later start resumes at curIndex instead of rescanning.
     */
    private String[] fitNames;
    /**
     * Index into fitNames of the file in flight; the upload callback also reads it to pick the
     * .fit to delete, which works because it advances only at the end of afterUpload or when a
     * file is skipped.
     */
    private int curIndex;
    private int successNum;
    private int failedNum;
    private int exceptionNum;
    /**
     * Set by startParseFit and cleared when the chain stops (folder missing, no network, or all
     * files done), so presses in between are ignored.
     */
    private boolean parsing = false;


    /**
     * Comma-separated indexes of files whose upload failed, e.g. "0,3," after files 0 and 3 fail,
     * shown after the failure count.
     */
    private StringBuffer sbFaile = new StringBuffer();
    private StringBuffer exceptionSb = new StringBuffer();

    /**
     * Written by the session listener on the decode thread and read in the translation loop; true
     * only when the last session message decoded had a non-zero average power.
     */
    private boolean hasPower = false;

    private TextView statusTextView;
    private TextView successTextView;
    private TextView faileTextView;
    private TextView exceptionTextView;
    private EditText tokenEditText;
    private TextView totalTextView;

    @Override
    protected int getLayoutId() {
        return R.layout.parse_garmin_fit_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tokenEditText = (EditText) findViewById(R.id.parse_garmin_fit_accountid);
        statusTextView = (TextView) findViewById(R.id.parse_garmin_fit_status);
        successTextView = (TextView) findViewById(R.id.parse_garmin_fit_success);
        faileTextView = (TextView) findViewById(R.id.parse_garmin_fit_failed);
        totalTextView = (TextView) findViewById(R.id.parse_garmin_fit_total_num);
        exceptionTextView = (TextView) findViewById(R.id.parse_garmin_fit_exception_num);
        totalTextView = (TextView) findViewById(R.id.parse_garmin_fit_total_num);

        // Pre-fills the token field; startParseFit refuses to run while the field is blank after
        // trimming.
        tokenEditText.setText("YOUR_UPLOAD_TOKEN");

    }


    /**
     * Uploads one generated XML record. With no network, the chain stops with curIndex unchanged,
     * so the next start retries this file. A missing or unreadable record is counted as failed and
     * the chain moves on. An average speed of 50000 or more is counted as an exception and not
     * uploaded. Otherwise the HTTP callback decides the outcome.
     */
    private void uploadRecord(final String recordFileName , final String localRecordId) {
        if (!NetUtil.isConnectInternet(this)) {
            LogUtil.e(TAG, "无法访问网络");
            parsing = false;
            return;
        }

        Record record = SportRecord.readRecordFromFile(recordFileName, false);

        File file = new File(recordFileName);

        if (!file.exists() || record == null) {
            LogUtil.e(TAG, "记录文件不存在");
            // Counted in failedNum and skipped; unlike an upload failure, its index is not added
            // to the failed list on screen.
            failedNum++;

            curIndex++;
            beginFitParse();
            return;
        }

        //如果上传的记录数据异常，则不允许上传云端
        if (record.getAvgSpeed() >= 50000 ){
            // The .fit file of an exception stays in the folder, since it is deleted only after a
            // successful upload.
            exceptionNum++;
            String sbException = "数据异常" + exceptionNum +"条";
            exceptionTextView.setText(sbException);
            curIndex++;
            beginFitParse();
            return;
        }

        LogUtil.i(TAG, "uploading..." + localRecordId);

        HttpAsyncClient client = new HttpAsyncClient();
        client.setTimeout(25000);

        HttpParams params = new HttpParams();
        // Sends a zip of the XML when zipping succeeds and the raw XML otherwise; afterUpload
        // deletes the zip path in either case.
        String zipFilePath = recordFileName + ".zip";
        if (FileUtil.zipOneFile(recordFileName, zipFilePath)) {
            params.put("RecordFile", new File(zipFilePath));
        } else {
            params.put("RecordFile", file);
        }

        String deviceType = "";
        try {
            deviceType = new String("".getBytes(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Segment ids matched against the record's track are appended as an extra query parameter
        // only when the track is non-empty and something matched.
        String matchSegmentIds = "";
        if (record != null && !StringUtil.isEmpty(record.getTrack())) {
            String matchedSegmentIds = SegmentMatchService.getInstance(this).checkSegmentMatch(record.getTrack());
            LogUtil.e(TAG, "matchedSegmentIds:"+matchedSegmentIds);
            if (!StringUtil.isEmpty(matchedSegmentIds)) {
                matchSegmentIds = "&matchSegmentIds="+matchedSegmentIds;
            }
        }

        // The token, the record name as localRecordId and the optional segment part go into the
        // query string, and the record file goes in params.
        client.post(BikeWebSiteHelper.getInstance().getBikeClientWebSite() + "bk_uploadRecord"
                        + "?ton=" + tokenEditText.getText()
                        + "&localRecordId=" + localRecordId
                        + matchSegmentIds
                        + "&deviceType=" + deviceType,
                params, new JsonHttpCallback() {

                    @Override
                    public void onFailure(Throwable error, JSONObject arg1) {
                        super.onFailure(error, arg1);
                        // Transport failure: the file is counted as failed with code -2.
                        afterUpload(UPLOAD_STATUS_FAILED, "-2", "网络超时或网络错误", null);
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        super.onSuccess(response);
                        // These defaults stand unless the reply proves success, so -3 covers a
                        // reply missing status, func or errorCode and an ok uploadRecord reply
                        // whose result cannot be parsed.
                        String code = "-3";
                        String message = "服务器错误";
                        RecordUploadResult result = null;

                        try {
                            String status = response.getString("status");
                            String func = response.getString("func");

                            // Any ok reply counts as success; only a func of uploadRecord is
                            // parsed into a RecordUploadResult.
                            if ("ok".equals(status)) {
                                if ("uploadRecord".equals(func)) {
                                    try {
                                        result = RecordUploadResult.parseFramJSON(response);
                                        code = "0";
                                        message = "";
                                    } catch (Exception e) {
                                        // 解析失败时按服务器错误处理
                                    }
                                } else {
                                    code = "0";
                                    message = "";
                                }
                            } else {
                                // A non-ok reply gives code -5; errorCode 310003 selects the
                                // overlap message and any other code the generic one.
                                String errCode = response.getString("errorCode");
                                if ("310003".equals(errCode)) {
                                    message = "该记录与其他记录重叠";
                                } else {
                                    message = "网络传输或文件格式错误";
                                }
                                code = "-5";
                            }
                        } catch (JSONException e) {
                            // 按服务器错误处理
                        } finally {
                            // Only code "0" counts as uploaded (and deletes the .fit file); a
                            // server error or an unreadable reply is counted as failed.
                            afterUpload("0".equals(code) ? UPLOAD_STATUS_SUCESS : UPLOAD_STATUS_FAILED, code, message, result);
                        }
                    }

                    // Shared end of both callbacks. It always removes the zip. On success it
                    // deletes the source .fit and shows the success count; on failure it adds
                    // curIndex to sbFaile and shows the failure count. Either way it then advances
                    // to the next file.
                    private void afterUpload(int status, String code, String message, RecordUploadResult result) {
                        FileUtil.deleteFileByPath(recordFileName+ ".zip");//上传记录是压缩包，需要将压缩包删除
                        if (status == UPLOAD_STATUS_SUCESS) {
                            LogUtil.i(TAG, "upload ok!");
                            successNum++;


                            //删除单个本地fit文件
                            boolean isDelete =new File(GARMIN_FIT_PATH + fitNames[curIndex]).delete();
                            // A failed delete is only logged; the file stays in the folder, but
                            // this run does not revisit it because fitNames is not refreshed.
                            LogUtil.i(TAG, isDelete ?"删除成功" +  fitNames[curIndex]: "删除失败" +  fitNames[curIndex]);
                            String sbSuccess = "已经成功上传" + successNum +"条";
                            successTextView.setText(sbSuccess);
                        } else {
                            LogUtil.e(TAG, message);
                            failedNum++;
                            sbFaile.append(String.valueOf(curIndex));
                            sbFaile.append(",");
                            // e.g. after files 0 and 3 fail this reads 失败2条,0,3,
                            String sbf = "失败" + failedNum + "条," + sbFaile.toString();
                            faileTextView.setText(sbf);
                        }
                        // Advancing only here, after the delete above has used curIndex, keeps the
                        // deleted name matched to the uploaded record.
                        curIndex++;
                        beginFitParse();
                    }
                }
        );
    }
    //解析单个fit文件并上传

    private void beginFitParse(){

        // Drives the loop: hands fitNames[curIndex] to parseSingleFit, or ends the run once the
        // index passes the end. It is called again after every finished, skipped or failed file.
        String fitDirectoryPath = GARMIN_FIT_PATH;
        File fitDirectory = new File(fitDirectoryPath);

        if (!fitDirectory.exists()) {
            LogUtil.i(TAG, "佳明fit文件夹不存在");
            parsing = false;
            return;
        }

        //先判断有多少个fit文件
        //创建fitNames避免每次都重新遍历SD卡上的文件(list()方法每次都会访问SD卡)
        if (fitNames == null){
            // A null fitNames marks the first run, and curIndex is reset to 0 only at this point.
            fitNames = fitDirectory.list();
            LogUtil.i(TAG, "取到佳明所有fit文件有" + fitNames.length + "个");
            //显示总共有多少条记录待处理
            String sbTotal = "一共有" + fitNames.length + "条记录";
            totalTextView.setText(sbTotal);
            curIndex = 0;
        }

        // With 3 files, indexes 0 to 2 are parsed and curIndex 3 ends the run; a later start also
        // ends at once, because the list and index are kept.
        if (curIndex < fitNames.length){
            File fitFile  = new File(fitDirectoryPath, fitNames[curIndex]);
            parseSingleFit(fitFile);
        }else {
            LogUtil.i(TAG, "全部都生成完毕！");
            parsing = false;
        }
    }

    /**
     * Decodes one FIT file on a new thread, reading it twice with a fresh stream each time: once
     * for the integrity check and once for decoding. A failed check or a read or decode error
     * posts -100, which skips the file; success posts 999 carrying the session totals.
     */
    private void parseSingleFit(final File fitFile) {
        LogUtil.i(TAG, "开始解析文件");

        String sbStart = "正在解析第" + (curIndex + 1) + "条文件....";
        statusTextView.setText(sbStart);

        //解析fit文件
        recordMsgList.clear();

        new Thread() {
            @Override
            public void run() {
                try {
                    Decode decode = new Decode();
                    MesgBroadcaster mesgBroadcaster = new MesgBroadcaster(decode);
                    FileInputStream fisIntegrity = new FileInputStream(fitFile);
                    boolean intact;
                    try {
                        intact = decode.checkFileIntegrity(fisIntegrity);
                    } finally {
                        fisIntegrity.close();
                    }
                    if (!intact) {
                        handler.sendEmptyMessage(-100);
                        return;
                    }

                    // Obtained before decoding so the session listener can attach its Bundle; it
                    // is sent as 999 only after the whole file has been broadcast. If several
                    // session messages appear, the last bundle set wins; with none, handler reads
                    // 0 for every total.
                    final Message msg = Message.obtain();
                    FileInputStream fis = new FileInputStream(fitFile);

                    mesgBroadcaster.addListener((SessionMesgListener) mesg -> {

                        Float distance = mesg.getTotalDistance();
                        Float totalTime1 = mesg.getTotalMovingTime();
                        Float totalTime2 = mesg.getTotalTimerTime();
                        Float totalTime3 = mesg.getTotalElapsedTime();
                        LogUtil.i(TAG, "totalDistance=" + distance
                                + ",totalMovingTime=" + totalTime1
                                + ",totalTimerTime=" + totalTime2
                                + ",totalElapsedTime=" + totalTime3);

                        //保存
                        Bundle bundle = new Bundle();
                        // Moving time is preferred and timer time is the fallback; elapsed time is
                        // only logged. With neither present, the key is absent and handler reads
                        // 0.
                        if (totalTime1 != null) {
                            bundle.putFloat("totalTime", totalTime1);
                        } else if (totalTime2 != null) {
                            bundle.putFloat("totalTime", totalTime2);
                        }

                        if(mesg.getAvgPower() != null && mesg.getAvgPower() != 0){
                            hasPower = true;
                        }else{
                            hasPower = false;
                        }

                        //累计上升
                        int ascent = -1;
                        // A missing or non-positive ascent is passed on as -1.
                        if (mesg.getTotalAscent() != null && mesg.getTotalAscent() > 0) {
                            ascent = mesg.getTotalAscent();
                        }
                        bundle.putInt("ascent", ascent);

                        //总里程
                        if (distance != null) {
                            bundle.putFloat("distance", distance);
                        }
                        msg.setData(bundle);
                    });

                    // Each record message becomes one RecordMsg, in file order. A missing
                    // position, altitude, heart rate, cadence, speed, temperature or power becomes
                    // 0, while a missing timestamp or distance is left unset.
                    mesgBroadcaster.addListener((RecordMesgListener) mesg -> {

                        RecordMsg recordMsg = new RecordMsg();
                        if (mesg.getTimestamp() != null) {
                            recordMsg.setTimeStamp(mesg.getTimestamp());
                        }
                        if (mesg.getPositionLat() != null) {
                            recordMsg.setPositionLat(mesg.getPositionLat());
                        } else {
                            // A 0 here later marks the sample as having no position fix, so the
                            // translation loop does not feed it to the computer.
                            recordMsg.setPositionLat(0);
                        }

                        if (mesg.getPositionLong() != null) {
                            recordMsg.setPositionLong(mesg.getPositionLong());
                        } else {
                            recordMsg.setPositionLong(0);
                        }
                        if (mesg.getAltitude() != null) {
                            recordMsg.setAltitude(mesg.getAltitude());
                        } else {
                            recordMsg.setAltitude((float) 0.00);
                        }
                        if (mesg.getHeartRate() != null) {
                            recordMsg.setHeartRate(mesg.getHeartRate());
                        } else {
                            recordMsg.setHeartRate((short) 0);
                        }
                        if (mesg.getCadence() != null) {
                            recordMsg.setCadence(mesg.getCadence());
                        } else {
                            recordMsg.setCadence((short) 0);
                        }
                        if (mesg.getDistance() != null) {
                            recordMsg.setDistance(mesg.getDistance());
                        }
                        if (mesg.getSpeed() != null) {
                            recordMsg.setSpeed(mesg.getSpeed());
                        } else {
                            recordMsg.setSpeed((float) 0.00);
                        }
                        if (mesg.getTemperature() != null) {
                            recordMsg.setTemperature(mesg.getTemperature());
                        } else {
                            recordMsg.setTemperature((byte) 0);
                        }
                        if (mesg.getPower() != null) {
                            recordMsg.setPower(mesg.getPower());
                        } else {
                            recordMsg.setPower(0);
                        }

                        recordMsgList.add(recordMsg);
                    });

                    //解析响应的FIT文件
                    try {
                        // The listeners added above are called while this decodes the stream, so
                        // recordMsgList and the message bundle are complete once it returns.
                        mesgBroadcaster.run(fis);
                    } finally {
                        //记得要关闭文件流
                        fis.close();
                    }
                    LogUtil.e(TAG, "解析单个文件已经完成");
                    msg.what = 999;
                    handler.sendMessage(msg);
                } catch (IOException | FitRuntimeException e) {
                    // A file that cannot be read is skipped like one that fails the check.
                    e.printStackTrace();
                    handler.sendEmptyMessage(-100);
                }
            }
        }.start();
    }

    /**
     * Builds the XML record for the current file on a new thread. The record time comes from the
     * file name: a name ending in .fit with at least 19 characters uses its first 19, the length
     * of the yyyy-MM-dd-HH-mm-ss pattern (14 digits and 5 dashes), and any other name is parsed
     * whole. An unparsable name posts -100, which skips the file.
     */
    private void fitTranslateToRecord(float totalTime, int ascent, float distance) {
        LogUtil.i(TAG, "recordMsgList.size()=" + recordMsgList.size());

        String sbStatus = "正在生成第" + (curIndex + 1) + "条记录，已完成%0";
        statusTextView.setText(sbStatus);
        GibikeUtils.ensureRecordFolder(parseFakeSn);

        //新建相关数据结构
        String weight = "0";
        int historyId = 0;

        RecordComputer rc = new RecordComputer(1, 60.0, weight, historyId);

        //初始化记录名
        Date date = null;
        try {

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA);

        LogUtil.i(TAG, "生成记录文件的名字是：" + fitNames[curIndex]);
            if (fitNames[curIndex].endsWith(".fit") && fitNames[curIndex].length() >= 19){
                String dateString = fitNames[curIndex].substring(0,19);//文件名前19位是时间
                LogUtil.i(TAG, "时间是" + dateString);
                date = sdf.parse(dateString);
            }else {
                date = sdf.parse(fitNames[curIndex]);
            }
        } catch (ParseException e) {
            // A name without the timestamp gives no record name, so the file is skipped.
            e.printStackTrace();
            handler.sendEmptyMessage(-100);
            return;
        }


        // Reformats the parsed time as 14 digits in yyyyMMddHHmmss form; this becomes
        // localRecordId for the upload and part of the file name fit_sportRecord_<name>.xml.
        final String recordName = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
                .format(date);
        String recordPathName = GibikeUtils.getRecordDevicePathXml(parseFakeSn) + "fit_sportRecord_"
        + recordName + ".xml";


        new Thread() {
            @Override
            public void run() {
                long startTime = 0;
                // Only samples with both coordinates non-zero reach the RecordComputer. The first
                // such sample starts the record and sets startTime, and later ones are computed
                // against that start. The last sample in the list stops the record whether or not
                // it has a position. If no sample has a position, startRecord is never called, yet
                // the 1000 message is still posted.
                for (int i = 0; i < recordMsgList.size(); i++) {

                    // e.g. sample 50 of 200 shows 25%; the last sample of 200 shows 99%, so the
                    // display never reaches 100%.
                    final double finalPercentage = ((i * 1.00 / recordMsgList.size()) * 100);
                    runOnUiThread(() -> {
                        String sbStatus = "正在生成第" + (curIndex + 1) + "条记录，已完成" + ((int)finalPercentage) + "%";
                        statusTextView.setText(sbStatus);
                    });

                    RecordMsg recordMsg = recordMsgList.get(i);

                    if (recordMsg.getPositionLong() != 0 && recordMsg.getPositionLat() != 0) {
                        Location location = new Location(LocationManager.GPS_PROVIDER);
                        location.setTime(covertTime1(recordMsg.getTimeStamp().getTimestamp()));
                        // 半圆单位换算为度
                        location.setLatitude(recordMsg.getPositionLat() * 180d /
                                2147483648.0);
                        // e.g. 1073741824 semicircles × 180 / 2147483648 = 90 degrees; the
                        // latitude above uses the same scale.
                        location.setLongitude(recordMsg.getPositionLong() * 180d /
                                2147483648.0);
                        location.setAltitude(recordMsg.getAltitude());


                        if (startTime == 0) {
                            if (location.getLatitude() != 0 && location.getLongitude() != 0) {
                                startTime = covertTime1(recordMsg.getTimeStamp().getTimestamp());
                                rc.startRecord(recordName, recordPathName, covertTime1(recordMsg.
                                getTimeStamp().getTimestamp()));
                                try {
                                    Thread.sleep(20);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // hasPower is the file-wide flag from the session message and is
                            // passed with every sample; times are FIT seconds turned into Unix
                            // milliseconds by covertTime1.
                            rc.computeRecordForIgps(location, startTime,
                                    recordMsg.getHeartRate() == null ? 0
                                            : recordMsg.getHeartRate().intValue(),
                                    recordMsg.getCadence() == null ? 0 :
                                            recordMsg.getCadence().intValue(),
                                    recordMsg.getTemperature(), recordMsg.getSpeed(),
                                    (float) recordMsg.getDistance(), recordMsg.getPower(), hasPower,
                                    covertTime1(recordMsg.getTimeStamp().getTimestamp()));

                            if (i == recordMsgList.size() - 1) {
                                rc.stopRecordBB10(covertTime1(recordMsg.getTimeStamp().getTimestamp()),
                                        totalTime, ascent, distance, "BB10");
                            }
                        }
                    } else if (i == recordMsgList.size() - 1 && startTime != 0) {
                        // A last sample without a position still closes the started record.
                        rc.stopRecordBB10(covertTime1(recordMsg.getTimeStamp().getTimestamp()),
                                totalTime, ascent, distance, "BB10");
                    }


                    try {
                        Thread.sleep(2);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                //通知上传
                final Message msg = handler.obtainMessage();
                final Bundle bundle = new Bundle();
                bundle.putString("recordFileName", recordPathName);
                bundle.putString("localRecordId", recordName);
                msg.setData(bundle);
                msg.what = 1000;
                // The 1000 message carries the XML path and record name, and handler starts the
                // upload one second after the loop ends.
                handler.sendMessageDelayed(msg, 1000);

            }}.

                    start();
    }


    /**
     * Created with the activity, so messages are handled on the main thread. It is the only point
     * where the worker threads hand back control: 999 starts record building, 1000 starts the
     * upload, and -100 skips the current file and moves to the next.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 999) {//得到总时间等信息
                final float totalTime = msg.getData().getFloat("totalTime");
                final int ascent = msg.getData().getInt("ascent");
                final float distance = msg.getData().getFloat("distance");
                fitTranslateToRecord(totalTime, ascent, distance);
            } else if (msg.what == 1000) {
                LogUtil.i(TAG, "记录生成OK，开始上传");
                Bundle bundle = msg.getData();

                final String recordFileName = bundle.getString("recordFileName");
                final String localRecordId = bundle.getString("localRecordId");

                uploadRecord(recordFileName,localRecordId);

            } else if (msg.what == -100) {
                LogUtil.i(TAG, "记录不合法");
                curIndex++;
                beginFitParse();
            }
        }
    };

    // FIT时间戳是自1989-12-31 00:00 UTC起的秒数
    private long covertTime1(long timestamp) {
        // e.g. a FIT value of 100 seconds gives 100000 + 631065600000 = 631065700000, the
        // Unix-millisecond form Location.setTime takes.
        return timestamp * 1000L + 631065600000L;
    }

    //开始解析fit翻译成记录
    public void startParseFit(View view) {

        // The token is required because it is sent as the ton query parameter of every upload.
        if ("".equals(tokenEditText.getText().toString().trim())) {
            Toast.makeText(this, "填入上传的token", Toast.LENGTH_SHORT).show();
            return;
        }

        // A start during an active run is ignored; after a run ends, a new start continues from
        // curIndex with the kept file list.
        if (parsing) {
            return;
        }
        parsing = true;
        beginFitParse();

    }
}
