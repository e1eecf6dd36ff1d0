/*
 * Builds the route-plan protobuf request and its confirm command. getMessage fills a
 * route_plan_data_msg with one line id and one info entry for each entry of lineID, then adds the
 * optional file bytes and list range. It stores the encoded bytes and the operation number in
 * inherited state before calling confirmCommandByteArray(). fileType() maps an extension string to
 * the file-type enum used for each entry.
 */
package com.melnevel.blelib.pbfactory

import com.google.protobuf.ByteString
import com.melnevel.blelib.bean.Common
import com.melnevel.blelib.bean.Common.service_type_index.enum_SERVICE_TYPE_INDEX_ROUTE_PLAN
import com.melnevel.blelib.bean.RoutePlan.ROUTE_PLAN_FILE_TYPE
import com.melnevel.blelib.bean.RoutePlan.ROUTE_PLAN_FILE_TYPE.enum_ROUTE_PLAN_FILE_TYPE_CNX
import com.melnevel.blelib.bean.RoutePlan.ROUTE_PLAN_FILE_TYPE.enum_ROUTE_PLAN_FILE_TYPE_FIT
import com.melnevel.blelib.bean.RoutePlan.ROUTE_PLAN_FILE_TYPE.enum_ROUTE_PLAN_FILE_TYPE_GPX
import com.melnevel.blelib.bean.RoutePlan.ROUTE_PLAN_FILE_TYPE.enum_ROUTE_PLAN_FILE_TYPE_INVALID
import com.melnevel.blelib.bean.RoutePlan.ROUTE_PLAN_FILE_TYPE.enum_ROUTE_PLAN_FILE_TYPE_TCX
import com.melnevel.blelib.bean.RoutePlan.ROUTE_PLAN_FILE_TYPE.enum_ROUTE_PLAN_FILE_TYPE_XML
import com.melnevel.blelib.bean.RoutePlan.ROUTE_PLAN_OPERATE_TYPE
import com.melnevel.blelib.bean.RoutePlan.route_plan_data_msg
import com.melnevel.blelib.bean.RoutePlan.route_plan_info_message

class RoutePlanServiceFactory : BaseFactory() {
    override val mainServiceType: Common.service_type_index
        get() = enum_SERVICE_TYPE_INDEX_ROUTE_PLAN

    /**
     * 根据给定的操作类型，路牌列表，文件类型，文件数据（可为空），文件名（可为空），距离（可为空），范围（可为空），生成路牌消息
     * @return 返回ProtoBuf文件，返回确认命令
     */
    fun getMessage(
        operationType: ROUTE_PLAN_OPERATE_TYPE,
        lineID: Array<out String>,
        fileType: Array<out String>? = null,
        fileData: ByteArray? = null,
        fileName: String? = null,
        fileDistance: Int? = null,
        range: Common.file_list_get_message?=null
    ): Pair<ByteArray, ByteArray> {
        val builder = route_plan_data_msg.newBuilder()
        builder.serviceType = mainServiceType
        builder.routePlanOperateType = operationType

        // lineID and fileType are read by the same index, so fileType must be non-null and at
        // least as long as lineID whenever lineID has entries; an empty lineID adds nothing. For
        // "123123" with "gpx" the line id becomes "123123.gpx".
        lineID.forEachIndexed { index, s ->
            builder.addLineId("$s.${fileType!![index]}")

            // Each lineID entry must parse as an Int, e.g. "123123" gives id 123123; a non-numeric
            // entry makes parseInt throw.
            val operator = route_plan_info_message.newBuilder()
                .setId(Integer.parseInt(s)).setFileType(fileType(fileType[index]))
            // fileName and fileDistance are shared by every entry; without them each entry is
            // named after its own id and has distance 0.
            operator.name =if(fileName!=null) fileName else s
            operator.totalDistance = fileDistance ?: 0
            builder.addRoutePlanInfoMsg(operator.build())
        }

        if (fileData != null) builder.fileContent = ByteString.copyFrom(fileData)
        if(range!=null) builder.routeListGetMsg=range

        data = builder.build().toByteArray()
        // The enum's wire number is narrowed to a byte; data and operateType are both set before
        // confirmCommandByteArray() is called.
        operateType = operationType.number.toByte()
        return Pair(data, confirmCommandByteArray())
    }


    /**
     * Matching is exact and case-sensitive, so "GPX" or any unlisted extension yields the invalid
     * type.
     */
    fun fileType(typeString: String): ROUTE_PLAN_FILE_TYPE {
        return when (typeString) {
            "xml" -> enum_ROUTE_PLAN_FILE_TYPE_XML
            "gpx" -> enum_ROUTE_PLAN_FILE_TYPE_GPX
            "fit" -> enum_ROUTE_PLAN_FILE_TYPE_FIT
            "tcx" -> enum_ROUTE_PLAN_FILE_TYPE_TCX
            "cnx" -> enum_ROUTE_PLAN_FILE_TYPE_CNX
            else -> enum_ROUTE_PLAN_FILE_TYPE_INVALID
        }
    }

}
