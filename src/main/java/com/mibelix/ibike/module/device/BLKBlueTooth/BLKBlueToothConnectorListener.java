package com.mibelix.ibike.module.device.BLKBlueTooth;

import android.bluetooth.BluetoothDevice;

/**
 * 蓝牙连接回调接口
 */
public interface BLKBlueToothConnectorListener {
    /**
     * 蓝牙状态
     *
     * @param bluetoothDevice 蓝牙设备
     * @param state           状态
     */
    void connectorStatChanged(BluetoothDevice bluetoothDevice, int state, int dc, int timeout);


    /**
     * 实时踏频
     *
     * @param bluetoothDevice         蓝牙设备
     * @param blKBlueToothCadenceInfo 踏频数据
     */
    void cadenceUpdate(String bluetoothDevice, BLKBlueToothCadenceInfo blKBlueToothCadenceInfo);

    /**
     * 实时速度
     */
    void singleSpeedUpdate(String macAddress, BLKBlueToothCadenceInfo blKBlueToothCadenceInfo);

    /**
     * 心率
     *
     * @param bluetoothDevice 蓝牙设备
     * @param heartRate       心率
     */
    void heartRateUpdate(String bluetoothDevice, int heartRate);


    /**
     * 电池电量
     *
     * @param bluetoothDevice 蓝牙设备
     * @param battery         电量
     */
    void batteryUpdate(String bluetoothDevice, int battery);

    /**
     * 读取cs2设置结果
     * @param mode 结果
     */
    void onCs2ModeReadSuccess(int mode);

    /**
     * 读取最大心率结果
     * @param maxHeart 最大心率
     */
    void onReadMaxHeart(int maxHeart);

    /**
     * 设置最大心率成功
     * @param maxHeart 最大心率
     */
    void onSetMaxHeartRateSuccess(int maxHeart);
}
