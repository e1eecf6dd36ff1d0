package com.melnevel.blelib.bean

/**
 * 每天气象数据的气象数据类
 */
// 天天气象数据

data class DayWeather(
    val weatherIndex: Int,      //天气类型
    val maxTemp: Int,           //最高气温（* 10)
    val minTemp: Int,           //最低气温（* 10)
    val rainProb: Int,          //降水概率（%）
    val data: String,            //日期
)
