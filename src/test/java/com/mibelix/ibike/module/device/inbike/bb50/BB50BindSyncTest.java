package com.mibelix.ibike.module.device.inbike.bb50;

import static com.mibelix.ibike.module.device.DeviceJobs.await;
import static com.mibelix.ibike.module.device.DeviceJobs.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.companion.CompanionDeviceManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.mibelix.ibike.R;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.device.DeviceJobs;
import com.mibelix.ibike.module.device.deviceConnector.bb50Connector.BB50Connector;
import com.mibelix.ibike.module.device.inbike.bb50.manager.BikeServiceManager;
import com.mibelix.ibike.module.device.inbike.bb50.record.BB50RecordListActivity;
import com.mibelix.ibike.module.device.inbike.bbx.BbxFamilyBindSyncTest;
import com.mibelix.ibike.module.device.service.BikeBleDeviceService;
import com.mibelix.ibike.module.ride.SportRecord;
import com.mibelix.ibike.module.stream.record.bean.Record;
import com.mibelix.ibike.util.DeviceUtil;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.lordanix.siflidfu.LordanixDFUService;

import backend.BackendServer;
import peer.BbxPeer;

/** BB50 over BB50Connector (BBXCommand framing) through the device service: bind a phone-paired BB50, list its records and sync one. */
@RunWith(RobolectricTestRunner.class)
public class BB50BindSyncTest {
    private static final String MAC = "AA:BB:CC:DD:EE:50";

    @Test
    public void aPairedBB50IsBoundOnceItsSnIsReadAndOneRecordSyncedParsedAndUploaded() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            Application app = DeviceJobs.signedIn(server);
            BbxPeer peer = new BbxPeer(50000042L);
            peer.addRecord(1050000042L, DeviceJobs.ride());
            Activity bind = open(app, MAC);
            click(bind, "绑定"); // before the device answered: no SN yet
            assertEquals("sn尚未获取成功,请重试", ShadowToast.getTextOfLatestToast());
            BbxFamilyBindSyncTest.link(peer, MAC);
            // connected, the "reading SN" loading closed once the peer's SN came: the bind entry shows
            await(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing()
                    && bind.findViewById(R.id.bind_in_bike_layout).getVisibility() == View.VISIBLE);
            click(bind, "绑定");
            await(() -> bind.findViewById(R.id.id_isbinding_layout).getVisibility() == View.VISIBLE);
            assertEquals(true, DeviceUtil.isDeviceBind(app, "50000042", MAC));

            click(bind, "骑行记录");
            Activity records = Robolectric.buildActivity(BB50RecordListActivity.class, shadowOf(bind).getNextStartedActivity()).setup().get();
            DeviceJobs.syncFirstRow(records.findViewById(R.id.rv_list));
            await(() -> DeviceJobs.uploadedRecords(server).length() == 1);
            JSONObject uploaded = DeviceJobs.uploadedRecords(server).getJSONObject(0);
            UserManager users = new UserManager(app);
            await(() -> DeviceJobs.uploaded(users.getRecord(uploaded.getString("localRecordId"))));
            Record synced = users.getRecord(uploaded.getString("localRecordId"));
            assertEquals("the app's parse of the peer's FIT", 1500L, SportRecord.readRecordFromFile(synced.getRecordFileName(), false).getDistance());
            assertEquals("50000042", uploaded.getString("sn"));
        } finally {
            server.stop();
        }
    }

    /** Opens the bind screen as the app does for a phone-paired BB50, with the device service and the DFU service bound. */
    static Activity open(Application app, String mac) throws Exception {
        return open(app, mac, new Intent(app, BB50BindInActivity.class).putExtra("type", "BB50").putExtra("name", "BB50").putExtra("mac", mac));
    }

    /** Opens the bind screen (see open), links the peer and waits for the SN read and the firmware read that follows it. */
    public static Activity connected(Application app, BbxPeer peer, String mac) throws Exception {
        return connected(open(app, mac), peer, mac);
    }

    /** The same for a bind screen opened already. */
    static Activity connected(Activity bind, BbxPeer peer, String mac) throws Exception {
        BbxFamilyBindSyncTest.link(peer, mac);
        await(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        // the bind screen reads the firmware version a moment after the SN: let it finish first
        await(() -> peer.requests.stream().anyMatch(r -> r[2] == 0x08 && r[3] == 0x05));
        return bind;
    }

    /** The same, with the bind screen opened by this intent. */
    static Activity open(Application app, String mac, Intent open) throws Exception {
        // the screens' service holder and the BB50 connector are kept for the process: drop an earlier test's
        BikeServiceManager.getInstance().unbind(app);
        Field connector = BB50Connector.class.getDeclaredField("instance");
        connector.setAccessible(true);
        connector.set(null, null);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // paired in the phone's settings and allowed as a companion device before
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(app.getSystemService(CompanionDeviceManager.class)).addAssociation(mac);
        // the device service the screens bind to
        Intent start = new Intent(app, BikeBleDeviceService.class).putExtra("deviceType", "BB50").putExtra("deviceMac", mac)
                .setAction(BikeBleDeviceService.ACTION_BIND_APP);
        BikeBleDeviceService service = Robolectric.buildService(BikeBleDeviceService.class, start).create().startCommand(0, 1).get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(start, new ComponentName(app, BikeBleDeviceService.class), service.onBind(start));
        Intent dfu = new Intent(app, LordanixDFUService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(dfu, dfu.getComponent(), Robolectric.buildService(LordanixDFUService.class, dfu).create().get().onBind(dfu));

        return Robolectric.buildActivity(BB50BindInActivity.class, open).setup().get();
    }
}
