package com.mibelix.ibike.module.mall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import backend.BackendServer;
import com.mibelix.ibike.R;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.message.SendMessageActivityTest;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The credit centre from the mall: the back-end's bean count replaces the cached one and is stored. */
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
            users.update(me);
            MallCommodityListActivity mall = Robolectric.buildActivity(MallCommodityListActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), MallCommodityListActivity.class)).setup().get();
            mall.findViewById(R.id.iv_mall_center).performClick();
            Intent next = shadowOf(mall).getNextStartedActivity();
            assertEquals(CreditMallCenterActivity.class.getName(), next.getComponent().getClassName());

            CreditMallCenterActivity centre = Robolectric.buildActivity(CreditMallCenterActivity.class, next).setup().get();
            TextView credit = centre.findViewById(R.id.credit_mall_center_credit_text);
            MallCouponTest.waitFor(() -> "0".contentEquals(credit.getText())); // a new rider has no beans
            assertEquals(0, users.getCurrentUser().getCredit());
        } finally {
            server.stop();
        }
    }
}
