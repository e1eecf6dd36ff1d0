/*
 * Device profile that always reports no protobuf support and keeps the enter-DFU command inherited
 * from IGSDevice.
 */
package com.melnevel.blelib.device.computer.bb10

import com.melnevel.blelib.device.computer.IGSDevice

class BB10Version1 :IGSDevice(){
    private var supportProtoBuf:Boolean=false

    override val isSupportProtoBuf: Boolean get() {
        return supportProtoBuf
    }

    override fun getEnterDfuCommand(): Any? {
        return super.getEnterDfuCommand()
    }
}
