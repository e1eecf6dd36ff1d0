package com.melnevel.blelib

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import com.google.protobuf.ByteString
import com.melnevel.blelib.bean.Common
import com.melnevel.blelib.bean.Config
import com.melnevel.blelib.bean.Factory
import com.melnevel.blelib.bean.LanguagePack
import com.melnevel.blelib.device.IGPDevice
import com.melnevel.blelib.manager.CSCManager
import com.melnevel.blelib.pbfactory.ComputerConfigureServiceFactory
import com.melnevel.blelib.pbfactory.LanguagePackServiceFactory
import com.melnevel.blelib.pbfactory.LogServiceFactory
import com.melnevel.blelib.pbfactory.ManufacturerServiceFactory
import com.melnevel.blelib.utils.StringUtils
import kotlin.collections.chunked

/**
 * Builds protobuf commands for language packs, config, logs and factory data, and queues them.
 * Each is encoded and sent only when its enqueued callback runs.
 */
class IGPDeviceManager : CSCManager<IGPBleManagerCallback>() {

    private var igpDevice: IGPDevice? = null

    @Volatile
    private var commandId: Long = -1L

    fun addLanguagePack(
        type: Config.LANGUAGE_TYPE,
        content: ByteArray,
        md5Code: String? = null,
        onLanguagePackProgress: ((BluetoothDevice, Int, Boolean) -> Unit)? = null
    ) {
        // The pack is sent in MTU-sized chunks; the last chunk completes the transfer.
        val mtuSize = igpDevice?.getSendFileMtuSize() ?: 4096
        // Each byte is boxed into a list so it can be chunked. For example, 10000 bytes at 4096
        // per chunk give 3 chunks of 4096, 4096 and 1808 bytes. Empty content gives no chunks, so
        // nothing is enqueued and no progress is reported.
        val sendList = content.toList().chunked(mtuSize)
        // Only the last chunk is sent as AddLanguagePackComplete, so a single-chunk pack goes out
        // as the complete command alone.
        sendList.forEachIndexed { index, byteArray ->
            enqueueCommand(
                if (index != sendList.size - 1) WriteCommand.AddLanguagePack else WriteCommand.AddLanguagePackComplete,
                LanguagePack.language_pack_msg.newBuilder()
                    .setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_LANGUAGE)
                    .setOperateType(Common.SERVICE_OPERATE_TYPE.enum_SERVICE_OPERATE_TYPE_ADD)
                    .setLanguageSubOperate(LanguagePack.LANGUAGE_PACK_SUB_OPERATE_TYPE.enum_LANG_SUB_OPERATE_TYPE_ADD_PACK)
                    .addLanguagePackInfoMessage(
                        if (md5Code == null) {
                            // Without an MD5 the info entry carries only the language type, with
                            // no pack size or checksum.
                            LanguagePack.language_pack_info_msg.newBuilder()
                                .setLanguageType(type)
                                .build()
                        } else {
                            // Every chunk repeats the same info entry, with the size of the whole
                            // pack rather than of this chunk.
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
                    // Throws if the device type is not yet known, unlike the log and factory
                    // reads, which skip sending.
                    val deviceType = getIGPDeviceType()!!
                    val characteristic: BluetoothGattCharacteristic =
                        if (deviceType.generation > 2) mFourthRxCharacteristic!! else mRxCharacteristic!!
                    sendMessage(this, commandId, characteristic = characteristic)
                    bluetoothDevice?.let { device ->
                        onLanguagePackProgress?.invoke(device, (index + 1) * 100 / sendList.size, false)
                        if (index == sendList.size - 1) {
                            // The last chunk reports 100 twice, first with false and then with
                            // true, to mark completion.
                            onLanguagePackProgress?.invoke(device, 100, true)
                        }
                    }
                }
            }
        }

    }

    /**
     * With no types given, a delete message with an empty list is still sent.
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
                val deviceType = getIGPDeviceType()!!
                // Newer device generations take language packs on their own characteristic
                val characteristic: BluetoothGattCharacteristic =
                    if (deviceType.generation > 2) mFourthRxCharacteristic!! else mRxCharacteristic!!
                sendMessage(this, commandId, characteristic = characteristic)
            }
        }
    }

    fun setLanguagePack(type: Config.LANGUAGE_TYPE) {
        val msg = Config.config_msg.newBuilder()
            .setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_CONFIG)
            .setConfigSeviceType(Config.CONFIG_SERVICE_TYPE.enum_CONFIG_SERVICE_TYPE_LANG)
            .setConfigOperateType(Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_SET)
            .setLanguageMessage(Config.language_msg.newBuilder().setCurLanguage(type).build())
            .build()
        // Config messages always go to the default characteristic, whatever the device generation.
        enqueueCommand(WriteCommand.SetLanguagePack, msg) { _, proto, commandId ->
            ComputerConfigureServiceFactory().getMessage(proto!!).apply {
                sendMessage(this, commandId)
            }
        }
    }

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
                sendMessage(this, commandId)
            }
        }
    }

    fun readAlarmConfig() {
        val msg = Config.config_msg.newBuilder()
            .setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_CONFIG)
            .setConfigSeviceType(Config.CONFIG_SERVICE_TYPE.enum_CONFIG_SERVICE_TYPE_ALARM)
            .setConfigOperateType(Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_GET)
            .build()
        enqueueCommand(WriteCommand.ReadAlarmConfig, msg) { _, proto, commandId ->
            ComputerConfigureServiceFactory().getMessage(proto!!).apply {
                sendMessage(this, commandId)
            }
        }
    }

    /**
     * Every given alarm entry is sent in one SET message. With none given, the message has an
     * empty alarm list.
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
                sendMessage(this, commandId)
            }
        }
    }

    fun readLapConfig() {
        val msg = Config.config_msg.newBuilder()
            .setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_CONFIG)
            .setConfigSeviceType(Config.CONFIG_SERVICE_TYPE.enum_CONFIG_SERVICE_TYPE_LAP)
            .setConfigOperateType(Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_GET)
            .build()
        enqueueCommand(WriteCommand.ReadLapConfig, msg) { _, proto, commandId ->
            ComputerConfigureServiceFactory().getMessage(proto!!).apply {
                sendMessage(this, commandId)
            }
        }
    }

    /**
     * Every given lap entry is sent in one SET message. With none given, the message has an empty
     * lap list.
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
                sendMessage(this, commandId)
            }
        }
    }

    fun readLogNumber() {
        enqueueCommand<Any?>(WriteCommand.ReadLogNumber) { _, _, commandId ->
            LogServiceFactory().getMessage(
                Common.SERVICE_OPERATE_TYPE.enum_SERVICE_OPERATE_TYPE_GET,
                com.melnevel.blelib.bean.Log.LOG_SUB_OPERATE_TYPE.enum_LOG_NUMBER_GET
            ).apply {
                // Log requests use the third characteristic for generation 3 and up. If the device
                // type is unknown, nothing is sent.
                getIGPDeviceType()?.let {
                    if (it.generation > 2) {
                        sendMessage(this, commandId, characteristic = mThirdRxCharacteristic!!)
                    } else {
                        sendMessage(this, commandId)
                    }
                }
            }
        }
    }

    fun readLog() {
        enqueueCommand<Any?>(WriteCommand.ReadLog) { _, _, commandId ->
            LogServiceFactory().getMessage(
                Common.SERVICE_OPERATE_TYPE.enum_SERVICE_OPERATE_TYPE_GET,
                com.melnevel.blelib.bean.Log.LOG_SUB_OPERATE_TYPE.enum_LOG_GET
            ).apply {
                // Same routing as the log count read: third characteristic for generation 3 and
                // up, and nothing sent while the device type is unknown.
                getIGPDeviceType()?.let {
                    if (it.generation > 2) {
                        sendMessage(this, commandId, characteristic = mThirdRxCharacteristic!!)
                    } else {
                        sendMessage(this, commandId)
                    }
                }

            }
        }
    }

    fun readSenorInformation() {
        enqueueCommand<Any?>(WriteCommand.ReadSensorInformation) { _, proto, commandId ->
            ManufacturerServiceFactory().getMessage(Factory.FACTORY_OPERATE_TYPE.enum_FACTORY_OPERATE_TYPE_SENSOR_GET).apply {
                // The device type only gates sending. If it is unknown, the request is dropped,
                // and the default characteristic is always used.
                getIGPDeviceType()?.let {
                    sendMessage(this, commandId)
                }
            }
        }
    }

    fun readMemoryInformation() {
        enqueueCommand<Any?>(WriteCommand.ReadMemoryInformation) { _, proto, commandId ->
            ManufacturerServiceFactory().getMessage(Factory.FACTORY_OPERATE_TYPE.enum_FACTORY_OPERATE_TYPE_MEMORY_GET).apply {
                // As with the sensor read, the request is sent on the default characteristic only
                // once the device type is known.
                getIGPDeviceType()?.let {
                    sendMessage(this, commandId)
                }
            }
        }
    }

}
