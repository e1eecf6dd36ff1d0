/*
 * Builds a ble_msg for pairing and bonding with the service type, the operation and, optionally,
 * one ble_data_message made from BleData. It returns the serialized bytes with
 * confirmCommandByteArray().
 */
package com.melnevel.blelib.pbfactory

import com.melnevel.blelib.bean.Ble.BLE_OPERATE_TYPE
import com.melnevel.blelib.bean.Ble.ble_data_message
import com.melnevel.blelib.bean.Ble.ble_msg
import com.melnevel.blelib.bean.BleData
import com.melnevel.blelib.bean.Common.service_type_index

class PairBondServiceFactory : BaseFactory() {

    override val mainServiceType get() = service_type_index.enum_SERVICE_TYPE_INDEX_BLE

    fun getMessage(
        operationType: BLE_OPERATE_TYPE,
        bleData: BleData? = null
    ): Pair<ByteArray, ByteArray> {

        val msg = ble_msg.newBuilder()
            .setServiceType(mainServiceType)
            .setBleOperateType(operationType)


        // A non-null bleData always adds exactly one entry, even when memberID and status are both
        // null and the entry is empty.
        bleData?.let {
            val builder = ble_data_message.newBuilder()
            it.memberID?.let { value -> builder.setMemberId(value) }
            it.status?.let { value -> builder.setStatus(value) }

            msg.addBleDataMsg(builder.build())
        }

        data = msg.build().toByteArray()
        operateType = operationType.number.toByte()
        return Pair(data, confirmCommandByteArray())
    }
}
