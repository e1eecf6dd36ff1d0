/*
 * Connection broadcasts update the shared flag in BlueSingleton before the subclass hook runs, so
 * a hook that calls getConnectStatus() already sees the new state. Data broadcasts reach receive()
 * only while mEnableReceive is true and the payload is present. The receiver is registered in
 * onCreate and removed in onDestroy, so subclasses must call both super methods. The UartService
 * reference lives in BlueSingleton rather than in the activity, so every screen built on this
 * class reads and replaces the same service and the same connection flag.
 */
package com.mibelix.ibike.module.device.inbike;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.inbike.service.UartService;
import com.mibelix.ibike.module.device.inbike.bean.BlueSingleton;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.view.customview.LoadingDialog;

/**
 * Base of the screens that talk to a UART device through the shared UartService: turns the
 * service's local broadcasts into the hooks below, from onCreate until onDestroy, and keeps the
 * service and the connection state in BlueSingleton.
 */
public abstract class BluetoothBaseActivity extends Activity {

    private static final String TAG = BluetoothBaseActivity.class.getSimpleName();
    /** Whether data from the device is handed to receive(); while false it is dropped. */
    protected boolean mEnableReceive = true;

    private Toast mToast;
    private LoadingDialog mLoadingDialog;
    private LocalBroadcastManager mBroadcastManager;
    /**
     * Each broadcast matches at most one branch, checked in order against the action string.
     * Actions outside the filter never arrive here because of the registration in onCreate.
     */
    private final BroadcastReceiver uArtReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (UartService.ACTION_GATT_CONNECTED.equals(action)) {
                BlueSingleton.getInstance().setDeviceConnectStatus(true);
                gattConnected();
            } else if (UartService.ACTION_GATT_DISCONNECTED.equals(action)) {
                BlueSingleton.getInstance().setDeviceConnectStatus(false);
                gattDisconnected();
            } else if (UartService.ACTION_DATA_AVAILABLE.equals(action)) {
                // While the flag is false, incoming packets are dropped, not queued, so they are
                // lost for good.
                if (mEnableReceive) {
                    byte[] txValue = intent.getByteArrayExtra(UartService.EXTRA_DATA);
                    // A data broadcast without the byte-array extra is logged and skipped, so
                    // receive() is never called with null.
                    if (txValue == null) {
                        LogUtil.e(TAG, "EXTRA_DATA is null");
                    } else {
                        receive(txValue);
                    }
                }
            } else if (UartService.DEVICE_DOES_NOT_SUPPORT_UART.equals(action)) {
                uartNotSupport();
            } else if ("com.nordicsemi.nrfUART.NOTIFICATION".equals(action)) {
                notificationCompleted();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the application context, and local broadcasts stay inside this app's process.
        mBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        IntentFilter filter = new IntentFilter();
        filter.addAction(UartService.ACTION_GATT_CONNECTED);
        filter.addAction(UartService.ACTION_GATT_DISCONNECTED);
        filter.addAction(UartService.ACTION_DATA_AVAILABLE);
        filter.addAction(UartService.DEVICE_DOES_NOT_SUPPORT_UART);
        filter.addAction("com.nordicsemi.nrfUART.NOTIFICATION");
        // Stays registered from onCreate to onDestroy, so the hooks can fire while the screen is
        // paused or stopped. If a subclass skips super.onCreate, mBroadcastManager stays null and
        // onDestroy throws.
        mBroadcastManager.registerReceiver(uArtReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBroadcastManager.unregisterReceiver(uArtReceiver);
    }

    /** One toast is reused, so a quick run of messages replaces its text. */
    protected void showMessage(String text) {
        if (mToast == null) {
            mToast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(text);
        }
        mToast.show();
    }

    @Override
    public void onBackPressed() {
        // Cancels the reused toast so its last message does not linger after the screen is left.
        if (mToast != null) {
            mToast.cancel();
        }
        super.onBackPressed();
    }

    public abstract void gattConnected();

    public abstract void gattDisconnected();

    public abstract void uartNotSupport();

    public abstract void receive(byte[] data);

    public abstract void notificationCompleted();

    /** Shows a new loading dialog with the given text (a command or an upload in progress). */
    public void showCustomLoadingDialog(String msg) {
        // Any earlier dialog is cancelled first, so only one loading dialog is on screen at a
        // time.
        closeCustomLoadingDialog();
        mLoadingDialog = new LoadingDialog(this, R.layout.loading_dialog_layout, R.style.LoadingDialogTheme, msg);
        mLoadingDialog.show();
    }

    public void closeCustomLoadingDialog() {
        // Safe to call when no dialog was ever shown or when it is already dismissed.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.cancel();
        }
    }

    /** Only drops the shared reference; the service itself keeps running. */
    protected void releaseService() {
        BlueSingleton.getInstance().setUartService(null);
    }

    protected void setService(UartService svc) {
        BlueSingleton.getInstance().setUartService(svc);
    }

    protected UartService getBlueService() {
        return BlueSingleton.getInstance().getUartService();
    }

    /**
     * The flag is set only by the receiver above and lives in the singleton, so it can reflect a
     * broadcast that an earlier screen received.
     */
    protected boolean getConnectStatus() { return BlueSingleton.getInstance().getDeviceConnectStatus(); }
}
