/*
 * Reads the saved sensor MACs and wheel circumference, turns them into a connection list, and
 * drives a DeviceBleHelper that connects, enables notifications and reconnects. It forwards heart
 * rate, cadence, speed, power, disconnects and the single-speed mode flag to a
 * BikeBleDeviceWorkManagerHelperInterface. checkBleSupportAndStatus builds the listener and helper
 * once, and the listener's callbacks chain connect results into notifyDevices and reConnectTimer.
 * release destroys the helper and drops the listener and interface. After that, every forwarding
 * call does nothing, because each one checks the interface for null.
 */
package com.mibelix.ibike.module.ride.helper;

import android.bluetooth.BluetoothGatt;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.module.device.BLKBlueTooth.BLKBlueToothCadenceInfo;
import com.mibelix.ibike.module.device.bean.DeviceConnect;
import com.mibelix.ibike.module.device.helper.DeviceBleHelper;
import com.mibelix.ibike.module.device.helper.DeviceBleListener;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import java.util.ArrayList;

/**
 * BikeRide BLE管理助手类
 * 外部调用顺序：
 * 1. onCreate时执行 checkBleSupportAndStatus
 * 2. 销毁时执行 release
 */

public class BikeBleDeviceWorkManagerHelper {
    private static final String TAG = "BikeBleDeviceWorkManagerHelper";
    /**
     * Created on the first check that finds a saved MAC and kept until release; while it exists, a
     * repeated check does not rebuild the connection.
     */
    private DeviceBleHelper deviceBleHelper;

    private DeviceBleListener deviceBleListener;
    private BikeBleDeviceWorkManagerHelperInterface bleDeviceWorkManagerHelperInterface;

    public BikeBleDeviceWorkManagerHelper(BikeBleDeviceWorkManagerHelperInterface bleDeviceWorkManagerHelperInterface) {
        this.bleDeviceWorkManagerHelperInterface = bleDeviceWorkManagerHelperInterface;
    }

    /**
     * 启动时的检查
     * 第一：查询系统支持ble情况
     * 第二：本地是否保存了设置的信息
     */
    public void checkBleSupportAndStatus() {
        // 获取蓝牙状态
        boolean isBleSupport = BleManager.getInstance().isSupportBle();
        // BLE支持才能进行蓝牙的处理
        if (isBleSupport) {
            // 获取轮周
            int deviceModel = ShareUtils.getDeviceCircumference(IBikeApp.getContext());
            // 得到配对过的unique
            String deviceCadenceMac = ShareUtils.getDeviceCadenceMac(IBikeApp.getContext());
            String deviceCadence2Mac = ShareUtils.getDeviceCadence2Mac(IBikeApp.getContext());
            String deviceHeartRateMac = ShareUtils.getDeviceHeartRateMac(IBikeApp.getContext());
            String deviceHeartRateName = null;
            String devicePowerMac = ShareUtils.getDevicePowerMac(IBikeApp.getContext());
            // When no MAC is saved, nothing is created, so deviceBleHelper stays null and
            // setCancelTimer and release have nothing to act on.
            if (StringUtil.isEmpty(deviceCadenceMac)
                    && StringUtil.isEmpty(deviceCadence2Mac)
                    && StringUtil.isEmpty(deviceHeartRateMac)
                    && StringUtil.isEmpty(devicePowerMac)) {
                // 所有的信息都保存为空，则不进行bluetooth相关操作
                return;
            } else {
                // 拼接成一个list进行处理
                ArrayList<DeviceConnect> deviceConnectList = new ArrayList<DeviceConnect>();
                // 如果都不为空
                if (!StringUtil.isEmpty(deviceCadenceMac) && !StringUtil.isEmpty(deviceCadence2Mac)) {
                    // Equal MACs give one entry of type 4, and single-speed mode is on only if a
                    // circumference is saved: for example, 2096 gives true and 0 gives false.
                    if (deviceCadenceMac.equals(deviceCadence2Mac)) {//二者相等说明只是连接了一个2合一设备
                        setIsSingleSpeedBaseMode(deviceModel != 0);
                        deviceConnectList.add(getDeviceConnect(deviceCadenceMac, 4));
                    } else {
                        //非二合一设备(即速度和踏频是分开的)
                        // 不设置，说明是单车轮高骑行
                        if (deviceModel == 0) {
                            // With two different MACs and circumference 0, only the first MAC is
                            // queued, as type 2, and the second MAC is never connected.
                            setIsSingleSpeedBaseMode(false);
                            // 只有踏频
                            deviceConnectList.add(getDeviceConnect(deviceCadenceMac, 2));
                        } else {
                            // 设置了，那就是轮周，两个设备都要
                            setIsSingleSpeedBaseMode(true);
                            // 速度在前面
                            deviceConnectList.add(getDeviceConnect(deviceCadence2Mac, 3));
                            // 踏频靠后
                            deviceConnectList.add(getDeviceConnect(deviceCadenceMac, 2));
                        }
                    }
                } else if (!StringUtil.isEmpty(deviceCadenceMac) && StringUtil.isEmpty(deviceCadence2Mac)) {
                    // 只有踏频
                    setIsSingleSpeedBaseMode(false);
                    deviceConnectList.add(getDeviceConnect(deviceCadenceMac, 2));
                } else if (StringUtil.isEmpty(deviceCadenceMac) && !StringUtil.isEmpty(deviceCadence2Mac)) {
                    // 只有协同数据肯定是单车轮
                    setIsSingleSpeedBaseMode(true);
                    // With only the second MAC saved, it goes in as type 3 and the mode is
                    // reported true whatever the circumference is.
                    deviceConnectList.add(getDeviceConnect(deviceCadence2Mac, 3));
                } else if (StringUtil.isEmpty(deviceCadenceMac) && StringUtil.isEmpty(deviceCadence2Mac)) {
                    // 都为空，不支持
                    setIsSingleSpeedBaseMode(false);
                }
                // Heart rate (type 1) and power (type 5) are appended after the cadence and speed
                // entries. The saved heart-rate name is read only when a heart-rate MAC exists;
                // otherwise null is passed to the helper.
                if (!StringUtil.isEmpty(deviceHeartRateMac)) {
                    deviceConnectList.add(getDeviceConnect(deviceHeartRateMac, 1));
                    deviceHeartRateName = ShareUtils.getDeviceHeartRateName(IBikeApp.getContext());
                }
                if (!StringUtil.isEmpty(devicePowerMac)) {
                    deviceConnectList.add(getDeviceConnect(devicePowerMac, 5));
                }
                // isBleSupport is always true here, so the branch hinges on deviceBleHelper. A
                // second call while a helper exists skips connecting and reports single-speed mode
                // false, overriding the value set above.
                if (isBleSupport && deviceBleHelper == null) {
                    initDeviceBleListener();
                    if (deviceBleHelper == null) {
                        deviceBleHelper = new DeviceBleHelper(deviceBleListener);
                        deviceBleHelper.init();
                    }
                    // A circumference of 0 or below is not passed on, so the helper's
                    // circumference is left untouched.
                    if (deviceModel > 0) {
                        deviceBleHelper.setCircumference(deviceModel);
                    }
                    deviceBleHelper.setHeartDeviceName(deviceHeartRateName);
                    // Connection is tried only for a positive result. Otherwise the mode flag is
                    // forced to false even if a branch above set it true, so the interface can get
                    // two mode calls in one check.
                    int ret = deviceBleHelper.isBleOk();
                    if (ret > 0) {
                        deviceBleHelper.connectDevices(deviceConnectList, true);
                    } else {
                        setIsSingleSpeedBaseMode(false);
                    }
                } else {
                    setIsSingleSpeedBaseMode(false);
                }
            }
        }
    }

    /**
     * 消息通知
     *
     * @param isSingleSpeedBaseMode
     */
    public void setIsSingleSpeedBaseMode(boolean isSingleSpeedBaseMode) {
        if (null != bleDeviceWorkManagerHelperInterface) {
            bleDeviceWorkManagerHelperInterface.setIsSingleSpeedBaseMode(isSingleSpeedBaseMode);
        }
    }

    /**
     * Builds a fresh connection record with its connect count, reconnect count and status at zero
     * and an operate interval of 200.
     */
    public DeviceConnect getDeviceConnect(String mac, int deviceType) {
        DeviceConnect deviceConnect = new DeviceConnect();
        deviceConnect.setConnectCount(0);
        deviceConnect.setConnectStatus(0);
        deviceConnect.setDeviceMac(mac);
        deviceConnect.setDeviceType(deviceType);
        deviceConnect.setOperateInterval(200);
        deviceConnect.setReConnectCount(0);
        return deviceConnect;
    }

    /**
     * Builds the listener only once; release clears it, so the next check creates a new one.
     */
    private void initDeviceBleListener() {
        if (deviceBleListener == null) {
            deviceBleListener = new DeviceBleListener() {
                @Override
                public void onConnectSuccess(DeviceConnect deviceConnect, BleDevice bleDevice, BluetoothGatt gatt, int status) {
                    //开始接收踏频速度数据
                    int deviceType = deviceConnect.getDeviceType();
                    // Only types 3 and 4, the entries the check builds from the second MAC or from
                    // a shared MAC, trigger onSpeedConnect; a setup with only a type 2 entry never
                    // does.
                    if ((deviceType == 3) || (deviceType == 4)) {
                        //第一次连接成功了：
                        onSpeedConnect();

                    }
                }

                @Override
                public void onConnectFail(DeviceConnect deviceConnect, BleDevice bleDevice, BleException exception) {

                }

                @Override
                public void onConnectFinish(boolean ret, ArrayList<DeviceConnect> successList) {
                    // Notifications are enabled on every successful device at once, and a false
                    // result starts the reconnect timer.
                    if (successList != null && successList.size() > 0) {
                        //此时是所有设备进行连接（不好判断哪个是踏频速度）
                        //所以统一打开接收消息通知
                        deviceBleHelper.notifyDevices(successList, true);
                    }
                    if (ret == false) {
                        deviceBleHelper.reConnectTimer();
                    }
                }

                @Override
                public void onReConnectFinish(boolean ret, boolean timeout, ArrayList<DeviceConnect> successList) {
                    if (successList != null && successList.size() > 0) {
                        //此时是所有设备进行连接（不好判断哪个是踏频速度）
                        //所以统一打开接收消息通知
                        deviceBleHelper.notifyDevices(successList, true);
                    }
                    // The timeout flag is not read; only ret decides whether the timer is started
                    // again after a reconnect round.
                    if (ret == false) {
                        deviceBleHelper.reConnectTimer();
                    }
                }

                @Override
                public void onBleDisConnect(DeviceConnect deviceConnect, BleDevice bleDevice, BluetoothGatt gatt, int status) {
                    // The interface hears about the drop first, and then the reconnect timer is
                    // started.
                    onBleDisConnect(deviceConnect);
                    deviceBleHelper.reConnectTimer();
                }

                private void onBleDisConnect(DeviceConnect deviceConnect) {
                    if (null != bleDeviceWorkManagerHelperInterface) {
                        bleDeviceWorkManagerHelperInterface.onBleDisConnect(deviceConnect);
                    }
                }

                @Override
                public void onNotifyFinish(boolean ret) {
                    if (ret) {
                        LogUtil.e(TAG, "接收通知都打开了");
                    }
                }

                @Override
                public void heartRateUpdate(String unique, int heartRate) {
                    // The unique id is ignored, so readings from any heart-rate device reach the
                    // same updateHeartRate.
                    if (null != bleDeviceWorkManagerHelperInterface) {
                        bleDeviceWorkManagerHelperInterface.updateHeartRate(heartRate);
                    }
                }

                @Override
                public void cadenceUpdate(String name, BLKBlueToothCadenceInfo cadence) {
                    // 如果-1，说明不通
                    if (cadence.getCadence() >= 0) {
                        // Unlike speed and power, cadence is forwarded only when it is
                        // non-negative.
                        if (null != bleDeviceWorkManagerHelperInterface) {
                            bleDeviceWorkManagerHelperInterface.updateCadence(cadence.getCadence());
                        }
                    }
                }

                @Override
                public void speedUpdate(String name, BLKBlueToothCadenceInfo speed) {
                    if (null != bleDeviceWorkManagerHelperInterface) {
                        bleDeviceWorkManagerHelperInterface.updateSpeed(speed);
                    }
                }

                @Override
                public void powerRateUpdate(int power) {
                    if (null != bleDeviceWorkManagerHelperInterface) {
                        bleDeviceWorkManagerHelperInterface.updatePower(power);
                    }
                }
            };
        }
    }

    /**
     * 连接上Speed设备的外部调用
     */
    private void onSpeedConnect() {
        if (null != bleDeviceWorkManagerHelperInterface) {
            bleDeviceWorkManagerHelperInterface.onSpeedConnect();
        }
    }

    /**
     * 释放
     */
    public void release() {
        // Teardown is handed to onDestroy before the reference is dropped. The interface is
        // cleared even when no helper was ever made.
        if (null != deviceBleHelper) {
            deviceBleHelper.onDestroy();
            deviceBleHelper = null;
            deviceBleListener = null;
        }
        bleDeviceWorkManagerHelperInterface = null;
    }

    public void setCancelTimer(boolean cancelTimer) {
        // Before a helper exists (no check yet, no saved MAC, or after release), the flag is
        // dropped and not kept for later.
        if (deviceBleHelper != null) {
            deviceBleHelper.setCancelTimer(cancelTimer);
        }

    }


}
