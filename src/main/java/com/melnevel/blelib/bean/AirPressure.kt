/*
 * Holds one integer air pressure value, compared by that value.
 */
package com.melnevel.blelib.bean

data class AirPressure(
        val airPressure:Int// 气压值
        )
