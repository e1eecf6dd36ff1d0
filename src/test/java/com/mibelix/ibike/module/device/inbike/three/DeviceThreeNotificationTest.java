/*
 * Drives the notification settings screen with a simulated device linked and the needed
 * permissions granted, then checks what reaches the peer. One test turns call alerts on and fakes
 * a ringing call. Another turns text alerts on and delivers a two-part text as raw PDUs, and both
 * tests read back the peer's instruction message. A third turns text alerts off, reopens the
 * screen, and checks that the switch, the stored flag and the result code agree. Each toggle
 * passes through the opposite state, so a change is seen even if the switch already held the
 * target state.
 */
package com.mibelix.ibike.module.device.inbike.three;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.melnevel.blelib.bean.Common;
import com.melnevel.blelib.bean.Ins;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.DeviceJobs;
import com.mibelix.ibike.util.ShareUtils;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import peer.ThreePeer;

/** Call and text notifications switched on in the BB570's notification screen: a ringing call and a text are shown on the device. */
@RunWith(RobolectricTestRunner.class)
public class DeviceThreeNotificationTest {

    @Test
    public void aRingingCallIsSentToTheDeviceOnceCallNotificationsAreOn() throws Exception {
        ThreePeer bb570 = DeviceJobs.bb570(true);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS);
        DeviceThreeNotificationActivity screen = Robolectric.buildActivity(DeviceThreeNotificationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The first switch in the group list is the one used as the call switch.
        CompoundButton phone = (CompoundButton) DeviceThreeWifiTest.find(screen.findViewById(R.id.lv_group), CompoundButton.class, null);
        // Turning it off and then on makes its change listener fire even if the setting was
        // already on, because CompoundButton notifies only on an actual change.
        phone.setChecked(false);
        phone.setChecked(true);

        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // The ringing state comes with a number, and that number is expected in the message's
        // telephone field.
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING, "13700000000");

        Ins.ins_data_message call = Ins.ins_msg.parseFrom(DeviceJobs.await(bb570, Common.service_type_index.enum_SERVICE_TYPE_INDEX_INS_VALUE, -1)).getInsDataMsg();
        assertEquals("13700000000", call.getTelNum().toStringUtf8());
    }

    @Test
    public void aTwoPartTextReachesTheDeviceWhole() throws Exception {
        ThreePeer bb570 = DeviceJobs.bb570(true);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS);
        DeviceThreeNotificationActivity screen = Robolectric.buildActivity(DeviceThreeNotificationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The text switch is found by its row label rather than by its position.
        CompoundButton sms = row(screen.findViewById(R.id.lv_group), screen.getString(R.string.device_three_sms)).getSwitch();
        sms.setChecked(false);
        sms.setChecked(true);

        // Both parts arrive in one broadcast, in order, with the 3gpp format that the platform's
        // SMS parsing uses to decode the raw bytes.
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("format", "3gpp")
                .putExtra("pdus", new Object[]{part(1, "今晚七点西湖集合，"), part(2, "带好头灯和水壶")}));
        shadowOf(Looper.getMainLooper()).idle();

        Ins.ins_data_message text = Ins.ins_msg.parseFrom(DeviceJobs.await(bb570, Common.service_type_index.enum_SERVICE_TYPE_INDEX_INS_VALUE, -1)).getInsDataMsg();
        // Only the joined text of both parts passes, so forwarding each part alone would fail
        // here.
        assertEquals("今晚七点西湖集合，带好头灯和水壶", text.getContent());
    }

    @Test
    public void aTextNotificationTurnedOffStaysOffWhenTheScreenIsReopened() throws Exception {
        DeviceJobs.bb570(true);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS);
        DeviceThreeNotificationActivity first = Robolectric.buildActivity(DeviceThreeNotificationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        CompoundButton sms = row(first.findViewById(R.id.lv_group), first.getString(R.string.device_three_sms)).getSwitch();
        // Turning it on and then off ends in a real change to off, whatever the switch showed when
        // the screen opened.
        sms.setChecked(true);
        sms.setChecked(false); // the rider turns text notifications off
        // The first screen is left through its back handler before a fresh instance is built.
        first.back(null);

        ActivityController<DeviceThreeNotificationActivity> again = Robolectric.buildActivity(DeviceThreeNotificationActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(row(again.get().findViewById(R.id.lv_group), again.get().getString(R.string.device_three_sms)).getSwitch().isChecked());
        assertFalse(ShareUtils.getDeviceThreeMsgFlag(app));
        again.get().back(null);
        assertEquals("nothing changed on the screen", Activity.RESULT_CANCELED, shadowOf(again.get()).getResultCode());
    }

    /** The switch row showing this text. */
    private static QMUICommonListItemView row(View view, String text) {
        // Searches depth first and returns a matching row as soon as it is seen; otherwise it
        // searches each child in order. A null result means no row matched, and callers would then
        // fail on getSwitch.
        if (view instanceof QMUICommonListItemView && text.contentEquals(((QMUICommonListItemView) view).getText())) {
            return (QMUICommonListItemView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            QMUICommonListItemView found = row(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** One part of a two-part text from 13700000000 as the network delivers it: UCS-2, with its concatenation header. */
    private static byte[] part(int seq, String text) {
        // UTF-16BE gives two bytes per character here. The first part's nine characters make 18
        // bytes, and the second part's seven make 14.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        byte[] head = {0x00, 0x44, 0x0B, (byte) 0x81, 0x31, 0x07, 0x00, 0x00, 0x00, (byte) 0xF0, 0x00, 0x08,
                0x42, 0x10, 0x71, 0x21, 0x43, 0x65, 0x00};
        pdu.write(head, 0, head.length);
        // The user-data length counts the six header bytes plus the body: 24 for the first part
        // and 20 for the second.
        pdu.write(6 + body.length);
        // Both parts share this header except its last byte, which carries the part number passed
        // in.
        byte[] udh = {0x05, 0x00, 0x03, 0x2A, 0x02, (byte) seq};
        pdu.write(udh, 0, udh.length);
        pdu.write(body, 0, body.length);
        return pdu.toByteArray();
    }
}
