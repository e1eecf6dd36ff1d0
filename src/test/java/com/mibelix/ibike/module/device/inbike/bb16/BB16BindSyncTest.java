/*
 * Runs a BB16 bind and a one-record sync end to end against a simulated oneblekit peer and a local
 * back-end. The bind screen is opened with the extras a scan would give, and link lets the peer
 * answer the connector's scan and connect. The test then binds through the UI and opens the record
 * list from the bind screen's next started activity. It syncs the first row and checks the stored
 * record, its parsed FIT distance and the upload. The static link is shared with
 * BB16DeviceSettingsTest and waits by itself until the screen has begun scanning; the server is
 * stopped in finally whatever fails.
 */
package com.mibelix.ibike.module.device.inbike.bb16;

import static com.mibelix.ibike.module.device.DeviceJobs.await;
import static com.mibelix.ibike.module.device.DeviceJobs.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.view.View;

import com.mibelix.ibike.R;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.device.DeviceJobs;
import com.mibelix.ibike.module.ride.SportRecord;
import com.mibelix.ibike.module.stream.record.bean.Record;
import com.mibelix.ibike.util.DeviceUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import backend.BackendServer;
import peer.oneblekit.ObkPeer;

/** BB16 over com.belnolix.oneblekit: the bind screen reads the SN and binds, the record list syncs one record. */
@RunWith(RobolectricTestRunner.class)
public class BB16BindSyncTest {
    /**
     * The same address goes into the intent and into link, which looks the device up by it.
     */
    private static final String MAC = "AA:BB:CC:DD:EE:16";

    @Test
    public void bindThenSyncOneRecordWhichIsParsedAndUploaded() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            Application app = DeviceJobs.signedIn(server);
            // The SN given here is what isDeviceBind and the upload's sn are checked against.
            ObkPeer peer = new ObkPeer(ObkPeer.Kind.BIKE, "1600042", "V1.2.3", "V2.0.1");
            // The record is keyed by the file's name without ".fit", which is the id getRecord is
            // given below.
            peer.files.put("20240501080000.fit", DeviceJobs.ride());

            // as the scan opens it for a "BB16-0042"
            Intent open = new Intent(app, BB16BindInActivity.class).putExtra("type", "BB16").putExtra("name", "BB16-0042").putExtra("mac", MAC);
            // setup runs the activity up to resumed, which starts the connector's scan that link
            // waits for.
            BB16BindInActivity bind = Robolectric.buildActivity(BB16BindInActivity.class, open).setup().get();
            link(peer);
            // connected, the "reading SN" dialog closed once the peer's SN came: the bind entry shows
            await(() -> bind.findViewById(R.id.bind_in_bike_layout).getVisibility() == View.VISIBLE && !ShadowDialog.getLatestDialog().isShowing());
            // click finds the view by its text; this one is the bind button.
            click(bind, "绑定");
            await(() -> bind.findViewById(R.id.id_isbinding_layout).getVisibility() == View.VISIBLE); // the bound device's functions
            assertTrue(DeviceUtil.isDeviceBind(app, "1600042", MAC));

            click(bind, "骑行记录");
            // The record list is built from the intent the bind screen started, so it carries
            // whatever extras that screen passes.
            BB16RecordListActivity records = Robolectric.buildActivity(BB16RecordListActivity.class, shadowOf(bind).getNextStartedActivity()).setup().get();
            DeviceJobs.syncFirstRow(records.findViewById(R.id.rv_list));
            UserManager users = new UserManager(app);
            // Sync and upload finish off the test thread, so the test waits until the stored
            // record counts as uploaded.
            await(() -> DeviceJobs.uploaded(users.getRecord("20240501080000")));
            Record synced = users.getRecord("20240501080000");
            // 1500 is the distance the app reads back from the saved FIT file of the peer's ride.
            assertEquals("the app's parse of the peer's FIT", 1500L, SportRecord.readRecordFromFile(synced.getRecordFileName(), false).getDistance());
            JSONObject uploaded = DeviceJobs.uploadedRecords(server).getJSONObject(0);
            // The back-end entry must carry the local record's id as recordId.
            assertEquals(synced.getRecordId().longValue(), uploaded.getLong("recordId"));
            assertEquals("1600042", uploaded.getString("sn"));
            assertEquals("BB16", uploaded.getString("deviceType"));
        } finally {
            server.stop();
        }
    }

    /** The peer answers the connector's scan, offers its services and accepts. */
    static void link(ObkPeer peer) throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The connector starts scanning asynchronously, so link blocks until a scan callback is
        // registered.
        await(() -> !shadowOf(adapter).getLeScanCallbacks().isEmpty());
        BluetoothDevice device = adapter.getRemoteDevice(MAC);
        // Named before the scan result is delivered, so the callbacks see the name the screen was
        // opened with.
        shadowOf(device).setName("BB16-0042");
        // The callbacks are copied first so that one stopping its scan while handling the result
        // does not change the list being iterated; -40 is the signal strength and the scan record
        // is empty.
        for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            scan.onLeScan(device, -40, new byte[0]);
        }
        // A GATT exists only once a callback has reacted to the result by connecting, so element 0
        // is that connection.
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        for (BluetoothGattService service : peer.getServices()) {
            shadowGatt.addDiscoverableService(service);
            // Every characteristic of every service is made notifiable, not only chosen ones.
            for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                shadowGatt.allowCharacteristicNotification(c);
            }
        }
        // attach gets the real gatt as well as the callback, and connect runs only after the
        // wrapper is in place so the peer's connection events reach it.
        shadowGatt.setGattCallback(peer.attach(gatt, shadowGatt.getGattCallback()));
        peer.connect();
    }
}
