/*
 * Signs a rider in against a local back-end, joins a team through the team dialog, and links a
 * simulated device that reports its own GPS position. With location permission granted and GPS
 * enabled, it opens the team location screen and feeds in a phone fix. It then waits for a team
 * info message at the peer and checks the rider's entry in it. The server is stopped even if a
 * step fails.
 */
package com.mibelix.ibike.module.device.inbike.three;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;

import backend.BackendServer;

import com.melnevel.blelib.bean.Common;
import com.melnevel.blelib.bean.DevStatus;
import com.melnevel.blelib.bean.TeamInfo;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.DeviceJobs;
import com.mibelix.ibike.module.ride.RideTeamLocationDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import peer.ThreePeer;

/** Team location on the BB570: the device's place is shared with the team, and the team's places come back to the device. */
@RunWith(RobolectricTestRunner.class)
public class DeviceThreeTeamLocationTest {

    @Test
    public void theTeamsPlacesAreSentToTheDevice() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            Context app = DeviceJobs.signedIn(server); // the rider "队长"
            // The team joined earlier: its key typed into the team dialog, which keeps it.
            RideTeamLocationDialogActivity join = Robolectric.buildActivity(RideTeamLocationDialogActivity.class).setup().get();
            ((EditText) join.findViewById(R.id.teamlocation_teamkey_value)).setText("100001");
            // Confirming the dialog is the only place this test sets the team up, and it must
            // happen before the device screen opens.
            DeviceJobs.click(join, "确定");
            assertEquals("100001", app.getSharedPreferences("team_location", Context.MODE_PRIVATE).getString("teamKey", null));
            ThreePeer bb570 = DeviceJobs.bb570(true);
            // The device reports the same point as the phone fix below, so either source gives a
            // longitude near 120.17.
            bb570.answer(Common.service_type_index.enum_SERVICE_TYPE_INDEX_DEV_STATUS_VALUE, DevStatus.DEV_STATUS_OPERATE_TYPE.enum_DEV_STATUS_OPERATE_TYPE_SEND_VALUE,
                    DevStatus.dev_status_msg.newBuilder().setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_DEV_STATUS)
                            .setOpType(DevStatus.DEV_STATUS_OPERATE_TYPE.enum_DEV_STATUS_OPERATE_TYPE_SEND)
                            .setDevGpsMsg(DevStatus.dev_gps_massage.newBuilder().setLatitude(30.25).setLongitude(120.17)).build().toByteArray());
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            // GPS is enabled and permission is granted before the screen opens, so it can ask for
            // updates as it starts.
            shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

            Robolectric.buildActivity(DeviceThreeTeamLocationActivity.class).setup();
            shadowOf(Looper.getMainLooper()).idle();
            Location here = new Location(LocationManager.GPS_PROVIDER);
            here.setLatitude(30.25);
            here.setLongitude(120.17);
            here.setTime(System.currentTimeMillis());
            // The simulated fix is delivered to the location listeners the screen registered.
            shadowOf(locations).simulateLocation(here);

            TeamInfo.team_info_data_msg rider = TeamInfo.team_info_msg.parseFrom(
                    DeviceJobs.await(bb570, Common.service_type_index.enum_SERVICE_TYPE_INDEX_TEAM_INFO_VALUE, -1)).getTeamInfoDataMessage(0);
            // Only the first character of the signed-in rider's name is expected as the nickname.
            assertEquals("队", rider.getNickName());
            // A tolerance of 0.01° lets small conversions of 120.17 still pass.
            assertEquals(120.17, rider.getLongitude(), 0.01);
        } finally {
            server.stop();
        }
    }
}
