package com.mibelix.ibike.module.device.inbike.three;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.melnevel.blelib.bean.Common;
import com.melnevel.blelib.bean.Factory;
import com.mibelix.ibike.module.device.bean.DeviceInfo;
import com.mibelix.ibike.module.device.service.DeviceThreeService;
import com.mibelix.ibike.module.device.service.IDeviceThreeService;
import com.mibelix.ibike.util.DeviceUtil;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import peer.BlePeer;

/** DeviceThreeService started as the app starts it, bindable by the screens, and linked to a simulated BB570. */
final class ThreePeer {
    final BlePeer peer = new BlePeer("BB570");
    final IDeviceThreeService service;

    ThreePeer() throws Exception {
        this(true);
    }

    /** connect: the service is told to connect the bound BB570, and the peer accepts; else a fresh BB570 waits for link(). */
    ThreePeer(boolean connect) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Intent intent = new Intent(app, DeviceThreeService.class);
        IBinder binder = Robolectric.buildService(DeviceThreeService.class, intent).create().startCommand(0, 1).get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, DeviceThreeService.class), binder);
        service = IDeviceThreeService.Stub.asInterface(binder);
        peer.answer(Common.service_type_index.enum_SERVICE_TYPE_INDEX_FACTORY_VALUE, Factory.FACTORY_OPERATE_TYPE.enum_FACTORY_OPERATE_TYPE_SN_SEND_VALUE,
                Factory.factory_msg.newBuilder().setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_FACTORY)
                        .setFactoryOperateType(Factory.FACTORY_OPERATE_TYPE.enum_FACTORY_OPERATE_TYPE_SN_SEND)
                        .addFactorySnMsg(Factory.factory_sn_message.newBuilder().setSn("5700000001")).build().toByteArray());
        if (connect) {
            // The BB570 as its bind screen stores it.
            DeviceUtil.saveDevice(app, new DeviceInfo(57, "5700000001", "AA:BB:CC:DD:05:70", "BB570", "BB570", 0));
            service.onConnect("BB570", "AA:BB:CC:DD:05:70", -60);
            link();
        }
    }

    /** The peer accepts the app's connection, and the device has answered the app's first read. */
    void link() throws Exception {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:05:70");
        await(() -> !shadowOf(device).getBluetoothGatts().isEmpty());
        ShadowBluetoothGatt gatt = shadowOf(shadowOf(device).getBluetoothGatts().get(0));
        for (BluetoothGattService s : peer.getServices()) {
            gatt.addDiscoverableService(s);
        }
        for (BluetoothGattCharacteristic tx : peer.getNotifyingCharacteristics()) {
            gatt.allowCharacteristicNotification(tx);
        }
        gatt.setGattCallback(peer.wrap(gatt.getGattCallback()));
        gatt.notifyConnection(device.getAddress());
        await(service::isReady);
        // Once ready the app reads the device's serial number; the device is idle once it has answered.
        await(() -> !peer.getRequests().isEmpty());
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The data of the last request of this main service (and operation, if not -1) the device got, waiting for it. */
    byte[] await(int service, int operation) throws Exception {
        byte[][] found = new byte[1][];
        await(() -> {
            for (byte[] r : peer.getRequests().toArray(new byte[0][])) {
                if (r[1] == service && (operation == -1 || r[4] == operation)) {
                    found[0] = Arrays.copyOfRange(r, 20, r.length);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Runs the main looper until the condition holds, for at most about ten seconds. */
    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("condition not reached", condition.call());
    }
}
