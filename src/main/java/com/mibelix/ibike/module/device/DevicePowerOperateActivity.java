/*
 * Shows one Bluetooth power device passed in through the intent, displays the power value it
 * notifies, lets the user write a 16-bit value to it, and marks or unmarks it as the preferred
 * power device in shared settings. initParam reads the BleDevice extra used by initView, initData
 * and the write and save paths. initData subscribes to notifications, and onDestroy stops them
 * using the same UUID pair. Clicks route through onViewClicked to finish, saveMac or write.
 * write's dialog feeds writeToDevice, and saveMac may pass through a choice dialog whose result is
 * kept in checkedIndex before saveDevicePowerMac stores the MAC.
 */
package com.mibelix.ibike.module.device;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.device.inbike.utils.GibikeUtils;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.OSUtils;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleIndicateCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

/**
 * 蓝牙设备功率测试页面
 */
public class DevicePowerOperateActivity extends BaseActivity {

    @BindView(R.id.img_btn_back)
    ImageView imgBtnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_power_value)
    TextView tvPowerValue;
    @BindView(R.id.tv_power_status)
    TextView tvPowerStatus;
    @BindView(R.id.tv_power_mac)
    TextView tvPowerMac;
    @BindView(R.id.btn_power_mac_save)
    Button btnPowerMacSave;
    @BindView(R.id.tv_write)
    TextView tvWrite;
    private static final String TAG = "DevicePowerOperateActivity";
    /**
     * Device taken from the "bleDevice" extra; it stays null when the intent carries no extras.
     */
    private BleDevice bleDevice;

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_power_operate;
    }

    @Override
    protected void initParam() {
        super.initParam();
        setIsTransAnim(true);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bleDevice = bundle.getParcelable("bleDevice");
        }

        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
    }

    @Override
    protected void initView(final Bundle savedInstanceState) {
        if (bleDevice != null) {
            if (!StringUtil.isEmpty(bleDevice.getName()))
                tvTitle.setText(bleDevice.getName());

            String strMac = "Mac地址：" + bleDevice.getMac();
            String strStatus;
            // Connection state is read once here, so the label shows the state at the moment the
            // page opens.
            if (BleManager.getInstance().isConnected(bleDevice))
                strStatus = "连接状态：已连接";
            else
                strStatus = "连接状态：已断开";

            tvPowerMac.setText(strMac);
            tvPowerStatus.setText(strStatus);

            // 设置该设备是否为首选设备
            if (bleDevice.getMac().equals(ShareUtils.getDevicePowerMac(this)))
                btnPowerMacSave.setText("取消首选设备");
            else
                btnPowerMacSave.setText("设为首选设备");
        }
    }

    @Override
    protected void initData() {
        super.initData();

        // Subscribes to notifications on this service and characteristic pair; onDestroy stops the
        // same pair, so both UUID strings have to change together.
        BleManager.getInstance().notify(
                bleDevice,
                "00001818-0000-1000-8000-00805f9b34fb",
                "00002a63-0000-1000-8000-00805f9b34fb",
                new BleNotifyCallback() {
                    @Override
                    public void onNotifySuccess() {
                        showShortToast("打开通知操作成功");
                    }

                    @Override
                    public void onNotifyFailure(BleException exception) {
                        showShortToast("打开通知操作失败");
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        // Payloads shorter than four bytes are only logged, and the last value
                        // shown stays on screen.
                        if (data != null && data.length >= 4) {
                            // Bytes 2 and 3 are read as a little-endian 16-bit value; hex-encoding
                            // them high byte first gives a string that parses directly. Example:
                            // data {0x00, 0x00, 0xC8, 0x00} encodes the bytes 0x00, 0xC8, which
                            // parses to 200.
                            String strPower = HexUtil.encodeHexStr(new byte[]{data[3], data[2]});

                            LogUtil.e(TAG, "data==" + strPower);

                            if (!StringUtil.isEmpty(strPower)) {
                                // Parsing the four hex digits into a long keeps the value
                                // unsigned, 0 to 65535; a value of 0 shows the placeholder string
                                // instead of a number.
                                long power = Long.parseLong(strPower, 16);
                                if (power < 1) {
                                    tvPowerValue.setText(getResources().getString(R.string.value_null_long));
                                } else {
                                    tvPowerValue.setText(String.valueOf(power));
                                }
                            } else {
                                tvPowerValue.setText(getResources().getString(R.string.value_null_long));
                            }
                        } else {
                            LogUtil.e(TAG, "data==null");
                        }

                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Stopping before super.onDestroy ends the subscription, so the callback no longer writes
        // into this page's views.
        BleManager.getInstance().stopNotify(
                bleDevice,
                "00001818-0000-1000-8000-00805f9b34fb",
                "00002a63-0000-1000-8000-00805f9b34fb");
        super.onDestroy();
    }

    /**
     * Subscribes to indications on the characteristic that writeToDevice writes to; each event is
     * only logged, with its payload shown as hex.
     */
    private void indicate() {
        BleManager.getInstance().indicate(
                bleDevice,
                "00001826-0000-1000-8000-00805f9b34fb",
                "00002AD9-0000-1000-8000-00805f9b34fb",
                new BleIndicateCallback() {
                    @Override
                    public void onIndicateSuccess() {
                        LogUtil.e(TAG, "onIndicateSuccess");
                    }

                    @Override
                    public void onIndicateFailure(BleException exception) {
                        LogUtil.e(TAG, "onIndicateFailure" + exception.toString());
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        LogUtil.e(TAG, "onCharacteristicChanged--" + GibikeUtils.bytesToHexString(data));
                    }
                });
    }

    /**
     * 功能：处理返回、设为首选设备和写入的点击
     */
    @OnClick({R.id.img_btn_back, R.id.btn_power_mac_save, R.id.tv_write})
    public void onViewClicked(View view) {
        // The ids match the three views that the binding class connects to this method.
        switch (view.getId()) {
            case R.id.img_btn_back:
                finish();
                break;
            case R.id.btn_power_mac_save:
                saveMac();
                break;
            case R.id.tv_write:
                write();
                break;
        }
    }

    private void write() {
        // The number input type only limits the keyboard, so the confirm action still rejects
        // empty and non-numeric text; the dialog stays open on bad input so the user can correct
        // it.
        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(this);
        builder
                .setTitle("请输入数值")
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                    CharSequence text = builder.getEditText().getText();
                    String value = text.toString();
                    if (StringUtil.isEmpty(value)) {
                        showShortToast("请输入数值");
                    } else if (!StringUtil.isNumber(value)) {
                        showShortToast("只能输入数字");
                    } else {
                        dialog.dismiss();
                        writeToDevice(value);
                    }
                })
                .show();
    }

    private void writeToDevice(String value) {

        short power;
        try {
            // Short.parseShort limits input to -32768..32767; "40000" throws, and a toast is shown
            // without anything being written.
            power = Short.parseShort(value);
        } catch (NumberFormatException e) {
            showShortToast("数值超出范围");
            return;
        }
        // Splits the value into low and high bytes. Example: 300 is 0x012C, giving lsb 0x2C and
        // msb 0x01. For negatives the sign-extended shift still masks to two's-complement bytes,
        // so -1 gives 0xFF and 0xFF.
        int lsb = (power & 0xFF);
        int msb = (power >>> 8);

        // The payload is three bytes: a constant 5 first, then the value low byte first; for 300
        // it is {0x05, 0x2C, 0x01}.
        byte[] data = new byte[3];
        data[0] = (byte) (5 & 0xff);
        data[1] = (byte) (lsb & 0xff);
        data[2] = (byte) (msb & 0xff);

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
                    public void onWriteFailure(BleException exception) {
                        if (exception != null)
                            LogUtil.e(TAG, exception.toString());
                        showShortToast("写入失败");
                    }
                });
    }

    private void saveMac() {
        if (bleDevice != null) {

            // Toggle: a device already stored as preferred is cleared by setting the type and MAC
            // to empty strings; otherwise it becomes the preferred device.
            if (bleDevice.getMac().equals(ShareUtils.getDevicePowerMac(this))) {
                ShareUtils.saveDevicePowerType(this, "");
                ShareUtils.saveDevicePowerMac(this, "");
                btnPowerMacSave.setText("设为首选设备");

                showShortToast("该设备已取消首选设置");
            } else {
                // When OSUtils.isHuaWei() is true, the user chooses a device to clear only if the
                // cadence, second cadence and heart-rate MACs are all set and the two cadence MACs
                // differ; every other case saves directly.
                if (OSUtils.isHuaWei()) { // 华为手机需先选择要取消首选的设备
                    // Reset to match the dialog's initially checked item, so confirming without
                    // tapping an item clears the cadence MAC.
                    checkedIndex = 0;
                    String spdMac = ShareUtils.getDeviceCadenceMac(getApplicationContext());
                    String spdMac2 = ShareUtils.getDeviceCadence2Mac(getApplicationContext());
                    String hrtMac = ShareUtils.getDeviceHeartRateMac(getApplicationContext());

                    if (!StringUtil.isEmpty(spdMac) && !StringUtil.isEmpty(spdMac2) && !StringUtil.isEmpty(hrtMac)
                            && !spdMac.equals(spdMac2)) {

                        final String[] items = new String[]{"踏频器", "心率带"};
                        new QMUIDialog.CheckableDialogBuilder(DevicePowerOperateActivity.this)
                                .setTitle(getString(R.string.device_power_set_tip))
                                .setCheckedIndex(0)
                                .addItems(items, (dialog, which) -> {
                                    // Only records the choice; cancelling the dialog leaves every
                                    // stored setting unchanged.
                                    checkedIndex = which;
                                })
                                .addAction("取消", (dialog, index) -> dialog.dismiss())
                                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                                    dialog.dismiss();
                                    toSetMoreDevice();
                                })
                                .create()
                                .show();

                    } else {
                        saveDevicePowerMac();
                    }

                } else {
                    saveDevicePowerMac();
                }
            }
        }
    }

    /**
     * Choice from saveMac's dialog: 0 clears the cadence MAC, 1 clears the heart-rate MAC and
     * name; toSetMoreDevice reads it.
     */
    private int checkedIndex = 0;

    private void toSetMoreDevice() {
        switch (checkedIndex) {
            case 0:
                ShareUtils.saveDeviceCadenceMac(this, "");
                break;
            case 1:
                ShareUtils.saveDeviceHeartRateMac(this, "");
                ShareUtils.saveDeviceHeartRateName(this, "");
                break;
            // Any other index falls back to clearing the cadence MAC.
            default:
                ShareUtils.saveDeviceCadenceMac(this, "");
                break;
        }

        // The power MAC is stored after the chosen device is cleared, on every branch of the
        // switch.
        saveDevicePowerMac();
    }

    private void saveDevicePowerMac() {
        // The power type is reset to an empty string whenever a new MAC is stored, just as when
        // clearing.
        ShareUtils.saveDevicePowerType(this, "");
        ShareUtils.saveDevicePowerMac(this, bleDevice.getMac());
        btnPowerMacSave.setText("取消首选设备");

        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage("该设备已设置为首选，骑行时可以自动发现并采集功率数据了。")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                    dialog.dismiss();
                })
                .show();
    }
}
