/*
 * Encodes one training protobuf message from whichever optional arguments are non-null and returns
 * its bytes paired with the result of confirmCommandByteArray. getMessage fills a training_message
 * with the fixed training service type and the two given operate types. It then nests a
 * training_data_message built from the optional fields and appends any list data. Before
 * confirmCommandByteArray is called, the encoded bytes are stored in the inherited data property
 * and the operate type number in operateType, so both hold this message's values at that call.
 */
package com.melnevel.blelib.pbfactory

import com.google.protobuf.ByteString
import com.melnevel.blelib.bean.Common
import com.melnevel.blelib.bean.Training

class WorkoutServiceFactory : BaseFactory() {
    override val mainServiceType: Common.service_type_index get() {
        return Common.service_type_index.enum_SERVICE_TYPE_INDEX_TRAINING
    }

    fun getMessage(
        serviceOperateType: Common.SERVICE_OPERATE_TYPE,
        trainingOperateType: Training.TRAINING_SUB_OPERATE_TYPE,
        fileID: Long? = null, name: String? = null,
        period: Int? = null,
        training_object_message: Training.training_object_msg? = null,
        type: Training.TRAINING_TYPE? = null,
        time: Int? = null,
        fileType: Training.TRAINING_FILE_TYPE? = Training.TRAINING_FILE_TYPE.enum_TRAINING_FILE_TYPE_INVALIDE,
        fileData: ByteArray? = null,
        trainingListMessages: MutableList<Training.training_list_message>? = null,
        trainListGetMessage: Common.file_list_get_message? = null
    ): Pair<ByteArray, ByteArray> {
        return Training.training_message.newBuilder().let { training_message_builder ->
            training_message_builder.serviceType = mainServiceType
            training_message_builder.operateType = serviceOperateType
            training_message_builder.trainingSubOperateType = trainingOperateType
            Training.training_data_message.newBuilder().let {
                // The Long file ID is narrowed with toInt, so a value outside the Int range keeps
                // only its low 32 bits.
                fileID?.let { fileId -> it.fileId = fileId.toInt() }
                name?.let { fileName -> it.fileName = fileName }
                time?.let { trainingTime -> it.trainingTime = trainingTime }
                period?.let { trainingPeriod -> it.trainingPeriod = trainingPeriod }
                type?.let { trainingType -> it.trainingType = trainingType }
                // Unlike the other optional fields, fileType defaults to the INVALIDE constant, so
                // it is written unless the caller passes null explicitly.
                fileType?.let { fileType -> it.fileType = fileType }
                fileData?.let { fileContent -> it.fileContent = ByteString.copyFrom(fileContent) }
                training_object_message?.let { trainingObjectMessage -> it.trainingObjectMessage = trainingObjectMessage }
                // The data sub-message is always attached, even when every optional field is null
                // and it is empty.
                training_message_builder.trainingDataMsg = it.build()
            }
            // The list entries are appended in the order given, after whatever the builder already
            // holds.
            trainingListMessages?.let { trainings -> training_message_builder.addAllTrainingListMsg(trainings) }
            trainListGetMessage?.let { trainListGetMsg -> training_message_builder.trainingListGetMsg = trainListGetMsg }
            training_message_builder.build()
        }.toByteArray().also { data = it }
            .apply {
                // Inside apply the receiver is the byte array, which has no operateType, so this
                // assigns the factory's property; the enum number is truncated to one byte.
                operateType = serviceOperateType.number.toByte()
            }.let {
                Pair(data, confirmCommandByteArray())
            }
    }
}
