/*
 * Lets the user bind a Bluetooth bike computer to their account and update its firmware over the
 * air. Binding starts from a typed or QR-scanned serial, which isValid checks against the serial
 * in the launch intent. bindBBS then asks the server for a sid, the reply reaches callBack through
 * MyHandler, and bindAccount writes the sid and serial to the device over UART, whose answer
 * arrives in receive. The shared type field tells receive which command a reply belongs to, so it
 * is set before each command is sent. Upgrading downloads a zip with DownloadManager, tells the
 * device to enter upgrade mode, scans for it under its name plus "_U", starts the DFU service,
 * reports progress through mDfuProgressListener, and finally reports the new version to the
 * server.
 */
package com.mibelix.ibike.activity.device.inbike.bindinbike;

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
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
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

import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.device.inbike.BluetoothBaseActivity;
import com.mibelix.ibike.module.device.inbike.bean.DeviceScanned;
import com.mibelix.ibike.activity.device.inbike.bean.FactoryInfo;
import com.mibelix.ibike.activity.device.inbike.fitcommand.CustomFitCommand;
import com.mibelix.ibike.activity.device.inbike.fitcommand.FitCommandBase;
import com.mibelix.ibike.activity.device.inbike.fragments.GpsDialogFragment;
import com.mibelix.ibike.activity.device.inbike.service.DfuService;
import com.mibelix.ibike.activity.device.inbike.utils.GibikeUtils;
import com.mibelix.ibike.activity.device.inbike.zxingcode.CommonScanActivity;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.fragments.RidingFragment;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.ProgressUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.Ylog;
import com.mibelix.ibike.view.NumberProgressBar;
import com.melnevel.fit.ISendPackage;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives device packets through receive from the Bluetooth base activity, the keyboard's done
 * key through onEditorAction, and device picks from GpsDialogFragment through onDeviceSelected.
 */
public class BindInBikeActivity extends BluetoothBaseActivity implements TextView.OnEditorActionListener, GpsDialogFragment.onDeviceSelectedListener {
    private static final String TAG = BindInBikeActivity.class.getSimpleName();
    private ImageView scanCodeImageView;
    private TextView tipTextView;
    private TextView nameTextView;
    private TextView upgradeTextView;

    /**
     * Download address of the firmware zip, filled in by the checkFirmwareVersion reply. It is
     * static, so it outlives an instance, which is why onCreate clears it; upgrade refuses to
     * start while it is null.
     */
    private static String UPGRADE_URL = null;
    private String deviceName;
    private String deviceMac;
    /**
     * Sid and serial handed in by the launching screen; inbikeSn is the only serial that isValid
     * accepts.
     */
    private long inbikeSid;
    private long inbikeSn;
    /**
     * Sid and serial stored on this phone, loaded by checkIsBindForLocal or set after a successful
     * bind; both updateUi overloads compare against them to decide whether the device counts as
     * bound here.
     */
    private long localSid;
    private long localSn;
    private EditText snEditText;
    private TextView titleView;
    private Button upgradeBtn;
    private NumberProgressBar numberProgressBar;
    private TextView isAbleToUpgradeTv;
    private LinearLayout upgradeLayout;
    private RelativeLayout bindLayout;
    private TextView bindTipView;
    /**
     * Kind of the last CustomFitCommand sent. receive reads it to decide how to parse the next
     * reply, so every sender assigns it before calling send, in case the reply arrives quickly.
     */
    private int type;
    private User user;
    private BroadcastReceiver receiver;
    private DownloadObserver downloadObserver;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothReceive mBluetoothReceive;
    /**
     * First device matched in the current upgrade scan. scanDevice clears it and tryToConnect
     * checks it, so only one DFU session starts even when LE scan and classic discovery both
     * report the same device.
     */
    private BluetoothDevice hasDevice;
    private String checkMac;

    private String currentVersion;
    /**
     * Serial to bind. It starts as the intent serial so checkBbsVersion can query before the user
     * enters anything, and it is replaced by typed or scanned input.
     */
    private String toBindeSn;
    /**
     * Writes a raw packet to the device's UART RX characteristic; CustomFitCommand.send delivers
     * its bytes through here.
     */
    private ISendPackage uartSender = new ISendPackage() {

        @Override
        public void send(byte[] buff) {
            // Tries up to 20 writes and pauses 20 ms after each one. A false return counts a
            // failure and loops again, while success or an interrupt reaches the break. For
            // example, two failed writes and a successful third take about 60 ms; after 20
            // failures the packet is dropped and the caller is not told.
            int sendCount = 0;
            // 写入失败时重试，最多20次；成功或被中断时结束
            while (sendCount < 20) {
                try {
                    boolean ret = getBlueService().writeCtrlRXCharacteristic(buff);
                    Thread.sleep(20);
                    if (!ret) {
                        sendCount++;
                        continue;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                break;
            }

        }
    };
    /**
     * Address and name of the device to upgrade, set by tryToConnect from a scan match or by
     * onDeviceSelected from the dialog.
     */
    private String upgradeName;
    private String upgradeMac;
    /**
     * Local path of the downloaded zip, set in upgrade and handed to the DFU starter in
     * tryToConnect.
     */
    private String mFilePath;


    /**
     * Receives DFU service events while the screen is resumed and shows each stage in
     * upgradeTextView and the progress bar.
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


            // After 200 ms, shows completion, cancels notification 283, locks the upgrade button
            // and hides the progress area, then calls setFirmSoftVersion so the server records
            // currentVersion from the last version check.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {


                    showMessage("升级完成！");

                    final NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    manager.cancel(283);

                    upgradeBtn.setText("升级完成");
                    upgradeBtn.setBackgroundResource(R.drawable.btn_color_grey);
                    upgradeBtn.setClickable(false);
                    upgradeLayout.setVisibility(View.GONE);
                    isAbleToUpgradeTv.setText(getString(R.string.inbike_upgrade_tip));
                    setFirmSoftVersion();

                }
            }, 200);
        }

        @Override
        public void onDfuAborted(final String deviceAddress) {


            upgradeTextView.setText("升级取消");
            // Clears the same notification and shows a message; the button and progress area keep
            // their current state.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {


                    showMessage("升级被取消！");
                    final NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    manager.cancel(283);

                }
            }, 200);
        }

        @Override
        public void onProgressChanged(final String deviceAddress, final int percent, final float speed, final float avgSpeed, final int currentPart, final int partsTotal) {
            // percent arrives as 0 to 100, matching the progress bar's maximum set in upgrade.
            Ylog.i(TAG, "正在更新。。。。。" + percent);
            upgradeTextView.setText("正在升级");
            numberProgressBar.setProgress(percent);


        }

        @Override
        public void onError(final String deviceAddress, final int error, final int errorType, final String message) {
            // On error the button becomes active again with the retry text. downloadFinish checks
            // that text, so a retry downloads the package again but does not resend the upgrade
            // command.
            showMessage("upload失败：");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {


                    final NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    manager.cancel(283);


                    upgradeBtn.setBackgroundResource(R.drawable.send_comment_sele);
                    upgradeBtn.setClickable(true);
                    upgradeBtn.setText("重试");
                }
            }, 200);

        }
    };
    /**
     * LE scan results arrive off the main thread, so each device is passed to tryToConnect on the
     * UI thread. There it touches views and shares hasDevice with the classic-discovery receiver
     * without racing it.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {


        @Override
        public void onLeScan(final BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {

            BindInBikeActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tryToConnect(bluetoothDevice);

                }
            });

        }
    };
    /**
     * Delivers every server reply from IBindInBikeService to callBack on the main thread.
     */
    private MyHandler myHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_bind_in_bike);
        scanCodeImageView = (ImageView) findViewById(R.id.bind_in_bike_scan_imageview);
        tipTextView = (TextView) findViewById(R.id.bind_in_bike_tip);
        nameTextView = (TextView) findViewById(R.id.bind_in_bike_device_name);
        snEditText = (EditText) findViewById(R.id.bind_in_bike_edit_text);
        snEditText.setOnEditorActionListener(this);
        upgradeBtn = (Button) findViewById(R.id.bind_in_bike_upgrade_btn);
        upgradeLayout = (LinearLayout) findViewById(R.id.bind_in_bike_upgrade_linear_layout);
        numberProgressBar = (NumberProgressBar) findViewById(R.id.bind_in_bike_upgrade_progressbar);
        upgradeTextView = (TextView) findViewById(R.id.bind_in_bike_upgrade_title);
        isAbleToUpgradeTv = (TextView) findViewById(R.id.bind_int_bike_upgrade_isable_upgrade);
        bindLayout = (RelativeLayout) findViewById(R.id.bind_in_bike_relayout_layout);
        titleView = (TextView) findViewById(R.id.bind_in_bike_title);
        bindTipView = (TextView) findViewById(R.id.bind_in_bike_tips);
        //从本页面的链接跳转过来的，获取传过来的值
        deviceName = getIntent().getStringExtra("deviceName");
        deviceMac = getIntent().getStringExtra("deviceMac");
        // Missing extras default to 0, so without an sn extra toBindeSn starts as "0".
        inbikeSid = getIntent().getLongExtra("sid", 0);
        inbikeSn = getIntent().getLongExtra("sn", 0);
        nameTextView.setText(deviceName);
        UserService userService = new UserServiceImpl(BindInBikeActivity.this);
        user = userService.getCurrentUser();
        // Cleared because the field is static. Without this, a URL from an earlier screen could
        // enable upgrade before this device's version check answers.
        UPGRADE_URL = null;
        String title = "黑鸟码表" + deviceName;
        titleView.setText(title);
        toBindeSn = String.valueOf(inbikeSn);

        // With a stored binding, updateUi compares it with the intent values, and a mismatch shows
        // the "bound by another phone" tip. Without a stored binding, the scan and bind controls
        // are shown.
        if (checkIsBindForLocal()) {
            updateUi(inbikeSid, inbikeSn);
        } else {
            scanCodeImageView.setVisibility(View.VISIBLE);
            tipTextView.setText(getString(R.string.inbike_scan_title));
            nameTextView.setVisibility(View.GONE);
            bindLayout.setVisibility(View.VISIBLE);
            bindTipView.setVisibility(View.VISIBLE);
            bindTipView.setText("尚未绑定该码表,一只码表只能绑定一部手机");
        }
        // Asks the server for this device's firmware state; the reply in callBack sets
        // UPGRADE_URL, currentVersion and the button state.
        checkBbsVersion();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The DFU library reports only to registered listeners, so progress is shown while this
        // screen is in front; onPause removes the listener.
        DfuServiceListenerHelper.registerProgressListener(this, mDfuProgressListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在onPause函数里面取消所有监听器
        DfuServiceListenerHelper.unregisterProgressListener(this, mDfuProgressListener);
    }

    //点击向上的箭头后退
    public void onClickBack(View view) {
        // Drops the Bluetooth link before leaving, as the back key does in onKeyDown.
        getBlueService().disconnect();
        finish();
    }

    //点击扫一扫就跳转到扫描的活动
    public void scanBind(View view) {
        if(NetUtil.isConnectInternet(this)) {
            Intent intent = new Intent(this, CommonScanActivity.class);
            // Request code 100 is the one onActivityResult checks before it reads the scanned
            // serial.
            startActivityForResult(intent, 100);
        }else{
            Toast.makeText(BindInBikeActivity.this, R.string.net_connect_error, Toast.LENGTH_LONG).show();
        }
    }

    /***********************start:与后台交互,对ibike服务器进行操作**********************************/
    /**
     * 绑定BBS
     */
    private void bindBBS() {

        // Sends sn, sid and token to the server. The progress dialog stays open until callBack
        // closes it, and a successful reply leads to bindAccount.
        Ylog.i(TAG, "向服务器请求一下绑定账号");
        ProgressUtil.showProgressDialog(this, "正在绑定账号,请稍候...");
        IBindInBikeService iBindInBikeService = new IBindInBikeService(this, myHandler);
        List<RequestParameter> requestParameterList = new ArrayList<>();
        requestParameterList.add(new RequestParameter("sn", String.valueOf(toBindeSn)));
        requestParameterList.add(new RequestParameter("sid", String.valueOf(inbikeSid)));
        requestParameterList.add(new RequestParameter("ton", iBindInBikeService.getToken()));
        iBindInBikeService.bindBbs(requestParameterList);

    }

    /**
     * 调用服务器接口，获取bbs中固件的版本号
     */
    private void checkBbsVersion() {
        // Sends only sn and token; the answer arrives in callBack under func checkFirmwareVersion.
        IBindInBikeService iBindInBikeService = new IBindInBikeService(this, myHandler);
        List<RequestParameter> requestParameterList = new ArrayList<>();
        requestParameterList.add(new RequestParameter("sn", toBindeSn));
        requestParameterList.add(new RequestParameter("ton", iBindInBikeService.getToken()));
        iBindInBikeService.getFirmwareVersion(requestParameterList);

    }

    /**
     * 升级成功以后将；
     * 设置新的firmware版本号，以此区别当前firmeware是否是最新的版本
     *
     */
    private void setFirmSoftVersion() {

        // Called after DFU completes. currentVersion comes from the latest checkFirmwareVersion
        // reply, so if no such reply has arrived it is sent as null.
        IBindInBikeService iBindInBikeService = new IBindInBikeService(this, myHandler);
        List<RequestParameter> requestParameterList = new ArrayList<>();
        requestParameterList.add(new RequestParameter("sn", toBindeSn));
        requestParameterList.add(new RequestParameter("version", currentVersion));
        requestParameterList.add(new RequestParameter("ton", iBindInBikeService.getToken()));
        iBindInBikeService.setFirmwareVersion(requestParameterList);

    }

    /**
     * Handles every server reply posted to MyHandler. msg.obj holds the raw JSON text, or null on
     * a network failure, and the func field names the request it answers. The progress dialog is
     * closed first, also for replies whose request never opened one.
     */
    private void callBack(Message msg) {
        try {
            ProgressUtil.closeProgressDialog();
            String result = (String) msg.obj;
            if (result == null) {
                Toast.makeText(BindInBikeActivity.this, R.string.net_connect_error, Toast.LENGTH_LONG).show();
            } else {
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.getString("status");
                String func = jsonObject.getString("func");
                //成功绑定并且返回了sid
                if ("ok".equals(status)) {
                    //链接BBs服务器成功以后，在回调里面处理链接成功的操作
                    if ("bindBBS".equals(func) || "bind_bbs".equals(func)) {
                        // A successful bind needs both sid and last_fittime. A missing key throws
                        // JSONException, which is caught below, so nothing is written to the
                        // device.
                        long sid = jsonObject.getLong("sid");
                        long fittime = jsonObject.getLong("last_fittime");
                        ShareUtils.saveLastSyncTime(this, fittime);
                        //把sid和sn写入码表
                        bindAccount(toBindeSn, sid);
                    } else if ("checkFirmwareVersion".equals(func)) {
                        // ret 1 locks the upgrade button and shows the up-to-date tip, and ret 2
                        // enables it. Any other value leaves the button unchanged, but UPGRADE_URL
                        // and currentVersion are stored whatever ret is.
                        int ret = jsonObject.getInt("ret");
                        UPGRADE_URL = jsonObject.getString("url");
                        currentVersion = jsonObject.getString("currentVersion");
                        if (ret == 1) {
                            upgradeBtn.setBackgroundResource(R.drawable.btn_color_grey);
                            upgradeBtn.setClickable(false);
                            isAbleToUpgradeTv.setText(getString(R.string.inbike_upgrade_tip));
                        } else if (ret == 2) {
                            upgradeBtn.setBackgroundResource(R.drawable.send_comment_sele);
                            upgradeBtn.setClickable(true);
                            isAbleToUpgradeTv.setText(getString(R.string.inbike_upgrade_tip_is));
                        }
                    }else if("setFirmwareVersion".equals(func)){
                        // Only ret 0 is logged; other values are ignored.
                        int ret =jsonObject.getInt("ret");
                        if(ret==0){
                            //设置成功
                            Ylog.i(TAG,"设置firmVersion成功!");
                        }
                    }

                    //链接失败,是否成功跟服务器拿sid
                } else {
                    // A failed bind shows a toast; a failed version check is silent.
                    if ("bindBBS".equals(func) || "bind_bbs".equals(func)) {
                        Toast.makeText(BindInBikeActivity.this, "绑定失败", Toast.LENGTH_LONG).show();
                    } else if ("checkFirmwareVersion".equals(func)) {

                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 本地是否已保存绑定的sid和sn
     */
    private boolean checkIsBindForLocal() {
        // ShareUtils returns -1 when nothing is stored, and both values must be present for a
        // local binding to count.
        localSid = ShareUtils.getSidFromGPSDevice(this);
        localSn = ShareUtils.getSnFromGPSDevice(this);
        return localSid != -1L && localSn != -1L;
    }

    /**
     * 绑定账号,修改GPS中的sid。
     *
     * @param sn
     * @param sid
     */
    private void bindAccount(String sn, long sid) {
        // sn has passed isValid on every path to bindBBS, so Long.parseLong sees ten digits here.
        // type is set before send so that receive reads the device's answer as a set-sid reply.
        Ylog.i(TAG, "绑定账号,sn===" + sn);
        FitCommandBase customFitCommand = new CustomFitCommand(uartSender, CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_SET_SID);
        ((CustomFitCommand) customFitCommand).setSidSn(sid, Long.parseLong(sn));
        type = CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_SET_SID;
        customFitCommand.send();
    }

    //点击了绑定bb10这个按钮，
    public void bindBB10(View view) {
        // Follows the same steps as the done key in onEditorAction: network check, serial check,
        // hide the keyboard, then bindBBS.
        if(NetUtil.isConnectInternet(this)) {
            toBindeSn = snEditText.getText().toString().trim();
            if (isValid(toBindeSn)) {
                Ylog.i(TAG, "点击绑定按钮");
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                // 切换软键盘的开启与关闭状态
                imm.toggleSoftInput(0,

                        InputMethodManager.HIDE_NOT_ALWAYS);
                bindBBS();
            }
        }else{
            Toast.makeText(BindInBikeActivity.this, R.string.net_connect_error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 检查SN号是否合格
     */
    public boolean isValid(String editSn) {
        // Checks in three steps, each with its own message: every character is a digit (scanned
        // from the end), there are exactly 10 characters, and the value equals inbikeSn.
        // "12345a7890" fails the first step and "123456789" the second, and an empty string passes
        // the digit loop but fails on length.
        int len = editSn.length();
        while (--len >= 0) {
            if (!Character.isDigit(editSn.charAt(len))) {
                showMessage("SN号必须是数字");
                return false;

            }
        }

        if (editSn.length() != 10) {
            showMessage("SN号必须是10位数字");
            return false;

        }
        // Only the serial of the device this screen was opened for is accepted. The compare is
        // numeric, so "0000000042" matches an inbikeSn of 42.
        if (inbikeSn != Long.parseLong(editSn)) {
            showMessage("SN错误!");
            return false;
        }
        return true;

    }

    /***********************end:与后台交互,对ibike服务器进行操作**********************************/

    //检查dufupgrade初始状态
    private void dufUpgrade() {


        // Readies the button for starting an upgrade; finishSelectDevice calls it after a dialog
        // pick.
        upgradeBtn.setBackgroundResource(R.drawable.send_comment_sele);
        upgradeBtn.setClickable(true);
        upgradeBtn.setText("开始升级");
    }

    /**
     * 升级协议
     *
     * @param view
     */
    public void upgrade(View view) {

        // Without a URL from the version check, shows a network error and returns before anything
        // is downloaded.
        if (UPGRADE_URL == null) {
            Toast.makeText(BindInBikeActivity.this, R.string.net_connect_error, Toast.LENGTH_SHORT).show();
            return;
        }
        //下载之前，置灰升级按钮
        upgradeBtn.setBackgroundResource(R.drawable.btn_color_grey);
        upgradeBtn.setClickable(false);
        upgradeLayout.setVisibility(View.VISIBLE);
        upgradeLayout.setVisibility(View.VISIBLE);
        upgradeBtn.getText().toString().trim();

        //判断文件路径是否存在
        String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "blackbird" + File.separator + "updateGpsFile" + File.separator;

        GibikeUtils.ensureFolder(savePath);
        File file = new File(savePath + "bbs10_current.zip");
        // Removing the old package means the file at mFilePath is the new download once it
        // completes.
        if (file.exists()) {
            //如果存在就删除
            boolean ret = file.delete();
            if (ret == true) {
                Ylog.i(TAG, "删除成功");
            }
        }
        //去下载

        upgradeTextView.setText("正在下载固件升级包");

        // The public-directory destination and savePath name the same folder on external storage,
        // which is why mFilePath can be built from savePath.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(UPGRADE_URL));
        //设置允许漫游下下载
        request.setAllowedOverRoaming(true)

                // 设置在状态栏显示通知
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                .setTitle("固件升级")
                .setDescription("正在下载固件升级包")
                //设置文件存放的位置
                .setDestinationInExternalPublicDir("blackbird" + File.separator + "updateGpsFile" + File.separator, "bbs10_current.zip");


        mFilePath = savePath + "bbs10_current.zip";
        // Set to 100 because DownloadObserver reports whole percentages.
        numberProgressBar.setMax(100);
        final DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        final long id = downloadManager.enqueue(request);


        //采用contentObserver来监听数据库的变化
        releaseDownloadListeners();
        downloadObserver = new DownloadObserver(null, id);
        // With notifyForDescendants true, any change under the downloads provider wakes the
        // observer, which then filters by this download's id.
        getContentResolver().registerContentObserver(Uri.parse("content://downloads"),
                true, downloadObserver);

        //监听下载完成的广播
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Captures id so the broadcast for this download can be told apart from others.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 判断接受广播的intent和intent的downanloadid是否相同。
                long reference = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (reference == id) {
                    Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(id));
                    // Counts as success only when the row exists and its status is successful. A
                    // missing row or any other status falls to the else branch.
                    boolean success = cursor != null && cursor.moveToFirst()
                            && cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (success) {
                        downloadFinish();
                    } else {
                        // On failure, both listeners are released and the button is enabled again
                        // with its label unchanged, so a later tap runs upgrade again.
                        releaseDownloadListeners();
                        upgradeTextView.setText("下载失败");
                        upgradeBtn.setBackgroundResource(R.drawable.send_comment_sele);
                        upgradeBtn.setClickable(true);
                    }
                }
            }
        };
        registerReceiver(receiver, intentFilter);
    }

    /**
     * Each listener is unregistered at most once, because its field is nulled right after; a
     * second call does nothing.
     */
    private void releaseDownloadListeners() {
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        if (downloadObserver != null) {
            getContentResolver().unregisterContentObserver(downloadObserver);
            downloadObserver = null;
        }
    }

    @Override
    protected void onDestroy() {
        // mBluetoothReceive is non-null only between scanDevice and stopScanDevice, and
        // mBluetoothAdapter is set before the first scan, so stopScanDevice runs only while a scan
        // is in progress.
        releaseDownloadListeners();
        if (mBluetoothReceive != null) {
            stopScanDevice();
        }
        super.onDestroy();
    }

    /**
     * Runs after a successful download. It tells the device to switch to upgrade mode, then scans
     * for it, and tryToConnect starts DFU on a match.
     */
    private void downloadFinish() {
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        releaseDownloadListeners();
        // When the button shows the retry text set by onError or a failed search, the upgrade
        // command is not sent again. Otherwise the command goes out, with type set first.
        if (!"重试".equals(upgradeBtn.getText().toString())) {
            FitCommandBase customFitCommand = new CustomFitCommand(uartSender, CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_UPGRADE);
            type = CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_UPGRADE;
            customFitCommand.send();
        }
        upgradeTextView.setText("正在搜索可升级设备...");
        numberProgressBar.setProgress(0);

        // The adapter is fetched here, just before the first scan; stopScanDevice relies on it
        // having been set.
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        scanDevice();


    }

    /*
     *开启扫描设备，过滤符合条件的Mac，并且去连接。
     * */
    private void scanDevice() {

        // Runs an LE scan and classic discovery together. hasDevice is cleared so that the first
        // match in this round starts DFU, and the receiver also catches the end of discovery.
        hasDevice = null;
        mBluetoothReceive = new BluetoothReceive();
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(mBluetoothReceive, filter);
        mBluetoothAdapter.startLeScan(mLeScanCallback);
        mBluetoothAdapter.startDiscovery();

    }

    /**
     * 停止搜索设备
     */
    private void stopScanDevice() {
        // Unregistering first means that a discovery-finished broadcast after a match is never
        // delivered, so a found device is not followed by the "not found" state.
        if (mBluetoothReceive != null) {
            unregisterReceiver(mBluetoothReceive);
            mBluetoothReceive = null;
        }
        mBluetoothAdapter.cancelDiscovery();
        mBluetoothAdapter.stopLeScan(mLeScanCallback);
    }

    /**
     * 检查设备是否相同，如果相同则连接
     *
     * @param deviceScanned
     */
    private void tryToConnect(BluetoothDevice deviceScanned) {

        // Matches on an address prefix of deviceMac: the first 10 characters when the stored
        // address is longer than 10, otherwise the first 4. A 17-character colon-separated address
        // therefore compares its first three octets, their separators and one more digit.
        int i = deviceMac.length() <= 10 ? 4 : 10;
        checkMac = deviceMac.substring(0, i);
        // The scanned name must equal deviceName followed by "_U". The hasDevice check lets only
        // the first matching report through.
        if (deviceScanned != null && hasDevice == null && deviceScanned.getAddress().startsWith(checkMac) && (deviceName + "_U").equals(deviceScanned.getName())) {
            hasDevice = deviceScanned;
            stopScanDevice();
            upgradeTextView.setText("已搜索到升级设备");

            upgradeMac = deviceScanned.getAddress();
            upgradeName = deviceScanned.getName();

            // Starts the DFU service with the zip at mFilePath; setKeepBond(true) keeps any
            // existing bond, and progress arrives through mDfuProgressListener.
            final DfuServiceInitiator starter = new DfuServiceInitiator(upgradeMac)

                    .setDeviceName(upgradeName)
                    .setKeepBond(true);
            starter.setZip(mFilePath);
            starter.start(this, DfuService.class);
        }

    }

    private void finishSelectDevice() {
        // Resets status and progress after a pick in the dialog, then enables the button for
        // upgrading.
        upgradeTextView.setText("已选定设备");
        numberProgressBar.setProgress(0);
        dufUpgrade();

    }

    private void showScanDialog() {
        // Sends the upgrade command with type set first, then opens the device picker; a pick
        // comes back through onDeviceSelected.
        FitCommandBase customFitCommand = new CustomFitCommand(uartSender, CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_UPGRADE);
        type = CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_UPGRADE;
        customFitCommand.send();
        GpsDialogFragment gpsDialogFragment = GpsDialogFragment.getInstance(null);
        gpsDialogFragment.show(getFragmentManager(), "gps_fragment");
    }

    //处理二维码扫描的结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the scan started by scanBind is handled; a cancelled scan
        // leaves toBindeSn unchanged.
        if (resultCode == RESULT_OK && requestCode == 100) {
            // A scanned serial replaces toBindeSn even if it then fails isValid.
            toBindeSn = data.getStringExtra("sn");
            //扫描到有效字段以后去服务器请求一下sid号//如果扫描到。
            if (toBindeSn != null) {
                if (isValid(toBindeSn)) {
                    Ylog.i(TAG, "扫码结束后,开始请求网络获取需要绑定的SID");
                    bindBBS();
                }

            } else {
                Ylog.i(TAG, "sn==null");
            }
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key does the same as onClickBack: it disconnects, then finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getBlueService().disconnect();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void receive(byte[] data) {
        // Every packet from the device arrives here. It is turned into hex text for logging and
        // prefix matching, and the shared type picks the parse: a get-sid reply only refreshes the
        // UI, while a set-sid reply is either the error prefix or factory info to store.
        String value = GibikeUtils.bytesToHexString(data);
        if (value != null) {
            Ylog.i(TAG, "收到数据:" + data.length + ",value=" + value);
            //获得sid的值
            if (type == CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_SID) {
                //解析sid sn
                FactoryInfo factoryInfo = GibikeUtils.parseFactoryInfo(data);
                if (factoryInfo != null) {
                    updateUi(factoryInfo);
                }
            } else if (type == CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_SET_SID) {
                //表示设置Sid命令，如果aa e5 81,则表示sn错误
                if (value.startsWith("aa e5 81")) {
                    showMessage("SN号错误");
                } else {
                    FactoryInfo factoryInfo = GibikeUtils.parseFactoryInfo(data);
                    if (factoryInfo != null) {
                        // Stores sid and serial, plus the name and MAC from the intent. localSid
                        // and localSn are updated before updateUi so that its comparison matches
                        // and shows the bound state.
                        ShareUtils.saveGPSDeviceInfo(this, factoryInfo.getSid(), factoryInfo.getSerial_number());
                        ShareUtils.saveGpsDeviceName(this, deviceName);
                        ShareUtils.saveGpsDeviceMac(this, deviceMac);
                        showMessage("已绑定!");
                        Ylog.i(TAG, "已绑定,sid=" + factoryInfo.getSid() + ",sn=" + factoryInfo.getSerial_number());
                        localSn = factoryInfo.getSerial_number();
                        localSid = factoryInfo.getSid();
                        updateUi(factoryInfo);
                        // Signals RidingFragment to show its sync button now that the device is
                        // bound.
                        RidingFragment.isShowSyncBtn = true;
                    }

                }

            }
        }
    }


    @Override
    public void uartNotSupport() {

    }
    /******************start:设备连接***********************/

    /**
     * 真正连接的地方,连接成功,调用此函数
     */
    @Override
    public void gattConnected() {
        // Only logs the connection; commands are sent later, from user actions and server replies.
        Ylog.e(TAG, "gattConnected");

    }

    @Override
    public void gattDisconnected() {
    }
    /******************end:设备连接***********************/

    /* 完成特征的特征发现负消息通知设置，就会调用到此函数*/
    @Override
    public void notificationCompleted() {
        Ylog.e(TAG, "notificationCompleted");

    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        //点击键盘的完成会调用，
        if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) {
            if(NetUtil.isConnectInternet(this)) {
                toBindeSn = snEditText.getText().toString().trim();
                if (isValid(toBindeSn)) {
                    Ylog.i(TAG, "点击键盘的完成键,开始请求网络获取需要绑定的SID");
                    bindBBS();
                }
            }else{
                Toast.makeText(BindInBikeActivity.this, R.string.net_connect_error, Toast.LENGTH_LONG).show();
            }
        }
        return false;
    }

    @Override
    public void onDeviceSelected(DeviceScanned device) {
        // A dialog pick only records the address and name and readies the button; unlike
        // tryToConnect, no DFU starts here.
        upgradeMac = device.getMac();
        upgradeName = device.getDeviceName();
        finishSelectDevice();
    }

    /**
     * 发送获取sid的命令
     */
    private void getSid() {
        Ylog.i(TAG, "获取SId的值");
        FitCommandBase fitCommandBase = new CustomFitCommand(uartSender, CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_SID);
        // type is set to GET_SID so that receive parses the reply as factory info and passes it to
        // updateUi.
        type = CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_SID;
        fitCommandBase.send();
    }

    /**
     * 绑定上了就更新ui界面
     *
     * @param factoryInfo
     */
    private void updateUi(FactoryInfo factoryInfo) {
        long sid = factoryInfo.getSid();
        long sn = factoryInfo.getSerial_number();
        // Bound state needs both sid and serial to equal the locally stored pair; otherwise the
        // not-yet-bound tip is shown. The sync flag is set by the caller in receive, not here.
        if (sid == localSid && sn == localSn) {
            scanCodeImageView.setVisibility(View.INVISIBLE);// 设置不显示，但占位置
            tipTextView.setText(getString(R.string.inbike_bind_success));
            nameTextView.setVisibility(View.VISIBLE);
            bindLayout.setVisibility(View.GONE);
            bindTipView.setVisibility(View.GONE);
        } else {
            scanCodeImageView.setVisibility(View.VISIBLE);// 设置显示
            tipTextView.setText(getString(R.string.inbike_scan_title));
            nameTextView.setVisibility(View.GONE);
            bindLayout.setVisibility(View.VISIBLE);
            bindTipView.setVisibility(View.VISIBLE);
            bindTipView.setText("尚未绑定该码表,一只码表只能绑定一部手机");
        }

    }

    /**
     * 分为两种情况,绑定的和没绑定的
     *
     * @param sid
     * @param sn
     */
    private void updateUi(long sid, long sn) {
        // Called at start with the intent's values. A mismatch means another phone holds the
        // binding, so the tip says so; a match also enables the sync button in RidingFragment.
        if (sid == localSid && sn == localSn) {
            scanCodeImageView.setVisibility(View.INVISIBLE);// 设置不显示，但占位置
            tipTextView.setText(getString(R.string.inbike_bind_success));
            nameTextView.setVisibility(View.VISIBLE);
            bindLayout.setVisibility(View.GONE);
            //显示同步按钮
            RidingFragment.isShowSyncBtn = true;
            bindTipView.setVisibility(View.GONE);
        } else {
            bindTipView.setVisibility(View.VISIBLE);
            scanCodeImageView.setVisibility(View.VISIBLE);// 设置显示
            bindTipView.setText("该码表已被其他手机绑定,一只码表只能绑定一部手机,请重新绑定");
            tipTextView.setText(getString(R.string.inbike_scan_title));
            nameTextView.setVisibility(View.GONE);
            bindLayout.setVisibility(View.VISIBLE);

        }
    }

    /******************start:GC导致handler内存泄漏的处理*****************/
    private static class MyHandler extends Handler {
        /**
         * The weak reference lets a server reply arrive after the activity is gone without keeping
         * it in memory; such a reply is dropped.
         */
        private WeakReference<BindInBikeActivity> mWeakReference;

        public MyHandler(BindInBikeActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BindInBikeActivity mActivity = mWeakReference.get();
            if (mActivity != null) {
                mActivity.callBack(msg);
            }
        }

    }
    /******************end:GC导致handler内存泄漏的处理*****************/

    /******************start:文件下载进度管理*****************/
    private class DownloadObserver extends ContentObserver {
        /**
         * Built with a null handler, so onChange runs on a binder thread, which is why progress
         * goes to the view through runOnUiThread.
         */
        private Handler handler;
        private long downId;

        public DownloadObserver(Handler handler, long id) {
            super(handler);
            this.handler = handler;
            this.downId = id;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Filters by this download's id, so changes to other downloads only trigger an empty
            // query.
            DownloadManager.Query query = new DownloadManager.Query().setFilterById(downId);
            DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            Cursor cursor = downloadManager.query(query);
            while (cursor.moveToNext()) {
                final int mDownload_so_far = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                final int mDownload_all = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                // DownloadManager reports the total as -1 until the size is known; those rows are
                // skipped so the division below never divides by zero.
                if (mDownload_all <= 0) {
                    continue;
                }
                // Integer percentage: for example, 300000 of 1200000 bytes gives 25.
                final int mProgress = (mDownload_so_far * 100) / mDownload_all;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Ylog.i(TAG, "all=" + mDownload_all + ",current=" + mDownload_so_far + ",progress=" + mProgress);
                        numberProgressBar.setProgress(mProgress);
                    }
                });

            }
            cursor.close();
        }

    }

    /**
     * Receives classic discovery results and the end of discovery while the search started by
     * scanDevice runs.
     */
    private class BluetoothReceive extends BroadcastReceiver {

        public BluetoothReceive() {

        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                Ylog.i(TAG, "found device");
                // tryToConnect applies the same address, name and hasDevice checks as for LE
                // results.
                final BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, (short) 0);

                //连接
                tryToConnect(btDevice);
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // Discovery ended with no match, since a match would already have unregistered
                // this receiver. The LE scan stops too, and the button offers a retry that
                // downloads again but skips the upgrade command.
                stopScanDevice();
                upgradeTextView.setText("未搜索到升级设备");
                upgradeBtn.setBackgroundResource(R.drawable.send_comment_sele);
                upgradeBtn.setClickable(true);
                upgradeBtn.setText("重试");
            }
        }
    }

}
