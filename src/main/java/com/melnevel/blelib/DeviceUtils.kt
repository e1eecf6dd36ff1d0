package com.melnevel.blelib

object DeviceUtils {
    /**
     * 透传服务（49535343）的特征值数量对应的设备代数：只有数据与控制两个通道（4 个特征值）为第 2 代，
     * 另带第四通道（edfd7e49，共 8 个）为第 3 代；其他数量不认识，返回 null。
     */
    fun deviceGeneration(characteristicCount: Int): Int? = when (characteristicCount) {
        4 -> 2
        8 -> 3
        else -> null
    }
}
