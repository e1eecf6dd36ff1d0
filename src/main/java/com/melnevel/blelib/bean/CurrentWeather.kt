package com.melnevel.blelib.bean

/**
 * 当前天气的气象数据类
 */
data class CurrentWeather(
    val currentWeather: Int, //当前天气  0 晴， 1 雨
    val currentTemp: Int,   //当前温度（* 10)
    val maxTemp: Int,       //最高气温（* 10)
    val minTemp: Int,       //最低气温（* 10)
    val time: String,        // Time zone-corrected time
    val windDeg: String,           //风向
    val windSpeed: String,         //风力

)
