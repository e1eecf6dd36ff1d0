/*
 * Heart-rate device profile that maps a battery grade byte to an entry of an integer array
 * resource.
 */
package com.melnevel.blelib.device.hr.hr40

import android.content.Context
import com.melnevel.blelib.R
import com.melnevel.blelib.device.IGPDevice
import no.nordicsemi.android.ble.data.Data

class HR40Version1(val context: Context):IGPDevice(){


    override fun readBatteryOnVolt(data: Data): Int {
        // Unsigned first byte, 0..255, used as the index; grade 2 returns the third array entry.
        val batteryGrade:Int = data.getIntValue(Data.FORMAT_UINT8,0)!!
        return context.resources?.getIntArray(
            R.array.batterArrayHR40
        )!!.get(batteryGrade)
    }

}
