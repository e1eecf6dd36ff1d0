package com.mibelix.ibike.module.device.inbike.bb50;

import static com.mibelix.ibike.module.device.DeviceJobs.await;
import static com.mibelix.ibike.module.device.DeviceJobs.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.device.DeviceJobs;
import com.mibelix.ibike.module.device.inbike.bbx.BBXWheelSizeSetActivity;
import com.mibelix.ibike.module.stream.record.ui.RecordListsTest;
import com.mibelix.ibike.util.ShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import peer.BbxPeer;

/** BB50's device settings, opened from the device service's notification: heart-rate alarm, FTP and altitude read from the device, the app's FTP written to it; an FTP (also to the back-end) and an alarm set on it, out-of-range ones refused. */
@RunWith(RobolectricTestRunner.class)
public class BB50DeviceSettingsTest {
    private static final String MAC = "AA:BB:CC:DD:EE:53";

    @Test
    public void fromTheNotificationTheDevicesValuesAreShownTheAppsFtpWrittenAndValuesInRangeSetOnIt() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            Application app = DeviceJobs.signedIn(server);
            BbxPeer peer = new BbxPeer(50000045L);
            peer.switches.put(0x13, 160); // heart-rate alarm
            peer.ftp = 200; // the app holds its default, 150: its own is written to the device
            peer.altitude = -12;
            // a rider with a home city taps the device service's notification
            UserManager users = new UserManager(app);
            User me = users.getCurrentUser();
            me.setAccountid(RecordListsTest.post(server, "user_getUserInfo", "ton", me.getToken()).getJSONObject("user").getLong("accountId"));
            me.setCityId(2);
            users.update(me);
            Robolectric.buildActivity(BB50DeviceLaunchActivity.class, new Intent(app, BB50DeviceLaunchActivity.class)
                    .putExtra("type", "BB50").putExtra("name", "BB50").putExtra("mac", MAC)).setup();
            Intent open;
            do open = shadowOf(app).getNextStartedActivity(); // the main screen first, unless it is open
            while (!BB50BindInActivity.class.getName().equals(open.getComponent().getClassName()));
            Activity bind = BB50BindSyncTest.connected(BB50BindSyncTest.open(app, MAC, open), peer, MAC);

            click(bind, "设备设置");
            Activity settings = Robolectric.buildActivity(BB50DeviceSettingsActivity.class, shadowOf(bind).getNextStartedActivity()).setup().get();
            TextView ftp = settings.findViewById(R.id.setting_ftp_value), alarm = settings.findViewById(R.id.setting_heart_alarm_value);
            await(() -> "-12".equals(((TextView) settings.findViewById(R.id.setting_altitude_value)).getText().toString()));
            assertEquals("160", alarm.getText().toString());
            await(() -> peer.ftp == 150 && "150".equals(ftp.getText().toString()) && "已将ftp设置值更新至码表".equals(ShadowToast.getTextOfLatestToast()));

            int sent = peer.requests.size();
            enter(settings, "设置FTP", "400"); // above 350: refused
            enter(settings, "设置心率告警", "20"); // below 30: refused
            assertEquals("nothing sent", sent, peer.requests.size());

            enter(settings, "设置FTP", "250");
            await(() -> peer.ftp == 250 && "250".equals(ftp.getText().toString()));
            await(() -> RecordListsTest.post(server, "user_getMySportInfo", "ton", me.getToken()).getJSONObject("accountSportInfo").getInt("ftp") == 250);
            assertEquals(250, ShareUtils.getFtpNumber());
            enter(settings, "设置心率告警", "175");
            await(() -> peer.switches.get(0x13) == 175 && "175".equals(alarm.getText().toString()));

            click(bind, "设置轮径"); // the bind screen's wheel size entry
            assertEquals(BBXWheelSizeSetActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop();
        }
    }

    /** Opens the entry's dialog, types the value and confirms it. */
    private static void enter(Activity settings, String entry, String value) {
        click(settings, entry);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(value);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }
}
