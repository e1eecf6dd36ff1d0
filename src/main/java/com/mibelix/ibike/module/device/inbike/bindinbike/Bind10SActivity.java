/*
 * Connects to a single Bluetooth bike computer, reads its SID and serial number, and links it to
 * the user's account. Once connected, the screen offers live ride sharing, team location,
 * wheel-size and custom settings, record lookup and factory reset. It starts and binds
 * Bind10SService, and the service's listener routes every received packet by the shared `type`
 * field; getSID, bindAccount and setFactory set `type` just before they send. Device commands go
 * out through iSendPackage, which retries writes. Server requests go through IBindInBikeService or
 * UserServiceImpl, and their JSON replies come back on myHandler into callBack, which picks a
 * branch by the "func" field. Binding runs in this order: a parsed SID reply shows the connected
 * state, a valid SN starts a server bind, and the server's SID is written back with SET_SID, whose
 * reply saves the device locally.
 */
package com.mibelix.ibike.module.device.inbike.bindinbike;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.device.bean.DeviceInfo;
import com.mibelix.ibike.module.device.find.view.BBRecordFindActivity;
import com.mibelix.ibike.module.device.inbike.FirstCustomSetInBikeActivity;
import com.mibelix.ibike.module.device.inbike.WheelSizeSetinBikeActivity;
import com.mibelix.ibike.module.device.inbike.bean.DeviceScanned;
import com.mibelix.ibike.module.device.inbike.bean.FactoryInfo;
import com.mibelix.ibike.module.device.inbike.bindinbike.teamlocation.BB10STeamLocationActivity;
import com.mibelix.ibike.module.device.inbike.fitcommand.CustomFitCommand;
import com.mibelix.ibike.module.device.inbike.fitcommand.FitCommandBase;
import com.mibelix.ibike.module.device.inbike.utils.GibikeUtils;
import com.mibelix.ibike.module.device.inbike.zxingcode.CommonScanActivity;
import com.mibelix.ibike.module.main.MainActivity;
import com.mibelix.ibike.module.share.ShareUrlActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.DeviceUtil;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.ProgressUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.view.customview.BikeBottomSheet;
import com.mibelix.ibike.view.customview.BikeTopBar;
import com.mibelix.ibike.view.customview.LoadingDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.melnevel.fit.ISendPackage;
import com.qmuiteam.qmui.widget.QMUILoadingView;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class Bind10SActivity extends BaseActivity implements TextView.OnEditorActionListener {

    /**
     * Command type of the last request sent to the device, so the receive callback knows how to
     * read the next reply. The value -1 means nothing is pending. It is reset at the end of the
     * receive callback.
     */
    public int type = -1;//临时标示啊

    private static final String TAG = "Bind10SActivity";

    /**
     * Built in startBlueConnect from the launch extras and handed to the service's blueConnect. It
     * stays null until init has run.
     */
    private DeviceScanned deviceScanned;

    /**
     * 顶部标题栏
     */
    @BindView(R.id.bike_top_bar)
    BikeTopBar topBar;

    /**
     * 开始连接码表
     */
    @BindView(R.id.view_loading)
    QMUILoadingView viewLoading;

    /**
     * 画面1：未绑定码表
     */
    @BindView(R.id.bind_in_bike_relayout_layout)
    LinearLayout nobindlayout;

    /**
     * 画面2-1：已绑定码表
     */
    @BindView(R.id.id_isbinding_layout)
    LinearLayout isBindingLayout;

    /**
     * 手动输入码表序列号
     */
    @BindView(R.id.bind_in_bike_edit_text)
    EditText snEditText;

    /**
     * 完成绑定
     */
    @BindView(R.id.bind_input_icon)
    Button bindButton;

    /**
     * 码表蓝牙连接状态图标
     */
    @BindView(R.id.img_device_connect_status)
    ImageView blueImg;

    /**
     * 码表设备连接状态
     */
    @BindView(R.id.tv_device_connect)
    TextView deviceConnectTv;

    /**
     * Label beside the live button; liveDrawableImg switches its text between the start prompt and
     * the share-or-stop prompt.
     */
    @BindView(R.id.id_live_tv)
    TextView liveTv;

    /**
     * 直播按钮
     */
    @BindView(R.id.id_device_10s_live_text)
    TextView liveText;

    /**
     * 码表的序列号
     */
    private String inbikeSn;

    /**
     * 码表的sid
     */
    private long inbikeSid;

    /**
     * 需要被绑定的序列号
     */
    private String toBindeSn;

    /**
     * 服务器返回的last_fittime
     */
    private long fittime;

    /**
     * 解绑按钮
     */
    @BindView(R.id.setting_bb10s_bike_unbundled)
    RelativeLayout unbindbike;

    /**
     * Holds the ButterKnife binding made in initView, released in onDestroy.
     */
    private Unbinder unbinder;

    /**
     * Assigned in onServiceConnected and null until then, so isReady, isBlueConnect, getBattery,
     * disconnectBlue and iSendPackage each check it before use.
     */
    private Bind10SService bind10sService;

    /**
     * 传递过来的蓝牙名称，Mac地址
     */
    private String deviceName;

    /**
     * Compared with the service's current MAC in onServiceConnected to decide whether an existing
     * connection can be kept.
     */
    private String deviceMac;

    //是否是同步
    private boolean syncBike = false;

    //分享直播的请求码
    private static final int REQUEST_CODE_SHARE_LIVE = 3;


    /**
     * 连接码表服务回调
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        // Chooses one of three paths. If the service is connected to another MAC, it disconnects
        // and connects to deviceScanned only if disBlueConnect returns true. If it is connected to
        // this MAC, it re-registers and initializes the service, then requests the SID directly.
        // If it is not connected, it registers, initializes and connects. The listener installed
        // below then handles all later connection events and packets.
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            bind10sService = ((Bind10SService.BB10Smsgbind) service).getService();
            //判断当前蓝牙是否已经连接上了
            if (bind10sService.isConnect()) {
                //如果地址是一致的就不需要连接了.
                String macAddr = bind10sService.getBlueDeviceMac();
                // A different MAC means the service holds another device, so that link is dropped
                // first; a false result from disBlueConnect leaves this screen waiting with no new
                // connect attempt.
                if (!macAddr.equals(deviceMac)) {
                    if (bind10sService.disBlueConnect()) {
                        bind10sService.blueConnect(deviceScanned);
                    }
                } else {
                    //相同的地址已经连接上了,不需要在连接了,但是之前的通知注册需要处理一下.
                    Log.e(TAG, "相同Mac地址，已连接状态，不做任何处理");
                    //设备已经连接上的话，说明通知已经注册成功了
                    Bind10SService.setService(bind10sService);
                    // The shared service instance is set and initialized before the posted getSID
                    // runs, so the request goes out through an initialized service.
                    Bind10SService.getBlueService().initialize();

                    // Posted so the request goes out after this activity's listener is set below.
                    myHandler.post(() -> getSID());
                }
            } else {
                // When not yet connected, the service becomes the shared instance and is
                // initialized before blueConnect, so the new connection starts from a fresh
                // initialization.
                Bind10SService.setService(bind10sService);
                Bind10SService.getBlueService().initialize();

                bind10sService.blueConnect(deviceScanned);
            }

            bind10sService.setOnBB10sInfor(new Bind10SService.BB10SInterface() {

                // On a fresh connection this callback starts the bind flow by sending the SID
                // request; the same-MAC branch above does that itself through the handler.
                @Override
                public void notificationCompleted() {
                    LogUtil.e(TAG, "2notificationCompleted");
                    getSID();
                }

                @Override
                public void connecSuccess() {
                    LogUtil.e(TAG, "1connecSuccess");
                }

                // conFailure keeps the loading spinner visible and hides the Bluetooth icon.
                @Override
                public void connecFailure() {
                    LogUtil.e(TAG, "connecFailure");
                    conFailure();
                }

                // All device packets arrive here. They are turned into space-separated hex text,
                // which the prefix check below relies on. A null conversion drops the packet
                // before `type` is touched, so any pending command stays pending.
                @Override
                public void receive(byte[] bytes) {

                    LogUtil.e(TAG, "3receive");

                    String result = GibikeUtils.bytesToHexString(bytes);

                    if (result == null) {
                        return;
                    }

                    LogUtil.e(TAG, "result=" + result);

                    //码表连接成功后会发送电量过来
                    if (bytes.length == 1 && !syncBike) {
                        // A one-byte packet is shown as the battery percentage: spaces are
                        // stripped and the hex is parsed, so a byte 5a becomes 90%. This is
                        // skipped in sync mode. The check ignores `type`, so the same packet still
                        // falls through to the branches below.
                        runOnUiThread(() -> topBar.setRightText("电量：" + (Integer.parseInt(result.replace(" ", ""), 16) + "%")));
                    }

                    if (type == CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_SID) {

                        // In the GET_SID branch, the packet is read as factory info carrying the
                        // device's SID and serial number.
                        FactoryInfo info = GibikeUtils.parseFactoryInfo(bytes);
                        // A packet that is not a SID reply leaves the request and its timeout
                        // pending.
                        if (info == null) {
                            return;
                        }

                        // Cancel the 7 s GET_SID timeout once the reply parses, so the restart
                        // toast does not fire after a good reply.
                        disposeGetSid();

                        // The device's own SID and serial feed checkIsBindForLocal, isValid and
                        // the sid parameter of bindBBS.
                        inbikeSid = info.getSid();
                        inbikeSn = info.getSerial_number();

                        // Seeds toBindeSn with the device serial; typing in the SN box replaces it
                        // before a bind. String concatenation turns a null serial into the text
                        // "null".
                        toBindeSn = inbikeSn + "";

                        LogUtil.e(TAG, "result : Sid=" + info.getSid() + "  Serial_number=" + info.getSerial_number());

                        // conSuccess is wrapped so that an error during view updates or the local
                        // lookup is logged instead of thrown back into the service callback.
                        try {
                            conSuccess();
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.e(TAG, e.getMessage() + "");
                        }

                    } else if (type == CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_SET_SID) {
                        // In the SET_SID branch, a reply whose hex starts with this prefix
                        // produces the SN-error toast. Any other reply is parsed as factory info
                        // and, if it parses, is recorded as the binding.
                        if (result.startsWith("aa e5 81")) {
                            ToastUtils.showShort("SN号错误");
                        } else {
                            FactoryInfo info = GibikeUtils.parseFactoryInfo(bytes);
                            // A parsed reply is saved locally with the MAC and the name from the
                            // launch intent; the name fills both name fields. The record also
                            // carries the last_fittime from the server's bind reply.
                            if (info != null) {
                                //本地存储设备信息.
                                DeviceUtil.saveDevice(Bind10SActivity.this, new DeviceInfo(info.getSid(), info.getSerial_number(), deviceMac, deviceName, deviceName, fittime));
                                // fittime is used for this one saved record and then cleared, so a
                                // later save does not carry it again.
                                fittime = 0l;
                                LogUtil.i(TAG, "已绑定,sid=" + info.getSid() + ",sn=" + info.getSerial_number());
                                // updateUi finds the record just saved, switches to the bound
                                // layout and requests the battery level.
                                updateUi(info.getSerial_number());
                                UtilsL.setFlagShow("BB10S", true);
                                type = -1;

                                //同步时绑定成功后跳转到同步页
                                if (syncBike) {
                                    // In sync mode, a successful bind opens the sync screen and
                                    // passes syncBike false in its extras.
                                    Intent intent = new Intent(Bind10SActivity.this, BB10SSyncRecordActivity.class);
                                    intent.putExtra("syncBike", false);
                                    startActivity(intent);
                                }
                            }

                        }
                    } else if (type == CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_FACTORYRESET) {
                        //show dialog
                        showCustomLoadingDialog("发送命令中");
                        // Any reply while a factory reset is pending shows a loading dialog for 2
                        // s. After that, toShowSuccess returns to the main screen and finishes
                        // this activity.
                        myHandler.postDelayed(() -> {
                            //关闭 dialog show toast
                            closeCustomLoadingDialog();
                            toShowSuccess();
                        }, 2000);

                    }

                    // Every packet that gets this far clears the pending type, whether or not a
                    // branch matched it. The GET_SID branch returns early on an unparseable packet
                    // and so keeps waiting.
                    type = -1;


                }
            });

        }

        // Only logs; bind10sService keeps its reference after a disconnect.
        @Override
        public void onServiceDisconnected(ComponentName className) {
            // connectService Disconnected.
            LogUtil.d(TAG, "UartService Disconnected");
        }
    };

    /**
     * Puts the screen into its connecting state: spinner and status shown, bound and unbound
     * layouts hidden, live button off. It then wires the SN box and the unbind row, reads the
     * intent and binds the service. It runs from initView after ButterKnife has bound the views it
     * touches.
     */
    public void init() {

        viewLoading.setVisibility(View.VISIBLE);
        deviceConnectTv.setVisibility(View.VISIBLE);

        nobindlayout.setVisibility(View.GONE);
        isBindingLayout.setVisibility(View.GONE);

        liveDrawableImg(false);

        //绑定button
        bindButton();

        deviceConnectTv.setText("连接中...");

        snEditText.setOnEditorActionListener(this);

        unbindbike.setOnClickListener(view -> {
            unBundleBB();
        });

        //开始连接
        startBlueConnect();
    }

    /**
     * 功能画面按钮
     */
    @OnClick({R.id.btn_disconnecblue, R.id.id_device_10s_live, R.id.id_device_10s_team_location, R.id.setting_bb10s_bike_Record,
            R.id.setting_bb10s_bike_param, R.id.setting_bb10s_setting, R.id.setting_bb10s_bike_factory
    })
    public void onClickView(View view) {
        // Routes the feature buttons. Wheel size and custom settings check isBlueConnect; live and
        // team location check isReady. Record lookup and factory reset open without a connection
        // check.
        switch (view.getId()) {
            case R.id.btn_disconnecblue:
                disconnectBlue();

                break;
            case R.id.id_device_10s_live:
                goToLiveActivity(Bind10SActivity.this);
                break;
            case R.id.id_device_10s_team_location:
                teamLocation();
                break;
            case R.id.setting_bb10s_bike_Record:
                findRecord();
                break;
            case R.id.setting_bb10s_bike_factory:
                factorySet();
                break;
            case R.id.setting_bb10s_bike_param:
                wheelSet();
                break;
            case R.id.setting_bb10s_setting:
                bb10sCustomSet();
                break;
        }
    }

    /**
     * 恢复出厂设置
     */
    private void factorySet() {
        // The reset command goes out only after the user confirms; the confirm action uses the
        // negative style.
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("确定要恢复出厂设置吗？")
                .setMessage("恢复出厂设置会清空码表内所有数据，需要一小段时间，期间请勿操作码表；待码表关机后，长按左键开机即可。")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                    dialog.dismiss();

                    setFactory();
                })
                .show();
    }

    /**
     * 查看骑行记录
     */
    private void findRecord() {
        startActivity(new Intent(this, BBRecordFindActivity.class));
    }

    /**
     * 轮径设置
     */
    private void wheelSet() {
        // isBlueConnect shows a toast when there is no connection, and then nothing opens.
        if (isBlueConnect()) {
            startActivity(new Intent(this, WheelSizeSetinBikeActivity.class));
        }
    }

    /**
     * 自定义设置
     */
    private void bb10sCustomSet() {
        if (isBlueConnect()) {
            startActivity(new Intent(this, FirstCustomSetInBikeActivity.class));
        }
    }

    /**
     * 团队定位
     */
    private void teamLocation() {
        // isReady also treats an exception from isConnect as disconnected.
        if (isReady()) {
            startActivity(new Intent(this, BB10STeamLocationActivity.class));
        }
    }

    /**
     * 恢复出厂设置
     */
    private void setFactory() {
        // The command is built, then `type` is set, then the command is sent, so the FACTORYRESET
        // branch in receive is armed before any reply can arrive.
        FitCommandBase fitWriteStart = new CustomFitCommand(iSendPackage, CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_FACTORYRESET);//创建一个分包的command
        type = CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_FACTORYRESET;// 设置标志
        fitWriteStart.send();

    }

    /**
     * 发送成功.改变界面.直接跳到首页
     */
    private void toShowSuccess() {
        ToastUtils.showShort("发送成功，请等待码表关机");
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing main screen forward and closes the screens
        // above it; finish() closes this one too.
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        //清除首页之上的界面
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * 断开蓝牙连接
     */
    private void disconnectBlue() {
        // Does nothing when the service is unbound or not connected. The status text changes
        // whatever disBlueConnect returns.
        if (bind10sService != null) {
            if (bind10sService.isConnect()) {
                bind10sService.disBlueConnect();
                deviceConnectTv.setText("连接已断开");
            }
        }
    }


    private Disposable smsPermissionDisposable;
    private Disposable readVersionDisposable;
    /**
     * The 7-second GET_SID timeout. getSID replaces it; a parsed SID reply or onDestroy cancels
     * it.
     */
    private Disposable getSidDisposable;//启动任务

    //update button background img
    private void liveDrawableImg(boolean bool) {
        // true adds the red dot to the right of the live icon and shows the share-or-stop label;
        // false shows only the icon and the start label. Padding is applied in both cases.
        Drawable drawable = null;
        Drawable dotRed = null;//红色点点
        drawable = getResources().getDrawable(R.drawable.icon_device_three_live);
        dotRed = getResources().getDrawable(R.drawable.dot_red);
        if (bool) {
            liveText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, dotRed, null);
            liveTv.setText("去分享or停止直播");
        } else {
            liveText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            liveTv.setText("开始直播");
        }
        liveText.setCompoundDrawablePadding(5);
    }

    /**
     * Live counts as on only when both a stored person key and a stored riding-track link are
     * non-empty. The sharing-link reply stores both; stopShareLiveTrack clears both.
     */
    public void isLiveDrawableShow() {
        String personKey = ShareUtils.getSharePersonKey(IBikeApp.getContext());
        String ridingTrack = ShareUtils.getShareRidingTrack(IBikeApp.getContext());
        if (!TextUtils.isEmpty(personKey) && !TextUtils.isEmpty(ridingTrack)) {
            liveDrawableImg(true);
        } else {
            liveDrawableImg(false);
        }
    }

    /**
     * 输入超过9位时绑定按钮才可点击
     */
    private void bindButton() {

        // Enables the button at more than 9 characters, so from the 10th character on; isValid
        // later requires exactly 10 digits. For example, 9 characters leave it grey and clickable
        // false, and the 10th turns it on.
        snEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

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

    }

    /**
     * 返回键
     */
    public void onClickBack(View view) {
        finish();
    }

    /**
     * 解除绑定
     */
    private void unBundleBB() {
        // On confirm, this shows the success toast and reruns conSuccess. That redraws the layout
        // from whether a local binding for inbikeSn and inbikeSid exists.
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("确定解除绑定吗？")
                .setMessage("解除绑定后，再次同步时需重新绑定该码表")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                    dialog.dismiss();
                    Toast.makeText(this, "解除成功", Toast.LENGTH_SHORT).show();
                    conSuccess();
                })
                .show();
    }

    /**
     * 二维码扫描绑定码表
     */
    public void scanBind(View view) {
        // Opens the scanner for a result with request code 100, but only while the network is
        // available.
        if (NetUtil.isConnectInternet(this)) {

            Intent intent = new Intent(this, CommonScanActivity.class);
            startActivityForResult(intent, 100);
        } else {
            Toast.makeText(this, R.string.net_connect_error, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Button path to binding. It needs the network, takes the trimmed text as toBindeSn, and for a
     * valid SN hides the keyboard and starts the server bind. onEditorAction does the same for the
     * keyboard's done key.
     */
    public void bindBB10(View view) {

        if (NetUtil.isConnectInternet(this)) {
            toBindeSn = snEditText.getText().toString().trim();
            //验证是否合法
            if (isValid(toBindeSn)) {
                LogUtil.i(TAG, "点击绑定按钮");
                //软键盘收起来
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                //开始绑定
                bindBBS();
            }
        } else {
            Toast.makeText(this, R.string.net_connect_error, Toast.LENGTH_LONG).show();
        }

    }


    /**
     * 连接成功
     */
    public void conSuccess() {

        // Runs after the device's SID reply parses, and from the unbind confirm. It sets the
        // connected status and title, then picks the layout by whether a local binding for the
        // current SN and SID exists.
        blueImg.setVisibility(View.VISIBLE);
        deviceConnectTv.setText("已连接");
        viewLoading.setVisibility(View.INVISIBLE);

        isLiveDrawableShow();

        //连接且可以获取到SID则说明肯定是黑鸟码表
        topBar.setCenterText("黑鸟码表BB10S");

        // A local match goes through updateUi, which looks the record up by SN and reads the
        // battery; otherwise the SN input layout shows.
        if (checkIsBindForLocal()) {
            updateUi(inbikeSn);
        } else {
            nobindlayout.setVisibility(View.VISIBLE);
            isBindingLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Same connected display as conSuccess, but it shows the bound layout with no local lookup and
     * no battery read.
     */
    public void conSuccess2() {
        blueImg.setVisibility(View.VISIBLE);
        deviceConnectTv.setText("已连接");
        viewLoading.setVisibility(View.INVISIBLE);
        isLiveDrawableShow();
        nobindlayout.setVisibility(View.GONE);
        isBindingLayout.setVisibility(View.VISIBLE);
    }

    private void updateUi(String sn) {
        // The bound layout, right-side text and battery read happen only when a saved record
        // exists for this SN; a null lookup falls back to the input layout.
        DeviceInfo deviceInfo = DeviceUtil.getDeviceFromSn(this, sn);
        if (deviceInfo != null) {
            nobindlayout.setVisibility(View.GONE);
            isBindingLayout.setVisibility(View.VISIBLE);
            topBar.setShowRightTv(true);
            getBattery();
        } else {
            nobindlayout.setVisibility(View.VISIBLE);
            isBindingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The receive callback shows any one-byte packet as the battery percentage, outside sync mode.
     */
    private void getBattery() {
        if (bind10sService != null) {
            bind10sService.readBattery();
        }
    }

    private boolean checkIsBindForLocal() {
        // Asks the local device store about the SN and SID last read from the device.
        return DeviceUtil.isBB10DeviceBind(Bind10SActivity.this, inbikeSn, inbikeSid);

    }

    /**
     * 画面2-2
     * 未连接
     */
    public void conFailure() {
        // After a failure the spinner stays visible; the try/catch keeps a view error from
        // escaping the service callback.
        try {
            blueImg.setVisibility(View.INVISIBLE);
            deviceConnectTv.setText("连接失败");
            viewLoading.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始连接码表,获取传递过来的名称
     */
    private void startBlueConnect() {

        // Reads name, mac, rssi and syncBike from the launch intent. getExtras() is used directly,
        // so the screen must be started with extras.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        deviceName = bundle.getString("name");
        deviceMac = bundle.getString("mac");
        //是否是同步
        syncBike = getIntent().getBooleanExtra("syncBike", false);

        int rssi = bundle.getInt("rssi");

        //创建码表设备,用来作为连接码表时传递的参数
        deviceScanned = new DeviceScanned();
        deviceScanned.setMac(deviceMac);
        deviceScanned.setDeviceName(deviceName);
        deviceScanned.setRssi(rssi);
        deviceScanned.setStatus(1);

        //启动码表连接
        if (!isServiceRunning(getApplicationContext(), "com.mibelix.ibike.module.device.inbike.bindinbike.Bind10SService")) {//没有启动，启动服务
            // Started before binding, so the service keeps running after this screen unbinds. If
            // it already runs, the service is only bound.
            startService(new Intent(this, Bind10SService.class));
            myBindservice();
        } else {
            myBindservice();
        }
    }

    private void myBindservice() {
        // BIND_AUTO_CREATE creates the service if needed; the binder arrives in
        // serviceConnection.onServiceConnected.
        Intent gattServiceIntent = new Intent(this, Bind10SService.class);
        bindService(gattServiceIntent, serviceConnection, BIND_AUTO_CREATE);   // bindService
    }

    /**
     * 判断服务是否已经启动
     */
    public Boolean isServiceRunning(Context context, String serviceName) {
        // Compares the fully qualified class name against at most 100 entries from
        // getRunningServices and returns false when none match.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = manager.getRunningServices(100);
        for (ActivityManager.RunningServiceInfo service : serviceList) {
            if (serviceName.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind10_s_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registers with EventBus here and unregisters in onDestroy. Views are bound before init
        // because init uses them.
        EventBus.getDefault().register(this);
        unbinder = ButterKnife.bind(this);
        init();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void eventService(DeviceScanned deviceScanned) {

    }

    @Override
    protected void onDestroy() {
        // Releases EventBus and ButterKnife, unbinds the service, and cancels the SID timeout so
        // its toast cannot fire after destruction.
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        // The binding is released whether or not onServiceConnected has run.
        unbindService(serviceConnection);
        disposeGetSid();

    }

    /**
     * sn号校验，合法
     */
    public boolean isValid(String str) {
        // Scans from the last character backwards, so any non-digit produces the digit toast
        // before the length is checked. For example, "12345" passes the scan but fails the
        // 10-digit check. "1234567890" must then also equal the device serial exactly. An empty
        // string passes the scan and fails on length.
        int i = str.length();
        do {
            --i;
            if (i < 0) {
                break;
            }
            if (!Character.isDigit(str.charAt(i))) {
                ToastUtils.showShort("SN号必须是数字");
                return false;
            }
        } while (true);

        if (str.length() != 10) {
            ToastUtils.showShort("SN号必须是10位数字");
            return false;
        }
        if (!inbikeSn.equals(str)) {
            ToastUtils.showShort("SN错误!");
            return false;
        }
        return true;
    }

    /**
     * 软键盘确定
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Acts on IME_NULL, as sent for Enter, or on Done. It returns false either way, so the
        // editor may still apply its default handling for the key.
        if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) {

            if (NetUtil.isConnectInternet(this)) {
                toBindeSn = snEditText.getText().toString().trim();

                //验证是否合法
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

    /**
     * Set when a new sharing link arrives so goToShareRunningTrack shares at once; it is cleared
     * on that use. While false, sharing first polls the device.
     */
    private boolean isReadStartTime = false;

    private void bindBBS() {
        // Sends the SN, the device's current SID, the token and the type bb10s. The reply reaches
        // callBack through myHandler as func bindBBS or bind_bbs, and on success the server's SID
        // goes to bindAccount. callBack closes this progress dialog first.
        LogUtil.i(TAG, "向服务器请求一下绑定账号");
        ProgressUtil.showProgressDialog(this, "正在绑定账号,请稍候...");
        IBindInBikeService bindInBikeService = new IBindInBikeService(this, myHandler);
        List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
        parameterList.add(new RequestParameter("sn", toBindeSn));
        parameterList.add(new RequestParameter("sid", inbikeSid + ""));
        parameterList.add(new RequestParameter("ton", bindInBikeService.getToken()));
        parameterList.add(new RequestParameter("type", "bb10s"));
        bindInBikeService.bindBbs(parameterList);

    }

    private void bindAccount(String toBindeSn, long sid) {
        LogUtil.i(TAG, "绑定账号,sn===" + toBindeSn);
        // Writes the server-issued SID and the SN to the device with SET_SID. `type` is set before
        // send so that receive treats the reply as the bind confirmation.
        FitCommandBase fitWriteStart = new CustomFitCommand(iSendPackage, CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_SET_SID);//创建一个分包的command
        ((CustomFitCommand) fitWriteStart).setSidSn(sid, toBindeSn);
        type = CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_SET_SID;// 设置标志
        fitWriteStart.send();

    }

    /**
     * 发送数据的回调。
     */
    ISendPackage iSendPackage = (data) -> {
        // Tries the write up to 20 times with a 20 ms sleep after each try and stops at the first
        // success, so a write that keeps failing blocks the caller for about 400 ms. With no
        // service bound, every try counts as a failure. An interrupt ends the loop.
        int tryCont = 0;// 重发次数
        while (tryCont < 20) {
            try {
                boolean reBack = false;
                if (bind10sService != null) {
                    reBack = bind10sService.writeCtrlRXCharacteristic(data);
                }
                Thread.sleep(20);
                if (reBack) {
                    break;
                } else {
                    tryCont++;
                }

            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
        }

    };

    /**
     * 网络回调
     */
    private void callBack(Message msg) {
        // Every server reply comes here through MyHandler. The progress dialog is closed, null
        // data shows the network error, and the JSON status and func fields choose the branch. A
        // missing field throws JSONException, which is only printed.
        try {
            ProgressUtil.closeProgressDialog();
            String data = (String) msg.obj;
            if (data == null) {
                Toast.makeText(this, R.string.net_connect_error, Toast.LENGTH_LONG).show();
                return;
            }
            JSONObject dataJson = new JSONObject(data);
            String status = dataJson.getString("status");
            String func = dataJson.getString("func");
            if ("ok".equals(status)) {
                //绑定成功
                if ("bindBBS".equals(func) || "bind_bbs".equals(func)) {
                    // A successful bind supplies the SID to write to the device and the
                    // last_fittime saved later with it. The three stored firmware versions are
                    // also reset to 0.
                    long sid = dataJson.getLong("sid");
                    fittime = dataJson.getLong("last_fittime");
                    //码表版本重置
                    ShareUtils.saveBB10Version(this, 0.0f);
                    ShareUtils.saveBB10SVersion(this, 0.0f);
                    ShareUtils.saveBB10CVersion(this, 0.0f);
                    bindAccount(toBindeSn, sid);
                } else if ("setFirmwareVersion".equals(func)) {
                    // Only a ret of 0 is logged; other values are ignored.
                    int ret = dataJson.getInt("ret");
                    if (ret == 0) {
                        LogUtil.i(TAG, "设置firmVersion成功!");
                    }
                } else if ("getLocationSharingLink".equals(func)) {
                    // A non-empty url is stored together with the personKey chosen in
                    // getLocationSharingLink, and the key is sent to the device. isReadStartTime
                    // is set so goToShareRunningTrack shares immediately instead of polling.
                    String url = dataJson.getString("url");
                    if (!StringUtil.isEmpty(url)) {
                        ShareUtils.saveShareRidingTrack(IBikeApp.getContext(), url);
                        ShareUtils.saveSharePersonKey(IBikeApp.getContext(), personKey);
                        closeCustomLoadingDialog();
                        setPersonTrackInfo();//设置码表分享
                        bind10sService.isFirstRiding = true;
                        liveDrawableImg(true);
                        isReadStartTime = true;
                        goToShareRunningTrack(url);
                    } else {
                        ToastUtils.showShort("获取连接失败");
                    }
                } else if ("cleanUserLocation".equals(func)) {
                    // Confirms the stop; the indicator is refreshed from the stored values that
                    // stopShareLiveTrack already cleared, so it shows off.
                    ToastUtils.showShort("已停止骑行直播");
                    closeCustomLoadingDialog();
                    isLiveDrawableShow();
                }
            } else {
                // Failures toast only for bind and sharing-link requests; other funcs fail
                // silently.
                if ("bindBBS".equals(func) || "bind_bbs".equals(func)) {
                    Toast.makeText(this, "绑定失败", Toast.LENGTH_LONG).show();
                } else if ("getLocationSharingLink".equals(func)) {
                    ToastUtils.showShort("获取链接失败");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //把直播的personKey设置给码表
    private void setPersonTrackInfo() {
        // Does nothing without a bound service.
        if (bind10sService != null) {
            bind10sService.setPersonKeyLocationInfo(personKey, 1);
        }
    }

    /**
     * 分享骑行信息的页面
     */
    private String shareLivePath;

    private String shareDescribe;

    /**
     * A fresh link is shared at once. Otherwise it polls every 2 s: the ticks at about 2 s and 4 s
     * ask the device for live track info, and the tick at about 6 s, with the counter at 2, stops
     * polling, opens sharing and closes the dialog.
     */
    private void goToShareRunningTrack(String sharePath) {
        shareLivePath = sharePath;

        if (isReadStartTime) {
            isReadStartTime = false;
            shareLiveTrackInfo(sharePath);//分享链接的UI
        } else {//等待码表直播信息
            disposeSharingTrackInfo();
            showCustomLoadingDialog("获取分享链接");
            getSharingTrackInfoDisposable = Observable.interval(2, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        if (getSharingTrackInfoTimes > 1) {
                            disposeSharingTrackInfo();
                            shareLiveTrackInfo(sharePath);

                            closeCustomLoadingDialog();

                            return;
                        }
                        bind10sService.readDeviceLiveTrack();
                        getSharingTrackInfoTimes++;
                    });
        }
    }

    private void shareLiveTrackInfo(String sharePath) {

        // Creates the user service and reads the current user only when they are not cached. It
        // then opens the share screen for a result with type 8, the user's nickname, portrait and
        // the link.
        Intent intent = new Intent();

        if (userService == null) {
            userService = new UserServiceImpl(IBikeApp.getContext());
        }
        if (user == null) {
            user = userService.getCurrentUser(); //获取当前用户信息
        }

        shareDescribe = IBikeApp.getContext().getString(R.string.devcie_bb10s_live_share);

        //type 8: BB10S骑行直播
        intent.putExtra("type", 8);
        intent.putExtra("shareTitle", user.getNickname() + " 正在进行骑行直播！");
        intent.putExtra("shareDescribe", shareDescribe);
        intent.putExtra("shareImgUrl", user.getPortrait());
        intent.putExtra("shareLink", sharePath);
        startActivityForResult(ShareUrlActivity.class, intent, REQUEST_CODE_SHARE_LIVE);
    }

    private Disposable getSharingTrackInfoDisposable;
    /**
     * Counts poll ticks for goToShareRunningTrack; disposeSharingTrackInfo resets it to 0.
     */
    private int getSharingTrackInfoTimes = 0;

    public void goToLiveActivity(Bind10SActivity activity) {
        LogUtil.e(TAG, "goToLiveActivity");
        // Needs a connected device. With no stored link it shows a loading dialog and polls before
        // asking the server; with a stored link it offers a sheet to share that link or stop the
        // live session.
        if (!isReady()) {
            return;
        }
        String sharePath = ShareUtils.getShareRidingTrack(IBikeApp.getContext());//是否有数据
        if (StringUtil.isEmpty(sharePath)) {//如果为空的
            if (!NetUtil.isConnectInternet(IBikeApp.getContext())) {
                ToastUtils.showShort(IBikeApp.getContext().getString(R.string.net_connect_error));//提示网络不好
                return;
            }
            showCustomLoadingDialog("获取链接中");
            disposeGetSharingLink();
            getLocationSharingLinkDisposable = Observable.interval(2, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        LogUtil.e("定时", "sss1");
                        // The tick at about 6 s, with the counter at 2, requests the link stamped
                        // with the current time. The earlier ticks close the loading dialog if the
                        // device has dropped, but polling continues and the request is still made.
                        if (getLocationSharingLinkTimes > 1) {
                            disposeGetSharingLink();
                            getLocationSharingLink(System.currentTimeMillis());
                            LogUtil.e("定时", "sss2");
                            return;
                        }
                        if (!isReady()) {
                            closeCustomLoadingDialog();
                        } else {
                            LogUtil.e("定时", "sss3");
                        }

                        getLocationSharingLinkTimes++;
                    });
        } else {//获得的数据不为空的
            new BikeBottomSheet.BottomListSheetBuilder(activity)
                    .addItem(activity.getString(R.string.app_share))
                    .addItem(activity.getString(R.string.device_three_stop_live))
                    .setOnSheetItemClickListener((dialog, itemView, position, tag) -> {
                        dialog.dismiss();
                        switch (position) {
                            case 0://分享
                                goToShareRunningTrack(sharePath);
                                break;
                            case 1://停止直播
                                stopShareLiveTrack();
                                break;
                        }
                    })
                    .build()
                    .show();
        }
    }

    /**
     * loadingDialog
     *
     * @param loadingText Text:提示用户耐心等待.
     */
    @Override
    public void showCustomLoadingDialog(String loadingText) {
        // Each call stores a new dialog in loadingDialog, and closeCustomLoadingDialog closes only
        // the one stored last, so every show should be closed before the next show.
        loadingDialog = new LoadingDialog(this, R.layout.loading_dialog_layout,
                R.style.LoadingDialogTheme, loadingText);
        loadingDialog.show();

    }

    /**
     * loading closeDialog
     */
    @Override
    public void closeCustomLoadingDialog() {
        // Does nothing when no dialog is stored or it is already hidden; the field is cleared
        // after cancel.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
            loadingDialog = null;
        }

    }

    /**
     * Channel key for the live session. getLocationSharingLink sets it, and callBack stores it
     * next to the returned url.
     */
    private String personKey;
    private Disposable getLocationSharingLinkDisposable;//获取分享链接
    private int getLocationSharingLinkTimes = 0;

    private void getLocationSharingLink(long startTime) {
        // Reuses a stored person key; otherwise it builds one from the first four characters of
        // the token, the account id and a fixed suffix. For example, token "abcd1234" and account
        // id 57 give "abcd57-_-LV-_-". The token needs at least four characters or substring
        // throws.
        String sharePersonKey = ShareUtils.getSharePersonKey(IBikeApp.getContext());
        if (StringUtil.isEmpty(sharePersonKey)) {
            if (userService == null) {
                userService = new UserServiceImpl(IBikeApp.getContext());
            }
            if (user == null) {
                user = userService.getCurrentUser(); //获取当前用户信息
            }
            sharePersonKey = user.getToken().substring(0, 4) + user.getAccountid() + "-_-LV-_-";
        }
        personKey = sharePersonKey;
        //向服务器请求分享链接
        List<RequestParameter> parameterList = new ArrayList<>();
        parameterList.add(new RequestParameter("ton", user.getToken()));
        parameterList.add(new RequestParameter("channel", sharePersonKey));
        parameterList.add(new RequestParameter("startTime", String.valueOf(startTime)));
        userService.getLocationSharingLink(parameterList, myHandler);
    }

    /**
     * 是否连接
     *
     * @return
     */
    private boolean isReady() {
        // Every not-connected outcome shows the disconnected string resource, including an
        // exception thrown by isConnect.
        if (bind10sService != null) {
            try {
                if (bind10sService.isConnect()) {
                    return true;
                } else {
                    ToastUtils.showShort(IBikeApp.getContext().getString(R.string.device_three_status_device_disconnect));//提示设备未连接
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showShort(IBikeApp.getContext().getString(R.string.device_three_status_device_disconnect));//提示设备未连接
                return false;
            }

        } else {
            ToastUtils.showShort(IBikeApp.getContext().getString(R.string.device_three_status_device_disconnect));//提示设备未连接
            return false;
        }
    }

    /**
     * Clears the stored link, the key and the live indicator, and tells the device to stop, all
     * before the server request. The old key is read first so the request can still name it; when
     * none was stored, it is derived as in getLocationSharingLink. The reply arrives in callBack
     * as cleanUserLocation.
     */
    private void stopShareLiveTrack() {
        if (!NetUtil.isConnectInternet(IBikeApp.getContext())) {
            ToastUtils.showShort(IBikeApp.getContext().getString(R.string.net_connect_error));
            return;
        }
        String sharePersonKey = ShareUtils.getSharePersonKey(IBikeApp.getContext());
        ShareUtils.saveShareRidingTrack(IBikeApp.getContext(), "");
        ShareUtils.saveSharePersonKey(IBikeApp.getContext(), "");
        liveDrawableImg(false);
        if (bind10sService != null) {
            try {
                bind10sService.stopPersonLocation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        showCustomLoadingDialog("停止直播中");
        if (userService == null) {
            userService = new UserServiceImpl(IBikeApp.getContext());
        }
        if (user == null) {
            user = userService.getCurrentUser(); //获取当前用户信息
        }
        if (StringUtil.isEmpty(sharePersonKey)) {
            sharePersonKey = user.getToken().substring(0, 4) + user.getAccountid() + "-_-LV-_-";
        }
        List<RequestParameter> parameterList = new ArrayList<>();
        parameterList.add(new RequestParameter("ton", user.getToken()));
        parameterList.add(new RequestParameter("teamKey", sharePersonKey));
        userService.cleanUserLocation(parameterList, myHandler);
    }


    private void disposeGetSharingLink() {
        // Resets the counter even when no poll is running, so the next poll starts from zero.
        getLocationSharingLinkTimes = 0;
        if (getLocationSharingLinkDisposable != null && !getLocationSharingLinkDisposable.isDisposed()) {
            getLocationSharingLinkDisposable.dispose();
            getLocationSharingLinkDisposable = null;
        }
    }

    private void disposeSharingTrackInfo() {
        getSharingTrackInfoTimes = 0;
        if (getSharingTrackInfoDisposable != null && !getSharingTrackInfoDisposable.isDisposed()) {
            getSharingTrackInfoDisposable.dispose();
            getSharingTrackInfoDisposable = null;
        }
    }

    /**
     * 蓝牙是否连接
     */
    public boolean isBlueConnect() {
        // Unlike isReady, this does not catch exceptions from isConnect and shows a fixed text.
        if (bind10sService != null) {
            if (bind10sService.isConnect()) {
                return true;
            }
        }
        ToastUtils.showShort("蓝牙未连接");
        return false;
    }

    /**
     * 检查码表固件版本
     */
    private void checkBbsVersion() {
        // Asks the server for firmware info for toBindeSn. A version parameter is added only after
        // a version above 0 has been stored.
        IBindInBikeService bindInBikeService = new IBindInBikeService(this, myHandler);
        List<RequestParameter> parameterList = new ArrayList<>();
        parameterList.add(new RequestParameter("sn", toBindeSn));
        parameterList.add(new RequestParameter("type", "bb10s"));
        float bb10sVersion = ShareUtils.getBB10SVersion(this);
        if (bb10sVersion > 0.0f) {
            parameterList.add(new RequestParameter("version", String.valueOf(bb10sVersion)));
        }
        parameterList.add(new RequestParameter("ton", bindInBikeService.getToken()));
        bindInBikeService.getFirmwareVersion(parameterList);
    }

    /**
     * 接受子线程的消息
     */
    private static class MyHandler extends Handler {
        /**
         * Holds the activity weakly so pending server replies do not keep a finished screen
         * reachable; replies that arrive while finishing are dropped.
         */
        private WeakReference<Bind10SActivity> mWeakReference;

        public MyHandler(Bind10SActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bind10SActivity activity = mWeakReference.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            activity.callBack(msg);
            Log.e("定时", msg.obj + "");
        }
    }

    /**
     * Created during field initialization on the thread that constructs the activity, so its
     * messages run on that thread's looper.
     */
    private MyHandler myHandler = new MyHandler(this);


    /**
     * 去获取sid
     */
    private void getSID() {
        // `type` is set before sending so the reply is read as factory info. The old timer is
        // cancelled after the send and a new 7 s timer started. If no parsed reply cancels it, the
        // progress dialog closes and the restart-the-device toast appears.
        type = CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_SID;
        FitCommandBase fitWriteStart = new CustomFitCommand(iSendPackage, CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_SID);//创建一个分包的command
        fitWriteStart.send();//发送指令就等回调就行了
        disposeGetSid();
        getSidDisposable = Observable.timer(7000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    ProgressUtil.closeProgressDialog();
                    Toast.makeText(Bind10SActivity.this, "哎呀,码表遇到问题了,请重启一下码表", Toast.LENGTH_LONG).show();
                });

    }

    private void disposeGetSid() {
        // Leaves a null or already disposed timer alone, so repeated calls have no further effect.
        if (getSidDisposable != null && !getSidDisposable.isDisposed()) {
            getSidDisposable.dispose();
            getSidDisposable = null;
        }

    }

}
