/*
 * Lets the user top up a shopping card balance. It loads the card and wallet, checks an amount
 * entered in yuan, and sends the user to a pay-type chooser. It then requests a transfer-in and
 * completes it by wallet, Alipay or WeChat payment. Each network call goes through WalletService
 * with a signed parameter list and reports back on the shared WalletHandler, which closes the
 * loading dialog and routes each JSON reply into callback by its func field. balanceValueFen,
 * payType and transfer carry one top-up between these steps, so the amount is set before the
 * chooser returns and transfer is set before any cancel.
 */
package com.mibelix.ibike.module.mall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.certification.UserAgreementActivity;
import com.mibelix.ibike.module.mall.bean.Card;
import com.mibelix.ibike.module.mall.bean.Transfer;
import com.mibelix.ibike.module.mall.order.MallOrderChoosePayTypeActivity;
import com.mibelix.ibike.module.wallet.WalletTransactionsActivity;
import com.mibelix.ibike.module.wallet.bean.PayResult;
import com.mibelix.ibike.module.wallet.bean.Wallet;
import com.mibelix.ibike.module.wallet.bean.WalletCreator;
import com.mibelix.ibike.module.wallet.bean.WxPay;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.WalletService;
import com.mibelix.ibike.service.impl.WalletServiceImpl;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.SecurityUtils;
import com.mibelix.ibike.util.SoftKeyboardStateWatcher;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.Toasts;
import com.mibelix.ibike.wxapi.WXPayEntryActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements IWXAPIEventHandler so that WXPayEntryActivity can pass WeChat pay responses to onResp
 * while this activity is registered as its wxPayHandler.
 */
public class MallShopCardActivity extends BaseActivity implements IWXAPIEventHandler {
    private static final String TAG = "MallShopCardActivity";

    /**
     * Request code for the pay-type chooser; onActivityResult matches it and reads the chosen pay
     * type from the result code.
     */
    private static final int ORDER_PAYMENT_CHOOSE_TYPE = 1;
    /**
     * Message what for Alipay results posted from the pay thread; WalletHandler uses it to tell
     * them apart from service replies, which carry JSON strings.
     */
    private static final int SDK_PAY_FLAG = 1000;


    @BindView(R.id.top_bar)
    QMUITopBarLayout topBar;
    @BindView(R.id.tv_card_value)
    TextView tvCardValue;
    @BindView(R.id.et_card)
    EditText etCard;
    @BindView(R.id.btn_card_activity)
    TextView tvCardActivity;
    @BindView(R.id.btn_card_tip)
    TextView btnCardTip;
    @BindView(R.id.rl_content)
    RelativeLayout rlContent;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;

    private WalletService walletService;
    /**
     * Created with the activity and set to null in onDestroy, so code running on a worker thread
     * reads it into a local and checks for null before sending.
     */
    private WalletHandler walletHandler = new WalletHandler(this);
    /**
     * Stays null until a getMyWallet reply succeeds; while it is null the chooser is told there is
     * no wallet.
     */
    private Wallet wallet;
    /**
     * Set by hasPayment; when true, onBack returns RESULT_OK so the caller can tell that a top-up
     * succeeded during this visit.
     */
    private boolean isPaymentIn = false;
    /**
     * Result code from the chooser, -1 until one arrives; requestPrePayment maps it to an
     * externalAccountType.
     */
    private int payType = -1;
    /**
     * Top-up amount in fen, set by requestShoppingCardTransferIn and reused for the request, its
     * signature and the wallet confirmation text.
     */
    private long balanceValueFen = 0;
    /**
     * Transfer returned by the last successful transfer-in request; cancelTransferIn does nothing
     * while it is null.
     */
    private Transfer transfer;



    /**
     * Dispatches one service reply by its status and func fields. A card reply shows the card and
     * then calls getMyWallet, so every card load also refreshes the wallet. A transfer-in reply
     * stores transfer and starts the payment named by its fields, checked in the order alipayInfo,
     * wxPrepayInfo, walletPayResult. A parse error, including a missing status or func, is logged
     * and the reply is dropped.
     */
    private void callback(String message) {
        if (!StringUtil.isEmpty(message)) {
            LogUtil.e(TAG, message);
            try {
                JSONObject resultObj = new JSONObject(message);
                String status = resultObj.getString("status");
                String func = resultObj.getString("func");
                if ("ok".equals(status)) {
                    if ("getMyShoppingCard".equals(func)) {
                        Card card = JSON.parseObject(resultObj.getJSONObject("card").toString(), Card.class);
                        if (card != null) {
                            showCardInfo(card);
                        }
                        getMyWallet();
                    } else if ("getMyWallet".equals(func)) {
                        if (resultObj.has("wallet")) {
                            JSONObject walletObj = resultObj.getJSONObject("wallet");
                            if (walletObj != null) {
                                wallet = WalletCreator.jsonToObject(walletObj);
                            }
                        }
                    } else if ("requestShoppingCardTransferIn".equals(func)) {
                        // Stored before payment starts so that a failed or cancelled payment can
                        // cancel this transfer.
                        transfer = JSON.parseObject(resultObj.getJSONObject("transfer").toString(), Transfer.class);
                        if (resultObj.has("alipayInfo")) {
                            String alipayInfo = resultObj.getString("alipayInfo");
                            if (!StringUtil.isEmpty(alipayInfo)) {
                                toPayByAli(alipayInfo);
                            }
                        } else if (resultObj.has("wxPrepayInfo")) {
                            WxPay wxPay = WxPay.objToWxPay(resultObj);
                            toPayByWx(wxPay);
                        } else if (resultObj.has("walletPayResult")) {
                            String walletPayResult = resultObj.getString("walletPayResult");
                            // Any other wallet result leaves the screen as it is; WalletHandler
                            // has already closed the loading dialog.
                            if ("SUCCESS".equals(walletPayResult)) {
                                hasPayment();
                            }
                        }
                    } else if ("cancelTransferIn".equals(func)) {
                        LogUtil.e(TAG, "取消充值成功");
                    }
                } else {
                    // Failures show a toast only for card loads and transfer-in requests; other
                    // failed calls are only logged.
                    if ("getMyShoppingCard".equals(func)) {
                        showShortToast("获取黑卡信息失败");
                    } else if ("requestShoppingCardTransferIn".equals(func)) {
                        if (resultObj.has("errorMessage")) {
                            String errorMessage = resultObj.getString("errorMessage");
                            if (!StringUtil.isEmpty(errorMessage)) {
                                showShortToast(errorMessage);
                            } else {
                                showShortToast("充值失败");
                            }
                        } else {
                            showShortToast("充值失败");
                        }
                    }
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "SegmentHandler Exception:", e);
            }
        }
    }


    /**
     * Converts the fen balance to yuan as a double, so 12345 fen shows as "123.45 元" and 10000 fen
     * as "100.0 元". An empty promotion text is replaced with "" so that no earlier text stays
     * visible.
     */
    private void showCardInfo(Card card) {
        double yuan = card.getCashBalanceFen() / 100.00;
        String text = yuan + " 元";
        tvCardValue.setText(text);

        if (!StringUtil.isEmpty(card.getPromotionDesc())) {
            tvCardActivity.setText(card.getPromotionDesc());
        } else {
            tvCardActivity.setText("");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The top-bar back button goes through onBack so that it returns the same result as the
        // hardware back key.
        topBar.addLeftImageButton(R.drawable.icon_left_back_white, R.id.top_bar_btn_left_back).setOnClickListener(view -> MallShopCardActivity.this.onBack());
        topBar.setTitle(getString(R.string.mall_card_title));
        Button button = topBar.addRightTextButton(getString(R.string.mall_card_detail), R.id.top_bar_right_btn);
        button.setTextColor(getResources().getColor(R.color.white));
        button.setOnClickListener(view -> goToMallShopCardDetailActivity());
    }

    private void onBack() {
        if (isPaymentIn){
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            return true;
        }

        return false;
    }

    @Override
    protected void initData() {
        super.initData();
        // Must be created before getMyShoppingCard below, which uses this field.
        walletService = new WalletServiceImpl(IBikeApp.getContext());

        // Scrolls to the bottom while the soft keyboard is open and back to the top when it
        // closes.
        new SoftKeyboardStateWatcher(rlContent, this).addSoftKeyboardStateListener(new SoftKeyboardStateWatcher.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeight) {

                scrollToBottom();
            }

            @Override
            public void onSoftKeyboardClosed() {
                scrollToTop();
            }
        });
        // Starts the card load, whose reply in turn starts the wallet load.
        getMyShoppingCard();
    }

    /**
     * Shows a loading dialog that WalletHandler closes when the reply arrives; when offline, only
     * a toast is shown and no request is sent.
     */
    private void getMyShoppingCard(){
        if (NetUtil.isConnectInternet(this)) {
            showCustomLoadingDialog("正在加载");
            // A fresh 19-character nonce is sent with the request and is also part of its
            // signature.
            String nonceStr = SecurityUtils.getStringRandom(19);
            List<RequestParameter> parameters = new ArrayList<>();
            parameters.add(new RequestParameter("ton", user.getToken()));
            parameters.add(new RequestParameter("nonceStr", nonceStr));
            parameters.add(new RequestParameter("sign", getSign(nonceStr)));
            walletService.getMyShoppingCard(parameters, walletHandler);
        } else {
            showShortToast("网络访问异常");
        }
    }

    public void getMyWallet() {
        if (NetUtil.isConnectInternet(this)) {
            String nonceStr = SecurityUtils.getStringRandom(19);
            WalletService walletService = new WalletServiceImpl(this);
            List<RequestParameter> parameters = new ArrayList<>();
            parameters.add(new RequestParameter("ton", user.getToken()));
            parameters.add(new RequestParameter("nonceStr", nonceStr));
            parameters.add(new RequestParameter("sign", getSign(nonceStr)));
            walletService.getMyWallet(parameters, walletHandler);
        } else {
            showShortToast("网络访问异常");
        }
    }

    /**
     * Signs read requests with an MD5 of token, account id, nonce and refresh token; if hashing
     * throws, the sign is sent empty.
     */
    private String getSign(String nonceStr) {
        String sign = "";
        try {
            sign = StringUtil.encryptMD5(user.getToken() + user.getAccountid() + nonceStr + user.getRefreshToken());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sign;
    }


    private void scrollToTop() {
        // Posted so the scroll runs after the pending layout pass.
        scrollView.post(() -> scrollView.fullScroll(View.FOCUS_UP));
    }

    private void scrollToBottom() {
        scrollView.post(() -> scrollView.fullScroll(ScrollView.FOCUS_DOWN));
    }

    private void goToMallShopCardDetailActivity() {
        // The details button opens the transactions screen with type 1 and a fixed title.
        Intent intent = new Intent(this, WalletTransactionsActivity.class);
        intent.putExtra("name", "黑卡明细");
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    @OnClick({R.id.tv_card_key_100, R.id.tv_card_key_300, R.id.tv_card_key_500
            , R.id.tv_card_key_1000, R.id.tv_card_agreement, R.id.btn_card_in})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_card_key_100:
                etCard.setText("100");
                etCard.setSelection(etCard.getText().toString().length());
                break;
            case R.id.tv_card_key_300:
                etCard.setText("300");
                etCard.setSelection(etCard.getText().toString().length());
                break;
            case R.id.tv_card_key_500:
                etCard.setText("500");
                etCard.setSelection(etCard.getText().toString().length());
                break;
            case R.id.tv_card_key_1000:
                etCard.setText("1000");
                etCard.setSelection(etCard.getText().toString().length());
                break;
            case R.id.tv_card_agreement:
                Intent intent = new Intent();
                intent.putExtra("name", "黑卡服务协议");
                intent.putExtra("type", 2);
                startActivity(UserAgreementActivity.class, intent);
                break;
            case R.id.btn_card_in:
                requestShoppingCardTransferIn();
                break;
            default:
                break;
        }
    }

    /**
     * Checks the entered amount and opens the pay-type chooser; the transfer itself is requested
     * only after the chooser returns.
     */
    private void requestShoppingCardTransferIn(){
        String inputValue = etCard.getText().toString().trim();
        if (StringUtil.isEmpty(inputValue)){
            showShortToast("请输入充值金额");
            return;
        }
        // Yuan text to whole fen, rounded to the nearest fen. For example "12.5" gives 1250.
        balanceValueFen = Math.round(Double.parseDouble(inputValue) * 100);

        // Accepts 100 to 1000000 fen, that is 1 to 10000 yuan inclusive; "0.99" gives 99 and is
        // rejected.
        if (balanceValueFen < 100 || balanceValueFen > 1000000){
            showShortToast("请输入正确的充值金额");
            return;
        }

        hiddenKeyboard();
        Intent intent = new Intent(this, MallOrderChoosePayTypeActivity.class);

        // The wallet option is allowed only when the amount does not exceed the wallet cash
        // balance. With 5000 fen in the wallet, 5000 is allowed and 5001 is not. canUseWallet is
        // not set when the wallet is unknown.
        if (wallet != null) {
            if (balanceValueFen > wallet.getCashBalanceFen()) {
                intent.putExtra("hasWallet", true);
                intent.putExtra("canUseWallet", false);
            } else {
                intent.putExtra("hasWallet", true);
                intent.putExtra("canUseWallet", true);
            }
        } else {
            intent.putExtra("hasWallet", false);
        }
        startActivityForResult(intent, ORDER_PAYMENT_CHOOSE_TYPE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        // Only positive result codes count as a choice, so RESULT_CANCELED (0) and RESULT_OK (-1)
        // are ignored. Pay type 1 asks for confirmation first; other types request payment at
        // once.
        if (requestCode == ORDER_PAYMENT_CHOOSE_TYPE && resultCode > 0) {
            payType = resultCode;
            if (payType == 1) {
                toPayWallet();
            } else {
                showCustomLoadingDialog("获取支付信息");
                requestPrePayment();
            }
        }
        super.onActivityResult(requestCode, resultCode, resultIntent);
    }

    /**
     * Dismissing with the cancel action sends nothing and creates no transfer; confirming sends
     * the same transfer-in request as the other pay types.
     */
    public void toPayWallet() {
        new QMUIDialog.MessageDialogBuilder(this).setTitle("提示")
                .setMessage("确定使用钱包支付" + (balanceValueFen / 100.00) + "元吗？")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction(0, "确定", 2, (dialog, index) -> {
                    dialog.dismiss();
                    showCustomLoadingDialog("支付中");
                    requestPrePayment();
                    }
                ).show();
    }


    /**
     * Maps the pay type to an externalAccountType code and sends an empty value for any unmapped
     * type. The signature uses the amount in place of the account id.
     */
    private void requestPrePayment() {
        String pmm;
        if (payType == 1) {
            pmm = String.valueOf(1000);
        } else if (payType == 10) {
            pmm = String.valueOf(1060);
        } else if (payType == 20) {
            pmm = String.valueOf(1031);
        } else {
            pmm = "";
        }
        String nonceStr = SecurityUtils.getStringRandom(19);
        List<RequestParameter> parameters = new ArrayList<>();
        parameters.add(new RequestParameter("ton", user.getToken()));
        parameters.add(new RequestParameter("externalAccountType", pmm));
        parameters.add(new RequestParameter("transferInAmountFen", String.valueOf(balanceValueFen)));
        parameters.add(new RequestParameter("nonceStr", nonceStr));
        parameters.add(new RequestParameter("sign", getSign(balanceValueFen, nonceStr)));
        walletService.requestShoppingCardTransferIn(parameters, walletHandler);
    }

    /**
     * Asks the server to cancel the stored transfer after a failed payment, signed with its
     * transfer id.
     */
    private void cancelTransferIn() {
        if (transfer != null) {
            String nonceStr = SecurityUtils.getStringRandom(19);
            List<RequestParameter> parameters = new ArrayList<>();
            parameters.add(new RequestParameter("ton", user.getToken()));
            parameters.add(new RequestParameter("transferId", String.valueOf(transfer.getTransferId())));
            parameters.add(new RequestParameter("nonceStr", nonceStr));
            parameters.add(new RequestParameter("sign", getSign(transfer.getTransferId(), nonceStr)));
            walletService.cancelTransferIn(parameters, walletHandler);
        }
    }

    /**
     * Same digest as the read signature but with a number in place of the account id, for example
     * the amount 1250 or a transfer id.
     */
    private String getSign(long value, String nonceStr) {
        String sign = "";
        try {
            sign = StringUtil.encryptMD5(user.getToken() + value + nonceStr + user.getRefreshToken());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sign;
    }

    /**
     * Registers this activity as WXPayEntryActivity.wxPayHandler before sending, so the WeChat
     * response comes back to onResp; onDestroy clears it only if it still points here.
     */
    private void toPayByWx(WxPay wxPay) {

        IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.registerApp("YOUR_WX_APP_ID");
        WXPayEntryActivity.wxPayHandler = this;
        PayReq payReq = new PayReq();
        payReq.appId = "YOUR_WX_APP_ID";
        payReq.partnerId = "YOUR_WX_PARTNER_ID";
        payReq.prepayId = wxPay.getPrepayId();
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr = wxPay.getNonceStr();
        payReq.timeStamp = wxPay.getTimeStamp();
        payReq.sign = wxPay.getSign();
        wxApi.sendReq(payReq);
    }


    /**
     * payV2 blocks, so it runs on a new thread and posts its result map to WalletHandler with what
     * set to SDK_PAY_FLAG; handPayJson then runs on the handler's thread.
     */
    private void toPayByAli(String orderInfo) {
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(this);
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            // Read into a local because onDestroy may set the field to null while this thread is
            // running.
            WalletHandler handler = walletHandler;
            if (handler != null) {
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // 5 is the WeChat pay response type
        if (resp.getType() == 5) {
            // Code 0 completes the top-up; -1 and -2 cancel the transfer; any other code is
            // ignored.
            if (resp.errCode == 0) {
                hasPayment();
            } else if (resp.errCode == -1) {
                cancelPayment();
            } else if (resp.errCode == -2) {
                cancelPayment();
            }
        }
    }

    /**
     * Status "9000" counts as success; "8000" also counts as success after a toast saying the
     * result is being confirmed; every other status cancels the transfer.
     */
    private void handPayJson(Map<String, String> resultMap) {
        PayResult payResult = new PayResult(resultMap);
        String resultStatus = payResult.getResultStatus();
        if ("9000".equals(resultStatus)) {
            hasPayment();
        } else if ("8000".equals(resultStatus)) {
            showShortToast("支付结果确认中");
            hasPayment();
        } else {
            cancelPayment();
        }
    }


    private void cancelPayment() {
        showShortToast("支付失败");
        cancelTransferIn();
    }

    /**
     * Clears the amount and reloads the card, which in turn reloads the wallet, so both balances
     * show the top-up.
     */
    private void hasPayment() {
        isPaymentIn = true;
        Toasts.toast(getApplicationContext(), R.drawable.pay_successed_icon, "充值成功");
        etCard.setText("");
        getMyShoppingCard();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mall_shop_card_activity;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending replies so none reaches a destroyed activity, and clears the static WeChat
        // handler only if it still refers to this instance.
        if (walletHandler != null) {
            walletHandler.removeCallbacksAndMessages(null);
            walletHandler = null;
        }
        if (WXPayEntryActivity.wxPayHandler == this) {
            WXPayEntryActivity.wxPayHandler = null;
        }
    }


    /**
     * Holds the activity weakly so that queued messages do not keep a finished activity alive;
     * messages that arrive after it is collected are ignored.
     */
    private static class WalletHandler extends Handler {
        private WeakReference<MallShopCardActivity> mActivity;

        private WalletHandler(MallShopCardActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MallShopCardActivity activity = mActivity.get();

            if (activity == null) {
                return;
            }

            // Runs for every message, including Alipay results, so each request's loading dialog
            // is closed once its reply arrives.
            activity.closeCustomLoadingDialog();
            if (msg.what == SDK_PAY_FLAG) {
                activity.handPayJson((Map<String, String>) msg.obj);
            } else {
                // A service message with a null obj is treated as a network failure and shows a
                // connection error.
                if (msg.obj == null) {
                    activity.showShortToast(activity.getResources().getString(R.string.net_connect_error));
                } else {
                    activity.callback((String) msg.obj);
                    super.handleMessage(msg);
                }
            }
        }
    }


}
