/*
 * Scans for Bluetooth LE heart-rate straps, lists what it finds, connects to the tapped one, then
 * shows live heart rate and battery level and lets the user set a warning maximum heart rate and
 * mark the strap as preferred. Connector events reach the mBleConnectorListener callbacks, which
 * copy their values into a Message and send it to MyHandler. MyHandler passes it to callBack,
 * where the views are updated. The sequence runs from initView, which creates and inits the
 * connector, to onStart, which starts the scan once Bluetooth is on, then to a list tap, which
 * connects, and finally to onDestroy, which stops the connector and empties the handler queue.
 * State shared between these steps lives in fields such as currentDeviceAddress,
 * currentDeviceName, isSupportSet and isNeedReadBatteryLevel.
 */
package com.mibelix.ibike.module.device;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.device.BLKBlueTooth.BLKBlueToothCadenceInfo;
import com.mibelix.ibike.module.device.BLKBlueTooth.BLKBlueToothConnector;
import com.mibelix.ibike.module.device.BLKBlueTooth.BLKBlueToothConnectorListener;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.OSUtils;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.Toasts;
import com.mibelix.ibike.view.customview.BikeTopBar;
import com.clj.fastble.BleManager;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.lang.ref.WeakReference;

public class BLKHeartRateActivity extends BaseActivity {
    private static final String TAG = BLKHeartRateActivity.class.getSimpleName();

    // 用来发消息通知UI显示设备连接情况
    private static final int ConnectorStatChanged = 0;
    // 蓝牙已开启，可以扫描
    private boolean canScanBle = false;
    /**
     * Becomes true only when the connector reports a stored maximum through onReadMaxHeart; it
     * selects the direct-write path in setMaxHeart and the wording of the confirm dialog.
     */
    private boolean isSupportSet = false;

    // 心率更新
    private static final int HeartRateUpdate = 10;

    /**
     * Message codes 0, 10 and 30 must stay distinct because callBack branches on msg.what alone.
     */
    private static final int BatteryUpdate = 30;
    /**
     * Both values are passed unchanged to connector.init in initView; what they mean is decided by
     * the connector.
     */
    private static final int RE_CONNECT_TIME = 30;
    private static final Integer SCAN_PERIOD = -1;
    // 是否正在扫描
    private boolean mScanning = false;

    // 设备显示
    private ListView listView;
    /**
     * Holds the discovered straps; getPostionOfItem returns -1 for a device not yet listed.
     */
    private BLKDeviceAdapter adapter;

    // UI元素
    private RelativeLayout discoveryLayout;
    private ScrollView svHeart;
    private Button btnHeart;
    private EditText etHeart;
    private BikeTopBar topBar;
    private TextView connectInfoView;
    private TextView txHeartRate;
    private TextView txHrBattery;
    private Button setDefaultButton;
    /**
     * Set from the tapped list item just before connecting; the connected branch of callBack and
     * btnSetDefaultDevice_Click compare it with the saved preferred MAC.
     */
    private String currentDeviceAddress = null;
    /**
     * Filled only when the connector reports state 2, so until then setMaxHeart takes its fallback
     * path.
     */
    private String currentDeviceName = null;

    // 蓝牙链接器
    private BLKBlueToothConnector connector;

    /**
     * A battery read is requested on every heart-rate update until readHRBatteryLevel returns
     * true, after which no further read is requested.
     */
    boolean isNeedReadBatteryLevel = true;

    @Override
    protected int getLayoutId() {
        return R.layout.ble_heart_rate;
    }

    /**
     * Runs on the handler's thread and dispatches on msg.what; for a state change only type 1 is
     * handled, and any other type or state leaves tx empty, which clears the info text.
     */
    private void callBack(Message msg) {
        if (msg.what == ConnectorStatChanged) {
            String tx = "";
            int stat = msg.getData().getInt("state");
            int type = msg.getData().getInt("type");
            String address = msg.getData().getString("address");
            int rssi = msg.getData().getInt("rssi");
            // 1: 心率带
            if (type == 1) {
                // 1: 发现新设备
                if (stat == 1) {
                    tx = "发现心率带设备" + address;
                    BLKDeviceSimpleData d = new BLKDeviceSimpleData();
                    String tmpName = msg.getData().getString("name");
                    String sHeartRaterMac = ShareUtils.getDeviceHeartRateMac(BLKHeartRateActivity.this);
                    // A strap matching the saved preferred MAC gets "(首选)" appended to its list
                    // name.
                    if (address.equals(sHeartRaterMac)) {
                        d.setName(tmpName + "(首选)");
                    } else {
                        d.setName(tmpName);
                    }
                    d.setAddress(address);
                    d.setSignalIntensity(rssi);
                    // A new device is added and the list refreshed at once; a known one only
                    // refreshes if at least 1000 ms have passed, e.g. after a refresh at t=1000 a
                    // repeat at t=1500 is skipped and one at t=2100 refreshes.
                    if (adapter.getPostionOfItem(d, rssi) == -1) {
                        adapter.addItem(d);
                        adapter.notifyDataSetChanged();
                    } else {
                        long mLastNotificationTime = System.currentTimeMillis();
                        if (mLastNotificationTime - lastNotificationTime >= 1000) {
                            adapter.notifyDataSetChanged();
                            lastNotificationTime = mLastNotificationTime;
                        }
                    }
                // 2: 已连接
                } else if (stat == 2) {
                    currentDeviceName = msg.getData().getString("name");
                    // Swaps the discovery list for the heart-rate panel; nothing switches it back
                    // on disconnect, so showScan stops scanning once a strap has connected here.
                    discoveryLayout.setVisibility(View.GONE);
                    svHeart.setVisibility(View.VISIBLE);
                    closeCustomLoadingDialog();
                    // The button label reflects whether the connected strap is the saved preferred
                    // device.
                    if (currentDeviceAddress.equals(ShareUtils.getDeviceHeartRateMac(BLKHeartRateActivity.this))) {
                        setDefaultButton.setText("取消首选设备");
                    } else {
                        setDefaultButton.setText("设为首选设备");
                    }
                    // Heart-rate notifications are enabled 1500 ms after the connected state is
                    // shown, and only if connector is still set.
                    handler.postDelayed(() -> {
                        if (connector != null) {
                            connector.setHeartNotifyCharacteristic();
                        }
                    }, 1500);
                    tx = "心率带已连接";
                // 0: 已断开
                } else if (stat == 0) {
                    closeCustomLoadingDialog();
                    // Clears the last reading so a disconnected strap does not show a stale value.
                    txHeartRate.setText("--");
                    tx = "心率带已断开";
                }
            }
            connectInfoView.setText(tx);
        } else if (msg.what == HeartRateUpdate) {
            int heart = msg.getData().getInt("heartRate");
            txHeartRate.setText(String.valueOf(heart));
        } else if (msg.what == BatteryUpdate) {
            int level = msg.getData().getInt("level");
            // A level of 85 is shown as "电量：85%".
            String battery = "电量：" + String.valueOf(level) + "%";
            txHrBattery.setText(battery);
        }

    }

    // 接收连接器的各种消息
    private BLKBlueToothConnectorListener mBleConnectorListener = new BLKBlueToothConnectorListener() {
        // Each listener method builds a fresh Message with its values in a Bundle and sends it to
        // handler, so views are touched only in callBack.
        @Override
        public void heartRateUpdate(String address, int heartRate) {
            LogUtil.i(TAG, "heartRate update " + heartRate);
            Message msg = new Message();
            msg.what = HeartRateUpdate;
            Bundle params = new Bundle();
            params.putInt("heartRate", heartRate);
            params.putString("address", address);
            msg.setData(params);
            handler.sendMessage(msg);
            // Retried on each heart-rate update while the connector reports the read as not
            // started.
            if (isNeedReadBatteryLevel) {
                isNeedReadBatteryLevel = !connector.readHRBatteryLevel();
            }
        }

        @Override
        public void connectorStatChanged(BluetoothDevice device, int type, int stat, int rssi) {
            LogUtil.i(TAG, "connector stat changed :" + stat + ",deviceType:" + type);
            Message msg = new Message();
            msg.what = ConnectorStatChanged;
            Bundle params = new Bundle();
            params.putInt("state", stat);
            params.putInt("type", type);
            params.putString("address", device.getAddress());
            params.putString("name", device.getName());
            params.putInt("rssi", rssi);
            msg.setData(params);
            handler.sendMessage(msg);
        }

        @Override
        public void batteryUpdate(String address, int level) {
            LogUtil.i(TAG, "battery changed :" + level);
            Message msg = new Message();
            msg.what = BatteryUpdate;
            Bundle params = new Bundle();
            params.putInt("level", level);
            msg.setData(params);
            handler.sendMessage(msg);
        }

        @Override
        public void onReadMaxHeart(int maxHeart) {
            // These two callbacks post a Runnable instead of a Message; isSupportSet is set there
            // too, on the handler's thread.
            handler.post(() -> {
                etHeart.setHint("已设置预警心率值为：" + maxHeart);
                isSupportSet = true;
            });

        }

        @Override
        public void onSetMaxHeartRateSuccess(int maxHeart) {
            handler.post(() -> {
                // The value is saved locally only after the strap confirms the write.
                ShareUtils.saveUserMaxHeart(BLKHeartRateActivity.this, maxHeart);
                Toasts.toast(BLKHeartRateActivity.this, R.drawable.pay_successed_icon, "设置成功");
                etHeart.setHint("已设置预警心率值为：" + maxHeart);
            });
        }

        // Cadence, CS2 mode and single-speed events are ignored on this screen.
        @Override
        public void cadenceUpdate(String address, BLKBlueToothCadenceInfo info) {

        }

        @Override
        public void onCs2ModeReadSuccess(int value) {

        }

        @Override
        public void singleSpeedUpdate(String address, BLKBlueToothCadenceInfo info) {

        }
    };

    @Override
    protected void initView(Bundle savedInstanceState) {
        listView = (ListView) findViewById(R.id.ble_heart_device_list);
        discoveryLayout = (RelativeLayout) findViewById(R.id.discovery_layout);
        topBar = (BikeTopBar) findViewById(R.id.bike_top_bar);
        connectInfoView = (TextView) findViewById(R.id.ble_heart_rate_info);
        txHeartRate = (TextView) findViewById(R.id.ble_heart_rate_data);
        txHrBattery = (TextView) findViewById(R.id.ble_heart_rate_battery);
        setDefaultButton = (Button) findViewById(R.id.ble_button_set_default);
        btnHeart = (Button) findViewById(R.id.btn_heart_set);
        etHeart = (EditText) findViewById(R.id.et_heart);
        svHeart = (ScrollView) findViewById(R.id.sv_heart);
        adapter = new BLKDeviceAdapter(this);
        listView.setAdapter(adapter);
        // Tapping a strap stops the top-bar spinner, shows a loading dialog, records its address
        // and asks the connector to connect to it as type 1.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            BLKDeviceSimpleData data = (BLKDeviceSimpleData) adapter.getItem(position);
            if (topBar != null) {
                topBar.getRightView().clearAnimation();
                topBar.setShowRightIv(false);
            }
            showCustomLoadingDialog("正在连接");
            mScanning = false;
            currentDeviceAddress = data.getAddress();
            // 1: 心率带
            connector.connectDevice(data.getAddress(), 1, 0);
        });
        // Empty input and non-numeric text such as "abc" only show a toast; the range check is
        // done in showSetHeartDialog.
        btnHeart.setOnClickListener(view -> {
            String heart = etHeart.getText().toString().trim();
            if (!StringUtil.isEmpty(heart)) {
                try {
                    showSetHeartDialog(Integer.parseInt(heart));
                } catch (NumberFormatException e) {
                    showShortToast("请输入正确的预警心率");
                }
            } else {
                showShortToast("请输入预警心率");
            }
        });
        // 初始化
        connector = new BLKBlueToothConnector(this, mBleConnectorListener);

        // 初始化设备
        int tmp = connector.init(SCAN_PERIOD, RE_CONNECT_TIME);
        // A negative result is only logged; the screen carries on with the connector as it is.
        if (tmp < 0) {
            // 初始化错误

            LogUtil.e(TAG, "BLK connector init error:" + tmp);
        }
        int maxHeart = ShareUtils.getUserMaxHeart(BLKHeartRateActivity.this);
        // A stored value of 0 is treated as no maximum set, so the hint keeps its default.
        if (maxHeart != 0) {
            etHeart.setHint("已设置预警心率值为：" + String.valueOf(maxHeart));
        }

        // If BLE is supported but off, the enable request (code 1) is started and canScanBle stays
        // false until onActivityResult; without BLE support no scan ever starts.
        if (BleManager.getInstance().isSupportBle()) {
            if (!BleManager.getInstance().isBlueEnable()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, 1);
                return;
            }
            canScanBle = true;
        }
    }

    /**
     * Accepts 1 to 220 inclusive: 0 and 221 are rejected with a toast, and 220 goes on to the
     * confirm dialog.
     */
    private void showSetHeartDialog(int maxHeartNumber) {
        // The value must be above 0 and at most 220.
        if (maxHeartNumber <= 0) {
            showShortToast("预警心率必须大于0");
            return;
        }
        if (maxHeartNumber > 220) {
            showShortToast("预警心率不能超过220");
            return;
        }
        String showString = isSupportSet ? "当前设备支持设置心率到码表,请确认是否设置" : "请确认是否设置";
        new XPopup.Builder(this).asConfirm("设置最大心率", showString, new OnConfirmListener() {
            @Override
            public void onConfirm() {
                setMaxHeart(maxHeartNumber);
            }
        }).show();
    }

    /**
     * value is 220 minus the chosen maximum, e.g. 180 gives 40, and is what
     * writeHeartCharacteristic receives; which branch runs depends on whether a connected name is
     * known and on isSupportSet.
     */
    private void setMaxHeart(int maxHeartNumber) {
        int value = 220 - maxHeartNumber;
        if (connector != null) {
            if (!StringUtil.isEmpty(currentDeviceName)) {
                if (isSupportSet) {//支持的设备直接设置
                    // The local save and success toast happen later, in onSetMaxHeartRateSuccess.
                    connector.setHr2MaxHeartRate(maxHeartNumber);
                } else if (currentDeviceName.contains("BB HR03")) {//写入心率特征值设置最大心率的
                    ShareUtils.saveUserMaxHeart(BLKHeartRateActivity.this, maxHeartNumber);
                    boolean isSuccess = connector.writeHeartCharacteristic(value);
                    if (isSuccess) {
                        Toasts.toast(getApplicationContext(), R.drawable.pay_successed_icon, "设置成功");
                    } else {
                        showShortToast("设置失败");
                    }
                } else {//只在本地设置的
                    ShareUtils.saveUserMaxHeart(BLKHeartRateActivity.this, maxHeartNumber);
                    Toasts.toast(getApplicationContext(), R.drawable.pay_successed_icon, "设置成功");
                }
                return;
            }
            // Reached with no connected name; the write result is ignored and success is shown
            // anyway.
            connector.writeHeartCharacteristic(value);
            ShareUtils.saveUserMaxHeart(BLKHeartRateActivity.this, maxHeartNumber);
            Toasts.toast(getApplicationContext(), R.drawable.pay_successed_icon, "设置成功");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the foreground, but only after Bluetooth was found enabled or
        // was enabled through the request.
        if (canScanBle) {
            showScan();
        }
    }

    private void showScan() {
        // Scans only while the heart-rate panel is hidden, starting the spinning top-bar icon that
        // the list tap stops.
        if (svHeart != null && svHeart.getVisibility() != View.VISIBLE) {
            topBar.setShowRightIv(true);
            Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate);
            operatingAnim.setInterpolator(new LinearInterpolator());
            topBar.getRightView().startAnimation(operatingAnim);
            showShortToast("正在搜索");
            // 1: 心率带
            connector.startScanWithDeviceType(1, false, null, null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        // The connector is stopped and dropped, and every pending message and Runnable is removed,
        // so nothing queued reaches callBack after teardown.
        mScanning = false;
        connector.stop();
        connector = null;
        mBleConnectorListener = null;

        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    /**
     * Holds the activity weakly; a message arriving after the activity has been collected is
     * dropped.
     */
    private static final class MyHandler extends Handler {

        private WeakReference<BLKHeartRateActivity> mActivity;

        private MyHandler(BLKHeartRateActivity heartRateActivity) {
            mActivity = new WeakReference<>(heartRateActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            BLKHeartRateActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            activity.callBack(msg);
            super.handleMessage(msg);

        }
    }

    /**
     * Created during field initialisation, so it uses the looper of the thread constructing the
     * activity.
     */
    private MyHandler handler = new MyHandler(this);

    public void onClickBack(View v) {
        finish();
    }

    /**
     * Toggles the preferred strap: when the connected strap is already preferred, its MAC is
     * cleared to null and its name to ""; otherwise it is saved, with an extra step on Huawei
     * phones.
     */
    public void btnSetDefaultDevice_Click(View v) {

        if (currentDeviceAddress.equals(ShareUtils.getDeviceHeartRateMac(BLKHeartRateActivity.this))) {
            ShareUtils.saveDeviceHeartRateMac(BLKHeartRateActivity.this, null);
            ShareUtils.saveDeviceHeartRateName(BLKHeartRateActivity.this, "");
            setDefaultButton.setText("设为首选设备");
            Toast.makeText(this, "该设备已取消首选设置。", Toast.LENGTH_SHORT).show();
        } else {
            if (OSUtils.isHuaWei()) {
                // Reset so the dialog always opens with the first item checked.
                checkedIndex = 0;
                String cadenceCsMac = ShareUtils.getDeviceCadenceMac(getApplicationContext());
                String cadence2CsMac = ShareUtils.getDeviceCadence2Mac(getApplicationContext());
                String powerMac = ShareUtils.getDevicePowerMac(getApplicationContext());
                // 踏频器、第二踏频器和功率计都已绑定时，让用户选择取消哪一个的绑定
                if (!StringUtil.isEmpty(cadenceCsMac) &&
                        !StringUtil.isEmpty(cadence2CsMac) &&
                        !StringUtil.isEmpty(powerMac) &&
                        !cadenceCsMac.equals(cadence2CsMac)) {
                    // Index 0 clears the cadence binding and index 1 the power binding, matching
                    // the cases in toSetMoreDevice.
                    String[] items = new String[]{"踏频器", "功率计"};
                    QMUIDialog.CheckableDialogBuilder builder = new QMUIDialog.CheckableDialogBuilder(this);
                    builder.setTitle(getString(R.string.device_heart_set_tip))
                            .setCheckedIndex(checkedIndex)
                            .addItems(items, (dialog, which) -> {
                                checkedIndex = which;
                            })
                            .addAction("取消", (dialog, index) -> dialog.dismiss())
                            .addAction(0, "确定", 2, (dialog, index) -> {
                                dialog.dismiss();
                                toSetMoreDevice();
                            })
                            .create().show();
                } else {
                    saveDeviceHeartRaterMac();
                }
            } else {
                saveDeviceHeartRaterMac();
            }
        }
    }

    /**
     * Stores the connected address and name as the preferred strap.
     */
    private void saveDeviceHeartRaterMac() {
        ShareUtils.saveDeviceHeartRateMac(BLKHeartRateActivity.this, currentDeviceAddress);
        ShareUtils.saveDeviceHeartRateName(BLKHeartRateActivity.this, currentDeviceName);
        setDefaultButton.setText("取消首选设备");
        Toast.makeText(this, "该设备已设置为首选，骑行时可以自动发现并采集心率数据了。", Toast.LENGTH_SHORT).show();
    }

    /**
     * Written by the dialog's item listener and read by toSetMoreDevice once "确定" is pressed.
     */
    private int checkedIndex = 0;

    /**
     * Case 0 and the default clear only the first cadence MAC; case 1 clears both power type and
     * MAC; the strap is saved in every case.
     */
    private void toSetMoreDevice() {
        switch (checkedIndex) {
            case 0:
                ShareUtils.saveDeviceCadenceMac(this, "");
                break;
            case 1:
                ShareUtils.saveDevicePowerType(this, "");
                ShareUtils.saveDevicePowerMac(this, "");
                break;
            default:
                ShareUtils.saveDeviceCadenceMac(this, "");
        }
        saveDeviceHeartRaterMac();
    }

    // 限制发现设备时列表的刷新频率
    long lastNotificationTime = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the enable request from initView; if the user declines,
        // canScanBle stays false and no scan starts.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            canScanBle = true;
            showScan();
        }
    }
}
