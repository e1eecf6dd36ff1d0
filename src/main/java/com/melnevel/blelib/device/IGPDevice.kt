/*
 * Base device model whose open members return fixed defaults: no protobuf support, a 1500 timeout,
 * generation 1, a 4096 send MTU, empty parsed lists and blank beans. Subclasses such as IGSDevice
 * override these per device family, and the companion builds an instance for a given generation.
 */
package com.melnevel.blelib.device

import com.melnevel.blelib.bean.BleData
import com.melnevel.blelib.bean.DeviceInformation
import com.melnevel.blelib.bean.DeviceSettings
import com.melnevel.blelib.bean.HistoryActivity
import com.melnevel.blelib.bean.MapData
import com.melnevel.blelib.bean.WiFiData
import com.melnevel.blelib.utils.DeviceInfoHelper
import no.nordicsemi.android.ble.data.Data

open class IGPDevice {
    open val isSupportProtoBuf: Boolean = false
    open val dataReceiveTimeOut: Long = 1500
    open val generation: Int = 1
    open val sendFileMtuSize: Int = 4096
    open fun parseActivityList(data: ByteArray): List<HistoryActivity> {
        return emptyList()
    }

    open fun parseWiFiList(data: ByteArray): List<WiFiData> {
        return emptyList()
    }

    open fun parseMapList(data: ByteArray): List<MapData> {
        return emptyList()
    }

    open fun parseUserConfig(data: ByteArray): DeviceSettings {
        return DeviceSettings()
    }

    open fun parseBondingInformation(data: ByteArray): BleData {
        return BleData()
    }

    /**
     * The base result is -1; neither IGSDevice nor DeviceInfo overrides it.
     */
    open fun readBatteryOnVolt(data: Data): Int {
        return -1
    }

    open fun getDeviceImage(imageType: DeviceInformation.DeviceImage.ImageType): String? {
        return null
    }

    open fun isContainFunction(functionType: DeviceInformation.FunctionType): Boolean {
        return false
    }

    /**
     * Returns a new non-null Any rather than null; IGSDevice replaces it with a firmware-upgrade
     * message.
     */
    open fun getEnterDfuCommand(): Any? {
        return Any()
    }

    /**
     * A null generation short-circuits to null without calling DeviceInfoHelper.
     */
    companion object {
        /**
         * 按代数给出设备类型（代数的默认参数见 DeviceInfoHelper）；未知代数为 null。
         */
        @JvmStatic
        fun getIGPDeviceType(generation: Int?): IGPDevice? =
            generation?.let { DeviceInfoHelper.getDeviceInfo("", null, it) }
    }
}
