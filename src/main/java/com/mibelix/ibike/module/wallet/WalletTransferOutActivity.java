/*
 * Lets the user move cash from the wallet passed in the launching intent to its linked external
 * account, with amounts kept in fen (hundredths of a yuan). As the amount is typed, the watcher in
 * initView trims it to two decimals, checks it against the 1 yuan minimum, the balance and the
 * 10000 yuan cap, and shows the result under the field. transferBalance repeats those checks
 * before a confirm dialog, and confirming sends a signed request through WalletService. The reply
 * comes back as a JSON string on WalletHandler and is handled by callback. initData must set
 * wallet before the watcher, transferAll or a transfer runs, since all of them read it.
 */
package com.mibelix.ibike.module.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.wallet.bean.Wallet;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.WalletService;
import com.mibelix.ibike.service.impl.WalletServiceImpl;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.SecurityUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.SystemUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WalletTransferOutActivity extends BaseActivity {

    private static final String TAG = "WalletTransferOutActivity";

    /**
     * Created at the end of initData and used only by requestTransferExt.
     */
    private WalletService walletService;

    @BindView(R.id.tv_wallet_transfer_out_type)
    TextView tvWalletTransferOutType;

    @BindView(R.id.et_transfer_out)
    EditText etTransferOut;

    @BindView(R.id.tv_current_balance)
    TextView tvCurrentBalance;

    @BindView(R.id.tv_transfer_out_all)
    TextView tvTransferOutAll;

    @BindView(R.id.btn_transfer_out)
    Button btnTransferOut;

    /**
     * Read from the "wallet" parcelable extra in initData, and null when that extra is missing.
     * The watcher, transferAll and the transfer path all read it without a null check.
     */
    private Wallet wallet;

    /**
     * Passed to the service with each request so the reply is posted back here. onDestroy clears
     * it.
     */
    WalletHandler handler = new WalletHandler(this);

    /**
     * Holds the activity only through a weak reference, so a late reply neither keeps the activity
     * alive nor touches it once it is collected.
     */
    private static class WalletHandler extends Handler {

        private WeakReference<WalletTransferOutActivity> mActivity;

        private WalletHandler(WalletTransferOutActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WalletTransferOutActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            // Every reply closes the loading dialog opened by requestTransferExt, whether it
            // succeeded or failed.
            activity.closeCustomLoadingDialog();
            // A null obj is treated as no network response. Any other obj is cast to String, so it
            // must be the raw JSON reply.
            if (msg.obj == null) {
                activity.showShortToast(activity.getResources().getString(R.string.net_connect_error));
            } else {
                activity.callback((String) msg.obj);
                super.handleMessage(msg);
            }
        }
    }

    /**
     * Expects a JSON object with string fields status and func, and acts only when func is
     * requestTransferExt. Status ok opens the result screen with a message chosen by account type
     * and then finishes. Any other status shows errorMessage in a dialog when it is present and
     * non-empty, and a short toast otherwise. A missing status or func, or text that is not JSON,
     * throws and is only logged.
     */
    private void callback(String obj) {
        if (!StringUtil.isEmpty(obj)) {
            try {
                JSONObject jsonObject = new JSONObject(obj);
                String status = jsonObject.getString("status");
                String func = jsonObject.getString("func");

                if ("ok".equals(status)) {
                    if ("requestTransferExt".equals(func)) {
                        showShortToast("转出成功");
                        // For an account type other than the two checked, the bundle carries no
                        // message, so the result screen shows no text.
                        Intent intent = new Intent(this, WalletTransferOutResultActivity.class);
                        Bundle bundle = new Bundle();
                        // 外部账户类型：1031 微信，1060 支付宝
                        if(wallet.getExternalAccountType() == 1031) {
                            bundle.putString("message", "已转出至您的微信账户");
                        }else if(wallet.getExternalAccountType() == 1060){
                            bundle.putString("message", "已转出至您的支付宝账户");
                        }
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    }
                } else if ("requestTransferExt".equals(func)) {
                    // errorMessage is optional, so has() is checked first, because getString
                    // throws on a missing key.
                    String errorMessage = "";
                    if (jsonObject.has("errorMessage")) {
                        errorMessage = jsonObject.getString("errorMessage");
                    }
                    if (StringUtil.isEmpty(errorMessage)) {
                        showShortToast("转出失败");
                    } else {
                        new QMUIDialog.MessageDialogBuilder(this)
                                .setTitle("转出失败")
                                .setMessage(errorMessage)
                                .addAction(0, "我知道了", 2, (dialog, index) -> {
                                    dialog.dismiss();
                                })
                                .show();
                    }
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "SegmentHandler Exception:", e);
            }
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet_transfer_out;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // Runs on every edit, including the setText calls made by transferAll and by the
        // truncation below.
        etTransferOut.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //限制输入框小数点后最多为2位
                if (s.toString().contains(".")) {
                    // Counts the digits after the point. For "1.234", length 5 minus 1 minus index
                    // 1 gives 3, so the text is cut to "1.23". setText re-enters this method with
                    // the cut text, and setSelection keeps the cursor at the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        etTransferOut.setText(s);
                        etTransferOut.setSelection(s.length());
                    }
                }
                // Spaces are stripped before the emptiness check and the parse.
                String transferAmount = s.toString().replace(" ", "");
                // An empty field puts back the grey current-balance line.
                if (StringUtil.isEmpty(transferAmount)) {
                    tvCurrentBalance.setTextColor(getResources().getColor(R.color.grey));
                    String currentBalance = "当前余额 " + getResources().getString(R.string.app_chinese_money) + " " + wallet.getCashBalanceFen() / 100.0;
                    tvCurrentBalance.setText(currentBalance);
                } else {
                    // Yuan to fen, e.g. "1.5" gives 150.0. The checks run in the order minimum,
                    // balance, then the 1000000 fen (10000 yuan) cap, so an amount over both the
                    // balance and the cap reports the balance.
                    // Text that is not a number, such as a lone ".", counts as 0.
                    double transferAmountFen;
                    try {
                        transferAmountFen = Double.parseDouble(transferAmount) * 100;
                    } catch (NumberFormatException e) {
                        transferAmountFen = 0;
                    }
                    // Only the button background changes here, and a click still reaches
                    // transferBalance, which repeats these checks on the rounded amount.
                    if (transferAmountFen < 100) {
                        tvCurrentBalance.setTextColor(getResources().getColor(R.color.red));
                        btnTransferOut.setBackgroundDrawable(getResources().getDrawable(R.drawable.wallet_transfer_out_bg_grey));
                        tvCurrentBalance.setText("转出金额最低为1元");
                    } else if (transferAmountFen > wallet.getCashBalanceFen()) {
                        tvCurrentBalance.setTextColor(getResources().getColor(R.color.red));
                        btnTransferOut.setBackgroundDrawable(getResources().getDrawable(R.drawable.wallet_transfer_out_bg_grey));
                        tvCurrentBalance.setText("转出金额大于钱包余额");
                    }else if (transferAmountFen > 1000000) {
                        tvCurrentBalance.setTextColor(getResources().getColor(R.color.red));
                        btnTransferOut.setBackgroundDrawable(getResources().getDrawable(R.drawable.wallet_transfer_out_bg_grey));
                        tvCurrentBalance.setText("转出金额最高为10000元");
                    } else {
                        // A valid amount restores the active button background and the grey
                        // balance line.
                        btnTransferOut.setBackgroundDrawable(getResources().getDrawable(R.drawable.wallet_transfer_out_button_bg));
                        tvCurrentBalance.setTextColor(getResources().getColor(R.color.grey));
                        String currentBalance = "当前余额 " + getResources().getString(R.string.app_chinese_money) + " " + wallet.getCashBalanceFen() / 100.0;
                        tvCurrentBalance.setText(currentBalance);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    protected void initData() {
        super.initData();

        // Without extras, wallet stays null and the type label and balance keep their layout text.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            wallet = bundle.getParcelable("wallet");
        }

        if(wallet != null) {
            if (wallet.getExternalAccountType() == 1031) {
                tvWalletTransferOutType.setText("转出至微信");
            } else if (wallet.getExternalAccountType() == 1060) {
                tvWalletTransferOutType.setText("转出至支付宝");
            }
            // The balance is shown in yuan by double division, so 12345 fen shows as 123.45 and
            // 10000 fen as 100.0.
            String currentBalance = "当前余额 " + getResources().getString(R.string.app_chinese_money) + " " + wallet.getCashBalanceFen() / 100.0;
            tvCurrentBalance.setText(currentBalance);
        }

        walletService = new WalletServiceImpl(this);
    }

    @OnClick({R.id.tv_transfer_out_all, R.id.btn_transfer_out})
    public void onViewClicked(View view) {
        // Both ids are wired to this method by the generated binding.
        switch (view.getId()) {
            case R.id.tv_transfer_out_all:
                transferAll();
                break;
            case R.id.btn_transfer_out:
                transferBalance();
                break;
        }
    }

    /**
     * Takes a View so it can serve as a click handler; the argument is not used.
     */
    public void back(View view) {
        finish();
    }

    /**
     * Fills the field with the whole balance in yuan, so 12345 fen becomes "123.45". setText fires
     * the watcher, which validates the amount, and the cursor then moves to the end.
     */
    private void transferAll() {
        etTransferOut.setText(String.valueOf(wallet.getCashBalanceFen() / 100.0));
        etTransferOut.setSelection(etTransferOut.length());
    }

    /**
     * Runs on the transfer button. An empty field shows a snackbar. Otherwise the keyboard is
     * hidden, and the amount in whole fen must pass the minimum, balance and cap checks before the
     * confirm dialog opens. A failed check returns without a message and leaves the watcher's text
     * under the field.
     */
    private void transferBalance() {

        String transferAmount = etTransferOut.getText().toString();
        if (!StringUtil.isEmpty(transferAmount)) {
            SystemUtils.hideKeyboard(this, etTransferOut.getWindowToken());
            // Rounded to the nearest fen, so "1.13" gives 113. Text that is not a number, such as
            // a lone ".", sends nothing.
            long transferAmountFen;
            try {
                transferAmountFen = Math.round(Double.parseDouble(transferAmount) * 100);
            } catch (NumberFormatException e) {
                return;
            }

            // 最小转出1元
            if (transferAmountFen < 100) {
                return;
            }

            if (transferAmountFen > wallet.getCashBalanceFen()) {
                return;
            }

            // 最大转出1万元
            if (transferAmountFen > 1000000) {
                return;
            }

            showConfirmDialog(transferAmountFen);
        } else {
            showSnackBarShort(btnTransferOut, "请输入转出金额");
        }

    }



    /**
     * Builds the question in yuan from the fen amount, so 150 reads as "1.5"; for other account
     * types the message is empty. Only the confirm action sends the request, and cancel just
     * dismisses.
     */
    private void showConfirmDialog(long transferAmountFen) {

        String content = "";
        if(wallet.getExternalAccountType() == 1031) {
            content = "确定转出 " + transferAmountFen / 100.0 + "元 到您的微信账户吗？";
        }else if(wallet.getExternalAccountType() == 1060){
            content = "确定转出 " + transferAmountFen / 100.0 + "元 到您的支付宝账户吗？";
        }

        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage(content)
                .addAction("取消", (dialog, index) -> {
                    dialog.dismiss();
                })
                .addAction(0, "确定", 2, (dialog, index) -> {
                    dialog.dismiss();
                    requestTransferExt(transferAmountFen);
                })
                .show();
    }

    /**
     * Shows the loading dialog that WalletHandler later closes. It then sends the token, the
     * amount in fen, a 19-character random nonce and the signature, and the reply arrives on
     * handler.
     */
    private void requestTransferExt(long transferAmountFen) {
        showCustomLoadingDialog("正在转出");

        // A new nonce for each request. This one variable goes both into the parameters and into
        // the signature, so the two match.
        String nonceStr = SecurityUtils.getStringRandom(19);

        List<RequestParameter> list = new ArrayList<>();
        list.add(new RequestParameter("ton", user.getToken()));
        list.add(new RequestParameter("transferExtAmountFen", String.valueOf(transferAmountFen)));
        list.add(new RequestParameter("nonceStr", nonceStr));
        list.add(new RequestParameter("sign", getSign(transferAmountFen, nonceStr)));
        walletService.requestTransferExt(list, handler);
    }

    /**
     * Returns the MD5 of token, amount in fen as decimal text, nonce and refresh token, joined in
     * that order with no separators. For example, amount 150 hashes token + "150" + nonce +
     * refreshToken. Any exception gives an empty signature, and the request is still sent.
     */
    private String getSign(long transferAmountFen, String nonceStr) {
        try {
            return StringUtil.encryptMD5(user.getToken() + String.valueOf(transferAmountFen) + nonceStr + user.getRefreshToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    protected void onDestroy() {
        // Drops replies already queued on the handler. A reply posted later through a reference
        // the service still holds reaches handleMessage, which checks the weak reference.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }
}
