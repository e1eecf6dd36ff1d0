/*
 * Runs the screen for one Bluetooth bike computer: it binds the computer's serial number to the
 * user's account, shows the bound or unbound layout, checks for firmware updates, downloads a
 * firmware package and flashes it over DFU, and can poll the device for location data. Server
 * requests go out through IBindInBikeService, and every JSON reply comes back through MyHandler
 * into callBack, which dispatches on the reply's "func" field. Device replies arrive in receive(),
 * which reads them according to the shared volatile field type; each command sender sets type just
 * before sending. Binding must run in order: bindBBS gets a sid from the server, callBack passes
 * it to bindAccount, and the SET_SID reply in receive saves the device locally. An upgrade also
 * runs in order: upgrade() downloads the package, downloadFinish puts the device into upgrade mode
 * and scans for it, tryToConnect starts the DFU service, and mDfuProgressListener reports the
 * result and finally calls setFirmSoftVersion.
 */
package com.mibelix.ibike.module.device.inbike.bindinbike;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.module.device.bean.DeviceInfo;
import com.mibelix.ibike.module.device.find.view.BBRecordFindActivity;
import com.mibelix.ibike.module.device.inbike.BluetoothBaseActivity;
import com.mibelix.ibike.module.device.inbike.FirstCustomSetInBikeActivity;
import com.mibelix.ibike.module.device.inbike.SyncRecordActivity2;
import com.mibelix.ibike.module.device.inbike.WheelSizeSetinBikeActivity;
import com.mibelix.ibike.module.device.inbike.bean.DeviceScanned;
import com.mibelix.ibike.module.device.inbike.bean.FactoryInfo;
import com.mibelix.ibike.module.device.inbike.fitcommand.CustomFitCommand;
import com.mibelix.ibike.module.device.inbike.fragments.GpsDialogFragment;
import com.mibelix.ibike.module.device.inbike.service.DfuService;
import com.mibelix.ibike.module.device.inbike.utils.GibikeUtils;
import com.mibelix.ibike.module.device.inbike.zxingcode.CommonScanActivity;
import com.mibelix.ibike.module.main.MainActivity;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.DeviceUtil;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.ProgressUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.SystemUtils;
import com.mibelix.ibike.util.ToastUtils;
import com.mibelix.ibike.view.NumberProgressBar;
import com.mibelix.ibike.view.customview.BikeTopBar;
import com.mibelix.ibike.view.customview.LoadingDialog;
import com.melnevel.fit.ISendPackage;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the keyboard Done action on the SN field and takes device selections back from
 * GpsDialogFragment; Bluetooth reads and writes come from BluetoothBaseActivity through
 * getBlueService() and receive().
 */
public class BindInBikeActivity extends BluetoothBaseActivity implements TextView.OnEditorActionListener, GpsDialogFragment.onDeviceSelectedListener {

    private static final String TAG = BindInBikeActivity.class.getSimpleName();
    private BikeTopBar topBar;

    private Button bindButton;
    private TextView tipTextView;
    private EditText snEditText;
    private LinearLayout bindLayout;

    /**
     * MAC address of the connected computer, taken from the intent; its prefix is matched against
     * devices found while scanning for the upgrade target.
     */
    private String deviceMac;
    /**
     * sid and SN handed in by the caller; isValid accepts only an SN equal to inbikeSn, and the
     * local bind check looks up this pair.
     */
    private long inbikeSid;
    private String inbikeSn;
    /**
     * Set only after the device confirms SET_SID; updateUi(FactoryInfo) shows the bound layout
     * only when a reply matches both values, so before binding (0 and null) every reply shows the
     * bind form.
     */
    private long localSid;
    private String localSn;
    /**
     * True when this screen was opened to bind before syncing: after binding it opens
     * SyncRecordActivity2, the settings rows stay hidden, and leaving returns to MainActivity with
     * CLEAR_TOP.
     */
    private boolean syncBike = false;

    private String deviceName;
    private User user;
    /**
     * Static, so onCreate resets it to null; it is set from the checkFirmwareVersion reply
     * whatever ret is, and upgrade() refuses to start while it is null.
     */
    private static String UPGRADE_URL;
    /**
     * Starts as inbikeSn and is replaced by the typed or scanned SN; it is the SN sent in the
     * bind, version-check and set-version requests.
     */
    private String toBindeSn;
    /**
     * Server firmware version from the last check; it is reported back through setFirmSoftVersion
     * after a successful DFU.
     */
    private String currentVersion;
    private LoadingDialog loadingDialog;
    /**
     * last_fittime from the bind reply; it is stored in the DeviceInfo saved after the device
     * confirms SET_SID.
     */
    private long fittime;
    /**
     * Volatile because the UI thread and the Timer thread (speedJW) both write it; it tells
     * receive() how to read the next device reply.
     */
    private volatile int type;

    private LinearLayout upgradeLayout;
    private NumberProgressBar numberProgressBar;
    private TextView upgradeTextView;
    private TextView isAbleToUpgradeTv;
    /**
     * Path handed to DFU as the zip; it is built from the same directory and file name that the
     * download request uses.
     */
    private String mFilePath;
    private String upgradeMac;
    private String upgradeName;
    private RelativeLayout updateLayout;
    private BroadcastReceiver receiver;
    private ContentObserver downloadObserver;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothReceive mBluetoothReceive;
    /**
     * First device accepted as the upgrade target; once it is set, tryToConnect ignores every
     * later scan result, so DFU starts only once even though LE scan and classic discovery both
     * report devices.
     */
    private BluetoothDevice hasDevice;
    private ScrollView scrollView;
    /**
     * Address prefix that scan results must start with; it is recomputed from deviceMac on each
     * tryToConnect call.
     */
    private String checkMac;
    private ImageView updateRedIcon;

    private RelativeLayout requestJWD;
    private TextView jwdText;

    /**
     * Routes server replies to callBack on the main thread; it also runs the delayed step of the
     * factory reset flow.
     */
    private MyHandler myHandler = new MyHandler(this);
    private TextView bindTipView;
    RelativeLayout bb10sSetLayout;
    RelativeLayout bb10sBikeParamLayout;
    RelativeLayout factoryLayout;
    RelativeLayout unBundleLayout;
    RelativeLayout findRecordLayout;
    ImageView logoView;


    /**
     * Holds the activity weakly, so a pending reply does not keep a closed screen alive; messages
     * that arrive after the activity has been collected are dropped.
     */
    private static class MyHandler extends Handler {

        private WeakReference<BindInBikeActivity> mWeakReference;

        public MyHandler(BindInBikeActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BindInBikeActivity mActivity = mWeakReference.get();
            if (mActivity == null)
                return;

            mActivity.callBack(msg);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_in_bike);

        topBar = findViewById(R.id.bike_top_bar);
        tipTextView = findViewById(R.id.bind_in_bike_tip);
        snEditText = findViewById(R.id.bind_in_bike_edit_text);
        snEditText.setOnEditorActionListener(this);
        scrollView = findViewById(R.id.scrollView);
        bindButton = findViewById(R.id.bind_input_icon);
        requestJWD = findViewById(R.id.id_request_jwd);
        jwdText = findViewById(R.id.id_jwd_text);
        // Each tap toggles location polling on or off through timerTaskMethod.
        requestJWD.setOnClickListener(v -> {
            timerTaskMethod();
        });
        // Scrolls to the bottom so the SN field and bind button stay visible while the keyboard is
        // open.
        snEditText.setOnClickListener(v -> {
            snEditText.setCursorVisible(true);
            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        });
        snEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enables the bind button only from 10 characters up; isValid still requires
                // exactly 10 digits that match inbikeSn, so an 11-character entry enables the
                // button but is rejected.
                if (snEditText.getText().toString().length() > 9) {
                    bindButton.setBackgroundResource(R.color.colorPrimary2);
                    bindButton.setClickable(true);
                } else {
                    bindButton.setBackgroundResource(R.color.lightgrey);
                    bindButton.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        upgradeLayout = findViewById(R.id.bind_in_bike_upgrade_linear_layout);
        numberProgressBar = findViewById(R.id.bind_in_bike_upgrade_progressbar);
        upgradeTextView = findViewById(R.id.bind_in_bike_upgrade_title);
        isAbleToUpgradeTv = findViewById(R.id.bind_int_bike_upgrade_isable_upgrade);
        bindLayout = findViewById(R.id.bind_in_bike_relayout_layout);
        updateLayout = findViewById(R.id.bind_update_layout);
        updateRedIcon = findViewById(R.id.bind_version_update_red_icon);
        bb10sSetLayout = findViewById(R.id.setting_bb10s_setting);
        bb10sBikeParamLayout = findViewById(R.id.setting_bb10s_bike_param);
        factoryLayout = findViewById(R.id.setting_bb10s_bike_factory);
        unBundleLayout = findViewById(R.id.setting_bb10s_bike_unbundled);
        findRecordLayout=findViewById(R.id.setting_bb10s_bike_Record);
        logoView=findViewById(R.id.bind_in_bike_logo);
        bindTipView=findViewById(R.id.bind_in_bike_tips);

        deviceName = getIntent().getStringExtra("deviceName");
        deviceMac = getIntent().getStringExtra("deviceMac");
        // Defaults to sid 0 when the caller passes none.
        inbikeSid = getIntent().getLongExtra("sid", 0);
        inbikeSn = getIntent().getStringExtra("sn");
        syncBike = getIntent().getBooleanExtra("syncBike", false);

        user = new UserServiceImpl(this).getCurrentUser();
        // Cleared on every creation, because the static value would otherwise carry a URL over
        // from an earlier device screen.
        UPGRADE_URL = null;

        String title = "黑鸟码表" + deviceName;
        topBar.setCenterText(title);

        toBindeSn = inbikeSn;

        // A pair bound on this phone shows the settings and update rows; otherwise only the bind
        // form is shown.
        if (checkIsBindForLocal()) {
            updateUi(inbikeSn);
        } else {
            updateLayout.setVisibility(View.GONE);
            bindLayout.setVisibility(View.VISIBLE);
        }

        // Runs whether or not the device is bound, using toBindeSn, which at this point still
        // equals inbikeSn.
        checkBbsVersion();

        // hasDisConnect becomes true only after a factory reset reply, and from then on these
        // device actions are refused.
        bb10sSetLayout.setOnClickListener(v -> {
            if (hasDisConnect) {
                showMessage("连接已中断，请重新连接");
                return;
            }
            Intent intent = new Intent(BindInBikeActivity.this, FirstCustomSetInBikeActivity.class);
            startActivity(intent);
        });
        bb10sBikeParamLayout.setOnClickListener(v -> {
            if (hasDisConnect) {
                showMessage("连接已中断，请重新连接");
                return;
            }
            Intent intent = new Intent(BindInBikeActivity.this, WheelSizeSetinBikeActivity.class);
            startActivity(intent);
        });
        factoryLayout.setOnClickListener(v -> {
            if (hasDisConnect) {
                showMessage("连接已中断，请重新连接");
                return;
            }
            // On confirm, only the reset command is sent here; the loading dialog and the exit
            // from this screen follow when the device replies in receive().
            new QMUIDialog.MessageDialogBuilder(BindInBikeActivity.this)
                    .setTitle("确定要恢复出厂设置吗？")
                    .setMessage("恢复出厂设置会清空码表内所有数据，需要一小段时间，期间请勿操作码表；待码表关机后，长按左键开机即可。")
                    .addAction("取消", (dialog, index) -> dialog.dismiss())
                    .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                        dialog.dismiss();
                        setFactory();
                    }).show();
        });
        findRecordLayout.setOnClickListener(v->{
            startActivity(new Intent(BindInBikeActivity.this, BBRecordFindActivity.class));
        });
        unBundleLayout.setOnClickListener(v->{
            unBundleBB();
        });

        // Only BB10S gets its own logo; every other device name keeps the layout's default image.
        if ("BB10S".equals(deviceName)){
            logoView.setImageDrawable(getResources().getDrawable(R.drawable.logo_melnevel_bb10s));
        }
    }

    /**
     * Asks for confirmation, then deletes the device record for inbikeSn through DeviceUtil,
     * disconnects and leaves the screen; this method sends no server request.
     */
    private void unBundleBB() {
        new QMUIDialog.MessageDialogBuilder(BindInBikeActivity.this)
                .setTitle("确定解除绑定吗？")
                .setMessage("解除绑定后，再次同步时需重新绑定该码表")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                    dialog.dismiss();
                    Toast.makeText(BindInBikeActivity.this, "解除成功", Toast.LENGTH_SHORT).show();
                    DeviceUtil.deleteDevice(BindInBikeActivity.this, inbikeSn);
                    if (getBlueService() != null)
                        getBlueService().disconnect();
                    if (syncBike) {
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else
                        finish();
                }).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume and removed in onPause, so DFU progress updates this screen only
        // while it is in the foreground.
        DfuServiceListenerHelper.registerProgressListener(this, mDfuProgressListener);
    }

    @Override
    protected void onDestroy() {
        // Drops pending server replies and the delayed factory-reset runnable, so none of them
        // touch views after destruction.
        myHandler.removeCallbacksAndMessages(null);
        unregisterDownloadReceiver();
        // mBluetoothReceive is non-null only after scanDevice, and downloadFinish sets
        // mBluetoothAdapter before that, so stopScanDevice has an adapter here.
        if (mBluetoothReceive != null) {
            stopScanDevice();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        DfuServiceListenerHelper.unregisterProgressListener(this, mDfuProgressListener);
        // Stops the polling task and resets the toggle, so the next tap on requestJWD starts
        // polling again instead of trying to stop it.
        if (timerTask != null) {
            timerTask.cancel();
            requestJWD.setBackgroundColor(Color.WHITE);
            isStart = true;
        }
    }

    /**
     * Same exit path as the hardware back key: disconnect, then either return to MainActivity or
     * just finish.
     */
    public void onClickBack(View view) {
        if (getBlueService() != null)
            getBlueService().disconnect();
        if (syncBike) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else
            finish();
    }

    /**
     * The scan result comes back in onActivityResult under request code 100 and goes through the
     * same validation as typed input.
     */
    public void scanBind(View view) {
        if (NetUtil.isConnectInternet(this)) {
            Intent intent = new Intent(this, CommonScanActivity.class);
            startActivityForResult(intent, 100);//绑定的请求码
        } else {
            Toast.makeText(this, R.string.net_connect_error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 向服务端要sid,绑定账号
     */
    private void bindBBS() {
        // Sends sn, sid and token, plus a type only for the three known device names; any other
        // name is sent without a type. The reply reaches callBack with func bindBBS or bind_bbs.
        LogUtil.i(TAG, "向服务器请求一下绑定账号");
        ProgressUtil.showProgressDialog(this, "正在绑定账号,请稍候...");
        IBindInBikeService bindInBikeService = new IBindInBikeService(this, myHandler);
        List<RequestParameter> requestParameters = new ArrayList<>();
        requestParameters.add(new RequestParameter("sn", toBindeSn));
        requestParameters.add(new RequestParameter("sid", String.valueOf(inbikeSid)));
        requestParameters.add(new RequestParameter("ton", bindInBikeService.getToken()));
        if ("BB10".equals(deviceName)) {
            requestParameters.add(new RequestParameter("type", "bb10"));//码表硬件型号
        } else if ("BB10S".equals(deviceName)) {
            requestParameters.add(new RequestParameter("type", "bb10s"));
        } else if ("BB10C".equals(deviceName) || "bb10c".equals(deviceName)) {
            requestParameters.add(new RequestParameter("type", "bb10c"));
        }
        bindInBikeService.bindBbs(requestParameters);
    }

    /**
     * Every server reply first closes the progress dialog; a null body is treated as a network
     * failure, and a JSON parse error or missing key ends in the same toast.
     */
    private void callBack(Message msg) {
        try {
            ProgressUtil.closeProgressDialog();
            String back = (String) msg.obj;
            if (back == null) {
                Toast.makeText(this, R.string.net_connect_error, Toast.LENGTH_LONG).show();
                return;
            }
            JSONObject jsonObject = new JSONObject(back);
            String status = jsonObject.getString("status");
            String func = jsonObject.getString("func");
            if ("ok".equals(status)) {
                // On a successful bind, all three stored firmware versions are reset to 0, so a
                // later checkBbsVersion sends no version field; the server's sid then goes to the
                // device together with toBindeSn.
                if ("bindBBS".equals(func) || "bind_bbs".equals(func)) {
                    long sb = jsonObject.getLong("sid");
                    fittime = jsonObject.getLong("last_fittime");
                    ShareUtils.saveBB10Version(this, 0);
                    ShareUtils.saveBB10SVersion(this, 0);
                    ShareUtils.saveBB10CVersion(this, 0);
                    bindAccount(toBindeSn, sb);
                } else if ("checkFirmwareVersion".equals(func)) {
                    // ret 1 disables the update row and ret 2 enables it with the red dot; any
                    // other ret leaves the row unchanged, but the URL and version are stored
                    // anyway.
                    int ret = jsonObject.getInt("ret");
                    UPGRADE_URL = jsonObject.getString("url");//软件升级的url地址
                    currentVersion = jsonObject.getString("currentVersion");//获取服务器版本的版本号
                    if (ret == 1) {
                        //不需要升级
                        updateLayout.setClickable(false);
                        isAbleToUpgradeTv.setClickable(false);
                        isAbleToUpgradeTv.setText(getString(R.string.inbike_upgrade_tip));
                        updateRedIcon.setVisibility(View.GONE);
                    } else if (ret == 2) {
                        //可以升级
                        updateLayout.setClickable(true);
                        isAbleToUpgradeTv.setClickable(true);
                        isAbleToUpgradeTv.setText(getString(R.string.inbike_upgrade_tip_is));
                        updateRedIcon.setVisibility(View.VISIBLE);
                    }
                } else if ("setFirmwareVersion".equals(func)) {
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        LogUtil.i(TAG, "设置firmVersion成功!");
                    }
                }
            } else {
                // Failed replies to the version calls are ignored; only a failed bind is reported
                // to the user.
                if ("bindBBS".equals(func) || "bind_bbs".equals(func)) {
                    Toast.makeText(this, "绑定失败", Toast.LENGTH_LONG).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.net_connect_error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 判断当前手机是否已经绑定过该码表
     */
    private boolean checkIsBindForLocal() {
        // Looks up in local storage whether this sid and SN pair is already bound on this phone.
        return DeviceUtil.isBB10DeviceBind(this, inbikeSn, inbikeSid);
    }

    /**
     * 向码表请求SId的值
     */
    private void getSid() {
        // With type set to GET_SID, the next device reply is parsed as FactoryInfo and passed to
        // updateUi(FactoryInfo).
        LogUtil.i(TAG, "获取SId的值");
        CustomFitCommand customFitCommand = new CustomFitCommand(uartSender, CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_SID);
        type = CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_SID;
        customFitCommand.send();
    }

    private void setFactory() {
        // type is written while holding the lock on this, the same monitor speedJW takes, so a
        // polling tick cannot overwrite it between its check and its write.
        CustomFitCommand customFitCommand = new CustomFitCommand(uartSender, CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_FACTORYRESET);
        synchronized (this) {
            type = CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_FACTORYRESET;
        }
        customFitCommand.send();
    }

    /**
     * Decides the bound state from a device reply, not from local storage. For example, before
     * binding localSid is 0 and localSn is null, so sn.equals(localSn) is false and the bind form
     * is shown.
     */
    private void updateUi(FactoryInfo factoryInfo) {
        long sid = factoryInfo.getSid();
        String sn = factoryInfo.getSerial_number();
        if (sid == localSid && sn.equals(localSn)) {
            tipTextView.setVisibility(View.VISIBLE);
            tipTextView.setText(getString(R.string.inbike_bind_success));
            bindLayout.setVisibility(View.GONE);
            bindTipView.setVisibility(View.GONE);
            updateLayout.setVisibility(View.VISIBLE);
            if ("BB10S".equals(deviceName)){
                bb10sSetLayout.setVisibility(View.VISIBLE);
                bb10sBikeParamLayout.setVisibility(View.VISIBLE);
            }else {
                bb10sSetLayout.setVisibility(View.GONE);
                bb10sBikeParamLayout.setVisibility(View.GONE);
            }
            // In sync mode every settings row is hidden, overriding the BB10S choice above, and
            // the battery is not read.
            if (syncBike) {
                bb10sSetLayout.setVisibility(View.GONE);
                bb10sBikeParamLayout.setVisibility(View.GONE);
                factoryLayout.setVisibility(View.GONE);
                unBundleLayout.setVisibility(View.GONE);
                findRecordLayout.setVisibility(View.GONE);
            } else {
                factoryLayout.setVisibility(View.VISIBLE);
                unBundleLayout.setVisibility(View.VISIBLE);
                findRecordLayout.setVisibility(View.VISIBLE);
                // The battery reply is a single byte, which receive() shows in the top bar as a
                // percentage.
                getBattery();
            }
        } else {
            bindLayout.setVisibility(View.VISIBLE);
            updateLayout.setVisibility(View.GONE);
            factoryLayout.setVisibility(View.GONE);
            unBundleLayout.setVisibility(View.GONE);
            findRecordLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Decides the bound state from a local device lookup by SN; unlike the FactoryInfo variant,
     * the unbound branch also shows bindTipView and hides the success text.
     */
    private void updateUi(String sn) {
        if (DeviceUtil.getDeviceFromSn(this, sn) != null) {
            tipTextView.setVisibility(View.VISIBLE);
            tipTextView.setText(getString(R.string.inbike_bind_success));
            updateLayout.setVisibility(View.VISIBLE);
            bindLayout.setVisibility(View.GONE);
            bindTipView.setVisibility(View.GONE);
            if ("BB10S".equals(deviceName)){
                bb10sSetLayout.setVisibility(View.VISIBLE);
                bb10sBikeParamLayout.setVisibility(View.VISIBLE);
            }else {
                bb10sSetLayout.setVisibility(View.GONE);
                bb10sBikeParamLayout.setVisibility(View.GONE);
            }
            if (syncBike) {
                bb10sSetLayout.setVisibility(View.GONE);
                bb10sBikeParamLayout.setVisibility(View.GONE);
                factoryLayout.setVisibility(View.GONE);
                unBundleLayout.setVisibility(View.GONE);
                findRecordLayout.setVisibility(View.GONE);
            } else {
                unBundleLayout.setVisibility(View.VISIBLE);
                findRecordLayout.setVisibility(View.VISIBLE);
                factoryLayout.setVisibility(View.VISIBLE);
                getBattery();
            }
        } else {
            bindTipView.setVisibility(View.VISIBLE);
            tipTextView.setVisibility(View.GONE);
            bindLayout.setVisibility(View.VISIBLE);
            updateLayout.setVisibility(View.GONE);
            factoryLayout.setVisibility(View.GONE);
            unBundleLayout.setVisibility(View.GONE);
            findRecordLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 读取电池电量
     */
    private void getBattery() {
        if (getBlueService() != null) {
            getBlueService().readBattery();
        }
    }

    /**
     * The reply to this command is handled by the SET_SID branch of receive(), which saves the
     * device or reports a wrong SN.
     */
    private void bindAccount(String sn, long sid) {
        LogUtil.i(TAG, "绑定账号,sn===" + sn);
        CustomFitCommand customFitCommand = new CustomFitCommand(uartSender, CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_SET_SID);
        customFitCommand.setSidSn(sid, sn);
        type = CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_SET_SID;
        customFitCommand.send();
    }

    public void bindBB10(View view) {
        if (NetUtil.isConnectInternet(this)) {
            toBindeSn = snEditText.getText().toString().trim();
            if (isValid(toBindeSn)) {
                LogUtil.i(TAG, "点击绑定按钮");
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Toggles the soft keyboard with HIDE_NOT_ALWAYS so it closes before the progress
                // dialog appears.
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                bindBBS();
            }
        } else {
            Toast.makeText(this, R.string.net_connect_error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Checks characters from the end for digits first, then the length, then equality with
     * inbikeSn, and shows a message at the first failure. For example, "12345abcde" fails on 'e',
     * "123456789" fails the length check, and an empty string passes the digit loop but fails on
     * length.
     */
    public boolean isValid(String str) {
        for (int i = str.length(); --i >= 0; ) {
            int chr = str.charAt(i);
            if (!Character.isDigit(chr)) {
                showMessage("SN号必须是数字");
                return false;
            }
        }
        if (str.length() != 10) {
            showMessage("SN号必须是10位数字");
            return false;
        }

        if (!inbikeSn.equals(str)) {
            showMessage("SN错误!");
            return false;
        }
        return true;
    }

    /**
     * Resets the update row so it can be tapped again with the start-upgrade text; it is reached
     * from onDeviceSelected through finishSelectDevice.
     */
    private void dufUpgrade() {
        isAbleToUpgradeTv.setText("开始升级");
        updateLayout.setClickable(true);
        isAbleToUpgradeTv.setClickable(true);
        updateRedIcon.setVisibility(View.VISIBLE);
    }

    /**
     * 升级的功能
     */
    public void upgrade(View view) {
        // A null URL means no firmware check has succeeded for this screen yet.
        if (UPGRADE_URL == null) {
            Toast.makeText(this, R.string.net_connect_error, Toast.LENGTH_SHORT).show();
            return;
        }
        isAbleToUpgradeTv.setText("正在升级...");
        updateRedIcon.setVisibility(View.GONE);
        isAbleToUpgradeTv.setClickable(false);
        updateLayout.setClickable(false);
        upgradeLayout.setVisibility(View.VISIBLE);
        // Any earlier package at the same path is deleted before the new download is queued.
        String currentDir = Constants.getBlackBirdDir(Constants.BlackBirdDirType.DEVICE_UPDATE);
        File file = new File(currentDir + "bbs10_current.zip");
        if (file.exists()) {
            boolean isDelete = file.delete();
            if (isDelete) {
                LogUtil.i(TAG, "删除成功");
            }
        }
        upgradeTextView.setText("正在下载固件升级包");

        // The download goes to innerFilePath under the app's external files directory, while
        // mFilePath is built from currentDir; DFU later reads mFilePath, so both must resolve to
        // the same file.
        String innerFilePath = Constants.getBlackBirdInnerFileDir(currentDir);

        DownloadManager.Request requset = new DownloadManager.Request(Uri.parse(UPGRADE_URL));
        requset.setAllowedOverRoaming(true)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                .setTitle("固件升级")
                .setDescription("正在下载固件升级包")
                .setDestinationInExternalFilesDir(BindInBikeActivity.this, innerFilePath, "bbs10_current.zip");
        mFilePath = currentDir + "bbs10_current.zip";
        // The maximum of 100 matches the 0 to 100 percentage that DownloadObserver computes.
        numberProgressBar.setMax(100);
        final long id;
        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        id = downloadManager.enqueue(requset);

        // With a null handler the observer's onChange runs off the main thread, which is why the
        // observer posts its progress update with runOnUiThread.
        downloadObserver = new DownloadObserver(null, id);
        getContentResolver().registerContentObserver(Uri.parse("content://downloads"), true, downloadObserver);

        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);

        // The completion broadcast fires for any download, so ids are compared; success for this
        // id continues to downloadFinish, and any other final status for this id stops listening
        // and offers a retry.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                long receiverId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (receiverId == id && SystemUtils.downloadStatus(BindInBikeActivity.this, id) == DownloadManager.STATUS_SUCCESSFUL) {
                    downloadFinish();
                } else if (receiverId == id) {
                    unregisterDownloadReceiver();
                    upgradeLayout.setVisibility(View.GONE);
                    isAbleToUpgradeTv.setText("请重试");
                    updateLayout.setClickable(true);
                    isAbleToUpgradeTv.setClickable(true);
                    Toast.makeText(context, R.string.net_connect_error, Toast.LENGTH_LONG).show();
                }
            }
        };
        // From API 34 a receiver registered at run time must pass an export flag; older levels use
        // the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(receiver, intentFilter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * 下载完成后,让码表进入升级模式并搜索升级设备
     */
    private void unregisterDownloadReceiver() {
        // Both listeners are nulled after being removed, so calls from the failure path, from
        // downloadFinish and from onDestroy can follow one another without unregistering twice.
        if (downloadObserver != null) {
            getContentResolver().unregisterContentObserver(downloadObserver);
            downloadObserver = null;
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private void downloadFinish() {
        unregisterDownloadReceiver();
        // The upgrade command is skipped when the row reads the retry text; the scan for the
        // upgrade device runs either way.
        if (!"请重试".equals(isAbleToUpgradeTv.getText().toString())) {
            CustomFitCommand customFitCommand = new CustomFitCommand(uartSender, CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_UPGRADE);
            synchronized (this) {
                type = CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_UPGRADE;
            }
            customFitCommand.send();
        }
        upgradeTextView.setText("正在搜索可升级设备...");
        numberProgressBar.setProgress(0);
        // The adapter is fetched here, and stopScanDevice relies on it having been set before any
        // scan starts.
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        scanDevice();
    }

    /**
     * 扫描升级的ble;
     */
    private void scanDevice() {
        // LE scan results and classic discovery results both go to tryToConnect;
        // DISCOVERY_FINISHED is registered, but BluetoothReceive acts only on ACTION_FOUND.
        mBluetoothReceive = new BluetoothReceive();
        IntentFilter intentFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // RECEIVER_EXPORTED exists from API 33, so older levels register without a flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mBluetoothReceive, intentFilter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(mBluetoothReceive, intentFilter);
        }
        mBluetoothAdapter.startLeScan(mLeScanCallback);
        mBluetoothAdapter.startDiscovery();
    }

    private void stopScanDevice() {
        if (mBluetoothReceive != null) {
            unregisterReceiver(mBluetoothReceive);
            mBluetoothReceive = null;
        }
        // Both scan types are stopped, so no further results reach tryToConnect after a target is
        // chosen or the screen closes.
        mBluetoothAdapter.cancelDiscovery();
        mBluetoothAdapter.stopLeScan(mLeScanCallback);
    }

    /**
     * LE scan callbacks arrive off the main thread; tryToConnect changes views and starts the
     * service, so it is posted to the UI thread.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback =
            (device, rssi, scanRecord) -> runOnUiThread(() -> tryToConnect(device));

    private void tryToConnect(BluetoothDevice device) {
        // A MAC longer than 10 characters keeps its first 10, so a 17-character address keeps the
        // first three bytes and one digit of the fourth; shorter strings keep their first 4
        // characters.
        checkMac = deviceMac.substring(0, deviceMac.length() > 10 ? 10 : 4);
        if (device != null && hasDevice == null) {
            if (device.getName() != null && device.getAddress().startsWith(checkMac)) {
                // The device in upgrade mode must be named after the bound one with "_U" added, so
                // with deviceName BB10S only "BB10S_U" is accepted.
                if (device.getName().equals(deviceName + "_U")) {
                    hasDevice = device;
                    stopScanDevice();
                    upgradeTextView.setText("已搜索到升级设备");
                    upgradeMac = device.getAddress();
                    upgradeName = device.getName();
                    // From Android O, notifications need a channel, so the DFU library creates its
                    // channel before the service starts.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Make sure that the notification channel is created
                        DfuServiceInitiator.createDfuNotificationChannel(this);
                    }
                    // setKeepBond(true) keeps the existing bond across the flash; the zip at
                    // mFilePath is sent by DfuService, and progress comes back through
                    // mDfuProgressListener.
                    final DfuServiceInitiator starter = new DfuServiceInitiator(upgradeMac)
                            .setDeviceName(upgradeName)
                            .setKeepBond(true);
                    starter.setZip(mFilePath);
                    starter.start(this, DfuService.class);
                }
            }
        }

    }

    private void finishSelectDevice() {
        upgradeTextView.setText("已选定设备");
        numberProgressBar.setProgress(0);
        dufUpgrade();
    }


    /**
     * Classic discovery counterpart of mLeScanCallback; found devices go through the same
     * tryToConnect filter.
     */
    private class BluetoothReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                LogUtil.i(TAG, "found device");
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, (short) 0);
                tryToConnect(device);
            }
        }

    }

    /**
     * Turns download row changes into a progress percentage for this one download id.
     */
    private class DownloadObserver extends ContentObserver {
        private Handler handler;
        private long downId;

        public DownloadObserver(Handler handler, long downId) {
            super(handler);
            this.handler = handler;
            this.downId = downId;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            DownloadManager.Query query = new DownloadManager.Query().setFilterById(downId);
            DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            Cursor cursor = downloadManager.query(query);
            while (cursor.moveToNext()) {
                final int currentLength = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                final int allLength = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                // A total of zero or less means the size is not known yet, and that row is
                // skipped.
                if (allLength <= 0) {
                    continue;
                }
                // Integer percent, for example 512000 of 1024000 bytes gives 51200000 / 1024000 =
                // 50.
                final int percent = (currentLength * 100) / allLength;
                runOnUiThread(() -> {
                    LogUtil.i(TAG, "all=" + allLength + ",current=" + currentLength + ",progress=" + percent);
                    numberProgressBar.setProgress(percent);
                });
            }
            cursor.close();
        }

    }

    /**
     * Bluetooth state callbacks required by BluetoothBaseActivity; on this screen they only log or
     * do nothing.
     */
    @Override
    public void uartNotSupport() {
    }

    @Override
    public void gattConnected() {
        LogUtil.e(TAG, "gattConnected");
    }

    @Override
    public void gattDisconnected() {
    }

    @Override
    public void notificationCompleted() {
        LogUtil.e(TAG, "notificationCompleted");
    }

    /**
     * 点击软键盘的完成键
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // EditorInfo.IME_NULL is 0, the same value as KEYCODE_UNKNOWN, and arrives with a hardware
        // Enter key, so Enter and Done both start binding. Returning false lets default handling
        // go on.
        if (actionId == KeyEvent.KEYCODE_UNKNOWN || actionId == EditorInfo.IME_ACTION_DONE) {
            if (NetUtil.isConnectInternet(this)) {
                toBindeSn = snEditText.getText().toString().trim();
                if (isValid(toBindeSn)) {
                    LogUtil.i(TAG, "点击键盘的完成键,开始请求网络获取需要绑定的SID");
                    bindBBS();
                }
            } else {
                Toast.makeText(this, R.string.net_connect_error, Toast.LENGTH_LONG).show();
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case 100://绑定的请求码
                    // The scanner returns the SN as the "sn" extra; a scan without it is only
                    // logged.
                    toBindeSn = data.getStringExtra("sn");
                    if (toBindeSn != null) {
                        if (isValid(toBindeSn)) {
                            LogUtil.i(TAG, "扫码结束后,开始请求网络获取需要绑定的SID");
                            bindBBS();
                        }

                    } else {
                        LogUtil.i(TAG, "sn==null");
                    }
                    break;
            }
        }
    }

    /**
     * Set once a factory reset reply arrives and never cleared on this screen; while set, the
     * settings and reset rows only show a reconnect message.
     */
    boolean hasDisConnect = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed (returns true) after disconnecting, so the base class never handles it;
        // sync mode returns to MainActivity rather than the previous screen.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (getBlueService() != null)
                    getBlueService().disconnect();
                if (syncBike) {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else
                    finish();

                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void receive(byte[] data) {
        // The reply is shown as space-separated hex bytes, which is why the prefix check below
        // contains spaces and the parsers strip them.
        String back = GibikeUtils.bytesToHexString(data);
        if (back != null) {
            LogUtil.i(TAG, "收到数据:" + data.length + ",value=" + back);
            // Any one-byte reply outside sync mode is shown as battery percent, for example "64"
            // gives 100%; this runs before the type dispatch, so the same reply is also handled
            // below by the current type.
            if (data.length == 1 && !syncBike) {
                //显示电量
                runOnUiThread(() -> {
                    topBar.setRightText("电量：" + Integer.parseInt(back.replace(" ", ""), 16) + "%");
                });

            }
            if (type == CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_SID) {  //获取SId的值
                FactoryInfo factoryInfo = GibikeUtils.parseFactoryInfo(data);
                if (factoryInfo != null) {
                    updateUi(factoryInfo);
                }

            } else if (type == CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_SET_SID) { //绑定账号
                // A reply beginning with these bytes counts as the device rejecting the SN, and
                // nothing is saved.
                if (back.startsWith("aa e5 81")) {
                    showMessage("SN号错误");
                } else {
                    //解析返回的sid和sn的值,再进行显示
                    FactoryInfo factoryInfo = GibikeUtils.parseFactoryInfo(data);
                    if (factoryInfo != null) {
                        // The saved record uses the sid and SN the device reports back, not the
                        // values sent, with deviceName for both name fields.
                        DeviceUtil.saveDevice(this, new DeviceInfo(factoryInfo.getSid(), factoryInfo.getSerial_number(), deviceMac, deviceName, deviceName, fittime));
                        showMessage("已绑定!");
                        LogUtil.i(TAG, "已绑定,sid=" + factoryInfo.getSid() + ",sn=" + factoryInfo.getSerial_number() + ",fittime:" + fittime);
                        localSn = factoryInfo.getSerial_number();
                        localSid = factoryInfo.getSid();
                        updateUi(factoryInfo);
                        // type is cleared, so later replies, such as the battery byte, are not
                        // parsed again as bind confirmations.
                        type = -1;

                        if (syncBike) {
                            Intent intent = new Intent(this, SyncRecordActivity2.class);
                            intent.putExtra("syncBike", true);
                            startActivity(intent);
                        }

                    }
                }
            } else if (type == CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_FACTORYRESET) {//恢复出厂设置
                // Any reply after the reset command starts this flow: device actions are blocked,
                // a loading dialog shows for 2000 ms, and then toShowSuccess leaves the screen
                // through onClickBack.
                hasDisConnect = true;
                showCustomLoadingDialog("发送命令中");
                myHandler.postDelayed(() -> {
                    closeCustomLoadingDialog();
                    toShowSuccess();
                }, 2000);
                return;
            } else if (type == CustomFitCommand.CustomFitCommandType.CUSTOM_TYPE_JWD) {//定位数据
                // Location replies are decoded and shown in jwdText; see requestSpeed for the byte
                // layout.
                requestSpeed(back);
            }
        }
    }

    private void toShowSuccess() {
        showMessage("发送成功，请等待码表关机");
        onClickBack(null);
    }

    /**
     * Writes to the device's RX characteristic, retrying after each failed write: up to 20
     * attempts with a 20 ms pause after each, so about 400 ms at worst. It stops at the first
     * success or after an interrupt, and it blocks the calling thread, including the Timer thread
     * when polling.
     */
    private ISendPackage uartSender = (data) -> {
        // 写入失败时重试,最多20次
        for (int i = 0; i < 20; i++) {
            try {
                boolean result = getBlueService().writeCtrlRXCharacteristic(data);
                Thread.sleep(20);
                if (!result) {
                    continue;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            break;
        }
    };

    @Override
    public void onDeviceSelected(DeviceScanned scanned) {
        // A selection from the dialog only records the target and re-enables the update row; it
        // does not start DFU by itself.
        upgradeMac = scanned.getMac();
        upgradeName = scanned.getDeviceName();
        finishSelectDevice();
    }

    /**
     * Called by the DFU library while a flash runs; it updates the upgrade text and the progress
     * bar from the same numberProgressBar used for the download.
     */
    private final DfuProgressListener mDfuProgressListener = new DfuProgressListenerAdapter() {
        @Override
        public void onDeviceConnecting(final String deviceAddress) {
            numberProgressBar.setProgress(0);
            upgradeTextView.setText("正在连接");
        }

        @Override
        public void onDfuProcessStarting(final String deviceAddress) {
            numberProgressBar.setProgress(0);
            upgradeTextView.setText("开始升级");
        }

        @Override
        public void onEnablingDfuMode(final String deviceAddress) {
            upgradeTextView.setText("开始引导模式");
        }

        @Override
        public void onFirmwareValidating(final String deviceAddress) {
            upgradeTextView.setText("正在验证");
        }

        @Override
        public void onDeviceDisconnecting(final String deviceAddress) {
            upgradeTextView.setText("断开连接");
        }

        @Override
        public void onDfuCompleted(final String deviceAddress) {
            upgradeTextView.setText("升级完成");

            // After a short delay, it cancels the DFU notification, returns the row to its
            // no-update state and reports the new version to the server.
            new Handler().postDelayed(() -> {
                showMessage("升级完成！");
                final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                manager.cancel(283);

                upgradeLayout.setVisibility(View.GONE);
                updateLayout.setClickable(false);
                isAbleToUpgradeTv.setClickable(false);
                updateRedIcon.setVisibility(View.GONE);
                isAbleToUpgradeTv.setText(getString(R.string.inbike_upgrade_tip));
                setFirmSoftVersion();
            }, 200);
        }

        @Override
        public void onDfuAborted(final String deviceAddress) {
            upgradeTextView.setText("升级取消");
            // Only the notification is cleared after an abort; the update row keeps its current
            // clickable state.
            new Handler().postDelayed(() -> {
                showMessage("升级被取消！");

                final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                manager.cancel(283);
            }, 200);
        }

        @Override
        public void onProgressChanged(final String deviceAddress, final int percent, final float speed, final float avgSpeed, final int currentPart, final int partsTotal) {
            LogUtil.i(TAG, "正在更新。。。。。" + percent);
            upgradeTextView.setText("正在升级");
            // DFU reports 0 to 100, the same range the bar was given for the download.
            numberProgressBar.setProgress(percent);
        }

        @Override
        public void onError(final String deviceAddress, final int error, final int errorType, final String message) {
            showMessage("upload失败：");
            LogUtil.e("error", error + "");
            LogUtil.e("errorType", errorType + "");
            LogUtil.e("message", message + "");
            // The row is made tappable again with the retry text, so the user can start a new
            // download.
            new Handler().postDelayed(() -> {
                final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                manager.cancel(283);
                isAbleToUpgradeTv.setText("请重试");
                updateLayout.setClickable(true);
                isAbleToUpgradeTv.setClickable(true);
            }, 200);
        }
    };

    private void showScanDialog() {
        // Puts the device into upgrade mode, then lets the user pick the target in
        // GpsDialogFragment; the choice comes back through onDeviceSelected.
        CustomFitCommand customFitCommand = new CustomFitCommand(uartSender, CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_UPGRADE);
        synchronized (this) {
            type = CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_UPGRADE;
        }
        customFitCommand.send();
        GpsDialogFragment fragment = GpsDialogFragment.getInstance(null);
        fragment.show(getFragmentManager(), "gps_fragment");
    }

    //设置软件版本号
    private void setFirmSoftVersion() {
        // Reports currentVersion for toBindeSn; the reply reaches callBack as setFirmwareVersion,
        // where ret 0 is only logged.
        IBindInBikeService bindInBikeService = new IBindInBikeService(this, myHandler);
        List<RequestParameter> requestParameters = new ArrayList<>();
        requestParameters.add(new RequestParameter("sn", toBindeSn));
        requestParameters.add(new RequestParameter("version", currentVersion));
        requestParameters.add(new RequestParameter("ton", bindInBikeService.getToken()));
        bindInBikeService.setFirmwareVersion(requestParameters);
    }

    /**
     * Sends type and any stored version only for the three known names. A stored version of 0,
     * which a successful bind sets, sends no version field; a value such as 1.5f is sent as "1.5".
     */
    private void checkBbsVersion() {
        IBindInBikeService bindInBikeService = new IBindInBikeService(this, myHandler);
        List<RequestParameter> requestParameters = new ArrayList<>();
        requestParameters.add(new RequestParameter("sn", toBindeSn));
        if ("BB10".equals(deviceName)) {
            requestParameters.add(new RequestParameter("type", "bb10"));
            float bversion = ShareUtils.getBB10Version(this);
            if (bversion > 0) {
                requestParameters.add(new RequestParameter("version", String.valueOf(bversion)));
            }

        } else if ("BB10S".equals(deviceName)) {
            requestParameters.add(new RequestParameter("type", "bb10s"));
            float bbsversion = ShareUtils.getBB10SVersion(this);
            if (bbsversion > 0) {
                requestParameters.add(new RequestParameter("version", String.valueOf(bbsversion)));
            }

        } else if ("BB10C".equals(deviceName) || "bb10c".equals(deviceName)) {
            requestParameters.add(new RequestParameter("type", "bb10c"));
            float bbcversion = ShareUtils.getBB10CVersion(this);
            if (bbcversion > 0) {
                requestParameters.add(new RequestParameter("version", String.valueOf(bbcversion)));
            }
        }
        requestParameters.add(new RequestParameter("ton", bindInBikeService.getToken()));
        bindInBikeService.getFirmwareVersion(requestParameters);
    }

    /**
     * Created on each start of polling; stopping cancels both, and onPause cancels only the task.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * True while no polling is running, so the next timerTaskMethod call starts polling.
     */
    public boolean isStart = true;

    //请求定位
    public void speedJW() {
        // Runs on the Timer thread every 5 seconds while polling; the reply is decoded by
        // requestSpeed through receive().
        CustomFitCommand customFitCommand = new CustomFitCommand(uartSender, CustomFitCommand.CustomFitCommandType.CUSTOM_TYPE_JWD);
        synchronized (this) {
            // A factory reset or upgrade under way keeps its type, so its replies are not read
            // as location data.
            if (type == CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_FACTORYRESET
                    || type == CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_UPGRADE) {
                return;
            }
            type = CustomFitCommand.CustomFitCommandType.CUSTOM_TYPE_JWD;
        }
        customFitCommand.send();
    }

    /**
     * 16进制数据字符串转逆序
     */
    public String hexReverse(String hex) {
        // Swaps byte order. Eight or more characters use the first four bytes, so "10270000" gives
        // "00002710"; four characters swap two bytes, so "e803" gives "03e8"; any other length
        // gets a leading 0 and is handled as eight characters, so "2710000" becomes "02710000" and
        // then "00007102".
        String result = "";
        if (hex.length() > 7) {
            StringBuilder builder = new StringBuilder();
            builder.append(hex.substring(6, 8));
            builder.append(hex.substring(4, 6));
            builder.append(hex.substring(2, 4));
            builder.append(hex.substring(0, 2));
            result = builder.toString();
        } else if (hex.length() == 4) {
            StringBuilder builder = new StringBuilder();
            builder.append(hex.substring(2, 4));
            builder.append(hex.substring(0, 2));
            result = builder.toString();
        } else {
            hex = "0" + hex;
            StringBuilder builder = new StringBuilder();
            builder.append(hex.substring(6, 8));
            builder.append(hex.substring(4, 6));
            builder.append(hex.substring(2, 4));
            builder.append(hex.substring(0, 2));
            result = builder.toString();
        }
        return result;
    }

    /**
     * 16进制转10进制
     */
    public String hexToTen(String hex) {
        // Parses as unsigned base 16 into a long, so "00002710" gives "10000" and "ffffffff" gives
        // "4294967295" with no sign.
        long toTen = Long.parseLong(hex, 16);
        return toTen + "";
    }

    private void requestSpeed(String speedData) {
        speedData = speedData.replace(" ", "");
        // The layout needs at least 36 hex characters, that is 18 bytes; shorter replies are
        // ignored without changing the text.
        if (speedData.length() < 36) {
            return;
        }
        //纬度
        String jwdUpData = speedData.substring(6, 14);
        //经度
        String jwdDownData = speedData.substring(14, 22);
        //速度
        String speed = speedData.substring(30, 34);
        //温度
        String temper = speedData.substring(34, 36);

        // The temperature is a single byte read as unsigned without reordering, so "19" shows 25.
        temper = hexToTen(temper);
        String speedxx = hexToTen(hexReverse(speed));
        String longitudex = jwdChange(hexToTen(hexReverse(jwdDownData)));
        String latitude = jwdChange(hexToTen(hexReverse(jwdUpData)));

        double floatSpeed = Double.parseDouble(speedxx);
        // The raw value is divided by 1000 and multiplied by 3.6, so raw 10000 gives 36.0.
        floatSpeed = floatSpeed / 1000 * 3.6;

        // Rounds to one decimal through "#.0", so 12.345 shows 12.3; a zero speed stays 0.0.
        if (floatSpeed != 0) {
            DecimalFormat df = new DecimalFormat("#.0");
            String tmp = df.format(floatSpeed);
            floatSpeed = Double.parseDouble(tmp);
        }
        String jdSpeed = floatSpeed + "km/h";
        String temperText = "温度：" + temper + "℃";
        String longi = "经度：" + longitudex;
        String gao = "纬度：" + latitude;
        String jwd_text = jdSpeed + "  " + temperText + "  " + longi + "  " + gao + " 高度：略";
        jwdText.setText(jwd_text);
    }

    /**
     * 转换经纬度
     */
    public String jwdChange(String oldJwd) {
        // Scales by 0.83819, rounds half up with +0.5 and an int cast, then divides by 10^7. For
        // example, "1000000000" gives 838190000.5, which becomes 838190000 and then "83.819"; an
        // empty input gives "0.0".
        int newJwd1;
        if (!TextUtils.isEmpty(oldJwd)) {
            double oldJwd2 = Double.parseDouble(oldJwd);
            newJwd1 = (int) (oldJwd2 * 0.83819 + 0.5);
        } else {
            newJwd1 = 0;
        }
        double jwds = (double) newJwd1;
        return (jwds / 10000000) + "";
    }

    /**
     * The first call starts a task that runs speedJW at once and then every 5000 ms and marks the
     * button red; the next call cancels the timer and the task and restores the white background.
     */
    public void timerTaskMethod() {
        if (isStart) {
            ToastUtils.showToast("开始");
            isStart = false;
            requestJWD.setBackgroundColor(Color.RED);
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    speedJW();
                }
            };
            timer.schedule(timerTask, 0, 5000);
        } else {
            ToastUtils.showToast("已结束");
            requestJWD.setBackgroundColor(Color.WHITE);
            isStart = true;
            timer.cancel();
            timerTask.cancel();
        }
    }
}
