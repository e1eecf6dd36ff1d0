/*
 * Gives process-wide access to one connector for the device shown as BB18, using the BLE manager,
 * current device and command sender inherited from BaseConnector. Page reads and writes go
 * straight to the inherited command object. Entering firmware-update mode is a two-step chain.
 * enterDFU first subscribes to indications on a fixed service and characteristic. Only after that
 * subscription succeeds does it write a single byte to the same characteristic. Incoming
 * indications and write results are only logged.
 */
package com.mibelix.ibike.module.device.deviceConnector.bbxConnector;

import android.app.Application;

import com.mibelix.ibike.module.device.deviceConnector.BaseConnector;
import com.mibelix.ibike.module.device.deviceConnector.DeviceUIPage;
import com.mibelix.ibike.module.device.inbike.utils.GibikeUtils;
import com.mibelix.ibike.util.LogUtil;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleIndicateCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;

import java.util.List;

public class BBXConnector extends BaseConnector {
    private static final String TAG = BBXConnector.class.getSimpleName();


    private static BBXConnector instance;

    /**
     * Creation happens lazily under the class lock, so concurrent first calls build only one
     * connector. The Application passed on any later call is ignored.
     */
    public static synchronized BBXConnector getInstance(Application application) {
        if (instance == null) {
            instance = new BBXConnector(application);
        }
        return instance;
    }

    private BBXConnector(Application application) {
        super(application);
    }

    public static String getDeviceDisplayName() {
        return "BB18";
    }

    public BleManager getBleManager() {
        return bleManager;
    }

    public void enterDFU() {
        // Acts on currentBleDevice as it is at call time. If the subscription fails, nothing is
        // written and the caller is not told, because the failure is only logged.
        enableDFUNotification(currentBleDevice);
    }


    public void readUIPage() {
        bbxCommand.sendReadUIPage();
    }

    public void writeUIPage(List<DeviceUIPage> pages) {
        bbxCommand.sendWriteUIPage(pages);
    }

    private void enableDFUNotification(BleDevice bleDevice) {
        bleManager.indicate(bleDevice, "0000FE59-0000-1000-8000-00805f9b34fb", "8ec90003-f315-4f60-9fb8-838830daea50", new BleIndicateCallback() {
            @Override
            public void onIndicateSuccess() {
                LogUtil.e(TAG, "dfu------onIndicateSuccess");
                // Writing only after indications are enabled lets any indication the device sends
                // in reply reach onCharacteristicChanged.
                writeEnterDfu();
            }

            @Override
            public void onIndicateFailure(BleException exception) {
                LogUtil.e(TAG, "onIndicateFailure" + exception.toString());
            }

            @Override
            public void onCharacteristicChanged(byte[] data) {
                LogUtil.e(TAG, "dfu---onCharacteristicChanged--" + GibikeUtils.bytesToHexString(data));
            }
        });
    }

    private void writeEnterDfu() {
        byte[] data = {1};
        // Reads currentBleDevice again when the indicate callback fires. If the current device
        // changed in between, the write goes to the new one, not the device given to
        // enableDFUNotification.
        bleManager.write(
                currentBleDevice, "0000FE59-0000-1000-8000-00805f9b34fb", "8ec90003-f315-4f60-9fb8-838830daea50", data,
                new BleWriteCallback() {

                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        LogUtil.d(TAG, "dfu onWriteSuccess " + HexUtil.formatHexString(justWrite));
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        LogUtil.d(TAG, "dfu onWriteFailure " + exception.getDescription());
                    }
                });

    }
}
