/*
 * Callbacks a Bluetooth connector fires on a device state change, with the previous state and
 * type, and on cadence, heart rate and battery readings keyed by address.
 */
package com.mibelix.ibike.service.BLKBlueTooth;

import android.bluetooth.BluetoothDevice;

public interface BLKBlueToothConnectorListener {
	public void connectorStatChanged(BluetoothDevice device, int stat, int prevStat, int type);

	public void cadenceUpdate(String addr, BLKBlueToothCadenceInfo cadenceInfo);
	public void heartRateUpdate(String addr, int bpm);
	public void batteryUpdate(String addr , int power);
}
