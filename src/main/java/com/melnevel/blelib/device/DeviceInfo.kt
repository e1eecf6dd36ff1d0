/*
 * Wraps a DeviceInformation.DeviceInfo record as an IGSDevice. Its generation, protobuf flag,
 * timeout and MTU are copied once at construction, and function and image lookups read the
 * record's lists.
 */
package com.melnevel.blelib.device

import com.melnevel.blelib.bean.DeviceInformation
import com.melnevel.blelib.device.computer.IGSDevice

class DeviceInfo(private val devDetailsInfo: DeviceInformation.DeviceInfo) : IGSDevice() {
    override var generation: Int = devDetailsInfo.generation
    override var isSupportProtoBuf: Boolean = devDetailsInfo.isSupportProtoBuf
    override var dataReceiveTimeOut: Long = devDetailsInfo.dataReceiveTimeOut.toLong()
    override var sendFileMtuSize: Int = devDetailsInfo.sendFileMtuSize

    override fun isContainFunction(functionType: DeviceInformation.FunctionType): Boolean {
        return devDetailsInfo.functionTypeListList.contains(functionType)
    }

    override fun getDeviceImage(imageType: DeviceInformation.DeviceImage.ImageType): String? {
        // The first image with a matching type wins; a null list or no match yields null.
        devDetailsInfo.deviceImageList?.forEach {
            if (imageType == it.imageType) {
                return it.url
            }
        }
        return null
    }
}
