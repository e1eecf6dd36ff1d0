/*
 * Decodes protobuf payloads from a device into the library's beans and builds the message that
 * starts a firmware update. Past their early checks, the parse methods run parseFrom on the
 * matching generated message and copy fields one by one into HistoryActivity, WiFiData, MapData,
 * DeviceSettings or BleData. For activity lists and user config, generation 1 still goes through
 * the older Parser. Generation is inherited as 1 unless a subclass such as DeviceInfo sets it. The
 * class also raises the receive timeout from 1500 to 6000.
 */
package com.melnevel.blelib.device.computer

import com.melnevel.blelib.bean.Ble
import com.melnevel.blelib.bean.BleData
import com.melnevel.blelib.bean.CyclingData
import com.melnevel.blelib.bean.DeviceSettings
import com.melnevel.blelib.bean.Firmware
import com.melnevel.blelib.bean.HistoryActivity
import com.melnevel.blelib.bean.Map
import com.melnevel.blelib.bean.MapData
import com.melnevel.blelib.bean.UserConfig
import com.melnevel.blelib.bean.WiFiData
import com.melnevel.blelib.bean.Wifi
import com.melnevel.blelib.device.IGPDevice
import com.melnevel.blelib.parser.Parser
import com.melnevel.blelib.pbfactory.FirmwareUpgradeServiceFactory
import com.melnevel.blelib.utils.FitUtil

open class IGSDevice : IGPDevice() {
    override val isSupportProtoBuf: Boolean = true
    override val dataReceiveTimeOut: Long = 6000

    override fun parseActivityList(data: ByteArray): List<HistoryActivity> {
        if (generation == 1) {
            return Parser.parseActivityList(data)
        }
        // parseFrom throws if the bytes do not form a valid cycling_data_msg.
        val cyclingMsg = CyclingData.cycling_data_msg.parseFrom(data)
        val cyclingDataFileFlagMsgList = cyclingMsg.cyclingDataFileFlagMsgList
        val historyActivities = ArrayList<HistoryActivity>(cyclingDataFileFlagMsgList.size)
        cyclingDataFileFlagMsgList.forEach {
            // The formatted string and the date use the timestamp minus 8 * 3600 = 28800 seconds,
            // while the second and last fields keep it raw; for example, 100000 gives 71200 for
            // formatting. fileSize is divided by 1024.0, so 2048 becomes 2.0.
            historyActivities.add(
                HistoryActivity(
                    FitUtil.convertFitTimeToString(it.timestamp.toLong() - 8 * 3600, "yyyy-MM-dd HH:mm:ss"),
                    it.timestamp.toLong(),
                    FitUtil.getDateFromFit(it.timestamp.toLong() - 8 * 3600),
                    it.fileSize / 1024.0,
                    it.timestamp.toLong()
                )
            )
        }
        return historyActivities
    }

    override fun parseWiFiList(data: ByteArray): List<WiFiData> {
        val wifiMsg = Wifi.wifi_msg.parseFrom(data)
        val wifiMsgList = wifiMsg.wifiDataMsgList
        val wifiDataList = ArrayList<WiFiData>(wifiMsgList.size)
        // Fields are copied one to one, and the result keeps the order of the device's list.
        wifiMsgList.forEach {
            wifiDataList.add(
                WiFiData(
                    status = it.status,
                    ssid = it.ssid,
                    openStatus = it.openStatus,
                    signal_strength = it.signalStrength
                )
            )
        }
        return wifiDataList
    }

    override fun parseMapList(data: ByteArray): List<MapData> {
        val mapMsg = Map.map_msg.parseFrom(data)
        val mapMsgList = mapMsg.mapDataMsgList
        val mapDataList = ArrayList<MapData>(mapMsgList.size)
        mapMsgList.forEach {
            mapDataList.add(
                MapData(
                    mapId = it.mapId,
                    areaId = it.areaId,
                    version = it.version,
                    url = it.url,
                    size = it.size,
                    areaType = it.areaType,
                    progress = it.progress,
                    config = it.config
                )
            )
        }
        return mapDataList
    }

    override fun parseUserConfig(data: ByteArray): DeviceSettings {
        if (generation == 1) {
            return Parser.parseDeviceInformation(data)
        }
        val userConfigMsg = UserConfig.user_config_msg.parseFrom(data)
        val userConfigDataMessage = userConfigMsg.userConfigDataMessage
        val deviceSettings = DeviceSettings().apply {
            age = userConfigDataMessage.age
            timezone = userConfigDataMessage.timeZone
            // Only a sex value of exactly 1 sets isGendar; 0 or any other value leaves it false.
            isGendar = userConfigDataMessage.sex == 1
            // Each numeric field is converted to Float for DeviceSettings.
            bikeWeight = userConfigDataMessage.bikeWeight.toFloat()
            wheelSize = userConfigDataMessage.wheelDia.toFloat()
            height = userConfigDataMessage.height.toFloat()
            weight = userConfigDataMessage.weight.toFloat()
        }

        return deviceSettings
    }

    override fun parseBondingInformation(data: ByteArray): BleData {
        // An empty payload skips parsing and yields a default BleData.
        if (data.isEmpty()) {
            return BleData()
        }
        val bleMsg = Ble.ble_msg.parseFrom(data)
        val bleDataMessage = bleMsg.bleDataMsgList
        // Only the first ble_data entry supplies the bind status and user id; any further entries
        // are ignored.
        val bindStatus = bleDataMessage[0].status
        val igpUserId = bleDataMessage[0].memberId
        return BleData(bindStatus, igpUserId)
    }

    override fun getEnterDfuCommand(): Any? {
        // Creates a new factory on each call and asks it for the message for the BLE update
        // operate type.
        return FirmwareUpgradeServiceFactory().getMessage(Firmware.FIRMWARE_OPERATE_TYPE.enum_FIRMWARE_OPERATE_TYPE_BLE_UPDATE)
    }

}
