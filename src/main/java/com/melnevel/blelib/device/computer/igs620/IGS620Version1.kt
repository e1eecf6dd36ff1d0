/*
 * Device profile that sets only generation, to 2, and keeps everything else from IGSDevice.
 */
package com.melnevel.blelib.device.computer.igs620

import com.melnevel.blelib.device.computer.IGSDevice

@Deprecated(message = "this class is deprecated!",replaceWith = ReplaceWith("DeviceInfoHelper.getDeviceInfo(deviceName)"))
class IGS620Version1:IGSDevice() {

    override val generation :Int=2


}
