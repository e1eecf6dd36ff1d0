package com.melnevel.blelib

import android.util.Log
import com.melnevel.blelib.bean.Common
import com.melnevel.blelib.bean.Config
import com.melnevel.blelib.bean.Sensor
import com.melnevel.blelib.manager.CSCManager
import com.melnevel.blelib.pbfactory.ComputerConfigureServiceFactory
import com.melnevel.blelib.pbfactory.SensorConnectionServiceFactory

/**
 * Builds configuration and sensor protobuf requests and queues them through enqueueCommand. Each
 * request is built inside the queued callback, so it is assembled only when that callback is
 * invoked. It is then sent with the Long id the callback receives.
 */
class IGPDeviceManager: CSCManager<IGPBleManagerCallback>() {

    @Volatile
    private var commandId: Long = 0L

    /**
     * Sends the user information object to the computer.
     * @param config user informatin object;
     */
    fun writeUserInformation(config: Config.user_data_msg) {
        // The lambda's config parameter shadows the method argument. The message carries the value
        // enqueueCommand passes back, not the captured one, and a null there makes the protobuf
        // setter throw before anything is sent.
        enqueueCommand(WriteCommand.WriteUserInformation,config) { i: WriteCommand, config: Config.user_data_msg?, l: Long ->
            val fac: ComputerConfigureServiceFactory = ComputerConfigureServiceFactory()
            // Config requests pair the CONFIG service index with ComputerConfigureServiceFactory.
            // The sensor requests further down pair the SENSOR index with
            // SensorConnectionServiceFactory.
            val msg: Config.config_msg =
                Config.config_msg.newBuilder()
                    .setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_CONFIG)
                    .setConfigSeviceType(Config.CONFIG_SERVICE_TYPE.enum_CONFIG_SERVICE_TYPE_USER)
                    .setConfigOperateType(Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_SET)
                    .setUserDataMessage(config)
                    .build()
            //send config
            sendMessage(fac.getMessage(msg) ,l)
        }
    }

    /**
     * Reads or requests user information.
     */
    fun readUserInformation(){
        // GET requests carry only the service and operate types, so the callback's payload
        // argument is unused.
        enqueueCommand(WriteCommand.ReadUserInformation) { i: WriteCommand, v:Any?, l: Long ->
            val fac: ComputerConfigureServiceFactory = ComputerConfigureServiceFactory()
            val msg: Config.config_msg =
                Config.config_msg.newBuilder()
                    .setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_CONFIG)
                    .setConfigSeviceType(Config.CONFIG_SERVICE_TYPE.enum_CONFIG_SERVICE_TYPE_USER)
                    .setConfigOperateType(Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_GET)
                    .build()
            sendMessage(fac.getMessage(msg) ,l)
        }
    }

    /**
     * Sends the unit configuration collection to the computer.
     * @param config Unit Configuration set;
     */
    fun writeUnit(vararg config: Config.unit_msg){
        // config!! throws if the queue hands back a null array. An empty vararg still sends a SET
        // for the unit service with no unit entries.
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
            sendMessage(fac.getMessage(msg) ,l)
        }

    }

    /**
     * Reads or requests unit configuration samples.
     */
    fun readUnit(){
        enqueueCommand(WriteCommand.ReadUnit) { i: WriteCommand, v:Any?, l: Long ->
            val fac: ComputerConfigureServiceFactory = ComputerConfigureServiceFactory()
            val msg: Config.config_msg =
                Config.config_msg.newBuilder()
                    .setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_CONFIG)
                    .setConfigSeviceType(Config.CONFIG_SERVICE_TYPE.enum_CONFIG_SERVICE_TYPE_UNIT)
                    .setConfigOperateType(Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_GET)
                    .build()
            //send config
            sendMessage(fac.getMessage(msg) ,l)
        }
    }

    /**
     * Sends a collection of page configurations to the computer.
     * @param config Page View Configuration Set;
     */
    fun writePage(vararg config: Config.page_msg) {
        // The same null and empty rules as writeUnit apply here: writePage() with no arguments
        // sends a SET carrying an empty page list.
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
            sendMessage(fac.getMessage(msg) ,l)
        }
    }

    /**
     * Reads or requests page configuration samples.
     */
    fun readPage(){
        enqueueCommand(WriteCommand.ReadPage) { i: WriteCommand, v:Any?, l: Long ->
            val fac: ComputerConfigureServiceFactory = ComputerConfigureServiceFactory()
            val msg: Config.config_msg =
                Config.config_msg.newBuilder()
                    .setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_CONFIG)
                    .setConfigSeviceType(Config.CONFIG_SERVICE_TYPE.enum_CONFIG_SERVICE_TYPE_PAGE)
                    .setConfigOperateType(Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_GET)
                    .build()
            sendMessage(fac.getMessage(msg) ,l)
        }

    }

    /**
     * Reads or requests page information samples.
     */
    fun readPageInformation(){
        // This differs from readPage only in the operate type GET_MODULE_INDO; the service type
        // stays PAGE.
        enqueueCommand(WriteCommand.ReadPageInformation) { i: WriteCommand, v:Any?, l: Long ->
            val fac: ComputerConfigureServiceFactory = ComputerConfigureServiceFactory()
            val msg: Config.config_msg =
                Config.config_msg.newBuilder()
                    .setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_CONFIG)
                    .setConfigSeviceType(Config.CONFIG_SERVICE_TYPE.enum_CONFIG_SERVICE_TYPE_PAGE)
                    .setConfigOperateType(Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_GET_MODULE_INFO)
                    .build()
            sendMessage(fac.getMessage(msg) ,l)
        }

    }



    /**
     * Sends vehicle configuration samples to the computer.
     * @param config Bike configuration set;
     */
    fun writeBikeInformation(vararg config: Config.bike_msg){
        // writeBikeInformation, addBikeInformation and deleteBikeInformation build the same
        // payload shape and differ only in operate type (SET, ADD, DEL). Keep the WriteCommand key
        // matched to that type when copying one.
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
            sendMessage(fac.getMessage(msg) ,l)
        }
    }

    /**
     * Adds bicycle configuration samples to the computer.
     * @param config Bike configuration set;
     */
    fun addBikeInformation(vararg config: Config.bike_msg) {
        // ADD variant of the bike request. A null array from the queue throws, and an empty vararg
        // sends ADD with no bikes.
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
            sendMessage(fac.getMessage(msg) ,l)
        }
    }

    /**
     * Delete the vehicle configuration sample to the computer;
     * @param config Bike configuration set;
     */
    fun deleteBikeInformation(vararg config: Config.bike_msg) {
        // DEL variant of the bike request, with the same null and empty rules as the ADD and SET
        // variants.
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
            sendMessage(fac.getMessage(msg) ,l)
        }
    }

    /**
     * Reads or requests an example of vehicle information.
     */
    fun readBikeInformation() {
        enqueueCommand(WriteCommand.ReadBikeInformation) { i: WriteCommand, config: Any?, l: Long ->
            val fac: ComputerConfigureServiceFactory = ComputerConfigureServiceFactory()
            val msg: Config.config_msg =
                Config.config_msg.newBuilder()
                    .setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_CONFIG)
                    .setConfigSeviceType(Config.CONFIG_SERVICE_TYPE.enum_CONFIG_SERVICE_TYPE_BIKE)
                    .setConfigOperateType(Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_GET)
                    .build()
            //send config
            sendMessage(fac.getMessage(msg) ,l)
        }
    }

    /**
     * Reads the sensor list.
     *
     * Gets a list of sensors
     */
    fun readSensorList() {
        enqueueCommand(WriteCommand.ReadSensorList) { i: WriteCommand, config: Any?, l: Long ->
            val fac: SensorConnectionServiceFactory = SensorConnectionServiceFactory()
            // The sensor list read sends no sensor entries; only the GET operate type
            // distinguishes it from the other sensor requests.
            val msg: Sensor.sensor_message =
                Sensor.sensor_message.newBuilder()
                    .setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_SENSOR)
                    .setSensorOperateType(Sensor.SENSOR_OPERATE_TYPE.enum_SENSOR_OPERATE_TYPE_GET)
                    .build()
            sendMessage(fac.getMessage(msg) ,l)
        }
    }

    /**
     * Connecting Sensors
     * @param sensorDataMsg Sensor to connect;
     */
    fun connectSensor(sensorDataMsg: Sensor.sensor_data_message){
        // The sensor type is logged before queuing, so the log line appears even if the queued
        // request is never sent.
        Log.e("connectSensor","start connect sensor+${sensorDataMsg.sensorType}")
        // Each sensor request holds exactly one sensor_data_message, the one the queue hands back
        // to the callback.
        enqueueCommand(WriteCommand.ConnectSensor,sensorDataMsg){
            wc, config, commid ->
            val fac: SensorConnectionServiceFactory = SensorConnectionServiceFactory()
            val msg: Sensor.sensor_message =
                Sensor.sensor_message.newBuilder()
                    .setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_SENSOR)
                    .setSensorOperateType(Sensor.SENSOR_OPERATE_TYPE.enum_SENSOR_OPERATE_TYPE_CONNECT)
                    .addSensorDataMsg(config)
                    .build()
            sendMessage(fac.getMessage(msg) ,commid)
        }
    }

    /**
     * Sends a SET for one sensor. The request shape matches connectSensor; only the operate type
     * differs.
     */
    fun setSensor(sensorDataMsg: Sensor.sensor_data_message){
        enqueueCommand(WriteCommand.SetSensor,sensorDataMsg){
                wc, config, commId ->
            val fac: SensorConnectionServiceFactory = SensorConnectionServiceFactory()
            val msg: Sensor.sensor_message =
                Sensor.sensor_message.newBuilder()
                    .setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_SENSOR)
                    .setSensorOperateType(Sensor.SENSOR_OPERATE_TYPE.enum_SENSOR_OPERATE_TYPE_SET)
                    .addSensorDataMsg(config)
                    .build()
            sendMessage(fac.getMessage(msg) ,commId)
        }
    }

    /**
     * Sends a DEL for one sensor, using the same single-entry request shape as connectSensor and
     * setSensor.
     */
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
            sendMessage(fac.getMessage(msg) ,commid)
        }
    }

}
