/*
 * Turns each received BLE notification into a parsed value and stores it in a shared reference,
 * which the holder can read later. Each new notification overwrites the previous result, so only
 * the latest survives. The data value is asserted non-null before parsing.
 */
package com.melnevel.blelib

import android.bluetooth.BluetoothDevice
import kotlin.jvm.internal.Ref
import no.nordicsemi.android.ble.callback.DataReceivedCallback
import no.nordicsemi.android.ble.data.Data

class WriteCommandDataReceivedCallback constructor(
    private val ref: Ref.ObjectRef<Any?>,
    private val function: (ByteArray) -> Any?
) : DataReceivedCallback {
    override fun onDataReceived(device: BluetoothDevice, data: Data) {
        ref.element = function(data.value!!)
    }
}
