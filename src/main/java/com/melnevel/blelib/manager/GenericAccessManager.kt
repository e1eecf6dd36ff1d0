/*
 * Requires the standard Generic Access service's Device Name characteristic for a connection to
 * count as supported, keeps it for subclasses while connected, and clears it on disconnect. It
 * extends DeviceInformationManager, adding a callback that receives the device name as a String.
 */
package com.melnevel.blelib.manager

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import java.util.UUID

abstract class GenericAccessManager<T : GenericAccessManager.GenericAccessManagerCallback>(context: Context) :
    DeviceInformationManager<T>(context) {

    @JvmField
    protected var deviceNameCharacteristic: BluetoothGattCharacteristic? = null

    interface GenericAccessManagerCallback : DeviceInformationManagerCallback {

        /**
         * device name callback
         * @param device the device
         * @param name the device name
         */
        fun onDeviceNameDataReceived(device: BluetoothDevice, name: String)

    }

    protected abstract inner class GenericAccessManagerGattCallback : DeviceInformationManagerGattCallback() {

        /**
         * The result depends only on the Device Name characteristic: no super call is made, so a
         * device lacking it is rejected whatever the parent levels support.
         */
        override fun isRequiredServiceSupported(gatt: BluetoothGatt): Boolean {
            gatt.getService(GENERIC_ACCESS_SERVICE)?.apply {
                deviceNameCharacteristic = getCharacteristic(DEVICE_NAME)
            }

            return deviceNameCharacteristic != null
        }

        override fun onDeviceDisconnected() {
            super.onDeviceDisconnected()
            deviceNameCharacteristic = null
        }

    }


    companion object {
        /**
         * The Generic Access service UUID.
         */
        internal val GENERIC_ACCESS_SERVICE: UUID = UUID.fromString("00001800-0000-1000-8000-00805f9b34fb")

        /**
         * The Device Name characteristic UUID.
         */
        internal val DEVICE_NAME: UUID = UUID.fromString("00002a00-0000-1000-8000-00805f9b34fb")

    }

}
