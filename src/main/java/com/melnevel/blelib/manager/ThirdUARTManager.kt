/*
 * Extends the control UART manager with a second set of UART RX and TX characteristics, looked up
 * under the UUIDs declared in this class's own companion. The GATT callback stores both
 * characteristics during service discovery. On disconnection it clears them after the parent
 * callback has cleared its own state.
 */
package com.melnevel.blelib.manager

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import java.util.UUID

abstract class ThirdUARTManager<T : ThirdUARTManager.ThirdUARTManagerCallback>(context: Context) :
    ControlUARTManager<T>(context) {
    @JvmField
    var mThirdRxCharacteristic: BluetoothGattCharacteristic? = null
    @JvmField
    var mThirdTxCharacteristic: BluetoothGattCharacteristic? = null

    interface ThirdUARTManagerCallback : ControlUARTManager.ControlUARTManagerCallback {

    }

    /**
     * BluetoothGatt callbacks for connection/disconnection, service discovery,
     * receiving indication, etc.
     */
    protected abstract inner class ThirdUARTManagerGattCallback : ControlUARTManagerGattCallback() {
        /**
         * Returns true when the parent reports an optional service or when either characteristic
         * was found. The fields are assigned before the super call, so the parent's own lookups
         * still run on every discovery.
         */
        override fun isOptionalServiceSupported(gatt: BluetoothGatt): Boolean {
            val service = gatt.getService(UART_SERVICE_UUID)
            // When the service is absent the fields keep their old values, so they must be nulled
            // in onDeviceDisconnected beforehand.
            if (service != null) {
                mThirdTxCharacteristic = service.getCharacteristic(TX_CHAR_UUID)
                mThirdRxCharacteristic = service.getCharacteristic(RX_CHAR_UUID)
            }

            return super.isOptionalServiceSupported(gatt) || mThirdTxCharacteristic != null || mThirdRxCharacteristic != null
        }

        override fun onDeviceDisconnected() {
            super.onDeviceDisconnected()
            mThirdRxCharacteristic = null
            mThirdTxCharacteristic = null
        }
    }

    companion object {
        internal val UART_SERVICE_UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca7e")
        internal val RX_CHAR_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca7e")
        internal val TX_CHAR_UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca7e")
    }
}
