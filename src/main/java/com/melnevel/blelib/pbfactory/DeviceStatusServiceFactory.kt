/*
 * Serializes a dev_status_msg carrying this factory's service type and the requested operation,
 * then returns the bytes paired with the result of confirmCommandByteArray().
 */
package com.melnevel.blelib.pbfactory

import com.melnevel.blelib.bean.Common.service_type_index
import com.melnevel.blelib.bean.DevStatus
import com.melnevel.blelib.bean.DevStatus.dev_status_msg

class DeviceStatusServiceFactory : BaseFactory() {

    override val mainServiceType get() = service_type_index.enum_SERVICE_TYPE_INDEX_DEV_STATUS

    fun getMessage(
        operationType: DevStatus.DEV_STATUS_OPERATE_TYPE
    ): Pair<ByteArray, ByteArray> {

        val msg = dev_status_msg.newBuilder()
            .setServiceType(mainServiceType)
            .setOpType(operationType)

        // data and operateType are inherited fields. They are set before confirmCommandByteArray()
        // runs, so each call overwrites the values left by the previous request.
        data = msg.build().toByteArray()
        operateType = operationType.number.toByte()
        return Pair(data, confirmCommandByteArray())
    }
}
