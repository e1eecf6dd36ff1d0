/*
 * Looks up a UART-style service with a receive and a transmit characteristic during discovery,
 * storing both in public fields, and nulls them when the device disconnects. It extends
 * ThirdUARTManager and adds no callback methods of its own.
 */
package com.melnevel.blelib.manager

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import java.util.UUID

abstract class FourthUARTManager<T : FourthUARTManager.FourthUARTManagerCallback> (context: Context): ThirdUARTManager<T>(context){
    /** 接收数据的Characteristic. */
    @JvmField
    var mFourthRxCharacteristic: BluetoothGattCharacteristic? = null

    /** UART TX Characteristic. */
    @JvmField
    var mFourthTxCharacteristic: BluetoothGattCharacteristic? = null

    companion object {
        /**
         * The service, RX and TX UUIDs differ only in their first group (…0001, …0002, …0003), the
         * same pattern the Control UART set uses.
         */
        internal val UART_SERVICE_UUID: UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca6e")
        internal val RX_CHAR_UUID: UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca6e")
        internal val TX_CHAR_UUID: UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca6e")
    }


    interface FourthUARTManagerCallback : ThirdUARTManagerCallback {

    }


    protected abstract inner class FourthUARTManagerGattCallback : ThirdUARTManagerGattCallback() {

        override fun isOptionalServiceSupported(gatt: BluetoothGatt): Boolean {
            // 获取服务
            gatt.getService(UART_SERVICE_UUID)?.apply {
                // 获取数据交互中需要用到的RX特征值 TX特征值
                mFourthTxCharacteristic = getCharacteristic(TX_CHAR_UUID)
                mFourthRxCharacteristic = getCharacteristic(RX_CHAR_UUID)
            }
            // As in the parent levels, super runs first so its lookups are never skipped; either
            // characteristic alone is enough to report the optional service as present.
            return super.isOptionalServiceSupported(gatt) || mFourthTxCharacteristic != null || mFourthRxCharacteristic != null
        }

        override fun onDeviceDisconnected() {
            //设置特征值 无效
            mFourthRxCharacteristic = null
            mFourthTxCharacteristic = null
        }
    }

}
