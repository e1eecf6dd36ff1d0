package com.melnevel.blelib

import android.bluetooth.BluetoothGattCharacteristic
import android.util.Log
import com.melnevel.blelib.bean.Common
import com.melnevel.blelib.bean.CyclingData
import com.melnevel.blelib.manager.CSCManager
import com.melnevel.blelib.pbfactory.CyclingDataServiceFactory
import com.melnevel.blelib.utils.Command
import com.melnevel.blelib.utils.FitUtil
import com.melnevel.blelib.utils.StringUtils

class IGPDeviceManager : CSCManager<IGPBleManagerCallback>() {
    companion object

    @Volatile
    private var pendingTaskId = 0L
    private var activityFitId = 0L
    private var receivedFileSize = 0L

    // Pending command task per write characteristic
    internal val taskContainers: MutableMap<BluetoothGattCharacteristic, TaskContainer> = LinkedHashMap()

    fun readHardwareVersion() {
        readCharacteristic(hardwareRevisionCharacteristic).with { device, data ->
            run {
                mReceivedCallback?.onHardwareVersionDataReceived(device, data)
            }
        }.fail { device, _ ->
            run {
                // The read failed, so no version callback is made for this request.
                log(Log.WARN, "device characteristic not found")
            }
        }.enqueue()
    }

    fun readDeviceName() {
        // Passing false reports the name without firing the write-name callback.
        readDeviceNameCharacteristic(false)
    }

    private fun readDeviceNameCharacteristic(write: Boolean) {
        readCharacteristic(deviceNameCharacteristic).with { device, data ->
            run {
                // This callback gets the raw name bytes as hex. The decoded string only goes to
                // the write-name callback.
                mReceivedCallback?.onDeviceNameDataReceived(device, StringUtils.bytesToHexString(data.value))
                if (write)
                    // The + "" turns the nullable result of getStringValue into a non-null String.
                    // A null value becomes the text "null".
                    mReceivedCallback?.onWriteDeviceNameReceived(device, data.getStringValue(0) + "")
            }
        }.fail { _, _ ->
            run {
                log(Log.WARN, "device characteristic not found")
            }
        }.enqueue()
    }

    fun readManufacturerID() {
        enqueueCommand(WriteCommand.ReadID) { _, _, commandTimeout ->
            log("writeUART", "ReadID")
            writeCharacteristic(
                mRxCharacteristic,
                Command.readFactoryIdCommand()
            ).before { _ ->
                taskContainers[mRxCharacteristic]!!.containerCommandStatus = WriteCommand.ReadID
                startCommandTimeout(taskContainers[mRxCharacteristic]!!, commandTimeout)
            }.enqueue()
        }
    }

    fun writeManufacturerID(id: String) {
        enqueueCommand(WriteCommand.WriteID, id) { _, factoryId, commandTimeout ->
            log("writeUART", "WriteID")
            writeCharacteristic(
                mRxCharacteristic,
                Command.modifyFactoryId(factoryId!!)
            ).before { _ ->
                taskContainers[mRxCharacteristic]!!.containerCommandStatus = WriteCommand.WriteID
                startCommandTimeout(taskContainers[mRxCharacteristic]!!, commandTimeout)
            }.enqueue()
        }
    }

    fun writeManufacturerName(name: String) {
        enqueueCommand(WriteCommand.WriteManufacturerName, name) { _, manufacturerName, commandTimeout ->
            log("writeUART", "WriteManufacturerName")
            writeCharacteristic(
                mRxCharacteristic,
                Command.modifyFactoryName(manufacturerName!!)
            ).before { _ ->
                taskContainers[mRxCharacteristic]!!.containerCommandStatus =
                    WriteCommand.WriteManufacturerName
                startCommandTimeout(taskContainers[mRxCharacteristic]!!, commandTimeout)
            }.enqueue()
        }
    }

    fun writeDeviceName(name: String) {
        writeCharacteristic(deviceNameCharacteristic, name.toByteArray()).enqueue()
        // The read is queued after the write, so it returns the name just written. Passing true
        // also fires onWriteDeviceNameReceived.
        readDeviceNameCharacteristic(true)
    }

    fun readActivityListInformation() {
        enqueueCommand(WriteCommand.ReadActivityListInformation) { _, _, commandTimeout ->
            val message = CyclingDataServiceFactory().getMessage(
                CyclingData.CYCLING_DATA_OPERATE_TYPE.enum_CYCLING_DATA_OPERATE_TYPE_LIST_NUM_GET,
            )
            // If the device type is unknown, nothing is sent for this command.
            getIGPDeviceType()?.let {
                // Devices above generation 2 take commands on the third RX characteristic. The !!
                // throws if that characteristic was not found. Generation 2 and below use the
                // default characteristic.
                if (it.generation > 2)
                    sendCommandPacket(
                        message,
                        commandTimeout,
                        characteristic = mThirdRxCharacteristic!!
                    )
                else
                    sendCommandPacket(
                        message,
                        commandTimeout
                    )
            }

        }
    }

    /**
     * A null range builds the list request without a range message.
     */
    fun readActivityList(range: Common.file_list_get_message? = null) {
        enqueueCommand(WriteCommand.ReadActivity, range) { _, rangeMessage, commandTimeout ->
            getIGPDeviceType()?.let {
                // Protobuf-capable devices get a CyclingData message. Other devices fall through
                // to the older raw command below.
                if (it.isSupportProtoBuf) {
                    val message = CyclingDataServiceFactory().getMessage(
                        CyclingData.CYCLING_DATA_OPERATE_TYPE.enum_CYCLING_DATA_OPERATE_TYPE_LIST_GET,
                        rangeGetMessage = rangeMessage
                    )
                    if (it.generation > 2)
                        sendCommandPacket(
                            message,
                            commandTimeout,
                            characteristic = mThirdRxCharacteristic!!
                        )
                    else
                        sendCommandPacket(
                            message,
                            commandTimeout
                        )
                    // Returning here keeps the raw command from also being sent to protobuf
                    // devices.
                    return@enqueueCommand
                }
                // split() breaks the command into chunks that fit the negotiated MTU.
                writeCharacteristic(
                    mRxCharacteristic,
                    Command.sendReadActivityCommand()
                ).split().enqueue()
            }
        }
    }

    fun readActivityFitFile(fitTime: Long) {
        enqueueCommand(WriteCommand.ReadActivityFitFile, fitTime) { _, time, commandTimeout ->
            activityFitId = time!!
            getIGPDeviceType()?.let {
                if (it.isSupportProtoBuf) {
                    val message = CyclingDataServiceFactory().getMessage(
                        CyclingData.CYCLING_DATA_OPERATE_TYPE.enum_CYCLING_DATA_OPERATE_TYPE_FILE_GET,
                        flagMessages = arrayOf(
                            CyclingData.cycling_data_file_flag_message.newBuilder()
                                .setTimestamp(time.toInt()).build()
                        )
                    )
                    if (it.generation > 2)
                        sendCommandPacket(
                            message,
                            commandTimeout,
                            characteristic = mThirdRxCharacteristic!!
                        )
                    else
                        sendCommandPacket(
                            message,
                            commandTimeout
                        )
                    // This logs the requested file as a filename string, converted from its FIT
                    // time.
                    log("getActivity:", FitUtil.convertFitTimeToFilenameString(fitTime))
                    return@enqueueCommand
                }
                writeCharacteristic(
                    mRxCharacteristic,
                    Command.sendReadActivityFitFile(time)
                ).split().enqueue()
            }
        }
    }

    fun deleteActivityFitFile(vararg ids: Long) {
        // The vararg ids arrive as a LongArray. With no ids, the protobuf path sends an empty flag
        // list.
        enqueueCommand(WriteCommand.DeleteActivityFitFile, ids) { _, id, commandTimeout ->
            getIGPDeviceType()?.let {
                if (it.isSupportProtoBuf) {
                    val message = CyclingDataServiceFactory().getMessage(
                        CyclingData.CYCLING_DATA_OPERATE_TYPE.enum_CYCLING_DATA_OPERATE_TYPE_FILE_DEL,
                        flagMessages = id!!.map { v ->
                            CyclingData.cycling_data_file_flag_message.newBuilder()
                                .setTimestamp(v.toInt()).build()
                        }.toTypedArray())
                    if (it.generation > 2)
                        sendCommandPacket(
                            message,
                            commandTimeout,
                            characteristic = mThirdRxCharacteristic!!
                        )
                    else
                        sendCommandPacket(
                            message,
                            commandTimeout
                        )
                    return@enqueueCommand
                }
                writeCharacteristic(
                    mRxCharacteristic,
                    Command.sendDeleteActivityFitFile(*id!!)
                ).split().enqueue()
            }
        }
    }

    fun deleteAllActivityFitFile() {
        // Only protobuf-capable devices are sent a delete-all request here.
        enqueueCommand(WriteCommand.DeleteAllActivityFitFile) { _, _, commandTimeout ->
            getIGPDeviceType()?.let {
                if (it.isSupportProtoBuf) {
                    val message = CyclingDataServiceFactory().getMessage(
                        CyclingData.CYCLING_DATA_OPERATE_TYPE.enum_CYCLING_DATA_OPERATE_TYPE_ALL_DEL
                    )
                    if (it.generation > 2)
                        sendCommandPacket(
                            message,
                            commandTimeout,
                            characteristic = mThirdRxCharacteristic!!
                        )
                    else
                        sendCommandPacket(
                            message,
                            commandTimeout
                        )
                }
            }
        }
    }
}
