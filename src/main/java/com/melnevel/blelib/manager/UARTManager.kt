/*
 * Manages a UART BLE service. During discovery the GATT callback looks up the service and its RX
 * and TX characteristics and keeps them in public fields for the manager and its subclasses. It
 * nulls those fields again on disconnection. Results are reported through a callback of type T,
 * which callers install with setReceivedCallback; it stays null until they do.
 */
package com.melnevel.blelib.manager

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import com.melnevel.blelib.bean.DeviceSettings
import com.melnevel.blelib.bean.HistoryActivity
import com.melnevel.blelib.utils.ErrorCode
import no.nordicsemi.android.ble.BleManagerCallbacks
import no.nordicsemi.android.ble.data.Data
import java.util.UUID

/**
 * Manages the UART service of the BLE connection to a device.
 */
abstract class UARTManager<T : UARTManager.UARTDataReceivedCallback>(context: Context) :
    LoggableBleManager<BleManagerCallbacks>(context) {
    /**
     * The UART RX & TX characteristics.
     */
    @JvmField
    var mRxCharacteristic: BluetoothGattCharacteristic? = null
    @JvmField
    var mTxCharacteristic: BluetoothGattCharacteristic? = null
    /**
     * Null until a callback is installed; the property is public, so it can also be replaced
     * directly without setReceivedCallback.
     */
    var mReceivedCallback: T? = null

    fun setReceivedCallback(callback: T?) {
        mReceivedCallback = callback
    }


    /**
     * Listener for UART traffic and the results built from it. Every method receives the device as
     * nullable. The fit file methods each carry the file ID, so progress, completion and error
     * reports share that key.
     */
    interface UARTDataReceivedCallback {

        fun onUARTDataSent(device: BluetoothDevice?, data: Data)

        fun onUARTDataReceived(device: BluetoothDevice?, data: Data)

        fun onManufacturerIDReceived(device: BluetoothDevice?, id: String)

        fun onWriteManufacturerIDReceived(device: BluetoothDevice?, isSuccess: Boolean)

        fun onWriteManufacturerNameReceived(device: BluetoothDevice?, isSuccess: Boolean)

        fun onReadActivityReceived(
            device: BluetoothDevice?,
            activityList: List<HistoryActivity>,
        )

        fun onWriteDeviceNameReceived(device: BluetoothDevice?, name: String)

        fun onReadDeviceInformation(device: BluetoothDevice?, settings: DeviceSettings)

        fun onWriteDeviceInformation(device: BluetoothDevice?, isSuccess: Boolean)

        fun onReadActivityFitFileComplete(
            device: BluetoothDevice?,
            fileID: Long,
            fitByteArray: ByteArray,
            isCheckFileIntegrity: Boolean,
        )

        fun onReadActivityFitFileProgress(
            device: BluetoothDevice?,
            fileID: Long,
            size: Int,
        )

        fun onReadActivityFitFileError(
            device: BluetoothDevice?,
            fileID: Long,
            error: ErrorCode.CyclingDataError?,
        )

        fun onDeleteActivityFitFile(device: BluetoothDevice?, isSuccess: Boolean)

        fun onReadRssi(device: BluetoothDevice?, rssi: Int)

        fun onParsingPBException(device: BluetoothDevice?, errMsg: String)
    }

    /**
     * BluetoothGatt callbacks for connection/disconnection, service discovery, receiving
     * indication, etc.
     */
    protected abstract inner class UARTManagerGattCallback : BleManagerGattCallback() {
        /**
         * Returns true if either characteristic was found. When the service is absent nothing is
         * assigned, so a correct result relies on onDeviceDisconnected having cleared the fields
         * before this discovery.
         */
        override fun isOptionalServiceSupported(gatt: BluetoothGatt): Boolean {
            val service = gatt.getService(UART_SERVICE_UUID)
            if (service != null) {
                mTxCharacteristic = service.getCharacteristic(TX_CHAR_UUID)
                mRxCharacteristic = service.getCharacteristic(RX_CHAR_UUID)
            }

            return mRxCharacteristic != null || mTxCharacteristic != null
        }

        /**
         * Clearing both fields keeps a later discovery from reporting characteristics left over
         * from this connection.
         */
        override fun onDeviceDisconnected() {
            mRxCharacteristic = null
            mTxCharacteristic = null
        }
    }

    companion object {
        internal val UART_SERVICE_UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e")
        internal val RX_CHAR_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e")
        internal val TX_CHAR_UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e")
    }
}
