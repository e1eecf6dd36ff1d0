/*
 * Robolectric tests that drive a BB10 from scan to binding, with a UartFitPeer answering as the
 * device over shadowed GATT. bindScreen signs in against a local BackendServer, binds the real
 * UartService, feeds one scan result and clicks it. It then hands the peer's services to the
 * shadow GATT and waits for the scan screen to open BindInBikeActivity with the read SN. Each test
 * starts its own server on port 0, builds the bind screen from that helper and stops the server in
 * finally.
 */
package com.mibelix.ibike.module.device.inbike.bindinbike;

import static com.mibelix.ibike.module.device.DeviceJobs.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.clj.fastble.BleManager;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.DeviceJobs;
import com.mibelix.ibike.module.device.find.view.BBRecordFindActivity;
import com.mibelix.ibike.module.device.inbike.FirstCustomSetInBikeActivity;
import com.mibelix.ibike.module.device.inbike.ScanInBikeActivity;
import com.mibelix.ibike.module.device.inbike.three.DeviceThreeWifiTest;
import com.mibelix.ibike.module.device.inbike.service.UartService;
import com.mibelix.ibike.module.device.inbike.zxingcode.CommonScanActivity;
import com.mibelix.ibike.module.scan.ScanCodeTest;
import com.mibelix.ibike.util.DeviceUtil;
import com.mibelix.ibike.view.customview.BikeTopBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import peer.UartFitPeer;

/** BB10 over the UART service: the scan connects, reads the device's SN and SID and opens the bind screen, which binds the typed SN or the one its code scan reads; its first setup sends the pages. */
@RunWith(RobolectricTestRunner.class)
public class BB10BindTest {
    /**
     * Address of the fake device: used for getRemoteDevice and notifyConnection, and checked with
     * the SN by isDeviceBind.
     */
    private static final String MAC = "AA:BB:CC:DD:EE:1A";

    /** Signed in, the scan finds the BB10 (serial 1000000042) and connects; answers the bind screen it opens with the SN read. */
    private static BindInBikeActivity bindScreen(BackendServer server) throws Exception {
        Application app = DeviceJobs.signedIn(server);
        // Declares BLE support on the shadow package manager, so any FEATURE_BLUETOOTH_LE check
        // answers true.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BleManager.getInstance().init(app);
        UartService uart = Robolectric.buildService(UartService.class).create().get();
        // Registers this UartService instance's binder, so a bindService for that component
        // connects to the service built above.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UartService.class),
                uart.onBind(new Intent(app, UartService.class)));
        UartFitPeer peer = new UartFitPeer();
        // The serial the peer reports; bindScreen later expects it as the "sn" extra, written as
        // "1000000042".
        peer.serial = 1000000042L;

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ScanInBikeActivity scan = Robolectric.buildActivity(ScanInBikeActivity.class).setup().get();
        // Runs work posted during setup, such as starting the scan, before its callback is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the first registered scan callback; iterator().next() throws if the screen
        // registered none.
        ScanCallback callback = shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next();
        BluetoothDevice device = adapter.getRemoteDevice(MAC);
        shadowOf(device).setName("BB10");
        // Callback type 1, no scan record, RSSI -50 and timestamp 0; the name "BB10" set on the
        // device is what the list shows.
        callback.onScanResult(1, new ScanResult(device, null, -50, 0));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf((ListView) scan.findViewById(R.id.scan_in_bike_listview)).performItemClick(0);
        // Clicking row 0 makes the screen connect; index 0 is the one GATT opened for this device.
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        // Services and notifications must be in place before the connection is reported, or
        // discovery and notification setup would find nothing.
        for (BluetoothGattService service : peer.getServices()) {
            shadowGatt.addDiscoverableService(service);
        }
        for (BluetoothGattCharacteristic tx : peer.getNotifyingCharacteristics()) {
            shadowGatt.allowCharacteristicNotification(tx);
        }
        // Wrapping the app's callback lets the peer see each write and answer it.
        shadowGatt.setGattCallback(peer.wrap(shadowGatt.getGattCallback()));
        shadowGatt.notifyConnection(MAC);
        // Polls until the scan screen starts its next activity after reading SN and SID.
        await(() -> shadowOf(scan).peekNextStartedActivity() != null);
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(BindInBikeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1000000042", next.getStringExtra("sn"));
        return Robolectric.buildActivity(BindInBikeActivity.class, next).setup().get();
    }

    @Test
    public void aBatteryPacketWhileLocationsAreRequestedIsNotReadAsALocation() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BindInBikeActivity bind = bindScreen(server);
            bind.findViewById(R.id.id_request_jwd).performClick(); // location requested at once, then every 5 s
            // The 300 ms pause lets the first location request go out before the battery byte
            // arrives.
            Thread.sleep(300);
            bind.receive(new byte[]{0x50}); // the device's one-byte battery value
            shadowOf(Looper.getMainLooper()).idle();
            // 0x50 is 80 in decimal, hence "80%" on the top bar.
            assertEquals("电量：80%", ((BikeTopBar) bind.findViewById(R.id.bike_top_bar)).getRightText());
        } finally {
            server.stop();
        }
    }

    @Test
    public void theScanReadsTheSnAndTheTypedSnIsBound() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BindInBikeActivity bind = bindScreen(server);
            Application app = bind.getApplication();
            EditText sn = bind.findViewById(R.id.bind_in_bike_edit_text);
            sn.setText("1000000041");
            // "1000000041" differs by one from the serial read at connection, so binding is
            // refused.
            DeviceJobs.click(bind, "绑定");
            assertEquals("SN错误!", ShadowToast.getTextOfLatestToast()); // not the device's SN
            sn.setText("1000000042");
            DeviceJobs.click(bind, "绑定");
            await(() -> "已绑定!".equals(ShadowToast.getTextOfLatestToast()));
            // The binding is stored for the pair of SN and MAC, so both must match.
            assertTrue(DeviceUtil.isDeviceBind(app, "1000000042", MAC));
            TextView upgrade = bind.findViewById(R.id.bind_int_bike_upgrade_isable_upgrade);
            await(() -> "固件已是最新版本".contentEquals(upgrade.getText())); // no firmware offered: the upgrade entry takes no tap
            assertFalse(upgrade.isClickable() || bind.findViewById(R.id.bind_update_layout).isClickable());
            DeviceJobs.click(bind, "查看骑行记录"); // the bound unit's rows, by their words
            assertEquals(BBRecordFindActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());

            bind.findViewById(R.id.setting_bb10s_setting).performClick(); // first setup: the pages sent to the device
            // The setup screen is built from the intent the settings click started.
            FirstCustomSetInBikeActivity setup = Robolectric.buildActivity(FirstCustomSetInBikeActivity.class, shadowOf(bind).getNextStartedActivity()).setup().get();
            DeviceJobs.click(setup, "保存");
            // The success dialog is found by its text in the latest dialog's decor view.
            await(() -> ShadowDialog.getLatestDialog() != null && DeviceThreeWifiTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "码表自定义设置成功") != null);
        } finally {
            server.stop();
        }
    }

    /**
     * The OpenedCamera shadow lets CommonScanActivity set up without a real camera.
     */
    @Test
    @Config(shadows = ScanCodeTest.OpenedCamera.class)
    public void scanningTheDevicesCodeBindsItsSerial() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BindInBikeActivity bind = bindScreen(server);
            DeviceJobs.click(bind, "扫码绑定");
            Intent scanning = shadowOf(bind).getNextStartedActivity();
            CommonScanActivity scan = Robolectric.buildActivity(CommonScanActivity.class, scanning).setup().get();
            // showCode hands the screen a decoded code equal to the device's serial.
            ScanCodeTest.showCode(scan, "1000000042");
            await(scan::isFinishing);
            // Delivers the scanner's result code and intent back to the bind screen against the
            // intent that started the scanner.
            shadowOf(bind).receiveResult(scanning, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
            await(() -> "已绑定!".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(DeviceUtil.isDeviceBind(bind, "1000000042", MAC));
        } finally {
            server.stop();
        }
    }
}
