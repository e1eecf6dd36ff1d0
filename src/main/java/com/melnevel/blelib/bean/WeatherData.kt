package com.melnevel.blelib.bean

/**
 * 天气信息: what is sent to the device in one environment-information message. Each part is
 * optional; a null part is left out of the message.
 */
data class WeatherData(
    val threeDayWeather: List<DayWeather>?,     //三天天气
    val threeHourWeather: List<HourWeather>?,   //逐小时天气
    val currentWeather: CurrentWeather?,        //当前天气
    val airPressure: AirPressure?,              //气压
    val ephemerisData: Ephemeris?               //星历
)
