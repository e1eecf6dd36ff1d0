/*
 * Lets the user bind or unbind a scanned IGS device to the current account, or go on to upload its
 * records. On creation it sends a line-list command over Bluetooth and, while type marks that
 * request, buffers every received byte and feeds the packages to an incremental FIT decoder. A
 * 20-second timer reports a time-out if no result comes. When the decoder signals completion, the
 * buffer is written to a file and decoded with the Garmin FIT SDK to read the serial number and
 * activity entries. The serial number is then sent to the server for bind info, and replies arrive
 * through MyHandler into handleJson, which updates the bind, unbind and upload rows.
 */
package com.mibelix.ibike.module.device.igs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.device.bean.BindInfo;
import com.mibelix.ibike.module.device.bean.DeviceEvent;
import com.mibelix.ibike.module.device.find.bean.RecordDeviceLine;
import com.mibelix.ibike.module.device.inbike.BluetoothBaseActivity;
import com.mibelix.ibike.module.device.inbike.bean.DeviceScanned;
import com.mibelix.ibike.module.device.inbike.bindinbike.IBindInBikeService;
import com.mibelix.ibike.module.device.inbike.fitcommand.CustomFitCommand;
import com.mibelix.ibike.module.device.inbike.fitcommand.GetLinesListCommand;
import com.mibelix.ibike.module.device.inbike.utils.GibikeUtils;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.Toasts;
import com.mibelix.ibike.view.customview.BikeTopBar;
import com.mibelix.ibike.view.customview.LoadingDialog;
import com.garmin.fit.ActivityMesgListener;
import com.garmin.fit.Decode;
import com.garmin.fit.DeviceInfoMesgListener;
import com.garmin.fit.MesgBroadcaster;
import com.melnevel.fit.ISendPackage;
import com.melnevel.fit.LibFit;
import com.melnevel.fit.LibFitUtility;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 绑定车机
 */
public class IgsBindActivity extends BluetoothBaseActivity implements IIgsBindActivity {

    private static final String TAG = "IgsBindActivity";
    @BindView(R.id.bike_top_bar)
    BikeTopBar topBar;
    @BindView(R.id.img_igs_bind_logo)
    ImageView imgIgsBindLogo;
    @BindView(R.id.tv_igs_bind_info)
    TextView tvIgsBindInfo;
    @BindView(R.id.rl_igs_upload_record)
    RelativeLayout rlIgsUploadRecord;
    @BindView(R.id.rl_igs_bind)
    RelativeLayout rlIgsBind;
    @BindView(R.id.rl_igs_un_bind)
    RelativeLayout rlIgsUnBind;


    /**
     * Current loading dialog; showCustomLoadingDialog replaces it and closeCustomLoadingDialog
     * cancels it, but the reference is kept after cancel.
     */
    LoadingDialog loadingDialog;
    /**
     * Device from the intent extra "deviceScanned"; its name labels the title, picks the logo and
     * is sent as the type parameter in every server request.
     */
    private DeviceScanned deviceScanned;
    private User user;
    private BindInfo bindInfo;
    /**
     * Which reply receive() is collecting: CUSTOME_TYPE_GET_LINE_LIST while the list is being
     * fetched, -1 otherwise, so bytes that arrive at any other time are dropped.
     */
    private int type = -1;
    /**
     * Receives server replies from IBindInBikeService and forwards them to handleJson.
     */
    private MyHandler handler = new MyHandler(this);
    /**
     * Stays 0 until a DeviceInfo message in the decoded list sets it; getBindInfo won't query the
     * server while it is 0.
     */
    private long serialNumber; //设备序列码
    /**
     * Incremental decoder used only to spot when the list reply ends or fails; the full parse is
     * done later from the saved file.
     */
    private LibFit mLibFit;
    /**
     * Raw bytes of the current list reply, replaced with a fresh stream on each getRecordList so
     * finishGetList can write the whole reply to disk.
     */
    private ByteArrayOutputStream mBytesStorage;
    /**
     * Receives one entry per Activity message decoded in finishGetList.
     */
    private ArrayList<RecordDeviceLine> mLinesList = new ArrayList<>();   //解析出来的记录列表
    /**
     * 20-second time-out timer; disposed on success, on error and in onDestroy so it can't report
     * a time-out afterwards.
     */
    private Disposable getRecordsSub;

    /**
     * Writes one outgoing package to the Bluetooth RX characteristic, retrying up to 20 times with
     * a 20 ms pause after each write, so a package that keeps failing costs about 400 ms before
     * the method returns without sending it.
     */
    ISendPackage recordSend = data -> {
        for (int i = 0; i < 20; i++) {                 //最多尝试20次
            try {
                // With no Bluetooth service the try is skipped without sleeping, so all 20 tries
                // pass at once and the package is not sent.
                if (getBlueService() != null) {
                    boolean success = getBlueService().writeRXCharacteristic(data);
                    // The pause comes before the success check, so even a successful write waits
                    // 20 ms, which spaces out consecutive packages.
                    Thread.sleep(20);
                    if (success) {
                        //ok
                        return;
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                // An interrupt ends the retries at once instead of continuing the loop.
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.igs_activity_bind);
        ButterKnife.bind(this);
        // initParam runs first so initView can read deviceScanned, and initView creates mLibFit,
        // which getRecordList then resets; changing this order breaks the fetch.
        initParam();
        initView();
        getRecordList();
    }

    private void initParam() {
        final Intent intent = getIntent();
		if (intent != null) {
			// Stays null when the extra is missing; initView then leaves the title and logo
			// untouched.
			deviceScanned = (DeviceScanned) intent.getSerializableExtra("deviceScanned");
		}
        user = new UserServiceImpl(getApplicationContext()).getCurrentUser();
    }

    public void initView() {
        mBytesStorage = new ByteArrayOutputStream();
        mLibFit = new LibFit();
        // The decoder is initialised and reset once here; getRecordList resets it again before
        // each request.
        mLibFit.initDecoder();
        mLibFit.rstDecoder();
        if (deviceScanned != null && !StringUtil.isEmpty(deviceScanned.getDeviceName())) {
            topBar.setCenterText(deviceScanned.getDeviceName());
            // Names are matched case-insensitively, e.g. "IGS50" becomes "igs50" and loads
            // icon_device_igs_50; a name matching none of the six keeps the layout's image.
            if (deviceScanned.getDeviceName().toLowerCase().equals("igs20")) {
                GlideUtil.loadImageViewOfResource(this, R.drawable.icon_device_igs_20, imgIgsBindLogo);
            } else if (deviceScanned.getDeviceName().toLowerCase().equals("igs20p")) {
                GlideUtil.loadImageViewOfResource(this, R.drawable.icon_device_igs_20p, imgIgsBindLogo);
            } else if (deviceScanned.getDeviceName().toLowerCase().equals("igs50")) {
                GlideUtil.loadImageViewOfResource(this, R.drawable.icon_device_igs_50, imgIgsBindLogo);
            } else if (deviceScanned.getDeviceName().toLowerCase().equals("igs60")) {
                GlideUtil.loadImageViewOfResource(this, R.drawable.icon_device_igs_60, imgIgsBindLogo);
            } else if (deviceScanned.getDeviceName().toLowerCase().equals("igs216")) {
                GlideUtil.loadImageViewOfResource(this, R.drawable.icon_device_igs_216, imgIgsBindLogo);
            } else if (deviceScanned.getDeviceName().toLowerCase().equals("igs618")) {
                GlideUtil.loadImageViewOfResource(this, R.drawable.icon_device_igs_618, imgIgsBindLogo);
            }
        }
    }

    @Override
    public void showGetList() {
        showCustomLoadingDialog("获取信息中");
    }

    @Override
    public void hideGetList() {
        closeCustomLoadingDialog();
    }

    @Override
    public void showSuccessTip() {
        // Called once the list file is decoded: it stops the time-out timer and, keeping the
        // loading dialog up, goes on to ask the server for bind info.
        if (getRecordsSub != null && !getRecordsSub.isDisposed()) {
            getRecordsSub.dispose();
            getRecordsSub = null;
        }
        getBindInfo();
    }

    private void getBindInfo() {
        // 0 means finishGetList found no DeviceInfo message, so there is no serial number to look
        // up.
        if (serialNumber == 0) {
            hideGetList();
            showShortToast("获取信息失败");
            return;
        }
        // The reply is posted to handler and handled in handleJson under func "getBindInfo", which
        // also closes the loading dialog.
        IBindInBikeService service = new IBindInBikeService(this, handler);
        List<RequestParameter> parameters = new ArrayList<>();
        parameters.add(new RequestParameter("sn", String.valueOf(serialNumber)));
        parameters.add(new RequestParameter("type", deviceScanned.getDeviceName()));
        parameters.add(new RequestParameter("ton", service.getToken()));
        service.getBindInfo(parameters);

    }

    /**
     * Shows the row matching the device's owner: account id 0 shows the bind row; the current
     * user's id shows the unbind and upload rows and stores the last FIT time for later sync; any
     * other id only sets the text and makes no action row visible here.
     */
    private void checkBindStatus(final BindInfo bindInfo) {
        if(bindInfo == null)
            return;
        if(bindInfo.getAccountId() == 0) {
            rlIgsBind.setVisibility(View.VISIBLE);
            tvIgsBindInfo.setText(getResources().getString(R.string.igs_device_bind));
        } else {
            if(bindInfo.getAccountId() == user.getAccountid()) {
                rlIgsUnBind.setVisibility(View.VISIBLE);
                rlIgsUploadRecord.setVisibility(View.VISIBLE);
                tvIgsBindInfo.setText(getResources().getString(R.string.igs_device_has_bind));
                ShareUtils.saveLastIgsSyncTime(this, bindInfo.getLastFittime());
            } else {
                tvIgsBindInfo.setText(getResources().getString(R.string.igs_device_has_bind_other));
            }
        }
    }

    @Override
    public void showErrorTip(String msg) {
        // Shared failure path for time-out, decode errors and exceptions: stops the timer, closes
        // the dialog and shows msg.
        if (getRecordsSub != null && !getRecordsSub.isDisposed()) {
            getRecordsSub.dispose();
            getRecordsSub = null;
        }
        hideGetList();
        showShortToast(msg);
    }

    @Override
    public void getRecordList() {
        // Decoder and buffer are reset first so bytes from an earlier request can't mix into this
        // one.
        mLibFit.rstDecoder();
        mBytesStorage = new ByteArrayOutputStream();
        LogUtil.e(TAG, "开始获取线路列表" + System.currentTimeMillis());
        showGetList();
        getRecords();
        // If no completion or error arrives within 20 seconds, the timer reports a time-out on the
        // main thread; showErrorTip then disposes this same subscription.
        getRecordsSub = Observable.timer(20, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe(l -> {
            showErrorTip(getString(R.string.record_status_get_record_time_out));
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending time-out so it can't touch the UI after the activity is gone.
        if (getRecordsSub != null && !getRecordsSub.isDisposed()) {
            getRecordsSub.dispose();
            getRecordsSub = null;
        }
    }

    @Override
    public void finishGetList() {
        LogUtil.e(TAG, "保存接收到的列表文件dumpGetList");
        try {
            // The reply is written to a fixed file name, so each fetch overwrites the previous
            // one, and is then read back for the FIT SDK decoder.
            File localFile = new File(GibikeUtils.getDeviceFitCommandPath() + "/" + "recv_get_fit_list.fit");
            byte[] arrayOfByte = mBytesStorage.toByteArray();
            try (FileOutputStream localFileOutputStream = new FileOutputStream(localFile)) {
                localFileOutputStream.write(arrayOfByte, 0, arrayOfByte.length);
            }
            FileInputStream localFileInputStream = new FileInputStream(localFile);
            Decode localDecode = new Decode();
            MesgBroadcaster localMesgBroadcaster = new MesgBroadcaster(localDecode);
            // Each DeviceInfo message overwrites serialNumber, so with several messages the last
            // one wins.
            localMesgBroadcaster.addListener((DeviceInfoMesgListener) mesg -> {
                float f = mesg.getSoftwareVersion();
                serialNumber = mesg.getSerialNumber();
                LogUtil.e(TAG, String.valueOf(serialNumber));
                LogUtil.e(TAG, String.valueOf(f));
            });

            // Each Activity message becomes one entry, not yet downloaded (percent 0, status 0)
            // and not uploaded; its display time is the local timestamp as text.
            localMesgBroadcaster.addListener((ActivityMesgListener) mesg -> {
                //线路起始时间。
                RecordDeviceLine recordDeviceLine = new RecordDeviceLine();
                recordDeviceLine.setDisplayTime("" + mesg.getLocalTimestamp());
                recordDeviceLine.setDateTime(mesg.getTimestamp());
                recordDeviceLine.setLocalTime(mesg.getLocalTimestamp());
                recordDeviceLine.setSize(mesg.getTotalTimerTime());
                recordDeviceLine.setDownPercent(0);
                recordDeviceLine.setStatus(0);
                recordDeviceLine.setUpLoad(false); //默认未上传
                LogUtil.i(TAG, recordDeviceLine.toString());
                mLinesList.add(recordDeviceLine);
            });

            try {
                // run decodes the whole stream, calling the listeners above before showSuccessTip
                // runs.
                localMesgBroadcaster.run(localFileInputStream);
            } finally {
                localFileInputStream.close();
            }
            showSuccessTip();
            LogUtil.e(TAG, "line size = " + mLinesList.size());
        } catch (Exception e) {
            // Any failure while writing, reading or decoding the file ends in the generic record
            // error.
            LogUtil.e(TAG, e.getMessage());
            showErrorTip(getString(R.string.record_status_get_record_error));
        } finally {
            try {
                // The buffer is closed after every attempt, success or not; getRecordList creates
                // a new one for the next request.
                mBytesStorage.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives the packages split out of each notification and passes them to the incremental
     * decoder; return code 3 is treated as the end of the list and 2, 4 or 5 as errors, while any
     * other code means keep waiting.
     */
    private ISendPackage fitDecoderSender = new ISendPackage() {
        //解码主要在该函数
        @Override
        public void send(byte[] data) {
            if (type == CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_LINE_LIST) {
                int n = mLibFit.decOneBuf(data, data.length);
                if (n == 3) {
                    // type is cleared before finishing so later bytes are ignored and the result
                    // is handled only once; the error branch does the same.
                    type = -1;
                    LogUtil.e(TAG, "获取列表完成");
                    finishGetList();
                } else if (n == 2 || n == 4 || n == 5) {
                    type = -1;
                    LogUtil.e(TAG, "出错了-" + n);
                    showErrorTip(getString(R.string.record_status_get_record_error));
                }
            }
        }
    };

    @Override
    public void gattConnected() {

    }

    @Override
    public void gattDisconnected() {

    }

    @Override
    public void uartNotSupport() {

    }

    @Override
    public void notificationCompleted() {
    }

    /**
     * Only bytes that arrive while the list request is active are kept; each chunk is appended raw
     * to mBytesStorage for the file and also split into packages for the end-of-list check.
     */
    @Override
    public void receive(final byte[] data) {
        if (data != null && data.length > 0) {
            if (type == CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_LINE_LIST) {
                try {
                    // Raw bytes go in before decoding because finishGetList, which may be reached
                    // from splitPackageSend, writes out the buffer and needs this chunk in it.
                    mBytesStorage.write(data);
                    LibFitUtility.splitPackageSend(data, fitDecoderSender);
                } catch (IOException e) {
                    LogUtil.e(TAG, e.getMessage());
                }
            }
        }
    }

    public void getRecords() {
        // type must be set before the command is sent so the first reply bytes aren't dropped by
        // receive.
        type = CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_LINE_LIST;
        new GetLinesListCommand(recordSend, getApplicationContext()).send();
    }

    private void showShortToast(String msg) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public void showCustomLoadingDialog(String strMessage) {
        // Closing first keeps only one dialog on screen and tracked in loadingDialog.
        closeCustomLoadingDialog();
        loadingDialog = new LoadingDialog(this, R.layout.loading_dialog_layout,
                R.style.LoadingDialogTheme, strMessage);
        loadingDialog.show();

    }

    @Override
    public void closeCustomLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.cancel();
            }
        }
    }

    /**
     * Holds the activity through a WeakReference so a pending reply doesn't keep a destroyed
     * activity alive, and ignores replies once it is finishing.
     */
    public static class MyHandler extends Handler {
        private final WeakReference<IgsBindActivity> mWf;

        public MyHandler(IgsBindActivity activity) {
            mWf = new WeakReference<IgsBindActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final IgsBindActivity mActivity = mWf.get();
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }
            String json = (String) msg.obj;
            // A null payload is treated as a failed request: the dialog is closed and a generic
            // service error is shown.
            if (json == null) {
                mActivity.hideGetList();
                Toast.makeText(mActivity, R.string.service_error, Toast.LENGTH_SHORT).show();
                return;
            }
            mActivity.handleJson(json);
        }
    }

    /**
     * Expects a JSON object with string fields status and func; func names which request the reply
     * belongs to, and status "ok" selects the success branch.
     */
    private void handleJson(final String json) {
        LogUtil.e(TAG, json);
        try {
            JSONObject object = new JSONObject(json);
            String status = object.getString("status");
            String func = object.getString("func");
            // The dialog is closed for every parsed reply, whatever the func.
            closeCustomLoadingDialog();
            if ("ok".equals(status)) {
                if ("getBindInfo".equals(func)) {
                    bindInfo = BindInfo.parseJsonToBean(object.getJSONObject("bindInfo"));
                    checkBindStatus(bindInfo);
                } else if ("bindBBS".equals(func) || "bind_bbs".equals(func)) {
                    Toasts.toast(getApplicationContext(), R.drawable.pay_successed_icon, "绑定成功");
                    tvIgsBindInfo.setText(getResources().getString(R.string.igs_device_has_bind));
                    rlIgsUploadRecord.setVisibility(View.VISIBLE);
                    rlIgsBind.setVisibility(View.GONE);
                    rlIgsUnBind.setVisibility(View.VISIBLE);
                    ShareUtils.saveLastIgsSyncTime(this, bindInfo.getLastFittime());
                } else if ("unbindBBS".equals(func)) {
                    Toasts.toast(getApplicationContext(), R.drawable.pay_successed_icon, " 解绑成功");
                    tvIgsBindInfo.setText(getResources().getString(R.string.igs_device_bind));
                    rlIgsUploadRecord.setVisibility(View.GONE);
                    rlIgsBind.setVisibility(View.VISIBLE);
                    rlIgsUnBind.setVisibility(View.GONE);
                    // Unbinding resets the stored sync time to 0.
                    ShareUtils.saveLastIgsSyncTime(this, 0L);
                }
            } else {
                if ("getBindInfo".equals(func)) {
                    showShortToast("获取信息失败");
                } else if ("bindBBS".equals(func) || "bind_bbs".equals(func)) {
                    showShortToast("绑定失败");
                } else if ("unbindBBS".equals(func)) {
                    showShortToast("解绑失败");
                }
            }
        } catch (Exception e) {
            // Bad JSON or a missing field lands here and only closes the dialog, with no toast.
            closeCustomLoadingDialog();
            e.printStackTrace();
            hideGetList();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back disconnects Bluetooth and finishes; returning true stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            disConnectAndFinish(null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void disConnectAndFinish(View view) {
        if (getBlueService() != null) {
            getBlueService().disconnect();
        }
        finish();
    }


    @OnClick({R.id.rl_igs_upload_record, R.id.rl_igs_un_bind, R.id.rl_igs_bind})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_igs_bind:
                bindDevice();
                break;
            case R.id.rl_igs_un_bind:
                unBindDevice();
                break;
            case R.id.rl_igs_upload_record:
                uploadRecord();
                break;
        }
    }

    //上传线路
    private void uploadRecord() {
        // Clearing type makes receive ignore further bytes before this screen is left.
        type = -1;
        //通知更新设备
        DeviceEvent deviceEvent = new DeviceEvent();
        // Posts a DeviceEvent with type 1 and an empty message to EventBus subscribers, then opens
        // the upload screen with the bind info and device name and finishes this one.
        deviceEvent.setType(1);
        deviceEvent.setMessage("");
        EventBus.getDefault().post(deviceEvent);

        Intent intent = new Intent(IgsBindActivity.this, IgsRecordUploadActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("bindInfo", bindInfo);
        bundle.putString("deviceName", deviceScanned.getDeviceName());
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    private void bindDevice() {
        // Without a network nothing is sent; otherwise the reply goes through handler to
        // handleJson under the bind func, which updates the rows.
        if (!NetUtil.isConnectInternet(this)) {
            showShortToast("请连接网络");
            return;
        }
        showCustomLoadingDialog("正在绑定");
        IBindInBikeService service = new IBindInBikeService(this, handler);
        List<RequestParameter> parameters = new ArrayList<>();
        parameters.add(new RequestParameter("sn", String.valueOf(serialNumber)));
        parameters.add(new RequestParameter("type", deviceScanned.getDeviceName()));
        parameters.add(new RequestParameter("ton", service.getToken()));
        service.bindBbs(parameters);
    }

    private void unBindDevice() {
        // Same request parameters as binding; on success handleJson resets the rows and the stored
        // sync time.
        if (!NetUtil.isConnectInternet(this)) {
            showShortToast("请连接网络");
            return;
        }
        showCustomLoadingDialog("正在解绑");
        IBindInBikeService service = new IBindInBikeService(this, handler);
        List<RequestParameter> parameters = new ArrayList<>();
        parameters.add(new RequestParameter("sn", String.valueOf(serialNumber)));
        parameters.add(new RequestParameter("type", deviceScanned.getDeviceName()));
        parameters.add(new RequestParameter("ton", service.getToken()));
        service.unbindBBS(parameters);
    }


}
