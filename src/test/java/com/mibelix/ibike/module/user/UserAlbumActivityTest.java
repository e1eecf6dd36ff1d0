/*
 * Checks the album screens against a local BackendServer. Photos posted with a ride show in
 * UserAlbumActivity newest first. A refresh of one rider's album leaves another rider's album,
 * opened meanwhile, showing only his photos. Pulling the footer of an empty MyAlbumsActivity asks
 * for the first page again. Each test posts its data through UserServiceImpl or
 * MessageCentreTest.post, opens the screen with a friendId extra where one is needed, and polls
 * with the local waitFor.
 */
package com.mibelix.ibike.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.message.MessageCentreTest;
import com.mibelix.ibike.module.message.SendMessageActivityTest;
import com.mibelix.ibike.module.user.bean.Album;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A rider's album: the photos posted with their rides, opened as the profile opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class UserAlbumActivityTest {

    @Test
    public void postedPhotosShowInTheAlbumNewestFirst() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
            Application app = RuntimeEnvironment.getApplication();
            String ton = new UserServiceImpl(app).getCurrentUser().getToken();
            // The parameters match a ride post: the ton token, stream id 1, a body, and photo URLs
            // joined by a comma.
            List<RequestParameter> post = new ArrayList<>(); // as PublishCircleActivity posts a ride's photos
            post.add(new RequestParameter("ton", ton));
            post.add(new RequestParameter("streamId", "1"));
            post.add(new RequestParameter("body", "环湖"));
            post.add(new RequestParameter("photos", "http://pics/a.jpg,http://pics/b.jpg"));
            Object[] reply = new Object[1];
            // The handler runs on the main looper, so the reply arrives only while waitFor idles
            // it.
            new UserServiceImpl(app).uploadImageText(post, new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    reply[0] = msg.obj;
                }
            });
            waitFor(() -> reply[0] != null);
            // The reply's streamContent.accountId is the poster's id and becomes the album's
            // friendId extra.
            long accountId = new JSONObject(String.valueOf(reply[0])).getJSONObject("streamContent").getLong("accountId");

            UserAlbumActivity activity = Robolectric.buildActivity(UserAlbumActivity.class,
                    new Intent().putExtra("friendId", accountId)).setup().get();
            RecyclerView list = activity.findViewById(R.id.rv_user_album);
            waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2);
            List<?> photos = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
            // The post listed a then b, and the album shows b first, so the later photo of a post
            // counts as the newer one.
            assertEquals("http://pics/b.jpg", ((Album) photos.get(0)).getPhotoUrl());
            assertEquals("http://pics/a.jpg", ((Album) photos.get(1)).getPhotoUrl());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aSecondRidersAlbumOpenedDuringARefreshShowsOnlyHisPhotos() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            String[] lin = MessageCentreTest.rider(server, "13700000051", "小林");
            String[] jie = MessageCentreTest.rider(server, "13700000052", "阿杰"); // no photos posted
            MessageCentreTest.signIn(lin);
            MessageCentreTest.post("stream_updateStreamContent", "ton", lin[0], "streamId", "1", "body", "环湖",
                    "photos", "http://pics/a.jpg,http://pics/b.jpg");

            UserAlbumActivity first = Robolectric.buildActivity(UserAlbumActivity.class,
                    new Intent().putExtra("friendId", Long.parseLong(lin[1]))).setup().get();
            RecyclerView firstList = first.findViewById(R.id.rv_user_album);
            waitFor(() -> ((BaseQuickAdapter<?, ?>) firstList.getAdapter()).getData().size() == 2);
            // getAlbum(-1) starts a refresh of 小林's album without waiting for it, so 阿杰's album
            // opens while that refresh is still pending.
            first.getAlbum(-1); // a refresh, still under way when his album opens
            UserAlbumActivity second = Robolectric.buildActivity(UserAlbumActivity.class,
                    new Intent().putExtra("friendId", Long.parseLong(jie[1]))).setup().get();
            RecyclerView secondList = second.findViewById(R.id.rv_user_album);
            // The expected result is an empty list, so the loop stops after 80 rounds (about 2 s)
            // instead of 400; it ends earlier only if photos arrive.
            for (int i = 0; i < 80 && ((BaseQuickAdapter<?, ?>) secondList.getAdapter()).getData().isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
                Thread.sleep(25);
            }
            assertEquals(0, ((BaseQuickAdapter<?, ?>) secondList.getAdapter()).getData().size());
            assertEquals(2, ((BaseQuickAdapter<?, ?>) firstList.getAdapter()).getData().size());
        } finally {
            server.stop();
        }
    }

    @Test
    public void pullingTheFooterOfAnEmptyAlbumAsksForTheFirstPhotos() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
            MyAlbumsActivity activity = Robolectric.setupActivity(MyAlbumsActivity.class);
            // The loading dialog closes once the first page's reply is handled; this account has
            // posted nothing, so the page is empty.
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the first, empty page arrives
            assertEquals(0, activity.albumsView.getCount());
            // A footer pull on an empty list must ask for page one again, which shows as the
            // loading dialog reopening at once.
            activity.onFooterRefresh(activity.pullToRefreshView);
            assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the first page is asked for again
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals(0, activity.albumsView.getCount());
        } finally {
            server.stop();
        }
    }

    /**
     * Up to 400 rounds of 25 ms on both the looper clock and real time, about 10 s in all; it
     * returns without failing, leaving the caller's assertions to report a timeout.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
            Thread.sleep(25);
        }
    }
}
