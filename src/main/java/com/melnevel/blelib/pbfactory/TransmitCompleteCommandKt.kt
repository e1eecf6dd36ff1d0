/*
 * Wraps a byte array in the Nordic BLE library's Data type.
 */
@file:JvmName("TransmitCompleteCommandKt")

package com.melnevel.blelib.pbfactory

import no.nordicsemi.android.ble.data.Data

fun ByteArray.toData(): Data = Data(this)
