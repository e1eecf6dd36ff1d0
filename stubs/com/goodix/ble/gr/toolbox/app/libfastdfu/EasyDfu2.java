// Stand-in for the Goodix GR fast-DFU library (vendor, not served): a firmware update can't be
// sent to a device here, so every update reports an error to its listener.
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
            listener.onDfuError("Goodix DFU is not available", new Error("Goodix DFU is not available"));
        }
    }
}
