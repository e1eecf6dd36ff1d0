/*
 * Drives a BLE device through a vendor GATT service. Service discovery works out the device
 * generation and binds the read, write and notify characteristics. initialize() connects two
 * notification streams to TaskContainer queues, and the public methods enqueue protobuf-built
 * commands. Ephemeris and workout files are cut into chunks; each chunk is written to a data
 * characteristic and then followed by a CRC-stamped transmit-complete frame on the control
 * characteristic. Replies on the control notify characteristic are reassembled and matched to
 * pending commands by key, and after each notification the container runs its next scheduled task.
 */
package com.melnevel.blelib

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import com.melnevel.blelib.bean.Back
import com.melnevel.blelib.bean.Common
import com.melnevel.blelib.bean.CyclingData
import com.melnevel.blelib.bean.DevStatus
import com.melnevel.blelib.bean.Ephemeris
import com.melnevel.blelib.bean.Sensor
import com.melnevel.blelib.bean.Training
import com.melnevel.blelib.bean.WeatherData
import com.melnevel.blelib.bean.WorkoutFileData
import com.melnevel.blelib.device.IGPDevice
import com.melnevel.blelib.manager.CSCManager
import com.melnevel.blelib.pbfactory.BaseFactory
import com.melnevel.blelib.pbfactory.CyclingDataServiceFactory
import com.melnevel.blelib.pbfactory.DeviceStatusServiceFactory
import com.melnevel.blelib.pbfactory.EnvironmentInformationServiceFactory
import com.melnevel.blelib.pbfactory.SensorConnectionServiceFactory
import com.melnevel.blelib.pbfactory.TransmitCompleteCommand
import com.melnevel.blelib.pbfactory.WorkoutServiceFactory
import java.util.UUID
import kotlin.math.min
import no.nordicsemi.android.ble.data.Data
import no.nordicsemi.android.ble.data.DataSplitter

class IGPDeviceManager : CSCManager<IGPBleManagerCallback>() {
    /**
     * Set during service discovery from the number of characteristics the service exposes, and
     * null when that count maps to no known generation. The send methods fall back to a
     * 0x1000-byte chunk size when this is null, but their write lambdas dereference it with !!.
     */
    @get:JvmName("getIGPDeviceType")
    var igpDeviceType: IGPDevice? = null
        private set

    @Volatile
    private var commandTimestamp: Long = 0

    /**
     * Holds the id of the workout whose chunk is being written; it is overwritten on every chunk
     * and passed to the progress listener.
     */
    private var currentFileId: Long = 0

    /**
     * Added as a base to every progress value that sendWorkout reports.
     */
    private var completedBytes: Long = 0

    /**
     * Running total of bytes handed out by the splitter for the current workout; it is reset when
     * the write for chunk index 0 runs.
     */
    private var sentWorkoutPartBytes: Long = 0

    /**
     * Holds one container per notify characteristic, "RE" for the data notify and "INFO" for the
     * control notify, both registered during discovery. The handlers and timeouts look containers
     * up by characteristic, so a missing entry makes those handlers do nothing.
     */
    internal val taskContainers: MutableMap<BluetoothGattCharacteristic, TaskContainer> = LinkedHashMap()

    /**
     * Starts as the invalid file type and takes the fileType of each workout chunk as it is
     * written.
     */
    private var workoutFileType: Training.TRAINING_FILE_TYPE = Training.TRAINING_FILE_TYPE.enum_TRAINING_FILE_TYPE_INVALIDE

    override fun getGattCallback(): BleManagerGattCallback {
        val manager = this
        return object : BleManagerGattCallback() {
            override fun isRequiredServiceSupported(gatt: BluetoothGatt): Boolean {
                // Without this service, discovery reports the device as unsupported and returns
                // false.
                val service = gatt.getService(UUID.fromString("49535343-fe7d-4ae5-8fa9-9fafd205e455"))
                service?.let {
                    manager.igpDeviceType =
                        IGPDevice.getIGPDeviceType(DeviceUtils.deviceGeneration(it.characteristics.size))
                    // The disconnect is only requested here; the characteristic mapping below
                    // still runs and the return value is still computed.
                    if (manager.igpDeviceType == null)manager.disconnect()
                    it.characteristics.forEach { gattCharacteristic ->
                        when (gattCharacteristic.uuid.toString()) {
                            "49535343-8841-43f4-a8d4-ecbe34729bb3" -> {
                                // This is the data notify characteristic; its container collects
                                // raw data in the handler that initialize() sets up.
                                mNotifyCharacteristic = gattCharacteristic
                                val manager = manager
                                manager.taskContainers[gattCharacteristic] = TaskContainer("RE")
                            }
                            "49535343-6daa-4d02-abf6-19569aca69fe" -> {
                                mControlNotifyCharacteristic = gattCharacteristic
                                manager.taskContainers[gattCharacteristic] = TaskContainer("INFO")
                            }
                            "49535343-1e4d-4bd9-ba61-23c647249616" -> mRxCharacteristic = gattCharacteristic
                            "49535343-aca3-481c-91ec-d85e28a60318" -> mControlRxCharacteristic =
                                gattCharacteristic
                            // 授时
                            "edfd7e49-fa8d-4ae9-a2fe-0fa1177157ff" -> mFourthNotifyCharacteristic =
                                gattCharacteristic
                            "edfd7e49-c16d-40f3-8f62-7f4c45029584" -> mFourthRxCharacteristic =
                                gattCharacteristic
                            "edfd7e49-6046-46e4-b547-c871f9045105" -> mFourthControlNotifyCharacteristic =
                                gattCharacteristic
                            "edfd7e49-80de-4dd2-8a10-f29a91f67f89" -> mFourthControlRxCharacteristic =
                                gattCharacteristic
                        }
                    }
                    // Only the four base characteristics are required; the edfd7e49 set is
                    // optional even though writes for generation above 2 go to
                    // mFourthRxCharacteristic.
                    return mRxCharacteristic != null && mControlRxCharacteristic != null && mNotifyCharacteristic != null && mControlNotifyCharacteristic != null
                }
                return false
            }
        }
    }

    override fun initialize() {
        // This is enqueued before anything else, so later split writes can use the larger
        // negotiated MTU for their chunk length.
        requestMtu(517).enqueue()
        mControlNotifyCharacteristic?.let {
            setNotificationCallback(it).with { device: BluetoothDevice?, data: Data ->
                device?.let {
                    taskContainers[mControlNotifyCharacteristic]?.let { container ->
                        var removeChunk =
                            data.value?.let { it1 -> container.removeChunk(it1) }
                        // The key-based update runs only for generation above 2, only while the
                        // container has commands, and only for a non-empty chunk whose first four
                        // bytes are not all 0. The generation check reads as (generation ?: 0) >
                        // 2, so an unknown type skips this step.
                        if (igpDeviceType?.generation ?: 0 > 2 && !container.command.isNullOrEmpty() && removeChunk.isNullOrEmpty().not() && !(removeChunk?.get(0) == 0.toByte() && removeChunk[1] == 0.toByte() && removeChunk[2]  == 0.toByte() && removeChunk[3] == 0.toByte())) {
                            try {
                                val key = removeChunk?.toKey()
                                removeChunk =
                                    container.command[key]?.chunkUpdate(removeChunk, igpDeviceType)
                            } catch (ex: RuntimeException) {
                                // A RuntimeException from the key lookup or from chunkUpdate hands
                                // the chunk to the command registered under "FC000000" instead.
                                removeChunk = container.command["FC000000"]?.chunkUpdate(removeChunk, igpDeviceType)
                            }
                        }
                        removeChunk?.let {
                            // This is a second pass through the command matching the chunk's key.
                            // A non-empty result ends handling of this notification, and only a
                            // null or empty result continues to dispatch.
                            removeChunk = container.command[removeChunk?.toKey() ?: "NON_KEY"]?.chunkUpdate(removeChunk, igpDeviceType)
                            if (removeChunk?.isEmpty() == false) {
                                return@with
                            }
                        }
                        // This receives the chunk even when it is null.
                        updateKeysHT(removeChunk)
                        // removeCommand returns the commands it dropped, and only those whose
                        // keyCode equals the reply's key get a callback.
                        container.removeCommand(removeChunk)?.forEach { sb ->
                            if (removeChunk?.toKey() == sb.keyCode) {
                                try {
                                    val info = BaseFactory.parseByteArrayToInfo(removeChunk)
                                    // The callback comes from the container's completion function.
                                    // It is signalled only if it is not disposed and the parse
                                    // produced info, and the parsed info is disposed afterwards
                                    // either way.
                                    val infoCallBack = container.completion.invoke(sb.command)
                                    val disposed = infoCallBack.isDisposed()
                                    if (!infoCallBack.isDisposed && info != null) {
                                        infoCallBack.onSignal(
                                            sb.command, false, info
                                        )
                                    }
                                    info?.dispose()
                                } catch (ex: Exception) {
                                    // An index error removes a command tagged "ArrayIndex" and
                                    // moves on to the next entry. Any other exception disposes
                                    // that command's callback instead.
                                    if (ex is ArrayIndexOutOfBoundsException) {
                                        removeChunk?.let { it1 ->
                                            container.removeCommand("ArrayIndex".toTaskCommand(it1))
                                        }
                                        return@forEach
                                    }
                                    val infoCallBack2 = container.completion.invoke(sb.command)
                                    infoCallBack2.dispose()
                                }
                            }
                        }
                        // This runs after every notification that reaches this point, so the next
                        // queued task can start.
                        container.runScheduledTask()
                    }
                }
            }
        }
        mNotifyCharacteristic?.let {
            // Data notifications are only appended to the "RE" container and then drive its next
            // task; no key matching happens here.
            setNotificationCallback(it).with { device: BluetoothDevice?, data: Data ->
                device?.let {
                    taskContainers[mNotifyCharacteristic]?.let { container ->
                        data.value?.let {
                            container.updateList(it)
                            container.runScheduledTask()
                        }
                    }
                }
            }
        }
    }

    /**
     * Slices a message into consecutive pieces of at most maxLength bytes and reports each piece's
     * size. For example, a 1000-byte message with maxLength 244 gives indexes 0 to 3 of 244 bytes
     * and index 4 of 24 bytes. Index 5 computes min(244, -220), which ends the split.
     */
    inner class SendDataSplitter(private val onDataSend: (Int) -> Unit) : DataSplitter {
        override fun chunk(
            message: ByteArray, index: Int, maxLength: Int
        ): ByteArray? {
            val chunkSize = min(maxLength, message.size - index * maxLength)
            // A null return tells the splitter there are no more chunks.
            if (chunkSize <= 0) return null
            return message.copyOfRange(index * maxLength, index * maxLength + chunkSize).apply {
                // The size is reported when the chunk is produced for writing.
                onDataSend(this.size)
            }
        }
    }

    fun exitSensorPage() {
        // This builds a sensor-service message with the EXIT operation and sends it as a paired
        // request bounded by the command's timeout.
        enqueueCommand<Any?>(WriteCommand.ExitSensorPage, function = { writeCommand, data, timeout ->
            val bytes = SensorConnectionServiceFactory().getMessage(
                Sensor.sensor_message.newBuilder().setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_SENSOR)
                    .setSensorOperateType(Sensor.SENSOR_OPERATE_TYPE.enum_SENSOR_OPERATE_TYPE_EXIT).build()
            )
            sendPairMessage(bytes, timeout)
        })
    }


    /**
     * 读取设备状态
     */
    fun readDeviceStatus() {
        // Sends a device-status GET through the same paired request path.
        enqueueCommand<Any?>(WriteCommand.ReadDeviceStatus, function = { writeCommand, data, timeout ->
            val bytes = DeviceStatusServiceFactory()
                .getMessage(DevStatus.DEV_STATUS_OPERATE_TYPE.enum_DEV_STATUS_OPERATE_TYPE_GET)
            sendPairMessage(bytes, timeout)
        })
    }

    /**
     * 写入星历数据
     */
    fun writeEphemerisData(weatherData: WeatherData) {
        // The ephemeris bytes are cut into lists of sendFileMtuSize bytes. For example, 10000
        // bytes at 0x1000 become 4096, 4096 and 1808. If ephemerisData is null or empty, nothing
        // is enqueued.
        val tempList = weatherData.ephemerisData?.contents?.toList()?.chunked(
            igpDeviceType?.sendFileMtuSize ?: 0x1000
        )
        tempList?.let {
            it.forEachIndexed { index, ints ->
                val command = if (index == it.size - 1) WriteCommand.SendEphemerisComplete else WriteCommand.SendEphemeris
                // Each enqueued WeatherData carries only an Ephemeris that holds this chunk's
                // bytes under the original file name and types.
                val dataTemp = WeatherData(
                    null,
                    null,
                    null,
                    null,
                    Ephemeris(
                        weatherData.ephemerisData.fileName,
                        ints.toByteArray(),
                        weatherData.ephemerisData.gpsType,
                        weatherData.ephemerisData.agpsType
                    )
                )
                // The steps run in this order: the content is written with the default split, then
                // the CRC-updated transmit-complete frame is written, and only after that write
                // finishes does the timeout start.
                enqueueCommand(command, dataTemp, true, function = { writeCommand, data, timeout ->
                    val contentBytes = EnvironmentInformationServiceFactory().getMessage(
                        Back.BACK_SERVICE_TYPE.enum_BACK_SERVICE_TYPE_EPHEMERIS,
                        Back.BACK_OPERATE_TYPE.enum_BACK_OPERATE_TYPE_SEND,
                        data
                    )
                    val endType: Int = if (writeCommand == WriteCommand.SendEphemeris) 2 else 3
                    val transmitCompleteCommand = TransmitCompleteCommand(contentBytes.second)
                    transmitCompleteCommand.endType = endType.toByte()
                    val byteArray = transmitCompleteCommand.byteArray
                    writeCharacteristic(if (igpDeviceType!!.generation > 2) mFourthRxCharacteristic else mRxCharacteristic, contentBytes.first).split().done {
                        writeCharacteristic(mControlRxCharacteristic, BaseFactory.updateCRC(byteArray))
                            .done {
                                // The timeout is scheduled on the control notify container, which
                                // receives the reply to the transmit-complete frame.
                                taskContainers[mControlNotifyCharacteristic]!!.let { container ->
                                    scheduleCommandTimeout(
                                        container,
                                        timeout,
                                        6000
                                    )
                                }
                            }
                            .enqueue()
                    }.enqueue()
                })
            }
            //星历分包
        }
    }

    /**
     * 设置WIFI上传
     */
    fun setWiFiUpload(wifiUploadData: CyclingData.cycling_data_auto_upload_message) {
        // The auto-upload message is sent as the data argument, with no other payloads, through a
        // paired request.
        enqueueCommand(WriteCommand.SetWiFiUpload, wifiUploadData, function = { writeCommand, data, timeout ->
            val bytes = CyclingDataServiceFactory().getMessage(
                CyclingData.CYCLING_DATA_OPERATE_TYPE.enum_CYCLING_DATA_OPERATE_TYPE_AUTO_UPLOAD,
                arrayOf(),
                null,
                data,
                null
            )
            sendPairMessage(bytes, timeout)
        })
    }

    /**
     * 发送训练数据
     */
    fun sendWorkout(
        id: Long,
        name: String,
        period: Int,
        trainingObjectMessage: Training.training_object_msg? = null,
        type: Training.TRAINING_TYPE,
        time: Int,
        fileType: Training.TRAINING_FILE_TYPE = Training.TRAINING_FILE_TYPE.enum_TRAINING_FILE_TYPE_FIT,
        fileContent: ByteArray
    ) {
        val fileBytesList = fileContent.toList()
        // The file is cut the same way as the ephemeris. A 0-byte fileContent gives no chunks, so
        // nothing is sent.
        val tempList = fileBytesList.chunked(
            igpDeviceType?.sendFileMtuSize ?: 0x1000
        )

        tempList.forEachIndexed { index, ints ->
            val command = if (index == tempList.size - 1) WriteCommand.SendWorkoutFileComplete else WriteCommand.SendWorkoutFile
            val dataTemp = WorkoutFileData(
                id, name, fileType, ints.toByteArray(), period, trainingObjectMessage, type, time
            )
            // Every chunk is sent as a complete ADD_FILE message that repeats the workout's id,
            // name, period, type and time, followed by that chunk's file bytes.
            enqueueCommand(command, dataTemp, true, function = { writeCommand, data, timeout ->
                val contentBytes = WorkoutServiceFactory().getMessage(
                    Common.SERVICE_OPERATE_TYPE.enum_SERVICE_OPERATE_TYPE_ADD,
                    Training.TRAINING_SUB_OPERATE_TYPE.enum_TRAINING_SUB_OPERATE_TYPE_ADD_FILE,
                    data!!.id,
                    data.name,
                    data.period,
                    data.training_object_message,
                    data.type,
                    data.time,
                    data.fileType,
                    data.fileData,
                )

                val endType: Int = if (writeCommand == WriteCommand.SendWorkoutFile) 2 else 3
                val transmitCompleteCommand = TransmitCompleteCommand(contentBytes.second)
                transmitCompleteCommand.endType = endType.toByte()
                val byteArray = transmitCompleteCommand.byteArray
                currentFileId = data.id
                workoutFileType = data.fileType
                if (index == 0) sentWorkoutPartBytes = 0
                writeCharacteristic(if (igpDeviceType!!.generation > 2) mFourthRxCharacteristic else mRxCharacteristic, contentBytes.first).split(
                    SendDataSplitter {
                        // sentWorkoutPartBytes grows by each packet's byte count. The reported
                        // progress is sentWorkoutPartBytes plus completedBytes.
                        sentWorkoutPartBytes += it.toLong()
                        sendWorkoutProgressListener?.onProgressChange(
                            currentFileId, sentWorkoutPartBytes + completedBytes
                        )
                    }
                ).done {
                    // The transmit-complete frame goes out only after every packet of this chunk
                    // has been written.
                    writeCharacteristic(mControlRxCharacteristic, BaseFactory.updateCRC(byteArray))
                        .done {
                            // The timeout runs on the control notify container, which receives the
                            // transmit-complete reply.
                            val container = taskContainers[mControlNotifyCharacteristic]!!
                            scheduleCommandTimeout(
                                container,
                                timeout,
                                6000
                            )
                        }
                        .enqueue()
                }.enqueue()
            })
        }

    }

    /**
     * Requests the workout list for the given range as a paired request, sent on the fourth Rx
     * characteristic when the generation is above 2.
     */
    fun readWorkoutListByRange(range: Common.file_list_get_message) {
        enqueueCommand(WriteCommand.ReadWorkoutListByRange, range, function = { writeCommand, data, timeout ->
            val bytes = WorkoutServiceFactory().getMessage(
                Common.SERVICE_OPERATE_TYPE.enum_SERVICE_OPERATE_TYPE_GET,
                Training.TRAINING_SUB_OPERATE_TYPE.enum_TRAINING_SUB_OPERATE_TYPE_GET_LIST,
                listGetMessage = data
            )
            sendPairMessage(bytes, timeout, characteristic = if (igpDeviceType!!.generation > 2) mFourthRxCharacteristic!! else mRxCharacteristic!!)
        })
    }
}
