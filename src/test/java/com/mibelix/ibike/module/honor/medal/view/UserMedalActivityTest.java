/*
 * Robolectric test of UserMedalActivity opened for the signed-in rider's own account id. A
 * type-101 medal is published and granted on a BackendServer, the first tab's grid is clicked, and
 * the detail intent is checked for the medal's release text and the name extra passed in.
 */
package com.mibelix.ibike.module.honor.medal.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import backend.BackendServer;
import com.mibelix.ibike.R;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.mall.MallCouponTest;
import com.mibelix.ibike.module.mall.MallShoppingTest;
import com.mibelix.ibike.module.user.PersonInfoSetActivityTest;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A rider's medals, as the profile opens them: a granted game medal is on the first tab and opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class UserMedalActivityTest {

    @Test
    public void aGrantedGameMedalIsShownAndOpensItsDetail() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            PersonInfoSetActivityTest.signedInWithAccount(server);
            // publish returns the new medal's id as a string, which the grant request then names.
            String medal = MallShoppingTest.publish(server, "addMedal", "medalType", "101", "medalName", "环湖赛完赛",
                    "releaseDesc", "完成环湖赛", "medalIcon", server.baseUrl() + "pics/m.png");
            MallShoppingTest.publish(server, "grantMedal", "medalId", medal); // the race result grants it
            // Passing the current account's own id as "friendId" makes the screen show the
            // signed-in rider's medals.
            long me = new UserManager(RuntimeEnvironment.getApplication()).getCurrentUser().getAccountid();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserMedalActivity.class)
                    .putExtra("friendId", me).putExtra("name", "队长").putExtra("level", 3);
            UserMedalActivity activity = Robolectric.buildActivity(UserMedalActivity.class, intent).setup().get();
            // The grid appears only once the tab's fragment view exists, so it is polled for
            // before use.
            MallCouponTest.waitFor(() -> activity.findViewById(R.id.honor_activity_gridView) != null);
            GridView game = activity.findViewById(R.id.honor_activity_gridView);
            game.performItemClick(null, 0, game.getAdapter().getItemId(0));
            Intent detail = shadowOf(activity).getNextStartedActivity();
            assertEquals(UserMedalDetailActivity.class.getName(), detail.getComponent().getClassName());
            // The detail receives the medal's releaseDesc under "description", and the "name"
            // extra as the list screen was given it.
            assertEquals("完成环湖赛", detail.getStringExtra("description"));
            assertEquals("队长", detail.getStringExtra("name"));
        } finally {
            server.stop();
        }
    }
}
