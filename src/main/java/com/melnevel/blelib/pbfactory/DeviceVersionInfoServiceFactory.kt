/*
 * Serializes a dev_ver_info_msg for a version-info request, tagged with this factory's service
 * type and the given operation, and pairs it with confirmCommandByteArray().
 */
package com.melnevel.blelib.pbfactory

import com.melnevel.blelib.bean.Common.service_type_index
import com.melnevel.blelib.bean.DevVerInfo.OPERATE_TYPE
import com.melnevel.blelib.bean.DevVerInfo.dev_ver_info_msg

class DeviceVersionInfoServiceFactory : BaseFactory() {

    override val mainServiceType get() = service_type_index.enum_SERVICE_TYPE_INDEX_DEV_VER_INFO

    fun getMessage(
        mOperationType: OPERATE_TYPE
    ): Pair<ByteArray, ByteArray> {

        val msg = dev_ver_info_msg.newBuilder()
            .setServiceType(mainServiceType)
            .setOperateType(mOperationType)

        data = msg.build().toByteArray()
        // toByte() keeps only the low 8 bits of the enum number, so an operation numbered 300
        // would be stored as 44.
        operateType = mOperationType.number.toByte()
        return Pair(data, confirmCommandByteArray())
    }
}
