/*
 * Adds logging to the Nordic BLE manager base class. The overridden log writes only to logcat. The
 * tag-and-message overload also passes the line to an optional callback and appends it to an
 * optional file. Subclasses set logFile and logCallback, and the file writer is opened on first
 * use and kept for later calls.
 */
package com.melnevel.blelib.manager;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

import no.nordicsemi.android.ble.BleManager;
import no.nordicsemi.android.ble.BleManagerCallbacks;

/**
 * Implementation of {@link no.nordicsemi.android.ble.BleManager} with logging implemented.
 */
public abstract class LoggableBleManager<T extends BleManagerCallbacks> extends BleManager<T> {
    private PrintWriter writer;
    protected File logFile;
    protected LoggerCallBack logCallback;

    public LoggableBleManager(final Context context) {
        super(context);
    }

    @Override
    public void log(final int priority, final String message) {
        Log.println(priority, "BleManager", message);
    }

    public void log(String tag, final String message) {
        Log.println(Log.ERROR, "BleManager", tag + " " + message);
        if(logCallback != null){
            logCallback.onLog(tag + " " + message);
        }
        if(logFile != null){
            try {
                if(writer == null){
                    writer = new PrintWriter(new FileWriter(logFile, true));
                }
                writer.println(tag + " " + message);
                writer.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
