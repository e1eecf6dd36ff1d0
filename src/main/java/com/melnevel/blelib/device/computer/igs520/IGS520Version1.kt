package com.melnevel.blelib.device.computer.igs520

import com.melnevel.blelib.device.computer.IGSDevice

@Deprecated(message = "this class is deprecated!",replaceWith = ReplaceWith("DeviceInfoHelper.getDeviceInfo(deviceName)"))
class IGS520Version1 : IGSDevice() {
    /**
     * Only the generation is overridden; the send-file MTU falls back to IGSDevice.
     */
    private val generation: Int=3


    override fun getGeneration(): Int {
        return generation
    }

}
