/*
 * Builds a cycling-data protobuf message from an operation type plus optional file flags, file
 * content, auto-upload settings and a list range. It returns the encoded bytes together with the
 * 20-byte header from BaseFactory.
 */
package com.melnevel.blelib.pbfactory

import com.google.protobuf.ByteString
import com.melnevel.blelib.bean.Common
import com.melnevel.blelib.bean.CyclingData

class CyclingDataServiceFactory : BaseFactory() {
    override val mainServiceType: Common.service_type_index
        get() = Common.service_type_index.enum_SERVICE_TYPE_INDEX_CYCLING_DATA

    fun getMessage(
        operationType: CyclingData.CYCLING_DATA_OPERATE_TYPE,
        flagMessages: Array<CyclingData.cycling_data_file_flag_message> = arrayOf(),
        fileData: ByteArray? = null,
        wifiUploadData: CyclingData.cycling_data_auto_upload_message? = null,
        rangeGetMessage: Common.file_list_get_message? = null
    ): Pair<ByteArray, ByteArray> {
        val builder = CyclingData.cycling_data_msg.newBuilder()
        builder.setServiceType(mainServiceType)
        builder.setCyclingDataOperateType(operationType)
        // Flags are added in array order, and the default empty array adds none.
        for (fileFlag in flagMessages) {
            builder.addCyclingDataFileFlagMsg(fileFlag)
        }
        if (fileData != null) builder.setFileContent(ByteString.copyFrom(fileData))
        if (wifiUploadData != null) builder.setCyclingDataAutoUploadMsg(wifiUploadData)
        if (rangeGetMessage != null) builder.setListMsg(rangeGetMessage)
        data = builder.build().toByteArray()
        // Only the operation byte is assigned here, so the header's sub-service byte stays at -1
        // as initialised in BaseFactory.
        operateType = operationType.number.toByte()
        return Pair(data, confirmCommandByteArray())
    }
}
