/*
 * Base activity for screens that talk to the UART service. On creation it starts and binds the
 * service and registers for the service's local broadcasts. Each broadcast action updates a
 * connection status field and is turned into an abstract callback that subclasses implement.
 * connect also schedules a 10-second check that reports when no connected event has arrived.
 * Subclasses should wait for onUartServiceReady before calling connect, because connect does
 * nothing while the service is not bound.
 */
package com.melnevel.ble;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public abstract class UartActivity extends AppCompatActivity {

    /**
     * The services-discovered and data broadcasts also mark the link as connected, so any of them
     * can satisfy a pending connect check. A data broadcast without the byte extra is ignored.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if (action.equals("com.nordicsemi.nrfUART.ACTION_GATT_CONNECTED")) {
                connectionStatus = ConnectionStatus.connected;
                onGattConnected();
            } else if (action.equals("com.nordicsemi.nrfUART.ACTION_GATT_DISCONNECTED")) {
                connectionStatus = ConnectionStatus.unconnected;
                onGattDisconnected();
            } else if (action.equals("com.nordicsemi.nrfUART.ACTION_GATT_SERVICES_DISCOVERED")) {
                connectionStatus = ConnectionStatus.connected;
                onGattServiceDiscovered();
            } else if (action.equals("com.nordicsemi.nrfUART.ACTION_DATA_AVAILABLE")) {
                connectionStatus = ConnectionStatus.connected;
                final byte[] byteArrayExtra = intent.getByteArrayExtra("com.nordicsemi.nrfUART.EXTRA_DATA");
                if (byteArrayExtra != null)
                    onDataAvailable(byteArrayExtra);
            } else if (action.equals("com.nordicsemi.nrfUART.DEVICE_DOES_NOT_SUPPORT_UART")) {
                connectionStatus = ConnectionStatus.unconnected;
                onUartNotSupport();
            }
        }
    };

    public ConnectionStatus getConnectionStatus() {
        return connectionStatus;
    }

    /**
     * Only connect sets connecting; every other change comes from a broadcast.
     */
    public enum ConnectionStatus {
        unconnected, connecting, connected
    }

    private ConnectionStatus connectionStatus;
    private IntentFilter getUartIntentFilter() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.nordicsemi.nrfUART.ACTION_GATT_CONNECTED");
        filter.addAction("com.nordicsemi.nrfUART.ACTION_GATT_DISCONNECTED");
        filter.addAction("com.nordicsemi.nrfUART.ACTION_GATT_SERVICES_DISCOVERED");
        filter.addAction("com.nordicsemi.nrfUART.ACTION_DATA_AVAILABLE");
        filter.addAction("com.nordicsemi.nrfUART.DEVICE_DOES_NOT_SUPPORT_UART");
        return filter;
    }

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder rawBinder) {
            // If initialize returns false, the activity closes itself and onUartServiceReady is
            // not called.
            uartService = ((UartService.LocalBinder) rawBinder).getService();

            if (!uartService.initialize()) {
               finish();
               return;
            }
            onUartServiceReady();
        }

        public void onServiceDisconnected(ComponentName classname) {
            uartService = null;
        }

    };

    protected UartService uartService = null;
    private Intent bindIntent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        connectionStatus = ConnectionStatus.unconnected;
        service_init();
    }

    /**
     * Starting the service as well as binding it lets it run beyond the binding. The receiver is
     * registered on every call, so a repeat call must first unregister it, as startUartService
     * does.
     */
    final void service_init() {
        bindIntent = new Intent(this, UartService.class);
        startService(bindIntent);
        bindService(bindIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, getUartIntentFilter());
    }

    protected void connect(String address) {
        if (uartService == null)
            return;
        // Dropping any pending check means only the latest attempt's 10-second timer can fire.
        handlerConnect.removeCallbacks(runnableConnect);
        Log.d(getClass().getName(), "connect: " + address);
        connectionStatus = ConnectionStatus.connecting;
        uartService.connect(address);
        handlerConnect.postDelayed(runnableConnect,10000);
    }

    /**
     * Leaves the status unchanged; it becomes unconnected only when the disconnect broadcast
     * arrives.
     */
    protected void disconnect() {
        if (uartService == null) return;
        uartService.disconnect();
    }

    protected void startUartService() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        service_init();
    }
    /**
     * bindIntent is set by service_init, and any exception from stopping is only logged. The
     * binding and the receiver stay in place.
     */
    protected void stopUartService() {
        try {
            stopService(bindIntent);
        } catch (Exception ex) {
            Log.e(getClass().getName(), "stopUartService: ", ex);
        }
    }

    private Handler handlerConnect = new Handler();

    // Reports a connect attempt that did not reach the connected state in time
    private Runnable runnableConnect = new Runnable() {
        @Override
        public void run() {
            if(connectionStatus!=ConnectionStatus.connected){
                onConnectNotResponse();
            }
        }
    };



    /**
     * Runs on the main thread 10 seconds after connect if the status is still not connected by
     * then.
     */
    public abstract void onConnectNotResponse();

    @Override
    protected void onDestroy() {
        // Removing the pending check keeps it from calling into a destroyed activity.
        handlerConnect.removeCallbacks(runnableConnect);

        // Unbinding has its own try block, so a failure there does not skip stopping the service
        // and unregistering the receiver.
        try {
            unbindService(mServiceConnection);
        } catch (Exception ex) {
            Log.e(getClass().getName(), "onDestroy: ", ex);
        }
        try {
            stopService(bindIntent);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        } catch (Exception ex) {
            Log.e(getClass().getName(), "onDestroy: ", ex);
        }
        super.onDestroy();
    }

    /**
     * Called after the bound service initializes successfully; from this point on, connect and
     * disconnect take effect.
     */
    public abstract void onUartServiceReady();

    public abstract void onDataAvailable(byte[] byteArrayExtra);

    public abstract void onUartNotSupport();

    public abstract void onGattConnected();

    public abstract void onGattDisconnected();

    public abstract void onGattServiceDiscovered();

    public abstract void onDeviceNotReady();

    public abstract void onGattConnectting();
}
