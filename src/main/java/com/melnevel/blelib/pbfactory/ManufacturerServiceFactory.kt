/*
 * Builds one factory_msg that always carries the service type and operation type. Each optional
 * argument that is non-null goes into its own field before serialization. Callers build every
 * sub-message themselves except the serial number, which is wrapped here. The bytes and operation
 * number are stored on the inherited state and returned with confirmCommandByteArray().
 */
package com.melnevel.blelib.pbfactory

import com.melnevel.blelib.bean.Common.service_type_index
import com.melnevel.blelib.bean.Factory.FACTORY_OPERATE_TYPE
import com.melnevel.blelib.bean.Factory.control_message
import com.melnevel.blelib.bean.Factory.factory_msg
import com.melnevel.blelib.bean.Factory.factory_sn_message
import com.melnevel.blelib.bean.Factory.filter_message
import com.melnevel.blelib.bean.Factory.gps_coordinate_message
import com.melnevel.blelib.bean.Factory.gps_gnss_message
import com.melnevel.blelib.bean.Factory.power_save_message
import com.melnevel.blelib.bean.Factory.rtc_message
import com.melnevel.blelib.bean.Factory.sim_fit_message
import com.melnevel.blelib.bean.Factory.sun_time_message

/**
 * 工程模式
 */
class ManufacturerServiceFactory : BaseFactory() {

    override val mainServiceType get() = service_type_index.enum_SERVICE_TYPE_INDEX_FACTORY

    /**
     * Because every payload argument defaults to null, a caller names only the parts an operation
     * needs. For example, getMessage(op, rtc = r) encodes just the header and rtcMsg.
     */
    fun getMessage(
        operationType: FACTORY_OPERATE_TYPE,
        snNumber: String? = null,
        sim: sim_fit_message? = null,
        gps: gps_coordinate_message? = null,
        gnss: gps_gnss_message? = null,
        sun: sun_time_message? = null,
        power: power_save_message? = null,
        rtc: rtc_message? = null,
        filter: filter_message? = null,
        command: control_message? = null,
    ): Pair<ByteArray, ByteArray> {
        val msg = factory_msg.newBuilder()
            .setServiceType(mainServiceType)
            .setFactoryOperateType(operationType)

        // The serial number goes into a repeated field, so one call adds at most one
        // factory_sn_message entry.
        snNumber?.let { msg.addFactorySnMsg(factory_sn_message.newBuilder().setSn(it).build()) }
        sim?.let { msg.setSimFitMsg(it) }
        gps?.let { msg.setGpsCoordinateMsg(it) }
        gnss?.let { msg.setGpsGnssMsg(it) }
        sun?.let { msg.setSunTimeMsg(it) }
        power?.let { msg.setPowerSaveMsg(it) }
        rtc?.let { msg.setRtcMsg(it) }
        filter?.let { msg.setFilterMsg(it) }
        command?.let { msg.setControlMsg(it) }

        data = msg.build().toByteArray()
        operateType = operationType.number.toByte()
        return Pair(data, confirmCommandByteArray())
    }
}
