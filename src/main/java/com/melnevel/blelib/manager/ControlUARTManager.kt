package com.melnevel.blelib.manager

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import com.melnevel.blelib.CyclingStatus
import com.melnevel.blelib.WriteCommand
import com.melnevel.blelib.bean.BleData
import com.melnevel.blelib.bean.Common
import com.melnevel.blelib.bean.Config
import com.melnevel.blelib.bean.DevStatus
import com.melnevel.blelib.bean.Factory
import com.melnevel.blelib.bean.LanguagePack
import com.melnevel.blelib.bean.Log
import com.melnevel.blelib.bean.MapData
import com.melnevel.blelib.bean.RoutePlan
import com.melnevel.blelib.bean.Sensor
import com.melnevel.blelib.bean.Training
import com.melnevel.blelib.bean.WiFiData
import no.nordicsemi.android.ble.data.Data
import java.util.UUID

/**
 * Adds a second UART-style service on top of the Generic Access, Device Information and battery
 * layers. Each layer looks up its own service during discovery and clears its characteristics on
 * disconnect.
 */
abstract class ControlUARTManager<T : ControlUARTManager.ControlUARTManagerCallback>(context: Context) : GenericAccessManager<T>(context) {
    /**
     * Stays null until discovery finds the control service with this characteristic, and is reset
     * to null on disconnect. It is public and also returned by getControlRxCharacteristic, so both
     * give the same reference.
     */
    @JvmField
    var mControlRxCharacteristic: BluetoothGattCharacteristic? = null
    /**
     * Only subclasses can see this, unlike the RX field. Check it for null before use, because the
     * device may not expose the control service.
     */
    @JvmField
    protected var controlTxCharacteristic: BluetoothGattCharacteristic? = null

    /**
     * One method per kind of device reply. Write-style results report a Boolean isSuccess. Map,
     * route-plan, WiFi, DFU and firmware results pass the raw errorCode byte without mapping it.
     * Many methods take a nullable device, so implementations must handle a null device.
     */
    interface ControlUARTManagerCallback : GenericAccessManagerCallback {
        /**
         * Read the bike information
         * @param device the device on which the request was sent.
         */
        fun onReadBikeInformation(device: BluetoothDevice, msg: List<Config.bike_msg>?)

        /**
         * Write the bike information set
         * @param device the device on which the request was sent.
         */
        fun onWriteBikeInformation(device: BluetoothDevice, isSuccess: Boolean)

        /**
         * Read the unit information
         * @param device the device on which the request was sent.
         */
        fun onReadUnit(device: BluetoothDevice, msg: List<Config.unit_msg>?)

        /**
         * Write the unit information
         * @param device the device on which the request was sent.
         */
        fun onWriteUnit(device: BluetoothDevice, isSuccess: Boolean)

        /**
         * Read LogNumber
         * @param device the device
         */
        fun onReadLogNumber(device: BluetoothDevice, message: Log.log_msg)

        /**
         * Read Log
         * @param device the device
         */
        fun onReadLog(device: BluetoothDevice, message: Log.log_msg)

        fun onReadUserInformation(device: BluetoothDevice, msg: Config.user_data_msg)

        fun onWriteUserInformation(device: BluetoothDevice, isSuccess: Boolean)

        /**
         * get serial number
         * @param device the device
         * @param serialNumber serial number
         */
        fun onReadSerialNumber(device: BluetoothDevice, serialNumber: String)

        /**
         * set the serial number
         * @param device the device
         */
        fun onWriteSerialNumber(device: BluetoothDevice, isSuccess: Boolean)

        fun onReadBondingInformation(device: BluetoothDevice, bleData: BleData)

        fun onSendBondingStatus(device: BluetoothDevice, isSuccess: Boolean)

        /**
         * @param device the device
         * @param isSuccess is success
         */
        fun onBondingRequest(device: BluetoothDevice, isSuccess: Boolean)

        /**
         * @param device the device
         */
        fun onCancelBondingStatus(device: BluetoothDevice, isSuccess: Boolean)

        /**
         * @param device the device
         */
        fun onRequestEphemerisInformation(device: BluetoothDevice)

        fun onSendEphemerisComplete(device: BluetoothDevice)

        /**
         * @param device the device
         */
        fun onChannelEnable(device: BluetoothDevice, isDataChannelEnable: Boolean, isControlChannelEnable: Boolean)

        fun onDeleteWorkout(device: BluetoothDevice, isSuccess: Boolean)

        fun onSendUseWorkout(device: BluetoothDevice, isSuccess: Boolean)

        /**
         * @param device the device
         */
        fun onCyclingStatusChange(device: BluetoothDevice, cyclingStatus: CyclingStatus)

        fun onRequestEnvironmentInformation(device: BluetoothDevice?)

        /**
         * Real-time upload data while cycling
         * @param fitContent fit file content
         */
        fun onRealTimeTrackingDataReceived(device: BluetoothDevice?, id: Long, fitContent: ByteArray?)

        /**
         * Real time save (End riding)
         */
        fun onRealTimeTrackEnd(device: BluetoothDevice?, id: Long, fitContent: ByteArray?)

        /**
         * The list is passed as a mutable, nullable reference, so a receiver cannot assume it is
         * non-null or unshared.
         */
        fun onMapListReceived(device: BluetoothDevice?, mapList: MutableList<MapData>?)

        fun onMapUpdateReceived(device: BluetoothDevice?, mapList: MutableList<MapData>?)

        /**
         * Update the progress of map
         * @param device the device
         */
        fun onMapProgressReceived(device: BluetoothDevice?, mapList: List<MapData>?)

        /**
         * Map download status
         * @param device
         * @param errorCode
         */
        fun onMapDownloadStatus(device: BluetoothDevice?, errorCode: Byte)

        /**
         * Download list of maps
         * @param device the device
         */
        fun onMapDownloadReceived(device: BluetoothDevice?, downloadingMapInfoList: MutableList<MapData>?)

        /**
         * Error message when updating map
         * @param device the device
         * @param errorCode Error message
         */
        fun onMapUpdateError(device: BluetoothDevice?, errorCode: Byte)

        /**
         * Map update state
         * @param device the device
         */
        fun onMapUpdateStatus(device: BluetoothDevice?, errorCode: Byte)

        /**
         * Delete map
         * @param device the device
         * @param errorCode Error message
         */
        fun onMapDeleteReceived(device: BluetoothDevice?, errorCode: Byte)

        /**
         * 删除指定岛屿的整个地图包
         * @param device the device
         */
        fun onAllMapInSpecifiedIslandDeleteReceived(device: BluetoothDevice?, errorCode: Byte)

        /**
         * @param device the device
         * @param isSuccess is success
         */
        fun onSimulateFitFile(device: BluetoothDevice?, isSuccess: Boolean)

        /**
         * Send local message reminders
         * @param device the device
         * @param isSuccess the failed
         */
        fun onSendMessageIncomingNotification(device: BluetoothDevice?, isSuccess: Boolean)

        fun onWriteGPSSetting(device: BluetoothDevice?, isSuccess: Boolean)

        fun onReadGPSSetting(device: BluetoothDevice?, message: Config.config_msg)

        fun onWriteDisplayColorSetting(device: BluetoothDevice?, isSuccess: Boolean)

        fun onReadDisplayColorSetting(device: BluetoothDevice?, message: Config.config_msg)

        fun onWriteBackgroundLightSetting(device: BluetoothDevice?, isSuccess: Boolean)

        fun onReadBackgroundLightSetting(device: BluetoothDevice?, message: Config.config_msg)

        fun onWriteSoundSetting(device: BluetoothDevice?, isSuccess: Boolean)

        fun onReadSoundSetting(device: BluetoothDevice?, message: Config.config_msg)

        fun onWritePowerSetting(device: BluetoothDevice?, isSuccess: Boolean)

        /**
         * Delivers both the page list and the current page status in one call. The list may be
         * null, but the status may not.
         */
        fun onReadPage(device: BluetoothDevice?, msg: List<Config.page_msg>?, pageStatus: Config.cur_page_status_msg)

        fun onReadPowerSetting(device: BluetoothDevice?, message: Config.config_msg)

        fun onSendRoutePlanFileComplete(
            device: BluetoothDevice?,
            id: Long,
            fileType: String?,
            isSuccess: Boolean
        )

        fun onSendRoutePlanFileStatus(device: BluetoothDevice?, errorCode: Byte)

        fun onSetControlCommand(device: BluetoothDevice?, isSuccess: Boolean)

        fun onStartNotificationReceived(device: BluetoothDevice?, isSuccess: Boolean)

        /**
         * Carries no command, unlike onSendCommandTimeOut, so a receiver cannot tell from the
         * arguments which request expired.
         */
        fun onTimeOut(device: BluetoothDevice?)

        /**
         * Passes the WriteCommand that timed out so the receiver can tell which request got no
         * answer.
         */
        fun onSendCommandTimeOut(device: BluetoothDevice?, writeCommand: WriteCommand)

        /**
         * @param device
         * @param isSuccess the failed
         */
        fun onSendTeamInformation(device: BluetoothDevice?, isSuccess: Boolean)

        /**
         * 设置传感器页面
         * @param device the device
         * @param isSuccess the failed
         */
        fun onSetSensorResult(device: BluetoothDevice?, isSuccess: Boolean)

        /**
         * 从传感器读取数据
         * @param device the device
         */
        fun onReadSensorList(device: BluetoothDevice?, msg: List<Sensor.sensor_data_message>?)

        /**
         * 退出传感器页
         * @param device the device
         * @param isSuccess the failed
         */
        fun onExitSensorPageResult(device: BluetoothDevice?, isSuccess: Boolean)

        /**
         * 开启或关闭 wifi
         * @param device
         * @param isSuccess
         */
        fun onSetWiFiStatus(device: BluetoothDevice?, isSuccess: Boolean)

        /**
         * 读取 wifi 状态
         * @param device
         * @param isOpen
         */
        fun onReadWiFiStatus(device: BluetoothDevice?, isOpen: Boolean)

        /**
         * 配置 WiFi
         * @param device
         * @param errorCode
         */
        fun onConnectWiFiResult(device: BluetoothDevice?, errorCode: Byte)

        /**
         * 读取 WiFi
         * @param device
         * @param wiFiInformationList
         */
        fun onReadWiFiList(device: BluetoothDevice?, wiFiInformationList: MutableList<WiFiData>?)

        /**
         * 开启或关闭wifi自动下载
         * @param device
         * @param isSuccess
         */
        fun onSetWiFiAutoStatus(device: BluetoothDevice?, isSuccess: Boolean)

        /**
         * 读取wifi自动下载状态
         * @param device
         * @param isOpen
         */
        fun onReadWiFiAutoStatus(device: BluetoothDevice?, isOpen: Boolean)

        /**
         * @param device the device
         * @param isSuccess
         */
        fun onConnectSensorResult(device: BluetoothDevice?, isSuccess: Boolean)

        /**
         * 删除传感器
         * @param device the device
         * @param isSuccess
         */
        fun onDelSensorResult(device: BluetoothDevice?, isSuccess: Boolean)

        /**
         * 菜单功能页面
         * @param device the device
         */
        fun onReadPageInformation(device: BluetoothDevice?, pageStatus: Config.cur_page_status_msg?)

        /**
         * 设置页面位置
         * @param device
         * @param isSuccess
         */
        fun onWritePage(device: BluetoothDevice?, isSuccess: Boolean)

        /**
         * 自动分圈距离和时间设置
         * @param device
         * @param isSuccess
         */
        fun onWriteLapConfig(device: BluetoothDevice?, isSuccess: Boolean)

        /**
         * 读取自动分圈距离和时间设置
         * @param device
         * @param message
         */
        fun onReadLapConfig(device: BluetoothDevice?, message: List<Config.lap_msg>?)

        /**
         * 自动配置设置
         * @param device
         * @param isSuccess
         */
        fun onWriteAutomaticSetting(device: BluetoothDevice?, isSuccess: Boolean)

        /**
         * 读取自动设置
         * @param device
         * @param message
         */
        fun onReadAutomaticSetting(device: BluetoothDevice?, message: List<Config.auto_set_msg>?)

        fun onWriteKeySetting(device: BluetoothDevice?, isSuccess: Boolean)

        fun onReadKeySetting(device: BluetoothDevice?, message: List<Config.key_set_msg>?)

        /**
         * 配置闹钟设置
         * @param device
         * @param isSuccess
         */
        fun onWriteAlarmConfig(device: BluetoothDevice?, isSuccess: Boolean)

        /**
         * 读取闹钟设置
         * @param device
         * @param message
         */
        fun onReadAlarmConfig(device: BluetoothDevice?, message: List<Config.alarm_msg>?)

        /**
         * 读取文件列表的文件信息
         * @param device
         * @param listInformation
         */
        fun onReadActivityListInformation(device: BluetoothDevice?, listInformation: Common.file_list_get_message?)

        /**
         * 进入 DFU
         * @param device
         * @param errorCode
         */
        fun onEnterDFU(device: BluetoothDevice?, errorCode: Byte)

        /**
         * 读取语言包列表
         * @param device
         * @param languagePackMessage
         */
        fun onReadLanguagePackList(device: BluetoothDevice?, languagePackMessage: LanguagePack.language_pack_msg)

        /**
         * 读取语言包信息
         * @param device
         * @param languagePackMessage
         */
        fun onReadLanguagePackInformation(device: BluetoothDevice?, languagePackMessage: LanguagePack.language_pack_msg)

        fun onReadLanguagePack(device: BluetoothDevice?, message: Config.language_msg)

        /**
         * 语言包下载链接回应
         * @param device
         * @param isSuccess
         */
        fun onWriteLanguagePackDownloadUrl(device: BluetoothDevice?, isSuccess: Boolean)

        /**
         * 语言包设置
         * @param device
         * @param isSuccess
         */
        fun onSetLanguagePack(device: BluetoothDevice?, isSuccess: Boolean)

        /**
         * 拒接来电
         * @param device
         */
        fun onPhoneCallReject(device: BluetoothDevice?)

        /**
         * 来电通知
         * @param device
         * @param isSuccess
         */
        fun onSendPhoneCallIncomingNotification(device: BluetoothDevice?, isSuccess: Boolean)

        fun onAddLanguagePack(device: BluetoothDevice?, isSuccess: Boolean)

        /**
         * 语言包删除
         * @param device
         * @param isSuccess
         */
        fun onDeleteLanguagePack(device: BluetoothDevice?, isSuccess: Boolean)

        /**
         * 添加自行车信息
         * @param device
         * @param isSuccess
         */
        fun onAddBikeInformation(device: BluetoothDevice?, isSuccess: Boolean)

        fun onDeleteBikeInformation(device: BluetoothDevice?, isSuccess: Boolean)

        /**
         * 固件升级进度
         * @param device
         * @param progress
         */
        fun onFirmwareUpdateProgress(device: BluetoothDevice?, progress: Int)

        /**
         * 固件升级状态
         * @param device
         * @param errorCode
         */
        fun onFirmwareUpdateStatus(device: BluetoothDevice?, errorCode: Byte)

        /**
         * 传输错误
         * @param device
         * @param msg
         * @param errorCode
         */
        fun onTransmissionError(device: BluetoothDevice?, msg: String?, errorCode: Int)

        /**
         * 读取工厂调试信息
         * @param device
         * @param message
         */
        fun onReadFactoryDebugMessage(device: BluetoothDevice?, message: Factory.factory_msg)

        fun onReadDeviceStatus(device: BluetoothDevice?, msg: DevStatus.dev_status_msg)

        /**
         * Passes the raw Data unparsed, unlike the String given to onDeviceNameDataReceived.
         * Decoding is left to the receiver.
         */
        fun onDeviceVersionDataReceived(device: BluetoothDevice?, data: Data)

        /**
         * 航线计划文件上传进度
         * @param device
         * @param id
         * @param size
         */
        fun onRoutePlanFileProgress(device: BluetoothDevice?, id: Long, size: Long)

        fun onRoutePlanFileSet(device: BluetoothDevice?, errorCode: Byte)

        /**
         * 删除航线计划文件
         * @param device
         * @param errorCode
         */
        fun onDeleteRoutePlanFile(device: BluetoothDevice?, errorCode: Byte)

        /**
         * 读取航线计划文件列表
         * @param device
         * @param message
         */
        fun onReadRoutePlanList(device: BluetoothDevice?, message: RoutePlan.route_plan_data_msg)

        /**
         * 读取航线计划文件列表信息
         * @param device
         * @param listInformation
         */
        fun onReadRoutePlanListInformation(device: BluetoothDevice?, listInformation: Common.file_list_get_message?)

        /**
         * 上下传地图缩放的旋转度
         * @param device
         * @param isSuccess
         */
        fun onConfigMapRotation(device: BluetoothDevice?, isSuccess: Boolean)

        /**
         * 读取运动列表
         * @param device
         * @param listInformation
         */
        fun onReadWorkoutListInformation(device: BluetoothDevice?, listInformation: Common.file_list_get_message?)

        /**
         * 按范围读取运动列表
         * @param device
         * @param message
         */
        fun onReadWorkoutListByRange(device: BluetoothDevice?, message: Training.training_message?)

        /**
         * 读取运动信息
         * @param device
         * @param message
         */
        fun onReadWorkoutModuleInformation(device: BluetoothDevice?, message: Training.training_message?)
    }

    /**
     * Discovers the control characteristics during service discovery and drops them on disconnect.
     */
    protected abstract inner class ControlUARTManagerGattCallback : GenericAccessManagerGattCallback() {
        override fun isOptionalServiceSupported(gatt: BluetoothGatt): Boolean {
            // If the service is absent, the fields are not touched here and keep their current
            // values. That is null after a disconnect or before the first discovery.
            gatt.getService(Control_UART_SERVICE_UUID)?.let {
                controlTxCharacteristic = it.getCharacteristic(Control_TX_CHAR_UUID)
                mControlRxCharacteristic = it.getCharacteristic(Control_RX_CHAR_UUID)
            }
            // super is the first operand, so the lower layers' discovery always runs, and the own
            // fields are assigned before the expression. Moving the lookups into the return
            // expression after || would let short-circuiting skip them. The result is true if any
            // layer found anything.
            return super.isOptionalServiceSupported(gatt) ||
                    mControlRxCharacteristic != null ||
                    controlTxCharacteristic != null
        }

        /**
         * Clears both references so a later connection must rediscover them rather than reuse
         * characteristics from a closed GATT.
         */
        override fun onDeviceDisconnected() {
            mControlRxCharacteristic = null
            controlTxCharacteristic = null
        }
    }

    /**
     * These three UUIDs share one base and differ only in the first group (…0001 service, …0002
     * RX, …0003 TX). The last group must stay distinct from the other UART layers
     * (FourthUARTManager ends in "…dcca6e"), or two layers would bind to the same service.
     */
    companion object {
        /** UART Service UUID. */
        internal val Control_UART_SERVICE_UUID: UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca8e")
        internal val Control_RX_CHAR_UUID: UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca8e")
        internal val Control_TX_CHAR_UUID: UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca8e")
    }

    /**
     * Returns the same field as mControlRxCharacteristic, so it is null under the same conditions.
     */
    protected fun getControlRxCharacteristic() = mControlRxCharacteristic
}
