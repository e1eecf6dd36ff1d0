// Stand-in for com.goodix.ble.gr.toolbox.app.libfastdfu.EasyDfu2, Goodix's GR fast-DFU firmware
// writer (vendor library, not served; see README "stubs/"). The vendor's upgrade protocol can't be
// had here: every upgrade reports "not available" to the listener as an error.
package com.goodix.ble.gr.toolbox.app.libfastdfu;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.io.InputStream;

public class EasyDfu2 {
    private DfuProgressCallback listener;

    public void setListener(DfuProgressCallback listener) {
        this.listener = listener;
    }

    public void startDfu(Context context, BluetoothDevice device, InputStream firmware) {
        if (listener != null) {
            String message = "DFU not available";
            listener.onDfuError(message, new Error(message));
        }
    }
}
