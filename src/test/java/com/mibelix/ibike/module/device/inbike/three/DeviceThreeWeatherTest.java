/*
 * Drives the BB570 weather screen against a local back-end and a peer that receives what the
 * screen writes. The first test publishes a four-day, four-hour forecast, grants location access
 * with GPS on, opens the screen and feeds it a GPS fix. It then waits for the frame sent to the
 * peer and for the list to fill. The second test turns GPS off, presses sync and checks that no
 * loading dialog is left showing. Posted work runs only when the main looper is idled by hand, so
 * each step that depends on it idles first.
 */
package com.mibelix.ibike.module.device.inbike.three;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.melnevel.blelib.bean.Back;
import com.melnevel.blelib.bean.Common;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.DeviceJobs;
import com.mibelix.ibike.module.device.inbike.three.adapter.DeviceThreeWeatherListAdapter;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.view.customview.LoadingDialog;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import peer.ThreePeer;

/** The BB570's weather screen: the forecast for the phone's place is listed and sent to the device. */
@RunWith(RobolectricTestRunner.class)
public class DeviceThreeWeatherTest {

    @Test
    public void theForecastForThePhonesPlaceIsListedAndSentToTheDevice() throws Exception {
        // Port 0 lets the server take any free port. The web-site helper is pointed at its base
        // URL so the weather request reaches it, and the finally block stops it even when an
        // assertion fails.
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            StringBuilder days = new StringBuilder();
            StringBuilder hours = new StringBuilder();
            // Builds four daily and four hourly entries, with a comma before every entry but the
            // first so both arrays are valid JSON. Day i has max 20+i and min 10+i; hour i has
            // temperature 15+i. Hour 0 therefore reads 15, the value the device frame must carry.
            for (int i = 0; i < 4; i++) {
                days.append(i == 0 ? "" : ",").append("{\"weatherIndex\":1,\"skyCon\":\"CLEAR_DAY\",\"tempMax\":2" + i + ",\"tempMin\":1" + i + ",\"rainProb\":10,\"date\":\"2026-12-1" + i + " 00:00\",\"dateUTC\":\"2026-12-1" + i + "\"}");
                hours.append(i == 0 ? "" : ",").append("{\"weatherIndex\":1,\"skyCon\":\"CLEAR_DAY\",\"temp\":1" + (5 + i) + ",\"rainProb\":5,\"datetime\":\"2026-12-10 1" + i + ":00\",\"datetimeUTC\":\"1" + i + ":00\",\"windDirection\":90,\"windSpeed\":3,\"press\":1013}");
            }
            server.publishWeather("{\"daily\":[" + days + "],\"hourly\":[" + hours + "],\"forecast_keypoint\":\"晴\"}");
            // Frames the screen writes are collected by this peer and read back through
            // DeviceJobs.await.
            ThreePeer bb570 = DeviceJobs.bb570(true);
            Context app = RuntimeEnvironment.getApplication();
            // Both location permissions and the enabled GPS provider are set before the screen is
            // built, so they are in place when it starts.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

            DeviceThreeWeatherActivity screen = Robolectric.buildActivity(DeviceThreeWeatherActivity.class).setup().get();
            // Runs everything queued during setup before the fix is simulated.
            shadowOf(Looper.getMainLooper()).idle();
            Location here = new Location(LocationManager.GPS_PROVIDER);
            here.setLatitude(30.25);
            here.setLongitude(120.17);
            here.setTime(System.currentTimeMillis());
            shadowOf(locations).simulateLocation(here);

            RecyclerView list = screen.findViewById(R.id.rv_list);
            // Blocks until the peer holds a frame of the BACK service type, then parses it as a
            // back message.
            Back.back_msg sent = Back.back_msg.parseFrom(DeviceJobs.await(bb570, Common.service_type_index.enum_SERVICE_TYPE_INDEX_BACK_VALUE, -1));
            DeviceJobs.await(() -> ((DeviceThreeWeatherListAdapter) list.getAdapter()).getData().size() == 5); // the day header and 4 hours
            // 15 is hour 0's temperature from the loop above.
            assertEquals(15, sent.getCurMsg().getCurTemperature());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aSyncWithTheGpsOffLeavesNoLoadingDialog() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Only GPS is switched off here; no location permission is granted in this test.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);

        DeviceThreeWeatherActivity screen = Robolectric.buildActivity(DeviceThreeWeatherActivity.class).setup().get();
        screen.findViewById(R.id.btn_weather_sync).performClick();
        // Idling after the click lets a dialog the sync opens, and any dismissal it posts, run
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();

        // Passes when no dialog was shown at all, and also when a loading dialog appeared but was
        // dismissed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof LoadingDialog && dialog.isShowing());
        }
    }
}
