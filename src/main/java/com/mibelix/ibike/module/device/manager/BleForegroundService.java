/*
 * Runs a foreground service that keeps an auto-reconnecting GATT connection to one Bluetooth
 * device, whose address arrives in the start intent. onCreate enters the foreground at once with a
 * waiting notification. Each onStartCommand then stores the address and name, replaces any earlier
 * connection through connect, and reposts notification id 1 with new text. The shared
 * bluetoothGatt field is closed and cleared both before a reconnect and in onDestroy. Tapping the
 * notification opens the heart-rate screen.
 */
package com.mibelix.ibike.module.device.manager;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.mibelix.ibike.module.device.BLKHeartRateActivity;

public class BleForegroundService extends Service {
    private static final String TAG = "BleForegroundService";
    private static final String CHANNEL_ID = "ble_foreground_channel";
    private BluetoothGatt bluetoothGatt;
    private String currentDeviceMac;
    private String currentDeviceName;

    @Override
    public IBinder onBind(Intent intent) { return null; }

    @Override
    public void onCreate() {
        super.onCreate();
        // Entering the foreground here, before any intent is read, meets the requirement that a
        // service started with startForegroundService call startForeground promptly. This holds
        // even when the intent later proves unusable.
        startForeground(1, createNotification("等待设备连接"));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // When the system restarts a sticky service it passes a null intent. That gives no
        // address, so the service stops below.
        String mac = intent != null ? intent.getStringExtra("mac") : null;
        String deviceName = intent != null ? intent.getStringExtra("device_name") : null;

        if (mac == null) {
            Log.w(TAG, "缺少设备地址，停止BLE前台服务");
            stopSelf();
            // START_NOT_STICKY keeps the system from recreating a service that has nothing to
            // connect to.
            return START_NOT_STICKY;
        }

        currentDeviceMac = mac;
        currentDeviceName = deviceName;
        Log.d(TAG, "启动服务，准备连接设备: " + mac);

        connect(mac);
        // Reusing notification id 1 replaces the waiting text from onCreate instead of adding a
        // second notification.
        startForeground(1, createNotification(
                deviceName != null ?
                        "正在连接 " + deviceName :
                        "正在保持蓝牙连接"
        ));

        return START_STICKY;
    }

    private void connect(String mac) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(mac);

        // On Android 12 and later, without BLUETOOTH_CONNECT, the method returns without connecting
        // and the service stays in the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED)
            return;

        // Closing the previous GATT first means a second start command does not leave an earlier
        // connection open.
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
        // With autoConnect set to true, the stack connects whenever the device comes in range
        // rather than making a single attempt. Characteristic changes only reach the base callback
        // here.
        bluetoothGatt = device.connectGatt(this, true,
                new BluetoothGattCallback() {
                    @Override
                    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                        super.onCharacteristicChanged(gatt, characteristic);
                    }
                }
        );
    }

    private Notification createNotification(String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    "BLE Service",
                    NotificationManager.IMPORTANCE_LOW
            );
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }

        return new Notification.Builder(this, CHANNEL_ID)
                .setContentTitle("蓝牙传输服务")
                .setContentText(text)
                .setSmallIcon(android.R.drawable.stat_sys_data_bluetooth)
                .setContentIntent(createContentIntent())
                .setOngoing(true)
                .build();
    }

    private PendingIntent createContentIntent() {
        Intent intent = new Intent(this, BLKHeartRateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The address extras are added only when a device name was passed. BluetoothLauncher
        // supplies only the address, so its starts open the screen without extras.
        if (currentDeviceName != null) {
            intent.putExtra("from_bluetooth", true);
            intent.putExtra("device_address", currentDeviceMac);
        }

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
        // extras each time a notification is built.
        return PendingIntent.getActivity(
                this,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
    }
}
