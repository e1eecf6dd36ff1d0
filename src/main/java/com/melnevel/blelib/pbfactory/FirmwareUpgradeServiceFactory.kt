/*
 * Builds the firmware_msg for firmware upgrades. The operation type is always set, and an optional
 * FirmwareData becomes one firmware_data_message. The message is then serialized and paired with
 * confirmCommandByteArray().
 */
package com.melnevel.blelib.pbfactory

import com.melnevel.blelib.bean.Common.service_type_index
import com.melnevel.blelib.bean.Firmware.FIRMWARE_OPERATE_TYPE
import com.melnevel.blelib.bean.Firmware.firmware_data_message
import com.melnevel.blelib.bean.Firmware.firmware_msg
import com.melnevel.blelib.bean.FirmwareData

class FirmwareUpgradeServiceFactory : BaseFactory() {

    override val mainServiceType get() = service_type_index.enum_SERVICE_TYPE_INDEX_FIRMWARE

    fun getMessage(
        operationType: FIRMWARE_OPERATE_TYPE,
        firmwareData: FirmwareData? = null
    ): Pair<ByteArray, ByteArray> {

        val builder = firmware_msg.newBuilder()
            .setServiceType(mainServiceType)
            .setFirmwareOperateType(operationType)


        // The sub-message is attached whenever firmwareData is non-null. If all its properties are
        // null, an empty firmware_data_message is still sent.
        firmwareData?.let {
            val firmwareDataBuilder = firmware_data_message.newBuilder()
            // Each property is copied only when it is non-null; skipped properties stay at the
            // builder's default.
            it.bleVersion?.let { bleVersion -> firmwareDataBuilder.setBleFirmwareVer(bleVersion) }
            it.firmwareSize?.let { firmwareSize -> firmwareDataBuilder.setFirmwareSize(firmwareSize) }
            it.mcuVersion?.let { mcuVersion -> firmwareDataBuilder.setMcuFirmwareVer(mcuVersion) }
            it.progress?.let { progress -> firmwareDataBuilder.setProcess(progress) }
            it.url?.let { url -> firmwareDataBuilder.setUrl(url) }

            builder.setFirmwareDataMsg(firmwareDataBuilder.build())
        }

        data = builder.build().toByteArray()
        operateType = operationType.number.toByte()

        return Pair(data, confirmCommandByteArray())
    }

}
