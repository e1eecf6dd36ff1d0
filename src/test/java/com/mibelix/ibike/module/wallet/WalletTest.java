/*
 * Tests the transfer-out, transaction-list and Alipay-binding screens against a BackendServer.
 * signIn starts the server before each test, points the app at it and stores a user with client id
 * 7, a token and a refresh token through UserManager. stop shuts the server after each test. The
 * transfer-out tests skip the wallet screen and build their activity from a parcelled Wallet of
 * 1000 fen. The text and click helpers walk a dialog's view tree depth-first, to read all its text
 * or to press a labelled view.
 */
package com.mibelix.ibike.module.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;
import com.mibelix.ibike.R;
import com.mibelix.ibike.constant.wallet.WalletConstant;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.mall.MallCouponTest;
import com.mibelix.ibike.module.message.SendMessageActivityTest;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.wallet.bean.Wallet;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Wallet screens against the back-end stand-in, with a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * Created fresh in signIn and stopped in stop for every test.
     */
    private BackendServer server;

    @Before
    public void signIn() throws Exception {
        server = BackendServer.start(0);
        BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
        UserManager users = new UserManager(RuntimeEnvironment.getApplication());
        // The same client id, 7, goes on the manager and on the stored user.
        users.setClientId(7);
        User signedIn = new User();
        signedIn.setClientid(7);
        signedIn.setToken("t1");
        signedIn.setRefreshToken("refresh-token-1");
        users.updateToken(signedIn);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void transferOutChecksTheAmountAndShowsTheServersAnswer() throws Exception {
        WalletTransferOutActivity activity = transferOutOfTenYuan();
        EditText amount = activity.findViewById(R.id.et_transfer_out);
        TextView balance = activity.findViewById(R.id.tv_current_balance);
        // The account type set in transferOutOfTenYuan is what gives this title.
        assertEquals("转出至支付宝", ((TextView) activity.findViewById(R.id.tv_wallet_transfer_out_type)).getText().toString());

        // 20 yuan is over the 10-yuan balance, so the hint switches to the over-balance message
        // and no confirm dialog opens.
        amount.setText("20");
        assertEquals("转出金额大于钱包余额", balance.getText().toString());
        activity.findViewById(R.id.btn_transfer_out).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's click debounce ends on the next frame
        assertNull(ShadowDialog.getLatestDialog()); // nothing to confirm

        // "All" fills in the whole balance: 1000 fen shows as "10.0" and the hint goes back to the
        // current balance.
        activity.findViewById(R.id.tv_transfer_out_all).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("当前余额 ¥ 10.0", balance.getText().toString());
        activity.findViewById(R.id.btn_transfer_out).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // Polls up to 100 times, 50 ms apart (about 5 seconds), and idles the looper each time so
        // the server's answer can reach the dialog.
        for (int i = 0; i < 100 && !text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("转出失败"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The stand-in moves no money: the transfer is refused and the screen says so.
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("转出失败"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void transferOutAsksToMoveTheAmountTyped() throws Exception {
        WalletTransferOutActivity activity = transferOutOfTenYuan();
        ((EditText) activity.findViewById(R.id.et_transfer_out)).setText("1.13");
        activity.findViewById(R.id.btn_transfer_out).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's click debounce ends on the next frame
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确定转出 1.13元 到您的支付宝账户吗？"));
    }

    @Test
    public void aLoneDecimalPointIsNoAmountToTransfer() throws Exception {
        WalletTransferOutActivity activity = transferOutOfTenYuan();
        ((EditText) activity.findViewById(R.id.et_transfer_out)).setText(".");
        assertEquals("转出金额最低为1元", ((TextView) activity.findViewById(R.id.tv_current_balance)).getText().toString());
        activity.findViewById(R.id.btn_transfer_out).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog()); // nothing to confirm
        assertFalse(activity.isFinishing());
    }

    @Test
    public void transactionsWithNoneShowTheEmptyNotice() throws Exception {
        // Nothing is published, so the first load comes back empty.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WalletTransactionsActivity.class)
                .putExtra("type", 0).putExtra("name", "钱包明细");
        WalletTransactionsActivity activity = Robolectric.buildActivity(WalletTransactionsActivity.class, intent).setup().get();
        TextView empty = activity.findViewById(R.id.tv_transactions_empty);
        MallCouponTest.waitFor(() -> "还没有钱包交易记录哦".contentEquals(empty.getText()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_transactions_empty).getVisibility());
    }

    @Test
    public void bindingAlipayIsRefusedWhileNothingIsPaid() throws Exception {
        // Signs in through the server as well, on top of the user stored in signIn.
        SendMessageActivityTest.signIn(server);
        WalletBindActivity activity = Robolectric.setupActivity(WalletBindActivity.class);
        activity.findViewById(R.id.ll_wallet_bind_alipay).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // Binding moves 0.01 yuan in; the stand-in pays nothing, so the bind fails.
        MallCouponTest.waitFor(() -> "绑定账户失败".equals(ShadowToast.getTextOfLatestToast()));
        // A failed bind leaves the screen's result as cancelled.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    /** The transfer-out screen for a wallet of 10 yuan bound to Alipay. */
    private static WalletTransferOutActivity transferOutOfTenYuan() {
        // 1000 fen is 10 yuan. The account type matches the one WalletBalanceTest publishes.
        Wallet wallet = new Wallet();
        wallet.setCashBalanceFen(1000);
        wallet.setExternalAccountType(1060);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WalletTransferOutActivity.class)
                .putExtra("wallet", wallet);
        return Robolectric.buildActivity(WalletTransferOutActivity.class, intent).setup().get();
    }

    private static String text(View view) {
        // A TextView, which includes any Button, adds its text and a newline. A ViewGroup adds its
        // children's text in order. Any other view adds "".
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    private static boolean click(View view, String label) {
        // Returns performClick's result, which is true only when a click listener ran. A matching
        // view with no listener therefore lets the search go on to later siblings.
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) return view.performClick();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth-first: the search stops at the first subtree that reports a handled click.
                if (click(((ViewGroup) view).getChildAt(i), label)) return true;
            }
        }
        return false;
    }
}
