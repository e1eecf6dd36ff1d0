package com.mibelix.ibike.module.device.inbike.three;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.CompoundButton;

import com.melnevel.blelib.bean.Common;
import com.melnevel.blelib.bean.Ins;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.DeviceJobs;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import peer.ThreePeer;

/** Call notifications switched on in the BB570's notification screen: a ringing call is shown on the device. */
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
        CompoundButton phone = (CompoundButton) DeviceThreeWifiTest.find(screen.findViewById(R.id.lv_group), CompoundButton.class, null);
        phone.setChecked(false);
        phone.setChecked(true);

        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING, "13700000000");

        Ins.ins_data_message call = Ins.ins_msg.parseFrom(DeviceJobs.await(bb570, Common.service_type_index.enum_SERVICE_TYPE_INDEX_INS_VALUE, -1)).getInsDataMsg();
        assertEquals("13700000000", call.getTelNum().toStringUtf8());
    }
}
