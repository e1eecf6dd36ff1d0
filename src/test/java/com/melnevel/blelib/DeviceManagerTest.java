/*
 * Exercises IGPDeviceManager against BlePeer, a simulated device reached through Robolectric's
 * Bluetooth shadows. The connect helper builds one callback object that stores each reported value
 * in got under a short key. It connects through the manager, publishes the peer's services and
 * notifying characteristics on the shadow GATT, and routes the GATT callback through the peer
 * before announcing the link. Tests script replies with peer.answer, keyed by service index and
 * operation, then call a manager method and wait for the key with awaitResult. data(n) decodes the
 * peer's logged requests to check what the manager sent.
 */
package com.melnevel.blelib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.Looper;

import com.google.protobuf.ByteString;
import com.melnevel.blelib.bean.AirPressure;
import com.melnevel.blelib.bean.Back;
import com.melnevel.blelib.bean.Ble;
import com.melnevel.blelib.bean.BleData;
import com.melnevel.blelib.bean.Common;
import com.melnevel.blelib.bean.Config.user_data_msg;
import com.melnevel.blelib.bean.CurrentWeather;
import com.melnevel.blelib.bean.CyclingData;
import com.melnevel.blelib.bean.DayWeather;
import com.melnevel.blelib.bean.DevStatus;
import com.melnevel.blelib.bean.Factory;
import com.melnevel.blelib.bean.Firmware;
import com.melnevel.blelib.bean.HistoryActivity;
import com.melnevel.blelib.bean.Ins;
import com.melnevel.blelib.bean.Map;
import com.melnevel.blelib.bean.MapData;
import com.melnevel.blelib.bean.TeamInfo;
import com.melnevel.blelib.bean.TeamInformationBean;
import com.melnevel.blelib.bean.WeatherData;
import com.melnevel.blelib.bean.WiFiData;
import com.melnevel.blelib.bean.Wifi;
import com.melnevel.blelib.device.IGPDevice;
import com.melnevel.blelib.device.computer.igs620.IGS620Version1;
import com.melnevel.blelib.parser.Parser;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import no.nordicsemi.android.ble.data.Data;
import no.nordicsemi.android.dfu.DfuBaseService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothGatt;

import peer.BlePeer;

/** IGPDeviceManager against the simulated peer: connect, then each job's command and reply. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceManagerTest {
    /**
     * Service index of device-status traffic. The tests also compare it against byte 1 of the
     * peer's recorded request frame.
     */
    private static final int DEV_STATUS = Common.service_type_index.enum_SERVICE_TYPE_INDEX_DEV_STATUS_VALUE;
    /**
     * The default peer. The transparent UART test builds its own.
     */
    private final BlePeer peer = new BlePeer("BB570");
    /** What the manager reported, by callback name. */
    private final java.util.Map<String, Object> got = new ConcurrentHashMap<>();
    /**
     * Rebuilt by each connect call, so after a second connect it talks to the second peer.
     */
    private IGPDeviceManager manager;

    @Before
    public void connect() throws Exception {
        // Every test starts from a ready link to the default peer, using the IGS620 version-1
        // type.
        connect(peer, "AA:BB:CC:DD:EE:01", new IGS620Version1());
    }

    /**
     * A null type leaves the manager to pick one from the services it finds, as the transparent
     * UART test checks.
     */
    private void connect(BlePeer peer, String address, IGPDevice type) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The default adapter is enabled first, and the device comes from it by address.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        // Each override stores its argument under a fixed key, and a repeated callback overwrites
        // the earlier value. got is a concurrent map because callbacks may come from threads other
        // than the test's.
        IGPBleManagerCallback callback = new IGPBleManagerCallback() {
            @Override
            public void onDeviceReady(BluetoothDevice d) {
                got.put("ready", true);
            }

            @Override
            public void onReadDeviceStatus(BluetoothDevice d, DevStatus.dev_status_msg message) {
                got.put("status", message);
            }

            @Override
            public void onReadBondingInformation(BluetoothDevice d, BleData bleData) {
                got.put("bond", bleData);
            }

            @Override
            public void onBondingRequest(BluetoothDevice d, boolean success) {
                got.put("bondRequest", success);
            }

            @Override
            public void onReadSerialNumber(BluetoothDevice d, String serialNumber) {
                got.put("sn", serialNumber);
            }

            @Override
            public void onFirmwareVersionDataReceived(BluetoothDevice d, Data data) {
                got.put("firmware", data);
            }

            @Override
            public void onReadActivityReceived(BluetoothDevice d, List<? extends HistoryActivity> list) {
                got.put("activities", list);
            }

            @Override
            public void onReadActivityFitFileComplete(BluetoothDevice d, long id, byte[] file, boolean intact) {
                got.put("fitIntact", intact);
                got.put("fit", file);
            }

            @Override
            public void onDeleteActivityFitFile(BluetoothDevice d, boolean success) {
                got.put("deleted", success);
            }

            @Override
            public void onSendRoutePlanFileComplete(BluetoothDevice d, long id, String fileType, boolean success) {
                got.put("routeSent", id + "." + fileType + ":" + success);
            }

            @Override
            public void onRoutePlanFileSet(BluetoothDevice d, byte errorCode) {
                got.put("routeSet", errorCode);
            }

            @Override
            public void onMapListReceived(BluetoothDevice d, List<MapData> mapList) {
                got.put("maps", mapList);
            }

            @Override
            public void onMapDownloadStatus(BluetoothDevice d, byte errorCode) {
                got.put("download", errorCode);
            }

            @Override
            public void onReadWiFiList(BluetoothDevice d, List<WiFiData> list) {
                got.put("wifi", list);
            }

            @Override
            public void onConnectWiFiResult(BluetoothDevice d, byte errorCode) {
                got.put("wifiConnect", errorCode);
            }

            @Override
            public void onSendTeamInformation(BluetoothDevice d, boolean success) {
                got.put("team", success);
            }

            @Override
            public void onSendPhoneCallIncomingNotification(BluetoothDevice d, boolean success) {
                got.put("call", success);
            }

            @Override
            public void onSendMessageIncomingNotification(BluetoothDevice d, boolean success) {
                got.put("message", success);
            }

            @Override
            public void onWriteUserInformation(BluetoothDevice d, boolean success) {
                got.put("userWritten", success);
            }

            @Override
            public void onReadUserInformation(BluetoothDevice d, user_data_msg msg) {
                got.put("user", msg);
            }

            @Override
            public void onWriteBikeInformation(BluetoothDevice d, boolean success) {
                got.put("bikeWritten", success);
            }

            @Override
            public void onWritePage(BluetoothDevice d, boolean success) {
                got.put("pageWritten", success);
            }

            @Override
            public void onWriteUnit(BluetoothDevice d, boolean success) {
                got.put("unitWritten", success);
            }

            @Override
            public void onSendCommandTimeOut(BluetoothDevice d, WriteCommand command) {
                got.put("timeout", command);
            }
        };
        manager = new IGPDeviceManager(app);
        manager.setIGPDeviceType(type);
        // The same object serves both as the GATT callback and as the receiver of parsed replies.
        manager.setGattCallbacks(callback);
        manager.setReceivedCallback(callback);
        // enqueue hands the connect request to the manager's queue. It runs when awaitTrue idles
        // the main looper.
        manager.connect(device).enqueue();
        // The shadow GATT exists only once the manager's connect request has run, so services
        // can't be added sooner.
        awaitTrue(() -> !shadowOf(device).getBluetoothGatts().isEmpty());

        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        // Services are made discoverable before the connection is announced, so discovery after
        // connecting finds them.
        for (BluetoothGattService service : peer.getServices()) {
            shadowGatt.addDiscoverableService(service);
        }
        for (BluetoothGattCharacteristic tx : peer.getNotifyingCharacteristics()) {
            shadowGatt.allowCharacteristicNotification(tx);
        }
        // Wrapped before notifyConnection, so the peer sees service discovery, notification setup
        // and every later write.
        shadowGatt.setGattCallback(peer.wrap(shadowGatt.getGattCallback()));
        shadowGatt.notifyConnection(device.getAddress());
        // Ready is reported once the manager has finished its connect sequence, and the tests send
        // commands only after it.
        awaitResult("ready");
    }

    @Test
    public void readDeviceStatusAsksThePeerAndDeliversItsReply() throws Exception {
        // Scripts the reply the peer sends when it gets a device-status request, with the SEND
        // operation in the payload.
        peer.answer(DEV_STATUS, DevStatus.DEV_STATUS_OPERATE_TYPE.enum_DEV_STATUS_OPERATE_TYPE_SEND_VALUE,
                DevStatus.dev_status_msg.newBuilder()
                        .setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_DEV_STATUS)
                        .setOpType(DevStatus.DEV_STATUS_OPERATE_TYPE.enum_DEV_STATUS_OPERATE_TYPE_SEND)
                        .build().toByteArray());

        manager.readDeviceStatus();

        DevStatus.dev_status_msg status = awaitResult("status");
        // The scripted status message arrives parsed, with its SEND operation intact.
        assertEquals(DevStatus.DEV_STATUS_OPERATE_TYPE.enum_DEV_STATUS_OPERATE_TYPE_SEND, status.getOpType());
        // Byte 1 of the first recorded request frame holds the service index.
        assertEquals(DEV_STATUS, peer.getRequests().get(0)[1]);
    }

    @Test
    public void transparentUartDeviceIsTypedByItsServiceAndAnswersStatus() throws Exception {
        BlePeer microchip = BlePeer.transparentUart("BB570");
        // Clears the results from setup, so the ready flag of the first connect can't satisfy this
        // connect's wait.
        got.clear();
        connect(microchip, "AA:BB:CC:DD:EE:02", null);
        // With no type given, the manager chose a generation-2 device type from the peer's
        // services.
        assertEquals(2, manager.getIGPDeviceType().getGeneration());
        microchip.answer(DEV_STATUS, DevStatus.DEV_STATUS_OPERATE_TYPE.enum_DEV_STATUS_OPERATE_TYPE_SEND_VALUE,
                DevStatus.dev_status_msg.newBuilder().setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_DEV_STATUS)
                        .setOpType(DevStatus.DEV_STATUS_OPERATE_TYPE.enum_DEV_STATUS_OPERATE_TYPE_SEND).build().toByteArray());

        manager.readDeviceStatus();

        awaitResult("status");
        // The request went to the new peer, because manager now holds the second connection.
        assertEquals(DEV_STATUS, microchip.getRequests().get(0)[1]);
    }

    @Test
    public void bondingIsRequestedAndBondSerialNumberAndFirmwareVersionAreRead() throws Exception {
        // Bonding is confirmed without any scripted reply.
        manager.requestBonding();
        assertTrue(awaitResult("bondRequest"));

        peer.answer(Common.service_type_index.enum_SERVICE_TYPE_INDEX_BLE_VALUE, Ble.BLE_OPERATE_TYPE.enum_BLE_OPERATE_TYPE_BOND_INFO_VALUE,
                Ble.ble_msg.newBuilder().setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_BLE).setBleOperateType(Ble.BLE_OPERATE_TYPE.enum_BLE_OPERATE_TYPE_BOND_INFO)
                        .addBleDataMsg(Ble.ble_data_message.newBuilder().setStatus(1).setMemberId("m7")).build().toByteArray());
        peer.answer(Common.service_type_index.enum_SERVICE_TYPE_INDEX_FACTORY_VALUE, Factory.FACTORY_OPERATE_TYPE.enum_FACTORY_OPERATE_TYPE_SN_SEND_VALUE,
                Factory.factory_msg.newBuilder().setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_FACTORY)
                        .setFactoryOperateType(Factory.FACTORY_OPERATE_TYPE.enum_FACTORY_OPERATE_TYPE_SN_SEND).addFactorySnMsg(Factory.factory_sn_message.newBuilder().setSn("SN570").build())
                        .build().toByteArray());
        Firmware.firmware_data_message version = Firmware.firmware_data_message.newBuilder().setMcuFirmwareVer(12).build();
        peer.answer(Common.service_type_index.enum_SERVICE_TYPE_INDEX_FIRMWARE_VALUE, Firmware.FIRMWARE_OPERATE_TYPE.enum_FIRMWARE_OPERATE_TYPE_SEND_VERSION_VALUE,
                Firmware.firmware_msg.newBuilder().setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_FIRMWARE)
                        .setFirmwareOperateType(Firmware.FIRMWARE_OPERATE_TYPE.enum_FIRMWARE_OPERATE_TYPE_SEND_VERSION).setFirmwareDataMsg(version).build().toByteArray());

        // Three reads are queued back to back, and each reply reaches its own callback by service
        // and operation.
        manager.readBondingInformation();
        manager.readSerialNumber();
        manager.readFirmwareVersion();

        BleData bond = awaitResult("bond");
        // The status and member ID come from the first bond entry in the reply.
        assertEquals(Integer.valueOf(1), bond.getStatus());
        assertEquals("m7", bond.getMemberID());
        assertEquals("SN570", awaitResult("sn"));
        Data firmware = awaitResult("firmware");
        // The firmware callback hands over the raw protobuf payload, which parses back to MCU
        // version 12.
        assertEquals(12, Firmware.firmware_data_message.parseFrom(firmware.getValue()).getMcuFirmwareVer());
    }

    @Test
    public void activityListAndFitFileAreRead() throws Exception {
        byte[] fit = ProtocolTest.activityFit();
        long id = 1000000000L;
        int cycling = Common.service_type_index.enum_SERVICE_TYPE_INDEX_CYCLING_DATA_VALUE;
        CyclingData.cycling_data_file_flag_message flag = CyclingData.cycling_data_file_flag_message.newBuilder()
                .setTimestamp((int) id).setFileSize(2048).build();
        peer.answer(cycling, CyclingData.CYCLING_DATA_OPERATE_TYPE.enum_CYCLING_DATA_OPERATE_TYPE_LIST_SEND_VALUE,
                list(CyclingData.CYCLING_DATA_OPERATE_TYPE.enum_CYCLING_DATA_OPERATE_TYPE_LIST_SEND).addCyclingDataFileFlagMsg(flag).build().toByteArray());

        manager.readActivityList(null);
        List<HistoryActivity> list = awaitResult("activities");
        assertEquals(id, list.get(0).localTime);
        // A 2048-byte file is reported as size 2.0, so sizes are in units of 1024 bytes.
        assertEquals(2.0, list.get(0).size, 0);

        peer.answer(cycling, CyclingData.CYCLING_DATA_OPERATE_TYPE.enum_CYCLING_DATA_OPERATE_TYPE_FILE_SEND_VALUE,
                list(CyclingData.CYCLING_DATA_OPERATE_TYPE.enum_CYCLING_DATA_OPERATE_TYPE_FILE_SEND).addCyclingDataFileFlagMsg(flag)
                        .setFileContent(ByteString.copyFrom(fit)).build().toByteArray());
        manager.readActivityFitFile(id);
        byte[] file = awaitResult("fit");
        // Read only after fit has appeared, because the callback stores fitIntact before fit.
        assertTrue((Boolean) got.get("fitIntact"));
        assertArrayEquals(fit, file);
        // The file arrives byte for byte and still parses into four track coordinates.
        assertEquals(4, Parser.parseActivityFitFile(file).getWaypoints().getCoords().size());
    }

    @Test
    public void activityIsDeletedOnThePeer() throws Exception {
        // No reply is scripted for the delete, and it is still confirmed.
        manager.deleteActivityFitFile(1000000000L);

        assertTrue(awaitResult("deleted"));
        // The first request's payload names the activity by the same timestamp.
        CyclingData.cycling_data_msg sent = CyclingData.cycling_data_msg.parseFrom(data(0));
        assertEquals(1000000000, sent.getCyclingDataFileFlagMsg(0).getTimestamp());
    }

    @Test
    public void routePlanFileIsSentAndSet() throws Exception {
        // The id and file type come back joined as id.type:success.
        manager.sendRoutePlanFile(7L, "gpx", "<gpx/>".getBytes(), "lake", 1000);
        // Sending is confirmed without a scripted reply.
        assertEquals("7.gpx:true", awaitResult("routeSent"));

        manager.setRoutePlanFile(7L, "gpx");
        // Setting the plan that was just sent returns error code 0.
        assertEquals(Byte.valueOf((byte) 0), awaitResult("routeSet"));
    }

    @Test
    public void mapListIsReadAndADownloadStarted() throws Exception {
        int map = Common.service_type_index.enum_SERVICE_TYPE_INDEX_MAP_VALUE;
        peer.answer(map, Map.MAP_OPERATE_TYPE.enum_MAP_OPERATE_TYPE_LIST_SEND_VALUE,
                Map.map_msg.newBuilder().setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_MAP)
                        .setMapOperateType(Map.MAP_OPERATE_TYPE.enum_MAP_OPERATE_TYPE_LIST_SEND).addMapDataMsg(Map.map_data_message.newBuilder().setMapId(3).setAreaId("hz"))
                        .build().toByteArray());

        manager.readMapList();
        List<MapData> maps = awaitResult("maps");
        assertEquals("hz", maps.get(0).getAreaId());

        // Replaces the map service's scripted reply with operation 0 and no payload. Clearing the
        // request log makes data(0) the download request.
        peer.answer(map, 0, null);
        peer.getRequests().clear();
        manager.sendDownloadMap(new MapData(3, "hz", 1, "http://maps/hz", 10, 0, 0, 1));
        // The download has no callback to wait for here, so the test waits for the request itself.
        awaitTrue(() -> !peer.getRequests().isEmpty());
        Map.map_msg sent = Map.map_msg.parseFrom(data(0));
        assertEquals(Map.MAP_OPERATE_TYPE.enum_MAP_OPERATE_TYPE_DOWNLOAD, sent.getMapOperateType());
        // The URL from MapData travels in the request's first map entry.
        assertEquals("http://maps/hz", sent.getMapDataMsg(0).getUrl());
    }

    @Test
    public void wifiListIsReadAndANetworkJoined() throws Exception {
        peer.answer(Common.service_type_index.enum_SERVICE_TYPE_INDEX_WIFI_VALUE,
                Wifi.WIFI_OPERATE_TYPE.enum_WIFI_OPERATE_TYPE_LIST_SEND_VALUE,
                Wifi.wifi_msg.newBuilder()
                        .setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_WIFI)
                        .setWifiOperateType(Wifi.WIFI_OPERATE_TYPE.enum_WIFI_OPERATE_TYPE_LIST_SEND)
                        .addWifiDataMsg(Wifi.wifi_data_message.newBuilder().setSsid("club"))
                        .build().toByteArray());

        manager.readWiFiList();
        List<WiFiData> list = awaitResult("wifi");
        assertEquals("club", list.get(0).getSsid());

        // Same reply change as for the map download. The join request is the second one logged,
        // after the list request.
        peer.answer(Common.service_type_index.enum_SERVICE_TYPE_INDEX_WIFI_VALUE, 0, null);
        manager.sendConnectWiFi("club", "secret");
        awaitTrue(() -> peer.getRequests().size() == 2);
        // The join is checked through the request it produces, which is the second of two.
        Wifi.wifi_msg sent = Wifi.wifi_msg.parseFrom(data(1));
        assertEquals("club", sent.getWifiDataMsg(0).getSsid());
        assertEquals("secret", sent.getWifiDataMsg(0).getKey());
    }

    @Test
    public void weatherIsSentToThePeer() throws Exception {
        // Temperatures are passed as integers such as 215, and the current-weather message carries
        // them unchanged.
        CurrentWeather now = new CurrentWeather(1, 215, 260, 180, "12:00", "NE", "3");
        DayWeather today = new DayWeather(1, 260, 180, 40, "2026-12-14");
        manager.sendWeatherInformation(new WeatherData(Collections.singletonList(today), null, now, new AirPressure(1013), null));

        awaitTrue(() -> !peer.getRequests().isEmpty());
        Back.back_msg sent = Back.back_msg.parseFrom(data(0));
        assertEquals(215, sent.getCurMsg().getCurTemperature());
        // Weather rides on the back service message, tagged with the weather service type.
        assertEquals(Back.BACK_SERVICE_TYPE.enum_BACK_SERVICE_TYPE_WEATHER, sent.getBackServiceType());
    }

    @Test
    public void callAndMessageNotificationsAreConfirmed() throws Exception {
        // Both notifications are sent back to back, and each gets its own confirmation key.
        manager.sendPhoneCallIncomingNotification("Ann", "123", "calling", "12:00");
        manager.sendMessageIncomingNotification("Ann", "123", "see you", "12:01");

        assertTrue(awaitResult("call"));
        assertTrue(awaitResult("message"));
    }

    @Test
    public void aLongChineseMessageArrivesInPartsThatEachReadWhole() throws Exception {
        String text = "周六早上7:30在西湖断桥集合，全程约100公里，途经龙井村、九溪和梅家坞，请带好头盔、水壶和补给，下雨取消另行通知，收到请回复。";

        manager.sendMessageIncomingNotification("Ann", "123", text, "12:01");

        awaitTrue(() -> peer.getRequests().size() == 2); // 181 bytes: two parts
        // Each part parses on its own as a complete ins_msg, and the two contents joined give back
        // the text, so the split leaves every character whole.
        String received = Ins.ins_msg.parseFrom(data(0)).getInsDataMsg().getContent()
                + Ins.ins_msg.parseFrom(data(1)).getInsDataMsg().getContent();
        assertEquals(text, received);
    }

    @Test
    public void teamInformationIsSentAndConfirmed() throws Exception {
        // One teammate at latitude 30.5 and longitude 120.25. The longitude is checked exactly,
        // with zero tolerance.
        manager.sendTeamInformationData(Collections.singletonList(new TeamInformationBean("Lead", 30.5, 120.25, 1)));

        assertTrue(awaitResult("team"));
        TeamInfo.team_info_msg sent = TeamInfo.team_info_msg.parseFrom(data(0));
        // Entry 0 of the sent message is the one teammate in the list.
        assertEquals("Lead", sent.getTeamInfoDataMessage(0).getNickName());
        assertEquals(120.25, sent.getTeamInfoDataMessage(0).getLongitude(), 0);
    }

    @Test
    public void settingsAreWrittenAndUserSettingsReadBack() throws Exception {
        // Four writes are queued in the order bike, page, unit and user, so the user write is
        // expected as the peer's fourth logged request, data(3).
        manager.writeBikeInformation(com.melnevel.blelib.bean.Config.bike_msg.newBuilder().setWheelDia(2100).build());
        manager.writePage(com.melnevel.blelib.bean.Config.page_msg.newBuilder().setPageIndex(1).build());
        manager.writeUnit(com.melnevel.blelib.bean.Config.unit_msg.newBuilder().build());
        user_data_msg user = user_data_msg.newBuilder().setAge(40).setWeight(70).build();
        manager.writeUserInformation(user);
        // Each write has its own confirmation key, so all four are checked separately.
        assertTrue(awaitResult("bikeWritten"));
        assertTrue(awaitResult("pageWritten"));
        assertTrue(awaitResult("unitWritten"));
        assertTrue(awaitResult("userWritten"));

        // The reply reuses the sent user config with its operation switched to SEND, so reading
        // back returns age 40 and weight 70.
        peer.answer(Common.service_type_index.enum_SERVICE_TYPE_INDEX_CONFIG_VALUE,
                com.melnevel.blelib.bean.Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_SEND_VALUE,
                com.melnevel.blelib.bean.Config.config_msg.parseFrom(data(3)).toBuilder()
                        .setConfigOperateType(com.melnevel.blelib.bean.Config.CONFIG_OPERATE_TYPE.enum_CONFIG_OPERATE_TYPE_SEND)
                        .build().toByteArray());
        manager.readUserInformation();
        user_data_msg read = awaitResult("user");
        assertEquals(40, read.getAge());
        assertEquals(70, read.getWeight());
    }

    @Test
    public void malformedStatusReplyIsReportedAsNoStatus() throws Exception {
        peer.answer(DEV_STATUS, DevStatus.DEV_STATUS_OPERATE_TYPE.enum_DEV_STATUS_OPERATE_TYPE_SEND_VALUE, new byte[]{(byte) 0xFF, 1, 2});

        manager.readDeviceStatus();

        DevStatus.dev_status_msg status = awaitResult("status");
        // A payload that doesn't parse still yields a status callback, holding a message whose
        // operation is NONE.
        assertEquals(DevStatus.DEV_STATUS_OPERATE_TYPE.enum_DEV_STATUS_OPERATE_TYPE_NONE, status.getOpType());
    }

    @Test
    public void unansweredCommandTimesOut() throws Exception {
        // Replaces the status reply with operation 0 and no payload, and the test then expects the
        // read to time out.
        peer.answer(DEV_STATUS, 0, null);

        manager.readDeviceStatus();

        // The timeout callback names the command that went unanswered.
        assertEquals(WriteCommand.ReadDeviceStatus, awaitResult("timeout"));
        // After the timeout the manager is idle again and can take another command.
        assertEquals(WriteCommand.IDLE, manager.getCurrentTaskStatus());
    }

    @Test
    public void dfuUpgradeIsHandedToTheDfuService() {
        Application app = RuntimeEnvironment.getApplication();
        // No connection is needed here: the static helper hands the job to the given DFU service
        // by starting it.
        IGPDeviceManager.Companion.upgradeByDFU(app, "/sdcard/fw.zip", Dfu.class, null, "AA:BB:CC:DD:EE:01", "BB570");

        Intent intent = shadowOf(app).getNextStartedService();
        // The started intent targets the Dfu class below and carries the address and file path
        // under the DFU library's extra keys.
        assertEquals(Dfu.class.getName(), intent.getComponent().getClassName());
        assertEquals("AA:BB:CC:DD:EE:01", intent.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
        assertEquals("/sdcard/fw.zip", intent.getStringExtra(DfuBaseService.EXTRA_FILE_PATH));
    }

    /** The app's DFU service, as the initiator needs a concrete one. */
    public static class Dfu extends DfuBaseService {
        /**
         * DfuBaseService is abstract and requires a notification target, and this test needs none.
         */
        @Override
        protected Class<? extends Activity> getNotificationTarget() {
            return null;
        }
    }

    /**
     * Starts a cycling-data message with its service type and the given operation, ready for file
     * flags.
     */
    private static CyclingData.cycling_data_msg.Builder list(CyclingData.CYCLING_DATA_OPERATE_TYPE operation) {
        return CyclingData.cycling_data_msg.newBuilder()
                .setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_CYCLING_DATA).setCyclingDataOperateType(operation);
    }

    /** The protobuf bytes of the peer's n-th request (after its 20-byte frame). */
    private byte[] data(int n) {
        // The first 20 bytes of each recorded request are the frame, and the rest is the protobuf
        // message.
        byte[] request = peer.getRequests().get(n);
        return Arrays.copyOfRange(request, 20, request.length);
    }

    @SuppressWarnings("unchecked")
    private <T> T awaitResult(String name) throws Exception {
        // Returns as soon as the key appears. The caller names the expected type through T.
        awaitTrue(() -> got.containsKey(name));
        return (T) got.get(name);
    }

    /** Runs the main looper until the condition holds, for at most about ten seconds. */
    private static void awaitTrue(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Runs up to 500 rounds of 20 ms real sleep plus 50 ms of looper time. The final assert
        // checks the condition again, so a timeout fails with a message.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("condition not reached", condition.call());
    }
}
