/*
 * Heart-rate device profile that maps a battery grade byte to a battery array entry and supplies
 * its own enter-DFU command.
 */
package com.melnevel.blelib.device.hr.hr60

import android.content.Context
import com.melnevel.blelib.R
import com.melnevel.blelib.device.IGPDevice
import com.melnevel.blelib.utils.Command
import no.nordicsemi.android.ble.data.Data

class HR60Version1(val context: Context) :IGPDevice(){



    override fun readBatteryOnVolt(data: Data): Int {
        // Grade is the unsigned first byte; it must be below the array length, e.g. grade 0
        // returns the first entry.
        val batteryGrade:Int = data.getIntValue(Data.FORMAT_UINT8,0)!!
        return context.resources?.getIntArray(
            R.array.batteryArray
        )!!.get(batteryGrade)
    }

    /**
     * Returns the Command helper's DFU command rather than the inherited one.
     */
    override fun getEnterDfuCommand(): Any? {
        return Command.sendDfuCommand()
    }

}
