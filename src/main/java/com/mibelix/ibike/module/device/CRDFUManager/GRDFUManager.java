/*
 * Runs a firmware update for one Bluetooth device. startDfu checks the target string and the file
 * Uri, reports GRDfuConnecting and starts an LE scan. The scan callback picks a device by name or
 * address, stops the scan and hands the device and the file stream to EasyDfu2. Start, progress,
 * completion and error events from EasyDfu2 arrive through the DfuProgressCallback methods and go
 * on to the GRDFUManagerCallBack with this manager attached. The m_isCanDfu flag links the scan
 * callback and the completion handlers: a match clears it, and completion, error or a failed file
 * open sets it again.
 */
package com.mibelix.ibike.module.device.CRDFUManager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.goodix.ble.gr.toolbox.app.libfastdfu.DfuProgressCallback;
import com.goodix.ble.gr.toolbox.app.libfastdfu.EasyDfu2;

import java.io.IOException;
import java.io.InputStream;

public class GRDFUManager implements DfuProgressCallback {

    private static final String TAG = GRDFUManager.class.getSimpleName();
    private Context m_context;
    private Uri m_fileUri;

    private boolean m_isCanDfu = true;

    private String m_macString;
    private GRDFUManagerCallBack m_grdfuManagerCallBack;

    /**
     * Built once at field initialisation and reused, so stopLeScan in stopScan receives the same
     * instance that startLeScan registered.
     */
    BluetoothAdapter.LeScanCallback m_scanLeCallback = initScanLeCallback();


    private BluetoothLeScanner bleScanner;

    private BluetoothAdapter bluetoothAdapter;

    public GRDFUManager(Context context, GRDFUManagerCallBack grdfuManagerCallBack) {
        m_context = context;
        m_grdfuManagerCallBack = grdfuManagerCallBack;
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        bleScanner = bluetoothAdapter.getBluetoothLeScanner();
    }

    public void startDfu(String name, Uri fileUri) {
        m_macString = name;
        m_fileUri = fileUri;
        // Fails early when the Uri is null or the target is null or empty; on this path no scan
        // starts and GRDfuConnecting is not sent.
        if (m_macString == null || m_fileUri == null || m_macString.length() == 0) {
            m_grdfuManagerCallBack.GRDfuStatus(GRDfuStatus.GRDfuFailed, "file or id is nil !", this);
            return;
        }
        m_grdfuManagerCallBack.GRDfuStatus(GRDfuStatus.GRDfuConnecting, null, this);
        // Scanning goes through the adapter's startLeScan; bleScanner is only null-checked, as a
        // sign that LE scanning is available.
        if (bleScanner != null) {
            if (bluetoothAdapter.isEnabled()) {
                bluetoothAdapter.startLeScan(m_scanLeCallback);
            }
        }
    }

    public void stopScan() {
        if (bleScanner != null) {
            if (bluetoothAdapter != null) {
                if (bluetoothAdapter.isEnabled()) {
                    bluetoothAdapter.stopLeScan(m_scanLeCallback);
                }
            }
        }
    }

    /**
     * If the file cannot be opened, no update starts and GRDfuFailed is sent.
     */
    private void readyToDfu(BluetoothDevice deviceDfuTarget, Uri fileUri) {
        InputStream fileInputStream = null;
        if (fileUri != null) {
            ContentResolver resolver = m_context.getContentResolver();
            try {
                fileInputStream = resolver.openInputStream(fileUri);
            } catch (Exception e) {
                e.printStackTrace();
                fileInputStream = null;
                m_isCanDfu = true;
                m_grdfuManagerCallBack.GRDfuStatus(GRDfuStatus.GRDfuFailed, e.getMessage(), this);
            }
        }

        // A new EasyDfu2 is created for each update with this manager as listener, so its events
        // reach the overrides below.
        if (fileInputStream != null) {
            EasyDfu2 easyDfu2 = new EasyDfu2();
            easyDfu2.setListener(this);
            easyDfu2.startDfu(m_context, deviceDfuTarget, fileInputStream);
        }

        try {
            if (fileInputStream != null) {
                fileInputStream.close();
                fileInputStream = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private BluetoothAdapter.LeScanCallback initScanLeCallback() {
        BluetoothAdapter.LeScanCallback callback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                Log.e(TAG, "initScanLeCallback --- " + device.getName());
                if (m_isCanDfu) {
                    String name = device.getName();
                    if (name != null) {
                        // Example: target "bike" matches a device named "MyBIKE-01" because both
                        // sides are upper-cased before contains. The address comparison is exact
                        // and case-sensitive, and devices without a name are skipped even when the
                        // address would match.
                        if (name.toUpperCase().contains(m_macString.toUpperCase()) ||
                                device.getAddress().equals(m_macString)) {
                            // Cleared before the scan is stopped, so scan results that are already
                            // queued cannot start a second update.
                            m_isCanDfu = false;
                            GRDFUManager.this.stopScan();
                            GRDFUManager.this.readyToDfu(device,m_fileUri);
                        }
                    }
                }
            }
        };
        return callback;
    }

    @Override
    public void onDfuStart() {
        m_grdfuManagerCallBack.GRDfuStatus(GRDfuStatus.GRDfuStart, null, this);
    }

    @Override
    public void onDfuProgress(int i) {
        m_grdfuManagerCallBack.GRDfuProgress(i, this);
    }

    @Override
    public void onDfuComplete() {
        m_isCanDfu = true;
        m_grdfuManagerCallBack.GRDfuStatus(GRDfuStatus.GRDfuSucceed, null, this);
    }

    @Override
    public void onDfuError(String s, Error error) {
        m_isCanDfu = true;
        m_grdfuManagerCallBack.GRDfuStatus(GRDfuStatus.GRDfuFailed, s, this);
    }
}
