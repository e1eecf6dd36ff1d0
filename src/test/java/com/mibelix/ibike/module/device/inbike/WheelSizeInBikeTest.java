/*
 * Drives the wheel-size screen against a simulated UART peer under Robolectric. The first test
 * connects the UART service to the peer, lets the screen encode a typed size, and checks the frame
 * written to the control channel's receive characteristic. It then feeds a reply notification and
 * expects a dialog. The second test needs no connection, because unparsable input is turned away
 * with a toast before anything is sent. Idling the main looper after the connection and after the
 * reply runs the posted callbacks that the assertions depend on.
 */
package com.mibelix.ibike.module.device.inbike;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Looper;
import android.widget.EditText;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.inbike.bean.BlueSingleton;
import com.mibelix.ibike.module.device.inbike.service.UartService;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import peer.BlePeer;

/** BB10 wheel size: the screen sends the size over the UART service's control channel and confirms the device's reply. */
@RunWith(RobolectricTestRunner.class)
public class WheelSizeInBikeTest {
    /**
     * Service holding both the written characteristic (…0002) and the notifying one (…0003) used
     * below; the peer must offer it for getService to return non-null.
     */
    private static final UUID CONTROL_SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca8e");

    @Test
    public void typedWheelSizeGoesToTheControlChannelAndTheReplyIsConfirmed() {
        Application app = RuntimeEnvironment.getApplication();
        // The grants and the enabled adapter come first so that initialize and connect run against
        // a usable adapter.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        UartService uart = Robolectric.buildService(UartService.class).create().get();
        // initialize runs before connect, and connect creates the GATT object fetched next as
        // element 0.
        uart.initialize();
        BlePeer peer = new BlePeer("BB10S");
        String mac = "AA:BB:CC:DD:EE:10";
        uart.connect(mac);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        // Services and notifiable characteristics are registered before notifyConnection so the
        // discovery that follows the connection finds them.
        for (BluetoothGattService service : peer.getServices()) {
            shadowGatt.addDiscoverableService(service);
        }
        for (BluetoothGattCharacteristic tx : peer.getNotifyingCharacteristics()) {
            shadowGatt.allowCharacteristicNotification(tx);
        }
        // Callbacks meant for the service now pass through the peer's wrapper.
        shadowGatt.setGattCallback(peer.wrap(shadowGatt.getGattCallback()));
        shadowGatt.notifyConnection(mac);
        // Runs the connection and discovery callbacks posted to the main looper before the screen
        // starts.
        shadowOf(Looper.getMainLooper()).idle();
        // The screen reaches the service through this singleton, so it is set before the activity
        // is built.
        BlueSingleton.getInstance().setUartService(uart);

        WheelSizeSetinBikeActivity activity = Robolectric.buildActivity(WheelSizeSetinBikeActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.wheel_size_edit)).setText("2096");
        activity.saveWheelSize(null);

        byte[] sent = shadowGatt.getLatestWrittenBytes();
        assertEquals(0xaa, sent[0] & 0xff);
        assertEquals(0x02, sent[2]); // set bike parameters
        // The size is little-endian in bytes 7 and 8: 2096 is 0x0830, so sent[7] is 0x30 and
        // sent[8] is 0x08, and 0x30 | 0x08 << 8 gives 48 + 2048 = 2096.
        assertEquals(2096, (sent[7] & 0xff) | ((sent[8] & 0xff) << 8));
        // The receive characteristic keeps the value last written to it, so equality shows the
        // frame went there and not to another characteristic.
        byte[] onControlRx = gatt.getService(CONTROL_SERVICE)
                .getCharacteristic(UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca8e")).getValue();
        assertArrayEquals("the command went to the control channel", sent, onControlRx);

        BluetoothGattCharacteristic controlTx = gatt.getService(CONTROL_SERVICE)
                .getCharacteristic(UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca8e"));
        // A reply starting with 0xaa and carrying 0x02 at index 2, the position the command byte
        // had in the sent frame.
        controlTx.setValue(new byte[]{(byte) 0xaa, (byte) 0xf1, 0x02, 0x00});
        // Delivered straight to the current callback, which is the peer's wrapper set above.
        shadowGatt.getGattCallback().onCharacteristicChanged(gatt, controlTx);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("the device's confirmation opens the success dialog", ShadowDialog.getLatestDialog());
    }

    @Test
    public void typedTextThatIsNoNumberIsRefusedWithTheRangeHint() {
        WheelSizeSetinBikeActivity activity = Robolectric.buildActivity(WheelSizeSetinBikeActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.wheel_size_edit)).setText(".");
        // "." cannot be parsed as a number, so the screen shows the toast giving the 1 to 2400
        // wheel-size range instead of sending anything.
        activity.saveWheelSize(null);
        assertEquals("轮径范围为1~2400，请正确输入", ShadowToast.getTextOfLatestToast());
    }
}
