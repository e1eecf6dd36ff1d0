/*
 * Binds Alipay or WeChat as the wallet's sole receiving account by having the user transfer in
 * 0.01 through that service. A click opens a confirmation dialog. Confirming calls
 * requestTransferInSetDefaultExternal with an account type code, and the server reply reaches
 * callback through WalletHandler. If the reply carries WeChat prepay data, toPayByWx sends a
 * PayReq and registers this activity in WXPayEntryActivity.wxPayHandler so the result arrives in
 * onResp. If it carries Alipay data, toAliPay runs PayTask on a background thread and posts the
 * result to MyHandler, which calls handPayJson. A successful bind finishes with RESULT_OK, which
 * makes WalletActivity reload; the back arrow and back key finish with RESULT_CANCELED.
 */
package com.mibelix.ibike.module.wallet;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.wallet.bean.PayResult;
import com.mibelix.ibike.module.wallet.bean.TransferCreator;
import com.mibelix.ibike.module.wallet.bean.WxPay;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.WalletService;
import com.mibelix.ibike.service.impl.WalletServiceImpl;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.SecurityUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.view.customview.BikeTopBar;
import com.mibelix.ibike.wxapi.WXPayEntryActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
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
* 功能：钱包绑定收款账户界面
*/
public class WalletBindActivity extends BaseActivity implements IWXAPIEventHandler {
    private static final String TAG = "WalletBindActivity";

    /**
     * Used both to register the app with the WeChat API and as the appId of the PayReq.
     */
    public static final String WE_CHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Copied into PayReq.partnerId in toPayByWx.
     */
    public static final String WE_CHAT_PARTNER_ID = "YOUR_WECHAT_PARTNER_ID";

    @BindView(R.id.ll_wallet_bind_we_chat)
    LinearLayout llWalletBindWeChat;
    @BindView(R.id.ll_wallet_bind_alipay)
    LinearLayout llWalletBindAlipay;

    /**
     * Created only when a WeChat payment starts in toPayByWx.
     */
    private IWXAPI wxApi = null;

    /**
     * The "what" value that toAliPay sets on the Message carrying the Alipay result.
     */
    private static final int SDK_PAY_FLAG = 1;

    private WalletService walletService;

    /**
     * myHandler receives Alipay results from the payment thread; walletHandler receives the server
     * reply to the bind request.
     */
    MyHandler myHandler = new MyHandler(this);
    WalletHandler walletHandler = new WalletHandler(this);

    /**
     * Both branches cast msg.obj to the result map and pass it to handPayJson; only the
     * non-SDK_PAY_FLAG branch logs it first. A null map shows the service-error toast.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<WalletBindActivity> mActivity;

        //回显消息到主线程
        public MyHandler(WalletBindActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            WalletBindActivity activity = mActivity.get();
            if (activity == null) { // 弱引用
                return;
            }

            if (msg.what == SDK_PAY_FLAG) {
                // The cast is unchecked; it relies on toAliPay posting the Map returned by payV2.
                Map<String, String> result = (Map<String, String>)msg.obj;//获取支付宝返回结果
                if (result == null) {
                    activity.showShortToast(activity.getResources().getString(R.string.service_error));
                } else {
                    //分析返回值
                    activity.handPayJson(result);
                }
            } else {
                Map<String, String> result = (Map<String, String>)msg.obj;//获取支付宝返回结果
                if (result == null) {
                    activity.showShortToast(activity.getResources().getString(R.string.service_error));
                } else {
                    //分析返回值
                    LogUtil.e("result", result.toString());
                    activity.handPayJson(result);
                }
            }
        }
    }

    /**
     * Status "9000" finishes with RESULT_OK. Status "8000" shows a dialog that also finishes with
     * RESULT_OK once it is dismissed. Any other status only shows a toast and keeps the screen
     * open so the user can retry.
     */
    private void handPayJson(Map<String, String> rawResult) {
        PayResult payResult = new PayResult(rawResult);

        String resultInfo = payResult.getResult();
        String resultStatus = payResult.getResultStatus();

        LogUtil.v("TAG", "resultStatus=" + resultStatus);
        LogUtil.v("TAG", "resultInfo=" + resultInfo);

        // 判断resultStatus 为9000提示成功
        if (TextUtils.equals(resultStatus, "9000")) {
            showShortToast("绑定成功");
            back(true);
        } else {// 判断resultStatus 为非"9000"：8000正在确认支付，剩余都是失败
            if (TextUtils.equals(resultStatus, "8000")) {
                showWaitDialog();
            } else {
                showShortToast("取消绑定");
            }
        }
    }

    /**
     * Same pattern as MyHandler: a weak reference, the loading dialog closed first, and a null
     * payload treated as a network error.
     */
    private static class WalletHandler extends Handler {
        private WeakReference<WalletBindActivity> mActivity;

        private WalletHandler(WalletBindActivity activity) {
            this.mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WalletBindActivity activity = mActivity.get();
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

    /**
     * Handles only "requestTransferInSetDefaultExternal". The "transfer" object is parsed but its
     * result is not kept. "wxPrepayInfo" and "alipayInfo" are checked independently, and each one
     * present starts its own payment. Unlike WalletActivity, a parsing exception here also shows
     * the service-error toast.
     */
    private void callback(String result) {
        if (!StringUtil.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);

                String status = json.getString("status");
                String func = json.getString("func");
                if ("ok".equals(status)) {
                    if ("requestTransferInSetDefaultExternal".equals(func)) {
                        JSONObject jTransfer;

                        if (json.has("transfer")) {
                            jTransfer = json.getJSONObject("transfer");
                            if (jTransfer != null) {
                                TransferCreator.jsonToObject(jTransfer);
                            }
                        }

                        if (json.has("wxPrepayInfo")) {
                            // WxPay is built from the whole response object, not from the
                            // "wxPrepayInfo" value alone.
                            WxPay wxPrepayInfo = WxPay.objToWxPay(json);
                            toPayByWx(wxPrepayInfo);
                        }

                        if (json.has("alipayInfo")) {
                            String alipayInfo = json.getString("alipayInfo");
                            if (!StringUtil.isEmpty(alipayInfo)) {
                                // 支付宝支付：alipayInfo为sdk接口需要调取的信息
                                toAliPay(alipayInfo);
                            }
                        }
                    }

                } else {// 请求出错
                    if ("requestTransferInSetDefaultExternal".equals(func)) {
                        showShortToast("绑定账户失败");
                    }
                }

            } catch (Exception e) {
                LogUtil.e(TAG, "SegmentHandler Exception:", e);
                showShortToast(getResources().getString(R.string.service_error));
            }

        }
    }

    @Override
    protected void initParam() {
        super.initParam();
        // The service is created after super.initParam, before any click can send a request.
        walletService = new WalletServiceImpl(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        BikeTopBar bikeTopBar = findViewById(R.id.bike_top_bar);
        // The top-bar back arrow cancels through back(false), so WalletActivity does not reload.
        bikeTopBar.setOnTopBarLeftClickListener(v -> back(false));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet_bind;
    }

    @OnClick({R.id.ll_wallet_bind_we_chat, R.id.ll_wallet_bind_alipay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_wallet_bind_we_chat:
                // The last argument picks the flow in showBindDialog: 2 means WeChat and 1 means
                // Alipay.
                showBindDialog("绑定微信",
                        "为保证您的账号安全，将微信作为您的唯一收款账户需要您转入0.01元。", 2);
                break;
            case R.id.ll_wallet_bind_alipay:
                showBindDialog("绑定支付宝",
                        "为保证您的账号安全，将支付宝作为您的唯一收款账户需要您转入0.01元。", 1);
                break;
            default:
                break;
        }
    }

    /**
     * 绑定支付宝收款账户
     */
    private void bindAliPay() {
        // The type code is sent as "externalAccountType"; it does not take part in the signature.
        requestTransferInSetDefaultExternal(1060);
    }

    /**
     * 绑定微信账户
     */
    private void bindWeChat() {
        requestTransferInSetDefaultExternal(1031);
    }

    /**
     * 绑定收款账户“绑定”接口
     */
    private void requestTransferInSetDefaultExternal(int externalAccountType) {
        if (NetUtil.isConnectInternet(this)) {
            // The dialog is closed by WalletHandler when any reply arrives.
            showCustomLoadingDialog("加载中");
            String nonce = SecurityUtils.getStringRandom(19);

            List<RequestParameter> parameterList = new ArrayList<>();
            parameterList.add(new RequestParameter("ton", user.getToken()));
            parameterList.add(new RequestParameter("externalAccountType", String.valueOf(externalAccountType)));
            parameterList.add(new RequestParameter("nonceStr", nonce));
            parameterList.add(new RequestParameter("sign", getSign(user, nonce)));

            walletService.requestTransferInSetDefaultExternal(parameterList, walletHandler);
        } else {
            showShortToast("网络访问异常");
        }
    }

    // 签名：md5(ton+1+nonceStr+refreshToken)
    private String getSign(User user, String nonce) {
        try {
            // The int 1 is concatenated as the character "1". For token "abc", nonce "n" and
            // refresh token "r", the input is "abc1nr". On failure an empty string is sent.
            return StringUtil.encryptMD5(user.getToken()
                    + 1 + nonce + user.getRefreshToken());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * WalletActivity.onActivityResult reloads the wallet only for RESULT_OK.
     */
    private void back(boolean isSuccess) {
        if (isSuccess) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /**
     * 显示绑定账号的对话框
     */
    private void showBindDialog(String title, String msg, int bike_account_bind_type) {
        // Only the confirm action starts a request, and only for types 1 and 2; any other type
        // just closes the dialog.
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle(title)
                .setMessage(msg)
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction(0, "确定", 2, (dialog, index) -> {
                    dialog.dismiss();
                    if (bike_account_bind_type == 1) {
                        bindAliPay();
                    } else if (bike_account_bind_type == 2) {
                        bindWeChat();
                    }
                })
                .show();
    }


    /**
     * 显示提示对话框
     */
    private void showWaitDialog() {
        // Shown for the pending "8000" status; dismissing it is treated as success, and the
        // activity finishes with RESULT_OK.
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage("支付结果确认中，请在24小时内进入我的钱包查看绑定结果。")
                .addAction(0, "我知道了", 2, (dialog, index) -> {
                    dialog.dismiss();
                    back(true);
                })
                .show();
    }

    /**
     * 微信客户端支付
     */
    private void toPayByWx(WxPay wxPrepayInfo) {
        // This activity is stored in WXPayEntryActivity's static wxPayHandler so the payment
        // result reaches onResp here. The reference is cleared in onDestroy.
        wxApi = WXAPIFactory.createWXAPI(WalletBindActivity.this, null);
        wxApi.registerApp(WE_CHAT_APP_ID);     //将APP注册到微信
        // The static reference is what lets WXPayEntryActivity deliver the payment response to
        // this activity's onResp.
        WXPayEntryActivity.wxPayHandler = this;

        PayReq request = new PayReq();
        request.appId = WE_CHAT_APP_ID;
        request.partnerId = WE_CHAT_PARTNER_ID;
        request.prepayId = wxPrepayInfo.getPrepayId();
        // A fixed package value; the other fields come from the server's prepay data.
        request.packageValue = "Sign=WXPay";
        request.nonceStr = wxPrepayInfo.getNonceStr();
        request.timeStamp = wxPrepayInfo.getTimeStamp();
        request.sign = wxPrepayInfo.getSign();
        wxApi.sendReq(request);	//请求支付
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.d(TAG, "onPayFinish, errCode = " + resp.errCode);

        // Only pay responses count. errCode 0 finishes with RESULT_OK. -1 and -2 only show a toast
        // and leave the screen open. Other codes are ignored.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == 0) { // 支付成功
                showShortToast("绑定成功");
                back(true);
            } else if (resp.errCode == -1) { //支付失败
                showShortToast("绑定失败");
            } else if (resp.errCode == -2) { //用户取消
                showShortToast("绑定失败");
            }
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first records RESULT_CANCELED and calls finish, then still passes the event
        // to super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://监听back键
                back(false);
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 支付宝支付
     */
    private void toAliPay(final String mPaySign) {
        // payV2 runs on a new thread rather than the main thread, and its result map is posted to
        // myHandler tagged with SDK_PAY_FLAG for handling on the main thread.
        final Runnable payRunnable = () -> {
            PayTask aliPay = new PayTask(this);
            Map<String, String> result = aliPay.payV2(mPaySign, true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            myHandler.sendMessage(msg);
        };

        Thread payThread = new Thread(payRunnable);//开启一个新线程，进行后续操作
        payThread.start();
    }

    @Override
    protected void onDestroy() {
        if (walletHandler != null) {
            walletHandler.removeCallbacksAndMessages(null);
            walletHandler = null;
        }
        // Cleared only when it still points to this instance, so a registration made by a newer
        // instance is kept.
        if (WXPayEntryActivity.wxPayHandler == this) {
            WXPayEntryActivity.wxPayHandler = null;
        }
        super.onDestroy();
    }

}
