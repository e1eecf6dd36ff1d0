package com.melnevel.blelib

import android.bluetooth.BluetoothDevice
import com.melnevel.blelib.bean.Common
import com.melnevel.blelib.bean.Config
import com.melnevel.blelib.bean.LanguagePack
import com.melnevel.blelib.bean.TeamInformationBean
import com.melnevel.blelib.bean.Training
import com.melnevel.blelib.bean.WorkoutFileData
import com.melnevel.blelib.manager.CSCManager
import com.melnevel.blelib.pbfactory.LanguagePackServiceFactory
import com.melnevel.blelib.pbfactory.TeamInformationServiceFactory
import com.melnevel.blelib.pbfactory.WorkoutServiceFactory

/**
 * Each public method only queues a command; the lambda given to enqueueCommand builds and sends
 * the bytes later, receiving the queued data and a command id.
 */
class IGPDeviceManager : CSCManager<IGPBleManagerCallback>() {
    /**
     * The lambda parameters named commandId shadow this field, so the id sent with each command
     * comes from enqueueCommand.
     */
    @Volatile
    private var commandId: Long = 0L

    /**
     * 向设备发送要使用的训练课程。
     * @param workout 训练课程文件数据。
     */
    fun sendUseWorkout(workout: WorkoutFileData) {
        // The workout handed to enqueueCommand comes back as data; the !! throws if it arrives
        // null.
        enqueueCommand(WriteCommand.SendUseWorkout, workout) { _, data, commandId ->
            var (messageBytes, messageBytes2) = WorkoutServiceFactory().getMessage(
                Common.SERVICE_OPERATE_TYPE.enum_SERVICE_OPERATE_TYPE_SET,
                Training.TRAINING_SUB_OPERATE_TYPE.enum_TRAINING_SUB_OPERATE_TYPE_SET_USE,
                data!!.id, data.name, data.period, data.training_object_message,
                data.type, data.time, data.fileType, data.fileData
            )
            // Devices with generation above 2 take training and language messages on
            // mFourthRxCharacteristic, older ones on mRxCharacteristic. Both getIGPDeviceType()
            // and the chosen characteristic are asserted non-null, so this throws if the device
            // type or characteristic is not yet known.
            sendPair(
                Pair(messageBytes, messageBytes2),
                commandId,
                characteristic = if (getIGPDeviceType()!!.generation > 2) mFourthRxCharacteristic!! else mRxCharacteristic!!
            )
        }
    }
    /**
     * 读取设备的训练模块信息。
     */
    fun readWorkoutModuleInformation() {
        enqueueCommand<Any>(WriteCommand.ReadWorkoutModuleInformation) { _, _, commandId ->
            var (messageBytes, messageBytes2) = WorkoutServiceFactory().getMessage(
                Common.SERVICE_OPERATE_TYPE.enum_SERVICE_OPERATE_TYPE_GET,
                Training.TRAINING_SUB_OPERATE_TYPE.enum_TRAINING_SUB_OPERATE_TYPE_GET_MODULE_INFO
            )
            sendPair(
                Pair(messageBytes, messageBytes2),
                commandId,
                characteristic = if (getIGPDeviceType()!!.generation > 2) mFourthRxCharacteristic!! else mRxCharacteristic!!
            )
        }
    }
    /**
     * 读取设备中的训练课程列表信息。
     */
    fun readWorkoutListInformation() {
        enqueueCommand<Any>(WriteCommand.ReadWorkoutListInformation) { _, _, commandId ->
            var (messageBytes, messageBytes2) = WorkoutServiceFactory().getMessage(
                Common.SERVICE_OPERATE_TYPE.enum_SERVICE_OPERATE_TYPE_GET,
                Training.TRAINING_SUB_OPERATE_TYPE.enum_TRAINING_SUB_OPERATE_TYPE_GET_LIST_NUM
            )
            sendPair(
                Pair(messageBytes, messageBytes2),
                commandId,
                characteristic = if (getIGPDeviceType()!!.generation > 2) mFourthRxCharacteristic!! else mRxCharacteristic!!
            )
        }
    }
    /**
     * 从设备中删除比码训练课程。
     * @param list 要删除的比码训练课程列表。
     */
    fun deleteWorkout(list: List<Training.training_list_message>) {
        // The list is taken from the enclosing call, not from the lambda's data. The eight nulls
        // fill the workout-field slots so that the list lands in the ninth position.
        enqueueCommand(WriteCommand.DeleteWorkout, list) { _, _, commandId ->
            val pair = WorkoutServiceFactory().getMessage(
                Common.SERVICE_OPERATE_TYPE.enum_SERVICE_OPERATE_TYPE_DEL,
                Training.TRAINING_SUB_OPERATE_TYPE.enum_TRAINING_SUB_OPERATE_TYPE_DEL_FILE,
                null, null, null, null,
                null, null, null, null,
                list
            )
            sendPair(
                Pair(pair.first, pair.second),
                commandId,
                characteristic = if (getIGPDeviceType()!!.generation > 2) mFourthRxCharacteristic!! else mRxCharacteristic!!
            )
        }
    }
    /**
     * 修改设备中的比码训练课程文件名称。
     *
     * @param fileId 文件 ID。
     * @param fileType 训练 FIT 文件类型。
     * @param fileName 文件名称。
     * @param modifyResult 执行 File 修改指令时的结果回调。参数描述如下：
     *      bluetoothDevice: 执行指令的设备，可使用此对象获取设备的基本信息。
     *      modifyResult: 指示本次 Command 执行的结果。
     */
    fun modifyWorkoutFileName(fileId: Long,
                              fileType: Training.TRAINING_FILE_TYPE,
                              fileName: String,
                              modifyResult: (bluetoothDevice: BluetoothDevice, modifyResult: Boolean) -> Unit) {
        // The result callback is set before the command is queued, so it is in place before any
        // response can come back.
        getCallBackFunction().setOnResponse(modifyResult)
        // Only id, name and fileType are set; getMessage's other positional slots stay null, and
        // fileType is the seventh argument.
        enqueueCommand(WriteCommand.ModifyWorkoutFileName, WorkoutFileData(fileId, fileName, fileType)) { _, data, commandId ->
            val pair = WorkoutServiceFactory().getMessage(
                Common.SERVICE_OPERATE_TYPE.enum_SERVICE_OPERATE_TYPE_SET,
                Training.TRAINING_SUB_OPERATE_TYPE.enum_TRAINING_SUB_OPERATE_TYPE_SET_NAME,
                data?.id, data?.name, null, null, null,
                null, data?.fileType
            )
            sendPair(
                Pair(pair.first, pair.second),
                commandId,
                characteristic = if (getIGPDeviceType()!!.generation > 2) mFourthRxCharacteristic!! else mRxCharacteristic!!
            )
        }
    }
    /**
     * 向设备发送车队信息。
     *
     * @param teamInformationList 团队信息列表。
     */
    fun sendTeamInformationData(teamInformationList: List<TeamInformationBean>) {
        // No characteristic is passed here, so team information goes to sendPair's default
        // characteristic for every device generation.
        enqueueCommand(WriteCommand.SendTeamInformation, teamInformationList) { _, list, commandId ->
            sendPair(TeamInformationServiceFactory().getMessage(list!!), commandId)
        }
    }
    /**
     * 读取当前语言包信息。
     */
    fun readLanguagePackInformation() {
        // The GET request carries one info entry whose language type is INVALID. The message is
        // built before queuing and comes back to the lambda as languagePackMsg.
        val message = LanguagePack.language_pack_msg.newBuilder()
            .setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_LANGUAGE)
            .setOperateType(Common.SERVICE_OPERATE_TYPE.enum_SERVICE_OPERATE_TYPE_GET)
            .setLanguageSubOperate(LanguagePack.LANGUAGE_PACK_SUB_OPERATE_TYPE.enum_LANG_SUB_OPERATE_TYPE_GET_MODULE_INFO)
            .addLanguagePackInfoMessage(
                LanguagePack.language_pack_info_msg.newBuilder().setLanguageType(Config.LANGUAGE_TYPE.enum_LANGUAGE_TYPE_INVALID).build()
            ).build()
        enqueueCommand(WriteCommand.ReadLanguageInformation, message) { _, languagePackMsg, commandId ->
            val pair = LanguagePackServiceFactory().getMessage(languagePackMsg!!)
            sendPair(
                pair,
                commandId,
                characteristic = if (getIGPDeviceType()!!.generation > 2) mFourthRxCharacteristic!! else mRxCharacteristic!!
            )
        }
    }
    /**
     * 读取设备的语言包列表。
     */
    fun readLanguagePackList() {
        // Same shape as the module-info request, but with the GET_LIST sub-operation.
        val message = LanguagePack.language_pack_msg.newBuilder()
            .setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_LANGUAGE)
            .setOperateType(Common.SERVICE_OPERATE_TYPE.enum_SERVICE_OPERATE_TYPE_GET)
            .setLanguageSubOperate(LanguagePack.LANGUAGE_PACK_SUB_OPERATE_TYPE.enum_LANG_SUB_OPERATE_TYPE_GET_LIST)
            .addLanguagePackInfoMessage(
                LanguagePack.language_pack_info_msg.newBuilder()
                    .setLanguageType(Config.LANGUAGE_TYPE.enum_LANGUAGE_TYPE_INVALID).build()
            ).build()
        enqueueCommand(WriteCommand.ReadLanguagePackList, message) { _, languagePackMsg, commandId ->
            val pair = LanguagePackServiceFactory().getMessage(languagePackMsg!!)
            sendPair(
                pair,
                commandId,
                characteristic = if (getIGPDeviceType()!!.generation > 2) mFourthRxCharacteristic!! else mRxCharacteristic!!
            )
        }
    }
    /**
     * 向设备写入语言包下载地址。
     * @param languageType 语言类型。
     * @param url 下载地址。
     */
    fun writeLanguagePackDownloadUrl(
        languageType: Config.LANGUAGE_TYPE,
        url: String
    ) {
        // The language type and URL travel in a single info entry of a SET message.
        val message = LanguagePack.language_pack_msg.newBuilder()
            .setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_LANGUAGE)
            .setOperateType(Common.SERVICE_OPERATE_TYPE.enum_SERVICE_OPERATE_TYPE_SET)
            .setLanguageSubOperate(LanguagePack.LANGUAGE_PACK_SUB_OPERATE_TYPE.enum_LANG_SUB_OPERATE_TYPE_SET_DOWNLOAD_URL)
            .addLanguagePackInfoMessage(
                LanguagePack.language_pack_info_msg.newBuilder()
                    .setLanguageType(languageType)
                    .setUrl(url).build()
            ).build()
        // dataSequence plays the same role as commandId in the other commands.
        enqueueCommand(WriteCommand.SetLanguageDownloadUrl, message) { _, languagePackMsg, dataSequence ->
            val pair = LanguagePackServiceFactory().getMessage(languagePackMsg!!)
            sendPair(
                pair,
                dataSequence,
                characteristic = if (getIGPDeviceType()!!.generation > 2) mFourthRxCharacteristic!! else mRxCharacteristic!!
            )
        }
    }
}
