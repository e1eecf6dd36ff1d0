package com.melnevel.blelib.pbfactory

import no.nordicsemi.android.ble.data.Data

/**
 * 手机接收传输完成的消息
 *
 **/
class TransmitCompleteCommand(byteArray: ByteArray) {
    /**
     * Holds the caller's array itself, so setEndType also changes that array. The array needs at
     * least 20 bytes, or construction throws.
     */
    private val rawBytes = byteArray

    // Command Type
    val commandType = byteArray[0]

    // Main Service
    val mainService = byteArray[1]

    // Secondary ID
    val secondService = byteArray[2]

    // Main Operate
    val mainOperation = byteArray[4]
    // Sub Operate
    val secondOperation = byteArray[5]

    //data size
    val dataSize: Int
        get() {
            // Bytes 7 and 8 form a big-endian unsigned 16-bit size; e.g. 0x01, 0x2C gives 256 * 1
            // + 44 = 300.
            val high = rawBytes[7].toInt().run { if (this < 0) this + 256 else this }
            val low = rawBytes[8].toInt().run { if (this < 0) this + 256 else this }
            return 256 * high + low
        }
    //protobuf file crc
    val protoBufCRC = byteArray[9]
    //end type
    var endType: Byte
        get() = rawBytes[10]
        set(b) {
            rawBytes[10] = b
        }
    //total crc
    val totalCRC = byteArray[19]

    val byteArray: ByteArray get() = rawBytes

    fun toData(): Data = rawBytes.toData()

    /**
     * Only the raw bytes change; endType keeps the value read at construction.
     */}
