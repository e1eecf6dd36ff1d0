/*
 * Runs a BLE cycling computer link: the GATT callback maps the device's characteristics, and
 * initCharacteristic gives each data RX characteristic a TaskContainer and enables notifications.
 * Public methods wrap commands in WriteOperations through enqueueCommand; they wait in
 * pendingOperations until the channels are ready, then dispatchOperation routes them to a
 * container by device generation. Each container runs one operation at a time, and a protobuf
 * executor writes the payload in chunks, then a header on the control characteristic, and arms a
 * timeout. Data notifications fill the container's buffer; the control header makes
 * onControlTxReceived parse it, call back, acknowledge and advance the queue.
 */
package com.melnevel.blelib

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import android.os.Build
import android.util.Log
import com.garmin.fit.Decode
import com.google.protobuf.ByteString
import com.google.protobuf.InvalidProtocolBufferException
import com.melnevel.blelib.bean.Back
import com.melnevel.blelib.bean.Ble
import com.melnevel.blelib.bean.BleData
import com.melnevel.blelib.bean.Common
import com.melnevel.blelib.bean.Common.file_list_get_message
import com.melnevel.blelib.bean.Common.service_type_index
import com.melnevel.blelib.bean.Config
import com.melnevel.blelib.bean.Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_GET
import com.melnevel.blelib.bean.Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_SET
import com.melnevel.blelib.bean.Config.CONFIG_SERVICE_TYPE.enum_CONFIG_SERVICE_TYPE_AUTO
import com.melnevel.blelib.bean.Config.CONFIG_SERVICE_TYPE.enum_CONFIG_SERVICE_TYPE_KEY
import com.melnevel.blelib.bean.Config.CONFIG_SERVICE_TYPE.enum_CONFIG_SERVICE_TYPE_SOUND
import com.melnevel.blelib.bean.Config.CONFIG_SERVICE_TYPE.enum_CONFIG_SERVICE_TYPE_WHEEL
import com.melnevel.blelib.bean.Config.alarm_msg
import com.melnevel.blelib.bean.Config.auto_set_msg
import com.melnevel.blelib.bean.Config.bike_msg
import com.melnevel.blelib.bean.Config.config_msg
import com.melnevel.blelib.bean.Config.cur_page_status_msg
import com.melnevel.blelib.bean.Config.key_set_msg
import com.melnevel.blelib.bean.Config.language_msg
import com.melnevel.blelib.bean.Config.lap_msg
import com.melnevel.blelib.bean.Config.page_msg
import com.melnevel.blelib.bean.Config.sound_set_msg
import com.melnevel.blelib.bean.Config.unit_msg
import com.melnevel.blelib.bean.Config.user_data_msg
import com.melnevel.blelib.bean.CyclingData
import com.melnevel.blelib.bean.CyclingData.cycling_data_msg
import com.melnevel.blelib.bean.DevStatus
import com.melnevel.blelib.bean.DevStatus.dev_status_msg
import com.melnevel.blelib.bean.DevVerInfo.OPERATE_TYPE
import com.melnevel.blelib.bean.DevVerInfo.dev_ver_info_msg
import com.melnevel.blelib.bean.DeviceSettings
import com.melnevel.blelib.bean.Ephemeris
import com.melnevel.blelib.bean.Factory
import com.melnevel.blelib.bean.Factory.factory_msg
import com.melnevel.blelib.bean.Firmware
import com.melnevel.blelib.bean.Firmware.FIRMWARE_OPERATE_TYPE
import com.melnevel.blelib.bean.Firmware.firmware_msg
import com.melnevel.blelib.bean.FirmwareData
import com.melnevel.blelib.bean.Ins
import com.melnevel.blelib.bean.LanguagePack
import com.melnevel.blelib.bean.LanguagePack.language_pack_info_msg
import com.melnevel.blelib.bean.LanguagePack.language_pack_msg
import com.melnevel.blelib.bean.Map
import com.melnevel.blelib.bean.Map.MAP_OPERATE_TYPE
import com.melnevel.blelib.bean.MapData
import com.melnevel.blelib.bean.RealTimeTrace
import com.melnevel.blelib.bean.RoutePlan
import com.melnevel.blelib.bean.RoutePlan.ROUTE_PLAN_OPERATE_TYPE
import com.melnevel.blelib.bean.RoutePlan.route_plan_data_msg
import com.melnevel.blelib.bean.RoutePlanData
import com.melnevel.blelib.bean.Sensor
import com.melnevel.blelib.bean.Sensor.sensor_data_message
import com.melnevel.blelib.bean.Sensor.sensor_message
import com.melnevel.blelib.bean.TeamInfo
import com.melnevel.blelib.bean.TeamInformationBean
import com.melnevel.blelib.bean.Training
import com.melnevel.blelib.bean.Training.TRAINING_FILE_TYPE
import com.melnevel.blelib.bean.Training.training_message
import com.melnevel.blelib.bean.UserConfig
import com.melnevel.blelib.bean.UserConfigBean
import com.melnevel.blelib.bean.UserPhone
import com.melnevel.blelib.bean.WeatherData
import com.melnevel.blelib.bean.WiFiData
import com.melnevel.blelib.bean.Wifi
import com.melnevel.blelib.bean.Wifi.WIFI_OPERATE_TYPE
import com.melnevel.blelib.bean.Wifi.wifi_msg
import com.melnevel.blelib.bean.WorkoutFileData
import com.melnevel.blelib.device.IGPDevice
import com.melnevel.blelib.manager.CSCManager
import com.melnevel.blelib.manager.LoggerCallBack
import com.melnevel.blelib.pbfactory.AlertNotificationServiceFactory
import com.melnevel.blelib.pbfactory.BaseFactory
import com.melnevel.blelib.pbfactory.ComputerConfigureServiceFactory
import com.melnevel.blelib.pbfactory.ConfirmCommand
import com.melnevel.blelib.pbfactory.CyclingDataServiceFactory
import com.melnevel.blelib.pbfactory.DeviceStatusServiceFactory
import com.melnevel.blelib.pbfactory.EnvironmentInformationServiceFactory
import com.melnevel.blelib.pbfactory.FirmwareUpgradeServiceFactory
import com.melnevel.blelib.pbfactory.LanguagePackServiceFactory
import com.melnevel.blelib.pbfactory.LogServiceFactory
import com.melnevel.blelib.pbfactory.ManufacturerServiceFactory
import com.melnevel.blelib.pbfactory.MapManagementServiceFactory
import com.melnevel.blelib.pbfactory.PairBondServiceFactory
import com.melnevel.blelib.pbfactory.RealTimeTraceServiceFactory
import com.melnevel.blelib.pbfactory.RoutePlanServiceFactory
import com.melnevel.blelib.pbfactory.SensorConnectionServiceFactory
import com.melnevel.blelib.pbfactory.TeamInformationServiceFactory
import com.melnevel.blelib.pbfactory.TransmitCompleteCommand
import com.melnevel.blelib.pbfactory.UserConfigureServiceFactory
import com.melnevel.blelib.pbfactory.WiFiSettingServiceFactory
import com.melnevel.blelib.pbfactory.WorkoutServiceFactory
import com.melnevel.blelib.pbfactory.toData
import com.melnevel.blelib.utils.CRC8
import com.melnevel.blelib.utils.Command
import com.melnevel.blelib.utils.ErrorCode
import com.melnevel.blelib.utils.FitUtil
import com.melnevel.blelib.utils.StringUtils
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.Collections
import java.util.LinkedHashMap
import java.util.LinkedList
import java.util.Timer
import java.util.TimerTask
import java.util.UUID
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.collections.chunked
import kotlin.concurrent.thread
import kotlin.math.min
import no.nordicsemi.android.ble.Request
import no.nordicsemi.android.ble.RequestQueue
import no.nordicsemi.android.ble.callback.DataReceivedCallback
import no.nordicsemi.android.ble.callback.RssiCallback
import no.nordicsemi.android.ble.SleepRequest
import no.nordicsemi.android.ble.WriteRequest
import no.nordicsemi.android.ble.data.Data
import no.nordicsemi.android.ble.data.DataSplitter
import no.nordicsemi.android.ble.exception.BluetoothDisabledException
import no.nordicsemi.android.ble.exception.DeviceDisconnectedException
import no.nordicsemi.android.ble.exception.InvalidRequestException
import no.nordicsemi.android.ble.exception.RequestFailedException
import no.nordicsemi.android.dfu.DfuBaseService
import no.nordicsemi.android.dfu.DfuProgressListener
import no.nordicsemi.android.dfu.DfuServiceInitiator
import no.nordicsemi.android.dfu.DfuServiceListenerHelper

/**
 * Builds config-service protobuf commands, queues them, and sorts incoming packets into
 * per-characteristic task containers according to each container's command status.
 */
// Device manager. Among its members are a command result holder, a GATT callback that sets up
// characteristics, a per-device task queue that drives pending writes, a data splitter for
// outgoing chunks, and a companion helper that starts a DFU upgrade.
class IGPDeviceManager(context: Context) : CSCManager<IGPBleManagerCallback>(context) {

    /**
     * The base manager asks for its GATT callback here. IGPGattCallBack holds no fields of its
     * own; everything it discovers is written into the manager's characteristic fields and
     * igpDevice, which the rest of the class reads.
     */
    override fun getGattCallback(): BleManagerGattCallback = IGPGattCallBack()


    /**
     * Extends the base CSC callback. The base class runs its own checks first; this class then
     * adds the transparent UART service and picks the device type, and initialize wires
     * notifications through initCharacteristic.
     */
    private inner class IGPGattCallBack : CSCManagerGattCallback() {

        // Runs during service discovery. When the UART service is missing, the base result alone
        // decides. When it is present, the base result is dropped and only the four first-path
        // characteristics decide, so a device without the optional fourth-path characteristics
        // still connects.
        override fun isRequiredServiceSupported(gatt: BluetoothGatt): Boolean {
            // Called first so the base class's checks run before the UART service is examined; its
            // result is returned only when that service is absent.
            val supported = super.isRequiredServiceSupported(gatt)
            val service = gatt.getService(UUID.fromString("49535343-fe7d-4ae5-8fa9-9fafd205e455"))
            // Recorded for initialize, which asks for the larger MTU only when this service was
            // found.
            transparentUart = service != null
            if (service == null) return supported
            // The device type is picked from how many characteristics the service exposes, through
            // DeviceUtils.deviceGeneration and IGPDevice.getIGPDeviceType. A count that maps to no
            // type leaves igpDevice null.
            igpDevice = IGPDevice.getIGPDeviceType(DeviceUtils.deviceGeneration(service.characteristics.size))
            // An unknown type only queues a disconnect; the characteristic fields below are still
            // filled and the return value is still computed.
            if (igpDevice == null) disconnect().enqueue()
            // Each characteristic is matched by its exact lowercase UUID text, the form
            // UUID.toString produces. A characteristic with any other UUID is ignored, and if a
            // UUID appears twice the last one wins.
            service.characteristics.forEach { gattCharacteristic ->
                when (gattCharacteristic.uuid.toString()) {
                    "49535343-8841-43f4-a8d4-ecbe34729bb3" -> mTxCharacteristic = gattCharacteristic
                    "49535343-6daa-4d02-abf6-19569aca69fe" -> controlTxCharacteristic = gattCharacteristic
                    "49535343-1e4d-4bd9-ba61-23c647249616" -> mRxCharacteristic = gattCharacteristic
                    "49535343-aca3-481c-91ec-d85e28a60318" -> mControlRxCharacteristic = gattCharacteristic
                    // 授时
                    "edfd7e49-fa8d-4ae9-a2fe-0fa1177157ff" -> mFourthTxCharacteristic = gattCharacteristic
                    "edfd7e49-c16d-40f3-8f62-7f4c45029584" -> mFourthRxCharacteristic = gattCharacteristic
                    "edfd7e49-6046-46e4-b547-c871f9045105" -> mFourthControlNotifyCharacteristic = gattCharacteristic
                    "edfd7e49-80de-4dd2-8a10-f29a91f67f89" -> mFourthControlRxCharacteristic = gattCharacteristic
                }
            }
            // Only the first data and control pair is required. The fourth-path fields stay null
            // on devices that lack them; the code that uses them asserts non-null only for devices
            // whose generation is above 2.
            return mRxCharacteristic != null && mControlRxCharacteristic != null && mTxCharacteristic != null && controlTxCharacteristic != null
        }

        // Runs after discovery succeeds. The MTU request goes into the queue before the base
        // initialization requests and before the notification requests added by
        // initCharacteristic, so the larger packet size is negotiated first.
        override fun initialize() {
            // 517 is requested and the peer may grant less. Raw writes using split() follow the
            // negotiated MTU, while the protobuf writes in writeProtoBufWithControlCommand use
            // fixed 20-byte chunks whatever the result.
            if (transparentUart) requestMtu(517).enqueue()
            super.initialize()
            // Any exception from initCharacteristic, such as a null assertion on a characteristic
            // this device does not expose, is printed and swallowed. The connection still goes on
            // with whatever notifications were set up before the failure.
            try {
                initCharacteristic()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    var isAllDataChannelReady = false

    // 连接的是 49535343 透传服务（第二条 GATT 路径）
    private var transparentUart = false
    private var mFourthControlNotifyCharacteristic: BluetoothGattCharacteristic? = null
    private var mFourthControlRxCharacteristic: BluetoothGattCharacteristic? = null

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

    /**
     * Holds one onResponse slot and one wheel-diameter slot. The rename and wheel methods
     * overwrite the slot when they are called, not when their command runs, so with two such
     * commands queued both replies reach the later callback.
     */
    private val callBackFunction: CallBackFunction by lazy { CallBackFunction() }

    /**
     * task data set
     * 每个特征值对应一个任务容器
     */
    internal val taskContainers: MutableMap<BluetoothGattCharacteristic, TaskContainer> =
        mutableMapOf()

    private var receiveStartTime = 0L
    private var receivedDataLength = 0L
    private var totalDataLength = 0L

    // 正在传输的路书类型
    private var mCurrentSendRoutePlanType: String = ""
    private var routePlanSentLength = 0L
    private var routePlanTotalLength = 0L
    private var workoutSentLength = 0L
    private var mCurrentSendWorkoutType = Training.TRAINING_FILE_TYPE.enum_TRAINING_FILE_TYPE_INVALIDE
    private var workoutTotalLength = 0L
    private var lastSendTime = 0L
    private var lastReceiveTime = 0L
    private val receivedBytes = LinkedList<Byte>()
    private val pendingBytes = LinkedList<Byte>()

    /**
     * When true, operations created afterwards keep their queue entry while running (isPeak), so a
     * failed reply can re-run the same entry. It is also passed as the poll flag to most
     * continueDrive calls made after a reply or timeout.
     */
    private var strictMode: Boolean = false
    private val writeOperations = mutableListOf<WriteOperation<*>>()
    private var isSending = false
    /**
     * When false, received activity files skip the FIT checks and are always reported with the
     * integrity flag false; setIsDecodeFitDefault changes it.
     */
    private var decodeFit: Boolean = true
    private val lock = Any()

    // 按最大长度分包
    private val mProtoBufDataSplitter = DataSplitter { message, index, maxLength ->
        val offset = index * maxLength
        // Past the end of the message the splitter returns null, which ends splitting. With 50
        // bytes and maxLength 20: index 0 gives bytes 0 to 19, index 1 bytes 20 to 39, index 2
        // bytes 40 to 49, and index 3 computes offset 60, so null.
        if (offset >= message.size) {
            null
        } else {
            // minOf clips the last chunk so it never reads past the array.
            message.copyOfRange(offset, minOf(offset + maxLength, message.size))
        }
    }

    /**
     * One non-daemon timer thread runs every command-send timeout task in turn. Tasks are never
     * cancelled; a stale task still runs but does nothing, because its command id no longer
     * matches the running operation.
     */
    private val commandSendTimeoutTimer = Timer("Command Send Timeout Timer", false)
    /**
     * A separate timer for the silence timeouts armed by scheduleDataReceiveTimeout, so a slow
     * parse in a data-timeout task does not hold up the command-send timeout tasks.
     */
    private val dataReceivedTimeoutTimer =
        java.util.Timer("Data received Timeout Timer", false)

    // 解析速度/踏频测量数据
    private fun onCSCDataReceived(device: BluetoothDevice, data: Data) {
        // A zero-length packet cannot even hold the flags byte; it is reported as invalid and no
        // stored counts change.
        if (data.size() <= 0) {
            mReceivedCallback?.onInvalidDataReceived(device, data)
            return
        }
        // Bit 0 of the flags byte marks wheel data and bit 1 crank data, in the layout of the
        // standard CSC Measurement characteristic.
        val flags = data.getByte(0)!!.toInt()
        val wheelRevPresent = (flags and 0x01) != 0
        val crankRevPresent = (flags and 0x02) != 0
        // The minimum length is the flags byte plus 6 bytes of wheel data and 4 of crank data when
        // flagged. With both flags a packet needs 11 bytes, with only the crank flag 5; a shorter
        // packet is reported as invalid.
        if (data.size() < 1 + (if (wheelRevPresent) 6 else 0) + (if (crankRevPresent) 4 else 0)) {
            mReceivedCallback?.onInvalidDataReceived(device, data)
            return
        }
        var offset = 1
        if (wheelRevPresent) {
            // Wheel data is a little-endian unsigned 32-bit cumulative revolution count followed
            // by an unsigned 16-bit event time.
            val wheelRevolutions = data.getIntValue(Data.FORMAT_UINT32, offset)!!
            val wheelEventTime = data.getIntValue(Data.FORMAT_UINT16, offset + 4)!!
            // While the baseline field is negative, the count seen now becomes the baseline, so
            // the session distance below is measured from this packet.
            if (mInitialWheelRevolutions < 0L) {
                mInitialWheelRevolutions = wheelRevolutions.toLong()
            }
            val currentWheelRevolutions = wheelRevolutions.toLong()
            // A repeated event time means no new wheel event since the last packet, so nothing is
            // computed and the stored counts stay as they were.
            if (mLastWheelEventTime != wheelEventTime) {
                // The first event only stores counts, because speed needs two events to compare.
                if (mLastWheelRevolutions >= 0L) {
                    // A wheel size of 0 falls back to the default circumference.
                    val circumference = if (wheelSize == 0f) WHEEL_CIRCUMFERENCE_DEFAULT else wheelSize
                    // 事件时间单位为1/1024秒，16位计数会回绕
                    val timeDifference = (if (wheelEventTime < mLastWheelEventTime)
                        wheelEventTime + 65536 - mLastWheelEventTime
                    else
                        wheelEventTime - mLastWheelEventTime) / 1024.0f
                    // Worked example: circumference 2100, last count 100 at time 1024, now 103 at
                    // time 2048. Time difference is 1024/1024 = 1 s, distance difference 3 × 2100
                    // / 1000 = 6.3, speed 6.3 per second and wheel cadence 3 × 60 / 1 = 180 per
                    // minute.
                    val distanceDifference = (currentWheelRevolutions - mLastWheelRevolutions) * circumference / 1000.0f
                    // Total distance uses the device's cumulative count; the next line uses only
                    // the revolutions since the baseline.
                    val totalDistance = currentWheelRevolutions * circumference / 1000.0f
                    val distance = (currentWheelRevolutions - mInitialWheelRevolutions) * circumference / 1000.0f
                    val speed = distanceDifference / timeDifference
                    // Stored for the crank branch, which divides it by crank cadence to get the
                    // gear ratio.
                    mWheelCadence = (currentWheelRevolutions - mLastWheelRevolutions) * 60.0f / timeDifference
                    mReceivedCallback?.onDistanceChanged(device, totalDistance, distance, speed)
                }
                mLastWheelRevolutions = currentWheelRevolutions
                mLastWheelEventTime = wheelEventTime
            }
            offset += 6
        }
        if (crankRevPresent) {
            // Crank data is an unsigned 16-bit cumulative revolution count then a 16-bit event
            // time; only the event time gets rollover handling.
            val crankRevolutions = data.getIntValue(Data.FORMAT_UINT16, offset)!!
            offset += 2
            val crankEventTime = data.getIntValue(Data.FORMAT_UINT16, offset)!!
            // A repeated crank event time skips the packet; the first crank event only records
            // counts.
            if (mLastCrankEventTime != crankEventTime) {
                if (mLastCrankRevolutions >= 0) {
                    // An event time lower than the last one is taken as a 16-bit rollover. Last
                    // 65000 and now 200 gives 736 ticks, about 0.72 s.
                    val timeDifference = (if (crankEventTime < mLastCrankEventTime)
                        (crankEventTime + 65536 - mLastCrankEventTime).toFloat()
                    else
                        (crankEventTime - mLastCrankEventTime).toFloat()) / 1024.0f
                    // Example: 3 crank revolutions over 1024 ticks gives 3 × 60 / 1 = 180 per
                    // minute. A revolution count that wrapped past 65535 gives a negative
                    // difference and a negative cadence, which the check below drops.
                    val crankCadence = (crankRevolutions - mLastCrankRevolutions) * 60.0f / timeDifference
                    // Zero cadence (no new revolutions) and negative cadence are not reported,
                    // which also keeps the gear-ratio division away from zero.
                    if (crankCadence > 0f) {
                        // Gear ratio is wheel cadence over crank cadence: 180 wheel per minute
                        // over 90 crank per minute gives 2.0. A negative stored wheel cadence
                        // gives 0.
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
        // Every heart-rate packet is logged at error level.
        Log.e("onHeartDataReceived", "data = $data")
        // Two bytes are the least a packet can hold: the flags plus an 8-bit heart rate.
        if (data.size() < 2) {
            mReceivedCallback?.onInvalidDataReceived(device, data)
            return
        }
        var offset = 0
        val flags = data.getIntValue(Data.FORMAT_UINT8, offset)!!
        // Bit 0 of the flags picks a 16-bit heart-rate field instead of an 8-bit one, following
        // the standard Heart Rate Measurement layout.
        val hearRateType = if ((flags and 0x01) != 0) Data.FORMAT_UINT16 else Data.FORMAT_UINT8
        // Bits 1 and 2 form the contact status: 2 and 3 mean contact sensing is supported, and 3
        // means contact is detected. Flags 0x06 give status 3.
        val sensorContactStatus = (flags and 0x06) shr 1
        val sensorContactSupported = sensorContactStatus == 2 || sensorContactStatus == 3
        val sensorContactDetected = sensorContactStatus == 3
        // Bit 3 marks a 16-bit energy field and bit 4 marks RR intervals; the length check below
        // counts one interval when that bit is set.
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
        // Null tells the callback the sensor does not report contact at all, as opposed to false
        // for no contact.
        val contactDetected: Boolean? = if (sensorContactSupported) sensorContactDetected else null
        // The heart-rate value is read in the width the flags chose, and the offset then moves by
        // that width.
        val heartRate = data.getIntValue(hearRateType, offset)!!
        offset += hearRateType and 0x0F
        var energyExpanded: Int? = null
        if (energyExpandedPresent) {
            energyExpanded = data.getIntValue(Data.FORMAT_UINT16, offset)
            offset += 2
        }
        var rrIntervals: List<Int?>? = null
        if (rrIntervalsPresent) {
            // Every remaining pair of bytes is one RR interval and an odd trailing byte is
            // ignored. Flags 0x10 with an 8-bit heart rate and 8 bytes in all leave 6 bytes from
            // offset 2, so 3 intervals.
            val count = (data.size() - offset) / 2
            val intervals = ArrayList<Int?>(count)
            for (i in 0 until count) {
                intervals.add(data.getIntValue(Data.FORMAT_UINT16, offset))
                offset += 2
            }
            // Wrapped so callbacks cannot change the list.
            rrIntervals = Collections.unmodifiableList(intervals)
        }
        mReceivedCallback?.onHeartRateMeasurementReceived(device, heartRate, contactDetected, energyExpanded, rrIntervals)
    }
    /**
     * Java sees this as getIGPDeviceType and setIGPDeviceType. Setting it replaces the type found
     * at discovery, which changes how dispatchOperation and most executors pick their
     * characteristic.
     */
    var igpDeviceType: IGPDevice?
        @JvmName("getIGPDeviceType")
        get() = igpDevice
        @JvmName("setIGPDeviceType")
        set(value) {
            igpDevice = value
        }

    /**
     * Guards each container's byte stream: data notifications append under it and
     * onControlTxReceived reads and resets under it. dispatchOperation also holds it while
     * starting a command.
     */
    private val containerLock = Object()

    /**
     * Builds the per-characteristic containers and enables notifications on each TX characteristic
     * that was found. Containers exist only when the device type is known, and each data channel's
     * enable callback marks its container ready, which may flush commands queued before the link
     * was ready.
     */
    @Synchronized
    @Throws(BluetoothDisabledException::class, DeviceDisconnectedException::class,
            InvalidRequestException::class, RequestFailedException::class)

    /**
     * 初始化特征码
     */
    fun initCharacteristic() {
        // Containers for the third and fourth RX characteristics are made only for generation 3;
        // the null assertions throw when such a device lacks them, and initialize swallows that
        // exception.
        if (igpDevice != null) {
            if (igpDevice!!.generation == 3) {
                taskContainers[mThirdRxCharacteristic!!] = TaskContainer()
                taskContainers[mFourthRxCharacteristic!!] = TaskContainer()
            }
            if (mRxCharacteristic != null) {
                taskContainers[mRxCharacteristic!!] = TaskContainer()
            }
        }

        // Data TX notifications go raw to onUARTDataReceived, then into the first RX container's
        // buffer under containerLock, so appends never interleave with onControlTxReceived
        // draining that buffer.
        if (mTxCharacteristic != null) {
            setNotificationCallback(mTxCharacteristic).with { device, data ->
                mReceivedCallback?.onUARTDataReceived(device, data)
                synchronized(containerLock) {
                    onDataTxReceived(device, data, mTxCharacteristic!!)
                }
            }
            // Once notifications are on, onDataChannelEnable marks the first RX container ready.
            enableNotifications(mTxCharacteristic).done { device: BluetoothDevice ->
                onDataChannelEnable(device, mRxCharacteristic!!)
            }.enqueue()
        }

        // Each control notification is handled on a new thread. containerLock is held only while
        // that thread is started; the handling itself is serialized because onControlTxReceived is
        // synchronized on the manager.
        if (controlTxCharacteristic != null) {
            setNotificationCallback(controlTxCharacteristic).with { device, data ->
                synchronized(containerLock) {
                    thread {
                        // The container to advance is chosen from the service byte of this header,
                        // not from which characteristic sent it, since every reply header arrives
                        // on the one control characteristic.
                        val ch = checkDataChannel(data)
                        try {
                            onControlTxReceived(device, data, ch)
                        } catch (e: Exception) {
                            // A failed request inside the handler, such as an acknowledgement
                            // write, ends the operation with the strict-mode poll flag. Any other
                            // exception is rethrown and ends the worker thread without advancing
                            // the container.
                            when (e) {
                                is InvalidProtocolBufferException -> {
                                    // PB 解码异常
                                    mReceivedCallback?.onParsingPBException(device, e.toString())
                                    // 继续传递数据包
                                    val container = taskContainers[ch]
                                    container?.continueDrive(strictMode)
                                }
                                is RequestFailedException -> {
                                    val container = taskContainers[ch]
                                    container?.continueDrive(strictMode)
                                }
                                else -> {
                                    throw e
                                }
                            }
                        }
                    }
                }
            }
            // Once control notifications are on, onControlChannelEnabled flushes held-back
            // commands for protobuf devices.
            enableNotifications(controlTxCharacteristic).done { device: BluetoothDevice ->
                onControlChannelEnabled(device)
            }.enqueue()
        }

        // Third TX data is buffered in the third RX container; onDataTxReceived maps each TX
        // characteristic to its RX container.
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

        // Fourth TX data is buffered in the fourth RX container, the one dispatchOperation uses on
        // newer devices for route plans, workouts, language packs and ephemeris.
        if (mFourthTxCharacteristic != null) {
            setNotificationCallback(mFourthTxCharacteristic).with { device, data ->
                mReceivedCallback?.onUARTDataReceived(device, data)
                synchronized(containerLock) {
                    onDataTxReceived(device, data, mFourthTxCharacteristic!!)
                }
            }
            enableNotifications(mFourthTxCharacteristic).done { device: BluetoothDevice ->
                onDataChannelEnable(device, mFourthRxCharacteristic!!)
            }.enqueue()
        }

        // CSC
        if (cscMeasurementCharacteristic != null) {
            // CSC measurements bypass the command queue and go straight to the speed and cadence
            // parser.
            setNotificationCallback(cscMeasurementCharacteristic).with { device, data ->
                // CSC接收到数据包
                onCSCDataReceived(device, data)
            }
            enableNotifications(cscMeasurementCharacteristic).enqueue()
        }

        // Battery notifications are forwarded unparsed.
        if (batteryLevelCharacteristic != null) {
            setNotificationCallback(batteryLevelCharacteristic).with { device, data ->
                mReceivedCallback?.onBatteryDataReceived(device, data)
            }
            enableNotifications(batteryLevelCharacteristic).enqueue()
        }

        // Heart-rate notifications go to the heart-rate measurement parser.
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
        // The read goes straight to the BLE request queue, not through the command queue. The raw
        // value is always forwarded; a voltage is added only when the device type is known,
        // converted by that type.
        val request = readCharacteristic(batteryLevelCharacteristic).with { device, data ->
            mReceivedCallback?.onBatteryDataReceived(device, data)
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
        // With no device type nothing is sent. Protobuf devices go through the command queue;
        // others read the firmware revision characteristic directly and report it unparsed.
        if (igpDevice != null) {

            // The version request for the device's generation is built by ReadFirmwareVersionLambda.
            fun readFirmWareCallback() = ReadFirmwareVersionLambda(igpDevice!!, this)

            // ReadFirmwareVersionLambda gets the device type and the manager, and runs as the
            // executor when the first RX container reaches this command.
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
        // Executor for EnterDFU. Its third argument is the command id enqueueCommand assigned; it
        // is passed on as the id the timeout task matches, with the default 3000 ms delay.
        fun callback(writeCommand: WriteCommand, data: Any?, timeout: Long) {
            if (igpDeviceType != null) {
                if (igpDeviceType!!.isSupportProtoBuf) {
                    // The unchecked cast relies on protobuf device types returning a payload and
                    // header pair from getEnterDfuCommand, and raw types returning a plain byte
                    // array.
                    val pair = igpDeviceType!!.getEnterDfuCommand() as Pair<ByteArray, ByteArray>
                    // 将基于PB的数据包发送
                    writeProtoBufWithControlCommand(pair, timeout)
                } else {
                    // 基于原始数据的命令
                    writeCharacteristic(
                        mRxCharacteristic, igpDeviceType!!.getEnterDfuCommand() as ByteArray
                    ).before {
                        // The timeout is armed in before, so its count starts when the write is
                        // about to run rather than when the executor queued it.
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
        // containerCommandStatus is set to Rest just before the write, so the device's data reply
        // hits the Rest branch of onDataTxReceived, which logs and advances the queue.
        fun sendResetCommand(writeCommand: WriteCommand, data: Any?, timeout: Long) {
            writeCharacteristic(
                mRxCharacteristic,
                Command.sendResetCommand()
            ).before {
                taskContainers[mRxCharacteristic]!!.containerCommandStatus = WriteCommand.Rest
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
        // Like the other device-information reads, this bypasses the command queue and reports
        // through the received callback; a missing characteristic only logs a warning.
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






/**
 * Static entry point: DFU runs through the Nordic DFU service and needs no manager instance or
 * open connection here.
 */
companion object{

    fun upgradeByDFU(context: Context,
                     filePath: String,
                     service: Class<out DfuBaseService>,
                     dfuProgressListener: DfuProgressListener? = null,
                     address: String = "",
                     name: String = "") {

        // A listener is registered only when one is given; unregisterProgressListener removes it
        // again.
        if(dfuProgressListener != null){
            DfuServiceListenerHelper.registerProgressListener(context, dfuProgressListener)
        }

        // Android 8.0 (API 26) and later need a notification channel before the DFU service can
        // post notifications, so it is created first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DfuServiceInitiator.createDfuNotificationChannel(context.getApplicationContext());
        }
        // The initiator is set for forced DFU, the experimental buttonless option in secure DFU,
        // no packet receipt notifications and 3 retries; the zip at filePath carries the firmware,
        // and start launches the given service class.
        val initiator = DfuServiceInitiator(address)
            .setZip(filePath)
            .setForceDfu(true)
            .setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true)
            .setPacketsReceiptNotificationsEnabled(false)
            // 重复次数
            .setNumberOfRetries(3)

        // 启动 DFU
        initiator.start(context, service)

    }
}


    @Volatile
    private var pendingTaskId = 0L

    /**
     * Set when the ReadActivityFitFile executor runs, not when the call is made. Incoming files
     * are compared with it, and progress, errors and raw-path completion report it.
     */
    private var activityFitId: Long = 0
    private var receivedFileSize = 0L

    fun readHardwareVersion() {
        readCharacteristic(hardwareRevisionCharacteristic).with { device, data ->
            run {
                mReceivedCallback?.onHardwareVersionDataReceived(device, data)
            }
        }.fail { device, _ ->
            run {
                log(Log.WARN, "device characteristic not found")
            }
        }.enqueue()
    }

    fun readDeviceName() {
        readDeviceNameCharacteristic(false)
    }

    /**
     * With write true, the read-back also reports the decoded name through
     * onWriteDeviceNameReceived; the hex form is reported either way.
     */
    private fun readDeviceNameCharacteristic(write: Boolean) {
        readCharacteristic(deviceNameCharacteristic).with { device, data ->
            run {
                mReceivedCallback?.onDeviceNameDataReceived(device, StringUtils.bytesToHexString(data.value))
                if (write)
                    mReceivedCallback?.onWriteDeviceNameReceived(device, data.getStringValue(0) + "")
            }
        }.fail { _, _ ->
            run {
                log(Log.WARN, "device characteristic not found")
            }
        }.enqueue()
    }

    /**
     * Raw (non-protobuf) command. The reply arrives on data TX, where the ReadID branch of
     * onDataTxReceived decodes it, so the status is set in before, just ahead of the write.
     */
    fun readManufacturerID() {
        enqueueCommand(WriteCommand.ReadID) { _, _, commandTimeout ->
            log("writeUART", "ReadID")
            writeCharacteristic(
                mRxCharacteristic,
                Command.readFactoryIdCommand()
            ).before { _ ->
                taskContainers[mRxCharacteristic]!!.containerCommandStatus = WriteCommand.ReadID
                // The command id is the timeout's match key, with the default 3000 ms delay.
                scheduleCommandTimeout(taskContainers[mRxCharacteristic]!!, commandTimeout)
            }.enqueue()
        }
    }

    /**
     * Same pattern as readManufacturerID; the WriteID branch reports success for any reply.
     */
    fun writeManufacturerID(id: String) {
        enqueueCommand(WriteCommand.WriteID, id) { _, factoryId, commandTimeout ->
            log("writeUART", "WriteID")
            writeCharacteristic(
                mRxCharacteristic,
                Command.modifyFactoryId(factoryId!!)
            ).before { _ ->
                taskContainers[mRxCharacteristic]!!.containerCommandStatus = WriteCommand.WriteID
                scheduleCommandTimeout(taskContainers[mRxCharacteristic]!!, commandTimeout)
            }.enqueue()
        }
    }

    /**
     * Same pattern again; the WriteManufacturerName branch reports success for any reply.
     */
    fun writeManufacturerName(name: String) {
        enqueueCommand(WriteCommand.WriteManufacturerName, name) { _, manufacturerName, commandTimeout ->
            log("writeUART", "WriteManufacturerName")
            writeCharacteristic(
                mRxCharacteristic,
                Command.modifyFactoryName(manufacturerName!!)
            ).before { _ ->
                taskContainers[mRxCharacteristic]!!.containerCommandStatus =
                    WriteCommand.WriteManufacturerName
                scheduleCommandTimeout(taskContainers[mRxCharacteristic]!!, commandTimeout)
            }.enqueue()
        }
    }

    /**
     * Both requests join the BLE queue in this order, so the name is read back only after the
     * write has been processed.
     */
    fun writeDeviceName(name: String) {
        writeCharacteristic(deviceNameCharacteristic, name.toByteArray()).enqueue()
        readDeviceNameCharacteristic(true)
    }

    /**
     * Generation above 2 sends on the third RX characteristic, where dispatchOperation also queued
     * this command; older devices use the default first RX. With no type nothing is sent.
     */
    fun readActivityListInformation() {
        enqueueCommand(WriteCommand.ReadActivityListInformation) { _, _, commandTimeout ->
            val message = CyclingDataServiceFactory().getMessage(
                CyclingData.CYCLING_DATA_OPERATE_TYPE.enum_CYCLING_DATA_OPERATE_TYPE_LIST_NUM_GET,
            )
            igpDeviceType?.let {
                if (it.generation > 2)
                    writeProtoBufWithControlCommand(
                        message,
                        commandTimeout,
                        characteristic = mThirdRxCharacteristic!!
                    )
                else
                    writeProtoBufWithControlCommand(
                        message,
                        commandTimeout
                    )
            }

        }
    }

    /**
     * range limits which entries are listed; null sends the request without one. Raw devices get a
     * split write with no command timeout; their reply is gathered by the ReadActivity branch of
     * onDataTxReceived until the data timeout ends it.
     */
    fun readActivityList(range: Common.file_list_get_message? = null) {
        enqueueCommand(WriteCommand.ReadActivity, range) { _, rangeMessage, commandTimeout ->
            igpDeviceType?.let {
                if (it.isSupportProtoBuf) {
                    val message = CyclingDataServiceFactory().getMessage(
                        CyclingData.CYCLING_DATA_OPERATE_TYPE.enum_CYCLING_DATA_OPERATE_TYPE_LIST_GET,
                        rangeGetMessage = rangeMessage
                    )
                    if (it.generation > 2)
                        writeProtoBufWithControlCommand(
                            message,
                            commandTimeout,
                            characteristic = mThirdRxCharacteristic!!
                        )
                    else
                        writeProtoBufWithControlCommand(
                            message,
                            commandTimeout
                        )
                    // Leaves the executor so the raw fallback below is skipped.
                    return@enqueueCommand
                }
                writeCharacteristic(
                    mRxCharacteristic,
                    Command.sendReadActivityCommand()
                ).split().enqueue()
            }
        }
    }

    /**
     * fitTime identifies the file. It is truncated to Int for the protobuf timestamp, so only its
     * low 32 bits are sent.
     */
    fun readActivityFitFile(fitTime: Long) {
        enqueueCommand(WriteCommand.ReadActivityFitFile, fitTime) { _, time, commandTimeout ->
            activityFitId = time!!
            igpDeviceType?.let {
                if (it.isSupportProtoBuf) {
                    val message = CyclingDataServiceFactory().getMessage(
                        CyclingData.CYCLING_DATA_OPERATE_TYPE.enum_CYCLING_DATA_OPERATE_TYPE_FILE_GET,
                        flagMessages = arrayOf(
                            CyclingData.cycling_data_file_flag_message.newBuilder()
                                .setTimestamp(time.toInt()).build()
                        )
                    )
                    if (it.generation > 2)
                        writeProtoBufWithControlCommand(
                            message,
                            commandTimeout,
                            characteristic = mThirdRxCharacteristic!!
                        )
                    else
                        writeProtoBufWithControlCommand(
                            message,
                            commandTimeout
                        )
                    // Logged as the file name derived from the FIT timestamp.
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

    /**
     * Each id becomes one flag message, so several files go in one request; with no ids an empty
     * list is sent.
     */
    fun deleteActivityFitFile(vararg ids: Long) {
        enqueueCommand(WriteCommand.DeleteActivityFitFile, ids) { _, id, commandTimeout ->
            igpDeviceType?.let {
                if (it.isSupportProtoBuf) {
                    val message = CyclingDataServiceFactory().getMessage(
                        CyclingData.CYCLING_DATA_OPERATE_TYPE.enum_CYCLING_DATA_OPERATE_TYPE_FILE_DEL,
                        flagMessages = id!!.map { v ->
                            CyclingData.cycling_data_file_flag_message.newBuilder()
                                .setTimestamp(v.toInt()).build()
                        }.toTypedArray())
                    if (it.generation > 2)
                        writeProtoBufWithControlCommand(
                            message,
                            commandTimeout,
                            characteristic = mThirdRxCharacteristic!!
                        )
                    else
                        writeProtoBufWithControlCommand(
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

    /**
     * Only protobuf devices get a request; for others the executor sends nothing and arms no
     * timeout.
     */
    fun deleteAllActivityFitFile() {
        enqueueCommand(WriteCommand.DeleteAllActivityFitFile) { _, _, commandTimeout ->
            igpDeviceType?.let {
                if (it.isSupportProtoBuf) {
                    val message = CyclingDataServiceFactory().getMessage(
                        CyclingData.CYCLING_DATA_OPERATE_TYPE.enum_CYCLING_DATA_OPERATE_TYPE_ALL_DEL
                    )
                    if (it.generation > 2)
                        writeProtoBufWithControlCommand(
                            message,
                            commandTimeout,
                            characteristic = mThirdRxCharacteristic!!
                        )
                    else
                        writeProtoBufWithControlCommand(
                            message,
                            commandTimeout
                        )
                }
            }
        }
    }
    private var lastRequestTime: Long = 0


    /**
     * The lambda's third argument is the command id, though named supportProtoBuf. The branch is
     * chosen when the command runs; with no device type nothing is sent.
     */
    fun readDeviceInformation(){
        enqueueCommand<Any>(command = WriteCommand.ReadDeviceInformation){ _,_,supportProtoBuf->
            when(igpDeviceType?.isSupportProtoBuf){
                true->{
                    val userConfigureServiceFactory = UserConfigureServiceFactory()
                    val message = userConfigureServiceFactory.getMessage(UserConfig.USER_CONFIG_OPERATE_TYPE.enum_USER_CONFIG_OPERATE_TYPE_GET)
                    writeProtoBufWithControlCommand(message,supportProtoBuf)
                }
                false->{
                    writeCharacteristic(mRxCharacteristic, Command.sendReadDeviceInformation())
                        .split()
                        .enqueue()
                }
                null->{}
            }
        }
    }

    /**
     * 写入设备基本信息
     */
    fun writeDeviceInformation(settings: DeviceSettings,memberID:String?="") {

            // The payload type is chosen at call time: protobuf devices get a UserConfigBean with
            // gender 1 or 0 and weights and sizes truncated to Int; others keep the
            // DeviceSettings. The casts below assume the device type's protobuf flag is unchanged
            // when the command runs.
            var data:Any = settings
            igpDevice?.let {
                if(it.isSupportProtoBuf){
                   // memberID is asserted non-null here, so an explicit null throws at call time
                   // for protobuf devices.
                   data = UserConfigBean(if(settings.isGendar)1 else 0, settings.weight.toInt(),
                        settings.age,settings.height.toInt(),settings.wheelSize.toInt(),settings.bikeWeight.toInt(),settings.timezone,memberID!!)
                }
            }

        enqueueCommand(command = WriteCommand.WriteDeviceInformation, data){ _,settings ,supportProtoBuf->
            when(igpDeviceType?.isSupportProtoBuf){
                true->{
                        val userConfigureServiceFactory = UserConfigureServiceFactory()
                        val message = userConfigureServiceFactory.getMessage(UserConfig.USER_CONFIG_OPERATE_TYPE.enum_USER_CONFIG_OPERATE_TYPE_SET, settings as UserConfigBean)
                        writeProtoBufWithControlCommand(message, supportProtoBuf)
                }
                false->{
                    writeCharacteristic(mRxCharacteristic, Command.sendWriteDeviceInformation(settings as DeviceSettings))
                        .split()
                        .enqueue()
                }
                null->{}
            }

        }
    }

    /**
     * 启动关闭设备通知服务，仅使用ProtoBuf设备
     */
    fun startAlertNotificationService(isOpen:Boolean){
        // open becomes the control flag of the main notification service. No INS branch in
        // onControlTxReceived handles the main service, so its reply only advances the queue.
        enqueueCommand(command = WriteCommand.StartNotificationService,isOpen){ _,open,supportProtoBuf->
            val alertNotificationServiceFactory = AlertNotificationServiceFactory()
            val message = alertNotificationServiceFactory.getMessage(Ins.INS_SERVICE_TYPE.enum_INS_SERVICE_TYPE_MAIN,
                Ins.INS_OPERATE_TYPE.enum_INS_OPERATE_TYPE_CTRL, null, open!!)
            writeProtoBufWithControlCommand(message, supportProtoBuf)
        }
    }


    /**
     * 向手表发送来电通知，仅使用ProtoBuf设备
     */
    fun sendPhoneCallIncomingNotification(name:String?,tel:String?,content:String?,time:String?){
        // UserPhone takes tel before name. The confirmation comes back under the INS call service
        // with the incoming-call operation and is reported as success when the status is 0.
        enqueueCommand(command = WriteCommand.PhoneCallIncomingNotification,UserPhone(tel, name,content,time)){ _, userPhone, supportProtoBuf->
            val alertNotificationServiceFactory = AlertNotificationServiceFactory()
            val messages = alertNotificationServiceFactory.getMessage(Ins.INS_SERVICE_TYPE.enum_INS_SERVICE_TYPE_CALL,
                Ins.INS_OPERATE_TYPE.enum_INS_OPERATE_TYPE_INCOMING_CALL, userPhone!!)
            writeProtoBufWithControlCommand(messages, supportProtoBuf)
        }
    }

    /**
     * 向手表发送来电操作，仅使用ProtoBuf设备
     */
    fun sendPhoneCallOperation(name:String?,tel:String?,content:String?,time:String?,operationType:Ins.INS_OPERATE_TYPE){
        // The operation type is carried inside UserPhone and used as the INS operation, so one
        // command covers the different call actions the enum lists.
        enqueueCommand(command = WriteCommand.PhoneCallOperation,UserPhone(tel, name,content,time,operationType = operationType)){ _, userPhone, supportProtoBuf->
            val alertNotificationServiceFactory = AlertNotificationServiceFactory()
            val alertNotificationBuffer = alertNotificationServiceFactory.getMessage(Ins.INS_SERVICE_TYPE.enum_INS_SERVICE_TYPE_CALL, userPhone!!.operationType, userPhone)
            writeProtoBufWithControlCommand(alertNotificationBuffer, supportProtoBuf)
        }
    }

    /**
     * 向手表发送短信通知，内容按 150 字节分段发送，仅使用ProtoBuf设备
     */
    fun sendMessageIncomingNotification(name:String?,tel:String?,content:String?,time:String?){
       // Chunks hold at most 150 bytes of the UTF-8 encoding and end on character boundaries, so
       // each chunk decodes on its own. Each goes out as its own command with index 0, 1, 2 and so
       // on. Null or empty content queues nothing.
       val chunkedContent = content?.let { chunkUtf8(it, 150) }
       chunkedContent?.forEachIndexed { index, text ->
           enqueueCommand(command = WriteCommand.MessageIncomingNotification, UserPhone(tel, name,text,time,null,index = index)){ _, userPhone, supportProtoBuf->
               val alertNotificationServiceFactory = AlertNotificationServiceFactory()
               val alertNotificationBuffer = alertNotificationServiceFactory.getMessage(Ins.INS_SERVICE_TYPE.enum_INS_SERVICE_TYPE_NOTE, Ins.INS_OPERATE_TYPE.enum_INS_OPERATE_TYPE_INCOMING_NOTE,
                   userPhone!!)
               writeProtoBufWithControlCommand(alertNotificationBuffer, supportProtoBuf)
           }
       }
    }

    /**
     * Walks the text one code point at a time, so surrogate pairs stay together, and closes a
     * chunk before the piece that would push it past maxBytes. With maxBytes 4 and text a, é, 中: a
     * is 1 byte, é 2 (total 3), 中 3 would make 6, so the chunks are aé and 中.
     */
    private fun chunkUtf8(text: String, maxBytes: Int): List<String> {
        val chunks = mutableListOf<String>()
        val current = StringBuilder()
        var size = 0
        var i = 0
        while (i < text.length) {
            val end = i + Character.charCount(text.codePointAt(i))
            val piece = text.substring(i, end)
            val pieceSize = piece.toByteArray(Charsets.UTF_8).size
            // The isNotEmpty check lets a single code point larger than maxBytes still form a
            // chunk of its own instead of yielding an empty one.
            if (size + pieceSize > maxBytes && current.isNotEmpty()) {
                chunks.add(current.toString())
                current.setLength(0)
                size = 0
            }
            current.append(piece)
            size += pieceSize
            i = end
        }
        // Flushes the last partial chunk; empty text gives an empty list.
        if (current.isNotEmpty()) chunks.add(current.toString())
        return chunks
    }

    /**
     * 向手表发送软件通知，仅使用ProtoBuf设备
     */
    fun sendMessageOperation(name:String?,tel:String?,content:String?,time:String?,operationType:Ins.INS_OPERATE_TYPE){
        // Same as sendPhoneCallOperation but under the note service, whose incoming-note
        // confirmation is reported through onSendMessageIncomingNotification.
        enqueueCommand(command = WriteCommand.MessageOperation, UserPhone(tel, name,content,time,operationType = operationType)){ _, userPhone, supportProtoBuf->
            val alertNotificationServiceFactory = AlertNotificationServiceFactory()
            val alertNotificationBuffer = alertNotificationServiceFactory.getMessage(Ins.INS_SERVICE_TYPE.enum_INS_SERVICE_TYPE_NOTE, userPhone!!.operationType,
                userPhone)
            writeProtoBufWithControlCommand(alertNotificationBuffer, supportProtoBuf)
        }
    }

    /**
     * 读取实时定位信息
     */
    fun readRealTimeTrackData(){
        // Requests a real-time trace; the GET reply branch does nothing beyond advancing the
        // queue, while the FIT, FINISH and END messages handled in onControlTxReceived carry the
        // data.
        enqueueCommand<Any>(command = WriteCommand.ReadRealTimeTrackData){ _,_,supportProtoBuf->
            val realTimeTraceServiceFactory = RealTimeTraceServiceFactory()
            val message = realTimeTraceServiceFactory.getMessage(RealTimeTrace.REAL_TIME_TRACE_OPERATE_TYPE.enum_REAL_TIME_TRACE_OPERATE_TYPE_GET)
            writeProtoBufWithControlCommand(message,supportProtoBuf)
        }
    }


    /**
     * 向手表推送天气信息，仅使用ProtoBuf设备
     */
    fun sendWeatherInformation(weather:WeatherData){
        // The log dereferences the first forecast day and the air pressure, so weather without
        // them throws here, before anything is queued.
        log(Log.DEBUG,"sendWeatherInformation" + "weatherIndex = ${weather.threeDayWeather!![0].weatherIndex} , Pres = ${weather.airPressure!!.airPressure}")
        enqueueCommand(command = WriteCommand.WeatherInformation,weather){ _,weather,supportProtoBuf->
            val environmentInformationServiceFactory = EnvironmentInformationServiceFactory()
            val message = environmentInformationServiceFactory.getMessage(Back.BACK_SERVICE_TYPE.enum_BACK_SERVICE_TYPE_WEATHER,Back.BACK_OPERATE_TYPE.enum_BACK_OPERATE_TYPE_SEND, weather!!)
            writeProtoBufWithControlCommand(message,supportProtoBuf)
        }
    }

    /**
     * 向手表推送天气回复错误信息，仅使用ProtoBuf设备
     */
    fun sendWeatherError(weatherErrorType: WeatherErrorType){
        log(Log.DEBUG,"sendWeatherError" + weatherErrorType.toString())
        // Reuses the WeatherInformation command but sends an empty payload. The header is a
        // ConfirmCommand for the back service's send operation carrying the error code as its
        // status, with -1 in the sub-service and sub-operation fields.
        enqueueCommand(command = WriteCommand.WeatherInformation,weatherErrorType.code){ _,weatherErrorType,supportProtoBuf->

            writeProtoBufWithControlCommand(Pair(byteArrayOf(),ConfirmCommand(
                Common.service_type_index.enum_SERVICE_TYPE_INDEX_BACK.number.toByte(),
                -1,
                Back.BACK_OPERATE_TYPE.enum_BACK_OPERATE_TYPE_SEND.number.toByte(),
                -1,
                weatherErrorType!!
            ).getByte()),supportProtoBuf)
        }
    }















    

	//WiFi 相关设置
	//获取智能手机 wifi 功能的开关信息
	@Deprecated("Don't Use")
	fun readWiFiStatus() {
		// The lambda's third argument is the command id. The reply arrives as the status-send
		// operation, is reported as on when the first entry's status is 1, and is acknowledged.
		enqueueCommand<Any>(WriteCommand.ReadWiFiStatus){_,_, commandId ->
			 writeProtoBufWithControlCommand(
					 WiFiSettingServiceFactory().getMessage(
					 Wifi.WIFI_OPERATE_TYPE.enum_WIFI_OPERATE_TYPE_STATUS_GET), commandId)
		}
    }

    @Deprecated("Don't Use")
    fun writeWiFiStatus(isOpen:Boolean) {
       // Open maps to status 0 and closed to 1 in the request.
       enqueueCommand(WriteCommand.SetWiFiStatus, isOpen){_,openStatus, commandId ->
           val status = if(openStatus!!) 0 else 1
           val wiFiData = Wifi.wifi_data_message.newBuilder()
              .setStatus(status)
               .build()
            writeProtoBufWithControlCommand(
						WiFiSettingServiceFactory().getMessage(
						Wifi.WIFI_OPERATE_TYPE.enum_WIFI_OPERATE_TYPE_CTRL,wiFiData),commandId)
       }
	}

    /**
     * The reply is the list-send operation, parsed by the device type and acknowledged.
     */
    fun readWiFiList() {
		enqueueCommand<Any>(WriteCommand.ReadWiFiList){_,_, commandId ->
			writeProtoBufWithControlCommand(
					WiFiSettingServiceFactory().getMessage(
					Wifi.WIFI_OPERATE_TYPE.enum_WIFI_OPERATE_TYPE_LIST_GET),commandId)
		}
    }

    //手机连接 wifi
    //wifi名称(SSID),Key (密码)
    fun sendConnectWiFi(ssid:String, password:String?) {
   		 // Protobuf setters reject null, so the password must be non-null when the command runs.
   		 // The result status comes back under the assign-SSID operation.
   		 enqueueCommand(WriteCommand.ConnectWiFi, WiFiData(ssid = ssid,password = password)){_,wifi, commandId ->
			 val wiFiData = Wifi.wifi_data_message.newBuilder()
					 .setSsid(wifi!!.ssid)
					 .setKey(wifi.password)
					 .build()
             writeProtoBufWithControlCommand(WiFiSettingServiceFactory().getMessage(
                     Wifi.WIFI_OPERATE_TYPE.enum_WIFI_OPERATE_TYPE_ASSIGN_SSID,wiFiData),commandId)
		}
    }

    /**
     * Auto-status read and set share one reply operation; onControlTxReceived tells them apart by
     * the container's current command status.
     */
    fun readWiFiAutoStatus(){
		enqueueCommand<Any>(WriteCommand.ReadWiFiAutoStatus){_,_, commandId ->
			writeProtoBufWithControlCommand(WiFiSettingServiceFactory().getMessage(
					Wifi.WIFI_OPERATE_TYPE.enum_WIFI_OPERATE_TYPE_AUTO_STATUS_GET),commandId
			)
		}
    }

    /**
     * Open maps to 0 and closed to 1, as in writeWiFiStatus.
     */
    fun writeWiFiAutoStatus(isOpen:Boolean){
        enqueueCommand(WriteCommand.SetWiFiAutoStatus, isOpen){_,openStatus, commandId ->
            val status = if(openStatus!!) 0 else 1
            val wiFiData = Wifi.wifi_data_message.newBuilder()
                    .setOpenStatus(status)
                    .build()
            writeProtoBufWithControlCommand(WiFiSettingServiceFactory().getMessage(
                    Wifi.WIFI_OPERATE_TYPE.enum_WIFI_OPERATE_TYPE_AUTO_STATUS_SEND,wiFiData),
                    commandId)
		}
	}

    /**
     * The characteristic is chosen when the command runs, so igpDeviceType must be known then;
     * generation above 2 uses the fourth RX characteristic, matching dispatchOperation's routing
     * of ReadRoadPlanList.
     */
    fun readRoutePlanList(range: Common.file_list_get_message? = null) {
		enqueueCommand(WriteCommand.ReadRoadPlanList, range){_,getMsg, commandId ->
			writeProtoBufWithControlCommand(
					RoutePlanServiceFactory().getMessage(
					RoutePlan.ROUTE_PLAN_OPERATE_TYPE.enum_ROUTE_PLAN_OPERATE_TYPE_LIST_GET,
									arrayOf(), range = getMsg), commandId,
					characteristic = if (igpDeviceType!!.generation > 2)
						mFourthRxCharacteristic!! else mRxCharacteristic!!)
		}
	}

    /**
     * Each name must hold a space: the part before it is the folder, the part after it the file.
     * "folder file.gpx" gives folder and file.gpx; a name with no space throws when indexed, and
     * text after a second space is dropped.
     */
    fun deleteRoutePlanFile(vararg roadNames:String){
		enqueueCommand(WriteCommand.DeleteRoadPlanFile, roadNames){_,fileOrFolder, commandId ->
				// each entry holds two space-separated parts
				var folderAndFile= mutableListOf<String>()
				val files = mutableListOf<String>()
				for(file in fileOrFolder!!){
                    folderAndFile.add(file.split(' ')[0])
                    files.add(file.split(' ')[1])
                }
                writeProtoBufWithControlCommand(
						RoutePlanServiceFactory().getMessage(
						RoutePlan.ROUTE_PLAN_OPERATE_TYPE.enum_ROUTE_PLAN_OPERATE_TYPE_FILES_DEL,
								folderAndFile.toTypedArray(), files.toTypedArray()
		), commandId, characteristic = if (igpDeviceType!!.generation > 2)
							mFourthRxCharacteristic!! else mRxCharacteristic!!)
		}
    }


    //路书文件
    private var routePlanFileId: Long = 0L
    /**
     * Bytes of route-plan parts the device has already confirmed; reset when the whole file
     * completes or times out.
     */
    private var completedRoutePlanBytes: Long = 0L

    /**
     * Bytes of the part being written now; added to the confirmed total when the device confirms
     * the part, or set to 0 when it reports status 1.
     */
    private var sentRoutePlanPartBytes: Long = 0L

    /**
     * 自定义 DataSplitter，组包数据时发送已分割到 mtu 的数据大小
     */
    inner class SendDataSplitter(
        private val onDataSend: (size: Int) -> Unit,
    ) : DataSplitter {

        /**
         * Same slicing as the plain splitter, but each chunk's size is reported before it is
         * returned, which drives the byte-level progress callbacks. With 600 bytes and maxLength
         * 244 the sizes are 244, 244 and 112; index 3 gives a size below 1 and so null.
         */
        override fun chunk(message: ByteArray, index: Int, maxLength: Int): ByteArray? {
            val offset = index * maxLength
            val size = min(maxLength, message.size - offset)
            if (size <= 0) return null

            val packet = ByteArray(size)
            System.arraycopy(message, offset, packet, 0, size)

            onDataSend(size)
            return packet
        }
    }


    /**
     * 发送路书文件
     *
     *
     * @param fileType 文件类型
     * @param id 路书id
     * @param data 文件内容
     * @param fileName 文件名
     * @param fileDistance 文件距离
     */
    fun sendRoutePlanFile(id: Long, fileType: String, data: ByteArray, fileName: String?, fileDistance: Int?) {
        // 分包
        val datas = data.toList().chunked(igpDevice?.sendFileMtuSize ?: 4096)
        // The file is cut into parts of the device's file MTU size, or 4096 bytes when the type is
        // unknown. 10000 bytes give parts of 4096, 4096 and 1808; the first two are
        // SendRoadPlanFile and the last SendRoadPanFileComplete. An empty file queues nothing.
        datas.withIndex().forEach { (index, d) ->
            val command = if (index == datas.size - 1){
                // 最后一条消息
                WriteCommand.SendRoadPanFileComplete
            }else{
                // 中间消息
                WriteCommand.SendRoadPlanFile
            }
            // Each part carries the id, type, name and distance, so every part is a complete send
            // request on its own.
            val data = RoutePlanData(id, fileType, fileName, fileDistance, d.toByteArray())
            // 先加入write队列, 等continuation后再进行传输数据
            enqueueCommand(command, data, true) { command, data, commandId ->
                val message = RoutePlanServiceFactory().getMessage(ROUTE_PLAN_OPERATE_TYPE.enum_ROUTE_PLAN_OPERATE_TYPE_FILE_SEND,
                    arrayOf(data!!.id.toString()), arrayOf(data.fileType), data.fileData, data.fileName, data.fileDistance)

                // 通信结束发送包
                val transmit = TransmitCompleteCommand(message.second)
                // End type 2 marks a middle part and 3 the last; the device's reply status then
                // decides whether the next part goes out.
                val type = if (command == WriteCommand.SendRoadPlanFile) 2.toByte() else 3.toByte()
                transmit.endType = type
                val complete = transmit.byteArray

                // Recorded for progress and the completion callback; each part rewrites it when it
                // runs.
                routePlanFileId = data.id

                // 保存正在传输的路书类型
                mCurrentSendRoutePlanType = data.fileType

                // Asserted because the characteristic choice below needs the generation.
                val deviceType = igpDeviceType!!
                // ~~ GEN3 设备使用4服务通信
                val deviceCharac = if (deviceType.generation > 2) {
                    // Must match dispatchOperation, which queues SendRoadPlanFile and
                    // SendRoadPanFileComplete on the fourth container for generation above 2.
                    mFourthRxCharacteristic
                }else{
                    mRxCharacteristic
                }

                // 发送保存路书数据, 传输完毕后发送传输完毕包
                writeCharacteristic(deviceCharac, message.first) // 启动业务包
                    .split(SendDataSplitter { size ->
                        sentRoutePlanPartBytes += size
                        // sentRoutePlanPartBytes is a running count of this part's sent bytes.
                        // Progress is that count plus completedRoutePlanBytes.
                        mReceivedCallback?.onRoutePlanFileProgress(bluetoothDevice!!, routePlanFileId, completedRoutePlanBytes + sentRoutePlanPartBytes)
                    })
                    .done {
                        // The header goes on the control RX characteristic only after every
                        // payload chunk is written, with its CRC field refreshed by
                        // BaseFactory.updateCRC.
                        writeCharacteristic(mControlRxCharacteristic, BaseFactory.updateCRC(complete)).done {
                            // The container is picked the same way as the characteristic, so the
                            // timeout watches the container running this part.
                            val ct = if (igpDeviceType!!.generation > 2){
                                taskContainers[mFourthRxCharacteristic]!!
                            }else{
                                taskContainers[mRxCharacteristic]!!
                            }
                            // The 6000 ms timeout is armed only after the header write completes;
                            // if no confirmation arrives in time, scheduleCommandTimeout drops the
                            // remaining parts of this file.
                            scheduleCommandTimeout(ct, commandId, 1000L * 6)
                        }.enqueue()
                    }.enqueue()
            }
        }

    }

    /**
     * 设置/使用路书
     *
     *
     * @param fileType 文件类型
     * @param id 路书id
     */
    fun setRoutePlanFile(id: Long, fileType: String) {
        // Selects a stored route plan by id and type; the status comes back through
        // onRoutePlanFileSet.
        val data = RoutePlanData(id, fileType)
        enqueueCommand(WriteCommand.SetRoadPlanFile, data) { _, data, commandId ->
            val message = RoutePlanServiceFactory().getMessage(ROUTE_PLAN_OPERATE_TYPE.enum_ROUTE_PLAN_OPERATE_TYPE_FILE_USE,
                arrayOf(data!!.id.toString()), arrayOf(data.fileType))

            val deviceType = igpDeviceType!!
            // ~~ GEN3 设备使用4服务通信
            val deviceCharacteristic = if (deviceType.generation > 2) {
                mFourthRxCharacteristic!!
            }else{
                mRxCharacteristic!!
            }

            // Sent with the default 3000 ms timeout on the chosen characteristic's container,
            // which is where dispatchOperation queued SetRoadPlanFile.
            writeProtoBufWithControlCommand(message, commandId, characteristic = deviceCharacteristic)

        }
    }

    /**
     * 读取路书列表信息
     */
    fun readRoutPlanListInformation() {
        // The reply is parsed as route_plan_data_msg for its list summary; a parse failure reports
        // an empty summary.
        enqueueCommand<Any?>(WriteCommand.ReadRoutPlanListInformation) { _, _, commandId ->
            val message = RoutePlanServiceFactory().getMessage(ROUTE_PLAN_OPERATE_TYPE.enum_ROUTE_PLAN_OPERATE_TYPE_LIST_NUM_GET,
                arrayOf())
            val deviceType = igpDeviceType!!
            // ~~ GEN3 设备使用4服务通信
            val deviceCharacteristic = if (deviceType.generation > 2) {
                mFourthRxCharacteristic!!
            }else{
                mRxCharacteristic!!
            }

            writeProtoBufWithControlCommand(message, commandId, characteristic = deviceCharacteristic)
        }
    }


    /**
     * 修改路书名字
     *
     * @param id 路书id
     * @param fileType 路书类型
     * @param fileName 命名
     * @param modifyResult 修改结果
     */
    fun modifyRoutPlanFileName(id: Long, fileType: String, fileName: String, modifyResult: (device: BluetoothDevice, success: Boolean) -> Unit) {
        // The callback goes into the single shared slot now; the rename reply calls it with true
        // without checking the status.
        callBackFunction.onResponse = modifyResult
        enqueueCommand(WriteCommand.ModifyRoutPlanFileName, RoutePlanData(id, fileType, fileName)) { _, data, commandId ->
            val message = RoutePlanServiceFactory().getMessage(ROUTE_PLAN_OPERATE_TYPE.enum_ROUTE_PLAN_OPERATE_TYPE_RENAME,
                arrayOf(data!!.id.toString()), arrayOf(data.fileType), fileName = data.fileName)

            val deviceType = igpDeviceType!!
            // ~~ GEN3 设备使用4服务通信
            val deviceCharacteristic = if (deviceType.generation > 2) {
                mFourthRxCharacteristic!!
            }else{
                mRxCharacteristic!!
            }

            writeProtoBufWithControlCommand(message, commandId, characteristic = deviceCharacteristic)
        }
    }

    /**
     * 更新固件
     *
     * @param firmwareData 数据
     */
    fun updateFirmware(firmwareData: FirmwareData) {
        // Uses the default first RX characteristic and 3000 ms timeout; the device answers with an
        // update status reported through onFirmwareUpdateStatus.
        enqueueCommand(WriteCommand.UpdateFirmware, firmwareData) { _, data, commandId ->
            val message = FirmwareUpgradeServiceFactory().getMessage(FIRMWARE_OPERATE_TYPE.enum_FIRMWARE_OPERATE_TYPE_MCU_UPDATE, data)

            this.writeProtoBufWithControlCommand(message, commandId)

        }
    }

    /**
     * 读取地图列表
     */
    fun readMapList() {
        // The reply is the map list-send operation, parsed once for each listener and
        // acknowledged.
        enqueueCommand<Any?>(WriteCommand.ReadMapList) { _, _, commandId ->
            val message = MapManagementServiceFactory().getMessage(MAP_OPERATE_TYPE.enum_MAP_OPERATE_TYPE_LIST_GET)

            this.writeProtoBufWithControlCommand(message, commandId)

        }
    }

    /**
     * 下载地图
     * @param mapData 地图数据
     */
    fun sendDownloadMap(vararg mapData: MapData) {
        // Download requests get a 6000 ms timeout instead of 3000. A reply whose first byte is 2
        // is a plain status; otherwise it carries a map list.
        enqueueCommand(WriteCommand.DownloadMap, mapData) { _, data, commandId ->
            val message = MapManagementServiceFactory().getMessage(MAP_OPERATE_TYPE.enum_MAP_OPERATE_TYPE_DOWNLOAD, *data!!)

            this.writeProtoBufWithControlCommand(message, commandId,
                timeout = 6000)
        }
    }

    /**
     * 更新地图版本
     * @param mapData 地图数据
     */
    fun sendUpdateMap(vararg mapData: MapData) {
        enqueueCommand(WriteCommand.UpdateMap, mapData) { _, data, commandId ->
            val message = MapManagementServiceFactory().getMessage(MAP_OPERATE_TYPE.enum_MAP_OPERATE_TYPE_ASSIGN_UPDATE, *data!!)

            this.writeProtoBufWithControlCommand(message, commandId)

        }
    }


    /**
     * Set when control notifications are enabled; reported with the readiness callbacks and gates
     * the protobuf flush.
     */
    private var controlChannelEnabled = false

    /**
     * While false, enqueueCommand parks operations in pendingOperations; flushPendingOperations
     * sets it and clearStatus clears it.
     */
    private var allDataChannelReady = false

    /**
     * Stamp of the latest received packet. A data-receive timeout task acts only if this still
     * equals the stamp it was armed with, so each new packet quietly voids the previous timer.
     */
    private var currentCommandId: Long = 0

    /**
     * Source of those stamps; data and control notifications both advance it.
     */
    private var sequenceCounter: Long = 0
    /**
     * Holds activity-file content across parts until the part with end type 3 arrives; cleared
     * then and by clearAllTask.
     */
    private val byteBuffer = LinkedList<Byte>()

    /**
     * Every given map goes in one delete request; the status goes to both listeners and is
     * acknowledged.
     */
    fun deleteMap(vararg mapData: MapData) {
        enqueueCommand(WriteCommand.DeleteMap, mapData) { _, datas, taskId ->
            val message = MapManagementServiceFactory().getMessage(
                com.melnevel.blelib.bean.Map.MAP_OPERATE_TYPE.enum_MAP_OPERATE_TYPE_ASSIGN_DEL,
                *datas!!
            )
            writeProtoBufWithControlCommand(message, taskId)
        }
    }

    /**
     * areaType is the sixth MapData field; every other field stays null.
     */
    fun deleteAllMapInSpecifiedIsland(areaType: Int) {
        enqueueCommand(
            WriteCommand.DeleteAllMapInInSpecifiedIsland,
            MapData(null, null, null, null, null, areaType)
        ) { _, data, taskId ->
            val message = MapManagementServiceFactory().getMessage(
                com.melnevel.blelib.bean.Map.MAP_OPERATE_TYPE.enum_MAP_OPERATE_TYPE_ALL_DEL,
                data!!
            )
            writeProtoBufWithControlCommand(message, taskId)
        }
    }

    /**
     * 读取地图更新进度
     */
    fun readMapUpdateProgress() {
        // Progress arrives as a progress-upload message parsed into map entries and acknowledged.
        enqueueCommand<Any>(WriteCommand.MapUpdateProgress) { _, _, taskId ->
            val message = MapManagementServiceFactory()
                .getMessage(com.melnevel.blelib.bean.Map.MAP_OPERATE_TYPE.enum_MAP_OPERATE_TYPE_PROGRESS_GET)
            writeProtoBufWithControlCommand(message, taskId)
        }
    }

    /**
     * 地图下载取消
     */
    fun cancelDownloadMap() {
        // No map reply branch handles the cancel operation, so its reply only advances the queue.
        enqueueCommand<Any>(WriteCommand.CancelDownloadMap) { _, _, taskId ->
            val message = MapManagementServiceFactory()
                .getMessage(com.melnevel.blelib.bean.Map.MAP_OPERATE_TYPE.enum_MAP_OPERATE_YPTE_CANCEL_DOWNLOAD)
            writeProtoBufWithControlCommand(message, taskId)
        }
    }

    /**
     * 地图旋转设置
     **/
    fun configMapRotation(isAutoRotation: Boolean) {
        // The rotation reply is reported to both listeners and acknowledged with status 0.
        enqueueCommand(WriteCommand.ConfigMapRotation, isAutoRotation) { _, autoRotation, taskId ->
            // the device expects 0 for auto rotation and 1 otherwise
            val rotation = if (!autoRotation!!) 1 else 0
            val data = MapData(null, null, null, null, null, null, null, rotation)
            val message = MapManagementServiceFactory()
                .getMessage(com.melnevel.blelib.bean.Map.MAP_OPERATE_TYPE.enum_MAP_CONFIG_CMD, data)
            writeProtoBufWithControlCommand(message, taskId)
        }
    }

    /**
     * The RSSI read goes straight to the BLE queue, outside the command queue.
     */
    fun sendReadRssi() {
        readRssi().with(RssiCallback { device, rssi ->
            mReceivedCallback?.onReadRssi(device, rssi)
        }).enqueue()
    }

    /**
     * The progress reply is parsed as firmware_msg and its process field is reported.
     */
    fun readFirmwareUpdateProgress() {
        enqueueCommand<Any>(WriteCommand.UpdateFirmwareProgress) { _, _, taskId ->
            val pair = FirmwareUpgradeServiceFactory()
                .getMessage(Firmware.FIRMWARE_OPERATE_TYPE.enum_FIRMWARE_OPERATE_TYPE_PROGRESS)
            writeProtoBufWithControlCommand(pair, taskId)
        }
    }

    /**
     * Only removes a listener passed in; null does nothing.
     */
    fun unregisterProgressListener(dfuProgressListener: DfuProgressListener? = null) {
        if (dfuProgressListener != null) {
            DfuServiceListenerHelper.unregisterProgressListener(context, dfuProgressListener)
        }
    }

    /**
     * clear all task
     * 全部任务清除
     */
    fun clearAllTask() {
        // Clears every queue, the packet stamps, the file id and all buffers, then ends each
        // container's current operation. With the queues empty the poll finds nothing, so each
        // container goes idle; the progress listener is told once through onProgressClear and then
        // dropped, so it must be set again.
        for ((_, container) in taskContainers) {
            container.containerQueue.clear()
        }
        currentCommandId = 0L
        sequenceCounter = 0L
        activityFitId = 0L
        for ((_, container) in taskContainers) {
            container.containerByteArrayOutputStream.reset()
        }
        byteBuffer.clear()
        for ((_, container) in taskContainers) {
            container.continueDrive(true)
        }
    }

    /**
     * clear left task
     * 剩余任务的清除
     */
    fun clearLeftTask() {
        // Only queued operations are dropped; running ones still finish. The listener sees the
        // first RX container's current command with an empty list, and the null assertion requires
        // that container to exist.
        for ((_, container) in taskContainers) {
            container.containerQueue.clear()
        }
        iGPDeviceProgressListener?.let { listener ->
            val command = taskContainers[mRxCharacteristic]?.containerCurrentOperation?.command
            listener.onProgressChange(
                command ?: WriteCommand.IDLE,
                taskContainers[mRxCharacteristic]!!.containerQueue.map { it.command }
            )
        }
    }

    /**
     * size 获取
     */
    fun getTaskSize(): Int {
        // Counts queued entries only; in strict mode the running operation is still at its queue
        // head and is counted.
        return taskContainers.map { it.value.containerQueue.size }.sum()
    }

    /**
     * all task
     * 返回所有排队中的任务
     */
    fun getAllTask(): List<WriteCommand> {
        // Lists queued commands of every container; a non-strict running operation has already
        // left its queue and is not included.
        return taskContainers.values.flatMap { container ->
            container.containerQueue.map { it.command }
        }
    }

    /**
     * clear status
     * 清理当前的状态
     */
    fun clearStatus() {
        // Marks every channel not ready so new commands wait in pendingOperations until
        // notifications are enabled again; operations already parked there are kept.
        for (container in taskContainers.values) {
            container.isContainerReady = false
        }
        allDataChannelReady = false
        controlChannelEnabled = false
    }

    /**
     * single operation
     * 返回单个正在执行的状态
     */
    fun getCurrentTaskStatus(): WriteCommand {
        // Only the first RX container is checked, so commands running on the third or fourth
        // containers are not reported.
        if (taskContainers[mRxCharacteristic]!!.containerCurrentOperation == null) {
            return WriteCommand.IDLE
        }
        return taskContainers[mRxCharacteristic]!!.containerCurrentOperation!!.command
    }

    /**
     * Applies to operations queued after the call, because isPeak is fixed when a WriteOperation
     * is created, and to continueDrive calls that pass strictMode.
     */
    fun enableStrictMode() {
        strictMode = true
    }

    fun disableStrictMode() {
        strictMode = false
    }

    /**
     * 读取绑定信息
     */
    fun readBondingInformation() {
        enqueueCommand<Any>(WriteCommand.ReadBondingInformation) { _, _, taskId ->
            val pair = PairBondServiceFactory()
                .getMessage(Ble.BLE_OPERATE_TYPE.enum_BLE_OPERATE_TYPE_BOND_INFO)
            writeProtoBufWithControlCommand(pair, taskId)
        }
    }

    /**
     * 取消绑定
     */
    fun sendCancelBonding() {
        enqueueCommand<Any>(WriteCommand.SendCancelBonding) { _, _, taskId ->
            val pair = PairBondServiceFactory()
                .getMessage(Ble.BLE_OPERATE_TYPE.enum_BLE_OPERATE_TYPE_UNBOND)
            writeProtoBufWithControlCommand(pair, taskId)
        }
    }

    /**
     * 发送绑定请求
     */
    fun requestBonding() {
        enqueueCommand<Any>(WriteCommand.RequestBonding) { _, _, taskId ->
            val pair = PairBondServiceFactory()
                .getMessage(Ble.BLE_OPERATE_TYPE.enum_BLE_OPERATE_TYPE_BOND_REQ)
            writeProtoBufWithControlCommand(pair, taskId)
        }
    }

    fun sendBondingStatus(bleData: BleData) {
        enqueueCommand(WriteCommand.SendBondingStatus, bleData) { _, data, taskId ->
            val message = PairBondServiceFactory()
                .getMessage(Ble.BLE_OPERATE_TYPE.enum_BLE_OPERATE_TYPE_CONNECT_STATUS, data)
            writeProtoBufWithControlCommand(message, taskId)
        }
    }

    /**
     * Widened to public so callers outside the manager can refresh the GATT cache.
     */
    public override fun refreshDeviceCache(): Request {
        return super.refreshDeviceCache()
    }

    fun setLoggerCallBack(logger: LoggerCallBack) {
        logCallback = logger
    }

    /**
     * Widened to public so bond removal can be requested from outside.
     */
    public override fun removeBond(): Request {
        return super.removeBond()
    }

    /**
     * Made public, like removeBond, for WriteProtoBufControlCommandTask, which writes and waits
     * outside the manager.
     */
    public override fun sleep(delay: Long): SleepRequest = super.sleep(delay)

    /**
     * Widened to public; the behaviour is the base library's.
     */
    public override fun writeCharacteristic(characteristic: BluetoothGattCharacteristic?, data: ByteArray?): WriteRequest =
        super.writeCharacteristic(characteristic, data)

    /**
     * Sends a request built outside the manager (ReadFirmwareVersionLambda) for the queued command
     * with this id; the reply arrives through onControlTxReceived.
     */
    fun awaitCommandResponse(pair: Pair<ByteArray, ByteArray>, commandID: Long) {
        writeProtoBufWithControlCommand(pair, commandID)
    }

    fun setIsDecodeFitDefault(isDecode: Boolean) {
        decodeFit = isDecode
    }

    /**
     * The reply is the serial-number send operation: the first entry's serial is reported, or NO
     * SN FOUND when parsing fails, and the reply is acknowledged.
     */
    fun readSerialNumber() {
        enqueueCommand<Any>(WriteCommand.ReadSerialNumber) { _, _, taskId ->
            val pair = ManufacturerServiceFactory()
                .getMessage(Factory.FACTORY_OPERATE_TYPE.enum_FACTORY_OPERATE_TYPE_SN_GET)
            writeProtoBufWithControlCommand(pair, taskId)
        }
    }

    /**
     * The set reply reports success when its status is 0.
     */
    fun writeSerialNumber(sn: String) {
        enqueueCommand(WriteCommand.WriteSerialNumber, sn) { _, serialNumber, taskId ->
            val pair = ManufacturerServiceFactory()
                .getMessage(Factory.FACTORY_OPERATE_TYPE.enum_FACTORY_OPERATE_TYPE_SN_SET, serialNumber)
            writeProtoBufWithControlCommand(pair, taskId)
        }
    }

    fun setLogFile(file: File) {
        logFile = file
    }

    /**
     * Sends the user information object to the computer.
     * @param config user informatin object;
     */
    fun writeUserInformation(config: Config.user_data_msg) {
        // The lambda names its arguments i, config and l; l is the command id. Replies for user,
        // bike, page and unit come back as set for writes and send for reads, and
        // onControlTxReceived matches them on the second service byte first.
        enqueueCommand(WriteCommand.WriteUserInformation,config) { i: WriteCommand, config: Config.user_data_msg?, l: Long ->
            val fac: ComputerConfigureServiceFactory = ComputerConfigureServiceFactory()
            val msg: Config.config_msg =
                Config.config_msg.newBuilder()
                    .setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_CONFIG)
                    .setConfigSeviceType(Config.CONFIG_SERVICE_TYPE.enum_CONFIG_SERVICE_TYPE_USER)
                    .setConfigOperateType(Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_SET)
                    .setUserDataMessage(config)
                    .build()
            //send config
            writeProtoBufWithControlCommand(fac.getMessage(msg) ,l)
        }
    }

    /**
     * Reads or requests user information.
     */
    fun readUserInformation(){
        // The user-data read reply is parsed from config_msg; a parse failure reports an empty
        // user_data_msg.
        enqueueCommand(WriteCommand.ReadUserInformation) { i: WriteCommand, v:Any?, l: Long ->
            val fac: ComputerConfigureServiceFactory = ComputerConfigureServiceFactory()
            val msg: Config.config_msg =
                Config.config_msg.newBuilder()
                    .setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_CONFIG)
                    .setConfigSeviceType(Config.CONFIG_SERVICE_TYPE.enum_CONFIG_SERVICE_TYPE_USER)
                    .setConfigOperateType(Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_GET)
                    .build()
            writeProtoBufWithControlCommand(fac.getMessage(msg) ,l)
        }
    }

    /**
     * Sends the unit configuration collection to the computer.
     * @param config Unit Configuration set;
     */
    fun writeUnit(vararg config: Config.unit_msg){
        // All given units go in one message; with none, an empty unit list is sent.
        enqueueCommand(WriteCommand.WriteUnit,config) { i: WriteCommand, config: Array<out Config.unit_msg>?, l: Long ->
            val fac: ComputerConfigureServiceFactory = ComputerConfigureServiceFactory()
            val msg: Config.config_msg =
                Config.config_msg.newBuilder()
                    .setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_CONFIG)
                    .setConfigSeviceType(Config.CONFIG_SERVICE_TYPE.enum_CONFIG_SERVICE_TYPE_UNIT)
                    .setConfigOperateType(Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_SET)
                    .addAllUnitMessage(config!!.asIterable())
                    .build()
            //send config
            writeProtoBufWithControlCommand(fac.getMessage(msg) ,l)
        }

    }

    /**
     * Reads or requests unit configuration samples.
     */
    fun readUnit(){
        // The read reply lists units; a parse failure reports one empty unit entry.
        enqueueCommand(WriteCommand.ReadUnit) { i: WriteCommand, v:Any?, l: Long ->
            val fac: ComputerConfigureServiceFactory = ComputerConfigureServiceFactory()
            val msg: Config.config_msg =
                Config.config_msg.newBuilder()
                    .setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_CONFIG)
                    .setConfigSeviceType(Config.CONFIG_SERVICE_TYPE.enum_CONFIG_SERVICE_TYPE_UNIT)
                    .setConfigOperateType(Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_GET)
                    .build()
            //send config
            writeProtoBufWithControlCommand(fac.getMessage(msg) ,l)
        }
    }

    /**
     * Sends a collection of page configurations to the computer.
     * @param config Page View Configuration Set;
     */
    fun writePage(vararg config: Config.page_msg) {
        // All given pages go in one message.
        enqueueCommand(WriteCommand.WritePage,config) { i: WriteCommand, config: Array<out Config.page_msg>?, l: Long ->
            val fac: ComputerConfigureServiceFactory = ComputerConfigureServiceFactory()
            val msg: Config.config_msg =
                Config.config_msg.newBuilder()
                    .setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_CONFIG)
                    .setConfigSeviceType(Config.CONFIG_SERVICE_TYPE.enum_CONFIG_SERVICE_TYPE_PAGE)
                    .setConfigOperateType(Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_SET)
                    .addAllPageMessage(config!!.asIterable())
                    .build()
            //send config
            writeProtoBufWithControlCommand(fac.getMessage(msg) ,l)
        }
    }

    /**
     * Reads or requests page configuration samples.
     */
    fun readPage(){
        // The reply is parsed twice, once for the page list and once for the page status, each
        // with its own empty fallback.
        enqueueCommand(WriteCommand.ReadPage) { i: WriteCommand, v:Any?, l: Long ->
            val fac: ComputerConfigureServiceFactory = ComputerConfigureServiceFactory()
            val msg: Config.config_msg =
                Config.config_msg.newBuilder()
                    .setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_CONFIG)
                    .setConfigSeviceType(Config.CONFIG_SERVICE_TYPE.enum_CONFIG_SERVICE_TYPE_PAGE)
                    .setConfigOperateType(Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_GET)
                    .build()
            writeProtoBufWithControlCommand(fac.getMessage(msg) ,l)
        }

    }

    /**
     * Reads or requests page information samples.
     */
    fun readPageInformation(){
        // Uses the module-info operation; only the page status is reported from the reply.
        enqueueCommand(WriteCommand.ReadPageInformation) { i: WriteCommand, v:Any?, l: Long ->
            val fac: ComputerConfigureServiceFactory = ComputerConfigureServiceFactory()
            val msg: Config.config_msg =
                Config.config_msg.newBuilder()
                    .setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_CONFIG)
                    .setConfigSeviceType(Config.CONFIG_SERVICE_TYPE.enum_CONFIG_SERVICE_TYPE_PAGE)
                    .setConfigOperateType(Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_GET_MODULE_INFO)
                    .build()
            writeProtoBufWithControlCommand(fac.getMessage(msg) ,l)
        }

    }



    /**
     * Sends vehicle configuration samples to the computer.
     * @param config Bike configuration set;
     */
    fun writeBikeInformation(vararg config: Config.bike_msg){
        // Set replaces bike settings; add and delete below use the ADD and DEL operations with the
        // same message shape.
        enqueueCommand(WriteCommand.WriteBikeInformation,config) { i: WriteCommand, config: Array<out Config.bike_msg>?, l: Long ->
            val fac: ComputerConfigureServiceFactory = ComputerConfigureServiceFactory()
            val msg: Config.config_msg =
                Config.config_msg.newBuilder()
                    .setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_CONFIG)
                    .setConfigSeviceType(Config.CONFIG_SERVICE_TYPE.enum_CONFIG_SERVICE_TYPE_BIKE)
                    .setConfigOperateType(Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_SET)
                    .addAllBikeMessage(config!!.asIterable())
                    .build()
            //send config
            writeProtoBufWithControlCommand(fac.getMessage(msg) ,l)
        }
    }

    /**
     * Adds bicycle configuration samples to the computer.
     * @param config Bike configuration set;
     */
    fun addBikeInformation(vararg config: Config.bike_msg) {
        // The ADD reply branch advances the queue itself, with the operation's strict flag as the
        // poll flag, then returns.
        enqueueCommand(WriteCommand.AddBikeInformation,config) { i: WriteCommand, config: Array<out Config.bike_msg>?, l: Long ->
            val fac: ComputerConfigureServiceFactory = ComputerConfigureServiceFactory()
            val msg: Config.config_msg =
                Config.config_msg.newBuilder()
                    .setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_CONFIG)
                    .setConfigSeviceType(Config.CONFIG_SERVICE_TYPE.enum_CONFIG_SERVICE_TYPE_BIKE)
                    .setConfigOperateType(Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_ADD)
                    .addAllBikeMessage(config!!.asIterable())
                    .build()
            //send config
            writeProtoBufWithControlCommand(fac.getMessage(msg) ,l)
        }
    }

    /**
     * Delete the vehicle configuration sample to the computer;
     * @param config Bike configuration set;
     */
    fun deleteBikeInformation(vararg config: Config.bike_msg) {
        // Delete reports the confirmation status as success or failure.
        enqueueCommand(WriteCommand.DeleteBikeInformation,config) { i: WriteCommand, config: Array<out Config.bike_msg>?, l: Long ->
            val fac: ComputerConfigureServiceFactory = ComputerConfigureServiceFactory()
            val msg: Config.config_msg =
                Config.config_msg.newBuilder()
                    .setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_CONFIG)
                    .setConfigSeviceType(Config.CONFIG_SERVICE_TYPE.enum_CONFIG_SERVICE_TYPE_BIKE)
                    .setConfigOperateType(Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_DEL)
                    .addAllBikeMessage(config!!.asIterable())
                    .build()
            //send config
            writeProtoBufWithControlCommand(fac.getMessage(msg) ,l)
        }
    }

    /**
     * Reads or requests an example of vehicle information.
     */
    fun readBikeInformation() {
        // A parse failure reports a list with one empty bike entry.
        enqueueCommand(WriteCommand.ReadBikeInformation) { i: WriteCommand, config: Any?, l: Long ->
            val fac: ComputerConfigureServiceFactory = ComputerConfigureServiceFactory()
            val msg: Config.config_msg =
                Config.config_msg.newBuilder()
                    .setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_CONFIG)
                    .setConfigSeviceType(Config.CONFIG_SERVICE_TYPE.enum_CONFIG_SERVICE_TYPE_BIKE)
                    .setConfigOperateType(Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_GET)
                    .build()
            //send config
            writeProtoBufWithControlCommand(fac.getMessage(msg) ,l)
        }
    }

    /**
     * Reads the sensor list.
     *
     * Gets a list of sensors
     */
    fun readSensorList() {
        // Sensor replies use the sensor service; the list arrives with the send operation, with
        // one empty entry as the parse-failure fallback.
        enqueueCommand(WriteCommand.ReadSensorList) { i: WriteCommand, config: Any?, l: Long ->
            val fac: SensorConnectionServiceFactory = SensorConnectionServiceFactory()
            val msg: Sensor.sensor_message =
                Sensor.sensor_message.newBuilder()
                    .setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_SENSOR)
                    .setSensorOperateType(Sensor.SENSOR_OPERATE_TYPE.enum_SENSOR_OPERATE_TYPE_GET)
                    .build()
            writeProtoBufWithControlCommand(fac.getMessage(msg) ,l)
        }
    }

    /**
     * Connecting Sensors
     * @param sensorDataMsg Sensor to connect;
     */
    fun connectSensor(sensorDataMsg: Sensor.sensor_data_message){
        // Logged at error level with the sensor type.
        Log.e("connectSensor","start connect sensor+${sensorDataMsg.sensorType}")
        // The queued message is the one added to the request; the connect reply polls the queue
        // head before moving on.
        enqueueCommand(WriteCommand.ConnectSensor,sensorDataMsg){
            wc, config, commid ->
            val fac: SensorConnectionServiceFactory = SensorConnectionServiceFactory()
            val msg: Sensor.sensor_message =
                Sensor.sensor_message.newBuilder()
                    .setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_SENSOR)
                    .setSensorOperateType(Sensor.SENSOR_OPERATE_TYPE.enum_SENSOR_OPERATE_TYPE_CONNECT)
                    .addSensorDataMsg(config)
                    .build()
            writeProtoBufWithControlCommand(fac.getMessage(msg) ,commid)
        }
    }

    fun setSensor(sensorDataMsg: Sensor.sensor_data_message){
        // Set and delete report the confirmation status through their own callbacks.
        enqueueCommand(WriteCommand.SetSensor,sensorDataMsg){
                wc, config, commId ->
            val fac: SensorConnectionServiceFactory = SensorConnectionServiceFactory()
            val msg: Sensor.sensor_message =
                Sensor.sensor_message.newBuilder()
                    .setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_SENSOR)
                    .setSensorOperateType(Sensor.SENSOR_OPERATE_TYPE.enum_SENSOR_OPERATE_TYPE_SET)
                    .addSensorDataMsg(config)
                    .build()
            writeProtoBufWithControlCommand(fac.getMessage(msg) ,commId)
        }
    }

    fun deleteSensor(sensorDataMsg: Sensor.sensor_data_message){
        enqueueCommand(WriteCommand.DeleteSensor,sensorDataMsg){
                wc, config, commid ->
            val fac: SensorConnectionServiceFactory = SensorConnectionServiceFactory()
            val msg: Sensor.sensor_message =
                Sensor.sensor_message.newBuilder()
                    .setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_SENSOR)
                    .setSensorOperateType(Sensor.SENSOR_OPERATE_TYPE.enum_SENSOR_OPERATE_TYPE_DEL)
                    .addSensorDataMsg(config)
                    .build()
            writeProtoBufWithControlCommand(fac.getMessage(msg) ,commid)
        }
    }


    @Volatile
    private var commandTimestamp: Long = 0

    /**
     * Id of the workout file being sent; reported with progress and the finish callback and reset
     * on finish or timeout.
     */
    private var currentFileId: Long = 0

    /**
     * Bytes of workout parts already confirmed by the device.
     */
    private var completedBytes: Long = 0

    /**
     * Bytes of the current workout part written so far; folded into completedBytes on confirmation
     * and set to 0 on error.
     */
    private var sentWorkoutPartBytes: Long = 0

    /**
     * Type of the workout file in flight; set back to the invalid value when the file finishes or
     * times out.
     */
    private var workoutFileType: Training.TRAINING_FILE_TYPE = Training.TRAINING_FILE_TYPE.enum_TRAINING_FILE_TYPE_INVALIDE


    /**
     * The exit reply reports its status through onExitSensorPageResult.
     */
    fun exitSensorPage() {
        enqueueCommand<Any?>(WriteCommand.ExitSensorPage, function = { writeCommand, data, timeout ->
            val bytes = SensorConnectionServiceFactory().getMessage(
                Sensor.sensor_message.newBuilder().setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_SENSOR)
                    .setSensorOperateType(Sensor.SENSOR_OPERATE_TYPE.enum_SENSOR_OPERATE_TYPE_EXIT).build()
            )
            writeProtoBufWithControlCommand(bytes, timeout)
        })
    }


    /**
     * 读取设备状态
     */
    fun readDeviceStatus() {
        // Status arrives with the send operation and goes to both the received callback and
        // deviceStatusListener.
        enqueueCommand<Any?>(WriteCommand.ReadDeviceStatus, function = { writeCommand, data, timeout ->
            val bytes = DeviceStatusServiceFactory()
                .getMessage(DevStatus.DEV_STATUS_OPERATE_TYPE.enum_DEV_STATUS_OPERATE_TYPE_GET)
            writeProtoBufWithControlCommand(bytes, timeout)
        })
    }

    /**
     * 写入星历数据
     */
    fun writeEphemerisData(weatherData: WeatherData) {
        // Ephemeris contents are cut into parts of the device's file MTU size, or 0x1000 (4096)
        // bytes; missing contents queue nothing.
        val tempList = weatherData.ephemerisData?.contents?.toList()?.chunked(
            igpDeviceType?.sendFileMtuSize ?: 0x1000
        )
        tempList?.let {
            it.forEachIndexed { index, ints ->
                val command = if (index == it.size - 1) WriteCommand.SendEphemerisComplete else WriteCommand.SendEphemeris
                // Each part goes out as weather data holding only the ephemeris, with the original
                // file name and GPS types and this part's bytes.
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
                // Forced strict, so a part stays at its queue head until confirmed: a non-zero
                // status re-runs it and status 0 polls it. The header is written after the payload
                // and the 6000 ms timeout armed after the header.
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
                                taskContainers[if (igpDeviceType!!.generation > 2) mFourthRxCharacteristic else mRxCharacteristic]!!.let { container ->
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
        // Auto-upload settings go as a cycling-data request built from the given message.
        enqueueCommand(WriteCommand.SetWiFiUpload, wifiUploadData, function = { writeCommand, data, timeout ->
            val bytes = CyclingDataServiceFactory().getMessage(
                CyclingData.CYCLING_DATA_OPERATE_TYPE.enum_CYCLING_DATA_OPERATE_TYPE_AUTO_UPLOAD,
                arrayOf(),
                null,
                data,
                null
            )
            writeProtoBufWithControlCommand(bytes, timeout)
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
        // fileContent is boxed into a list so it can be chunked; parts are the device's file MTU
        // size or 0x1000 bytes.
        val fileBytesList = fileContent.toList()
        val tempList = fileBytesList.chunked(
            igpDeviceType?.sendFileMtuSize ?: 0x1000
        )

        // Same part scheme as route plans: middle parts are SendWorkoutFile, the last
        // SendWorkoutFileComplete, and an empty file queues nothing.
        tempList.forEachIndexed { index, ints ->
            val command = if (index == tempList.size - 1) WriteCommand.SendWorkoutFileComplete else WriteCommand.SendWorkoutFile
            val dataTemp = WorkoutFileData(
                id, name, fileType, ints.toByteArray(), period, trainingObjectMessage, type, time
            )
            // Forced strict, so each part waits at its queue head for the training add-file
            // confirmation.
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
                writeCharacteristic(if (igpDeviceType!!.generation > 2) mFourthRxCharacteristic else mRxCharacteristic, contentBytes.first).split(
                    SendDataSplitter {
                        // sentWorkoutPartBytes grows by each packet's byte count. The reported
                        // progress is sentWorkoutPartBytes plus completedBytes.
                        sentWorkoutPartBytes += it.toLong()
                        // Progress is cumulative over the whole file: after a confirmed 4096-byte
                        // part and 500 bytes of the next, 4596 is reported.
                        sendWorkoutProgressListener?.onProgressChange(
                            currentFileId, sentWorkoutPartBytes + completedBytes
                        )
                    }
                ).done {
                    // Header after payload, with its CRC refreshed, then a 6000 ms timeout.
                    writeCharacteristic(mControlRxCharacteristic, BaseFactory.updateCRC(byteArray))
                        .done {
                            // The container matches the one dispatchOperation queued the part on.
                            val container = if (igpDeviceType!!.generation > 2) taskContainers[mFourthRxCharacteristic]!!
                            else taskContainers[mRxCharacteristic]!!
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
     * range picks the slice of the workout list; the reply goes to onReadWorkoutListByRange, with
     * an empty training_message on parse failure.
     */
    fun readWorkoutListByRange(range: Common.file_list_get_message) {
        enqueueCommand(WriteCommand.ReadWorkoutListByRange, range, function = { writeCommand, data, timeout ->
            val bytes = WorkoutServiceFactory().getMessage(
                Common.SERVICE_OPERATE_TYPE.enum_SERVICE_OPERATE_TYPE_GET,
                Training.TRAINING_SUB_OPERATE_TYPE.enum_TRAINING_SUB_OPERATE_TYPE_GET_LIST,
                trainListGetMessage = data
            )
            writeProtoBufWithControlCommand(bytes, timeout, characteristic = if (igpDeviceType!!.generation > 2) mFourthRxCharacteristic!! else mRxCharacteristic!!)
        })
    }

    /**
     * 向设备发送要使用的训练课程。
     * @param workout 训练课程文件数据。
     */
    fun sendUseWorkout(workout: WorkoutFileData) {
        enqueueCommand(WriteCommand.SendUseWorkout, workout) { _, data, commandId ->
            var (messageBytes, messageBytes2) = WorkoutServiceFactory().getMessage(
                Common.SERVICE_OPERATE_TYPE.enum_SERVICE_OPERATE_TYPE_SET,
                Training.TRAINING_SUB_OPERATE_TYPE.enum_TRAINING_SUB_OPERATE_TYPE_SET_USE,
                data!!.id, data.name, data.period, data.training_object_message,
                data.type, data.time, data.fileType, data.fileData
            )
            // Devices with generation above 2 take training and language messages on
            // mFourthRxCharacteristic, older ones on mRxCharacteristic. Both igpDeviceType
            // and the chosen characteristic are asserted non-null, so this throws if the device
            // type or characteristic is not yet known.
            writeProtoBufWithControlCommand(
                Pair(messageBytes, messageBytes2),
                commandId,
                characteristic = if (igpDeviceType!!.generation > 2) mFourthRxCharacteristic!! else mRxCharacteristic!!
            )
        }
    }
    /**
     * 读取设备的训练模块信息。
     */
    fun readWorkoutModuleInformation() {
        // The module-info reply is parsed as training_message with a fallback carrying the none
        // and invalid operations.
        enqueueCommand<Any>(WriteCommand.ReadWorkoutModuleInformation) { _, _, commandId ->
            var (messageBytes, messageBytes2) = WorkoutServiceFactory().getMessage(
                Common.SERVICE_OPERATE_TYPE.enum_SERVICE_OPERATE_TYPE_GET,
                Training.TRAINING_SUB_OPERATE_TYPE.enum_TRAINING_SUB_OPERATE_TYPE_GET_MODULE_INFO
            )
            writeProtoBufWithControlCommand(
                Pair(messageBytes, messageBytes2),
                commandId,
                characteristic = if (igpDeviceType!!.generation > 2) mFourthRxCharacteristic!! else mRxCharacteristic!!
            )
        }
    }
    /**
     * 读取设备中的训练课程列表信息。
     */
    fun readWorkoutListInformation() {
        // The list-number reply reports the list summary, or an empty one on parse failure.
        enqueueCommand<Any>(WriteCommand.ReadWorkoutListInformation) { _, _, commandId ->
            var (messageBytes, messageBytes2) = WorkoutServiceFactory().getMessage(
                Common.SERVICE_OPERATE_TYPE.enum_SERVICE_OPERATE_TYPE_GET,
                Training.TRAINING_SUB_OPERATE_TYPE.enum_TRAINING_SUB_OPERATE_TYPE_GET_LIST_NUM
            )
            writeProtoBufWithControlCommand(
                Pair(messageBytes, messageBytes2),
                commandId,
                characteristic = if (igpDeviceType!!.generation > 2) mFourthRxCharacteristic!! else mRxCharacteristic!!
            )
        }
    }
    /**
     * 从设备中删除比码训练课程。
     * @param list 要删除的比码训练课程列表。
     */
    fun deleteWorkout(list: List<Training.training_list_message>) {
        // The list captured by the method is sent; the lambda's copy is not read. The reply
        // reports the confirmation status.
        enqueueCommand(WriteCommand.DeleteWorkout, list) { _, _, commandId ->
            val pair = WorkoutServiceFactory().getMessage(
                Common.SERVICE_OPERATE_TYPE.enum_SERVICE_OPERATE_TYPE_DEL,
                Training.TRAINING_SUB_OPERATE_TYPE.enum_TRAINING_SUB_OPERATE_TYPE_DEL_FILE,
                null, null, null, null,
                null, null, null, null,
                list.toMutableList()
            )
            writeProtoBufWithControlCommand(
                Pair(pair.first, pair.second),
                commandId,
                characteristic = if (igpDeviceType!!.generation > 2) mFourthRxCharacteristic!! else mRxCharacteristic!!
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
        callBackFunction.onResponse = modifyResult
        // The callback goes into the shared slot at call time; the set-name reply calls it with
        // true.
        enqueueCommand(WriteCommand.ModifyWorkoutFileName, WorkoutFileData(fileId, fileName, fileType)) { _, data, commandId ->
            val pair = WorkoutServiceFactory().getMessage(
                Common.SERVICE_OPERATE_TYPE.enum_SERVICE_OPERATE_TYPE_SET,
                Training.TRAINING_SUB_OPERATE_TYPE.enum_TRAINING_SUB_OPERATE_TYPE_SET_NAME,
                data?.id, data?.name, null, null, null,
                null, data?.fileType
            )
            writeProtoBufWithControlCommand(
                Pair(pair.first, pair.second),
                commandId,
                characteristic = if (igpDeviceType!!.generation > 2) mFourthRxCharacteristic!! else mRxCharacteristic!!
            )
        }
    }
    /**
     * 向设备发送车队信息。
     *
     * @param teamInformationList 团队信息列表。
     */
    fun sendTeamInformationData(teamInformationList: List<TeamInformationBean>) {
        // No characteristic is passed here, so team information goes to the default (data RX)
        // characteristic for every device generation.
        enqueueCommand(WriteCommand.SendTeamInformation, teamInformationList) { _, list, commandId ->
            writeProtoBufWithControlCommand(TeamInformationServiceFactory().getMessage(list!!), commandId)
        }
    }
    /**
     * 读取当前语言包信息。
     */
    fun readLanguagePackInformation() {
        // The request names the invalid language type because only module information is asked
        // for; the message is built now and queued as the operation data.
        val message = LanguagePack.language_pack_msg.newBuilder()
            .setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_LANGUAGE)
            .setOperateType(Common.SERVICE_OPERATE_TYPE.enum_SERVICE_OPERATE_TYPE_GET)
            .setLanguageSubOperate(LanguagePack.LANGUAGE_PACK_SUB_OPERATE_TYPE.enum_LANG_SUB_OPERATE_TYPE_GET_MODULE_INFO)
            .addLanguagePackInfoMessage(
                LanguagePack.language_pack_info_msg.newBuilder().setLanguageType(Config.LANGUAGE_TYPE.enum_LANGUAGE_TYPE_INVALID).build()
            ).build()
        enqueueCommand(WriteCommand.ReadLanguageInformation, message) { _, languagePackMsg, commandId ->
            val pair = LanguagePackServiceFactory().getMessage(languagePackMsg!!)
            writeProtoBufWithControlCommand(
                pair,
                commandId,
                characteristic = if (igpDeviceType!!.generation > 2) mFourthRxCharacteristic!! else mRxCharacteristic!!
            )
        }
    }
    /**
     * 读取设备的语言包列表。
     */
    fun readLanguagePackList() {
        // Same as readLanguagePackInformation but for the list sub-operation.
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
            writeProtoBufWithControlCommand(
                pair,
                commandId,
                characteristic = if (igpDeviceType!!.generation > 2) mFourthRxCharacteristic!! else mRxCharacteristic!!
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
        // url and language type travel together in one info entry.
        val message = LanguagePack.language_pack_msg.newBuilder()
            .setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_LANGUAGE)
            .setOperateType(Common.SERVICE_OPERATE_TYPE.enum_SERVICE_OPERATE_TYPE_SET)
            .setLanguageSubOperate(LanguagePack.LANGUAGE_PACK_SUB_OPERATE_TYPE.enum_LANG_SUB_OPERATE_TYPE_SET_DOWNLOAD_URL)
            .addLanguagePackInfoMessage(
                LanguagePack.language_pack_info_msg.newBuilder()
                    .setLanguageType(languageType)
                    .setUrl(url).build()
            ).build()
        enqueueCommand(WriteCommand.SetLanguageDownloadUrl, message) { _, languagePackMsg, dataSequence ->
            val pair = LanguagePackServiceFactory().getMessage(languagePackMsg!!)
            writeProtoBufWithControlCommand(
                pair,
                dataSequence,
                characteristic = if (igpDeviceType!!.generation > 2) mFourthRxCharacteristic!! else mRxCharacteristic!!
            )
        }
    }

    /**
     * Pack parts are forced strict and wait at their queue head for the add-pack confirmation; a
     * non-zero status reports failure and re-runs the part. With md5Code given, every part also
     * carries the whole pack size and the MD5 bytes decoded from hex.
     */
    fun addLanguagePack(
        type: Config.LANGUAGE_TYPE,
        content: ByteArray,
        md5Code: String? = null,
        onLanguagePackProgress: ((BluetoothDevice, Int, Boolean) -> Unit)? = null
    ) {
        // The pack is sent in MTU-sized chunks; the last chunk completes the transfer.
        val mtuSize = igpDevice?.sendFileMtuSize ?: 4096
        // 4096 is the part size when the type is unknown: a 9000-byte pack then gives parts of
        // 4096, 4096 and 808.
        val sendList = content.toList().chunked(mtuSize)
        sendList.forEachIndexed { index, byteArray ->
            enqueueCommand(
                if (index != sendList.size - 1) WriteCommand.AddLanguagePack else WriteCommand.AddLanguagePackComplete,
                LanguagePack.language_pack_msg.newBuilder()
                    .setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_LANGUAGE)
                    .setOperateType(Common.SERVICE_OPERATE_TYPE.enum_SERVICE_OPERATE_TYPE_ADD)
                    .setLanguageSubOperate(LanguagePack.LANGUAGE_PACK_SUB_OPERATE_TYPE.enum_LANG_SUB_OPERATE_TYPE_ADD_PACK)
                    .addLanguagePackInfoMessage(
                        if (md5Code == null) {
                            LanguagePack.language_pack_info_msg.newBuilder()
                                .setLanguageType(type)
                                .build()
                        } else {
                            LanguagePack.language_pack_info_msg.newBuilder()
                                .setLanguageType(type)
                                .setPackSize(content.size)
                                .setMd5Code(ByteString.copyFrom(StringUtils.byteFormHex(md5Code)))
                                .build()
                        }
                    )
                    .setContent(ByteString.copyFrom(byteArray.toByteArray()))
                    .build(),
                true
            ) { _, proto, commandId ->
                LanguagePackServiceFactory().getMessage(proto!!).apply {
                    // The characteristic must match dispatchOperation, which queues language-pack
                    // commands on the fourth container for generation above 2.
                    val deviceType = igpDeviceType!!
                    val characteristic: BluetoothGattCharacteristic =
                        if (deviceType.generation > 2) mFourthRxCharacteristic!! else mRxCharacteristic!!
                    writeProtoBufWithControlCommand(this, commandId, characteristic = characteristic)
                    // Progress is reported when each part's write is issued, not when the device
                    // confirms it. With 3 parts the values are 33, 66 and 100, then a final 100
                    // with done true.
                    bluetoothDevice?.let { device ->
                        onLanguagePackProgress?.invoke(device, (index + 1) * 100 / sendList.size, false)
                        if (index == sendList.size - 1) {
                            onLanguagePackProgress?.invoke(device, 100, true)
                        }
                    }
                }
            }
        }

    }

    /**
     * Every given type goes in one delete request.
     */
    fun deleteLanguagePack(vararg type: Config.LANGUAGE_TYPE) {
        val msg = LanguagePack.language_pack_msg.newBuilder()
            .setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_LANGUAGE)
            .setOperateType(Common.SERVICE_OPERATE_TYPE.enum_SERVICE_OPERATE_TYPE_DEL)
            .setLanguageSubOperate(LanguagePack.LANGUAGE_PACK_SUB_OPERATE_TYPE.enum_LANG_SUB_OPERATE_TYPE_DEL_PACK)
            .addAllLanguagePackInfoMessage(type.map {
                LanguagePack.language_pack_info_msg.newBuilder().setLanguageType(it).build()
            })
            .build()
        enqueueCommand(WriteCommand.DeleteLanguagePack, msg) { _, proto, commandId ->
            LanguagePackServiceFactory().getMessage(proto!!).apply {
                val deviceType = igpDeviceType!!
                // Newer device generations take language packs on their own characteristic
                val characteristic: BluetoothGattCharacteristic =
                    if (deviceType.generation > 2) mFourthRxCharacteristic!! else mRxCharacteristic!!
                writeProtoBufWithControlCommand(this, commandId, characteristic = characteristic)
            }
        }
    }

    /**
     * Language selection is a config-service request on the default characteristic, unlike the
     * language-pack requests.
     */
    fun setLanguagePack(type: Config.LANGUAGE_TYPE) {
        val msg = Config.config_msg.newBuilder()
            .setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_CONFIG)
            .setConfigSeviceType(Config.CONFIG_SERVICE_TYPE.enum_CONFIG_SERVICE_TYPE_LANG)
            .setConfigOperateType(Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_SET)
            .setLanguageMessage(Config.language_msg.newBuilder().setCurLanguage(type).build())
            .build()
        enqueueCommand(WriteCommand.SetLanguagePack, msg) { _, proto, commandId ->
            ComputerConfigureServiceFactory().getMessage(proto!!).apply {
                writeProtoBufWithControlCommand(this, commandId)
            }
        }
    }

    /**
     * The read sends the invalid language type as a placeholder; the reply is parsed for the
     * current language, with invalid as the fallback.
     */
    fun readLanguagePack() {
        val msg = Config.config_msg.newBuilder()
            .setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_CONFIG)
            .setConfigSeviceType(Config.CONFIG_SERVICE_TYPE.enum_CONFIG_SERVICE_TYPE_LANG)
            .setConfigOperateType(Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_GET)
            .setLanguageMessage(
                Config.language_msg.newBuilder()
                    .setCurLanguage(Config.LANGUAGE_TYPE.enum_LANGUAGE_TYPE_INVALID)
                    .build()
            )
            .build()
        enqueueCommand(WriteCommand.ReadLanguagePack, msg) { _, proto, commandId ->
            ComputerConfigureServiceFactory().getMessage(proto!!).apply {
                writeProtoBufWithControlCommand(this, commandId)
            }
        }
    }

    /**
     * Alarm, lap, key, auto and sound reads come back with the config GET operation, not SEND as
     * for user, bike, page and unit.
     */
    fun readAlarmConfig() {
        val msg = Config.config_msg.newBuilder()
            .setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_CONFIG)
            .setConfigSeviceType(Config.CONFIG_SERVICE_TYPE.enum_CONFIG_SERVICE_TYPE_ALARM)
            .setConfigOperateType(Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_GET)
            .build()
        enqueueCommand(WriteCommand.ReadAlarmConfig, msg) { _, proto, commandId ->
            ComputerConfigureServiceFactory().getMessage(proto!!).apply {
                writeProtoBufWithControlCommand(this, commandId)
            }
        }
    }

    /**
     * All alarm entries go in one set request.
     */
    fun writeAlarmConfig(vararg configs: Config.alarm_msg) {
        val msg = Config.config_msg.newBuilder()
            .setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_CONFIG)
            .setConfigSeviceType(Config.CONFIG_SERVICE_TYPE.enum_CONFIG_SERVICE_TYPE_ALARM)
            .setConfigOperateType(Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_SET)
            .addAllAlarmMessage(configs.asIterable())
            .build()
        enqueueCommand(WriteCommand.WriteAlarmConfig, msg) { _, proto, commandId ->
            ComputerConfigureServiceFactory().getMessage(proto!!).apply {
                writeProtoBufWithControlCommand(this, commandId)
            }
        }
    }

    /**
     * The lap read reply falls back to one entry with the invalid lap type on parse failure.
     */
    fun readLapConfig() {
        val msg = Config.config_msg.newBuilder()
            .setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_CONFIG)
            .setConfigSeviceType(Config.CONFIG_SERVICE_TYPE.enum_CONFIG_SERVICE_TYPE_LAP)
            .setConfigOperateType(Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_GET)
            .build()
        enqueueCommand(WriteCommand.ReadLapConfig, msg) { _, proto, commandId ->
            ComputerConfigureServiceFactory().getMessage(proto!!).apply {
                writeProtoBufWithControlCommand(this, commandId)
            }
        }
    }

    /**
     * All lap entries go in one set request.
     */
    fun writeLapConfig(vararg configs: Config.lap_msg) {
        val msg = Config.config_msg.newBuilder()
            .setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_CONFIG)
            .setConfigSeviceType(Config.CONFIG_SERVICE_TYPE.enum_CONFIG_SERVICE_TYPE_LAP)
            .setConfigOperateType(Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_SET)
            .addAllLapMessage(configs.asIterable())
            .build()
        enqueueCommand(WriteCommand.WriteLapConfig, msg) { _, proto, commandId ->
            ComputerConfigureServiceFactory().getMessage(proto!!).apply {
                writeProtoBufWithControlCommand(this, commandId)
            }
        }
    }

    /**
     * Generation above 2 sends on the third RX characteristic, where dispatchOperation also queued
     * this command; with no type nothing is sent.
     */
    fun readLogNumber() {
        enqueueCommand<Any?>(WriteCommand.ReadLogNumber) { _, _, commandId ->
            LogServiceFactory().getMessage(
                Common.SERVICE_OPERATE_TYPE.enum_SERVICE_OPERATE_TYPE_GET,
                com.melnevel.blelib.bean.Log.LOG_SUB_OPERATE_TYPE.enum_LOG_NUMBER_GET
            ).apply {
                igpDeviceType?.let {
                    if (it.generation > 2) {
                        writeProtoBufWithControlCommand(this, commandId, characteristic = mThirdRxCharacteristic!!)
                    } else {
                        writeProtoBufWithControlCommand(this, commandId)
                    }
                }
            }
        }
    }

    /**
     * Log content arrives in parts gathered in logDataBuffer and is reported once the last part
     * comes.
     */
    fun readLog() {
        enqueueCommand<Any?>(WriteCommand.ReadLog) { _, _, commandId ->
            LogServiceFactory().getMessage(
                Common.SERVICE_OPERATE_TYPE.enum_SERVICE_OPERATE_TYPE_GET,
                com.melnevel.blelib.bean.Log.LOG_SUB_OPERATE_TYPE.enum_LOG_GET
            ).apply {
                igpDeviceType?.let {
                    if (it.generation > 2) {
                        writeProtoBufWithControlCommand(this, commandId, characteristic = mThirdRxCharacteristic!!)
                    } else {
                        writeProtoBufWithControlCommand(this, commandId)
                    }
                }

            }
        }
    }

    /**
     * The manufacturer requests use the default characteristic; factory replies without a
     * dedicated branch are parsed as factory_msg and reported through onReadFactoryDebugMessage.
     */
    fun readSenorInformation() {
        enqueueCommand<Any?>(WriteCommand.ReadSensorInformation) { _, proto, commandId ->
            ManufacturerServiceFactory().getMessage(Factory.FACTORY_OPERATE_TYPE.enum_FACTORY_OPERATE_TYPE_SENSOR_GET).apply {
                igpDeviceType?.let {
                    writeProtoBufWithControlCommand(this, commandId)
                }
            }
        }
    }

    fun readMemoryInformation() {
        enqueueCommand<Any?>(WriteCommand.ReadMemoryInformation) { _, proto, commandId ->
            ManufacturerServiceFactory().getMessage(Factory.FACTORY_OPERATE_TYPE.enum_FACTORY_OPERATE_TYPE_MEMORY_GET).apply {
                igpDeviceType?.let {
                    writeProtoBufWithControlCommand(this, commandId)
                }
            }
        }
    }


    @Volatile
    private var lastTimestamp: Long = 0

    /**
     * One of several factory reads with the same pattern: build the message, then send only when
     * the type is known.
     */
    fun readBatteryInformation() {
        enqueueCommand(WriteCommand.ReadBatteryInformation) { command, _, timestamp ->

            val message = ManufacturerServiceFactory()
                .getMessage(Factory.FACTORY_OPERATE_TYPE.enum_FACTORY_OPERATE_TYPE_BATTARY_GET)

            // With igpDeviceType null, the message is still built but nothing is sent for this
            // queued command.
            if (igpDeviceType != null) {
                writeProtoBufWithControlCommand(message, timestamp)
            }
        }
    }

    fun readSunriseAndSunsetTime() {
        enqueueCommand(WriteCommand.ReadSunriseAndSunsetTime) { command, _, timestamp ->

            val message = ManufacturerServiceFactory()
                .getMessage(Factory.FACTORY_OPERATE_TYPE.enum_FACTORY_OPERATE_TYPE_SUN_TIME_GET)

            if (igpDeviceType != null) {
                writeProtoBufWithControlCommand(message, timestamp)
            }
        }
    }

    fun readRTC() {
        enqueueCommand(WriteCommand.ReadRTC) { command, _, timestamp ->

            val message = ManufacturerServiceFactory()
                .getMessage(Factory.FACTORY_OPERATE_TYPE.enum_FACTORY_OPERATE_TYPE_RTC_GET)

            if (igpDeviceType != null) {
                writeProtoBufWithControlCommand(message, timestamp)
            }
        }
    }

    fun readFilter() {
        enqueueCommand(WriteCommand.ReadFilter) { command, _, timestamp ->

            val message = ManufacturerServiceFactory()
                .getMessage(Factory.FACTORY_OPERATE_TYPE.enum_FACTORY_OPERATE_TYPE_FILTER_GET)

            if (igpDeviceType != null) {
                writeProtoBufWithControlCommand(message, timestamp)
            }
        }
    }

    fun readGPSControlCommand() {
        enqueueCommand(WriteCommand.ReadGPSControlCommand) { command, _, timestamp ->

            val message = ManufacturerServiceFactory()
                .getMessage(Factory.FACTORY_OPERATE_TYPE.enum_FACTORY_OPERATE_TYPE_GPS_CONTROL_CMD_GET)

            if (igpDeviceType != null) {
                writeProtoBufWithControlCommand(message, timestamp)
            }
        }
    }

    fun readGPSGNSS() {
        enqueueCommand(WriteCommand.ReadGPSGNSS) { command, _, timestamp ->

            val message = ManufacturerServiceFactory()
                .getMessage(Factory.FACTORY_OPERATE_TYPE.enum_FACTORY_OPERATE_TYPE_GPS_GNSS_GET)

            if (igpDeviceType != null) {
                writeProtoBufWithControlCommand(message, timestamp)
            }
        }
    }

    /**
     * The message captured by the method is sent, not the lambda's data argument; the setters
     * below do the same.
     */
    fun setGPSGNSS(gpsGnssMessage: Factory.gps_gnss_message) {
        enqueueCommand(WriteCommand.SetGPSGNSS, gpsGnssMessage) { command, _, timestamp ->

            val message = ManufacturerServiceFactory()
                .getMessage(Factory.FACTORY_OPERATE_TYPE.enum_FACTORY_OPERATE_TYPE_GPS_GNSS_SET, gnss = gpsGnssMessage)

            if (igpDeviceType != null) {
                writeProtoBufWithControlCommand(message, timestamp)
            }
        }
    }

    fun readGPSDynamic() {
        enqueueCommand(WriteCommand.ReadGPSDynamic) { command, _, timestamp ->

            val message = ManufacturerServiceFactory()
                .getMessage(Factory.FACTORY_OPERATE_TYPE.enum_FACTORY_OPERATE_TYPE_GPS_DYNAMIC_GET)

            if (igpDeviceType != null) {
                writeProtoBufWithControlCommand(message, timestamp)
            }
        }
    }

    /**
     * The simulate reply has its own branch reporting success.
     */
    fun simulateFitFile(simFitMsg: Factory.sim_fit_message) {
        enqueueCommand(WriteCommand.SimulateFitFile, simFitMsg) { command, _, timestamp ->

            val message = ManufacturerServiceFactory()
                .getMessage(Factory.FACTORY_OPERATE_TYPE.enum_FACTORY_OPERATE_TYPE_SIM_FIT_SET, sim = simFitMsg)

            if (igpDeviceType != null) {
                writeProtoBufWithControlCommand(message, timestamp)
            }
        }
    }

    fun setCoordinate(gpsCoordinateMsg: Factory.gps_coordinate_message) {
        enqueueCommand(WriteCommand.SetCoordinate, gpsCoordinateMsg) { command, _, timestamp ->

            val message = ManufacturerServiceFactory()
                .getMessage(Factory.FACTORY_OPERATE_TYPE.enum_FACTORY_OPERATE_TYPE_GPS_COORDINATE_SET, gps = gpsCoordinateMsg)

            if (igpDeviceType != null) {
                writeProtoBufWithControlCommand(message, timestamp)
            }
        }
    }

    fun setSunTime(sunTimeMsg: Factory.sun_time_message) {
        enqueueCommand(WriteCommand.SetSunTime, sunTimeMsg) { command, _, timestamp ->

            val message = ManufacturerServiceFactory()
                .getMessage(Factory.FACTORY_OPERATE_TYPE.enum_FACTORY_OPERATE_TYPE_SUN_TIME_SET, sun = sunTimeMsg)

            if (igpDeviceType != null) {
                writeProtoBufWithControlCommand(message, timestamp)
            }
        }
    }

    fun setPowerSavingTime(powerSaveMsg: Factory.power_save_message) {
        enqueueCommand(WriteCommand.SetPowerSavingTime, powerSaveMsg) { command, _, timestamp ->

            val message = ManufacturerServiceFactory()
                .getMessage(Factory.FACTORY_OPERATE_TYPE.enum_FACTORY_OPERATE_TYPE_POWER_SAVE_TIME_SET, power = powerSaveMsg)

            if (igpDeviceType != null) {
                writeProtoBufWithControlCommand(message, timestamp)
            }
        }
    }

    fun setRTC(rtcMsg: Factory.rtc_message) {
        enqueueCommand(WriteCommand.SetRTC, rtcMsg) { command, _, timestamp ->

            val message = ManufacturerServiceFactory()
                .getMessage(Factory.FACTORY_OPERATE_TYPE.enum_FACTORY_OPERATE_TYPE_RTC_SET, rtc = rtcMsg)

            if (igpDeviceType != null) {
                writeProtoBufWithControlCommand(message, timestamp)
            }
        }
    }

    fun setFilter(filterMsg: Factory.filter_message) {
        enqueueCommand(WriteCommand.SetFilter, filterMsg) { command, _, timestamp ->

            val message = ManufacturerServiceFactory()
                .getMessage(Factory.FACTORY_OPERATE_TYPE.enum_FACTORY_OPERATE_TYPE_FILTER_SET, filter = filterMsg)

            if (igpDeviceType != null) {
                writeProtoBufWithControlCommand(message, timestamp)
            }
        }
    }

    /**
     * The control-set reply has its own branch reporting success.
     */
    fun setControlCommand(controlMsg: Factory.control_message) {
        enqueueCommand(WriteCommand.SetControlCommand, controlMsg) { command, _, timestamp ->

            val message = ManufacturerServiceFactory()
                .getMessage(Factory.FACTORY_OPERATE_TYPE.enum_FACTORY_OPERATE_TYPE_CONTROL_SET, command = controlMsg)

            if (igpDeviceType != null) {
                writeProtoBufWithControlCommand(message, timestamp)
            }
        }
    }

    /**
     * Built now and queued as the operation data; the reply goes to the key branch of the config
     * handler.
     */
    fun readKeySetting() {
        val configMsg = Config.config_msg.newBuilder()
            .setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_CONFIG)
            .setConfigSeviceType(Config.CONFIG_SERVICE_TYPE.enum_CONFIG_SERVICE_TYPE_KEY)
            .setConfigOperateType(Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_GET)
            .build()

        enqueueCommand(WriteCommand.ReadKeySetting, configMsg) { command, configMsg, timestamp ->

            val keyMessageFactory = ComputerConfigureServiceFactory()
            val message = keyMessageFactory.getMessage(configMsg!!)

            // Config requests go out without the igpDeviceType check that guards the factory
            // commands, so they are sent even while igpDeviceType is null.
            writeProtoBufWithControlCommand(message, timestamp)
        }
    }

    /**
     * Unlike readKeySetting, this builds the message inside the executor. The GET reply is
     * reported as the whole config_msg, with a fallback carrying the none operation.
     */
    fun readSoundSetting() {
        enqueueCommand(WriteCommand.ReadSoundSetting) { command, _, timestamp ->

            val configMsg = Config.config_msg.newBuilder()
                .setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_CONFIG)
                .setConfigSeviceType(Config.CONFIG_SERVICE_TYPE.enum_CONFIG_SERVICE_TYPE_SOUND)
                .setConfigOperateType(Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_GET)
                .build()

            val keyMessageFactory = ComputerConfigureServiceFactory()
            val message = keyMessageFactory.getMessage(configMsg)

            writeProtoBufWithControlCommand(message, timestamp)
        }
    }

    /**
     * 读取自动设置
     */
    fun readAutomaticSetting() {
        // The read reply lists automatic settings; a parse failure reports one empty entry.
        val configMessage =
            Config.config_msg.newBuilder().setServiceType(service_type_index.enum_SERVICE_TYPE_INDEX_CONFIG)
                .setConfigSeviceType(enum_CONFIG_SERVICE_TYPE_AUTO)
                .setConfigOperateType(enum_CONFIG_OPERATE_TYPE_GET).build()
        enqueueCommand(WriteCommand.ReadAutomaticSetting, configMessage) { _, data, commandId ->
            val serviceFactory = ComputerConfigureServiceFactory()
            val computerConfigureService = serviceFactory.getMessage(data!!)
            writeProtoBufWithControlCommand(computerConfigureService, commandId)
        }
    }


    /**
     * 写入按键设置
     */
    fun writeKeySetting(vararg configs: key_set_msg) {
        // All key entries go in one set request.
        val configMessage =
            Config.config_msg.newBuilder().setServiceType(service_type_index.enum_SERVICE_TYPE_INDEX_CONFIG)
                .setConfigSeviceType(enum_CONFIG_SERVICE_TYPE_KEY)
                .setConfigOperateType(enum_CONFIG_OPERATE_TYPE_SET)
                .addAllKeySetMessage(configs.asIterable()).build()
        enqueueCommand(WriteCommand.WriteKeySetting, configMessage) { _, data, commandId ->
            val serviceFactory = ComputerConfigureServiceFactory()
            val computerConfigureService = serviceFactory.getMessage(data!!)
            writeProtoBufWithControlCommand(computerConfigureService, commandId)
        }
    }

    /**
     * 写入声音设置
     */
    fun writeSoundSetting(soundSetMsg: sound_set_msg) {
        // One sound entry per request.
        val configMessage =
            Config.config_msg.newBuilder().setServiceType(service_type_index.enum_SERVICE_TYPE_INDEX_CONFIG)
                .setConfigSeviceType(enum_CONFIG_SERVICE_TYPE_SOUND)
                .setConfigOperateType(enum_CONFIG_OPERATE_TYPE_SET)
                .addSoundSetMessage(soundSetMsg).build()
        enqueueCommand(WriteCommand.WriteSoundSetting, configMessage) { _, data, commandId ->
            val serviceFactory = ComputerConfigureServiceFactory()
            val computerConfigureService = serviceFactory.getMessage(data)
            writeProtoBufWithControlCommand(computerConfigureService, commandId)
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
            writeProtoBufWithControlCommand(computerConfigureService, commandId)
        }
    }

    /**
     * 写入车轮直径设置
     */
    fun writeWheelDiameterSetting(wheelDiameter: Int, result: (BluetoothDevice, Boolean) -> Unit) {
        // The result callback goes into the shared slot at call time, and the set reply calls it
        // with the confirmation status.
        callBackFunction.onResponse = result
        val configMessage =
            Config.config_msg.newBuilder().setServiceType(service_type_index.enum_SERVICE_TYPE_INDEX_CONFIG)
                .setConfigSeviceType(enum_CONFIG_SERVICE_TYPE_WHEEL)
                .setConfigOperateType(enum_CONFIG_OPERATE_TYPE_SET)
                .setWheelDia(wheelDiameter).build()
        enqueueCommand(WriteCommand.WriteWheelDiameterSetting, configMessage) { _, data, commandId ->
            val serviceFactory = ComputerConfigureServiceFactory()
            val computerConfigureService = serviceFactory.getMessage(data)
            writeProtoBufWithControlCommand(computerConfigureService, commandId)
        }
    }

    /**
     * 读取车轮直径设置
     */
    fun readWheelDiameterSetting(onReadWheelDiameterCallback: (BluetoothDevice, wheelDiameter: Int) -> Unit) {
        // The read callback has its own slot; it is not called when the reply fails to parse.
        callBackFunction.onReadWheelDiameterSetting = onReadWheelDiameterCallback
        enqueueCommand(WriteCommand.ReadWheelDiameterSetting) { _, _, commandId ->
            val serviceFactory = ComputerConfigureServiceFactory()
            val computerConfigureService = serviceFactory.getMessage(
                Config.config_msg.newBuilder().setServiceType(service_type_index.enum_SERVICE_TYPE_INDEX_CONFIG)
                    .setConfigSeviceType(enum_CONFIG_SERVICE_TYPE_WHEEL)
                    .setConfigOperateType(enum_CONFIG_OPERATE_TYPE_GET).build()
            )
            writeProtoBufWithControlCommand(computerConfigureService, commandId)
        }
    }

    /**
     * Handles every data notification. The packet is appended to the buffer of the container whose
     * current command expects data, and a silence timer is armed; the reply is finished by the
     * control header or, for raw devices, by that timer. Commands expecting no data end the
     * current operation here.
     */
    fun onDataTxReceived(device: BluetoothDevice, data: Data, characteristic: BluetoothGattCharacteristic) {
        // 根据特征选择对应的接收特征
        val currentTaskContainer = taskContainers[
            if (characteristic == mThirdTxCharacteristic) mThirdRxCharacteristic else if (characteristic == mFourthTxCharacteristic) mFourthRxCharacteristic else mRxCharacteristic
        ]!!

        // 执行接收数据逻辑
        currentTaskContainer.apply {
            // Giving the running operation a fresh id on every packet makes any command-send
            // timeout armed with its old id a no-op, so a long transfer is not cut off while data
            // still flows.
            containerCurrentOperation?.commandID = commandId++
            when (containerCommandStatus) {
                // A reset reply carries nothing to parse; the switch falls through to
                // continueDrive.
                WriteCommand.Rest -> {
                    log("rest", "succes")
                }
                WriteCommand.IDLE -> {
                    // Unsolicited data: buffered and stamped so it is handed to the Received
                    // timeout if nothing follows.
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

                WriteCommand.ReadActivity -> {
                    // Each packet takes a new stamp; the timer armed for the previous packet finds
                    // a newer stamp and does nothing, so only silence after the last packet ends
                    // the read.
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
                    // Progress counts bytes buffered in this container plus content already moved
                    // to byteBuffer.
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
                // ReadID, WriteID and WriteManufacturerName replies are one packet each; they are
                // reported and the switch falls through to continueDrive.
                WriteCommand.ReadID -> {
                    log("read id", "succes")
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
                    // Protobuf replies: the payload is buffered and normally drained when the
                    // control header arrives, which also changes the stamp and so voids this
                    // timer.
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
                    // Config-service replies are buffered the same way.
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
            // Reached for Rest, the single-packet replies and any status not listed; the current
            // operation ends and the next queued one starts.
            continueDrive()
        }
    }
    /**
     * Log content gathered across parts until the part with end type 3.
     */
    private val logDataBuffer: LinkedList<Byte> = LinkedList()

    /**
     * Timestamp of the real-time trace in progress; it names the file the FIT parts are appended
     * to.
     */
    private var lastActivityTime: Long = 0
    /**
     * Handles each control header. A first byte of 3 marks a request from the device; otherwise
     * the header ends a reply, the buffered payload is taken from the container chosen by
     * checkDataChannel, and the handler parses it by service and operation, calls back, may
     * acknowledge, and advances the queue unless a branch returns early.
     */
    @Synchronized
    fun onControlTxReceived(
            device: BluetoothDevice,
            data: Data,
            characteristic: BluetoothGattCharacteristic
    ) {
        // Ignore route plan responses whose operation byte is 2 or 1
        if (data.value!![0] == 2.toByte()
                && data.value!![1] == Common.service_type_index.enum_SERVICE_TYPE_INDEX_ROUTE_PLAN.number.toByte()
        ) {
            // Only the fifth byte is checked; returning leaves the sequence counter, buffer and
            // queue untouched.
            when (data.value!![4]) {
                2.toByte() -> {
                    return
                }

                1.toByte() -> {
                    return
                }
            }
        }

        // Bumping the counter changes the stamp, so the data-receive timer armed by the last data
        // packet does nothing when it fires.
        currentCommandId = sequenceCounter
        sequenceCounter++

        // Parse transmit struct
        val commonReceiveStruct = TransmitCompleteCommand(data.value!!)
        // Asserts that the container chosen by checkDataChannel exists.
        val taskContainer = taskContainers[characteristic]!!

        // Requests from the device only trigger callbacks: weather or ephemeris requests, or a
        // cycling status change. Buffer and queue are left alone.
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
                    // Maps the status byte to cycling states; any other value becomes Unknown.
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
            // The data handlers append to this stream under containerLock, so it is read and reset
            // under the same lock. The lock is not held across the awaited writes below, whose
            // completion is delivered on the thread that runs those handlers.
            val lastValue = synchronized(containerLock) {
                taskContainer.containerByteArrayOutputStream.toByteArray().also { taskContainer.containerByteArrayOutputStream.reset() }
            }
            // FIT transfers log only the running byte count instead of the payload.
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
                        // Status 1 in a confirm header means the device failed to decode the
                        // request.
                        convert.status == 1.toByte()
                    } else {
                        false
                    }
            decodeStatus.let { log("Device decode status：", if (it) "fail" else "success") }

            // Strict-mode retry: the running operation gets a fresh id so its old timeout is void,
            // and continueDrive without poll re-runs it from the queue head. Any reply whose
            // operation value equals the route-plan file-send value is excluded, whatever its
            // service.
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
                        // This acknowledgement is a ConfirmCommand with -1 in both sub fields and
                        // status 0; await blocks this worker thread until the write completes.
                        CyclingData.CYCLING_DATA_OPERATE_TYPE.enum_CYCLING_DATA_OPERATE_TYPE_LIST_SEND.number.toByte() -> {
                            // Read activity list
                            mReceivedCallback?.onReadActivityReceived(
                                    device,
                                    igpDevice!!.parseActivityList(lastValue)
                            )
                            writeCharacteristic(
                                    mControlRxCharacteristic,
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
                            // Status 23 is reported as the WiFiUsing error; any other status only
                            // advances the queue.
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
                            // A part is accepted only when both its CRC8 and its length match the
                            // header.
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
                                    // A part that fails to decode is acknowledged with status 0,
                                    // and the handler returns without buffering or advancing.
                                    data = cycling_data_msg.parseFrom(lastValue)
                                } catch (e: InvalidProtocolBufferException) {
                                    log(
                                            "PB decode failed",
                                            " this file will be repeat sync"
                                    )
                                    writeCharacteristic(
                                            mControlRxCharacteristic,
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
                                // The file id comes from the first flag entry of each part.
                                val fileId: Long =
                                        data.cyclingDataFileFlagMsgList.first().timestamp.toLong()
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
                                                mControlRxCharacteristic,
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
                                                mControlRxCharacteristic,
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
                                                    mControlRxCharacteristic,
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
                                                    mControlRxCharacteristic,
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
                                                mControlRxCharacteristic,
                                                ConfirmCommand(
                                                        commonReceiveStruct.mainService,
                                                        (-1).toByte(),
                                                        commonReceiveStruct.mainOperation,
                                                        (-1).toByte(),
                                                        0.toByte()
                                                ).getByte()
                                        ).await()
                                        // Without FIT checks the file is reported, acknowledged
                                        // and the container advanced here, so the shared
                                        // acknowledgement below is not sent a second time.
                                        taskContainer.continueDrive(strictMode)
                                        return
                                    }
                                    // Reached only for a final part that passed both FIT checks.
                                    mReceivedCallback?.onReadActivityFitFileComplete(
                                            device,
                                            fileId,
                                            endByte,
                                            true
                                    )
                                }

                                // Every accepted part is acknowledged; intermediate parts then
                                // return, keeping the operation current for the next part.
                                writeCharacteristic(
                                        mControlRxCharacteristic,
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
                                // A CRC or length mismatch is answered with status 1, so the same
                                // part is expected again; the operation stays current.
                                writeCharacteristic(
                                        mControlRxCharacteristic,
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

                        // List summary reply; a parse failure reports an empty summary.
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

                                // Reject echoes every header field back with status 0.
                                Ins.INS_OPERATE_TYPE.enum_INS_OPERATE_TYPE_REJECT_CALL.number.toByte() -> {
                                    mReceivedCallback?.onPhoneCallReject(device)
                                    writeCharacteristic(
                                            mControlRxCharacteristic,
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
                        // A back-service GET header asks for environment information; it is
                        // checked separately from the ephemeris branch below.
                        Back.BACK_OPERATE_TYPE.enum_BACK_OPERATE_TYPE_GET.number.toByte() -> {
                            mReceivedCallback?.onRequestEnvironmentInformation(device)
                        }
                    }

                    when (commonReceiveStruct.secondService) {
                        Back.BACK_SERVICE_TYPE.enum_BACK_SERVICE_TYPE_EPHEMERIS.number.toByte() -> {
                            when (commonReceiveStruct.mainOperation) {
                                Back.BACK_OPERATE_TYPE.enum_BACK_OPERATE_TYPE_SEND.number.toByte() -> {
                                    // Status 0 polls the confirmed ephemeris part; the last part
                                    // also reports completion. Any other status leaves the part at
                                    // its head so it runs again.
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
                            // Waits 100 ms on this worker thread before checking the part.
                            sleep(100).await()
                            // A CRC or length mismatch is answered with status 1 and nothing is
                            // written to the file.
                            if (CRC8.calcCrc8(lastValue) != commonReceiveStruct.protoBufCRC || lastValue.size != commonReceiveStruct.dataSize) {
                                log("SDK revice part RTT data ", "reply Fail to computer")
                                writeCharacteristic(
                                        mControlRxCharacteristic,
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
                                // Parts append to a file in the app's external files directory
                                // named after the trace timestamp, so a reused timestamp appends
                                // to the old file.
                                val activityFile = File(context.getExternalFilesDir(null), lastActivityTime.toString())
                                if(!activityFile.exists()) {
                                    activityFile.createNewFile()
                                }
                                FileOutputStream(activityFile, true).use { outputStream ->
                                    outputStream.write(cache)
                                }

                                log("SDK revice part RTT data ", "reply OK to computer")
                                writeCharacteristic(
                                        mControlRxCharacteristic,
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

                        // Reports the whole file gathered so far; the branch then falls through to
                        // advance the queue.
                        RealTimeTrace.REAL_TIME_TRACE_OPERATE_TYPE.enum_REAL_TIME_TRACE_OPERATE_TYPE_FINISH.number.toByte() -> {
                            val activityFile = File(context.getExternalFilesDir(null), lastActivityTime.toString())
                            mReceivedCallback?.onRealTimeTrackingDataReceived(device, lastActivityTime, activityFile.readBytes())
                        }

                        RealTimeTrace.REAL_TIME_TRACE_OPERATE_TYPE.enum_REAL_TIME_TRACE_OPERATE_TYPE_END.number.toByte() -> {
                            val message = RealTimeTrace.real_time_trace_msg.parseFrom(lastValue)
                            val cache = message.realTimeTraceFitMsg.fitContent.toByteArray()
                            val activityFile = File(context.getExternalFilesDir(null), lastActivityTime.toString())
                            // Example: a 14-byte header and a 1000-byte file replace bytes 0 to
                            // 13; a header longer than the file fills only the file's length.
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
                            // Only the first entry counts; status 1 is reported as on.
                            val wifiStatus = data.wifiDataMsgOrBuilderList[0].status == 1
                            mReceivedCallback?.onReadWiFiStatus(
                                    device,
                                    wifiStatus
                            )
                            writeCharacteristic(
                                    mControlRxCharacteristic,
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
                                    igpDevice!!.parseWiFiList(lastValue).toMutableList()
                            )
                            writeCharacteristic(
                                    mControlRxCharacteristic,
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
                            // Set and read share this reply operation, so the container's current
                            // command picks the meaning; for any other command the reply is
                            // ignored.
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
                                            mControlRxCharacteristic,
                                            ConfirmCommand(
                                                    commonReceiveStruct.mainService,
                                                    commonReceiveStruct.secondService,
                                                    commonReceiveStruct.mainOperation,
                                                    commonReceiveStruct.secondOperation,
                                                    0.toByte()
                                            ).getByte()
                                    ).await()
                                }
                                else -> {}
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
                            // This acknowledgement alone has its CRC refreshed before sending.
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
                                    mControlRxCharacteristic,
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
                                    mControlRxCharacteristic,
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
                            // Route-plan parts are strict, so the confirmed part is still at the
                            // queue head: status 0 polls it, status 1 reports and re-runs it, and
                            // status 4 drops the rest of the file.
                            when (ConfirmCommand(data.value!!).status) {
                                0.toByte() -> {
                                    if (taskContainer.containerCurrentOperation == null) {
                                        // Example: a confirmed 4096-byte part moves 4096 into the
                                        // completed total, and the next part's progress starts
                                        // from 4096.
                                        completedRoutePlanBytes += sentRoutePlanPartBytes
                                        sentRoutePlanPartBytes = 0
                                        taskContainer.continueDrive(true)
                                        return
                                    } else if (taskContainer.containerCurrentOperation!!.command == WriteCommand.SendRoadPlanFile) {
                                        // Continue sending file packets
                                        completedRoutePlanBytes += sentRoutePlanPartBytes
                                        sentRoutePlanPartBytes = 0
                                        taskContainer.continueDrive(true)
                                        return
                                    } else if (taskContainer.containerCurrentOperation!!.command == WriteCommand.SendRoadPanFileComplete) {
                                        // Completion resets the route-plan progress state before
                                        // moving on.
                                        mReceivedCallback?.onSendRoutePlanFileComplete(
                                                device,
                                                routePlanFileId,
                                                mCurrentSendRoutePlanType,
                                                isConfirmSuccess(data)
                                        )
                                        completedRoutePlanBytes = 0
                                        sentRoutePlanPartBytes = 0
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
                                    sentRoutePlanPartBytes = 0
                                    taskContainer.continueDrive()
                                    return
                                }
                                // drop queued operations up to the end of this file transfer
                                4.toByte() -> {
                                    // Polls entries, the current part first, until the file's
                                    // complete entry is removed; the loop relies on that entry
                                    // still being queued.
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
                                    taskContainer.continueDrive()
                                    return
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
                            // Reports true for any rename reply.
                            callBackFunction.onResponse(device, true)
                        }
                    }
                }

                Common.service_type_index.enum_SERVICE_TYPE_INDEX_FIRMWARE.number.toByte() -> {
                    when (commonReceiveStruct.mainOperation) {
                        // The version message is re-serialized and wrapped as Data for the
                        // callback.
                        Firmware.FIRMWARE_OPERATE_TYPE.enum_FIRMWARE_OPERATE_TYPE_SEND_VERSION.number.toByte() -> {
                            val firmwareMessage =
                                    firmware_msg.parseFrom(lastValue)

                            mReceivedCallback?.onFirmwareVersionDataReceived(
                                    device,
                                    firmwareMessage.firmwareDataMsg.toByteArray().toData()
                            )
                        }
                        // Returns without advancing the queue.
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
                                    igpDevice!!.parseMapList(lastValue).toMutableList()
                            )
                            writeCharacteristic(
                                    mControlRxCharacteristic,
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
                            // A first byte of 2 marks a plain status reply: it is reported and the
                            // handler returns without acknowledging or advancing.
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
                                    igpDevice!!.parseMapList(lastValue).toMutableList()
                            )
                            writeCharacteristic(
                                    mControlRxCharacteristic,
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
                            // Status goes to both listeners, then the reply is acknowledged with
                            // status 0.
                            val status = ConfirmCommand(data.value!!).status
                            navigationMapListener?.onMapUpdateStatus(status)
                            mReceivedCallback?.onMapUpdateStatus(device, status)
                            writeCharacteristic(
                                    mControlRxCharacteristic,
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
                                    igpDevice!!.parseMapList(lastValue).toMutableList()
                            )
                            writeCharacteristic(
                                    mControlRxCharacteristic,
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
                                    mControlRxCharacteristic,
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
                                    mControlRxCharacteristic,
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
                            // The rotation result goes to both listeners, computed separately for
                            // each.
                            navigationMapListener?.onConfigMapRotation(isConfirmSuccess(data))
                            mReceivedCallback?.onConfigMapRotation(device, isConfirmSuccess(data))
                            writeCharacteristic(
                                    mControlRxCharacteristic,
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
                        // Device information is parsed by the device type.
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
                        // Bonding information is parsed by the device type and acknowledged.
                        Ble.BLE_OPERATE_TYPE.enum_BLE_OPERATE_TYPE_BOND_INFO.number.toByte() -> {
                            mReceivedCallback?.onReadBondingInformation(
                                    device,
                                    igpDevice!!.parseBondingInformation(
                                            lastValue
                                    )
                            )
                            writeCharacteristic(
                                    mControlRxCharacteristic,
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

                        // Unbond polls the queue head before advancing and returns.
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
                                // Reports the first serial entry.
                                serialNumber = data.factorySnMsgOrBuilderList.first().sn
                            } catch (e: InvalidProtocolBufferException) {
                                serialNumber = "NO SN FOUND"

                            }
                            mReceivedCallback?.onReadSerialNumber(device, serialNumber)
                            writeCharacteristic(
                                    mControlRxCharacteristic,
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
                            // Any other factory reply is parsed as factory_msg, with a
                            // none-operation fallback on any exception, and passed to the debug
                            // callback.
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

                // Config replies are matched on the second service byte first, then on the
                // operation.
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

                                // Advances with the operation's own strict flag and returns, as
                                // the shared end of the handler would.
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
                                    callBackFunction.onResponse(
                                            device,
                                            isConfirmSuccess(data)
                                    )
                                }

                                Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_GET.number.toByte() -> {
                                    // A parse failure skips the read callback entirely.
                                    val message = try {
                                        config_msg.parseFrom(lastValue).wheelDia
                                    } catch (e: InvalidProtocolBufferException) {
                                        null
                                    }
                                    message?.let { callBackFunction.onReadWheelDiameterSetting(
                                            device,
                                            it
                                    ) }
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
                            // Device status goes to the received callback and to
                            // deviceStatusListener.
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

                        // Connect polls the queue head before advancing.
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
                    // Training replies are matched on the sub-operation byte.
                    when (commonReceiveStruct.secondOperation) {
                        Training.TRAINING_SUB_OPERATE_TYPE.enum_TRAINING_SUB_OPERATE_TYPE_ADD_FILE.number.toByte() -> {
                            // Workout parts are strict: status 0 polls the confirmed part and
                            // folds its bytes into completedBytes, and the final part also reports
                            // onFinish and resets the transfer state; any other status reports
                            // onError, drops the part's bytes and re-runs it.
                            when (ConfirmCommand(data.value!!).status) {

                                0.toByte() -> {
                                    if (taskContainer.containerCurrentOperation == null) {
                                        completedBytes += sentWorkoutPartBytes
                                        sentWorkoutPartBytes = 0
                                        taskContainer.continueDrive(true)
                                        return
                                    } else if (taskContainer.containerCurrentOperation!!.command == WriteCommand.SendWorkoutFile) {
                                        completedBytes += sentWorkoutPartBytes
                                        sentWorkoutPartBytes = 0
                                        taskContainer.continueDrive(true)
                                        return
                                    } else if (taskContainer.containerCurrentOperation!!.command == WriteCommand.SendWorkoutFileComplete) {
                                        sendWorkoutProgressListener?.onFinish(currentFileId)
                                        currentFileId = 0
                                        workoutFileType =
                                                Training.TRAINING_FILE_TYPE.enum_TRAINING_FILE_TYPE_INVALIDE
                                        completedBytes = 0
                                        sentWorkoutPartBytes = 0
                                        taskContainer.continueDrive(true)
                                        return
                                    }
                                }

                                else -> {
                                    sendWorkoutProgressListener?.onError(
                                            ConfirmCommand(data.value!!).status
                                    )
                                    sentWorkoutPartBytes = 0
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
                            // Reports true for any set-name reply.
                            callBackFunction.onResponse(device, true)
                        }
                    }
                }

                Common.service_type_index.enum_SERVICE_TYPE_INDEX_TEAM_INFO.number.toByte() -> {
                    when (commonReceiveStruct.mainOperation) {
                        TeamInfo.TEAM_INFO_OPERATE_TYPE.enum_TEAM_INFO_OPERATE_TYPE_SET.number.toByte() -> {
                            // Status 0 is success.
                            if (ConfirmCommand(data.value!!).status == 0.toByte()) {
                                mReceivedCallback?.onSendTeamInformation(device, true)
                            } else {
                                mReceivedCallback?.onSendTeamInformation(device, false)
                            }
                        }
                    }
                }

                Common.service_type_index.enum_SERVICE_TYPE_INDEX_LANGUAGE.number.toByte() -> {
                    // Language replies are matched on the sub-operation byte.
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

                        // Pack parts are strict: status 0 polls the confirmed part, and the last
                        // part also reports success; any other status reports failure and re-runs
                        // the part.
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
                        com.melnevel.blelib.bean.Log.LOG_SUB_OPERATE_TYPE.enum_LOG_NUMBER_GET.number.toByte() -> {
                            var log: com.melnevel.blelib.bean.Log.log_msg
                            try {
                                log= com.melnevel.blelib.bean.Log.log_msg.parseFrom(lastValue)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                log= com.melnevel.blelib.bean.Log.log_msg.newBuilder()
                                        .setService(Common.service_type_index.enum_SERVICE_TYPE_INDEX_LOG)
                                        .setOperate(Common.SERVICE_OPERATE_TYPE.enum_SERVICE_OPERATE_TYPE_NONE)
                                        .setSubOperate(com.melnevel.blelib.bean.Log.LOG_SUB_OPERATE_TYPE.enum_LOG_INVALID).build()
                            }
                            mReceivedCallback?.onReadLogNumber(device, log)
                        }

                        // Same part scheme as activity files: CRC and length check, buffer,
                        // assemble on end type 3, acknowledge each part.
                        com.melnevel.blelib.bean.Log.LOG_SUB_OPERATE_TYPE.enum_LOG_GET.number.toByte()->{
                            // packet check
                            val checkCode = CRC8.calcCrc8(lastValue)
                            val checkStatus =
                                    checkCode == commonReceiveStruct.protoBufCRC && lastValue.size == commonReceiveStruct.dataSize
                            log("packet check success: ", checkStatus.toString())
                            if (checkStatus) {
                                val logMessage: com.melnevel.blelib.bean.Log.log_msg
                                try {
                                    logMessage = com.melnevel.blelib.bean.Log.log_msg.parseFrom(lastValue)
                                } catch (e: InvalidProtocolBufferException) {
                                    log("PB decode failed", " this file will be repeat sync")
                                    writeCharacteristic(
                                            mControlRxCharacteristic,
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
                                    // The assembled log keeps the last part's service, operations
                                    // and name, with the full content.
                                    val builder = com.melnevel.blelib.bean.Log.log_msg.newBuilder()
                                    builder.setService(logMessage.service)
                                    builder.setOperate(logMessage.operate)
                                    builder.setSubOperate(logMessage.subOperate)
                                    builder.setLogName(logMessage.logName)
                                    builder.setContent(ByteString.copyFrom(endByte))
                                    val message = builder.build()
                                    mReceivedCallback?.onReadLog(device, message)
                                }

                                writeCharacteristic(
                                        mControlRxCharacteristic,
                                        ConfirmCommand(
                                                commonReceiveStruct.mainService,
                                                (-1).toByte(),
                                                commonReceiveStruct.mainOperation,
                                                (-1).toByte(),
                                                0.toByte()
                                        ).getByte()
                                ).await()

                                // Only the last part advances the queue.
                                if (commonReceiveStruct.endType == 3.toByte()) {
                                    taskContainer.continueDrive(strictMode)
                                    return
                                }
                            } else {
                                writeCharacteristic(
                                        mControlRxCharacteristic,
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
    /**
     * For protobuf devices the control channel alone triggers the flush. A 500 ms sleep request is
     * queued first.
     */
    fun onControlChannelEnabled(device: BluetoothDevice) {
        controlChannelEnabled = true


        // Readiness is reported as all data containers ready plus the control flag.
        mReceivedCallback?.onChannelEnable(device, taskContainers.values.all { it.isContainerReady },
                controlChannelEnabled)
        igpDevice?.let {
            sleep(500).enqueue()
            log("SDK", "Channel Ready,Time:"+System.currentTimeMillis().toString()+"\n")
            if (it.isSupportProtoBuf && controlChannelEnabled) {
                flushPendingOperations()
            }
        }
    }

    /**
     * Raw devices flush once every data container is ready; protobuf devices wait for the control
     * channel instead.
     */
    fun onDataChannelEnable(device: BluetoothDevice,
                            characteristic: BluetoothGattCharacteristic) {
        // An unknown characteristic has no container and is ignored.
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

    /**
     * The flag is set before dispatching, so commands created during the flush dispatch directly;
     * the pending list is copied and cleared first so dispatch cannot change it mid-loop. Order is
     * kept.
     */
    private fun flushPendingOperations() {
        allDataChannelReady = true
        val operations = pendingOperations.toList()
        pendingOperations.clear()
        for (operation in operations) {
            dispatchOperation(operation)
        }
    }

    /**
     * Operations created before the channels were ready, in creation order; clearStatus does not
     * empty it.
     */
    private val pendingOperations: MutableList<WriteOperation<*>> = mutableListOf()


    // A command without a parameter.
    private fun enqueueCommand(command: WriteCommand, function: (WriteCommand, Any?, commandID: Long) -> Unit) {
        // Shorthand for a command without data that is not forced strict.
        enqueueCommand<Any?>(command, null, false, function)
    }

    /**
     * Every operation gets the next command id, used to match its timeout. isPeak is fixed here
     * from forceStrictMode or the current strict mode.
     */
    private fun <T> enqueueCommand(command: WriteCommand,
                                   parameter: T? = null,
                                   forceStrictMode: Boolean = false,
                                   function: (WriteCommand, T?, commandID: Long) -> Unit) {

        val operation = WriteOperation(command, parameter, commandId++,
                forceStrictMode || strictMode,
                function)

        // Before the channels are ready the operation waits; afterwards it is dispatched at once.
        if (allDataChannelReady) {
            dispatchOperation(operation)
        } else {
            pendingOperations.add(operation)
        }
    }


    /**
     * Routes the operation to a container and starts it if that container is idle. The routing
     * must agree with the characteristic the executor writes to and with checkDataChannel's
     * routing of the reply, or the reply would advance another container.
     */
    private fun <T> dispatchOperation(operation: WriteOperation<T>) {
        // Asserts the device type, so dispatch throws while the type is unknown.
        val container: TaskContainer = igpDevice!!.run {
            if (generation > 2) {
                when (operation.command) {
                    // Generation above 2: activity and log commands go to the third container.
                    WriteCommand.ReadActivity,
                    WriteCommand.ReadActivityListInformation,
                    WriteCommand.DeleteActivityFitFile,
                    WriteCommand.DeleteAllActivityFitFile,
                    WriteCommand.ReadActivityFitFile,
                    WriteCommand.ReadLogNumber,
                    WriteCommand.ReadLog -> {
                        taskContainers[mThirdRxCharacteristic]!!
                    }

                    // File transfers, route plans, workouts and language packs go to the fourth
                    // container; everything else, and every command on older devices, goes to the
                    // first.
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

        // A busy container picks the operation up later through continueDrive.
        if (container.containerCurrentOperation != null) {

            return
        }

        synchronized(containerLock) {

            // drive runs the executor on this thread while holding containerLock.
            container.drive()
        }
    }
    /**
     * Writes outside the command queue and blocks the calling thread until the next control
     * notification: payload in 20-byte chunks on the first RX, then the header, all in one atomic
     * request queue so no other request interleaves. The parser's result is returned, or null if
     * no value arrived.
     */
    private fun <R> writeAndAwaitResponse(pair: Pair<ByteArray, ByteArray>,
                                          resultParser: (ByteArray) -> R): R {
        var result: R? = null
        val queue: RequestQueue = this.beginAtomicRequestQueue()
        // Write the payload in 20-byte chunks.
        for (chunk in pair.first.toList().chunked(20)) {
            queue.add(
                    this.writeCharacteristic(mRxCharacteristic, chunk.toByteArray())
            )
        }

        queue.add(this.writeCharacteristic(mControlRxCharacteristic,
                pair.second))
                .add(this.waitForNotification(controlTxCharacteristic)
                        .with(DataReceivedCallback { _, data ->
                            data.value?.let { result = resultParser(it) }
                        })).await()
        @Suppress("UNCHECKED_CAST")
        return result as R
    }

    @Throws(BluetoothDisabledException::class, DeviceDisconnectedException::class,
            InvalidRequestException::class, RequestFailedException::class)
    /**
     * Sends weather outside the command queue and only logs whether any non-empty notification
     * came back.
     */
    fun sendWeatherInformation2(weather: WeatherData) {
        var pair: Pair<ByteArray, ByteArray> = EnvironmentInformationServiceFactory().getMessage(Back.BACK_SERVICE_TYPE.enum_BACK_SERVICE_TYPE_WEATHER,Back.BACK_OPERATE_TYPE.enum_BACK_OPERATE_TYPE_SEND,weather)

        val setResult: Boolean? = writeAndAwaitResponse(pair) { value -> value.isNotEmpty() }
        Log.e("boolean null",(setResult==null).toString())
        if (setResult != null) {
            Log.e("boolean null",setResult.toString())
        }

    }

    /**
     * Sends on a background thread: the payload in 20-byte chunks on the given characteristic,
     * then the header on the control RX, in one atomic queue. A 45-byte payload goes as 20, 20 and
     * 5 bytes plus the header. The timeout is armed on that characteristic's container right after
     * queueing.
     */
    private fun writeProtoBufWithControlCommand(pair: Pair<ByteArray, ByteArray>,
                                                commandID: Long,
                                                timeout: Long = 3000,
                                                characteristic: BluetoothGattCharacteristic = mRxCharacteristic!!) {
        // Logs which RX path the payload goes to.
        log("SDK Send" + when (characteristic) {
            mRxCharacteristic -> "Rx 1:"
            mThirdRxCharacteristic -> "Rx 3:"
            mFourthRxCharacteristic -> "Rx 4:"
            else -> "Rx unknown:"
        }, StringUtils.bytesToHexString(pair.first))
        thread {
            val queue: RequestQueue = beginAtomicRequestQueue()
            for (chunk in pair.first.toList().chunked(20)) {
                queue.add(writeCharacteristic(characteristic, chunk.toByteArray()))
            }
            queue.add(writeCharacteristic(mControlRxCharacteristic, pair.second)).enqueue()
            // A characteristic without a container gets no timeout.
            taskContainers[characteristic]?.let { scheduleCommandTimeout(it, commandID, timeout) }
        }
    }


    /**
     * If the container is still running the operation with this id when the delay ends, the
     * timeout is reported and the container moves on. Ids change on each data packet and on
     * retries, so a stale task does nothing.
     */
    fun scheduleCommandTimeout(container: TaskContainer, commandID: Long, delay: Long = 3000) {
        // purge only removes cancelled tasks, and none are cancelled here.
        commandSendTimeoutTimer.purge()
        commandSendTimeoutTimer.schedule(object : TimerTask() {
            override fun run() {
                val currentOperation = container.containerCurrentOperation

                if (currentOperation != null && currentOperation.commandID == commandID) {
                    mReceivedCallback?.onSendCommandTimeOut(bluetoothDevice, currentOperation.command)
                    iGPDeviceProgressListener?.onProgressError()
                    navigationMapListener?.onTimeOut()
                    // A timed-out route-plan part drops the remaining parts through the complete
                    // entry, the current part first, and resets route-plan progress; workouts,
                    // language packs and ephemeris are drained the same way.
                    if (currentOperation.command == WriteCommand.SendRoadPanFileComplete ||
                            currentOperation.command == WriteCommand.SendRoadPlanFile) {
                        do {
                            val operation = container.containerQueue.poll() as WriteOperation<*>
                        } while (operation.command != WriteCommand.SendRoadPanFileComplete)
                        completedRoutePlanBytes = 0
                        sentRoutePlanPartBytes = 0
                        routePlanFileId = 0
                        mCurrentSendRoutePlanType = ""
                    }
                    if (currentOperation.command == WriteCommand.SendWorkoutFileComplete ||
                            currentOperation.command == WriteCommand.SendWorkoutFile) {

                        do {
                            val operation = container.containerQueue.poll() as WriteOperation<*>
                        } while (operation.command != WriteCommand.SendWorkoutFileComplete)
                        completedBytes = 0
                        sentWorkoutPartBytes = 0
                        currentFileId = 0
                        workoutFileType = TRAINING_FILE_TYPE.enum_TRAINING_FILE_TYPE_INVALIDE
                    }
                    if (currentOperation.command==WriteCommand.AddLanguagePackComplete||
                            currentOperation.command == WriteCommand.AddLanguagePack){
                        do {
                            val operation = container.containerQueue.poll() as WriteOperation<*>
                        } while (operation.command != WriteCommand.AddLanguagePackComplete)
                    }
                    if (currentOperation.command==WriteCommand.SendEphemerisComplete ||
                            currentOperation.command == WriteCommand.SendEphemeris){
                        do {
                            val operation = container.containerQueue.poll() as WriteOperation<*>
                        } while (operation.command != WriteCommand.SendEphemerisComplete)
                    }

                    // Ends the timed-out operation with the strict-mode poll flag.
                    container.continueDrive(strictMode)
                }
            }
        }, delay)
    }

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
        // Same timer use as scheduleCommandTimeout; the stamp check below voids older tasks.
        dataReceivedTimeoutTimer.purge()
        // The delay is the device type's data-receive timeout, read when the task is scheduled.
        dataReceivedTimeoutTimer.schedule(object : TimerTask() {
            override fun run() {
                // A newer data packet or control header changed the stamp, so this silence timer
                // is stale.
                if (currentCommandId != commandId)
                    return
                // For protobuf devices, silence without a control header is a timeout: the partial
                // payload is dropped and the operation ends.
                if (igpDeviceType?.isSupportProtoBuf == true) {
                    container.containerByteArrayOutputStream.reset()
                    mReceivedCallback?.onSendCommandTimeOut(bluetoothDevice, currentCommand)
                    iGPDeviceProgressListener?.onProgressError()
                    navigationMapListener?.onTimeOut()
                    container.continueDrive(strictMode)
                    return
                }
                // For raw devices, silence marks the end of the reply, which is parsed according
                // to the command the data arrived for.
                var buffer: ByteArray? = null
                try {
                    when (currentCommand) {
                        WriteCommand.Received -> {
                            buffer = container.containerByteArrayOutputStream.toByteArray()
                            container.containerByteArrayOutputStream.reset()
                            mReceivedCallback?.onTimeOut(bluetoothDevice)
                            iGPDeviceProgressListener?.onProgressError()
                            // 无论是否空闲，后续处理相同
                            if (container.containerCommandStatus == WriteCommand.IDLE) {

                            }

                        }

                        WriteCommand.ReadDeviceInformation -> {
                            buffer = container.containerByteArrayOutputStream.toByteArray()
                            container.containerByteArrayOutputStream.reset()
                            mReceivedCallback?.onReadDeviceInformation(
                                bluetoothDevice,
                                igpDeviceType!!.parseUserConfig(buffer)
                            )
                        }

                        WriteCommand.WriteDeviceInformation -> {
                            buffer = container.containerByteArrayOutputStream.toByteArray()
                            container.containerByteArrayOutputStream.reset()
                            mReceivedCallback?.onWriteDeviceInformation(
                                bluetoothDevice,
                                isSuccess = true
                            )
                        }

                        WriteCommand.ReadActivity -> {
                            buffer = container.containerByteArrayOutputStream.toByteArray()
                            container.containerByteArrayOutputStream.reset()
                            mReceivedCallback?.onReadActivityReceived(
                                bluetoothDevice,
                                igpDeviceType!!.parseActivityList(buffer)
                            )
                        }

                        // With FIT checks enabled, the file is reported with true only when it is
                        // a FIT file and passes integrity; otherwise false.
                        WriteCommand.ReadActivityFitFile -> {
                            buffer = container.containerByteArrayOutputStream.toByteArray()
                            container.containerByteArrayOutputStream.reset()
                            if (!decodeFit) {
                                mReceivedCallback?.onReadActivityFitFileComplete(
                                    bluetoothDevice,
                                    fileID = activityFitId,
                                    fitByteArray = buffer,
                                    isCheckFileIntegrity = false
                                )
                            } else if (!Decode().isFileFit(ByteArrayInputStream(buffer))) {
                                mReceivedCallback?.onReadActivityFitFileComplete(
                                    bluetoothDevice,
                                    fileID = activityFitId,
                                    fitByteArray = buffer,
                                    isCheckFileIntegrity = false
                                )
                            } else {
                                if (!Decode().checkFileIntegrity(ByteArrayInputStream(buffer))) {
                                    mReceivedCallback?.onReadActivityFitFileComplete(
                                        bluetoothDevice,
                                        fileID = activityFitId,
                                        fitByteArray = buffer,
                                        isCheckFileIntegrity = false
                                    )
                                } else {
                                    mReceivedCallback?.onReadActivityFitFileComplete(
                                        bluetoothDevice,
                                        fileID = activityFitId,
                                        fitByteArray = buffer,
                                        isCheckFileIntegrity = true
                                    )
                                }
                            }
                        }

                        WriteCommand.DeleteActivityFitFile -> {
                            buffer = container.containerByteArrayOutputStream.toByteArray()
                            container.containerByteArrayOutputStream.reset()
                            // A raw delete reports success once any data arrived.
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
                    // The container always advances, whatever the branch or error.
                    log("onDataTxReceived", StringUtils.bytesToHexString(buffer))
                    container.continueDrive(strictMode)
                }
            }
        }, igpDeviceType!!.dataReceiveTimeOut)
    }

    /**
     * Status 0 in a confirm header is success.
     */
    private fun isConfirmSuccess(it: Data): Boolean = ConfirmCommand(it.value!!).status == 0.toByte()

    /**
     * 根据已发送指令的服务类型选择对应的 Rx 特征
     */
    private fun checkDataChannel(data: Data): BluetoothGattCharacteristic {
        // Picks the container a control header belongs to. Generation below 3 always uses the
        // first RX; newer devices route back-service sends to the fourth, log and cycling data to
        // the third, route plan, training and language to the fourth, and everything else to the
        // first.
        val command = TransmitCompleteCommand(data.value!!)
        if (igpDeviceType!!.generation < 3) {
            return mRxCharacteristic!!
        }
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
         * Runs with the current commandID, which may have changed since enqueueing, so a re-run
         * arms its timeout with the newest id.
         */
        fun execute() {
            executor(command, data, commandID)
        }
    }


    data class CommandResultBundle(
        val command: WriteCommand,
        val commandResult : CommandResult
    )


    /**
     * Per-RX-characteristic state: a queue, the running operation and its command status, the
     * reply buffer and a ready flag. Inner so it can reach the progress listener and logger.
     */
    inner class TaskContainer(
        var containerCommandStatus : WriteCommand = WriteCommand.IDLE,
        val containerQueue: ConcurrentLinkedQueue<WriteOperation<*>> = ConcurrentLinkedQueue(),
        var containerCurrentOperation: WriteOperation<*>? = null,
        val containerByteArrayOutputStream: ByteArrayOutputStream = ByteArrayOutputStream(),
        var isContainerReady : Boolean = false
    ){

        /**
         * Starts the head operation when idle. Non-strict entries leave the queue now; strict
         * entries stay at the head until a reply polls them. The queue must not be empty, since
         * the peeked entry is asserted non-null.
         */
        fun drive() {
            if (containerCurrentOperation == null) {
                containerCurrentOperation = containerQueue.peek()
                if ((containerCurrentOperation?.isPeak == false)) {
                    containerQueue.poll()
                }
                containerCommandStatus = containerCurrentOperation!!.command
                log("Current Command: ", containerCommandStatus.toString())
                // The listener sees the new command and the commands still queued.
                iGPDeviceProgressListener?.onProgressChange(containerCommandStatus, containerQueue.map { it.command })
                containerCurrentOperation?.execute()
            }
        }



        /**
         * isPollOver removes the head, which for a strict operation is the one just finished. The
         * container then goes idle and starts the next entry or, when empty, tells the listener
         * and drops it.
         */
        fun continueDrive(isPollOver: Boolean = false) {
            if (isPollOver) {
                containerQueue.poll()
            }
            containerCurrentOperation = null
            containerCommandStatus = WriteCommand.IDLE
            if (!containerQueue.isEmpty()) {
                log("Queue", "next command\n")
                drive()
            } else {
                iGPDeviceProgressListener?.onProgressClear()
                // The progress listener is one-shot: it is cleared when any container's queue
                // empties.
                iGPDeviceProgressListener = null
            }

        }
    }
}

