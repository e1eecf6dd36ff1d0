package com.melnevel.blelib.bean

/**
 * 设备用户配置: the user and bike settings read from or written to a device, from a FIT file
 * (generation 1) or from the user-config protobuf (later generations).
 */
data class DeviceSettings(
    var timezone: Int = 0,          //时区
    var wheelSize: Float = 0f,      //轮径(mm)
    var bikeWeight: Float = 0f,     //车重(kg)
    var age: Int = 0,               //年龄
    var isGendar: Boolean = false,  //性别 true:男
    var height: Float = 0f,         //身高(cm)
    var weight: Float = 0f,         //体重(kg)
    var deviceType: Int = 0,        //设备类型(FIT product)
    var serialNumber: Long = 0L,    //序列号
    var hardWareVersion: Int = 0,   //硬件版本
    var softwareVersion: Float = 0f,//软件版本
    var manufacturer: Int = 0       //制造商
)
