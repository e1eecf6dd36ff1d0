/*
 * Robolectric tests of the BB20 bind screen, with a BlePeer answering protobuf requests from
 * com.melnevel.blelib. Each test signs in against its own BackendServer and opens
 * BB20BindInActivity with the extras the scan would pass. It then links a device address to the
 * peer through DeviceJobs.link and drives screens started from the bind screen. Answers are
 * registered on the peer before the click that makes the app ask for them. IGPSDKConnector keeps a
 * static instance, so newConnector clears it before each test. The later tests use their own
 * addresses and destroy the bind screen at the end.
 */
package com.mibelix.ibike.module.device.inbike.bindinbike;

import static com.mibelix.ibike.module.device.DeviceJobs.await;
import static com.mibelix.ibike.module.device.DeviceJobs.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.protobuf.ByteString;
import com.melnevel.blelib.bean.Common;
import com.melnevel.blelib.bean.Config;
import com.melnevel.blelib.bean.CyclingData;
import com.melnevel.blelib.bean.Factory;
import com.mibelix.ibike.R;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.device.DeviceJobs;
import com.mibelix.ibike.module.device.iGPSDKConnector.IGPSDKConnector;
import com.mibelix.ibike.module.device.inbike.utils.PageConstant;
import com.mibelix.ibike.module.ride.SportRecord;
import com.mibelix.ibike.module.stream.record.bean.Record;
import com.mibelix.ibike.util.DeviceThreeUtil;
import com.mibelix.ibike.util.DeviceUtil;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

import backend.BackendServer;
import peer.BlePeer;

/** BB20 over com.melnevel.blelib: the bind screen reads the SN and binds, the record screen lists the device's records and syncs one; the interface settings send the pages back. */
@RunWith(RobolectricTestRunner.class)
public class BB20BindSyncTest {
    /**
     * The first test's device; the other tests use their own addresses.
     */
    private static final String MAC = "AA:BB:CC:DD:EE:20";
    /**
     * Numeric service index for cycling data, the first argument of each cycling answer below.
     */
    private static final int CYCLING = Common.service_type_index.enum_SERVICE_TYPE_INDEX_CYCLING_DATA_VALUE;

    /** The connector keeps the first application it is given; each test starts one of its own. */
    @Before
    public void newConnector() throws Exception {
        // Sets the static "instance" field to null through reflection, so the next use builds a
        // connector with this test's application instead of an earlier one.
        Field instance = IGPSDKConnector.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void bindThenSyncOneRecordWhichIsParsedAndUploaded() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            Application app = DeviceJobs.signedIn(server);
            BlePeer peer = new BlePeer("BB20");
            // Registers the factory SN_SEND message carrying "B20SN0001" as the peer's reply, the
            // SN the bind below must store.
            peer.answer(Common.service_type_index.enum_SERVICE_TYPE_INDEX_FACTORY_VALUE, Factory.FACTORY_OPERATE_TYPE.enum_FACTORY_OPERATE_TYPE_SN_SEND_VALUE,
                    Factory.factory_msg.newBuilder().setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_FACTORY)
                            .setFactoryOperateType(Factory.FACTORY_OPERATE_TYPE.enum_FACTORY_OPERATE_TYPE_SN_SEND)
                            .addFactorySnMsg(Factory.factory_sn_message.newBuilder().setSn("B20SN0001")).build().toByteArray());

            // as the scan opens it for a "BB20"
            Intent open = new Intent(app, BB20BindInActivity.class).putExtra("name", "BB20").putExtra("mac", MAC).putExtra("rssi", -60);
            // Built before the link so the screen is listening when the connection is reported.
            BB20BindInActivity bind = Robolectric.buildActivity(BB20BindInActivity.class, open).setup().get();
            // Connects the address to the peer's services and notifying characteristics;
            // peer::wrap wraps the app's GATT callback so the peer sees each request.
            DeviceJobs.link(MAC, peer.getServices(), peer.getNotifyingCharacteristics(), peer::wrap);
            View binding = bind.findViewById(R.id.bind_in_bike_layout);
            // connected, the "reading SN" dialog closed once the peer's SN came: the bind entry shows
            await(() -> binding.getVisibility() == View.VISIBLE && !ShadowDialog.getLatestDialog().isShowing());
            click(bind, "绑定");
            // Binding succeeds only for the SN the peer sent together with this address.
            await(() -> DeviceUtil.isDeviceBind(app, "B20SN0001", MAC));

            byte[] fit = DeviceJobs.ride();
            // The record's timestamp; 1000000000 is below 2147483647, so the int cast keeps it
            // exact.
            long id = 1000000000L;
            CyclingData.cycling_data_file_flag_message flag = CyclingData.cycling_data_file_flag_message.newBuilder()
                    .setTimestamp((int) id).setFileSize(fit.length).build();
            int listNum = CyclingData.CYCLING_DATA_OPERATE_TYPE.enum_CYCLING_DATA_OPERATE_TYPE_LIST_NUM_GET_VALUE;
            // List count reply: one file on the device, at most 10 supported.
            peer.answer(CYCLING, listNum, listNum, cycling(CyclingData.CYCLING_DATA_OPERATE_TYPE.enum_CYCLING_DATA_OPERATE_TYPE_LIST_NUM_GET)
                    .setListMsg(Common.file_list_get_message.newBuilder().setFileNum(1).setFileListSupportNumMax(10)).build().toByteArray());
            // A LIST_GET request is answered with LIST_SEND holding the one file flag, with the
            // same timestamp and the FIT's size.
            peer.answer(CYCLING, CyclingData.CYCLING_DATA_OPERATE_TYPE.enum_CYCLING_DATA_OPERATE_TYPE_LIST_GET_VALUE,
                    CyclingData.CYCLING_DATA_OPERATE_TYPE.enum_CYCLING_DATA_OPERATE_TYPE_LIST_SEND_VALUE,
                    cycling(CyclingData.CYCLING_DATA_OPERATE_TYPE.enum_CYCLING_DATA_OPERATE_TYPE_LIST_SEND).addCyclingDataFileFlagMsg(flag).build().toByteArray());
            // A FILE_GET request is answered with FILE_SEND carrying the flag and the whole FIT
            // from DeviceJobs.ride().
            peer.answer(CYCLING, CyclingData.CYCLING_DATA_OPERATE_TYPE.enum_CYCLING_DATA_OPERATE_TYPE_FILE_GET_VALUE,
                    CyclingData.CYCLING_DATA_OPERATE_TYPE.enum_CYCLING_DATA_OPERATE_TYPE_FILE_SEND_VALUE,
                    cycling(CyclingData.CYCLING_DATA_OPERATE_TYPE.enum_CYCLING_DATA_OPERATE_TYPE_FILE_SEND).addCyclingDataFileFlagMsg(flag)
                            .setFileContent(ByteString.copyFrom(fit)).build().toByteArray());

            click(bind, "骑行记录");
            BB20RecordActivity records = Robolectric.buildActivity(BB20RecordActivity.class, shadowOf(bind).getNextStartedActivity()).setup().get();
            // Starts the sync of the list's first row, the one file the peer listed.
            DeviceJobs.syncFirstRow(records.findViewById(R.id.rv_list));

            UserManager users = new UserManager(app);
            // The local record id is derived from the same timestamp the peer listed, 1000000000.
            String localId = DeviceThreeUtil.getConvertTime(id);
            await(() -> DeviceJobs.uploaded(users.getRecord(localId)));
            Record synced = users.getRecord(localId);
            // 1500 is the distance the app reads back from the FIT it saved, so it checks that the
            // transferred bytes were kept and parsed.
            assertEquals("the app's parse of the peer's FIT", 1500L, SportRecord.readRecordFromFile(synced.getRecordFileName(), false).getDistance());
            JSONArray uploaded = DeviceJobs.uploadedRecords(server);
            assertEquals(1, uploaded.length());
            // The server must hold exactly one record whose recordId matches the local one and
            // whose sn is the bound device's.
            assertEquals(synced.getRecordId().longValue(), uploaded.getJSONObject(0).getLong("recordId"));
            assertEquals("B20SN0001", uploaded.getJSONObject(0).getString("sn"));

            Config.config_msg.Builder pages = Config.config_msg.newBuilder().setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_CONFIG)
                    .setConfigSeviceType(Config.CONFIG_SERVICE_TYPE.enum_CONFIG_SERVICE_TYPE_PAGE).setConfigOperateType(Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_SEND);
            // Six pages, indexes 1 to 6, each shown (status 1) with current speed as its one
            // field; page 2 is message index 1 below.
            for (int page = 1; page <= 6; page++) {
                pages.addPageMessage(Config.page_msg.newBuilder().setPageIndex(page).setStatus(1).addData(PageConstant.CURRENT_SPEED));
            }
            peer.answer(Common.service_type_index.enum_SERVICE_TYPE_INDEX_CONFIG_VALUE, Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_GET_VALUE,
                    Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_SEND_VALUE, pages.build().toByteArray());
            click(bind, "页面设置"); // interface settings: the device's pages shown, page 2 hidden and sent back
            BB20InterfaceSettingActivity ui = Robolectric.buildActivity(BB20InterfaceSettingActivity.class, shadowOf(bind).getNextStartedActivity()).setup().get();
            // "速度" in the first option shows the device's pages reached the screen.
            await(() -> "速度".contentEquals(((TextView) ui.findViewById(R.id.set_bike_option_text1)).getText()));
            ((CheckBox) ui.findViewById(R.id.first_custom_bike_check2)).setChecked(false);
            click(ui, "保存");
            await(() -> "设置码表页面成功！".equals(ShadowToast.getTextOfLatestToast()));
            // The peer's last request is the set sent by saving.
            byte[] set = peer.getRequests().get(peer.getRequests().size() - 1);
            // The request is parsed from byte 20 on; page message 1, page 2, must now have status
            // 0.
            assertEquals(0, Config.config_msg.parseFrom(Arrays.copyOfRange(set, 20, set.length)).getPageMessage(1).getStatus());
        } finally {
            server.stop();
        }
    }

    @Test
    public void theBindScreenStillHearsItsDeviceOnceTheWheelSizeScreenIsClosed() throws Exception {
        String mac = "AA:BB:CC:DD:EE:21"; // each test its own device: the connector is one for the JVM
        BackendServer server = BackendServer.start(0);
        try {
            Application app = DeviceJobs.signedIn(server);
            BlePeer peer = new BlePeer("BB20");
            Intent open = new Intent(app, BB20BindInActivity.class).putExtra("name", "BB20").putExtra("mac", mac).putExtra("rssi", -60);
            ActivityController<BB20BindInActivity> bind = Robolectric.buildActivity(BB20BindInActivity.class, open).setup();
            DeviceJobs.link(mac, peer.getServices(), peer.getNotifyingCharacteristics(), peer::wrap);
            TextView status = bind.get().findViewById(R.id.bind_in_bike_tips);
            // Waits for the connected status before the wheel screen is opened.
            await(() -> bind.get().getString(R.string.device_three_status_connected).contentEquals(status.getText()));

            click(bind.get(), bind.get().getString(R.string.device_set_wheel));
            ActivityController<BB20WheelSizeSetActivity> wheel = Robolectric.buildActivity(BB20WheelSizeSetActivity.class, shadowOf(bind.get()).getNextStartedActivity()).setup();
            // The bind screen pauses and stops as the wheel screen covers it.
            bind.pause().stop();
            wheel.get().finish(); // back, in the order Android closes it: the bind screen starts before the wheel screen is destroyed
            wheel.pause();
            // If tearing down the wheel screen took the device away from the bind screen, the
            // disconnect below would not reach the status line.
            bind.restart().start().resume();
            wheel.stop().destroy();

            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
            // Reports a disconnect on this address's first GATT, the link made above.
            shadowOf(shadowOf(device).getBluetoothGatts().get(0)).notifyDisconnection(mac);
            await(() -> bind.get().getString(R.string.device_three_status_disconnect).contentEquals(status.getText()));
            bind.pause().stop().destroy(); // the bind screen left: the connector released for the next test
        } finally {
            server.stop();
        }
    }

    @Test
    public void aFirmwareDownloadThatFailsStartsNoUpgrade() throws Exception {
        String mac = "AA:BB:CC:DD:EE:22"; // each test its own device: the connector is one for the JVM
        BackendServer server = BackendServer.start(0);
        try {
            Application app = DeviceJobs.signedIn(server);
            // Publishing version 2.0.0 for bb20 makes the bind screen show the upgrade tip awaited
            // below.
            server.publishFirmware("bb20", "2.0.0", server.baseUrl() + "pics/bb20_2.0.0.zip");
            BlePeer peer = new BlePeer("BB20");
            peer.answer(Common.service_type_index.enum_SERVICE_TYPE_INDEX_FACTORY_VALUE, Factory.FACTORY_OPERATE_TYPE.enum_FACTORY_OPERATE_TYPE_SN_SEND_VALUE,
                    Factory.factory_msg.newBuilder().setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_FACTORY)
                            .setFactoryOperateType(Factory.FACTORY_OPERATE_TYPE.enum_FACTORY_OPERATE_TYPE_SN_SEND)
                            .addFactorySnMsg(Factory.factory_sn_message.newBuilder().setSn("B20SN0002")).build().toByteArray());
            Intent open = new Intent(app, BB20BindInActivity.class).putExtra("name", "BB20").putExtra("mac", mac).putExtra("rssi", -60);
            ActivityController<BB20BindInActivity> screen = Robolectric.buildActivity(BB20BindInActivity.class, open).setup();
            BB20BindInActivity bind = screen.get();
            DeviceJobs.link(mac, peer.getServices(), peer.getNotifyingCharacteristics(), peer::wrap);
            TextView line = bind.findViewById(R.id.bind_in_bike_update_tips);
            await(() -> bind.getString(R.string.inbike_upgrade_tip_is).contentEquals(line.getText()));

            bind.findViewById(R.id.bind_update_layout).performClick(); // the firmware download starts
            ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
            // The download just queued is taken as the one with id count minus one.
            long id = downloads.getRequestCount() - 1;
            shadowOf(downloads.getRequest(id)).setStatus(DownloadManager.STATUS_FAILED); // the network failed
            // The completion broadcast makes the app look up that download's status and find it
            // failed.
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            // The tip line changes to "请重试" and a network error toast shows, and no upgrade
            // follows.
            await(() -> "请重试".contentEquals(line.getText()));
            assertEquals(bind.getString(R.string.net_connect_error), ShadowToast.getTextOfLatestToast());
            screen.pause().stop().destroy(); // the bind screen left: the connector released for the next test
        } finally {
            server.stop();
        }
    }

    /**
     * Starts a cycling-data message with its service type and the given operation; callers add the
     * list count, file flag or file content.
     */
    private static CyclingData.cycling_data_msg.Builder cycling(CyclingData.CYCLING_DATA_OPERATE_TYPE operation) {
        return CyclingData.cycling_data_msg.newBuilder()
                .setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_CYCLING_DATA).setCyclingDataOperateType(operation);
    }
}
