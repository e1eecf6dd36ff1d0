package com.melnevel.blelib

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import android.util.Log
import com.melnevel.blelib.bean.Back
import com.melnevel.blelib.bean.Training.TRAINING_FILE_TYPE
import com.melnevel.blelib.bean.WeatherData
import com.melnevel.blelib.device.IGPDevice
import com.melnevel.blelib.manager.CSCManager
import com.melnevel.blelib.pbfactory.EnvironmentInformationServiceFactory
import com.melnevel.blelib.utils.StringUtils
import java.util.Timer
import java.util.TimerTask
import kotlin.concurrent.thread
import no.nordicsemi.android.ble.RequestQueue
import no.nordicsemi.android.ble.callback.DataReceivedCallback
import no.nordicsemi.android.ble.exception.BluetoothDisabledException
import no.nordicsemi.android.ble.exception.DeviceDisconnectedException
import no.nordicsemi.android.ble.exception.InvalidRequestException
import no.nordicsemi.android.ble.exception.RequestFailedException

class IGPDeviceManager : CSCManager<IGPBleManagerCallback>() {

    private var controlChannelEnabled = false
    private var allDataChannelReady = false

    private var igpDevice: IGPDevice? = null
    private var strictMode = false
    fun onControlChannelEnabled(device: BluetoothDevice) {
        controlChannelEnabled = true


        mReceivedCallback?.onChannelEnable(device, taskContainers.values.all { it.isContainerReady },
                controlChannelEnabled)
        igpDevice?.let {
            // Queues a 500 ms pause ahead of any requests dispatched after it.
            sleep(500).enqueue()
            log("SDK", "Channel Ready,Time:"+System.currentTimeMillis().toString()+"\n")
            // ProtoBuf devices can start sending once the control channel is up. Other devices
            // wait until every data channel is ready (see onDataChannelEnable).
            if (it.isSupportProtoBuf && controlChannelEnabled) {
                flushPendingOperations()
            }
        }
    }

    fun onDataChannelEnable(device: BluetoothDevice,
                            characteristic: BluetoothGattCharacteristic) {
        // Only known characteristics are marked ready. Others leave readiness unchanged.
        taskContainers[characteristic]?.let { it.isContainerReady = true }
        mReceivedCallback?.onChannelEnable(device, taskContainers.values.all { it.isContainerReady },
                controlChannelEnabled)
        igpDevice?.let {
            if (!it.isSupportProtoBuf) {
                if (taskContainers.values.all { it.isContainerReady }) {
                    flushPendingOperations()
                }
            }
        }
    }

    private fun flushPendingOperations() {
        allDataChannelReady = true
        for (operation in pendingOperations) {
            dispatchOperation(operation)
        }
    }

    @Volatile
    private var commandId = 0L

    private val pendingOperations: MutableList<WriteOperation<*>> = mutableListOf()


    private fun <T> enqueueCommand(command: WriteCommand,
                                   parameter: T? = null,
                                   forceStrictMode: Boolean = false,
                                   commandHandler: WriteCommand.(T?, commandID: Long) -> Unit) {

        // commandId increases once per enqueued operation. The timeout check matches on this id,
        // so it must never be reused.
        val operation = WriteOperation(command, parameter, commandId++,
                forceStrictMode || strictMode,
                commandHandler)

        // Commands issued before the channels are ready wait in pendingOperations and are
        // dispatched in the order they were enqueued.
        if (allDataChannelReady) {
            dispatchOperation(operation)
        } else {
            pendingOperations.add(operation)
        }
    }


    private fun <T> dispatchOperation(operation: WriteOperation<T>) {
        // Devices with generation above 2 route each command family to its own characteristic:
        // activity and log reads to the third, file and language transfers to the fourth, the rest
        // to the first. Older devices send everything on mRxCharacteristic.
        val container: TaskContainer = igpDevice!!.run {
            if (generation > 2) {
                when (operation.command) {
                    WriteCommand.ReadActivity,
                    WriteCommand.ReadActivityListInformation,
                    WriteCommand.DeleteActivityFitFile,
                    WriteCommand.DeleteAllActivityFitFile,
                    WriteCommand.ReadActivityFitFile,
                    WriteCommand.ReadLogNumber,
                    WriteCommand.ReadLog -> {
                        taskContainers[mThirdRxCharacteristic]!!
                    }

                    WriteCommand.SendEphemeris,
                    WriteCommand.SendEphemerisComplete,
                    WriteCommand.SetRoadPlanFile,
                    WriteCommand.SendRoadPanFileComplete,
                    WriteCommand.SendRoadPlanFile,
                    WriteCommand.ModifyRoutPlanFileName,
                    WriteCommand.SendWorkoutFile,
                    WriteCommand.SendWorkoutFileComplete,
                    WriteCommand.ReadLanguageInformation,
                    WriteCommand.ReadLanguagePackList,
                    WriteCommand.SetLanguageDownloadUrl,
                    WriteCommand.AddLanguagePack,
                    WriteCommand.AddLanguagePackComplete,
                    WriteCommand.DeleteLanguagePack,
                    WriteCommand.ReadRoutPlanListInformation,
                    WriteCommand.ReadWorkoutListByRange,
                    WriteCommand.SendUseWorkout,
                    WriteCommand.ReadWorkoutModuleInformation,
                    WriteCommand.ReadWorkoutListInformation,
                    WriteCommand.DeleteWorkout,
                    WriteCommand.ModifyWorkoutFileName,
                    WriteCommand.ReadRoadPlanList,
                    WriteCommand.DeleteRoadPlanFile -> {
                        taskContainers[mFourthRxCharacteristic]!!
                    }
                    else -> {
                        taskContainers[mRxCharacteristic]!!
                    }
                }
            } else {
                taskContainers[mRxCharacteristic]!!
            }
        }

        container.containerQueue.add(operation)

        // A busy container keeps the new operation in its queue and starts it when the current one
        // finishes.
        if (container.containerCurrentOperation != null) {

            return
        }

        // containerLock stops two callers from driving containers at the same time.
        synchronized(containerLock) {

            container.drive()
        }
    }

    private val containerLock = Object()

    @Synchronized
    @Throws(BluetoothDisabledException::class, DeviceDisconnectedException::class,
            InvalidRequestException::class, RequestFailedException::class)
    private fun <R> writeAndAwaitResponse(pair: Pair<ByteArray, ByteArray>,
                                          resultParser: (ByteArray) -> R): R {
        var result: R? = null
        val queue: RequestQueue = this.beginAtomicRequestQueue()
        // Write the payload in 20-byte chunks.
        for (i in pair.first.toList().chunked(20)) {
            queue.add(
                    this.writeCharacteristic(mRxCharacteristic, i.toByteArray())
            )
        }

        // The control write follows the payload chunks inside one atomic queue, and the wait for
        // the response notification comes after it.
        queue.add(this.writeCharacteristic(mControlRxCharacteristic,
                pair.second))
                .add(this.waitForNotification(responseCharacteristic!!)
                        .with(DataReceivedCallback { _, data ->
                            data.value?.let { result = resultParser(it) }
                        })).await()
        // result stays null when the notification carries no value.
        @Suppress("UNCHECKED_CAST")
        return result as R
    }

    @Throws(BluetoothDisabledException::class, DeviceDisconnectedException::class,
            InvalidRequestException::class, RequestFailedException::class)
    fun sendWeatherInformation2(weather: WeatherData) {
        var pair: Pair<ByteArray, ByteArray> = EnvironmentInformationServiceFactory().getMessage(Back.BACK_SERVICE_TYPE.enum_BACK_SERVICE_TYPE_WEATHER,Back.BACK_OPERATE_TYPE.enum_BACK_OPERATE_TYPE_SEND,weather)

        // True when the device answered with a non-empty response.
        val setResult: Boolean? = writeAndAwaitResponse(pair) { value -> value.isNotEmpty() }
        Log.e("boolean null",(setResult as Boolean?==null).toString())
        if (setResult != null) {
            Log.e("boolean null",(setResult as Boolean?).toString())
        }

    }

    private fun writeProtoBufWithControlCommand(pair: Pair<ByteArray, ByteArray>,
                                                commandID: Long,
                                                timeout: Long = 3000,
                                                characteristic: BluetoothGattCharacteristic = mRxCharacteristic!!) {
        log("SDK Send" + when (characteristic) {
            mRxCharacteristic -> "Rx 1:"
            mThirdRxCharacteristic -> "Rx 3:"
            mFourthRxCharacteristic -> "Rx 4:"
            else -> "Rx unknown:"
        }, StringUtils.bytesToHexString(pair.first))
        thread {
            val queue: RequestQueue = beginAtomicRequestQueue()
            // Payload is split into 20-byte writes. For example, 45 bytes become writes of 20, 20
            // and 5 bytes, followed by pair.second on the control characteristic.
            for (chunk in pair.first.toList().chunked(20)) {
                queue.add(writeCharacteristic(characteristic, chunk.toByteArray()))
            }
            queue.add(writeCharacteristic(mControlRxCharacteristic, pair.second)).enqueue()
            // The timeout is armed only for characteristics that have a TaskContainer, and it
            // counts from when the writes are enqueued.
            taskContainers[characteristic]?.let { scheduleCommandTimeout(it, commandID, timeout) }
        }
    }


    fun scheduleCommandTimeout(container: TaskContainer, commandID: Long, delay: Long = 3000) {
        // purge removes cancelled tasks from the timer's queue.
        commandSendTimeoutTimer.purge()
        commandSendTimeoutTimer.schedule(object : TimerTask() {
            override fun run() {
                val currentOperation = container.containerCurrentOperation

                // Acts only if the operation that started this timer is still current. Each
                // operation carries a distinct commandId, so a later operation on the same
                // container is not affected.
                if (currentOperation != null && currentOperation.commandID == commandID) {
                    mReceivedCallback?.onSendCommandTimeOut(bluetoothDevice, currentOperation.command)
                    iGPDeviceProgressListener?.onProgressError()
                    navigationMapListener?.onTimeOut()
                    if (currentOperation.command == WriteCommand.SendRoadPanFileComplete ||
                            currentOperation.command == WriteCommand.SendRoadPlanFile) {
                        // Drop queued operations up to and including the SendRoadPanFileComplete
                        // marker, so no leftover chunks of the timed-out route plan transfer are
                        // sent after it.
                        do {
                            val operation = container.containerQueue.poll() as WriteOperation<*>
                        } while (operation.command != WriteCommand.SendRoadPanFileComplete)
                        // Reset route plan progress so the next transfer starts from zero.
                        completedRoutePlanBytes = 0
                        commandStartTime = 0
                        routePlanFileId = 0
                        mCurrentSendRoutePlanType = ""
                    }
                    if (currentOperation.command == WriteCommand.SendWorkoutFileComplete ||
                            currentOperation.command == WriteCommand.SendWorkoutFile) {

                        do {
                            val operation = container.containerQueue.poll() as WriteOperation<*>
                        } while (operation.command != WriteCommand.SendWorkoutFileComplete)
                        // Reset workout progress and mark the file type invalid until a new
                        // transfer sets it.
                        completedBytes = 0
                        endTime = 0
                        currentFileId = 0
                        workoutFileType = TRAINING_FILE_TYPE.enum_TRAINING_FILE_TYPE_INVALIDE
                    }
                    if (currentOperation.command==WriteCommand.AddLanguagePackComplete||
                            currentOperation.command == WriteCommand.AddLanguagePack){
                        // Same cleanup for language packs: discard queued parts through
                        // AddLanguagePackComplete.
                        do {
                            val operation = container.containerQueue.poll() as WriteOperation<*>
                        } while (operation.command != WriteCommand.AddLanguagePackComplete)
                    }
                    if (currentOperation.command==WriteCommand.SendEphemerisComplete ||
                            currentOperation.command == WriteCommand.SendEphemeris){
                        // Same cleanup for ephemeris: discard queued parts through
                        // SendEphemerisComplete.
                        do {
                            val operation = container.containerQueue.poll() as WriteOperation<*>
                        } while (operation.command != WriteCommand.SendEphemerisComplete)
                    }

                    // After cleanup the container moves on to its next queued operation.
                    container.continueDrive(strictMode)
                }
            }
        }, delay)
    }

    private var routePlanFileId = 0L
    private var mCurrentSendRoutePlanType = ""
    private var completedRoutePlanBytes = 0L
    private var commandStartTime = 0L
    private var currentFileId = 0L
    private var completedBytes = 0L
    private var endTime = 0L

    private val taskContainers: MutableMap<BluetoothGattCharacteristic, TaskContainer> = mutableMapOf()

    /**
     * A single non-daemon timer thread, so timeout checks run one after another.
     */
    private val commandSendTimeoutTimer = Timer("Command Send Timeout Timer", false)

    private var workoutFileType: TRAINING_FILE_TYPE = TRAINING_FILE_TYPE.enum_TRAINING_FILE_TYPE_INVALIDE

}
