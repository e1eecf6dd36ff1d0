/*
 * Serializes a real_time_trace_msg that carries only the service type and the chosen trace
 * operation. It stores the bytes and operation number on the inherited state and pairs them with
 * confirmCommandByteArray().
 */
package com.melnevel.blelib.pbfactory

import com.melnevel.blelib.bean.Common.service_type_index
import com.melnevel.blelib.bean.RealTimeTrace.REAL_TIME_TRACE_OPERATE_TYPE
import com.melnevel.blelib.bean.RealTimeTrace.real_time_trace_msg

class RealTimeTraceServiceFactory : BaseFactory() {

    override val mainServiceType get() = service_type_index.enum_SERVICE_TYPE_INDEX_REAL_TIME_TRACE

    fun getMessage(
        operationType: REAL_TIME_TRACE_OPERATE_TYPE
    ): Pair<ByteArray, ByteArray> {

        val builder = real_time_trace_msg.newBuilder()
            .setServiceType(mainServiceType)
            .setRealTimeTraceOperateType(operationType)

        // The builder sets no payload fields, so the encoded bytes depend only on operationType.
        data = builder.build().toByteArray()
        operateType = operationType.number.toByte()
        return Pair(data, confirmCommandByteArray())
    }
}
