package com.melnevel.blelib

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import com.garmin.fit.Decode
import com.melnevel.blelib.bean.Back
import com.melnevel.blelib.bean.Common
import com.melnevel.blelib.device.IGPDevice
import com.melnevel.blelib.manager.CSCManager
import com.melnevel.blelib.pbfactory.ConfirmCommand
import com.melnevel.blelib.pbfactory.TransmitCompleteCommand
import com.melnevel.blelib.utils.StringUtils
import java.io.ByteArrayInputStream
import java.util.Timer
import java.util.TimerTask
import no.nordicsemi.android.ble.data.Data

class IGPDeviceManager : CSCManager<IGPBleManagerCallback>() {

    private var igpDeviceType: IGPDevice? = null

    /**
     * Marked volatile because it is read and written from more than one thread.
     */
    @Volatile
    private var commandId: Long = 0

    private val callBackFunction by lazy {
        CallBackFunction()
    }
    /**
     * A java.util.Timer runs all its tasks one after another on a single background thread, so
     * timeout callbacks never arrive on the caller's thread.
     */
    private val dataReceivedTimeoutTimer =
        java.util.Timer("Data received Timeout Timer", false)

    /**
     * 用于记录常规发送命令中的指令
     */
    private var currentCommandId: Long = 0

    /**
     * 用于记录读取 fit 文件时的 activityId 值
     */
    private var activityFitId: Long = 0

    var strictMode = false

    var endTime: Long = 0

    /**
     * 获取版本
     */
    fun getVersion(): Int {
        return 111
    }

    /**
     * 设置数据接收超时
     */
    private fun scheduleDataReceiveTimeout(
        container: TaskContainer,
        bluetoothDevice: BluetoothDevice,
        commandId: Long,
        currentCommand: WriteCommand
    ) {
        // purge() only removes cancelled tasks from the queue; earlier timeouts stay scheduled,
        // which is why each task re-checks the command id when it runs.
        dataReceivedTimeoutTimer.purge()
        dataReceivedTimeoutTimer.schedule(object : TimerTask() {
            override fun run() {
                // Timer tasks already scheduled still fire after newer commands are sent, so a
                // timeout whose id no longer matches the current command does nothing.
                if (currentCommandId != commandId)
                    return
                // On protobuf devices a timeout is a failure: the partial bytes are discarded,
                // listeners are told, and the queue moves to the next command.
                if (getIGPDeviceType()?.isSupportProtoBuf == true) {
                    container.containerByteArrayOutputStream.reset()
                    mReceivedCallback?.onSendCommandTimeOut(bluetoothDevice, currentCommand)
                    getIGPDeviceProgressListener()?.onProgressError()
                    navigationMapListener?.onTimeOut()
                    container.continueDrive(strictMode)
                    return
                }
                // For devices without protobuf support, the timeout marks the end of a reply:
                // whatever bytes have arrived by then are parsed as the complete response.
                var buffer: ByteArray? = null
                try {
                    when (currentCommand) {
                        WriteCommand.Received -> {
                            buffer = container.containerByteArrayOutputStream.toByteArray()
                            // Reset after copying so the next command's reply starts from an empty
                            // stream.
                            container.containerByteArrayOutputStream.reset()
                            mReceivedCallback?.onTimeOut(bluetoothDevice)
                            getIGPDeviceProgressListener()?.onProgressError()
                            // 无论是否空闲，后续处理相同
                            if (container.containerCommandStatus == WriteCommand.IDLE) {

                            }

                        }

                        WriteCommand.ReadDeviceInformation -> {
                            buffer = container.containerByteArrayOutputStream.toByteArray()
                            container.containerByteArrayOutputStream.reset()
                            mReceivedCallback?.onReadDeviceInformation(
                                bluetoothDevice,
                                getIGPDeviceType()!!.parseUserConfig(buffer)
                            )
                        }

                        WriteCommand.WriteDeviceInformation -> {
                            buffer = container.containerByteArrayOutputStream.toByteArray()
                            container.containerByteArrayOutputStream.reset()
                            mReceivedCallback?.onWriteDeviceInformation(
                                bluetoothDevice,
                                success = true
                            )
                        }

                        WriteCommand.ReadActivity -> {
                            buffer = container.containerByteArrayOutputStream.toByteArray()
                            container.containerByteArrayOutputStream.reset()
                            mReceivedCallback?.onReadActivityReceived(
                                bluetoothDevice,
                                getIGPDeviceType()!!.parseActivityList(buffer)
                            )
                        }

                        WriteCommand.ReadActivityFitFile -> {
                            buffer = container.containerByteArrayOutputStream.toByteArray()
                            container.containerByteArrayOutputStream.reset()
                            mReceivedCallback?.onReadActivityFitFileComplete(
                                bluetoothDevice,
                                activityId = activityFitId,
                                data = buffer,
                                success = false
                            )
                            // With decodeFit off, no FIT check runs and the file is reported with
                            // success false.
                            if (!decodeFit) {
                                mReceivedCallback?.onReadActivityFitFileComplete(
                                    bluetoothDevice,
                                    activityId = activityFitId,
                                    data = buffer,
                                    success = false
                                )
                            } else if (!Decode().isFileFit(ByteArrayInputStream(buffer))) {
                                mReceivedCallback?.onReadActivityFitFileComplete(
                                    bluetoothDevice,
                                    activityId = activityFitId,
                                    data = buffer,
                                    success = false
                                )
                            } else {
                                // success is true only when decoding is on, the bytes are a FIT
                                // file and the FIT integrity check passes.
                                if (!Decode().checkFileIntegrity(ByteArrayInputStream(buffer))) {
                                    mReceivedCallback?.onReadActivityFitFileComplete(
                                        bluetoothDevice,
                                        activityId = activityFitId,
                                        data = buffer,
                                        success = false
                                    )
                                } else {
                                    mReceivedCallback?.onReadActivityFitFileComplete(
                                        bluetoothDevice,
                                        activityId = activityFitId,
                                        data = buffer,
                                        success = true
                                    )
                                }
                            }
                        }

                        WriteCommand.DeleteActivityFitFile -> {
                            buffer = container.containerByteArrayOutputStream.toByteArray()
                            container.containerByteArrayOutputStream.reset()
                            mReceivedCallback?.onDeleteActivityFitFile(bluetoothDevice, true)
                        }

                        else -> {}
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    mReceivedCallback?.onTransmissionError(
                        bluetoothDevice,
                        "Data transmission is abnormal, please restart the device",
                        1
                    )
                } finally {
                    // buffer stays null if the exception happened before it was read, and the log
                    // then receives null.
                    log("onDataTxReceived", StringUtils.bytesToHexString(buffer))
                    // This runs in finally, so the queue advances even when parsing throws and one
                    // bad reply does not stall later commands.
                    container.continueDrive(strictMode)
                }
            }
        }, igpDeviceType!!.dataReceiveTimeOut)
    }

    /**
     * Status 0 means the device confirmed the command; a Data without a value throws here.
     */
    private fun isConfirmSuccess(it: Data): Boolean = ConfirmCommand(it.value!!).status == 0

    /**
     * 根据已发送指令的服务类型选择对应的 Rx 特征
     */
    private fun checkDataChannel(data: Data): BluetoothGattCharacteristic {
        val command = TransmitCompleteCommand(data.value!!)
        // Devices below generation 3 have a single Rx characteristic, whatever the service.
        if (igpDeviceType!!.generation < 3) {
            return mRxCharacteristic!!
        }
        // Generation 3 and later pick the Rx characteristic by main service; back data being sent,
        // route plan, training and language use the fourth one, log and cycling data the third.
        return when (command.mainService) {
            Common.service_type_index.enum_SERVICE_TYPE_INDEX_BACK.number.toByte() -> {
                if (command.mainOperation == Back.BACK_OPERATE_TYPE.enum_BACK_OPERATE_TYPE_SEND.number.toByte()) {
                    mFourthRxCharacteristic!!
                } else {
                    mRxCharacteristic!!
                }
            }

            Common.service_type_index.enum_SERVICE_TYPE_INDEX_LOG.number.toByte(),
            Common.service_type_index.enum_SERVICE_TYPE_INDEX_CYCLING_DATA.number.toByte() -> {
                mThirdRxCharacteristic!!
            }

            Common.service_type_index.enum_SERVICE_TYPE_INDEX_ROUTE_PLAN.number.toByte(),
            Common.service_type_index.enum_SERVICE_TYPE_INDEX_TRAINING.number.toByte(),
            Common.service_type_index.enum_SERVICE_TYPE_INDEX_LANGUAGE.number.toByte() -> {
                mFourthRxCharacteristic!!
            }

            else -> mRxCharacteristic!!
        }
    }

    var decodeFit = true

    fun readBackgroundLightSetting() {}

    fun readDisplayColorSetting() {}

    fun readGPSSetting() {}

    fun readPowerSetting() {}

    fun writeBackgroundLightSetting() {}

    fun writeDisplayColorSetting() {}

    fun writeGPSSetting() {}

    fun writePowerSetting() {}

    /**
     * 待执行的写指令及其执行函数
     */
    data class WriteOperation<T>(
        val command: WriteCommand,
        val data: T,
        var commandID: Long,
        val isPeak: Boolean = false,
        val executor: (WriteCommand, T, id: Long) -> Unit
    ) {
        /**
         * commandID is read at execution time, so a value reassigned after queuing is the one
         * passed on.
         */
        fun execute() {
            executor(command, data, commandID)
        }
    }
}
