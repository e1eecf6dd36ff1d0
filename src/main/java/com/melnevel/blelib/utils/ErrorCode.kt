/*
 * Turns single-byte result codes, and cycling-data error kinds, into readable messages or status
 * names through four read-only maps on a companion object. Each public map is the same instance as
 * its private backing map, so callers look up a key and get null for any code not listed.
 */
package com.melnevel.blelib.utils

class ErrorCode {
    /**
     * Only NotFitFile and PBCheckFail have entries in cyclingData, so WiFiUsing and UploadingFail
     * look up to null.
     */
    enum class CyclingDataError {
        NotFitFile,
        PBCheckFail,
        WiFiUsing,
        UploadingFail,
    }

    companion object {
        private val resultMessages = mapOf(
            (0x00.toByte()) to "成功",
            (0x01.toByte()) to "不支持此命令",
            (0x02.toByte()) to "BLE传输错误",
            (0x03.toByte()) to "WIFI未连接",
            (0x04.toByte()) to "存储空间不够",
            (0x05.toByte()) to "WIFI下载失败",
            (0x06.toByte()) to "WIFI更新失败",
            (0x07.toByte()) to "服务器访问失败",
            (0x08.toByte()) to "WIFI密码错误",
            (0x09.toByte()) to "WIFI连接超时",
            (0x0A.toByte()) to "删除操作异常"
        )

        val downloadMap: Map<Byte, String> = resultMessages

        private val cyclingDataErrorMessages = mapOf(
            CyclingDataError.NotFitFile to "不是Fit文件",
            CyclingDataError.PBCheckFail to "4K校验失败"
        )

        val cyclingData: Map<CyclingDataError, String> = cyclingDataErrorMessages

        /**
         * Values are constant names, not messages, and the connection states jump to 0x10, leaving
         * 0x02 to 0x0F unmapped.
         */
        private val wifiStatusNames = mapOf(
            (0x00.toByte()) to "STATUS_DECODING_SUCCESSFUL",
            (0x01.toByte()) to "STATUS_DATA_ERROR",
            (0x10.toByte()) to "STATUS_CONNECT_SUCCESSFUL",
            (0x11.toByte()) to "STATUS_WRONG_PASSWORD",
            (0x12.toByte()) to "STATUS_CONNECT_TIME_OUT",
            (0x13.toByte()) to "STATUS_NOT_CONNECTED",
            (0x14.toByte()) to "STATUS_PLEASE_ENTER_PASSWORD"
        )

        val wifiStatus: Map<Byte, String> = wifiStatusNames

        /**
         * Codes 0x02, 0x03 and 0x06 to 0x40 have no entry.
         */
        private val linePlanMessages = mapOf(
            (0x00.toByte()) to "成功",
            (0x01.toByte()) to "数据错误",
            (0x04.toByte()) to "数量已满",
            (0x05.toByte()) to "线路正在被使用",
            (0x41.toByte()) to "删除失败",
            (0x42.toByte()) to "线路不存在"
        )

        val linePlanMap: Map<Byte, String> = linePlanMessages
    }
}
