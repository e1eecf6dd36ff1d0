/*
 * Gives beans to a friend from CreditGiveActivity against a BackendServer, with two riders created
 * through MessageCentreTest.rider and the giver signed in. The credit centre is opened once so the
 * granted balance is copied into the stored user, which the give screen checks amounts against.
 * The give screen's checks are walked in order before a valid amount is confirmed in a dialog, and
 * then both the local balance and the friend's credit on the server are checked. The private
 * helpers read and click a dialog's views by their text.
 */
package com.mibelix.ibike.module.mall;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;
import com.mibelix.ibike.R;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.message.MessageCentreTest;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Credit give: beans the back office granted go to a friend, the number checked before anything is sent. */
@RunWith(RobolectricTestRunner.class)
public class CreditGiveTest {

    @Test
    public void beansGrantedByTheBackOfficeAreGivenToAFriend() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            // rider answers the token at index 0 and the account id at index 1, as they are used
            // below.
            String[] friend = MessageCentreTest.rider(server, "13700000041", "小林");
            String[] me = MessageCentreTest.rider(server, "13700000042", "阿杰");
            MessageCentreTest.signIn(me);
            server.grantBeans(Long.parseLong(me[1]), 50);
            Robolectric.setupActivity(CreditMallCenterActivity.class); // fetches my beans
            UserManager users = new UserManager(RuntimeEnvironment.getApplication());
            MallCouponTest.waitFor(() -> users.getCurrentUser().getCredit() == 50);

            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreditGiveActivity.class) // as the friend list opens it
                    .putExtra("friendId", Long.parseLong(friend[1])).putExtra("name", "小林");
            CreditGiveActivity activity = Robolectric.buildActivity(CreditGiveActivity.class, intent).setup().get();
            EditText number = activity.findViewById(R.id.credit_give_num_text);
            View give = activity.findViewById(R.id.credit_give_num_button);
            give.performClick();
            assertEquals("请输入黑豆数", ShadowToast.getTextOfLatestToast());
            number.setText("80");
            give.performClick();
            assertEquals("您的黑豆数不足", ShadowToast.getTextOfLatestToast());
            // 99999999999 has 11 digits, past int's 2147483647, yet the screen answers with the
            // 1000 cap message.
            number.setText("99999999999"); // more digits than an int holds
            give.performClick();
            assertEquals("转赠黑豆数不能大于1000", ShadowToast.getTextOfLatestToast());

            number.setText("20");
            give.performClick();
            // Splitting the collected text on newlines and taking the first part gives the first
            // TextView in tree order, the dialog's title.
            assertEquals("转赠提示", text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).split("\n")[0]);
            click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
            MallCouponTest.waitFor(() -> text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).startsWith("转赠成功"));
            // 50 granted minus 20 given leaves 30 locally; the friend's detail, read with the
            // giver's token, shows 20.
            assertEquals(30, users.getCurrentUser().getCredit());
            assertEquals(20, MessageCentreTest.post("user_getUserInfoDetail", "ton", me[0], "friendId", friend[1])
                    .getJSONObject("userInfo").getInt("credit"));
        } finally {
            server.stop();
        }
    }

    /**
     * Collects text depth first, each TextView's text followed by a newline; buttons are TextViews
     * so their labels appear too, and other leaves add nothing.
     */
    private static String text(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /**
     * Clicks the first TextView, depth first, whose text equals label; performClick returns false
     * when no click listener is set, so the search moves on past such a match.
     */
    private static boolean click(View view, String label) {
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) return view.performClick();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), label)) return true;
            }
        }
        return false;
    }
}
