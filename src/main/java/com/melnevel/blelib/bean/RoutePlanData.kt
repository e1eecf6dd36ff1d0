/*
 * Holds one route-plan file's id, type, optional name, distance and raw bytes, with equality and
 * hashing rewritten so the byte array counts by content rather than by reference.
 */
package com.melnevel.blelib.bean

/**
 * 文件名： RoutePlanData
 */
data class RoutePlanData(
    val id: Long,
    val fileType: String,
    val fileName: String? = null,
    val fileDistance: Int? = null,
    val fileData: ByteArray? = null,
) {
    // Equality covers id, fileType and the content of fileData only
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RoutePlanData

        if (id != other.id) return false
        if (fileType != other.fileType) return false
        if (fileData != null) {
            if (other.fileData == null) return false
            // Arrays need contentEquals here, because a plain comparison of two arrays only checks
            // whether they are the same object.
            if (!fileData.contentEquals(other.fileData)) return false
        } else if (other.fileData != null) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + fileType.hashCode()
        // A null fileData hashes as 0, so two objects with null arrays get matching hashes, as
        // equals treats them as equal.
        result = 31 * result + (fileData?.contentHashCode() ?: 0)
        return result
    }
}
