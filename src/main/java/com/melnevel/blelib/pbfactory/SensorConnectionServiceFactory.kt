/*
 * Encodes a sensor_message for the sensor service and pairs it with the confirm command; a null
 * argument sends a default message carrying the none operation.
 */
package com.melnevel.blelib.pbfactory

import com.melnevel.blelib.bean.Common
import com.melnevel.blelib.bean.Common.service_type_index.enum_SERVICE_TYPE_INDEX_SENSOR
import com.melnevel.blelib.bean.Sensor.SENSOR_OPERATE_TYPE
import com.melnevel.blelib.bean.Sensor.sensor_message

class SensorConnectionServiceFactory : BaseFactory() {
    override val mainServiceType: Common.service_type_index
        get() = enum_SERVICE_TYPE_INDEX_SENSOR

    fun getMessage(
        sensorMsg: sensor_message? = null
    ): Pair<ByteArray, ByteArray> {
        // A caller-supplied message is sent as is, so its own serviceType is kept; mainServiceType
        // is only set on the default.
        var mSensorMsg = sensorMsg
        if (mSensorMsg == null) {
            mSensorMsg = sensor_message.newBuilder().apply {
                serviceType = mainServiceType
                sensorOperateType = SENSOR_OPERATE_TYPE.enum_SENSOR_OPERATE_TYPE_NONE
            }.build()
        }
        data = mSensorMsg.toByteArray()
        // operateType follows the message actually sent, whether default or supplied.
        operateType = mSensorMsg.sensorOperateType.number.toByte()
        return Pair(data, confirmCommandByteArray())
    }
}
