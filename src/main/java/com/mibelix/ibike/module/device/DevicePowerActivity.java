/*
 * Scans for BLE devices that advertise the service UUID given in the intent, lists the named ones,
 * connects to a tapped entry and opens an operate screen for it. initView reads the title and UUID
 * extras. initData checks BLE support and whether Bluetooth is on, asking the user to turn it on
 * if needed. initConfigAndScan then sets the scan rule and scans for up to 20 seconds, and the
 * scan callbacks fill the shared DevicePowerAdapter. A successful connection, or a tap on an
 * already connected entry, leads to goToDevicePowerOperateActivity, which stops the scan and
 * records the device that onDestroy later disconnects.
 */
package com.mibelix.ibike.module.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.os.Bundle;
import android.os.ParcelUuid;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.device.adapter.DevicePowerAdapter;
import com.mibelix.ibike.module.device.bean.DeviceEvent;
import com.mibelix.ibike.module.device.helper.ScanRecord;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.OSUtils;
import com.mibelix.ibike.util.StringUtil;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUILoadingView;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class DevicePowerActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private static final String TAG = "DevicePowerActivity";
    /**
     * Request code for the system dialog that turns Bluetooth on; onActivityResult matches it.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    @BindView(R.id.ll_power_empty)
    LinearLayout llPowerEmpty;
    @BindView(R.id.img_btn_back)
    ImageView imgBtnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lv_device_power)
    ListView lvDevicePower;
    @BindView(R.id.empty_view_loading)
    QMUILoadingView emptyViewLoading;
    private DevicePowerAdapter devicePowerAdapter;
    /**
     * Service UUID string from the intent. It filters the scan and chooses the operate screen, so
     * it must be a valid UUID written in the lowercase form that UUID.toString produces.
     */
    private String uuid;
    /**
     * One timestamp is shared by all listed devices, so the whole list refreshes at most once per
     * second rather than once per device. Example: a refresh at 1000 ms passes, one at 1600 ms is
     * skipped and one at 2000 ms passes.
     */
    private long lastNotificationTime = 0;//最后一次通知时间
    /**
     * Holds only the device last passed to goToDevicePowerOperateActivity. onDestroy disconnects
     * this one, and other devices connected from the list are not tracked here.
     */
    private BleDevice bleDevice;

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_power;
    }

    @Override
    protected void initParam() {
        super.initParam();
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setIsTransAnim(true);
        devicePowerAdapter = new DevicePowerAdapter(this);
        lvDevicePower.setAdapter(devicePowerAdapter);
        lvDevicePower.setOnItemClickListener(this);

        String title = getIntent().getStringExtra("title");
        uuid = getIntent().getStringExtra("uuid");
        tvTitle.setText(title);
    }

    @Override
    protected void initData() {
        super.initData();
        if (BleManager.getInstance().isSupportBle()) {//判断设备是否支持蓝牙
            // When Bluetooth is off, scanning waits on the system dialog. If the user declines, no
            // scan starts, so the loading view stays and the empty view never appears.
            if (BleManager.getInstance().isBlueEnable()) {
                initConfigAndScan();
            } else {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            }
        } else { //该设备不能使用蓝牙功率计功能
            // Cancel only dismisses the dialog and leaves the screen open; confirm also finishes
            // the screen.
            new QMUIDialog.MessageDialogBuilder(this).setTitle("提示").setMessage("该设备不支持蓝牙，不能使用蓝牙功率计。").addAction("取消", (dialog, index) -> dialog.dismiss()).addAction(0, "确定", 2, (dialog, index) -> {
                dialog.dismiss();
                finish();
            }).show();
            return;
        }
    }


    private void initConfigAndScan() {
        initConfig();
        startScanPowerDevice();
    }

    /**
     * 初始化配置
     */
    private void initConfig() {
        //扫描之前首先停止正在进行的扫描
        if (BleManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING) {
            // An ongoing scan is cancelled before the rule is replaced, so the scan started next
            // runs only under the new rule.
            BleManager.getInstance().cancelScan();
        }

        // 华为手机不按ServiceUUID过滤，扫描时自行解析广播包中的ServiceUUID
        if (OSUtils.isHuaWei()) {
            LogUtil.e(TAG, "是EMUI");
            // Both branches use a 20000 ms timeout, so a scan lasts at most 20 seconds before
            // onScanFinished runs.
            BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                    .setScanTimeOut(20000)              // 扫描超时时间
                    .build();
            BleManager.getInstance().initScanRule(scanRuleConfig);
        } else {
            LogUtil.e(TAG, "不是EMUI");
            // UUID.fromString throws on a null or malformed string, so this branch needs a valid
            // uuid extra.
            UUID[] serviceUuids = new UUID[1];
            //Service UUID
            UUID serviceUuid1 = UUID.fromString(uuid);
            serviceUuids[0] = serviceUuid1;

            BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                    .setServiceUuids(serviceUuids)      // 只扫描指定的服务的设备
                    .setScanTimeOut(20000)              // 扫描超时时间
                    .build();

            BleManager.getInstance().initScanRule(scanRuleConfig);
        }


    }

    private void startScanPowerDevice() {
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                showLongToast("正在搜索功率计设备");
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                if (bleDevice != null) {

                    // This is logging only. Unnamed devices are still examined below, but neither
                    // branch adds them to the list.
                    if (!StringUtil.isEmpty(bleDevice.getName())) {
                        LogUtil.e(TAG, "名字：" + bleDevice.getName() + "\n信号：" + bleDevice.getRssi() + "\nkey:" + bleDevice.getKey() + "\n Mac:" + bleDevice.getMac() + "\n Address:" + bleDevice.getDevice().getAddress() + "\n");
                    }

                    // 华为手机需要自行解析广播包，按ServiceUUID筛选设备
                    if (OSUtils.isHuaWei()) {
                        LogUtil.e(TAG, "是EMUI");
                        // Here the filtering is done by hand: the raw advertisement bytes are
                        // parsed with ScanRecord, and the device is kept only if the toString of
                        // one of its listed service UUIDs equals uuid. Because UUID.toString is
                        // lowercase, an uppercase uuid extra would never match.
                        if (bleDevice.getScanRecord() != null && bleDevice.getScanRecord().length > 0) {
                            ScanRecord scanRecord = ScanRecord.parseFromBytes(bleDevice.getScanRecord());
                            if (scanRecord != null) {
                                List<ParcelUuid> uuids = scanRecord.getServiceUuids();
                                if (uuids != null && uuids.size() > 0) {
                                    for (ParcelUuid parcelUuid : uuids) {
                                        if (uuid.equals(parcelUuid.getUuid().toString())) {
                                            // A value of -1 is taken to mean the device is not
                                            // listed yet. A new device is added only if it has a
                                            // name, and a known device only triggers the throttled
                                            // refresh.
                                            if (devicePowerAdapter.getPositionOfItem(bleDevice) == -1) {
                                                if (!StringUtil.isEmpty(bleDevice.getName())) {
                                                    devicePowerAdapter.addItem(bleDevice);
                                                    devicePowerAdapter.notifyDataSetChanged();
                                                }
                                            } else {
                                                // 已有设备的列表刷新间隔至少1秒
                                                long currentTime = System.currentTimeMillis();
                                                // This throttle is shared with the other branch
                                                // through lastNotificationTime.
                                                if (currentTime - lastNotificationTime >= 1000L) {
                                                    devicePowerAdapter.notifyDataSetChanged();
                                                    lastNotificationTime = currentTime;
                                                }
                                            }
                                            // Returning after the first matching UUID handles a
                                            // device that advertises several services only once
                                            // per callback.
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        LogUtil.e(TAG, "不是EMUI");
                        // The scan rule already filtered by service UUID, so every device reported
                        // here counts as a match.
                        if (devicePowerAdapter.getPositionOfItem(bleDevice) == -1) {
                            if (!StringUtil.isEmpty(bleDevice.getName())) {
                                devicePowerAdapter.addItem(bleDevice);
                                devicePowerAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // 已有设备的列表刷新间隔至少1秒
                            long currentTime = System.currentTimeMillis();
                            if (currentTime - lastNotificationTime >= 1000L) {
                                devicePowerAdapter.notifyDataSetChanged();
                                lastNotificationTime = currentTime;
                            }
                        }
                    }
                }
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                if (emptyViewLoading != null) {
                    emptyViewLoading.setVisibility(View.INVISIBLE);
                }
                // The empty-state view appears only when the scan ended with nothing listed, and
                // this code never hides it again.
                if (devicePowerAdapter.getCount() < 1) {
                    llPowerEmpty.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping a device that is already connected skips the connection step and opens the
        // operate screen directly.
        BleDevice bleDevice = (BleDevice) devicePowerAdapter.getItem(position);
        if (BleManager.getInstance().isConnected(bleDevice)) {
            goToDevicePowerOperateActivity(bleDevice);
        } else {
            connectDevice(bleDevice);
        }
    }

    /**
     * 连接设备
     */
    private void connectDevice(final BleDevice bleDevice) {
        if (bleDevice != null) {
            BleManager.getInstance().connect(bleDevice, new BleGattCallback() {

                @Override
                public void onStartConnect() {
                    showCustomLoadingDialog("正在连接");
                }

                @Override
                public void onConnectFail(BleDevice bleDevice, BleException exception) {
                    closeCustomLoadingDialog();
                    showShortToast("连接失败");
                }

                @Override
                public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                    closeCustomLoadingDialog();
                    devicePowerAdapter.notifyDataSetChanged();
                    // Navigation happens only after a successful connection; a failure just closes
                    // the loading dialog and shows a toast.
                    goToDevicePowerOperateActivity(bleDevice);
                }

                @Override
                public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                    // Runs for both active and passive disconnects, and closes the dialog in case
                    // the link dropped while it was showing.
                    closeCustomLoadingDialog();
                    devicePowerAdapter.notifyDataSetChanged();
                    //骑行台断开连接发送通知
                    if ("00001826-0000-1000-8000-00805f9b34fb".equals(uuid)) {
                        DeviceEvent deviceEvent = new DeviceEvent();
                        deviceEvent.setType(2);
                        deviceEvent.setMessage("");
                        EventBus.getDefault().post(deviceEvent);
                    }
                }
            });
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A scan starts only when both the request code and RESULT_OK match.
        if (resultCode == RESULT_OK && requestCode == REQUEST_ENABLE_BT) {
            initConfigAndScan();
        }
    }


    private void goToDevicePowerOperateActivity(BleDevice bleDevice) {
        // The scan is stopped before leaving so it does not keep running behind the operate
        // screen.
        if (BleManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING) {
            BleManager.getInstance().cancelScan();
        }
        this.bleDevice = bleDevice;
        Bundle bundle = new Bundle();
        // The next screen must read the device from the key "bleDevice"; BleDevice goes into the
        // bundle as a Parcelable.
        bundle.putParcelable("bleDevice", this.bleDevice);
        //00001826-0000-1000-8000-00805f9b34fb--骑行台
        if ("00001826-0000-1000-8000-00805f9b34fb".equals(uuid)) {
            startActivity(DeviceFtmsOperateActivity.class, bundle);
        } else {
            // Any other uuid, including the power meter one, opens DevicePowerOperateActivity.
            startActivity(DevicePowerOperateActivity.class, bundle);
        }
    }

    @Override
    protected void onDestroy() {
        // This cleanup runs after super.onDestroy. It disconnects only the device held in
        // bleDevice, then stops any scan still running, for example when the user leaves before
        // the 20-second timeout.
        super.onDestroy();

        //销毁时会停止扫描并断开和设备的连接
        if (bleDevice != null) {
            BleManager.getInstance().disconnect(bleDevice);
        }
        if (BleManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING) {
            BleManager.getInstance().cancelScan();
        }
    }

    @OnClick(R.id.img_btn_back)
    public void onViewClicked() {
        finish();
    }
}
