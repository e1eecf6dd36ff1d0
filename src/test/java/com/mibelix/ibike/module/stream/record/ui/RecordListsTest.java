package com.mibelix.ibike.module.stream.record.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.message.SendMessageActivityTest;
import com.mibelix.ibike.module.stream.adapter.StreamAdapter;
import com.mibelix.ibike.module.stream.bean.Stream;
import com.mibelix.ibike.module.team.TeamInfoActivity;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Uploaded records listed from the back-end stand-in: the rider's own, a followed rider's, a route's, an event's and a team's. */
@RunWith(RobolectricTestRunner.class)
public class RecordListsTest {

    @Test
    public void anUploadedRecordIsListedInItsRidersRouteEventAndTeamListsAndForTheRidersFollowers() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
            Application app = RuntimeEnvironment.getApplication();
            String ton = new UserServiceImpl(app).getCurrentUser().getToken();
            // another rider, whom the signed-in one follows, uploads a ride of 24 km on route 5, in event 9 and team 7
            String other = rider(server, "13800000000", "Ann");
            long ann = post(server, "bk_uploadRecord", "ton", other, "distance", "24000", "duration", "3600",
                    "avgSpeed", "24000", "routeId", "5", "activityId", "9", "teamId", "7")
                    .getJSONObject("record").getLong("accountId");
            post(server, "user_addFriend", "ton", ton, "friendId", String.valueOf(ann));

            RecordPersonActivity mine = Robolectric.buildActivity(RecordPersonActivity.class,
                    new Intent(app, RecordPersonActivity.class).putExtra("friendId", ann)).setup().get();
            RecyclerView rows = mine.findViewById(R.id.rv_record_person);
            awaitStreams(rows);
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 1080, 1920);
            assertEquals("24.0", ((TextView) rows.findViewById(R.id.tv_record_item_distance)).getText().toString());
            assertEquals("Ann", ((TextView) rows.findViewById(R.id.tv_record_item_user_name)).getText().toString());

            assertEquals("Ann", awaitStreams(list(Robolectric.buildActivity(RecordFriendActivity.class,
                    new Intent(app, RecordFriendActivity.class)).setup().get(), R.id.rv_record_friend))
                    .get(0).getSender().getNickname());
            assertEquals(24000, awaitStreams(list(Robolectric.buildActivity(RecordRouteActivity.class,
                    new Intent(app, RecordRouteActivity.class).putExtra("routeId", 5).putExtra("routeName", "Lake"))
                    .setup().get(), R.id.rv_record_route)).get(0).getRecord().getDistance());
            assertEquals(1, awaitStreams(list(Robolectric.buildActivity(RecordEventActivity.class,
                    new Intent(app, RecordEventActivity.class).putExtra("activityId", 9).putExtra("accountId", ann))
                    .setup().get(), R.id.rv_record_event)).size());

            assertEquals(1, awaitStreams(list(Robolectric.buildActivity(TeamInfoActivity.class,
                    new Intent(app, TeamInfoActivity.class).putExtra("teamId", 7)).setup().get(), R.id.rv_record_team)).size());
        } finally {
            server.stop();
        }
    }

    private static RecyclerView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static List<Stream> awaitStreams(RecyclerView list) throws InterruptedException {
        for (int i = 0; i < 200 && ((StreamAdapter) list.getAdapter()).getData().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return ((StreamAdapter) list.getAdapter()).getData();
    }

    /** Another rider, registered from another client; returns that client's token. */
    public static String rider(BackendServer server, String phone, String nickname) throws Exception {
        String ton = post(server, "setClient", "type", "android", "imei", phone).getJSONObject("token").getString("token");
        post(server, "sendVerifyCodeSMS", "ton", ton, "phoneNumber", phone);
        post(server, "registerPhone", "ton", ton, "phoneNumber", phone,
                "verifyCode", server.sentSmsCode(phone), "password", "pw", "nickname", nickname);
        return ton;
    }

    /** A form post to the stand-in, as another client would send it; returns the reply. */
    public static JSONObject post(BackendServer server, String method, String... pairs) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + method).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
