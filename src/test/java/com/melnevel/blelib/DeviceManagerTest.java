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

import org.robolectric.RuntimeEnvironment;

import com.melnevel.blelib.bean.Common;
import com.melnevel.blelib.bean.CyclingData;
import com.melnevel.blelib.bean.DevStatus;
import com.melnevel.blelib.bean.TeamInfo;
import com.melnevel.blelib.bean.TeamInformationBean;
import com.melnevel.blelib.bean.WiFiData;
import com.melnevel.blelib.bean.Wifi;
import com.melnevel.blelib.device.computer.igs620.IGS620Version1;
import com.melnevel.blelib.parser.Parser;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothGatt;

import no.nordicsemi.android.dfu.DfuBaseService;

import peer.BlePeer;

/** IGPDeviceManager against the simulated peer: connect, then commands and their replies. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceManagerTest {
    private final BlePeer peer = new BlePeer("BB570");
    private IGPDeviceManager manager;
    private volatile boolean ready;
    private volatile DevStatus.dev_status_msg status;
    private volatile byte[] fitFile;
    private volatile Boolean fitFileIntact;
    private volatile List<WiFiData> wifiList;
    private volatile Boolean teamSent;
    private volatile Boolean callSent;
    private volatile WriteCommand timedOut;

    @Before
    public void connect() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:01");
        IGPBleManagerCallback callback = new IGPBleManagerCallback() {
            @Override
            public void onDeviceReady(BluetoothDevice d) {
                ready = true;
            }

            @Override
            public void onReadDeviceStatus(BluetoothDevice d, DevStatus.dev_status_msg message) {
                status = message;
            }

            @Override
            public void onReadActivityFitFileComplete(BluetoothDevice d, long id, byte[] file, boolean intact) {
                fitFileIntact = intact;
                fitFile = file;
            }

            @Override
            public void onReadWiFiList(BluetoothDevice d, List<WiFiData> list) {
                wifiList = list;
            }

            @Override
            public void onSendTeamInformation(BluetoothDevice d, boolean success) {
                teamSent = success;
            }

            @Override
            public void onSendPhoneCallIncomingNotification(BluetoothDevice d, boolean success) {
                callSent = success;
            }

            @Override
            public void onSendCommandTimeOut(BluetoothDevice d, WriteCommand command) {
                timedOut = command;
            }
        };
        manager = new IGPDeviceManager(app);
        manager.setIGPDeviceType(new IGS620Version1());
        manager.setGattCallbacks(callback);
        manager.setReceivedCallback(callback);
        manager.connect(device).enqueue();
        await(() -> !shadowOf(device).getBluetoothGatts().isEmpty());

        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        for (BluetoothGattService service : peer.getServices()) {
            shadowGatt.addDiscoverableService(service);
        }
        for (BluetoothGattCharacteristic tx : peer.getNotifyingCharacteristics()) {
            shadowGatt.allowCharacteristicNotification(tx);
        }
        shadowGatt.setGattCallback(peer.wrap(shadowGatt.getGattCallback()));
        shadowGatt.notifyConnection(device.getAddress());
        await(() -> ready);
    }

    @Test
    public void readDeviceStatusAsksThePeerAndDeliversItsReply() throws Exception {
        peer.answer(Common.service_type_index.enum_SERVICE_TYPE_INDEX_DEV_STATUS_VALUE,
                DevStatus.DEV_STATUS_OPERATE_TYPE.enum_DEV_STATUS_OPERATE_TYPE_SEND_VALUE,
                DevStatus.dev_status_msg.newBuilder()
                        .setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_DEV_STATUS)
                        .setOpType(DevStatus.DEV_STATUS_OPERATE_TYPE.enum_DEV_STATUS_OPERATE_TYPE_SEND)
                        .build().toByteArray());

        manager.readDeviceStatus();
        await(() -> status != null);

        assertEquals(DevStatus.DEV_STATUS_OPERATE_TYPE.enum_DEV_STATUS_OPERATE_TYPE_SEND, status.getOpType());
        byte[] request = peer.getRequests().get(0);
        assertEquals(Common.service_type_index.enum_SERVICE_TYPE_INDEX_DEV_STATUS_VALUE, request[1]);
    }

    @Test
    public void activityFitFileIsReadFromThePeer() throws Exception {
        byte[] fit = ProtocolTest.activityFit();
        long id = 1000000000L;
        peer.answer(Common.service_type_index.enum_SERVICE_TYPE_INDEX_CYCLING_DATA_VALUE,
                CyclingData.CYCLING_DATA_OPERATE_TYPE.enum_CYCLING_DATA_OPERATE_TYPE_FILE_SEND_VALUE,
                CyclingData.cycling_data_msg.newBuilder()
                        .setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_CYCLING_DATA)
                        .setCyclingDataOperateType(CyclingData.CYCLING_DATA_OPERATE_TYPE.enum_CYCLING_DATA_OPERATE_TYPE_FILE_SEND)
                        .addCyclingDataFileFlagMsg(CyclingData.cycling_data_file_flag_message.newBuilder().setTimestamp((int) id))
                        .setFileContent(ByteString.copyFrom(fit))
                        .build().toByteArray());

        manager.readActivityFitFile(id);
        await(() -> fitFile != null);

        assertTrue(fitFileIntact);
        assertArrayEquals(fit, fitFile);
        assertEquals(4, Parser.parseActivityFitFile(fitFile).getWaypoints().getCoords().size());
    }

    @Test
    public void wifiListIsReadFromThePeer() throws Exception {
        peer.answer(Common.service_type_index.enum_SERVICE_TYPE_INDEX_WIFI_VALUE,
                Wifi.WIFI_OPERATE_TYPE.enum_WIFI_OPERATE_TYPE_LIST_SEND_VALUE,
                Wifi.wifi_msg.newBuilder()
                        .setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_WIFI)
                        .setWifiOperateType(Wifi.WIFI_OPERATE_TYPE.enum_WIFI_OPERATE_TYPE_LIST_SEND)
                        .addWifiDataMsg(Wifi.wifi_data_message.newBuilder().setSsid("club"))
                        .build().toByteArray());

        manager.readWiFiList();
        await(() -> wifiList != null);

        assertEquals("club", wifiList.get(0).getSsid());
    }

    @Test
    public void teamInformationIsSentAndConfirmed() throws Exception {
        manager.sendTeamInformationData(Collections.singletonList(new TeamInformationBean("Lead", 30.5, 120.25, 1)));
        await(() -> teamSent != null);

        assertTrue(teamSent);
        byte[] request = peer.getRequests().get(0);
        TeamInfo.team_info_msg sent = TeamInfo.team_info_msg.parseFrom(Arrays.copyOfRange(request, 20, request.length));
        assertEquals("Lead", sent.getTeamInfoDataMessage(0).getNickName());
        assertEquals(120.25, sent.getTeamInfoDataMessage(0).getLongitude(), 0);
    }

    @Test
    public void phoneCallNotificationIsSentAndConfirmed() throws Exception {
        manager.sendPhoneCallIncomingNotification("Ann", "123", "calling", "12:00");
        await(() -> callSent != null);

        assertTrue(callSent);
        assertEquals(Common.service_type_index.enum_SERVICE_TYPE_INDEX_INS_VALUE, peer.getRequests().get(0)[1]);
    }

    @Test
    public void malformedStatusReplyIsReportedAsNoStatus() throws Exception {
        peer.answer(Common.service_type_index.enum_SERVICE_TYPE_INDEX_DEV_STATUS_VALUE,
                DevStatus.DEV_STATUS_OPERATE_TYPE.enum_DEV_STATUS_OPERATE_TYPE_SEND_VALUE, new byte[]{(byte) 0xFF, 1, 2});

        manager.readDeviceStatus();
        await(() -> status != null);

        assertEquals(DevStatus.DEV_STATUS_OPERATE_TYPE.enum_DEV_STATUS_OPERATE_TYPE_NONE, status.getOpType());
    }

    @Test
    public void unansweredCommandTimesOut() throws Exception {
        peer.answer(Common.service_type_index.enum_SERVICE_TYPE_INDEX_DEV_STATUS_VALUE, 0, null);

        manager.readDeviceStatus();
        await(() -> timedOut != null);

        assertEquals(WriteCommand.ReadDeviceStatus, timedOut);
        assertEquals(WriteCommand.IDLE, manager.getCurrentTaskStatus());
    }

    @Test
    public void dfuUpgradeIsHandedToTheDfuService() {
        Application app = RuntimeEnvironment.getApplication();
        IGPDeviceManager.Companion.upgradeByDFU(app, "/sdcard/fw.zip", Dfu.class, null, "BB570", "AA:BB:CC:DD:EE:01");

        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(Dfu.class.getName(), intent.getComponent().getClassName());
        assertEquals("AA:BB:CC:DD:EE:01", intent.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
        assertEquals("/sdcard/fw.zip", intent.getStringExtra(DfuBaseService.EXTRA_FILE_PATH));
    }

    /** The app's DFU service, as the initiator needs a concrete one. */
    public static class Dfu extends DfuBaseService {
        @Override
        protected Class<? extends Activity> getNotificationTarget() {
            return null;
        }
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("condition not reached", condition.call());
    }
}
