/*
 * Reads and writes the wheel size through a connector chosen by device type; the base class
 * supplies afterReadWheelSize, afterWriteWheelSize and setDeviceWheelSize. BB50 and BB36 take
 * their connector from a bound BikeBleDeviceService, polled on the main looper until it appears.
 * BB35 and every other type use singleton connectors. Once a connector is known, the shared
 * listener is attached and the size is read if the device is connected. Read and write results go
 * to the base class hooks.
 */
package com.mibelix.ibike.module.device.inbike.bbx;

import android.os.Handler;
import android.os.Looper;

import com.mibelix.ibike.module.device.base.baseActivity.BaseWheelSizeSetActivity;
import com.mibelix.ibike.module.device.deviceConnector.BaseConnector;
import com.mibelix.ibike.module.device.deviceConnector.bb35Connecotr.BB35Connector;
import com.mibelix.ibike.module.device.deviceConnector.bb50Connector.BB50Connector;
import com.mibelix.ibike.module.device.deviceConnector.bbxConnector.BBXConnector;
import com.mibelix.ibike.module.device.inbike.bb50.manager.BikeServiceManager;
import com.mibelix.ibike.module.device.inbike.listener.BaseBleServiceListener;
import com.mibelix.ibike.module.device.service.BikeBleDeviceService;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ProgressUtil;

public class BBXWheelSizeSetActivity extends BaseWheelSizeSetActivity {
    private static final String TAG = BBXWheelSizeSetActivity.class.getSimpleName();
    /**
     * With a 200 ms delay, 20 retries give about 4 seconds of polling after the first check.
     */
    private static final int BB50_SERVICE_READY_MAX_RETRY = 20;
    private BBXConnector bbxConnector;
    private BB35Connector bb35Connector;
    /**
     * Bound to the main looper, so polling runs on the main thread; onDestroy clears it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String mDeviceType;
    private String mDeviceMac;
    private final BaseBleServiceListener listener = new BaseBleServiceListener() {
        @Override
        public void onReadWheelSize(int wheelSize) {
            afterReadWheelSize(wheelSize);
        }

        @Override
        public void onWriteWheelSize(boolean isSuccess) {
            afterWriteWheelSize(isSuccess);
        }
    };

    @Override
    public void initConnector(String deviceName, String deviceMac, String deviceType) {
        mDeviceType = deviceType;
        mDeviceMac = deviceMac;
        if ("BB50".equals(deviceType) || "BB36".equals(mDeviceType)) {
            // Binding does not complete here, so the service may not exist yet; polling starts at
            // retry 0.
            BikeServiceManager.getInstance().startAndBind(this, mDeviceType);
            ensureBb50ConnectorReady(0);
        } else if ("BB35".equals(mDeviceType)) {
            bb35Connector = BB35Connector.getInstance(getApplication());
            bb35Connector.setListener(listener);
            checkConnect();
        } else {
            bbxConnector = BBXConnector.getInstance(getApplication());
            bbxConnector.setListener(listener);
            checkConnect();
        }
    }

    // Polls until the bound service exposes its BB50 connector, giving up after the retry limit
    private void ensureBb50ConnectorReady(int retryCount) {
        // Example: checks run with retryCount 0 through 20, which is 21 in all. Counts below 20
        // schedule the next check; at 20 the method logs and stops, leaving the connector null.
        BikeBleDeviceService bikeBleDeviceService = BikeServiceManager.getInstance().getService();
        if (bikeBleDeviceService != null && bikeBleDeviceService.getBleConnector() instanceof BB50Connector) {
            // The connector is stored in bb35Connector because getCurrentConnector returns that
            // field for BB50 and BB36.
            bb35Connector = (BB35Connector) bikeBleDeviceService.getBleConnector();
            bb35Connector.setListener(listener);
            checkConnect();
            return;
        }
        if (retryCount < BB50_SERVICE_READY_MAX_RETRY) {
            mainHandler.postDelayed(() -> ensureBb50ConnectorReady(retryCount + 1), 200);
            return;
        }
        LogUtil.e(TAG, "BB50 service connector not ready");
    }

    @Override
    protected void onDestroy() {
        // Stops pending polls so no connector gets a listener after the screen is gone.
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void checkConnect() {
        LogUtil.e(TAG, "isConnected:" + getCurrentConnector().isConnected(mDeviceMac));
        // The size is read only when the device is connected; otherwise nothing is read.
        if (getCurrentConnector().isConnected(mDeviceMac)) {
            readWheelSize();
        }
    }

    private BaseConnector getCurrentConnector() {
        // Mirrors initConnector's choice; BB50 and BB36 share the bb35Connector field.
        if ("BB35".equals(mDeviceType) || "BB50".equals(mDeviceType) || "BB36".equals(mDeviceType)) {
            return bb35Connector;
        }
        return bbxConnector;
    }

    @Override
    public void readWheelSize() {
        getCurrentConnector().readWheelSize();
    }

    @Override
    public void setWheelSize() {
        BaseConnector connector = getCurrentConnector();
        // Null for BB50 or BB36 while the service is not yet ready, or after polling gave up.
        if (connector == null) {
            LogUtil.e(TAG, "connector not ready, wheel size not written");
            return;
        }
        ProgressUtil.showProgressDialog(this, "设置轮径");
        // setDeviceWheelSize is an inherited field holding the value to write; the result comes
        // back through onWriteWheelSize.
        connector.writeWheelSize(setDeviceWheelSize);
    }
}
