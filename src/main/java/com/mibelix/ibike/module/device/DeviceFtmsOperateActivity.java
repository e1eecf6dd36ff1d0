/*
 * Drives one Bluetooth fitness-machine (FTMS) trainer: it shows live power and speed, sets
 * resistance or target power, marks the device as the preferred power source, and updates its
 * firmware. At startup one callback chain runs: subscribe to Indoor Bike Data, enable
 * control-point indications, read the firmware revision string, then ask the server whether an
 * update exists. The server reply comes back through PresenterHandler to callback(), which builds
 * the firmware row. Tapping that row downloads the zip with DownloadManager, switches the trainer
 * into Nordic DFU mode, scans for its bootloader address and hands the zip to DfuService. hasTask
 * tracks the update state and guards the back key.
 */
package com.mibelix.ibike.module.device;

import android.app.DownloadManager;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.module.device.bean.DeviceEvent;
import com.mibelix.ibike.module.device.inbike.bindinbike.IBindInBikeService;
import com.mibelix.ibike.module.device.inbike.service.DfuService;
import com.mibelix.ibike.module.device.inbike.utils.GibikeUtils;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.OSUtils;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.SystemUtils;
import com.mibelix.ibike.view.NumberProgressBar;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleIndicateCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleReadCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.clj.fastble.utils.HexUtil;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支持蓝牙FTMS智能骑行台
 */

public class DeviceFtmsOperateActivity extends BaseActivity {
    private static final String TAG = "DeviceFtmsOperateActivity";

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_power_status)
    TextView tvPowerStatus;
    @BindView(R.id.tv_power_value)
    TextView tvPowerValue;
    @BindView(R.id.tv_speed_value)
    TextView tvSpeedValue;
    @BindView(R.id.seek_bar)
    SeekBar seekBar;
    @BindView(R.id.btn_power_mac_save)
    Button btnPowerMacSave;
    @BindView(R.id.tv_current_value)
    TextView tvCurrentValue;
    @BindView(R.id.tv_update)
    TextView tvUpdate;
    @BindView(R.id.list_view1)
    QMUIGroupListView listView1;
    @BindView(R.id.progressbar)
    NumberProgressBar progressbar;
    @BindView(R.id.tv_write)
    TextView tvWrite;
    @BindView(R.id.ll_update)
    LinearLayout llUpdate;
    @BindView(R.id.ll_update_progress)
    LinearLayout llUpdateProgress;
    @BindView(R.id.tv_zhankongbi)
    TextView tvZhankongbi;
    /**
     * Section holding the firmware row. It is kept so showVersionView can remove the old section
     * before adding a new one.
     */
    QMUIGroupListView.Section section1;
    /**
     * Firmware update row. onClick compares the tapped view with this reference to start an
     * update.
     */
    QMUICommonListItemView updateItem;
    private Typeface typeFace;
    private BleDevice bleDevice;
    private IBindInBikeService iBindInBikeService;
    /**
     * Created lazily in getVersion, so it exists before any server reply, download observer or DFU
     * delay uses it. onDestroy clears its queue and sets it to null.
     */
    private PresenterHandler handler;
    /**
     * Firmware version read from the trainer, with the letter V removed and underscores turned
     * into dots, for example "V_1_4_7" becomes "1.4.7". It stays null until the read succeeds.
     */
    private String localBleVersion;
    /**
     * Download URL taken from the server's checkFirmwareVersion reply and passed to
     * DownloadManager.
     */
    private String bleUrl;
    private BroadcastReceiver receiver;
    /**
     * Update state: 0 idle, 1 downloading the zip, 2 entering DFU mode or flashing. A value above
     * 0 blocks a second update and makes the back key ask for confirmation.
     */
    private int hasTask = 0;//0:无任务，>0: 有任务
    /**
     * True only when the last server reply had ret == 2.
     */
    private boolean canUpdate = false;
    /**
     * Zip path handed to DfuServiceInitiator.setZip; it is set when the download is enqueued.
     */
    private String mFilePath;
    /**
     * Download observer and receiver are held in fields so unregisterDownloadReceiver can detach
     * them once, then null them.
     */
    private DownloadObserver downloadObserver;

    /**
     * 101 hex strings indexed 0..100, matching the seek bar range. writeToDevice3 reads them in
     * reverse, so progress 0 uses the last entry and progress 100 uses the first.
     */
    private final String[] array = {"0", "64", "C8", "12C", "190", "1F4", "258", "2BC", "320", "384",
            "3E8", "44C", "4B0", "514", "578", "5DC", "640", "6A4", "708", "76C", "7D0", "834", "898", "8FC",
            "960", "9C4", "A28", "A8C", "AF0", "B54", "BB8", "C1C", "C80", "CE4", "D48", "DAC", "E10", "E74",
            "ED8", "F3C", "FA0", "1004", "1068", "10CC", "1130", "1194", "11F8", "125C", "12C0", "1324",
            "1388", "13EC", "1450", "14B4", "1518", "157C", "15E0", "1644", "16A8", "170C", "1770", "17D4",
            "1838", "189C", "1900", "1964", "19C8", "1A2C", "1A90", "1AF4", "1B58", "1BBC", "1C20", "1C84",
            "1CE8", "1D4C", "1DB0", "1E14", "1E78", "1EDC", "1F40", "1FA4", "2008", "206C", "20D0", "2134",
            "2198", "21FC", "2260", "22C4", "2328", "238C", "23F0", "2454", "24B8", "251C", "2580", "25E4",
            "2648", "26AC", "2710"};


    /**
     * Index picked in the Huawei conflict dialog. 1 clears the heart-rate strap; any other value
     * clears the cadence sensor.
     */
    private int checkedIndex = 0;

    /**
     * Holds the activity through a WeakReference, so a late server reply does not keep a finished
     * activity alive. A message that arrives after the activity is collected is dropped.
     */
    private static class PresenterHandler extends Handler {
        private WeakReference<DeviceFtmsOperateActivity> weakReference;

        private PresenterHandler(DeviceFtmsOperateActivity activity) {
            weakReference = new WeakReference<DeviceFtmsOperateActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weakReference != null) {
                DeviceFtmsOperateActivity activity = weakReference.get();
                if (activity != null) {
                    // msg.obj is expected to be the raw JSON string, or null when the request
                    // failed.
                    activity.callback(msg.obj);
                }
            }
        }
    }

    /**
     * Handles the firmware-check reply. A null result means a network error and shows a toast.
     * Replies with another status or func are ignored. A missing key throws JSONException, which
     * is only printed, so the row is not rebuilt.
     */
    private void callback(Object result) {
        try {
            String json = (String) result;
            if (json == null) {
                showShortToast(getString(R.string.net_connect_error));
                return;
            }
            LogUtil.e(TAG, json);
            JSONObject jsonObject = new JSONObject(json);
            String status = jsonObject.getString("status");
            String func = jsonObject.getString("func");
            if ("ok".equals(status) && "checkFirmwareVersion".equals(func)) {
                int ret = jsonObject.getInt("ret"); // 2 表示可升级
                bleUrl = jsonObject.getString("url");
                // Any ret other than 2 clears canUpdate, so a second reply can also switch off a
                // red dot shown earlier.
                if (ret == 2) {
                    canUpdate = true;
                } else {
                    canUpdate = false;
                }
                // The row is rebuilt even when no update exists, so the current version is shown
                // either way.
                showVersionView();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_ftms_operate;
    }

    @Override
    protected void initParam() {
        super.initParam();
       setIsTransAnim(true);
        // The trainer arrives as a parcelled BleDevice under the key "bleDevice". Most later
        // methods dereference bleDevice without a null check.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bleDevice = bundle.getParcelable("bleDevice");
        }

        typeFace = Typeface.createFromAsset(getAssets(), "fonts/brandon_blk_it.ttf");
        // Registered here for DeviceEvent disconnect notices; onDestroy unregisters only if still
        // registered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (handler != null) {
            // Drops pending server replies and delayed DFU scans, so none of them runs against a
            // destroyed activity.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // Paired with the registration in initData. unregisterDownloadReceiver also detaches a
        // download that is still in flight.
        DfuServiceListenerHelper.unregisterProgressListener(this, dfuProgressListener);
        unregisterDownloadReceiver();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (bleDevice != null) {
            if (!StringUtil.isEmpty(bleDevice.getName())) {
                tvTitle.setText(bleDevice.getName());
            }

            LogUtil.e(TAG, "name--" + bleDevice.getName());
            LogUtil.e(TAG, "mac--" + bleDevice.getMac());
            String content = "";
            // Status is read only once here. Later changes come from onEvent or reConnect.
            if (BleManager.getInstance().isConnected(bleDevice)) {
                content = "智能骑行台已连接";
            } else {
                content = "智能骑行台已断开";
            }
            tvPowerStatus.setText(content);

            String mac=ShareUtils.getDevicePowerMac(this);
            // The button label toggles. If this MAC is already the stored preferred power device,
            // it offers to remove it; otherwise it offers to set it.
            if(bleDevice.getMac().equals(mac)){
                btnPowerMacSave.setText("取消首选设备");
            }else {
                btnPowerMacSave.setText("设为首选设备");
            }
        }

        tvPowerValue.setTypeface(typeFace);
        tvSpeedValue.setTypeface(typeFace);

        // 0..100 is a percentage of resistance, and it also indexes the 101-entry table in
        // writeToDevice3.
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                LogUtil.e(TAG, "onProgressChanged---" + progress);
                String str = "当前阻力：" + progress + "%";
                tvCurrentValue.setText(str);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                LogUtil.e(TAG, "onStartTrackingTouch");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only the final position is written when the finger lifts, so dragging sends one
                // command rather than one per step.
                LogUtil.e(TAG, "onStopTrackingTouch--" + seekBar.getProgress());
                int progress = seekBar.getProgress();
                goToWriteValue(progress);
            }
        });
    }

    /**
     * Picks the write protocol. Devices named with the BBST prefix whose version, with dots
     * removed, is at least 147 use writeToDevice3: "1.4.7" gives 147. Older BBST firmware and
     * every other name use writeToDeviceOld. A BBST device whose version has not been read yet
     * gets no write at all.
     */
    private void goToWriteValue(int progress) {
        if (bleDevice.getName() != null && bleDevice.getName().startsWith("BBST")) {
            if (!StringUtil.isEmpty(localBleVersion)) {
                int intVersion = Integer.parseInt(localBleVersion.replaceAll("\\.", ""));
                //去掉点后的版本号不小于147时使用新功率协议
                if (intVersion >= 147) {
                    writeToDevice3(progress);
                } else {
                    writeToDeviceOld(progress);
                }
            }
        } else {
            writeToDeviceOld(progress);
        }
    }

    //老功率协议
    private void writeToDeviceOld(int progress) {
        // Resistance is capped at 70 and inverted. Progress 30 sends 70 - 30 = 40, hex "28".
        // Progress 75 is clamped to 70 and sends 0.
        if (progress > 70) {
            progress = 70;
        }
        int trueValue = 70 - progress;
        String hexValue = Integer.toHexString(trueValue);
        writeToDevice2(hexValue);
    }

    @Override
    protected void initData() {
        super.initData();
        DfuServiceListenerHelper.registerProgressListener(this, dfuProgressListener);
        notifyFitness();
    }

    /**
     * First link of the startup chain. It subscribes to Indoor Bike Data (0x2AD2) of the Fitness
     * Machine Service (0x1826), and only on success goes on to indicate(). A failure stops the
     * chain with nothing shown.
     */
    private void notifyFitness() {
        BleManager.getInstance().notify(
                bleDevice,
                "00001826-0000-1000-8000-00805f9b34fb",
                "00002AD2-0000-1000-8000-00805f9b34fb",
                new BleNotifyCallback() {
                    @Override
                    public void onNotifySuccess() {
                        indicate();
                    }

                    @Override
                    public void onNotifyFailure(final BleException exception) {
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        // Packets shorter than 8 bytes are skipped, because power is read from
                        // bytes 6 and 7.
                        if (data == null || data.length < 8) {
                            LogUtil.e(TAG, "data==null");
                            return;
                        }

                        LogUtil.e(TAG, "data = " + HexUtil.encodeHexStr(data));

                        // FTMS fields are little-endian. The bytes are swapped into big-endian
                        // order so their hex string can be parsed as one number. The offsets are
                        // fixed and do not depend on the flag bits.
                        byte[] btInstantaneousPower = new byte[2];
                        btInstantaneousPower[1] = data[6];
                        btInstantaneousPower[0] = data[7];

                        // Speed sits in bytes 2 and 3, right after the 2-byte flags field, in
                        // units of 0.01 km/h.
                        byte[] btInstantaneousSped = new byte[2];
                        btInstantaneousSped[1] = data[2];
                        btInstantaneousSped[0] = data[3];

                        String powerValueHex = HexUtil.encodeHexStr(btInstantaneousPower);
                        String speedValueHex = HexUtil.encodeHexStr(btInstantaneousSped);

                        if (!StringUtil.isEmpty(powerValueHex)) {
                            long powerValueLong = Long.parseLong(powerValueHex, 16);
                            // Zero power shows the placeholder string instead of 0.
                            if (powerValueLong < 1) {
                                tvPowerValue.setText(getResources().getString(R.string.value_null_long));
                            } else {
                                tvPowerValue.setText(String.valueOf(powerValueLong));
                            }
                        } else {
                            tvPowerValue.setText(getResources().getString(R.string.value_null_long));
                        }

                        if (!StringUtil.isEmpty(speedValueHex)) {
                            // Worked example: data[2] = 0xC4 and data[3] = 0x09 give "09c4", which
                            // is 2500. For BBST devices the display is 2500 / 100 = 25.0; other
                            // devices show the raw 2500.
                            long speedValueLong = Long.parseLong(speedValueHex, 16);
                            String speedValue = String.valueOf(speedValueLong);
                            double d = (double) speedValueLong / 100;
                            LogUtil.e(TAG, "速度值 " + PublicUtils.doubleRound(d, 1));
                            if (bleDevice.getName().startsWith("BBST")) {
                                speedValue = String.valueOf(PublicUtils.doubleRound(d, 1));
                            }

                            if (speedValueLong < 1) {
                                tvSpeedValue.setText(getResources().getString(R.string.value_null_long));
                            } else {
                                tvSpeedValue.setText(speedValue);
                            }
                        } else {
                            tvSpeedValue.setText(getResources().getString(R.string.value_null_long));
                        }
                    }
                });
    }

    /**
     * Second link of the chain. It enables indications on the FTMS Control Point (0x2AD9) and,
     * once they are on, reads the firmware version. Responses to control-point writes arrive here
     * and are only logged.
     */
    private void indicate() {
        BleManager.getInstance().indicate(bleDevice,
                "00001826-0000-1000-8000-00805f9b34fb",
                "00002AD9-0000-1000-8000-00805f9b34fb",
                new BleIndicateCallback() {
                    @Override
                    public void onIndicateSuccess() {
                        LogUtil.e(TAG, "onIndicateSuccess");
                        readVersion(bleDevice);
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        // 打开通知后，设备发过来的数据将在这里出现
                        LogUtil.e(TAG, "onCharacteristicChanged--" + GibikeUtils.bytesToHexString(data));
                    }

                    @Override
                    public void onIndicateFailure(final BleException exception) {
                        LogUtil.e(TAG, "onIndicateFailure" + exception.toString());
                    }
                });
    }

    /**
     * Reads the Firmware Revision String (0x2A26) from Device Information (0x180A). The bytes are
     * turned into hex and back into text, and the text is passed to getVersion. A null payload or
     * a read failure ends the chain without a version.
     */
    private void readVersion(BleDevice device) {
        BleManager.getInstance().read(
                device,
                "0000180A-0000-1000-8000-00805f9b34fb",
                "00002A26-0000-1000-8000-00805f9b34fb",
                new BleReadCallback() {

                    @Override
                    public void onReadSuccess(final byte[] data) {
                        LogUtil.e(TAG, "onReadSuccess");
                        if (data != null) {
                            String hexResult = HexUtil.encodeHexStr(data);
                            String deviceVersion = convertHexToString(hexResult);
                            LogUtil.e(TAG, deviceVersion);
                            getVersion(deviceVersion);
                        }
                    }

                    @Override
                    public void onReadFailure(final BleException exception) {
                        LogUtil.e(TAG, "onReadFailure");
                    }
                });
    }

    /**
     * Turns each pair of hex digits into one character, so "5631" becomes "V1". If the string has
     * an odd length, its last digit is ignored because the loop stops at length - 1.
     */
    public String convertHexToString(String hex) {
        StringBuilder sb = new StringBuilder();
        StringBuilder temp = new StringBuilder();
        //49204c6f7665204a617661 split into two characters 49, 20, 4c...
        for (int i = 0; i < hex.length() - 1; i += 2) {
            //grab the hex in pairs
            String output = hex.substring(i, (i + 2));
            //convert hex to decimal
            int decimal = Integer.parseInt(output, 16);
            //convert the decimal to character
            sb.append((char) decimal);
            temp.append(decimal);
        }
        return sb.toString();
    }


    /**
     * Removes the old section first, so repeated replies (after a reconnect, for example) replace
     * the firmware row instead of adding another. The activity is the row's click listener, which
     * routes taps to onClick.
     */
    private void showVersionView() {
        if (section1 != null) {
            section1.removeFrom(listView1);
        }
        updateItem = listView1.createItemView(null, "固件更新", "V" + localBleVersion,
                QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        if (canUpdate) {
            updateItem.showRedDot(true);
        } else {
            updateItem.showRedDot(false);
        }
        section1 = QMUIGroupListView.newSection(this);
        section1.addItemView(updateItem, this);
        section1.addTo(listView1);
    }

    /**
     * Normalises the version and sends the firmware check with three parameters: the token, the
     * version and a type. The type is the device name up to its first '-', so "BBST-1234" gives
     * "BBST"; an empty name gives "PowerFec". The handler and service are created only once and
     * reused on later calls.
     */
    private void getVersion(String deviceVersion) {
        String newStr = deviceVersion.replace("V_", "");
        newStr = newStr.replace("V", "");
        newStr = newStr.replace("_", ".");
        localBleVersion = newStr;
        if (handler == null) {
            handler = new PresenterHandler(this);
        }

        if (iBindInBikeService == null) {
            // Built with the handler, so the server reply reaches callback() through
            // PresenterHandler.
            iBindInBikeService = new IBindInBikeService(IBikeApp.getContext(), handler);
        }
        List<RequestParameter> list = new ArrayList<>();
        list.add(new RequestParameter("ton", iBindInBikeService.getToken()));
        list.add(new RequestParameter("version", newStr));

        if (!StringUtil.isEmpty(bleDevice.getName())) {
            String[] nameStr = bleDevice.getName().split("-");
            String header = nameStr[0];
            list.add(new RequestParameter("type", header));
        }else {
            list.add(new RequestParameter("type", "PowerFec"));
        }

        iBindInBikeService.getFirmwareVersion(list);
    }


    @OnClick({R.id.img_btn_back, R.id.btn_power_mac_save, R.id.img_add,
            R.id.img_minus, R.id.tv_write})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_btn_back:
                finish();
                break;
            case R.id.btn_power_mac_save:
                saveMac();
                break;
            case R.id.img_add:
                addProgress();
                break;
            case R.id.img_minus:
                minusProgress();
                break;
            case R.id.tv_write:
                write();
                break;
            default:
                break;
        }
    }

    /**
     * SeekBar.setProgress clamps to 0..100, so pressing plus at 100 resends 100 rather than 101.
     * The clamped value is what gets written.
     */
    private void addProgress() {
        int progress = seekBar.getProgress();
        seekBar.setProgress(progress + 1);
        goToWriteValue(seekBar.getProgress());
    }

    private void minusProgress() {
        int progress = seekBar.getProgress();
        seekBar.setProgress(progress - 1);
        goToWriteValue(seekBar.getProgress());
    }

    /**
     * Sends a number typed by the user straight to the FTMS control point through writeToDevice.
     * Empty or non-numeric input keeps the dialog open and shows a toast.
     */
    private void write() {
        final QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(this);
        builder.setTitle("请输入数值")
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_POSITIVE | QMUIDialogAction.ACTION_PROP_NEGATIVE,
                        (dialog, index) -> {
                            String content = builder.getEditText().getText().toString();
                            if (StringUtil.isEmpty(content)) {
                                showShortToast("请输入数值");
                            } else if (!StringUtil.isNumber(content))  {
                                showShortToast("只能输入数字");
                            } else {
                               dialog.dismiss();
                               writeToDevice(content);
                            }
                        }).show();

    }



    /**
     * Old protocol frame on the Nordic UART service: the fixed prefix "440205" plus one hex byte.
     * A single digit is padded, so 0 becomes "44020500" and 40 becomes "44020528". Write results
     * are ignored.
     */
    private void writeToDevice2(String data) {
        if (data.length() == 1) {
            data = "0" + data;
        }
        String value = "440205" + data;
        value = value.toUpperCase();
        LogUtil.e(TAG, "dataHex = " + value);
        final byte[] byteData = GibikeUtils.hexStringToByte(value);

        BleManager.getInstance().write(
                bleDevice,
                "6e400001-b5a3-f393-e0a9-e50e24dcca9e",
                "6e400002-b5a3-f393-e0a9-e50e24dcca9e",
                byteData,
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {

                    }

                    @Override
                    public void onWriteFailure(final BleException exception) {

                    }
                });
    }

    /**
     * New protocol frame: the fixed prefix "440305" plus a 4-digit hex value from the table, read
     * in reverse. Progress 90 picks array[10] = "3E8", which is padded to "03E8" and sent as
     * "44030503E8". The sent string is displayed only after a successful write.
     */
    private void writeToDevice3(int progress) {
        String value = array[100-progress];
        if (value.length() == 1) {
            value = "000" + value;
        } else if (value.length() == 2) {
            value = "00" + value;
        } else if (value.length() == 3) {
            value = "0" + value;
        }
        value = "440305" + value;
        value = value.toUpperCase();
        LogUtil.e(TAG, "dataHex = " + value);
        final byte[] byteData = GibikeUtils.hexStringToByte(value);

        String finalValue = value;
        BleManager.getInstance().write(
                bleDevice,
                "6e400001-b5a3-f393-e0a9-e50e24dcca9e",
                "6e400002-b5a3-f393-e0a9-e50e24dcca9e",
                byteData,
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        tvZhankongbi.setText(finalValue);
                    }

                    @Override
                    public void onWriteFailure(final BleException exception) {

                    }
                });
    }

    /**
     * Builds the FTMS Set Target Power command: opcode 0x05, then the 16-bit value low byte first.
     * "300" is 0x012C and gives the bytes 05 2C 01. Text outside the short range, such as "40000",
     * fails parseShort and only shows a toast.
     */
    private void writeToDevice(String content) {
        short value;
        try {
            value = Short.parseShort(content);
        } catch (NumberFormatException e) {
            showShortToast("数值超出范围");
            return;
        }
        byte[] data = new byte[3];
        data[0] = 5;
        data[1] = (byte) (value & 0xff);
        data[2] = (byte) (value >>> 8);
        LogUtil.e(TAG, HexUtil.encodeHexStr(data));
        BleManager.getInstance().write(
                bleDevice,
                "00001826-0000-1000-8000-00805f9b34fb",
                "00002AD9-0000-1000-8000-00805f9b34fb",
                data,
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        showShortToast("写入成功");
                    }

                    @Override
                    public void onWriteFailure(final BleException exception) {
                        if (exception != null) {
                            LogUtil.e(TAG, exception.toString());
                        }
                        showShortToast("写入失败");
                    }
                });
    }

    /**
     * Toggles this trainer as the preferred power device. If it is already preferred, the stored
     * MAC and type are cleared. On Huawei phones that already have two different cadence MACs and
     * a heart-rate MAC stored, a dialog asks whether to drop the cadence sensor or the heart-rate
     * strap first. In every other case it saves directly.
     */
    private void saveMac() {
        if (bleDevice != null) {
            String mac = bleDevice.getMac();
            if (mac.equals(ShareUtils.getDevicePowerMac(this))) {
                ShareUtils.saveDevicePowerMac(this, "");
                ShareUtils.saveDevicePowerType(this, "");
                btnPowerMacSave.setText("设为首选设备");
                showShortToast("该设备已取消首选设置");
            } else {
                if (OSUtils.isHuaWei()) {
                    checkedIndex = 0;
                    String cadenceMac = ShareUtils.getDeviceCadenceMac(getApplicationContext());
                    String cadence2Mac = ShareUtils.getDeviceCadence2Mac(getApplicationContext());
                    String hrMac = ShareUtils.getDeviceHeartRateMac(getApplicationContext());
                    if (StringUtil.isEmpty(cadenceMac) || StringUtil.isEmpty(cadence2Mac)
                            || StringUtil.isEmpty(hrMac) || cadenceMac.equals(cadence2Mac)) {
                        saveDevicePowerMac();
                    } else {
                        String[] items = new String[]{"踏频器", "心率带"};
                        new QMUIDialog.CheckableDialogBuilder(this)
                                .setTitle(getString(R.string.device_power_set_tip))
                                .setCheckedIndex(0)
                                .addItems(items, (di, which) -> {
                                    // Only the selection is stored here. Nothing is cleared until
                                    // the confirm button calls toSetMoreDevice.
                                    checkedIndex = which;
                                })
                                .addAction("取消", (dialog, index) -> dialog.dismiss())
                                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_POSITIVE | QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                                    dialog.dismiss();
                                    toSetMoreDevice();
                                })
                                .create()
                                .show();
                    }
                } else {
                    saveDevicePowerMac();
                }
            }
        }
    }

    @Subscribe
    public void onEvent(DeviceEvent event) {
        // Type 2 marks a disconnect; other event types do not change the label.
        if (event.getType() == 2) {
            tvPowerStatus.setText("智能骑行台已断开");
        }
    }

    /**
     * Stores this MAC with the power type "FTMS" and flips the button label. The dialog is only a
     * notice: both of its buttons just close it.
     */
    private void saveDevicePowerMac() {
        ShareUtils.saveDevicePowerMac(this, bleDevice.getMac());
        ShareUtils.saveDevicePowerType(this, "FTMS");
        btnPowerMacSave.setText("取消首选设备");

        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage("该设备已设置为首选，骑行时可以自动发现并采集功率数据了。")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_POSITIVE | QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                    dialog.dismiss();
                })
                .show();
    }

    /**
     * Clears the sensor chosen in the dialog, then saves this trainer as the preferred power
     * device.
     */
    private void toSetMoreDevice() {
        if (checkedIndex != 1) {
            ShareUtils.saveDeviceCadenceMac(DeviceFtmsOperateActivity.this, "");
        } else {
            ShareUtils.saveDeviceHeartRateMac(DeviceFtmsOperateActivity.this, "");
            ShareUtils.saveDeviceHeartRateName(DeviceFtmsOperateActivity.this, "");
        }

        saveDevicePowerMac();
    }

    @Override
    public void onClick(View v) {
        // Update entry point. It checks, in order, that an update exists, that the network is up,
        // and that no task is running. It then sets hasTask to 1 before downloading, so a second
        // tap is refused.
        if (v == updateItem) {
            if (!canUpdate) {
                showShortToast(getString(R.string.device_power_can_not_update));
                return;
            }

            if (!NetUtil.isConnectInternet(this)) {
                showShortToast(getString(R.string.net_connect_error));
                return;
            }
            if (hasTask > 0) {
                showSnackBarLong(tvPowerStatus, "正在更新，请稍后...");
                return;
            }

            hasTask = 1;
            progressbar.setMax(100);
            progressbar.setProgress(0);
            tvUpdate.setText("下载中...");
            setProgressVisible(View.VISIBLE);
            downloadBleZip();
        }
    }

    /**
     * Deletes any earlier zip with the same name, then queues the download. Progress comes from a
     * ContentObserver on the downloads provider; completion comes from an ACTION_DOWNLOAD_COMPLETE
     * receiver that checks the download id, since other apps' downloads also fire that broadcast.
     */
    private void downloadBleZip() {
        String fileSaveDir = Constants.getBlackBirdDir(Constants.BlackBirdDirType.DEVICE_UPDATE);
        GibikeUtils.ensureFolder(fileSaveDir);
        File zipFile = new File(fileSaveDir + "power_ble_current" + ".zip");
        if (zipFile.exists()) {
            boolean result = zipFile.delete();
            if (result) {
                LogUtil.e(TAG, "删除成功");
            }
        }
        String innerDir = Constants.getBlackBirdInnerFileDir(fileSaveDir);

        // 创建一个下载请求
        final DownloadManager.Request request = new DownloadManager.Request(Uri.parse(bleUrl));
        request.setAllowedOverRoaming(true)// 漫游时能否下载
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE) // 下载过程中显示通知
                .setTitle("固件升级") // 设置通知的标题
                .setDescription("正在下载固件升级包") // 设置通知的描述文字
                .setDestinationInExternalFilesDir(this, innerDir, "power_ble_current" + ".zip");// 设置文件保存的路径

        mFilePath = fileSaveDir + "power_ble_current" + ".zip";
        // 加入下载队列
        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        if (downloadManager != null) {
            long reference = downloadManager.enqueue(request);
            // 监听下载进度
            downloadObserver = new DownloadObserver(reference);
            getContentResolver().registerContentObserver(Uri.parse("content://downloads"), true, downloadObserver);

            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == reference) {
                        // 当下载任务已完成
                        if (SystemUtils.downloadStatus(DeviceFtmsOperateActivity.this, reference) == DownloadManager.STATUS_SUCCESSFUL) {
                            downloadFinish();
                        } else {
                            unregisterDownloadReceiver();
                            updateFailView("更新失败,资源下载失败");
                        }
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            int version = android.os.Build.VERSION.SDK_INT;
            // From API 34 a runtime registerReceiver needs an explicit export flag. Exported lets
            // the download provider's broadcast reach this receiver.
            if (version >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                this.registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
            } else {
                this.registerReceiver(receiver, intentFilter);
            }
        } else {
            updateFailView("更新失败,资源下载失败");
        }
    }

    /**
     * Second phase of the update. hasTask becomes 2 and the download listeners are dropped.
     * Indications are enabled on the Nordic buttonless DFU characteristic under service 0xFE59,
     * and only after they are on is the enter-DFU command written.
     */
    private void downloadFinish() {
        hasTask = 2;
        unregisterDownloadReceiver();
        progressbar.setMax(100);
        progressbar.setProgress(0);

        BleManager.getInstance().indicate(bleDevice,
                "0000FE59-0000-1000-8000-00805f9b34fb",
                "8ec90003-f315-4f60-9fb8-838830daea50",
                new BleIndicateCallback() {
                    @Override
                    public void onIndicateSuccess() {
                        LogUtil.e(TAG, "dfu------onIndicateSuccess");
                        writeDfuMode();
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        // 打开通知后，设备发过来的数据将在这里出现
                        LogUtil.e(TAG, "dfu---onCharacteristicChanged--" + GibikeUtils.bytesToHexString(data));
                    }

                    @Override
                    public void onIndicateFailure(final BleException exception) {
                        LogUtil.e(TAG, "onIndicateFailure" + exception.toString());
                    }
                });
    }

    /**
     * Reports download progress. It queries DownloadManager by id on every change to the downloads
     * provider and posts the percentage to the UI thread. Worked example: 512000 of 2048000 bytes
     * gives 25.
     */
    private class DownloadObserver extends ContentObserver {

        private long downId = 0;

        private DownloadObserver(long id) {
            // Callbacks are dispatched on the activity's handler. This relies on getVersion having
            // created it before any update can start.
            super(handler);
            downId = id;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            DownloadManager.Query query = new DownloadManager.Query().setFilterById(downId);
            DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            Cursor cursor = null;
            if (dm != null) {
                cursor = dm.query(query);
            }

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    final int dSoFarBytes = cursor.getInt(cursor
                            .getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    final int dTotalBytes = cursor.getInt(cursor
                            .getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    // The total is unknown (-1 or 0) until the server reports a size; such rows
                    // are skipped to avoid dividing by zero.
                    if (dTotalBytes <= 0) {
                        continue;
                    }

                    final int progress = dSoFarBytes * 100 / dTotalBytes;
                    runOnUiThread(() -> {
                        LogUtil.e(TAG, "all=" + dTotalBytes + ",current=" + dSoFarBytes + ",progress=" + progress);
                        progressbar.setProgress(progress);
                    });
                }
                cursor.close();
            }
        }
    }

    /**
     * After entering DFU mode the device advertises under its MAC with the last byte plus one.
     * "AA:BB:CC:DD:EE:0F" becomes "AA:BB:CC:DD:EE:10". The scan runs for up to 15 seconds and
     * stops at the first match that has a name. The match ignores case because Integer.toHexString
     * gives lowercase.
     */
    private void scanDfuDevice() {
        String mac = bleDevice.getMac();
        String[] array = mac.split(":");
        // DFU 模式下设备地址的最后一字节加 1
        String lastStr = array[array.length - 1];
        int i = Integer.parseInt(lastStr, 16);
        i = i + 1;
        String str = Integer.toHexString(i);
        if (str.length() == 1) {
            str = "0" + str;
        }


        StringBuilder macBuilder = new StringBuilder();
        for (int index = 0; index < array.length - 1; index++) {
            macBuilder.append(array[index] + ":");
        }
        macBuilder.append(str);
        String newMac = macBuilder.toString();
        BleScanRuleConfig scanRuleConfig =
                new BleScanRuleConfig.Builder().setScanTimeOut(15000)
                        .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                LogUtil.e(TAG, "onScanStarted--" + success);
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                if (bleDevice.getMac().equalsIgnoreCase(newMac)) {
                    if (!StringUtil.isEmpty(bleDevice.getName())) {
                        LogUtil.e(TAG, "onScanning " + bleDevice.getName());
                        BleManager.getInstance().cancelScan();
                        startDfu(bleDevice);
                    }
                }
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                LogUtil.e(TAG, "onScanFinished--");
            }
        });
    }

    /**
     * Writes 0x01 to the buttonless DFU characteristic to make the device restart into its
     * bootloader. The scan waits 2 seconds so the device has time to reboot and advertise. A
     * failed write only shows a toast, and hasTask stays at 2.
     */
    private void writeDfuMode() {
        byte[] data = new byte[1];
        data[0] = 1;
        LogUtil.e(TAG, HexUtil.encodeHexStr(data));
        BleManager.getInstance().write(
                bleDevice,
                "0000FE59-0000-1000-8000-00805f9b34fb",
                "8ec90003-f315-4f60-9fb8-838830daea50",
                data,
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        LogUtil.e(TAG, "进入升级模式成功");
                        runOnUiThread(() -> {
                            showShortToast("进入升级模式成功");
                            handler.postDelayed(() -> {
                                scanDfuDevice();
                            }, 2000);
                        });
                    }

                    @Override
                    public void onWriteFailure(final BleException exception) {
                        if (exception != null) {
                            LogUtil.e(TAG, exception.toString());
                        }
                        runOnUiThread(() -> showShortToast("进入升级模式失败"));
                    }
                });
    }


    /**
     * Hands the downloaded zip to DfuService for the bootloader found by the scan.
     * setKeepBond(true) keeps any existing bond. On Android 8 and later the DFU notification
     * channel has to exist before the service starts.
     */
    private void startDfu(BleDevice bleDevice) {
        LogUtil.e(TAG, bleDevice.getName());
        LogUtil.e(TAG, bleDevice.getMac());
        // 开启服务
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 8.0以上 必须有
            DfuServiceInitiator.createDfuNotificationChannel(this);
        }
        //参数：蓝牙address
        final DfuServiceInitiator starter = new DfuServiceInitiator(bleDevice.getMac())
                .setDeviceName(bleDevice.getName())
                .setKeepBond(true);
        //此处path可以是content Uri 或文件path 决定 setZip()还是setBin()
        starter.setZip(mFilePath);
        starter.start(this, DfuService.class);
    }

    private void startDfu(String mac) {
        LogUtil.e(TAG, mac);
        // 开启服务
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 8.0以上 必须有
            DfuServiceInitiator.createDfuNotificationChannel(this);
        }
        //参数：蓝牙address
        final DfuServiceInitiator starter = new DfuServiceInitiator(mac)
                .setDeviceName(bleDevice.getName())
                .setKeepBond(true);
        //此处path可以是content Uri 或文件path 决定 setZip()还是setBin()
        starter.setZip(mFilePath);
        starter.start(this, DfuService.class);
    }

    /**
     * Follows the DFU service. Starting shows the progress UI, percentages go to the progress bar,
     * completion triggers a reconnect, and abort or error resets hasTask through updateView.
     */
    DfuProgressListener dfuProgressListener = new DfuProgressListener() {
        @Override
        public void onDeviceConnecting(String deviceAddress) {
            LogUtil.e(TAG, "onDeviceConnecting");
        }

        @Override
        public void onDeviceConnected(String deviceAddress) {
            LogUtil.e(TAG, "onDeviceConnected");
        }

        @Override
        public void onDfuProcessStarting(String deviceAddress) {
            LogUtil.e(TAG, "onDfuProcessStarting");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hasTask = 2;
                    tvUpdate.setTextColor(getResources().getColor(R.color.red));
                    tvUpdate.setText("正在更新");
                    setProgressVisible(View.VISIBLE);
                }
            });
        }

        @Override
        public void onDfuProcessStarted(String deviceAddress) {
            LogUtil.e(TAG, "onDfuProcessStarted");
        }

        @Override
        public void onEnablingDfuMode(String deviceAddress) {
            LogUtil.e(TAG, "onEnablingDfuMode");
        }

        @Override
        public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
            LogUtil.e(TAG, "onProgressChanged---" + percent + "---" + avgSpeed + "---" + currentPart + "---" + partsTotal);
            showProgress(percent);
        }

        @Override
        public void onFirmwareValidating(String deviceAddress) {
            LogUtil.e(TAG, "onFirmwareValidating");
        }

        @Override
        public void onDeviceDisconnecting(String deviceAddress) {
            LogUtil.e(TAG, "onDeviceDisconnecting");
        }

        @Override
        public void onDeviceDisconnected(String deviceAddress) {
            LogUtil.e(TAG, "onDeviceDisconnected");
        }

        @Override
        public void onDfuCompleted(String deviceAddress) {
            LogUtil.e(TAG, "onDfuCompleted");
            runOnUiThread(() -> {
                // The device reboots into the new firmware after DFU, so it has to be connected
                // again before data can flow.
                updateView("更新成功，正在重新连接");
                reConnect();
            });
        }

        @Override
        public void onDfuAborted(String deviceAddress) {
            LogUtil.e(TAG, "onDfuAborted");
            runOnUiThread(() -> updateView("更新失败"));
        }

        @Override
        public void onError(String deviceAddress, int error, int errorType, String message) {
            LogUtil.e(TAG, "onError---" + error + "---" + errorType + "---" + message);
            updateView("更新失败");
        }
    };

    /**
     * Ends a task: it resets hasTask to 0 and hides the progress views. It differs from
     * updateFailView only in the snackbar length.
     */
    private void updateView(String tip) {
        hasTask = 0;
        setProgressVisible(View.GONE);
        showSnackBarLong(tvPowerStatus, tip);
    }

    private void updateFailView(String tip) {
        hasTask = 0;
        setProgressVisible(View.GONE);
        showSnackBarShort(tvPowerStatus, tip);
    }

    /**
     * Connects again by the original MAC, not the DFU address. On success it restarts the notify,
     * indicate and version chain on the handler, which also re-checks the server with the new
     * version.
     */
    private void reConnect() {
        BleManager.getInstance().connect(bleDevice.getMac(), new BleGattCallback() {
            @Override
            public void onStartConnect() {

            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                showSnackBarLong(tvPowerStatus, "重新连接失败，请退出重试");
            }

            @Override
            public void onConnectSuccess(final BleDevice bleDevice, BluetoothGatt gatt, int status) {
                handler.post(() -> {
                    tvPowerStatus.setText("智能骑行台已连接");
                    showSnackBarLong(tvPowerStatus, "重新连接成功");
                    notifyFitness();
                });
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                LogUtil.e(TAG, "onDisConnected device:" + device.getMac() + "status " + status);
            }
        });
    }

    /**
     * Can be called more than once. Each listener is nulled after it is unregistered, so the
     * download-complete path and onDestroy do not unregister it twice.
     */
    private void unregisterDownloadReceiver() {
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        if (downloadObserver != null) {
            getContentResolver().unregisterContentObserver(downloadObserver);
            downloadObserver = null;
        }
    }


    private void showProgress(int progress) {
        progressbar.setProgress(progress);
    }

    private void setProgressVisible(int visible) {
        llUpdateProgress.setVisibility(visible);
        tvUpdate.setVisibility(visible);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While a download or flash is running, the back key asks for confirmation instead of
            // leaving; otherwise it works as usual.
            if (hasTask > 0) {
                showExitDialog();
                return true;
            }
        }


        return super.onKeyDown(keyCode, event);
    }

    private void showExitDialog() {
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage("正在更新，退出可能会导致更新失败，确定要退出吗？")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_POSITIVE | QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                    dialog.dismiss();
                    finish();
                })
                .show();
    }

}
