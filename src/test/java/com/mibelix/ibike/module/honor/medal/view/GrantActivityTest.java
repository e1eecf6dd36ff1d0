/*
 * Checks medal grants. A medal is created on the server, a first checkMyMedals call records the
 * rider's starting set, the medal is then granted, and a second call must store it in ShareUtils'
 * grant list. GrantActivity then shows the grant date and the medal's release text. The second
 * test opens GrantMotorcadeActivity from extras alone, with no server. checkMyMedals waits on a
 * one-element flag until the service's handler runs.
 */
package com.mibelix.ibike.module.honor.medal.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import backend.BackendServer;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.mall.MallCouponTest;
import com.mibelix.ibike.module.mall.MallShoppingTest;
import com.mibelix.ibike.module.user.PersonInfoSetActivityTest;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.ShareUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A medal the back-end grants between two medal checks (as after a ride upload) is kept for the grant page, which shows it; a team honor's grant page. */
@RunWith(RobolectricTestRunner.class)
public class GrantActivityTest {

    @Test
    public void aNewlyGrantedMedalOpensTheGrantPage() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            PersonInfoSetActivityTest.signedInWithAccount(server);
            Application app = RuntimeEnvironment.getApplication();
            // The icon URL ties the server's medal to the stored grant and to the page's medalUrl
            // extra.
            String icon = server.baseUrl() + "pics/ring.png";
            // publish returns the new medal's id, which is used to grant it below.
            String medal = MallShoppingTest.publish(server, "addMedal", "medalType", "101", "medalName", "环湖赛完赛",
                    "releaseDesc", "完成环湖赛", "medalIcon", icon);
            checkMyMedals(app); // the first check keeps what the rider has: nothing
            assertEquals(0, ShareUtils.getGrantInfoAll(app).size());
            Thread.sleep(1100); // the next check asks for what came after this second
            MallShoppingTest.publish(server, "grantMedal", "medalId", medal);
            checkMyMedals(app);
            // The first stored grant must be the medal that was just granted.
            assertEquals(icon, ShareUtils.getGrantInfoAll(app).get(0).getMedalIcon());

            // Home opens the grant page with the new medal's icon.
            Intent grant = new Intent(app, GrantActivity.class).putExtra("grantType", 1).putExtra("medalUrl", icon);
            GrantActivity page = Robolectric.buildActivity(GrantActivity.class, grant).setup().get();
            // The description is the prefix character, today's date, a newline, then the medal's
            // release text.
            assertEquals("于" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "\n完成环湖赛",
                    ((TextView) page.findViewById(R.id.grant_desc)).getText().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aTeamHonorOpensTheTeamGrantPage() {
        // The team page is built from its extras only and needs no server.
        Intent grant = new Intent(RuntimeEnvironment.getApplication(), GrantMotorcadeActivity.class) // as the team tab opens it
                .putExtra("grantType", 1).putExtra("honorIcon", "").putExtra("teamName", "晨风车队").putExtra("releaseTime", "2026-11-30 08:00:00");
        GrantMotorcadeActivity page = Robolectric.buildActivity(GrantMotorcadeActivity.class, grant).setup().get();
        // The release time is cut to its date part and placed on a new line under the team name.
        assertEquals("晨风车队\n2026-11-30", ((TextView) page.findViewById(R.id.id_grant_motorcade_tv)).getText().toString());
    }

    /**
     * Runs one medal check as the signed-in rider and waits for its handler. Any message, success
     * or failure, ends the wait, so the assertions that follow decide the outcome.
     */
    private static void checkMyMedals(Application app) throws Exception {
        UserServiceImpl users = new UserServiceImpl(app);
        boolean[] done = new boolean[1];
        users.checkMyMedals(new ArrayList<>(Collections.singletonList(
                new RequestParameter("ton", users.getCurrentUser().getToken()))), new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        done[0] = true;
                    }
                });
        MallCouponTest.waitFor(() -> done[0]);
    }
}
