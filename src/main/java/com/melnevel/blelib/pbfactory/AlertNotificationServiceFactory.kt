/*
 * Builds an Ins protobuf message and the 20-byte header that goes with it. getMessage fills the
 * message, then writes the encoded bytes and the sub-service and operation numbers into fields
 * inherited from BaseFactory. confirmCommandByteArray then reads those fields to build the header.
 */
package com.melnevel.blelib.pbfactory

import com.google.protobuf.ByteString
import com.melnevel.blelib.bean.Common
import com.melnevel.blelib.bean.Ins
import com.melnevel.blelib.bean.UserPhone

class AlertNotificationServiceFactory : BaseFactory() {
    override val mainServiceType: Common.service_type_index
        get() = Common.service_type_index.enum_SERVICE_TYPE_INDEX_INS

    fun getMessage(
        secondServiceType: Ins.INS_SERVICE_TYPE,
        operationType: Ins.INS_OPERATE_TYPE,
        userPhone: UserPhone? = null,
        isOpen: Boolean? = null
    ): Pair<ByteArray, ByteArray> {
        val insMsgBuilder = Ins.ins_msg.newBuilder()
        insMsgBuilder.setServiceType(mainServiceType)
        insMsgBuilder.setInsServiceType(secondServiceType)
        insMsgBuilder.setInsOperateType(operationType)
        // Null fields of userPhone fall back to 0: a null index sends count 0, and a null uuid
        // sends uid 0.
        if (userPhone != null) {
            val callMsgBuilder = Ins.ins_data_message.newBuilder()
            callMsgBuilder.setTelNum(ByteString.copyFromUtf8(userPhone.telNumber))
            callMsgBuilder.setName(userPhone.name)
            callMsgBuilder.setContent(userPhone.content)
            callMsgBuilder.setTime(userPhone.time)
            callMsgBuilder.setUid(if (userPhone.uuid == null) 0 else userPhone.uuid!!)
            callMsgBuilder.setCount(if (userPhone.index == null) 0 else userPhone.index!!)
            insMsgBuilder.setInsDataMsg(callMsgBuilder.build())
        }
        // The config field is left out when isOpen is null; true sends 1 and false sends 0.
        if (isOpen != null) {
            insMsgBuilder.setConfig(if (isOpen) 1 else 0)
        }
        val msg = insMsgBuilder.build()
        // These assignments must come before confirmCommandByteArray, which takes the payload
        // length and CRC8 from data.
        data = msg.toByteArray()
        serviceType = secondServiceType.number.toByte()
        operateType = operationType.number.toByte()
        return Pair(data, confirmCommandByteArray())
    }
}
