/*
 * Device profile that sets only generation, to 3, and keeps sendFileMtuSize and everything else
 * from IGSDevice.
 */
package com.melnevel.blelib.device.computer.igs520

import com.melnevel.blelib.device.computer.IGSDevice

@Deprecated(message = "this class is deprecated!",replaceWith = ReplaceWith("DeviceInfoHelper.getDeviceInfo(deviceName)"))
class IGS520Version1 : IGSDevice() {
    override val generation: Int=3



}
