/*
 * Runs the route book flow end to end against a local BackendServer. The test uploads a route book
 * file by HTTP PUT, registers it under route 5 and opens RouteBookListInLine for that route. It
 * then clicks the listed book, lets RouteBookDetailActivity download it, answers the naming dialog
 * and checks the saved file on disk. The steps must run in this order, because each screen is
 * built from the intent the previous one started.
 */
package com.mibelix.ibike.module.route;

import static com.mibelix.ibike.module.team.TeamJobsTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import backend.BackendServer;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.message.SendMessageActivityTest;
import com.mibelix.ibike.module.routebook.RouteBookDetailActivity;
import com.mibelix.ibike.module.routebook.RouteBookDialogActivity;
import com.mibelix.ibike.module.routebook.RouteBookHelper;
import com.mibelix.ibike.module.routebook.bean.RouteBook;
import com.mibelix.ibike.module.stream.record.ui.RecordListsTest;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A route's route books listed from the back-end stand-in; one opened downloads its file, which is saved on the phone. */
@RunWith(RobolectricTestRunner.class)
public class RouteBookListInLineTest {

    @Test
    public void aRoutesBookIsListedDownloadedAndSavedOnThePhone() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
            Application app = RuntimeEnvironment.getApplication();
            RouteBook book = new RouteBook();
            book.setName("Climb");
            StringBuilder track = new StringBuilder();
            // 101 points 0.0009 degrees of latitude apart, about 100 m each, make 100 steps
            // totalling about 10 km, with altitude rising from 10 to 110.
            for (int i = 0; i <= 100; i++) {
                track.append(30 + i * 0.0009).append(",120.0,").append(10 + i).append(';');
            }
            book.setTracks(track.toString());
            book.setDistance(10000);
            // The book file is stored on the server under this path so that the registered bookUrl
            // can point at it.
            String url = server.baseUrl() + "pics/books/climb.rbx";
            HttpURLConnection put = (HttpURLConnection) new URL(url).openConnection();
            put.setRequestMethod("PUT");
            put.setDoOutput(true);
            try (OutputStream out = put.getOutputStream()) {
                out.write(book.toRbxString().getBytes(StandardCharsets.UTF_8));
            }
            // A 200 confirms the server stored the file before it is listed.
            assertEquals(200, put.getResponseCode());
            // routeId 5 matches the RouteId extra the list screen is opened with below.
            RecordListsTest.post(server, "route_addRoutebook", "ton", new UserServiceImpl(app).getCurrentUser().getToken(),
                    "routeId", "5", "routebookName", "Climb", "bookUrl", url, "distance", "10000");

            RouteBookListInLine list = Robolectric.buildActivity(RouteBookListInLine.class,
                    new Intent(app, RouteBookListInLine.class).putExtra("RouteId", 5L)).setup().get();
            ListView rows = list.findViewById(R.id.route_routebooklist_xlistview);
            ListAdapter books = ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
            for (int i = 0; i < 200 && books.getCount() == 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            assertEquals(1, books.getCount());
            shadowOf(rows).performItemClick(1); // the list's header row comes first
            Intent open = shadowOf(list).getNextStartedActivity();
            // The clicked row hands over the same url the book was registered with.
            assertEquals(url, open.getStringExtra("routeBookUrl"));

            RouteBookDetailActivity detail = Robolectric.buildActivity(RouteBookDetailActivity.class, open).setup().get();
            Intent name = null;
            // Retries the save click each round, for up to 200 rounds or about 5 s, until it
            // starts an activity.
            for (int i = 0; i < 200 && name == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
                click(detail, "保存路书"); // asks for a name once the file is downloaded
                name = shadowOf(detail).getNextStartedActivity();
            }
            assertEquals(RouteBookDialogActivity.class.getName(), name.getComponent().getClassName());
            // The dialog receives the book's name as read from the downloaded file.
            assertEquals("Climb", name.getStringExtra("routebookName"));
            shadowOf(Looper.getMainLooper()).idle();
            // The dialog's answer is delivered directly with alias Climb; the file is then read
            // back as Climb.rbx.
            shadowOf(detail).receiveResult(name, Activity.RESULT_OK, new Intent().putExtra("alias", "Climb"));
            // The expected toast is the app's Chinese success message for creating a route book.
            assertEquals("路书创建成功", ShadowToast.getTextOfLatestToast());
            // The first point written was 30 + 0 × 0.0009 = 30.0, then 120.0 and altitude 10, so
            // the saved track must begin 30.0,120.0,10.
            assertTrue(RouteBookHelper.getRbxRouteBookFromDisk(RouteBookHelper.getRouteBookPathFromFilename("Climb.rbx"))
                    .getTracks().startsWith("30.0,120.0,10"));
        } finally {
            server.stop();
        }
    }
}
