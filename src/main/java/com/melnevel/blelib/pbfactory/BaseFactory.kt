package com.melnevel.blelib.pbfactory

import com.melnevel.blelib.bean.Common
import com.melnevel.blelib.utils.CRC8
import com.melnevel.blelib.utils.StringUtils

/**
 * The fields hold the last message built, so a header reflects whichever getMessage ran most
 * recently.
 */
open class BaseFactory {
    private val Header: Byte = 0x01
    open val mainServiceType: Common.service_type_index
        get() = Common.service_type_index.enum_SERVICE_TYPE_INDEX_INS

    protected lateinit var data: ByteArray
    protected var serviceType: Byte = -1
    protected var operateType: Byte = -1
    /**
     * Never assigned, so the status byte is always -1.
     */
    private var Status: Byte = -1

    fun confirmCommandByteArray(): ByteArray {
        val dataSizeByteArray = StringUtils.unsignedShortToByte2(data.size)
        // The main type uses the enum ordinal, not its number, so reordering the enum changes this
        // byte. The array is 19 bytes if the size field is two.
        val bt = byteArrayOf(
            Header,
            mainServiceType.ordinal.toByte(), // 主业务类型
            serviceType, // 子业务类型
            -1, // 父业务类型
            operateType, // 业务操作类型
            Status, // 父业务操作类型
            -1, // 保留字节 备用未来扩展
            *dataSizeByteArray, // 包大小
            CRC8.calcCrc8(data), // 用户自定义数据 crc8 校验位
            1, // 是否为 小包数据 【0 大包  ，1 小包】
            // 共8个字节 : 时间戳 目前为空
            *ByteArray(8) { -1 }
        )
        // Example: 19 header bytes plus their CRC8 give the 20-byte frame.
        return updateCRC(bt)
    }

    companion object {
        /**
         * Returns the first 19 bytes of data followed by their CRC8 as the 20th byte.
         */
        fun updateCRC(data: ByteArray): ByteArray {
            // Shorter input throws IndexOutOfBoundsException. Bytes past index 18 are dropped.
            val buffer = ByteArray(19)
            System.arraycopy(data, 0, buffer, 0, 19)
            return buffer + CRC8.calcCrc8(buffer)
        }
    }
}
