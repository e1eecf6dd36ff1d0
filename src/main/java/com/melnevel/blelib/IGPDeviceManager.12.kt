package com.melnevel.blelib

import com.melnevel.blelib.bean.Common
import com.melnevel.blelib.bean.Config
import com.melnevel.blelib.bean.Factory
import com.melnevel.blelib.manager.CSCManager
import com.melnevel.blelib.pbfactory.ComputerConfigureServiceFactory
import com.melnevel.blelib.pbfactory.ManufacturerServiceFactory

/**
 * Each public method queues one WriteCommand. Its request is built and sent only when the queue
 * runs the block, using the timestamp that the block receives.
 */
class IGPDeviceManager : CSCManager<IGPBleManagerCallback>(){
    /**
     * Volatile, so a write on one thread is visible to reads on another without locking.
     */
    @Volatile
    private var lastTimestamp: Long = 0

    /**
     * Read commands carry no payload, so the operate type alone tells these requests apart.
     */
    fun readBatteryInformation() {
        enqueueCommand(WriteCommand.ReadBatteryInformation) { command, _, timestamp ->

            val message = ManufacturerServiceFactory()
                .getMessage(Factory.FACTORY_OPERATE_TYPE.enum_FACTORY_OPERATE_TYPE_BATTARY_GET)

            // With iGPDeviceType null, the message is still built but nothing is sent for this
            // queued command.
            if (iGPDeviceType != null) {
                sendCommandRequest(message, timestamp)
            }
        }
    }

    fun readSunriseAndSunsetTime() {
        enqueueCommand(WriteCommand.ReadSunriseAndSunsetTime) { command, _, timestamp ->

            val message = ManufacturerServiceFactory()
                .getMessage(Factory.FACTORY_OPERATE_TYPE.enum_FACTORY_OPERATE_TYPE_SUN_TIME_GET)

            if (iGPDeviceType != null) {
                sendCommandRequest(message, timestamp)
            }
        }
    }

    fun readRTC() {
        enqueueCommand(WriteCommand.ReadRTC) { command, _, timestamp ->

            val message = ManufacturerServiceFactory()
                .getMessage(Factory.FACTORY_OPERATE_TYPE.enum_FACTORY_OPERATE_TYPE_RTC_GET)

            if (iGPDeviceType != null) {
                sendCommandRequest(message, timestamp)
            }
        }
    }

    fun readFilter() {
        enqueueCommand(WriteCommand.ReadFilter) { command, _, timestamp ->

            val message = ManufacturerServiceFactory()
                .getMessage(Factory.FACTORY_OPERATE_TYPE.enum_FACTORY_OPERATE_TYPE_FILTER_GET)

            if (iGPDeviceType != null) {
                sendCommandRequest(message, timestamp)
            }
        }
    }

    fun readGPSControlCommand() {
        enqueueCommand(WriteCommand.ReadGPSControlCommand) { command, _, timestamp ->

            val message = ManufacturerServiceFactory()
                .getMessage(Factory.FACTORY_OPERATE_TYPE.enum_FACTORY_OPERATE_TYPE_GPS_CONTROL_CMD_GET)

            if (iGPDeviceType != null) {
                sendCommandRequest(message, timestamp)
            }
        }
    }

    fun readGPSGNSS() {
        enqueueCommand(WriteCommand.ReadGPSGNSS) { command, _, timestamp ->

            val message = ManufacturerServiceFactory()
                .getMessage(Factory.FACTORY_OPERATE_TYPE.enum_FACTORY_OPERATE_TYPE_GPS_GNSS_GET)

            if (iGPDeviceType != null) {
                sendCommandRequest(message, timestamp)
            }
        }
    }

    fun setGPSGNSS(gpsGnssMessage: Factory.gps_gnss_message) {
        // The payload goes to enqueueCommand and is also captured by the block. The block reads
        // the captured value and ignores its own second argument.
        enqueueCommand(WriteCommand.SetGPSGNSS, gpsGnssMessage) { command, _, timestamp ->

            val message = ManufacturerServiceFactory()
                .getMessage(Factory.FACTORY_OPERATE_TYPE.enum_FACTORY_OPERATE_TYPE_GPS_GNSS_SET, gpsGnssMessage = gpsGnssMessage)

            if (iGPDeviceType != null) {
                sendCommandRequest(message, timestamp)
            }
        }
    }

    fun readGPSDynamic() {
        enqueueCommand(WriteCommand.ReadGPSDynamic) { command, _, timestamp ->

            val message = ManufacturerServiceFactory()
                .getMessage(Factory.FACTORY_OPERATE_TYPE.enum_FACTORY_OPERATE_TYPE_GPS_DYNAMIC_GET)

            if (iGPDeviceType != null) {
                sendCommandRequest(message, timestamp)
            }
        }
    }

    fun simulateFitFile(simFitMsg: Factory.sim_fit_message) {
        enqueueCommand(WriteCommand.SimulateFitFile, simFitMsg) { command, _, timestamp ->

            val message = ManufacturerServiceFactory()
                .getMessage(Factory.FACTORY_OPERATE_TYPE.enum_FACTORY_OPERATE_TYPE_SIM_FIT_SET, simFitMsg = simFitMsg)

            if (iGPDeviceType != null) {
                sendCommandRequest(message, timestamp)
            }
        }
    }

    fun setCoordinate(gpsCoordinateMsg: Factory.gps_coordinate_message) {
        enqueueCommand(WriteCommand.SetCoordinate, gpsCoordinateMsg) { command, _, timestamp ->

            val message = ManufacturerServiceFactory()
                .getMessage(Factory.FACTORY_OPERATE_TYPE.enum_FACTORY_OPERATE_TYPE_GPS_COORDINATE_SET, gpsCoordinateMsg = gpsCoordinateMsg)

            if (iGPDeviceType != null) {
                sendCommandRequest(message, timestamp)
            }
        }
    }

    fun setSunTime(sunTimeMsg: Factory.sun_time_message) {
        enqueueCommand(WriteCommand.SetSunTime, sunTimeMsg) { command, _, timestamp ->

            val message = ManufacturerServiceFactory()
                .getMessage(Factory.FACTORY_OPERATE_TYPE.enum_FACTORY_OPERATE_TYPE_SUN_TIME_SET, sunTimeMsg = sunTimeMsg)

            if (iGPDeviceType != null) {
                sendCommandRequest(message, timestamp)
            }
        }
    }

    fun setPowerSavingTime(powerSaveMsg: Factory.power_save_message) {
        enqueueCommand(WriteCommand.SetPowerSavingTime, powerSaveMsg) { command, _, timestamp ->

            val message = ManufacturerServiceFactory()
                .getMessage(Factory.FACTORY_OPERATE_TYPE.enum_FACTORY_OPERATE_TYPE_POWER_SAVE_TIME_SET, powerSaveMsg = powerSaveMsg)

            if (iGPDeviceType != null) {
                sendCommandRequest(message, timestamp)
            }
        }
    }

    fun setRTC(rtcMsg: Factory.rtc_message) {
        enqueueCommand(WriteCommand.SetRTC, rtcMsg) { command, _, timestamp ->

            val message = ManufacturerServiceFactory()
                .getMessage(Factory.FACTORY_OPERATE_TYPE.enum_FACTORY_OPERATE_TYPE_RTC_SET, rtcMsg = rtcMsg)

            if (iGPDeviceType != null) {
                sendCommandRequest(message, timestamp)
            }
        }
    }

    fun setFilter(filterMsg: Factory.filter_message) {
        enqueueCommand(WriteCommand.SetFilter, filterMsg) { command, _, timestamp ->

            val message = ManufacturerServiceFactory()
                .getMessage(Factory.FACTORY_OPERATE_TYPE.enum_FACTORY_OPERATE_TYPE_FILTER_SET, filterMsg = filterMsg)

            if (iGPDeviceType != null) {
                sendCommandRequest(message, timestamp)
            }
        }
    }

    fun setControlCommand(controlMsg: Factory.control_message) {
        enqueueCommand(WriteCommand.SetControlCommand, controlMsg) { command, _, timestamp ->

            val message = ManufacturerServiceFactory()
                .getMessage(Factory.FACTORY_OPERATE_TYPE.enum_FACTORY_OPERATE_TYPE_CONTROL_SET, controlMsg = controlMsg)

            if (iGPDeviceType != null) {
                sendCommandRequest(message, timestamp)
            }
        }
    }

    fun readKeySetting() {
        // The key request is built before queuing and passed as the command payload.
        // readSoundSetting instead builds its request inside the queued block, so the two reach
        // the block by different routes.
        val configMsg = Config.config_msg.newBuilder()
            .setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_CONFIG)
            .setConfigSeviceType(Config.CONFIG_SERVICE_TYPE.enum_CONFIG_SERVICE_TYPE_KEY)
            .setConfigOperateType(Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_GET)
            .build()

        enqueueCommand(WriteCommand.ReadKeySetting, configMsg) { command, configMsg, timestamp ->

            val keyMessageFactory = ComputerConfigureServiceFactory()
            // This configMsg parameter shadows the one built above. The !! relies on the queue
            // handing back the payload given to enqueueCommand, and throws a NullPointerException
            // if that comes back null.
            val message = keyMessageFactory.getMessage(configMsg!!)

            // Config requests go out without the iGPDeviceType check that guards the factory
            // commands, so they are sent even while iGPDeviceType is null.
            sendCommandRequest(message, timestamp)
        }
    }

    fun readSoundSetting() {
        enqueueCommand(WriteCommand.ReadSoundSetting) { command, _, timestamp ->

            val configMsg = Config.config_msg.newBuilder()
                .setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_CONFIG)
                .setConfigSeviceType(Config.CONFIG_SERVICE_TYPE.enum_CONFIG_SERVICE_TYPE_SOUND)
                .setConfigOperateType(Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_GET)
                .build()

            // A fresh factory is created per request, and it is dropped once getMessage returns.
            val keyMessageFactory = ComputerConfigureServiceFactory()
            val message = keyMessageFactory.getMessage(configMsg)

            sendCommandRequest(message, timestamp)
        }
    }
}
