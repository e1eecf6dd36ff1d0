/*
 * Checks that CreditMallCenterActivity, reached from the mall list's centre icon, replaces a
 * cached bean count with the back-end's and stores it. The signed-in user is first given the
 * account id the server reports and a credit of 50, so a shown 0 can only come from the server.
 * Each labelled entry is then clicked and the intent it starts is checked, and the card package's
 * back entry is shown to finish that screen.
 */
package com.mibelix.ibike.module.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import backend.BackendServer;
import com.mibelix.ibike.R;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.mall.buyershow.MyBuyerShowActivity;
import com.mibelix.ibike.module.mall.card.PersonCardPackageActivity;
import com.mibelix.ibike.module.mall.order.MyOrderListActivity;
import com.mibelix.ibike.module.message.SendMessageActivityTest;
import com.mibelix.ibike.module.team.TeamJobsTest;
import com.mibelix.ibike.module.user.PersonFriendActivity;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The credit centre from the mall: the back-end's bean count replaces the cached one and is stored; its entries open their screens. */
@RunWith(RobolectricTestRunner.class)
public class CreditMallCenterTest {

    @Test
    public void centreShowsTheBackEndsBeanCountAndStoresIt() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
            UserManager users = new UserManager(RuntimeEnvironment.getApplication());
            User me = users.getCurrentUser();
            me.setAccountid(Long.parseLong(MallShoppingTest.publish(server, "getUserInfo"))); // as the sign-in keeps it
            me.setCredit(50);
            // update writes the changed user back, so the centre starts from a cached 50 before
            // its fetch.
            users.update(me);
            MallCommodityListActivity mall = Robolectric.buildActivity(MallCommodityListActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), MallCommodityListActivity.class)).setup().get();
            mall.findViewById(R.id.iv_mall_center).performClick();
            // The centre icon only starts an intent; the centre is built from it below.
            Intent next = shadowOf(mall).getNextStartedActivity();
            assertEquals(CreditMallCenterActivity.class.getName(), next.getComponent().getClassName());

            CreditMallCenterActivity centre = Robolectric.buildActivity(CreditMallCenterActivity.class, next).setup().get();
            TextView credit = centre.findViewById(R.id.credit_mall_center_credit_text);
            MallCouponTest.waitFor(() -> "0".contentEquals(credit.getText())); // a new rider has no beans
            // The stored user now holds 0 as well, not the seeded 50.
            assertEquals(0, users.getCurrentUser().getCredit());

            // its entries, each opening its screen
            String[][] entries = {{"我的订单", MyOrderListActivity.class.getName()}, {"收货地址", AddressManagerNew.class.getName()},
                    {"卡包", PersonCardPackageActivity.class.getName()}, {"我的买家秀", MyBuyerShowActivity.class.getName()},
                    {"转赠黑豆", PersonFriendActivity.class.getName()}};
            // getNextStartedActivity removes the intent it returns, so each round checks only the
            // screen its own click opened.
            for (String[] entry : entries) {
                TeamJobsTest.click(centre, entry[0]);
                assertEquals(entry[1], shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
            }

            // A fresh click is needed because the loop above already took the card package intent.
            TeamJobsTest.click(centre, "卡包"); // its 返回 closes it
            PersonCardPackageActivity cards = Robolectric.buildActivity(PersonCardPackageActivity.class,
                    shadowOf(centre).getNextStartedActivity()).setup().get();
            TeamJobsTest.click(cards, "返回");
            // Its back entry finishes the screen instead of starting another.
            assertTrue(cards.isFinishing());
        } finally {
            server.stop();
        }
    }
}
