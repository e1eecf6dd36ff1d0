/*
 * Encodes a list of team members' coordinates, nicknames and statuses as a team_info_msg with the
 * set operation, stores the bytes and operation number in inherited state, and returns them with
 * the confirm command.
 */
package com.melnevel.blelib.pbfactory

import com.melnevel.blelib.bean.Common
import com.melnevel.blelib.bean.Common.service_type_index.enum_SERVICE_TYPE_INDEX_TEAM_INFO
import com.melnevel.blelib.bean.TeamInfo.TEAM_INFO_OPERATE_TYPE
import com.melnevel.blelib.bean.TeamInfo.team_info_data_msg
import com.melnevel.blelib.bean.TeamInfo.team_info_msg
import com.melnevel.blelib.bean.TeamInformationBean

/**
 * Team Information接口
 */
class TeamInformationServiceFactory : BaseFactory() {
    override val mainServiceType: Common.service_type_index
        get() = enum_SERVICE_TYPE_INDEX_TEAM_INFO

    /**
     * 根据给定的队伍信息列表获取数据
     *
     * @return 返回ProtoBuf文件，返回确认命令
     */
    fun getMessage(teamInformationDataList: List<TeamInformationBean>): Pair<ByteArray, ByteArray> {
        val builder = team_info_msg.newBuilder()
        builder.serviceType = mainServiceType
        builder.teamInfoOperateType = TEAM_INFO_OPERATE_TYPE.enum_TEAM_INFO_OPERATE_TYPE_SET
        // Each bean becomes one entry in list order; an empty list gives a message with no entries
        // but still the set operation.
        builder.addAllTeamInfoDataMessage(
            teamInformationDataList.map { data ->
                team_info_data_msg.newBuilder().apply {
                    longitude = data.longitude
                    latitude = data.latitude
                    nickName = data.nick_name
                    status = data.status
                }.build()
            }
        )
        data = builder.build().toByteArray()
        // Uses the same set constant as the builder, so the stored operation matches the encoded
        // one.
        operateType = TEAM_INFO_OPERATE_TYPE.enum_TEAM_INFO_OPERATE_TYPE_SET.number.toByte()
        return Pair(data, confirmCommandByteArray())
    }
}
