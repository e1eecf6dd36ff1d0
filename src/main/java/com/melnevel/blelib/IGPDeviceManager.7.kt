package com.melnevel.blelib

import android.bluetooth.BluetoothGattCharacteristic
import com.melnevel.blelib.bean.Ble
import com.melnevel.blelib.bean.BleData
import com.melnevel.blelib.bean.Factory
import com.melnevel.blelib.bean.Firmware
import com.melnevel.blelib.bean.MapData
import com.melnevel.blelib.manager.CSCManager
import com.melnevel.blelib.manager.LoggerCallBack
import com.melnevel.blelib.pbfactory.FirmwareUpgradeServiceFactory
import com.melnevel.blelib.pbfactory.ManufacturerServiceFactory
import com.melnevel.blelib.pbfactory.MapManagementServiceFactory
import com.melnevel.blelib.pbfactory.PairBondServiceFactory
import java.io.File
import java.util.LinkedList
import no.nordicsemi.android.ble.Request
import no.nordicsemi.android.ble.callback.RssiCallback
import no.nordicsemi.android.dfu.DfuProgressListener
import no.nordicsemi.android.dfu.DfuServiceListenerHelper

class IGPDeviceManager : CSCManager<IGPBleManagerCallback>() {

    private var strictMode = false

    private var controlChannelEnabled = false

    private var allDataChannelReady = false

    private var igpDeviceProgressListener: IGPDeviceProgressListener? = null

    @Volatile
    private var commandId: Long = 0

    private var currentCommandId: Long = 0

    private var sequenceCounter: Long = 0

    private var activityFitId: Long = 0

    private var routePlanFileId: Long = 0

    /**
     * task data set
     * 每个特征值对应一个任务容器
     */
    internal val taskContainers: MutableMap<BluetoothGattCharacteristic, TaskContainer> =
        mutableMapOf()

    private val byteBuffer: LinkedList<Byte> = LinkedList<Byte>()

    private var decodeFit = true

    fun deleteMap(vararg mapData: MapData) {
        // The varargs array is spread back into the message, so every given map goes into one
        // delete request.
        enqueueCommand(WriteCommand.DeleteMap, mapData) { _, datas, taskId ->
            val message = MapManagementServiceFactory().getMessage(
                com.melnevel.blelib.bean.Map.MAP_OPERATE_TYPE.enum_MAP_OPERATE_TYPE_ASSIGN_DEL,
                *datas!!
            )
            writeMessage(message, taskId)
        }
    }

    fun deleteAllMapInSpecifiedIsland(areaType: Int) {
        // Only the sixth field, the area type, is set; the rest stay null.
        enqueueCommand(
            WriteCommand.DeleteAllMapInInSpecifiedIsland,
            MapData(null, null, null, null, null, areaType)
        ) { _, data, taskId ->
            val message = MapManagementServiceFactory().getMessage(
                com.melnevel.blelib.bean.Map.MAP_OPERATE_TYPE.enum_MAP_OPERATE_TYPE_ALL_DEL,
                data!!
            )
            writeMessage(message, taskId)
        }
    }

    /**
     * 读取地图更新进度
     */
    fun readMapUpdateProgress() {
        enqueueCommand<Any>(WriteCommand.MapUpdateProgress) { _, _, taskId ->
            val message = MapManagementServiceFactory()
                .getMessage(com.melnevel.blelib.bean.Map.MAP_OPERATE_TYPE.enum_MAP_OPERATE_TYPE_PROGRESS_GET)
            writeMessage(message, taskId)
        }
    }

    /**
     * 地图下载取消
     */
    fun cancelDownloadMap() {
        enqueueCommand<Any>(WriteCommand.CancelDownloadMap) { _, _, taskId ->
            val message = MapManagementServiceFactory()
                .getMessage(com.melnevel.blelib.bean.Map.MAP_OPERATE_TYPE.enum_MAP_OPERATE_YPTE_CANCEL_DOWNLOAD)
            writeMessage(message, taskId)
        }
    }

    /**
     * 地图旋转设置
     **/
    fun configMapRotation(isAutoRotation: Boolean) {
        enqueueCommand(WriteCommand.ConfigMapRotation, isAutoRotation) { _, autoRotation, taskId ->
            // the device expects 0 for auto rotation and 1 otherwise
            val rotation = if (!autoRotation!!) 1 else 0
            // The rotation value is the eighth field; every earlier one stays null.
            val data = MapData(null, null, null, null, null, null, null, rotation)
            val message = MapManagementServiceFactory()
                .getMessage(com.melnevel.blelib.bean.Map.MAP_OPERATE_TYPE.enum_MAP_CONFIG_CMD, data)
            writeMessage(message, taskId)
        }
    }

    fun sendReadRssi() {
        // Goes straight to the underlying request queue rather than a task container, so it never
        // appears in getTaskSize or getAllTask; the result is dropped if no received callback is
        // set.
        readRssi().with(RssiCallback { device, rssi ->
            mReceivedCallback?.onReadRssi(device, rssi)
        }).enqueue()
    }

    fun readFirmwareUpdateProgress() {
        enqueueCommand<Any>(WriteCommand.UpdateFirmwareProgress) { _, _, taskId ->
            val pair = FirmwareUpgradeServiceFactory()
                .getMessage(Firmware.FIRMWARE_OPERATE_TYPE.enum_FIRMWARE_OPERATE_TYPE_PROGRESS)
            writeMessage(pair, taskId)
        }
    }

    /**
     * With the default null this does nothing.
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
        // Queues are emptied and counters and buffers reset before any container is driven on, so
        // no container resumes with a task or partial data queued before this call.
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
        // Runs last, after every queue and buffer above has been reset.
        for ((_, container) in taskContainers) {
            container.continueDrive(true)
        }
    }

    /**
     * clear left task
     * 剩余任务的清除
     */
    fun clearLeftTask() {
        // Queues are cleared before the listener is told, so the pending list it receives is
        // always empty and only the running command is reported.
        for ((_, container) in taskContainers) {
            container.containerQueue.clear()
        }
        igpDeviceProgressListener?.let { listener ->
            val command = taskContainers[mRxCharacteristic]?.containerCurrentOperation?.command
            listener.onProgressChange(
                command,
                taskContainers[mRxCharacteristic]!!.containerQueue.map { it.command }
            )
        }
    }

    /**
     * size 获取
     */
    fun getTaskSize(): Int {
        // Counts queued tasks across every characteristic's container.
        return taskContainers.map { it.value.containerQueue.size }.sum()
    }

    /**
     * all task
     * 返回所有排队中的任务
     */
    fun getAllTask(): List<WriteCommand> {
        return taskContainers.values.flatMap { container ->
            container.containerQueue.map { it.command }
        }
    }

    /**
     * clear status
     * 清理当前的状态
     */
    fun clearStatus() {
        // Only readiness flags are reset here; queued tasks and buffers are left untouched.
        for (container in taskContainers.values) {
            container.containerReady = false
        }
        allDataChannelReady = false
        controlChannelEnabled = false
    }

    /**
     * single operation
     * 返回单个正在执行的状态
     */
    fun getCurrentTaskStatus(): WriteCommand {
        // Reports only the container for mRxCharacteristic, not other characteristics, and
        // requires that container to exist; IDLE means nothing is running there.
        if (taskContainers[mRxCharacteristic]!!.containerCurrentOperation == null) {
            return WriteCommand.IDLE
        }
        return taskContainers[mRxCharacteristic]!!.containerCurrentOperation!!.command
    }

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
            writeMessage(pair, taskId)
        }
    }

    /**
     * 取消绑定
     */
    fun sendCancelBonding() {
        enqueueCommand<Any>(WriteCommand.SendCancelBonding) { _, _, taskId ->
            val pair = PairBondServiceFactory()
                .getMessage(Ble.BLE_OPERATE_TYPE.enum_BLE_OPERATE_TYPE_UNBOND)
            writeMessage(pair, taskId)
        }
    }

    /**
     * 发送绑定请求
     */
    fun requestBonding() {
        enqueueCommand<Any>(WriteCommand.RequestBonding) { _, _, taskId ->
            val pair = PairBondServiceFactory()
                .getMessage(Ble.BLE_OPERATE_TYPE.enum_BLE_OPERATE_TYPE_BOND_REQ)
            writeMessage(pair, taskId)
        }
    }

    fun sendBondingStatus(bleData: BleData) {
        enqueueCommand(WriteCommand.SendBondingStatus, bleData) { _, data, taskId ->
            val message = PairBondServiceFactory()
                .getMessage(Ble.BLE_OPERATE_TYPE.enum_BLE_OPERATE_TYPE_CONNECT_STATUS, data)
            writeMessage(message, taskId)
        }
    }

    /**
     * Overridden only to make the request public; the caller must still enqueue the returned
     * Request for it to run.
     */
    public override fun refreshDeviceCache(): Request {
        val request = super.refreshDeviceCache()
        return request
    }

    fun setLoggerCallBack(logger: LoggerCallBack) {
        mLoggerCallBack = logger
    }

    /**
     * Same as refreshDeviceCache: made public, and the returned Request runs only once the caller
     * enqueues it.
     */
    public override fun removeBond(): Request {
        val request = super.removeBond()
        return request
    }

    fun setIsDecodeFitDefault(isDecode: Boolean) {
        decodeFit = isDecode
    }

    fun readSerialNumber() {
        enqueueCommand<Any>(WriteCommand.ReadSerialNumber) { _, _, taskId ->
            val pair = ManufacturerServiceFactory()
                .getMessage(Factory.FACTORY_OPERATE_TYPE.enum_FACTORY_OPERATE_TYPE_SN_GET)
            writeMessage(pair, taskId)
        }
    }

    fun writeSerialNumber(sn: String) {
        // The serial number is passed as given, with no length or format check here.
        enqueueCommand(WriteCommand.WriteSerialNumber, sn) { _, serialNumber, taskId ->
            val pair = ManufacturerServiceFactory()
                .getMessage(Factory.FACTORY_OPERATE_TYPE.enum_FACTORY_OPERATE_TYPE_SN_SET, serialNumber)
            writeMessage(pair, taskId)
        }
    }

    fun setLogFile(file: File) {
        mLogFile = file
    }
}
