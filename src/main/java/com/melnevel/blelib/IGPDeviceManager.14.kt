package com.melnevel.blelib

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import com.garmin.fit.Decode
import com.google.protobuf.ByteString
import com.google.protobuf.InvalidProtocolBufferException
import com.melnevel.blelib.bean.Back
import com.melnevel.blelib.bean.Ble
import com.melnevel.blelib.bean.Common
import com.melnevel.blelib.bean.Common.file_list_get_message
import com.melnevel.blelib.bean.Config
import com.melnevel.blelib.bean.Config.alarm_msg
import com.melnevel.blelib.bean.Config.auto_set_msg
import com.melnevel.blelib.bean.Config.bike_msg
import com.melnevel.blelib.bean.Config.config_msg
import com.melnevel.blelib.bean.Config.cur_page_status_msg
import com.melnevel.blelib.bean.Config.key_set_msg
import com.melnevel.blelib.bean.Config.language_msg
import com.melnevel.blelib.bean.Config.lap_msg
import com.melnevel.blelib.bean.Config.page_msg
import com.melnevel.blelib.bean.Config.unit_msg
import com.melnevel.blelib.bean.Config.user_data_msg
import com.melnevel.blelib.bean.CyclingData
import com.melnevel.blelib.bean.CyclingData.cycling_data_msg
import com.melnevel.blelib.bean.DevStatus
import com.melnevel.blelib.bean.DevStatus.dev_status_msg
import com.melnevel.blelib.bean.DevVerInfo.OPERATE_TYPE
import com.melnevel.blelib.bean.DevVerInfo.dev_ver_info_msg
import com.melnevel.blelib.bean.Factory
import com.melnevel.blelib.bean.Factory.factory_msg
import com.melnevel.blelib.bean.Firmware
import com.melnevel.blelib.bean.Firmware.firmware_msg
import com.melnevel.blelib.bean.Ins
import com.melnevel.blelib.bean.LanguagePack
import com.melnevel.blelib.bean.LanguagePack.language_pack_info_msg
import com.melnevel.blelib.bean.LanguagePack.language_pack_msg
import com.melnevel.blelib.bean.Log
import com.melnevel.blelib.bean.Map
import com.melnevel.blelib.bean.RealTimeTrace
import com.melnevel.blelib.bean.RoutePlan
import com.melnevel.blelib.bean.RoutePlan.ROUTE_PLAN_OPERATE_TYPE
import com.melnevel.blelib.bean.RoutePlan.route_plan_data_msg
import com.melnevel.blelib.bean.Sensor
import com.melnevel.blelib.bean.Sensor.sensor_data_message
import com.melnevel.blelib.bean.Sensor.sensor_message
import com.melnevel.blelib.bean.TeamInfo
import com.melnevel.blelib.bean.Training
import com.melnevel.blelib.bean.Training.training_message
import com.melnevel.blelib.bean.UserConfig
import com.melnevel.blelib.bean.Wifi.WIFI_OPERATE_TYPE
import com.melnevel.blelib.bean.Wifi.wifi_msg
import com.melnevel.blelib.device.IGPDevice
import com.melnevel.blelib.manager.CSCManager
import com.melnevel.blelib.pbfactory.BaseFactory
import com.melnevel.blelib.pbfactory.ConfirmCommand
import com.melnevel.blelib.pbfactory.TransmitCompleteCommand
import com.melnevel.blelib.pbfactory.toData
import com.melnevel.blelib.utils.CRC8
import com.melnevel.blelib.utils.ErrorCode
import com.melnevel.blelib.utils.FitUtil
import com.melnevel.blelib.utils.StringUtils
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.util.LinkedList
import no.nordicsemi.android.ble.data.Data

class IGPDeviceManager : CSCManager<IGPBleManagerCallback>() {

    private var deviceStatusListener: DeviceStatusListener? = null
    private var sendWorkoutProgressListener: SendWorkoutProgressListener? = null
    private var navigationMapListener: NavigationMapListener? = null
    private var igpDevice: IGPDevice? = null

    private var strictMode: Boolean = false
    @Volatile
    private var commandId: Long = 0
    private var currentCommandId: Long = 0
    private var sequenceCounter: Long = 0     // Command serial


    // read activity
    private var activityFitId: Long = 0
    // send route plan
    private var routePlanFileId: Long = 0
    private var completedRoutePlanBytes: Long = 0
    private var commandStartTime: Long = 0
    // send workout
    private var currentFileId: Long = 0
    private var completedBytes: Long = 0
    private var endTime = 0L
    private val taskContainers: MutableMap<BluetoothGattCharacteristic, TaskContainer> = mutableMapOf()
    // temp variables
    private var mCurrentSendRoutePlanType = ""
    private var workoutFileType: Training.TRAINING_FILE_TYPE =
            Training.TRAINING_FILE_TYPE.enum_TRAINING_FILE_TYPE_INVALIDE
    // sync
    private val byteBuffer: LinkedList<Byte> = LinkedList()
    private val logDataBuffer: LinkedList<Byte> = LinkedList()
    private var decodeFit: Boolean = true

    private var lastActivityTime: Long = 0
    @Synchronized
    override fun onControlTxReceived(
            device: BluetoothDevice,
            data: Data,
            characteristic: BluetoothGattCharacteristic
    ) {
        // Ignore route plan responses whose operation byte is 2 or 1
        if (data.value!![0] == 2.toByte()
                && data.value!![1] == Common.service_type_index.enum_SERVICE_TYPE_INDEX_ROUTE_PLAN.number.toByte()
        ) {
            when (data.value!![4]) {
                2.toByte() -> {
                    return
                }

                1.toByte() -> {
                    return
                }
            }
        }

        currentCommandId = sequenceCounter
        sequenceCounter++

        // Parse transmit struct
        val commonReceiveStruct = TransmitCompleteCommand(data.value!!)
        val taskContainer = taskContainers[characteristic]!!

        if (data.value!![0] == 3.toByte()) {
            log("TX2 received:", StringUtils.bytesToHexString(data.value))
            when (commonReceiveStruct.mainService) {
                Common.service_type_index.enum_SERVICE_TYPE_INDEX_BACK.number.toByte() -> {
                    log("Computer request background service", "")
                    when (commonReceiveStruct.secondService) {
                        Back.BACK_SERVICE_TYPE.enum_BACK_SERVICE_TYPE_WEATHER.number.toByte() -> {
                            mReceivedCallback?.onRequestEnvironmentInformation(device)
                        }

                        Back.BACK_SERVICE_TYPE.enum_BACK_SERVICE_TYPE_EPHEMERIS.number.toByte() -> {
                            mReceivedCallback?.onRequestEphemerisInformation(device)
                        }
                    }
                }

                Common.service_type_index.enum_SERVICE_TYPE_INDEX_DEV_STATUS.number.toByte() -> {
                    val convert = ConfirmCommand(data.value!!).status
                    val status =
                            when (convert) {
                                DevStatus.DEV_CYCLING_STATUS.DEV_CYCLING_STATUS_DOING.number.toByte() -> CyclingStatus.Started
                                DevStatus.DEV_CYCLING_STATUS.DEV_CYCLING_STATUS_FREE.number.toByte() -> CyclingStatus.IDLE
                                DevStatus.DEV_CYCLING_STATUS.DEV_CYCLING_STATUS_PAUSE.number.toByte() -> CyclingStatus.Pause
                                else -> CyclingStatus.Unknown
                            }
                    mReceivedCallback?.onCyclingStatusChange(device, status)
                }
            }
            return

        } else {
            val lastValue = taskContainer.containerByteArrayOutputStream.toByteArray()
            taskContainer.containerByteArrayOutputStream.reset()
            taskContainer.containerCurrentOperation?.let {
                if (it.command != WriteCommand.ReadActivityFitFile) {
                    log("\nTX received:", StringUtils.bytesToHexString(lastValue))
                } else {
                    log("\nTX1 received:", "cycling data received:" + (byteBuffer.size + lastValue.size).toString())
                }
            }
            log("TX2 received:", StringUtils.bytesToHexString(data.value))
            // Decode status and retry if failed
            val decodeStatus: Boolean =
                    if (data.value?.get(0) == 2.toByte()) {
                        val convert = ConfirmCommand(data.value!!)
                        convert.status == 1.toByte()
                    } else {
                        false
                    }
            decodeStatus.let { log("Device decode status：", if (it) "fail" else "success") }

            if (decodeStatus
                    && commonReceiveStruct.mainOperation != RoutePlan.ROUTE_PLAN_OPERATE_TYPE.enum_ROUTE_PLAN_OPERATE_TYPE_FILE_SEND.number.toByte()
                    && strictMode
            ) {
                taskContainer.containerCurrentOperation?.let {
                    it.commandID = commandId
                    commandId++
                }
                log("Strict Mode ", "Retry...\n")
                taskContainer.continueDrive()
                return
            }

            // Receive logic
            when (commonReceiveStruct.mainService) {
                Common.service_type_index.enum_SERVICE_TYPE_INDEX_CYCLING_DATA.number.toByte() -> {
                    when (commonReceiveStruct.mainOperation) {
                        CyclingData.CYCLING_DATA_OPERATE_TYPE.enum_CYCLING_DATA_OPERATE_TYPE_LIST_SEND.number.toByte() -> {
                            // Read activity list
                            mReceivedCallback?.onReadActivityReceived(
                                    device,
                                    igpDevice!!.parseActivityList(lastValue)
                            )
                            writeCharacteristic(
                                    controlRxCharacteristic,
                                    ConfirmCommand(
                                            commonReceiveStruct.mainService,
                                            (-1).toByte(),
                                            commonReceiveStruct.mainOperation,
                                            (-1).toByte(),
                                            0.toByte()
                                    ).getByte()
                            ).await()
                        }

                        CyclingData.CYCLING_DATA_OPERATE_TYPE.enum_CYCLING_DATA_OPERATE_TYPE_FILE_GET.number.toByte() -> {
                            val decodeStatus = ConfirmCommand(data.value!!).status
                            if (decodeStatus == 23.toByte()) {
                                val error = ErrorCode.CyclingDataError.WiFiUsing
                                mReceivedCallback?.onReadActivityFitFileError(
                                        device,
                                        activityFitId,
                                        error
                                )
                            }
                        }

                        CyclingData.CYCLING_DATA_OPERATE_TYPE.enum_CYCLING_DATA_OPERATE_TYPE_FILE_SEND.number.toByte() -> {
                            // Read activity FIT file
                            val checkCode = CRC8.calcCrc8(lastValue)
                            val checkStatus = (
                                    checkCode == commonReceiveStruct.protoBufCRC
                                            && lastValue.size == commonReceiveStruct.dataSize
                                    )
                            log(
                                    "4k check success: ",
                                    checkStatus.toString()
                            )

                            if (checkStatus) {
                                val data: cycling_data_msg
                                try {
                                    data = cycling_data_msg.parseFrom(lastValue)
                                } catch (e: InvalidProtocolBufferException) {
                                    log(
                                            "PB decode failed",
                                            " this file will be repeat sync"
                                    )
                                    writeCharacteristic(
                                            controlRxCharacteristic,
                                            ConfirmCommand(
                                                    commonReceiveStruct.mainService,
                                                    (-1).toByte(),
                                                    commonReceiveStruct.mainOperation,
                                                    (-1).toByte(),
                                                    0.toByte()
                                            ).getByte()
                                    ).await()
                                    return
                                }

                                val cache = data.fileContent.toByteArray()
                                val fileId: Long =
                                        data.cyclingDataFileFlagMsgList.first().timestamp
                                // receive file id match request id
                                val idStatus: Boolean = (fileId == activityFitId)
                                log(
                                        "received fit id: ",
                                        FitUtil.convertFitTimeToFilenameString(fileId)
                                )
                                log("is fit id match: ", idStatus.toString() + "\n")
                                // addAll cache
                                byteBuffer.addAll(cache.toTypedArray())

                                if (commonReceiveStruct.endType == 3.toByte()) {
                                    // End package, merge buffered content
                                    val endByte = ByteArray(byteBuffer.size)
                                    System.arraycopy(
                                            byteBuffer.toByteArray(),
                                            0,
                                            endByte,
                                            0,
                                            byteBuffer.size
                                    )
                                    byteBuffer.clear()

                                    // check request id match
                                    if (!idStatus) {
                                        taskContainer.containerCurrentOperation?.let {
                                            it.commandID = commandId
                                            commandId++
                                        }

                                        writeCharacteristic(
                                                controlRxCharacteristic,
                                                ConfirmCommand(
                                                        commonReceiveStruct.mainService,
                                                        (-1).toByte(),
                                                        commonReceiveStruct.mainOperation,
                                                        (-1).toByte(),
                                                        0.toByte()
                                                ).getByte()
                                        ).await()

                                        log("received id and request id not match", "repeat sync now")
                                        taskContainer.continueDrive()
                                        return
                                    }

                                    // check file length
                                    if (cache.isEmpty()) {
                                        taskContainer.containerCurrentOperation?.let {
                                            it.commandID = commandId
                                            commandId++
                                        }

                                        writeCharacteristic(
                                                controlRxCharacteristic,
                                                ConfirmCommand(
                                                        commonReceiveStruct.mainService,
                                                        (-1).toByte(),
                                                        commonReceiveStruct.mainOperation,
                                                        (-1).toByte(),
                                                        0.toByte()
                                                ).getByte()
                                        ).await()

                                        log("received content is empty", "repeat sync now")
                                        taskContainer.continueDrive()
                                        return
                                    }

                                    if (decodeFit) {
                                        // is a fit file
                                        if (!Decode().isFileFit(ByteArrayInputStream(endByte))) {
                                            mReceivedCallback?.onReadActivityFitFileComplete(
                                                    device,
                                                    fileId,
                                                    endByte,
                                                    false
                                            )
                                            writeCharacteristic(
                                                    controlRxCharacteristic,
                                                    ConfirmCommand(
                                                            commonReceiveStruct.mainService,
                                                            (-1).toByte(),
                                                            commonReceiveStruct.mainOperation,
                                                            (-1).toByte(),
                                                            0.toByte()
                                                    ).getByte()
                                            ).await()

                                            log("fit file not completed", "repeat sync now")
                                            taskContainer.continueDrive(true)
                                            return
                                        }

                                        // is broken fit file
                                        if (!Decode().checkFileIntegrity(
                                                        ByteArrayInputStream(
                                                                endByte
                                                        )
                                                )
                                        ) {
                                            mReceivedCallback?.onReadActivityFitFileComplete(
                                                    device,
                                                    fileId,
                                                    endByte,
                                                    false
                                            )
                                            taskContainer.containerCurrentOperation?.let {
                                                it.commandID = commandId
                                                commandId++
                                            }

                                            writeCharacteristic(
                                                    controlRxCharacteristic,
                                                    ConfirmCommand(
                                                            commonReceiveStruct.mainService,
                                                            (-1).toByte(),
                                                            commonReceiveStruct.mainOperation,
                                                            (-1).toByte(),
                                                            0.toByte()
                                                    ).getByte()
                                            ).await()

                                            log("fit file not completed", "repeat sync now")
                                            taskContainer.continueDrive(true)
                                            return
                                        }
                                    } else {
                                        // FIT decoding disabled: report the file without validation
                                        mReceivedCallback?.onReadActivityFitFileComplete(
                                                device,
                                                fileId,
                                                endByte,
                                                false
                                        )
                                        writeCharacteristic(
                                                controlRxCharacteristic,
                                                ConfirmCommand(
                                                        commonReceiveStruct.mainService,
                                                        (-1).toByte(),
                                                        commonReceiveStruct.mainOperation,
                                                        (-1).toByte(),
                                                        0.toByte()
                                                ).getByte()
                                        ).await()
                                        taskContainer.continueDrive(strictMode)
                                        return
                                    }
                                    mReceivedCallback?.onReadActivityFitFileComplete(
                                            device,
                                            fileId,
                                            endByte,
                                            true
                                    )
                                }

                                writeCharacteristic(
                                        controlRxCharacteristic,
                                        ConfirmCommand(
                                                commonReceiveStruct.mainService,
                                                (-1).toByte(),
                                                commonReceiveStruct.mainOperation,
                                                (-1).toByte(),
                                                0.toByte()
                                        ).getByte()
                                ).await()

                                if (commonReceiveStruct.endType == 3.toByte()) {
                                    taskContainer.continueDrive(strictMode)
                                    return
                                }
                            } else {
                                writeCharacteristic(
                                        controlRxCharacteristic,
                                        ConfirmCommand(
                                                commonReceiveStruct.mainService,
                                                (-1).toByte(),
                                                commonReceiveStruct.mainOperation,
                                                (-1).toByte(),
                                                1.toByte()
                                        ).getByte()
                                ).await()
                            }
                            return
                        }

                        CyclingData.CYCLING_DATA_OPERATE_TYPE.enum_CYCLING_DATA_OPERATE_TYPE_FILE_DEL.number.toByte() -> {
                            mReceivedCallback?.onDeleteActivityFitFile(
                                    device,
                                    isConfirmSuccess(data)
                            )
                        }

                        CyclingData.CYCLING_DATA_OPERATE_TYPE.enum_CYCLING_DATA_OPERATE_TYPE_ALL_DEL.number.toByte() -> {
                            mReceivedCallback?.onDeleteActivityFitFile(
                                    device,
                                    isConfirmSuccess(data)
                            )
                        }

                        CyclingData.CYCLING_DATA_OPERATE_TYPE.enum_CYCLING_DATA_OPERATE_TYPE_LIST_NUM_GET.number.toByte() -> {
                            var list: file_list_get_message
                            try {
                                val data =
                                        cycling_data_msg.parseFrom(lastValue)
                                list = data.listMsg
                            } catch (e: InvalidProtocolBufferException) {
                                list = file_list_get_message.newBuilder().build()
                            }
                            mReceivedCallback?.onReadActivityListInformation(device, list)
                        }
                    }
                }

                Common.service_type_index.enum_SERVICE_TYPE_INDEX_INS.number.toByte() -> {
                    when (commonReceiveStruct.secondService) {
                        Ins.INS_SERVICE_TYPE.enum_INS_SERVICE_TYPE_CALL.number.toByte() -> {
                            when (commonReceiveStruct.mainOperation) {
                                Ins.INS_OPERATE_TYPE.enum_INS_OPERATE_TYPE_INCOMING_CALL.number.toByte() -> {
                                    mReceivedCallback?.onSendPhoneCallIncomingNotification(
                                            device,
                                            isConfirmSuccess(data)
                                    )
                                }

                                Ins.INS_OPERATE_TYPE.enum_INS_OPERATE_TYPE_CHECK_CALL.number.toByte() -> {
                                }

                                Ins.INS_OPERATE_TYPE.enum_INS_OPERATE_TYPE_REJECT_CALL.number.toByte() -> {
                                    mReceivedCallback?.onPhoneCallReject(device)
                                    writeCharacteristic(
                                            controlRxCharacteristic,
                                            ConfirmCommand(
                                                    commonReceiveStruct.mainService,
                                                    commonReceiveStruct.secondService,
                                                    commonReceiveStruct.mainOperation,
                                                    commonReceiveStruct.secondOperation,
                                                    0.toByte()
                                            ).getByte()
                                    ).await()
                                }

                                Ins.INS_OPERATE_TYPE.enum_INS_OPERATE_TYPE_ANSWER_CALL.number.toByte() -> {

                                }
                            }
                        }

                        Ins.INS_SERVICE_TYPE.enum_INS_SERVICE_TYPE_NOTE.number.toByte() -> {
                            when (commonReceiveStruct.mainOperation) {
                                Ins.INS_OPERATE_TYPE.enum_INS_OPERATE_TYPE_INCOMING_NOTE.number.toByte() -> {
                                    mReceivedCallback?.onSendMessageIncomingNotification(
                                            device,
                                            isConfirmSuccess(data)
                                    )
                                }

                                Ins.INS_OPERATE_TYPE.enum_INS_OPERATE_TYPE_CHECK_NOTE.number.toByte() -> {
                                }
                            }
                        }
                    }
                }

                // background service
                Common.service_type_index.enum_SERVICE_TYPE_INDEX_BACK.number.toByte() -> {
                    when (commonReceiveStruct.mainOperation) {
                        Back.BACK_OPERATE_TYPE.enum_BACK_OPERATE_TYPE_GET.number.toByte() -> {
                            mReceivedCallback?.onRequestEnvironmentInformation(device)
                        }
                    }

                    when (commonReceiveStruct.secondService) {
                        Back.BACK_SERVICE_TYPE.enum_BACK_SERVICE_TYPE_EPHEMERIS.number.toByte() -> {
                            when (commonReceiveStruct.mainOperation) {
                                Back.BACK_OPERATE_TYPE.enum_BACK_OPERATE_TYPE_SEND.number.toByte() -> {
                                    if (ConfirmCommand(data.value!!).status == 0.toByte()) {
                                        if (taskContainer.containerCurrentOperation == null) {
                                            taskContainer.continueDrive(true)
                                            return
                                        } else if (taskContainer.containerCurrentOperation!!.command == WriteCommand.SendEphemeris) {
                                            // Continue to transmit ephemeris data packets
                                            taskContainer.continueDrive(true)
                                            return
                                        } else if (taskContainer.containerCurrentOperation!!.command == WriteCommand.SendEphemerisComplete) {
                                            // ephemeris data complete
                                            mReceivedCallback?.onSendEphemerisComplete(device)
                                            taskContainer.continueDrive(true)
                                            return
                                        }
                                    } else {
                                        taskContainer.continueDrive()
                                        return
                                    }
                                }
                            }
                        }
                    }
                }

                //  Real-time tracking service
                Common.service_type_index.enum_SERVICE_TYPE_INDEX_REAL_TIME_TRACE.number.toByte() -> {
                    when (commonReceiveStruct.mainOperation) {
                        RealTimeTrace.REAL_TIME_TRACE_OPERATE_TYPE.enum_REAL_TIME_TRACE_OPERATE_TYPE_GET.number.toByte() -> {

                        }

                        RealTimeTrace.REAL_TIME_TRACE_OPERATE_TYPE.enum_REAL_TIME_TRACE_OPERATE_TYPE_FIT.number.toByte() -> {
                            sleep(100).await()
                            if (CRC8.calcCrc8(lastValue) != commonReceiveStruct.protoBufCRC || lastValue.size != commonReceiveStruct.dataSize) {
                                log("SDK revice part RTT data ", "reply Fail to computer")
                                writeCharacteristic(
                                        controlRxCharacteristic,
                                        ConfirmCommand(
                                                commonReceiveStruct.mainService,
                                                (-1).toByte(),
                                                commonReceiveStruct.mainOperation,
                                                (-1).toByte(),
                                                1.toByte()
                                        ).getByte()
                                ).await()
                                return
                            } else {
                                val message = RealTimeTrace.real_time_trace_msg.parseFrom(lastValue)
                                val cache = message.realTimeTraceFitMsg.fitContent.toByteArray()
                                lastActivityTime = message.realTimeTraceFitMsg.timestamp
                                val activityFile = File(context.getExternalFilesDir(null)?.absolutePath + lastActivityTime)
                                if(!activityFile.exists()) {
                                    activityFile.createNewFile()
                                }
                                FileOutputStream(activityFile, true).use { outputStream ->
                                    outputStream.write(cache)
                                }

                                log("SDK revice part RTT data ", "reply OK to computer")
                                writeCharacteristic(
                                        controlRxCharacteristic,
                                        ConfirmCommand(
                                                commonReceiveStruct.mainService,
                                                (-1).toByte(),
                                                commonReceiveStruct.mainOperation,
                                                (-1).toByte(),
                                                0.toByte()
                                        ).getByte()
                                ).await()
                                return
                            }
                        }

                        RealTimeTrace.REAL_TIME_TRACE_OPERATE_TYPE.enum_REAL_TIME_TRACE_OPERATE_TYPE_FINISH.number.toByte() -> {
                            val activityFile = File(context.getExternalFilesDir(null)?.absolutePath + lastActivityTime)
                            mReceivedCallback?.onRealTimeTrackingDataReceived(device, lastActivityTime, activityFile.readBytes())
                        }

                        RealTimeTrace.REAL_TIME_TRACE_OPERATE_TYPE.enum_REAL_TIME_TRACE_OPERATE_TYPE_END.number.toByte() -> {
                            val message = RealTimeTrace.real_time_trace_msg.parseFrom(lastValue)
                            val cache = message.realTimeTraceFitMsg.fitContent.toByteArray()
                            val activityFile = File(context.getExternalFilesDir(null)?.absolutePath + lastActivityTime)
                            val activityFileBytes = activityFile.readBytes()
                            // Overwrite the start of the stored file with the received header
                            for (i in 0 until minOf(cache.size, activityFileBytes.size)) {
                                activityFileBytes[i] = cache[i]
                            }
                            FileOutputStream(activityFile).use { outputStream ->
                                outputStream.write(activityFileBytes)
                            }
                            mReceivedCallback?.onRealTimeTrackEnd(device, lastActivityTime, activityFile.readBytes())
                            return
                        }
                    }
                }

                Common.service_type_index.enum_SERVICE_TYPE_INDEX_WIFI.number.toByte() -> {
                    when (commonReceiveStruct.mainOperation) {
                        //  read Wi-Fi status
                        WIFI_OPERATE_TYPE.enum_WIFI_OPERATE_TYPE_STATUS_SEND.number.toByte() -> {
                            val data =
                                    wifi_msg.parseFrom(lastValue)
                            val wifiStatus = data.wifiDataMsgOrBuilderList[0].status == 1
                            mReceivedCallback?.onReadWiFiStatus(
                                    device,
                                    wifiStatus
                            )
                            writeCharacteristic(
                                    controlRxCharacteristic,
                                    ConfirmCommand(
                                            commonReceiveStruct.mainService,
                                            commonReceiveStruct.secondService,
                                            commonReceiveStruct.mainOperation,
                                            commonReceiveStruct.secondOperation,
                                            0.toByte()
                                    ).getByte()
                            ).await()
                        }

                        // Set Wi-Fi status
                        WIFI_OPERATE_TYPE.enum_WIFI_OPERATE_TYPE_CTRL.number.toByte() -> {
                            mReceivedCallback?.onSetWiFiStatus(device, isConfirmSuccess(data))
                        }

                        // read Wi-Fi list
                        WIFI_OPERATE_TYPE.enum_WIFI_OPERATE_TYPE_LIST_SEND.number.toByte() -> {
                            // read Wi-Fi list information
                            mReceivedCallback?.onReadWiFiList(
                                    device,
                                    igpDevice!!.parseWiFiList(lastValue)
                            )
                            writeCharacteristic(
                                    controlRxCharacteristic,
                                    ConfirmCommand(
                                            commonReceiveStruct.mainService,
                                            commonReceiveStruct.secondService,
                                            commonReceiveStruct.mainOperation,
                                            commonReceiveStruct.secondOperation,
                                            0.toByte()
                                    ).getByte()
                            ).await()
                        }

                        // Connect Wi-Fi
                        WIFI_OPERATE_TYPE.enum_WIFI_OPERATE_TYPE_ASSIGN_SSID.number.toByte() -> {
                            mReceivedCallback?.onConnectWiFiResult(
                                    device,
                                    ConfirmCommand(data.value!!).status
                            )
                        }


                        WIFI_OPERATE_TYPE.enum_WIFI_OPERATE_TYPE_AUTO_STATUS_SEND.number.toByte() -> {
                            when (taskContainer.containerCommandStatus) {
                                WriteCommand.SetWiFiAutoStatus -> {
                                    mReceivedCallback?.onSetWiFiAutoStatus(
                                            device,
                                            isConfirmSuccess(data)
                                    )
                                }

                                WriteCommand.ReadWiFiAutoStatus -> {
                                    val data =
                                            wifi_msg.parseFrom(lastValue)
                                    val wifiAutoStatus = data.wifiDataMsgOrBuilderList[0].status == 1
                                    mReceivedCallback?.onReadWiFiAutoStatus(
                                            device,
                                            wifiAutoStatus
                                    )
                                    writeCharacteristic(
                                            controlRxCharacteristic,
                                            ConfirmCommand(
                                                    commonReceiveStruct.mainService,
                                                    commonReceiveStruct.secondService,
                                                    commonReceiveStruct.mainOperation,
                                                    commonReceiveStruct.secondOperation,
                                                    0.toByte()
                                            ).getByte()
                                    ).await()
                                }
                            }
                        }
                    }
                }

                Common.service_type_index.enum_SERVICE_TYPE_INDEX_ROUTE_PLAN.number.toByte() -> {
                    when (commonReceiveStruct.mainOperation) {
                        // read route plan list
                        ROUTE_PLAN_OPERATE_TYPE.enum_ROUTE_PLAN_OPERATE_TYPE_LIST_SEND.number.toByte() -> {
                            val data = route_plan_data_msg.parseFrom(lastValue)
                            mReceivedCallback?.onReadRoutePlanList(device, data)
                            val confirmBytes = BaseFactory.updateCRC(
                                    ConfirmCommand(
                                            commonReceiveStruct.mainService,
                                            commonReceiveStruct.secondService,
                                            commonReceiveStruct.mainOperation,
                                            commonReceiveStruct.secondOperation,
                                            0.toByte()
                                    ).getByte()
                            )
                            writeCharacteristic(
                                    controlRxCharacteristic,
                                    confirmBytes
                            ).await()
                        }
                        // delete route plan
                        ROUTE_PLAN_OPERATE_TYPE.enum_ROUTE_PLAN_OPERATE_TYPE_FILES_DEL.number.toByte() -> {
                            mReceivedCallback?.onDeleteRoutePlanFile(
                                    device,
                                    ConfirmCommand(data.value!!).status
                            )
                            writeCharacteristic(
                                    controlRxCharacteristic,
                                    ConfirmCommand(
                                            commonReceiveStruct.mainService,
                                            commonReceiveStruct.secondService,
                                            commonReceiveStruct.mainOperation,
                                            commonReceiveStruct.secondOperation,
                                            0.toByte()
                                    ).getByte()
                            ).await()
                        }

                        // send route plan
                        ROUTE_PLAN_OPERATE_TYPE.enum_ROUTE_PLAN_OPERATE_TYPE_FILE_SEND.number.toByte()-> {
                            when (ConfirmCommand(data.value!!).status) {
                                0.toByte() -> {
                                    if (taskContainer.containerCurrentOperation == null) {
                                        completedRoutePlanBytes += commandStartTime
                                        commandStartTime = 0
                                        taskContainer.continueDrive(true)
                                        return
                                    } else if (taskContainer.containerCurrentOperation!!.command == WriteCommand.SendRoadPlanFile) {
                                        // Continue sending file packets
                                        completedRoutePlanBytes += commandStartTime
                                        commandStartTime = 0
                                        taskContainer.continueDrive(true)
                                        return
                                    } else if (taskContainer.containerCurrentOperation!!.command == WriteCommand.SendRoadPanFileComplete) {
                                        mReceivedCallback?.onSendRoutePlanFileComplete(
                                                device,
                                                routePlanFileId,
                                                mCurrentSendRoutePlanType,
                                                isConfirmSuccess(data)
                                        )
                                        completedRoutePlanBytes = 0
                                        commandStartTime = 0
                                        routePlanFileId = 0
                                        mCurrentSendRoutePlanType = ""
                                        taskContainer.continueDrive(true)
                                        return
                                    }
                                }
                                1.toByte() -> {
                                    mReceivedCallback?.onSendRoutePlanFileStatus(
                                            device,
                                            ConfirmCommand(data.value!!).status
                                    )
                                    commandStartTime = 0
                                    taskContainer.continueDrive()
                                    return
                                }
                                // drop queued operations up to the end of this file transfer
                                4.toByte() -> {
                                    while (true) {
                                        val operation =
                                                taskContainer.containerQueue.poll()
                                        if (operation.command == WriteCommand.SendRoadPanFileComplete) {
                                            break
                                        }
                                    }
                                    mReceivedCallback?.onSendRoutePlanFileStatus(
                                            device,
                                            ConfirmCommand(data.value!!).status
                                    )
                                }

                            }
                        }

                        // set current route plan
                        ROUTE_PLAN_OPERATE_TYPE.enum_ROUTE_PLAN_OPERATE_TYPE_FILE_USE.number.toByte()-> {
                            mReceivedCallback?.onRoutePlanFileSet(
                                    device,
                                    ConfirmCommand(data.value!!).status
                            )
                        }

                        // read route plan  list information
                        ROUTE_PLAN_OPERATE_TYPE.enum_ROUTE_PLAN_OPERATE_TYPE_LIST_NUM_GET.number.toByte()-> {
                            var list: file_list_get_message
                            try {
                                val data =
                                        route_plan_data_msg.parseFrom(lastValue)
                                list = data.routeListGetMsg
                            } catch (e: InvalidProtocolBufferException) {
                                list = file_list_get_message.newBuilder().build()
                            }
                            mReceivedCallback?.onReadRoutePlanListInformation(device, list)
                        }

                        // rename route plan name
                        ROUTE_PLAN_OPERATE_TYPE.enum_ROUTE_PLAN_OPERATE_TYPE_RENAME.number.toByte()-> {
                            getCallBackFunction().onResponse(device, true)
                        }
                    }
                }

                Common.service_type_index.enum_SERVICE_TYPE_INDEX_FIRMWARE.number.toByte() -> {
                    when (commonReceiveStruct.mainOperation) {
                        Firmware.FIRMWARE_OPERATE_TYPE.enum_FIRMWARE_OPERATE_TYPE_SEND_VERSION.number.toByte() -> {
                            val firmwareMessage =
                                    firmware_msg.parseFrom(lastValue)

                            mReceivedCallback?.onFirmwareVersionDataReceived(
                                    device,
                                    firmwareMessage.firmwareDataMsg.toByteArray().toData()
                            )
                        }
                        Firmware.FIRMWARE_OPERATE_TYPE.enum_FIRMWARE_OPERATE_TYPE_PROGRESS.number.toByte() -> {
                            val data =
                                    firmware_msg.parseFrom(lastValue)
                            mReceivedCallback?.onFirmwareUpdateProgress(
                                    device,
                                    data.firmwareDataMsg.process
                            )
                            return
                        }

                        Firmware.FIRMWARE_OPERATE_TYPE.enum_FIRMWARE_OPERATE_TYPE_MCU_UPDATE.number.toByte() -> {
                            mReceivedCallback?.onFirmwareUpdateStatus(
                                    device,
                                    ConfirmCommand(data.value!!).status
                            )
                        }

                        Firmware.FIRMWARE_OPERATE_TYPE.enum_FIRMWARE_OPERATE_TYPE_BLE_UPDATE.number.toByte() -> {
                            mReceivedCallback?.onEnterDFU(device, ConfirmCommand(data.value!!).status)
                        }
                    }
                }

                Common.service_type_index.enum_SERVICE_TYPE_INDEX_DEV_VER_INFO.number.toByte() ->{
                    when(commonReceiveStruct.mainOperation){
                        OPERATE_TYPE.enum_OPERATE_TYPE_SEND.number.toByte()->{
                            val data = dev_ver_info_msg.parseFrom(lastValue)
                            mReceivedCallback?.onDeviceVersionDataReceived(
                                device,
                                data.versionMessage.toByteArray().toData()
                            )
                        }
                    }
                }

                Common.service_type_index.enum_SERVICE_TYPE_INDEX_MAP.number.toByte() -> {
                    when (commonReceiveStruct.mainOperation) {
                        Map.MAP_OPERATE_TYPE.enum_MAP_OPERATE_TYPE_LIST_SEND.number.toByte() -> {
                            navigationMapListener?.onMapListReceived(igpDevice!!.parseMapList(lastValue))
                            mReceivedCallback?.onMapListReceived(
                                    device,
                                    igpDevice!!.parseMapList(lastValue)
                            )
                            writeCharacteristic(
                                    controlRxCharacteristic,
                                    ConfirmCommand(
                                            commonReceiveStruct.mainService,
                                            commonReceiveStruct.secondService,
                                            commonReceiveStruct.mainOperation,
                                            commonReceiveStruct.secondOperation,
                                            0.toByte()
                                    ).getByte()
                            ).await()
                        }
                        // Map download
                        Map.MAP_OPERATE_TYPE.enum_MAP_OPERATE_TYPE_DOWNLOAD.number.toByte() -> {
                            val status= ConfirmCommand(data.value!!).status
                            if (data.value!![0] == 2.toByte()) {
                                navigationMapListener?.onMapDownloadStatus(status)
                                mReceivedCallback?.onMapDownloadStatus(
                                        device,
                                        status
                                )
                                return
                            }

                            navigationMapListener?.onMapDownloadReceived(igpDevice!!.parseMapList(lastValue))
                            mReceivedCallback?.onMapDownloadReceived(
                                    device,
                                    igpDevice!!.parseMapList(lastValue)
                            )
                            writeCharacteristic(
                                    controlRxCharacteristic,
                                    ConfirmCommand(
                                            commonReceiveStruct.mainService,
                                            commonReceiveStruct.secondService,
                                            commonReceiveStruct.mainOperation,
                                            commonReceiveStruct.secondOperation,
                                            0.toByte()
                                    ).getByte()
                            ).await()
                        }
                        // specify map update
                        Map.MAP_OPERATE_TYPE.enum_MAP_OPERATE_TYPE_ASSIGN_UPDATE.number.toByte() -> {
                            val status = ConfirmCommand(data.value!!).status
                            navigationMapListener?.onMapUpdateStatus(status)
                            mReceivedCallback?.onMapUpdateStatus(device, status)
                            writeCharacteristic(
                                    controlRxCharacteristic,
                                    ConfirmCommand(
                                            commonReceiveStruct.mainService,
                                            commonReceiveStruct.secondService,
                                            commonReceiveStruct.mainOperation,
                                            commonReceiveStruct.secondOperation,
                                            0.toByte()
                                    ).getByte()
                            ).await()
                        }
                        // Upload progress
                        Map.MAP_OPERATE_TYPE.enum_MAP_OPERATE_TYPE_PROGRESS_UPLOAD.number.toByte() -> {
                            navigationMapListener?.onMapProgressReceived(
                                    igpDevice!!.parseMapList(
                                            lastValue
                                    )
                            )
                            mReceivedCallback?.onMapProgressReceived(
                                    device,
                                    igpDevice!!.parseMapList(lastValue)
                            )
                            writeCharacteristic(
                                    controlRxCharacteristic,
                                    ConfirmCommand(
                                            commonReceiveStruct.mainService,
                                            commonReceiveStruct.secondService,
                                            commonReceiveStruct.mainOperation,
                                            commonReceiveStruct.secondOperation,
                                            0.toByte()
                                    ).getByte()
                            ).await()
                        }
                        // Delete the specified map
                        Map.MAP_OPERATE_TYPE.enum_MAP_OPERATE_TYPE_ASSIGN_DEL.number.toByte() -> {
                            navigationMapListener?.onMapDeleteReceived(
                                    ConfirmCommand(
                                            data.value!!
                                    ).status
                            )
                            mReceivedCallback?.onMapDeleteReceived(
                                    device,
                                    ConfirmCommand(data.value!!).status
                            )
                            writeCharacteristic(
                                    controlRxCharacteristic,
                                    ConfirmCommand(
                                            commonReceiveStruct.mainService,
                                            commonReceiveStruct.secondService,
                                            commonReceiveStruct.mainOperation,
                                            commonReceiveStruct.secondOperation,
                                            0.toByte()
                                    ).getByte()
                            ).await()
                        }

                        // Delete all the maps in the specified region
                        Map.MAP_OPERATE_TYPE.enum_MAP_OPERATE_TYPE_ALL_DEL.number.toByte() -> {
                            navigationMapListener?.onAllMapInSpecifiedIslandDeleteReceived(
                                    ConfirmCommand(
                                            data.value!!
                                    ).status
                            )
                            mReceivedCallback?.onAllMapInSpecifiedIslandDeleteReceived(
                                    device,
                                    ConfirmCommand(data.value!!).status
                            )
                            writeCharacteristic(
                                    controlRxCharacteristic,
                                    ConfirmCommand(
                                            commonReceiveStruct.mainService,
                                            commonReceiveStruct.secondService,
                                            commonReceiveStruct.mainOperation,
                                            commonReceiveStruct.secondOperation,
                                            0.toByte()
                                    ).getByte()
                            ).await()
                        }

                        // Map Rotation Settings
                        Map.MAP_OPERATE_TYPE.enum_MAP_CONFIG_CMD.number.toByte() -> {
                            navigationMapListener?.onConfigMapRotation(isConfirmSuccess(data))
                            mReceivedCallback?.onConfigMapRotation(device, isConfirmSuccess(data))
                            writeCharacteristic(
                                    controlRxCharacteristic,
                                    ConfirmCommand(
                                            commonReceiveStruct.mainService,
                                            commonReceiveStruct.secondService,
                                            commonReceiveStruct.mainOperation,
                                            commonReceiveStruct.secondOperation,
                                            0.toByte()
                                    ).getByte()
                            ).await()
                        }
                    }
                }

                Common.service_type_index.enum_SERVICE_TYPE_INDEX_USER_CONFIG.number.toByte() -> {
                    when (commonReceiveStruct.mainOperation) {
                        UserConfig.USER_CONFIG_OPERATE_TYPE.enum_USER_CONFIG_OPERATE_TYPE_SET.number.toByte() -> {
                            mReceivedCallback?.onWriteDeviceInformation(
                                    device,
                                    isConfirmSuccess(data)
                            )
                        }
                        UserConfig.USER_CONFIG_OPERATE_TYPE.enum_USER_CONFIG_OPERATE_TYPE_GET.number.toByte() -> {
                            mReceivedCallback?.onReadDeviceInformation(
                                    device,
                                    igpDevice!!.parseUserConfig(
                                            lastValue
                                    )
                            )
                        }
                    }
                }

                Common.service_type_index.enum_SERVICE_TYPE_INDEX_BLE.number.toByte() -> {
                    when (commonReceiveStruct.mainOperation) {
                        Ble.BLE_OPERATE_TYPE.enum_BLE_OPERATE_TYPE_BOND_INFO.number.toByte() -> {
                            mReceivedCallback?.onReadBondingInformation(
                                    device,
                                    igpDevice!!.parseBondingInformation(
                                            lastValue
                                    )
                            )
                            writeCharacteristic(
                                    controlRxCharacteristic,
                                    ConfirmCommand(
                                            commonReceiveStruct.mainService,
                                            commonReceiveStruct.secondService,
                                            commonReceiveStruct.mainOperation,
                                            commonReceiveStruct.secondOperation,
                                            0.toByte()
                                    ).getByte()
                            ).await()
                        }

                        Ble.BLE_OPERATE_TYPE.enum_BLE_OPERATE_TYPE_BOND_REQ.number.toByte() -> {
                            mReceivedCallback?.onBondingRequest(device, isConfirmSuccess(data))
                        }

                        Ble.BLE_OPERATE_TYPE.enum_BLE_OPERATE_TYPE_CONNECT_STATUS.number.toByte() -> {
                            mReceivedCallback?.onSendBondingStatus(device, isConfirmSuccess(data))
                        }

                        Ble.BLE_OPERATE_TYPE.enum_BLE_OPERATE_TYPE_UNBOND.number.toByte() -> {
                            mReceivedCallback?.onCancelBondingStatus(
                                    device,
                                    isConfirmSuccess(data)
                            )
                            taskContainer.continueDrive(true)
                            return
                        }
                    }
                }

                Common.service_type_index.enum_SERVICE_TYPE_INDEX_FACTORY.number.toByte() -> {
                    when (commonReceiveStruct.mainOperation) {
                        Factory.FACTORY_OPERATE_TYPE.enum_FACTORY_OPERATE_TYPE_SN_SET.number.toByte() -> {
                            mReceivedCallback?.onWriteSerialNumber(device, isConfirmSuccess(data))
                        }

                        Factory.FACTORY_OPERATE_TYPE.enum_FACTORY_OPERATE_TYPE_SN_SEND.number.toByte() -> {
                            var serialNumber: String
                            try {
                                val data =
                                        factory_msg.parseFrom(lastValue)
                                serialNumber = data.factorySnMsgOrBuilderList.first().sn
                            } catch (e: InvalidProtocolBufferException) {
                                serialNumber = "NO SN FOUND"

                            }
                            mReceivedCallback?.onReadSerialNumber(device, serialNumber)
                            writeCharacteristic(
                                    controlRxCharacteristic,
                                    ConfirmCommand(
                                            commonReceiveStruct.mainService,
                                            commonReceiveStruct.secondService,
                                            commonReceiveStruct.mainOperation,
                                            commonReceiveStruct.secondOperation,
                                            0.toByte()
                                    ).getByte()
                            ).await()
                        }

                        Factory.FACTORY_OPERATE_TYPE.enum_FACTORY_OPERATE_TYPE_SIM_FIT_SET.number.toByte() -> {
                            mReceivedCallback?.onSimulateFitFile(
                                    device,
                                    isConfirmSuccess(data)
                            )
                        }

                        Factory.FACTORY_OPERATE_TYPE.enum_FACTORY_OPERATE_TYPE_CONTROL_SET.number.toByte() -> {
                            mReceivedCallback?.onSetControlCommand(
                                    device,
                                    isConfirmSuccess(data)
                            )
                        }

                        else -> {
                            var message: factory_msg
                            try {
                                message = factory_msg.parseFrom(lastValue)
                            } catch (e: Exception) {
                                message = factory_msg.newBuilder().setServiceType(
                                        Common.service_type_index.enum_SERVICE_TYPE_INDEX_FACTORY
                                ).setFactoryOperateType(
                                        Factory.FACTORY_OPERATE_TYPE.enum_FACTORY_OPERATE_TYPE_NONE
                                ).build()
                            }
                            mReceivedCallback?.onReadFactoryDebugMessage(device, message)
                        }
                    }
                }

                Common.service_type_index.enum_SERVICE_TYPE_INDEX_CONFIG.number.toByte() -> {
                    when (commonReceiveStruct.secondService) {
                        Config.CONFIG_SERVICE_TYPE.enum_CONFIG_SERVICE_TYPE_USER.number.toByte() -> {
                            when (commonReceiveStruct.mainOperation) {
                                Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_SET.number.toByte() -> {
                                    mReceivedCallback?.onWriteUserInformation(
                                            device,
                                            isConfirmSuccess(data)
                                    )
                                }

                                Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_SEND.number.toByte() -> {
                                    var message: user_data_msg
                                    try {
                                        message = config_msg.parseFrom(
                                                lastValue
                                        ).userDataMessage
                                    } catch (e: InvalidProtocolBufferException) {
                                        e.printStackTrace()
                                        message = user_data_msg.newBuilder().build()
                                    }
                                    mReceivedCallback?.onReadUserInformation(device, message)

                                }
                            }
                        }

                        Config.CONFIG_SERVICE_TYPE.enum_CONFIG_SERVICE_TYPE_BIKE.number.toByte() -> {
                            when (commonReceiveStruct.mainOperation) {
                                Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_SET.number.toByte() -> {
                                    mReceivedCallback?.onWriteBikeInformation(
                                            device,
                                            isConfirmSuccess(data)
                                    )
                                }

                                Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_SEND.number.toByte() -> {
                                    var bikeList: List<bike_msg>
                                    try {
                                        bikeList =
                                                config_msg.parseFrom(lastValue).bikeMessageList
                                    } catch (e: InvalidProtocolBufferException) {
                                        bikeList =
                                                listOf(bike_msg.newBuilder().build())
                                    }
                                    mReceivedCallback?.onReadBikeInformation(device, bikeList)

                                }

                                Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_ADD.number.toByte() -> {
                                    mReceivedCallback?.onAddBikeInformation(
                                            device,
                                            isConfirmSuccess(data)
                                    )
                                    taskContainer.continueDrive(
                                        taskContainer.containerCurrentOperation?.isPeak ?: false
                                    )
                                    return
                                }

                                Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_DEL.number.toByte() -> {
                                    mReceivedCallback?.onDeleteBikeInformation(
                                            device,
                                            isConfirmSuccess(data)
                                    )
                                }
                            }
                        }

                        Config.CONFIG_SERVICE_TYPE.enum_CONFIG_SERVICE_TYPE_PAGE.number.toByte() -> {
                            when (commonReceiveStruct.mainOperation) {
                                Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_SET.number.toByte() -> {
                                    mReceivedCallback?.onWritePage(device, isConfirmSuccess(data))
                                }

                                Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_SEND.number.toByte() -> {
                                    var pageList: List<page_msg>
                                    try {
                                        pageList =
                                                config_msg.parseFrom(lastValue).pageMessageList
                                    } catch (e: InvalidProtocolBufferException) {
                                        pageList =
                                                listOf(page_msg.newBuilder().build())
                                    }
                                    var status: cur_page_status_msg
                                    try {
                                        status = config_msg.parseFrom(
                                                lastValue
                                        ).pageStatusMessage
                                    } catch (e: InvalidProtocolBufferException) {
                                        status = cur_page_status_msg.newBuilder().build()
                                    }
                                    mReceivedCallback?.onReadPage(device, pageList, status)
                                }

                                Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_GET_MODULE_INFO.number.toByte() -> {
                                    var status: cur_page_status_msg
                                    try {
                                        status = config_msg.parseFrom(
                                                lastValue
                                        ).pageStatusMessage
                                    } catch (e: InvalidProtocolBufferException) {
                                        status = cur_page_status_msg.newBuilder().build()
                                    }
                                    mReceivedCallback?.onReadPageInformation(device, status)
                                }
                            }
                        }

                        Config.CONFIG_SERVICE_TYPE.enum_CONFIG_SERVICE_TYPE_UNIT.number.toByte() -> {
                            when (commonReceiveStruct.mainOperation) {
                                Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_SET.number.toByte() -> {
                                    mReceivedCallback?.onWriteUnit(device, isConfirmSuccess(data))
                                }

                                Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_SEND.number.toByte() -> {
                                    var unitList: List<unit_msg>
                                    try {
                                        unitList =
                                                config_msg.parseFrom(lastValue).unitMessageList
                                    } catch (e: InvalidProtocolBufferException) {
                                        unitList =
                                                listOf(unit_msg.newBuilder().build())
                                    }
                                    mReceivedCallback?.onReadUnit(device, unitList)
                                }
                            }
                        }

                        Config.CONFIG_SERVICE_TYPE.enum_CONFIG_SERVICE_TYPE_LANG.number.toByte() -> {
                            when (commonReceiveStruct.mainOperation) {
                                Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_SET.number.toByte() -> {
                                    mReceivedCallback?.onSetLanguagePack(
                                            device,
                                            isConfirmSuccess(data)
                                    )
                                }

                                Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_GET.number.toByte() -> {
                                    var message: language_msg
                                    try {
                                        message = config_msg.parseFrom(
                                                lastValue
                                        ).languageMessage
                                    } catch (e: InvalidProtocolBufferException) {
                                        message =
                                                language_msg.newBuilder().setCurLanguage(
                                                        Config.LANGUAGE_TYPE.enum_LANGUAGE_TYPE_INVALID
                                                ).build()
                                    }
                                    mReceivedCallback?.onReadLanguagePack(device, message)
                                }
                            }
                        }

                        Config.CONFIG_SERVICE_TYPE.enum_CONFIG_SERVICE_TYPE_ALARM.number.toByte() -> {
                            when (commonReceiveStruct.mainOperation) {
                                Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_SET.number.toByte() -> {
                                    mReceivedCallback?.onWriteAlarmConfig(
                                            device,
                                            isConfirmSuccess(data)
                                    )
                                }

                                Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_GET.number.toByte() -> {
                                    var message: List<alarm_msg>
                                    try {
                                        log("content: ", StringUtils.bytesToHexString(lastValue))
                                        message = config_msg.parseFrom(
                                                lastValue
                                        ).alarmMessageList
                                    } catch (e: InvalidProtocolBufferException) {
                                        e.printStackTrace()
                                        message = listOf(alarm_msg.newBuilder().build())
                                    }
                                    mReceivedCallback?.onReadAlarmConfig(device, message)
                                }
                            }
                        }

                        Config.CONFIG_SERVICE_TYPE.enum_CONFIG_SERVICE_TYPE_LAP.number.toByte() -> {
                            when (commonReceiveStruct.mainOperation) {
                                Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_SET.number.toByte() -> {
                                    mReceivedCallback?.onWriteLapConfig(
                                            device,
                                            isConfirmSuccess(data)
                                    )
                                }

                                Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_GET.number.toByte() -> {
                                    var lapList: List<lap_msg>
                                    try {
                                        lapList =
                                                config_msg.parseFrom(lastValue).lapMessageList
                                    } catch (e: InvalidProtocolBufferException) {
                                        e.printStackTrace()
                                        lapList =
                                                listOf(
                                                        lap_msg.newBuilder().setLapType(Config.LAP_TYPE.LAP_TYPE_INVALID).build()
                                                )
                                    }
                                    mReceivedCallback?.onReadLapConfig(device, lapList)
                                }
                            }
                        }

                        Config.CONFIG_SERVICE_TYPE.enum_CONFIG_SERVICE_TYPE_KEY.number.toByte() -> {
                            when (commonReceiveStruct.mainOperation) {
                                Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_SET.number.toByte() -> {
                                    mReceivedCallback?.onWriteKeySetting(
                                            device,
                                            isConfirmSuccess(data)
                                    )
                                }

                                Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_GET.number.toByte() -> {
                                    var keySetList: List<key_set_msg>
                                    try {
                                        keySetList =
                                                config_msg.parseFrom(lastValue).keySetMessageList
                                    } catch (e: InvalidProtocolBufferException) {
                                        e.printStackTrace()
                                        keySetList = listOf(key_set_msg.newBuilder().build())
                                    }
                                    mReceivedCallback?.onReadKeySetting(device, keySetList)
                                }
                            }
                        }

                        Config.CONFIG_SERVICE_TYPE.enum_CONFIG_SERVICE_TYPE_AUTO.number.toByte() -> {
                            when (commonReceiveStruct.mainOperation) {
                                Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_SET.number.toByte() -> {
                                    mReceivedCallback?.onWriteAutomaticSetting(
                                            device,
                                            isConfirmSuccess(data)
                                    )
                                }

                                Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_GET.number.toByte() -> {
                                    var autoSetList: List<auto_set_msg>
                                    try {
                                        autoSetList =
                                                config_msg.parseFrom(lastValue).autoSetMessageList
                                    } catch (e: InvalidProtocolBufferException) {
                                        e.printStackTrace()
                                        autoSetList =
                                                listOf(auto_set_msg.newBuilder().build())
                                    }
                                    mReceivedCallback?.onReadAutomaticSetting(device, autoSetList)
                                }
                            }
                        }

                        Config.CONFIG_SERVICE_TYPE.enum_CONFIG_SERVICE_TYPE_SOUND.number.toByte() -> {
                            when (commonReceiveStruct.mainOperation) {
                                Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_SET.number.toByte() -> {
                                    mReceivedCallback?.onWriteSoundSetting(
                                            device,
                                            isConfirmSuccess(data)
                                    )
                                }

                                Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_GET.number.toByte() -> {
                                    var message: config_msg
                                    try {
                                        message = config_msg.parseFrom(lastValue)
                                    } catch (e: InvalidProtocolBufferException) {
                                        e.printStackTrace()
                                        message = config_msg.newBuilder().setServiceType(
                                                Common.service_type_index.enum_SERVICE_TYPE_INDEX_CONFIG
                                        ).setConfigSeviceType(Config.CONFIG_SERVICE_TYPE.enum_CONFIG_SERVICE_TYPE_SOUND).setConfigOperateType(
                                                Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_NONE
                                        ).build()
                                    }
                                    mReceivedCallback?.onReadSoundSetting(device, message)
                                }
                            }
                        }

                        Config.CONFIG_SERVICE_TYPE.enum_CONFIG_SERVICE_TYPE_WHEEL.number.toByte() -> {
                            when (commonReceiveStruct.mainOperation) {
                                Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_SET.number.toByte() -> {
                                    getCallBackFunction().onResponse(
                                            device,
                                            isConfirmSuccess(data)
                                    )
                                }

                                Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_GET.number.toByte() -> {
                                    val message = try {
                                        config_msg.parseFrom(lastValue).wheelDia
                                    } catch (e: InvalidProtocolBufferException) {
                                        null
                                    }
                                    getCallBackFunction().onReadWheelDiameterSetting(
                                            device,
                                            message
                                    )
                                }
                            }
                        }
                    }
                }

                Common.service_type_index.enum_SERVICE_TYPE_INDEX_DEV_STATUS.number.toByte() -> {
                    when (commonReceiveStruct.mainOperation) {
                        DevStatus.DEV_STATUS_OPERATE_TYPE.enum_DEV_STATUS_OPERATE_TYPE_SEND.number.toByte() -> {
                            var message: dev_status_msg
                            try {
                                message = dev_status_msg.parseFrom(lastValue)
                            } catch (e: InvalidProtocolBufferException) {
                                message = dev_status_msg.newBuilder().setServiceType(
                                        Common.service_type_index.enum_SERVICE_TYPE_INDEX_DEV_STATUS
                                ).setOpType(
                                        DevStatus.DEV_STATUS_OPERATE_TYPE.enum_DEV_STATUS_OPERATE_TYPE_NONE
                                ).build()
                            }
                            mReceivedCallback?.onReadDeviceStatus(device, message)
                            deviceStatusListener?.onReadDeviceStatus(message)
                        }
                    }
                }

                Common.service_type_index.enum_SERVICE_TYPE_INDEX_SENSOR.number.toByte() -> {
                    when (commonReceiveStruct.mainOperation) {
                        Sensor.SENSOR_OPERATE_TYPE.enum_SENSOR_OPERATE_TYPE_SEND.number.toByte() -> {
                            var list: List<sensor_data_message>
                            try {
                                list =
                                        sensor_message.parseFrom(lastValue).sensorDataMsgList
                            } catch (e: InvalidProtocolBufferException) {
                                list =
                                        listOf(sensor_data_message.newBuilder().build())
                            }
                            mReceivedCallback?.onReadSensorList(device, list)
                        }

                        Sensor.SENSOR_OPERATE_TYPE.enum_SENSOR_OPERATE_TYPE_CONNECT.number.toByte() -> {
                            mReceivedCallback?.onConnectSensorResult(device, isConfirmSuccess(data))
                            taskContainer.continueDrive(true)
                            return
                        }

                        Sensor.SENSOR_OPERATE_TYPE.enum_SENSOR_OPERATE_TYPE_SET.number.toByte() -> {
                            mReceivedCallback?.onSetSensorResult(device, isConfirmSuccess(data))
                        }

                        Sensor.SENSOR_OPERATE_TYPE.enum_SENSOR_OPERATE_TYPE_DEL.number.toByte() -> {
                            mReceivedCallback?.onDelSensorResult(device, isConfirmSuccess(data))
                        }

                        Sensor.SENSOR_OPERATE_TYPE.enum_SENSOR_OPERATE_TYPE_EXIT.number.toByte() -> {
                            mReceivedCallback?.onExitSensorPageResult(
                                    device,
                                    isConfirmSuccess(data)
                            )
                        }
                    }
                }

                Common.service_type_index.enum_SERVICE_TYPE_INDEX_TRAINING.number.toByte() -> {
                    when (commonReceiveStruct.secondOperation) {
                        Training.TRAINING_SUB_OPERATE_TYPE.enum_TRAINING_SUB_OPERATE_TYPE_ADD_FILE.number.toByte() -> {
                            when (ConfirmCommand(data.value!!).status) {

                                0.toByte() -> {
                                    if (taskContainer.containerCurrentOperation == null) {
                                        completedBytes += endTime
                                        endTime = 0
                                        taskContainer.continueDrive(true)
                                        return
                                    } else if (taskContainer.containerCurrentOperation!!.command == WriteCommand.SendWorkoutFile) {
                                        completedBytes += endTime
                                        endTime = 0
                                        taskContainer.continueDrive(true)
                                        return
                                    } else if (taskContainer.containerCurrentOperation!!.command == WriteCommand.SendWorkoutFileComplete) {
                                        sendWorkoutProgressListener?.onFinish(currentFileId)
                                        currentFileId = 0
                                        workoutFileType =
                                                Training.TRAINING_FILE_TYPE.enum_TRAINING_FILE_TYPE_INVALIDE
                                        completedBytes = 0
                                        endTime = 0
                                        taskContainer.continueDrive(true)
                                        return
                                    }
                                }

                                else -> {
                                    sendWorkoutProgressListener?.onError(
                                            ConfirmCommand(data.value!!).status
                                    )
                                    endTime = 0
                                    taskContainer.continueDrive()
                                    return
                                }
                            }

                        }

                        Training.TRAINING_SUB_OPERATE_TYPE.enum_TRAINING_SUB_OPERATE_TYPE_SET_USE.number.toByte() -> {
                            mReceivedCallback?.onSendUseWorkout(device, isConfirmSuccess(data))
                        }

                        Training.TRAINING_SUB_OPERATE_TYPE.enum_TRAINING_SUB_OPERATE_TYPE_GET_MODULE_INFO.number.toByte() -> {
                            var message: training_message
                            try {
                                message = training_message.parseFrom(lastValue)
                            } catch (e: InvalidProtocolBufferException) {
                                message = training_message.newBuilder().setServiceType(
                                        Common.service_type_index.enum_SERVICE_TYPE_INDEX_TRAINING
                                ).setOperateType(
                                        Common.SERVICE_OPERATE_TYPE.enum_SERVICE_OPERATE_TYPE_NONE
                                ).setTrainingSubOperateType(
                                        Training.TRAINING_SUB_OPERATE_TYPE.enum_TRAINING_SUB_OPERATE_TYPE_INAVLIDE
                                ).build()
                            }
                            mReceivedCallback?.onReadWorkoutModuleInformation(device, message)
                        }

                        Training.TRAINING_SUB_OPERATE_TYPE.enum_TRAINING_SUB_OPERATE_TYPE_GET_LIST.number.toByte() -> {
                            var message: training_message
                            try {
                                message = training_message.parseFrom(lastValue)
                            } catch (e: InvalidProtocolBufferException) {
                                message = training_message.newBuilder().setServiceType(
                                        Common.service_type_index.enum_SERVICE_TYPE_INDEX_TRAINING
                                ).setOperateType(
                                        Common.SERVICE_OPERATE_TYPE.enum_SERVICE_OPERATE_TYPE_NONE
                                ).setTrainingSubOperateType(
                                        Training.TRAINING_SUB_OPERATE_TYPE.enum_TRAINING_SUB_OPERATE_TYPE_INAVLIDE
                                ).build()
                            }
                            mReceivedCallback?.onReadWorkoutListByRange(device, message)
                        }

                        Training.TRAINING_SUB_OPERATE_TYPE.enum_TRAINING_SUB_OPERATE_TYPE_GET_LIST_NUM.number.toByte() -> {
                            var list: file_list_get_message
                            try {
                                list = training_message.parseFrom(
                                        lastValue
                                ).trainingListGetMsg
                            } catch (e: InvalidProtocolBufferException) {
                                list =
                                        file_list_get_message.newBuilder().build()
                            }
                            mReceivedCallback?.onReadWorkoutListInformation(device, list)
                        }

                        Training.TRAINING_SUB_OPERATE_TYPE.enum_TRAINING_SUB_OPERATE_TYPE_DEL_FILE.number.toByte() -> {
                            mReceivedCallback?.onDeleteWorkout(device, isConfirmSuccess(data))
                        }

                        Training.TRAINING_SUB_OPERATE_TYPE.enum_TRAINING_SUB_OPERATE_TYPE_SET_NAME.number.toByte() -> {
                            getCallBackFunction().onResponse(device, true)
                        }
                    }
                }

                Common.service_type_index.enum_SERVICE_TYPE_INDEX_TEAM_INFO.number.toByte() -> {
                    when (commonReceiveStruct.mainOperation) {
                        TeamInfo.TEAM_INFO_OPERATE_TYPE.enum_TEAM_INFO_OPERATE_TYPE_SET.number.toByte() -> {
                            if (ConfirmCommand(data.value!!).status == 0.toByte()) {
                                mReceivedCallback?.onSendTeamInformation(device, true)
                            } else {
                                if (taskContainer.containerCurrentOperation!!.command == WriteCommand.SendWorkoutFileComplete) {
                                    mReceivedCallback?.onSendTeamInformation(device, false)
                                }
                            }
                        }
                    }
                }

                Common.service_type_index.enum_SERVICE_TYPE_INDEX_LANGUAGE.number.toByte() -> {
                    when (commonReceiveStruct.secondOperation) {
                        LanguagePack.LANGUAGE_PACK_SUB_OPERATE_TYPE.enum_LANG_SUB_OPERATE_TYPE_SET_DOWNLOAD_URL.number.toByte() -> {
                            mReceivedCallback?.onWriteLanguagePackDownloadUrl(
                                    device,
                                    isConfirmSuccess(data)
                            )
                        }

                        LanguagePack.LANGUAGE_PACK_SUB_OPERATE_TYPE.enum_LANG_SUB_OPERATE_TYPE_GET_MODULE_INFO.number.toByte() -> {
                            var message: language_pack_msg
                            try {
                                message = language_pack_msg.parseFrom(lastValue)
                            } catch (e: InvalidProtocolBufferException) {
                                message = language_pack_msg.newBuilder().setServiceType(
                                        Common.service_type_index.enum_SERVICE_TYPE_INDEX_LANGUAGE
                                ).setOperateType(
                                        Common.SERVICE_OPERATE_TYPE.enum_SERVICE_OPERATE_TYPE_NONE
                                ).setLanguageSubOperate(
                                        LanguagePack.LANGUAGE_PACK_SUB_OPERATE_TYPE.enum_LANG_SUB_OPERATE_TYPE_INVALID
                                ).addLanguagePackInfoMessage(
                                        language_pack_info_msg.newBuilder().setLanguageType(
                                                Config.LANGUAGE_TYPE.enum_LANGUAGE_TYPE_INVALID
                                        ).build()
                                ).build()
                            }
                            mReceivedCallback?.onReadLanguagePackInformation(device, message)
                        }

                        LanguagePack.LANGUAGE_PACK_SUB_OPERATE_TYPE.enum_LANG_SUB_OPERATE_TYPE_GET_LIST.number.toByte() -> {
                            var message: language_pack_msg
                            try {
                                message = language_pack_msg.parseFrom(lastValue)
                            } catch (e: InvalidProtocolBufferException) {
                                message = language_pack_msg.newBuilder().setServiceType(
                                        Common.service_type_index.enum_SERVICE_TYPE_INDEX_LANGUAGE
                                ).setOperateType(
                                        Common.SERVICE_OPERATE_TYPE.enum_SERVICE_OPERATE_TYPE_NONE
                                ).setLanguageSubOperate(
                                        LanguagePack.LANGUAGE_PACK_SUB_OPERATE_TYPE.enum_LANG_SUB_OPERATE_TYPE_INVALID
                                ).addLanguagePackInfoMessage(
                                        language_pack_info_msg.newBuilder().setLanguageType(
                                                Config.LANGUAGE_TYPE.enum_LANGUAGE_TYPE_INVALID
                                        ).build()
                                ).build()
                            }
                            mReceivedCallback?.onReadLanguagePackList(device, message)
                        }

                        LanguagePack.LANGUAGE_PACK_SUB_OPERATE_TYPE.enum_LANG_SUB_OPERATE_TYPE_ADD_PACK.number.toByte() -> {
                            when (ConfirmCommand(data.value!!).status) {
                                // single operate success
                                0.toByte() -> {
                                    if (taskContainer.containerCurrentOperation == null) {
                                        taskContainer.continueDrive(true)
                                        return
                                    } else if (taskContainer.containerCurrentOperation!!.command == WriteCommand.AddLanguagePack) {
                                        taskContainer.continueDrive(true)
                                        return
                                    } else if (taskContainer.containerCurrentOperation!!.command == WriteCommand.AddLanguagePackComplete) {
                                        mReceivedCallback?.onAddLanguagePack(
                                                device,
                                                isConfirmSuccess(data)
                                        )
                                        taskContainer.continueDrive(true)
                                        return
                                    }
                                }
                                // single operate failed
                                else -> {
                                    mReceivedCallback?.onAddLanguagePack(
                                            device,
                                            isConfirmSuccess(data)
                                    )
                                    taskContainer.continueDrive()
                                    return
                                }
                            }
                        }

                        LanguagePack.LANGUAGE_PACK_SUB_OPERATE_TYPE.enum_LANG_SUB_OPERATE_TYPE_DEL_PACK.number.toByte() -> {
                            mReceivedCallback?.onDeleteLanguagePack(
                                    device,
                                    isConfirmSuccess(data)
                            )
                        }
                    }
                }
                Common.service_type_index.enum_SERVICE_TYPE_INDEX_LOG.number.toByte() -> {
                    when (commonReceiveStruct.secondOperation) {
                        Log.LOG_SUB_OPERATE_TYPE.enum_LOG_NUMBER_GET.number.toByte() -> {
                            var log: Log.log_msg
                            try {
                                log= Log.log_msg.parseFrom(lastValue)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                log= Log.log_msg.newBuilder()
                                        .setService(Common.service_type_index.enum_SERVICE_TYPE_INDEX_LOG)
                                        .setOperate(Common.SERVICE_OPERATE_TYPE.enum_SERVICE_OPERATE_TYPE_NONE)
                                        .setSubOperate(Log.LOG_SUB_OPERATE_TYPE.enum_LOG_INVALID).build()
                            }
                            mReceivedCallback?.onReadLogNumber(device, log)
                        }

                        Log.LOG_SUB_OPERATE_TYPE.enum_LOG_GET.number.toByte()->{
                            // packet check
                            val checkCode = CRC8.calcCrc8(lastValue)
                            val checkStatus =
                                    checkCode == commonReceiveStruct.protoBufCRC && lastValue.size == commonReceiveStruct.dataSize
                            log("packet check success: ", checkStatus.toString())
                            if (checkStatus) {
                                val logMessage: Log.log_msg
                                try {
                                    logMessage = Log.log_msg.parseFrom(lastValue)
                                } catch (e: InvalidProtocolBufferException) {
                                    log("PB decode failed", " this file will be repeat sync")
                                    writeCharacteristic(
                                            controlRxCharacteristic,
                                            ConfirmCommand(
                                                    commonReceiveStruct.mainService,
                                                    (-1).toByte(),
                                                    commonReceiveStruct.mainOperation,
                                                    (-1).toByte(),
                                                    0.toByte()
                                            ).getByte()
                                    ).await()
                                    return
                                }

                                val cache = logMessage.content.toByteArray()
                                // addAll cache
                                logDataBuffer.addAll(cache.toTypedArray())
                                if (commonReceiveStruct.endType == 3.toByte()) {
                                    // End package, merge buffered content
                                    val endByte = ByteArray(logDataBuffer.size)
                                    System.arraycopy(
                                            logDataBuffer.toByteArray(),
                                            0,
                                            endByte,
                                            0,
                                            logDataBuffer.size
                                    )
                                    logDataBuffer.clear()
                                    val builder = Log.log_msg.newBuilder()
                                    builder.setService(logMessage.service)
                                    builder.setOperate(logMessage.operate)
                                    builder.setSubOperate(logMessage.subOperate)
                                    builder.setLogName(logMessage.logName)
                                    builder.setContent(ByteString.copyFrom(endByte))
                                    val message = builder.build()
                                    mReceivedCallback?.onReadLog(device, message)
                                }

                                writeCharacteristic(
                                        controlRxCharacteristic,
                                        ConfirmCommand(
                                                commonReceiveStruct.mainService,
                                                (-1).toByte(),
                                                commonReceiveStruct.mainOperation,
                                                (-1).toByte(),
                                                0.toByte()
                                        ).getByte()
                                ).await()

                                if (commonReceiveStruct.endType == 3.toByte()) {
                                    taskContainer.continueDrive(strictMode)
                                    return
                                }
                            } else {
                                writeCharacteristic(
                                        controlRxCharacteristic,
                                        ConfirmCommand(
                                                commonReceiveStruct.mainService,
                                                (-1).toByte(),
                                                commonReceiveStruct.mainOperation,
                                                (-1).toByte(),
                                                1.toByte()
                                        ).getByte()
                                ).await()
                            }
                            return
                        }
                    }
                }
            }
            // receive logic finished
            taskContainer.continueDrive(taskContainer.containerCurrentOperation?.isPeak ?: false)
        }
    }
}
