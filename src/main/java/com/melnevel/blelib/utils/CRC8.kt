package com.melnevel.blelib.utils

/**
 * CRC-8 (polynomial x^8 + x^2 + x + 1, 0x07, initial value 0, no reflection) over the protobuf
 * payload and the 19 header bytes of each UART frame.
 */
object CRC8 {
    @JvmStatic
    fun calcCrc8(data: ByteArray): Byte {
        var crc = 0
        for (b in data) {
            crc = crc xor (b.toInt() and 0xFF)
            for (i in 0 until 8) {
                crc = if (crc and 0x80 != 0) (crc shl 1) xor 0x07 else crc shl 1
            }
            crc = crc and 0xFF
        }
        return crc.toByte()
    }
}
