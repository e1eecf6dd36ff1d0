/*
 * Exercises the BB18 and BB35 screens against simulated peers and a local backend. Most tests go
 * through linked, which opens the bind screen with the type, name and mac extras the scan would
 * pass, links the peer, and waits for both the reading dialog to close and the heart-rate GET.
 * Each test then builds the next screen from the intent the bind screen started, changes
 * something, and checks the peer's stored state and the toast. bindThenSyncOneRecord covers
 * binding, record sync and upload, and the firmware line, for both types.
 */
package com.mibelix.ibike.module.device.inbike.bbx;

import static com.mibelix.ibike.module.device.DeviceJobs.await;
import static com.mibelix.ibike.module.device.DeviceJobs.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.app.DownloadManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.LatLng;
import com.mibelix.ibike.R;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.device.DeviceJobs;
import com.mibelix.ibike.module.device.bean.DeviceInfo;
import com.mibelix.ibike.module.device.inbike.bb35.BB35BindInActivity;
import com.mibelix.ibike.module.device.inbike.bb35.BB35RecordListActivity;
import com.mibelix.ibike.module.device.inbike.bb35.pageSet.BB35InterfaceSettingActivity;
import com.mibelix.ibike.module.device.inbike.bb35.route.BB35RouteBookListActivity;
import com.mibelix.ibike.module.device.inbike.bb35.route.BB35SearchRouteBookListActivity;
import com.mibelix.ibike.module.device.inbike.bb50.BB50SettingsTest;
import com.mibelix.ibike.module.device.inbike.three.DeviceThreeWifiTest;
import com.mibelix.ibike.module.ride.SportRecord;
import com.mibelix.ibike.module.routebook.RouteBookActivity;
import com.mibelix.ibike.module.routebook.RouteBookMakeTest;
import com.mibelix.ibike.module.routebook.bean.SimpleRouteBook;
import com.mibelix.ibike.module.stream.record.bean.Record;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.DeviceUtil;
import com.mibelix.ibike.util.MmkvUtil;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import peer.BbxPeer;

/** BB18 (BBXConnector) and BB35 (BB35Connector), both over BBXCommand: the bind screen reads the SN and binds, the record list syncs one record, the firmware line offers a published firmware; the settings, pages and wheel size go back to the device; the BB35 takes a rider's route book. */
@RunWith(RobolectricTestRunner.class)
public class BbxFamilyBindSyncTest {

    @Test
    public void aBB18IsBoundAndOneRecordSyncedParsedAndUploaded() throws Exception {
        // The BB18 uses the BBX bind and record list screens; the helper derives its SN and
        // address from the type name.
        bindThenSyncOneRecord(BBXBindInActivity.class, "BB18", BBXRecordListActivity.class);
    }

    @Test
    public void aBB35IsBoundAndOneRecordSyncedParsedAndUploaded() throws Exception {
        bindThenSyncOneRecord(BB35BindInActivity.class, "BB35", BB35RecordListActivity.class);
    }

    @Test
    public void aBB18HoldingNineteenRecordsListsAllNineteen() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            Application app = DeviceJobs.signedIn(server);
            BbxPeer peer = new BbxPeer(18000047L);
            for (int i = 0; i < 19; i++) { // one more than a batch of the list request
                peer.addRecord(1000000000L + 3600L * i, DeviceJobs.ride());
            }
            // The test doesn't care what the bind screen shows, only that the peer is linked and
            // its reads are done.
            Activity bind = linkedBB18(app, peer, "AA:BB:CC:DD:EE:8B");

            click(bind, "骑行记录");
            Activity records = Robolectric.buildActivity(BBXRecordListActivity.class, shadowOf(bind).getNextStartedActivity()).setup().get();
            RecyclerView list = records.findViewById(R.id.rv_list);
            // All 19 rows appear only if the list keeps asking for records past the first batch.
            await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 19);
        } finally {
            server.stop();
        }
    }

    @Test
    public void aHomeSyncWhoseUploadsFailGoesOnToTheNextRecordAndFinishes() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            Application app = DeviceJobs.signedIn(server);
            BbxPeer peer = new BbxPeer(18000049L);
            peer.addRecord(1000000000L, DeviceJobs.ride());
            peer.addRecord(1000003600L, DeviceJobs.ride());
            String mac = "AA:BB:CC:DD:EE:8C";
            DeviceUtil.saveDevice(app, new DeviceInfo(18L, "18000049", mac, "BB18", "BB18", 0L)); // the bound BB18 the home syncs
            BikeWebSiteHelper.getInstance().setBikeClientWebSite("http://127.0.0.1:1/"); // the network fails: no upload goes through
            // The sync screen opens with an empty intent; it finds its device through the binding
            // saved above.
            Activity sync = Robolectric.buildActivity(BBXSyncRecordActivity.class, new Intent()).setup().get();
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // The first scan callback the screen registered receives a result for the saved
            // address.
            shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next()
                    .onScanResult(1, new ScanResult(adapter.getRemoteDevice(mac), null, -60, 0)); // the scan finds it
            link(peer, mac);
            TextView status = sync.findViewById(R.id.tv_device_status);
            // The status text says the record sync completed even though no upload went through,
            // so the failures did not stop the loop over both records.
            await(() -> "记录同步已完成".contentEquals(status.getText()));
        } finally {
            server.stop();
        }
    }

    @Test
    public void theSystemSettingsAreReadFromTheDeviceAndAToggledOneSent() throws Exception {
        BackendServer server = BackendServer.start(0);
        // The server here is stopped only at the end of the test.
        Application app = DeviceJobs.signedIn(server);
        BbxPeer peer = new BbxPeer(18000044L);
        peer.switches.put(0x09, 1); // auto pause on
        peer.switches.put(0x11, 0); // auto sleep off
        peer.switches.put(0x12, 0); // auto record off
        Activity bind = linkedBB18(app, peer, "AA:BB:CC:DD:EE:82");

        click(bind, "系统设置");
        BBXSystemSettingActivity settings = Robolectric.buildActivity(BBXSystemSettingActivity.class, shadowOf(bind).getNextStartedActivity()).setup().get();
        await(() -> !ShadowDialog.getLatestDialog().isShowing()); // the three settings read
        settings.findViewById(R.id.togglebutton_sleep).performClick();
        // Auto sleep was read as off, so the click sends 1.
        await(() -> peer.switches.get(0x11) == 1);
        await(() -> "设置码表成功！".equals(ShadowToast.getTextOfLatestToast()));
        settings.findViewById(R.id.togglebutton_pause).performClick(); // on as read: now off
        // Pause was read as 1, so the click sends 0; the closed dialog shows the write was
        // answered.
        await(() -> peer.switches.get(0x09) == 0 && !ShadowDialog.getLatestDialog().isShowing());
        server.stop();
    }

    @Test
    public void theDisplayPagesAreReadFromTheDeviceAndAHiddenPageSent() throws Exception {
        BackendServer server = BackendServer.start(0);
        Application app = DeviceJobs.signedIn(server);
        BbxPeer peer = new BbxPeer(18000045L);
        // Five 17-byte page records: byte 0 is the index, byte 1 the shown flag, and bytes 3 and 4
        // the first field's code.
        peer.pages = new byte[85];
        for (int page = 0; page < 5; page++) {
            peer.pages[page * 17] = (byte) page;
            peer.pages[page * 17 + 1] = 1; // shown
        }
        peer.pages[3] = 0x01; // page 1's first field: 最大速度 (0x0104, most significant byte first)
        peer.pages[4] = 0x04;
        Activity bind = linkedBB18(app, peer, "AA:BB:CC:DD:EE:83");

        click(bind, "页面设置");
        BBXInterfaceSettingActivity pages = Robolectric.buildActivity(BBXInterfaceSettingActivity.class, shadowOf(bind).getNextStartedActivity()).setup().get();
        CheckBox second = pages.findViewById(R.id.first_custom_bike_check2);
        // The page 2 check box is checked only after the read pages have been applied to the
        // screen.
        await(() -> !ShadowDialog.getLatestDialog().isShowing() && second.isChecked());
        assertEquals("最大速度", ((TextView) pages.findViewById(R.id.set_bike_option_text1)).getText().toString());
        second.performClick(); // hide page 2
        // Going back with a change raises an AlertDialog, whose positive button saves.
        pages.onClickBack(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // save to the device
        // Offset 17 + 1 is page 2's shown flag.
        await(() -> peer.pages[17 + 1] == 0 && "设置码表页面成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Page 3's flag, at 2 × 17 + 1 = 35, is still 1.
        assertEquals(1, peer.pages[2 * 17 + 1]);
        // Page 1's field comes back unchanged: (0x01 << 8) | 0x04 = 0x0104.
        assertEquals("the field sent back as read", 0x0104, (peer.pages[3] & 0xFF) << 8 | peer.pages[4]);
        server.stop();
    }

    @Test
    public void theBB35DisplayPagesAreReadFromTheDeviceAndAShownPageSent() throws Exception {
        BackendServer server = BackendServer.start(0);
        Application app = DeviceJobs.signedIn(server);
        BbxPeer peer = new BbxPeer(35000045L);
        // The BB35 uses six 25-byte records, the same layout as the BB50. Page index 1 (page 2)
        // starts hidden.
        peer.pages = new byte[6 * 25];
        for (int page = 0; page < 6; page++) {
            peer.pages[page * 25] = (byte) page;
            peer.pages[page * 25 + 1] = (byte) (page == 1 ? 0 : 1); // page 2 hidden
        }
        Activity bind = linked(app, peer, "AA:BB:CC:DD:EE:84", BB35BindInActivity.class, "BB35");

        click(bind, "页面设置");
        BB35InterfaceSettingActivity pages = Robolectric.buildActivity(BB35InterfaceSettingActivity.class, shadowOf(bind).getNextStartedActivity()).setup().get();
        CheckBox second = pages.findViewById(R.id.first_custom_bike_check2);
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        second.performClick(); // show page 2
        // Once page 2 is shown, its fields fill the recycler view, and the first one opens the
        // chooser.
        RecyclerView fields = pages.findViewById(R.id.recyclerView);
        await(() -> fields.findViewHolderForAdapterPosition(0) != null);
        fields.findViewHolderForAdapterPosition(0).itemView.performClick(); // page 2's first field: the field popup
        RecyclerView choices = pages.findViewById(R.id.rvSecondary);
        await(() -> DeviceThreeWifiTest.find(choices, TextView.class, "最大速度") != null);
        ((View) DeviceThreeWifiTest.find(choices, TextView.class, "最大速度").getParent()).performClick();
        click(pages, "保存");
        await(() -> peer.pages[25 + 1] == 1 && "设置码表页面成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Page 2's record starts at 25, so its first field code is at 25 + 5 and 25 + 6, most
        // significant byte first.
        assertEquals("the field picked, as the device reads it", 0x0104, (peer.pages[25 + 5] & 0xFF) << 8 | peer.pages[25 + 6]);
        server.stop();
    }

    @Test
    public void aBB35PageRemovedWithTheDeleteButtonIsOfferedForSavingOnBack() throws Exception {
        BackendServer server = BackendServer.start(0);
        Application app = DeviceJobs.signedIn(server);
        BbxPeer peer = new BbxPeer(35000047L);
        peer.pages = new byte[6 * 25];
        for (int page = 0; page < 6; page++) {
            peer.pages[page * 25] = (byte) page;
            peer.pages[page * 25 + 1] = 1; // all shown
        }
        Activity bind = linked(app, peer, "AA:BB:CC:DD:EE:86", BB35BindInActivity.class, "BB35");

        click(bind, "页面设置");
        BB35InterfaceSettingActivity pages = Robolectric.buildActivity(BB35InterfaceSettingActivity.class, shadowOf(bind).getNextStartedActivity()).setup().get();
        CheckBox second = pages.findViewById(R.id.first_custom_bike_check2);
        await(() -> !ShadowDialog.getLatestDialog().isShowing() && second.isChecked());
        second.performClick(); // page 2 shown
        // The page is checked first so the delete button has a selected page to remove.
        pages.findViewById(R.id.remove_page).performClick(); // and removed
        pages.onClickBack(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // save to the device
        await(() -> peer.pages[25 + 1] == 0 && "设置码表页面成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Page 3, at 2 × 25 + 1 = 51, stays shown.
        assertEquals(1, peer.pages[2 * 25 + 1]);
        server.stop();
    }

    @Test
    public void aRouteBookTheRiderMadeIsSentToTheBB35() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            Application app = DeviceJobs.signedIn(server);
            RouteBookActivity books = RouteBookMakeTest.make(app, "Climb", new LatLng(22.5, 114.0), new LatLng(22.5045, 114.0));
            String id = ((SimpleRouteBook) ((ListView) books.findViewById(R.id.route_book_list)).getAdapter().getItem(0)).getSimpleRouteBookId();
            MmkvUtil.encode("routeFitAddress", server.baseUrl() + "route_requestNaviFit?routebookId=");
            BbxPeer peer = new BbxPeer(35000046L);
            Activity bind = linked(app, peer, "AA:BB:CC:DD:EE:85", BB35BindInActivity.class, "BB35");
            // Reuses the BB50 helper with the BB35 route book screens.
            BB50SettingsTest.sendRouteBook(bind, BB35RouteBookListActivity.class, BB35SearchRouteBookListActivity.class, id, peer);
        } finally {
            server.stop();
        }
    }

    @Test
    public void aRouteBookWhoseDownloadFailsClosesTheSendDialog() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            Application app = DeviceJobs.signedIn(server);
            RouteBookMakeTest.make(app, "Hill", new LatLng(22.5, 114.0), new LatLng(22.5045, 114.0));
            MmkvUtil.encode("routeFitAddress", "http://127.0.0.1:1/route_requestNaviFit?routebookId="); // nothing listens there
            BbxPeer peer = new BbxPeer(35000048L);
            Activity bind = linked(app, peer, "AA:BB:CC:DD:EE:87", BB35BindInActivity.class, "BB35");
            click(bind, "路书");
            Activity routes = Robolectric.buildActivity(BB35RouteBookListActivity.class, shadowOf(bind).getNextStartedActivity()).setup().get();
            click(routes, "添加路书");
            Activity search = Robolectric.buildActivity(BB35SearchRouteBookListActivity.class, shadowOf(routes).getNextStartedActivity()).setup().get();
            RecyclerView list = search.findViewById(R.id.route_list_view);
            await(() -> list.findViewHolderForAdapterPosition(0) != null);
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            Intent choice = shadowOf(search).getNextStartedActivity(); // the send / open dialog
            shadowOf(search).receiveResult(choice, 2, choice); // send
            // Read right after the send choice, the latest dialog is the sending dialog, which
            // must close when the download fails.
            Dialog sending = ShadowDialog.getLatestDialog();
            await(() -> !sending.isShowing());
            // The network error toast comes with the closed dialog.
            assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
            // No route book bytes reached the peer.
            assertTrue(peer.routeBooks.isEmpty());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aRouteBookSentFromTheSearchShowsInTheBB35ListOnReturn() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            Application app = DeviceJobs.signedIn(server);
            RouteBookMakeTest.make(app, "Ridge", new LatLng(22.5, 114.0), new LatLng(22.5045, 114.0));
            MmkvUtil.encode("routeFitAddress", server.baseUrl() + "route_requestNaviFit?routebookId=");
            BbxPeer peer = new BbxPeer(35000049L);
            Activity bind = linked(app, peer, "AA:BB:CC:DD:EE:88", BB35BindInActivity.class, "BB35");
            click(bind, "路书");
            ActivityController<BB35RouteBookListActivity> routes = Robolectric.buildActivity(BB35RouteBookListActivity.class, shadowOf(bind).getNextStartedActivity()).setup();
            click(routes.get(), "添加路书");
            ActivityController<BB35SearchRouteBookListActivity> search = Robolectric.buildActivity(BB35SearchRouteBookListActivity.class, shadowOf(routes.get()).getNextStartedActivity()).setup();
            // The route list is paused and stopped as it would be under the search screen.
            routes.pause().stop();
            RecyclerView found = search.get().findViewById(R.id.route_list_view);
            await(() -> found.findViewHolderForAdapterPosition(0) != null);
            found.findViewHolderForAdapterPosition(0).itemView.performClick();
            Intent choice = shadowOf(search.get()).getNextStartedActivity(); // the send / open dialog
            shadowOf(search.get()).receiveResult(choice, 2, choice); // send
            await(() -> peer.routeBooks.size() == 1 && !ShadowDialog.getLatestDialog().isShowing());
            // Finishing the search comes first; the route list resumes before the search is
            // stopped and destroyed, the order the system uses when going back.
            search.get().finish(); // back to the list, which reads the device's route books again
            search.pause();
            routes.restart().start().resume();
            search.stop().destroy();
            RecyclerView list = routes.get().findViewById(R.id.route_view);
            // The route list reads the device again on its return, so the one book on the peer
            // shows as one row.
            await(() -> list.getAdapter().getItemCount() == 1);
        } finally {
            server.stop();
        }
    }

    @Test
    public void aBB18FirmwareDownloadThatFailsStartsNoUpgrade() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            Application app = DeviceJobs.signedIn(server);
            // A newer firmware, 1.0.1, is published for bb18, so the bind screen's line offers an
            // upgrade.
            server.publishFirmware("bb18", "1.0.1", server.baseUrl() + "pics/bb18_1.0.1.zip");
            Activity bind = linkedBB18(app, new BbxPeer(18000046L), "AA:BB:CC:DD:EE:89");
            TextView line = bind.findViewById(R.id.bind_in_bike_update_tips);
            await(() -> bind.getString(R.string.inbike_upgrade_tip_is).contentEquals(line.getText()));

            bind.findViewById(R.id.bind_update_layout).performClick(); // the firmware download starts
            ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
            // The newest download request's id, taken as the request count minus one.
            long id = downloads.getRequestCount() - 1;
            shadowOf(downloads.getRequest(id)).setStatus(DownloadManager.STATUS_FAILED); // the network failed
            // Completion is broadcast the way DownloadManager announces it, with the request id;
            // the failed status must turn the line into the retry text.
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            await(() -> "请重试".contentEquals(line.getText()));
            assertEquals(bind.getString(R.string.net_connect_error), ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }

    @Test
    public void theWheelSizeIsReadFromTheDeviceAndTheTypedOneSent() throws Exception {
        BackendServer server = BackendServer.start(0);
        Application app = DeviceJobs.signedIn(server);
        BbxPeer peer = new BbxPeer(18000043L);
        // The peer starts with a wheel size of 2096, which the screen must show once it has read
        // the device.
        peer.wheelSize = 2096;
        Activity bind = linkedBB18(app, peer, "AA:BB:CC:DD:EE:81");

        click(bind, "设置轮径");
        BBXWheelSizeSetActivity wheel = Robolectric.buildActivity(BBXWheelSizeSetActivity.class, shadowOf(bind).getNextStartedActivity()).setup().get();
        EditText size = wheel.findViewById(R.id.wheel_size_edit);
        await(() -> "2096".contentEquals(size.getText()));
        size.setText("2401");
        wheel.saveWheelSize(null);
        // 2401 lies just above the 1–2400 range named in the toast, so saving only shows the range
        // message.
        assertEquals("轮径范围为1~2400，请正确输入或选择后设置", ShadowToast.getTextOfLatestToast());
        size.setText("2105");
        wheel.saveWheelSize(null);
        await(() -> peer.wheelSize == 2105 && !ShadowDialog.getLatestDialog().isShowing()); // acknowledged: the "设置轮径" dialog closed
        server.stop();
    }

    @Test
    public void theBB35TakesTheMeasuredAltitudeTheRiderConfirms() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            Application app = DeviceJobs.signedIn(server);
            BbxPeer peer = new BbxPeer(35000050L);
            Activity bind = linked(app, peer, "AA:BB:CC:DD:EE:8A", BB35BindInActivity.class, "BB35");
            // Location permission and an enabled GPS provider let the calibration take a fix.
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

            click(bind, "海拔校准");
            Location here = new Location(LocationManager.GPS_PROVIDER);
            here.setLatitude(30.25);
            here.setLongitude(120.17);
            here.setAltitude(123);
            here.setTime(System.currentTimeMillis());
            // The simulated fix carries an altitude of 123, which the popup offers for
            // confirmation.
            shadowOf(locations).simulateLocation(here);
            // The confirm button is found by the system OK label inside the bind screen's content
            // view, where the popup is attached.
            await(() -> DeviceThreeWifiTest.find(bind.findViewById(android.R.id.content), Button.class, bind.getString(android.R.string.ok)) != null);
            DeviceThreeWifiTest.find(bind.findViewById(android.R.id.content), Button.class, bind.getString(android.R.string.ok)).performClick(); // the calibration popup's confirm
            await(() -> "123".contentEquals(((TextView) bind.findViewById(R.id.setting_altitude_value)).getText()));
            // After confirming, the peer holds the altitude the screen now shows.
            assertEquals("the altitude the device now holds", 123, peer.altitude);
        } finally {
            server.stop();
        }
    }

    /** Opens the bind screen as the scan does for a device of this type, binds it, then syncs its one record. */
    private static void bindThenSyncOneRecord(Class<? extends Activity> bindScreen, String type,
                                              Class<? extends Activity> recordScreen) throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            Application app = DeviceJobs.signedIn(server);
            // "BB18" gives 18 × 1000000 + 42 = 18000042 and "BB35" gives 35000042; the address
            // below ends in the same digits, for example AA:BB:CC:DD:EE:18.
            long serial = Long.parseLong(type.substring(2)) * 1000000 + 42; // each device its own SN and record
            BbxPeer peer = new BbxPeer(serial);
            // Offsetting the record's start time by the serial keeps each device's record
            // distinct.
            peer.addRecord(1000000000L + serial, DeviceJobs.ride());
            String firmware = server.baseUrl() + "pics/bb18_1.0.1.zip"; // BB18: a newer firmware published; BB35: none
            // The firmware is published only for bb18, so the BB35's line shows no newer firmware.
            server.publishFirmware("bb18", "1.0.1", firmware);

            String mac = "AA:BB:CC:DD:EE:" + type.substring(2);
            Intent open = new Intent(app, bindScreen).putExtra("type", type).putExtra("name", type).putExtra("mac", mac);
            Activity bind = Robolectric.buildActivity(bindScreen, open).setup().get();
            link(peer, mac);
            // connected, the "reading SN" dialog closed once the peer's SN came: the bind entry shows
            await(() -> bind.findViewById(R.id.bind_in_bike_layout).getVisibility() == View.VISIBLE && !ShadowDialog.getLatestDialog().isShowing());
            click(bind, "绑定");
            await(() -> bind.findViewById(R.id.id_isbinding_layout).getVisibility() == View.VISIBLE);
            // The binding is stored under the SN read from the peer and the address used.
            assertTrue(DeviceUtil.isDeviceBind(app, String.valueOf(serial), mac));

            click(bind, "骑行记录");
            Activity records = Robolectric.buildActivity(recordScreen, shadowOf(bind).getNextStartedActivity()).setup().get();
            // Syncs the list's first row; the upload, the local upload flag and the parse are
            // checked next.
            DeviceJobs.syncFirstRow(records.findViewById(R.id.rv_list));
            await(() -> DeviceJobs.uploadedRecords(server).length() == 1);
            JSONObject uploaded = DeviceJobs.uploadedRecords(server).getJSONObject(0);
            UserManager users = new UserManager(app);
            // The server's copy is not enough: the local record must also be marked as uploaded.
            await(() -> DeviceJobs.uploaded(users.getRecord(uploaded.getString("localRecordId"))));
            Record synced = users.getRecord(uploaded.getString("localRecordId"));
            // The peer's FIT records a distance that the app parses as 1500.
            assertEquals("the app's parse of the peer's FIT", 1500L, SportRecord.readRecordFromFile(synced.getRecordFileName(), false).getDistance());
            assertEquals(String.valueOf(serial), uploaded.getString("sn"));
            assertEquals(type, uploaded.getString("deviceType"));

            TextView line = bind.findViewById(R.id.bind_in_bike_update_tips);
            View tap = bind.findViewById(R.id.bind_update_layout);
            if (type.equals("BB18")) { // the firmware line starts its download
                await(() -> bind.getString(R.string.inbike_upgrade_tip_is).contentEquals(line.getText()));
                tap.performClick();
                ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
                // The download must request exactly the published firmware address.
                assertEquals(firmware, shadowOf(downloads.getRequest(downloads.getRequestCount() - 1)).getUri().toString());
            } else { // it says the firmware is the newest and takes no tap
                // The BB35 line starts with the up-to-date text and is not clickable.
                await(() -> line.getText().toString().startsWith(bind.getString(R.string.inbike_upgrade_tip)));
                assertFalse(tap.isClickable());
            }
        } finally {
            server.stop();
        }
    }

    /** Opens the BB18 (or the given type's) bind screen for mac as the scan does, links the peer and waits for the "reading SN" dialog to close. */
    private static Activity linkedBB18(Application app, BbxPeer peer, String mac) throws Exception {
        return linked(app, peer, mac, BBXBindInActivity.class, "BB18");
    }

    /**
     * Shared by linkedBB18 and the BB35 tests; it returns the bind screen only once the initial
     * reads are done.
     */
    private static Activity linked(Application app, BbxPeer peer, String mac, Class<? extends Activity> bindScreen, String type) throws Exception {
        Intent open = new Intent(app, bindScreen).putExtra("type", type).putExtra("name", type).putExtra("mac", mac);
        Activity bind = Robolectric.buildActivity(bindScreen, open).setup().get();
        link(peer, mac);
        // The dialog closes at the firmware version; the screen's last read, the heart-rate warning (GET 0x13), follows
        // 250 ms later and would take the place of another screen's command waiting for its answer.
        await(() -> !ShadowDialog.getLatestDialog().isShowing() && peer.requests.stream().anyMatch(r -> r[2] == 0x08 && r[3] == 0x13));
        return bind;
    }

    /** The peer accepts the app's connection to mac: it offers the UART service and notifies. */
    public static void link(BbxPeer peer, String mac) throws Exception {
        // Offers the peer's one service and one TX characteristic for mac, with peer::wrap passed
        // along.
        DeviceJobs.link(mac, List.of(peer.getService()), List.of(peer.getTx()), peer::wrap);
    }
}
