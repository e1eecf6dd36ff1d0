package com.melnevel.blelib.device.computer.igs10s

import com.melnevel.blelib.device.computer.IGSDevice

@Deprecated(message = "this class is deprecated!",replaceWith = ReplaceWith("DeviceInfoHelper.getDeviceInfo(deviceName)"))
class IGS10SVersion1 : IGSDevice() {

    /**
     * Fixed per model: generation 3 with a 512-byte send-file MTU, never reassigned.
     */
    private val generation:Int=3
    private val sendFileMtuSize=512
    override fun getGeneration(): Int {
        return generation
    }

    override fun getSendFileMtuSize(): Int {
        return sendFileMtuSize
    }
}
