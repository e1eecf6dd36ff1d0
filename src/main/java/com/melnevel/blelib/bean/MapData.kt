package com.melnevel.blelib.bean

import java.io.Serializable

/***
 * 地图属性信息
 * */
data class MapData(
    val mapId: Int? = null,//地图id
    val areaId: String? = null,//省和市
    val version: Int? = null,//地图版本信息
    val url: String? = null,//离线地图下载地址
    val size: Int? = null,//地图大小
    val areaType: Int? = null,//地图属于地区的标识 0 表示地区地图 1 表示新增加的地图
    val progress: Int? = null,//地图下载进度加1的
    val config: Int? = null//地图开关按钮 0 关闭状态 1 开启状态
) : Serializable
