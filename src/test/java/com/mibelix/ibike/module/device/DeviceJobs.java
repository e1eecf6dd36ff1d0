package com.mibelix.ibike.module.device;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmin.fit.BufferEncoder;
import com.garmin.fit.DateTime;
import com.garmin.fit.FileIdMesg;
import com.garmin.fit.RecordMesg;
import com.garmin.fit.SessionMesg;
import com.mibelix.ibike.R;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.device.bean.DeviceInfo;
import com.mibelix.ibike.module.device.service.DeviceThreeService;
import com.mibelix.ibike.module.device.service.IDeviceThreeService;
import com.mibelix.ibike.module.message.SendMessageActivityTest;
import com.mibelix.ibike.module.stream.record.bean.Record;
import com.mibelix.ibike.module.team.TeamJobsTest;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.DeviceUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.UnaryOperator;

import backend.BackendServer;
import peer.ThreePeer;

/** Test glue for the bike-computer jobs: a signed-in rider, Bluetooth on, clicks, waits and the back-end's records. */
public final class DeviceJobs {

    /** A rider signed in at the back-end stand-in, with Bluetooth on and allowed. */
    public static Application signedIn(BackendServer server) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
        SendMessageActivityTest.signIn(server);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        return app;
    }

    /** Clicks the screen's entry with this text (the layouts' onClick entries). */
    public static void click(Activity activity, String text) {
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                child.performClick();
                return;
            }
        }
        for (View word : TeamJobsTest.find(root, text)) { // an entry row that holds its word
            View row = word;
            while (row != root && !row.isClickable()) row = (View) row.getParent();
            if (row != root && text.contentEquals(((TextView) word).getText())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no entry " + text);
    }

    /** The peer accepts the app's connection to mac: it offers its services and notifies, its wrap sees the app's GATT callback. */
    public static void link(String mac, List<BluetoothGattService> services, List<BluetoothGattCharacteristic> notifying,
                            UnaryOperator<BluetoothGattCallback> wrap) throws Exception {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        await(() -> !shadowOf(device).getBluetoothGatts().isEmpty());
        ShadowBluetoothGatt gatt = shadowOf(shadowOf(device).getBluetoothGatts().get(0));
        for (BluetoothGattService service : services) {
            gatt.addDiscoverableService(service);
        }
        for (BluetoothGattCharacteristic tx : notifying) {
            gatt.allowCharacteristicNotification(tx);
        }
        gatt.setGattCallback(wrap.apply(gatt.getGattCallback()));
        gatt.notifyConnection(mac);
    }

    /**
     * A BB570 (SN 5700000001, at AA:BB:CC:DD:05:70) for DeviceThreeService, which is started as the app starts it and
     * bindable by the screens. bound: the BB570 as its bind screen stores it, which the service is told to connect and
     * the peer accepts; else it waits for link().
     */
    public static ThreePeer bb570(boolean bound) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Intent intent = new Intent(app, DeviceThreeService.class);
        IBinder binder = Robolectric.buildService(DeviceThreeService.class, intent).create().startCommand(0, 1).get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, DeviceThreeService.class), binder);
        ThreePeer bb570 = new ThreePeer("5700000001");
        if (bound) {
            DeviceUtil.saveDevice(app, new DeviceInfo(57, "5700000001", "AA:BB:CC:DD:05:70", "BB570", "BB570", 0));
            IDeviceThreeService.Stub.asInterface(binder).onConnect("BB570", "AA:BB:CC:DD:05:70", -60);
            link(bb570);
        }
        return bb570;
    }

    /** The BB570 accepts the app's connection, and has answered the app's first read (its serial number). */
    public static void link(ThreePeer bb570) throws Exception {
        link("AA:BB:CC:DD:05:70", bb570.getServices(), bb570.getNotifyingCharacteristics(), bb570::wrap);
        await(() -> !bb570.getRequests().isEmpty());
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The data of the last request of this main service (and operation, if not -1) the BB570 got, waiting for it. */
    public static byte[] await(ThreePeer bb570, int service, int operation) throws Exception {
        await(() -> bb570.request(service, operation) != null);
        return bb570.request(service, operation);
    }

    /** Waits for the record list's first row, then clicks its sync button. */
    public static void syncFirstRow(RecyclerView list) throws Exception {
        await(() -> list.findViewHolderForAdapterPosition(0) != null
                && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_record_sync_btn) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_record_sync_btn).performClick();
    }

    /** Whether the local record carries the id the back-end gave its upload. */
    public static boolean uploaded(Record record) {
        return record != null && record.getRecordId() != null && record.getRecordId() > 0;
    }

    /** The caller's records at the back-end, newest first. */
    public static JSONArray uploadedRecords(BackendServer server) throws Exception {
        String url = server.baseUrl() + "bk_getMyRecords?ton=" + new UserManager(RuntimeEnvironment.getApplication()).getCurrentUser().getToken();
        try (InputStream in = new URL(url).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("records");
        }
    }

    /** A FIT activity: four fixes a minute apart, 500 m each, and its session (1500 m in all). */
    public static byte[] ride() {
        BufferEncoder encoder = new BufferEncoder();
        FileIdMesg fileId = new FileIdMesg();
        fileId.setType(com.garmin.fit.File.ACTIVITY);
        encoder.write(fileId);
        for (int i = 0; i < 4; i++) {
            RecordMesg record = new RecordMesg();
            record.setTimestamp(new DateTime(1000000000L + 60L * i));
            record.setPositionLat((int) ((22.5 + 0.0045 * i) / 180.0 * 2147483648.0));
            record.setPositionLong((int) (114.0 / 180.0 * 2147483648.0));
            record.setDistance(500f * i);
            record.setSpeed(8.5f);
            encoder.write(record);
        }
        SessionMesg session = new SessionMesg();
        session.setTimestamp(new DateTime(1000000180L));
        session.setTotalDistance(1500f);
        session.setTotalTimerTime(180f);
        encoder.write(session);
        return encoder.close();
    }

    /** Runs the main looper until the condition holds, for at most about fifteen seconds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("condition not reached", condition.call());
    }
}
