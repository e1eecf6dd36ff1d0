/*
 * Finds the standard Device Information service's manufacturer name, software, hardware and
 * firmware revision characteristics during service discovery. It holds them for subclasses to read
 * and clears them on disconnect. It sits between BatteryManager and GenericAccessManager in the
 * manager chain. Its callback interface adds one receiver per characteristic, each handed the raw
 * Data read from the device.
 */
package com.melnevel.blelib.manager

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import no.nordicsemi.android.ble.data.Data
import java.util.UUID

abstract class DeviceInformationManager<T : DeviceInformationManager.DeviceInformationManagerCallback>(context: Context) :
    BatteryManager<T>(context) {

    /**
     * Set only while connected, and only if the device's Device Information service exposes the
     * matching characteristic; otherwise null, so subclasses must null-check before reading.
     */
    @JvmField
    protected var softwareRevisionCharacteristic: BluetoothGattCharacteristic? = null
    @JvmField
    protected var hardwareRevisionCharacteristic: BluetoothGattCharacteristic? = null
    @JvmField
    protected var firmwareRevisionCharacteristic: BluetoothGattCharacteristic? = null
    @JvmField
    protected var manufacturerNameCharacteristic: BluetoothGattCharacteristic? = null

    interface DeviceInformationManagerCallback : BatteryManagerCallback {
        fun onManufacturerNameDataReceived(
            device: BluetoothDevice,
            data: Data
        )

        fun onSoftwareVersionDataReceived(
            device: BluetoothDevice,
            data: Data
        )

        /**
         * The Throws annotation lets Java callers catch InvalidProtocolBufferException coming from
         * implementations of this receiver.
         */
        @Throws(com.google.protobuf.InvalidProtocolBufferException::class)
        fun onFirmwareVersionDataReceived(
            device: BluetoothDevice,
            data: Data
        )

        fun onHardwareVersionDataReceived(
            device: BluetoothDevice,
            data: Data
        )
    }

    protected abstract inner class DeviceInformationManagerGattCallback : BatteryManagerGattCallback() {

        override fun isOptionalServiceSupported(gatt: BluetoothGatt): Boolean {
            // getCharacteristic returns null for a characteristic the service lacks; if the
            // service itself is missing, the fields keep their current values, which are null
            // after a disconnect.
            gatt.getService(DEVICE_INFORMATION_SERVICE)?.apply {
                manufacturerNameCharacteristic = getCharacteristic(MANUFACTURER_NAME_CHARACTERISTIC)
                softwareRevisionCharacteristic = getCharacteristic(SOFTWARE_REVISION)
                hardwareRevisionCharacteristic = getCharacteristic(HARDWARE_REVISION)
                firmwareRevisionCharacteristic = getCharacteristic(FIRMWARE_REVISION)
            }
            // super is called first so the parent's own lookups always run; if a null check came
            // first and were true, short-circuiting would skip them. The device counts as
            // supported if any level of the chain found something.
            return super.isOptionalServiceSupported(gatt) ||
                    manufacturerNameCharacteristic != null ||
                    manufacturerNameCharacteristic != null ||
                    softwareRevisionCharacteristic != null ||
                    hardwareRevisionCharacteristic != null ||
                    firmwareRevisionCharacteristic != null
        }

        override fun onDeviceDisconnected() {
            // Parent fields are cleared first, then this level's, so no characteristic from the
            // last connection survives into the next discovery.
            super.onDeviceDisconnected()
            manufacturerNameCharacteristic = null
            softwareRevisionCharacteristic = null
            hardwareRevisionCharacteristic = null
            firmwareRevisionCharacteristic = null
        }
    }

    companion object {
        /**
         * The Device Information service UUID.
         */
        internal val DEVICE_INFORMATION_SERVICE: UUID = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb")

        /**
         * The Manufacturer Name characteristic UUID.
         */
        internal val MANUFACTURER_NAME_CHARACTERISTIC: UUID = UUID.fromString("00002a29-0000-1000-8000-00805f9b34fb")

        /**
         * The Software Revision String characteristic.
         */
        internal val SOFTWARE_REVISION: UUID = UUID.fromString("00002a28-0000-1000-8000-00805f9b34fb")

        /**
         * The Hardware Revision String characteristic
         */
        internal val HARDWARE_REVISION: UUID = UUID.fromString("00002a27-0000-1000-8000-00805f9b34fb")

        /**
         * The Firmware Revision String characteristic
         */
        internal val FIRMWARE_REVISION: UUID = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb")
    }
}
