package com.melnevel.blelib

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import com.melnevel.blelib.bean.Common.service_type_index
import com.melnevel.blelib.bean.Config
import com.melnevel.blelib.bean.Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_GET
import com.melnevel.blelib.bean.Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_SET
import com.melnevel.blelib.bean.Config.CONFIG_SERVICE_TYPE.enum_CONFIG_SERVICE_TYPE_AUTO
import com.melnevel.blelib.bean.Config.CONFIG_SERVICE_TYPE.enum_CONFIG_SERVICE_TYPE_KEY
import com.melnevel.blelib.bean.Config.CONFIG_SERVICE_TYPE.enum_CONFIG_SERVICE_TYPE_SOUND
import com.melnevel.blelib.bean.Config.CONFIG_SERVICE_TYPE.enum_CONFIG_SERVICE_TYPE_WHEEL
import com.melnevel.blelib.bean.Config.auto_set_msg
import com.melnevel.blelib.bean.Config.key_set_msg
import com.melnevel.blelib.bean.Config.sound_set_msg
import com.melnevel.blelib.manager.CSCManager
import com.melnevel.blelib.pbfactory.ComputerConfigureServiceFactory
import com.melnevel.blelib.utils.Command
import java.util.LinkedHashMap
import java.util.LinkedList
import no.nordicsemi.android.ble.data.Data

/**
 * Builds config-service protobuf commands, queues them, and sorts incoming packets into
 * per-characteristic task containers according to each container's command status.
 */
class IGPDeviceManager(context: Context) : CSCManager<IGPBleManagerCallback>(context) {

    // 分配给当前写操作的指令 ID
    @Volatile
    private var commandId: Long = 0
    private var currentCommandId: Long = 0
    /**
     * Source of the per-chunk ids copied into currentCommandId.
     */
    private var sequenceCounter: Long = 0
    /**
     * Sent with every FIT progress report. Nothing here assigns it, so it reports its current
     * value unchanged.
     */
    private var activityFitId: Long = 0

    // 每个接收特征对应的任务容器
    internal val taskContainers: MutableMap<BluetoothGattCharacteristic?, TaskContainer> = LinkedHashMap()
    /**
     * Its size is added to the stream size when reporting FIT file progress.
     */
    private val byteBuffer = LinkedList<Byte>()

    /**
     * 读取自动设置
     */
    fun readAutomaticSetting() {
        val configMessage =
            Config.config_msg.newBuilder().setServiceType(service_type_index.enum_SERVICE_TYPE_INDEX_CONFIG)
                .setConfigSeviceType(enum_CONFIG_SERVICE_TYPE_AUTO)
                .setConfigOperateType(enum_CONFIG_OPERATE_TYPE_GET).build()
        // The reply is wrapped by ComputerConfigureServiceFactory and sent as a pair message under
        // the command's id.
        enqueueCommand(WriteCommand.ReadAutomaticSetting, configMessage) { _, data, commandId ->
            val serviceFactory = ComputerConfigureServiceFactory()
            // The reply data must not be null here, or the !! throws.
            val computerConfigureService = serviceFactory.getMessage(data!!)
            sendPairMessage(computerConfigureService, commandId)
        }
    }


    /**
     * 写入按键设置
     */
    fun writeKeySetting(vararg configs: key_set_msg) {
        // With no configs the message is still sent, just with an empty key list.
        val configMessage =
            Config.config_msg.newBuilder().setServiceType(service_type_index.enum_SERVICE_TYPE_INDEX_CONFIG)
                .setConfigSeviceType(enum_CONFIG_SERVICE_TYPE_KEY)
                .setConfigOperateType(enum_CONFIG_OPERATE_TYPE_SET)
                .addAllKeySetMessage(configs.asIterable()).build()
        enqueueCommand(WriteCommand.WriteKeySetting, configMessage) { _, data, commandId ->
            val serviceFactory = ComputerConfigureServiceFactory()
            val computerConfigureService = serviceFactory.getMessage(data!!)
            sendPairMessage(computerConfigureService, commandId)
        }
    }

    /**
     * 写入声音设置
     */
    fun writeSoundSetting(soundSetMsg: sound_set_msg) {
        val configMessage =
            Config.config_msg.newBuilder().setServiceType(service_type_index.enum_SERVICE_TYPE_INDEX_CONFIG)
                .setConfigSeviceType(enum_CONFIG_SERVICE_TYPE_SOUND)
                .setConfigOperateType(enum_CONFIG_OPERATE_TYPE_SET)
                .addSoundSetMessage(soundSetMsg).build()
        enqueueCommand(WriteCommand.WriteSoundSetting, configMessage) { _, data, commandId ->
            val serviceFactory = ComputerConfigureServiceFactory()
            val computerConfigureService = serviceFactory.getMessage(data)
            sendPairMessage(computerConfigureService, commandId)
        }
    }

    /**
     * 写入自动设置
     */
    fun writeAutomaticSetting(vararg configs: auto_set_msg) {
        val configMessage =
            Config.config_msg.newBuilder().setServiceType(service_type_index.enum_SERVICE_TYPE_INDEX_CONFIG)
                .setConfigSeviceType(enum_CONFIG_SERVICE_TYPE_AUTO)
                .setConfigOperateType(enum_CONFIG_OPERATE_TYPE_SET)
                .addAllAutoSetMessage(configs.asIterable()).build()
        enqueueCommand(WriteCommand.WriteAutomaticSetting, configMessage) { _, data, commandId ->
            val serviceFactory = ComputerConfigureServiceFactory()
            val computerConfigureService = serviceFactory.getMessage(data!!)
            sendPairMessage(computerConfigureService, commandId)
        }
    }

    /**
     * 写入车轮直径设置
     */
    fun writeWheelDiameterSetting(wheelDiameter: Int, result: (BluetoothDevice, Boolean) -> Unit) {
        // The response callback is registered before the command is queued, so it is in place
        // before any reply can come back.
        getCallBackFunction().setOnResponse(result)
        val configMessage =
            Config.config_msg.newBuilder().setServiceType(service_type_index.enum_SERVICE_TYPE_INDEX_CONFIG)
                .setConfigSeviceType(enum_CONFIG_SERVICE_TYPE_WHEEL)
                .setConfigOperateType(enum_CONFIG_OPERATE_TYPE_SET)
                .setWheelDia(wheelDiameter).build()
        enqueueCommand(WriteCommand.WriteWheelDiameterSetting, configMessage) { _, data, commandId ->
            val serviceFactory = ComputerConfigureServiceFactory()
            val computerConfigureService = serviceFactory.getMessage(data)
            sendPairMessage(computerConfigureService, commandId)
        }
    }

    /**
     * 读取车轮直径设置
     */
    fun readWheelDiameterSetting(onReadWheelDiameterCallback: (BluetoothDevice, wheelDiameter: Int) -> Unit) {
        getCallBackFunction().setOnReadWheelDiameterSetting(onReadWheelDiameterCallback)
        // The data argument is ignored. The GET request carries no payload and is built only when
        // the queued command runs.
        enqueueCommand(WriteCommand.ReadWheelDiameterSetting) { _, _, commandId ->
            val serviceFactory = ComputerConfigureServiceFactory()
            val computerConfigureService = serviceFactory.getMessage(
                Config.config_msg.newBuilder().setServiceType(service_type_index.enum_SERVICE_TYPE_INDEX_CONFIG)
                    .setConfigSeviceType(enum_CONFIG_SERVICE_TYPE_WHEEL)
                    .setConfigOperateType(enum_CONFIG_OPERATE_TYPE_GET).build()
            )
            sendPairMessage(computerConfigureService, commandId)
        }
    }

    fun onDataTxReceived(device: BluetoothDevice, data: Data, characteristic: BluetoothGattCharacteristic) {
        // 根据特征选择对应的接收特征
        val currentTaskContainer = taskContainers[
            if (characteristic == mThirdTxCharacteristic) mThirdRxCharacteristic else if (characteristic == mFourthTxCharacteristic) mFourthRxCharacteristic else mRxCharacteristic
        ]!!

        // 执行接收数据逻辑
        currentTaskContainer.apply {
            // Runs for every incoming packet, whatever the status. It stamps the container's
            // current operation, if there is one, with the next commandId.
            containerCurrentOperation?.commandID = commandId++
            when (containerCommandStatus) {
                WriteCommand.Rest -> {
                    log("rest", "succes")
                }
                WriteCommand.IDLE -> {
                    // Each chunk takes a fresh id, so a timeout scheduled for an earlier chunk
                    // carries an older id than currentCommandId.
                    currentCommandId = sequenceCounter++
                    containerByteArrayOutputStream.write(data.value!!, 0, data.value?.size ?: 0)

                    // IDLE data is handed to the timeout as Received, not under its own status.
                    scheduleDataReceiveTimeout(
                        this,
                        device,
                        currentCommandId,
                        WriteCommand.Received
                    )
                    // Returning here skips continueDrive(), so a chunk that is still arriving
                    // never advances the queue from this method. Only Rest, ReadID, WriteID,
                    // WriteManufacturerName and unmatched statuses reach it.
                    return
                }

                WriteCommand.ReadActivity -> {
                    currentCommandId = sequenceCounter++
                    containerByteArrayOutputStream.write(data.value!!, 0, data.value?.size ?: 0)

                    scheduleDataReceiveTimeout(
                        this,
                        device,
                        currentCommandId,
                        WriteCommand.ReadActivity
                    )
                    return
                }
                WriteCommand.ReadActivityFitFile -> {
                    currentCommandId = sequenceCounter++
                    containerByteArrayOutputStream.write(data.value!!, 0, data.value?.size ?: 0)
                    // The progress figure is the bytes in the stream plus the bytes in byteBuffer.
                    // For example, 4,096 in the stream and 20 in byteBuffer reports 4,116.
                    mReceivedCallback?.onReadActivityFitFileProgress(
                        device,
                        activityFitId,
                        containerByteArrayOutputStream.size()+byteBuffer.size
                    )
                    scheduleDataReceiveTimeout(
                        this,
                        device,
                        currentCommandId,
                        WriteCommand.ReadActivityFitFile
                    )
                    return
                }
                WriteCommand.DeleteActivityFitFile -> {
                    currentCommandId = sequenceCounter++

                    containerByteArrayOutputStream.write(data.value!!, 0, data.value?.size ?: 0)

                    scheduleDataReceiveTimeout(
                        this,
                        device,
                        currentCommandId,
                        WriteCommand.DeleteActivityFitFile
                    )
                    return
                }
                WriteCommand.ReadDeviceInformation -> {
                    currentCommandId = sequenceCounter++

                    containerByteArrayOutputStream.write(data.value!!, 0, data.value?.size ?: 0)

                    scheduleDataReceiveTimeout(
                        this,
                        device,
                        currentCommandId,
                        WriteCommand.ReadDeviceInformation
                    )
                    return
                }
                WriteCommand.WriteDeviceInformation -> {
                    currentCommandId = sequenceCounter++
                    containerByteArrayOutputStream.write(data.value!!, 0, data.value?.size ?: 0)

                    scheduleDataReceiveTimeout(
                        this,
                        device,
                        currentCommandId,
                        WriteCommand.WriteDeviceInformation
                    )
                    return
                }
                WriteCommand.ReadID -> {
                    log("read id", "succes")
                    // ReadID answers in a single packet, which is converted to a manufacturer ID
                    // straight away.
                    mReceivedCallback?.onManufacturerIDReceived(
                        device,
                        Command.convertFactoryId(data.value!!)
                    )
                }
                WriteCommand.WriteID -> {
                    log("write manu id", "succes")
                    mReceivedCallback?.onWriteManufacturerIDReceived(device, true)
                }
                WriteCommand.WriteManufacturerName -> {
                    log("write manu name", "succes")
                    mReceivedCallback?.onWriteManufacturerNameReceived(device, true)
                }
                // PB 指令数据接收
                WriteCommand.ReadRealTimeTrackData, WriteCommand.ReadWiFiStatus, WriteCommand.ReadWiFiList, WriteCommand.ReadRoadPlanList, WriteCommand.ReadFirmwareVersionByPB, WriteCommand.UpdateFirmware, WriteCommand.UpdateFirmwareProgress, WriteCommand.ReadMapList, WriteCommand.DownloadMap, WriteCommand.UpdateMap, WriteCommand.DeleteMap, WriteCommand.DeleteAllMapInInSpecifiedIsland, WriteCommand.MapUpdateProgress, WriteCommand.DeleteAllActivityFitFile,WriteCommand.ReadBondingInformation,WriteCommand.RequestBonding,WriteCommand.SendBondingStatus,WriteCommand.WriteSerialNumber,WriteCommand.ReadSerialNumber,WriteCommand.WriteUserInformation,WriteCommand.ReadUserInformation,WriteCommand.WritePage,WriteCommand.ReadPage,WriteCommand.ReadPageInformation,WriteCommand.WriteUnit,WriteCommand.ReadUnit,WriteCommand.WriteBikeInformation,WriteCommand.AddBikeInformation,WriteCommand.DeleteBikeInformation,WriteCommand.ReadBikeInformation,WriteCommand.ReadDeviceStatus,WriteCommand.ReadSensorList,WriteCommand.ConnectSensor,WriteCommand.SetSensor,WriteCommand.DeleteSensor,WriteCommand.ExitSensorPage,WriteCommand.SendWorkoutFile,WriteCommand.SendWorkoutFileComplete,WriteCommand.SendTeamInformation,WriteCommand.ReadLanguageInformation,WriteCommand.ReadLanguagePackList,WriteCommand.SetLanguageDownloadUrl,WriteCommand.AddLanguagePack,WriteCommand.DeleteLanguagePack,WriteCommand.ReadRoutPlanListInformation,WriteCommand.ReadWorkoutListByRange,WriteCommand.SendUseWorkout,WriteCommand.ReadWorkoutModuleInformation,WriteCommand.ReadWorkoutListInformation,WriteCommand.DeleteWorkout,WriteCommand.SetLanguagePack,WriteCommand.ReadLanguagePack,WriteCommand.SendEphemeris,WriteCommand.SendEphemerisComplete,WriteCommand.ReadActivityListInformation,WriteCommand.ReadAlarmConfig,WriteCommand.WriteAlarmConfig,WriteCommand.ReadLapConfig,WriteCommand.WriteLapConfig,WriteCommand.ReadLogNumber,WriteCommand.ReadLog,WriteCommand.ReadSensorInformation,WriteCommand.ReadMemoryInformation,WriteCommand.ReadBatteryInformation,WriteCommand.ReadSunriseAndSunsetTime,WriteCommand.ReadRTC,WriteCommand.ReadFilter,WriteCommand.ReadGPSControlCommand,WriteCommand.ReadGPSGNSS,WriteCommand.SetGPSGNSS,WriteCommand.ReadGPSDynamic,WriteCommand.SimulateFitFile,WriteCommand.SetCoordinate,WriteCommand.SetSunTime,WriteCommand.SetPowerSavingTime,WriteCommand.SetRTC,WriteCommand.SetFilter,WriteCommand.SetControlCommand -> {
                    currentCommandId = sequenceCounter++
                    containerByteArrayOutputStream.write(data.value!!, 0, data.value?.size ?: 0)
                    scheduleDataReceiveTimeout(
                        this,
                        device,
                        currentCommandId,
                        WriteCommand.Received
                    )
                    return
                }
                // PB 指令 配置服务
                WriteCommand.ReadKeySetting, WriteCommand.ReadGPSSetting,WriteCommand.ReadSoundSetting,WriteCommand.ReadPowerSetting,WriteCommand.ReadDisplayColorSetting,WriteCommand.ReadBackgroundLightSetting,WriteCommand.ReadAutomaticSetting,WriteCommand.WriteKeySetting,WriteCommand.WriteGPSSetting,WriteCommand.WriteSoundSetting,WriteCommand.WritePowerSetting,WriteCommand.WriteDisplayColorSetting,WriteCommand.WriteBackgroundLightSetting,WriteCommand.WriteAutomaticSetting,WriteCommand.WriteWheelDiameterSetting,WriteCommand.ReadWheelDiameterSetting -> {
                    currentCommandId = sequenceCounter++
                    containerByteArrayOutputStream.write(data.value!!, 0, data.value?.size ?: 0)
                    scheduleDataReceiveTimeout(
                        this,
                        device,
                        currentCommandId,
                        WriteCommand.Received
                    )
                    return
                }
                else -> {
                }
            }
            continueDrive()
        }
    }
}
