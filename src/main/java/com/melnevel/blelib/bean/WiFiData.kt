package com.melnevel.blelib.bean

/**
 * WiFi热点: one entry of the device's WiFi list, or the network to connect to (ssid, password).
 */
data class WiFiData(
    val status: Int = 0,            //连接状态
    val ssid: String? = null,
    val password: String? = null,
    val openStatus: Int = 0,        //加密状态
    val signal_strength: Int = 0    //信号强度
)
