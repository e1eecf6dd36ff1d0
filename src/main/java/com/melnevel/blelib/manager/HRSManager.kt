package com.melnevel.blelib.manager

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import no.nordicsemi.android.ble.data.Data
import java.util.UUID

/**
 * The Heart Rate Service manager.
 */
abstract class HRSManager<T : HRSManager.HRSManagerCallback>(context: Context) :
    UARTManager<T>(context) {
    /**
     * The Heart Rate Measurement characteristic, or null if the device does not provide it.
     */
    @JvmField
    protected var heartRateCharacteristic: BluetoothGattCharacteristic? = null

    /**
     * BluetoothGatt callbacks for connection/disconnection, service discovery, receiving
     * indications, etc.
     */
    protected abstract inner class HRSManagerGattCallback : UARTManagerGattCallback() {
        override fun isOptionalServiceSupported(gatt: BluetoothGatt): Boolean {
            // Runs on every service discovery. A missing service or characteristic leaves null, so
            // the connection is accepted without heart-rate support.
            heartRateCharacteristic = gatt.getService(HR_SERVICE_UUID)?.getCharacteristic(
                HEART_RATE_MEASUREMENT_CHARACTERISTIC_UUID
            )
            // super is evaluated first, so the UART characteristics are always looked up. With the
            // operands swapped, a device with heart rate would short-circuit and skip that lookup.
            return super.isOptionalServiceSupported(gatt) || heartRateCharacteristic != null
        }

        /**
         * The base teardown runs first, then this characteristic is cleared so the next discovery
         * starts from null.
         */
        override fun onDeviceDisconnected() {
            super.onDeviceDisconnected()
            heartRateCharacteristic = null
        }
    }

    /**
     * Extends the UART callback, so one listener receives both heart-rate and UART events.
     */
    interface HRSManagerCallback : UARTManager.UARTDataReceivedCallback {
        /**
         * Callback invoked when new Heart Rate Measurement has been received.
         *
         * @param device device that sent the measurement.
         * @param heartRate the value as an integer in beats per minute.
         */
        fun onHeartRateMeasurementReceived(
            device: BluetoothDevice?,
            heartRate: Int,
            contactDetected: Boolean?,
            energyExpanded: Int?,
            rrIntervals: List<Int?>?,
        )

        /**
         * Callback invoked when invalid value has been obtained from the remote device that does
         * not match the specification.
         *
         * @param device device that sent corrupted data.
         * @param data   the data received.
         */
        fun onInvalidDataReceived(
            device: BluetoothDevice?,
            data: Data,
        )
    }

    companion object {
        /**
         * Bluetooth SIG 16-bit UUIDs 0x180D and 0x2A37, written out in full 128-bit base-UUID
         * form.
         */
        internal var HR_SERVICE_UUID = UUID.fromString("0000180D-0000-1000-8000-00805f9b34fb")

        internal var HEART_RATE_MEASUREMENT_CHARACTERISTIC_UUID = UUID.fromString("00002A37-0000-1000-8000-00805f9b34fb")
    }
}
