/*
 * Single-method interface that hands each DevStatus.dev_status_msg to its implementer.
 */
package com.melnevel.blelib

import com.melnevel.blelib.bean.DevStatus

interface DeviceStatusListener {
    fun onReadDeviceStatus(msg: DevStatus.dev_status_msg)
}
