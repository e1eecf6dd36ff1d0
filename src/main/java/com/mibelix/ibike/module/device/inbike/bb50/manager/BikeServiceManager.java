/*
 * Keeps one process-wide handle to the bike BLE device service. startAndBind starts the service
 * and binds to it through the application context, and the shared ServiceConnection fills in
 * mService and isBound when the system connects. isConnected is true only when both are set, so
 * callers should check it or null-check getService before using the service. A phone-listener
 * refresh requested before the connection exists is held in pendingPhoneListenerRefresh and runs
 * once onServiceConnected delivers the service. unbind clears all of this state, so a later
 * startAndBind binds again.
 */
package com.mibelix.ibike.module.device.inbike.bb50.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import com.mibelix.ibike.module.device.service.BikeBleDeviceService;
import com.mibelix.ibike.util.LogUtil;

public class BikeServiceManager {

    private static BikeServiceManager instance;
    private static final String TAG = "BikeServiceManager";
    private BikeBleDeviceService mService;
    private boolean isBound = false;
    /**
     * Set as soon as bindService is called, before any connection arrives, so unbind still
     * releases a bind that has not connected yet.
     */
    private boolean bindRequested = false;
    /**
     * Set only while no service is available; cleared when the refresh runs or on unbind.
     */
    private boolean pendingPhoneListenerRefresh = false;

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast expects the binder that BikeBleDeviceService hands back; a binder of any
            // other type throws ClassCastException here.
            BikeBleDeviceService.BikeBleDeviceBinder binder =
                    (BikeBleDeviceService.BikeBleDeviceBinder) service;
            mService = binder.getService();
            isBound = true;
            LogUtil.e(TAG, "Service Connected serviceReady=" + (mService != null));
            // Runs at most one deferred refresh, however many times
            // refreshPhoneStateListenerRegistration was called while disconnected.
            if (pendingPhoneListenerRefresh && mService != null) {
                pendingPhoneListenerRefresh = false;
                LogUtil.e(TAG, "run pending phone listener refresh after service connected");
                mService.updatePhoneStateListenerRegistration();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // bindRequested is left set, so a later unbind still calls unbindService for this
            // connection.
            mService = null;
            isBound = false;
            LogUtil.e(TAG, "Service Disconnected");
        }
    };

    private BikeServiceManager() {}

    /**
     * Synchronized so concurrent first calls create only one instance; the instance methods
     * themselves are not synchronized.
     */
    public static synchronized BikeServiceManager getInstance() {
        if (instance == null) instance = new BikeServiceManager();
        return instance;
    }

    /** 启动并绑定服务（deviceMac 为 null）。 */
    public void startAndBind(Context context, String deviceType) {
        startAndBind(context, deviceType, null);
    }

    public void startAndBind(Context context, String deviceType, String deviceMac) {
        LogUtil.e(TAG, "startAndBind enter connected=" + isConnected()
                + " bound=" + isBound
                + " serviceReady=" + (mService != null)
                + " deviceType=" + deviceType
                + " macEmpty=" + (deviceMac == null || deviceMac.isEmpty()));
        // Only a connected service skips this. Otherwise the service is started again on each
        // call, and bindService is called only while isBound is false.
        if (isConnected()) {
            LogUtil.e(TAG, "startAndBind skipped: service already connected");
            return;
        }
        // The application context keeps the start and the binding from being tied to the lifetime
        // of the caller's activity.
        Context appCtx = context.getApplicationContext();
        Intent intent = new Intent(appCtx, BikeBleDeviceService.class);
        intent.putExtra("deviceType", deviceType);
        intent.putExtra("deviceMac", deviceMac);
        intent.setAction("com.mibelix.ibike.action.BIKE_BLE_DEVICE_SERVICE_BIND");

        // 先 startService 再 bindService
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O on, startForegroundService requires the started service to call
            // startForeground shortly after, or the system stops the app.
            appCtx.startForegroundService(intent);
        } else {
            appCtx.startService(intent);
        }
        if (!isBound) {
            // BIND_AUTO_CREATE creates the service if it is not running. The return value only
            // says whether the system accepted the request, not that it has connected.
            boolean bindAccepted = appCtx.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
            bindRequested = true;
            LogUtil.e(TAG, "bindService requested=" + bindAccepted);
        }
    }

    public BikeBleDeviceService getService() {
        LogUtil.e(TAG, "getService bound=" + isBound + " serviceReady=" + (mService != null));
        return mService;
    }
    public boolean isConnected() { return isBound && mService != null; }

    /** 服务未连接时先标记待刷新，连接成功后再补刷新。 */
    public void refreshPhoneStateListenerRegistration() {
        // The check is on mService alone, so a bind that is requested but not yet connected still
        // defers the refresh.
        if (mService == null) {
            pendingPhoneListenerRefresh = true;
            LogUtil.e(TAG, "phone listener refresh pending: service is not connected");
            return;
        }
        pendingPhoneListenerRefresh = false;
        LogUtil.e(TAG, "refresh phone listener registration now");
        mService.updatePhoneStateListenerRegistration();
    }

    /**
     * Does nothing unless a bind was made or requested. unbindService throws for a connection that
     * is not registered; the empty catch absorbs that, and the state is reset either way.
     */
    public void unbind(Context context) {
        if (isBound || bindRequested) {
            try {
                context.getApplicationContext().unbindService(mConnection);
            } catch (Exception ignored) {}
            isBound = false;
            bindRequested = false;
            mService = null;
            pendingPhoneListenerRefresh = false;
        }
    }
}
