// Stand-in for the Goodix GR fast-DFU library (vendor, not served).
package com.goodix.ble.gr.toolbox.app.libfastdfu;

public interface DfuProgressCallback {
    void onDfuStart();

    void onDfuProgress(int percent);

    void onDfuComplete();

    void onDfuError(String message, Error error);
}
