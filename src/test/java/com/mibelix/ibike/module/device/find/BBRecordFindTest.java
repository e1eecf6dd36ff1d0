/*
 * Runs the BB10 lost-record screen end to end against a BackendServer and a UartFitPeer. Each test
 * signs a rider in, saves a bound BB10 whose MAC is the one link connects to, and gives the peer
 * one record. It links the app's UartService to the peer before the screen opens. The test then
 * polls the status line and the first row's button through await, clicking the button as its label
 * moves from receive to retrieve, and checks what reached the server or the row's status. The
 * server is stopped in finally, so a failed wait does not leave it running.
 */
package com.mibelix.ibike.module.device.find;

import static com.mibelix.ibike.module.device.DeviceJobs.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.DeviceJobs;
import com.mibelix.ibike.module.device.bean.DeviceInfo;
import com.mibelix.ibike.module.device.find.view.BBRecordFindActivity;
import com.mibelix.ibike.module.device.inbike.bean.BlueSingleton;
import com.mibelix.ibike.module.device.inbike.service.UartService;
import com.mibelix.ibike.module.device.inbike.utils.GibikeUtils;
import com.mibelix.ibike.module.ride.SportRecord;
import com.mibelix.ibike.util.DeviceUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothGatt;

import backend.BackendServer;
import peer.UartFitPeer;

/** BB10 lost records: the find screen unlocks the bound device, lists its records, receives one, converts it and uploads it. */
@RunWith(RobolectricTestRunner.class)
public class BBRecordFindTest {
    /**
     * Shared by the saved device and the UART connection, so the screen's bound device is the same
     * peer that link connects to.
     */
    private static final String MAC = "AA:BB:CC:DD:EE:10";

    @Test
    public void aLostRecordIsListedReceivedConvertedAndUploaded() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            Application app = DeviceJobs.signedIn(server);
            // Its serial, 10000042, must come back as the uploaded record's sn and also names the
            // directory of the converted XML.
            DeviceUtil.saveDevice(app, new DeviceInfo(7L, "10000042", MAC, "BB10", "BB10", 0L)); // the bound BB10
            UartFitPeer peer = new UartFitPeer();
            peer.addRecord(999970000L, DeviceJobs.ride());
            // Linked before the screen is built, so the UART service is already connected and
            // stored in BlueSingleton when the screen starts.
            link(peer);

            // as the BB10 bind screens open it
            BBRecordFindActivity find = Robolectric.buildActivity(BBRecordFindActivity.class).setup().get();
            TextView status = find.findViewById(R.id.record_status_text_view);
            await(() -> "一共有1条记录".contentEquals(status.getText()));
            RecyclerView list = find.findViewById(R.id.record_recycler_view);
            // The row's button reads receive only once the listed record has reached the row.
            // Until then, button returns a detached placeholder.
            await(() -> "接收".contentEquals(button(list).getText()));
            button(list).performClick(); // receive
            await(() -> "找回".contentEquals(button(list).getText()));
            button(list).performClick(); // upload
            // Polls the server until exactly one record has been uploaded, then reads that record.
            await(() -> DeviceJobs.uploadedRecords(server).length() == 1);

            JSONObject uploaded = DeviceJobs.uploadedRecords(server).getJSONObject(0);
            assertEquals("10000042", uploaded.getString("sn"));
            assertEquals("BB10", uploaded.getString("deviceType"));
            // The converted record is an XML file, named after the uploaded localRecordId, inside
            // the record directory for the device serial.
            String xml = GibikeUtils.getRecordDevicePathXml("10000042") + "sportRecord_" + uploaded.getString("localRecordId") + ".xml";
            assertEquals("the app's parse of the peer's FIT", 1500L, SportRecord.readRecordFromFile(xml, false).getDistance());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aRecordThatCannotBeConvertedIsMarkedAsFailed() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            Application app = DeviceJobs.signedIn(server);
            DeviceUtil.saveDevice(app, new DeviceInfo(7L, "10000042", MAC, "BB10", "BB10", 0L));
            UartFitPeer peer = new UartFitPeer();
            byte[] ride = DeviceJobs.ride();
            // Keeping only the first half of the FIT bytes leaves a file the conversion cannot
            // parse.
            peer.addRecord(999980000L, java.util.Arrays.copyOf(ride, ride.length / 2)); // a record cut short on the device
            link(peer);

            BBRecordFindActivity find = Robolectric.buildActivity(BBRecordFindActivity.class).setup().get();
            TextView status = find.findViewById(R.id.record_status_text_view);
            await(() -> "一共有1条记录".contentEquals(status.getText()));
            RecyclerView list = find.findViewById(R.id.record_recycler_view);
            await(() -> "接收".contentEquals(button(list).getText()));
            button(list).performClick(); // receive
            // The row may not be laid out yet, so a missing view holder just keeps the wait going;
            // the expected text is the row's parse-failure status.
            await(() -> list.findViewHolderForAdapterPosition(0) != null && "解析单条记录出错".contentEquals(
                    ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_record_status_text_view)).getText()));
        } finally {
            server.stop();
        }
    }

    /**
     * When no first row exists yet, returns a new detached Button with no text, so await
     * predicates that read its label keep polling instead of failing on null.
     */
    private static Button button(RecyclerView list) {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        return row == null ? new Button(list.getContext()) : row.itemView.findViewById(R.id.item_record_sync_btn);
    }

    /** The app's UART service connects to the peer, as the BB10 bind screens leave it. */
    private static void link(UartFitPeer peer) throws Exception {
        // Order matters here. The service connects first so its GATT can be fetched, services and
        // notifications are set before notifyConnection, and the peer wraps the app's callback so
        // that it sits between the shadow GATT and the service.
        UartService uart = Robolectric.buildService(UartService.class).create().get();
        uart.initialize();
        uart.connect(MAC);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        for (BluetoothGattService service : peer.getServices()) {
            shadowGatt.addDiscoverableService(service);
        }
        for (BluetoothGattCharacteristic tx : peer.getNotifyingCharacteristics()) {
            shadowGatt.allowCharacteristicNotification(tx);
        }
        shadowGatt.setGattCallback(peer.wrap(shadowGatt.getGattCallback()));
        shadowGatt.notifyConnection(MAC);
        // Drains the main looper, so callbacks posted during the connection have run before the
        // screen opens.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Registered only after the connection has been reported.
        BlueSingleton.getInstance().setUartService(uart);
    }
}
