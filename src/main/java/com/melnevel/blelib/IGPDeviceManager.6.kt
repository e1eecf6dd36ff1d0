package com.melnevel.blelib

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import com.melnevel.blelib.bean.Firmware.FIRMWARE_OPERATE_TYPE
import com.melnevel.blelib.bean.FirmwareData
import com.melnevel.blelib.bean.Map.MAP_OPERATE_TYPE
import com.melnevel.blelib.bean.MapData
import com.melnevel.blelib.bean.RoutePlan.ROUTE_PLAN_OPERATE_TYPE
import com.melnevel.blelib.bean.RoutePlanData
import com.melnevel.blelib.device.IGPDevice
import com.melnevel.blelib.manager.CSCManager
import com.melnevel.blelib.pbfactory.BaseFactory
import com.melnevel.blelib.pbfactory.FirmwareUpgradeServiceFactory
import com.melnevel.blelib.pbfactory.MapManagementServiceFactory
import com.melnevel.blelib.pbfactory.RoutePlanServiceFactory
import com.melnevel.blelib.pbfactory.TransmitCompleteCommand
import no.nordicsemi.android.ble.data.DataSplitter
import kotlin.math.min

class IGPDeviceManager : CSCManager<IGPBleManagerCallback>() {

    private var igpDevice: IGPDevice? = null

    /**
     * Marked volatile so that an update made on one thread is seen by others.
     */
    @Volatile
    private var commandId = 0L

    //路书文件
    private var routePlanFileId: Long = 0L
    private var completedRoutePlanBytes: Long = 0L

    private var commandStartTime: Long = 0L

    // 每个特征值对应的任务容器
    internal val taskContainers: MutableMap<BluetoothGattCharacteristic, TaskContainer> = LinkedHashMap()

    // 正在传输的路书类型
    private var mCurrentSendRoutePlanType: String = ""


    inner class SendDataSplitter(
        private val onDataSend: (size: Int) -> Unit,
    ) : DataSplitter {
        /**
         * Returns the slice at index * maxLength and null once the offset passes the end, which
         * ends the split. For a 50-byte message with maxLength 20: slices of 20, 20 and 10, then
         * index 3 gives offset 60 and null.
         */
        override fun chunk(message: ByteArray, index: Int, maxLength: Int): ByteArray? {
            val offset = index * maxLength
            val size = min(maxLength, message.size - offset)
            if (size <= 0) return null

            val packet = ByteArray(size)
            System.arraycopy(message, offset, packet, 0, size)

            // Reports each slice's size before it is handed to the write, so progress counts bytes
            // as they are queued for sending.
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
        // Only the last chunk is sent as SendRoadPanFileComplete and all others as
        // SendRoadPlanFile. Empty data gives no chunks, so nothing is enqueued.
        datas.withIndex().forEach { (index, d) ->
            val command = if (index == datas.size - 1){
                // 最后一条消息
                WriteCommand.SendRoadPanFileComplete
            }else{
                // 中间消息
                WriteCommand.SendRoadPlanFile
            }
            val data = RoutePlanData(id, fileType, fileName, fileDistance, d.toByteArray())
            // 先加入write队列, 等continuation后再进行传输数据
            enqueueCommand(command, data, true) { command, data, commandId ->
                val message = RoutePlanServiceFactory().getMessage(ROUTE_PLAN_OPERATE_TYPE.enum_ROUTE_PLAN_OPERATE_TYPE_FILE_SEND,
                    arrayOf(data.id.toString()), arrayOf(data.fileType), data.fileData, data.fileName, data.fileDistance)

                // 通信结束发送包
                val transmit = TransmitCompleteCommand(message.second)
                // The end packet tells the device whether more chunks follow: 2 for an
                // intermediate chunk, 3 for the final one.
                val type = if (command == WriteCommand.SendRoadPlanFile) 2.toByte() else 3.toByte()
                transmit.endType = type
                val complete = transmit.byteArray

                // Set only when the chunk is actually transmitted, so progress reports refer to
                // the file being sent.
                routePlanFileId = data.id

                // 保存正在传输的路书类型
                mCurrentSendRoutePlanType = data.fileType

                // Throws if the device type is unknown. Devices with generation above 2 use the
                // fourth Rx characteristic, and older ones use the plain Rx characteristic.
                val deviceType = getIGPDeviceType()!!
                // ~~ GEN3 设备使用4服务通信
                val deviceCharac = if (deviceType.generation > 2) {
                    mFourthRxCharacteristic
                }else{
                    mRxCharacteristic
                }

                // 发送保存路书数据, 传输完毕后发送传输完毕包
                writeCharacteristic(deviceCharac, message.first) // 启动业务包
                    .split(SendDataSplitter { size ->
                        commandStartTime += size
                        // Here commandStartTime is used as a running count of sent bytes. Progress
                        // is that count plus completedRoutePlanBytes.
                        mReceivedCallback?.onRoutePlanFileProgress(bluetoothDevice!!, routePlanFileId, completedRoutePlanBytes + commandStartTime)
                    })
                    .done {
                        // The end packet goes on the control characteristic, only after the whole
                        // business message has been written. Its CRC is recomputed first.
                        writeCharacteristic(mControlRxCharacteristic, BaseFactory.updateCRC(complete)).done {
                            val ct = if (getIGPDeviceType()!!.generation > 2){
                                // A task container must already exist for the chosen
                                // characteristic, or this throws.
                                taskContainers[mFourthRxCharacteristic]!!
                            }else{
                                taskContainers[mRxCharacteristic]!!
                            }
                            // The 6-second timeout starts only after the end packet is written, so
                            // slow chunk transfers do not count against it.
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
        val data = RoutePlanData(id, fileType)
        enqueueCommand(WriteCommand.SetRoadPlanFile, data) { _, data, commandId ->
            val message = RoutePlanServiceFactory().getMessage(ROUTE_PLAN_OPERATE_TYPE.enum_ROUTE_PLAN_OPERATE_TYPE_FILE_USE,
                arrayOf(data.id.toString()), arrayOf(data.fileType))

            val deviceType = getIGPDeviceType()!!
            // ~~ GEN3 设备使用4服务通信
            val deviceCharacteristic = if (deviceType.generation > 2) {
                mFourthRxCharacteristic!!
            }else{
                mRxCharacteristic!!
            }

            sendPacketOnCharacteristic(message, commandId, characteristic = deviceCharacteristic)

        }
    }

    /**
     * 读取路书列表信息
     */
    fun readRoutPlanListInformation() {
        enqueueCommand<Any?>(WriteCommand.ReadRoutPlanListInformation) { _, _, commandId ->
            val message = RoutePlanServiceFactory().getMessage(ROUTE_PLAN_OPERATE_TYPE.enum_ROUTE_PLAN_OPERATE_TYPE_LIST_NUM_GET,
                arrayOf())
            val deviceType = getIGPDeviceType()!!
            // ~~ GEN3 设备使用4服务通信
            val deviceCharacteristic = if (deviceType.generation > 2) {
                mFourthRxCharacteristic!!
            }else{
                mRxCharacteristic!!
            }

            sendPacketOnCharacteristic(message, commandId, characteristic = deviceCharacteristic)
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
        // The rename result is delivered through this callback, which is registered before the
        // command is queued.
        callBackFunction.setOnResponse(modifyResult)
        enqueueCommand(WriteCommand.ModifyRoutPlanFileName, RoutePlanData(id, fileType, fileName)) { _, data, commandId ->
            val message = RoutePlanServiceFactory().getMessage(ROUTE_PLAN_OPERATE_TYPE.enum_ROUTE_PLAN_OPERATE_TYPE_RENAME,
                arrayOf(data.id.toString()), arrayOf(data.fileType), fileName = data.fileName)

            val deviceType = getIGPDeviceType()!!
            // ~~ GEN3 设备使用4服务通信
            val deviceCharacteristic = if (deviceType.generation > 2) {
                mFourthRxCharacteristic!!
            }else{
                mRxCharacteristic!!
            }

            sendPacketOnCharacteristic(message, commandId, characteristic = deviceCharacteristic)
        }
    }

    /**
     * 更新固件
     *
     * @param firmwareData 数据
     */
    fun updateFirmware(firmwareData: FirmwareData) {
        enqueueCommand(WriteCommand.UpdateFirmware, firmwareData) { _, data, commandId ->
            val message = FirmwareUpgradeServiceFactory().getMessage(FIRMWARE_OPERATE_TYPE.enum_FIRMWARE_OPERATE_TYPE_MCU_UPDATE, data)

            this.sendPacketOnCharacteristic(message, commandId)

        }
    }

    /**
     * 读取地图列表
     */
    fun readMapList() {
        enqueueCommand<Any?>(WriteCommand.ReadMapList) { _, _, commandId ->
            val message = MapManagementServiceFactory().getMessage(MAP_OPERATE_TYPE.enum_MAP_OPERATE_TYPE_LIST_GET)

            this.sendPacketOnCharacteristic(message, commandId)

        }
    }

    /**
     * 下载地图
     * @param mapData 地图数据
     */
    fun sendDownloadMap(vararg mapData: MapData) {
        enqueueCommand(WriteCommand.DownloadMap, mapData) { _, data, commandId ->
            val message = MapManagementServiceFactory().getMessage(MAP_OPERATE_TYPE.enum_MAP_OPERATE_TYPE_DOWNLOAD, *data)

            // Map download waits 6000 ms for a reply, while the other commands here use the
            // default timeout.
            this.sendPacketOnCharacteristic(message, commandId,
                timeoutTime = 6000)
        }
    }

    /**
     * 更新地图版本
     * @param mapData 地图数据
     */
    fun sendUpdateMap(vararg mapData: MapData) {
        enqueueCommand(WriteCommand.UpdateMap, mapData) { _, data, commandId ->
            val message = MapManagementServiceFactory().getMessage(MAP_OPERATE_TYPE.enum_MAP_OPERATE_TYPE_ASSIGN_UPDATE, *data)

            this.sendPacketOnCharacteristic(message, commandId)

        }
    }

}
