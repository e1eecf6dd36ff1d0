/*
 * Drives DeviceFtmsOperateActivity against a shadow trainer built from FtmsPeer plus a write-only
 * UART service. After connecting through BleManager, the test pushes one indoor bike data
 * notification straight into the GATT callback and reads the power and speed texts. It then checks
 * two outgoing paths: the add button writes a resistance frame to the UART receive characteristic,
 * and the target power dialog writes to the FTMS control point. Each check reads the
 * characteristic's last stored value, so it sees only the latest write.
 */
package com.mibelix.ibike.module.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.inbike.three.DeviceThreeWifiTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

import peer.FtmsPeer;

/** FTMS trainer control: live power and speed from the trainer, resistance steps and a typed target power sent to it. */
@RunWith(RobolectricTestRunner.class)
public class FtmsControlTest {

    @Test
    public void theTrainersValuesShowAndResistanceAndTargetPowerAreSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.BLUETOOTH_CONNECT, android.Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BleManager.getInstance().init(app);
        String mac = "AA:BB:CC:DD:EE:27";
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setName("FTMS-02");
        BleDevice[] connected = new BleDevice[1];
        BleManager.getInstance().connect(mac, new BleGattCallback() {
            public void onStartConnect() { }
            public void onConnectFail(BleDevice d, BleException e) { }
            public void onConnectSuccess(BleDevice d, BluetoothGatt g, int status) {
                connected[0] = d;
            }
            public void onDisConnected(boolean active, BleDevice d, BluetoothGatt g, int status) { }
        });
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        FtmsPeer trainer = new FtmsPeer();
        BluetoothGattService ftms = trainer.getService();
        // Relies on the peer listing bike data first and the control point second.
        BluetoothGattCharacteristic bikeData = trainer.getNotifyingCharacteristics().get(0);
        BluetoothGattCharacteristic controlPoint = trainer.getNotifyingCharacteristics().get(1);
        // A UART service with one write characteristic sits beside the FTMS service, and the
        // resistance step is expected to be written there rather than to the control point.
        BluetoothGattService uart = service(UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"));
        BluetoothGattCharacteristic uartRx = characteristic(uart, UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"),
                BluetoothGattCharacteristic.PROPERTY_WRITE);
        // Notifications are allowed on the two FTMS characteristics only; the test checks just
        // writes on the UART one.
        shadowGatt.allowCharacteristicNotification(bikeData);
        shadowGatt.allowCharacteristicNotification(controlPoint);
        shadowGatt.addDiscoverableService(ftms);
        shadowGatt.addDiscoverableService(uart);
        shadowGatt.notifyConnection(mac);
        // Idling runs the queued connect callbacks, so connected[0] is filled before the intent is
        // built.
        shadowOf(Looper.getMainLooper()).idle();

        // as the power-meter list opens it for an FTMS trainer
        Intent intent = new Intent(app, DeviceFtmsOperateActivity.class).putExtra("bleDevice", connected[0]);
        DeviceFtmsOperateActivity activity = Robolectric.buildActivity(DeviceFtmsOperateActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // indoor bike data: flags, speed 25.00 km/h (0.01), cadence, power 180 W
        bikeData.setValue(new byte[]{0x44, 0x00, (byte) 0xc4, 0x09, 0x50, 0x00, (byte) 0xb4, 0x00});
        // Calls the app's GATT callback directly, as the shadow would on a notification, so the
        // peer does not have to send anything.
        shadowGatt.getGattCallback().onCharacteristicChanged(gatt, bikeData);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("180", ((TextView) activity.findViewById(R.id.tv_power_value)).getText().toString());
        // The speed text shows the raw hundredths value 2500, not 25.00.
        assertEquals("2500", ((TextView) activity.findViewById(R.id.tv_speed_value)).getText().toString());

        activity.findViewById(R.id.img_add).performClick(); // one step more resistance: 70 - 1 on the trainer's UART
        shadowOf(Looper.getMainLooper()).idle();
        // uartRx.getValue() holds the last bytes written, so this compares the frame sent for this
        // single click.
        assertArrayEquals(new byte[]{0x44, 0x02, 0x05, 0x45}, uartRx.getValue());

        activity.findViewById(R.id.tv_write).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming while the field is empty is expected to raise the 请输入数值 toast.
        DeviceThreeWifiTest.find(dialog.getWindow().getDecorView(), TextView.class, "确定").performClick(); // nothing typed
        assertEquals("请输入数值", ShadowToast.getTextOfLatestToast());
        ((EditText) DeviceThreeWifiTest.find(dialog.getWindow().getDecorView(), EditText.class, null)).setText("150");
        DeviceThreeWifiTest.find(dialog.getWindow().getDecorView(), TextView.class, "确定").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the opcode, 150 W is written as a 16-bit little-endian value: 150 = 0x0096, so the
        // low byte 0x96, written as (byte) 150, comes first, then 0x00.
        assertArrayEquals("set target power (0x05), 150 W", new byte[]{0x05, (byte) 150, 0x00}, controlPoint.getValue());
    }

    private static BluetoothGattService service(UUID uuid) {
        return new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    }

    /**
     * Takes full UUIDs because the UART ids are not 16-bit values; the descriptor still uses the
     * 16-bit 0x2902 id.
     */
    private static BluetoothGattCharacteristic characteristic(BluetoothGattService service, UUID uuid, int properties) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        c.addDescriptor(new BluetoothGattDescriptor(uuid16(0x2902),
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(c);
        return c;
    }

    /**
     * For example, 0x2902 becomes 00002902-0000-1000-8000-00805f9b34fb.
     */
    private static UUID uuid16(int value) {
        return UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", value));
    }
}
