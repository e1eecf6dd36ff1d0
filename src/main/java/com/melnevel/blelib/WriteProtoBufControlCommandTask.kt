/*
 * Writes a protobuf control command as a two-part message, then schedules the command timeout on
 * the task container for the target characteristic. The optional first part goes to the given
 * characteristic, split into packets. The second part always goes to the manager's control Rx
 * characteristic. On any failure, a disconnect becomes a link-loss or disconnect callback and any
 * other exception is printed. In every failure case, continueDrive(true) is then called on that
 * characteristic's container.
 */
package com.melnevel.blelib

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import com.melnevel.blelib.utils.StringUtils
import no.nordicsemi.android.ble.exception.DeviceDisconnectedException

class WriteProtoBufControlCommandTask(
    private val manager: IGPDeviceManager,
    private val pair: Pair<ByteArray, ByteArray>,
    private val characteristic: BluetoothGattCharacteristic,
    private val commandTimeout: Long,
    private val responseTimeout:Long
) : () -> Unit {

    override fun invoke() {

        try {
            // Pauses 500 ms through the manager's request queue before any write.
            manager.sleep(500).await()
            // An empty first part means a single-part message, so only the second part is written.
            if (pair.first.isNotEmpty()) {
                // split() sends the first part in chunks that fit the current MTU, and await
                // blocks until all of them are written.
                manager.writeCharacteristic(
                    characteristic,
                    pair.first
                ).split().await()
                manager.sleep(0).await()
                manager.log("SDK Send Tx2", StringUtils.bytesToHexString(pair.second))
                manager.writeCharacteristic(manager.mControlRxCharacteristic, pair.second).await()
                // The timeout is scheduled only after the second write completes. If no container
                // exists for this characteristic, the assertion throws and the catch block handles
                // it.
                manager.scheduleCommandTimeout(manager.taskContainers[characteristic]!!, commandTimeout, responseTimeout)
            } else {
                manager.log("SDK Send Tx2", StringUtils.bytesToHexString(pair.second))
                manager.writeCharacteristic(manager.mControlRxCharacteristic, pair.second).await()
                manager.scheduleCommandTimeout(manager.taskContainers[characteristic]!!, commandTimeout, responseTimeout)
            }
        } catch (e: Exception) {
            if (e is DeviceDisconnectedException) {
                with(manager) {
                    val device = bluetoothDevice
                    if (device != null) {
                        // A bonded device is reported as a link loss and an unbonded one as a
                        // disconnect. Nothing is reported when bluetoothDevice is null.
                        if (device.bondState == BluetoothDevice.BOND_BONDED) {
                            mReceivedCallback?.onLinkLossOccurred(device)
                        } else {
                            mReceivedCallback?.onDeviceDisconnected(device)
                        }
                    }
                }
            } else
                e.printStackTrace()

            // Runs for every caught exception, including disconnects, after the reporting above.
            val container = manager.taskContainers[characteristic]!!
            container.continueDrive(true)
        }
    }
}
