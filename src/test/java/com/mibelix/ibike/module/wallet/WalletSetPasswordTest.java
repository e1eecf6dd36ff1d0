package com.mibelix.ibike.module.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;
import com.mibelix.ibike.R;
import com.mibelix.ibike.constant.wallet.WalletConstant;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Wallet: the payment password is typed twice and sent to the server; the screen shows its answer. */
@RunWith(RobolectricTestRunner.class)
public class WalletSetPasswordTest {

    @Test
    public void passwordTypedTwiceIsSentAndTheAnswerShown() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            UserManager users = new UserManager(RuntimeEnvironment.getApplication());
            users.setClientId(7);
            User signedIn = new User();
            signedIn.setClientid(7);
            signedIn.setToken("t1");
            signedIn.setRefreshToken("refresh-token-1");
            users.updateToken(signedIn);

            WalletSetPasswordActivity activity = Robolectric.setupActivity(WalletSetPasswordActivity.class);
            EditText password = activity.findViewById(R.id.et_password);
            View finish = activity.findViewById(R.id.btn_finish);
            TextView tip = activity.findViewById(R.id.tv_wallet_set_password_tip);

            password.setText("123456");
            assertEquals(activity.getString(R.string.my_wallet_set_pay_password_tip_again), tip.getText().toString());
            password.setText("654321"); // a different second entry starts over
            assertEquals(activity.getString(R.string.my_wallet_set_pay_password_tip_error), ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, finish.getVisibility());

            password.setText("123456");
            password.setText("123456");
            finish.performClick();
            for (int i = 0; i < 100 && !"支付不可用".equals(ShadowToast.getTextOfLatestToast()); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The stand-in answers every payment method with an error: nothing is set.
            assertEquals("支付不可用", ShadowToast.getTextOfLatestToast());
            assertFalse(WalletConstant.updateWallet);
        } finally {
            server.stop();
        }
    }
}
