/*
 * Gives a stream kudos through the app's own StreamServiceImpl as the signed-in rider, then opens
 * KudosActivity the way the app does and expects exactly one entry with the expected nickname.
 * Replies to the service and the list's load both arrive through the main looper, so waitFor
 * advances that looper while sleeping in real time until a condition holds.
 */
package com.mibelix.ibike.module.stream.kudo;

import static org.junit.Assert.assertEquals;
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
import com.mibelix.ibike.module.honor.bean.Kudos;
import com.mibelix.ibike.module.message.SendMessageActivityTest;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Who gave a post kudos, listed as the app opens it (type 0 with the post's streamId). */
@RunWith(RobolectricTestRunner.class)
public class KudosActivityTest {

    @Test
    public void aRiderWhoGaveKudosIsListed() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            // Service calls and the activity's requests both go to the test server.
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
            Application app = RuntimeEnvironment.getApplication();
            // The token of the signed-in rider, and streamId "5" to match the 5L extra the
            // activity is opened with.
            List<RequestParameter> kudos = new ArrayList<>();
            kudos.add(new RequestParameter("ton", new UserServiceImpl(app).getCurrentUser().getToken()));
            kudos.add(new RequestParameter("streamId", "5"));
            // A one-element array lets the anonymous Handler store the reply, since it cannot
            // assign a local variable.
            Object[] reply = new Object[1];
            new StreamServiceImpl(app).addStreamKudos(kudos, new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    reply[0] = msg.obj;
                }
            });
            // The Handler is on the main looper, so handleMessage only runs while waitFor idles
            // it; the reply's content is not checked.
            waitFor(() -> reply[0] != null);

            KudosActivity activity = Robolectric.buildActivity(KudosActivity.class,
                    new Intent().putExtra("type", 0).putExtra("streamId", 5L)).setup().get();
            BaseQuickAdapter<?, ?> list = (BaseQuickAdapter<?, ?>) ((RecyclerView) activity.findViewById(R.id.rv_list)).getAdapter();
            // The adapter fills only after the activity's request answers.
            waitFor(() -> list.getData().size() > 0);
            assertEquals(1, list.getData().size());
            assertEquals("队长", ((Kudos) list.getData().get(0)).getNickname());
        } finally {
            server.stop();
        }
    }

    /**
     * Up to 400 rounds of 25 ms of looper time plus 25 ms of real sleep, about ten seconds.
     * idleFor also runs delayed tasks whose time comes due. On timeout it returns quietly, leaving
     * the assertions that follow to report the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
            Thread.sleep(25);
        }
    }
}
