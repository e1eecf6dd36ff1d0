/*
 * Device profile that sets generation to 3 and sendFileMtuSize to 512, inheriting everything else
 * from IGSDevice.
 */
package com.melnevel.blelib.device.computer.igs50s

import com.melnevel.blelib.device.computer.IGSDevice

@Deprecated(message = "this class is deprecated!",replaceWith = ReplaceWith("DeviceInfoHelper.getDeviceInfo(deviceName)"))
class IGS50SVersion1 : IGSDevice() {
    override val generation: Int=3

    override val sendFileMtuSize=512

}
