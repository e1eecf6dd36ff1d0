package com.melnevel.blelib

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import android.util.Log
import com.google.protobuf.InvalidProtocolBufferException
import com.melnevel.blelib.device.IGPDevice
import com.melnevel.blelib.manager.CSCManager
import com.melnevel.blelib.utils.Command
import java.util.LinkedHashMap
import kotlin.concurrent.thread
import no.nordicsemi.android.ble.exception.RequestFailedException

/**
 * Connection manager that adds IGP command channels on top of CSC: each Rx characteristic gets its
 * own task container, and notifications from the paired Tx characteristics drive it.
 */
class IGPDeviceManager : CSCManager<IGPBleManagerCallback>() {

    private var igpDevice: IGPDevice? = null
    /**
     * Named explicitly so Java callers see getIGPDeviceType and setIGPDeviceType.
     */
    var igpDeviceType: IGPDevice?
        @JvmName("getIGPDeviceType")
        get() = igpDevice
        @JvmName("setIGPDeviceType")
        set(value) {
            igpDevice = value
        }

    /**
     * Passed to continueDrive on every error recovery; this class never sets it to true.
     */
    private var strictMode: Boolean = false


    @Volatile
    private var commandId: Long = 0L

    /** Task container of each Rx characteristic. */
    internal val taskContainers: MutableMap<BluetoothGattCharacteristic, TaskContainer> = LinkedHashMap()

    /** Lock guarding the handling of received data. */
    private val containerLock = Any()

    /**
     * 初始化特征码
     */
    fun initCharacteristic() {
        if (igpDevice != null) {
            // Generation 3 devices use the third and fourth Rx channels; the non-null assertions
            // throw if either characteristic is absent.
            if (igpDevice!!.generation == 3) {
                // Containers are keyed by Rx characteristic and must exist before notifications
                // arrive, because the handlers look them up by channel.
                taskContainers[mThirdRxCharacteristic!!] = TaskContainer()
                taskContainers[mFourthRxCharacteristic!!] = TaskContainer()
            }
            if (mRxCharacteristic != null) {
                taskContainers[mRxCharacteristic!!] = TaskContainer()
            }
        }

        if (mTxCharacteristic != null) {
            setNotificationCallback(mTxCharacteristic).with { device, data ->
                mReceivedCallback?.onUARTDataReceived(device, data)
                // Data from all Tx channels is handled under one lock, so container state is
                // changed by one notification at a time.
                synchronized(containerLock) {
                    onDataTxReceived(device, data, mTxCharacteristic!!)
                }
            }
            enableNotifications(mTxCharacteristic).done { device: BluetoothDevice ->
                onDataChannelEnable(device, mRxCharacteristic!!)
            }.enqueue()
        }

        if (controlTxCharacteristic != null) {
            setNotificationCallback(controlTxCharacteristic).with { device, data ->
                synchronized(containerLock) {
                    // The lock is held only while the worker thread is started, so
                    // onControlTxReceived runs on that thread outside containerLock.
                    thread {
                        val ch = checkDataChannel(data)
                        try {
                            onControlTxReceived(device, data, ch)
                        } catch (e: Exception) {
                            when (e) {
                                is InvalidProtocolBufferException -> {
                                    // PB 解码异常
                                    mReceivedCallback?.onParsingPBException(device, e.toString())
                                    // 继续传递数据包
                                    val container = taskContainers[ch]
                                    // After a protobuf decode error the channel's container is
                                    // still advanced, so queued commands do not stall behind the
                                    // bad packet.
                                    container?.continueDrive(strictMode)
                                }
                                is RequestFailedException -> {
                                    val container = taskContainers[ch]
                                    // A failed request also advances the container, so later
                                    // commands on that channel still go out.
                                    container?.continueDrive(strictMode)
                                }
                                else -> {
                                    // Other exceptions are rethrown on the worker thread, not on
                                    // the notification callback.
                                    throw e
                                }
                            }
                        }
                    }
                }
            }
            enableNotifications(controlTxCharacteristic).done { device: BluetoothDevice ->
                onControlChannelEnabled(device)
            }.enqueue()
        }

        if (mThirdTxCharacteristic != null) {
            setNotificationCallback(mThirdTxCharacteristic).with { device, data ->
                mReceivedCallback?.onUARTDataReceived(device, data)
                synchronized(containerLock) {
                    onDataTxReceived(device, data, mThirdTxCharacteristic!!)
                }
            }
            enableNotifications(mThirdTxCharacteristic).done { device: BluetoothDevice ->
                onDataChannelEnable(device, mThirdRxCharacteristic!!)
            }.enqueue()
        }

        if (mFourthTxCharacteristic != null) {
            setNotificationCallback(mFourthTxCharacteristic).with { device, data ->
                mReceivedCallback?.onUARTDataReceived(device, data)
                synchronized(containerLock) {
                    onDataTxReceived(device, data, mFourthTxCharacteristic!!)
                }
            }
            enableNotifications(mFourthTxCharacteristic).done { device: BluetoothDevice ->
                onDataChannelEnable(device, mFourthTxCharacteristic!!)
            }.enqueue()
        }

        // CSC
        if (cscMeasurementCharacteristic != null) {
            // CSC, battery and heart-rate notifications bypass the task containers and the lock.
            setNotificationCallback(cscMeasurementCharacteristic).with { device, data ->
                // CSC接收到数据包
                onCSCDataReceived(device, data)
            }
            enableNotifications(cscMeasurementCharacteristic).enqueue()
        }

        if (batteryLevelCharacteristic != null) {
            setNotificationCallback(batteryLevelCharacteristic).with { device, data ->
                mReceivedCallback?.onBatteryDataReceived(device, data)
            }
            enableNotifications(batteryLevelCharacteristic).enqueue()
        }

        if (heartRateCharacteristic != null) {
            setNotificationCallback(heartRateCharacteristic).with { device, data ->
                onHeartDataReceived(device, data)
            }
            enableNotifications(heartRateCharacteristic).enqueue()
        }
    }

    /**
     * 读取电池信息
     */
    fun readBattery() {
        val request = readCharacteristic(batteryLevelCharacteristic).with { device, data ->
            mReceivedCallback?.onBatteryDataReceived(device, data)
            // Voltage is decoded only when the device type is known, because the decoding depends
            // on it.
            if (igpDeviceType != null) {
                mReceivedCallback?.onBatteryOnVoltReceived(device, igpDeviceType!!.readBatteryOnVolt(data))
            }
        }.fail { _, _ ->
            log(Log.WARN, "Battery Level characteristic not found")
        }
        request.enqueue()
    }

    /**
     * 读取固件版本
     */
    fun readFirmwareVersion() {
        if (igpDevice != null) {

            fun readFirmWareCallback() =
                fun(widthCmd: WriteCommand, data: Any?, timeout: Long) {
                    val channel =
                        if (igpDevice?.generation == 3) BLECharacteristicType.SEC_RX else BLECharacteristicType.RX
                    val pair =
                        IGPDeviceManager.IGPDeviceManagerCommand.sendFirmwareVersionCommand(
                            igpDevice!!,
                            channel,
                        ) { }
                    sendPairCommand(pair, timeout)
                }

            // Protobuf devices are asked through the command queue; other devices expose the
            // version in a readable characteristic.
            if (igpDevice!!.isSupportProtoBuf) {
                enqueueCommand(
                    WriteCommand.ReadFirmwareVersionByPB,
                    function = readFirmWareCallback()
                )
            } else {
                readCharacteristic(firmwareRevisionCharacteristic).with { device, data ->
                    mReceivedCallback?.onFirmwareVersionDataReceived(device, data)
                }.fail { _, _ ->
                    log(Log.WARN, "device characteristic not found")
                }.enqueue()

            }
        }
    }

    /**
     * 发送进入DFU模式的命令
     */
    fun sendEnterDFU() {
        fun callback(writeCommand: WriteCommand, data: Any?, timeout: Long) {
            if (igpDeviceType != null) {
                if (igpDeviceType!!.isSupportProtoBuf) {
                    // enterDfuCommand is a Pair for protobuf devices and a raw ByteArray
                    // otherwise; the cast throws if that does not hold.
                    val pair = igpDeviceType!!.enterDfuCommand as Pair<ByteArray, ByteArray>
                    // 将基于PB的数据包发送
                    sendPairCommand(pair, timeout)
                } else {
                    // 基于原始数据的命令
                    writeCharacteristic(
                        mRxCharacteristic, igpDeviceType!!.enterDfuCommand as ByteArray
                    ).before {
                        // The timeout is scheduled in before, so it starts when the write leaves
                        // the queue. The container exists only if initCharacteristic registered
                        // mRxCharacteristic.
                        val container = taskContainers[mRxCharacteristic]
                        scheduleCommandTimeout(
                            container!!,
                            timeout
                        )
                    }.enqueue()
                }
            }
        }
        enqueueCommand(WriteCommand.EnterDFU, function = ::callback)
    }

    /**
     * 发送复位命令
     */
    fun sendRest() {
        fun sendResetCommand(writeCommand: WriteCommand, data: Any?, timeout: Long) {
            writeCharacteristic(
                mRxCharacteristic,
                Command.sendResetCommand()
            ).before {
                // The status is set before the write so that the reply is matched to the reset
                // command.
                taskContainers[mRxCharacteristic]!!.setContainerCommandStatus(WriteCommand.Rest)
                val container = taskContainers[mRxCharacteristic]
                scheduleCommandTimeout(
                    container!!,
                    timeout
                )
            }.enqueue()
        }
        enqueueCommand(
            WriteCommand.Rest,
            function = ::sendResetCommand
        )
    }

    /**
     * 读取制造商信息
     */
    fun readManufacturerName() {
        readCharacteristic(manufacturerNameCharacteristic).with { device, data ->
            mReceivedCallback?.onManufacturerNameDataReceived(device, data)
        }.fail { _, _ ->
            log(Log.WARN, "device characteristic not found")
        }.enqueue()
    }

    /**
     * 读取软件版本号
     */
    fun readSoftwareVersion() {
        readCharacteristic(softwareRevisionCharacteristic).with { device, data ->
            mReceivedCallback?.onSoftwareVersionDataReceived(device, data)
        }.fail { _, _ ->
            log(Log.WARN, "device characteristic not found")
        }.enqueue()
    }


}
