package com.melnevel.blelib.bean

/**
 * 文件名： UserConfigBean
 * 作用: 用户相关信息
 */
data class UserConfigBean(
    val sex: Int, //0:女，1:男
    val weight: Int, //kg
    val age: Int, //岁
    val height: Int, //cm
    val wheelDia: Int,//轮围
    val bikeWeight: Int, //kg
    val timeZone: Int, //时区
    val memberId: String//会员ID
)
