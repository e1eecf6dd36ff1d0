/*
 * Packs optional weather and positioning inputs into one back_msg for the device. getMessage
 * starts from the fixed service type plus the caller's sub-service and operation. It then copies
 * each non-null part of WeatherData into the matching repeated or single field. Finally it
 * serializes the result, records the sub-service and operation numbers on the inherited state, and
 * pairs the bytes with confirmCommandByteArray(). When weatherData is null, only the three header
 * fields are encoded.
 */
package com.melnevel.blelib.pbfactory

import com.google.protobuf.ByteString
import com.melnevel.blelib.bean.Back.BACK_OPERATE_TYPE
import com.melnevel.blelib.bean.Back.BACK_SERVICE_TYPE
import com.melnevel.blelib.bean.Back.air_pressure_data_message
import com.melnevel.blelib.bean.Back.back_msg
import com.melnevel.blelib.bean.Back.ephemeris_data_message
import com.melnevel.blelib.bean.Back.weather_current_data_message
import com.melnevel.blelib.bean.Back.weather_three_days_data_message
import com.melnevel.blelib.bean.Back.weather_three_hour_data_memsage
import com.melnevel.blelib.bean.Common.service_type_index
import com.melnevel.blelib.bean.WeatherData

class EnvironmentInformationServiceFactory : BaseFactory() {
    override val mainServiceType: service_type_index get() {
        return service_type_index.enum_SERVICE_TYPE_INDEX_BACK
    }

    fun getMessage(
        secondServiceType: BACK_SERVICE_TYPE,
        operationType: BACK_OPERATE_TYPE,
        weatherData: WeatherData? = null
    ): Pair<ByteArray, ByteArray> {

        val builder = back_msg.newBuilder()
            .setServiceType(mainServiceType)
            .setBackServiceType(secondServiceType)
            .setBackOperateType(operationType)


        // Each three-day entry becomes one threeDaysMsg element, in list order. An empty list adds
        // nothing, and a null list also leaves the field empty.
        weatherData?.threeDayWeather?.let {
            for (weatherThreeDay in it) {
                builder.addThreeDaysMsg(
                    weather_three_days_data_message.newBuilder()
                        .setWeatherIndex(weatherThreeDay.weatherIndex)
                        .setRainProb(weatherThreeDay.rainProb)
                        .setMaxTemp(weatherThreeDay.maxTemp)
                        .setMinTemp(weatherThreeDay.minTemp)
                        .setDate(weatherThreeDay.data)
                        .build()
                )
            }
        }

        weatherData?.currentWeather?.let {
            val weatherCurrentDayBuilder = weather_current_data_message.newBuilder()
                .setCurDayMaxTemp(it.maxTemp)
                .setCurDayMinTemp(it.minTemp)
                .setCurTemperature(it.currentTemp)
                .setCurWeather(it.currentWeather)
                .setWindDeg(it.windDeg)
                .setWindSpd(it.windSpeed)

            builder.setCurMsg(weatherCurrentDayBuilder.build())
        }

        // Three-hour forecasts are appended as one threeHoursMsg element per entry, in list order.
        weatherData?.threeHourWeather?.let {
            for (it in it) {
                builder.addThreeHoursMsg(
                    weather_three_hour_data_memsage.newBuilder()
                        .setWatherIndex(it.weatherIndex)
                        .setRainProb(it.rainProb)
                        .setTemp(it.temp)
                        .setTime(it.time)
                        .setWindDeg(it.windDeg)
                        .setWindSpd(it.windSpeed)
                        .build()
                )
            }
        }

        // Air pressure is wrapped in its own sub-message even though it carries a single value.
        weatherData?.airPressure?.let {
            val airPressureDataBuilder = air_pressure_data_message.newBuilder()
                .setAirPressure(it.airPressure)

            builder.setAirPressureMsg(airPressureDataBuilder.build())
        }

        // ByteString.copyFrom copies the contents array, so changing that array after this call
        // does not alter the encoded message.
        weatherData?.ephemerisData?.let {
            val ephemerisBuilder = ephemeris_data_message.newBuilder()
                .setFileName(it.fileName)
                .setContents(ByteString.copyFrom(it.contents))
                .setGpsType(it.gpsType)
                .setAgpsType(it.agpsType)

            builder.setEphemerisDataMsg(ephemerisBuilder.build())
        }


        data = builder.build().toByteArray()
        // Besides operateType, serviceType is also set here, and it takes the sub-service number
        // rather than mainServiceType.
        serviceType = secondServiceType.number.toByte()
        operateType = operationType.number.toByte()
        return Pair(data, confirmCommandByteArray())
    }
}
