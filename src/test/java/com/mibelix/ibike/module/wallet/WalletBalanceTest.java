package com.mibelix.ibike.module.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.mall.MallCouponTest;
import com.mibelix.ibike.module.mall.MallShoppingTest;
import com.mibelix.ibike.module.message.SendMessageActivityTest;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My wallet: the back-end's balance in yuan, the entries a set-up wallet no longer needs hidden. */
@RunWith(RobolectricTestRunner.class)
public class WalletBalanceTest {

    @Test
    public void walletShowsItsBalanceAndOpensItsTransactions() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
            MallShoppingTest.publish(server, "addWallet", "cashBalanceFen", "1234", "hasPassword", "YES",
                    "externalAccountType", "1060");
            WalletActivity wallet = Robolectric.setupActivity(WalletActivity.class);
            TextView balance = wallet.findViewById(R.id.tv_wallet_balance_value);
            MallCouponTest.waitFor(() -> "12.34".contentEquals(balance.getText()));
            assertEquals(View.GONE, wallet.findViewById(R.id.ll_wallet_set_password).getVisibility());
            assertEquals(View.GONE, wallet.findViewById(R.id.ll_wallet_account_bind).getVisibility());

            wallet.findViewById(R.id.tv_right).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(WalletTransactionsActivity.class.getName(),
                    shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop();
        }
    }
}
