/*
 * Builds a map_msg for map management. The header holds the service and operation type, and each
 * MapData argument becomes one map_data_message entry. The message is then serialized and paired
 * with confirmCommandByteArray().
 */
package com.melnevel.blelib.pbfactory

import com.melnevel.blelib.bean.Common.service_type_index
import com.melnevel.blelib.bean.Map.MAP_OPERATE_TYPE
import com.melnevel.blelib.bean.Map.map_data_message
import com.melnevel.blelib.bean.Map.map_msg
import com.melnevel.blelib.bean.MapData

class MapManagementServiceFactory : BaseFactory() {

    override val mainServiceType get() = service_type_index.enum_SERVICE_TYPE_INDEX_MAP


    fun getMessage(
        operationType: MAP_OPERATE_TYPE,
        vararg mapData: MapData
    ): Pair<ByteArray, ByteArray> {

        val msg = map_msg.newBuilder()
            .setServiceType(mainServiceType)
            .setMapOperateType(operationType)

        // Entries keep argument order. Calling with no MapData sends only the header; for example,
        // getMessage(op) yields no mapDataMsg elements.
        for (it in mapData) {
            val mapDataMessage = map_data_message.newBuilder()
            // Only non-null properties are copied, and null ones stay at the builder's default. An
            // all-null MapData therefore still adds an empty entry.
            it.areaId?.let { value -> mapDataMessage.setAreaId(value) }
            it.areaType?.let { value -> mapDataMessage.setAreaType(value) }
            it.config?.let { value -> mapDataMessage.setConfig(value) }
            it.mapId?.let { value -> mapDataMessage.setMapId(value) }
            it.progress?.let { value -> mapDataMessage.setProgress(value) }
            it.size?.let { value -> mapDataMessage.setSize(value) }
            it.url?.let { value -> mapDataMessage.setUrl(value) }
            it.version?.let { value -> mapDataMessage.setVersion(value) }

            msg.addMapDataMsg(mapDataMessage.build())
        }


        data = msg.build().toByteArray()
        operateType = operationType.number.toByte()
        return Pair(data, confirmCommandByteArray())
    }
}
