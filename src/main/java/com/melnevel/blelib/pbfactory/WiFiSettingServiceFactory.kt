/*
 * Encodes a wifi_msg with the given operation and at most one Wi-Fi data entry, stores the bytes
 * and operation number in inherited state, and returns them with the confirm command.
 */
package com.melnevel.blelib.pbfactory

import com.melnevel.blelib.bean.Common
import com.melnevel.blelib.bean.Common.service_type_index.enum_SERVICE_TYPE_INDEX_WIFI
import com.melnevel.blelib.bean.Wifi.WIFI_OPERATE_TYPE
import com.melnevel.blelib.bean.Wifi.wifi_data_message
import com.melnevel.blelib.bean.Wifi.wifi_msg

/**
 * WiFiSettingService接口
 */
class WiFiSettingServiceFactory : BaseFactory() {
    override val mainServiceType: Common.service_type_index
        get() = enum_SERVICE_TYPE_INDEX_WIFI

    /**
     * 根据给定的数据来获取数据
     *
     * @param operationType
     * @param wifiData
     * @return 返回ProtoBuf文件，返回确认命令
     */
    fun getMessage(
        operationType: WIFI_OPERATE_TYPE,
        wifiData: wifi_data_message? = null
    ): Pair<ByteArray, ByteArray> {
        val builder = wifi_msg.newBuilder()
        builder.serviceType = mainServiceType
        builder.wifiOperateType = operationType

        // The data message becomes the single entry of the repeated list; without it, as for a
        // list request, the message has only the header.
        if (wifiData != null)
            builder.addWifiDataMsg(wifiData)
        data = builder.build().toByteArray()
        operateType = operationType.getNumber().toByte()
        return Pair(data, confirmCommandByteArray())
    }
}
