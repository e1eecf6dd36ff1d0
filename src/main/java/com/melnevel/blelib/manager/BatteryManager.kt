/*
 * Adds the standard Bluetooth Battery Service to the HRS manager layer. During service discovery
 * the GATT callback looks up the Battery Level characteristic and stores it in a shared field, so
 * subclasses can use it after connection. That field is cleared again on disconnect. Callers
 * receive results through the callback interface, either as raw battery data or as a value already
 * converted to volts.
 */
package com.melnevel.blelib.manager

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import no.nordicsemi.android.ble.data.Data
import java.util.UUID

abstract class BatteryManager<T : BatteryManager.BatteryManagerCallback>
internal constructor(context: Context) : HRSManager<T>(context) {

    internal companion object {
        /**
         * Standard Bluetooth SIG 16-bit UUIDs, 0x180F for the service and 0x2A19 for the level,
         * expanded to the 128-bit base form.
         */
        internal val BATTERY_SERVICE_UUID = UUID.fromString("0000180F-0000-1000-8000-00805f9b34fb")
        internal val BATTERY_LEVEL_CHARACTERISTIC_UUID = UUID.fromString("00002A19-0000-1000-8000-00805f9b34fb")

    }

    //电池信息
    protected var batteryLevelCharacteristic: BluetoothGattCharacteristic? = null



    interface BatteryManagerCallback : HRSManager.HRSManagerCallback {

        fun onBatteryDataReceived(device: BluetoothDevice, data: Data)

        fun onBatteryOnVoltReceived(device: BluetoothDevice,volt:Int)

    }

    protected abstract inner class BatteryManagerGattCallback : HRSManagerGattCallback() {

        override fun isOptionalServiceSupported(gatt: BluetoothGatt): Boolean {
            val batteryService = gatt.getService(BATTERY_SERVICE_UUID)
            // If the service is absent, the safe call leaves the field null instead of throwing.
            batteryLevelCharacteristic = batteryService?.getCharacteristic(BATTERY_LEVEL_CHARACTERISTIC_UUID)
            // The device counts as supported when the parent layer accepts it or battery level is
            // present, so a device without a battery service still passes.
            return super.isOptionalServiceSupported(gatt) || batteryLevelCharacteristic != null
        }

        override fun onDeviceDisconnected() {
            // Parent cleanup runs first, then the stale characteristic is dropped so a reconnect
            // must discover it again.
            super.onDeviceDisconnected()
            batteryLevelCharacteristic = null

        }
    }
}
