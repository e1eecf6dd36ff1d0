/*
 * Serves as the entry screen for Bluetooth accessories: on creation it checks for BLE support and
 * a Bluetooth adapter, then asks for the runtime permissions that fit the Android release. Each
 * click handler opens a scan or setup screen, and its intent extras pick the device kind. When
 * either check fails, the screen shows a toast and finishes before any permission request is made.
 * EventBus registration comes first in initView and is undone in onDestroy, so the pair stays
 * matched even when the screen finishes early.
 */
package com.mibelix.ibike.module.device;

import android.Manifest;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.device.igs.IgsScanActivity;
import com.mibelix.ibike.module.device.inbike.ScanInBikeActivity;
import com.mibelix.ibike.module.device.inbike.bean.DeviceScanned;
import com.mibelix.ibike.module.device.inbike.bindinbike.UtilsL;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Bluetooth device entry Activity: heart rate, cadence, power and other Bluetooth devices
 */
public class BlueToothActivity extends BaseActivity {

    private static final String TAG = "BlueToothActivity";
    /**
     * Held per instance, so onDestroy resets only this Activity's adapter reference to null.
     */
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Written only from the result of an RxPermissions request, so it stays false when the
     * permissions were already held and no request was made.
     */
    private boolean checkPermissionResult = false;

    @Override
    protected int getLayoutId() {
        return R.layout.bluetooth;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        // Check if BLE is supported on the device.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, "您的系统不支持BLE蓝牙设备", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Initializes a Bluetooth adapter.  For API level 18 and above, get a reference to
        // BluetoothAdapter through BluetoothManager.
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // getSystemService can return null, which leaves mBluetoothAdapter null so that the check
        // below ends the screen.
        if (bluetoothManager != null) {
            mBluetoothAdapter = bluetoothManager.getAdapter();
        }

        // Checks if Bluetooth is supported on the device.
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, "您的系统不支持蓝牙设备", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // From Android 12 (VERSION_CODES.S, API 31), scanning and connecting need BLUETOOTH_SCAN
        // and BLUETOOTH_CONNECT. Older releases need the legacy BLUETOOTH and BLUETOOTH_ADMIN
        // permissions plus the location pair, because BLE scan results there depend on location
        // access.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            checkPermission(new String[]{Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN});
        } else {
            checkPermission(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN});
        }
    }

    /**
     * Walks at most 100 of the running services reported by ActivityManager and returns true on
     * the first one whose class name equals className exactly, so a fully qualified name is
     * needed.
     */
    public Boolean isServiceRunning(Context mContext, String className) {
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo serviceInfo : activityManager.getRunningServices(100)) {
            if (className.equals(serviceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing when UtilsL.hasPermission reports the permissions as held. Otherwise it first
     * shows an explanation tip, and only if the user accepts does RxPermissions request the whole
     * array. That request emits one combined flag, so refusing any single permission shows the tip
     * toast and finishes the screen. Declining the tip leaves the screen open and makes no
     * request.
     */
    private void checkPermission(final String[] permission) {
        final RxPermissions rxPermissions = new RxPermissions(this);
        if (!UtilsL.hasPermission(this, permission)) {
            UtilsL.showPermissionTip(this, "示例骑行需要蓝牙权限以连接设备", "", permitted -> {
                if (permitted) {
                    rxPermissions.request(permission).subscribe(granted -> {
                        checkPermissionResult = granted;
                        if (!granted) {
                            showShortToast(getResources().getString(R.string.app_permission_tip));
                            finish();
                        }
                    });
                }
            }, Arrays.toString(permission));
        }
    }

    @Override
    protected void onDestroy() {
        mBluetoothAdapter = null;
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Heart rate
     */
    public void onClickHeartRate(View view) {
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, "获取蓝牙适配器失败", Toast.LENGTH_SHORT).show();
            return;
        }

        startActivity(new Intent(this, BLKHeartRateActivity.class));
    }

    /**
     * cadenceType 1 pairs with the cadence title, 2 with the speed title and 0 with the combined
     * title.
     */
    public void onClickCadence(View view) {
        toSetCadence(1, getString(R.string.ble_cadence_select_cadence));
    }

    public void onClickSpeed(View view) {
        toSetCadence(2, getString(R.string.ble_cadence_select_speed));
    }

    public void onClickCadenceSpeed(View view) {
        toSetCadence(0, getString(R.string.ble_cadence_select_all));
    }

    /**
     * The extra keys "cadenceType" and "cadenceTitle" must match what BLKCadenceActivity reads.
     * onClickShoes writes the same keys directly, with type 1.
     */
    private void toSetCadence(int cadenceType, String cadencceTitle) {
        Intent intent = new Intent(this, BLKCadenceActivity.class);
        intent.putExtra("cadenceType", cadenceType);
        intent.putExtra("cadenceTitle", cadencceTitle);
        startActivity(intent);
    }

    public void onClickCycleComputer(View view) {
        Intent intent = new Intent(this, ScanInBikeActivity.class);
        startActivity(intent);
    }

    /**
     * The power meter and power trainer entries pass the same service UUID and differ only in
     * title. DevicePowerActivity filters its scan by this UUID and, since it is not the trainer
     * UUID checked there, opens DevicePowerOperateActivity.
     */
    public void onClickPower(View view) {
        Intent intent = new Intent(this, DevicePowerActivity.class);
        intent.putExtra("title", "蓝牙功率计");
        intent.putExtra("uuid", "00001818-0000-1000-8000-00805f9b34fb");
        startActivity(intent);
    }

    /**
     * Power trainer
     */
    public void onClickPowerDevice(View view) {
        Intent intent = new Intent(this, DevicePowerActivity.class);
        intent.putExtra("title", "功率骑行台");
        intent.putExtra("uuid", "00001818-0000-1000-8000-00805f9b34fb");
        startActivity(intent);
    }

    /**
     * Indoor training apparatus
     */
    public void onClickFitMachineDevice(View view) {
        // DevicePowerActivity compares against this UUID both to open DeviceFtmsOperateActivity
        // and to post a DeviceEvent on disconnect.
        Intent intent = new Intent(this, DevicePowerActivity.class);
        intent.putExtra("title", "智能骑行台");
        intent.putExtra("uuid", "00001826-0000-1000-8000-00805f9b34fb");
        startActivity(intent);
    }

    /**
     * Smart cycling shoes
     */
    public void onClickShoes(View view) {
        Intent intent = new Intent(this, BLKCadenceActivity.class);
        intent.putExtra("cadenceTitle", "智能骑行鞋");
        intent.putExtra("cadenceType", 1);
        startActivity(intent);
    }

    /**
     * IgS 设备
     */
    public void onClickIgsDevice(View view) {
        // Uses BaseActivity's class-based startActivity helper and passes no extras.
        startActivity(IgsScanActivity.class);
    }

    public void onClickBack(View view) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void eventService(DeviceScanned event) {
    }
}
