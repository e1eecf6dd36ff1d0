/*
 * Exercises the BB50 ANT firmware dialog with a simulated scanner, a simulated GATT and a local
 * back-end that has no firmware published. The dialog is shown on a plain host activity, and the
 * test feeds it two scan results, expecting only the one named like an ANT module in its list. It
 * clicks that row, lets the GATT connect, and polls the dialog's text until the built-in firmware
 * is announced. It then confirms and checks that a DFU service start was requested for that module
 * with a zip package. find walks the dialog's view tree to reach widgets that have no ids.
 */
package com.mibelix.ibike.module.device.inbike.bb50;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.clj.fastble.BleManager;
import com.mibelix.ibike.module.device.inbike.service.DfuService;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.zip.ZipFile;

import no.nordicsemi.android.dfu.DfuBaseService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowDialog;

/** BB50 ANT upgrade: the scan lists only the BB50's ANT modules; with no firmware on the server the built-in one is offered. */
@RunWith(RobolectricTestRunner.class)
public class BB50AntUpgradeTest {

    @Test
    public void theAntModuleIsFoundAndWithoutServerFirmwareTheBuiltInOneIsOffered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions, the LE feature, an enabled adapter and an initialised BleManager are all
        // set before the dialog is shown, since showing it starts the scan whose callback is taken
        // below.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BleManager.getInstance().init(app);
        BackendServer server = BackendServer.start(0);
        try {
            // Points the firmware lookup at the local server, which has nothing published, so the
            // dialog falls back to its built-in package.
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            new BB50AntDfuDialog(host, "BB50SN001", "BB50").show(); // as the BB50 screen's upgrade entry opens it

            // Takes the first scan callback registered with the scanner; next() fails if the
            // dialog registered none.
            ScanCallback scan = shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next();
            BluetoothDevice ant = adapter.getRemoteDevice("AA:BB:CC:DD:EE:50");
            shadowOf(ant).setName("BB50_ANT_01");
            BluetoothDevice other = adapter.getRemoteDevice("AA:BB:CC:DD:EE:51");
            shadowOf(other).setName("BB Power");
            // Callback type 1 is ScanSettings.CALLBACK_TYPE_ALL_MATCHES; no scan record is given,
            // so the list can only judge by the device name.
            scan.onScanResult(1, new ScanResult(ant, null, -50, 0));
            scan.onScanResult(1, new ScanResult(other, null, -60, 0));
            shadowOf(Looper.getMainLooper()).idle();
            View content = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            ListView list = find(content, ListView.class).get(0);
            // "BB Power" is dropped and only "BB50_ANT_01" remains, one row.
            assertEquals("only the ANT module is listed", 1, list.getAdapter().getCount());

            // Selecting the row connects to that device, which creates the GATT used next.
            shadowOf(list).performItemClick(0);
            ShadowBluetoothGatt gatt = shadowOf(shadowOf(ant).getBluetoothGatts().get(0));
            // A single primary service with a random UUID gives discovery something to report
            // after the connection.
            gatt.addDiscoverableService(new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY));
            gatt.notifyConnection(ant.getAddress());
            String status = "";
            // Up to 100 polls of 50 ms, about 5 s; each poll idles the main looper so the worker's
            // posted result reaches the view, then keeps the text of the view that mentions the
            // ANT firmware.
            for (int i = 0; i < 100 && !status.contains("内置"); i++) { // the firmware request answers on a worker thread
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                for (TextView t : find(content, TextView.class)) if (t.getText().toString().contains("ANT 固件 ")) status = t.getText().toString();
            }
            // The text says fetching the ANT firmware information failed and the built-in ANT
            // firmware 1.1.3 will be used.
            assertEquals("获取 ANT 固件信息失败，将使用内置 ANT 固件 1.1.3", status);
            Button confirm = null;
            for (Button b : find(content, Button.class)) if ("确认升级".contentEquals(b.getText())) confirm = b;
            assertTrue(confirm != null && confirm.getVisibility() == View.VISIBLE);

            confirm.performClick(); // the built-in firmware (the shipped zip) is handed to DFU for the module
            // The start is recorded on the host activity, the context the dialog was given.
            Intent dfu = shadowOf(host).getNextStartedService();
            assertEquals(DfuService.class.getName(), dfu.getComponent().getClassName());
            assertEquals(ant.getAddress(), dfu.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
            // The path handed to DFU must open as a zip that contains manifest.json.
            try (ZipFile zip = new ZipFile(dfu.getStringExtra(DfuBaseService.EXTRA_FILE_PATH))) {
                assertTrue(zip.getEntry("manifest.json") != null);
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Depth first with the root first, so results follow the tree's order; the root itself is
     * included when it has the type.
     */
    private static <T extends View> List<T> find(View v, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(find(((ViewGroup) v).getChildAt(i), type));
        return out;
    }
}
