/*
 * Holds two lateinit callbacks; reading either before assignment throws
 * UninitializedPropertyAccessException.
 */
package com.melnevel.blelib

import android.bluetooth.BluetoothDevice

class CallBackFunction {
    lateinit var onReadWheelDiameterSetting:(device:BluetoothDevice, diameter:Int)->Unit
    lateinit var onResponse:(device:BluetoothDevice,isOk:Boolean)->Unit
}
