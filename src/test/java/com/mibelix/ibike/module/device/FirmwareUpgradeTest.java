/*
 * Exercises the firmware update flow of DeviceFtmsOperateActivity against a local BackendServer
 * and a shadow FTMS trainer. The server is started and the firmware is published first, and the
 * server's base URL is set on BikeWebSiteHelper so the app asks this server. The trainer is
 * connected through BleManager with a version characteristic holding "V1_0_2", while the server
 * offers 1.0.3. The server's answer arrives off the main thread, so the test polls the list until
 * the firmware item appears, then clicks it and checks the in-progress text and the URL of the
 * last DownloadManager request. The server is stopped in finally whatever the outcome.
 */
package com.mibelix.ibike.module.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.mibelix.ibike.R;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowDownloadManager;

/** Trainer firmware: the screen reads the trainer's version, the server offers a newer one, and the update downloads it. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpgradeTest {

    @Test
    public void anOfferedFirmwareIsShownAndItsDownloadStarts() throws Exception {
        // Started before anything else so its base URL exists when the app is pointed at it and
        // when the firmware link is built.
        BackendServer server = BackendServer.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            new UserManager(app).setClientId(7);
            String url = server.baseUrl() + "pics/ftms_1.0.3.zip";
            // The published URL is kept in a local so the final assertion can compare the download
            // request against it exactly.
            server.publishFirmware("FTMS", "1.0.3", url);

            shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
            BleManager.getInstance().init(app);
            String mac = "AA:BB:CC:DD:EE:26";
            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
            shadowOf(device).setName("FTMS-01");
            BleDevice[] connected = new BleDevice[1];
            BleManager.getInstance().connect(mac, new BleGattCallback() {
                public void onStartConnect() { }
                public void onConnectFail(BleDevice d, BleException e) { }
                public void onConnectSuccess(BleDevice d, BluetoothGatt g, int status) {
                    connected[0] = d;
                }
                public void onDisConnected(boolean active, BleDevice d, BluetoothGatt g, int status) { }
            });
            BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
            ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
            // Builds an FTMS-shaped service from 16-bit ids widened by uuid16, and allows
            // notifications on both characteristics so any subscription the app makes succeeds on
            // the shadow GATT.
            BluetoothGattService ftms = service(0x1826);
            shadowGatt.allowCharacteristicNotification(characteristic(ftms, 0x2AD2, BluetoothGattCharacteristic.PROPERTY_NOTIFY));
            shadowGatt.allowCharacteristicNotification(characteristic(ftms, 0x2AD9,
                    BluetoothGattCharacteristic.PROPERTY_INDICATE | BluetoothGattCharacteristic.PROPERTY_WRITE));
            BluetoothGattService info = service(0x180A);
            // The version characteristic holds "V1_0_2" as ASCII bytes, an older version than the
            // 1.0.3 the server publishes.
            characteristic(info, 0x2A26, BluetoothGattCharacteristic.PROPERTY_READ).setValue("V1_0_2".getBytes(StandardCharsets.US_ASCII));
            // Both services are added after their characteristics are complete and before
            // notifyConnection, so discovery after the connection finds them whole.
            shadowGatt.addDiscoverableService(ftms);
            shadowGatt.addDiscoverableService(info);
            shadowGatt.notifyConnection(mac);
            shadowOf(Looper.getMainLooper()).idle();

            Intent intent = new Intent(app, DeviceFtmsOperateActivity.class).putExtra("bleDevice", connected[0]);
            DeviceFtmsOperateActivity activity = Robolectric.buildActivity(DeviceFtmsOperateActivity.class, intent).setup().get();
            ViewGroup list = activity.findViewById(R.id.list_view1);
            QMUICommonListItemView update = null;
            // Polls up to 100 times with 50 ms sleeps, about 5 seconds in all, because the server
            // replies on another thread; each round idles the main looper to run the UI work that
            // reply posts, then searches the list again.
            for (int i = 0; i < 100 && update == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                update = find(list);
            }
            assertNotNull("the firmware item shows once the server answered", update);
            update.performClick();
            // Clicking the item is expected to switch tv_update to the in-progress text at once,
            // without another idle.
            assertEquals("下载中...", ((TextView) activity.findViewById(R.id.tv_update)).getText().toString());
            ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(app.DOWNLOAD_SERVICE));
            // Only the most recent DownloadManager request is checked, at index getRequestCount()
            // - 1, and its URI must equal the published firmware URL.
            assertEquals(url, shadowOf(downloads.getRequest(downloads.getRequestCount() - 1)).getUri().toString());
        } finally {
            // Stopping in finally frees the server even when an assertion or the polling fails.
            server.stop();
        }
    }

    /**
     * Depth-first search that returns the first QMUICommonListItemView met in child order, or null
     * when the tree has none; the caller relies on the firmware item being that first one.
     */
    private static QMUICommonListItemView find(View view) {
        if (view instanceof QMUICommonListItemView) {
            return (QMUICommonListItemView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                QMUICommonListItemView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Primary service whose id is a 16-bit value widened by uuid16.
     */
    private static BluetoothGattService service(int uuid) {
        return new BluetoothGattService(uuid16(uuid), BluetoothGattService.SERVICE_TYPE_PRIMARY);
    }

    /**
     * Creates a characteristic with read and write permission, attaches a 0x2902 descriptor (the
     * standard client configuration descriptor used to switch notifications on), adds it to the
     * service and returns it so the caller can set its value or allow notifications.
     */
    private static BluetoothGattCharacteristic characteristic(BluetoothGattService service, int uuid, int properties) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid16(uuid), properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        c.addDescriptor(new BluetoothGattDescriptor(uuid16(0x2902),
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(c);
        return c;
    }

    /**
     * Puts the 16-bit value into the first eight hex digits of the Bluetooth base UUID; for
     * example, 0x2A26 becomes 00002a26-0000-1000-8000-00805f9b34fb.
     */
    private static UUID uuid16(int value) {
        return UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", value));
    }
}
