package com.mibelix.ibike.module.device.inbike.bbx;

import static com.mibelix.ibike.module.device.DeviceJobs.await;
import static com.mibelix.ibike.module.device.DeviceJobs.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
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

import backend.BackendServer;
import peer.BbxPeer;

/** BB18 over BBXConnector/BBXCommand: the bind screen reads the SN and binds, the record list syncs one record. */
@RunWith(RobolectricTestRunner.class)
public class BB18BindSyncTest {
    private static final String MAC = "AA:BB:CC:DD:EE:18";

    @Test
    public void bindThenSyncOneRecordWhichIsParsedAndUploaded() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            Application app = DeviceJobs.signedIn(server);
            BbxPeer peer = new BbxPeer(18000042L);
            peer.addRecord(1000000000L, DeviceJobs.ride());

            // as the scan opens it for a "BB18"
            Intent open = new Intent(app, BBXBindInActivity.class).putExtra("type", "BB18").putExtra("name", "BB18").putExtra("mac", MAC);
            BBXBindInActivity bind = Robolectric.buildActivity(BBXBindInActivity.class, open).setup().get();
            link(peer, MAC);
            await(() -> bind.findViewById(R.id.bind_in_bike_layout).getVisibility() == View.VISIBLE && !ShadowDialog.getLatestDialog().isShowing());
            click(bind, "ToBindDevice");
            await(() -> bind.findViewById(R.id.id_isbinding_layout).getVisibility() == View.VISIBLE);
            assertTrue(DeviceUtil.isDeviceBind(app, "18000042", MAC));

            click(bind, "ToRecord");
            BBXRecordListActivity records = Robolectric.buildActivity(BBXRecordListActivity.class, shadowOf(bind).getNextStartedActivity()).setup().get();
            DeviceJobs.syncFirstRow(records.findViewById(R.id.rv_list));
            await(() -> DeviceJobs.uploadedRecords(server).length() == 1);
            JSONObject uploaded = DeviceJobs.uploadedRecords(server).getJSONObject(0);
            Record synced = new UserManager(app).getRecord(uploaded.getString("localRecordId"));
            await(() -> DeviceJobs.uploaded(new UserManager(app).getRecord(uploaded.getString("localRecordId"))));
            assertEquals("the app's parse of the peer's FIT", 1500L, SportRecord.readRecordFromFile(synced.getRecordFileName(), false).getDistance());
            assertEquals("18000042", uploaded.getString("sn"));
            assertEquals("BB18", uploaded.getString("deviceType"));
        } finally {
            server.stop();
        }
    }

    /** The peer accepts the app's connection to mac: it offers the UART service and notifies. */
    static void link(BbxPeer peer, String mac) throws Exception {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        await(() -> !shadowOf(device).getBluetoothGatts().isEmpty());
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        shadowGatt.addDiscoverableService(peer.getService());
        shadowGatt.allowCharacteristicNotification(peer.getTx());
        shadowGatt.setGattCallback(peer.wrap(shadowGatt.getGattCallback()));
        shadowGatt.notifyConnection(mac);
    }
}
