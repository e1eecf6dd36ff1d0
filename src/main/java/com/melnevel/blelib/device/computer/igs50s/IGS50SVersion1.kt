package com.melnevel.blelib.device.computer.igs50s

import com.melnevel.blelib.device.computer.IGSDevice

@Deprecated(message = "this class is deprecated!",replaceWith = ReplaceWith("DeviceInfoHelper.getDeviceInfo(deviceName)"))
class IGS50SVersion1 : IGSDevice() {
    /**
     * Fixed per model: generation 3 and a 512-byte send-file MTU; both are vals.
     */
    private val generation: Int=3

    private val sendFileMtuSize=512
    override fun getGeneration(): Int {
        return generation
    }

    override fun getSendFileMtuSize(): Int {
        return sendFileMtuSize
    }
}
