package com.melnevel.blelib.bean

/**
 * 每小时气象数据的气象数据类
 */
// 小时天气数据
data class HourWeather(
    val weatherIndex: Int,         //天气类型 ， 0 晴， 1 雨
    val temp: Int,                 // 温度（* 10)
    val rainProb: Int,             //降水概率（%）
    val time: String,               //时间
    val windDeg: String,           //风向
    val windSpeed: String,         //风力

)
