/*
 * Runs a checkout screen for one order whose business, id, amount in fen and description come from
 * intent extras, and returns RESULT_OK or RESULT_CANCELED to the caller. On start it loads the
 * user's wallet. The pay button then either opens a password keypad or a confirmation for wallet
 * payment, or asks the server for a signed pre-payment whose reply launches the Alipay or WeChat
 * SDK. Server and Alipay replies return to the main thread through TestHandler, which routes them
 * by message what. The WeChat result arrives in onResp, because the activity registers itself as
 * WXPayEntryActivity's static handler before sending the request.
 */
package com.mibelix.ibike.module.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.wallet.bean.PayResult;
import com.mibelix.ibike.module.wallet.bean.Wallet;
import com.mibelix.ibike.module.wallet.bean.WalletCreator;
import com.mibelix.ibike.module.wallet.bean.WxPay;
import com.mibelix.ibike.network.DefaultThreadPool;
import com.mibelix.ibike.network.HttpRequest;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.network.RequestResultCallback;
import com.mibelix.ibike.service.WalletService;
import com.mibelix.ibike.service.impl.WalletServiceImpl;
import com.mibelix.ibike.ui.widgets.wallet.IKeyboardListener;
import com.mibelix.ibike.ui.widgets.wallet.KeyboardDialog;
import com.mibelix.ibike.ui.widgets.wallet.PasswordView;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.SecurityUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.view.customview.BikeTopBar;
import com.mibelix.ibike.wxapi.WXPayEntryActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 支付页面
 */
public class PaymentActivity extends BaseActivity implements IWXAPIEventHandler {
    private static final String TAG = "PaymentActivity";
    @BindView(R.id.top_bar)
    BikeTopBar topBar;
    @BindView(R.id.tv_payment_desc)
    TextView tvPaymentDesc;//支付说明
    @BindView(R.id.due_payment_tv)
    TextView duePaymentTv;//支付金额
    @BindView(R.id.order_confirm_wxpay_imageView)
    ImageView orderConfirmWxpayImageView;
    @BindView(R.id.payment_type_wechat)
    LinearLayout paymentTypeWechat;//微信支付
    @BindView(R.id.order_confirm_alipay_imageView)
    ImageView orderConfirmAlipayImageView;
    @BindView(R.id.payment_type_alipay)
    LinearLayout paymentTypeAlipay;//支付宝支付
    @BindView(R.id.img_pay_wallet)
    ImageView imgPayWallet;//钱包支付
    @BindView(R.id.ll_pay_wallet)
    LinearLayout llPayWallet;
    @BindView(R.id.payment_type_layout)
    LinearLayout paymentTypeLayout;//支付方式选择
    @BindView(R.id.payment_btn)
    Button paymentBtn;//马上支付

    /**
     * Read from intent extras in initPayParams and used only by initPayView to show or hide each
     * payment option.
     */
    private boolean hasWallet;
    private boolean hasWechatPay;
    private boolean hasAliPay;

    private WalletService walletService;
    /**
     * Keypad listener for wallet payment: a completed password starts the wallet payment with it,
     * and closing the keypad asks the user to confirm cancelling.
     */
    private IKeyboardListener keyLintener = new IKeyboardListener() {
        @Override
        public void onPasswordChange(String tempPsd) {

        }

        @Override
        public void onPasswordComplete(String input) {
            showWalletPayDialog(input);
        }

        @Override
        public void onClose() {
            showConfirmCancelPayDialog();
        }
    };

    /**
     * Message what for Alipay SDK results; wallet payment replies are sent with what 0, and
     * TestHandler treats every value other than this one as a JSON string reply.
     */
    private static final int SDK_PAY_FLAG = 1;


    private KeyboardDialog keyboardDialog;

    private String businessId = "";
    private String business = "";
    /**
     * Order amount in fen; it is divided by 100 for display and must be above zero before
     * requestPrePayment sends anything.
     */
    private long paymentFen = 0;
    private String businessDesc = "";
    /**
     * Sent only in the wallet payment body built by the seven-argument getWalletSign.
     */
    private String transactionCode = "";

    /**
     * Set when a payment actually starts and copied into the result intent; it stays empty if the
     * user leaves before paying.
     */
    String externalAccountType = "";
    /**
     * -1 means nothing is chosen; choseWallet sets 1, choseAliPay 10 and choseWXPay 20, and
     * toPayment rejects any value below 1.
     */
    private int payType = -1;


    /**
     * Null until the getMyWallet reply is parsed in callback; choseWallet and hasWalletPsw both
     * check for null.
     */
    private Wallet wallet;


    /**
     * Passed to WalletService calls and used by the Alipay thread and the wallet HTTP callback, so
     * every reply is handled on the main thread.
     */
    TestHandler handler = new TestHandler(this);

    /**
     * Holds the activity through a WeakReference, so a pending message does not keep a finished
     * activity alive; messages that arrive after it is collected are dropped.
     */
    private static class TestHandler extends Handler {
        private WeakReference<PaymentActivity> mActivity;

        private TestHandler(PaymentActivity paymentActivity) {
            mActivity = new WeakReference<>(paymentActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            final PaymentActivity paymentActivity = mActivity.get();
            if (paymentActivity != null) {
                // A null payload is reported as a network error and goes no further.
                if (msg.obj == null) {
                    paymentActivity.showShortToast(paymentActivity.getResources().getString(R.string.net_connect_error));
                    return;
                }
                // Only the SDK path carries a Map from payV2; other replies close the loading
                // dialog that showWalletPayDialog opened, and empty strings are then ignored.
                if (msg.what == SDK_PAY_FLAG) {
                    Map map = (Map) msg.obj;
                    paymentActivity.handPayJson(map);
                } else {
                    paymentActivity.closeCustomLoadingDialog();
                    String json = (String) msg.obj;
                    if (!StringUtil.isEmpty(json)) {
                        paymentActivity.callback(json);
                        super.handleMessage(msg);
                    }
                }
            }
        }
    }

    /**
     * Wraps the SDK map in PayResult. Status "9000" is shown as success and "8000" as pending
     * confirmation, and both finish with RESULT_OK; any other status, including null, finishes
     * with RESULT_CANCELED.
     */
    private void handPayJson(Map<String, String> map) {
        PayResult payResult = new PayResult(map);
        String resultStatus = payResult.getResultStatus();
        if ("9000".equals(resultStatus)) {
            showShortToast("支付成功");
            hasPayment();
        } else if ("8000".equals(resultStatus)) {
            showShortToast("支付结果确认中");
            hasPayment();
        } else {
            showShortToast("支付失败");
            cancelPayment();
        }
    }

    /**
     * Dispatches a server reply on its "status" and "func" fields. A reply missing either field
     * throws JSONException, which is only logged, so the user sees nothing.
     */
    private void callback(String json) {
        LogUtil.e("returnStr", json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            String status = jsonObject.getString("status");
            String func = jsonObject.getString("func");
            if ("ok".equals(status)) {
                if ("requestPrePayment".equals(func)) {
                    // alipayInfo is checked first, so a reply that carries both kinds of pre-pay
                    // info goes to Alipay.
                    if (jsonObject.has("alipayInfo")) {
                        String alipayInfo = jsonObject.getString("alipayInfo");
                        if (!StringUtil.isEmpty(alipayInfo)) {
                            toPayByAli(alipayInfo);
                        }
                    } else if (jsonObject.has("wxPrepayInfo")) {
                        WxPay wxPayInfo = WxPay.objToWxPay(jsonObject);
                        toPayByWx(wxPayInfo);
                    }

                } else if ("getMyWallet".equals(func)) {
                    if (jsonObject.has("wallet")) {
                        JSONObject walletJsonObject = jsonObject.getJSONObject("wallet");
                        if (walletJsonObject != null) {
                            // Stored for the balance check in choseWallet and the password check
                            // in hasWalletPsw.
                            wallet = WalletCreator.jsonToObject(walletJsonObject);
                        }
                    }
                } else if ("walletPayment".equals(func)) {
                    if ("walletPayment".equals(func)) {
                        showShortToast("支付成功");
                        hasPayment();
                    }
                }

            } else {
                if ("requestPrePayment".equals(func)) {
                    showShortToast("获取支付信息失败，请重试");
                } else if ("walletPayment".equals(func)) {
                    // A failed wallet payment clears the keypad so the password can be typed
                    // again; a server errorMessage is shown in place of the default wrong-password
                    // text.
                    clearPassword();
                    if (jsonObject.has("errorMessage")) {
                        String errorMessage = jsonObject.getString("errorMessage");
                        if (!StringUtil.isEmpty(errorMessage)) {
                            showShortToast(errorMessage);
                        }
                    } else {
                        showShortToast("支付密码错误，请重新输入");
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "SegmentHandler Exception:", e);
        }
    }

    @Override
    protected void initParam() {
        super.initParam();
        // Extras that are absent replace the "" defaults with null, because Bundle.getString
        // returns null for a missing key; a missing paymentFen becomes 0, which requestPrePayment
        // later rejects.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                businessId = bundle.getString("businessId");
                paymentFen = bundle.getLong("paymentFen");
                business = bundle.getString("business");
                businessDesc = bundle.getString("businessDesc");
                transactionCode = bundle.getString("transactionCode");

                initPayParams();
            }
        }
        // Created even when there are no extras, so later calls never find it unset.
        walletService = new WalletServiceImpl(this);
    }

    private void initPayParams() {


        // Each flag defaults to true, so an option whose extra is absent is shown.
        hasWallet = getIntent().getBooleanExtra("walletPay", true);
        hasWechatPay = getIntent().getBooleanExtra("wechatPay", true);
        hasAliPay = getIntent().getBooleanExtra("aliPay", true);


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_payment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        topBar.setCenterText("支付");
        // The top bar's back action cancels the payment, so the caller always receives a result.
        topBar.setOnTopBarLeftClickListener(view -> cancelPayment());
        tvPaymentDesc.setText(businessDesc);
        // Converts fen to yuan for display; for example 1250 fen becomes 12.5 before being rounded
        // to two decimals.
        duePaymentTv.setText(String.valueOf(PublicUtils.doubleRound(paymentFen / 100.00, 2)));
        initPayView();
    }

    private void initPayView() {
        if (hasWechatPay) {
            paymentTypeWechat.setVisibility(View.VISIBLE);
        } else {
            paymentTypeWechat.setVisibility(View.GONE);
        }
        if (hasWallet) {
            llPayWallet.setVisibility(View.VISIBLE);
        } else {
            llPayWallet.setVisibility(View.GONE);
        }

        if (hasAliPay) {
            paymentTypeAlipay.setVisibility(View.VISIBLE);
        } else {
            paymentTypeAlipay.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        getMyWallet();
    }


    /**
     * Routes the three option rows and the pay button; choosing an option only records payType and
     * nothing is sent until the pay button is pressed.
     */
    @OnClick({R.id.ll_pay_wallet, R.id.payment_type_alipay, R.id.payment_type_wechat, R.id.payment_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_pay_wallet://钱包
                choseWallet();
                break;
            case R.id.payment_type_wechat://微信
                choseWXPay();
                break;
            case R.id.payment_type_alipay://支付宝
                choseAliPay();
                break;
            case R.id.payment_btn://支付
                toPayment();
                break;
        }
    }

    private void toPayment() {
        // payType is still -1 when the user has picked no method.
        if (payType < 1) {
            showShortToast("请选择支付方式");
            return;
        }
        requestPrePayment();
    }

    private void choseAliPay() {
        payType = 10;
        orderConfirmAlipayImageView.setImageResource(R.drawable.event_radiobutton2_selected);
        orderConfirmWxpayImageView.setImageResource(R.drawable.event_raidobutton2);
        imgPayWallet.setImageResource(R.drawable.event_raidobutton2);
    }

    private void choseWXPay() {
        payType = 20;
        orderConfirmWxpayImageView.setImageResource(R.drawable.event_radiobutton2_selected);
        orderConfirmAlipayImageView.setImageResource(R.drawable.event_raidobutton2);
        imgPayWallet.setImageResource(R.drawable.event_raidobutton2);
    }

    private void choseWallet() {
        // The balance is checked only once the wallet has loaded. For example, 1500 fen against a
        // balance of 1000 shows the toast and leaves payType unchanged; before the wallet reply
        // arrives, wallet selection is allowed without a check.
        if (wallet != null) {
            if (paymentFen > wallet.getCashBalanceFen()) {
                showShortToast("钱包余额不足");
                return;
            }
        }
        payType = 1;

        orderConfirmWxpayImageView.setImageResource(R.drawable.event_raidobutton2);
        orderConfirmAlipayImageView.setImageResource(R.drawable.event_raidobutton2);
        imgPayWallet.setImageResource(R.drawable.event_radiobutton2_selected);
    }

    /**
     * Validates the order, then branches: wallet payment goes to the keypad or confirmation, while
     * Alipay and WeChat need a signed pre-payment request to the server.
     */
    private void requestPrePayment() {
        if (StringUtil.isEmpty(businessId)) {
            showShortToast("支付订单有误");
            return;
        }
        if (paymentFen <= 0) {
            showShortToast("支付订单有误");
            return;
        }

        if (payType == 1) {
            externalAccountType = String.valueOf(1000);
            toPayByWallet();
            return;
        }
        if (payType == 10) {
            externalAccountType = String.valueOf(1060);
        } else if (payType == 20) {
            externalAccountType = String.valueOf(1031);
        }

        // A fresh 19-character random nonce is made for each request; it is sent as a parameter
        // and is also part of the signature.
        String nonceStr = SecurityUtils.getStringRandom(19);

        List<RequestParameter> list = new ArrayList();
        list.add(new RequestParameter("ton", user.getToken()));
        list.add(new RequestParameter("business", business));
        list.add(new RequestParameter("businessId", businessId));
        list.add(new RequestParameter("externalAccountType", String.valueOf(externalAccountType)));
        list.add(new RequestParameter("nonceStr", nonceStr));
        list.add(new RequestParameter("paymentFen", String.valueOf(paymentFen)));
        // The signature is built from the same values sent above, so any value changed in the list
        // must also change in getSign.
        list.add(new RequestParameter("sign", getSign(nonceStr, businessId, business, paymentFen)));
        walletService.requestPrePayment(list, handler);

    }

    /**
     * Computes an MD5 over token, business, businessId, paymentFen, nonce and refresh token joined
     * without separators, so the order of the parts matters; if hashing throws, it returns an
     * empty string.
     */
    private String getSign(String nonceStr, String businessId, String business, long paymentFen) {
        String sign = "";
        try {
            sign = StringUtil.encryptMD5(user.getToken() + business + businessId + String.valueOf(paymentFen) + nonceStr + user.getRefreshToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sign;
    }

    private void toPayByWx(WxPay wxPayInfo) {
        final String APP_ID = "YOUR_WECHAT_APP_ID";//appId
        final String PARTNER_ID = "YOUR_WECHAT_PARTNER_ID";//商户号
        // Registering the app and setting WXPayEntryActivity.wxPayHandler must happen before
        // sendReq, so that the response is forwarded to onResp.
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp(APP_ID);
        WXPayEntryActivity.wxPayHandler = this;
        PayReq request = new PayReq();
        request.appId = APP_ID;
        request.partnerId = PARTNER_ID;
        request.prepayId = wxPayInfo.getPrepayId();
        // packageValue is a fixed literal; prepayId, nonce, timestamp and sign all come from the
        // server reply parsed into WxPay.
        request.packageValue = "Sign=WXPay";
        request.nonceStr = wxPayInfo.getNonceStr();
        request.timeStamp = wxPayInfo.getTimeStamp();
        request.sign = wxPayInfo.getSign();
        api.sendReq(request);
    }

    /**
     * call alipay sdk pay. 调用SDK支付
     */
    private void toPayByAli(String alipayInfo) {
        final String orderInfo = alipayInfo;   // 订单信息
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread, and its result map
        // is sent to the handler as SDK_PAY_FLAG.
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(PaymentActivity.this);
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            handler.sendMessage(msg);
        };
        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only pay responses are handled. errCode 0 finishes with RESULT_OK, while -1 and -2 both
        // finish with RESULT_CANCELED; any other code leaves the screen open.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (baseResp.errCode == 0) {
                showShortToast("支付成功");
                hasPayment();
            } else if (baseResp.errCode == -1) {
                showShortToast("支付失败");
                cancelPayment();
            } else if (baseResp.errCode == -2) {
                showShortToast("支付失败");
                cancelPayment();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The static handler is cleared only if it still points at this instance, so the
        // registration of a newer PaymentActivity survives.
        if (WXPayEntryActivity.wxPayHandler == this) {
            WXPayEntryActivity.wxPayHandler = null;
        }
        super.onDestroy();
    }


    /**
     * Finishes with RESULT_CANCELED; hasPayment below is the same apart from the result code.
     */
    private void cancelPayment() {
        setResult(Activity.RESULT_CANCELED, getBackIntent());
        finish();
    }

    private void hasPayment() {
        setResult(Activity.RESULT_OK, getBackIntent());
        finish();
    }

    /**
     * Reuses the launching intent, so the caller gets its original extras back along with the
     * payment type, a new nonce and a signature computed as in getSign.
     */
    private Intent getBackIntent() {
        String nonceStr = SecurityUtils.getStringRandom(19);
        String sign = getSign(nonceStr, businessId, business, paymentFen);
        Intent intent = getIntent();
        intent.putExtra("externalAccountType", externalAccountType);
        intent.putExtra("externalAccountNonceStr", nonceStr);
        intent.putExtra("externalAccountSign", sign);
        return intent;
    }

    /**
     * 查询钱包
     */
    public void getMyWallet() {
        // Uses its own WalletServiceImpl rather than the field, and signs with a fresh
        // 19-character nonce.
        String uuid = SecurityUtils.getStringRandom(19);
        WalletService walletService = new WalletServiceImpl(PaymentActivity.this);
        List<RequestParameter> parameters = new ArrayList<>();
        parameters.add(new RequestParameter("ton", user.getToken()));
        parameters.add(new RequestParameter("nonceStr", uuid));
        parameters.add(new RequestParameter("sign", getWalletSign(uuid)));
        walletService.getMyWallet(parameters, handler);
    }

    /**
     * MD5 over token, account id, nonce and refresh token concatenated in that order; it returns
     * an empty string if hashing fails.
     */
    private String getWalletSign(String uuid) {
        String sign = "";
        try {
            sign = StringUtil.encryptMD5(user.getToken() + String.valueOf(user.getAccountid()) + uuid + user.getRefreshToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sign;
    }


    /**
     * If the wallet has a payment password, shows the keypad, whose listener pays on completion;
     * otherwise it asks for confirmation and pays with an empty password.
     */
    public void toPayByWallet() {

        if (hasWalletPsw()) {
            keyboardDialog = new KeyboardDialog(this);
            keyboardDialog.setKeyboardLintener(keyLintener);
            keyboardDialog.setOnKeyListener((dialogInterface, i, keyEvent) -> {
                // The key listener fires on both down and up; returning early on ACTION_UP means
                // back is handled once per press, and returning false lets the dialog's default
                // key handling continue.
                if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    return false;
                }
                if (i == KeyEvent.KEYCODE_BACK) {
                    if (keyboardDialog != null && keyboardDialog.isShowing()) {
                        showConfirmCancelPayDialog();

                    }
                }
                return false;
            });
            keyboardDialog.show();
        } else {
            QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
            builder.setTitle("提示")
                    .setMessage("确定使用钱包支付" + paymentFen / 100.0 + "元吗？")
                    .addAction("取消", (dialog, index) -> {
                        dialog.dismiss();

                    })
                    .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                        dialog.dismiss();
                        showWalletPayDialog("");
                    })
                    .show();
        }
    }

    private boolean hasWalletPsw() {
        if (wallet != null) {
            // Only the exact string "YES" counts; a wallet that has not loaded counts as having no
            // password.
            return "YES".equals(wallet.getHasPassword()) ? true : false;
        }
        return false;
    }


    /**
     * The loading dialog stays up until TestHandler receives the reply or onFail closes it on the
     * main thread.
     */
    private void showWalletPayDialog(String psw) {
        showCustomLoadingDialog("正在支付");
        toPayWallet(psw);
    }

    private void showConfirmCancelPayDialog() {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
        builder.setTitle("提示")
                .setMessage("确定取消支付吗？")
                .addAction("取消", (dialog, index) -> {
                    dialog.dismiss();

                })
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                    dialog.dismiss();
                    // This dialog is reached only from the keypad's close action or its back key,
                    // so keyboardDialog is already set here.
                    keyboardDialog.cancel();
                })
                .show();
    }

    /**
     * 钱包支付
     */
    public void toPayWallet(String psw) {
        // Posts a signed JSON body to the wallet payment endpoint on DefaultThreadPool; success
        // sends the reply to the handler with what 0, which leads to callback.
        String nonceStr = SecurityUtils.getStringRandom(19);

        String urlString = BikeWebSiteHelper.getInstance().getBikeClientWebSite() + "walletpayment_walletPayment";
        String jsonStr = getWalletSign(user.getToken(), transactionCode, businessId, String.valueOf(paymentFen), nonceStr, user.getRefreshToken(), psw);
        HttpRequest httpRequest = new HttpRequest(urlString, jsonStr, new RequestResultCallback() {

            @Override
            public void onSuccess(Object msg) {
                if (handler != null) {
                    Message m = new Message();
                    m.obj = msg;
                    m.what = 0;
                    handler.sendMessage(m);
                }
            }

            @Override
            public void onFail(Exception e) {
                LogUtil.e(TAG, "walletPayment onFail:", e);
                if (handler != null) {
                    // onFail runs off the main thread, so the dialog and toast work is posted to
                    // the handler.
                    handler.post(() -> {
                        closeCustomLoadingDialog();
                        showShortToast(getResources().getString(R.string.net_connect_error));
                    });
                }
            }
        });
        DefaultThreadPool.getInstance().execute(httpRequest);
    }


    /**
     * Builds the wallet payment request body and its signature together; the key "bussinessId" is
     * spelled this way in both, so body and signature stay consistent.
     */
    private String getWalletSign(String ton, String transactionCode, String bussinessId, String paymentFen, String
            nonceStr, String refreshToken, String paymentPassword) {
        String jsonStr = "";

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ton", ton);
            jsonObject.put("transactionCode", transactionCode);
            jsonObject.put("bussinessId", bussinessId);
            jsonObject.put("paymentFen", paymentFen);
            jsonObject.put("nonceStr", nonceStr);

            // Mirrors the five body fields for the signature source. Sorted, they read
            // bussinessId, nonceStr, paymentFen, ton, transactionCode; the refresh token and
            // password are then appended but never put in the body.
            Map map = new HashMap(5);

            map.put("ton", ton);
            map.put("transactionCode", transactionCode);
            map.put("bussinessId", bussinessId);
            map.put("paymentFen", paymentFen);
            map.put("nonceStr", nonceStr);

            String signSource = paramsToSignString(map);
            signSource += refreshToken + paymentPassword;
            String sign = StringUtil.encryptMD5(signSource);
            LogUtil.e("sign", sign);
            jsonObject.put("sign", sign);

            jsonStr = jsonObject.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStr;
    }


    /**
     * Joins key=value pairs in natural String order of the keys with no separators, so {a:"1",
     * b:"2"} gives "a=1b=2"; each value is cast to String, so every value must be a String.
     */
    private String paramsToSignString(Map<String, Object> map) {
        List<String> list = new ArrayList<>(map.keySet());
        Collections.sort(list);
        String str = "";
        for (int i = 0; i < list.size(); i++) {
            String key = list.get(i);
            str += key + "=" + (String) map.get(key);
        }
        return str;
    }

    /**
     * Clears the entered password only while the keypad is showing; otherwise it does nothing.
     */
    public void clearPassword() {
        if (keyboardDialog != null && keyboardDialog.isShowing()) {
            PasswordView passwordView = keyboardDialog.getPasswordView();
            if (passwordView != null) {
                passwordView.clearPassword();
            }
        }
    }

}
