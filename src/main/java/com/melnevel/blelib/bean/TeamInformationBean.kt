package com.melnevel.blelib.bean

/**
 * 文件名： TeamInformationBean
 * 作用: 返回组队信息
 */
data class TeamInformationBean(
    val nick_name: String,//昵称
    val latitude: Double,//纬度
    val longitude: Double,//经度
    val status: Int//队长状态:0-队员   1-队长  2-领骑
)
