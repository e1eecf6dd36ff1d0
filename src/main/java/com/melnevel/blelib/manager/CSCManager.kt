/*
 * Adds the standard Cycling Speed and Cadence service on top of the fourth UART manager layer.
 * During discovery the GATT callback stores the measurement and feature characteristics. If the
 * feature characteristic exists, it queues a read whose bit mask sets cscType. Because that read
 * is queued, cscType stays Unknown until the read completes after discovery. Wheel and crank
 * counters and wheelSize are public mutable state meant for measurement handling. Results go out
 * through onDistanceChanged and onCrankDataChanged.
 */
package com.melnevel.blelib.manager

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import no.nordicsemi.android.ble.data.Data
import java.util.UUID

abstract class CSCManager<T : CSCManager.CSCManagerCallback>
internal constructor(context: Context) : FourthUARTManager<T>(context) {

    protected var cscMeasurementCharacteristic: BluetoothGattCharacteristic? = null
    private var cscFeatureCharacteristic: BluetoothGattCharacteristic? = null
    var wheelSize: Float = 0.toFloat()
    /**
     * Counters start at -1, a value no unsigned revolution count or event time can take.
     */
    var mInitialWheelRevolutions = -1L  // The aggregate number of wheel revolutions in the first packet
    var mLastWheelRevolutions = -1L  // The aggregate number of wheel revolutions in the last packet
    var mLastWheelEventTime = -1  // Last Wheel Event time to have changed

    var mLastCrankRevolutions = -1 // Last packets crank revolutions
    var mLastCrankEventTime = -1 //Last Crank Event time to have changed


    var mWheelCadence = -1f
    val WHEEL_CIRCUMFERENCE_DEFAULT = 2340f
    /**
     * Tipo di sensore connesso
     */
    enum class CSCType {
        Unknown,
        Speed,
        Cadence,
        SpeedAndCadence
    }
    /**
     * Assigned only in the feature-read handler below; it is never reset on disconnect.
     */
    var cscType = CSCType.Unknown

    interface  CSCManagerCallback : FourthUARTManager.FourthUARTManagerCallback {

        fun onDistanceChanged(device: BluetoothDevice, totalDistance:Float, distance: Float, speed: Float)

        fun onCrankDataChanged(device: BluetoothDevice, crankCadence: Float, gearRatio: Float)

    }


    internal companion object {


        /**
         * Standard SIG UUIDs: 0x1816 for the service, 0x2A5B for measurement and 0x2A5C for
         * feature.
         */
        internal val CYCLING_SPEED_AND_CADENCE_SERVICE_UUID = UUID.fromString("00001816-0000-1000-8000-00805f9b34fb")
        internal val CSC_MEASUREMENT_CHARACTERISTIC_UUID = UUID.fromString("00002A5B-0000-1000-8000-00805f9b34fb")
        internal val CSC_FEATURE_CHARACTERISTIC_UUID = UUID.fromString("00002A5C-0000-1000-8000-00805f9b34fb")
    }

    protected abstract inner class CSCManagerGattCallback : FourthUARTManagerGattCallback() {

        override fun isOptionalServiceSupported(gatt: BluetoothGatt): Boolean {
            val cyclingSpeedAndCadenceService = gatt.getService(CYCLING_SPEED_AND_CADENCE_SERVICE_UUID)

            if (cyclingSpeedAndCadenceService != null) {

                cscMeasurementCharacteristic = cyclingSpeedAndCadenceService
                        .getCharacteristic(CSC_MEASUREMENT_CHARACTERISTIC_UUID)

                cscFeatureCharacteristic = cyclingSpeedAndCadenceService
                        .getCharacteristic(CSC_FEATURE_CHARACTERISTIC_UUID)

                if (cscFeatureCharacteristic != null) {
                    // The read is enqueued, not performed inline, so the result arrives after this
                    // method returns.
                    readCharacteristic(cscFeatureCharacteristic).with { _, data ->
                        val mask = data.getIntValue(Data.FORMAT_UINT8, 0)!!
                        // Infix and binds before ==, so (mask and 0x01) == 1 tests bit 0, and the
                        // next line shifts bit 1 down.
                        val hasWheelRevolutions = mask and 0x01 == 1
                        val hasCrankRevolutions = mask and 0x02 shr 1 == 1

                        // Examples: mask 0x03 gives SpeedAndCadence, 0x02 gives (2 shr 1) == 1 so
                        // Cadence, 0x01 gives Speed, and 0x00 gives Unknown.
                        cscType = when {
                            hasCrankRevolutions && hasWheelRevolutions -> CSCType.SpeedAndCadence
                            hasCrankRevolutions -> CSCType.Cadence
                            hasWheelRevolutions -> CSCType.Speed
                            else -> CSCType.Unknown
                        }
                    }.enqueue()
                }

            }

            // Supported if the parent accepts the device or a measurement characteristic was
            // found; the feature characteristic alone does not count.
            return super.isOptionalServiceSupported(gatt) || cscMeasurementCharacteristic != null
        }

        override fun onDeviceDisconnected() {
            // Only the measurement reference is cleared here; cscType and the counters keep their
            // last values.
            cscMeasurementCharacteristic = null
        }
    }

}
