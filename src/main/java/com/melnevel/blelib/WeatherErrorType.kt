/*
 * Pairs each weather failure kind with a one-byte code, from 0x51 to 0x54.
 */
package com.melnevel.blelib

enum class WeatherErrorType(val code: Byte) {
    LocationPermissionError(0x51.toByte()),
    LocationFailed(0x52.toByte()),
    NetworkError(0x53.toByte()),
    NetworkTimeout(0x54.toByte())
}
