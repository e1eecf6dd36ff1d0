/*
 * Recovers ride records from a Bluetooth bike computer. It unlocks the device over the control
 * channel, downloads a FIT-format list of records over the data channel, and then acts on row
 * taps: a tap either downloads one record's FIT file, saves it and passes it to the presenter to
 * parse, or uploads an already converted XML through SyncRecordUploader. The field type holds the
 * command last sent, and receive routes every incoming packet by it, so type must be set before
 * each command goes out. Each stage starts an Rx timer that shows a timeout unless a reply
 * disposes it first. mJobDone gates row taps, so no tap is acted on while the list fetch or a
 * record download and parse is still in progress.
 */
package com.mibelix.ibike.module.device.find.view;

import static com.mibelix.ibike.module.device.inbike.fitcommand.CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_LINE_LIST;
import static com.mibelix.ibike.module.device.inbike.fitcommand.CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_SINGLE_LINE;
import static com.mibelix.ibike.module.device.inbike.fitcommand.CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_UNLOCK;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.bean.DeviceInfo;
import com.mibelix.ibike.module.device.find.adapters.OnItemClickListener;
import com.mibelix.ibike.module.device.find.adapters.RecordLineAdapter;
import com.mibelix.ibike.module.device.find.bean.RecordDeviceLine;
import com.mibelix.ibike.module.device.find.presenter.RecordActivityPresenter;
import com.mibelix.ibike.module.device.inbike.BluetoothBaseActivity;
import com.mibelix.ibike.module.device.inbike.SyncRecordUploader;
import com.mibelix.ibike.module.device.inbike.fitcommand.CustomFitCommand;
import com.mibelix.ibike.module.device.inbike.fitcommand.GetLinesListCommand;
import com.mibelix.ibike.module.device.inbike.fitcommand.GetSingleFit;
import com.mibelix.ibike.module.device.inbike.utils.GibikeUtils;
import com.mibelix.ibike.module.stream.record.bean.RecordUploadResult;
import com.mibelix.ibike.util.DeviceUtil;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.RecordUploadListener;
import com.mibelix.ibike.view.customview.LoadingDialog;
import com.blankj.utilcode.util.DeviceUtils;
import com.garmin.fit.ActivityMesg;
import com.garmin.fit.ActivityMesgListener;
import com.garmin.fit.Decode;
import com.garmin.fit.DeviceInfoMesg;
import com.garmin.fit.DeviceInfoMesgListener;
import com.garmin.fit.MesgBroadcaster;
import com.melnevel.fit.ISendPackage;
import com.melnevel.fit.LibFit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class BBRecordFindActivity extends BluetoothBaseActivity implements IBBRecordFindActivity, RecordUploadListener {

    private static final String TAG = "BBRecordFindActivity";

    private TextView statusTextView;

    private RecordLineAdapter mLineAdapter;
    /**
     * Rows parsed from the list file, sorted newest first by local time. curIndex and getCurIndex
     * are positions in this list, and the adapter receives this list in finishGetList.
     */
    private ArrayList<RecordDeviceLine> mLinesList = new ArrayList<>();

    /**
     * Replaced before each list or record request, so bytes from an earlier transfer never reach
     * the saved file.
     */
    private ByteArrayOutputStream mBytesStorage; // 存储获取到的数据
    private LibFit mLibFit;

    /**
     * Bytes received for the current single-record download. It is compared with the row's size
     * times 1000 to decide completion, and it is reset to zero in getOneRecord and after saving.
     */
    private double mRecvBytesLength = 0;

    /**
     * False until the list arrives. It is set false again when a row starts downloading, and set
     * back to true when list decoding ends and by the finish, error and timeout paths of a single
     * download.
     */
    private boolean mJobDone = false;

    /**
     * Row being downloaded or parsed, and -1 until the first tap. The adapter updates and the size
     * lookups in receive and fitDecode all use it.
     */
    private int curIndex = -1;

    /**
     * Timeout timers, one per stage. Each is disposed when its stage answers, and all are disposed
     * in onDestroy so none fires on a finished screen.
     */
    private Disposable unlockSub;
    private Disposable getRecordsSub;
    private Disposable getOneRecordSub;

    /**
     * Maps rows whose XML file already exists in the device's XML folder to that file's full path.
     * It is filled in finishGetList and exposed through getXmlRecordMap.
     */
    private HashMap<RecordDeviceLine, String> xmlRecordMap = new HashMap<>();
    /**
     * Command type last sent. receive and fitDecode branch on it, so it must be assigned before
     * the matching send.
     */
    int type = -1;

    private ISendPackage fitDecoderSender = new ISendPackage() {
        @Override
        public void send(byte[] dataPackage) {
            //解析值
            if (type == CUSTOME_TYPE_GET_LINE_LIST) {
                int ret = mLibFit.decOneBuf(dataPackage, dataPackage.length);
                if (ret == 3) {
                    LogUtil.i(TAG, "获取列表完成");
                    finishGetList();
                } else if (ret == 2 || ret == 4 || ret == 5) {//解析异常时
                    mJobDone = true;
                    LogUtil.e(TAG, "出错了-" + ret);
                    showErrorTip(getString(R.string.record_status_get_record_error));
                }
            } else if (type == CUSTOME_TYPE_GET_SINGLE_LINE) {
                int ret = mLibFit.decOneBuf(dataPackage, dataPackage.length);
                if (ret == 3) {
                    LogUtil.e("BBRecordFindActivity", "获取第" + (curIndex + 1) + "条记录完成");
                    finishGetOneLine();
                } else if (ret == 2 || ret == 4 || ret == 5) {//解析异常时
                    mJobDone = true;
                    mLineAdapter.updateListStatus(curIndex, 0, 100);
                }
            }


        }
    };
    LoadingDialog loadingDialog;
    private SyncRecordUploader syncRecordUploader;
    private RecordActivityPresenter recordActivityPresenter;

    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbrecord_find);
        syncRecordUploader = new SyncRecordUploader(this, this);
        // initView must run before unLock, because unLock writes to statusTextView and later
        // replies use the decoder that initView creates.
        initView();
        unLock();

        // The progress bar stays visible until showSuccessTip or showErrorTip hides it.
        progressBar.setVisibility(View.VISIBLE);
        LogUtil.e("device", DeviceUtils.getModel() + " -- 厂家：" + DeviceUtils.getManufacturer());

        byte[] bytes = new byte[0];
        try {
            bytes = "00000000 00000000 01011000 10000000 00110011 10010111".getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        int ret = mLibFit.decOneBuf(bytes, bytes.length);
        LogUtil.e("panduan", "ret - " + ret);

    }


    /**
     * 初始化 View
     */
    public void initView() {
        statusTextView = (TextView) findViewById(R.id.record_status_text_view);
        RecyclerView lineRecyclerView = (RecyclerView) findViewById(R.id.record_recycler_view);
        progressBar = (ProgressBar) findViewById(R.id.record_progress);


        // The click listener is a field initialised when the activity is constructed, so it
        // already exists when the adapter gets it here.
        mLineAdapter = new RecordLineAdapter(this, onItemClickListener);
        lineRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        lineRecyclerView.setAdapter(mLineAdapter);

        recordActivityPresenter = new RecordActivityPresenter(this);

        mBytesStorage = new ByteArrayOutputStream();

        // The decoder is initialised and reset once here, and getRecordList and getOneRecord reset
        // it again before each transfer.
        mLibFit = new LibFit();
        mLibFit.initDecoder();
        mLibFit.rstDecoder();

    }

    /**
     * 关闭当前界面
     */
    public void onClickBack(View view) {
        finish();
    }


    @Override
    public void showGetRecords() {
        statusTextView.setText(getString(R.string.record_status_get_record));
    }

    @Override
    public void showSingleParseFinish() {
        // Status 3 is the same value finishGetList gives to rows whose XML already exists.
        mLineAdapter.updateListStatus(curIndex, 0, 3);
        mJobDone = true;

    }

    @Override
    public void showSingleParseError() {
        // Status 100, with progress reset to 0, is the value every failure path in this class
        // writes for a row.
        mLineAdapter.updateListStatus(curIndex, 0, 100);
        mJobDone = true;
    }

    @Override
    public void showSuccessTip() {

        // Disposing the 15 second list timer here stops it from replacing the record count with a
        // timeout message.
        if (getRecordsSub != null && !getRecordsSub.isDisposed()) {
            getRecordsSub.dispose();
            getRecordsSub = null;
        }

        hideConnectTip();
        String statusText = "一共有" + mLinesList.size() + "条记录";
        statusTextView.setText(statusText);
    }

    @Override
    public void showErrorTip(String message) {
        hideConnectTip();
        statusTextView.setText(message);
    }


    @Override
    public void hideConnectTip() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showSuccessDialog() {

    }

    @Override
    public HashMap<RecordDeviceLine, String> getXmlRecordMap() {
        return xmlRecordMap;
    }

    @Override
    public void unLock() {
        // Reads the sid and sn of the stored device, which the unlock command carries. In receive,
        // a reply of any content counts as unlocked.
        DeviceInfo deviceInfo = DeviceUtil.getDeviceInfo(this);
        long sid = deviceInfo.getSid();
        String sn = deviceInfo.getSn();
        statusTextView.setText(getString(R.string.record_status_get_record));
        CustomFitCommand unLock = new CustomFitCommand(controlSend, CUSTOME_TYPE_UNLOCK);
        unLock.setSidSn(sid, sn);
        type = CUSTOME_TYPE_UNLOCK;
        unLock.send();
        // If no packet arrives within 10 seconds, the timeout message replaces the status text.
        // receive disposes this timer on the first reply.
        unlockSub = Observable.timer(10, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe(aLong -> {
            showErrorTip(getString(R.string.record_status_get_record_time_out));
        });
    }

    @Override
    public void gattConnected() {

    }

    @Override
    public void gattDisconnected() {

    }

    @Override
    public BBRecordFindActivity getActivity() {
        return this;
    }


    @Override
    public void notificationCompleted() {

    }

    @Override
    public void uartNotSupport() {

    }

    @Override
    public void getRecordList() {
        // Resets mJobDone, decoder state and the byte buffer, so the list transfer starts from an
        // empty stream and row taps are refused until it ends.
        mJobDone = false;
        mLibFit.rstDecoder();
        mBytesStorage = new ByteArrayOutputStream();
        LogUtil.i(TAG, "开始获取线路列表" + System.currentTimeMillis());
        showGetRecords();
        getRecords();
        // The timer starts after the command is sent, and it is disposed in showSuccessTip once
        // the list is parsed, or in onDestroy.
        getRecordsSub = Observable.timer(15, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe(aLong -> {
            showErrorTip(getString(R.string.record_status_get_record_time_out));
        });
    }

    @Override
    public void getOneRecord(RecordDeviceLine line) {
        LogUtil.e("接收参数", line.getDownPercent() + "11");
        // Any timer left from a previous row is disposed before a new one starts, so a stale
        // timeout cannot mark this row failed through curIndex.
        if (getOneRecordSub != null && !getOneRecordSub.isDisposed()) {
            getOneRecordSub.dispose();
            getOneRecordSub = null;
        }
        // Status 1 with 0 progress shows the row as downloading before any packet arrives.
        mLineAdapter.updateListStatus(curIndex, 0, 1);
        getOneRecordSub = Observable.timer(8, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe(aLong -> {
            LogUtil.i(TAG, "同步记录超时" + line.getLocalTime());
            mLineAdapter.updateListStatus(curIndex, 0, 100);
            mJobDone = true;
        });
        // Decoder, buffer and byte count are reset before the request goes out, since reply
        // packets can arrive as soon as getOneRecordFrombb10 writes the command.
        mLibFit.rstDecoder();
        mBytesStorage = new ByteArrayOutputStream();
        mRecvBytesLength = 0;
        getOneRecordFrombb10(line);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getRecordsSub != null && !getRecordsSub.isDisposed()) {
            getRecordsSub.dispose();
            getRecordsSub = null;
        }
        if (unlockSub != null && !unlockSub.isDisposed()) {
            unlockSub.dispose();
            unlockSub = null;
        }
        if (getOneRecordSub != null && !getOneRecordSub.isDisposed()) {
            getOneRecordSub.dispose();
            getOneRecordSub = null;
        }
    }


    @Override
    public void receive(byte[] result) {

        LogUtil.e("结果", "result:" + GibikeUtils.bytesToHexString(result));

        // Any reply while type is UNLOCK is taken as unlock success, and the list request follows
        // directly.
        if (type == CUSTOME_TYPE_UNLOCK) {//解锁
            if (unlockSub != null && !unlockSub.isDisposed()) {
                unlockSub.dispose();
                unlockSub = null;
            }
            // Pauses 200 ms before the list request, blocking whichever thread delivered this
            // packet.
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            getRecordList();

        } else if (type == CUSTOME_TYPE_GET_LINE_LIST) {
            // List packets are appended to the buffer and also fed to the incremental decoder,
            // which reports when the whole list has arrived.
            try {
                mBytesStorage.write(result);
                fitDecode(result);
            } catch (IOException ie) {
                LogUtil.e(TAG, ie.getMessage());
            }
        } else if (type == CUSTOME_TYPE_GET_SINGLE_LINE) {
            try {

                // Each packet of a record restarts the 8 second timeout, so a transfer that
                // stalls partway still times out.
                if (getOneRecordSub != null && !getOneRecordSub.isDisposed()) {
                    getOneRecordSub.dispose();
                    getOneRecordSub = null;
                }
                getOneRecordSub = Observable.timer(8, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe(aLong -> {
                    mLineAdapter.updateListStatus(curIndex, 0, 100);
                    mJobDone = true;
                });

                int data_length = result.length;
                mRecvBytesLength = mRecvBytesLength + data_length;
                mBytesStorage.write(result);

                // Progress treats the row's size as thousands of bytes. For example, with size 50
                // and 25,000 bytes received, 25000 / 1000 / 50 * 100 gives 50 percent.
                double downPercent = mRecvBytesLength / 1000 / mLinesList.get(curIndex).getSize() * 100;

                mLineAdapter.updateListStatus(curIndex, downPercent, 1);
                fitDecode(result);
            } catch (IOException e) {
                LogUtil.e("接收异常", " -- " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    private void fitDecode(byte[] result) {

        if (type == CUSTOME_TYPE_GET_LINE_LIST) {
            //解析值
            int ret = mLibFit.decOneBuf(result, result.length);
            if (ret == 3) {
                LogUtil.i(TAG, "获取列表完成");
                finishGetList();
            } else if (ret == 2 || ret == 4 || ret == 5) {//解析异常时
                mJobDone = true;
                LogUtil.e(TAG, "出错了-" + ret);
                showErrorTip(getString(R.string.record_status_get_record_error));
            }
        } else if (type == CUSTOME_TYPE_GET_SINGLE_LINE) {
            // 已接收字节数达到记录大小时视为接收完成
            long totalBytes = Math.round(mLinesList.get(curIndex).getSize() * 1000);
            if (Math.round(mRecvBytesLength) >= totalBytes) {
                LogUtil.e("BBRecordFindActivity", "获取第" + (curIndex + 1) + "条记录完成");
                finishGetOneLine();
            }
        }
    }

    /**
     * Writes each byte as eight digits starting from its lowest bit, so 0x01 becomes 10000000.
     * Bytes are separated by one space, with none after the last.
     */
    public static String toBinaryString(byte[] bytes) {
        String str = "";
        for (int i = 0; i < bytes.length; i++) {
            byte b = bytes[i];
            for (int j = 0; j < 8; j++) {
                int a = b >>> j & 1;
                str += a;
            }
            if (i != bytes.length - 1) {
                str += " ";
            }
        }
        return str;
    }

    @Override
    public void finishGetList() {
        LogUtil.e("最后接收", "开始保存");
        LogUtil.d(TAG, "保存接收到的列表文件dumpGetList");
        FileInputStream in = null;
        try {
            // The buffered bytes are first written to recv_get_fit_list.fit and then read back, so
            // the FIT decoder runs over the saved file.
            File file = new File(GibikeUtils.getDeviceFitCommandPath() + "/recv_get_fit_list.fit");
            byte[] data = mBytesStorage.toByteArray();

            FileOutputStream fos = new FileOutputStream(file);
            fos.write(data, 0, data.length);
            fos.close();

            in = new FileInputStream(file);

            Decode decode = new Decode();
            // MesgBroadcaster calls each listener for its message type while broadcaster.run reads
            // the stream, and each activity message becomes one row.
            MesgBroadcaster broadcaster = new MesgBroadcaster(decode);
            broadcaster.addListener(new DeviceInfoMesgListener() {
                @Override
                public void onMesg(DeviceInfoMesg mesg) {
                    float version = mesg.getSoftwareVersion();
                }
            });

            broadcaster.addListener(new ActivityMesgListener() {
                @Override
                public void onMesg(ActivityMesg mesg) {
                    // The row takes its display text, date and local time from the message's
                    // timestamps and its size from the total timer time. Progress, status and the
                    // upload flag start cleared.
                    RecordDeviceLine record = new RecordDeviceLine();
                    record.setDisplayTime(mesg.getLocalTimestamp() + "");
                    record.setDateTime(mesg.getTimestamp());
                    record.setLocalTime(mesg.getLocalTimestamp());
                    record.setSize(mesg.getTotalTimerTime());
                    record.setDownPercent(0);
                    record.setStatus(0);
                    record.setUpLoad(false);
                    LogUtil.i(TAG, record.toString());
                    mLinesList.add(record);
                }
            });
            broadcaster.run(in);

            LogUtil.i(TAG, "获取线路列表已经完成了:" + mLinesList.size() + "条记录");

            // Sorts newest first by local time, so row positions match the order the adapter
            // shows.
            Collections.sort(mLinesList, (o1, o2) -> (int) (o2.getLocalTime() - o1.getLocalTime()));
            String sn = DeviceUtil.getDeviceInfo(this).getSn();
            File file1 = new File(GibikeUtils.getRecordDevicePathXml(sn));
            String linesString[] = file1.list();
            // Each row is compared with every file name in the device's XML folder. A match with
            // sportRecord_<time>.xml, built by the presenter from the row's local time, marks the
            // row as converted already.
            for (int i = 0; i < mLinesList.size(); i++) {
                for (int j = 0; j < linesString.length; j++) {
                    String time = linesString[j];
                    String time1 = "sportRecord_" + recordActivityPresenter.getTime(mLinesList.get(i).getLocalTime()) + ".xml";
                    if (time.equals(time1)) {
                        mLinesList.get(i).setStatus(3);
                        xmlRecordMap.put(mLinesList.get(i), GibikeUtils.getRecordDevicePathXml(sn) + time1);
                    }

                }
            }
            mLineAdapter.setData(mLinesList);
            showSuccessTip();
        } catch (Exception e) {

            LogUtil.e(TAG, e.getMessage());
        } finally {
            try {
                mBytesStorage.close();
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Set in finally, so row taps are accepted again whether decoding succeeded or threw.
            mJobDone = true;
        }
    }

    @Override
    public void finishGetOneLine() {
        // Disposes the 8 second timer first, so it cannot flag the row as failed while the file is
        // saved and parsed.
        if (getOneRecordSub != null && !getOneRecordSub.isDisposed()) {
            getOneRecordSub.dispose();
            getOneRecordSub = null;
        }
        try {
            showSuccessDialog();
            String time = recordActivityPresenter.getTime(mLinesList.get(curIndex).getLocalTime());
            // Uses the same sportRecord_<time> stem as the XML names matched in finishGetList, so
            // a row's FIT and XML files share a time stem.
            String pathFit = GibikeUtils.getRecordDevicePathFit(DeviceUtil.getDeviceInfo(this).getSn()) + "sportRecord_" + time + ".fit";
            File file = new File(pathFit);
            byte[] data = mBytesStorage.toByteArray();

            FileOutputStream fos = new FileOutputStream(file);
            fos.write(data, 0, data.length);
            fos.close();

            // Status stays 1 here, and parseRecordFit moves it to 2. mJobDone is set again by
            // the parse callbacks, or below when saving fails.
            mLineAdapter.updateListStatus(curIndex, 100, 1);

            parseRecordFit();

        } catch (Exception e) {

            LogUtil.e(TAG, e.getMessage());
            mLineAdapter.updateListStatus(curIndex, 0, 100);
            mJobDone = true;
        } finally {
            // The byte count is reset in finally, so the next download starts from zero even if
            // saving failed.
            mRecvBytesLength = 0;
            try {
                mBytesStorage.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void parseRecordFit() {
        // Status 2 marks the row as parsing. showSingleParseFinish and showSingleParseError are
        // the callbacks that move it to 3 or 100 and set mJobDone.
        mLineAdapter.updateListStatus(curIndex, 0, 2);
        recordActivityPresenter.parseFit(mLinesList.get(curIndex));
    }

    public void getRecords() {
        // type is set before sending, so the first reply packet is routed to the list branch of
        // receive.
        type = CUSTOME_TYPE_GET_LINE_LIST;
        GetLinesListCommand getLinesListCommand = new GetLinesListCommand(recordSend, getApplicationContext());
        getLinesListCommand.send();
    }

    public void getOneRecordFrombb10(RecordDeviceLine line) {

        // A log file left by an earlier single-record request is deleted before a new request is
        // sent.
        File oneLog = new File(GibikeUtils.getDeviceFitCommandPath() + "/recv_get_fit_log.txt");
        if (oneLog.exists()) {
            boolean delete = oneLog.delete();
            if (delete) {
                LogUtil.e(TAG, "删除recv_get_fit_log.text成功");
            }
        }

        type = CUSTOME_TYPE_GET_SINGLE_LINE;
        // The request identifies the record by the local time and date time taken from its list
        // entry.
        GetSingleFit singleFit = new GetSingleFit(recordSend, getApplicationContext(), line.getLocalTime(), line.getDateTime());
        singleFit.send();
    }


    @Override
    public void uploadingBegin(String recordKey) {
        showCustomLoadingDialog("开始上传");
    }

    @Override
    public void uploadingSuccess(String recordKey, RecordUploadResult result) {
        closeCustomLoadingDialog();
        // getCurIndex is set when an upload is tapped and kept apart from curIndex. A finished
        // upload therefore marks the row that was uploaded, even if a download tap changed
        // curIndex in the meantime.
        mLineAdapter.getItem(getCurIndex).setUpLoad(true);
        mLineAdapter.updateOneRecord(getCurIndex);
        showShortToast("该记录已上传");
    }

    @Override
    public void uploadingFailed(String recordKey, String code, String errMsg) {
        closeCustomLoadingDialog();
        showShortToast("上传失败");
    }

    @Override
    public void uploadingFinished(int mUploadingCount) {
        closeCustomLoadingDialog();
        showShortToast("上传失败");
    }

    private void showShortToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showCustomLoadingDialog(String msg) {
        // Any dialog still showing is cancelled first, so only one loading dialog is open at a
        // time.
        closeCustomLoadingDialog();
        loadingDialog = new LoadingDialog(this, R.layout.loading_dialog_layout, R.style.LoadingDialogTheme, msg);
        loadingDialog.show();
    }

    @Override
    public void closeCustomLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    int getCurIndex = 0;

    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClickListener(View view, int position, boolean isTouch) {

            // A tap only shows a wait message unless mJobDone is true. Only taps on a Button view
            // act, and isTouch chooses between downloading the record (false) and uploading its
            // XML (true).
            if (mJobDone) {
                if (view instanceof Button) {
                    if (!isTouch) {
                        curIndex = position;
                        RecordDeviceLine recordDeviceLine = mLineAdapter.getItem(position);
                        // Cleared before the download starts, so further taps are refused until
                        // that job ends.
                        mJobDone = false;
                        getOneRecord(recordDeviceLine);
                    } else {

                        getCurIndex = position;

                        String sn = DeviceUtil.getDeviceInfo(BBRecordFindActivity.this).getSn();
                        RecordDeviceLine line = mLineAdapter.getItem(position);
                        String time = recordActivityPresenter.getTime(line.getLocalTime());
                        String fileName = "sportRecord_" + time + ".xml";
                        String filePath = GibikeUtils.getRecordDevicePathXml(sn) + fileName;
                        // The upload goes ahead only if the XML for this row's time exists on
                        // disk. Otherwise a toast reports that the file is missing.
                        if (new File(filePath).exists()) {

                            syncRecordUploader.doUploadRecordNetwork("" + time, filePath, "BB10", "" + sn, line.getLocalTime() + "");
                        } else {
                            Toast.makeText(BBRecordFindActivity.this, "文件不存在，找回失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            } else {
                Toast.makeText(BBRecordFindActivity.this, "请等待其他操作完成", Toast.LENGTH_SHORT).show();
            }

        }
    };


    // 写入数据通道，失败时最多重试 20 次
    ISendPackage recordSend = dataPackage -> {

        boolean ret = false;
        int i;

        // With a live service, each attempt writes the packet and then sleeps 20 ms, so a write
        // that never succeeds costs about 400 ms. A successful write returns right after its
        // pause.
        for (i = 0; i < 20; i++) {
            try {
                // When getBlueService() returns null, ret stays false and all 20 attempts pass
                // with no write and no pause.
                if (getBlueService() != null) {
                    ret = getBlueService().writeRXCharacteristic(dataPackage);
                    Thread.sleep(20);
                }
                if (ret) {
                    return;
                }
            } catch (InterruptedException e) {
                // An interrupt during the pause ends the attempts immediately.
                e.printStackTrace();
                break;
            }
        }
    };

    // 写入控制通道，失败时最多重试 20 次
    ISendPackage controlSend = dataPackage -> {
        boolean ret = false;
        int i;

        // Same loop as recordSend, but it writes to the control characteristic, which unLock uses
        // for the unlock command.
        for (i = 0; i < 20; i++) {
            try {
                if (getBlueService() != null) {
                    ret = getBlueService().writeCtrlRXCharacteristic(dataPackage);
                    Thread.sleep(20);
                }
                if (ret) {
                    return;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
        }
    };


}
