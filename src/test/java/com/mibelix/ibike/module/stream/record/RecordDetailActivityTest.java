package com.mibelix.ibike.module.stream.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.github.AAChartModel.AAChartCore.AAChartCreator.AAChartView;
import com.github.AAChartModel.AAChartCore.AAChartCreator.AASeriesElement;
import com.mibelix.ibike.R;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.message.SendMessageActivityTest;
import com.mibelix.ibike.module.stream.record.ui.RecordListsTest;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.ShareUtils;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** One's own uploaded ride opened from the record list: map, charts with the rider's heart zones, data table, 5 km segments. */
@RunWith(RobolectricTestRunner.class)
public class RecordDetailActivityTest {

    @Test
    public void aTwelveKilometreRideShowsItsDataHeartZonesAndDistanceSegments() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
            Application app = RuntimeEnvironment.getApplication();
            User me = new UserServiceImpl(app).getCurrentUser();
            // 12 km north at 18 km/h, a point every 20 s; heart 150 for the first half, 185 after
            StringBuilder track = new StringBuilder();
            StringBuilder extend = new StringBuilder();
            for (int i = 0; i <= 120; i++) {
                track.append(30 + i * 100 / 111195.0).append(",120,10,18000,").append(i <= 60 ? 150 : 185)
                        .append(",80,200,").append(i * 20).append(';');
                extend.append(i * 20).append(',').append(i * 100).append(",0;");
            }
            JSONObject up = RecordListsTest.post(server, "bk_uploadRecord", "ton", me.getToken(), "distance", "12000",
                    "duration", "2400", "avgSpeed", "18000", "maxSpeed", "20000", "track", track.toString(),
                    "track-extend", extend.toString());
            me.setAccountid(up.getJSONObject("record").getLong("accountId"));
            new UserManager(app).update(me);
            ShareUtils.setHeartSectionType(app, 1); // zones from a maximum of 200, as the zone screen saves them
            ShareUtils.setHeartSectionData1(app, 200);

            RecordDetailActivity activity = Robolectric.buildActivity(RecordDetailActivity.class,
                    new Intent(app, RecordDetailActivity.class).putExtra("streamId", up.getLong("streamId"))
                            .putExtra("friendId", me.getAccountid()).putExtra("sub", false)).setup().get();
            TextView total = activity.findViewById(R.id.distance);
            for (int i = 0; i < 200 && !"12.0".contentEquals(total.getText()); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            assertEquals("12.0", total.getText().toString());
            assertEquals("12.0", ((TextView) activity.findViewById(R.id.near_persion_detail_item_distance_value)).getText().toString());
            assertEquals("队长", ((TextView) activity.findViewById(R.id.near_persion_detail_item_name)).getText().toString());

            assertEquals("基于最大心率200(bpm)", ((TextView) activity.findViewById(R.id.record_heart_type)).getText().toString());
            AAChartView zones = activity.findViewById(R.id.record_chart_heartSection);
            String pie = Arrays.toString((Object[]) ((AASeriesElement) ((Object[]) zones.getOptions().series)[0]).data);
            // 61 of the 121 points at 150 (20'09" in 140-160), the rest at 185 (180-200)
            assertTrue(pie, pie.matches(".*'140-160', percentDes='20'09.{1,2}', y=50.*'180-200', percentDes='19'50.{1,2}', y=49.*"));

            RecyclerView segments = activity.findViewById(R.id.rv_list);
            assertEquals(4, segments.getAdapter().getItemCount()); // two 5 km, the last 2 km, the summary
        } finally {
            server.stop();
        }
    }
}
