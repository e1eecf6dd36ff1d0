/*
 * Builds the configuration protobuf message and its 20-byte header. When no message is given, it
 * sends a placeholder whose sub-service and operation types are NONE.
 */
package com.melnevel.blelib.pbfactory

import com.melnevel.blelib.bean.Common
import com.melnevel.blelib.bean.Config

class ComputerConfigureServiceFactory : BaseFactory() {
    override val mainServiceType: Common.service_type_index
        get() = Common.service_type_index.enum_SERVICE_TYPE_INDEX_CONFIG

    fun getMessage(computerConfig: Config.config_msg? = null): Pair<ByteArray, ByteArray> {
        val msg = computerConfig ?: Config.config_msg.newBuilder().setServiceType(
            mainServiceType
        ).setConfigSeviceType(
            Config.CONFIG_SERVICE_TYPE.enum_CONFIG_SERVICE_TYPE_NONE
        ).setConfigOperateType(
            Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_NONE
        ).build()
        data = msg.toByteArray()
        // The header's sub-service and operation bytes come from the message itself, while the
        // main-service byte always comes from this factory.
        serviceType = msg.configSeviceType.number.toByte()
        operateType = msg.configOperateType.number.toByte()
        return Pair(data, confirmCommandByteArray())
    }
}
