/*
 * Provides static helpers that start BleForegroundService for a device address and post a
 * Bluetooth notification under one shared id. startBleService passes only the address, so that
 * service shows its generic keep-alive text. startBleServiceFromPreference adds a keep-alive
 * setting check and uses the saved device's address. The notification methods all go through
 * buildNotification and differ only in their text and whether the notification is ongoing.
 */
package com.mibelix.ibike.module.device.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.main.LoadingPageActivity;
import com.mibelix.ibike.util.DeviceUtil;

/**
 * Starts the BLE foreground service for the bound device and posts
 * Bluetooth notifications that open the app when tapped.
 */
public class BluetoothLauncher {
    private static final String TAG = "BluetoothLauncher";
    /**
     * Every notification here uses this one id, so each post replaces the previous one. It is
     * separate from id 1, which BleForegroundService uses.
     */
    private static final int NOTIFICATION_ID = 1002;
    public static final String ACTION_START_MONITORING = "com.example.devicebind.action.START_MONITORING";
    public static final String ACTION_STOP_MONITORING = "com.example.devicebind.action.STOP_MONITORING";

    /**
     * The private constructor means the class is used only through its static methods.
     */
    private BluetoothLauncher() {
    }

    /**
     * 启动静默BLE服务（自动重连+保持连接）
     */
    public static boolean startBleService(Context context, String mac) {
        // A null or empty address returns false without starting anything.
        if (mac == null || mac.isEmpty()) {
            Log.w(TAG, "Device address is empty, cannot start BLE service");
            return false;
        }

        Intent serviceIntent = new Intent(context, BleForegroundService.class);
        serviceIntent.putExtra("mac", mac);

        try {
            // From Android 8.0 the service must be started with startForegroundService, and it
            // must then call startForeground, which BleForegroundService does in onCreate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(serviceIntent);
            } else {
                context.startService(serviceIntent);
            }
            return true;
        } catch (Exception e) {
            Log.w(TAG, "Unable to start BLE service: " + e.getMessage(), e);
            return false;
        }
    }

    /**
     * 读取保活配置，开启时为已保存的设备启动BLE服务。
     */
    public static boolean startBleServiceFromPreference(Context context) {
        // When keep-alive is off, nothing starts and false is returned.
        if (DeviceUtil.shouldKeepAlive(context)) {
            return startBleService(context, DeviceUtil.getDeviceInfo(context).getMac());
        } else {
            Log.w(TAG, "shouldKeepAlive=false, cannot start BLE service");
            return false;
        }
    }

    /**
     * 显示已连接通知
     */
    private static void showConnectedNotification(Context context, BluetoothDevice device) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        // Passing true for ongoing makes this notification persistent, and tapping it does not
        // dismiss it.
        Notification notification = buildNotification(
                context,
                device,
                "蓝牙传输服务已启动，点击可打开界面",
                true
        );
        manager.notify(NOTIFICATION_ID, notification);
    }

    public static void sendNotification(Context context, BluetoothDevice device) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        // Passing false for ongoing lets the user dismiss the notification and removes it when
        // tapped.
        Notification notification = buildNotification(
                context,
                device,
                "无法自动启动，请点击手动打开应用",
                false
        );
        manager.notify(NOTIFICATION_ID, notification);
    }

    public static void updateNotification(Context context, BluetoothDevice device,
                                          String contentMessage, boolean autoLaunch) {
        // autoLaunch is passed as the ongoing flag. True gives a persistent notification and false
        // gives one that cancels itself on tap.
        Notification notification = buildNotification(context, device, contentMessage, autoLaunch);
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, notification);
    }

    private static Notification buildNotification(Context context,
                                                  BluetoothDevice device,
                                                  String contentText,
                                                  boolean ongoing) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an existing id has no further effect, so this runs on every
            // build. High importance lets the alert show prominently.
            NotificationChannel channel = new NotificationChannel(
                    "bluetooth_alerts",
                    "蓝牙设备提醒",
                    NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("蓝牙设备连接提醒");
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }

        Intent launchIntent = new Intent(context, LoadingPageActivity.class);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (device != null) {
            launchIntent.putExtra("from_bluetooth", true);
            launchIntent.putExtra("device_address", device.getAddress());
        }
        // Request code 0 with FLAG_UPDATE_CURRENT keeps a single PendingIntent, and each build
        // replaces its extras with those of the latest launch intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context,
                0,
                launchIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        return new NotificationCompat.Builder(context, "bluetooth_alerts")
                .setSmallIcon(R.drawable.launcher)
                .setContentTitle(device != null ? device.getName() : "蓝牙服务")
                .setContentText(contentText)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)
                .setAutoCancel(!ongoing)
                .setOngoing(ongoing)
                .build();
    }

}
