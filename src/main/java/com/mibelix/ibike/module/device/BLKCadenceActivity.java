/*
 * Scans for Bluetooth cadence and speed sensors, lists them, connects to the one the user taps,
 * and shows its live cadence, speed, distance and battery. It also keeps a wheel circumference and
 * lets the user mark the connected sensor as preferred. Preferred addresses and the circumference
 * go to the "bluetooth_devices" preferences; cadenceType picks which keys are read and written.
 * Connector callbacks only copy their values into Messages for the handler, and all view changes
 * happen in handleMessage. When the sensor reports a CS2 mode, the screen switches to the CS2
 * layout, and mode switches there change cadenceType and so the preference keys used afterwards.
 */
package com.mibelix.ibike.module.device;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import com.mibelix.ibike.view.customview.BikeTopBar;
import com.clj.fastble.BleManager;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.text.DecimalFormat;

//蓝牙设备连接
public class BLKCadenceActivity extends BaseActivity {

    private static final String TAG = BLKCadenceActivity.class.getSimpleName();

    /**
     * Created in initView with connectorListener and stopped in onDestroy; all scanning,
     * connecting, circumference, battery and CS2 mode requests go through it.
     */
    private BLKBlueToothConnector connector;

    /**
     * Passed as the first argument of connector.init together with RE_CONNECT_TIME; how it is read
     * is up to the connector.
     */
    private final static Integer SCAN_PERIOD = -1;

    private final static int RE_CONNECT_TIME = 60;

    /**
     * Message.what codes shared by connectorListener and handler; each must stay distinct so
     * handleMessage can route the Bundle it gets.
     */
    private static final int ConnectorStatChanged = 0;

    private static final int HeartRateUpdate = 10;

    private static final int CadenceUpdate = 20;

    private static final int BatteryUpdate = 30;

    private static final int CS2UPDATE = 40;

    private BikeTopBar topBar;
    /**
     * df0 shows the distance total as a whole number, e.g. 120.6 becomes "121"; df2 keeps two
     * decimals for speed, e.g. 16.2 becomes "16.20".
     */
    public DecimalFormat df0 = new DecimalFormat("#####0");
    public DecimalFormat df2 = new DecimalFormat("#####0.00");

    private TextView connectInfoView;

    private TextView txSpeed, txDistance, txCadence, txHrBattery, tvCs2Speed, tvCs2Distance, tvCs2Cadence, tvCs2Wheel, tvCs2Battery;

    private Button btnSwitchCs2Mode;

    BLKDeviceAdapter adapter;

    /**
     * Set when the user taps a list entry, before connecting, and compared with the stored
     * preferred addresses to label the preferred-device button.
     */
    String currentDeviceAddress = null;

    /**
     * Stays true until connector.readCSBatteryLevel() returns true, so a battery read is requested
     * on every cadence update until one request is accepted.
     */
    boolean isNeedReadBatteryLevel = true;

    /**
     * Running total: each cadence update adds its distance here, and nothing in this activity
     * resets it after initView.
     */
    double distance = 0;

    LinearLayout dataLayout, cs2DataLayout;

    RelativeLayout discoveryLayout, speedLayout, distanceLayout, cadenceLayout, paramLayout, powerLayout;

    RelativeLayout cs2CadenceLayout, cs2SwitchLayout, setDefaultLayout;

    LinearLayout cs2SpeedLayout;

    RelativeLayout cs2WheelLayout;

    Button setDefaultButton;

    Spinner circumferenceSpinner;

    EditText editText;

    /**
     * Wheel circumference sent to the connector and stored with the preferred device; editors
     * accept only 0 to 2400, and 0 is used when nothing is stored.
     */
    private int circumference = 0;

    private ImageView cs2Image;

    //0：踏频速度一体 1：踏频 2：速度
    int cadenceType = -1;

    //0：速度模式 1：踏频模式
    private int currentMode;


    /**
     * True only when BLE is supported and already enabled in initView, or after the enable request
     * returns RESULT_OK; onStart scans only while it is true.
     */
    private boolean canScanBle = false;

    /**
     * Entry i of CYCLE_TYPE labels value i of CYCLE_TYPE_VALUE, so both arrays must keep the same
     * length and order.
     */
    private static final String[] CYCLE_TYPE = {"未设置", "700c (2170)", "26 x 1.75 (2050)", "20 x 1.75 (1580)"};
    private static final int[] CYCLE_TYPE_VALUE = {0, 2170, 2050, 1580};
    /**
     * Set once the sensor reports a CS2 mode; from then on cadence and battery go to the CS2
     * views, and the preferred-device check reads the CS2 wheel text instead of editText.
     */
    private boolean isSupportSwitchMode = false;

    @Override
    protected int getLayoutId() {
        return R.layout.ble_cadence;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // -1 when the extra is missing; 0, 1 and 2 select different data rows on connect and
        // different preference keys in getPrefCadenceDeviceAddress and setPrefCadenceDevice.
        cadenceType = getIntent().getIntExtra("cadenceType", -1);
        String cadenceTitle = getIntent().getStringExtra("cadenceTitle");

        ListView deviceList = (ListView) findViewById(R.id.ble_cadence_device_list);

        discoveryLayout = (RelativeLayout) findViewById(R.id.cadence_discovery_layout);

        dataLayout = (LinearLayout) findViewById(R.id.cadence_data_layout);
        topBar = (BikeTopBar) findViewById(R.id.bike_top_bar);
        connectInfoView = (TextView) findViewById(R.id.ble_cadence_info);
        txSpeed = (TextView) findViewById(R.id.ble_cadence_speed);
        txDistance = (TextView) findViewById(R.id.ble_cadence_distance);
        txCadence = (TextView) findViewById(R.id.ble_cadence_cadence);
        txHrBattery = (TextView) findViewById(R.id.ble_cadence_battery);
        tvCs2Speed = (TextView) findViewById(R.id.tv_speed);
        tvCs2Distance = (TextView) findViewById(R.id.tv_distance);
        tvCs2Cadence = (TextView) findViewById(R.id.tv_cadence);
        tvCs2Wheel = (TextView) findViewById(R.id.tv_wheel);
        tvCs2Battery = (TextView) findViewById(R.id.tv_power);
        cs2Image = (ImageView) findViewById(R.id.iv_cs2);
        btnSwitchCs2Mode = (Button) findViewById(R.id.btn_switch_mode);
        cs2DataLayout = (LinearLayout) findViewById(R.id.cs2_data_layout);
        setDefaultButton = (Button) findViewById(R.id.ble_button_set_default);
        editText = (EditText) findViewById(R.id.ble_circumference_edit);

        speedLayout = (RelativeLayout) findViewById(R.id.cadence_data_speed_layout);
        distanceLayout = (RelativeLayout) findViewById(R.id.cadence_data_distance_layout);
        cadenceLayout = (RelativeLayout) findViewById(R.id.cadence_data_cadence_layout);
        paramLayout = (RelativeLayout) findViewById(R.id.cadence_data_param_layout);
        powerLayout = (RelativeLayout) findViewById(R.id.cadence_data_power_layout);
        cs2CadenceLayout = (RelativeLayout) findViewById(R.id.cadence_cs2_layout);
        cs2SpeedLayout = (LinearLayout) findViewById(R.id.speed_cs2_layout);
        cs2WheelLayout = (RelativeLayout) findViewById(R.id.wheel_cs2_layout);
        cs2SwitchLayout = (RelativeLayout) findViewById(R.id.rl_switch_cs2_mode);
        setDefaultLayout = (RelativeLayout) findViewById(R.id.rl_set_default);

        circumferenceSpinner = (Spinner) findViewById(R.id.ble_circumference_select);

        distance = 0;

        adapter = new BLKDeviceAdapter(this);
        deviceList.setAdapter(adapter);
        // The scan spinner stops and a loading dialog opens, then the connection is requested with
        // the same device type 2 used for scanning; the handler closes the dialog when a connected
        // or disconnected state arrives.
        deviceList.setOnItemClickListener((parent, view, position, id) -> {
            BLKDeviceSimpleData device = (BLKDeviceSimpleData) adapter.getItem(position);

            // The loading dialog is shown only when the top bar exists, but the connection is
            // requested either way.
            if (topBar != null) {
                topBar.getRightView().clearAnimation();
                topBar.setShowRightIv(false);
                showCustomLoadingDialog("正在连接");
            }
            // Must be set before connectDevice, because the handler compares it with the stored
            // preferred address as soon as the connected state arrives.
            currentDeviceAddress = device.getAddress();
            connector.connectDevice(device.getAddress(), 2, 1);

        });

        // The listener must exist before the connector; a negative init result is only logged
        // below, and setup continues.
        connector = new BLKBlueToothConnector(this, connectorListener);
        int r = connector.init(SCAN_PERIOD, RE_CONNECT_TIME);
        // The stored circumference (0 if none) is shown in the CS2 wheel field and pushed to the
        // connector before any device connects.
        circumference = getPrefCadenceCircumference();
        tvCs2Wheel.setText(circumference + "");
        connector.setCirumference(circumference);

        if (r < 0) LogUtil.e(TAG, "BLK connector init error:" + r);

        topBar.setCenterText(cadenceTitle);

        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Every edit of the circumference field is parsed and range-checked; a valid value goes to
        // the connector and is saved only if the connected sensor is already the preferred one.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                String et = editText.getText().toString().trim();
                // Empty text is ignored; a value such as "2600" fails the 0 to 2400 check and only
                // raises a toast, so the connector does not get it.
                if (!StringUtil.isEmpty(et)) {
                    try {
                        circumference = Integer.parseInt(et);
                    } catch (NumberFormatException e) {
                        showShortToast("轮径设置有误");
                        return;
                    }
                    //暂定轮胎参数范围0 ~ 2400
                    if (2400 >= circumference && circumference >= 0) {
                        connector.setCirumference(circumference);
                        // Saving only for the bound device keeps the stored circumference tied to
                        // the stored preferred address.
                        if (currentDeviceAddress.equals(getPrefCadenceDeviceAddress())) {//进行了绑定才写
                            setPrefCadenceDevice(currentDeviceAddress, circumference);
                        }
                    } else {
                        showShortToast("轮径设置有误");
                    }
                }
            }
        });

        // If BLE is supported but off, the user is asked to turn it on with request code 1 and
        // setup returns; onActivityResult starts the scan. Without BLE support canScanBle stays
        // false and no scan starts.
        if (BleManager.getInstance().isSupportBle()) {
            if (!BleManager.getInstance().isBlueEnable()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, 1);
                return;
            }
            canScanBle = true;
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs every time the activity becomes visible, so coming back from the background starts
        // a new scan if scanning is allowed.
        if (canScanBle) {
            showScan();
        }
    }

    /**
     * A linear interpolator keeps the top-bar icon turning at a steady speed during the scan; the
     * list click handler clears that animation.
     */
    private void showScan() {
        topBar.setShowRightIv(true);
        Animation rotate = AnimationUtils.loadAnimation(this, R.anim.rotate);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        topBar.getRightView().startAnimation(rotate);
        showShortToast("正在搜索");
        connector.startScanWithDeviceType(2, false, null, null);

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
        // The connector is stopped before the base class tears down the activity.
        connector.stop();
        super.onDestroy();
    }


    public void onClickBack(View v) {
        finish();
    }

    /**
     * Setting cadenceType to 1 makes later preference reads and writes use the "cadence" key; the
     * button label offers the opposite mode.
     */
    private void showCs2CadenceView() {

        cadenceType = 1;
        cs2CadenceLayout.setVisibility(View.VISIBLE);
        cs2SpeedLayout.setVisibility(View.GONE);
        cs2WheelLayout.setVisibility(View.GONE);
        cs2Image.setImageResource(R.drawable.cs2_cadence);
        topBar.setCenterText(getString(R.string.ble_cadence_select_cadence));
        btnSwitchCs2Mode.setText("切换CS2为速度模式");

    }

    /**
     * Setting cadenceType to 2 moves later preference reads and writes to the "cadence2" key and
     * shows the wheel row, which the speed mode needs.
     */
    private void showCs2SpeedView() {

        LogUtil.i(TAG, "当前轮径：" + circumference);
        cadenceType = 2;
        cs2CadenceLayout.setVisibility(View.GONE);
        cs2SpeedLayout.setVisibility(View.VISIBLE);
        cs2WheelLayout.setVisibility(View.VISIBLE);
        cs2Image.setImageResource(R.drawable.cs2_speed);
        topBar.setCenterText(getString(R.string.ble_cadence_select_speed));
        btnSwitchCs2Mode.setText("切换CS2为踏频模式");

    }

    /**
     * Toggles the preferred status of the connected sensor. If it is already stored, the entry is
     * cleared. Otherwise the circumference is checked for speed-capable types (0 and 2) and the
     * address is stored under the keys for cadenceType.
     */
    public void btnSetDefaultDevice_Click(View v) {

        String stored = getPrefCadenceDeviceAddress();

        if (currentDeviceAddress.equals(stored)) {// reset

            // Passing null to SharedPreferences.Editor.putString removes the key; for type 2 the
            // stored circumference is also set to 0, and for type 1 only "cadence" is touched.
            setPrefCadenceDevice(null, 0);
            setDefaultButton.setText("设置首选设备");

            Toast.makeText(this, "该设备已取消首选设置。", Toast.LENGTH_SHORT).show();

        } else {

            // In CS2 mode the wheel value was already range-checked by setWheel, so only an empty
            // field is refused; otherwise editText is parsed again here, because its watcher skips
            // empty or invalid input.
            if (cadenceType == 0 || cadenceType == 2) {
                if (isSupportSwitchMode) {
                    if (tvCs2Wheel.getText().toString().trim().isEmpty()) {
                        showShortToast("轮径不能为空");
                        return;
                    }
                } else {
                    String editTxt = editText.getText().toString().trim();
                    if (StringUtil.isEmpty(editTxt)) {
                        showShortToast("轮径不能为空");
                        return;
                    } else {
                        try {
                            circumference = Integer.parseInt(editTxt);
                        } catch (NumberFormatException e) {
                            showShortToast("轮径设置有误");
                            return;
                        }
                        //暂定轮胎参数范围0 ~ 2400
                        if (2400 < circumference || circumference < 0) {
                            showShortToast("轮径设置有误");
                            return;
                        }
                    }
                }

            }
            // Type 0 writes "cadence", "cadence2" and the circumference together, which is what
            // the connected-state check later needs for both keys to match.
            if (cadenceType == 0) {
                connector.setCirumference(circumference);
                setPrefCadenceDevice(currentDeviceAddress, circumference);
                setDefaultButton.setText("取消首选设备");
                Toast.makeText(this, "该设备已设置为首选，骑行时可以自动发现并采集踏频和速度数据了。", Toast.LENGTH_SHORT).show();
            } else if (cadenceType == 1) {
                //判断当前手机是不是华为设备
                if (OSUtils.isHuaWei()) {
                    // When the OSUtils check passes and second-cadence, heart-rate and power
                    // addresses are all stored for another sensor, the user must pick heart rate
                    // or power to clear before this sensor is stored. checkedIndex starts at 0 to
                    // match setCheckedIndex(0).
                    checkedIndex = 0;
                    String cadence2 = ShareUtils.getDeviceCadence2Mac(getApplicationContext());
                    String heart = ShareUtils.getDeviceHeartRateMac(getApplicationContext());
                    String power = ShareUtils.getDevicePowerMac(getApplicationContext());
                    if (!StringUtil.isEmpty(cadence2) && !StringUtil.isEmpty(heart) && !StringUtil.isEmpty(power)) {
                        if (!cadence2.equals(currentDeviceAddress)) {
                            final String[] items = new String[]{"心率带", "功率计"};
                            new QMUIDialog.CheckableDialogBuilder(this)
                                    .setTitle(getString(R.string.device_cadence_set_tip))
                                    .setCheckedIndex(0)
                                    .addItems(items, (dialog, which) -> checkedIndex = which)
                                    .addAction("取消", (dialog, index) -> dialog.dismiss())
                                    .addAction(0, "确定", 2, (dialog, index) -> {
                                        dialog.dismiss();
                                        toSetMoreDevice();
                                    })
                                    .create().show();
                            // In this case nothing is stored unless the dialog is confirmed;
                            // cancel just closes it.
                            return;
                        }
                    }
                    setDeviceCadenceMac();
                } else {
                    setDeviceCadenceMac();
                }

            } else if (cadenceType == 2) {

                //判断当前手机是不是华为设备
                if (OSUtils.isHuaWei()) {
                    // Same rule for speed sensors, with three choices: confirming clears the
                    // chosen cadence, heart-rate or power entry, and then toSetMoreSpeedDevice
                    // stores this sensor.
                    checkedIndex = 0;
                    String cadenceMac = ShareUtils.getDeviceCadenceMac(getApplicationContext());
                    String heartMac = ShareUtils.getDeviceHeartRateMac(getApplicationContext());
                    String powerMac = ShareUtils.getDevicePowerMac(getApplicationContext());
                    if (!StringUtil.isEmpty(cadenceMac) && !StringUtil.isEmpty(heartMac) && !StringUtil.isEmpty(powerMac)) {
                        if (!cadenceMac.equals(currentDeviceAddress)) {
                            final String[] items = new String[]{"踏频器", "心率带", "功率计"};
                            new QMUIDialog.CheckableDialogBuilder(this)
                                    .setTitle(getString(R.string.device_speed_set_tip))
                                    .setCheckedIndex(0)
                                    .addItems(items, (dialog, which) -> checkedIndex = which)
                                    .addAction("取消", (dialog, index) -> dialog.dismiss())
                                    .addAction(0, "确定", 2, (dialog, index) -> {
                                        dialog.dismiss();
                                        toSetMoreSpeedDevice();
                                    })
                                    .create().show();
                            return;
                        }
                    }
                    setDeviceSpeedMac();
                } else {
                    setDeviceSpeedMac();
                }

            }

        }

    }

    /**
     * Requests the other mode from the sensor: currentMode 0 asks for cadence, and any other value
     * asks for speed. The views change only when a CS2UPDATE message reports the new mode.
     */
    public void btnSetCs2Mode_Click(View v) {

        if (currentMode == 0) {//当前是速度模式

            connector.setCs2CadenceMode();

        } else {

            connector.setCs2SpeedMode();

        }

    }

    /**
     * The local EditText shadows the editText field. On confirm, a valid value from 0 to 2400
     * replaces circumference, and anything else raises a toast and keeps the old value. The result
     * is then shown, sent to the connector and saved if this sensor is the bound one; e.g. "3000"
     * leaves 2170 in place.
     */
    public void setWheel(View view) {
        final EditText editText = new EditText(this);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setText("" + circumference);
        AlertDialog.Builder inputDialog = new AlertDialog.Builder(this);
        inputDialog.setTitle("设置轮径").setView(editText);
        inputDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        inputDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    int cir = Integer.parseInt(editText.getText().toString());
                    //暂定轮胎参数范围0 ~ 2400
                    if (2400 >= cir && cir >= 0) {
                        circumference = cir;
                    } else {
                        showShortToast("轮径设置有误");
                    }
                } catch (NumberFormatException e) {
                    showShortToast("轮径设置有误");
                }
                tvCs2Wheel.setText(circumference + "");
                connector.setCirumference(circumference);
                if (currentDeviceAddress.equals(getPrefCadenceDeviceAddress())) {//进行了绑定才写
                    setPrefCadenceDevice(currentDeviceAddress, circumference);
                }
            }
        }).show();
    }

    /**
     * Index of the item picked in the checkable dialog; a confirm without touching the list keeps
     * 0, the first item.
     */
    private int checkedIndex = 0;

    /**
     * Keys come from the current cadenceType through setPrefCadenceDevice; for type 2 this writes
     * "cadence2" and the circumference.
     */
    private void setDeviceSpeedMac() {
        connector.setCirumference(circumference);
        setPrefCadenceDevice(currentDeviceAddress, circumference);
        setDefaultButton.setText("取消首选设备");
        Toast.makeText(this, "该设备已设置为首选，骑行时可以自动发现并采速度数据了。", Toast.LENGTH_SHORT).show();
    }

    /**
     * Clears the heart-rate entry (index 0) or the power entry (index 1); any other index falls
     * back to heart rate, and then this sensor is stored as the cadence device.
     */
    private void toSetMoreDevice() {
        switch (checkedIndex) {
            case 0:
                ShareUtils.saveDeviceHeartRateMac(this, "");
                ShareUtils.saveDeviceHeartRateName(this, "");
                break;
            case 1:
                ShareUtils.saveDevicePowerType(this, "");
                ShareUtils.saveDevicePowerMac(this, "");
                break;
            default:
                ShareUtils.saveDeviceHeartRateMac(this, "");
                ShareUtils.saveDeviceHeartRateName(this, "");
        }
        setDeviceCadenceMac();
    }


    /**
     * Index 0 clears the stored cadence address, 1 the heart-rate entry and 2 the power entry;
     * other values clear the cadence address, and then this sensor is stored as the speed device.
     */
    private void toSetMoreSpeedDevice() {
        switch (checkedIndex) {
            case 0:
                ShareUtils.saveDeviceCadenceMac(this, "");
                break;
            case 1:
                ShareUtils.saveDeviceHeartRateMac(this, "");
                ShareUtils.saveDeviceHeartRateName(this, "");
                break;
            case 2:
                ShareUtils.saveDevicePowerType(this, "");
                ShareUtils.saveDevicePowerMac(this, "");
                break;
            default:
                ShareUtils.saveDeviceCadenceMac(this, "");
        }
        setDeviceSpeedMac();
    }

    /**
     * For type 1, setPrefCadenceDevice writes only the "cadence" key, so the circumference goes to
     * the connector but is not saved.
     */
    private void setDeviceCadenceMac() {
        connector.setCirumference(circumference);
        setPrefCadenceDevice(currentDeviceAddress, circumference);
        setDefaultButton.setText("取消首选设备");
        Toast.makeText(this, "该设备已设置为首选，骑行时可以自动发现并采集踏频数据了。", Toast.LENGTH_SHORT).show();
    }

    /**
     * Types 0 and 1 read "cadence", type 2 reads "cadence2", and any other type gets "" without a
     * read; a missing key also gives "".
     */
    private String getPrefCadenceDeviceAddress() {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("bluetooth_devices", Context.MODE_MULTI_PROCESS);

        String ret = "";
        if (cadenceType == 0 || cadenceType == 1) {
            ret = prefs.getString("cadence", "");
        } else if (cadenceType == 2) {
            ret = prefs.getString("cadence2", "");
        }

        return ret;
    }

    /**
     * Always reads "cadence2" whatever the type; type 0 needs it because both keys must hold the
     * same address for that sensor to count as preferred.
     */
    private String getPrefCadenceDeviceAddress2() {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("bluetooth_devices", Context.MODE_MULTI_PROCESS);
        String ret = prefs.getString("cadence2", "");
        return ret;
    }

    private int getPrefCadenceCircumference() {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("bluetooth_devices", Context.MODE_MULTI_PROCESS);

        // Returns 0 when no circumference has been stored.
        return prefs.getInt("circumference", 0);
    }


    /**
     * Key mapping: type 1 writes "cadence"; type 2 writes "cadence2" and "circumference"; type 0
     * writes all three. Any other type writes nothing but still commits.
     */
    private void setPrefCadenceDevice(String address, int circumference) {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("bluetooth_devices", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = prefs.edit();
        if (cadenceType == 1) {
            edit.putString("cadence", address);
        } else if (cadenceType == 2) {
            edit.putString("cadence2", address);
            edit.putInt("circumference", circumference);
        } else if (cadenceType == 0) {
            edit.putString("cadence", address);
            edit.putInt("circumference", circumference);
            edit.putString("cadence2", address);//两个一起设置
        }
        // commit writes synchronously, so getPref reads later in the same handler pass see the new
        // values; its boolean result is not checked.
        edit.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the enable request in initView; if the user refuses, no scan is
        // started.
        if (resultCode == RESULT_OK && requestCode == 1) {
            canScanBle = true;
            showScan();
        }
    }

    /**
     * Time of the last list refresh for an already-listed sensor; starts at 0, so the first such
     * refresh happens at once.
     */
    long lastNotificationTime = 0;

    /**
     * Each callback this screen uses copies its values into a Bundle and sends it to handler, so
     * views are changed only in handleMessage. The heart-rate, single-speed and max-heart
     * callbacks do nothing here.
     */
    public final BLKBlueToothConnectorListener connectorListener = new BLKBlueToothConnectorListener() {

        @Override
        public void heartRateUpdate(String address, int heartBeat) {

        }

        @Override
        public void connectorStatChanged(final BluetoothDevice device, int deviceType, int stat, int signalStrength) {

            LogUtil.i(TAG, "connector stat changed :" + stat + ",deviceType:" + deviceType);

            Message m = new Message();
            m.what = ConnectorStatChanged;
            Bundle b = new Bundle();
            b.putInt("state", stat);
            b.putInt("type", deviceType);
            b.putString("address", device.getAddress());
            // The device name may be null; the scan branch of the handler checks for an empty name
            // before filtering by it.
            b.putString("name",device.getName());
            b.putInt("rssi", signalStrength);
            m.setData(b);
            handler.sendMessage(m);
        }

        @Override
        public void singleSpeedUpdate(String address, BLKBlueToothCadenceInfo cadenceInfo) {

        }

        @Override
        public void cadenceUpdate(String address, BLKBlueToothCadenceInfo cadenceInfo) {

            Message m = new Message();
            m.what = CadenceUpdate;
            Bundle b = new Bundle();
            // The handler adds each distance value to the running total, and shows speed
            // multiplied by 3.6 as km/h.
            b.putLong("cadence", cadenceInfo.getCadence());
            b.putDouble("distance", cadenceInfo.getDistance());
            b.putDouble("speed", cadenceInfo.getSpeed());
            b.putString("address", address);
            m.setData(b);
            handler.sendMessage(m);
            // Once readCSBatteryLevel returns true the flag stays false, so no more battery reads
            // are requested while this activity lives.
            if (isNeedReadBatteryLevel) {
                isNeedReadBatteryLevel = !connector.readCSBatteryLevel();
            }
        }

        @Override
        public void batteryUpdate(String address, int batteryLevel) {

            LogUtil.i(TAG, "battery changed :" + batteryLevel);
            Message m = new Message();
            m.what = BatteryUpdate;
            Bundle b = new Bundle();
            b.putInt("level", batteryLevel);
            m.setData(b);
            handler.sendMessage(m);

        }

        @Override
        public void onReadMaxHeart(int i) {

        }

        @Override
        public void onSetMaxHeartRateSuccess(int i) {

        }

        @Override
        public void onCs2ModeReadSuccess(int cs2Mode) {

            LogUtil.i(TAG, "on cs2 check mode:" + cs2Mode);
            Message m = new Message();
            m.what = CS2UPDATE;
            Bundle b = new Bundle();
            b.putInt("mode", cs2Mode);
            m.setData(b);
            handler.sendMessage(m);

        }
    };

    /**
     * A Handler built with the no-argument constructor is bound to the looper of the thread that
     * creates the activity. Messages are routed by their what code, and types 2 state changes,
     * cadence, CS2 mode and battery each have a branch.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == ConnectorStatChanged) {
                int state = msg.getData().getInt("state");
                int type = msg.getData().getInt("type");
                int rssi = msg.getData().getInt("rssi");
                String address = msg.getData().getString("address");
                String info = "";
                // Only device type 2 states update the screen; for other types info stays empty,
                // and the status line is cleared.
                if (type == 2) {
                    // On connect the scan list is hidden and the data rows are chosen by
                    // cadenceType: 1 shows cadence and power, 2 shows speed, distance, parameter
                    // and power, and any other value shows all five.
                    if (state == BluetoothProfile.STATE_CONNECTED) {
                        info = "踏频器设备连接" + address;
                        discoveryLayout.setVisibility(View.GONE);
                        dataLayout.setVisibility(View.VISIBLE);
                        setDefaultLayout.setVisibility(View.VISIBLE);
                        cs2SwitchLayout.setVisibility(View.GONE);
                        if (cadenceType == 1) {
                            speedLayout.setVisibility(View.GONE);
                            distanceLayout.setVisibility(View.GONE);
                            cadenceLayout.setVisibility(View.VISIBLE);
                            paramLayout.setVisibility(View.GONE);
                            powerLayout.setVisibility(View.VISIBLE);
                        } else if (cadenceType == 2) {
                            speedLayout.setVisibility(View.VISIBLE);
                            distanceLayout.setVisibility(View.VISIBLE);
                            cadenceLayout.setVisibility(View.GONE);
                            paramLayout.setVisibility(View.VISIBLE);
                            powerLayout.setVisibility(View.VISIBLE);
                        } else {
                            speedLayout.setVisibility(View.VISIBLE);
                            distanceLayout.setVisibility(View.VISIBLE);
                            cadenceLayout.setVisibility(View.VISIBLE);
                            paramLayout.setVisibility(View.VISIBLE);
                            powerLayout.setVisibility(View.VISIBLE);
                        }
                        closeCustomLoadingDialog();
                        if (cadenceType == 0) {
                            // Type 0 counts as preferred only when both "cadence" and "cadence2"
                            // hold this address; a stored circumference is copied into the field
                            // only when it is above 0.
                            if (currentDeviceAddress.equals(getPrefCadenceDeviceAddress()) && currentDeviceAddress.equals(getPrefCadenceDeviceAddress2())) {
                                setDefaultButton.setText("取消首选设备");
                                circumference = getPrefCadenceCircumference();
                                if (circumference > 0) {
                                    editText.setText("" + circumference);
                                }
                            } else {
                                setDefaultButton.setText("设为首选设备");
                            }
                        } else if (cadenceType == 1) {
                            if (currentDeviceAddress.equals(getPrefCadenceDeviceAddress())) {
                                setDefaultButton.setText("取消首选设备");
                            } else {
                                setDefaultButton.setText("设为首选设备");
                            }
                        } else if (cadenceType == 2) {
                            if (currentDeviceAddress.equals(getPrefCadenceDeviceAddress())) {
                                setDefaultButton.setText("取消首选设备");
                                circumference = getPrefCadenceCircumference();
                                if (circumference > 0) {
                                    editText.setText("" + circumference);
                                    tvCs2Wheel.setText(circumference + "");
                                }
                            } else {
                                setDefaultButton.setText("设为首选设备");
                            }
                        }
                    } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
                        // A disconnect closes any loading dialog and blanks speed and cadence in
                        // both layouts; distance and battery keep their last values.
                        info = "踏频器设备连接中断" + address;
                        closeCustomLoadingDialog();
                        txSpeed.setText("--");
                        tvCs2Speed.setText("--");
                        txCadence.setText("--");
                        tvCs2Cadence.setText("--");
                    } else if (state == 1) {

                        // State 1 is handled as a scan result: the sensor is added to or refreshed
                        // in the list, with "(首选)" added to the name of the stored preferred
                        // device.
                        info = "发现踏频器设备" + address;

                        BLKDeviceSimpleData bld = new BLKDeviceSimpleData();
                        String name = msg.getData().getString("name");
                        //过滤掉bb power功率计
                        if (!StringUtil.isEmpty(name) && name.toLowerCase().startsWith("bb power")) {
                            // This return also skips the status-line update at the end of the
                            // branch.
                            return;
                        }
                        //读取首选设备
                        String stored = getPrefCadenceDeviceAddress();
                        // Read for the type 0 check below, where a sensor is marked preferred only
                        // if both stored keys match it.
                        String  cadence2Address=getPrefCadenceDeviceAddress2();

                        if (cadenceType == 0) {
                            if (address.equals(stored) && address.equals(cadence2Address)) {
                                name += ("(首选)") ;
                                bld.setName(name);
                            } else {
                                bld.setName(name);
                            }
                        } else {
                            if (address.equals(stored)) {
                                name += ("(首选)") ;
                                bld.setName(name);
                            } else {
                                bld.setName(name);
                            }
                        }
                        bld.setAddress(address);
                        bld.setSignalIntensity(rssi);

                        LogUtil.e("rssi-----", rssi + "");


                        //remove duplicates
                        if (adapter.getPostionOfItem(bld, rssi) == -1) {

                            // A sensor not yet in the adapter is added and the list redraws at
                            // once.
                            adapter.addItem(bld);

                            adapter.notifyDataSetChanged();

                        } else {
                            // 不断刷新ui
                            long curr = System.currentTimeMillis();
                            // Known sensors redraw at most once per 1000 ms; e.g. results at 0,
                            // 400 and 1100 ms after a refresh redraw only at 1100.
                            if (curr - lastNotificationTime >= 1000) {
                                adapter.notifyDataSetChanged();
                                lastNotificationTime = curr;
                            }
                        }
                    }
                }

                // Set for every message of this kind, so a state that matched no branch clears the
                // status line.
                connectInfoView.setText(info);


            } else if (msg.what == CadenceUpdate) {
                long cadence_times = msg.getData().getLong("cadence");
                double distanceAdd = msg.getData().getDouble("distance");
                double speed = msg.getData().getDouble("speed");
                String address = msg.getData().getString("address");

                // Speed is multiplied by 3.6 for the km/h label, e.g. 5.0 becomes "18.00 km/h".
                // The distance total goes to the CS2 or standard views depending on
                // isSupportSwitchMode.
                distance += distanceAdd;
                if (isSupportSwitchMode) {
                    tvCs2Cadence.setText(cadence_times + "");
                    tvCs2Speed.setText(df2.format(speed * 3.6) + " km/h");
                    tvCs2Distance.setText(df0.format(distance) + " m");
                } else {
                    txCadence.setText(cadence_times + "");
                    txSpeed.setText(df2.format(speed * 3.6) + " km/h");
                    txDistance.setText(df0.format(distance) + " m");
                }

            } else if (msg.what == CS2UPDATE) {
                // A reported mode switches the screen to the CS2 layout for good. Mode 0 shows the
                // speed view and mode 1 the cadence view; any other value leaves cadenceType and
                // the views as they were, but still stores currentMode.
                int mode = msg.getData().getInt("mode");
                isSupportSwitchMode = true;
                discoveryLayout.setVisibility(View.GONE);
                dataLayout.setVisibility(View.GONE);
                cs2DataLayout.setVisibility(View.VISIBLE);
                setDefaultLayout.setVisibility(View.VISIBLE);
                cs2SwitchLayout.setVisibility(View.VISIBLE);
                currentMode = mode;
                LogUtil.i(TAG, "currentDeviceAddress:" + currentDeviceAddress);
                LogUtil.i(TAG, "getPrefCadenceDeviceAddress:" + getPrefCadenceDeviceAddress());
                if (mode == 0) {
                    showCs2SpeedView();
                } else if (mode == 1) {
                    showCs2CadenceView();
                }
                // This check runs after showCs2SpeedView or showCs2CadenceView updates
                // cadenceType, so it reads the key of the type the device just reported.
                if (currentDeviceAddress.equals(getPrefCadenceDeviceAddress())) {
                    setDefaultButton.setText("取消首选设备");
                } else {
                    setDefaultButton.setText("设为首选设备");
                }
            } else if (msg.what == BatteryUpdate) {
                // The CS2 layout shows the level with a percent sign, and the standard layout
                // shows the bare number.
                int battery = msg.getData().getInt("level");
                if (isSupportSwitchMode) {
                    tvCs2Battery.setText(battery + "%");
                } else {
                    txHrBattery.setText("" + battery);
                }

            }
        }
    };
}
