// Stand-in for com.lordanix.siflidfu.LordanixDFUService, the bound service of the BB50 chip
// vendor's DFU library that writes firmware to the device (not served; see README "stubs/").
// The vendor's upgrade protocol can't be had here: binding works, and every upgrade reports
// "not available" as a failed state through the library's local broadcasts.
package com.lordanix.siflidfu;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class LordanixDFUService extends Service implements ILordanixDFUService {
    public static final String BROADCAST_DFU_LOG = "com.lordanix.siflidfu.BROADCAST_DFU_LOG";
    public static final String BROADCAST_DFU_STATE = "com.lordanix.siflidfu.BROADCAST_DFU_STATE";
    public static final String EXTRA_LOG_MESSAGE = "com.lordanix.siflidfu.EXTRA_LOG_MESSAGE";
    public static final String EXTRA_DFU_STATE_RESULT = "com.lordanix.siflidfu.EXTRA_DFU_STATE_RESULT";
    /** Non-zero state result: the upgrade could not be done. */
    public static final int DFU_STATE_NOT_AVAILABLE = -1;

    private final LordanixDFUBinder binder = new LordanixDFUBinder();

    public class LordanixDFUBinder extends Binder {
        public ILordanixDFUService getDfuService() {
            return LordanixDFUService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void startActionDFUNorOffline(Context context, String mac, String resourcePath,
                                         String filePath) {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        manager.sendBroadcast(new Intent(BROADCAST_DFU_LOG)
                .putExtra(EXTRA_LOG_MESSAGE, "DFU not available: " + mac));
        manager.sendBroadcast(new Intent(BROADCAST_DFU_STATE)
                .putExtra(EXTRA_DFU_STATE_RESULT, DFU_STATE_NOT_AVAILABLE));
    }
}
