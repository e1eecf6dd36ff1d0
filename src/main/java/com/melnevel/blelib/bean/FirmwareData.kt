/*
 * Carries optional firmware versions, size, download URL and progress, all defaulting to null.
 */
package com.melnevel.blelib.bean

data class FirmwareData(
    val mcuVersion: Int? = null,
    val bleVersion: Int? = null,
    val firmwareSize: Int? = null,
    val url: String? = null,
    val progress: Int? = null,
)
