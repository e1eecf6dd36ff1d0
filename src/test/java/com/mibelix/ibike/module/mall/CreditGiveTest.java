package com.mibelix.ibike.module.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;
import com.mibelix.ibike.R;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Credit give: beans to a friend, checked before anything is sent; the server's answer shown. */
@RunWith(RobolectricTestRunner.class)
public class CreditGiveTest {

    @Test
    public void giveChecksTheNumberThenAsksAndSends() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            UserManager users = new UserManager(RuntimeEnvironment.getApplication());
            users.setClientId(7);
            User me = users.getCurrentUser();
            me.setCredit(50);
            users.update(me);

            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreditGiveActivity.class)
                    .putExtra("friendId", 9L).putExtra("name", "rider");
            CreditGiveActivity activity = Robolectric.buildActivity(CreditGiveActivity.class, intent).setup().get();
            EditText number = activity.findViewById(R.id.credit_give_num_text);
            View give = activity.findViewById(R.id.credit_give_num_button);

            give.performClick();
            assertEquals("请输入黑豆数", ShadowToast.getTextOfLatestToast());
            number.setText("80");
            give.performClick();
            assertEquals("您的黑豆数不足", ShadowToast.getTextOfLatestToast());

            number.setText("20");
            give.performClick();
            assertEquals("转赠提示", text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).split("\n")[0]);
            click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
            for (int i = 0; i < 100 && "您的黑豆数不足".equals(ShadowToast.getTextOfLatestToast()); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The stand-in has no bean transfer: its refusal is shown and nothing is taken off.
            assertTrue(ShadowToast.getTextOfLatestToast().contains("beanPresentTransfer"));
            assertEquals(50, users.getCurrentUser().getCredit());
        } finally {
            server.stop();
        }
    }

    private static String text(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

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
