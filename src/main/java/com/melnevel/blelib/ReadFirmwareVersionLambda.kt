/*
 * Builds a version-read request that depends on the device generation, then has the manager send
 * it and wait for the reply within the given timeout. Its signature lets it be used wherever a
 * (WriteCommand, data, timeout) handler is expected. The command and data arguments are ignored.
 */
package com.melnevel.blelib

import com.melnevel.blelib.bean.DevVerInfo
import com.melnevel.blelib.bean.Firmware
import com.melnevel.blelib.device.IGPDevice
import com.melnevel.blelib.pbfactory.DeviceVersionInfoServiceFactory
import com.melnevel.blelib.pbfactory.FirmwareUpgradeServiceFactory

class ReadFirmwareVersionLambda(
    private val device: IGPDevice,
    private val manager: IGPDeviceManager
) : (WriteCommand, Any?, Long) -> Unit {

    override fun invoke(command: WriteCommand, data: Any?, timeout: Long) {

        // Generation 2 uses the firmware-upgrade service's get-version message, and generations 3
        // and 4 use the device-version-info get message. Any other generation yields null.
        val messageTask: Pair<ByteArray, ByteArray>? = when (device.generation) {
            2 ->
                FirmwareUpgradeServiceFactory().getMessage(Firmware.FIRMWARE_OPERATE_TYPE.enum_FIRMWARE_OPERATE_TYPE_GET_VERSION)
            3, 4 ->
                DeviceVersionInfoServiceFactory().getMessage(DevVerInfo.OPERATE_TYPE.enum_OPERATE_TYPE_GET)
            else -> null
        }

        // The non-null assertion limits this to generations 2, 3 and 4; any other generation
        // throws here before anything is sent.
        manager.awaitCommandResponse(messageTask!!, timeout)
    }
}
