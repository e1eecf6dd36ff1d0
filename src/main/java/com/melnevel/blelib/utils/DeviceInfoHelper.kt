/*
 * Returns a DeviceInfo built from device-reported details when they are supplied, or else from
 * defaults picked by device name and the optional generation.
 */
package com.melnevel.blelib.utils

import com.melnevel.blelib.bean.DeviceInformation
import com.melnevel.blelib.device.DeviceInfo

object DeviceInfoHelper{
    fun getDeviceInfo(deviceName: String): DeviceInfo = getDeviceInfo(deviceName, null, null)

    fun getDeviceInfo(
        deviceName: String,
        devDetailsInfo: DeviceInformation.DeviceInfo? = null,
        devGeneration: Int? = null): DeviceInfo {
        return devDetailsInfo?.let {
            DeviceInfo(devDetailsInfo)
        }?:run {
            var sendFileMtuSize: Int = 4096
            // Without a per-name override, protocol buffer support follows the generation: above 1
            // turns it on, and null leaves it off with generation 1.
            var isSupportProtoBuf: Boolean = devGeneration?.let { it > 1 } ?: false
            var generation = devGeneration ?: 1
            var dataReceiveTimeOut = 6000L
            // Listed names override the generation argument, e.g. "iGS320" gets MTU size 512,
            // protocol buffers and generation 3 whatever devGeneration was.
            when (deviceName) {
                "iGS620" -> {
                    isSupportProtoBuf = true
                    generation = 2
                }
                "iGS10S", "iGS320", "iGS50S", "BB20", "GPS03", "iGET C200" -> {
                    sendFileMtuSize = 512
                    isSupportProtoBuf = true
                    generation = 3
                }
                "iGS520", "iGS130S", "iGET C220" -> {
                    isSupportProtoBuf = true
                    generation = 3
                }
                else -> {
                    // Only unlisted names lower the receive timeout, from 6000 to 1500.
                    dataReceiveTimeOut = 1500
                }
            }

            DeviceInfo(
                DeviceInformation.DeviceInfo.newBuilder().setDevName(deviceName).setGeneration(generation)
                    .setIsSupportProtoBuf(isSupportProtoBuf).setSendFileMtuSize(sendFileMtuSize)
                    .setDataReceiveTimeOut(dataReceiveTimeOut.toInt()).build()
            )
        }
    }
}
