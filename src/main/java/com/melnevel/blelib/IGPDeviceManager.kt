package com.melnevel.blelib

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import android.util.Log
import com.melnevel.blelib.bean.Training
import com.melnevel.blelib.device.IGPDevice
import com.melnevel.blelib.manager.CSCManager
import java.util.Collections
import java.util.LinkedList
import java.util.Timer
import no.nordicsemi.android.ble.data.Data
import no.nordicsemi.android.ble.data.DataSplitter

class IGPDeviceManager(context: Context) : CSCManager<IGPBleManagerCallback>(context) {

    override fun getGattCallback(): BleManagerGattCallback = IGPGattCallBack()

    private inner class IGPGattCallBack : CSCManagerGattCallback() {
        override fun initialize() {
            super.initialize()
            try {
                initCharacteristic()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    var isAllDataChannelReady = false

    // 进度更新监听器
    var iGPDeviceProgressListener: IGPDeviceProgressListener? = null

    // 状态监听器
    var deviceStatusListener: DeviceStatusListener? = null

    // 发送训练进度回调
    var sendWorkoutProgressListener: SendWorkoutProgressListener? = null

    // 通知发送导航数据结果监听器
    var navigationMapListener: NavigationMapListener? = null

    // 记录当前设备
    private var igpDevice: IGPDevice? = null

    // 控制命令发送id
    @Volatile
    private var commandId = 0L
    private var mCurrentReceivedID = 0L

    private val callBackFunction: BLECallBackFunction by lazy { createCallBackFunction() }

    private val taskContainers = mutableMapOf<BluetoothGattCharacteristic, TaskContainer>()

    private var receiveStartTime = 0L
    private var receivedDataLength = 0L
    private var totalDataLength = 0L
    private var mCurrentSendRoutePlanType = ""
    private var routePlanSentLength = 0L
    private var routePlanTotalLength = 0L
    private var workoutSentLength = 0L
    private var mCurrentSendWorkoutType = Training.TRAINING_FILE_TYPE.enum_TRAINING_FILE_TYPE_INVALIDE
    private var workoutTotalLength = 0L
    private var lastSendTime = 0L
    private var lastReceiveTime = 0L
    private val receivedBytes = LinkedList<Byte>()
    private val pendingBytes = LinkedList<Byte>()
    private var strictMode = false
    private val writeOperations = mutableListOf<WriteOperation<*>>()
    private var isSending = false
    private var decodeFit = true
    private val lock = Any()

    // 按最大长度分包
    private val mProtoBufDataSplitter = DataSplitter { message, index, maxLength ->
        val offset = index * maxLength
        // Returning null ends the split. With 45 bytes and a maximum of 20 the packets are 20, 20
        // and 5, and index 3 gives null.
        if (offset >= message.size) {
            null
        } else {
            message.copyOfRange(offset, minOf(offset + maxLength, message.size))
        }
    }

    /**
     * Non-daemon timers; their threads keep running until cancelled.
     */
    private val commandSendTimeoutTimer = Timer("Command Send Timeout Timer", false)
    private val dataReceivedTimeoutTimer = Timer("Data received Timeout Timer", false)

    // 解析速度/踏频测量数据
    private fun onCSCDataReceived(device: BluetoothDevice, data: Data) {
        if (data.size() <= 0) {
            mReceivedCallback?.onInvalidDataReceived(device, data)
            return
        }
        val flags = data.getByte(0)!!.toInt()
        val wheelRevPresent = (flags and 0x01) != 0
        val crankRevPresent = (flags and 0x02) != 0
        // Flags byte plus 6 bytes (32-bit revolutions, 16-bit time) for wheel and 4 for crank;
        // with both present at least 11 bytes are needed.
        if (data.size() < 1 + (if (wheelRevPresent) 6 else 0) + (if (crankRevPresent) 4 else 0)) {
            mReceivedCallback?.onInvalidDataReceived(device, data)
            return
        }
        var offset = 1
        if (wheelRevPresent) {
            val wheelRevolutions = data.getIntValue(Data.FORMAT_UINT32, offset)!!
            val wheelEventTime = data.getIntValue(Data.FORMAT_UINT16, offset + 4)!!
            // Captured once, so distance counts from the first packet while totalDistance uses the
            // sensor's full count.
            if (mInitialWheelRevolutions < 0L) {
                mInitialWheelRevolutions = wheelRevolutions.toLong()
            }
            val currentWheelRevolutions = wheelRevolutions.toLong()
            // An unchanged event time means no new revolution, and skipping it keeps the time
            // difference from being zero.
            if (mLastWheelEventTime != wheelEventTime) {
                // A negative last count means no earlier sample, so the first one only sets the
                // baseline.
                if (mLastWheelRevolutions >= 0L) {
                    val circumference = if (wheelSize == 0f) WHEEL_CIRCUMFERENCE_DEFAULT else wheelSize
                    // 事件时间单位为1/1024秒，16位计数会回绕
                    val timeDifference = (if (wheelEventTime < mLastWheelEventTime)
                        wheelEventTime + 65535 - mLastWheelEventTime
                    else
                        wheelEventTime - mLastWheelEventTime) / 1024.0f
                    val distanceDifference = (currentWheelRevolutions - mLastWheelRevolutions) * circumference / 1000.0f
                    val totalDistance = currentWheelRevolutions * circumference / 1000.0f
                    val distance = (currentWheelRevolutions - mInitialWheelRevolutions) * circumference / 1000.0f
                    val speed = distanceDifference / timeDifference
                    // Revolutions per minute: 3 revolutions in 1.5 s give 120.
                    mWheelCadence = (currentWheelRevolutions - mLastWheelRevolutions) * 60.0f / timeDifference
                    mReceivedCallback?.onDistanceChanged(device, totalDistance, distance, speed)
                }
                mLastWheelRevolutions = currentWheelRevolutions
                mLastWheelEventTime = wheelEventTime
            }
            offset += 6
        }
        if (crankRevPresent) {
            val crankRevolutions = data.getIntValue(Data.FORMAT_UINT16, offset)!!
            offset += 2
            val crankEventTime = data.getIntValue(Data.FORMAT_UINT16, offset)!!
            if (mLastCrankEventTime != crankEventTime) {
                if (mLastCrankRevolutions >= 0) {
                    // An event time lower than the last one is taken as a 16-bit rollover. Last
                    // 65000 and now 200 gives 735 ticks, about 0.72 s.
                    val timeDifference = (if (crankEventTime < mLastCrankEventTime)
                        (crankEventTime + 65535 - mLastCrankEventTime).toFloat()
                    else
                        (crankEventTime - mLastCrankEventTime).toFloat()) / 1024.0f
                    val crankCadence = (crankRevolutions - mLastCrankRevolutions) * 60.0f / timeDifference
                    // Only a positive cadence is reported, so the ratio never divides by zero.
                    if (crankCadence > 0f) {
                        // This uses the wheel cadence from this packet or an earlier one, because
                        // the wheel block is parsed first. 240 / 80 gives 3; with no wheel cadence
                        // yet the ratio is 0.
                        val gearRatio = if (mWheelCadence >= 0f) mWheelCadence / crankCadence else 0f
                        mReceivedCallback?.onCrankDataChanged(device, crankCadence, gearRatio)
                    }
                }
                mLastCrankRevolutions = crankRevolutions
                mLastCrankEventTime = crankEventTime
            }
        }
    }

    // 解析心率测量数据
    private fun onHeartDataReceived(device: BluetoothDevice, data: Data) {
        Log.e("onHeartDataReceived", "data = $data")
        // At least the flags byte and an 8-bit heart rate are needed.
        if (data.size() < 2) {
            mReceivedCallback?.onInvalidDataReceived(device, data)
            return
        }
        var offset = 0
        val flags = data.getIntValue(Data.FORMAT_UINT8, offset)!!
        // Flag bit 0 selects a 16-bit heart rate instead of 8-bit.
        val hearRateType = if ((flags and 0x01) != 0) Data.FORMAT_UINT16 else Data.FORMAT_UINT8
        // Bits 1-2 hold contact status: 2 means supported but not detected, 3 means detected, and
        // anything else leaves contactDetected null.
        val sensorContactStatus = (flags and 0x06) shr 1
        val sensorContactSupported = sensorContactStatus == 2 || sensorContactStatus == 3
        val sensorContactDetected = sensorContactStatus == 3
        val energyExpandedPresent = (flags and 0x08) != 0
        val rrIntervalsPresent = (flags and 0x10) != 0
        offset += 1
        // 格式常量的低4位为字节数
        if (data.size() < offset + (hearRateType and 0x0F) +
            (if (energyExpandedPresent) 2 else 0) + (if (rrIntervalsPresent) 2 else 0)
        ) {
            mReceivedCallback?.onInvalidDataReceived(device, data)
            return
        }
        val contactDetected: Boolean? = if (sensorContactSupported) sensorContactDetected else null
        val heartRate = data.getIntValue(hearRateType, offset)!!
        offset += hearRateType and 0x0F
        var energyExpanded: Int? = null
        if (energyExpandedPresent) {
            energyExpanded = data.getIntValue(Data.FORMAT_UINT16, offset)
            offset += 2
        }
        var rrIntervals: List<Int?>? = null
        if (rrIntervalsPresent) {
            // All remaining bytes are read as RR intervals, and an odd trailing byte is ignored.
            val count = (data.size() - offset) / 2
            val intervals = ArrayList<Int?>(count)
            for (i in 0 until count) {
                intervals.add(data.getIntValue(Data.FORMAT_UINT16, offset))
                offset += 2
            }
            rrIntervals = Collections.unmodifiableList(intervals)
        }
        mReceivedCallback?.onHeartRateMeasurementReceived(device, heartRate, contactDetected, energyExpanded, rrIntervals)
    }
}
