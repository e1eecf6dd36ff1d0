package com.mibelix.ibike.module.device.inbike.bb50;

import static com.mibelix.ibike.module.device.DeviceJobs.await;
import static com.mibelix.ibike.module.device.DeviceJobs.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.DeviceJobs;
import com.mibelix.ibike.module.device.inbike.bbx.BbxFamilyBindSyncTest;
import com.mibelix.ibike.module.stream.record.ui.RecordListsTest;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.ShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import peer.BbxPeer;

/** BB50's device settings: heart-rate alarm, FTP and altitude read from the device; an FTP and an alarm set on it, out-of-range ones refused. */
@RunWith(RobolectricTestRunner.class)
public class BB50DeviceSettingsTest {
    private static final String MAC = "AA:BB:CC:DD:EE:53";

    @Test
    public void theDevicesValuesAreShownAndAnFtpAndAHeartRateAlarmInRangeSetOnIt() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            Application app = DeviceJobs.signedIn(server);
            BbxPeer peer = new BbxPeer(50000045L);
            peer.switches.put(0x13, 160); // heart-rate alarm
            peer.ftp = ShareUtils.getFtpNumber(); // as the app holds it: no FTP sync to the device
            peer.altitude = -12;
            Activity bind = BB50BindSyncTest.open(app, MAC);
            BbxFamilyBindSyncTest.link(peer, MAC);
            await(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
            await(() -> peer.requests.stream().anyMatch(r -> r[2] == 0x08 && r[3] == 0x05));

            click(bind, "ToDeviceSet");
            Activity settings = Robolectric.buildActivity(BB50DeviceSettingsActivity.class, shadowOf(bind).getNextStartedActivity()).setup().get();
            TextView ftp = settings.findViewById(R.id.setting_ftp_value), alarm = settings.findViewById(R.id.setting_heart_alarm_value);
            await(() -> "-12".equals(((TextView) settings.findViewById(R.id.setting_altitude_value)).getText().toString()));
            assertEquals("160", alarm.getText().toString());
            assertEquals(String.valueOf(peer.ftp), ftp.getText().toString());

            enter(settings, "SetFtp", "400"); // above 350: refused
            enter(settings, "SetHeartAlarm", "20"); // below 30: refused
            assertTrue(peer.requests.stream().noneMatch(r -> r[2] == 0x04 && (r[3] == 0x44 || r[3] == 0x13)));

            enter(settings, "SetFtp", "250");
            await(() -> peer.ftp == 250 && "250".equals(ftp.getText().toString()));
            String ton = new UserServiceImpl(app).getCurrentUser().getToken();
            await(() -> RecordListsTest.post(server, "user_getMySportInfo", "ton", ton).getJSONObject("accountSportInfo").getInt("ftp") == 250);
            assertEquals(250, ShareUtils.getFtpNumber());
            enter(settings, "SetHeartAlarm", "175");
            await(() -> peer.switches.get(0x13) == 175 && "175".equals(alarm.getText().toString()));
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
