// Stand-in for com.goodix.ble.gr.toolbox.app.libfastdfu.DfuProgressCallback, the listener of
// Goodix's GR fast-DFU library (vendor library, not served; see README "stubs/").
package com.goodix.ble.gr.toolbox.app.libfastdfu;

public interface DfuProgressCallback {
    void onDfuStart();

    void onDfuProgress(int progress);

    void onDfuComplete();

    void onDfuError(String message, Error error);
}
