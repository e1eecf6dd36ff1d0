/*
 * Shows one mall order loaded from the server and lets the user delete it, confirm receipt, or pay
 * for it by wallet, Alipay or WeChat. Network replies from RecommendRouteService,
 * WalletServiceImpl and the direct wallet payment request all arrive on MyHandler. MyHandler holds
 * the activity weakly and passes JSON strings to handleJson and Alipay result maps (what 1) to
 * handPayJson. handleJson dispatches on the reply's func field; a loaded order fills the views
 * through setData and only then fetches the wallet. Payment starts in payOrder and comes back
 * through onActivityResult with the chosen type as the result code. Success paths end in
 * goToPayResultActivity, while WeChat outcomes reach onResp because this activity registers itself
 * as WXPayEntryActivity's static handler.
 */
package com.mibelix.ibike.module.mall;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.main.bean.HomeEvent;
import com.mibelix.ibike.module.mall.adapter.OrderCommodityAdapter;
import com.mibelix.ibike.module.mall.bean.CommodityDetail;
import com.mibelix.ibike.module.mall.bean.OrderCommodity;
import com.mibelix.ibike.module.mall.bean.OrderInfo;
import com.mibelix.ibike.module.mall.order.MallOrderChoosePayTypeActivity;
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
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.SecurityUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.view.ListViewForScrollView;
import com.mibelix.ibike.wxapi.WXPayEntryActivity;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 订单详情界面
 */
public class OrderDetailActivity extends BaseActivity implements IWXAPIEventHandler {

    private static final String TAG = "OrderDetailActivity";

    /**
     * Receives every server reply and Alipay result on the main thread; onDestroy sets it to null,
     * so each sender checks it for null before posting.
     */
    private MyHandler mHandler = new MyHandler(this);

    /**
     * Set only by a successful getOneOrder reply; the tracking click handlers read it only once
     * search is true, and setData sets search after this field is assigned.
     */
    private OrderInfo orderInfo;

    /**
     * Stays null until a getMyWallet reply carries a wallet object; null makes payOrder send
     * hasWallet false and makes hasWalletPsw return false.
     */
    private Wallet wallet;
    private TextView tvDeliveryInfo, tvCommodityName, tvCommodityNumber, tvOrderId, tvOrderTime, tvDeliveryTime,
            tvDeliveryNo, tvDeliveryCompany, tvConsigneeName, tvConsigneePhone, tvConsigneeInfo,
            tvOrderPaymentType, listPrice, tvDiscountManual, courierFeeText, totalPriceText, totalCreditText,
            totalCouponText, realFeeText, attributeText, numberText, searchView;
    private Button takeOverBtn;
    private LinearLayout llOrderDetailPaymentType, llOrderNoPayment, commodityLayout;
    private ImageView logoView;
    private ListViewForScrollView listViewForScrollView;

    /**
     * Starts as the launching intent's extra; setMoneyHasPayed overwrites it with the loaded
     * order's id, so payment results and the result screen use the server's value.
     */
    private String orderId;
    /**
     * -1 until chosen; 1 is wallet, 10 Alipay and 20 WeChat, the same codes setData reads from
     * paymentType and onActivityResult takes from the chooser's result code.
     */
    private int payType = -1;
    /**
     * Amount due in yuan, rounded to two decimals by setMoneyHasPayed before each payment and sent
     * to PayResultActivity as the price extra.
     */
    private double moneyHasPayed = 0;
    /**
     * Request code for the pay-type chooser; onActivityResult ignores results for any other code.
     */
    private static final int ORDER_PAYMENT_CHOOSE_TYPE = 1;
    /**
     * isClicked becomes true once the user confirms receipt, after which leaving returns result
     * 101; search gates both tracking click handlers.
     */
    private boolean isClicked = false, search = false;
    /**
     * Password keypad for wallet payment, created only when the wallet reports a password.
     */
    private KeyboardDialog keyboardDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.order_detail_activity;
    }

    @Override
    protected void initParam() {
        orderId = getIntent().getStringExtra("orderId");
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
        totalCreditText = findViewById(R.id.order_detail_total_credit);
        totalCouponText = findViewById(R.id.order_detail_total_coupon);
        tvDiscountManual = findViewById(R.id.order_detail_total_discount_manual);
        courierFeeText = findViewById(R.id.order_detail_total_courier_fee);
        realFeeText = findViewById(R.id.order_detail_total_real_fee);

        // Opens a parcel-tracking web page in a browser, passing the delivery vendor as type and
        // the delivery code as postid; does nothing until setData turns search on, which also
        // means orderInfo is loaded.
        tvDeliveryNo.setOnClickListener(view -> {
            if (search) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse("https://m.kuaidi100.com/index_all.html?type="
                        + orderInfo.getDeliveryVendor() + "&postid=" + orderInfo.getDeliveryCode()));
                startActivity(intent);
            }
        });

        // Same tracking action from the search label, which setData hides whenever search is
        // false.
        searchView.setOnClickListener(view -> {
            if (search) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse("https://m.kuaidi100.com/index_all.html?type="
                        + orderInfo.getDeliveryVendor() + "&postid=" + orderInfo.getDeliveryCode()));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // The dialog is closed by handleJson on any reply, or by MyHandler when the reply is null.
        showCustomLoadingDialog("加载中");
        getOneOrder();
    }

    public void back(View view) {
        // Result 101 is reported only after receipt was confirmed, so the caller learns the order
        // changed.
        if (isClicked) {
            setResult(101);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors back(): after a receipt confirmation the back key is consumed and 101 returned;
        // otherwise default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && isClicked) {
            setResult(101);
            finish();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void getOneOrder() {
        RecommendRouteService service = new RecommendRouteService(this, mHandler);
        List<RequestParameter> list = new ArrayList<>();
        // The reply comes back through mHandler with func getOneOrder and an order object that
        // handleJson parses.
        list.add(new RequestParameter("ton", service.getToken()));
        list.add(new RequestParameter("orderId", orderId));
        // Connectivity only changes the first boolean passed to getOneOrder; both branches send
        // the same parameters.
        if (NetUtil.isConnectInternet(getApplicationContext())) {
            service.getOneOrder(list, false, true);
        } else {
            service.getOneOrder(list, true, true);
        }
    }

    public void cancelOrder(View view) {
        // The delete request goes out only from the confirm action; a successful cancelOrder reply
        // makes handleJson post a HomeEvent, return 101 and finish.
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage("是否确认删除订单")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE,
                        (dialog, index) -> {
                            dialog.dismiss();
                            showCustomLoadingDialog("正在删除订单");
                            RecommendRouteService service = new RecommendRouteService(this, mHandler);
                            List<RequestParameter> list = new ArrayList<>();
                            list.add(new RequestParameter("ton", service.getToken()));
                            list.add(new RequestParameter("orderId", orderId));
                            // The service method name is spelled cancleOrder; the reply's func is
                            // checked as cancelOrder in handleJson.
                            service.cancleOrder(list);
                        })
                .show();
    }

    public void takeOver(View view) {
        // Confirming receipt sends shipReceived; a successful reply reloads the order, so setData
        // re-runs and shows or hides the receive button for the new status.
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage("是否确认收货")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE,
                        (dialog, index) -> {
                            dialog.dismiss();
                            // Set as soon as the user confirms, before any reply arrives.
                            isClicked = true;
                            RecommendRouteService service = new RecommendRouteService(this, mHandler);
                            List<RequestParameter> list = new ArrayList<>();
                            list.add(new RequestParameter("ton", service.getToken()));
                            list.add(new RequestParameter("orderId", String.valueOf(orderId)));
                            service.shipReceived(list);
                        })
                .show();
    }

    public void payOrder(View view) {
        Intent intent = new Intent(this, MallOrderChoosePayTypeActivity.class);
        if (wallet != null) {
            // Both amounts are in fen; e.g. due 1500 with a balance of 1200 gives canUseWallet
            // false, while a balance of exactly 1500 gives true because only a larger due amount
            // fails.
            if (orderInfo.getDuePaymentFen() > wallet.getCashBalanceFen()) {
                intent.putExtra("hasWallet", true);
                intent.putExtra("canUseWallet", false);
            } else {
                intent.putExtra("hasWallet", true);
                intent.putExtra("canUseWallet", true);
            }
        } else {
            // With no wallet loaded, canUseWallet is not sent at all.
            intent.putExtra("hasWallet", false);
        }
        // The chooser's result code returns to onActivityResult as the pay type.
        startActivityForResult(intent, ORDER_PAYMENT_CHOOSE_TYPE);
    }

    private void toPayByWx(WxPay wxpay) {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(this, null);
        wxapi.registerApp("YOUR_WX_APP_ID");
        // Registering here routes the WeChat result to onResp; onDestroy clears it only if it
        // still points to this instance.
        WXPayEntryActivity.wxPayHandler = this;
        PayReq req = new PayReq();
        // Runs before sendReq so orderId and the amount are ready when onResp opens the result
        // screen.
        setMoneyHasPayed();

        try {
            req.appId = "YOUR_WX_APP_ID";
            req.partnerId = "YOUR_WX_PARTNER_ID";
            req.prepayId = wxpay.getPrepayId();//预支付交易会话ID
            req.packageValue = "Sign=WXPay";//暂填写固定值Sign=WXPay
            req.nonceStr = wxpay.getNonceStr();//随机字符串
            req.timeStamp = wxpay.getTimeStamp();//时间戳
            req.sign = wxpay.getSign();//签名
            wxapi.sendReq(req);
        } catch (Exception e) {
            // Any failure while building or sending the request is only logged; no toast follows.
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * 调用阿里SDK进行支付
     *
     * @param payJson 服务器返回的加签后的json
     */
    private void toPayByAli(final String payJson) {
        // Recorded before the SDK call so handPayJson and the result screen see the order's id and
        // amount.
        setMoneyHasPayed();
        // payV2 runs the whole Alipay flow and returns its result map, so it runs on its own
        // thread; the map returns to the main thread as a what 1 message.
        final Runnable payRunnable = () -> {
            // 构造PayTask 对象
            PayTask alipay = new PayTask(OrderDetailActivity.this);
            // 调用支付接口，获取支付结果
            Map<String, String> result = alipay.payV2(payJson, true);
            Message msg = new Message();
            msg.what = 1;
            msg.obj = result;
            // Copied into a local and checked because onDestroy may null mHandler while the
            // payment is still running.
            MyHandler handler = mHandler;
            if (handler != null) {
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void setMoneyHasPayed() {
        orderId = orderInfo.getOrderId();
        // Converts fen to yuan and rounds to two places by formatting and parsing back; e.g. 1999
        // fen gives 19.99.
        moneyHasPayed = orderInfo.getDuePaymentFen() / 100.0;
        DecimalFormat df = new DecimalFormat("0.00");
        moneyHasPayed = Double.parseDouble(df.format(moneyHasPayed));
    }

    /**
     * 支付宝支付完后解析返回结果
     *
     * @param resultJson 支付宝SDK返回的支付结果
     */
    private void handPayJson(Map<String, String> resultJson) {
        PayResult payResult = new PayResult(resultJson);
        // 9000 is success and 8000 pending, as the code's own comment says; every other status is
        // reported as cancelled.
        String resultStatus = payResult.getResultStatus();
        // 判断resultStatus 为9000则代表支付成功
        if ("9000".equals(resultStatus)) {
            // goToPayResultActivity posts another type-4 HomeEvent, so on this path subscribers
            // receive it twice.
            HomeEvent event = new HomeEvent();
            event.setType(4);
            event.setMessage("");
            EventBus.getDefault().post(event);
            showShortToast("支付成功");
            // orderId was set from the order by setMoneyHasPayed; an empty id keeps the user on
            // this screen with a toast.
            if (!StringUtil.isEmpty(orderId)) {
                goToPayResultActivity();
            } else {
                showShortToast("订单号不存在");
            }
        } else if ("8000".equals(resultStatus)) {
            showShortToast("支付结果确认中");
        } else {
            showShortToast("支付已取消");
        }
    }

    private void handleJson(String result) {
        // Every reply closes the loading dialog first. status and func are read with getString, so
        // a reply lacking either throws and the catch only logs it.
        closeCustomLoadingDialog();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("status");
            String func = jsonObject.getString("func");
            if ("ok".equals(status)) {
                if ("getOneOrder".equals(func)) {
                    // The wallet is fetched only after the order is known; its reply comes back as
                    // another handleJson call with func getMyWallet.
                    orderInfo = OrderInfo.jsonToOrderInfo(jsonObject.getJSONObject("order"));
                    setData(orderInfo);
                    getMyWallet();
                } else if ("cancelOrder".equals(func)) {
                    HomeEvent event = new HomeEvent();
                    event.setType(4);
                    event.setMessage("");
                    EventBus.getDefault().post(event);
                    showShortToast("已删除该订单");
                    // 101 is the result code this screen returns for any change to the order.
                    setResult(101);
                    finish();
                } else if ("shipReceived".equals(func)) {
                    // Reloading after receipt refreshes the status and buttons; that reply closes
                    // the dialog again.
                    showCustomLoadingDialog("更新信息中");
                    getOneOrder();
                } else if ("requestPrePayment".equals(func)) {
                    // The key present in the reply decides the channel; a reply with neither key,
                    // or with an empty alipayInfo, starts no payment.
                    if (jsonObject.has("alipayInfo")) {//支付宝支付
                        String payJson = jsonObject.getString("alipayInfo");
                        if (!StringUtil.isEmpty(payJson)) {
                            toPayByAli(payJson);
                        }
                    } else if (jsonObject.has("wxPrepayInfo")) {//微信支付
                        // The whole reply object, not just the wxPrepayInfo value, is given to
                        // WxPay.objToWxPay.
                        WxPay wxpay = WxPay.objToWxPay(jsonObject);
                        toPayByWx(wxpay);
                    }
                } else if ("getMyWallet".equals(func)) {
                    if (jsonObject.has("wallet")) {
                        JSONObject object = jsonObject.getJSONObject("wallet");
                        if (object != null) {
                            wallet = WalletCreator.jsonToObject(object);
                        }
                    }
                } else if ("walletPayment".equals(func)) {
                    // Wallet success goes to the result screen only when orderId is non-empty, the
                    // same rule Alipay success follows.
                    if ("walletPayment".equals(func)) {
                        showShortToast("支付成功");
                        if (!StringUtil.isEmpty(orderId)) {
                            goToPayResultActivity();
                        } else {
                            showShortToast("订单号不存在");
                        }
                    }
                }
            } else {
                // Only a failed walletPayment is handled; other failed funcs show nothing. The
                // keypad is emptied for a retry, then the server's errorMessage is shown if
                // present and non-empty, or a wrong-password message if the key is absent.
                if ("walletPayment".equals(func)) {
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
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void goToPayResultActivity() {
        // Common end of every successful payment path (Alipay, WeChat, wallet): reports 101, opens
        // PayResultActivity with the yuan amount and order id from setMoneyHasPayed, posts a
        // type-4 HomeEvent and closes this screen.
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

    private void setData(OrderInfo orderInfo) {
        // Status drives the header and buttons: 0 awaits payment and shows the payment bar, 1 is
        // paid, 2 is in transit and shows the receive button, 100 is complete; any other status
        // leaves these views unchanged.
        int status = orderInfo.getStatus();
        if (status == 0) {
            tvDeliveryInfo.setText("下单成功待支付");
            llOrderNoPayment.setVisibility(View.VISIBLE);
            takeOverBtn.setVisibility(View.GONE);
        } else if (status == 1) {
            tvDeliveryInfo.setText("支付成功待发货");
            takeOverBtn.setVisibility(View.GONE);
        } else if (status == 2) {
            tvDeliveryInfo.setText("物流运输中");
            takeOverBtn.setVisibility(View.VISIBLE);
        } else if (status == 100) {
            tvDeliveryInfo.setText("订单完成");
            takeOverBtn.setVisibility(View.GONE);
        }


        //兼容多商品
        if (orderInfo.getOrderCommodities() != null && orderInfo.getOrderCommodities().size() > 0) {
            listViewForScrollView.setVisibility(View.VISIBLE);
            commodityLayout.setVisibility(View.GONE);
            OrderCommodityAdapter adapter = new OrderCommodityAdapter(OrderDetailActivity.this);
            List<OrderCommodity> orderCommodities = orderInfo.getOrderCommodities();
            listViewForScrollView.setAdapter(adapter);
            // position indexes orderCommodities directly, which holds because the adapter receives
            // the items in that same order below.
            listViewForScrollView.setOnItemClickListener((parent, view, position, id) -> {
                Intent intent = new Intent(OrderDetailActivity.this, MallCommodityDetailActivity.class);
                intent.putExtra("commodityId", orderCommodities.get(position).getCommodityDetail().getCommodityId());
                startActivity(intent);

            });
            int totalCredit = 0;
            for (OrderCommodity orderCommodity : orderCommodities) {
                adapter.addItem(orderCommodity);
                totalCredit += orderCommodity.getCreditUsed();
            }
            adapter.notifyDataSetChanged();
            String creditText = "黑豆 " + totalCredit;
            totalCreditText.setText(creditText);

        } else {
            listViewForScrollView.setVisibility(View.GONE);
            commodityLayout.setVisibility(View.VISIBLE);
            CommodityDetail commodityDetail = orderInfo.getCommodityDetail();
            if (commodityDetail != null) {
                tvCommodityName.setText(commodityDetail.getCommodityTitle());
            }
            //规格
            if (orderInfo.getCommodityItemId() > 0 && orderInfo.getCommodityItems() != null) {
                //规格描述
                String commoItemDesc = orderInfo.getCommodityItems().getCommoItemDesc();
                if (!StringUtil.isEmpty(commoItemDesc)) {
                    attributeText.setVisibility(View.VISIBLE);
                    attributeText.setText(commoItemDesc);
                }
                //规格图片
                String commoItemImage = orderInfo.getCommodityItems().getCommoItemImage();
                if (!StringUtil.isEmpty(commoItemImage)) {
                    GlideUtil.loadImageViewDefaultAnim(this, orderInfo.getCommodityItems().
                            getCommoItemImage(), logoView);
                }
                //规格价格+积分
                String text = PublicUtils.doubleRound(orderInfo.getCommodityItems().
                        getBeanPriceFen() / 100.0, 2) + "+"
                        + orderInfo.getCommodityItems().getNeedBeans() + "黑豆";
                listPrice.setText(text);
            } else if (commodityDetail != null) {
                GlideUtil.loadImageViewDefaultAnim(this, commodityDetail.getCommodityLogo(), logoView);//商品图片
                String text = PublicUtils.doubleRound(commodityDetail.getListPriceFen() / 100.0, 2)
                        + "+" + commodityDetail.getCouponNeedCredit() + "黑豆";
                listPrice.setText(text);
            }
            String text = "x" + orderInfo.getOrderAmount();
            tvCommodityNumber.setText(text);
            // Per-unit credit times the order amount, e.g. 20 per unit for 3 units gives 黑豆 60;
            // without commodityDetail it shows 0.
            text = "黑豆 " + (commodityDetail != null ? commodityDetail.getCouponNeedCredit() * (orderInfo.getOrderAmount()) : 0);
            totalCreditText.setText(text);
        }

        String numberString = "共" + orderInfo.getOrderAmount() + "件商品";
        // Goods amount is the list price minus the coupon discount, both in fen converted to yuan;
        // e.g. 10000 fen minus 1500 fen shows 85 yuan after doubleRound.
        String totalPriceString = "商品金额 ¥"
                + PublicUtils.doubleRound(orderInfo.getListPriceFen() / 100.0 - orderInfo.getDiscountCouponFen() / 100.0, 2);
        numberText.setText(numberString);
        totalPriceText.setText(totalPriceString);
        // Each optional line (other coupon, manual discount, delivery fee) appears only for a
        // positive amount and is hidden otherwise.
        if (orderInfo.getDiscountCouponOtherFen() > 0.0) {
            totalCouponText.setVisibility(View.VISIBLE);
            String string = "优惠券 -¥" + orderInfo.getDiscountCouponOtherFen() / 100.0;
            totalCouponText.setText(string);
        } else {
            totalCouponText.setVisibility(View.GONE);
        }
        if (orderInfo.getDiscountManualFen() > 0) {
            tvDiscountManual.setVisibility(View.VISIBLE);
            String string = "其它优惠 -¥" + orderInfo.getDiscountManualFen() / 100.0;
            tvDiscountManual.setText(string);
        } else {
            tvDiscountManual.setVisibility(View.GONE);
        }
        if (orderInfo.getDeliveryFeeFen() > 0) {
            courierFeeText.setVisibility(View.VISIBLE);
            String string = "运费 ¥" + orderInfo.getDeliveryFeeFen() / 100.0;
            courierFeeText.setText(string);
        } else {
            courierFeeText.setVisibility(View.GONE);
        }
        if (orderInfo.getStatus() == 0) {//实际花费是payment_fen字段，总花费是due_payment_fen字段
            String string = "总费用 " + orderInfo.getDuePaymentFen() / 100.0 + "元";
            realFeeText.setText(string);
        } else {
            // Paid orders show paymentFen; unpaid ones show the due amount, as the comment above
            // notes.
            String string = "实际支付 " + orderInfo.getPaymentFen() / 100.0 + "元";
            realFeeText.setText(string);
        }


        // Unpaid orders hide the payment-type row; for paid orders an unknown paymentType leaves
        // both payType and the label unchanged.
        if (orderInfo.getStatus() == 0) {
            llOrderDetailPaymentType.setVisibility(View.GONE);
        } else {
            llOrderDetailPaymentType.setVisibility(View.VISIBLE);
            if (orderInfo.getPaymentType() == 10) {
                payType = 10;
                tvOrderPaymentType.setText("支付方式：支付宝");
            } else if (orderInfo.getPaymentType() == 20) {
                payType = 20;
                tvOrderPaymentType.setText("支付方式：微信");
            } else if (orderInfo.getPaymentType() == 1) {
                payType = 1;
                tvOrderPaymentType.setText("支付方式：钱包");
            }
        }
        tvOrderId.setText(String.valueOf(orderInfo.getOrderId()));
        tvOrderTime.setText(orderInfo.getPaymentTime());
        tvDeliveryTime.setText(orderInfo.getDeliveryTime());
        tvDeliveryNo.setText(orderInfo.getDeliveryCode());
        tvDeliveryCompany.setText(orderInfo.getDeliveryVendorDisplay());
        String nameText = "收货人：" + orderInfo.getContactName();
        String infoText = "地址：" + orderInfo.getContactAddressCity()
                + orderInfo.getContactAddressDetail();
        tvConsigneeName.setText(nameText);
        tvConsigneePhone.setText(orderInfo.getContactMobile());
        tvConsigneeInfo.setText(infoText);
        // An empty delivery code, or self-pickup (自提) as code or vendor, turns tracking off; both
        // tracking click handlers check search.
        if (StringUtil.isEmpty(orderInfo.getDeliveryCode()) || "自提".equals(orderInfo.getDeliveryCode()) ||
                "自提".equals(orderInfo.getDeliveryVendor())) {
            search = false;
            searchView.setVisibility(View.GONE);
        } else {
            search = true;
            searchView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing for statistics starts here and ends in onPause.
        MiStatInterface.recordPageStart(this, "OrderDetailActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MiStatInterface.recordPageEnd();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        LogUtil.d(TAG, "onReq ");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only responses whose type equals 5 are handled; errCode 0 finishes through
        // goToPayResultActivity, -1 and -2 show a toast, and any other code is ignored.
        if (baseResp.getType() == 5) {
            switch (baseResp.errCode) {
                case 0:
                    goToPayResultActivity();
                    break;
                case -1:
                    showShortToast("系统错误，交易失败");
                    break;
                case -2:
                    showShortToast("支付失败");
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ORDER_PAYMENT_CHOOSE_TYPE) {
            // A positive result code is the chosen pay type: 1 pays from the wallet directly, any
            // other value asks the server for prepayment. Zero, which Activity.RESULT_CANCELED
            // equals, or a negative code does nothing.
            if (resultCode > 0) {
                payType = resultCode;
                if (payType == 1) {
                    toPayWallet();
                } else {
                    showCustomLoadingDialog("获取支付信息");
                    requestPrePayment();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //预支付
    private void requestPrePayment() {
        WalletService service = new WalletServiceImpl(this);
        // An unknown payType leaves the account type empty; the reply returns as func
        // requestPrePayment with alipayInfo or wxPrepayInfo.
        String accountType = "";
        if (payType == 1) {//钱包
            accountType = String.valueOf(1000);//钱包
        } else if (payType == 10) {
            accountType = String.valueOf(1060);//支付宝
        } else if (payType == 20) {//微信
            accountType = String.valueOf(1031);
        }

        // A fresh 19-character nonce per request goes into both the sign and the parameters.
        String nonceStr = SecurityUtils.getStringRandom(19);
        // The amount is cast to whole fen, dropping any fraction, and the same cast value is sent
        // as paymentFen so it matches the signed string.
        String sign = getSign(nonceStr, orderId, (long) orderInfo.getDuePaymentFen());
        LogUtil.e("signStr", sign);
        List<RequestParameter> list = new ArrayList<>();
        list.add(new RequestParameter("ton", user.getToken()));
        list.add(new RequestParameter("business", "mall"));
        list.add(new RequestParameter("businessId", String.valueOf(orderId)));
        list.add(new RequestParameter("externalAccountType", String.valueOf(accountType)));
        list.add(new RequestParameter("nonceStr", nonceStr));
        list.add(new RequestParameter("paymentFen", String.valueOf((long) orderInfo.getDuePaymentFen())));
        list.add(new RequestParameter("sign", sign));
        service.requestPrePayment(list, mHandler);
    }

    private String getSign(String nonceStr, String orderId, long totalPrice) {
        try {
            String token = user.getToken();
            String business = "mall";
            String businessId = orderId;
            long paymentFen = totalPrice;
            String refreshToken = user.getRefreshToken();
            // MD5 over token, business, businessId, amount, nonce and refresh token joined with no
            // separators in exactly this order; any change to the order or a value changes the
            // digest. Any exception yields an empty sign.
            String signStr = token + business + businessId + String.valueOf(paymentFen) + nonceStr + refreshToken;
            String sign = StringUtil.encryptMD5(signStr);
            return sign;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return "";
    }

    //获取用户的钱包信息
    public void getMyWallet() {
        // Signed with the single-argument getSign; the reply is handled in handleJson as func
        // getMyWallet.
        String nonceStr = SecurityUtils.getStringRandom(19);
        WalletService service = new WalletServiceImpl(this);
        List<RequestParameter> list = new ArrayList<>();
        list.add(new RequestParameter("ton", user.getToken()));
        list.add(new RequestParameter("nonceStr", nonceStr));
        list.add(new RequestParameter("sign", getSign(nonceStr)));
        service.getMyWallet(list, mHandler);
    }

    private String getSign(String nonceStr) {

        try {
            String token = user.getToken();
            String accountId = String.valueOf(user.getAccountid());
            String refreshToken = user.getRefreshToken();
            // Wallet-query variant: MD5 of token, account id, nonce and refresh token in that
            // order; any exception returns an empty string.
            String signStr = token + accountId + nonceStr + refreshToken;
            String sign = StringUtil.encryptMD5(signStr);
            return sign;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return "";
    }

    //钱包支付
    public void toPayWallet() {
        // Records orderId and amount first. With a wallet password the keypad collects it and
        // submits on completion; without one a confirmation dialog submits with an empty password,
        // which getWalletSign still appends to the signed source.
        setMoneyHasPayed();
        if (hasWalletPsw()) {
            keyboardDialog = new KeyboardDialog(this);
            keyboardDialog.setKeyboardLintener(new IKeyboardListener() {
                @Override
                public void onPasswordChange(String newPassword) {

                }

                @Override
                public void onPasswordComplete(String password) {
                    // Submits the order's own id and the due amount cast to whole fen.
                    showWalletPayDialog(password, orderInfo.getOrderId(), (long) orderInfo.getDuePaymentFen());
                }

                @Override
                public void onClose() {
                    // Closing the keypad asks for confirmation instead of cancelling directly.
                    showConfirmCancelPayDialog();
                }
            });
            // Only key-down events are acted on; back while the keypad shows opens the cancel
            // confirmation. Every path returns false, so the key is never consumed here.
            keyboardDialog.setOnKeyListener((dialog, keyCode, event) -> {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    return false;
                }
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (keyboardDialog != null && keyboardDialog.isShowing()) {
                        showConfirmCancelPayDialog();
                        return false;
                    }
                }
                return false;
            });
            keyboardDialog.show();
        } else {
            new QMUIDialog.MessageDialogBuilder(OrderDetailActivity.this)
                    .setTitle("提示")
                    .setMessage("确定使用钱包支付" + orderInfo.getDuePaymentFen() / 100.0 + "元吗？")
                    .addAction("取消", (dialog, index) -> dialog.dismiss())
                    .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE,
                            (dialog, index) -> {
                                dialog.dismiss();
                                showWalletPayDialog("", orderInfo.getOrderId(), (long) orderInfo.getDuePaymentFen());
                            }).show();
        }

    }

    private boolean hasWalletPsw() {

        // True only when a wallet was loaded and its hasPassword is exactly YES.
        if (wallet != null && "YES".equals(wallet.getHasPassword())) {
            return true;
        }
        return false;
    }

    private void showWalletPayDialog(String password, String orderId, long paymentFen) {
        // Shows the loading dialog and sends the wallet payment; handleJson closes the dialog when
        // the reply arrives.
        showCustomLoadingDialog("正在支付");
        toPayWallet(user, orderId, paymentFen, password);
    }

    private void showConfirmCancelPayDialog() {
        new QMUIDialog.MessageDialogBuilder(OrderDetailActivity.this)
                .setTitle("提示")
                .setMessage("确定取消支付吗？")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE,
                        (dialog, index) -> {
                            dialog.dismiss();
                            // Reached only from the keypad's own callbacks, so keyboardDialog is
                            // already set.
                            keyboardDialog.cancel();
                        })
                .show();
    }

    public void toPayWallet(User user, String orderId, long paymentFen, String password) {
        // Posts a signed JSON body directly to the wallet payment endpoint on the shared thread
        // pool rather than through WalletService.
        String nonceStr = SecurityUtils.getStringRandom(19);
        // The transaction code is both sent and signed as a string.
        String transactionCode = "920";
        String token = user.getToken();
        String businessId = orderId;
        String sign = getWalletSign(token, transactionCode, businessId, String.valueOf(paymentFen), nonceStr,
                user.getRefreshToken(), password);
        HttpRequest request = new HttpRequest("https://client.api.example/walletpayment_walletPayment", sign,
                new RequestResultCallback() {
            @Override
            public void onSuccess(Object content) {
                // Both outcomes post a what 0 message; success carries the reply text, failure
                // carries null, which MyHandler turns into a service error toast and a closed
                // loading dialog.
                if (mHandler != null) {
                    Message msg = new Message();
                    msg.obj = content;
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
     * 交易接口签名生成
     *
     * @return 带签名的请求json
     */
    private String getWalletSign(String ton, String transactionCode, String bussinessId, String paymentFen,
                                 String nonceStr, String refreshToken, String password) {
        // The body holds five fields plus sign. The sign is MD5 of the sorted key=value pairs
        // followed by refresh token and password; the keys sort as bussinessId, nonceStr,
        // paymentFen, ton, transactionCode. Any exception returns an empty string as the body.
        String jsonObject = "";
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("ton", ton);
            jsonObj.put("transactionCode", transactionCode);
            jsonObj.put("bussinessId", bussinessId);
            jsonObj.put("paymentFen", paymentFen);
            jsonObj.put("nonceStr", nonceStr);

            //规定：参与签名的参数按照字典序排列，并连接成字符串
            Map<String, Object> signParams = new HashMap<>(5);
            signParams.put("ton", ton);
            signParams.put("transactionCode", transactionCode);
            signParams.put("bussinessId", bussinessId);
            signParams.put("paymentFen", paymentFen);
            signParams.put("nonceStr", nonceStr);

            // The password only enters the digest; it is never put into the body as a field.
            String signSource = paramsToSignString(signParams) + refreshToken + password;
            String sign = StringUtil.encryptMD5(signSource);
            LogUtil.e("sign", sign);
            jsonObj.put("sign", sign);

            jsonObject = jsonObj.toString();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return jsonObject;
    }

    //对map进行排序
    private String paramsToSignString(Map<String, Object> params) {
        //将参数名称进行排序
        List<String> keys = new ArrayList<>(params.keySet());
        // String sorting is case-sensitive lexical order; pairs join with no separator, e.g. a=1
        // and b=2 give a=1b=2.
        Collections.sort(keys);
        String signString = "";
        //连接参数名称与对应的值
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            signString += key;
            signString += "=";
            signString += params.get(key);
        }
        return signString;
    }

    public void clearPassword() {
        // Acts only while the keypad is showing; a payment made without a password has nothing to
        // clear.
        if (keyboardDialog != null && keyboardDialog.isShowing()) {
            PasswordView passwordView = keyboardDialog.getPasswordView();
            if (passwordView != null) {
                passwordView.clearPassword();
            }
        }
    }

    @Override
    protected void onDestroy() {

        // Dropping queued messages and nulling mHandler keeps late replies from reaching a
        // destroyed activity; the Alipay thread and the HTTP callbacks check it for null first.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        // Cleared only if it still points here, so a registration by another instance is left
        // alone.
        if (WXPayEntryActivity.wxPayHandler == this) {
            WXPayEntryActivity.wxPayHandler = null;
        }

        super.onDestroy();
    }

    /**
     * Static and holding the activity weakly, so queued messages don't keep it alive; messages for
     * a finishing or collected activity are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<OrderDetailActivity> mWeakReference;

        public MyHandler(OrderDetailActivity activity) {
            mWeakReference = new WeakReference<OrderDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OrderDetailActivity mActivity = mWeakReference.get();
            if (mActivity == null || mActivity.isFinishing())
                return;
            // what 1 carries the Alipay result map; any other what is read as a JSON string reply,
            // where null means the request failed.
            if (msg.what == 1) {
                Map<String, String> payResultJson = (Map<String, String>) msg.obj;
                if (payResultJson == null) {
                    mActivity.showShortToast(mActivity.getResources().getString(R.string.service_error));
                } else {
                    mActivity.handPayJson(payResultJson);
                }
                return;
            }
            String result = (String) msg.obj;
            if (result == null) {
                mActivity.showShortToast(mActivity.getResources().getString(R.string.service_error));
                mActivity.closeCustomLoadingDialog();
                return;
            }
            LogUtil.e(TAG, result);
            mActivity.handleJson(result);
        }
    }
}
