package com.mibelix.ibike.module.device.inbike.bindinbike;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.mibelix.ibike.module.device.inbike.bean.DeviceScanned;
import com.mibelix.ibike.util.LogUtil;

import java.util.UUID;

/**
 * Holds the GATT link to a BB10S bike computer: a UART data channel (service ...dcca9e: commands
 * on RX, the device's bytes notified on TX) and a UART control channel (service ...dcca8e, same
 * layout). The binding screens and the home presenter bind it, connect, write frames and get the
 * link events and every notified byte array through their BB10SInterface.
 * The sharing keys (person live track, team location) are kept here so the screens can ask
 * whether sharing runs; the code holds no frame for the BB10S's location, battery, start-time and
 * notification requests, so those only log.
 */
public class Bind10SService extends Service {

    private static final String TAG = "Bind10SService";

    public static final UUID RX_SERVICE_UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID RX_CHAR_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID TX_CHAR_UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID CTRL_SERVICE_UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca8e");
    public static final UUID CTRL_RX_CHAR_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca8e");
    public static final UUID CTRL_TX_CHAR_UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca8e");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private static Bind10SService blueService;

    public interface BB10SInterface {
        void receive(byte[] bytes);

        void connecSuccess();

        void connecFailure();

        void notificationCompleted();
    }

    public class BB10Smsgbind extends Binder {
        public Bind10SService getService() {
            return Bind10SService.this;
        }
    }

    /** Set by the binding screen when the ride on the device starts from the app. */
    public boolean isFirstRiding;

    private final IBinder binder = new BB10Smsgbind();
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothGatt bluetoothGatt;
    private String blueDeviceMac;
    private boolean connected;
    private BB10SInterface bb10SInterface;
    private String personKey;
    private String teamKey;

    public static void setService(Bind10SService service) {
        blueService = service;
    }

    public static Bind10SService getBlueService() {
        return blueService;
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                connected = true;
                if (bb10SInterface != null) {
                    bb10SInterface.connecSuccess();
                }
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                connected = false;
                if (bb10SInterface != null) {
                    bb10SInterface.connecFailure();
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS || !enableNotification(RX_SERVICE_UUID, TX_CHAR_UUID)) {
                LogUtil.e(TAG, "no UART service on " + blueDeviceMac);
                if (bb10SInterface != null) {
                    bb10SInterface.connecFailure();
                }
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // The data channel's notification is switched on first, then the control channel's.
            if (RX_SERVICE_UUID.equals(descriptor.getCharacteristic().getService().getUuid())
                    && enableNotification(CTRL_SERVICE_UUID, CTRL_TX_CHAR_UUID)) {
                return;
            }
            if (bb10SInterface != null) {
                bb10SInterface.notificationCompleted();
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (bb10SInterface != null) {
                bb10SInterface.receive(characteristic.getValue());
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        disBlueConnect();
        if (blueService == this) {
            blueService = null;
        }
        super.onDestroy();
    }

    /** False when the phone has no Bluetooth adapter. */
    public boolean initialize() {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = manager == null ? null : manager.getAdapter();
        return bluetoothAdapter != null;
    }

    public void setOnBB10sInfor(BB10SInterface bb10SInterface) {
        this.bb10SInterface = bb10SInterface;
    }

    /** Starts connecting to the scanned device; false when that cannot start. */
    public boolean blueConnect(DeviceScanned device) {
        if (bluetoothAdapter == null && !initialize()) {
            return false;
        }
        if (device == null || !BluetoothAdapter.checkBluetoothAddress(device.getMac())) {
            return false;
        }
        close();
        BluetoothDevice remote = bluetoothAdapter.getRemoteDevice(device.getMac());
        bluetoothGatt = remote.connectGatt(this, false, gattCallback);
        blueDeviceMac = device.getMac();
        return bluetoothGatt != null;
    }

    /** Drops the link; true once there is none left. */
    public boolean disBlueConnect() {
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
        }
        close();
        return true;
    }

    public boolean isConnect() {
        return connected && bluetoothGatt != null;
    }

    public String getBlueDeviceMac() {
        return blueDeviceMac;
    }

    /** Writes one frame to the data channel; false when there is no link or no UART service. */
    public boolean writeRXCharacteristic(byte[] value) {
        return write(RX_SERVICE_UUID, RX_CHAR_UUID, value);
    }

    /** Writes one frame to the control channel; false when there is no link or no such service. */
    public boolean writeCtrlRXCharacteristic(byte[] value) {
        return write(CTRL_SERVICE_UUID, CTRL_RX_CHAR_UUID, value);
    }

    public void setTeamLocationInfo(String teamKey, int interval) {
        this.teamKey = teamKey;
        LogUtil.e(TAG, "team location " + teamKey + " every " + interval);
    }

    public void setPersonKeyLocationInfo(String personKey, int interval) {
        this.personKey = personKey;
        LogUtil.e(TAG, "person location " + personKey + " every " + interval);
    }

    public void stopPersonLocation() {
        personKey = null;
    }

    public String getPersonKey() {
        return personKey;
    }

    public String getTeamKey() {
        return teamKey;
    }

    public void readBattery() {
        LogUtil.e(TAG, "readBattery");
    }

    public void readDeviceStartTime() {
        LogUtil.e(TAG, "readDeviceStartTime");
    }

    public void readDeviceLiveTrack() {
        LogUtil.e(TAG, "readDeviceLiveTrack");
    }

    public void sentNotification(int type) {
        LogUtil.e(TAG, "sentNotification " + type);
    }

    private boolean write(UUID serviceUuid, UUID charUuid, byte[] value) {
        BluetoothGattCharacteristic characteristic = getCharacteristic(serviceUuid, charUuid);
        if (characteristic == null || value == null) {
            return false;
        }
        characteristic.setValue(value);
        return bluetoothGatt.writeCharacteristic(characteristic);
    }

    private boolean enableNotification(UUID serviceUuid, UUID charUuid) {
        BluetoothGattCharacteristic tx = getCharacteristic(serviceUuid, charUuid);
        if (tx == null) {
            return false;
        }
        bluetoothGatt.setCharacteristicNotification(tx, true);
        BluetoothGattDescriptor descriptor = tx.getDescriptor(CCCD);
        if (descriptor == null) {
            return false;
        }
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        return bluetoothGatt.writeDescriptor(descriptor);
    }

    private BluetoothGattCharacteristic getCharacteristic(UUID serviceUuid, UUID charUuid) {
        if (bluetoothGatt == null) {
            return null;
        }
        BluetoothGattService service = bluetoothGatt.getService(serviceUuid);
        return service == null ? null : service.getCharacteristic(charUuid);
    }

    private void close() {
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
        connected = false;
    }
}
