package com.melnevel.blelib.bean

import com.melnevel.blelib.bean.Ins.INS_OPERATE_TYPE

/**
 * 来电信息
 * file:本地联系人文件
 * */
data class UserPhone(
    val telNumber: String? = "",
    val name: String? = "",
    val content: String? = "",
    val time: String? = "",
    val uuid: Int? = 0,
    val operationType: INS_OPERATE_TYPE = INS_OPERATE_TYPE.enum_INS_OPERATE_TYPE_NONE,
    val index: Int? = 0//文件索引
)
