/*
 * Shows the signed-in user's wallet balance and decides whether the bind-account and set-password
 * entries appear, based on a wallet fetched from the server. initView calls getMyWallet, which
 * builds a signed parameter list and passes it to walletService along with walletHandler. The
 * handler closes the loading dialog and hands the response string to callback. callback parses it
 * into the shared wallet field and calls updateWalletInfo. The click actions for transfer-out and
 * password setup read that same field, so they only work after a successful fetch. The wallet is
 * fetched again in onResume when WalletConstant.updateWallet is set, and after WalletBindActivity
 * returns RESULT_OK.
 */
package com.mibelix.ibike.module.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.constant.wallet.WalletConstant;
import com.mibelix.ibike.module.certification.BindPhoneActivity;
import com.mibelix.ibike.module.certification.ValidationPhoneActivity;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.wallet.bean.Wallet;
import com.mibelix.ibike.module.wallet.bean.WalletCreator;
import com.mibelix.ibike.module.web.WebViewActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.WalletService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.service.impl.WalletServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.SecurityUtils;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.google.android.material.snackbar.Snackbar;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import org.json.JSONObject;

/**
 * 功能：钱包界面
 */
public class WalletActivity extends BaseActivity {

    /**
     * Used as the log tag when callback catches a parsing exception.
     */
    private static final String TAG = "WalletActivity";

    @BindView(R.id.btn_left)
    ImageButton btnLeft;
    @BindView(R.id.tv_right)
    QMUIRoundButton tvRight;
    @BindView(R.id.layout_title_bar)
    RelativeLayout layoutTitleBar;
    @BindView(R.id.img_wallet_bg)
    ImageView imgWalletBg;
    @BindView(R.id.tv_wallet_balance_title)
    TextView tvWalletBalanceTitle;
    @BindView(R.id.tv_wallet_balance_value)
    AutofitTextView tvWalletBalanceValue;
    @BindView(R.id.ll_wallet_account_bind)
    RelativeLayout llWalletAccountBind;
    @BindView(R.id.ll_wallet_set_password)
    RelativeLayout llWalletSetPassword;
    @BindView(R.id.tv_wallet_common_question)
    QMUIRoundButton tvWalletCommonQuestion;
    @BindView(R.id.tv_wallet_transfer_out)
    TextView tvWalletTransferOut;

    /**
     * Request code for WalletBindActivity; onActivityResult matches on it to decide whether to
     * reload the wallet.
     */
    private static final int WALLET_ACTION_BIND = 2;

    private WalletService walletService;
    private UserService userService;

    /**
     * Stays null until a getMyWallet response carries a "wallet" object; transferOut and
     * toWalletSetPasswordActivity check it before acting.
     */
    private Wallet wallet = null;

    /**
     * Created when the activity object is constructed, so it exists before the first request in
     * initView; onDestroy clears it.
     */
    WalletHandler walletHandler = new WalletHandler(this);

    /**
     * Acts only on responses whose "func" is "getMyWallet". If "wallet" is absent, the earlier
     * wallet object is kept and is shown again. A missing "status" or "func" key makes getString
     * throw, and that is only logged.
     */
    private void callback(String result) {
        if (!StringUtil.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);

                String status = json.getString("status");
                String func = json.getString("func");
                if ("ok".equals(status)) {
                    if ("getMyWallet".equals(func)) {
                        JSONObject jWallet = null;
                        if (json.has("wallet")) {
                            jWallet = json.getJSONObject("wallet");
                            if (jWallet != null) {
                                // Replaces the shared wallet field that the click handlers read
                                // later.
                                wallet = WalletCreator.jsonToObject(jWallet);
                            }
                        }
                        if (wallet != null) {
                            updateWalletInfo(wallet);
                        }
                    }

                } else {// 请求出错
                    if ("getMyWallet".equals(func)) {
                        showShortToast("获取钱包信息失败");
                    }
                }

            } catch (Exception e) {
                // No toast is shown here, so a malformed response leaves the screen unchanged.
                LogUtil.e(TAG, "SegmentHandler Exception:", e);
            }

        }
    }

    @Override
    protected void initParam() {
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        walletService = new WalletServiceImpl(this);
        userService = new UserServiceImpl(this);
        super.initParam();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The first load shows the loading dialog; the refreshes from onResume run without it.
        getMyWallet(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet;
    }

    @Override
    protected boolean shouldApplyEdgeToEdgePadding() {
        return false;
    }

    @OnClick({R.id.btn_left, R.id.tv_wallet_transfer_out, R.id.ll_wallet_account_bind, R.id.ll_wallet_set_password,
            R.id.tv_wallet_common_question, R.id.tv_right})
    public void onViewClicked(View view) {
        // Each clickable id bound in the @OnClick list maps to one action; any other view id is
        // ignored.
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.tv_wallet_transfer_out:
                transferOut();
                break;
            case R.id.ll_wallet_account_bind:
                bindAccountWallet();
                break;
            case R.id.tv_wallet_common_question:
                commonQuestion();
                break;
            case R.id.tv_right:
                toTransactionsActivity();
                break;
            case R.id.ll_wallet_set_password:
                toWalletSetPasswordActivity();
                break;
            default:
                break;
        }
    }

    private void toTransactionsActivity() {
        // 查看交易记录
        Intent intent = new Intent(this, WalletTransactionsActivity.class);
        // WalletTransactionsActivity reads "name" as its title and "type" 0 for the wallet record
        // list.
        intent.putExtra("name", "钱包明细");
        intent.putExtra("type", 0);
        startActivity(intent);
    }

    private void toWalletSetPasswordActivity() {
        // Without a fetched wallet there is no bound-phone value to branch on, so only a Snackbar
        // is shown.
        if (wallet == null) {
            Snackbar.make(llWalletSetPassword, "获取钱包信息失败", Snackbar.LENGTH_SHORT).show();
            return;
        }
        // 没有绑定手机号
        if (StringUtil.isEmpty(wallet.getBindPhone())) {
            // If no phone is bound on the wallet, BindPhoneActivity opens with hasPsw() and a
            // setWalletPsw flag. Otherwise ValidationPhoneActivity gets the bound phone number.
            Intent intent = new Intent();
            intent.putExtra("hasPsw", hasPsw());
            intent.putExtra("setWalletPsw", true);
            startActivity(BindPhoneActivity.class, intent);
        } else {
            // 已经绑定手机号
            Bundle bundle = new Bundle();
            bundle.putString("bindPhone", wallet.getBindPhone());
            startActivity(ValidationPhoneActivity.class, bundle);
        }
    }

    /**
     * Writes the stored phone and email from ShareUtils into the inherited user field, then
     * returns true when the phone is non-empty and not the literal text "null", or when
     * getUserReset is "N". Example: phone "null" with reset "Y" gives false.
     */
    public boolean hasPsw() {
        //优先判断是否有手机号
        user.setPhone(ShareUtils.getPhoneNum(this));
        user.setEmail(ShareUtils.getEmailNum(this));
        if ((user.getPhone() != null && !"".equals(user.getPhone())
                && !"null".equals(user.getPhone()))
                || "N".equals(ShareUtils.getUserReset(this))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 常见问题
     */
    private void commonQuestion() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", "常见问题");
        // The help page path "wallet/walletQuestion" is appended directly to the service site base
        // string.
        intent.putExtra("url", BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "wallet/walletQuestion");
        startActivity(intent);
    }

    /**
     * 获取钱包
     */
    private void getMyWallet(boolean isShowDialog) {
        // When offline, only a toast is shown: no dialog opens and no request is sent.
        if (NetUtil.isConnectInternet(this)) {
            if (isShowDialog) {
                showCustomLoadingDialog("加载中");
            }

            User user = userService.getCurrentUser();
            // The 19-character random nonce is sent and also fed into getSign, so the server can
            // recompute the same signature.
            String nonce = SecurityUtils.getStringRandom(19);

            List<RequestParameter> parameterList = new ArrayList<>();
            parameterList.add(new RequestParameter("ton", user.getToken()));
            parameterList.add(new RequestParameter("nonceStr", nonce));
            parameterList.add(new RequestParameter("sign", getSign(user, nonce)));

            // The reply arrives later as a Message on walletHandler, not as a return value.
            walletService.getMyWallet(parameterList, walletHandler);
        } else {
            showShortToast("网络访问异常");
        }
    }

    // 获取钱包签名：md5(ton+accountid+nonceStr+refreshToken)
    private String getSign(User user, String nonce) {
        // The concatenation order is token, accountid, nonce, refreshToken. On any exception an
        // empty string is returned and still sent as "sign".
        try {
            return StringUtil.encryptMD5(user.getToken()
                    + user.getAccountid() + nonce + user.getRefreshToken());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 更新钱包信息
     */
    private void updateWalletInfo(Wallet wallet) {
        // 外部收款账号已绑定时隐藏绑定入口
        if (wallet.getExternalAccountType() > 0) {
            // A type above 0 counts as an already bound receiving account, so the bind entry is
            // hidden.
            llWalletAccountBind.setVisibility(View.GONE);
        } else {
            llWalletAccountBind.setVisibility(View.VISIBLE);
        }
        // 是否设置支付密码
        if ("YES".equals(wallet.getHasPassword())) {
            // Only the exact string "YES" hides the entry; any other value, including null, shows
            // it.
            llWalletSetPassword.setVisibility(View.GONE);
        } else {
            llWalletSetPassword.setVisibility(View.VISIBLE);
        }

        // The balance is held in fen and divided by 100.0 as a double. For example, 1234 shows
        // "12.34" and 100 shows "1.0".
        tvWalletBalanceValue.setText(String.valueOf(wallet.getCashBalanceFen() / 100.0));
    }

    /**
     * 转出金额
     */
    private void transferOut() {
        if (wallet != null) {
            // 没有收款账号
            if (wallet.getExternalAccountType() < 1) {
                // A type below 1 means no receiving account, so the transfer screen is not opened.
                Snackbar.make(tvWalletTransferOut, "请先绑定收款账户", Snackbar.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(this, WalletTransferOutActivity.class);
                // 将钱包信息传入转账界面
                Bundle bundle = new Bundle();
                // The whole Wallet is passed as a Parcelable, so the transfer screen gets the
                // balance and account data without fetching again.
                bundle.putParcelable("wallet", wallet);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        } else {
            // 网络异常
            if (!NetUtil.isConnectInternet(this)) {
                // With no wallet, the message tells an offline state apart from a failed fetch.
                Snackbar.make(tvWalletTransferOut, "请连接网络", Snackbar.LENGTH_SHORT).show();
            } else {
                // 获取钱包信息失败
                Snackbar.make(tvWalletTransferOut, "获取钱包信息失败", Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 绑定收款账户
     */
    private void bindAccountWallet() {
        Intent intent = new Intent(this, WalletBindActivity.class);
        // The result comes back to onActivityResult under WALLET_ACTION_BIND.
        startActivityForResult(intent, WALLET_ACTION_BIND);
    }

    @Override
    protected void onResume() {
        // 需要时请求接口更新余额和按钮
        if (WalletConstant.updateWallet) {
            // The static flag is reset before the request, so one flag set by another screen
            // causes exactly one silent refresh.
            WalletConstant.updateWallet = false;
            getMyWallet(false);
        }
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == WALLET_ACTION_BIND) {
            if (resultCode == RESULT_OK) {
                // Only RESULT_OK triggers a reload; a cancelled bind leaves the displayed wallet
                // as it is.
                getMyWallet(true);
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Holds the activity weakly so a pending reply does not keep a finished activity alive. Each
     * message first closes the loading dialog, then either shows a network-error toast for a null
     * payload or passes the string to callback.
     */
    private static class WalletHandler extends Handler {
        private WeakReference<WalletActivity> mActivity;

        private WalletHandler(WalletActivity activity) {
            this.mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WalletActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            activity.closeCustomLoadingDialog();
            if (msg.obj == null) {
                activity.showShortToast(activity.getResources().getString(R.string.net_connect_error));
            } else {
                activity.callback((String) msg.obj);
                super.handleMessage(msg);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (walletHandler != null) {
            // Dropping queued messages stops a late reply from reaching callback after destroy.
            walletHandler.removeCallbacksAndMessages(null);
            walletHandler = null;
        }
        super.onDestroy();
    }
}
