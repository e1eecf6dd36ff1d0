/*
 * Serializes a log_msg holding the service type, a general operation and a log-specific
 * sub-operation, then pairs it with confirmCommandByteArray().
 */
package com.melnevel.blelib.pbfactory

import com.melnevel.blelib.bean.Common.SERVICE_OPERATE_TYPE
import com.melnevel.blelib.bean.Common.service_type_index
import com.melnevel.blelib.bean.Log.LOG_SUB_OPERATE_TYPE
import com.melnevel.blelib.bean.Log.log_msg

class LogServiceFactory : BaseFactory() {

    override val mainServiceType get() = service_type_index.enum_SERVICE_TYPE_INDEX_LOG

    fun getMessage(
        serviceOperationType: SERVICE_OPERATE_TYPE,
        subOperationType: LOG_SUB_OPERATE_TYPE
    ): Pair<ByteArray, ByteArray> {
        val msg = log_msg.newBuilder()
            .setService(mainServiceType)
            .setOperate(serviceOperationType)
            .setSubOperate(subOperationType)

        data = msg.build().toByteArray()
        // Only the general operation number is stored in operateType. The sub-operation travels
        // only inside the serialized message.
        operateType = serviceOperationType.number.toByte()
        return Pair(data, confirmCommandByteArray())
    }
}
