package com.melnevel.blelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.melnevel.blelib.bean.Common;
import com.melnevel.blelib.bean.DevStatus;
import com.melnevel.blelib.device.computer.igs620.IGS620Version1;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothGatt;

import peer.BlePeer;

/** IGPDeviceManager against the simulated peer: connect, then commands and their replies. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceManagerTest {
    private final BlePeer peer = new BlePeer("BB570");
    private IGPDeviceManager manager;
    private volatile boolean ready;
    private volatile DevStatus.dev_status_msg status;

    @Before
    public void connect() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:01");
        IGPBleManagerCallback callback = new IGPBleManagerCallback() {
            @Override
            public void onDeviceReady(BluetoothDevice d) {
                ready = true;
            }

            @Override
            public void onReadDeviceStatus(BluetoothDevice d, DevStatus.dev_status_msg message) {
                status = message;
            }
        };
        manager = new IGPDeviceManager(app);
        manager.setIGPDeviceType(new IGS620Version1());
        manager.setGattCallbacks(callback);
        manager.setReceivedCallback(callback);
        manager.connect(device).enqueue();
        await(() -> !shadowOf(device).getBluetoothGatts().isEmpty());

        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        for (BluetoothGattService service : peer.getServices()) {
            shadowGatt.addDiscoverableService(service);
        }
        for (BluetoothGattCharacteristic tx : peer.getNotifyingCharacteristics()) {
            shadowGatt.allowCharacteristicNotification(tx);
        }
        shadowGatt.setGattCallback(peer.wrap(shadowGatt.getGattCallback()));
        shadowGatt.notifyConnection(device.getAddress());
        await(() -> ready);
    }

    @Test
    public void readDeviceStatusAsksThePeerAndDeliversItsReply() throws Exception {
        peer.answer(Common.service_type_index.enum_SERVICE_TYPE_INDEX_DEV_STATUS_VALUE,
                DevStatus.DEV_STATUS_OPERATE_TYPE.enum_DEV_STATUS_OPERATE_TYPE_SEND_VALUE,
                DevStatus.dev_status_msg.newBuilder()
                        .setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_DEV_STATUS)
                        .setOpType(DevStatus.DEV_STATUS_OPERATE_TYPE.enum_DEV_STATUS_OPERATE_TYPE_SEND)
                        .build().toByteArray());

        manager.readDeviceStatus();
        await(() -> status != null);

        assertEquals(DevStatus.DEV_STATUS_OPERATE_TYPE.enum_DEV_STATUS_OPERATE_TYPE_SEND, status.getOpType());
        byte[] request = peer.getRequests().get(0);
        assertEquals(Common.service_type_index.enum_SERVICE_TYPE_INDEX_DEV_STATUS_VALUE, request[1]);
    }

    /** Runs the main looper until the condition holds, for at most ten simulated seconds. */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("condition not reached", condition.call());
    }
}
