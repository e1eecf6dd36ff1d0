/*
 * Accepts a response only when the byte at index 10 is zero; arrays shorter than 11 bytes throw.
 */
package com.melnevel.blelib

object WeatherInformation2ResultPredicate : (ByteArray) -> Boolean {
    override fun invoke(it: ByteArray): Boolean {
        return it[10] == 0x00.toByte()
    }
}
