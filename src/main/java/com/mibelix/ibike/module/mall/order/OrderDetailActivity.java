/*
 * Shows one mall order and drives what can be done with it next: reloading it, cancelling it,
 * confirming receipt, and paying by wallet, Alipay or WeChat. Server replies and the Alipay result
 * are posted to the weak-referenced MyHandler, which passes JSON to handleJson; handleJson
 * dispatches on the reply's "func" field and updates the shared order, wallet and order id fields.
 * The screen loads the order first, and that reply triggers the wallet lookup, so payOrder and the
 * wallet flow rely on both replies having arrived. Paying opens a chooser screen whose result code
 * selects the wallet password flow or a server prepayment request that launches Alipay or WeChat,
 * and every confirmed payment ends on the pay result screen.
 */
package com.mibelix.ibike.module.mall.order;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.main.bean.HomeEvent;
import com.mibelix.ibike.module.mall.MallCommodityDetailActivity;
import com.mibelix.ibike.module.mall.PayResultActivity;
import com.mibelix.ibike.module.mall.adapter.OrderCommodityAdapter;
import com.mibelix.ibike.module.mall.bean.CommodityDetail;
import com.mibelix.ibike.module.mall.bean.OrderCommodity;
import com.mibelix.ibike.module.mall.bean.OrderInfo;
import com.mibelix.ibike.module.mall.order.adapter.DiscountAdapter;
import com.mibelix.ibike.module.message.ChatActivity;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.wallet.bean.PayResult;
import com.mibelix.ibike.module.wallet.bean.Wallet;
import com.mibelix.ibike.module.wallet.bean.WalletCreator;
import com.mibelix.ibike.module.wallet.bean.WxPay;
import com.mibelix.ibike.network.DefaultThreadPool;
import com.mibelix.ibike.network.HttpRequest;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.network.RequestResultCallback;
import com.mibelix.ibike.service.RecommendRouteService;
import com.mibelix.ibike.service.WalletService;
import com.mibelix.ibike.service.impl.WalletServiceImpl;
import com.mibelix.ibike.ui.widgets.wallet.IKeyboardListener;
import com.mibelix.ibike.ui.widgets.wallet.KeyboardDialog;
import com.mibelix.ibike.ui.widgets.wallet.PasswordView;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.SecurityUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.TimeUtil;
import com.mibelix.ibike.view.ListViewForScrollView;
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
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.grantland.widget.AutofitTextView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity implements IWXAPIEventHandler {

    private static final String TAG = "OrderDetailActivity";
    private TextView tvDeliveryInfo;
    private TextView tvDeliveryNo;
    private TextView tvCommodityName;
    private TextView tvOrderId;
    private TextView tvOrderCancelTime;
    private TextView tvDeliveryCompany;
    private TextView tvOrderTime;
    private TextView tvDeliveryTime;
    private TextView tvCommodityNumber;
    private TextView tvConsigneeName;
    private TextView tvConsigneePhone;
    private TextView tvConsigneeInfo;
    private TextView listPrice;
    private Button takeOverBtn;
    private TextView tvOrderPaymentType;
    private LinearLayout llOrderDetailPaymentType;
    private LinearLayout llOrderNoPayment;
    /**
     * Shows the commodities of multi-item orders; setData hides it and shows commodityLayout
     * instead when the order has no commodity list.
     */
    private ListViewForScrollView listViewForScrollView;

    private ImageView logoView;

    /**
     * Comes from the launching intent and is sent with every order request; setMoneyHasPayed
     * overwrites it with the loaded order's id before any payment, so the pay result screen gets
     * the server's value.
     */
    private String orderId;

    /**
     * Order parsed from the last getOneOrder reply; it stays null until that reply arrives, and
     * the payment methods read it directly, so they assume the order has been loaded.
     */
    private OrderInfo oi;

    private TextView attributeText;

    private TextView searchView;

    /**
     * Delivers network and Alipay results on the main thread; onDestroy clears it, and the
     * background callbacks check for null so they drop results that arrive after that.
     */
    private MyHandler mHandler = new MyHandler(OrderDetailActivity.this);

    private TextView totalPriceText;

    private RecyclerView discountListView;

    /**
     * Created once with an empty list in initDiscountListView; setData only swaps its data and
     * never replaces the adapter.
     */
    private DiscountAdapter discountAdapter;

    private TextView courierFeeText;

    /**
     * Holds either the remaining amount due or the amount actually paid, depending on the order
     * status.
     */
    private AutofitTextView realFeeText;

    /**
     * Layout for a single-commodity order, used when the order has no commodity list.
     */
    private LinearLayout commodityLayout;

    private TextView numberText;

    /**
     * Filled from the getMyWallet reply; if that reply is missing or has no wallet object it stays
     * null, and payOrder then reports no wallet while hasWalletPsw reports no password.
     */
    private Wallet wallet;
    /**
     * Password keypad for a wallet payment; a new one is built on each toPayWallet call when the
     * wallet has a password, and clearPassword and the cancel dialog act on the latest one.
     */
    private KeyboardDialog keyboardDialog;

    /**
     * Holds the activity only through a weak reference so a queued message cannot keep a closed
     * screen alive; messages that arrive after finishing are dropped. A what of 1 carries the
     * Alipay result map, and any other value carries a JSON string, where null means the request
     * failed.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<OrderDetailActivity> mWeakReference;

        MyHandler(OrderDetailActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OrderDetailActivity mActivity = mWeakReference.get();
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }
            if (msg.what == 1) {
                // The Alipay thread in toPayByAli is the only sender of what 1, and it puts the
                // PayTask.payV2 result map here.
                Map<String, String> result = (Map<String, String>) msg.obj;
                if (result == null) {
                    mActivity.showShortToast(mActivity.getResources().getString(R.string.service_error));
                    return;
                } else {
                    mActivity.handPayJson(result);
                }
            } else {
                // A null body is what toPayWallet's onFail sends, so it is reported as a service
                // error, and the loading dialog is closed here because handleJson, which normally
                // closes it, is not reached.
                String json = (String) msg.obj;
                if (json == null) {
                    mActivity.showShortToast(mActivity.getResources().getString(R.string.service_error));
                    mActivity.closeCustomLoadingDialog();
                    return;
                }
                LogUtil.e(TAG, json);
                mActivity.handleJson(json);
            }
        }
    }

    @Override
    protected void initParam() {
        // The order id is this screen's only input; the load, cancel and receipt requests all send
        // it as "orderId".
        orderId = this.getIntent().getStringExtra("orderId");
        super.initParam();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvDeliveryInfo = findViewById(R.id.order_detail_ogistics);
        tvCommodityName = findViewById(R.id.order_detail_commodity_name);
        tvCommodityNumber = findViewById(R.id.order_detail_num);
        tvOrderId = findViewById(R.id.order_detail_order_id);
        tvOrderTime = findViewById(R.id.order_detail_createtime);
        tvDeliveryTime = findViewById(R.id.order_detail_deliverytime);
        tvDeliveryNo = findViewById(R.id.order_detail_delivery_no);
        tvDeliveryCompany = findViewById(R.id.order_detail_delivery_compony);
        tvConsigneeName = findViewById(R.id.order_detail_activity_buyername);
        tvConsigneePhone = findViewById(R.id.order_detail_activity_buyerphone);
        tvConsigneeInfo = findViewById(R.id.order_detail_activity_buyerinfo);
        listPrice = findViewById(R.id.order_detail_listprice);
        tvOrderPaymentType = findViewById(R.id.order_detail_activity_paymenttype_textview);
        llOrderDetailPaymentType = findViewById(R.id.ll_order_detail_payment_type);
        llOrderNoPayment = findViewById(R.id.ll_order_no_payment);
        takeOverBtn = findViewById(R.id.order_detail_activity_takeover);
        logoView = findViewById(R.id.order_detail_commodity_logo);
        attributeText = findViewById(R.id.order_detail_commodity_attribute);
        searchView = findViewById(R.id.order_detail_search);
        commodityLayout = findViewById(R.id.order_bucket_commodity_layout);

        listViewForScrollView = findViewById(R.id.order_commodity_list);
        numberText = findViewById(R.id.order_detail_commodity_num);
        totalPriceText = findViewById(R.id.order_detail_total_price);
        discountListView = findViewById(R.id.discount_view);
        courierFeeText = findViewById(R.id.order_detail_total_courier_fee);
        realFeeText = findViewById(R.id.order_detail_total_real_fee);
        tvOrderCancelTime = findViewById(R.id.tv_order_cancel_time);

        // The flag named search is false until setData finds a usable delivery code, so a tap
        // before the order loads, or on a pickup order, does nothing instead of reading a null
        // order.
        tvDeliveryNo.setOnClickListener(v -> {
            if (search) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // The tracking page is chosen by the order's delivery vendor and delivery code
                // passed as query parameters; no URL encoding is applied to either value.
                Uri content_url = Uri.parse("https://m.kuaidi100.com/index_all.html?type=" + oi.getDeliveryVendor() + "&postid=" + oi.getDeliveryCode());
                intent.setData(content_url);
                startActivity(intent);
            }
        });
        // Returns copyDeliveryNo's result, so the long press counts as handled only when something
        // was copied.
        tvDeliveryNo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return copyDeliveryNo();
            }
        });

        // Same action as tapping the delivery number, for the separate search view that setData
        // shows only when tracking is possible.
        searchView.setOnClickListener(v -> {
            if (search) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("https://m.kuaidi100.com/index_all.html?type=" + oi.getDeliveryVendor() + "&postid=" + oi.getDeliveryCode());
                intent.setData(content_url);
                startActivity(intent);
            }
        });
        initDiscountListView();
    }

    private void initDiscountListView() {
        // Vertical scrolling is turned off so the discount list lays out all of its rows inside
        // the enclosing page instead of scrolling on its own.
        discountListView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        discountAdapter = new DiscountAdapter(new ArrayList<>());
        discountListView.setAdapter(discountAdapter);

    }

    @Override
    protected void initData() {
        // The loading dialog is closed by handleJson, or by MyHandler when a failed request sends
        // a null body.
        showCustomLoadingDialog("加载中");
        getOneOrder();
    }

    /**
     * Back button handler from the layout; after the user has confirmed receipt it reports result
     * code 101 to the caller before finishing, matching onKeyDown.
     */
    public void back(View view) {
        if (isClicked) {
            setResult(101);
        }
        finish();
    }

    /**
     * Returns false when no order is loaded or it has no delivery code, leaving the long press
     * unconsumed; otherwise it copies the code as unlabelled plain text and confirms with a long
     * toast.
     */
    public boolean copyDeliveryNo() {
        if (oi == null) {
            return false;
        }
        if (StringUtil.isEmpty(oi.getDeliveryCode())) {
            return false;
        }
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(null, oi.getDeliveryCode());
        cm.setPrimaryClip(clipData);
        Toast.makeText(this, "已复制物流单号", Toast.LENGTH_LONG).show();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only after confirmed receipt is the back key taken over, to report result 101; otherwise
        // normal back handling runs and no result is set.
        if (keyCode == KeyEvent.KEYCODE_BACK && isClicked) {
            setResult(101);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Asks for the order by token and id, and the reply comes back with func "getOneOrder". The
     * two boolean flags differ only by connectivity: the first one is true when there is no
     * network.
     */
    private void getOneOrder() {
        RecommendRouteService service = new RecommendRouteService(this,
                mHandler);
        List<RequestParameter> parameterList = new ArrayList<>();
        parameterList.add(new RequestParameter("ton", service.getToken()));
        parameterList.add(new RequestParameter("orderId", orderId));
        if (NetUtil.isConnectInternet(getApplicationContext())) {
            service.getOneOrder(parameterList, false, true);
        } else {
            service.getOneOrder(parameterList, true, true);
        }

    }

    /**
     * Checks the network first, then asks for confirmation; only the confirm action sends the
     * request. Its reply comes back as "cancelOrderWithRefundCard" and either finishes the screen
     * with result 101 or shows a failure toast.
     */
    public void cancelOrder(View view) {
        if (!NetUtil.isConnectInternet(this)) {
            showShortToast("您的网络异常");
            return;
        }

        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("确定取消订单")
                .setMessage("订单取消后无法恢复，使用的黑豆、优惠券可退回，请注意在有效期内使用，期待您再次购买。")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                    dialog.dismiss();
                    showCustomLoadingDialog("正在删除订单");

                    RecommendRouteService service = new RecommendRouteService(
                            this, mHandler);
                    List<RequestParameter> parameterList = new ArrayList<>();
                    parameterList.add(new RequestParameter("ton", service
                            .getToken()));
                    parameterList.add(new RequestParameter("orderId", orderId));
                    service.cancleOrder(parameterList);
                })
                .show();
    }

    /**
     * Set as soon as the user confirms receipt and never cleared, so back navigation returns
     * result 101 even if the receipt request later fails.
     */
    private boolean isClicked = false;

    /**
     * Confirm-receipt handler from the layout; the button is visible only for status 2 orders, and
     * a successful reply reloads the order so the new status shows.
     */
    public void takeOver(View view) {

        if (!NetUtil.isConnectInternet(this)) {
            showShortToast("您的网络异常");
            return;
        }
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage("是否确认收货")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                    dialog.dismiss();
                    isClicked = true;
                    RecommendRouteService service = new RecommendRouteService(
                            this, mHandler);
                    List<RequestParameter> parameterList = new ArrayList<>();
                    parameterList.add(new RequestParameter("ton", service
                            .getToken()));
                    parameterList.add(new RequestParameter("orderId", String
                            .valueOf(orderId)));
                    // The reply comes back as func "shipReceived", and handleJson then shows a
                    // loading dialog and calls getOneOrder again.
                    service.shipReceived(parameterList);
                })
                .show();


    }

    public void onServiceClick(View view) {
        toMallService();
    }

    /**
     * Opens the chat screen with a fixed contact id, type and display name passed in the bundle.
     */
    public void toMallService() {
        Bundle bundle = new Bundle();
        bundle.putLong("friendId", 1010);
        bundle.putInt("type", 0);
        bundle.putString("name", "店小二");
        startActivity(ChatActivity.class, bundle);
    }

    /**
     * Opens the payment chooser and tells it, through extras, which options apply; the choice
     * comes back as the result code in onActivityResult. The wallet fields are read from the reply
     * to getMyWallet, which is sent only after the order loads.
     */
    public void payOrder(View view) {
        if (!NetUtil.isConnectInternet(this)) {
            showShortToast("您的网络异常");
            return;
        }
        Intent intent = new Intent(this, MallOrderChoosePayTypeActivity.class);

        if (wallet != null) {
            // The wallet can pay only if it covers the remaining amount, meaning the amount due
            // minus what the card already paid; for example, due 5000 fen with 1000 paid by card
            // leaves 4000, so a balance of 3000 sets canUseWallet to false.
            if (oi.getDuePaymentFen() - oi.getReceivedCardPaymentFen() > wallet.getCashBalanceFen()) {
                intent.putExtra("hasWallet", true);
                intent.putExtra("canUseWallet", false);
            } else {
                intent.putExtra("hasWallet", true);
                intent.putExtra("canUseWallet", true);
            }

        } else {
            intent.putExtra("hasWallet", false);
        }
        // Each entry of the order's pay map becomes a boolean extra under its own key, set to true
        // only when its value is 1.
        if (oi != null && !oi.getPayMap().isEmpty()) {
            Map<String, Integer> payMap = oi.getPayMap();
            for (Map.Entry<String, Integer> entry : payMap.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue() == 1);
            }
        }
        startActivityForResult(intent, ORDER_PAYMENT_CHOOSE_TYPE);
    }

    /**
     * Registers this activity as WXPayEntryActivity's static handler so the WeChat pay callback
     * reaches onResp, then builds a PayReq from the server's prepay id, nonce, timestamp and sign.
     * "Sign=WXPay" is the fixed package value the WeChat SDK uses for app payments.
     */
    private void toPayByWx(WxPay wxPay) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        // 将该app注册到微信
        api.registerApp("WX_APP_ID_PLACEHOLDER");
        WXPayEntryActivity.wxPayHandler = this;

        PayReq req = new PayReq();

        // The amount and order id must be fixed before WeChat is launched, because onResp goes
        // straight to the pay result screen, which reads them.
        setMoneyHasPayed();

        try {
            req.appId = "WX_APP_ID_PLACEHOLDER";
            req.partnerId = "WX_PARTNER_ID_PLACEHOLDER";
            req.prepayId = wxPay.getPrepayId();
            req.packageValue = "Sign=WXPay";
            req.nonceStr = wxPay.getNonceStr();
            req.timeStamp = wxPay.getTimeStamp();
            req.sign = wxPay.getSign();
            api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * PayTask.payV2 blocks until Alipay returns, so it runs on a new thread; its result map goes
     * back to the main thread as what 1 unless onDestroy has already cleared mHandler.
     */
    private void toPayByAli(String resultStr) {
        setMoneyHasPayed();
        final String payInfo = resultStr;
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(OrderDetailActivity.this);
            Map<String, String> result = alipay.payV2(payInfo, true);

            Message msg = new Message();
            msg.what = 1;
            msg.obj = result;
            MyHandler handler = mHandler;
            if (handler != null) {
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    /**
     * Works out the amount shown on the pay result screen: the remaining amount due in fen,
     * changed to yuan and rounded to two places. For example, (12345 - 2345) / 100.0 = 100.0,
     * formatted as "100.00" and parsed back to 100.0.
     */
    private void setMoneyHasPayed() {
        orderId = oi.getOrderId();

        moneyHasPayed = (oi.getDuePaymentFen() - oi.getReceivedCardPaymentFen()) / 100.0;//元
        DecimalFormat df = new DecimalFormat("0.00");//格式化小数
        moneyHasPayed = Double.parseDouble(df.format(moneyHasPayed));
    }

    /**
     * Set only by setMoneyHasPayed, which every payment path calls before paying, and read by
     * goToPayResultActivity.
     */
    private double moneyHasPayed = 0;

    /**
     * Handles the Alipay result map from MyHandler. Only status 9000 counts as paid; it posts the
     * HomeEvent and opens the result screen when an order id is known.
     */
    private void handPayJson(Map<String, String> result) {

        PayResult payResult = new PayResult(result);
        String resultInfo = payResult.getResultStatus();
        // 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(resultInfo, "9000")) {
            HomeEvent event = new HomeEvent();
            event.setType(4);
            event.setMessage("");
            EventBus.getDefault().post(event);
            showShortToast("支付成功");
            if (!StringUtil.isEmpty(orderId)) {

                goToPayResultActivity();
            } else {
                showShortToast("订单号不存在");
            }
        } else if (TextUtils.equals(resultInfo, "8000")) {
            // Status 8000 is neither success nor failure, so only a "being confirmed" toast is
            // shown and the screen stays open.
            showShortToast("支付结果确认中");
        } else {
            // Any other status, including a missing one, is shown as a cancelled payment.
            showShortToast("支付已取消");
        }

    }


    /**
     * Closes the loading dialog first, because the requests that showed one reply here. A reply
     * that cannot be parsed, or that lacks "status" or "func", is only logged and leaves the
     * screen as it was.
     */
    private void handleJson(String json) {
        closeCustomLoadingDialog();

        String func = "";
        try {
            JSONObject jsonObj = new JSONObject(json);
            String status = jsonObj.getString("status");
            func = jsonObj.getString("func");

            if ("ok".equals(status)) {
                if ("getOneOrder".equals(func)) {
                    // Fetching the wallet after each order load means the wallet is refreshed
                    // again after receipt confirmation causes a reload.
                    oi = OrderInfo.jsonToOrderInfo(jsonObj.getJSONObject("order"));
                    setData(oi);
                    getMyWallet();

                } else if ("cancelOrderWithRefundCard".equals(func)) {
                    // Posts the same HomeEvent type 4 as a successful payment, then closes with
                    // result 101.
                    HomeEvent event = new HomeEvent();
                    event.setType(4);
                    event.setMessage("");
                    EventBus.getDefault().post(event);
                    showShortToast("已删除该订单");
                    setResult(101);
                    finish();

                } else if ("shipReceived".equals(func)) {
                    showCustomLoadingDialog("更新信息中");
                    getOneOrder();
                } else if ("requestPrePayment".equals(func)) {
                    // Alipay data takes precedence when both kinds are present, and an empty
                    // alipayInfo string starts no payment at all.
                    if (jsonObj.has("alipayInfo")) {
                        String resultStr = jsonObj.getString("alipayInfo");
                        if (!StringUtil.isEmpty(resultStr)) {
                            toPayByAli(resultStr);
                        }
                    } else if (jsonObj.has("wxPrepayInfo")) {
                        // WxPay is parsed from the whole reply object, not from the wxPrepayInfo
                        // value.
                        WxPay wxPay = WxPay.objToWxPay(jsonObj);
                        toPayByWx(wxPay);
                    }
                } else if ("getMyWallet".equals(func)) {
                    if (jsonObj.has("wallet")) {
                        JSONObject walletObject = jsonObj.getJSONObject("wallet");
                        if (walletObject != null) {
                            wallet = WalletCreator.jsonToObject(walletObject);
                        }
                    }

                } else if ("walletPayment".equals(func)) {
                    showShortToast("支付成功");
                    if (!StringUtil.isEmpty(orderId)) {
                        goToPayResultActivity();
                    } else {
                        showShortToast("订单号不存在");
                    }
                }
            } else {
                // A failed wallet payment clears the keypad so the password can be entered again,
                // and shows the server's errorMessage if present or a wrong-password message if it
                // is absent; an errorMessage that is present but empty shows nothing.
                if ("walletPayment".equals(func)) {
                    clearPassword();
                    if (jsonObj.has("errorMessage")) {
                        String errorMessage = jsonObj.getString("errorMessage");
                        if (!StringUtil.isEmpty(errorMessage)) {
                            showShortToast(errorMessage);
                        }
                    } else {
                        showShortToast("支付密码错误，请重新输入");
                    }
                } else if ("cancelOrderWithRefundCard".equals(func)) {
                    showShortToast("订单删除失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Common end of all three payment paths (Alipay via handPayJson, wallet via handleJson, WeChat
     * via onResp). It passes the amount from setMoneyHasPayed and the order id to the result
     * screen, posts HomeEvent type 4, and finishes this screen with result 101.
     */
    private void goToPayResultActivity() {
        setResult(101);
        Intent intent = new Intent(this, PayResultActivity.class);
        intent.putExtra("price", moneyHasPayed);
        intent.putExtra("orderId", orderId);
        startActivity(intent);
        HomeEvent event = new HomeEvent();
        event.setType(4);
        event.setMessage("");
        EventBus.getDefault().post(event);
        finish();
    }

    /**
     * Either the chooser's result code, set in onActivityResult, or a code derived from a paid
     * order's payment type in setData; requestPrePayment turns it into the account type it sends.
     */
    private int payType = -1;

    /**
     * Fills every view from a freshly loaded order and sets the search flag that controls delivery
     * tracking. It runs on each order load, so the views must end up right whatever was shown
     * before.
     */
    private void setData(OrderInfo oi) {

        // Status 0 awaits payment, 1 is paid and waiting to ship, 2 is in transit, and 100 is
        // complete; only status 2 shows the confirm-receipt button, and any other status leaves
        // the text and button unchanged.
        if (oi.getStatus() == 0) {
            tvDeliveryInfo.setText("待支付");
            llOrderNoPayment.setVisibility(View.VISIBLE);
            takeOverBtn.setVisibility(View.GONE);
            // The cancellation hint is set only when TimeUtil returns a non-empty time; otherwise
            // the view keeps whatever text it already had.
            String cancelTime = TimeUtil.getOrderCancelTime(oi.getOrderTime());
            if (!StringUtil.isEmpty(cancelTime)) {
                String tipText = "订单将在" + cancelTime + "取消，请尽快支付";
                tvOrderCancelTime.setText(tipText);
            }

        } else if (oi.getStatus() == 1) {
            tvDeliveryInfo.setText("支付成功待发货");
            takeOverBtn.setVisibility(View.GONE);
        } else if (oi.getStatus() == 2) {
            tvDeliveryInfo.setText("物流运输中");
            takeOverBtn.setVisibility(View.VISIBLE);
        } else if (oi.getStatus() == 100) {
            tvDeliveryInfo.setText("订单完成");
            takeOverBtn.setVisibility(View.GONE);
        }

        List<OrderCommodity> orderCommodities = oi.getOrderCommodities();

        // Orders with a commodity list use the list view; other orders use the single-commodity
        // layout, filled from the commodity detail and, if present, the selected item.
        if (oi.getOrderCommodities() != null && oi.getOrderCommodities().size() > 0) {
            listViewForScrollView.setVisibility(View.VISIBLE);
            commodityLayout.setVisibility(View.GONE);
            OrderCommodityAdapter orderCommodityAdapter = new OrderCommodityAdapter(this);
            listViewForScrollView.setAdapter(orderCommodityAdapter);
            listViewForScrollView.setOnItemClickListener((parent, view, position, id) -> {
                // The click position indexes orderCommodities directly, which works because the
                // items were added to the adapter in that same order.
                final OrderCommodity orderCommodity = orderCommodities.get(position);
                Intent intent = new Intent(OrderDetailActivity.this, MallCommodityDetailActivity.class);
                intent.putExtra("commodityId", orderCommodity.getCommodityDetail().getCommodityId());
                intent.putExtra("from", "OrderDetail");
                startActivity(intent);
            });

            for (OrderCommodity orderCommodity : orderCommodities) {
                orderCommodityAdapter.addItem(orderCommodity);
            }

            orderCommodityAdapter.notifyDataSetChanged();
        } else {
            listViewForScrollView.setVisibility(View.GONE);
            commodityLayout.setVisibility(View.VISIBLE);
            CommodityDetail detail = oi.getCommodityDetail();
            if (detail != null) {
                tvCommodityName.setText(detail.getCommodityTitle());
            }

            // A selected item (id above zero) supplies its own description, image and list price,
            // overriding the commodity detail's logo and price.
            if (oi.getCommodityItemId() > 0 && oi.getCommodityItems() != null) {
                if (!StringUtil.isEmpty(oi.getCommodityItems().getCommoItemDesc())) {
                    attributeText.setVisibility(View.VISIBLE);
                    attributeText.setText(oi.getCommodityItems().getCommoItemDesc());
                }
                if (!StringUtil.isEmpty(oi.getCommodityItems().getCommoItemImage())) {
                    GlideUtil.loadImageViewDefaultAnim(OrderDetailActivity.this, oi.getCommodityItems().getCommoItemImage(), logoView);
                }

                // The list price is changed from fen to yuan and rounded to two places; for
                // example, 12990 fen becomes 129.9.
                String listPriceText = String.valueOf(PublicUtils.doubleRound(oi.getCommodityItems().getListPriceFen() / 100.0, 2));
                listPrice.setText(listPriceText);
            } else if (detail != null) {
                GlideUtil.loadImageViewDefaultAnim(OrderDetailActivity.this, detail.getCommodityLogo(), logoView);

                String listPriceText = String.valueOf(PublicUtils.doubleRound(detail.getListPriceFen() / 100.0, 2));
                listPrice.setText(listPriceText);
            }
            String s = "x" + oi.getOrderAmount();
            tvCommodityNumber.setText(s);
        }
        // Totals are shown for both layouts, using the order's amount and list price in fen.
        String numStr = "共" + oi.getOrderAmount() + "件商品";
        String priceStr = "商品金额 ¥" + PublicUtils.doubleRound(oi.getListPriceFen() / 100.0, 2);
        numberText.setText(numStr);
        totalPriceText.setText(priceStr);


        // The discount list is assumed to be non-null and is hidden when it is empty.
        if (oi.getDiscountList().isEmpty()) {
            discountListView.setVisibility(View.GONE);
        } else {
            discountListView.setVisibility(View.VISIBLE);
            discountAdapter.setData(oi.getDiscountList());
        }

        if (oi.getDeliveryFeeFen() > 0) {
            courierFeeText.setVisibility(View.VISIBLE);
            // The fee is divided without rounding, so 800 fen shows as "¥8.0".
            String courierStr = "运费 ¥" + oi.getDeliveryFeeFen() / 100.0;
            courierFeeText.setText(courierStr);
        } else {
            courierFeeText.setVisibility(View.GONE);
        }

        // An unpaid order shows what is still owed, and any earlier card payment is deducted; for
        // example, 2000 fen by card on 5000 due gives 20.0 paid and 30.0 left. Other statuses show
        // the amount actually paid.
        if (oi.getStatus() == 0) {
            String realStr = "";
            if (oi.getReceivedCardPaymentFen() > 0) {
                realStr = "黑卡已支付 " + PublicUtils.doubleRound(oi.getReceivedCardPaymentFen() / 100.0, 2) + " 元，还需支付" +
                        (oi.getDuePaymentFen() - oi.getReceivedCardPaymentFen()) / 100.0 + "元";
            } else {
                realStr = "待支付：" + oi.getDuePaymentFen() / 100.0 + "元";
            }
            realFeeText.setText(realStr);
        } else {
            String realStr = "实际支付 " + oi.getPaymentFen() / 100.0 + "元";
            realFeeText.setText(realStr);
        }

        // The payment method is shown only for orders that are no longer unpaid. Type 201 is
        // treated the same as 20, and an unknown type leaves both the text and payType unchanged.
        if (oi.getStatus() == 0) {
            llOrderDetailPaymentType.setVisibility(View.GONE);
        } else {
            llOrderDetailPaymentType.setVisibility(View.VISIBLE);
            if (oi.getPaymentType() == 10) {
                payType = 10;
                tvOrderPaymentType.setText("支付方式：支付宝");
            } else if (oi.getPaymentType() == 20 || oi.getPaymentType() == 201) {
                payType = 20;
                tvOrderPaymentType.setText("支付方式：微信");
            } else if (oi.getPaymentType() == 1) {
                payType = 1;
                tvOrderPaymentType.setText("支付方式：钱包");
            } else if (oi.getPaymentType() == 50) {
                payType = 50;
                tvOrderPaymentType.setText("支付方式：黑卡支付");
            } else if (oi.getPaymentType() == 60) {
                payType = 60;
                tvOrderPaymentType.setText("支付方式：其它");
            }
        }

        tvOrderId.setText(String.valueOf(oi.getOrderId()));

        tvOrderTime
                .setText(oi.getOrderTime());
        tvDeliveryTime.setText(oi.getDeliveryTime());
        tvDeliveryNo.setText(oi.getDeliveryCode());

        if (!StringUtil.isEmpty(oi.getDeliveryVendorDisplay())) {
            tvDeliveryCompany.setText(oi.getDeliveryVendorDisplay());
        } else if (!StringUtil.isEmpty(oi.getDeliveryVendor())) {
            tvDeliveryCompany.setText(oi.getDeliveryVendor());
        } else {
            tvDeliveryCompany.setText("");
        }

        String reivecName = "收货人：" + oi.getContactName();
        String fullAddr = "地址：" + oi.getContactAddressCity() + oi.getContactAddressDetail();
        tvConsigneeName.setText(reivecName);
        tvConsigneePhone.setText(oi.getContactMobile());
        tvConsigneeInfo.setText(fullAddr);

        // Tracking is turned off when there is no delivery code, or when the code or the vendor is
        // the pickup marker "自提"; the delivery-number tap listener and the search view both check
        // this flag.
        if (StringUtil.isEmpty(oi.getDeliveryCode()) || "自提".equals(oi.getDeliveryCode()) || "自提".equals(oi.getDeliveryVendor())) {
            search = false;
            searchView.setVisibility(View.GONE);
        } else {
            search = true;
            searchView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Read by the two tap listeners set in initView; only setData changes it.
     */
    private boolean search = false;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Clears queued messages and the handler so late replies are dropped, and releases the static
     * WeChat handler only if it still points to this activity, so another screen's registration is
     * left in place.
     */
    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (WXPayEntryActivity.wxPayHandler == this) {
            WXPayEntryActivity.wxPayHandler = null;
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_detail_activity;
    }


    @Override
    public void onReq(BaseReq baseReq) {
        LogUtil.d(TAG, "onReq ");
    }

    @Override
    public void onResp(BaseResp baseResp) {

        // Only WeChat pay responses are handled. Code 0 opens the result screen, -1 and -2 show
        // failure toasts, and any other code does nothing.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {

            if (baseResp.errCode == 0) {
                goToPayResultActivity();
            } else if (baseResp.errCode == -1) {
                showShortToast("系统错误，交易失败");
            } else if (baseResp.errCode == -2) {
                showShortToast("支付失败");
            }

        }
    }

    private static final int ORDER_PAYMENT_CHOOSE_TYPE = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only positive result codes start a payment, so RESULT_CANCELED (0) and RESULT_OK (-1)
        // are ignored; code 1 means wallet, and any other positive code is treated as a
        // third-party payment type.
        if (requestCode == ORDER_PAYMENT_CHOOSE_TYPE && resultCode > 0) {
            payType = resultCode;
            if (resultCode == 1) {//钱包
                toPayWallet();
            } else {//微信或支付宝
                showCustomLoadingDialog("获取支付信息");
                requestPrePayment();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the server a prepayment request for the amount still owed, signed by getSign; the
     * reply comes back with func "requestPrePayment" and launches Alipay or WeChat.
     */
    private void requestPrePayment() {
        WalletService walletService = new WalletServiceImpl(this);

        String type = "";
        // payType 1 maps to 1000, 10 to 1060 and 20 to 1031; any other value sends an empty
        // externalAccountType.
        if (payType == 1) {
            type = String.valueOf(1000);
        } else if (payType == 10) {
            type = String.valueOf(1060);
        } else if (payType == 20) {
            type = String.valueOf(1031);
        }
        String nonceStr = SecurityUtils.getStringRandom(19);
        // The amount is cast to long before subtracting, and the same expression is sent as
        // paymentFen, so the signed amount and the sent amount match.
        String signStr = getSign(nonceStr, orderId, (long) oi.getDuePaymentFen() - oi.getReceivedCardPaymentFen());
        LogUtil.e("signStr", signStr);
        List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
        parameterList.add(new RequestParameter("ton", user.getToken()));
        parameterList.add(new RequestParameter("business", "mall"));
        parameterList.add(new RequestParameter("businessId", String.valueOf(orderId)));
        parameterList.add(new RequestParameter("externalAccountType", type));
        parameterList.add(new RequestParameter("nonceStr", nonceStr));
        parameterList.add(new RequestParameter("paymentFen", String.valueOf((long) oi.getDuePaymentFen() - oi.getReceivedCardPaymentFen())));
        parameterList.add(new RequestParameter("sign", signStr));


        walletService.requestPrePayment(parameterList, mHandler);
    }

    /**
     * MD5 of token, the literal "mall", the order id, the amount, the nonce and the refresh token,
     * joined in that order with no separators; an empty string is returned if hashing throws.
     */
    private String getSign(String nonceStr, String tempSceneId, long amount) {
        try {
            String signStr = user.getToken() + "mall" + tempSceneId + amount + nonceStr + user.getRefreshToken();
            return StringUtil.encryptMD5(signStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Sent after each order load; the reply comes back with func "getMyWallet" and sets the wallet
     * field that payOrder and hasWalletPsw read.
     */
    public void getMyWallet() {

        String nonceStr = SecurityUtils.getStringRandom(19);

        WalletService walletService = new WalletServiceImpl(this);
        List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
        parameterList.add(new RequestParameter("ton", user.getToken()));
        parameterList.add(new RequestParameter("nonceStr", nonceStr));
        parameterList.add(new RequestParameter("sign", getSign(nonceStr)));
        walletService.getMyWallet(parameterList, mHandler);
    }

    /**
     * Wallet-query signature: MD5 of the token, the account id, the nonce and the refresh token
     * joined with no separators, or an empty string if hashing fails.
     */
    private String getSign(String nonceStr) {
        try {
            return StringUtil.encryptMD5(user.getToken() + String.valueOf(user.getAccountid()) + nonceStr + user.getRefreshToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Starts a wallet payment for the remaining amount. A wallet with a password shows the keypad
     * and pays when all digits are entered; otherwise a confirmation dialog pays with an empty
     * password.
     */
    public void toPayWallet() {
        setMoneyHasPayed();
        boolean hasPassword = hasWalletPsw();
        if (hasPassword) {
            keyboardDialog = new KeyboardDialog(this);
            keyboardDialog.setKeyboardLintener(new IKeyboardListener() {
                @Override
                public void onPasswordChange(String psw) {

                }

                @Override
                public void onPasswordComplete(String psw) {
                    // Each completed entry sends a payment request, and a rejected one clears the
                    // keypad in handleJson for another try.
                    showWalletPayDialog(psw, oi.getOrderId(), (long) oi.getDuePaymentFen() - oi.getReceivedCardPaymentFen());

                }

                @Override
                public void onClose() {
                    // Closing the keypad asks for confirmation instead of dropping the payment at
                    // once.
                    showConfirmCancelPayDialog();
                }
            });

            // Key-up events are ignored so back triggers the confirmation only once, on key down;
            // the listener returns false in every case, so the key is never consumed here.
            keyboardDialog.setOnKeyListener((dialog, keyCode, event) -> {
                if (event.getAction() == KeyEvent.ACTION_UP)
                    return false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (keyboardDialog != null && keyboardDialog.isShowing()) {
                        showConfirmCancelPayDialog();
                    }
                }
                return false;


            });

            keyboardDialog.show();
        } else {
            new QMUIDialog.MessageDialogBuilder(this)
                    .setTitle("提示")
                    .setMessage("确定使用钱包支付" + (oi.getDuePaymentFen() - oi.getReceivedCardPaymentFen()) / 100.0 + "元吗？")
                    .addAction("取消", (dialog, index) -> dialog.dismiss())
                    .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                        dialog.dismiss();
                        // An empty password is sent, so the signature then ends with the refresh
                        // token alone.
                        showWalletPayDialog("", oi.getOrderId(), (long) oi.getDuePaymentFen() - oi.getReceivedCardPaymentFen());
                    })
                    .show();
        }
    }

    /**
     * Only the exact string "YES" counts as having a password; no wallet means no password.
     */
    private boolean hasWalletPsw() {
        if (wallet == null) {
            return false;
        }
        return "YES".equals(wallet.getHasPassword());
    }

    /**
     * Shows the payment loading dialog, then sends the wallet payment request; handleJson or
     * MyHandler's null-reply path closes the dialog.
     */
    private void showWalletPayDialog(String psw, String orderId, long amount) {

        showCustomLoadingDialog("正在支付");
        toPayWallet(user, orderId, amount, psw);


    }

    private void showConfirmCancelPayDialog() {

        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage("确定取消支付吗？")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                    dialog.dismiss();
                    // Cancels the keypad that is currently stored, which is the one from the
                    // latest toPayWallet call.
                    keyboardDialog.cancel();
                })
                .show();
    }

    /**
     * Posts the signed JSON body on the shared thread pool. Both outcomes reach MyHandler with a
     * what of 0: success carries the reply for handleJson, and failure carries a null body.
     */
    public void toPayWallet(final User user, String transactionCode, long paymentFen, String psw) {
        String nonceStr = SecurityUtils.getStringRandom(19);
        String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite() + "walletpayment_walletPayment";


        // "920" is sent as the transactionCode and the order id as bussinessId, with that spelling
        // used in both the body and the signature.
        String walletTransfer = getWalletSign(user.getToken(), "920", transactionCode,
                String.valueOf(paymentFen), nonceStr, user.getRefreshToken(), psw);

        HttpRequest request = new HttpRequest(url, walletTransfer,
                new RequestResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        if (mHandler != null) {
                            Message msg = new Message();
                            msg.obj = result;
                            msg.what = 0;
                            mHandler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        if (mHandler != null) {
                            Message msg = new Message();
                            msg.what = 0;
                            mHandler.sendMessage(msg);
                        }


                    }
                });

        DefaultThreadPool.getInstance().execute(request);

    }


    /**
     * Builds the request body with five fields plus "sign". The sign is MD5 of the same five
     * fields as sorted key=value text, followed by the refresh token and the password; the
     * password goes into the signature but not the body. Returns an empty string if building
     * fails.
     */
    private String getWalletSign(String token, String businessType,
                                 String bussinessId, String amount, String nonceStr, String refreshToken, String psw) {
        String jsonObject = "";
        try {
            JSONObject jObj = new JSONObject();
            jObj.put("ton", token);
            jObj.put("transactionCode", businessType);
            jObj.put("bussinessId", bussinessId);
            jObj.put("paymentFen", amount);
            jObj.put("nonceStr", nonceStr);

            Map<String, Object> params = new HashMap<String, Object>(5);
            params.put("ton", token);
            params.put("transactionCode", businessType);
            params.put("bussinessId", bussinessId);
            params.put("paymentFen", amount);
            params.put("nonceStr", nonceStr);

            String signStr = paramsToSignString(params);

            signStr = signStr + refreshToken + psw;
            signStr = StringUtil.encryptMD5(signStr);

            LogUtil.e("sign", signStr);
            jObj.put("sign", signStr);
            jsonObject = jObj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Sorts the keys and joins each as key=value with no separators. For the wallet map this gives
     * "bussinessId=…nonceStr=…paymentFen=…ton=…transactionCode=…".
     */
    private String paramsToSignString(Map<String, Object> params) {
        ArrayList<String> keys = new ArrayList<String>(params.keySet());
        Collections.sort(keys);
        String prestr = "";
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            // Every value in the map is put in as a String by getWalletSign, so this cast holds
            // for that caller.
            String value = (String) params.get(key);
            prestr = prestr + key + "=" + value;
        }

        return prestr;
    }

    /**
     * Called after a failed wallet payment; it does nothing unless the keypad is still showing,
     * and then only clears the entered digits.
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
