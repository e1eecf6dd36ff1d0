/*
 * Pairs a file name and raw bytes with GPS and AGPS type tags that default to invalid entries.
 */
package com.melnevel.blelib.bean

/**
 * 数据实体类
 */
data class Ephemeris(
    /**
     * 文件名
     */
    val fileName: String,
    /**
     * 文件数据
     */
    val contents: ByteArray,
    /**
     * 预测星历的类型，枚举值为 [Back.GPS_TYPE]
     */
    val gpsType: Back.GPS_TYPE = Back.GPS_TYPE.enum_GPS_TYPE_INVALID,
    /**
     * 离线星历的类型 [Back.AGPS_TYPE]
     */
    val agpsType: Back.AGPS_TYPE = Back.AGPS_TYPE.enum_AGPS_FILE_TYPE_INVALID
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Ephemeris

        if (fileName != other.fileName) return false
        // contentEquals compares the bytes rather than the array references, and the two type tags
        // are not compared.
        if (!contents.contentEquals(other.contents)) return false

        return true
    }

    /**
     * Hashes only the name and byte content, which keeps it consistent with equals.
     */
    override fun hashCode(): Int {
        var result = fileName.hashCode()
        result = 31 * result + contents.contentHashCode()
        return result
    }
}
