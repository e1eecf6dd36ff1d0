/*
 * Checks the wallet screens under Robolectric against a BackendServer that each test starts and
 * stops in its own finally block. Each test points BikeWebSiteHelper at the server and signs in
 * through SendMessageActivityTest.signIn. Some tests also publish wallet data. The test then
 * builds activities and checks the balance text, which rows are hidden, and the activity each
 * click starts. Server replies arrive asynchronously, so the tests poll with
 * MallCouponTest.waitFor and idle the main looper before reading started intents. One test follows
 * the whole chain of wallet, phone validation, password entry and back to the wallet. Another
 * stops the server before the wallet is built.
 */
package com.mibelix.ibike.module.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;
import com.mibelix.ibike.R;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.certification.ValidationPhoneActivity;
import com.mibelix.ibike.module.mall.MallCartTest;
import com.mibelix.ibike.module.mall.MallCouponTest;
import com.mibelix.ibike.module.mall.MallShoppingTest;
import com.mibelix.ibike.module.message.SendMessageActivityTest;
import com.mibelix.ibike.module.team.TeamJobsTest;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.view.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** My wallet: the back-end's balance in yuan, the entries a set-up wallet no longer needs hidden; a new rider's password; each row's word. */
@RunWith(RobolectricTestRunner.class)
public class WalletBalanceTest {

    @Test
    public void walletShowsItsBalanceAndOpensItsTransactions() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            // Set before any activity is built, so the wallet's requests go to this test's server.
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
            // Publishes 1234 fen with a password and an external account type. The balance is then
            // expected as 1234 / 100 = "12.34", and both set-up rows are expected hidden.
            MallShoppingTest.publish(server, "addWallet", "cashBalanceFen", "1234", "hasPassword", "YES",
                    "externalAccountType", "1060");
            WalletActivity wallet = Robolectric.setupActivity(WalletActivity.class);
            TextView balance = wallet.findViewById(R.id.tv_wallet_balance_value);
            // The balance fills in only after the server answers, so the check polls rather than
            // reading it once.
            MallCouponTest.waitFor(() -> "12.34".contentEquals(balance.getText()));
            assertEquals(View.GONE, wallet.findViewById(R.id.ll_wallet_set_password).getVisibility());
            assertEquals(View.GONE, wallet.findViewById(R.id.ll_wallet_account_bind).getVisibility());

            // The title bar's right-hand text is the way into the transaction list.
            wallet.findViewById(R.id.tv_right).performClick();
            // Runs the click's posted work before the started intent is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(WalletTransactionsActivity.class.getName(),
                    shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop();
        }
    }

    @Test
    public void transactionsBroughtByARefreshHideTheEmptyNotice() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
            // Extras a type of 0 and a title name, as the transaction screen reads them.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), WalletTransactionsActivity.class)
                    .putExtra("type", 0).putExtra("name", "钱包明细");
            WalletTransactionsActivity activity = Robolectric.buildActivity(WalletTransactionsActivity.class, intent).setup().get();
            TextView empty = activity.findViewById(R.id.tv_transactions_empty);
            // No transaction exists yet, so the first load shows the empty notice. The adapter
            // count is taken before publishing so that rows added by the refresh can be told
            // apart.
            MallCouponTest.waitFor(() -> "还没有钱包交易记录哦".contentEquals(empty.getText()));
            MallShoppingTest.publish(server, "addWalletTransaction", "transactionDesc", "充值",
                    "transactionAmountFen", "100", "transactionTime", "2026-01-01 08:00:00");
            XListView list = activity.findViewById(R.id.list_view);
            int shown = list.getAdapter().getCount();
            list.initLoad(60); // pulled down
            // The refresh counts only if it brings more rows than before. After that, the whole
            // empty layout must be gone, not just its text.
            MallCouponTest.waitFor(() -> list.getAdapter().getCount() > shown);
            assertEquals(View.GONE, activity.findViewById(R.id.ll_transactions_empty).getVisibility());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aNewRidersEmptyWalletGetsAPasswordThroughItsPhone() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server); // a rider who signed up with phone 13700000000
            UserManager users = new UserManager(RuntimeEnvironment.getApplication());
            User me = users.getCurrentUser();
            me.setRefreshToken("refresh-token-1"); // as the sign-in keeps it; the wallet password is sent encrypted with it
            users.updateToken(me);
            // The controller is kept so the same wallet can later be paused and resumed to load
            // again.
            ActivityController<WalletActivity> controller = Robolectric.buildActivity(WalletActivity.class).setup();
            WalletActivity wallet = controller.get();
            // Nothing is published for this rider, so the balance reads "0.0" and the set-password
            // row stays visible.
            MallCouponTest.waitFor(() -> "0.0".contentEquals(((TextView) wallet.findViewById(R.id.tv_wallet_balance_value)).getText()));
            MallCartTest.click(wallet, R.id.ll_wallet_set_password);
            Intent next = shadowOf(wallet).getNextStartedActivity();
            assertEquals(ValidationPhoneActivity.class.getName(), next.getComponent().getClassName());

            ValidationPhoneActivity validation = Robolectric.buildActivity(ValidationPhoneActivity.class, next).setup().get();
            ((EditText) validation.findViewById(R.id.et_validation_phone)).setText("13700000000");
            // The server records the code it sends to this phone. The test reads the code back
            // from the server and types it in.
            MallCartTest.click(validation, R.id.tv_validation_phone_get_code);
            MallCouponTest.waitFor(() -> server.sentSmsCode("13700000000") != null);
            ((EditText) validation.findViewById(R.id.et_validation_phone_code)).setText(server.sentSmsCode("13700000000"));
            MallCartTest.click(validation, R.id.btn_validation_phone);
            // Validation finishes itself once the code is accepted, and hands on to the password
            // screen.
            MallCouponTest.waitFor(validation::isFinishing);
            next = shadowOf(validation).getNextStartedActivity();
            assertEquals(WalletSetPasswordActivity.class.getName(), next.getComponent().getClassName());

            WalletSetPasswordActivity activity = Robolectric.buildActivity(WalletSetPasswordActivity.class, next).setup().get();
            EditText password = activity.findViewById(R.id.et_password);
            TextView tip = activity.findViewById(R.id.tv_wallet_set_password_tip);
            // Six digits on the first entry switch the tip to the "enter again" prompt.
            password.setText("123456");
            assertEquals(activity.getString(R.string.my_wallet_set_pay_password_tip_again), tip.getText().toString());
            password.setText("654321"); // a different second entry starts over
            assertEquals(activity.getString(R.string.my_wallet_set_pay_password_tip_error), ShadowToast.getTextOfLatestToast());
            // After a mismatch the finish button stays hidden.
            assertEquals(View.GONE, activity.findViewById(R.id.btn_finish).getVisibility());
            // Two equal entries in a row are what make the finish button usable.
            password.setText("123456");
            password.setText("123456");
            MallCartTest.click(activity, R.id.btn_finish);
            MallCouponTest.waitFor(activity::isFinishing);

            controller.pause().resume(); // back on the wallet, it asks again: a password is set
            MallCouponTest.waitFor(() -> wallet.findViewById(R.id.ll_wallet_set_password).getVisibility() == View.GONE);
            // Reloading after the password is set leaves the balance unchanged.
            assertEquals("0.0", ((TextView) wallet.findViewById(R.id.tv_wallet_balance_value)).getText().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void settingAPasswordWaitsForTheWalletToLoad() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
        } finally {
            // The server is stopped before the wallet is built, so its request has nowhere to go.
            server.stop(); // the wallet request fails, so no wallet is loaded
        }
        WalletActivity wallet = Robolectric.setupActivity(WalletActivity.class);
        // With no wallet loaded, the set-password row starts nothing and the screen stays open.
        MallCartTest.click(wallet, R.id.ll_wallet_set_password);
        assertNull(shadowOf(wallet).getNextStartedActivity());
        assertFalse(wallet.isFinishing());
    }

    @Test
    public void aNewRidersWalletRowsShowTheirWords() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
            WalletActivity wallet = Robolectric.setupActivity(WalletActivity.class);
            MallCouponTest.waitFor(() -> "0.0".contentEquals(((TextView) wallet.findViewById(R.id.tv_wallet_balance_value)).getText()));
            // Each pair is a row's label and the suffix of the activity class name its click
            // should start.
            String[][] rows = {{"明细", "WalletTransactionsActivity"}, {"绑定收款账户", "WalletBindActivity"},
                    {"设置支付密码", "ValidationPhoneActivity"}, {"常见问题", "WebViewActivity"}};
            for (String[] row : rows) {
                // Takes the first view under the decor view whose text matches the label.
                View word = TeamJobsTest.find(wallet.getWindow().getDecorView(), row[0]).get(0);
                (word.isClickable() ? word : (View) word.getParent()).performClick(); // a row's word lies on the row
                shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's click debounce ends on the next frame
                // The row label is the assertion message, so a failure names the row.
                assertTrue(row[0], shadowOf(wallet).getNextStartedActivity().getComponent().getClassName().endsWith(row[1]));
            }
            // The transfer-out label is checked as text only; it is not clicked.
            assertEquals("转出", ((TextView) wallet.findViewById(R.id.tv_wallet_transfer_out)).getText().toString());
        } finally {
            server.stop();
        }
    }
}
