/*
 * Drives a ride recorded and uploaded through the app, against a local BackendServer, across the
 * record lists. The ride is not in a route list or an event list. Collecting it from the record
 * detail's more menu puts it in the collected list, and pinning then unpinning it leaves one
 * record in the rider's own list. The home screen's distance total then shows the ride's
 * kilometres. Several helpers are shared with other tests: empty waits for a list's empty text,
 * and post sends a form request to the server over plain HTTP. rider uses post to register another
 * client and returns its token.
 */
package com.mibelix.ibike.module.stream.record.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import com.mibelix.ibike.module.main.MainActivity;
import com.mibelix.ibike.module.mall.MallCouponTest;
import com.mibelix.ibike.module.stream.adapter.StreamAdapter;
import com.mibelix.ibike.module.stream.bean.Stream;
import com.mibelix.ibike.module.stream.record.DetailMoreDialog;
import com.mibelix.ibike.module.stream.record.RecordDetailActivity;
import com.mibelix.ibike.module.stream.record.RecordDetailActivityTest;
import com.mibelix.ibike.module.team.TeamJobsTest;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.PublicUtils;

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
import org.robolectric.shadows.ShadowToast;

/** A ride recorded and uploaded through the app, in the route, event and collected record lists. */
@RunWith(RobolectricTestRunner.class)
public class RecordListsTest {

    @Test
    public void aRecordedRideIsInNoRouteOrEventListAndIsListedAsCollectedOnceCollected() throws Exception {
        // Each test starts its own server and stops it in the finally block, so no state from this
        // test reaches the next.
        BackendServer server = BackendServer.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The ride is recorded, uploaded and shown in the rider's own list by the shared
            // helper. Its first row is the ride opened below.
            RecyclerView own = RecordDetailActivityTest.rideAndList(server, 30);
            long me = new UserServiceImpl(app).getCurrentUser().getAccountid();
            // Route 5 and event 9 are ids the ride was not recorded under, so both lists must come
            // back empty.
            empty(Robolectric.buildActivity(RecordRouteActivity.class, new Intent(app, RecordRouteActivity.class)
                    .putExtra("routeId", 5).putExtra("routeName", "Lake")).setup().get(), R.id.rv_record_route, R.string.record_route_data_empty);
            empty(Robolectric.buildActivity(RecordEventActivity.class, new Intent(app, RecordEventActivity.class)
                    .putExtra("activityId", 9).putExtra("accountId", me)).setup().get(), R.id.rv_record_event, R.string.record_event_data_empty);
            empty(Robolectric.buildActivity(RecordSubActivity.class).setup().get(), R.id.rv_record_sub, R.string.record_sub_data_empty);

            // Opens the detail of the own list's first row, the way a tap on that row would.
            RecordDetailActivity detail = Robolectric.buildActivity(RecordDetailActivity.class, RecordDetailActivityTest.openIntent(own, 0)).setup().get();
            // The distance text shows only once the detail has loaded, so the more icon is checked
            // after it.
            RecordDetailActivityTest.awaitText(detail, R.id.distance);
            assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_top_bar_right).getVisibility()); // the more icon shows
            detail.findViewById(R.id.iv_top_bar_right).performClick();
            Intent more = shadowOf(detail).getNextStartedActivityForResult().intent;
            DetailMoreDialog dialog = Robolectric.buildActivity(DetailMoreDialog.class, more).setup().get();
            dialog.findViewById(R.id.sub_stream).performClick(); // 收藏记录
            // The dialog's result code is handed to the detail as the result of its more request,
            // since Robolectric does not route results between activities by itself.
            shadowOf(detail).receiveResult(more, shadowOf(dialog).getResultCode(), null);
            // Polls up to 200 rounds of 25 ms for the collect toast, running main-looper work each
            // round.
            for (int i = 0; i < 200 && !"已收藏".equals(ShadowToast.getTextOfLatestToast()); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            List<Stream> collected = awaitStreams(Robolectric.buildActivity(RecordSubActivity.class).setup().get().findViewById(R.id.rv_record_sub));
            assertEquals(1, collected.size());
            // The collected entry must be the same stream as the ride in the rider's own list, not
            // a copy with a new id.
            assertEquals(((StreamAdapter) own.getAdapter()).getData().get(0).getStreamId(), collected.get(0).getStreamId());

            top(detail, "置顶记录", "已置顶");
            // Reopening the detail loads the record's state fresh from the server, so the more
            // menu's label shows whether the pin was kept.
            detail = Robolectric.buildActivity(RecordDetailActivity.class, RecordDetailActivityTest.openIntent(own, 0)).setup().get();
            RecordDetailActivityTest.awaitText(detail, R.id.distance);
            top(detail, "取消置顶", "已取消置顶"); // the reopened record is pinned
            List<Stream> records = awaitStreams(Robolectric.buildActivity(RecordPersonActivity.class, new Intent(app, RecordPersonActivity.class)
                    .putExtra("friendId", me)).setup().get().findViewById(R.id.rv_record_person));
            // Pinning and unpinning each go through the server, so a count of exactly one shows
            // neither action added or removed a record.
            assertEquals(1, records.size()); // pinning added no record, unpinning deleted none
            assertEquals(collected.get(0).getStreamId(), records.get(0).getStreamId());

            // the home card adds the ride's distance to the rider's totals
            int metres = records.get(0).getRecord().getDistance();
            assertTrue(metres > 0);
            // String.valueOf of the rounded double is the text the home card must show. If
            // doubleRound gives 1.5, the expected text is "1.5".
            String km = String.valueOf(PublicUtils.doubleRound(metres / 1000.0, 2));
            TextView home = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.tv_home_rank_distance);
            // Polls until the home card's distance text equals that string exactly.
            MallCouponTest.waitFor(() -> home.getText().toString().equals(km));
        } finally {
            server.stop();
        }
    }

    /** Taps the record's pin button in its more menu, which says label, and waits for the toast. */
    private static void top(RecordDetailActivity detail, String label, String toast) throws InterruptedException {
        // Opens the more menu and builds the dialog from the detail's started intent, since the
        // dialog is a separate activity.
        detail.findViewById(R.id.iv_top_bar_right).performClick();
        Intent more = shadowOf(detail).getNextStartedActivityForResult().intent;
        DetailMoreDialog dialog = Robolectric.buildActivity(DetailMoreDialog.class, more).setup().get();
        // The label shows the pin state before the tap: the first call expects the pin label and
        // the second expects the unpin label.
        assertEquals(label, ((TextView) dialog.findViewById(R.id.top_stream)).getText().toString());
        dialog.findViewById(R.id.top_stream).performClick();
        shadowOf(detail).receiveResult(more, shadowOf(dialog).getResultCode(), null);
        // Up to 200 rounds of 25 ms for the expected toast, then a hard assert, so a missing toast
        // fails here and not later.
        for (int i = 0; i < 200 && !toast.equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Waits for the list's empty text. */
    static void empty(Activity activity, int list, int text) throws InterruptedException {
        RecyclerView rows = activity.findViewById(list);
        // Each round runs main-looper work, waits, then measures and lays out the list at
        // 1080×1920. A RecyclerView creates its row views only on layout, so the empty text cannot
        // be found without that step.
        for (int i = 0; i < 200 && TeamJobsTest.find(rows, activity.getString(text)).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 1080, 1920);
        }
        // Exactly one view with the empty text, and no data rows in the adapter, so the empty view
        // comes from a load that returned nothing.
        assertEquals(1, TeamJobsTest.find(rows, activity.getString(text)).size());
        assertEquals(0, ((StreamAdapter) rows.getAdapter()).getData().size());
    }

    private static List<Stream> awaitStreams(RecyclerView list) throws InterruptedException {
        // Waits up to 200 rounds of 25 ms for the adapter to get data. After that it returns the
        // list as it stands, possibly empty, and the callers check the size.
        for (int i = 0; i < 200 && ((StreamAdapter) list.getAdapter()).getData().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return ((StreamAdapter) list.getAdapter()).getData();
    }

    /** Another rider, registered from another client; returns that client's token. */
    public static String rider(BackendServer server, String phone, String nickname) throws Exception {
        // The client's token is read from the token object inside the setClient reply. The same
        // token then carries the SMS request and the registration.
        String ton = post(server, "setClient", "type", "android", "imei", phone).getJSONObject("token").getString("token");
        post(server, "sendVerifyCodeSMS", "ton", ton, "phoneNumber", phone);
        // The verification code is read back from the server, which keeps the last code it sent to
        // each phone number.
        post(server, "registerPhone", "ton", ton, "phoneNumber", phone,
                "verifyCode", server.sentSmsCode(phone), "password", "pw", "nickname", nickname);
        return ton;
    }

    /** A form post to the stand-in, as another client would send it; returns the reply. */
    public static JSONObject post(BackendServer server, String method, String... pairs) throws Exception {
        StringBuilder form = new StringBuilder();
        // pairs holds keys and values in turn, so it needs an even length, or pairs[i + 1] runs
        // past the end. Only values are URL-encoded: ("a","1","b","x y") gives a=1&b=x+y.
        for (int i = 0; i < pairs.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + method).openConnection();
        // Turning output on makes HttpURLConnection send the form body as a POST.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // A reply that is not valid JSON makes the JSONObject constructor throw, and an HTTP error
        // status makes getInputStream throw, so either failure ends the calling test.
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
