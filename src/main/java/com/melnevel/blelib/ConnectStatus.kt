/*
 * Lists connection, service discovery, readiness and bonding states, plus Error and Unknown as
 * fallbacks.
 */
package com.melnevel.blelib

enum class ConnectStatus {
    DeviceConnecting,
    DeviceConnected,
    ServicesDiscovered,
    DeviceDisconnecting,
    DeviceDisconnected,
    LinkLossOccurred,
    DeviceReady,
    BondingRequired,
    Bonded,
    BondingFailed,
    BondedAnother,
    Error,
    Unknown
}
