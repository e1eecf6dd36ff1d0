/*
 * Drives the BB10 and BB10S record sync screens against a BackendServer and a UartFitPeer. For a
 * BB10, the test saves the bound device and binds SyncRecordActivity2 to a UartService built in
 * the test. It then announces the device with an ACTION_FOUND broadcast, links the peer, and waits
 * for the record count and the upload. A saved device with an empty MAC is checked without any
 * connection. A BB10S whose records are all older than its saved sync point is checked for the
 * delete command.
 */
package com.mibelix.ibike.module.device.inbike;

import static com.mibelix.ibike.module.device.DeviceJobs.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.DeviceJobs;
import com.mibelix.ibike.module.device.bean.DeviceInfo;
import com.mibelix.ibike.module.device.inbike.bindinbike.BB10SSyncRecordActivity;
import com.mibelix.ibike.module.device.inbike.bindinbike.Bind10SService;
import com.mibelix.ibike.module.device.inbike.service.UartService;
import com.mibelix.ibike.module.device.inbike.utils.GibikeUtils;
import com.mibelix.ibike.module.ride.SportRecord;
import com.mibelix.ibike.util.DeviceUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import peer.UartFitPeer;

/** BB10 sync as the home starts it: the screen finds the bound device, unlocks it, lists its records, syncs the new one, parses it and uploads it. */
@RunWith(RobolectricTestRunner.class)
public class SyncRecordBB10Test {
    private static final String MAC = "AA:BB:CC:DD:EE:1B";

    @Test
    public void theBoundDevicesNewRecordIsSyncedParsedAndUploaded() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            Application app = DeviceJobs.signedIn(server);
            // The serial 10000043 must come back as the uploaded record's sn and also names the
            // XML's directory.
            DeviceUtil.saveDevice(app, new DeviceInfo(7L, "10000043", MAC, "BB10", "BB10", 0L)); // the bound BB10
            UartService uart = Robolectric.buildService(UartService.class).create().get();
            // The screen's bindService gets this instance's binder.
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UartService.class),
                    uart.onBind(new Intent(app, UartService.class)));
            UartFitPeer peer = new UartFitPeer();
            peer.addRecord(999970000L, DeviceJobs.ride());

            SyncRecordActivity2 sync = Robolectric.buildActivity(SyncRecordActivity2.class, new Intent()).setup().get();
            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
            shadowOf(device).setName("BB10");
            // Announced after setup, so the screen is already running when the device is found; it
            // is named BB10 like the saved device.
            app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
            // Wires the peer into the device's GATT only after the device has been announced.
            DeviceJobs.link(MAC, peer.getServices(), peer.getNotifyingCharacteristics(), peer::wrap);

            TextView status = sync.findViewById(R.id.sync_record_device_status);
            // The status line must report one detected record before the upload is awaited.
            await(() -> "一共检测到了1条记录".contentEquals(status.getText()));
            await(() -> DeviceJobs.uploadedRecords(server).length() == 1);
            JSONObject uploaded = DeviceJobs.uploadedRecords(server).getJSONObject(0);
            assertEquals("10000043", uploaded.getString("sn"));
            assertEquals("BB10", uploaded.getString("deviceType"));
            String xml = GibikeUtils.getRecordDevicePathXml("10000043") + "sportRecord_" + uploaded.getString("localRecordId") + ".xml";
            assertEquals("the app's parse of the peer's FIT", 1500L, SportRecord.readRecordFromFile(xml, false).getDistance());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aStoredDeviceWithoutMacIsNotSearchedFor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With an empty MAC, the screen shows the no-device status straight after setup, with no
        // server, broadcast or peer involved.
        DeviceUtil.saveDevice(app, new DeviceInfo(7L, "10000043", "", "BB10", "BB10", 0L));
        SyncRecordActivity2 sync = Robolectric.buildActivity(SyncRecordActivity2.class, new Intent()).setup().get();
        assertEquals(app.getString(R.string.sync_status_nodevice), ((TextView) sync.findViewById(R.id.sync_record_device_status)).getText().toString());
    }

    @Test
    public void aBb10sHoldingMoreThan60RecordsNoneNewHasItsOldestDeleted() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            Application app = DeviceJobs.signedIn(server);
            // The saved sync point, 999990000, is above every record key added below.
            DeviceUtil.saveDevice(app, new DeviceInfo(7L, "10000045", "AA:BB:CC:DD:EE:1C", "BB10S", "BB10S", 999990000L)); // synced up to then
            Bind10SService service = Robolectric.buildService(Bind10SService.class).create().get();
            // BB10S sync binds Bind10SService instead of UartService.
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, Bind10SService.class),
                    service.onBind(new Intent(app, Bind10SService.class)));
            UartFitPeer peer = new UartFitPeer();
            // Matches the saved serial 10000045.
            peer.serial = 10000045L;
            // Adds 61 records keyed 999970000 to 999970060: one more than 60, and all below the
            // saved sync point, so none of them counts as new.
            for (int i = 0; i < 61; i++) {
                peer.addRecord(999970000L + i, DeviceJobs.ride());
            }
            BB10SSyncRecordActivity sync = Robolectric.buildActivity(BB10SSyncRecordActivity.class,
                    new Intent().putExtra("syncBike", false)).setup().get(); // as the BB10S bind screen opens it
            DeviceJobs.link("AA:BB:CC:DD:EE:1C", peer.getServices(), peer.getNotifyingCharacteristics(), peer::wrap);

            TextView status = sync.findViewById(R.id.sync_record_device_status);
            // Zero new records are reported.
            await(() -> "一共检测到了0条记录".contentEquals(status.getText()));
            await(() -> peer.commands.contains((short) 4)); // the delete command
        } finally {
            server.stop();
        }
    }
}
