/*
 * Tests BB570 firmware updates launched from DeviceThreeActivity's settings list. linked() points
 * the web helper at a local BackendServer and sets the peer to report MCU 123 and BLE 104; open()
 * waits for the firmware check to mark an entry, asserts whether it is offered, clicks it and
 * returns the intent for the update screen, which each test then builds. The BLE test uploads a
 * zip, publishes 1.05, acts as the download manager, waits for the update frame and the service's
 * log, simulates the restart into update mode and checks the DfuService start intent. The MCU test
 * checks the URL sent in the MCU update frame and the success text after a 100 progress report.
 * The last test publishes nothing and expects no update offer.
 */
package com.mibelix.ibike.module.device.inbike.three;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import com.melnevel.blelib.bean.Common;
import com.melnevel.blelib.bean.Firmware;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.DeviceJobs;
import com.mibelix.ibike.module.device.service.DfuService;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import no.nordicsemi.android.dfu.DfuBaseService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import peer.ThreePeer;

/**
 * BB570 firmware, from its settings screen: the back-end's newer BLE firmware is downloaded and handed to Nordic DFU
 * for the device in update mode; the newer MCU firmware's URL is sent to the device, which reports its progress.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceThreeFirmwareTest {
    /**
     * The firmware service index, used both to await frames sent to the peer and to register its
     * replies.
     */
    private static final int FIRMWARE = Common.service_type_index.enum_SERVICE_TYPE_INDEX_FIRMWARE_VALUE;
    /**
     * Instance field, so open() can build intents from the application without passing it in.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theNewerBleFirmwareIsDownloadedAndHandedToNordicDfu() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            String url = server.baseUrl() + "pics/bb570_ble_1.05.zip";
            // These exact bytes are compared at the end with the file handed to DFU.
            byte[] zip = {0x50, 0x4b, 3, 4, 20, 0, 8, 0};
            // Uploads the bytes under the server's pics path with a PUT; getResponseCode makes the
            // request complete before the firmware is published.
            HttpURLConnection put = (HttpURLConnection) new URL(url).openConnection();
            put.setRequestMethod("PUT");
            put.setDoOutput(true);
            try (OutputStream out = put.getOutputStream()) {
                out.write(zip);
            }
            put.getResponseCode();
            // Version 1.05 is published against the BLE 104 that linked() makes the device report,
            // so the BLE entry is expected to be offered (true below).
            server.publishFirmware("bb570_ble", "1.05", url, "修复连接");
            ThreePeer bb570 = linked(server);
            DeviceThreeBleUpdateActivity screen = Robolectric.buildActivity(DeviceThreeBleUpdateActivity.class,
                    open(R.string.device_three_blue_tooth, true)).setup().get();
            assertNotNull(find(screen.getWindow().getDecorView(), "修复连接"));
            find(screen.getWindow().getDecorView(), "蓝牙更新").performClick();

            // The download manager's part: it fetches the request's URL into its destination and says it is done.
            ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Application.DOWNLOAD_SERVICE));
            // The request's id is taken as the count minus one, e.g. a single request gives id 0.
            long id = downloads.getRequestCount() - 1;
            ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(id));
            try (InputStream in = new URL(request.getUri().toString()).openStream()) {
                Files.write(Paths.get(request.getDestination().getPath()), in.readAllBytes());
            }
            request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            // The completion broadcast carries the same id, so the app can match it to its own
            // download and continue.
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            // Waits until the peer receives a firmware frame of the BLE update type.
            DeviceJobs.await(bb570, FIRMWARE, Firmware.FIRMWARE_OPERATE_TYPE.enum_FIRMWARE_OPERATE_TYPE_BLE_UPDATE_VALUE);
            // its acceptance reaches the app's device service (on the library's worker thread)
            DeviceJobs.await(() -> ShadowLog.getLogsForTag("DeviceService").stream().anyMatch(log -> log.msg.equals("onEnterDFU---0")));

            // The device accepts, restarts in update mode and shows up as BB570_U.
            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:05:70");
            // Dropping the connection stands for the device restarting after it accepts.
            shadowOf(shadowOf(device).getBluetoothGatts().get(0)).notifyDisconnection(device.getAddress());
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // Waits until the app starts an LE scan, or there would be no callback to report the
            // update-mode device to.
            DeviceJobs.await(() -> !shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
            BluetoothDevice updateMode = adapter.getRemoteDevice("AA:BB:CC:DD:05:71");
            shadowOf(updateMode).setName("BB570_U");
            // The update-mode unit has a different address and the name BB570_U, and is reported
            // to the first registered scan callback.
            shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next().onScanResult(1, new ScanResult(updateMode, null, -50, 0));

            // A one-element array, so the lambda below can store the intent it finds.
            Intent[] dfu = new Intent[1];
            DeviceJobs.await(() -> {
                // Each poll drains the started-services queue and keeps only the intent for
                // DfuService.
                for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
                    if (DfuService.class.getName().equals(started.getComponent().getClassName())) dfu[0] = started;
                }
                return dfu[0] != null;
            });
            assertEquals("AA:BB:CC:DD:05:71", dfu[0].getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
            // DFU must target the update-mode address and receive a file holding exactly the
            // uploaded bytes.
            assertArrayEquals(zip, Files.readAllBytes(Paths.get(dfu[0].getStringExtra(DfuBaseService.EXTRA_FILE_PATH))));
        } finally {
            server.stop();
        }
    }

    @Test
    public void theNewerMcuFirmwaresUrlIsSentToTheDeviceWhichReportsItsProgress() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            String url = server.baseUrl() + "pics/bb570_1.25.bin";
            server.publishFirmware("bb570", "1.25", url, "新增地图");
            ThreePeer bb570 = linked(server);
            // The device, once updating, reports its progress: done.
            bb570.answer(FIRMWARE, Firmware.FIRMWARE_OPERATE_TYPE.enum_FIRMWARE_OPERATE_TYPE_PROGRESS_VALUE,
                    Firmware.FIRMWARE_OPERATE_TYPE.enum_FIRMWARE_OPERATE_TYPE_PROGRESS_VALUE, Firmware.firmware_msg.newBuilder()
                            .setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_FIRMWARE)
                            .setFirmwareOperateType(Firmware.FIRMWARE_OPERATE_TYPE.enum_FIRMWARE_OPERATE_TYPE_PROGRESS)
                            .setFirmwareDataMsg(Firmware.firmware_data_message.newBuilder().setProcess(100)).build().toByteArray());
            DeviceThreeMcuActivity screen = Robolectric.buildActivity(DeviceThreeMcuActivity.class,
                    open(R.string.device_three_mcu, true)).setup().get();
            find(screen.getWindow().getDecorView(), "在线更新").performClick();
            // The online update asks for confirmation; the dialog's button sends the request.
            find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "更新").performClick();

            byte[] sent = DeviceJobs.await(bb570, FIRMWARE, Firmware.FIRMWARE_OPERATE_TYPE.enum_FIRMWARE_OPERATE_TYPE_MCU_UPDATE_VALUE);
            // The frame sent to the device is parsed as a firmware_msg; its URL must be the one
            // published.
            assertEquals(url, Firmware.firmware_msg.parseFrom(sent).getFirmwareDataMsg().getUrl());
            // Polls until the success text appears, which follows the 100 progress report.
            DeviceJobs.await(() -> find(screen.getWindow().getDecorView(), "更新成功，等待码表重启") != null);
        } finally {
            server.stop();
        }
    }

    @Test
    public void withoutNewerFirmwareTheBleScreenOffersNoUpdate() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            // Nothing is published here, so neither firmware is newer than what the device
            // reports.
            linked(server);
            Activity screen = Robolectric.buildActivity(DeviceThreeBleUpdateActivity.class, open(R.string.device_three_blue_tooth, false)).setup().get();
            assertNotNull(find(screen.getWindow().getDecorView(), "蓝牙已是最新版本，无需更新"));
            // The up-to-date text replaces the update button rather than sitting beside it.
            assertNull(find(screen.getWindow().getDecorView(), "蓝牙更新"));
        } finally {
            server.stop();
        }
    }

    /** The linked BB570, which reports MCU firmware 1.23 and BLE firmware 1.04. */
    private static ThreePeer linked(BackendServer server) throws Exception {
        // Points the app's web requests at the local server before any screen runs its firmware
        // check.
        BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
        ThreePeer bb570 = DeviceJobs.bb570(true);
        // Registers the device's reply to a version request, a send-version frame with MCU 123 and
        // BLE 104.
        bb570.answer(FIRMWARE, Firmware.FIRMWARE_OPERATE_TYPE.enum_FIRMWARE_OPERATE_TYPE_GET_VERSION_VALUE,
                Firmware.FIRMWARE_OPERATE_TYPE.enum_FIRMWARE_OPERATE_TYPE_SEND_VERSION_VALUE,
                Firmware.firmware_msg.newBuilder().setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_FIRMWARE)
                        .setFirmwareOperateType(Firmware.FIRMWARE_OPERATE_TYPE.enum_FIRMWARE_OPERATE_TYPE_SEND_VERSION)
                        .setFirmwareDataMsg(Firmware.firmware_data_message.newBuilder().setMcuFirmwareVer(123).setBleFirmwareVer(104))
                        .build().toByteArray());
        return bb570;
    }

    /**
     * The BB570's settings screen as the scan opens it; once the back-end's firmware check has marked the entry
     * (a red dot where newer firmware is offered), a click on it: the intent it starts.
     */
    private Intent open(int entry, boolean offered) throws Exception {
        Intent scanned = new Intent(app, DeviceThreeActivity.class)
                .putExtra("name", "BB570").putExtra("mac", "AA:BB:CC:DD:05:70").putExtra("rssi", -60);
        DeviceThreeActivity settings = Robolectric.buildActivity(DeviceThreeActivity.class, scanned).setup().get();
        ViewGroup item = (ViewGroup) find(settings.findViewById(R.id.lv_device_three2), settings.getString(entry));
        // The wait polls until the row's third child is no longer a TextView.
        DeviceJobs.await(() -> !(item.getChildAt(2) instanceof TextView)); // the check's answer adds the dot, shown or not
        // The dot's visibility tells whether the back-end offers newer firmware for this entry.
        assertEquals(offered, item.getChildAt(2).getVisibility() == View.VISIBLE);
        item.performClick();
        // Returns the intent the click started; the caller builds the update screen from it.
        return shadowOf(settings).getNextStartedActivity();
    }

    /** The list row or text view showing this text. */
    private static View find(View view, String text) {
        // Text comes from a QMUI list row or a TextView; any other view counts as having none.
        CharSequence shown = view instanceof QMUICommonListItemView ? ((QMUICommonListItemView) view).getText()
                : view instanceof TextView ? ((TextView) view).getText() : null;
        // A view without text is compared as "", so an empty search string would match the first
        // such view.
        if (text.contentEquals(shown == null ? "" : shown)) return view;
        // Depth-first in child order, so the first match found is returned and later duplicates
        // are ignored.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
