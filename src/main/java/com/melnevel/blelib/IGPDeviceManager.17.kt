package com.melnevel.blelib

import android.content.Context
import android.os.Build
import com.melnevel.blelib.manager.CSCManager
import java.io.ByteArrayOutputStream
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.math.min
import no.nordicsemi.android.ble.data.DataSplitter
import no.nordicsemi.android.dfu.DfuBaseService
import no.nordicsemi.android.dfu.DfuProgressListener
import no.nordicsemi.android.dfu.DfuServiceInitiator
import no.nordicsemi.android.dfu.DfuServiceListenerHelper

// Device manager. Among its members are a command result holder, a GATT callback that sets up
// characteristics, a per-device task queue that drives pending writes, a data splitter for
// outgoing chunks, and a companion helper that starts a DFU upgrade.
class IGPDeviceManager : CSCManager<IGPBleManagerCallback>(){

    data class CommandResultBundle(
        val command: WriteCommand,
        val commandResult : CommandResult
    )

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


    private var routePlanFileId = 0L
    private var endTime = 0L


    inner class TaskContainer(
        var containerCommandStatus : WriteCommand = WriteCommand.IDLE,
        val containerQueue: ConcurrentLinkedQueue<WriteOperation<*>> = ConcurrentLinkedQueue(),
        var containerCurrentOperation: WriteOperation<*>? = null,
        val containerByteArrayOutputStream: ByteArrayOutputStream = ByteArrayOutputStream(),
        var isContainerReady : Boolean = false
    ){

        /**
         * Starts the head operation only while none is running, so at most one write per container
         * is active.
         */
        fun drive() {
            if (containerCurrentOperation == null) {
                containerCurrentOperation = containerQueue.peek()
                // A peek-type operation stays at the queue head until continueDrive is called with
                // isPollOver set; any other operation is removed as soon as it starts.
                if ((containerCurrentOperation?.isPeak() == false)) {
                    containerQueue.poll()
                }
                // The queue must be non-empty here, because the peeked value is dereferenced with
                // !!.
                containerCommandStatus = containerCurrentOperation!!.command
                log(msg = "Current Command: ", text = containerCommandStatus.toString())
                iGPDeviceProgressListener?.onProgressChange(containerCommandStatus, containerQueue.map { it.command })
                containerCurrentOperation?.execute()
            }
        }



        fun continueDrive(isPollOver: Boolean = false) {
            // Removes a peek-type operation that drive left at the head.
            if (isPollOver) {
                containerQueue.poll()
            }
            containerCurrentOperation = null
            containerCommandStatus = WriteCommand.IDLE
            if (!containerQueue.isEmpty()) {
                log(msg = "Queue", text = "next command\n")
                drive()
            } else {
                // The listener is cleared and dropped once the queue drains, so a later run needs
                // a new listener.
                iGPDeviceProgressListener?.onProgressClear()
                iGPDeviceProgressListener = null
            }

        }
    }

    /**
     * 自定义 DataSplitter，组包数据时发送已分割到 mtu 的数据大小
     */
    private inner class SendDataSplitter(private val onDataSend: (Int)->Unit): DataSplitter{
        /**
         * Splits message into chunks of at most maxLength, reporting each chunk's size through
         * onDataSend. For example, 50 bytes with maxLength 20 gives chunks of 20, 20 and 10, and
         * index 3 returns null, which ends splitting.
         */
        override fun chunk(message: ByteArray, index: Int, maxLength: Int): ByteArray? {
            val chunkIndex = index * maxLength
            val count = min(maxLength, message.size - chunkIndex)
            return if (count <= 0) {
                null
            } else {
                val data = ByteArray(count)
                System.arraycopy(message, chunkIndex, data, 0, count)
                onDataSend(count)
                data
            }
        }
    }




companion object{

    fun upgradeByDFU(context: Context,
                     filePath: String,
                     service: Class<out DfuBaseService>,
                     dfuProgressListener: DfuProgressListener? = null,
                     name: String = "",
                     address: String = "") {

        // Registered before start so that early progress events reach the listener.
        if(dfuProgressListener != null){
            DfuServiceListenerHelper.registerProgressListener(context, dfuProgressListener)
        }

        // Android 8.0 and later require a notification channel for the DFU service's notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DfuServiceInitiator.createDfuNotificationChannel(context.getApplicationContext());
        }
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

}
