/*
 * Encodes a user configuration request. The operation always goes in the header. When a bean is
 * given, its body measurements, wheel, time zone and member settings are added as one data
 * message. The bytes and operation number are then stored and returned with the confirm command.
 */
package com.melnevel.blelib.pbfactory

import com.melnevel.blelib.bean.Common
import com.melnevel.blelib.bean.Common.service_type_index.enum_SERVICE_TYPE_INDEX_USER_CONFIG
import com.melnevel.blelib.bean.UserConfig.USER_CONFIG_OPERATE_TYPE
import com.melnevel.blelib.bean.UserConfig.user_config_data_msg
import com.melnevel.blelib.bean.UserConfig.user_config_msg
import com.melnevel.blelib.bean.UserConfigBean

/**
 * UserConfigureService接口
 */
class UserConfigureServiceFactory : BaseFactory() {
    override val mainServiceType: Common.service_type_index
        get() = enum_SERVICE_TYPE_INDEX_USER_CONFIG

    /**
     * 根据给定的用户配置信息获取数据
     *
     * @return 返回ProtoBuf文件，返回确认命令
     */
    fun getMessage(
        operationType: USER_CONFIG_OPERATE_TYPE,
        userConfigBean: UserConfigBean? = null
    ): Pair<ByteArray, ByteArray> {
        val builder = user_config_msg.newBuilder()
        builder.serviceType = mainServiceType
        builder.userConfigOperateType = operationType
        // Without a bean, the message carries only the service and operation fields.
        if (userConfigBean != null) {
            // Weight and bikeWeight are sent multiplied by 10, e.g. a weight of 65 is encoded as
            // 650; the other fields are copied unchanged.
            val builder2 = user_config_data_msg.newBuilder()
                .setSex(userConfigBean.sex)
                .setWeight(10 * userConfigBean.weight)
                .setAge(userConfigBean.age)
                .setHeight(userConfigBean.height)
                .setWheelDia(userConfigBean.wheelDia)
                .setBikeWeight(10 * userConfigBean.bikeWeight)
                .setTimeZone(userConfigBean.timeZone)
                .setMemberId(userConfigBean.memberId)
            builder.userConfigDataMessage = builder2.build()
        }
        data = builder.build().toByteArray()
        operateType = operationType.number.toByte()
        return Pair(data, confirmCommandByteArray())
    }
}
