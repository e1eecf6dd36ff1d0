/*
 * The calls follow this order: init, then connectDevices, then notifyDevices. notifyDevices needs
 * devices whose BleDevice a successful connect has set. reConnectTimer runs after a drop, and
 * onDestroy runs at the end. Connecting is strictly sequential: each device's callback starts the
 * next one, and the list of successes goes to the listener once the round runs out. Every device
 * ever passed in stays in devices, which the reconnect timer scans for a connectStatus other than
 * 1. Notifications are decoded by onMeasurement. CSC readings need the previous sample of the same
 * MAC, which is kept in lastCsc.
 */
package com.mibelix.ibike.module.device.helper;

import android.bluetooth.BluetoothGatt;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.mibelix.ibike.module.device.BLKBlueTooth.BLKBlueToothCadenceData;
import com.mibelix.ibike.module.device.BLKBlueTooth.BLKBlueToothCadenceInfo;
import com.mibelix.ibike.module.device.bean.DeviceConnect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ride's paired sensors over FastBle: connects the given devices one after another, switches
 * on their standard measurements (type 1 heart rate 0x2A37; 2 cadence, 3 speed, 4 both: 0x2A5B;
 * 5 power 0x2A63) and reports the values to its listener; devices that drop or fail are tried
 * again by reConnectTimer until setCancelTimer(true).
 */
public class DeviceBleHelper {

    private static final String HEART_SERVICE = "0000180d-0000-1000-8000-00805f9b34fb";
    private static final String HEART_MEASUREMENT = "00002a37-0000-1000-8000-00805f9b34fb";
    private static final String CSC_SERVICE = "00001816-0000-1000-8000-00805f9b34fb";
    private static final String CSC_MEASUREMENT = "00002a5b-0000-1000-8000-00805f9b34fb";
    private static final String POWER_SERVICE = "00001818-0000-1000-8000-00805f9b34fb";
    private static final String POWER_MEASUREMENT = "00002a63-0000-1000-8000-00805f9b34fb";
    /**
     * Milliseconds between a reConnectTimer call and the reconnect round it schedules.
     */
    private static final long RECONNECT_DELAY = 5000;

    private final DeviceBleListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds every device passed to connectDevices, kept across rounds. The contains check relies
     * on DeviceConnect's equals.
     */
    private final ArrayList<DeviceConnect> devices = new ArrayList<>();
    /**
     * Holds the last CSC sample per device MAC. A device's first sample only fills this map and
     * reports nothing.
     */
    private final Map<String, BLKBlueToothCadenceData> lastCsc = new HashMap<>();
    private int circumference = 2096; // mm, a 700x23C wheel
    private String heartDeviceName = "";
    private boolean cancelTimer;
    /**
     * Set by onDestroy and cleared by init. A callback that arrives while it is set stops the
     * chain or closes the new connection.
     */
    private boolean destroyed;

    public DeviceBleHelper(DeviceBleListener listener) {
        this.listener = listener;
    }

    public void init() {
        destroyed = false;
    }

    public void setCircumference(int circumference) {
        this.circumference = circumference;
    }

    public void setHeartDeviceName(String heartDeviceName) {
        // A null name is stored as an empty string, so heartRateUpdate never receives null.
        this.heartDeviceName = heartDeviceName == null ? "" : heartDeviceName;
    }

    public void setCancelTimer(boolean cancelTimer) {
        this.cancelTimer = cancelTimer;
        if (cancelTimer) {
            // Switching the timer off also drops a round already scheduled. Switching it back on
            // schedules nothing until reConnectTimer is called again.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /** 1 when Bluetooth LE is there and switched on, 0 when it is off, -1 without it. */
    public int isBleOk() {
        if (!BleManager.getInstance().isSupportBle()) {
            return -1;
        }
        return BleManager.getInstance().isBlueEnable() ? 1 : 0;
    }

    /** Connects each device in turn; a first round ends in onConnectFinish, later ones in onReConnectFinish. */
    public void connectDevices(List<DeviceConnect> list, boolean isFirst) {
        for (DeviceConnect d : list) {
            if (!devices.contains(d)) {
                devices.add(d);
            }
        }
        // The round walks a copy, so later changes to the caller's list cannot shift its indexes.
        connectNext(new ArrayList<>(list), 0, new ArrayList<>(), isFirst);
    }

    private void connectNext(List<DeviceConnect> list, int index, ArrayList<DeviceConnect> success, boolean isFirst) {
        if (destroyed) {
            return;
        }
        if (index >= list.size()) {
            // all is true only when every device of this round connected. An empty list ends at
            // once with all true and no successes.
            boolean all = success.size() == list.size();
            if (isFirst) {
                listener.onConnectFinish(all, success);
            } else {
                listener.onReConnectFinish(all, false, success);
            }
            return;
        }
        DeviceConnect device = list.get(index);
        device.setConnectCount(device.getConnectCount() + 1);
        BleManager.getInstance().connect(device.getDeviceMac(), new BleGattCallback() {
            @Override
            public void onStartConnect() {
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                device.setConnectStatus(0);
                listener.onConnectFail(device, bleDevice, exception);
                // A failure does not stop the round; the next device is tried at once.
                connectNext(list, index + 1, success, isFirst);
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                // A connection that completes after onDestroy is closed again, and the round ends
                // without reaching the listener.
                if (destroyed) {
                    BleManager.getInstance().disconnect(bleDevice);
                    return;
                }
                device.setConnectStatus(1);
                device.setBleDevice(bleDevice);
                success.add(device);
                listener.onConnectSuccess(device, bleDevice, gatt, status);
                connectNext(list, index + 1, success, isFirst);
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
                device.setConnectStatus(0);
                device.setNotifyStatus(0);
                // Disconnects flagged as active are not reported, nor is any drop after onDestroy.
                // Either way the status resets to 0, so the reconnect timer will pick the device
                // up.
                if (!isActiveDisConnected && !destroyed) {
                    listener.onBleDisConnect(device, bleDevice, gatt, status);
                }
            }
        });
    }

    /** In RECONNECT_DELAY, connects again the devices that aren't connected. */
    public void reConnectTimer() {
        if (cancelTimer || destroyed) {
            return;
        }
        // Only one round is ever pending; a new call replaces the earlier one.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> {
            ArrayList<DeviceConnect> lost = new ArrayList<>();
            for (DeviceConnect d : devices) {
                if (d.getConnectStatus() != 1) {
                    // Example: with device A at status 1 and device B at status 0, only B is
                    // counted and reconnected, and the round ends in onReConnectFinish.
                    d.setReConnectCount(d.getReConnectCount() + 1);
                    lost.add(d);
                }
            }
            if (!lost.isEmpty()) {
                connectNext(lost, 0, new ArrayList<>(), false);
            }
        }, RECONNECT_DELAY);
    }

    /** Switches on each device's measurement; onNotifyFinish tells whether all of them took. */
    public void notifyDevices(List<DeviceConnect> list, boolean isFirst) {
        // One-element arrays let the callbacks, which outlive this loop, share the countdown and
        // the overall result. Example: three devices with one failure count left down 3, 2, 1, 0,
        // and ok is false at the last answer. An empty list never calls onNotifyFinish.
        int[] left = {list.size()};
        boolean[] ok = {true};
        for (DeviceConnect device : list) {
            int type = device.getDeviceType();
            // Types 2, 3 and 4, and any other type besides 1 and 5, fall through to the CSC
            // service.
            String service = type == 1 ? HEART_SERVICE : type == 5 ? POWER_SERVICE : CSC_SERVICE;
            String measurement = type == 1 ? HEART_MEASUREMENT : type == 5 ? POWER_MEASUREMENT : CSC_MEASUREMENT;
            BleManager.getInstance().notify(device.getBleDevice(), service, measurement, new BleNotifyCallback() {
                @Override
                public void onNotifySuccess() {
                    device.setNotifyStatus(1);
                    done(true);
                }

                @Override
                public void onNotifyFailure(BleException exception) {
                    done(false);
                }

                private void done(boolean success) {
                    ok[0] &= success;
                    if (--left[0] == 0) {
                        listener.onNotifyFinish(ok[0]);
                    }
                }

                @Override
                public void onCharacteristicChanged(byte[] data) {
                    // Each notification is decoded with the device it came from, so two sensors of
                    // the same kind keep separate state.
                    onMeasurement(device, data);
                }
            });
        }
    }

    private void onMeasurement(DeviceConnect device, byte[] data) {
        // A packet shorter than two bytes has no value after the flags byte and is dropped.
        if (data == null || data.length < 2) {
            return;
        }
        int type = device.getDeviceType();
        if (type == 1) {
            // Flags bit 0: the value is 16 bits.
            int heartRate = (data[0] & 0x01) != 0 && data.length >= 3 ? u16(data, 1) : data[1] & 0xFF;
            // Example: flags 0x00 with byte 0x48 give 72; flags 0x01 with bytes 0x2C 0x01 give
            // 300.
            listener.heartRateUpdate(heartDeviceName, heartRate);
        } else if (type == 5) {
            if (data.length >= 4) {
                // The power value follows the two flags bytes and is read as a signed 16-bit
                // number, so bytes 0xFA 0x00 give 250.
                listener.powerRateUpdate((short) u16(data, 2));
            }
        } else {
            onCsc(device, data);
        }
    }

    /** Speed and cadence from two CSC measurements (wheel and crank revolutions, 1/1024 s times). */
    private void onCsc(DeviceConnect device, byte[] data) {
        // Bit 0 of the flags marks wheel data: 4 bytes of revolutions and 2 of event time. Bit 1
        // marks crank data: 2 bytes and 2 bytes. When both are present, the crank data follows the
        // wheel data.
        int flags = data[0];
        int i = 1;
        BLKBlueToothCadenceData now = new BLKBlueToothCadenceData();
        // A flag with too few bytes behind it is treated as absent.
        boolean hasWheel = (flags & 0x01) != 0 && data.length >= i + 6;
        if (hasWheel) {
            now.setWheelCycles(u32(data, i));
            now.setWheelInterval(u16(data, i + 4));
            i += 6;
        }
        boolean hasCrank = (flags & 0x02) != 0 && data.length >= i + 4;
        if (hasCrank) {
            now.setCadenceCycles(u16(data, i));
            now.setCadenceInterval(u16(data, i + 2));
        }
        // The new sample replaces the old one before they are compared, so each packet is compared
        // only with the one just before it.
        BLKBlueToothCadenceData last = lastCsc.put(device.getDeviceMac(), now);
        if (last == null) {
            return;
        }
        String name = device.getBleDevice() == null ? device.getDeviceMac() : device.getBleDevice().getName();
        if (hasCrank) {
            // The masks keep the difference right across a counter wrap. Event times 65000 then
            // 500 give (500 - 65000) & 0xFFFF = 1036 ticks, about 1.01 s.
            double minutes = ((now.getCadenceInterval() - last.getCadenceInterval()) & 0xFFFF) / 1024.0 / 60;
            long revs = (now.getCadenceCycles() - last.getCadenceCycles()) & 0xFFFF;
            // Example: 2 revolutions in 1024 ticks are 1 s, or 1/60 min, which gives 120 rpm. Zero
            // elapsed time gives 0, and any value above 200 is sent as 0.
            long cadence = minutes > 0 ? Math.round(revs / minutes) : 0;
            listener.cadenceUpdate(name, new BLKBlueToothCadenceInfo(cadence > 200 ? 0 : cadence, 0, 0, 0, System.currentTimeMillis()));
        }
        if (hasWheel) {
            double seconds = ((now.getWheelInterval() - last.getWheelInterval()) & 0xFFFF) / 1024.0;
            // Wheel revolutions times the circumference in mm, divided by 1000, give metres.
            // Example: 3 revolutions of a 2096 mm wheel are 6.288 m, and over 2048 ticks (2 s)
            // that is 3.144 m/s.
            double distance = ((now.getWheelCycles() - last.getWheelCycles()) & 0xFFFFFFFFL) * circumference / 1000.0;
            double speed = seconds > 0 ? distance / seconds : 0;
            // A speed reading is sent with cadence -1, along with the distance and the seconds it
            // was worked out from.
            listener.speedUpdate(name, new BLKBlueToothCadenceInfo(-1, speed, distance, seconds, System.currentTimeMillis()));
        }
    }

    private static int u16(byte[] b, int i) {
        // Little-endian, low byte first: bytes 0x2C 0x01 give 300.
        return (b[i] & 0xFF) | (b[i + 1] & 0xFF) << 8;
    }

    private static long u32(byte[] b, int i) {
        return u16(b, i) | (long) u16(b, i + 2) << 16;
    }

    public void onDestroy() {
        // The flag is set first, so callbacks started by the disconnects below see it and report
        // nothing. The timer and devices are both cleared, so starting again needs init and a new
        // connectDevices.
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        for (DeviceConnect d : devices) {
            if (d.getBleDevice() != null) {
                BleManager.getInstance().disconnect(d.getBleDevice());
            }
        }
        devices.clear();
    }
}
