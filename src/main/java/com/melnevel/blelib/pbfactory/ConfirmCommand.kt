package com.melnevel.blelib.pbfactory

import com.melnevel.blelib.utils.CRC8

/**
 * A confirm command.
 *
 * @property mainService the main service type of the command.
 * @property secondService the sub service type of the command.
 * @property mainOperation the main operation type of the command.
 * @property secondOperation the sub operation type of the command.
 * @property status the status of the command.
 * @property crc the CRC byte of the command.
 */
class ConfirmCommand(
    val mainService: Byte, val secondService: Byte,
    val mainOperation: Byte, val secondOperation: Byte = -1, val status: Byte,
    val crc: Byte = 0
) {
    /**
     * Needs at least 20 bytes. Indexes 3 and 6 are skipped, and the CRC is taken as is, not
     * checked.
     */
    constructor(data: ByteArray) : this(
        data[1], data[2],
        data[4], data[5], data[7], data[19]
    )


    companion object {
        // Differs from BaseFactory's header byte, 0x01.
        private val Header = 2.toByte()
    }

    fun getByte(): ByteArray {
        val payload = byteArrayOf(
            Header,
            mainService,
            secondService,
            (-1).toByte(),
            mainOperation,
            secondOperation,
            (-1).toByte(),
            status,
            (-1).toByte(),
            (-1).toByte(),
            (-1).toByte(),
            (-1).toByte(),
            (-1).toByte(),
            (-1).toByte(),
            (-1).toByte(),
            (-1).toByte(),
            (-1).toByte(),
            (-1).toByte(),
            (-1).toByte(),
        )
        // copyOf pads to 20 bytes, then byte 19 becomes the CRC8 of the first 19. The crc property
        // is never written out.
        return payload.copyOf(20).apply {
            set(19, CRC8.calcCrc8(payload))
        }
    }
}
